/*
 * Implements the user-profile DAO against the table T_SEC_USUARIO_PERFIL, whose rows pair a login
 * with a profile id. Every operation follows one pattern: borrow a connection from the pool chosen
 * by the datasource id, prepare one statement, and bind the two values, using a typed SQL NULL for
 * missing ones. It then executes the statement, times it for debug logging, and closes the
 * statement and returns the connection in a finally block. The list variants reuse one prepared
 * statement on one connection and execute it once per element. Reads map each row into a new
 * TOUserProfile.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOUserProfile;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TOUserProfileDAOCacheImpl  extends TOUserProfileDAO {
	
	private static final String CLASS_NAME = "TOUserProfileDAOCacheImpl"; 
	
	private static Logger _logger = Logger.getLogger(TOUserProfileDAOCacheImpl.class.getName());
	
	/**
	 * This no-argument constructor is what TOUserProfileDAO.getInstance calls through reflection.
	 * The datasource id is set only afterwards, so construction must not depend on it.
	 */
	public TOUserProfileDAOCacheImpl() {} 
	
	public List findAll() throws Exception { 
		
		if (_logger.isDebugEnabled()) _logger.debug("findAll() - Inicio"); 
		// The connection is taken before the try block, so if the pool itself fails there is
		// nothing to release. Once a connection is obtained, the finally block gives it back.
		Connection conn = getConnectionPool().getConnection(); 
		PreparedStatement stmt = null; 
		List result = new ArrayList(); 
		ResultSet rset = null; 
		try {
			String query = "SELECT usuarioPerfil.COD_LOGIN, usuarioPerfil.IDE_PERFIL "
			+ "FROM T_SEC_USUARIO_PERFIL usuarioPerfil";
			if (_logger.isDebugEnabled()) _logger.debug("query = " + query);
			stmt = conn.prepareStatement(query);
            // The timing brackets only executeQuery, so the logged milliseconds exclude statement
            // preparation and row fetching.
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em "	+ (endTime - initTime) + " ms");
			TOUserProfile tOUserProfile = null;
			// An empty table yields an empty list, never null.
			while(rset.next()) {
				tOUserProfile = new TOUserProfile();
				String value = null;
				tOUserProfile.setLogin(rset.getString(1));
				// getInt returns 0 for SQL NULL, so the column is checked first. A null profile
				// leaves the id unset on the transfer object instead of setting it to 0.
				if (null != rset.getObject(2)) {
					tOUserProfile.setIdProfile(rset.getInt(2));
				}
	            result.add(tOUserProfile);
			}
			
        } finally {
        	 // Closed in reverse order of creation before the connection goes back to the pool.
        	 if (rset != null) rset.close();
        	 if (stmt != null) stmt.close();
        	 getConnectionPool().freeConnection(conn); 
        } 
		if (_logger.isDebugEnabled()) _logger.debug(result.size() + " registros retornados.");
		if (_logger.isDebugEnabled()) _logger.debug("findAll() - Fim"); 
        return result; 
	} 
	

	/**
	 * Returns null when no row matches the login and profile pair. Only the first matching row is
	 * read.
	 */
	public TOUserProfile findByKey(String login, int idProfile) throws Exception { 
		
		if (_logger.isDebugEnabled()) _logger.debug("findByKey() - In?cio"); 
		
	
		Connection conn = getConnectionPool().getConnection(); 
		PreparedStatement stmt = null; 
		TOUserProfile tOUserProfile = null; 
		ResultSet rset = null; 
		try {
			StringBuffer query = new StringBuffer();
			query.append("SELECT usuarioPerfil.COD_LOGIN, usuarioPerfil.IDE_PERFIL FROM ");
			query.append("T_SEC_USUARIO_PERFIL usuarioPerfil ");
			query.append("WHERE ");
		
			// Both conditions use bound parameters, so the values never become part of the SQL
			// text.
			query.append("usuarioPerfil.COD_LOGIN = ? AND usuarioPerfil.IDE_PERFIL = ?");
		
			if (_logger.isDebugEnabled()) _logger.debug("query = " + query.toString());
			stmt = conn.prepareStatement(query.toString());
			
				int parameterId = 1;
				// A null login is bound as a VARCHAR NULL. In SQL, equality with NULL is never
				// true, so findByKey(null, 3) finds no row and returns null.
				if (null != login) {
					stmt.setString(parameterId, login);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro " + parameterId + " = '" + login + "'");
				} else {
					stmt.setNull(parameterId, Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro " + parameterId + " = 'NULL'");
				}
				parameterId++;
				// idProfile is a primitive int, so it cannot be null and is always bound directly.
				stmt.setInt(parameterId, idProfile);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro " + parameterId + " = '" + idProfile + "'");
			
			long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			if (rset.next()) {
				tOUserProfile = new TOUserProfile();
				String value = null;
				tOUserProfile.setLogin(rset.getString(1));
				if (null != rset.getObject(2)) {
					tOUserProfile.setIdProfile(rset.getInt(2));
				}
			
			}
			
        } finally {
        	 if (rset != null) rset.close();
        	 if (stmt != null) stmt.close();
        	 getConnectionPool().freeConnection(conn); 
        } 
		if (_logger.isDebugEnabled()) _logger.debug("findByKey() - Fim");
        return tOUserProfile; 
	} 
	
	/**
	 * Deletes the row matching both the login and the profile id of the transfer object. The
	 * isLoginNull and isIdProfileNull checks decide between binding the real value and binding a
	 * typed SQL NULL.
	 */
	public void delete(TOUserProfile transferObject) throws Exception { 
		if (_logger.isDebugEnabled()) _logger.debug("delete() - Inicio");
		Connection conn = getConnectionPool().getConnection(); 
		PreparedStatement stmt = null; 
		
		try { 
			String statement = "DELETE FROM T_SEC_USUARIO_PERFIL usuarioPerfil WHERE usuarioPerfil.COD_LOGIN = ? AND usuarioPerfil.IDE_PERFIL = ?";
			if (_logger.isDebugEnabled()) _logger.debug("delete statement = " + statement);
			stmt = conn.prepareStatement(statement);				
				if (!transferObject.isLoginNull()) {
					stmt.setString(1, transferObject.getLogin());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
				} else {
					stmt.setNull(1, Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
				}
				// getIdProfile returns an Integer, which is unwrapped only after the null check.
				if (!transferObject.isIdProfileNull()) {
					stmt.setInt(2, transferObject.getIdProfile().intValue());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getIdProfile().intValue() + "'");
				} else {
					stmt.setNull(2, Types.INTEGER);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
				}
					
			long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
        } finally {
        	 if (stmt != null) stmt.close();
        	 getConnectionPool().freeConnection(conn); 
        } 
		if (_logger.isDebugEnabled()) _logger.debug("delete() - Fim");
	} 
	
	/**
	 * Removes every row with this profile id, whatever its login. A null id binds SQL NULL, which
	 * matches no rows.
	 */
	public void deleteByProfile(Integer profileId) throws Exception { 	
		if (_logger.isDebugEnabled()) _logger.debug("deleteByProfile() - Inicio");
		Connection conn = getConnectionPool().getConnection(); 
		PreparedStatement stmt = null; 
		
		try { 
			String statement = "DELETE FROM T_SEC_USUARIO_PERFIL usuarioPerfil WHERE IDE_PERFIL = ?";
			if (_logger.isDebugEnabled()) _logger.debug("delete statement = " + statement);
			stmt = conn.prepareStatement(statement);
							
				if (null != profileId) {
					stmt.setInt(1, profileId.intValue());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + profileId.intValue() + "'");
				} else {
					stmt.setNull(1, Types.INTEGER);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
				}							
			
			long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
        } finally {
        	 if (stmt != null) stmt.close();
        	 getConnectionPool().freeConnection(conn); 
        } 
		if (_logger.isDebugEnabled()) _logger.debug("deleteByProfile() - Fim");
	} 
	
	/**
	 * Works like deleteByProfile, but removes every row for the given login across all profiles. A
	 * null login matches nothing.
	 */
	public void deleteByUser(String login) throws Exception { 	
		if (_logger.isDebugEnabled()) _logger.debug("deleteByUser() - Inicio");
		Connection conn = getConnectionPool().getConnection(); 
		PreparedStatement stmt = null; 
		
		try { 
			String statement = "DELETE FROM T_SEC_USUARIO_PERFIL usuarioPerfil WHERE COD_LOGIN = ?";
			if (_logger.isDebugEnabled()) _logger.debug("delete statement = " + statement);
			stmt = conn.prepareStatement(statement);			
				
				if (null != login) {
					stmt.setString(1, login);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + login + "'");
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
        	 getConnectionPool().freeConnection(conn); 
        } 
		if (_logger.isDebugEnabled()) _logger.debug("deleteByUser() - Fim");
	} 
	
	/**
	 * Binds and executes each element in turn on the same statement. Both parameters are
	 * overwritten on every pass, so no value carries over between elements. With an empty list,
	 * the statement is prepared and closed without ever executing. This method issues no rollback,
	 * so an exception partway leaves the earlier passes already sent.
	 */
	public void delete(List transferObjectList) throws Exception { 		
		if (_logger.isDebugEnabled()) _logger.debug("delete() - Inicio");
		Connection conn = getConnectionPool().getConnection(); 
		PreparedStatement stmt = null;
		String statement = "DELETE FROM T_SEC_USUARIO_PERFIL usuarioPerfil WHERE usuarioPerfil.COD_LOGIN = ? AND usuarioPerfil.IDE_PERFIL = ?";
		if (_logger.isDebugEnabled()) _logger.debug("delete statement = " + statement);
		try {
			stmt = conn.prepareStatement(statement); 
			// A null list throws a NullPointerException here, after the statement is prepared; the
			// finally block still returns the connection.
			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				TOUserProfile transferObject = (TOUserProfile)transferObjectIterator.next();
				if (!transferObject.isLoginNull()) {
					stmt.setString(1, transferObject.getLogin());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
				} else {
					stmt.setNull(1, Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
				}
				if (!transferObject.isIdProfileNull()) {
					stmt.setInt(2, transferObject.getIdProfile().intValue());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getIdProfile().intValue() + "'");
				} else {
					stmt.setNull(2, Types.INTEGER);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
				}
					
				long initTime = System.currentTimeMillis();
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
			// The logged count is the list size, not the row counts reported by executeUpdate,
			// which are not read.
			if (_logger.isDebugEnabled()) _logger.debug(transferObjectList.size() + " registros apagados.");
		} finally {
			if (stmt != null) stmt.close();
			getConnectionPool().freeConnection(conn); 
		} 
		if (_logger.isDebugEnabled()) _logger.debug("delete() - Fim");
	} 
	
	/**
	 * SET assigns COD_LOGIN its own value, and both columns appear only as the WHERE key. A
	 * matching row therefore keeps its stored values, and the number of affected rows is not
	 * checked.
	 */
	public void update(TOUserProfile transferObject) throws Exception {
		if (_logger.isDebugEnabled()) _logger.debug("update() - Inicio");
		Connection conn = getConnectionPool().getConnection(); 
		PreparedStatement stmt = null; 
		
		try {			
			String statement = "UPDATE T_SEC_USUARIO_PERFIL SET COD_LOGIN = COD_LOGIN WHERE COD_LOGIN = ? AND IDE_PERFIL = ?";
			if (_logger.isDebugEnabled()) _logger.debug("update statement = " + statement);
			stmt = conn.prepareStatement(statement);			
				if (!transferObject.isLoginNull()) {
					stmt.setString(1, transferObject.getLogin());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
				} else {
					stmt.setNull(1, Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
				}
				if (!transferObject.isIdProfileNull()) {
					stmt.setInt(2, transferObject.getIdProfile().intValue());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getIdProfile().intValue() + "'");
				} else {
					stmt.setNull(2, Types.INTEGER);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
				}
					
			long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
        } finally {
        	 if (stmt != null) stmt.close();
        	 getConnectionPool().freeConnection(conn); 
        } 
		if (_logger.isDebugEnabled()) _logger.debug("update() - Fim");
	} 
	
	
	/**
	 * Uses the same per-element loop as delete(List), over the same self-assigning UPDATE, with
	 * one execution per list entry.
	 */
	public void update(List transferObjectList) throws Exception { 		
		if (_logger.isDebugEnabled()) _logger.debug("update() - Inicio");
		Connection conn = getConnectionPool().getConnection(); 
		PreparedStatement stmt = null; 
		String statement = "UPDATE T_SEC_USUARIO_PERFIL usuarioPerfil SET COD_LOGIN = COD_LOGIN WHERE usuarioPerfil.COD_LOGIN = ? AND usuarioPerfil.IDE_PERFIL = ?";
		try {				
			if (_logger.isDebugEnabled()) _logger.debug("update statement = " + statement);
			stmt = conn.prepareStatement(statement); 
			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				TOUserProfile transferObject = (TOUserProfile)transferObjectIterator.next();
				if (!transferObject.isLoginNull()) {
					stmt.setString(1, transferObject.getLogin());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
				} else {
					stmt.setNull(1, Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
				}
				if (!transferObject.isIdProfileNull()) {
					stmt.setInt(2, transferObject.getIdProfile().intValue());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getIdProfile().intValue() + "'");
				} else {
					stmt.setNull(2, Types.INTEGER);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
				}
					
				long initTime = System.currentTimeMillis();
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
			if (_logger.isDebugEnabled()) _logger.debug(transferObjectList.size() + " registros atualizados.");
		} finally {
			if (stmt != null) stmt.close();
			getConnectionPool().freeConnection(conn); 
		} 
		if (_logger.isDebugEnabled()) _logger.debug("update() - Fim");
	} 	
	
	/**
	 * Inserts one row from the transfer object. Missing fields are sent as SQL NULL, so whether
	 * the insert succeeds depends on the table's constraints.
	 */
	public void create(TOUserProfile transferObject) throws Exception { 		
		if (_logger.isDebugEnabled()) _logger.debug("create() - Inicio");
		Connection conn = getConnectionPool().getConnection(); 
		PreparedStatement stmt = null; 
		
		try {		
			String statement = "INSERT INTO T_SEC_USUARIO_PERFIL(COD_LOGIN, IDE_PERFIL) VALUES (?, ? )";
			if (_logger.isDebugEnabled()) _logger.debug("statement = " + statement);							
			stmt = conn.prepareStatement(statement);
			
			if (!transferObject.isLoginNull()) {
				stmt.setString(1, transferObject.getLogin());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
			} else {
				stmt.setNull(1, Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
			}
			if (!transferObject.isIdProfileNull()) {
				stmt.setInt(2, transferObject.getIdProfile().intValue());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getIdProfile().intValue() + "'");
			} else {
				stmt.setNull(2, Types.INTEGER);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
			}
				
			long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
        } finally {
        	 if (stmt != null) stmt.close();
        	 getConnectionPool().freeConnection(conn); 
        } 
		if (_logger.isDebugEnabled()) _logger.debug("create() - Final");
	} 
	

	/**
	 * Runs one INSERT per list element on one prepared statement. If an element fails, the rows
	 * already sent stay sent and the remaining elements are skipped.
	 */
	public void create(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) _logger.debug("create() - Inicio");
		Connection conn = getConnectionPool().getConnection(); 
		PreparedStatement stmt = null; 
		String statement = "INSERT INTO T_SEC_USUARIO_PERFIL(COD_LOGIN, IDE_PERFIL) VALUES (?, ? )";
		try {			
			if (_logger.isDebugEnabled()) _logger.debug("statement = " + statement);				
			stmt = conn.prepareStatement(statement);
			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				TOUserProfile transferObject = (TOUserProfile)transferObjectIterator.next();
				if (!transferObject.isLoginNull()) {
					stmt.setString(1, transferObject.getLogin());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
				} else {
					stmt.setNull(1, Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
				}
				if (!transferObject.isIdProfileNull()) {
					stmt.setInt(2, transferObject.getIdProfile().intValue());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getIdProfile().intValue() + "'");
				} else {
					stmt.setNull(2, Types.INTEGER);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
				}
					
				long initTime = System.currentTimeMillis();
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
			if (_logger.isDebugEnabled()) _logger.debug(transferObjectList.size() + " registros criados.");
		} finally {
			if (stmt != null) stmt.close();
			getConnectionPool().freeConnection(conn); 
		} 
		if (_logger.isDebugEnabled()) _logger.debug("create() - Final");
	} 
	
	
	/**
	 * Each call asks ConnectionPool for the pool again, and the finally blocks call it a second
	 * time to free the connection. The datasource id must therefore stay the same while an
	 * operation runs, or the connection is returned to a different pool. A null id selects the
	 * default pool.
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
	 * Runs a one-row query for the named sequence and returns the first column as an int, or -1
	 * when no row comes back. SQL errors propagate after the connection has been freed.
	 */
	protected int generateKey(String sequenceName) throws SQLException {
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		PreparedStatement updStmt = null;
		ResultSet rset = null;
		int result = -1; 
		try {
			stmt = conn.prepareStatement("SELECT SeqID('" + sequenceName + "')+10 FROM Dual");
			rset = stmt.executeQuery();
			if (rset.next()) { result = rset.getInt(1); }
		} finally {
			 if (rset != null) rset.close();
			 if (stmt != null) stmt.close();
			 if (updStmt != null) updStmt.close();
			 getConnectionPool().freeConnection(conn); 
		} 
		return result;
	}
}
