/*
 * Reads and writes rows of the T_SEC_RESOURCE table in an Oracle database, mapping the table's six
 * columns to and from TOResource objects. Every public method borrows a connection from the pool
 * that getConnectionPool resolves, prepares one statement, binds its parameters by position and
 * runs it. A finally block then closes the result set and statement and hands the connection back
 * with freeConnection. The finders build a new TOResource for each row. The delete, update and
 * create methods each have a single-object form and a list form, and the list form reuses one
 * prepared statement for every element. New primary keys come from an Oracle sequence through
 * generateKey, which works on its own pooled connection.
 */
package br.com.torririo.caf.security.auth.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.auth.impl.TOResource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Description: This is the Oracle Data Access Object (DAO) implementation for
 * the TOResource entity
 */
public class TOResourceDAOOracleImpl extends TOResourceDAO {

    private static final String CLASS_NAME = "TOResourceDAOOracleImpl";

    // the vendor specific Logger instance
    private static Logger _logger = Logger.getLogger(TOResourceDAOOracleImpl.class.getName());

    /**
     * @see br.com.torririo.caf.security.auth.impl.dao.TOResourceDAO#findAll()
     */
    public List findAll() throws Exception {
        // Returns every row of T_SEC_RESOURCE, one TOResource per row, in whatever order the
        // database yields, since the query has no ORDER BY. An empty table gives an empty list,
        // not null. Each debug message is guarded by isDebugEnabled, so the string concatenation
        // is skipped when debug logging is off.
        if (_logger.isDebugEnabled())
            _logger.debug("findAll() - Inicio");

        // The connection is taken before the try, so if getConnection throws there is nothing to
        // release. Once it succeeds, the finally block below is where it goes back to the pool.
        final Connection conn = getConnectionPool().getConnection();

        PreparedStatement stmt = null;
        // Filled by the loop below and returned as it is, so a query with no rows returns this
        // empty list.
        final List result = new ArrayList();

        ResultSet rset = null;
        try
        {
            // Selects the six columns in a fixed order. The getObject, getInt and getString calls
            // below read them by position 1 to 6, so any change to this column list must be
            // matched there.
            final String query = "SELECT T_SEC_RESOURCE.IDE_RESOURCE, T_SEC_RESOURCE.IDE_CONTEXT, T_SEC_RESOURCE.TPO_IMPLIE, T_SEC_RESOURCE.TPO_PERMISSION, T_SEC_RESOURCE.NOM_URL_PATTERN, T_SEC_RESOURCE.NOM_ACTIONS FROM T_SEC_RESOURCE T_SEC_RESOURCE";

            if (_logger.isDebugEnabled())
                _logger.debug("query = " + query);

            stmt = conn.prepareStatement(query);

            // The measured time covers only executeQuery. Fetching rows in the loop below is not
            // included, so a large result can take longer overall than the logged figure.
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

            TOResource tOResource = null;
            // A new TOResource is created for each row. Reusing one instance would add the same
            // object to the list again and again, leaving every entry with the last row's values.
            while (rset.next())
            {
                tOResource = new TOResource();
                String placeholder = null;
                // JDBC getInt returns 0 for SQL NULL, so the column is tested with getObject
                // first, and a NULL leaves the setter uncalled instead of storing 0. For example,
                // a row with IDE_CONTEXT NULL skips setIdContext, while a row with IDE_CONTEXT 0
                // calls setIdContext(0).
                if (null != rset.getObject(1))
                    tOResource.setId(rset.getInt(1));
                if (null != rset.getObject(2))
                    tOResource.setIdContext(rset.getInt(2));
                if (null != rset.getObject(3))
                    tOResource.setTipoImplie(rset.getInt(3));
                // The three string columns need no null test, because getString itself returns
                // null for SQL NULL and that null is passed straight to the setter.
                tOResource.setTipoPermission(rset.getString(4));
                tOResource.setUrlPattern(rset.getString(5));
                tOResource.setActions(rset.getString(6));
                result.add(tOResource);
            }

        }
        finally
        {
            // Resources are closed in the reverse of the order they were obtained: result set,
            // then statement, then the connection back to the pool.
            if (rset != null)
                rset.close();

            if (stmt != null)
                stmt.close();

            // The pool is looked up again through getConnectionPool rather than through a
            // reference kept from the start of the method.
            getConnectionPool().freeConnection(conn);
        }

        // Logged after cleanup; the count is the number of TOResource objects built, one per
        // fetched row.
        if (_logger.isDebugEnabled())
            _logger.debug(result.size() + " registros retornados.");

        if (_logger.isDebugEnabled())
            _logger.debug("findAll() - Fim");

        return result;
    }

