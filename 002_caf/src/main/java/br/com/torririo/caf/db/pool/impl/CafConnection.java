/*
 * Wraps a driver Connection handed out by a ConnectionPool and adds one round of recovery to most
 * JDBC calls. Each wrapped method calls the underlying connection. If that call throws an
 * SQLException, isClosedConnection checks the error code against a fixed list. On a match it
 * closes the old connection and asks the pool's createConnection for a new one, and the method
 * then repeats its call once on the new connection. The shared state is the _isValid flag and the
 * _conn reference: the check clears the flag and swaps the reference, and a successful retry sets
 * the flag again. Closing hands the underlying connection back to the pool, and each wrapper gets
 * a sequential id used for equality and for its text form.
 */
package br.com.torririo.caf.db.pool.impl;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * Package-private, so code outside this package can only reach instances through the Connection
 * interface.
 */
class CafConnection implements Connection {
	/**
	 * Shared by all wrappers; debug messages built from exception or connection text are guarded
	 * by isDebugEnabled so they cost nothing when debug logging is off.
	 */
	private static br.com.torririo.caf.log.Logger _logger = Logger
			.getLogger(CafConnection.class.getName());

	/**
	 * Source of the next id; it starts at 0 and is only read and advanced inside the synchronized
	 * newId, so the first wrapper gets 0, the next 1, and so on.
	 */
	private static int _idCount = 0;

	/**
	 * Error codes that isClosedConnection treats as a lost connection; an SQLException carrying
	 * any other code is rethrown by the callers without recovery. Only the switch in
	 * isClosedConnection reads them.
	 */
	public static final int JDBC_IO_EXCEPTION = 17002;
	public static final int JDBC_INTERNAL_ERROR_1 = 17001;
	public static final int JDBC_INTERNAL_ERROR_2 = 17044;
	public static final int JDBC_INTERNAL_ERROR_3 = 17045;
	public static final int JDBC_INTERNAL_ERROR_4 = 17046;
	public static final int JDBC_INTERNAL_ERROR_5 = 17058;
	public static final int JDBC_INTERNAL_ERROR_6 = 17089;
	public static final int JDBC_INTERNAL_ERROR_7 = 17401;
	public static final int JDBC_INTERNAL_ERROR_8 = 17410;
	public static final int SESSION_KILLED_ERROR = 28;
	public static final int NOT_LOGGED_ON_ERROR = 1012;
	public static final int IMMEDIATE_SHUTDOWN = 1089;
	public static final int SHUTDOWN_IN_PROGRESS = 1090;
	public static final int SEVERE_ERROR = 2068;
	public static final int NOT_CONNECTED_ERROR = 3114;
	public static final int JDBC_CLOSED_CONNECTION = 17008;

	/**
	 * Used as the message when the exception from a second attempt is logged at error level.
	 */
	private static final String CLASS_NAME = "CafConnection";

	/**
	 * The driver connection every delegating method uses; isClosedConnection may replace it in the
	 * middle of a call, so it must be read afresh on each use rather than kept in a local.
	 */
	private Connection _conn;

	/**
	 * Receives the underlying connection on close and, through a cast to CafConnectionPool,
	 * supplies replacement connections during recovery.
	 */
	private ConnectionPool _pool;

	/**
	 * True from construction; cleared when a listed error code is seen and set back to true only
	 * after a retry succeeds, so it stays false if the retry also throws.
	 */
	private boolean _isValid;

	/**
	 * Assigned once from newId and the sole basis of equals and toString.
	 */
	private int _id;

	/**
	 * Neither argument is checked: a null conn fails with NullPointerException at the first
	 * delegated call, and a null pool fails in close or during recovery.
	 */
	public CafConnection(Connection conn, ConnectionPool pool) {
		this._conn = conn;
		this._isValid = true;
		this._id = newId();
		this._pool = pool;
	}

