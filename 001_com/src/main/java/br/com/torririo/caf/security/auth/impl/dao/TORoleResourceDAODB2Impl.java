/*
 * Reads and writes rows of the DB2 table T_SEC_ROLE_RESOURCE and maps them to and from
 * TORoleResource objects; each row links a context id, a role code and a resource id. Every public
 * method follows the same path: borrow a connection from getConnectionPool(), prepare one SQL
 * string, bind parameters by position, and execute. The queries then copy each result row into a
 * new TORoleResource. Each method closes its result set and statement and returns the connection
 * to the pool in a finally block. The list variants of create, update and delete reuse a single
 * prepared statement, rebinding and executing it once per element.
 */
package br.com.torririo.caf.security.auth.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.auth.impl.TORoleResource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Classe de DAO para o mapeamento objeto-relacional da entidade "TORoleResource".
 *
 */
public class TORoleResourceDAODB2Impl extends TORoleResourceDAO {

  private static final String CLASS_NAME = "TORoleResourceDAODB2Impl";

  /**
   * Logger
   */
  private static Logger _logger = Logger.getLogger(TORoleResourceDAODB2Impl.class.getName());

  /**
   * Busca todos os dados da tabela T_SEC_ROLE_RESOURCE e retorna uma lista de TORoleResource.
   *
   * @return Uma Lista com todos os registros da T_SEC_ROLE_RESOURCE.
   */
  public List findAll() throws Exception {
    // Each debug message sits behind isDebugEnabled, so the string concatenation is skipped when
    // debug logging is off; the same guard repeats in every method below.
    if (_logger.isDebugEnabled()) {
      _logger.debug("findAll() - Inicio");
    }

    // The connection is taken before the try block, so a failure in getConnection leaves nothing
    // to release; after this point the finally block returns the connection to the pool on both
    // normal and exceptional exit.
    Connection conn = getConnectionPool().getConnection();
    PreparedStatement stmt = null;
    List result = new ArrayList();
    ResultSet rset = null;
    long initTime;
    long endTime;

    try {
      // There is no WHERE clause, so every row of the table is loaded into one in-memory list. FOR
      // READ ONLY is the DB2 clause that declares the cursor non-updatable.
      String query = "SELECT rr.IDE_CONTEXT, rr.COD_ROLE, rr.IDE_RESOURCE FROM T_SEC_ROLE_RESOURCE rr FOR READ ONLY";
      if (_logger.isDebugEnabled()) {
        _logger.debug("query = " + query);
      }
      stmt = conn.prepareStatement(query);

      // The timestamps bracket executeQuery only, so the logged time covers query execution and
      // leaves out reading and mapping the rows.
      initTime = System.currentTimeMillis();
      rset = stmt.executeQuery();
      endTime = System.currentTimeMillis();
      if (_logger.isDebugEnabled()) {
        _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
      }

      TORoleResource tORoleResource = null;
      // A new TORoleResource is built for each row, so the list holds one independent object per
      // row, in whatever order the database returns them; an empty table yields an empty list, not
      // null.
      while (rset.next()) {
        tORoleResource = new TORoleResource();
        String placeholder = null;

        // getInt returns 0 for SQL NULL, so the column is tested with getObject first; on NULL the
        // setter is skipped and the field keeps the value a new TORoleResource starts with, which
        // keeps NULL distinct from 0.
        if (null != rset.getObject(1)) tORoleResource.setIdContext(rset.getInt(1));

        // getString already returns null for SQL NULL, so this column needs no guard.
        tORoleResource.setCodRole(rset.getString(2));

        if (null != rset.getObject(3)) tORoleResource.setIdResource(rset.getInt(3));

        result.add(tORoleResource);
      }
    } finally {
      // Resources are released in reverse order of creation: result set, then statement, then the
      // connection back to the pool. The null checks cover failures that happen before the
      // statement or result set exist.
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
   * Busca uma linha de dados da tabela T_SEC_ROLE_RESOURCE e retorna por TORoleResource.
   *
   * @param idContext id_context para a condicao WHERE.
   * @param codRole cod_role para a condicao WHERE.
   * @param idResource id_resource para a condicao WHERE.
   * @return Uma TORoleResource ou NULL vazio.
   */
  public TORoleResource findByKey(int idContext, String codRole, int idResource) throws Exception {
    if (_logger.isDebugEnabled()) {
      _logger.debug("findByKey() - In?cio");
    }

    // This method uses the same acquire and release pattern as findAll; the result starts as null
    // and stays null when no row matches.
    Connection conn = getConnectionPool().getConnection();
    PreparedStatement stmt = null;
    TORoleResource tORoleResource = null;
    ResultSet rset = null;
    long initTime;
    long endTime;

    try {
      // The three columns together are the lookup key, so at most one row is expected here.
      String query = "SELECT rr.IDE_CONTEXT, rr.COD_ROLE, rr.IDE_RESOURCE FROM T_SEC_ROLE_RESOURCE rr WHERE rr.IDE_CONTEXT = ? AND rr.COD_ROLE = ? AND rr.IDE_RESOURCE = ? FOR READ ONLY";
      if (_logger.isDebugEnabled()) {
        _logger.debug("query = " + query);
      }
      stmt = conn.prepareStatement(query);

      stmt.setInt(1, idContext);
      if (_logger.isDebugEnabled()) {
        _logger.debug("Parametro 1 = '" + idContext + "'");
      }

      // A null role is bound as SQL NULL instead of being passed to setString; an equality test
      // against NULL is never true in SQL, so such a call finds no row and returns null.
      if (codRole != null) {
        stmt.setString(2, codRole);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 2 = '" + codRole + "'");
        }
      } else {
        // setNull needs the SQL type of the column, which is VARCHAR for COD_ROLE.
        stmt.setNull(2, java.sql.Types.VARCHAR);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 2 = 'NULL'");
        }
      }

      stmt.setInt(3, idResource);
      if (_logger.isDebugEnabled()) {
        _logger.debug("Parametro 3 = '" + idResource + "'");
      }

      initTime = System.currentTimeMillis();
      rset = stmt.executeQuery();
      endTime = System.currentTimeMillis();
      if (_logger.isDebugEnabled()) {
        _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
      }

      // An if is used rather than a while, so any further matching rows are ignored. For example,
      // idContext 3, role "ADM" and idResource 7 either fill one object with those three values or
      // leave the result null.
      if (rset.next()) {
        tORoleResource = new TORoleResource();
        String placeholder = null;
        if (null != rset.getObject(1)) tORoleResource.setIdContext(rset.getInt(1));
        tORoleResource.setCodRole(rset.getString(2));
        if (null != rset.getObject(3)) tORoleResource.setIdResource(rset.getInt(3));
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
    // Callers must treat null as "not found"; a missing row raises no exception.
    return tORoleResource;
  }

  /**
   * Busca as linhas de dados da tabela T_SEC_ROLE_RESOURCE de um contexto e papel e retorna por TORoleResource.
   *
   * @param contextID nom_context para a condicao WHERE.
   * @param role cod_role para a condicao WHERE.
   * @return Uma lista de TORoleResource.
   */
  public List findByContextAndRole(String contextID, String role) throws Exception {
    if (_logger.isDebugEnabled()) {
      _logger.debug("findByContextAndRole() - Inicio");
    }

    Connection conn = getConnectionPool().getConnection();
    PreparedStatement stmt = null;
    List result = new ArrayList();
    ResultSet rset = null;
    long initTime;
    long endTime;

    try {
      // The query joins T_SEC_CONTEXT on IDE_CONTEXT and filters by NOM_CONTEXT, so the contextID
      // argument is compared with the context name column, not with the numeric IDE_CONTEXT. Only
      // the role-resource columns are selected.
      String query = "SELECT rr.IDE_CONTEXT, rr.COD_ROLE, rr.IDE_RESOURCE FROM T_SEC_ROLE_RESOURCE rr, T_SEC_CONTEXT T_SEC_CONTEXT WHERE T_SEC_CONTEXT.IDE_CONTEXT = rr.IDE_CONTEXT AND T_SEC_CONTEXT.NOM_CONTEXT = ? AND rr.COD_ROLE = ? FOR READ ONLY";
      if (_logger.isDebugEnabled()) {
        _logger.debug("query = " + query);
      }
      stmt = conn.prepareStatement(query);

      // Both parameters bind as SQL NULL when null; equality with NULL matches nothing, so a null
      // contextID or role yields an empty list.
      if (contextID != null) {
        stmt.setString(1, contextID);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 1 = '" + contextID + "'");
        }
      } else {
        stmt.setNull(1, java.sql.Types.VARCHAR);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 1 = 'NULL'");
        }
      }

      if (role != null) {
        stmt.setString(2, role);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 2 = '" + role + "'");
        }
      } else {
        stmt.setNull(2, java.sql.Types.VARCHAR);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 2 = 'NULL'");
        }
      }

