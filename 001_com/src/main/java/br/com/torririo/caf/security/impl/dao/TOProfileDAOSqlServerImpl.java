/*
 * Reads and writes rows of the T_SEC_PERFIL table through JDBC on SQL Server, turning each row's
 * three columns into a TOProfile. Each method that touches the database works the same way. It
 * borrows a connection from the pool chosen by getConnectionPool and binds its parameters, using
 * typed NULLs where a value is null. It copies each row's columns with the same null-aware
 * mapping, then returns the connection in a finally block. Lookups by user, by user and domain,
 * and by permission join the profile table with link tables; the other lookups filter T_SEC_PERFIL
 * directly. create assigns missing ids through generateKey, which reads and advances a counter
 * table under an update lock.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOProfile;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.naming.OperationNotSupportedException;

/**
 * Extends TOProfileDAO, from which it takes getDataSourceId. The SQL uses SQL Server forms such as
 * DELETE target FROM table alias and the (updlock) table hint, so the statements are tied to that
 * database.
 */
public class TOProfileDAOSqlServerImpl extends TOProfileDAO {
    private static final String CLASS_NAME = "TOProfileDAOSqlServerImpl";

    /**
     * Static, so every instance shares it. Each debug message below is built only after
     * isDebugEnabled confirms it will be written, which avoids the string concatenation when debug
     * output is off.
     */
    private static Logger _logger = Logger.getLogger(TOProfileDAOSqlServerImpl.class.getName());

    public TOProfileDAOSqlServerImpl() {
        super();
    }

