/*
 * Reads and writes rows of one Oracle table of component key pairs, where each row holds a
 * generation timestamp, a private key text and a public key text, and the timestamp is the column
 * used to pick rows. Every public method follows the same path: borrow a connection from the pool
 * given by getConnectionPool, prepare one statement, bind each parameter or bind SQL NULL when the
 * transfer object reports that field as null, execute, then close the result set and statement and
 * free the connection in a finally block. The list variants prepare the statement once and run it
 * once per element on that same connection. Debug output prints parameters and timings, but the
 * private key is written only as '****'.
 */
package br.com.torririo.caf.security.auth.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.auth.impl.TOComponentCrypto;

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
 * DAO Implementation Concrete class. Data Access Object Pattern. Responsible for data access of component information on security
 *  subsystem. 
 * 
 */

public class TOComponentCryptoDAOOracleImpl extends TOComponentCryptoDAO
{
	/**
	 * Log identification.
	 * 
	 */
	private static final String CLASS_NAME = "TOComponentCryptoDAOOracleImpl";
	
	/**
	 * Common logging.
	 * 
	 */
	private static Logger _logger = Logger.getLogger(TOComponentCryptoDAOOracleImpl.class.getName());
	

/**
 * Finds all register from entity.
 * 
 */
	public List findAll() throws Exception
{
	
	// The isDebugEnabled guard keeps the log string from being built when debug is off; every
	// method here repeats this pattern.
	if (_logger.isDebugEnabled()) 
	{
		_logger.debug("findAll() - Inicio");
	}
		
	// The connection is taken before the try, so a failure here leaves nothing to free. The
	// finally block calls getConnectionPool() a second time, so returning the connection to the
	// right pool relies on getDataSourceId() giving the same value on both calls.
	Connection conn = getConnectionPool().getConnection();
	PreparedStatement stmt = null;
	// The list starts empty, so an empty table gives an empty list and never null.
	List result = new ArrayList();
	ResultSet rset = null;
	
		try
		{
			// There is no ORDER BY, so the order of the returned list is whatever order the
			// database yields.
			String query = "SELECT " +
							"T_SEC_CHAVE_COMPONENTE.DTH_GERACAO, " +
							"T_SEC_CHAVE_COMPONENTE.TXT_CHAVE_PRIVADA, " +
							"T_SEC_CHAVE_COMPONENTE.TXT_CHAVE_PUBLICA " +
						"FROM T_SEC_CHAVE_COMPONENTE T_SEC_CHAVE_COMPONENTE";
			
			if (_logger.isDebugEnabled()) _logger.debug("query = " + query);
			stmt = conn.prepareStatement(query);
			// Only executeQuery is timed; fetching the rows in the loop below is not included in
			// the logged milliseconds.
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
		
			TOComponentCrypto tOComponentCrypto = null;
		
			// Columns are read by position in SELECT order (1 = DTH_GERACAO, 2 = private key, 3 =
			// public key), so reordering the SELECT list without changing these indexes would mix
			// up the fields.
			while (rset.next()) 
			{
				// A new transfer object is built for each row, so the list entries never share
				// state.
				tOComponentCrypto = new TOComponentCrypto();
				
				String str = null;
				
				tOComponentCrypto.setLastDateGenerated(rset.getTimestamp(1));
				tOComponentCrypto.setPrivateKey(rset.getString(2));
				tOComponentCrypto.setPublicKey(rset.getString(3));
			
				result.add(tOComponentCrypto);
			}
		}
		finally
		{
			// The null checks cover a failure before the statement was prepared or the query ran,
			// when these variables are still null.
			if (rset != null) rset.close();
			if (stmt != null) stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) _logger.debug(result.size() + " registros retornados.");
		
		if (_logger.isDebugEnabled()) _logger.debug("findAll() - Fim");
		return result;
	}
	