      initTime = System.currentTimeMillis();
      rset = stmt.executeQuery();
      endTime = System.currentTimeMillis();
      if (_logger.isDebugEnabled()) {
        _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
      }

      TORoleResource tORoleResource = null;
      // The row mapping is the same as in findAll, including the getObject checks that leave NULL
      // integer columns unset.
      while (rset.next()) {
        tORoleResource = new TORoleResource();
        String placeholder = null;
 
        if (null != rset.getObject(1)) tORoleResource.setIdContext(rset.getInt(1));

        tORoleResource.setCodRole(rset.getString(2));

        if (null != rset.getObject(3)) tORoleResource.setIdResource(rset.getInt(3));

        result.add(tORoleResource);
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

    // The logged count is the size of the list built above, which is the number of rows read.
    if (_logger.isDebugEnabled()) {
      _logger.debug(result.size() + " registros retornados.");
    }

    if (_logger.isDebugEnabled()) {
      _logger.debug("findByContextAndRole() - Fim");
    }
    return result;
  }

  /**
   * Busca as linhas de dados da tabela T_SEC_ROLE_RESOURCE de um contexto e retorna por TORoleResource.
   *
   * @param idContext id_context para a condicao WHERE.
   * @return Uma lista de TORoleResource.
   */
  public List findByIdContext(int idContext) throws Exception {
    if (_logger.isDebugEnabled()) {
      _logger.debug("findByIdContext() - Inicio");
    }

    Connection conn = getConnectionPool().getConnection();
    PreparedStatement stmt = null;
    List result = new ArrayList();
    ResultSet rset = null;
    long initTime;
    long endTime;

    try {
      // The query filters by the numeric context id alone, so every role-resource pair of that
      // context is returned; an id with no rows gives an empty list.
      String query = "SELECT rr.IDE_CONTEXT, rr.COD_ROLE, rr.IDE_RESOURCE FROM T_SEC_ROLE_RESOURCE rr WHERE rr.IDE_CONTEXT = ? FOR READ ONLY";
      if (_logger.isDebugEnabled()) {
        _logger.debug("query = " + query);
      }
      stmt = conn.prepareStatement(query);
      // idContext is a primitive int, so this finder has no NULL binding case.
      stmt.setInt(1, idContext);
      if (_logger.isDebugEnabled()) {
        _logger.debug("Parametro 1 = '" + idContext + "'");
      }

      initTime = System.currentTimeMillis();
      rset = stmt.executeQuery();
      endTime = System.currentTimeMillis();
      if (_logger.isDebugEnabled()) {
        _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
      }

      TORoleResource tORoleResource = null;
      while (rset.next()) {
        tORoleResource = new TORoleResource();
        String placeholder = null;
        if (null != rset.getObject(1)) tORoleResource.setIdContext(rset.getInt(1));
        tORoleResource.setCodRole(rset.getString(2));
        if (null != rset.getObject(3)) tORoleResource.setIdResource(rset.getInt(3));

        result.add(tORoleResource);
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
      _logger.debug("findByIdContext() - Fim");
    }
    return result;
  }

  /**
   * Deletes the row whose three columns equal the fields of the transfer object. A field whose
   * is...Null check returns true is bound as SQL NULL, which matches no row, so the call then
   * deletes nothing and raises no error.
   */
  public void delete(TORoleResource transferObject) throws Exception {
    if (_logger.isDebugEnabled()) {
      _logger.debug("delete() - Inicio");
    }

    Connection conn = getConnectionPool().getConnection();
    PreparedStatement stmt = null;
    long initTime;
    long endTime;

    try {
      // The alias rr lets this WHERE clause use the same qualified column names as the queries
      // above.
      String statement = "DELETE FROM T_SEC_ROLE_RESOURCE rr WHERE rr.IDE_CONTEXT = ? AND rr.COD_ROLE = ? AND rr.IDE_RESOURCE = ?";
      if (_logger.isDebugEnabled()) {
        _logger.debug("delete statement = " + statement);
      }
      stmt = conn.prepareStatement(statement);

      if (!transferObject.isIdContextNull()) {
        // intValue is called only on the branch where isIdContextNull returned false; the same
        // guard precedes each unwrapping of the other integer field.
        stmt.setInt(1, transferObject.getIdContext().intValue());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 1 = '" + transferObject.getIdContext().intValue() + "'");
        }
      } else {
        // The INTEGER type passed to setNull matches the integer columns IDE_CONTEXT and
        // IDE_RESOURCE.
        stmt.setNull(1, java.sql.Types.INTEGER);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 1 = 'NULL'");
        }
      }

      if (!transferObject.isCodRoleNull()) {
        stmt.setString(2, transferObject.getCodRole());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 2 = '" + transferObject.getCodRole() + "'");
        }
      } else {
        stmt.setNull(2, java.sql.Types.VARCHAR);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 2 = 'NULL'");
        }
      }

      if (!transferObject.isIdResourceNull()) {
        stmt.setInt(3, transferObject.getIdResource().intValue());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 3 = '" + transferObject.getIdResource().intValue() + "'");
        }
      } else {
        stmt.setNull(3, java.sql.Types.INTEGER);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 3 = 'NULL'");
        }
      }

      initTime = System.currentTimeMillis();
      // The affected-row count returned by executeUpdate is not read, so to the caller a delete
      // that matches nothing looks the same as one that removes a row.
      stmt.executeUpdate();
      endTime = System.currentTimeMillis();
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
   * Deletes each element of the list with its own execution of one shared prepared statement,
   * rebinding all three parameters before each executeUpdate. Elements are handled in iteration
   * order; an exception on one element stops the loop, and the deletions already executed for
   * earlier elements are not undone here.
   */
  public void delete(List transferObjectList) throws Exception {
    if (_logger.isDebugEnabled()) {
      _logger.debug("delete() - Inicio");
    }

    Connection conn = getConnectionPool().getConnection();
    PreparedStatement stmt = null;
    long initTime;
    long endTime;

    // The statement text is built outside the try, but the iterator is created inside it, so a
    // null list fails inside the try and the connection is still returned.
    String statement = "DELETE FROM T_SEC_ROLE_RESOURCE rr WHERE rr.IDE_CONTEXT = ? AND rr.COD_ROLE = ? AND rr.IDE_RESOURCE = ?";
    if (_logger.isDebugEnabled()) {
      _logger.debug("delete statement = " + statement);
    }
    try {
      stmt = conn.prepareStatement(statement);
      Iterator transferObjectIterator = transferObjectList.iterator();
      while (transferObjectIterator.hasNext()) {
        // Each element is cast to TORoleResource; an element of any other type throws
        // ClassCastException here.
        TORoleResource transferObject = (TORoleResource) transferObjectIterator.next();

        if (!transferObject.isIdContextNull()) {
          stmt.setInt(1, transferObject.getIdContext().intValue());
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 1 = '" + transferObject.getIdContext().intValue() + "'");
          }
        } else {
          stmt.setNull(1, java.sql.Types.INTEGER);
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 1 = 'NULL'");
          }
        }

        if (!transferObject.isCodRoleNull()) {
          stmt.setString(2, transferObject.getCodRole());
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 2 = '" + transferObject.getCodRole() + "'");
          }
        } else {
          stmt.setNull(2, java.sql.Types.VARCHAR);
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 2 = 'NULL'");
          }
        }

        if (!transferObject.isIdResourceNull()) {
          stmt.setInt(3, transferObject.getIdResource().intValue());
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 3 = '" + transferObject.getIdResource().intValue() + "'");
          }
        } else {
          stmt.setNull(3, java.sql.Types.INTEGER);
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 3 = 'NULL'");
          }
        }

        initTime = System.currentTimeMillis();
        stmt.executeUpdate();
        endTime = System.currentTimeMillis();
        if (_logger.isDebugEnabled()) {
          _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
        }
      }

      if (_logger.isDebugEnabled()) {
        // The logged count is the list size, not the number of rows the database reported as
        // deleted.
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

  public void update(TORoleResource transferObject) throws Exception {
    if (_logger.isDebugEnabled()) {
      _logger.debug("update() - Inicio");
    }
    Connection conn = getConnectionPool().getConnection();
    PreparedStatement stmt = null;
    long initTime;
    long endTime;

    try {
      // All three table columns appear in the WHERE key, and the SET clause assigns IDE_CONTEXT
      // its own value, so matching rows keep the values they had; the statement only locates rows
      // by the key taken from the transfer object.
      String statement = "UPDATE T_SEC_ROLE_RESOURCE rr SET IDE_CONTEXT = IDE_CONTEXT WHERE rr.IDE_CONTEXT = ? AND rr.COD_ROLE = ? AND rr.IDE_RESOURCE = ?";
      if (_logger.isDebugEnabled()) {
        _logger.debug("update statement = " + statement);
      }
      stmt = conn.prepareStatement(statement);

      if (!transferObject.isIdContextNull()) {
        stmt.setInt(1, transferObject.getIdContext().intValue());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 1 = '" + transferObject.getIdContext().intValue() + "'");
        }
      } else {
        stmt.setNull(1, java.sql.Types.INTEGER);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 1 = 'NULL'");
        }
      }

      if (!transferObject.isCodRoleNull()) {
        stmt.setString(2, transferObject.getCodRole());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 2 = '" + transferObject.getCodRole() + "'");
        }
      } else {
        stmt.setNull(2, java.sql.Types.VARCHAR);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 2 = 'NULL'");
        }
      }

      if (!transferObject.isIdResourceNull()) {
        stmt.setInt(3, transferObject.getIdResource().intValue());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 3 = '" + transferObject.getIdResource().intValue() + "'");
        }
      } else {
        stmt.setNull(3, java.sql.Types.INTEGER);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 3 = 'NULL'");
        }
      }

      initTime = System.currentTimeMillis();
      // As in delete, the row count is discarded, so zero matches and one match look the same to
      // the caller.
      stmt.executeUpdate();
      endTime = System.currentTimeMillis();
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
      _logger.debug("update() - Fim");
    }
  }

  /**
   * This list form of update prepares one statement, then rebinds and executes it once per element
   * in iteration order. The connection is released in finally whether or not the loop completes.
   */
  public void update(List transferObjectList) throws Exception {
    if (_logger.isDebugEnabled()) {
      _logger.debug("update() - Inicio");
    }
    Connection conn = getConnectionPool().getConnection();
    PreparedStatement stmt = null;
    long initTime;
    long endTime;

    String statement = "UPDATE T_SEC_ROLE_RESOURCE rr SET IDE_CONTEXT = IDE_CONTEXT WHERE rr.IDE_CONTEXT = ? AND rr.COD_ROLE = ? AND rr.IDE_RESOURCE = ?";
    try {
      if (_logger.isDebugEnabled()) {
        _logger.debug("update statement = " + statement);
      }
      stmt = conn.prepareStatement(statement);

      // An empty list skips the loop, so the statement is prepared but never executed.
      Iterator transferObjectIterator = transferObjectList.iterator();
      while (transferObjectIterator.hasNext()) {
        TORoleResource transferObject = (TORoleResource) transferObjectIterator.next();

        if (!transferObject.isIdContextNull()) {
          stmt.setInt(1, transferObject.getIdContext().intValue());
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 1 = '" + transferObject.getIdContext().intValue() + "'");
          }
        } else {
          stmt.setNull(1, java.sql.Types.INTEGER);
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 1 = 'NULL'");
          }
        }

        if (!transferObject.isCodRoleNull()) {
          stmt.setString(2, transferObject.getCodRole());
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 2 = '" + transferObject.getCodRole() + "'");
          }
        } else {
          stmt.setNull(2, java.sql.Types.VARCHAR);
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 2 = 'NULL'");
          }
        }

        if (!transferObject.isIdResourceNull()) {
          stmt.setInt(3, transferObject.getIdResource().intValue());
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 3 = '" + transferObject.getIdResource().intValue() + "'");
          }
        } else {
          stmt.setNull(3, java.sql.Types.INTEGER);
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 3 = 'NULL'");
          }
        }

        initTime = System.currentTimeMillis();
        stmt.executeUpdate();
        endTime = System.currentTimeMillis();
        if (_logger.isDebugEnabled()) {
          _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
        }
      }

      if (_logger.isDebugEnabled()) {
        // The logged count is the number of list elements processed, not the number of rows
        // matched.
        _logger.debug(transferObjectList.size() + " registros atualizados.");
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
   * Inserts one row from the three fields of the transfer object and binds each null field as SQL
   * NULL. Whether NULL values or a duplicate key are accepted is decided by the table's own
   * constraints.
   */
  public void create(TORoleResource transferObject) throws Exception {
    if (_logger.isDebugEnabled()) {
      _logger.debug("create() - Inicio");
    }

    Connection conn = getConnectionPool().getConnection();
    PreparedStatement stmt = null;
    long initTime;
    long endTime;

    try {
      // The column list fixes the parameter positions: 1 is IDE_CONTEXT, 2 is COD_ROLE and 3 is
      // IDE_RESOURCE, matching the binding order below.
      String statement = "INSERT INTO T_SEC_ROLE_RESOURCE(IDE_CONTEXT, COD_ROLE, IDE_RESOURCE) VALUES (?, ?, ? )";
      if (_logger.isDebugEnabled()) {
        _logger.debug("statement = " + statement);
      }
      stmt = conn.prepareStatement(statement);

      if (!transferObject.isIdContextNull()) {
        stmt.setInt(1, transferObject.getIdContext().intValue());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 1 = '" + transferObject.getIdContext().intValue() + "'");
        }
      } else {
        stmt.setNull(1, java.sql.Types.INTEGER);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 1 = 'NULL'");
        }
      }

      if (!transferObject.isCodRoleNull()) {
        stmt.setString(2, transferObject.getCodRole());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 2 = '" + transferObject.getCodRole() + "'");
        }
      } else {
        stmt.setNull(2, java.sql.Types.VARCHAR);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 2 = 'NULL'");
        }
      }

      if (!transferObject.isIdResourceNull()) {
        stmt.setInt(3, transferObject.getIdResource().intValue());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 3 = '" + transferObject.getIdResource().intValue() + "'");
        }
      } else {
        stmt.setNull(3, java.sql.Types.INTEGER);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro 3 = 'NULL'");
        }
      }

      initTime = System.currentTimeMillis();
      stmt.executeUpdate();
      endTime = System.currentTimeMillis();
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
   * Inserts one row per list element through a single prepared statement. An empty list prepares
   * the statement, executes nothing and logs 0 records created.
   */
  public void create(List transferObjectList) throws Exception {
    if (_logger.isDebugEnabled()) {
      _logger.debug("create() - Inicio");
    }

    Connection conn = getConnectionPool().getConnection();
    PreparedStatement stmt = null;
    long initTime;
    long endTime;

    String statement = "INSERT INTO T_SEC_ROLE_RESOURCE(IDE_CONTEXT, COD_ROLE, IDE_RESOURCE) VALUES (?, ?, ? )";
    try {
      if (_logger.isDebugEnabled()) {
        _logger.debug("statement = " + statement);
      }
      stmt = conn.prepareStatement(statement);
      Iterator transferObjectIterator = transferObjectList.iterator();
      while (transferObjectIterator.hasNext()) {
        TORoleResource transferObject = (TORoleResource) transferObjectIterator.next();

        if (!transferObject.isIdContextNull()) {
          stmt.setInt(1, transferObject.getIdContext().intValue());
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 1 = '" + transferObject.getIdContext().intValue() + "'");
          }
        } else {
          stmt.setNull(1, java.sql.Types.INTEGER);
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 1 = 'NULL'");
          }
        }

        if (!transferObject.isCodRoleNull()) {
          stmt.setString(2, transferObject.getCodRole());
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 2 = '" + transferObject.getCodRole() + "'");
          }
        } else {
          stmt.setNull(2, java.sql.Types.VARCHAR);
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 2 = 'NULL'");
          }
        }

        if (!transferObject.isIdResourceNull()) {
          stmt.setInt(3, transferObject.getIdResource().intValue());
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 3 = '" + transferObject.getIdResource().intValue() + "'");
          }
        } else {
          stmt.setNull(3, java.sql.Types.INTEGER);
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro 3 = 'NULL'");
          }
        }

        initTime = System.currentTimeMillis();
        // Each element is sent with its own executeUpdate rather than as a JDBC batch, so an
        // exception leaves the rows of earlier elements already inserted.
        stmt.executeUpdate();
        endTime = System.currentTimeMillis();
        if (_logger.isDebugEnabled()) {
          _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
        }

      }

      if (_logger.isDebugEnabled()) {
        // The logged count is the list size, not a total of rows reported by the database.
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
   * Retorna o ConnectionPool do data source configurado ou, sem data source, o pool padrao.
   */
  protected ConnectionPool getConnectionPool() {
    // When the inherited data source id is set, the pool registered under that id is used;
    // otherwise the default pool is used. Every method calls this lookup both to borrow and to
    // free a connection, so each call relies on both lookups resolving to the same pool.
    if (getDataSourceId() != null) {
      return ConnectionPool.getInstance(getDataSourceId());
    } else {
      ConnectionPool pool = ConnectionPool.getInstance();
      return pool;
    }
  }

  /**
   * Fetches the next value of the named DB2 sequence through a single-row query on
   * SYSIBM.SYSDUMMY1. It uses the same borrow and release pattern as the finders.
   */
  protected int generateKey(String sequenceName) throws SQLException {
    Connection conn = getConnectionPool().getConnection();
    PreparedStatement stmt = null;
    ResultSet rset = null;
    // The value -1 is returned when the query yields no row.
    int result = -1;
    try {
      // The sequence name is concatenated into the SQL text because JDBC parameters can bind only
      // values, not identifiers, so it must already be a valid DB2 sequence name.
      stmt = conn.prepareStatement("SELECT nextval FOR " + sequenceName + " FROM SYSIBM.SYSDUMMY1");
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
      getConnectionPool().freeConnection(conn);
    }
    return result;
  }  
}
