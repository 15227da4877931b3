/*
 * Reads and writes rows of the T_SEC_CONTEXT table on SQL Server, mapping column IDE_CONTEXT to a
 * TOContext id and NOM_CONTEXT to its name. Every public method borrows a connection from the pool
 * chosen by getConnectionPool and runs one prepared statement, either once or once per list
 * element. It then closes the result set and statement and returns the connection in a finally
 * block. The create methods fill a missing id from generateKey, which reads and increments a
 * counter row in a table named after the sequence. Null fields are bound as typed SQL nulls, and
 * each statement's elapsed time is logged at debug level.
 */
package br.com.torririo.caf.security.auth.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.auth.impl.TOContext;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * SQL Server variant of TOContextDAO; the queries qualify columns with the table name aliased to
 * itself, and deletes use the DELETE ... FROM form.
 */
public class TOContextDAOSqlServerImpl extends TOContextDAO {

    private static final String CLASS_NAME = "TOContextDAOSqlServerImpl";

    private static Logger _logger = Logger.getLogger(TOContextDAOSqlServerImpl.class.getName());

    /**
     * Returns a new list holding one TOContext per row of the table, in whatever order the
     * database yields them since the query has no ORDER BY; an empty table gives an empty list,
     * never null.
     */
    public List findAll() throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("findAll() - Inicio");
        }

        // The connection is taken before the try, so if getConnection throws there is nothing to
        // free; once obtained, the finally block returns it even when the query throws.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        List result = new ArrayList();
        ResultSet rset = null;
        try {
            String query = "SELECT T_SEC_CONTEXT.IDE_CONTEXT, "
                    + "T_SEC_CONTEXT.NOM_CONTEXT FROM T_SEC_CONTEXT T_SEC_CONTEXT";
            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query);
            }
            stmt = conn.prepareStatement(query);
            // Timing wraps only executeQuery, so the logged milliseconds exclude the row fetching
            // done in the loop below.
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
            TOContext tOContext = null;
            while (rset.next()) {
                tOContext = new TOContext();
                String nomContext = null;

                // getInt returns 0 for SQL NULL, so this test keeps a null key from becoming id 0;
                // in that case setId is not called at all.
                if (null != rset.getObject(1)) {
                    tOContext.setId(rset.getInt(1));
                }

                tOContext.setNomContext(rset.getString(2));

                result.add(tOContext);
            }
        }
        finally {
            // Resources are released in reverse order of opening: result set, statement, then the
            // connection goes back to the pool.
            if (rset != null) {
                rset.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }

        // The count logged is the number of TOContext objects built, one per row read.
        if (_logger.isDebugEnabled()) {
            _logger.debug(result.size() + " registros retornados.");
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("findAll() - Fim");
        }

        return result;
    }

    /**
     * Looks up one context by its numeric IDE_CONTEXT; returns null when no row matches, and reads
     * only the first row if several do.
     */
    public TOContext findByKey(int id) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("findByKey() - In?cio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        TOContext tOContext = null;
        ResultSet rset = null;
        try {
            String query = "SELECT T_SEC_CONTEXT.IDE_CONTEXT, "
                    + "T_SEC_CONTEXT.NOM_CONTEXT FROM T_SEC_CONTEXT T_SEC_CONTEXT WHERE "
                    + "T_SEC_CONTEXT.IDE_CONTEXT = ?";
            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query);
            }
            stmt = conn.prepareStatement(query);
            // The id is bound as the single parameter compared in the WHERE clause.
            stmt.setInt(1, id);
            if (_logger.isDebugEnabled()) {
                _logger.debug("Parametro 1 = '" + id + "'");
            }

            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
            if (rset.next()) {
                tOContext = new TOContext();
                String nomContext = null;

                if (null != rset.getObject(1)) {
                    tOContext.setId(rset.getInt(1));
                }

                tOContext.setNomContext(rset.getString(2));

            }
        }
        finally {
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

        return tOContext;
    }

    /**
     * Same lookup as findByKey but matching NOM_CONTEXT against the given string, so the argument
     * is a context name, not a numeric id; returns null when nothing matches.
     */
    public TOContext findByContext(String contextID) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("findByContext() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        TOContext tOContext = null;
        ResultSet rset = null;
        try {
            String query = "SELECT T_SEC_CONTEXT.IDE_CONTEXT, "
                    + "T_SEC_CONTEXT.NOM_CONTEXT FROM T_SEC_CONTEXT T_SEC_CONTEXT WHERE "
                    + "T_SEC_CONTEXT.NOM_CONTEXT = ?";
            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query);
            }
            stmt = conn.prepareStatement(query);

            // A null name is bound with setNull typed as VARCHAR instead of passing null to
            // setString.
            if (contextID != null) {
                stmt.setString(1, contextID);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + contextID + "'");
                }
            }
            else {
                stmt.setNull(1, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }

            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
            if (rset.next()) {
                tOContext = new TOContext();
                String nomContext = null;

                if (null != rset.getObject(1)) {
                    tOContext.setId(rset.getInt(1));
                }

                tOContext.setNomContext(rset.getString(2));

            }
        }
        finally {
            if (rset != null) {
                rset.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("findByContext() - Fim");
        }

        return tOContext;
    }

    /**
     * Deletes the row whose IDE_CONTEXT equals the object's id; the row count from executeUpdate
     * is discarded, so deleting an id that is not stored completes without error.
     */
    public void delete(TOContext transferObject) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        try {
            String statement = "DELETE T_SEC_CONTEXT FROM T_SEC_CONTEXT T_SEC_CONTEXT WHERE T_SEC_CONTEXT.IDE_CONTEXT = ?";
            if (_logger.isDebugEnabled()) {
                _logger.debug("delete statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);

            // isIdNull guards getId().intValue(), which would otherwise unbox a null Integer; a
            // null id is bound as an INTEGER null.
            if (!transferObject.isIdNull()) {
                stmt.setInt(1, transferObject.getId().intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");
                }
            }
            else {
                stmt.setNull(1, Types.INTEGER);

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
        }
        finally {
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
     * Reuses one connection and one prepared statement for the whole list, rebinding parameter 1
     * and executing once per element, so a list of 3 objects issues 3 separate DELETEs; each
     * element must be a TOContext or the cast throws ClassCastException.
     */
    public void delete(List transferObjectList) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        String statement = "DELETE T_SEC_CONTEXT FROM T_SEC_CONTEXT T_SEC_CONTEXT WHERE T_SEC_CONTEXT.IDE_CONTEXT = ?";
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete statement = " + statement);
        }

        try {
            stmt = conn.prepareStatement(statement);
            TOContext transferObject;
            Iterator transferObjectIterator = transferObjectList.iterator();

            while (transferObjectIterator.hasNext()) {
                transferObject = (TOContext) transferObjectIterator.next();

                if (!transferObject.isIdNull()) {
                    stmt.setInt(1, transferObject.getId().intValue());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");
                    }
                }
                else {
                    stmt.setNull(1, Types.INTEGER);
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
            }

            if (_logger.isDebugEnabled()) {
                // The logged count is the list size, not the number of rows the database reports
                // as deleted.
                _logger.debug(transferObjectList.size() + " registros apagados.");
            }
        }
        finally {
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
     * Rewrites NOM_CONTEXT of the row keyed by the object's id; the id itself is never changed,
     * and a missing row is not reported since the update count is ignored.
     */
    public void update(TOContext transferObject) throws Exception {
        if (_logger.isDebugEnabled()) {
        	_logger.debug("update() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {
            String statement = "UPDATE T_SEC_CONTEXT SET " + "NOM_CONTEXT = ? "
                    + "WHERE IDE_CONTEXT = ?";
            if (_logger.isDebugEnabled()) {
                _logger.debug("update statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);

            // Parameter 1 is the name and parameter 2 the id, matching their order in the SET and
            // WHERE clauses.
            if (!transferObject.isNomContextNull()) {
                stmt.setString(1, transferObject.getNomContext());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + transferObject.getNomContext() + "'");
                }
            }
            else {
                stmt.setNull(1, Types.VARCHAR);

                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }

            if (!transferObject.isIdNull()) {
                stmt.setInt(2, transferObject.getId().intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = '" + transferObject.getId().intValue() + "'");
                }
            }
            else {
                stmt.setNull(2, Types.INTEGER);

                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = 'NULL'");
                }
            }

            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
        }
        finally {
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Fim");
        }
    }

    /**
     * List form of update: the statement is prepared once, both parameters are rebound and
     * executed per element, and an empty list prepares the statement but runs nothing.
     */
    public void update(List transferObjectList) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        String statement = "UPDATE T_SEC_CONTEXT SET "
                + "NOM_CONTEXT = ? WHERE " + "T_SEC_CONTEXT.IDE_CONTEXT = ?";
        try {
            if (_logger.isDebugEnabled()) {
                _logger.debug("update statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);

            TOContext transferObject;
            Iterator transferObjectIterator = transferObjectList.iterator();

            while (transferObjectIterator.hasNext()) {
                transferObject = (TOContext) transferObjectIterator.next();

                if (!transferObject.isNomContextNull()) {
                    stmt.setString(1, transferObject.getNomContext());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = '" + transferObject.getNomContext() + "'");
                    }
                }
                else {
                    stmt.setNull(1, Types.VARCHAR);

                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = 'NULL'");
                    }
                }

                if (!transferObject.isIdNull()) {
                    stmt.setInt(2, transferObject.getId().intValue());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = '" + transferObject.getId().intValue() + "'");
                    }
                }
                else {
                    stmt.setNull(2, Types.INTEGER);

                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = 'NULL'");
                    }
                }

                long initTime = System.currentTimeMillis();
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();

                if (_logger.isDebugEnabled()) {
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
                }
            }

            if (_logger.isDebugEnabled()) {
                _logger.debug(transferObjectList.size() + " registros atualizados.");
            }
        }
        finally {
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Fim");
        }
    }

    /**
     * Inserts one row; if the object carries no id, a key from generateKey is stored into the
     * object first, so after the call the caller's TOContext holds the id that was inserted.
     */
    public void create(TOContext transferObject) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Inicio");
        }

        PreparedStatement stmt = null;
        
        // generateKey borrows its own connection and frees it before conn is taken.
        if(transferObject.isIdNull()) {
            transferObject.setId(generateKey("SQ_CONTEXT"));
        }

        Connection conn = getConnectionPool().getConnection();
        try {
            
            // The column list fixes the parameter order: 1 is IDE_CONTEXT, 2 is NOM_CONTEXT.
            String statement = "INSERT INTO T_SEC_CONTEXT(IDE_CONTEXT, " + "NOM_CONTEXT) VALUES (?, ? )";
            if (_logger.isDebugEnabled()) {
                _logger.debug("statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);

            if (!transferObject.isIdNull()) {
                stmt.setInt(1, transferObject.getId().intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");
                }
            }
            else {
                stmt.setNull(1, Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }

            if (!transferObject.isNomContextNull()) {
                stmt.setString(2, transferObject.getNomContext());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = '" + transferObject.getNomContext() + "'");
                }
            }
            else {
                stmt.setNull(2, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = 'NULL'");
                }
            }
            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
        }
        finally {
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
     * Inserts each list element with one shared statement and connection, filling missing ids per
     * element as create(TOContext) does; objects in the list are updated with their generated ids.
     */
    public void create(List transferObjectList) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        String statement = "INSERT INTO T_SEC_CONTEXT(IDE_CONTEXT, " + "NOM_CONTEXT) VALUES (?, ? )";
        try {
            if (_logger.isDebugEnabled()) {
                _logger.debug("statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);

            TOContext transferObject;
            Iterator transferObjectIterator = transferObjectList.iterator();

            while (transferObjectIterator.hasNext()) {
                transferObject = (TOContext) transferObjectIterator.next();

                // Here generateKey runs while conn is still held, so each generated key borrows a
                // second connection from the same pool for the duration of that call.
                if(transferObject.isIdNull()) {
                    transferObject.setId(generateKey("SQ_CONTEXT"));
                }
                
                if (!transferObject.isIdNull()) {
                    stmt.setInt(1, transferObject.getId().intValue());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");
                    }
                }
                else {
                    stmt.setNull(1, Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = 'NULL'");
                    }
                }

                if (!transferObject.isNomContextNull()) {
                    stmt.setString(2, transferObject.getNomContext());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = '" + transferObject.getNomContext() + "'");
                    }
                }
                else {
                    stmt.setNull(2, Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = 'NULL'");
                    }
                }
                long initTime = System.currentTimeMillis();
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();

                if (_logger.isDebugEnabled()) {
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
                }
            }
            if (_logger.isDebugEnabled()) {
                _logger.debug(transferObjectList.size() + " registros criados.");
            }
        }
        finally {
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
     * Chooses the pool named by the inherited data source id when one is set, otherwise the
     * default pool; every method above calls it both to borrow and to free connections.
     */
    protected ConnectionPool getConnectionPool() {
        if (getDataSourceId() != null) {
            return ConnectionPool.getInstance(getDataSourceId());
        }
        else {
            ConnectionPool pool = ConnectionPool.getInstance();
            return pool;
        }
    }
    
    /**
     * Returns the current nextval stored in the table named sequenceName and advances the stored
     * value by one, e.g. a stored 42 yields 42 and leaves 43; returns -1 when the table holds no
     * row.
     */
    protected int generateKey(String sequenceName) throws java.sql.SQLException {
	    java.sql.Connection conn = getConnectionPool().getConnection();
	    java.sql.PreparedStatement stmt = null;
	    java.sql.PreparedStatement updStmt = null;
	    java.sql.ResultSet rset = null;
	    int result = -1;
	    boolean autoCommit = false;
	
	    try {
		    // sequenceName is concatenated into the SQL text, so it must be a plain table name.
		    // The updlock hint asks SQL Server for an update lock on the row read, held until the
		    // end of the transaction; on an autocommit connection the read and the increment run
		    // in one transaction.
		    autoCommit = conn.getAutoCommit();
		    // Autocommit is switched off only when it was on, and the flag remembers that so the
		    // commit and restore below apply to this case alone; if it was already off, nothing is
		    // committed here and the lock and increment stay in the connection's open transaction.
		    if (autoCommit) {
			    conn.setAutoCommit(false);
		    }
		    stmt = conn.prepareStatement("SELECT nextval from " + sequenceName + " (updlock)");
	
		    rset = stmt.executeQuery();
	
		    // Only the first row is read; the counter table is expected to hold a single row.
		    if (rset.next()) {
			    result = rset.getInt(1);
		    }
	
		    // The increment is computed in SQL from the stored value rather than by writing result
		    // + 1 back, so it advances whatever value the row holds under the lock.
		    updStmt = conn.prepareStatement("UPDATE " + sequenceName + " SET nextval = nextval + 1");
	
		    updStmt.executeUpdate();
		    if (autoCommit) {
			    conn.commit();
		    }
	    }
	    finally {
		    if (rset != null) {
			    rset.close();
		    }
		    if (stmt != null) {
			    stmt.close();
		    }
		    if (updStmt != null) {
			    updStmt.close();
		    }

		    // Restoring autocommit sits in its own try so that freeConnection still runs if
		    // setAutoCommit throws.
		    try {
			    if (autoCommit) {
				    conn.setAutoCommit(true);
			    }
		    }
		    finally {
			    getConnectionPool().freeConnection(conn);
		    }
	    }
	
	    return result;
    }
}
