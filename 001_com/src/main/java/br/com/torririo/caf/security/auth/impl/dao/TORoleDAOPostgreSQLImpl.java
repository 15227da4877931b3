/*
 * Reads and writes rows of the T_SEC_ROLE table through JDBC, mapping each row's IDE_CONTEXT and
 * COD_ROLE columns to and from TORole objects. Every method borrows a connection from the pool
 * chosen by getConnectionPool and runs one prepared statement, either once or, in the list
 * overloads, once per element. A finally block then closes the result set and statement and hands
 * the connection back. Finders build a new TORole per row and return a list or a single object.
 * Create, update and delete bind the object's two key fields, sending SQL NULL where the object
 * reports a field as null, and all debug logging is guarded by isDebugEnabled so message strings
 * are only built when debug is on.
 */
package br.com.torririo.caf.security.auth.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.auth.impl.TORole;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * PostgreSQL implementation of the TORoleDAO operations; its only fields are static, so
 * per-instance configuration comes solely from getDataSourceId in the superclass.
 */
public class TORoleDAOPostgreSQLImpl extends TORoleDAO {

	private final static String CLASS_NAME        = "TORoleDAOPostgreSQLImpl";

	/**
	 * Objeto para geracao de Log da aplicacao.
	 */
	private static Logger _logger = Logger.getLogger(TORoleDAOPostgreSQLImpl.class.getName());

	/**
	 * Returns one TORole per row of T_SEC_ROLE, in whatever order the database yields since the
	 * query has no ORDER BY; an empty table gives an empty list, never null.
	 */
	public List findAll() throws Exception {
		       
		if (_logger.isDebugEnabled()) _logger.debug("findAll() - Inicio");
       
		// The connection is taken before the try block, so if the pool throws here there is
		// nothing to free and the finally block never runs.
		Connection      conn        = getConnectionPool().getConnection();
		PreparedStatement      stmt        = null;
		List            result      = new ArrayList();
		ResultSet       rset        = null;

		try {
			// Montando o SQL
			String query =
				"SELECT T_SEC_ROLE.IDE_CONTEXT" +
				", T_SEC_ROLE.COD_ROLE" +
				" FROM T_SEC_ROLE T_SEC_ROLE" +
				""; 

			if (_logger.isDebugEnabled()) _logger.debug("query = " + query);

			// Preparando o Statment
			stmt = conn.prepareStatement(query);

			// Executando a consulta
			long initTime = System.currentTimeMillis();
			// Only statement execution is timed; fetching and mapping the rows in the loop below
			// falls outside the measured interval.
			rset        = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			TORole toRole = null;

			// Navegando pelo ResultSet
			while (rset.next()) {
				// Criando o transfer object
				toRole = new TORole();

				// Inicializando as variaveis auxiliares
				String   stringValue  = null;
   
				// Setando os atributos do objeto de retorno
				if (null != rset.getObject(1)) {
					// getInt returns 0 for SQL NULL, so checking getObject first keeps a NULL
					// IDE_CONTEXT from being stored as context 0; the object is left with
					// idContext unset instead.
					toRole.setIdContext(rset.getInt(1));
				}
				// getString already returns null for SQL NULL, so a NULL COD_ROLE arrives as a
				// null codRole without a separate check.
				stringValue  = rset.getString(2);
				toRole.setCodRole(stringValue);
				// Colocando um objeto na lista de retorno
				result.add(toRole);
			}
		}

		finally {
			// Resources are released in reverse order of creation: result set, then statement, and
			// finally the connection goes back to the pool through freeConnection rather than
			// being closed.
			if (rset != null) {
				rset.close();
			}

			if (stmt != null) {
				stmt.close();
			}

			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) _logger.debug(result.size() + " registros retornados.");
		if (_logger.isDebugEnabled()) _logger.debug("findAll() - Fim");

		return result;
	}

