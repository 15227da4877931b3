/*
 * Reads and writes rows of the T_SEC_HISTORICO_SENHA table, where each row pairs a login and a
 * usage timestamp with a stored password value, and maps them to and from TOPasswordHistory
 * objects. Every data method follows the same path: borrow a connection from the pool that
 * getConnectionPool returns, build the SQL text, bind the parameters (binding SQL NULL when a
 * value is absent), execute, copy result columns 1 to 3 into new transfer objects, then close the
 * statement and hand the connection back in a finally block. The pair of login and timestamp picks
 * the row in the single-row lookup, delete and update statements. generateKey separately reads and
 * increments a counter table inside one transaction.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOPasswordHistory;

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

/**
 * SQL Server implementation of the abstract TOPasswordHistoryDAO; it declares no instance fields
 * of its own, so each call opens and releases its own connection and statement and calls share
 * nothing but the pool.
 */
public class TOPasswordHistoryDAOSqlServerImpl extends TOPasswordHistoryDAO
{

  private static final String CLASS_NAME = "TOPasswordHistoryDAOSqlServerImpl";
  /**
   * Shared by all methods; every log call is wrapped in isDebugEnabled, so the query text,
   * parameter values and timings are concatenated only when debug output is on.
   */
  private static Logger _logger = Logger.getLogger(
      TOPasswordHistoryDAOSqlServerImpl.class.getName());


  /**
   * @see br.com.torririo.caf.security.impl.dao.TOPasswordHistoryDAO#findAll()
   */
  @Override
  public List findAll() throws Exception {
    // Returns every history row for all logins as a new list, which is empty when the table is
    // empty; the query has no WHERE or ORDER BY, so the list order is whatever the database
    // returns.
    if (_logger.isDebugEnabled()) {
      _logger.debug("findAll() - Inicio");
    }
    // Declared before the try so the finally block can see them; each stays null until opened, and
    // the null checks there skip anything that was never created.
    Connection conn = null;
    PreparedStatement stmt = null;
    List result = new ArrayList();
    ResultSet rset = null;
    // obtem uma conexao do pool de conexoes
    conn = getConnectionPool().getConnection();
    // The connection is taken before the try block, so if getConnection itself throws there is
    // nothing to free; from here on the finally block returns it to the pool even when preparing
    // or executing fails.
    try {
      StringBuffer statement = new StringBuffer();
      statement.append(
        "SELECT pwdHistory.COD_LOGIN, pwdHistory.DTH_UTILIZACAO, " +
        "pwdHistory.COD_SENHA " +
        "FROM T_SEC_HISTORICO_SENHA pwdHistory");
      String query = statement.toString();
      if (_logger.isDebugEnabled()) {
        _logger.debug("query = " + query);
      }
      stmt = conn.prepareStatement(query);
      // executa a query
      long initTime = System.currentTimeMillis();
      // The logged time covers only executeQuery, not the fetching of rows in the loop below, so
      // reading a large result can take longer overall than the logged figure.
      rset = stmt.executeQuery();
      long endTime = System.currentTimeMillis();
      if (_logger.isDebugEnabled()) {
        _logger.debug("Operacao executada em " +
            (endTime - initTime) + " ms");
      }
      TOPasswordHistory tOPasswordHistory = null;
      // percorre o resultado
      String str = null;
      // Columns are read by position: 1 is the login, 2 the timestamp and 3 the password, matching
      // the SELECT list order; reordering the SELECT without changing these indexes would put
      // values in the wrong fields. A new object is built for each row, so list entries never
      // share state.
      while (rset.next()) {
        tOPasswordHistory = new TOPasswordHistory();
        tOPasswordHistory.setLogin(rset.getString(1));
        // A NULL DTH_UTILIZACAO makes getTimestamp return null, which is passed to setDate as is;
        // a non-null java.sql.Timestamp is stored as the java.util.Date it extends.
        tOPasswordHistory.setDate(rset.getTimestamp(2));
        tOPasswordHistory.setPassword(rset.getString(3));
        // acrescenta um objeto src
        result.add(tOPasswordHistory);
      }
    } finally {
      // fecha os recursos que foram utilizados
      if (rset != null) {
        // Resources are closed in reverse order of opening: result set, then statement, and the
        // connection goes back to the pool last.
        rset.close();
      }
      if (stmt != null) {
        stmt.close();
      }
      // libera a conexao
      getConnectionPool().freeConnection(conn);
    }
    if (_logger.isDebugEnabled()) {
      _logger.debug(result.size() +
          " registros retornados.");
    }
    if (_logger.isDebugEnabled()) {
      _logger.debug("findAll() - Fim");
    }
    // Never null; an empty list means no rows were found.
    return result;
  }


