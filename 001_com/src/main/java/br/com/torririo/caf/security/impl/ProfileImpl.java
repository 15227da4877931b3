/*
 * Holds a profile's id, name, optional parent profile, and an optional validity window of start
 * and end dates and start and end times. The values come from transfer objects or from explicit
 * arguments. The id and name are fixed at construction, while code in the same package can set the
 * parent later.
 */
package br.com.torririo.caf.security.impl;

import br.com.torririo.caf.security.Profile;

import java.util.Date;

public class ProfileImpl implements Profile {

	private final Integer _id;

	private final String _name;

	/**
	 * This field is not final, so setParent can link profiles into a tree after they are built.
	 */
	private Profile _parent;

	private Date _startDate;

	private Date _endDate;	

	private Date _startTime;
	
	private Date _endTime;
	
	/**
	 * @param id
	 * @param name
	 */
	public ProfileImpl( Integer id, String name ) {

		// Profiles built from bare values have no validity window: all date and time fields stay
		// null.
		_id = id;
		_name = name;
	}

	/**
	 * @param id
	 * @param name
	 * @param parent
	 */
	public ProfileImpl( Integer id, String name, Profile parent ) {

		_id = id;
		_name = name;
		_parent = parent;
	}

	/**
	 * @param profile
	 */
	public ProfileImpl( TOProfile profile ) {

		// Each TOProfile constructor passes through to the four-argument one, with null for
		// whatever is not supplied.
		this( profile, null, null, null );
	}

	/**
	 * @param profile
	 * @param parent
	 */
	public ProfileImpl( TOProfile profile, Profile parent ) {

		this( profile, parent, null, null );
	}

	/**
	 * @param profile
	 * @param parent
	 * @param profileDate
	 * @param profileTime
	 */
	public ProfileImpl( TOProfile profile, Profile parent, TOProfileDate profileDate, TOProfileTime profileTime ) {

		_id = profile.getId();
		_name = profile.getName();
		_parent = parent;
		
		// A null date or time object leaves both of its bounds null. Otherwise the Date values are
		// stored as given, with no copy made here.
		if (profileDate==null) {
			_startDate = null;
			_endDate  = null;
		} else {
			_startDate = profileDate.getStartDate();
			_endDate = 	profileDate.getEndDate();
		}
		
		if (profileTime==null) {
			_startTime = null;
			_endTime = null;
		} else {			
			_startTime = profileTime.getStartTime();
			_endTime = 	profileTime.getEndTime();
		}		
	}

	/**
	 * @param profile
	 * @param profileDate
	 * @param profileTime
	 */
	public ProfileImpl( TOProfile profile, TOProfileDate profileDate, TOProfileTime profileTime ) {

		this( profile, null, profileDate, profileTime);
	}

	
	/**
	 * @see br.com.torririo.caf.security.Profile#getEndDate()
	 */
	public Date getEndDate( ) {

		return _endDate;
	}

	/* (non-Javadoc)
	 * @see br.com.torririo.caf.security.Profile#getEndTime()
	 */
	public Date getEndTime( ) {

		return _endTime;
	}

	/**
	 * @see br.com.torririo.caf.security.Profile#getId()
	 */
	public Integer getId( ) {

		return _id;
	}

	/**
	 * @see br.com.torririo.caf.security.Profile#getName()
	 */
	public String getName( ) {

		return _name;
	}

	/*
	 * (non-Javadoc)
	 * @see br.com.torririo.caf.security.Profile#getParent()
	 */
	public Profile getParent( ) {

		return _parent;
	}

	/**
	 * @see br.com.torririo.caf.security.Profile#getStartDate()
	 */
	public Date getStartDate( ) {

		return _startDate;
	}
	
	/* (non-Javadoc)
	 * @see br.com.torririo.caf.security.Profile#getStartTime()
	 */
	public Date getStartTime( ) {

		return _startTime;
	}

	/**
	 * @param profile
	 */
	void setParent( Profile profile ) {

		// Package-private, so only code in this package can change the parent after construction.
		_parent = profile;
	}

}
