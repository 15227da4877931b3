/*
 * Reads and writes rows of the T_SEC_AUDITORIA audit table on Oracle through JDBC, mapping each
 * row to a TOAudit transfer object column by column. Every public operation follows the same
 * steps: take a connection from the pool that getConnectionPool returns, build the SQL text, bind
 * parameters in placeholder order and execute. A finally block then closes the result set and
 * statement and hands the connection back to the pool. The find methods turn result rows into
 * TOAudit objects; delete, update and create bind object fields, each with a single-object form
 * and a list form that reuses one prepared statement per element. create fills in a missing id
 * from the sq_auditoria sequence through generateKey before inserting, and debug logging records
 * statements, bound values with passwords masked, and the time spent in each execute call.
 */
package br.com.torririo.caf.security.audit.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.audit.impl.TOAudit;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Data access object which encapsulates basic database persistence for the table <code>T_SEC_AUDITORIA</code> on Oracle.
 */
public class TOAuditDAOOracleImpl extends TOAuditDAO {

    private static final String CLASS_NAME = "TOAuditDAOOracleImpl";

    /**
     * Shared by all instances. Every debug call below is guarded by isDebugEnabled, so the
     * concatenated messages are only built when debug output is actually on.
     */
    private static Logger _logger = Logger.getLogger(TOAuditDAOOracleImpl.class.getName());

    /**
     * Returns one TOAudit per row of the whole table, in whatever order the database yields, since
     * the query has no ORDER BY. An empty table gives an empty list, never null. Columns are read
     * back by position, so the SELECT list and the setter sequence in the loop must stay in the
     * same order.
     */
    @Override
    public List findAll() throws Exception {

        if (_logger.isDebugEnabled())
            _logger.debug("findAll() - Inicio");

        // The connection is taken before the try block, so a failing getConnection leaves nothing
        // to release. Once it succeeds, the finally block returns it to the pool whether the query
        // succeeds or throws.
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        // The list is created before the query so that the method returns an empty list, not null,
        // when no row comes back.
        List result = new ArrayList();
        ResultSet rset = null;
        try {
            // The SELECT list fixes positions 1 to 9 as id, login, password, remote address,
            // operation, timestamp, type, domain and system; the mapping loop relies on exactly
            // this order.
            StringBuffer queryBuffer = new StringBuffer();
            queryBuffer.append("SELECT ");
            queryBuffer.append("auditoria.IDE_AUDITORIA, ");
            queryBuffer.append("auditoria.COD_LOGIN, ");
            queryBuffer.append("auditoria.COD_SENHA, ");
            queryBuffer.append("auditoria.TXT_ENDERECO_REMOTO, ");
            queryBuffer.append("auditoria.TXT_OPERACAO, ");
            queryBuffer.append("auditoria.DTH_AUDITORIA, ");
            queryBuffer.append("auditoria.IND_TIPO, ");
            queryBuffer.append("auditoria.COD_DOMINIO, ");
            queryBuffer.append("auditoria.COD_SISTEMA ");
            queryBuffer.append("FROM T_SEC_AUDITORIA auditoria");
            String query = queryBuffer.toString();

            if (_logger.isDebugEnabled())
                _logger.debug("query = " + query);

            stmt = conn.prepareStatement(query);

            // The measured time covers only executeQuery, not fetching and mapping the rows in the
            // loop that follows.
            long initTime = System.currentTimeMillis();

            rset = stmt.executeQuery();

            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

            TOAudit tOAudit = null;
            // columnIndex restarts at 1 for every row and advances once per column, so after the
            // ninth getter it stands at 10.
            while (rset.next()) {
                int columnIndex = 1;
                tOAudit = new TOAudit();
                String str = null;

                // getLong returns 0 for SQL NULL, so the id is read only when getObject shows a
                // value. A NULL id therefore leaves setId uncalled instead of storing 0.
                if (null != rset.getObject(columnIndex)) {
                    tOAudit.setId(rset.getLong(columnIndex));
                }
                columnIndex++;

                tOAudit.setLogin(rset.getString(columnIndex++));
                tOAudit.setPassword(rset.getString(columnIndex++));
                tOAudit.setRemoteAddress(rset.getString(columnIndex++));
                tOAudit.setOperation(rset.getString(columnIndex++));
                // getTimestamp keeps the time of day stored in DTH_AUDITORIA; a NULL column yields
                // null.
                tOAudit.setDate(rset.getTimestamp(columnIndex++));
                tOAudit.setType(rset.getString(columnIndex++));
                tOAudit.setDomain(rset.getString(columnIndex++));
                tOAudit.setSystem(rset.getString(columnIndex++));
                result.add(tOAudit);
            }
        } finally {
            // Resources are released in reverse order of opening: result set first, then
            // statement, then the connection goes back to the pool.
            if (null != rset) {
                rset.close();
            }

            if (stmt != null) {
                stmt.close();
            }

            // The pool is looked up again here instead of being kept in a local, so
            // getDataSourceId must return the same value as when the connection was taken for it
            // to reach the same pool.
            this.getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled())
            _logger.debug(result.size() + " registros retornados.");

        if (_logger.isDebugEnabled())
            _logger.debug("findAll() - Fim");

        return result;
    }

