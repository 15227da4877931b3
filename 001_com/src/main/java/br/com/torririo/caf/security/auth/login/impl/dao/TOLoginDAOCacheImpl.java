/*
 * Reads and writes rows of the T_SEC_LOGIN table as TOLogin objects over plain JDBC, keyed by the
 * pair COD_LOGIN and COD_CONEXAO. Every operation follows one path: borrow a connection from the
 * pool chosen by getConnectionPool, prepare one SQL statement, bind each parameter from an
 * argument or a TOLogin field, execute, and in a finally block close the result set and statement
 * before returning the connection. Absent values are bound as typed SQL NULLs, and result rows are
 * mapped by column position into new TOLogin objects. The list variants reuse one prepared
 * statement for every element and run one execute per element. The create methods fill in a
 * missing connection id from generateKey before inserting, and store it back into the caller's
 * object.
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
 * Holds no per-call state of its own: each method borrows and returns its own pooled connection,
 * so no statement, result set or connection outlives the call that opened it.
 */
public class TOLoginDAOCacheImpl extends TOLoginDAO {
    private static final String CLASS_NAME = "TOLoginDAOCacheImpl";
    /**
     * One logger is shared by all instances, and every debug message is guarded by isDebugEnabled
     * so the string concatenation is skipped when debug output is off.
     */
    private static Logger _logger = Logger.getLogger(TOLoginDAOCacheImpl.class.getName());

