/*
 * Reads and writes profile rows in an Oracle table, mapping each row's id, parent id and name onto
 * a TOProfile. Every method follows one pattern: borrow a connection from the pool chosen by
 * getConnectionPool, prepare one statement, bind parameters (using setNull for absent values),
 * time and run it, then close the result set and statement and pass the connection to
 * freeConnection in a finally block. The finders build a fresh list or a single object on each
 * call and share no state beyond the static logger. Parent ids form a tree that
 * findByPermissionGlobal walks with a hierarchical query. Inserts take missing ids from a sequence
 * through generateKey, which borrows a connection of its own.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOProfile;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Classe de acesso a dados (Oracle) para a tabela T_SEC_PERFIL.
 */
public class TOProfileDAOOracleImpl extends TOProfileDAO
{
	private static final String CLASS_NAME = "TOProfileDAOOracleImpl";
	/**
	 * Static, so one logger serves every instance. Each debug call is guarded by isDebugEnabled,
	 * so the query text and parameter strings are only concatenated when debug output is on.
	 */
	private static Logger _logger = Logger.getLogger(TOProfileDAOOracleImpl.class.getName());
	
	/**
	 * Retorna todos os perfis.
	 */
	@Override
	public List findAll()
	throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("findAll() - Inicio");
		
		// The connection is taken before the try, so if the pool throws there is nothing to free.
		// Once inside the try, the finally block hands it back through a second getConnectionPool
		// call, which relies on getDataSourceId giving the same value both times.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		List result = new ArrayList();
		ResultSet rset = null;
		
		try
		{
			// No WHERE and no ORDER BY, so every row comes back in whatever order the database
			// returns. An empty table gives the empty list created above, never null.
			String query = 
				"SELECT " +
					"perfil.IDE_PERFIL, " +
					"perfil.IDE_PERFIL_PAI, " +
					"perfil.NOM_PERFIL " +
				"FROM " +
					"T_SEC_PERFIL perfil";
			
			if (_logger.isDebugEnabled())
				_logger.debug("query = " + query);
	
			stmt = conn.prepareStatement(query);
			
			// Only the executeQuery call is timed. Fetching and mapping rows in the loop below is
			// not included in the logged milliseconds.
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
				
			TOProfile tOProfile = null;
			
			// Each row gets its own new TOProfile, and the list keeps the result-set order.
			while (rset.next())
			{
				tOProfile = new TOProfile();

				String value = null;

  			// JDBC getInt returns 0 for a SQL NULL, so the getObject check keeps a NULL id or
  			// parent id from becoming 0. A root profile with no parent simply never has
  			// setIdParent called.
  			if ( null != rset.getObject(1)) tOProfile.setId(rset.getInt(1));
  			if ( null != rset.getObject(2)) tOProfile.setIdParent(rset.getInt(2));

				// The name is set without a check because getString already returns null for a
				// NULL column.
				value = rset.getString(3);
				tOProfile.setName(value);

				result.add(tOProfile);
			}
			
		}
		finally
		{
			// Closed in reverse order of opening: result set, then statement, then the connection
			// is passed to freeConnection instead of being closed here.
			if (rset != null)
				rset.close();
				
			if (stmt != null)
				stmt.close();
			
			getConnectionPool().freeConnection(conn);
		}
		
		if (_logger.isDebugEnabled())
			_logger.debug(result.size() + " registros retornados.");
			
		if (_logger.isDebugEnabled())
			_logger.debug("findAll() - Fim");

