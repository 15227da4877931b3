/*
 * Keeps a static registry from short keys to class names of concrete subclasses, and builds DAO
 * instances from it by reflection. getInstance looks up the key (or the current default key),
 * loads the class, creates it through its no-argument constructor, and stores the datasource id on
 * the new object. The map and the default key are static and shared by every caller, so a
 * registration changes what all later getInstance calls return.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.security.impl.TOUserProfile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TOUserProfileDAO { 
	
	private static final String CLASS_NAME = "TOUserProfileDAO"; 
	
	/**
	 * Maps each key to a fully qualified class name. Names are only checked when getInstance loads
	 * them, so a wrong name fails there and not at registration.
	 */
	private static Map _implMap = new HashMap();
	static {
					_implMap.put("oracle","br.com.torririo.caf.security.impl.dao.TOUserProfileDAOOracleImpl");
					_implMap.put("db2","br.com.torririo.caf.security.impl.dao.TOUserProfileDAODB2Impl");
					_implMap.put("sqlserver","br.com.torririo.caf.security.impl.dao.TOUserProfileDAOSqlServerImpl");
					_implMap.put("postgresql","br.com.torririo.caf.security.impl.dao.TOUserProfileDAOPostgreSQLImpl");
					_implMap.put("cache","br.com.torririo.caf.security.impl.dao.TOUserProfileDAOCacheImpl");
					}
	
	/**
	 * Key used by the overloads that take no key argument; registerDefaultInstance only accepts
	 * keys already present in the map.
	 */
	private static String _defaultImpl = "oracle";
	
	private String _datasourceId;
	
	public abstract List findAll() throws Exception;
	public abstract TOUserProfile findByKey(String login, int idProfile) throws Exception;	
	public abstract void delete(TOUserProfile transferObject)  throws Exception;
	public abstract void delete(List transferObjectList) throws Exception;	
	public abstract void deleteByProfile(Integer profileId) throws Exception;
	public abstract void deleteByUser(String login) throws Exception;
	public abstract void create(TOUserProfile transferObject) throws Exception;
	public abstract void create(List transferObjectList) throws Exception;
	public abstract void update(TOUserProfile transferObject) throws Exception;
	public abstract void update(List transferObjectList) throws Exception;
	
	/**
	 * Changes the default for the whole class. An unknown key throws and leaves the previous
	 * default in place.
	 */
	public static void registerDefaultInstance(String key) { 
	 if (_implMap.get(key) == null) { 
		 throw new RuntimeException("Nao existe classe registrada com uma chave '" + key + "'"); 
	 } else { 
		 _defaultImpl = key; 
		 } 
	 } 

	/**
	 * Adds or replaces a mapping without checking that the class exists or extends this type; a
	 * later getInstance call reports such errors.
	 */
	public static void registerNewImplementation(String key, String className) { 
		_implMap.put(key, className); 
	} 

	/**
	 * Each call returns a new object. With a null datasourceId, the cache implementation below
	 * falls back to the default connection pool.
	 */
	public static TOUserProfileDAO getInstance(String key, String datasourceId) { 
		TOUserProfileDAO instance = null; 
		String className = (String) _implMap.get(key); 
		if (className == null) { 
			throw new RuntimeException("Nao existe classe registrada com uma chave '" + key + "'"); 
		} else { 
			try { 
				Class clazz = Class.forName(className); 
				instance = (TOUserProfileDAO) clazz.newInstance(); 
				instance.setDataSourceId(datasourceId); 
				return instance;
			} catch (ClassCastException exc) { 
				throw new RuntimeException("A classe " + className + " nao eh filha da classe br.com.torririo.caf.security.impl.dao.TOUserProfileDAO"); 
	        } catch (ClassNotFoundException exc) { 
	        	throw new RuntimeException("Nao foi possivel encontrar a classe " + className + " no seu CLASSPATH"); 
	        } catch (Exception exc) { 
				throw new RuntimeException("Erro ao tentar instanciar a classe " + className); 
	        } 
		} 
	} 

	/**
	 * Uses the default key and no datasource id, so the instance draws connections from the
	 * default pool.
	 */
	public static TOUserProfileDAO getInstance() { 
		return getInstance(_defaultImpl, null); 
	} 

	public static TOUserProfileDAO getInstance(String datasourceId) { 
		TOUserProfileDAO dao = getInstance(_defaultImpl, datasourceId);
		return dao; 
	} 

	public String getDataSourceId() { 
		return _datasourceId; 
	} 

	public void setDataSourceId(String datasourceId) {
		_datasourceId = datasourceId; 
	} 
}
