/*
 * Reads and writes rows of T_SEC_ROLE_RESOURCE, each row linking a context id, a role code and a
 * resource id, and carries them as TORoleResource objects over JDBC. Every public method takes the
 * same path: borrow a connection from the pool chosen by getConnectionPool, prepare one statement,
 * bind its parameters, execute it, then map rows or apply changes. A finally block closes the
 * result set and statement and hands the connection back to the pool. The list overloads prepare a
 * single statement and execute it once per element. SQL text, bound values and the time each
 * execution takes are written out only when debug logging is on.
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

/***************************************************************************
 * A classe TORoleResourceDAOPostgreSQLImpl é uma implementação da classe Abstrata
 * TORoleResourceDAO voltada para o RDBMS PostgreSQL. <br>
 * Esta classe usa o padrão "Data Access Object" através do qual podemos definir qualquer
 * tipo de acesso (DML, DDL ou Stored Procedures) a um banco de dados que não seja nem 
 * necessite ser genérica. <br>
 * 
 * @see TORoleResourceDAO
 * 
 **************************************************************************/
public class TORoleResourceDAOPostgreSQLImpl extends TORoleResourceDAO 
{

	private static final String CLASS_NAME = "TORoleResourceDAOPostgreSQLImpl";
	/**
	 * Shared by all instances. Every log call in this class is wrapped in isDebugEnabled, so the
	 * concatenated messages are built only when debug output is on.
	 */
	private static Logger _logger = Logger.getLogger(TORoleResourceDAOPostgreSQLImpl.class.getName());
	
    
	
	/**
	 * Este método recupera todos os registros da tabela T_SEC_ROLE_RESOURCE.
	 * 
	 * @return - Uma lista com todos os registros da tabela T_SEC_ROLE_RESOURCE.
	 * @throws Exception - Exceção genérica.
	 */	
	public List findAll() throws Exception 
	{
		if (_logger.isDebugEnabled()) 
		{
		  _logger.debug("findAll() - Inicio");
		}
		
		// Taken before the try, so the finally block only frees a connection that was actually
		// obtained. If getConnection throws, nothing is handed back to the pool.
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// Starts empty, so a table with no rows gives an empty list rather than null.
		List result = new ArrayList();
		ResultSet rset = null;

		try 
		{
			// There is no WHERE clause, so every row of the table is loaded into memory in one
			// call. The alias rr only prefixes the column names.
			String query = "SELECT " +				
				"rr.IDE_CONTEXT, " +	
				"rr.COD_ROLE, " +	
				"rr.IDE_RESOURCE " +			    
			"FROM " +				
				"T_SEC_ROLE_RESOURCE " + "rr";

			if (_logger.isDebugEnabled()) 
			{
				_logger.debug("query = " + query);
			}
			
			stmt = conn.prepareStatement(query);


			// This is the wall-clock time in milliseconds around executeQuery alone; the row
			// mapping loop below is not included. For example, 1000 before and 1012 after logs 12
			// ms.
			long initTime = System.currentTimeMillis();

			rset = stmt.executeQuery();
			
			long endTime = System.currentTimeMillis();			

			if (_logger.isDebugEnabled()) 
			{
			  _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}

			TORoleResource tORoleResource = null;
			// A new TORoleResource is built for each row, so entries in the returned list never
			// share state.
			while (rset.next()) 
			{
				tORoleResource = new TORoleResource();
					
				String str = null;

				// getInt returns 0 for SQL NULL, so getObject is checked first. On NULL the setter
				// is skipped and the object keeps its unset id instead of taking a misleading 0.
				if ( null != rset.getObject(1) )
				{
					tORoleResource.setIdContext( rset.getInt(1) );
				}

				// getString already returns null for SQL NULL, so the role code needs no separate
				// check.
				tORoleResource.setCodRole( rset.getString(2) );

				if ( null != rset.getObject(3) )
				{
					tORoleResource.setIdResource( rset.getInt(3) );
				}

				result.add(tORoleResource);
			}
		} 
		finally 
		{
			// Resources are released in reverse order of acquisition: result set, then statement,
			// then the connection back to the pool. This block runs whether the query succeeded or
			// threw.
			if (rset != null) 
			{
				rset.close();
			}
			if (stmt != null) 
			{
				stmt.close();
			}
		  // The connection is handed back to the pool rather than closed, so the next call can
		  // reuse it.
		  this.getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) 
		{
		  // This is reached only when the method succeeds. After an exception, the finally block
		  // runs and the method ends without these end-of-call logs.
		  _logger.debug(result.size() + " registros retornados.");
		}
		
		if (_logger.isDebugEnabled()) 
		{
		  _logger.debug("findAll() - Fim");
		}
		
		return result;
	}

	
	
