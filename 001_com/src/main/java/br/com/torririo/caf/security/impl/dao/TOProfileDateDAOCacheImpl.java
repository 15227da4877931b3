/*
 * Reads and writes rows of T_SEC_PERIODO_DATA, where each row is a start and end timestamp pair
 * keyed by the pair IDE_PERIODO_DATA and IDE_PERFIL, and maps them to and from TOProfileDate
 * objects. Every public method follows the same path: it borrows a connection from
 * getConnectionPool, prepares one statement, binds each parameter (or SQL NULL when the object's
 * field is null), executes it, and in a finally block closes the result set and statement before
 * handing the connection back. The list variants prepare the statement once and rebind and execute
 * it for each element in turn. Inserts that lack an id first draw one from generateKey, which
 * reads a sequence on its own pooled connection. Reads query the database on every call and no
 * rows are kept between calls; the only per-instance input is the data source id used to pick the
 * pool.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.security.impl.TOProfileDate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * Description: DAO implementation that works with T_SEC_PERIODO_DATA.
 * </p>
 * 
 */
public class TOProfileDateDAOCacheImpl extends TOProfileDateDAO {

    /** Class name constant */
    private static final String CLASS_NAME = "TOProfileDateDAOCacheImpl";

    /** Logger */
    private static br.com.torririo.caf.log.Logger _logger = br.com.torririo.caf.log.Logger.getLogger(TOProfileDateDAOCacheImpl.class.getName());

    /**
     * constructor
     */
    public TOProfileDateDAOCacheImpl() {
        super();
    }

