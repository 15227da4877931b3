/*
 * Reads and writes the login-to-domain association rows of T_SEC_USUARIO_DOMINIO through JDBC,
 * using DB2 syntax (FOR READ ONLY, nextval FOR, SYSIBM.SYSDUMMY1). Each public method borrows a
 * connection from the pool picked by getConnectionPool, prepares one statement, binds its
 * parameters in placeholder order with a running index, runs it, and in a finally block closes the
 * result set and statement before handing the connection back. Queries turn each row into a new
 * TOUserDomain holding a login and a domain id. The list-taking create and delete prepare one
 * statement and re-bind and execute it once per element. No state is shared between calls except
 * the static logger, and all SQL, parameter and timing logging happens only when debug is enabled.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOUserDomain;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds only the SQL text and JDBC plumbing; getDataSourceId, used to choose the pool, is
 * inherited rather than defined here.
 */
public class TOUserDomainDAODB2Impl extends TOUserDomainDAO {
	
	private static final String CLASS_NAME = "TOUserDomainDAODB2Impl"; 
	/**
	 * Shared by every instance and set once in the static block below. Each debug call is guarded
	 * by isDebugEnabled, so the string building for queries and parameters only happens when debug
	 * output is on.
	 */
	private static Logger _logger;
	
	static {
		_logger = Logger.getLogger(TOUserDomainDAODB2Impl.class.getName());
	}
	
	
    /**
     * Returns every association row. The list is created before the query, so the result is never
     * null and an empty table gives an empty list.
     */
    public List findAll() throws Exception {

    	if (_logger.isDebugEnabled()) {
        	_logger.debug("findAll() - Inicio");
        }
        // The connection is taken before the try, so if getConnection itself fails there is
        // nothing to release; from here on the finally block returns it to the pool.
        Connection     	conn   	= getConnectionPool().getConnection();
        PreparedStatement 	stmt 	= null;
        List 					result 	= new ArrayList();
        ResultSet 				rset 	= null;
        try {
            // FOR READ ONLY marks the cursor as not usable for positioned updates, which DB2 can
            // use to read the rows with less locking.
            String query =
                "SELECT usuarioDominio.COD_LOGIN, usuarioDominio.COD_DOMINIO " +
                "FROM T_SEC_USUARIO_DOMINIO usuarioDominio " +
                "FOR READ ONLY";
            if (_logger.isDebugEnabled()) {
            	_logger.debug("query = " + query);
            }
            stmt = conn.prepareStatement(query);
            // Only executeQuery is timed; the rows read in the while loop below come after
            // endTime, so the logged milliseconds leave out fetching.
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) {
            	_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
            TOUserDomain tOUserDomain = null;
            while (rset.next()) {
                tOUserDomain = new TOUserDomain();
                String str = null;
                tOUserDomain.setLogin(rset.getString(1));
                // JDBC getInt returns 0 for SQL NULL, so the getObject check leaves idDomain unset
                // instead of storing 0 when COD_DOMINIO is null.
                if (null != rset.getObject(2)) tOUserDomain.setIdDomain(rset.getInt(2));
                result.add(tOUserDomain);
            }
        } finally {
            // Closing goes result set, statement, then connection. Because this is a finally
            // block, a query that throws still hands the connection back to the pool.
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
     * Looks up one association by its login and domain pair and returns it, or null when no row
     * matches.
     */
    public TOUserDomain findByKey(java.lang.String login, int idDomain) throws Exception {

    	if (_logger.isDebugEnabled()) {
        	_logger.debug("findByKey() - In?cio");
        }
        Connection     	conn  = getConnectionPool().getConnection();
        PreparedStatement 	stmt  = null;
        TOUserDomain 			tOUserDomain = null;
        ResultSet 				rset = null;
        try {
            String query =
                "SELECT usuarioDominio.COD_LOGIN, usuarioDominio.COD_DOMINIO " +
                "FROM T_SEC_USUARIO_DOMINIO usuarioDominio " +
                "WHERE usuarioDominio.COD_LOGIN = ? " +
                "AND usuarioDominio.COD_DOMINIO = ? " +
                "FOR READ ONLY";
            if (_logger.isDebugEnabled()) {
            	_logger.debug("query = " + query);
            }
            stmt = conn.prepareStatement(query);
            // The index is pre-incremented, so login binds to parameter 1 and idDomain to
            // parameter 2; this order must match the two placeholders in the WHERE clause.
            int index = 0;
            if (login != null) {            	
            	stmt.setString(++index, login);
                if (_logger.isDebugEnabled()) {
                	_logger.debug("Parametro " + index + " = '" + login + "'");
                }
            } else {     	
            	// A null login binds a typed SQL NULL. Under SQL comparison rules COD_LOGIN = NULL
            	// is never true, so in that case no row matches and the method returns null.
            	stmt.setNull(++index, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                	_logger.debug("Parametro " + index + " = 'NULL'");
                }
            }
            
            stmt.setInt(++index, idDomain);
            if (_logger.isDebugEnabled()) {
            	_logger.debug("Parametro " + index + " = '" + idDomain + "'");
            }
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) {
            	_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
            // Only the first row is mapped; any further rows are not read.
            if (rset.next()) {
                tOUserDomain = new TOUserDomain();
                // The index is reset to read the columns: getString(++index) reads column 1,
                // getObject(++index) moves to column 2, and getInt(index) then reads that same
                // column 2.
                index = 0;
                String str = null;
                tOUserDomain.setLogin(rset.getString(++index));
                if (null != rset.getObject(++index)) tOUserDomain.setIdDomain(rset.getInt(index));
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
        return tOUserDomain;
    }
    /**
     * Takes the domain ids as one comma-separated string and returns every association whose
     * COD_DOMINIO is among them, or an empty list when none match.
     */
    public List findUsersByDomains(java.lang.String listaIdsDomains) throws Exception {

    	if (_logger.isDebugEnabled()) {
        	_logger.debug("findUsersByDomains() - Inicio");
        }
        Connection     	conn   = getConnectionPool().getConnection();
        PreparedStatement 	stmt 	= null;
        List 					result= new ArrayList();
        ResultSet 				rset	= null;
        try {
            // Split example: "3, 7" gives ["3", " 7"]. String.split drops trailing empty pieces,
            // so "3," gives just ["3"], but ",3" keeps a leading empty piece. A null argument
            // fails here inside the try, so the finally block still frees the connection.
            String[] idsDomains = listaIdsDomains.split(",");
            StringBuffer placeholders = new StringBuffer();
            // Builds one placeholder per element, separated by commas: two ids give "?, ?", so the
            // clause reads IN (?, ?). Values are bound afterwards, so the ids themselves never
            // appear in the SQL text.
            for (int i = 0; i < idsDomains.length; i++) {
                if (i > 0) {
                    placeholders.append(", ");
                }
                placeholders.append("?");
            }
            String query =
                "SELECT usuarioDominio.COD_LOGIN, usuarioDominio.COD_DOMINIO " +
                "FROM T_SEC_USUARIO_DOMINIO usuarioDominio " +
                "WHERE COD_DOMINIO IN (" + placeholders.toString() + ") " +
                "FOR READ ONLY";
            if (_logger.isDebugEnabled()) {
            	_logger.debug("query = " + query);
            }
            stmt = conn.prepareStatement(query);
            for (int i = 0; i < idsDomains.length; i++) {
                // trim removes the spaces around each id, so " 7" parses as 7. An empty or
                // non-numeric piece, such as the leading "" from ",3", throws
                // NumberFormatException after the statement is prepared; the finally block still
                // closes it. Repeated ids such as "3,3" are bound twice, but IN still returns each
                // matching row once.
                int idDomain = Integer.parseInt(idsDomains[i].trim());
                stmt.setInt(i + 1, idDomain);
                if (_logger.isDebugEnabled()) {
                	_logger.debug("Parametro " + (i + 1) + " = '" + idDomain + "'");
                }
            }
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) {
            	_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
            TOUserDomain tOUserDomain = null;
            while (rset.next()) {
                tOUserDomain = new TOUserDomain();
                String str = null;
                tOUserDomain.setLogin(rset.getString(1));
                if (null != rset.getObject(2)) tOUserDomain.setIdDomain(rset.getInt(2));
                result.add(tOUserDomain);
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
        	_logger.debug("findUsersByDomains() - Fim");
        }
        return result;
    }    
    /**
     * Removes the single row matching the object's login and domain. When nothing matches, no
     * exception is raised, because the update count from executeUpdate is not read.
     */
    public void delete(TOUserDomain transferObject) throws Exception {

    	if (_logger.isDebugEnabled()) {
        	_logger.debug("delete() - Inicio");
        }
    	Connection     	conn   = getConnectionPool().getConnection();
        PreparedStatement 	stmt 	= null;
        try {
            String statement = 
                "DELETE FROM T_SEC_USUARIO_DOMINIO usuarioDominio " +
                "WHERE usuarioDominio.COD_LOGIN = ? " +
                "AND usuarioDominio.COD_DOMINIO = ?";
            if (_logger.isDebugEnabled()) {
            	_logger.debug("delete statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);
            int index = 0;

            // isLoginNull decides between the value and a typed VARCHAR NULL; with the =
            // comparison in the WHERE clause, a NULL binding matches no row, so nothing is
            // removed.
            if (!transferObject.isLoginNull()) {
            	stmt.setString(++index, transferObject.getLogin());
                if (_logger.isDebugEnabled()) {
                	_logger.debug("Parametro " + index + " = '" + transferObject.getLogin() + "'");
                }
            } else {
            	stmt.setNull(++index, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                	_logger.debug("Parametro " + index + " = 'NULL'");
                }
            }
            // getIdDomain returns a wrapper object, and it is unboxed with intValue only after
            // isIdDomainNull has ruled out null; otherwise a typed INTEGER NULL is bound.
            if (!transferObject.isIdDomainNull()) {
            	stmt.setInt(++index, transferObject.getIdDomain().intValue());
                if (_logger.isDebugEnabled()) {
                	_logger.debug("Parametro " + index + " = '" + transferObject.getIdDomain() + "'");
                }
            } else {
            	stmt.setNull(++index, java.sql.Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                	_logger.debug("Parametro " + index + " = 'NULL'");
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
        	_logger.debug("delete() - Fim");
        }
    }
    /**
     * Removes every domain association for the given login in one statement, whatever the domain.
     */
    public void deleteByUser(String login) throws Exception {

    	if (_logger.isDebugEnabled()) {
        	_logger.debug("deleteByUser() - Inicio");
        }
    	Connection     	conn   = getConnectionPool().getConnection();
        PreparedStatement 	stmt 	= null;
        try {
            String statement = 
                "DELETE FROM T_SEC_USUARIO_DOMINIO usuarioDominio " +
                "WHERE COD_LOGIN = ?";
            if (_logger.isDebugEnabled()) {
            	_logger.debug("delete statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);

            // Only one placeholder exists, so position 1 is fixed instead of using a running
            // index. A null login binds NULL and therefore removes nothing.
            if (login != null) {            	
            	stmt.setString(1, login);
                if (_logger.isDebugEnabled()) {
                	_logger.debug("Parametro 1 = '" + login + "'");
                }
            } else {     	
            	stmt.setNull(1, java.sql.Types.VARCHAR);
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
        	_logger.debug("deleteByUser() - Fim");
        }
    }
    /**
     * Takes no input and works on the whole table, removing each association that no longer has
     * any profile in that same domain.
     */
    public void deleteAssociationWithOutProfiles() throws Exception {

    	if (_logger.isDebugEnabled()) {
        	_logger.debug("deleteAssociationWithOutProfiles() - Inicio");
        }
    	Connection     	conn   = getConnectionPool().getConnection();
        PreparedStatement 	stmt 	= null;
        try {
            // The match is by login and domain. A row is removed when no row in
            // t_sec_usuario_perfil_dominio has the same cod_login and cod_dominio.
            String statement = 
                "DELETE FROM T_SEC_USUARIO_DOMINIO usuarioDominio " +
                "WHERE not exists ( select 1 from t_sec_usuario_perfil_dominio pd " +
                "where pd.cod_login = usuarioDominio.COD_LOGIN and pd.cod_dominio = usuarioDominio.COD_DOMINIO )";
            if (_logger.isDebugEnabled()) {
            	_logger.debug("delete statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);
                        
            
            long initTime = System.currentTimeMillis();
            // The existence check and the removal run as one SQL statement, so no separate read of
            // the profile table is needed here.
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
        	_logger.debug("deleteAssociationWithOutProfiles() - Fim");
        }
    }
    
    /**
     * Prepares the DELETE once, outside the loop, and then for each element binds new values over
     * the previous ones and executes it separately. An empty list prepares the statement but
     * executes nothing. An element that is not a TOUserDomain stops the loop with
     * ClassCastException, after the earlier elements have already been executed.
     */
    public void delete(List transferObjectList) throws Exception {

    	if (_logger.isDebugEnabled()) {
        	_logger.debug("delete() - Inicio");
        }
    	Connection     	conn   = getConnectionPool().getConnection();
        PreparedStatement 	stmt 	= null;
        String statement = 
                "DELETE FROM T_SEC_USUARIO_DOMINIO usuarioDominio " +
                "WHERE usuarioDominio.COD_LOGIN = ? " +
                "AND usuarioDominio.COD_DOMINIO = ?";
        if (_logger.isDebugEnabled()) {
        	_logger.debug("delete statement = " + statement);
        }
        try {
            stmt = conn.prepareStatement(statement);
            Iterator     			transferObjectIterator             = transferObjectList.iterator();
            TOUserDomain 			transferObject                                 = null;
            while (transferObjectIterator.hasNext()) {
                transferObject = (TOUserDomain) transferObjectIterator.next();
                // Resetting the index for each element makes every iteration bind parameters 1 and
                // 2 again, not 3 and 4.
                int index = 0;

                if (!transferObject.isLoginNull()) {
                	stmt.setString(++index, transferObject.getLogin());
                    if (_logger.isDebugEnabled()) {
                    	_logger.debug("Parametro " + index + " = '" + transferObject.getLogin() + "'");
                    }
                } else {
                	stmt.setNull(++index, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                    	_logger.debug("Parametro " + index + " = 'NULL'");
                    }
                }
                if (!transferObject.isIdDomainNull()) {
                	stmt.setInt(++index, transferObject.getIdDomain().intValue());
                    if (_logger.isDebugEnabled()) {
                    	_logger.debug("Parametro " + index + " = '" + transferObject.getIdDomain() + "'");
                    }
                } else {
                	stmt.setNull(++index, java.sql.Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                    	_logger.debug("Parametro " + index + " = 'NULL'");
                    }
                }
     
                long initTime = System.currentTimeMillis();
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled()) {
                	_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
                }
            }
            // The logged count is the size of the list; the row counts returned by executeUpdate
            // are not added up.
            if (_logger.isDebugEnabled()) {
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
    }
    /**
     * Inserts one association. Any field the object reports as null is bound as a typed SQL NULL,
     * and the table decides whether that is accepted.
     */
    public void create(TOUserDomain transferObject) throws Exception {

    	if (_logger.isDebugEnabled()) {
        	_logger.debug("create() - Inicio");
        }
    	Connection     	conn   = getConnectionPool().getConnection();
        PreparedStatement 	stmt 	= null;
        try {
            // The column list fixes the bind order: COD_LOGIN is parameter 1 and COD_DOMINIO is
            // parameter 2, matching the order of the binds below.
            String statement = 
                "INSERT INTO T_SEC_USUARIO_DOMINIO" +
                "(COD_LOGIN, COD_DOMINIO)" +
                " VALUES (?, ? )";
            if (_logger.isDebugEnabled()) {
            	_logger.debug("statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);

            int index = 0;

            if (!transferObject.isLoginNull()) {
            	stmt.setString(++index, transferObject.getLogin());
                if (_logger.isDebugEnabled()) {
                	_logger.debug("Parametro " + index + " = '" + transferObject.getLogin() + "'");
                }
            } else {
            	stmt.setNull(++index, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                	_logger.debug("Parametro " + index + " = 'NULL'");
                }
            }
            
 
            if (!transferObject.isIdDomainNull()) {
            	stmt.setInt(++index, transferObject.getIdDomain().intValue());
                if (_logger.isDebugEnabled()) {
                	_logger.debug("Parametro " + index + " = '" + transferObject.getIdDomain() + "'");
                }
            } else {
            	stmt.setNull(++index, java.sql.Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                	_logger.debug("Parametro " + index + " = 'NULL'");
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
     * Inserts each element of the list with one reused prepared statement, executing once per
     * element in iteration order. An empty list inserts nothing. If an element fails, the loop
     * stops, and the rows inserted before it were already executed on this connection.
     */
    public void create(List transferObjectList) throws Exception {

    	if (_logger.isDebugEnabled()) {
        	_logger.debug("create() - Inicio");
        }
        Connection     	conn   = getConnectionPool().getConnection();
        PreparedStatement 	stmt 	= null;
        String statement = 
                "INSERT INTO T_SEC_USUARIO_DOMINIO" +
                "(COD_LOGIN, COD_DOMINIO)" +
                " VALUES (?, ? )";
        try {
            if (_logger.isDebugEnabled()) {
            	_logger.debug("statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);
            Iterator     			transferObjectIterator             = transferObjectList.iterator();
            TOUserDomain 			transferObject              = null;
            while (transferObjectIterator.hasNext()) {
                transferObject = (TOUserDomain) transferObjectIterator.next();
                // Starting the index again at 0 for each element keeps the binds at positions 1
                // and 2 on every iteration.
                int index = 0;

                if (!transferObject.isLoginNull()) {
                	stmt.setString(++index, transferObject.getLogin());
                    if (_logger.isDebugEnabled()) {
                    	_logger.debug("Parametro " + index + " = '" + transferObject.getLogin() + "'");
                    }
                } else {
                	stmt.setNull(++index, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                    	_logger.debug("Parametro " + index + " = 'NULL'");
                    }
                }
     
                if (!transferObject.isIdDomainNull()) {
                	stmt.setInt(++index, transferObject.getIdDomain().intValue());
                    if (_logger.isDebugEnabled()) {
                    	_logger.debug("Parametro " + index + " = '" + transferObject.getIdDomain() + "'");
                    }
                } else {
                	stmt.setNull(++index, java.sql.Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                    	_logger.debug("Parametro " + index + " = 'NULL'");
                    }
                }
     
                long initTime = System.currentTimeMillis();
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled()) {
                	_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
                }
            }
            // This figure is the list size, not a count reported by the database.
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
        	_logger.debug("create() - Final");
        }
    }
    /**
     * Uses the pool registered under the inherited data-source id when one is set, and the default
     * pool otherwise. The public methods call this twice, once to borrow and once in finally to
     * free, so the connection goes back to whichever pool the id selects at release time.
     */
    protected ConnectionPool getConnectionPool() {
    	if (getDataSourceId() != null) {
        	return ConnectionPool.getInstance(getDataSourceId());
    	} else {
    		return ConnectionPool.getInstance();
    	}
    }
    /**
     * Fetches the next value of the named DB2 sequence by selecting it from SYSIBM.SYSDUMMY1,
     * DB2's one-row table. The name is joined into the SQL text because JDBC placeholders can bind
     * only values, not identifiers, so the caller must pass an actual sequence name.
     */
    protected int generateKey(String sequenceName) throws SQLException {
        Connection     	conn   = getConnectionPool().getConnection();
        PreparedStatement 	stmt 	= null;
        ResultSet 				rset = null;
        // Stays -1 when the select returns no row, so a caller gets -1 instead of an exception in
        // that case.
        int 						result  = -1;
        try {
            stmt =
                conn.prepareStatement(
                    "SELECT nextval FOR " + sequenceName + " FROM SYSIBM.SYSDUMMY1");
            rset = stmt.executeQuery();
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
