/*
 * Oracle JDBC access to the password history table, where each row holds a login, the instant a
 * password was used and the stored password value, and that row maps to one TOPasswordHistory.
 * Every public method follows the same pattern: borrow a connection from the pool given by
 * getConnectionPool, prepare one statement, bind parameters (binding SQL NULL when a value is
 * absent), execute it, then close the result set and statement and return the connection in a
 * finally block. Read methods copy columns 1 to 3 into new transfer objects. List-based write
 * methods reuse a single prepared statement, executing it once per element. The static logger is
 * shared by all instances and only builds messages when debug is enabled.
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
* Extends TOPasswordHistoryDAO
*
* Oracle specific data access code
*
* @see br.com.torririo.caf.security.impl.TOPasswordHistory
*
* @see br.com.torririo.caf.security.impl.dao.TOPasswordHistoryDAO
*
*/

public class TOPasswordHistoryDAOOracleImpl extends TOPasswordHistoryDAO {

    private static final String CLASS_NAME = "TOPasswordHistoryDAOOracleImpl";
    /**
     * Shared by every instance; each debug call is wrapped in isDebugEnabled so the string
     * concatenation costs nothing when debug output is off.
     */
    private static Logger _logger = Logger.getLogger(TOPasswordHistoryDAOOracleImpl.class.getName());

    /**
     * Returns every history row of every login as TOPasswordHistory objects, in whatever order the
     * database yields, since the query has no ORDER BY; an empty table gives an empty, non-null
     * list.
     */
    public List findAll()
        throws Exception
        {
        	if(_logger.isDebugEnabled()){
        		_logger.debug("findAll() - Inicio");
        	}
        	// The connection is taken before the try, so if the pool throws here there is nothing
        	// to release; from the next line on, the finally block always hands it back.
        	Connection conn = getConnectionPool().getConnection();
        	PreparedStatement stmt = null;
        	List result = new ArrayList();
        	ResultSet rset = null;
        	try {
        		// Column order in the SELECT list is what the loop relies on: 1 is the login, 2
        		// the timestamp and 3 the password.
        		String query = ("SELECT pwdHistory.COD_LOGIN, pwdHistory.DTH_UTILIZACAO, pwdHistory.COD_SENHA" + " FROM T_SEC_HISTORICO_SENHA pwdHistory");
    			if(_logger.isDebugEnabled()) {
    				_logger.debug("query = " + query);
    			}

    			stmt = conn.prepareStatement(query);
    			// Only executeQuery is timed; the row fetching in the loop below is not part of
    			// the logged duration.
    			long initTime = System.currentTimeMillis();
    			rset = stmt.executeQuery();
    			long endTime = System.currentTimeMillis();
				if(_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
				}
    			TOPasswordHistory tOPasswordHistory = null;
    			// A fresh TOPasswordHistory is created for each row, so list entries never share
    			// state.
    			while(rset.next()) {
        			tOPasswordHistory = new TOPasswordHistory();
        			String str = null;
        			tOPasswordHistory.setLogin(rset.getString(1));
        			tOPasswordHistory.setDate(rset.getTimestamp(2));
        			tOPasswordHistory.setPassword(rset.getString(3));
        			result.add(tOPasswordHistory);
    			};

			} finally {
    			// Resources are released in reverse order of acquisition: result set, statement,
    			// then the connection back to the pool.
    			if(rset != null) {
    				rset.close();
    			}
    			if(stmt != null) {
    				stmt.close();
    			}
    			// Goes through getConnectionPool again rather than a saved reference, so the data
    			// source id must not change between taking and freeing the connection.
    			getConnectionPool().freeConnection(conn);

			}
			if(_logger.isDebugEnabled()){
				_logger.debug(result.size() + " registros retornados.");
			}
			if(_logger.isDebugEnabled()){
				_logger.debug("findAll() - Fim");
			}
			return result;

        }

