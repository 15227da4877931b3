/*
 * Reads and writes the date periods of profiles in the T_SEC_PERIODO_DATA table over plain JDBC,
 * mapping each row's period id, profile id, start and end timestamps to and from TOProfileDate
 * objects. Each public method takes a connection from getConnectionPool and builds its SQL text.
 * It binds any parameters, sending an explicit typed NULL for absent values, and executes. A
 * finally block then closes whatever result set and statement were opened and hands the connection
 * back to the pool. Rows are addressed by the pair of period id and profile id, and new ids come
 * from the Oracle sequence SQ_PERIODO_DATA through generateKey. The list variants prepare one
 * statement and execute it once per element, not as a batch.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOProfileDate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Overrides the TOProfileDateDAO operations with Oracle SQL; the inherited getDataSourceId decides
 * which pool every method here draws from.
 */
public class TOProfileDateDAOOracleImpl extends TOProfileDateDAO {

    private static final String CLASS_NAME = "TOProfileDateDAOOracleImpl";
    /**
     * Shared by all instances; each debug message below sits behind isDebugEnabled, so queries and
     * parameters are only concatenated into strings when debug logging is on.
     */
    private static Logger _logger = Logger.getLogger(TOProfileDateDAOOracleImpl.class.getName());

    public TOProfileDateDAOOracleImpl() {
    }

    /**
     * Loads every row of the table, unfiltered and in whatever order the database returns them,
     * since the query has no WHERE or ORDER BY. The connection is taken before the try, so a
     * failure in getConnection leaves nothing to release, while any later failure still frees it
     * in the finally block.
     */
    @Override()
    public List findAll() throws Exception {

        if (_logger.isDebugEnabled()) { _logger.debug("findAll() - Inicio");}

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        // Created before the try, so an empty table yields an empty list rather than null.
        List result = new ArrayList();
        ResultSet rset = null;

        try {

            // Monta a string de consulta
            StringBuffer query = new StringBuffer();
            
            query.append("SELECT periodoData.IDE_PERIODO_DATA, periodoData.IDE_PERFIL, periodoData.DAT_INICIO, periodoData.DAT_FINAL ");
            query.append("FROM T_SEC_PERIODO_DATA periodoData");

            if (_logger.isDebugEnabled()) { _logger.debug("query = " + query);}

            stmt = conn.prepareStatement(query.toString());

            // The two millisecond readings bracket only executeQuery, so the logged time excludes
            // preparing the statement and mapping the rows.
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) { _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");}

            TOProfileDate tOProfileDate = null;
            // Column indices 1 to 4 follow the order of the SELECT list, so adding or reordering a
            // selected column means renumbering every getter in this loop.
            while (rset.next()) {

                // A new TOProfileDate per row; the dates are read with getTimestamp, which returns
                // null for SQL NULL, so they need no guard and a missing date reaches the TO as
                // null.
                tOProfileDate = new TOProfileDate();
                String str = null;
                
                // ide_periodo_data
                if (null != rset.getObject(1)) {
                    tOProfileDate.setId(rset.getInt(1));
                }
                
                // ide_perfil
                if (null != rset.getObject(2)) {
                    tOProfileDate.setIdProfile(rset.getInt(2));
                }
                
                // dat_inicio
                tOProfileDate.setStartDate(rset.getTimestamp(3));

                // dat_final
                tOProfileDate.setEndDate(rset.getTimestamp(4));

                 // Adiciona o dto para a lista de resultado
                result.add(tOProfileDate);
            }
        }

        finally {
            // Resources are closed from the innermost outward: result set, then statement, then
            // the connection is handed back through freeConnection on the pool.
            if (rset != null) {rset.close(); }
            if (stmt != null) {stmt.close(); }
            getConnectionPool().freeConnection(conn);
        }

        // Counts the mapped TOs, which equals the number of rows read.
        if (_logger.isDebugEnabled()) { _logger.debug(result.size() + " registros retornados.");}

        if (_logger.isDebugEnabled()) { _logger.debug("findAll() - Fim");}

        return (result);
    }