    /**
     * Looks up the audit row whose IDE_AUDITORIA equals id and returns it as a TOAudit, or null
     * when no row matches. Only the first row of the result is read; any further rows are ignored.
     */
    @Override
    public TOAudit findByKey(long id) throws Exception {

        if (_logger.isDebugEnabled())
            _logger.debug("findByKey() - In?cio");

        // Acquisition and release follow the same pattern as findAll: taken before the try, freed
        // in the finally block.
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        TOAudit tOAudit = null;
        ResultSet rset = null;
        try {
            StringBuffer queryBuffer = new StringBuffer();
            queryBuffer.append("SELECT ");
            queryBuffer.append("auditoria.IDE_AUDITORIA, ");
            queryBuffer.append("auditoria.COD_LOGIN, ");
            queryBuffer.append("auditoria.COD_SENHA, ");
            queryBuffer.append("auditoria.TXT_ENDERECO_REMOTO, ");
            queryBuffer.append("auditoria.TXT_OPERACAO, ");
            queryBuffer.append("auditoria.DTH_AUDITORIA, ");
            queryBuffer.append("auditoria.IND_TIPO, ");
            queryBuffer.append("auditoria.COD_DOMINIO, ");
            queryBuffer.append("auditoria.COD_SISTEMA ");
            queryBuffer.append("FROM T_SEC_AUDITORIA auditoria");
            queryBuffer.append(" WHERE ");
            queryBuffer.append("auditoria.IDE_AUDITORIA = ?");
            String query = queryBuffer.toString();

            if (_logger.isDebugEnabled())
                _logger.debug("query = " + query);

            // The id is bound as a parameter rather than written into the text, so the same
            // statement text serves every lookup.
            stmt = conn.prepareStatement(query);

            // With id 42 the single placeholder is bound to 42 and the WHERE clause compares
            // IDE_AUDITORIA with 42.
            int parameterIndex = 1;
            stmt.setLong(parameterIndex++, id);

            if (_logger.isDebugEnabled())
                _logger.debug("Parametro 1 = '" + id + "'");

            long initTime = System.currentTimeMillis();

            rset = stmt.executeQuery();

            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

            // An if instead of a while: at most one object is built, and tOAudit stays null when
            // the result set is empty, which is what the caller then receives.
            if (rset.next()) {
                int columnIndex = 1;
                tOAudit = new TOAudit();
                String str = null;

                // Same null check on the id column as in findAll, so a NULL id is never turned
                // into 0.
                if (null != rset.getObject(columnIndex)) {
                    tOAudit.setId(rset.getLong(columnIndex));
                }
                columnIndex++;

                tOAudit.setLogin(rset.getString(columnIndex++));
                tOAudit.setPassword(rset.getString(columnIndex++));
                tOAudit.setRemoteAddress(rset.getString(columnIndex++));
                tOAudit.setOperation(rset.getString(columnIndex++));
                tOAudit.setDate(rset.getTimestamp(columnIndex++));
                tOAudit.setType(rset.getString(columnIndex++));
                tOAudit.setDomain(rset.getString(columnIndex++));
                tOAudit.setSystem(rset.getString(columnIndex++));
            }
        } finally {
            if (null != rset) {
                rset.close();
            }

            if (stmt != null) {
                stmt.close();
            }

            this.getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled())
            _logger.debug("findByKey() - Fim");

        return tOAudit;
    }

