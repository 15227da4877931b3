/*
 * Reads, inserts and deletes the rows of T_SEC_USUARIO_DOMINIO, each of which links a login
 * (COD_LOGIN) to a domain id (COD_DOMINIO), and maps them to and from TOUserDomain objects. Every
 * method follows the same pattern: it takes a connection from the pool chosen by
 * getConnectionPool, prepares a statement, binds parameters, executes it and logs the elapsed
 * time, then closes the statement and hands the connection back in a finally block. Read methods
 * copy column 1 into the login and column 2 into the domain id. The batch create and delete
 * methods reuse one prepared statement for the whole list and run one update per element.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOUserDomain;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *         <p>
 *         Classe TOUserDomainDAO (Data Access Object)
 */
public class TOUserDomainDAOCacheImpl extends TOUserDomainDAO {


   private static final String CLASS_NAME = "TOUserDomainDAOCacheImpl";

   /**
    * Logger genérico.
    */
   private static Logger _logger = Logger.getLogger(TOUserDomainDAOCacheImpl.class.getName());


   /**
    * Retorna o List com os objetos encontrados.
    *
    * @return List com os objetos encontrados.
    * @throws Exception Exceção genérica.
    */
   @Override
   public List findAll() throws Exception {
      if (_logger.isDebugEnabled()) {
        _logger.debug("findAll() - Inicio");
      }
      // The connection is taken before the try so that the finally block can always return it to
      // the pool; the pool is resolved again there, so getDataSourceId must give the same answer
      // on both calls.
      Connection conn = getConnectionPool().getConnection();
      PreparedStatement stmt = null;
      List result = new ArrayList();
      ResultSet rset = null;
      try {
         //  1   2
         String query = "SELECT usuarioDominio.COD_LOGIN, "
                      + "usuarioDominio.COD_DOMINIO "
                      + "FROM T_SEC_USUARIO_DOMINIO usuarioDominio";
         if (_logger.isDebugEnabled()) {
           _logger.debug("query = " + query);
         }
         stmt = conn.prepareStatement(query);

         // Only the executeQuery call is timed; statement preparation and reading the rows are not
         // included in the logged milliseconds.
         long initTime = System.currentTimeMillis();
         rset = stmt.executeQuery();
         long endTime = System.currentTimeMillis();
         if (_logger.isDebugEnabled()) {
           _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
         }

         TOUserDomain tOUserDomain = null;
         // Each row becomes a new TOUserDomain, so the list keeps the database order and holds one
         // element per row; an empty table gives an empty list, never null.
         while (rset.next()) {
            tOUserDomain = new TOUserDomain();

            String value = null;

            value = rset.getString(1);
            tOUserDomain.setLogin(value);
            value = null;

            // getInt returns 0 for an SQL NULL, so checking getObject first leaves the domain id
            // unset on the object instead of turning a missing value into domain 0.
            if (null != rset.getObject(2)) {
               tOUserDomain.setIdDomain(rset.getInt(2));
            }

            result.add(tOUserDomain);
         }
      } finally {
         // The result set is closed before its statement, and both are closed before the
         // connection goes back to the pool, which keeps the JDBC ownership order.
         if (rset != null) {
            rset.close();
         }
         if (stmt != null) {
            stmt.close();
         }
         getConnectionPool().freeConnection(conn);
      }
      if (_logger.isDebugEnabled()) {
        _logger.debug(result.size() + " registros retornados.");
      }
      if (_logger.isDebugEnabled()) {
        _logger.debug("findAll() - Fim");
      }
      return result;
   }

