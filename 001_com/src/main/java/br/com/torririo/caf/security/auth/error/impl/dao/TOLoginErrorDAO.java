/*
 * Declares abstract data access for TOLoginError records, plus a static registry that picks the
 * concrete subclass by a string key. A static map links keys such as "oracle" or "db2" to class
 * names, and the default key starts as "oracle". getInstance looks the key up, loads the class by
 * reflection, creates a new instance on each call and stores the datasource id on it. Subclasses
 * supply the actual queries through the abstract find, create, update and delete methods.
 */
package br.com.torririo.caf.security.auth.error.impl.dao;

import br.com.torririo.caf.security.auth.error.impl.TOLoginError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  DAO da entidade TOLoginError
 */
public abstract class TOLoginErrorDAO
{
	//class name
	private static final String CLASS_NAME = "TOLoginErrorDAO";

	/**
		Mapa das implementacoes.
	*/
	private static Map _implMap = new HashMap();
	/**
	 * Used by the getInstance overloads that take no key; registerDefaultInstance only lets it
	 * change to a key already present in _implMap.
	 */
	private static String _defaultImpl;

	static
	{
		_implMap.put("oracle",     "br.com.torririo.caf.security.auth.error.impl.dao.TOLoginErrorDAOOracleImpl");
		_implMap.put("db2",        "br.com.torririo.caf.security.auth.error.impl.dao.TOLoginErrorDAODB2Impl");
		_implMap.put("sqlserver",  "br.com.torririo.caf.security.auth.error.impl.dao.TOLoginErrorDAOSqlServerImpl");
		_implMap.put("postgresql", "br.com.torririo.caf.security.auth.error.impl.dao.TOLoginErrorDAOPostgreSQLImpl");
		_implMap.put("cache",      "br.com.torririo.caf.security.auth.error.impl.dao.TOLoginErrorDAOCacheImpl");

		_defaultImpl = "oracle";
	}

	/**
	 * Rejects keys that have no class mapped, so the default cannot be pointed at a key the map
	 * does not contain.
	 */
	public static void registerDefaultInstance(String key)
	{
		if(_implMap.get(key) == null)
		{
			throw new RuntimeException("Nao existe classe registrada com uma chave '"+key+"'");
		}

		_defaultImpl = key;
	}

	/**
	 * Adds or replaces a mapping without any check. The class is not loaded until getInstance, so
	 * a bad class name only surfaces there.
	 */
	public static void registerNewImplementation(String key ,String className)
	{
		_implMap.put(key,className);
	}

	/**
	 * Nothing is cached. For example, getInstance("db2", "ds1") loads the class mapped to "db2",
	 * creates a new object and sets its datasource id to "ds1"; an unknown key throws before any
	 * loading.
	 */
	public static TOLoginErrorDAO getInstance(String key, String datasourceId)
	{
		TOLoginErrorDAO instance = null;

		String className = (String) _implMap.get(key);

		if(className == null)
		{
			throw new RuntimeException("Nao existe classe registrada com uma chave '"+key+"'");
		}

		try
		{
			Class clazz      = Class.forName(className);
			// The class needs an accessible no-arg constructor. A class that is not a
			// TOLoginErrorDAO fails this cast; instantiation or access errors fall into the
			// generic catch.
			instance         = (TOLoginErrorDAO) clazz.newInstance();

			// The datasource id is set only after construction, so it is not yet available inside
			// a subclass constructor.
			instance.setDataSourceId(datasourceId);

			return instance;
		}
		catch(ClassCastException exc)
		{
			throw new RuntimeException("A classe "+className+" nao eh filha da classe br.com.torririo.caf.security.auth.error.impl.dao.TOLoginErrorDAO");
		}
		catch(ClassNotFoundException exc)
		{
			throw new RuntimeException("Nao foi possivel encontrar a classe "+className+" no seu CLASSPATH");
		}
		catch(Exception exc)
		{
			throw new RuntimeException("Erro ao tentar instanciar a classe "+className);
		}
	}

	/**
	 * Uses the current default key and a null datasource id.
	 */
	public static TOLoginErrorDAO getInstance()
	{
		return getInstance(_defaultImpl, null);
	}
	
	public static TOLoginErrorDAO getInstance(String datasourceId)
	{
		TOLoginErrorDAO dao = getInstance(_defaultImpl, datasourceId);

		return dao;
	}

	/**
	 * Belongs to each DAO instance, unlike the static registry, and is filled in by getInstance
	 * after the object is created.
	 */
	private String _datasourceId;
	
	public String getDataSourceId()
	{
		return _datasourceId;
	}
	
	public void setDataSourceId(String datasourceId)
	{
		_datasourceId = datasourceId;
	}

	/**
	 *  Retorna todos os objetos existentes na tabela.
	 */
	public  abstract List findAll() throws Exception;

	/**
	 *  Seleciona o objeto através da chave
	 */
	public  abstract TOLoginError findByKey(String username
											                   ,String connectionId) 
												throws Exception;

	/**
	 *  Remove o registro
	 */
	public  abstract void delete(TOLoginError toLoginError) 
												throws Exception;

	/**
	 *  Remove todos os registros
	 */
	public  abstract void delete(List toLoginErrors) 
												throws Exception;

	/**
	 *  Deleta registros a partir do username.
	 */
	public  abstract void deleteByUsername(String username) 
												throws Exception;

	/**
	 *  Cria o registro
	 */
	public  abstract void create(TOLoginError toLoginError) 
												throws Exception;

	/**
	 *  Cria uma lista de registros
	 */
	public  abstract void create(List toLoginErrors) 
												throws Exception;

	/**
	 *  Atualiza o registro
	 */
	public  abstract void update(TOLoginError toLoginError) 
												throws Exception;

	/**
	 *  Atualiza uma lista de registros
	 */
	public  abstract void update(List toLoginErrors) 
												throws Exception;

}
