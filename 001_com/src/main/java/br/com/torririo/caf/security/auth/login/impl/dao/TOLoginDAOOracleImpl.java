/*
 * Reads and writes rows of the T_SEC_LOGIN table on Oracle, mapping its seven columns to and from
 * TOLogin objects. Every public method follows the same sequence: borrow a connection from the
 * pool that getConnectionPool resolves, prepare one SQL statement, bind the parameters (a missing
 * value becomes a typed SQL NULL), execute it, and then, in a finally block, close the result set
 * and statement and return the connection. Rows are addressed by the pair COD_LOGIN and
 * COD_CONEXAO. The list variants of delete, update and create reuse one prepared statement and run
 * it once per element. When a TOLogin has no connection id, create fills it from an Oracle
 * sequence through generateKey, which borrows its own pooled connection.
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
 * DAO especifico para o SGBD Oracle
 */

public class TOLoginDAOOracleImpl extends TOLoginDAO {

	private static final String CLASS_NAME = "TOLoginDAOOracleImpl";
	/**
	 * Shared by all instances. Every debug message is guarded by isDebugEnabled, so the string
	 * concatenation for queries, parameters and timings only runs when debug logging is on.
	 */
	private static Logger _logger = Logger.getLogger(TOLoginDAOOracleImpl.class.getName());


