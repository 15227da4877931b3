package br.com.torririo.caf.security.auth.impl.dao;

import br.com.torririo.caf.security.auth.impl.TORole;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TORoleDAO {
  private static final String CLASS_NAME = "TORoleDAO";
  private static Map _implMap = new HashMap();
  static {
    _implMap.put("oracle", "br.com.torririo.caf.security.auth.impl.dao.TORoleDAOOracleImpl");
    _implMap.put("db2", "br.com.torririo.caf.security.auth.impl.dao.TORoleDAODB2Impl");
    _implMap.put("sqlserver", "br.com.torririo.caf.security.auth.impl.dao.TORoleDAOSqlServerImpl");
    _implMap.put("postgresql", "br.com.torririo.caf.security.auth.impl.dao.TORoleDAOPostgreSQLImpl");
    _implMap.put("cache", "br.com.torririo.caf.security.auth.impl.dao.TORoleDAOCacheImpl");
  }
  private static String _defaultImpl = "oracle";


  /**
   * Registra no factory de DAO sua implementacao default.
   * Default: "oracle"
   */
  public static void registerDefaultInstance(String key) {
    // The key must already be registered, so a new implementation has to be registered before it
    // can be made the default.
    if (_implMap.get(key) == null) {
      throw new RuntimeException("Nao existe classe registrada com uma chave "
      + "'" + key + "'");
    }
    _defaultImpl = key;
  }

  /**
   * Registra no factory de DAO uma determinada implementacao.
   * Overwrite existing key.
   */
  public static void registerNewImplementation(String key, String className) {
    // A later call with the same key replaces the class name, including the one behind the default
    // key.
    _implMap.put(key, className);
  }

  /**
   * Retorna uma instancia do DAO, de acordo com a implementacao
   * registrada com a chave 'key'.
   */
  public static TORoleDAO getInstance(String key, String datasourceId) {
    TORoleDAO instance = null;
    String className = (String) _implMap.get(key);
    if (className == null) {
      throw new RuntimeException("Nao existe classe registrada com uma chave "
      + "'" + key + "'");
    }
    try {
      // The class is loaded by name only here, so a wrong name given to registerNewImplementation
      // fails on the first lookup rather than at registration. newInstance needs a public
      // no-argument constructor.
      Class clazz = Class.forName(className);
      instance = (TORoleDAO) clazz.newInstance();
      // The datasource id is set after construction, so implementations cannot rely on it inside
      // their constructor.
      instance.setDataSourceId(datasourceId);
      return instance;
    } catch (ClassCastException exc) {
      throw new RuntimeException("A classe " + className + " nao eh filha da classe br.com.torririo.caf.security.auth.impl.dao.TORoleDAO");
    } catch (ClassNotFoundException exc) {
      throw new RuntimeException("Nao foi possivel encontrar a classe " + className 
      + " no seu CLASSPATH");
    } catch (Exception exc) {
      throw new RuntimeException("Erro ao tentar instanciar a classe " + className);
    }
  }

  /**
   * Retorna uma instancia do DAO, de acordo com a implementacao default.
   * (definida em caso de nao explicitar algum argumento no
   * registerDefaultInstance).
   */
  public static TORoleDAO getInstance() {
    // The datasource id stays null here.
    return getInstance(_defaultImpl, null);
  }

  /**
   * Retorna uma instancia do DAO, de acordo com a implementacao default.
   * (definida em caso de nao explicitar algum argumento no
   * registerDefaultInstance).
   */
  public static TORoleDAO getInstance(String datasourceId) {
    // The default is read at call time, so registerDefaultInstance affects later calls.
    TORoleDAO dao = getInstance(_defaultImpl, datasourceId);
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
  public abstract TORole findByKey(int idContext, String codRole) throws Exception;
  public abstract List findByContext(String contextID) throws Exception;
  public abstract List findByIdContext(int idContext) throws Exception;

  public abstract void delete(TORole obj)
  throws Exception;
  public abstract void delete(List obj)
  throws Exception;
  public abstract void create(TORole obj)
  throws Exception;
  public abstract void create(List obj)
  throws Exception;
  public abstract void update(TORole obj)
  throws Exception;
  public abstract void update(List obj)
  throws Exception;
}
