/*
 * Pairs a system id with a name. Both are fixed when the object is built and are read back
 * unchanged, since no setter exists.
 */
package br.com.torririo.caf.security.impl;

import br.com.torririo.caf.security.Systems;

public class SystemsImpl implements Systems
{
	
	private String _id;
	private String _name;
	
	public SystemsImpl(String id,
					   String name)
	{		
		_id        = id;		
		_name      = name;		
	}
	
	/**
	 * Copies the id and name once, so later changes to toSystem are not seen. A null toSystem
	 * throws NullPointerException.
	 */
	public SystemsImpl(TOSystem toSystem)
	{
		_id        = toSystem.getId();		
		_name      = toSystem.getName();			
	}
	
	public String getId()	
	{
		return _id;
	}
	
	public String getName()
	{
		return _name;
	}	
	
}
