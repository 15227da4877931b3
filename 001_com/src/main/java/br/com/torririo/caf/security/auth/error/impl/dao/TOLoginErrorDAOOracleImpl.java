/*
 * Reads and writes rows of the T_SEC_ERRO_LOGIN table, which holds a login, a connection id and an
 * integer error indicator, and maps each row to a TOLoginError. Every data method follows the same
 * path: it borrows a connection from the pool chosen by getConnectionPool, prepares one SQL
 * statement, binds parameters, runs it, and in a finally block closes the result set and statement
 * and hands the connection back. Fields the transfer object reports as null are bound as SQL NULL.
 * The list variants prepare once and run one statement per element. No commit or rollback is
 * issued here, so transaction behaviour rests on the pooled connection's own settings.
 */
package br.com.torririo.caf.security.auth.error.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.auth.error.impl.TOLoginError;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Oracle-flavoured implementation of TOLoginErrorDAO; it holds no per-call state, so each method
 * is self-contained apart from the data source id read from the parent class.
 */
public class TOLoginErrorDAOOracleImpl extends TOLoginErrorDAO {

	private static final String CLASS_NAME = "TOLoginErrorDAOOracleImpl";

	/**
	 * Static, so one logger is shared by all instances; every debug message is wrapped in
	 * isDebugEnabled so the string concatenation is skipped when debug is off.
	 */
	private static Logger _logger = Logger.getLogger(TOLoginErrorDAOOracleImpl.class.getName());