	/**
	 * The retrying methods below all follow this shape. Each makes one call on _conn, and on
	 * SQLException lets isClosedConnection decide. If that returns true it has already put a new
	 * connection in _conn, so the same call is made once more. A second failure is logged and
	 * thrown, and a first failure that is not a lost connection is rethrown untouched. Example: a
	 * first call failing with NOT_CONNECTED_ERROR returns a statement from the replacement
	 * connection.
	 */
	public Statement createStatement() throws SQLException {
		Statement stmt = null;
		try {
			stmt = this._conn.createStatement();
			return stmt;
		} catch (SQLException e) {
			// Must run before the retry, because it is what swaps _conn; without it the second
			// call would hit the same broken connection.
			if (isClosedConnection(e)) {
				try {
					stmt = this._conn.createStatement();
					// Only a successful retry marks the wrapper valid again.
					_isValid = true;
					_logger.debug("Conexão restaurada.");

					return stmt;
				} catch (SQLException ex) {
					_logger.debug("Exceção na segunda tentativa.");
					_logger.error(CLASS_NAME, ex);
					// The exception from the replacement connection is thrown, and the first
					// exception is dropped.
					throw ex;
				}
			}
			throw e;
		}
	}

	/**
	 * A retried statement is prepared on the replacement connection, so it belongs to that
	 * connection and not to the one that failed.
	 */
	public PreparedStatement prepareStatement(String sql) throws SQLException {
		PreparedStatement stmt = null;
		try {
			stmt = this._conn.prepareStatement(sql);
			return stmt;
		} catch (SQLException e) {
			if (isClosedConnection(e)) {
				try {
					stmt = this._conn.prepareStatement(sql);
					_isValid = true;
					_logger.debug("Conexão restaurada.");

					return stmt;
				} catch (SQLException ex) {
					_logger.debug("Exceção na segunda tentativa.");
					_logger.error(CLASS_NAME, ex);
					throw ex;
				}
			}
			throw e;
		}
	}

	/**
	 * Same single retry as prepareStatement, applied to callable statements.
	 */
	public CallableStatement prepareCall(String sql) throws SQLException {
		CallableStatement stmt = null;
		try {
			stmt = this._conn.prepareCall(sql);
			return stmt;
		} catch (SQLException e) {
			if (isClosedConnection(e)) {
				try {
					stmt = this._conn.prepareCall(sql);
					_isValid = true;
					_logger.debug("Conexão restaurada.");

					return stmt;
				} catch (SQLException ex) {
					_logger.debug("Exceção na segunda tentativa.");
					_logger.error(CLASS_NAME, ex);
					throw ex;
				}
			}
			throw e;
		}
	}

	/**
	 * Even this text-only translation goes through the driver, so it can trigger a connection
	 * swap.
	 */
	public String nativeSQL(String sql) throws SQLException {
		String nsql = null;
		try {
			nsql = this._conn.nativeSQL(sql);
			return nsql;
		} catch (SQLException e) {
			if (isClosedConnection(e)) {
				try {
					nsql = this._conn.nativeSQL(sql);
					_isValid = true;
					_logger.debug("Conexão restaurada.");

					return nsql;
				} catch (SQLException ex) {
					_logger.debug("Exceção na segunda tentativa.");
					_logger.error(CLASS_NAME, ex);
					throw ex;
				}
			}
			throw e;
		}
	}

	/**
	 * When the retry succeeds, the auto-commit setting lands on the replacement connection.
	 * Settings made earlier on the discarded connection (read-only, catalog, isolation, type map)
	 * are not reapplied by this class.
	 */
	public void setAutoCommit(boolean autoCommit) throws SQLException {
		try {
			this._conn.setAutoCommit(autoCommit);
		} catch (SQLException e) {
			if (isClosedConnection(e)) {
				try {
					this._conn.setAutoCommit(autoCommit);
					_isValid = true;
					_logger.debug("Conexão restaurada.");
					return;
				} catch (SQLException ex) {
					_logger.debug("Exceção na segunda tentativa.");
					_logger.error(CLASS_NAME, ex);
					throw ex;
				}
			}
			throw e;
		}
	}

	public boolean getAutoCommit() throws SQLException {
		// Sempre faremos as coisas na mão.
		return false;
	}

	/**
	 * If the first commit fails with a listed code, the second commit runs on a newly created
	 * connection, not on the one that held the uncommitted work.
	 */
	public void commit() throws SQLException {
		try {
			this._conn.commit();
		} catch (SQLException e) {
			if (isClosedConnection(e)) {
				try {
					this._conn.commit();
					_isValid = true;
					_logger.debug("Conexão restaurada.");
					return;
				} catch (SQLException ex) {
					_logger.debug("Exceção na segunda tentativa.");
					_logger.error(CLASS_NAME, ex);
					throw ex;
				}
			}
			throw e;
		}
	}