   /**
    * Returna o objeto encontrado.
    * @param login
    * @param idDomain
    * @return Objeto encontrado.
    * @throws Exception Exceção genérica.
    */
   @Override
   public TOUserDomain findByKey(String login, int idDomain)
                                     throws Exception {
      if (_logger.isDebugEnabled()) {
        _logger.debug("findByKey() - In?cio");
      }
      // Looks up a single link by its two key columns, login and domain id.
      Connection conn = getConnectionPool().getConnection();
      PreparedStatement stmt = null;
      TOUserDomain tOUserDomain = null;
      ResultSet rset = null;
      try {
         //  1   2
         String query = "SELECT usuarioDominio.COD_LOGIN, "
                      + "usuarioDominio.COD_DOMINIO "
                      + "FROM T_SEC_USUARIO_DOMINIO usuarioDominio "
                      + "WHERE usuarioDominio.COD_LOGIN = ? "
                      + "AND usuarioDominio.COD_DOMINIO = ?";
         if (_logger.isDebugEnabled()) {
           _logger.debug("query = " + query);
         }
         stmt = conn.prepareStatement(query);

         // A null login is bound as a typed VARCHAR NULL; under SQL rules "COD_LOGIN = NULL" is
         // never true, so such a call matches no row and returns null.
         if (login != null) {
            stmt.setString(1, login);
            if (_logger.isDebugEnabled()) {
              _logger.debug("Parametro 1 = '" + login + "'");
            }
         } else {
            stmt.setNull(1, Types.VARCHAR);
            if (_logger.isDebugEnabled()) {
              _logger.debug("Parametro 1 = 'NULL'");
            }
         }
         // The domain id is a primitive int, so it is always bound as a value and can never be
         // NULL here.
         stmt.setInt(2, idDomain);
         if (_logger.isDebugEnabled()) {
           _logger.debug("Parametro 2 = '" + idDomain + "'");
         }

         long initTime = System.currentTimeMillis();
         rset = stmt.executeQuery();
         long endTime = System.currentTimeMillis();
         if (_logger.isDebugEnabled()) {
           _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
         }

         // Only the first row is read; since both key columns are in the WHERE clause, at most one
         // row is expected.
         if (rset.next()) {
            tOUserDomain = new TOUserDomain();

            String value = null;

            value = rset.getString(1);
            tOUserDomain.setLogin(value);
            value = null;

            if (null != rset.getObject(2)) {
               tOUserDomain.setIdDomain(rset.getInt(2));
            }
         }
      } finally {
         if (rset != null) {
            rset.close();
         }
         if (stmt != null) {
            stmt.close();
         }
         getConnectionPool().freeConnection(conn);
      }
      if (_logger.isDebugEnabled()) {
        _logger.debug("findByKey() - Fim");
      }
      // Null here means no row matched; callers must check for it before using the object.
      return tOUserDomain;
   }

   /**
    * Retorna o List com os objetos encontrados.
    *
    * @param listaIdsDomains
    * @return List com os objetos encontrados.
    * @throws Exception Exceção genérica.
    */
   @Override
   public List findUsersByDomains(String listaIdsDomains)
                                 throws Exception {
      if (_logger.isDebugEnabled()) {
        _logger.debug("findUsersByDomains() - Inicio");
      }
      // Returns every link whose domain id appears in a comma-separated list of numeric ids.
      Connection conn = getConnectionPool().getConnection();
      PreparedStatement stmt = null;
      ArrayList result = new ArrayList();
      ResultSet rset = null;
      try {
         // "3, 7" splits into ["3", " 7"], and a null list gives an empty array; an empty string
         // splits into one empty element, which fails later in parseInt.
         String[] idsDomains = (listaIdsDomains == null) ? new String[0] : listaIdsDomains.split(",");
         StringBuilder placeholders = new StringBuilder();
         // One "?" is emitted per id with ", " between them, so "3, 7" builds "?, ?" and the query
         // ends with IN (?, ?).
         for (int i = 0; i < idsDomains.length; i++) {
            if (i > 0) {
               placeholders.append(", ");
            }
            placeholders.append("?");
         }
         // With no ids the clause becomes IN (NULL), which is still valid SQL but matches no row,
         // so the method returns an empty list instead of failing on an empty IN ().
         if (idsDomains.length == 0) {
            placeholders.append("NULL");
         }
         //    1   2
         String query = "SELECT usuarioDominio.COD_LOGIN, "
                      + "usuarioDominio.COD_DOMINIO "
                      + "FROM T_SEC_USUARIO_DOMINIO usuarioDominio "
                      + "WHERE COD_DOMINIO IN (" + placeholders + ")";
         if (_logger.isDebugEnabled()) {
           _logger.debug("query = " + query);
         }
         stmt = conn.prepareStatement(query);

         for (int i = 0; i < idsDomains.length; i++) {
            // Each piece is trimmed and parsed as an int before it is bound at position i + 1; a
            // non-numeric piece throws NumberFormatException before the query runs, and the
            // finally block still frees the connection.
            int idDomain = Integer.parseInt(idsDomains[i].trim());
            stmt.setInt(i + 1, idDomain);
            if (_logger.isDebugEnabled()) {
              _logger.debug("Parametro " + (i + 1) + " = '" + idDomain + "'");
            }
         }

         long initTime = System.currentTimeMillis();
         rset = stmt.executeQuery();
         long endTime = System.currentTimeMillis();
         if (_logger.isDebugEnabled()) {
           _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
         }

         TOUserDomain tOUserDomain = null;
         while (rset.next()) {
            tOUserDomain = new TOUserDomain();

            String value = null;

            value = rset.getString(1);
            tOUserDomain.setLogin(value);
            value = null;

            if (null != rset.getObject(2)) {
               tOUserDomain.setIdDomain(rset.getInt(2));
            }

            // The list holds one TOUserDomain per matching row; a login linked to several of the
            // requested domains shows up once for each of them.
            result.add(tOUserDomain);
         }
      } finally {
         if (rset != null) {
            rset.close();
         }
         if (stmt != null) {
            stmt.close();
         }
         getConnectionPool().freeConnection(conn);
      }
      if (_logger.isDebugEnabled()) {
        _logger.debug(result.size() + " registros retornados.");
      }
      if (_logger.isDebugEnabled()) {
        _logger.debug("findUsersByDomains() - Fim");
      }
      return result;
   }

