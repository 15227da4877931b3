/*
 * Reads and writes rows of table T_SEC_CONTEXT, each mapped to a TOContext that holds an integer
 * id (IDE_CONTEXT) and a name (NOM_CONTEXT). Every method follows the same pattern: it borrows a
 * connection from getConnectionPool, prepares one SQL statement, binds parameters (an absent value
 * becomes an explicit SQL NULL), executes it, and closes the statement and result set and returns
 * the connection in a finally block. The lookups build TOContext objects from the rows they fetch.
 * The inserts first give an object without an id a key from generateKey, which uses its own pooled
 * connection. The list variants reuse one prepared statement and run it once for each element.
 */
package br.com.torririo.caf.security.auth.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.auth.impl.TOContext;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Data Access Object class: <b>TOContextDAOImpl (CacheImpl)</b>
 * <P>
 * Implementação JDBC do Data Access Object para o transfer object TOContext
 * </P>
 */
public class TOContextDAOCacheImpl extends TOContextDAO {

	/**
	 * Nome da classe de implementação para logs de sistema
	 */
	private static final String CLASS_NAME = "TOContextDAOCacheImpl";

	/**
	 * Logger for this class.
	 */
	private static Logger _logger = Logger
			.getLogger(TOContextDAOCacheImpl.class.getName());

	/**
	 * Construtor do DAO JDBC
	 */
	public TOContextDAOCacheImpl() {
		super();
	}

