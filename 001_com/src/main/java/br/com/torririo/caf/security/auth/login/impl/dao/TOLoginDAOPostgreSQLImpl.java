/*
 * Maps rows of the T_SEC_LOGIN table to TOLogin objects and back on PostgreSQL, addressing a
 * single row by the pair COD_LOGIN and COD_CONEXAO. Every data method borrows a connection from
 * the pool chosen by getConnectionPool, prepares one parameterized statement and binds values by
 * column position. It then returns the connection in a finally block, so the connection is
 * released even when the statement fails. Reads build a new TOLogin per row from a fixed
 * seven-column order. Writes use the object's null flags to choose between setNull and a typed
 * setter. create fills a missing connection id from a PostgreSQL sequence through generateKey
 * before inserting, and the List variants reuse one prepared statement for all elements on one
 * connection.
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
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Componente responsável pelo acesso aos dados do objeto de transferência de
 * dados TOLogin. Esta classe assume a implementação do Banco de Dados
 * PostgreSQL.
 * 
 */
public class TOLoginDAOPostgreSQLImpl extends TOLoginDAO {

	/**
	 * Nome desta classe
	 */
	private static final String CLASS_NAME = "TOLoginDAOPostgreSQLImpl";

	/**
	 * Logger
	 */
	private static Logger _logger = Logger.getLogger(TOLoginDAOPostgreSQLImpl.class.getName());

	/**
	 * Adds no state of its own; the data source id that getConnectionPool reads is inherited from
	 * the superclass.
	 */
	public TOLoginDAOPostgreSQLImpl() {
		super();
	}

