/*
 * Reads and writes rows of the T_SEC_PERIODO_HORA table and maps them to and from TOProfileTime
 * objects, which hold an id, a profile id, a start time and an end time. Each public method takes
 * a pooled connection from getConnectionPool, prepares one SQL statement, binds parameters by
 * position, runs it, and releases the statement and connection in a finally block. Null-valued
 * fields are sent with setNull, and SQL NULL ids are left unset when read. The create methods fill
 * a missing id through generateKey, which reads a sequence-derived number over its own pooled
 * connection.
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
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Data Access Object para a classe TOProfileTime.
 */
public class TOProfileTimeDAOCacheImpl
    extends TOProfileTimeDAO {

    private static final String CLASS_NAME = "TOProfileTimeDAOCacheImpl";
    /**
     * Shared by all instances; every debug call below is guarded by isDebugEnabled, so the message
     * strings are only built when debug logging is on.
     */
    private static Logger _logger = Logger.getLogger(TOProfileTimeDAOCacheImpl.class.getName());


    /**
     * @see br.com.torririo.caf.security.impl.dao.TOProfileTimeDAO#findAll()
     */
    public List findAll() throws Exception {
        if (_logger.isDebugEnabled()) { _logger.debug("findAll() - Inicio"); }

        // The connection is taken before the try block, so a failure in getConnection leaves
        // nothing to release, while any failure after this point still reaches the finally block
        // that returns it to the pool.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        List resultList = new ArrayList();
        ResultSet rset = null;
        try {
            // No WHERE clause, so every row of the table is read; the column order here fixes the
            // indexes 1 to 4 used by the reads below.
            String query =
                "SELECT periodoHora.IDE_PERIODO_HORA, periodoHora.IDE_PERFIL, periodoHora.DTH_INICIO, periodoHora.DTH_FINAL "+
                "FROM T_SEC_PERIODO_HORA periodoHora";
            if (_logger.isDebugEnabled()) { _logger.debug("query = " + query); }

            stmt = conn.prepareStatement( query );
            // The elapsed time covers only executeQuery, not the row reading in the loop that
            // follows.
            long startTime = System.currentTimeMillis();
            rset = stmt.executeQuery( );
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) { _logger.debug("Operacao executada em " + (endTime-startTime) + " ms");  }
            TOProfileTime transferObject = null;

            // One new TOProfileTime is appended per row, in the order the database returns them;
            // an empty table gives an empty list, never null.
            while ( rset.next() ) {
                transferObject = new TOProfileTime(); //recupera os dados do rset e coloca no objeto
                String value = null;

                // getInt returns 0 for SQL NULL, so the column is first checked with getObject and
                // the id is left unset instead of being set to 0.
                if (null != rset.getObject(1)) {
                    transferObject.setId(rset.getInt(1));
                }
                if (null != rset.getObject(2)) {
                    transferObject.setIdProfile(rset.getInt(2));
                }
                // getTimestamp already yields null for SQL NULL, so the times need no check and a
                // missing time stays null on the object.
                transferObject.setStartTime(rset.getTimestamp(3));
                transferObject.setEndTime(rset.getTimestamp(4));

                resultList.add(transferObject);
            }
        } finally {
            // Closed in the reverse order of creation (result set, statement, then connection),
            // and the null checks cover a failure before each was created.
            if ( rset != null) { rset.close(); }
            if ( stmt != null) { stmt.close(); }
            getConnectionPool().freeConnection( conn );
        }
        // Logged after the finally block, so it only runs when the query and mapping succeeded.
        if (_logger.isDebugEnabled()) { _logger.debug(resultList.size() + " registros retornados."); }
        if (_logger.isDebugEnabled()) { _logger.debug("findAll() - Fim"); }

        return resultList;
    }

    /**
     * @see br.com.torririo.caf.security.impl.dao.TOProfileTimeDAO#findByKey(int, int)
     */
    public TOProfileTime findByKey(int id, int idProfile) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("findByKey() - In?cio");
        }

        // Same acquire, query and release pattern as findAll, but filtered by the composite key.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        TOProfileTime transferObject = null;
        ResultSet rset = null;
        try {
            // Both the period id and the profile id must match; a row with the right id but
            // another profile is not found.
            String query =
                "SELECT periodoHora.IDE_PERIODO_HORA, periodoHora.IDE_PERFIL, periodoHora.DTH_INICIO, periodoHora.DTH_FINAL "+
                "FROM T_SEC_PERIODO_HORA periodoHora "+
                "WHERE periodoHora.IDE_PERIODO_HORA = ? AND periodoHora.IDE_PERFIL = ?";
            if (_logger.isDebugEnabled()) { _logger.debug("query = " + query); }

            stmt = conn.prepareStatement( query );
            // Bound in the same order as the placeholders: index 1 is the period id, index 2 the
            // profile id.
            stmt.setInt(1, id);
            if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = '" + id + "'"); }
            stmt.setInt(2, idProfile);
            if (_logger.isDebugEnabled()) { _logger.debug("Parametro 2 = '" + idProfile + "'"); }
            long startTime = System.currentTimeMillis();
            rset = stmt.executeQuery( );
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) { _logger.debug("Operacao executada em " + (endTime-startTime) + " ms"); }

            // Only the first row is read; any further rows are ignored, and when nothing matches
            // the object stays null.
            if ( rset.next() ) {
                transferObject = new TOProfileTime(); //recupera os dados do rset e coloca no objeto
                String value = null;

                // Same null-aware mapping as findAll, so a SQL NULL id is not turned into 0.
                if (null != rset.getObject(1)) {
                    transferObject.setId(rset.getInt(1));
                }
                if (null != rset.getObject(2)) {
                    transferObject.setIdProfile(rset.getInt(2));
                }
                transferObject.setStartTime(rset.getTimestamp(3));
                transferObject.setEndTime(rset.getTimestamp(4));
            }
        } finally {
            if ( rset != null) { rset.close(); }
            if ( stmt != null) { stmt.close(); }
            getConnectionPool().freeConnection( conn );
        }
        if (_logger.isDebugEnabled()) { _logger.debug("findByKey() - Fim"); }

        // Null here means no row matched the pair of keys.
        return transferObject;
    }

    /**
     * @see br.com.torririo.caf.security.impl.dao.TOProfileTimeDAO#findByProfile(Integer)
     */
    public TOProfileTime findByProfile(Integer profile) throws Exception {
        if (_logger.isDebugEnabled()) { _logger.debug("findByProfile() - Inicio"); }
        // Unlike findByKey, the profile is a nullable Integer, so the parameter may be bound as
        // SQL NULL.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        TOProfileTime transferObject = null;
        ResultSet rset = null;
        try {
            // Filters on the profile id alone, which can match several rows, of which only one is
            // returned below.
            String query =
                "SELECT periodoHora.IDE_PERIODO_HORA, periodoHora.IDE_PERFIL, periodoHora.DTH_INICIO, periodoHora.DTH_FINAL "+
                "FROM T_SEC_PERIODO_HORA periodoHora "+
                "WHERE IDE_PERFIL= ?";
            if (_logger.isDebugEnabled()) { _logger.debug("query = " + query); }

            stmt = conn.prepareStatement( query );
            // A null profile is bound with setNull; under standard SQL comparison IDE_PERFIL =
            // NULL is never true, so that call finds no row and returns null.
            if (profile!=null) {
                stmt.setInt(1, profile.intValue());
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = '" + profile + "'"); }
            }
            else {
                stmt.setNull(1,Types.INTEGER);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = 'NULL'"); }
            }
            long startTime = System.currentTimeMillis();
            rset = stmt.executeQuery( );
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) { _logger.debug("Operacao executada em " + (endTime-startTime) + " ms"); }

            // Only the first matching row is mapped, so when a profile has several periods the one
            // returned depends on the order the database gives.
            if ( rset.next() ) {
                transferObject = new TOProfileTime(); //recupera os dados do rset e coloca no objeto
                String value = null;

                if (null != rset.getObject(1)) {
                    transferObject.setId(rset.getInt(1));
                }
                if (null != rset.getObject(2)) {
                    transferObject.setIdProfile(rset.getInt(2));
                }
                transferObject.setStartTime(rset.getTimestamp(3));
                transferObject.setEndTime(rset.getTimestamp(4));
            }
        } finally {
            if ( rset != null) { rset.close(); }
            if ( stmt != null) { stmt.close(); }
            getConnectionPool().freeConnection( conn );
        }
        if (_logger.isDebugEnabled()) { _logger.debug("findByProfile() - Fim"); }

        return transferObject;
    }

    /**
     * @see br.com.torririo.caf.security.impl.dao.TOProfileTimeDAO#delete(TOProfileTime)
     */
    public void delete(TOProfileTime transferObject) throws Exception {
        if (_logger.isDebugEnabled()) { _logger.debug("delete() - Inicio"); }
        // The connection is held only for this single DELETE and returned in the finally block.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {
            // Rows are matched on both keys, so only the period of that profile is removed.
            String statement =
                "DELETE FROM T_SEC_PERIODO_HORA periodoHora "+
                "WHERE periodoHora.IDE_PERIODO_HORA = ? AND periodoHora.IDE_PERFIL = ?" ;
            if (_logger.isDebugEnabled()) { _logger.debug("delete statement = " + statement); }
            stmt = conn.prepareStatement( statement );

            // A null id is bound as SQL NULL, which matches no row, so the call then deletes
            // nothing instead of failing.
            if (!transferObject.isIdNull()) {
                stmt.setInt(1, transferObject.getId().intValue());
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = '" + transferObject.getId() + "'"); }
            }
            else {
                stmt.setNull(1,Types.INTEGER);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = 'NULL'"); }
            }
            // The profile id follows the same rule, bound to placeholder 2.
            if (!transferObject.isIdProfileNull()) {
                stmt.setInt(2, transferObject.getIdProfile().intValue());
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 2 = '" + transferObject.getIdProfile() + "'"); }
            }
            else {
                stmt.setNull(2,Types.INTEGER);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 2 = 'NULL'"); }
            }
            long startTime = System.currentTimeMillis();
            // The affected row count is not read, so deleting a row that does not exist raises no
            // error.
            stmt.executeUpdate( );
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) { _logger.debug("Operacao executada em " + (endTime-startTime) + " ms"); }
        } finally {
            if ( stmt != null) { stmt.close(); }
            getConnectionPool().freeConnection( conn );
        }
        if (_logger.isDebugEnabled()) { _logger.debug("delete() - Fim"); }
    }

    /**
     * @see br.com.torririo.caf.security.impl.dao.TOProfileTimeDAO#deleteByProfile(Integer)
     */
    public void deleteByProfile(Integer profile) throws Exception {
        if (_logger.isDebugEnabled()) { _logger.debug("deleteByProfile() - Inicio"); }
        // Removes every period of the profile, whereas findByProfile returns just one of them.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {
            // The WHERE clause uses only the profile id, so all matching rows go in one statement.
            String statement =
                "DELETE FROM T_SEC_PERIODO_HORA periodoHora "+
                "WHERE IDE_PERFIL= ?" ;
            if (_logger.isDebugEnabled()) { _logger.debug("delete statement = " + statement); }
            stmt = conn.prepareStatement( statement );

            // A null profile becomes SQL NULL, which matches no row, so nothing is deleted in that
            // case.
            if (profile!=null) {
                stmt.setInt(1, profile.intValue());
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = '" + profile + "'"); }
            }
            else {
                stmt.setNull(1, Types.INTEGER);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = 'NULL'"); }
            }
            long startTime = System.currentTimeMillis();
            // Runs once; how many rows were removed is not checked or logged.
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) { _logger.debug("Operacao executada em " + (endTime-startTime) + " ms"); }
        } finally {
            if ( stmt != null) { stmt.close(); }
            getConnectionPool().freeConnection( conn );
        }
        if (_logger.isDebugEnabled()) { _logger.debug("deleteByProfile() - Fim"); }
    }

    /**
     * @see br.com.torririo.caf.security.impl.dao.TOProfileTimeDAO#delete(List)
     */
    public void delete(List transferObjectList) throws Exception {
        if (_logger.isDebugEnabled()) { _logger.debug("delete() - Inicio"); }
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        // Built and prepared once before the loop, so every element reuses the same statement with
        // new parameter values.
        String statement =
            "DELETE FROM T_SEC_PERIODO_HORA periodoHora "+
            "WHERE periodoHora.IDE_PERIODO_HORA = ? AND periodoHora.IDE_PERFIL = ?" ;
        if (_logger.isDebugEnabled()) { _logger.debug("delete statement = " + statement); }

        TOProfileTime transferObject = null;
        try {
            // An empty list still prepares the statement but executes nothing.
            stmt = conn.prepareStatement( statement );
            Iterator transferObjectIterator = transferObjectList.iterator();
            // Each element is bound and executed on its own; no commit or rollback is issued here,
            // so whether rows deleted before a later failure stay deleted depends on the
            // connection's commit mode.
            while(transferObjectIterator.hasNext()) {
                // Each element must be a TOProfileTime; any other type throws ClassCastException,
                // and the finally block still closes the statement and frees the connection.
                transferObject = (TOProfileTime) transferObjectIterator.next();

                // Both placeholders are set on every pass, so no value from the previous element
                // carries over.
                if (!transferObject.isIdNull()) {
                    stmt.setInt(1, transferObject.getId().intValue());
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = '" + transferObject.getId() + "'"); }
                }
                else {
                    stmt.setNull(1,Types.INTEGER);
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = 'NULL'"); }
                }
                if (!transferObject.isIdProfileNull()) {
                    stmt.setInt(2, transferObject.getIdProfile().intValue());
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 2 = '" + transferObject.getIdProfile() + "'"); }
                }
                else {
                    stmt.setNull(2,Types.INTEGER);
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 2 = 'NULL'"); }
                }
                long startTime = System.currentTimeMillis();
                // Each delete is a separate round trip; the timing logged is per element.
                stmt.executeUpdate( );
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled()) { _logger.debug("Operacao executada em " + (endTime-startTime) + " ms"); }
            }
            // Reports the list size, not the number of rows actually deleted.
            if (_logger.isDebugEnabled()) { _logger.debug(transferObjectList.size() + " registros apagados."); }
        } finally {
            if ( stmt != null) { stmt.close(); }
            // The connection is freed once, after all elements, as it was shared by the whole
            // loop.
            getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled()) { _logger.debug("delete() - Fim"); }
    }

    /**
     * @see br.com.torririo.caf.security.impl.dao.TOProfileTimeDAO#update(TOProfileTime)
     */
    public void update(TOProfileTime transferObject) throws Exception {
        if (_logger.isDebugEnabled()) { _logger.debug("update() - Inicio"); }

        // One connection per call, returned in the finally block.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        try {
            // Only the two times are changed; the period id and profile id serve as the key in the
            // WHERE clause, so an update cannot move a period to another profile.
            String statement =
                "UPDATE T_SEC_PERIODO_HORA "+
                "SET DTH_INICIO = ?, DTH_FINAL = ? WHERE IDE_PERIODO_HORA = ? AND IDE_PERFIL = ?" ;
            if (_logger.isDebugEnabled()) { _logger.debug("update statement = " + statement); }

            stmt = conn.prepareStatement( statement );

            // The start time is converted through its millisecond value into a java.sql.Timestamp;
            // a null start time writes SQL NULL into DTH_INICIO.
            if (!transferObject.isStartTimeNull()) {
                stmt.setTimestamp(1, new Timestamp(transferObject.getStartTime().getTime()));
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = '" + transferObject.getStartTime() + "'"); }
            }
            else {
                stmt.setNull(1,Types.TIMESTAMP);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = 'NULL'"); }
            }
            // Same conversion for the end time, bound to placeholder 2.
            if (!transferObject.isEndTimeNull()) {
                stmt.setTimestamp(2, new Timestamp(transferObject.getEndTime().getTime()));
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 2 = '" + transferObject.getEndTime() + "'"); }
            }
            else {
                stmt.setNull(2,Types.TIMESTAMP);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 2 = 'NULL'"); }
            }

            // Placeholders 3 and 4 are the key and come after the two SET values, matching their
            // order in the statement text.
            if (!transferObject.isIdNull()) {
                stmt.setInt(3, transferObject.getId().intValue());
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 3 = '" + transferObject.getId() + "'"); }
            }
            else {
                stmt.setNull(3,Types.INTEGER);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 3 = 'NULL'"); }
            }
            // A null profile id binds SQL NULL, which matches no row, so the update changes
            // nothing.
            if (!transferObject.isIdProfileNull()) {
                stmt.setInt(4, transferObject.getIdProfile().intValue());
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 4 = '" + transferObject.getIdProfile() + "'"); }
            }
            else {
                stmt.setNull(4,Types.INTEGER);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 4 = 'NULL'"); }
            }
            long startTime = System.currentTimeMillis();
            // The count of updated rows is not checked, so updating a missing row raises no error.
            stmt.executeUpdate( );
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) { _logger.debug("Operacao executada em " + (endTime-startTime) + " ms"); }
        } finally {
            if ( stmt != null) { stmt.close(); }
            getConnectionPool().freeConnection( conn );
        }
        if (_logger.isDebugEnabled()) { _logger.debug("update() - Fim"); }
    }

    /**
     * @see br.com.torririo.caf.security.impl.dao.TOProfileTimeDAO#update(List)
     */
    public void update(List transferObjectList) throws Exception {
        if (_logger.isDebugEnabled()) { _logger.debug("update() - Inicio"); }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        // Same statement as the single update, prepared once and reused for every element of the
        // list.
        String statement =
            "UPDATE T_SEC_PERIODO_HORA periodoHora "+
            "SET DTH_INICIO = ?, DTH_FINAL = ? WHERE periodoHora.IDE_PERIODO_HORA = ? AND periodoHora.IDE_PERFIL = ?" ;
        TOProfileTime transferObject =  null;

        try {
            if (_logger.isDebugEnabled()) { _logger.debug("update statement = " + statement); }

            stmt = conn.prepareStatement( statement );
            // An empty list runs no update; each element is cast to TOProfileTime and a different
            // type throws ClassCastException.
            Iterator transferObjectIterator = transferObjectList.iterator();
            while(transferObjectIterator.hasNext()) {
                transferObject = (TOProfileTime) transferObjectIterator.next();
                // All four parameters are set on each pass, so values from the prior element are
                // always replaced.
                if (!transferObject.isStartTimeNull()) {
                    stmt.setTimestamp(1, new Timestamp(transferObject.getStartTime().getTime()));
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = '" + transferObject.getStartTime() + "'"); }
                }
                else {
                    stmt.setNull(1,Types.TIMESTAMP);
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = 'NULL'"); }
                }
                if (!transferObject.isEndTimeNull()) {
                    stmt.setTimestamp(2, new Timestamp(transferObject.getEndTime().getTime()));
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 2 = '" + transferObject.getEndTime() + "'"); }
                }
                else {
                    stmt.setNull(2,Types.TIMESTAMP);
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 2 = 'NULL'"); }
                }
                if (!transferObject.isIdNull()) {
                    stmt.setInt(3, transferObject.getId().intValue());
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 3 = '" + transferObject.getId() + "'"); }
                }
                else {
                    stmt.setNull(3,Types.INTEGER);
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 3 = 'NULL'"); }
                }
                if (!transferObject.isIdProfileNull()) {
                    stmt.setInt(4, transferObject.getIdProfile().intValue());
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 4 = '" + transferObject.getIdProfile() + "'"); }
                }
                else {
                    stmt.setNull(4,Types.INTEGER);
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 4 = 'NULL'"); }
                }
                long startTime = System.currentTimeMillis();
                // Each element is its own executeUpdate; no commit or rollback is issued in this
                // method.
                stmt.executeUpdate( );
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled()) { _logger.debug("Operacao executada em " + (endTime-startTime) + " ms"); }
            }
            // The logged count is the list size, not the number of rows changed.
            if (_logger.isDebugEnabled()) { _logger.debug(transferObjectList.size() + " registros atualizados."); }
        } finally {
            if ( stmt != null) { stmt.close(); }
            getConnectionPool().freeConnection( conn );
        }
        if (_logger.isDebugEnabled()) { _logger.debug("update() - Fim"); }
    }

    /**
     * @see br.com.torririo.caf.security.impl.dao.TOProfileTimeDAO#create(TOProfileTime)
     */
    public void create(TOProfileTime transferObject) throws Exception
    {
        if (_logger.isDebugEnabled()) { _logger.debug("create() - Inicio");  }

        // Only the statement is declared here because the key is generated before the connection
        // is taken.
        PreparedStatement stmt = null;
        //Gera a chave a partir da sequencia quando nao informada
        if (transferObject.isIdNull()) {
            // generateKey takes and frees its own pooled connection, so calling it first avoids
            // holding two connections at once; the caller's object is changed and keeps the
            // generated id after create returns.
            transferObject.setId(generateKey("SQ_PERIODO_HORA"));
        }
        Connection conn = getConnectionPool().getConnection();
        try {
            // The column list fixes placeholder order: id, profile, start time, end time.
            String statement =
                "INSERT INTO T_SEC_PERIODO_HORA"+
                "(IDE_PERIODO_HORA, IDE_PERFIL, DTH_INICIO, DTH_FINAL) "+
                "VALUES (?, ?, ?, ? )" ;

            if (_logger.isDebugEnabled()) { _logger.debug("statement = " + statement); }

            stmt = conn.prepareStatement( statement );

            // After the step above, the id is normally set, so placeholder 1 carries the given or
            // generated key.
            if (!transferObject.isIdNull()) {
                stmt.setInt(1,transferObject.getId().intValue());
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = '" + transferObject.getId() + "'"); }
            }
            else {
                stmt.setNull(1,Types.INTEGER);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = 'NULL'");}
            }
            // A null profile id is inserted as SQL NULL; whether the table accepts that is up to
            // its schema.
            if (!transferObject.isIdProfileNull()) {
                stmt.setInt(2,transferObject.getIdProfile().intValue());
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 2 = '" + transferObject.getIdProfile() + "'"); }
            }
            else {
                stmt.setNull(2,Types.INTEGER);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 2 = 'NULL'"); }
            }
            // Times go through their millisecond value into Timestamp, and null times are inserted
            // as SQL NULL.
            if (!transferObject.isStartTimeNull()) {
                stmt.setTimestamp(3, new Timestamp(transferObject.getStartTime().getTime()));
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 3 = '" + transferObject.getStartTime() + "'"); }
            }
            else {
                stmt.setNull(3,Types.TIMESTAMP);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 3 = 'NULL'"); }
            }
            if (!transferObject.isEndTimeNull()) {
                stmt.setTimestamp(4, new Timestamp(transferObject.getEndTime().getTime()));
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 4 = '" + transferObject.getEndTime() + "'"); }
            }
            else {
                stmt.setNull(4,Types.TIMESTAMP);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 4 = 'NULL'"); }
            }
            long startTime = System.currentTimeMillis();
            // A database error here, such as a duplicate key, propagates as an exception after the
            // finally block has closed the statement and freed the connection.
            stmt.executeUpdate( );
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) { _logger.debug("Operacao executada em " + (endTime-startTime) + " ms"); }
        } finally {
            if ( stmt != null) { stmt.close(); }
            getConnectionPool().freeConnection(conn);
        }
        // Reached only when the insert succeeded.
        if (_logger.isDebugEnabled()) { _logger.debug("create() - Final"); }
    }

    /**
     * @see br.com.torririo.caf.security.impl.dao.TOProfileTimeDAO#create(List)
     */
    public void create(List transferObjectList) throws Exception {
        if (_logger.isDebugEnabled()) { _logger.debug("create() - Inicio"); }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        // Same insert as the single create, prepared once for the whole list.
        String statement =
            "INSERT INTO T_SEC_PERIODO_HORA"+
            "(IDE_PERIODO_HORA, IDE_PERFIL, DTH_INICIO, DTH_FINAL) "+
            "VALUES (?, ?, ?, ? )" ;
        TOProfileTime transferObject = null;
        try {
            if (_logger.isDebugEnabled()) { _logger.debug("statement = " + statement);  }
            stmt = conn.prepareStatement( statement );
            // Each element is cast, given a key if it has none, bound and inserted on its own; an
            // empty list inserts nothing.
            Iterator transferObjectIterator = transferObjectList.iterator();
            while(transferObjectIterator.hasNext()) {
                transferObject = (TOProfileTime) transferObjectIterator.next();
		        // Unlike the single create, the key is generated inside the loop while conn is
		        // held, so each generateKey call takes a second pooled connection for its
		        // duration; the element in the caller's list is updated with the new id.
		        if (transferObject.isIdNull()) { transferObject.setId(generateKey("SQ_PERIODO_HORA")); }

                // Placeholder 1 takes the given or generated id, as in the single create.
                if (!transferObject.isIdNull()) {
                    stmt.setInt(1,transferObject.getId().intValue());
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = '" + transferObject.getId() + "'"); }
                }
                else {
                    stmt.setNull(1,Types.INTEGER);
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = 'NULL'"); }
                }
                // Profile id, start time and end time follow with the same null rules as the
                // single create.
                if (!transferObject.isIdProfileNull()) {
                    stmt.setInt(2,transferObject.getIdProfile().intValue());
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 2 = '" + transferObject.getIdProfile() + "'"); }
                }
                else {
                    stmt.setNull(2,Types.INTEGER);
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 2 = 'NULL'");}
                }
                if (!transferObject.isStartTimeNull()) {
                    stmt.setTimestamp(3,new Timestamp(transferObject.getStartTime().getTime()));
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 3 = '" + transferObject.getStartTime() + "'"); }
                }
                else {
                    stmt.setNull(3,Types.TIMESTAMP);
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 3 = 'NULL'"); }
                }
                if (!transferObject.isEndTimeNull()) {
                    stmt.setTimestamp(4, new Timestamp(transferObject.getEndTime().getTime()));
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 4 = '" + transferObject.getEndTime() + "'"); }
                }
                else {
                    stmt.setNull(4,Types.TIMESTAMP);
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 4 = 'NULL'"); }
                }
                long startTime = System.currentTimeMillis();
                // Each insert is a separate executeUpdate; no commit or rollback is issued here,
                // so earlier inserts are not undone by this method when a later one fails.
                stmt.executeUpdate( );
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled()) { _logger.debug("Operacao executada em " + (endTime-startTime) + " ms"); }
            }
            // Logs the list size, which equals the inserts run only when no element failed.
            if (_logger.isDebugEnabled()) { _logger.debug(transferObjectList.size() + " registros criados."); }
        } finally {
            if ( stmt != null) { stmt.close(); }
            getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled()) { _logger.debug("create() - Final"); }
    }

    /**
     * Permite se apropriar do {@link ConnectionPool} de modo a ser possivel utilizar uma conexao.
     */
    protected ConnectionPool getConnectionPool() {
        // Resolved anew on every call, so getDataSourceId must not change between taking a
        // connection and freeing it, or the connection would be handed back to a different pool.
        ConnectionPool dbp = null;
        // A non-null data source id selects its named pool; otherwise the default pool from
        // getInstance() is used.
        if (getDataSourceId() != null) {
            dbp = ConnectionPool.getInstance(getDataSourceId());
        } else {
            dbp = ConnectionPool.getInstance();
        }
        return dbp;
    }

    /**
     * Gera uma Chave unica quanto a sequencia de valores.
     */
    protected int generateKey(String sequence) throws SQLException {
		// Takes its own connection, so it can run before or alongside another connection held by
		// the caller, as the two create methods do.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		PreparedStatement updStmt = null;
		ResultSet rset = null;

        // Stays -1 when the query returns no row, and that value is then returned as the key.
        int result = -1;

		try {
            // The sequence name is written into the SQL text, not bound as a parameter, so callers
            // pass a fixed literal such as SQ_PERIODO_HORA; Dual supplies a single row, and the
            // value read is the SeqID result plus 10, so a result of 5 gives a key of 15.
            stmt = conn.prepareStatement("SELECT SeqID('" + sequence + "')+10 FROM Dual");
			rset = stmt.executeQuery();
			// Only the first column of the first row is read.
			if (rset.next()) { result = rset.getInt(1); }
		} finally {
            if ( rset != null) { rset.close(); }
            if ( stmt != null) { stmt.close(); }
            if ( updStmt != null) { updStmt.close(); }
            // The connection is returned to the pool even if the query fails, and the SQLException
            // then reaches the caller.
            getConnectionPool().freeConnection( conn );
		}
		 return result;
	}

}