	/**
	 * Same recovery as commit: a retried rollback acts on the replacement connection.
	 */
	public void rollback() throws SQLException {
		try {
			this._conn.rollback();
		} catch (SQLException e) {
			if (isClosedConnection(e)) {
				try {
					this._conn.rollback();
					_isValid = true;
					_logger.debug("Conexão restaurada.");
					return;
				} catch (SQLException ex) {
					_logger.debug("Exceção na segunda tentativa.");
					_logger.error(CLASS_NAME, ex);
					throw ex;
				}
			}
			throw e;
		}
	}

	/**
	 * Hands the underlying connection, not this wrapper, to the pool's freeConnection. _conn,
	 * _isValid and _id are left unchanged, and nothing here closes the driver connection.
	 */
	public void close() throws SQLException {
		this._pool.freeConnection(this._conn);

	}

	/**
	 * On a listed error the answer comes from the replacement connection, so a caller can see
	 * false even though the connection it held before was lost.
	 */
	public boolean isClosed() throws SQLException {
		try {
			return this._conn.isClosed();
		} catch (SQLException e) {
			if (isClosedConnection(e)) {
				try {
					boolean isClosed = this._conn.isClosed();
					_isValid = true;
					_logger.debug("Conexão restaurada.");
					return isClosed;
				} catch (SQLException ex) {
					_logger.debug("Exceção na segunda tentativa.");
					_logger.error(CLASS_NAME, ex);
					throw ex;
				}
			}
			throw e;
		}
	}

	/**
	 * Metadata returned from a retry describes the replacement connection.
	 */
	public DatabaseMetaData getMetaData() throws SQLException {
		DatabaseMetaData meta = null;
		try {
			meta = this._conn.getMetaData();
			return meta;
		} catch (SQLException e) {
			if (isClosedConnection(e)) {
				try {
					meta = this._conn.getMetaData();
					_isValid = true;
					_logger.debug("Conexão restaurada.");

					return meta;
				} catch (SQLException ex) {
					_logger.debug("Exceção na segunda tentativa.");
					_logger.error(CLASS_NAME, ex);
					throw ex;
				}
			}
			throw e;
		}
	}

	/**
	 * A read-only mode set on a retry applies only to the replacement connection.
	 */
	public void setReadOnly(boolean readOnly) throws SQLException {
		try {
			this._conn.setReadOnly(readOnly);
		} catch (SQLException e) {
			if (isClosedConnection(e)) {
				try {
					this._conn.setReadOnly(readOnly);
					_isValid = true;
					_logger.debug("Conexão restaurada.");
					return;
				} catch (SQLException ex) {
					_logger.debug("Exceção na segunda tentativa.");
					_logger.error(CLASS_NAME, ex);
					throw ex;
				}
			}
			throw e;
		}
	}

	/**
	 * Reads the flag from whichever connection _conn holds after any swap.
	 */
	public boolean isReadOnly() throws SQLException {
		try {
			return this._conn.isReadOnly();
		} catch (SQLException e) {
			if (isClosedConnection(e)) {
				try {
					boolean isReadOnly = this._conn.isReadOnly();
					_isValid = true;
					_logger.debug("Conexão restaurada.");

					return isReadOnly;
				} catch (SQLException ex) {
					_logger.debug("Exceção na segunda tentativa.");
					_logger.error(CLASS_NAME, ex);
					throw ex;
				}
			}
			throw e;
		}
	}

	/**
	 * A catalog change goes through the same single retry and lands on the replacement connection
	 * if a swap happened.
	 */
	public void setCatalog(String catalog) throws SQLException {
		try {
			this._conn.setCatalog(catalog);
		} catch (SQLException e) {
			if (isClosedConnection(e)) {
				try {
					this._conn.setCatalog(catalog);
					_isValid = true;
					_logger.debug("Conexão restaurada.");
					return;
				} catch (SQLException ex) {
					_logger.debug("Exceção na segunda tentativa.");
					_logger.error(CLASS_NAME, ex);
					throw ex;
				}
			}
			throw e;
		}
	}

	public String getCatalog() throws SQLException {
		String catalog = null;
		try {
			catalog = this._conn.getCatalog();
			return catalog;
		} catch (SQLException e) {
			if (isClosedConnection(e)) {
				try {
					catalog = this._conn.getCatalog();
					_isValid = true;
					_logger.debug("Conexão restaurada.");

					return catalog;
				} catch (SQLException ex) {
					_logger.debug("Exceção na segunda tentativa.");
					_logger.error(CLASS_NAME, ex);
					throw ex;
				}
			}
			throw e;
		}
	}

