/*
 * Builds database-specific data access objects for user-permission records, choosing the class by
 * a string key. A static map links keys such as "oracle" or "db2" to fully qualified class names.
 * getInstance looks the key up, loads and instantiates that class by reflection, and hands it a
 * data source id. The overloads without a key use the current default, which starts as "oracle"
 * and can only be moved to a key already in the map. Subclasses supply the find, create, update
 * and delete operations.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.security.impl.TOPermissionUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TOPermissionUserDAO
{	
	// attributes
	private final static String         CLASS_NAME     = "TOPermissionUserDAO";
	/**
	 * Maps a key to a subclass name. It is static, so every caller of this class reads and changes
	 * the same entries: getInstance and registerDefaultInstance read it, and
	 * registerNewImplementation writes it.
	 */
	private static Map          _implMap       = new HashMap();
	private static String       _defaultImpl;
	private String              _datasourceId;
	
	// static constructor
	static
	{
		_implMap.put ("oracle",     "br.com.torririo.caf.security.impl.dao.TOPermissionUserDAOOracleImpl");
		_implMap.put ("db2",        "br.com.torririo.caf.security.impl.dao.TOPermissionUserDAODB2Impl");
		_implMap.put ("sqlserver",  "br.com.torririo.caf.security.impl.dao.TOPermissionUserDAOSqlServerImpl");
		_implMap.put ("postgresql", "br.com.torririo.caf.security.impl.dao.TOPermissionUserDAOPostgreSQLImpl");
		_implMap.put ("cache",      "br.com.torririo.caf.security.impl.dao.TOPermissionUserDAOCacheImpl");
		_defaultImpl = "oracle";
	}
	
	// default instance handling
	
	/**
	 * Informa a implementation default pela sua chave única no map
	 */
	public static void registerDefaultInstance (String key)
	{
		// Only checks that the key has a non-null class name. The class is not loaded here, so a
		// wrong name only fails later, inside getInstance.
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
		// Overwrites any name already under this key, including the built-in ones. A null
		// className makes the key behave as if it were unregistered.
		_implMap.put(key,className);
	}
	
	/**
	 * A partir de um identificador no map de implementations,
	 * retorna uma instância apropriada de DAO
	 */
	public static TOPermissionUserDAO getInstance (String key, String datasourceId)
	{
		TOPermissionUserDAO instance  = null;
		String className          = (String)_implMap.get(key);
		
		if (className == null)
		{
			throw new RuntimeException("Nao existe classe registrada com uma chave '"+key+"'");
		}
				
		try
		{
			// cria uma nova instance
			Class clazz     = Class.forName (className);
			// The class needs a no-argument constructor that can be reached, and each call creates
			// a new object. The data source id is set only after construction, so subclass
			// constructors see it as null.
			instance = (TOPermissionUserDAO)clazz.newInstance();
			instance.setDataSourceId(datasourceId);
			return instance;
		}
		catch (ClassCastException exc)
		{
			throw new RuntimeException("A classe "+className+" nao eh filha da classe br.com.torririo.caf.security.impl.dao.TOPermissionUserDAO");
		}
		catch (ClassNotFoundException exc)
		{
			throw new RuntimeException("Nao foi possivel encontrar a classe "+className+" no seu CLASSPATH");
		}
		catch (Exception exc)
		{
			throw new RuntimeException("Erro ao tentar instanciar a classe "+className);
		}
	}
	
	/**
	 * Retorna uma instance do tipo default
	 */
	public static TOPermissionUserDAO getInstance()
	{
		// Passes a null data source id, which the caller can set afterwards with setDataSourceId.
		return getInstance(_defaultImpl,null);
	}
	
	/**
	 * Retorna uma nova instance do tipo default
	 */
	public static TOPermissionUserDAO getInstance(String datasourceId)
	{
		TOPermissionUserDAO dao = getInstance(_defaultImpl,datasourceId);
		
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
	abstract public TOPermissionUser findByKey(String userId, int permissionId) throws Exception;
	abstract public void delete (TOPermissionUser permissionUser) throws Exception;
	abstract public void delete (List toDel) throws Exception;
	abstract public void deleteByUser (String userId) throws Exception;
	abstract public void deleteByPermission (Integer permissionId) throws Exception;
	abstract public void create (TOPermissionUser permissionUser) throws Exception;
	abstract public void create (List toAdd) throws Exception;
	abstract public void update (TOPermissionUser permissionUser) throws Exception;
	abstract public void update (List toUpd) throws Exception;

}
