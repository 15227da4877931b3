/*
 * Reads and writes rows of the table T_SEC_AUD_HABILITACAO through JDBC prepared statements. Its
 * two columns, IND_TIPO and IND_HABILITADO, map to the type and enabled strings of
 * TOAuditEnabling. Every public method takes a connection from the pool that getConnectionPool
 * picks, runs its statement, and then, in a finally block, closes the result set and statement and
 * hands the connection back, so the connection returns whether or not the statement fails. The
 * list forms of create, update and delete prepare one statement and run it once per element on a
 * single connection. IND_TIPO is the column matched by the keyed find, the updates and the
 * deletes, while generateKey reads the next value of a named Oracle sequence.
 */
package br.com.torririo.caf.security.audit.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.audit.impl.TOAuditEnabling;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Os objetos dessa classe sao responsaveis pelo acesso a dados para objetos do tipo TOAuditEnabling no banco Oracle.
 */
public class TOAuditEnablingDAOOracleImpl extends TOAuditEnablingDAO {

	private static final String CLASS_NAME = "TOAuditEnablingDAOOracleImpl";
	/**
	 * Static, so all instances share one logger. Each debug call is guarded by isDebugEnabled, so
	 * query text and parameter values are only concatenated into strings when debug output is on.
	 */
	private static Logger _logger = Logger.getLogger(TOAuditEnablingDAOOracleImpl.class.getName());;

    	/**
	* Recupera todos os objetos do tipo TOAuditEnabling mantidos no banco para a sua tabela de mapeamento.
	*
	* @return Todos os objetos de TOAuditEnabling existentes no banco.
	*/
	public List findAll() throws Exception {

		if (_logger.isDebugEnabled()){
				_logger.debug("findAll() - Inicio");
		}

		// The connection is taken before the try. If getConnection throws, nothing is open and the
		// finally is never entered. Once it succeeds, the finally always frees it.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// Starts empty, so an empty table gives an empty list rather than null.
		List result = new ArrayList();
		ResultSet rset = null;
		String query;

		try {

			query = 
				"SELECT auditHab.IND_TIPO, auditHab.IND_HABILITADO " +
				"FROM T_SEC_AUD_HABILITACAO auditHab";

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);

			// The timing brackets only executeQuery. Rows fetched later through rset.next() are
			// not counted in the logged milliseconds.
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}

			TOAuditEnabling tOAuditEnabling = null;

