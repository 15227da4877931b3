/*
 * Reads and writes rows of the Oracle table T_SEC_SISTEMA, mapping column COD_SISTEMA to the
 * TOSystem id and NOM_SISTEMA to its name. Every query and write method borrows a connection from
 * the pool chosen by getConnectionPool and prepares one statement. It binds each TOSystem field as
 * a string or, when the field is null, as a VARCHAR SQL NULL, then executes the statement. In its
 * finally block it closes the result set and statement and hands the connection back. The create
 * methods fill a missing id from the Oracle sequence SQ_SISTEMA through generateKey, which borrows
 * a separate connection. The code issues no commit or rollback of its own, and the list variants
 * run one executeUpdate per element on a single prepared statement.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOSystem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * Implementacao da DAO T_SEC_SISTEMA para a base de dados Oracle
 */
public class TOSystemDAOOracleImpl extends TOSystemDAO
{
	// constantes
	private static final String CLASS_NAME = "TOSystemDAOOracleImpl";
	
	// instancia de Logger
	private static Logger _logger = Logger.getLogger(TOSystemDAOOracleImpl.class.getName());
	/**
	 * Construtor Padrao
	 */
	public TOSystemDAOOracleImpl()
	{
		// Relies on TOSystemDAO for state such as the data source id read by getConnectionPool.
		super();
	}

	/**
	 * Busca todos os objetos de transferencia
	 */
	public List findAll() throws Exception
	{
		// Each log call sits behind isDebugEnabled so the message strings are only concatenated
		// when debug output is on.
		if ( _logger.isDebugEnabled() ) 
		{
			_logger.debug( "findAll() - Inicio" );
		}
		
		// The connection is taken before the try, so if getConnection itself throws there is
		// nothing to free and the finally block is never entered.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		List result = null;
		
		// The list is created before the query runs, so an empty table yields an empty list rather
		// than null.
		result = new ArrayList();
		
		ResultSet rset = null;
		
		try
		{
			// There is no ORDER BY, so row order is whatever Oracle returns; callers needing a
			// stable order should use findAllOrderedByName.
			String query = "SELECT sistema.COD_SISTEMA, sistema.NOM_SISTEMA FROM T_SEC_SISTEMA sistema";
		
			if ( _logger.isDebugEnabled() ) 
			{
				_logger.debug( "query = " + query );
			}
		
			stmt = conn.prepareStatement(query);
			
			// Only executeQuery is timed; fetching the rows in the loop below is not included in
			// the logged milliseconds.
			long initTime = System.currentTimeMillis();
			
			rset = stmt.executeQuery();
			
			long endTime = System.currentTimeMillis();
			
			if ( _logger.isDebugEnabled() ) 
			{
				_logger.debug("Operacao executada em " + ( endTime - initTime ) + " ms");
			}
			
			TOSystem tOSystem = null;
					
			// Columns are read by position, so index 1 must stay COD_SISTEMA and index 2
			// NOM_SISTEMA; reordering the SELECT list would swap id and name.
			while (rset.next())
			{ 
				tOSystem = new TOSystem();
				String value = null;
				
				tOSystem.setId(rset.getString(1));
				
				tOSystem.setName(rset.getString(2));
				
				result.add(tOSystem);
			}
		}
		finally
		{
			// retornar conexao ao pool
			if ( rset != null ) rset.close();
			// Resources are released in reverse order of acquisition: result set, then statement,
			// then the connection goes back to the pool it came from.
			if ( stmt != null ) stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		
		if ( _logger.isDebugEnabled() )
		{
			// Because this runs after the finally block, the row count is only logged when the
			// query completed without an exception.
			_logger.debug(result.size() + " registros retornados.");
		}
		
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug("findAll() - Fim");
		}

		return result;
	}
	
	/**
	 * Busca o objeto de transferencia referente a chave primaria passada no parametro
	 * 
	 * @param id Chave primaria do objeto 
	 */
	public TOSystem findByKey(String id) throws Exception
	{
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug("findByKey() - In?cio");
		}

		// Follows the same acquire, prepare, execute and release sequence as findAll, but binds
		// one parameter and reads at most one row.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		TOSystem tOSystem = null;
		
		ResultSet rset = null;
		
