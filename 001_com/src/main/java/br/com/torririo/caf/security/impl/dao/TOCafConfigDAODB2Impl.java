/*
 * Reads and writes rows of the DB2 table T_SEC_CAF_CONFIG, copying each row to and from a
 * TOCafConfig object. Every method borrows a connection from the pool chosen by getConnectionPool,
 * runs one prepared statement, and hands the connection back in a finally block. Reads copy
 * integer columns only when they are not SQL NULL, so a NULL leaves that setter uncalled. Updates
 * bind the nine data columns and then the id, in the same order as the SQL text, and write NULL
 * when the object's null check says so. generateKey draws the next value of a named DB2 sequence.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOCafConfig;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Extends TOCafConfigDAO, from which getDataSourceId comes; getConnectionPool uses it to pick the
 * pool.
 */
public class TOCafConfigDAODB2Impl extends TOCafConfigDAO {
    private static final String CLASS_NAME = "TOCafConfigDAODB2Impl";
    /**
     * One logger shared by every instance. Each debug call is guarded by isDebugEnabled, so the
     * concatenated query text, parameters and timings are only built when debug logging is on.
     */
    private static Logger _logger = Logger.getLogger(TOCafConfigDAODB2Impl.class.getName());

    /**
     * Retorna todos os registros da tabela T_SEC_CAF_CONFIG
     *
     * @return List /br/com/torririo/caf/security/impl/TOCafConfig/
     */
    public List findAll() throws Exception {
        // Reads every row with no filter or ordering. The connection is taken before the try
        // block, so if getConnection itself throws there is nothing to free. From the moment it is
        // held, the finally block returns it to the pool whether the query succeeds or throws.
        if(_logger.isDebugEnabled()) _logger.debug("findAll() - Inicio");
        // Objeto para conectar a database
        Connection conn = getConnectionPool().getConnection();
        // PrepareStatement object to perform query
        PreparedStatement stmt = null;
        // List para alimentar o retorno
        List result = new ArrayList();
        ResultSet rset = null;

        try {
            // The order of the selected columns fixes the indexes 1 to 10 used below: 1 is the id,
            // 2 to 6 are the integer settings, and 7 to 10 are the text columns. Adding or
            // reordering a column means shifting every index in the loop. FOR READ ONLY is the DB2
            // clause that declares the cursor read-only.
            String query = 
                "SELECT cafconfig.ID_CAF_CONFIG, cafconfig.NUM_LOGIN_ATTEMPTS, cafconfig.NUM_LOGIN_TIMEOUT, cafconfig.NUM_MAX_INACTIVE_DAYS, cafconfig.NUM_PASSWORD_HISTORY, cafconfig.NUM_PASSWORD_PERIOD, cafconfig.TXT_EMAIL_SEND, cafconfig.TXT_EMAIL_SMTP, cafconfig.TXT_EMAIL_SUBJECT, cafconfig.TXT_SIMULTANEOS_ACCESS" +
                " FROM T_SEC_CAF_CONFIG cafconfig FOR READ ONLY";
   
            if(_logger.isDebugEnabled()) _logger.debug("query = " + query);
            stmt = conn.prepareStatement(query);

            // Executa a query
            long initTime = System.currentTimeMillis();
            // The elapsed time is the wall-clock difference in milliseconds around executeQuery
            // only. Building the objects is not included, and the value is only used in the debug
            // log.
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if(_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
      
            // A new TOCafConfig is created on each pass, so every list element is a separate
            // object built from exactly one row.
            TOCafConfig tOCafConfig = null;
            // Itera nas linhas retornadas pelo ResultSet rset
            while (rset.next()) {
                // TO que representa um registro no banco de dados
                tOCafConfig = new TOCafConfig();
                String str = null;
                // getInt returns 0 for an SQL NULL, so getObject is checked first. For example, a
                // NULL NUM_LOGIN_ATTEMPTS skips setLoginAttempts entirely instead of storing 0.
                // The same guard is repeated for columns 2 to 6.
                if (null != rset.getObject(1)) {
                    // Integer id
                    tOCafConfig.setId(rset.getInt(1));
                }
                if (null != rset.getObject(2)) {
                    // Integer loginAttempts
                    tOCafConfig.setLoginAttempts(rset.getInt(2));
                }
                if (null != rset.getObject(3)) {
                    // Integer loginTimeout
                    tOCafConfig.setLoginTimeout(rset.getInt(3));
                }
                if (null != rset.getObject(4)) {
                    // Integer maxInactiveDays
                    tOCafConfig.setMaxInactiveDays(rset.getInt(4));
                }
                if (null != rset.getObject(5)) {
                    // Integer passwordHistory
                    tOCafConfig.setPasswordHistory(rset.getInt(5));
                }
                if (null != rset.getObject(6)) {
                    // Integer passwordPeriod
                    tOCafConfig.setPasswordPeriod(rset.getInt(6));
                }               
                // String emailSend
                tOCafConfig.setEmailSend(rset.getString(7));
                // String emailSmtp
                tOCafConfig.setEmailSmtp(rset.getString(8));
                // String emailSubject
                tOCafConfig.setEmailSubject(rset.getString(9));
                // String simultaneosAccess
                tOCafConfig.setSimultaneosAccess(rset.getString(10));               
                // Adiciona TO já populado ao resultado
                result.add(tOCafConfig);
            }
        }
        finally {
            // Resources are released in reverse order of creation: result set, then statement,
            // then the connection goes back to the pool through a fresh getConnectionPool call.
            if(rset != null) rset.close();
            if(stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }
        // On an empty table the loop never runs, so an empty list is returned rather than null and
        // the log shows 0 records.
        if(_logger.isDebugEnabled()) _logger.debug(result.size() + " registros retornados.");
        if(_logger.isDebugEnabled()) _logger.debug("findAll() - Fim");
        // Return result
        return result;
    }

    /**
     * Retorna um objeto da tabela T_SEC_CAF_CONFIG por chave primária
     * 
     * @param  int id
     *
     * @return objeto do tipo TOCafConfig, ou null se não encontrado
     * @throws Exception
     */
    public TOCafConfig findByKey(int id) throws Exception {
        // Looks up one row by ID_CAF_CONFIG. The connection handling and column mapping are the
        // same as in findAll, but only one row is read.
        if(_logger.isDebugEnabled()) _logger.debug("findByKey() - In?cio");
        // Objeto para conectar a database
        Connection conn = getConnectionPool().getConnection();
        // PrepareStatement object to perform query
        PreparedStatement stmt = null;
        /* Create TOCafConfig to contain values */
        TOCafConfig tOCafConfig = null;
        ResultSet rset = null;

        try {
            String query = 
                  "SELECT cafconfig.ID_CAF_CONFIG, cafconfig.NUM_LOGIN_ATTEMPTS, cafconfig.NUM_LOGIN_TIMEOUT, cafconfig.NUM_MAX_INACTIVE_DAYS, cafconfig.NUM_PASSWORD_HISTORY, cafconfig.NUM_PASSWORD_PERIOD, cafconfig.TXT_EMAIL_SEND, cafconfig.TXT_EMAIL_SMTP, cafconfig.TXT_EMAIL_SUBJECT, cafconfig.TXT_SIMULTANEOS_ACCESS" +
                  " FROM T_SEC_CAF_CONFIG cafconfig WHERE cafconfig.ID_CAF_CONFIG = ? FOR READ ONLY";

            if(_logger.isDebugEnabled()) _logger.debug("query = " + query);
            // Prepare the query statement
            stmt = conn.prepareStatement(query);
            // Set all parameters into the PreparedStatement
            stmt.setInt(1 ,id);
            // The id is bound as a parameter rather than pasted into the SQL text, so the same
            // query string is used for every id.
            if(_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + id + "'");
            // Executa a query
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if(_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
      
            // This is an if rather than a while, so only the first matching row is mapped. When no
            // row matches, tOCafConfig stays null and the method returns null, which callers must
            // check for.
            if (rset.next()) {
                // TO que representa um registro no banco de dados
                tOCafConfig = new TOCafConfig();
                String str = null;
                // Same NULL guard as in findAll: a NULL integer column leaves the matching field
                // unset instead of turning it into 0.
                if (null != rset.getObject(1)) {
                    // Integer id
                    tOCafConfig.setId(rset.getInt(1));
                }
                if (null != rset.getObject(2)) {
                    // Integer loginAttempts
                    tOCafConfig.setLoginAttempts(rset.getInt(2));
                }
                if (null != rset.getObject(3)) {
                    // Integer loginTimeout
                    tOCafConfig.setLoginTimeout(rset.getInt(3));
                }
                if (null != rset.getObject(4)) {
                    // Integer maxInactiveDays
                    tOCafConfig.setMaxInactiveDays(rset.getInt(4));
                }
                if (null != rset.getObject(5)) {
                    // Integer passwordHistory
                    tOCafConfig.setPasswordHistory(rset.getInt(5));
                }
                if (null != rset.getObject(6)) {
                    // Integer passwordPeriod
                    tOCafConfig.setPasswordPeriod(rset.getInt(6));
                }
                // String emailSend
                tOCafConfig.setEmailSend(rset.getString(7));
                // String emailSmtp
                tOCafConfig.setEmailSmtp(rset.getString(8));
                // String emailSubject
                tOCafConfig.setEmailSubject(rset.getString(9));
				// String simultaneosAccess
                tOCafConfig.setSimultaneosAccess(rset.getString(10));               
            }
        }
        finally {
            if(rset != null) rset.close();
            if(stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }	    	
        if(_logger.isDebugEnabled()) _logger.debug("findByKey() - Fim");
        // The object is null when the id was not found, and filled when it was; a thrown Exception
        // means the query itself failed.
        return tOCafConfig;
    }

    /**
     * Update um registro da tabela T_SEC_CAF_CONFIG
     * 
     * @param  TOCafConfig transferObject
     *
     * @return void
     * @throws Exception
     */
    public void update(TOCafConfig transferObject) throws Exception {
        // Writes every data column of one row, picked by its id. Columns whose value is null in
        // the object are written as SQL NULL, not left unchanged, so the object should carry the
        // full row.
        if(_logger.isDebugEnabled()) _logger.debug("update() - Inicio");
        // Obtain Connection to access
        Connection conn = getConnectionPool().getConnection();
        // PrepareStatement object to perform query
        PreparedStatement stmt = null;
        try {
            // Placeholders 1 to 9 follow the SET list, with 1 to 5 integers and 6 to 9 strings;
            // placeholder 10 is the id in the WHERE clause. The binding code below depends on this
            // exact order.
            String statement = 
                "UPDATE T_SEC_CAF_CONFIG cafconfig SET NUM_LOGIN_ATTEMPTS = ?, NUM_LOGIN_TIMEOUT = ?, NUM_MAX_INACTIVE_DAYS = ?, NUM_PASSWORD_HISTORY = ?, NUM_PASSWORD_PERIOD = ?, TXT_EMAIL_SEND = ?, TXT_EMAIL_SMTP = ?, TXT_EMAIL_SUBJECT = ?, TXT_SIMULTANEOS_ACCESS = ?" +
                " WHERE cafconfig.ID_CAF_CONFIG = ?";
            if(_logger.isDebugEnabled()) _logger.debug("update statement = " + statement);
            // Prepare the update statement
            stmt = conn.prepareStatement(statement);

            // Set all parameters into the PreparedStatement

            if (!transferObject.isLoginAttemptsNull()){
                // The null check is made before calling getLoginAttempts().intValue(), because
                // intValue on a null Integer would throw a NullPointerException.
                stmt.setInt(1, transferObject.getLoginAttempts().intValue());
                if(_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getLoginAttempts().intValue() + "'");
            } 
            else {
                // setNull needs a JDBC type; INTEGER matches the numeric columns, and the string
                // columns below use VARCHAR.
                stmt.setNull(1, Types.INTEGER);
                if(_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");	
            }
            if (!transferObject.isLoginTimeoutNull()){
                stmt.setInt(2, transferObject.getLoginTimeout().intValue());
                if(_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getLoginTimeout().intValue() + "'");
            } 
            else {                
                stmt.setNull(2, Types.INTEGER);
                if(_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");	
            }
            if (!transferObject.isMaxInactiveDaysNull()){
                stmt.setInt(3, transferObject.getMaxInactiveDays().intValue());
                if(_logger.isDebugEnabled()) _logger.debug("Parametro 3 = '" + transferObject.getMaxInactiveDays().intValue() + "'");
            } 
            else {               
                stmt.setNull(3, Types.INTEGER);
                if(_logger.isDebugEnabled()) _logger.debug("Parametro 3 = 'NULL'");	
            }
            if (!transferObject.isPasswordHistoryNull()){
                stmt.setInt(4, transferObject.getPasswordHistory().intValue());
                if(_logger.isDebugEnabled()) _logger.debug("Parametro 4 = '" + transferObject.getPasswordHistory().intValue() + "'");
            } 
            else {               
                stmt.setNull(4, Types.INTEGER);
                if(_logger.isDebugEnabled()) _logger.debug("Parametro 4 = 'NULL'");	
            }
            if (!transferObject.isPasswordPeriodNull()){
                stmt.setInt(5, transferObject.getPasswordPeriod().intValue());
                if(_logger.isDebugEnabled()) _logger.debug("Parametro 5 = '" + transferObject.getPasswordPeriod().intValue() + "'");
            } 
            else {               
                stmt.setNull(5, Types.INTEGER);
                if(_logger.isDebugEnabled()) _logger.debug("Parametro 5 = 'NULL'");	
            }
            // The string columns use the same pattern with setString and a VARCHAR null.
            if (!transferObject.isEmailSendNull()){
                stmt.setString(6, transferObject.getEmailSend());
                if(_logger.isDebugEnabled()) _logger.debug("Parametro 6 = '" + transferObject.getEmailSend() + "'");
            } 
            else {               
                stmt.setNull(6, Types.VARCHAR);
                if(_logger.isDebugEnabled()) _logger.debug("Parametro 6 = 'NULL'");	
            }
            if (!transferObject.isEmailSmtpNull()){
                stmt.setString(7, transferObject.getEmailSmtp());
                if(_logger.isDebugEnabled()) _logger.debug("Parametro 7 = '" + transferObject.getEmailSmtp() + "'");
            } 
            else {               
                stmt.setNull(7, Types.VARCHAR);
                if(_logger.isDebugEnabled()) _logger.debug("Parametro 7 = 'NULL'");	
            }
            if (!transferObject.isEmailSubjectNull()){
                stmt.setString(8, transferObject.getEmailSubject());
                if(_logger.isDebugEnabled()) _logger.debug("Parametro 8 = '" + transferObject.getEmailSubject() + "'");
            } 
            else {               
                stmt.setNull(8, Types.VARCHAR);
                if(_logger.isDebugEnabled()) _logger.debug("Parametro 8 = 'NULL'");	
            }
            if (!transferObject.isSimultaneosAccessNull()){
                stmt.setString(9, transferObject.getSimultaneosAccess());
                if(_logger.isDebugEnabled()) _logger.debug("Parametro 9 = '" + transferObject.getSimultaneosAccess() + "'");
            } 
            else {               
                stmt.setNull(9, Types.VARCHAR);
                if(_logger.isDebugEnabled()) _logger.debug("Parametro 9 = 'NULL'");	
            }
            // The id fills the WHERE placeholder. If it is null, the condition ID_CAF_CONFIG =
            // NULL is never true in SQL, so the statement changes no row and raises no error.
            if (!transferObject.isIdNull()){
                stmt.setInt(10, transferObject.getId().intValue());
                if(_logger.isDebugEnabled()) _logger.debug("Parametro 10 = '" + transferObject.getId().intValue() + "'");
            } 
            else {                
                stmt.setNull(10, Types.INTEGER);
                if(_logger.isDebugEnabled()) _logger.debug("Parametro 10 = 'NULL'");	
            }
            // Excute query
            long initTime = System.currentTimeMillis();
            // The row count returned by executeUpdate is not read, so updating an id that does not
            // exist finishes normally.
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if(_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
        }
        finally{
            // There is no result set here, so only the statement is closed before the connection
            // goes back to the pool.
            if(stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }
        if(_logger.isDebugEnabled()) _logger.debug("update() - Fim");
    }

    /**
     * Update uma lista de TOCafConfig da tabela T_SEC_CAF_CONFIG
     * 
     * @param  List transferObjectList
     *
     * @return void
     * @throws Exception
     */
    public void update(List transferObjectList) throws Exception {
        // Updates many rows over one connection. The statement is prepared once and re-executed
        // for each element, each with its own executeUpdate rather than a batch.
        if(_logger.isDebugEnabled()) _logger.debug("update() - Inicio");
        // Obtain Connection to access
        Connection conn = getConnectionPool().getConnection();
        // PrepareStatement object to perform query
        PreparedStatement stmt = null;
        // The statement text is identical to the single-row update, so both methods share the same
        // placeholder order.
        String statement = 
                   "UPDATE T_SEC_CAF_CONFIG cafconfig SET NUM_LOGIN_ATTEMPTS = ?, NUM_LOGIN_TIMEOUT = ?, NUM_MAX_INACTIVE_DAYS = ?, NUM_PASSWORD_HISTORY = ?, NUM_PASSWORD_PERIOD = ?, TXT_EMAIL_SEND = ?, TXT_EMAIL_SMTP = ?, TXT_EMAIL_SUBJECT = ?, TXT_SIMULTANEOS_ACCESS = ?" +
                   " WHERE cafconfig.ID_CAF_CONFIG = ?";
        // The finally block covers the whole loop. If any element throws, the loop stops, and the
        // elements before it have already been executed on this connection.
        try {
       
            if(_logger.isDebugEnabled()) _logger.debug("update statement = " + statement);
            // Prepare the update statement
            stmt = conn.prepareStatement(statement);

            // Iterate as TO to be updated
            Iterator transferObjectIterator = transferObjectList.iterator();
            while(transferObjectIterator.hasNext()) {
                // Every element must be a TOCafConfig, or the cast throws ClassCastException. A
                // null element passes the cast but fails on the first isLoginAttemptsNull call.
                TOCafConfig transferObject = (TOCafConfig) transferObjectIterator.next();
				
                // Set all parameters into the PreparedStatement

                if (!transferObject.isLoginAttemptsNull()){
                    // All ten parameters are set again on every pass. This keeps a value bound for
                    // an earlier element from carrying over to the next one.
                    stmt.setInt(1, transferObject.getLoginAttempts().intValue());
                    if(_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getLoginAttempts().intValue() + "'");
                } 
                else {
                    stmt.setNull(1, Types.INTEGER);
                    if(_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");	
                }
                if (!transferObject.isLoginTimeoutNull()){
                    stmt.setInt(2, transferObject.getLoginTimeout().intValue());
                    if(_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getLoginTimeout().intValue() + "'");
                } 
                else {                
                    stmt.setNull(2, Types.INTEGER);
                    if(_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");	
                }
                if (!transferObject.isMaxInactiveDaysNull()){
                    stmt.setInt(3, transferObject.getMaxInactiveDays().intValue());
                    if(_logger.isDebugEnabled()) _logger.debug("Parametro 3 = '" + transferObject.getMaxInactiveDays().intValue() + "'");
                } 
                else {               
                    stmt.setNull(3, Types.INTEGER);
                    if(_logger.isDebugEnabled()) _logger.debug("Parametro 3 = 'NULL'");	
                }
                if (!transferObject.isPasswordHistoryNull()){
                    stmt.setInt(4, transferObject.getPasswordHistory().intValue());
                    if(_logger.isDebugEnabled()) _logger.debug("Parametro 4 = '" + transferObject.getPasswordHistory().intValue() + "'");
                } 
                else {               
                    stmt.setNull(4, Types.INTEGER);
                    if(_logger.isDebugEnabled()) _logger.debug("Parametro 4 = 'NULL'");	
                }
                if (!transferObject.isPasswordPeriodNull()){
                    stmt.setInt(5, transferObject.getPasswordPeriod().intValue());
                    if(_logger.isDebugEnabled()) _logger.debug("Parametro 5 = '" + transferObject.getPasswordPeriod().intValue() + "'");
                } 
                else {               
                    stmt.setNull(5, Types.INTEGER);
                    if(_logger.isDebugEnabled()) _logger.debug("Parametro 5 = 'NULL'");	
                }
                if (!transferObject.isEmailSendNull()){
                    stmt.setString(6, transferObject.getEmailSend());
                    if(_logger.isDebugEnabled()) _logger.debug("Parametro 6 = '" + transferObject.getEmailSend() + "'");
                } 
                else {               
                    stmt.setNull(6, Types.VARCHAR);
                    if(_logger.isDebugEnabled()) _logger.debug("Parametro 6 = 'NULL'");	
                }
                if (!transferObject.isEmailSmtpNull()){
                    stmt.setString(7, transferObject.getEmailSmtp());
                    if(_logger.isDebugEnabled()) _logger.debug("Parametro 7 = '" + transferObject.getEmailSmtp() + "'");
                } 
                else {               
                    stmt.setNull(7, Types.VARCHAR);
                    if(_logger.isDebugEnabled()) _logger.debug("Parametro 7 = 'NULL'");	
                }
                if (!transferObject.isEmailSubjectNull()){
                    stmt.setString(8, transferObject.getEmailSubject());
                    if(_logger.isDebugEnabled()) _logger.debug("Parametro 8 = '" + transferObject.getEmailSubject() + "'");
                } 
                else {               
                    stmt.setNull(8, Types.VARCHAR);
                    if(_logger.isDebugEnabled()) _logger.debug("Parametro 8 = 'NULL'");	
                }
                if (!transferObject.isSimultaneosAccessNull()){
                    stmt.setString(9, transferObject.getSimultaneosAccess());
                    if(_logger.isDebugEnabled()) _logger.debug("Parametro 9 = '" + transferObject.getSimultaneosAccess() + "'");
                } 
                else {               
                    stmt.setNull(9, Types.VARCHAR);
                    if(_logger.isDebugEnabled()) _logger.debug("Parametro 9 = 'NULL'");	
                }
                // As in the single-row update, a null id binds NULL in the WHERE clause and that
                // element changes no row.
                if (!transferObject.isIdNull())
                {
                  stmt.setInt(10, transferObject.getId().intValue());
                  if(_logger.isDebugEnabled()) _logger.debug("Parametro 10 = '" + transferObject.getId().intValue() + "'");
                } 
                else {                
                    stmt.setNull(10, Types.INTEGER);
                    if(_logger.isDebugEnabled()) _logger.debug("Parametro 10 = 'NULL'");	
                }
                // Excute query
                long initTime = System.currentTimeMillis();
                // Each element is sent to the database here, one round trip per element.
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if(_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
            }
            // The count logged is the list size, meaning the number of elements processed, not the
            // number of rows the database changed. An empty list logs 0 after preparing and
            // closing the statement without running it.
            if(_logger.isDebugEnabled()) _logger.debug(transferObjectList.size() + " registros atualizados.");
        }
        finally{
            if(stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }
        if(_logger.isDebugEnabled()) _logger.debug("update() - Fim");
    }


/**
 * Picks the pool on every call: the named pool when getDataSourceId returns a value, otherwise the
 * default instance. Each method calls this twice, once to get a connection and once in finally to
 * free it.
 */
protected ConnectionPool getConnectionPool() {
    if(getDataSourceId() != null) {
    	return ConnectionPool.getInstance(getDataSourceId());
    }
    else {
            ConnectionPool connectionPool = ConnectionPool.getInstance();
            return connectionPool;
    }

}




/**
 * Returns the next value of the given DB2 sequence. Each call uses up one value even if the caller
 * throws it away.
 */
protected int generateKey(String sequenceName) throws SQLException {
    // Get connection
    Connection conn = getConnectionPool().getConnection();

    PreparedStatement stmt = null;
    ResultSet rset = null;
    // -1 is what the method returns if the query gives back no row.
    int result =  -1;
    try{
        // NEXTVAL FOR is the DB2 sequence expression, and SYSIBM.SYSDUMMY1 is the DB2 one-row
        // catalog table, so the query returns a single value. The sequence name is joined into the
        // SQL text because an identifier cannot be a bound parameter, so it must already be a
        // valid sequence name.
        stmt = conn.prepareStatement("SELECT nextval FOR " + sequenceName + " FROM SYSIBM.SYSDUMMY1");
        rset =  stmt.executeQuery();
        if (rset.next()) {
            // The value is read with getInt, so it is returned as a Java int.
            result = rset.getInt(1);
        }
    }
    finally{
        if(rset != null) rset.close();
        if(stmt != null) stmt.close();
        // As in the other methods, the connection returns to the pool even when the sequence does
        // not exist and the query throws.
        getConnectionPool().freeConnection(conn);
    }
    return result;
}



}
