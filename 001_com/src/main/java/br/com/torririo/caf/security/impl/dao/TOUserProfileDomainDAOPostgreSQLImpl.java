/*
 * Maps rows of T_SEC_USUARIO_PERFIL_DOMINIO, each a triple of login, profile id and domain code,
 * to and from TOUserProfileDomain objects over JDBC. Every method borrows a connection from the
 * pool chosen by getConnectionPool, runs one prepared statement, and in a finally block closes
 * what it opened and hands the connection back to that pool. Null fields are bound as typed SQL
 * NULLs. The list variants prepare one statement and rebind and execute it once per element. No
 * commit or rollback is issued here, so when each change lands depends on the connection's
 * auto-commit setting.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOUserProfileDomain;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * PostgreSQL-specific subclass of TOUserProfileDomainDAO; the only PostgreSQL-specific SQL is the
 * nextval call in generateKey, while the CRUD statements all address the same three key columns.
 */
public class TOUserProfileDomainDAOPostgreSQLImpl extends TOUserProfileDomainDAO {
    
    private static final String CLASS_NAME = "TOUserProfileDomainDAOPostgreSQLImpl";
    /**
     * One logger shared by every instance; each debug message is built only after isDebugEnabled,
     * so the string concatenation costs nothing when debug is off.
     */
    private static Logger _logger = Logger.getLogger(TOUserProfileDomainDAOPostgreSQLImpl.class.getName());
    
    public TOUserProfileDomainDAOPostgreSQLImpl() {
    }
    