    /**
     * @see br.com.torririo.caf.security.auth.impl.dao.TOResourceDAO#findByKey(int id)
     */
    public TOResource findByKey(int id) throws Exception {
        // Looks up one resource by IDE_RESOURCE and returns it, or returns null when no row has
        // that id. It uses the same column list, read by the same positions, as findAll, with a
        // WHERE on the key.
        if (_logger.isDebugEnabled())
            _logger.debug("findByKey() - In?cio");

        final Connection conn = getConnectionPool().getConnection();

        PreparedStatement stmt = null;
        TOResource tOResource = null;

        ResultSet rset = null;
        try
        {
            final String query = "SELECT T_SEC_RESOURCE.IDE_RESOURCE, T_SEC_RESOURCE.IDE_CONTEXT, T_SEC_RESOURCE.TPO_IMPLIE, T_SEC_RESOURCE.TPO_PERMISSION, T_SEC_RESOURCE.NOM_URL_PATTERN, T_SEC_RESOURCE.NOM_ACTIONS FROM T_SEC_RESOURCE T_SEC_RESOURCE WHERE T_SEC_RESOURCE.IDE_RESOURCE = ?";

            if (_logger.isDebugEnabled())
                _logger.debug("query = " + query);

            stmt = conn.prepareStatement(query);

            // The id is the only parameter and is bound as an int. Because the parameter is a
            // primitive there is no null branch, so rows with a NULL IDE_RESOURCE can never be
            // found here.
            stmt.setInt(1, id);

            if (_logger.isDebugEnabled())
                _logger.debug("Parametro 1 = '" + id + "'");

            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

            // An if rather than a while, so at most one TOResource is built and any further rows
            // are not read. When next() returns false, tOResource stays null and the method
            // returns that null.
            if (rset.next())
            {
                tOResource = new TOResource();
                String placeholder = null;
                if (null != rset.getObject(1))
                    tOResource.setId(rset.getInt(1));
                if (null != rset.getObject(2))
                    tOResource.setIdContext(rset.getInt(2));
                if (null != rset.getObject(3))
                    tOResource.setTipoImplie(rset.getInt(3));
                tOResource.setTipoPermission(rset.getString(4));
                tOResource.setUrlPattern(rset.getString(5));
                tOResource.setActions(rset.getString(6));
            }

        }
        finally
        {
            if (rset != null)
                rset.close();

            if (stmt != null)
                stmt.close();

            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled())
            _logger.debug("findByKey() - Fim");

        return tOResource;
    }

