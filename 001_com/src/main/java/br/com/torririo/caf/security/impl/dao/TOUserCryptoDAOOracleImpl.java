/*
 * Reads and writes rows of the Oracle table T_SEC_CHAVES and maps each row to and from a
 * TOUserCrypto. A row holds, per login, a private key, a public key, the time the keys were last
 * generated and a periodicity. Every public method follows one pattern: borrow a connection from
 * getConnectionPool(), prepare one statement, and bind parameters by position, using SQL NULL when
 * the transfer object reports a field as null. It then executes, closes the result set and
 * statement, and returns the connection in a finally block. The list variants prepare the
 * statement once, then rebind and execute it for each element in iteration order. The private key
 * is written to debug output only as '****'.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOUserCrypto;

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
 * Classe de acesso a dados para a TOUserCrypto
 * Esta classe contem implementacoes de acesso a banco de dados para a base ORACLE
 */ 
public class TOUserCryptoDAOOracleImpl extends TOUserCryptoDAO {

	/*===========================================================================================================
	 ATRIBUTOS ESTATICOS
	===========================================================================================================*/


	/**
	 * nome da classe
	 */
	private static final String CLASS_NAME = "TOUserCryptoDAOOracleImpl";


	/**
	 * Responsavel pelo log da classe
	 */
	private static Logger _logger = Logger.getLogger(TOUserCryptoDAOOracleImpl.class.getName());
 
 
 	public TOUserCryptoDAOOracleImpl() {
 		super();
 	}
	
	/**
	 * Loads every row of T_SEC_CHAVES with no filter or ORDER BY, so the list order is whatever
	 * the database returns. An empty table yields an empty list, not null. Each row is mapped
	 * column by column in SELECT order: 1 login, 2 private key, 3 public key, 4 generation
	 * timestamp, 5 periodicity.
	 */
	@Override
	public List findAll() throws Exception {
		if (_logger.isDebugEnabled()) { _logger.debug("findAll() - Inicio"); }

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		List result = new ArrayList();
		ResultSet rset = null;

		try {

			String query = "SELECT " + 
							"T_SEC_CHAVES.COD_LOGIN, " + 
							"T_SEC_CHAVES.TXT_CHAVE_PRIVADA, " + 
							"T_SEC_CHAVES.TXT_CHAVE_PUBLICA, " + 
							"T_SEC_CHAVES.DTH_ULTIMA_GERACAO, " + 
							"T_SEC_CHAVES.NUM_PERIODICIDADE " + 
							"FROM T_SEC_CHAVES T_SEC_CHAVES";

			if (_logger.isDebugEnabled()) { _logger.debug("query = " + query); }
			stmt = conn.prepareStatement(query);

			// The logged time covers only executeQuery. Fetching and mapping the rows in the loop
			// below is not included in the milliseconds reported.
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) { _logger.debug("Operacao executada em " + (endTime - initTime) + " ms" ); }

			TOUserCrypto tOUserCrypto = null;

			while(rset.next()) {

				// A fresh object for every row, since each one is kept in the result list; reusing
				// one instance would make every list entry the same object.
				tOUserCrypto = new TOUserCrypto();
				String str = null;


				tOUserCrypto.setUsername(rset.getString(1));

				tOUserCrypto.setPrivateKey(rset.getString(2));

				tOUserCrypto.setPublicKey(rset.getString(3));

				tOUserCrypto.setLastDateGenerated(rset.getTimestamp(4));

				// getInt returns 0 for SQL NULL, so the column is first tested with getObject. A
				// NULL periodicity therefore leaves setKeyPeriodicity uncalled instead of storing
				// 0.
				if (null != rset.getObject(5)) {
					tOUserCrypto.setKeyPeriodicity(rset.getInt(5));
				}


				result.add(tOUserCrypto);

			}

		} finally {

			// Resources are released in reverse order of creation, on both normal exit and an
			// exception from the try block, so the connection goes back to the pool either way.
			if (rset != null) { rset.close(); }
			if (stmt != null) { stmt.close(); }
			getConnectionPool().freeConnection(conn);

		}

		if (_logger.isDebugEnabled()) { _logger.debug(result.size() + " registros retornados."); }
		if (_logger.isDebugEnabled()) { _logger.debug("findAll() - Fim"); }

