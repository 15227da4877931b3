/*
 * Maps rows of T_SEC_USUARIO_PERMISSAO, each linking a login (COD_LOGIN) to a permission id
 * (IDE_PERMISSAO) with start and end dates and timestamps, to and from TOPermissionUser objects
 * over JDBC. Each public method borrows a connection from the pool chosen by getConnectionPool,
 * prepares one parameterized statement, runs it, and in a finally block closes the result set and
 * statement and returns the connection. The login and permission id pair is the match key:
 * findByKey, delete and update filter on both columns, while deleteByUser and deleteByPermission
 * filter on one. The list variants reuse a single prepared statement, rebinding every parameter
 * for each element and executing once per element. Null fields are bound as SQL NULL, and the
 * statement text, parameters and elapsed time are logged at debug level.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOPermissionUser;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds no connection between calls: each method obtains and releases its own, and the only
 * per-instance input it reads is the inherited getDataSourceId used to pick the pool.
 */
public class TOPermissionUserDAOPostgreSQLImpl extends TOPermissionUserDAO
{
	private static final String CLASS_NAME = "TOPermissionUserDAOPostgreSQLImpl";
	/**
	 * Every log call in the class is wrapped in isDebugEnabled, so the string concatenation of
	 * queries and parameter values runs only when debug logging is on.
	 */
	private static Logger _logger = Logger.getLogger(TOPermissionUserDAOPostgreSQLImpl.class.getName());

	@Override
	public List findAll() throws Exception
	{
		if(_logger.isDebugEnabled())
		{
			_logger.debug("findAll() - Inicio");
		}

		// The connection is taken before the try block, so if getConnection fails there is nothing
		// to release; once it succeeds, the finally block hands it back even when the query or the
		// mapping throws.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		List result = new ArrayList();
		ResultSet rset = null;

		try
		{
			String query = "" +
				"SELECT " +
					 "usuarioPermissao.COD_LOGIN, " +
					 "usuarioPermissao.IDE_PERMISSAO, " +
					 "usuarioPermissao.DAT_FINAL, " +
					 "usuarioPermissao.DAT_INICIO, " +
					 "usuarioPermissao.DTH_FINAL, " +
					 "usuarioPermissao.DTH_INICIO " +
				"FROM " +
					 "T_SEC_USUARIO_PERMISSAO usuarioPermissao";

			if(_logger.isDebugEnabled())
			{
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);
			// Only executeQuery is timed: start 1000 and end 1012 log "Operacao executada em 12
			// ms", and the row mapping in the loop below is not included.
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();

			if(_logger.isDebugEnabled())
			{
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}

			TOPermissionUser tOPermissionUser = null;

			while(rset.next())
			{
				// A new object is built per row, so each list element is independent of the
				// others.
				tOPermissionUser = new TOPermissionUser();

				
				String str = null;

				
				// Column indexes 1 to 6 follow the order of the SELECT list; reordering the
				// selected columns means changing these indexes too.
				tOPermissionUser.setLogin(rset.getString(1));
				// getInt returns 0 for SQL NULL, so getObject is checked first; a NULL
				// IDE_PERMISSAO leaves the id unset rather than recording permission 0.
				if(null != rset.getObject(2)) tOPermissionUser.setIdPermission(Integer.valueOf(rset.getInt(2)));
				
				// getDate and getTimestamp return null for NULL columns, so these four fields need
				// no check and stay null on the object.
				tOPermissionUser.setEndDate(rset.getDate(3));
				tOPermissionUser.setStartDate(rset.getDate(4));
				tOPermissionUser.setEndTime(rset.getTimestamp(5));
				tOPermissionUser.setStartTime(rset.getTimestamp(6));
				result.add(tOPermissionUser);
			}
		}
		finally
		{
			if(rset != null) rset.close();
			if(stmt != null) stmt.close();
			// Released through a second call to getConnectionPool, which must resolve to the same
			// pool the connection came from, so getDataSourceId must not change while a call is
			// running.
			getConnectionPool().freeConnection(conn);
		}

		if(_logger.isDebugEnabled())
		{
			_logger.debug(result.size() + " registros retornados.");
		}

		if(_logger.isDebugEnabled())
		{
			_logger.debug("findAll() - Fim");
		}

		return result;
	}

