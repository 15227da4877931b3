/*
 * Factory for TOResource data access objects, whose abstract lookup, create, update and delete
 * operations are implemented by database-specific subclasses. A static map links a key such as
 * "sqlserver" to a fully qualified class name, and getInstance loads that class by reflection,
 * builds a fresh object and stores the data source id on it. Keys can be added or replaced at run
 * time, and the default key, initially "oracle", serves the overloads that take no key.
 */
package br.com.torririo.caf.security.auth.impl.dao;

import br.com.torririo.caf.security.auth.impl.TOResource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TOResourceDAO {
    private static final String CLASS_NAME = "TOResourceDAO";

    /**
     * Mapa de instancias registradas. As chaves dessa tabela contem a versao de
     * banco e o valor contem a classe de implementacao usada para esse banco de
     * dados.
     */
    private static Map _implMap = new HashMap();
    static {
        _implMap.put("oracle", "br.com.torririo.caf.security.auth.impl.dao.TOResourceDAOOracleImpl");
        _implMap.put("db2", "br.com.torririo.caf.security.auth.impl.dao.TOResourceDAODB2Impl");
        _implMap.put("sqlserver", "br.com.torririo.caf.security.auth.impl.dao.TOResourceDAOSqlServerImpl");
        _implMap.put("postgresql", "br.com.torririo.caf.security.auth.impl.dao.TOResourceDAOPostgreSQLImpl");
        _implMap.put("cache", "br.com.torririo.caf.security.auth.impl.dao.TOResourceDAOCacheImpl");
    }

    /**
     * Instancia padrao que sera usada.
     */
    private static String _defaultImpl = "oracle";

    /**
     * Only keys already in the map are accepted, so a new implementation must be registered before
     * it can become the default.
     */
    public static void registerDefaultInstance(String key) {
        if (_implMap.get(key) == null) {
            throw new RuntimeException("Nao existe classe registrada com uma chave '" + key + "'");
        }
        else {
            _defaultImpl = key;
        }
    }

    /**
     * Adds or overwrites a mapping without checking that the class exists; a bad name surfaces
     * only when getInstance tries to load it.
     */
    public static void registerNewImplementation(String key, String className) {
        _implMap.put(key, className);
    }

    /**
     * Each call builds a new instance; an unknown key throws before any class loading is
     * attempted.
     */
    public static TOResourceDAO getInstance(String key, String datasourceId) {
        TOResourceDAO instance = null;
        String className = (String) _implMap.get(key);

        if (className == null)
            throw new RuntimeException("Nao existe classe registrada com uma chave '" + key + "'");

        try {
            Class clazz = Class.forName(className);
            // newInstance needs an accessible no-argument constructor; a class that is not a
            // TOResourceDAO fails this cast and is reported by the handler below.
            instance = (TOResourceDAO) clazz.newInstance();
            instance.setDataSourceId(datasourceId);
            return instance;
        }
        catch (ClassCastException exc) {
            throw new RuntimeException("A classe " + className + " nao eh filha da classe " +
                    "br.com.torririo.caf.security.auth.impl.dao.TOResourceDAO");
        }
        catch (ClassNotFoundException exc) {
            throw new RuntimeException("Nao foi possivel encontrar a classe " + className + " no seu CLASSPATH");
        }
        catch (Exception exc) {
            throw new RuntimeException("Erro ao tentar instanciar a classe " + className);
        }
    }

    public static TOResourceDAO getInstance() {
        return getInstance(_defaultImpl, null);
    }

    public static TOResourceDAO getInstance(String datasourceId) {
        TOResourceDAO dao = getInstance(_defaultImpl, datasourceId);
        return dao;
    }

    public abstract List findAll() throws Exception;

    public abstract List findByContextAndImplie(String contextId, int implie) throws Exception;

    public abstract List findByIdContext(int idContext) throws Exception;

    public abstract TOResource findByKey(int id) throws Exception;

    public abstract void delete(TOResource transferObject) throws Exception;

    public abstract void delete(List transferObjectList) throws Exception;

    public abstract void create(TOResource transferObject) throws Exception;

    public abstract void create(List transferObjectList) throws Exception;

    public abstract void update(TOResource transferObject) throws Exception;

    public abstract void update(List transferObjectList) throws Exception;

    /**
     * Stays null unless getInstance was given a data source id.
     */
    private String _datasourceId = null;

    public String getDataSourceId() {
        return _datasourceId;
    }

    public void setDataSourceId(String datasourceId) {
        _datasourceId = datasourceId;
    }
}