   /**
    * Apaga um objeto no BD.
    *
    *  @param transferObject a ser apagado
    */
   @Override
   public void delete(TOUserDomain transferObject)
                             throws Exception {
      if (_logger.isDebugEnabled()) {
        _logger.debug("delete() - Inicio");
      }
      // Deletes the one link identified by the object's login and domain id.
      Connection conn = getConnectionPool().getConnection();
      PreparedStatement stmt = null;
      try {
         String statement = "DELETE FROM T_SEC_USUARIO_DOMINIO usuarioDominio "
                          + "WHERE usuarioDominio.COD_LOGIN = ? "
                          + "AND usuarioDominio.COD_DOMINIO = ?";
         if (_logger.isDebugEnabled()) {
           _logger.debug("delete statement = " + statement);
         }
         stmt = conn.prepareStatement(statement);

         // Bindings rely on the object's own null flags; a null login or domain id is bound as a
         // typed NULL, and since "= NULL" is never true, nothing is deleted.
         if (! transferObject.isLoginNull()) {
            stmt.setString(1, transferObject.getLogin());
            if (_logger.isDebugEnabled()) {
              _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
            }
         } else {
            stmt.setNull(1, Types.VARCHAR);
            if (_logger.isDebugEnabled()) {
              _logger.debug("Parametro 1 = 'NULL'");
            }
         }
         if (! transferObject.isIdDomainNull()) {
            stmt.setInt(2, transferObject.getIdDomain().intValue());
            if (_logger.isDebugEnabled()) {
              _logger.debug("Parametro 2 = '" + transferObject.getIdDomain().intValue() + "'");
            }
         } else {
            stmt.setNull(2, Types.INTEGER);
            if (_logger.isDebugEnabled()) {
              _logger.debug("Parametro 2 = 'NULL'");
            }
         }

         long initTime = System.currentTimeMillis();
         // The count of affected rows is not checked, so deleting a link that does not exist
         // finishes without an error.
         stmt.executeUpdate();
         long endTime = System.currentTimeMillis();
         if (_logger.isDebugEnabled()) {
           _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
         }
      } finally {
         if (stmt != null) {
            stmt.close();
         }
         getConnectionPool().freeConnection(conn);
      }
      if (_logger.isDebugEnabled()) {
        _logger.debug("delete() - Fim");
      }
   }