    /**
     * Looks up one history entry by its login and usage instant, returning null when no row
     * matches; if several rows matched, only the first fetched is used.
     */
    public TOPasswordHistory findByKey(String login, Date date)
        throws Exception
        {
        	if(_logger.isDebugEnabled()){
        		_logger.debug("findByKey() - In?cio");
        	}
        	Connection conn = getConnectionPool().getConnection();
        	PreparedStatement stmt = null;
        	TOPasswordHistory tOPasswordHistory = null;
        	ResultSet rset = null;
        	try {
        		// Both key columns are compared with equals, so the date passed in must match the
        		// stored instant exactly, down to the precision the column keeps.
        		String query = ("SELECT pwdHistory.COD_LOGIN, pwdHistory.DTH_UTILIZACAO, pwdHistory.COD_SENHA" + " FROM T_SEC_HISTORICO_SENHA pwdHistory" + " WHERE pwdHistory.COD_LOGIN = ? AND pwdHistory.DTH_UTILIZACAO = ?");
    			if(_logger.isDebugEnabled()) {
    				_logger.debug("query = " + query);
    			}

    			stmt = conn.prepareStatement(query);
    			// A null login is bound as SQL NULL; because "COD_LOGIN = NULL" is never true in
    			// SQL, that call finds no row and returns null.
    			if(login != null) {
    				stmt.setString(1, login);
    				if(_logger.isDebugEnabled()) {
    					_logger.debug("Parametro 1 = '" + login + "'");
    				}
    			}
    			else {
    				stmt.setNull(1, java.sql.Types.VARCHAR);
    				if(_logger.isDebugEnabled()) {
    					_logger.debug("Parametro 1 = 'NULL'");
    				}

    			}
    			if(date != null) {
    				// java.util.Date is converted through its millisecond value, e.g. getTime() of
    				// 1500 becomes a Timestamp of 1.5 seconds after the epoch, so milliseconds are
    				// kept.
    				stmt.setTimestamp(2, new java.sql.Timestamp(date.getTime()));
    				if(_logger.isDebugEnabled()) {
    					_logger.debug("Parametro 2 = '" + date + "'");
    				}
    			}
    			else {
    				stmt.setNull(2, java.sql.Types.TIMESTAMP);
    				if(_logger.isDebugEnabled()) {
    					_logger.debug("Parametro 2 = 'NULL'");
    				}

    			}
    			long initTime = System.currentTimeMillis();
    			rset = stmt.executeQuery();
    			long endTime = System.currentTimeMillis();
				if(_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
				}
    			// An if rather than a while: at most one row is read even if the query returned
    			// more.
    			if(rset.next()) {
        			tOPasswordHistory = new TOPasswordHistory();
        			String str = null;
        			tOPasswordHistory.setLogin(rset.getString(1));
        			tOPasswordHistory.setDate(rset.getTimestamp(2));
        			tOPasswordHistory.setPassword(rset.getString(3));
    			}

			} finally {
    			if(rset != null) {
    				rset.close();
    			}
    			if(stmt != null) {
    				stmt.close();
    			}
    			getConnectionPool().freeConnection(conn);

			}
			if(_logger.isDebugEnabled()){
				_logger.debug("findByKey() - Fim");
			}
			// Null here means no matching row, or a null argument as explained above.
			return tOPasswordHistory;

        }

