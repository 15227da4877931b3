/*
 * Maps rows of the DB2 table T_SEC_ERRO_LOGIN to TOLoginError objects and back, using columns
 * COD_LOGIN, COD_CONEXAO and IND_ERRO for username, connectionId and errorCode, with the first two
 * acting as the key for lookups, updates and deletes. Every public method follows the same path:
 * borrow a connection from the pool chosen by getConnectionPool, prepare a statement, bind each
 * parameter or an SQL NULL when the value is absent, execute it, and in a finally block close the
 * result set and statement before returning the connection. The list variants reuse one prepared
 * statement and run it once per element. Timing and parameter values are written to the debug log
 * only.
 */
package br.com.torririo.caf.security.auth.error.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.auth.error.impl.TOLoginError;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Concrete DB2 implementation of TOLoginErrorDAO; the only state it reads besides the static
 * logger is the data source id inherited from the parent, which selects the connection pool.
 */
public class TOLoginErrorDAODB2Impl extends TOLoginErrorDAO {
	private static final String CLASS_NAME = TOLoginErrorDAODB2Impl.class
			.getSimpleName();
	private static Logger _logger = Logger.getLogger(TOLoginErrorDAODB2Impl.class.getName());

	/**
	 * Returns every row of the table as a new list, empty when the table has no rows; the list
	 * holds TOLoginError objects in the order the database returns them, since the query has no
	 * ORDER BY.
	 */
	public List findAll() throws Exception {
		if (_logger.isDebugEnabled())_logger.debug("findAll() - Inicio");

		// The connection is borrowed before the try, so a failure in getConnection leaves nothing
		// to free; once obtained, the finally block always hands it back through
		// getConnectionPool.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		List result = new ArrayList();
		ResultSet rset = null;

		try {
			// FOR READ ONLY is a DB2 clause that marks the cursor as non-updatable; the column
			// order here fixes the indexes 1 to 3 used when reading each row.
			String query = "SELECT erro.COD_LOGIN" + ", erro.COD_CONEXAO"
					+ ", erro.IND_ERRO" + " FROM " + "T_SEC_ERRO_LOGIN erro"
					+ " FOR READ ONLY";
			if (_logger.isDebugEnabled())_logger.debug("query = "+query);

			stmt = conn.prepareStatement(query);
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())_logger.debug("Operacao executada em "+(endTime-initTime)+" ms");

			TOLoginError tOLoginError = null;
			String value = null;
			// Builds one TOLoginError per row; columns are read by position, so the SELECT list
			// and these indexes must change together.
			while (rset.next()) {
				tOLoginError = new TOLoginError();

				tOLoginError.setUsername(rset.getString(1));

				tOLoginError.setConnectionId(rset.getString(2));

				// getInt returns 0 for an SQL NULL, so the column is first checked with getObject;
				// a NULL IND_ERRO leaves errorCode unset on the object instead of setting it to 0.
				if (null != rset.getObject(3)) {
					tOLoginError.setErrorCode(rset.getInt(3));
				}
				result.add(tOLoginError);
			}
		} finally {
			if (rset != null) {
				rset.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			// Result set and statement are closed before the connection goes back to the pool, so
			// the next borrower does not receive it with this cursor still open.
			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled())_logger.debug(result.size()+" registros retornados.");

		if (_logger.isDebugEnabled())_logger.debug("findAll() - Fim");

		return result;
	}