   /**
    * Apaga objetos no BD.
    * @param login
    */
   @Override
   public void deleteByUser(String login)
                                 throws Exception {
      if (_logger.isDebugEnabled()) {
        _logger.debug("deleteByUser() - Inicio");
      }
      // Removes every domain link of the given login in one statement, whatever the domains are.
      Connection conn = getConnectionPool().getConnection();
      PreparedStatement stmt = null;
      try {
         String statement = "DELETE FROM T_SEC_USUARIO_DOMINIO usuarioDominio "
                          + "WHERE COD_LOGIN = ?";
         if (_logger.isDebugEnabled()) {
           _logger.debug("delete statement = " + statement);
         }
         stmt = conn.prepareStatement(statement);

         // A null login is bound as a VARCHAR NULL, which matches no row, so the call then deletes
         // nothing.
         if (login != null) {
            stmt.setString(1, login);
            if (_logger.isDebugEnabled()) {
              _logger.debug("Parametro 1 = '" + login + "'");
            }
         } else {
            stmt.setNull(1, Types.VARCHAR);
            if (_logger.isDebugEnabled()) {
              _logger.debug("Parametro 1 = 'NULL'");
            }
         }

         long initTime = System.currentTimeMillis();
         stmt.executeUpdate();
         long endTime = System.currentTimeMillis();
         if (_logger.isDebugEnabled()) {
           _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
         }
      } finally {
         if (stmt != null) {
            stmt.close();
         }
         getConnectionPool().freeConnection(conn);
      }
      if (_logger.isDebugEnabled()) {
        _logger.debug("deleteByUser() - Fim");
      }
   }
   
   
  /**
   * Apaga as associações cujo usuário não tenha nenhum perfil no dominio.
   */
  @Override
  public void deleteAssociationWithOutProfiles() throws Exception{
    
    if (_logger.isDebugEnabled()) {
      _logger.debug("deleteAssociationWithOutProfiles() - Inicio");
    }
    
    // Bulk cleanup that takes no parameters and acts on the whole table.
    Connection conn = getConnectionPool().getConnection();
    PreparedStatement stmt = null;
    
    try {
      
       // The correlated subquery gathers, for each row's own login, the domains where that login
       // has a row in t_sec_usuario_perfil_dominio; a row whose domain is not among them is
       // deleted. Under SQL NOT IN rules, a NULL cod_dominio returned by the subquery makes the
       // test unknown, and that row is kept.
       String statement = "DELETE FROM T_SEC_USUARIO_DOMINIO usuarioDominio "
                          + "WHERE cod_dominio not in ( select pd.cod_dominio from t_sec_usuario_perfil_dominio pd where pd.cod_login = usuarioDominio.cod_login )";
       
       if (_logger.isDebugEnabled()) {
         _logger.debug("delete statement = " + statement);
       }
       
       stmt = conn.prepareStatement(statement);

       long initTime = System.currentTimeMillis();
       stmt.executeUpdate();
       long endTime = System.currentTimeMillis();
       if (_logger.isDebugEnabled()) {
         _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
       }
       
    } finally {
      if (stmt != null) {
         stmt.close();
      }
      
      getConnectionPool().freeConnection(conn);
    }
    
    if (_logger.isDebugEnabled()) {
        _logger.debug("deleteAssociationWithOutProfiles() - Fim");
    }
    
  }
   
   
   

