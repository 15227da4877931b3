/*
 * Reads and writes rows of the T_SEC_CAF_CONFIG table over JDBC, turning each row into a
 * TOCafConfig and back. findAll and findByKey run the same ten-column SELECT and map the columns
 * by position into a new TOCafConfig per row. Both update methods bind nine settings plus the ID
 * into one UPDATE keyed by ID_CAF_CONFIG, writing SQL NULL wherever the object reports a field as
 * null. Each data method borrows a connection from the pool chosen by getConnectionPool and hands
 * it back in a finally block. Query text, bound values and elapsed times go to the debug log only
 * when debug is enabled.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOCafConfig;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Oracle-flavoured implementation of TOCafConfigDAO; the table and column names are fixed in the
 * SQL strings, and generateKey relies on the Oracle sequence and dual syntax.
 */
public class TOCafConfigDAOOracleImpl extends TOCafConfigDAO {

    private static final String CLASS_NAME = "TOCafConfigDAOOracleImpl";
    /**
     * One logger shared by all instances; every debug call below is wrapped in isDebugEnabled so
     * the message strings are only built when debug output is on.
     */
    private static Logger _logger = Logger
            .getLogger(TOCafConfigDAOOracleImpl.class.getName());

    /**
     * @see br.com.torririo.caf.security.impl.dao.TOCafConfigDAO#findAll()
     */
    public List findAll() throws Exception {

        // Start and end markers let a debug log show how long the whole call took, including
        // connection checkout, not just the query.
        if (_logger.isDebugEnabled()) {
            _logger.debug("findAll() - Inicio");
        }

        // The connection is taken before the try, so a failure here leaves nothing to release; any
        // failure after this point still reaches the finally block that returns it.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        // The list starts empty, so an empty table gives back an empty list rather than null.
        List result = new ArrayList();

        ResultSet rset = null;

        try {
            // The order of the selected columns fixes the indexes 1 to 10 used in the mapping
            // loop; inserting a column in the middle would shift every index after it.
            String query = "SELECT "
                + "cafconfig.ID_CAF_CONFIG, " 
                + "cafconfig.NUM_LOGIN_ATTEMPTS, " 
                + "cafconfig.NUM_LOGIN_TIMEOUT, " 
                + "cafconfig.NUM_MAX_INACTIVE_DAYS, "
                + "cafconfig.NUM_PASSWORD_HISTORY, " 
                + "cafconfig.NUM_PASSWORD_PERIOD, " 
                + "cafconfig.TXT_EMAIL_SEND, " 
                + "cafconfig.TXT_EMAIL_SMTP, " 
                + "cafconfig.TXT_EMAIL_SUBJECT, "
                + "cafconfig.TXT_SIMULTANEOS_ACCESS " 
                + "FROM T_SEC_CAF_CONFIG cafconfig";

            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query);
            }

            stmt = conn.prepareStatement(query);

