/*
 * Reads and writes password-history rows in the DB2 table T_SEC_HISTORICO_SENHA, where each row is
 * keyed by login plus usage timestamp and carries the stored password. Every public method takes a
 * connection from getConnectionPool(), prepares one statement, binds each parameter with either a
 * typed setter or setNull, runs it, maps any rows into TOPasswordHistory objects and, in a finally
 * block, closes the result set and statement and returns the connection to the same pool. Queries
 * end in FOR READ ONLY, and the List overloads reuse one prepared statement, rebinding and
 * executing it once per element. No commit or rollback is issued here, so when changes become
 * durable depends on how the pooled connection is configured.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOPasswordHistory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * DB2 implementation of the password-history DAO; the table, column names and result-column
 * positions are fixed in each SQL string, so a schema change means editing every statement and
 * every rset.getX(n) index below.
 */
public class TOPasswordHistoryDAODB2Impl extends TOPasswordHistoryDAO
{
    private final static String CLASS_NAME = "TOPasswordHistoryDAODB2Impl";
    /**
     * Every log call is wrapped in isDebugEnabled() so the string concatenation of queries and
     * parameters only happens when debug logging is on.
     */
    private static Logger _logger = Logger.getLogger(TOPasswordHistoryDAODB2Impl.class.getName());

    /**
     * Returns every history row for all logins in no guaranteed order; an empty table gives an
     * empty list, never null.
     */
    public List findAll() throws Exception
    {
	if (_logger.isDebugEnabled()) _logger.debug("findAll() - Inicio");
	// The connection is taken before the try so the finally block only ever frees a connection
	// that was actually obtained.
	Connection conn = getConnectionPool().getConnection();
	PreparedStatement stmt = null;
	List result = new ArrayList();
	ResultSet rset = null;
	try
	{
	    String query = "SELECT pwdHistory.COD_LOGIN, pwdHistory.DTH_UTILIZACAO, pwdHistory.COD_SENHA FROM T_SEC_HISTORICO_SENHA pwdHistory FOR READ ONLY";
	    if (_logger.isDebugEnabled()) _logger.debug("query = " + query);
	    stmt = conn.prepareStatement(query);
	    // The timing covers only executeQuery, not the row fetching in the loop that follows.
	    long initTime = System.currentTimeMillis();
	    rset = stmt.executeQuery();
	    long endTime = System.currentTimeMillis();
	    if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
	    TOPasswordHistory tOPasswordHistory = null;
	    while (rset.next())
	    {
		tOPasswordHistory = new TOPasswordHistory();
		String str = null;
		// Column positions follow the SELECT list: 1 is COD_LOGIN, 2 is DTH_UTILIZACAO (read as a
		// Timestamp), 3 is COD_SENHA.
		tOPasswordHistory.setLogin(rset.getString(1));
		tOPasswordHistory.setDate(rset.getTimestamp(2));
		tOPasswordHistory.setPassword(rset.getString(3));
		result.add(tOPasswordHistory);
	    }
	}
	finally
	{
	    if (rset != null) rset.close();
	    if (stmt != null) stmt.close();
	    getConnectionPool().freeConnection(conn);
	}
	if (_logger.isDebugEnabled()) _logger.debug(result.size() + " registros retornados.");
	if (_logger.isDebugEnabled()) _logger.debug("findAll() - Fim");
	return result;
    }
    