	@Override
	public TOPermissionUser findByKey(String login, int idPermission) throws Exception
	{
		if(_logger.isDebugEnabled())
		{
			_logger.debug("findByKey() - In?cio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		TOPermissionUser tOPermissionUser = null;
		ResultSet rset = null;

		try
		{
			String query = 
			 	"SELECT " +
					"usuarioPermissao.COD_LOGIN, " +
					"usuarioPermissao.IDE_PERMISSAO, " +
					"usuarioPermissao.DAT_FINAL, " +
					"usuarioPermissao.DAT_INICIO, " +
					"usuarioPermissao.DTH_FINAL, " +
					"usuarioPermissao.DTH_INICIO " +
			 	"FROM " +
					"T_SEC_USUARIO_PERMISSAO usuarioPermissao " +
				"WHERE " +
					"usuarioPermissao.COD_LOGIN = ? AND " +
					"usuarioPermissao.IDE_PERMISSAO = ?";
 
			if(_logger.isDebugEnabled())
			{
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);

			
			if(login != null)
			{
				stmt.setString(1, login);

				if(_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 1 = '" + login + "'");
				}
			}
			else
			{
				// A NULL bound here makes "COD_LOGIN = ?" unknown
				// for every row, so a null login finds nothing and the method returns null.
				stmt.setNull(1, java.sql.Types.VARCHAR);

				if(_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}
			// idPermission is a primitive int, so unlike the login this parameter is always bound
			// to a concrete value and never to NULL.
			stmt.setInt(2, idPermission);

			if(_logger.isDebugEnabled())
			{
				_logger.debug("Parametro 2 = '" + idPermission + "'");
			}
 
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			
			if(_logger.isDebugEnabled())
			{
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
			
			// An if rather than a while: at most one object is built, and tOPermissionUser keeps
			// its null value when the result set is empty.
			if(rset.next())
			{
				tOPermissionUser = new TOPermissionUser();

				
				String str = null;

				
				// Same column-to-setter mapping as findAll, including the getObject check that
				// keeps a NULL permission id unset.
				tOPermissionUser.setLogin(rset.getString(1));
				if(null != rset.getObject(2))tOPermissionUser.setIdPermission(Integer.valueOf(rset.getInt(2)));
				
				tOPermissionUser.setEndDate(rset.getDate(3));
				tOPermissionUser.setStartDate(rset.getDate(4));
				tOPermissionUser.setEndTime(rset.getTimestamp(5));
				tOPermissionUser.setStartTime(rset.getTimestamp(6));
			}
		}
		finally
		{
			if(rset != null) rset.close();
			if(stmt != null) stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		
		if(_logger.isDebugEnabled())
		{
			_logger.debug("findByKey() - Fim");
		}

		return tOPermissionUser;
	}

	@Override
	public void delete(TOPermissionUser transferObject) throws Exception
	{
		if(_logger.isDebugEnabled())
		{
			_logger.debug("delete() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		try
		{
			String statement = "DELETE FROM T_SEC_USUARIO_PERMISSAO WHERE COD_LOGIN = ? AND IDE_PERMISSAO = ?";

			if(_logger.isDebugEnabled())
			{
				_logger.debug("delete statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

			// isLoginNull decides between binding the value and binding NULL; a NULL makes
			// COD_LOGIN = ? never true, so such an object deletes nothing.
			if(!transferObject.isLoginNull())
			{
				stmt.setString(1, transferObject.getLogin());

				if(_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
				}
			}
			else
			{
				stmt.setNull(1, java.sql.Types.VARCHAR);
				
				if(_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}

			// The Integer id is unboxed only in this branch, after isIdPermissionNull has been
			// checked, so a missing id becomes SQL NULL instead of a NullPointerException.
			if(!transferObject.isIdPermissionNull())
			{
				stmt.setInt(2, transferObject.getIdPermission().intValue());

				if(_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 2 = '" + transferObject.getIdPermission() + "'");
				}
			}
			else
			{
				stmt.setNull(2, java.sql.Types.INTEGER);
				
				if(_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}

			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			
			if(_logger.isDebugEnabled())
			{
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
		}
		finally
		{
			if(stmt != null) stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		
		if(_logger.isDebugEnabled())
		{
			_logger.debug("delete() - Fim");
		}
	}

	@Override
	public void deleteByUser(String username) throws Exception
	{
		if(_logger.isDebugEnabled())
		{
			_logger.debug("deleteByUser() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		try
		{
			String statement = "DELETE  FROM T_SEC_USUARIO_PERMISSAO WHERE COD_LOGIN = ?";

			if(_logger.isDebugEnabled())
			{
				_logger.debug("delete statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

			if(username!=null )
			{
				stmt.setString(1, username);

				if(_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 1 = '" + username + "'");
				}
			}
			else
			{
				stmt.setNull(1, java.sql.Types.VARCHAR);
				
				if(_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}


			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			
			if(_logger.isDebugEnabled())
			{
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
		}
		finally
		{
			if(stmt != null) stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		
		if(_logger.isDebugEnabled())
		{
			_logger.debug("deleteByUser() - Fim");
		}
	}
	
	@Override
	public void deleteByPermission(Integer permissionId) throws Exception
	{
		if(_logger.isDebugEnabled())
		{
			_logger.debug("deleteByPermission() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		try
		{
			String statement = "DELETE  FROM T_SEC_USUARIO_PERMISSAO WHERE IDE_PERMISSAO = ?";

			if(_logger.isDebugEnabled())
			{
				_logger.debug("delete statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

			if(permissionId!=null )
			{
				// permissionId is auto-unboxed here; the null check above keeps the unboxing from
				// throwing NullPointerException.
				stmt.setInt(1, permissionId);

				if(_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 1 = '" + permissionId + "'");
				}
			}
			else
			{
				stmt.setNull(1, java.sql.Types.INTEGER);
				
				if(_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}


			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			
			if(_logger.isDebugEnabled())
			{
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
		}
		finally
		{
			if(stmt != null) stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		
		if(_logger.isDebugEnabled())
		{
			_logger.debug("deleteByPermission() - Fim");
		}
	}

	@Override
	public void delete(List transferObjectList) throws Exception
	{
		if(_logger.isDebugEnabled())
		{
			_logger.debug("delete() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		
		// Built once before the try because the same text serves every element of the list.
		String statement = 
			"DELETE FROM " +
				"T_SEC_USUARIO_PERMISSAO usuarioPermissao " +
			"WHERE " +
				"usuarioPermissao.COD_LOGIN = ? AND " +
				"usuarioPermissao.IDE_PERMISSAO = ?";

		if(_logger.isDebugEnabled())
		{
			_logger.debug("delete statement = " + statement);
		}
		
		try
		{
			stmt = conn.prepareStatement(statement);

			Iterator transferObjectIterator = transferObjectList.iterator();

			while(transferObjectIterator.hasNext())
			{
				TOPermissionUser transferObject = (TOPermissionUser)transferObjectIterator.next();

				// Both parameters are rebound on every pass, to a value or to NULL, so nothing
				// bound for the previous element carries over into this delete.
				if(!transferObject.isLoginNull())
				{
					stmt.setString(1, transferObject.getLogin());

					if(_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
					}
				}
				else
				{
					stmt.setNull(1, java.sql.Types.VARCHAR);
					
					if(_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}

				if(!transferObject.isIdPermissionNull())
				{
					stmt.setInt(2, transferObject.getIdPermission().intValue());

					if(_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 2 = '" + transferObject.getIdPermission() + "'");
					}
				}
				else
				{
					stmt.setNull(2, java.sql.Types.INTEGER);
					
					if(_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 2 = 'NULL'");
					}
				}

				long initTime = System.currentTimeMillis();
				// One executeUpdate per element: a list of 3 runs the statement 3 times, and an
				// exception on the second stops the loop before the third.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				
				if(_logger.isDebugEnabled())
				{
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}
			}
			
			if(_logger.isDebugEnabled())
			{
				// The logged count is the list size, not the number of rows the database removed,
				// so missing rows are still counted.
				_logger.debug(transferObjectList.size() + " registros apagados.");
			}
		}
		finally
		{
			if(stmt != null) stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		
		if(_logger.isDebugEnabled())
		{
			_logger.debug("delete() - Fim");
		}
	}

	@Override
	public void update(TOPermissionUser transferObject) throws Exception
	{
		if(_logger.isDebugEnabled())
		{
			_logger.debug("update() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		try
		{
			String statement = "UPDATE " +
				"T_SEC_USUARIO_PERMISSAO SET " +
				"DAT_FINAL = ?, " +
				"DAT_INICIO = ?, " +
				"DTH_FINAL = ?, " +
				"DTH_INICIO = ? " +
			"WHERE " +
				"COD_LOGIN = ? AND IDE_PERMISSAO = ?";

			if(_logger.isDebugEnabled())
			{
				_logger.debug("update statement = " + statement);
			}

			// Indexes 1 to 4 follow the SET columns and 5 and 6 the WHERE keys; a change to the
			// statement text must keep this mapping.
			stmt = conn.prepareStatement(statement);

			if(!transferObject.isEndDateNull())
			{
				// The millisecond value from getTime() is wrapped in java.sql.Date, the type
				// setDate accepts.
				stmt.setDate(1, new java.sql.Date(transferObject.getEndDate().getTime()));

				if(_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 1 = '" + transferObject.getEndDate() + "'");
				}
			}
			else
			{
				// A date that is null on the transfer object is stored
				// as NULL in the column.
				stmt.setNull(1, java.sql.Types.DATE);
				
				if(_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}

			if(!transferObject.isStartDateNull())
			{
				stmt.setDate(2, new java.sql.Date(transferObject.getStartDate().getTime()));

				if(_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 2 = '" + transferObject.getStartDate() + "'");
				}
			}
			else
			{
				stmt.setNull(2, java.sql.Types.DATE);
				
				if(_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}

			if(!transferObject.isEndTimeNull())
			{
				// The timestamp columns get the full millisecond value through java.sql.Timestamp,
				// whereas the date parameters above go through java.sql.Date.
				stmt.setTimestamp(3, new java.sql.Timestamp(transferObject.getEndTime().getTime()));

				if(_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 3 = '" + transferObject.getEndTime() + "'");
				}
			}
			else
			{
				stmt.setNull(3, java.sql.Types.DATE);
				
				if(_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 3 = 'NULL'");
				}
			}

			if(!transferObject.isStartTimeNull())
			{
				stmt.setTimestamp(4, new java.sql.Timestamp(transferObject.getStartTime().getTime()));

				if(_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 4 = '" + transferObject.getStartTime() + "'");
				}
			}
			else
			{
				stmt.setNull(4, java.sql.Types.DATE);
				
				if(_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 4 = 'NULL'");
				}
			}


			// The key is bound after the four new values because its placeholders come last in the
			// statement.
			if(!transferObject.isLoginNull())
			{
				stmt.setString(5, transferObject.getLogin());

				if(_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 5 = '" + transferObject.getLogin() + "'");
				}
			}
			else
			{
				stmt.setNull(5, java.sql.Types.VARCHAR);
				
				if(_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 5 = 'NULL'");
				}
			}

			if(!transferObject.isIdPermissionNull())
			{
				stmt.setInt(6, transferObject.getIdPermission().intValue());

				if(_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 6 = '" + transferObject.getIdPermission() + "'");
				}
			}
			else
			{
				stmt.setNull(6, java.sql.Types.INTEGER);
				
				if(_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 6 = 'NULL'");
				}
			}

			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			
			if(_logger.isDebugEnabled())
			{
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
		}
		finally
		{
			if(stmt != null) stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		
		if(_logger.isDebugEnabled())
		{
			_logger.debug("update() - Fim");
		}
	}

	@Override
	public void update(List transferObjectList) throws Exception
	{
		if(_logger.isDebugEnabled())
		{
			_logger.debug("update() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		String statement = 
			"UPDATE " +
				"T_SEC_USUARIO_PERMISSAO usuarioPermissao SET " +
				"DAT_FINAL = ?, " +
				"DAT_INICIO = ?, " +
				"DTH_FINAL = ?, " +
				"DTH_INICIO = ? " +
			"WHERE " +
				"usuarioPermissao.COD_LOGIN = ? AND " +
				"usuarioPermissao.IDE_PERMISSAO = ?";

		try
		{
			if(_logger.isDebugEnabled())
			{
				_logger.debug("update statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

			Iterator transferObjectIterator = transferObjectList.iterator();

			while(transferObjectIterator.hasNext())
			{
				TOPermissionUser transferObject = (TOPermissionUser)transferObjectIterator.next();

				// All six parameters are set on each pass, so a null date on this element binds
				// NULL instead of reusing the previous element's value.
				if(!transferObject.isEndDateNull())
				{
					stmt.setDate(1, new java.sql.Date(transferObject.getEndDate().getTime()));

					if(_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 1 = '" + transferObject.getEndDate() + "'");
					}
				}
				else
				{
					stmt.setNull(1, java.sql.Types.DATE);
					
					if(_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}

				if(!transferObject.isStartDateNull())
				{
					stmt.setDate(2, new java.sql.Date(transferObject.getStartDate().getTime()));

					if(_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 2 = '" + transferObject.getStartDate() + "'");
					}
				}
				else
				{
					stmt.setNull(2, java.sql.Types.DATE);
					
					if(_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 2 = 'NULL'");
					}
				}

				if(!transferObject.isEndTimeNull())
				{
					stmt.setTimestamp(3, new java.sql.Timestamp(transferObject.getEndTime().getTime()));

					if(_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 3 = '" + transferObject.getEndTime() + "'");
					}
				}
				else
				{
					stmt.setNull(3, java.sql.Types.DATE);
					
					if(_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 3 = 'NULL'");
					}
				}

				if(!transferObject.isStartTimeNull())
				{
					stmt.setTimestamp(4, new java.sql.Timestamp(transferObject.getStartTime().getTime()));

					if(_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 4 = '" + transferObject.getStartTime() + "'");
					}
				}
				else
				{
					stmt.setNull(4, java.sql.Types.DATE);
					
					if(_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 4 = 'NULL'");
					}
				}

				if(!transferObject.isLoginNull())
				{
					stmt.setString(5, transferObject.getLogin());

					if(_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 5 = '" + transferObject.getLogin() + "'");
					}
				}
				else
				{
					stmt.setNull(5, java.sql.Types.VARCHAR);
					
					if(_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 5 = 'NULL'");
					}
				}

				if(!transferObject.isIdPermissionNull())
				{
					stmt.setInt(6, transferObject.getIdPermission().intValue());

					if(_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 6 = '" + transferObject.getIdPermission() + "'");
					}
				}
				else
				{
					stmt.setNull(6, java.sql.Types.INTEGER);
					
					if(_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 6 = 'NULL'");
					}
				}

				long initTime = System.currentTimeMillis();
				// Each element is updated by its own execution, in iteration order.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				
				if(_logger.isDebugEnabled())
				{
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}
			}
			
			if(_logger.isDebugEnabled())
			{
				// Logs the list size as the number updated, including elements whose key matched
				// no row.
				_logger.debug(transferObjectList.size() + " registros atualizados.");
			}
		}
		finally
		{
			if(stmt != null) stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		
		if(_logger.isDebugEnabled())
		{
			_logger.debug("update() - Fim");
		}
	}

	@Override
	public void create(TOPermissionUser transferObject) throws Exception
	{
		if(_logger.isDebugEnabled())
		{
			_logger.debug("create() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		try
		{
			String statement = "INSERT INTO " +
				"T_SEC_USUARIO_PERMISSAO(" +
				"COD_LOGIN, " +
				"IDE_PERMISSAO, " +
				"DAT_FINAL, " +
				"DAT_INICIO, " +
				"DTH_FINAL, " +
				"DTH_INICIO" +
				") VALUES (?, ?, ?, ?, ?, ? )";

			if(_logger.isDebugEnabled())
			{
				_logger.debug("statement = " + statement);
			}

			// Parameter indexes follow the INSERT column list (login, permission id, the two
			// dates, then the two timestamps), a different order from update, where the key comes
			// last.
			stmt = conn.prepareStatement(statement);

			if(!transferObject.isLoginNull())
			{
				stmt.setString(1, transferObject.getLogin());

				if(_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
				}
			}
			else
			{
				stmt.setNull(1, java.sql.Types.VARCHAR);
				
				if(_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}

			if(!transferObject.isIdPermissionNull())
			{
				stmt.setInt(2, transferObject.getIdPermission().intValue());

				if(_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 2 = '" + transferObject.getIdPermission() + "'");
				}
			}
			else
			{
				stmt.setNull(2, java.sql.Types.INTEGER);
				
				if(_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}

			if(!transferObject.isEndDateNull())
			{
				// Date here is the imported java.sql.Date, so this is the same conversion the
				// update methods write with the full class name.
				stmt.setDate(3, new Date(transferObject.getEndDate().getTime()));

				if(_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 3 = '" + transferObject.getEndDate() + "'");
				}
			}
			else
			{
				stmt.setNull(3, java.sql.Types.DATE);
				
				if(_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 3 = 'NULL'");
				}
			}

			if(!transferObject.isStartDateNull())
			{
				stmt.setDate(4, new Date(transferObject.getStartDate().getTime()));

				if(_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 4 = '" + transferObject.getStartDate() + "'");
				}
			}
			else
			{
				stmt.setNull(4, java.sql.Types.DATE);
				
				if(_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 4 = 'NULL'");
				}
			}

			if(!transferObject.isEndTimeNull())
			{
				stmt.setTimestamp(5, new java.sql.Timestamp(transferObject.getEndTime().getTime()));

				if(_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 5 = '" + transferObject.getEndTime() + "'");
				}
			}
			else
			{
				stmt.setNull(5, java.sql.Types.DATE);
				
				if(_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 5 = 'NULL'");
				}
			}

			if(!transferObject.isStartTimeNull())
			{
				stmt.setTimestamp(6, new java.sql.Timestamp(transferObject.getStartTime().getTime()));

				if(_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 6 = '" + transferObject.getStartTime() + "'");
				}
			}
			else
			{
				stmt.setNull(6, java.sql.Types.DATE);
				
				if(_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 6 = 'NULL'");
				}
			}

			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			
			if(_logger.isDebugEnabled())
			{
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
		}
		finally
		{
			if(stmt != null) stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		
		if(_logger.isDebugEnabled())
		{
			_logger.debug("create() - Final");
		}
	}

	@Override
	public void create(List transferObjectList) throws Exception
	{
		if(_logger.isDebugEnabled())
		{
			_logger.debug("create() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		String statement = "INSERT INTO " +
			"T_SEC_USUARIO_PERMISSAO(" +
			"COD_LOGIN, " +
			"IDE_PERMISSAO, " +
			"DAT_FINAL, " +
			"DAT_INICIO, " +
			"DTH_FINAL, " +
			"DTH_INICIO" +
			") VALUES (?, ?, ?, ?, ?, ? )";

		try
		{
			if(_logger.isDebugEnabled())
			{
				_logger.debug("statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

			Iterator transferObjectIterator = transferObjectList.iterator();

			while(transferObjectIterator.hasNext())
			{
				TOPermissionUser transferObject = (TOPermissionUser)transferObjectIterator.next();

				// Every parameter is rebound for each element, so each row gets only its own
				// values or NULL.
				if(!transferObject.isLoginNull())
				{
					stmt.setString(1, transferObject.getLogin());

					if(_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
					}
				}
				else
				{
					stmt.setNull(1, java.sql.Types.VARCHAR);
					
					if(_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}

				if(!transferObject.isIdPermissionNull())
				{
					stmt.setInt(2, transferObject.getIdPermission().intValue());

					if(_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 2 = '" + transferObject.getIdPermission() + "'");
					}
				}
				else
				{
					stmt.setNull(2, java.sql.Types.INTEGER);
					
					if(_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 2 = 'NULL'");
					}
				}

				if(!transferObject.isEndDateNull())
				{
					stmt.setDate(3, new java.sql.Date(transferObject.getEndDate().getTime()));

					if(_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 3 = '" + transferObject.getEndDate() + "'");
					}
				}
				else
				{
					stmt.setNull(3, java.sql.Types.DATE);
					
					if(_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 3 = 'NULL'");
					}
				}

				if(!transferObject.isStartDateNull())
				{
					stmt.setDate(4, new java.sql.Date(transferObject.getStartDate().getTime()));

					if(_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 4 = '" + transferObject.getStartDate() + "'");
					}
				}
				else
				{
					stmt.setNull(4, java.sql.Types.DATE);
					
					if(_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 4 = 'NULL'");
					}
				}

				if(!transferObject.isEndTimeNull())
				{
					stmt.setTimestamp(5, new java.sql.Timestamp(transferObject.getEndTime().getTime()));

					if(_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 5 = '" + transferObject.getEndTime() + "'");
					}
				}
				else
				{
					stmt.setNull(5, java.sql.Types.DATE);
					
					if(_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 5 = 'NULL'");
					}
				}

				if(!transferObject.isStartTimeNull())
				{
					stmt.setTimestamp(6, new java.sql.Timestamp(transferObject.getStartTime().getTime()));

					if(_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 6 = '" + transferObject.getStartTime() + "'");
					}
				}
				else
				{
					stmt.setNull(6, java.sql.Types.DATE);
					
					if(_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 6 = 'NULL'");
					}
				}

				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				
				if(_logger.isDebugEnabled())
				{
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}
			}
			
			if(_logger.isDebugEnabled())
			{
				// The logged count is the list size, reached only when every insert in the loop
				// has run without an exception.
				_logger.debug(transferObjectList.size() + " registros criados.");
			}
		}
		finally
		{
			if(stmt != null) stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		
		if(_logger.isDebugEnabled())
		{
			_logger.debug("create() - Final");
		}
	}

	/**
	 * Picks the named pool when a data source id is set and the default pool otherwise; every
	 * method calls it both to acquire and to release a connection, so both steps go through the
	 * same choice.
	 */
	protected ConnectionPool getConnectionPool()
	{
		if(getDataSourceId() != null)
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
	 * Returns the next value of the PostgreSQL sequence whose name is given, or -1 when the query
	 * yields no row; it borrows and releases its own pooled connection like the other methods.
	 */
	protected int generateKey(String sequenceName) throws SQLException
	{
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ResultSet rset = null;

		// Kept at -1 unless the result set has a row to read.
		int result = -1;

		try
		{
			// the sequence name is bound as a parameter and resolved by the database
			stmt = conn.prepareStatement("SELECT nextval(CAST(? AS regclass));");
			// The name is resolved by the regclass cast, so it may carry a schema prefix as in a
			// written sequence reference, and an unknown name makes the query throw rather than
			// return -1.
			stmt.setString(1, sequenceName);
			rset = stmt.executeQuery();

			if(rset.next())
			{
				// Only the first column of the first row is read and returned as an int.
				result = rset.getInt(1);
			}
		}
		finally
		{
			if(rset != null) rset.close();
			if(stmt != null) stmt.close();
			getConnectionPool().freeConnection(conn);
		}

		return result;
	}
}