	/**
	 * Localiza todos os registros associados ao DAO
	 * 
	 * @return java.util.List contendo os registros
	 * @throws Exception
	 *             Caso ocorra alguma exceção
	 */
	public java.util.List findAll() throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("findAll() - Inicio");
		}

		// The connection is taken before the try block, so if the pool cannot supply one, the
		// exception leaves the method with nothing to release. Once a connection is obtained, the
		// finally block returns it to the pool on both normal and exceptional exit.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// The list starts empty, so a table with no rows yields an empty list, never null.
		List result = new ArrayList();
		ResultSet rset = null;

		try {
			String query = "SELECT T_SEC_CONTEXT.IDE_CONTEXT, T_SEC_CONTEXT.NOM_CONTEXT FROM T_SEC_CONTEXT T_SEC_CONTEXT";

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);

			// Only executeQuery falls inside the timed interval. Mapping the rows below is not
			// measured.
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
			}

			TOContext tOContext = null;

			// Each row becomes a new TOContext, appended in the order the database returns rows,
			// since the query has no ORDER BY.
			while (rset.next()) {
				tOContext = new TOContext();
				String value = null;

				// getInt returns 0 for an SQL NULL, so the column is first tested with getObject.
				// A NULL IDE_CONTEXT leaves the object's id unset rather than turning it into 0.
				if (null != rset.getObject(1)) {
					tOContext.setId(rset.getInt(1));
				}

				// getString already returns null for an SQL NULL, so the name needs no separate
				// null test.
				tOContext.setNomContext(rset.getString(2));

				result.add(tOContext);
			}
		} finally {
			if (rset != null) {
				rset.close();
			}

			if (stmt != null) {
				stmt.close();
			}

			// Resources are released in reverse order of opening: result set, then statement, then
			// the connection back to the pool.
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug(result.size() + " registros retornados.");
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("findAll() - Fim");
		}

		return result;
	}

	/**
	 * Localiza o registro associado a chave passada por parâmetro
	 * 
	 * @param id
	 *            Campo "Id" utilizado na busca
	 * @return TOContext O Transfer Object com os dados do registro, ou null
	 *         caso o registro não seja encontrado
	 * @throws Exception
	 *             Caso ocorra alguma exceção
	 */
	public TOContext findByKey(int id) throws Exception {		
		if (_logger.isDebugEnabled()) {
			_logger.debug("findByKey() - In?cio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		TOContext tOContext = null;
		ResultSet rset = null;

		try {
			String query = "SELECT T_SEC_CONTEXT.IDE_CONTEXT, T_SEC_CONTEXT.NOM_CONTEXT FROM T_SEC_CONTEXT T_SEC_CONTEXT WHERE T_SEC_CONTEXT.IDE_CONTEXT = ?";

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);

			// The key is bound as a statement parameter rather than concatenated into the SQL
			// text.
			stmt.setInt(1, id);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 1 = '" + id + "'");
			}

			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
			}

			// Only the first row is read. When nothing matches, tOContext stays null and null is
			// returned. Any further rows with the same id would be ignored.
			if (rset.next()) {
				tOContext = new TOContext();
				String value = null;

				if (null != rset.getObject(1)) {
					tOContext.setId(rset.getInt(1));
				}

				tOContext.setNomContext(rset.getString(2));
			}
		} finally {
			if (rset != null) {
				rset.close();
			}

			if (stmt != null) {
				stmt.close();
			}

			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("findByKey() - Fim");
		}

		return tOContext;
	}

	/**
	 * Localiza o registro associado a Chave passada por parâmetro
	 * 
	 * @param contextID
	 *            Campo "ContextID" utilizado na busca
	 * @return TOContext O Transfer Object com os dados do registro
	 * @throws Exception
	 *             Caso ocorra alguma exceção
	 */
	public TOContext findByContext(String contextID) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("findByContext() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		TOContext tOContext = null;
		ResultSet rset = null;

		try {
			String query = "SELECT T_SEC_CONTEXT.IDE_CONTEXT, T_SEC_CONTEXT.NOM_CONTEXT FROM T_SEC_CONTEXT T_SEC_CONTEXT WHERE T_SEC_CONTEXT.NOM_CONTEXT = ?";

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);

			// A null name is bound as SQL NULL. Under SQL comparison rules NOM_CONTEXT = NULL is
			// never true, so a null argument finds no row and the method returns null.
			if (contextID != null) {
				stmt.setString(1, contextID);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + contextID + "'");
				}
			} else {
				stmt.setNull(1, Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}

			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
			}

			// Only the first matching row is used. If several contexts share a name, which one
			// comes back depends on the database's row order.
			if (rset.next()) {
				tOContext = new TOContext();
				String value = null;

				if (null != rset.getObject(1)) {
					tOContext.setId(rset.getInt(1));
				}

				tOContext.setNomContext(rset.getString(2));
			}
		} finally {
			if (rset != null) {
				rset.close();
			}

			if (stmt != null) {
				stmt.close();
			}

			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("findByContext() - Fim");
		}

		return tOContext;
	}

	/**
	 * Remove o registro com a Chave especificada do contexto atual
	 * 
	 * @param transferObject
	 *            O TransferObject contendo os dados
	 * @throws Exception
	 */
	public void delete(TOContext transferObject) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try {
			String statement = "DELETE FROM T_SEC_CONTEXT T_SEC_CONTEXT WHERE T_SEC_CONTEXT.IDE_CONTEXT = ?";
			if (_logger.isDebugEnabled()) {
				_logger.debug("delete statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

			// An object without an id binds NULL, and since IDE_CONTEXT = NULL matches nothing, no
			// row is removed and no error is raised. The row count from executeUpdate is not
			// checked, so deleting an absent id is also silent.
			if (!transferObject.isIdNull()) {
				stmt.setInt(1, transferObject.getId().intValue());
				if (_logger.isDebugEnabled()) {
					_logger
							.debug("Parametro 1 = '"
									+ transferObject.getId().intValue() + "'");
				}
			} else {
				stmt.setNull(1, Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}

			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}

			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Fim");
		}
	}

	/**
	 * Remove todos os records passados no parâmetro transferObjectList
	 * 
	 * @param transferObjectList
	 *            Lista de objeto conténdo os records
	 * @return void
	 */
	public void delete(java.util.List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		String statement = "DELETE FROM T_SEC_CONTEXT T_SEC_CONTEXT WHERE T_SEC_CONTEXT.IDE_CONTEXT = ?";
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete statement = " + statement);
		}

		try {
			// The statement is prepared once and reused for every element; only the bound
			// parameter changes on each pass.
			stmt = conn.prepareStatement(statement);

			Iterator transferObjectIterator = transferObjectList.iterator();

			// Each element runs its own executeUpdate. If one throws, the loop ends at once: later
			// elements are not deleted, and rows already deleted are not restored by this method.
			// An empty list executes nothing. Every element must be a TOContext, or the cast
			// throws ClassCastException.
			while (transferObjectIterator.hasNext()) {
				TOContext transferObject = (TOContext) transferObjectIterator
						.next();
				if (!transferObject.isIdNull()) {
					stmt.setInt(1, transferObject.getId().intValue());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = '"
								+ transferObject.getId().intValue() + "'");
					}
				} else {
					stmt.setNull(1, Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}

				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();

				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em "
							+ (endTime - initTime) + " ms");
				}
			}

			// The logged count is the size of the list, not the number of rows actually removed.
			if (_logger.isDebugEnabled()) {
				_logger.debug(transferObjectList.size()
						+ " registros apagados.");
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}

			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Fim");
		}
	}

	/**
	 * Atualiza os dados no contexto de acordo com o seu TransferObject
	 * 
	 * @param transferObject
	 *            O TransferObject contento os dados
	 * @throws Exception
	 */
	public void update(TOContext transferObject) throws Exception {		
		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try {
			String statement = "UPDATE T_SEC_CONTEXT SET NOM_CONTEXT = ? WHERE IDE_CONTEXT = ?";
			if (_logger.isDebugEnabled()) {
				_logger.debug("update statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

			// Parameters follow placeholder order: the name is parameter 1 (the SET value) and the
			// id is parameter 2 (the WHERE key).
			if (!transferObject.isNomContextNull()) {
				stmt.setString(1, transferObject.getNomContext());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '"
							+ transferObject.getNomContext() + "'");
				}
			} else {
				// A missing name is written as NULL, which clears the stored name rather than
				// leaving it unchanged.
				stmt.setNull(1, Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}
			// A missing id binds NULL in the WHERE clause, which matches no row, so nothing is
			// updated.
			if (!transferObject.isIdNull()) {
				stmt.setInt(2, transferObject.getId().intValue());
				if (_logger.isDebugEnabled()) {
					_logger
							.debug("Parametro 2 = '"
									+ transferObject.getId().intValue() + "'");
				}
			} else {
				stmt.setNull(2, Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}

			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}

			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Fim");
		}
	}

	/**
	 * Atualiza os dados dos Transfer Objects conténdos na lista
	 * 
	 * @param transferObjectList
	 *            Lista de Transfer Objects a serem atualizados
	 * @throws Exception
	 */
	public void update(java.util.List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		// This is the same update as the single-object version, but it qualifies the key column
		// with the table alias.
		String statement = "UPDATE T_SEC_CONTEXT "
				+ "T_SEC_CONTEXT SET NOM_CONTEXT = ? WHERE "
				+ "T_SEC_CONTEXT.IDE_CONTEXT = ?";

		try {
			if (_logger.isDebugEnabled()) {
				_logger.debug("update statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

			Iterator transferObjectIterator = transferObjectList.iterator();

			// Elements are updated one at a time with the shared statement. An exception stops the
			// loop, leaving earlier rows already updated and later ones untouched.
			while (transferObjectIterator.hasNext()) {
				TOContext transferObject = (TOContext) transferObjectIterator
						.next();

				if (!transferObject.isNomContextNull()) {
					stmt.setString(1, transferObject.getNomContext());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = '"
								+ transferObject.getNomContext() + "'");
					}
				} else {
					stmt.setNull(1, Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}

				if (!transferObject.isIdNull()) {
					stmt.setInt(2, transferObject.getId().intValue());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = '"
								+ transferObject.getId().intValue() + "'");
					}
				} else {
					stmt.setNull(2, Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = 'NULL'");
					}
				}

				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();

				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em "
							+ (endTime - initTime) + " ms");
				}
			}

			// As with delete, the count reported is the size of the list, not the number of rows
			// changed.
			if (_logger.isDebugEnabled()) {
				_logger.debug(transferObjectList.size()
						+ " registros atualizados.");
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}

			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Fim");
		}
	}

	/**
	 * Cria a associacao para o contexto atual com base no seu TransferObject
	 * 
	 * @param transferObject
	 *            O TransferObject contento os dados
	 * @throws Exception
	 */
	public void create(TOContext transferObject) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Inicio");
		}

		PreparedStatement stmt = null;

		// An id is generated only when the object has none. It is written into the caller's object
		// before the insert runs, so the caller keeps the new key even if the insert then fails.
		if (transferObject.isIdNull()) {
			transferObject.setId(generateKey(
					"SQ_CONTEXT"));
		}

		// generateKey borrows and frees its own connection before this one is taken, so at most
		// one pooled connection is held at a time in this method.
		Connection conn = getConnectionPool().getConnection();
		try {
			String statement = "INSERT INTO T_SEC_CONTEXT(IDE_CONTEXT, NOM_CONTEXT) VALUES (?, ? )";
			if (_logger.isDebugEnabled()) {
				_logger.debug("statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

			// The else branch binds NULL only if the object still reports no id after the key step
			// above.
			if (!transferObject.isIdNull()) {
				stmt.setInt(1, transferObject.getId().intValue());
				if (_logger.isDebugEnabled()) {
					_logger
							.debug("Parametro 1 = '"
									+ transferObject.getId().intValue() + "'");
				}
			} else {
				stmt.setNull(1, Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}
			if (!transferObject.isNomContextNull()) {
				stmt.setString(2, transferObject.getNomContext());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = '"
							+ transferObject.getNomContext() + "'");
				}
			} else {
				stmt.setNull(2, Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}

			long initTime = System.currentTimeMillis();
			// If the insert throws, the object keeps the id assigned above, and the exception
			// reaches the caller after the statement and connection are released.
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}

			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Final");
		}
	}

	/**
	 * Cria as associacoes com base nos objetos da lista
	 * 
	 * @param transferObjectList
	 *            Lista contento os objetos a serem inseridos
	 * @throws Exception
	 */
	public void create(java.util.List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		String statement = "INSERT INTO T_SEC_CONTEXT(IDE_CONTEXT, NOM_CONTEXT) VALUES (?, ? )";

		try {
			if (_logger.isDebugEnabled()) {
				_logger.debug("statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

			Iterator transferObjectIterator = transferObjectList.iterator();

			while (transferObjectIterator.hasNext()) {
				TOContext transferObject = (TOContext) transferObjectIterator
						.next();

				// Here generateKey runs while conn is still held. Each element that needs a key
				// therefore uses two pooled connections at the same time. Ids are written into the
				// list's objects as the loop goes, so after a failure partway through, earlier
				// objects hold the ids of inserted rows.
				if (transferObject.isIdNull()) {
					transferObject.setId(generateKey(
							"SQ_CONTEXT"));
				}
				if (!transferObject.isIdNull()) {
					stmt.setInt(1, transferObject.getId().intValue());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = '"
								+ transferObject.getId().intValue() + "'");
					}
				} else {
					stmt.setNull(1, Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}

				if (!transferObject.isNomContextNull()) {
					stmt.setString(2, transferObject.getNomContext());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = '"
								+ transferObject.getNomContext() + "'");
					}
				} else {
					stmt.setNull(2, Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = 'NULL'");
					}
				}

				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();

				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em "
							+ (endTime - initTime) + " ms");
				}
			}

			// The logged count is the size of the list, which equals the number of inserts only
			// when the loop completes.
			if (_logger.isDebugEnabled()) {
				_logger.debug(transferObjectList.size() + " registros criados.");
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}

			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Final");
		}
	}

	/** 
	 * Obtém o pool de conexões do data source configurado, ou o pool padrão
	 */
	protected ConnectionPool getConnectionPool() {
		// When a data source id is set, the pool registered under that id is used; otherwise the
		// default pool instance is used. Every DAO method calls this once to borrow a connection
		// and again to free it, so both calls reach the same pool only while the data source id
		// stays the same between them.
		if (getDataSourceId() != null) 
			return ConnectionPool.getInstance(getDataSourceId());
		
		ConnectionPool pool = ConnectionPool.getInstance(); 
		return pool;
	}
	

	/**
	 * Gera e retorna a próxima Chave sequencial
	 * 
	 * @return Item Id da tabela associada
	 * @throws SQLException
	 */
	protected int generateKey(String sequenceName) throws SQLException {
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		PreparedStatement updStmt = null;

		ResultSet rset = null;
		int result = -1;

		try {
			// The database function SeqID is called with the sequence name, and 10 is added to its
			// result; that sum becomes the key. For example, if SeqID returned 5, the key would be
			// 15. The query reads from the single-row table Dual.
			stmt = conn.prepareStatement("SELECT SeqID(?)+10 FROM Dual");
			stmt.setString(1, sequenceName);
			rset = stmt.executeQuery();
			// If the query returns no row, result stays at -1 and that value is returned, which
			// create would then store in the object and insert as the id.
			if (rset.next()) {
				result = rset.getInt(1);
			}

		} finally {
			if (rset != null) {
				rset.close();
			}

			if (stmt != null) {
				stmt.close();
			}

			if (updStmt != null) {
				updStmt.close();
			}

			// The connection borrowed here is always returned before the method ends, even when
			// the query throws an SQLException.
			getConnectionPool().freeConnection(conn);
		}

		return result;
	}
}
