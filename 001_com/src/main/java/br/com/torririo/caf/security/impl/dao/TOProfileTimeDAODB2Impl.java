/*
 * Reads and writes rows of the DB2 table T_SEC_PERIODO_HORA and maps each row to a TOProfileTime
 * holding a period id, a profile id, a start timestamp and an end timestamp. Every public method
 * follows the same path. It takes a connection from the pool chosen by getConnectionPool, prepares
 * one statement and binds parameters in placeholder order, using SQL NULL where the object's field
 * is null. It then executes, and a finally block closes any result set and the statement before
 * the connection goes back to the pool. The list variants reuse one prepared statement and run it
 * once per element, and new ids come from a DB2 sequence through generateKey, which borrows its
 * own pooled connection.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOProfileTime;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implementação DB2 para os TO: TOProfileTimeDAO.
 * @ Class Name: TOProfileTimeDAODB2Impl
 */
public class TOProfileTimeDAODB2Impl extends TOProfileTimeDAO {

    /** Nome da classe. */
    private static final String CLASS_NAME = "TOProfileTimeDAODB2Impl";

    /** Logger da classe. */
    private static Logger _logger = Logger.getLogger(TOProfileTimeDAODB2Impl.class.getName());

    /**
     * Obtem todos os registros.
     * @return Lista de objetos encontrados
     * @throws Exception Erro.
     */
    public List findAll() throws Exception {
        // Debug logging throughout is guarded by isDebugEnabled, so the message strings are
        // concatenated only when debug output is on.
        if (_logger.isDebugEnabled()) {
            _logger.debug("findAll() - Inicio");
        }

        // The connection is taken before the try, so if getConnection throws there is nothing to
        // release; from here on the finally block must hand it back to the pool on every path,
        // including exceptions.
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        // Starts empty and is returned as it is when the table has no rows, so callers get an
        // empty list rather than null.
        List result = new ArrayList();
        ResultSet rset = null;

        try {

            // FOR READ ONLY is the DB2 clause declaring the cursor non-updatable; the column order
            // in this select fixes the indexes 1 to 4 read from each row below.
            String query = "SELECT " 
                           + "periodoHora.IDE_PERIODO_HORA, "
                           + "periodoHora.IDE_PERFIL, " 
                           + "periodoHora.DTH_INICIO, " 
                           + "periodoHora.DTH_FINAL " 
                           + "FROM T_SEC_PERIODO_HORA periodoHora FOR READ ONLY";

            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query);
            }

            stmt = conn.prepareStatement(query);

