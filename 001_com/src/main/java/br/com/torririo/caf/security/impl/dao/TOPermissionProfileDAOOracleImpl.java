/*
 * Reads and writes rows of T_SEC_PERFIL_PERMISSAO, each a pair linking a profile id to a
 * permission id, through plain JDBC prepared statements. Every operation follows the same cycle:
 * resolve a ConnectionPool through getConnectionPool, borrow one connection, prepare one
 * statement, bind the two integer keys (or SQL NULL) from TOPermissionProfile objects, execute,
 * and then in a finally block close the result set and statement before handing the connection
 * back with freeConnection. Queries map each row into a new TOPermissionProfile, while the list
 * variants reuse a single prepared statement and execute it once per element. Debug logging,
 * guarded by isDebugEnabled, records the SQL, the bound parameters and the elapsed milliseconds.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOPermissionProfile;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Oracle implementation of TOPermissionProfileDAO that declares no instance fields of its own;
 * each method borrows and releases its own connection, so calls never share a statement or result
 * set.
 */
public class TOPermissionProfileDAOOracleImpl  extends TOPermissionProfileDAO {


     private static final String CLASS_NAME = "TOPermissionProfileDAOOracleImpl";

     /**
      * Shared by all instances; every log call below is wrapped in isDebugEnabled, so message
      * strings are only concatenated when debug output is on.
      */
     private static Logger _logger =  Logger.getLogger(TOPermissionProfileDAOOracleImpl.class.getName());



    /**
     * Loads every link row with no filter and returns them as a raw List of TOPermissionProfile,
     * in whatever order the database returns them. An empty table gives an empty list, never null,
     * and a query failure propagates only after the finally block has released the resources.
     */
    public List findAll() throws Exception {

          if (_logger.isDebugEnabled() ) {
               _logger.debug("findAll() - Inicio");
          }

          // The connection is taken before the try block, so a failure here leaves nothing to
          // release; from the try onward the finally block is responsible for returning it.
          Connection conn         = getConnectionPool().getConnection();
          PreparedStatement stmt = null;
          List result              = new ArrayList();
          ResultSet rset            = null;

          try {
               // Selects only the two key columns, and this column order fixes the indexes 1 and 2
               // read in the loop below.
               String query =
                "SELECT perfilPermissao.IDE_PERFIL, perfilPermissao.IDE_PERMISSAO FROM T_SEC_PERFIL_PERMISSAO perfilPermissao";

               if (_logger.isDebugEnabled()) {
                    _logger.debug("query = " + query);
               }

               stmt = conn.prepareStatement(query);

               // The measured time covers only executeQuery, not the row loop; for example, a
               // start of 1000 and an end of 1012 logs 12 ms.
               long initTime = System.currentTimeMillis();
               rset = stmt.executeQuery();
               long endTime = System.currentTimeMillis();

               if (_logger.isDebugEnabled()) {
                   _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
               }

               TOPermissionProfile tOPermissionProfile = null;

               while (rset.next()) {
                    // A fresh object per row keeps the list elements independent; reusing one
                    // instance would make every entry refer to the last row.
                    tOPermissionProfile = new TOPermissionProfile();

                    String str = null;
            // getObject is checked first because JDBC getInt returns 0 for SQL NULL. A row with
            // IDE_PERFIL NULL and IDE_PERMISSAO 7 yields an object whose profile setter was never
            // called and whose permission is 7.
            if (null != rset.getObject(1)) {
                   tOPermissionProfile.setIdProfile(rset.getInt(1));
            }
            if (null != rset.getObject(2)) {
                   tOPermissionProfile.setIdPermission(rset.getInt(2));
            }

                   result.add(tOPermissionProfile);

               }

          } finally {
               // Resources are released in reverse order of creation: result set, statement, then
               // the connection goes back through freeConnection. The pool is looked up again
               // here, so it is whichever one getDataSourceId selects at this moment.
               if (rset != null) {
                    rset.close();
               }
               if (stmt != null) {
                    stmt.close();
               }
               getConnectionPool().freeConnection(conn);
          }

          // result is a local list, so the close calls above do not affect it and its size is
          // still valid here.
          if (_logger.isDebugEnabled()) {
            _logger.debug(result.size() +" registros retornados.");
          }

          if (_logger.isDebugEnabled()) {
               _logger.debug("findAll() - Fim");
          }

          return result;
    }

