/*
 * A factory that turns a short database key into a config DAO instance. A static map links each
 * key to a class name and starts with five entries, with "oracle" as the default. Each getInstance
 * call loads the class by name, creates a new object through its no-arg constructor and stores the
 * given data source id on it. Subclasses implement the abstract find and update methods.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.security.impl.TOCafConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TOCafConfigDAO {
	
	private static final String CLASS_NAME = "TOCafConfigDAO";

	/**
	 * Static map from key to fully qualified class name, shared by every caller. Lookups match the
	 * key string exactly, so "Oracle" does not find the "oracle" entry.
	 */
	private static Map _implMap = new HashMap();
	
	private static String _defaultImpl;
	
	private String _datasourceId;
	
	
	static {
		_implMap.put("oracle", "br.com.torririo.caf.security.impl.dao.TOCafConfigDAOOracleImpl");
		_implMap.put("db2", "br.com.torririo.caf.security.impl.dao.TOCafConfigDAODB2Impl");
		_implMap.put("sqlserver", "br.com.torririo.caf.security.impl.dao.TOCafConfigDAOSqlServerImpl");
		_implMap.put("postgresql", "br.com.torririo.caf.security.impl.dao.TOCafConfigDAOPostgreSQLImpl");
		_implMap.put("cache", "br.com.torririo.caf.security.impl.dao.TOCafConfigDAOCacheImpl");
		_defaultImpl = "oracle";
	}
	
	
	/**
	 * The key must already be in the map, so call registerNewImplementation before making a new
	 * key the default. On an unknown key, a RuntimeException is thrown and the default stays
	 * unchanged.
	 */
	public static void registerDefaultInstance(String key) {
		if (_implMap.get(key) == null)
			throw new RuntimeException("Nao existe classe registrada com uma chave '" + key + "'");

		_defaultImpl = key;
	}
	
	public static void registerNewImplementation(String key, String className) {
		// Replaces any class already mapped under the same key. The class name is not checked
		// until getInstance tries to load it.
		_implMap.put(key, className);
	}
	
	
	public static TOCafConfigDAO getInstance(String key, String datasourceId) {
		
	
		TOCafConfigDAO instance = null;
		
		String className = (String) _implMap.get(key);
		
		if (className == null)
			throw new RuntimeException("Nao existe classe registrada com uma chave '" + key + "'");
		
		try {
			Class clazz = Class.forName(className);
			// The class needs an accessible no-arg constructor. A class that is not a subclass
			// fails on the cast and gets its own message; other reflective failures fall to the
			// generic catch.
			instance = (TOCafConfigDAO) clazz.newInstance();
			instance.setDataSourceId(datasourceId);
			return instance;
		} catch (ClassCastException exc) {
			throw new RuntimeException("A classe "+className+" nao eh filha da classe br.com.torririo.caf.security.impl.dao.TOCafConfigDAO");
		} catch (ClassNotFoundException exc) {
			throw new RuntimeException("Nao foi possivel encontrar a classe "+className+" no seu CLASSPATH");
		} catch (Exception exc) {
			throw new RuntimeException("Erro ao tentar instanciar a classe "+className);
		}
	}
	
	public static TOCafConfigDAO getInstance() {
		// Uses the current default key with a null data source id.
		return getInstance(_defaultImpl, null);
	}
	
	
	public static TOCafConfigDAO getInstance(String datasourceId) {
		
		TOCafConfigDAO dao = getInstance(_defaultImpl, datasourceId);
		
		return dao;
		
	}	
	
	
	public String getDataSourceId() {
		return _datasourceId;
	}
	
	public void setDataSourceId(String datasourceId) {
		_datasourceId = datasourceId;
	}
	
	
	public abstract List findAll() throws Exception;

	public abstract TOCafConfig findByKey(int key)throws Exception;

	public abstract void update(TOCafConfig cafConfig)throws Exception;

	public abstract void update(List cafConfigList)throws Exception;
}