		return result;
	}

	/**
	 * Retorna o perfil com o ID informado, ou null se nao existir.
	 */
	@Override
	public TOProfile findByKey(int id)
	throws Exception
	{
		// Binds id as a primitive int, so unlike the other finders there is no NULL branch. Only
		// the first matching row is read, giving null when no profile has this id.
		if (_logger.isDebugEnabled())
			_logger.debug("findByKey() - In?cio");
		
		Connection conn = getConnectionPool().getConnection();
		
		PreparedStatement stmt = null;
		TOProfile tOProfile = null;
		ResultSet rset = null;
		
		try
		{
			String query = 
				"SELECT " +
					"perfil.IDE_PERFIL, " +
					"perfil.IDE_PERFIL_PAI, " +
					"perfil.NOM_PERFIL " +
				"FROM " +
					"T_SEC_PERFIL perfil " +
				"WHERE " +
					"perfil.IDE_PERFIL = ?";
			
			if (_logger.isDebugEnabled())
				_logger.debug("query = " + query);
	
			stmt = conn.prepareStatement(query);
			
  		stmt.setInt(1, id);
  						
			if (_logger.isDebugEnabled())
			{
				_logger.debug("Parametro 1 = '" + id + "'");
			}
			
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
				
			// An if rather than a while, so at most one row is mapped. tOProfile stays null when
			// the result set is empty, and that null is what the caller receives.
			if (rset.next())
			{
				tOProfile = new TOProfile();
				
				String value = null;

  			if ( null != rset.getObject(1)) tOProfile.setId(rset.getInt(1));
  			if ( null != rset.getObject(2)) tOProfile.setIdParent(rset.getInt(2));

				value = rset.getString(3);
				tOProfile.setName(value);

			}
			
		}
		finally
		{
			if (rset != null)
				rset.close();
				
			if (stmt != null)
				stmt.close();
			
			getConnectionPool().freeConnection(conn);
		}
		
		if (_logger.isDebugEnabled())
			_logger.debug("findByKey() - Fim");
		
		return tOProfile;
	}

	/**
	 * Same columns as findAll, but sorted by name. The (1 = 1) condition is always true and
	 * filters nothing, so every row is returned.
	 */
	@Override
	public List findAllOrderedByName()
	throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("findAllOrderedByName() - Inicio");
		
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;
		
		try
		{
			String query = 
				"SELECT " +
					"perfil.IDE_PERFIL, " +
					"perfil.IDE_PERFIL_PAI, " +
					"perfil.NOM_PERFIL " +
				"FROM " +
					"T_SEC_PERFIL perfil " +
				"WHERE " +
					"(1 = 1) " +
				"order by " +
					"perfil.NOM_PERFIL";
			
			if (_logger.isDebugEnabled())
				_logger.debug("query = " + query);
	
			stmt = conn.prepareStatement(query);
			
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
				
			TOProfile tOProfile = null;
			
			while (rset.next())
			{
				tOProfile = new TOProfile();

				String value = null;

  			if ( null != rset.getObject(1)) tOProfile.setId(rset.getInt(1));
  			if ( null != rset.getObject(2)) tOProfile.setIdParent(rset.getInt(2));

				value = rset.getString(3);
				tOProfile.setName(value);

				result.add(tOProfile);
			}
			
		}
		finally
		{
			if (rset != null)
				rset.close();
				
			if (stmt != null)
				stmt.close();
			
			getConnectionPool().freeConnection(conn);
		}
		
		if (_logger.isDebugEnabled())
			_logger.debug(result.size() + " registros retornados.");
			
		if (_logger.isDebugEnabled())
			_logger.debug("findAllOrderedByName() - Fim");

		return result;
	}

	/**
	 * Joins profiles to the user-profile-domain link table and returns the profiles linked to this
	 * login within this domain, sorted by name.
	 */
	@Override
	public List findByUserAndDomain(String login, String domainId)
	throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("findByUserAndDomain() - Inicio");
		
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;
		
		try
		{
			String query = 
				"SELECT " +
					"perfil.IDE_PERFIL, " +
					"perfil.IDE_PERFIL_PAI, " +
					"perfil.NOM_PERFIL " +
				"FROM " +
					"T_SEC_PERFIL perfil, " +
					"T_SEC_USUARIO_PERFIL_DOMINIO upd " +
				"WHERE " +
					"upd.COD_LOGIN = ? AND " +
					"upd.COD_DOMINIO = ? AND " +
					"upd.IDE_PERFIL = perfil.IDE_PERFIL " +
				"order by " +
					"perfil.NOM_PERFIL";
			
			if (_logger.isDebugEnabled())
				_logger.debug("query = " + query);
	
			stmt = conn.prepareStatement(query);
						
			// A null argument is bound with setNull rather than setString. In SQL a comparison
			// with = NULL is never true, so a null login or domain yields an empty list, not all
			// rows.
			if (login != null)
			{
				stmt.setString(1, login);
				
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = '" + login + "'");
			}
			else
			{
				stmt.setNull(1, Types.VARCHAR);
				
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = 'NULL'");
			}
												
			if (domainId != null)
			{
				stmt.setString(2, domainId);
				
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 2 = '" + domainId + "'");
			}
			else
			{
				stmt.setNull(2, Types.VARCHAR);
				
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 2 = 'NULL'");
			}
			
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
				
			TOProfile tOProfile = null;
			
			while (rset.next())
			{
				tOProfile = new TOProfile();

				String value = null;

  			if ( null != rset.getObject(1)) tOProfile.setId(rset.getInt(1));
  			if ( null != rset.getObject(2)) tOProfile.setIdParent(rset.getInt(2));

				value = rset.getString(3);
				tOProfile.setName(value);

				result.add(tOProfile);
			}
			
		}
		finally
		{
			if (rset != null)
				rset.close();
				
			if (stmt != null)
				stmt.close();
			
			getConnectionPool().freeConnection(conn);
		}
		
		if (_logger.isDebugEnabled())
			_logger.debug(result.size() + " registros retornados.");
			
		if (_logger.isDebugEnabled())
			_logger.debug("findByUserAndDomain() - Fim");

		return result;
	}

	/**
	 * Like findByUserAndDomain but through the user-profile table with no domain, so it returns
	 * the profiles linked to the login, sorted by name. A null login binds NULL and matches no
	 * row.
	 */
	@Override
	public List findByUser(String login)
	throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("findByUser() - Inicio");
		
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;
		
		try
		{
			String query = 
				"SELECT " +
					"perfil.IDE_PERFIL, " +
					"perfil.IDE_PERFIL_PAI, " +
					"perfil.NOM_PERFIL " +
				"FROM " +
					"T_SEC_PERFIL perfil, " +
					"T_SEC_USUARIO_PERFIL usuPerf " +
				"WHERE " +
					"usuPerf.COD_LOGIN=?" +
					" AND usuPerf.IDE_PERFIL = perfil.IDE_PERFIL " +
				"ORDER BY " +
					"perfil.NOM_PERFIL";
			
			if (_logger.isDebugEnabled())
				_logger.debug("query = " + query);
	
			stmt = conn.prepareStatement(query);
						
			if (login != null)
			{
				stmt.setString(1, login);
				
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = '" + login + "'");
			}
			else
			{
				stmt.setNull(1, Types.VARCHAR);
				
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = 'NULL'");
			}
			
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
				
			TOProfile tOProfile = null;
			
			while (rset.next())
			{
				tOProfile = new TOProfile();

				String value = null;

  			if ( null != rset.getObject(1)) tOProfile.setId(rset.getInt(1));
  			if ( null != rset.getObject(2)) tOProfile.setIdParent(rset.getInt(2));

				value = rset.getString(3);
				tOProfile.setName(value);

				result.add(tOProfile);
			}
			
		}
		finally
		{
			if (rset != null)
				rset.close();
				
			if (stmt != null)
				stmt.close();
			
			getConnectionPool().freeConnection(conn);
		}
		
		if (_logger.isDebugEnabled())
			_logger.debug(result.size() + " registros retornados.");
			
		if (_logger.isDebugEnabled())
			_logger.debug("findByUser() - Fim");

		return result;
	}

	/**
	 * Retorna os perfis que possuem a permissao e todos os seus descendentes.
	 */
	@Override
	public List findByPermissionGlobal(Integer permissao)
	throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("findByPermissionGlobal() - Inicio");
		
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;
		
		try
		{
			// Oracle hierarchical query. START WITH picks the profiles linked to the permission in
			// the profile-permission table. CONNECT BY with PRIOR then follows each row down to
			// the rows whose parent id equals its id. Example: permission 7 is linked to profile
			// 1, profile 2 has parent 1 and profile 3 has parent 2, so the result is 1, 2 and 3.
			// ORDER BY id sorts the final rows, not the tree order.
			String query = 
				"SELECT " +
					"perfil.IDE_PERFIL, " +
					"perfil.IDE_PERFIL_PAI, " +
					"perfil.NOM_PERFIL " +
				"FROM " +
					"T_SEC_PERFIL perfil " +
				"WHERE " +
					"(1=1) " +
				"START WITH " +
					"perfil.IDE_PERFIL " +
				"IN " +
				"( " +
					"SELECT " +
						"perfPerm.IDE_PERFIL " +
					"FROM " +
						"T_SEC_PERFIL_PERMISSAO perfPerm " +
					"WHERE " +
						"perfPerm.IDE_PERMISSAO = ? " +
				") " +
				"CONNECT BY " +
				"perfil.IDE_PERFIL_PAI" +
				" = PRIOR perfil.IDE_PERFIL" +
				" ORDER BY " +
					"perfil.IDE_PERFIL";
			
			if (_logger.isDebugEnabled())
				_logger.debug("query = " + query);
	
			stmt = conn.prepareStatement(query);
						
			// The Integer is unboxed only when non-null. A null permission binds an INTEGER NULL,
			// the subquery then matches nothing, and the result is an empty list.
			if (permissao != null)
			{
				stmt.setInt(1, permissao.intValue());
				
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = '" + permissao + "'");
			}
			else
			{
				stmt.setNull(1, Types.INTEGER);
				
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = 'NULL'");
			}
			
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
				
			TOProfile tOProfile = null;
			
			while (rset.next())
			{
				tOProfile = new TOProfile();

				String value = null;

  			if ( null != rset.getObject(1)) tOProfile.setId(rset.getInt(1));
  			if ( null != rset.getObject(2)) tOProfile.setIdParent(rset.getInt(2));

				value = rset.getString(3);
				tOProfile.setName(value);

				result.add(tOProfile);
			}
			
		}
		finally
		{
			if (rset != null)
				rset.close();
				
			if (stmt != null)
				stmt.close();
			
			getConnectionPool().freeConnection(conn);
		}
		
		if (_logger.isDebugEnabled())
			_logger.debug(result.size() + " registros retornados.");
			
		if (_logger.isDebugEnabled())
			_logger.debug("findByPermissionGlobal() - Fim");

		return result;
	}

	/**
	 * Retorna apenas os perfis diretamente associados a permissao.
	 */
	@Override
	public List findByPermissionLocal(Integer permissao)
	throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("findByPermissionLocal() - Inicio");
		
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;
		
		try
		{
			// A plain join without CONNECT BY, so only profiles directly linked to the permission
			// are returned, in no set order. With the example in findByPermissionGlobal, only
			// profile 1 would come back.
			String query = 
				"SELECT " +
					"perfil.IDE_PERFIL, " +
					"perfil.IDE_PERFIL_PAI, " +
					"perfil.NOM_PERFIL " +
				"FROM " +
					"T_SEC_PERFIL perfil, " +
					"T_SEC_PERFIL_PERMISSAO perfPerm " +
				"WHERE " +
					"perfPerm.IDE_PERMISSAO = ? " +
					"AND perfPerm.IDE_PERFIL = perfil.IDE_PERFIL";
			
			if (_logger.isDebugEnabled())
				_logger.debug("query = " + query);
	
			stmt = conn.prepareStatement(query);
						
			if (permissao != null)
			{
				stmt.setInt(1, permissao.intValue());
				
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = '" + permissao + "'");
			}
			else
			{
				stmt.setNull(1, Types.INTEGER);
				
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = 'NULL'");
			}
			
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
				
			TOProfile tOProfile = null;
			
			while (rset.next())
			{
				tOProfile = new TOProfile();

				String value = null;

  			if ( null != rset.getObject(1)) tOProfile.setId(rset.getInt(1));
  			if ( null != rset.getObject(2)) tOProfile.setIdParent(rset.getInt(2));

				value = rset.getString(3);
				tOProfile.setName(value);

				result.add(tOProfile);
			}
			
		}
		finally
		{
			if (rset != null)
				rset.close();
				
			if (stmt != null)
				stmt.close();
			
			getConnectionPool().freeConnection(conn);
		}
		
		if (_logger.isDebugEnabled())
			_logger.debug(result.size() + " registros retornados.");
			
		if (_logger.isDebugEnabled())
			_logger.debug("findByPermissionLocal() - Fim");

		return result;
	}

	/**
	 * Returns the direct children of profileId, one level only; the statement and its binding are
	 * the same as in findByParentId. A null id binds NULL, and since IDE_PERFIL_PAI = NULL is
	 * never true, root profiles cannot be listed this way.
	 */
	@Override
	public List findByParent(Integer profileId)
	throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("findByParent() - Inicio");
		
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;
		
		try
		{
			String query = 
				"SELECT " +
					"perfil.IDE_PERFIL, " +
					"perfil.IDE_PERFIL_PAI, " +
					"perfil.NOM_PERFIL " +
				"FROM " +
					"T_SEC_PERFIL perfil " +
				"WHERE " +
					"IDE_PERFIL_PAI = ?";
			
			if (_logger.isDebugEnabled())
				_logger.debug("query = " + query);
	
			stmt = conn.prepareStatement(query);
						
			if (profileId != null)
			{
				stmt.setInt(1, profileId.intValue());
				
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = '" + profileId + "'");
			}
			else
			{
				stmt.setNull(1, Types.INTEGER);
				
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = 'NULL'");
			}
			
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
				
			TOProfile tOProfile = null;
			
			while (rset.next())
			{
				tOProfile = new TOProfile();

				String value = null;

  			if ( null != rset.getObject(1)) tOProfile.setId(rset.getInt(1));
  			if ( null != rset.getObject(2)) tOProfile.setIdParent(rset.getInt(2));

				value = rset.getString(3);
				tOProfile.setName(value);

				result.add(tOProfile);
			}
			
		}
		finally
		{
			if (rset != null)
				rset.close();
				
			if (stmt != null)
				stmt.close();
			
			getConnectionPool().freeConnection(conn);
		}
		
		if (_logger.isDebugEnabled())
			_logger.debug(result.size() + " registros retornados.");
			
		if (_logger.isDebugEnabled())
			_logger.debug("findByParent() - Fim");

		return result;
	}

	/**
	 * Exact, case-sensitive match on the name, and only the first row is mapped. With no ORDER BY,
	 * the database decides which row comes first if several profiles share a name. Returns null
	 * when none match.
	 */
	@Override
	public TOProfile findByName(String profileName)
	throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("findByName() - Inicio");
		
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		TOProfile tOProfile = null;
		ResultSet rset = null;
		
		try
		{
			String query = 
				"SELECT " +
					"perfil.IDE_PERFIL, " +
					"perfil.IDE_PERFIL_PAI, " +
					"perfil.NOM_PERFIL " +
				"FROM " +
					"T_SEC_PERFIL perfil " +
				"WHERE " +
					"NOM_PERFIL = ?";
			
			if (_logger.isDebugEnabled())
				_logger.debug("query = " + query);
	
			stmt = conn.prepareStatement(query);
						
			if (profileName != null)
			{
				stmt.setString(1, profileName);
				
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = '" + profileName + "'");
			}
			else
			{
				stmt.setNull(1, Types.VARCHAR);
				
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = 'NULL'");
			}
			
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
				
			if (rset.next())
			{
				tOProfile = new TOProfile();
				
				String value = null;

  			if ( null != rset.getObject(1)) tOProfile.setId(rset.getInt(1));
  			if ( null != rset.getObject(2)) tOProfile.setIdParent(rset.getInt(2));

				value = rset.getString(3);
				tOProfile.setName(value);

			}
			
		}
		finally
		{
			if (rset != null)
				rset.close();
				
			if (stmt != null)
				stmt.close();
			
			getConnectionPool().freeConnection(conn);
		}
		
		if (_logger.isDebugEnabled())
			_logger.debug("findByName() - Fim");
		
		return tOProfile;
	}

	/**
	 * Same statement and binding as findByParent. Both return the direct children of the given
	 * parent, and an empty list for a null or unknown parent.
	 */
	@Override
	public List findByParentId(Integer parentId)
	throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("findByParentId() - Inicio");
		
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;
		
		try
		{
			String query = 
				"SELECT " +
					"perfil.IDE_PERFIL, " +
					"perfil.IDE_PERFIL_PAI, " +
					"perfil.NOM_PERFIL " +
				"FROM " +
					"T_SEC_PERFIL perfil " +
				"WHERE " +
					"IDE_PERFIL_PAI = ?";
			
			if (_logger.isDebugEnabled())
				_logger.debug("query = " + query);
	
			stmt = conn.prepareStatement(query);
						
			if (parentId != null)
			{
				stmt.setInt(1, parentId.intValue());
				
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = '" + parentId + "'");
			}
			else
			{
				stmt.setNull(1, Types.INTEGER);
				
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = 'NULL'");
			}
			
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
				
			TOProfile tOProfile = null;
			
			while (rset.next())
			{
				tOProfile = new TOProfile();

				String value = null;

  			if ( null != rset.getObject(1)) tOProfile.setId(rset.getInt(1));
  			if ( null != rset.getObject(2)) tOProfile.setIdParent(rset.getInt(2));

				value = rset.getString(3);
				tOProfile.setName(value);

				result.add(tOProfile);
			}
			
		}
		finally
		{
			if (rset != null)
				rset.close();
				
			if (stmt != null)
				stmt.close();
			
			getConnectionPool().freeConnection(conn);
		}
		
		if (_logger.isDebugEnabled())
			_logger.debug(result.size() + " registros retornados.");
			
		if (_logger.isDebugEnabled())
			_logger.debug("findByParentId() - Fim");

		return result;
	}

	/**
	 * Applies upper to both the column and the bound value, so 'Admin' matches 'ADMIN' and
	 * 'admin'. upper of NULL stays NULL, so a null name finds nothing and the method returns null.
	 */
	@Override
	public TOProfile findByNameIgnoreCase(String profileName)
	throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("findByNameIgnoreCase() - Inicio");
		
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		TOProfile tOProfile = null;
		ResultSet rset = null;
		
		try
		{
			String query = 
				"SELECT " +
					"perfil.IDE_PERFIL, " +
					"perfil.IDE_PERFIL_PAI, " +
					"perfil.NOM_PERFIL " +
				"FROM " +
					"T_SEC_PERFIL perfil " +
				"WHERE " +
					"upper(NOM_PERFIL) = upper(?)";
			
			if (_logger.isDebugEnabled())
				_logger.debug("query = " + query);
	
			stmt = conn.prepareStatement(query);
						
			if (profileName != null)
			{
				stmt.setString(1, profileName);
				
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = '" + profileName + "'");
			}
			else
			{
				stmt.setNull(1, Types.VARCHAR);
				
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = 'NULL'");
			}
			
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
				
			if (rset.next())
			{
				tOProfile = new TOProfile();
				
				String value = null;

  			if ( null != rset.getObject(1)) tOProfile.setId(rset.getInt(1));
  			if ( null != rset.getObject(2)) tOProfile.setIdParent(rset.getInt(2));

				value = rset.getString(3);
				tOProfile.setName(value);

			}
			
		}
		finally
		{
			if (rset != null)
				rset.close();
				
			if (stmt != null)
				stmt.close();
			
			getConnectionPool().freeConnection(conn);
		}
		
		if (_logger.isDebugEnabled())
			_logger.debug("findByNameIgnoreCase() - Fim");
		
		return tOProfile;
	}

	/**
	 * Matches names with LIKE against the prefix followed by %, so 'ad' finds 'admin' and 'adm2'.
	 * A % or _ inside the prefix also acts as a LIKE wildcard. Unlike the other finders, there is
	 * no setNull branch for this parameter.
	 */
	@Override
	public List findByPrefix(String prefix)
	throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("findByPrefix() - Inicio");
		
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;
		
		try
		{
			String query = 
				"SELECT " +
					"perfil.IDE_PERFIL, " +
					"perfil.IDE_PERFIL_PAI, " +
					"perfil.NOM_PERFIL " +
				"FROM " +
					"T_SEC_PERFIL perfil " +
				"WHERE " +
					"NOM_PERFIL like ?";
			
			if (_logger.isDebugEnabled())
				_logger.debug("query = " + query);
	
			stmt = conn.prepareStatement(query);
			
			// An empty prefix gives the pattern % alone, which matches every non-null name.
			stmt.setString(1, prefix + "%");
			
			if (_logger.isDebugEnabled())
				_logger.debug("Parametro 1 = '" + prefix + "%'");
			
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
				
			TOProfile tOProfile = null;
			
			while (rset.next())
			{
				tOProfile = new TOProfile();

				String value = null;

  			if ( null != rset.getObject(1)) tOProfile.setId(rset.getInt(1));
  			if ( null != rset.getObject(2)) tOProfile.setIdParent(rset.getInt(2));

				value = rset.getString(3);
				tOProfile.setName(value);

				result.add(tOProfile);
			}
			
		}
		finally
		{
			if (rset != null)
				rset.close();
				
			if (stmt != null)
				stmt.close();
			
			getConnectionPool().freeConnection(conn);
		}
		
		if (_logger.isDebugEnabled())
			_logger.debug(result.size() + " registros retornados.");
			
		if (_logger.isDebugEnabled())
			_logger.debug("findByPrefix() - Fim");

		return result;
	}

	/**
	 * Deletes the row whose id equals the object's id; the object itself is not changed. A null id
	 * binds NULL, which matches no row. The count from executeUpdate is not read, so an id with no
	 * row also returns normally.
	 */
	@Override
	public void delete(TOProfile transferObject)
	throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("delete() - Inicio");
		
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		try
		{
			String statement = "DELETE FROM T_SEC_PERFIL perfil WHERE perfil.IDE_PERFIL = ?";
			
			if (_logger.isDebugEnabled())
				_logger.debug("delete statement = " + statement);
			
			stmt = conn.prepareStatement(statement);						
			
			if (! transferObject.isIdNull())
			{
				stmt.setInt(1, transferObject.getId().intValue());
				
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = '" + transferObject.getId() + "'");
			}
			else
			{
				stmt.setNull(1, Types.INTEGER);
				
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = 'NULL'");
			}
			
			
			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");

		}
		finally
		{
			if (stmt != null)
	  		stmt.close();
  		
			getConnectionPool().freeConnection(conn);
  	}
		
		if (_logger.isDebugEnabled())
			_logger.debug("delete() - Fim");
	}

	/**
	 * Prepares the DELETE once and rebinds its single parameter for each element, running one
	 * executeUpdate per profile on the same connection. An empty list runs no statement.
	 */
	@Override
	public void delete(List transferObjectList)
	throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("delete() - Inicio");
		
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		String statement = "DELETE FROM T_SEC_PERFIL perfil WHERE perfil.IDE_PERFIL = ?";
		
		if (_logger.isDebugEnabled())
			_logger.debug("delete statement = " + statement);
		
		try
		{
			stmt = conn.prepareStatement(statement);
						
			Iterator transferObjectIterator = transferObjectList.iterator();
      while (transferObjectIterator.hasNext())
      {
      	// The cast requires every element to be a TOProfile. Any other type throws
      	// ClassCastException after the earlier elements have already been deleted on this
      	// connection.
      	TOProfile transferObject = (TOProfile) transferObjectIterator.next();

      	if (! transferObject.isIdNull())
				{
					stmt.setInt(1, transferObject.getId().intValue());
					
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 1 = '" + transferObject.getId() + "'");
				}
				else
				{
					stmt.setNull(1, Types.INTEGER);
					
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 1 = 'NULL'");
				}
				
				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				
				if (_logger.isDebugEnabled())
					_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
      }	

      // Logs the list size, which counts deletes attempted, not rows actually removed.
      if (_logger.isDebugEnabled())
				_logger.debug(transferObjectList.size() + " registros apagados.");
		}
		finally
		{
			if (stmt != null)
    		stmt.close();
    		
			getConnectionPool().freeConnection(conn);
    }
		
		if (_logger.isDebugEnabled())
			_logger.debug("delete() - Fim");
	}

	/**
	 * Overwrites the parent id and name of the row matching the object's id. Parameters 1 and 2
	 * are the SET values and 3 is the key in WHERE, so the binding order below must follow the
	 * statement text. A null parent or name writes NULL into that column.
	 */
	@Override
	public void update(TOProfile transferObject)
	throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("update() - Inicio");
		
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		try
		{
			String statement = "UPDATE T_SEC_PERFIL perfil SET IDE_PERFIL_PAI = ?, NOM_PERFIL = ? WHERE perfil.IDE_PERFIL = ?";
			
			if (_logger.isDebugEnabled())
				_logger.debug("update statement = " + statement);
	
			stmt = conn.prepareStatement(statement);
			
						
			if (! transferObject.isIdParentNull())
			{
				stmt.setInt(1, transferObject.getIdParent().intValue());
				
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = '" + transferObject.getIdParent() + "'");
			}
			else
			{
				stmt.setNull(1, Types.INTEGER);
				
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = 'NULL'");
			}
								
			if (! transferObject.isNameNull())
			{
				stmt.setString(2, transferObject.getName());
				
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 2 = '" + transferObject.getName() + "'");
			}
			else
			{
				stmt.setNull(2, Types.VARCHAR);
				
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 2 = 'NULL'");
			}
								
      // With a null id the WHERE compares with NULL, so no row is updated.
      if (! transferObject.isIdNull())
			{
				stmt.setInt(3, transferObject.getId().intValue());
				
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 3 = '" + transferObject.getId() + "'");
			}
			else
			{
				stmt.setNull(3, Types.INTEGER);
				
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 3 = 'NULL'");
			}
								
			
			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
		}
		finally
		{
			if (stmt != null)
    		stmt.close();

			getConnectionPool().freeConnection(conn);
    }

		if (_logger.isDebugEnabled())
			_logger.debug("update() - Fim");
	}

	/**
	 * Reuses one prepared statement for every element and rebinds all three parameters each time,
	 * so no value carries over from the previous element. Each element gets its own executeUpdate.
	 */
	@Override
	public void update(List transferObjectList)
	throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("update() - Inicio");
		
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		String statement = "UPDATE T_SEC_PERFIL perfil SET IDE_PERFIL_PAI = ?, NOM_PERFIL = ? WHERE perfil.IDE_PERFIL = ?";
		
		try
		{
			if (_logger.isDebugEnabled())
				_logger.debug("update statement = " + statement);
			
			stmt = conn.prepareStatement(statement);
						
			Iterator transferObjectIterator = transferObjectList.iterator();
      while (transferObjectIterator.hasNext())
      {
      	// A non-TOProfile element throws ClassCastException here, after the earlier elements were
      	// already updated.
      	TOProfile transferObject = (TOProfile) transferObjectIterator.next();

      	// setando os valores do update
				if (! transferObject.isIdParentNull())
				{
					stmt.setInt(1, transferObject.getIdParent().intValue());
					
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 1 = '" + transferObject.getIdParent() + "'");
				}
				else
				{
					stmt.setNull(1, Types.INTEGER);
					
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 1 = 'NULL'");
				}
								
				if (! transferObject.isNameNull())
				{
					stmt.setString(2, transferObject.getName());
					
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 2 = '" + transferObject.getName() + "'");
				}
				else
				{
					stmt.setNull(2, Types.VARCHAR);
					
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 2 = 'NULL'");
				}
								
            if (! transferObject.isIdNull())
				{
					stmt.setInt(3, transferObject.getId().intValue());
					
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 3 = '" + transferObject.getId() + "'");
				}
				else
				{
					stmt.setNull(3, Types.INTEGER);
					
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 3 = 'NULL'");
				}
								
				
	      long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				
				if (_logger.isDebugEnabled())
					_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
      }	

      // The count is the list size, not the number of rows the updates changed.
      if (_logger.isDebugEnabled())
				_logger.debug(transferObjectList.size() + " registros atualizados.");
    }
    finally
    {
      if (stmt != null)
	  		stmt.close();
	  		
	  	getConnectionPool().freeConnection(conn);
    }

		if (_logger.isDebugEnabled())
			_logger.debug("update() - Fim");
	}

	@Override
	public void create(TOProfile transferObject)
	throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("create() - Inicio");
		
		PreparedStatement stmt = null;
	
		// The key is generated before the insert and written back into the caller's object, so the
		// caller sees the new id after the call. If the sequence returns no row, the id becomes -1
		// and that value is inserted.
		if ( transferObject.isIdNull() )
		{
			transferObject.setId(generateKey("SQ_PERFIL"));
		}

		// The insert connection is taken only after generateKey has returned and freed its own, so
		// this method holds one pooled connection at a time.
		Connection conn = getConnectionPool().getConnection();
		try
		{
			// Column order id, parent id, name matches parameters 1, 2 and 3 bound below.
			String statement = "INSERT INTO T_SEC_PERFIL(IDE_PERFIL, IDE_PERFIL_PAI, NOM_PERFIL) VALUES (?, ?, ? )";
			
			if (_logger.isDebugEnabled())
				_logger.debug("statement = " + statement);

			stmt = conn.prepareStatement(statement);

			// setando os valores do insert
			if (! transferObject.isIdNull())
			{
				stmt.setInt(1, transferObject.getId().intValue());
				
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = '" + transferObject.getId() + "'");
			}
			else
			{
				stmt.setNull(1, Types.INTEGER);
				
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = 'NULL'");
			}

			if (! transferObject.isIdParentNull())
			{
				stmt.setInt(2, transferObject.getIdParent().intValue());
				
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 2 = '" + transferObject.getIdParent() + "'");
			}
			else
			{
				stmt.setNull(2, Types.INTEGER);
				
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 2 = 'NULL'");
			}

			if (! transferObject.isNameNull())
			{
				stmt.setString(3, transferObject.getName());
				
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 3 = '" + transferObject.getName() + "'");
			}
			else
			{
				stmt.setNull(3, Types.VARCHAR);
				
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 3 = 'NULL'");
			}


			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
		}
		finally
		{
			if (stmt != null)
    		stmt.close();
    		
			getConnectionPool().freeConnection(conn);
    }
	
		if (_logger.isDebugEnabled())
			_logger.debug("create() - Final");
	}

	/**
	 * Insere na base de dados, um a um, os valores passados em transferObjectList.
	 * Os IDs nulos sao preenchidos pela sequence SQ_PERFIL.
	 * 
	 * @param transferObjectList cont?m os valores a serem inseridos no
	 * formato de TO.
	 */
	@Override
	public void create(List transferObjectList)
	throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("create() - Inicio");
		
		// Same per-element insert as create(TOProfile), but generateKey runs inside the loop while
		// conn is still held. Up to two pooled connections are therefore in use at once, and a
		// pool with a single free connection cannot serve the second one.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		String statement = "INSERT INTO T_SEC_PERFIL(IDE_PERFIL, IDE_PERFIL_PAI, NOM_PERFIL) VALUES (?, ?, ? )";
		
		try
		{
			if (_logger.isDebugEnabled())
				_logger.debug("statement = " + statement);
			
			stmt = conn.prepareStatement(statement);
			
			Iterator transferObjectIterator = transferObjectList.iterator();
      while (transferObjectIterator.hasNext())
      {
      	TOProfile transferObject = (TOProfile) transferObjectIterator.next();

      	// Each generated id is written back into its list element. Example: for elements with ids
      	// null, 5 and null, the sequence is read twice, and the first and third elements receive
      	// the two values while 5 is inserted as given.
      	if (transferObject.isIdNull())
					transferObject.setId(generateKey("SQ_PERFIL"));
					
	      // setando os valores do insert
	      if (! transferObject.isIdNull())
				{
					stmt.setInt(1, transferObject.getId().intValue());
					
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 1 = '" + transferObject.getId() + "'");
				}
				else
				{
					stmt.setNull(1, Types.INTEGER);
					
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 1 = 'NULL'");
				}
												
	      if (! transferObject.isIdParentNull())
				{
					stmt.setInt(2, transferObject.getIdParent().intValue());
					
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 2 = '" + transferObject.getIdParent() + "'");
				}
				else
				{
					stmt.setNull(2, Types.INTEGER);
					
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 2 = 'NULL'");
				}
												
	      if (! transferObject.isNameNull())
				{
					stmt.setString(3, transferObject.getName());
					
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 3 = '" + transferObject.getName() + "'");
				}
				else
				{
					stmt.setNull(3, Types.VARCHAR);
					
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 3 = 'NULL'");
				}
												

				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				
				if (_logger.isDebugEnabled())
					_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
      }
      
      // Logs the list size, which is the number of inserts run if the loop finished.
      if (_logger.isDebugEnabled())
				_logger.debug(transferObjectList.size() + " registros criados.");
    }
    finally
    {
      if (stmt != null)
	  		stmt.close();
	  		
	  	getConnectionPool().freeConnection(conn);
    }
		
		if (_logger.isDebugEnabled())
			_logger.debug("create() - Final");
	}

	/**
	 * Recupera refer?ncia da ConnectionPool respons?vel pelo DataSource utilizado por esse DAO.
	 * Essa referencia ? utilizada para criar uma Connection para acesso ?s tabelas
	 * @return a ConnectionPool do DataSource configurado, ou a padr?o
	 */
	protected ConnectionPool getConnectionPool()
	{
		// Called anew for each getConnection and freeConnection. When a data source id is set, the
		// pool for that id is used; otherwise the no-argument default pool is used. A connection
		// therefore returns to the pool it came from only while getDataSourceId stays unchanged.
		if ( getDataSourceId() != null )
			return ConnectionPool.getInstance( getDataSourceId() );
		else
		{
			ConnectionPool pool = ConnectionPool.getInstance();
			return pool;
		}
	}

	/**
	 * Gera o pr?ximo n?mero de uma sequ?ncia e retorna o novo valor.
	 * @param sequenceName nome da sequencia
	 * @return int - Valor retornado pela sequencia, ou -1 se nenhum.
	 */
	protected int generateKey(String sequenceName) throws SQLException
	{
		int result;
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		ResultSet rset = null;
		// Starts at -1 so that a query returning no row yields -1.
		result = -1;
		try
		{
			// The sequence name is spliced into the SQL text because a bind parameter cannot stand
			// for an identifier; callers in this class pass SQ_PERFIL. nextval advances the
			// sequence on every call, even if the insert that follows fails.
			String query = "SELECT " + sequenceName + ".nextval FROM dual";
			stmt = conn.prepareStatement( query );

			if (_logger.isDebugEnabled())
				_logger.debug( "Obtendo-se sequence: " + query );

			rset = stmt.executeQuery();

			// Only the first column of the first row is read, and getInt turns the sequence number
			// into an int.
			if( rset.next() )
				result = rset.getInt(1);
		}
		finally
		{
			if (rset != null)
				rset.close();
			if (stmt != null)
				stmt.close();
			// Frees this method's own connection, separate from any connection the caller is
			// holding.
			getConnectionPool().freeConnection(conn);
		}
		 return result;
			
	}	
}