	/**
	 * Returns every row of T_SEC_LOGIN in whatever order the database yields, since the query has
	 * no ORDER BY; an empty table gives an empty list, never null.
	 */
	public List findAll() throws Exception {
		if (_logger.isDebugEnabled()) _logger.debug("findAll() - Inicio");

		// The connection is taken before the try, so if getConnection throws there is nothing to
		// free; from here on the finally block hands it back to the pool.
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		List result = new ArrayList();
		ResultSet rset = null;
		try {
			// The select list fixes the indexes read in the loop: 1 COD_LOGIN, 2 COD_CONEXAO, 3
			// COD_SENHA, 4 DTH_LOGIN, 5 COD_IP, 6 COD_DOMINIO, 7 COD_SISTEMA; reordering it means
			// changing every rset index below.
			String query = "SELECT login.COD_LOGIN, login.COD_CONEXAO, login.COD_SENHA"
					+ ", login.DTH_LOGIN, login.COD_IP, login.COD_DOMINIO, login.COD_SISTEMA"
					+ " FROM T_SEC_LOGIN login";

			if (_logger.isDebugEnabled()) _logger.debug("query = " + query);

			stmt = conn.prepareStatement(query);
			// The timing brackets only executeQuery, so it excludes the time spent fetching and
			// mapping rows in the loop that follows.
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

			TOLogin tOLogin = null;
			while (rset.next()) {
				// A fresh TOLogin per row, so each list entry is a separate object the caller may
				// change independently.
				tOLogin = new TOLogin();
				// resultSet to form bean
				String value = null;

				tOLogin.setUsername(rset.getString(1));

				tOLogin.setConnectionId(rset.getString(2));

				tOLogin.setPassword(rset.getString(3));

				// getTimestamp keeps the sub-second part of DTH_LOGIN; an SQL NULL in that column
				// gives a null date on the object.
				tOLogin.setLoginDate(rset.getTimestamp(4));

				tOLogin.setIpAddress(rset.getString(5));

				tOLogin.setDomainId(rset.getString(6));

				tOLogin.setSystemId(rset.getString(7));
				result.add(tOLogin);
			}
		} finally {
			// Closes in reverse order of opening: result set, statement, then the connection goes
			// back to the pool; the null checks cover a failure in prepareStatement or
			// executeQuery before these were assigned.
			if (rset != null) rset.close();
			if (stmt != null) stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		// Logged after the finally block, so it reports the number of rows mapped only when the
		// query completed without an exception.
		if (_logger.isDebugEnabled()) _logger.debug(result.size() + " registros retornados.");
		if (_logger.isDebugEnabled()) _logger.debug("findAll() - Fim");
		return result;
	}

	/**
	 * Looks up one row by both key parts and returns it, or null when no row matches; if several
	 * rows matched, only the first would be read.
	 */
	public TOLogin findByKey(String username, String connectionId) throws Exception {
		if (_logger.isDebugEnabled()) _logger.debug("findByKey() - In?cio");

		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		TOLogin tOLogin = null;
		ResultSet rset = null;
		try {
			String query = "SELECT login.COD_LOGIN, login.COD_CONEXAO, login.COD_SENHA"
					+ ", login.DTH_LOGIN, login.COD_IP, login.COD_DOMINIO, login.COD_SISTEMA"
					+ " FROM T_SEC_LOGIN login WHERE login.COD_LOGIN = ? AND login.COD_CONEXAO = ?";

			if (_logger.isDebugEnabled()) _logger.debug("query = " + query);

			stmt = conn.prepareStatement(query);

			// A null argument is bound as SQL NULL of type VARCHAR; because COD_LOGIN = NULL is
			// never true in SQL, a null username or connectionId yields no row and a null result.
			if (username != null) {
				stmt.setString(1, username);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + username + "'");
			} else {
				stmt.setNull(1, Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
			}

			if (connectionId != null) {
				stmt.setString(2, connectionId);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + connectionId + "'");
			} else {
				stmt.setNull(2, Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
			}

			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

			// An if rather than a while: at most one row is mapped, and tOLogin stays null when
			// the result set is empty.
			if (rset.next()) {
				tOLogin = new TOLogin();
				// resultSet to form bean
				String value = null;

				tOLogin.setUsername(rset.getString(1));

				tOLogin.setConnectionId(rset.getString(2));

				tOLogin.setPassword(rset.getString(3));

				tOLogin.setLoginDate(rset.getTimestamp(4));

				tOLogin.setIpAddress(rset.getString(5));

				tOLogin.setDomainId(rset.getString(6));

				tOLogin.setSystemId(rset.getString(7));
			}

		} finally {
			if (rset != null) rset.close();
			if (stmt != null) stmt.close();
			this.getConnectionPool().freeConnection(conn);

		}
		if (_logger.isDebugEnabled()) _logger.debug("findByKey() - Fim");
		return tOLogin;
	}

	/**
	 * Returns all rows for one login, one per connection code, in database order; no match gives
	 * an empty list.
	 */
	public List findByUsername(String username) throws Exception {

		if (_logger.isDebugEnabled()) _logger.debug("findByUsername() - Inicio");

		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;
		try {
			String query = "SELECT login.COD_LOGIN, login.COD_CONEXAO, login.COD_SENHA"
					+ ", login.DTH_LOGIN, login.COD_IP, login.COD_DOMINIO, login.COD_SISTEMA"
					+ " FROM T_SEC_LOGIN login WHERE COD_LOGIN = ?";

			if (_logger.isDebugEnabled()) _logger.debug("query = " + query);

			stmt = conn.prepareStatement(query);

			// As in findByKey, a null username is bound as SQL NULL and so matches no row, giving
			// an empty list.
			if (username != null) {
				stmt.setString(1, username);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + username + "'");
			} else {
				stmt.setNull(1, Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
			}

			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

			TOLogin tOLogin = null;
			while (rset.next()) {
				tOLogin = new TOLogin();
				// resultSet to form bean
				String value = null;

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
			if (rset != null) rset.close();
			if (stmt != null) stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) _logger.debug(result.size() + " registros retornados.");
		if (_logger.isDebugEnabled()) _logger.debug("findByUsername() - Fim");
		return result;
	}

	/**
	 * Matches logins that start with usernamePrefix, sorted by COD_LOGIN; for "ad" the bound
	 * pattern is "ad%", which matches "admin" and "adriana" but not "bad".
	 */
	public List findByPrefix(String usernamePrefix) throws Exception {

		if (_logger.isDebugEnabled()) _logger.debug("findByPrefix() - Inicio");

		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;
		try {
			String query = "SELECT login.COD_LOGIN, login.COD_CONEXAO, login.COD_SENHA"
					+ ", login.DTH_LOGIN, login.COD_IP, login.COD_DOMINIO, login.COD_SISTEMA"
					+ " FROM T_SEC_LOGIN login WHERE COD_LOGIN like ? order by COD_LOGIN";

			if (_logger.isDebugEnabled()) _logger.debug("query = " + query);

			stmt = conn.prepareStatement(query);
			// The wildcard is appended in Java, so any % or _ inside usernamePrefix also acts as a
			// LIKE wildcard; an empty prefix gives "%" and matches every non-null login.
			stmt.setString(1, usernamePrefix + "%");
			if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + usernamePrefix + "%'");

			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

			TOLogin tOLogin = null;
			while (rset.next()) {
				tOLogin = new TOLogin();
				// resultSet to form bean
				String value = null;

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
			if (rset != null) rset.close();
			if (stmt != null) stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) _logger.debug(result.size() + " registros retornados.");
		if (_logger.isDebugEnabled()) _logger.debug("findByPrefix() - Fim");
		return result;
	}

	/**
	 * Both filters are prefixes: login "jo" and domain "corp" bind "jo%" and "corp%", so a domain
	 * "corporate" also matches; rows come sorted by login, then by domain.
	 */
	public List findByPrefixAndDomain(String usernamePrefix, String domain) throws Exception {

		if (_logger.isDebugEnabled()) _logger.debug("findByPrefixAndDomain() - Inicio");

		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;
		try {
			String query = "SELECT login.COD_LOGIN, login.COD_CONEXAO, login.COD_SENHA"
					+ ", login.DTH_LOGIN, login.COD_IP, login.COD_DOMINIO, login.COD_SISTEMA"
					+ " FROM T_SEC_LOGIN login WHERE COD_LOGIN like ? AND COD_DOMINIO like ?"
					+ " order by COD_LOGIN, COD_DOMINIO";

			if (_logger.isDebugEnabled()) _logger.debug("query = " + query);

			stmt = conn.prepareStatement(query);
			stmt.setString(1, usernamePrefix + "%");
			if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + usernamePrefix + "%'");
			// COD_DOMINIO LIKE 'x%' is never true for a NULL domain, so rows without a domain are
			// not returned here, even when domain is empty and the pattern is just "%".
			stmt.setString(2, domain + "%");
			if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + domain + "%'");

			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

			TOLogin tOLogin = null;
			while (rset.next()) {
				tOLogin = new TOLogin();
				// resultSet to form bean
				String value = null;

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
			if (rset != null) rset.close();
			if (stmt != null) stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) _logger.debug(result.size() + " registros retornados.");
		if (_logger.isDebugEnabled()) _logger.debug("findByPrefixAndDomain() - Fim");
		return result;
	}

	/**
	 * Deletes the row identified by the object's username and connection id and ignores its other
	 * fields; transferObject must be non-null, since its flags are read directly.
	 */
	public void delete(TOLogin transferObject) throws Exception {
		if (_logger.isDebugEnabled()) _logger.debug("delete() - Inicio");

		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try {
			String statement = "DELETE FROM T_SEC_LOGIN WHERE COD_LOGIN = ? AND COD_CONEXAO = ?";

			if (_logger.isDebugEnabled()) _logger.debug("delete statement = " + statement);

			stmt = conn.prepareStatement(statement);

			// The object's isUsernameNull flag, not a null check on the getter, decides between
			// setString and setNull for the key value.
			if (!transferObject.isUsernameNull()) {
				stmt.setString(1, transferObject.getUsername());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getUsername() + "'");
			} else {
				stmt.setNull(1, Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
			}

			if (!transferObject.isConnectionIdNull()) {
				stmt.setString(2, transferObject.getConnectionId());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getConnectionId() + "'");
			} else {
				stmt.setNull(2, Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
			}

			long initTime = System.currentTimeMillis();
			// The affected-row count from executeUpdate is ignored, so deleting a key pair that
			// does not exist completes without error.
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
		} finally {
			if (stmt != null) stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) _logger.debug("delete() - Fim");
	}

	/**
	 * Removes every row for the login regardless of connection code; a null username deletes
	 * nothing, since = NULL matches no row.
	 */
	public void deleteByUsername(String username) throws Exception {
		if (_logger.isDebugEnabled()) _logger.debug("deleteByUsername() - Inicio");

		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try {
			String statement = "DELETE  FROM T_SEC_LOGIN WHERE COD_LOGIN = ?";

			if (_logger.isDebugEnabled()) _logger.debug("delete statement = " + statement);

			stmt = conn.prepareStatement(statement);

			if (username != null) {
				stmt.setString(1, username);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + username + "'");
			} else {
				stmt.setNull(1, Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
			}

			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
		} finally {
			if (stmt != null) stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) _logger.debug("deleteByUsername() - Fim");
	}

	/**
	 * Prepares the statement once and rebinds both key parameters for each TOLogin in the list,
	 * running one DELETE per element on the same connection; an empty list runs none.
	 */
	public void delete(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) _logger.debug("delete() - Inicio");

		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		String statement = "DELETE FROM T_SEC_LOGIN login WHERE login.COD_LOGIN = ? AND login.COD_CONEXAO = ?";

		if (_logger.isDebugEnabled()) _logger.debug("delete statement = " + statement);

		try {
			// Preparing happens inside the try here, so a failure while preparing still reaches
			// the finally block that frees the connection.
			stmt = conn.prepareStatement(statement);
			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				// Every element must be a TOLogin, or the cast throws ClassCastException and the
				// loop stops; rows deleted for earlier elements are not restored by this method.
				TOLogin transferObject = (TOLogin) transferObjectIterator.next();

				if (!transferObject.isUsernameNull()) {
					stmt.setString(1, transferObject.getUsername());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getUsername() + "'");
				} else {
					stmt.setNull(1, Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
				}

				if (!transferObject.isConnectionIdNull()) {
					stmt.setString(2, transferObject.getConnectionId());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getConnectionId() + "'");
				} else {
					stmt.setNull(2, Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
				}

				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
			// Logs the list size, which counts elements processed, not rows actually deleted.
			if (_logger.isDebugEnabled()) _logger.debug(transferObjectList.size() + " registros apagados.");
		} finally {
			if (stmt != null) stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) _logger.debug("delete() - Fim");
	}