            // The two timestamps wrap only executeQuery, so the logged time excludes fetching and
            // mapping the rows.
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }

            TOCafConfig tOCafConfig = null;

            // Each row gets its own new TOCafConfig, so the list holds one independent object per
            // row, in the order the database returns them (no ORDER BY is given).
            while (rset.next()) {
                
                tOCafConfig = new TOCafConfig();
                String str = null;
                
                // getObject is checked first because getInt returns 0 for SQL NULL; with the
                // check, a NULL column leaves the field as the TOCafConfig constructor set it
                // instead of storing 0. For example a NULL NUM_LOGIN_TIMEOUT means setLoginTimeout
                // is never called.
                if (null != rset.getObject(1)) {
                    tOCafConfig.setId(rset.getInt(1));
                }
                if (null != rset.getObject(2)) {
                    tOCafConfig.setLoginAttempts(rset.getInt(2));
                }
                if (null != rset.getObject(3)) {
                    tOCafConfig.setLoginTimeout(rset.getInt(3));
                }
                if (null != rset.getObject(4)) {
                    tOCafConfig.setMaxInactiveDays(rset.getInt(4));
                }
                if (null != rset.getObject(5)) {
                    tOCafConfig.setPasswordHistory(rset.getInt(5));
                }
                if (null != rset.getObject(6)) {
                    tOCafConfig.setPasswordPeriod(rset.getInt(6));
                }
                    // The text columns need no null guard: getString already returns Java null for
                    // SQL NULL, so the setter simply receives null.
                    tOCafConfig.setEmailSend(rset.getString(7));
                    tOCafConfig.setEmailSmtp(rset.getString(8));
                    tOCafConfig.setEmailSubject(rset.getString(9));
                    tOCafConfig.setSimultaneosAccess(rset.getString(10));

                result.add(tOCafConfig);

            }

        } finally {
            // Resources are released innermost first: result set, then statement, then the
            // connection goes back to the pool.
            if (rset != null) {
                rset.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            // freeConnection runs whether the query succeeded or threw, so the pool gets its
            // connection back in both cases; getConnectionPool is called again here and must
            // resolve to the same pool that supplied the connection.
            getConnectionPool().freeConnection(conn);
        }

        // The row count is logged after the connection has been released, so it reflects the
        // finished list.
        if (_logger.isDebugEnabled()) {
            _logger.debug(result.size() + " registros retornados.");
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("findAll() - Fim");
        }

        return result;
    }

    /**
     * @see br.com.torririo.caf.security.impl.dao.TOCafConfigDAO#findByKey(int
     *      id)
     */
    public TOCafConfig findByKey(int id) throws Exception {

        // Looks up one configuration by its ID and returns null when no row has that ID.
        if (_logger.isDebugEnabled()) {
            _logger.debug("findByKey() - In?cio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        TOCafConfig tOCafConfig = null;

        ResultSet rset = null;

        try {
            // Same column list and order as findAll, so the column indexes in the mapping below
            // match those used there.
            String query = "SELECT "
                + "cafconfig.ID_CAF_CONFIG, " 
                + "cafconfig.NUM_LOGIN_ATTEMPTS, " 
                + "cafconfig.NUM_LOGIN_TIMEOUT, " 
                + "cafconfig.NUM_MAX_INACTIVE_DAYS, "
                + "cafconfig.NUM_PASSWORD_HISTORY, " 
                + "cafconfig.NUM_PASSWORD_PERIOD, " 
                + "cafconfig.TXT_EMAIL_SEND, " 
                + "cafconfig.TXT_EMAIL_SMTP, " 
                + "cafconfig.TXT_EMAIL_SUBJECT, "
                + "cafconfig.TXT_SIMULTANEOS_ACCESS " 
                + "FROM T_SEC_CAF_CONFIG cafconfig " 
                + "WHERE cafconfig.ID_CAF_CONFIG = ?";

            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query);
            }

            stmt = conn.prepareStatement(query);

            // The id fills the single placeholder in the WHERE clause, so the value is bound
            // rather than written into the SQL text.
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

            // An if rather than a while: at most one row is mapped, and if several rows shared the
            // ID only the first one returned would be used.
            if (rset.next()) {

                tOCafConfig = new TOCafConfig();
                String str = null;

                // Same NULL handling as in findAll: integer setters run only for non-NULL columns,
                // so an absent value is never turned into 0.
                if (null != rset.getObject(1)) {
                    tOCafConfig.setId(rset.getInt(1));
                }
                if (null != rset.getObject(2)) {
                    tOCafConfig.setLoginAttempts(rset.getInt(2));
                }
                if (null != rset.getObject(3)) {
                    tOCafConfig.setLoginTimeout(rset.getInt(3));
                }
                if (null != rset.getObject(4)) {
                    tOCafConfig.setMaxInactiveDays(rset.getInt(4));
                }
                if (null != rset.getObject(5)) {
                    tOCafConfig.setPasswordHistory(rset.getInt(5));
                }
                if (null != rset.getObject(6)) {
                    tOCafConfig.setPasswordPeriod(rset.getInt(6));
                }
                    tOCafConfig.setEmailSend(rset.getString(7));
                    tOCafConfig.setEmailSmtp(rset.getString(8));
                    tOCafConfig.setEmailSubject(rset.getString(9));
                    tOCafConfig.setSimultaneosAccess(rset.getString(10));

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

        // Still null here when the result set was empty.
        return tOCafConfig;
    }

    /**
     * @see br.com.torririo.caf.security.impl.dao.TOCafConfigDAO#update(TOCafConfig)
     */
    public void update(TOCafConfig transferObject) throws Exception {

        // Writes one TOCafConfig back to its row, matched on ID_CAF_CONFIG.
        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        try {
            // Placeholders 1 to 9 follow the SET list in order and placeholder 10 is the ID in the
            // WHERE clause; the ID column itself is never changed.
            String statement = "UPDATE T_SEC_CAF_CONFIG cafconfig SET "
                + "NUM_LOGIN_ATTEMPTS = ?, " 
                + "NUM_LOGIN_TIMEOUT = ?, " 
                + "NUM_MAX_INACTIVE_DAYS = ?, "
                + "NUM_PASSWORD_HISTORY = ?, " 
                + "NUM_PASSWORD_PERIOD = ?, " 
                + "TXT_EMAIL_SEND = ?, " 
                + "TXT_EMAIL_SMTP = ?, " 
                + "TXT_EMAIL_SUBJECT = ?, "
                + "TXT_SIMULTANEOS_ACCESS = ? " 
                + "WHERE cafconfig.ID_CAF_CONFIG = ?";

            if (_logger.isDebugEnabled()) {
                _logger.debug("update statement = " + statement);
            }

            stmt = conn.prepareStatement(statement);

            // Each integer field is either bound with its intValue or explicitly set to SQL NULL
            // typed as INTEGER, so a null field clears the column rather than keeping its old
            // value. For example a TOCafConfig with loginAttempts unset writes NULL into
            // NUM_LOGIN_ATTEMPTS.
            if (! transferObject.isLoginAttemptsNull() ) {
                stmt.setInt(1, transferObject.getLoginAttempts().intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" +  transferObject.getLoginAttempts().intValue() + "'");
                }
            } else {
                stmt.setNull(1, java.sql.Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
            if (! transferObject.isLoginTimeoutNull() ) {
                stmt.setInt(2, transferObject.getLoginTimeout().intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = '" +  transferObject.getLoginTimeout().intValue() + "'");
                }
            } else {
                stmt.setNull(2, java.sql.Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = 'NULL'");
                }
            }
            if (! transferObject.isMaxInactiveDaysNull() ) {
                stmt.setInt(3, transferObject.getMaxInactiveDays().intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 3 = '" +  transferObject.getMaxInactiveDays().intValue() + "'");
                }
            } else {
                stmt.setNull(3, java.sql.Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 3 = 'NULL'");
                }
            }
            if (! transferObject.isPasswordHistoryNull() ) {
                stmt.setInt(4, transferObject.getPasswordHistory().intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 4 = '" +  transferObject.getPasswordHistory().intValue() + "'");
                }
            } else {
                stmt.setNull(4, java.sql.Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 4 = 'NULL'");
                }
            }
            if (! transferObject.isPasswordPeriodNull() ) {
                stmt.setInt(5, transferObject.getPasswordPeriod().intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 5 = '" +  transferObject.getPasswordPeriod().intValue() + "'");
                }
            } else {
                stmt.setNull(5, java.sql.Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 5 = 'NULL'");
                }
            }
            // The text fields follow the same pattern, using VARCHAR as the SQL type for the null
            // case.
            if (! transferObject.isEmailSendNull()) {
                stmt.setString(6, transferObject.getEmailSend());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 6 = '" + transferObject.getEmailSend() + "'");
                }
            } else {
                stmt.setNull(6, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 6 = 'NULL'");
                }
            }

            if (! transferObject.isEmailSmtpNull()) {
                stmt.setString(7, transferObject.getEmailSmtp());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 7 = '" + transferObject.getEmailSmtp() + "'");
                }
            } else {
                stmt.setNull(7, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 7 = 'NULL'");
                }
            }
            if (! transferObject.isEmailSubjectNull()) {
                stmt.setString(8, transferObject.getEmailSubject());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 8 = '" + transferObject.getEmailSubject() + "'");
                }
            } else {
                stmt.setNull(8, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 8 = 'NULL'");
                }
            }
            if (! transferObject.isSimultaneosAccessNull()) {
                stmt.setString(9, transferObject.getSimultaneosAccess());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 9 = '" + transferObject.getSimultaneosAccess() + "'");
                }
            } else {
                stmt.setNull(9, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 9 = 'NULL'");
                }
            }
            // When the ID is null the WHERE clause compares against NULL, which in SQL matches no
            // row, so the statement runs without error and changes nothing.
            if (! transferObject.isIdNull() ) {
                stmt.setInt(10, transferObject.getId().intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 10 = '" +  transferObject.getId().intValue() + "'");
                }
            } else {
                stmt.setNull(10, java.sql.Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 10 = 'NULL'");
                }
            }

            long initTime = System.currentTimeMillis();
            // The affected-row count from executeUpdate is not read, so an ID that matches no row
            // is not reported to the caller.
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }

        } finally {
            // Only the statement needs closing here since an UPDATE opens no result set; the
            // connection is returned afterwards even if the update threw.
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
     * @see br.com.torririo.caf.security.impl.dao.TOCafConfigDAO#update(java.util.List)
     */
    public void update(List transferObjectList) throws Exception {

        // Applies the same UPDATE to every TOCafConfig in the list, reusing one connection and one
        // prepared statement for all of them.
        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        // Identical text to the single-object update, so both methods bind the same ten
        // placeholders in the same positions.
        String statement = "UPDATE T_SEC_CAF_CONFIG cafconfig SET "
            + "NUM_LOGIN_ATTEMPTS = ?, " 
            + "NUM_LOGIN_TIMEOUT = ?, " 
            + "NUM_MAX_INACTIVE_DAYS = ?, "
            + "NUM_PASSWORD_HISTORY = ?, " 
            + "NUM_PASSWORD_PERIOD = ?, " 
            + "TXT_EMAIL_SEND = ?, " 
            + "TXT_EMAIL_SMTP = ?, " 
            + "TXT_EMAIL_SUBJECT = ?, "
            + "TXT_SIMULTANEOS_ACCESS = ? " 
            + "WHERE cafconfig.ID_CAF_CONFIG = ?";

        try {
            if (_logger.isDebugEnabled()) {
                _logger.debug("update statement = " + statement);
            }

            // The statement is prepared once outside the loop and only its parameters change per
            // item.
            stmt = conn.prepareStatement(statement);

            TOCafConfig transferObject;
            // An empty list skips the loop entirely, so no UPDATE is executed and the connection
            // is simply returned.
            Iterator transferObjectIterator = transferObjectList.iterator();

            while (transferObjectIterator.hasNext()) {

                // Every element must be a TOCafConfig; any other type raises ClassCastException,
                // which ends the loop and goes through the finally block.
                transferObject = (TOCafConfig) transferObjectIterator.next();

                // All ten parameters are rebound on every pass, either with a value or with
                // setNull, so no value from the previous item carries over into the next
                // execution.
                if (! transferObject.isLoginAttemptsNull() ) {
                    stmt.setInt(1, transferObject.getLoginAttempts().intValue());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = '" +  transferObject.getLoginAttempts().intValue() + "'");
                    }
                } else {
                    stmt.setNull(1, java.sql.Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = 'NULL'");
                    }
                }
                if (! transferObject.isLoginTimeoutNull() ) {
                    stmt.setInt(2, transferObject.getLoginTimeout().intValue());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = '" +  transferObject.getLoginTimeout().intValue() + "'");
                    }
                } else {
                    stmt.setNull(2, java.sql.Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = 'NULL'");
                    }
                }
                if (! transferObject.isMaxInactiveDaysNull() ) {
                    stmt.setInt(3, transferObject.getMaxInactiveDays().intValue());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 3 = '" +  transferObject.getMaxInactiveDays().intValue() + "'");
                    }
                } else {
                    stmt.setNull(3, java.sql.Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 3 = 'NULL'");
                    }
                }
                if (! transferObject.isPasswordHistoryNull() ) {
                    stmt.setInt(4, transferObject.getPasswordHistory().intValue());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 4 = '" +  transferObject.getPasswordHistory().intValue() + "'");
                    }
                } else {
                    stmt.setNull(4, java.sql.Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 4 = 'NULL'");
                    }
                }
                if (! transferObject.isPasswordPeriodNull() ) {
                    stmt.setInt(5, transferObject.getPasswordPeriod().intValue());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 5 = '" +  transferObject.getPasswordPeriod().intValue() + "'");
                    }
                } else {
                    stmt.setNull(5, java.sql.Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 5 = 'NULL'");
                    }
                }
                if (! transferObject.isEmailSendNull()) {
                    stmt.setString(6, transferObject.getEmailSend());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 6 = '" + transferObject.getEmailSend() + "'");
                    }
                } else {
                    stmt.setNull(6, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 6 = 'NULL'");
                    }
                }

                if (! transferObject.isEmailSmtpNull()) {
                    stmt.setString(7, transferObject.getEmailSmtp());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 7 = '" + transferObject.getEmailSmtp() + "'");
                    }
                } else {
                    stmt.setNull(7, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 7 = 'NULL'");
                    }
                }
                if (! transferObject.isEmailSubjectNull()) {
                    stmt.setString(8, transferObject.getEmailSubject());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 8 = '" + transferObject.getEmailSubject() + "'");
                    }
                } else {
                    stmt.setNull(8, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 8 = 'NULL'");
                    }
                }
                if (! transferObject.isSimultaneosAccessNull()) {
                    stmt.setString(9, transferObject.getSimultaneosAccess());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 9 = '" + transferObject.getSimultaneosAccess() + "'");
                    }
                } else {
                    stmt.setNull(9, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 9 = 'NULL'");
                    }
                }
                if (! transferObject.isIdNull() ) {
                    stmt.setInt(10, transferObject.getId().intValue());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 10 = '" +  transferObject.getId().intValue() + "'");
                    }
                } else {
                    stmt.setNull(10, java.sql.Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 10 = 'NULL'");
                    }
                }

                // The timing covers one item's executeUpdate, so the debug log gets one elapsed
                // time per list element.
                long initTime = System.currentTimeMillis();
                // Items are executed one at a time in list order; if one throws, the items before
                // it have already been sent and the ones after it are not.
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();

                if (_logger.isDebugEnabled()) {
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
                }

            }

            if (_logger.isDebugEnabled()) {
                // This counts the items sent, not the rows actually changed, since the update
                // counts are not collected.
                _logger.debug(transferObjectList.size() + " registros atualizados.");
            }

        } finally {
            // The shared statement is closed once, after the last item.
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
     * Picks the pool that every data method borrows from and returns connections to.
     */
    protected ConnectionPool getConnectionPool() {

        // A non-null data source id selects the pool registered under that id; otherwise the
        // default pool instance is used.
        if (getDataSourceId() != null) {
            return ConnectionPool.getInstance(getDataSourceId());
        }

        ConnectionPool pool = ConnectionPool.getInstance();
        return pool;
    }

    /**
     * Fetches the next number from the named database sequence, using its own pooled connection.
     */
    protected int generateKey(String sequenceName) throws SQLException {
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ResultSet rset = null;
        // Stays -1 if the query returns no row, so callers can tell that no key was obtained.
        int result = -1;
        try {
            // The sequence name is concatenated into the SQL text because a JDBC placeholder can
            // only bind values, not object names; the caller must pass the name of an existing
            // sequence.
            String query = "SELECT " + sequenceName + ".nextval FROM dual";
            stmt = conn.prepareStatement(query);
            if (_logger.isDebugEnabled()) {
                _logger.debug("Obtendo-se sequence: " + query);
            }
            rset = stmt.executeQuery();
            if (rset.next()) {
                // Reading nextval advances the sequence, so every call consumes a number even if
                // the caller never uses it.
                result = rset.getInt(1);
            }
        } finally {
            if (rset != null) {
                rset.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            // As in the other methods, the connection goes back to the pool whether or not the
            // query succeeded.
            getConnectionPool().freeConnection(conn);
        }
        return result;
    }

}
