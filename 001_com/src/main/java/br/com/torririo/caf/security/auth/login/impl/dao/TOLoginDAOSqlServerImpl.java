/*
 * Stores and reads login records in the SQL Server table T_SEC_LOGIN over JDBC, implementing the
 * TOLoginDAO operations. Each row is identified by the pair username plus connection id. Every
 * public method follows the same path. It takes a connection from the pool chosen by
 * getConnectionPool, builds fixed SQL and binds each parameter, using setNull for absent fields.
 * It then runs the statement, copies result columns by position into TOLogin objects, and in a
 * finally block closes the result set and statement and frees the connection. The create methods
 * fill a missing connection id from generateKey, which reads and increments a counter table under
 * an update lock. Debug logging prints the SQL, the parameter values with the password masked, and
 * the elapsed time.
 */
package br.com.torririo.caf.security.auth.login.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.auth.login.impl.TOLogin;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * getDataSourceId(), used by getConnectionPool, comes from the superclass. No method here keeps
 * per-call state in fields, so the only state shared between calls is the static logger and
 * whatever the connection pool holds.
 */
public class TOLoginDAOSqlServerImpl extends TOLoginDAO {

	private static final String CLASS_NAME = "TOLoginDAOSqlServerImpl";

	/**
	 * One logger shared by all instances. Every debug call below sits inside isDebugEnabled, so
	 * the concatenated SQL and parameter strings are built only when debug output is on.
	 */
	private static Logger _logger = Logger
			.getLogger(TOLoginDAOSqlServerImpl.class.getName());

	@Override
	public List findAll() throws Exception {
		final String METHOD_NAME = "findAll()";

		if (_logger.isDebugEnabled()) {
			_logger.debug(METHOD_NAME + " - Inicio");
		}

		// The connection is taken before the try, but the finally block below frees it on every
		// exit from the try, including a failing prepare or query.
		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;
		List result = new ArrayList();
		ResultSet rset = null;
		long initTime;
		long endTime;
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT ");

			// The select list order fixes the column indexes read back in the loop: 1 username, 2
			// connection id, 3 password, 4 login date, 5 IP, 6 domain, 7 system. The same order is
			// used in every select in this class, so changing one side without the other mis-maps
			// fields.
			sql.append("login.COD_LOGIN, ");
			sql.append("login.COD_CONEXAO, ");
			sql.append("login.COD_SENHA, ");
			sql.append("login.DTH_LOGIN, ");
			sql.append("login.COD_IP, ");
			sql.append("login.COD_DOMINIO, ");
			sql.append("login.COD_SISTEMA ");
			sql.append("FROM T_SEC_LOGIN login");

			String query = sql.toString();
			if (_logger.isDebugEnabled()) {
				_logger.debug("query = "  + query);
			}

			stmt = conn.prepareStatement(query);

			// Timing brackets only executeQuery, so the logged milliseconds exclude fetching and
			// mapping the rows in the loop below.
			initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
			}

