/*
 * Holds one permission's id, dotted name, description and parent text as a value object, filled
 * either from a TOPermission or from explicit arguments. The name is read as a dotted path:
 * getParentName and getLastName split it at its last dot, and both equality and hashing go by the
 * name alone.
 */
package br.com.torririo.caf.security.impl;

import br.com.torririo.caf.security.Permission;

public class PermissionImpl implements Permission {

	private Integer _id;

	private String _name;

	private String _description;

	private String _parent;

	/**
	 * @param permission
	 */
	public PermissionImpl( TOPermission permission ) {

		_id = permission.getId();
		_name = permission.getName();
		_description = permission.getDescription();
		_parent = permission.getParent();
	}

	/**
	 * @param id
	 * @param name
	 */
	public PermissionImpl( Integer id, String name ) {

		_id = id;
		_name = name;
	}

	/**
	 * @param id
	 * @param name
	 * @param description
	 */
	public PermissionImpl( Integer id, String name, String description ) {

		_id = id;
		_name = name;
		_description = description;
	}

	/**
	 * @param id
	 * @param name
	 * @param description
	 * @param parent
	 */
	public PermissionImpl( Integer id, String name, String description, String parent ) {

		_id = id;
		_name = name;
		_description = description;
		_parent = parent;
	}

	/**
	 * @see br.com.torririo.caf.security.Permission#getId()
	 */
	public Integer getId( ) {

		return _id;
	}

	/**
	 * @see br.com.torririo.caf.security.Permission#getDescription()
	 */
	public String getDescription( ) {

		return _description;
	}

	/**
	 * @see br.com.torririo.caf.security.Permission#getParent()
	 */
	public String getParent( ) {

		return _parent;
	}

	/**
	 * @see br.com.torririo.caf.security.Permission#getName()
	 */
	public String getName( ) {

		return _name;
	}

	/**
	 * Calls indexOf again from just past each dot until no dot remains, so LastPos ends one past
	 * the last dot. For "a.b.c", dotPos goes 1, 3, -1 and LastPos ends at 4, so the result is
	 * "a.b". A name with no dot has no parent and gives null.
	 */
	public String getParentName( ) {
		int dotPos = -1;
		int LastPos = 0;
		if ( _name.indexOf( "." ) < 0 ) {
			return null;
		}
		do {
			if ( dotPos > 0 ) {
				LastPos = dotPos + 1;
			}
			dotPos = _name.indexOf( ".", LastPos );
		} while ( dotPos > 0 );
		return _name.substring( 0, LastPos - 1 );
	}

	/**
	 * Uses the same walk as getParentName but returns the text after the last dot: "a.b.c" gives
	 * "c", and a name with no dot is returned whole.
	 */
	public String getLastName( ) {
		int dotPos = -1;
		int LastPos = 0;
		if ( _name.indexOf( "." ) < 0 ) {
			return _name;
		}
		do {
			if ( dotPos > 0 ) {
				LastPos = dotPos + 1;
			}
			dotPos = _name.indexOf( ".", LastPos );
		} while ( dotPos > 0 );

		return _name.substring( LastPos, _name.length() );
	}

	@Override
	public String toString( ) {

		return getName();
	}

	/**
	 * Two permissions are equal when the other object is a java.security.acl.Permission whose
	 * toString matches this name, so ids and descriptions are ignored. hashCode also uses the
	 * name, to match.
	 */
	@Override
	public boolean equals( Object obj ) {

		if ( !(obj instanceof java.security.acl.Permission) ) {
			return false;
		}

		java.security.acl.Permission p = ( java.security.acl.Permission ) obj;

		return p.toString().equals( this.toString() );
	}

	@Override
	public int hashCode( ) {

		if ( getName() != null ) {
			return getName().hashCode();
		}
		return super.hashCode();
	}
}
