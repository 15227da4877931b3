/*
 * Creates profile data access objects for one of several databases, selected by a key. The key
 * names an entry in a static map of class names, which five built-in entries fill when the class
 * loads. getInstance resolves the key, loads the class by reflection, creates it, and stores the
 * data source id on the new object. Callers can add or replace entries and change the default key,
 * which is "oracle" until registerDefaultInstance changes it. The abstract methods leave the query
 * and write logic to each database subclass.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.security.impl.TOProfile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TOProfileDAO
{	
	// attributes
	private final static String         CLASS_NAME     = "TOProfileDAO";
	/**
	 * Static table from key to class name that every caller of this class shares. Keys are matched
	 * exactly, so "Oracle" would not find the "oracle" entry.
	 */
	private static Map          _implMap       = new HashMap();
	private static String       _defaultImpl;
	private String              _datasourceId;
	
	// static constructor
	static
	{
		_implMap.put ("oracle",     "br.com.torririo.caf.security.impl.dao.TOProfileDAOOracleImpl");
		_implMap.put ("db2",        "br.com.torririo.caf.security.impl.dao.TOProfileDAODB2Impl");
		_implMap.put ("sqlserver",  "br.com.torririo.caf.security.impl.dao.TOProfileDAOSqlServerImpl");
		_implMap.put ("postgresql", "br.com.torririo.caf.security.impl.dao.TOProfileDAOPostgreSQLImpl");
		_implMap.put ("cache",      "br.com.torririo.caf.security.impl.dao.TOProfileDAOCacheImpl");
		_defaultImpl = "oracle";
	}
	
	// default instance handling
	
	/**
	 * Informa a implementation default pela sua chave única no map
	 */
	public static void registerDefaultInstance (String key)
	{
		// Rejects a key that has no class name, so the default key always points at an existing
		// entry. The class behind it is not checked until getInstance runs.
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
		// A later call with the same key replaces the earlier class name.
		_implMap.put(key,className);
	}
	
	/**
	 * A partir de um identificador no map de implementations,
	 * retorna uma instância apropriada de DAO
	 */
	public static TOProfileDAO getInstance (String key, String datasourceId)
	{
		TOProfileDAO instance  = null;
		// Example: the key "sqlserver" resolves to the name ending in TOProfileDAOSqlServerImpl.
		// An unknown key gives null and is rejected just below.
		String className = (String)_implMap.get(key);
		
		if (className == null)
		{
			throw new RuntimeException("Nao existe classe registrada com uma chave '"+key+"'");
		}
				
		try
		{
			// cria uma nova instance
			Class clazz     = Class.forName (className);
			instance = (TOProfileDAO)clazz.newInstance();
			instance.setDataSourceId(datasourceId);
			return instance;
		}
		catch (ClassCastException exc)
		{
			// Thrown by the cast when the loaded class does not extend TOProfileDAO.
			throw new RuntimeException("A classe "+className+" nao eh filha da classe br.com.torririo.caf.security.impl.dao.TOProfileDAO");
		}
		catch (ClassNotFoundException exc)
		{
			throw new RuntimeException("Nao foi possivel encontrar a classe "+className+" no seu CLASSPATH");
		}
		catch (Exception exc)
		{
			// Handles the remaining creation failures, such as an abstract class, a constructor
			// that cannot be reached, or a constructor that throws. Only the class name goes into
			// the new message.
			throw new RuntimeException("Erro ao tentar instanciar a classe "+className);
		}
	}
	
	/**
	 * Retorna uma instance do tipo default
	 */
	public static TOProfileDAO getInstance()
	{
		// Uses the default key with a null data source id.
		return getInstance(_defaultImpl,null);
	}
	
	/**
	 * Retorna uma nova instance do tipo default
	 */
	public static TOProfileDAO getInstance(String datasourceId)
	{
		TOProfileDAO dao = getInstance(_defaultImpl,datasourceId);
		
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
	abstract public TOProfile findByKey(int id) throws Exception;
	abstract public List   findAllOrderedByName() throws Exception;
	abstract public List   findByUserAndDomain(String userId, String domain) throws Exception;
	abstract public List   findByUser(String userId) throws Exception;
	abstract public List   findByPermissionGlobal(Integer id) throws Exception;
	abstract public List   findByPermissionLocal(Integer id) throws Exception;
	abstract public List   findByParent(Integer id) throws Exception;
	abstract public TOProfile findByName(String name) throws Exception;
	abstract public List   findByParentId(Integer parentId) throws Exception;
	abstract public TOProfile findByNameIgnoreCase (String name) throws Exception;
	abstract public List   findByPrefix (String prefix) throws Exception;
	/**
	 * delete, create and update each come as a single-object form and a List form. The lists are
	 * raw, so their element type is not checked when the code compiles.
	 */
	abstract public void delete (TOProfile profile) throws Exception;
	abstract public void delete (List toDel) throws Exception;
	abstract public void create (TOProfile profile) throws Exception;
	abstract public void create (List toAdd) throws Exception;
	abstract public void update (TOProfile profile) throws Exception;
	abstract public void update (List toUpd) throws Exception;

}