	/**
	 * Returns every row of the table as a new TOLoginError each, or an empty list when the table
	 * has no rows; the query has no ORDER BY, so callers must not rely on the order of the list.
	 */
	public List findAll() throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("findAll() - Inicio");
		}
		// The connection is taken before the try block, so if getConnection itself throws there is
		// nothing to free and the finally block is not reached.
		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;
		List result = new ArrayList();
		ResultSet rset = null;
		
		try {
 
		String query = "SELECT erro.COD_LOGIN, erro.COD_CONEXAO, erro.IND_ERRO FROM T_SEC_ERRO_LOGIN erro";
		
		if (_logger.isDebugEnabled()) {
			_logger.debug("query = " + query);
		}
 
		stmt = conn.prepareStatement(query);
		// Only executeQuery is timed; the row loop below is outside the measured interval, so the
		// logged milliseconds exclude fetching and mapping.
		long initTime = System.currentTimeMillis();
		
		rset = stmt.executeQuery();
		
		long endTime = System.currentTimeMillis();
		
		if (_logger.isDebugEnabled()) {
		_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
		}
		 
		TOLoginError tOLoginError = null;
		 
		String string = null;
 
		while (rset.next()) {
		tOLoginError = new TOLoginError();
		string = null;
 
			tOLoginError.setUsername(rset.getString(1));

			tOLoginError.setConnectionId(rset.getString(2));

			// getInt returns 0 for SQL NULL, so getObject is checked first to tell a stored 0 from
			// a missing value; on NULL the setter is not called and the object keeps whatever
			// default TOLoginError gives its error code.
			if (null != rset.getObject(3)) {
				tOLoginError.setErrorCode(rset.getInt(3));
			} 
		
		result.add(tOLoginError);
		}
		}
		finally {
		// Cleanup runs whether the query succeeds or throws, releasing the result set, then the
		// statement, then returning the connection to the same pool it came from.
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
	 * Looks up one row by the two key columns and returns it mapped to a TOLoginError, or null
	 * when no row matches; only the first row is read if several match.
	 */
	public TOLoginError findByKey(String username, String connectionId) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("findByKey() - In?cio");
		}
		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;

		TOLoginError tOLoginError = null;

		ResultSet rset = null;

		try {
			String query = "SELECT erro.COD_LOGIN, erro.COD_CONEXAO, erro.IND_ERRO FROM T_SEC_ERRO_LOGIN erro"
					+ " WHERE erro.COD_LOGIN = ?" + " AND erro.COD_CONEXAO = ?";

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);

			if (username != null) {
 
			stmt.setString(1, username);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 1 = '" + username + "'");
			}
			}
			else {
				// Under SQL three-valued logic "COD_LOGIN = NULL" is never true, so a null
				// username (or, below, a null connectionId) makes the query match nothing and the
				// method return null.
				stmt.setNull(1, Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}

			if (connectionId != null) {
 
			stmt.setString(2, connectionId);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 2 = '" + connectionId + "'");
			}
			}
			else {
				stmt.setNull(2, Types.VARCHAR);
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

			// if rather than while: at most one row is mapped, which assumes the pair COD_LOGIN
			// and COD_CONEXAO identifies a single record.
			if (rset.next()) {
				tOLoginError = new TOLoginError();

 
			tOLoginError.setUsername(rset.getString(1));

			tOLoginError.setConnectionId(rset.getString(2));

			if (null != rset.getObject(3)) {
				tOLoginError.setErrorCode(rset.getInt(3));
			}
	 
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

			_logger.debug("findByKey() - Fim");

		}

		return tOLoginError;

	}

	/**
	 * Deletes the row identified by the object's username and connection id; the null checks go
	 * through isUsernameNull and isConnectionIdNull rather than testing the getters, and a null
	 * key binds NULL and so deletes nothing.
	 */
	public void delete(TOLoginError transferObject)
		throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Inicio");
		}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try {
			String statement = "DELETE FROM T_SEC_ERRO_LOGIN erro" +
						" WHERE erro.COD_LOGIN = ? AND erro.COD_CONEXAO = ?";
			if (_logger.isDebugEnabled()) {
				_logger.debug("delete statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);
			if (!transferObject.isUsernameNull()) {
 
			stmt.setString(1,  transferObject.getUsername());
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 1 = '" + transferObject.getUsername() + "'");
			}
			}
			else {
				stmt.setNull(1, Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}

			if (!transferObject.isConnectionIdNull()) {
 
			stmt.setString(2,  transferObject.getConnectionId());
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 2 = '" + transferObject.getConnectionId() + "'");
			}
			}
			else {
				stmt.setNull(2, Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}

	
			long initTime = System.currentTimeMillis();
			// The affected-row count is discarded, so deleting a row that does not exist completes
			// without any signal to the caller.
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
	 * Removes every row for the given login regardless of connection id, for example all error
	 * records of login "u1" across all of its connections; a null username binds NULL and matches
	 * no row.
	 */
	public void deleteByUsername(String username)
			throws Exception {
			if (_logger.isDebugEnabled()) {
				_logger.debug("deleteByUsername() - Inicio");
			}
			Connection conn = getConnectionPool().getConnection();
			PreparedStatement stmt = null;

			try {
				String statement = "DELETE FROM T_SEC_ERRO_LOGIN erro" +
							" WHERE COD_LOGIN = ?";
				if (_logger.isDebugEnabled()) {
					_logger.debug("delete statement = " + statement);
				}

				stmt = conn.prepareStatement(statement);
				
				if (username != null) {

				stmt.setString(1, username);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + username + "'");
				}
				}
				else {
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
				_logger.debug("deleteByUsername() - Fim");
			}
		} 
	
	/**
	 * Deletes each element of the list by its two key columns using a single prepared statement
	 * whose parameters are rebound on every pass; an empty list runs no statement.
	 */
	public void delete(List transferObjectList)
		throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Inicio");
		}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		Iterator transferObjectIterator;
		TOLoginError transferObject;
		String statement =
			"DELETE FROM T_SEC_ERRO_LOGIN erro" +
					" WHERE erro.COD_LOGIN = ? AND erro.COD_CONEXAO = ?";
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete statement = " + statement);
		}

		try {
			stmt = conn.prepareStatement(statement);
			transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				// Each element must be a TOLoginError or the cast throws ClassCastException; any
				// exception ends the loop, and deletes already executed for earlier elements are
				// not undone by this method.
				transferObject = (TOLoginError) transferObjectIterator.next();

				if (!transferObject.isUsernameNull()) {
 
				stmt.setString(1,  transferObject.getUsername());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + transferObject.getUsername() + "'");
				}
				}
				else {
					stmt.setNull(1, Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}
				if (!transferObject.isConnectionIdNull()) {
 
				stmt.setString(2,  transferObject.getConnectionId());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = '" + transferObject.getConnectionId() + "'");
				}
				}
				else {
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
			// The logged figure is the list size, not the number of rows actually removed, since
			// executeUpdate results are ignored.
			if (_logger.isDebugEnabled()) {
				_logger.debug(
					transferObjectList.size() + " registros apagados.");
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
	 * Changes only IND_ERRO for the row matched by login and connection id; the key columns
	 * themselves are never rewritten.
	 */
	public void update(TOLoginError transferObject)
		throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Inicio");
		}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try {
			String statement =
				"UPDATE T_SEC_ERRO_LOGIN erro" +
						" SET IND_ERRO = ?"
						 +
						" WHERE erro.COD_LOGIN = ? AND erro.COD_CONEXAO = ?";
			if (_logger.isDebugEnabled()) {
				_logger.debug("update statement = " + statement);
			}

			// Parameter indexes follow the placeholder order in the SQL: SET comes before WHERE,
			// so the error code is 1, login 2 and connection 3. For error code 3, login "u1" and
			// connection "c1" the statement sets IND_ERRO to 3 where COD_LOGIN is "u1" and
			// COD_CONEXAO is "c1".
			stmt = conn.prepareStatement(statement);
 
			if (!transferObject.isErrorCodeNull()) {
				stmt.setInt(1, transferObject.getErrorCode());
				if (_logger.isDebugEnabled()) {
					_logger.debug(
						"Parametro 1 = '" + transferObject.getErrorCode() + "'");
				}
			} else {
				// A null error code writes SQL NULL into the column, which findAll and findByKey
				// later read back by leaving the field unset.
				stmt.setNull(1, Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}

			if (!transferObject.isUsernameNull()) {
 
				stmt.setString(2, transferObject.getUsername());
				if (_logger.isDebugEnabled()) {
					_logger.debug(
						"Parametro 2 = '" + transferObject.getUsername() + "'");
				}
			} else {
				stmt.setNull(2, Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}

			if (!transferObject.isConnectionIdNull()) {
 
				stmt.setString(3, transferObject.getConnectionId());
				if (_logger.isDebugEnabled()) {
					_logger.debug(
						"Parametro 3 = '" + transferObject.getConnectionId() + "'");
				}
			} else {
				stmt.setNull(3, Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = 'NULL'");
				}
			}


 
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
			_logger.debug("update() - Fim");
		}
	} 

	/**
	 * Applies the single-object update to each list element in turn, reusing one prepared
	 * statement; parameters are rebound per element, so no value leaks from one row to the next,
	 * because all three are set on every pass.
	 */
	public void update(List transferObjectList)
		throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Inicio");
		}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		Iterator transferObjectIterator;
		TOLoginError transferObject;
		String statement =
			"UPDATE T_SEC_ERRO_LOGIN erro" +
					" SET IND_ERRO = ?"
					 +				" WHERE erro.COD_LOGIN = ? AND erro.COD_CONEXAO = ?";
		try {
			if (_logger.isDebugEnabled()) {
				_logger.debug("update statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);
			transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				// A non-TOLoginError element or a failing update stops the loop with an exception,
				// leaving earlier updates already executed.
				transferObject = (TOLoginError) transferObjectIterator.next();
 
				if (!transferObject.isErrorCodeNull()) {
					stmt.setInt(1, transferObject.getErrorCode());
					if (_logger.isDebugEnabled()) {
						_logger.debug(
							"Parametro 1 = '"
								+ transferObject.getErrorCode()
								+ "'");
					}
				} else {
					stmt.setNull(1, Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}

				if (!transferObject.isUsernameNull()) {
 
					stmt.setString(2, transferObject.getUsername());
					if (_logger.isDebugEnabled()) {
						_logger.debug(
							"Parametro 2 = '"
								+ transferObject.getUsername()
								+ "'");
					}
				} else {
					stmt.setNull(2, Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = 'NULL'");
					}
				}

				if (!transferObject.isConnectionIdNull()) {
 
					stmt.setString(3, transferObject.getConnectionId());
					if (_logger.isDebugEnabled()) {
						_logger.debug(
							"Parametro 3 = '"
								+ transferObject.getConnectionId()
								+ "'");
					}
				} else {
					stmt.setNull(3, Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = 'NULL'");
					}
				}

				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) {
					_logger.debug(
						"Operacao executada em " + (endTime - initTime) + " ms");
				}
			}
			if (_logger.isDebugEnabled()) {
				_logger.debug(
					transferObjectList.size() + " registros atualizados.");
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
	 * Inserts one row; here the placeholders run login, connection, error code, so the error code
	 * is parameter 3, unlike update where it is parameter 1.
	 */
	public void create(TOLoginError transferObject)
		throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Inicio");
		}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try {
			String statement = "INSERT INTO T_SEC_ERRO_LOGIN(COD_LOGIN, COD_CONEXAO, IND_ERRO) VALUES (?, ?, ? )";
			if (_logger.isDebugEnabled()) {
				_logger.debug("statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);

		if (!transferObject.isUsernameNull()) {
 
		stmt.setString(1, transferObject.getUsername());
		if (_logger.isDebugEnabled()) {
			_logger.debug("Parametro 1 = '" + transferObject.getUsername() + "'");
		}
		}
		else {
			stmt.setNull(1, Types.VARCHAR);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 1 = 'NULL'");
			}
		}

		if (!transferObject.isConnectionIdNull()) {
 
		stmt.setString(2, transferObject.getConnectionId());
		if (_logger.isDebugEnabled()) {
			_logger.debug("Parametro 2 = '" + transferObject.getConnectionId() + "'");
		}
		}
		else {
			stmt.setNull(2, Types.VARCHAR);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 2 = 'NULL'");
			}
		}

		if (!transferObject.isErrorCodeNull()) {
 
		stmt.setInt(3, transferObject.getErrorCode());
		if (_logger.isDebugEnabled()) {
			_logger.debug("Parametro 3 = '" + transferObject.getErrorCode() + "'");
		}
		}
		else {
			// Null fields are inserted as SQL NULL; whether the table accepts NULL in the key
			// columns is decided by the database schema, not by this code.
			stmt.setNull(3, Types.INTEGER);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 3 = 'NULL'");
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
	 * Inserts each list element with one reused prepared statement and one executeUpdate per
	 * element; an empty list inserts nothing but still borrows and frees a connection.
	 */
	public void create(List transferObjectList) 
	throws Exception {
	
			if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Inicio");
			}
			
	 
			Connection conn = getConnectionPool().getConnection();

			PreparedStatement stmt = null;

			TOLoginError transferObject;
			
	 
			String statement = "INSERT INTO T_SEC_ERRO_LOGIN(COD_LOGIN, COD_CONEXAO, IND_ERRO) VALUES (?, ?, ? )";
			
			try {
				if (_logger.isDebugEnabled()) {
				_logger.debug("statement = " + statement);
				}

				stmt = conn.prepareStatement(statement);			
		
			Iterator transferObjectIterator = transferObjectList.iterator();
		
			while (transferObjectIterator.hasNext()) {
				// If an insert fails, for example because the database rejects a repeated key, the
				// exception propagates and rows inserted for earlier elements remain sent.
				transferObject = (TOLoginError)transferObjectIterator.next();
				
			if (!transferObject.isUsernameNull()) {
 
					stmt.setString(1, transferObject.getUsername());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = '" + transferObject.getUsername() + "'");
					}
			}
			else {
					stmt.setNull(1, Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
				}
			}

			if (!transferObject.isConnectionIdNull()) {
 
					stmt.setString(2, transferObject.getConnectionId());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = '" + transferObject.getConnectionId() + "'");
					}
			}
			else {
					stmt.setNull(2, Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = 'NULL'");
				}
			}

			if (!transferObject.isErrorCodeNull()) {
 
					stmt.setInt(3, transferObject.getErrorCode());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = '" + transferObject.getErrorCode() + "'");
					}
			}
			else {
					stmt.setNull(3, Types.INTEGER);
				if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = 'NULL'");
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
				// Reports the list size as the number created, which equals the rows inserted only
				// when every executeUpdate in the loop completed.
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
	 * Picks the named pool when a data source id is set, otherwise the default pool instance. Each
	 * method calls this both to borrow and to free its connection, so the two calls resolve the
	 * same pool as long as the data source id does not change in between.
	 */
	protected ConnectionPool getConnectionPool() {
		if (getDataSourceId() != null) {
			return ConnectionPool.getInstance(this.getDataSourceId());
		}
		ConnectionPool pool = ConnectionPool.getInstance();
		return pool;
	}
 
	/**
	 * Fetches the next value of an Oracle sequence by selecting nextval from dual on a pooled
	 * connection; returns -1 when the query yields no row.
	 */
	protected int generateKey(String sequenceName) throws SQLException {
	 
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		int result = -1;
		try {
			// The sequence name is concatenated into the SQL because JDBC placeholders bind only
			// values, not identifiers, so the caller must pass a valid sequence name.
			String query = "SELECT " + sequenceName + ".nextval FROM dual";
			stmt = conn.prepareStatement(query);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Obtendo-se sequence: " + query);
			}
			rset = stmt.executeQuery();
			if (rset.next()) {
				// getInt narrows the sequence value to int; values beyond the int range cannot be
				// represented in the returned result.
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