		return result;
	}

	/**
	 * Looks up the keys of one login and returns null when no row matches. A null username is
	 * bound as SQL NULL, and because COD_LOGIN = NULL is never true in SQL, that case also returns
	 * null.
	 */
	@Override
	public TOUserCrypto findByKey(String username) throws Exception {
		if (_logger.isDebugEnabled()) { _logger.debug("findByKey() - In?cio"); }

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// Stays null unless a row is found; this null is the not-found result handed back to the
		// caller.
		TOUserCrypto tOUserCrypto = null;
		ResultSet rset = null;

		try {

				String query = "SELECT " + 
							"T_SEC_CHAVES.COD_LOGIN, " + 
							"T_SEC_CHAVES.TXT_CHAVE_PRIVADA, " + 
							"T_SEC_CHAVES.TXT_CHAVE_PUBLICA, " + 
							"T_SEC_CHAVES.DTH_ULTIMA_GERACAO, " + 
							"T_SEC_CHAVES.NUM_PERIODICIDADE " + 
							"FROM T_SEC_CHAVES T_SEC_CHAVES WHERE T_SEC_CHAVES.COD_LOGIN = ?";

			if (_logger.isDebugEnabled()) { _logger.debug("query = " + query); }
			stmt = conn.prepareStatement(query);
	
			if (username != null) { stmt.setString(1, username); if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 1 + " = '" + username + "'"); } }
			else { stmt.setNull(1, Types.VARCHAR); if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 1 + " = 'NULL'"); } }


			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) { _logger.debug("Operacao executada em " + (endTime - initTime) + " ms" ); }

			// An if rather than a while: only the first row is read, so at most one object is
			// built even if several rows shared a login.
			if (rset.next()) {


			tOUserCrypto = new TOUserCrypto();
			String str = null;


				tOUserCrypto.setUsername(rset.getString(1));

				tOUserCrypto.setPrivateKey(rset.getString(2));

				tOUserCrypto.setPublicKey(rset.getString(3));

				tOUserCrypto.setLastDateGenerated(rset.getTimestamp(4));

				// Same NULL guard as in findAll: without it, a NULL periodicity would be read back
				// as 0.
				if (null != rset.getObject(5)) {
					tOUserCrypto.setKeyPeriodicity(rset.getInt(5));
				}


			}

		} finally {

			if (rset != null) { rset.close(); }
			if (stmt != null) { stmt.close(); }
			getConnectionPool().freeConnection(conn);

		}

		if (_logger.isDebugEnabled()) { _logger.debug("findByKey() - Fim"); }

		return tOUserCrypto;
	}

	/**
	 * Deletes the row whose COD_LOGIN equals the object's username; every other field of the
	 * object is ignored. The affected-row count is not checked. Deleting a login that has no row,
	 * or passing an object whose username is null (bound as NULL, matching nothing), completes
	 * without error.
	 */
	@Override
	public void delete(TOUserCrypto transferObject) throws Exception {
		if (_logger.isDebugEnabled()) { _logger.debug("delete() - Inicio"); }

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		try {

			String statement = "DELETE FROM T_SEC_CHAVES T_SEC_CHAVES WHERE T_SEC_CHAVES.COD_LOGIN = ?";

			if (_logger.isDebugEnabled()) { _logger.debug("delete statement = " + statement); }

			stmt = conn.prepareStatement(statement);

			if (!transferObject.isUsernameNull()) { stmt.setString(1, transferObject.getUsername()); if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 1 + " = '" + transferObject.getUsername() + "'"); } }
			else { stmt.setNull(1, Types.VARCHAR); if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 1 + " = 'NULL'"); } }

			
			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) { _logger.debug("Operacao executada em " + (endTime - initTime) + " ms"); }

		} finally {

			if (stmt != null) { stmt.close(); }
			getConnectionPool().freeConnection(conn);

		}

		if (_logger.isDebugEnabled()) { _logger.debug("delete() - Fim"); }

	}

	/**
	 * Same delete as delete(TOUserCrypto) but keyed by a plain username string. The WHERE clause
	 * uses the unqualified column, which can only refer to the single table in the statement. A
	 * null username binds NULL and removes nothing.
	 */
	@Override
	public void deleteByUser(String username) throws Exception {
		if (_logger.isDebugEnabled()) { _logger.debug("deleteByUser() - Inicio"); }

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		try {

			String statement = "DELETE FROM T_SEC_CHAVES T_SEC_CHAVES WHERE COD_LOGIN = ?";

			if (_logger.isDebugEnabled()) { _logger.debug("delete statement = " + statement); }

			stmt = conn.prepareStatement(statement);

			if (username != null) { stmt.setString(1, username); if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 1 + " = '" + username + "'"); } }
			else { stmt.setNull(1, Types.VARCHAR); if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 1 + " = 'NULL'"); } }

			
			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) { _logger.debug("Operacao executada em " + (endTime - initTime) + " ms"); }

		} finally {

			if (stmt != null) { stmt.close(); }
			getConnectionPool().freeConnection(conn);

		}

		if (_logger.isDebugEnabled()) { _logger.debug("deleteByUser() - Fim"); }

	}

	/**
	 * Deletes one row per list element with a single prepared statement, rebinding parameter 1
	 * before each executeUpdate; that means one round trip per element, not a batch. An empty list
	 * executes nothing but still takes and frees a connection. Each element must be a TOUserCrypto
	 * or the cast throws. An exception on any element ends the loop, so later elements are not
	 * processed.
	 */
	@Override
	public void delete(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) { _logger.debug("delete() - Inicio"); }

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// Built before the try because it is prepared once and reused for every element.
		String statement = "DELETE FROM T_SEC_CHAVES T_SEC_CHAVES WHERE T_SEC_CHAVES.COD_LOGIN = ?";

		if (_logger.isDebugEnabled()) { _logger.debug("delete statement = " + statement); }

		try {

			stmt = conn.prepareStatement(statement);

			for (Iterator transferObjectIterator = transferObjectList.iterator(); transferObjectIterator.hasNext();) {

				TOUserCrypto transferObject = (TOUserCrypto)transferObjectIterator.next();


				if (!transferObject.isUsernameNull()) { stmt.setString(1, transferObject.getUsername()); if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 1 + " = '" + transferObject.getUsername() + "'"); } }
				else { stmt.setNull(1, Types.VARCHAR); if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 1 + " = 'NULL'"); } }

				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) { _logger.debug("Operacao executada em " + (endTime - initTime) + " ms"); }

			}

			// The logged count is the list size, not the number of rows actually removed; elements
			// with no matching row are still counted.
			if (_logger.isDebugEnabled()) { _logger.debug(transferObjectList.size() + " registros apagados."); }


		} finally {

			if (stmt != null) { stmt.close(); }
			getConnectionPool().freeConnection(conn);

		}

		if (_logger.isDebugEnabled()) { _logger.debug("delete() - Fim"); }

	}

	/**
	 * Overwrites all four data columns of the row for the object's username. Null fields are
	 * written as SQL NULL rather than left unchanged, so a partly filled object clears the missing
	 * columns. Parameter order follows the SQL: 1 private key, 2 public key, 3 timestamp, 4
	 * periodicity, 5 login in the WHERE clause. If no row has that login, nothing changes and no
	 * error is raised.
	 */
	@Override
	public void update(TOUserCrypto transferObject) throws Exception {
		if (_logger.isDebugEnabled()) { _logger.debug("update() - Inicio"); }

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		try {

			String statement = "UPDATE T_SEC_CHAVES T_SEC_CHAVES SET TXT_CHAVE_PRIVADA = ?, TXT_CHAVE_PUBLICA = ?, DTH_ULTIMA_GERACAO = ?, NUM_PERIODICIDADE = ? WHERE T_SEC_CHAVES.COD_LOGIN = ?";

			if (_logger.isDebugEnabled()) { _logger.debug("update statement = " + statement); }

			stmt = conn.prepareStatement(statement);

			// a chave privada nao e registrada no log
			if (!transferObject.isPrivateKeyNull()) { stmt.setString(1, transferObject.getPrivateKey()); if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 1 + " = '****'"); } }
			else { stmt.setNull(1, Types.VARCHAR); if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 1 + " = 'NULL'"); } }

			if (!transferObject.isPublicKeyNull()) { stmt.setString(2, transferObject.getPublicKey()); if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 2 + " = '" + transferObject.getPublicKey() + "'"); } }
			else { stmt.setNull(2, Types.VARCHAR); if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 2 + " = 'NULL'"); } }

			// The date is rebuilt through getTime() as a java.sql.Timestamp carrying the same
			// millisecond value, which is what setTimestamp requires.
			if (!transferObject.isLastDateGeneratedNull()) { stmt.setTimestamp(3, new Timestamp(transferObject.getLastDateGenerated().getTime())); if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 3 + " = '" + transferObject.getLastDateGenerated() + "'"); } }
			else { stmt.setNull(3, Types.TIMESTAMP); if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 3 + " = 'NULL'"); } }

			// The periodicity is unwrapped with intValue(), which may only happen after the null
			// check; swapping the order would throw on a missing value instead of binding NULL.
			if (!transferObject.isKeyPeriodicityNull()) { stmt.setInt(4, transferObject.getKeyPeriodicity().intValue()); if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 4 + " = '" + transferObject.getKeyPeriodicity().intValue() + "'"); } }
			else { stmt.setNull(4, Types.INTEGER); if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 4 + " = 'NULL'"); } }

			// The username binds the WHERE placeholder, not a SET column, which is why it comes
			// last here but first in create.
			if (!transferObject.isUsernameNull()) { stmt.setString(5, transferObject.getUsername()); if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 5 + " = '" + transferObject.getUsername() + "'"); } }
			else { stmt.setNull(5, Types.VARCHAR); if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 5 + " = 'NULL'"); } }

			
			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) { _logger.debug("Operacao executada em " + (endTime - initTime) + " ms"); }

		} finally {

			if (stmt != null) { stmt.close(); }
			getConnectionPool().freeConnection(conn);

		}

		if (_logger.isDebugEnabled()) { _logger.debug("update() - Fim"); }

	}

	/**
	 * List form of update. One prepared statement is reused, and all five parameters are rebound
	 * for every element before executing, so no value carries over from the previous element. The
	 * single-object rules apply to each element. An exception stops the loop at the failing
	 * element, and elements after it are not processed.
	 */
	@Override
	public void update(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) { _logger.debug("update() - Inicio"); }

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		String statement = "UPDATE T_SEC_CHAVES T_SEC_CHAVES SET TXT_CHAVE_PRIVADA = ?, TXT_CHAVE_PUBLICA = ?, DTH_ULTIMA_GERACAO = ?, NUM_PERIODICIDADE = ? WHERE T_SEC_CHAVES.COD_LOGIN = ?";

		try {

			if (_logger.isDebugEnabled()) { _logger.debug("update statement = " + statement); }

			stmt = conn.prepareStatement(statement);

			for (Iterator transferObjectIterator = transferObjectList.iterator(); transferObjectIterator.hasNext();) {

				TOUserCrypto transferObject = (TOUserCrypto)transferObjectIterator.next();


				// a chave privada nao e registrada no log
				if (!transferObject.isPrivateKeyNull()) { stmt.setString(1, transferObject.getPrivateKey()); if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 1 + " = '****'"); } }
				else { stmt.setNull(1, Types.VARCHAR); if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 1 + " = 'NULL'"); } }

				if (!transferObject.isPublicKeyNull()) { stmt.setString(2, transferObject.getPublicKey()); if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 2 + " = '" + transferObject.getPublicKey() + "'"); } }
				else { stmt.setNull(2, Types.VARCHAR); if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 2 + " = 'NULL'"); } }

				if (!transferObject.isLastDateGeneratedNull()) { stmt.setTimestamp(3, new Timestamp(transferObject.getLastDateGenerated().getTime())); if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 3 + " = '" + transferObject.getLastDateGenerated() + "'"); } }
				else { stmt.setNull(3, Types.TIMESTAMP); if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 3 + " = 'NULL'"); } }

				if (!transferObject.isKeyPeriodicityNull()) { stmt.setInt(4, transferObject.getKeyPeriodicity().intValue()); if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 4 + " = '" + transferObject.getKeyPeriodicity().intValue() + "'"); } }
				else { stmt.setNull(4, Types.INTEGER); if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 4 + " = 'NULL'"); } }

				if (!transferObject.isUsernameNull()) { stmt.setString(5, transferObject.getUsername()); if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 5 + " = '" + transferObject.getUsername() + "'"); } }
				else { stmt.setNull(5, Types.VARCHAR); if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 5 + " = 'NULL'"); } }

				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) { _logger.debug("Operacao executada em " + (endTime - initTime) + " ms"); }

			}

			// Counts list elements, not rows changed; an element whose login has no row still adds
			// one.
			if (_logger.isDebugEnabled()) { _logger.debug(transferObjectList.size() + " registros atualizados."); }


		} finally {

			if (stmt != null) { stmt.close(); }
			getConnectionPool().freeConnection(conn);

		}

		if (_logger.isDebugEnabled()) { _logger.debug("update() - Fim"); }

	}

	/**
	 * Inserts one row. The login is parameter 1 because COD_LOGIN is the first column in the
	 * INSERT list, unlike update, where it is last. Null fields are inserted as SQL NULL. Whether
	 * a duplicate login is rejected depends on the table's constraints. Any SQLException from
	 * executeUpdate propagates after the finally block has released the statement and connection.
	 */
	@Override
	public void create(TOUserCrypto transferObject) throws Exception {
		if (_logger.isDebugEnabled()) { _logger.debug("create() - Inicio"); }
		
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		try {

			String statement = "INSERT INTO T_SEC_CHAVES(" +
				"COD_LOGIN, " +
				"TXT_CHAVE_PRIVADA, " +
				"TXT_CHAVE_PUBLICA, " +
				"DTH_ULTIMA_GERACAO, " +
				"NUM_PERIODICIDADE" + 
				") VALUES (" +
				"?, " +
				"?, " +
				"?, " +
				"?, " +
				"? )";  

			if (_logger.isDebugEnabled()) { _logger.debug("statement = " + statement); }

			// Placeholders are bound in the same order as the column list above; reordering
			// columns means renumbering every setXxx index below.
			stmt = conn.prepareStatement(statement);

			if (!transferObject.isUsernameNull()) {
				stmt.setString(1, transferObject.getUsername());
				if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 1 + " = '" + transferObject.getUsername() + "'"); }
		 	}
			else {
				stmt.setNull(1, Types.VARCHAR);
				if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 1 + " = 'NULL'"); }
			}

			// a chave privada nao e registrada no log
			if (!transferObject.isPrivateKeyNull()) {
				stmt.setString(2, transferObject.getPrivateKey());
				if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 2 + " = '****'"); }
		 	}
			else {
				stmt.setNull(2, Types.VARCHAR);
				if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 2 + " = 'NULL'"); }
			}

			if (!transferObject.isPublicKeyNull()) {
				stmt.setString(3, transferObject.getPublicKey());
				if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 3 + " = '" + transferObject.getPublicKey() + "'"); }
		 	}
			else {
				stmt.setNull(3, Types.VARCHAR);
				if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 3 + " = 'NULL'"); }
			}

			if (!transferObject.isLastDateGeneratedNull()) {
				// Converted to java.sql.Timestamp with the same millisecond value, as in update.
				stmt.setTimestamp(4, new Timestamp(transferObject.getLastDateGenerated().getTime()));
				if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 4 + " = '" + transferObject.getLastDateGenerated() + "'"); }
		 	}
			else {
				stmt.setNull(4, Types.TIMESTAMP);
				if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 4 + " = 'NULL'"); }
			}

			if (!transferObject.isKeyPeriodicityNull()) {
				// Unwrapped only after the null check, since intValue() on a missing periodicity
				// would throw.
				stmt.setInt(5, transferObject.getKeyPeriodicity().intValue());
				if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 5 + " = '" + transferObject.getKeyPeriodicity().intValue() + "'"); }
		 	}
			else {
				stmt.setNull(5, Types.INTEGER);
				if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 5 + " = 'NULL'"); }
			}

			
			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) { _logger.debug("Operacao executada em " + (endTime - initTime) + " ms"); }

			
		} finally {

			if (stmt != null) { stmt.close(); }
			getConnectionPool().freeConnection(conn);

		}

		if (_logger.isDebugEnabled()) { _logger.debug("create() - Final"); }
	}

	/**
	 * Inserts one row per element in list order, reusing a single prepared statement and rebinding
	 * all five parameters each time. When an element fails, the elements before it have already
	 * been executed and the rest are skipped. An empty list inserts nothing but still takes and
	 * frees a connection.
	 */
	@Override
	public void create(List transferObjectList) throws Exception { 
		if (_logger.isDebugEnabled()) { _logger.debug("create() - Inicio"); }

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		String statement = "INSERT INTO T_SEC_CHAVES(" +
							"COD_LOGIN, " +
							"TXT_CHAVE_PRIVADA, " +
							"TXT_CHAVE_PUBLICA, " +
							"DTH_ULTIMA_GERACAO, " +
							"NUM_PERIODICIDADE" + 
							") VALUES (" +
							"?, " +
							"?, " +
							"?, " +
							"?, " +
							"? )";

		try {

			if (_logger.isDebugEnabled()) { _logger.debug("statement = " + statement); }

			stmt = conn.prepareStatement(statement);

			for (Iterator transferObjectIterator = transferObjectList.iterator(); transferObjectIterator.hasNext();) {

				TOUserCrypto transferObject = (TOUserCrypto)transferObjectIterator.next();


				if (!transferObject.isUsernameNull()) { stmt.setString(1, transferObject.getUsername()); if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 1 + " = '" + transferObject.getUsername() + "'"); } }
				else { stmt.setNull(1, Types.VARCHAR); if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 1 + " = 'NULL'"); } }

				// a chave privada nao e registrada no log
				if (!transferObject.isPrivateKeyNull()) { stmt.setString(2, transferObject.getPrivateKey()); if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 2 + " = '****'"); } }
				else { stmt.setNull(2, Types.VARCHAR); if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 2 + " = 'NULL'"); } }

				if (!transferObject.isPublicKeyNull()) { stmt.setString(3, transferObject.getPublicKey()); if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 3 + " = '" + transferObject.getPublicKey() + "'"); } }
				else { stmt.setNull(3, Types.VARCHAR); if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 3 + " = 'NULL'"); } }

				if (!transferObject.isLastDateGeneratedNull()) { stmt.setTimestamp(4, new Timestamp(transferObject.getLastDateGenerated().getTime())); if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 4 + " = '" + transferObject.getLastDateGenerated() + "'"); } }
				else { stmt.setNull(4, Types.TIMESTAMP); if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 4 + " = 'NULL'"); } }

				if (!transferObject.isKeyPeriodicityNull()) { stmt.setInt(5, transferObject.getKeyPeriodicity().intValue()); if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 5 + " = '" + transferObject.getKeyPeriodicity().intValue() + "'"); } }
				else { stmt.setNull(5, Types.INTEGER); if (_logger.isDebugEnabled()) { _logger.debug("Parametro " + 5 + " = 'NULL'"); } }

				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) { _logger.debug("Operacao executada em " + (endTime - initTime) + " ms"); }

			}

			// Reports the list size, which equals the rows inserted only when every executeUpdate
			// succeeded; a failure skips this line.
			if (_logger.isDebugEnabled()) { _logger.debug(transferObjectList.size() + " registros criados."); }


		} finally {

			if (stmt != null) { stmt.close(); }
			getConnectionPool().freeConnection(conn);

		}


		if (_logger.isDebugEnabled()) { _logger.debug("create() - Final"); }

	} 

	// -------------------------------------------------------------------------------
	// Metodos Internos
	// -------------------------------------------------------------------------------

	/**
	 * Retorna a instancia do pool de conexoes
	 *
	 * @return pool de conexoes
	 */
	protected ConnectionPool getConnectionPool() {

		// getDataSourceId() comes from the superclass: when it is set, the pool registered under
		// that id is used, otherwise the default pool. Every DAO method calls this once to take a
		// connection and again in finally to free it, so both calls must resolve to the same pool
		// while a call is running.
		if(getDataSourceId() != null) {
			return ConnectionPool.getInstance(getDataSourceId());
		} else {
			ConnectionPool pool = ConnectionPool.getInstance();
			return pool;
		}

	}	

	/**
	 * Returns the next value of the named Oracle sequence by selecting nextval from the one-row
	 * DUAL table, or -1 if no row comes back. The name is concatenated into the SQL text because
	 * JDBC binds only values, not identifiers, so it must be a valid sequence name. Each call
	 * advances the sequence, whether or not the caller uses the value. Resources are released in
	 * the same order as in the other methods.
	 */
	protected int generateKey(String sequenceName) throws SQLException {
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		int result = -1;
	
		try {
			String query = "SELECT " + sequenceName + ".nextval FROM dual";          

			stmt = conn.prepareStatement(query);
			if (_logger.isDebugEnabled()) { _logger.debug("Obtendo-se sequence: " + query); }			   			
			rset = stmt.executeQuery();

			if(rset.next()) {
				result = rset.getInt(1);
			} 
			
		} finally {

				if (rset != null)
					rset.close();
				if (stmt != null)
					stmt.close();

				getConnectionPool().freeConnection(conn);

		}
	
		return result;
	}

}
