/*
 * Reads and writes rows of the Oracle table T_SEC_USUARIO, turning each row into a TOUser and
 * back. Every operation follows the same path: borrow a connection from the pool chosen by
 * getConnectionPool, prepare one statement, and bind parameters from the arguments or TOUser
 * fields, using SQL NULL where a field is null. It then executes, closes the statement and hands
 * the connection back inside finally. Queries copy ten columns by position into new TOUser
 * objects. The list variants reuse one prepared statement, rebinding and executing it once per
 * element, and generateKey reads the next value of a named sequence.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOUser;
import br.com.torririo.caf.util.StringUtil;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Oracle-specific implementation of the TOUserDAO operations: the CONNECT BY hierarchy in
 * findByPermissionGlobal and the sequence read through dual in generateKey use Oracle SQL syntax.
 */
public class TOUserDAOOracleImpl extends TOUserDAO {
  private static final String CLASS_NAME = "TOUserDAOOracleImpl";

  /**
   * Shared by all instances. Every debug call below is wrapped in isDebugEnabled, so the message
   * strings, which concatenate SQL text and parameter values, are only built when debug logging is
   * on.
   */
  private static Logger _logger = Logger.getLogger(TOUserDAOOracleImpl.class
      .getName());

  /**
   * Returns one TOUser per row of T_SEC_USUARIO with no filtering. The order is whatever the
   * database yields, since the query has no ORDER BY. An empty table gives an empty list, never
   * null.
   */
  @Override
  public List findAll() throws Exception {
    if (_logger.isDebugEnabled()) {
      _logger.debug("findAll() - Inicio");
    }

    //--------------------------------------------------------------------------
    // Conexao para a base de dados
    //--------------------------------------------------------------------------
    Connection conn = getConnectionPool().getConnection();
    // The connection is taken before the try, so if getConnection itself throws there is nothing
    // to release. The statement starts as null and stays null if prepareStatement fails; the null
    // check in finally relies on that.
    PreparedStatement stmt = null;
    //--------------------------------------------------------------------------
    // Atributos para guardar a lista de objetos encontrados
    //--------------------------------------------------------------------------
    List result = new ArrayList();

    //--------------------------------------------------------------------------
    // Resultado da consulta
    //--------------------------------------------------------------------------
    ResultSet rset = null;

    // Everything after the connection is borrowed sits inside this try, so the connection goes
    // back to the pool even when preparing, executing or reading rows throws. The exception still
    // propagates to the caller unchanged.
    try {
      //------------------------------------------------------------------------
      // Montando a query de pesquisa
      //------------------------------------------------------------------------

      String query = "SELECT usuario.COD_LOGIN, usuario.COD_SENHA, usuario.NOM_USUARIO, " +
                     "usuario.IND_BLOQUEADO, usuario.DT_EXP_SENHA, usuario.NUM_TENTATIVA_LOGIN, " +
                     "usuario.TXT_EMAIL, usuario.DT_ULTIMO_ACESSO, usuario.DT_INCLUSAO, " +
                     "usuario.COD_SISTEMA_ULTIMO_ACESSO FROM T_SEC_USUARIO usuario";
      // The full SQL is logged at debug level; this query has no placeholders, so no parameter
      // lines follow it.
      if (_logger.isDebugEnabled()) {
        _logger.debug("query = " + query);
      }

      //------------------------------------------------------------------------
      // Criando o 'statement'
      //------------------------------------------------------------------------
      stmt = conn.prepareStatement(query);

      //-----------------------------------------------------------------------
      // Executando a consulta
      //-----------------------------------------------------------------------
      long initTime = System.currentTimeMillis();
      // The logged time covers only executeQuery. Fetching and mapping the rows in the loop below
      // is not included in the milliseconds reported.
      rset = stmt.executeQuery();
      long endTime = System.currentTimeMillis();
      if (_logger.isDebugEnabled()) {
        _logger.debug("Operacao executada em " + (endTime - initTime) +
                   " ms");
      }

      // Reassigned to a new object for each row, so every list element is a distinct TOUser and no
      // fields carry over from the previous row.
      TOUser tOUser = null;

      // Columns are read by position, so indexes 1 to 10 must stay in the same order as the SELECT
      // list. Reordering the query without changing these reads would put values into the wrong
      // TOUser fields.
      while (rset.next()) {
        // Fields that are not set keep whatever a new TOUser starts with. LOGIN_ATTEMPTS and
        // LAST_SYSTEM_ACCESS_ID are checked with getObject before getInt because JDBC getInt
        // returns 0 for SQL NULL. Without the check, a missing count or system id would turn into
        // a real 0 on the object.
        tOUser = new TOUser();
        // Holds the raw flag so it can be null-checked before trimming; trim on null would throw
        // NullPointerException.
        String isBlocked = null;
        //.....................................................................
        // Read the column value LOGIN
        //.....................................................................
        tOUser.setLogin(rset.getString(1));
        //.....................................................................
        // Read the column value PASSWORD
        //.....................................................................
        tOUser.setPassword(rset.getString(2));
        //.....................................................................
        // Read the column value NAME
        //.....................................................................
        tOUser.setName(rset.getString(3));
        //.....................................................................
        // Read the column value IS_BLOCKED
        //.....................................................................
        isBlocked = rset.getString(4);
        // A null flag is left unset on the TOUser. A non-null one is trimmed, so a value stored
        // with trailing blanks, for example 'S ' read from the column, reaches the object as 'S'.
        if(isBlocked != null)
          tOUser.setIsBlocked(isBlocked.trim());
        //.....................................................................
        // Read the column value EXPIRE_DATE
        //.....................................................................
        tOUser.setExpireDate(rset.getDate(5));
        //.....................................................................
        // Read the column value LOGIN_ATTEMPTS
        //.....................................................................
        if(null != rset.getObject(6))
          tOUser.setLoginAttempts(rset.getInt(6));
        //.....................................................................
        // Read the column value EMAIL
        //.....................................................................
        tOUser.setEmail(rset.getString(7));
        //.....................................................................
        // Read the column value LAST_ACCESS
        //.....................................................................
        tOUser.setLastAccess(rset.getDate(8));
        //.....................................................................
        // Read the column value INSERT_DATE
        //.....................................................................
        tOUser.setInsertDate(rset.getDate(9));
        //.....................................................................
        // Read the column value LAST_SYSTEM_ACCESS_ID
        //.....................................................................
        if(null != rset.getObject(10))
          tOUser.setLastSystemAccessId(rset.getInt(10));
        // Rows are added in fetch order; nothing here removes duplicates.
        result.add(tOUser);
      }
    }
    finally {
      // Cleanup runs in this order: result set, then statement, then the connection goes back to
      // the pool. Leaving out freeConnection would keep the pooled connection checked out after
      // the call returns.
      if (rset != null) {
        rset.close();
      }
      if (stmt != null) {
        stmt.close();
      }
      // getConnectionPool is called again rather than reusing a saved reference, so the pool is
      // resolved from getDataSourceId a second time when the connection is returned.
      getConnectionPool().freeConnection(conn);
    }

    // Reached only when no exception was thrown, so the count is always the full number of rows
    // mapped.
    if (_logger.isDebugEnabled()) {
      _logger.debug(result.size() + " registros retornados.");
    }
    if (_logger.isDebugEnabled()) {
      _logger.debug("findAll() - Fim");
    }

    // The caller gets the list this method built; its elements are TOUser instances in fetch
    // order.
    return result;
  }