    /**
     * Looks up one record by its composite key. Both parts are primitive ints, so a NULL key part
     * cannot be searched for through this method.
     */
    @Override()
    public TOProfileDate findByKey(int id, int idProfile) throws Exception {

        if (_logger.isDebugEnabled()) { _logger.debug("findByKey() - In?cio");}

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        // Stays null unless a row is found, and that null is what a miss returns, so callers must
        // check the result.
        TOProfileDate tOProfileDate = null;
        ResultSet rset = null;

        try {

            // Monta a string de consulta
            StringBuffer query = new StringBuffer();
            
            query.append("SELECT periodoData.IDE_PERIODO_DATA, periodoData.IDE_PERFIL, periodoData.DAT_INICIO, periodoData.DAT_FINAL ");
            query.append("FROM T_SEC_PERIODO_DATA periodoData ");
            query.append("WHERE periodoData.IDE_PERIODO_DATA = ? ");
            query.append("AND periodoData.IDE_PERFIL = ?");

            if (_logger.isDebugEnabled()) { _logger.debug("query = " + query);}

            stmt = conn.prepareStatement(query.toString());

            // Parameter indices follow the placeholders in the WHERE clause: period id first, then
            // profile id.
            stmt.setInt(1, id);
            if (_logger.isDebugEnabled()) {_logger.debug("Parametro 1 = '" + id + "'");}
            stmt.setInt(2, idProfile);
            if (_logger.isDebugEnabled()) {_logger.debug("Parametro 2 = '" + idProfile + "'");}
            
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) { _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");}

            // The pair is treated as unique: only the first row is mapped and any further matches
            // are ignored.
            if (rset.next()) {

                tOProfileDate = new TOProfileDate();
                String str = null;

                // ide_periodo_data
                if (null != rset.getObject(1)) {
                    tOProfileDate.setId(rset.getInt(1));
                }
                
                // ide_perfil
                if (null != rset.getObject(2)) {
                    tOProfileDate.setIdProfile(rset.getInt(2));
                }
                
                // dat_inicio
                tOProfileDate.setStartDate(rset.getTimestamp(3));

                // dat_final
                tOProfileDate.setEndDate(rset.getTimestamp(4));
            }
            
        }

        finally {
            if (rset != null) {rset.close(); }
            if (stmt != null) {stmt.close(); }
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) { _logger.debug("findByKey() - Fim");}

        return (tOProfileDate);
    }

    /**
     * Returns one record for a profile, or null when it has none. If several rows share the
     * profile, only the first one returned is mapped, and with no ORDER BY the database decides
     * which row that is.
     */
    @Override()
    public TOProfileDate findByProfile(Integer profile) throws Exception {

        if (_logger.isDebugEnabled()) { _logger.debug("findByProfile() - Inicio");}

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        TOProfileDate tOProfileDate = null;
        ResultSet rset = null;

        try {

            // Monta a string de consulta
            StringBuffer query = new StringBuffer();
            
            query.append("SELECT periodoData.IDE_PERIODO_DATA, periodoData.IDE_PERFIL, periodoData.DAT_INICIO, periodoData.DAT_FINAL ");
            query.append("FROM T_SEC_PERIODO_DATA periodoData ");
            query.append("WHERE IDE_PERFIL= ?");

            if (_logger.isDebugEnabled()) { _logger.debug("query = " + query);}

            stmt = conn.prepareStatement(query.toString());

            // A null profile is bound as SQL NULL; IDE_PERFIL = NULL is not true for any row in
            // SQL, so the query then matches nothing and the method returns null.
            if (profile != null) {
               
                stmt.setInt(1, profile.intValue());
                if (_logger.isDebugEnabled()) {_logger.debug("Parametro 1 = '" + profile.intValue() + "'");}
            }
            else {
                stmt.setNull(1, java.sql.Types.INTEGER);
                if (_logger.isDebugEnabled()) {_logger.debug("Parametro 1 = 'NULL'");}
            }

            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) { _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");}

            if (rset.next()) {

                tOProfileDate = new TOProfileDate();
                String str = null;
                
                // ide_periodo_data
                if (null != rset.getObject(1)) {
                    tOProfileDate.setId(rset.getInt(1));
                }
                
                // ide_perfil
                if (null != rset.getObject(2)) {
                    tOProfileDate.setIdProfile(rset.getInt(2));
                }
                
                // dat_inicio
                tOProfileDate.setStartDate(rset.getTimestamp(3));

                // dat_final
                tOProfileDate.setEndDate(rset.getTimestamp(4));
            }
        }

        finally {
            if (rset != null) {rset.close(); }
            if (stmt != null) {stmt.close(); }
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) { _logger.debug("findByProfile() - Fim");}


        return (tOProfileDate);
    }
    