			// Each row becomes a new TOAuditEnabling. Columns are read by position, 1 for IND_TIPO
			// and 2 for IND_HABILITADO, following the SELECT list order, so reordering that list
			// means changing these indexes too.
			while (rset.next() )	{

				tOAuditEnabling = new TOAuditEnabling();
				String str = null;

				tOAuditEnabling.setType(rset.getString(1));
				tOAuditEnabling.setEnabled(rset.getString(2));

				result.add(tOAuditEnabling);
			}
		}
		finally {
			// Resources are closed in reverse order of opening: result set, then statement, then
			// the connection goes back to the pool. The null checks cover a failure in
			// prepareStatement or executeQuery before these variables were assigned.
			if (rset != null) {
				rset.close();
			}

			if (stmt != null) {
				stmt.close();
			}

			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug(result.size() + " registros retornados.");
		}

		if (_logger.isDebugEnabled()){
				_logger.debug("findAll() - Fim");
		}

		return result;
	}

    	/**
	* Recupera objeto do tipo TOAuditEnabling com a chave primaria especificada
	*
	* @param type O tipo do objeto TOAuditEnabling a ser recuperado
	*
	* @return O objeto TOAuditEnabling correspondente ao tipo passado como parametro. null sendo nao encontrado.
	*/
	public TOAuditEnabling findByKey(String type)
		throws Exception {

		if (_logger.isDebugEnabled()){
			_logger.debug("findByKey() - In?cio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		TOAuditEnabling tOAuditEnabling = null;
		ResultSet rset = null;
		String query;

		try {

			query = 
				"SELECT auditHab.IND_TIPO, auditHab.IND_HABILITADO " +
				"FROM T_SEC_AUD_HABILITACAO auditHab " +
				"WHERE auditHab.IND_TIPO = ?";

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);
			// The type is bound as a parameter rather than concatenated into the SQL, so the query
			// text stays the same for every key.
			stmt.setString(1,type);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 1 = '" + type + "'");
			}

			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}

			// Procura pelo item correspondente a chave procurada.
			if (rset.next()) {
				// Only the first matching row is read; any further rows with the same IND_TIPO are
				// ignored. When no row matches, the method returns null.
				tOAuditEnabling = new TOAuditEnabling();
				String str = null;
				tOAuditEnabling.setType(rset.getString(1));
				tOAuditEnabling.setEnabled(rset.getString(2));
			}
		}
		finally {
			if (rset != null) {
				rset.close();
			}

			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()){
			_logger.debug("findByKey() - Fim");
		}

		return tOAuditEnabling;
	}

    	/**
	* Remove o objeto do tipo TOAuditEnabling mantido no banco.
	*
	* @param transferObject O objeto do tipo TOAuditEnabling a ser removido do banco
	*/
	public void delete(TOAuditEnabling transferObject) throws Exception {

		if (_logger.isDebugEnabled()){
			_logger.debug("delete() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try {
			String statement =
				"DELETE FROM T_SEC_AUD_HABILITACAO auditHab " +
				"WHERE auditHab.IND_TIPO = ?";
			if (_logger.isDebugEnabled()) {
				_logger.debug("delete statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);
			// A null type is bound as SQL NULL of type VARCHAR. Because IND_TIPO = NULL is never
			// true in SQL, that call deletes no row. The row count from executeUpdate is not
			// checked, so deleting a type that is not stored also finishes without error.
			if (!transferObject.isTypeNull()){
				stmt.setString(1, transferObject.getType());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + transferObject.getType() + "'");
				}
			} else {
				stmt.setNull(1, Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}

			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}

		}
		finally {
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()){
			_logger.debug("delete() - Fim");
		}
	}

    /**
	* Remove os objetos do tipo TOAuditEnabling especificados na lista passada como parametro.
	*
	* @param transferObjectList A lista com os objetos do tipo TOAuditEnabling a serem removidos
	*/
	public void delete(List transferObjectList) throws Exception {

		if (_logger.isDebugEnabled()){
			_logger.debug("delete() - Inicio");
		}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		String statement =
			"DELETE FROM T_SEC_AUD_HABILITACAO auditHab " +
			"WHERE auditHab.IND_TIPO = ?";

		if (_logger.isDebugEnabled()) {
			_logger.debug("delete statement = " + statement);
		}

		try {
			// One statement is prepared before the loop and reused. Each pass overwrites parameter
			// 1 and executes, so a list of N elements sends N separate DELETEs on the same
			// connection. An empty list still prepares and closes the statement and logs 0.
			stmt = conn.prepareStatement(statement);
			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				// An element of another class throws ClassCastException here, and a null element
				// throws NullPointerException at isTypeNull. The DELETEs for earlier elements have
				// already been executed, and the finally still closes the statement and frees the
				// connection.
				TOAuditEnabling transferObject = (TOAuditEnabling) transferObjectIterator.next();

				if (!transferObject.isTypeNull()){
					stmt.setString(1, transferObject.getType());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = '" + transferObject.getType() + "'");
					}
				} else {
					stmt.setNull(1, Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}

				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();

				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}

			}

			// The logged count is the list size, not the number of rows removed. For example, a
			// list of 3 where one type is absent from the table still logs 3.
			if (_logger.isDebugEnabled()) {
				_logger.debug(transferObjectList.size() + " registros apagados.");
			}

		}
		finally {
			if (stmt != null) {
				stmt.close();
			}

			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()){
			_logger.debug("delete() - Fim");
		}
	}

    	/**
	* Atualiza o objeto do tipo TOAuditEnabling mantido no banco.
	*
	* @param transferObject O objeto do tipo TOAuditEnabling a ser atualizado no banco
	*/
	public void update(TOAuditEnabling transferObject) throws Exception {

		if (_logger.isDebugEnabled()){
			_logger.debug("update() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try {
			// Placeholder 1 is the new IND_HABILITADO and placeholder 2 is the IND_TIPO in the
			// WHERE. This is the reverse of the insert's order, so enabled is bound first below.
			String statement =
				"UPDATE T_SEC_AUD_HABILITACAO auditHab " + 
				"SET IND_HABILITADO = ? " + 
				"WHERE auditHab.IND_TIPO = ?";

			if (_logger.isDebugEnabled()) {
				_logger.debug("update statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);
			// A null enabled value writes SQL NULL into IND_HABILITADO. A null type binds NULL in
			// the WHERE, which matches no row, so nothing is updated.
			if (!transferObject.isEnabledNull()){
				stmt.setString(1, transferObject.getEnabled());

				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + transferObject.getEnabled() + "'");
				}
			} else {
				stmt.setNull(1, Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}

			if (!transferObject.isTypeNull()){
				stmt.setString(2, transferObject.getType());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = '" + transferObject.getType() + "'");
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
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
		}
		finally {
			if (stmt != null) {
				stmt.close();
			}

			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()){
			_logger.debug("update() - Fim");
		}
	}

    	/**
	* Atualiza os objetos do tipo TOAuditEnabling especificados na lista passada como parametro.
	*
	* @param transferObjectList A lista com os objetos do tipo TOAuditEnabling a serem atualizados
	*/
	public void update(List transferObjectList) throws Exception {

		if (_logger.isDebugEnabled()){
			_logger.debug("update() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		String statement =
			"UPDATE T_SEC_AUD_HABILITACAO auditHab " + 
			"SET IND_HABILITADO = ? " + 
			"WHERE auditHab.IND_TIPO = ?";

		try {
			if (_logger.isDebugEnabled()) {
				_logger.debug("update statement = " + statement);
			}

			// Same reuse as the list delete. Parameters 1 and 2 are both overwritten on every pass
			// before executeUpdate, so no value carries over from the previous element.
			stmt = conn.prepareStatement(statement);
			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				TOAuditEnabling transferObject = (TOAuditEnabling) transferObjectIterator.next();

				if (!transferObject.isEnabledNull()){
					stmt.setString(1, transferObject.getEnabled());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = '" + transferObject.getEnabled() + "'");
					}
				} else {
					stmt.setNull(1, Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}

				if (!transferObject.isTypeNull()){
					stmt.setString(2, transferObject.getType());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = '" + transferObject.getType() + "'");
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
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}
			}

			// Logs the list size, not the sum of rows changed. An element whose type is not stored
			// updates nothing yet is still counted.
			if (_logger.isDebugEnabled()) {
				_logger.debug(transferObjectList.size() + " registros atualizados.");
			}

		}
		finally {
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()){
			_logger.debug("update() - Fim");
		}
	}

    	/**
	* Insere o objeto do tipo TOAuditEnabling especificado no banco.
	*
	* @param transferObject O objeto do tipo TOAuditEnabling a ser inserido no banco
	*/
	public void create(TOAuditEnabling transferObject) throws Exception {

		if (_logger.isDebugEnabled()){
			_logger.debug("create() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try {
			// Values are bound in the same order as the column list: type first, then enabled. Any
			// error raised by the database on insert propagates to the caller after the finally
			// releases the connection.
			String statement =
				"INSERT INTO T_SEC_AUD_HABILITACAO(" +
				"IND_TIPO, " +
				"IND_HABILITADO" +
				") VALUES (" +
				"?, " +
				"? " +
				")";

			if (_logger.isDebugEnabled()) {
				_logger.debug("statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);
			// Each field that is null on the transfer object is stored as SQL NULL rather than
			// passed to setString.
			if (!transferObject.isTypeNull()){
				stmt.setString(1, transferObject.getType());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + transferObject.getType() + "'");
				}
			} else {
				stmt.setNull(1, Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}

			if (!transferObject.isEnabledNull()){
				stmt.setString(2, transferObject.getEnabled());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = '" + transferObject.getEnabled() + "'");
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
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
		}
		finally {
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
	* Insere os objetos do tipo TOAuditEnabling especificados na lista passada como parametro.
	*
	* @param transferObjectList A lista com os objetos do tipo TOAuditEnabling a serem inseridos
	*/
	public void create(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()){
			_logger.debug("create() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		String statement = 
			"INSERT INTO T_SEC_AUD_HABILITACAO(" +
			"IND_TIPO, " +
			"IND_HABILITADO" +
			") VALUES (" +
			"?, " +
			"? " +
			")";

		try {
			if (_logger.isDebugEnabled()) {
				_logger.debug("statement = " + statement);
			}

			// Each element is inserted by its own executeUpdate. This method issues no commit or
			// rollback, so if element k fails, whether rows 1 to k-1 persist depends on the
			// connection's transaction settings.
			stmt = conn.prepareStatement(statement);
			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				TOAuditEnabling transferObject = (TOAuditEnabling) transferObjectIterator.next();

				if (!transferObject.isTypeNull()){
					stmt.setString(1, transferObject.getType());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = '" + transferObject.getType() + "'");
					}
				} else {
					stmt.setNull(1, Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}

				if (!transferObject.isEnabledNull()){
					stmt.setString(2, transferObject.getEnabled());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = '" + transferObject.getEnabled() + "'");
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
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}
			}

			// As with the other list methods, this logs the list size rather than a count read
			// back from the database.
			if (_logger.isDebugEnabled()) {
				_logger.debug(transferObjectList.size() + " registros criados.");
			}

		}
		finally {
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
	 * Uses the pool named by getDataSourceId when it is non-null, otherwise the default instance.
	 * Each method calls this both to obtain and to release its connection.
	 */
	protected ConnectionPool getConnectionPool() {
		if (this.getDataSourceId() != null)
			return ConnectionPool.getInstance(this.getDataSourceId());
		else {
			ConnectionPool pool = ConnectionPool.getInstance();
			return pool;
		}
	}

	/**
	 * Returns the next value of the given sequence as an int, or -1 if the query yields no row.
	 * Unlike the public methods, it declares only SQLException.
	 */
	protected int generateKey(String sequenceName)
		throws SQLException
	{
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		int result = -1;

		try {

			// The sequence name is concatenated because identifiers cannot be bound as ?
			// parameters. DUAL is Oracle's one-row table, so the query returns a single value; for
			// example, "SEQ_A" gives SELECT SEQ_A.nextval FROM dual.
			String query = "SELECT " + sequenceName + ".nextval FROM dual";

			stmt = conn.prepareStatement(query);
			if (_logger.isDebugEnabled())
				_logger.debug("Obtendo-se sequence: " + query);
			rset = stmt.executeQuery();
			// Only the first row is read. Result stays -1 when the result set is empty.
			if (rset.next()) {
				result = rset.getInt(1);
			}
		}
		finally {
			// Closing follows the same order as the other methods, and the connection goes back to
			// the pool chosen by getConnectionPool.
			if (rset != null)
				rset.close();
			if (stmt != null)
				stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		return result;
	}

}