		try
		{
			String query = "SELECT sistema.COD_SISTEMA, sistema.NOM_SISTEMA FROM T_SEC_SISTEMA sistema WHERE sistema.COD_SISTEMA = ?";
		
			if ( _logger.isDebugEnabled() ) 
			{
				_logger.debug( "query = " + query );
			}
		
			stmt = conn.prepareStatement(query);
			
			// A null id is bound as SQL NULL, and since "COD_SISTEMA = NULL" is never true in SQL,
			// a null id always produces no row and the method returns null.
			if ( id != null )
			{
				stmt.setString(1, id);
				
				if ( _logger.isDebugEnabled() )
				{
					_logger.debug("Parametro 1 = '" + id + "'");
				}
			}
			else
			{
				stmt.setNull(1,java.sql.Types.VARCHAR);
				if ( _logger.isDebugEnabled() ) _logger.debug("Parametro 1 = 'NULL'");
			}
			
			
			
			long initTime = System.currentTimeMillis();
			
			rset = stmt.executeQuery();
			
			long endTime = System.currentTimeMillis();
			
			if ( _logger.isDebugEnabled() ) 
			{
				_logger.debug("Operacao executada em " + ( endTime - initTime ) + " ms");
			}
			
			// Only the first row is read; if several rows matched, the rest are ignored.
			if (rset.next())
			{ 
				tOSystem = new TOSystem();
				String value = null;
				
				tOSystem.setId(rset.getString(1));
				
				tOSystem.setName(rset.getString(2));
				
			}
		}
		finally
		{
			if ( rset != null ) rset.close();
			if ( stmt != null ) stmt.close();
			getConnectionPool().freeConnection(conn);
		}

		if ( _logger.isDebugEnabled() )
		{
			_logger.debug("findByKey() - Fim");
		}

