/*
 * Reads and writes rows of the table T_SEC_ERRO_LOGIN, mapping the columns COD_LOGIN, COD_CONEXAO
 * and IND_ERRO to the username, connection id and error code of a TOLoginError. Every data method
 * follows the same path: borrow a connection from getConnectionPool(), prepare one parameterised
 * statement, bind each value or a typed SQL NULL, execute, then close the result set and statement
 * and return the connection in a finally block. The list variants prepare their statement once,
 * then rebind and execute it for each element in iteration order. generateKey draws the next value
 * from a named database sequence on its own borrowed connection. The only state shared between
 * calls is the static logger and whatever getDataSourceId() returns to pick the pool.
 */
package br.com.torririo.caf.security.auth.error.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.auth.error.impl.TOLoginError;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Supplies the database-specific bodies for the operations declared by TOLoginErrorDAO;
 * connections are held only in local variables, so no call depends on an earlier one.
 */
public class TOLoginErrorDAOPostgreSQLImpl extends TOLoginErrorDAO {

	// constantes
	private static final String CLASS_NAME = "TOLoginErrorDAOPostgreSQLImpl";

	// variaveis da classe
	private static Logger _logger = Logger.getLogger(TOLoginErrorDAOPostgreSQLImpl.class.getName());

	/**
	 * @see br.com.torririo.caf.security.auth.error.impl.dao.TOLoginErrorDAO#findAll()
	 */
	public List findAll() throws Exception {

		// With debug off the guarded block is skipped, so none of the log strings are concatenated
		// on the normal path.
		if (_logger.isDebugEnabled()) {
			_logger.debug("findAll() - Inicio");
		}

		// objetos utilizados para acessar o banco
		Connection conn = getConnectionPool().getConnection();
		// Starts as null so the finally block can tell whether prepareStatement was reached; if
		// preparation throws, only the connection is released.
		PreparedStatement stmt = null;

		// objetos do dominio
		List result = new ArrayList();
		TOLoginError tOLoginError;

		// result set da operacao
		ResultSet rset = null;

		// The connection is obtained before the try, so a failure in getConnection leaves nothing
		// to release, while a failure after this point still reaches the cleanup below.
		try {

			// codigo SQL
			String query = "SELECT " + "erro.COD_LOGIN, " + "erro.COD_CONEXAO, " + "erro.IND_ERRO "
					+ "FROM T_SEC_ERRO_LOGIN erro";

			// mostra o statement no log
			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			// prepara o statement
			stmt = conn.prepareStatement(query);

			// executa statement
			long initTime = System.currentTimeMillis();
			// The measured time covers only executeQuery; the rows are fetched afterwards in the
			// loop, so the logged milliseconds leave out the mapping work.
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
			// preenche result final
			while (rset.next()) {

				// A fresh TOLoginError per row, so no instance is shared between list entries; row
				// order is whatever the database returns, as the query has no ORDER BY.
				tOLoginError = new TOLoginError();
				String str = null;
				tOLoginError.setUsername(rset.getString(1));
				tOLoginError.setConnectionId(rset.getString(2));
				// getInt reports SQL NULL as 0, so the column is checked with getObject first; for
				// a NULL IND_ERRO the error code is left unset on the object instead of becoming
				// 0.
				if (null != rset.getObject(3)) {
					tOLoginError.setErrorCode(rset.getInt(3));
				}

				result.add(tOLoginError);

			}

		} finally {

			// fecha objetos
			if (rset != null) {
				// The result set is closed before the statement that produced it; the null checks
				// cover a failure before either one was created.
				rset.close();
			}
			if (stmt != null) {
				stmt.close();
			}

			// devolve a conexao ao pool
			getConnectionPool().freeConnection(conn);
		}

		// mostra total de resultados encontrados
		if (_logger.isDebugEnabled()) {
			// The count is the number of rows mapped; with an empty table the method returns an
			// empty list, not null.
			_logger.debug(result.size() + " registros retornados.");
		}
		if (_logger.isDebugEnabled()) {
			_logger.debug("findAll() - Fim");
		}
		return result;
	}

