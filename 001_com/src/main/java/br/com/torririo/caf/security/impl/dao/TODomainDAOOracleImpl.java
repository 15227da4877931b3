package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TODomain;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TODomainDAOOracleImpl extends TODomainDAO
{
	private static final String CLASS_NAME = "TODomainDAOOracleImpl";
	/**
	 * Shared by all instances; every debug message is built only after isDebugEnabled(), so the
	 * string building costs nothing when debug logging is off.
	 */
	private static Logger _logger = Logger.getLogger(TODomainDAOOracleImpl.class.getName());

	/**
	 * Returns every domain in whatever order the database yields, since the query has no ORDER BY;
	 * an empty table gives an empty list, never null.
	 */
	public List findAll() throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("findAll() - Inicio");
		// The connection is taken before the try, so the finally block runs only once one is held,
		// and it returns the connection to the pool on both normal and exceptional exits.
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		java.util.List result = new ArrayList();
		java.sql.ResultSet rset = null;
		try
		{
			String query = "SELECT dominio.COD_DOMINIO, dominio.NOM_DOMINIO FROM T_SEC_DOMINIO dominio";
			if (_logger.isDebugEnabled())
				_logger.debug((new StringBuilder("query = ")).append(query).toString());
			stmt = conn.prepareStatement(query);
			// Only executeQuery is timed; preparing the statement and fetching rows in the loop
			// below fall outside the logged milliseconds.
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())
				_logger.debug((new StringBuilder("Operacao executada em ")).append(endTime - initTime).append(" ms").toString());
			TODomain tODomain;
			for(; rset.next(); result.add(tODomain))
			{
				tODomain = new TODomain();
				String str = null;
				tODomain.setId(rset.getString(1));
				tODomain.setName(rset.getString(2));
			}

		}
		finally
		{
			// Released in reverse order of opening: result set, then statement, then the
			// connection goes back through a second getConnectionPool() lookup.
			if (rset != null)
				rset.close();
			if (stmt != null)
				stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled())
			_logger.debug((new StringBuilder(String.valueOf(result.size()))).append((" registros retornados.")).toString());
		if (_logger.isDebugEnabled())
			_logger.debug("findAll() - Fim");
		return result;
	}

	/**
	 * Looks up one domain by its code and returns null when no row matches.
	 */
	public TODomain findByKey(String id) throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("findByKey() - In?cio");
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		TODomain tODomain = null;
		java.sql.ResultSet rset = null;
		try
		{
			String query = "SELECT dominio.COD_DOMINIO, dominio.NOM_DOMINIO FROM T_SEC_DOMINIO dominio WHERE dominio.COD_DOMINIO = ?";
			if (_logger.isDebugEnabled())
				_logger.debug((new StringBuilder("query = ")).append(query).toString());
			stmt = conn.prepareStatement(query);
			if (id != null)
			{
				stmt.setString(1, id);
				if (_logger.isDebugEnabled())
					_logger.debug((new StringBuilder("Parametro 1 = '")).append(id).append("'").toString());
			} else
			{
				// A NULL compared with "=" is never true in
				// SQL, so a null id finds no row and the method returns null.
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = 'NULL'");
			}
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())
				_logger.debug((new StringBuilder("Operacao executada em ")).append(endTime - initTime).append(" ms").toString());
			if (rset.next())
			{
				tODomain = new TODomain();
				String str = null;
				tODomain.setId(rset.getString(1));
				tODomain.setName(rset.getString(2));
			}
		}
		finally
		{
			if (rset != null)
				rset.close();
			if (stmt != null)
				stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled())
			_logger.debug("findByKey() - Fim");
		return tODomain;
	}

	/**
	 * Same mapping as findAll but sorted by NOM_DOMINIO; the WHERE (1 = 1) condition is always
	 * true and filters nothing.
	 */
	public List findAllOrderedByName() throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("findAllOrderedByName() - Inicio");
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		java.util.List result = new ArrayList();
		java.sql.ResultSet rset = null;
		try
		{
			String query = "SELECT dominio.COD_DOMINIO, dominio.NOM_DOMINIO FROM T_SEC_DOMINIO dominio WHERE (1 = 1) order by dominio.NOM_DOMINIO";
			if (_logger.isDebugEnabled())
				_logger.debug((new StringBuilder("query = ")).append(query).toString());
			stmt = conn.prepareStatement(query);
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())
				_logger.debug((new StringBuilder("Operacao executada em ")).append(endTime - initTime).append(" ms").toString());
			TODomain tODomain;
			for(; rset.next(); result.add(tODomain))
			{
				tODomain = new TODomain();
				String str = null;
				tODomain.setId(rset.getString(1));
				tODomain.setName(rset.getString(2));
			}

		}
		finally
		{
			if (rset != null)
				rset.close();
			if (stmt != null)
				stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled())
			_logger.debug((new StringBuilder(String.valueOf(result.size()))).append((" registros retornados.")).toString());
		if (_logger.isDebugEnabled())
			_logger.debug("findAllOrderedByName() - Fim");
		return result;
	}

	/**
	 * Returns the domains linked to a login through VW_USUARIO_DOMINIO, joined to T_SEC_USUARIO so
	 * only logins present in the user table count, sorted by name. A null login binds SQL NULL,
	 * which matches no row, so the result is an empty list.
	 */
	public List findByUser(String login) throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("findByUser() - Inicio");
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		java.util.List result = new ArrayList();
		java.sql.ResultSet rset = null;
		try
		{
			String query = "SELECT dominio.COD_DOMINIO, dominio.NOM_DOMINIO FROM T_SEC_DOMINIO dominio, T_SEC_USUARIO usu, VW_USUARIO_DOMINIO usu_dominio WHERE usu.COD_LOGIN = usu_dominio.COD_LOGIN AND usu_dominio.COD_DOMINIO = dominio.COD_DOMINIO AND usu.COD_LOGIN = ? order by dominio.NOM_DOMINIO";
			if (_logger.isDebugEnabled())
				_logger.debug((new StringBuilder("query = ")).append(query).toString());
			stmt = conn.prepareStatement(query);
			if (login != null)
			{
				stmt.setString(1, login);
				if (_logger.isDebugEnabled())
					_logger.debug((new StringBuilder("Parametro 1 = '")).append(login).append("'").toString());
			} else
			{
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = 'NULL'");
			}
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())
				_logger.debug((new StringBuilder("Operacao executada em ")).append(endTime - initTime).append(" ms").toString());
			TODomain tODomain;
			for(; rset.next(); result.add(tODomain))
			{
				tODomain = new TODomain();
				String str = null;
				tODomain.setId(rset.getString(1));
				tODomain.setName(rset.getString(2));
			}

		}
		finally
		{
			if (rset != null)
				rset.close();
			if (stmt != null)
				stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled())
			_logger.debug((new StringBuilder(String.valueOf(result.size()))).append((" registros retornados.")).toString());
		if (_logger.isDebugEnabled())
			_logger.debug("findByUser() - Fim");
		return result;
	}

	/**
	 * Complement of findByUser: all domains whose code is not among those the view lists for the
	 * login, sorted by name. For a null login the subquery matches nothing, so every domain is
	 * returned. Under SQL NOT IN rules, a NULL COD_DOMINIO in the subquery's result makes the
	 * condition unknown for every row and the list comes back empty.
	 */
	public List findNotUser(String login) throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("findNotUser() - Inicio");
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		java.util.List result = new ArrayList();
		java.sql.ResultSet rset = null;
		try
		{
			String query = "SELECT dominio.COD_DOMINIO, dominio.NOM_DOMINIO FROM T_SEC_DOMINIO dominio WHERE dominio.COD_DOMINIO not in ( select usu_dominio.COD_DOMINIO from vw_usuario_dominio usu_dominio where usu_dominio.cod_login = ? ) order by dominio.NOM_DOMINIO";
			if (_logger.isDebugEnabled())
				_logger.debug((new StringBuilder("query = ")).append(query).toString());
			stmt = conn.prepareStatement(query);
			if (login != null)
			{
				stmt.setString(1, login);
				if (_logger.isDebugEnabled())
					_logger.debug((new StringBuilder("Parametro 1 = '")).append(login).append("'").toString());
			} else
			{
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = 'NULL'");
			}
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())
				_logger.debug((new StringBuilder("Operacao executada em ")).append(endTime - initTime).append(" ms").toString());
			TODomain tODomain;
			for(; rset.next(); result.add(tODomain))
			{
				tODomain = new TODomain();
				String str = null;
				tODomain.setId(rset.getString(1));
				tODomain.setName(rset.getString(2));
			}

		}
		finally
		{
			if (rset != null)
				rset.close();
			if (stmt != null)
				stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled())
			_logger.debug((new StringBuilder(String.valueOf(result.size()))).append((" registros retornados.")).toString());
		if (_logger.isDebugEnabled())
			_logger.debug("findNotUser() - Fim");
		return result;
	}

	/**
	 * Case-insensitive LIKE match on the name: both sides are upper-cased, and any % or _ in nome
	 * act as wildcards, so 'adm%' matches a name 'ADMIN'. Without an ORDER BY, when several names
	 * match, the one returned is whichever the database yields first; null if none match.
	 */
	public TODomain findByName(String nome) throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("findByName() - Inicio");
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		TODomain tODomain = null;
		java.sql.ResultSet rset = null;
		try
		{
			String query = "SELECT dominio.COD_DOMINIO, dominio.NOM_DOMINIO FROM T_SEC_DOMINIO dominio WHERE UPPER(NOM_DOMINIO) LIKE UPPER(?)";
			if (_logger.isDebugEnabled())
				_logger.debug((new StringBuilder("query = ")).append(query).toString());
			stmt = conn.prepareStatement(query);
			if (nome != null)
			{
				stmt.setString(1, nome);
				if (_logger.isDebugEnabled())
					_logger.debug((new StringBuilder("Parametro 1 = '")).append(nome).append("'").toString());
			} else
			{
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = 'NULL'");
			}
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())
				_logger.debug((new StringBuilder("Operacao executada em ")).append(endTime - initTime).append(" ms").toString());
			// Later matching rows are left unread when the result set is closed.
			if (rset.next())
			{
				tODomain = new TODomain();
				String str = null;
				tODomain.setId(rset.getString(1));
				tODomain.setName(rset.getString(2));
			}
		}
		finally
		{
			if (rset != null)
				rset.close();
			if (stmt != null)
				stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled())
			_logger.debug("findByName() - Fim");
		return tODomain;
	}

	/**
	 * Deletes the row with the object's code; a null id is bound as SQL NULL and so deletes
	 * nothing.
	 */
	public void delete(TODomain transferObject) throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("delete() - Inicio");
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try
		{
			String statement = "DELETE FROM T_SEC_DOMINIO dominio WHERE dominio.COD_DOMINIO = ?";
			if (_logger.isDebugEnabled())
				_logger.debug((new StringBuilder("delete statement = ")).append(statement).toString());
			stmt = conn.prepareStatement(statement);
			if (!transferObject.isIdNull())
			{
				stmt.setString(1, transferObject.getId());
				if (_logger.isDebugEnabled())
					_logger.debug((new StringBuilder("Parametro 1 = '")).append(transferObject.getId()).append("'").toString());
			} else
			{
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = 'NULL'");
			}
			long initTime = System.currentTimeMillis();
			// The affected-row count is ignored, so a code with no row finishes without error.
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())
				_logger.debug((new StringBuilder("Operacao executada em ")).append(endTime - initTime).append(" ms").toString());
		}
		finally
		{
			if (stmt != null)
				stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled())
			_logger.debug("delete() - Fim");
	}

	public void delete(List transferObjectList) throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("delete() - Inicio");
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		String statement = "DELETE FROM T_SEC_DOMINIO dominio WHERE dominio.COD_DOMINIO = ?";
		if (_logger.isDebugEnabled())
			_logger.debug((new StringBuilder("delete statement = ")).append(statement).toString());
		try
		{
			stmt = conn.prepareStatement(statement);
			Iterator transferObjectIterator = transferObjectList.iterator();
			// Works as a while loop over the iterator, with the break on hasNext() false as its
			// only exit. An empty list executes nothing. If one element fails, the exception
			// leaves the loop with the earlier deletes already executed.
			do
			{
				if (!transferObjectIterator.hasNext())
					break;
				TODomain transferObject = (TODomain)transferObjectIterator.next();
				if (!transferObject.isIdNull())
				{
					stmt.setString(1, transferObject.getId());
					if (_logger.isDebugEnabled())
						_logger.debug((new StringBuilder("Parametro 1 = '")).append(transferObject.getId()).append("'").toString());
				} else
				{
					stmt.setNull(1, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 1 = 'NULL'");
				}
				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled())
					_logger.debug((new StringBuilder("Operacao executada em ")).append(endTime - initTime).append(" ms").toString());
			} while (true);
			// The count logged is the list size, not the number of rows actually deleted.
			if (_logger.isDebugEnabled())
				_logger.debug((new StringBuilder(String.valueOf(transferObjectList.size()))).append((" registros apagados.")).toString());
		}
		finally
		{
			if (stmt != null)
				stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled())
			_logger.debug("delete() - Fim");
	}

	/**
	 * Sets the name of the row matching the object's code; a null name writes SQL NULL into
	 * NOM_DOMINIO, while a null id matches no row. Parameter 1 is the new name and parameter 2 the
	 * key, following the order of the placeholders in the statement.
	 */
	public void update(TODomain transferObject) throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("update() - Inicio");
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try
		{
			String statement = "UPDATE T_SEC_DOMINIO dominio SET NOM_DOMINIO = ? WHERE dominio.COD_DOMINIO = ?";
			if (_logger.isDebugEnabled())
				_logger.debug((new StringBuilder("update statement = ")).append(statement).toString());
			stmt = conn.prepareStatement(statement);
			if (!transferObject.isNameNull())
			{
				stmt.setString(1, transferObject.getName());
				if (_logger.isDebugEnabled())
					_logger.debug((new StringBuilder("Parametro 1 = '")).append(transferObject.getName()).append("'").toString());
			} else
			{
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = 'NULL'");
			}
			if (!transferObject.isIdNull())
			{
				stmt.setString(2, transferObject.getId());
				if (_logger.isDebugEnabled())
					_logger.debug((new StringBuilder("Parametro 2 = '")).append(transferObject.getId()).append("'").toString());
			} else
			{
				stmt.setNull(2, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 2 = 'NULL'");
			}
			long initTime = System.currentTimeMillis();
			// The update count is ignored, so an id with no row finishes without error.
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())
				_logger.debug((new StringBuilder("Operacao executada em ")).append(endTime - initTime).append(" ms").toString());
		}
		finally
		{
			if (stmt != null)
				stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled())
			_logger.debug("update() - Fim");
	}

	/**
	 * Batch form of update on one connection; both parameters are rebound on every pass, so no
	 * value carries over from the previous element.
	 */
	public void update(List transferObjectList) throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("update() - Inicio");
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		String statement = "UPDATE T_SEC_DOMINIO dominio SET NOM_DOMINIO = ? WHERE dominio.COD_DOMINIO = ?";
		
		try
		{
			if (_logger.isDebugEnabled())
				_logger.debug((new StringBuilder("update statement = ")).append(statement).toString());
			stmt = conn.prepareStatement(statement);
			Iterator transferObjectIterator = transferObjectList.iterator();
			do
			{
				if (!transferObjectIterator.hasNext())
					break;
				TODomain transferObject = (TODomain)transferObjectIterator.next();
				if (!transferObject.isNameNull())
				{
					stmt.setString(1, transferObject.getName());
					if (_logger.isDebugEnabled())
						_logger.debug((new StringBuilder("Parametro 1 = '")).append(transferObject.getName()).append("'").toString());
				} else
				{
					stmt.setNull(1, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 1 = 'NULL'");
				}
				if (!transferObject.isIdNull())
				{
					stmt.setString(2, transferObject.getId());
					if (_logger.isDebugEnabled())
						_logger.debug((new StringBuilder("Parametro 2 = '")).append(transferObject.getId()).append("'").toString());
				} else
				{
					stmt.setNull(2, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 2 = 'NULL'");
				}
				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled())
					_logger.debug((new StringBuilder("Operacao executada em ")).append(endTime - initTime).append(" ms").toString());
			} while (true);
			// As in the batch delete, this logs the list size rather than the rows changed.
			if (_logger.isDebugEnabled())
				_logger.debug((new StringBuilder(String.valueOf(transferObjectList.size()))).append((" registros atualizados.")).toString());
		}
		finally
		{
			if (stmt != null)
				stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled())
			_logger.debug("update() - Fim");
	}

	/**
	 * The id is generated before the insert connection is taken, so a failing sequence lookup
	 * leaves no connection behind.
	 */
	public void create(TODomain transferObject) throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("create() - Inicio");
		PreparedStatement stmt = null;
		// Only a null id is replaced; a caller-supplied id is inserted as given. The sequence
		// value is turned into decimal text, so 42 becomes "42", and written back into the
		// caller's object, which lets the caller read the new id afterwards. If the sequence
		// returns no row, generateKey yields -1 and the id becomes "-1".
		if (transferObject.isIdNull())
			transferObject.setId((new StringBuilder(String.valueOf(this.generateKey("SQ_DOMINIO")))).toString());
		Connection conn = this.getConnectionPool().getConnection();
		try
		{
			String statement = "INSERT INTO T_SEC_DOMINIO(COD_DOMINIO, NOM_DOMINIO) VALUES (?, ? )";
			if (_logger.isDebugEnabled())
				_logger.debug((new StringBuilder("statement = ")).append(statement).toString());
			stmt = conn.prepareStatement(statement);
			// Parameter order follows the column list: code first, then name.
			if (!transferObject.isIdNull())
			{
				stmt.setString(1, transferObject.getId());
				if (_logger.isDebugEnabled())
					_logger.debug((new StringBuilder("Parametro 1 = '")).append(transferObject.getId()).append("'").toString());
			} else
			{
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = 'NULL'");
			}
			if (!transferObject.isNameNull())
			{
				stmt.setString(2, transferObject.getName());
				if (_logger.isDebugEnabled())
					_logger.debug((new StringBuilder("Parametro 2 = '")).append(transferObject.getName()).append("'").toString());
			} else
			{
				stmt.setNull(2, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 2 = 'NULL'");
			}
			long initTime = System.currentTimeMillis();
			// The insert uses whatever id the object holds at this point, including one just
			// generated above.
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())
				_logger.debug((new StringBuilder("Operacao executada em ")).append(endTime - initTime).append(" ms").toString());
		}
		finally
		{
			if (stmt != null)
				stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled())
			_logger.debug("create() - Final");
	}

	/**
	 * Inserts each element in turn on one connection; each element with a null id gets its own
	 * sequence value as it is reached, and a failure stops the loop with earlier inserts already
	 * executed.
	 */
	public void create(List transferObjectList) throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("create() - Inicio");
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		String statement = "INSERT INTO T_SEC_DOMINIO(COD_DOMINIO, NOM_DOMINIO) VALUES (?, ? )";
		try
		{
			if (_logger.isDebugEnabled())
				_logger.debug((new StringBuilder("statement = ")).append(statement).toString());
			stmt = conn.prepareStatement(statement);
			Iterator transferObjectIterator = transferObjectList.iterator();
			do
			{
				if (!transferObjectIterator.hasNext())
					break;
				TODomain transferObject = (TODomain)transferObjectIterator.next();
				// generateKey borrows a second pool connection while conn is still held, so each
				// generated id needs one more free connection at that moment.
				if (transferObject.isIdNull())
					transferObject.setId((new StringBuilder(String.valueOf(this.generateKey("SQ_DOMINIO")))).toString());
				if (!transferObject.isIdNull())
				{
					stmt.setString(1, transferObject.getId());
					if (_logger.isDebugEnabled())
						_logger.debug((new StringBuilder("Parametro 1 = '")).append(transferObject.getId()).append("'").toString());
				} else
				{
					stmt.setNull(1, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 1 = 'NULL'");
				}
				if (!transferObject.isNameNull())
				{
					stmt.setString(2, transferObject.getName());
					if (_logger.isDebugEnabled())
						_logger.debug((new StringBuilder("Parametro 2 = '")).append(transferObject.getName()).append("'").toString());
				} else
				{
					stmt.setNull(2, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 2 = 'NULL'");
				}
				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled())
					_logger.debug((new StringBuilder("Operacao executada em ")).append(endTime - initTime).append(" ms").toString());
			} while (true);
			if (_logger.isDebugEnabled())
				_logger.debug((new StringBuilder(String.valueOf(transferObjectList.size()))).append((" registros criados.")).toString());
		}
		finally
		{
			if (stmt != null)
				stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled())
			_logger.debug("create() - Final");
	}

	/**
	 * Uses the pool registered under getDataSourceId() when one is set, and the default pool
	 * otherwise. Each method calls this once to borrow and again in finally to return, so the data
	 * source id must stay the same for the length of a call or the connection would go back to a
	 * different pool.
	 */
	protected ConnectionPool getConnectionPool()
	{
		if (this.getDataSourceId() != null)
			return ConnectionPool.getInstance(this.getDataSourceId());
		else
			return ConnectionPool.getInstance();
	}

	// Returns the next value of the given Oracle sequence, or -1 if none is returned.
	protected int generateKey(String sequenceName) throws SQLException
	{
		// This connection is separate from any the caller holds and is returned before the method
		// ends.
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		int result = -1;
		try
		{
			// A sequence name cannot be a bind parameter, so it is written into the SQL text; DUAL
			// is Oracle's one-row table, so the query yields one value, such as 42 for SQ_DOMINIO.
			String query = (new StringBuilder("SELECT ")).append(sequenceName).append(".nextval FROM dual").toString();
			stmt = conn.prepareStatement(query);
			if (_logger.isDebugEnabled())
				_logger.debug((new StringBuilder("Obtendo-se sequence: ")).append(query).toString());
			rset = stmt.executeQuery();
			// Each call advances the sequence, so a value taken for an insert that later fails is
			// not handed out again.
			if (rset.next())
				result = rset.getInt(1);
		}
		finally
		{
			if (rset != null)
				rset.close();
			if (stmt != null)
				stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		return result;
	}
}