  /**
   * @see br.com.torririo.caf.security.impl.dao.TOPasswordHistoryDAO#findByKey(java.lang.String, java.util.Date)
   */
  @Override
  public TOPasswordHistory findByKey( String login, Date date)
    throws Exception {
    // Looks up one history entry by its exact login and timestamp and returns it, or null when no
    // row matches.
    if (_logger.isDebugEnabled()) {
      _logger.debug("findByKey() - In?cio");
    }
    Connection conn = null;
    PreparedStatement stmt = null;
    TOPasswordHistory tOPasswordHistory = null;
    ResultSet rset = null;
    // obtem uma conexao do pool de conexoes
    conn = getConnectionPool().getConnection();
    try {
      StringBuffer statement = new StringBuffer();
      statement.append(
        "SELECT pwdHistory.COD_LOGIN, pwdHistory.DTH_UTILIZACAO, " +
        "pwdHistory.COD_SENHA " +
        "FROM T_SEC_HISTORICO_SENHA pwdHistory " +
        "WHERE pwdHistory.COD_LOGIN = ? AND pwdHistory.DTH_UTILIZACAO = ?");
      String query = statement.toString();
      if (_logger.isDebugEnabled()) {
        _logger.debug("query = " + query);
      }
      stmt = conn.prepareStatement(query);
      // popula os parametros da instrucao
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
      if (date != null) {
        // Converted through getTime(), so the bound value keeps the Date's millisecond precision;
        // the comparison with DTH_UTILIZACAO is an exact equality, not a range.
        stmt.setTimestamp(2, new Timestamp(date.getTime()));
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 2 = '" + date + "'");
        }
      } else {
        stmt.setNull(2, Types.TIMESTAMP);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 2 = 'NULL'");
        }
      }
      // executa a query
      long initTime = System.currentTimeMillis();
      rset = stmt.executeQuery();
      long endTime = System.currentTimeMillis();
      if (_logger.isDebugEnabled()) {
        _logger.debug("Operacao executada em " +
            (endTime - initTime) + " ms");
      }
      // verifica se o resultado eh nao nulo
      if (rset.next()) {
        tOPasswordHistory = new TOPasswordHistory();
        String str = null;
        tOPasswordHistory.setLogin(rset.getString(1));
        tOPasswordHistory.setDate(rset.getTimestamp(2));
        tOPasswordHistory.setPassword(rset.getString(3));
      }
    } finally {
      // fecha os recursos que foram utilizados
      if (rset != null) {
        rset.close();
      }
      if (stmt != null) {
        stmt.close();
      }
      // libera a conexao
      getConnectionPool().freeConnection(conn);
    }
    if (_logger.isDebugEnabled()) {
      _logger.debug("findByKey() - Fim");
    }
    // Null when the result set was empty.
    return tOPasswordHistory;
  }


  /**
   * @see br.com.torririo.caf.security.impl.dao.TOPasswordHistoryDAO#findByLogin(java.lang.String)
   */
  @Override
  public List findByLogin( String login)
    throws Exception {
    // Returns all history entries of one login, newest first: rows used at 09:00, 14:00 and 11:00
    // come back as 14:00, 11:00, 09:00. The list is empty when the login has no history, and also
    // for a null login, which is bound as SQL NULL and compared with =.
    if (_logger.isDebugEnabled()) {
      _logger.debug("findByLogin() - Inicio");
    }
    Connection conn = null;
    PreparedStatement stmt = null;
    List result = new ArrayList();
    ResultSet rset = null;
    // obtem uma conexao do pool de conexoes
    conn = getConnectionPool().getConnection();
    try {
      StringBuffer statement = new StringBuffer();
      statement.append(
        "SELECT pwdHistory.COD_LOGIN, pwdHistory.DTH_UTILIZACAO, " +
        "pwdHistory.COD_SENHA " +
        "FROM T_SEC_HISTORICO_SENHA pwdHistory " +
        "WHERE COD_LOGIN = ? ORDER BY DTH_UTILIZACAO DESC");
      String query = statement.toString();
      if (_logger.isDebugEnabled()) {
        _logger.debug("query = " + query);
      }
      stmt = conn.prepareStatement(query);
      // popula os parametros da instrucao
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
      // executa a query
      long initTime = System.currentTimeMillis();
      rset = stmt.executeQuery();
      long endTime = System.currentTimeMillis();
      if (_logger.isDebugEnabled()) {
        _logger.debug("Operacao executada em " +
            (endTime - initTime) + " ms");
      }
      TOPasswordHistory tOPasswordHistory = null;
      // percorre o resultado
      String str = null;
      // Rows are appended in the DESC order of the query, so index 0 holds the most recent entry.
      while (rset.next()) {
        tOPasswordHistory = new TOPasswordHistory();
        tOPasswordHistory.setLogin(rset.getString(1));
        tOPasswordHistory.setDate(rset.getTimestamp(2));
        tOPasswordHistory.setPassword(rset.getString(3));
        // acrescenta um objeto src
        result.add(tOPasswordHistory);
      }
    } finally {
      // fecha os recursos que foram utilizados
      if (rset != null) {
        rset.close();
      }
      if (stmt != null) {
        stmt.close();
      }
      // libera a conexao
      getConnectionPool().freeConnection(conn);
    }
    if (_logger.isDebugEnabled()) {
      _logger.debug(result.size() +
          " registros retornados.");
    }
    if (_logger.isDebugEnabled()) {
      _logger.debug("findByLogin() - Fim");
    }
    return result;
  }


  /**
   * @see br.com.torririo.caf.security.impl.dao.TOPasswordHistoryDAO#findLastChangeByLogin(java.lang.String)
   */
  @Override
  public List findLastChangeByLogin( String login)
    throws Exception {
    // Returns the entries of a login whose timestamp equals that login's latest timestamp, as
    // found by the MAX subquery. With rows at 10:00 and 11:00, only the 11:00 row comes back. The
    // result is a list because several rows can share the maximum timestamp, and it is empty when
    // the login has no rows.
    if (_logger.isDebugEnabled()) {
      _logger.debug("findLastChangeByLogin() - Inicio");
    }
    Connection conn = null;
    PreparedStatement stmt = null;
    List result = new ArrayList();
    ResultSet rset = null;
    // obtem uma conexao do pool de conexoes
    conn = getConnectionPool().getConnection();
    try {
      StringBuffer statement = new StringBuffer();
      statement.append(
        "SELECT pwdHistory.COD_LOGIN, pwdHistory.DTH_UTILIZACAO, " +
        "pwdHistory.COD_SENHA " +
        "FROM T_SEC_HISTORICO_SENHA pwdHistory " +
        "WHERE COD_LOGIN = ? AND DTH_UTILIZACAO = " +
        "( SELECT MAX(DTH_UTILIZACAO) FROM " +
          "T_SEC_HISTORICO_SENHA T " +
          "WHERE T.COD_LOGIN = ?) ORDER BY DTH_UTILIZACAO DESC");
      String query = statement.toString();
      if (_logger.isDebugEnabled()) {
        _logger.debug("query = " + query);
      }
      stmt = conn.prepareStatement(query);
      // popula os parametros da instrucao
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
      // The same login is bound twice: parameter 1 filters the outer query and parameter 2 filters
      // the subquery, so the maximum is taken over that login's rows only and both must carry the
      // same value.
      if (login != null) {
        stmt.setString(2, login);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 2 = '" + login + "'");
        }
      } else {
        stmt.setNull(2, Types.VARCHAR);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 2 = 'NULL'");
        }
      }
      // executa a query
      long initTime = System.currentTimeMillis();
      rset = stmt.executeQuery();
      long endTime = System.currentTimeMillis();
      if (_logger.isDebugEnabled()) {
        _logger.debug("Operacao executada em " +
            (endTime - initTime) + " ms");
      }
      TOPasswordHistory tOPasswordHistory = null;
      // percorre o resultado
      String str = null;
      while (rset.next()) {
        tOPasswordHistory = new TOPasswordHistory();
        tOPasswordHistory.setLogin(rset.getString(1));
        tOPasswordHistory.setDate(rset.getTimestamp(2));
        tOPasswordHistory.setPassword(rset.getString(3));
        // acrescenta um objeto src
        result.add(tOPasswordHistory);
      }
    } finally {
      // fecha os recursos que foram utilizados
      if (rset != null) {
        rset.close();
      }
      if (stmt != null) {
        stmt.close();
      }
      // libera a conexao
      getConnectionPool().freeConnection(conn);
    }
    if (_logger.isDebugEnabled()) {
      _logger.debug(result.size() +
          " registros retornados.");
    }
    if (_logger.isDebugEnabled()) {
      _logger.debug("findLastChangeByLogin() - Fim");
    }
    return result;
  }


  /**
   * @see br.com.torririo.caf.security.impl.dao.TOPasswordHistoryDAO#delete(br.com.torririo.caf.security.impl.TOPasswordHistory)
   */
  @Override
  public void delete(TOPasswordHistory transferObject)
    throws Exception {
    // Deletes the row that matches the transfer object's login and timestamp. The isLoginNull and
    // isDateNull flags, not null checks on the getters, decide between binding a value and binding
    // SQL NULL. A null transferObject throws NullPointerException after the connection was taken,
    // and the finally block still returns the connection.
    if (_logger.isDebugEnabled()) {
      _logger.debug("delete() - Inicio");
    }
    Connection conn = null;
    PreparedStatement stmt = null;
    // obtem uma conexao do pool de conexoes
    conn = getConnectionPool().getConnection();
    try {
      StringBuffer statement = new StringBuffer();
      statement.append("DELETE T_SEC_HISTORICO_SENHA FROM " +
        "T_SEC_HISTORICO_SENHA pwdHistory " +
        "WHERE pwdHistory.COD_LOGIN = ? AND " +
        "pwdHistory.DTH_UTILIZACAO = ?");
      String query = statement.toString();
      if (_logger.isDebugEnabled()) {
        _logger.debug("delete statement = " + query);
      }
      stmt = conn.prepareStatement(query);
      // popula os parametros da instrucao
      if (!transferObject.isLoginNull()) {
        stmt.setString(1, transferObject.getLogin());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 1 = '" +
              transferObject.getLogin() + "'");
        }
      } else {
        stmt.setNull(1, Types.VARCHAR);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 1 = 'NULL'");
        }
      }
      if (!transferObject.isDateNull()) {
        stmt.setTimestamp(2, new Timestamp(transferObject.getDate().getTime()));
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 2 = '" +
              transferObject.getDate() + "'");
        }
      } else {
        stmt.setNull(2, Types.TIMESTAMP);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 2 = 'NULL'");
        }
      }
      // executa a query
      long initTime = System.currentTimeMillis();
      // The affected-row count from executeUpdate is not checked, so a key that matches no row
      // completes without error.
      stmt.executeUpdate();
      long endTime = System.currentTimeMillis();
      if (_logger.isDebugEnabled()) {
        _logger.debug(
            "Operacao executada em " + (endTime - initTime) + " ms");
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
   * @see br.com.torririo.caf.security.impl.dao.TOPasswordHistoryDAO#deleteByUser(java.lang.String)
   */
  @Override
  public void deleteByUser(String login)
    throws Exception {
    // Removes every history row of one login in a single statement, whatever their timestamps; a
    // null login is bound as SQL NULL.
    if (_logger.isDebugEnabled()) {
      _logger.debug("deleteByUser() - Inicio");
    }
    Connection conn = null;
    PreparedStatement stmt = null;
    // obtem uma conexao do pool de conexoes
    conn = getConnectionPool().getConnection();
    try {
      StringBuffer statement = new StringBuffer();
      statement.append("DELETE T_SEC_HISTORICO_SENHA FROM " +
        "T_SEC_HISTORICO_SENHA pwdHistory " +
        "WHERE COD_LOGIN = ?");
      String query = statement.toString();
      if (_logger.isDebugEnabled()) {
        _logger.debug("delete statement = " + query);
      }
      stmt = conn.prepareStatement(query);
      // popula os parametros da instrucao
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
      // executa a query
      long initTime = System.currentTimeMillis();
      stmt.executeUpdate();
      long endTime = System.currentTimeMillis();
      if (_logger.isDebugEnabled()) {
        _logger.debug(
            "Operacao executada em " + (endTime - initTime) + " ms");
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
   * @see br.com.torririo.caf.security.impl.dao.TOPasswordHistoryDAO#delete(java.util.List)
   */
  @Override
  public void delete(final List transferObjectList)
    throws Exception {
    // Deletes one row for each element of the list. A single prepared statement is reused, its
    // parameters are overwritten on each pass, and each pass runs on its own rather than as a JDBC
    // batch. The list must not be null and every element must be a TOPasswordHistory, or
    // iterator() or the cast throws; an empty list runs no statement.
    if (_logger.isDebugEnabled()) {
      _logger.debug("delete() - Inicio");
    }
    Connection conn = null;
    PreparedStatement stmt = null;
    // obtem uma conexao do pool de conexoes
    conn = getConnectionPool().getConnection();
    // Built once, outside the loop, so one prepared statement serves every element.
    StringBuffer statement = new StringBuffer();
    statement.append("DELETE T_SEC_HISTORICO_SENHA FROM T_SEC_HISTORICO_SENHA " +
        "pwdHistory WHERE pwdHistory.COD_LOGIN = ? AND " +
        "pwdHistory.DTH_UTILIZACAO = ?");
    String query = statement.toString();
    if (_logger.isDebugEnabled()) {
      _logger.debug("delete statement = " + query);
    }
    try {
      TOPasswordHistory transferObject = null;
      stmt = conn.prepareStatement(query);
      Iterator transferObjectIterator = transferObjectList.iterator();
      while (transferObjectIterator.hasNext()) {
        transferObject = (TOPasswordHistory)transferObjectIterator.next();
      // popula os parametros da instrucao
      if (!transferObject.isLoginNull()) {
        stmt.setString(1, transferObject.getLogin());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 1 = '" +
              transferObject.getLogin() + "'");
        }
      } else {
        stmt.setNull(1, Types.VARCHAR);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 1 = 'NULL'");
        }
      }
      if (!transferObject.isDateNull()) {
        stmt.setTimestamp(2, new Timestamp(transferObject.getDate().getTime()));
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 2 = '" +
              transferObject.getDate() + "'");
        }
      } else {
        stmt.setNull(2, Types.TIMESTAMP);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 2 = 'NULL'");
        }
      }
      // executa a query
      long initTime = System.currentTimeMillis();
      // Each element runs as soon as its parameters are bound; if a later element fails, the
      // deletes already run are not undone by this method, and whether they persist depends on the
      // connection's commit mode.
      stmt.executeUpdate();
      long endTime = System.currentTimeMillis();
      if (_logger.isDebugEnabled()) {
        _logger.debug(
            "Operacao executada em " + (endTime - initTime) + " ms");
      }
      }
      // Logs the number of list elements, not the number of rows actually deleted; elements that
      // matched no row still count.
      if (_logger.isDebugEnabled()) {
        _logger.debug(transferObjectList.size() +
            " registros apagados.");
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
   * @see br.com.torririo.caf.security.impl.dao.TOPasswordHistoryDAO#update(br.com.torririo.caf.security.impl.TOPasswordHistory)
   */
  @Override
  public void update(TOPasswordHistory transferObject)
    throws Exception {
    // Replaces the stored password of the row identified by login and timestamp; only COD_SENHA
    // changes, so the key columns cannot be altered through this method.
    if (_logger.isDebugEnabled()) {
      _logger.debug("update() - Inicio");
    }
    Connection conn = null;
    PreparedStatement stmt = null;
    // obtem uma conexao do pool de conexoes
    conn = getConnectionPool().getConnection();
    try {
      StringBuffer statement = new StringBuffer();
      statement.append(
    "UPDATE T_SEC_HISTORICO_SENHA " +
    "SET COD_SENHA = ? WHERE COD_LOGIN = ? AND " +
    "DTH_UTILIZACAO = ?");
      String query = statement.toString();
      if (_logger.isDebugEnabled()) {
        _logger.debug("update statement = " + query);
      }
      stmt = conn.prepareStatement(query);
      // popula os parametros da instrucao
      if (!transferObject.isPasswordNull()) {
        stmt.setString(1, transferObject.getPassword());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 1 = '****'");
        }
      } else {
        stmt.setNull(1, Types.VARCHAR);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 1 = 'NULL'");
        }
      }
      if (!transferObject.isLoginNull()) {
        stmt.setString(2, transferObject.getLogin());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 2 = '" +
              transferObject.getLogin() + "'");
        }
      } else {
        stmt.setNull(2, Types.VARCHAR);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 2 = 'NULL'");
        }
      }
      if (!transferObject.isDateNull()) {
        stmt.setTimestamp(3, new Timestamp(transferObject.getDate().getTime()));
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 3 = '" +
              transferObject.getDate() + "'");
        }
      } else {
        stmt.setNull(3, Types.TIMESTAMP);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 3 = 'NULL'");
        }
      }
      // executa a query
      long initTime = System.currentTimeMillis();
      // As with delete, an unmatched login and timestamp updates nothing and raises no error.
      stmt.executeUpdate();
      long endTime = System.currentTimeMillis();
      if (_logger.isDebugEnabled()) {
        _logger.debug(
            "Operacao executada em " + (endTime - initTime) + " ms");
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
   * @see br.com.torririo.caf.security.impl.dao.TOPasswordHistoryDAO#update(java.util.List)
   */
  @Override
  public void update(final List transferObjectList)
    throws Exception {
    // Applies the single-row update to each element in list order with one reused prepared
    // statement. A key that appears twice ends with the password of its last occurrence: two
    // elements with the same login and timestamp and passwords A then B leave B stored.
    if(_logger.isDebugEnabled()) {
      _logger.debug("update() - Inicio");
    }
    Connection conn = null;
    PreparedStatement stmt = null;
    // obtem uma conexao do pool de conexoes
    conn = getConnectionPool().getConnection();
    StringBuffer statement = new StringBuffer();
    statement.append(
    "UPDATE T_SEC_HISTORICO_SENHA " +
    "SET COD_SENHA = ? " +
    "WHERE COD_LOGIN = ? AND " +
    "DTH_UTILIZACAO = ?");
    String query = statement.toString();
    try {
      if (_logger.isDebugEnabled()) {
        _logger.debug("update statement = " + query);
      }
      TOPasswordHistory transferObject = null;
      stmt = conn.prepareStatement(query);
      Iterator transferObjectIterator = transferObjectList.iterator();
      while (transferObjectIterator.hasNext()) {
        transferObject = (TOPasswordHistory)transferObjectIterator.next();
      // popula os parametros da instrucao
      if (!transferObject.isPasswordNull()) {
        stmt.setString(1, transferObject.getPassword());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 1 = '****'");
        }
      } else {
        stmt.setNull(1, Types.VARCHAR);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 1 = 'NULL'");
        }
      }
      if (!transferObject.isLoginNull()) {
        stmt.setString(2, transferObject.getLogin());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 2 = '" +
              transferObject.getLogin() + "'");
        }
      } else {
        stmt.setNull(2, Types.VARCHAR);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 2 = 'NULL'");
        }
      }
      if (!transferObject.isDateNull()) {
        stmt.setTimestamp(3, new Timestamp(transferObject.getDate().getTime()));
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 3 = '" +
              transferObject.getDate() + "'");
        }
      } else {
        stmt.setNull(3, Types.TIMESTAMP);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 3 = 'NULL'");
        }
      }
      // executa a query
      long initTime = System.currentTimeMillis();
      // Each update runs immediately, so when an element fails, the earlier updates stay applied
      // as far as this method is concerned and the later elements are skipped.
      stmt.executeUpdate();
      long endTime = System.currentTimeMillis();
      if (_logger.isDebugEnabled()) {
        _logger.debug(
            "Operacao executada em " + (endTime - initTime) + " ms");
      }
      }
      if (_logger.isDebugEnabled()) {
        _logger.debug(transferObjectList.size() +
            " registros atualizados.");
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
   * @see br.com.torririo.caf.security.impl.dao.TOPasswordHistoryDAO#create(br.com.torririo.caf.security.impl.TOPasswordHistory)
   */
  @Override
  public void create(TOPasswordHistory transferObject)
    throws Exception {
    // Inserts one history row with the values taken as given; the timestamp is not generated here,
    // so the caller decides DTH_UTILIZACAO. Any field flagged as null is inserted as SQL NULL in
    // its column.
    if (_logger.isDebugEnabled()) {
      _logger.debug("create() - Inicio");
    }
    Connection conn = null;
    PreparedStatement stmt = null;
    // obtem uma conexao do pool de conexoes
    conn = getConnectionPool().getConnection();
    try {
      StringBuffer statement = new StringBuffer();
      statement.append("INSERT INTO T_SEC_HISTORICO_SENHA(" +
      "COD_LOGIN, DTH_UTILIZACAO, COD_SENHA)" +
      " VALUES (?, ?, ? )");
      String query = statement.toString();
      if (_logger.isDebugEnabled()) {
        _logger.debug("statement = " + query);
      }
      stmt = conn.prepareStatement(query);
      // popula os parametros da instrucao
      if (!transferObject.isLoginNull()) {
        stmt.setString(1, transferObject.getLogin());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 1 = '" +
              transferObject.getLogin() + "'");
        }
      } else {
        stmt.setNull(1, Types.VARCHAR);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 1 = 'NULL'");
        }
      }
      if (!transferObject.isDateNull()) {
        stmt.setTimestamp(2, new Timestamp(transferObject.getDate().getTime()));
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 2 = '" +
              transferObject.getDate() + "'");
        }
      } else {
        stmt.setNull(2, Types.TIMESTAMP);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 2 = 'NULL'");
        }
      }
      if (!transferObject.isPasswordNull()) {
        stmt.setString(3, transferObject.getPassword());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 3 = '****'");
        }
      } else {
        stmt.setNull(3, Types.VARCHAR);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 3 = 'NULL'");
        }
      }
      // executa a query
      long initTime = System.currentTimeMillis();
      stmt.executeUpdate();
      long endTime = System.currentTimeMillis();
      if (_logger.isDebugEnabled()) {
        _logger.debug(
            "Operacao executada em " + (endTime - initTime) + " ms");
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
   * @see br.com.torririo.caf.security.impl.dao.TOPasswordHistoryDAO#create(java.util.List)
   */
  @Override
  public void create(final List transferObjectList)
    throws Exception {
    // Inserts one row per element in list order with a single reused statement. A failing element,
    // for example one the database rejects, stops the loop: rows inserted before it stay in place
    // as far as this method is concerned, and the remaining elements are not attempted.
    if(_logger.isDebugEnabled()) {
      _logger.debug("create() - Inicio");
    }
    Connection conn = null;
    PreparedStatement stmt = null;
    // obtem uma conexao do pool de conexoes
    conn = getConnectionPool().getConnection();
    StringBuffer statement = new StringBuffer();
    statement.append("INSERT INTO T_SEC_HISTORICO_SENHA(" +
    "COD_LOGIN, DTH_UTILIZACAO, COD_SENHA)" +
    " VALUES (?, ?, ? )");
    String query = statement.toString();
    try {
      if (_logger.isDebugEnabled()) {
        _logger.debug("statement = " + query);
      }
      TOPasswordHistory transferObject = null;
      stmt = conn.prepareStatement(query);
      Iterator transferObjectIterator = transferObjectList.iterator();
      while (transferObjectIterator.hasNext()) {
        transferObject = (TOPasswordHistory)transferObjectIterator.next();
      // popula os parametros da instrucao
      if (!transferObject.isLoginNull()) {
        stmt.setString(1, transferObject.getLogin());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 1 = '" +
              transferObject.getLogin() + "'");
        }
      } else {
        stmt.setNull(1, Types.VARCHAR);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 1 = 'NULL'");
        }
      }
      if (!transferObject.isDateNull()) {
        stmt.setTimestamp(2, new Timestamp(transferObject.getDate().getTime()));
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 2 = '" +
              transferObject.getDate() + "'");
        }
      } else {
        stmt.setNull(2, Types.TIMESTAMP);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 2 = 'NULL'");
        }
      }
      if (!transferObject.isPasswordNull()) {
        stmt.setString(3, transferObject.getPassword());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 3 = '****'");
        }
      } else {
        stmt.setNull(3, Types.VARCHAR);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 3 = 'NULL'");
        }
      }
      // executa a query
      long initTime = System.currentTimeMillis();
      stmt.executeUpdate();
      long endTime = System.currentTimeMillis();
      if (_logger.isDebugEnabled()) {
        _logger.debug(
            "Operacao executada em " + (endTime - initTime) + " ms");
      }
      }
      if (_logger.isDebugEnabled()) {
        _logger.debug(transferObjectList.size() +
            " registros criados.");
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
   * Picks the pool for this DAO: the one registered under getDataSourceId() when an id is set,
   * otherwise the default instance. Every data method calls this once to borrow and again to free,
   * so both calls must resolve to the same pool for the connection to go back where it came from.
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
   * Returns the current value of the nextval column in the table named by sequenceName and then
   * adds one to it, so successive calls yield consecutive numbers: a stored 41 gives 41 and leaves
   * 42. Returns -1 when the table has no row, and the UPDATE then changes nothing. sequenceName is
   * placed directly in the SQL text as a table name.
   */
  protected int generateKey (String sequenceName) throws SQLException {
    //obtem uma conexao do pool de conexoes
    Connection conn = getConnectionPool().getConnection();
    PreparedStatement stmt = null;
    PreparedStatement updStmt = null;
    ResultSet rset = null;
    int result = -1;
    // Remembers the caller's auto-commit setting, so the method can restore it and knows whether
    // the commit is its own to make.
    boolean autoCommit = false;
    try {
    autoCommit = conn.getAutoCommit();
    // When the caller already runs a transaction (auto-commit off), the method neither commits nor
    // restores anything; the read and the increment become part of that transaction and are
    // committed or rolled back with it.
    if (autoCommit) {
      conn.setAutoCommit(false);
    }
    // (updlock) is a SQL Server table hint: the rows read keep an update lock until the
    // transaction ends, so a second caller reading the same counter waits instead of reading the
    // same value before this increment commits.
    stmt = conn.prepareStatement("SELECT nextval from " + sequenceName + " (updlock)");
    rset = stmt.executeQuery();
    if(rset.next()) {
        result = rset.getInt(1);
    }  
    // The increment runs on the same connection as the read. The read and the increment act as one
    // step only when the connection is not in auto-commit mode, so auto-commit is off until here.
    updStmt = conn.prepareStatement("UPDATE " + sequenceName + " SET nextval = nextval + 1");
    updStmt.executeUpdate();
    // Commits only the transaction this method opened by turning auto-commit off.
    if (autoCommit) {
      conn.commit();
    }
    }finally {
      if (rset != null) {
          rset.close();
      }
      if (stmt != null){
          stmt.close();
      }
      if (updStmt != null) {
          updStmt.close();
      }
      // Nested try so the connection is handed back to the pool even if restoring auto-commit
      // throws.
      try {
        if (autoCommit) {
          conn.setAutoCommit(true);
        }
      } finally {
        getConnectionPool().freeConnection(conn);
      }
    }
    return result;
  }

  
}
