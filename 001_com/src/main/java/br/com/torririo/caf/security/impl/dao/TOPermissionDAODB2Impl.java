/*
 * Reads and writes permission rows of the T_SEC_PERMISSAO table over JDBC for a DB2 database,
 * mapping the id, name and description columns to and from TOPermission objects. Every public
 * method follows one pattern: borrow a connection from the pool chosen by getConnectionPool,
 * prepare one statement, bind parameters with explicit SQL NULLs for missing values, execute, map
 * rows, then close the result set and statement and return the connection in a finally block. The
 * list variants of create, update and delete reuse a single prepared statement and rebind it once
 * per element. Ids for new rows come from a DB2 sequence read through generateKey just before the
 * insert.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOPermission;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implementacao DB2 do TOPermissionDAO
 * 
 * @see TOPermissionDAO
 */
public class TOPermissionDAODB2Impl extends TOPermissionDAO
{

	private static final String CLASS_NAME = "TOPermissionDAODB2Impl";

	/**
	 * Shared by all instances; every debug call below is wrapped in isDebugEnabled, so the query
	 * text, parameters and timings are only concatenated into strings when debug output is on.
	 */
	private static Logger _logger = Logger.getLogger( TOPermissionDAODB2Impl.class.getName() );

	/**
	 * @see TOPermissionDAO#findAll( )
	 */
	public List findAll( ) throws Exception
	{
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug( "findAll() - Inicio" );
		}
		// The connection is borrowed before the try, so the finally block only frees a connection
		// that was actually obtained; if getConnection throws, the method exits with nothing to
		// release.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		List result = new ArrayList();
		ResultSet rset = null;
		try
		{
			// No ORDER BY here, so rows arrive in whatever order DB2 returns them; FOR READ ONLY
			// declares the cursor read-only to DB2. findAllOrderedByName gives the same rows
			// sorted by name.
			String query = "SELECT permissao.IDE_PERMISSAO, permissao.NOM_PERMISSAO, permissao.DES_PERMISSAO FROM T_SEC_PERMISSAO permissao FOR READ ONLY";
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug( "query = " + query );
			}
			stmt = conn.prepareStatement( query );
			// The timing brackets executeQuery only; fetching and mapping rows in the loop below
			// is not included in the logged milliseconds.
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug( "Operacao executada em " + (endTime - initTime) + " ms" );
			}
			TOPermission tOPermission = null;
			// Each fetched row becomes a new TOPermission appended in fetch order; no duplicate
			// check is made.
			while ( rset.next() )
			{
				tOPermission = new TOPermission();
				String str = null;
				// getInt returns 0 for an SQL NULL, so the column is checked first; a NULL id
				// leaves the new object's id untouched instead of turning it into 0.
				if ( null != rset.getObject( 1 ) )
				{
					tOPermission.setId( rset.getInt( 1 ) );
				}
				// getString already yields null for a NULL name or description, so these two
				// columns need no check.
				tOPermission.setName( rset.getString( 2 ) );
				tOPermission.setDescription( rset.getString( 3 ) );
				result.add( tOPermission );
			}
		}
		finally
		{
			// Resources are closed in reverse order of opening, result set then statement, and the
			// connection goes back to the pool even when the query or the mapping throws, so a
			// failure does not keep a pooled connection out.
			if ( rset != null )
			{
				rset.close();
			}
			if ( stmt != null )
			{
				stmt.close();
			}
			getConnectionPool().freeConnection( conn );
		}
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug( result.size() + " registros retornados." );
		}
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug( "findAll() - Fim" );
		}
		// An empty table gives an empty list, never null.
		return result;
	}

	/**
	 * @see TOPermissionDAO#findByKey(int )
	 */
	public TOPermission findByKey( int id ) throws Exception
	{
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug( "findByKey() - In?cio" );
		}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		TOPermission tOPermission = null;
		ResultSet rset = null;
		try
		{
			String query = "SELECT permissao.IDE_PERMISSAO, permissao.NOM_PERMISSAO, permissao.DES_PERMISSAO FROM T_SEC_PERMISSAO permissao WHERE permissao.IDE_PERMISSAO = ? FOR READ ONLY";
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug( "query = " + query );
			}
			stmt = conn.prepareStatement( query );
			// id is a primitive int, so unlike the other lookups there is no null case to bind.
			stmt.setInt( 1, id );
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug( "Parametro 1 = '" + id + "'" );
			}
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug( "Operacao executada em " + (endTime - initTime) + " ms" );
			}
			// An if rather than a while: at most one row is mapped, and when no row matches,
			// tOPermission stays null and that null is returned.
			if ( rset.next() )
			{
				tOPermission = new TOPermission();
				String str = null;
				if ( null != rset.getObject( 1 ) )
				{
					tOPermission.setId( rset.getInt( 1 ) );
				}
				tOPermission.setName( rset.getString( 2 ) );
				tOPermission.setDescription( rset.getString( 3 ) );
			}
		}
		finally
		{
			if ( rset != null )
			{
				rset.close();
			}
			if ( stmt != null )
			{
				stmt.close();
			}
			getConnectionPool().freeConnection( conn );
		}
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug( "findByKey() - Fim" );
		}
		return tOPermission;
	}

	/**
	 * @see TOPermissionDAO#findAllOrderedByName( )
	 */
	public List findAllOrderedByName( ) throws Exception
	{
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug( "findAllOrderedByName() - Inicio" );
		}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// Declared as ArrayList here and as List in findAll; in both cases an empty table yields
		// an empty list.
		ArrayList result = new ArrayList();
		ResultSet rset = null;
		try
		{
			// (1=1) is always true, so every row is returned, sorted by name.
			String query = "SELECT permissao.IDE_PERMISSAO, permissao.NOM_PERMISSAO, permissao.DES_PERMISSAO FROM T_SEC_PERMISSAO permissao WHERE (1=1) order by permissao.NOM_PERMISSAO FOR READ ONLY";
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug( "query = " + query );
			}
			stmt = conn.prepareStatement( query );
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug( "Operacao executada em " + (endTime - initTime) + " ms" );
			}
			TOPermission tOPermission = null;
			while ( rset.next() )
			{
				tOPermission = new TOPermission();
				String str = null;
				if ( null != rset.getObject( 1 ) )
				{
					tOPermission.setId( rset.getInt( 1 ) );
				}
				tOPermission.setName( rset.getString( 2 ) );
				tOPermission.setDescription( rset.getString( 3 ) );
				result.add( tOPermission );
			}
		}
		finally
		{
			if ( rset != null )
			{
				rset.close();
			}
			if ( stmt != null )
			{
				stmt.close();
			}
			getConnectionPool().freeConnection( conn );
		}
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug( result.size() + " registros retornados." );
		}
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug( "findAllOrderedByName() - Fim" );
		}
		return result;
	}

	/**
	 * @see TOPermissionDAO#findByProfile(java.lang.Integer )
	 */
	public List findByProfile( java.lang.Integer perfilId ) throws Exception
	{
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug( "findByProfile() - Inicio" );
		}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;
		try
		{
			// Joins the profile-permission link table to the permission table, so one permission
			// is returned per link row whose profile matches, sorted by permission name.
			String query = "SELECT permissao.IDE_PERMISSAO, permissao.NOM_PERMISSAO, permissao.DES_PERMISSAO FROM T_SEC_PERMISSAO permissao, T_SEC_PERFIL_PERMISSAO perfPerm WHERE perfPerm.IDE_PERFIL=? AND perfPerm.IDE_PERMISSAO = permissao.IDE_PERMISSAO order by permissao.NOM_PERMISSAO FOR READ ONLY";
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug( "query = " + query );
			}
			stmt = conn.prepareStatement( query );
			// A null perfilId is bound as an SQL NULL of INTEGER type; since IDE_PERFIL = NULL is
			// never true in SQL, that case returns an empty list rather than failing.
			if ( perfilId != null )
			{
				stmt.setInt( 1, perfilId.intValue() );
				if ( _logger.isDebugEnabled() )
				{
					_logger.debug( "Parametro 1 = '" + perfilId + "'" );
				}
			}
			else
			{
				stmt.setNull( 1, java.sql.Types.INTEGER );
				if ( _logger.isDebugEnabled() )
				{
					_logger.debug( "Parametro 1 = 'NULL'" );
				}
			}
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug( "Operacao executada em " + (endTime - initTime) + " ms" );
			}
			TOPermission tOPermission = null;
			while ( rset.next() )
			{
				tOPermission = new TOPermission();
				String str = null;
				if ( null != rset.getObject( 1 ) )
				{
					tOPermission.setId( rset.getInt( 1 ) );
				}
				tOPermission.setName( rset.getString( 2 ) );
				tOPermission.setDescription( rset.getString( 3 ) );
				result.add( tOPermission );
			}
		}
		finally
		{
			if ( rset != null )
			{
				rset.close();
			}
			if ( stmt != null )
			{
				stmt.close();
			}
			getConnectionPool().freeConnection( conn );
		}
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug( result.size() + " registros retornados." );
		}
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug( "findByProfile() - Fim" );
		}
		return result;
	}

	/**
	 * @see TOPermissionDAO#findByUser(java.lang.String )
	 */
	public List findByUser( java.lang.String login ) throws Exception
	{
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug( "findByUser() - Inicio" );
		}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;
		try
		{
			String query = "SELECT permissao.IDE_PERMISSAO, permissao.NOM_PERMISSAO, permissao.DES_PERMISSAO FROM T_SEC_PERMISSAO permissao, T_SEC_USUARIO_PERMISSAO userPerm WHERE userPerm.COD_LOGIN=? AND userPerm.IDE_PERMISSAO = permissao.IDE_PERMISSAO order by permissao.NOM_PERMISSAO FOR READ ONLY";
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug( "query = " + query );
			}
			stmt = conn.prepareStatement( query );
			// A null login is bound as VARCHAR NULL; COD_LOGIN = NULL matches no row, so the
			// result is an empty list.
			if ( login != null )
			{
				stmt.setString( 1, login );
				if ( _logger.isDebugEnabled() )
				{
					_logger.debug( "Parametro 1 = '" + login + "'" );
				}
			}
			else
			{
				stmt.setNull( 1, java.sql.Types.VARCHAR );
				if ( _logger.isDebugEnabled() )
				{
					_logger.debug( "Parametro 1 = 'NULL'" );
				}
			}
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug( "Operacao executada em " + (endTime - initTime) + " ms" );
			}
			TOPermission tOPermission = null;
			while ( rset.next() )
			{
				tOPermission = new TOPermission();
				String str = null;
				if ( null != rset.getObject( 1 ) )
				{
					tOPermission.setId( rset.getInt( 1 ) );
				}
				tOPermission.setName( rset.getString( 2 ) );
				tOPermission.setDescription( rset.getString( 3 ) );
				result.add( tOPermission );
			}
		}
		finally
		{
			if ( rset != null )
			{
				rset.close();
			}
			if ( stmt != null )
			{
				stmt.close();
			}
			getConnectionPool().freeConnection( conn );
		}
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug( result.size() + " registros retornados." );
		}
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug( "findByUser() - Fim" );
		}
		return result;
	}

	/**
	 * @see TOPermissionDAO#findByPrefix(java.lang.String )
	 */
	public List findByPrefix( java.lang.String prefix ) throws Exception
	{
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug( "findByPrefix() - Inicio" );
		}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;
		try
		{
			String query = "SELECT permissao.IDE_PERMISSAO, permissao.NOM_PERMISSAO, permissao.DES_PERMISSAO FROM T_SEC_PERMISSAO permissao WHERE NOM_PERMISSAO like ? ORDER BY NOM_PERMISSAO FOR READ ONLY";
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug( "query = " + query );
			}
			stmt = conn.prepareStatement( query );
			// Only a trailing wildcard is appended, so "adm" becomes "adm%" and matches names such
			// as "admin" and "adm" itself; any % or _ already inside prefix also act as LIKE
			// wildcards. Java string concatenation turns a null prefix into the literal text
			// "null%". No upper() is applied, so case handling follows the database, unlike
			// findByName.
			stmt.setString( 1, prefix + "%" );
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug( "Operacao executada em " + (endTime - initTime) + " ms" );
			}
			TOPermission tOPermission = null;
			while ( rset.next() )
			{
				tOPermission = new TOPermission();
				String str = null;
				if ( null != rset.getObject( 1 ) )
				{
					tOPermission.setId( rset.getInt( 1 ) );
				}
				tOPermission.setName( rset.getString( 2 ) );
				tOPermission.setDescription( rset.getString( 3 ) );
				result.add( tOPermission );
			}
		}
		finally
		{
			if ( rset != null )
			{
				rset.close();
			}
			if ( stmt != null )
			{
				stmt.close();
			}
			getConnectionPool().freeConnection( conn );
		}
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug( result.size() + " registros retornados." );
		}
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug( "findByPrefix() - Fim" );
		}
		return result;
	}

	/**
	 * @see TOPermissionDAO#findByName(java.lang.String )
	 */
	public TOPermission findByName( java.lang.String nome ) throws Exception
	{
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug( "findByName() - Inicio" );
		}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		TOPermission tOPermission = null;
		ResultSet rset = null;
		try
		{
			// upper() on both sides makes the match case-insensitive, so "Admin" finds a row named
			// "ADMIN"; when several names differ only by case, only the first row fetched is
			// returned.
			String query = "SELECT permissao.IDE_PERMISSAO, permissao.NOM_PERMISSAO, permissao.DES_PERMISSAO FROM T_SEC_PERMISSAO permissao WHERE upper(NOM_PERMISSAO) = upper(?) FOR READ ONLY";
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug( "query = " + query );
			}
			stmt = conn.prepareStatement( query );
			// A null name is bound as VARCHAR NULL; upper(NULL) = upper(NULL) is not true in SQL,
			// so no row matches and the method returns null.
			if ( nome != null )
			{
				stmt.setString( 1, nome );
				if ( _logger.isDebugEnabled() )
				{
					_logger.debug( "Parametro 1 = '" + nome + "'" );
				}
			}
			else
			{
				stmt.setNull( 1, java.sql.Types.VARCHAR );
				if ( _logger.isDebugEnabled() )
				{
					_logger.debug( "Parametro 1 = 'NULL'" );
				}
			}
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug( "Operacao executada em " + (endTime - initTime) + " ms" );
			}
			if ( rset.next() )
			{
				tOPermission = new TOPermission();
				String str = null;
				if ( null != rset.getObject( 1 ) )
				{
					tOPermission.setId( rset.getInt( 1 ) );
				}
				tOPermission.setName( rset.getString( 2 ) );
				tOPermission.setDescription( rset.getString( 3 ) );
			}
		}
		finally
		{
			if ( rset != null )
			{
				rset.close();
			}
			if ( stmt != null )
			{
				stmt.close();
			}
			getConnectionPool().freeConnection( conn );
		}
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug( "findByName() - Fim" );
		}
		return tOPermission;
	}

	/**
	 * @see TOPermissionDAO#delete(br.com.torririo.caf.security.impl.TOPermission )
	 */
	public void delete( TOPermission transferObject ) throws Exception
	{
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug( "delete() - Inicio" );
		}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try
		{
			// Deletes by id only; the name and description of the transfer object are not read.
			String statement = "DELETE FROM T_SEC_PERMISSAO permissao WHERE permissao.IDE_PERMISSAO = ?";
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug( "delete statement = " + statement );
			}
			stmt = conn.prepareStatement( statement );
			// A null id binds SQL NULL, which matches no row, so nothing is deleted. The count
			// returned by executeUpdate is discarded, so deleting an id that does not exist also
			// completes without error.
			if ( !transferObject.isIdNull() )
			{
				stmt.setInt( 1, transferObject.getId().intValue() );
				if ( _logger.isDebugEnabled() )
				{
					_logger.debug( "Parametro 1 = '" + transferObject.getId() + "'" );
				}
			}
			else
			{
				stmt.setNull( 1, java.sql.Types.INTEGER );
				if ( _logger.isDebugEnabled() )
				{
					_logger.debug( "Parametro 1 = 'NULL'" );
				}
			}
			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug( "Operacao executada em " + (endTime - initTime) + " ms" );
			}
		}
		finally
		{
			if ( stmt != null )
			{
				stmt.close();
			}
			getConnectionPool().freeConnection( conn );
		}
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug( "delete() - Fim" );
		}
	}

	/**
	 * @see TOPermissionDAO#delete(java.util.List )
	 */
	public void delete( List transferObjectList ) throws Exception
	{
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug( "delete() - Inicio" );
		}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// Prepared once before the loop and reused for every element; only the single id parameter
		// is rebound on each pass.
		String statement = "DELETE FROM T_SEC_PERMISSAO permissao WHERE permissao.IDE_PERMISSAO = ?";
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug( "delete statement = " + statement );
		}
		try
		{
			stmt = conn.prepareStatement( statement );
			Iterator transferObjectIterator = transferObjectList.iterator();
			Object transferObjectObject = null;
			TOPermission transferObject = null;
			while ( transferObjectIterator.hasNext() )
			{
				transferObjectObject = transferObjectIterator.next();
				// Each element must be a TOPermission; any other type raises ClassCastException,
				// and deletes already executed for earlier elements are not rolled back by this
				// method.
				transferObject = ( TOPermission )transferObjectObject;
				if ( !transferObject.isIdNull() )
				{
					stmt.setInt( 1, transferObject.getId().intValue() );
					if ( _logger.isDebugEnabled() )
					{
						_logger.debug( "Parametro 1 = '" + transferObject.getId() + "'" );
					}
				}
				else
				{
					// An element with a null id deletes nothing, and the loop carries on with the
					// next element.
					stmt.setNull( 1, java.sql.Types.INTEGER );
					if ( _logger.isDebugEnabled() )
					{
						_logger.debug( "Parametro 1 = 'NULL'" );
					}
				}
				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if ( _logger.isDebugEnabled() )
				{
					_logger.debug( "Operacao executada em " + (endTime - initTime) + " ms" );
				}
			}
			if ( _logger.isDebugEnabled() )
			{
				// Logs the list size, not the number of rows the database actually removed.
				_logger.debug( transferObjectList.size() + " registros apagados." );
			}
		}
		finally
		{
			if ( stmt != null )
			{
				stmt.close();
			}
			getConnectionPool().freeConnection( conn );
		}
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug( "delete() - Fim" );
		}
	}

	/**
	 * @see TOPermissionDAO#update(br.com.torririo.caf.security.impl.TOPermission )
	 */
	public void update( TOPermission transferObject ) throws Exception
	{
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug( "update() - Inicio" );
		}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try
		{
			// Rewrites name and description of the row whose id matches; values are bound in the
			// order name, description, id to match the three placeholders.
			String statement = "UPDATE T_SEC_PERMISSAO permissao SET NOM_PERMISSAO = ?, DES_PERMISSAO = ? WHERE permissao.IDE_PERMISSAO = ?";
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug( "update statement = " + statement );
			}
			stmt = conn.prepareStatement( statement );
			// A null name or description is written as SQL NULL, clearing that column rather than
			// keeping its stored value.
			if ( !transferObject.isNameNull() )
			{
				stmt.setString( 1, transferObject.getName() );
				if ( _logger.isDebugEnabled() )
				{
					_logger.debug( "Parametro 1 = '" + transferObject.getName() + "'" );
				}
			}
			else
			{
				stmt.setNull( 1, java.sql.Types.VARCHAR );
				if ( _logger.isDebugEnabled() )
				{
					_logger.debug( "Parametro 1 = 'NULL'" );
				}
			}
			if ( !transferObject.isDescriptionNull() )
			{
				stmt.setString( 2, transferObject.getDescription() );
				if ( _logger.isDebugEnabled() )
				{
					_logger.debug( "Parametro 2 = '" + transferObject.getDescription() + "'" );
				}
			}
			else
			{
				stmt.setNull( 2, java.sql.Types.VARCHAR );
				if ( _logger.isDebugEnabled() )
				{
					_logger.debug( "Parametro 2 = 'NULL'" );
				}
			}
			// A null id matches no row, so the update changes nothing; the returned row count is
			// not checked, so a missing row goes unnoticed.
			if ( !transferObject.isIdNull() )
			{
				stmt.setInt( 3, transferObject.getId().intValue() );
				if ( _logger.isDebugEnabled() )
				{
					_logger.debug( "Parametro 3 = '" + transferObject.getId() + "'" );
				}
			}
			else
			{
				stmt.setNull( 3, java.sql.Types.INTEGER );
				if ( _logger.isDebugEnabled() )
				{
					_logger.debug( "Parametro 3 = 'NULL'" );
				}
			}
			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug( "Operacao executada em " + (endTime - initTime) + " ms" );
			}
		}
		finally
		{
			if ( stmt != null )
			{
				stmt.close();
			}
			getConnectionPool().freeConnection( conn );
		}
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug( "update() - Fim" );
		}
	}

	/**
	 * @see TOPermissionDAO#update(java.util.List )
	 */
	public void update( List transferObjectList ) throws Exception
	{
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug( "update() - Inicio" );
		}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		String statement = "UPDATE T_SEC_PERMISSAO permissao SET NOM_PERMISSAO = ?, DES_PERMISSAO = ? WHERE permissao.IDE_PERMISSAO = ?";
		try
		{
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug( "update statement = " + statement );
			}
			// The same statement serves every element; all three parameters are rebound each time,
			// so no value from a previous element carries over.
			stmt = conn.prepareStatement( statement );
			Iterator transferObjectIterator = transferObjectList.iterator();
			Object transferObjectObject = null;
			TOPermission transferObject = null;
			while ( transferObjectIterator.hasNext() )
			{
				transferObjectObject = transferObjectIterator.next();
				transferObject = ( TOPermission )transferObjectObject;
				if ( !transferObject.isNameNull() )
				{
					stmt.setString( 1, transferObject.getName() );
					if ( _logger.isDebugEnabled() )
					{
						_logger.debug( "Parametro 1 = '" + transferObject.getName() + "'" );
					}
				}
				else
				{
					stmt.setNull( 1, java.sql.Types.VARCHAR );
					if ( _logger.isDebugEnabled() )
					{
						_logger.debug( "Parametro 1 = 'NULL'" );
					}
				}
				if ( !transferObject.isDescriptionNull() )
				{
					stmt.setString( 2, transferObject.getDescription() );
					if ( _logger.isDebugEnabled() )
					{
						_logger.debug( "Parametro 2 = '" + transferObject.getDescription() + "'" );
					}
				}
				else
				{
					stmt.setNull( 2, java.sql.Types.VARCHAR );
					if ( _logger.isDebugEnabled() )
					{
						_logger.debug( "Parametro 2 = 'NULL'" );
					}
				}
				if ( !transferObject.isIdNull() )
				{
					stmt.setInt( 3, transferObject.getId().intValue() );
					if ( _logger.isDebugEnabled() )
					{
						_logger.debug( "Parametro 3 = '" + transferObject.getId() + "'" );
					}
				}
				else
				{
					stmt.setNull( 3, java.sql.Types.INTEGER );
					if ( _logger.isDebugEnabled() )
					{
						_logger.debug( "Parametro 3 = 'NULL'" );
					}
				}
				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if ( _logger.isDebugEnabled() )
				{
					_logger.debug( "Operacao executada em " + (endTime - initTime) + " ms" );
				}
			}
			if ( _logger.isDebugEnabled() )
			{
				// Logs the list size, not the number of rows actually changed.
				_logger.debug( transferObjectList.size() + " registros atualizados." );
			}
		}
		finally
		{
			if ( stmt != null )
			{
				stmt.close();
			}
			getConnectionPool().freeConnection( conn );
		}
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug( "update() - Fim" );
		}
	}

	/**
	 * @see TOPermissionDAO#create(br.com.torririo.caf.security.impl.TOPermission )
	 */
	public void create( TOPermission transferObject ) throws Exception
	{
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug( "create() - Inicio" );
		}
		PreparedStatement stmt = null;
		// The key is drawn before the insert connection is borrowed, so generateKey's own
		// connection is already back in the pool and this path holds one connection at a time. The
		// id is written into the caller's object: if the sequence returns 42, row 42 is inserted
		// and the object then reports id 42.
		if ( transferObject.isIdNull() )
		{
			transferObject.setId( generateKey( "SQ_PERMISSAO" ) );
		}
		Connection conn = getConnectionPool().getConnection();
		try
		{
			// Column order id, name, description matches the binding order below.
			String statement = "INSERT INTO T_SEC_PERMISSAO(IDE_PERMISSAO, NOM_PERMISSAO, DES_PERMISSAO) VALUES (?, ?, ? )";
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug( "statement = " + statement );
			}
			stmt = conn.prepareStatement( statement );
			// An id the caller already set is inserted as given; the sequence is only read for
			// objects that arrived without one.
			if ( !transferObject.isIdNull() )
			{
				stmt.setInt( 1, transferObject.getId().intValue() );
				if ( _logger.isDebugEnabled() )
				{
					_logger.debug( "Parametro 1 = '" + transferObject.getId() + "'" );
				}
			}
			else
			{
				stmt.setNull( 1, java.sql.Types.INTEGER );
				if ( _logger.isDebugEnabled() )
				{
					_logger.debug( "Parametro 1 = 'NULL'" );
				}
			}
			if ( !transferObject.isNameNull() )
			{
				stmt.setString( 2, transferObject.getName() );
				if ( _logger.isDebugEnabled() )
				{
					_logger.debug( "Parametro 2 = '" + transferObject.getName() + "'" );
				}
			}
			else
			{
				stmt.setNull( 2, java.sql.Types.VARCHAR );
				if ( _logger.isDebugEnabled() )
				{
					_logger.debug( "Parametro 2 = 'NULL'" );
				}
			}
			if ( !transferObject.isDescriptionNull() )
			{
				stmt.setString( 3, transferObject.getDescription() );
				if ( _logger.isDebugEnabled() )
				{
					_logger.debug( "Parametro 3 = '" + transferObject.getDescription() + "'" );
				}
			}
			else
			{
				stmt.setNull( 3, java.sql.Types.VARCHAR );
				if ( _logger.isDebugEnabled() )
				{
					_logger.debug( "Parametro 3 = 'NULL'" );
				}
			}
			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug( "Operacao executada em " + (endTime - initTime) + " ms" );
			}
		}
		finally
		{
			if ( stmt != null )
			{
				stmt.close();
			}
			getConnectionPool().freeConnection( conn );
		}
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug( "create() - Final" );
		}
	}

	/**
	 * @see TOPermissionDAO#create(java.util.List )
	 */
	public void create( List transferObjectList ) throws Exception
	{
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug( "create() - Inicio" );
		}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		String statement = "INSERT INTO T_SEC_PERMISSAO(IDE_PERMISSAO, NOM_PERMISSAO, DES_PERMISSAO) VALUES (?, ?, ? )";
		try
		{
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug( "statement = " + statement );
			}
			// One prepared insert is reused across the list; each element is bound and executed on
			// its own rather than as a JDBC batch.
			stmt = conn.prepareStatement( statement );
			Iterator transferObjectIterator = transferObjectList.iterator();
			Object transferObjectObject = null;
			TOPermission transferObject = null;
			while ( transferObjectIterator.hasNext() )
			{
				transferObjectObject = transferObjectIterator.next();
				transferObject = ( TOPermission )transferObjectObject;
				// Each element without an id gets one from the sequence and keeps it; if a later
				// element fails, earlier elements have already been inserted and already carry
				// their new ids.
				if ( transferObject.isIdNull() )
				{
					transferObject.setId( generateKey( "SQ_PERMISSAO" ) );
				}
				if ( !transferObject.isIdNull() )
				{
					stmt.setInt( 1, transferObject.getId().intValue() );
					if ( _logger.isDebugEnabled() )
					{
						_logger.debug( "Parametro 1 = '" + transferObject.getId() + "'" );
					}
				}
				else
				{
					stmt.setNull( 1, java.sql.Types.INTEGER );
					if ( _logger.isDebugEnabled() )
					{
						_logger.debug( "Parametro 1 = 'NULL'" );
					}
				}
				if ( !transferObject.isNameNull() )
				{
					stmt.setString( 2, transferObject.getName() );
					if ( _logger.isDebugEnabled() )
					{
						_logger.debug( "Parametro 2 = '" + transferObject.getName() + "'" );
					}
				}
				else
				{
					stmt.setNull( 2, java.sql.Types.VARCHAR );
					if ( _logger.isDebugEnabled() )
					{
						_logger.debug( "Parametro 2 = 'NULL'" );
					}
				}
				if ( !transferObject.isDescriptionNull() )
				{
					stmt.setString( 3, transferObject.getDescription() );
					if ( _logger.isDebugEnabled() )
					{
						_logger.debug( "Parametro 3 = '" + transferObject.getDescription() + "'" );
					}
				}
				else
				{
					stmt.setNull( 3, java.sql.Types.VARCHAR );
					if ( _logger.isDebugEnabled() )
					{
						_logger.debug( "Parametro 3 = 'NULL'" );
					}
				}
				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if ( _logger.isDebugEnabled() )
				{
					_logger.debug( "Operacao executada em " + (endTime - initTime) + " ms" );
				}
			}
			if ( _logger.isDebugEnabled() )
			{
				// Logs the list size, not a count reported by the database.
				_logger.debug( transferObjectList.size() + " registros criados." );
			}
		}
		finally
		{
			if ( stmt != null )
			{
				stmt.close();
			}
			getConnectionPool().freeConnection( conn );
		}
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug( "create() - Final" );
		}
	}

	/**
	 * Resolved again on every call instead of being cached: a non-null getDataSourceId() selects
	 * ConnectionPool.getInstance for that id, otherwise the no-argument instance. Each method gets
	 * and frees its connection through two separate calls here, so both reach the same pool only
	 * while getDataSourceId() returns the same value.
	 */
	protected ConnectionPool getConnectionPool( )
	{
		if ( getDataSourceId() != null )
		{
			return ConnectionPool.getInstance( getDataSourceId() );
		}
		else
		{
			ConnectionPool pool = ConnectionPool.getInstance();
			return pool;
		}
	}

	/**
	 * Reads the next value of the named DB2 sequence on a pooled connection of its own. Inside
	 * the list create() that connection is borrowed while the insert connection is already held, so
	 * it needs two connections at once. Returns -1 when the query yields no row, and the
	 * caller stores that -1 as the id.
	 */
	protected int generateKey( String sequenceName ) throws SQLException
	{
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		int result = -1;
		try
		{
			// The sequence name is concatenated into the SQL text because JDBC parameters bind
			// values, not identifiers; in this class it is always the constant SQ_PERMISSAO.
			// SYSIBM.SYSDUMMY1 is DB2's one-row table, so the query yields a single NEXTVAL, and
			// each call advances the sequence even if the insert that follows fails.
			stmt = conn.prepareStatement( "SELECT nextval FOR " + sequenceName + " FROM SYSIBM.SYSDUMMY1" );
			rset = stmt.executeQuery();
			if ( rset.next() )
			{
				result = rset.getInt( 1 );
			}
		}
		finally
		{
			if ( rset != null )
			{
				rset.close();
			}
			if ( stmt != null )
			{
				stmt.close();
			}
			// The key connection is released before generateKey returns, which is what lets
			// create(TOPermission) take its insert connection afterwards without holding two.
			getConnectionPool().freeConnection( conn );
		}
		return result;
	}
}