	/**
	 * Looks up one row by the composite key and returns null when no row matches; only the first
	 * row of the result is read.
	 */
	public TOLoginError findByKey(String username, String connectionId)
			throws Exception {
		if (_logger.isDebugEnabled())_logger.debug("findByKey() - In?cio");

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		TOLoginError tOLoginError = null;
		ResultSet rset = null;

		try {
			String query = "SELECT erro.COD_LOGIN" + ", erro.COD_CONEXAO"
					+ ", erro.IND_ERRO" + " FROM " + "T_SEC_ERRO_LOGIN erro"
					+ " WHERE " + "erro.COD_LOGIN = ?" + " AND "
					+ "erro.COD_CONEXAO = ?" + " FOR READ ONLY";
			if (_logger.isDebugEnabled())_logger.debug("query = "+query);

			stmt = conn.prepareStatement(query);
			// A null argument is bound as VARCHAR NULL; since COD_LOGIN = NULL is never true in
			// SQL, a null username or connectionId finds no row and the method returns null.
			if (username != null) {
				stmt.setString(1, username);
				if (_logger.isDebugEnabled())_logger.debug("Parametro 1 = '"+username+"'");
			} else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled())_logger.debug("Parametro 1 = 'NULL'");
			}
			if (connectionId != null) {
				stmt.setString(2, connectionId);
				if (_logger.isDebugEnabled())_logger.debug("Parametro 2 = '"+connectionId+"'");
			} else {
				stmt.setNull(2, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled())_logger.debug("Parametro 2 = 'NULL'");
			}

			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())_logger.debug("Operacao executada em "+(endTime-initTime)+" ms");

			String value = null;
			// if rather than while: at most one object is built, so a second matching row, if any,
			// is ignored.
			if (rset.next()) {
				tOLoginError = new TOLoginError();

				tOLoginError.setUsername(rset.getString(1));

				tOLoginError.setConnectionId(rset.getString(2));

				// Same NULL guard as in findAll, keeping a NULL IND_ERRO distinct from an error
				// code of 0.
				if (null != rset.getObject(3)) {
					tOLoginError.setErrorCode(rset.getInt(3));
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

		if (_logger.isDebugEnabled())_logger.debug("findByKey() - Fim");

		return tOLoginError;
	}

	/**
	 * Deletes the row whose COD_LOGIN and COD_CONEXAO equal the object's username and
	 * connectionId; errorCode is not used, and a key with no matching row deletes nothing without
	 * raising an error.
	 */
	public void delete(TOLoginError transferObject) throws Exception {
		if (_logger.isDebugEnabled())_logger.debug("delete() - Inicio");

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try {
			String statement = "DELETE FROM " + "T_SEC_ERRO_LOGIN erro" + " WHERE "
					+ "erro.COD_LOGIN = ?" + " AND " + "erro.COD_CONEXAO = ?";
			if (_logger.isDebugEnabled())_logger.debug("delete statement = "+statement);
			stmt = conn.prepareStatement(statement);

			// The isXxxNull checks on the transfer object decide between a bound value and an SQL
			// NULL; a NULL key value matches no row, so nothing is deleted for it.
			if (!transferObject.isUsernameNull()) {
				stmt.setString(1, transferObject.getUsername());
				if (_logger.isDebugEnabled())_logger.debug("Parametro 1 = '"+transferObject.getUsername()+"'");
			} else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled())_logger.debug("Parametro 1 = 'NULL'");
			}
			if (!transferObject.isConnectionIdNull()) {
				stmt.setString(2, transferObject.getConnectionId());
				if (_logger.isDebugEnabled())_logger.debug("Parametro 2 = '"+transferObject.getConnectionId()+"'");
			} else {
				stmt.setNull(2, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled())_logger.debug("Parametro 2 = 'NULL'");
			}
			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())_logger.debug("Operacao executada em "+(endTime-initTime)+" ms");
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled())_logger.debug("delete() - Fim");
	}

	/**
	 * Removes every row for the given username, whatever its connection id, in one statement.
	 */
	public void deleteByUsername(String username) throws Exception {
		if (_logger.isDebugEnabled())_logger.debug("deleteByUsername() - Inicio");

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try {
			// The WHERE clause names COD_LOGIN without the alias; it still resolves to the single
			// table in the statement.
			String statement = "DELETE FROM " + "T_SEC_ERRO_LOGIN erro"
					+ " WHERE " + "COD_LOGIN = ?";
			if (_logger.isDebugEnabled())_logger.debug("delete statement = "+statement);
			stmt = conn.prepareStatement(statement);

			if (username != null) {
				stmt.setString(1, username);
				if (_logger.isDebugEnabled())_logger.debug("Parametro 1 = '"+username+"'");
			} else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled())_logger.debug("Parametro 1 = 'NULL'");
			}
			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())_logger.debug("Operacao executada em "+(endTime-initTime)+" ms");
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled())_logger.debug("deleteByUsername() - Fim");
	}

	/**
	 * Deletes one row per element by key, running the same prepared statement once per element on
	 * one connection; an empty list prepares the statement, executes nothing and logs 0.
	 */
	public void delete(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled())_logger.debug("delete() - Inicio");

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		String statement = "DELETE FROM " + "T_SEC_ERRO_LOGIN erro" + " WHERE "
				+ "erro.COD_LOGIN = ?" + " AND " + "erro.COD_CONEXAO = ?";
		if (_logger.isDebugEnabled())_logger.debug("delete statement = "+statement);

		try {
			stmt = conn.prepareStatement(statement);

			// Each element is cast to TOLoginError, so any other element type raises
			// ClassCastException and stops the loop at that point.
			Iterator transferObjectIterator = transferObjectList.iterator();
			TOLoginError transferObject = null;

			// Parameters are rebound on every pass because the statement object is shared across
			// iterations; an exception here ends the loop and the remaining elements are not
			// processed.
			while (transferObjectIterator.hasNext()) {
				transferObject = (TOLoginError) transferObjectIterator.next();

				if (!transferObject.isUsernameNull()) {
					stmt.setString(1, transferObject.getUsername());
					if (_logger.isDebugEnabled())_logger.debug("Parametro 1 = '"+transferObject.getUsername()+"'");
				} else {
					stmt.setNull(1, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled())_logger.debug("Parametro 1 = 'NULL'");
				}
				if (!transferObject.isConnectionIdNull()) {
					stmt.setString(2, transferObject.getConnectionId());
					if (_logger.isDebugEnabled())_logger.debug("Parametro 2 = '"+transferObject.getConnectionId()+"'");
				} else {
					stmt.setNull(2, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled())_logger.debug("Parametro 2 = 'NULL'");
				}
				long initTime = System.currentTimeMillis();
				// Each element is a separate executeUpdate call, not a JDBC batch, so a list of n
				// objects makes n round trips to the database.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled())_logger.debug("Operacao executada em "+(endTime-initTime)+" ms");
			}
			// The logged count is the list size, not the number of rows actually deleted; elements
			// whose key matched no row are still counted.
			if (_logger.isDebugEnabled())_logger.debug(transferObjectList.size()+" registros apagados.");
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled())_logger.debug("delete() - Fim");
	}

	/**
	 * Changes only IND_ERRO of the row identified by username and connectionId; the key columns
	 * themselves are never rewritten by this statement.
	 */
	public void update(TOLoginError transferObject) throws Exception {
		if (_logger.isDebugEnabled())_logger.debug("update() - Inicio");

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try {
			// Parameter order is IND_ERRO first, then the two key columns, which is why the
			// bindings below use index 1 for the error code and 2 and 3 for the key.
			String statement = "UPDATE " + "T_SEC_ERRO_LOGIN erro" + " SET "
					+ "IND_ERRO = ?" + " WHERE " + "erro.COD_LOGIN = ?"
					+ " AND " + "erro.COD_CONEXAO = ?";
			if (_logger.isDebugEnabled())_logger.debug("update statement = "+statement);

			stmt = conn.prepareStatement(statement);

			// getErrorCode().intValue() implies errorCode is held as a wrapper object; when
			// isErrorCodeNull is true the column is set to SQL NULL instead, so an update can
			// clear it.
			if (!transferObject.isErrorCodeNull()) {
				stmt.setInt(1, transferObject.getErrorCode().intValue());
				if (_logger.isDebugEnabled())_logger.debug("Parametro 1 = '"+transferObject.getErrorCode()+"'");
			} else {
				stmt.setNull(1, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled())_logger.debug("Parametro 1 = 'NULL'");
			}
			if (!transferObject.isUsernameNull()) {
				stmt.setString(2, transferObject.getUsername());
				if (_logger.isDebugEnabled())_logger.debug("Parametro 2 = '"+transferObject.getUsername()+"'");
			} else {
				stmt.setNull(2, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled())_logger.debug("Parametro 2 = 'NULL'");
			}
			if (!transferObject.isConnectionIdNull()) {
				stmt.setString(3, transferObject.getConnectionId());
				if (_logger.isDebugEnabled())_logger.debug("Parametro 3 = '"+transferObject.getConnectionId()+"'");
			} else {
				stmt.setNull(3, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled())_logger.debug("Parametro 3 = 'NULL'");
			}
			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())_logger.debug("Operacao executada em "+(endTime-initTime)+" ms");
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled())_logger.debug("update() - Fim");
	}

	/**
	 * List form of update: one prepared statement, one executeUpdate per element in list order,
	 * with the same binding rules and the same list-size count in the final log line.
	 */
	public void update(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled())_logger.debug("update() - Inicio");

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		String statement = "UPDATE " + "T_SEC_ERRO_LOGIN erro" + " SET "
				+ "IND_ERRO = ?" + " WHERE " + "erro.COD_LOGIN = ?" + " AND "
				+ "erro.COD_CONEXAO = ?";

		try {
			if (_logger.isDebugEnabled())_logger.debug("update statement = "+statement);
			stmt = conn.prepareStatement(statement);
			// Elements are processed in iterator order; an empty list runs no update.
			Iterator transferObjectIterator = transferObjectList.iterator();
			TOLoginError transferObject = null;

			while (transferObjectIterator.hasNext()) {
				transferObject = (TOLoginError) transferObjectIterator.next();

				if (!transferObject.isErrorCodeNull()) {
					stmt.setInt(1, transferObject.getErrorCode().intValue());
					if (_logger.isDebugEnabled())_logger.debug("Parametro 1 = '"+transferObject.getErrorCode()+"'");
				} else {
					stmt.setNull(1, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled())_logger.debug("Parametro 1 = 'NULL'");
				}
				if (!transferObject.isUsernameNull()) {
					stmt.setString(2, transferObject.getUsername());
					if (_logger.isDebugEnabled())_logger.debug("Parametro 2 = '"+transferObject.getUsername()+"'");
				} else {
					stmt.setNull(2, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled())_logger.debug("Parametro 2 = 'NULL'");
				}
				if (!transferObject.isConnectionIdNull()) {
					stmt.setString(3, transferObject.getConnectionId());
					if (_logger.isDebugEnabled())_logger.debug("Parametro 3 = '"+transferObject.getConnectionId()+"'");
				} else {
					stmt.setNull(3, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled())_logger.debug("Parametro 3 = 'NULL'");
				}
				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled())_logger.debug("Operacao executada em "+(endTime-initTime)+" ms");
			}
			if (_logger.isDebugEnabled())_logger.debug(transferObjectList.size()+" registros atualizados.");
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled())_logger.debug("update() - Fim");
	}

	/**
	 * Inserts one row built from all three fields; absent fields are stored as SQL NULL, and
	 * whether a duplicate key is rejected depends on the table's constraints, which surface as an
	 * SQLException from executeUpdate.
	 */
	public void create(TOLoginError transferObject) throws Exception {
		if (_logger.isDebugEnabled())_logger.debug("create() - Inicio");

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try {
			// The column list fixes the parameter order username, connectionId, errorCode, which
			// differs from the order used by update.
			String statement = "INSERT INTO "
					+ "T_SEC_ERRO_LOGIN"
					+ "(COD_LOGIN, COD_CONEXAO, IND_ERRO) VALUES (?, ?, ? )";
			if (_logger.isDebugEnabled())_logger.debug("statement = "+statement);

			stmt = conn.prepareStatement(statement);
			if (!transferObject.isUsernameNull()) {
				stmt.setString(1, transferObject.getUsername());
				if (_logger.isDebugEnabled())_logger.debug("Parametro 1 = '"+transferObject.getUsername()+"'");
			} else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled())_logger.debug("Parametro 1 = 'NULL'");
			}
			if (!transferObject.isConnectionIdNull()) {
				stmt.setString(2, transferObject.getConnectionId());
				if (_logger.isDebugEnabled())_logger.debug("Parametro 2 = '"+transferObject.getConnectionId()+"'");
			} else {
				stmt.setNull(2, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled())_logger.debug("Parametro 2 = 'NULL'");
			}
			// An error code is stored as INTEGER, or as INTEGER NULL when the object reports it
			// absent.
			if (!transferObject.isErrorCodeNull()) {
				stmt.setInt(3, transferObject.getErrorCode().intValue());
				if (_logger.isDebugEnabled())_logger.debug("Parametro 3 = '"+transferObject.getErrorCode()+"'");
			} else {
				stmt.setNull(3, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled())_logger.debug("Parametro 3 = 'NULL'");
			}
			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())_logger.debug("Operacao executada em "+(endTime-initTime)+" ms");
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled())_logger.debug("create() - Final");
	}

	/**
	 * Inserts one row per element with the shared statement; a failure part-way leaves the
	 * elements after it uninserted, and the final log line reports the list size.
	 */
	public void create(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled())_logger.debug("create() - Inicio");

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		String statement = "INSERT INTO " + "T_SEC_ERRO_LOGIN"
				+ "(COD_LOGIN, COD_CONEXAO, IND_ERRO) VALUES (?, ?, ? )";
		try {
			if (_logger.isDebugEnabled())_logger.debug("statement = "+statement);
			stmt = conn.prepareStatement(statement);
			Iterator transferObjectIterator = transferObjectList.iterator();
			TOLoginError transferObject = null;

			// Each pass binds all three parameters again, so no value from the previous element
			// carries over.
			while (transferObjectIterator.hasNext()) {
				transferObject = (TOLoginError) transferObjectIterator.next();
				if (!transferObject.isUsernameNull()) {
					stmt.setString(1, transferObject.getUsername());
					if (_logger.isDebugEnabled())_logger.debug("Parametro 1 = '"+transferObject.getUsername()+"'");
				} else {
					stmt.setNull(1, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled())_logger.debug("Parametro 1 = 'NULL'");
				}
				if (!transferObject.isConnectionIdNull()) {
					stmt.setString(2, transferObject.getConnectionId());
					if (_logger.isDebugEnabled())_logger.debug("Parametro 2 = '"+transferObject.getConnectionId()+"'");
				} else {
					stmt.setNull(2, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled())_logger.debug("Parametro 2 = 'NULL'");
				}
				if (!transferObject.isErrorCodeNull()) {
					stmt.setInt(3, transferObject.getErrorCode().intValue());
					if (_logger.isDebugEnabled())_logger.debug("Parametro 3 = '"+transferObject.getErrorCode()+"'");
				} else {
					stmt.setNull(3, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled())_logger.debug("Parametro 3 = 'NULL'");
				}
				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled())_logger.debug("Operacao executada em "+(endTime-initTime)+" ms");
			}
			if (_logger.isDebugEnabled())_logger.debug(transferObjectList.size()+" registros criados.");
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled())_logger.debug("create() - Final");
	}

	/**
	 * Picks the pool named by the inherited data source id when one is set, otherwise the default
	 * pool; each method calls this both to borrow and to free a connection, so the id is expected
	 * to stay the same between those two calls.
	 */
	protected ConnectionPool getConnectionPool() {
		if (getDataSourceId() != null) {
			return ConnectionPool.getInstance(getDataSourceId());
		}
		ConnectionPool pool = ConnectionPool.getInstance();
		return pool;
	}

	/**
	 * Fetches the next value of a DB2 sequence and returns it as an int, or -1 when the query
	 * yields no row.
	 */
	protected int generateKey(String sequenceName) throws SQLException {
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		int result = -1;

		try {
			// The sequence name is concatenated into the SQL text rather than bound, since a
			// placeholder cannot stand for an identifier; callers must pass a valid sequence name.
			// SYSIBM.SYSDUMMY1 is DB2's one-row table, so the query returns exactly one value.
			stmt = conn.prepareStatement("SELECT nextval FOR " + sequenceName
					+ " FROM SYSIBM.SYSDUMMY1");
			rset = stmt.executeQuery();
			// Only the first column of the first row is read; larger sequence values that do not
			// fit an int are handled by the driver's getInt conversion.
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
