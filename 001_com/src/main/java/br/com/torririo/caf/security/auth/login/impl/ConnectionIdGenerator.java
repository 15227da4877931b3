/*
 * Produces new connection ids from a database sequence, choosing a dialect subclass from the
 * targetDatabase setting in the CAF security config. Class-load code reads that setting and an
 * optional datasource id. getInstance builds the matching generator on its first call, and
 * newConnectionId runs that generator's getQuery on a pooled connection and returns the first
 * column as text.
 */
package br.com.torririo.caf.security.auth.login.impl;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.CafConfig;
import br.com.torririo.caf.core.config.xml.SecurityType;
import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

class ConnectionIdGenerator {
	private static Logger _logger = Logger.getLogger(ConnectionIdGenerator.class.getName());
	private static ConnectionIdGenerator _instance;
	private static String _database;
	protected static String _datasourceId;

	static {
		CafConfig cafConfig = Config.getInstance().getCafConfig();
		SecurityType type = null;
		if (cafConfig != null) {
			type = cafConfig.getSecurity();
		}
		if (type != null) {
			_database = type.getTargetDatabase();

			String strDatasourceId = type.getDatasourceId();
			// An empty datasource id counts as none, so the default pool is used.
			if ("".equals(strDatasourceId)) {
				_datasourceId = null;
			} else {
				_datasourceId = strDatasourceId;
			}
		} else {
			_database = "oracle";
			_datasourceId = null;
		}
	}

	protected ConnectionIdGenerator() {
	}

	/**
	 * A database name that is missing or not recognised gets the base class, whose query uses
	 * Oracle sequence syntax against dual.
	 */
	public static ConnectionIdGenerator getInstance() {
		if (_instance == null) {
			if ("sqlserver".equalsIgnoreCase(_database)) {
				_instance = new SQLServerConnectionIdGenerator();
			} else if ("db2".equalsIgnoreCase(_database)) {
				_instance = new DB2ConnectionIdGenerator();
			} else if ("postgresql".equalsIgnoreCase(_database)) {
				_instance = new PostgreSQLConnectionIdGenerator();
			} else if ("oracle".equalsIgnoreCase(_database)) {
				_instance = new ConnectionIdGenerator();
			} else if ("cache".equalsIgnoreCase(_database)) {
				_instance = new CacheConnectionIdGenerator();
			} else {
				_instance = new ConnectionIdGenerator();
			}
		}

		return _instance;
	}

	/**
	 * Returns null when the query yields no row. Errors are logged and rethrown. In finally, the
	 * result set and statement are closed and the connection goes back to the pool; failures while
	 * closing are only logged.
	 */
	public synchronized String newConnectionId() throws Exception {
		ConnectionPool pool;
		if (_datasourceId != null) {
			pool = ConnectionPool.getInstance(_datasourceId);
		} else {
			pool = ConnectionPool.getInstance();
		}

		String id = null;
		ResultSet rset = null;
		PreparedStatement pstmt = null;
		Connection conn = null;
		try {
			conn = pool.getConnection();
			pstmt = conn.prepareStatement(getQuery());
			rset = pstmt.executeQuery();
			if (rset.next()) {
				long l = rset.getLong(1);
				id = String.valueOf(l);
			}
		} catch (Exception exc) {
			_logger.error("Erro gerando id", exc);
			throw exc;
		} finally {
			try {
				if (rset != null)
					rset.close();
				if (pstmt != null)
					pstmt.close();
			} catch (Exception exc) {
				_logger.error(exc);
			}
			try {
				pool.freeConnection(conn);
			} catch (Exception exc) {
				_logger.error(exc);
			}
		}

		return id;
	}

	protected String getQuery() {
		return "select sq_connection_id.nextval from " + getSystemTable();
	}

	protected String getSystemTable() {
		return "dual";
	}
}
