/*
 * Reads and writes rows of T_SEC_ROLE_RESOURCE, where each row links a context id, a role code and
 * a resource id, and maps each row to a TORoleResource. Every method follows the same steps. It
 * takes a connection from the pool that getConnectionPool picks and prepares a statement with
 * positional parameters. It binds values, using setNull for missing ones, and runs the statement
 * with its duration logged at debug level. Finally it closes the result set and statement and
 * returns the connection in a finally block. The List variants of create, update and delete run
 * one prepared statement once per element on a single connection.
 */
package br.com.torririo.caf.security.auth.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.auth.impl.TORoleResource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Each public method overrides one declared by TORoleResourceDAO, and getDataSourceId, which the
 * pool lookup depends on, is inherited from that superclass.
 */
public class TORoleResourceDAOCacheImpl extends TORoleResourceDAO 
{
	
	private static final String CLASS_NAME = "TORoleResourceDAOCacheImpl";
	
	/** Logger instance */
	private static Logger _logger = Logger.getLogger(TORoleResourceDAOCacheImpl.class.getName());
	
	/**
	 * Retorna um List com todos os registros de TORoleResource.
	 * 
	 * @return List com os registros de TORoleResource.
	 */
	@Override
	public List findAll() throws Exception
	{
		final String METHOD_NAME = "findAll()";

		// Every debug call is wrapped in isDebugEnabled so the string concatenation is skipped
		// entirely when debug logging is off.
		if (_logger.isDebugEnabled())
		{
			_logger.debug(METHOD_NAME + " - Inicio");
		}

		// The connection is taken before the try block, so a failure in getConnection itself
		// leaves nothing to release, while any later failure still reaches the finally block that
		// frees it.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// The list starts empty and is returned as is when the query yields no rows, so callers
		// get an empty list rather than null.
		List<TORoleResource> result = new ArrayList<TORoleResource>();
		ResultSet rset = null;

		try
		{
			String query
			= "SELECT rr.IDE_CONTEXT, "
				+	"rr.COD_ROLE, "
				+	"rr.IDE_RESOURCE "
			+ "FROM T_SEC_ROLE_RESOURCE rr";


			if (_logger.isDebugEnabled())
			{
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);

			// The measured interval covers only executeQuery, not the row-by-row fetching in the
			// loop below, so the logged milliseconds understate the full read time for large
			// results.
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled())
			{
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}

			TORoleResource tORoleResource = null;
			while(rset.next())
			{
				tORoleResource = new TORoleResource();
				String str = null;

				// getInt returns 0 for SQL NULL, so the column is first checked with getObject;
				// for a row with IDE_CONTEXT NULL the setter is never called and the object's own
				// null state is kept instead of becoming 0.
				if (null != rset.getObject(1)) tORoleResource.setIdContext(rset.getInt(1));
				// getString already returns null for SQL NULL, so no separate check is needed for
				// the role code.
				tORoleResource.setCodRole(rset.getString(2));
				if (null != rset.getObject(3)) tORoleResource.setIdResource(rset.getInt(3));

				result.add(tORoleResource);
			}
		}
		finally
		{
			// The result set and statement are closed before the connection goes back to the pool,
			// so that a pooled connection is not handed out with statements from this call still
			// open.
			if (rset != null)
			{
				rset.close();
			}
			if (stmt != null)
			{
				stmt.close();
			}
			// Runs whether the query succeeded or threw, so every connection taken at the top of
			// the method is returned to the pool.
			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled())
		{
			_logger.debug(result.size() + " registros retornados.");
		}