            // Only executeQuery is timed; preparing the statement and walking the rows fall
            // outside the measured interval.
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }

            TOProfileTime tOProfileTime = null;

            // The query has no ORDER BY, so the list follows whatever row order the database
            // returns.
            while (rset.next()) {

                // A new object is built per row; reusing one instance would leave every list entry
                // pointing at the values of the last row.
                tOProfileTime = new TOProfileTime();

                String str = null;

                // getInt returns 0 for an SQL NULL, so the column is tested with getObject first;
                // a NULL id or profile leaves the setter uncalled instead of storing 0.
                if (null != rset.getObject(1)) {

                    tOProfileTime.setId(rset.getInt(1));
                }

                if (null != rset.getObject(2)) {

                    tOProfileTime.setIdProfile(rset.getInt(2));
                }

                // getTimestamp already yields null for an SQL NULL, so the two timestamp columns
                // need no such guard.
                tOProfileTime.setStartTime(rset.getTimestamp(3));
                tOProfileTime.setEndTime(rset.getTimestamp(4));
                result.add(tOProfileTime);
            }

        } finally {

            // Close order is result set, statement, then connection, so the pool regains the
            // connection only after both JDBC objects opened on it are closed.
            if (rset != null) {
                rset.close();
            }

            if (stmt != null) {
                stmt.close();
            }

            // freeConnection resolves the pool again through getConnectionPool, so the connection
            // returns to the pool it came from only while getDataSourceId keeps giving the same
            // value.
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
     * Obtem um registro atraves da chave primaria.
     * @param id Id do objeto
     * @param idProfile IdProfile do objeto
     * @return TOProfileTime objeto.
     * @throws Exception Erro
     */
    public TOProfileTime findByKey(int id, int idProfile) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("findByKey() - In?cio");
        }

        // Same acquire-before-try pattern as findAll; the finally block below is what returns this
        // connection.
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        TOProfileTime tOProfileTime = null;
        ResultSet rset = null;

        try {

            // The row is identified by the pair IDE_PERIODO_HORA and IDE_PERFIL, and both
            // placeholders must be bound, in this order, before execution.
            String query = "SELECT " 
                           + "periodoHora.IDE_PERIODO_HORA, "
                           + "periodoHora.IDE_PERFIL, " 
                           + "periodoHora.DTH_INICIO, " 
                           + "periodoHora.DTH_FINAL " 
                           + "FROM " 
                           + "T_SEC_PERIODO_HORA periodoHora " 
                           + "WHERE " 
                           + "periodoHora.IDE_PERIODO_HORA = ? " 
                           + "AND periodoHora.IDE_PERFIL = ? "
                           + "FOR READ ONLY";

            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query);
            }

            stmt = conn.prepareStatement(query);
            // Both arguments are primitive ints, so this finder has no NULL branch; for example
            // findByKey(5, 2) binds 5 to the period id at position 1 and 2 to the profile id at
            // position 2.
            stmt.setInt(1, id);

            if (_logger.isDebugEnabled()) {
                _logger.debug("Parametro 1 = '" + id + "'");
            }

            stmt.setInt(2, idProfile);

            if (_logger.isDebugEnabled()) {
                _logger.debug("Parametro 2 = '" + idProfile + "'");
            }

            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }

            // At most one row is mapped; when nothing matches the pair, the method returns null,
            // so callers must test the result before use.
            if (rset.next()) {

                tOProfileTime = new TOProfileTime();

                String str = null;

                // Same NULL test as in findAll, so a NULL column leaves the field unset instead of
                // 0.
                if (null != rset.getObject(1)) {

                    tOProfileTime.setId(rset.getInt(1));
                }

                if (null != rset.getObject(2)) {

                    tOProfileTime.setIdProfile(rset.getInt(2));
                }

                tOProfileTime.setStartTime(rset.getTimestamp(3));
                tOProfileTime.setEndTime(rset.getTimestamp(4));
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

        return tOProfileTime;
    }

    /**
     * Obtem um registro atraves de outro campo da tabela.
     * @param profile Id do perfil
     * @return TOProfileTime objeto.
     * @throws Exception Erro
     */
    public TOProfileTime findByProfile(Integer profile) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("findByProfile() - Inicio");
        }

        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        TOProfileTime tOProfileTime = null;
        ResultSet rset = null;

        try {

            // Only the profile id is filtered, so several periods belonging to the same profile
            // can match this query.
            String query = "SELECT " 
                           + "periodoHora.IDE_PERIODO_HORA, "
                           + "periodoHora.IDE_PERFIL, " 
                           + "periodoHora.DTH_INICIO, " 
                           + "periodoHora.DTH_FINAL " 
                           + "FROM " 
                           + "T_SEC_PERIODO_HORA periodoHora "
                           + "WHERE IDE_PERFIL= ? " 
                           + "FOR READ ONLY";

            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query);
            }

            stmt = conn.prepareStatement(query);
            // idx holds the next placeholder position and starts at 1, as JDBC parameter indexes
            // do.
            int idx = 1;

            // A null Integer is bound as an SQL NULL of type INTEGER, because calling intValue on
            // it would throw NullPointerException.
            if (profile != null) {
                stmt.setInt(idx, profile.intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + idx + " = '" + profile.intValue() + "'");
                }
            } else {
                stmt.setNull(idx, java.sql.Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + idx + " = 'NULL'");
                }
            }
            idx++;

            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }

            // Only the first row of the result is mapped; when a profile has several periods,
            // which one is returned depends on the database's row order, as the query has no ORDER
            // BY.
            if (rset.next()) {

                tOProfileTime = new TOProfileTime();

                String str = null;

                if (null != rset.getObject(1)) {

                    tOProfileTime.setId(rset.getInt(1));
                }

                if (null != rset.getObject(2)) {

                    tOProfileTime.setIdProfile(rset.getInt(2));
                }

                tOProfileTime.setStartTime(rset.getTimestamp(3));
                tOProfileTime.setEndTime(rset.getTimestamp(4));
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
            _logger.debug("findByProfile() - Fim");
        }

        return tOProfileTime;
    }

    /**
     * Remove um registro.
     * @param transferObject TO do objeto
     * @throws Exception Erro
     */
    public void delete(TOProfileTime transferObject) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Inicio");
        }

        // The connection is obtained before the try, and the finally block below always returns it
        // to the pool.
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        try {

            // The row is chosen by both key columns read from the transfer object; its start and
            // end times play no part in the delete.
            String statement = "DELETE FROM " 
                               + "T_SEC_PERIODO_HORA periodoHora " 
                               + "WHERE " 
                               + "periodoHora.IDE_PERIODO_HORA = ? " 
                               + "AND periodoHora.IDE_PERFIL = ?";

            if (_logger.isDebugEnabled()) {
                _logger.debug("delete statement = " + statement);
            }

            stmt = conn.prepareStatement(statement);
            int idx = 1;
            // getId().intValue() is called only when isIdNull reports false, so a missing id is
            // sent as SQL NULL instead of failing on unboxing.
            if (!transferObject.isIdNull()) {
                stmt.setInt(idx, transferObject.getId().intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + idx + " = '" + transferObject.getId().intValue() + "'");
                }
            } else {
                stmt.setNull(idx, java.sql.Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + idx + " = 'NULL'");
                }
            }
            idx++;
            // The profile id follows the same value-or-NULL rule and fills placeholder 2.
            if (!transferObject.isIdProfileNull()) {
                stmt.setInt(idx, transferObject.getIdProfile().intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + idx + " = '" + transferObject.getIdProfile().intValue() + "'");
                }
            } else {
                stmt.setNull(idx, java.sql.Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + idx + " = 'NULL'");
                }
            }
            idx++;

            long initTime = System.currentTimeMillis();
            // The update count is discarded, so deleting a key pair that matches no row finishes
            // without any error or signal.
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
     * Remove registros atraves de outro campo da tabela.
     * @param profile Id do perfil
     * @throws Exception Erro
     */
    public void deleteByProfile(Integer profile) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("deleteByProfile() - Inicio");
        }

        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        try {

            // Removes every period of the given profile in a single statement, however many rows
            // that is.
            String statement = "DELETE FROM " 
                               + "T_SEC_PERIODO_HORA periodoHora " 
                               + "WHERE IDE_PERFIL= ?";

            if (_logger.isDebugEnabled()) {
                _logger.debug("delete statement = " + statement);
            }

            stmt = conn.prepareStatement(statement);
            int idx = 1;

            // Same binding rule as findByProfile: a null profile becomes an SQL NULL of type
            // INTEGER.
            if (profile != null) {
                stmt.setInt(idx, profile.intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + idx + " = '" + profile.intValue() + "'");
                }
            } else {
                stmt.setNull(idx, java.sql.Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + idx + " = 'NULL'");
                }
            }
            idx++;

            long initTime = System.currentTimeMillis();
            // As in delete, the number of rows removed is not read back.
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
     * Remove uma lista de registros da tabela.
     * @param transferObjectList Lista de TO
     * @throws Exception Erro
     */
    public void delete(List transferObjectList) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Inicio");
        }

        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        // The statement text is built once outside the loop, and the single prepared statement
        // below is reused for every element with its parameters overwritten each pass.
        String statement = "DELETE FROM " 
                           + "T_SEC_PERIODO_HORA periodoHora " 
                           + "WHERE " 
                           + "periodoHora.IDE_PERIODO_HORA = ? " 
                           + "AND periodoHora.IDE_PERFIL = ?";

        if (_logger.isDebugEnabled()) {
            _logger.debug("delete statement = " + statement);
        }

        try {

            stmt = conn.prepareStatement(statement);

            // An empty list executes nothing yet still takes and returns a connection; each
            // element must be a TOProfileTime or the cast below throws ClassCastException.
            Iterator transferObjectIterator = transferObjectList.iterator();

            while (transferObjectIterator.hasNext()) {
                TOProfileTime transferObject = (TOProfileTime) transferObjectIterator.next();
                // idx is reset to 1 for each element, so every object binds positions 1 and 2
                // afresh.
                int idx = 1;
                if (!transferObject.isIdNull()) {
                    stmt.setInt(idx, transferObject.getId().intValue());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro " + idx + " = '" + transferObject.getId().intValue() + "'");
                    }
                } else {
                    stmt.setNull(idx, java.sql.Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro " + idx + " = 'NULL'");
                    }
                }
                idx++;
                if (!transferObject.isIdProfileNull()) {
                    stmt.setInt(idx, transferObject.getIdProfile().intValue());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro " + idx + " = '" + transferObject.getIdProfile().intValue() + "'");
                    }
                } else {
                    stmt.setNull(idx, java.sql.Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro " + idx + " = 'NULL'");
                    }
                }
                idx++;

                long initTime = System.currentTimeMillis();
                // Each element runs as its own executeUpdate rather than as a JDBC batch; if one
                // throws, the loop stops and the elements before it have already been sent, with
                // commit behaviour left to the connection because this class sets none.
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
                }
            }

            // Logs the number of objects iterated, not the rows actually removed, since the update
            // counts are discarded.
            if (_logger.isDebugEnabled()) {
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
     * Atualiza um registro.
     * @param transferObject TO do objeto
     * @throws Exception Erro
     */
    public void update(TOProfileTime transferObject) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Inicio");
        }

        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        try {

            // Only the two timestamps change; the key columns sit in the WHERE clause, so an
            // update cannot move a period to another id or profile.
            String statement = "UPDATE " 
                               + "T_SEC_PERIODO_HORA periodoHora "
                               + "SET " 
                               + "DTH_INICIO = ?, " 
                               + "DTH_FINAL = ? "
                               + "WHERE " 
                               + "periodoHora.IDE_PERIODO_HORA = ? " 
                               + "AND periodoHora.IDE_PERFIL = ?";

            if (_logger.isDebugEnabled()) {
                _logger.debug("update statement = " + statement);
            }

            stmt = conn.prepareStatement(statement);
            // Placeholder order follows the statement text: 1 start time, 2 end time, 3 period id,
            // 4 profile id; an object with id 7 and profile 3 binds 7 at position 3 and 3 at
            // position 4.
            int idx = 1;

            if (!transferObject.isStartTimeNull()) {
                // The start time is turned into a java.sql.Timestamp through its millisecond value
                // from getTime, which is why a null start time must be routed to setNull before
                // getTime is reached.
                stmt.setTimestamp(idx, new java.sql.Timestamp(transferObject.getStartTime().getTime()));
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + idx + " = '" + transferObject.getStartTime() + "'");
                }
            } else {
                // Types.TIMESTAMP tells the driver the SQL type of the NULL, since there is no
                // value from which to infer it.
                stmt.setNull(idx, java.sql.Types.TIMESTAMP);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + idx + " = 'NULL'");
                }
            }
            idx++;
            if (!transferObject.isEndTimeNull()) {
                stmt.setTimestamp(idx, new java.sql.Timestamp(transferObject.getEndTime().getTime()));
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + idx + " = '" + transferObject.getEndTime() + "'");
                }
            } else {
                stmt.setNull(idx, java.sql.Types.TIMESTAMP);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + idx + " = 'NULL'");
                }
            }
            idx++;
            // The key fields come last here, the reverse of create, so the order of these blocks
            // must match the placeholders in this statement.
            if (!transferObject.isIdNull()) {
                stmt.setInt(idx, transferObject.getId().intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + idx + " = '" + transferObject.getId().intValue() + "'");
                }
            } else {
                stmt.setNull(idx, java.sql.Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + idx + " = 'NULL'");
                }
            }
            idx++;
            if (!transferObject.isIdProfileNull()) {
                stmt.setInt(idx, transferObject.getIdProfile().intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + idx + " = '" + transferObject.getIdProfile().intValue() + "'");
                }
            } else {
                stmt.setNull(idx, java.sql.Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + idx + " = 'NULL'");
                }
            }

            idx++;

            long initTime = System.currentTimeMillis();
            // A key pair that matches nothing leaves the table unchanged and raises no error,
            // because the update count is not checked.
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
     * Atualiza uma lista de registros.
     * @param transferObjectList Lista de TO
     * @throws Exception Erro
     */
    public void update(List transferObjectList) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Inicio");
        }

        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        String statement = "UPDATE " 
                           + "T_SEC_PERIODO_HORA periodoHora " 
                           + "SET " 
                           + "DTH_INICIO = ?, " 
                           + "DTH_FINAL = ? " 
                           + "WHERE " 
                           + "periodoHora.IDE_PERIODO_HORA = ? " 
                           + "AND periodoHora.IDE_PERFIL = ?";

        try {

            if (_logger.isDebugEnabled()) {
                _logger.debug("update statement = " + statement);
            }

            // One prepared statement serves the whole list, and elements are executed one at a
            // time in iteration order.
            stmt = conn.prepareStatement(statement);
            Iterator transferObjectIterator = transferObjectList.iterator();

            while (transferObjectIterator.hasNext()) {
                TOProfileTime transferObject = (TOProfileTime) transferObjectIterator.next();
                // Positions restart at 1 per element, and all four must be rebound each pass
                // because a prepared statement keeps earlier values until they are replaced.
                int idx = 1;

                if (!transferObject.isStartTimeNull()) {
                    stmt.setTimestamp(idx, new java.sql.Timestamp(transferObject.getStartTime().getTime()));
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro " + idx + " = '" + transferObject.getStartTime() + "'");
                    }
                } else {
                    stmt.setNull(idx, java.sql.Types.TIMESTAMP);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro " + idx + " = 'NULL'");
                    }
                }
                idx++;
                if (!transferObject.isEndTimeNull()) {
                    stmt.setTimestamp(idx, new java.sql.Timestamp(transferObject.getEndTime().getTime()));
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro " + idx + " = '" + transferObject.getEndTime() + "'");
                    }
                } else {
                    stmt.setNull(idx, java.sql.Types.TIMESTAMP);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro " + idx + " = 'NULL'");
                    }
                }
                idx++;
                if (!transferObject.isIdNull()) {
                    stmt.setInt(idx, transferObject.getId().intValue());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro " + idx + " = '" + transferObject.getId().intValue() + "'");
                    }
                } else {
                    stmt.setNull(idx, java.sql.Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro " + idx + " = 'NULL'");
                    }
                }
                idx++;
                if (!transferObject.isIdProfileNull()) {
                    stmt.setInt(idx, transferObject.getIdProfile().intValue());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro " + idx + " = '" + transferObject.getIdProfile().intValue() + "'");
                    }
                } else {
                    stmt.setNull(idx, java.sql.Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro " + idx + " = 'NULL'");
                    }
                }
                idx++;

                long initTime = System.currentTimeMillis();
                // A failure on one element ends the loop with the earlier elements already sent;
                // later elements are never executed.
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
                }
            }

            // Reports the list size, not the number of rows the database actually changed.
            if (_logger.isDebugEnabled()) {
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
     * Cria um registro.
     * @param transferObject TO do objeto
     * @throws Exception Erro
     */
    public void create(TOProfileTime transferObject) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Inicio");
        }

        PreparedStatement stmt = null;

        // When the object has no id, one is drawn from sequence SQ_PERIODO_HORA and written back
        // into the transfer object, so the caller can read the new id after create returns; an id
        // already set is inserted as given.
        if (transferObject.isIdNull()) {
            transferObject.setId(generateKey("SQ_PERIODO_HORA"));
        }

        // generateKey has already released its own connection by this point, so this method holds
        // only one pooled connection at a time.
        Connection conn = this.getConnectionPool().getConnection();
        try {

            // Column order here is id, profile, start time, end time, and the four bindings below
            // follow that order exactly.
            String statement = "INSERT INTO " 
                               + "T_SEC_PERIODO_HORA" 
                               + "(IDE_PERIODO_HORA, IDE_PERFIL, DTH_INICIO, DTH_FINAL) VALUES (?, ?, ?, ? )";

            if (_logger.isDebugEnabled()) {
                _logger.debug("statement = " + statement);
            }

            stmt = conn.prepareStatement(statement);
            int idx = 1;

            // After the key step above, this branch binds either the supplied id or the one just
            // generated.
            if (!transferObject.isIdNull()) {
                stmt.setInt(idx, transferObject.getId().intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + idx + " = '" + transferObject.getId().intValue() + "'");
                }
            } else {
                stmt.setNull(idx, java.sql.Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + idx + " = 'NULL'");
                }
            }
            idx++;

            if (!transferObject.isIdProfileNull()) {
                stmt.setInt(idx, transferObject.getIdProfile().intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + idx + " = '" + transferObject.getIdProfile().intValue() + "'");
                }
            } else {
                stmt.setNull(idx, java.sql.Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + idx + " = 'NULL'");
                }
            }
            idx++;

            if (!transferObject.isStartTimeNull()) {
                // Converted to java.sql.Timestamp through its millisecond value, the same way as
                // in update.
                stmt.setTimestamp(idx, new java.sql.Timestamp(transferObject.getStartTime().getTime()));
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + idx + " = '" + transferObject.getStartTime() + "'");
                }
            } else {
                stmt.setNull(idx, java.sql.Types.TIMESTAMP);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + idx + " = 'NULL'");
                }
            }
            idx++;
            if (!transferObject.isEndTimeNull()) {
                stmt.setTimestamp(idx, new java.sql.Timestamp(transferObject.getEndTime().getTime()));
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + idx + " = '" + transferObject.getEndTime() + "'");
                }
            } else {
                stmt.setNull(idx, java.sql.Types.TIMESTAMP);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + idx + " = 'NULL'");
                }
            }
            idx++;

            long initTime = System.currentTimeMillis();
            // The row count from executeUpdate is not read; success is signalled only by the
            // absence of an exception.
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
     * Cria uma lista de registros.
     * @param transferObjectList Lista de TO
     * @throws Exception Erro
     */
    public void create(List transferObjectList) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Inicio");
        }

        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        // The insert text is shared by every element, and the statement is prepared once before
        // the loop.
        String statement = "INSERT INTO " 
                           + "T_SEC_PERIODO_HORA" 
                           + "(IDE_PERIODO_HORA, IDE_PERFIL, DTH_INICIO, DTH_FINAL) VALUES (?, ?, ?, ? )";

        try {

            if (_logger.isDebugEnabled()) {
                _logger.debug("statement = " + statement);
            }

            stmt = conn.prepareStatement(statement);

            Iterator transferObjectIterator = transferObjectList.iterator();

            while (transferObjectIterator.hasNext()) {
                TOProfileTime transferObject = (TOProfileTime) transferObjectIterator.next();
                // Keys are generated per element inside the loop, and each generateKey call
                // borrows a second pooled connection while conn is still held, so this loop needs
                // two connections from the pool at once.
                if (transferObject.isIdNull()) {
                    transferObject.setId(generateKey("SQ_PERIODO_HORA"));
                }

                // Positions restart at 1, and all four values are rebound for each element so no
                // value carries over from the previous insert.
                int idx = 1;
                if (!transferObject.isIdNull()) {
                    stmt.setInt(idx, transferObject.getId().intValue());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro " + idx + " = '" + transferObject.getId().intValue() + "'");
                    }
                } else {
                    stmt.setNull(idx, java.sql.Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro " + idx + " = 'NULL'");
                    }
                }
                idx++;
                if (!transferObject.isIdProfileNull()) {
                    stmt.setInt(idx, transferObject.getIdProfile().intValue());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro " + idx + " = '" + transferObject.getIdProfile().intValue() + "'");
                    }
                } else {
                    stmt.setNull(idx, java.sql.Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro " + idx + " = 'NULL'");
                    }
                }
                idx++;
                if (!transferObject.isStartTimeNull()) {
                    stmt.setTimestamp(idx, new java.sql.Timestamp(transferObject.getStartTime().getTime()));
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro " + idx + " = '" + transferObject.getStartTime() + "'");
                    }
                } else {
                    stmt.setNull(idx, java.sql.Types.TIMESTAMP);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro " + idx + " = 'NULL'");
                    }
                }
                idx++;
                if (!transferObject.isEndTimeNull()) {
                    stmt.setTimestamp(idx, new java.sql.Timestamp(transferObject.getEndTime().getTime()));
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro " + idx + " = '" + transferObject.getEndTime() + "'");
                    }
                } else {
                    stmt.setNull(idx, java.sql.Types.TIMESTAMP);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro " + idx + " = 'NULL'");
                    }
                }
                idx++;

                long initTime = System.currentTimeMillis();
                // Each element is inserted by its own executeUpdate; when one fails, elements
                // already inserted stay sent and their ids remain set on the transfer objects.
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
                }
            }

            // Counts the objects iterated, which equals the rows inserted only when no
            // executeUpdate threw.
            if (_logger.isDebugEnabled()) {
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
     * Obtem o ConnectionPool utilizado atualmente.
     * @return ConnectionPool
     */
    protected ConnectionPool getConnectionPool() {
        // The pool is looked up on every call rather than cached; with a data source id the pool
        // registered under that id is used, otherwise the default one from
        // ConnectionPool.getInstance().
        ConnectionPool pool = null;
        if (this.getDataSourceId() != null) {
            pool = ConnectionPool.getInstance(this.getDataSourceId());
        } else {
            pool = ConnectionPool.getInstance();
        }
        return pool;
    }

    /**
     * Gera um Id unico para ser utilizado na tabela.
     * @param sequenceName Nome da sequence
     * @return Novo id
     * @throws SQLException Erro
     */
    protected int generateKey(String sequenceName) throws SQLException {
        // The sequence value is fetched on a connection of its own, which the finally block
        // returns to the pool before the id is handed back.
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ResultSet rset = null;
        // Stays -1 when the query returns no row, and that -1 is then returned as the new id.
        int result = -1;

        try {

            // In DB2, NEXTVAL FOR takes the next value of a sequence and SYSIBM.SYSDUMMY1 is a
            // one-row catalog table, so the query yields exactly one value. The sequence name is
            // concatenated into the SQL text because an identifier cannot be a bind parameter; the
            // callers in this class pass only the literal SQ_PERIODO_HORA.
            stmt = conn.prepareStatement("SELECT nextval FOR " + sequenceName + " FROM SYSIBM.SYSDUMMY1");

            rset = stmt.executeQuery();

            // Only the first column of the single row is read, as an int.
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

            this.getConnectionPool().freeConnection(conn);
        }

        return result;
    }
}