   /**
    * Apaga objetos no BD.
    *
    *  @param transferObjectList List com vários Transfer Objects a serem apagados.
    */
   @Override
   public void delete(List transferObjectList)
                             throws Exception {
      if (_logger.isDebugEnabled()) {
        _logger.debug("delete() - Inicio");
      }
      Connection conn = getConnectionPool().getConnection();
      PreparedStatement stmt = null;
      // The statement text is built outside the try because it does not depend on any element;
      // only the prepare and execute steps need the finally cleanup.
      String statement = "DELETE FROM T_SEC_USUARIO_DOMINIO usuarioDominio "
                       + "WHERE usuarioDominio.COD_LOGIN = ? "
                       + "AND usuarioDominio.COD_DOMINIO = ?";
      if (_logger.isDebugEnabled()) {
        _logger.debug("delete statement = " + statement);
      }
      try {
         // One prepared statement serves the whole list: each element overwrites parameters 1 and
         // 2 and then runs its own executeUpdate.
         stmt = conn.prepareStatement(statement);

         Iterator transferObjectIterator = transferObjectList.iterator();
         // Elements are cast to TOUserDomain, so a list holding any other type fails with
         // ClassCastException partway through. Rows deleted for earlier elements are not undone by
         // anything in this method.
         while (transferObjectIterator.hasNext()) {
            TOUserDomain transferObject = (TOUserDomain)transferObjectIterator.next();
            if (! transferObject.isLoginNull()) {
               stmt.setString(1, transferObject.getLogin());
               if (_logger.isDebugEnabled()) {
                 _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
               }
            } else {
               stmt.setNull(1, Types.VARCHAR);
               if (_logger.isDebugEnabled()) {
                 _logger.debug("Parametro 1 = 'NULL'");
               }
            }
            if (! transferObject.isIdDomainNull()) {
               stmt.setInt(2, transferObject.getIdDomain().intValue());
               if (_logger.isDebugEnabled()) {
                 _logger.debug("Parametro 2 = '" + transferObject.getIdDomain().intValue() + "'");
               }
            } else {
               stmt.setNull(2, Types.INTEGER);
               if (_logger.isDebugEnabled()) {
                 _logger.debug("Parametro 2 = 'NULL'");
               }
            }

            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) {
              _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
         }
         if (_logger.isDebugEnabled()) {
           // The logged number is the size of the list, not the number of rows actually removed;
           // elements that match nothing are still counted.
           _logger.debug(transferObjectList.size() + " registros apagados.");
         }
      } finally {
         if (stmt != null) {
            stmt.close();
         }
         getConnectionPool().freeConnection(conn);
      }
      if (_logger.isDebugEnabled()) {
        _logger.debug("delete() - Fim");
      }
   }

   /**
    * Cria o TO (Transfer Object) no BD.
    *
    *  @param transferObject a ser incluido
    */
   @Override
   public void create(TOUserDomain transferObject)
                           throws Exception {
      if (_logger.isDebugEnabled()) {
        _logger.debug("create() - Inicio");
      }
      // Inserts one link built from the object's login and domain id.
      Connection conn = getConnectionPool().getConnection();
      PreparedStatement stmt = null;

      try {
         // 1, 2
         String statement = "INSERT INTO T_SEC_USUARIO_DOMINIO(COD_LOGIN, COD_DOMINIO) VALUES (?, ?" + " )";
         if (_logger.isDebugEnabled()) {
           _logger.debug("statement = " + statement);
         }
         stmt = conn.prepareStatement(statement);

         if (! transferObject.isLoginNull()) {
            stmt.setString(1, transferObject.getLogin());
            if (_logger.isDebugEnabled()) {
              _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
            }
         } else {
            stmt.setNull(1, Types.VARCHAR);
            if (_logger.isDebugEnabled()) {
              _logger.debug("Parametro 1 = 'NULL'");
            }
         }
         // A domain id flagged as null is inserted as an SQL NULL; whether the table accepts that
         // depends on its constraints, and a refusal comes back as an SQLException.
         if (! transferObject.isIdDomainNull()) {
            stmt.setInt(2, transferObject.getIdDomain().intValue());
            if (_logger.isDebugEnabled()) {
              _logger.debug("Parametro 2 = '" + transferObject.getIdDomain().intValue() + "'");
            }
         } else {
            stmt.setNull(2, Types.INTEGER);
            if (_logger.isDebugEnabled()) {
              _logger.debug("Parametro 2 = 'NULL'");
            }
         }

         long initTime = System.currentTimeMillis();
         stmt.executeUpdate();
         long endTime = System.currentTimeMillis();
         if (_logger.isDebugEnabled()) {
           _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
         }

      } finally {
         if (stmt != null) {
            stmt.close();
         }
         getConnectionPool().freeConnection(conn);
      }
      if (_logger.isDebugEnabled()) {
        _logger.debug("create() - Final");
      }
   }