    /**
     * Searches the table with optional filters and returns the matching rows as a list, empty when
     * nothing matches. A null argument switches its filter off, except type, which is compared by
     * plain equality. The login, remote address and operation prefixes, the domain and the system
     * restrict by prefix through LIKE. initDate and endDate bound DTH_AUDITORIA inclusively at
     * both ends.
     */
    @Override
    public List findByFilter(String usernamePrefix, String remoteAddressPrefix, String operationPrefix, Date initDate, Date endDate, String type, String domain, String system)
            throws Exception {

        if (_logger.isDebugEnabled())
            _logger.debug("findByFilter() - Inicio");

        // The connection is taken before the try; from there on the finally block returns it
        // however the search ends.
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ArrayList result = new ArrayList();
        ResultSet rset = null;
        try {
            StringBuffer queryBuffer = new StringBuffer();
            queryBuffer.append("SELECT ");
            queryBuffer.append("auditoria.IDE_AUDITORIA, ");
            queryBuffer.append("auditoria.COD_LOGIN, ");
            queryBuffer.append("auditoria.COD_SENHA, ");
            queryBuffer.append("auditoria.TXT_ENDERECO_REMOTO, ");
            queryBuffer.append("auditoria.TXT_OPERACAO, ");
            queryBuffer.append("auditoria.DTH_AUDITORIA, ");
            queryBuffer.append("auditoria.IND_TIPO, ");
            queryBuffer.append("auditoria.COD_DOMINIO, ");
            queryBuffer.append("auditoria.COD_SISTEMA ");
            // The filter columns after WHERE are written without the auditoria alias, which Oracle
            // resolves since only one table is in the FROM clause.
            queryBuffer.append("FROM T_SEC_AUDITORIA auditoria");
            queryBuffer.append(" WHERE ");
            // Each optional text filter has two halves. The value is written into the LIKE
            // literal, with quotes doubled by escapeLiteral and a trailing %, and the same value
            // is bound to the ? so that a null argument makes (? is null) true. With
            // usernamePrefix "adm" the clause acts as COD_LOGIN like 'adm%', so only logins
            // starting with adm pass. With null, the concatenation writes the text null into the
            // literal, but the bound NULL makes the whole clause true.
            queryBuffer.append("((COD_LOGIN like '" + escapeLiteral(usernamePrefix) + "%') OR (? is null)) AND ");
            queryBuffer.append("((TXT_ENDERECO_REMOTO like '" + escapeLiteral(remoteAddressPrefix) + "%') OR (? is null)) AND ");
            queryBuffer.append("((TXT_OPERACAO like '" + escapeLiteral(operationPrefix) + "%') OR (? is null)) AND ");
            // Each date bound uses two placeholders, one for the null test and one for the
            // comparison, so each date is bound twice in a row. With initDate 10:00 and endDate
            // 12:00 on the same day, rows stamped exactly 10:00 or 12:00 are both returned.
            queryBuffer.append("((? is null) OR (DTH_AUDITORIA >= ?)) AND ");
            queryBuffer.append("((? is null) OR (DTH_AUDITORIA <= ?)) AND ");
            // IND_TIPO has no null escape. Binding null makes the equality unknown in SQL, so a
            // null type yields no rows at all.
            queryBuffer.append("(IND_TIPO = ?) AND ");
            queryBuffer.append("((COD_DOMINIO like '" + escapeLiteral(domain) + "%') OR (? is null)) AND ");
            queryBuffer.append("((COD_SISTEMA like '" + escapeLiteral(system) + "%') OR (? is null))");
            String query = queryBuffer.toString();

            if (_logger.isDebugEnabled())
                _logger.debug("query = " + query);

            stmt = conn.prepareStatement(query);

            // Ten placeholders are bound in text order: login, remote address and operation null
            // tests (1 to 3), initDate twice (4 and 5), endDate twice (6 and 7), type (8), then
            // the domain and system null tests (9 and 10). Adding or moving a clause above means
            // renumbering every binding after it.
            int parameterIndex = 1;
            if (usernamePrefix != null) {
                stmt.setString(parameterIndex, usernamePrefix);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = '" + usernamePrefix + "'");
            } else {
                // A null bound here is what turns the matching LIKE clause off; VARCHAR is given
                // because setNull needs a SQL type.
                stmt.setNull(parameterIndex, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
            }
            parameterIndex++;

            if (remoteAddressPrefix != null) {
                stmt.setString(parameterIndex, remoteAddressPrefix);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = '" + remoteAddressPrefix + "'");
            } else {
                stmt.setNull(parameterIndex, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
            }
            parameterIndex++;

            if (operationPrefix != null) {
                stmt.setString(parameterIndex, operationPrefix);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = '" + operationPrefix + "'");
            } else {
                stmt.setNull(parameterIndex, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
            }
            parameterIndex++;

            if (initDate != null) {
                // The date becomes a java.sql.Timestamp so the time of day survives; a
                // java.sql.Date would drop it and shift the range boundaries.
                stmt.setTimestamp(parameterIndex, new Timestamp(initDate.getTime()));

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = '" + initDate + "'");
            } else {
                stmt.setNull(parameterIndex, Types.TIMESTAMP);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
            }
            parameterIndex++;

            // This second binding of initDate fills the comparison placeholder of (? is null) OR
            // (DTH_AUDITORIA >= ?). Both placeholders must be bound even when the date is null,
            // because every placeholder needs a value before executeQuery.
            if (initDate != null) {
                stmt.setTimestamp(parameterIndex, new Timestamp(initDate.getTime()));

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = '" + initDate + "'");
            } else {
                stmt.setNull(parameterIndex, Types.TIMESTAMP);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
            }
            parameterIndex++;

            if (endDate != null) {
                stmt.setTimestamp(parameterIndex, new Timestamp(endDate.getTime()));

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = '" + endDate + "'");
            } else {
                stmt.setNull(parameterIndex, Types.TIMESTAMP);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
            }
            parameterIndex++;

            // Second binding of endDate, feeding the <= comparison; its position 7 sits right
            // after the null test at position 6.
            if (endDate != null) {
                stmt.setTimestamp(parameterIndex, new Timestamp(endDate.getTime()));

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = '" + endDate + "'");
            } else {
                stmt.setNull(parameterIndex, Types.TIMESTAMP);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
            }
            parameterIndex++;

            // A null type is still bound, as SQL NULL, which makes the IND_TIPO equality fail for
            // every row.
            if (type != null) {
                stmt.setString(parameterIndex, type);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = '" + type + "'");
            } else {
                stmt.setNull(parameterIndex, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
            }
            parameterIndex++;

            if (domain != null) {
                stmt.setString(parameterIndex, domain);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = '" + domain + "'");
            } else {
                stmt.setNull(parameterIndex, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
            }
            parameterIndex++;

            // The last binding does not advance parameterIndex, since no placeholder follows it.
            if (system != null) {
                stmt.setString(parameterIndex, system);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = '" + system + "'");
            } else {
                stmt.setNull(parameterIndex, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
            }

            long initTime = System.currentTimeMillis();

            // Only executeQuery is timed; the mapping of rows below is outside the measurement.
            rset = stmt.executeQuery();

            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

            TOAudit tOAudit = null;
            // Rows are mapped exactly as in findAll. The SELECT list is repeated in each find
            // method, so a column change must be made in every query and every mapping loop.
            while (rset.next()) {
                int columnIndex = 1;
                tOAudit = new TOAudit();
                String str = null;

                if (null != rset.getObject(columnIndex)) {
                    tOAudit.setId(rset.getLong(columnIndex));
                }
                columnIndex++;

                tOAudit.setLogin(rset.getString(columnIndex++));
                tOAudit.setPassword(rset.getString(columnIndex++));
                tOAudit.setRemoteAddress(rset.getString(columnIndex++));
                tOAudit.setOperation(rset.getString(columnIndex++));
                tOAudit.setDate(rset.getTimestamp(columnIndex++));
                tOAudit.setType(rset.getString(columnIndex++));
                tOAudit.setDomain(rset.getString(columnIndex++));
                tOAudit.setSystem(rset.getString(columnIndex++));
                result.add(tOAudit);
            }
        } finally {
            if (null != rset) {
                rset.close();
            }

            if (stmt != null) {
                stmt.close();
            }

            this.getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled())
            _logger.debug(result.size() + " registros retornados.");

        if (_logger.isDebugEnabled())
            _logger.debug("findByFilter() - Fim");

        return result;
    }

    /**
     * Deletes the row whose IDE_AUDITORIA matches the object's id; all other fields of the object
     * are ignored. The count of affected rows is not checked, so deleting an id that does not
     * exist finishes without any error.
     */
    @Override
    public void delete(TOAudit transferObject) throws Exception {

        if (_logger.isDebugEnabled())
            _logger.debug("delete() - Inicio");

        // The connection is held only for this one statement and is returned in the finally block.
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {
            StringBuffer statementBuffer = new StringBuffer();
            statementBuffer.append("DELETE FROM T_SEC_AUDITORIA auditoria");
            statementBuffer.append(" WHERE ");
            statementBuffer.append("auditoria.IDE_AUDITORIA = ?");
            String statement = statementBuffer.toString();

            if (_logger.isDebugEnabled())
                _logger.debug("delete statement = " + statement);

            // The statement has a single placeholder, the id in the WHERE clause.
            stmt = conn.prepareStatement(statement);

            int parameterIndex = 1;
            if (!transferObject.isIdNull()) {
                stmt.setLong(parameterIndex, transferObject.getId());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = '" + transferObject.getId() + "'");
            } else {
                // A null id is still bound, as SQL NULL. Since IDE_AUDITORIA = NULL is never true,
                // no row is deleted in that case.
                stmt.setNull(parameterIndex, Types.DOUBLE);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
            }
            parameterIndex++;

            long initTime = System.currentTimeMillis();

            // executeUpdate's return value, the number of rows removed, is discarded.
            stmt.executeUpdate();

            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
        } finally {
            if (stmt != null) {
                stmt.close();
            }

            this.getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled())
            _logger.debug("delete() - Fim");
    }

    /**
     * Deletes each listed object's row, reusing one prepared statement and executing it once per
     * element in list order. Elements must be TOAudit objects, or the cast throws
     * ClassCastException. An empty list executes nothing but still takes and frees a connection.
     * If one delete throws, the earlier ones have already run on this connection and the rest are
     * skipped.
     */
    @Override
    public void delete(List transferObjectList) throws Exception {

        if (_logger.isDebugEnabled())
            _logger.debug("delete() - Inicio");

        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        StringBuffer statementBuffer = new StringBuffer();
        statementBuffer.append("DELETE FROM T_SEC_AUDITORIA auditoria");
        statementBuffer.append(" WHERE ");
        statementBuffer.append("auditoria.IDE_AUDITORIA = ?");
        String statement = statementBuffer.toString();

        if (_logger.isDebugEnabled())
            _logger.debug("delete statement = " + statement);

        try {
            // Prepared once outside the loop; only its single parameter is rebound for each
            // element.
            stmt = conn.prepareStatement(statement);

            TOAudit transferObject = null;
            Iterator transferObjectIterator = transferObjectList.iterator();
            while (transferObjectIterator.hasNext()) {
                transferObject = (TOAudit) transferObjectIterator.next();

                // The index is reset to 1 for each element, because every iteration rebinds the
                // same placeholder.
                int parameterIndex = 1;
                if (!transferObject.isIdNull()) {
                    stmt.setLong(parameterIndex, transferObject.getId());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + parameterIndex + " = '" + transferObject.getId() + "'");
                } else {
                    stmt.setNull(parameterIndex, Types.DOUBLE);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
                }
                parameterIndex++;

                long initTime = System.currentTimeMillis();

                stmt.executeUpdate();

                long endTime = System.currentTimeMillis();

                if (_logger.isDebugEnabled())
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }

            // The logged count is the size of the list, not the number of rows the database
            // actually removed.
            if (_logger.isDebugEnabled())
                _logger.debug(transferObjectList.size() + " registros apagados.");
        } finally {
            if (stmt != null) {
                stmt.close();
            }

            this.getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled())
            _logger.debug("delete() - Fim");
    }

    /**
     * Overwrites all eight data columns of the row identified by the object's id. A field whose
     * is...Null check is true is written as SQL NULL, so a partly filled object clears the missing
     * columns instead of leaving them unchanged. The row count is not checked, so an unknown id
     * changes nothing and raises no error.
     */
    @Override
    public void update(TOAudit transferObject) throws Exception {

        if (_logger.isDebugEnabled())
            _logger.debug("update() - Inicio");

        // One pooled connection per call, released in the finally block.
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {
            StringBuffer statementBuffer = new StringBuffer();
            statementBuffer.append("UPDATE T_SEC_AUDITORIA auditoria SET ");
            statementBuffer.append("COD_LOGIN = ?, ");
            statementBuffer.append("COD_SENHA = ?, ");
            statementBuffer.append("TXT_ENDERECO_REMOTO = ?, ");
            statementBuffer.append("TXT_OPERACAO = ?, ");
            statementBuffer.append("DTH_AUDITORIA = ?, ");
            statementBuffer.append("IND_TIPO = ?, ");
            statementBuffer.append("COD_DOMINIO = ?, ");
            statementBuffer.append("COD_SISTEMA = ? ");
            statementBuffer.append("WHERE auditoria.IDE_AUDITORIA = ?");
            String statement = statementBuffer.toString();

            if (_logger.isDebugEnabled())
                _logger.debug("update statement = " + statement);

            stmt = conn.prepareStatement(statement);

            // Parameters 1 to 8 follow the SET list, and parameter 9 is the id in the WHERE
            // clause; the bindings below must keep that order.
            int parameterIndex = 1;
            if (!transferObject.isLoginNull()) {
                stmt.setString(parameterIndex, transferObject.getLogin());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = '" + transferObject.getLogin() + "'");
            } else {
                stmt.setNull(parameterIndex, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
            }
            parameterIndex++;

            if (!transferObject.isPasswordNull()) {
                stmt.setString(parameterIndex, transferObject.getPassword());

                // The password is bound but never logged; the log shows **** in its place.
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = '****'");
            } else {
                stmt.setNull(parameterIndex, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
            }
            parameterIndex++;

            if (!transferObject.isRemoteAddressNull()) {
                stmt.setString(parameterIndex, transferObject.getRemoteAddress());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = '" + transferObject.getRemoteAddress() + "'");
            } else {
                stmt.setNull(parameterIndex, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
            }
            parameterIndex++;

            if (!transferObject.isOperationNull()) {
                stmt.setString(parameterIndex, transferObject.getOperation());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = '" + transferObject.getOperation() + "'");
            } else {
                stmt.setNull(parameterIndex, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
            }
            parameterIndex++;

            if (!transferObject.isDateNull()) {
                // The date is converted to a Timestamp so DTH_AUDITORIA keeps its time of day.
                stmt.setTimestamp(parameterIndex, new Timestamp(transferObject.getDate().getTime()));

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = '" + transferObject.getDate() + "'");
            } else {
                stmt.setNull(parameterIndex, Types.TIMESTAMP);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
            }
            parameterIndex++;

            if (!transferObject.isTypeNull()) {
                stmt.setString(parameterIndex, transferObject.getType());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = '" + transferObject.getType() + "'");
            } else {
                stmt.setNull(parameterIndex, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
            }
            parameterIndex++;

            if (!transferObject.isDomainNull()) {
                stmt.setString(parameterIndex, transferObject.getDomain());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = '" + transferObject.getDomain() + "'");
            } else {
                stmt.setNull(parameterIndex, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
            }
            parameterIndex++;

            if (!transferObject.isSystemNull()) {
                stmt.setString(parameterIndex, transferObject.getSystem());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = '" + transferObject.getSystem() + "'");
            } else {
                stmt.setNull(parameterIndex, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
            }
            parameterIndex++;

            // The id is bound last because its placeholder sits in the WHERE clause after the
            // eight SET placeholders. A null id matches no row, so the update then changes
            // nothing.
            if (!transferObject.isIdNull()) {
                stmt.setLong(parameterIndex, transferObject.getId());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = '" + transferObject.getId() + "'");
            } else {
                stmt.setNull(parameterIndex, Types.DOUBLE);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
            }
            parameterIndex++;

            long initTime = System.currentTimeMillis();

            // The number of updated rows returned here is not examined.
            stmt.executeUpdate();

            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
        } finally {
            if (stmt != null) {
                stmt.close();
            }

            this.getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled())
            _logger.debug("update() - Fim");
    }

    /**
     * Applies the same full-row update to each listed object, reusing one prepared statement and
     * executing it once per element in list order. Elements must be TOAudit objects. A failure
     * midway leaves the earlier updates already executed on the connection and skips the rest.
     */
    @Override
    public void update(List transferObjectList) throws Exception {

        if (_logger.isDebugEnabled())
            _logger.debug("update() - Inicio");

        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        StringBuffer statementBuffer = new StringBuffer();
        statementBuffer.append("UPDATE T_SEC_AUDITORIA auditoria SET ");
        statementBuffer.append("COD_LOGIN = ?, ");
        statementBuffer.append("COD_SENHA = ?, ");
        statementBuffer.append("TXT_ENDERECO_REMOTO = ?, ");
        statementBuffer.append("TXT_OPERACAO = ?, ");
        statementBuffer.append("DTH_AUDITORIA = ?, ");
        statementBuffer.append("IND_TIPO = ?, ");
        statementBuffer.append("COD_DOMINIO = ?, ");
        statementBuffer.append("COD_SISTEMA = ? ");
        statementBuffer.append("WHERE auditoria.IDE_AUDITORIA = ?");
        String statement = statementBuffer.toString();

        try {
            if (_logger.isDebugEnabled())
                _logger.debug("update statement = " + statement);

            // Prepared once; each iteration only rebinds the nine parameters.
            stmt = conn.prepareStatement(statement);

            TOAudit transferObject = null;
            Iterator transferObjectIterator = transferObjectList.iterator();
            while (transferObjectIterator.hasNext()) {
                transferObject = (TOAudit) transferObjectIterator.next();

                int parameterIndex = 1;
                // All nine parameters are rebound for every element, so no value carries over from
                // the previous object.
                if (!transferObject.isLoginNull()) {
                    stmt.setString(parameterIndex, transferObject.getLogin());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + parameterIndex + " = '" + transferObject.getLogin() + "'");
                } else {
                    stmt.setNull(parameterIndex, Types.VARCHAR);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
                }
                parameterIndex++;

                if (!transferObject.isPasswordNull()) {
                    stmt.setString(parameterIndex, transferObject.getPassword());

                    // As in the single update, the password value never reaches the log.
                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + parameterIndex + " = '****'");
                } else {
                    stmt.setNull(parameterIndex, Types.VARCHAR);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
                }
                parameterIndex++;

                if (!transferObject.isRemoteAddressNull()) {
                    stmt.setString(parameterIndex, transferObject.getRemoteAddress());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + parameterIndex + " = '" + transferObject.getRemoteAddress() + "'");
                } else {
                    stmt.setNull(parameterIndex, Types.VARCHAR);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
                }
                parameterIndex++;

                if (!transferObject.isOperationNull()) {
                    stmt.setString(parameterIndex, transferObject.getOperation());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + parameterIndex + " = '" + transferObject.getOperation() + "'");
                } else {
                    stmt.setNull(parameterIndex, Types.VARCHAR);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
                }
                parameterIndex++;

                if (!transferObject.isDateNull()) {
                    stmt.setTimestamp(parameterIndex, new Timestamp(transferObject.getDate().getTime()));

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + parameterIndex + " = '" + transferObject.getDate() + "'");
                } else {
                    stmt.setNull(parameterIndex, Types.TIMESTAMP);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
                }
                parameterIndex++;

                if (!transferObject.isTypeNull()) {
                    stmt.setString(parameterIndex, transferObject.getType());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + parameterIndex + " = '" + transferObject.getType() + "'");
                } else {
                    stmt.setNull(parameterIndex, Types.VARCHAR);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
                }
                parameterIndex++;

                if (!transferObject.isDomainNull()) {
                    stmt.setString(parameterIndex, transferObject.getDomain());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + parameterIndex + " = '" + transferObject.getDomain() + "'");
                } else {
                    stmt.setNull(parameterIndex, Types.VARCHAR);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
                }
                parameterIndex++;

                if (!transferObject.isSystemNull()) {
                    stmt.setString(parameterIndex, transferObject.getSystem());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + parameterIndex + " = '" + transferObject.getSystem() + "'");
                } else {
                    stmt.setNull(parameterIndex, Types.VARCHAR);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
                }
                parameterIndex++;

                if (!transferObject.isIdNull()) {
                    stmt.setLong(parameterIndex, transferObject.getId());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + parameterIndex + " = '" + transferObject.getId() + "'");
                } else {
                    stmt.setNull(parameterIndex, Types.DOUBLE);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
                }
                parameterIndex++;

                long initTime = System.currentTimeMillis();

                stmt.executeUpdate();

                long endTime = System.currentTimeMillis();

                if (_logger.isDebugEnabled())
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
            // This count is the list size, not the number of rows actually changed.
            if (_logger.isDebugEnabled())
                _logger.debug(transferObjectList.size() + " registros atualizados.");
        } finally {
            if (stmt != null) {
                stmt.close();
            }

            this.getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled())
            _logger.debug("update() - Fim");
    }

    /**
     * Inserts one row built from the object. The key is assigned before the connection for the
     * insert is taken, so generateKey uses and frees its own connection and the two are never held
     * at the same time.
     */
    @Override
    public void create(TOAudit transferObject) throws Exception {

        if (_logger.isDebugEnabled())
            _logger.debug("create() - Inicio");

        PreparedStatement stmt = null;
        //////////////////IDE_AUDITORIA INJETA SEQUENCIAL /////////////////
        if (transferObject.isIdNull()) {
            // The key is taken from the sq_auditoria sequence and written back into the transfer
            // object before the insert, so the caller can read the new id afterwards. An id that
            // is already set is kept as it is.
            transferObject.setId(this.generateKey("sq_auditoria"));
        }
        //////////////////FIM INJETA SEQUENCIAL /////////////////
        Connection conn = this.getConnectionPool().getConnection();
        try {
            StringBuffer statementBuffer = new StringBuffer();
            statementBuffer.append("INSERT INTO T_SEC_AUDITORIA(");
            statementBuffer.append("IDE_AUDITORIA, COD_LOGIN, COD_SENHA, TXT_ENDERECO_REMOTO, TXT_OPERACAO, DTH_AUDITORIA, IND_TIPO, COD_DOMINIO, COD_SISTEMA");
            statementBuffer.append(") VALUES (");
            statementBuffer.append("?, ?, ?, ?, ?, ?, ?, ?, ?");
            statementBuffer.append(" )");
            String statement = statementBuffer.toString();

            if (_logger.isDebugEnabled())
                _logger.debug("statement = " + statement);

            // The statement text is fixed, so only the bound values differ from one insert to the
            // next.
            stmt = conn.prepareStatement(statement);

            // Placeholders follow the column list: id, login, password, remote address, operation,
            // date, type, domain and system; the bindings below must keep that order.
            int parameterIndex = 1;
            // generateKey returns -1 when the sequence query yields no row, and that value is then
            // stored as the id and inserted here.
            if (!transferObject.isIdNull()) {
                stmt.setLong(parameterIndex, transferObject.getId());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = '" + transferObject.getId() + "'");
            } else {
                stmt.setNull(parameterIndex, Types.DOUBLE);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
            }
            parameterIndex++;
            if (!transferObject.isLoginNull()) {
                stmt.setString(parameterIndex, transferObject.getLogin());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = '" + transferObject.getLogin() + "'");
            } else {
                stmt.setNull(parameterIndex, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
            }
            parameterIndex++;
            if (!transferObject.isPasswordNull()) {
                stmt.setString(parameterIndex, transferObject.getPassword());

                // The password is masked in the debug log, as in update.
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = '****'");
            } else {
                stmt.setNull(parameterIndex, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
            }
            parameterIndex++;
            if (!transferObject.isRemoteAddressNull()) {
                stmt.setString(parameterIndex, transferObject.getRemoteAddress());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = '" + transferObject.getRemoteAddress() + "'");
            } else {
                stmt.setNull(parameterIndex, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
            }
            parameterIndex++;
            if (!transferObject.isOperationNull()) {
                stmt.setString(parameterIndex, transferObject.getOperation());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = '" + transferObject.getOperation() + "'");
            } else {
                stmt.setNull(parameterIndex, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
            }
            parameterIndex++;
            if (!transferObject.isDateNull()) {
                // A Timestamp keeps the time of day of the audit date in DTH_AUDITORIA.
                stmt.setTimestamp(parameterIndex, new Timestamp(transferObject.getDate().getTime()));

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = '" + transferObject.getDate() + "'");
            } else {
                stmt.setNull(parameterIndex, Types.TIMESTAMP);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
            }
            parameterIndex++;
            if (!transferObject.isTypeNull()) {
                stmt.setString(parameterIndex, transferObject.getType());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = '" + transferObject.getType() + "'");
            } else {
                stmt.setNull(parameterIndex, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
            }
            parameterIndex++;
            if (!transferObject.isDomainNull()) {
                stmt.setString(parameterIndex, transferObject.getDomain());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = '" + transferObject.getDomain() + "'");
            } else {
                stmt.setNull(parameterIndex, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
            }
            parameterIndex++;
            if (!transferObject.isSystemNull()) {
                stmt.setString(parameterIndex, transferObject.getSystem());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = '" + transferObject.getSystem() + "'");
            } else {
                // No increment after the last binding, since the ninth placeholder ends the list.
                stmt.setNull(parameterIndex, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
            }

            long initTime = System.currentTimeMillis();

            // Any SQLException from the insert reaches the caller after the finally block has
            // closed the statement and freed the connection; the id written into the object stays
            // set.
            stmt.executeUpdate();

            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
        } finally {
            if (stmt != null) {
                stmt.close();
            }

            this.getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled())
            _logger.debug("create() - Final");
    }

    /**
     * Inserts every listed object with one prepared statement, executing once per element in list
     * order and filling in missing ids from the sequence as it goes. Each generated id is written
     * back into its object, so the caller can read the keys afterwards, including those of rows
     * inserted before a failure.
     */
    @Override
    public void create(List transferObjectList) throws Exception {

        if (_logger.isDebugEnabled())
            _logger.debug("create() - Inicio");

        // The connection is taken before the statement text is built and is held for the whole
        // loop.
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        StringBuffer statementBuffer = new StringBuffer();
        statementBuffer.append("INSERT INTO T_SEC_AUDITORIA(");
        statementBuffer.append("IDE_AUDITORIA, COD_LOGIN, COD_SENHA, TXT_ENDERECO_REMOTO, TXT_OPERACAO, DTH_AUDITORIA, IND_TIPO, COD_DOMINIO, COD_SISTEMA");
        statementBuffer.append(") VALUES (");
        statementBuffer.append("?, ?, ?, ?, ?, ?, ?, ?, ?");
        statementBuffer.append(" )");
        String statement = statementBuffer.toString();
        try {
            if (_logger.isDebugEnabled())
                _logger.debug("statement = " + statement);

            // Prepared once for all elements; each iteration rebinds all nine parameters.
            stmt = conn.prepareStatement(statement);

            TOAudit transferObject = null;
            Iterator transferObjectIterator = transferObjectList.iterator();
            while (transferObjectIterator.hasNext()) {
                transferObject = (TOAudit) transferObjectIterator.next();
                //////////////////IDE_AUDITORIA INJETA SEQUENCIAL /////////////////
                if (transferObject.isIdNull()) {
                    // Here generateKey runs inside the loop while this method already holds a
                    // connection, so each missing id needs a second connection from the same pool
                    // for the duration of the sequence query.
                    transferObject.setId(this.generateKey("sq_auditoria"));
                }
                //////////////////FIM INJETA SEQUENCIAL /////////////////
                int parameterIndex = 1;
                // Once an id has been injected above, the id is bound as a number; the null branch
                // only applies when isIdNull still reports null.
                if (!transferObject.isIdNull()) {
                    stmt.setLong(parameterIndex, transferObject.getId());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + parameterIndex + " = '" + transferObject.getId() + "'");
                } else {
                    stmt.setNull(parameterIndex, Types.DOUBLE);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
                }
                parameterIndex++;
                if (!transferObject.isLoginNull()) {
                    stmt.setString(parameterIndex, transferObject.getLogin());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + parameterIndex + " = '" + transferObject.getLogin() + "'");
                } else {
                    stmt.setNull(parameterIndex, Types.VARCHAR);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
                }
                parameterIndex++;
                if (!transferObject.isPasswordNull()) {
                    // The password value is bound but logged only as ****.
                    stmt.setString(parameterIndex, transferObject.getPassword());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + parameterIndex + " = '****'");
                } else {
                    stmt.setNull(parameterIndex, Types.VARCHAR);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
                }
                parameterIndex++;
                if (!transferObject.isRemoteAddressNull()) {
                    stmt.setString(parameterIndex, transferObject.getRemoteAddress());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + parameterIndex + " = '" + transferObject.getRemoteAddress() + "'");
                } else {
                    stmt.setNull(parameterIndex, Types.VARCHAR);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
                }
                parameterIndex++;
                if (!transferObject.isOperationNull()) {
                    stmt.setString(parameterIndex, transferObject.getOperation());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + parameterIndex + " = '" + transferObject.getOperation() + "'");
                } else {
                    stmt.setNull(parameterIndex, Types.VARCHAR);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
                }
                parameterIndex++;
                if (!transferObject.isDateNull()) {
                    stmt.setTimestamp(parameterIndex, new Timestamp(transferObject.getDate().getTime()));

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + parameterIndex + " = '" + transferObject.getDate() + "'");
                } else {
                    stmt.setNull(parameterIndex, Types.TIMESTAMP);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
                }
                parameterIndex++;
                if (!transferObject.isTypeNull()) {
                    stmt.setString(parameterIndex, transferObject.getType());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + parameterIndex + " = '" + transferObject.getType() + "'");
                } else {
                    stmt.setNull(parameterIndex, Types.VARCHAR);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
                }
                parameterIndex++;
                if (!transferObject.isDomainNull()) {
                    stmt.setString(parameterIndex, transferObject.getDomain());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + parameterIndex + " = '" + transferObject.getDomain() + "'");
                } else {
                    stmt.setNull(parameterIndex, Types.VARCHAR);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
                }
                parameterIndex++;
                if (!transferObject.isSystemNull()) {
                    stmt.setString(parameterIndex, transferObject.getSystem());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + parameterIndex + " = '" + transferObject.getSystem() + "'");
                } else {
                    stmt.setNull(parameterIndex, Types.VARCHAR);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + parameterIndex + " = 'NULL'");
                }
                // Unlike the single-row create, the index also advances after the last parameter;
                // the value is unused, since the next element resets it to 1.
                parameterIndex++;

                long initTime = System.currentTimeMillis();

                // One insert per element. A failure stops the loop, and the rows already executed
                // on this connection are not undone by this method.
                stmt.executeUpdate();

                long endTime = System.currentTimeMillis();

                if (_logger.isDebugEnabled())
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
            // The logged count is the size of the list, logged only after every insert has run.
            if (_logger.isDebugEnabled())
                _logger.debug(transferObjectList.size() + " registros criados.");
        } finally {
            if (stmt != null) {
                stmt.close();
            }

            // The connection is returned through a fresh getConnectionPool call, like in every
            // other method.
            this.getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled())
            _logger.debug("create() - Final");
    }

    /**
     * Chooses the pool on each call: a non-null data source id selects the pool registered under
     * it, otherwise the default pool is used. Every method calls this once to take a connection
     * and again to free it, so the id has to stay the same for the length of one operation.
     */
    protected ConnectionPool getConnectionPool() {
        // Obtém uma instância do connection pool utilizando o dataSourceId
        if (this.getDataSourceId() != null) {
            return ConnectionPool.getInstance(this.getDataSourceId());
        }
        // Obtém uma instância do connection pool utilizando o valor padrão do dataSourceId
        else {
            // With no data source id, the pool comes from the no-argument getInstance.
            ConnectionPool pool = ConnectionPool.getInstance();
            return pool;
        }
    }

    //////////////////IDE_AUDITORIA INJETA SEQUENCIAL /////////////////
    protected int generateKey(String sequenceName) throws SQLException {
        // Obtém uma conexão
        Connection conn = this.getConnectionPool().getConnection();
        // generateKey fetches the next value of the named Oracle sequence with SELECT name.nextval
        // FROM dual on its own pooled connection and returns it. The result is -1 if the query
        // yields no row. The sequence name is concatenated into the SQL text, so it must be a
        // plain identifier such as sq_auditoria.
        PreparedStatement stmt = null;
        ResultSet rset = null;
        int result = -1;

        try {
            // Obtém a sequence
            String query = "SELECT " + sequenceName + ".nextval FROM dual";
            // Each call consumes one sequence value even if the insert that follows fails, so
            // stored ids can have gaps.
            stmt = conn.prepareStatement(query);

            if (this._logger.isDebugEnabled())
                this._logger.debug("Obtendo-se sequence: " + query);

            // Executa a operação
            rset = stmt.executeQuery();

            // Obtém o código da sequence
            if (rset.next()) {
                // getInt narrows the sequence value to int before callers store it with setId.
                result = rset.getInt(1);
            }
        } finally {
            // Fecha o ResultSet
            if (null != rset) {
                // Resources are released in reverse order of opening, and the connection always
                // goes back to the pool, even when the query throws.
                rset.close();
            }

            // Fecha a query
            if (null != stmt) {
                stmt.close();
            }

            // Libera conexão
            this.getConnectionPool().freeConnection(conn);
        }

        return result;
    }
    //////////////////FIM IDE_AUDITORIA INJETA SEQUENCIAL /////////////////

    // Doubles single quotes so the value cannot leave the SQL string literal; null stays null
    private static String escapeLiteral(String value) {
        // For example, a prefix o'brien becomes o''brien, which the LIKE literal reads back as
        // o'brien.
        return value == null ? null : value.replace("'", "''");
    }
}
