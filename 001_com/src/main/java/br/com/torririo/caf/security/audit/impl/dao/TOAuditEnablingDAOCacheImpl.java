/*
 * Reads and writes rows of T_SEC_AUD_HABILITACAO, each a pair of IND_TIPO and IND_HABILITADO
 * strings mapped onto a TOAuditEnabling transfer object. Every data method follows one pattern: it
 * borrows a connection from the pool chosen by getConnectionPool, prepares one statement, binds
 * parameters (binding SQL NULL when the transfer object reports a field as null), executes, and in
 * a finally block closes the result set and statement and returns the connection to the pool. The
 * List variants prepare the statement once and rebind and execute it for each element. Debug
 * output records each statement, each bound parameter and the elapsed execution time in
 * milliseconds.
 */
package br.com.torririo.caf.security.audit.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.audit.impl.TOAuditEnabling;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * getDataSourceId comes from TOAuditEnablingDAO and decides, through getConnectionPool, which pool
 * every method below borrows from and returns its connection to.
 */
public class TOAuditEnablingDAOCacheImpl
        extends TOAuditEnablingDAO
{
    private static final String CLASS_NAME = "TOAuditEnablingDAOCacheImpl";
    /**
     * Shared by all instances; every call is wrapped in isDebugEnabled so the string concatenation
     * of queries and parameters is skipped entirely when debug output is off.
     */
    private static Logger _logger = Logger.getLogger(TOAuditEnablingDAOCacheImpl.class.getName());

    /**
     * Returns one new TOAuditEnabling per row of the table, with no filter and no ORDER BY, so
     * list order is whatever the database yields. An empty table gives an empty list, never null;
     * any SQLException propagates after the finally block has released resources.
     */
    public List findAll() throws Exception
    {
        if (_logger.isDebugEnabled())
        {
            _logger.debug("findAll() - Inicio");
        }
        // Taken before the try, so if getConnection itself fails there is nothing to free; once it
        // succeeds, the finally block frees it even when prepareStatement or executeQuery throws.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        List result = new ArrayList();
        ResultSet rset = null;
        try
        {
            String query = "SELECT auditHab.IND_TIPO, auditHab.IND_HABILITADO FROM T_SEC_AUD_HABILITACAO auditHab";
            if (_logger.isDebugEnabled())
            {
                _logger.debug("query = " + query);
            }
            stmt = conn.prepareStatement(query);
            // The timing brackets only executeQuery; the time spent iterating the rows in the loop
            // below is not included in the logged milliseconds.
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled())
            {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
            // Column 1 is IND_TIPO and column 2 is IND_HABILITADO, following the SELECT list;
            // reordering that list without changing these getString indexes would swap type and
            // enabled in every object.
            TOAuditEnabling tOAuditEnabling = null;
            while (rset.next())
            {
                tOAuditEnabling = new TOAuditEnabling();
                int columnIndex = 0;
                tOAuditEnabling.setType(rset.getString(1));
                tOAuditEnabling.setEnabled(rset.getString(2));
                result.add(tOAuditEnabling);
            }
        }
        finally
        {
            if (rset != null)
            {
                rset.close();
            }
            if (stmt != null)
            {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }
        // Reached only when the query and all closes succeed, so the row count never appears in
        // the log for a failed read.
        if (_logger.isDebugEnabled())
        {
            _logger.debug(result.size() + " registros retornados.");
        }
        if (_logger.isDebugEnabled())
        {
            _logger.debug("findAll() - Fim");
        }
        return result;

    }

    /**
     * Looks up the row whose IND_TIPO equals the given type and returns it as a new
     * TOAuditEnabling, or null when no row matches. Only the first row is read, so if several rows
     * shared a type the rest would be ignored.
     */
    public TOAuditEnabling findByKey(String type) throws Exception
    {
        if (_logger.isDebugEnabled())
        {
            _logger.debug("findByKey() - In?cio");
        }
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        TOAuditEnabling tOAuditEnabling = null;
        ResultSet rset = null;
        try
        {
            String query = "SELECT " +
                           "auditHab.IND_TIPO, " +
                           "auditHab.IND_HABILITADO " +
                           "FROM " +
                           "T_SEC_AUD_HABILITACAO auditHab " +
                           "WHERE " +
                           "auditHab.IND_TIPO = ?";
            if (_logger.isDebugEnabled())
            {
                _logger.debug("query = " + query);
            }
            // The type is bound as a parameter rather than concatenated into the SQL text, so its
            // contents cannot alter the query.
            stmt = conn.prepareStatement(query);
            int parameterIndex = 1;
            // Imprimir parametro de pesquisa type
            stmt.setString(parameterIndex, type);
            if (_logger.isDebugEnabled())
            {
                _logger.debug("Parametro " + parameterIndex + " = '" + type + "'");
            }
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled())
            {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
            // An if rather than a loop: the result is at most one object, and tOAuditEnabling
            // stays null when the result set is empty.
            if (rset.next())
            {
                tOAuditEnabling = new TOAuditEnabling();
                int columnIndex = 0;

                tOAuditEnabling.setType(rset.getString(1));
                tOAuditEnabling.setEnabled(rset.getString(2));

            }
        }
        finally
        {
            if (rset != null)
            {
                rset.close();
            }
            if (stmt != null)
            {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled())
        {
            _logger.debug("findByKey() - Fim");
        }
        return tOAuditEnabling;
    }

    /**
     * Deletes every row whose IND_TIPO equals the object's type. The row count from executeUpdate
     * is discarded, so deleting a type that has no row completes silently. When the type is null
     * the bound SQL NULL makes the comparison unknown under SQL rules, so no row is deleted.
     */
    public void delete(TOAuditEnabling transferObject) throws Exception
    {
        if (_logger.isDebugEnabled())
        {
            _logger.debug("delete() - Inicio");
        }
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try
        {
            String statement = "DELETE FROM T_SEC_AUD_HABILITACAO auditHab WHERE auditHab.IND_TIPO = ?";
            if (_logger.isDebugEnabled())
            {
                _logger.debug("delete statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);
            int columnIndex = 1;
            // isTypeNull, not getType, drives the choice between setString and setNull; the NULL
            // branch binds with Types.VARCHAR so the driver knows the parameter type.
            if (!transferObject.isTypeNull())
            {
                stmt.setString(columnIndex, transferObject.getType());
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro " + columnIndex + " = '" + transferObject.getType() + "'");
                }
            }
            else
            {
                stmt.setNull(columnIndex, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro " + columnIndex + " = 'NULL'");
                }
            }
            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled())
            {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }

        }
        finally
        {
            if (stmt != null)
            {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled())
        {
            _logger.debug("delete() - Fim");
        }
    }

    /**
     * Same delete as the single-object version, executed once per list element on one prepared
     * statement and one connection. An empty list executes nothing and logs zero. If an element
     * fails, the elements before it have already been executed on this connection when the
     * exception leaves the method; an element that is not a TOAuditEnabling fails with
     * ClassCastException at the cast.
     */
    public void delete(List transferObjectList) throws Exception
    {
        if (_logger.isDebugEnabled())
        {
            _logger.debug("delete() - Inicio");
        }
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        // Built outside the try because it is fixed text; the same placeholder is rebound on every
        // iteration.
        String statement = "DELETE FROM T_SEC_AUD_HABILITACAO auditHab WHERE auditHab.IND_TIPO = ?";
        if (_logger.isDebugEnabled())
        {
            _logger.debug("delete statement = " + statement);
        }
        try
        {
            stmt = conn.prepareStatement(statement);
            Iterator transferObjectIterator = transferObjectList.iterator();
            while (transferObjectIterator.hasNext())
            {
                TOAuditEnabling transferObject = (TOAuditEnabling) transferObjectIterator.next();
                // Reset each iteration because the statement has a single placeholder; the new
                // value replaces the previous element's binding.
                int columnIndex = 1;
                if (!transferObject.isTypeNull())
                {
                    stmt.setString(columnIndex, transferObject.getType());
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro " + columnIndex + " = '" + transferObject.getType() + "'");
                    }
                }
                else
                {
                    stmt.setNull(columnIndex, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro " + columnIndex + " = 'NULL'");
                    }
                }
                long initTime = System.currentTimeMillis();
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
                }
            }
            if (_logger.isDebugEnabled())
            {
                // Counts list elements, not rows actually deleted, since executeUpdate's return
                // value is ignored.
                _logger.debug(transferObjectList.size() + " registros apagados.");
            }
        }
        finally
        {
            if (stmt != null)
            {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled())
        {
            _logger.debug("delete() - Fim");
        }
    }

    /**
     * Changes IND_HABILITADO of the row identified by the object's type; the key column itself is
     * never rewritten. A type with no row updates nothing and raises no error because the update
     * count is discarded.
     */
    public void update(TOAuditEnabling transferObject) throws Exception
    {
        if (_logger.isDebugEnabled())
        {
            _logger.debug("update() - Inicio");
        }
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try
        {
            String statement = "UPDATE T_SEC_AUD_HABILITACAO SET IND_HABILITADO = ? WHERE IND_TIPO = ?";
            if (_logger.isDebugEnabled())
            {
                _logger.debug("update statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);
            // Placeholder 1 is the new enabled value in the SET clause and placeholder 2 is the
            // key in the WHERE clause, the reverse of the order create uses.
            int columnIndex = 1;
            if (!transferObject.isEnabledNull())
            {
                stmt.setString(columnIndex, transferObject.getEnabled());
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro " + columnIndex + " = '" + transferObject.getEnabled() + "'");
                }
            }
            else
            {
                stmt.setNull(columnIndex, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro " + columnIndex + " = 'NULL'");
                }
            }
            // Moves to the WHERE placeholder; a null type binds SQL NULL, which matches no row, so
            // the update then changes nothing.
            columnIndex = 2;
            if (!transferObject.isTypeNull())
            {
                stmt.setString(columnIndex, transferObject.getType());
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro " + columnIndex + " = '" + transferObject.getType() + "'");
                }
            }
            else
            {
                stmt.setNull(columnIndex, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro " + columnIndex + " = 'NULL'");
                }
            }
            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled())
            {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }

        }
        finally
        {
            if (stmt != null)
            {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled())
        {
            _logger.debug("update() - Fim");
        }
    }

    /**
     * Updates one row per element with the same statement, rebinding both placeholders each time
     * so no value from an earlier element carries over. Earlier elements have already executed
     * when a later one fails, and the logged count is the list size rather than rows changed.
     */
    public void update(List transferObjectList) throws Exception
    {
        if (_logger.isDebugEnabled())
        {
            _logger.debug("update() - Inicio");
        }
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        // Unlike the single-object update this text uses the auditHab alias in the UPDATE, so the
        // two methods send different SQL to the database.
        String statement = "UPDATE T_SEC_AUD_HABILITACAO auditHab SET IND_HABILITADO = ? WHERE auditHab.IND_TIPO = ?";
        try
        {
            if (_logger.isDebugEnabled())
            {
                _logger.debug("update statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);
            Iterator transferObjectIterator = transferObjectList.iterator();
            while (transferObjectIterator.hasNext())
            {
                TOAuditEnabling transferObject = (TOAuditEnabling) transferObjectIterator.next();
                int columnIndex = 1;
                if (!transferObject.isEnabledNull())
                {
                    stmt.setString(columnIndex, transferObject.getEnabled());
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro " + columnIndex + " = '" + transferObject.getEnabled() + "'");
                    }
                }
                else
                {
                    stmt.setNull(columnIndex, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro " + columnIndex + " = 'NULL'");
                    }
                }
                // Switches to the WHERE placeholder for this element's type.
                columnIndex = 2;
                if (!transferObject.isTypeNull())
                {
                    stmt.setString(columnIndex, transferObject.getType());
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro " + columnIndex + " = '" + transferObject.getType() + "'");
                    }
                }
                else
                {
                    stmt.setNull(columnIndex, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro " + columnIndex + " = 'NULL'");
                    }
                }
                long initTime = System.currentTimeMillis();
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
                }
            }
            if (_logger.isDebugEnabled())
            {
                _logger.debug(transferObjectList.size() + " registros atualizados.");
            }
        }
        finally
        {
            if (stmt != null)
            {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled())
        {
            _logger.debug("update() - Fim");
        }
    }

    /**
     * Inserts a new row from the object's type and enabled values, bound in the same order as the
     * INSERT column list. Any constraint the table enforces, such as on a repeated type, surfaces
     * as an SQLException from executeUpdate after the finally block releases the connection.
     */
    public void create(TOAuditEnabling transferObject) throws Exception
    {
        if (_logger.isDebugEnabled())
        {
            _logger.debug("create() - Inicio");
        }
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try
        {
            String statement = "INSERT INTO T_SEC_AUD_HABILITACAO(IND_TIPO, IND_HABILITADO) VALUES (?, ? )";
            if (_logger.isDebugEnabled())
            {
                _logger.debug("statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);
            // Placeholder 1 is IND_TIPO and placeholder 2 is IND_HABILITADO, matching the column
            // list in the INSERT text.
            int columnIndex = 1;

            if (!transferObject.isTypeNull())
            {
                stmt.setString(columnIndex, transferObject.getType());
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro " + columnIndex + " = '" + transferObject.getType() + "'");
                }
            }
            else
            {
                stmt.setNull(columnIndex, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro " + columnIndex + " = 'NULL'");
                }
            }
            // Advances to the IND_HABILITADO placeholder; a null enabled value is inserted as SQL
            // NULL.
            columnIndex = 2;
            if (!transferObject.isEnabledNull())
            {
                stmt.setString(columnIndex, transferObject.getEnabled());
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro " + columnIndex + " = '" + transferObject.getEnabled() + "'");
                }
            }
            else
            {
                stmt.setNull(columnIndex, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro " + columnIndex + " = 'NULL'");
                }
            }
            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled())
            {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }

        }
        finally
        {
            if (stmt != null)
            {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled())
        {
            _logger.debug("create() - Final");
        }
    }

    /**
     * Inserts one row per element, reusing one prepared statement and rebinding both placeholders
     * each time. An empty list inserts nothing; if an element fails, the rows inserted for earlier
     * elements have already been executed on this connection.
     */
    public void create(List transferObjectList) throws Exception
    {
        if (_logger.isDebugEnabled())
        {
            _logger.debug("create() - Inicio");
        }
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        String statement = "INSERT INTO T_SEC_AUD_HABILITACAO(IND_TIPO, IND_HABILITADO) VALUES (?, ? )";
        try
        {
            if (_logger.isDebugEnabled())
            {
                _logger.debug("statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);
            Iterator transferObjectIterator = transferObjectList.iterator();
            while (transferObjectIterator.hasNext())
            {
                TOAuditEnabling transferObject = (TOAuditEnabling) transferObjectIterator.next();
                int columnIndex = 1;
                if (!transferObject.isTypeNull())
                {
                    stmt.setString(columnIndex, transferObject.getType());
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro " + columnIndex + " = '" + transferObject.getType() + "'");
                    }
                }
                else
                {
                    stmt.setNull(columnIndex, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro " + columnIndex + " = 'NULL'");
                    }
                }
                columnIndex = 2;
                if (!transferObject.isEnabledNull())
                {
                    stmt.setString(columnIndex, transferObject.getEnabled());
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro " + columnIndex + " = '" + transferObject.getEnabled() + "'");
                    }
                }
                else
                {
                    stmt.setNull(columnIndex, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro " + columnIndex + " = 'NULL'");
                    }
                }
                long initTime = System.currentTimeMillis();
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
                }
            }
            if (_logger.isDebugEnabled())
            {
                // Logs the list size, which equals rows created only when every insert succeeded,
                // since a failure skips this line.
                _logger.debug(transferObjectList.size() + " registros criados.");
            }
        }
        finally
        {
            if (stmt != null)
            {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled())
        {
            _logger.debug("create() - Final");
        }

    }

    /**
     * A non-null data source id selects that named pool; otherwise the default pool is used. Every
     * method calls this twice, once to borrow and once to free, so the connection goes back to the
     * pool it came from only while getDataSourceId returns the same value across the call.
     */
    protected ConnectionPool getConnectionPool()
    {
        if (getDataSourceId() != null)
        {
            return ConnectionPool.getInstance(getDataSourceId());
        }
        ConnectionPool pool = ConnectionPool.getInstance();
        return pool;
    }

    /**
     * Runs a single-row query that returns an integer derived from the named sequence and hands it
     * back; any SQLException propagates after cleanup. It shares the connection pattern of the
     * other methods: borrow, query, close the result set and statements in the finally block, then
     * free the connection.
     */
    protected int generateKey(String sequenceName) throws java.sql.SQLException
    {
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        PreparedStatement updStmt = null;
        ResultSet rset = null;
        // Returned unchanged when the query yields no row, so callers can tell -1 apart from a
        // generated key only if the sequence never produces that value.
        int result = -1;
        try
        {
            // Next value of the named sequence, offset by 10
            stmt = conn.prepareStatement("SELECT SeqID(?)+10 FROM Dual");
            // The sequence name is bound as a parameter, so it is passed to the database function
            // as a string value rather than spliced into the SQL.
            stmt.setString(1, sequenceName);
            rset = stmt.executeQuery();
            if (rset.next())
            {
                result = rset.getInt(1);
            }
        }
        finally
        {
            // Closes the result set before the statements and frees the connection last, mirroring
            // the order used by the data methods above.
            if (rset != null)
            {
                rset.close();
            }
            if (stmt != null)
            {
                stmt.close();
            }
            if (updStmt != null)
            {
                updStmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }
        return result;
    }
}
