/*
 * Maps rows of T_SEC_AUD_HABILITACAO, each pairing an IND_TIPO key with an IND_HABILITADO flag, to
 * and from TOAuditEnabling objects using plain JDBC against a DB2 database. Every public method
 * takes a connection from the pool returned by getConnectionPool, prepares a single statement,
 * binds values and executes it. It then closes the result set and statement and hands the
 * connection back in a finally block. The list variants reuse one prepared statement and one
 * connection for all elements, running one execute per element. generateKey reads the next value
 * of a named DB2 sequence over the same pool.
 */
package br.com.torririo.caf.security.audit.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.audit.impl.TOAuditEnabling;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class TOAuditEnablingDAODB2Impl
	extends TOAuditEnablingDAO
{
	private static final String CLASS_NAME = "TOAuditEnablingDAODB2Impl";

	/**
	 * Every debug call below is wrapped in isDebugEnabled so the query text and parameter strings
	 * are only concatenated when debug output is on.
	 */
	private static Logger _logger = Logger.getLogger(
			TOAuditEnablingDAODB2Impl.class.getName()
		);

	/**
	 * @see br.com.torririo.caf.security.audit.impl.dao.TOAuditEnablingDAO#findAll()
	 */
	public java.util.List findAll()
		throws Exception
	{
		if(_logger.isDebugEnabled())
			_logger.debug("findAll() - Inicio");
		// The connection is taken before the try, so a failure here leaves nothing to release;
		// once obtained, the finally block always returns it to the pool.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		java.util.List result = new java.util.ArrayList();
		ResultSet rset = null;
		try
		{
		// FOR READ ONLY tells DB2 the cursor will not be used for positioned updates.
		String query = "SELECT auditHab.IND_TIPO, auditHab.IND_HABILITADO " +
						"FROM T_SEC_AUD_HABILITACAO auditHab "+
						"FOR READ ONLY";
		if(_logger.isDebugEnabled())
			_logger.debug("query = "+query);
		stmt = conn.prepareStatement(query);
		// Elapsed time is the difference of two wall-clock readings around the execute, e.g. 1000
		// and 1012 are logged as "12 ms".
		long initTime = System.currentTimeMillis();
		rset = stmt.executeQuery();
		long endTime = System.currentTimeMillis();
		if(_logger.isDebugEnabled())
			_logger.debug("Operacao executada em "+(endTime - initTime)+" ms");
		TOAuditEnabling tOAuditEnabling = null;
		// Each row becomes a new TOAuditEnabling with column 1 as type and column 2 as enabled; an
		// empty table yields an empty list, never null.
		while(rset.next())
		{
			tOAuditEnabling = new TOAuditEnabling();
			String str = null;
			tOAuditEnabling.setType(rset.getString(1));
			tOAuditEnabling.setEnabled(rset.getString(2));
			result.add(tOAuditEnabling);
		}
		}
		finally
		{
			if(rset != null)
				rset.close();
			if(stmt != null)
				stmt.close();
			// The connection goes back through getConnectionPool, which resolves the pool from the
			// same data-source id used to obtain it.
			getConnectionPool().freeConnection(conn);
		}
		if(_logger.isDebugEnabled())
			_logger.debug(result.size() +" registros retornados.");
		if(_logger.isDebugEnabled())
			_logger.debug("findAll() - Fim");
		return result;
	}

	/**
	 * @see br.com.torririo.caf.security.audit.impl.dao.TOAuditEnablingDAO#findByKey(String type)
	 */
	public br.com.torririo.caf.security.audit.impl.TOAuditEnabling findByKey(String type)
		throws Exception
	{
		if(_logger.isDebugEnabled())
			_logger.debug("findByKey() - In?cio");
		// Acquisition and release follow the same pattern as findAll.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		TOAuditEnabling tOAuditEnabling = null;
		ResultSet rset = null;
		try
		{
		String query = "SELECT auditHab.IND_TIPO, auditHab.IND_HABILITADO " +
						"FROM T_SEC_AUD_HABILITACAO auditHab "+
						"WHERE auditHab.IND_TIPO = ? "+
						"FOR READ ONLY";
		if(_logger.isDebugEnabled())
			_logger.debug("query = "+query);
		stmt = conn.prepareStatement(query);
		// The key is bound as a parameter rather than concatenated into the SQL text.
		stmt.setString(1, type);
		if(_logger.isDebugEnabled())
			_logger.debug("Parametro 1 = '"+type+"'");
		long initTime = System.currentTimeMillis();
		rset = stmt.executeQuery();
		long endTime = System.currentTimeMillis();
		if(_logger.isDebugEnabled())
			_logger.debug("Operacao executada em "+(endTime - initTime)+" ms");
		// Only the first matching row is read; when no row matches, the method returns null.
		if (rset.next())
		{
			tOAuditEnabling = new TOAuditEnabling();
			String str = null;
			tOAuditEnabling.setType(rset.getString(1));
			tOAuditEnabling.setEnabled(rset.getString(2));
		}
		}
		finally
		{
			if(rset != null)
				rset.close();
			if(stmt != null)
				stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		if(_logger.isDebugEnabled())
			_logger.debug("findByKey() - Fim");
		return tOAuditEnabling;
	}

	/**
	 * @see br.com.torririo.caf.security.audit.impl.dao.TOAuditEnablingDAO#delete(br.com.torririo.caf.security.audit.impl.TOAuditEnabling)
	 */
	public void delete(TOAuditEnabling transferObject)
		throws Exception
	{
		if(_logger.isDebugEnabled())
			_logger.debug("delete() - Inicio");
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try
		{
			// Deletes every row whose IND_TIPO equals the object's type; the enabled value plays
			// no part.
			String statement = "DELETE FROM T_SEC_AUD_HABILITACAO auditHab " +
							"WHERE auditHab.IND_TIPO = ?";
			if(_logger.isDebugEnabled())
				_logger.debug("delete statement = "+statement);
			stmt = conn.prepareStatement(statement);
			// A null type is bound as SQL NULL, and since NULL never compares equal under "=", no
			// row is deleted in that case.
			if(! transferObject.isTypeNull())
			{
				stmt.setString(1,transferObject.getType());
				if(_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = '"+transferObject.getType()+"'");
			}
			else
			{
				stmt.setNull(1,java.sql.Types.VARCHAR);
				if(_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = 'NULL'");
			}
			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if(_logger.isDebugEnabled())
				_logger.debug("Operacao executada em "+(endTime - initTime)+" ms");
		}
		finally
		{
			if(stmt != null)
				stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		if(_logger.isDebugEnabled())
			_logger.debug("delete() - Fim");
	}

	/**
	 * @see br.com.torririo.caf.security.audit.impl.dao.TOAuditEnablingDAO#delete(java.util.List)
	 */
	public void delete(java.util.List transferObjectList)
		throws Exception
	{
		if(_logger.isDebugEnabled())
			_logger.debug("delete() - Inicio");
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// The statement text is built once, prepared once and then rebound for each element of the
		// list.
		String statement = "DELETE FROM T_SEC_AUD_HABILITACAO auditHab " +
						"WHERE auditHab.IND_TIPO = ?";
		if(_logger.isDebugEnabled())
			_logger.debug("delete statement = "+statement);
		try
		{
			stmt = conn.prepareStatement(statement);
			// Each element is deleted by its own executeUpdate; if one throws, the loop stops, and
			// the statements already run for earlier elements are not undone by this method.
			for(java.util.Iterator transferObjectIterator = transferObjectList.iterator();
				transferObjectIterator.hasNext();)
			{
				// Elements must be TOAuditEnabling, or the cast throws ClassCastException.
				TOAuditEnabling transferObject =
								(TOAuditEnabling)transferObjectIterator.next();
				if(! transferObject.isTypeNull())
				{
					stmt.setString(1,transferObject.getType());
					if(_logger.isDebugEnabled())
						_logger.debug("Parametro 1 = '"+transferObject.getType()+"'");
				}
				else
				{
					stmt.setNull(1,java.sql.Types.VARCHAR);
					if(_logger.isDebugEnabled())
						_logger.debug("Parametro 1 = 'NULL'");
				}
				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if(_logger.isDebugEnabled())
					_logger.debug("Operacao executada em "+(endTime - initTime)+" ms");
			}
			// The logged count is the size of the list, not the number of rows the database
			// reported as affected.
			if(_logger.isDebugEnabled())
				_logger.debug(transferObjectList.size() +" registros apagados.");
		}
		finally
		{
			if(stmt != null)
				stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		if(_logger.isDebugEnabled())
			_logger.debug("delete() - Fim");
	}

	/**
	 * @see br.com.torririo.caf.security.audit.impl.dao.TOAuditEnablingDAO#update(br.com.torririo.caf.security.audit.impl.TOAuditEnabling)
	 */
	public void update(TOAuditEnabling transferObject)
		throws Exception
	{
		if(_logger.isDebugEnabled())
			_logger.debug("update() - Inicio");
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try
		{
		// Parameter 1 is the new enabled value and parameter 2 is the type used as key, the
		// reverse of the order used by create.
		String statement = "UPDATE T_SEC_AUD_HABILITACAO auditHab " +
						"SET IND_HABILITADO = ? " +
						"WHERE auditHab.IND_TIPO = ?";
		if(_logger.isDebugEnabled())
			_logger.debug("update statement = "+statement);
		stmt = conn.prepareStatement(statement);
		// A null enabled value writes SQL NULL into IND_HABILITADO.
		if(! transferObject.isEnabledNull())
		{
			stmt.setString(1,transferObject.getEnabled());
			if(_logger.isDebugEnabled())
				_logger.debug("Parametro 1 = '"+transferObject.getEnabled()+"'");
		}
		else
		{
			stmt.setNull(1,java.sql.Types.VARCHAR);
			if(_logger.isDebugEnabled())
				_logger.debug("Parametro 1 = 'NULL'");
		}
		// As in delete, a null type matches no row, so the update changes nothing.
		if(! transferObject.isTypeNull())
		{
			stmt.setString(2,transferObject.getType());
			if(_logger.isDebugEnabled())
				_logger.debug("Parametro 2 = '"+transferObject.getType()+"'");
		}
		else
		{
			stmt.setNull(2,java.sql.Types.VARCHAR);
			if(_logger.isDebugEnabled())
				_logger.debug("Parametro 2 = 'NULL'");
		}
		long initTime = System.currentTimeMillis();
		stmt.executeUpdate();
		long endTime = System.currentTimeMillis();
		if(_logger.isDebugEnabled())
			_logger.debug("Operacao executada em "+(endTime - initTime)+" ms");
		}
		finally
		{
			if(stmt != null)
				stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		if(_logger.isDebugEnabled())
			_logger.debug("update() - Fim");
	}

	/**
	 * @see br.com.torririo.caf.security.audit.impl.dao.TOAuditEnablingDAO#update(java.util.List)
	 */
	public void update(java.util.List transferObjectList)
		throws Exception
	{
		if(_logger.isDebugEnabled())
			_logger.debug("update() - Inicio");
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// Same statement and parameter order as the single-object update, prepared once for the
		// whole list.
		String statement = "UPDATE T_SEC_AUD_HABILITACAO auditHab " +
						"SET IND_HABILITADO = ? " +
						"WHERE auditHab.IND_TIPO = ?";
		try
		{
			if(_logger.isDebugEnabled())
				_logger.debug("update statement = "+statement);
			stmt = conn.prepareStatement(statement);
			// An empty list still prepares the statement, runs no updates and logs "0 registros
			// atualizados.".
			for(java.util.Iterator transferObjectIterator =
					transferObjectList.iterator();
					transferObjectIterator.hasNext(); )
			{
				TOAuditEnabling transferObject = (TOAuditEnabling)transferObjectIterator.next();
				if(! transferObject.isEnabledNull())
				{
					stmt.setString(1,transferObject.getEnabled());
					if(_logger.isDebugEnabled())
						_logger.debug("Parametro 1 = '"+transferObject.getEnabled()+"'");
				}
				else
				{
					stmt.setNull(1,java.sql.Types.VARCHAR);
					if(_logger.isDebugEnabled())
						_logger.debug("Parametro 1 = 'NULL'");
				}
				if(! transferObject.isTypeNull())
				{
					stmt.setString(2,transferObject.getType());
					if(_logger.isDebugEnabled())
						_logger.debug("Parametro 2 = '"+transferObject.getType()+"'");
				}
				else
				{
					stmt.setNull(2,java.sql.Types.VARCHAR);
					if(_logger.isDebugEnabled())
						_logger.debug("Parametro 2 = 'NULL'");
				}
				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if(_logger.isDebugEnabled())
					_logger.debug("Operacao executada em "+(endTime - initTime)+" ms");
			}
			if(_logger.isDebugEnabled())
				_logger.debug(transferObjectList.size() +" registros atualizados.");
		}
		finally
		{
			if(stmt != null)
				stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		if(_logger.isDebugEnabled())
			_logger.debug("update() - Fim");
	}

	/**
	 * @see br.com.torririo.caf.security.audit.impl.dao.TOAuditEnablingDAO#create(br.com.torririo.caf.security.audit.impl.TOAuditEnabling)
	 */
	public void create(TOAuditEnabling transferObject)
		throws Exception
	{
		if(_logger.isDebugEnabled())
			_logger.debug("create() - Inicio");
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try
		{
		// Both columns are inserted, type as parameter 1 and enabled as parameter 2; unlike update
		// and delete, a null type is actually stored as SQL NULL rather than matching nothing.
		String statement = "INSERT INTO T_SEC_AUD_HABILITACAO"+
			"(IND_TIPO, IND_HABILITADO)"+
			" VALUES (?, ? )";

		if(_logger.isDebugEnabled())
			_logger.debug("statement = "+statement);
		stmt = conn.prepareStatement(statement);
		if(! transferObject.isTypeNull())
		{
			stmt.setString(1,transferObject.getType());
			if(_logger.isDebugEnabled())
				_logger.debug("Parametro 1 = '"+transferObject.getType()+"'");
		}
		else
		{
			stmt.setNull(1,java.sql.Types.VARCHAR);
			if(_logger.isDebugEnabled())
				_logger.debug("Parametro 1 = 'NULL'");
		}
		if(! transferObject.isEnabledNull())
		{
			stmt.setString(2,transferObject.getEnabled());
			if(_logger.isDebugEnabled())
				_logger.debug("Parametro 2 = '"+transferObject.getEnabled()+"'");
		}
		else
		{
			stmt.setNull(2,java.sql.Types.VARCHAR);
			if(_logger.isDebugEnabled())
				_logger.debug("Parametro 2 = 'NULL'");
		}
		// Any error from the database during the insert propagates to the caller after the finally
		// block releases the statement and connection.
		long initTime = System.currentTimeMillis();
		stmt.executeUpdate();
		long endTime = System.currentTimeMillis();
		if(_logger.isDebugEnabled())
			_logger.debug("Operacao executada em "+(endTime - initTime)+" ms");
		}
		finally
		{
			if(stmt != null)
				stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		if(_logger.isDebugEnabled())
			_logger.debug("create() - Final");
	}

	/**
	 * @see br.com.torririo.caf.security.audit.impl.dao.TOAuditEnablingDAO#create(java.util.List)
	 */
	public void create(java.util.List transferObjectList)
		throws Exception
	{
		if(_logger.isDebugEnabled())
			_logger.debug("create() - Inicio");
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// Built once outside the loop; each list element produces one INSERT on the shared
		// statement.
		String statement = "INSERT INTO T_SEC_AUD_HABILITACAO"+
			"(IND_TIPO, IND_HABILITADO)"+
			" VALUES (?, ? )";
		try
		{
			if(_logger.isDebugEnabled())
				_logger.debug("statement = "+statement);
			stmt = conn.prepareStatement(statement);
			// Elements are inserted in iteration order; a failure partway through leaves the
			// earlier inserts already executed.
			for(java.util.Iterator transferObjectIterator = transferObjectList.iterator();
					transferObjectIterator.hasNext(); )
			{
				TOAuditEnabling transferObject =
					(TOAuditEnabling)transferObjectIterator.next();
				if(! transferObject.isTypeNull())
				{
					stmt.setString(1,transferObject.getType());
					if(_logger.isDebugEnabled())
						_logger.debug("Parametro 1 = '"+transferObject.getType()+"'");
				}
				else
				{
					stmt.setNull(1,java.sql.Types.VARCHAR);
					if(_logger.isDebugEnabled())
						_logger.debug("Parametro 1 = 'NULL'");
				}
				if(! transferObject.isEnabledNull())
				{
					stmt.setString(2,transferObject.getEnabled());
					if(_logger.isDebugEnabled())
						_logger.debug("Parametro 2 = '"+transferObject.getEnabled()+"'");
				}
				else
				{
					stmt.setNull(2,java.sql.Types.VARCHAR);
					if(_logger.isDebugEnabled())
						_logger.debug("Parametro 2 = 'NULL'");
				}
				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if(_logger.isDebugEnabled())
					_logger.debug("Operacao executada em "+(endTime - initTime)+" ms");
			}
			// Like the other list methods, this count is the list size rather than rows reported
			// by the driver.
			if(_logger.isDebugEnabled())
				_logger.debug(transferObjectList.size() +" registros criados.");
		}
		finally
		{
			if(stmt != null)
				stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		if(_logger.isDebugEnabled())
			_logger.debug("create() - Final");
	}

	/**
	 * Every method calls this to get its pool, so changing the data-source id redirects all later
	 * queries; with no id set, the default pool instance is used.
	 */
	protected ConnectionPool getConnectionPool()
	{
		if(getDataSourceId() != null)
			return ConnectionPool.getInstance(getDataSourceId());
		ConnectionPool pool = ConnectionPool.getInstance();
		return pool;
	}

	/**
	 * Returns the next value of the named DB2 sequence, or -1 if the query yields no row.
	 */
	protected int generateKey(String sequenceName)
		throws SQLException
	{
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		int result = -1;
		try {
			// SYSIBM.SYSDUMMY1 is DB2's one-row catalog table, so this select evaluates the
			// sequence expression exactly once; the sequence name is joined into the SQL text, not
			// bound as a parameter.
			stmt = conn.prepareStatement(
					"SELECT nextval FOR " + sequenceName +
								" FROM SYSIBM.SYSDUMMY1"
				);
			rset = stmt.executeQuery();
			// Only the first row is read; getInt truncates nothing for values within int range but
			// a sequence producing larger numbers would not fit.
			if (rset.next()) {
				result = rset.getInt(1);
			}
		} finally {
			if(rset != null)
				rset.close();
			if(stmt != null)
				stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		return result;
	}
}