    /**
     * Deletes the row matching the TO's period id and profile id. A row that does not exist raises
     * no error, because the affected-row count returned by executeUpdate is discarded.
     */
    @Override()
    public void delete(TOProfileDate transferObject) throws Exception {

        if (_logger.isDebugEnabled()) { _logger.debug("delete() - Inicio");}

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        try {

            StringBuffer statement = new StringBuffer();
            statement.append("DELETE FROM T_SEC_PERIODO_DATA periodoData WHERE periodoData.IDE_PERIODO_DATA = ? AND periodoData.IDE_PERFIL = ?");

            if (_logger.isDebugEnabled()) { _logger.debug("delete statement = " + statement);}

            stmt = conn.prepareStatement(statement.toString());

            // A null key part is bound as SQL NULL and, since NULL equals no column value, such a
            // TO deletes nothing. Example: id 5 with a null profile runs the DELETE with (5, NULL)
            // and removes zero rows.
            if (!transferObject.isIdNull()) {
               
                stmt.setInt(1, transferObject.getId().intValue());
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");}
            }
            else {
                stmt.setNull(1, java.sql.Types.INTEGER);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = 'NULL'");}
            }
            
            if (!transferObject.isIdProfileNull()) {
               
                stmt.setInt(2, transferObject.getIdProfile().intValue());
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 2 = '" + transferObject.getIdProfile().intValue() + "'");}
            }
            else {
                stmt.setNull(2, java.sql.Types.INTEGER);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 2 = 'NULL'");}
            }
            
            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) { _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");}
        }

        finally {
            if (stmt != null) {stmt.close(); }
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) { _logger.debug("delete() - Fim");}

    }

    /**
     * Removes every period row of the given profile in one statement, whereas findByProfile reads
     * only one of them; a profile with no rows makes this a no-op.
     */
    @Override()
    public void deleteByProfile(Integer profile) throws Exception {

        if (_logger.isDebugEnabled()) { _logger.debug("deleteByProfile() - Inicio");}

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        try {

            StringBuffer statement = new StringBuffer();
            statement.append("DELETE FROM T_SEC_PERIODO_DATA periodoData WHERE IDE_PERFIL= ?");

            if (_logger.isDebugEnabled()) { _logger.debug("delete statement = " + statement);}

            stmt = conn.prepareStatement(statement.toString());

            // As in findByProfile, a null profile becomes SQL NULL, so IDE_PERFIL = NULL matches
            // no row and nothing is deleted.
            if (profile!= null) {
               
                stmt.setInt(1, profile.intValue());
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = '" + profile.intValue() + "'");}
            }
            else {
                stmt.setNull(1, java.sql.Types.INTEGER);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = 'NULL'");}
            }
            
            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) { _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");}
        }

        finally {
            if (stmt != null) {stmt.close(); }
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) { _logger.debug("deleteByProfile() - Fim");}

    }
    