    /**
     * Returns all history rows for one login, newest first thanks to ORDER BY DTH_UTILIZACAO DESC;
     * an unknown or null login gives an empty list.
     */
    public List findByLogin(String login)
        throws Exception
        {
        	if(_logger.isDebugEnabled()){
        		_logger.debug("findByLogin() - Inicio");
        	}
        	Connection conn = getConnectionPool().getConnection();
        	PreparedStatement stmt = null;
        	ArrayList result = new ArrayList();
        	ResultSet rset = null;
        	try {
        		// The WHERE clause uses the bare column name, which resolves to the single table
        		// in the FROM clause.
        		String query = ("SELECT pwdHistory.COD_LOGIN, pwdHistory.DTH_UTILIZACAO, pwdHistory.COD_SENHA" + " FROM T_SEC_HISTORICO_SENHA pwdHistory WHERE COD_LOGIN = ? ORDER BY DTH_UTILIZACAO DESC" );
    			if(_logger.isDebugEnabled()) {
    				_logger.debug("query = " + query);
    			}

    			stmt = conn.prepareStatement(query);
    			if(login != null) {
    				stmt.setString(1, login);
    				if(_logger.isDebugEnabled()) {
    					_logger.debug("Parametro 1 = '" + login + "'");
    				}
    			}
    			else {
    				stmt.setNull(1, java.sql.Types.VARCHAR);
    				if(_logger.isDebugEnabled()) {
    					_logger.debug("Parametro 1 = 'NULL'");
    				}

    			}
    			long initTime = System.currentTimeMillis();
    			rset = stmt.executeQuery();
    			long endTime = System.currentTimeMillis();
				if(_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
				}
    			TOPasswordHistory tOPasswordHistory = null;
    			while(rset.next()) {
        			tOPasswordHistory = new TOPasswordHistory();
        			String str = null;
        			tOPasswordHistory.setLogin(rset.getString(1));
        			tOPasswordHistory.setDate(rset.getTimestamp(2));
        			tOPasswordHistory.setPassword(rset.getString(3));
        			result.add(tOPasswordHistory);
    			};

			} finally {
    			if(rset != null) {
    				rset.close();
    			}
    			if(stmt != null) {
    				stmt.close();
    			}
    			getConnectionPool().freeConnection(conn);

			}
			if(_logger.isDebugEnabled()){
				_logger.debug(result.size() + " registros retornados.");
			}
			if(_logger.isDebugEnabled()){
				_logger.debug("findByLogin() - Fim");
			}
			return result;

        }

    /**
     * Returns the history rows for one login that carry its latest usage instant. A list is
     * returned because several rows can share that maximum timestamp; a login with no history
     * gives an empty list, since MAX then yields NULL and nothing equals it.
     */
    public List findLastChangeByLogin(String login)
    	throws Exception
    	{
        	if(_logger.isDebugEnabled()){
        		_logger.debug("findLastChangeByLogin() - Inicio");
        	}
        	Connection conn = getConnectionPool().getConnection();
        	PreparedStatement stmt = null;
        	ArrayList result = new ArrayList();
        	ResultSet rset = null;
        	try {
        		// The query has two placeholders, one in the outer WHERE and one in the MAX
        		// subquery, and both must receive the same login for the subquery to pick that
        		// login's latest instant.
        		String query = ("SELECT pwdHistory.COD_LOGIN, pwdHistory.DTH_UTILIZACAO, pwdHistory.COD_SENHA" + " FROM T_SEC_HISTORICO_SENHA pwdHistory WHERE COD_LOGIN = ?" +
    			" AND DTH_UTILIZACAO = ( SELECT MAX(DTH_UTILIZACAO) FROM T_SEC_HISTORICO_SENHA T WHERE T.COD_LOGIN = ?)" +
    			" ORDER BY DTH_UTILIZACAO DESC");
    			
    			if(_logger.isDebugEnabled()) {
    				_logger.debug("query = " + query);
    			}

    			stmt = conn.prepareStatement(query);
    			if(login != null) {
    				stmt.setString(1, login);
    				if(_logger.isDebugEnabled()) {
    					_logger.debug("Parametro 1 = '" + login + "'");
    				}
    			}
    			else {
    				stmt.setNull(1, java.sql.Types.VARCHAR);
    				if(_logger.isDebugEnabled()) {
    					_logger.debug("Parametro 1 = 'NULL'");
    				}

    			}
    			
    			//Inclui o mesmo login para a subconsulta do MAX
    			if(login != null) {
    				// Parameter 2 feeds the subquery; binding a different value here would compare
    				// against another login's latest date.
    				stmt.setString(2, login);
    				if(_logger.isDebugEnabled()) {
    					_logger.debug("Parametro 2 = '" + login + "'");
    				}
    			}
    			else {
    				stmt.setNull(2, java.sql.Types.VARCHAR);
    				if(_logger.isDebugEnabled()) {
    					_logger.debug("Parametro 2 = 'NULL'");
    				}

    			}
    			
    			
    			
    			long initTime = System.currentTimeMillis();
    			rset = stmt.executeQuery();
    			long endTime = System.currentTimeMillis();
				if(_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
				}
    			TOPasswordHistory tOPasswordHistory = null;
    			// With the filter on the maximum date, every row returned has the same timestamp,
    			// so the DESC ordering does not change the list order in any meaningful way.
    			while(rset.next()) {
        			tOPasswordHistory = new TOPasswordHistory();
        			String str = null;
        			tOPasswordHistory.setLogin(rset.getString(1));
        			tOPasswordHistory.setDate(rset.getTimestamp(2));
        			tOPasswordHistory.setPassword(rset.getString(3));
        			result.add(tOPasswordHistory);
    			};

			} finally {
    			if(rset != null) {
    				rset.close();
    			}
    			if(stmt != null) {
    				stmt.close();
    			}
    			getConnectionPool().freeConnection(conn);

			}
			if(_logger.isDebugEnabled()){
				_logger.debug(result.size() + " registros retornados.");
			}
			if(_logger.isDebugEnabled()){
				_logger.debug("findLastChangeByLogin() - Fim");
			}
			return result;


    }