	/**
	 * Overwrites all five non-key columns with the object's values and writes NULL wherever a flag
	 * reports null, so a partly filled object clears the columns it leaves empty; the key pair is
	 * only used to select the row and is never changed.
	 */
	public void update(TOLogin transferObject) throws Exception {
		if (_logger.isDebugEnabled()) _logger.debug("update() - Inicio");

		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try {
			// Placeholder order matters for the binds below: positions 1 to 5 are the SET columns,
			// and 6 and 7 are COD_LOGIN and COD_CONEXAO in the WHERE clause.
			String statement = "UPDATE T_SEC_LOGIN SET COD_SENHA = ?" + ", DTH_LOGIN = ?" + ", COD_IP = ?"
					+ ", COD_DOMINIO = ?" + ", COD_SISTEMA = ? WHERE COD_LOGIN = ? AND COD_CONEXAO = ?";

			if (_logger.isDebugEnabled()) _logger.debug("update statement = " + statement);

			stmt = conn.prepareStatement(statement);

			if (!transferObject.isPasswordNull()) {
				stmt.setString(1, transferObject.getPassword());
				// Only the mask is written to the log for the password, whereas the other
				// parameters are logged verbatim.
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '****'");
			} else {
				stmt.setNull(1, Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
			}

			if (!transferObject.isLoginDateNull()) {
				// The date is copied into a new Timestamp through getTime(), so any java.util.Date
				// is accepted and its millisecond value is kept.
				stmt.setTimestamp(2, new Timestamp(transferObject.getLoginDate().getTime()));
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getLoginDate() + "'");
			} else {
				stmt.setNull(2, Types.TIMESTAMP);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
			}

			if (!transferObject.isIpAddressNull()) {
				stmt.setString(3, transferObject.getIpAddress());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = '" + transferObject.getIpAddress() + "'");
			} else {
				stmt.setNull(3, Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = 'NULL'");
			}

			if (!transferObject.isDomainIdNull()) {
				stmt.setString(4, transferObject.getDomainId());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 4 = '" + transferObject.getDomainId() + "'");
			} else {
				stmt.setNull(4, Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 4 = 'NULL'");
			}

			if (!transferObject.isSystemIdNull()) {
				stmt.setString(5, transferObject.getSystemId());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 5 = '" + transferObject.getSystemId() + "'");
			} else {
				stmt.setNull(5, Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 5 = 'NULL'");
			}

			if (!transferObject.isUsernameNull()) {
				stmt.setString(6, transferObject.getUsername());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 6 = '" + transferObject.getUsername() + "'");
			} else {
				stmt.setNull(6, Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 6 = 'NULL'");
			}

			if (!transferObject.isConnectionIdNull()) {
				stmt.setString(7, transferObject.getConnectionId());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 7 = '" + transferObject.getConnectionId() + "'");
			} else {
				stmt.setNull(7, Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 7 = 'NULL'");
			}

			long initTime = System.currentTimeMillis();
			// A key pair that matches no row updates nothing and raises no error, because the
			// returned row count is not inspected.
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
		} finally {
			if (stmt != null) stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) _logger.debug("update() - Fim");
	}

	/**
	 * Applies the same binding as update(TOLogin) to each element over one prepared statement and
	 * one connection; an exception at any element stops the loop and leaves the earlier updates as
	 * executed.
	 */
	public void update(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) _logger.debug("update() - Inicio");

		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		String statement = "UPDATE T_SEC_LOGIN login SET COD_SENHA = ?" + ", DTH_LOGIN = ?" + ", COD_IP = ?"
				+ ", COD_DOMINIO = ?" + ", COD_SISTEMA = ? WHERE login.COD_LOGIN = ? AND login.COD_CONEXAO = ?";
		try {
			if (_logger.isDebugEnabled()) _logger.debug("update statement = " + statement);
			// Reusing the statement means each element must bind all seven parameters, which every
			// branch below does with either a value or setNull.
			stmt = conn.prepareStatement(statement);
			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				TOLogin transferObject = (TOLogin) transferObjectIterator.next();

				if (!transferObject.isPasswordNull()) {
					stmt.setString(1, transferObject.getPassword());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '****'");
				} else {
					stmt.setNull(1, Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
				}

				if (!transferObject.isLoginDateNull()) {
					stmt.setTimestamp(2, new Timestamp(transferObject.getLoginDate().getTime()));
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getLoginDate() + "'");
				} else {
					stmt.setNull(2, Types.TIMESTAMP);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
				}

				if (!transferObject.isIpAddressNull()) {
					stmt.setString(3, transferObject.getIpAddress());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = '" + transferObject.getIpAddress() + "'");
				} else {
					stmt.setNull(3, Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = 'NULL'");
				}

				if (!transferObject.isDomainIdNull()) {
					stmt.setString(4, transferObject.getDomainId());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 4 = '" + transferObject.getDomainId() + "'");
				} else {
					stmt.setNull(4, Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 4 = 'NULL'");
				}

				if (!transferObject.isSystemIdNull()) {
					stmt.setString(5, transferObject.getSystemId());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 5 = '" + transferObject.getSystemId() + "'");
				} else {
					stmt.setNull(5, Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 5 = 'NULL'");
				}

				if (!transferObject.isUsernameNull()) {
					stmt.setString(6, transferObject.getUsername());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 6 = '" + transferObject.getUsername() + "'");
				} else {
					stmt.setNull(6, Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 6 = 'NULL'");
				}

				if (!transferObject.isConnectionIdNull()) {
					stmt.setString(7, transferObject.getConnectionId());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 7 = '" + transferObject.getConnectionId() + "'");
				} else {
					stmt.setNull(7, Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 7 = 'NULL'");
				}

				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
			// Counts list elements, not updated rows.
			if (_logger.isDebugEnabled()) _logger.debug(transferObjectList.size() + " registros atualizados.");
		} finally {
			if (stmt != null) stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) _logger.debug("update() - Fim");
	}

	/**
	 * Inserts one row with all seven columns; a missing connection id is generated first and
	 * written back into transferObject, so the caller can read the assigned id afterwards.
	 */
	public void create(TOLogin transferObject) throws Exception {
		if (_logger.isDebugEnabled()) _logger.debug("create() - Inicio");

		PreparedStatement stmt = null;

		if (transferObject.isConnectionIdNull()) {
			// generateKey takes and frees its own pooled connection before this method takes one,
			// so only one connection is held at a time. A sequence value of 15 becomes the id
			// "15"; if no row comes back, the id becomes "-1".
			transferObject.setConnectionId(String.valueOf(this.generateKey("sq_connection_id")));
		}

		Connection conn = this.getConnectionPool().getConnection();
		try {
			// In the insert, parameter positions follow the column list, so the password is
			// position 3 here while it is position 1 in the update statements.
			String statement = "INSERT INTO T_SEC_LOGIN(COD_LOGIN, COD_CONEXAO, COD_SENHA, DTH_LOGIN, COD_IP, COD_DOMINIO, COD_SISTEMA) VALUES (?, ?, ?, ?, ?, ?, ? )";

			if (_logger.isDebugEnabled()) _logger.debug("statement = " + statement);

			stmt = conn.prepareStatement(statement);

			if (!transferObject.isUsernameNull()) {
				stmt.setString(1, transferObject.getUsername());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getUsername() + "'");
			} else {
				stmt.setNull(1, Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
			}

			if (!transferObject.isConnectionIdNull()) {
				stmt.setString(2, transferObject.getConnectionId());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getConnectionId() + "'");
			} else {
				stmt.setNull(2, Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
			}

			if (!transferObject.isPasswordNull()) {
				stmt.setString(3, transferObject.getPassword());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = '****'");
			} else {
				stmt.setNull(3, Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = 'NULL'");
			}

			if (!transferObject.isLoginDateNull()) {
				stmt.setTimestamp(4, new Timestamp(transferObject.getLoginDate().getTime()));
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 4 = '" + transferObject.getLoginDate() + "'");
			} else {
				stmt.setNull(4, Types.TIMESTAMP);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 4 = 'NULL'");
			}

			if (!transferObject.isIpAddressNull()) {
				stmt.setString(5, transferObject.getIpAddress());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 5 = '" + transferObject.getIpAddress() + "'");
			} else {
				stmt.setNull(5, Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 5 = 'NULL'");
			}

			if (!transferObject.isDomainIdNull()) {
				stmt.setString(6, transferObject.getDomainId());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 6 = '" + transferObject.getDomainId() + "'");
			} else {
				stmt.setNull(6, Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 6 = 'NULL'");
			}

			if (!transferObject.isSystemIdNull()) {
				stmt.setString(7, transferObject.getSystemId());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 7 = '" + transferObject.getSystemId() + "'");
			} else {
				stmt.setNull(7, Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 7 = 'NULL'");
			}

			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

		} finally {
			if (stmt != null) stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) _logger.debug("create() - Final");
	}

	/**
	 * Inserts each TOLogin in turn with one reused statement and fills in missing connection ids
	 * on the way, so after the call each processed element carries the id its row was inserted
	 * with.
	 */
	public void create(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) _logger.debug("create() - Inicio");

		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		// The same column order as in create(TOLogin) applies, with positions 1 to 7 from
		// COD_LOGIN to COD_SISTEMA.
		String statement = "INSERT INTO T_SEC_LOGIN(COD_LOGIN, COD_CONEXAO, COD_SENHA, DTH_LOGIN, COD_IP, COD_DOMINIO, COD_SISTEMA) VALUES (?, ?, ?, ?, ?, ?, ? )";
		try {
			if (_logger.isDebugEnabled()) _logger.debug("statement = " + statement);
			stmt = conn.prepareStatement(statement);
			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				TOLogin transferObject = (TOLogin) transferObjectIterator.next();

				if (transferObject.isConnectionIdNull()) {
					// Here generateKey runs while conn is still held, so each missing id briefly
					// needs a second connection from the pool besides the one used for the
					// inserts.
					transferObject.setConnectionId(String.valueOf(this.generateKey("sq_connection_id")));
				}

				if (!transferObject.isUsernameNull()) {
					stmt.setString(1, transferObject.getUsername());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getUsername() + "'");
				} else {
					stmt.setNull(1, Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
				}

				if (!transferObject.isConnectionIdNull()) {
					stmt.setString(2, transferObject.getConnectionId());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getConnectionId() + "'");
				} else {
					stmt.setNull(2, Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
				}

				if (!transferObject.isPasswordNull()) {
					stmt.setString(3, transferObject.getPassword());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = '****'");
				} else {
					stmt.setNull(3, Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = 'NULL'");
				}

				if (!transferObject.isLoginDateNull()) {
					stmt.setTimestamp(4, new Timestamp(transferObject.getLoginDate().getTime()));
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 4 = '" + transferObject.getLoginDate() + "'");
				} else {
					stmt.setNull(4, Types.TIMESTAMP);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 4 = 'NULL'");
				}

				if (!transferObject.isIpAddressNull()) {
					stmt.setString(5, transferObject.getIpAddress());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 5 = '" + transferObject.getIpAddress() + "'");
				} else {
					stmt.setNull(5, Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 5 = 'NULL'");
				}

				if (!transferObject.isDomainIdNull()) {
					stmt.setString(6, transferObject.getDomainId());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 6 = '" + transferObject.getDomainId() + "'");
				} else {
					stmt.setNull(6, Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 6 = 'NULL'");
				}

				if (!transferObject.isSystemIdNull()) {
					stmt.setString(7, transferObject.getSystemId());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 7 = '" + transferObject.getSystemId() + "'");
				} else {
					stmt.setNull(7, Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 7 = 'NULL'");
				}

				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
			// Counts list elements, not inserted rows.
			if (_logger.isDebugEnabled()) _logger.debug(transferObjectList.size() + " registros criados.");
		} finally {
			if (stmt != null) stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) _logger.debug("create() - Final");
	}

	/**
	 * Chooses the pool by the inherited data source id and falls back to the default
	 * ConnectionPool instance when that id is null. Each data method calls this once to get a
	 * connection and again to free it, so both calls use the id as it stands at that moment.
	 */
	protected ConnectionPool getConnectionPool() {
		if (this.getDataSourceId() != null) return ConnectionPool.getInstance(this.getDataSourceId());
		else {
			ConnectionPool pool = ConnectionPool.getInstance();
			return pool;
		}

	}

	/**
	 * Retorna uma chave gerada para uma coluna de chave
	 * 
	 * @throws SQLException
	 */
	protected int generateKey(String sequenceName) throws SQLException {
		// Uses its own connection, independent of any caller's; nextval advances the named
		// PostgreSQL sequence and returns the new value, so each call consumes a number even if
		// the caller's insert later fails.
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		int result = -1;

		try {
			// nextval takes the sequence name as a text literal, which is why the name is placed
			// between quotes inside the SQL text.
			stmt = conn.prepareStatement("SELECT nextval('" + sequenceName + "');");
			rset = stmt.executeQuery();

			if (rset.next()) {
				// The value is read as an int; when no row comes back, result keeps its initial
				// -1.
				result = rset.getInt(1);
			}
		} finally {
			if (rset != null) rset.close();
			if (stmt != null) stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}

		return result;
	}

}
