/*
 * Adapts the framework's own PoolableObjectFactory to the commons-pool interface of the same name,
 * forwarding make, destroy, validate, activate and passivate calls unchanged to the wrapped
 * factory.
 */
package br.com.torririo.caf.pool.impl;

import org.apache.commons.pool.PoolableObjectFactory;

/**
 * Classe que encapsula a PoolableObjectFactory do Apache
 */
public class PoolableObjectFactoryImpl implements PoolableObjectFactory {
	/**
	 * Fully qualified because the imported commons-pool type has the same simple name.
	 */
	private br.com.torririo.caf.pool.PoolableObjectFactory _objFactory;
	
	public PoolableObjectFactoryImpl(br.com.torririo.caf.pool.PoolableObjectFactory objFactory) 
	{
		_objFactory = objFactory;
	}
	
	public Object makeObject() throws Exception 
	{
		return _objFactory.makeObject();
	}
	
	public void destroyObject(Object obj) throws Exception 
	{
		_objFactory.destroyObject(obj);
	}
	
	public boolean validateObject(Object obj) 
	{
		return _objFactory.validateObject(obj);
	}
	
	public void activateObject(Object obj) throws Exception 
	{
		_objFactory.activateObject(obj);
	}
	
	public void passivateObject(Object obj) throws Exception 
	{
		_objFactory.passivateObject(obj);
	}
}