	/**
	 * Looks up a role by its pair of context id and role code and returns it, or null when no row
	 * matches.
	 */
	public TORole findByKey(
			int idContext
			, String codRole
				) throws Exception {

		if (_logger.isDebugEnabled()) _logger.debug("findByKey() - In?cio");

		Connection      conn        = getConnectionPool().getConnection();
		PreparedStatement      stmt        = null;
		TORole toRole = null;

		ResultSet       rset        = null;

		try {
			// Montando o SQL
			String query =
				"SELECT T_SEC_ROLE.IDE_CONTEXT" +
				", T_SEC_ROLE.COD_ROLE" +
				" FROM T_SEC_ROLE T_SEC_ROLE" +
				" WHERE" +
				" T_SEC_ROLE.IDE_CONTEXT = ? AND T_SEC_ROLE.COD_ROLE = ?"; 

			if (_logger.isDebugEnabled()) _logger.debug("query = " + query);

			// Preparando o Statment
			stmt = conn.prepareStatement(query);
			stmt.setInt(1,  idContext);
			if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + idContext + "'");
			if (codRole != null) {
				stmt.setString(2,  codRole);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + codRole + "'");
			}
			else {
				// Binding SQL NULL makes the comparison COD_ROLE = NULL unknown under SQL rules,
				// so a null codRole matches no row and the method returns null.
				stmt.setNull(2, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
			}

			// Executando a consulta
			long initTime = System.currentTimeMillis();
			rset        = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			// An if rather than a while: at most one TORole is built, and any further matching
			// rows are left unread.
			if (rset.next()) {
				// Criando o transfer object
				toRole = new TORole();

				// Inicializando as variaveis auxiliares
				String   stringValue  = null;
   
				// Setando os atributos do objeto de retorno
				if (null != rset.getObject(1)) {
					toRole.setIdContext(rset.getInt(1));
				}
				stringValue  = rset.getString(2);
				toRole.setCodRole(stringValue);
			}
		} // Fim da consulta

		finally {
			if (rset != null) {
				rset.close();
			}

			if (stmt != null) {
				stmt.close();
			}

			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) _logger.debug("findByKey() - Fim");

