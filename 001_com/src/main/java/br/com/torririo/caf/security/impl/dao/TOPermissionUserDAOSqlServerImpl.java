/*
 * Copies rows of the T_SEC_USUARIO_PERMISSAO table, keyed by login and permission id, to and from
 * TOPermissionUser objects using SQL Server statements. Each public method takes its own
 * connection from the pool that getConnectionPool picks, prepares one statement, and binds
 * parameters in placeholder order. It then releases the result set, the statement and the
 * connection in a finally block, so nothing is held between calls. Reads copy the six columns by
 * position into new transfer objects. Writes bind each field, or a typed NULL when the object
 * reports the field as null. The list variants reuse one prepared statement and run it once per
 * element, and generateKey reads and advances a counter table under an update lock.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOPermissionUser;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * SQL Server implementation of TOPermissionUserDAO. The only inherited member this class calls is
 * getDataSourceId, which decides the pool used by getConnectionPool.
 */
public class TOPermissionUserDAOSqlServerImpl extends TOPermissionUserDAO {
    private static final String CLASS_NAME = "TOPermissionUserDAOSqlServerImpl";

    /**
     * Shared by all instances. Every debug call below sits inside isDebugEnabled, so the message
     * strings, which concatenate queries and parameter values, are built only when debug logging
     * is on.
     */
    private static Logger _logger = Logger.getLogger(TOPermissionUserDAOSqlServerImpl.class
            .getName());

    public TOPermissionUserDAOSqlServerImpl() {
        super();
    }