    /**
     * Returns every profile row as a new list of TOProfile. The order is whatever the database
     * yields, since the query has no ORDER BY. An empty table gives an empty list, not null.
     */
    public List findAll() throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("findAll() - Inicio");
        }

        // The connection is borrowed before the try. A failure here leaves nothing to release,
        // while any failure after it still reaches freeConnection in the finally block.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        List result = null;
        ResultSet rset = null;
        TOProfile tOProfile = null;
        String tmpVal = null;

        try {
            result = new ArrayList();
            
            // Columns are read below by position 1 to 3, so the select list order IDE_PERFIL,
            // IDE_PERFIL_PAI, NOM_PERFIL must stay as it is. The same order is used by every query
            // in this class.
            String query = "SELECT perfil.IDE_PERFIL, perfil.IDE_PERFIL_PAI, perfil.NOM_PERFIL FROM T_SEC_PERFIL perfil";

            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query);
            }

            stmt = conn.prepareStatement(query);

            // The timing covers executeQuery only. Rows are fetched in the loop after endTime is
            // taken, so the transfer time of a large result is not in the logged figure.
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }

            while (rset.next()) {
                // A fresh TOProfile is made for each row. Reusing one instance would make every
                // list element the same object holding the last row's values.
                tOProfile = new TOProfile();

                // getInt returns 0 for a SQL NULL, so getObject is checked first. A NULL
                // IDE_PERFIL_PAI therefore leaves idParent unset instead of storing 0, which would
                // look like a parent with id 0.
                if (null != rset.getObject(1)) {
                	tOProfile.setId(rset.getInt(1));
                }

                if (null != rset.getObject(2)) {
                	tOProfile.setIdParent(rset.getInt(2));
                }

                // getString already returns null for a NULL name, so this column needs no check.
                tOProfile.setName(rset.getString(3));

                result.add(tOProfile);
            }

        } finally {
            // The result set and statement close in the reverse order of opening, and the
            // connection goes back to the pool rather than being closed.
            if (rset != null)
                rset.close();
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        // result is non-null here, because an exception in the try would have propagated before
        // this line.
        if (_logger.isDebugEnabled()) {
            _logger.debug(result.size() + " registros retornados.");
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("findAll() - Fim");
        }

        return result;
    }

    /**
     * Returns the profile whose IDE_PERFIL equals id, or null when no row matches. Because id is a
     * primitive int, this lookup never binds a NULL.
     */
    public TOProfile findByKey(int id) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("findByKey() - In?cio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        TOProfile tOProfile = null;
        ResultSet rset = null;
        String tmpVal = null;

        try {
            String query = "SELECT perfil.IDE_PERFIL, perfil.IDE_PERFIL_PAI, perfil.NOM_PERFIL FROM T_SEC_PERFIL perfil WHERE perfil.IDE_PERFIL = ?";

            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query);
            }

            stmt = conn.prepareStatement(query);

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

            // Only the first row is read. When the result is empty, tOProfile stays null and that
            // null is what the method returns.
            if (rset.next()) {
                tOProfile = new TOProfile();

                if (null != rset.getObject(1)) {
                	tOProfile.setId(rset.getInt(1));
                }

                if (null != rset.getObject(2)) {
                	tOProfile.setIdParent(rset.getInt(2));
                }

                tOProfile.setName(rset.getString(3));

            }
        } finally {
            if (rset != null)
                rset.close();
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("findByKey() - Fim");
        }

        return tOProfile;
    }

    /**
     * Returns the same rows as findAll, sorted by NOM_PERFIL. The (1 = 1) condition is true for
     * every row, so it filters nothing.
     */
    public List findAllOrderedByName() throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("findAllOrderedByName() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ArrayList result = null;
        ResultSet rset = null;
        TOProfile tOProfile = null;
        String tmpVal = null;

        try {
            result = new ArrayList();
            String query = "SELECT perfil.IDE_PERFIL, perfil.IDE_PERFIL_PAI, perfil.NOM_PERFIL FROM T_SEC_PERFIL perfil WHERE (1 = 1) order by perfil.NOM_PERFIL";

            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query);
            }

            stmt = conn.prepareStatement(query);

            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }

            while (rset.next()) {
                tOProfile = new TOProfile();

                if (null != rset.getObject(1)) {
                	tOProfile.setId(rset.getInt(1));
                }

                if (null != rset.getObject(2)) {
                	tOProfile.setIdParent(rset.getInt(2));
                }

                tOProfile.setName(rset.getString(3));

                result.add(tOProfile);
            }

        } finally {
            if (rset != null)
                rset.close();
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug(result.size() + " registros retornados.");
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("findAllOrderedByName() - Fim");
        }

        return result;
    }

    /**
     * Lists the profiles linked to a login within one domain through T_SEC_USUARIO_PERFIL_DOMINIO,
     * sorted by name. The join has no DISTINCT, so a profile linked more than once for the same
     * login and domain appears once per link row.
     */
    public List findByUserAndDomain(String login, String domainId) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("findByUserAndDomain() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ArrayList result = null;
        ResultSet rset = null;
        TOProfile tOProfile = null;
        String tmpVal = null;

        try {
            result = new ArrayList();
            // Implicit join: the link table supplies the login and domain filter, and its
            // IDE_PERFIL ties each link row to one profile row.
            String query = "SELECT perfil.IDE_PERFIL, perfil.IDE_PERFIL_PAI, perfil.NOM_PERFIL"
                	+ " FROM T_SEC_PERFIL perfil, T_SEC_USUARIO_PERFIL_DOMINIO upd"
                	+ " WHERE upd.COD_LOGIN = ? AND upd.COD_DOMINIO = ? AND upd.IDE_PERFIL = perfil.IDE_PERFIL"
                	+ " order by perfil.NOM_PERFIL";

            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query);
            }

            stmt = conn.prepareStatement(query);

            // A null login is bound as a typed VARCHAR NULL. Under ANSI null comparison, COD_LOGIN
            // = NULL is never true, so a null login yields an empty list.
            if (login != null) {
                stmt.setString(1, login);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + login + "'");
                }
            } else {
                stmt.setNull(1, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }

            // The domain is bound the same way as the login. Both must match in the same link row
            // for a profile to be listed.
            if (domainId != null) {
                stmt.setString(2, domainId);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = '" + domainId + "'");
                }
            } else {
                stmt.setNull(2, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = 'NULL'");
                }
            }

            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }

            while (rset.next()) {
                tOProfile = new TOProfile();

                if (null != rset.getObject(1)) {
                	tOProfile.setId(rset.getInt(1));
                }

                if (null != rset.getObject(2)) {
                	tOProfile.setIdParent(rset.getInt(2));
                }

                tOProfile.setName(rset.getString(3));

                result.add(tOProfile);
            }

        } finally {
            if (rset != null)
                rset.close();
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug(result.size() + " registros retornados.");
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("findByUserAndDomain() - Fim");
        }

        return result;
    }

    /**
     * Lists the profiles assigned to a login directly through T_SEC_USUARIO_PERFIL, with no domain
     * condition, sorted by name. The result is an empty list when the login has no assignments.
     */
    public List findByUser(String login) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("findByUser() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ArrayList result = null;
        ResultSet rset = null;
        TOProfile tOProfile = null;
        String tmpVal = null;

        try {
            result = new ArrayList();
            // The link table supplies only the filter on COD_LOGIN; the returned columns all come
            // from the profile table.
            String query = "SELECT perfil.IDE_PERFIL, perfil.IDE_PERFIL_PAI, perfil.NOM_PERFIL"
            	+ " FROM T_SEC_PERFIL perfil, T_SEC_USUARIO_PERFIL usuPerf"
            	+ " WHERE usuPerf.COD_LOGIN=? AND usuPerf.IDE_PERFIL = perfil.IDE_PERFIL"
            	+ " ORDER BY perfil.NOM_PERFIL";

            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query);
            }

            stmt = conn.prepareStatement(query);

            if (login != null) {
                stmt.setString(1, login);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + login + "'");
                }
            } else {
                stmt.setNull(1, java.sql.Types.VARCHAR);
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

            while (rset.next()) {
                tOProfile = new TOProfile();

                if (null != rset.getObject(1)) {
                	tOProfile.setId(rset.getInt(1));
                }

                if (null != rset.getObject(2)) {
                	tOProfile.setIdParent(rset.getInt(2));
                }

                tOProfile.setName(rset.getString(3));

                result.add(tOProfile);
            }

        } finally {
            if (rset != null)
                rset.close();
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug(result.size() + " registros retornados.");
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("findByUser() - Fim");
        }

        return result;
    }

    /**
     * Always throws OperationNotSupportedException without touching the database. That exception
     * is a checked javax.naming type, which the throws Exception clause allows.
     */
    public List findByPermissionGlobal(Integer permissao) throws Exception {
    	throw new OperationNotSupportedException();
    }

    /**
     * Lists the profiles linked to a permission id through T_SEC_PERFIL_PERMISSAO. Unlike the user
     * lookups, this query has no ORDER BY, so the order is whatever the database returns.
     */
    public List findByPermissionLocal(Integer permissao) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("findByPermissionLocal() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ArrayList result = null;
        ResultSet rset = null;
        TOProfile tOProfile = null;
        String tmpVal = null;

        try {
            result = new ArrayList();
            String query = "SELECT perfil.IDE_PERFIL, perfil.IDE_PERFIL_PAI, perfil.NOM_PERFIL"
            	+ " FROM T_SEC_PERFIL perfil, T_SEC_PERFIL_PERMISSAO perfPerm"
            	+ " WHERE perfPerm.IDE_PERMISSAO = ? AND perfPerm.IDE_PERFIL = perfil.IDE_PERFIL";

            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query);
            }

            stmt = conn.prepareStatement(query);

            if (permissao != null) {
                // setInt auto-unboxes permissao, which is why the null test must come first:
                // unboxing null would throw NullPointerException.
                stmt.setInt(1, permissao);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + permissao + "'");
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

            while (rset.next()) {
                tOProfile = new TOProfile();

                if (null != rset.getObject(1)) {
                	tOProfile.setId(rset.getInt(1));
                }

                if (null != rset.getObject(2)) {
                	tOProfile.setIdParent(rset.getInt(2));
                }

                tOProfile.setName(rset.getString(3));

                result.add(tOProfile);
            }

        } finally {
            if (rset != null)
                rset.close();
            if (stmt != null)
                stmt.close();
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
     * Lists the direct children of a profile, meaning the rows whose IDE_PERFIL_PAI equals
     * profileId. Grandchildren are not included, so a caller walking the tree must call again for
     * each child.
     */
    public List findByParent(Integer profileId) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("findByParent() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ArrayList result = null;
        ResultSet rset = null;
        TOProfile tOProfile = null;
        String tmpVal = null;

        try {
            result = new ArrayList();
            String query = "SELECT perfil.IDE_PERFIL, perfil.IDE_PERFIL_PAI, perfil.NOM_PERFIL FROM T_SEC_PERFIL perfil WHERE IDE_PERFIL_PAI = ?";

            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query);
            }

            stmt = conn.prepareStatement(query);

            if (profileId != null) {
                // The Integer is unboxed by setInt, so this call is reached only after the null
                // test above.
                stmt.setInt(1, profileId);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + profileId + "'");
                }
            } else {
                // Under ANSI null comparison, IDE_PERFIL_PAI = NULL matches nothing. Passing null
                // therefore does not list the profiles that have no parent.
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

            while (rset.next()) {
                tOProfile = new TOProfile();

                if (null != rset.getObject(1)) {
                	tOProfile.setId(rset.getInt(1));
                }

                if (null != rset.getObject(2)) {
                	tOProfile.setIdParent(rset.getInt(2));
                }

                tOProfile.setName(rset.getString(3));

                result.add(tOProfile);
            }

        } finally {
            if (rset != null)
                rset.close();
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug(result.size() + " registros retornados.");
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("findByParent() - Fim");
        }

        return result;
    }

    /**
     * Returns the profile whose NOM_PERFIL equals profileName, as the column's collation compares
     * them, or null when none does. If several rows share the name, only the first row returned is
     * kept.
     */
    public TOProfile findByName(String profileName) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("findByName() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        TOProfile tOProfile = null;
        ResultSet rset = null;
        String tmpVal = null;

        try {
            String query = "SELECT perfil.IDE_PERFIL, perfil.IDE_PERFIL_PAI, perfil.NOM_PERFIL FROM T_SEC_PERFIL perfil WHERE NOM_PERFIL = ?";

            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query);
            }

            stmt = conn.prepareStatement(query);

            // A null name is bound as NULL, which under ANSI null comparison matches no row, so
            // the method returns null.
            if (profileName != null) {
                stmt.setString(1, profileName);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + profileName + "'");
                }
            } else {
                stmt.setNull(1, java.sql.Types.VARCHAR);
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
                tOProfile = new TOProfile();

                if (null != rset.getObject(1)) {
                	tOProfile.setId(rset.getInt(1));
                }

                if (null != rset.getObject(2)) {
                	tOProfile.setIdParent(rset.getInt(2));
                }

                tOProfile.setName(rset.getString(3));

            }
        } finally {
            if (rset != null)
                rset.close();
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("findByName() - Fim");
        }

        return tOProfile;
    }

    /**
     * Runs the same query and the same mapping as findByParent, so for a given parentId both
     * methods return the same rows.
     */
    public List findByParentId(Integer parentId) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("findByParentId() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ArrayList result = null;
        ResultSet rset = null;
        TOProfile tOProfile = null;
        String tmpVal = null;

        try {
            result = new ArrayList();
            String query = "SELECT perfil.IDE_PERFIL, perfil.IDE_PERFIL_PAI, perfil.NOM_PERFIL FROM T_SEC_PERFIL perfil WHERE IDE_PERFIL_PAI = ?";

            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query);
            }

            stmt = conn.prepareStatement(query);

            if (parentId != null) {
                stmt.setInt(1, parentId);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + parentId + "'");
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

            while (rset.next()) {
                tOProfile = new TOProfile();

                if (null != rset.getObject(1)) {
                	tOProfile.setId(rset.getInt(1));
                }

                if (null != rset.getObject(2)) {
                	tOProfile.setIdParent(rset.getInt(2));
                }

                tOProfile.setName(rset.getString(3));

                result.add(tOProfile);
            }

        } finally {
            if (rset != null)
                rset.close();
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug(result.size() + " registros retornados.");
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("findByParentId() - Fim");
        }

        return result;
    }

    /**
     * Applies upper to both the column and the argument, so 'Admin' and 'ADMIN' select the same
     * row whatever the column's collation. Returns null when nothing matches.
     */
    public TOProfile findByNameIgnoreCase(String profileName) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("findByNameIgnoreCase() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        TOProfile tOProfile = null;
        ResultSet rset = null;
        String tmpVal = null;

        try {
            String query = "SELECT perfil.IDE_PERFIL, perfil.IDE_PERFIL_PAI, perfil.NOM_PERFIL FROM T_SEC_PERFIL perfil WHERE upper(NOM_PERFIL) = upper(?)";

            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query);
            }

            stmt = conn.prepareStatement(query);

            if (profileName != null) {
                stmt.setString(1, profileName);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + profileName + "'");
                }
            } else {
                stmt.setNull(1, java.sql.Types.VARCHAR);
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

            // As in findByName, only the first row is kept when several names differ only in case.
            if (rset.next()) {
                tOProfile = new TOProfile();

                if (null != rset.getObject(1)) {
                	tOProfile.setId(rset.getInt(1));
                }

                if (null != rset.getObject(2)) {
                	tOProfile.setIdParent(rset.getInt(2));
                }

                tOProfile.setName(rset.getString(3));
            }
        } finally {
            if (rset != null)
                rset.close();
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("findByNameIgnoreCase() - Fim");
        }

        return tOProfile;
    }

    /**
     * Returns the profiles whose name starts with prefix, unsorted. For example, prefix 'Adm'
     * binds 'Adm%', which matches 'Admin' and 'Administrator'. Any % or _ inside prefix also act
     * as LIKE wildcards.
     */
    public List findByPrefix(String prefix) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("findByPrefix() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ArrayList result = null;
        ResultSet rset = null;
        TOProfile tOProfile = null;
        String tmpVal = null;

        try {
            result = new ArrayList();
            String query = "SELECT perfil.IDE_PERFIL, perfil.IDE_PERFIL_PAI, perfil.NOM_PERFIL FROM T_SEC_PERFIL perfil WHERE NOM_PERFIL like ?";

            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query);
            }

            stmt = conn.prepareStatement(query);

            // There is no null branch here. A null prefix becomes the text 'null%' through Java
            // string concatenation and is matched literally as that prefix.
            stmt.setString(1, prefix + "%");
            if (_logger.isDebugEnabled()) {
                _logger.debug("Parametro 1 = '" + prefix + "%'");
            }

            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }

            while (rset.next()) {
                tOProfile = new TOProfile();

                if (null != rset.getObject(1)) {
                	tOProfile.setId(rset.getInt(1));
                }

                if (null != rset.getObject(2)) {
                	tOProfile.setIdParent(rset.getInt(2));
                }

                tOProfile.setName(rset.getString(3));

                result.add(tOProfile);
            }

        } finally {
            if (rset != null)
                rset.close();
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug(result.size() + " registros retornados.");
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("findByPrefix() - Fim");
        }

        return result;
    }

    /**
     * Deletes the row whose IDE_PERFIL equals the object's id. transferObject must be non-null
     * because isIdNull is called on it. The row count from executeUpdate is ignored, so deleting
     * an id that does not exist finishes without error.
     */
    public void delete(TOProfile transferObject) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        String statement = null;

        try {
            // SQL Server's DELETE target FROM table alias form. The alias lets the WHERE clause
            // refer to perfil, while the row removed is from T_SEC_PERFIL.
            statement = "DELETE T_SEC_PERFIL FROM T_SEC_PERFIL perfil WHERE perfil.IDE_PERFIL = ?";

            if (_logger.isDebugEnabled()) {
                _logger.debug("delete statement = " + statement);
            }

            stmt = conn.prepareStatement(statement);

            // getId returns an Integer here, as the intValue call shows, so it is tested with
            // isIdNull before being unboxed into setInt. A null id binds NULL and removes nothing.
            if (!transferObject.isIdNull()) {
                stmt.setInt(1, transferObject.getId());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");
                }
            } else {
                stmt.setNull(1, java.sql.Types.INTEGER);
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
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Fim");
        }
    }

    /**
     * Deletes each listed profile with one prepared statement reused for every element. Each
     * element runs its own executeUpdate, so an exception stops the loop after the earlier
     * elements have already been sent. Whether those deletes stay depends on the connection's
     * commit mode. An empty list prepares the statement and executes nothing.
     */
    public void delete(List transferObjectList) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        TOProfile transferObject = null;
        String statement = "DELETE T_SEC_PERFIL FROM T_SEC_PERFIL perfil WHERE perfil.IDE_PERFIL = ?";

        if (_logger.isDebugEnabled()) {
            _logger.debug("delete statement = " + statement);
        }

        try {
            stmt = conn.prepareStatement(statement);

            Iterator transferObjectIterator = transferObjectList.iterator();

            while (transferObjectIterator.hasNext()) {
                // Every element must be a TOProfile. Any other type fails this cast with
                // ClassCastException partway through the list.
                transferObject = (TOProfile) transferObjectIterator.next();

                // The parameter is rebound for each element, so no id carries over from the
                // previous iteration.
                if (!transferObject.isIdNull()) {
                    stmt.setInt(1, transferObject.getId());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");
                    }
                } else {
                    stmt.setNull(1, java.sql.Types.INTEGER);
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

            // The count logged is the list size, not the number of rows the statements actually
            // removed.
            if (_logger.isDebugEnabled()) {
                _logger.debug(transferObjectList.size() + " registros apagados.");
            }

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
     * Writes the parent id and name of the row whose IDE_PERFIL equals the object's id. Both
     * columns are always written, so a null field in the object sets that column to NULL rather
     * than leaving it unchanged. No matching row means zero rows change and no error is raised.
     */
    public void update(TOProfile transferObject) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        String statement = null;

        try {
            // The placeholders are bound in order: parent id first, then name, then the key that
            // fills the WHERE clause.
            statement = "UPDATE T_SEC_PERFIL SET IDE_PERFIL_PAI = ?, NOM_PERFIL = ? WHERE IDE_PERFIL = ?";
            if (_logger.isDebugEnabled()) {
                _logger.debug("update statement = " + statement);
            }

            stmt = conn.prepareStatement(statement);

            if (!transferObject.isIdParentNull()) {
                stmt.setInt(1, transferObject.getIdParent());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + transferObject.getIdParent().intValue() + "'");
                }
            } else {
                stmt.setNull(1, java.sql.Types.INTEGER);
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
                stmt.setNull(2, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = 'NULL'");
                }
            }

            // The id fills the third placeholder, the one in WHERE. A null id binds NULL there, so
            // the update matches no row.
            if (!transferObject.isIdNull()) {
                stmt.setInt(3, transferObject.getId());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 3 = '" + transferObject.getId().intValue() + "'");
                }
            } else {
                stmt.setNull(3, java.sql.Types.INTEGER);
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
     * Applies the same update to each list element with one reused statement. All three parameters
     * are rebound for every element, so no value carries over from the previous one. As with the
     * batch delete, an exception ends the loop with the earlier updates already sent.
     */
    public void update(List transferObjectList) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        String statement = null;
        TOProfile transferObject = null;
        statement = "UPDATE T_SEC_PERFIL SET IDE_PERFIL_PAI = ?, NOM_PERFIL = ? WHERE IDE_PERFIL = ?";

        try {
            if (_logger.isDebugEnabled()) {
                _logger.debug("update statement = " + statement);
            }

            stmt = conn.prepareStatement(statement);

            Iterator transferObjectIterator = transferObjectList.iterator();

            while (transferObjectIterator.hasNext()) {
                // Every element must be a TOProfile, or this cast throws ClassCastException.
                transferObject = (TOProfile) transferObjectIterator.next();

                if (!transferObject.isIdParentNull()) {
                    stmt.setInt(1, transferObject.getIdParent());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = '" + transferObject.getIdParent().intValue() + "'");
                    }
                } else {
                    stmt.setNull(1, java.sql.Types.INTEGER);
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
                    stmt.setNull(2, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = 'NULL'");
                    }
                }

                if (!transferObject.isIdNull()) {
                    stmt.setInt(3, transferObject.getId());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 3 = '" + transferObject.getId().intValue() + "'");
                    }
                } else {
                    stmt.setNull(3, java.sql.Types.INTEGER);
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

            // As in the batch delete, the count logged is the list size, not the number of rows
            // updated.
            if (_logger.isDebugEnabled()) {
                _logger.debug(transferObjectList.size() + " registros atualizados.");
            }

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
     * Inserts one profile, first assigning an id from the SQ_PERFIL counter when the object has
     * none. The generated id is written back into transferObject, so the caller sees the key after
     * the call.
     */
    public void create(TOProfile transferObject) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Inicio");
        }

        PreparedStatement stmt = null;
        String statement = null;

        // The key is generated before this method borrows its own connection. generateKey's
        // connection is therefore released before the insert connection is taken, and only one is
        // held at a time. If the insert later fails, the counter has already advanced and the
        // object keeps the assigned id.
        if (transferObject.isIdNull()) {
            transferObject.setId(generateKey("SQ_PERFIL"));
        }
        
        

        Connection conn = getConnectionPool().getConnection();
        try {
            // IDE_PERFIL is supplied explicitly in the column list, not filled in by the database,
            // so the value from generateKey or from the caller is what gets stored.
            statement = "INSERT INTO T_SEC_PERFIL(IDE_PERFIL, IDE_PERFIL_PAI, NOM_PERFIL) VALUES (?, ?, ? )";

            if (_logger.isDebugEnabled()) {
                _logger.debug("statement = " + statement);
            }

            stmt = conn.prepareStatement(statement);

            // When the counter table had no row, generateKey returns -1. That value is not null,
            // so it is bound here and inserted as the id.
            if (!transferObject.isIdNull()) {
                stmt.setInt(1, transferObject.getId());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");
                }
            } else {
                stmt.setNull(1, java.sql.Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }

            if (!transferObject.isIdParentNull()) {
                stmt.setInt(2, transferObject.getIdParent());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = '" + transferObject.getIdParent().intValue() + "'");
                }
            } else {
                stmt.setNull(2, java.sql.Types.INTEGER);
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
                stmt.setNull(3, java.sql.Types.VARCHAR);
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
     * Inserts each element with one reused statement, generating ids for elements that lack one.
     * Here generateKey runs while this method's connection is held, so two pooled connections are
     * in use at once for each generated id.
     */
    public void create(List transferObjectList) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        String statement = null;
        TOProfile transferObject = null;
        statement = "INSERT INTO T_SEC_PERFIL(IDE_PERFIL, IDE_PERFIL_PAI, NOM_PERFIL) VALUES (?, ?, ? )";

        try {
            if (_logger.isDebugEnabled()) {
                _logger.debug("statement = " + statement);
            }

            // Prepared once before the loop; only the parameter values change per element.
            stmt = conn.prepareStatement(statement);

            Iterator transferObjectIterator = transferObjectList.iterator();

            while (transferObjectIterator.hasNext()) {
                transferObject = (TOProfile) transferObjectIterator.next();

                // Each element without an id gets its own key and keeps it after the call, even if
                // a later insert in the loop fails.
                if (transferObject.isIdNull()) {
                    transferObject.setId(generateKey("SQ_PERFIL"));
                }
                if (!transferObject.isIdNull()) {
                    stmt.setInt(1, transferObject.getId());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");
                    }
                } else {
                    stmt.setNull(1, java.sql.Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = 'NULL'");
                    }
                }

                if (!transferObject.isIdParentNull()) {
                    stmt.setInt(2, transferObject.getIdParent());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = '" + transferObject.getIdParent().intValue() + "'");
                    }
                } else {
                    stmt.setNull(2, java.sql.Types.INTEGER);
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
                    stmt.setNull(3, java.sql.Types.VARCHAR);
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

            // The count logged is the list size, which equals the number of executeUpdate calls
            // only when no exception occurred.
            if (_logger.isDebugEnabled()) {
                _logger.debug(transferObjectList.size() + " registros criados.");
            }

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
     * Chooses the pool named by the inherited data source id, or the default pool when that id is
     * null. The lookup is repeated on each call, so a connection goes back to whichever pool the
     * id names at the moment freeConnection runs; the id should not change while a call is in
     * progress.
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
     * Reads the current value from the counter table named by sequenceName, then increments it by
     * one, and returns the value read. For example, with nextval at 41 the method returns 41 and
     * leaves 42 for the next caller. The UPDATE has no WHERE, so it advances every row, while only
     * the first row's value is read.
     */
    protected int generateKey(String sequenceName) throws SQLException {
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        PreparedStatement updStmt = null;
        ResultSet rset = null;
        
        // Stays -1 when the SELECT returns no row, and that -1 becomes the caller's id.
        int result=-1;
        // Records the connection's original mode, so the finally block knows whether to restore
        // autocommit.
        boolean autoCommit = false;
        
        try  {
            // In autocommit the read and the increment run in one transaction, so the update lock
            // is held until the counter has been advanced.
            autoCommit = conn.getAutoCommit();
            // When the connection was already outside autocommit, this method neither commits nor
            // changes the mode, so the read and the increment join whatever transaction the
            // connection is already in.
            if (autoCommit)
            	conn.setAutoCommit(false);
            // sequenceName is placed into the SQL text as a table name, since identifiers cannot
            // be bound as parameters. (updlock) is a SQL Server hint that takes an update lock on
            // the rows read, so two callers cannot both read the same value before either one
            // increments it.
            stmt = conn.prepareStatement("SELECT nextval from " + sequenceName + " (updlock)");
            rset = stmt.executeQuery();
            
            if (rset.next()){
            	result=rset.getInt(1);
            }
            
            // The increment runs after the read, inside the same transaction. Reversing the order
            // would return the already-advanced value.
            updStmt = conn.prepareStatement("UPDATE " + sequenceName + " SET nextval = nextval + 1");
            updStmt.executeUpdate();
            // The commit makes the increment visible to other callers and releases the update lock
            // taken by the SELECT.
            if (autoCommit)
            	conn.commit();
        } finally {
            if (rset != null)
            	rset.close();
            if (stmt != null)
            	stmt.close();
            if (updStmt != null)
            	updStmt.close();
            // Autocommit is restored before the connection goes back to the pool. The nested
            // finally returns the connection even if restoring the mode throws.
            try {
                if (autoCommit)
                	conn.setAutoCommit(true);
            } finally {
                getConnectionPool().freeConnection(conn);
            }
        }

        return result;
    }    
}
