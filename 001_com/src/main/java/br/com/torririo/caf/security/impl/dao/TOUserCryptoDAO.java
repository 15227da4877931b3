package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.security.impl.TOUserCrypto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contract for TOUserCrypto data access, plus a factory that picks a database-specific subclass by
 * key and instantiates it reflectively by class name.
 */
public abstract class TOUserCryptoDAO
{
  private static final String CLASS_NAME="TOUserCryptoDAO";
  
  /**
   * Maps a key to a fully qualified class name. Classes are only loaded when getInstance asks for
   * them, so unused implementations need not be on the classpath.
   */
  private static Map _implMap    = new HashMap();
  private static String _defaultImpl;
  private        String _datasourceId;

  
  /**
   * Registrando as implementacoes oficiais de acesso a base de dados
   */
  static
  { 
  
    _implMap.put( "oracle" ,"br.com.torririo.caf.security.impl.dao.TOUserCryptoDAOOracleImpl" );
    
    _implMap.put( "db2"    ,"br.com.torririo.caf.security.impl.dao.TOUserCryptoDAODB2Impl"    );
        
    _implMap.put( "sqlserver", "br.com.torririo.caf.security.impl.dao.TOUserCryptoDAOSqlServerImpl" );
            
    _implMap.put( "postgresql", "br.com.torririo.caf.security.impl.dao.TOUserCryptoDAOPostgreSQLImpl" );
                
    _implMap.put( "cache", "br.com.torririo.caf.security.impl.dao.TOUserCryptoDAOCacheImpl" );


    // This key is used by the getInstance overloads that take no key, unless
    // registerDefaultInstance changes it.
    _defaultImpl = "oracle";
                                
                                
  }
    

  /**
   * Escolhe a interfaceDAO, que deve ser utilizada para acessar o banco 
   * de dados e obter os objetos do banco.
   *
   * @param key chave identificadora
   */
  static public void registerDefaultInstance( String key )
  {
   // Only a registered key is accepted. On failure the previous default stays in effect.
   if ( _implMap.get( key ) == null )
   {
      throw new RuntimeException( "Nao existe classe registrada com uma chave '" + key + "'" );
   }
   _defaultImpl = key;
  }

  /**
   * Registra uma implementacao da criptografia
   *
   * @param key chave
   * @param className nome da classe de implementacao
   */
  static public void registerNewImplementation( String key, String className )
  {
    // An existing key is overwritten. The class name is not checked here, so a bad name only fails
    // later, in getInstance.
    _implMap.put(key, className);
  }
  /**
   * Retorna a implementacao do objeto criptografia
   *
   * @param key chave
   * @param datasourceId id da conexao com o banco de dados
   * @return o objeto criptografia
   */
  static public TOUserCryptoDAO getInstance( String key, String datasourceId )
  {
    TOUserCryptoDAO instance = null;
    
    // An unregistered key, including null, yields no class name and is rejected below.
    String className = (String) _implMap.get( key );
    
    if ( className == null )
    {
       throw new RuntimeException( "Nao existe classe registrada com uma chave '" + key + "'");
    }
  
    try
    {
      Class clazz = Class.forName( className );
      // A new instance is created on every call, which requires an accessible no-argument
      // constructor.
      instance    = (TOUserCryptoDAO) clazz.newInstance();
      instance.setDataSourceId( datasourceId );
      return instance;
    }
    catch( ClassCastException exc )
    {
       throw new RuntimeException( "A classe " + className +
                                " nao eh filha da classe br.com.torririo.caf.security.impl.dao.TOUserCryptoDAO" );
    }
    catch( ClassNotFoundException exc )
    {
      throw new RuntimeException( "Nao foi possivel encontrar a classe " + className +
                                " no seu CLASSPATH" );
    }
    catch( Exception exc )
    {
	  throw new RuntimeException( "Erro ao tentar instanciar a classe " + className );
    }
  }
  /**
   * Retorna o objeto criptografia
   *
   * @return o objeto criptografia
   */
  static public TOUserCryptoDAO getInstance()
  {
    // Uses the default key with a null data source id.
    return getInstance( _defaultImpl, null );
  }

  /**
   * Retorna o objeto criptografia
   *
   * @param datasourceId id da conexao
   * @return o objeto criptografia
   */
  static public TOUserCryptoDAO getInstance( String datasourceId )
  {
    TOUserCryptoDAO dao = TOUserCryptoDAO.getInstance( _defaultImpl, datasourceId );
    return dao;
  }
  
  /**
   * Recupera o id da conexao
   *
   * @return id da conexao
   */
  public String getDataSourceId()
  {
    return _datasourceId;
  }
  /**
   * Define o id da conexao
   *
   * @param datasourceId id da conexao
   */
  public void setDataSourceId( String datasourceId )
  {
    this._datasourceId = datasourceId;
  }


    
    public abstract List findAll() throws Exception;
    public abstract TOUserCrypto findByKey(String id) throws Exception;
    
    
    
    
    public abstract void delete(TOUserCrypto transferObject) throws Exception ;
    public abstract void delete(List transferObjectList) throws Exception;
    /**
     * Removes the crypto entries belonging to the given user.
     */
    public abstract void deleteByUser(String user) throws Exception;
    
    public abstract void create(TOUserCrypto transferObject) throws Exception ;
    public abstract void create(List transferObjectList) throws Exception;
     
    public abstract void update(TOUserCrypto transferObject) throws Exception ;
    public abstract void update(List transferObjectList) throws Exception;
}