    /**
     * Executa um select no banco retornando todos os registros.
     * 
     * @return Uma lista de objetos da classe
     *         br.com.torririo.caf.security.impl.TOPermissionUser
     * @throws Exception
     */
    public List findAll() throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("findAll() - Inicio"); //$NON-NLS-1$			
        }

        // Taken before the try block, so a failure in getConnection leaves nothing to release;
        // once a connection is obtained, the finally block hands it back with freeConnection.
        Connection conn = this.getConnectionPool().getConnection();

        PreparedStatement stmt = null;
        // Starts empty, so a table with no rows yields an empty list rather than null.
        List result = new ArrayList();
        ResultSet rset = null;

        try {
            // The column order in this SELECT fixes the indexes 1 to 6 used by the getters in the
            // loop. Reordering the columns here means renumbering every rset call below.
            String query = "SELECT usuarioPermissao.COD_LOGIN, usuarioPermissao.IDE_PERMISSAO, usuarioPermissao.DAT_FINAL, usuarioPermissao.DAT_INICIO, usuarioPermissao.DTH_FINAL, usuarioPermissao.DTH_INICIO FROM T_SEC_USUARIO_PERMISSAO usuarioPermissao"; //$NON-NLS-1$

            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query); //$NON-NLS-1$
            }

            stmt = conn.prepareStatement(query);

            // Only executeQuery is timed. The loop that reads the rows comes after endTime, so its
            // cost is not in the logged milliseconds.
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled()) {
                _logger
                        .debug("Operacao executada em " + (endTime - initTime) + " ms"); //$NON-NLS-1$ //$NON-NLS-2$
            }

            TOPermissionUser tOPermissionUser = null;

            while (rset.next()) {

                // A fresh transfer object for each row, so no two list entries share an instance.
                tOPermissionUser = new TOPermissionUser();
                String value = null;

                tOPermissionUser.setLogin(rset.getString(1));

                // getInt returns 0 for a SQL NULL, so getObject is tested first. When
                // IDE_PERMISSAO is NULL the setter is skipped and the object keeps the
                // idPermission it was constructed with.
                if (null != rset.getObject(2)) {
                    tOPermissionUser.setIdPermission(rset.getInt(2));
                }

                // getDate and getTimestamp return null for a SQL NULL, so these columns need no
                // separate check and go straight to the setters.
                tOPermissionUser.setEndDate(rset.getDate(3));

                tOPermissionUser.setStartDate(rset.getDate(4));

                // DTH_FINAL and DTH_INICIO are read with getTimestamp, so they keep the time of
                // day, while the DAT_ columns come back as java.sql.Date.
                tOPermissionUser.setEndTime(rset.getTimestamp(5));

                tOPermissionUser.setStartTime(rset.getTimestamp(6));

                result.add(tOPermissionUser);
            }
        } finally {
            // Closed in the reverse of the order they were opened: result set, then statement,
            // then the connection goes back to the pool.
            if (rset != null) {
                rset.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            this.getConnectionPool().freeConnection(conn);
        }

        // The size equals the number of rset.next() iterations, one object per row read.
        if (_logger.isDebugEnabled()) {
            _logger.debug(result.size() + " registros retornados."); //$NON-NLS-1$
        }
        if (_logger.isDebugEnabled()) {
            _logger.debug("findAll() - Fim"); //$NON-NLS-1$
        }

        return result;
    }

    /**
     * Executa um select no banco de acordo com o criterio da chave primaria.
     * 
     * @return Um objeto da classe
     *         br.com.torririo.caf.security.impl.TOPermissionUser
     * @throws Exception
     */
    public TOPermissionUser findByKey(String login, int idPermission)
            throws Exception {
        // Looks up a single row by the composite key of login and permission id. Returns null when
        // no row matches, so callers must check the result before using it.
        if (_logger.isDebugEnabled()) {
            _logger.debug("findByKey() - In?cio"); //$NON-NLS-1$			
        }

        Connection conn = this.getConnectionPool().getConnection();

        PreparedStatement stmt = null;
        TOPermissionUser tOPermissionUser = null;
        ResultSet rset = null;

        try {
            // The two placeholders follow the WHERE clause: parameter 1 is COD_LOGIN and parameter
            // 2 is IDE_PERMISSAO.
            String query = "SELECT usuarioPermissao.COD_LOGIN, usuarioPermissao.IDE_PERMISSAO, usuarioPermissao.DAT_FINAL, usuarioPermissao.DAT_INICIO, usuarioPermissao.DTH_FINAL, usuarioPermissao.DTH_INICIO FROM T_SEC_USUARIO_PERMISSAO usuarioPermissao WHERE usuarioPermissao.COD_LOGIN = ? AND usuarioPermissao.IDE_PERMISSAO = ?"; //$NON-NLS-1$

            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query); //$NON-NLS-1$
            }

            stmt = conn.prepareStatement(query);

            // A null login is bound with setNull typed as VARCHAR, so the driver is given an
            // explicit SQL type for the missing value instead of a bare null.
            if (login != null) {
                stmt.setString(1, login);

                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + login + "'"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            } else {
                stmt.setNull(1, Types.VARCHAR);

                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'"); //$NON-NLS-1$					
                }
            }

            // idPermission is a primitive int and cannot be null, so it is bound directly. There
            // is no NULL branch here, unlike the methods that read the id from a transfer object.
            stmt.setInt(2, idPermission);

            if (_logger.isDebugEnabled()) {
                _logger.debug("Parametro 2 = '" + idPermission + "'"); //$NON-NLS-1$ //$NON-NLS-2$
            }

            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled()) {
                _logger
                        .debug("Operacao executada em " + (endTime - initTime) + " ms"); //$NON-NLS-1$ //$NON-NLS-2$
            }

            // Only the first row is read. With both key columns in the WHERE clause any further
            // rows are ignored.
            if (rset.next()) {
                tOPermissionUser = new TOPermissionUser();
                String value = null;

                tOPermissionUser.setLogin(rset.getString(1));

                // Same NULL test as in findAll: the permission id is copied only when the column
                // holds a value.
                if (null != rset.getObject(2)) {
                    tOPermissionUser.setIdPermission(rset.getInt(2));
                }

                tOPermissionUser.setEndDate(rset.getDate(3));

                tOPermissionUser.setStartDate(rset.getDate(4));

                tOPermissionUser.setEndTime(rset.getTimestamp(5));

                tOPermissionUser.setStartTime(rset.getTimestamp(6));
            }
        } finally {
            if (rset != null) {
                rset.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            this.getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("findByKey() - Fim"); //$NON-NLS-1$
        }
        // Still null when the query returned no rows, because the object is only created inside
        // the rset.next() branch.
        return tOPermissionUser;
    }

    /**
     * Remove a referencia a objeto interno do banco a partir do Transfer
     * Objetc.
     */
    public void delete(TOPermissionUser transferObject) throws Exception {
        // Removes the row whose COD_LOGIN and IDE_PERMISSAO match the transfer object. The date
        // and time fields of the object are not read.
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Inicio"); //$NON-NLS-1$			
        }

        Connection conn = this.getConnectionPool().getConnection();

        PreparedStatement stmt = null;

        try {
            // Transact-SQL form of DELETE with a second FROM clause that gives the table an alias.
            // Parameter 1 is the login and parameter 2 the permission id, matching the bind order
            // below.
            String statement = "DELETE T_SEC_USUARIO_PERMISSAO FROM T_SEC_USUARIO_PERMISSAO usuarioPermissao WHERE usuarioPermissao.COD_LOGIN = ? AND usuarioPermissao.IDE_PERMISSAO = ?"; //$NON-NLS-1$

            if (_logger.isDebugEnabled()) {
                _logger.debug("delete statement = " + statement); //$NON-NLS-1$
            }

            stmt = conn.prepareStatement(statement);

            // The object's own isLoginNull test chooses between setString and setNull, so a
            // missing login is sent as a typed VARCHAR NULL.
            if (!transferObject.isLoginNull()) {
                stmt.setString(1, transferObject.getLogin());

                if (_logger.isDebugEnabled()) {
                    _logger
                            .debug("Parametro 1 = '" + transferObject.getLogin() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            } else {
                stmt.setNull(1, Types.VARCHAR);

                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'"); //$NON-NLS-1$					
                }
            }

            if (!transferObject.isIdPermissionNull()) {
                // getIdPermission yields an Integer. intValue is called only on the branch where
                // isIdPermissionNull returned false.
                stmt.setInt(2, transferObject.getIdPermission().intValue());

                if (_logger.isDebugEnabled()) {
                    _logger
                            .debug("Parametro 2 = '" + transferObject.getIdPermission().intValue() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            } else {
                stmt.setNull(2, Types.INTEGER);

                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = 'NULL'"); //$NON-NLS-1$					
                }
            }

            long initTime = System.currentTimeMillis();
            // The affected-row count from executeUpdate is discarded, so deleting a key that has
            // no row ends normally with nothing removed.
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled()) {
                _logger
                        .debug("Operacao executada em " + (endTime - initTime) + " ms"); //$NON-NLS-1$ //$NON-NLS-2$
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            this.getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Fim"); //$NON-NLS-1$
        }
    }

    /**
     * Removes every permission row of one login in a single statement, whatever the permission
     * ids. The number of rows removed is not reported to the caller.
     */
    public void deleteByUser(String username) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("deleteByUser() - Inicio"); //$NON-NLS-1$						
        }

        Connection conn = this.getConnectionPool().getConnection();

        PreparedStatement stmt = null;

        try {
            String statement = "DELETE T_SEC_USUARIO_PERMISSAO FROM T_SEC_USUARIO_PERMISSAO usuarioPermissao"
                    + " WHERE COD_LOGIN = ?"; //$NON-NLS-1$

            if (_logger.isDebugEnabled()) {
                _logger.debug("delete statement = " + statement); //$NON-NLS-1$
            }

            stmt = conn.prepareStatement(statement);

            // A null username is bound as a VARCHAR NULL rather than passed to setString.
            if (username != null) {
                stmt.setString(1, username);

                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + username + "'"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            } else {
                stmt.setNull(1, Types.VARCHAR);

                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'"); //$NON-NLS-1$					
                }
            }

            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled()) {
                _logger
                        .debug("Operacao executada em " + (endTime - initTime) + " ms"); //$NON-NLS-1$ //$NON-NLS-2$
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            this.getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("deleteByUser() - Fim"); //$NON-NLS-1$
        }
    }

    /**
     * Counterpart of deleteByUser keyed on the permission: every row with this IDE_PERMISSAO goes,
     * for any login. The parameter is an Integer so that a null id can reach the INTEGER NULL
     * branch below.
     */
    public void deleteByPermission(Integer permissionId) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("deleteByPermission() - Inicio"); //$NON-NLS-1$						
        }

        Connection conn = this.getConnectionPool().getConnection();

        PreparedStatement stmt = null;

        try {
            String statement = "DELETE T_SEC_USUARIO_PERMISSAO"
                    + " FROM T_SEC_USUARIO_PERMISSAO usuarioPermissao"
                    + " WHERE IDE_PERMISSAO = ?"; //$NON-NLS-1$

            if (_logger.isDebugEnabled()) {
                _logger.debug("delete statement = " + statement); //$NON-NLS-1$
            }

            stmt = conn.prepareStatement(statement);

            if (permissionId != null) {
                stmt.setInt(1, permissionId.intValue());

                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + permissionId.intValue() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            } else {
                stmt.setNull(1, Types.INTEGER);

                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'"); //$NON-NLS-1$					
                }
            }

            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled()) {
                _logger
                        .debug("Operacao executada em " + (endTime - initTime) + " ms"); //$NON-NLS-1$ //$NON-NLS-2$
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            this.getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("deleteByPermission() - Fim"); //$NON-NLS-1$
        }
    }

    /**
     * Remove a referencia a objeto interno do banco para cada Transfer Object
     * da lista.
     */
    public void delete(List transferObjectList) throws Exception {
        // Removes one row per list element, each matched by its login and permission id, all
        // through one prepared statement.
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Inicio"); //$NON-NLS-1$			
        }

        Connection conn = this.getConnectionPool().getConnection();

        PreparedStatement stmt = null;

        // Prepared once, outside the loop. Each iteration sets both parameters, by value or by
        // setNull, before executing, so no value carries over from the previous element.
        String statement = "DELETE T_SEC_USUARIO_PERMISSAO FROM T_SEC_USUARIO_PERMISSAO usuarioPermissao WHERE usuarioPermissao.COD_LOGIN = ? AND usuarioPermissao.IDE_PERMISSAO = ?"; //$NON-NLS-1$

        if (_logger.isDebugEnabled()) {
            _logger.debug("delete statement = " + statement); //$NON-NLS-1$
        }

        try {
            stmt = conn.prepareStatement(statement);

            Iterator transferObjectIterator = transferObjectList.iterator();

            // An empty list prepares the statement, runs nothing and logs zero rows deleted.
            while (transferObjectIterator.hasNext()) {
                // Every element must be a TOPermissionUser. The cast throws ClassCastException for
                // anything else, after the elements before it have already been executed.
                TOPermissionUser transferObject = (TOPermissionUser) transferObjectIterator
                        .next();

                if (!transferObject.isLoginNull()) {
                    stmt.setString(1, transferObject.getLogin());

                    if (_logger.isDebugEnabled()) {
                        _logger
                                .debug("Parametro 1 = '" + transferObject.getLogin() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                } else {
                    stmt.setNull(1, Types.VARCHAR);

                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = 'NULL'"); //$NON-NLS-1$					
                    }
                }

                if (!transferObject.isIdPermissionNull()) {
                    stmt.setInt(2, transferObject.getIdPermission().intValue());

                    if (_logger.isDebugEnabled()) {
                        _logger
                                .debug("Parametro 2 = '" + transferObject.getIdPermission().intValue() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                } else {
                    stmt.setNull(2, Types.INTEGER);

                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = 'NULL'"); //$NON-NLS-1$					
                    }
                }

                long initTime = System.currentTimeMillis();
                // Each element runs as its own executeUpdate, not as a JDBC batch. This method
                // never changes auto-commit, so whether earlier deletions survive a later failure
                // depends on the mode of the pooled connection.
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();

                if (_logger.isDebugEnabled()) {
                    _logger
                            .debug("Operacao executada em " + (endTime - initTime) + " ms"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }

            // Logs the list size, not the number of rows actually removed, because the
            // executeUpdate results are discarded.
            if (_logger.isDebugEnabled()) {
                _logger
                        .debug(transferObjectList.size() + " registros apagados."); //$NON-NLS-1$
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            this.getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Fim"); //$NON-NLS-1$
        }
    }

    /**
     * Atualiza a referencia ao objeto no banco de dados. Faz set de acordo com
     * o resultado do Transfer Object.
     */
    public void update(TOPermissionUser transferObject) throws Exception {
        // Rewrites the four date and time columns of the row identified by the object's login and
        // permission id. The key columns appear only in the WHERE clause, so this method cannot
        // move a row to another login or permission.
        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Inicio"); //$NON-NLS-1$			
        }

        Connection conn = this.getConnectionPool().getConnection();

        PreparedStatement stmt = null;

        try {
            // Placeholders 1 to 4 are the SET values in the order DAT_FINAL, DAT_INICIO,
            // DTH_FINAL, DTH_INICIO, and 5 and 6 are the key. The binds below follow this order,
            // so editing the column list means renumbering them.
            String statement = "UPDATE T_SEC_USUARIO_PERMISSAO SET DAT_FINAL = ?, DAT_INICIO = ?, DTH_FINAL = ?, DTH_INICIO = ? WHERE COD_LOGIN = ? AND IDE_PERMISSAO = ?"; //$NON-NLS-1$

            if (_logger.isDebugEnabled()) {
                _logger.debug("update statement = " + statement); //$NON-NLS-1$
            }

            stmt = conn.prepareStatement(statement);

            if (!transferObject.isEndDateNull()) {
                // setDate takes only java.sql.Date, so the object's date is rebuilt from its
                // millisecond value through getTime.
                stmt.setDate(1, new java.sql.Date(transferObject.getEndDate()
                        .getTime()));

                if (_logger.isDebugEnabled()) {
                    _logger
                            .debug("Parametro 1 = '" + transferObject.getEndDate() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            } else {
                stmt.setNull(1, Types.DATE);

                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'"); //$NON-NLS-1$					
                }
            }

            if (!transferObject.isStartDateNull()) {
                stmt.setDate(2, new java.sql.Date(transferObject
                        .getStartDate().getTime()));

                if (_logger.isDebugEnabled()) {
                    _logger
                            .debug("Parametro 2 = '" + transferObject.getStartDate() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            } else {
                stmt.setNull(2, Types.DATE);

                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = 'NULL'"); //$NON-NLS-1$					
                }
            }

            if (!transferObject.isEndTimeNull()) {
                // DTH_FINAL is bound as a java.sql.Timestamp made from the same millisecond value,
                // the type setTimestamp takes, so the time of day is passed along.
                stmt.setTimestamp(3, new java.sql.Timestamp(transferObject.getEndTime()
                        .getTime()));

                if (_logger.isDebugEnabled()) {
                    _logger
                            .debug("Parametro 3 = '" + transferObject.getEndTime() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            } else {
                stmt.setNull(3, Types.DATE);

                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 3 = 'NULL'"); //$NON-NLS-1$					
                }
            }

            if (!transferObject.isStartTimeNull()) {
                stmt.setTimestamp(4, new java.sql.Timestamp(transferObject
                        .getStartTime().getTime()));

                if (_logger.isDebugEnabled()) {
                    _logger
                            .debug("Parametro 4 = '" + transferObject.getStartTime() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            } else {
                stmt.setNull(4, Types.DATE);

                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 4 = 'NULL'"); //$NON-NLS-1$					
                }
            }

            // The key is bound last here, in positions 5 and 6, because it sits in the WHERE
            // clause after the SET list.
            if (!transferObject.isLoginNull()) {
                stmt.setString(5, transferObject.getLogin());

                if (_logger.isDebugEnabled()) {
                    _logger
                            .debug("Parametro 5 = '" + transferObject.getLogin() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            } else {
                stmt.setNull(5, Types.VARCHAR);

                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 5 = 'NULL'"); //$NON-NLS-1$					
                }
            }

            if (!transferObject.isIdPermissionNull()) {
                stmt.setInt(6, transferObject.getIdPermission().intValue());

                if (_logger.isDebugEnabled()) {
                    _logger
                            .debug("Parametro 6 = '" + transferObject.getIdPermission().intValue() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            } else {
                stmt.setNull(6, Types.INTEGER);

                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 6 = 'NULL'"); //$NON-NLS-1$					
                }
            }

            long initTime = System.currentTimeMillis();
            // If no row has this key the statement matches nothing and the method ends normally,
            // because the row count is not checked. No row is inserted in that case.
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled()) {
                _logger
                        .debug("Operacao executada em " + (endTime - initTime) + " ms"); //$NON-NLS-1$ //$NON-NLS-2$
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            this.getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Fim"); //$NON-NLS-1$
        }
    }

    /**
     * Atualiza a referencia ao objeto no banco de dados para cada Transfer
     * Object da lista. Faz set de acordo com o resultado do Transfer Object.
     */
    public void update(List transferObjectList) throws Exception {
        // List form of update: one prepared statement, with all six parameters rebound for each
        // element before its executeUpdate.
        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Inicio"); //$NON-NLS-1$			
        }

        Connection conn = this.getConnectionPool().getConnection();

        PreparedStatement stmt = null;

        // Built before the try block because it is a constant string. Only prepareStatement and
        // the calls after it need the finally cleanup.
        String statement = "UPDATE T_SEC_USUARIO_PERMISSAO SET DAT_FINAL = ?, DAT_INICIO = ?, DTH_FINAL = ?, DTH_INICIO = ? WHERE COD_LOGIN = ? AND IDE_PERMISSAO = ?"; //$NON-NLS-1$

        try {
            if (_logger.isDebugEnabled()) {
                _logger.debug("update statement = " + statement); //$NON-NLS-1$
            }

            stmt = conn.prepareStatement(statement);

            Iterator transferObjectIterator = transferObjectList.iterator();

            while (transferObjectIterator.hasNext()) {
                TOPermissionUser transferObject = (TOPermissionUser) transferObjectIterator
                        .next();

                // Same binding order and NULL handling as the single-object update: four SET
                // values first, then login and permission id.
                if (!transferObject.isEndDateNull()) {
                    stmt.setDate(1, new java.sql.Date(transferObject
                            .getEndDate().getTime()));

                    if (_logger.isDebugEnabled()) {
                        _logger
                                .debug("Parametro 1 = '" + transferObject.getEndDate() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                } else {
                    stmt.setNull(1, Types.DATE);

                    if (_logger.isDebugEnabled()) {
                        _logger
                                .debug("Parametro 1 = 'NULL'"); //$NON-NLS-1$					
                    }
                }

                if (!transferObject.isStartDateNull()) {
                    stmt.setDate(2, new java.sql.Date(transferObject
                            .getStartDate().getTime()));

                    if (_logger.isDebugEnabled()) {
                        _logger
                                .debug("Parametro 2 = '" + transferObject.getStartDate() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                } else {
                    stmt.setNull(2, Types.DATE);

                    if (_logger.isDebugEnabled()) {
                        _logger
                                .debug("Parametro 2 = 'NULL'"); //$NON-NLS-1$					
                    }
                }

                if (!transferObject.isEndTimeNull()) {
                    stmt.setTimestamp(3, new java.sql.Timestamp(transferObject
                            .getEndTime().getTime()));

                    if (_logger.isDebugEnabled()) {
                        _logger
                                .debug("Parametro 3 = '" + transferObject.getEndTime() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                } else {
                    stmt.setNull(3, Types.DATE);

                    if (_logger.isDebugEnabled()) {
                        _logger
                                .debug("Parametro 3 = 'NULL'"); //$NON-NLS-1$					
                    }
                }

                if (!transferObject.isStartTimeNull()) {
                    stmt.setTimestamp(4, new java.sql.Timestamp(transferObject
                            .getStartTime().getTime()));

                    if (_logger.isDebugEnabled()) {
                        _logger
                                .debug("Parametro 4 = '" + transferObject.getStartTime() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                } else {
                    stmt.setNull(4, Types.DATE);

                    if (_logger.isDebugEnabled()) {
                        _logger
                                .debug("Parametro 4 = 'NULL'"); //$NON-NLS-1$					
                    }
                }

                if (!transferObject.isLoginNull()) {
                    stmt.setString(5, transferObject.getLogin());

                    if (_logger.isDebugEnabled()) {
                        _logger
                                .debug("Parametro 5 = '" + transferObject.getLogin() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                } else {
                    stmt.setNull(5, Types.VARCHAR);

                    if (_logger.isDebugEnabled()) {
                        _logger
                                .debug("Parametro 5 = 'NULL'"); //$NON-NLS-1$					
                    }
                }

                if (!transferObject.isIdPermissionNull()) {
                    stmt.setInt(6, transferObject.getIdPermission().intValue());

                    if (_logger.isDebugEnabled()) {
                        _logger
                                .debug("Parametro 6 = '" + transferObject.getIdPermission().intValue() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                } else {
                    stmt.setNull(6, Types.INTEGER);

                    if (_logger.isDebugEnabled()) {
                        _logger
                                .debug("Parametro 6 = 'NULL'"); //$NON-NLS-1$					
                    }
                }

                long initTime = System.currentTimeMillis();
                // One round trip per element. An exception stops the loop, so later elements are
                // not updated, and earlier updates are left to the connection's commit mode.
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();

                if (_logger.isDebugEnabled()) {
                    _logger
                            .debug("Operacao executada em " + (endTime - initTime) + " ms"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }

            // Reports the list size as rows updated, even when some keys matched no row.
            if (_logger.isDebugEnabled()) {
                _logger
                        .debug(transferObjectList.size() + " registros atualizados."); //$NON-NLS-1$
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            this.getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Fim"); //$NON-NLS-1$
        }
    }

    /**
     * Cria uma referencia ao objeto interno do banco a partir do Transfer
     * Objetc.
     */
    public void create(TOPermissionUser transferObject) throws Exception {
        // Inserts one row with all six columns taken from the transfer object. The key comes from
        // the object itself; generateKey is not called here.
        if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Inicio"); //$NON-NLS-1$			
        }

        Connection conn = this.getConnectionPool().getConnection();

        PreparedStatement stmt = null;

        try {
            // The column list fixes placeholders 1 to 6 as login, permission id, end date, start
            // date, end time, start time. In the UPDATE statements the key is bound last, so binds
            // cannot be copied between the two without renumbering.
            String statement = "INSERT INTO T_SEC_USUARIO_PERMISSAO(COD_LOGIN, IDE_PERMISSAO, DAT_FINAL, DAT_INICIO, DTH_FINAL, DTH_INICIO) VALUES (?, ?, ?, ?, ?, ? )"; //$NON-NLS-1$

            if (_logger.isDebugEnabled()) {
                _logger.debug("statement = " + statement); //$NON-NLS-1$
            }

            stmt = conn.prepareStatement(statement);

            // The key fields use the same null test as delete and update, so a missing login or id
            // is sent as a typed NULL and the table decides whether to accept it.
            if (!transferObject.isLoginNull()) {
                stmt.setString(1, transferObject.getLogin());

                if (_logger.isDebugEnabled()) {
                    _logger
                            .debug("Parametro 1 = '" + transferObject.getLogin() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            } else {
                stmt.setNull(1, Types.VARCHAR);

                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'"); //$NON-NLS-1$					
                }
            }

            if (!transferObject.isIdPermissionNull()) {
                stmt.setInt(2, transferObject.getIdPermission().intValue());

                if (_logger.isDebugEnabled()) {
                    _logger
                            .debug("Parametro 2 = '" + transferObject.getIdPermission().intValue() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            } else {
                stmt.setNull(2, Types.INTEGER);

                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = 'NULL'"); //$NON-NLS-1$					
                }
            }

            // Dates go through java.sql.Date and the DTH_ columns through java.sql.Timestamp, both
            // rebuilt from getTime milliseconds, as in update.
            if (!transferObject.isEndDateNull()) {
                stmt.setDate(3, new java.sql.Date(transferObject.getEndDate()
                        .getTime()));

                if (_logger.isDebugEnabled()) {
                    _logger
                            .debug("Parametro 3 = '" + transferObject.getEndDate() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            } else {
                stmt.setNull(3, Types.DATE);

                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 3 = 'NULL'"); //$NON-NLS-1$					
                }
            }

            if (!transferObject.isStartDateNull()) {
                stmt.setDate(4, new java.sql.Date(transferObject
                        .getStartDate().getTime()));

                if (_logger.isDebugEnabled()) {
                    _logger
                            .debug("Parametro 4 = '" + transferObject.getStartDate() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            } else {
                stmt.setNull(4, Types.DATE);

                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 4 = 'NULL'"); //$NON-NLS-1$					
                }
            }

            if (!transferObject.isEndTimeNull()) {
                stmt.setTimestamp(5, new java.sql.Timestamp(transferObject.getEndTime()
                        .getTime()));

                if (_logger.isDebugEnabled()) {
                    _logger
                            .debug("Parametro 5 = '" + transferObject.getEndTime() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            } else {
                stmt.setNull(5, Types.DATE);

                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 5 = 'NULL'"); //$NON-NLS-1$					
                }
            }

            if (!transferObject.isStartTimeNull()) {
                stmt.setTimestamp(6, new java.sql.Timestamp(transferObject
                        .getStartTime().getTime()));

                if (_logger.isDebugEnabled()) {
                    _logger
                            .debug("Parametro 6 = '" + transferObject.getStartTime() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            } else {
                stmt.setNull(6, Types.DATE);

                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 6 = 'NULL'"); //$NON-NLS-1$					
                }
            }

            long initTime = System.currentTimeMillis();
            // Any database error raised by the insert propagates as the SQLException from
            // executeUpdate, after the finally block has closed the statement and freed the
            // connection.
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled()) {
                _logger
                        .debug("Operacao executada em " + (endTime - initTime) + " ms"); //$NON-NLS-1$ //$NON-NLS-2$
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            this.getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Final"); //$NON-NLS-1$
        }
    }

    /**
     * Cria uma referencia ao objeto interno do banco para cada Transfer Object
     * da lista.
     */
    public void create(List transferObjectList) throws Exception {
        // Inserts one row per list element through a single prepared statement, rebinding all six
        // parameters each time. An empty list executes nothing and logs zero rows created.
        if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Inicio"); //$NON-NLS-1$			
        }

        Connection conn = this.getConnectionPool().getConnection();

        PreparedStatement stmt = null;

        String statement = "INSERT INTO T_SEC_USUARIO_PERMISSAO(COD_LOGIN, IDE_PERMISSAO, DAT_FINAL, DAT_INICIO, DTH_FINAL, DTH_INICIO) VALUES (?, ?, ?, ?, ?, ? )"; //$NON-NLS-1$

        try {
            if (_logger.isDebugEnabled()) {
                _logger.debug("statement = " + statement); //$NON-NLS-1$
            }

            stmt = conn.prepareStatement(statement);

            Iterator transferObjectIterator = transferObjectList.iterator();

            while (transferObjectIterator.hasNext()) {
                TOPermissionUser transferObject = (TOPermissionUser) transferObjectIterator
                        .next();

                // Each element is bound independently of the one before, so a null field in one
                // element never inherits the value of the previous element.
                if (!transferObject.isLoginNull()) {
                    stmt.setString(1, transferObject.getLogin());

                    if (_logger.isDebugEnabled()) {
                        _logger
                                .debug("Parametro 1 = '" + transferObject.getLogin() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                } else {
                    stmt.setNull(1, Types.VARCHAR);

                    if (_logger.isDebugEnabled()) {
                        _logger
                                .debug("Parametro 1 = 'NULL'"); //$NON-NLS-1$					
                    }
                }

                if (!transferObject.isIdPermissionNull()) {
                    stmt.setInt(2, transferObject.getIdPermission().intValue());

                    if (_logger.isDebugEnabled()) {
                        _logger
                                .debug("Parametro 2 = '" + transferObject.getIdPermission().intValue() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                } else {
                    stmt.setNull(2, Types.INTEGER);

                    if (_logger.isDebugEnabled()) {
                        _logger
                                .debug("Parametro 2 = 'NULL'"); //$NON-NLS-1$					
                    }
                }

                if (!transferObject.isEndDateNull()) {
                    stmt.setDate(3, new java.sql.Date(transferObject
                            .getEndDate().getTime()));

                    if (_logger.isDebugEnabled()) {
                        _logger
                                .debug("Parametro 3 = '" + transferObject.getEndDate() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                } else {
                    stmt.setNull(3, Types.DATE);

                    if (_logger.isDebugEnabled()) {
                        _logger
                                .debug("Parametro 3 = 'NULL'"); //$NON-NLS-1$					
                    }
                }

                if (!transferObject.isStartDateNull()) {
                    stmt.setDate(4, new java.sql.Date(transferObject
                            .getStartDate().getTime()));

                    if (_logger.isDebugEnabled()) {
                        _logger
                                .debug("Parametro 4 = '" + transferObject.getStartDate() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                } else {
                    stmt.setNull(4, Types.DATE);

                    if (_logger.isDebugEnabled()) {
                        _logger
                                .debug("Parametro 4 = 'NULL'"); //$NON-NLS-1$					
                    }
                }

                if (!transferObject.isEndTimeNull()) {
                    stmt.setTimestamp(5, new java.sql.Timestamp(transferObject
                            .getEndTime().getTime()));

                    if (_logger.isDebugEnabled()) {
                        _logger
                                .debug("Parametro 5 = '" + transferObject.getEndTime() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                } else {
                    stmt.setNull(5, Types.DATE);

                    if (_logger.isDebugEnabled()) {
                        _logger
                                .debug("Parametro 5 = 'NULL'"); //$NON-NLS-1$					
                    }
                }

                if (!transferObject.isStartTimeNull()) {
                    stmt.setTimestamp(6, new java.sql.Timestamp(transferObject
                            .getStartTime().getTime()));

                    if (_logger.isDebugEnabled()) {
                        _logger
                                .debug("Parametro 6 = '" + transferObject.getStartTime() + "'"); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                } else {
                    stmt.setNull(6, Types.DATE);

                    if (_logger.isDebugEnabled()) {
                        _logger
                                .debug("Parametro 6 = 'NULL'"); //$NON-NLS-1$					
                    }
                }

                long initTime = System.currentTimeMillis();
                // Rows are inserted one at a time. If one fails, the loop stops with the exception
                // and later elements are not inserted, while earlier ones are left to the
                // connection's commit mode.
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();

                if (_logger.isDebugEnabled()) {
                    _logger
                            .debug("Operacao executada em " + (endTime - initTime) + " ms"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }

            // Logs the list size, which equals the rows inserted only when every executeUpdate in
            // the loop succeeded.
            if (_logger.isDebugEnabled()) {
                _logger
                        .debug(transferObjectList.size() + " registros criados."); //$NON-NLS-1$
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            this.getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Final"); //$NON-NLS-1$
        }
    }

    /**
     * Picks the pool on every call: the named pool for getDataSourceId when it is set, otherwise
     * the default instance. Each method calls this twice, once to get a connection and once to
     * free it, so both calls must resolve to the same pool.
     */
    protected ConnectionPool getConnectionPool() {
        if (this.getDataSourceId() != null) {
            return ConnectionPool.getInstance(this.getDataSourceId());
        } else {
            ConnectionPool pool = ConnectionPool.getInstance();
            return pool;
        }
    }

    /**
     * Returns the current nextval of the table named by sequenceName and advances it by one. For
     * example, if nextval holds 41 the method returns 41 and leaves 42 in the table. If the table
     * has no row, result stays at -1 and the UPDATE still runs.
     */
    protected int generateKey(String sequenceName) throws SQLException {
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        PreparedStatement updStmt = null;

        ResultSet rset = null;

        int result = -1;
        // Starts false, so if getAutoCommit throws, the finally block finds nothing to restore.
        boolean autoCommit = false;

        try {
            // (updlock) is a SQL Server table hint that takes an update lock on the rows read, so
            // another reader using the same hint waits rather than reading the same value. The
            // lock lasts until the transaction ends, so a connection in auto-commit runs the read
            // and the increment in one transaction.
            autoCommit = conn.getAutoCommit();
            if (autoCommit) {
                conn.setAutoCommit(false);
            }
            // The table name is concatenated into the SQL text because JDBC placeholders bind
            // values only, not identifiers, so sequenceName reaches the server as it stands.
            stmt = conn
                    .prepareStatement("SELECT nextval from " + sequenceName + " (updlock)"); //$NON-NLS-1$ //$NON-NLS-2$
            rset = stmt.executeQuery();

            // Only the first row is read, so the counter table is expected to hold a single row.
            // The UPDATE below advances nextval in every row of the table.
            if (rset.next()) {
                result = rset.getInt(1);
            }

            // Runs on the same connection and in the same transaction as the read, so the lock
            // taken by the SELECT is still held when the value is advanced.
            updStmt = conn
                    .prepareStatement("UPDATE " + sequenceName + " SET nextval = nextval + 1"); //$NON-NLS-1$ //$NON-NLS-2$
            updStmt.executeUpdate();
            // Commits only when this method switched auto-commit off itself. If the caller had
            // already turned it off, the read and the increment stay in the caller's transaction
            // and the lock lasts until the caller commits.
            if (autoCommit) {
                conn.commit();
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
            // Nested try so the connection goes back to the pool even when restoring auto-commit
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