	/**
	 * The level is passed through unchecked; a driver rejection with a code outside the list is
	 * rethrown without a swap.
	 */
	public void setTransactionIsolation(int level) throws SQLException {
		try {
			this._conn.setTransactionIsolation(level);
		} catch (SQLException e) {
			if (isClosedConnection(e)) {
				try {
					this._conn.setTransactionIsolation(level);
					_isValid = true;
					_logger.debug("Conexão restaurada.");
					return;
				} catch (SQLException ex) {
					_logger.debug("Exceção na segunda tentativa.");
					_logger.error(CLASS_NAME, ex);
					throw ex;
				}
			}
			throw e;
		}
	}

	/**
	 * The initial 0 is never returned: each path either returns the driver's value or throws.
	 */
	public int getTransactionIsolation() throws SQLException {
		int tranIsol = 0;
		try {
			tranIsol = this._conn.getTransactionIsolation();
			return tranIsol;
		} catch (SQLException e) {
			if (isClosedConnection(e)) {
				try {
					tranIsol = this._conn.getTransactionIsolation();
					_isValid = true;
					_logger.debug("Conexão restaurada.");

					return tranIsol;
				} catch (SQLException ex) {
					_logger.debug("Exceção na segunda tentativa.");
					_logger.error(CLASS_NAME, ex);
					throw ex;
				}
			}
			throw e;
		}
	}

	/**
	 * After a swap, the warnings come from the new connection, so warnings chained on the
	 * discarded connection are not returned.
	 */
	public SQLWarning getWarnings() throws SQLException {
		SQLWarning warnings = null;
		try {
			warnings = this._conn.getWarnings();
			return warnings;
		} catch (SQLException e) {
			if (isClosedConnection(e)) {
				try {
					warnings = this._conn.getWarnings();
					_isValid = true;
					_logger.debug("Conexão restaurada.");

					return warnings;
				} catch (SQLException ex) {
					_logger.debug("Exceção na segunda tentativa.");
					_logger.error(CLASS_NAME, ex);
					throw ex;
				}
			}
			throw e;
		}
	}

	/**
	 * Clearing warnings can itself fail and trigger a swap.
	 */
	public void clearWarnings() throws SQLException {
		try {
			this._conn.clearWarnings();
		} catch (SQLException e) {
			if (isClosedConnection(e)) {
				try {
					this._conn.clearWarnings();
					_isValid = true;
					_logger.debug("Conexão restaurada.");
					return;
				} catch (SQLException ex) {
					_logger.debug("Exceção na segunda tentativa.");
					_logger.error(CLASS_NAME, ex);
					throw ex;
				}
			}
			throw e;
		}
	}

	/**
	 * The type and concurrency values go to the driver unchanged on both attempts.
	 */
	public Statement createStatement(int resultSetType, int resultSetConcurrency)
			throws SQLException {
		Statement stmt = null;
		try {
			stmt = this._conn.createStatement(resultSetType,
					resultSetConcurrency);
			return stmt;
		} catch (SQLException e) {
			if (isClosedConnection(e)) {
				try {
					stmt = this._conn.createStatement(resultSetType,
							resultSetConcurrency);
					_isValid = true;
					_logger.debug("Conexão restaurada.");

					return stmt;
				} catch (SQLException ex) {
					_logger.debug("Exceção na segunda tentativa.");
					_logger.error(CLASS_NAME, ex);
					throw ex;
				}
			}
			throw e;
		}
	}

	/**
	 * Same single retry, with result-set type and concurrency passed through.
	 */
	public PreparedStatement prepareStatement(String sql, int resultSetType,
			int resultSetConcurrency) throws SQLException {
		PreparedStatement stmt = null;
		try {
			stmt = this._conn.prepareStatement(sql, resultSetType,
					resultSetConcurrency);
			return stmt;
		} catch (SQLException e) {
			if (isClosedConnection(e)) {
				try {
					stmt = this._conn.prepareStatement(sql, resultSetType,
							resultSetConcurrency);
					_isValid = true;
					_logger.debug("Conexão restaurada.");

					return stmt;
				} catch (SQLException ex) {
					_logger.debug("Exceção na segunda tentativa.");
					_logger.error(CLASS_NAME, ex);
					throw ex;
				}
			}
			throw e;
		}
	}