    /**
     * Deletes each listed TO by its key on one connection. An empty list prepares the statement,
     * runs nothing and logs zero. A null list throws when its iterator is requested, after the
     * connection was taken, and the finally block still frees it.
     */
    @Override()
    public void delete(List transferObjectList) throws Exception {
        
        if (_logger.isDebugEnabled()) { _logger.debug("delete() - Inicio");}
        
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        
        // The SQL is assembled once, outside the loop and the try; only the parameter values
        // change from element to element.
        StringBuffer statement = new StringBuffer("DELETE FROM ");
        statement.append("T_SEC_PERIODO_DATA periodoData WHERE periodoData.IDE_PERIODO_DATA = ? AND periodoData.IDE_PERFIL = ?");
        if (_logger.isDebugEnabled()) { _logger.debug("delete statement = " + statement);}
         
        try {
            
            stmt = conn.prepareStatement(statement.toString());
            
            // Each element is cast to TOProfileDate, so any other type raises ClassCastException
            // and ends the loop. The method has no rollback of its own, so deletes already run for
            // earlier elements stay as the connection's transaction settings leave them.
            for (Iterator transferObjectIterator = transferObjectList.iterator(); transferObjectIterator.hasNext(); ) {
                
                final TOProfileDate transferObject = (TOProfileDate)transferObjectIterator.next();
                
                
                
                // Both positions are rebound for every element, whether with a value or with NULL,
                // so no value from the previous element carries over into the next execution.
                if (!transferObject.isIdNull()) {
                   
                    stmt.setInt(1, transferObject.getId().intValue());
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");}
                }
                else {
                    stmt.setNull(1, java.sql.Types.INTEGER);
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = 'NULL'");}
                }
                if (!transferObject.isIdProfileNull()) {
                   
                    stmt.setInt(2, transferObject.getIdProfile().intValue());
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 2 = '" + transferObject.getIdProfile().intValue() + "'");}
                }
                else {
                    stmt.setNull(2, java.sql.Types.INTEGER);
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 2 = 'NULL'");}
                }
                
                
                long initTime = System.currentTimeMillis();
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled()) { _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");}
            };
            // Logs the list size, not the number of rows actually removed.
            if (_logger.isDebugEnabled()) { _logger.debug(transferObjectList.size() + " registros apagados.");}
        }
        finally {
            if (stmt != null) {stmt.close(); }
            getConnectionPool().freeConnection(conn);
        }
        
        if (_logger.isDebugEnabled()) { _logger.debug("delete() - Fim");}
        
    }

    /**
     * Rewrites only the start and end dates of the row identified by the TO's period id and
     * profile id. The key columns appear only in the WHERE clause, so this method cannot move a
     * record to another id or profile. If no row matches, executeUpdate changes nothing and no
     * error is raised.
     */
    @Override()
    public void update(TOProfileDate transferObject) throws Exception {

        if (_logger.isDebugEnabled()) { _logger.debug("update() - Inicio");}

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        try {

            StringBuffer statement = new StringBuffer();         
            statement.append("UPDATE T_SEC_PERIODO_DATA periodoData SET ");

            // Placeholders run dates first (1, 2), then the key (3, 4); the bindings below must
            // keep exactly this numbering.
            statement.append("DAT_INICIO = ?, ");
            statement.append("DAT_FINAL = ? ");
            statement.append("WHERE periodoData.IDE_PERIODO_DATA = ? AND periodoData.IDE_PERFIL = ?");

            if (_logger.isDebugEnabled()) { _logger.debug("update statement = " + statement);}

            stmt = conn.prepareStatement(statement.toString());

            // Parametros para os campos
            
            // dat_inicio
            if (!transferObject.isStartDateNull()) {
               
                // The date's getTime() value is passed to the Timestamp constructor as
                // milliseconds, because setTimestamp takes a java.sql.Timestamp. A null date is
                // bound as a typed TIMESTAMP NULL and clears the column.
                stmt.setTimestamp(1, new Timestamp(transferObject.getStartDate().getTime()));
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = '" + transferObject.getStartDate() + "'");}
            }
            else {
                stmt.setNull(1, java.sql.Types.TIMESTAMP);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = 'NULL'");}
            }

            // dat_final
            if (!transferObject.isEndDateNull()) {
               
                stmt.setTimestamp(2, new Timestamp(transferObject.getEndDate().getTime()));
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 2 = '" + transferObject.getEndDate() + "'");}
            }
            else {
                stmt.setNull(2, java.sql.Types.TIMESTAMP);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 2 = 'NULL'");}
            }

            // Parametros para a clausula WHERE
            
            // ide_periodo_data
            if (!transferObject.isIdNull()) {
               
                stmt.setInt(3, transferObject.getId().intValue());
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 3 = '" + transferObject.getId().intValue() + "'");}
            }
            else {
                // With either key part NULL the WHERE clause matches no row, so the table is left
                // unchanged.
                stmt.setNull(3, java.sql.Types.INTEGER);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 3 = 'NULL'");}
            }
            
            // ide_perfil
            if (!transferObject.isIdProfileNull()) {
               
                stmt.setInt(4, transferObject.getIdProfile().intValue());
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 4 = '" + transferObject.getIdProfile().intValue() + "'");}
            }
            else {
                stmt.setNull(4, java.sql.Types.INTEGER);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 4 = 'NULL'");}
            }

            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) { _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");}
        }

        finally {
            if (stmt != null) {stmt.close(); }
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) { _logger.debug("update() - Fim");}

    }

