/*
 * Reads and writes rows of the T_SEC_ROLE_RESOURCE table through plain JDBC on SQL Server, mapping
 * each row's IDE_CONTEXT, COD_ROLE and IDE_RESOURCE columns to and from TORoleResource objects.
 * Every method takes a connection from the pool returned by getConnectionPool, prepares one
 * statement, binds parameters in placeholder order, times the execution for debug logging and, in
 * a finally block, closes the result set and statement before handing the connection back. The
 * list-taking create, update and delete methods reuse one prepared statement and run it once per
 * element. generateKey reads and increments a counter table inside one transaction.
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
 * Implementacao de acesso a dados do objeto TORoleResource para o SqlServer.
 */
public class TORoleResourceDAOSqlServerImpl extends TORoleResourceDAO {

  /** Nome da classe */
  private static final String CLASS_NAME = "TORoleResourceDAOSqlServerImpl";

  /** Logger para logging */
  private static Logger _logger = Logger.getLogger(TORoleResourceDAOSqlServerImpl.class.getName());

  /**
   * Realiza a leitura de todos os registros.
   *
   * @return Uma Lista de TORoleResource com todos os registros encontrados.
   *
   * @throws Exception
   */
  @Override
  public List findAll() throws Exception{

    // Each debug call sits behind isDebugEnabled so the message strings are not built at all when
    // debug logging is off.
    if (_logger.isDebugEnabled()) {
      _logger.debug("findAll() - Inicio");
    }
    // The connection is taken before the try block and returned in the finally block through a
    // second getConnectionPool call; that call resolves to the same pool only while
    // getDataSourceId keeps returning the same value.
    Connection conn = this.getConnectionPool().getConnection();
    PreparedStatement stmt = null;
    // Starts empty and is returned as is when the table has no rows, so callers get an empty list
    // rather than null.
    List result = new ArrayList();
    ResultSet rset = null;
    try {
      String query = "SELECT rr.IDE_CONTEXT, rr.COD_ROLE, rr.IDE_RESOURCE"
           + " FROM T_SEC_ROLE_RESOURCE rr";
      if (_logger.isDebugEnabled()) {
        _logger.debug("query = " + query);
      }
      stmt = conn.prepareStatement(query);
      // The elapsed time covers only executeQuery, not the loop that reads the rows afterwards.
      long initTime = System.currentTimeMillis();
      rset = stmt.executeQuery();
      long endTime = System.currentTimeMillis();
      if (_logger.isDebugEnabled()) {
      _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
      }
      TORoleResource tORoleResource = null;
      // A new TORoleResource is built for every row, so the list never holds two references to the
      // same object.
      while (rset.next()) {
        tORoleResource = new TORoleResource();
        String value = null;
        // ResultSet.getInt returns 0 for an SQL NULL, so testing getObject first keeps a NULL
        // column from becoming the value 0; for a NULL the setter is simply not called.
        if (null != rset.getObject(1)) {
          tORoleResource.setIdContext(rset.getInt(1));
        }
        
        // getString already returns null for an SQL NULL, so this column needs no separate check.
        tORoleResource.setCodRole(rset.getString(2));
        if (null != rset.getObject(3)) {
          tORoleResource.setIdResource(rset.getInt(3));
        }
        
        result.add(tORoleResource);
      }
    } finally {
      // The result set is closed before its statement and both before the connection goes back to
      // the pool, and this runs whether the query succeeded or threw.
      if (rset != null) {
        rset.close();
      }
      if (stmt != null) {
        stmt.close();
      }
      this.getConnectionPool().freeConnection(conn);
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
   * Procura o registro pela chave primaria.
   *
   * @param idContext 
   * @param codRole 
   * @param idResource 
   * @return TORoleResource encontrado para a chave primaria informada.
   *
   * @throws Exception Se ocorrer um erro.
   */
  @Override
  public TORoleResource findByKey(int idContext, String codRole, int idResource)
    throws Exception{

    if (_logger.isDebugEnabled()) {
      _logger.debug("findByKey() - In?cio");
    }
    Connection conn = this.getConnectionPool().getConnection();
    PreparedStatement stmt = null;
    // Stays null when no row matches, which is what the caller receives in that case.
    TORoleResource tORoleResource = null;
    ResultSet rset = null;
    try {
      String query = "SELECT rr.IDE_CONTEXT, rr.COD_ROLE, rr.IDE_RESOURCE "
           + "FROM T_SEC_ROLE_RESOURCE rr "
           + "WHERE rr.IDE_CONTEXT = ? AND rr.COD_ROLE = ? AND rr.IDE_RESOURCE = ?";
      if (_logger.isDebugEnabled()) {
        _logger.debug("query = " + query);
      }
      stmt = conn.prepareStatement(query);
      // The int arguments are always bound as values; only codRole can be bound as NULL here.
      stmt.setInt(1, idContext);
      if (_logger.isDebugEnabled()) {
        _logger.debug("Parametro 1 = '" + idContext + "'");
      }
      // A null codRole is bound as a typed VARCHAR NULL; under ANSI null comparison COD_ROLE =
      // NULL matches no row, so the method then returns null.
      if (codRole != null) {
        stmt.setString(2, codRole);
        if (_logger.isDebugEnabled()) { 
          _logger.debug("Parametro 2 = '" + codRole + "'");
        }
      } else {
        stmt.setNull(2, java.sql.Types.VARCHAR);
        if (_logger.isDebugEnabled()) { 
          _logger.debug("Parametro 2 = 'NULL'");
        }
      }
      stmt.setInt(3, idResource);
      if (_logger.isDebugEnabled()) {
        _logger.debug("Parametro 3 = '" + idResource + "'");
      }
      long initTime = System.currentTimeMillis();
      rset = stmt.executeQuery();
      long endTime = System.currentTimeMillis();
      if (_logger.isDebugEnabled()) {
        _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
      }
      // Only the first row of the result is read; any further rows are ignored.
      if (rset.next()) {
        tORoleResource = new TORoleResource();
        String value = null;
        if (null != rset.getObject(1)) {
        tORoleResource.setIdContext(rset.getInt(1));
        }
        tORoleResource.setCodRole(rset.getString(2));
        if (null != rset.getObject(3)) {
          tORoleResource.setIdResource(rset.getInt(3));
        }
      }
    } finally {
      if (rset != null) {
        rset.close();
      }
      if (stmt != null) {
        stmt.close();
      }
      this.getConnectionPool().freeConnection(conn);
    }
    if (_logger.isDebugEnabled()) {
      _logger.debug("findByKey() - Fim");
    }
    return tORoleResource;
  }

  /**
   * Procura os registros pelo nome do contexto e pelo papel.
   *
   * @param contextID Nome do contexto.
   * @param role Codigo do papel.
   * @return Uma Lista de TORoleResource com todos os registros encontrados.
   * @throws Exception
   */
  @Override
  public List findByContextAndRole(String contextID, String role) throws Exception {
    if (_logger.isDebugEnabled()) {
      _logger.debug("findByContextAndRole() - Inicio");
    }
    Connection conn = this.getConnectionPool().getConnection();
    PreparedStatement stmt = null;
    ArrayList result = new ArrayList();
    ResultSet rset = null;
    try {
      // The query joins T_SEC_CONTEXT so that contextID is compared with the context's NOM_CONTEXT
      // column, not with IDE_CONTEXT; rows whose context has no T_SEC_CONTEXT entry are never
      // returned.
      String query = "SELECT rr.IDE_CONTEXT, rr.COD_ROLE, rr.IDE_RESOURCE FROM T_SEC_ROLE_RESOURCE rr,";
      
      query += " T_SEC_CONTEXT T_SEC_CONTEXT WHERE T_SEC_CONTEXT.IDE_CONTEXT = rr.IDE_CONTEXT AND T_SEC_CONTEXT.NOM_CONTEXT = ? AND rr.COD_ROLE = ?";
      if (_logger.isDebugEnabled()) {
        _logger.debug("query = " + query);
      }
      stmt = conn.prepareStatement(query);
      // Both parameters follow the same pattern: a null argument is bound as a typed VARCHAR NULL,
      // which under ANSI null comparison makes the query return an empty list.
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
      long initTime = System.currentTimeMillis();
      rset = stmt.executeQuery();
      long endTime = System.currentTimeMillis();
      if (_logger.isDebugEnabled()) {
        _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
      }
      TORoleResource tORoleResource = null;
      // Mapping is the same as in findAll, including the getObject checks that keep NULL integer
      // columns from turning into 0.
      while (rset.next()) {
        tORoleResource = new TORoleResource();
        String value = null;
        if (null != rset.getObject(1)) {
          tORoleResource.setIdContext(rset.getInt(1));
        }
        tORoleResource.setCodRole(rset.getString(2));
        if (null != rset.getObject(3)) {
          tORoleResource.setIdResource(rset.getInt(3));
        }
        result.add(tORoleResource);
      }
    } finally {
      if (rset != null) {
        rset.close();
      }
      if (stmt != null) {
        stmt.close();
      }
      this.getConnectionPool().freeConnection(conn);
    }
    if (_logger.isDebugEnabled()) {
      _logger.debug(result.size() + " registros retornados.");
    }
    if (_logger.isDebugEnabled()) {
      _logger.debug("findByContextAndRole() - Fim");
    }
    return result;
  } /**
   * Procura os registros pelo id do contexto.
   *
   * @param idContext Id do contexto.
   *
   * @return Uma Lista de TORoleResource com todos os registros encontrados.
   *
   * @throws Exception
   */
  @Override
  public List findByIdContext(int idContext) throws Exception {
    if (_logger.isDebugEnabled()) {
      _logger.debug("findByIdContext() - Inicio");
    }
    Connection conn = this.getConnectionPool().getConnection();
    PreparedStatement stmt = null;
    ArrayList result = new ArrayList();
    ResultSet rset = null;
    try {
      String query = "SELECT rr.IDE_CONTEXT, rr.COD_ROLE, rr.IDE_RESOURCE"
           + " FROM T_SEC_ROLE_RESOURCE rr WHERE rr.IDE_CONTEXT = ?";
      if (_logger.isDebugEnabled()) {
        _logger.debug("query = " + query);
      }
      stmt = conn.prepareStatement(query);
      // The id is bound as a plain int; a context with no rows yields an empty list.
      stmt.setInt(1, idContext);
      if (_logger.isDebugEnabled()) {
        _logger.debug("Parametro 1 = '" + idContext + "'");
      }
      long initTime = System.currentTimeMillis();
      rset = stmt.executeQuery();
      long endTime = System.currentTimeMillis();
      if (_logger.isDebugEnabled()) {
        _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
      }
      TORoleResource tORoleResource = null;
      while (rset.next()) {
        tORoleResource = new TORoleResource();
        String value = null;
        if (null != rset.getObject(1)) {
          tORoleResource.setIdContext(rset.getInt(1));
        }
        tORoleResource.setCodRole(rset.getString(2));
        if (null != rset.getObject(3)) {
          tORoleResource.setIdResource(rset.getInt(3));
        }
        result.add(tORoleResource);
      }
    } finally {
      if (rset != null) {
        rset.close();
      }
      if (stmt != null) {
        stmt.close();
      }
      this.getConnectionPool().freeConnection(conn);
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
   * Apaga um registro.
   *
   * @param transferObject Objeto a ser removido.
   *
   * @throws Exception
   */
  @Override
  public void delete(TORoleResource transferObject) throws Exception {

    if (_logger.isDebugEnabled()) {
      _logger.debug("delete() - Inicio");
    }
    Connection conn = this.getConnectionPool().getConnection();
    PreparedStatement stmt = null;
    try {
      // This is the SQL Server DELETE ... FROM form: the first name is the target table and the
      // alias rr in the FROM clause selects which of its rows are removed by the three key
      // columns.
      String statement = "DELETE T_SEC_ROLE_RESOURCE FROM T_SEC_ROLE_RESOURCE rr "
           + "WHERE rr.IDE_CONTEXT = ? AND rr.COD_ROLE = ? AND rr.IDE_RESOURCE = ?";
      if (_logger.isDebugEnabled()) {
        _logger.debug("delete statement = " + statement);
      }
      stmt = conn.prepareStatement(statement);
      // index walks the placeholders 1, 2, 3 in the order they appear in the WHERE clause; each
      // null field is bound with setNull using the column's SQL type so the driver still knows the
      // parameter type.
      int index = 1;
      if (!transferObject.isIdContextNull()) {
        stmt.setInt(index, transferObject.getIdContext().intValue());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro " + index + " = '" + transferObject.getIdContext().intValue() + "'");
        }
      } else {
        stmt.setNull(index, java.sql.Types.INTEGER);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro " + index + " = 'NULL'");
        }
      }
      index++;
      if (!transferObject.isCodRoleNull()) {
        stmt.setString(index, transferObject.getCodRole());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro " + index + " = '" + transferObject.getCodRole() + "'");
        }
      } else {
        stmt.setNull(index, java.sql.Types.VARCHAR);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro " + index + " = 'NULL'");
        }
      }
      index++;
      if (!transferObject.isIdResourceNull()) {
        stmt.setInt(index, transferObject.getIdResource().intValue());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro " + index + " = '" + transferObject.getIdResource().intValue() + "'");
        }
      } else {
        stmt.setNull(index, java.sql.Types.INTEGER);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro " + index + " = 'NULL'");
        }
      }
      index++;
      long initTime = System.currentTimeMillis();
      // The affected-row count is not checked, so deleting a row that does not exist finishes
      // without error.
      stmt.executeUpdate();
      long endTime = System.currentTimeMillis();
      if (_logger.isDebugEnabled()) {
        _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
      }
    } finally {
      if (stmt != null) {
        stmt.close();
      }
      this.getConnectionPool().freeConnection(conn);
    }
    if (_logger.isDebugEnabled()) {
      _logger.debug("delete() - Fim");
    }
  }

  /**
   * Apaga diversos registros.
   *
   * @param transferObjectList Lista de objetos a ser removidos.
   *
   * @throws Exception
   */
  @Override
  public void delete(List transferObjectList) throws Exception {

    if (_logger.isDebugEnabled()) {
      _logger.debug("delete() - Inicio");
    }
    Connection conn = this.getConnectionPool().getConnection();
    PreparedStatement stmt = null;
    // The statement text is fixed and prepared once, outside the loop, and the same
    // PreparedStatement is reused for every element.
    String statement = "DELETE T_SEC_ROLE_RESOURCE FROM T_SEC_ROLE_RESOURCE rr WHERE rr.IDE_CONTEXT = ? AND rr.COD_ROLE = ? AND rr.IDE_RESOURCE = ?";
    if (_logger.isDebugEnabled()) {
      _logger.debug("delete statement = " + statement);
    }
    try {
      stmt = conn.prepareStatement(statement);
      // A null list fails here with NullPointerException; an empty list runs no statement but
      // still logs and releases the connection.
      Iterator transferObjectIterator = transferObjectList.iterator();

      while (transferObjectIterator.hasNext()) {
        // Each element must be a TORoleResource; any other type raises ClassCastException partway
        // through, after earlier elements have already been deleted.
        TORoleResource transferObject = (TORoleResource) transferObjectIterator.next();
        // index restarts at 1 for each element because all three parameters are rebound,
        // overwriting the previous element's values.
        int index = 1;
        if (!transferObject.isIdContextNull()) {
          stmt.setInt(index, transferObject.getIdContext().intValue());
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro " + index + " = '" + transferObject.getIdContext().intValue() + "'");
          }
        } else {
          stmt.setNull(index, java.sql.Types.INTEGER);
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro " + index + " = 'NULL'");
          }
        }
        index++;
        if (!transferObject.isCodRoleNull()) {
          stmt.setString(index, transferObject.getCodRole());
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro " + index + " = '" + transferObject.getCodRole() + "'");
          }
        } else {
          stmt.setNull(index, java.sql.Types.VARCHAR);
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro " + index + " = 'NULL'");
          }
        }
        index++;
        if (!transferObject.isIdResourceNull()) {
          stmt.setInt(index, transferObject.getIdResource().intValue());
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro " + index + " = '" + transferObject.getIdResource().intValue() + "'");
          }
        } else {
          stmt.setNull(index, java.sql.Types.INTEGER);
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro " + index + " = 'NULL'");
          }
        }
        index++;
        long initTime = System.currentTimeMillis();
        // Each element is sent as its own executeUpdate on the shared connection, not as a JDBC
        // batch; whether earlier deletes persist when a later one fails depends on the
        // connection's commit mode.
        stmt.executeUpdate();
        long endTime = System.currentTimeMillis();
        if (_logger.isDebugEnabled()) {
          _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
        }
      }
      if (_logger.isDebugEnabled()) {
        // The logged figure is the size of the list, not the number of rows the statements
        // reported as deleted.
        _logger.debug(transferObjectList.size() + " registros apagados.");
      }
    } finally {
      if (stmt != null) {
        stmt.close();
      }
      this.getConnectionPool().freeConnection(conn);
    }
    if (_logger.isDebugEnabled()) {
      _logger.debug("delete() - Fim");
    }
  }

  /**
   * Atualiza um registro.
   *
   * @param transferObject Objeto a ser atualizado.
   *
   * @throws Exception
   */
  @Override
  public void update(TORoleResource transferObject) throws Exception {
    if (_logger.isDebugEnabled()) {
      _logger.debug("update() - Inicio");
    }
    Connection conn = this.getConnectionPool().getConnection();
    PreparedStatement stmt = null;
    try {
      // The SET clause assigns IDE_CONTEXT to itself, and the three parameters go only to the
      // WHERE clause, so matching rows keep all their column values.
      String statement = "UPDATE T_SEC_ROLE_RESOURCE "
           + "SET IDE_CONTEXT = IDE_CONTEXT WHERE IDE_CONTEXT = ? AND COD_ROLE = ? AND IDE_RESOURCE = ?";
      if (_logger.isDebugEnabled()) {
        _logger.debug("update statement = " + statement);
      }
      stmt = conn.prepareStatement(statement);
      int index = 1;
      if (!transferObject.isIdContextNull()) {
        stmt.setInt(index, transferObject.getIdContext().intValue());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro " + index + " = '" + transferObject.getIdContext().intValue() + "'");
        }
      } else {
        stmt.setNull(index, java.sql.Types.INTEGER);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro " + index + " = 'NULL'");
        }
      }
      index++;
      if (!transferObject.isCodRoleNull()) {
        stmt.setString(index, transferObject.getCodRole());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro " + index + " = '" + transferObject.getCodRole() + "'");
        }
      } else {
        stmt.setNull(index, java.sql.Types.VARCHAR);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro " + index + " = 'NULL'");
        }
      }
      index++;
      if (!transferObject.isIdResourceNull()) {
        stmt.setInt(index, transferObject.getIdResource().intValue());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro " + index + " = '" + transferObject.getIdResource().intValue() + "'");
        }
      } else {
        stmt.setNull(index, java.sql.Types.INTEGER);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro " + index + " = 'NULL'");
        }
      }
      index++;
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
      this.getConnectionPool().freeConnection(conn);
    }
    if (_logger.isDebugEnabled()) {
      _logger.debug("update() - Fim");
    }
  }

  /**
   * Atualiza diversos registros.
   *
   * @param transferObjectList Lista de objetos a ser atualizados.
   *
   * @throws Exception
   */
  @Override
  public void update(List transferObjectList) throws Exception {
    if (_logger.isDebugEnabled()) {
      _logger.debug("update() - Inicio");
    }
    Connection conn = this.getConnectionPool().getConnection();
    PreparedStatement stmt = null;
    // Same statement as the single-object update, prepared once and rerun per element with rebound
    // key values.
    String statement = "UPDATE T_SEC_ROLE_RESOURCE SET IDE_CONTEXT = IDE_CONTEXT WHERE IDE_CONTEXT = ? AND COD_ROLE = ? AND IDE_RESOURCE = ?";
    try {
      if (_logger.isDebugEnabled()) {
        _logger.debug("update statement = " + statement);
      }
      stmt = conn.prepareStatement(statement);
      Iterator transferObjectIterator = transferObjectList.iterator();
      while (transferObjectIterator.hasNext()) {
        TORoleResource transferObject = (TORoleResource) transferObjectIterator.next();
        // Parameters are rebound from 1 for each element; a non-TORoleResource element raises
        // ClassCastException at the cast above after earlier elements ran.
        int index = 1;
        if (!transferObject.isIdContextNull()) {
          stmt.setInt(index, transferObject.getIdContext().intValue());
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro " + index + " = '" + transferObject.getIdContext().intValue() + "'");
          }
        } else {
          stmt.setNull(index, java.sql.Types.INTEGER);
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro " + index + " = 'NULL'");
          }
        }
        index++;
        if (!transferObject.isCodRoleNull()) {
          stmt.setString(index, transferObject.getCodRole());
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro " + index + " = '" + transferObject.getCodRole() + "'");
          }
        } else {
          stmt.setNull(index, java.sql.Types.VARCHAR);
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro " + index + " = 'NULL'");
          }
        }
        index++;
        if (!transferObject.isIdResourceNull()) {
          stmt.setInt(index, transferObject.getIdResource().intValue());
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro " + index + " = '" + transferObject.getIdResource().intValue() + "'");
          }
        } else {
          stmt.setNull(index, java.sql.Types.INTEGER);
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro " + index + " = 'NULL'");
          }
        }
        index++;
        long initTime = System.currentTimeMillis();
        // The returned row count is ignored, so elements that match no row are passed over
        // silently.
        stmt.executeUpdate();
        long endTime = System.currentTimeMillis();
        if (_logger.isDebugEnabled()) {
          _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
        }
      }
      if (_logger.isDebugEnabled()) {
      // Reports the list size, not a count of rows the statements actually matched.
      _logger.debug(transferObjectList.size() + " registros atualizados.");
      }
    } finally {
      if (stmt != null) {
        stmt.close();
      }
      this.getConnectionPool().freeConnection(conn);
    }
    if (_logger.isDebugEnabled()) {
      _logger.debug("update() - Fim");
    }
  }

  /**
   * Cria um registro.
   *
   * @param transferObject Objeto a ser criado.
   *
   * @throws Exception
   */
  @Override
  public void create(TORoleResource transferObject) throws Exception {

    if (_logger.isDebugEnabled()) {
      _logger.debug("create() - Inicio");
    }
    Connection conn = this.getConnectionPool().getConnection();
    PreparedStatement stmt = null;
    try {
      // All three columns are supplied in order; a field whose null check is true is inserted as a
      // typed SQL NULL rather than skipped.
      String statement = "INSERT INTO T_SEC_ROLE_RESOURCE("
           + "IDE_CONTEXT, COD_ROLE, IDE_RESOURCE) "
           + "VALUES (?, ?, ? )";
      if (_logger.isDebugEnabled()) {
        _logger.debug("statement = " + statement);
      }
      stmt = conn.prepareStatement(statement);
      int index = 1;
      if (!transferObject.isIdContextNull()) {
        stmt.setInt(index, transferObject.getIdContext().intValue());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro " + index + " = '" + transferObject.getIdContext().intValue() + "'");
        }
      } else {
        stmt.setNull(index, java.sql.Types.INTEGER);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro " + index + " = 'NULL'");
        }
      }
      index++;
      if (!transferObject.isCodRoleNull()) {
        stmt.setString(index, transferObject.getCodRole());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro " + index + " = '" + transferObject.getCodRole() + "'");
        }
      } else {
        stmt.setNull(index, java.sql.Types.VARCHAR);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro " + index + " = 'NULL'");
        }
      }
      index++;
      if (!transferObject.isIdResourceNull()) {
        stmt.setInt(index, transferObject.getIdResource().intValue());
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro " + index + " = '" + transferObject.getIdResource().intValue() + "'");
        }
      } else {
        stmt.setNull(index, java.sql.Types.INTEGER);
        if (_logger.isDebugEnabled()) {
          _logger.debug("Parametro " + index + " = 'NULL'");
        }
      }
      index++;
      long initTime = System.currentTimeMillis();
      // If the database rejects the row, the SQLException propagates to the caller, and the
      // finally block still closes the statement and returns the connection.
      stmt.executeUpdate();
      long endTime = System.currentTimeMillis();
      if (_logger.isDebugEnabled()) {
        _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
      }
    } finally {
      if (stmt != null) {
        stmt.close();
      }
      this.getConnectionPool().freeConnection(conn);
    }

    if (_logger.isDebugEnabled()) {
      _logger.debug("create() - Final");
    }
  }
  
  /**
   * Cria diversos registros.
   *
   * @param transferObjectList Lista de objetos a ser criados.
   *
   * @throws Exception
   */
  @Override
  public void create(List transferObjectList) throws Exception {

    if (_logger.isDebugEnabled()) {
      _logger.debug("create() - Inicio");
    }
    // The insert text is identical to the single-object create and is prepared once for the whole
    // list.
    Connection conn = this.getConnectionPool().getConnection();
    PreparedStatement stmt = null;
    String statement = "INSERT INTO T_SEC_ROLE_RESOURCE("
         + "IDE_CONTEXT, COD_ROLE, IDE_RESOURCE) "
         + "VALUES (?, ?, ? )";
    try {
      if (_logger.isDebugEnabled()) {
        _logger.debug("statement = " + statement);
      }
      stmt = conn.prepareStatement(statement);
      Iterator transferObjectIterator = transferObjectList.iterator();
      while (transferObjectIterator.hasNext()) {
        // A null list fails at iterator() and a non-TORoleResource element at this cast; in the
        // latter case the earlier elements have already been inserted.
        TORoleResource transferObject = (TORoleResource) transferObjectIterator.next();
        int index = 1;
        if (!transferObject.isIdContextNull()) {
          stmt.setInt(index, transferObject.getIdContext().intValue());
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro " + index + " = '" + transferObject.getIdContext().intValue() + "'");
          }
        } else {
          stmt.setNull(index, java.sql.Types.INTEGER);
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro " + index + " = 'NULL'");
          }
        }
        index++;
        if (!transferObject.isCodRoleNull()) {
          stmt.setString(index, transferObject.getCodRole());
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro " + index + " = '" + transferObject.getCodRole() + "'");
          }
        } else {
          stmt.setNull(index, java.sql.Types.VARCHAR);
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro " + index + " = 'NULL'");
          }
        }
        index++;
        if (!transferObject.isIdResourceNull()) {
          stmt.setInt(index, transferObject.getIdResource().intValue());
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro " + index + " = '" + transferObject.getIdResource().intValue() + "'");
          }
        } else {
          stmt.setNull(index, java.sql.Types.INTEGER);
          if (_logger.isDebugEnabled()) {
            _logger.debug("Parametro " + index + " = 'NULL'");
          }
        }
        index++;
        long initTime = System.currentTimeMillis();
        // One executeUpdate per element on the same connection; if one fails, the loop stops and
        // the rows already inserted remain subject to the connection's commit mode.
        stmt.executeUpdate();
        long endTime = System.currentTimeMillis();
        if (_logger.isDebugEnabled()) {
          _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
        }
      }
      if (_logger.isDebugEnabled()) {
        // The count logged is the list size, which equals the rows inserted only when every insert
        // succeeded.
        _logger.debug(transferObjectList.size() + " registros criados.");
      }
    } finally {
      if (stmt != null) {
        stmt.close();
      }
      this.getConnectionPool().freeConnection(conn);
    }

    if (_logger.isDebugEnabled()) {
      _logger.debug("create() - Final");
    }
  }

  
  /**
   * Devolve a instancia do connection pool.
   *
   * @return O connection pool com base nas informacoes de configuracao
   *         da security.
   */
  protected ConnectionPool getConnectionPool() {
    // getDataSourceId is called once for the test and again for the lookup; a non-null id selects
    // the pool registered under it, otherwise the default pool instance is used.
    if (getDataSourceId() != null) {
      return ConnectionPool.getInstance(getDataSourceId());
    } else {
      ConnectionPool pool = ConnectionPool.getInstance();
      return pool;
    }
  }

  /**
   * Gera a chave, baseado na sequencia informada.
   *
   * @param sequenceName Nome da sequencia para gerar a chave primaria.
   *
   * @return A chave primaria, um numero sequencial.
   *
   */
  protected int generateKey(String sequenceName) throws SQLException {
    // sequenceName is a table name that is concatenated into both statements, so it must name a
    // table with a nextval column.
    Connection conn = this.getConnectionPool().getConnection();
    PreparedStatement stmt = null;
    PreparedStatement updStmt = null;
    ResultSet rset = null;
    // Returned unchanged as -1 when the table has no row; the UPDATE below still runs and changes
    // nothing in that case.
    int result = -1;
    // Starts false so that, if getAutoCommit itself throws, the finally block does not try to
    // switch autocommit back on.
    boolean autoCommit = false;
    try {
      // The update hint keeps the sequence row locked from this read until the surrounding
      // transaction ends, so two callers cannot read the same value in between; on an
      // autocommit connection the read and the increment run in one transaction.
      autoCommit = conn.getAutoCommit();
      if (autoCommit) {
        conn.setAutoCommit(false);
      }
      // Reads the current counter before incrementing it; for example, with nextval at 41 this
      // method returns 41 and leaves 42 in the table for the next caller.
      stmt = conn.prepareStatement("SELECT nextval from " + sequenceName + " (updlock)");
      rset = stmt.executeQuery();
      if (rset.next()) {
        result = rset.getInt(1);
      }
      // The UPDATE has no WHERE clause, so it increments nextval in every row of the table.
      updStmt = conn.prepareStatement("UPDATE " + sequenceName + " SET nextval = nextval + 1");
      updStmt.executeUpdate();
      // Commits only when this method itself turned autocommit off; on a connection already in a
      // transaction, the lock and the increment stay pending until the caller commits or rolls
      // back.
      if (autoCommit) {
        conn.commit();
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
      // The nested try makes sure the connection is returned to the pool even if restoring
      // autocommit throws.
      try {
        if (autoCommit) {
          conn.setAutoCommit(true);
        }
      } finally {
        this.getConnectionPool().freeConnection(conn);
      }
    }
    return result;
  }
}