	/**
	 * @see br.com.torririo.caf.security.auth.error.impl.dao.TOLoginErrorDAO#findByKey(
	 *      java.lang.String, java.lang.String)
	 */
	public TOLoginError findByKey(String username, String connectionId) throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("findByKey() - In?cio");
		}

		// objetos utilizados para acessar o banco
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		// objetos do dominio
		TOLoginError tOLoginError = null;

		// result set da operacao
		ResultSet rset = null;

		try {

			// codigo SQL
			String query = "SELECT " + "erro.COD_LOGIN, " + "erro.COD_CONEXAO, " + "erro.IND_ERRO "
					+ "FROM T_SEC_ERRO_LOGIN erro " + "WHERE " + "erro.COD_LOGIN = ? AND "
					+ "erro.COD_CONEXAO = ?";

			// mostra o statement no log
			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			// prepara o statement
			stmt = conn.prepareStatement(query);

			// preenche os parametros do preparestatement
			if (username != null) {

				// The value travels as a bound parameter instead of being spliced into the SQL
				// text, so quotes in a username reach the database as data.
				stmt.setString(1, username);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + username + "'");
				}

			} else {

				// setNull with Types.VARCHAR gives the driver an explicit SQL type for the missing
				// value.
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}

			if (connectionId != null) {

				stmt.setString(2, connectionId);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = '" + connectionId + "'");
				}

			} else {

				stmt.setNull(2, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}

			// executa statement
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
			// preenche result final
			if (rset.next()) {

				// Only the first matching row is mapped; any further rows are left unread.
				tOLoginError = new TOLoginError();
				String str = null;
				tOLoginError.setUsername(rset.getString(1));
				tOLoginError.setConnectionId(rset.getString(2));
				if (null != rset.getObject(3)) {
					tOLoginError.setErrorCode(rset.getInt(3));
				}
			}

		} finally {

			// fecha objetos
			if (rset != null) {
				rset.close();
			}
			if (stmt != null) {
				stmt.close();
			}

			// devolve a conexao ao pool
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("findByKey() - Fim");
		}
		// Returns null when no row matches, so callers must test the result before using it.
		return tOLoginError;
	}

	/**
	 * @see br.com.torririo.caf.security.auth.error.impl.dao.TOLoginErrorDAO#delete(br
	 *      .com.cit.caf.security.auth.error.impl.TOLoginError)
	 */
	public void delete(TOLoginError transferObject) throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Inicio");
		}

		// objetos utilizados para acessar o banco
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		// A null transferObject throws on the first flag check inside this try, so the connection
		// is still handed back.
		try {

			// montagem do statement
			String statement = "DELETE FROM T_SEC_ERRO_LOGIN " + "WHERE " + "COD_LOGIN = ? AND "
					+ "COD_CONEXAO = ?";

			// mostra o statement no log
			if (_logger.isDebugEnabled()) {
				_logger.debug("delete statement = " + statement);
			}

			// prepara o statement
			stmt = conn.prepareStatement(statement);

			// preenche os parametros do preparestatement
			if (!transferObject.isUsernameNull()) {

				// The transfer object's own null flags choose between setString and setNull, so a
				// field it reports as null is sent as SQL NULL.
				stmt.setString(1, transferObject.getUsername());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + transferObject.getUsername() + "'");
				}

			} else {

				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}
			if (!transferObject.isConnectionIdNull()) {

				stmt.setString(2, transferObject.getConnectionId());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = '" + transferObject.getConnectionId() + "'");
				}

			} else {

				stmt.setNull(2, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}

			// executa statement
			long initTime = System.currentTimeMillis();
			// The affected-row count from executeUpdate is discarded: deleting a key that does not
			// exist completes without error.
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}

		} finally {

			// fecha objetos
			if (stmt != null) {
				stmt.close();
			}

			// devolve a conexao ao pool
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Fim");
		}
	}

	/**
	 * @see br.com.torririo.caf.security.auth.error.impl.dao.TOLoginErrorDAO#deleteByUsername(
	 *      java.lang.String)
	 */
	public void deleteByUsername(String username) throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("deleteByUsername() - Inicio");
		}

		// objetos utilizados para acessar o banco
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try {

			// montagem do statement
			String statement = "DELETE " + " FROM T_SEC_ERRO_LOGIN " + "WHERE " + "COD_LOGIN = ?";

			// mostra o statement no log
			if (_logger.isDebugEnabled()) {
				_logger.debug("delete statement = " + statement);
			}

			// prepara o statement
			stmt = conn.prepareStatement(statement);

			// preenche os parametros do preparestatement
			if (username != null) {

				// Only COD_LOGIN is matched, so every row for this username is removed, whatever
				// its connection id.
				stmt.setString(1, username);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + username + "'");
				}

			} else {

				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}

			// executa statement
			long initTime = System.currentTimeMillis();
			// Nothing reports how many rows went, so a caller cannot tell zero deleted rows from
			// many.
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}

		} finally {

			// fecha objetos
			if (stmt != null) {
				stmt.close();
			}

			// devolve a conexao ao pool
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("deleteByUsername() - Fim");
		}
	}

	/**
	 * @see br.com.torririo.caf.security.auth.error.impl.dao.TOLoginErrorDAO#delete(java.
	 *      util.List)
	 */
	public void delete(List transferObjectList) throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Inicio");
		}

		// objetos utilizados para acessar o banco
		Connection conn = getConnectionPool().getConnection();
		// One statement serves the whole list, so the SQL is prepared once rather than for every
		// element.
		PreparedStatement stmt = null;

		// montagem do statement
		String statement = "DELETE FROM T_SEC_ERRO_LOGIN erro " + "WHERE " + "erro.COD_LOGIN = ? AND "
				+ "erro.COD_CONEXAO = ?";

		// mostra o statement no log
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete statement = " + statement);
		}

		try {

			// prepara o statement
			stmt = conn.prepareStatement(statement);

			// itera lista de to's
			Iterator transferObjectIterator = transferObjectList.iterator();
			// Each pass overwrites both parameters before executing, so no value from the previous
			// element carries over; an empty list prepares the statement and runs nothing.
			while (transferObjectIterator.hasNext()) {

				// Elements are cast to TOLoginError; an element of any other type throws
				// ClassCastException and stops the loop, leaving later elements unprocessed.
				TOLoginError transferObject = (TOLoginError) transferObjectIterator.next();

				// preenche os parametros do preparestatement
				if (!transferObject.isUsernameNull()) {

					stmt.setString(1, transferObject.getUsername());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = '" + transferObject.getUsername() + "'");
					}

				} else {

					stmt.setNull(1, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}
				if (!transferObject.isConnectionIdNull()) {

					stmt.setString(2, transferObject.getConnectionId());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = '" + transferObject.getConnectionId() + "'");
					}

				} else {

					stmt.setNull(2, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = 'NULL'");
					}
				}

				// executa statement
				long initTime = System.currentTimeMillis();
				// Statements run one at a time rather than as a JDBC batch, so the time logged
				// next is per element.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();

				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}
			}

			// mostra total de resultados apagados
			if (_logger.isDebugEnabled()) {
				// This logs the list size, not the rows actually deleted; for a list of 3 where
				// one key matches nothing, it still logs 3 though only 2 rows went.
				_logger.debug(transferObjectList.size() + " registros apagados.");
			}

		} finally {

			// fecha objetos
			if (stmt != null) {
				stmt.close();
			}

			// devolve a conexao ao pool
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Fim");
		}
	}

	/**
	 * @see br.com.torririo.caf.security.auth.error.impl.dao.TOLoginErrorDAO#update(br
	 *      .com.cit.caf.security.auth.error.impl.TOLoginError)
	 */
	public void update(TOLoginError transferObject) throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Inicio");
		}

		// objetos utilizados para acessar o banco
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try {

			// montagem do statement
			String statement = "UPDATE T_SEC_ERRO_LOGIN " + "SET IND_ERRO = ? " + "WHERE " + "COD_LOGIN = ? AND "
					+ "COD_CONEXAO = ?";

			// mostra o statement no log
			if (_logger.isDebugEnabled()) {
				_logger.debug("update statement = " + statement);
			}

			// prepara o statement
			stmt = conn.prepareStatement(statement);

			// preenche os parametros do preparestatement
			if (!transferObject.isErrorCodeNull()) {

				// Parameter numbers follow the SQL text: IND_ERRO in the SET clause is 1, the key
				// columns in WHERE are 2 and 3; changing the SQL means renumbering these calls.
				stmt.setInt(1, transferObject.getErrorCode().intValue());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + transferObject.getErrorCode().intValue() + "'");
				}

			} else {

				// A missing error code is bound as a typed INTEGER NULL, matching the setInt used
				// when one is present, so IND_ERRO is stored as NULL.
				stmt.setNull(1, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}
			if (!transferObject.isUsernameNull()) {

				stmt.setString(2, transferObject.getUsername());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = '" + transferObject.getUsername() + "'");
				}

			} else {

				stmt.setNull(2, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}
			if (!transferObject.isConnectionIdNull()) {

				stmt.setString(3, transferObject.getConnectionId());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = '" + transferObject.getConnectionId() + "'");
				}

			} else {

				stmt.setNull(3, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = 'NULL'");
				}
			}

			// executa statement
			long initTime = System.currentTimeMillis();
			// Only IND_ERRO changes; the username and connection id only select the row, so this
			// cannot move a record to another key, and a key that matches nothing updates nothing
			// without error.
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}

		} finally {

			// fecha objetos
			if (stmt != null) {
				stmt.close();
			}

			// devolve a conexao ao pool
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Fim");
		}
	}

	/**
	 * @see br.com.torririo.caf.security.auth.error.impl.dao.TOLoginErrorDAO#update(java.
	 *      util.List)
	 */
	public void update(List transferObjectList) throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Inicio");
		}

		// objetos utilizados para acessar o banco
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		// montagem do statement
		String statement = "UPDATE T_SEC_ERRO_LOGIN erro " + "SET IND_ERRO = ? " + "WHERE " + "erro.COD_LOGIN = ? AND "
				+ "erro.COD_CONEXAO = ?";

		try {

			// mostra o statement no log
			if (_logger.isDebugEnabled()) {
				_logger.debug("update statement = " + statement);
			}

			// prepara o statement
			stmt = conn.prepareStatement(statement);

			// itera lista de to's
			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {

				TOLoginError transferObject = (TOLoginError) transferObjectIterator.next();

				// preenche os parametros do preparestatement
				if (!transferObject.isErrorCodeNull()) {

					// getErrorCode returns an object, unwrapped with intValue only after the null
					// flag says a value is present; the binding matches the single-object update.
					stmt.setInt(1, transferObject.getErrorCode().intValue());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = '" + transferObject.getErrorCode().intValue() + "'");
					}

				} else {

					stmt.setNull(1, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}
				if (!transferObject.isUsernameNull()) {

					stmt.setString(2, transferObject.getUsername());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = '" + transferObject.getUsername() + "'");
					}

				} else {

					stmt.setNull(2, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = 'NULL'");
					}
				}
				if (!transferObject.isConnectionIdNull()) {

					stmt.setString(3, transferObject.getConnectionId());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = '" + transferObject.getConnectionId() + "'");
					}

				} else {

					stmt.setNull(3, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = 'NULL'");
					}
				}

				// executa statement
				long initTime = System.currentTimeMillis();
				// Each element runs its own UPDATE on the same prepared statement, in list order.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();

				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}
			}

			// mostra total de resultados atualizados
			if (_logger.isDebugEnabled()) {
				// As in the list delete, this logs how many elements were processed, not how many
				// rows changed.
				_logger.debug(transferObjectList.size() + " registros atualizados.");
			}

		} finally {

			// fecha objetos
			if (stmt != null) {
				stmt.close();
			}

			// devolve a conexao ao pool
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Fim");
		}
	}

	/**
	 * @see br.com.torririo.caf.security.auth.error.impl.dao.TOLoginErrorDAO#create(br.
	 *      com.cit.caf.security.auth.error.impl.TOLoginError)
	 */
	public void create(TOLoginError transferObject) throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Inicio");
		}

		// objetos utilizados para acessar o banco
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try {

			// montagem do statement
			String statement = "INSERT INTO T_SEC_ERRO_LOGIN" + "(COD_LOGIN, COD_CONEXAO, IND_ERRO) "
					+ "VALUES (?, ?, ? )";

			// mostra o statement no log
			if (_logger.isDebugEnabled()) {
				_logger.debug("statement = " + statement);
			}

			// prepara o statement
			stmt = conn.prepareStatement(statement);

			// preenche os parametros do preparestatement
			if (!transferObject.isUsernameNull()) {

				// Parameter numbers follow the column list COD_LOGIN, COD_CONEXAO, IND_ERRO, so
				// username is 1, connection id 2 and error code 3.
				stmt.setString(1, transferObject.getUsername());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + transferObject.getUsername() + "'");
				}

			} else {

				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}
			if (!transferObject.isConnectionIdNull()) {

				stmt.setString(2, transferObject.getConnectionId());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = '" + transferObject.getConnectionId() + "'");
				}

			} else {

				stmt.setNull(2, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}
			if (!transferObject.isErrorCodeNull()) {

				// A transfer object with no error code inserts NULL in IND_ERRO, which findAll and
				// findByKey then leave unset when reading it back.
				stmt.setInt(3, transferObject.getErrorCode().intValue());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = '" + transferObject.getErrorCode().intValue() + "'");
				}

			} else {

				stmt.setNull(3, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = 'NULL'");
				}
			}

			// executa statement
			long initTime = System.currentTimeMillis();
			// Any SQLException raised by the insert propagates to the caller once the finally
			// block has closed the statement and freed the connection.
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}

		} finally {

			// fecha objetos
			if (stmt != null) {
				stmt.close();
			}

			// devolve a conexao ao pool
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Final");
		}
	}

	/**
	 * @see br.com.torririo.caf.security.auth.error.impl.dao.TOLoginErrorDAO#create(java.
	 *      util.List)
	 */
	public void create(List transferObjectList) throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Inicio");
		}

		// objetos utilizados para acessar o banco
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		// montagem do statement
		String statement = "INSERT INTO T_SEC_ERRO_LOGIN" + "(COD_LOGIN, COD_CONEXAO, IND_ERRO) " + "VALUES (?, ?, ? )";

		try {

			// mostra o statement no log
			if (_logger.isDebugEnabled()) {
				_logger.debug("statement = " + statement);
			}

			// prepara o statement
			stmt = conn.prepareStatement(statement);

			// itera lista de to's
			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {

				TOLoginError transferObject = (TOLoginError) transferObjectIterator.next();

				// preenche os parametros do preparestatement
				if (!transferObject.isUsernameNull()) {

					stmt.setString(1, transferObject.getUsername());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = '" + transferObject.getUsername() + "'");
					}

				} else {

					stmt.setNull(1, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}
				if (!transferObject.isConnectionIdNull()) {

					stmt.setString(2, transferObject.getConnectionId());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = '" + transferObject.getConnectionId() + "'");
					}

				} else {

					stmt.setNull(2, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = 'NULL'");
					}
				}
				if (!transferObject.isErrorCodeNull()) {

					stmt.setInt(3, transferObject.getErrorCode().intValue());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = '" + transferObject.getErrorCode().intValue() + "'");
					}

				} else {

					stmt.setNull(3, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = 'NULL'");
					}
				}

				// executa statement
				long initTime = System.currentTimeMillis();
				// Inserts run one per element in list order and an exception stops the loop; this
				// method issues no commit or rollback, so what becomes of earlier inserts depends
				// on the connection's transaction settings.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();

				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}
			}

			// mostra total de resultados criados
			if (_logger.isDebugEnabled()) {
				// Counts list elements, which matches the rows inserted because this line is
				// reached only when every insert in the loop succeeded.
				_logger.debug(transferObjectList.size() + " registros criados.");
			}

		} finally {

			// fecha objetos
			if (stmt != null) {
				stmt.close();
			}

			// devolve a conexao ao pool
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Final");
		}
	}

	/**
	 * Chooses the pool on each call: a named pool when getDataSourceId() returns a value,
	 * otherwise the default instance. Each data method calls this twice, once to borrow and once
	 * to free, so the data source id must stay the same for the length of a call.
	 */
	protected ConnectionPool getConnectionPool() {

		if (getDataSourceId() != null) {
			return ConnectionPool.getInstance(getDataSourceId());
		}
		ConnectionPool pool = ConnectionPool.getInstance();
		return pool;
	}
	
	/**
	 * Returns the next value of the PostgreSQL sequence named by sequenceName, or -1 if the query
	 * yields no row; unlike the data methods it writes no debug log.
	 */
	protected int generateKey(String sequenceName) throws SQLException {
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		// -1 is returned only when the query yields no row.
		int result = -1;
		try {
		// nome da sequence passado como parametro, convertido para regclass
		stmt = conn.prepareStatement("SELECT nextval(CAST(? AS regclass));");
		// The name is bound as a string and turned into a sequence reference by the regclass cast
		// on the server, so no SQL text is built from it; a name that resolves to no relation
		// makes the cast fail with SQLException.
		stmt.setString(1, sequenceName);
	
		rset = stmt.executeQuery();
		// nextval yields a single row, so this check only guards the -1 default; the value is read
		// with getInt and handed back as an int.
		if (rset.next()) {
		result = rset.getInt(1);
		}
		} finally {
		if (rset != null) { rset.close(); }
		if (stmt != null) { stmt.close(); }
		// Same cleanup order as the data methods: result set, then statement, then the connection
		// back to the pool chosen by getConnectionPool().
		getConnectionPool().freeConnection(conn);
		}
		return result; 
	}

}