    /**
     * Applies the same UPDATE to each element in list order, on one connection and one prepared
     * statement, rebinding all four parameters per element. An exception on one element stops the
     * loop, so later elements are not processed.
     */
    @Override()
    public void update(List transferObjectList) throws Exception {
        
        if (_logger.isDebugEnabled()) { _logger.debug("update() - Inicio");}
        
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        
        StringBuffer statement = new StringBuffer("UPDATE T_SEC_PERIODO_DATA periodoData SET ");
        
        statement.append("DAT_INICIO = ?, ");
        statement.append("DAT_FINAL = ? ");
        statement.append("WHERE periodoData.IDE_PERIODO_DATA = ? AND periodoData.IDE_PERFIL = ?");
        
        try {
            if (_logger.isDebugEnabled()) { _logger.debug("update statement = " + statement);}
            
            stmt = conn.prepareStatement(statement.toString());
            
            for (Iterator transferObjectIterator = transferObjectList.iterator(); transferObjectIterator.hasNext(); ) {
                
                final TOProfileDate transferObject = (TOProfileDate)transferObjectIterator.next();
                
                
                
                // dat_inicio
                if (!transferObject.isStartDateNull()) {
                   
                    stmt.setTimestamp(1, new Timestamp(transferObject.getStartDate().getTime()));
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = '" + transferObject.getStartDate() + "'");}
                }
                else {
                    stmt.setNull(1, java.sql.Types.TIMESTAMP);
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = 'NULL'");}
                }
                
                // dat_final
                if (!transferObject.isEndDateNull()) {
                   
                    stmt.setTimestamp(2, new Timestamp(transferObject.getEndDate().getTime()));
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 2 = '" + transferObject.getEndDate() + "'");}
                }
                else {
                    stmt.setNull(2, java.sql.Types.TIMESTAMP);
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 2 = 'NULL'");}
                }
                
                // Parametros para a clausula WHERE
                
                // ide_periodo_data
                if (!transferObject.isIdNull()) {
                   
                    stmt.setInt(3, transferObject.getId().intValue());
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 3 = '" + transferObject.getId().intValue() + "'");}
                }
                else {
                    stmt.setNull(3, java.sql.Types.INTEGER);
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 3 = 'NULL'");}
                }
                
                // ide_perfil
                if (!transferObject.isIdProfileNull()) {
                   
                    stmt.setInt(4, transferObject.getIdProfile().intValue());
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 4 = '" + transferObject.getIdProfile().intValue() + "'");}
                }
                else {
                    stmt.setNull(4, java.sql.Types.INTEGER);
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 4 = 'NULL'");}
                }
                
                // Each element costs its own executeUpdate round trip and timing log; a list of n
                // elements issues n separate updates.
                long initTime = System.currentTimeMillis();
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled()) { _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");}
            };
            // Again the list size, not the number of rows that matched.
            if (_logger.isDebugEnabled()) { _logger.debug(transferObjectList.size() + " registros atualizados.");}
        }
        finally {
            if (stmt != null) {stmt.close(); }
            getConnectionPool().freeConnection(conn);
        }
        
        if (_logger.isDebugEnabled()) { _logger.debug("update() - Fim");}
        
    }

    
    /**
     * Inserts one record. When the TO has no id yet, a fresh sequence value is stored into the
     * caller's object before the insert, so the caller can read the new id afterwards. Example: a
     * TO with a null id and profile 7 whose sequence call returns 42 gets id 42 and is inserted as
     * (42, 7, start, end).
     */
    @Override()
    public void create(TOProfileDate transferObject) throws Exception {
        
        if (_logger.isDebugEnabled()) { _logger.debug("create() - Inicio");}

        PreparedStatement stmt = null;

        // Insere o proximo valor de sequence para a primary key
        if (transferObject.isIdNull()) {
            transferObject.setId(generateKey("SQ_PERIODO_DATA"));
        }

        Connection conn = getConnectionPool().getConnection();
        try {

            StringBuffer statement = new StringBuffer();
            
            // The column list fixes the order of the placeholders (id, profile, start date, end
            // date), which bindings 1 to 4 below must match.
            statement.append("INSERT INTO T_SEC_PERIODO_DATA(IDE_PERIODO_DATA, IDE_PERFIL, DAT_INICIO, DAT_FINAL) ");
            statement.append("VALUES (?, ?, ?, ? )");
            
            if (_logger.isDebugEnabled()) { _logger.debug("statement = " + statement);}

            stmt = conn.prepareStatement(statement.toString());

            // Parametros para os campos
            
            // ide_periodo_data
            if (!transferObject.isIdNull()) {
               
                stmt.setInt(1, transferObject.getId().intValue());
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");}
            }
            else {
                stmt.setNull(1, java.sql.Types.INTEGER);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = 'NULL'");}
            }

            // ide_perfil
            if (!transferObject.isIdProfileNull()) {
               
                stmt.setInt(2, transferObject.getIdProfile().intValue());
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 2 = '" + transferObject.getIdProfile().intValue() + "'");}
            }
            else {
                // A null profile is inserted as SQL NULL; whether the table accepts that depends
                // on its own constraints.
                stmt.setNull(2, java.sql.Types.INTEGER);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 2 = 'NULL'");}
            }
            
            // dat_inicio
            if (!transferObject.isStartDateNull()) {
               
                stmt.setTimestamp(3, new Timestamp(transferObject.getStartDate().getTime()));
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 3 = '" + transferObject.getStartDate() + "'");}
            }
            else {
                stmt.setNull(3, java.sql.Types.TIMESTAMP);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 3 = 'NULL'");}
            }

            // dat_final
            if (!transferObject.isEndDateNull()) {
               
                stmt.setTimestamp(4, new Timestamp(transferObject.getEndDate().getTime()));
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 4 = '" + transferObject.getEndDate() + "'");}
            }
            else {
                stmt.setNull(4, java.sql.Types.TIMESTAMP);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 4 = 'NULL'");}
            }
            
            long initTime = System.currentTimeMillis();
            // A duplicate key or a constraint violation surfaces as an exception from
            // executeUpdate; the finally block still closes the statement and frees the
            // connection.
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) { _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");}
        }

        finally {
            if (stmt != null) {stmt.close(); }
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) { _logger.debug("create() - Final");}
    }

