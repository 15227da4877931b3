/*
 * Reads and writes rows of the T_SEC_USUARIO_PERFIL table, which pairs a login code (COD_LOGIN)
 * with a profile id (IDE_PERFIL), and maps them to and from TOUserProfile objects over plain JDBC.
 * Every public method borrows a connection from getConnectionPool() and prepares one statement. It
 * binds either a value or a typed SQL NULL for each parameter and times the execution for debug
 * logging. A finally block then closes the result set and statement and returns the connection to
 * the pool. The list variants reuse a single prepared statement and execute it once per element,
 * while generateKey reads and increments a counter table under an update lock.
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

/**
 * SQL Server form of the user-profile DAO: the statements use T-SQL syntax such as DELETE ... FROM
 * with an alias and the (updlock) table hint, and the data source id comes from getDataSourceId()
 * of the base class.
 */
public class TOUserProfileDAOSqlServerImpl extends TOUserProfileDAO {
   
	private static final String CLASS_NAME = "TOUserProfileDAOSqlServerImpl";
    /**
     * Shared by all instances; every debug call below is wrapped in isDebugEnabled() so the
     * message strings are only concatenated when debug logging is on.
     */
    private static Logger _logger = Logger.getLogger(TOUserProfileDAOSqlServerImpl.class.getName());

	/**
	 * Loads every row of the table with no filter and no ORDER BY, so the list follows whatever
	 * order the database returns; an empty table gives an empty list, never null.
	 */
	public java.util.List findAll()
		throws java.lang.Exception {
        if (_logger.isDebugEnabled() )               {
            _logger.debug("findAll() - Inicio");
        }
        
        // The connection is taken before the try, so if getConnection throws there is nothing to
        // free; once obtained, the finally block hands it back even when the query fails.
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        List result = new ArrayList();
        ResultSet rset = null;
    
        try    {
            String query = "SELECT usuarioPerfil.COD_LOGIN, usuarioPerfil.IDE_PERFIL FROM T_SEC_USUARIO_PERFIL usuarioPerfil";
            if (_logger.isDebugEnabled() ){
                _logger.debug("query = " + query);
            }
            stmt = conn.prepareStatement(query);
            
            // Only executeQuery is timed; the row mapping below is not included in the logged
            // milliseconds.
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled() ){
                _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
            }            

			TOUserProfile tOUserProfile = null;
        	while (rset.next()) {
				tOUserProfile = new TOUserProfile();
                String text = null;
	
						// getString returns null for a NULL COD_LOGIN, and the setter receives
						// that null as is.
						tOUserProfile.setLogin(rset.getString(1));
            
                // getInt would turn a NULL IDE_PERFIL into 0, so the column is checked with
                // getObject first; when it is NULL the setter is skipped and the object keeps
                // whatever id state its constructor gave it.
                if (null != rset.getObject(2)) {
					tOUserProfile.setIdProfile(rset.getInt(2));
				}
                result.add(tOUserProfile);
            }
			

        } finally {
            // Closed in reverse order of creation, the result set before its statement, and the
            // connection is released last.
            if (rset != null){
                rset.close();
            }
            if (stmt != null){
                stmt.close();
            }
            this.getConnectionPool().freeConnection(conn);
        }
        
        // The count is the number of mapped rows, one TOUserProfile per row read.
        if (_logger.isDebugEnabled() ){
            _logger.debug(result.size() + " registros retornados.");
        }
        
        if (_logger.isDebugEnabled() ){
            _logger.debug("findAll() - Fim");
        }
        