	/**
	 * Este método recupera um registro específico na tabela T_SEC_ROLE_RESOURCE baseado 
	 * na chave primária.
	 * 
	 * @param -  idContext - Parâmetro de comparação para a cláusula WHERE (chave primária).
	 * @param -  codRole - Parâmetro de comparação para a cláusula WHERE (chave primária).
	 * @param -  idResource - Parâmetro de comparação para a cláusula WHERE (chave primária).
	 * @return - Um objeto do tipo TORoleResource da tabela T_SEC_ROLE_RESOURCE para a chave.
	 * @throws Exception - Exceção genérica.
	 */	
	public TORoleResource findByKey(int idContext,String codRole,int idResource) 
	                                                                      throws Exception 
	{
		if (_logger.isDebugEnabled()) 
		{
		  _logger.debug("findByKey() - Início");
		}
		
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// Stays null unless a row matches, so the caller gets null for an unknown key rather than
		// an empty object.
		TORoleResource tORoleResource = null;
		ResultSet rset = null;

		try 
		{
			String query = "SELECT " +				
				"rr.IDE_CONTEXT, " +	
				"rr.COD_ROLE, " +	
				"rr.IDE_RESOURCE " +			    
			"FROM " +				
				"T_SEC_ROLE_RESOURCE " + "rr " +	
			"WHERE " +	
				"rr.IDE_CONTEXT = ? " + 
				"AND rr.COD_ROLE = ? " + 
				"AND rr.IDE_RESOURCE = ?";

			if (_logger.isDebugEnabled()) 
			{
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);

			stmt.setInt(1, idContext);
			if (_logger.isDebugEnabled()) 
			{
			  _logger.debug("Parametro 1 = '" + idContext + "'");
			}
			// A null role is bound as SQL NULL. In SQL, COD_ROLE = NULL is never true, so no row
			// matches and the method returns null.
			if ( null != codRole )
			{
				stmt.setString(2, codRole);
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

			stmt.setInt(3, idResource);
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

			// This is an if, not a while, because the three columns together are the whole key. At
			// most the first row is read, and any further rows are ignored.
			if (rset.next()) 
			{
				tORoleResource = new TORoleResource();
					
				String str = null;

				if ( null != rset.getObject(1) )
				{
					tORoleResource.setIdContext( rset.getInt(1) );
				}

				tORoleResource.setCodRole( rset.getString(2) );

				if ( null != rset.getObject(3) )
				{
					tORoleResource.setIdResource( rset.getInt(3) );
				}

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
		{
		  _logger.debug("findByKey() - Fim");
		}
		
		return tORoleResource;
	}
	

	/**
	 * Retorna todos os recursos (RESOURCE) mapeados para o contexto (NOM_CONTEXT) e a 
	 * role (COD_ROLE).
	 */
	public List findByContextAndRole(java.lang.String contextID, java.lang.String role)
	    throws Exception
	{
		if (_logger.isDebugEnabled()) 
		{
		  _logger.debug("findByContextAndRole() - Inicio");
		}
		
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// Like the other finders, this starts empty, so no match gives an empty list rather than
		// null.
		ArrayList result = new ArrayList();
		ResultSet rset = null;

		try 
		{
			// Joins T_SEC_CONTEXT so the filter is on the context's NOM_CONTEXT column. contextID
			// is therefore compared with NOM_CONTEXT, while each returned row carries the numeric
			// IDE_CONTEXT.
			String query = "SELECT " +				
				"rr.IDE_CONTEXT, " +	
				"rr.COD_ROLE, " +	
				"rr.IDE_RESOURCE " +			    
			"FROM " +				
				"T_SEC_ROLE_RESOURCE " + "rr, " +	
				"T_SEC_CONTEXT T_SEC_CONTEXT " +	
			"WHERE " +	
				"T_SEC_CONTEXT.IDE_CONTEXT = rr.IDE_CONTEXT " + 
				"AND T_SEC_CONTEXT.NOM_CONTEXT = ? " + 
				"AND rr.COD_ROLE = ?";

			if (_logger.isDebugEnabled()) 
			{
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);

			// The same NULL rule applies to both parameters: binding SQL NULL makes its equality
			// never true, so a null contextID or a null role gives an empty list.
			if ( null != contextID )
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

			if ( null != role )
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
			// Every pairing of the named context with the role becomes one entry. Rows are
			// returned in no particular order, because the query has no ORDER BY.
			while (rset.next()) 
			{
				tORoleResource = new TORoleResource();
					
				String str = null;

				if ( null != rset.getObject(1) )
				{
					tORoleResource.setIdContext( rset.getInt(1) );
				}

				tORoleResource.setCodRole( rset.getString(2) );

				if ( null != rset.getObject(3) )
				{
					tORoleResource.setIdResource( rset.getInt(3) );
				}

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
		  this.getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) 
		{
		  _logger.debug(result.size() + " registros retornados.");
		}
		
		if (_logger.isDebugEnabled()) 
		{
		  _logger.debug("findByContextAndRole() - Fim");
		}
		
		return result;
	}

	
	
	/**
	 * Este método recupera todos os registros de TORoleResource da tabela T_SEC_ROLE_RESOURCE
	 * para uma cláusula WHERE nomeada IdContext.
	 * 
	 * @param - idContext - Parâmetro de comparação para a cláusula WHERE (coluna IdContext).
	 * @return - Uma lista de objetos TORoleResource para a cláusula WHERE nomeada IdContext.
	 * @throws Exception - Exceção genérica.
	 */	
	public List findByIdContext(int idContext) throws Exception 
	{
		if (_logger.isDebugEnabled()) 
		{
		  _logger.debug("findByIdContext() - Inicio");
		}
		
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;

		try 
		{
			// Filters on IDE_CONTEXT only and returns every role and resource pair in that
			// context. An id with no rows gives an empty list.
			String query = "SELECT " +				
				"rr.IDE_CONTEXT, " +	
				"rr.COD_ROLE, " +	
				"rr.IDE_RESOURCE " +			    
			"FROM " +				
				"T_SEC_ROLE_RESOURCE " + "rr " +	
			"WHERE " +	
				"rr.IDE_CONTEXT = ?";

			if (_logger.isDebugEnabled()) 
			{
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);

			// idContext is a primitive int, so this method has no way to select rows whose
			// IDE_CONTEXT is NULL.
			stmt.setInt(1, idContext);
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
			while (rset.next()) 
			{
				tORoleResource = new TORoleResource();
					
				String str = null;

				if ( null != rset.getObject(1) )
				{
					tORoleResource.setIdContext( rset.getInt(1) );
				}

				tORoleResource.setCodRole( rset.getString(2) );

				if ( null != rset.getObject(3) )
				{
					tORoleResource.setIdResource( rset.getInt(3) );
				}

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
		  this.getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) 
		{
		  _logger.debug(result.size() + " registros retornados.");
		}
		
		if (_logger.isDebugEnabled()) 
		{
		  _logger.debug("findByIdContext() - Fim");
		}
		
		return result;

	}


	
	/**
	 * Este método deleta um objeto TORoleResource da tabela T_SEC_ROLE_RESOURCE.
	 * 
	 * @param - transferObject - Objeto TORoleResource a ser deletado.
	 * @throws Exception - Exceção genérica.
	 */
	public void delete(TORoleResource transferObject) throws Exception 
	{
		if (_logger.isDebugEnabled()) 
		{
		  _logger.debug("delete() - Inicio");
		}

		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try 
		{
			// Matches on all three key columns. The row count from executeUpdate is not read, so
			// deleting a key that is not in the table completes without error.
			String statement = "DELETE " +     
				"FROM " +	
			    "T_SEC_ROLE_RESOURCE " + 	
			        "WHERE " +	
						"IDE_CONTEXT = ? " + 
						"AND COD_ROLE = ? " + 
						"AND IDE_RESOURCE = ?";

			if (_logger.isDebugEnabled()) 
			{
			  _logger.debug("delete statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);


			// An int field cannot hold null, so TORoleResource reports a missing value through
			// isIdContextNull. In that case setNull with Types.INTEGER is bound, and an equality
			// against SQL NULL matches no row.
			if (!transferObject.isIdContextNull()) 
			{
			  stmt.setInt(1, transferObject.getIdContext());
			  if (_logger.isDebugEnabled()) 
			  {
				_logger.debug("Parametro 1 = '" + transferObject.getIdContext() + "'");
			  }
			}
			else 
			{
			  stmt.setNull(1, Types.INTEGER);
			  if (_logger.isDebugEnabled()) 
			  {
				_logger.debug("Parametro 1 = 'NULL'");
			  }
			}

			// Parameters must be bound in placeholder order: 1 is the context, 2 is the role, 3 is
			// the resource. Swapping them would still compile but would compare the wrong columns.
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
			  stmt.setNull(2, Types.VARCHAR);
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
				_logger.debug("Parametro 3 = '" + transferObject.getIdResource() + "'");
			  }
			}
			else 
			{
			  stmt.setNull(3, Types.INTEGER);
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
		finally 
		{
			// An update produces no result set, so only the statement is closed before the
			// connection is returned.
			if (stmt != null) 
			{
				stmt.close();
			}
		  this.getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) 
		{
		  _logger.debug("delete() - Fim");
		}
	}


	
	/**
	 * Este método deleta uma lista de objetos TORoleResource da tabela da base de dados.
	 *
	 * @param - transferObjectList - Uma lista de objetos TORoleResource a ser deletados.
	 * @throws Exception - Exceção genérica.
	 */	
    public void delete(List transferObjectList) throws Exception
    {
		if (_logger.isDebugEnabled()) 
		{
		  _logger.debug("delete() - Inicio");
		}


		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		// Built once outside the loop and prepared once, then reused for every element; only the
		// bound values change between executions.
		String statement = "DELETE " +     
			"FROM " +	
			    "T_SEC_ROLE_RESOURCE " + "rr " +	
			"WHERE " +	
				"rr.IDE_CONTEXT = ? " + 
				"AND rr.COD_ROLE = ? " + 
				"AND rr.IDE_RESOURCE = ?";

	    if (_logger.isDebugEnabled()) 
	    {
	      _logger.debug("delete statement = " + statement);
	    }
		
		try 
		{
			stmt = conn.prepareStatement(statement);

            TORoleResource transferObject;

            // Elements are processed in list order. An empty list prepares the statement but
            // executes nothing. If one element throws, the loop stops there, and this method
            // issues no rollback of the rows it already deleted.
            for(Iterator transferObjectIterator = transferObjectList.iterator(); transferObjectIterator.hasNext();)
            {
				// The cast assumes every element is a TORoleResource. Any other type throws
				// ClassCastException, which ends the loop and skips the remaining elements.
				transferObject = (TORoleResource)transferObjectIterator.next();

				// All three parameters are set on every pass, so no value from the previous
				// element stays bound into the next execution.
				if (!transferObject.isIdContextNull()) 
				{
				  stmt.setInt(1, transferObject.getIdContext());
				  if (_logger.isDebugEnabled()) 
				  {
					_logger.debug("Parametro 1 = '" + transferObject.getIdContext() + "'");
				  }
				}
				else 
				{
				  stmt.setNull(1, Types.INTEGER);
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
				  stmt.setNull(2, Types.VARCHAR);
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
					_logger.debug("Parametro 3 = '" + transferObject.getIdResource() + "'");
				  }
				}
				else 
				{
				  stmt.setNull(3, Types.INTEGER);
				  if (_logger.isDebugEnabled()) 
				  {
					_logger.debug("Parametro 3 = 'NULL'");
				  }
				}

				
				long initTime = System.currentTimeMillis();
				
				// Each element runs as its own statement on the database, one round trip per
				// element.
				stmt.executeUpdate();
						
				long endTime = System.currentTimeMillis();			

				if (_logger.isDebugEnabled()) 
				{
				  _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}
						
			}

		  if (_logger.isDebugEnabled()) 
		  {
		    // Logs the size of the list, not the number of rows removed. For example, a list of 3
		    // where one key is absent from the table still logs 3.
		    _logger.debug(transferObjectList.size() + " registros apagados.");
		  }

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
		{
		  _logger.debug("delete() - Fim");
		}
    }


	
	/**
	 * Este método atualiza uma simples linha da tabela T_SEC_ROLE_RESOURCE.
	 * 
	 * @param - transferObject - Objeto TORoleResource a ser atualizado.
	 * @throws Exception - Exceção genérica.
	 */
	public void update(TORoleResource transferObject) throws Exception 
	{
		if (_logger.isDebugEnabled()) 
		{
		  _logger.debug("update() - Inicio");
		}

		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try 
		{
			// All three placeholders are in the WHERE clause and identify the row by its full key.
			// They are bound below in the order context, role, resource.
			String statement = "UPDATE " +    
					"T_SEC_ROLE_RESOURCE " + 	
					"SET  " +	
					"IDE_CONTEXT = IDE_CONTEXT " +	
			        "WHERE " +	
						"IDE_CONTEXT = ? " + 
						"AND COD_ROLE = ? " + 
						"AND IDE_RESOURCE = ?";

			if (_logger.isDebugEnabled()) 
			{
			  _logger.debug("update statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);


			// Uses the same null-flag binding as delete: a missing id becomes SQL NULL of type
			// INTEGER, and then no row can match.
			if (!transferObject.isIdContextNull()) 
			{
			  stmt.setInt(1, transferObject.getIdContext());
			  if (_logger.isDebugEnabled()) 
			  {
				_logger.debug("Parametro 1 = '" + transferObject.getIdContext() + "'");
			  }
			}
			else 
			{
			  stmt.setNull(1, Types.INTEGER);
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
			  stmt.setNull(2, Types.VARCHAR);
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
				_logger.debug("Parametro 3 = '" + transferObject.getIdResource() + "'");
			  }
			}
			else 
			{
			  stmt.setNull(3, Types.INTEGER);
			  if (_logger.isDebugEnabled()) 
			  {
				_logger.debug("Parametro 3 = 'NULL'");
			  }
			}


			long initTime = System.currentTimeMillis();
			
			// The affected-row count is not read, so a key that matches nothing passes silently.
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
		  this.getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) 
		{
		  _logger.debug("update() - Fim");
		}
	}

	
	
	/**
	 * Este método atualiza uma lista de objetos TORoleResource na tabela da base de dados.
	 *
	 * @param - transferObjectList - Uma lista de objetos TORoleResource a ser atualizados.
	 * @throws Exception - Exceção genérica.
	 */	
    public void update(List transferObjectList) throws Exception
    {
		if (_logger.isDebugEnabled()) 
		{
		  _logger.debug("update() - Inicio");
		}

		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		// Prepared once before the loop and reused for every element, as in the list delete.
		String statement = "UPDATE " +      
				"T_SEC_ROLE_RESOURCE " + "rr " +	
				"SET  " +	
				"IDE_CONTEXT = IDE_CONTEXT " +	
			"WHERE " +	
				"rr.IDE_CONTEXT = ? " + 
				"AND rr.COD_ROLE = ? " + 
				"AND rr.IDE_RESOURCE = ?";

		try 
		{
		    if (_logger.isDebugEnabled()) 
		    {
		      _logger.debug("update statement = " + statement);
		    }
			
			stmt = conn.prepareStatement(statement);

            TORoleResource transferObject;

            // Each element gets its own executeUpdate. A failure stops the loop partway, and this
            // method does not undo the updates that already ran.
            for(Iterator transferObjectIterator = transferObjectList.iterator(); transferObjectIterator.hasNext();)
            {
				transferObject = (TORoleResource)transferObjectIterator.next();

				// All three values are rebound for every element, so a null flag on one element
				// cannot leak a value from the element before it.
				if (!transferObject.isIdContextNull()) 
				{
				  stmt.setInt(1, transferObject.getIdContext());
				  if (_logger.isDebugEnabled()) 
				  {
					_logger.debug("Parametro 1 = '" + transferObject.getIdContext() + "'");
				  }
				}
				else 
				{
				  stmt.setNull(1, Types.INTEGER);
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
				  stmt.setNull(2, Types.VARCHAR);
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
					_logger.debug("Parametro 3 = '" + transferObject.getIdResource() + "'");
				  }
				}
				else 
				{
				  stmt.setNull(3, Types.INTEGER);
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
		    // Logs the size of the list, not the number of rows the WHERE clause actually matched.
		    _logger.debug(transferObjectList.size() + " registros atualizados.");
		  }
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
		{
		  _logger.debug("update() - Fim");
		}
    }

	
	
	/**
	 * Este método cria um único novo registro na tabela T_SEC_ROLE_RESOURCE.
	 * 
	 * @param - transferObject - Objeto do tipo TORoleResource a criar.
	 * @throws Exception - Exceção genérica.
	 */
	public void create(TORoleResource transferObject) throws Exception 
	{
		if (_logger.isDebugEnabled()) 
		{
		  _logger.debug("create() - Inicio");
		}

		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try 
		{
			// All three key columns are inserted straight from the transfer object; no sequence is
			// read here to produce a key.
			String statement = "INSERT INTO " +      
				"T_SEC_ROLE_RESOURCE(" +
				"IDE_CONTEXT, " +	
				"COD_ROLE, " +	
				"IDE_RESOURCE" +	
				") VALUES (?, ?, ? )";

			if (_logger.isDebugEnabled()) 
			{
			  _logger.debug("statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);


			// A missing id is inserted as SQL NULL of type INTEGER rather than as 0. Whether the
			// table accepts it depends on how the column is defined.
			if (!transferObject.isIdContextNull()) 
			{
			  stmt.setInt(1, transferObject.getIdContext());
			  if (_logger.isDebugEnabled()) 
			  {
				_logger.debug("Parametro 1 = '" + transferObject.getIdContext() + "'");
			  }
			}
			else 
			{
			  stmt.setNull(1, Types.INTEGER);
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
			  stmt.setNull(2, Types.VARCHAR);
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
				_logger.debug("Parametro 3 = '" + transferObject.getIdResource() + "'");
			  }
			}
			else 
			{
			  stmt.setNull(3, Types.INTEGER);
			  if (_logger.isDebugEnabled()) 
			  {
				_logger.debug("Parametro 3 = 'NULL'");
			  }
			}


			long initTime = System.currentTimeMillis();
			
			// If a row with the same values is rejected by the database, the SQLException reaches
			// the caller after the finally block has freed the connection.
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
		  this.getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) 
		{
		  _logger.debug("create() - Final");
		}
	}

	
	
	/**
	 * Este método cria uma lista de registros na tabela T_SEC_ROLE_RESOURCE .
	 * 
	 * @param transferObjectList - Uma lista de objetos do tipo TORoleResource a criar.
	 * @throws Exception - Exceção genérica.
	 */
    public void create(List transferObjectList) throws Exception
    {
		if (_logger.isDebugEnabled()) 
		{
		  _logger.debug("create() - Inicio");
		}

		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
        // One INSERT text is prepared once and reused for the whole list.
        String statement = "INSERT INTO " +      
				"T_SEC_ROLE_RESOURCE(" +
				"IDE_CONTEXT, " +	
				"COD_ROLE, " +	
				"IDE_RESOURCE" +	
				") VALUES (?, ?, ? )";

		try 
		{
		    if (_logger.isDebugEnabled()) 
		    {
		      _logger.debug("statement = " + statement);
		    }
			stmt = conn.prepareStatement(statement);

            TORoleResource transferObject;

            // Each element becomes its own INSERT. A failure, such as a rejected duplicate, stops
            // the loop at that element, and rows inserted earlier in the loop are not removed by
            // this method.
            for(Iterator transferObjectIterator = transferObjectList.iterator(); transferObjectIterator.hasNext();)
            {
				transferObject = (TORoleResource)transferObjectIterator.next();

				// Every pass sets all three parameters, so no value from the previous element
				// remains bound.
				if (!transferObject.isIdContextNull()) 
				{
				  stmt.setInt(1, transferObject.getIdContext());
				  if (_logger.isDebugEnabled()) 
				  {
					_logger.debug("Parametro 1 = '" + transferObject.getIdContext() + "'");
				  }
				}
				else 
				{
				  stmt.setNull(1, Types.INTEGER);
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
				  stmt.setNull(2, Types.VARCHAR);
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
					_logger.debug("Parametro 3 = '" + transferObject.getIdResource() + "'");
				  }
				}
				else 
				{
				  stmt.setNull(3, Types.INTEGER);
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
		    // Logs the size of the list, not the number of rows that were confirmed inserted.
		    _logger.debug(transferObjectList.size() + " registros criados.");
		  }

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
		{
		  _logger.debug("create() - Final");
		}
    }

	
	
	/**
	 * Retorna o ConnectionPool usado por esta implementação.
	 * 
	 * @return ConnectionPool usado por esta implementação.
	 */
	protected ConnectionPool getConnectionPool() 
	{
		// Se o data source id não esta setado entao pega
		// o connection pool default.
		if(this.getDataSourceId()!=null)
		{
			// A non-null data source id selects that named pool; otherwise the default instance is
			// used. Every method calls this twice, once to get a connection and once to free it,
			// so the id must not change while a call is running, or the connection goes back to a
			// different pool.
			return ConnectionPool.getInstance(this.getDataSourceId());
		}
		else
		{
			ConnectionPool pool = ConnectionPool.getInstance();
			return pool;
		}
	}
	

	/**
	 * Gera uma chave usando a sequencia passada. 
	 * 
	 * Esta forma e especifica ao PostgreSQL.
	 * 
	 * @param sequenceName Nome da sequencia a ser usada.
	 * 
	 * @return Inteiro representando a chave gerada.
	 */
	protected int generateKey(String sequenceName) throws SQLException 
	{
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		
		// Stays -1 if the query returns no row, which the caller can check for.
		int result = -1;
		try
		{
			// O nome da sequencia e passado como parametro e convertido para regclass.
			String query = "SELECT "
					+ "nextval(?::regclass);";

			// Binding the sequence name as a parameter keeps the statement text fixed. nextval
			// advances the sequence on every call, so each call yields a new value even if the
			// caller discards it.
			stmt = conn.prepareStatement(query);
			stmt.setString(1, sequenceName);

			rset = stmt.executeQuery();

			if (rset.next()) 
			{
				// nextval returns one row with one column, read here as an int.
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

			// Uses the same pool lookup as getConnection above, so the connection goes back to the
			// pool it came from.
			this.getConnectionPool().freeConnection(conn);
		}
		return result;
	}

}// TORoleResourceDAOPostgreSQLImpl