    /**
     * Removes the single row identified by the object's login and date; if nothing matches, the
     * statement affects no rows and no error is raised by this method.
     */
    public void delete(TOPasswordHistory transferObject)
        throws Exception    
    {
    	if(_logger.isDebugEnabled()){
    		_logger.debug("delete() - Inicio");
    	}
    	Connection conn = getConnectionPool().getConnection();
    	PreparedStatement stmt = null;
    	try {
    		String statement = ("DELETE FROM T_SEC_HISTORICO_SENHA pwdHistory" + " WHERE pwdHistory.COD_LOGIN = ? AND pwdHistory.DTH_UTILIZACAO = ?");
			if(_logger.isDebugEnabled()) {
				_logger.debug("delete statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);
			// Uses the object's own null flags instead of testing the getters, so what counts as
			// absent is decided by TOPasswordHistory.
			if(!transferObject.isLoginNull()) {
				stmt.setString(1, transferObject.getLogin());
				if(_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
				}
			}
			else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if(_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}

			}
			if(!transferObject.isDateNull()) {
				// getDate() is read only after isDateNull() returned false, which guards the
				// getTime() call.
				stmt.setTimestamp(2, new java.sql.Timestamp(transferObject.getDate().getTime()));
				if(_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = '" + transferObject.getDate() + "'");
				}
			}
			else {
				stmt.setNull(2, java.sql.Types.TIMESTAMP);
				if(_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = 'NULL'");
				}

			}
			long initTime = System.currentTimeMillis();
			// The affected-row count from executeUpdate is not read, so the caller cannot tell
			// whether a row was actually deleted.
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if(_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
			}

		} finally {
			if(stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);

		}
		if(_logger.isDebugEnabled()){
			_logger.debug("delete() - Fim");
		}

    }
    
    /**
     * Exclui todo o historico de senhas do login informado
     */
    public void deleteByUser(String login) 
    throws Exception{
    	
    	if(_logger.isDebugEnabled()){
    		_logger.debug("deleteByUser() - Inicio");
    	}
    	Connection conn = getConnectionPool().getConnection();
    	PreparedStatement stmt = null;
    	try {
    		// Matches on login alone, so every history entry of that login is removed in one
    		// statement; a null login binds SQL NULL and removes nothing.
    		String statement = ("DELETE FROM T_SEC_HISTORICO_SENHA pwdHistory" + " WHERE COD_LOGIN = ?");
			if(_logger.isDebugEnabled()) {
				_logger.debug("delete statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);
			// Same null-to-SQL-NULL pattern as the finder methods, keeping the bind types VARCHAR
			// for the login.
			if(login != null) {
				stmt.setString(1, login);
				if(_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + login + "'");
				}
			}
			else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if(_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}

			}
			
			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if(_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
			}
    	}finally {
			if(stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);

		}
		if(_logger.isDebugEnabled()){
			_logger.debug("deleteByUser() - Fim");
		}
    	
    }

    /**
     * Deletes each listed entry by login and date using one connection and one prepared statement
     * reused for every element. An empty list executes nothing; the method issues no commit or
     * rollback of its own, so rows already deleted before a failure are not undone here.
     */
    public void delete(List transferObjectList)
        throws Exception    
    {
    	if(_logger.isDebugEnabled()){
    		_logger.debug("delete() - Inicio");
    	}
    	Connection conn = getConnectionPool().getConnection();
    	PreparedStatement stmt = null;


    	// Built outside the try because it is constant; the statement is prepared once and then
    	// re-bound for each element.
    	String statement = ("DELETE FROM T_SEC_HISTORICO_SENHA pwdHistory" + " WHERE pwdHistory.COD_LOGIN = ? AND pwdHistory.DTH_UTILIZACAO = ?");
		if(_logger.isDebugEnabled()) {
			_logger.debug("delete statement = " + statement);
		}
		try {
			stmt = conn.prepareStatement(statement);
			// A null list throws here, after the connection is taken, and the finally block still
			// returns it.
			Iterator transferObjectIterator = transferObjectList.iterator();
			while(transferObjectIterator.hasNext()) {
				// Each element must be a TOPasswordHistory; any other type throws
				// ClassCastException and stops the loop at that element.
				TOPasswordHistory transferObject = (TOPasswordHistory) transferObjectIterator.next();

				if(!transferObject.isLoginNull()) {
					stmt.setString(1, transferObject.getLogin());
					if(_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
					}
				}
				else {
					stmt.setNull(1, java.sql.Types.VARCHAR);
					if(_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}

				}
				if(!transferObject.isDateNull()) {
					stmt.setTimestamp(2, new java.sql.Timestamp(transferObject.getDate().getTime()));
					if(_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = '" + transferObject.getDate() + "'");
					}
				}
				else {
					stmt.setNull(2, java.sql.Types.TIMESTAMP);
					if(_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = 'NULL'");
					}

				}
				long initTime = System.currentTimeMillis();
				// Both parameters are set on every pass before executing, so no value from a
				// previous element can leak into this one.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if(_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
				}

			}
			if(_logger.isDebugEnabled()){
				// The number logged is the list size, counting elements processed rather than rows
				// the database reported as deleted.
				_logger.debug(transferObjectList.size() + " registros apagados.");
			}

		} finally {
			if(stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);

		}
		if(_logger.isDebugEnabled()) {
			_logger.debug("delete() - Fim");
		}

    }