    /**
     * Inserts each element with one reused prepared statement, giving a sequence id inside the
     * loop to each element that lacks one. Elements go in list order; an exception stops the loop,
     * so earlier inserts have already run and later elements are left untouched, ids included.
     */
    @Override()
    public void create(List transferObjectList) throws Exception {
        
        if (_logger.isDebugEnabled()) { _logger.debug("create() - Inicio");}
        
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        
        StringBuffer statement = new StringBuffer();
        statement.append("INSERT INTO T_SEC_PERIODO_DATA(IDE_PERIODO_DATA, IDE_PERFIL, DAT_INICIO, DAT_FINAL) ");
        statement.append("VALUES (?, ?, ?, ? )");
        
        try {
            
            if (_logger.isDebugEnabled()) { _logger.debug("statement = " + statement);}
            
            stmt = conn.prepareStatement(statement.toString());
            
            for (Iterator transferObjectIterator = transferObjectList.iterator(); transferObjectIterator.hasNext(); ) {
                
                final TOProfileDate transferObject = (TOProfileDate)transferObjectIterator.next();
                
                // Insere o proximo valor de sequence para a primary key
                if (transferObject.isIdNull()) {
                    transferObject.setId(generateKey("SQ_PERIODO_DATA"));
                }
                
                // ide_periodo_data
                if (!transferObject.isIdNull()) {
                   
                    stmt.setInt(1, transferObject.getId().intValue());
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");}
                }
                else {
                    stmt.setNull(1, java.sql.Types.INTEGER);
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = 'NULL'");}
                }
                // ide_perfil
                if (!transferObject.isIdProfileNull()) {
                   
                    stmt.setInt(2, transferObject.getIdProfile().intValue());
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 2 = '" + transferObject.getIdProfile().intValue() + "'");}
                }
                else {
                    stmt.setNull(2, java.sql.Types.INTEGER);
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 2 = 'NULL'");}
                }
                // dat_inicio
                if (!transferObject.isStartDateNull()) {
                   
                    stmt.setTimestamp(3, new Timestamp(transferObject.getStartDate().getTime()));
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 3 = '" + transferObject.getStartDate() + "'");}
                }
                else {
                    stmt.setNull(3, java.sql.Types.TIMESTAMP);
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 3 = 'NULL'");}
                }
                // dat_final
                if (!transferObject.isEndDateNull()) {
                   
                    stmt.setTimestamp(4, new Timestamp(transferObject.getEndDate().getTime()));
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 4 = '" + transferObject.getEndDate() + "'");}
                }
                else {
                    stmt.setNull(4, java.sql.Types.TIMESTAMP);
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 4 = 'NULL'");}
                }
                
                long initTime = System.currentTimeMillis();
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled()) { _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");}
            };
            // Logs the list size; since any failure ends the method with an exception, reaching
            // this line means every element was executed.
            if (_logger.isDebugEnabled()) { _logger.debug(transferObjectList.size() + " registros criados.");}
        }
        finally {
            if (stmt != null) {stmt.close(); }
            getConnectionPool().freeConnection(conn);
        }
        
        if (_logger.isDebugEnabled()) { _logger.debug("create() - Final");}
    }

