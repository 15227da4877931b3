/*
 * Produces a profile time data access object for the database that a key selects. At class load, a
 * static block fills a shared map with five key-to-class-name entries and sets "oracle" as the
 * default key. getInstance reads the class name for a key, loads and constructs that class by
 * reflection, and attaches the data source id. The two shorter getInstance overloads apply the
 * default key. Entries and the default can change at runtime, and each change affects every later
 * call.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.security.impl.TOProfileTime;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TOProfileTimeDAO
{	
	// attributes
	private final static String         CLASS_NAME     = "TOProfileTimeDAO";
	/**
	 * Static registry from key to implementation class name. A key that is missing, or that maps
	 * to null, counts as unregistered in both registerDefaultInstance and getInstance.
	 */
	private static Map          _implMap       = new HashMap();
	private static String       _defaultImpl;
	private String              _datasourceId;
	
	// static constructor
	static
	{
		_implMap.put ("oracle",     "br.com.torririo.caf.security.impl.dao.TOProfileTimeDAOOracleImpl");
		_implMap.put ("db2",        "br.com.torririo.caf.security.impl.dao.TOProfileTimeDAODB2Impl");
		_implMap.put ("sqlserver",  "br.com.torririo.caf.security.impl.dao.TOProfileTimeDAOSqlServerImpl");
		_implMap.put ("postgresql", "br.com.torririo.caf.security.impl.dao.TOProfileTimeDAOPostgreSQLImpl");
		_implMap.put ("cache",      "br.com.torririo.caf.security.impl.dao.TOProfileTimeDAOCacheImpl");
		_defaultImpl = "oracle";
	}
	
	// default instance handling
	
	/**
	 * Informa a implementation default pela sua chave única no map
	 */
	public static void registerDefaultInstance (String key)
	{
		// Fails fast on an unknown key, so _defaultImpl never names a key that has no entry.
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
		// Overwrites any earlier entry for the key.
		_implMap.put(key,className);
	}
	
	/**
	 * A partir de um identificador no map de implementations,
	 * retorna uma instância apropriada de DAO
	 */
	public static TOProfileTimeDAO getInstance (String key, String datasourceId)
	{
		TOProfileTimeDAO instance  = null;
		// Example: "postgresql" gives the name ending in TOProfileTimeDAOPostgreSQLImpl, which is
		// then loaded and built. Any key that is absent gives null.
		String className = (String)_implMap.get(key);
		
		if (className == null)
		{
			throw new RuntimeException("Nao existe classe registrada com uma chave '"+key+"'");
		}
				
		try
		{
			// cria uma nova instance
			Class clazz     = Class.forName (className);
			// Builds a fresh instance on each call. The data source id is stored only after this
			// step, so subclass constructors cannot read it.
			instance = (TOProfileTimeDAO)clazz.newInstance();
			instance.setDataSourceId(datasourceId);
			return instance;
		}
		catch (ClassCastException exc)
		{
			throw new RuntimeException("A classe "+className+" nao eh filha da classe br.com.torririo.caf.security.impl.dao.TOProfileTimeDAO");
		}
		catch (ClassNotFoundException exc)
		{
			throw new RuntimeException("Nao foi possivel encontrar a classe "+className+" no seu CLASSPATH");
		}
		catch (Exception exc)
		{
			// Covers the creation failures that the two catches above do not match. Only the class
			// name is kept in the message.
			throw new RuntimeException("Erro ao tentar instanciar a classe "+className);
		}
	}
	
	/**
	 * Retorna uma instance do tipo default
	 */
	public static TOProfileTimeDAO getInstance()
	{
		return getInstance(_defaultImpl,null);
	}
	
	/**
	 * Retorna uma nova instance do tipo default
	 */
	public static TOProfileTimeDAO getInstance(String datasourceId)
	{
		// Same as the two-argument form with the default key.
		TOProfileTimeDAO dao = getInstance(_defaultImpl,datasourceId);
		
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
	/**
	 * Takes a profile id and a second int as the key. The profile-based lookup and delete take an
	 * Integer instead.
	 */
	abstract public TOProfileTime findByKey(int profileId, int profileTime) throws Exception;
	abstract public TOProfileTime findByProfile (Integer profileId) throws Exception;
	abstract public void delete (TOProfileTime profileTime) throws Exception;
	abstract public void delete (List toDel) throws Exception;
	abstract public void deleteByProfile (Integer profileId) throws Exception;
	abstract public void create (TOProfileTime profileTime) throws Exception;
	abstract public void create (List toAdd) throws Exception;
	abstract public void update (TOProfileTime profileTime) throws Exception;
	abstract public void update (List toUpd) throws Exception;

}
