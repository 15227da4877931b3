/*
 * Reads and writes user rows in the T_SEC_USUARIO table through plain JDBC, mapping each row to
 * and from a TOUser. Each data method gets a ConnectionPool from getConnectionPool, takes one
 * connection, prepares one statement, binds parameters by position, executes it, and in a finally
 * block closes the statement and gives the connection back to that pool. Parameters get an
 * explicit SQL NULL whenever the TOUser or argument is null. The list variants reuse one prepared
 * statement and run one executeUpdate per element on a single connection. Apart from the static
 * logger, no state is kept between calls; the pool used depends on the inherited data source id.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOUser;
import br.com.torririo.caf.util.StringUtil;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.naming.OperationNotSupportedException;

/**
 * Implements the TOUserDAO operations as hand-written SQL. Reads and writes share one fixed column
 * order: login, password, name, blocked flag, password expiry, login attempts, email, last access,
 * insert date, last system access id. Every query, bind block and row mapping below relies on that
 * order.
 */
public class TOUserDAOCacheImpl extends TOUserDAO {

    private static final String CLASS_NAME = "TOUserDAOCacheImpl";

    /**
     * One logger is shared by all instances. Each debug call is wrapped in isDebugEnabled, so when
     * debug is off no log strings are built. The timing values are still taken, because the clock
     * reads sit outside those guards.
     */
    private static Logger _logger = Logger.getLogger(TOUserDAOCacheImpl.class.getName());

    /**
     * The constructor sets nothing up. The pool is looked up anew on each call, so an instance can
     * be created before any pool is configured.
     */
    public TOUserDAOCacheImpl() {
    }

