/*
 * Reads and writes rows of T_SEC_CHAVE_COMPONENTE through JDBC, mapping DTH_GERACAO,
 * TXT_CHAVE_PRIVADA and TXT_CHAVE_PUBLICA to a TOComponentCrypto's generation date, private key
 * and public key. Every operation borrows a connection from the pool chosen by getConnectionPool
 * and runs a prepared statement. In a finally block it closes what it opened and frees the
 * connection. The generation timestamp serves as the row key for lookup, update and delete. Null
 * fields are bound as SQL NULL, and debug logging masks the private key while printing the other
 * values.
 */
package br.com.torririo.caf.security.auth.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.auth.impl.TOComponentCrypto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class TOComponentCryptoDAOCacheImpl
       extends TOComponentCryptoDAO
{
   private static final String CLASS_NAME = "TOComponentCryptoDAOCacheImpl";

   private static Logger _logger = Logger.getLogger( TOComponentCryptoDAOCacheImpl.class.getName() );


   /**
    * Public no-argument constructor that the reflective factory in the base class calls through
    * newInstance.
    */
   public TOComponentCryptoDAOCacheImpl(){ }

   /**
    Seleciona todos os registros de chaves de componente.
    @return java.util.List - Um objeto lista.
   */
   public List findAll() throws Exception
   {
      if( _logger.isDebugEnabled() )  { _logger.debug( "findAll() - Inicio" ); }

      // Taken before the try block, so if the pool fails to hand out a connection there is nothing
      // to release.
      Connection conn = getConnectionPool().getConnection();

      PreparedStatement stmt = null;
      // Starts empty and is returned even when the table has no rows, so callers get an empty list
      // rather than null.
      List result = new ArrayList();

      ResultSet rset = null;

      try
      {
         // The query has no ORDER BY, so the order of the returned records is whatever the
         // database yields.
         String query = "SELECT T_SEC_CHAVE_COMPONENTE.DTH_GERACAO, T_SEC_CHAVE_COMPONENTE.TXT_CHAVE_PRIVADA, T_SEC_CHAVE_COMPONENTE.TXT_CHAVE_PUBLICA FROM T_SEC_CHAVE_COMPONENTE T_SEC_CHAVE_COMPONENTE";

         if( _logger.isDebugEnabled() ) { _logger.debug("query = " + query); }

         stmt = conn.prepareStatement( query );

         // Only executeQuery is timed for the debug log, not the loop that reads the rows.
         long initTime = System.currentTimeMillis();
         rset = stmt.executeQuery();
         long endTime = System.currentTimeMillis();

         if( _logger.isDebugEnabled() ) { _logger.debug("Operacao executada em " + (endTime - initTime) + " ms"); }

         TOComponentCrypto tOComponentCrypto = null;

         while( rset.next() )
         {
            tOComponentCrypto = new TOComponentCrypto();

            String str = null;

            // Columns are read by position, matching the SELECT list: 1 is the date, 2 the private
            // key, 3 the public key. A NULL column reads back as null.
            tOComponentCrypto.setLastDateGenerated( rset.getTimestamp( 1 ) );
            tOComponentCrypto.setPrivateKey( rset.getString( 2 ) );
            tOComponentCrypto.setPublicKey( rset.getString( 3 ) );
            result.add( tOComponentCrypto );
         }


      }
      finally
      {
         if( rset != null ) { rset.close(); }
         if ( stmt != null ) { stmt.close(); }
         // getConnectionPool is resolved again here, so the data source id must stay the same
         // between getting and freeing the connection, or it would be handed to a different pool.
         getConnectionPool().freeConnection( conn );
      }

      if( _logger.isDebugEnabled() ) { _logger.debug( result.size() + " registros retornados." ); }

      if( _logger.isDebugEnabled() )  { _logger.debug( "findAll() - Fim" ); }

      return result;
   }


   /**
    Seleciona o registro de chaves pela data de geracao.
    @param lastDateGenerated Chave primária (java.util.Date)
    @return br.com.torririo.caf.security.auth.impl.TOComponentCrypto - Objeto com os dados do registro, ou null.
   */
   public TOComponentCrypto findByKey(Date lastDateGenerated) throws Exception
   {
      if( _logger.isDebugEnabled()) { _logger.debug("findByKey() - In?cio" ); }

      Connection conn = getConnectionPool().getConnection();
      PreparedStatement stmt = null;
      TOComponentCrypto tOComponentCrypto = null;
      ResultSet rset = null;

      try
      {
         String query = "SELECT T_SEC_CHAVE_COMPONENTE.DTH_GERACAO, T_SEC_CHAVE_COMPONENTE.TXT_CHAVE_PRIVADA, T_SEC_CHAVE_COMPONENTE.TXT_CHAVE_PUBLICA FROM T_SEC_CHAVE_COMPONENTE T_SEC_CHAVE_COMPONENTE WHERE T_SEC_CHAVE_COMPONENTE.DTH_GERACAO = ?";

         if( _logger.isDebugEnabled()) { _logger.debug("query = " + query); }

         stmt = conn.prepareStatement( query );

         // A null date binds SQL NULL. Under standard SQL, DTH_GERACAO = NULL is never true, so
         // that call finds no row and returns null.
         if( lastDateGenerated != null )
         {
            // The Timestamp is built from the date's epoch milliseconds, so the bound value keeps
            // the millisecond part of the Date.
            stmt.setTimestamp( 1, new Timestamp(lastDateGenerated.getTime()) );
            if( _logger.isDebugEnabled()) { _logger.debug("Parametro 1 = '" + lastDateGenerated + "'"); }
         }
         else
         {
            stmt.setNull( 1, Types.TIMESTAMP );
            if( _logger.isDebugEnabled()) { _logger.debug("Parametro 1 = 'NULL'"); }
         }

         long initTime = System.currentTimeMillis();
         rset = stmt.executeQuery();
         long endTime = System.currentTimeMillis();

         if( _logger.isDebugEnabled()) { _logger.debug("Operacao executada em " + (endTime - initTime) + " ms"); }

         // Reads at most one row. If several rows share the timestamp, only the first returned is
         // used; with no row the method returns null.
         if( rset.next() )
         {
            tOComponentCrypto = new TOComponentCrypto();

            String str = null;

            tOComponentCrypto.setLastDateGenerated( rset.getTimestamp( 1 ) );
            tOComponentCrypto.setPrivateKey( rset.getString( 2 ) );
            tOComponentCrypto.setPublicKey( rset.getString( 3 ) );

         }
      }
      finally
      {
         if( rset != null ) { rset.close(); }
         if ( stmt != null ) { stmt.close(); }
         getConnectionPool().freeConnection( conn );
      }

      if( _logger.isDebugEnabled() ) { _logger.debug("findByKey() - Fim" ); }

      return tOComponentCrypto;
   }


   /**
    Apaga um objeto
    @param transferObject TOComponentCrypto
    @return void
   */
   public void delete(TOComponentCrypto transferObject) throws Exception
      {
      if( _logger.isDebugEnabled() )  { _logger.debug( "delete() - Inicio" ); }

      Connection conn = getConnectionPool().getConnection();

      PreparedStatement stmt = null;

      try
      {
         // Deletes every row whose timestamp equals the object's. The affected count is not
         // checked, so a missing row is not an error.
         String statement = "DELETE FROM T_SEC_CHAVE_COMPONENTE T_SEC_CHAVE_COMPONENTE WHERE T_SEC_CHAVE_COMPONENTE.DTH_GERACAO = ?";

         if( _logger.isDebugEnabled() ) { _logger.debug("delete statement = " + statement); }

         stmt = conn.prepareStatement( statement );

         // A null transferObject throws NullPointerException here, after the statement is
         // prepared; the finally block still closes it and frees the connection.
         if( ! transferObject.isLastDateGeneratedNull() )
         {

            stmt.setTimestamp( 1, new java.sql.Timestamp(transferObject.getLastDateGenerated().getTime()) );
            if( _logger.isDebugEnabled() ) { _logger.debug("Parametro 1 = '" + transferObject.getLastDateGenerated() + "'");}
         }
         else
         {
            stmt.setNull( 1, Types.TIMESTAMP );
            if( _logger.isDebugEnabled() ) { _logger.debug("Parametro 1 = 'NULL'"); }
         }

         long initTime = System.currentTimeMillis();
         stmt.executeUpdate();
         long endTime = System.currentTimeMillis();

         if( _logger.isDebugEnabled() ) { _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");}
      }
      finally
      {
         if ( stmt != null ) { stmt.close(); }
         getConnectionPool().freeConnection( conn );
      }

      if( _logger.isDebugEnabled() )  { _logger.debug( "delete() - Fim" ); }
   }


   /**
    Apaga varios objetos
    @param transferObjectList java.util.List
    @return void
   */
   public void delete(List transferObjectList) throws Exception
      {
      if( _logger.isDebugEnabled() )  { _logger.debug( "delete() - Inicio" ); }

      Connection conn = getConnectionPool().getConnection();

      PreparedStatement stmt = null;


      // Prepared once and reused for every element; each pass rebinds parameter 1 before
      // executing.
      String statement = "DELETE FROM T_SEC_CHAVE_COMPONENTE T_SEC_CHAVE_COMPONENTE WHERE T_SEC_CHAVE_COMPONENTE.DTH_GERACAO = ?";

      if( _logger.isDebugEnabled() ) { _logger.debug("delete statement = " + statement);}

      try
      {
         stmt = conn.prepareStatement( statement );

         Iterator transferObjectIterator = transferObjectList.iterator();

         // Each element runs its own executeUpdate. A failure ends the loop and propagates after
         // cleanup, and rows already deleted by earlier passes are not restored by this code.
         while( transferObjectIterator.hasNext() )
         {
            // An element that is not a TOComponentCrypto throws ClassCastException here.
            TOComponentCrypto transferObject = (TOComponentCrypto)transferObjectIterator.next();

            if( ! transferObject.isLastDateGeneratedNull() )
            {

               stmt.setTimestamp( 1, new java.sql.Timestamp(transferObject.getLastDateGenerated().getTime()) );
               if( _logger.isDebugEnabled() ) { _logger.debug("Parametro 1 = '" + transferObject.getLastDateGenerated() + "'"); }
            }
            else
            {
               stmt.setNull( 1, Types.TIMESTAMP );
               if( _logger.isDebugEnabled() ) { _logger.debug("Parametro 1 = 'NULL'"); }
            }

            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();

            if( _logger.isDebugEnabled() ) { _logger.debug("Operacao executada em " + (endTime - initTime) + " ms"); }
         }


         // Logs the list size, not the rows actually removed. For example, three elements whose
         // timestamps match only one row still log 3.
         if( _logger.isDebugEnabled() ) { _logger.debug( transferObjectList.size() + " registros apagados." ); }
      }
      finally
      {
         if( stmt != null ) { stmt.close(); }
         getConnectionPool().freeConnection( conn );
      }

      if( _logger.isDebugEnabled() )  { _logger.debug( "delete() - Fim" ); }
   }


   /**
    Atualiza um objeto
    @param transferObject TOComponentCrypto
    @return void
   */
   public void update(TOComponentCrypto transferObject) throws Exception
      {
      if( _logger.isDebugEnabled() )  { _logger.debug( "update() - Inicio" ); }

      Connection conn = getConnectionPool().getConnection();

      PreparedStatement stmt = null;

      try
      {
         // Parameter order differs from create: the keys are at 1 and 2 and the timestamp at 3.
         // Rows are matched by timestamp, so the date itself cannot be changed through this
         // method.
         String statement = "UPDATE T_SEC_CHAVE_COMPONENTE SET TXT_CHAVE_PRIVADA = ?, TXT_CHAVE_PUBLICA = ? WHERE DTH_GERACAO = ?";

         if( _logger.isDebugEnabled() )  { _logger.debug("update statement = " + statement); }

         stmt = conn.prepareStatement( statement );

         // isPrivateKeyNull decides between binding the string and binding SQL NULL, so a key
         // cleared on the object also clears the column.
         if( ! transferObject.isPrivateKeyNull() )
         {
            stmt.setString( 1, transferObject.getPrivateKey() );
            // The private key value is not written to the log; only a mask is printed.
            if( _logger.isDebugEnabled() ) { _logger.debug("Parametro 1 = '***'"); }
         }
         else
         {
            stmt.setNull( 1, Types.VARCHAR );
            if( _logger.isDebugEnabled() ) { _logger.debug("Parametro 1 = 'NULL'"); }
         }

         if( ! transferObject.isPublicKeyNull() )
         {
            stmt.setString( 2, transferObject.getPublicKey() );
            // Unlike the private key, the public key is logged in full at debug level.
            if( _logger.isDebugEnabled() ) { _logger.debug("Parametro 2 = '" + transferObject.getPublicKey() + "'"); }
         }
         else
         {
            stmt.setNull( 2, Types.VARCHAR );
            if( _logger.isDebugEnabled() ) { _logger.debug("Parametro 2 = 'NULL'"); }
         }

         if( ! transferObject.isLastDateGeneratedNull() )
         {
            stmt.setTimestamp( 3, new Timestamp(transferObject.getLastDateGenerated().getTime()) );
            if( _logger.isDebugEnabled() ) { _logger.debug("Parametro 3 = '" + transferObject.getLastDateGenerated() + "'"); }
         }
         else
         {
            stmt.setNull( 3, Types.TIMESTAMP );
            if( _logger.isDebugEnabled() ) { _logger.debug("Parametro 3 = 'NULL'"); }
         }

         long initTime = System.currentTimeMillis();
         // The update count is ignored, so an object whose timestamp matches no row changes
         // nothing and raises no error.
         stmt.executeUpdate();
         long endTime = System.currentTimeMillis() ;

         if( _logger.isDebugEnabled() ) { _logger.debug("Operacao executada em " + (endTime -initTime) + " ms"); }


      }
      finally
      {
         if( stmt != null ) { stmt.close(); }
         getConnectionPool().freeConnection( conn );
      }

      if( _logger.isDebugEnabled() )  { _logger.debug( "update() - Fim" ); }
   }


   /**
    Atualiza varios objetos
    @param transferObjectList java.util.List
    @return void
   */
   public void update(List transferObjectList) throws Exception
      {
      if( _logger.isDebugEnabled() )  { _logger.debug( "update() - Inicio" ); }

      // All elements share this one connection and one prepared statement for the whole loop.
      Connection conn = getConnectionPool().getConnection();

      PreparedStatement stmt = null;


      String statement = "UPDATE T_SEC_CHAVE_COMPONENTE T_SEC_CHAVE_COMPONENTE SET TXT_CHAVE_PRIVADA = ?, TXT_CHAVE_PUBLICA = ? WHERE T_SEC_CHAVE_COMPONENTE.DTH_GERACAO = ?";

      try
      {
         if( _logger.isDebugEnabled() ) { _logger.debug("update statement = " + statement);  }

         stmt = conn.prepareStatement( statement );

         Iterator transferObjectIterator = transferObjectList.iterator();

         while( transferObjectIterator.hasNext() )
         {
            // Every pass sets all three parameters, either to a value or to NULL, so no binding is
            // carried over from the previous element.
            TOComponentCrypto transferObject = (TOComponentCrypto)transferObjectIterator.next();

            if( ! transferObject.isPrivateKeyNull() )
            {
               stmt.setString( 1, transferObject.getPrivateKey() );

               if( _logger.isDebugEnabled() ) { _logger.debug("Parametro 1 = '***'"); }
            }
            else
            {
               stmt.setNull( 1, Types.VARCHAR );
               if( _logger.isDebugEnabled() ) { _logger.debug("Parametro 1 = 'NULL'"); }
            }

            if( ! transferObject.isPublicKeyNull() )
            {
               stmt.setString( 2, transferObject.getPublicKey() );

               if( _logger.isDebugEnabled() ) { _logger.debug("Parametro 2 = '" + transferObject.getPublicKey() + "'"); }
            }
            else
            {
               stmt.setNull( 2, Types.VARCHAR );
               if( _logger.isDebugEnabled() ) { _logger.debug("Parametro 2 = 'NULL'"); }
            }

            if( ! transferObject.isLastDateGeneratedNull() )
            {
               stmt.setTimestamp( 3, new Timestamp(transferObject.getLastDateGenerated().getTime()) );

               if( _logger.isDebugEnabled() ) { _logger.debug("Parametro 3 = '" + transferObject.getLastDateGenerated() + "'"); }
            }
            else
            {
               stmt.setNull( 3, Types.TIMESTAMP );
               if( _logger.isDebugEnabled() ) { _logger.debug("Parametro 3 = 'NULL'"); }
            }

            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis() ;

            if( _logger.isDebugEnabled() ) { _logger.debug("Operacao executada em " + (endTime -initTime) + " ms"); }
         }

         // Logs the list size, not the sum of update counts.
         if( _logger.isDebugEnabled() ) { _logger.debug( transferObjectList.size() + " registros atualizados." );  }
      }
      finally
      {
         if( stmt != null ) { stmt.close(); }
         getConnectionPool().freeConnection( conn );
      }

      if( _logger.isDebugEnabled() )  { _logger.debug( "update() - Fim" ); }
   }


   /**
    Cria um objeto
    @param transferObject TOComponentCrypto
    @return void
   */
   public void create(TOComponentCrypto transferObject) throws Exception
      {
      if( _logger.isDebugEnabled() )  { _logger.debug( "create() - Inicio" ); }

      Connection conn = getConnectionPool().getConnection();
      PreparedStatement stmt = null;

      try
      {
         // The insert order is date, private key, public key, matching the parameter indexes
         // below. Whether a duplicate timestamp is rejected depends on the table's constraints;
         // any SQLException that results propagates after cleanup.
         String statement = "INSERT INTO T_SEC_CHAVE_COMPONENTE(DTH_GERACAO, TXT_CHAVE_PRIVADA, TXT_CHAVE_PUBLICA) VALUES (?, ?, ? )";

         if( _logger.isDebugEnabled() ) { _logger.debug("statement = " + statement); }

         stmt = conn.prepareStatement( statement );

         // A null generation date is inserted as SQL NULL, which gives a row that findByKey,
         // update and delete cannot match by equality.
         if( ! transferObject.isLastDateGeneratedNull() )
         {
            stmt.setTimestamp( 1, new java.sql.Timestamp(transferObject.getLastDateGenerated().getTime()) );
            if( _logger.isDebugEnabled() ) { _logger.debug("Parametro 1 = '" + transferObject.getLastDateGenerated() + "'");}

         }
         else
         {
            stmt.setNull( 1, Types.TIMESTAMP );
            if( _logger.isDebugEnabled() ) { _logger.debug("Parametro 1 = 'NULL'"); }
         }

         if( ! transferObject.isPrivateKeyNull() )
         {
            stmt.setString( 2, transferObject.getPrivateKey() );
            if( _logger.isDebugEnabled() ) {   _logger.debug("Parametro 2 = '***'");}


         }
         else
         {
            stmt.setNull( 2, Types.VARCHAR );
            if( _logger.isDebugEnabled() ) { _logger.debug("Parametro 2 = 'NULL'");  }
         }

         if( ! transferObject.isPublicKeyNull() )
         {
            stmt.setString( 3, transferObject.getPublicKey() );
            if( _logger.isDebugEnabled() ) { _logger.debug("Parametro 3 = '" + transferObject.getPublicKey() + "'"); }


         }
         else
         {
            stmt.setNull( 3, Types.VARCHAR );
            if( _logger.isDebugEnabled() ) { _logger.debug("Parametro 3 = 'NULL'"); }
         }

         long initTime = System.currentTimeMillis();
         stmt.executeUpdate();
         long endTime = System.currentTimeMillis();

         if( _logger.isDebugEnabled() ) { _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");}
      }
      finally
      {
         if ( stmt != null ) { stmt.close(); }
         getConnectionPool().freeConnection( conn );
      }

      if( _logger.isDebugEnabled() ) {  _logger.debug( "create() - Final" );   }
   }


   /**
    Cria varios objetos
    @param transferObjectList java.util.List
    @return void
   */
   public void create(List transferObjectList) throws Exception
      {
         if( _logger.isDebugEnabled() ) { _logger.debug( "create() - Inicio" );}

         Connection conn = getConnectionPool().getConnection();
         PreparedStatement stmt = null;

         String statement = "INSERT INTO T_SEC_CHAVE_COMPONENTE(DTH_GERACAO, TXT_CHAVE_PRIVADA, TXT_CHAVE_PUBLICA) VALUES (?, ?, ? )";

         try
         {
            if( _logger.isDebugEnabled() ) { _logger.debug("statement = " + statement); }

            stmt = conn.prepareStatement( statement );

            // An empty list still prepares the statement, inserts nothing and logs 0 records
            // created.
            Iterator transferObjectIterator = transferObjectList.iterator();

            while( transferObjectIterator.hasNext() )
            {
               TOComponentCrypto transferObject = (TOComponentCrypto)transferObjectIterator.next();

               if( ! transferObject.isLastDateGeneratedNull() )
               {
                  // The statement is reused across elements, and parameter 1 is overwritten for
                  // each element before executeUpdate.
                  stmt.setTimestamp( 1, new java.sql.Timestamp(transferObject.getLastDateGenerated().getTime()) );

                  if( _logger.isDebugEnabled() ) { _logger.debug("Parametro 1 = '" + transferObject.getLastDateGenerated() + "'"); }
               }
               else
               {
                  stmt.setNull( 1, Types.TIMESTAMP );

                  if( _logger.isDebugEnabled() ) { _logger.debug("Parametro 1 = 'NULL'"); }
               }

               if( ! transferObject.isPrivateKeyNull() )
               {
                  stmt.setString( 2, transferObject.getPrivateKey() );

                  if( _logger.isDebugEnabled() ) { _logger.debug("Parametro 2 = '***'"); }
               }
               else
               {
                  stmt.setNull( 2, Types.VARCHAR );

                  if( _logger.isDebugEnabled() ) { _logger.debug("Parametro 2 = 'NULL'"); }
               }

               if( ! transferObject.isPublicKeyNull() )
               {
                  stmt.setString( 3, transferObject.getPublicKey() );

                  if( _logger.isDebugEnabled() ) { _logger.debug("Parametro 3 = '" + transferObject.getPublicKey() + "'"); }
               }
               else
               {
                  stmt.setNull( 3, Types.VARCHAR );

                  if( _logger.isDebugEnabled() ) { _logger.debug("Parametro 3 = 'NULL'"); }
               }

               long initTime = System.currentTimeMillis();
               stmt.executeUpdate();
               long endTime = System.currentTimeMillis();

               if( _logger.isDebugEnabled() ) { _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");}
            }


            if( _logger.isDebugEnabled() ) { _logger.debug( transferObjectList.size() + " registros criados."); }

         }
         finally
         {
            if ( stmt != null ) { stmt.close(); }
            getConnectionPool().freeConnection( conn );
         }

         if( _logger.isDebugEnabled() ) { _logger.debug( "create() - Final"); }
      }


   /**
    * Uses the named pool when a data source id is set; for example, "ds1" gives
    * ConnectionPool.getInstance("ds1"). With a null id it uses the default pool. Every method
    * calls this both to get and to free its connection.
    */
   protected ConnectionPool getConnectionPool()
   {
      if( getDataSourceId() != null )
      {
         return ConnectionPool.getInstance( getDataSourceId() );
      }

      ConnectionPool pool = ConnectionPool.getInstance();
      return pool;
   }


   /**
    * Binds sequenceName into a query that calls SeqID, adds 10 and reads from Dual, then returns
    * the first column of the first row. It uses and frees its own pooled connection.
    */
   protected int generateKey(String sequenceName)
      throws SQLException
   {
      Connection conn = getConnectionPool().getConnection();

      PreparedStatement stmt = null;
      PreparedStatement updStmt = null;
      ResultSet rset = null;

      // Stays -1 only when the query returns no row.
      int result = -1;

      try
      {
         stmt = conn.prepareStatement("SELECT SeqID(?)+10 FROM Dual");
         stmt.setString( 1, sequenceName );

         rset = stmt.executeQuery();

         if( rset.next() )
         {
            result = rset.getInt(1);
         }
      }
      finally
      {
         if( rset != null ) { rset.close(); }
         if( stmt != null ) { stmt.close(); }
         if( updStmt != null ) { updStmt.close(); }
         getConnectionPool().freeConnection( conn );
      }

      return result;
   }

}