			TOLogin tOLogin = null;
			String str = null;
			// A fresh TOLogin is created per row; reusing one instance would leave every list
			// element showing the last row.
			while (rset.next()) {
				tOLogin = new TOLogin();
				tOLogin.setUsername(rset.getString(1));
				tOLogin.setConnectionId(rset.getString(2));
				tOLogin.setPassword(rset.getString(3));
				tOLogin.setLoginDate(rset.getTimestamp(4));
				tOLogin.setIpAddress(rset.getString(5));
				tOLogin.setDomainId(rset.getString(6));
				tOLogin.setSystemId(rset.getString(7));
				result.add(tOLogin);
			}
		} finally {
			// Cleanup runs in the reverse order of acquisition: result set, then statement, then
			// the connection goes back to the pool.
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
			_logger.debug(METHOD_NAME + " - Fim");
		}
		return result;
	}

	@Override
	public TOLogin findByKey(String username, String connectionId)
			throws Exception {
		String query;
		final String METHOD_NAME = "findByKey()";

		if (_logger.isDebugEnabled()) {
			_logger.debug(METHOD_NAME + " - In?cio");
		}

		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;
		TOLogin tOLogin = null;
		ResultSet rset = null;
		long initTime;
		long endTime;
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT ");

			sql.append("login.COD_LOGIN, ");
			sql.append("login.COD_CONEXAO, ");
			sql.append("login.COD_SENHA, ");
			sql.append("login.DTH_LOGIN, ");
			sql.append("login.COD_IP, ");
			sql.append("login.COD_DOMINIO, ");
			sql.append("login.COD_SISTEMA ");
			sql.append("FROM T_SEC_LOGIN login WHERE login.COD_LOGIN = ? AND login.COD_CONEXAO = ?");

			query = sql.toString();
			if (_logger.isDebugEnabled()) {
				_logger.debug("query = "  + query);
			}

			stmt = conn.prepareStatement(query);

			// A null argument is bound with setNull typed as VARCHAR instead of setString, so the
			// driver sends a typed SQL NULL. The same null-or-value pattern guards every parameter
			// bound from a field or argument in this class.
			if (username != null) {
				stmt.setString(1, username);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + username + "'");
				}
			} else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}
			if (connectionId != null) {
				stmt.setString(2, connectionId);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = '" + connectionId + "'");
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
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
			}

			// if instead of while, so at most one row is mapped; with several matching rows only
			// the first one the driver delivers is returned.
			if (rset.next()) {
				tOLogin = new TOLogin();
				String str = null;
				tOLogin.setUsername(rset.getString(1));
				tOLogin.setConnectionId(rset.getString(2));
				tOLogin.setPassword(rset.getString(3));
				tOLogin.setLoginDate(rset.getTimestamp(4));
				tOLogin.setIpAddress(rset.getString(5));
				tOLogin.setDomainId(rset.getString(6));
				tOLogin.setSystemId(rset.getString(7));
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
			_logger.debug(METHOD_NAME + " - Fim");
		}
		return tOLogin;
	}

	@Override
	public List findByUsername(String username) throws Exception {
		String query;
		final String METHOD_NAME = "findByUsername()";

		if (_logger.isDebugEnabled()) {
			_logger.debug(METHOD_NAME + " - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		TOLogin tOLogin = null;
		ResultSet rset = null;
		long initTime;
		long endTime;
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT ");

			sql.append("login.COD_LOGIN, ");
			sql.append("login.COD_CONEXAO, ");
			sql.append("login.COD_SENHA, ");
			sql.append("login.DTH_LOGIN, ");
			sql.append("login.COD_IP, ");
			sql.append("login.COD_DOMINIO, ");
			sql.append("login.COD_SISTEMA ");
			sql.append("FROM T_SEC_LOGIN login WHERE COD_LOGIN = ?");

			query = sql.toString();
			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);

			if (username != null) {
				stmt.setString(1, username);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + username + "'");
				}
			} else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}

			initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
			}

			String str = null;
			while (rset.next()) {
				tOLogin = new TOLogin();
				tOLogin.setUsername(rset.getString(1));
				tOLogin.setConnectionId(rset.getString(2));
				tOLogin.setPassword(rset.getString(3));
				tOLogin.setLoginDate(rset.getTimestamp(4));
				tOLogin.setIpAddress(rset.getString(5));
				tOLogin.setDomainId(rset.getString(6));
				tOLogin.setSystemId(rset.getString(7));
				result.add(tOLogin);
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
			_logger.debug(METHOD_NAME + " - Fim");
		}
		return result;
	}

	@Override
	public List findByPrefix(String usernamePrefix) throws Exception {
		String query;
		final String METHOD_NAME = "findByPrefix()";

		if (_logger.isDebugEnabled()) {
			_logger.debug(METHOD_NAME + " - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		TOLogin tOLogin = null;
		ResultSet rset = null;
		long initTime;
		long endTime;
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT ");

			sql.append("login.COD_LOGIN, ");
			sql.append("login.COD_CONEXAO, ");
			sql.append("login.COD_SENHA, ");
			sql.append("login.DTH_LOGIN, ");
			sql.append("login.COD_IP, ");
			sql.append("login.COD_DOMINIO, ");
			sql.append("login.COD_SISTEMA ");
			sql.append("FROM T_SEC_LOGIN login WHERE COD_LOGIN like ? order by COD_LOGIN");

			query = sql.toString();
			if (_logger.isDebugEnabled()) {
				_logger.debug("query = "  + query);
			}

			stmt = conn.prepareStatement(query);
			// A trailing % turns the argument into a start-of-string pattern: "ad" becomes "ad%"
			// and matches "admin" as well as "ad" itself. Any % or _ already inside the prefix
			// keeps its LIKE wildcard meaning. A null prefix is concatenated as the text "null",
			// giving the pattern "null%".
			stmt.setString(1, usernamePrefix + "%");
			initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
			}

			String str = null;
			while (rset.next()) {
				tOLogin = new TOLogin();
				tOLogin.setUsername(rset.getString(1));
				tOLogin.setConnectionId((rset.getString(2)));
				tOLogin.setPassword(rset.getString(3));
				tOLogin.setLoginDate(rset.getTimestamp(4));
				tOLogin.setIpAddress(rset.getString(5));
				tOLogin.setDomainId(rset.getString(6));
				tOLogin.setSystemId(rset.getString(7));
				result.add(tOLogin);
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
			_logger.debug(METHOD_NAME + " - Fim");
		}
		return result;

	}

	@Override
	public List findByPrefixAndDomain(String usernamePrefix, String domain)
			throws Exception {
		String query;
		final String METHOD_NAME = "findByPrefixAndDomain()";

		if (_logger.isDebugEnabled()) {
			_logger.debug(METHOD_NAME + " - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		TOLogin tOLogin = null;
		ResultSet rset = null;
		long initTime;
		long endTime;
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT ");

			sql.append("login.COD_LOGIN, ");
			sql.append("login.COD_CONEXAO, ");
			sql.append("login.COD_SENHA, ");
			sql.append("login.DTH_LOGIN, ");
			sql.append("login.COD_IP, ");
			sql.append("login.COD_DOMINIO, ");
			sql.append("login.COD_SISTEMA ");
			sql.append("FROM T_SEC_LOGIN login WHERE COD_LOGIN like ? AND COD_DOMINIO like ? order by COD_LOGIN, COD_DOMINIO");

			query = sql.toString();
			if (_logger.isDebugEnabled()) {
				_logger.debug("query = "  + query);
			}

			stmt = conn.prepareStatement(query);
			// Example: ("ad", "corp") binds "ad%" and "corp%", so a row with domain "corporate"
			// matches as well as one with "corp". A null argument becomes the text pattern "null%"
			// through string concatenation.
			stmt.setString(1, usernamePrefix + "%");
			stmt.setString(2, domain + "%");

			initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
			}

			String str = null;
			while (rset.next()) {
				tOLogin = new TOLogin();
				tOLogin.setUsername(rset.getString(1));
				tOLogin.setConnectionId(rset.getString(2));
				tOLogin.setPassword(rset.getString(3));
				tOLogin.setLoginDate(rset.getTimestamp(4));
				tOLogin.setIpAddress(rset.getString(5));
				tOLogin.setDomainId(rset.getString(6));
				tOLogin.setSystemId(rset.getString(7));
				result.add(tOLogin);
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
			_logger.debug(METHOD_NAME + " - Fim");
		}
		return result;
	}

	@Override
	public void delete(TOLogin transferObject) throws Exception {
		final String METHOD_NAME = "delete()";

		if (_logger.isDebugEnabled()) {
			_logger.debug(METHOD_NAME + " - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;
		long initTime;
		long endTime;
		try {
			StringBuffer sql = new StringBuffer();

			// Uses the T-SQL DELETE ... FROM form with the table aliased as login. The WHERE
			// clause uses the same composite key as findByKey.
			sql.append("DELETE T_SEC_LOGIN FROM T_SEC_LOGIN login WHERE login.COD_LOGIN = ? AND login.COD_CONEXAO = ?");

			String stm = sql.toString();
			if (_logger.isDebugEnabled()) {
				_logger.debug("delete statement = "  + stm);
			}

			stmt = conn.prepareStatement(stm);

			// The isXxxNull checks choose between setString and setNull. The object itself must be
			// non-null, or this first call throws NullPointerException.
			if (!transferObject.isUsernameNull()) {
				stmt.setString(1, transferObject.getUsername());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + transferObject.getUsername() + "'");
				}
			} else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}
			if (!transferObject.isConnectionIdNull()) {
				stmt.setString(2, transferObject.getConnectionId());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = '" + transferObject.getConnectionId() + "'");
				}
			} else {
				stmt.setNull(2, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}

			initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}

			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) {
			_logger.debug(METHOD_NAME + " - Fim");
		}

	}

	@Override
	public void deleteByUsername(String username) throws Exception {
		final String METHOD_NAME = "deleteByUsername()";

		if (_logger.isDebugEnabled()) {
			_logger.debug(METHOD_NAME + " - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;
		long initTime;
		long endTime;
		try {
			StringBuffer sql = new StringBuffer();

			sql.append("DELETE T_SEC_LOGIN FROM T_SEC_LOGIN login WHERE COD_LOGIN = ?");

			String stm = sql.toString();
			if (_logger.isDebugEnabled()) {
				_logger.debug("delete statement = "  + stm);
			}

			stmt = conn.prepareStatement(stm);

			if (username != null) {
				stmt.setString(1, username);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + username + "'");
				}
			} else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}

			initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}

			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) {
			_logger.debug(METHOD_NAME + " - Fim");
		}
	}

	@Override
	public void delete(List transferObjectList) throws Exception {
		final String METHOD_NAME = "delete()";

		if (_logger.isDebugEnabled()) {
			_logger.debug(METHOD_NAME + " - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;
		long initTime;
		long endTime;

		// The SQL text is built before the try because only the statement and the connection need
		// cleanup.
		StringBuffer sql = new StringBuffer();

		sql.append("DELETE T_SEC_LOGIN FROM T_SEC_LOGIN login WHERE login.COD_LOGIN = ? AND login.COD_CONEXAO = ?");

		String stm = sql.toString();
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete statement = "  + stm);
		}
		try {
			stmt = conn.prepareStatement(stm);


			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				TOLogin transferObject = (TOLogin) transferObjectIterator
						.next();
				if (!transferObject.isUsernameNull()) {
					stmt.setString(1, transferObject.getUsername());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = '" + transferObject.getUsername() + "'");
					}
				} else {
					stmt.setNull(1, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}
				if (!transferObject.isConnectionIdNull()) {
					stmt.setString(2, transferObject.getConnectionId());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = '" + transferObject.getConnectionId() + "'");
					}
				} else {
					stmt.setNull(2, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = 'NULL'");
					}
				}

				initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em "
							+ (endTime - initTime) + " ms");
				}
			}

			// Logs the number of list elements, not the number of rows actually deleted, since
			// each executeUpdate result is ignored.
			if (_logger.isDebugEnabled()) {
				_logger
						.debug(transferObjectList.size() + " registros apagados.");
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}

			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) {
			_logger.debug(METHOD_NAME + " - Fim");
		}

	}

	@Override
	public void update(TOLogin transferObject) throws Exception {
		final String METHOD_NAME = "update()";

		if (_logger.isDebugEnabled()) {
			_logger.debug(METHOD_NAME + " - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;
		long initTime;
		long endTime;
		try {
			StringBuffer sql = new StringBuffer();

			sql.append("UPDATE T_SEC_LOGIN SET COD_SENHA = ?, DTH_LOGIN = ?, COD_IP = ?, COD_DOMINIO = ?, COD_SISTEMA = ? WHERE COD_LOGIN = ? AND COD_CONEXAO = ?");
			String stm = sql.toString();
			if (_logger.isDebugEnabled()) {
				_logger.debug("update statement = "  + stm);
			}

			stmt = conn.prepareStatement(stm);

			// Parameter numbers follow the SET list first (1 password through 5 system) and then
			// the WHERE key (6 username, 7 connection id), which differs from the insert's order.
			// Only a mask of the password reaches the log.
			if (!transferObject.isPasswordNull()) {
				stmt.setString(1, transferObject.getPassword());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '********'");
				}
			} else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}
			// The login date is rebuilt as a java.sql.Timestamp from its millisecond value for
			// setTimestamp. A null date is bound with the TIMESTAMP type, not VARCHAR.
			if (!transferObject.isLoginDateNull()) {
				stmt.setTimestamp(2, new Timestamp(transferObject
						.getLoginDate().getTime()));
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = '" + transferObject.getLoginDate() + "'");
				}
			} else {
				stmt.setNull(2, java.sql.Types.TIMESTAMP);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}
			if (!transferObject.isIpAddressNull()) {
				stmt.setString(3, transferObject.getIpAddress());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = '" + transferObject.getIpAddress() + "'");
				}
			} else {
				stmt.setNull(3, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = 'NULL'");
				}
			}
			if (!transferObject.isDomainIdNull()) {
				stmt.setString(4, transferObject.getDomainId());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 4 = '" + transferObject.getDomainId() + "'");
				}
			} else {
				stmt.setNull(4, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 4 = 'NULL'");
				}
			}
			if (!transferObject.isSystemIdNull()) {
				stmt.setString(5, transferObject.getSystemId());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 5 = '" + transferObject.getSystemId() + "'");
				}
			} else {
				stmt.setNull(5, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 5 = 'NULL'");
				}
			}
			if (!transferObject.isUsernameNull()) {
				stmt.setString(6, transferObject.getUsername());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 6 = '" + transferObject.getUsername() + "'");
				}
			} else {
				stmt.setNull(6, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 6 = 'NULL'");
				}
			}
			if (!transferObject.isConnectionIdNull()) {
				stmt.setString(7, transferObject.getConnectionId());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 7 = '" + transferObject.getConnectionId() + "'");
				}
			} else {
				stmt.setNull(7, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 7 = 'NULL'");
				}
			}

			initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}

			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) {
			_logger.debug(METHOD_NAME + " - Fim");
		}

	}

	@Override
	public void update(List transferObjectList) throws Exception {
		final String METHOD_NAME = "update()";

		if (_logger.isDebugEnabled()) {
			_logger.debug(METHOD_NAME + " - Inicio");
		}

		Iterator transferObjectIterator;

		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;
		long initTime;
		long endTime;
		StringBuffer sql = new StringBuffer();
		sql
				.append("UPDATE T_SEC_LOGIN SET COD_SENHA = ?, DTH_LOGIN = ?, COD_IP = ?, COD_DOMINIO = ?, COD_SISTEMA = ? WHERE COD_LOGIN = ? AND COD_CONEXAO = ?");
		String stm = sql.toString();

		try {
			if (_logger.isDebugEnabled()) {
				_logger.debug("update statement = "  + stm);
			}

			stmt = conn.prepareStatement(stm);


			transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				TOLogin transferObject = (TOLogin) transferObjectIterator
						.next();
				if (!transferObject.isPasswordNull()) {
					stmt.setString(1, transferObject.getPassword());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = '********'");
					}
				} else {
					stmt.setNull(1, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}
				if (!transferObject.isLoginDateNull()) {
					stmt.setTimestamp(2, new Timestamp(transferObject
							.getLoginDate().getTime()));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = '" + transferObject.getLoginDate() + "'");
					}
				} else {
					stmt.setNull(2, java.sql.Types.TIMESTAMP);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = 'NULL'");
					}
				}
				if (!transferObject.isIpAddressNull()) {
					stmt.setString(3, transferObject.getIpAddress());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = '" + transferObject.getIpAddress() + "'");
					}
				} else {
					stmt.setNull(3, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = 'NULL'");
					}
				}
				if (!transferObject.isDomainIdNull()) {
					stmt.setString(4, transferObject.getDomainId());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 4 = '" + transferObject.getDomainId() + "'");
					}
				} else {
					stmt.setNull(4, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 4 = 'NULL'");
					}
				}
				if (!transferObject.isSystemIdNull()) {
					stmt.setString(5, transferObject.getSystemId());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 5 = '" + transferObject.getSystemId() + "'");
					}
				} else {
					stmt.setNull(5, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 5 = 'NULL'");
					}
				}
				if (!transferObject.isUsernameNull()) {
					stmt.setString(6, transferObject.getUsername());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 6 = '" + transferObject.getUsername() + "'");
					}
				} else {
					stmt.setNull(6, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 6 = 'NULL'");
					}
				}
				if (!transferObject.isConnectionIdNull()) {
					stmt.setString(7, transferObject.getConnectionId());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 7 = '" + transferObject.getConnectionId() + "'");
					}
				} else {
					stmt.setNull(7, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 7 = 'NULL'");
					}
				}

				initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em "
							+ (endTime - initTime) + " ms");
				}
			}

			// Logs the element count, not the number of rows that actually changed.
			if (_logger.isDebugEnabled()) {
				_logger
						.debug(transferObjectList.size() + " registros atualizados.");
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}

			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) {
			_logger.debug(METHOD_NAME + " - Fim");
		}

	}

	@Override
	public void create(TOLogin transferObject) throws Exception {
		final String METHOD_NAME = "create()";

		if (_logger.isDebugEnabled()) {
			_logger.debug(METHOD_NAME + " - Inicio");
		}

		PreparedStatement stmt = null;
		long initTime;
		long endTime;
		// The key is generated before this method takes its own connection because generateKey
		// borrows and frees a pool connection of its own; in this order only one connection is
		// held at a time. Example: generateKey returns 42, and the object's connection id becomes
		// the string "42".
		if (transferObject.isConnectionIdNull()) {
			transferObject.setConnectionId(String
					.valueOf(generateKey("sq_connection_id")));
		}

		Connection conn = getConnectionPool().getConnection();
		try {

			StringBuffer sql = new StringBuffer();
			// Insert parameters follow the column list: 1 username, 2 connection id, 3 password, 4
			// login date, 5 IP, 6 domain, 7 system.
			sql
					.append("INSERT INTO T_SEC_LOGIN(COD_LOGIN, COD_CONEXAO, COD_SENHA, DTH_LOGIN, COD_IP, COD_DOMINIO, COD_SISTEMA) VALUES (?, ?, ?, ?, ?, ?, ? )");

			String stm = sql.toString();
			if (_logger.isDebugEnabled()) {
				_logger.debug("statement = " + stm);
			}

			stmt = conn.prepareStatement(stm);

			if (!transferObject.isUsernameNull()) {
				stmt.setString(1, transferObject.getUsername());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + transferObject.getUsername() + "'");
				}
			} else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}
			if (!transferObject.isConnectionIdNull()) {
				stmt.setString(2, transferObject.getConnectionId());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = '" + transferObject.getConnectionId() + "'");
				}
			} else {
				stmt.setNull(2, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}
			if (!transferObject.isPasswordNull()) {
				stmt.setString(3, transferObject.getPassword());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = '********'");
				}
			} else {
				stmt.setNull(3, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = 'NULL'");
				}
			}
			if (!transferObject.isLoginDateNull()) {
				stmt.setTimestamp(4, new Timestamp(transferObject
						.getLoginDate().getTime()));
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 4 = '" + transferObject.getLoginDate() + "'");
				}
			} else {
				stmt.setNull(4, java.sql.Types.TIMESTAMP);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 4 = 'NULL'");
				}
			}
			if (!transferObject.isIpAddressNull()) {
				stmt.setString(5, transferObject.getIpAddress());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 5 = '" + transferObject.getIpAddress() + "'");
				}
			} else {
				stmt.setNull(5, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 5 = 'NULL'");
				}
			}
			if (!transferObject.isDomainIdNull()) {
				stmt.setString(6, transferObject.getDomainId());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 6 = '" + transferObject.getDomainId() + "'");
				}
			} else {
				stmt.setNull(6, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 6 = 'NULL'");
				}
			}
			if (!transferObject.isSystemIdNull()) {
				stmt.setString(7, transferObject.getSystemId());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 7 = '" + transferObject.getSystemId() + "'");
				}
			} else {
				stmt.setNull(7, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 7 = 'NULL'");
				}
			}

			initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}

			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) {
			_logger.debug(METHOD_NAME + " - Final");
		}
	}

	@Override
	public void create(List transferObjectList) throws Exception {
		final String METHOD_NAME = "create()";

		if (_logger.isDebugEnabled()) {
			_logger.debug(METHOD_NAME + " - Inicio");
		}

		Iterator transferObjectIterator;

		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;
		long initTime;
		long endTime;
		StringBuffer sql = new StringBuffer();
		sql
				.append("INSERT INTO T_SEC_LOGIN(COD_LOGIN, COD_CONEXAO, COD_SENHA, DTH_LOGIN, COD_IP, COD_DOMINIO, COD_SISTEMA) VALUES (?, ?, ?, ?, ?, ?, ? )");

		String stm = sql.toString();
		try {
			if (_logger.isDebugEnabled()) {
				_logger.debug("statement = " + stm);
			}

			stmt = conn.prepareStatement(stm);


			transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				TOLogin transferObject = (TOLogin) transferObjectIterator
						.next();
				// Here generateKey runs while conn is already held, so the pool must be able to
				// hand out a second connection at that moment. Each call consumes one counter
				// value, so three elements without ids draw three values, for example 42, 43 and
				// 44 when no other caller draws in between.
				if (transferObject.isConnectionIdNull()) {
					transferObject.setConnectionId(String
							.valueOf(generateKey("sq_connection_id")));
				}
				if (!transferObject.isUsernameNull()) {
					stmt.setString(1, transferObject.getUsername());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = '" + transferObject.getUsername() + "'");
					}
				} else {
					stmt.setNull(1, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}
				if (!transferObject.isConnectionIdNull()) {
					stmt.setString(2, transferObject.getConnectionId());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = '" + transferObject.getConnectionId() + "'");
					}
				} else {
					stmt.setNull(2, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = 'NULL'");
					}
				}
				if (!transferObject.isPasswordNull()) {
					stmt.setString(3, transferObject.getPassword());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = '********'");
					}
				} else {
					stmt.setNull(3, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = 'NULL'");
					}
				}
				if (!transferObject.isLoginDateNull()) {
					stmt.setTimestamp(4, new Timestamp(transferObject
							.getLoginDate().getTime()));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 4 = '" + transferObject.getLoginDate() + "'");
					}
				} else {
					stmt.setNull(4, java.sql.Types.TIMESTAMP);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 4 = 'NULL'");
					}
				}
				if (!transferObject.isIpAddressNull()) {
					stmt.setString(5, transferObject.getIpAddress());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 5 = '" + transferObject.getIpAddress() + "'");
					}
				} else {
					stmt.setNull(5, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 5 = 'NULL'");
					}
				}
				if (!transferObject.isDomainIdNull()) {
					stmt.setString(6, transferObject.getDomainId());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 6 = '" + transferObject.getDomainId() + "'");
					}
				} else {
					stmt.setNull(6, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 6 = 'NULL'");
					}
				}
				if (!transferObject.isSystemIdNull()) {
					stmt.setString(7, transferObject.getSystemId());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 7 = '" + transferObject.getSystemId() + "'");
					}
				} else {
					stmt.setNull(7, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 7 = 'NULL'");
					}
				}

				initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em "
							+ (endTime - initTime) + " ms");
				}
			}

			// Logs the element count; the executeUpdate results are ignored.
			if (_logger.isDebugEnabled()) {
				_logger.debug(transferObjectList.size() + " registros criados.");
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}

			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) {
			_logger.debug(METHOD_NAME + " - Final");
		}
	}

	/**
	 * Uses the named pool when getDataSourceId() is set and the default pool otherwise. Each
	 * method calls this once to get a connection and again to free it, and the release goes to
	 * whatever pool this returns at that time. The data source id must therefore not change
	 * between those two calls.
	 */
	protected ConnectionPool getConnectionPool() {
		ConnectionPool pool;
		if (getDataSourceId() != null) {
			pool = ConnectionPool.getInstance(getDataSourceId());
		} else {
			pool = ConnectionPool.getInstance();
		}
		return pool;
	}

	/**
	 * Hands out the next counter value. It reads the nextval column of the table named by
	 * sequenceName, adds one to it in the table, and returns the value it read. Example: with
	 * nextval 100 the method returns 100 and leaves 101 in the table. With no row, result stays -1
	 * and the update changes nothing. Table names can't be bound as JDBC parameters, so
	 * sequenceName is concatenated into both statements.
	 */
	protected int generateKey(String sequenceName) throws SQLException {

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		PreparedStatement updStmt = null;
		int result = -1;
		boolean autoCommit = false;

		try {
			// The read and the increment run in one transaction so the update lock is held
			// until both are done.
			autoCommit = conn.getAutoCommit();
			// Auto-commit is switched off only when it was on, and the flag records that. The
			// commit and the restore below therefore run only in that case, and a connection found
			// in manual-commit mode is left in that mode.
			if (autoCommit) {
				conn.setAutoCommit(false);
			}
			// updlock is a SQL Server table hint that takes an update lock on the rows read. A
			// second caller running the same select waits for this transaction to end instead of
			// reading the same value.
			stmt = conn.prepareStatement("SELECT nextval from " + sequenceName
					+ " (updlock)");
			rset = stmt.executeQuery();
			// Only the first column of the first row is read.
			if (rset.next()) {
				result = rset.getInt(1);
			}
			updStmt = conn.prepareStatement("UPDATE " + sequenceName
					+ " SET nextval = nextval + 1");
			updStmt.executeUpdate();
			// The commit ends the transaction begun above and releases the update lock taken by
			// the select.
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
			// The nested try ensures the connection is freed even if restoring auto-commit throws.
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