    /**
     * Returns every row of T_SEC_USUARIO as a list of new TOUser objects, in the order the
     * database yields them, with no ORDER BY. An empty table gives an empty list, not null. SQL
     * errors propagate as exceptions after the cleanup in finally has run.
     */
    public List findAll() throws java.lang.Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("findAll() - Inicio");
        }
        // The connection is taken before the try block. If getConnection itself throws, no
        // connection was obtained and there is nothing to give back.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        List result = new ArrayList();
        ResultSet rset = null;
        try {
            // The position of each selected column is the index used by the getString, getDate and
            // getInt calls below. Adding or reordering a column here means renumbering those
            // reads.
            String query = "SELECT usuario.COD_LOGIN, usuario.COD_SENHA, usuario.NOM_USUARIO, usuario.IND_BLOQUEADO, usuario.DT_EXP_SENHA, usuario.NUM_TENTATIVA_LOGIN, usuario.TXT_EMAIL, usuario.DT_ULTIMO_ACESSO, usuario.DT_INCLUSAO, usuario.COD_SISTEMA_ULTIMO_ACESSO FROM T_SEC_USUARIO usuario";
            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query);
            }
            stmt = conn.prepareStatement(query);

            // The two clock reads bracket only executeQuery, so the logged milliseconds cover
            // query execution and not row mapping. For example, 1000 and 1012 are logged as "12
            // ms".
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
            TOUser tOUser = null;
            // A fresh TOUser is built for each row, so no object in the returned list shares
            // fields with another.
            while (rset.next()) {
                tOUser = new TOUser();
                String blocked = null;
                tOUser.setLogin(rset.getString(1));
                tOUser.setPassword(rset.getString(2));
                tOUser.setName(rset.getString(3));
                // The blocked flag is trimmed before it is stored, so a space-padded value such as
                // "S " comes back as "S". A SQL NULL skips the setter and leaves the TOUser at its
                // default.
                blocked = rset.getString(4);
                if (blocked != null) {
                    tOUser.setIsBlocked(blocked.trim());
                }
                tOUser.setExpireDate(rset.getDate(5));
                // JDBC getInt returns 0 for SQL NULL. Checking getObject first keeps a NULL
                // attempt count from turning into 0 and leaves the field unset instead. Column 10
                // below uses the same guard.
                if (null != rset.getObject(6)) {
                    tOUser.setLoginAttempts(rset.getInt(6));
                }
                tOUser.setEmail(rset.getString(7));
                tOUser.setLastAccess(rset.getDate(8));
                tOUser.setInsertDate(rset.getDate(9));
                if (null != rset.getObject(10)) {
                    tOUser.setLastSystemAccessId(rset.getInt(10));
                }
                result.add(tOUser);
            }
        } finally {
            if (rset != null) {
                rset.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            // The connection goes back to the pool obtained by a fresh getConnectionPool call.
            // This only reaches the right pool if the data source id has not changed since the
            // connection was taken.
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
     * Always throws OperationNotSupportedException, whatever the argument. Callers must not depend
     * on this implementation for that lookup.
     */
    public List findByPermissionGlobal(java.lang.Integer permissao) throws java.lang.Exception {
        throw new OperationNotSupportedException();
    }

    /**
     * Returns the users linked to the given permission id through T_SEC_USUARIO_PERMISSAO, mapped
     * row by row exactly as in findAll. A user listed twice for the same permission would appear
     * twice in the result.
     */
    public List findByPermissionLocal(java.lang.Integer permissao) throws java.lang.Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("findByPermissionLocal() - Inicio");
        }
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ArrayList result = new ArrayList();
        ResultSet rset = null;
        try {
            // The inner join on COD_LOGIN keeps only users that have a matching row in the
            // permission table. The single placeholder is the permission id.
            String query = "SELECT usuario.COD_LOGIN, usuario.COD_SENHA, usuario.NOM_USUARIO, usuario.IND_BLOQUEADO, usuario.DT_EXP_SENHA, usuario.NUM_TENTATIVA_LOGIN, usuario.TXT_EMAIL, usuario.DT_ULTIMO_ACESSO, usuario.DT_INCLUSAO, usuario.COD_SISTEMA_ULTIMO_ACESSO FROM T_SEC_USUARIO usuario, T_SEC_USUARIO_PERMISSAO usuPerm WHERE usuPerm.IDE_PERMISSAO = ? AND usuPerm.COD_LOGIN = usuario.COD_LOGIN";
            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query);
            }
            stmt = conn.prepareStatement(query);
            // A null permission is bound as SQL NULL. Under standard SQL, "IDE_PERMISSAO = NULL"
            // is never true, so a null argument yields an empty list rather than an error.
            if (permissao != null) {
                stmt.setInt(1, permissao.intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + permissao.intValue() + "'");
                }
            } else {
                stmt.setNull(1, Types.INTEGER);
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
            TOUser tOUser = null;
            while (rset.next()) {
                tOUser = new TOUser();
                String blocked = null;
                tOUser.setLogin(rset.getString(1));
                tOUser.setPassword(rset.getString(2));
                tOUser.setName(rset.getString(3));
                blocked = rset.getString(4);
                if (blocked != null) {
                    tOUser.setIsBlocked(blocked.trim());
                }
                tOUser.setExpireDate(rset.getDate(5));
                if (null != rset.getObject(6)) {
                    tOUser.setLoginAttempts(rset.getInt(6));
                }
                tOUser.setEmail(rset.getString(7));
                tOUser.setLastAccess(rset.getDate(8));
                tOUser.setInsertDate(rset.getDate(9));
                if (null != rset.getObject(10)) {
                    tOUser.setLastSystemAccessId(rset.getInt(10));
                }
                result.add(tOUser);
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
            _logger.debug("findByPermissionLocal() - Fim");
        }
        return result;
    }

    /**
     * Deletes the row whose COD_LOGIN equals the TOUser's login. Only the login is read from the
     * object. The update count is not checked, so deleting a login that does not exist completes
     * without error.
     */
    public void delete(TOUser transferObject) throws java.lang.Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Inicio");
        }
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {
            String statement = "DELETE FROM T_SEC_USUARIO usuario WHERE usuario.COD_LOGIN = ?";
            if (_logger.isDebugEnabled()) {
                _logger.debug("delete statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);
            // A null login binds SQL NULL. The equality test then matches no row, so nothing is
            // deleted.
            if (!transferObject.isLoginNull()) {
                stmt.setString(1, transferObject.getLogin());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
                }
            } else {
                stmt.setNull(1, Types.VARCHAR);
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
            _logger.debug("delete() - Fim");
        }
    }

    /**
     * Deletes one row per element, running the same prepared DELETE once for each TOUser in list
     * order on one connection. This class makes no commit or rollback call, so whether rows
     * deleted before a failing element stay deleted depends on the connection's own settings.
     */
    public void delete(List transferObjectList) throws java.lang.Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Inicio");
        }
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        String statement = "DELETE FROM T_SEC_USUARIO usuario WHERE usuario.COD_LOGIN = ?";
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete statement = " + statement);
        }
        try {
            // The statement is prepared once, outside the loop. Each pass only rebinds parameter 1
            // before executing.
            stmt = conn.prepareStatement(statement);
            // An empty list runs no statement at all, but the connection is still taken and
            // returned. Each element is cast to TOUser, so any other type throws
            // ClassCastException at that point and the remaining elements are skipped.
            for (Iterator transferObjectIterator = transferObjectList.iterator(); transferObjectIterator.hasNext();) {
                TOUser transferObject = (TOUser) transferObjectIterator.next();
                if (!transferObject.isLoginNull()) {
                    stmt.setString(1, transferObject.getLogin());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
                    }
                } else {
                    stmt.setNull(1, Types.VARCHAR);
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
                // The logged count is the list size, not the number of rows the database actually
                // removed.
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
     * Overwrites all nine non-key columns of the row matched by login with the TOUser's current
     * values. Any field the object reports as null is written as SQL NULL, so a partially filled
     * TOUser clears the columns it lacks.
     */
    public void update(TOUser transferObject) throws java.lang.Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Inicio");
        }
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {
            // The placeholder order here differs from the INSERT: the nine data columns come first
            // and the login is parameter 10, for the WHERE clause. Password is 1, name 2, blocked
            // 3, expiry 4, attempts 5, email 6, last access 7, insert date 8, system id 9.
            String statement = "UPDATE T_SEC_USUARIO SET COD_SENHA = ?, NOM_USUARIO = ?, IND_BLOQUEADO = ?, DT_EXP_SENHA = ?, NUM_TENTATIVA_LOGIN = ?, TXT_EMAIL = ?, DT_ULTIMO_ACESSO = ?, DT_INCLUSAO = ?, COD_SISTEMA_ULTIMO_ACESSO = ? WHERE COD_LOGIN = ?";
            if (_logger.isDebugEnabled()) {
                _logger.debug("update statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);
            // The password is bound as given, but the log shows only '***', so its value never
            // reaches the debug output.
            if (!transferObject.isPasswordNull()) {
                stmt.setString(1, transferObject.getPassword());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '***'");
                }
            } else {
                stmt.setNull(1, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
            if (!transferObject.isNameNull()) {
                stmt.setString(2, transferObject.getName());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = '" + transferObject.getName() + "'");
                }
            } else {
                stmt.setNull(2, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = 'NULL'");
                }
            }
            if (!transferObject.isIsBlockedNull()) {
                // Before binding, the blocked flag goes through StringUtil.rpad with length 1 and
                // a space as fill. Reads trim the value again, so the trim in findAll is matched
                // by this step on write.
                stmt.setString(3, StringUtil.rpad(transferObject.getIsBlocked(), 1, ' '));
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 3 = '" + transferObject.getIsBlocked() + "'");
                }
            } else {
                stmt.setNull(3, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 3 = 'NULL'");
                }
            }
            if (!transferObject.isExpireDateNull()) {
                // Only the millisecond value of the TOUser's date is copied into a new
                // java.sql.Date for setDate. The column is bound as a DATE.
                stmt.setDate(4, new java.sql.Date(transferObject.getExpireDate().getTime()));
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 4 = '" + transferObject.getExpireDate() + "'");
                }
            } else {
                stmt.setNull(4, Types.DATE);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 4 = 'NULL'");
                }
            }
            if (!transferObject.isLoginAttemptsNull()) {
                // getLoginAttempts returns an Integer that is unboxed here. The
                // isLoginAttemptsNull check just above runs first, so a null field takes the
                // setNull branch instead of being unboxed.
                stmt.setInt(5, transferObject.getLoginAttempts());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 5 = '" + transferObject.getLoginAttempts().intValue() + "'");
                }
            } else {
                stmt.setNull(5, Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 5 = 'NULL'");
                }
            }
            if (!transferObject.isEmailNull()) {
                stmt.setString(6, transferObject.getEmail());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 6 = '" + transferObject.getEmail() + "'");
                }
            } else {
                stmt.setNull(6, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 6 = 'NULL'");
                }
            }
            if (!transferObject.isLastAccessNull()) {
                stmt.setDate(7, new java.sql.Date(transferObject.getLastAccess().getTime()));
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 7 = '" + transferObject.getLastAccess() + "'");
                }
            } else {
                stmt.setNull(7, Types.DATE);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 7 = 'NULL'");
                }
            }
            if (!transferObject.isInsertDateNull()) {
                stmt.setDate(8, new java.sql.Date(transferObject.getInsertDate().getTime()));
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 8 = '" + transferObject.getInsertDate() + "'");
                }
            } else {
                stmt.setNull(8, Types.DATE);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 8 = 'NULL'");
                }
            }
            if (!transferObject.isLastSystemAccessIdNull()) {
                stmt.setInt(9, transferObject.getLastSystemAccessId());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 9 = '" + transferObject.getLastSystemAccessId().intValue() + "'");
                }
            } else {
                stmt.setNull(9, Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 9 = 'NULL'");
                }
            }
            // The login is bound last because it only selects the row and is not itself changed. A
            // null login binds SQL NULL and the update then matches no row.
            if (!transferObject.isLoginNull()) {
                stmt.setString(10, transferObject.getLogin());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 10 = '" + transferObject.getLogin() + "'");
                }
            } else {
                stmt.setNull(10, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 10 = 'NULL'");
                }
            }
            long initTime = System.currentTimeMillis();
            // The returned update count is discarded. An update that matches zero rows finishes
            // silently, and no new row is inserted in its place.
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
    }

    /**
     * Sets only IND_BLOQUEADO for one login. The sn value is bound exactly as given, without the
     * rpad step that update and create apply to the same column.
     */
    public void updateBlock(String login, String sn) throws java.lang.Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("updateBlock() - Inicio");
        }
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {

            String statement = "update T_SEC_USUARIO set IND_BLOQUEADO=? where COD_LOGIN=?";
            if (_logger.isDebugEnabled()) {
                _logger.debug("statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);

            // A null sn writes SQL NULL into the blocked column of the matching row.
            if (sn != null) {
                stmt.setString(1, sn);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + sn + "'");
                }
            } else {
                stmt.setNull(1, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
            if (login != null) {
                stmt.setString(2, login);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = '" + login + "'");
                }
            } else {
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
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled()) {
            _logger.debug("updateBlock() - Fim");
        }
    }

    /**
     * Sets only DT_EXP_SENHA for one login, leaving the other columns of the row untouched.
     */
    public void updateExpireDate(String login, java.util.Date data) throws java.lang.Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("updateExpireDate() - Inicio");
        }
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {

            String statement = "update T_SEC_USUARIO set DT_EXP_SENHA=? where COD_LOGIN=?";
            if (_logger.isDebugEnabled()) {
                _logger.debug("statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);

            // A non-null date is reduced to its millisecond value and bound as a java.sql.Date. A
            // null date clears the expiry column.
            if (data != null) {
                stmt.setDate(1, new java.sql.Date(data.getTime()));
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + data + "'");
                }
            } else {
                stmt.setNull(1, Types.DATE);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
            if (login != null) {
                stmt.setString(2, login);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = '" + login + "'");
                }
            } else {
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
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled()) {
            _logger.debug("updateExpireDate() - Fim");
        }
    }

    /**
     * Sets only COD_SISTEMA_ULTIMO_ACESSO for one login. A null login matches no row, so nothing
     * changes.
     */
    public void updateLastSystemAccessId(String login, String systemId) throws java.lang.Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("updateLastSystemAccessId() - Inicio");
        }
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {

            String statement = "update T_SEC_USUARIO set COD_SISTEMA_ULTIMO_ACESSO=? where COD_LOGIN=?";
            if (_logger.isDebugEnabled()) {
                _logger.debug("statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);

            // The system id is bound with setString, whereas update and create bind the same
            // column with setInt. Any conversion to the column's type is left to the driver and
            // database.
            if (systemId != null) {
                stmt.setString(1, systemId);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + systemId + "'");
                }
            } else {
                stmt.setNull(1, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
            if (login != null) {
                stmt.setString(2, login);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = '" + login + "'");
                }
            } else {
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
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled()) {
            _logger.debug("updateLastSystemAccessId() - Fim");
        }
    }

    /**
     * Applies the single-object update to each TOUser in list order with one prepared statement on
     * one connection. As with the single update, null fields are written as SQL NULL and logins
     * with no row are passed over silently.
     */
    public void update(List transferObjectList) throws java.lang.Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Inicio");
        }
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        String statement = "UPDATE T_SEC_USUARIO usuario SET COD_SENHA = ?, NOM_USUARIO = ?, IND_BLOQUEADO = ?, DT_EXP_SENHA = ?, NUM_TENTATIVA_LOGIN = ?, TXT_EMAIL = ?, DT_ULTIMO_ACESSO = ?, DT_INCLUSAO = ?, COD_SISTEMA_ULTIMO_ACESSO = ? WHERE usuario.COD_LOGIN = ?";
        try {
            if (_logger.isDebugEnabled()) {
                _logger.debug("update statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);
            // Each pass binds all ten parameters again, so no value from the previous element
            // carries over into the next row's update.
            for (Iterator transferObjectIterator = transferObjectList.iterator(); transferObjectIterator.hasNext();) {
                TOUser transferObject = (TOUser) transferObjectIterator.next();
                if (!transferObject.isPasswordNull()) {
                    stmt.setString(1, transferObject.getPassword());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = '***'");
                    }
                } else {
                    stmt.setNull(1, Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = 'NULL'");
                    }
                }
                if (!transferObject.isNameNull()) {
                    stmt.setString(2, transferObject.getName());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = '" + transferObject.getName() + "'");
                    }
                } else {
                    stmt.setNull(2, Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = 'NULL'");
                    }
                }
                if (!transferObject.isIsBlockedNull()) {
                    stmt.setString(3, StringUtil.rpad(transferObject.getIsBlocked(), 1, ' '));
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 3 = '" + transferObject.getIsBlocked() + "'");
                    }
                } else {
                    stmt.setNull(3, Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 3 = 'NULL'");
                    }
                }
                if (!transferObject.isExpireDateNull()) {
                    stmt.setDate(4, new java.sql.Date(transferObject.getExpireDate().getTime()));
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 4 = '" + transferObject.getExpireDate() + "'");
                    }
                } else {
                    stmt.setNull(4, Types.DATE);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 4 = 'NULL'");
                    }
                }
                if (!transferObject.isLoginAttemptsNull()) {
                    stmt.setInt(5, transferObject.getLoginAttempts());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 5 = '" + transferObject.getLoginAttempts().intValue() + "'");
                    }
                } else {
                    stmt.setNull(5, Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 5 = 'NULL'");
                    }
                }
                if (!transferObject.isEmailNull()) {
                    stmt.setString(6, transferObject.getEmail());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 6 = '" + transferObject.getEmail() + "'");
                    }
                } else {
                    stmt.setNull(6, Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 6 = 'NULL'");
                    }
                }
                if (!transferObject.isLastAccessNull()) {
                    stmt.setDate(7, new java.sql.Date(transferObject.getLastAccess().getTime()));
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 7 = '" + transferObject.getLastAccess() + "'");
                    }
                } else {
                    stmt.setNull(7, Types.DATE);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 7 = 'NULL'");
                    }
                }
                if (!transferObject.isInsertDateNull()) {
                    stmt.setDate(8, new java.sql.Date(transferObject.getInsertDate().getTime()));
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 8 = '" + transferObject.getInsertDate() + "'");
                    }
                } else {
                    stmt.setNull(8, Types.DATE);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 8 = 'NULL'");
                    }
                }
                if (!transferObject.isLastSystemAccessIdNull()) {
                    stmt.setInt(9, transferObject.getLastSystemAccessId());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 9 = '" + transferObject.getLastSystemAccessId().intValue() + "'");
                    }
                } else {
                    stmt.setNull(9, Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 9 = 'NULL'");
                    }
                }
                if (!transferObject.isLoginNull()) {
                    stmt.setString(10, transferObject.getLogin());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 10 = '" + transferObject.getLogin() + "'");
                    }
                } else {
                    stmt.setNull(10, Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 10 = 'NULL'");
                    }
                }
                long initTime = System.currentTimeMillis();
                // Each element gets its own executeUpdate, so N elements mean N round trips. If
                // one throws, the remaining elements are never sent.
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
                }
            }
            if (_logger.isDebugEnabled()) {
                // The logged count is the list size, not the sum of rows the database reports as
                // updated.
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
    }

    /**
     * Inserts one row built from all ten TOUser fields, writing SQL NULL for each field the object
     * reports as null. No key is generated here; the login supplied in the object becomes
     * COD_LOGIN.
     */
    public void create(TOUser transferObject) throws java.lang.Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Inicio");
        }
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {
            // The VALUES placeholders follow the column list one to one, so the login is parameter
            // 1 here, not 10 as in the UPDATE.
            String statement = "INSERT INTO T_SEC_USUARIO(COD_LOGIN, COD_SENHA, NOM_USUARIO, IND_BLOQUEADO, DT_EXP_SENHA, NUM_TENTATIVA_LOGIN, TXT_EMAIL, DT_ULTIMO_ACESSO, DT_INCLUSAO, COD_SISTEMA_ULTIMO_ACESSO) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";
            if (_logger.isDebugEnabled()) {
                _logger.debug("statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);
            // A null login is still bound, as SQL NULL. Whether the insert is then accepted is up
            // to the table definition.
            if (!transferObject.isLoginNull()) {
                stmt.setString(1, transferObject.getLogin());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
                }
            } else {
                stmt.setNull(1, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
            if (!transferObject.isPasswordNull()) {
                stmt.setString(2, transferObject.getPassword());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = '***'");
                }
            } else {
                stmt.setNull(2, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = 'NULL'");
                }
            }
            if (!transferObject.isNameNull()) {
                stmt.setString(3, transferObject.getName());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 3 = '" + transferObject.getName() + "'");
                }
            } else {
                stmt.setNull(3, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 3 = 'NULL'");
                }
            }
            if (!transferObject.isIsBlockedNull()) {
                // Same rpad step as in update, so a flag written by create reads back, after
                // trimming, exactly as one written by update.
                stmt.setString(4, StringUtil.rpad(transferObject.getIsBlocked(), 1, ' '));
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 4 = '" + transferObject.getIsBlocked() + "'");
                }
            } else {
                stmt.setNull(4, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 4 = 'NULL'");
                }
            }
            if (!transferObject.isExpireDateNull()) {
                stmt.setDate(5, new java.sql.Date(transferObject.getExpireDate().getTime()));
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 5 = '" + transferObject.getExpireDate() + "'");
                }
            } else {
                stmt.setNull(5, Types.DATE);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 5 = 'NULL'");
                }
            }
            if (!transferObject.isLoginAttemptsNull()) {
                stmt.setInt(6, transferObject.getLoginAttempts());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 6 = '" + transferObject.getLoginAttempts().intValue() + "'");
                }
            } else {
                stmt.setNull(6, Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 6 = 'NULL'");
                }
            }
            if (!transferObject.isEmailNull()) {
                stmt.setString(7, transferObject.getEmail());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 7 = '" + transferObject.getEmail() + "'");
                }
            } else {
                stmt.setNull(7, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 7 = 'NULL'");
                }
            }
            if (!transferObject.isLastAccessNull()) {
                stmt.setDate(8, new java.sql.Date(transferObject.getLastAccess().getTime()));
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 8 = '" + transferObject.getLastAccess() + "'");
                }
            } else {
                stmt.setNull(8, Types.DATE);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 8 = 'NULL'");
                }
            }
            if (!transferObject.isInsertDateNull()) {
                stmt.setDate(9, new java.sql.Date(transferObject.getInsertDate().getTime()));
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 9 = '" + transferObject.getInsertDate() + "'");
                }
            } else {
                stmt.setNull(9, Types.DATE);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 9 = 'NULL'");
                }
            }
            if (!transferObject.isLastSystemAccessIdNull()) {
                stmt.setInt(10, transferObject.getLastSystemAccessId());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 10 = '" + transferObject.getLastSystemAccessId().intValue() + "'");
                }
            } else {
                stmt.setNull(10, Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 10 = 'NULL'");
                }
            }
            long initTime = System.currentTimeMillis();
            // Any constraint failure, such as a login that already exists, surfaces as an
            // exception from here. The finally block still closes the statement and returns the
            // connection.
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
     * Inserts one row per TOUser, in list order, with one prepared INSERT on one connection. Each
     * element binds all ten parameters in the same order as the single-object create.
     */
    public void create(List transferObjectList) throws java.lang.Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Inicio");
        }
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        String statement = "INSERT INTO T_SEC_USUARIO(COD_LOGIN, COD_SENHA, NOM_USUARIO, IND_BLOQUEADO, DT_EXP_SENHA, NUM_TENTATIVA_LOGIN, TXT_EMAIL, DT_ULTIMO_ACESSO, DT_INCLUSAO, COD_SISTEMA_ULTIMO_ACESSO) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";
        try {
            if (_logger.isDebugEnabled()) {
                _logger.debug("statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);
            // An empty list inserts nothing but still takes and returns a connection. The first
            // failing element ends the loop, and the elements after it are never inserted.
            for (Iterator transferObjectIterator = transferObjectList.iterator(); transferObjectIterator.hasNext();) {
                TOUser transferObject = (TOUser) transferObjectIterator.next();
                if (!transferObject.isLoginNull()) {
                    stmt.setString(1, transferObject.getLogin());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
                    }
                } else {
                    stmt.setNull(1, Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = 'NULL'");
                    }
                }
                if (!transferObject.isPasswordNull()) {
                    stmt.setString(2, transferObject.getPassword());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = '***'");
                    }
                } else {
                    stmt.setNull(2, Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = 'NULL'");
                    }
                }
                if (!transferObject.isNameNull()) {
                    stmt.setString(3, transferObject.getName());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 3 = '" + transferObject.getName() + "'");
                    }
                } else {
                    stmt.setNull(3, Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 3 = 'NULL'");
                    }
                }
                if (!transferObject.isIsBlockedNull()) {
                    stmt.setString(4, StringUtil.rpad(transferObject.getIsBlocked(), 1, ' '));
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 4 = '" + transferObject.getIsBlocked() + "'");
                    }
                } else {
                    stmt.setNull(4, Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 4 = 'NULL'");
                    }
                }
                if (!transferObject.isExpireDateNull()) {
                    stmt.setDate(5, new java.sql.Date(transferObject.getExpireDate().getTime()));
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 5 = '" + transferObject.getExpireDate() + "'");
                    }
                } else {
                    stmt.setNull(5, Types.DATE);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 5 = 'NULL'");
                    }
                }
                if (!transferObject.isLoginAttemptsNull()) {
                    stmt.setInt(6, transferObject.getLoginAttempts());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 6 = '" + transferObject.getLoginAttempts().intValue() + "'");
                    }
                } else {
                    stmt.setNull(6, Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 6 = 'NULL'");
                    }
                }
                if (!transferObject.isEmailNull()) {
                    stmt.setString(7, transferObject.getEmail());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 7 = '" + transferObject.getEmail() + "'");
                    }
                } else {
                    stmt.setNull(7, Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 7 = 'NULL'");
                    }
                }
                if (!transferObject.isLastAccessNull()) {
                    stmt.setDate(8, new java.sql.Date(transferObject.getLastAccess().getTime()));
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 8 = '" + transferObject.getLastAccess() + "'");
                    }
                } else {
                    stmt.setNull(8, Types.DATE);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 8 = 'NULL'");
                    }
                }
                if (!transferObject.isInsertDateNull()) {
                    stmt.setDate(9, new java.sql.Date(transferObject.getInsertDate().getTime()));
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 9 = '" + transferObject.getInsertDate() + "'");
                    }
                } else {
                    stmt.setNull(9, Types.DATE);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 9 = 'NULL'");
                    }
                }
                if (!transferObject.isLastSystemAccessIdNull()) {
                    stmt.setInt(10, transferObject.getLastSystemAccessId());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 10 = '" + transferObject.getLastSystemAccessId().intValue() + "'");
                    }
                } else {
                    stmt.setNull(10, Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 10 = 'NULL'");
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
                // The count logged is the list size and assumes every element was inserted, since
                // this line is reached only when no executeUpdate threw.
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
     * Chooses the pool by the inherited data source id: a non-null id selects the named instance
     * through getInstance(id), and a null id selects the default instance. The lookup runs on
     * every call, including the separate calls that take and give back a connection.
     */
    protected ConnectionPool getConnectionPool() {
        if (getDataSourceId() != null) {
            return (ConnectionPool.getInstance(getDataSourceId()));
        } else {
            ConnectionPool pool = ConnectionPool.getInstance();
            return pool;
        }
    }

    /**
     * Runs one SELECT that passes the sequence name to SeqID and reads back a single integer. The
     * connection comes from and returns to the same pool as the other methods.
     */
    protected int generateKey(String sequenceName) throws SQLException {
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        PreparedStatement updStmt = null;
        ResultSet rset = null;
        int result = -1;
        try {
            // The query adds 10 to whatever SeqID returns for the given name. For example, a SeqID
            // result of 5 makes this method return 15.
            stmt = conn.prepareStatement("SELECT SeqID(?)+10 FROM Dual");
            stmt.setString(1, sequenceName);
            rset = stmt.executeQuery();
            // Only the first row is read. If the query returns no row, result keeps its initial
            // value of -1.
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
            getConnectionPool().freeConnection(conn);
        }
        // Returns the value read from the query, or -1 when there was no row. SQL errors propagate
        // after the statements are closed and the connection is returned.
        return result;
    }

}
