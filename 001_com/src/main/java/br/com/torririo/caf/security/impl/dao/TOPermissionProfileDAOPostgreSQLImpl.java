/*
 * Reads and writes rows of the T_SEC_PERFIL_PERMISSAO table, which pairs a profile id with a
 * permission id, through PostgreSQL JDBC. Each public method borrows a connection from the pool
 * that getConnectionPool picks. It builds and prepares one SQL statement, binds the two integer
 * key columns (or SQL NULL), executes it, then closes the statement and hands the connection back
 * in a finally block. Query methods turn rows into TOPermissionProfile objects. The list variants
 * reuse one prepared statement and execute it once per element. When debug logging is on, every
 * step logs its SQL, bound values and elapsed milliseconds.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOPermissionProfile;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * PostgreSQL implementation of the TOPermissionProfileDAO operations. It holds no per-instance
 * state beyond what the parent supplies through getDataSourceId, so the pool is looked up again on
 * each call.
 */
public class TOPermissionProfileDAOPostgreSQLImpl extends TOPermissionProfileDAO {
    private final static String CLASS_NAME = "TOPermissionProfileDAOPostgreSQLImpl";

    /**
     * One logger is shared by all instances. Every debug message is guarded by isDebugEnabled, so
     * the string concatenation is skipped when debug output is off.
     */
    private static Logger _logger = Logger.getLogger(TOPermissionProfileDAOPostgreSQLImpl.class.getName());