    /**
     * Overwrites the stored password of the row keyed by login and date; only COD_SENHA changes,
     * the key columns are used purely for matching.
     */
    public void update(TOPasswordHistory transferObject)
        throws Exception
        {
        	if(_logger.isDebugEnabled()){
        		_logger.debug("update() - Inicio");
        	}
        	Connection conn = getConnectionPool().getConnection();
        	PreparedStatement stmt = null;
        	try {
        		// Placeholder order is SET first, then WHERE, which is why the password is
        		// parameter 1 and the key fields are 2 and 3.
        		String statement = ("UPDATE T_SEC_HISTORICO_SENHA pwdHistory" + " SET COD_SENHA = ?" + " WHERE pwdHistory.COD_LOGIN = ? AND pwdHistory.DTH_UTILIZACAO = ?");
    			if(_logger.isDebugEnabled()) {
    				_logger.debug("update statement = " + statement);
    			}
    			stmt = conn.prepareStatement(statement);
    			// A null password is written as SQL NULL, clearing the stored value for the
    			// matched row.
    			if(!transferObject.isPasswordNull()) {
    				stmt.setString(1, transferObject.getPassword());
    				if(_logger.isDebugEnabled()) {
    					// The password is logged as a fixed mask, so its value never reaches the
    					// debug log, unlike the login and date.
    					_logger.debug("Parametro 1 = '****'");
    				}
    			}
    			else {
    				stmt.setNull(1, java.sql.Types.VARCHAR);
    				if(_logger.isDebugEnabled()) {
    					_logger.debug("Parametro 1 = 'NULL'");
    				}

    			}
    			if(!transferObject.isLoginNull()) {
    				stmt.setString(2, transferObject.getLogin());
    				if(_logger.isDebugEnabled()) {
    					_logger.debug("Parametro 2 = '" + transferObject.getLogin() + "'");
    				}
    			}
    			else {
    				stmt.setNull(2, java.sql.Types.VARCHAR);
    				if(_logger.isDebugEnabled()) {
    					_logger.debug("Parametro 2 = 'NULL'");
    				}

    			}
    			if(!transferObject.isDateNull()) {
    				stmt.setTimestamp(3, new java.sql.Timestamp(transferObject.getDate().getTime()));
    				if(_logger.isDebugEnabled()) {
    					_logger.debug("Parametro 3 = '" + transferObject.getDate() + "'");
    				}
    			}
    			else {
    				stmt.setNull(3, java.sql.Types.TIMESTAMP);
    				if(_logger.isDebugEnabled()) {
    					_logger.debug("Parametro 3 = 'NULL'");
    				}

    			}
    			long initTime = System.currentTimeMillis();
    			stmt.executeUpdate();
    			long endTime = System.currentTimeMillis();
				if(_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
				}

			} finally {
    			if(stmt != null) {
    				stmt.close();
    			}
    			getConnectionPool().freeConnection(conn);

			}
			if(_logger.isDebugEnabled()){
				_logger.debug("update() - Fim");
			}

        }

