/*
 * Abstract data-access contract for TOAuditEnabling records, which are looked up by a type string,
 * with the same key-to-class factory as the audit DAO. Its map and default key are separate static
 * state, so changing the default here does not affect TOAuditDAO, and the reverse also holds.
 * getInstance resolves the key to a class name, loads and instantiates it by reflection, and sets
 * the data source id; lookup and loading failures surface as RuntimeException.
 */
package br.com.torririo.caf.security.audit.impl.dao;

import br.com.torririo.caf.security.audit.impl.TOAuditEnabling;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TOAuditEnablingDAO 
{
	private final static String CLASS_NAME = "TOAuditEnablingDAO";
	/**
	 * Maps key to class name, shared by every caller of this class; names are resolved only when
	 * getInstance runs.
	 */
	private static Map _implMap = new HashMap();
	
	static
	{
		_implMap.put("oracle", "br.com.torririo.caf.security.audit.impl.dao.TOAuditEnablingDAOOracleImpl");
		_implMap.put("sqlserver", "br.com.torririo.caf.security.audit.impl.dao.TOAuditEnablingDAOSqlServerImpl");
		_implMap.put("db2", "br.com.torririo.caf.security.audit.impl.dao.TOAuditEnablingDAODB2Impl");
		_implMap.put("postgresql", "br.com.torririo.caf.security.audit.impl.dao.TOAuditEnablingDAOPostgreSQLImpl");
		_implMap.put("cache", "br.com.torririo.caf.security.audit.impl.dao.TOAuditEnablingDAOCacheImpl");
		_defaultImpl = "oracle";
	}
	
	/**
	 * No initializer, so the "oracle" set in the static block above is kept.
	 */
	private static String _defaultImpl;
	
	public static void registerDefaultInstance(String key)
	{
		// An unregistered key throws here and the previous default stays.
		if(_implMap.get(key) == null)
			throw new RuntimeException("Nao existe classe registrada com uma chave '" + key + "'");

		_defaultImpl = key;
	}
	
	public static void registerNewImplementation(String key, String className)
	{
		// Overwrites any class name already stored under the same key, with no check on the name.
		_implMap.put(key, className);
	}
	
	public static TOAuditEnablingDAO getInstance(String key, String datasourceId)
	{
		TOAuditEnablingDAO instance = null;

		String className = (String) _implMap.get(key);
		
		if(className == null)
			throw new RuntimeException("Nao existe classe registrada com uma chave " + "'" + key + "'");
		
		try
		{
			Class clazz = Class.forName(className);
			// Creates a new instance on every call. A loaded class that is not a
			// TOAuditEnablingDAO subclass fails this cast and gets the message below.
			instance =  (TOAuditEnablingDAO) clazz.newInstance();
			instance.setDataSourceId(datasourceId);
		}
		catch(ClassCastException exc)
		{
			throw new RuntimeException("A classe " + className + " nao eh filha da classe br.com.torririo.caf.security.audit.impl.dao.TOAuditEnablingDAO");
		}
		catch(ClassNotFoundException exc)
		{
			throw new RuntimeException("Nao foi possivel encontrar a classe " + className + " no seu CLASSPATH");
		}
		catch(Exception exc)
		{
			// Catches the other instantiation failures, for example a class without an accessible
			// no-argument constructor.
			throw new RuntimeException("Erro ao tentar instanciar a classe " + className);
		}

		return instance;
	}
	
	public static TOAuditEnablingDAO getInstance()
	{
		return getInstance(_defaultImpl, null);	
	}
	
	public static TOAuditEnablingDAO getInstance(String datasourceId)
	{
		// Same as the two-argument form with the current default key.
		TOAuditEnablingDAO dao = getInstance(_defaultImpl, datasourceId);
		return dao;
	}
	
	private String _datasourceId;

	public String getDataSourceId()
	{
		return _datasourceId;
	}

	public void setDataSourceId(String datasourceId)
	{
		this._datasourceId = datasourceId;
	}	
	
	public abstract List findAll() throws Exception;

	/**
	 * Keyed by a type string rather than the numeric id used by TOAuditDAO.findByKey.
	 */
	public abstract TOAuditEnabling findByKey(String type) throws Exception;
	
	public abstract void delete(TOAuditEnabling auditEnabling) throws Exception;

	public abstract void delete(List auditEnablings) throws Exception;

	public abstract void create(TOAuditEnabling auditEnabling) throws Exception;

	public abstract void create(List auditEnablings) throws Exception;

	public abstract void update(TOAuditEnabling auditEnabling) throws Exception;

	public abstract void update(List auditEnablings) throws Exception;	
	
	
}
