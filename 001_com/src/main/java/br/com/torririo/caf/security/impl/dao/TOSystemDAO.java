/*
 * Returns a system-record data access object whose class depends on a database key. Five keys,
 * "oracle", "db2", "sqlserver", "postgresql" and "cache", are registered in a static map when the
 * class loads, and "oracle" is the starting default. getInstance maps the key to a class name,
 * loads and creates that class reflectively, and sets the data source id. Adding entries or
 * changing the default updates static state that every later lookup reads.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.security.impl.TOSystem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TOSystemDAO
{	
	// attributes
	private final static String         CLASS_NAME     = "TOSystemDAO";
	/**
	 * Shared map from key to subclass name. Lookups are exact and case-sensitive.
	 */
	private static Map          _implMap       = new HashMap();
	private static String       _defaultImpl;
	private String              _datasourceId;
	
	// static constructor
	static
	{
		_implMap.put ("oracle",     "br.com.torririo.caf.security.impl.dao.TOSystemDAOOracleImpl");
		_implMap.put ("db2",        "br.com.torririo.caf.security.impl.dao.TOSystemDAODB2Impl");
		_implMap.put ("sqlserver",  "br.com.torririo.caf.security.impl.dao.TOSystemDAOSqlServerImpl");
		_implMap.put ("postgresql", "br.com.torririo.caf.security.impl.dao.TOSystemDAOPostgreSQLImpl");
		_implMap.put ("cache",      "br.com.torririo.caf.security.impl.dao.TOSystemDAOCacheImpl");
		_defaultImpl = "oracle";
	}
	
	// default instance handling
	
	/**
	 * Informa a implementation default pela sua chave única no map
	 */
	public static void registerDefaultInstance (String key)
	{
		// Checks only that the key is present; whether the class can be loaded is not checked
		// here.
		if (_implMap.get(key) == null)
		{
			throw new RuntimeException("Nao existe classe registrada com uma chave '"+key+"'");
		}
		else
		{
			_defaultImpl = key;
		}
	}
	
	/**
	 * Recebe um nome de implementation + DAO
	 */
	public static void registerNewImplementation(String key, String className)
	{
		// Accepts any key and replaces an existing one.
		_implMap.put(key,className);
	}
	
	/**
	 * A partir de um identificador no map de implementations,
	 * retorna uma instância apropriada de DAO
	 */
	public static TOSystemDAO getInstance (String key, String datasourceId)
	{
		TOSystemDAO instance  = null;
		String className = (String)_implMap.get(key);
		
		if (className == null)
		{
			throw new RuntimeException("Nao existe classe registrada com uma chave '"+key+"'");
		}
				
		try
		{
			// cria uma nova instance
			Class clazz     = Class.forName (className);
			// Needs a no-argument constructor that can be reached. Every call returns a new
			// object, not a cached one.
			instance = (TOSystemDAO)clazz.newInstance();
			instance.setDataSourceId(datasourceId);
			return instance;
		}
		catch (ClassCastException exc)
		{
			throw new RuntimeException("A classe "+className+" nao eh filha da classe br.com.torririo.caf.security.impl.dao.TOSystemDAO");
		}
		catch (ClassNotFoundException exc)
		{
			throw new RuntimeException("Nao foi possivel encontrar a classe "+className+" no seu CLASSPATH");
		}
		catch (Exception exc)
		{
			// Catch-all for the other failures from loading or constructing the class.
			throw new RuntimeException("Erro ao tentar instanciar a classe "+className);
		}
	}
	
	/**
	 * Retorna uma instance do tipo default
	 */
	public static TOSystemDAO getInstance()
	{
		// Builds with the default key and no data source id.
		return getInstance(_defaultImpl,null);
	}
	
	/**
	 * Retorna uma nova instance do tipo default
	 */
	public static TOSystemDAO getInstance(String datasourceId)
	{
		// Builds with the default key and the given data source id.
		TOSystemDAO dao = getInstance(_defaultImpl,datasourceId);
		
		return dao;
	}
	
	/*
	 * getters e setters
	 */
	public String getDataSourceId()
	{
		return _datasourceId;	
	}
	public void setDataSourceId(String datasourceId)
	{
		_datasourceId = datasourceId;	
	}	

	abstract public List findAll() throws Exception;
	abstract public TOSystem findByKey(String systemId) throws Exception;
	abstract public List findAllOrderedByName() throws Exception;
	abstract public TOSystem findByName (String name) throws Exception;
	abstract public void delete (TOSystem system) throws Exception;
	abstract public void delete (List toDel) throws Exception;
	abstract public void create (TOSystem system) throws Exception;
	abstract public void create (List toAdd) throws Exception;
	abstract public void update (TOSystem system) throws Exception;
	abstract public void update (List toUpd) throws Exception;

}