    /**
     * Applies the single-row update to each element of the list with one shared connection and
     * statement, executing once per element in iteration order; an empty list runs no update.
     */
    public void update(List transferObjectList)
        throws Exception    
    {
    	if(_logger.isDebugEnabled()){
    		_logger.debug("update() - Inicio");
    	}
    	Connection conn = getConnectionPool().getConnection();
    	PreparedStatement stmt = null;


    	// Same statement text as the single-object update, so parameter positions 1 to 3 mean the
    	// same thing here.
    	String statement = ("UPDATE T_SEC_HISTORICO_SENHA pwdHistory" + " SET COD_SENHA = ?" + " WHERE pwdHistory.COD_LOGIN = ? AND pwdHistory.DTH_UTILIZACAO = ?");
    	try {
    		if(_logger.isDebugEnabled()) {
				_logger.debug("update statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);
			Iterator transferObjectIterator = transferObjectList.iterator();
			// Elements are cast one by one; a foreign type throws mid-loop after earlier elements
			// were already updated.
			while(transferObjectIterator.hasNext()) {
				TOPasswordHistory transferObject = (TOPasswordHistory) transferObjectIterator.next();
				if(!transferObject.isPasswordNull()) {
					stmt.setString(1, transferObject.getPassword());
					if(_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = '****'");
					}
				}
				else {
					stmt.setNull(1, java.sql.Types.VARCHAR);
					if(_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}

				}
				if(!transferObject.isLoginNull()) {
					stmt.setString(2, transferObject.getLogin());
					if(_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = '" + transferObject.getLogin() + "'");
					}
				}
				else {
					stmt.setNull(2, java.sql.Types.VARCHAR);
					if(_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = 'NULL'");
					}

				}
				if(!transferObject.isDateNull()) {
					stmt.setTimestamp(3, new java.sql.Timestamp(transferObject.getDate().getTime()));
					if(_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = '" + transferObject.getDate() + "'");
					}
				}
				else {
					stmt.setNull(3, java.sql.Types.TIMESTAMP);
					if(_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = 'NULL'");
					}

				}
				long initTime = System.currentTimeMillis();
				// Executed immediately for each element rather than batched, so each element costs
				// one round trip to the database.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if(_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
				}

			}
			if(_logger.isDebugEnabled()){
				_logger.debug(transferObjectList.size() + " registros atualizados.");
			}

		} finally {
			if(stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);

		}
		if(_logger.isDebugEnabled()) {
			_logger.debug("update() - Fim");
		}

    }

    /**
     * Inserts one history row from the object's login, date and password, binding SQL NULL for any
     * field its null flag marks as absent.
     */
    public void create(TOPasswordHistory transferObject)
        throws Exception
        {
        	if(_logger.isDebugEnabled()){
        		_logger.debug("create() - Inicio");
        	}
        	Connection conn = getConnectionPool().getConnection();
        	PreparedStatement stmt = null;
        	try {
        		// The VALUES placeholders follow the column list, so parameters 1, 2 and 3 are
        		// login, usage instant and password in that order.
        		String statement = ("INSERT INTO T_SEC_HISTORICO_SENHA(COD_LOGIN, DTH_UTILIZACAO, COD_SENHA)" + " VALUES (?, ?, ? )");
    			if(_logger.isDebugEnabled()) {
    				_logger.debug("statement = " + statement);
    			}

    			stmt = conn.prepareStatement(statement);
    			if(!transferObject.isLoginNull()) {
    				stmt.setString(1, transferObject.getLogin());
    				if(_logger.isDebugEnabled()) {
    					_logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
    				}
    			}
    			else {
    				stmt.setNull(1, java.sql.Types.VARCHAR);
    				if(_logger.isDebugEnabled()) {
    					_logger.debug("Parametro 1 = 'NULL'");
    				}

    			}
    			if(!transferObject.isDateNull()) {
    				stmt.setTimestamp(2, new java.sql.Timestamp(transferObject.getDate().getTime()));
    				if(_logger.isDebugEnabled()) {
    					_logger.debug("Parametro 2 = '" + transferObject.getDate() + "'");
    				}
    			}
    			else {
    				stmt.setNull(2, java.sql.Types.TIMESTAMP);
    				if(_logger.isDebugEnabled()) {
    					_logger.debug("Parametro 2 = 'NULL'");
    				}

    			}
    			// As in the updates, the password is bound but only a mask is logged.
    			if(!transferObject.isPasswordNull()) {
    				stmt.setString(3, transferObject.getPassword());
    				if(_logger.isDebugEnabled()) {
    					_logger.debug("Parametro 3 = '****'");
    				}
    			}
    			else {
    				stmt.setNull(3, java.sql.Types.VARCHAR);
    				if(_logger.isDebugEnabled()) {
    					_logger.debug("Parametro 3 = 'NULL'");
    				}

    			}
    			long initTime = System.currentTimeMillis();
    			stmt.executeUpdate();
    			long endTime = System.currentTimeMillis();
				if(_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
				}

			} finally {
    			if(stmt != null) {
    				stmt.close();
    			}
    			getConnectionPool().freeConnection(conn);

			}
			if(_logger.isDebugEnabled()) {
				_logger.debug("create() - Final");
			}

        }

    /**
     * Inserts every element of the list through one connection and one prepared statement, one
     * execution per element. An empty list inserts nothing; a failure partway leaves earlier
     * inserts as executed, since this method does no commit or rollback.
     */
    public void create(List transferObjectList)
        throws Exception    
    {
    	if(_logger.isDebugEnabled()){
    		_logger.debug("create() - Inicio");
    	}
    	Connection conn = getConnectionPool().getConnection();
    	PreparedStatement stmt = null;


    	String statement = ("INSERT INTO T_SEC_HISTORICO_SENHA(COD_LOGIN, DTH_UTILIZACAO, COD_SENHA)" + " VALUES (?, ?, ? )");
    	try {
    		if(_logger.isDebugEnabled()) {
				_logger.debug("statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);
			Iterator transferObjectIterator = transferObjectList.iterator();
			// Parameters are rebound from scratch for each element, including explicit NULLs, so
			// every insert reflects only its own object.
			while(transferObjectIterator.hasNext()) {
				TOPasswordHistory transferObject = (TOPasswordHistory) transferObjectIterator.next();

				if(!transferObject.isLoginNull()) {
					stmt.setString(1, transferObject.getLogin());
					if(_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
					}
				}
				else {
					stmt.setNull(1, java.sql.Types.VARCHAR);
					if(_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}

				}
				if(!transferObject.isDateNull()) {
					stmt.setTimestamp(2, new java.sql.Timestamp(transferObject.getDate().getTime()));
					if(_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = '" + transferObject.getDate() + "'");
					}
				}
				else {
					stmt.setNull(2, java.sql.Types.TIMESTAMP);
					if(_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = 'NULL'");
					}

				}
				if(!transferObject.isPasswordNull()) {
					stmt.setString(3, transferObject.getPassword());
					if(_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = '****'");
					}
				}
				else {
					stmt.setNull(3, java.sql.Types.VARCHAR);
					if(_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = 'NULL'");
					}

				}
				long initTime = System.currentTimeMillis();
				// Any SQLException from this insert ends the loop; the finally block still closes
				// the statement and frees the connection.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if(_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
				}

			}
			if(_logger.isDebugEnabled()){
				_logger.debug(transferObjectList.size() + " registros criados.");
			}

		} finally {
			if(stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);

		}
		if(_logger.isDebugEnabled()) {
			_logger.debug("create() - Final");
		}

    }

    /**
     * Returns the ConnectionPool instance
     */
    protected ConnectionPool getConnectionPool() {
        // A configured data source id selects a named pool; without one the default pool is used.
        // Every method resolves the pool through here for both taking and freeing connections.
        if (getDataSourceId() != null) {
            return ConnectionPool.getInstance(getDataSourceId());
        } else {
            // getInstance() without an id is the fallback when getDataSourceId() returns null.
            ConnectionPool pool = ConnectionPool.getInstance();

            return pool;
        }
    }

    /**
     * Gets the next key of a sequence
     */
    protected int generateKey(String sequenceName)
        throws SQLException
    {
        // Borrows its own connection, separate from any connection a caller may hold, and returns
        // it in the finally block.
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ResultSet rset = null;
 
        // Stays -1 when the query yields no row, so callers can tell a missing value from a real
        // sequence number.
        int result = -1;

        try {
            // The sequence name is placed into the SQL text itself, because a bind parameter
            // cannot stand for an object name; it must therefore be a valid Oracle identifier.
            // DUAL is Oracle's one-row table, so the query returns exactly one nextval.
            String query = "SELECT " + sequenceName + ".nextval FROM dual";
            stmt = conn.prepareStatement(query);
            if(_logger.isDebugEnabled()){
				_logger.debug("Obtendo-se sequence: " + query);
			}
            rset = stmt.executeQuery();
            // getInt narrows the sequence value to an int, so values beyond the int range cannot
            // be represented in the result.
            if (rset.next()) {
                result = rset.getInt(1);
            }
        } finally {
            if(rset != null) {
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
