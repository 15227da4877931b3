/*
 * Maps rows of the DB2 table T_SEC_SISTEMA, with columns COD_SISTEMA and NOM_SISTEMA, to and from
 * TOSystem objects for reading, inserting, updating and deleting. Each public method takes a
 * connection from the pool chosen by getConnectionPool, prepares one statement and binds its
 * values, with a null field sent as a VARCHAR null. It then executes the statement and, in a
 * finally block, closes the result set and statement before handing the connection back. Queries
 * end with FOR READ ONLY, and the list variants run one executeUpdate per element on a single
 * prepared statement. Missing ids on insert are filled from the sequence SQ_SISTEMA through
 * generateKey, which uses a pooled connection of its own.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOSystem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * DB2-specific implementation of TOSystemDAO; it holds no per-instance state of its own, so the
 * data source id read through getDataSourceId decides which pool every call uses.
 */
public class TOSystemDAODB2Impl extends TOSystemDAO {

  private static final String CLASS_NAME = "TOSystemDAODB2Impl";

  /**
   * Shared by all instances; every debug call below is wrapped in isDebugEnabled so the string
   * concatenation for queries, parameters and timings is skipped when debug logging is off.
   */
  private static Logger _logger = Logger.getLogger(TOSystemDAODB2Impl.class.getName());

  public TOSystemDAODB2Impl() {
    super();
  }

  /**
   * Returns every system as a new ArrayList of TOSystem in whatever order the database yields; an
   * empty table gives an empty list, never null.
   */
  public List findAll() throws Exception {

    if (_logger.isDebugEnabled()) {
      _logger.debug("findAll() - Inicio");
    }

    // The connection is taken before the try, so if getConnection throws, the finally block does
    // not run and nothing needs releasing.
    Connection conn = getConnectionPool().getConnection();

    PreparedStatement stmt = null;
    List result = new ArrayList();
    ResultSet rset = null;

    try {

      String query =
          "SELECT " + "sistema.COD_SISTEMA, " + "sistema.NOM_SISTEMA "
              + "FROM T_SEC_SISTEMA sistema FOR READ ONLY";

      if (_logger.isDebugEnabled()) {
        _logger.debug("query = " + query);
      }

      stmt = conn.prepareStatement(query);
      // The measured time covers only executeQuery, not the row fetching in the loop below.
      long initTime = System.currentTimeMillis();
      rset = stmt.executeQuery();

      long endTime = System.currentTimeMillis();
      if (_logger.isDebugEnabled()) {
        _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
      }

      TOSystem tOSystem = null;
      // One TOSystem per row: column 1 becomes the id and column 2 the name, both read as strings.
      while (rset.next()) {
        tOSystem = new TOSystem();
        String value;

        tOSystem.setId(rset.getString(1));

        tOSystem.setName(rset.getString(2));

        result.add(tOSystem);
      }

    } finally {
      // Closing order is result set, then statement, then returning the connection; the null
      // checks cover a failure in prepareStatement or executeQuery before these were assigned.
      if (rset != null) rset.close();
      if (stmt != null) stmt.close();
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
   * Looks up one system by its code and returns null when no row matches.
   */
  public TOSystem findByKey(String id) throws Exception {

    if (_logger.isDebugEnabled()) {
      _logger.debug("findByKey() - In?cio");
    }

    Connection conn = getConnectionPool().getConnection();

    PreparedStatement stmt = null;
    TOSystem tOSystem = null;
    ResultSet rset = null;

    try {

      String query =
          "SELECT " + "sistema.COD_SISTEMA, " + "sistema.NOM_SISTEMA "
              + "FROM T_SEC_SISTEMA sistema" + " WHERE sistema.COD_SISTEMA = ? FOR READ ONLY";

      if (_logger.isDebugEnabled()) {
        _logger.debug("query = " + query);
      }

      stmt = conn.prepareStatement(query);

      // A null id is bound as SQL NULL; since COD_SISTEMA = NULL is never true in SQL, the query
      // then returns no row and the method returns null.
      if (id != null) {
        stmt.setString(1, id);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 1 = '" + id + "'");
        }
      } else {
        stmt.setNull(1, Types.VARCHAR);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 1 = 'NULL'");
        }
      }

      long initTime = System.currentTimeMillis();
      rset = stmt.executeQuery();

      long endTime = System.currentTimeMillis();
      if (_logger.isDebugEnabled()) {
        _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
      }

      // Only the first row is read; further rows, if any, are ignored.
      if (rset.next()) {
        tOSystem = new TOSystem();
        String value = null;

        tOSystem.setId(rset.getString(1));

        tOSystem.setName(rset.getString(2));

      }

    } finally {
      if (rset != null) rset.close();
      if (stmt != null) stmt.close();
      getConnectionPool().freeConnection(conn);
    }

    if (_logger.isDebugEnabled()) {
      _logger.debug("findByKey() - Fim");
    }

    return tOSystem;

  }