    /**
     * Looks up the single link for the given profile and permission ids. It returns null when no
     * row matches; if several rows matched, only the first one is mapped.
     */
    public TOPermissionProfile findByKey( int idProfile, int idPermission ) throws Exception {

          if (_logger.isDebugEnabled() ) {
               _logger.debug("findByKey() - In?cio");
          }


          Connection conn         = getConnectionPool().getConnection();
          PreparedStatement stmt = null;
          TOPermissionProfile tOPermissionProfile     = null;
          ResultSet rset            = null;

          try {
               String query =
                    "SELECT perfilPermissao.IDE_PERFIL, perfilPermissao.IDE_PERMISSAO FROM T_SEC_PERFIL_PERMISSAO perfilPermissao WHERE perfilPermissao.IDE_PERFIL = ? AND perfilPermissao.IDE_PERMISSAO = ?";

               if (_logger.isDebugEnabled()) {
                    _logger.debug("query = " + query);
               }

               stmt = conn.prepareStatement(query);

               // Parameters are bound by position in the order of the WHERE clause: 1 is
               // IDE_PERFIL and 2 is IDE_PERMISSAO. Because primitive ints are passed, this lookup
               // cannot search for NULL keys.
               stmt.setInt(1, idProfile);
               if (_logger.isDebugEnabled()) {
                    _logger.debug( "Parametro 1 = '" + idProfile+ "'");
               }
               stmt.setInt(2, idPermission);
               if (_logger.isDebugEnabled()) {
                    _logger.debug( "Parametro 2 = '" + idPermission+ "'");
               }

               long initTime = System.currentTimeMillis();
               rset = stmt.executeQuery();
               long endTime = System.currentTimeMillis();

               if (_logger.isDebugEnabled()) {
                   _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
               }

               // An if rather than a while: at most one row is read, and tOPermissionProfile stays
               // null when the result set is empty.
               if (rset.next()) {
                    tOPermissionProfile = new TOPermissionProfile();

                    String str = null;
            // As in findAll, a NULL column leaves the matching setter uncalled instead of storing
            // 0.
            if (null != rset.getObject(1)) {
                   tOPermissionProfile.setIdProfile(rset.getInt(1));
            }
            if (null != rset.getObject(2)) {
                   tOPermissionProfile.setIdPermission(rset.getInt(2));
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

          return tOPermissionProfile;
    }
    /**
     * Removes the row whose two key columns equal the object's ids. transferObject must not be
     * null, since its ids are read through isIdProfileNull and getIdProfile without a check.
     */
    public void delete(TOPermissionProfile transferObject) throws Exception{

          if (_logger.isDebugEnabled() ) {
               _logger.debug("delete() - Inicio");
          }

          Connection conn         = getConnectionPool().getConnection();
          PreparedStatement stmt = null;
          String statement           = null;

          try {
               // The table alias perfilPermissao follows the table name across the two
               // concatenated pieces; the trailing space in the first piece keeps the SQL text
               // valid.
               statement =
                    "DELETE FROM T_SEC_PERFIL_PERMISSAO " +
                    "perfilPermissao WHERE perfilPermissao.IDE_PERFIL = ? AND perfilPermissao.IDE_PERMISSAO = ?";

               if (_logger.isDebugEnabled()) {
                    _logger.debug("delete statement = " + statement);
               }

               stmt = conn.prepareStatement(statement);
               // A missing id is bound as SQL NULL typed INTEGER. Under SQL, NULL never compares
               // equal with =, so such a parameter matches no rows and the statement then deletes
               // nothing.
               if (!transferObject.isIdProfileNull()) {
                    stmt.setInt(1, transferObject.getIdProfile().intValue());
                    if (_logger.isDebugEnabled()) {
                         _logger.debug( "Parametro 1 = '" + transferObject.getIdProfile().intValue()+ "'");
                    }
               } else {
                    stmt.setNull(1, java.sql.Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                         _logger.debug( "Parametro 1 = 'NULL'");
                    }
               }
               if (!transferObject.isIdPermissionNull()) {
                    stmt.setInt(2, transferObject.getIdPermission().intValue());
                    if (_logger.isDebugEnabled()) {
                         _logger.debug( "Parametro 2 = '" + transferObject.getIdPermission().intValue()+ "'");
                    }
               } else {
                    stmt.setNull(2, java.sql.Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                         _logger.debug( "Parametro 2 = 'NULL'");
                    }
               }

               long initTime = System.currentTimeMillis();
               // The affected-row count from executeUpdate is not read, so deleting a pair that
               // does not exist completes without error.
               stmt.executeUpdate();
               long endTime = System.currentTimeMillis();

               if (_logger.isDebugEnabled()) {
                   _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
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
     * Removes every permission link of one profile, which may be any number of rows including
     * none. A null profileId is bound as SQL NULL and therefore matches no rows.
     */
    public void deleteByProfile( Integer profileId ) throws Exception {

          if (_logger.isDebugEnabled() ) {
               _logger.debug("deleteByProfile() - Inicio");
          }

          Connection conn         = getConnectionPool().getConnection();
          PreparedStatement stmt = null;
          String statement           = null;

          try {
               // Only IDE_PERFIL is constrained, so all permissions of the profile go in one
               // statement; the unqualified column name resolves against the single aliased table.
               statement =
                    "DELETE FROM T_SEC_PERFIL_PERMISSAO "+
                         "perfilPermissao WHERE IDE_PERFIL = ?";

               if (_logger.isDebugEnabled()) {
                    _logger.debug("delete statement = " + statement);
               }

               stmt = conn.prepareStatement(statement);
               if ( profileId != null) {
                    stmt.setInt(1, profileId.intValue());
                    if (_logger.isDebugEnabled()) {
                         _logger.debug( "Parametro 1 = '" + profileId.intValue()+ "'");
                    }
               } else {
                    stmt.setNull(1, java.sql.Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                         _logger.debug( "Parametro 1 = 'NULL'");
                    }
               }
               long initTime = System.currentTimeMillis();
               stmt.executeUpdate();
               long endTime = System.currentTimeMillis();

               if (_logger.isDebugEnabled()) {
                   _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
               }
          } finally {
               if (stmt != null) {
                    stmt.close();
               }
               getConnectionPool().freeConnection(conn);
          }

          if (_logger.isDebugEnabled()) {
               _logger.debug("deleteByProfile() - Fim");
          }
    }

    /**
     * Mirror of deleteByProfile keyed on IDE_PERMISSAO: it removes the permission from every
     * profile that holds it, and a null id binds SQL NULL, which matches nothing.
     */
    public void deleteByPermission( Integer permissionId ) throws Exception {

          if (_logger.isDebugEnabled() ) {
               _logger.debug("deleteByPermission() - Inicio");
          }

          Connection conn         = getConnectionPool().getConnection();
          PreparedStatement stmt = null;
          String statement           = null;

          try {
               statement =
                    "DELETE FROM T_SEC_PERFIL_PERMISSAO "+
                         "perfilPermissao WHERE IDE_PERMISSAO = ?";

               if (_logger.isDebugEnabled()) {
                    _logger.debug("delete statement = " + statement);
               }

               stmt = conn.prepareStatement(statement);
               if ( permissionId != null) {
                    stmt.setInt(1, permissionId.intValue());
                    if (_logger.isDebugEnabled()) {
                         _logger.debug( "Parametro 1 = '" + permissionId.intValue()+ "'");
                    }
               } else {
                    stmt.setNull(1, java.sql.Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                         _logger.debug( "Parametro 1 = 'NULL'");
                    }
               }
               long initTime = System.currentTimeMillis();
               stmt.executeUpdate();
               long endTime = System.currentTimeMillis();

               if (_logger.isDebugEnabled()) {
                   _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
               }
          } finally {
               if (stmt != null) {
                    stmt.close();
               }
               getConnectionPool().freeConnection(conn);
          }

          if (_logger.isDebugEnabled()) {
               _logger.debug("deleteByPermission() - Fim");
          }
    }

    /**
     * Deletes each listed pair by re-executing one prepared statement with fresh parameters, all
     * on a single borrowed connection. An empty list prepares the statement and executes nothing.
     * The first failing element stops the loop with its exception, later elements are not
     * processed, and the finally block still releases the statement and connection.
     */
    public void delete(List transferObjectList) throws Exception{

          if (_logger.isDebugEnabled() ) {
               _logger.debug("delete() - Inicio");
          }

          Connection conn         = getConnectionPool().getConnection();
          PreparedStatement stmt = null;
          String statement           = null;

          statement =
               "DELETE FROM T_SEC_PERFIL_PERMISSAO "+
                    "perfilPermissao WHERE perfilPermissao.IDE_PERFIL = ? AND perfilPermissao.IDE_PERMISSAO = ?";

          if (_logger.isDebugEnabled()) {
               _logger.debug("delete statement = " + statement);
          }
          try {
               stmt = conn.prepareStatement(statement);
               Iterator transferObjectIterator = transferObjectList.iterator();

               while (transferObjectIterator.hasNext()) {

                    // The raw List is cast element by element; an element of another type throws
                    // ClassCastException and stops the loop there. Both parameters are rebound on
                    // every pass, so no value carries over from the previous element.
                    TOPermissionProfile transferObject = (TOPermissionProfile) transferObjectIterator.next();
                    if (!transferObject.isIdProfileNull()) {
                         stmt.setInt(1, transferObject.getIdProfile().intValue());
                         if (_logger.isDebugEnabled()) {
                              _logger.debug( "Parametro 1 = '" + transferObject.getIdProfile().intValue()+ "'");
                         }
                    } else {
                         stmt.setNull(1, java.sql.Types.INTEGER);
                         if (_logger.isDebugEnabled()) {
                              _logger.debug( "Parametro 1 = 'NULL'");
                         }
                    }
                    if (!transferObject.isIdPermissionNull()) {
                         stmt.setInt(2, transferObject.getIdPermission().intValue());
                         if (_logger.isDebugEnabled()) {
                              _logger.debug( "Parametro 2 = '" + transferObject.getIdPermission().intValue()+ "'");
                         }
                    } else {
                         stmt.setNull(2, java.sql.Types.INTEGER);
                         if (_logger.isDebugEnabled()) {
                              _logger.debug( "Parametro 2 = 'NULL'");
                         }
                    }

                    long initTime = System.currentTimeMillis();
                    stmt.executeUpdate();
                    long endTime = System.currentTimeMillis();

                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
                    }
               }

               // The logged number is transferObjectList.size(), the count of elements processed,
               // not a row count reported by the database.
               if (_logger.isDebugEnabled()) {
                 _logger.debug(transferObjectList.size() +" registros apagados.");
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
     * Runs an UPDATE against the row that matches both ids. The SET clause assigns IDE_PERFIL its
     * own value, so the matched rows keep their data; the statement is simply executed for the
     * matching row, if any.
     */
    public void update(TOPermissionProfile transferObject) throws Exception{

          if (_logger.isDebugEnabled() ) {
               _logger.debug("update() - Inicio");
          }

          Connection conn         = getConnectionPool().getConnection();
          PreparedStatement stmt = null;
          String statement           = null;

          try {
               statement =
                    "UPDATE T_SEC_PERFIL_PERMISSAO perfilPermissao SET IDE_PERFIL = IDE_PERFIL " +
                         " WHERE perfilPermissao.IDE_PERFIL = ? AND perfilPermissao.IDE_PERMISSAO = ?";

               if (_logger.isDebugEnabled()) {
                    _logger.debug("update statement = " + statement);
               }

               stmt = conn.prepareStatement(statement);
               // Binding follows the same rules as delete: a missing id becomes SQL NULL and then
               // matches no row.
               if (!transferObject.isIdProfileNull()) {
                    stmt.setInt(1, transferObject.getIdProfile().intValue());
                    if (_logger.isDebugEnabled()) {
                         _logger.debug( "Parametro 1 = '" + transferObject.getIdProfile().intValue()+ "'");
                    }
               } else {
                    stmt.setNull(1, java.sql.Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                         _logger.debug( "Parametro 1 = 'NULL'");
                    }
               }
               if (!transferObject.isIdPermissionNull()) {
                    stmt.setInt(2, transferObject.getIdPermission().intValue());
                    if (_logger.isDebugEnabled()) {
                         _logger.debug( "Parametro 2 = '" + transferObject.getIdPermission().intValue()+ "'");
                    }
               } else {
                    stmt.setNull(2, java.sql.Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                         _logger.debug( "Parametro 2 = 'NULL'");
                    }
               }

               long initTime = System.currentTimeMillis();
               stmt.executeUpdate();
               long endTime = System.currentTimeMillis();

               if (_logger.isDebugEnabled()) {
                   _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
               }

          } finally {
               if (stmt != null) {
                    stmt.close();
               }
               getConnectionPool().freeConnection(conn);
          }

          if (_logger.isDebugEnabled()) {
               _logger.debug("update() - Fim");
          }
    }

    /**
     * List form of update: one prepared statement is reused for each element on the same
     * connection, with the same per-element cast and the same stop-at-first-failure behaviour as
     * the list delete.
     */
    public void update(List transferObjectList) throws Exception{

          if (_logger.isDebugEnabled() ) {
               _logger.debug("update() - Inicio");
          }

          Connection conn         = getConnectionPool().getConnection();
          PreparedStatement stmt = null;
          String statement           = null;

          statement =
               "UPDATE T_SEC_PERFIL_PERMISSAO perfilPermissao SET IDE_PERFIL = IDE_PERFIL WHERE perfilPermissao.IDE_PERFIL = ? AND perfilPermissao.IDE_PERMISSAO = ?";
          try {
               if (_logger.isDebugEnabled()) {
                    _logger.debug("update statement = " + statement);
               }

               stmt = conn.prepareStatement(statement);
               Iterator transferObjectIterator = transferObjectList.iterator();

               while (transferObjectIterator.hasNext()) {

                    TOPermissionProfile transferObject = (TOPermissionProfile) transferObjectIterator.next();
                    if (!transferObject.isIdProfileNull()) {
                         stmt.setInt(1, transferObject.getIdProfile().intValue());
                         if (_logger.isDebugEnabled()) {
                              _logger.debug( "Parametro 1 = '" + transferObject.getIdProfile().intValue()+ "'");
                         }
                    } else {
                         stmt.setNull(1, java.sql.Types.INTEGER);
                         if (_logger.isDebugEnabled()) {
                              _logger.debug( "Parametro 1 = 'NULL'");
                         }
                    }
                    if (!transferObject.isIdPermissionNull()) {
                         stmt.setInt(2, transferObject.getIdPermission().intValue());
                         if (_logger.isDebugEnabled()) {
                              _logger.debug( "Parametro 2 = '" + transferObject.getIdPermission().intValue()+ "'");
                         }
                    } else {
                         stmt.setNull(2, java.sql.Types.INTEGER);
                         if (_logger.isDebugEnabled()) {
                              _logger.debug( "Parametro 2 = 'NULL'");
                         }
                    }

                    long initTime = System.currentTimeMillis();
                    stmt.executeUpdate();
                    long endTime = System.currentTimeMillis();

                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
                    }
               }

               if (_logger.isDebugEnabled()) {
                 // As in the list delete, the count logged is the list size, not a database row
                 // count.
                 _logger.debug(transferObjectList.size() +" registros atualizados.");
               }

          } finally {
               if (stmt != null) {
                    stmt.close();
               }
               getConnectionPool().freeConnection(conn);
          }

          if (_logger.isDebugEnabled()) {
               _logger.debug("update() - Fim");
          }

    }
    /**
     * Inserts one link with IDE_PERFIL and IDE_PERMISSAO taken from the object. Unlike the methods
     * with a WHERE clause, a missing id here is written as NULL into the new row, so whether the
     * insert succeeds depends on the table's column constraints.
     */
    public void create(TOPermissionProfile transferObject) throws Exception{

          if (_logger.isDebugEnabled() ) {
               _logger.debug("create() - Inicio");
          }

          Connection conn         = getConnectionPool().getConnection();
          PreparedStatement stmt = null;
          String statement           = null;


          try {
      // The column list names both keys explicitly, so parameter 1 always goes to IDE_PERFIL and
      // parameter 2 to IDE_PERMISSAO, whatever the table's column order.
      statement =  "INSERT INTO T_SEC_PERFIL_PERMISSAO(IDE_PERFIL, IDE_PERMISSAO) "+
              "VALUES (?, ? )";

               if (_logger.isDebugEnabled()) {
                    _logger.debug("statement = " + statement);
               }

               stmt = conn.prepareStatement(statement);

               if (!transferObject.isIdProfileNull()) {
                    stmt.setInt(1, transferObject.getIdProfile().intValue());
                    if (_logger.isDebugEnabled()) {
                         _logger.debug( "Parametro 1 = '" + transferObject.getIdProfile().intValue()+ "'");
                    }
               } else {
                    stmt.setNull(1, java.sql.Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                         _logger.debug( "Parametro 1 = 'NULL'");
                    }
               }
               if (!transferObject.isIdPermissionNull()) {
                    stmt.setInt(2, transferObject.getIdPermission().intValue());
                    if (_logger.isDebugEnabled()) {
                         _logger.debug( "Parametro 2 = '" + transferObject.getIdPermission().intValue()+ "'");
                    }
               } else {
                    stmt.setNull(2, java.sql.Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                         _logger.debug( "Parametro 2 = 'NULL'");
                    }
               }

               long initTime = System.currentTimeMillis();
               // A database error, such as a constraint violation raised by the table definition,
               // propagates to the caller as the declared Exception once the finally block has
               // run.
               stmt.executeUpdate();
               long endTime = System.currentTimeMillis();

               if (_logger.isDebugEnabled()) {
                   _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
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
     * Inserts each list element with its own executeUpdate on one connection, without JDBC
     * batching. If an element fails, the inserts already executed for earlier elements are not
     * undone here, and the remaining elements are skipped.
     */
    public void create(List transferObjectList) throws Exception{

          if (_logger.isDebugEnabled() ) {
               _logger.debug("create() - Inicio");
          }

          Connection conn         = getConnectionPool().getConnection();
          PreparedStatement stmt = null;
          String statement           = null;

          statement =  "INSERT INTO T_SEC_PERFIL_PERMISSAO(IDE_PERFIL, IDE_PERMISSAO) "+
              "VALUES (?, ? )";

          try {
               if (_logger.isDebugEnabled()) {
                    _logger.debug("statement = " + statement);
               }

               // The statement is prepared once, before the loop, and every element only rebinds
               // its two parameters.
               stmt = conn.prepareStatement(statement);
               Iterator transferObjectIterator = transferObjectList.iterator();

               while (transferObjectIterator.hasNext()) {
                    TOPermissionProfile transferObject = (TOPermissionProfile) transferObjectIterator.next();

                    if (!transferObject.isIdProfileNull()) {
                         stmt.setInt(1, transferObject.getIdProfile().intValue());
                         if (_logger.isDebugEnabled()) {
                              _logger.debug( "Parametro 1 = '" + transferObject.getIdProfile().intValue()+ "'");
                         }
                    } else {
                         stmt.setNull(1, java.sql.Types.INTEGER);
                         if (_logger.isDebugEnabled()) {
                              _logger.debug( "Parametro 1 = 'NULL'");
                         }
                    }
                    if (!transferObject.isIdPermissionNull()) {
                         stmt.setInt(2, transferObject.getIdPermission().intValue());
                         if (_logger.isDebugEnabled()) {
                              _logger.debug( "Parametro 2 = '" + transferObject.getIdPermission().intValue()+ "'");
                         }
                    } else {
                         stmt.setNull(2, java.sql.Types.INTEGER);
                         if (_logger.isDebugEnabled()) {
                              _logger.debug( "Parametro 2 = 'NULL'");
                         }
                    }

                    long initTime = System.currentTimeMillis();
                    stmt.executeUpdate();
                    long endTime = System.currentTimeMillis();

                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
                    }
               }

               if (_logger.isDebugEnabled()) {
                 // The count logged is the number of list elements, each of which reached
                 // executeUpdate without an exception.
                 _logger.debug(transferObjectList.size() +" registros criados.");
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
     * Chooses the pool on every call: the named pool for getDataSourceId when one is set,
     * otherwise the default ConnectionPool.getInstance(). Every method calls this twice, once to
     * borrow and once in finally to free, so both calls must resolve to the same pool for the
     * connection to return where it came from.
     */
    protected ConnectionPool getConnectionPool() {
          if (getDataSourceId() != null) {
            return ConnectionPool.getInstance(getDataSourceId());
          } else {
            ConnectionPool pool = ConnectionPool.getInstance();
            return pool;
          }
    }

    /**
     * Fetches the next value of the named Oracle sequence with SELECT ... .nextval FROM dual, on
     * its own borrowed connection. The name becomes part of the SQL text because a sequence name
     * is an identifier, and JDBC placeholders bind only values. For example, a sequence with
     * increment 1 whose last value was 41 returns 42.
     */
    protected int generateKey ( String sequenceName ) throws SQLException {

         Connection conn             = getConnectionPool().getConnection();
         PreparedStatement stmt     = null;
         ResultSet rset             = null;
         // -1 is returned only when the query yields no row; a failed query instead throws
         // SQLException after cleanup.
         int result                 = -1;

         try {

              String query = "SELECT " + sequenceName + ".nextval FROM dual";

              stmt = conn.prepareStatement(query);

              if (_logger.isDebugEnabled()) {
                _logger.debug("Obtendo-se sequence: " + query);
              }

              rset = stmt.executeQuery();
              if (rset.next()) {
                result = rset.getInt(1);
              }

         } finally {

                     // The same release order as in the finders applies, so the connection returns
                     // to the pool even when nextval fails, for example for a sequence name that
                     // does not exist.
                     if (rset != null) {
                        rset.close();
                     }
                     if (stmt != null) {
                        stmt.close();
                     }
                     getConnectionPool().freeConnection(conn);
                }

         return result;
    }

}
