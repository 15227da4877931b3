/*
 * Reads and writes rows of T_SEC_USUARIO_PERMISSAO, where each row ties a login to a permission id
 * and holds an end date, a start date, an end timestamp and a start timestamp. Every method
 * follows the same path: it borrows a connection through getConnectionPool, prepares one
 * statement, binds parameters by position, executes it, and closes everything in a finally block
 * before giving the connection back to the pool. The login plus the permission id act as the row
 * key for findByKey, delete and update. The list variants prepare the statement once and re-bind
 * and execute it for each element. generateKey reads the next value of a named DB2 sequence.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOPermissionUser;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The data source id read by getConnectionPool comes from getDataSourceId, which is not declared
 * in this class and so comes from TOPermissionUserDAO or one of its supertypes.
 */
public class TOPermissionUserDAODB2Impl extends TOPermissionUserDAO {
	/**
	 * Nome da classe
	 */
	private static final String CLASS_NAME = "TOPermissionUserDAODB2Impl";
	
	/**
	 * Instancia do logger
	 */
	private static Logger _logger = Logger.getLogger(TOPermissionUserDAODB2Impl.class.getName());
	
	/**
	 * Returns one TOPermissionUser for each row in the table, in the order the database returns
	 * them. An empty table gives an empty list rather than null. Any SQLException is thrown to the
	 * caller once the cleanup in finally has run.
	 */
	public List findAll()
		throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("findAll() - Inicio");

		// The connection is taken before the try block, so a failure here leaves nothing to
		// release, while any failure after this point still reaches freeConnection in finally.
		Connection conn = this.getConnectionPool().getConnection();

		PreparedStatement stmt = null;

		List result = new ArrayList();

		ResultSet rset = null;
		try
		{
			// The column order here fixes the indexes read below: 1 login, 2 permission id, 3 end
			// date, 4 start date, 5 end timestamp, 6 start timestamp.
			String query = "SELECT usuarioPermissao.COD_LOGIN, usuarioPermissao.IDE_PERMISSAO, usuarioPermissao.DAT_FINAL, usuarioPermissao.DAT_INICIO, usuarioPermissao.DTH_FINAL, usuarioPermissao.DTH_INICIO FROM T_SEC_USUARIO_PERMISSAO usuarioPermissao FOR READ ONLY";

			if (_logger.isDebugEnabled())
				_logger.debug("query = " + query);

			stmt = conn.prepareStatement(query);

			// The measured time covers only executeQuery, not the row fetching in the loop that
			// follows.
			long initTime = System.currentTimeMillis();

			rset = stmt.executeQuery();

			long endTime = System.currentTimeMillis();
		
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms" );

			TOPermissionUser tOPermissionUser = null;
			while (rset.next())
			{
				// A fresh object is built for each row, so no two entries in the result list share
				// state.
				tOPermissionUser = new TOPermissionUser();

				String login = null;

				tOPermissionUser.setLogin(rset.getString(1));

				// getInt returns 0 for an SQL NULL, so the getObject check means a NULL
				// IDE_PERMISSAO leaves setIdPermission uncalled instead of storing 0.
				if ( null != rset.getObject(2) ) 
				{
					tOPermissionUser.setIdPermission(rset.getInt(2));
				}

				// getDate and getTimestamp return null for SQL NULL columns, and those nulls are
				// passed straight to the setters.
				tOPermissionUser.setEndDate(rset.getDate(3));

				tOPermissionUser.setStartDate(rset.getDate(4));

				tOPermissionUser.setEndTime(rset.getTimestamp(5));

				tOPermissionUser.setStartTime(rset.getTimestamp(6));

				result.add(tOPermissionUser);
			}
		}
		finally
		{
			// Cleanup runs in reverse order of opening: the result set, then the statement, then
			// the connection goes back to the same pool it came from.
			if (rset != null)
			{
				rset.close();
			}

			if (stmt != null)
			{
				stmt.close();
			}
			
			this.getConnectionPool().freeConnection(conn);
		}

		// The logged count is the number of objects built, which is the number of rows read.
		if (_logger.isDebugEnabled())
			_logger.debug(result.size() + " registros retornados.");

