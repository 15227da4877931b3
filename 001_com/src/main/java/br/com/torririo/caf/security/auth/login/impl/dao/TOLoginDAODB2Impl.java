/*
 * Reads and writes rows of the T_SEC_LOGIN table for a DB2 database, mapping each row's seven
 * columns to and from TOLogin objects. Every public method follows the same shape: borrow a
 * connection from the pool chosen by getConnectionPool, prepare one statement, bind its
 * parameters, execute, and in a finally block close the result set, then the statement, then hand
 * the connection back. Most parameters are bound as a value, or as a typed SQL NULL when the
 * source is null. The list variants of create, update and delete reuse one prepared statement and
 * run it once per item. create fills in a missing connection id from a database sequence through
 * generateKey before inserting.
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
 * The row key used by findByKey, delete and update is the pair COD_LOGIN plus COD_CONEXAO, so one
 * username can own several rows, one per connection id. findByUsername and deleteByUsername act on
 * all of a username's rows at once.
 */
public class TOLoginDAODB2Impl extends TOLoginDAO {

	private static final String CLASS_NAME = "TOLoginDAODB2Impl";
    /**
     * Every log call below is wrapped in isDebugEnabled, so query text and parameter strings are
     * only concatenated when debug output is on.
     */
    private static Logger _logger = Logger.getLogger(TOLoginDAODB2Impl.class.getName());
	