    /**
     * Loads every row of the table with no filter or ordering and returns a new list of
     * TOPermissionProfile objects. The list is empty, not null, when the table has no rows. Any
     * SQLException propagates to the caller after the resources are released.
     */
    @Override
    public List findAll() throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("findAll() - Inicio");
        }

        // The connection is taken before the try block. If getConnection itself throws, there is
        // nothing to free and the finally block is never entered.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        List result = new ArrayList();
        ResultSet rset = null;

        try {
            // The selected columns are IDE_PERFIL then IDE_PERMISSAO, so the result-set indexes 1
            // and 2 used below depend on this order.
            StringBuffer query = new StringBuffer("SELECT ");
            query.append("perfilPermissao.IDE_PERFIL, ");
            query.append("perfilPermissao.IDE_PERMISSAO ");
            query.append("FROM T_SEC_PERFIL_PERMISSAO perfilPermissao");
            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query);
            }

            stmt = conn.prepareStatement(query.toString());

            // The timing brackets only executeQuery, not the fetch loop below, so the logged
            // milliseconds leave out row transfer and object building.
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }

            TOPermissionProfile tOPermissionProfile = null;
            // A new transfer object is created for each row, so the list never holds the same
            // instance twice, even when rows repeat.
            while (rset.next()) {
                tOPermissionProfile = new TOPermissionProfile();
                String str = null;

                // getObject is checked first because JDBC getInt returns 0 for SQL NULL. A NULL
                // column leaves the setter uncalled and the field in its default state, instead of
                // storing a false 0.
                if (null != rset.getObject(1)) {
                    tOPermissionProfile.setIdProfile(rset.getInt(1));
                }
                if (null != rset.getObject(2)) {
                    tOPermissionProfile.setIdPermission(rset.getInt(2));
                }

                result.add(tOPermissionProfile);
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
            _logger.debug("findAll() - Fim");
        }
        return result;
    }

    /**
     * Looks up the single row whose profile and permission both equal the arguments. It returns
     * null when no row matches. Because the parameters are primitive ints, this method cannot
     * search for NULL keys.
     */
    @Override
    public TOPermissionProfile findByKey(int idProfile, int idPermission) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("findByKey() - In?cio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        TOPermissionProfile tOPermissionProfile = null;
        ResultSet rset = null;

        try {
            StringBuffer query = new StringBuffer("SELECT ");
            query.append("perfilPermissao.IDE_PERFIL, ");
            query.append("perfilPermissao.IDE_PERMISSAO ");
            query.append("FROM T_SEC_PERFIL_PERMISSAO perfilPermissao ");
            // Both keys are bound as parameters, so the ints never become part of the SQL text.
            query.append("WHERE perfilPermissao.IDE_PERFIL = ? AND perfilPermissao.IDE_PERMISSAO = ?");
            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query);
            }

            stmt = conn.prepareStatement(query.toString());
            // Parameter index 1 is IDE_PERFIL and index 2 is IDE_PERMISSAO, in the order of the
            // WHERE clause above.
            stmt.setInt(1, idProfile);
            if (_logger.isDebugEnabled()) {
                _logger.debug("Parametro 1 = '" + idProfile + "'");
            }

            stmt.setInt(2, idPermission);
            if (_logger.isDebugEnabled()) {
                _logger.debug("Parametro 2 = '" + idPermission + "'");
            }

            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }

            // Only the first row is read. If the table held duplicate pairs, the rest would be
            // ignored and the statement closed with them unread.
            if (rset.next()) {
                tOPermissionProfile = new TOPermissionProfile();
                String str = null;

                // This is the same NULL guard as in findAll. Given the WHERE clause, a returned
                // row cannot have NULL keys, but the guard keeps the mapping code the same.
                if (null != rset.getObject(1)) {
                    tOPermissionProfile.setIdProfile(rset.getInt(1));
                }
                if (null != rset.getObject(2)) {
                    tOPermissionProfile.setIdPermission(rset.getInt(2));
                }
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
        // The result is null if the finally block ran without a matching row. Callers must check
        // for null before using it.
        return tOPermissionProfile;
    }

    /**
     * Deletes the row matching the object's profile and permission pair. The call completes
     * without error even when no row matched, because the affected-row count from executeUpdate is
     * discarded.
     */
    @Override
    public void delete(TOPermissionProfile transferObject) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        try {
            StringBuffer statement = new StringBuffer("DELETE FROM ");
            statement.append("T_SEC_PERFIL_PERMISSAO ");
            statement.append("WHERE IDE_PERFIL = ? AND IDE_PERMISSAO = ?");

            if (_logger.isDebugEnabled()) {
                _logger.debug("delete statement = " + statement);
            }

            stmt = conn.prepareStatement(statement.toString());

            // A null key is bound as SQL NULL rather than skipped, so placeholder 2 keeps its
            // position. Because NULL = NULL is not true in SQL, any null key makes the WHERE
            // clause match no rows.
            if (!transferObject.isIdProfileNull()) {
                stmt.setInt(1, transferObject.getIdProfile().intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + transferObject.getIdProfile().intValue() + "'");
                }
            } else {
                stmt.setNull(1, Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
            if (!transferObject.isIdPermissionNull()) {
                stmt.setInt(2, transferObject.getIdPermission().intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = '" + transferObject.getIdPermission().intValue() + "'");
                }
            } else {
                stmt.setNull(2, Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = 'NULL'");
                }
            }

            long initTime = System.currentTimeMillis();
            // The affected-row count is not checked. Deleting a pair that does not exist is
            // indistinguishable from a successful delete.
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }

            // The connection is returned even if prepareStatement failed, in which case stmt is
            // still null and its close is skipped.
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Fim");
        }
    }
    
    
    /**
     * Removes every permission link for one profile in a single statement, whatever permissions it
     * holds. For example, if profile 7 holds permissions 1, 2 and 3, all three rows go.
     */
    @Override
    public void deleteByProfile(Integer profileId) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("deleteByProfile() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        try {
            StringBuffer statement = new StringBuffer("DELETE  ");
            statement.append("FROM T_SEC_PERFIL_PERMISSAO ");
            statement.append("WHERE IDE_PERFIL = ?");

            if (_logger.isDebugEnabled()) {
                _logger.debug("delete statement = " + statement);
            }

            stmt = conn.prepareStatement(statement.toString());

            // A null profileId is bound as SQL NULL rather than rejected. Since "IDE_PERFIL =
            // NULL" is never true, such a call deletes nothing.
            if (profileId != null) {
                stmt.setInt(1, profileId.intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + profileId.intValue() + "'");
                }
            } else {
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
     * This mirrors deleteByProfile on the other key column: it removes every row that grants the
     * given permission to any profile.
     */
    @Override
    public void deleteByPermission(Integer permissionId) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("deleteByPermission() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        try {
            StringBuffer statement = new StringBuffer("DELETE  ");
            statement.append("FROM T_SEC_PERFIL_PERMISSAO ");
            statement.append("WHERE IDE_PERMISSAO = ?");

            if (_logger.isDebugEnabled()) {
                _logger.debug("delete statement = " + statement);
            }

            stmt = conn.prepareStatement(statement.toString());

            // A null permissionId is bound as SQL NULL, which matches no rows, so the call becomes
            // a harmless no-op.
            if (permissionId != null) {
                stmt.setInt(1, permissionId.intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + permissionId.intValue() + "'");
                }
            } else {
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
        } finally {
            if (stmt != null) {
                stmt.close();
            }

            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("deleteByPermission() - Fim");
        }
    }

    /**
     * Deletes one row per element of the list, with the same null-key rules as the single-object
     * delete. Elements must be TOPermissionProfile, or the cast below throws ClassCastException
     * partway through, after earlier elements have already been executed.
     */
    @Override
    public void delete(List transferObjectList) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        // The statement text is built outside the try block because it cannot fail. Only the JDBC
        // calls need the cleanup that follows.
        StringBuffer statement = new StringBuffer("DELETE FROM T_SEC_PERFIL_PERMISSAO perfilPermissao ");
        statement.append("WHERE perfilPermissao.IDE_PERFIL = ? ");
        statement.append("AND perfilPermissao.IDE_PERMISSAO = ?");

        if (_logger.isDebugEnabled()) {
            _logger.debug("delete statement = " + statement);
        }

        try {
            // The statement is prepared once and re-executed for each element. Every parameter is
            // reset on each pass, so no value from one element carries over to the next.
            stmt = conn.prepareStatement(statement.toString());
            Iterator transferObjectIterator = transferObjectList.iterator();

            // An empty list prepares the statement, executes nothing and still logs "0 registros
            // apagados". A null list throws NullPointerException, and the connection is still
            // freed by the finally block.
            while (transferObjectIterator.hasNext()) {
                TOPermissionProfile transferObject = (TOPermissionProfile) transferObjectIterator.next();

                // Both placeholders are always set, either with a value or with NULL, before
                // execution. This is required because a reused PreparedStatement keeps the earlier
                // bindings otherwise.
                if (!transferObject.isIdProfileNull()) {
                    stmt.setInt(1, transferObject.getIdProfile().intValue());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = '" + transferObject.getIdProfile().intValue() + "'");
                    }
                } else {
                    stmt.setNull(1, Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = 'NULL'");
                    }
                }
                if (!transferObject.isIdPermissionNull()) {
                    stmt.setInt(2, transferObject.getIdPermission().intValue());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = '" + transferObject.getIdPermission().intValue() + "'");
                    }
                } else {
                    stmt.setNull(2, Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = 'NULL'");
                    }
                }

                long initTime = System.currentTimeMillis();
                // Each element is a separate executeUpdate rather than a JDBC batch, so a failure
                // stops the loop and leaves the rows before it processed.
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
                }
            }

            if (_logger.isDebugEnabled()) {
                // The count logged is the list size, not the sum of affected rows. A list of 5
                // pairs where 2 matched still logs 5.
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
     * Runs an UPDATE keyed on the object's two ids. Both columns form the key and the SET clause
     * assigns IDE_PERFIL to itself, so a matching row keeps the same values.
     */
    @Override
    public void update(TOPermissionProfile transferObject) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        try {
            // The SET clause is written as a self-assignment because the table has no non-key
            // column to change.
            StringBuffer statement = new StringBuffer("UPDATE T_SEC_PERFIL_PERMISSAO SET IDE_PERFIL = IDE_PERFIL");
            statement.append(" WHERE IDE_PERFIL = ? AND IDE_PERMISSAO = ?");

            if (_logger.isDebugEnabled()) {
                _logger.debug("update statement = " + statement);
            }

            stmt = conn.prepareStatement(statement.toString());
            // The same null handling as delete applies: a null key binds NULL and matches no row.
            if (!transferObject.isIdProfileNull()) {
                stmt.setInt(1, transferObject.getIdProfile().intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + transferObject.getIdProfile().intValue() + "'");
                }
            } else {
                stmt.setNull(1, Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }

            if (!transferObject.isIdPermissionNull()) {
                stmt.setInt(2, transferObject.getIdPermission().intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = '" + transferObject.getIdPermission().intValue() + "'");
                }
            } else {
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
     * This is the list form of update. It runs the self-assigning UPDATE once per element over one
     * prepared statement, with the same null-key and casting rules as delete(List).
     */
    @Override
    public void update(List transferObjectList) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        // The table alias perfilPermissao is used only in the WHERE clause. The unqualified
        // IDE_PERFIL in SET refers to the same table.
        StringBuffer statement = new StringBuffer("UPDATE T_SEC_PERFIL_PERMISSAO perfilPermissao SET IDE_PERFIL = IDE_PERFIL");
        statement.append(" WHERE perfilPermissao.IDE_PERFIL = ? ");
        statement.append("AND perfilPermissao.IDE_PERMISSAO = ?");

        try {
            if (_logger.isDebugEnabled()) {
                _logger.debug("update statement = " + statement);
            }

            // Preparing once outside the loop means the SQL is parsed once for the whole list.
            // Each element only rebinds the two parameters.
            stmt = conn.prepareStatement(statement.toString());
            Iterator transferObjectIterator = transferObjectList.iterator();

            // An empty list executes nothing and logs zero updated rows.
            while (transferObjectIterator.hasNext()) {
                TOPermissionProfile transferObject = (TOPermissionProfile) transferObjectIterator.next();

                if (!transferObject.isIdProfileNull()) {
                    stmt.setInt(1, transferObject.getIdProfile().intValue());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = '" + transferObject.getIdProfile().intValue() + "'");
                    }
                } else {
                    stmt.setNull(1, Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = 'NULL'");
                    }
                }
                
                if (!transferObject.isIdPermissionNull()) {
                    stmt.setInt(2, transferObject.getIdPermission().intValue());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = '" + transferObject.getIdPermission().intValue() + "'");
                    }
                } else {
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
     * Inserts one row with the object's profile and permission ids. Whether NULL ids or a
     * duplicate pair are accepted depends on the table's constraints; a rejection surfaces as an
     * exception from executeUpdate.
     */
    @Override
    public void create(TOPermissionProfile transferObject) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        try {
            // The column list fixes placeholder 1 as IDE_PERFIL and placeholder 2 as
            // IDE_PERMISSAO, matching the setInt indexes below.
            StringBuffer statement = new StringBuffer("INSERT INTO T_SEC_PERFIL_PERMISSAO(");
            statement.append("IDE_PERFIL, IDE_PERMISSAO");
            statement.append(") VALUES (");
            statement.append("?, ? )");

            if (_logger.isDebugEnabled()) {
                _logger.debug("statement = " + statement);
            }

            stmt = conn.prepareStatement(statement.toString());
            // A null id is bound as SQL NULL with type INTEGER. The explicit type lets the driver
            // send a typed NULL for the column.
            if (!transferObject.isIdProfileNull()) {
                stmt.setInt(1, transferObject.getIdProfile().intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + transferObject.getIdProfile().intValue() + "'");
                }
            } else {
                stmt.setNull(1, Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
            if (!transferObject.isIdPermissionNull()) {
                stmt.setInt(2, transferObject.getIdPermission().intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = '" + transferObject.getIdPermission().intValue() + "'");
                }
            } else {
                stmt.setNull(2, Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = 'NULL'");
                }
            }

            long initTime = System.currentTimeMillis();
            // No generated key is requested. The row's identity is the pair supplied by the
            // caller.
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
     * Inserts one row per list element through a single prepared INSERT. If an element fails, for
     * example on a constraint, the exception stops the loop and the elements before it have
     * already been executed.
     */
    @Override
    public void create(List transferObjectList) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        StringBuffer statement = new StringBuffer("INSERT INTO T_SEC_PERFIL_PERMISSAO(");
        statement.append("IDE_PERFIL, IDE_PERMISSAO");
        statement.append(") VALUES (");
        statement.append("?, ? )");

        try {
            if (_logger.isDebugEnabled()) {
                _logger.debug("statement = " + statement);
            }

            // Preparing before iterating means an empty list still costs a prepare, though no
            // insert runs.
            stmt = conn.prepareStatement(statement.toString());
            Iterator transferObjectIterator = transferObjectList.iterator();

            // Each element's two parameters are fully rebound before its executeUpdate, so the
            // statement carries no values over from the previous element.
            while (transferObjectIterator.hasNext()) {
                TOPermissionProfile transferObject = (TOPermissionProfile) transferObjectIterator.next();

                if (!transferObject.isIdProfileNull()) {
                    stmt.setInt(1, transferObject.getIdProfile().intValue());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = '" + transferObject.getIdProfile().intValue() + "'");
                    }
                } else {
                    stmt.setNull(1, Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = 'NULL'");
                    }
                }
                if (!transferObject.isIdPermissionNull()) {
                    stmt.setInt(2, transferObject.getIdPermission().intValue());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = '" + transferObject.getIdPermission().intValue() + "'");
                    }
                } else {
                    stmt.setNull(2, Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = 'NULL'");
                    }
                }

                long initTime = System.currentTimeMillis();
                // The inserts run one at a time rather than as a JDBC batch, so the logged time is
                // per element, not for the whole list.
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
                }
            }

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
     * Chooses the pool for every operation. When the parent's getDataSourceId returns a non-null
     * id, the pool registered for that id is used; otherwise the default pool instance is used. It
     * is called again in each finally block, so the id should not change between borrowing and
     * freeing a connection.
     */
    protected ConnectionPool getConnectionPool() {
        if (getDataSourceId() != null) {
            return ConnectionPool.getInstance(this.getDataSourceId());
        }

        // This is the fallback when no data-source id is set, so all DAOs without an id share the
        // default pool.
        ConnectionPool pool = ConnectionPool.getInstance();
        return pool;
    }

    /**
     * Returns the next value of the named PostgreSQL sequence, using its own pooled connection.
     * Each call advances the sequence, even if the caller never uses the number.
     */
    protected int generateKey(String sequenceName) throws SQLException {
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ResultSet rset = null;

        // -1 stays as the result only when the query returns no row. A failing query throws
        // SQLException instead of returning -1.
        int result = -1;
        try {
            // sequence name bound as a parameter rather than spliced into the SQL
            stmt = conn.prepareStatement("SELECT nextval(CAST(? AS regclass))");
            stmt.setString(1, sequenceName);
            rset = stmt.executeQuery();
            // nextval yields exactly one row, so a single next() call is enough. getInt narrows
            // the sequence's bigint value to an int.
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

            // The connection is released through a fresh getConnectionPool lookup, which resolves
            // to the same pool as long as the data-source id has not changed since the connection
            // was taken.
            this.getConnectionPool().freeConnection(conn);
        }
        return result;
    }
}
