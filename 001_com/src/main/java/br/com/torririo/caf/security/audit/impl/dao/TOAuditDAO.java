/*
 * Abstract data-access contract for TOAudit records, plus a static factory that picks the subclass
 * by key. A shared map ties keys such as "oracle" or "postgresql" to fully qualified class names.
 * getInstance looks up the name, loads the class by reflection, builds it through its no-argument
 * constructor and stores the data source id on it. The key-less overloads use the default key,
 * which is "oracle" until registerDefaultInstance changes it.
 */
package br.com.torririo.caf.security.audit.impl.dao;

import br.com.torririo.caf.security.audit.impl.TOAudit;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TOAuditDAO 
{
	private final static String CLASS_NAME = "TOAuditDAO";
	/**
	 * Maps key to class name; entries are plain strings, so a class is only loaded, and a bad name
	 * only discovered, when getInstance asks for that key.
	 */
	private static Map _implMap = new HashMap();
	
	static
	{
		_implMap.put("oracle", "br.com.torririo.caf.security.audit.impl.dao.TOAuditDAOOracleImpl");
		_implMap.put("sqlserver", "br.com.torririo.caf.security.audit.impl.dao.TOAuditDAOSqlServerImpl");
		_implMap.put("db2", "br.com.torririo.caf.security.audit.impl.dao.TOAuditDAODB2Impl");
		_implMap.put("postgresql", "br.com.torririo.caf.security.audit.impl.dao.TOAuditDAOPostgreSQLImpl");
		_implMap.put("cache", "br.com.torririo.caf.security.audit.impl.dao.TOAuditDAOCacheImpl");
		_defaultImpl = "oracle";
	}
	
	/**
	 * Declared without an initializer, so the value assigned in the static block above survives;
	 * giving it one here would overwrite that value after the block runs.
	 */
	private static String _defaultImpl;
	
	public static void registerDefaultInstance(String key)
	{
		// Rejects keys with no registered class, so the default cannot be set to an unknown key.
		if(_implMap.get(key) == null)
			throw new RuntimeException("Nao existe classe registrada com uma chave '" + key + "'");

		_defaultImpl = key;
	}
	
	public static void registerNewImplementation(String key, String className)
	{
		// Adds a key or replaces the class name of an existing one such as "oracle"; the name is
		// not checked until getInstance tries to load it.
		_implMap.put(key, className);
	}
	
	public static TOAuditDAO getInstance(String key, String datasourceId)
	{
		TOAuditDAO instance = null;

		String className = (String) _implMap.get(key);
		
		if(className == null)
			throw new RuntimeException("Nao existe classe registrada com uma chave " + "'" + key + "'");
		
		try
		{
			Class clazz = Class.forName(className);
			// Each call builds a new object, and nothing is cached. A class that loads but does
			// not extend TOAuditDAO fails this cast and is reported by the first catch.
			instance =  (TOAuditDAO) clazz.newInstance();
			instance.setDataSourceId(datasourceId);
		}
		catch(ClassCastException exc)
		{
			throw new RuntimeException("A classe " + className + " nao eh filha da classe br.com.torririo.caf.security.audit.impl.dao.TOAuditDAO");
		}
		catch(ClassNotFoundException exc)
		{
			throw new RuntimeException("Nao foi possivel encontrar a classe " + className + " no seu CLASSPATH");
		}
		catch(Exception exc)
		{
			// Covers the remaining reflection failures, such as a missing or inaccessible
			// no-argument constructor, and exceptions thrown while constructing.
			throw new RuntimeException("Erro ao tentar instanciar a classe " + className);
		}

		return instance;
	}
	
	public static TOAuditDAO getInstance()
	{
		// Uses the current default key and leaves the data source id null.
		return getInstance(_defaultImpl, null);	
	}
	
	public static TOAuditDAO getInstance(String datasourceId)
	{
		TOAuditDAO dao = getInstance(_defaultImpl, datasourceId);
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

	public abstract TOAudit findByKey(long id) throws Exception;
	
	public abstract List findByFilter(String login,
                                      String operation,
                                      String entity,
                                      Date startDate,
                                      Date endDate,
                                      String ip,
                                      String userName,
                                      String status) throws Exception;

	
	public abstract void delete(TOAudit audit) throws Exception;

	public abstract void delete(List audits) throws Exception;

	public abstract void create(TOAudit audit) throws Exception;

	public abstract void create(List audits) throws Exception;

	public abstract void update(TOAudit audit) throws Exception;

	public abstract void update(List audits) throws Exception;	
	
}
