/*
 * Abstract DAO for role-resource records that also acts as a factory for its own subclasses. A
 * static map ties a database key to an implementation class name, and getInstance loads that class
 * by reflection, instantiates it and stores the datasource id on it. The overloads without a key
 * use the default key, which starts as "oracle" and can only be switched to a key already in the
 * map. Subclasses supply the finders and the create, update and delete operations.
 */
package br.com.torririo.caf.security.auth.impl.dao;

import br.com.torririo.caf.security.auth.impl.TORoleResource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TORoleResourceDAO {
    private static final String CLASS_NAME = "TORoleResourceDAO";
    /**
     * Static and shared by all callers; each key maps to the fully qualified class name of a
     * subclass.
     */
    private static Map _implMap = new HashMap();
    static { 
       _implMap.put("oracle","br.com.torririo.caf.security.auth.impl.dao.TORoleResourceDAOOracleImpl");
       _implMap.put("db2","br.com.torririo.caf.security.auth.impl.dao.TORoleResourceDAODB2Impl");
       _implMap.put("sqlserver","br.com.torririo.caf.security.auth.impl.dao.TORoleResourceDAOSqlServerImpl");
       _implMap.put("postgresql","br.com.torririo.caf.security.auth.impl.dao.TORoleResourceDAOPostgreSQLImpl");
       _implMap.put("cache","br.com.torririo.caf.security.auth.impl.dao.TORoleResourceDAOCacheImpl");
    }
	private static String _defaultImpl = "oracle";
	public static void registerDefaultInstance(String key) {
		// The key must already be registered, so a new implementation has to be added with
		// registerNewImplementation before it can become the default.
		if (_implMap.get(key) == null)
			throw new RuntimeException("Nao existe classe registrada com uma chave '"+key+"'");
		_defaultImpl = key;
	}
	public static void registerNewImplementation(String key,String className) {
		// An existing key is replaced without warning, and the class name is not checked until
		// getInstance tries to load it.
		_implMap.put(key,className);
	}
	public static TORoleResourceDAO getInstance(String key, String datasourceId) {
		TORoleResourceDAO instance = null;
		
		// Each call builds a fresh instance; e.g. getInstance("db2", "ds1") loads
		// TORoleResourceDAODB2Impl and sets its datasource id to "ds1".
		String className = (String) _implMap.get(key);
		if (className == null)
			throw new RuntimeException("Nao existe classe registrada com uma chave '"+key+"'");
		try {
			Class clazz = Class.forName(className);
			// newInstance needs an accessible no-argument constructor; a class that is not a
			// subclass fails at this cast with ClassCastException.
			instance = (TORoleResourceDAO) clazz.newInstance();
			instance.setDataSourceId(datasourceId);
			return instance;
		} catch (ClassCastException exc) {
			throw new RuntimeException("A classe "+className+" nao eh filha da classe br.com.torririo.caf.security.auth.impl.dao.TORoleResourceDAO");
			
		} catch (ClassNotFoundException exc) {
			throw new RuntimeException("Nao foi possivel encontrar a classe "+className+" no seu CLASSPATH");
		} catch (Exception exc) {
			throw new RuntimeException("Erro ao tentar instanciar a classe "+className);
		}	
	}	
	public static TORoleResourceDAO getInstance() {
		// The datasource id is left null when it comes through this overload.
		return getInstance(_defaultImpl, null);
	}

    public static TORoleResourceDAO getInstance(String datasourceId) {
        TORoleResourceDAO dao =  getInstance(_defaultImpl, datasourceId);      
        return dao;
    }
    private String _datasourceId;
    public String getDataSourceId() {
        return _datasourceId;
    }
    public void setDataSourceId(String datasourceId) {
        _datasourceId = datasourceId;
    }    
	
	public abstract List findAll() throws Exception;
	public abstract TORoleResource findByKey(int idContext, String codRole, int idResource) throws Exception;
	public abstract List findByContextAndRole(String context, String role) throws Exception;
	public abstract List findByIdContext(int idContext) throws Exception;
	public abstract void delete (TORoleResource to) throws Exception;
	public abstract void delete (List keys) throws Exception;
	public abstract void create (TORoleResource to) throws Exception;
	public abstract void create (List keys) throws Exception;
	public abstract void update (TORoleResource to) throws Exception;
	public abstract void update (List keys) throws Exception;

}