    /**
     * Retorna o ConnectionPool a ser utilizado
     * @return ConnectionPool
     */
    protected ConnectionPool getConnectionPool() {
        // When the inherited getDataSourceId returns a value, the pool registered under that id is
        // used; otherwise the default pool. Each method calls this both to take and to free a
        // connection, so the data source id has to stay the same during a call for the connection
        // to go back to the pool it came from.
        if (getDataSourceId() != null) {
            return ConnectionPool.getInstance(getDataSourceId());
        } else {
            ConnectionPool pool = ConnectionPool.getInstance();
            return pool;
       }
    }

    /**
     * Gera uma nova chave via sequence
     * @param sequenceName String
     * @return int
     * @throws SQLException
     */
    protected int generateKey(String sequenceName) throws SQLException
    {
        // While the list create() holds a connection, this takes a second one from the same pool,
        // so the pool needs two free connections at once. The value is therefore read outside the
        // caller's connection.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ResultSet rset = null;
        // Stays -1 when the sequence query returns no row, and create would then store and insert
        // -1 as the id.
        int result = -1;

        try {

            // The sequence name is concatenated into the SQL text because JDBC placeholders bind
            // values, not identifiers. dual is Oracle's one-row table, so each call yields one
            // nextval and advances the sequence even if the insert that follows fails.
            String query = "SELECT " + sequenceName + ".nextval FROM dual" ;
            stmt = conn.prepareStatement(query);
            if (_logger.isDebugEnabled()) {_logger.debug("Obtendo-se sequence: " + query);}
            rset = stmt.executeQuery();

            if (rset.next()) {
                result = rset.getInt(1);
            }

        }
        finally {
            if (rset != null) {rset.close(); }
            if (stmt != null) {stmt.close(); }
            getConnectionPool().freeConnection(conn);
        }
        return result;

    }

}