        return result;
	}
	/**
	 * Looks up the row matching both key columns and returns it as a TOUserProfile, or null when
	 * no row matches.
	 */
	public br.com.torririo.caf.security.impl.TOUserProfile findByKey(String loginKey, int idProfileKey)
		throws java.lang.Exception {
        if (_logger.isDebugEnabled() )               {
            _logger.debug("findByKey() - In?cio");
        }
        
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        TOUserProfile tOUserProfile = null;
        ResultSet rset = null;
    
        try    {
            String query = "SELECT usuarioPerfil.COD_LOGIN, usuarioPerfil.IDE_PERFIL FROM T_SEC_USUARIO_PERFIL usuarioPerfil WHERE usuarioPerfil.COD_LOGIN = ? AND usuarioPerfil.IDE_PERFIL = ?";
            if (_logger.isDebugEnabled() ){
                _logger.debug("query = " + query);
            }
            stmt = conn.prepareStatement(query);
            
            // A null login is bound with setNull and an explicit VARCHAR type, as JDBC requires a
            // type for NULL parameters; the int profile key cannot be null and is always bound
            // directly.
            if (loginKey != null)    {
                stmt.setString(1, loginKey);
                if (_logger.isDebugEnabled() ){
                    _logger.debug("Parametro 1 = '" + loginKey + "'");
                }
            } else {
                stmt.setNull(1, Types.VARCHAR);
                if (_logger.isDebugEnabled() ){
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
            stmt.setInt(2, idProfileKey);
            if (_logger.isDebugEnabled() ){
                _logger.debug("Parametro 2 = '" + idProfileKey + "'");
            }
            
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled() ){
                _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
            }            

			
        	// An if, not a while: at most one object is built even if several rows match, and
        	// tOUserProfile stays null on an empty result, which is what the caller receives.
        	if (rset.next()) {
				tOUserProfile = new TOUserProfile();
                String text = null;
	
						tOUserProfile.setLogin(rset.getString(1));
            
                if (null != rset.getObject(2)) {
					tOUserProfile.setIdProfile(rset.getInt(2));
				}
            }
			

        } finally {
            if (rset != null){
                rset.close();
            }
            if (stmt != null){
                stmt.close();
            }
            this.getConnectionPool().freeConnection(conn);
        }
        
        if (_logger.isDebugEnabled() ){
            _logger.debug("findByKey() - Fim");
        }
        
        return tOUserProfile;
	}
	/**
	 * Removes the row whose login and profile id equal those of transferObject. A null
	 * transferObject throws NullPointerException at the first flag check, after the connection is
	 * taken, and the finally block still frees it.
	 */
	public void delete(br.com.torririo.caf.security.impl.TOUserProfile transferObject)
		throws java.lang.Exception {
        if (_logger.isDebugEnabled() )               {
            _logger.debug("delete() - Inicio");
        }
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try    {
            // T-SQL DELETE ... FROM form, with the table aliased as usuarioPerfil in the FROM
            // clause and the WHERE written against that alias.
            String statement = "DELETE T_SEC_USUARIO_PERFIL FROM T_SEC_USUARIO_PERFIL usuarioPerfil WHERE usuarioPerfil.COD_LOGIN = ? AND usuarioPerfil.IDE_PERFIL = ?";
            if (_logger.isDebugEnabled() ){
                _logger.debug("delete statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);
            
            // The transfer object's own null flags, not the getter values, decide whether each
            // parameter is bound as a value or as a typed NULL.
            if (!transferObject.isLoginNull()) {
	    		stmt.setString(1, transferObject.getLogin());
                if (_logger.isDebugEnabled() ){
                    _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
                }
            } else {
           		stmt.setNull(1, Types.VARCHAR);
                if (_logger.isDebugEnabled() ){
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
        
            // When isIdProfileNull() is set the id is bound as INTEGER NULL instead of whatever
            // number the getter would return.
            if (!transferObject.isIdProfileNull()) {
                stmt.setInt(2, transferObject.getIdProfile());
                if (_logger.isDebugEnabled() ){
                    _logger.debug("Parametro 2 = '" + transferObject.getIdProfile() + "'");
                }
            } else {
                stmt.setNull(2, Types.INTEGER);
                if (_logger.isDebugEnabled() ){
                    _logger.debug("Parametro 2 = 'NULL'");
                }
            }
        
            
            long initTime = System.currentTimeMillis();
            // The affected-row count from executeUpdate is discarded, so deleting a pair that does
            // not exist completes without error.
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled() ){
                _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
            }            
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            this.getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled() ){
            _logger.debug("delete() - Fim");
        }
	}
	/**
	 * Removes every user link to one profile, whatever the login.
	 */
	public void deleteByProfile(java.lang.Integer profileId)
		throws java.lang.Exception {
        if (_logger.isDebugEnabled() )               {
            _logger.debug("deleteByProfile() - Inicio");
        }
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try    {
            String statement = "DELETE T_SEC_USUARIO_PERFIL FROM T_SEC_USUARIO_PERFIL usuarioPerfil WHERE IDE_PERFIL = ?";
            if (_logger.isDebugEnabled() ){
                _logger.debug("delete statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);
            
            if (profileId != null) {
                // profileId is auto-unboxed here; the null check above is what keeps this from
                // throwing NullPointerException.
                stmt.setInt(1, profileId);
                if (_logger.isDebugEnabled() ){
                    _logger.debug("Parametro 1 = '" + profileId + "'");
                }
            } else {
                stmt.setNull(1, Types.INTEGER);
                if (_logger.isDebugEnabled() ){
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
            
            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled() ){
                _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
            }            
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            this.getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled() ){
            _logger.debug("deleteByProfile() - Fim");
        }
	}
	/**
	 * Removes every profile link of one login, the mirror of deleteByProfile; a null login is
	 * bound as VARCHAR NULL.
	 */
	public void deleteByUser(java.lang.String loginKey)
		throws java.lang.Exception {
        if (_logger.isDebugEnabled() )               {
            _logger.debug("deleteByUser() - Inicio");
        }
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try    {
            String statement = "DELETE T_SEC_USUARIO_PERFIL FROM T_SEC_USUARIO_PERFIL usuarioPerfil WHERE COD_LOGIN = ?";
            if (_logger.isDebugEnabled() ){
                _logger.debug("delete statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);
            
            if (loginKey != null) {
                stmt.setString(1, loginKey);
                if (_logger.isDebugEnabled() ){
                    _logger.debug("Parametro 1 = '" + loginKey + "'");
                }
            } else {
                stmt.setNull(1, Types.VARCHAR);
                if (_logger.isDebugEnabled() ){
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
            
            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled() ){
                _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
            }            
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            this.getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled() ){
            _logger.debug("deleteByUser() - Fim");
        }
	}
	/**
	 * Deletes each element's login/profile pair in list order with one executeUpdate per element
	 * rather than a JDBC batch. No commit or rollback is done here, so after a failure partway
	 * through, the earlier deletes are left to whatever transaction mode the connection is in.
	 * Every element must be a TOUserProfile or the cast throws ClassCastException; an empty list
	 * executes nothing.
	 */
	public void delete(java.util.List transferObjectList)
		throws java.lang.Exception {
        if (_logger.isDebugEnabled() )               {
            _logger.debug("delete() - Inicio");
        }
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        // The statement is prepared once outside the loop and only re-bound inside it; both
        // parameters are set on every pass, so no value carries over from one element to the next.
        String statement = "DELETE T_SEC_USUARIO_PERFIL FROM T_SEC_USUARIO_PERFIL usuarioPerfil WHERE usuarioPerfil.COD_LOGIN = ? AND usuarioPerfil.IDE_PERFIL = ?";
        if (_logger.isDebugEnabled() ){
            _logger.debug("delete statement = " + statement);
        }
        try    {
        	stmt = conn.prepareStatement(statement);
            for (Iterator transferObjectIterator = transferObjectList.iterator(); transferObjectIterator.hasNext();) {
            	TOUserProfile transferObject = (TOUserProfile) transferObjectIterator.next();
            
            if (!transferObject.isLoginNull()) {
	    		stmt.setString(1, transferObject.getLogin());
                if (_logger.isDebugEnabled() ){
                    _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
                }
            } else {
           		stmt.setNull(1, Types.VARCHAR);
                if (_logger.isDebugEnabled() ){
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
        
            if (!transferObject.isIdProfileNull()) {
                stmt.setInt(2, transferObject.getIdProfile());
                if (_logger.isDebugEnabled() ){
                    _logger.debug("Parametro 2 = '" + transferObject.getIdProfile() + "'");
                }
            } else {
                stmt.setNull(2, Types.INTEGER);
                if (_logger.isDebugEnabled() ){
                    _logger.debug("Parametro 2 = 'NULL'");
                }
            }
        
                
                long initTime = System.currentTimeMillis();
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled() ){
                    _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
                }            
            }
            if (_logger.isDebugEnabled() ){
              // Logs the list size, not the rows actually deleted; pairs that matched nothing
              // still count.
              _logger.debug(transferObjectList.size() + " registros apagados.");
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            this.getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled() ){
            _logger.debug("delete() - Fim");
        }
	}
	/**
	 * Runs an UPDATE against the row matching the login and profile id of transferObject, binding
	 * NULLs by the same flag rules as delete.
	 */
	public void update(br.com.torririo.caf.security.impl.TOUserProfile transferObject)
		throws java.lang.Exception {
        if (_logger.isDebugEnabled() )               {
            _logger.debug("update() - Inicio");
        }
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try    {
            // The SET clause assigns COD_LOGIN to itself, so a matched row keeps the values it
            // had; the WHERE uses both key columns without an alias.
            String statement = "UPDATE T_SEC_USUARIO_PERFIL SET COD_LOGIN = COD_LOGIN WHERE COD_LOGIN = ? AND IDE_PERFIL = ?";
            if (_logger.isDebugEnabled() ){
                _logger.debug("update statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);
            
            if (!transferObject.isLoginNull()) {
	    		stmt.setString(1, transferObject.getLogin());
                if (_logger.isDebugEnabled() ){
                    _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
                }
            } else {
           		stmt.setNull(1, Types.VARCHAR);
                if (_logger.isDebugEnabled() ){
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
        
            if (!transferObject.isIdProfileNull()) {
                stmt.setInt(2, transferObject.getIdProfile());
                if (_logger.isDebugEnabled() ){
                    _logger.debug("Parametro 2 = '" + transferObject.getIdProfile() + "'");
                }
            } else {
                stmt.setNull(2, Types.INTEGER);
                if (_logger.isDebugEnabled() ){
                    _logger.debug("Parametro 2 = 'NULL'");
                }
            }
        
            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled() ){
                _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
            }            
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            this.getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled() ){
            _logger.debug("update() - Fim");
        }
	}
	/**
	 * Same per-element loop as delete(List): one prepared statement re-bound and executed once per
	 * TOUserProfile, with no batching and no transaction control, and the logged count is the list
	 * size.
	 */
	public void update(java.util.List transferObjectList)
		throws java.lang.Exception {
        if (_logger.isDebugEnabled() )               {
            _logger.debug("update() - Inicio");
        }
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        String statement = "UPDATE T_SEC_USUARIO_PERFIL SET COD_LOGIN = COD_LOGIN WHERE COD_LOGIN = ? AND IDE_PERFIL = ?";
        try    {
            if (_logger.isDebugEnabled() ){
                _logger.debug("update statement = " + statement);
            }
			stmt = conn.prepareStatement(statement);
			for (Iterator transferObjectIterator = transferObjectList.iterator(); transferObjectIterator.hasNext();) {
            	TOUserProfile transferObject = (TOUserProfile) transferObjectIterator.next();
            
            if (!transferObject.isLoginNull()) {
	    		stmt.setString(1, transferObject.getLogin());
                if (_logger.isDebugEnabled() ){
                    _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
                }
            } else {
           		stmt.setNull(1, Types.VARCHAR);
                if (_logger.isDebugEnabled() ){
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
        
            if (!transferObject.isIdProfileNull()) {
                stmt.setInt(2, transferObject.getIdProfile());
                if (_logger.isDebugEnabled() ){
                    _logger.debug("Parametro 2 = '" + transferObject.getIdProfile() + "'");
                }
            } else {
                stmt.setNull(2, Types.INTEGER);
                if (_logger.isDebugEnabled() ){
                    _logger.debug("Parametro 2 = 'NULL'");
                }
            }
        
     	    long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled() ){
                _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
            }
            }
            if (_logger.isDebugEnabled() ){
                _logger.debug(transferObjectList.size() + " registros atualizados.");
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            this.getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled() ){
            _logger.debug("update() - Fim");
        }
	}
	/**
	 * Inserts one login/profile pair; either column is inserted as NULL when the matching null
	 * flag is set, and whether NULLs or a repeated pair are accepted is up to the database, whose
	 * error surfaces as the thrown exception.
	 */
	public void create(br.com.torririo.caf.security.impl.TOUserProfile transferObject)
		throws java.lang.Exception {
        if (_logger.isDebugEnabled() )               {
            _logger.debug("create() - Inicio");
        }
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try    {
        	
            String statement = "INSERT INTO T_SEC_USUARIO_PERFIL(COD_LOGIN, IDE_PERFIL) VALUES (?, ? )";
            if (_logger.isDebugEnabled() ){
                _logger.debug("statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);
            
            if (!transferObject.isLoginNull()) {
	    		stmt.setString(1, transferObject.getLogin());
                if (_logger.isDebugEnabled() ){
                    _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
                }
            } else {
           		stmt.setNull(1, Types.VARCHAR);
                if (_logger.isDebugEnabled() ){
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
        
            if (!transferObject.isIdProfileNull()) {
                stmt.setInt(2, transferObject.getIdProfile());
                if (_logger.isDebugEnabled() ){
                    _logger.debug("Parametro 2 = '" + transferObject.getIdProfile() + "'");
                }
            } else {
                stmt.setNull(2, Types.INTEGER);
                if (_logger.isDebugEnabled() ){
                    _logger.debug("Parametro 2 = 'NULL'");
                }
            }
        
            long initTime = System.currentTimeMillis();
            // As in the other write methods, the update count is discarded.
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled() ){
                _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
            }            
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            this.getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled() ){
            _logger.debug("create() - Final");
        }
	}
	/**
	 * Inserts each element in list order through one reused prepared statement. An exception on
	 * any element, such as a rejected duplicate, ends the loop, so later elements are not inserted
	 * while earlier ones have already been executed.
	 */
	public void create(java.util.List transferObjectList)
		throws java.lang.Exception {
        if (_logger.isDebugEnabled() )               {
            _logger.debug("create() - Inicio");
        }
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        String statement = "INSERT INTO T_SEC_USUARIO_PERFIL(COD_LOGIN, IDE_PERFIL) VALUES (?, ? )";
        try    {
            if (_logger.isDebugEnabled() ){
                _logger.debug("statement = " + statement);
            }
			stmt = conn.prepareStatement(statement);
			for (Iterator transferObjectIterator = transferObjectList.iterator(); transferObjectIterator.hasNext();) {
            	TOUserProfile transferObject = (TOUserProfile) transferObjectIterator.next();
            
            if (!transferObject.isLoginNull()) {
	    		stmt.setString(1, transferObject.getLogin());
                if (_logger.isDebugEnabled() ){
                    _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
                }
            } else {
           		stmt.setNull(1, Types.VARCHAR);
                if (_logger.isDebugEnabled() ){
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
        
            if (!transferObject.isIdProfileNull()) {
                stmt.setInt(2, transferObject.getIdProfile());
                if (_logger.isDebugEnabled() ){
                    _logger.debug("Parametro 2 = '" + transferObject.getIdProfile() + "'");
                }
            } else {
                stmt.setNull(2, Types.INTEGER);
                if (_logger.isDebugEnabled() ){
                    _logger.debug("Parametro 2 = 'NULL'");
                }
            }
        
     	    long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled() ){
                _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
            }            
            }
            if (_logger.isDebugEnabled() ){
                _logger.debug(transferObjectList.size() + " registros criados.");
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            this.getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled() ){
            _logger.debug("create() - Final");
        }
	}
	 /**
	  * Resolves the pool on every call: the pool registered under the data source id when one is
	  * set, otherwise the default pool. Each method calls this once to borrow and again in finally
	  * to free, so the data source id is read at both moments.
	  */
	 protected ConnectionPool getConnectionPool() {
        ConnectionPool pool = null;
        if (getDataSourceId() != null) {
        	pool = ConnectionPool.getInstance(getDataSourceId());
        } else {
        	pool = ConnectionPool.getInstance();	
        }		
        return pool;
    }
	
	/**
	 * Hands out the next value of a counter table named by sequenceName, which must have a nextval
	 * column: it reads the current value, then increments it in the same transaction and returns
	 * the value read. For example, with nextval at 41 the method returns 41 and leaves 42 stored.
	 * An empty table leaves result at -1, and the UPDATE then changes no rows. sequenceName is
	 * concatenated into the SQL text rather than bound, so it must be a plain table name.
	 */
	protected int generateKey(String sequenceName) throws SQLException {
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		PreparedStatement updStmt = null;
		ResultSet rset = null;
		int result = -1;
		// Keeps the connection's original auto-commit mode for the finally block; it starts false
		// so the restore is skipped if getAutoCommit itself throws.
		boolean autoCommit = false;
		    
		try {
			autoCommit = conn.getAutoCommit();
			// With auto-commit on, the SELECT and UPDATE would commit separately and two callers
			// could read the same value; turning it off makes them one transaction. When the
			// caller already has auto-commit off, the method joins the caller's transaction and
			// leaves the commit to it.
			if (autoCommit) {
				conn.setAutoCommit(false);
			}
			// The (updlock) hint takes an update lock on the rows read, held until the transaction
			// ends, so a concurrent caller blocks here instead of reading the same nextval before
			// this one increments it.
			stmt = conn.prepareStatement("SELECT nextval from " + sequenceName + " (updlock)");
			rset = stmt.executeQuery();
	        if (rset.next()) {
	            result = rset.getInt(1);
	        }
	        updStmt = conn.prepareStatement("UPDATE " + sequenceName + " SET nextval = nextval + 1");
	        updStmt.executeUpdate();
	        // Commits only when this method opened the transaction itself.
	        if (autoCommit) {
	            conn.commit();
	        }
		} finally {
			if (rset != null) {
				rset.close();
			}
			if (stmt != null){
				stmt.close();
			}
			if (updStmt != null) {
	            updStmt.close();
	        }
			// Nested try so the connection is returned to the pool even if restoring auto-commit
			// throws.
			try {
				if (autoCommit) {
					conn.setAutoCommit(true);
				}
			} finally {
				this.getConnectionPool().freeConnection(conn);
			}
		}	        
	    return result;
	}
}
