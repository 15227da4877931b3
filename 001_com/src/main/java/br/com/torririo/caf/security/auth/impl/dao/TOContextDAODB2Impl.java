/*
 * Reads and writes rows of the DB2 table T_SEC_CONTEXT as TOContext objects: it lists them all,
 * finds one by id or by name, and deletes, updates or inserts either one object or each object of
 * a list. Every public method borrows a connection from getConnectionPool(), prepares one
 * statement and binds each parameter, using setNull when the field is null. It then runs the
 * statement, closes the result set and statement in a finally block and hands the connection back
 * to the same pool. New ids come from the DB2 sequence SQ_CONTEXT through generateKey, which
 * writes the id into the caller's object before the insert.
 */
package br.com.torririo.caf.security.auth.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.auth.impl.TOContext;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Classe TOContextDAO implementation para o SGBD DB2.
 */
public class TOContextDAODB2Impl extends TOContextDAO
{
    private static final String CLASS_NAME = "TOContextDAODB2Impl";

    /**
     * Shared by all instances and keyed by the fully qualified class name; every debug message
     * below is wrapped in isDebugEnabled so the string concatenation is skipped when debug is off.
     */
    private static Logger _logger = Logger.getLogger(TOContextDAODB2Impl.class.getName());

	/**
	 * Carrega uma lista de valores da tabela T_SEC_CONTEXT.
	 *
	 * @return List Lista de registros preenchidos.
	 * @exception Exception a ser lançada
	 */
    public List findAll() throws Exception 
	{
		if(_logger.isDebugEnabled())
		{
			_logger.debug("findAll() - Inicio");
		}
	    
		// The connection is taken before the try, so if getConnection throws there is nothing to
		// free and the finally block is never reached.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// Starts empty and is returned as is when the table has no rows, so callers get an empty
		// list, never null.
		List result = new ArrayList();
		ResultSet rset = null;
	    
		try
		{
			// FOR READ ONLY is the DB2 clause that declares the cursor will not be used for
			// positioned updates, letting the database avoid update locks while rows are fetched.
			String query = "SELECT T_SEC_CONTEXT.IDE_CONTEXT, T_SEC_CONTEXT.NOM_CONTEXT" +
							" FROM T_SEC_CONTEXT T_SEC_CONTEXT FOR READ ONLY"; 

			if(_logger.isDebugEnabled())
			{
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);
			// The timing covers only executeQuery, not the row fetching in the loop below, so
			// large tables can take longer than the logged figure.
			long initTime = System.currentTimeMillis();

			rset = stmt.executeQuery();

			long endTime = System.currentTimeMillis();
			if(_logger.isDebugEnabled())
			{
				_logger.debug("Operacao executada em " +  (endTime - initTime) + " ms");
			}

			TOContext tOContext = null;
			while (rset.next()) 
			{
				tOContext = new TOContext();
				String str = null;
				// JDBC getInt returns 0 for SQL NULL, so getObject is checked first; for a row
				// whose IDE_CONTEXT is NULL setId is never called and the id keeps the TOContext
				// default instead of becoming 0.
				if(null != rset.getObject(1))	tOContext.setId(rset.getInt(1));
				tOContext.setNomContext(rset.getString(2));
				
				result.add(tOContext);
			}
		}
		finally
		{
			// Result set and statement are closed before the connection goes back to the pool, so
			// the next borrower does not inherit an open cursor from this query.
			if(rset != null) rset.close();
			if(stmt != null) stmt.close();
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

	/**
	 * Carrega um objeto da tabela T_SEC_CONTEXT.
	 *
	 * @param id Identificador
	 * @return TOContext Objeto Java preenchido com os dados da tabela
	 * @exception Exception a ser lançada
	 */
	public TOContext findByKey(int id) throws Exception 
	{
		if(_logger.isDebugEnabled())
		{
			_logger.debug("findByKey() - In?cio");
		}

	    Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		TOContext tOContext = null; 
		ResultSet rset = null;
	    
		try
		{
			String query = "SELECT T_SEC_CONTEXT.IDE_CONTEXT, T_SEC_CONTEXT.NOM_CONTEXT" +
							" FROM T_SEC_CONTEXT T_SEC_CONTEXT" +
							" WHERE T_SEC_CONTEXT.IDE_CONTEXT = ?" +
							" FOR READ ONLY"; 

			if(_logger.isDebugEnabled())
			{
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);
			// The id is a primitive int, so this query always binds a value and never takes a
			// setNull path like the other methods.
			stmt.setInt(1, id);
			if(_logger.isDebugEnabled())
			{
				_logger.debug("Parametro 1 = '" + id + "'");
			}
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if(_logger.isDebugEnabled())
			{
				_logger.debug("Operacao executada em " +  (endTime - initTime) + " ms");
			}
	
			// Only the first row is mapped; when no row has this id the method returns null, so
			// callers must check for null.
			if (rset.next()) 
			{
				tOContext = new TOContext();
				String str = null;
				if(null != rset.getObject(1))	tOContext.setId(rset.getInt(1));
				tOContext.setNomContext(rset.getString(2));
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
		return tOContext;
	}

	/**
	 * Carrega um objeto da tabela T_SEC_CONTEXT pelo nome do contexto.
	 *
	 * @param contextID Nome do contexto
	 * @return TOContext Objeto Java preenchido com os dados da tabela
	 * @exception Exception a ser lançada
	 */
	public TOContext findByContext(String contextID) throws Exception 
	{
		if(_logger.isDebugEnabled())
		{
			_logger.debug("findByContext() - Inicio");
		}

	    Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		TOContext tOContext = null; 
		ResultSet rset = null;
	    
		try
		{
			String query = "SELECT T_SEC_CONTEXT.IDE_CONTEXT, T_SEC_CONTEXT.NOM_CONTEXT" +
							" FROM T_SEC_CONTEXT T_SEC_CONTEXT" +
							" WHERE T_SEC_CONTEXT.NOM_CONTEXT = ?" +
							" FOR READ ONLY"; 

			if(_logger.isDebugEnabled())
			{
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);
			// A null name is bound as SQL NULL; since "NOM_CONTEXT = NULL" is never true in SQL,
			// the query then finds no row and the method returns null.
			if(contextID != null)
			{
				stmt.setString(1, contextID);
				if(_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 1 = '" + contextID + "'");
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
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if(_logger.isDebugEnabled())
			{
				_logger.debug("Operacao executada em " +  (endTime - initTime) + " ms");
			}
	
			// Only the first matching row is used; if several rows share the same NOM_CONTEXT,
			// which one is returned depends on the order the database delivers them.
			if (rset.next()) 
			{
				tOContext = new TOContext();
				String str = null;
				if(null != rset.getObject(1))	tOContext.setId(rset.getInt(1));
				tOContext.setNomContext(rset.getString(2));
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
			_logger.debug("findByContext() - Fim");
		}
		return tOContext;
	}

	/**
	 * Apaga um registro da tabela T_SEC_CONTEXT
	 *
	 * @param transferObject Objeto a ser excluido
	 * @exception Exception a ser relancada
	*/
	public void delete(TOContext transferObject) throws Exception  
	{
		if(_logger.isDebugEnabled())
		{
			_logger.debug("delete() - Inicio");
		}
	
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
	
		try
		{
			String statement = "DELETE FROM T_SEC_CONTEXT T_SEC_CONTEXT" +
							" WHERE T_SEC_CONTEXT.IDE_CONTEXT = ?"; 
	
			if(_logger.isDebugEnabled())
			{
				_logger.debug("delete statement = " + statement);
			}
	
			stmt = conn.prepareStatement(statement);
			// A null id is bound as SQL NULL, and "IDE_CONTEXT = NULL" matches no row, so the call
			// deletes nothing and raises no error.
			if(!transferObject.isIdNull())
			{
				stmt.setInt(1, transferObject.getId().intValue());
				if(_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");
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
			// The affected-row count is discarded, so deleting an id that does not exist finishes
			// silently.
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if(_logger.isDebugEnabled())
			{
			   _logger.debug("Operacao executada em " +  (endTime - initTime) + " ms");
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

	/**
	 * Apaga uma lista de dados da tabela T_SEC_CONTEXT
	 *
	 * @param transferObjectList Lista de objetos a serem excluidos
	 * @exception Exception a ser relancada
	*/
	public void delete(List transferObjectList) throws Exception  
	{
		if(_logger.isDebugEnabled())
		{
			_logger.debug("delete() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
	   
		String statement = "DELETE FROM T_SEC_CONTEXT T_SEC_CONTEXT" +
						" WHERE T_SEC_CONTEXT.IDE_CONTEXT = ?";

		if(_logger.isDebugEnabled())
		{
			_logger.debug("delete statement = " + statement);
		}

		try
		{
			stmt = conn.prepareStatement(statement);
			// The iterator is created inside the try, so a null list or an element that is not a
			// TOContext throws after the connection was borrowed and the finally block still
			// returns it; each element is run as its own executeUpdate on the one prepared
			// statement, rebinding its parameter each time.
			Iterator transferObjectIterator = transferObjectList.iterator();
			TOContext transferObject = null;
			while(transferObjectIterator.hasNext())
			{
				transferObject = (TOContext) transferObjectIterator.next();

				if(!transferObject.isIdNull())
				{
					stmt.setInt(1, transferObject.getId().intValue());
					if(_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");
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
			if(_logger.isDebugEnabled())
			{
				// Logs the size of the list, not the number of rows actually removed; ids that
				// match nothing are counted too.
				_logger.debug(transferObjectList.size() + " registros apagados.");
			}
		}
		finally
		{
			// Neither this method nor the other list methods commit or roll back; whether rows
			// already processed stay when a later element fails depends on the commit mode of the
			// pooled connection.
			if(stmt != null) stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		if(_logger.isDebugEnabled())
		{
			_logger.debug("delete() - Fim");
		}
	}
	
	/**
	 * Atualiza um registro na tabela T_SEC_CONTEXT
	 *
	 * @param transferObject Objeto a ser atualizado
	 * @exception Exception a ser relancada
	 */
	public void update(TOContext transferObject) throws Exception  
	{
		if(_logger.isDebugEnabled())
		{
			_logger.debug("update() - Inicio");
		}
	
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
	
		try
		{
			String statement = "UPDATE T_SEC_CONTEXT T_SEC_CONTEXT SET NOM_CONTEXT = ?" +
							  " WHERE T_SEC_CONTEXT.IDE_CONTEXT = ?"; 

			if(_logger.isDebugEnabled())
			{
				_logger.debug("update statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);
			// Parameter 1 is the new name and parameter 2 the id, matching the placeholder order
			// in the UPDATE text; swapping them would update by the wrong column.
			if(!transferObject.isNomContextNull())
			{
				stmt.setString(1, transferObject.getNomContext());
				if(_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 1 = '" + transferObject.getNomContext() + "'");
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
			if(!transferObject.isIdNull())
			{
				stmt.setInt(2, transferObject.getId().intValue());
				if(_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 2 = '" + transferObject.getId().intValue() + "'");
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
			// The row count is not checked, so an id with no matching row updates nothing and
			// reports no error.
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

	/**
	 * Atualiza uma lista de registro na tabela T_SEC_CONTEXT
	 *
	 * @param transferObjectList Lista Objetos a serem atualizados.
	 * @exception Exception a ser relancada
	 */
	public void update(List transferObjectList) throws Exception  
	{
		if(_logger.isDebugEnabled())
		{
			_logger.debug("update() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
	   
		String statement = "UPDATE T_SEC_CONTEXT T_SEC_CONTEXT SET NOM_CONTEXT = ?" +
						  " WHERE T_SEC_CONTEXT.IDE_CONTEXT = ?";

		try
		{
			if(_logger.isDebugEnabled())
			{
				_logger.debug("update statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);
			Iterator transferObjectIterator = transferObjectList.iterator();
			TOContext transferObject = null;
			while(transferObjectIterator.hasNext())
			{
				// Every element rebinds both parameters before executing, so no value left over
				// from the previous element is reused.
				transferObject = (TOContext) transferObjectIterator.next();

				if(!transferObject.isNomContextNull())
				{
					stmt.setString(1, transferObject.getNomContext());
					if(_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 1 = '" + transferObject.getNomContext() + "'");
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
				if(!transferObject.isIdNull())
				{
					stmt.setInt(2, transferObject.getId().intValue());
					if(_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 2 = '" + transferObject.getId().intValue() + "'");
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
			if(_logger.isDebugEnabled())
			{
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

	/**
	 * Cria um registro na tabela T_SEC_CONTEXT
	 *
	 * @param transferObject Objeto a ser criado.
	 * @exception Exception a ser relancada
	 */
	public void create(TOContext transferObject) throws Exception  
	{
		if(_logger.isDebugEnabled())
		{
			_logger.debug("create() - Inicio");
		}

		PreparedStatement stmt = null;
		// Only a null id triggers key generation; an id already set by the caller is inserted as
		// given. The key is fetched before this method borrows its own connection, so
		// generateKey's connection is already freed and only one pooled connection is held at a
		// time.
		if(transferObject.isIdNull())
		{
			// This sets the id on the caller's object, so after create returns, the caller can
			// read the generated key.
			transferObject.setId(generateKey("SQ_CONTEXT"));
		}
		
		Connection conn = getConnectionPool().getConnection();
		try
		{
			// The column list fixes the order: IDE_CONTEXT is parameter 1 and NOM_CONTEXT
			// parameter 2.
			String statement = "INSERT INTO T_SEC_CONTEXT"+"(IDE_CONTEXT,"+" NOM_CONTEXT) "+
							  "VALUES (?, ? )";

			if(_logger.isDebugEnabled())
			{
				_logger.debug("statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

			// After the branch above the id is normally set, so the setNull path is reached only
			// if setId leaves the object's id null.
			if(!transferObject.isIdNull())
			{
				stmt.setInt(1, transferObject.getId().intValue());
				if(_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");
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
			if(!transferObject.isNomContextNull())
			{
				stmt.setString(2, transferObject.getNomContext());
				if(_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 2 = '" + transferObject.getNomContext() + "'");
				}
			}
			else
			{
				stmt.setNull(2, java.sql.Types.VARCHAR);
				if(_logger.isDebugEnabled())
				{
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}
			long initTime = System.currentTimeMillis();
			// If the id already exists the insert fails and the exception propagates to the
			// caller, after the finally block frees the connection.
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

	/**
	 * Cria uma lista de registros na tabela T_SEC_CONTEXT
	 *
	 * @param transferObjectList Lista de Objetos a ser criados.
	 * @exception Exception a ser relancada
	 */
	public void create(List transferObjectList) throws Exception  
	{
		if(_logger.isDebugEnabled())
		{
			_logger.debug("create() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
	   
		String statement = "INSERT INTO T_SEC_CONTEXT"+"(IDE_CONTEXT,"+
			" NOM_CONTEXT) "+"VALUES (?, ? )";
 
		try
		{
			if(_logger.isDebugEnabled())
			{
				_logger.debug("statement = " + statement);
			}
			
			stmt = conn.prepareStatement(statement);
			Iterator transferObjectIterator = transferObjectList.iterator();
			TOContext transferObject = null;
			while(transferObjectIterator.hasNext())
			{
				transferObject = (TOContext) transferObjectIterator.next();
				// Here the key is generated inside the loop while the insert connection is still
				// held, so each generated key needs a second connection from the same pool at the
				// same moment.
				if(transferObject.isIdNull())
				{
					transferObject.setId(generateKey("SQ_CONTEXT"));
				}
				if(!transferObject.isIdNull())
				{
					stmt.setInt(1, transferObject.getId().intValue());
					if(_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");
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
				if(!transferObject.isNomContextNull())
				{
					stmt.setString(2, transferObject.getNomContext());
					if(_logger.isDebugEnabled())
					{
						_logger.debug("Parametro 2 = '" + transferObject.getNomContext() + "'");
					}
				}
				else
				{
					stmt.setNull(2, java.sql.Types.VARCHAR);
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
			if(_logger.isDebugEnabled())
			{
				// Logs the list size; it equals the number of rows inserted only when no element
				// failed, since a failure leaves the loop by exception.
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
	 * Retorna o pool do data source configurado, ou o pool padrao.
	 */
    protected ConnectionPool getConnectionPool()
    {
        // A data source id set through the base class selects the named pool; otherwise the
        // default pool is used. Each method calls this once to borrow and again to free, so both
        // calls must resolve to the same pool for the connection to go back where it came from.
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

	protected int generateKey(String sequenceName) throws SQLException
	{
		// Uses its own connection, independent of any connection the caller may be holding, so the
		// sequence value is taken outside the caller's statement.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		// Stays -1 when the query yields no row, and that value is returned as the key.
		int result = -1;
		try
		{
			// Consultando o novo identificador.
			stmt = conn.prepareStatement("SELECT nextval FOR " + sequenceName + " FROM SYSIBM.SYSDUMMY1");
			// Recebendo o novo identificador.
			rset = stmt.executeQuery();
			if (rset.next()) result = rset.getInt(1);
		} finally {
			if(rset!=null) rset.close();
			if(stmt!=null) stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		return result;
	}
}