		return toRole;
	}

	/**
	 * Unlike findByIdContext, this joins T_SEC_ROLE with T_SEC_CONTEXT and compares the argument
	 * against NOM_CONTEXT, the context's name column, not its numeric id. For example, passing the
	 * name of a context whose IDE_CONTEXT is 7 returns the same roles as findByIdContext(7).
	 */
	public List findByContext(
			String contextID
				) throws Exception {

		if (_logger.isDebugEnabled()) _logger.debug("findByContext() - Inicio");

		Connection      conn        = getConnectionPool().getConnection();
		PreparedStatement      stmt        = null;
		ArrayList       result      = new ArrayList();
		ResultSet       rset        = null;

		try {
			// Montando o SQL
			String query =
				"SELECT T_SEC_ROLE.IDE_CONTEXT" +
				", T_SEC_ROLE.COD_ROLE" +
				" FROM T_SEC_ROLE T_SEC_ROLE, T_SEC_CONTEXT T_SEC_CONTEXT" +
				" WHERE" +
				" T_SEC_CONTEXT.IDE_CONTEXT = T_SEC_ROLE.IDE_CONTEXT AND" +
				" T_SEC_CONTEXT.NOM_CONTEXT = ?" +
				""; 

			if (_logger.isDebugEnabled()) _logger.debug("query = " + query);

			// Preparando o Statment
			stmt = conn.prepareStatement(query);
			if (contextID != null) {
				stmt.setString(1,  contextID);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + contextID + "'");
			}
			else {
				// A null argument is bound as SQL NULL, which no NOM_CONTEXT equality can satisfy,
				// so the result is an empty list.
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
			}

			// Executando a consulta
			long initTime = System.currentTimeMillis();
			rset        = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			TORole toRole = null;

			// Navegando pelo ResultSet
			while (rset.next()) {
				// Criando o transfer object
				toRole = new TORole();

				// Inicializando as variaveis auxiliares
				String   stringValue  = null;
   
				// Setando os atributos do objeto de retorno
				if (null != rset.getObject(1)) {
					toRole.setIdContext(rset.getInt(1));
				}
				stringValue  = rset.getString(2);
				toRole.setCodRole(stringValue);
				// Colocando um objeto na lista de retorno
				result.add(toRole);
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

		if (_logger.isDebugEnabled()) _logger.debug(result.size() + " registros retornados.");
		if (_logger.isDebugEnabled()) _logger.debug("findByContext() - Fim");

		return result;
	}

	/**
	 * Filters T_SEC_ROLE directly by IDE_CONTEXT without touching T_SEC_CONTEXT; the parameter is
	 * a primitive int, so there is no setNull branch to handle.
	 */
	public List findByIdContext(
			int idContext
				) throws Exception {

		if (_logger.isDebugEnabled()) _logger.debug("findByIdContext() - Inicio");

		Connection      conn        = getConnectionPool().getConnection();
		PreparedStatement      stmt        = null;
		ArrayList       result      = new ArrayList();
		ResultSet       rset        = null;

		try {
			// Montando o SQL
			String query =
				"SELECT T_SEC_ROLE.IDE_CONTEXT" +
				", T_SEC_ROLE.COD_ROLE" +
				" FROM T_SEC_ROLE T_SEC_ROLE" +
				" WHERE" +
				" T_SEC_ROLE.IDE_CONTEXT = ?" +
				""; 

			if (_logger.isDebugEnabled()) _logger.debug("query = " + query);

			// Preparando o Statment
			stmt = conn.prepareStatement(query);
			stmt.setInt(1,  idContext);
			if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + idContext + "'");

			// Executando a consulta
			long initTime = System.currentTimeMillis();
			rset        = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			TORole toRole = null;

			// Navegando pelo ResultSet
			while (rset.next()) {
				// Criando o transfer object
				toRole = new TORole();

				// Inicializando as variaveis auxiliares
				String   stringValue  = null;
   
				// Setando os atributos do objeto de retorno
				if (null != rset.getObject(1)) {
					toRole.setIdContext(rset.getInt(1));
				}
				stringValue  = rset.getString(2);
				toRole.setCodRole(stringValue);
				// Colocando um objeto na lista de retorno
				result.add(toRole);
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

		if (_logger.isDebugEnabled()) _logger.debug(result.size() + " registros retornados.");
		if (_logger.isDebugEnabled()) _logger.debug("findByIdContext() - Fim");

		return result;
	}

	/**
	 * Removes the row whose IDE_CONTEXT and COD_ROLE equal the object's fields. The update count
	 * from executeUpdate is discarded, so deleting a row that does not exist completes without
	 * error.
	 */
	public void delete(TORole transferObject) throws Exception {
		if (_logger.isDebugEnabled()) _logger.debug("delete() - Inicio");

		Connection      conn        = getConnectionPool().getConnection();
		PreparedStatement      stmt        = null;

		try {
			// Preparando o SQL
			String statement = 
				"DELETE" +
				" FROM T_SEC_ROLE" +
				" WHERE" +
				" IDE_CONTEXT = ? AND COD_ROLE = ?"; 

			if (_logger.isDebugEnabled()) _logger.debug("delete statement = " + statement);

			// Preparando o Statment...
			stmt = conn.prepareStatement(statement);

			// isIdContextNull decides between setInt and setNull, so an unset id is sent as SQL
			// NULL rather than whatever getIdContext returns; such a key matches nothing in the
			// WHERE clause.
			if (!transferObject.isIdContextNull()) {
				stmt.setInt(1, transferObject.getIdContext());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getIdContext() + "'");
			}
			else {
				stmt.setNull(1, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
			}
			if (!transferObject.isCodRoleNull()) {
				stmt.setString(2, transferObject.getCodRole());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getCodRole() + "'");
			}
			else {
				stmt.setNull(2, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
			}
 
			// Executando o DELETE
			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
		}



		finally {
			if (stmt != null) {
				stmt.close();
			}

			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) _logger.debug("delete() - Fim");
	}

/**
 * Prepares the DELETE once and re-executes it for each TORole in the list, all on one connection.
 * Elements are cast to TORole, so any other element type throws ClassCastException partway through
 * the loop.
 */
public void delete(List transferObjectList) throws Exception {
if (_logger.isDebugEnabled()) _logger.debug("delete() - Inicio");

Connection  conn  = getConnectionPool().getConnection();
PreparedStatement  stmt  = null;

String statement =
"DELETE" +
" FROM T_SEC_ROLE T_SEC_ROLE" +
" WHERE" +
" T_SEC_ROLE.IDE_CONTEXT = ? AND T_SEC_ROLE.COD_ROLE = ?"; 

if (_logger.isDebugEnabled()) _logger.debug("delete statement = " + statement);

try {
stmt = conn.prepareStatement(statement);

// An empty list prepares the statement but executes nothing, and the log then reports 0 rows.
Iterator toRoleIterator = transferObjectList.iterator();
while ( toRoleIterator.hasNext() ) {
	TORole toRole = (TORole) toRoleIterator.next();

	// Both parameters are rebound on every iteration, so no value from the previous element
	// carries over into the next execution.
	if (!toRole.isIdContextNull()) {
		stmt.setInt(1, toRole.getIdContext());
		if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + toRole.getIdContext() + "'");
	}
	else {
		stmt.setNull(1, java.sql.Types.INTEGER);
		if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
	}
	if (!toRole.isCodRoleNull()) {
		stmt.setString(2, toRole.getCodRole());
		if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + toRole.getCodRole() + "'");
	}
	else {
		stmt.setNull(2, java.sql.Types.VARCHAR);
		if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
	}

	// Executando DELETE
	long initTime = System.currentTimeMillis();
	// If this throws, rows from earlier elements have already been sent; whether they persist
	// depends on the connection's commit mode, which this class never sets.
	stmt.executeUpdate();
	long endTime = System.currentTimeMillis();
	if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
}

// The count logged is the list size, not the sum of update counts, so it includes elements whose
// keys matched no row.
if (_logger.isDebugEnabled()) _logger.debug(transferObjectList.size() + " registros apagados.");
}

finally {
if (stmt != null) {
stmt.close();
}

getConnectionPool().freeConnection(conn);
}

if (_logger.isDebugEnabled()) _logger.debug("delete() - Fim");
}

	/**
	 * Binds the object's key fields into the WHERE clause in the same order and with the same null
	 * handling as delete and create; the update count is discarded, so a key that matches nothing
	 * raises no error.
	 */
	public void update(TORole transferObject) throws Exception {
		if (_logger.isDebugEnabled()) _logger.debug("update() - Inicio");

		Connection  conn  = getConnectionPool().getConnection();
		PreparedStatement  stmt  = null;

		try {
			// Preparando o SQL
			String statement = 
				"UPDATE T_SEC_ROLE SET IDE_CONTEXT = IDE_CONTEXT" +
				" WHERE" +
				" IDE_CONTEXT = ? AND COD_ROLE = ?"; 

			if (_logger.isDebugEnabled()) _logger.debug("update statement = " + statement);

			// Preparando o Statment
			stmt = conn.prepareStatement(statement);

			if (!transferObject.isIdContextNull()) {
				stmt.setInt(1, transferObject.getIdContext());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getIdContext() + "'");
			}
			else {
				stmt.setNull(1, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
			}
			if (!transferObject.isCodRoleNull()) {
				stmt.setString(2, transferObject.getCodRole());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getCodRole() + "'");
			}
			else {
				stmt.setNull(2, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
			}
 
			// Executando o UPDATE
			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
		}



		finally {
			if (stmt != null) {
				stmt.close();
			}

			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) _logger.debug("update() - Fim");
	}