	/**
	 * Returns every row of T_SEC_LOGIN as a list holding one new TOLogin per row. The query has no
	 * ORDER BY, so the list follows whatever order the database returns. The list is empty, never
	 * null, when the table has no rows.
	 */
	@Override
	public List findAll() throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("findAll() - Inicio");
		}

		// The connection is borrowed before the try block, so if the pool cannot supply one the
		// method throws without reaching the finally block, and there is nothing to release.
		Connection conn = getConnectionPool().getConnection();	
		PreparedStatement stmt = null;
		List result = new ArrayList();
		TOLogin tOLogin;
		ResultSet rset = null;
		String str = null;

		try {
			// Cria query a ser executada
			String query = "SELECT login.COD_LOGIN, login.COD_CONEXAO, " +
			"login.COD_SENHA, login.DTH_LOGIN, " +
			"login.COD_IP, login.COD_DOMINIO, " +
			"login.COD_SISTEMA " +
			"FROM T_SEC_LOGIN login";

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);

			// Executa a query
			long initTime = System.currentTimeMillis();
			// The timing brackets only the execution, not statement preparation or row mapping. It
			// is measured on every call but only written out at debug level.
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}

			while (rset.next()) {
				// A fresh TOLogin per row keeps each list element a separate object, so changing
				// one result does not affect another.
				tOLogin = new TOLogin();
				str = null;

				// Column indexes 1 to 7 follow the SELECT list: COD_LOGIN, COD_CONEXAO, COD_SENHA,
				// DTH_LOGIN, COD_IP, COD_DOMINIO, COD_SISTEMA. Reordering the query's columns
				// requires renumbering these reads, and every method in this class repeats the
				// same mapping.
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

			// Resources are released in reverse order of acquisition: the result set, then the
			// statement, then the connection.
			if (rset != null) {
				rset.close();
			}

			if (stmt != null) {
				stmt.close();
			}
			// Returning the connection in finally means the pool gets it back whether the query
			// and mapping succeed or throw.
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
	 * Looks up the row whose COD_LOGIN and COD_CONEXAO equal the two arguments and returns it, or
	 * null when nothing matches. A null argument is bound as SQL NULL. Because a comparison with
	 * NULL is never true in SQL, a null username or connectionId always produces a null result.
	 */
	@Override
	public TOLogin findByKey(String username,	String connectionId) throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("findByKey() - Início");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		TOLogin tOLogin = null;
		ResultSet rset = null;
		String str = null;

		try {
			// Cria a query a ser executada
			String query = "SELECT login.COD_LOGIN, login.COD_CONEXAO, " +
			"login.COD_SENHA, login.DTH_LOGIN, " +
			"login.COD_IP, login.COD_DOMINIO, " +
			"login.COD_SISTEMA " +
			"FROM T_SEC_LOGIN login " +
			"WHERE login.COD_LOGIN = ? " +
			"AND login.COD_CONEXAO = ?";

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);

			// Atribui valor aos parâmetros
			if (username != null) {
				// The username is logged in clear text at debug level, while the update and create
				// methods mask only the password.
				stmt.setString(1, username);

				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + username + "'");
				}

			} else {
				// setNull with an explicit VARCHAR type binds SQL NULL for a missing value. The
				// same pattern appears for every nullable string parameter in this class.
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

			// Executa a query
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}

			// Only the first row is read. Any further rows matching the same pair are left unread
			// and closed with the result set in finally.
			if (rset.next()) {
				tOLogin = new TOLogin();
				str = null;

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
			_logger.debug("findByKey() - Fim");
		}

		// tOLogin is still null here when rset.next() returned false, which is how callers can
		// tell that the key is absent.
		return tOLogin;
	}


	/**
	 * Returns all rows for one COD_LOGIN, one TOLogin per stored connection id, in no specified
	 * order. A null username matches nothing, so the list is empty.
	 */
	@Override
	public List findByUsername(String username)	throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("findByUsername() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		TOLogin tOLogin;
		ResultSet rset = null;
		String str = null;

		try {
			// Cria query a ser executada
			String query = "SELECT login.COD_LOGIN, login.COD_CONEXAO, " +
			"login.COD_SENHA, login.DTH_LOGIN, " +
			"login.COD_IP, login.COD_DOMINIO, " +
			"login.COD_SISTEMA " +
			"FROM T_SEC_LOGIN login " +
			"WHERE COD_LOGIN = ?";

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			// The WHERE clause compares the unqualified COD_LOGIN column, which resolves to the
			// single table in the FROM clause.
			stmt = conn.prepareStatement(query);

			// Atribui valor aos parâmetros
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

			// Executa a query
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}

			while (rset.next()) {
				tOLogin = new TOLogin();
				str = null;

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
			_logger.debug("findByUsername() - Fim");
		}

		return result;
	}


	/**
	 * Returns the rows whose COD_LOGIN starts with usernamePrefix, sorted by COD_LOGIN so the
	 * caller gets a stable listing.
	 */
	@Override
	public List findByPrefix(String usernamePrefix)	throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("findByPrefix() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		TOLogin tOLogin;
		ResultSet rset = null;
		String str = null;

		try {
			// Cria query a ser executada
			String query = "SELECT login.COD_LOGIN, login.COD_CONEXAO, " +
			"login.COD_SENHA, login.DTH_LOGIN, " +
			"login.COD_IP, login.COD_DOMINIO, " +
			"login.COD_SISTEMA " +
			"FROM T_SEC_LOGIN login " +
			"WHERE COD_LOGIN like ? order by COD_LOGIN";

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);
			// LIKE gets the prefix plus a trailing %, so 'adm' becomes 'adm%' and matches 'admin'
			// and 'adm01'. A % or _ inside the prefix also acts as a wildcard. An empty prefix
			// gives '%', which matches every non-null COD_LOGIN. A null prefix becomes the text
			// 'null%' through string concatenation.
			stmt.setString(1, usernamePrefix + "%");

			// Executa a query
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}

			while (rset.next()) {
				tOLogin = new TOLogin();
				str = null;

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
			_logger.debug("findByPrefix() - Fim");
		}

		return result;
	}

	
	/**
	 * Like findByPrefix, but the row must also have a COD_DOMINIO starting with domain. Results
	 * are sorted by login and then by domain.
	 */
	@Override
	public List findByPrefixAndDomain(String usernamePrefix, String domain)	throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("findByPrefixAndDomain() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		TOLogin tOLogin;
		ResultSet rset = null;
		String str = null;

		try {
			// Cria query a ser executada
			String query = "SELECT login.COD_LOGIN, login.COD_CONEXAO, " +
			"login.COD_SENHA, login.DTH_LOGIN, " +
			"login.COD_IP, login.COD_DOMINIO, " +
			"login.COD_SISTEMA " +
			"FROM T_SEC_LOGIN login " +
			"WHERE COD_LOGIN like ? AND COD_DOMINIO like ? order by COD_LOGIN, COD_DOMINIO";

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);
			// Both patterns are built the same way: usernamePrefix 'jo' and domain 'CORP' become
			// 'jo%' and 'CORP%'. A row whose COD_DOMINIO is NULL never satisfies LIKE, so it is
			// left out even when domain is an empty string.
			stmt.setString(1, usernamePrefix + "%");
			stmt.setString(2, domain + "%");

			// Executa a query
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}

			while (rset.next()) {
				tOLogin = new TOLogin();
				str = null;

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
			_logger.debug("findByPrefixAndDomain() - Fim");
		}

		return result;
	}



	/**
	 * Removes the row identified by the object's username and connection id; the other fields are
	 * not consulted. The count returned by executeUpdate is discarded, so deleting a key that does
	 * not exist finishes without any signal to the caller.
	 */
	@Override
	public void delete(TOLogin transferObject) throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try {
			// Cria o comando a ser executado
			String statement = "DELETE FROM T_SEC_LOGIN login " +
			"WHERE login.COD_LOGIN = ? " +
			"AND login.COD_CONEXAO = ?";

			if (_logger.isDebugEnabled()) {
				_logger.debug("delete statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

			// The object's isXxxNull checks choose between binding the value and binding NULL. A
			// null key field makes the WHERE clause match nothing, so no row is removed.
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

			// Executa o comando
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
			_logger.debug("delete() - Fim");
		}

		return;
	}


	/**
	 * Removes every row for the given login across all of its connection ids, in one statement. A
	 * null username is bound as NULL and removes nothing.
	 */
	@Override
	public void deleteByUsername(String username) throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("deleteByUsername() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try {
			// Cria o comando a ser executado
			String statement = "DELETE FROM T_SEC_LOGIN login " +
			"WHERE COD_LOGIN = ?";

			if (_logger.isDebugEnabled()) {
				_logger.debug("delete statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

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

			// Executa o comando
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

		return;
	}



	/**
	 * Deletes each listed TOLogin by its username and connection id, running one DELETE per
	 * element on a single connection and prepared statement. An empty list executes nothing but
	 * still borrows and returns a connection.
	 */
	@Override
	public void delete(List transferObjectList) throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		// Cria o comando a ser executado
		String statement = "DELETE FROM T_SEC_LOGIN login " +
		"WHERE login.COD_LOGIN = ? " +
		"AND login.COD_CONEXAO = ?";

		if (_logger.isDebugEnabled()) {
			_logger.debug("delete statement = " + statement);
		}

		try {
			// The statement is prepared once, outside the loop. Each pass overwrites both
			// parameters before executing, so no value carries over from the previous element.
			stmt = conn.prepareStatement(statement);
			Iterator transferObjectIterator = transferObjectList.iterator();
			TOLogin transferObject = null;

			while (transferObjectIterator.hasNext()) {
				// Elements must be TOLogin, because the raw List gives no compile-time check. Any
				// other type throws ClassCastException here and stops the loop, after the earlier
				// elements have already been executed.
				transferObject = (TOLogin) transferObjectIterator.next();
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

				// Executa o comando
				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();

				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}
			}

			if (_logger.isDebugEnabled()) {
				// The logged figure is the list size, not the number of rows actually removed,
				// since the executeUpdate counts are not added up.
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

		return;
	}


	/**
	 * Overwrites the five non-key columns of the row that matches the object's username and
	 * connection id. The key columns appear only in the WHERE clause, so this method cannot change
	 * them.
	 */
	@Override
	public void update(TOLogin transferObject) throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try {
			// Cria o comando a ser executado
			String statement = "UPDATE T_SEC_LOGIN login SET COD_SENHA = ?, DTH_LOGIN = ?, " +
			"COD_IP = ?, COD_DOMINIO = ?, " +
			"COD_SISTEMA = ? " +
			"WHERE login.COD_LOGIN = ? " +
			"AND login.COD_CONEXAO = ?";

			if (_logger.isDebugEnabled()) {
				_logger.debug("update statement = " + statement);
			}

			// Parameter numbers follow the statement text. Parameters 1 to 5 are the SET values in
			// the order COD_SENHA, DTH_LOGIN, COD_IP, COD_DOMINIO, COD_SISTEMA, and 6 and 7 are
			// the key. Reordering the SQL requires renumbering every bind below.
			stmt = conn.prepareStatement(statement);

			// Atribui valor aos parâmetros
			if (!transferObject.isPasswordNull()) {
				stmt.setString(1, transferObject.getPassword());
			
				if (_logger.isDebugEnabled()) { 
					// Only a mask is logged for the password, so its value does not appear in the
					// debug output the way every other parameter's does.
					_logger.debug("Parametro 1 = '********'");
				}

			} else {
				// There is no partial update: any field the object reports as null sets its column
				// to NULL instead of keeping the stored value.
				stmt.setNull(1, java.sql.Types.VARCHAR);
			
				if (_logger.isDebugEnabled()) { 
					_logger.debug("Parametro 1 = 'NULL'");
				}

			}

			if (!transferObject.isLoginDateNull()) { 
				// Usa o formato timestamp pois esta classe estende a classe java.util.Date
				stmt.setTimestamp(2, new Timestamp(transferObject.getLoginDate().getTime()));

				if (_logger.isDebugEnabled()) { 
					_logger.debug("Parametro 2 = '" + transferObject.getLoginDate() + "'");
				}

			} else {
				// The NULL is typed TIMESTAMP to match the non-null branch. That branch copies the
				// Date's milliseconds into a Timestamp for the same instant; for example, 1000 ms
				// after the epoch stays 1000 ms.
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

			// Executa o comando
			long initTime = System.currentTimeMillis();
			// The matched-row count is discarded, so an update for a key that does not exist
			// completes normally and changes nothing.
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
			_logger.debug("update() - Fim");
		}

		return;
	}


	/**
	 * Applies the same UPDATE as update(TOLogin) to each element in list order, reusing one
	 * connection and one prepared statement. A failure on any element ends the loop, and the
	 * elements before it have already been executed.
	 */
	@Override
	public void update(List transferObjectList) throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		// Cria o comando
		String statement = "UPDATE T_SEC_LOGIN login SET COD_SENHA = ?, DTH_LOGIN = ?, " +
		"COD_IP = ?, COD_DOMINIO = ?, " +
		"COD_SISTEMA = ? " +
		"WHERE login.COD_LOGIN = ? " +
		"AND login.COD_CONEXAO = ?";

		try {
			if (_logger.isDebugEnabled()) {
				_logger.debug("update statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);
			Iterator transferObjectIterator = transferObjectList.iterator();
			TOLogin transferObject = null;

			while (transferObjectIterator.hasNext()) {
				// Elements must be TOLogin, because the raw List gives no type check. Every bind
				// below is rewritten on each pass, so nothing from the previous element remains in
				// the statement.
				transferObject = (TOLogin) transferObjectIterator.next();
				// Atribui valor aos parâmetros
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
					// Usa o formato timestamp pois esta classe estende a classe java.util.Date
					stmt.setTimestamp(2, new Timestamp(transferObject.getLoginDate().getTime()));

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

				// Executa o comando
				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();

				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}
			}

			if (_logger.isDebugEnabled()) {
				// The logged figure is the list size, whether or not each key matched a row.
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
		return;
	}


	/**
	 * Inserts one row with all seven columns taken from the object. When the connection id is
	 * missing, it is generated first and written into the object.
	 */
	@Override
	public void create(TOLogin transferObject) throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Inicio");
		}

		PreparedStatement stmt = null;

		// A missing connection id is taken from the sequence sq_connection_id and written back
		// into the transfer object before the insert, so the caller ends up holding the key that
		// was stored. An id that is already set is kept as it is.
		if (transferObject.isConnectionIdNull()) {
			transferObject.setConnectionId(String.valueOf(generateKey("sq_connection_id")));
		}

		// The connection is borrowed only after generateKey has finished with its own connection
		// and returned it, so this method never holds two pooled connections at once.
		Connection conn = getConnectionPool().getConnection();
		try {
			// Cria o comando
			String statement = "INSERT INTO T_SEC_LOGIN(" +
			"COD_LOGIN, COD_CONEXAO, " +
			"COD_SENHA, DTH_LOGIN, " +
			"COD_IP, COD_DOMINIO, " +
			"COD_SISTEMA) " +
			"VALUES (?, ?, ?, ?, ?, ?, ? )";

			if (_logger.isDebugEnabled()) {
				_logger.debug("statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

			// Atribui valores aos parâmetros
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
					// As in update, the password is masked in the log while the other parameters
					// are written out.
					_logger.debug("Parametro 3 = '********'");
				}

			} else {
				stmt.setNull(3, java.sql.Types.VARCHAR);

				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = 'NULL'");
				}
			}

			if (!transferObject.isLoginDateNull()) { 
				// Usa o formato timestamp pois esta classe estende a classe java.util.Date
				stmt.setTimestamp(4, new java.sql.Timestamp(transferObject.getLoginDate().getTime()));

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

			// Executa o comando
			long initTime = System.currentTimeMillis();
			// If the insert throws, the exception propagates after the finally block releases the
			// statement and connection. A connection id generated above stays set in the object
			// even though no row was stored.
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

		return;
	}


	/**
	 * Inserts each element in list order with one prepared statement. Missing connection ids are
	 * filled per element just as create(TOLogin) does, so every element that was processed holds
	 * its stored id afterwards.
	 */
	@Override
	public void create(List transferObjectList) throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		// Cria o comando
		String statement = "INSERT INTO T_SEC_LOGIN(" +
		"COD_LOGIN, COD_CONEXAO, " +
		"COD_SENHA, DTH_LOGIN, " +
		"COD_IP, COD_DOMINIO, " +
		"COD_SISTEMA) " +
		"VALUES (?, ?, ?, ?, ?, ?, ? )";

		try {
			if (_logger.isDebugEnabled()) {
				_logger.debug("statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);
			Iterator transferObjectIterator = transferObjectList.iterator();
			TOLogin transferObject = null;

			while (transferObjectIterator.hasNext()) {
				transferObject = (TOLogin) transferObjectIterator.next();
				// Unlike the single-object create, the sequence is read while conn is still held.
				// Each element without an id therefore briefly needs a second connection from the
				// pool.
				if (transferObject.isConnectionIdNull()) {
					transferObject.setConnectionId(String.valueOf(generateKey("sq_connection_id")));
				}

				// Atribui valores aos parâmetros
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
					// Usa o formato timestamp pois esta classe estende a classe java.util.Date
					stmt.setTimestamp(4, new java.sql.Timestamp(transferObject.getLoginDate().getTime()));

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

				// Executa o comando
				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();

				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}
			}

			if (_logger.isDebugEnabled()) {
				// As in the other list methods, the figure is the list size rather than a sum of
				// executeUpdate results.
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

		return;
	}

	/**
	 * Obtem o pool de conexoes
	 */
	protected ConnectionPool getConnectionPool() {

		// A non-null data source id selects the pool registered under that id; otherwise the
		// default pool instance is used. Every method calls this once to borrow a connection and
		// again to free it, so the id has to stay the same between the two calls for the
		// connection to go back to the pool it came from.
		if (getDataSourceId() != null) {
			return ConnectionPool.getInstance(getDataSourceId());			
		}

		ConnectionPool pool = ConnectionPool.getInstance();
		return pool;
	}	

	/**
	 * Gera chave para o SGBD Oracle utilizando sequence.
	 * 
	 * @param sequenceName - nome da sequence
	 */
	protected int generateKey(String sequenceName) throws SQLException {
		// Reads the next value of the named Oracle sequence by selecting nextval from the dual
		// table on a pooled connection of its own, which is freed before returning. The name is
		// placed in the SQL text rather than bound, because a sequence name cannot be a bind
		// parameter. The only callers in this class pass the constant sq_connection_id.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		// Stays -1 if the query returns no row; otherwise the sequence value from the first row
		// replaces it.
		int result = -1;

		try {
			// Cria o comando a ser executado
			String query = "SELECT " + sequenceName + ".nextval FROM dual";
			stmt = conn.prepareStatement(query);

			if (_logger.isDebugEnabled()) {
				_logger.debug("Obtendo-se sequence: " + query);
			}

			rset = stmt.executeQuery();
			if (rset.next()) {
				// The value is read as a Java int. create turns it into text with String.valueOf,
				// so 42 becomes the connection id '42'.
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