    /**
     * <p>
     * Description: Retrieves a complete list of the existing TOProfileDates.
     * </p>
     * 
     * @return <code>java.util.List</code> - List&lt;[TOProfileDate]&gt;
     * @throws Exception
     */
    @Override
    public List findAll() throws Exception {
        // Every debug message is wrapped in isDebugEnabled, so the string concatenation for
        // queries, parameters and timings is skipped entirely when debug logging is off.
        if (_logger.isDebugEnabled()) {
            _logger.debug("findAll() - Inicio");
        }
        // The connection is taken before the try block, so if getConnection itself throws there is
        // nothing to free and the finally block never runs.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        // The list starts empty, so an empty table yields an empty list rather than null.
        List result = new ArrayList();
        ResultSet rset = null;
        try {
            String query = "SELECT periodoData.IDE_PERIODO_DATA, periodoData.IDE_PERFIL, periodoData.DAT_INICIO, periodoData.DAT_FINAL FROM T_SEC_PERIODO_DATA periodoData";
            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query);
            }
            // There is no WHERE and no ORDER BY, so the list holds every row of the table in
            // whatever order the database returns them.
            stmt = conn.prepareStatement(query);
            // The timing brackets only executeQuery; the time spent walking the rows below is not
            // included in the logged milliseconds.
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
            TOProfileDate tOProfileDate = null;
            while (rset.next()) {
                // A fresh object is created per row, so each list entry is independent of the
                // others.
                tOProfileDate = new TOProfileDate();
                String str = null;
                // ResultSet.getInt returns 0 for an SQL NULL, so checking getObject first leaves
                // the id unset instead of turning a NULL column into 0.
                if (null != rset.getObject(1)) {
                    tOProfileDate.setId(rset.getInt(1));
                }
                if (null != rset.getObject(2)) {
                    tOProfileDate.setIdProfile(rset.getInt(2));
                }
                // getTimestamp already returns null for an SQL NULL column, so the dates need no
                // separate null check.
                tOProfileDate.setStartDate(rset.getTimestamp(3));
                tOProfileDate.setEndDate(rset.getTimestamp(4));
                result.add(tOProfileDate);
            }
        } finally {
            // The result set is closed first, then the statement, then the connection goes back to
            // the pool; this runs on both normal return and exception.
            if (rset != null) {
                rset.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            // getConnectionPool is resolved again here from getDataSourceId, so the connection
            // returns to the pool it came from only while the data source id stays unchanged for
            // the duration of the call.
            getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled()) {
            // This count is logged only after a successful read, because an exception leaves the
            // method from the finally block above.
            _logger.debug(result.size() + " registros retornados.");
        }
        if (_logger.isDebugEnabled()) {
            _logger.debug("findAll() - Fim");
        }
        return result;
    }

    /**
     * <p>
     * Description: Retrieves a TOProfileDate by its key.
     * </p>
     * 
     * @param - id
     * @param - idProfile
     * @return <code>TOProfileDate</code> - The found TOProfileDate
     */
    @Override
    public TOProfileDate findByKey(int id, int idProfile) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("findByKey() - In?cio");
        }
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        TOProfileDate tOProfileDate = null;
        ResultSet rset = null;
        try {
            // Both key columns must match, so a row is found only by the exact pair; for example
            // id 7 with profile 3 does not match a row stored as id 7 with profile 4.
            String query = "SELECT periodoData.IDE_PERIODO_DATA, periodoData.IDE_PERFIL, periodoData.DAT_INICIO, periodoData.DAT_FINAL FROM T_SEC_PERIODO_DATA periodoData WHERE periodoData.IDE_PERIODO_DATA = ? AND periodoData.IDE_PERFIL = ?";
            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query);
            }
            stmt = conn.prepareStatement(query);
            // Both parameters are primitive ints, so unlike the other methods no SQL NULL can be
            // bound here.
            stmt.setInt(1, id);
            if (_logger.isDebugEnabled()) {
                _logger.debug("Parametro 1 = '" + id + "'");
            }
            stmt.setInt(2, idProfile);
            if (_logger.isDebugEnabled()) {
                _logger.debug("Parametro 2 = '" + idProfile + "'");
            }
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }

            // Only the first row is read; when no row matches, the method returns null and callers
            // must check for it.
            if (rset.next()) {
                tOProfileDate = new TOProfileDate();
                String str = null;
                // The same null-guarded mapping as findAll: NULL key columns leave the fields
                // unset rather than 0.
                if (null != rset.getObject(1)) {
                    tOProfileDate.setId(rset.getInt(1));
                }
                if (null != rset.getObject(2)) {
                    tOProfileDate.setIdProfile(rset.getInt(2));
                }
                tOProfileDate.setStartDate(rset.getTimestamp(3));
                tOProfileDate.setEndDate(rset.getTimestamp(4));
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
        return tOProfileDate;

    }

    /**
     * <p>
     * Description: Retrieves the first TOProfileDate of a profile.
     * </p>
     * 
     * @param - profile
     * @return <code>TOProfileDate</code> - The found TOProfileDate
     */
    @Override
    public TOProfileDate findByProfile(Integer profile) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("findByProfile() - Inicio");
        }
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        TOProfileDate tOProfileDate = null;
        ResultSet rset = null;
        try {
            // Only the profile column is filtered, so several rows may match.
            String query = "SELECT periodoData.IDE_PERIODO_DATA, periodoData.IDE_PERFIL, periodoData.DAT_INICIO, periodoData.DAT_FINAL FROM T_SEC_PERIODO_DATA periodoData WHERE IDE_PERFIL= ?";
            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query);
            }
            stmt = conn.prepareStatement(query);
            // A null profile binds SQL NULL, and under standard SQL comparison IDE_PERFIL = NULL
            // matches no row, so the method then returns null.
            if (profile != null) {
                stmt.setInt(1, profile.intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + profile.intValue() + "'");
                }
            } else {
                stmt.setNull(1, java.sql.Types.INTEGER);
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

            // When the profile has several rows, only the first one returned is mapped; with no
            // ORDER BY, which row that is depends on the database.
            if (rset.next()) {
                tOProfileDate = new TOProfileDate();
                String str = null;
                if (null != rset.getObject(1)) {
                    tOProfileDate.setId(rset.getInt(1));
                }
                if (null != rset.getObject(2)) {
                    tOProfileDate.setIdProfile(rset.getInt(2));
                }
                tOProfileDate.setStartDate(rset.getTimestamp(3));
                tOProfileDate.setEndDate(rset.getTimestamp(4));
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
            _logger.debug("findByProfile() - Fim");
        }
        return tOProfileDate;

    }

    /**
     * <p>
     * Description: Deletes a TOProfileDate.
     * </p>
     * 
     * @param - transfer object
     */
    @Override
    public void delete(TOProfileDate transferObject) throws Exception {

        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Inicio");
        }
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {
            // The row is located by the full key pair; the dates on the object play no part in the
            // delete.
            String statement = "DELETE FROM T_SEC_PERIODO_DATA periodoData WHERE periodoData.IDE_PERIODO_DATA = ? AND periodoData.IDE_PERFIL = ?";
            if (_logger.isDebugEnabled()) {
                _logger.debug("delete statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);
            // A null id binds SQL NULL, which matches no row, so the delete runs without error and
            // removes nothing.
            if (!transferObject.isIdNull()) {
                stmt.setInt(1, transferObject.getId().intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");
                }
            } else {
                stmt.setNull(1, java.sql.Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
            // The same applies to a null profile: with either key NULL, no row is deleted.
            if (!transferObject.isIdProfileNull()) {
                stmt.setInt(2, transferObject.getIdProfile().intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = '" + transferObject.getIdProfile().intValue() + "'");
                }
            } else {
                stmt.setNull(2, java.sql.Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = 'NULL'");
                }
            }
            long initTime = System.currentTimeMillis();
            // The affected-row count is not read, so deleting a row that does not exist completes
            // silently.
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
     * <p>
     * Description: Deletes all TOProfileDates of a profile.
     * </p>
     * 
     * @param profile - profile ID
     */
    @Override
    public void deleteByProfile(Integer profile) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("deleteByProfile() - Inicio");
        }
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {
            // Every row of the given profile is removed, whether that is zero, one or many; a null
            // profile binds SQL NULL and deletes nothing.
            String statement = "DELETE FROM T_SEC_PERIODO_DATA periodoData WHERE IDE_PERFIL= ?";
            if (_logger.isDebugEnabled()) {
                _logger.debug("delete statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);
            if (profile != null) {
                stmt.setInt(1, profile.intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + profile.intValue() + "'");
                }
            } else {
                stmt.setNull(1, java.sql.Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
            long initTime = System.currentTimeMillis();
            // As with delete, the number of rows removed is not checked or returned.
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
            _logger.debug("deleteByProfile() - Fim");
        }
    }

    /**
     * <p>
     * Description: Deletes a List&lt;TOProfileDate&gt;.
     * </p>
     * 
     * @param - list of transfer objects
     */
    @Override
    public void delete(List transferObjectList) throws Exception {

        if (_logger.isDebugEnabled()) _logger.debug("delete() - Inicio");
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        // Seta comando SQL
        String statement = "DELETE FROM T_SEC_PERIODO_DATA periodoData WHERE periodoData.IDE_PERIODO_DATA = ? AND periodoData.IDE_PERFIL = ?";
        if (_logger.isDebugEnabled()) _logger.debug("delete statement = " + statement);

        try {
            // The statement is prepared once and reused for every element; both parameters are
            // rebound on each pass, so no value leaks from one element to the next.
            stmt = conn.prepareStatement(statement);
            Iterator transferObjectIterator = transferObjectList.iterator();
            while (transferObjectIterator.hasNext()) {
                // An element that is not a TOProfileDate throws ClassCastException, and a null
                // element throws NullPointerException at the isIdNull call; either stops the loop
                // at that element.
                TOProfileDate transferObject = (TOProfileDate) transferObjectIterator.next();
                if (!transferObject.isIdNull()) {
                    stmt.setInt(1, transferObject.getId().intValue());
                    if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");
                } else {
                    stmt.setNull(1, java.sql.Types.INTEGER);
                    if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
                }
                if (!transferObject.isIdProfileNull()) {
                    stmt.setInt(2, transferObject.getIdProfile().intValue());
                    if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getIdProfile().intValue() + "'");
                } else {
                    stmt.setNull(2, java.sql.Types.INTEGER);
                    if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
                }
                long initTime = System.currentTimeMillis();
                // Each element is its own executeUpdate; no rollback is issued here, so after a
                // failure mid-list the fate of earlier deletions depends on the connection's
                // commit mode.
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
            // The number logged is the list size, not the count of rows actually removed, which
            // can be lower when some keys match nothing.
            if (_logger.isDebugEnabled()) _logger.debug(transferObjectList.size() + " registros apagados.");
        } finally {
            // An empty list still prepares and closes the statement and returns the connection,
            // but executes nothing.
            if (stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled()) _logger.debug("delete() - Fim");
    }

    /**
     * <p>
     * Description: Updates a TOProfileDate
     * </p>
     * 
     * @param - transfer object
     */
    @Override
    public void update(TOProfileDate transferObject) throws Exception {
        if (_logger.isDebugEnabled()) _logger.debug("update() - Inicio");
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {
            // Only the two dates are written; the id and profile serve solely to locate the row,
            // so the key pair cannot be changed through this method.
            String statement = "UPDATE T_SEC_PERIODO_DATA SET DAT_INICIO = ?, DAT_FINAL = ? WHERE IDE_PERIODO_DATA = ? AND IDE_PERFIL = ?";
            if (_logger.isDebugEnabled()) _logger.debug("update statement = " + statement);

            stmt = conn.prepareStatement(statement);

            if (!transferObject.isStartDateNull()) {
                // The date is copied into a new java.sql.Timestamp through its millisecond value
                // from getTime, so the bound value keeps the original instant down to the
                // millisecond.
                stmt.setTimestamp(1, new java.sql.Timestamp(transferObject.getStartDate().getTime()));
                if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getStartDate() + "'");
            } else {
                // A null start date writes SQL NULL into DAT_INICIO, clearing any stored value
                // rather than keeping it.
                stmt.setNull(1, java.sql.Types.TIMESTAMP);
                if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
            }
            if (!transferObject.isEndDateNull()) {
                stmt.setTimestamp(2, new java.sql.Timestamp(transferObject.getEndDate().getTime()));
                if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getEndDate() + "'");
            } else {
                stmt.setNull(2, java.sql.Types.TIMESTAMP);
                if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
            }
            // Parameter numbers follow the placeholder order in the SQL: the dates are 1 and 2 and
            // the key columns are 3 and 4.
            if (!transferObject.isIdNull()) {
                stmt.setInt(3, transferObject.getId().intValue());
                if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = '" + transferObject.getId().intValue() + "'");
            } else {
                // A null key binds SQL NULL, so the WHERE clause matches no row and nothing is
                // updated.
                stmt.setNull(3, java.sql.Types.INTEGER);
                if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = 'NULL'");
            }
            if (!transferObject.isIdProfileNull()) {
                stmt.setInt(4, transferObject.getIdProfile().intValue());
                if (_logger.isDebugEnabled()) _logger.debug("Parametro 4 = '" + transferObject.getIdProfile().intValue() + "'");
            } else {
                stmt.setNull(4, java.sql.Types.INTEGER);
                if (_logger.isDebugEnabled()) _logger.debug("Parametro 4 = 'NULL'");
            }
            long initTime = System.currentTimeMillis();
            // The affected-row count is ignored, so updating a key pair that has no row completes
            // without error.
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
     * Applies the single-object update to each element in turn, using one prepared statement for
     * the whole list.
     */
    @Override
    public void update(List transferObjectList) throws Exception {
        if (_logger.isDebugEnabled()) _logger.debug("update() - Inicio");
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        // Montando o SQL
        String statement = "UPDATE T_SEC_PERIODO_DATA periodoData SET DAT_INICIO = ?, DAT_FINAL = ? WHERE periodoData.IDE_PERIODO_DATA = ? AND periodoData.IDE_PERFIL = ?";
        try {
            if (_logger.isDebugEnabled()) _logger.debug("update statement = " + statement);

            stmt = conn.prepareStatement(statement);

            Iterator transferObjectIterator = transferObjectList.iterator();
            while (transferObjectIterator.hasNext()) {
                // Elements must be TOProfileDate objects; any other type or a null element stops
                // the loop with an exception.
                TOProfileDate transferObject = (TOProfileDate) transferObjectIterator.next();
                if (!transferObject.isStartDateNull()) {
                    stmt.setTimestamp(1, new java.sql.Timestamp(transferObject.getStartDate().getTime()));
                    if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getStartDate() + "'");
                } else {
                    stmt.setNull(1, java.sql.Types.TIMESTAMP);
                    if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
                }
                if (!transferObject.isEndDateNull()) {
                    stmt.setTimestamp(2, new java.sql.Timestamp(transferObject.getEndDate().getTime()));
                    if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getEndDate() + "'");
                } else {
                    stmt.setNull(2, java.sql.Types.TIMESTAMP);
                    if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
                }
                if (!transferObject.isIdNull()) {
                    stmt.setInt(3, transferObject.getId().intValue());
                    if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = '" + transferObject.getId().intValue() + "'");
                } else {
                    stmt.setNull(3, java.sql.Types.INTEGER);
                    if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = 'NULL'");
                }
                if (!transferObject.isIdProfileNull()) {
                    stmt.setInt(4, transferObject.getIdProfile().intValue());
                    if (_logger.isDebugEnabled()) _logger.debug("Parametro 4 = '" + transferObject.getIdProfile().intValue() + "'");
                } else {
                    stmt.setNull(4, java.sql.Types.INTEGER);
                    if (_logger.isDebugEnabled()) _logger.debug("Parametro 4 = 'NULL'");
                }
                long initTime = System.currentTimeMillis();
                // One executeUpdate runs per element; this method issues no rollback on failure,
                // so earlier updates follow the connection's commit mode.
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }

            // The logged figure is the list size, even when some elements matched no row.
            if (_logger.isDebugEnabled()) _logger.debug(transferObjectList.size() + " registros atualizados.");
        } finally {
            if (stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) _logger.debug("update() - Fim");

    }

    /**
     * <p>
     * Description: Inserts a TOProfileDate
     * </p>
     * 
     * @param - transfer object
     */
    @Override
    public void create(TOProfileDate transferObject) throws Exception {

        if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Inicio");
        }

        PreparedStatement stmt = null;
        // A key is generated only when the caller left the id unset, and it is written back into
        // the caller's object. After the call, the object carries the id used for the insert.
        if (transferObject.isIdNull()) {
            // The key is fetched before this method borrows its own connection, so it never holds
            // two connections at once; if the sequence query yields no row, generateKey returns -1
            // and -1 becomes the id.
            transferObject.setId(new Integer(generateKey("SQ_PERIODO_DATA")));
        }
        // The id has already been stored in the caller's object, so it stays set even if the
        // insert below fails.
        Connection conn = getConnectionPool().getConnection();
        try {
            // All four columns are written; any null field on the object is stored as SQL NULL.
            String statement = "INSERT INTO T_SEC_PERIODO_DATA(" + "IDE_PERIODO_DATA, IDE_PERFIL, DAT_INICIO, DAT_FINAL) " + "VALUES (?, ?, ?, ? )";
            if (_logger.isDebugEnabled()) {
                _logger.debug("statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);
            if (!transferObject.isIdNull()) {
                stmt.setInt(1, transferObject.getId().intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");
                }
            } else {
                // A null id reaches this branch only if the object still reports a null id after
                // the key assignment above.
                stmt.setNull(1, java.sql.Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
            if (!transferObject.isIdProfileNull()) {
                stmt.setInt(2, transferObject.getIdProfile().intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = '" + transferObject.getIdProfile().intValue() + "'");
                }
            } else {
                stmt.setNull(2, java.sql.Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = 'NULL'");
                }
            }
            if (!transferObject.isStartDateNull()) {
                stmt.setTimestamp(3, new java.sql.Timestamp(transferObject.getStartDate().getTime()));
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 3 = '" + transferObject.getStartDate() + "'");
                }
            } else {
                stmt.setNull(3, java.sql.Types.TIMESTAMP);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 3 = 'NULL'");
                }
            }
            if (!transferObject.isEndDateNull()) {
                stmt.setTimestamp(4, new java.sql.Timestamp(transferObject.getEndDate().getTime()));
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 4 = '" + transferObject.getEndDate() + "'");
                }
            } else {
                stmt.setNull(4, java.sql.Types.TIMESTAMP);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 4 = 'NULL'");
                }
            }
            long initTime = System.currentTimeMillis();
            // The update count is not checked, so a failed insert surfaces only as an exception
            // from executeUpdate.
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
     * Inserts each element of the list with one reused statement, assigning ids where they are
     * missing.
     */
    @Override
    public void create(List transferObjectList) throws Exception {
        if (_logger.isDebugEnabled()) _logger.debug("create() - Inicio");
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        // SQL
        String statement = "INSERT INTO T_SEC_PERIODO_DATA(IDE_PERIODO_DATA, IDE_PERFIL, DAT_INICIO, DAT_FINAL) VALUES (?, ?, ?, ? )";
        try {
            if (_logger.isDebugEnabled()) _logger.debug("statement = " + statement);
            stmt = conn.prepareStatement(statement);

            Iterator transferObjectIterator = transferObjectList.iterator();
            while (transferObjectIterator.hasNext()) {
                TOProfileDate transferObject = (TOProfileDate) transferObjectIterator.next();
                // Keys are drawn one element at a time while this method's connection is still
                // held, so the pool must be able to hand out a second connection to generateKey.
                if (transferObject.isIdNull()) {
                    // Each element keeps its generated id even if a later element's insert fails,
                    // so a retry with the same list reuses those ids instead of drawing new ones.
                    transferObject.setId(new Integer(generateKey("SQ_PERIODO_DATA")));
                }
                if (!transferObject.isIdNull()) {
                    stmt.setInt(1, transferObject.getId().intValue());
                    if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");
                } else {
                    stmt.setNull(1, java.sql.Types.INTEGER);
                    if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
                }
                if (!transferObject.isIdProfileNull()) {
                    stmt.setInt(2, transferObject.getIdProfile().intValue());
                    if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getIdProfile().intValue() + "'");
                } else {
                    stmt.setNull(2, java.sql.Types.INTEGER);
                    if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
                }
                if (!transferObject.isStartDateNull()) {
                    stmt.setTimestamp(3, new java.sql.Timestamp(transferObject.getStartDate().getTime()));
                    if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = '" + transferObject.getStartDate() + "'");
                } else {
                    stmt.setNull(3, java.sql.Types.TIMESTAMP);
                    if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = 'NULL'");
                }
                if (!transferObject.isEndDateNull()) {
                    stmt.setTimestamp(4, new java.sql.Timestamp(transferObject.getEndDate().getTime()));
                    if (_logger.isDebugEnabled()) _logger.debug("Parametro 4 = '" + transferObject.getEndDate() + "'");
                } else {
                    stmt.setNull(4, java.sql.Types.TIMESTAMP);
                    if (_logger.isDebugEnabled()) _logger.debug("Parametro 4 = 'NULL'");
                }
                long initTime = System.currentTimeMillis();
                // Each element is a separate insert; after a failure, the rows inserted before it
                // follow the connection's commit mode, since this method issues no rollback.
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();

                if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }

            // The count logged is the list size, so it reflects only the elements iterated, not
            // rows confirmed by the database.
            if (_logger.isDebugEnabled()) _logger.debug(transferObjectList.size() + " registros criados.");
        } finally {
            if (stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) _logger.debug("create() - Final");

    }

    /**
     * Returns the pool of the configured data source, or the default pool.
     */
    protected ConnectionPool getConnectionPool() {
        // getDataSourceId comes from the superclass; a non-null id selects the pool registered
        // under that id, and null falls back to the default pool.
        if (getDataSourceId() != null) {
            return ConnectionPool.getInstance(getDataSourceId());
        } else {
            ConnectionPool pool = ConnectionPool.getInstance();
            return pool;
        }
    }

    /**
     * Reads a new key from the given sequence, or -1 if none is returned.
     */
    protected int generateKey(String sequenceName) throws SQLException {
        // This runs on its own pooled connection, separate from the one the list create already
        // holds.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        PreparedStatement updStmt = null;
        ResultSet rset = null;
        // -1 is returned unchanged when the query yields no row, and create then stores it as the
        // id.
        int result = -1;
        try {
            // The sequence name is written into the SQL text rather than bound as a parameter; the
            // value the query returns is the SeqID result plus 10, so a sequence result of 41
            // gives key 51.
            stmt = conn.prepareStatement("SELECT SeqID('" + sequenceName + "')+10 FROM Dual");
            rset = stmt.executeQuery();
            // Only the first column of the first row is read; any further rows are ignored.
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
            if (updStmt != null) {
                updStmt.close();
            }
            // The connection goes back to the pool before the key is returned, so the caller's
            // insert does not run on it.
            getConnectionPool().freeConnection(conn);
        }
        return result;
    }

}