	/**
	 * Callable form with type and concurrency, using the same single retry.
	 */
	public CallableStatement prepareCall(String sql, int resultSetType,
			int resultSetConcurrency) throws SQLException {
		CallableStatement stmt = null;
		try {
			stmt = this._conn.prepareCall(sql, resultSetType,
					resultSetConcurrency);
			return stmt;
		} catch (SQLException e) {
			if (isClosedConnection(e)) {
				try {
					stmt = this._conn.prepareCall(sql, resultSetType,
							resultSetConcurrency);
					_isValid = true;
					_logger.debug("Conexão restaurada.");

					return stmt;
				} catch (SQLException ex) {
					_logger.debug("Exceção na segunda tentativa.");
					_logger.error(CLASS_NAME, ex);
					throw ex;
				}
			}
			throw e;
		}
	}

	/**
	 * The map is whatever the driver returns; after a swap it is the replacement connection's map.
	 */
	public Map<String, Class<?>> getTypeMap() throws SQLException {
		Map<String, Class<?>> map = null;
		try {
			map = this._conn.getTypeMap();
			return map;
		} catch (SQLException e) {
			if (isClosedConnection(e)) {
				try {
					map = this._conn.getTypeMap();
					_isValid = true;
					_logger.debug("Conexão restaurada.");

					return map;
				} catch (SQLException ex) {
					_logger.debug("Exceção na segunda tentativa.");
					_logger.error(CLASS_NAME, ex);
					throw ex;
				}
			}
			throw e;
		}
	}

