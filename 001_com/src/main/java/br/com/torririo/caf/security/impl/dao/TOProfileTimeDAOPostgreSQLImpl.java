/*
 * Reads and writes rows of the T_SEC_PERIODO_HORA table, which pair a period key and a profile key
 * with a start and an end timestamp, and maps them to and from TOProfileTime objects. Every public
 * method follows the same path: it borrows a connection from the pool chosen by getConnectionPool,
 * prepares one statement, binds each parameter (as SQL NULL when the object reports that field
 * null), executes, and in a finally block closes the result set and statement and hands the
 * connection back. The create methods fill a missing period key from a database sequence through
 * generateKey, which borrows a separate connection of its own. The shown code issues no commit or
 * rollback, so whether a list operation lands as a whole depends on how the pooled connections are
 * configured.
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
 * PostgreSQL flavour of TOProfileTimeDAO; the only database-specific piece is the nextval call in
 * generateKey, and the pool is chosen from the inherited getDataSourceId.
 */
public class TOProfileTimeDAOPostgreSQLImpl extends TOProfileTimeDAO {

    private static final String CLASS_NAME =
    "TOProfileTimeDAOPostgreSQLImpl";
    
    /**
     * Shared by all instances; every debug call is wrapped in isDebugEnabled, so the query text,
     * parameter strings and timings are built only when debug output is on.
     */
    private static Logger _logger = Logger.getLogger(TOProfileTimeDAOPostgreSQLImpl.class.getName());
    
      
    /**
     * Returns every row of the table as TOProfileTime objects. The query has no ORDER BY, so the
     * list order is whatever the database returns. An empty table gives an empty list, never null.
     */
    public List findAll() throws Exception {
        if (_logger.isDebugEnabled()) _logger.debug("findAll() - Inicio");

        // The connection is taken before the try block, so if getConnection throws there is
        // nothing to release and the finally block is never reached.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        // Created before the query runs so the method returns a list even when no row comes back.
        List result = new ArrayList();
        ResultSet rset = null;

        try {
            String query =
                    "SELECT periodoHora.IDE_PERIODO_HORA, "
                    + "periodoHora.IDE_PERFIL, "
                    + "periodoHora.DTH_INICIO, "
                    + "periodoHora.DTH_FINAL "
                    + "FROM T_SEC_PERIODO_HORA periodoHora";

            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query);
            }

            stmt = conn.prepareStatement(query);
            
