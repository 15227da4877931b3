/*
 * Reads and writes rows of T_SEC_USUARIO_PERFIL, each pairing a COD_LOGIN with an IDE_PERFIL, as
 * TOUserProfile objects. Every public method follows one pattern: it takes a connection from the
 * pool chosen by getConnectionPool, prepares one statement, binds parameters (SQL NULL where a
 * value is absent), runs it, and closes resources and returns the connection in a finally block.
 * The list variants reuse a single prepared statement for all elements, running it once per
 * element. The pair of login and profile id acts as the row key for lookup, delete and update.
 * generateKey reads the next value of a named Oracle sequence through the same pool.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOUserProfile;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Oracle-specific implementation of TOUserProfileDAO; state is limited to the static logger plus
 * whatever the superclass holds, such as the data source id read by getConnectionPool.
 */
public class TOUserProfileDAOOracleImpl extends TOUserProfileDAO {
    private final static String CLASS_NAME = "TOUserProfileDAOOracleImpl";
    /**
     * All debug calls below are wrapped in isDebugEnabled checks so the query text and parameter
     * strings are only concatenated when debug output is on.
     */
    private static Logger _logger = Logger.getLogger(TOUserProfileDAOOracleImpl.class.getName());

    /**
     * Returns every row of the table as a new TOUserProfile in result-set order; an empty table
     * yields an empty, non-null list.
     */
    public List findAll() throws Exception {
        if (_logger.isDebugEnabled()) _logger.debug("findAll() - Inicio");
        // The connection is taken before the try, so the finally block only runs once a connection
        // was actually obtained; if getConnection throws, nothing is freed.
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        List result = new ArrayList();
        ResultSet rset = null;
        try {
            String query = "SELECT usuarioPerfil.COD_LOGIN, usuarioPerfil.IDE_PERFIL FROM T_SEC_USUARIO_PERFIL usuarioPerfil";
            if (_logger.isDebugEnabled()) _logger.debug("query = " + query);
            stmt = conn.prepareStatement(query);
            // Only executeQuery is timed, so the logged milliseconds exclude preparing the
            // statement and fetching rows in the loop below.
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            TOUserProfile tOUserProfile = null;
            // A fresh TOUserProfile is created per row, so the list never holds two references to
            // the same object.
            while (rset.next()) {
                tOUserProfile = new TOUserProfile();
                @SuppressWarnings("unused")
				String value = null;
                tOUserProfile.setLogin(rset.getString(1));
                // getInt returns 0 for SQL NULL, so the getObject check keeps a NULL IDE_PERFIL
                // from being stored as profile id 0; in that case setIdProfile is simply not
                // called.
                if (null != rset.getObject(2)) {tOUserProfile.setIdProfile(rset.getInt(2));}
                result.add(tOUserProfile);
            }
        } finally {
            if (rset != null) {rset.close();}
            if (stmt != null) {stmt.close();}
            this.getConnectionPool().freeConnection(conn);
        }
        // The count logged is the number of rows read, e.g. 3 rows in the table gives "3 registros
        // retornados.".
        if (_logger.isDebugEnabled()) {_logger.debug(result.size() + " registros retornados.");}
        if (_logger.isDebugEnabled()) _logger.debug("findAll() - Fim");
        return result;
    }

