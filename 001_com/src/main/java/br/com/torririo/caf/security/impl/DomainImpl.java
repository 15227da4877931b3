package br.com.torririo.caf.security.impl;

import br.com.torririo.caf.security.Domain;

/**
 * Read-only id and name of a domain, copied at construction.
 */
public class DomainImpl
	implements Domain
{
	private String _id;
	private String _name;

	public DomainImpl(String id, String name)
	{
		_id = id;
		_name =name;
	}

	public DomainImpl(TODomain toDomain)
	{
		_id = toDomain.getId();
		_name = toDomain.getName();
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