		if (_logger.isDebugEnabled())
		{
			_logger.debug(METHOD_NAME + " - Fim");
		}
		return result;
	}


	/**
	 * Retorna uma instancia de TORoleResource a partir da chave primaria.
	 * 
	 * @param idContext Campo chave do tipo int.
	 * @param codRole Campo chave do tipo String.
	 * @param idResource Campo chave do tipo int.
	 * 
	 * @return Instancia de TORoleResource.
	 */
	@Override
	public TORoleResource findByKey(int idContext, String codRole, int idResource) throws Exception
	{
		final String METHOD_NAME = "findByKey()";

		if (_logger.isDebugEnabled())
		{
			_logger.debug(METHOD_NAME + " - In?cio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// Stays null unless a row matches, and that null is what the method returns for a missing
		// key.
		TORoleResource tORoleResource = null;
		ResultSet rset = null;

		try
		{


			String query
			= "SELECT rr.IDE_CONTEXT, "
				+	"rr.COD_ROLE, "
				+	"rr.IDE_RESOURCE "
			+ "FROM T_SEC_ROLE_RESOURCE rr "
			+ "WHERE rr.IDE_CONTEXT = ? "
			+  "AND rr.COD_ROLE = ? "
			+  "AND rr.IDE_RESOURCE = ?";

			if (_logger.isDebugEnabled())
			{
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);

			stmt.setInt(1,idContext);
			if (_logger.isDebugEnabled())
			{
				_logger.debug("Parametro 1 = '" + idContext + "'");
			}

			// A null role is bound as SQL NULL of type VARCHAR. Under SQL rules COD_ROLE = NULL is
			// never true, so in that case no row matches and the method returns null.
			if (codRole != null)
			{
				stmt.setString(2,codRole);
				if (_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 2 = '" + codRole + "'");
				}
			}
			else
			{
				stmt.setNull(2, Types.VARCHAR);
				if (_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}

			stmt.setInt(3,idResource);
			if (_logger.isDebugEnabled())
			{
				_logger.debug("Parametro 3 = '" + idResource + "'");
			}

			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled())
			{
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}

			// Only the first returned row is mapped; any further rows matching the same three
			// values are not read.
			if (rset.next())
			{
				tORoleResource = new TORoleResource();
				String str = null;

				if (null != rset.getObject(1)) tORoleResource.setIdContext(rset.getInt(1));
				tORoleResource.setCodRole(rset.getString(2));
				if (null != rset.getObject(3)) tORoleResource.setIdResource(rset.getInt(3));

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
			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled())
		{
			_logger.debug(METHOD_NAME + " - Fim");
		}
		// Returns null when the key matched nothing, so callers must check before using the
		// result.
		return tORoleResource;
	}

	/**
	 * Retorna uma lista de TORoleResource a partir de um indice da tabela.
	 * 
	 * @param contextID Nome do contexto.
	 * @param role Campo chave do tipo String.
	 * 
	 * @return Lista de TORoleResource.
	 */
	@Override
	public List findByContextAndRole(String contextID, String role) throws Exception
	{
		final String METHOD_NAME = "findByContextAndRole()";

		if (_logger.isDebugEnabled())
		{
			_logger.debug(METHOD_NAME + " - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// Declared as a raw ArrayList, unlike findAll; its elements are still TORoleResource
		// instances built in the loop below.
		ArrayList result = new ArrayList();
		ResultSet rset = null;


		try
		{


			StringBuilder sbQuery = new StringBuilder();

			sbQuery.append("SELECT rr.IDE_CONTEXT, ");
			sbQuery.append("rr.COD_ROLE, ");
			sbQuery.append("rr.IDE_RESOURCE ");
			// The join to T_SEC_CONTEXT lets the caller filter by context name (NOM_CONTEXT)
			// rather than by the numeric IDE_CONTEXT. So contextID is matched against the name
			// column, and a role row appears once for each context row sharing that id and name.
			sbQuery.append("FROM T_SEC_ROLE_RESOURCE rr, ");
			sbQuery.append("T_SEC_CONTEXT T_SEC_CONTEXT ");
	          sbQuery.append("WHERE T_SEC_CONTEXT.IDE_CONTEXT = rr.IDE_CONTEXT ");
	          sbQuery.append("AND T_SEC_CONTEXT.NOM_CONTEXT = ? "); 
			sbQuery.append("AND rr.COD_ROLE = ?");

			String query = sbQuery.toString();

			if (_logger.isDebugEnabled())
			{
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);

			// A null contextID is bound as NULL, which under SQL comparison rules matches no
			// NOM_CONTEXT, so the returned list is empty.
			if (contextID != null)
			{
				stmt.setString(1, contextID);
				if (_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 1 = '" + contextID + "'");
				}
			}
			else
			{
				stmt.setNull(1, Types.VARCHAR);
				if (_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}

			if (role != null)
			{
				stmt.setString(2, role);
				if (_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 2 = '" + role + "'");
				}
			}
			else
			{
				stmt.setNull(2, Types.VARCHAR);
				if (_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}

			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled())
			{
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}

			TORoleResource tORoleResource = null;
			// Builds one TORoleResource per row with the same NULL-aware mapping as findAll.
			while(rset.next())
			{
				tORoleResource = new TORoleResource();
				String str = null;

				if (null != rset.getObject(1)) tORoleResource.setIdContext(rset.getInt(1));
				tORoleResource.setCodRole(rset.getString(2));
				if (null != rset.getObject(3)) tORoleResource.setIdResource(rset.getInt(3));

				result.add(tORoleResource);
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
			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled())
		{
			_logger.debug(result.size() + " registros retornados.");
		}

		if (_logger.isDebugEnabled())
		{
			_logger.debug(METHOD_NAME + " - Fim");
		}
		return result;
	}
	
	/**
	 * Retorna uma lista de TORoleResource a partir de um indice da tabela.
	 * 
	 * @param idContext Campo chave do tipo int.
	 * 
	 * @return Lista de TORoleResource.
	 */
	@Override
	public List findByIdContext(int idContext) throws Exception
	{
		final String METHOD_NAME = "findByIdContext()";

		if (_logger.isDebugEnabled())
		{
			_logger.debug(METHOD_NAME + " - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;


		try
		{
			// Filters by the numeric context id directly on the role-resource table, so no join to
			// T_SEC_CONTEXT is needed here.
			String query
			= "SELECT rr.IDE_CONTEXT, "
			+ "rr.COD_ROLE, "
			+ "rr.IDE_RESOURCE "
			+ "FROM T_SEC_ROLE_RESOURCE rr "
			+ "WHERE rr.IDE_CONTEXT = ?";

			if (_logger.isDebugEnabled())
			{
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);

			stmt.setInt(1,idContext);
			if (_logger.isDebugEnabled())
			{
				_logger.debug("Parametro 1 = '" + idContext + "'");
			}

			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled())
			{
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}

			TORoleResource tORoleResource = null;
			while(rset.next())
			{
				tORoleResource = new TORoleResource();
				String str = null;

				if (null != rset.getObject(1)) tORoleResource.setIdContext(rset.getInt(1));
				tORoleResource.setCodRole(rset.getString(2));
				if (null != rset.getObject(3)) tORoleResource.setIdResource(rset.getInt(3));

				result.add(tORoleResource);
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
			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled())
		{
			_logger.debug(result.size() + " registros retornados.");
		}

		if (_logger.isDebugEnabled())
		{
			_logger.debug(METHOD_NAME + " - Fim");
		}
		return result;
	}

	/**
	 * Exclui uma instancia de TORoleResource.
	 * 
	 * @param transferObject Instancia de TORoleResource a ser excluida.
	 * 
	 */
	@Override
	public void delete(TORoleResource transferObject) throws Exception
	{
		final String METHOD_NAME = "delete()";

		if (_logger.isDebugEnabled())
		{
			_logger.debug(METHOD_NAME + " - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try
		{

			// All three columns appear in the WHERE clause, so only rows equal to the given object
			// on context, role and resource are removed.
			String statement
			= "DELETE FROM T_SEC_ROLE_RESOURCE rr "
			+ "WHERE rr.IDE_CONTEXT = ? "
			+  "AND rr.COD_ROLE = ? "
			+  "AND rr.IDE_RESOURCE = ?";


			if (_logger.isDebugEnabled())
			{
				_logger.debug("delete statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

			// The isXxxNull checks decide between binding the value and binding SQL NULL.
			// getIdContext returns a boxed Integer, given the intValue call below, and setInt
			// unboxes it only on the non-null branch.
			if (!transferObject.isIdContextNull())
			{
				stmt.setInt(1, transferObject.getIdContext());
				if (_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 1 = '" + transferObject.getIdContext().intValue() + "'");
				}
			}
			else
			{
				stmt.setNull(1,Types.INTEGER);
				if (_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}

			if (!transferObject.isCodRoleNull())
			{
				stmt.setString(2, transferObject.getCodRole());
				if (_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 2 = '" + transferObject.getCodRole() + "'");
				}
			}
			else
			{
				stmt.setNull(2,Types.VARCHAR);
				if (_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}

			if (!transferObject.isIdResourceNull())
			{
				stmt.setInt(3, transferObject.getIdResource());
				if (_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 3 = '" + transferObject.getIdResource().intValue() + "'");
				}
			}
			else
			{
				stmt.setNull(3,Types.INTEGER);
				if (_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 3 = 'NULL'");
				}
			}

			long initTime = System.currentTimeMillis();
			// The affected-row count from executeUpdate is not read, so deleting a combination
			// that does not exist completes without error or log message.
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled())
			{
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
		}
		finally
		{
			if (stmt != null)
			{
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled())
		{
			_logger.debug(METHOD_NAME + " - Fim");
		}
	}

	/**
	 * Exclui um List de TORoleResource.
	 * 
	 * @param transferObjectList List de TORoleResource a serem excluidos.
	 * 
	 */
	@Override
	public void delete(List transferObjectList) throws Exception
	{
		final String METHOD_NAME = "delete()";

		if (_logger.isDebugEnabled())
		{
			_logger.debug(METHOD_NAME + " - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		// The statement text is built once outside the loop, and the single PreparedStatement
		// below is reused for every element in the list.
		String statement
		= "DELETE FROM T_SEC_ROLE_RESOURCE rr "
		+ "WHERE rr.IDE_CONTEXT = ? "
		+  "AND rr.COD_ROLE = ? "
		+  "AND rr.IDE_RESOURCE = ?";


		if (_logger.isDebugEnabled())
		{
			_logger.debug("delete statement = " + statement);
		}

		try
		{
			stmt = conn.prepareStatement(statement);

			// Each element is cast to TORoleResource, so any other element type raises
			// ClassCastException when it is reached.
			Iterator transferObjectIterator = transferObjectList.iterator();
			TORoleResource transferObject = null;

			// Every pass overwrites all three parameters before executing, so no value carries
			// over from the previous element. For a list of three objects the same DELETE runs
			// three times, each as its own executeUpdate rather than as a batch.
			while (transferObjectIterator.hasNext())
			{
				transferObject = (TORoleResource)transferObjectIterator.next();

				if (!transferObject.isIdContextNull())
				{
					stmt.setInt(1, transferObject.getIdContext());
					if (_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 1 = '" + transferObject.getIdContext().intValue() + "'");
					}
				}
				else
				{
					stmt.setNull(1,Types.INTEGER);
					if (_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}

				if (!transferObject.isCodRoleNull())
				{
					stmt.setString(2, transferObject.getCodRole());
					if (_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 2 = '" + transferObject.getCodRole() + "'");
					}
				}
				else
				{
					stmt.setNull(2,Types.VARCHAR);
					if (_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 2 = 'NULL'");
					}
				}

				if (!transferObject.isIdResourceNull())
				{
					stmt.setInt(3, transferObject.getIdResource());
					if (_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 3 = '" + transferObject.getIdResource().intValue() + "'");
					}
				}
				else
				{
					stmt.setNull(3,Types.INTEGER);
					if (_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 3 = 'NULL'");
					}
				}

				long initTime = System.currentTimeMillis();
				// If one element's execution throws, the loop stops there; the statements already
				// run for earlier elements are not undone by this method, and the finally block
				// still closes the statement and frees the connection.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();

				if (_logger.isDebugEnabled())
				{
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}
			}
			if (_logger.isDebugEnabled())
			{
				// Reports the list size, not the number of rows the database actually removed.
				_logger.debug(transferObjectList.size() + " registros apagados.");
			}
		}
		finally
		{
			if (stmt != null)
			{
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled())
		{
			_logger.debug(METHOD_NAME + " - Fim");
		}
	}

	/**
	 * Atualiza uma instancia de TORoleResource.
	 * 
	 * @param transferObject Instancia de TORoleResource a ser atualizada.
	 * 
	 */
	@Override
	public void update(TORoleResource transferObject) throws Exception
	{
		final String METHOD_NAME = "update()";

		if (_logger.isDebugEnabled())
		{
			_logger.debug(METHOD_NAME + " - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try
		{

			// The SET clause writes each matched row's IDE_CONTEXT back to itself, and the three
			// bound values are only used in the WHERE clause. So a matched row ends with the same
			// values it had before.
			String statement
			= "UPDATE T_SEC_ROLE_RESOURCE "
			+ "SET IDE_CONTEXT = IDE_CONTEXT WHERE IDE_CONTEXT = ? AND COD_ROLE = ? AND IDE_RESOURCE = ?";


			if (_logger.isDebugEnabled())
			{
				_logger.debug("update statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

			if (!transferObject.isIdContextNull())
			{
				stmt.setInt(1, transferObject.getIdContext());
				if (_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 1 = '" + transferObject.getIdContext().intValue() + "'");
				}
			}
			else
			{
				stmt.setNull(1,Types.INTEGER);
				if (_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}

			if (!transferObject.isCodRoleNull())
			{
				stmt.setString(2, transferObject.getCodRole());
				if (_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 2 = '" + transferObject.getCodRole() + "'");
				}
			}
			else
			{
				stmt.setNull(2,Types.VARCHAR);
				if (_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}

			if (!transferObject.isIdResourceNull())
			{
				stmt.setInt(3, transferObject.getIdResource());
				if (_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 3 = '" + transferObject.getIdResource().intValue() + "'");
				}
			}
			else
			{
				stmt.setNull(3,Types.INTEGER);
				if (_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 3 = 'NULL'");
				}
			}

			long initTime = System.currentTimeMillis();
			// As with delete, the affected-row count is ignored, so an object whose key matches no
			// row completes without error.
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled())
			{
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}

		}
		finally
		{
			if (stmt != null)
			{
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled())
		{
			_logger.debug(METHOD_NAME + " - Fim");
		}
	}

	/**
	 * Atualiza um List de TORoleResource.
	 * 
	 * @param transferObjectList List de TORoleResource a serem atualizados.
	 * 
	 */
	@Override
	public void update(List transferObjectList) throws Exception
	{
		final String METHOD_NAME = "update()";

		if (_logger.isDebugEnabled())
		{
			_logger.debug(METHOD_NAME + " - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		// The same self-assigning UPDATE as the single-object version, written with an alias on
		// the table; the three key values again only select rows.
		String statement
		= "UPDATE T_SEC_ROLE_RESOURCE rr "
		+ "SET IDE_CONTEXT = IDE_CONTEXT WHERE rr.IDE_CONTEXT = ? AND rr.COD_ROLE = ? AND rr.IDE_RESOURCE = ?";


		try
		{
			if (_logger.isDebugEnabled())
			{
				_logger.debug("update statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

			Iterator transferObjectIterator = transferObjectList.iterator();
			TORoleResource transferObject = null;

			while (transferObjectIterator.hasNext())
			{
				// Elements are cast one by one, so a non-TORoleResource element fails only when
				// the iteration reaches it, after earlier updates have run.
				transferObject = (TORoleResource)transferObjectIterator.next();


				if (!transferObject.isIdContextNull())
				{
					stmt.setInt(1, transferObject.getIdContext());
					if (_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 1 = '" + transferObject.getIdContext().intValue() + "'");
					}
				}
				else
				{
					stmt.setNull(1,Types.INTEGER);
					if (_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}

				if (!transferObject.isCodRoleNull())
				{
					stmt.setString(2, transferObject.getCodRole());
					if (_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 2 = '" + transferObject.getCodRole() + "'");
					}
				}
				else
				{
					stmt.setNull(2,Types.VARCHAR);
					if (_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 2 = 'NULL'");
					}
				}

				if (!transferObject.isIdResourceNull())
				{
					stmt.setInt(3, transferObject.getIdResource());
					if (_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 3 = '" + transferObject.getIdResource().intValue() + "'");
					}
				}
				else
				{
					stmt.setNull(3,Types.INTEGER);
					if (_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 3 = 'NULL'");
					}
				}

				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();

				if (_logger.isDebugEnabled())
				{
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}

			}
			if (_logger.isDebugEnabled())
			{
				// Logs the size of the input list, not the count of rows matched by the updates.
				_logger.debug(transferObjectList.size() + " registros atualizados.");
			}
		}
		finally
		{
			if (stmt != null)
			{
				stmt.close();
			}

			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled())
		{
			_logger.debug(METHOD_NAME + " - Fim");
		}
	}

	/**
	 * Cria uma instancia de TORoleResource.
	 * 
	 * @param transferObject Instancia de TORoleResource a ser criada.
	 * 
	 */
	@Override
	public void create(TORoleResource transferObject) throws Exception
	{
		final String METHOD_NAME = "create()";

		if (_logger.isDebugEnabled())
		{
			_logger.debug(METHOD_NAME + " - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try
		{

			// Inserts one row with all three columns taken from the object. A field reported null
			// by the object is bound with setNull of the matching SQL type, so whether a NULL key
			// part is accepted is up to the table definition.
			String statement
			= "INSERT INTO T_SEC_ROLE_RESOURCE"
			+ "(IDE_CONTEXT, "
			+ "COD_ROLE, "
			+ "IDE_RESOURCE) VALUES (?, ?, ? )";


			if (_logger.isDebugEnabled())
			{
				_logger.debug("statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

			if (!transferObject.isIdContextNull())
			{
				stmt.setInt(1, transferObject.getIdContext());
				if (_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 1 = '" + transferObject.getIdContext().intValue() + "'");
				}
			}
			else
			{
				stmt.setNull(1,Types.INTEGER);
				if (_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}

			if (!transferObject.isCodRoleNull())
			{
				stmt.setString(2, transferObject.getCodRole());
				if (_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 2 = '" + transferObject.getCodRole() + "'");
				}
			}
			else
			{
				stmt.setNull(2,Types.VARCHAR);
				if (_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}

			if (!transferObject.isIdResourceNull())
			{
				stmt.setInt(3, transferObject.getIdResource());
				if (_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 3 = '" + transferObject.getIdResource().intValue() + "'");
				}
			}
			else
			{
				stmt.setNull(3,Types.INTEGER);
				if (_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 3 = 'NULL'");
				}
			}

			long initTime = System.currentTimeMillis();
			// Whatever exception the driver raises on a failed insert propagates to the caller
			// after the finally block has released the statement and connection.
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled())
			{
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
		}
		finally
		{
			if (stmt != null)
			{
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled())
		{
			_logger.debug(METHOD_NAME + " - Final");
		}
	}

	/**
	 * Cria um List de TORoleResource.
	 * 
	 * @param transferObjectList List de TORoleResource a serem criados.
	 * 
	 */
	@Override
	public void create(List transferObjectList) throws Exception
	{
		final String METHOD_NAME = "create()";

		if (_logger.isDebugEnabled())
		{
			_logger.debug(METHOD_NAME + " - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		String statement
		= "INSERT INTO T_SEC_ROLE_RESOURCE"
		+ "(IDE_CONTEXT, "
		+ "COD_ROLE, "
		+ "IDE_RESOURCE) VALUES (?, ?, ? )";

		// The statement text is logged inside the try block here, while delete(List) logs it
		// before the try; either way it is logged once per call, not once per element.
		try
		{
			if (_logger.isDebugEnabled())
			{
				_logger.debug("statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

			Iterator transferObjectIterator = transferObjectList.iterator();
			TORoleResource transferObject = null;

			while (transferObjectIterator.hasNext())
			{
				// As in the other list methods, each element gets its own executeUpdate on the
				// shared statement. For an input of two objects, two INSERTs run in order, and a
				// failure on the second leaves the first already executed.
				transferObject = (TORoleResource)transferObjectIterator.next();


				if (!transferObject.isIdContextNull())
				{
					stmt.setInt(1, transferObject.getIdContext());
					if (_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 1 = '" + transferObject.getIdContext().intValue() + "'");
					}
				}
				else
				{
					stmt.setNull(1,Types.INTEGER);
					if (_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}

				if (!transferObject.isCodRoleNull())
				{
					stmt.setString(2, transferObject.getCodRole());
					if (_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 2 = '" + transferObject.getCodRole() + "'");
					}
				}
				else
				{
					stmt.setNull(2,Types.VARCHAR);
					if (_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 2 = 'NULL'");
					}
				}

				if (!transferObject.isIdResourceNull())
				{
					stmt.setInt(3, transferObject.getIdResource());
					if (_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 3 = '" + transferObject.getIdResource().intValue() + "'");
					}
				}
				else
				{
					stmt.setNull(3,Types.INTEGER);
					if (_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 3 = 'NULL'");
					}
				}

				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();

				if (_logger.isDebugEnabled())
				{
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}

			}
			if (_logger.isDebugEnabled())
			{
				// Counts the input list, which matches the number of executed inserts only when no
				// element failed.
				_logger.debug(transferObjectList.size() + " registros criados.");
			}
		}
		finally
		{
			if (stmt != null)
			{
				stmt.close();
			}

			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled())
		{
			_logger.debug(METHOD_NAME + " - Final");
		}
	}

	/**
	 * getConnectionPool method - Obtem a instancia de Connection Pool
	 *
	 * @return Pool do data source configurado ou o pool padrao.
	 */
	protected ConnectionPool getConnectionPool()
	{
		// When the superclass supplies a data source id, the pool registered under that id is
		// used. Otherwise the default pool is used. This method is called again in each finally
		// block, so acquisition and release both go through this same choice.
		if (getDataSourceId() != null)
		{
			return ConnectionPool.getInstance(getDataSourceId());
		}
		else
		{
			// The default pool from ConnectionPool.getInstance(), used when no data source id is
			// set.
			ConnectionPool pool = ConnectionPool.getInstance();
			return pool;
		}
	}

	/**
	 * generateKey method
	 *
	 * @param sequenceName Nome da sequence.
	 * @return Proximo valor da sequence somado de 10, ou -1 se nada for retornado.
	 */
	protected int generateKey(String sequenceName) throws SQLException
	{
		// Uses the same pool choice as the DAO methods, so the sequence is read from the
		// configured data source.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		PreparedStatement updStmt = null;
		ResultSet rset = null;

		// Starts at -1 so that a query returning no row yields -1 rather than a value that looks
		// like a key.
		int result = -1;
		try
		{

			// The query returns the value of SeqID for the given sequence name plus 10. For
			// example, if SeqID returns 5 for that name, this method returns 15.
			String query = "SELECT SeqID(?)+10 FROM Dual";
			stmt = conn.prepareStatement(query);
			stmt.setString(1, sequenceName);

			rset = stmt.executeQuery();

			// Only the first row is read; the query is expected to yield one row from Dual.
			if (rset.next())
			{
				result = rset.getInt(1);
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
			if (updStmt != null)
			{
				updStmt.close();
			}
			// The connection is returned to the pool even when the query throws, and the
			// SQLException then reaches the caller.
			getConnectionPool().freeConnection(conn);
		}
		return result;
	}
}