  /**
   * Same mapping as findAll, but the rows are sorted by NOM_SISTEMA in the database, so the list
   * comes back in name order.
   */
  public List findAllOrderedByName() throws Exception {

    if (_logger.isDebugEnabled()) {
      _logger.debug("findAllOrderedByName() - Inicio");
    }

    Connection conn = getConnectionPool().getConnection();

    PreparedStatement stmt = null;
    ArrayList result = new ArrayList();
    ResultSet rset = null;

    try {

      // The WHERE (1 = 1) clause matches every row, so the result set is the whole table.
      String query =
          "SELECT " + "sistema.COD_SISTEMA, " + "sistema.NOM_SISTEMA "
              + "FROM T_SEC_SISTEMA sistema" + " WHERE (1 = 1) order by sistema.NOM_SISTEMA"
              + " FOR READ ONLY";

      if (_logger.isDebugEnabled()) {
        _logger.debug("query = " + query);
      }

      stmt = conn.prepareStatement(query);
      long initTime = System.currentTimeMillis();
      rset = stmt.executeQuery();

      long endTime = System.currentTimeMillis();
      if (_logger.isDebugEnabled()) {
        _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
      }

      TOSystem tOSystem = null;
      while (rset.next()) {
        tOSystem = new TOSystem();
        String value;

        tOSystem.setId(rset.getString(1));

        tOSystem.setName(rset.getString(2));

        result.add(tOSystem);
      }

    } finally {
      if (rset != null) rset.close();
      if (stmt != null) stmt.close();
      getConnectionPool().freeConnection(conn);
    }

    if (_logger.isDebugEnabled()) {
      _logger.debug(result.size() + " registros retornados.");
    }
    if (_logger.isDebugEnabled()) {
      _logger.debug("findAllOrderedByName() - Fim");
    }

    return result;

  }

  /**
   * Finds a system by name without regard to letter case: both the column and the parameter pass
   * through UPPER, so "admin" and "ADMIN" match the same row.
   */
  public TOSystem findByName(String nome) throws Exception {

    if (_logger.isDebugEnabled()) {
      _logger.debug("findByName() - Inicio");
    }

    Connection conn = getConnectionPool().getConnection();

    PreparedStatement stmt = null;
    TOSystem tOSystem = null;
    ResultSet rset = null;

    try {

      String query =
          "SELECT " + "sistema.COD_SISTEMA, " + "sistema.NOM_SISTEMA "
              + "FROM T_SEC_SISTEMA sistema" + " WHERE UPPER(NOM_SISTEMA) = UPPER(?)"
              + " FOR READ ONLY";

      if (_logger.isDebugEnabled()) {
        _logger.debug("query = " + query);
      }

      stmt = conn.prepareStatement(query);

      if (nome != null) {
        stmt.setString(1, nome);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 1 = '" + nome + "'");
        }
      } else {
        // A null name is bound as SQL NULL; UPPER(NULL) yields NULL and the comparison is never
        // true, so the method returns null.
        stmt.setNull(1, Types.VARCHAR);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 1 = 'NULL'");
        }
      }

      long initTime = System.currentTimeMillis();
      rset = stmt.executeQuery();

      long endTime = System.currentTimeMillis();
      if (_logger.isDebugEnabled()) {
        _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
      }