	/**
	 * Returns every row of the table as TOLogin objects, in whatever order the database yields,
	 * since the query has no ORDER BY. An empty table gives an empty list, not null. The password
	 * column is loaded into each object too.
	 */
	@Override
	public List findAll() throws Exception {
		if (_logger.isDebugEnabled()) _logger.debug("findAll() - Inicio");

		// The connection is taken before the try, so if getConnection throws there is no statement
		// or result set yet; from here on the finally block is what returns the connection to the
		// pool.
		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;
		
		List result = new ArrayList();
		
		ResultSet rset = null;
		
		try {
			// FOR READ ONLY is the DB2 clause that declares the cursor non-updatable. The column
			// order here fixes the indexes 1 to 7 used by the getters below, so the two must
			// change together.
			String query = "SELECT "
			    + "login.COD_LOGIN, "
			    + "login.COD_CONEXAO, "
			    + "login.COD_SENHA, "
			    + "login.DTH_LOGIN, "
			    + "login.COD_IP, "
			    + "login.COD_DOMINIO, "
			    + "login.COD_SISTEMA "
			    + "FROM T_SEC_LOGIN login "
                + "FOR READ ONLY";
			
			if (_logger.isDebugEnabled()) _logger.debug("query = "+query);
			
			stmt = conn.prepareStatement(query);
			
			// The timing brackets only executeQuery, so the logged milliseconds exclude the time
			// spent fetching rows in the loop.
			long initTime = System.currentTimeMillis();
			
			rset = stmt.executeQuery();
			
			long endTime = System.currentTimeMillis();
			
			if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em "+(endTime - initTime)+" ms");
			
			TOLogin tOLogin = null;
			String str = null;

			// A fresh TOLogin is built per row; reusing one object would make every list entry the
			// same instance.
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
			// Closing runs result set, then statement, then frees the connection, so nothing tied
			// to the connection is still open when it goes back to the pool.
			if (rset != null) {
				rset.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}

		// These size and end logs run after the finally block, so they are skipped when the query
		// throws.
		if (_logger.isDebugEnabled()) _logger.debug(result.size()+" registros retornados.");
		if (_logger.isDebugEnabled()) _logger.debug("findAll() - Fim");
		
		return result;
	}
	
	/**
	 * Looks up one row by username and connection id and returns it, or null when no row matches.
	 * Only the first row of the result is read, even if more were to match.
	 */
	@Override
	public TOLogin findByKey(String username, String connectionId) throws Exception {
		if (_logger.isDebugEnabled()) _logger.debug("findByKey() - In?cio");

		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;

		TOLogin tOLogin = null;
		
		ResultSet rset = null;
		
		try {
			String query = "SELECT "
			    + "login.COD_LOGIN, "
			    + "login.COD_CONEXAO, "
			    + "login.COD_SENHA, "
			    + "login.DTH_LOGIN, "
			    + "login.COD_IP, "
			    + "login.COD_DOMINIO, "
			    + "login.COD_SISTEMA "
			    + "FROM T_SEC_LOGIN login "
                + "WHERE login.COD_LOGIN = ? AND login.COD_CONEXAO = ? "
                + "FOR READ ONLY";
			
			if (_logger.isDebugEnabled()) _logger.debug("query = "+query);
			
			stmt = conn.prepareStatement(query);
			
			// A null argument is bound as a VARCHAR NULL; because SQL's = is never true against
			// NULL, such a call matches no row and the method returns null.
			if (username != null) {
				stmt.setString(1, username);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '"+username+"'");
			} else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
			}

			if (connectionId != null) {
				stmt.setString(2, connectionId);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '"+connectionId+"'");
			} else {
				stmt.setNull(2, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
			}
			
			long initTime = System.currentTimeMillis();
			
			rset = stmt.executeQuery();
			
			long endTime = System.currentTimeMillis();
			
			if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em "+(endTime - initTime)+" ms");
			
			// if rather than while: at most one object is built, and tOLogin stays null when the
			// result is empty.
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

		if (_logger.isDebugEnabled()) _logger.debug("findByKey() - Fim");
		
		return tOLogin;
	}

	/**
	 * Returns all rows for one username, one per connection id, in no fixed order. The WHERE
	 * clause uses the bare column name, which resolves to the same column as login.COD_LOGIN. A
	 * null username is bound as NULL and so yields an empty list.
	 */
	@Override
	public List findByUsername(String username) throws Exception {
		if (_logger.isDebugEnabled()) _logger.debug("findByUsername() - Inicio");

		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;
		
		ArrayList result = new ArrayList();
		
		ResultSet rset = null;
		
		try {
			String query = "SELECT "
			    + "login.COD_LOGIN, "
			    + "login.COD_CONEXAO, "
			    + "login.COD_SENHA, "
			    + "login.DTH_LOGIN, "
			    + "login.COD_IP, "
			    + "login.COD_DOMINIO, "
			    + "login.COD_SISTEMA "
			    + "FROM T_SEC_LOGIN login "
                + "WHERE COD_LOGIN = ? "
                + "FOR READ ONLY";
			
			if (_logger.isDebugEnabled()) _logger.debug("query = "+query);

			
			stmt = conn.prepareStatement(query);
			
			if (username != null) {
                stmt.setString(1, username);
                if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '"+username+"'");
            } else {
                stmt.setNull(1, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
            }
			
			long initTime = System.currentTimeMillis();
			
			rset = stmt.executeQuery();
			
			long endTime = System.currentTimeMillis();
			
			if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em "+(endTime - initTime)+" ms");
			
			TOLogin tOLogin = null;
			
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

		if (_logger.isDebugEnabled()) _logger.debug(result.size()+" registros retornados.");
		if (_logger.isDebugEnabled()) _logger.debug("findByUsername() - Fim");
		
		return result;
	}

	/**
	 * Returns the rows whose username starts with the given text, sorted by username. The prefix
	 * is not escaped, so a % or _ inside it also acts as a LIKE wildcard.
	 */
	@Override
	public List findByPrefix(String usernamePrefix) throws Exception {
		if (_logger.isDebugEnabled()) _logger.debug("findByPrefix() - Inicio");

		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;
		
		ArrayList result = new ArrayList();
		
		ResultSet rset = null;
		
		try {
			String query = "SELECT "
			    + "login.COD_LOGIN, "
			    + "login.COD_CONEXAO, "
			    + "login.COD_SENHA, "
			    + "login.DTH_LOGIN, "
			    + "login.COD_IP, "
			    + "login.COD_DOMINIO, "
			    + "login.COD_SISTEMA "
			    + "FROM T_SEC_LOGIN login "
                + "WHERE COD_LOGIN like ? "
                + "order by COD_LOGIN "
                + "FOR READ ONLY";
			
			if (_logger.isDebugEnabled()) _logger.debug("query = "+query);
			
			stmt = conn.prepareStatement(query);
			
			// The wildcard is appended in Java: prefix "ana" becomes "ana%", which matches "ana"
			// and "anabel" but not "joana". An empty prefix becomes "%" and matches every row with
			// a non-null username; a null prefix is concatenated as the text "null%".
			stmt.setString(1, usernamePrefix + "%");
			if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '"+usernamePrefix+"%'");
			
			long initTime = System.currentTimeMillis();
			
			rset = stmt.executeQuery();
			
			long endTime = System.currentTimeMillis();
			
			if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em "+(endTime - initTime)+" ms");
			
			TOLogin tOLogin = null;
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

		if (_logger.isDebugEnabled()) _logger.debug(result.size()+" registros retornados.");
		if (_logger.isDebugEnabled()) _logger.debug("findByPrefix() - Fim");
		
		return result;
	}

    /**
     * Works like findByPrefix but also prefix-matches the domain column, and orders by username,
     * then domain. Both arguments get a trailing %, so an empty domain matches any non-null
     * domain, while rows whose domain is NULL never match.
     */
    @Override
    public List findByPrefixAndDomain(String usernamePrefix, String domain) throws Exception {
        if (_logger.isDebugEnabled()) _logger.debug("findByPrefixAndDomain() - Inicio");

        Connection conn = getConnectionPool().getConnection();

        PreparedStatement stmt = null;
        
        ArrayList result = new ArrayList();
        
        ResultSet rset = null;
        
        try {
            String query = "SELECT "
                + "login.COD_LOGIN, "
                + "login.COD_CONEXAO, "
                + "login.COD_SENHA, "
                + "login.DTH_LOGIN, "
                + "login.COD_IP, "
                + "login.COD_DOMINIO, "
                + "login.COD_SISTEMA "
                + "FROM T_SEC_LOGIN login "
                + "WHERE COD_LOGIN like ? AND COD_DOMINIO like ? "
                + "order by COD_LOGIN, COD_DOMINIO "
                + "FOR READ ONLY";
            
            if (_logger.isDebugEnabled()) _logger.debug("query = "+query);
            
            stmt = conn.prepareStatement(query);
            
            stmt.setString(1, usernamePrefix + "%");
            if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '"+usernamePrefix+"%'");
            // Example: usernamePrefix "ana" and domain "CORP" bind "ana%" and "CORP%", so a row
            // with username "anabel" and domain "CORP-RJ" is returned. A null domain would be
            // bound as the text "null%".
            stmt.setString(2, domain + "%");
            if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '"+domain+"%'");
            
            long initTime = System.currentTimeMillis();
            
            rset = stmt.executeQuery();
            
            long endTime = System.currentTimeMillis();
            
            if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em "+(endTime - initTime)+" ms");
            
            TOLogin tOLogin = null;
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

        if (_logger.isDebugEnabled()) _logger.debug(result.size()+" registros retornados.");
        if (_logger.isDebugEnabled()) _logger.debug("findByPrefixAndDomain() - Fim");
        
        return result;
    }
    
	/**
	 * Deletes the row identified by the object's username and connection id; the other fields are
	 * ignored. The row count from executeUpdate is discarded, so deleting a row that does not
	 * exist completes without error.
	 */
	@Override
	public void delete(TOLogin transferObject) throws Exception {
		if (_logger.isDebugEnabled()) _logger.debug("delete() - Inicio");

		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;
	
		try {
			String statement = "DELETE FROM T_SEC_LOGIN login WHERE login.COD_LOGIN = ? AND login.COD_CONEXAO = ?";
			
			if (_logger.isDebugEnabled()) _logger.debug("delete statement = "+statement);
			
			stmt = conn.prepareStatement(statement);
		
			// A null key part is bound as NULL and, since SQL's = is never true against NULL, the
			// statement then deletes nothing.
			if (!transferObject.isUsernameNull()) {
				stmt.setString(1, transferObject.getUsername());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '"+transferObject.getUsername()+"'");
			} else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
			}
			
			if (!transferObject.isConnectionIdNull()) {
				stmt.setString(2, transferObject.getConnectionId());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '"+transferObject.getConnectionId()+"'");
			} else {
				stmt.setNull(2, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
			}
			
			long initTime = System.currentTimeMillis();
			
			stmt.executeUpdate();
			
			long endTime = System.currentTimeMillis();
			
			if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em "+(endTime - initTime)+" ms");
		} finally {
			if (stmt != null) {
			    stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) _logger.debug("delete() - Fim");
	}

	/**
	 * Removes every row for the username regardless of connection id, whereas delete(TOLogin)
	 * removes only one. A null username is bound as NULL and matches nothing.
	 */
	@Override
	public void deleteByUsername(String username) throws Exception {
		if (_logger.isDebugEnabled()) _logger.debug("deleteByUsername() - Inicio");

		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;
	
		try {
			String statement = "DELETE FROM T_SEC_LOGIN login WHERE COD_LOGIN = ?";
			
			if (_logger.isDebugEnabled()) _logger.debug("delete statement = "+statement);
			
			stmt = conn.prepareStatement(statement);
		
			if (username != null) {
				stmt.setString(1, username);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '"+username+"'");
			} else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
			}
			
			long initTime = System.currentTimeMillis();
			
			stmt.executeUpdate();
			
			long endTime = System.currentTimeMillis();
			
			if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em "+(endTime - initTime)+" ms");
		} finally {
			if (stmt != null) {
			    stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) _logger.debug("deleteByUsername() - Fim");
	}

	/**
	 * Deletes one row per list element using the same key rule as delete(TOLogin). Each element
	 * must be a TOLogin or the cast throws, after the earlier elements have already been deleted;
	 * no commit or rollback is issued here. An empty list prepares the statement and deletes
	 * nothing.
	 */
	@Override
	public void delete(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) _logger.debug("delete() - Inicio");

		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;
	
		String statement = "DELETE FROM T_SEC_LOGIN login WHERE login.COD_LOGIN = ? AND login.COD_CONEXAO = ?";
			
		if (_logger.isDebugEnabled()) _logger.debug("delete statement = "+statement);
		
		try {
			// The statement is prepared once and its two parameters are rebound on every pass, so
			// each executeUpdate sees only the current element's key. These are separate
			// executions, not a JDBC batch.
			stmt = conn.prepareStatement(statement);
		
			TOLogin transferObject = null;
			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				transferObject = (TOLogin)transferObjectIterator.next();
				
				if (!transferObject.isUsernameNull()) {
					stmt.setString(1, transferObject.getUsername());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '"+transferObject.getUsername()+"'");
				} else {
					stmt.setNull(1, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
				}
				
				if (!transferObject.isConnectionIdNull()) {
					stmt.setString(2, transferObject.getConnectionId());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '"+transferObject.getConnectionId()+"'");
				} else {
					stmt.setNull(2, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
				}
				
				long initTime = System.currentTimeMillis();
				
				stmt.executeUpdate();
				
				long endTime = System.currentTimeMillis();
				
				if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em "+(endTime - initTime)+" ms");
			}
			
			// The count logged is the list size, not the number of rows the executions actually
			// removed.
			if (_logger.isDebugEnabled()) _logger.debug(transferObjectList.size()+" registros apagados.");
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) _logger.debug("delete() - Fim");
	}

	/**
	 * Overwrites all five non-key columns of the row matched by username and connection id with
	 * the object's values. A field that is null on the object is written as NULL, so a caller
	 * changing one column must pass an object with all the others filled in, for example one
	 * obtained from findByKey.
	 */
	@Override
	public void update(TOLogin transferObject) throws Exception {
		if (_logger.isDebugEnabled()) _logger.debug("update() - Inicio");

		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;
	
		try {
			String statement = "UPDATE T_SEC_LOGIN login SET COD_SENHA = ?, DTH_LOGIN = ?, COD_IP = ?, COD_DOMINIO = ?, COD_SISTEMA = ? WHERE login.COD_LOGIN = ? AND login.COD_CONEXAO = ?";
			
            if (_logger.isDebugEnabled()) _logger.debug("update statement = "+statement);

			stmt = conn.prepareStatement(statement);
		
			// The password value goes into the statement but is logged as asterisks, here and in
			// the create methods, so debug logs do not hold it.
			if (!transferObject.isPasswordNull()) {
				stmt.setString(1, transferObject.getPassword());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '*****'");
			} else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
			}
			
			// The date is copied into a java.sql.Timestamp with the same millisecond value, as
			// setTimestamp requires; a null date is bound with the TIMESTAMP type rather than
			// VARCHAR.
			if (!transferObject.isLoginDateNull()) {
				stmt.setTimestamp(2, new Timestamp(transferObject.getLoginDate().getTime()));
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '"+transferObject.getLoginDate()+"'");
			} else {
				stmt.setNull(2, java.sql.Types.TIMESTAMP);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
			}
			
			if (!transferObject.isIpAddressNull()) {
				stmt.setString(3, transferObject.getIpAddress());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = '"+transferObject.getIpAddress()+"'");
			} else {
				stmt.setNull(3, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = 'NULL'");
			}
			
			if (!transferObject.isDomainIdNull()) {
				stmt.setString(4, transferObject.getDomainId());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 4 = '"+transferObject.getDomainId()+"'");
			} else {
				stmt.setNull(4, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 4 = 'NULL'");
			}
			
			if (!transferObject.isSystemIdNull()) {
				stmt.setString(5, transferObject.getSystemId());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 5 = '"+transferObject.getSystemId()+"'");
			} else {
				stmt.setNull(5, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 5 = 'NULL'");
			}
			
			// Parameters 6 and 7 feed the WHERE key and come after the five SET placeholders, so
			// adding a SET column shifts these indexes.
			if (!transferObject.isUsernameNull()) {
				stmt.setString(6, transferObject.getUsername());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 6 = '"+transferObject.getUsername()+"'");
			} else {
				stmt.setNull(6, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 6 = 'NULL'");
			}
			
			if (!transferObject.isConnectionIdNull()) {
				stmt.setString(7, transferObject.getConnectionId());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 7 = '"+transferObject.getConnectionId()+"'");
			} else {
				stmt.setNull(7, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 7 = 'NULL'");
			}
			
			long initTime = System.currentTimeMillis();
			
			stmt.executeUpdate();
			
			long endTime = System.currentTimeMillis();
			 if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em "+(endTime - initTime)+" ms");
		} finally {
			if (stmt != null) {
			    stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) _logger.debug("update() - Fim");
	}

	/**
	 * Applies the single-object update rule to each element in turn with one reused statement. As
	 * with delete(List), elements must be TOLogin, rows updated before a failure are not undone
	 * here, and the final log reports the list size rather than the rows changed.
	 */
	@Override
	public void update(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) _logger.debug("update() - Inicio");

		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;
	
		String statement = "UPDATE T_SEC_LOGIN login SET COD_SENHA = ?, DTH_LOGIN = ?, COD_IP = ?, COD_DOMINIO = ?, COD_SISTEMA = ? WHERE login.COD_LOGIN = ? AND login.COD_CONEXAO = ?";
		
		try {
			if (_logger.isDebugEnabled()) _logger.debug("update statement = "+statement);
			
			stmt = conn.prepareStatement(statement);
		
			TOLogin transferObject = null;
			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				transferObject = (TOLogin)transferObjectIterator.next();
				
				if (!transferObject.isPasswordNull()) {
					stmt.setString(1, transferObject.getPassword());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '*****'");
				} else {
					stmt.setNull(1, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
				}
				
				if (!transferObject.isLoginDateNull()) {
					stmt.setTimestamp(2, new Timestamp(transferObject.getLoginDate().getTime()));
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '"+transferObject.getLoginDate()+"'");
				} else {
					stmt.setNull(2, java.sql.Types.TIMESTAMP);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
				}
				
				if (!transferObject.isIpAddressNull()) {
					stmt.setString(3, transferObject.getIpAddress());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = '"+transferObject.getIpAddress()+"'");
				} else {
					stmt.setNull(3, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = 'NULL'");
				}
				
				if (!transferObject.isDomainIdNull()) {
					stmt.setString(4, transferObject.getDomainId());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 4 = '"+transferObject.getDomainId()+"'");
				} else {
					stmt.setNull(4, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 4 = 'NULL'");
				}
				
				if (!transferObject.isSystemIdNull()) {
					stmt.setString(5, transferObject.getSystemId());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 5 = '"+transferObject.getSystemId()+"'");
				} else {
					stmt.setNull(5, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 5 = 'NULL'");
				}
				
				if (!transferObject.isUsernameNull()) {
					stmt.setString(6, transferObject.getUsername());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 6 = '"+transferObject.getUsername()+"'");
				} else {
					stmt.setNull(6, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 6 = 'NULL'");
				}
				
				if (!transferObject.isConnectionIdNull()) {
					stmt.setString(7, transferObject.getConnectionId());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 7 = '"+transferObject.getConnectionId()+"'");
				} else {
					stmt.setNull(7, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 7 = 'NULL'");
				}
				
				long initTime = System.currentTimeMillis();
				
				stmt.executeUpdate();
				
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em "+(endTime - initTime)+" ms");
			}
			
			if (_logger.isDebugEnabled()) _logger.debug(transferObjectList.size()+" registros atualizados.");
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) _logger.debug("update() - Fim");
	}

	/**
	 * Inserts one row with all seven columns taken from the object, after assigning a connection
	 * id when the object has none. Any other field left null on the object is inserted as NULL.
	 */
	@Override
	public void create(TOLogin transferObject) throws Exception {
		if (_logger.isDebugEnabled()) _logger.debug("create() - Inicio");

		PreparedStatement stmt = null;
		
		// A missing connection id is drawn from sq_connection_id and written back into the
		// caller's object, so after the call the caller holds the key of the inserted row. For
		// example, a sequence value of 42 becomes the id "42".
		if (transferObject.isConnectionIdNull()) {
			transferObject.setConnectionId(String.valueOf(generateKey("sq_connection_id")));
		}
		
		// The connection is borrowed only after generateKey has returned, and generateKey borrows
		// and frees its own, so this method never holds two pool connections at once.
		Connection conn = getConnectionPool().getConnection();

		try {
			String statement = "INSERT INTO T_SEC_LOGIN(COD_LOGIN, COD_CONEXAO, COD_SENHA, DTH_LOGIN, COD_IP, COD_DOMINIO, COD_SISTEMA)"+" VALUES ("+"?, ?, ?, ?, ?, ?, ?"+" )";
			if (_logger.isDebugEnabled()) _logger.debug("statement = "+statement);
			stmt = conn.prepareStatement(statement);
		
			if (!transferObject.isUsernameNull()) {
				stmt.setString(1, transferObject.getUsername());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '"+transferObject.getUsername()+"'");
			} else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
			}
			
			if (!transferObject.isConnectionIdNull()) {
				stmt.setString(2, transferObject.getConnectionId());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '"+transferObject.getConnectionId()+"'");
			} else {
				stmt.setNull(2, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
			}
			
			if (!transferObject.isPasswordNull()) {
				stmt.setString(3, transferObject.getPassword());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = '*****'");
			} else {
				stmt.setNull(3, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = 'NULL'");
			}
			
			if (!transferObject.isLoginDateNull()) {
				stmt.setTimestamp(4, new Timestamp(transferObject.getLoginDate().getTime()));
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 4 = '"+transferObject.getLoginDate()+"'");
			} else {
				stmt.setNull(4, java.sql.Types.TIMESTAMP);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 4 = 'NULL'");
			}
			
			if (!transferObject.isIpAddressNull()) {
				stmt.setString(5, transferObject.getIpAddress());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 5 = '"+transferObject.getIpAddress()+"'");
			} else {
				stmt.setNull(5, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 5 = 'NULL'");
			}
			
			if (!transferObject.isDomainIdNull()) {
				stmt.setString(6, transferObject.getDomainId());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 6 = '"+transferObject.getDomainId()+"'");
			} else {
				stmt.setNull(6, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 6 = 'NULL'");
			}
			
			if (!transferObject.isSystemIdNull()) {
				stmt.setString(7, transferObject.getSystemId());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 7 = '"+transferObject.getSystemId()+"'");
			} else {
				stmt.setNull(7, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 7 = 'NULL'");
			}
			
			long initTime = System.currentTimeMillis();
			
			stmt.executeUpdate();
			
			long endTime = System.currentTimeMillis();
			
			if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em "+(endTime - initTime)+" ms");
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) _logger.debug("create() - Final");
	}

	/**
	 * Inserts every element with one reused statement, giving each element without a connection id
	 * its own new sequence value, written back into that element. Unlike the single-object
	 * version, generateKey runs here while conn is already held, so each such element briefly
	 * needs a second connection from the same pool.
	 */
	@Override
	public void create(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) _logger.debug("create() - Inicio");

		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;
	
		String statement = "INSERT INTO T_SEC_LOGIN(COD_LOGIN, COD_CONEXAO, COD_SENHA, DTH_LOGIN, COD_IP, COD_DOMINIO, COD_SISTEMA)"+" VALUES ("+"?, ?, ?, ?, ?, ?, ?"+" )";
		
		try {
			if (_logger.isDebugEnabled()) _logger.debug("statement = "+statement);
			
			stmt = conn.prepareStatement(statement);
		
			TOLogin transferObject = null;
			Iterator transferObjectIterator = transferObjectList.iterator();
			
			while (transferObjectIterator.hasNext()) {
				transferObject = (TOLogin)transferObjectIterator.next();
				
				// Example: two elements with no connection id and sequence values 7 and 8 are
				// inserted with ids "7" and "8", and the caller's objects keep those ids
				// afterwards, even if a later insert fails.
				if (transferObject.isConnectionIdNull()) {
					transferObject.setConnectionId(String.valueOf(generateKey("sq_connection_id")));
				}
							
				if (!transferObject.isUsernameNull()) {
					stmt.setString(1, transferObject.getUsername());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '"+transferObject.getUsername()+"'");
				} else {
					stmt.setNull(1, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
				}
				
				if (!transferObject.isConnectionIdNull()) {
					stmt.setString(2, transferObject.getConnectionId());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '"+transferObject.getConnectionId()+"'");
				} else {
					stmt.setNull(2, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
				}
				
				if (!transferObject.isPasswordNull()) {
					stmt.setString(3, transferObject.getPassword());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = '*****'");
				} else {
					stmt.setNull(3, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = 'NULL'");
				}
				
				if (!transferObject.isLoginDateNull()) {
					stmt.setTimestamp(4, new Timestamp(transferObject.getLoginDate().getTime()));
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 4 = '"+transferObject.getLoginDate()+"'");
				} else {
					stmt.setNull(4, java.sql.Types.TIMESTAMP);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 4 = 'NULL'");
				}
				
				if (!transferObject.isIpAddressNull()) {
					stmt.setString(5, transferObject.getIpAddress());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 5 = '"+transferObject.getIpAddress()+"'");
				} else {
					stmt.setNull(5, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 5 = 'NULL'");
				}
				
				if (!transferObject.isDomainIdNull()) {
					stmt.setString(6, transferObject.getDomainId());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 6 = '"+transferObject.getDomainId()+"'");
				} else {
					stmt.setNull(6, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 6 = 'NULL'");
				}
				
				if (!transferObject.isSystemIdNull()) {
					stmt.setString(7, transferObject.getSystemId());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 7 = '"+transferObject.getSystemId()+"'");
				} else {
					stmt.setNull(7, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 7 = 'NULL'");
				}
				
				long initTime = System.currentTimeMillis();
				
				stmt.executeUpdate();
				
				long endTime = System.currentTimeMillis();
				
				if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em "+(endTime - initTime)+" ms");
			}
			
			if (_logger.isDebugEnabled()) _logger.debug(transferObjectList.size()+" registros criados.");
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) _logger.debug("create() - Final");
	}

	/**
	 * Chooses the pool by the data source id inherited from TOLoginDAO: a non-null id selects that
	 * named pool, otherwise the no-argument getInstance is used. It is called again in each
	 * finally block, so the connection is freed to the pool picked at that moment.
	 */
	protected ConnectionPool getConnectionPool() {
		if (getDataSourceId() != null) {
			return ConnectionPool.getInstance(getDataSourceId());
		} else {
			ConnectionPool pool = ConnectionPool.getInstance();
			return pool;		
		}
	}

    /**
     * Fetches the next value of the named DB2 sequence with a one-row query on SYSIBM.SYSDUMMY1
     * and returns it as an int, or -1 if the query yields no row. The sequence name is
     * concatenated into the SQL text because an identifier cannot be bound as a ? parameter, so it
     * must be a plain sequence name; the create methods pass the fixed name sq_connection_id.
     */
    protected int generateKey(String sequenceName) throws SQLException {
        Connection conn = getConnectionPool().getConnection();

        PreparedStatement stmt = null;
        
        ResultSet rset = null;
        
        int result = -1;
        
        try {
            stmt = conn.prepareStatement("SELECT nextval FOR " + sequenceName + " FROM SYSIBM.SYSDUMMY1"); 
            
            rset = stmt.executeQuery();
            // SYSDUMMY1 holds a single row, so one read gives the whole result; the value is
            // narrowed to a Java int by getInt.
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