    /**
     * Loads every row of the table with no filter or ordering, so the list's order is whatever the
     * database returns; an empty table yields an empty, non-null list.
     */
    public List findAll() throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("findAll() - Inicio");
        }
        // The connection is taken before the try, so if getConnection throws there is nothing to
        // free; if prepareStatement throws, stmt stays null and only the connection is returned.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        List result = new ArrayList();
        ResultSet rset = null;
        try {
            String query =
                "SELECT usuarioPerfilDominio.COD_LOGIN, usuarioPerfilDominio.IDE_PERFIL, usuarioPerfilDominio.COD_DOMINIO FROM T_SEC_USUARIO_PERFIL_DOMINIO usuarioPerfilDominio";
            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query);
            }
            stmt = conn.prepareStatement(query);
            // Only the executeQuery call is timed; the difference in milliseconds goes to the
            // debug log, not to the caller.
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
            TOUserProfileDomain tOUserProfileDomain = null;
            // Each row becomes a new object, so the list never holds the same instance twice, even
            // when rows repeat.
            while (rset.next()) {
                tOUserProfileDomain = new TOUserProfileDomain();
                String str = null;
                tOUserProfileDomain.setLogin(rset.getString(1));
                // getInt returns 0 for SQL NULL, so the column is checked with getObject first;
                // for a NULL profile id the setter is skipped and the object keeps the profile id
                // it was constructed with instead of receiving 0.
                if (null != rset.getObject(2)) tOUserProfileDomain.setIdProfile(rset.getInt(2));
                tOUserProfileDomain.setIdDomain(rset.getString(3));
                result.add(tOUserProfileDomain);
            }
        } finally {
            // Resources are released in the reverse order of opening: result set, statement, then
            // the connection goes back to the pool that getConnectionPool resolves now.
            if (rset != null) rset.close();
            if (stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled()) {
            _logger.debug(result.size() + " registros retornados.");
        }
        if (_logger.isDebugEnabled()) {
            _logger.debug("findAll() - Fim");
        }

        // Row count is logged before returning; the list is returned only after the connection has
        // already been freed.
        return result;
    }
    
    /**
     * Looks up one row by the full three-part key; returns null when no row matches.
     */
    public TOUserProfileDomain findByKey(String login, int idProfile, String idDomain) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("findByKey() - In?cio");
        }
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        TOUserProfileDomain tOUserProfileDomain = null;
        ResultSet rset = null;
        try {
            String query =
                "SELECT usuarioPerfilDominio.COD_LOGIN, usuarioPerfilDominio.IDE_PERFIL, usuarioPerfilDominio.COD_DOMINIO FROM T_SEC_USUARIO_PERFIL_DOMINIO usuarioPerfilDominio WHERE usuarioPerfilDominio.COD_LOGIN = ? AND usuarioPerfilDominio.IDE_PERFIL = ? AND usuarioPerfilDominio.COD_DOMINIO = ?";
            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query);
            }
            stmt = conn.prepareStatement(query);
            // A null login is bound as a VARCHAR NULL; under SQL comparison rules COD_LOGIN = NULL
            // is never true, so for example findByKey(null, 3, "X") finds no row and returns null.
            if (login != null) {
                stmt.setString(1, login);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + login + "'");
                }
            } else {
                stmt.setNull(1, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
            // idProfile is a primitive int, so unlike login and domain it cannot be null and is
            // always bound as a value.
            stmt.setInt(2, idProfile);
            if (_logger.isDebugEnabled()) {
                _logger.debug("Parametro 2 = '" + idProfile + "'");
            }
            if (idDomain != null) {
                stmt.setString(3, idDomain);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 3 = '" + idDomain + "'");
                }
            } else {
                stmt.setNull(3, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 3 = 'NULL'");
                }
            }
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
            // Only the first row is mapped; if the key matched several rows, the rest are ignored.
            if (rset.next()) {
                tOUserProfileDomain = new TOUserProfileDomain();
                String str = null;
                tOUserProfileDomain.setLogin(rset.getString(1));
                if (null != rset.getObject(2)) tOUserProfileDomain.setIdProfile(rset.getInt(2));
                tOUserProfileDomain.setIdDomain(rset.getString(3));
            }
        } finally {
            if (rset != null) rset.close();
            if (stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled()) {
            _logger.debug("findByKey() - Fim");
        }

        // Null here means no match, not an error; SQL failures surface as exceptions instead.
        return tOUserProfileDomain;
    }
    
    /**
     * Deletes the rows whose three columns equal the object's login, profile id and domain; the
     * affected count from executeUpdate is discarded, so deleting a missing row is silent.
     */
    public void delete(TOUserProfileDomain transferObject) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {
            String statement =
                "DELETE FROM T_SEC_USUARIO_PERFIL_DOMINIO WHERE COD_LOGIN = ? AND IDE_PERFIL = ? AND COD_DOMINIO = ?";
            if (_logger.isDebugEnabled()) {
                _logger.debug("delete statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);
            // The object's isXxxNull flags, not the getter results, decide between a value and a
            // typed NULL; a null field makes its equality test fail, so that delete removes
            // nothing.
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
            // getIdProfile returns an Integer, unwrapped here only after the null flag says a
            // value is present; the NULL branch is typed INTEGER to match the column.
            if (!transferObject.isIdProfileNull()) {
                stmt.setInt(2, transferObject.getIdProfile().intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = '" + transferObject.getIdProfile().intValue() + "'");
                }
            } else {
                stmt.setNull(2, Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = 'NULL'");
                }
            }
            if (!transferObject.isIdDomainNull()) {
                stmt.setString(3, transferObject.getIdDomain());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 3 = '" + transferObject.getIdDomain() + "'");
                }
            } else {
                stmt.setNull(3, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 3 = 'NULL'");
                }
            }
            long initTime = System.currentTimeMillis();
            // Runs once; the same connection is freed in the finally block whether this succeeds
            // or throws.
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
        } finally {
            if (stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Fim");
        }
    }
    
    /**
     * Removes every profile-domain row for one login, for any profile or domain; a null login
     * binds NULL and, by SQL equality rules, matches nothing.
     */
    public void deleteByUser(String login) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("deleteByUser() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {
            String statement =
                "DELETE  FROM T_SEC_USUARIO_PERFIL_DOMINIO WHERE COD_LOGIN = ?";
            if (_logger.isDebugEnabled()) {
                _logger.debug("delete statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);
            // Same null handling as the other string parameters: a typed VARCHAR NULL rather than
            // an empty string.
            if (login != null) {
                stmt.setString(1, login);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + login + "'");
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
            if (stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("deleteByUser() - Fim");
        }
    }
    
    /**
     * Removes every row for one profile id across all logins and domains; a null profileId binds
     * an INTEGER NULL and deletes nothing.
     */
    public void deleteByProfile(Integer profileId) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("deleteByProfile() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {
            String statement =
                "DELETE  FROM T_SEC_USUARIO_PERFIL_DOMINIO WHERE IDE_PERFIL = ?";
            if (_logger.isDebugEnabled()) {
                _logger.debug("delete statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);
            // The Integer is unwrapped only inside the non-null branch, so a null argument never
            // reaches intValue.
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
            if (stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("deleteByProfile() - Fim");
        }
    }
    
    /**
     * Deletes each element's row with one shared prepared statement; elements must be
     * TOUserProfileDomain, or the cast throws ClassCastException partway through.
     */
    public void delete(List transferObjectList) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        // The statement text is built and logged before the try block, so it is logged even if
        // prepareStatement then fails.
        String statement =
            "DELETE FROM T_SEC_USUARIO_PERFIL_DOMINIO usuarioPerfilDominio WHERE usuarioPerfilDominio.COD_LOGIN = ? AND usuarioPerfilDominio.IDE_PERFIL = ? AND usuarioPerfilDominio.COD_DOMINIO = ?";
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete statement = " + statement);
        }
        try {
            // Prepared once and reused: every pass through the loop overwrites all three
            // parameters before executing, so no value carries over from the previous element.
            stmt = conn.prepareStatement(statement);
            Iterator transferObjectIterator = transferObjectList.iterator();
            // An empty list executes nothing and logs 0; if one executeUpdate throws, the loop
            // stops, later elements are not processed, and earlier deletes stand or not according
            // to the connection's auto-commit mode.
            while (transferObjectIterator.hasNext()) {
                TOUserProfileDomain transferObject = (TOUserProfileDomain)transferObjectIterator.next();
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
                if (!transferObject.isIdProfileNull()) {
                    stmt.setInt(2, transferObject.getIdProfile().intValue());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = '" + transferObject.getIdProfile().intValue() + "'");
                    }
                } else {
                    stmt.setNull(2, Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = 'NULL'");
                    }
                }
                if (!transferObject.isIdDomainNull()) {
                    stmt.setString(3, transferObject.getIdDomain());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 3 = '" + transferObject.getIdDomain() + "'");
                    }
                } else {
                    stmt.setNull(3, Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 3 = 'NULL'");
                    }
                }
                long initTime = System.currentTimeMillis();
                // Each element is a separate execution and round trip; no JDBC batching is used.
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
                }
            }
            // The logged count is the list size, not rows actually deleted; elements that matched
            // nothing are counted too.
            if (_logger.isDebugEnabled()) {
                _logger.debug(transferObjectList.size() + " registros apagados.");
            }
        } finally {
            if (stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Fim");
        }
    }
    
    /**
     * Runs an UPDATE keyed on the object's three columns whose SET clause assigns COD_LOGIN its
     * own value, so matched rows keep their stored values; the update count is discarded.
     */
    public void update(TOUserProfileDomain transferObject) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {
            // All three columns appear only in the WHERE clause; none of the object's values are
            // written to the row.
            String statement =
                "UPDATE T_SEC_USUARIO_PERFIL_DOMINIO SET COD_LOGIN = COD_LOGIN WHERE COD_LOGIN = ? AND IDE_PERFIL = ? AND COD_DOMINIO = ?";
            if (_logger.isDebugEnabled()) {
                _logger.debug("update statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);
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
            if (!transferObject.isIdProfileNull()) {
                stmt.setInt(2, transferObject.getIdProfile().intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = '" + transferObject.getIdProfile().intValue() + "'");
                }
            } else {
                stmt.setNull(2, Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = 'NULL'");
                }
            }
            if (!transferObject.isIdDomainNull()) {
                stmt.setString(3, transferObject.getIdDomain());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 3 = '" + transferObject.getIdDomain() + "'");
                }
            } else {
                stmt.setNull(3, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 3 = 'NULL'");
                }
            }
            long initTime = System.currentTimeMillis();
            // Executes once against the key bound above; a key with a null part matches nothing
            // under SQL equality.
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
        } finally {
            if (stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Fim");
        }
    }
    
    /**
     * List form of update: one prepared statement, rebound and executed per element, with the same
     * null handling and the same self-assignment as the single-object form.
     */
    public void update(List transferObjectList) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        // Uses the table alias in the WHERE clause while SET names the column unqualified, since
        // PostgreSQL does not accept an alias on the SET target.
        String statement =
            "UPDATE T_SEC_USUARIO_PERFIL_DOMINIO usuarioPerfilDominio SET COD_LOGIN = COD_LOGIN WHERE usuarioPerfilDominio.COD_LOGIN = ? AND usuarioPerfilDominio.IDE_PERFIL = ? AND usuarioPerfilDominio.COD_DOMINIO = ?";
        try {
            if (_logger.isDebugEnabled()) {
                _logger.debug("update statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);
            Iterator transferObjectIterator = transferObjectList.iterator();
            // Elements are processed in iterator order; a null element throws NullPointerException
            // at the first isLoginNull call, after the earlier elements have already run.
            while (transferObjectIterator.hasNext()) {
                TOUserProfileDomain transferObject = (TOUserProfileDomain)transferObjectIterator.next();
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
                if (!transferObject.isIdProfileNull()) {
                    stmt.setInt(2, transferObject.getIdProfile().intValue());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = '" + transferObject.getIdProfile().intValue() + "'");
                    }
                } else {
                    stmt.setNull(2, Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = 'NULL'");
                    }
                }
                if (!transferObject.isIdDomainNull()) {
                    stmt.setString(3, transferObject.getIdDomain());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 3 = '" + transferObject.getIdDomain() + "'");
                    }
                } else {
                    stmt.setNull(3, Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 3 = 'NULL'");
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
                // Reports the list size as the updated count, whatever executeUpdate returned for
                // each element.
                _logger.debug(transferObjectList.size() + " registros atualizados.");
            }
        } finally {
            if (stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Fim");
        }
    }
    
    /**
     * Inserts one row from the object's three fields; any uniqueness or not-null rule is enforced
     * by the database, and its rejection surfaces as an exception from executeUpdate.
     */
    public void create(TOUserProfileDomain transferObject) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {
            // The column list fixes the parameter order: 1 is COD_LOGIN, 2 is IDE_PERFIL, 3 is
            // COD_DOMINIO, and the bindings below must follow it.
            String statement =
                "INSERT INTO T_SEC_USUARIO_PERFIL_DOMINIO(COD_LOGIN, IDE_PERFIL, COD_DOMINIO) VALUES (?, ?, ? )";
            if (_logger.isDebugEnabled()) {
                _logger.debug("statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);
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
            if (!transferObject.isIdProfileNull()) {
                stmt.setInt(2, transferObject.getIdProfile().intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = '" + transferObject.getIdProfile().intValue() + "'");
                }
            } else {
                stmt.setNull(2, Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = 'NULL'");
                }
            }
            if (!transferObject.isIdDomainNull()) {
                stmt.setString(3, transferObject.getIdDomain());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 3 = '" + transferObject.getIdDomain() + "'");
                }
            } else {
                stmt.setNull(3, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 3 = 'NULL'");
                }
            }
            long initTime = System.currentTimeMillis();
            // Insert and connection release follow the same pattern as delete; the finally block
            // frees the connection even when the insert fails.
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
        } finally {
            if (stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Final");
        }

    }
    
    /**
     * Inserts each element in list order with one prepared statement; with auto-commit on, a
     * failure midway leaves earlier rows inserted and later ones not.
     */
    public void create(List transferObjectList) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        String statement =
            "INSERT INTO T_SEC_USUARIO_PERFIL_DOMINIO(COD_LOGIN, IDE_PERFIL, COD_DOMINIO) VALUES (?, ?, ? )";
        try {
            if (_logger.isDebugEnabled()) {
                _logger.debug("statement = " + statement);
            }
            // Prepared once outside the loop, so the SQL is parsed once and only the bound values
            // change per element.
            stmt = conn.prepareStatement(statement);
            Iterator transferObjectIterator = transferObjectList.iterator();
            while (transferObjectIterator.hasNext()) {
                TOUserProfileDomain transferObject = (TOUserProfileDomain)transferObjectIterator.next();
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
                if (!transferObject.isIdProfileNull()) {
                    stmt.setInt(2, transferObject.getIdProfile().intValue());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = '" + transferObject.getIdProfile().intValue() + "'");
                    }
                } else {
                    stmt.setNull(2, Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = 'NULL'");
                    }
                }
                if (!transferObject.isIdDomainNull()) {
                    stmt.setString(3, transferObject.getIdDomain());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 3 = '" + transferObject.getIdDomain() + "'");
                    }
                } else {
                    stmt.setNull(3, Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 3 = 'NULL'");
                    }
                }
                long initTime = System.currentTimeMillis();
                // One INSERT per element; for example a three-element list makes three
                // executeUpdate calls, then logs "3 registros criados."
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
            if (stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Final");
        }

    }

    /**
     * Picks the pool registered under getDataSourceId when one is set, else the default pool;
     * every method calls this twice, once to borrow and once to free, so the data source id must
     * not change while a method runs or the connection would go back to a different pool.
     */
    protected ConnectionPool getConnectionPool() {
        // The null check is the only selector: a non-null id, even an empty one, is passed to
        // getInstance as is.
        if (getDataSourceId() != null) {
            return ConnectionPool.getInstance(getDataSourceId());
        }
        ConnectionPool pool = ConnectionPool.getInstance();
        return pool;
    }

    /**
     * Returns the next value of the named PostgreSQL sequence, using its own pooled connection
     * apart from the CRUD methods.
     */
    protected int generateKey(String sequenceName) throws SQLException {
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ResultSet rset = null;
        // -1 is returned only if the query yields no row; a name that is not a known relation
        // makes the regclass cast fail and throws SQLException instead.
        int result = -1;
        try {
            // the sequence name is bound as a parameter and cast to regclass
            stmt = conn.prepareStatement("SELECT nextval(CAST(? AS regclass));");
            stmt.setString(1, sequenceName);
            rset = stmt.executeQuery();
            // nextval yields a single-column row; getInt reads it as a Java int, and the result
            // set, statement and connection are released before the value is returned.
            if (rset.next()) {
                result = rset.getInt(1);
            }
        } finally {
            if (rset != null) rset.close();
            if (stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }
        return result;                
    }        
}