    /**
     * Looks up the single row matching both login and profile id and returns it, or null when no
     * row matches.
     */
    public TOUserProfile findByKey(String login, int idProfile) throws Exception {
        if (_logger.isDebugEnabled()) _logger.debug("findByKey() - In?cio");
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        TOUserProfile tOUserProfile = null;
        ResultSet rset = null;
        try {
            String query = "SELECT usuarioPerfil.COD_LOGIN, usuarioPerfil.IDE_PERFIL FROM T_SEC_USUARIO_PERFIL usuarioPerfil WHERE usuarioPerfil.COD_LOGIN = ? AND usuarioPerfil.IDE_PERFIL = ?";
            if (_logger.isDebugEnabled()) _logger.debug("query = " + query);
            stmt = conn.prepareStatement(query);
            // A null login is bound as SQL NULL; since "COD_LOGIN = NULL" is never true in SQL,
            // that lookup finds no row and the method returns null.
            if (login != null) {
                stmt.setString(1, login);
                if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + login + "'");
            } else {
                stmt.setNull(1, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
            }
            // idProfile is a primitive int, so it is always bound as a value and never as NULL.
            stmt.setInt(2, idProfile);
            if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + idProfile + "'");
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            // Only the first row is read; with the two-column key at most one row is expected, and
            // any further rows are ignored.
            if (rset.next()) {
                tOUserProfile = new TOUserProfile();
                @SuppressWarnings("unused")
				String value = null;
                tOUserProfile.setLogin(rset.getString(1));
                if (null != rset.getObject(2)) {tOUserProfile.setIdProfile(rset.getInt(2));}
            }
        } finally {
            if (rset != null) {rset.close();}
            if (stmt != null) {stmt.close();}
            this.getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled()) _logger.debug("findByKey() - Fim");
        return tOUserProfile;
    }

    /**
     * Deletes the row keyed by the object's login and profile id; the object must not be null, as
     * its null-flags are read directly.
     */
    public void delete(TOUserProfile transferObject) throws Exception {
        if (_logger.isDebugEnabled()) _logger.debug("delete() - Inicio");
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {
            String statement = "DELETE FROM T_SEC_USUARIO_PERFIL usuarioPerfil WHERE usuarioPerfil.COD_LOGIN = ? AND usuarioPerfil.IDE_PERFIL = ?";
            if (_logger.isDebugEnabled()) _logger.debug("delete statement = " + statement);
            stmt = conn.prepareStatement(statement);
            // Absence is decided by the object's isLoginNull/isIdProfileNull flags rather than by
            // inspecting the getter's value, and an absent value is bound as SQL NULL so the WHERE
            // clause matches nothing for that column.
            if (!transferObject.isLoginNull()) {
                stmt.setString(1, transferObject.getLogin());
                if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
            } else {
                stmt.setNull(1, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
            }
            if (!transferObject.isIdProfileNull()) {
                stmt.setInt(2, transferObject.getIdProfile());
                if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getIdProfile() + "'");
            } else {
                stmt.setNull(2, java.sql.Types.INTEGER);
                if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
            }
            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
        } finally {
            if (stmt != null) {stmt.close();}
            this.getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled()) _logger.debug("delete() - Fim");
    }

    /**
     * Removes every row for one profile id, whatever the login; a null profileId is bound as SQL
     * NULL and so deletes no rows.
     */
    public void deleteByProfile(Integer profileId) throws Exception {
        if (_logger.isDebugEnabled()) _logger.debug("deleteByProfile() - Inicio");
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {
            String statement = "DELETE FROM T_SEC_USUARIO_PERFIL usuarioPerfil WHERE IDE_PERFIL = ?";
            if (_logger.isDebugEnabled()) _logger.debug("delete statement = " + statement);
            stmt = conn.prepareStatement(statement);
            // The Integer is unboxed by setInt only after the null check, which avoids a
            // NullPointerException from auto-unboxing.
            if (profileId != null) {
                stmt.setInt(1, profileId);
                if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + profileId + "'");
            } else {
                stmt.setNull(1, java.sql.Types.INTEGER);
                if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
            }
            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
        } finally {
            if (stmt != null) {stmt.close();}
            this.getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled()) _logger.debug("deleteByProfile() - Fim");
    }

    /**
     * Removes every row for one login, whatever the profile; a null login is bound as SQL NULL and
     * deletes no rows.
     */
    public void deleteByUser(String login) throws Exception {
        if (_logger.isDebugEnabled()) _logger.debug("deleteByUser() - Inicio");
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {
            String statement = "DELETE FROM T_SEC_USUARIO_PERFIL usuarioPerfil WHERE COD_LOGIN = ?";
            if (_logger.isDebugEnabled()) _logger.debug("delete statement = " + statement);
            stmt = conn.prepareStatement(statement);
            if (login != null) {
                stmt.setString(1, login);
                if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + login + "'");
            } else {
                stmt.setNull(1, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
            }
            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
        } finally {
            if (stmt != null) {stmt.close();}
            this.getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled()) _logger.debug("deleteByUser() - Fim");
    }

    /**
     * Deletes one row per list element using a single prepared statement; a null list or null
     * element throws, and a non-TOUserProfile element throws ClassCastException at the cast.
     */
    public void delete(List transferObjectList) throws Exception {
        if (_logger.isDebugEnabled()) _logger.debug("delete() - Inicio");
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        // The statement text is built and logged once outside the loop because the same prepared
        // statement is rebound and executed for every element.
        String statement = "DELETE FROM T_SEC_USUARIO_PERFIL usuarioPerfil WHERE usuarioPerfil.COD_LOGIN = ? AND usuarioPerfil.IDE_PERFIL = ?";
        if (_logger.isDebugEnabled()) _logger.debug("delete statement = " + statement);
        try {
            stmt = conn.prepareStatement(statement);
            Iterator transferObjectIterator = transferObjectList.iterator();
            while (transferObjectIterator.hasNext()) {
                TOUserProfile transferObject = (TOUserProfile) transferObjectIterator.next();
                // Both parameters are set on every pass, using setNull when absent, because a
                // prepared statement keeps earlier bindings; skipping one would reuse the previous
                // element's value.
                if (!transferObject.isLoginNull()) {
                    stmt.setString(1, transferObject.getLogin());
                    if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
                } else {
                    stmt.setNull(1, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
                }
                if (!transferObject.isIdProfileNull()) {
                    stmt.setInt(2, transferObject.getIdProfile());
                    if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getIdProfile() + "'");
                } else {
                    stmt.setNull(2, java.sql.Types.INTEGER);
                    if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
                }
                long initTime = System.currentTimeMillis();
                // Each element is executed separately; if one execution throws, elements before it
                // have already been sent and the rest are not processed.
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
            // The logged count is the list size, not the number of rows the statements actually
            // removed; two elements give "2 registros apagados." even if neither matched.
            if (_logger.isDebugEnabled()) {_logger.debug(transferObjectList.size() + " registros apagados.");}
        } finally {
            if (stmt != null) {stmt.close();}
            this.getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled()) _logger.debug("delete() - Fim");
    }

    /**
     * Runs the UPDATE against the row keyed by the object's login and profile id, binding the same
     * two key parameters as delete, with SQL NULL for absent values.
     */
    public void update(TOUserProfile transferObject) throws Exception {
        if (_logger.isDebugEnabled()) _logger.debug("update() - Inicio");
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {
            String statement = "UPDATE T_SEC_USUARIO_PERFIL usuarioPerfil SET COD_LOGIN = COD_LOGIN" + " WHERE usuarioPerfil.COD_LOGIN = ? AND usuarioPerfil.IDE_PERFIL = ?";
            if (_logger.isDebugEnabled()) _logger.debug("update statement = " + statement);
            stmt = conn.prepareStatement(statement);
            if (!transferObject.isLoginNull()) {
                stmt.setString(1, transferObject.getLogin());
                if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
            } else {
                stmt.setNull(1, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
            }
            if (!transferObject.isIdProfileNull()) {
                stmt.setInt(2, transferObject.getIdProfile());
                if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getIdProfile() + "'");
            } else {
                stmt.setNull(2, java.sql.Types.INTEGER);
                if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
            }
            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
        } finally {
            if (stmt != null) {stmt.close();}
            this.getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled()) _logger.debug("update() - Fim");
    }

    /**
     * List form of update: one prepared statement, rebound and executed once per element, with the
     * same failure behaviour and size-based log count as the list delete.
     */
    public void update(List transferObjectList) throws Exception {
        if (_logger.isDebugEnabled()) _logger.debug("update() - Inicio");
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        String statement = "UPDATE T_SEC_USUARIO_PERFIL usuarioPerfil SET COD_LOGIN = COD_LOGIN WHERE usuarioPerfil.COD_LOGIN = ? AND usuarioPerfil.IDE_PERFIL = ?";
        try {
            if (_logger.isDebugEnabled()) _logger.debug("update statement = " + statement);
            stmt = conn.prepareStatement(statement);
            Iterator transferObjectIterator = transferObjectList.iterator();
            while (transferObjectIterator.hasNext()) {
                TOUserProfile transferObject = (TOUserProfile) transferObjectIterator.next();
                // Both key parameters are rebound for every element so no value carries over from
                // the previous one.
                if (!transferObject.isLoginNull()) {
                    stmt.setString(1, transferObject.getLogin());
                    if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
                } else {
                    stmt.setNull(1, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
                }
                if (!transferObject.isIdProfileNull()) {
                    stmt.setInt(2, transferObject.getIdProfile());
                    if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getIdProfile() + "'");
                } else {
                    stmt.setNull(2, java.sql.Types.INTEGER);
                    if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
                }
                long initTime = System.currentTimeMillis();
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
            if (_logger.isDebugEnabled()) {_logger.debug(transferObjectList.size() + " registros atualizados.");}
        } finally {
            if (stmt != null) {stmt.close();}
            this.getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled()) _logger.debug("update() - Fim");
    }

    /**
     * Inserts one row from the object's login and profile id; an absent value is inserted as SQL
     * NULL, and any constraint the table enforces surfaces as a thrown SQLException.
     */
    public void create(TOUserProfile transferObject) throws Exception {
        if (_logger.isDebugEnabled()) _logger.debug("create() - Inicio");
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {
            // Column order in the INSERT fixes the parameter order: index 1 is COD_LOGIN and index
            // 2 is IDE_PERFIL.
            String statement = "INSERT INTO T_SEC_USUARIO_PERFIL(COD_LOGIN, IDE_PERFIL) VALUES (?, ? )";
            if (_logger.isDebugEnabled()) _logger.debug("statement = " + statement);
            stmt = conn.prepareStatement(statement);
            if (!transferObject.isLoginNull()) {
                stmt.setString(1, transferObject.getLogin());
                if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
            } else {
                stmt.setNull(1, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
            }
            if (!transferObject.isIdProfileNull()) {
                stmt.setInt(2, transferObject.getIdProfile());
                if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getIdProfile() + "'");
            } else {
                stmt.setNull(2, java.sql.Types.INTEGER);
                if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
            }
            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
        } finally {
            if (stmt != null) {stmt.close();}
            this.getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled()) _logger.debug("create() - Final");
    }

    /**
     * Inserts one row per list element with a single prepared statement; an empty list runs no
     * INSERT but still takes and frees a connection.
     */
    public void create(List transferObjectList) throws Exception {
        if (_logger.isDebugEnabled()) _logger.debug("create() - Inicio");
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        String statement = "INSERT INTO T_SEC_USUARIO_PERFIL(COD_LOGIN, IDE_PERFIL) VALUES (?, ? )";
        try {
            if (_logger.isDebugEnabled()) _logger.debug("statement = " + statement);
            stmt = conn.prepareStatement(statement);
            Iterator transferObjectIterator = transferObjectList.iterator();
            while (transferObjectIterator.hasNext()) {
                TOUserProfile transferObject = (TOUserProfile) transferObjectIterator.next();
                // Both parameters are reset on each pass, with setNull for absent values, so no
                // binding leaks from one element to the next.
                if (!transferObject.isLoginNull()) {
                    stmt.setString(1, transferObject.getLogin());
                    if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
                } else {
                    stmt.setNull(1, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
                }
                if (!transferObject.isIdProfileNull()) {
                    stmt.setInt(2, transferObject.getIdProfile());
                    if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getIdProfile() + "'");
                } else {
                    stmt.setNull(2, java.sql.Types.INTEGER);
                    if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
                }
                long initTime = System.currentTimeMillis();
                // A failure on any element stops the loop; rows already inserted for earlier
                // elements have been sent to the database.
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
            if (_logger.isDebugEnabled()) {_logger.debug(transferObjectList.size() + " registros criados.");}
        } finally {
            if (stmt != null) {stmt.close();}
            this.getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled()) _logger.debug("create() - Final");
    }

    /**
     * Resolves the pool on every call, both when taking and when freeing a connection, so the data
     * source id must stay the same for the duration of a method or the connection would be
     * returned to a different pool than it came from.
     */
    protected ConnectionPool getConnectionPool() {
        // A non-null data source id selects that named pool; otherwise the default instance is
        // used.
        if (getDataSourceId() != null) {
            return ConnectionPool.getInstance(getDataSourceId());
        } else {
            ConnectionPool connectionPool = ConnectionPool.getInstance();
            return connectionPool;
        }
    }

    /**
     * Returns the next value of the named Oracle sequence, read with its own pooled connection
     * separate from any other method's.
     */
    protected int generateKey(String sequenceName) throws SQLException {
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ResultSet rset = null;
        // -1 is returned when the query yields no row.
        int result = -1;
        try {
            // The sequence name is spliced into the SQL text because identifiers cannot be bind
            // parameters; for a sequence named S_PERFIL the query becomes "SELECT S_PERFIL.nextval
            // FROM dual", using Oracle's one-row dual table.
            String query = "SELECT " + sequenceName + ".nextval FROM dual";
            stmt = conn.prepareStatement(query);
            if (_logger.isDebugEnabled()) _logger.debug("Obtendo-se sequence: " + query);
            rset = stmt.executeQuery();
            // Each call advances the sequence once, so two calls never return the same value from
            // the same sequence.
            if (rset.next()) {
                result = rset.getInt(1);
            }
        } finally {
            if (rset != null) {rset.close();}
            if (stmt != null) {stmt.close();}
            this.getConnectionPool().freeConnection(conn);
        }
        return result;
    }
}