/**
 * Same per-element loop as delete(List): one prepared statement reused for each TORole on a single
 * connection, with the logged count taken from the list size.
 */
public void update(List transferObjectList) throws Exception {
if (_logger.isDebugEnabled()) _logger.debug("update() - Inicio");

Connection  conn  = getConnectionPool().getConnection();
PreparedStatement  stmt  = null;

String statement =
"UPDATE T_SEC_ROLE T_SEC_ROLE SET IDE_CONTEXT = IDE_CONTEXT" +
" WHERE" +
" T_SEC_ROLE.IDE_CONTEXT = ? AND T_SEC_ROLE.COD_ROLE = ?";

try {
if (_logger.isDebugEnabled()) _logger.debug("update statement = " + statement);

// Preparando o Statment
stmt = conn.prepareStatement(statement);

Iterator toRoleIterator = transferObjectList.iterator();
while ( toRoleIterator.hasNext() )  {
	TORole toRole = (TORole) toRoleIterator.next();

	if (!toRole.isIdContextNull()) {
		stmt.setInt(1, toRole.getIdContext());
		if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + toRole.getIdContext() + "'");
	}
	else {
		stmt.setNull(1, java.sql.Types.INTEGER);
		if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
	}
	if (!toRole.isCodRoleNull()) {
		stmt.setString(2, toRole.getCodRole());
		if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + toRole.getCodRole() + "'");
	}
	else {
		stmt.setNull(2, java.sql.Types.VARCHAR);
		if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
	}

	// Executando o UPDATE
	long initTime = System.currentTimeMillis();
	stmt.executeUpdate();
	long endTime = System.currentTimeMillis();
	if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
}

if (_logger.isDebugEnabled()) _logger.debug(transferObjectList.size() + " registros atualizados.");
}

finally {
if (stmt != null) {
stmt.close();
}

getConnectionPool().freeConnection(conn);
}