  /**
   * Finds users that hold the given permission directly through T_SEC_USUARIO_PERMISSAO, or
   * through a profile in T_SEC_USUARIO_PERFIL that is linked to the permission in
   * T_SEC_PERFIL_PERMISSAO or descends from such a profile. The two sets are combined with UNION
   * ALL, which keeps duplicates. A user reached both directly and through a profile, or through
   * several matching profiles, appears once per match.
   */
  @Override
  public List findByPermissionGlobal(java.lang.Integer permissao) throws Exception {

    if (_logger.isDebugEnabled()) {
      _logger.debug("findByPermissionGlobal() - Inicio");
    }

    //--------------------------------------------------------------------------
    // Conexao para a base de dados
    //--------------------------------------------------------------------------
    Connection conn = getConnectionPool().getConnection();
    // Same ownership pattern as findAll: null until prepared, closed in finally only if it was
    // created.
    PreparedStatement stmt = null;
    //--------------------------------------------------------------------------
    // Atributos para guardar a lista de objetos encontrados
    //--------------------------------------------------------------------------
    ArrayList result = new ArrayList();

    //--------------------------------------------------------------------------
    // Resultado da consulta
    //--------------------------------------------------------------------------
    ResultSet rset = null;

    // The hierarchical branch starts from every profile holding the permission and follows CONNECT
    // BY IDE_PERFIL_PAI = PRIOR IDE_PERFIL downward, so each step adds profiles whose parent is
    // already selected. Example: permission 5 is on profile A, B has parent A, and C has parent B.
    // The subquery yields A, B and C, so a user in C is returned even though C has no direct link
    // to 5.
    try {
      //------------------------------------------------------------------------
      // Montando a query de pesquisa
      //------------------------------------------------------------------------

      String query = "SELECT usuario.COD_LOGIN, usuario.COD_SENHA, usuario.NOM_USUARIO, " +
                     "usuario.IND_BLOQUEADO, usuario.DT_EXP_SENHA, usuario.NUM_TENTATIVA_LOGIN, " +
                     "usuario.TXT_EMAIL, usuario.DT_ULTIMO_ACESSO, usuario.DT_INCLUSAO, " +
                     "usuario.COD_SISTEMA_ULTIMO_ACESSO FROM T_SEC_USUARIO usuario, " +
                     "T_SEC_USUARIO_PERMISSAO usuPerm WHERE IDE_PERMISSAO = ? AND " +
                     "usuario.COD_LOGIN = usuPerm.COD_LOGIN UNION ALL SELECT usuario.COD_LOGIN, " +
                     "usuario.COD_SENHA, usuario.NOM_USUARIO, " +
                     "usuario.IND_BLOQUEADO, usuario.DT_EXP_SENHA, usuario.NUM_TENTATIVA_LOGIN, " +
                     "usuario.TXT_EMAIL, usuario.DT_ULTIMO_ACESSO, usuario.DT_INCLUSAO, " +
                     "usuario.COD_SISTEMA_ULTIMO_ACESSO FROM T_SEC_USUARIO_PERFIL usuPerf, " +
                     "T_SEC_USUARIO usuario WHERE usuPerf.IDE_PERFIL IN ( SELECT IDE_PERFIL FROM " +
                     "T_SEC_PERFIL START WITH IDE_PERFIL IN ( SELECT IDE_PERFIL FROM " +
                     "T_SEC_PERFIL_PERMISSAO WHERE IDE_PERMISSAO = ? ) CONNECT BY " +
                     "IDE_PERFIL_PAI = PRIOR IDE_PERFIL ) AND usuPerf.COD_LOGIN = " +
                     "usuario.COD_LOGIN";
      // The query text is logged before binding; each parameter value is logged separately as it
      // is bound.
      if (_logger.isDebugEnabled()) {
        _logger.debug("query = " + query);
      }

      //------------------------------------------------------------------------
      // Criando o 'statement'
      //------------------------------------------------------------------------
      stmt = conn.prepareStatement(query);

      // Both placeholders get the same permission value. The first filters the direct grants and
      // the second drives the START WITH subquery. Leaving either unbound would leave a
      // placeholder without a value, and executeQuery would raise an SQLException.
      if (permissao != null) {
        stmt.setInt(1, permissao.intValue());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 1 = '" + permissao.intValue() + "'");
        }
      }
      else {
        // A null permission is bound as SQL NULL. IDE_PERMISSAO = NULL is never true in SQL, so
        // both branches then match nothing and the method returns an empty list.
        stmt.setNull(1, java.sql.Types.INTEGER);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 1 = 'NULL'");
        }
      }
      // The null test is repeated independently for the second placeholder, with the same outcome
      // as for the first.
      if (permissao != null) {
        stmt.setInt(2, permissao.intValue());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 2 = '" + permissao.intValue() + "'");
        }
      }
      else {
        stmt.setNull(2, java.sql.Types.INTEGER);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 2 = 'NULL'");
        }
      }

      //-----------------------------------------------------------------------
      // Executando a consulta
      //-----------------------------------------------------------------------
      long initTime = System.currentTimeMillis();
      // As in findAll, the timing covers only the query execution, not the row fetching.
      rset = stmt.executeQuery();
      long endTime = System.currentTimeMillis();
      if (_logger.isDebugEnabled()) {
        _logger.debug("Operacao executada em " + (endTime - initTime) +
                   " ms");
      }

      TOUser tOUser = null;

      // The mapping is the same as in findAll, including the getObject checks on the two integer
      // columns. Both SELECT branches therefore have to list their ten columns in this same order
      // for UNION ALL and these positional reads to line up.
      while (rset.next()) {
        tOUser = new TOUser();
        String isBlocked = null;
        //.....................................................................
        // Read the column value LOGIN
        //.....................................................................
        tOUser.setLogin(rset.getString(1));
        //.....................................................................
        // Read the column value PASSWORD
        //.....................................................................
        tOUser.setPassword(rset.getString(2));
        //.....................................................................
        // Read the column value NAME
        //.....................................................................
        tOUser.setName(rset.getString(3));
        //.....................................................................
        // Read the column value IS_BLOCKED
        //.....................................................................
        isBlocked = rset.getString(4);
        // Same rule as findAll: trailing blanks removed, null left unset.
        if(isBlocked != null)
          tOUser.setIsBlocked(isBlocked.trim());
        //.....................................................................
        // Read the column value EXPIRE_DATE
        //.....................................................................
        tOUser.setExpireDate(rset.getDate(5));
        //.....................................................................
        // Read the column value LOGIN_ATTEMPTS
        //.....................................................................
        if(null != rset.getObject(6))
          tOUser.setLoginAttempts(rset.getInt(6));
        //.....................................................................
        // Read the column value EMAIL
        //.....................................................................
        tOUser.setEmail(rset.getString(7));
        //.....................................................................
        // Read the column value LAST_ACCESS
        //.....................................................................
        tOUser.setLastAccess(rset.getDate(8));
        //.....................................................................
        // Read the column value INSERT_DATE
        //.....................................................................
        tOUser.setInsertDate(rset.getDate(9));
        //.....................................................................
        // Read the column value LAST_SYSTEM_ACCESS_ID
        //.....................................................................
        if(null != rset.getObject(10))
          tOUser.setLastSystemAccessId(rset.getInt(10));
        // A user matched by several routes is added once per matching row, because neither the
        // UNION ALL nor this loop removes duplicates.
        result.add(tOUser);
      }
    }
    finally {
      // Cleanup order matches findAll: result set, statement, then the connection back to its
      // pool.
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
      _logger.debug("findByPermissionGlobal() - Fim");
    }

    // Never null. A permission with no grants, or a null permission, gives an empty list.
    return result;
  }

  /**
   * Returns only users linked to the permission directly in T_SEC_USUARIO_PERMISSAO; unlike
   * findByPermissionGlobal, profile memberships are ignored. The join yields one row per matching
   * link row, so each link row for the permission adds one TOUser to the result.
   */
  @Override
  public List findByPermissionLocal(java.lang.Integer permissao) throws Exception {

    if (_logger.isDebugEnabled()) {
      _logger.debug("findByPermissionLocal() - Inicio");
    }

    //--------------------------------------------------------------------------
    // Conexao para a base de dados
    //--------------------------------------------------------------------------
    Connection conn = getConnectionPool().getConnection();
    PreparedStatement stmt = null;
    //--------------------------------------------------------------------------
    // Atributos para guardar a lista de objetos encontrados
    //--------------------------------------------------------------------------
    ArrayList result = new ArrayList();

    //--------------------------------------------------------------------------
    // Resultado da consulta
    //--------------------------------------------------------------------------
    ResultSet rset = null;

    try {
      //------------------------------------------------------------------------
      // Montando a query de pesquisa
      //------------------------------------------------------------------------

      String query = "SELECT usuario.COD_LOGIN, usuario.COD_SENHA, usuario.NOM_USUARIO, " +
                     "usuario.IND_BLOQUEADO, usuario.DT_EXP_SENHA, usuario.NUM_TENTATIVA_LOGIN, " +
                     "usuario.TXT_EMAIL, usuario.DT_ULTIMO_ACESSO, usuario.DT_INCLUSAO, usuario.COD_SISTEMA_ULTIMO_ACESSO FROM " +
                     "T_SEC_USUARIO usuario, T_SEC_USUARIO_PERMISSAO usuPerm WHERE " +
                     "usuPerm.IDE_PERMISSAO = ? AND usuPerm.COD_LOGIN = usuario.COD_LOGIN";
      if (_logger.isDebugEnabled()) {
        _logger.debug("query = " + query);
      }

      //------------------------------------------------------------------------
      // Criando o 'statement'
      //------------------------------------------------------------------------
      stmt = conn.prepareStatement(query);

      // The single placeholder holds the permission. A null binds SQL NULL, which matches no link
      // row, so the result is then an empty list.
      if (permissao != null) {
        stmt.setInt(1, permissao.intValue());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 1 = '" + permissao.intValue() + "'");
        }
      }
      else {
        stmt.setNull(1, java.sql.Types.INTEGER);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 1 = 'NULL'");
        }
      }

      //-----------------------------------------------------------------------
      // Executando a consulta
      //-----------------------------------------------------------------------
      long initTime = System.currentTimeMillis();
      rset = stmt.executeQuery();
      long endTime = System.currentTimeMillis();
      if (_logger.isDebugEnabled()) {
        _logger.debug("Operacao executada em " + (endTime - initTime) +
                   " ms");
      }

      TOUser tOUser = null;

      // Positional mapping identical to findAll, so this SELECT list must keep the same ten
      // columns in the same order.
      while (rset.next()) {
        tOUser = new TOUser();
        String isBlocked = null;
        //.....................................................................
        // Read the column value LOGIN
        //.....................................................................
        tOUser.setLogin(rset.getString(1));
        //.....................................................................
        // Read the column value PASSWORD
        //.....................................................................
        tOUser.setPassword(rset.getString(2));
        //.....................................................................
        // Read the column value NAME
        //.....................................................................
        tOUser.setName(rset.getString(3));
        //.....................................................................
        // Read the column value IS_BLOCKED
        //.....................................................................
        isBlocked = rset.getString(4);
        if(isBlocked != null)
          tOUser.setIsBlocked(isBlocked.trim());
        //.....................................................................
        // Read the column value EXPIRE_DATE
        //.....................................................................
        tOUser.setExpireDate(rset.getDate(5));
        //.....................................................................
        // Read the column value LOGIN_ATTEMPTS
        //.....................................................................
        if(null != rset.getObject(6))
          tOUser.setLoginAttempts(rset.getInt(6));
        //.....................................................................
        // Read the column value EMAIL
        //.....................................................................
        tOUser.setEmail(rset.getString(7));
        //.....................................................................
        // Read the column value LAST_ACCESS
        //.....................................................................
        tOUser.setLastAccess(rset.getDate(8));
        //.....................................................................
        // Read the column value INSERT_DATE
        //.....................................................................
        tOUser.setInsertDate(rset.getDate(9));
        //.....................................................................
        // Read the column value LAST_SYSTEM_ACCESS_ID
        //.....................................................................
        if(null != rset.getObject(10))
          tOUser.setLastSystemAccessId(rset.getInt(10));
        result.add(tOUser);
      }
    }
    finally {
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
      _logger.debug("findByPermissionLocal() - Fim");
    }

    return result;
  }

  /**
   * Deletes the row whose COD_LOGIN equals the TOUser's login; no other field of the object is
   * read. The row count from executeUpdate is discarded, so deleting a login that does not exist
   * completes without any error or signal.
   */
  @Override
  public void delete(TOUser transferObject) throws Exception {
    if (_logger.isDebugEnabled()) {
      _logger.debug("delete() - Inicio");
    }

    //--------------------------------------------------------------------------
    // Conexao para a base de dados
    //--------------------------------------------------------------------------
    Connection conn = getConnectionPool().getConnection();
    PreparedStatement stmt = null;

    try {
      // The table alias usuario only qualifies COD_LOGIN; the statement matches on the login
      // alone.
      String statement = "DELETE FROM T_SEC_USUARIO usuario WHERE usuario.COD_LOGIN = ?";
      if (_logger.isDebugEnabled()) {
        _logger.debug("delete statement = " + statement);
      }

      stmt = conn.prepareStatement(statement);
      // The transferObject itself must not be null, since isLoginNull is called on it directly. A
      // null login is bound as SQL NULL, and COD_LOGIN = NULL matches no row, so nothing is
      // deleted.
      if (!transferObject.isLoginNull()) {
        stmt.setString(1, transferObject.getLogin());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
        }
      }
      else {
        stmt.setNull(1, java.sql.Types.VARCHAR);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 1 = 'NULL'");
        }
      }

      long initTime = System.currentTimeMillis();
      // The method neither commits nor rolls back. Whether the delete is permanent when it returns
      // depends on the commit mode the pool gives the connection.
      stmt.executeUpdate();
      long endTime = System.currentTimeMillis();
      if (_logger.isDebugEnabled()) {
        _logger.debug("Operacao executada em " + (endTime - initTime) +
                   " ms");
      }
    }
    finally {
      // Reached even when executeUpdate throws, so the connection is always handed back before the
      // exception leaves the method.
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
   * Deletes one row per list element, reusing a single prepared statement and rebinding its one
   * parameter before each executeUpdate. Elements must be non-null TOUser instances. A different
   * type makes the cast throw ClassCastException, and a null element throws NullPointerException
   * at isLoginNull. An empty list still borrows a connection and prepares the statement, but
   * executes nothing.
   */
  @Override
  public void delete(List transferObjectList) throws Exception {
    if (_logger.isDebugEnabled()) {
      _logger.debug("delete() - Inicio");
    }

    //--------------------------------------------------------------------------
    // Conexao para a base de dados
    //--------------------------------------------------------------------------
    Connection conn = getConnectionPool().getConnection();
    PreparedStatement stmt = null;
    // Same DELETE as the single-object version, prepared once here for the whole list rather than
    // once per element.
    String statement = "DELETE FROM T_SEC_USUARIO usuario WHERE usuario.COD_LOGIN = ?";
    if (_logger.isDebugEnabled()) {
      _logger.debug("delete statement = " + statement);
    }

    // Holds the current element; declared outside the loop and overwritten on every pass.
    TOUser transferObject = null;

    try {
      stmt = conn.prepareStatement(statement);

      //-----------------------------------------------------------------------
      // Obtendo um iterator sobre a colecao de objetos que serao apagados
      //-----------------------------------------------------------------------
      Iterator transferObjectIterator = transferObjectList.iterator();

      //-----------------------------------------------------------------------
      // Percorrendo todos os objetos da lista
      //-----------------------------------------------------------------------
      while (transferObjectIterator.hasNext()) {

        //---------------------------------------------------------------------
        // Pegando o proximo objeto da lista
        //---------------------------------------------------------------------
        transferObject   = (TOUser) transferObjectIterator.next();

        //---------------------------------------------------------------------
        // Preenchendo a query de delete com os parametros do transfer object
        //---------------------------------------------------------------------
        if (!transferObject.isLoginNull()) {
          // The one parameter is overwritten for each element, so nothing from the previous
          // element's binding carries over.
          stmt.setString(1, transferObject.getLogin());
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
          }
        }
        else {
          // A null login deletes nothing for that element, and the loop simply moves on to the
          // next one.
          stmt.setNull(1, java.sql.Types.VARCHAR);
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 1 = 'NULL'");
          }
        }

        long initTime = System.currentTimeMillis();
        // Each element runs as its own statement, with no JDBC batching, so N elements cost N
        // executions. If one throws, the remaining elements are skipped. Rows deleted earlier in
        // the loop are kept or discarded according to the connection's commit mode, since nothing
        // here commits or rolls back.
        stmt.executeUpdate();
        long endTime = System.currentTimeMillis();
        if (_logger.isDebugEnabled()) {
          _logger.debug("Operacao executada em " + (endTime - initTime) +
                     " ms");
        }
      }
      if (_logger.isDebugEnabled()) {
        // Logs the list size, not the number of rows actually removed, because executeUpdate
        // results are ignored. With two logins of which one does not exist, it still reports 2.
        _logger.debug(transferObjectList.size() + " registros apagados.");
      }
    }
    finally {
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
   * Overwrites all nine non-key columns of the row identified by the TOUser's login with the
   * object's current values. Every field is written, so a field that is null on the object sets
   * its column to NULL. A caller changing one field must have loaded the others first, or they
   * will be cleared.
   */
  @Override
  public void update(TOUser transferObject) throws Exception {
    if (_logger.isDebugEnabled()) {
      _logger.debug("update() - Inicio");
    }

    //--------------------------------------------------------------------------
    // Conexao para a base de dados
    //--------------------------------------------------------------------------
    Connection conn = getConnectionPool().getConnection();
    PreparedStatement stmt = null;

    try {
      // Placeholders 1 to 9 follow the SET list, and 10 is the WHERE key. The bindings below must
      // keep exactly this numbering, which differs from create, where the login comes first.
      String statement = "UPDATE T_SEC_USUARIO usuario SET COD_SENHA = ?, NOM_USUARIO = ?, " +
                         "IND_BLOQUEADO = ?, DT_EXP_SENHA = ?, NUM_TENTATIVA_LOGIN = ?, " +
                         "TXT_EMAIL = ?, DT_ULTIMO_ACESSO = ?, DT_INCLUSAO = ?, " +
                         "COD_SISTEMA_ULTIMO_ACESSO = ? WHERE usuario.COD_LOGIN = ?";
      if (_logger.isDebugEnabled()) {
        _logger.debug("update statement = " + statement);
      }

      stmt = conn.prepareStatement(statement);
      //.....................................................................
      // Setting the value of PASSWORD
      //.....................................................................
      if (!transferObject.isPasswordNull()) {
        // The password is bound as given, and the log shows only asterisks in place of its value.
        stmt.setString(1, transferObject.getPassword());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 1 = '****'");
        }
      }
      else {
        stmt.setNull(1, java.sql.Types.VARCHAR);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 1 = 'NULL'");
        }
      }
      //.....................................................................
      // Setting the value of NAME
      //.....................................................................
      if (!transferObject.isNameNull()) {
        stmt.setString(2, transferObject.getName());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 2 = '" + transferObject.getName() + "'");
        }
      }
      else {
        stmt.setNull(2, java.sql.Types.VARCHAR);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 2 = 'NULL'");
        }
      }
      //.....................................................................
      // Setting the value of IS_BLOCKED
      //.....................................................................
      if (!transferObject.isIsBlockedNull()) {
        // The blocked flag passes through StringUtil.rpad with length 1 and a space as the pad
        // character before binding; the finders trim it on the way back. The debug line logs the
        // value as held on the object, not the padded one.
        stmt.setString(3, StringUtil.rpad(transferObject.getIsBlocked(), 1, ' '));
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 3 = '" + transferObject.getIsBlocked() + "'");
        }
      }
      else {
        stmt.setNull(3, java.sql.Types.VARCHAR);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 3 = 'NULL'");
        }
      }
      //.....................................................................
      // Setting the value of EXPIRE_DATE
      //.....................................................................
      if (!transferObject.isExpireDateNull()) {
        // setDate needs a java.sql.Date, so the millisecond value from getExpireDate is wrapped in
        // a new one. The object's own date is only read, not modified.
        stmt.setDate(4, new java.sql.Date(transferObject.getExpireDate().getTime()));
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 4 = '" + transferObject.getExpireDate() + "'");
        }
      }
      else {
        stmt.setNull(4, java.sql.Types.DATE);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 4 = 'NULL'");
        }
      }
      //.....................................................................
      // Setting the value of LOGIN_ATTEMPTS
      //.....................................................................
      if (!transferObject.isLoginAttemptsNull()) {
        // getLoginAttempts is unboxed with intValue only after isLoginAttemptsNull reports the
        // value as present; the null branch binds SQL NULL instead.
        stmt.setInt(5, transferObject.getLoginAttempts().intValue());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 5 = '" + transferObject.getLoginAttempts().intValue() + "'");
        }
      }
      else {
        stmt.setNull(5, java.sql.Types.INTEGER);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 5 = 'NULL'");
        }
      }
      //.....................................................................
      // Setting the value of EMAIL
      //.....................................................................
      if (!transferObject.isEmailNull()) {
        stmt.setString(6, transferObject.getEmail());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 6 = '" + transferObject.getEmail() + "'");
        }
      }
      else {
        stmt.setNull(6, java.sql.Types.VARCHAR);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 6 = 'NULL'");
        }
      }
      //.....................................................................
      // Setting the value of LAST_ACCESS
      //.....................................................................
      if (!transferObject.isLastAccessNull()) {
        // LAST_ACCESS and INSERT_DATE use the same java.sql.Date wrapping as the expiry date.
        stmt.setDate(7, new java.sql.Date(transferObject.getLastAccess().getTime()));
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 7 = '" + transferObject.getLastAccess() + "'");
        }
      }
      else {
        stmt.setNull(7, java.sql.Types.DATE);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 7 = 'NULL'");
        }
      }
      //.....................................................................
      // Setting the value of INSERT_DATE
      //.....................................................................
      if (!transferObject.isInsertDateNull()) {
        stmt.setDate(8, new java.sql.Date(transferObject.getInsertDate().getTime()));
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 8 = '" + transferObject.getInsertDate() + "'");
        }
      }
      else {
        stmt.setNull(8, java.sql.Types.DATE);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 8 = 'NULL'");
        }
      }
      //.....................................................................
      // Setting the value of LAST_SYSTEM_ACCESS_ID
      //.....................................................................
      if (!transferObject.isLastSystemAccessIdNull()) {
        // Bound with setInt from an Integer here, while updateLastSystemAccessId binds the same
        // column from a String.
        stmt.setInt(9, transferObject.getLastSystemAccessId().intValue());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 9 = '" + transferObject.getLastSystemAccessId().intValue() + "'");
        }
      }
      else {
        stmt.setNull(9, java.sql.Types.INTEGER);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 9 = 'NULL'");
        }
      }
      //.....................................................................
      // Setting the value of LOGIN
      //.....................................................................
      if (!transferObject.isLoginNull()) {
        // The login is only the key and is never itself changed by this statement. A null login
        // binds SQL NULL and updates no row, without error since the count is ignored.
        stmt.setString(10, transferObject.getLogin());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 10 = '" + transferObject.getLogin() + "'");
        }
      }
      else {
        stmt.setNull(10, java.sql.Types.VARCHAR);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 10 = 'NULL'");
        }
      }

      long initTime = System.currentTimeMillis();
      // The count returned by executeUpdate is discarded, so updating a login that is absent from
      // the table completes silently.
      stmt.executeUpdate();
      long endTime = System.currentTimeMillis();
      if (_logger.isDebugEnabled()) {
        _logger.debug("Operacao executada em " + (endTime - initTime) +
                   " ms");
      }
    }
    finally {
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
   * Sets only IND_BLOQUEADO for one login, leaving the other columns untouched, unlike update. The
   * sn value is bound exactly as given, without the StringUtil.rpad step that update and create
   * apply to the same column.
   */
  @Override
  public void updateBlock(String login, String sn) throws Exception {
    if (_logger.isDebugEnabled()) {
      _logger.debug("updateBlock() - Inicio");
    }

    //--------------------------------------------------------------------------
    // Conexao para a base de dados
    //--------------------------------------------------------------------------
    Connection conn = getConnectionPool().getConnection();
    PreparedStatement stmt = null;

    try {

      // Placeholders are the flag first and the login second; the bindings below follow that
      // order.
      String statement = "update T_SEC_USUARIO set IND_BLOQUEADO=? where COD_LOGIN=?";

      if (_logger.isDebugEnabled()) {
        _logger.debug("statement = " + statement);
      }

      stmt = conn.prepareStatement(statement);

      // A null sn stores NULL in the flag column. The finders then leave isBlocked unset for that
      // user.
      if (sn != null) {
        stmt.setString(1, sn);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 1 = '" + sn + "'");
        }
      }
      else {
        stmt.setNull(1, java.sql.Types.VARCHAR);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 1 = 'NULL'");
        }
      }
      // A null login binds SQL NULL and matches no row, so the call changes nothing.
      if (login != null) {
        stmt.setString(2, login);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 2 = '" + login + "'");
        }
      }
      else {
        stmt.setNull(2, java.sql.Types.VARCHAR);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 2 = 'NULL'");
        }
      }

      long initTime = System.currentTimeMillis();
      // No row-count check, so an unknown login is not reported to the caller.
      stmt.executeUpdate();
      long endTime = System.currentTimeMillis();
      if (_logger.isDebugEnabled()) {
        _logger.debug("Operacao executada em " + (endTime - initTime) +
                   " ms");
      }
    }
    finally {
      if (stmt != null) {
        stmt.close();
      }
      getConnectionPool().freeConnection(conn);
    }
    if (_logger.isDebugEnabled()) {
      _logger.debug("updateBlock() - Fim");
    }
  }


  /**
   * Sets only DT_EXP_SENHA for one login and leaves every other column as it was. A null date
   * clears the column to NULL.
   */
  @Override
  public void updateExpireDate(String login, java.util.Date data) throws Exception {
    if (_logger.isDebugEnabled()) {
      _logger.debug("updateExpireDate() - Inicio");
    }

    //--------------------------------------------------------------------------
    // Conexao para a base de dados
    //--------------------------------------------------------------------------
    Connection conn = getConnectionPool().getConnection();
    PreparedStatement stmt = null;

    try {

      String statement = "update T_SEC_USUARIO set DT_EXP_SENHA=? where COD_LOGIN=?";

      if (_logger.isDebugEnabled()) {
        _logger.debug("statement = " + statement);
      }

      stmt = conn.prepareStatement(statement);

      if (data != null) {
        // The caller's java.util.Date is wrapped by its millisecond value in a new java.sql.Date
        // for setDate. The caller's object is only read.
        stmt.setDate(1, new java.sql.Date(data.getTime()));
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 1 = '" + data + "'");
        }
      }
      else {
        stmt.setNull(1, java.sql.Types.DATE);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 1 = 'NULL'");
        }
      }
      // As in updateBlock, a null login matches no row and the update does nothing.
      if (login != null) {
        stmt.setString(2, login);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 2 = '" + login + "'");
        }
      }
      else {
        stmt.setNull(2, java.sql.Types.VARCHAR);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 2 = 'NULL'");
        }
      }

      long initTime = System.currentTimeMillis();
      stmt.executeUpdate();
      long endTime = System.currentTimeMillis();
      if (_logger.isDebugEnabled()) {
        _logger.debug("Operacao executada em " + (endTime - initTime) +
                   " ms");
      }
    }
    finally {
      if (stmt != null) {
        stmt.close();
      }
      getConnectionPool().freeConnection(conn);
    }
    if (_logger.isDebugEnabled()) {
      _logger.debug("updateExpireDate() - Fim");
    }
  }

  /**
   * Sets only COD_SISTEMA_ULTIMO_ACESSO for one login. systemId is bound with setString, while
   * create and update bind this column with setInt from the TOUser's Integer.
   */
  @Override
  public void updateLastSystemAccessId(String login, String systemId) throws Exception {
    if (_logger.isDebugEnabled()) {
      _logger.debug("updateLastSystemAccessId() - Inicio");
    }

    //--------------------------------------------------------------------------
    // Conexao para a base de dados
    //--------------------------------------------------------------------------
    Connection conn = getConnectionPool().getConnection();
    PreparedStatement stmt = null;

    try {

      String statement = "update T_SEC_USUARIO set COD_SISTEMA_ULTIMO_ACESSO=? where COD_LOGIN=?";

      if (_logger.isDebugEnabled()) {
        _logger.debug("statement = " + statement);
      }

      stmt = conn.prepareStatement(statement);

      // A null systemId stores NULL in the column.
      if (systemId != null) {
        stmt.setString(1, systemId);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 1 = '" + systemId + "'");
        }
      }
      else {
        stmt.setNull(1, java.sql.Types.VARCHAR);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 1 = 'NULL'");
        }
      }
      // The login is the WHERE key; null matches no row.
      if (login != null) {
        stmt.setString(2, login);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 2 = '" + login + "'");
        }
      }
      else {
        stmt.setNull(2, java.sql.Types.VARCHAR);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 2 = 'NULL'");
        }
      }

      long initTime = System.currentTimeMillis();
      stmt.executeUpdate();
      long endTime = System.currentTimeMillis();
      if (_logger.isDebugEnabled()) {
        _logger.debug("Operacao executada em " + (endTime - initTime) +
                   " ms");
      }
    }
    finally {
      if (stmt != null) {
        stmt.close();
      }
      getConnectionPool().freeConnection(conn);
    }
    if (_logger.isDebugEnabled()) {
      _logger.debug("updateLastSystemAccessId() - Fim");
    }
  }


  /**
   * Applies the full-row update of update(TOUser) to each list element in turn, reusing one
   * prepared statement. All ten parameters are rebound for every element, including the setNull
   * branches, so no value from one element leaks into the next. Skipping a binding for some
   * element would silently reuse the previous element's value.
   */
  @Override
  public void update(List transferObjectList) throws Exception {
    if (_logger.isDebugEnabled()) {
      _logger.debug("update() - Inicio");
    }

    //--------------------------------------------------------------------------
    // Conexao para a base de dados
    //--------------------------------------------------------------------------
    Connection conn = getConnectionPool().getConnection();
    PreparedStatement stmt = null;
    // Must keep the same placeholder order as the single-object update, since the bindings below
    // use the same positions 1 to 10.
    String statement = "UPDATE T_SEC_USUARIO usuario SET COD_SENHA = ?, NOM_USUARIO = ?, " +
                       "IND_BLOQUEADO = ?, DT_EXP_SENHA = ?, NUM_TENTATIVA_LOGIN = ?, " +
                       "TXT_EMAIL = ?, DT_ULTIMO_ACESSO = ?, DT_INCLUSAO = ?, " +
                       "COD_SISTEMA_ULTIMO_ACESSO = ? WHERE usuario.COD_LOGIN = ?";
    try {
      if (_logger.isDebugEnabled()) {
        _logger.debug("update statement = " + statement);
      }
      stmt = conn.prepareStatement(statement);

      //-----------------------------------------------------------------------
      // Obtendo um iterator sobre a colecao de objetos que serao atualizados
      //-----------------------------------------------------------------------
      Iterator transferObjectIterator = transferObjectList.iterator();

      // Current element, cast from the raw list. A non-TOUser element throws ClassCastException
      // and stops the loop at that point.
      TOUser transferObject = null;

      //-----------------------------------------------------------------------
      // Percorrendo todos os objetos da lista
      //-----------------------------------------------------------------------
      while (transferObjectIterator.hasNext()) {
        //---------------------------------------------------------------------
        // Pegando o proximo objeto da lista
        //---------------------------------------------------------------------
        transferObject = (TOUser) transferObjectIterator.next();

        //---------------------------------------------------------------------
        // Preenchendo a query de update com os parametros do transfer object
        //---------------------------------------------------------------------
        //.....................................................................
        // Setting the value of PASSWORD
        //.....................................................................
        if (!transferObject.isPasswordNull()) {
          // As in the single update, the password reaches the statement but only asterisks reach
          // the log.
          stmt.setString(1, transferObject.getPassword());
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 1 = '****'");
          }
        }
        else {
          stmt.setNull(1, java.sql.Types.VARCHAR);
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 1 = 'NULL'");
          }
        }
        //.....................................................................
        // Setting the value of NAME
        //.....................................................................
        if (!transferObject.isNameNull()) {
          stmt.setString(2, transferObject.getName());
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 2 = '" + transferObject.getName() + "'");
          }
        }
        else {
          stmt.setNull(2, java.sql.Types.VARCHAR);
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 2 = 'NULL'");
          }
        }
        //.....................................................................
        // Setting the value of IS_BLOCKED
        //.....................................................................
        if (!transferObject.isIsBlockedNull()) {
          // Same rpad step as the single-object update, so both update paths store the flag in the
          // same form.
          stmt.setString(3, StringUtil.rpad(transferObject.getIsBlocked(), 1, ' '));
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 3 = '" + transferObject.getIsBlocked() + "'");
          }
        }
        else {
          stmt.setNull(3, java.sql.Types.VARCHAR);
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 3 = 'NULL'");
          }
        }
        //.....................................................................
        // Setting the value of EXPIRE_DATE
        //.....................................................................
        if (!transferObject.isExpireDateNull()) {
          // Dates are wrapped into java.sql.Date exactly as in update(TOUser).
          stmt.setDate(4, new java.sql.Date(transferObject.getExpireDate().getTime()));
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 4 = '" + transferObject.getExpireDate() + "'");
          }
        }
        else {
          stmt.setNull(4, java.sql.Types.DATE);
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 4 = 'NULL'");
          }
        }
        //.....................................................................
        // Setting the value of LOGIN_ATTEMPTS
        //.....................................................................
        if (!transferObject.isLoginAttemptsNull()) {
          stmt.setInt(5, transferObject.getLoginAttempts().intValue());
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 5 = '" + transferObject.getLoginAttempts().intValue() + "'");
          }
        }
        else {
          stmt.setNull(5, java.sql.Types.INTEGER);
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 5 = 'NULL'");
          }
        }
        //.....................................................................
        // Setting the value of EMAIL
        //.....................................................................
        if (!transferObject.isEmailNull()) {
          stmt.setString(6, transferObject.getEmail());
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 6 = '" + transferObject.getEmail() + "'");
          }
        }
        else {
          stmt.setNull(6, java.sql.Types.VARCHAR);
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 6 = 'NULL'");
          }
        }
        //.....................................................................
        // Setting the value of LAST_ACCESS
        //.....................................................................
        if (!transferObject.isLastAccessNull()) {
          stmt.setDate(7, new java.sql.Date(transferObject.getLastAccess().getTime()));
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 7 = '" + transferObject.getLastAccess() + "'");
          }
        }
        else {
          stmt.setNull(7, java.sql.Types.DATE);
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 7 = 'NULL'");
          }
        }
        //.....................................................................
        // Setting the value of INSERT_DATE
        //.....................................................................
        if (!transferObject.isInsertDateNull()) {
          stmt.setDate(8, new java.sql.Date(transferObject.getInsertDate().getTime()));
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 8 = '" + transferObject.getInsertDate() + "'");
          }
        }
        else {
          stmt.setNull(8, java.sql.Types.DATE);
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 8 = 'NULL'");
          }
        }
        //.....................................................................
        // Setting the value of LAST_SYSTEM_ACCESS_ID
        //.....................................................................
        if (!transferObject.isLastSystemAccessIdNull()) {
          stmt.setInt(9, transferObject.getLastSystemAccessId().intValue());
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 9 = '" + transferObject.getLastSystemAccessId().intValue() + "'");
          }
        }
        else {
          stmt.setNull(9, java.sql.Types.INTEGER);
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 9 = 'NULL'");
          }
        }
        //.....................................................................
        // Setting the value of LOGIN
        //.....................................................................
        if (!transferObject.isLoginNull()) {
          // Key binding comes last, matching the WHERE placeholder; a null login makes this
          // element's update affect no row.
          stmt.setString(10, transferObject.getLogin());
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 10 = '" + transferObject.getLogin() + "'");
          }
        }
        else {
          stmt.setNull(10, java.sql.Types.VARCHAR);
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 10 = 'NULL'");
          }
        }

        long initTime = System.currentTimeMillis();
        // One executeUpdate per element. An exception here leaves later elements unprocessed, and
        // what happens to earlier updates depends on the connection's commit mode.
        stmt.executeUpdate();
        long endTime = System.currentTimeMillis();
        if (_logger.isDebugEnabled()) {
          _logger.debug("Operacao executada em " + (endTime - initTime) +
                     " ms");
        }
      }
      if (_logger.isDebugEnabled()) {
        // Reports the list size, not the number of rows changed; logins with no row still count.
        _logger.debug(transferObjectList.size() + " registros atualizados.");
      }
    }
    finally {
      if (stmt != null){
        stmt.close();
      }
      getConnectionPool().freeConnection(conn);
    }
    if (_logger.isDebugEnabled()) {
      _logger.debug("update() - Fim");
    }
  }

  /**
   * Inserts one row with all ten columns taken from the TOUser, login first. Null fields insert
   * NULL. No key is generated here, so the login must already be set on the object. What happens
   * with a duplicate or null login is decided by the database, and any error it raises propagates
   * from executeUpdate after the connection is returned.
   */
  @Override
  public void create(TOUser transferObject) throws Exception {
    if (_logger.isDebugEnabled()) {
      _logger.debug("create() - Inicio");
    }

    //--------------------------------------------------------------------------
    // Conexao para a base de dados
    //--------------------------------------------------------------------------
    Connection conn = getConnectionPool().getConnection();
    PreparedStatement stmt = null;

    try {
      // Ten columns and ten placeholders. Adding a column needs a matching placeholder here and a
      // matching binding below, at the same position.
      String statement = "INSERT INTO T_SEC_USUARIO(COD_LOGIN, COD_SENHA, NOM_USUARIO, " +
                         "IND_BLOQUEADO, DT_EXP_SENHA, NUM_TENTATIVA_LOGIN, TXT_EMAIL, " +
                         "DT_ULTIMO_ACESSO, DT_INCLUSAO, COD_SISTEMA_ULTIMO_ACESSO) VALUES " +
                         "(?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";
      if (_logger.isDebugEnabled()) {
        _logger.debug("statement = " + statement);
      }

      stmt = conn.prepareStatement(statement);
      //.....................................................................
      // Setting the value of LOGIN
      //.....................................................................
      if (!transferObject.isLoginNull()) {
        stmt.setString(1, transferObject.getLogin());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
        }
      }
      else {
        stmt.setNull(1, java.sql.Types.VARCHAR);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 1 = 'NULL'");
        }
      }
      //.....................................................................
      // Setting the value of PASSWORD
      //.....................................................................
      if (!transferObject.isPasswordNull()) {
        // The password is bound as given and masked with asterisks in the log.
        stmt.setString(2, transferObject.getPassword());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 2 = '****'");
        }
      }
      else {
        stmt.setNull(2, java.sql.Types.VARCHAR);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 2 = 'NULL'");
        }
      }
      //.....................................................................
      // Setting the value of NAME
      //.....................................................................
      if (!transferObject.isNameNull()) {
        stmt.setString(3, transferObject.getName());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 3 = '" + transferObject.getName() + "'");
        }
      }
      else {
        stmt.setNull(3, java.sql.Types.VARCHAR);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 3 = 'NULL'");
        }
      }
      //.....................................................................
      // Setting the value of IS_BLOCKED
      //.....................................................................
      if (!transferObject.isIsBlockedNull()) {
        // The flag is padded with StringUtil.rpad to length 1 before insertion, as in update, and
        // trimmed again when read back.
        stmt.setString(4, StringUtil.rpad(transferObject.getIsBlocked(), 1, ' '));
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 4 = '" + transferObject.getIsBlocked() + "'");
        }
      }
      else {
        stmt.setNull(4, java.sql.Types.VARCHAR);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 4 = 'NULL'");
        }
      }
      //.....................................................................
      // Setting the value of EXPIRE_DATE
      //.....................................................................
      if (!transferObject.isExpireDateNull()) {
        // The java.util.Date values are converted by millisecond value into java.sql.Date, since
        // setDate requires that type.
        stmt.setDate(5, new java.sql.Date(transferObject.getExpireDate().getTime()));
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 5 = '" + transferObject.getExpireDate() + "'");
        }
      }
      else {
        stmt.setNull(5, java.sql.Types.DATE);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 5 = 'NULL'");
        }
      }
      //.....................................................................
      // Setting the value of LOGIN_ATTEMPTS
      //.....................................................................
      if (!transferObject.isLoginAttemptsNull()) {
        stmt.setInt(6, transferObject.getLoginAttempts().intValue());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 6 = '" + transferObject.getLoginAttempts().intValue() + "'");
        }
      }
      else {
        stmt.setNull(6, java.sql.Types.INTEGER);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 6 = 'NULL'");
        }
      }
      //.....................................................................
      // Setting the value of EMAIL
      //.....................................................................
      if (!transferObject.isEmailNull()) {
        stmt.setString(7, transferObject.getEmail());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 7 = '" + transferObject.getEmail() + "'");
        }
      }
      else {
        stmt.setNull(7, java.sql.Types.VARCHAR);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 7 = 'NULL'");
        }
      }
      //.....................................................................
      // Setting the value of LAST_ACCESS
      //.....................................................................
      if (!transferObject.isLastAccessNull()) {
        stmt.setDate(8, new java.sql.Date(transferObject.getLastAccess().getTime()));
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 8 = '" + transferObject.getLastAccess() + "'");
        }
      }
      else {
        stmt.setNull(8, java.sql.Types.DATE);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 8 = 'NULL'");
        }
      }
      //.....................................................................
      // Setting the value of INSERT_DATE
      //.....................................................................
      if (!transferObject.isInsertDateNull()) {
        stmt.setDate(9, new java.sql.Date(transferObject.getInsertDate().getTime()));
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 9 = '" + transferObject.getInsertDate() + "'");
        }
      }
      else {
        stmt.setNull(9, java.sql.Types.DATE);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 9 = 'NULL'");
        }
      }
      //.....................................................................
      // Setting the value of LAST_SYSTEM_ACCESS_ID
      //.....................................................................
      if (!transferObject.isLastSystemAccessIdNull()) {
        stmt.setInt(10, transferObject.getLastSystemAccessId().intValue());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 10 = '" + transferObject.getLastSystemAccessId().intValue() + "'");
        }
      }
      else {
        stmt.setNull(10, java.sql.Types.INTEGER);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 10 = 'NULL'");
        }
      }

      long initTime = System.currentTimeMillis();
      // The row count is not checked; a failed insert shows up only as an exception.
      stmt.executeUpdate();
      long endTime = System.currentTimeMillis();
      if (_logger.isDebugEnabled()) {
        _logger.debug("Operacao executada em " + (endTime - initTime) +
                   " ms");
      }
    }
    finally {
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
   * Inserts one row per TOUser in the list, reusing one prepared statement and executing it once
   * per element. A failure on one element stops the loop. Earlier inserts have already run, and
   * whether they persist depends on the connection's commit mode, since this method neither
   * commits nor rolls back. An empty list prepares the statement and executes nothing.
   */
  @Override
  public void create(List transferObjectList) throws Exception {
    if (_logger.isDebugEnabled()) {
      _logger.debug("create() - Inicio");
    }

    //--------------------------------------------------------------------------
    // Conexao para a base de dados
    //--------------------------------------------------------------------------
    Connection conn = getConnectionPool().getConnection();
    PreparedStatement stmt = null;
    String statement = "INSERT INTO T_SEC_USUARIO(COD_LOGIN, COD_SENHA, NOM_USUARIO, " +
                       "IND_BLOQUEADO, DT_EXP_SENHA, NUM_TENTATIVA_LOGIN, TXT_EMAIL, " +
                       "DT_ULTIMO_ACESSO, DT_INCLUSAO, COD_SISTEMA_ULTIMO_ACESSO) VALUES " +
                       "(?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";
    // The SQL text and debug log sit inside the try with the prepare, so the connection is
    // released if any of them throws.
    try {
      if (_logger.isDebugEnabled()) {
        _logger.debug("statement = " + statement);
      }

      stmt = conn.prepareStatement(statement);

      //-----------------------------------------------------------------------
      // Obtendo um iterator sobre a colecao de objetos que serao criados
      //-----------------------------------------------------------------------
      Iterator transferObjectIterator = transferObjectList.iterator();

      // Current element, cast from the raw list; a null element throws NullPointerException at the
      // first isLoginNull call.
      TOUser transferObject = null;

      //-----------------------------------------------------------------------
      // Percorrendo todos os objetos da lista
      //-----------------------------------------------------------------------
      while (transferObjectIterator.hasNext()) {
        //---------------------------------------------------------------------
        // Pegando o proximo objeto da lista
        //---------------------------------------------------------------------
        transferObject = (TOUser) transferObjectIterator.next();

        //---------------------------------------------------------------------
        // Preenchendo a query de create com os parametros do transfer object
        //---------------------------------------------------------------------
        //.....................................................................
        // Setting the value of LOGIN
        //.....................................................................
        if (!transferObject.isLoginNull()) {
          // All ten placeholders are rebound for each element, login first, so every pass fully
          // replaces the previous element's values.
          stmt.setString(1, transferObject.getLogin());
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
          }
        }
        else {
          stmt.setNull(1, java.sql.Types.VARCHAR);
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 1 = 'NULL'");
          }
        }
        //.....................................................................
        // Setting the value of PASSWORD
        //.....................................................................
        if (!transferObject.isPasswordNull()) {
          stmt.setString(2, transferObject.getPassword());
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 2 = '****'");
          }
        }
        else {
          stmt.setNull(2, java.sql.Types.VARCHAR);
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 2 = 'NULL'");
          }
        }
        //.....................................................................
        // Setting the value of NAME
        //.....................................................................
        if (!transferObject.isNameNull()) {
          stmt.setString(3, transferObject.getName());
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 3 = '" + transferObject.getName() + "'");
          }
        }
        else {
          stmt.setNull(3, java.sql.Types.VARCHAR);
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 3 = 'NULL'");
          }
        }
        //.....................................................................
        // Setting the value of IS_BLOCKED
        //.....................................................................
        if (!transferObject.isIsBlockedNull()) {
          // Same rpad step as the single-object create.
          stmt.setString(4, StringUtil.rpad(transferObject.getIsBlocked(), 1, ' '));
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 4 = '" + transferObject.getIsBlocked() + "'");
          }
        }
        else {
          stmt.setNull(4, java.sql.Types.VARCHAR);
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 4 = 'NULL'");
          }
        }
        //.....................................................................
        // Setting the value of EXPIRE_DATE
        //.....................................................................
        if (!transferObject.isExpireDateNull()) {
          stmt.setDate(5, new java.sql.Date(transferObject.getExpireDate().getTime()));
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 5 = '" + transferObject.getExpireDate() + "'");
          }
        }
        else {
          stmt.setNull(5, java.sql.Types.DATE);
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 5 = 'NULL'");
          }
        }
        //.....................................................................
        // Setting the value of LOGIN_ATTEMPTS
        //.....................................................................
        if (!transferObject.isLoginAttemptsNull()) {
          stmt.setInt(6, transferObject.getLoginAttempts().intValue());
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 6 = '" + transferObject.getLoginAttempts().intValue() + "'");
          }
        }
        else {
          stmt.setNull(6, java.sql.Types.INTEGER);
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 6 = 'NULL'");
          }
        }
        //.....................................................................
        // Setting the value of EMAIL
        //.....................................................................
        if (!transferObject.isEmailNull()) {
          stmt.setString(7, transferObject.getEmail());
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 7 = '" + transferObject.getEmail() + "'");
          }
        }
        else {
          stmt.setNull(7, java.sql.Types.VARCHAR);
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 7 = 'NULL'");
          }
        }
        //.....................................................................
        // Setting the value of LAST_ACCESS
        //.....................................................................
        if (!transferObject.isLastAccessNull()) {
          stmt.setDate(8, new java.sql.Date(transferObject.getLastAccess().getTime()));
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 8 = '" + transferObject.getLastAccess() + "'");
          }
        }
        else {
          stmt.setNull(8, java.sql.Types.DATE);
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 8 = 'NULL'");
          }
        }
        //.....................................................................
        // Setting the value of INSERT_DATE
        //.....................................................................
        if (!transferObject.isInsertDateNull()) {
          stmt.setDate(9, new java.sql.Date(transferObject.getInsertDate().getTime()));
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 9 = '" + transferObject.getInsertDate() + "'");
          }
        }
        else {
          stmt.setNull(9, java.sql.Types.DATE);
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 9 = 'NULL'");
          }
        }
        //.....................................................................
        // Setting the value of LAST_SYSTEM_ACCESS_ID
        //.....................................................................
        if (!transferObject.isLastSystemAccessIdNull()) {
          stmt.setInt(10, transferObject.getLastSystemAccessId().intValue());
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 10 = '" + transferObject.getLastSystemAccessId().intValue() + "'");
          }
        }
        else {
          stmt.setNull(10, java.sql.Types.INTEGER);
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 10 = 'NULL'");
          }
        }

        long initTime = System.currentTimeMillis();
        // Each element is a separate insert with no batching; the loop stops at the first
        // exception.
        stmt.executeUpdate();
        long endTime = System.currentTimeMillis();
        if (_logger.isDebugEnabled()) {
          _logger.debug("Operacao executada em " + (endTime - initTime) +
                     " ms");
        }
      }
      if (_logger.isDebugEnabled()) {
        // Reports the list size, which equals the rows inserted only if every executeUpdate
        // succeeded.
        _logger.debug(transferObjectList.size() + " registros criados.");
      }
    }
    finally {
      if (stmt != null){
        stmt.close();
      }
      getConnectionPool().freeConnection(conn);
    }
    if (_logger.isDebugEnabled()) {
      _logger.debug("create() - Final");
    }
  }

  /**
   * Gets the ConnectionPool attribute of this object
   *
   * @return The ConnectionPool value
   */
  protected ConnectionPool getConnectionPool() {
    // When a data source id is present, the pool registered for that id is used; otherwise the
    // default pool from the no-argument getInstance. Every operation calls this both to borrow and
    // to free its connection, so both calls resolve to the same pool only as long as
    // getDataSourceId returns the same value in between.
    if (getDataSourceId() != null) {
      return ConnectionPool.getInstance(getDataSourceId());
    }
    else {
      ConnectionPool pool = ConnectionPool.getInstance();
      return pool;
    }
  }

  /**
   * Obtem o proximo valor da sequence informada, ou -1 se nenhum valor
   * for retornado.
   */
  protected int generateKey(String sequenceName) throws SQLException {
    // Borrows its own pooled connection, separate from any connection used by the other
    // operations, so the sequence read is a statement of its own.
    Connection conn = getConnectionPool().getConnection();

    PreparedStatement stmt = null;

    ResultSet rset = null;

    // Stays -1 when the query returns no row, which is the fallback the method comment documents.
    int result = -1;

    try {

      // The sequence name is concatenated into the SQL text because a JDBC placeholder can only
      // stand for a value, not an identifier, so the caller must pass the name of an existing
      // sequence. dual is Oracle's one-row table, so a successful query yields exactly one row.
      // With an increment of 1, a sequence whose last value was 41 returns 42.
      String query = "SELECT " + sequenceName + ".nextval FROM dual";
      stmt = conn.prepareStatement(query);

      if (_logger.isDebugEnabled()) {
        _logger.debug("Obtendo-se sequence: " + query);
      }

      rset = stmt.executeQuery();
      // Only the first row is read, and getInt converts the NUMBER value to a Java int.
      if (rset.next()) {
        result = rset.getInt(1);
      }
    }
    finally {
      // Same cleanup order as the finders: result set, statement, then the connection back to its
      // pool.
      if (rset != null) {
        rset.close();
      }

      if (stmt != null) {
        stmt.close();
      }
      getConnectionPool().freeConnection(conn);
    }

    return (result);
  }
}
