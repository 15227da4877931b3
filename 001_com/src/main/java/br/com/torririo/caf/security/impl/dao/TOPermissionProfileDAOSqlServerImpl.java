/*
 * Reads and writes rows of T_SEC_PERFIL_PERMISSAO, the table that pairs a profile id with a
 * permission id, using SQL Server syntax over plain JDBC. Every data method follows the same
 * pattern: it takes a connection from getConnectionPool, prepares a statement with positional
 * parameters, binds the ids from a TOPermissionProfile or from arguments, times and runs the
 * statement, then closes the result set and statement and returns the connection to the pool in a
 * finally block. The list variants prepare one statement per call and rebind and execute it once
 * per element. generateKey reads and increments a counter row in a named table on a single
 * connection.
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
 * TOPermissionProfileDAOSqlServerImpl.
 */
public class TOPermissionProfileDAOSqlServerImpl extends TOPermissionProfileDAO {

    /**
     * Constant for logging purpose.
     */
    private static final String CLASS_NAME  = "TOPermissionProfileDAOSqlServerImpl";

    /**
     * Instance of the logger. 
     */
    private static Logger _logger = Logger.getLogger(TOPermissionProfileDAOSqlServerImpl.class.getName());

    /**
     * Recupera todas as entidades persistentes.
     *
     * @see br.com.torririo.caf.security.impl.dao.TOPermissionProfileDAO#findAll()
     *
     * @return List
     *
     * @throws Exception The exception.
     */
    @Override
    public List findAll() throws Exception {
        // Builds one TOPermissionProfile per row of the table and returns them in an ArrayList,
        // freeing the connection before the result is returned so the caller never holds a
        // database resource.
        if (_logger.isDebugEnabled()) {
            _logger.debug("findAll() - Inicio");
        }
        // The connection is taken before the try block, so if getConnection throws there is
        // nothing to free and the finally block is never entered.
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        // Starts empty, so an empty table yields an empty list, never null.
        List result = new ArrayList();
        ResultSet rset = null;
        try {
            // There is no WHERE or ORDER BY, so every row is read and the list follows whatever
            // order the database returns.
            String query = "SELECT perfilPermissao.IDE_PERFIL, perfilPermissao.IDE_PERMISSAO FROM" + " " + "T_SEC_PERFIL_PERMISSAO perfilPermissao";
            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query);
            }
            stmt = conn.prepareStatement(query);
            // Only the executeQuery call is timed; reading the rows afterwards is not part of the
            // logged milliseconds.
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
            TOPermissionProfile tOPermissionProfile = null;
            while (rset.next()) {
                tOPermissionProfile = new TOPermissionProfile();
                String str = null;
                // getInt returns 0 for an SQL NULL, so checking getObject first keeps a NULL
                // column from being stored as id 0; the setter is skipped and the transfer object
                // keeps whatever value it starts with.
                if (null != rset.getObject(1)) {
                    tOPermissionProfile.setIdProfile(rset.getInt(1));
                }
                if (null != rset.getObject(2)) {
                    tOPermissionProfile.setIdPermission(rset.getInt(2));
                }
                // A fresh object is created for each row, so the list elements never share state.
                result.add(tOPermissionProfile);
            }
        } finally {
            // Closing runs in reverse order of creation, result set before statement, and each
            // close is guarded because an exception in prepareStatement or executeQuery leaves the
            // later references null.
            if (rset != null) {
                rset.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            // The pool is looked up again here rather than kept in a local, so the connection goes
            // back to the pool it came from only while getDataSourceId returns the same value for
            // the whole call.
            this.getConnectionPool().freeConnection(conn);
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
     * Recupera a entidade persistente por uma chave primaria.
     *
     * @see br.com.torririo.caf.security.impl.dao.TOPermissionProfileDAO#findByKey(int idProfile, int idPermission)
     *
     * @param idProfile The idProfile.
     * @param idPermission The idPermission.
     *
     * @return TOPermissionProfile
     *
     * @throws Exception The exception.
     */
    @Override
    public TOPermissionProfile findByKey(int idProfile, int idPermission) throws Exception {
        // Looks up the single row matching both ids and maps it the same way findAll does,
        // returning null when no row matches.
        if (_logger.isDebugEnabled()) {
            _logger.debug("findByKey() - In?cio");
        }
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        TOPermissionProfile tOPermissionProfile = null;
        ResultSet rset = null;
        try {
            String query = "SELECT perfilPermissao.IDE_PERFIL, perfilPermissao.IDE_PERMISSAO FROM" + " " + "T_SEC_PERFIL_PERMISSAO perfilPermissao WHERE perfilPermissao.IDE_PERFIL = ? AND perfilPermissao.IDE_PERMISSAO = ?";
            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query);
            }
            stmt = conn.prepareStatement(query);
            // The ids arrive as primitive ints, so unlike the write methods there is no branch for
            // binding SQL NULL here.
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
            // Only the first row is read; for example, asking for profile 3 and permission 9 when
            // that pair is absent leaves tOPermissionProfile null and that null is returned.
            if (rset.next()) {
                tOPermissionProfile = new TOPermissionProfile();
                String str = null;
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
            this.getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled()) {
            _logger.debug("findByKey() - Fim");
        }
        return tOPermissionProfile;
    }

    /**
     * Apaga um objeto de transferência (TO) no banco.
     *
     * @see br.com.torririo.caf.security.impl.dao.TOPermissionProfileDAO#delete(br.com.torririo.caf.security.impl.TOPermissionProfile transferObject)
     *
     * @param transferObject The transferObject.
     *
     * @return void
     *
     * @throws Exception The exception.
     */
    @Override
    public void delete(TOPermissionProfile transferObject) throws Exception {
        // Removes the row whose profile and permission ids match the transfer object; the object
        // itself is not changed.
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Inicio");
        }
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {
            String statement = "DELETE" + " " + "T_SEC_PERFIL_PERMISSAO" + " " + "FROM T_SEC_PERFIL_PERMISSAO perfilPermissao WHERE perfilPermissao.IDE_PERFIL = ? AND perfilPermissao.IDE_PERMISSAO = ?";
            if (_logger.isDebugEnabled()) {
                _logger.debug("delete statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);
            // A null id is bound as SQL NULL of type INTEGER instead of calling
            // getIdProfile().intValue(), which would fail on a null value; under standard SQL
            // comparison rules a NULL in col = ? matches no row.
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
            // The affected row count is discarded, so deleting a pair that does not exist
            // completes without error.
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            this.getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Fim");
        }
    }

    /**
     * Apaga os registros da base a partir do IDE_PERFIL.
     *
     * @see br.com.torririo.caf.security.impl.dao.TOPermissionProfileDAO#deleteByProfile(Integer)
     *
     * @param profileId The profileId.
     * @throws Exception The exception.
     */
    @Override
    public void deleteByProfile(Integer profileId) throws Exception {
        // Removes every row for one profile regardless of permission; for example, profile 7
        // linked to permissions 1, 2 and 3 loses all three rows in this single statement.
        if (_logger.isDebugEnabled()) {
            _logger.debug("deleteByProfile() - Inicio");
        }
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {
            String statement = "DELETE" + " " + "T_SEC_PERFIL_PERMISSAO" + " " + "FROM T_SEC_PERFIL_PERMISSAO perfilPermissao WHERE IDE_PERFIL = ?";
            if (_logger.isDebugEnabled()) {
                _logger.debug("delete statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);
            // A null profileId is bound as SQL NULL rather than unboxed, which would throw; under
            // standard SQL comparison rules the WHERE then matches no row.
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
            // The count of deleted rows is ignored, so a profile with no links is not reported as
            // an error.
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            this.getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled()) {
            _logger.debug("deleteByProfile() - Fim");
        }
    }

    /**
     * Apaga os registros da base a partir do IDE_PERMISSAO.
     *
     * @param permissionId The permissionId.
     * @throws Exception The exception.
     * @see br.com.torririo.caf.security.impl.dao.TOPermissionProfileDAO#deleteByPermission(Integer)
     */
    @Override
    public void deleteByPermission(Integer permissionId) throws Exception {
        // Mirrors deleteByProfile with the permission column, removing every row that grants the
        // given permission to any profile.
        if (_logger.isDebugEnabled()) {
            _logger.debug("deleteByPermission() - Inicio");
        }
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {
            String statement = "DELETE" + " " + "T_SEC_PERFIL_PERMISSAO" + " " + "FROM T_SEC_PERFIL_PERMISSAO perfilPermissao WHERE IDE_PERMISSAO = ?";
            if (_logger.isDebugEnabled()) {
                _logger.debug("delete statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);
            // The same null handling as deleteByProfile: a null id becomes a bound SQL NULL
            // instead of an unboxing failure.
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
            this.getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled()) {
            _logger.debug("deleteByPermission() - Fim");
        }
    }

    /**
     * Apaga uma lista de objetos de transferência (TO) no banco.
     *
     * @see br.com.torririo.caf.security.impl.dao.TOPermissionProfileDAO#delete(java.util.List)
     *
     * @param transferObjectList The transferObjectList.
     *
     * @return void
     *
     * @throws Exception The exception.
     */
    @Override
    public void delete(List transferObjectList) throws Exception {
        // Deletes each listed pair with one prepared statement that is executed once per element,
        // not sent as a JDBC batch.
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Inicio");
        }
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        // The statement text is built outside the try block because it does not depend on the list
        // and is prepared only once.
        String statement = "DELETE perfilPermissao FROM T_SEC_PERFIL_PERMISSAO" + " " + "perfilPermissao WHERE perfilPermissao.IDE_PERFIL = ? AND perfilPermissao.IDE_PERMISSAO = ?";
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete statement = " + statement);
        }
        try {
            stmt = conn.prepareStatement(statement);
            Iterator transferObjectIterator = transferObjectList.iterator();
            // Both parameters are rebound on every pass, so no value from a previous element
            // carries over; an empty list prepares and closes the statement without executing it.
            while (transferObjectIterator.hasNext()) {
                // Each element is cast, so an element of another type stops the loop with a
                // ClassCastException after earlier elements have already run; whether those
                // earlier deletes persist depends on the connection's commit mode, which this
                // method does not change.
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
                // Each execution is timed and logged separately, one line per element.
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
                }
            }
            if (_logger.isDebugEnabled()) {
                // The logged figure is the size of the list, not the number of rows actually
                // deleted.
                _logger.debug(transferObjectList.size() + " registros apagados.");
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            this.getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Fim");
        }
    }

    /**
     * Atualiza um objeto de transferência (TO) no banco.
     *
     * @see br.com.torririo.caf.security.impl.dao.TOPermissionProfileDAO#update(br.com.torririo.caf.security.impl.TOPermissionProfile transferObject)
     *
     * @param transferObject The transferObject.
     *
     * @return void
     *
     * @throws Exception The exception.
     */
    @Override
    public void update(TOPermissionProfile transferObject) throws Exception {
        // Runs an UPDATE on the row matching both ids of the transfer object, with the same
        // null-binding rules as delete.
        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Inicio");
        }
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {
            // Both parameters only select the row; the SET clause writes IDE_PERFIL back with its
            // own current value, so no id from the transfer object is written.
            String statement = "UPDATE T_SEC_PERFIL_PERMISSAO SET IDE_PERFIL = IDE_PERFIL WHERE IDE_PERFIL = ? AND IDE_PERMISSAO = ?";
            if (_logger.isDebugEnabled()) {
                _logger.debug("update statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);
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
            // The affected count is ignored, so a pair with no matching row completes silently.
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            this.getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Fim");
        }
    }

    /**
     * Atualiza uma lista de objetos de transferência (TO) no banco.
     *
     * @see br.com.torririo.caf.security.impl.dao.TOPermissionProfileDAO#update(java.util.List)
     *
     * @param transferObjectList The transferObjectList.
     *
     * @return void
     *
     * @throws Exception The exception.
     */
    @Override
    public void update(List transferObjectList) throws Exception {
        // Applies the same per-row UPDATE to every element of the list, reusing one prepared
        // statement and executing it once per element.
        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Inicio");
        }
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        // This form names the alias as the UPDATE target and joins through FROM, the SQL Server
        // extended syntax, with the same self-assignment of IDE_PERFIL.
        String statement = "UPDATE perfilPermissao SET" + " " + "IDE_PERFIL = IDE_PERFIL FROM T_SEC_PERFIL_PERMISSAO perfilPermissao WHERE perfilPermissao.IDE_PERFIL = ? AND perfilPermissao.IDE_PERMISSAO = ?";
        try {
            if (_logger.isDebugEnabled()) {
                _logger.debug("update statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);
            Iterator transferObjectIterator = transferObjectList.iterator();
            // Each element rebinds both parameters before executing; a non-TOPermissionProfile
            // element fails the cast after earlier elements have run.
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
                // The logged figure is the list size, not the total of rows updated.
                _logger.debug(transferObjectList.size() + " registros atualizados.");
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            this.getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Fim");
        }
    }

    /**
     * Gera a operação de insert no banco de dados.
     *
     * @see br.com.torririo.caf.security.impl.dao.TOPermissionProfileDAO#create(br.com.torririo.caf.security.impl.TOPermissionProfile transferObject)
     *
     * @param transferObject The transferObject.
     *
     * @return void
     *
     * @throws Exception The exception.
     */
    @Override
    public void create(TOPermissionProfile transferObject) throws Exception {
        // Inserts one row pairing the object's profile and permission ids.
        if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Inicio");
        }
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {
            // Both columns are listed explicitly and bound in that order, parameter 1 for
            // IDE_PERFIL and parameter 2 for IDE_PERMISSAO.
            String statement = "INSERT INTO T_SEC_PERFIL_PERMISSAO(IDE_PERFIL, IDE_PERMISSAO) VALUES (?, ?" + " " + ")";
            if (_logger.isDebugEnabled()) {
                _logger.debug("statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);
            // A null id is inserted as SQL NULL; whether the table accepts that, or a repeated
            // pair, is left to the table's own constraints, which this code does not check.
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
            this.getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Final");
        }
    }

    /**
     * Gera a operação de insert no banco de dados a partir de uma lista de objetos.
     *
     * @see br.com.torririo.caf.security.impl.dao.TOPermissionProfileDAO#create(java.util.List)
     *
     * @param transferObjectList The transferObjectList.
     *
     * @return void
     *
     * @throws Exception The exception.
     */
    @Override
    public void create(List transferObjectList) throws Exception {
        // Inserts every element of the list through one prepared statement, executed once per
        // element rather than as a batch.
        if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Inicio");
        }
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        String statement = "INSERT INTO T_SEC_PERFIL_PERMISSAO(IDE_PERFIL, IDE_PERMISSAO) VALUES (?, ?" + " " + ")";
        try {
            if (_logger.isDebugEnabled()) {
                _logger.debug("statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);
            Iterator transferObjectIterator = transferObjectList.iterator();
            // An empty list leaves the statement prepared and closed with no insert executed; a
            // failing element stops the loop with earlier inserts already executed.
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
                // The logged count is the list size, which matches the rows inserted only when
                // every execution succeeded.
                _logger.debug(transferObjectList.size() + " registros criados.");
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            this.getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Final");
        }
    }

    /**
     * Obtem o pool de conexoes do data source configurado ou o pool padrao.
     *
     * @return pool The pool.
     */
    protected ConnectionPool getConnectionPool() {
        // A non-null data source id selects a named pool; otherwise the default pool from the
        // no-argument getInstance is used, and every data method routes both acquiring and freeing
        // its connection through this choice.
        if (this.getDataSourceId() != null) {
            return ConnectionPool.getInstance(this.getDataSourceId());
        }
        ConnectionPool pool = ConnectionPool.getInstance();
        return pool;
    }

    /**
     * Generate key.
     *
     * @param sequenceName The sequenceName.
     * @return result The result.
     * @throws SQLException The SQLException.
     */
    protected int generateKey(String sequenceName) throws SQLException {
        // Returns the counter value read from the table named by sequenceName and then increments
        // the stored value.
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        PreparedStatement updStmt = null;
        ResultSet rset = null;
        // Stays -1 when the counter table has no row; the increment still runs in that case.
        int result = -1;
        // Starts false so that if getAutoCommit itself throws, the finally block does not try to
        // switch auto-commit back on.
        boolean autoCommit = false;
        try {
            // The read and the increment run as two separate statements on the same connection,
            // and the value handed back is the one read before the increment. For example, if
            // nextval holds 41, this returns 41 and leaves 42 in the table. The updlock hint asks
            // SQL Server for an update lock on the row it reads, so that another caller cannot
            // take the same update lock on it while that lock is held; a connection in
            // auto-commit therefore runs both statements in one transaction.
            autoCommit = conn.getAutoCommit();
            if (autoCommit) {
                conn.setAutoCommit(false);
            }
            // sequenceName is appended as a table name, so it must name a table with a nextval
            // column; only the first row read is used.
            stmt = conn.prepareStatement("SELECT nextval from " + sequenceName + " (updlock)");
            rset = stmt.executeQuery();
            if (rset.next()) {
                result = rset.getInt(1);
            }
            // This UPDATE has no WHERE clause, so it adds one to nextval in every row of that
            // table.
            updStmt = conn.prepareStatement("UPDATE " + sequenceName + " SET nextval = nextval + 1");
            updStmt.executeUpdate();
            // Commits only when this method switched auto-commit off; when the caller already had
            // auto-commit disabled, the read and increment stay in the caller's open transaction.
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
            // The nested try makes sure the connection is returned to the pool even if restoring
            // auto-commit throws.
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