if (_logger.isDebugEnabled()) _logger.debug("update() - Fim");
}

	/**
	 * Inserts one row with both columns taken from the object; a field reported as null is
	 * inserted as SQL NULL, leaving any constraint on the column to the database to enforce.
	 */
	public void create(TORole transferObject) throws Exception {
		if (_logger.isDebugEnabled()) _logger.debug("create() - Inicio");

		Connection  conn  = getConnectionPool().getConnection();
		PreparedStatement  stmt  = null;

		try {
			// Preparando o comando SQL
			String statement = 
				"INSERT INTO T_SEC_ROLE(" +
				"IDE_CONTEXT" +
				", COD_ROLE" +
				") VALUES (" +
				"?" +
				", ?" +
				" )" +
				""; 

			if (_logger.isDebugEnabled()) _logger.debug("statement = " + statement);

			// Preparando o Statment
			stmt = conn.prepareStatement(statement);

			if (!transferObject.isIdContextNull()) {
				stmt.setInt(1, transferObject.getIdContext());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getIdContext() + "'");
			}
			else {
				stmt.setNull(1, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
			}
			if (!transferObject.isCodRoleNull()) {
				stmt.setString(2, transferObject.getCodRole());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getCodRole() + "'");
			}
			else {
				stmt.setNull(2, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
			}

			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
		}

		finally {
			if (stmt != null) {
				stmt.close();
			}

			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) _logger.debug("create() - Final");
	}

/**
 * Inserts one row per list element with a separate executeUpdate each, not a JDBC batch; a failure
 * on element n leaves the elements before n already sent, with the same commit-mode dependence as
 * delete(List).
 */
public void create(List transferObjectList) throws Exception {
if (_logger.isDebugEnabled()) _logger.debug("create() - Inicio");

Connection  conn  = getConnectionPool().getConnection();
PreparedStatement  stmt  = null;

String statement =
"INSERT INTO T_SEC_ROLE(" +
"IDE_CONTEXT" +
", COD_ROLE" +
") VALUES (" +
"?" +
", ?" +
" )";

try {
if (_logger.isDebugEnabled()) _logger.debug("statement = " + statement);

// Preparando o Statment
stmt = conn.prepareStatement(statement);

Iterator toRoleIterator = transferObjectList.iterator();
while ( toRoleIterator.hasNext() )  {
	TORole toRole = (TORole) toRoleIterator.next();

	if (!toRole.isIdContextNull()) {
		stmt.setInt(1, toRole.getIdContext());
		if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + toRole.getIdContext() + "'");
	}
	else {
		stmt.setNull(1, java.sql.Types.INTEGER);
		if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
	}
	if (!toRole.isCodRoleNull()) {
		stmt.setString(2, toRole.getCodRole());
		if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + toRole.getCodRole() + "'");
	}
	else {
		stmt.setNull(2, java.sql.Types.VARCHAR);
		if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
	}

	// Executando INSERT
	long initTime = System.currentTimeMillis();
	stmt.executeUpdate();
	long endTime = System.currentTimeMillis();
	if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
}

if (_logger.isDebugEnabled()) _logger.debug(transferObjectList.size() + " registros criados.");
}

finally {
if (stmt != null) {
stmt.close();
}

getConnectionPool().freeConnection(conn);
}

if (_logger.isDebugEnabled()) _logger.debug("create() - Final");
}

	/**
	 * Chooses the pool by the data source id inherited from the superclass: a non-null id selects
	 * the pool registered under that id, while null selects the default pool. Every method here
	 * calls this both to borrow its connection and to free it.
	 */
	protected ConnectionPool getConnectionPool() {
		if(getDataSourceId() != null) {
			return ConnectionPool.getInstance(getDataSourceId());
		}
		else {
			ConnectionPool pPool = ConnectionPool.getInstance();
			return pPool;
		}
	}
    
	/**
	 * Advances the named PostgreSQL sequence and returns its new value as an int, or -1 if the
	 * query yields no row.
	 */
	protected int generateKey(String sequenceName) throws SQLException{
		
		Connection      conn        = getConnectionPool().getConnection();
		PreparedStatement      stmt        = null;
		ResultSet       rset        = null;
		int result = -1;
		
		try {
			// O nome da sequence e passado como parametro para evitar SQL injection
			stmt = conn.prepareStatement("SELECT nextval(CAST(? AS regclass))");
			stmt.setString(1, sequenceName);
			rset = stmt.executeQuery();

			if(rset.next()) {
				result = rset.getInt(1);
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

		return result;
	}
}