            // Only the executeQuery call is timed; fetching and mapping the rows below is not part
            // of the logged milliseconds.
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime)
                        + " ms");
            }

            TOProfileTime tOProfileTime = null;

            while (rset.next()) {
                tOProfileTime = new TOProfileTime();
                
                String str = null;
                
                // getInt returns 0 for an SQL NULL, so the column is first checked with getObject;
                // a NULL key leaves the id unset on the object instead of becoming 0.
                if (null != rset.getObject(1))
                    tOProfileTime.setId(rset.getInt(1));
            
                if (null != rset.getObject(2))
                    tOProfileTime.setIdProfile(rset.getInt(2));

                // getTimestamp already returns null for an SQL NULL, so the timestamps need no
                // check and are stored as returned.
                tOProfileTime.setStartTime(rset.getTimestamp(3));
                tOProfileTime.setEndTime(rset.getTimestamp(4));
                result.add(tOProfileTime);
            }
        } finally {
            // Closes the result set, then the statement, and only then returns the connection to
            // the same pool it came from.
            if (rset != null) rset.close();
            if (stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        // The row count is logged after the connection has been handed back, from the list that is
        // already complete.
        if (_logger.isDebugEnabled()) _logger.debug(result.size()
                + " registros retornados.");

        if (_logger.isDebugEnabled()) _logger.debug("findAll() - Fim");

        return result;
    }

    
    /**
     * Looks up one period by its key pair; a row must match both the period id and the profile id.
     * Returns null when no row matches.
     */
    public TOProfileTime findByKey(int id, int idProfile)
            throws Exception {
        if (_logger.isDebugEnabled()) _logger.debug("findByKey() - In?cio");

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        TOProfileTime tOProfileTime = null;
        ResultSet rset = null;

        try {
            String query =
                    "SELECT periodoHora.IDE_PERIODO_HORA, "
                    + "periodoHora.IDE_PERFIL, "
                    + "periodoHora.DTH_INICIO, "
                    + "periodoHora.DTH_FINAL "
                    + "FROM T_SEC_PERIODO_HORA periodoHora "
                    + "WHERE periodoHora.IDE_PERIODO_HORA = ? "
                    + "AND periodoHora.IDE_PERFIL = ?";

            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query);
            }

            stmt = conn.prepareStatement(query);
            
            // Both parameters are primitive ints, so unlike the methods below there is no SQL NULL
            // branch here.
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
                _logger.debug("Operacao executada em " + (endTime - initTime)
                        + " ms");
            }

            // Only the first row is read; the key pair is expected to select at most one row, and
            // any further rows would be ignored.
            if (rset.next()) {
                tOProfileTime = new TOProfileTime();
                
                String str = null;
                
                if (null != rset.getObject(1))
                    tOProfileTime.setId(rset.getInt(1));
            
                if (null != rset.getObject(2))
                    tOProfileTime.setIdProfile(rset.getInt(2));
                tOProfileTime.setStartTime(rset.getTimestamp(3));
                tOProfileTime.setEndTime(rset.getTimestamp(4));
            }
        } finally {
            if (rset != null) rset.close();
            if (stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) _logger.debug("findByKey() - Fim");

        return tOProfileTime;
    }

    
    /**
     * Returns the period of a profile, or null when the profile has none. If several rows share
     * the profile, only the first is mapped, and with no ORDER BY which one comes first is not
     * fixed.
     */
    public TOProfileTime findByProfile(Integer profile)
            throws Exception {
        if (_logger.isDebugEnabled()) _logger.debug("findByProfile() - Inicio");

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        TOProfileTime tOProfileTime = null;
        ResultSet rset = null;

        try {
            String query =
                    "SELECT periodoHora.IDE_PERIODO_HORA, "
                    + "periodoHora.IDE_PERFIL, "
                    + "periodoHora.DTH_INICIO, "
                    + "periodoHora.DTH_FINAL "
                    + "FROM T_SEC_PERIODO_HORA periodoHora "
                    + "WHERE IDE_PERFIL= ?";

            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query);
            }

            stmt = conn.prepareStatement(query);
            
            // A null profile is bound as SQL NULL; since IDE_PERFIL = NULL is never true in SQL,
            // that case always ends with a null result rather than an error.
            if (profile != null){
	            stmt.setInt(1, profile.intValue());
	            if (_logger.isDebugEnabled())
	                _logger.debug("Parametro 1 = '" + profile.intValue() + "'");
            } else {
                stmt.setNull(1, Types.INTEGER);
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = 'NULL'");

            }
            
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime)
                        + " ms");
            }

            if (rset.next()) {
                tOProfileTime = new TOProfileTime();
                
                String str = null;
                
                if (null != rset.getObject(1))
                    tOProfileTime.setId(rset.getInt(1));
            
                if (null != rset.getObject(2))
                    tOProfileTime.setIdProfile(rset.getInt(2));
                tOProfileTime.setStartTime(rset.getTimestamp(3));
                tOProfileTime.setEndTime(rset.getTimestamp(4));
            }
        } finally {
            if (rset != null) rset.close();
            if (stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) _logger.debug("findByProfile() - Fim");

        return tOProfileTime;
    }

    
    /**
     * Deletes the single row identified by the object's period id and profile id. The update count
     * is not read, so deleting a row that does not exist is silent.
     */
    public void delete(TOProfileTime transferObject) throws Exception {
        if (_logger.isDebugEnabled()) _logger.debug("delete() - Inicio");

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        try {
            String statement =
                    "DELETE FROM T_SEC_PERIODO_HORA "
                    + "WHERE IDE_PERIODO_HORA = ? "
                    + "AND IDE_PERFIL = ?";

            if (_logger.isDebugEnabled()) {
                _logger.debug("delete statement = " + statement);
            }

            stmt = conn.prepareStatement(statement);
            
            // The null check guards the intValue unboxing below; a null id is bound as SQL NULL,
            // which matches no row, so nothing is deleted in that case.
            if (!transferObject.isIdNull()){
	            stmt.setInt(1, transferObject.getId().intValue());
	            if (_logger.isDebugEnabled())
	                _logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");
            } else {
                stmt.setNull(1, Types.INTEGER);
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = 'NULL'");

            }
            if (!transferObject.isIdProfileNull()){
	            stmt.setInt(2, transferObject.getIdProfile().intValue());
	            if (_logger.isDebugEnabled())
	                _logger.debug("Parametro 2 = '" + transferObject.getIdProfile().intValue() + "'");
            } else {
                stmt.setNull(2, Types.INTEGER);
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 2 = 'NULL'");

            }
            
            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime)
                        + " ms");
            }
        } finally {
            if (stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) _logger.debug("delete() - Fim");
    }

    /**
     * Removes every period row of the given profile at once, however many there are; a null
     * profile matches no row and removes nothing.
     */
    public void deleteByProfile(Integer profile) throws Exception {
        if (_logger.isDebugEnabled()) _logger.debug("deleteByProfile() - Inicio");

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        try {
            String statement = "DELETE  FROM T_SEC_PERIODO_HORA WHERE IDE_PERFIL= ?";

            if (_logger.isDebugEnabled()) {
                _logger.debug("delete statement = " + statement);
            }

            stmt = conn.prepareStatement(statement);
            
            if (profile != null){
	            stmt.setInt(1, profile.intValue());
	            if (_logger.isDebugEnabled())
	                _logger.debug("Parametro 1 = '" + profile.intValue() + "'");
            } else {
                stmt.setNull(1, Types.INTEGER);
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = 'NULL'");

            }
            
            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime)
                        + " ms");
            }
        } finally {
            if (stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }
        
        if (_logger.isDebugEnabled()) _logger.debug("deleteByProfile() - Fim");
    }    
    
    /**
     * Deletes each listed object by its key pair, running one DELETE per element over a single
     * prepared statement whose two parameters are overwritten on each pass. Every element must be
     * a TOProfileTime or the cast throws ClassCastException part way through the list.
     */
    public void delete(List transferObjectList) throws Exception {
        if (_logger.isDebugEnabled()) _logger.debug("delete() - Inicio");

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        // Built outside the try block because the SQL text is the same for every element and does
        // not need the connection.
        String statement =
                "DELETE "
                + "FROM T_SEC_PERIODO_HORA periodoHora "
                + "WHERE periodoHora.IDE_PERIODO_HORA = ? "
                + "AND periodoHora.IDE_PERFIL = ?";

        if (_logger.isDebugEnabled()) {
            _logger.debug("delete statement = " + statement);
        }

        try {
            stmt = conn.prepareStatement(statement);

            Iterator transferObjectIterator = transferObjectList.iterator();
            while (transferObjectIterator.hasNext()) {
                TOProfileTime transferObject = (TOProfileTime) transferObjectIterator
                        .next();

                // Both parameters are set again for every element before executing, so no value
                // from the previous element can carry over to the next.
                if (!transferObject.isIdNull()){
		            stmt.setInt(1, transferObject.getId().intValue());
		            if (_logger.isDebugEnabled())
		                _logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");
		            } else {
	                stmt.setNull(1, Types.INTEGER);
	                if (_logger.isDebugEnabled())
	                    _logger.debug("Parametro 1 = 'NULL'");
	
	            }
		        if (!transferObject.isIdProfileNull()){
			        stmt.setInt(2, transferObject.getIdProfile().intValue());
			        if (_logger.isDebugEnabled())
			            _logger.debug("Parametro 2 = '" + transferObject.getIdProfile().intValue() + "'");
			    } else {
			        stmt.setNull(2, Types.INTEGER);
			        if (_logger.isDebugEnabled())
			            _logger.debug("Parametro 2 = 'NULL'");
			
			          }			
		        
		        // Timing is logged per element, one line for each DELETE executed.
		        long initTime = System.currentTimeMillis();
		        stmt.executeUpdate();
		        long endTime = System.currentTimeMillis();
		
		        if (_logger.isDebugEnabled()) {
		            _logger.debug("Operacao executada em " + (endTime - initTime)
		                    + " ms");
		        }
            }

            // The logged count is the list size, not the rows really removed; a list of 3 objects
            // where only 1 row existed still logs 3.
            if (_logger.isDebugEnabled()) {
                _logger.debug(transferObjectList.size()
                        + " registros apagados.");
            }

        } finally {
            if (stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) _logger.debug("delete() - Fim");
    }

    
    /**
     * Writes the start and end timestamps of the row selected by the object's period id and
     * profile id; neither key column can be changed through this method. A null timestamp on the
     * object stores NULL in the column.
     */
    public void update(TOProfileTime transferObject) throws Exception {
        if (_logger.isDebugEnabled()) _logger.debug("update() - Inicio");

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        try {
            String statement =
                    "UPDATE T_SEC_PERIODO_HORA "
                    + "SET DTH_INICIO = ?, "
                    + "DTH_FINAL = ? "
                    + "WHERE IDE_PERIODO_HORA = ? "
                    + "AND IDE_PERFIL = ?";

            if (_logger.isDebugEnabled()) {
                _logger.debug("update statement = " + statement);
            }

            // Parameter order follows the SQL text: 1 and 2 are the new timestamps in the SET
            // clause, 3 and 4 are the key pair in the WHERE clause.
            stmt = conn.prepareStatement(statement);

            if (!transferObject.isStartTimeNull()){
	            // The Timestamp is built from the millisecond value returned by getTime, so the
	            // stored value has the same instant as the object's start time.
	            stmt.setTimestamp(1, new Timestamp(transferObject
	                                .getStartTime().getTime()));
	            if (_logger.isDebugEnabled())
	                _logger.debug("Parametro 1 = '" + transferObject.getStartTime() + "'");
            } else {
                stmt.setNull(1, Types.TIMESTAMP);
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = 'NULL'");

            }
            if (!transferObject.isEndTimeNull()){
	            stmt.setTimestamp(2, new Timestamp(transferObject
	                                .getEndTime().getTime()));
	            if (_logger.isDebugEnabled())
	                _logger.debug("Parametro 2 = '" + transferObject.getEndTime() + "'");
            } else {
                stmt.setNull(2, Types.TIMESTAMP);
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 2 = 'NULL'");

            }
            // A null id or profile binds SQL NULL in the WHERE clause, which matches nothing, so
            // the update changes no row without raising an error.
            if (!transferObject.isIdNull()){
	            stmt.setInt(3, transferObject.getId().intValue());
	            if (_logger.isDebugEnabled())
	                _logger.debug("Parametro 3 = '" + transferObject.getId().intValue() + "'");
            } else {
                stmt.setNull(3, Types.INTEGER);
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 3 = 'NULL'");

            }
            if (!transferObject.isIdProfileNull()){
	            stmt.setInt(4, transferObject.getIdProfile().intValue());
	            if (_logger.isDebugEnabled())
	                _logger.debug("Parametro 4 = '" + transferObject.getIdProfile().intValue() + "'");
            } else {
                stmt.setNull(4, Types.INTEGER);
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 4 = 'NULL'");

            }
            
            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime)
                        + " ms");
            }
        } finally {
            if (stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) _logger.debug("update() - Fim");
    }

    /**
     * Same UPDATE as the single-object version, executed once per list element through one
     * prepared statement with all four parameters rebound on every pass.
     */
    public void update(List transferObjectList) throws Exception {
        if (_logger.isDebugEnabled()) _logger.debug("update() - Inicio");

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        String statement =
                "UPDATE T_SEC_PERIODO_HORA periodoHora "
                + "SET DTH_INICIO = ?, "
                + "DTH_FINAL = ? "
                + "WHERE periodoHora.IDE_PERIODO_HORA = ? "
                + "AND periodoHora.IDE_PERFIL = ?";

        try {
            if (_logger.isDebugEnabled()) {
                _logger.debug("update statement = " + statement);
            }

            stmt = conn.prepareStatement(statement);

            Iterator transferObjectIterator = transferObjectList.iterator();
            while (transferObjectIterator.hasNext()) {
                TOProfileTime transferObject = (TOProfileTime) transferObjectIterator
                        .next();
                
                // Each element's null checks are evaluated on their own, so one element can store
                // NULL timestamps while the next stores values.
                if (!transferObject.isStartTimeNull()){
		            stmt.setTimestamp(1, new Timestamp(transferObject
		                                .getStartTime().getTime()));
		            if (_logger.isDebugEnabled())
		                _logger.debug("Parametro 1 = '" + transferObject.getStartTime() + "'");
		            } else {
	                stmt.setNull(1, Types.TIMESTAMP);
	                if (_logger.isDebugEnabled())
	                    _logger.debug("Parametro 1 = 'NULL'");
	
	            }
                if (!transferObject.isEndTimeNull()){
	                stmt.setTimestamp(2, new Timestamp(transferObject
	                                    .getEndTime().getTime()));
	                if (_logger.isDebugEnabled())
	                    _logger.debug("Parametro 2 = '" + transferObject.getEndTime() + "'");
	                } else {
	                stmt.setNull(2, Types.TIMESTAMP);
	                if (_logger.isDebugEnabled())
	                    _logger.debug("Parametro 2 = 'NULL'");
	
	            }
                if (!transferObject.isIdNull()){
		            stmt.setInt(3, transferObject.getId().intValue());
		            if (_logger.isDebugEnabled())
		                _logger.debug("Parametro 3 = '" + transferObject.getId().intValue() + "'");
		            } else {
	                stmt.setNull(3, Types.INTEGER);
	                if (_logger.isDebugEnabled())
	                    _logger.debug("Parametro 3 = 'NULL'");
	
	            }
                if (!transferObject.isIdProfileNull()){
		            stmt.setInt(4, transferObject.getIdProfile().intValue());
		            if (_logger.isDebugEnabled())
		                _logger.debug("Parametro 4 = '" + transferObject.getIdProfile().intValue() + "'");
		            } else {
	                stmt.setNull(4, Types.INTEGER);
	                if (_logger.isDebugEnabled())
	                    _logger.debug("Parametro 4 = 'NULL'");
	
	            }
                
                long initTime = System.currentTimeMillis();
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();

                if (_logger.isDebugEnabled()) {
                    _logger.debug("Operacao executada em "
                            + (endTime - initTime) + " ms");
                }
            }

            // As in the list delete, the count logged is the number of elements, not the number of
            // rows the updates matched.
            if (_logger.isDebugEnabled()) {
                _logger.debug(transferObjectList.size()
                        + " registros atualizados.");
            }

        } finally {
            if (stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) _logger.debug("update() - Fim");
    }

    
    /**
     * Inserts one row with all four columns taken from the object.
     */
    public void create(TOProfileTime transferObject) throws Exception {
        if (_logger.isDebugEnabled()) _logger.debug("create() - Inicio");

        PreparedStatement stmt = null;

        // A missing id is filled from the sequence before the insert and written back into the
        // passed object, so the caller sees the new key afterwards.
        if (transferObject.isIdNull()) {
            // generateKey borrows and releases its own connection, so this finishes before the
            // connection used for the insert is taken below.
            transferObject
                    .setId(this.generateKey("SQ_PERIODO_HORA"));
        }

        Connection conn = getConnectionPool().getConnection();
        try {
            String statement =
                    "INSERT INTO T_SEC_PERIODO_HORA"
                    + "(IDE_PERIODO_HORA, IDE_PERFIL, DTH_INICIO, DTH_FINAL) "
                    + "VALUES (?, ?, ?, ? )";

            if (_logger.isDebugEnabled()) {
                _logger.debug("statement = " + statement);
            }

            stmt = conn.prepareStatement(statement);

            // After the block above the id is normally set, so this branch binds it; if
            // generateKey found no row it returned -1 and -1 becomes the inserted key.
            if (!transferObject.isIdNull()){
	            stmt.setInt(1, transferObject.getId().intValue());
	            if (_logger.isDebugEnabled())
	                _logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");
	        } else {
                stmt.setNull(1, Types.INTEGER);
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = 'NULL'");

            }
            // A null profile or null timestamps are inserted as SQL NULL; whether the table
            // accepts that is left to the database.
            if (!transferObject.isIdProfileNull()){
	            stmt.setInt(2, transferObject.getIdProfile().intValue());
	            if (_logger.isDebugEnabled())
	                _logger.debug("Parametro 2 = '" + transferObject.getIdProfile().intValue() + "'");
	        } else {
                stmt.setNull(2, Types.INTEGER);
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 2 = 'NULL'");

            }
            if (!transferObject.isStartTimeNull()){
	            stmt.setTimestamp(3, 
	                new Timestamp(transferObject.getStartTime().getTime()));
	            if (_logger.isDebugEnabled())
	                _logger.debug("Parametro 3 = '" + 
	                    transferObject.getStartTime() + "'");
	        } else {
                stmt.setNull(3, Types.TIMESTAMP);
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 3 = 'NULL'");

            }
            if (!transferObject.isEndTimeNull()){
	            stmt.setTimestamp(4, 
	                new Timestamp(transferObject.getEndTime().getTime()));
	            if (_logger.isDebugEnabled())
	                _logger.debug("Parametro 4 = '" + 
	                    transferObject.getEndTime() + "'");
	        } else {
                stmt.setNull(4, Types.TIMESTAMP);
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 4 = 'NULL'");

            }
            
            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime)
                        + " ms");
            }
        } finally {
            if (stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) _logger.debug("create() - Final");
    }

    /**
     * Inserts every listed object, one INSERT per element over a single prepared statement;
     * elements without an id get one from the sequence first.
     */
    public void create(List transferObjectList) throws Exception {
        if (_logger.isDebugEnabled())  _logger.debug("create() - Inicio");

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        String statement =
                "INSERT INTO T_SEC_PERIODO_HORA"
                + "(IDE_PERIODO_HORA, IDE_PERFIL, DTH_INICIO, DTH_FINAL) "
                + "VALUES (?, ?, ?, ? )";

        try {
            if (_logger.isDebugEnabled()) {
                _logger.debug("statement = " + statement);
            }

            stmt = conn.prepareStatement(statement);

            Iterator transferObjectIterator = transferObjectList.iterator();
            while (transferObjectIterator.hasNext()) {
                TOProfileTime transferObject = (TOProfileTime) transferObjectIterator
                        .next();

                // The key is generated while this method still holds its own connection, so each
                // missing id briefly needs a second connection from the same pool. The new key is
                // written into the list element, so the caller's objects carry their keys
                // afterwards.
                if (transferObject.isIdNull()) {
                    transferObject
                            .setId(this.generateKey("SQ_PERIODO_HORA"));
                }
                if (!transferObject.isIdNull()){
		            stmt.setInt(1, transferObject.getId().intValue());
		            if (_logger.isDebugEnabled())
		                _logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");
		        } else {
	                stmt.setNull(1, Types.INTEGER);
	                if (_logger.isDebugEnabled())
	                    _logger.debug("Parametro 1 = 'NULL'");
	
	            }
		        if (!transferObject.isIdProfileNull()){
		            stmt.setInt(2, transferObject.getIdProfile().intValue());
		            if (_logger.isDebugEnabled())
		                _logger.debug("Parametro 2 = '" + transferObject.getIdProfile().intValue() + "'");
		        } else {
	                stmt.setNull(2, Types.INTEGER);
	                if (_logger.isDebugEnabled())
	                    _logger.debug("Parametro 2 = 'NULL'");
	
	            }
		        if (!transferObject.isStartTimeNull()){
			        stmt.setTimestamp(3, 
			            new Timestamp(transferObject.getStartTime().getTime()));
			        if (_logger.isDebugEnabled())
			            _logger.debug("Parametro 3 = '" + 
			                transferObject.getStartTime() + "'");
			    } else {
	                stmt.setNull(3, Types.TIMESTAMP);
	                if (_logger.isDebugEnabled())
	                    _logger.debug("Parametro 3 = 'NULL'");
	
	            }
		        if (!transferObject.isEndTimeNull()){
		            stmt.setTimestamp(4, 
		                new Timestamp(transferObject.getEndTime().getTime()));
		            if (_logger.isDebugEnabled())
		                _logger.debug("Parametro 4 = '" + 
		                    transferObject.getEndTime() + "'");
		        } else {
	                stmt.setNull(4, Types.TIMESTAMP);
	                if (_logger.isDebugEnabled())
	                    _logger.debug("Parametro 4 = 'NULL'");
	
	            }
                
                // Each element is executed before the next one is bound; an exception on one
                // element stops the loop, and the elements inserted before it are not undone by
                // this code.
                long initTime = System.currentTimeMillis();
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();

                if (_logger.isDebugEnabled()) {
                    _logger.debug("Operacao executada em "
                            + (endTime - initTime) + " ms");
                }
            }

            // The count logged is the list size, which matches the rows inserted only when every
            // executeUpdate succeeded.
            if (_logger.isDebugEnabled()) {
                _logger.debug(transferObjectList.size()
                        + " registros criados.");
            }

        } finally {
            if (stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) _logger.debug("create() - Final");
    }

    /**
     * Resolved again on every call, for borrowing as well as for freeing: a pool named by the
     * inherited data source id when one is set, otherwise the default pool.
     */
    protected ConnectionPool getConnectionPool() {
        if (getDataSourceId() != null) {
            return ConnectionPool.getInstance(getDataSourceId());
        } else {
            ConnectionPool pool = ConnectionPool.getInstance();
            return pool;
        }
    }

    /**
     * Advances the named PostgreSQL sequence with nextval on a connection of its own and returns
     * the new value. The name is joined into the SQL text rather than bound as a parameter; the
     * callers here pass only the constant SQ_PERIODO_HORA.
     */
    protected int generateKey(String sequenceName) throws SQLException {
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ResultSet rset = null;
        // -1 is what the method returns when the query yields no row; nextval returns exactly one
        // row, so normally the sequence value replaces it.
        int result = -1;

        try {
            stmt = conn.prepareStatement("SELECT nextval('"
                    + sequenceName + "');");

            rset = stmt.executeQuery();

            if (rset.next()) {
                // Read with getInt, so the sequence value comes back as a Java int.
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
