package br.com.torririo.caf.security.impl.dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TODomainDAO {

	private static final String CLASS_NAME = "TODomainDAO";
    /**
     * Maps a key to a fully qualified class name; storing names as strings means an implementation
     * class is only loaded when requested.
     */
    private static Map _implMap = new HashMap();

    /**
     * Key used by the overloads of getInstance that take no key; it starts as oracle.
     */
    private static String _defaultImpl;
    
    private String _datasourceId;
    
    static {
        _implMap.put("oracle", "br.com.torririo.caf.security.impl.dao.TODomainDAOOracleImpl");
        _implMap.put("db2", "br.com.torririo.caf.security.impl.dao.TODomainDAODB2Impl");
        _implMap.put("sqlserver", "br.com.torririo.caf.security.impl.dao.TODomainDAOSqlServerImpl");
        _implMap.put("postgresql", "br.com.torririo.caf.security.impl.dao.TODomainDAOPostgreSQLImpl");
        _implMap.put("cache", "br.com.torririo.caf.security.impl.dao.TODomainDAOCacheImpl");
        _defaultImpl="oracle";
    }
    
    /**
     * Only keys already in the map are accepted, so registerNewImplementation must run first for a
     * new key.
     */
    public static void registerDefaultInstance(final String key) {
        if (_implMap.get(key) == null) {
            throw new RuntimeException("Nao existe classe registrada com uma chave '" + key +"'");
        } else {
            _defaultImpl = key;
        }
    }

    /**
     * Replaces any existing entry for the key without checking that the class exists; a bad name
     * only surfaces later, in getInstance.
     */
    public static void registerNewImplementation(final String key, final String className){
        _implMap.put(key, className);
    }

    public static TODomainDAO getInstance(final String key, final String datasourceId)
    {
        TODomainDAO instance = null;
        String className = (String)_implMap.get(key);
        if (className == null) {
            throw new RuntimeException("Nao existe classe registrada com uma chave '" + key +"'");
        } else {
            try {
                Class clazz = Class.forName(className);
                instance = (TODomainDAO)clazz.newInstance();
                instance.setDataSourceId(datasourceId);
                return instance;
            } catch (ClassCastException exc) {
                throw new RuntimeException("A classe " + className + " nao eh filha da classe br.com.torririo.caf.security.impl.dao.TODomainDAO");
            } catch (ClassNotFoundException exc) {
                throw new RuntimeException("Nao foi possivel encontrar a classe " + className + " no seu CLASSPATH");
            } catch (Exception exc) {
                throw new RuntimeException("Erro ao tentar instanciar a classe " + className);
            }
        }
    }
    
    /**
     * Uses the default key with a null data source id.
     */
    public static TODomainDAO getInstance()
    {
        return getInstance(_defaultImpl, null);
    }
    
    public static TODomainDAO getInstance(String datasourceId) 
    {
        TODomainDAO dao = getInstance(_defaultImpl, datasourceId);
        return dao;
    }
    
    public String getDataSourceId() {
        return _datasourceId;
    }

    public void setDataSourceId(String datasourceId) {
        _datasourceId = datasourceId;
}
    
    
    public abstract List findAll() throws Exception;
    public abstract br.com.torririo.caf.security.impl.TODomain findByKey(String name) throws Exception;    
    public abstract List findAllOrderedByName() throws Exception;
	public abstract List findByUser( String userName ) throws Exception;
	public abstract List findNotUser( String userName ) throws Exception;
    public abstract br.com.torririo.caf.security.impl.TODomain findByName(String name) throws Exception;    
    
    public abstract void delete(br.com.torririo.caf.security.impl.TODomain transferObject) throws Exception;
    public abstract void delete(List transferObjectList) throws Exception;
    
    public abstract void create(br.com.torririo.caf.security.impl.TODomain transferObject) throws Exception;
    public abstract void create(List transferObjectList) throws Exception;
    
    public abstract void update(br.com.torririo.caf.security.impl.TODomain transferObject) throws Exception;
    public abstract void update(List transferObjectList)throws Exception;
    
}