	/**
	 * A type map set on a retry lives only on the replacement connection.
	 */
	public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
		try {
			this._conn.setTypeMap(map);
		} catch (SQLException e) {
			if (isClosedConnection(e)) {
				try {
					this._conn.setTypeMap(map);
					_isValid = true;
					_logger.debug("Conexão restaurada.");
					return;
				} catch (SQLException ex) {
					_logger.debug("Exceção na segunda tentativa.");
					_logger.error(CLASS_NAME, ex);
					throw ex;
				}
			}
			throw e;
		}
	}

	/**
	 * Example: the wrapper with id 3 prints as "Conexao CAF. ID = 3".
	 */
	public String toString() {
		StringBuffer strBuff = new StringBuffer();
		strBuff.append("Conexao CAF. ID = ").append(this._id);

		return strBuff.toString();
	}

	/**
	 * Two wrappers are equal when their ids match. Any other object, including null, falls through
	 * to Object.equals, which compares identity, so the result for those is always false.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof CafConnection)) {
			return super.equals(obj);
		}

		CafConnection cafConn = (CafConnection) obj;

		return (this._id == cafConn._id);
	}

	/**
	 * Package-private commit with the same single retry as commit, callable from other classes in
	 * this package.
	 */
	void doCommit() throws SQLException {
		try {
			this._conn.commit();
		} catch (SQLException e) {
			if (isClosedConnection(e)) {
				try {
					this._conn.commit();
					_isValid = true;
					_logger.debug("Conexão restaurada.");
					return;
				} catch (SQLException ex) {
					_logger.debug("Exceção na segunda tentativa.");
					_logger.error(CLASS_NAME, ex);
					throw ex;
				}
			}
			throw e;
		}
	}

	/**
	 * Package-private twin of rollback, with identical recovery.
	 */
	void doRollback() throws SQLException {
		try {
			this._conn.rollback();
		} catch (SQLException e) {
			if (isClosedConnection(e)) {
				try {
					this._conn.rollback();
					_isValid = true;
					_logger.debug("Conexão restaurada.");
					return;
				} catch (SQLException ex) {
					_logger.debug("Exceção na segunda tentativa.");
					_logger.error(CLASS_NAME, ex);
					throw ex;
				}
			}
			throw e;
		}
	}

	/**
	 * Reports the flag only: it is false after a listed error until a later retry succeeds.
	 */
	public boolean isValid() {
		return this._isValid;
	}

	/**
	 * Classifies the exception and, when the wrapper is invalid, replaces _conn; the return value
	 * tells the caller whether to retry. Any exception from createConnection propagates to the
	 * caller in place of the original one.
	 */
	private boolean isClosedConnection(SQLException sqlException) throws SQLException {
		if (_logger.isDebugEnabled()) {
			_logger.debug("Verificando exceção de banco. Code="
					+ sqlException.getErrorCode() + " , Message="
					+ sqlException.getMessage());
		}
		// Example: code NOT_CONNECTED_ERROR hits the case list, clears _isValid and leads to a
		// swap and a return of true; a code outside the list leaves _isValid as it was.
		switch (sqlException.getErrorCode()) {
		case SESSION_KILLED_ERROR:
		case NOT_LOGGED_ON_ERROR:
		case IMMEDIATE_SHUTDOWN:
		case SHUTDOWN_IN_PROGRESS:
		case SEVERE_ERROR:
		case NOT_CONNECTED_ERROR:
		case JDBC_IO_EXCEPTION:
		case JDBC_CLOSED_CONNECTION:
		case JDBC_INTERNAL_ERROR_1:
		case JDBC_INTERNAL_ERROR_2:
		case JDBC_INTERNAL_ERROR_3:
		case JDBC_INTERNAL_ERROR_4:
		case JDBC_INTERNAL_ERROR_5:
		case JDBC_INTERNAL_ERROR_6:
		case JDBC_INTERNAL_ERROR_7:
		case JDBC_INTERNAL_ERROR_8:
			_logger.debug("Conexão invalidada");
			_isValid = false;
			break;
		default:
			break;
		}

		// The test reads the flag, not the switch result. A wrapper still invalid from an earlier
		// failed retry therefore swaps connections and returns true for any SQLException, whatever
		// its code.
		if (!_isValid) {
			if (_logger.isDebugEnabled()) {
				_logger.debug("Descartando conexão: " + this._conn);
				_logger.debug("Tentando restaurar a conexão...");
			}

			// Recovery needs the pool to be a CafConnectionPool; any other ConnectionPool makes
			// this cast throw ClassCastException.
			CafConnectionPool poolMgr = (CafConnectionPool) this._pool;
			// The previous connection is closed before the reference is replaced. It is not
			// handed back to the pool by this method.
			try {
				this._conn.close();
			} catch (SQLException closeEx) {
				_logger.debug("Falha ao fechar conexão descartada.");
			}
			// If createConnection throws, _conn still points at the connection that was just
			// closed.
			this._conn = poolMgr.createConnection();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Nova conexão: " + this._conn);
			}
		}
		// True means a new connection is in place and the caller should try once more.
		return !_isValid;
	}

	/**
	 * Synchronized on the class so concurrent constructors never get the same id; the
	 * post-increment returns the old value, so the first id is 0.
	 */
	private static synchronized int newId() {
		return _idCount++;
	}

	public void abort(Executor executor) throws SQLException {
	}

	public int getNetworkTimeout() throws SQLException {
		return 60;
	}

	public String getSchema() throws SQLException {
		return null;
	}

	public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
	}

	public void setSchema(String schema) throws SQLException {
	}

	public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
		return null;
	}

	public Blob createBlob() throws SQLException {
		return null;
	}

	public Clob createClob() throws SQLException {
		return null;
	}

	public NClob createNClob() throws SQLException {
		return null;
	}

	public SQLXML createSQLXML() throws SQLException {
		return null;
	}

	public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
		return null;
	}

	public Properties getClientInfo() throws SQLException {
		return null;
	}

	public String getClientInfo(String name) throws SQLException {
		return null;
	}

	public boolean isValid(int timeout) throws SQLException {
		return false;
	}

	public void setClientInfo(Properties properties) throws SQLClientInfoException {
	}

	public void setClientInfo(String name, String value) throws SQLClientInfoException {
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		return null;
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return false;
	}

	public int getHoldability() throws SQLException {
		return 0;
	}

	public void setHoldability(int holdability) throws SQLException {
	}

	/**
	 * Passes straight through with no recovery, so a lost-connection error reaches the caller
	 * without a swap.
	 */
	public Savepoint setSavepoint() throws SQLException {
		return this._conn.setSavepoint();
	}

	/**
	 * Also passes straight through, without the retry logic.
	 */
	public void releaseSavepoint(Savepoint savepoint) throws SQLException {
		this._conn.releaseSavepoint(savepoint);
	}

	/**
	 * A savepoint rollback uses the usual single retry and hands the same Savepoint object to the
	 * replacement connection.
	 */
	public void rollback(Savepoint savepoint) throws SQLException {
		try {
			this._conn.rollback(savepoint);
		} catch (SQLException e) {
			if (isClosedConnection(e)) {
				try {
					this._conn.rollback(savepoint);
					_isValid = true;
					_logger.debug("Conexão restaurada.");
					return;
				} catch (SQLException ex) {
					_logger.debug("Exceção na segunda tentativa.");
					_logger.error(CLASS_NAME, ex);
					throw ex;
				}
			}
			throw e;
		}
	}

	/**
	 * Three-argument form with holdability, using the same recovery.
	 */
	public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
			throws SQLException {
		Statement stmt = null;
		try {
			stmt = this._conn.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability);
			return stmt;
		} catch (SQLException e) {
			if (isClosedConnection(e)) {
				try {
					stmt = this._conn.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability);
					_isValid = true;
					_logger.debug("Conexão restaurada.");

					return stmt;
				} catch (SQLException ex) {
					_logger.debug("Exceção na segunda tentativa.");
					_logger.error(CLASS_NAME, ex);
					throw ex;
				}
			}
			throw e;
		}
	}

	/**
	 * Callable form with type, concurrency and holdability, with the same single retry.
	 */
	public CallableStatement prepareCall(String sql, int resultSetType,
			int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		CallableStatement stmt = null;
		try {
			stmt = this._conn.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
			return stmt;
		} catch (SQLException e) {
			if (isClosedConnection(e)) {
				try {
					stmt = this._conn.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
					_isValid = true;
					_logger.debug("Conexão restaurada.");

					return stmt;
				} catch (SQLException ex) {
					_logger.debug("Exceção na segunda tentativa.");
					_logger.error(CLASS_NAME, ex);
					throw ex;
				}
			}
			throw e;
		}
	}

	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys)
			throws SQLException {
		PreparedStatement stmt = null;
		try {
			stmt = this._conn.prepareStatement(sql, autoGeneratedKeys);
			return stmt;
		} catch (SQLException e) {
			if (isClosedConnection(e)) {
				try {
					stmt = this._conn.prepareStatement(sql, autoGeneratedKeys);
					_isValid = true;
					_logger.debug("Conexão restaurada.");

					return stmt;
				} catch (SQLException ex) {
					_logger.debug("Exceção na segunda tentativa.");
					_logger.error(CLASS_NAME, ex);
					throw ex;
				}
			}
			throw e;
		}
	}

	/**
	 * Four-argument prepared form, using the same recovery.
	 */
	public PreparedStatement prepareStatement(String sql,
			int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		PreparedStatement stmt = null;
		try {
			stmt = this._conn.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
			return stmt;
		} catch (SQLException e) {
			if (isClosedConnection(e)) {
				try {
					stmt = this._conn.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
					_isValid = true;
					_logger.debug("Conexão restaurada.");

					return stmt;
				} catch (SQLException ex) {
					_logger.debug("Exceção na segunda tentativa.");
					_logger.error(CLASS_NAME, ex);
					throw ex;
				}
			}
			throw e;
		}
	}

	/**
	 * The same columnIndexes array is passed to both attempts.
	 */
	public PreparedStatement prepareStatement(String sql,
			int[] columnIndexes) throws SQLException {
		PreparedStatement stmt = null;
		try {
			stmt = this._conn.prepareStatement(sql, columnIndexes);
			return stmt;
		} catch (SQLException e) {
			if (isClosedConnection(e)) {
				try {
					stmt = this._conn.prepareStatement(sql, columnIndexes);
					_isValid = true;
					_logger.debug("Conexão restaurada.");

					return stmt;
				} catch (SQLException ex) {
					_logger.debug("Exceção na segunda tentativa.");
					_logger.error(CLASS_NAME, ex);
					throw ex;
				}
			}
			throw e;
		}
	}

	/**
	 * Named savepoint, like setSavepoint(), with no recovery.
	 */
	public Savepoint setSavepoint(String name) throws SQLException {
		return this._conn.setSavepoint(name);
	}

	/**
	 * Column-name variant; the same array goes to both attempts.
	 */
	public PreparedStatement prepareStatement(String sql,
			String[] columnNames) throws SQLException {
		PreparedStatement stmt = null;
		try {
			stmt = this._conn.prepareStatement(sql, columnNames);
			return stmt;
		} catch (SQLException e) {
			if (isClosedConnection(e)) {
				try {
					stmt = this._conn.prepareStatement(sql, columnNames);
					_isValid = true;
					_logger.debug("Conexão restaurada.");

					return stmt;
				} catch (SQLException ex) {
					_logger.debug("Exceção na segunda tentativa.");
					_logger.error(CLASS_NAME, ex);
					throw ex;
				}
			}
			throw e;
		}
	}
}