    /**
     * @see br.com.torririo.caf.security.auth.impl.dao.TOResourceDAO#findByContextAndImplie(String
     *      contextID, int tipoImplie)
     */
    public List findByContextAndImplie(String contextID, int tipoImplie) throws Exception {
        // Returns the resources whose TPO_IMPLIE equals tipoImplie and whose context row has
        // NOM_CONTEXT equal to contextID. T_SEC_RESOURCE is joined to T_SEC_CONTEXT on
        // IDE_CONTEXT. The string argument is compared with T_SEC_CONTEXT.NOM_CONTEXT, not with an
        // IDE_CONTEXT column; findByIdContext is the lookup by the numeric context id.
        if (_logger.isDebugEnabled())
            _logger.debug("findByContextAndImplie() - Inicio");

        final Connection conn = getConnectionPool().getConnection();

        PreparedStatement stmt = null;
        final ArrayList result = new ArrayList();

        ResultSet rset = null;
        try
        {
            // The join keeps only resources whose IDE_CONTEXT has a matching T_SEC_CONTEXT row, so
            // a resource with a NULL IDE_CONTEXT can never be returned by this query.
            final String query = "SELECT T_SEC_RESOURCE.IDE_RESOURCE, T_SEC_RESOURCE.IDE_CONTEXT, T_SEC_RESOURCE.TPO_IMPLIE, T_SEC_RESOURCE.TPO_PERMISSION, T_SEC_RESOURCE.NOM_URL_PATTERN, T_SEC_RESOURCE.NOM_ACTIONS FROM T_SEC_RESOURCE T_SEC_RESOURCE, T_SEC_CONTEXT T_SEC_CONTEXT WHERE T_SEC_CONTEXT.IDE_CONTEXT = T_SEC_RESOURCE.IDE_CONTEXT AND T_SEC_CONTEXT.NOM_CONTEXT = ? AND T_SEC_RESOURCE.TPO_IMPLIE = ?";

            if (_logger.isDebugEnabled())
                _logger.debug("query = " + query);

            stmt = conn.prepareStatement(query);

            // A null contextID is bound as a SQL NULL of type VARCHAR. Because NOM_CONTEXT = NULL
            // is never true in SQL, that call returns an empty list rather than throwing.
            if (contextID != null)
            {
                stmt.setString(1, contextID);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = '" + contextID + "'");
            }
            else
            {
                stmt.setNull(1, java.sql.Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = 'NULL'");
            }
            // tipoImplie is a primitive and is always bound as an int, so there is no way to ask
            // for resources whose TPO_IMPLIE is NULL.
            stmt.setInt(2, tipoImplie);

            if (_logger.isDebugEnabled())
                _logger.debug("Parametro 2 = '" + tipoImplie + "'");

            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

            TOResource tOResource = null;
            // Rows are mapped exactly as in findAll: a new object per row, NULL checks on the
            // three int columns and direct getString for the rest.
            while (rset.next())
            {
                tOResource = new TOResource();
                String placeholder = null;
                if (null != rset.getObject(1))
                    tOResource.setId(rset.getInt(1));
                if (null != rset.getObject(2))
                    tOResource.setIdContext(rset.getInt(2));
                if (null != rset.getObject(3))
                    tOResource.setTipoImplie(rset.getInt(3));
                tOResource.setTipoPermission(rset.getString(4));
                tOResource.setUrlPattern(rset.getString(5));
                tOResource.setActions(rset.getString(6));
                result.add(tOResource);
            }

        }
        finally
        {
            if (rset != null)
                rset.close();

            if (stmt != null)
                stmt.close();

            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled())
            _logger.debug(result.size() + " registros retornados.");

        if (_logger.isDebugEnabled())
            _logger.debug("findByContextAndImplie() - Fim");

        return result;
    }

    /**
     * @see br.com.torririo.caf.security.auth.impl.dao.TOResourceDAO#findByIdContext(int
     *      idContext)
     */
    public List findByIdContext(int idContext) throws Exception {
        // Returns every resource whose IDE_CONTEXT equals idContext, using the same column order
        // and NULL handling as findAll. If no row matches, the result is an empty list.
        if (_logger.isDebugEnabled())
            _logger.debug("findByIdContext() - Inicio");

        final Connection conn = getConnectionPool().getConnection();

        PreparedStatement stmt = null;
        final ArrayList result = new ArrayList();

        ResultSet rset = null;
        try
        {
            final String query = "SELECT T_SEC_RESOURCE.IDE_RESOURCE, T_SEC_RESOURCE.IDE_CONTEXT, T_SEC_RESOURCE.TPO_IMPLIE, T_SEC_RESOURCE.TPO_PERMISSION, T_SEC_RESOURCE.NOM_URL_PATTERN, T_SEC_RESOURCE.NOM_ACTIONS FROM T_SEC_RESOURCE T_SEC_RESOURCE WHERE T_SEC_RESOURCE.IDE_CONTEXT = ?";

            if (_logger.isDebugEnabled())
                _logger.debug("query = " + query);

            stmt = conn.prepareStatement(query);

            // Bound as an int, so this method cannot select rows whose IDE_CONTEXT is NULL.
            // Filtering happens on T_SEC_RESOURCE alone, with no join to T_SEC_CONTEXT.
            stmt.setInt(1, idContext);

            if (_logger.isDebugEnabled())
                _logger.debug("Parametro 1 = '" + idContext + "'");

            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

            TOResource tOResource = null;
            while (rset.next())
            {
                tOResource = new TOResource();
                String placeholder = null;
                if (null != rset.getObject(1))
                    tOResource.setId(rset.getInt(1));
                if (null != rset.getObject(2))
                    tOResource.setIdContext(rset.getInt(2));
                if (null != rset.getObject(3))
                    tOResource.setTipoImplie(rset.getInt(3));
                tOResource.setTipoPermission(rset.getString(4));
                tOResource.setUrlPattern(rset.getString(5));
                tOResource.setActions(rset.getString(6));
                result.add(tOResource);
            }

        }
        finally
        {
            if (rset != null)
                rset.close();

            if (stmt != null)
                stmt.close();

            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled())
            _logger.debug(result.size() + " registros retornados.");

        if (_logger.isDebugEnabled())
            _logger.debug("findByIdContext() - Fim");

        return result;
    }

    /**
     * @see br.com.torririo.caf.security.auth.impl.dao.TOResourceDAO#delete(br.com.torririo.caf.security.auth.impl.TOResource
     *      transferObject)
     */
    public void delete(TOResource transferObject) throws Exception {
        // Deletes the row whose IDE_RESOURCE equals the object's id. Only the id is read from
        // transferObject; its other fields are ignored. A null transferObject throws
        // NullPointerException at isIdNull after the connection has been taken, and the finally
        // block then returns that connection to the pool.
        if (_logger.isDebugEnabled())
            _logger.debug("delete() - Inicio");

        final Connection conn = getConnectionPool().getConnection();

        PreparedStatement stmt = null;

        try
        {
            // The table is given the alias T_SEC_RESOURCE, the same as its own name, so the
            // qualified column in the WHERE clause resolves to it.
            final String statement = "DELETE FROM T_SEC_RESOURCE T_SEC_RESOURCE WHERE T_SEC_RESOURCE.IDE_RESOURCE = ?";

            if (_logger.isDebugEnabled())
                _logger.debug("delete statement = " + statement);

            stmt = conn.prepareStatement(statement);

            // A null id is bound as SQL NULL. Since IDE_RESOURCE = NULL matches no row, the delete
            // then removes nothing instead of failing.
            if (!transferObject.isIdNull())
            {
                stmt.setInt(1, transferObject.getId().intValue());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");
            }
            else
            {
                stmt.setNull(1, java.sql.Types.INTEGER);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = 'NULL'");
            }

            long initTime = System.currentTimeMillis();
            // The affected-row count from executeUpdate is discarded, so an id with no matching
            // row passes without any error.
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

        }
        finally
        {

            if (stmt != null)
                stmt.close();

            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled())
            _logger.debug("delete() - Fim");
    }

    /**
     * @see br.com.torririo.caf.security.auth.impl.dao.TOResourceDAO#delete(java.util
     *      .List transferObjectList)
     */
    public void delete(List transferObjectList) throws Exception {
        // Deletes each element's row in turn with one prepared statement. Parameter 1 is rebound
        // and executeUpdate is called once per element; no JDBC batch is used. Every element must
        // be a TOResource, or the cast below throws ClassCastException. An empty list prepares the
        // statement, runs nothing and logs 0. A null list throws NullPointerException at
        // iterator().
        if (_logger.isDebugEnabled())
            _logger.debug("delete() - Inicio");

        final Connection conn = getConnectionPool().getConnection();

        PreparedStatement stmt = null;
        // Built outside the try because one statement text serves every element. It is the same
        // DELETE as in delete(TOResource).
        final String statement = "DELETE FROM T_SEC_RESOURCE T_SEC_RESOURCE WHERE T_SEC_RESOURCE.IDE_RESOURCE = ?";

        if (_logger.isDebugEnabled())
            _logger.debug("delete statement = " + statement);

        try
        {
            stmt = conn.prepareStatement(statement);
            Iterator transferObjectIterator = transferObjectList.iterator();
            while (transferObjectIterator.hasNext())
            {
                // If an element fails, through a bad cast or an SQL error, the loop stops and the
                // exception propagates after cleanup. The elements before it have already been
                // executed on conn.
                TOResource transferObject = (TOResource) transferObjectIterator.next();

                if (!transferObject.isIdNull())
                {
                    // Setting parameter 1 again on each pass replaces the previous element's
                    // value, so every execution sees only the current element's id.
                    stmt.setInt(1, transferObject.getId().intValue());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");
                }
                else
                {
                    stmt.setNull(1, java.sql.Types.INTEGER);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 1 = 'NULL'");
                }

                long initTime = System.currentTimeMillis();
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();

                if (_logger.isDebugEnabled())
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

            }

            // The logged figure is the list size, which counts the elements processed, not the
            // rows the database reported as deleted.
            if (_logger.isDebugEnabled())
                _logger.debug(transferObjectList.size() + " registros apagados.");

        }
        finally
        {

            if (stmt != null)
                stmt.close();

            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled())
            _logger.debug("delete() - Fim");
    }

    /**
     * @see br.com.torririo.caf.security.auth.impl.dao.TOResourceDAO#update(br.com.torririo.caf.security.auth.impl.TOResource
     *      transferObject)
     */
    public void update(TOResource transferObject) throws Exception {
        // Rewrites every non-key column of the row whose IDE_RESOURCE equals the object's id. A
        // field reported null by its is...Null check is written as SQL NULL, so a partly filled
        // object clears the columns it leaves unset rather than keeping their stored values.
        if (_logger.isDebugEnabled())
            _logger.debug("update() - Inicio");

        final Connection conn = getConnectionPool().getConnection();

        PreparedStatement stmt = null;

        try
        {
            // The five SET columns take parameters 1 to 5 and the key takes 6. The INSERT in
            // create puts the key first instead, so bindings cannot be copied between the two
            // statements without renumbering.
            final String statement = "UPDATE T_SEC_RESOURCE T_SEC_RESOURCE SET IDE_CONTEXT = ?, TPO_IMPLIE = ?, TPO_PERMISSION = ?, NOM_URL_PATTERN = ?, NOM_ACTIONS = ? WHERE T_SEC_RESOURCE.IDE_RESOURCE = ?";

            if (_logger.isDebugEnabled())
                _logger.debug("update statement = " + statement);

            stmt = conn.prepareStatement(statement);

            // Integer columns use setNull with Types.INTEGER and string columns use Types.VARCHAR,
            // matching the setInt or setString used when a value is present.
            if (!transferObject.isIdContextNull())
            {
                stmt.setInt(1, transferObject.getIdContext().intValue());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = '" + transferObject.getIdContext().intValue() + "'");
            }
            else
            {
                stmt.setNull(1, java.sql.Types.INTEGER);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = 'NULL'");
            }

            if (!transferObject.isTipoImplieNull())
            {
                stmt.setInt(2, transferObject.getTipoImplie().intValue());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 2 = '" + transferObject.getTipoImplie().intValue() + "'");
            }
            else
            {
                stmt.setNull(2, java.sql.Types.INTEGER);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 2 = 'NULL'");
            }

            if (!transferObject.isTipoPermissionNull())
            {
                stmt.setString(3, transferObject.getTipoPermission());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 3 = '" + transferObject.getTipoPermission() + "'");
            }
            else
            {
                stmt.setNull(3, java.sql.Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 3 = 'NULL'");
            }

            if (!transferObject.isUrlPatternNull())
            {
                stmt.setString(4, transferObject.getUrlPattern());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 4 = '" + transferObject.getUrlPattern() + "'");
            }
            else
            {
                stmt.setNull(4, java.sql.Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 4 = 'NULL'");
            }

            if (!transferObject.isActionsNull())
            {
                stmt.setString(5, transferObject.getActions());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 5 = '" + transferObject.getActions() + "'");
            }
            else
            {
                stmt.setNull(5, java.sql.Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 5 = 'NULL'");
            }

            // A null id binds SQL NULL into the WHERE clause. That matches no row, so the update
            // changes nothing and raises no error.
            if (!transferObject.isIdNull())
            {
                stmt.setInt(6, transferObject.getId().intValue());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 6 = '" + transferObject.getId().intValue() + "'");
            }
            else
            {
                stmt.setNull(6, java.sql.Types.INTEGER);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 6 = 'NULL'");
            }

            long initTime = System.currentTimeMillis();
            // The affected-row count is not checked, so an id with no row in the table is updated
            // silently as zero rows.
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

        }
        finally
        {

            if (stmt != null)
                stmt.close();

            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled())
            _logger.debug("update() - Fim");
    }

    /**
     * @see br.com.torririo.caf.security.auth.impl.dao.TOResourceDAO#update(java.util
     *      .List transferObjectList)
     */
    public void update(List transferObjectList) throws Exception {
        // Applies the same UPDATE as update(TOResource) to each element in turn, over one
        // connection and one prepared statement. All six parameter positions are rebound on every
        // pass, so no value carries over from the previous element. As in the list delete, an
        // exception stops the loop after the earlier elements have already run.
        if (_logger.isDebugEnabled())
            _logger.debug("update() - Inicio");

        final Connection conn = getConnectionPool().getConnection();

        PreparedStatement stmt = null;
        final String statement = "UPDATE T_SEC_RESOURCE T_SEC_RESOURCE SET IDE_CONTEXT = ?, TPO_IMPLIE = ?, TPO_PERMISSION = ?, NOM_URL_PATTERN = ?, NOM_ACTIONS = ? WHERE T_SEC_RESOURCE.IDE_RESOURCE = ?";

        try
        {
            if (_logger.isDebugEnabled())
                _logger.debug("update statement = " + statement);

            stmt = conn.prepareStatement(statement);
            Iterator transferObjectIterator = transferObjectList.iterator();
            while (transferObjectIterator.hasNext())
            {
                // The cast requires every element to be a TOResource. Any other type throws
                // ClassCastException here and ends the loop.
                TOResource transferObject = (TOResource) transferObjectIterator.next();

                if (!transferObject.isIdContextNull())
                {
                    stmt.setInt(1, transferObject.getIdContext().intValue());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 1 = '" + transferObject.getIdContext().intValue() + "'");
                }
                else
                {
                    stmt.setNull(1, java.sql.Types.INTEGER);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 1 = 'NULL'");
                }

                if (!transferObject.isTipoImplieNull())
                {
                    stmt.setInt(2, transferObject.getTipoImplie().intValue());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 2 = '" + transferObject.getTipoImplie().intValue() + "'");
                }
                else
                {
                    stmt.setNull(2, java.sql.Types.INTEGER);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 2 = 'NULL'");
                }

                if (!transferObject.isTipoPermissionNull())
                {
                    stmt.setString(3, transferObject.getTipoPermission());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 3 = '" + transferObject.getTipoPermission() + "'");
                }
                else
                {
                    stmt.setNull(3, java.sql.Types.VARCHAR);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 3 = 'NULL'");
                }

                if (!transferObject.isUrlPatternNull())
                {
                    stmt.setString(4, transferObject.getUrlPattern());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 4 = '" + transferObject.getUrlPattern() + "'");
                }
                else
                {
                    stmt.setNull(4, java.sql.Types.VARCHAR);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 4 = 'NULL'");
                }

                if (!transferObject.isActionsNull())
                {
                    stmt.setString(5, transferObject.getActions());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 5 = '" + transferObject.getActions() + "'");
                }
                else
                {
                    stmt.setNull(5, java.sql.Types.VARCHAR);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 5 = 'NULL'");
                }

                if (!transferObject.isIdNull())
                {
                    stmt.setInt(6, transferObject.getId().intValue());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 6 = '" + transferObject.getId().intValue() + "'");
                }
                else
                {
                    stmt.setNull(6, java.sql.Types.INTEGER);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 6 = 'NULL'");
                }

                long initTime = System.currentTimeMillis();
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();

                if (_logger.isDebugEnabled())
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

            }

            // This is the list size, the number of UPDATE executions, not the number of rows the
            // database changed.
            if (_logger.isDebugEnabled())
                _logger.debug(transferObjectList.size() + " registros atualizados.");

        }
        finally
        {

            if (stmt != null)
                stmt.close();

            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled())
            _logger.debug("update() - Fim");
    }

    /**
     * @see br.com.torririo.caf.security.auth.impl.dao.TOResourceDAO#create(br.com.torririo.caf.security.auth.impl.TOResource
     *      transferObject)
     */
    public void create(TOResource transferObject) throws Exception {
        // Inserts one row. When the object has no id, a key is drawn first, as described below. If
        // generateKey falls back to -1 because the sequence query returned no row, -1 is what gets
        // set on the object and inserted as IDE_RESOURCE.
        if (_logger.isDebugEnabled())
            _logger.debug("create() - Inicio");

        PreparedStatement stmt = null;
        /* Se a chave primaria nao for inicializada, gerar uma nova chave */
        if (transferObject.isIdNull())
        {
            // The key comes from the SQ_RESOURCE sequence and is written back into the caller's
            // object, so the caller can read the new id after create. A caller-supplied id is
            // inserted as given. generateKey uses its own pooled connection and releases it
            // before conn is taken below.
            final int newId = generateKey("SQ_RESOURCE");
            // The id is written to the object before the INSERT runs. If the insert later fails,
            // the object still carries the new id, and that sequence value has been consumed.
            transferObject.setId(newId);
        }

        final Connection conn = getConnectionPool().getConnection();

        try
        {
            // The column list puts IDE_RESOURCE first, so the key is parameter 1 and the other
            // five fields follow at positions 2 to 6.
            final String statement = "INSERT INTO T_SEC_RESOURCE(IDE_RESOURCE, IDE_CONTEXT, TPO_IMPLIE, TPO_PERMISSION, NOM_URL_PATTERN, NOM_ACTIONS) VALUES (?, ?, ?, ?, ?, ? )";
            if (_logger.isDebugEnabled())
                _logger.debug("statement = " + statement);

            stmt = conn.prepareStatement(statement);

            if (!transferObject.isIdNull())
            {
                stmt.setInt(1, transferObject.getId().intValue());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");
            }
            else
            {
                stmt.setNull(1, java.sql.Types.INTEGER);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = 'NULL'");
            }

            if (!transferObject.isIdContextNull())
            {
                stmt.setInt(2, transferObject.getIdContext().intValue());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 2 = '" + transferObject.getIdContext().intValue() + "'");
            }
            else
            {
                stmt.setNull(2, java.sql.Types.INTEGER);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 2 = 'NULL'");
            }

            if (!transferObject.isTipoImplieNull())
            {
                stmt.setInt(3, transferObject.getTipoImplie().intValue());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 3 = '" + transferObject.getTipoImplie().intValue() + "'");
            }
            else
            {
                stmt.setNull(3, java.sql.Types.INTEGER);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 3 = 'NULL'");
            }

            if (!transferObject.isTipoPermissionNull())
            {
                stmt.setString(4, transferObject.getTipoPermission());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 4 = '" + transferObject.getTipoPermission() + "'");
            }
            else
            {
                stmt.setNull(4, java.sql.Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 4 = 'NULL'");
            }

            if (!transferObject.isUrlPatternNull())
            {
                stmt.setString(5, transferObject.getUrlPattern());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 5 = '" + transferObject.getUrlPattern() + "'");
            }
            else
            {
                stmt.setNull(5, java.sql.Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 5 = 'NULL'");
            }

            if (!transferObject.isActionsNull())
            {
                stmt.setString(6, transferObject.getActions());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 6 = '" + transferObject.getActions() + "'");
            }
            else
            {
                stmt.setNull(6, java.sql.Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 6 = 'NULL'");
            }

            long initTime = System.currentTimeMillis();
            // If the insert throws, the SQLException propagates to the caller, and the finally
            // block still closes the statement and frees the connection.
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

        }
        finally
        {
            if (stmt != null)
                stmt.close();

            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled())
            _logger.debug("create() - Final");
    }

    /**
     * @see br.com.torririo.caf.security.auth.impl.dao.TOResourceDAO#create(java.util
     *      .List transferObjectList)
     */
    public void create(List transferObjectList) throws Exception {
        // Inserts every element in turn. Like create(TOResource), it generates a key for each
        // element that has none and writes that key back into the element. Unlike the single form,
        // the connection is taken before the loop, so each generateKey call borrows and frees a
        // second pooled connection while conn is still held.
        if (_logger.isDebugEnabled())
            _logger.debug("create() - Inicio");

        final Connection conn = getConnectionPool().getConnection();

        PreparedStatement stmt = null;
        final String statement = "INSERT INTO T_SEC_RESOURCE(IDE_RESOURCE, IDE_CONTEXT, TPO_IMPLIE, TPO_PERMISSION, NOM_URL_PATTERN, NOM_ACTIONS) VALUES (?, ?, ?, ?, ?, ? )";

        try
        {
            if (_logger.isDebugEnabled())
                _logger.debug("statement = " + statement);

            stmt = conn.prepareStatement(statement);
            Iterator transferObjectIterator = transferObjectList.iterator();
            while (transferObjectIterator.hasNext())
            {
                // The cast requires TOResource elements. An element of another type stops the
                // loop, and the rows inserted before it have already been executed on conn.
                TOResource transferObject = (TOResource) transferObjectIterator.next();

                /*
                 * Se a chave primaria nao for inicializada, gerar uma nova
                 * chave
                 */
                if (transferObject.isIdNull())
                {
                    // One sequence query is made per element that has no id. For a list of three
                    // id-less objects this means three nextval queries, each on its own
                    // connection.
                    final int newId = generateKey("SQ_RESOURCE");
                    transferObject.setId(newId);
                }
                if (!transferObject.isIdNull())
                {
                    stmt.setInt(1, transferObject.getId().intValue());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");
                }
                else
                {
                    stmt.setNull(1, java.sql.Types.INTEGER);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 1 = 'NULL'");
                }

                if (!transferObject.isIdContextNull())
                {
                    stmt.setInt(2, transferObject.getIdContext().intValue());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 2 = '" + transferObject.getIdContext().intValue() + "'");
                }
                else
                {
                    stmt.setNull(2, java.sql.Types.INTEGER);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 2 = 'NULL'");
                }

                if (!transferObject.isTipoImplieNull())
                {
                    stmt.setInt(3, transferObject.getTipoImplie().intValue());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 3 = '" + transferObject.getTipoImplie().intValue() + "'");
                }
                else
                {
                    stmt.setNull(3, java.sql.Types.INTEGER);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 3 = 'NULL'");
                }

                if (!transferObject.isTipoPermissionNull())
                {
                    stmt.setString(4, transferObject.getTipoPermission());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 4 = '" + transferObject.getTipoPermission() + "'");
                }
                else
                {
                    stmt.setNull(4, java.sql.Types.VARCHAR);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 4 = 'NULL'");
                }

                if (!transferObject.isUrlPatternNull())
                {
                    stmt.setString(5, transferObject.getUrlPattern());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 5 = '" + transferObject.getUrlPattern() + "'");
                }
                else
                {
                    stmt.setNull(5, java.sql.Types.VARCHAR);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 5 = 'NULL'");
                }

                if (!transferObject.isActionsNull())
                {
                    stmt.setString(6, transferObject.getActions());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 6 = '" + transferObject.getActions() + "'");
                }
                else
                {
                    stmt.setNull(6, java.sql.Types.VARCHAR);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 6 = 'NULL'");
                }

                long initTime = System.currentTimeMillis();
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();

                if (_logger.isDebugEnabled())
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

            }

            // This is the list size, counting the INSERT executions made, with one per element.
            if (_logger.isDebugEnabled())
                _logger.debug(transferObjectList.size() + " registros criados.");

        }

        finally
        {
            if (stmt != null)
                stmt.close();

            // Only after the loop is conn freed, so it stays checked out for the whole list,
            // including the nested generateKey borrows.
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled())
            _logger.debug("create() - Final");
    }

    /**
     * Chooses the pool by data source. When getDataSourceId returns a value, the pool that
     * ConnectionPool.getInstance gives for that id is used; otherwise the default instance is
     * used. Every method calls this both to borrow and to free a connection.
     */
    protected ConnectionPool getConnectionPool() {
        if (getDataSourceId() != null)
            return ConnectionPool.getInstance(getDataSourceId());
        else
        {
            final ConnectionPool pool = ConnectionPool.getInstance();
            return pool;
        }
    }

    /**
     * Returns the next value of the named Oracle sequence by selecting nextval from dual. For the
     * argument SQ_RESOURCE the query is SELECT SQ_RESOURCE.nextval FROM dual. The name is joined
     * into the SQL text rather than bound, because a bind parameter cannot stand for an
     * identifier.
     */
    protected int generateKey(String sequenceName) throws SQLException {
        final Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ResultSet rset = null;
        // The -1 is returned only if the query yields no row. Otherwise it is replaced by the
        // sequence value.
        int result = -1;

        try
        {
            final String query = "SELECT " + sequenceName + ".nextval FROM dual";
            stmt = conn.prepareStatement(query);

            if (_logger.isDebugEnabled())
                _logger.debug("Obtendo-se sequence: " + query);

            rset = stmt.executeQuery();

            if (rset.next())
            {
                // Each call advances the sequence, so a value drawn for an insert that later fails
                // is consumed and not handed out again.
                result = rset.getInt(1);
            }

        }
        finally
        {
            if (rset != null)
                rset.close();

            if (stmt != null)
                stmt.close();

            // Its own connection is released here before returning. That is what lets
            // create(TOResource) take its connection only after the key has been drawn.
            getConnectionPool().freeConnection(conn);
        }
        return result;
    }
}