		// Null here means no row matched the key, not an error; failures surface as exceptions.
		return tOSystem;
	}

	/**
	 * Busca todos os objetos de transferencia ordenados pelo nome
	 */
	public List findAllOrderedByName() throws Exception
	{
		// Same flow as findAll; only the query text differs, and the result is declared as
		// ArrayList.
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug("findAllOrderedByName() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		
		ResultSet rset = null;
		
		try
		{
			// The "(1 = 1)" predicate filters nothing, so every row is returned, sorted by
			// NOM_SISTEMA in Oracle's default ascending order.
			String query = "SELECT sistema.COD_SISTEMA, sistema.NOM_SISTEMA FROM T_SEC_SISTEMA sistema WHERE (1 = 1) order by sistema.NOM_SISTEMA";
		
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug( "query = " + query );
			}
		
			stmt = conn.prepareStatement(query);
			
			long initTime = System.currentTimeMillis();
			
			rset = stmt.executeQuery();
			
			long endTime = System.currentTimeMillis();
			
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug("Operacao executada em " + ( endTime - initTime ) + " ms");
			}
			
			TOSystem tOSystem = null;
					
			while (rset.next())
			{ 
				tOSystem = new TOSystem();
				String value = null;
				
				tOSystem.setId(rset.getString(1));
				
				tOSystem.setName(rset.getString(2));
				
				result.add(tOSystem);
			}
		}
		finally
		{
			// retornar conexao ao pool
			if ( rset != null ) rset.close();
			if ( stmt != null ) stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug(result.size() + " registros retornados.");
		}

		if ( _logger.isDebugEnabled() )
		{
			_logger.debug("findAllOrderedByName() - Fim");
		}

		return result;
	}

	/**
	 * Busca o objeto de transferencia pelo nome, sem diferenciar maiusculas de minusculas
	 * 
	 * @param nome Nome do sistema
	 * @return O objeto encontrado ou null
	 * @throws Exception
	 */
	public TOSystem findByName(String nome) throws Exception
	{
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug("findByName() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		TOSystem tOSystem = null;
		
		ResultSet rset = null;
		
		try
		{
			// Both sides are upper-cased, so "financeiro" matches a stored "Financeiro" or
			// "FINANCEIRO"; a null name binds NULL and matches nothing.
			String query = "SELECT sistema.COD_SISTEMA, sistema.NOM_SISTEMA FROM T_SEC_SISTEMA sistema WHERE UPPER(NOM_SISTEMA) = UPPER(?)";
		
			if ( _logger.isDebugEnabled() ) 
			{
				_logger.debug( "query = " + query );
			}
		
			stmt = conn.prepareStatement(query);
			
			if ( nome != null )
			{
				stmt.setString(1, nome);
				
				if ( _logger.isDebugEnabled() )
				{
					_logger.debug("Parametro 1 = '" + nome + "'");
				}
			}
			else
			{
				stmt.setNull(1,java.sql.Types.VARCHAR);
				if ( _logger.isDebugEnabled() ) _logger.debug("Parametro 1 = 'NULL'");
			}
			
			
			
			long initTime = System.currentTimeMillis();
			
			rset = stmt.executeQuery();
			
			long endTime = System.currentTimeMillis();
			
			if ( _logger.isDebugEnabled() ) 
			{
				_logger.debug("Operacao executada em " + ( endTime - initTime ) + " ms");
			}
			
			// If several names differ only in case, they all match, and the one returned is
			// whichever Oracle yields first.
			if (rset.next())
			{ 
				tOSystem = new TOSystem();
				String value = null;
				
				tOSystem.setId(rset.getString(1));
				
				tOSystem.setName(rset.getString(2));
				
			}
		}
		finally
		{
			if ( rset != null ) rset.close();
			if ( stmt != null ) stmt.close();
			getConnectionPool().freeConnection(conn);			
		}

		if ( _logger.isDebugEnabled() )
		{
			_logger.debug("findByName() - Fim");
		}
		
		return tOSystem;
		
	}	

	/**
	 * Apaga o objeto de transferencia da base de dados
	 */
	public void delete(TOSystem transferObject) throws Exception
	{
		if ( _logger.isDebugEnabled() ) 
		{
			_logger.debug("delete() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		try
		{
			String statement = "DELETE FROM T_SEC_SISTEMA sistema WHERE sistema.COD_SISTEMA = ?";

			if ( _logger.isDebugEnabled() ) 
			{
				_logger.debug("delete statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);			
						
			// The id comes from the transfer object, which must not be null; a null id binds NULL,
			// so the DELETE matches no row and removes nothing.
			if (!transferObject.isIdNull())
			{
				stmt.setString(1,transferObject.getId());
			
				if ( _logger.isDebugEnabled() )
				{
					_logger.debug("Parametro 1 = '" + transferObject.getId() + "'");
				}
			}
			else
			{
				stmt.setNull(1,java.sql.Types.VARCHAR);
				if ( _logger.isDebugEnabled() ) _logger.debug("Parametro 1 = 'NULL'");
			}
			
			
			

			long initTime = System.currentTimeMillis();
			
			// The affected-row count is discarded, so deleting a key that does not exist completes
			// silently.
			stmt.executeUpdate();	
			
			long endTime = System.currentTimeMillis();
			
			if ( _logger.isDebugEnabled() ) 
			{
				_logger.debug("Operacao executada em " + ( endTime - initTime ) + " ms");
			}
		}
		finally
		{
			if ( stmt != null ) stmt.close();
			getConnectionPool().freeConnection(conn);
		}

		if ( _logger.isDebugEnabled() )
		{
			_logger.debug("delete() - Fim");
		}
	}

	/**
	 * Apaga um conjunto de objetos de transferencia contidos na List
	 * 
	 * @param transferObjectList Lista contendo os objetos de transferencia a serem apagados
	 * 
	 * @throws Exception
	 */
	public void delete(List transferObjectList) throws Exception
	{
		if ( _logger.isDebugEnabled() ) 
		{
			_logger.debug("delete() - Inicio");
		}
		
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		// The statement text is built once outside the loop and prepared once, then re-executed
		// with a new bound id per element.
		String statement = "DELETE FROM T_SEC_SISTEMA sistema WHERE sistema.COD_SISTEMA = ?";

		if ( _logger.isDebugEnabled() )
		{
			_logger.debug("delete statement = " + statement);
		}

		
		try
		{
			
			stmt = conn.prepareStatement(statement);
			
			// The list must not be null, and each element must be a TOSystem; a wrong type fails
			// the cast only after earlier elements were already deleted.
			Iterator transferObjectIterator = transferObjectList.iterator();
			
			while ( transferObjectIterator.hasNext() )
			{
				TOSystem transferObject = (TOSystem)transferObjectIterator.next();							
							
				// Parameter 1 is rebound on every pass, overwriting the previous element's id
				// before each executeUpdate.
				if (!transferObject.isIdNull())
				{
					stmt.setString(1,transferObject.getId());
				
					if ( _logger.isDebugEnabled() )
					{
						_logger.debug("Parametro 1 = '" + transferObject.getId() + "'");
					}
				}
				else
				{
					stmt.setNull(1,java.sql.Types.VARCHAR);
					if ( _logger.isDebugEnabled() ) _logger.debug("Parametro 1 = 'NULL'");
				}
				
				
				

				long initTime = System.currentTimeMillis();
				
				stmt.executeUpdate();		
				
				long endTime = System.currentTimeMillis();
				
				if ( _logger.isDebugEnabled() ) 
				{
					_logger.debug("Operacao executada em " + ( endTime - initTime ) + " ms");
				}
			}
			if ( _logger.isDebugEnabled() ) 
			{
				// The logged number is the list size, not the number of rows Oracle actually
				// removed.
				_logger.debug( transferObjectList.size() + " registros apagados." );
			}
		}
		finally
		{
			// retornar conexao ao pool
			if ( stmt != null ) stmt.close();
			getConnectionPool().freeConnection(conn);
		}

		if ( _logger.isDebugEnabled() )
		{
			_logger.debug("delete() - Fim");
		}
	}

	/**
	 * Atualiza o objeto de transferencia na base de dados
	 */
	public void update(TOSystem transferObject) throws Exception
	{
		if ( _logger.isDebugEnabled() ) 
		{
			_logger.debug("update() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;	
		
		try
		{		
			// Only NOM_SISTEMA is changed; the id selects the row, so parameter 1 is the name and
			// parameter 2 is the id, matching the order of the placeholders.
			String statement = "UPDATE T_SEC_SISTEMA sistema SET NOM_SISTEMA = ? WHERE sistema.COD_SISTEMA = ?";

			if ( _logger.isDebugEnabled() ) 
			{
				_logger.debug("update statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);
			
						
			// A null name is written as SQL NULL, clearing the stored name rather than leaving it
			// untouched.
			if (!transferObject.isNameNull())
			{
				stmt.setString(1,transferObject.getName());
			
				if ( _logger.isDebugEnabled() )
				{
					_logger.debug("Parametro 1 = '" + transferObject.getName() + "'");
				}
			}
			else
			{
				stmt.setNull(1,java.sql.Types.VARCHAR);
				if ( _logger.isDebugEnabled() ) _logger.debug("Parametro 1 = 'NULL'");
			}

						
			// A null id binds NULL, which matches no row, so the update then changes nothing.
			if (!transferObject.isIdNull())
			{
				stmt.setString(2,transferObject.getId());
			
				if ( _logger.isDebugEnabled() )
				{
					_logger.debug("Parametro 2 = '" + transferObject.getId() + "'");
				}
			}
			else
			{
				stmt.setNull(2,java.sql.Types.VARCHAR);
				if ( _logger.isDebugEnabled() ) _logger.debug("Parametro 2 = 'NULL'");
			}
			

			long initTime = System.currentTimeMillis();
			
			// As with delete, zero updated rows is not reported, so updating a missing id does not
			// raise an error.
			stmt.executeUpdate();	
			
			long endTime = System.currentTimeMillis();
			
			if ( _logger.isDebugEnabled() ) 
			{
				_logger.debug("Operacao executada em " + ( endTime - initTime ) + " ms");
			}
		}
		finally
		{
			if ( stmt != null ) stmt.close();
			getConnectionPool().freeConnection(conn);
		}

		if ( _logger.isDebugEnabled() )
		{
			_logger.debug("update() - Fim");
		}
	}

	/**
	 * Atualiza um conjunto de objetos de transferencia contidos na List
	 * 
	 * @param transferObjectList Lista contendo os objetos de transferencia a serem atualizados
	 */
	public void update(List transferObjectList) throws Exception
	{
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug("update() - Inicio");
		}
	
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;		
		String statement = "UPDATE T_SEC_SISTEMA sistema SET NOM_SISTEMA = ? WHERE sistema.COD_SISTEMA = ?";
		
		try
		{
		
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug("update statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);
			
			
			Iterator transferObjectIterator = transferObjectList.iterator();
			
			while ( transferObjectIterator.hasNext() )
			{
				// Each element's name and id overwrite both parameters before its executeUpdate,
				// so no value carries over from the previous element.
				TOSystem transferObject = (TOSystem)transferObjectIterator.next();
				
				if (!transferObject.isNameNull())
				{
					stmt.setString(1,transferObject.getName());
				
					if ( _logger.isDebugEnabled() )
					{
						_logger.debug("Parametro 1 = '" + transferObject.getName() + "'");
					}
				}
				else
				{
					stmt.setNull(1,java.sql.Types.VARCHAR);
					if ( _logger.isDebugEnabled() ) _logger.debug("Parametro 1 = 'NULL'");
				}
				
				
				if (!transferObject.isIdNull())
				{
					stmt.setString(2,transferObject.getId());
				
					if ( _logger.isDebugEnabled() )
					{
						_logger.debug("Parametro 2 = '" + transferObject.getId() + "'");
					}
				}
				else
				{
					stmt.setNull(2,java.sql.Types.VARCHAR);
					if ( _logger.isDebugEnabled() ) _logger.debug("Parametro 2 = 'NULL'");
				}
				

				long initTime = System.currentTimeMillis();
				
				stmt.executeUpdate();		
				
				long endTime = System.currentTimeMillis();
				
				if ( _logger.isDebugEnabled() ) 
				{
					_logger.debug("Operacao executada em " + ( endTime - initTime ) + " ms");
				}
			}
			
			if ( _logger.isDebugEnabled() ) 
			{
				// This logs the list size, which can differ from the rows actually updated when
				// some ids match nothing.
				_logger.debug( transferObjectList.size() + " registros atualizados." );
			}
		}
		finally
		{
			if ( stmt != null ) stmt.close();
			getConnectionPool().freeConnection(conn);
		}

		if ( _logger.isDebugEnabled() )
		{
			_logger.debug("update() - Fim");
		}
	}

	/**
	 * Insere o objeto de transferencia na base de dados
	 */
	public void create(TOSystem transferObject) throws Exception
	{
		if ( _logger.isDebugEnabled() ) 
		{		
			_logger.debug("create() - Inicio");
		}

		PreparedStatement stmt = null;	
		
		// Only a missing id is generated; an id already set by the caller is inserted as given.
		if ( transferObject.isIdNull() )
		{			
			// The key is fetched before the insert and the connection. The generated id is
			// written back into the caller's object.
			transferObject.setId(String.valueOf(generateKey("SQ_SISTEMA")));
		}
		
		// Because generateKey has already returned its connection, this method holds at most one
		// pooled connection at a time.
		Connection conn = getConnectionPool().getConnection();
		try
		{
		
			// Column order in the INSERT matches the bindings below: parameter 1 is the id,
			// parameter 2 the name.
			String statement = "INSERT INTO T_SEC_SISTEMA(COD_SISTEMA, NOM_SISTEMA) VALUES (?, ? )";
			
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug("statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);
			
			if (!transferObject.isIdNull())
			{
				stmt.setString(1,transferObject.getId());
			
				if ( _logger.isDebugEnabled() )
				{
					_logger.debug("Parametro 1 = '" + transferObject.getId() + "'");
				}
			}
			else
			{
				stmt.setNull(1,java.sql.Types.VARCHAR);
				if ( _logger.isDebugEnabled() ) _logger.debug("Parametro 1 = 'NULL'");
			}
			
			
			
			// A null name is inserted as SQL NULL.
			if (!transferObject.isNameNull())
			{
				stmt.setString(2,transferObject.getName());
			
				if ( _logger.isDebugEnabled() )
				{
					_logger.debug("Parametro 2 = '" + transferObject.getName() + "'");
				}
			}
			else
			{
				stmt.setNull(2,java.sql.Types.VARCHAR);
				if ( _logger.isDebugEnabled() ) _logger.debug("Parametro 2 = 'NULL'");
			}
			

			long initTime = System.currentTimeMillis();
			
			// A key collision or other constraint violation surfaces here as an exception, after
			// which the finally block still releases the statement and connection.
			stmt.executeUpdate();	
			
			long endTime = System.currentTimeMillis();
			
			if ( _logger.isDebugEnabled() ) 
			{
				_logger.debug("Operacao executada em " + ( endTime - initTime ) + " ms");
			}
		}
		finally
		{
			if ( stmt != null ) stmt.close();
			getConnectionPool().freeConnection(conn);
		}

		if ( _logger.isDebugEnabled() )
		{
			_logger.debug("create() - Final");
		}
	}

	/**
	 * Insere um conjunto de objetos de transferencia contidos na List
	 */
	public void create(List transferObjectList) throws Exception
	{
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug("create() - Inicio");
		}

		// Unlike single create, the connection is taken first and kept for the whole loop.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		String statement = "INSERT INTO T_SEC_SISTEMA(COD_SISTEMA, NOM_SISTEMA) VALUES (?, ? )";
		
		try
		{		
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug("statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);
			
			Iterator transferObjectIterator = transferObjectList.iterator();
			
			while ( transferObjectIterator.hasNext() )
			{
				TOSystem transferObject = (TOSystem)transferObjectIterator.next();
				
				// generateKey runs while this method still holds its own connection, so each
				// element without an id briefly needs a second pooled connection.
				if ( transferObject.isIdNull() )
				{			
					// The generated id is written back into the list element, so callers can read
					// the new keys from their list after the call.
					transferObject.setId(String.valueOf(generateKey("SQ_SISTEMA")));
				}
				
				if (!transferObject.isIdNull())
				{
					stmt.setString(1,transferObject.getId());
				
					if ( _logger.isDebugEnabled() )
					{
						_logger.debug("Parametro 1 = '" + transferObject.getId() + "'");
					}
				}
				else
				{
					stmt.setNull(1,java.sql.Types.VARCHAR);
					if ( _logger.isDebugEnabled() ) _logger.debug("Parametro 1 = 'NULL'");
				}
				
				
				
				if (!transferObject.isNameNull())
				{
					stmt.setString(2,transferObject.getName());
				
					if ( _logger.isDebugEnabled() )
					{
						_logger.debug("Parametro 2 = '" + transferObject.getName() + "'");
					}
				}
				else
				{
					stmt.setNull(2,java.sql.Types.VARCHAR);
					if ( _logger.isDebugEnabled() ) _logger.debug("Parametro 2 = 'NULL'");
				}
				

				long initTime = System.currentTimeMillis();
				
				stmt.executeUpdate();	
				
				long endTime = System.currentTimeMillis();
				
				if ( _logger.isDebugEnabled() ) 
				{
					_logger.debug("Operacao executada em " + ( endTime - initTime ) + " ms");
				}
			}
			
			if ( _logger.isDebugEnabled() ) 
			{
				// The logged count is the list size; if an insert fails midway the exception skips
				// this line and earlier rows stay as executed.
				_logger.debug( transferObjectList.size() + " registros criados." );
			}
		}
		finally
		{
			if ( stmt != null ) stmt.close();
			getConnectionPool().freeConnection(conn);
		}

		if ( _logger.isDebugEnabled() )
		{
			_logger.debug("create() - Final");
		}
	}
	
	/**
	 * getConnectionPool
	 * 
	 * @return ConnectionPool ConnectionPool associado a DAO
	 */
	protected ConnectionPool getConnectionPool()
	{
		// getDataSourceId, inherited from TOSystemDAO, selects a named pool; when it is null the
		// default pool instance is used.
		if ( getDataSourceId() != null )	
		{
			// The pool is looked up anew on every call, so the data source id must not change
			// between getConnection and freeConnection, or the connection is freed to a different
			// pool.
			return ConnectionPool.getInstance(getDataSourceId());
		}
		else
		{
			ConnectionPool pool = ConnectionPool.getInstance();
			
			return pool;
		}
	}

	/**
	 * Gera um id baseado em uma sequence do Oracle
	 * 
	 * @param sequenceName Nome da Sequence
	 * 
	 * @throws SQLException
	 */
	protected int generateKey(String sequenceName) throws SQLException
	{
		// This borrows its own connection, separate from any connection the caller is holding.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;		
		ResultSet rset = null;		
		// The -1 default is returned when the sequence query yields no row; String.valueOf in
		// create would then turn it into the id "-1".
		int result = -1;
		
		try
		{			
			// The sequence name is joined into the SQL text rather than bound, because bind
			// parameters cannot stand for identifiers; in this class it is always "SQ_SISTEMA".
			String query = "SELECT " + sequenceName + ".nextval FROM dual";
			stmt = conn.prepareStatement(query);
			
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug("Obtendo-se sequence: " + query);
			}

			rset = stmt.executeQuery();
			
			if ( rset.next() )
			{
				// getInt reads the sequence value as a Java int, so the number is narrowed to int
				// range.
				result = rset.getInt(1);
			}
		}
		finally
		{
			if ( rset != null ) rset.close();
			if ( stmt != null ) stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		
		// Each call consumes one sequence value, so the returned id is distinct for each call as
		// long as the sequence is not reset.
		return result;
	}
}
