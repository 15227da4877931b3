/*
 * Supplies the data access object for profile date records, using the database implementation that
 * a key names. A static map holds one class name per key and starts with five database entries.
 * getInstance turns the key into a new object through Class.forName and newInstance, then sets its
 * data source id. The two overloads without a key go through the same path with the default key,
 * "oracle" unless it has been changed. Every lookup, new entry and default change works on the
 * same static state.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.security.impl.TOProfileDate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TOProfileDateDAO
{	
	// attributes
	private final static String         CLASS_NAME     = "TOProfileDateDAO";
	/**
	 * Key to class name lookup, shared by every use of this class. registerNewImplementation can
	 * add or replace entries at any time.
	 */
	private static Map          _implMap       = new HashMap();
	private static String       _defaultImpl;
	private String              _datasourceId;
	
	// static constructor
	static
	{
		_implMap.put ("oracle",     "br.com.torririo.caf.security.impl.dao.TOProfileDateDAOOracleImpl");
		_implMap.put ("db2",        "br.com.torririo.caf.security.impl.dao.TOProfileDateDAODB2Impl");
		_implMap.put ("sqlserver",  "br.com.torririo.caf.security.impl.dao.TOProfileDateDAOSqlServerImpl");
		_implMap.put ("postgresql", "br.com.torririo.caf.security.impl.dao.TOProfileDateDAOPostgreSQLImpl");
		_implMap.put ("cache",      "br.com.torririo.caf.security.impl.dao.TOProfileDateDAOCacheImpl");
		_defaultImpl = "oracle";
	}
	
	// default instance handling
	
	/**
	 * Informa a implementation default pela sua chave única no map
	 */
	public static void registerDefaultInstance (String key)
	{
		// Only a key that already maps to a class name can become the default.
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
		// Registering an existing key silently swaps its class.
		_implMap.put(key,className);
	}
	
	/**
	 * A partir de um identificador no map de implementations,
	 * retorna uma instância apropriada de DAO
	 */
	public static TOProfileDateDAO getInstance (String key, String datasourceId)
	{
		TOProfileDateDAO instance  = null;
		String className = (String)_implMap.get(key);
		
		if (className == null)
		{
			throw new RuntimeException("Nao existe classe registrada com uma chave '"+key+"'");
		}
				
		try
		{
			// cria uma nova instance
			Class clazz     = Class.forName (className);
			// The cast fails when the class is not a TOProfileDateDAO subclass, and the matching
			// catch below reports that case. The data source id is assigned after the constructor
			// has returned.
			instance = (TOProfileDateDAO)clazz.newInstance();
			instance.setDataSourceId(datasourceId);
			return instance;
		}
		catch (ClassCastException exc)
		{
			throw new RuntimeException("A classe "+className+" nao eh filha da classe br.com.torririo.caf.security.impl.dao.TOProfileDateDAO");
		}
		catch (ClassNotFoundException exc)
		{
			throw new RuntimeException("Nao foi possivel encontrar a classe "+className+" no seu CLASSPATH");
		}
		catch (Exception exc)
		{
			// Catches every other reflection failure, for example a class that is abstract or has
			// no usable no-argument constructor.
			throw new RuntimeException("Erro ao tentar instanciar a classe "+className);
		}
	}
	
	/**
	 * Retorna uma instance do tipo default
	 */
	public static TOProfileDateDAO getInstance()
	{
		// The returned object has a null data source id until the caller sets one.
		return getInstance(_defaultImpl,null);
	}
	
	/**
	 * Retorna uma nova instance do tipo default
	 */
	public static TOProfileDateDAO getInstance(String datasourceId)
	{
		TOProfileDateDAO dao = getInstance(_defaultImpl,datasourceId);
		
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
	 * Looks a record up by two ints, while findByProfile and deleteByProfile take only an Integer
	 * profile id.
	 */
	abstract public TOProfileDate findByKey(int profileId, int profileDate) throws Exception;
	abstract public TOProfileDate findByProfile (Integer profileId) throws Exception;
	abstract public void delete (TOProfileDate profileDate) throws Exception;
	abstract public void delete (List toDel) throws Exception;
	abstract public void deleteByProfile (Integer profileId) throws Exception;
	abstract public void create (TOProfileDate profileDate) throws Exception;
	abstract public void create (List toAdd) throws Exception;
	abstract public void update (TOProfileDate profileDate) throws Exception;
	abstract public void update (List toUpd) throws Exception;

}