   /**
    * Cria objetos no BD.
    *
    *  @param transferObjectList List para os Transfer Objects que terão dados gravados.
    */
   @Override
   public void create(List transferObjectList)
                           throws Exception {
      if (_logger.isDebugEnabled()) {
        _logger.debug("create() - Inicio");
      }
      // Inserts each element of the list as its own row through one reused statement.
      Connection conn = getConnectionPool().getConnection();
      PreparedStatement stmt = null;
      String statement = "INSERT INTO T_SEC_USUARIO_DOMINIO(COD_LOGIN, COD_DOMINIO) VALUES (?, ?" + " )";

      try {
         if (_logger.isDebugEnabled()) {
           _logger.debug("statement = " + statement);
         }
         stmt = conn.prepareStatement(statement);

         Iterator transferObjectIterator = transferObjectList.iterator();
         // Each element runs its own executeUpdate in list order, so an exception at element n
         // leaves elements before n already inserted. The finally block still closes the statement
         // and frees the connection.
         while (transferObjectIterator.hasNext()) {
            TOUserDomain transferObject = (TOUserDomain)transferObjectIterator.next();
            if (! transferObject.isLoginNull()) {
               stmt.setString(1, transferObject.getLogin());
               if (_logger.isDebugEnabled()) {
                 _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
               }
            } else {
               stmt.setNull(1, Types.VARCHAR);
               if (_logger.isDebugEnabled()) {
                 _logger.debug("Parametro 1 = 'NULL'");
               }
            }
            if (! transferObject.isIdDomainNull()) {
               stmt.setInt(2, transferObject.getIdDomain().intValue());
               if (_logger.isDebugEnabled()) {
                 _logger.debug("Parametro 2 = '" + transferObject.getIdDomain().intValue() + "'");
               }
            } else {
               stmt.setNull(2, Types.INTEGER);
               if (_logger.isDebugEnabled()) {
                 _logger.debug("Parametro 2 = 'NULL'");
               }
            }

            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) {
              _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }

         }
         if (_logger.isDebugEnabled()) {
           // This count is the list size and assumes that every insert before it succeeded, since
           // any failure would have thrown first.
           _logger.debug(transferObjectList.size() + " registros criados.");
         }
      } finally {
         if (stmt != null) {
            stmt.close();
         }
         getConnectionPool().freeConnection(conn);
      }
      if (_logger.isDebugEnabled()) {
        _logger.debug("create() - Final");
      }
   }

   /**
    * Retorna instancia de ConnectionPool.
    * @return ConnectionPool
    */
   protected ConnectionPool getConnectionPool() {
      // A non-null data source id selects the pool registered under that id; otherwise the default
      // instance is used. All methods here fetch and release connections through this choice.
      if (getDataSourceId() != null) {
         return ConnectionPool.getInstance(getDataSourceId());
      } else {
      ConnectionPool pool = ConnectionPool.getInstance();
         return pool;
      }
   }

   /**
    * Asks the database for a value from the named sequence through a SELECT on Dual and returns it
    * as an int.
    */
   protected int generateKey(String sequenceName)
                      throws SQLException {
      Connection conn = getConnectionPool().getConnection();
      PreparedStatement stmt = null;
      PreparedStatement updStmt = null;
      ResultSet rset = null;
      // -1 is returned when the query yields no row, so callers can tell that no value was read.
      int result = -1;
      try {
         // The sequence name is bound as a parameter rather than pasted into the SQL text, and the
         // value is read from the first column of the first row only.
         stmt = conn.prepareStatement("SELECT SeqID(?)+10 FROM Dual");
         stmt.setString(1, sequenceName);
         rset = stmt.executeQuery();
         if (rset.next()) {
            result = rset.getInt(1);
         }
      } finally {
         if (rset != null) {
            rset.close();
         }
         if (stmt != null) {
            stmt.close();
         }
         if (updStmt != null) {
            updStmt.close();
         }
         // The connection goes back to the pool in every case, even when the query throws.
         getConnectionPool().freeConnection(conn);
      }

      return result;
   }
}
