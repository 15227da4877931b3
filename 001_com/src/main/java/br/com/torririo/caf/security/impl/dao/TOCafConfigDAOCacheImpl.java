/*
 * Reads and writes rows of T_SEC_CAF_CONFIG as TOCafConfig objects over JDBC. Each public method
 * borrows a connection from the pool chosen by getConnectionPool, prepares one statement and runs
 * it. Its finally block closes the result set and statement and hands the connection back. Reads
 * build a new TOCafConfig per row and set an integer field only when its column is not NULL.
 * Updates bind ten parameters in the column order of the SQL, calling setNull when the object
 * reports a field as null. The only state that lasts between calls is the static logger and the
 * data-source id from the superclass.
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
 * Database Access Object for TOCafConfig
 */
public class TOCafConfigDAOCacheImpl extends TOCafConfigDAO
{
	/**
	 * The class name
	 */
	private static final String CLASS_NAME = "TOCafConfigDAOCacheImpl";
	
	/** 
	 * The logger of the class 
	 */
	private static Logger _logger = Logger.getLogger(TOCafConfigDAOCacheImpl.class.getName());
		
	/**
	 * Returns all TOCafConfigs.
	 * 
	 * @return Collection of TOCafConfigs
	 */
	public List findAll() throws Exception
	{
		// Returns every row of the table as a List of TOCafConfig. An empty table gives an empty
		// list, never null.
		if(_logger.isDebugEnabled()){_logger.debug("findAll() - Inicio");}
		// The connection is taken before the try block, so if getConnection throws there is
		// nothing to release. The finally block calls getConnectionPool again to free it, so the
		// data-source id must not change during the call or the connection goes back to a
		// different pool.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// Raw List, filled only with TOCafConfig instances by the loop below.
		List result = new ArrayList();
		
		ResultSet rset = null;		
		try
		{
			// Select query
			String query = "SELECT cafconfig.ID_CAF_CONFIG, cafconfig.NUM_LOGIN_ATTEMPTS, cafconfig.NUM_LOGIN_TIMEOUT, cafconfig.NUM_MAX_INACTIVE_DAYS, cafconfig.NUM_PASSWORD_HISTORY, cafconfig.NUM_PASSWORD_PERIOD, cafconfig.TXT_EMAIL_SEND, cafconfig.TXT_EMAIL_SMTP, cafconfig.TXT_EMAIL_SUBJECT, cafconfig.TXT_SIMULTANEOS_ACCESS FROM T_SEC_CAF_CONFIG cafconfig";

			if(_logger.isDebugEnabled()){_logger.debug("query = " + query);}
			stmt = conn.prepareStatement(query);
						
			// Execute query
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if(_logger.isDebugEnabled()){_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");}
			
			// A new object is made on each pass, so every list element is distinct and no values
			// carry over from the previous row.
			TOCafConfig tOCafConfig = null;
			while (rset.next())
			{
				tOCafConfig = new TOCafConfig();
				String str = null;
		        // getInt returns 0 for SQL NULL, so the getObject check keeps a NULL column from
		        // being stored as 0. For example, if NUM_LOGIN_ATTEMPTS is NULL, setLoginAttempts
		        // is not called and the object keeps whatever its constructor set.
		        if(null != rset.getObject(1)){
		             tOCafConfig.setId(rset.getInt(1));
		        }
		        if(null != rset.getObject(2)){
		             tOCafConfig.setLoginAttempts(rset.getInt(2));
		        }
		        if(null != rset.getObject(3)){
		             tOCafConfig.setLoginTimeout(rset.getInt(3));
		        }
		        if(null != rset.getObject(4)){
		             tOCafConfig.setMaxInactiveDays(rset.getInt(4));
		        }
		        if(null != rset.getObject(5)){
		             tOCafConfig.setPasswordHistory(rset.getInt(5));
		        }
		        if(null != rset.getObject(6)){
		             tOCafConfig.setPasswordPeriod(rset.getInt(6));
		        }
		        // String columns need no check: getString already returns null for SQL NULL, so
		        // the setter receives null.
		        tOCafConfig.setEmailSend(rset.getString(7));
		        tOCafConfig.setEmailSmtp(rset.getString(8));
		        tOCafConfig.setEmailSubject(rset.getString(9));
		        tOCafConfig.setSimultaneosAccess(rset.getString(10));

				// Rows are appended in the order the database returns them. The query has no ORDER
				// BY, so that order is not fixed.
				result.add(tOCafConfig);
			}
		}
		finally
		{
			// Resources are released in reverse order of creation: result set, then statement,
			// then the connection goes back to its pool.
			if (rset != null) rset.close();
			if (stmt != null) stmt.close();
			getConnectionPool().freeConnection(conn);
		}	
		// The count is logged only after a normal finish. An exception skips both debug lines.
		if(_logger.isDebugEnabled()){_logger.debug(result.size() + " registros retornados.");}	
		if(_logger.isDebugEnabled()){_logger.debug("findAll() - Fim");}
		return result;
	}
		
	/**
	 * Obtains TOCafConfig based on primary key
	 * 
	 * @return TOCafConfig
	 */
	public TOCafConfig findByKey(int id) throws Exception
	{
		// Looks up one row by ID_CAF_CONFIG and returns null when no row matches.
		if(_logger.isDebugEnabled()){_logger.debug("findByKey() - In?cio");}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		TOCafConfig tOCafConfig = null;
		
		ResultSet rset = null;		
		try
		{
			// Select query
			String query = "SELECT cafconfig.ID_CAF_CONFIG, cafconfig.NUM_LOGIN_ATTEMPTS, cafconfig.NUM_LOGIN_TIMEOUT, cafconfig.NUM_MAX_INACTIVE_DAYS, cafconfig.NUM_PASSWORD_HISTORY, cafconfig.NUM_PASSWORD_PERIOD, cafconfig.TXT_EMAIL_SEND, cafconfig.TXT_EMAIL_SMTP, cafconfig.TXT_EMAIL_SUBJECT, cafconfig.TXT_SIMULTANEOS_ACCESS FROM T_SEC_CAF_CONFIG cafconfig WHERE cafconfig.ID_CAF_CONFIG = ?";

			if(_logger.isDebugEnabled()){_logger.debug("query = " + query);}
			stmt = conn.prepareStatement(query);
						
			// The id is bound as a parameter rather than joined into the SQL text, so the same
			// statement text serves every key.
			stmt.setInt(1, id);
			if(_logger.isDebugEnabled()){_logger.debug("Parametro 1 = '" + id + "'");}
			// Execute query
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if(_logger.isDebugEnabled()){_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");}
			
			// Only the first row is read. If several rows shared the key, the others would be
			// ignored.
			if (rset.next())
			{
				tOCafConfig = new TOCafConfig();
				String str = null;
		        // Same null handling as findAll: integer setters are skipped for NULL columns so
		        // they are not read back as 0.
		        if(null != rset.getObject(1)){
		             tOCafConfig.setId(rset.getInt(1));
		        }
		        if(null != rset.getObject(2)){
		             tOCafConfig.setLoginAttempts(rset.getInt(2));
		        }
		        if(null != rset.getObject(3)){
		             tOCafConfig.setLoginTimeout(rset.getInt(3));
		        }
		        if(null != rset.getObject(4)){
		             tOCafConfig.setMaxInactiveDays(rset.getInt(4));
		        }
		        if(null != rset.getObject(5)){
		             tOCafConfig.setPasswordHistory(rset.getInt(5));
		        }
		        if(null != rset.getObject(6)){
		             tOCafConfig.setPasswordPeriod(rset.getInt(6));
		        }
		        tOCafConfig.setEmailSend(rset.getString(7));
		        tOCafConfig.setEmailSmtp(rset.getString(8));
		        tOCafConfig.setEmailSubject(rset.getString(9));
		        tOCafConfig.setSimultaneosAccess(rset.getString(10));


			}
		}
		finally
		{
			if (rset != null) rset.close();
			if (stmt != null) stmt.close();
			getConnectionPool().freeConnection(conn);
		}	
		if(_logger.isDebugEnabled()){_logger.debug("findByKey() - Fim");}
		return tOCafConfig;
	}	
		
	
	/**
	 * Updates a TOCafConfig.
	 *
	 * @param  transferObject  TOCafConfig to update
	 */
	public void update(TOCafConfig transferObject) throws Exception
	{
		// Overwrites the nine non-key columns of the row whose ID_CAF_CONFIG equals the object's
		// id.
		if(_logger.isDebugEnabled()){_logger.debug("update() - Inicio");}
		
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		try
		{
			StringBuffer statementBuffer = new StringBuffer();
			// Placeholders 1 to 9 are the SET columns in this order and 10 is the WHERE key. Every
			// set call below uses these positions, so any change to the column list must be
			// mirrored there.
			statementBuffer.append("UPDATE T_SEC_CAF_CONFIG SET NUM_LOGIN_ATTEMPTS = ?, NUM_LOGIN_TIMEOUT = ?, NUM_MAX_INACTIVE_DAYS = ?, NUM_PASSWORD_HISTORY = ?, NUM_PASSWORD_PERIOD = ?, TXT_EMAIL_SEND = ?, TXT_EMAIL_SMTP = ?, TXT_EMAIL_SUBJECT = ?, TXT_SIMULTANEOS_ACCESS = ? WHERE ID_CAF_CONFIG = ?");

			String statement = statementBuffer.toString();
 
			if(_logger.isDebugEnabled()){_logger.debug("update statement = " + statement);}
			
			stmt = conn.prepareStatement(statement);
          // The getters return boxed values (the log calls intValue) that setInt unboxes. The
          // isXNull check picks setNull instead, so a null field is written as SQL NULL rather
          // than unboxed.
          if (!transferObject.isLoginAttemptsNull())
          {
              stmt.setInt(1, transferObject.getLoginAttempts());
			  if(_logger.isDebugEnabled()){_logger.debug("Parametro 1 = '" + transferObject.getLoginAttempts().intValue() + "'");}
          }
          else
          {
              // Numeric columns are nulled with Types.INTEGER. The text columns from parameter 6
              // on use Types.VARCHAR.
              stmt.setNull(1, Types.INTEGER);
			  if(_logger.isDebugEnabled()){_logger.debug("Parametro 1 = 'NULL'");}
          }
          if (!transferObject.isLoginTimeoutNull())
          {
              stmt.setInt(2, transferObject.getLoginTimeout());
			  if(_logger.isDebugEnabled()){_logger.debug("Parametro 2 = '" + transferObject.getLoginTimeout().intValue() + "'");}
          }
          else
          {
              stmt.setNull(2, Types.INTEGER);
			  if(_logger.isDebugEnabled()){_logger.debug("Parametro 2 = 'NULL'");}
          }
          if (!transferObject.isMaxInactiveDaysNull())
          {
              stmt.setInt(3, transferObject.getMaxInactiveDays());
			  if(_logger.isDebugEnabled()){_logger.debug("Parametro 3 = '" + transferObject.getMaxInactiveDays().intValue() + "'");}
          }
          else
          {
              stmt.setNull(3, Types.INTEGER);
			  if(_logger.isDebugEnabled()){_logger.debug("Parametro 3 = 'NULL'");}
          }
          if (!transferObject.isPasswordHistoryNull())
          {
              stmt.setInt(4, transferObject.getPasswordHistory());
			  if(_logger.isDebugEnabled()){_logger.debug("Parametro 4 = '" + transferObject.getPasswordHistory().intValue() + "'");}
          }
          else
          {
              stmt.setNull(4, Types.INTEGER);
			  if(_logger.isDebugEnabled()){_logger.debug("Parametro 4 = 'NULL'");}
          }
          if (!transferObject.isPasswordPeriodNull())
          {
              stmt.setInt(5, transferObject.getPasswordPeriod());
			  if(_logger.isDebugEnabled()){_logger.debug("Parametro 5 = '" + transferObject.getPasswordPeriod().intValue() + "'");}
          }
          else
          {
              stmt.setNull(5, Types.INTEGER);
			  if(_logger.isDebugEnabled()){_logger.debug("Parametro 5 = 'NULL'");}
          }
          if (!transferObject.isEmailSendNull())
          {
              stmt.setString(6, transferObject.getEmailSend());
			  if(_logger.isDebugEnabled()){_logger.debug("Parametro 6 = '" + transferObject.getEmailSend() + "'");}
          }
          else
          {
              stmt.setNull(6, Types.VARCHAR);
			  if(_logger.isDebugEnabled()){_logger.debug("Parametro 6 = 'NULL'");}
          }
          if (!transferObject.isEmailSmtpNull())
          {
              stmt.setString(7, transferObject.getEmailSmtp());
			  if(_logger.isDebugEnabled()){_logger.debug("Parametro 7 = '" + transferObject.getEmailSmtp() + "'");}
          }
          else
          {
              stmt.setNull(7, Types.VARCHAR);
			  if(_logger.isDebugEnabled()){_logger.debug("Parametro 7 = 'NULL'");}
          }
          if (!transferObject.isEmailSubjectNull())
          {
              stmt.setString(8, transferObject.getEmailSubject());
			  if(_logger.isDebugEnabled()){_logger.debug("Parametro 8 = '" + transferObject.getEmailSubject() + "'");}
          }
          else
          {
              stmt.setNull(8, Types.VARCHAR);
			  if(_logger.isDebugEnabled()){_logger.debug("Parametro 8 = 'NULL'");}
          }
          if (!transferObject.isSimultaneosAccessNull())
          {
              stmt.setString(9, transferObject.getSimultaneosAccess());
			  if(_logger.isDebugEnabled()){_logger.debug("Parametro 9 = '" + transferObject.getSimultaneosAccess() + "'");}
          }
          else
          {
              stmt.setNull(9, Types.VARCHAR);
			  if(_logger.isDebugEnabled()){_logger.debug("Parametro 9 = 'NULL'");}
          }
          // If the id is null, the WHERE clause compares the key with NULL, which is never true in
          // SQL, so no row is changed and no error is raised.
          if (!transferObject.isIdNull())
          {
              stmt.setInt(10, transferObject.getId());
			  if(_logger.isDebugEnabled()){_logger.debug("Parametro 10 = '" + transferObject.getId().intValue() + "'");}
          }
          else
          {
              stmt.setNull(10, Types.INTEGER);
			  if(_logger.isDebugEnabled()){_logger.debug("Parametro 10 = 'NULL'");}
          }
			
			long initTime = System.currentTimeMillis();
			// The returned row count is ignored, so an id with no matching row completes silently.
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if(_logger.isDebugEnabled()){_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");}
		}
		finally
		{
			// No result set is opened here, so only the statement is closed before the connection
			// is freed.
			if (stmt != null) stmt.close();
			getConnectionPool().freeConnection(conn);
		}	
		if(_logger.isDebugEnabled()){_logger.debug("update() - Fim");}
	}		
	/**
	 * Updates a list of TOCafConfigs.
	 *
	 * @param  transferObjectList TOCafConfig's to update
	 */
	public void update(List transferObjectList) throws Exception
	{
		// Applies the same update to each TOCafConfig in the list, using one connection and one
		// prepared statement for all of them.
		if(_logger.isDebugEnabled()){_logger.debug("update() - Inicio");}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		StringBuffer statementBuffer = new StringBuffer();
		
		// This text differs from the single-object update only in the table alias cafconfig. The
		// placeholder positions are the same.
		statementBuffer.append("UPDATE T_SEC_CAF_CONFIG cafconfig SET NUM_LOGIN_ATTEMPTS = ?, NUM_LOGIN_TIMEOUT = ?, NUM_MAX_INACTIVE_DAYS = ?, NUM_PASSWORD_HISTORY = ?, NUM_PASSWORD_PERIOD = ?, TXT_EMAIL_SEND = ?, TXT_EMAIL_SMTP = ?, TXT_EMAIL_SUBJECT = ?, TXT_SIMULTANEOS_ACCESS = ? WHERE cafconfig.ID_CAF_CONFIG = ?");
		
		String statement = statementBuffer.toString();

		try

		{
			if(_logger.isDebugEnabled()){_logger.debug("update statement = " + statement);}
			// The statement is prepared once before the loop. All ten parameters are rebound on
			// every pass, so no value from a previous element is left in place.
			stmt = conn.prepareStatement(statement);
			
			// Each element is cast to TOCafConfig, so an element of another type raises
			// ClassCastException at that point. Updates before the failing element have already
			// been executed.
			for (Iterator transferObjectIterator = transferObjectList.iterator(); transferObjectIterator.hasNext();)
			{
				// A null element would throw when its first isXNull method is called.
				TOCafConfig transferObject = (TOCafConfig)transferObjectIterator.next();
				
          if (!transferObject.isLoginAttemptsNull())
          {
              stmt.setInt(1, transferObject.getLoginAttempts());
			  if(_logger.isDebugEnabled()){_logger.debug("Parametro 1 = '" + transferObject.getLoginAttempts().intValue() + "'");}
          }
          else
          {
              stmt.setNull(1, Types.INTEGER);
			  if(_logger.isDebugEnabled()){_logger.debug("Parametro 1 = 'NULL'");}
          }
          if (!transferObject.isLoginTimeoutNull())
          {
              stmt.setInt(2, transferObject.getLoginTimeout());
			  if(_logger.isDebugEnabled()){_logger.debug("Parametro 2 = '" + transferObject.getLoginTimeout().intValue() + "'");}
          }
          else
          {
              stmt.setNull(2, Types.INTEGER);
			  if(_logger.isDebugEnabled()){_logger.debug("Parametro 2 = 'NULL'");}
          }
          if (!transferObject.isMaxInactiveDaysNull())
          {
              stmt.setInt(3, transferObject.getMaxInactiveDays());
			  if(_logger.isDebugEnabled()){_logger.debug("Parametro 3 = '" + transferObject.getMaxInactiveDays().intValue() + "'");}
          }
          else
          {
              stmt.setNull(3, Types.INTEGER);
			  if(_logger.isDebugEnabled()){_logger.debug("Parametro 3 = 'NULL'");}
          }
          if (!transferObject.isPasswordHistoryNull())
          {
              stmt.setInt(4, transferObject.getPasswordHistory());
			  if(_logger.isDebugEnabled()){_logger.debug("Parametro 4 = '" + transferObject.getPasswordHistory().intValue() + "'");}
          }
          else
          {
              stmt.setNull(4, Types.INTEGER);
			  if(_logger.isDebugEnabled()){_logger.debug("Parametro 4 = 'NULL'");}
          }
          if (!transferObject.isPasswordPeriodNull())
          {
              stmt.setInt(5, transferObject.getPasswordPeriod());
			  if(_logger.isDebugEnabled()){_logger.debug("Parametro 5 = '" + transferObject.getPasswordPeriod().intValue() + "'");}
          }
          else
          {
              stmt.setNull(5, Types.INTEGER);
			  if(_logger.isDebugEnabled()){_logger.debug("Parametro 5 = 'NULL'");}
          }
          if (!transferObject.isEmailSendNull())
          {
              stmt.setString(6, transferObject.getEmailSend());
			  if(_logger.isDebugEnabled()){_logger.debug("Parametro 6 = '" + transferObject.getEmailSend() + "'");}
          }
          else
          {
              stmt.setNull(6, Types.VARCHAR);
			  if(_logger.isDebugEnabled()){_logger.debug("Parametro 6 = 'NULL'");}
          }
          if (!transferObject.isEmailSmtpNull())
          {
              stmt.setString(7, transferObject.getEmailSmtp());
			  if(_logger.isDebugEnabled()){_logger.debug("Parametro 7 = '" + transferObject.getEmailSmtp() + "'");}
          }
          else
          {
              stmt.setNull(7, Types.VARCHAR);
			  if(_logger.isDebugEnabled()){_logger.debug("Parametro 7 = 'NULL'");}
          }
          if (!transferObject.isEmailSubjectNull())
          {
              stmt.setString(8, transferObject.getEmailSubject());
			  if(_logger.isDebugEnabled()){_logger.debug("Parametro 8 = '" + transferObject.getEmailSubject() + "'");}
          }
          else
          {
              stmt.setNull(8, Types.VARCHAR);
			  if(_logger.isDebugEnabled()){_logger.debug("Parametro 8 = 'NULL'");}
          }
          if (!transferObject.isSimultaneosAccessNull())
          {
              stmt.setString(9, transferObject.getSimultaneosAccess());
			  if(_logger.isDebugEnabled()){_logger.debug("Parametro 9 = '" + transferObject.getSimultaneosAccess() + "'");}
          }
          else
          {
              stmt.setNull(9, Types.VARCHAR);
			  if(_logger.isDebugEnabled()){_logger.debug("Parametro 9 = 'NULL'");}
          }
          if (!transferObject.isIdNull())
          {
              stmt.setInt(10, transferObject.getId());
			  if(_logger.isDebugEnabled()){_logger.debug("Parametro 10 = '" + transferObject.getId().intValue() + "'");}
          }
          else
          {
              stmt.setNull(10, Types.INTEGER);
			  if(_logger.isDebugEnabled()){_logger.debug("Parametro 10 = 'NULL'");}
          }
				
				long initTime = System.currentTimeMillis();
				// Each element runs as its own executeUpdate rather than a batch. No commit or
				// rollback is issued here, so whether earlier updates persist after a later
				// failure depends on the connection's auto-commit setting.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if(_logger.isDebugEnabled()){_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");}
			}
			
			// This logs the list size, not the number of rows the database actually changed. An
			// empty list runs no update and logs 0.
			if(_logger.isDebugEnabled()){_logger.debug(transferObjectList.size() + " registros atualizados.");}
		}
		finally

		{
			if (stmt != null) stmt.close();
			getConnectionPool().freeConnection(conn);
		} 
		if(_logger.isDebugEnabled()){_logger.debug("update() - Fim");}
	}
	

	

	/**
	 * Get Connection Pool
	 */
	protected ConnectionPool getConnectionPool() {
		// Get ConnectionPool instance 
		if(this.getDataSourceId() != null)
		{
			// A non-null data-source id selects the named pool. Otherwise the default pool
			// instance is used. Every method in this class routes its connections through here.
			return ConnectionPool.getInstance(this.getDataSourceId());
		} else {
			ConnectionPool pool = ConnectionPool.getInstance();
			return pool;
		}
	}	
	
	/**
	 * Generate key
	 */
	protected int generateKey(String sequenceName) throws SQLException {
		// Returns the value from a single query that passes the sequence name to SeqID, or -1 when
		// the query returns no row.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		PreparedStatement updStmt = null;
		ResultSet rset = null;
		int result = -1;
		
		try {
			// The query adds 10 to what SeqID returns. For example, if SeqID returns 5 for the
			// given name, the method returns 15. The sequence name is bound as a parameter, not
			// built into the SQL text.
			stmt = conn.prepareStatement("SELECT SeqID(?)+10 FROM Dual");
			stmt.setString(1, sequenceName);
			rset = stmt.executeQuery();
			// If the query returns no row, result keeps its initial -1, so callers must treat -1
			// as no key obtained.
			if (rset.next()) result = rset.getInt(1);
		} finally {
			if (rset != null) rset.close();
			if (stmt != null) stmt.close();
			if (updStmt != null) updStmt.close();
			// The connection goes back to the pool chosen by getConnectionPool, as in the other
			// methods, even when the query throws.
			getConnectionPool().freeConnection(conn);
		}
		
		return result;
	}
}