      // Only the first matching row becomes the result; no row leaves tOSystem null.
      if (rset.next()) {
        tOSystem = new TOSystem();
        String value = null;

        tOSystem.setId(rset.getString(1));

        tOSystem.setName(rset.getString(2));

      }

    } finally {
      if (rset != null) rset.close();
      if (stmt != null) stmt.close();
      getConnectionPool().freeConnection(conn);
    }

    if (_logger.isDebugEnabled()) {
      _logger.debug("findByName() - Fim");
    }

    return tOSystem;

  }

  /**
   * Deletes the row whose COD_SISTEMA equals the object's id; only the id is used, the name is
   * ignored.
   */
  public void delete(TOSystem transferObject) throws Exception {

    if (_logger.isDebugEnabled()) {
      _logger.debug("delete() - Inicio");
    }

    Connection conn = getConnectionPool().getConnection();
    PreparedStatement stmt = null;

    try {
      String statement = "DELETE FROM T_SEC_SISTEMA sistema WHERE sistema.COD_SISTEMA = ?";

      if (_logger.isDebugEnabled()) {
        _logger.debug("delete statement = " + statement);
      }

      stmt = conn.prepareStatement(statement);

      // With a null id the bound NULL matches no row, so executeUpdate deletes nothing and no
      // error is raised.
      if (!transferObject.isIdNull()) {
        stmt.setString(1, transferObject.getId());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 1 = '" + transferObject.getId() + "'");
        }
      } else {
        stmt.setNull(1, Types.VARCHAR);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 1 = 'NULL'");
        }
      }
      long initTime = System.currentTimeMillis();
      // The affected row count is not checked, so deleting an id that does not exist completes
      // normally.
      stmt.executeUpdate();
      long endTime = System.currentTimeMillis();
      if (_logger.isDebugEnabled()) {
        _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
      }
    } finally {
      if (stmt != null) stmt.close();
      getConnectionPool().freeConnection(conn);
    }

    if (_logger.isDebugEnabled()) {
      _logger.debug("delete() - Fim");
    }
  }

  /**
   * Deletes one row per list element, reusing a single prepared statement and rebinding parameter
   * 1 for each element.
   */
  public void delete(List transferObjectList) throws Exception {

    if (_logger.isDebugEnabled()) {
      _logger.debug("delete() - Inicio");
    }

    Connection conn = getConnectionPool().getConnection();
    PreparedStatement stmt = null;

    String statement = "DELETE FROM T_SEC_SISTEMA sistema WHERE sistema.COD_SISTEMA = ?";

    if (_logger.isDebugEnabled()) {
      _logger.debug("delete statement = " + statement);
    }

    try {
      stmt = conn.prepareStatement(statement);

      Iterator transferObjectIterator = transferObjectList.iterator();

      while (transferObjectIterator.hasNext()) {
        // Each element must be a TOSystem; any other type fails the cast with a
        // ClassCastException, and the finally block still closes the statement and frees the
        // connection.
        TOSystem transferObject = (TOSystem)transferObjectIterator.next();

        if (!transferObject.isIdNull()) {
          stmt.setString(1, transferObject.getId());
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 1 = '" + transferObject.getId() + "'");
          }
        } else {
          stmt.setNull(1, Types.VARCHAR);
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 1 = 'NULL'");
          }
        }

        long initTime = System.currentTimeMillis();
        // Statements run one at a time; an exception here leaves the loop, and the elements
        // already processed have had their statement executed.
        stmt.executeUpdate();
        long endTime = System.currentTimeMillis();
        if (_logger.isDebugEnabled()) {
          _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
        }
      }

      if (_logger.isDebugEnabled()) {
        // The logged count is the list size, not the number of rows the database actually removed.
        _logger.debug(transferObjectList.size() + " registros apagados.");
      }

    } finally {
      if (stmt != null) stmt.close();
      getConnectionPool().freeConnection(conn);
    }

    if (_logger.isDebugEnabled()) {
      _logger.debug("delete() - Fim");
    }
  }

  /**
   * Overwrites NOM_SISTEMA for the row matching the object's id; parameter 1 is the new name and
   * parameter 2 is the key, in the order of the placeholders in the statement.
   */
  public void update(TOSystem transferObject) throws Exception {
    if (_logger.isDebugEnabled()) {
      _logger.debug("update() - Inicio");
    }

    Connection conn = getConnectionPool().getConnection();
    PreparedStatement stmt = null;

    try {
      String statement =
          "UPDATE T_SEC_SISTEMA sistema" + " SET NOM_SISTEMA = ?"
              + " WHERE sistema.COD_SISTEMA = ?";

      if (_logger.isDebugEnabled()) {
        _logger.debug("update statement = " + statement);
      }

      stmt = conn.prepareStatement(statement);

      if (!transferObject.isNameNull()) {
        stmt.setString(1, transferObject.getName());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 1 = '" + transferObject.getName() + "'");
        }
      } else {
        // A null name is written as SQL NULL into NOM_SISTEMA rather than leaving the column
        // unchanged.
        stmt.setNull(1, Types.VARCHAR);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 1 = 'NULL'");
        }
      }

      if (!transferObject.isIdNull()) {
        stmt.setString(2, transferObject.getId());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 2 = '" + transferObject.getId() + "'");
        }
      } else {
        stmt.setNull(2, Types.VARCHAR);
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
      if (stmt != null) stmt.close();
      getConnectionPool().freeConnection(conn);
    }

    if (_logger.isDebugEnabled()) {
      _logger.debug("update() - Fim");
    }
  }

  /**
   * Applies the single-object update to each list element with one shared prepared statement; both
   * parameters are rebound on every pass, so no value carries over from the previous element.
   */
  public void update(List transferObjectList) throws Exception {

    if (_logger.isDebugEnabled()) {
      _logger.debug("update() - Inicio");
    }

    Connection conn = getConnectionPool().getConnection();

    PreparedStatement stmt = null;

    String statement =
        "UPDATE T_SEC_SISTEMA sistema" + " SET NOM_SISTEMA = ?"
            + " WHERE sistema.COD_SISTEMA = ?";

    try {
      if (_logger.isDebugEnabled()) {
        _logger.debug("update statement = " + statement);
      }

      stmt = conn.prepareStatement(statement);

      Iterator transferObjectIterator = transferObjectList.iterator();

      while (transferObjectIterator.hasNext()) {
        TOSystem transferObject = (TOSystem)transferObjectIterator.next();

        if (!transferObject.isNameNull()) {
          stmt.setString(1, transferObject.getName());
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 1 = '" + transferObject.getName() + "'");
          }
        } else {
          stmt.setNull(1, Types.VARCHAR);
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 1 = 'NULL'");
          }
        }

        if (!transferObject.isIdNull()) {
          stmt.setString(2, transferObject.getId());
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 2 = '" + transferObject.getId() + "'");
          }
        } else {
          stmt.setNull(2, Types.VARCHAR);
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
        // As with delete, this logs the list size rather than the update counts returned by
        // executeUpdate.
        _logger.debug(transferObjectList.size() + " registros atualizados.");
      }

    } finally {
      if (stmt != null) stmt.close();
      getConnectionPool().freeConnection(conn);
    }

    if (_logger.isDebugEnabled()) {
      _logger.debug("update() - Fim");
    }
  }

  /**
   * Inserts one row; if the object has no id, one is generated first and stored back into the
   * caller's object, so after the call the caller can read the key used.
   */
  public void create(TOSystem transferObject) throws Exception {

    if (_logger.isDebugEnabled()) {
      _logger.debug("create() - Inicio");
    }

    PreparedStatement stmt = null;

    // A -1 from generateKey would be stored as the id "-1".
    if (transferObject.isIdNull()) {
      // generateKey runs before the insert connection is taken, and it returns its own connection
      // to the pool before this method asks for one; for example a sequence value of 42 sets the
      // id to "42".
      transferObject.setId(String.valueOf(generateKey("SQ_SISTEMA")));
    }

    Connection conn = getConnectionPool().getConnection();
    try {
      String statement =
          "INSERT INTO T_SEC_SISTEMA(" + "COD_SISTEMA, " + "NOM_SISTEMA) " + "VALUES (?, ? )";

      if (_logger.isDebugEnabled()) {
        _logger.debug("statement = " + statement);
      }

      stmt = conn.prepareStatement(statement);

      // After the key step the id is normally set, so the NULL branch is reached only if setId
      // leaves isIdNull true.
      if (!transferObject.isIdNull()) {
        stmt.setString(1, transferObject.getId());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 1 = '" + transferObject.getId() + "'");
        }
      } else {
        stmt.setNull(1, Types.VARCHAR);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 1 = 'NULL'");
        }
      }

      if (!transferObject.isNameNull()) {
        stmt.setString(2, transferObject.getName());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 2 = '" + transferObject.getName() + "'");
        }
      } else {
        stmt.setNull(2, Types.VARCHAR);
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
      if (stmt != null) stmt.close();
      getConnectionPool().freeConnection(conn);
    }

    if (_logger.isDebugEnabled()) {
      _logger.debug("create() - Final");
    }

  }

  /**
   * Inserts each list element with one shared statement, generating a key per element whose id is
   * missing and writing it back into that element.
   */
  public void create(List transferObjectList) throws Exception {

    if (_logger.isDebugEnabled()) {
      _logger.debug("create() - Inicio");
    }

    Connection conn = getConnectionPool().getConnection();
    PreparedStatement stmt = null;

    String statement =
        "INSERT INTO T_SEC_SISTEMA(" + "COD_SISTEMA, " + "NOM_SISTEMA) " + "VALUES (?, ? )";

    try {
      if (_logger.isDebugEnabled()) {
        _logger.debug("statement = " + statement);
      }

      stmt = conn.prepareStatement(statement);

      Iterator transferObjectIterator = transferObjectList.iterator();

      while (transferObjectIterator.hasNext()) {
        TOSystem transferObject = (TOSystem)transferObjectIterator.next();

        if (transferObject.isIdNull()) {
          // Here generateKey is called while conn is still held, so for each element without an id
          // the pool must hand out a second connection at the same time.
          transferObject.setId(String.valueOf(generateKey("SQ_SISTEMA")));
        }

        if (!transferObject.isIdNull()) {
          stmt.setString(1, transferObject.getId());
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 1 = '" + transferObject.getId() + "'");
          }
        } else {
          stmt.setNull(1, Types.VARCHAR);
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 1 = 'NULL'");
          }
        }

        if (!transferObject.isNameNull()) {
          stmt.setString(2, transferObject.getName());
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 2 = '" + transferObject.getName() + "'");
          }
        } else {
          stmt.setNull(2, Types.VARCHAR);
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 2 = 'NULL'");
          }
        }

        long initTime = System.currentTimeMillis();
        // A failure on one element stops the loop; elements after it keep whatever id they had,
        // while earlier ones already carry their generated ids.
        stmt.executeUpdate();
        long endTime = System.currentTimeMillis();
        if (_logger.isDebugEnabled()) {
          _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
        }
      }

      if (_logger.isDebugEnabled()) {
        _logger.debug(transferObjectList.size() + " registros criados.");
      }

    } finally {
      if (stmt != null) stmt.close();
      getConnectionPool().freeConnection(conn);
    }

    if (_logger.isDebugEnabled()) {
      _logger.debug("create() - Final");
    }

  }

  /**
   * Uses the pool registered under getDataSourceId when one is set, otherwise the default pool;
   * every method calls this again when freeing the connection, so the id must not change in
   * between.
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
   * Reads the next value of the named DB2 sequence through a one-row query on SYSIBM.SYSDUMMY1 and
   * returns it as an int.
   */
  protected int generateKey(String sequenceName) throws SQLException {

    Connection conn = getConnectionPool().getConnection();
    PreparedStatement stmt = null;
    ResultSet rset = null;

    // Stays -1 when the query yields no row.
    int result = -1;

    try {
      // The sequence name is joined into the SQL text because an identifier cannot be bound as a
      // parameter, so callers pass only fixed names such as SQ_SISTEMA.
      stmt = conn.prepareStatement("SELECT nextval FOR " + sequenceName + " FROM SYSIBM.SYSDUMMY1");
      rset = stmt.executeQuery();

      if (rset.next()) {
        // getInt reads the value as a Java int; the caller then turns it into the string id with
        // String.valueOf.
        result = rset.getInt(1);
      }

    } finally {
      if (rset != null) rset.close();
      if (stmt != null) stmt.close();
      getConnectionPool().freeConnection(conn);
    }

    return result;
  }
}
