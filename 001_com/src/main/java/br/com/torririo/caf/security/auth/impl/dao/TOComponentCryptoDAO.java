/*
 * Abstract data-access type for TOComponentCrypto records, combined with a static factory that
 * picks the implementation class by key. The static block registers five keys and sets a default
 * key. getInstance looks up the class name, instantiates it through reflection and assigns the
 * data source id. The static map and default key are shared by all callers. A new key must go
 * through registerNewImplementation before registerDefaultInstance will accept it.
 */
package br.com.torririo.caf.security.auth.impl.dao;

import br.com.torririo.caf.security.auth.impl.TOComponentCrypto;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TOComponentCryptoDAO
{
   private static final String CLASS_NAME = "TOComponentCryptoDAO";


   /**
    * Maps each factory key to the fully qualified name of its implementation class.
    */
   private static Map _implMap = new HashMap();
   private static String _defaultImpl;


   static
   {
      _implMap.put("oracle", "br.com.torririo.caf.security.auth.impl.dao.TOComponentCryptoDAOOracleImpl" );
      _implMap.put("db2", "br.com.torririo.caf.security.auth.impl.dao.TOComponentCryptoDAODB2Impl" );
      _implMap.put("sqlserver", "br.com.torririo.caf.security.auth.impl.dao.TOComponentCryptoDAOSqlServerImpl" );
      _implMap.put("postgresql", "br.com.torririo.caf.security.auth.impl.dao.TOComponentCryptoDAOPostgreSQLImpl" );
      _implMap.put("cache", "br.com.torririo.caf.security.auth.impl.dao.TOComponentCryptoDAOCacheImpl" );

      _defaultImpl = "oracle";
   }


   /**
    * Only accepts a key already in the map; otherwise it throws and leaves the default unchanged.
    */
   public static void registerDefaultInstance( String key )
   {
      if( _implMap.get( key ) == null )
      {
         throw new RuntimeException("Nao existe classe registrada com uma chave '" + key + "'");
      }

      _defaultImpl = key;
   }


   /**
    * Replaces any entry with the same key; the class name is not checked until getInstance loads
    * it.
    */
   public static void registerNewImplementation( String key, String className)
   {
      _implMap.put( key, className );
   }


   /**
    * Creates a new object on every call. For example, key "cache" with "ds1" yields a
    * TOComponentCryptoDAOCacheImpl whose data source id is "ds1". Each reflection failure is
    * rethrown as a RuntimeException that names the class.
    */
   public static TOComponentCryptoDAO getInstance(String key, String datasourceId)
   {
      TOComponentCryptoDAO instance = null;

      String className = (String)_implMap.get( key );

      if( className == null )
      {
         throw new RuntimeException("Nao existe classe registrada com uma chave '" + key + "'");
      }

      try
      {
         Class clazz = Class.forName( className );
         instance = (TOComponentCryptoDAO)clazz.newInstance();

         instance.setDataSourceId( datasourceId );

         return instance;
      }
      catch( ClassCastException exc)
      {
         throw new RuntimeException("A classe " + className + " nao eh filha da classe " + "br.com.torririo.caf.security.auth.impl.dao.TOComponentCryptoDAO");
      }
      catch( ClassNotFoundException exc )
      {
         throw new RuntimeException("Nao foi possivel encontrar a classe " + className + " no seu CLASSPATH");
      }
      catch( Exception exc)
      {
         throw new RuntimeException("Erro ao tentar instanciar a classe " + className);
      }
   }


   /**
    * Leaves the data source id null, which the shown implementation maps to the default pool.
    */
   public static TOComponentCryptoDAO getInstance()
   {
      return getInstance( _defaultImpl, null );
   }


   public static TOComponentCryptoDAO getInstance(String datasourceId)
   {
      TOComponentCryptoDAO dao = getInstance( _defaultImpl, datasourceId );
      return dao;
   }


   private String _datasourceId;


   public String getDataSourceId()
   {
      return _datasourceId;
   }


   public void setDataSourceId(String datasourceId)
   {
      _datasourceId = datasourceId;
   }


   public abstract List findAll() throws Exception;


   public abstract TOComponentCrypto findByKey
   (
            Date lastDateGenerated
   )
   throws Exception;


   public abstract void delete(TOComponentCrypto transferObject) throws Exception;


   public abstract void delete(List transferObjectList) throws Exception;


   public abstract void create(TOComponentCrypto transferObject) throws Exception;


   public abstract void create(List transferObjectList) throws Exception;


   public abstract void update(TOComponentCrypto transferObject) throws Exception;


   public abstract void update(List transferObjectList) throws Exception;

}