		if (_logger.isDebugEnabled())
			_logger.debug("findAll() - Fim");

		return result;
	}

	/**
	 * Looks up a single row by login and permission id. It returns null when no row matches. A
	 * null login is bound as SQL NULL, and because an SQL equality test against NULL is never
	 * true, that call always returns null.
	 */
	public TOPermissionUser findByKey(String login, int idPermission)
		throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("findByKey() - In?cio");

		Connection conn = this.getConnectionPool().getConnection();

		PreparedStatement stmt = null;

		TOPermissionUser tOPermissionUser = null;

		ResultSet rset = null;
		
		try
		{
			String query = "SELECT usuarioPermissao.COD_LOGIN, usuarioPermissao.IDE_PERMISSAO, usuarioPermissao.DAT_FINAL, usuarioPermissao.DAT_INICIO, usuarioPermissao.DTH_FINAL, usuarioPermissao.DTH_INICIO FROM T_SEC_USUARIO_PERMISSAO usuarioPermissao WHERE usuarioPermissao.COD_LOGIN = ? AND usuarioPermissao.IDE_PERMISSAO = ? FOR READ ONLY";

			if (_logger.isDebugEnabled())
				_logger.debug("query = " + query);
			
			stmt = conn.prepareStatement(query);

			if ( login != null ) 
			{
				stmt.setString(1, login);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = '" + login + "'");
			}
			else 
			{
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = 'NULL'");
			}

			// idPermission is a primitive, so unlike the login it is always bound as a real value,
			// never as NULL.
			stmt.setInt(2, idPermission);
			if (_logger.isDebugEnabled())
				_logger.debug("Parametro 2 = '" + idPermission + "'");

			long initTime = System.currentTimeMillis();

			rset = stmt.executeQuery();

			long endTime = System.currentTimeMillis();
		
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms" );

			// Only the first row is read. If more than one row had the same key, the others would
			// be ignored.
			if (rset.next())
			{
				tOPermissionUser = new TOPermissionUser();

				String loginValue = null;

				tOPermissionUser.setLogin(rset.getString(1));

				// This uses the same NULL guard as findAll, so a NULL permission id never turns
				// into 0.
				if ( null != rset.getObject(2) ) 
				{
					tOPermissionUser.setIdPermission(rset.getInt(2));
				}

				tOPermissionUser.setEndDate(rset.getDate(3));

				tOPermissionUser.setStartDate(rset.getDate(4));

				tOPermissionUser.setEndTime(rset.getTimestamp(5));

				tOPermissionUser.setStartTime(rset.getTimestamp(6));
			}
		}
		finally
		{
			if (rset != null)
			{
				rset.close();
			}

			if (stmt != null)
			{
				stmt.close();
			}
			
			this.getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled())
			_logger.debug("findByKey() - Fim");
		
		return tOPermissionUser;
	}

	/**
	 * Deletes the row whose key matches the object's login and permission id. The affected row
	 * count is not checked, so a key with no matching row finishes without an error.
	 */
	public void delete(TOPermissionUser transferObject)
		throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("delete() - Inicio");

		Connection conn = this.getConnectionPool().getConnection();

		PreparedStatement stmt = null;

		try 
		{
			String statement = "DELETE FROM T_SEC_USUARIO_PERMISSAO usuarioPermissao WHERE usuarioPermissao.COD_LOGIN = ? AND usuarioPermissao.IDE_PERMISSAO = ?";

			if (_logger.isDebugEnabled())
				_logger.debug("delete statement = " + statement);
			
			stmt = conn.prepareStatement(statement);

			// The object's own null flags choose between binding a value and binding SQL NULL.
			// With a NULL key part the WHERE clause matches no row.
			if (!transferObject.isLoginNull()) 
			{	
				stmt.setString(1, transferObject.getLogin());
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
			}
			else
			{
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = 'NULL'");
			}

			if (!transferObject.isIdPermissionNull()) 
			{	
				stmt.setInt(2, transferObject.getIdPermission());
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 2 = '" + transferObject.getIdPermission() + "'");
			}
			else
			{
				stmt.setNull(2, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 2 = 'NULL'");
			}

			long initTime = System.currentTimeMillis();

			// The number of rows deleted is not read or returned.
			stmt.executeUpdate();

			long endTime = System.currentTimeMillis();
		
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms" );
		}
		finally
		{
			if (stmt != null)
			{
				stmt.close();
			}

			this.getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled())
			_logger.debug("delete() - Fim");

		return;
	}

	/**
	 * Removes every permission row for one login, however many there are. A null username is bound
	 * as SQL NULL and so deletes nothing.
	 */
	public void deleteByUser(String username)
	throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("deleteByUser() - Inicio");

		Connection conn = this.getConnectionPool().getConnection();

		PreparedStatement stmt = null;

		try
		{
			String statement = "DELETE FROM T_SEC_USUARIO_PERMISSAO usuarioPermissao WHERE COD_LOGIN = ?";

			if (_logger.isDebugEnabled())
				_logger.debug("delete statement = " + statement);
			
			stmt = conn.prepareStatement(statement);

			if ( username != null ) 
			{	
				stmt.setString(1, username);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = '" + username + "'");
			}
			else
			{
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = 'NULL'");
			}

			long initTime = System.currentTimeMillis();

			stmt.executeUpdate();

			long endTime = System.currentTimeMillis();
		
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms" );
		}
		finally
		{
			if (stmt != null)
			{
				stmt.close();
			}

			this.getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled())
			_logger.debug("deleteByUser() - Fim");

		return;
	}

	/**
	 * Removes every row that grants the given permission id, across all logins.
	 */
	public void deleteByPermission(Integer permissionId)
	throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("deleteByPermission() - Inicio");

		Connection conn = this.getConnectionPool().getConnection();

		PreparedStatement stmt = null;

		try
		{
			String statement = "DELETE FROM T_SEC_USUARIO_PERMISSAO usuarioPermissao WHERE IDE_PERMISSAO = ?";

			if (_logger.isDebugEnabled())
				_logger.debug("delete statement = " + statement);
			
			stmt = conn.prepareStatement(statement);

			if ( permissionId != null ) 
			{	
				// The Integer is unboxed here, which is safe only because the null case is sent to
				// the else branch.
				stmt.setInt(1, permissionId);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = '" + permissionId + "'");
			}
			else
			{
				stmt.setNull(1, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = 'NULL'");
			}

			long initTime = System.currentTimeMillis();

			stmt.executeUpdate();

			long endTime = System.currentTimeMillis();
		
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms" );
		}
		finally
		{
			if (stmt != null)
			{
				stmt.close();
			}

			this.getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled())
			_logger.debug("deleteByPermission() - Fim");

		return;
	}

	/**
	 * Deletes one row per list element by key, reusing a single prepared statement. Each element
	 * must be a TOPermissionUser or the cast throws ClassCastException. This method does not
	 * commit or roll back, so if it fails partway, whether the earlier deletes persist depends on
	 * the connection's auto-commit mode.
	 */
	public void delete(List transferObjectList)
		throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("delete() - Inicio");

		Connection conn = this.getConnectionPool().getConnection();

		PreparedStatement stmt = null;

		TOPermissionUser transferObject = null;

		// The statement text is built outside the try block. Only preparing and executing it need
		// the cleanup in finally.
		String statement = "DELETE FROM T_SEC_USUARIO_PERMISSAO usuarioPermissao WHERE usuarioPermissao.COD_LOGIN = ? AND usuarioPermissao.IDE_PERMISSAO = ?";
		if (_logger.isDebugEnabled())
			_logger.debug("delete statement = " + statement);

		try
		{
			stmt = conn.prepareStatement(statement);
			// An empty list runs no deletes, but the statement is still prepared and then closed.
			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) 
			{
				transferObject = (TOPermissionUser) transferObjectIterator.next();

				// Both parameters are set again on every pass, so no value carries over from the
				// previous element.
				if (!transferObject.isLoginNull()) 
				{	
					stmt.setString(1, transferObject.getLogin());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");				}
				else
				{
					stmt.setNull(1, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 1 = 'NULL'");				}

				if (!transferObject.isIdPermissionNull()) 
				{	
					stmt.setInt(2, transferObject.getIdPermission());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 2 = '" + transferObject.getIdPermission() + "'");				}
				else
				{
					stmt.setNull(2, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 2 = 'NULL'");				}

				long initTime = System.currentTimeMillis();

				stmt.executeUpdate();

				long endTime = System.currentTimeMillis();
			
				if (_logger.isDebugEnabled())
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms" );
			}

			// This logs the list size, not the number of rows the database actually removed.
			if (_logger.isDebugEnabled())
				_logger.debug(transferObjectList.size() + " registros apagados.");
		}
		finally
		{
			if (stmt != null)
			{
				stmt.close();
			}

			this.getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled())
			_logger.debug("delete() - Fim");

		return;
	}

	/**
	 * Overwrites the four date and time columns of the row matched by login and permission id. The
	 * key columns themselves are never changed. The parameter order differs from create: the four
	 * date and time values take positions 1 to 4 and the key takes 5 and 6, matching the
	 * placeholders in the SQL.
	 */
	public void update(TOPermissionUser transferObject)
		throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("update() - Inicio");

		Connection conn = this.getConnectionPool().getConnection();

		PreparedStatement stmt = null;

		try
		{
			String statement = "UPDATE T_SEC_USUARIO_PERMISSAO usuarioPermissao SET DAT_FINAL = ?, DAT_INICIO = ?, DTH_FINAL = ?, DTH_INICIO = ? WHERE usuarioPermissao.COD_LOGIN = ? AND usuarioPermissao.IDE_PERMISSAO = ?";
			if (_logger.isDebugEnabled())
				_logger.debug("update statement = " + statement);

			stmt = conn.prepareStatement(statement);

			// Each of the four value fields is checked on its own, so a null field writes NULL to
			// its column instead of keeping the stored value.
			if (!transferObject.isEndDateNull()) 
			{	
				// The getter's value is rebuilt as a java.sql.Date from its millisecond count
				// before binding, and the same is done for the start date. The two time
				// parameters are rebuilt as java.sql.Timestamp so the time of day is kept.
				stmt.setDate(1, new java.sql.Date(transferObject.getEndDate().getTime()));
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = '" + transferObject.getEndDate() + "'");
			}
			else
			{
				stmt.setNull(1, java.sql.Types.DATE);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = 'NULL'");
			}

			if (!transferObject.isStartDateNull()) 
			{	
				stmt.setDate(2, new java.sql.Date(transferObject.getStartDate().getTime()));
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 2 = '" + transferObject.getStartDate() + "'");
			}
			else
			{
				stmt.setNull(2, java.sql.Types.DATE);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 2 = 'NULL'");
			}

			if (!transferObject.isEndTimeNull()) 
			{	
				stmt.setTimestamp(3, new java.sql.Timestamp(transferObject.getEndTime().getTime()));
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 3 = '" + transferObject.getEndTime() + "'");
			}
			else
			{
				stmt.setNull(3, java.sql.Types.DATE);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 3 = 'NULL'");
			}

			if (!transferObject.isStartTimeNull()) 
			{	
				stmt.setTimestamp(4, new java.sql.Timestamp(transferObject.getStartTime().getTime()));
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 4 = '" + transferObject.getStartTime() + "'");
			}
			else
			{
				stmt.setNull(4, java.sql.Types.DATE);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 4 = 'NULL'");
			}

			// The login and permission id fill the WHERE placeholders. A null in either one makes
			// the update match no row.
			if (!transferObject.isLoginNull()) 
			{	
				stmt.setString(5, transferObject.getLogin());
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 5 = '" + transferObject.getLogin() + "'");
			}
			else
			{
				stmt.setNull(5, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 5 = 'NULL'");
			}

			if (!transferObject.isIdPermissionNull()) 
			{	
				stmt.setInt(6, transferObject.getIdPermission());
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 6 = '" + transferObject.getIdPermission() + "'");
			}
			else
			{
				stmt.setNull(6, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 6 = 'NULL'");
			}

			long initTime = System.currentTimeMillis();

			// The updated row count is ignored, so an update for a key that does not exist
			// finishes without an error.
			stmt.executeUpdate();

			long endTime = System.currentTimeMillis();
		
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms" );
		}
		finally
		{
			if (stmt != null)
			{
				stmt.close();
			}

			this.getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled())
			_logger.debug("update() - Fim");

		return;

	}

	/**
	 * Applies the single-row update to each list element in turn on one prepared statement. Each
	 * element needs all six parameters set on every pass. Earlier updates are not undone if a
	 * later element fails; that depends on the connection's commit mode.
	 */
	public void update(List transferObjectList)
		throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("update() - Inicio");

		Connection conn = this.getConnectionPool().getConnection();

		PreparedStatement stmt = null;

		TOPermissionUser transferObject = null;

		// This is the same SQL as the single update, so its parameter positions 1 to 6 mean the
		// same things here.
		String statement = "UPDATE T_SEC_USUARIO_PERMISSAO usuarioPermissao SET DAT_FINAL = ?, DAT_INICIO = ?, DTH_FINAL = ?, DTH_INICIO = ? WHERE usuarioPermissao.COD_LOGIN = ? AND usuarioPermissao.IDE_PERMISSAO = ?";

		try
		{
			if (_logger.isDebugEnabled())
				_logger.debug("update statement = " + statement);

			stmt = conn.prepareStatement(statement);
			Iterator transferObjectIterator = transferObjectList.iterator();
			// An empty list runs no updates and leaves the table untouched.
			while (transferObjectIterator.hasNext()) 
			{
				transferObject = (TOPermissionUser) transferObjectIterator.next();

				if (!transferObject.isEndDateNull()) 
				{	
					stmt.setDate(1, new java.sql.Date(transferObject.getEndDate().getTime()));
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 1 = '" + transferObject.getEndDate() + "'");
				}
				else
				{
					stmt.setNull(1, java.sql.Types.DATE);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 1 = 'NULL'");
				}

				if (!transferObject.isStartDateNull()) 
				{	
					stmt.setDate(2, new java.sql.Date(transferObject.getStartDate().getTime()));
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 2 = '" + transferObject.getStartDate() + "'");
				}
				else
				{
					stmt.setNull(2, java.sql.Types.DATE);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 2 = 'NULL'");
				}

				if (!transferObject.isEndTimeNull()) 
				{	
					stmt.setTimestamp(3, new java.sql.Timestamp(transferObject.getEndTime().getTime()));
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 3 = '" + transferObject.getEndTime() + "'");
				}
				else
				{
					stmt.setNull(3, java.sql.Types.DATE);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 3 = 'NULL'");
				}

				if (!transferObject.isStartTimeNull()) 
				{	
					stmt.setTimestamp(4, new java.sql.Timestamp(transferObject.getStartTime().getTime()));
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 4 = '" + transferObject.getStartTime() + "'");
				}
				else
				{
					stmt.setNull(4, java.sql.Types.DATE);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 4 = 'NULL'");
				}

				if (!transferObject.isLoginNull()) 
				{	
					stmt.setString(5, transferObject.getLogin());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 5 = '" + transferObject.getLogin() + "'");
				}
				else
				{
					stmt.setNull(5, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 5 = 'NULL'");
				}

				if (!transferObject.isIdPermissionNull()) 
				{	
					stmt.setInt(6, transferObject.getIdPermission());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 6 = '" + transferObject.getIdPermission() + "'");
				}
				else
				{
					stmt.setNull(6, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 6 = 'NULL'");
				}

				long initTime = System.currentTimeMillis();

				stmt.executeUpdate();

				long endTime = System.currentTimeMillis();
			
				if (_logger.isDebugEnabled())
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms" );
			}

			// The logged figure is the list size, not the number of rows actually matched.
			if (_logger.isDebugEnabled())
				_logger.debug(transferObjectList.size() + " registros atualizados.");
		}
		finally
		{
			if (stmt != null)
			{
				stmt.close();
			}

			this.getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled())
			_logger.debug("update() - Fim");

		return;
	}

	/**
	 * Inserts one row, with all six columns in table order: the login and permission id first,
	 * then end date, start date, end timestamp and start timestamp. Null fields are stored as
	 * NULL.
	 */
	public void create(TOPermissionUser transferObject)
		throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("create() - Inicio");

		Connection conn = this.getConnectionPool().getConnection();
		
		PreparedStatement stmt = null;

		try
		{
			String statement = "INSERT INTO T_SEC_USUARIO_PERMISSAO(COD_LOGIN, IDE_PERMISSAO, DAT_FINAL, DAT_INICIO, DTH_FINAL, DTH_INICIO) VALUES (?, ?, ?, ?, ?, ? )";
			if (_logger.isDebugEnabled())
				_logger.debug("statement = " + statement);

			stmt = conn.prepareStatement(statement);

			// This binding order must follow the column list in the INSERT text, which is not the
			// order used by update.
			if (!transferObject.isLoginNull()) 
			{	
				stmt.setString(1, transferObject.getLogin());
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
			}
			else
			{
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = 'NULL'");
			}

			if (!transferObject.isIdPermissionNull()) 
			{	
				stmt.setInt(2, transferObject.getIdPermission());
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 2 = '" + transferObject.getIdPermission() + "'");
			}
			else
			{
				stmt.setNull(2, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 2 = 'NULL'");
			}

			if (!transferObject.isEndDateNull()) 
			{	
				// The date and time values are copied into java.sql types through getTime, which
				// keeps the millisecond value of the object's date.
				stmt.setDate(3, new java.sql.Date(transferObject.getEndDate().getTime()));
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 3 = '" + transferObject.getEndDate() + "'");
			}
			else
			{
				stmt.setNull(3, java.sql.Types.DATE);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 3 = 'NULL'");
			}

			if (!transferObject.isStartDateNull()) 
			{	
				stmt.setDate(4, new java.sql.Date(transferObject.getStartDate().getTime()));
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 4 = '" + transferObject.getStartDate() + "'");
			}
			else
			{
				stmt.setNull(4, java.sql.Types.DATE);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 4 = 'NULL'");
			}

			if (!transferObject.isEndTimeNull()) 
			{	
				stmt.setTimestamp(5, new java.sql.Timestamp(transferObject.getEndTime().getTime()));
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 5 = '" + transferObject.getEndTime() + "'");
			}
			else
			{
				stmt.setNull(5, java.sql.Types.DATE);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 5 = 'NULL'");
			}

			if (!transferObject.isStartTimeNull()) 
			{	
				stmt.setTimestamp(6, new java.sql.Timestamp(transferObject.getStartTime().getTime()));
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 6 = '" + transferObject.getStartTime() + "'");
			}
			else
			{
				stmt.setNull(6, java.sql.Types.DATE);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 6 = 'NULL'");
			}

			long initTime = System.currentTimeMillis();

			// Any constraint violation raised by the database comes out of executeUpdate as an
			// SQLException after the statement and connection are released.
			stmt.executeUpdate();
			
			long endTime = System.currentTimeMillis();
		
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms" );
		}
		finally
		{
			if (stmt != null)
			{
				stmt.close();
			}

			this.getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled())
			_logger.debug("create() - Final");

		return;
	}

	/**
	 * Inserts one row per list element using a single prepared statement. Elements must be
	 * TOPermissionUser instances. Rows inserted before a failing element are not removed by this
	 * method.
	 */
	public void create(List transferObjectList)
		throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("create() - Inicio");

		Connection conn = this.getConnectionPool().getConnection();
		
		PreparedStatement stmt = null;

		TOPermissionUser transferObject = null;

		String statement = "INSERT INTO T_SEC_USUARIO_PERMISSAO(COD_LOGIN, IDE_PERMISSAO, DAT_FINAL, DAT_INICIO, DTH_FINAL, DTH_INICIO) VALUES (?, ?, ?, ?, ?, ? )";

		try
		{
			if (_logger.isDebugEnabled())
				_logger.debug("statement = " + statement);

			stmt = conn.prepareStatement(statement);
			// Each pass binds all six parameters, so the values of one element cannot leak into
			// the next insert.
			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) 
			{
				transferObject = (TOPermissionUser) transferObjectIterator.next();

				if (!transferObject.isLoginNull()) 
				{	
					stmt.setString(1, transferObject.getLogin());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
				}
				else
				{
					stmt.setNull(1, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 1 = 'NULL'");
				}

				if (!transferObject.isIdPermissionNull()) 
				{	
					stmt.setInt(2, transferObject.getIdPermission());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 2 = '" + transferObject.getIdPermission() + "'");
				}
				else
				{
					stmt.setNull(2, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 2 = 'NULL'");
				}

				if (!transferObject.isEndDateNull()) 
				{	
					stmt.setDate(3, new java.sql.Date(transferObject.getEndDate().getTime()));
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 3 = '" + transferObject.getEndDate() + "'");
				}
				else
				{
					stmt.setNull(3, java.sql.Types.DATE);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 3 = 'NULL'");
				}

				if (!transferObject.isStartDateNull()) 
				{	
					stmt.setDate(4, new java.sql.Date(transferObject.getStartDate().getTime()));
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 4 = '" + transferObject.getStartDate() + "'");
				}
				else
				{
					stmt.setNull(4, java.sql.Types.DATE);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 4 = 'NULL'");
				}

				if (!transferObject.isEndTimeNull()) 
				{	
					stmt.setTimestamp(5, new java.sql.Timestamp(transferObject.getEndTime().getTime()));
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 5 = '" + transferObject.getEndTime() + "'");
				}
				else
				{
					stmt.setNull(5, java.sql.Types.DATE);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 5 = 'NULL'");
				}

				if (!transferObject.isStartTimeNull()) 
				{	
					stmt.setTimestamp(6, new java.sql.Timestamp(transferObject.getStartTime().getTime()));
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 6 = '" + transferObject.getStartTime() + "'");
				}
				else
				{
					stmt.setNull(6, java.sql.Types.DATE);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 6 = 'NULL'");
				}

				long initTime = System.currentTimeMillis();

				stmt.executeUpdate();

				long endTime = System.currentTimeMillis();
			
				if (_logger.isDebugEnabled())
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms" );
			}

			// The logged count is the list size, which matches the inserts run only when every
			// executeUpdate has succeeded.
			if (_logger.isDebugEnabled())
				_logger.debug(transferObjectList.size() + " registros criados.");
		}
		finally
		{
			if (stmt != null)
			{
				stmt.close();
			}

			this.getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled())
			_logger.debug("create() - Final");

		return;
	}

	/**
	 * Returns the pool named by the data source id when one is set, and the default pool
	 * otherwise. Each method calls this once to borrow a connection and again to free it, so the
	 * data source id must not change while a method runs, or the connection would go back to a
	 * different pool.
	 */
	protected ConnectionPool getConnectionPool() 
	{
		if( this.getDataSourceId() != null )
			return ConnectionPool.getInstance(this.getDataSourceId());
		else
		{
			ConnectionPool pool = ConnectionPool.getInstance();
			return pool;
		}
	}

	/**
	 * Returns the next value of the given DB2 sequence, read through SYSIBM.SYSDUMMY1, the one-row
	 * table used for queries with no real table. A sequence name cannot be bound as a parameter,
	 * so it is placed directly in the SQL text, and the caller must pass a valid sequence
	 * identifier.
	 */
	protected int generateKey(String sequenceName)
	throws SQLException
	{
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		// -1 is returned only when the query yields no row. Otherwise the sequence value replaces
		// it.
		int result = -1;
		try
		{
			stmt = conn.prepareStatement("SELECT nextval FOR " + sequenceName + " FROM SYSIBM.SYSDUMMY1");
			rset = stmt.executeQuery();

			if (rset.next())
			{
				result = rset.getInt(1);
			}
		}
		finally
		{
			// This uses the same close order as the finders, so the connection always goes back to
			// the pool after the query.
			if (rset != null)
			{
				rset.close();
			}

			if (stmt != null)
			{
				stmt.close();
			}
			
			this.getConnectionPool().freeConnection(conn);
		}

		return result;
	}	
}