	/**
	 * Finds a particular register from entity.
	 * 
	 * @param lastDateGenerated 
	 */
	public TOComponentCrypto findByKey(Date lastDateGenerated) throws Exception
	{
		
		if (_logger.isDebugEnabled()) {
			_logger.debug("findByKey() - Início");
		}
		
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		TOComponentCrypto tOComponentCrypto = null;
		ResultSet rset = null;
		
		try
		{
			String query = "SELECT " +
							"T_SEC_CHAVE_COMPONENTE.DTH_GERACAO, " +
							"T_SEC_CHAVE_COMPONENTE.TXT_CHAVE_PRIVADA, " +
							"T_SEC_CHAVE_COMPONENTE.TXT_CHAVE_PUBLICA " +
						"FROM T_SEC_CHAVE_COMPONENTE T_SEC_CHAVE_COMPONENTE " +
						"WHERE " +
							"T_SEC_CHAVE_COMPONENTE.DTH_GERACAO = ?";
			
			if (_logger.isDebugEnabled()) _logger.debug("query = " + query);
			stmt = conn.prepareStatement(query);
			
			// A null date is bound as SQL NULL. Because "DTH_GERACAO = NULL" is never true in SQL,
			// no row then matches and the method returns null.
			if (lastDateGenerated != null)
			{
				// The Date becomes a Timestamp through its millisecond value, and the match is
				// exact equality. A caller must therefore pass the very instant that was stored,
				// such as a date read back through findAll.
				stmt.setTimestamp(1, new Timestamp(lastDateGenerated.getTime()));
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + lastDateGenerated + "'");
			}
			else
			{
				stmt.setNull(1, java.sql.Types.TIMESTAMP);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
			}
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
		
			
		
			// Only the first row is read. If several rows share the timestamp, the others are
			// ignored; if no row matches, tOComponentCrypto stays null and null is returned.
			if (rset.next()) 
			{
				tOComponentCrypto = new TOComponentCrypto();
				
				String str = null;
				
				tOComponentCrypto.setLastDateGenerated(rset.getTimestamp(1));
				tOComponentCrypto.setPrivateKey(rset.getString(2));
				tOComponentCrypto.setPublicKey(rset.getString(3));
				
			}
		}
		finally
		{
			if (rset != null) rset.close();
			if (stmt != null) stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) _logger.debug("findByKey() - Fim");
		return tOComponentCrypto;
	}
	
	/**
	 * Remove a particular register from entity. An Exception rise if there is a constraint pending.
	 * 
	 * @param transferObject 
	 */
	public void delete(TOComponentCrypto transferObject) throws Exception
	{
	if (_logger.isDebugEnabled()) 
	{
		_logger.debug("delete() - Inicio");
	}
	
	Connection conn = getConnectionPool().getConnection();
	PreparedStatement stmt = null;
	
		try
		{
			String statement = "DELETE FROM " +  
										"T_SEC_CHAVE_COMPONENTE T_SEC_CHAVE_COMPONENTE " + 		
									"WHERE " +
										"T_SEC_CHAVE_COMPONENTE.DTH_GERACAO = ?";
			
			if (_logger.isDebugEnabled()) _logger.debug("delete statement = " + statement);
			stmt = conn.prepareStatement(statement);
			// transferObject must not be null. A null generation date binds SQL NULL, and since "=
			// NULL" never matches, nothing is deleted.
			if (!transferObject.isLastDateGeneratedNull())
			{
				stmt.setTimestamp(1, new Timestamp(transferObject.getLastDateGenerated().getTime()));
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getLastDateGenerated() + "'");
			}
			else
			{
				stmt.setNull(1, java.sql.Types.TIMESTAMP);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
			}
			
			long initTime = System.currentTimeMillis();
			// The affected-row count from executeUpdate is not checked, so deleting a row that
			// does not exist completes without error.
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
	 * Remove a list of a particular register from entity. An Exception rise if there is a constraint pending.
	 * 
	 * @param transferObjectList 
	 */
	public void delete(List transferObjectList) throws Exception
	{
	
		if (_logger.isDebugEnabled()) 
		{
			_logger.debug("delete() - Inicio");
		}
		
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		// The statement text is built and prepared only once, outside the loop. Each element
		// rebinds parameter 1 before its own executeUpdate.
		String statement = "DELETE FROM " +  
									"T_SEC_CHAVE_COMPONENTE T_SEC_CHAVE_COMPONENTE " + 		
								"WHERE " +
									"T_SEC_CHAVE_COMPONENTE.DTH_GERACAO = ?";
		
		if (_logger.isDebugEnabled()) _logger.debug("delete statement = " + statement);

		try
		{
			stmt = conn.prepareStatement(statement);		
			
			// An empty list runs no statement but still borrows and frees a connection. If one
			// element fails, the exception propagates after the earlier elements have already been
			// executed, and the remaining ones are skipped.
			for (Iterator transferObjectIterator = transferObjectList.iterator(); transferObjectIterator.hasNext();)
			{
				TOComponentCrypto transferObject = (TOComponentCrypto)transferObjectIterator.next();
				// Parameter 1 is set in both branches, so a value bound for a previous element
				// never carries over to the next one.
				if (!transferObject.isLastDateGeneratedNull())
				{
					stmt.setTimestamp(1, new Timestamp(transferObject.getLastDateGenerated().getTime()));
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getLastDateGenerated() + "'");
				}
				else
				{
					stmt.setNull(1, java.sql.Types.TIMESTAMP);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
				}
				
				
				
				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
			// The logged count is the list size, not the number of rows actually removed; elements
			// that matched nothing are counted too.
			if (_logger.isDebugEnabled()) 
				_logger.debug(transferObjectList.size() + " registros apagados.");
		}
		finally
		{
			if (stmt != null) stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		
		if (_logger.isDebugEnabled()) _logger.debug("delete() - Fim");
	}
	
	
	/**
	 * Update a register within entity.
	 * 
	 * @param transferObject 
	 */
	public void update(TOComponentCrypto transferObject) throws Exception
	{
	
	if (_logger.isDebugEnabled()) 
	{
		_logger.debug("update() - Inicio");
	}
	
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
	
	try
	{
		// Only the two key columns are changed. The generation timestamp is used only in WHERE, so
		// it selects the row and cannot itself be changed through update.
		String statement = "UPDATE " +  
								"T_SEC_CHAVE_COMPONENTE T_SEC_CHAVE_COMPONENTE " +	
							"SET " +
								"TXT_CHAVE_PRIVADA = ?, " +
								"TXT_CHAVE_PUBLICA = ? " +
							"WHERE " +
								"T_SEC_CHAVE_COMPONENTE.DTH_GERACAO = ?";
		if (_logger.isDebugEnabled()) _logger.debug("update statement = " + statement);
		stmt = conn.prepareStatement(statement);
		
		// Parameter indexes follow the SET order (1 = private key, 2 = public key, 3 = timestamp).
		// This differs from create, where the timestamp is parameter 1.
		if (!transferObject.isPrivateKeyNull())
		{
			stmt.setString(1, transferObject.getPrivateKey());
			// The private key value is never written to the log; only the public key and the
			// timestamp appear in full.
			if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '****'");
		}
		else
		{
			stmt.setNull(1, java.sql.Types.VARCHAR);
			if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
		}
		
		if (!transferObject.isPublicKeyNull())
		{
			stmt.setString(2, transferObject.getPublicKey());
			if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getPublicKey() + "'");
		}
		else
		{
			stmt.setNull(2, java.sql.Types.VARCHAR);
			if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
		}
		
		// A null generation date binds SQL NULL, which matches no row, so the update then changes
		// nothing.
		if (!transferObject.isLastDateGeneratedNull())
		{
			stmt.setTimestamp(3, new Timestamp(transferObject.getLastDateGenerated().getTime()));
			if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = '" + transferObject.getLastDateGenerated() + "'");
		}
		else
		{
			stmt.setNull(3, java.sql.Types.TIMESTAMP);
			if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = 'NULL'");
		}
		
	
		long initTime = System.currentTimeMillis();
		// The row count is discarded, so an update whose timestamp matches no row finishes
		// silently and does not insert anything.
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
	 * Update a list of registers within entity.
	 * 
	 * @param transferObjectList 
	 */
	public void update(List transferObjectList) throws Exception
	{
	
		if (_logger.isDebugEnabled()) 
		{
			_logger.debug("update() - Inicio");
		}
		
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		// The text is prepared once and reused for every element. All three parameters are rebound
		// in every iteration, so no value from the previous element survives.
		String statement = "UPDATE " +  
									"T_SEC_CHAVE_COMPONENTE T_SEC_CHAVE_COMPONENTE " + 	
								"SET " +
									"TXT_CHAVE_PRIVADA = ?, " +
									"TXT_CHAVE_PUBLICA = ? " +
								"WHERE " +
									"T_SEC_CHAVE_COMPONENTE.DTH_GERACAO = ?";
		
		try
		{
			if (_logger.isDebugEnabled()) _logger.debug("update statement = " + statement);
			
			stmt = conn.prepareStatement(statement);
			
			// An empty list executes nothing but still takes and frees a connection. If one
			// element fails, the exception ends the loop after the earlier updates have already
			// been executed.
			for (Iterator transferObjectIterator = transferObjectList.iterator(); transferObjectIterator.hasNext();)
			{
				TOComponentCrypto transferObject = (TOComponentCrypto)transferObjectIterator.next();
				if (!transferObject.isPrivateKeyNull())
				{
					stmt.setString(1, transferObject.getPrivateKey());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '****'");
				}
				else
				{
					stmt.setNull(1, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
				}
				
				if (!transferObject.isPublicKeyNull())
				{
					stmt.setString(2, transferObject.getPublicKey());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getPublicKey() + "'");
				}
				else
				{
					stmt.setNull(2, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
				}
				
				if (!transferObject.isLastDateGeneratedNull())
				{
					stmt.setTimestamp(3, new Timestamp(transferObject.getLastDateGenerated().getTime()));
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = '" + transferObject.getLastDateGenerated() + "'");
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
			// The logged count is the list size, even when some elements matched no row.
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
	 * Create a register in entity.
	 * 
	 * @param transferObject 
	 */
	public void create(TOComponentCrypto transferObject) throws Exception
	{
	
	if (_logger.isDebugEnabled()) 
	{
		_logger.debug("create() - Inicio");
	}
	
	Connection conn = getConnectionPool().getConnection();
	PreparedStatement stmt = null;
	
	try
	{
		// The column list fixes the parameter order (1 = DTH_GERACAO, 2 = private key, 3 = public
		// key), which is not the same order that update uses.
		String statement = "INSERT INTO " +  
										"T_SEC_CHAVE_COMPONENTE(" +
											"DTH_GERACAO, " +
											"TXT_CHAVE_PRIVADA, " +
											"TXT_CHAVE_PUBLICA" +
										") " + 
									"VALUES (" +
										"?, ?, ? " +
									")";
		
		if (_logger.isDebugEnabled()) _logger.debug("statement = " + statement);
		
		stmt = conn.prepareStatement(statement);
		
		// A null date is inserted as NULL. Such a row cannot later be reached by findByKey, update
		// or delete, because they compare the timestamp with "=".
		if (!transferObject.isLastDateGeneratedNull())
		{
			stmt.setTimestamp(1, new Timestamp(transferObject.getLastDateGenerated().getTime()));
			if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getLastDateGenerated() + "'");
		}
		else
		{
			stmt.setNull(1, java.sql.Types.TIMESTAMP);
			if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
		}
		
		// Parameter 2 is the private key here, so its logged value is masked as '****' under index
		// 2 rather than index 1.
		if (!transferObject.isPrivateKeyNull())
		{
			stmt.setString(2, transferObject.getPrivateKey());
			if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '****'");
		}
		else
		{
			stmt.setNull(2, java.sql.Types.VARCHAR);
			if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
		}
		
		
		if (!transferObject.isPublicKeyNull())
		{
			stmt.setString(3, transferObject.getPublicKey());
			if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = '" + transferObject.getPublicKey() + "'");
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
	 * Create a list of registers in entity.
	 * 
	 * @param transferObjectList 
	 */
	public void create(List transferObjectList) throws Exception
	{
	
		if (_logger.isDebugEnabled()) 
		{
			_logger.debug("create() - Inicio");
		}
		
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		// The insert is prepared once and executed once per element on the same connection, with
		// all three parameters rebound each time.
		String statement = "INSERT INTO " +  
									"T_SEC_CHAVE_COMPONENTE(" +
										"DTH_GERACAO, " +
										"TXT_CHAVE_PRIVADA, " +
										"TXT_CHAVE_PUBLICA" +
									") " + 
								"VALUES (" +
										"?, ?, ? " +
									")";
		
		try
		{

			if (_logger.isDebugEnabled()) _logger.debug("statement = " + statement);
			
			stmt = conn.prepareStatement(statement);
			
			// An empty list inserts nothing. If an insert fails part way, the rows inserted for
			// earlier elements have already been executed, and later elements are skipped.
			for (Iterator transferObjectIterator = transferObjectList.iterator(); transferObjectIterator.hasNext();)
			{
				TOComponentCrypto transferObject = (TOComponentCrypto)transferObjectIterator.next();
				if (!transferObject.isLastDateGeneratedNull())
				{
					stmt.setTimestamp(1, new Timestamp(transferObject.getLastDateGenerated().getTime()));
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getLastDateGenerated() + "'");
				}
				else
				{
					stmt.setNull(1, java.sql.Types.TIMESTAMP);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
				}
				
				if (!transferObject.isPrivateKeyNull())
				{
					stmt.setString(2, transferObject.getPrivateKey());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '****'");
				}
				else
				{
					stmt.setNull(2, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
				}
				
				if (!transferObject.isPublicKeyNull())
				{
					stmt.setString(3, transferObject.getPublicKey());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = '" + transferObject.getPublicKey() + "'");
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
			// The count logged is the list size, not a figure returned by the database.
			if (_logger.isDebugEnabled()) _logger.debug(transferObjectList.size() + " registros criados.");
		}
		finally
	{
		if (stmt != null) stmt.close();
		getConnectionPool().freeConnection(conn);
	}
	
		if (_logger.isDebugEnabled()) 
		{
			_logger.debug("create() - Final");
		}
	}
	
	/**
	 * Get instance of connection pool for current data source.
	 * @return connection pool instance.
	 * 
	 */
	protected ConnectionPool getConnectionPool()
	{
		// With a data source id the pool for that id is used; otherwise the default pool is used.
		// Every method calls this both to borrow and to free its connection, so both calls must
		// resolve to the same pool.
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
	 * Get next number for sequence.
	 * @return sequence number.
	 * 
	 */
	protected int generateKey(String sequenceName) throws SQLException
	{
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		// The value -1 is what is returned when the query yields no row.
		int result = -1;

		try
		{
			// The sequence name is concatenated into the SQL text rather than bound, since an
			// identifier cannot be a bind parameter. For a sequence named S_ID, the query becomes
			// "SELECT S_ID.nextval FROM dual", and each call moves the sequence forward by its
			// increment.
			String query = "SELECT " + sequenceName + ".nextval FROM dual"; 

			stmt = conn.prepareStatement(query);				
			
			if (_logger.isDebugEnabled()) _logger.debug("Obtendo-se sequence: " + query);

			rset = stmt.executeQuery();
			// Only the single row from dual is expected; its first column holds the new sequence
			// value, read as an int.
			if (rset.next()) 
			{
				result = rset.getInt(1);
			}
		}
		finally
		{
			if (rset != null) rset.close();
			if (stmt != null) stmt.close();
			// As in the other methods, the statement and result set are closed and the connection
			// is freed whether or not the query succeeded.
			getConnectionPool().freeConnection(conn);            
		}
		return result;
	} 
}