    /**
     * Looks up the single row for an exact login and timestamp and returns it, or null when
     * nothing matches; because SQL comparison with NULL is never true, a null login or date bound
     * via setNull also yields null.
     */
    public TOPasswordHistory findByKey(String login, Date date) throws Exception
    {
	if (_logger.isDebugEnabled()) _logger.debug("findByKey() - In?cio");
	Connection conn = getConnectionPool().getConnection();
	PreparedStatement stmt = null;
	TOPasswordHistory tOPasswordHistory = null;
	ResultSet rset = null;
	try
	{
	    String query = "SELECT pwdHistory.COD_LOGIN, pwdHistory.DTH_UTILIZACAO, pwdHistory.COD_SENHA FROM T_SEC_HISTORICO_SENHA pwdHistory WHERE pwdHistory.COD_LOGIN = ? AND pwdHistory.DTH_UTILIZACAO = ? FOR READ ONLY";
	    if (_logger.isDebugEnabled()) _logger.debug("query = " + query);
	    stmt = conn.prepareStatement(query);
	    // A null login is bound as a typed VARCHAR null rather than passed to setString, keeping
	    // the parameter type explicit for the driver.
	    if (login != null)
	    {
	        stmt.setString(1, login);
		if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + login + "'");
	    }
	    else
	    {
	        stmt.setNull(1, java.sql.Types.VARCHAR);
		if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
	    }
	    if (date != null)
	    {
	        // The java.util.Date is converted through its millisecond value, so the match against
	        // DTH_UTILIZACAO is exact to the millisecond; for example a stored value of
	        // 10:00:00.123 is found only when date.getTime() carries that same .123.
	        stmt.setTimestamp(2, new java.sql.Timestamp(date.getTime()));
		if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + date + "'");
	    }
	    else
	    {
	        stmt.setNull(2, java.sql.Types.TIMESTAMP);
		if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
	    }
	    long initTime = System.currentTimeMillis();
	    rset = stmt.executeQuery();
	    long endTime = System.currentTimeMillis();
	    if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
	    // Only the first row is read; if the key were duplicated in the table, the remaining rows
	    // are ignored.
	    if (rset.next())
	    {
		tOPasswordHistory = new TOPasswordHistory();
		String str = null;
		tOPasswordHistory.setLogin(rset.getString(1));
		tOPasswordHistory.setDate(rset.getTimestamp(2));
		tOPasswordHistory.setPassword(rset.getString(3));
	    }
	}
	finally
	{
	    if (rset != null) rset.close();
	    if (stmt != null) stmt.close();
	    getConnectionPool().freeConnection(conn);
	}
	if (_logger.isDebugEnabled()) _logger.debug("findByKey() - Fim");
	return tOPasswordHistory;
    }
    
    /**
     * Returns all history rows of one login, newest DTH_UTILIZACAO first, so index 0 is the most
     * recent password; no rows or a null login give an empty list.
     */
    public List findByLogin(String login) throws Exception
    {
	if (_logger.isDebugEnabled()) _logger.debug("findByLogin() - Inicio");
	Connection conn = getConnectionPool().getConnection();
	PreparedStatement stmt = null;
	ArrayList result = new ArrayList();
	ResultSet rset = null;
	try
	{
	    String query = "SELECT pwdHistory.COD_LOGIN, pwdHistory.DTH_UTILIZACAO, pwdHistory.COD_SENHA FROM T_SEC_HISTORICO_SENHA pwdHistory WHERE COD_LOGIN = ? ORDER BY DTH_UTILIZACAO DESC FOR READ ONLY";
	    if (_logger.isDebugEnabled()) _logger.debug("query = " + query);
	    stmt = conn.prepareStatement(query);
	    if (login != null)
	    {
	        stmt.setString(1, login);
		if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + login + "'");
	    }
	    else
	    {
	        stmt.setNull(1, java.sql.Types.VARCHAR);
		if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
	    }
	    long initTime = System.currentTimeMillis();
	    rset = stmt.executeQuery();
	    long endTime = System.currentTimeMillis();
	    if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
	    TOPasswordHistory tOPasswordHistory = null;
	    while (rset.next())
	    {
		tOPasswordHistory = new TOPasswordHistory();
		String str = null;
		tOPasswordHistory.setLogin(rset.getString(1));
		tOPasswordHistory.setDate(rset.getTimestamp(2));
		tOPasswordHistory.setPassword(rset.getString(3));
		result.add(tOPasswordHistory);
	    }
	}
	finally
	{
	    if (rset != null) rset.close();
	    if (stmt != null) stmt.close();
	    getConnectionPool().freeConnection(conn);
	}
	if (_logger.isDebugEnabled()) _logger.debug(result.size() + " registros retornados.");
	if (_logger.isDebugEnabled()) _logger.debug("findByLogin() - Fim");
	return result;
    }
    
    /**
     * Returns the row or rows whose timestamp equals the latest one for the login; a list is
     * returned because two rows sharing the maximum timestamp would both match, and a login with
     * no history makes MAX return NULL so the list is empty.
     */
    public List findLastChangeByLogin(String login) throws Exception
    {
	if (_logger.isDebugEnabled()) _logger.debug("findLastChangeByLogin() - Inicio");
	Connection conn = getConnectionPool().getConnection();
	PreparedStatement stmt = null;
	ArrayList result = new ArrayList();
	ResultSet rset = null;
	try
	{
	    // The subquery has its own placeholder, so the same login must be bound twice, as
	    // parameter 1 for the outer filter and parameter 2 for the MAX lookup.
	    String query = "SELECT pwdHistory.COD_LOGIN, pwdHistory.DTH_UTILIZACAO, pwdHistory.COD_SENHA FROM T_SEC_HISTORICO_SENHA pwdHistory WHERE COD_LOGIN = ? AND DTH_UTILIZACAO = ( SELECT MAX(DTH_UTILIZACAO) FROM T_SEC_HISTORICO_SENHA T WHERE T.COD_LOGIN = ?) ORDER BY DTH_UTILIZACAO DESC FOR READ ONLY";
	    if (_logger.isDebugEnabled()) _logger.debug("query = " + query);
	    stmt = conn.prepareStatement(query);
	    if (login != null)
	    {
	        stmt.setString(1, login);
		if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + login + "'");
	    }
	    else
	    {
	        stmt.setNull(1, java.sql.Types.VARCHAR);
		if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
	    }
	    // Parameter 2 repeats the binding of parameter 1 with the same login value; if the query
	    // is changed, both placeholders must still receive it.
	    if (login != null)
	    {
	        stmt.setString(2, login);
		if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + login + "'");
	    }
	    else
	    {
	        stmt.setNull(2, java.sql.Types.VARCHAR);
		if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
	    }
	    long initTime = System.currentTimeMillis();
	    rset = stmt.executeQuery();
	    long endTime = System.currentTimeMillis();
	    if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
	    TOPasswordHistory tOPasswordHistory = null;
	    while (rset.next())
	    {
		tOPasswordHistory = new TOPasswordHistory();
		String str = null;
		tOPasswordHistory.setLogin(rset.getString(1));
		tOPasswordHistory.setDate(rset.getTimestamp(2));
		tOPasswordHistory.setPassword(rset.getString(3));
		result.add(tOPasswordHistory);
	    }
	}
	finally
	{
	    if (rset != null) rset.close();
	    if (stmt != null) stmt.close();
	    getConnectionPool().freeConnection(conn);
	}
	if (_logger.isDebugEnabled()) _logger.debug(result.size() + " registros retornados.");
	if (_logger.isDebugEnabled()) _logger.debug("findLastChangeByLogin() - Fim");
	return result;
    }
    
    /**
     * Deletes the one row identified by the object's login and date; the object must not be null,
     * and a key that matches nothing deletes zero rows without error since the executeUpdate count
     * is not checked.
     */
    public void delete(TOPasswordHistory transferObject) throws Exception
    {
	if (_logger.isDebugEnabled()) _logger.debug("delete() - Inicio");
	Connection conn = getConnectionPool().getConnection();
	PreparedStatement stmt = null;
	try
	{
	    String statement = "DELETE FROM T_SEC_HISTORICO_SENHA pwdHistory WHERE pwdHistory.COD_LOGIN = ? AND pwdHistory.DTH_UTILIZACAO = ?";
	    if (_logger.isDebugEnabled()) _logger.debug("delete statement = " + statement);
	    stmt = conn.prepareStatement(statement);
	    // The null decision uses the transfer object's isLoginNull() flag, not a direct null test
	    // of getLogin(), so the flag and the value must agree for the right binding to be chosen.
	    if (!transferObject.isLoginNull())
	    {
	        stmt.setString(1, transferObject.getLogin());
		if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
	    }
	    else
	    {
	        stmt.setNull(1, java.sql.Types.VARCHAR);
		if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
	    }
	    if (!transferObject.isDateNull())
	    {
	        // Same millisecond conversion as in findByKey; the stored timestamp must match at that
	        // precision for the row to be deleted.
	        stmt.setTimestamp(2, new java.sql.Timestamp(transferObject.getDate().getTime()));
		if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getDate() + "'");
	    }
	    else
	    {
	        stmt.setNull(2, java.sql.Types.TIMESTAMP);
		if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
	    }
	    long initTime = System.currentTimeMillis();
	    stmt.executeUpdate();
	    long endTime = System.currentTimeMillis();
	    if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
	}
	finally
	{
	    if (stmt != null) stmt.close();
	    getConnectionPool().freeConnection(conn);
	}
	if (_logger.isDebugEnabled()) _logger.debug("delete() - Fim");
    }
    /**
     * Removes the entire password history of one login in a single statement; a null login matches
     * no rows and so deletes nothing.
     */
    public void deleteByUser(String login) throws Exception
    {
	if (_logger.isDebugEnabled()) _logger.debug("deleteByUser() - Inicio");
	Connection conn = getConnectionPool().getConnection();
	PreparedStatement stmt = null;
	try
	{
	    String statement = "DELETE FROM T_SEC_HISTORICO_SENHA pwdHistory WHERE COD_LOGIN = ?";
	    if (_logger.isDebugEnabled()) _logger.debug("delete statement = " + statement);
	    stmt = conn.prepareStatement(statement);
	    if (login != null)
	    {
	        stmt.setString(1, login);
		if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + login + "'");
	    }
	    else
	    {
	        stmt.setNull(1, java.sql.Types.VARCHAR);
		if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
	    }
	    long initTime = System.currentTimeMillis();
	    stmt.executeUpdate();
	    long endTime = System.currentTimeMillis();
	    if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
	}
	finally
	{
	    if (stmt != null) stmt.close();
	    getConnectionPool().freeConnection(conn);
	}
	if (_logger.isDebugEnabled()) _logger.debug("deleteByUser() - Fim");
    }
    /**
     * Deletes each element's row by login and date, executing the prepared statement once per
     * element rather than as a batch; elements must be TOPasswordHistory or the cast throws, and
     * an empty list prepares the statement but executes nothing.
     */
    public void delete(List transferObjectList) throws Exception
    {
	if (_logger.isDebugEnabled()) _logger.debug("delete() - Inicio");
	Connection conn = getConnectionPool().getConnection();
	PreparedStatement stmt = null;
	TOPasswordHistory transferObject = null;
	String statement = "DELETE FROM T_SEC_HISTORICO_SENHA pwdHistory WHERE pwdHistory.COD_LOGIN = ? AND pwdHistory.DTH_UTILIZACAO = ?";
	if (_logger.isDebugEnabled()) _logger.debug("delete statement = " + statement);
	try
	{
	    // Preparing once outside the loop works because every iteration overwrites both parameters
	    // before executing.
	    stmt = conn.prepareStatement(statement);
	    Iterator transferObjectIterator = transferObjectList.iterator();
	    while (transferObjectIterator.hasNext())
	    {
	        transferObject = (TOPasswordHistory) transferObjectIterator.next();
	        if (!transferObject.isLoginNull())
		{
		    stmt.setString(1, transferObject.getLogin());
		    if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
		}
	        else
		{
	            stmt.setNull(1, java.sql.Types.VARCHAR);
		    if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
		}
	        if (!transferObject.isDateNull())
		{
		    stmt.setTimestamp(2, new java.sql.Timestamp(transferObject.getDate().getTime()));
		    if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getDate() + "'");
		}
	        else
		{
	            stmt.setNull(2, java.sql.Types.TIMESTAMP);
		    if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
		}
	        long initTime = System.currentTimeMillis();
		// If an execution fails partway through, the exception leaves the loop and rows for
		// earlier elements have already been sent for deletion.
		stmt.executeUpdate();
		long endTime = System.currentTimeMillis();
		if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
	    }
	    // The logged count is the list size, not the number of rows the database actually deleted.
	    if (_logger.isDebugEnabled()) _logger.debug(transferObjectList.size() + " registros apagados.");
	}
	finally
	{
	    if (stmt != null) stmt.close();
	    getConnectionPool().freeConnection(conn);
	}
	if (_logger.isDebugEnabled()) _logger.debug("delete() - Fim");
    }
    
    /**
     * Changes only COD_SENHA; login and date are the WHERE key and cannot be altered through this
     * method, so moving a row to another key takes a delete plus a create.
     */
    public void update(TOPasswordHistory transferObject) throws Exception
    {
	if (_logger.isDebugEnabled()) _logger.debug("update() - Inicio");
	Connection conn = getConnectionPool().getConnection();
	PreparedStatement stmt = null;
	try
	{
	    // Parameter order here is password, login, date, unlike the insert's login, date,
	    // password; the binding indexes below follow this order.
	    String statement = "UPDATE T_SEC_HISTORICO_SENHA pwdHistory SET COD_SENHA = ? WHERE pwdHistory.COD_LOGIN = ? AND pwdHistory.DTH_UTILIZACAO = ?";
	    if (_logger.isDebugEnabled()) _logger.debug("update statement = " + statement);
	    stmt = conn.prepareStatement(statement);
	    if (!transferObject.isPasswordNull())
	    {
	        stmt.setString(1, transferObject.getPassword());
		// The password value is never written to the log, only a masked placeholder, while login
		// and date are logged as they are.
		if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '***'");
	    }
	    else
	    {
	        stmt.setNull(1, java.sql.Types.VARCHAR);
		if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
	    }
	    if (!transferObject.isLoginNull())
	    {
	        stmt.setString(2, transferObject.getLogin());
		if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getLogin() + "'");
	    }
	    else
	    {
	        stmt.setNull(2, java.sql.Types.VARCHAR);
		if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
	    }
	    if (!transferObject.isDateNull())
	    {
	        stmt.setTimestamp(3, new java.sql.Timestamp(transferObject.getDate().getTime()));
		if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = '" + transferObject.getDate() + "'");
	    }
	    else
	    {
	        stmt.setNull(3, java.sql.Types.TIMESTAMP);
		if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = 'NULL'");
	    }
	    long initTime = System.currentTimeMillis();
	    stmt.executeUpdate();
	    long endTime = System.currentTimeMillis();
	    if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
	}
	finally
	{
	    if (stmt != null) stmt.close();
	    getConnectionPool().freeConnection(conn);
	}
	if (_logger.isDebugEnabled()) _logger.debug("update() - Fim");
    }
    
    /**
     * List form of update: one prepared statement rebound and executed per element, with the same
     * parameter order and per-element failure behaviour as delete(List).
     */
    public void update(List transferObjectList) throws Exception
    {
	if (_logger.isDebugEnabled()) _logger.debug("update() - Inicio");
	Connection conn = getConnectionPool().getConnection();
	PreparedStatement stmt = null;
	String statement = "UPDATE T_SEC_HISTORICO_SENHA pwdHistory SET COD_SENHA = ? WHERE pwdHistory.COD_LOGIN = ? AND pwdHistory.DTH_UTILIZACAO = ?";
	TOPasswordHistory transferObject = null;
	try
	{    
	    if (_logger.isDebugEnabled()) _logger.debug("update statement = " + statement);
	    stmt = conn.prepareStatement(statement);
	    Iterator transferObjectIterator = transferObjectList.iterator();
	    while (transferObjectIterator.hasNext())
	    {
	        transferObject = (TOPasswordHistory) transferObjectIterator.next();
	        if (!transferObject.isPasswordNull())
		{
		   stmt.setString(1, transferObject.getPassword());
		   if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '***'");
		}
	        else
		{
	            stmt.setNull(1, java.sql.Types.VARCHAR);
		    if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
		}
	        if (!transferObject.isLoginNull())
		{
		   stmt.setString(2, transferObject.getLogin());
		   if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getLogin() + "'");
		}
	        else
		{
	            stmt.setNull(2, java.sql.Types.VARCHAR);
		    if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
		}
	        if (!transferObject.isDateNull())
		{
		   stmt.setTimestamp(3, new java.sql.Timestamp(transferObject.getDate().getTime()));
		   if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = '" + transferObject.getDate() + "'");
		}
	        else
		{
	            stmt.setNull(3, java.sql.Types.TIMESTAMP);
		    if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = 'NULL'");
		}
	        long initTime = System.currentTimeMillis();
		stmt.executeUpdate();
		long endTime = System.currentTimeMillis();
		if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
	    }
	    // The count logged is the list size, not the rows matched by the UPDATE statements.
	    if (_logger.isDebugEnabled()) _logger.debug(transferObjectList.size() + " registros atualizados.");
	}
	finally
	{
	    if (stmt != null) stmt.close();
	    getConnectionPool().freeConnection(conn);
	}
	if (_logger.isDebugEnabled()) _logger.debug("update() - Fim");
    }
    
    /**
     * Inserts one history row with the object's login, date and password, each bound as NULL when
     * its flag says so; duplicate-key handling is left to the table's constraints.
     */
    public void create(TOPasswordHistory transferObject) throws Exception
    {
	if (_logger.isDebugEnabled()) _logger.debug("create() - Inicio");
	Connection conn = getConnectionPool().getConnection();
	PreparedStatement stmt = null;
	try
	{
	    // Parameter order is login, date, password, matching the column list of the INSERT.
	    String statement = "INSERT INTO T_SEC_HISTORICO_SENHA(COD_LOGIN, DTH_UTILIZACAO, COD_SENHA) VALUES (?, ?, ? )";
	    if (_logger.isDebugEnabled()) _logger.debug("statement = " + statement);
	    stmt = conn.prepareStatement(statement);
	    if (!transferObject.isLoginNull())
	    {
	        stmt.setString(1, transferObject.getLogin());
		if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
	    }
	    else
	    {
	        stmt.setNull(1, java.sql.Types.VARCHAR);
		if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
	    }
	    if (!transferObject.isDateNull())
	    {
	        stmt.setTimestamp(2, new java.sql.Timestamp(transferObject.getDate().getTime()));
		if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getDate() + "'");
	    }
	    else
	    {
	        stmt.setNull(2, java.sql.Types.TIMESTAMP);
		if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
	    }
	    if (!transferObject.isPasswordNull())
	    {
	        stmt.setString(3, transferObject.getPassword());
		if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = '***'");
	    }
	    else
	    {
	        stmt.setNull(3, java.sql.Types.VARCHAR);
		if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = 'NULL'");
	    }
	    long initTime = System.currentTimeMillis();
	    stmt.executeUpdate();
	    long endTime = System.currentTimeMillis();
	    if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
	}
	 finally
	{
	    if (stmt != null) stmt.close();
	    getConnectionPool().freeConnection(conn);
	}
	if (_logger.isDebugEnabled()) _logger.debug("create() - Final");
    }
    
    /**
     * Inserts each element as a separate execution of one prepared statement; elements before a
     * failing one have already been executed when the exception propagates.
     */
    public void create(final List transferObjectList) throws Exception
    {
	if (_logger.isDebugEnabled()) _logger.debug("create() - Inicio");
	Connection conn = getConnectionPool().getConnection();
	PreparedStatement stmt = null;
	TOPasswordHistory transferObject = null;
	String statement = "INSERT INTO T_SEC_HISTORICO_SENHA(COD_LOGIN, DTH_UTILIZACAO, COD_SENHA) VALUES (?, ?, ? )";
	try
	{
	    if (_logger.isDebugEnabled()) _logger.debug("statement = " + statement);
	    stmt = conn.prepareStatement(statement);
	    Iterator transferObjectIterator = transferObjectList.iterator();
	    while (transferObjectIterator.hasNext())
	    {
	        transferObject = (TOPasswordHistory) transferObjectIterator.next();
	        if (!transferObject.isLoginNull())
		{
		    stmt.setString(1, transferObject.getLogin());
		    if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
		}
	        else
		{
	            stmt.setNull(1, java.sql.Types.VARCHAR);
		    if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
		}
	        if (!transferObject.isDateNull())
		{
		    stmt.setTimestamp(2, new java.sql.Timestamp(transferObject.getDate().getTime()));
		    if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getDate() + "'");
		}
	        else
		{
	            stmt.setNull(2, java.sql.Types.TIMESTAMP);
		    if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
		}
	        if (!transferObject.isPasswordNull())
		{
		    stmt.setString(3, transferObject.getPassword());
		    if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = '***'");
		}
	        else
		{
	            stmt.setNull(3, java.sql.Types.VARCHAR);
		    if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = 'NULL'");
		}
	        long initTime = System.currentTimeMillis();
		stmt.executeUpdate();
		long endTime = System.currentTimeMillis();
		if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
	    }
	    // Logs the list size as the number of rows created, which assumes every insert succeeded,
	    // since an earlier failure would have left the method.
	    if (_logger.isDebugEnabled()) _logger.debug(transferObjectList.size() + " registros criados.");
	}
	finally
	{
	    if (stmt != null) stmt.close();
	    getConnectionPool().freeConnection(conn);
	}
	if (_logger.isDebugEnabled()) _logger.debug("create() - Final");
    }

    /**
     * Chooses the named pool when getDataSourceId() is non-null and the default pool otherwise;
     * each method calls this once to get a connection and again to free it, so the data source id
     * must stay the same while a method runs.
     */
    protected ConnectionPool getConnectionPool()
    {
        if (getDataSourceId() != null)
	{
	    return ConnectionPool.getInstance(getDataSourceId());
	} 
	else
	{
	    ConnectionPool pool = ConnectionPool.getInstance();
	    return pool;
	}
    }

    /**
     * Fetches the next value of the named DB2 sequence by selecting from the one-row
     * SYSIBM.SYSDUMMY1 table, returning -1 if no row comes back.
     */
    protected int generateKey(String sequenceName) throws SQLException
    {
	java.sql.Connection conn = getConnectionPool().getConnection();
	PreparedStatement stmt = null;
	ResultSet rset = null;
	int result = -1;
	try
	{
 	    // The sequence name is concatenated into the SQL text rather than bound, because an
 	    // identifier cannot be a parameter; it must therefore be a valid sequence name.
 	    stmt = conn.prepareStatement("SELECT nextval FOR " + sequenceName + " FROM SYSIBM.SYSDUMMY1");
		  rset = stmt.executeQuery();
		  if (rset.next())
		  {
		      result = rset.getInt(1);
		  }
 	}
	finally
	{
	    if (rset != null) rset.close();
	    if (stmt != null) stmt.close();
	    getConnectionPool().freeConnection(conn);
	}
	return result;
    }
}
