/*
 * Reads and writes the rows of T_SEC_ERRO_LOGIN, each keyed by a login and a connection id and
 * holding an optional integer error indicator, and maps them to and from TOLoginError objects over
 * JDBC. Every public method follows one pattern: it borrows a connection from getConnectionPool(),
 * prepares one statement, binds each placeholder in order (SQL NULL when the field is null), runs
 * it with timing logged at debug level, and hands the connection back in a finally block. The list
 * variants prepare the statement once and then rebind and execute it for each element, one round
 * trip per element, and set no transaction boundaries of their own. generateKey reads and advances
 * a counter table in its own short transaction.
 */
package br.com.torririo.caf.security.auth.error.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.auth.error.impl.TOLoginError;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * SQL Server flavour of TOLoginErrorDAO; the pool it uses depends on getDataSourceId(), so every
 * connection taken here is given back through the same getConnectionPool() lookup.
 */
public class TOLoginErrorDAOSqlServerImpl
	extends TOLoginErrorDAO
{
	// INICIO DOS ATRIBUTOS PRIVADOS
	/** Contem o nome da classe utilizada nos logs. */
	private static final String CLASS_NAME = "TOLoginErrorDAOSqlServerImpl";

	/** Objeto para geração de log */
	private static Logger _logger = Logger.getLogger(TOLoginErrorDAOSqlServerImpl.class.getName());
	// FIM DOS ATRIBUTOS PRIVADOS

	/**
	 * Recupera todos os erros de login cadastrados.
	 * @return Uma lista com objetos TOLoginError.
	 */
	public List findAll()
		throws Exception
	{
		// Each debug call is wrapped in isDebugEnabled() so the string concatenation for queries,
		// parameters and timings costs nothing when debug logging is off.
		if (_logger.isDebugEnabled())
			_logger.debug("findAll() - Inicio");

		// The connection is taken before the try, so if getConnection throws there is nothing to
		// free; once it succeeds, the finally below always returns it to the pool.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		List result = new ArrayList();
		ResultSet rset = null;
		try
		{
			// The column order here fixes the indexes read below: 1 is the login, 2 the connection
			// id, 3 the error indicator.
			String query = "SELECT erro.COD_LOGIN, erro.COD_CONEXAO, erro.IND_ERRO FROM T_SEC_ERRO_LOGIN erro";
			if (_logger.isDebugEnabled())
				_logger.debug("query = " + query);

			stmt = conn.prepareStatement(query);
			// Only executeQuery is timed; the time spent walking the rows afterwards is not part
			// of the logged figure.
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

			TOLoginError tOLoginError = null;
			while (rset.next())
			{
				// A fresh TOLoginError for each row, so every list element is an independent
				// object.
				tOLoginError = new TOLoginError();
				String str = null;
				tOLoginError.setUsername(rset.getString(1));
				tOLoginError.setConnectionId(rset.getString(2));
				// getInt returns 0 for SQL NULL, so the getObject check keeps a NULL IND_ERRO from
				// turning into error code 0; the error code is simply left unset instead.
				if (null != rset.getObject(3))
				{
					tOLoginError.setErrorCode(rset.getInt(3));
				}

				result.add(tOLoginError);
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
			_logger.debug("findAll() - Fim");
		// An empty table yields an empty list, never null.
		return result;
	}

	/**
	 * Recupera um erro de login cadastrado.
	 * 
	 * @param username
	 *            O identificacao de login
	 * @param connectionId
	 *            A identificacao da conexao
	 * @return Uma instancia de TOLoginError, ou null se nao encontrada.
	 */
	public TOLoginError findByKey(String username, String connectionId)
		throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("findByKey() - In?cio");

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		TOLoginError tOLoginError = null;
		ResultSet rset = null;
		try
		{
			String query = "SELECT erro.COD_LOGIN, erro.COD_CONEXAO, erro.IND_ERRO FROM T_SEC_ERRO_LOGIN erro WHERE erro.COD_LOGIN = ? AND erro.COD_CONEXAO = ?";
			if (_logger.isDebugEnabled())
				_logger.debug("query = " + query);

			// i tracks the next placeholder; each branch below advances it exactly once, so the
			// login is always parameter 1 and the connection id always parameter 2, whether or not
			// either is null.
			int i = 1;
			stmt = conn.prepareStatement(query);

			if (username != null)
			{
				stmt.setString(i++, username);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro " + (i - 1) + " = '" + username + "'");
			}
			else
			{
				// A null login is bound as SQL NULL; under standard comparison semantics
				// "COD_LOGIN = NULL" is not true for any row, so the lookup then finds nothing and
				// returns null.
				stmt.setNull(i++, Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro " + (i - 1) + " = 'NULL'");
			}

			if (connectionId != null)
			{
				stmt.setString(i++, connectionId);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro " + (i - 1) + " = '" + connectionId + "'");
			}
			else
			{
				stmt.setNull(i++, Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro " + (i - 1) + " = 'NULL'");
			}

			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

			// Only the first matching row is read; with no match tOLoginError stays null and that
			// is what the caller gets.
			if (rset.next())
			{
				tOLoginError = new TOLoginError();
				String str = null;
				tOLoginError.setUsername(rset.getString(1));
				tOLoginError.setConnectionId(rset.getString(2));
				if (null != rset.getObject(3))
				{
					tOLoginError.setErrorCode(rset.getInt(3));
				}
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
		return tOLoginError;
	}

	/**
	 * Apaga um erro de login.
	 * 
	 * @param transferObject
	 *            Objeto a ser apagado
	 */
	public void delete(TOLoginError transferObject)
		throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("delete() - Inicio");

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try
		{
			// SQL Server's DELETE ... FROM form, letting the WHERE clause use the alias erro; only
			// rows matching both the login and the connection id are removed.
			String statement = "DELETE T_SEC_ERRO_LOGIN FROM T_SEC_ERRO_LOGIN erro WHERE erro.COD_LOGIN = ? AND erro.COD_CONEXAO = ?";

			if (_logger.isDebugEnabled())
				_logger.debug("delete statement = " + statement);

			int i = 1;
			stmt = conn.prepareStatement(statement);

			// The object's own null tests decide between setString and setNull; transferObject
			// itself must not be null or the first call here throws.
			if (!transferObject.isUsernameNull())
			{
				stmt.setString(i++, transferObject.getUsername());
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro " + (i - 1) + " = '" + transferObject.getUsername() + "'");
			}
			else
			{
				stmt.setNull(i++, Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro " + (i - 1) + " = 'NULL'");
			}

			if (!transferObject.isConnectionIdNull())
			{
				stmt.setString(i++, transferObject.getConnectionId());
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro " + (i - 1) + " = '" + transferObject.getConnectionId() + "'");
			}
			else
			{
				stmt.setNull(i++, Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro " + (i - 1) + " = 'NULL'");
			}

			long initTime = System.currentTimeMillis();
			// The affected row count is discarded, so deleting a key that does not exist completes
			// silently.
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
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
	 * Apaga todos os erros de login de um usuario.
	 * 
	 * @param username
	 *            O identificacao de login
	 */

	public void deleteByUsername(String username)
		throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("deleteByUsername() - Inicio");

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try
		{
			// Filters on COD_LOGIN alone, so every connection's row for that login is removed in
			// one statement; a null login binds NULL and removes nothing under standard
			// comparison.
			String statement = "DELETE T_SEC_ERRO_LOGIN FROM T_SEC_ERRO_LOGIN erro WHERE COD_LOGIN = ?";

			if (_logger.isDebugEnabled())
				_logger.debug("delete statement = " + statement);

			int i = 1;
			stmt = conn.prepareStatement(statement);

			if (username != null)
			{
				stmt.setString(i++, username);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro " + (i - 1) + " = '" + username + "'");
			}
			else
			{
				stmt.setNull(i++, Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro " + (i - 1) + " = 'NULL'");
			}

			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
		}
		finally
		{
			if (stmt != null)
				stmt.close();

			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled())
			_logger.debug("deleteByUsername() - Fim");
	}

	/**
	 * Apaga todos os erros de login contidos em uma lista passada como parametro.
	 * 
	 * @param transferObjectList
	 *            Lista com objetos TOLoginError.
	 */
	public void delete(List transferObjectList)
		throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("delete() - Inicio");

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// Same DELETE as the single-object variant; building it before the try means it is logged
		// even if preparing it later fails.
		String statement = "DELETE T_SEC_ERRO_LOGIN FROM T_SEC_ERRO_LOGIN erro WHERE erro.COD_LOGIN = ? AND erro.COD_CONEXAO = ?";

		if (_logger.isDebugEnabled())
			_logger.debug("delete statement = " + statement);

		int i;
		try
		{
			// Prepared once and reused for every element; only the parameter values change from
			// one iteration to the next.
			stmt = conn.prepareStatement(statement);
			for (Iterator transferObjectIterator = transferObjectList.iterator(); transferObjectIterator.hasNext(); )
			{
				TOLoginError transferObject = (TOLoginError) transferObjectIterator.next();

				// The index must restart at 1 for each element; without this the second element
				// would try to bind placeholders 3 and 4, which this two-parameter statement does
				// not have.
				i = 1;
				if (!transferObject.isUsernameNull())
				{
					stmt.setString(i++, transferObject.getUsername());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro " + (i - 1) + " = '" + transferObject.getUsername() + "'");
				}
				else
				{
					stmt.setNull(i++, Types.VARCHAR);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro " + (i - 1) + " = 'NULL'");
				}

				if (!transferObject.isConnectionIdNull())
				{
					stmt.setString(i++, transferObject.getConnectionId());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro " + (i - 1) + " = '" + transferObject.getConnectionId() + "'");
				}
				else
				{
					stmt.setNull(i++, Types.VARCHAR);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro " + (i - 1) + " = 'NULL'");
				}

				long initTime = System.currentTimeMillis();
				// Each element runs as its own executeUpdate; if one throws, the loop stops and
				// the elements before it have already been sent to the database.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled())
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
			if (_logger.isDebugEnabled()){
				// This reports how many elements were processed, not how many rows the deletes
				// actually removed. For an empty list the loop never runs, yet a connection is
				// still taken and a statement prepared.
				_logger.debug(transferObjectList.size() + " registros apagados.");
            }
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
	 * Atualiza um erro de login.
	 * 
	 * @param transferObject
	 *            - Objeto com informações atualizadas para persistencia.
	 */
	public void update(TOLoginError transferObject)
		throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("update() - Inicio");

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try
		{
			// The error indicator comes first and the key columns last, so the binding order below
			// (error code, login, connection id) differs from the order used by create.
			String statement = "UPDATE T_SEC_ERRO_LOGIN SET IND_ERRO = ? WHERE COD_LOGIN = ? AND COD_CONEXAO = ?";

			if (_logger.isDebugEnabled())
				_logger.debug("update statement = " + statement);

			int i = 1;
			stmt = conn.prepareStatement(statement);

			// getErrorCode() returns a wrapper, hence intValue(); the isErrorCodeNull() check
			// comes first so a missing code is written as SQL NULL rather than being unboxed.
			if (!transferObject.isErrorCodeNull())
			{
				stmt.setInt(i++, transferObject.getErrorCode().intValue());
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro " + (i - 1) + " = '" + transferObject.getErrorCode() + "'");
			}
			else
			{
				stmt.setNull(i++, Types.INTEGER);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro " + (i - 1) + " = 'NULL'");
			}

			if (!transferObject.isUsernameNull())
			{
				stmt.setString(i++, transferObject.getUsername());
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro " + (i - 1) + " = '" + transferObject.getUsername() + "'");
			}
			else
			{
				stmt.setNull(i++, Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro " + (i - 1) + " = 'NULL'");
			}

			if (!transferObject.isConnectionIdNull())
			{
				stmt.setString(i++, transferObject.getConnectionId());
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro " + (i - 1) + " = '" + transferObject.getConnectionId() + "'");
			}
			else
			{
				stmt.setNull(i++, Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro " + (i - 1) + " = 'NULL'");
			}

			long initTime = System.currentTimeMillis();
			// If no row has this key, zero rows change and nothing is inserted in its place; the
			// count is not checked.
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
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
	 * Atualiza todos os erros de login contidos em uma lista passada como parametro.
	 * 
	 * @param transferObjectList
	 *            Lista com objetos TOLoginError.
	 */
	public void update(List transferObjectList)
		throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("update() - Inicio");

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// Same UPDATE as the single-object variant, prepared once below and rebound for each
		// element.
		String statement = "UPDATE T_SEC_ERRO_LOGIN SET IND_ERRO = ? WHERE COD_LOGIN = ? AND COD_CONEXAO = ?";
		int i;
		try
		{
			if (_logger.isDebugEnabled())
				_logger.debug("update statement = " + statement);

			stmt = conn.prepareStatement(statement);
			for (Iterator transferObjectIterator = transferObjectList.iterator(); transferObjectIterator.hasNext(); )
			{
				TOLoginError transferObject = (TOLoginError) transferObjectIterator.next();

				// Resetting to 1 per element keeps the three bindings aligned with placeholders 1
				// to 3 on every pass.
				i = 1;
				if (!transferObject.isErrorCodeNull())
				{
					stmt.setInt(i++, transferObject.getErrorCode().intValue());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro " + (i - 1) + " = '" + transferObject.getErrorCode() + "'");
				}
				else
				{
					stmt.setNull(i++, Types.INTEGER);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro " + (i - 1) + " = 'NULL'");
				}

				if (!transferObject.isUsernameNull())
				{
					stmt.setString(i++, transferObject.getUsername());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro " + (i - 1) + " = '" + transferObject.getUsername() + "'");
				}
				else
				{
					stmt.setNull(i++, Types.VARCHAR);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro " + (i - 1) + " = 'NULL'");
				}

				if (!transferObject.isConnectionIdNull())
				{
					stmt.setString(i++, transferObject.getConnectionId());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro " + (i - 1) + " = '" + transferObject.getConnectionId() + "'");
				}
				else
				{
					stmt.setNull(i++, Types.VARCHAR);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro " + (i - 1) + " = 'NULL'");
				}

				long initTime = System.currentTimeMillis();
				// One round trip per element; a failure partway leaves the earlier updates already
				// sent.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled())
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
			if (_logger.isDebugEnabled()){
				// As in the delete loop, this is the element count, not the number of rows the
				// updates matched.
				_logger.debug(transferObjectList.size() + " registros atualizados.");
            }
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
	 * Insere um erro de login.
	 * 
	 * @param transferObject
	 *            O objeto que deve ser inserido.
	 */
	public void create(TOLoginError transferObject)
		throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("create() - Inicio");

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try
		{
			// Column order login, connection id, error indicator; the three bindings below follow
			// exactly that order.
			String statement = "INSERT INTO T_SEC_ERRO_LOGIN(COD_LOGIN, COD_CONEXAO, IND_ERRO) VALUES (?, ?, ? )";

			if (_logger.isDebugEnabled())
				_logger.debug("statement = " + statement);

			// Each of the three branches advances index once, so the error code always lands on
			// placeholder 3; for example, with a null connection id, index goes 1 to 2 on
			// setString, 2 to 3 on setNull, and 3 to 4 on the error code.
			int index = 1;

			stmt = conn.prepareStatement(statement);
			if (!transferObject.isUsernameNull())
			{
				stmt.setString(index++, transferObject.getUsername());
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro " + (index - 1) + " = '" + transferObject.getUsername() + "'");
			}
			else
			{
				stmt.setNull(index++, Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro " + (index - 1) + " = 'NULL'");
			}

			if (!transferObject.isConnectionIdNull())
			{
				stmt.setString(index++, transferObject.getConnectionId());
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro " + (index - 1) + " = '" + transferObject.getConnectionId() + "'");
			}
			else
			{
				stmt.setNull(index++, Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro " + (index - 1) + " = 'NULL'");
			}
			if (!transferObject.isErrorCodeNull())
			{
				stmt.setInt(index++, transferObject.getErrorCode().intValue());
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro " + (index - 1) + " = '" + transferObject.getErrorCode() + "'");
			}
			else
			{
				stmt.setNull(index++, Types.INTEGER);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro " + (index - 1) + " = 'NULL'");
			}

			long initTime = System.currentTimeMillis();
			// What happens when the key already exists depends on the table's constraints; any
			// SQLException propagates after the finally has freed the connection.
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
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
	 * Insere todos os erros de login contidos em uma lista um por um, passada como parametro.
	 * 
	 * @param transferObjectList
	 *            Lista de objetos TOLoginError para serem inseridos
	 */
	public void create(List transferObjectList)
		throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("create() - Inicio");

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// Same INSERT as the single-object variant; the statement is prepared once and executed
		// once per element.
		String statement = "INSERT INTO T_SEC_ERRO_LOGIN(COD_LOGIN, COD_CONEXAO, IND_ERRO) VALUES (?, ?, ? )";

		int index;

		try
		{
			if (_logger.isDebugEnabled())
				_logger.debug("statement = " + statement);

			stmt = conn.prepareStatement(statement);
			for (Iterator transferObjectIterator = transferObjectList.iterator(); transferObjectIterator.hasNext(); )
			{

				TOLoginError transferObject = (TOLoginError) transferObjectIterator.next();

				// Restarting at 1 is what lets the one prepared statement be reused; skipping it
				// would push the second element's bindings past placeholder 3.
				index = 1;

				if (!transferObject.isUsernameNull())
				{
					stmt.setString(index++, transferObject.getUsername());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro " + (index - 1) + " = '" + transferObject.getUsername() + "'");
				}
				else
				{
					stmt.setNull(index++, Types.VARCHAR);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro " + (index - 1) + " = 'NULL'");
				}

				if (!transferObject.isConnectionIdNull())
				{
					stmt.setString(index++, transferObject.getConnectionId());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro " + (index - 1) + " = '" + transferObject.getConnectionId() + "'");
				}
				else
				{
					stmt.setNull(index++, Types.VARCHAR);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro " + (index - 1) + " = 'NULL'");
				}
				if (!transferObject.isErrorCodeNull())
				{
					stmt.setInt(index++, transferObject.getErrorCode().intValue());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro " + (index - 1) + " = '" + transferObject.getErrorCode() + "'");
				}
				else
				{
					stmt.setNull(index++, Types.INTEGER);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro " + (index - 1) + " = 'NULL'");
				}

				long initTime = System.currentTimeMillis();
				// Rows are inserted one by one rather than as a JDBC batch, so an exception leaves
				// the earlier elements already inserted.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled())
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
			if (_logger.isDebugEnabled()){
				_logger.debug(transferObjectList.size() + " registros criados.");
            }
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
	 * Picks the named pool when getDataSourceId() is set, otherwise the default instance. Every
	 * method calls this both to take and to free a connection, so the data source id must not
	 * change between those two calls or the connection would go back to a different pool.
	 */
	protected ConnectionPool getConnectionPool()
	{
		if (getDataSourceId() != null)
		{
			return ConnectionPool.getInstance(getDataSourceId());
		}

		ConnectionPool pool = ConnectionPool.getInstance();

		return pool;
	}

	/**
	 * Returns the current value stored in the counter table named by sequenceName and then
	 * increments that stored value; for example, a stored nextval of 41 returns 41 and leaves 42.
	 * If the table has no row, the result is -1, though the UPDATE still runs. sequenceName is
	 * placed into the SQL text rather than bound, so it must be a bare table name.
	 */
	protected int generateKey(String sequenceName)
		throws SQLException
	{
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		PreparedStatement updStmt = null;
		ResultSet rset = null;
		int result = -1;
		// Holds the mode the connection arrived in so the finally block can restore it; it starts
		// false so that, if getAutoCommit itself throws, nothing is restored.
		boolean autoCommit = false;
		try
		{
			autoCommit = conn.getAutoCommit();
			// Auto-commit is switched off so the SELECT and the UPDATE share one transaction. If
			// the caller's connection was already in manual mode, the commit below is skipped and
			// committing is left to whoever owns that transaction.
			if (autoCommit)
				conn.setAutoCommit(false);
			// The UPDLOCK hint keeps the row locked until the transaction ends, so two concurrent
			// callers cannot both read the same value before either increments it.
			stmt = conn.prepareStatement("SELECT nextval from " + sequenceName + " (updlock)");
			rset = stmt.executeQuery();
			if (rset.next())
			{
				result = rset.getInt(1);
			}

			updStmt = conn.prepareStatement("UPDATE " + sequenceName + " SET nextval = nextval + 1");
			updStmt.executeUpdate();
			if (autoCommit)
				conn.commit();
		}
		finally
		{
			if (rset != null)
				rset.close();
			if (stmt != null)
				stmt.close();
			if (updStmt != null)
				updStmt.close();

			// The inner try/finally returns the connection to the pool even when restoring
			// auto-commit throws.
			try
			{
				if (autoCommit)
					conn.setAutoCommit(true);
			}
			finally
			{
				getConnectionPool().freeConnection(conn);
			}
		}
		return result;
	}
}