    /**
     * Loads every row of the table with no filter and no ORDER BY, so list order is whatever the
     * database returns. An empty table yields an empty list rather than null, and each element is
     * a new TOLogin filled from the seven selected columns by position.
     */
    @Override
    public List findAll() throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("findAll() - Inicio");
        }
        // The connection is taken before the try block, so if the pool throws here there is
        // nothing to free; once obtained, the finally block is where it goes back to the pool.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        List result = new ArrayList();
        ResultSet rset = null;
        try {
            // The column order in this SELECT fixes the positional indexes 1 to 7 read in the loop
            // below; adding or reordering a column means changing every getter index in each
            // finder.
            String query = "SELECT login.COD_LOGIN, login.COD_CONEXAO, login.COD_SENHA, login.DTH_LOGIN, login.COD_IP, login.COD_DOMINIO, login.COD_SISTEMA " + "FROM T_SEC_LOGIN login";
            if (_logger.isDebugEnabled())
                _logger.debug("query = " + query);
            stmt = conn.prepareStatement(query);
            // The timing brackets only executeQuery; rows fetched later in the loop are not
            // included in the logged milliseconds.
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            TOLogin tOLogin = null;
            // Each row gets its own TOLogin, so the returned objects share no state with one
            // another.
            while (rset.next()) {
                tOLogin = new TOLogin();
                String value = null;
                tOLogin.setUsername(rset.getString(1));
                tOLogin.setConnectionId(rset.getString(2));
                tOLogin.setPassword(rset.getString(3));
                // DTH_LOGIN is read as a java.sql.Timestamp and stored as is; like getString for
                // the text columns, getTimestamp returns null for a SQL NULL.
                tOLogin.setLoginDate(rset.getTimestamp(4));
                tOLogin.setIpAddress(rset.getString(5));
                tOLogin.setDomainId(rset.getString(6));
                tOLogin.setSystemId(rset.getString(7));
                result.add(tOLogin);
            }
        } finally {
            // Cleanup runs in reverse order of opening: result set, then statement, then the
            // connection handed back to the pool.
            if (rset != null)
                rset.close();
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }
        // The row count comes from the in-memory list and is logged after the connection has
        // already been released.
        if (_logger.isDebugEnabled())
            _logger.debug(result.size() + " registros retornados.");
        if (_logger.isDebugEnabled()) {
            _logger.debug("findAll() - Fim");
        }
        return result;
    }

    /**
     * Looks up the row for the composite key (username, connectionId) and returns it, or null when
     * no row matches. If several rows shared the same pair, only the first one read would be
     * returned.
     */
    @Override
    public TOLogin findByKey(String username, String connectionId) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("findByKey() - In?cio");
        }
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        TOLogin tOLogin = null;
        ResultSet rset = null;
        try {
            // Parameter 1 is COD_LOGIN and parameter 2 is COD_CONEXAO; the binding blocks below
            // must follow the placeholder order in this text.
            String query = "SELECT login.COD_LOGIN, login.COD_CONEXAO, login.COD_SENHA, login.DTH_LOGIN, login.COD_IP, login.COD_DOMINIO, login.COD_SISTEMA " + "FROM T_SEC_LOGIN login " + "WHERE login.COD_LOGIN = ?" + " AND login.COD_CONEXAO = ?";
            if (_logger.isDebugEnabled())
                _logger.debug("query = " + query);
            stmt = conn.prepareStatement(query);
            if (username != null) {
                stmt.setString(1, username);
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = '" + username + "'");
            } else {
                // Under SQL rules "= NULL" never matches, so a null username makes this lookup
                // return null.
                stmt.setNull(1, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = 'NULL'");
            }
            // The same NULL rule applies to the second key part: a null connectionId alone is
            // enough for no row to match and for the method to return null.
            if (connectionId != null) {
                stmt.setString(2, connectionId);
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 2 = '" + connectionId + "'");
            } else {
                stmt.setNull(2, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 2 = 'NULL'");
            }
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            // An if rather than a loop maps at most one row; tOLogin stays null when the result
            // set is empty, which is how callers learn the key was not found.
            if (rset.next()) {
                tOLogin = new TOLogin();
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
            if (rset != null)
                rset.close();
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled())
            _logger.debug("findByKey() - Fim");
        return tOLogin;
    }

    /**
     * Returns every row for one username, one per connection id, in database order; no match gives
     * an empty list. A null username binds SQL NULL, which equality never matches, so it also
     * yields an empty list.
     */
    @Override
    public List findByUsername(String username) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("findByUsername() - Inicio");
        }
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ArrayList result = new ArrayList();
        ResultSet rset = null;
        try {
            String query = "SELECT login.COD_LOGIN, login.COD_CONEXAO, login.COD_SENHA, login.DTH_LOGIN, login.COD_IP, login.COD_DOMINIO, login.COD_SISTEMA " + "FROM T_SEC_LOGIN login " + "WHERE COD_LOGIN = ?";
            if (_logger.isDebugEnabled())
                _logger.debug("query = " + query);
            stmt = conn.prepareStatement(query);
            // Unlike the prefix finders, this method binds a real NULL for a null username instead
            // of building a text pattern.
            if (username != null) {
                stmt.setString(1, username);
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = '" + username + "'");
            } else {
                stmt.setNull(1, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = 'NULL'");
            }
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            TOLogin tOLogin = null;
            while (rset.next()) {
                tOLogin = new TOLogin();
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
            if (rset != null)
                rset.close();
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled())
            _logger.debug(result.size() + " registros retornados.");
        if (_logger.isDebugEnabled()) {
            _logger.debug("findByUsername() - Fim");
        }
        return result;
    }

    /**
     * Returns the rows whose COD_LOGIN starts with the given text, sorted by COD_LOGIN; no match
     * gives an empty list.
     */
    @Override
    public List findByPrefix(String usernamePrefix) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("findByPrefix() - Inicio");
        }
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ArrayList result = new ArrayList();
        ResultSet rset = null;
        try {
            String query = "SELECT login.COD_LOGIN, login.COD_CONEXAO, login.COD_SENHA, login.DTH_LOGIN, login.COD_IP, login.COD_DOMINIO, login.COD_SISTEMA " + "FROM T_SEC_LOGIN login " + "WHERE COD_LOGIN like ? " + "order by COD_LOGIN";
            if (_logger.isDebugEnabled())
                _logger.debug("query = " + query);
            stmt = conn.prepareStatement(query);
            // The prefix becomes a LIKE pattern by appending %, e.g. "ad" becomes "ad%", which
            // matches "admin" and "ad" but not "bad". A % or _ already in the prefix keeps its
            // wildcard meaning, an empty prefix gives "%" and matches every non-null COD_LOGIN,
            // and a null prefix is concatenated by Java into the text "null%".
            stmt.setString(1, usernamePrefix + "%");
            if (_logger.isDebugEnabled())
                _logger.debug("Parametro 1 = '" + usernamePrefix + "%'");
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            TOLogin tOLogin = null;
            while (rset.next()) {
                tOLogin = new TOLogin();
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
            if (rset != null)
                rset.close();
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled())
            _logger.debug(result.size() + " registros retornados.");
        if (_logger.isDebugEnabled()) {
            _logger.debug("findByPrefix() - Fim");
        }
        return result;
    }

    /**
     * Filters on two prefixes at once: COD_LOGIN must start with usernamePrefix and COD_DOMINIO
     * must start with domain. Results are sorted by login and then by domain, so rows of one user
     * stay together.
     */
    @Override
    public List findByPrefixAndDomain(String usernamePrefix, String domain) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("findByPrefixAndDomain() - Inicio");
        }
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ArrayList result = new ArrayList();
        ResultSet rset = null;
        try {
            String query = "SELECT login.COD_LOGIN, login.COD_CONEXAO, login.COD_SENHA, login.DTH_LOGIN, login.COD_IP, login.COD_DOMINIO, login.COD_SISTEMA " + "FROM T_SEC_LOGIN login " + "WHERE COD_LOGIN like ? " + "AND COD_DOMINIO like ? " + "order by COD_LOGIN, COD_DOMINIO";
            if (_logger.isDebugEnabled())
                _logger.debug("query = " + query);
            stmt = conn.prepareStatement(query);
            stmt.setString(1, usernamePrefix + "%");
            // The domain argument is matched as a prefix, not as an exact value: "corp" becomes
            // "corp%" and also matches "corporate". Rows whose COD_DOMINIO is NULL never satisfy
            // LIKE, so they are left out even when domain is empty.
            stmt.setString(2, domain + "%");
            if (_logger.isDebugEnabled()) {
                _logger.debug("Parametro 1 = '" + usernamePrefix + "%'");
                _logger.debug("Parametro 2 = '" + domain + "%'");
            }
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            TOLogin tOLogin = null;
            while (rset.next()) {
                tOLogin = new TOLogin();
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
            if (rset != null)
                rset.close();
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled())
            _logger.debug(result.size() + " registros retornados.");
        if (_logger.isDebugEnabled()) {
            _logger.debug("findByPrefixAndDomain() - Fim");
        }
        return result;
    }

    /**
     * Deletes the row identified by the object's username and connection id; the object's other
     * fields are ignored. The count returned by executeUpdate is not checked, so deleting a key
     * that does not exist completes without error.
     */
    @Override
    public void delete(TOLogin transferObject) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Inicio");
        }
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {
            // Both key parts are required by the WHERE clause, so the statement removes at most
            // the rows matching the full pair.
            String statement = "DELETE FROM T_SEC_LOGIN login WHERE login.COD_LOGIN = ? AND login.COD_CONEXAO = ?";
            if (_logger.isDebugEnabled())
                _logger.debug("delete statement = " + statement);
            stmt = conn.prepareStatement(statement);
            if (!transferObject.isUsernameNull()) {
                stmt.setString(1, transferObject.getUsername());
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = '" + transferObject.getUsername() + "'");
            } else {
                // A null key part makes the WHERE clause match nothing, so nothing is deleted.
                stmt.setNull(1, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = 'NULL'");
            }
            if (!transferObject.isConnectionIdNull()) {
                stmt.setString(2, transferObject.getConnectionId());
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 2 = '" + transferObject.getConnectionId() + "'");
            } else {
                stmt.setNull(2, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 2 = 'NULL'");
            }
            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
        } finally {
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Fim");
        }
    }

    /**
     * Removes every row for the username, whatever its connection id, in one statement. A null
     * username binds SQL NULL and therefore deletes nothing.
     */
    @Override
    public void deleteByUsername(String username) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("deleteByUsername() - Inicio");
        }
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {
            String statement = "DELETE FROM T_SEC_LOGIN login WHERE COD_LOGIN = ?";
            if (_logger.isDebugEnabled())
                _logger.debug("delete statement = " + statement);
            stmt = conn.prepareStatement(statement);
            if (username != null) {
                stmt.setString(1, username);
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = '" + username + "'");
            } else {
                stmt.setNull(1, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = 'NULL'");
            }
            long initTime = System.currentTimeMillis();
            // One execute covers all of the user's connections, e.g. a user with three connection
            // rows loses all three here.
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
        } finally {
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled()) {
            _logger.debug("deleteByUsername() - Fim");
        }
    }

    /**
     * Deletes each element's row by the same composite key as delete(TOLogin), using one prepared
     * statement for the whole list. Every element must be a TOLogin, since each is cast; an empty
     * list prepares the statement, executes nothing and logs zero. This method issues no commit or
     * rollback, so if an element fails midway, whether the earlier deletes persist depends on the
     * connection's commit mode.
     */
    @Override
    public void delete(List transferObjectList) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Inicio");
        }
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        String statement = "DELETE FROM T_SEC_LOGIN login WHERE login.COD_LOGIN = ? AND login.COD_CONEXAO = ?";
        if (_logger.isDebugEnabled())
            _logger.debug("delete statement = " + statement);
        try {
            stmt = conn.prepareStatement(statement);
            for (Iterator transferObjectIterator = transferObjectList.iterator(); transferObjectIterator.hasNext(); ) {
                TOLogin transferObject = (TOLogin) transferObjectIterator.next();
                // Both parameters are set on every pass, so no value from the previous element
                // carries over into the next execute.
                if (!transferObject.isUsernameNull()) {
                    stmt.setString(1, transferObject.getUsername());
                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 1 = '" + transferObject.getUsername() + "'");
                } else {
                    stmt.setNull(1, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 1 = 'NULL'");
                }
                if (!transferObject.isConnectionIdNull()) {
                    stmt.setString(2, transferObject.getConnectionId());
                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 2 = '" + transferObject.getConnectionId() + "'");
                } else {
                    stmt.setNull(2, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 2 = 'NULL'");
                }
                long initTime = System.currentTimeMillis();
                // One round trip per element: a list of 50 objects means 50 executes of the same
                // statement.
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled())
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
            // The logged count is the list size, not the number of rows the database reported as
            // deleted.
            if (_logger.isDebugEnabled())
                _logger.debug(transferObjectList.size() + " registros apagados.");
        } finally {
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled())
            _logger.debug("delete() - Fim");
    }

    /**
     * Overwrites the five non-key columns of the row keyed by username and connection id. The key
     * columns appear only in the WHERE clause, so this cannot change a row's key. A null field
     * writes NULL to its column, so a partly filled object clears the columns it leaves empty. No
     * matching row means nothing changes and no error is raised.
     */
    @Override
    public void update(TOLogin transferObject) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Inicio");
        }
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {
            // Parameters 1 to 5 are the SET values and 6 and 7 are the key; the binding blocks
            // below follow that order.
            String statement = "UPDATE T_SEC_LOGIN SET COD_SENHA = ?, DTH_LOGIN = ?, COD_IP = ?, COD_DOMINIO = ?, COD_SISTEMA = ? WHERE COD_LOGIN = ? AND COD_CONEXAO = ?";
            if (_logger.isDebugEnabled())
                _logger.debug("update statement = " + statement);
            stmt = conn.prepareStatement(statement);
            // The password is bound in full but logged only as four asterisks, so its value does
            // not appear in the debug output.
            if (!transferObject.isPasswordNull()) {
                stmt.setString(1, transferObject.getPassword());
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = '****'");
            } else {
                // A null password is stored as NULL and logged as 'NULL', so the log shows whether
                // a value was present without showing the value itself.
                stmt.setNull(1, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = 'NULL'");
            }
            if (!transferObject.isLoginDateNull()) {
                // The login date is rebuilt as a java.sql.Timestamp from its millisecond value, so
                // the bound value is the same instant as the object's date.
                stmt.setTimestamp(2, new Timestamp(transferObject.getLoginDate().getTime()));
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 2 = '" + transferObject.getLoginDate() + "'");
            } else {
                // An absent date binds NULL typed as TIMESTAMP, matching the date column rather
                // than the VARCHAR type used for the text fields.
                stmt.setNull(2, java.sql.Types.TIMESTAMP);
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 2 = 'NULL'");
            }
            if (!transferObject.isIpAddressNull()) {
                stmt.setString(3, transferObject.getIpAddress());
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 3 = '" + transferObject.getIpAddress() + "'");
            } else {
                stmt.setNull(3, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 3 = 'NULL'");
            }
            if (!transferObject.isDomainIdNull()) {
                stmt.setString(4, transferObject.getDomainId());
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 4 = '" + transferObject.getDomainId() + "'");
            } else {
                stmt.setNull(4, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 4 = 'NULL'");
            }
            if (!transferObject.isSystemIdNull()) {
                stmt.setString(5, transferObject.getSystemId());
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 5 = '" + transferObject.getSystemId() + "'");
            } else {
                stmt.setNull(5, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 5 = 'NULL'");
            }
            // The key parameters come last because the WHERE clause follows the SET list in the
            // statement text.
            if (!transferObject.isUsernameNull()) {
                stmt.setString(6, transferObject.getUsername());
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 6 = '" + transferObject.getUsername() + "'");
            } else {
                stmt.setNull(6, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 6 = 'NULL'");
            }
            if (!transferObject.isConnectionIdNull()) {
                stmt.setString(7, transferObject.getConnectionId());
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 7 = '" + transferObject.getConnectionId() + "'");
            } else {
                stmt.setNull(7, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 7 = 'NULL'");
            }
            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
        } finally {
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Fim");
        }
    }

    /**
     * Applies the single-row update to each element in list order with one reused statement, under
     * the same key and NULL rules as update(TOLogin). An element whose key matches no row is
     * passed over silently, since the update count is ignored.
     */
    @Override
    public void update(List transferObjectList) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Inicio");
        }
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        String statement = "UPDATE T_SEC_LOGIN login SET COD_SENHA = ?, DTH_LOGIN = ?, COD_IP = ?, COD_DOMINIO = ?, COD_SISTEMA = ? WHERE login.COD_LOGIN = ? AND login.COD_CONEXAO = ?";
        try {
            if (_logger.isDebugEnabled())
                _logger.debug("update statement = " + statement);
            stmt = conn.prepareStatement(statement);
            // All seven parameters are rebound for each element before its execute, so values
            // never leak from one element into the next.
            for (Iterator transferObjectIterator = transferObjectList.iterator(); transferObjectIterator.hasNext(); ) {
                TOLogin transferObject = (TOLogin) transferObjectIterator.next();
                if (!transferObject.isPasswordNull()) {
                    stmt.setString(1, transferObject.getPassword());
                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 1 = '****'");
                } else {
                    stmt.setNull(1, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 1 = 'NULL'");
                }
                if (!transferObject.isLoginDateNull()) {
                    stmt.setTimestamp(2, new Timestamp(transferObject.getLoginDate().getTime()));
                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 2 = '" + transferObject.getLoginDate() + "'");
                } else {
                    stmt.setNull(2, java.sql.Types.TIMESTAMP);
                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 2 = 'NULL'");
                }
                if (!transferObject.isIpAddressNull()) {
                    stmt.setString(3, transferObject.getIpAddress());
                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 3 = '" + transferObject.getIpAddress() + "'");
                } else {
                    stmt.setNull(3, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 3 = 'NULL'");
                }
                if (!transferObject.isDomainIdNull()) {
                    stmt.setString(4, transferObject.getDomainId());
                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 4 = '" + transferObject.getDomainId() + "'");
                } else {
                    stmt.setNull(4, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 4 = 'NULL'");
                }
                if (!transferObject.isSystemIdNull()) {
                    stmt.setString(5, transferObject.getSystemId());
                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 5 = '" + transferObject.getSystemId() + "'");
                } else {
                    stmt.setNull(5, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 5 = 'NULL'");
                }
                if (!transferObject.isUsernameNull()) {
                    stmt.setString(6, transferObject.getUsername());
                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 6 = '" + transferObject.getUsername() + "'");
                } else {
                    stmt.setNull(6, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 6 = 'NULL'");
                }
                if (!transferObject.isConnectionIdNull()) {
                    stmt.setString(7, transferObject.getConnectionId());
                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 7 = '" + transferObject.getConnectionId() + "'");
                } else {
                    stmt.setNull(7, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 7 = 'NULL'");
                }
                long initTime = System.currentTimeMillis();
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled())
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
            // As with the batch delete, the logged count is the list size, not the rows the
            // database reported as changed.
            if (_logger.isDebugEnabled())
                _logger.debug(transferObjectList.size() + " registros atualizados.");
        } finally {
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled())
            _logger.debug("update() - Fim");
    }

    /**
     * Inserts one row from the object's seven fields. When the object has no connection id, one is
     * generated first and stored back into the caller's object, so after the call the caller can
     * read the key that was used.
     */
    @Override
    public void create(TOLogin transferObject) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Inicio");
        }
        PreparedStatement stmt = null;
        // The key is generated before this method borrows its own connection; generateKey borrows
        // and returns a separate one, so this call does not hold two pool connections at once.
        if (transferObject.isConnectionIdNull()) {
            // generateKey returns an int that is stored as its decimal text, e.g. 42 becomes "42";
            // if the key query returns no row, the stored id is "-1".
            transferObject.setConnectionId(String.valueOf(generateKey("sq_connection_id")));
        }
        Connection conn = getConnectionPool().getConnection();
        try {
            // The column list fixes the parameter order: login, connection id, password, date, IP,
            // domain and system.
            String statement = "INSERT INTO T_SEC_LOGIN(COD_LOGIN, COD_CONEXAO, COD_SENHA, DTH_LOGIN, COD_IP, COD_DOMINIO, COD_SISTEMA) VALUES (?, ?, ?, ?, ?, ?, ? )";
            if (_logger.isDebugEnabled())
                _logger.debug("statement = " + statement);
            stmt = conn.prepareStatement(statement);
            if (!transferObject.isUsernameNull()) {
                stmt.setString(1, transferObject.getUsername());
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = '" + transferObject.getUsername() + "'");
            } else {
                stmt.setNull(1, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = 'NULL'");
            }
            if (!transferObject.isConnectionIdNull()) {
                stmt.setString(2, transferObject.getConnectionId());
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 2 = '" + transferObject.getConnectionId() + "'");
            } else {
                stmt.setNull(2, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 2 = 'NULL'");
            }
            if (!transferObject.isPasswordNull()) {
                stmt.setString(3, transferObject.getPassword());
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 3 = '****'");
            } else {
                stmt.setNull(3, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 3 = 'NULL'");
            }
            if (!transferObject.isLoginDateNull()) {
                stmt.setTimestamp(4, new Timestamp(transferObject.getLoginDate().getTime()));
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 4 = '" + transferObject.getLoginDate() + "'");
            } else {
                stmt.setNull(4, java.sql.Types.TIMESTAMP);
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 4 = 'NULL'");
            }
            if (!transferObject.isIpAddressNull()) {
                stmt.setString(5, transferObject.getIpAddress());
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 5 = '" + transferObject.getIpAddress() + "'");
            } else {
                stmt.setNull(5, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 5 = 'NULL'");
            }
            if (!transferObject.isDomainIdNull()) {
                stmt.setString(6, transferObject.getDomainId());
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 6 = '" + transferObject.getDomainId() + "'");
            } else {
                stmt.setNull(6, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 6 = 'NULL'");
            }
            if (!transferObject.isSystemIdNull()) {
                stmt.setString(7, transferObject.getSystemId());
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 7 = '" + transferObject.getSystemId() + "'");
            } else {
                stmt.setNull(7, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 7 = 'NULL'");
            }
            long initTime = System.currentTimeMillis();
            // Any database error, such as a rejected row, surfaces here as an SQLException; the
            // finally block still closes the statement and returns the connection.
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
        } finally {
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Final");
        }
    }

    /**
     * Inserts each element with one reused prepared statement, generating a connection id for each
     * element that lacks one. Here the key is generated while this method already holds its own
     * connection, so generateKey borrows a second connection for each generated id.
     */
    @Override
    public void create(List transferObjectList) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Inicio");
        }
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        String statement = "INSERT INTO T_SEC_LOGIN(COD_LOGIN, COD_CONEXAO, COD_SENHA, DTH_LOGIN, COD_IP, COD_DOMINIO, COD_SISTEMA) VALUES (?, ?, ?, ?, ?, ?, ? )";
        try {
            if (_logger.isDebugEnabled())
                _logger.debug("statement = " + statement);
            stmt = conn.prepareStatement(statement);
            for (Iterator transferObjectIterator = transferObjectList.iterator(); transferObjectIterator.hasNext(); ) {
                TOLogin transferObject = (TOLogin) transferObjectIterator.next();
                // Generation happens per element inside the loop, so each element without an id
                // costs one extra key query, and the new ids are written back into the list's own
                // objects.
                if (transferObject.isConnectionIdNull()) {
                    transferObject.setConnectionId(String.valueOf(generateKey("sq_connection_id")));
                }
                // All seven parameters are rebound for every element, including the connection id
                // just generated, before the execute for that element.
                if (!transferObject.isUsernameNull()) {
                    stmt.setString(1, transferObject.getUsername());
                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 1 = '" + transferObject.getUsername() + "'");
                } else {
                    stmt.setNull(1, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 1 = 'NULL'");
                }
                if (!transferObject.isConnectionIdNull()) {
                    stmt.setString(2, transferObject.getConnectionId());
                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 2 = '" + transferObject.getConnectionId() + "'");
                } else {
                    stmt.setNull(2, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 2 = 'NULL'");
                }
                if (!transferObject.isPasswordNull()) {
                    stmt.setString(3, transferObject.getPassword());
                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 3 = '****'");
                } else {
                    stmt.setNull(3, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 3 = 'NULL'");
                }
                if (!transferObject.isLoginDateNull()) {
                    stmt.setTimestamp(4, new Timestamp(transferObject.getLoginDate().getTime()));
                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 4 = '" + transferObject.getLoginDate() + "'");
                } else {
                    stmt.setNull(4, java.sql.Types.TIMESTAMP);
                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 4 = 'NULL'");
                }
                if (!transferObject.isIpAddressNull()) {
                    stmt.setString(5, transferObject.getIpAddress());
                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 5 = '" + transferObject.getIpAddress() + "'");
                } else {
                    stmt.setNull(5, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 5 = 'NULL'");
                }
                if (!transferObject.isDomainIdNull()) {
                    stmt.setString(6, transferObject.getDomainId());
                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 6 = '" + transferObject.getDomainId() + "'");
                } else {
                    stmt.setNull(6, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 6 = 'NULL'");
                }
                if (!transferObject.isSystemIdNull()) {
                    stmt.setString(7, transferObject.getSystemId());
                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 7 = '" + transferObject.getSystemId() + "'");
                } else {
                    stmt.setNull(7, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 7 = 'NULL'");
                }
                long initTime = System.currentTimeMillis();
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled())
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
            // The logged count is the list size; an exception on any element leaves the loop
            // before this line, and the remaining elements are not inserted.
            if (_logger.isDebugEnabled())
                _logger.debug(transferObjectList.size() + " registros criados.");
        } finally {
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled())
            _logger.debug("create() - Final");
    }

    /**
     * Picks the pool by data source id: a non-null id selects the named pool, and null falls back
     * to the default instance. Every method calls this both to borrow and to return a connection,
     * so both lookups resolve the same pool as long as the id does not change in between.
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
     * Fetches a new numeric key by selecting, from the single-row Dual table, the value of SeqID
     * for the named sequence plus 10, over its own pooled connection that it returns before
     * exiting. The caller turns the result into text for the connection id column.
     */
    protected int generateKey(String sequenceName) throws SQLException {
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        PreparedStatement updStmt = null;
        ResultSet rset = null;
        // -1 is kept when the query returns no row, and the caller then uses it as the id.
        int result = -1;
        try {
            stmt = conn.prepareStatement("SELECT SeqID('"+ sequenceName+"')+10 FROM Dual");
            rset = stmt.executeQuery();
            if (rset.next()) {
                // Only the first column of the first row is read; getInt returns 0 for a SQL NULL,
                // and the value must fit in an int.
                result = rset.getInt(1);
            }
        } finally {
            if (rset != null)
                rset.close();
            if (stmt != null)
                stmt.close();
            if (updStmt != null)
                updStmt.close();
            getConnectionPool().freeConnection(conn);
        }
        return result;
    }
}
