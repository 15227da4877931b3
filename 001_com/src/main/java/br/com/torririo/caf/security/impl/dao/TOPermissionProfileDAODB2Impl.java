/*
 * Reads and writes rows of the T_SEC_PERFIL_PERMISSAO table, where each row pairs a profile id
 * (IDE_PERFIL) with a permission id (IDE_PERMISSAO), and maps them to and from TOPermissionProfile
 * objects using DB2 SQL. Every data method has the same shape: take a connection from the pool
 * chosen by getConnectionPool, prepare one statement, bind the two integer keys (or SQL NULL when
 * the object reports a key as null), execute, then close the statement and return the connection
 * in a finally block. The list variants reuse one prepared statement and execute it once per
 * element instead of batching. generateKey reads the next value of a DB2 sequence through the same
 * pool.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOPermissionProfile;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Chooses its connection pool from getDataSourceId, which it inherits, so each instance can point
 * at a different data source.
 */
public class TOPermissionProfileDAODB2Impl extends TOPermissionProfileDAO {
	
	/**
	 * Shared by all instances; it is set once in the static block and only read after that.
	 */
	private static Logger _logger;
	private final static String CLASS_NAME;
	
	static {
		CLASS_NAME = "TOPermissionProfileDAODB2Impl";
		_logger = Logger.getLogger(TOPermissionProfileDAODB2Impl.class.getName());
	}

	/**
	 * Recupera todos os TOPermissionProfile cadastrados.
	 *
	 * @throws Exception
	 *
	 **/	
	public List findAll() throws Exception {
		
		// Each debug call is guarded by isDebugEnabled, so the string concatenation is skipped
		// when debug logging is off.
		if (_logger.isDebugEnabled()) {_logger.debug("findAll() - Inicio");}
		
		// Obtém uma conexão com o banco a partir do pool de conexões.
		Connection conn = getConnectionPool().getConnection();
		
		// Declaracoes de variáveis.
		PreparedStatement stmt = null;
		// Stays an empty list, not null, when the table has no rows.
		List result = new ArrayList();
		ResultSet rset = null;
		long initTime;
		long endTime;

		// The connection is taken before the try, so if getConnection fails there is nothing to
		// free; any failure after that still reaches the finally, which returns the connection.
		try {
			
			StringBuffer querySelect = new StringBuffer("SELECT" 
					+ " perfilPermissao.IDE_PERFIL, perfilPermissao.IDE_PERMISSAO"
				+ " FROM T_SEC_PERFIL_PERMISSAO perfilPermissao");
	
			// Adicionar "FOR READ ONLY" para SELECTs simples.
			querySelect.append(" FOR READ ONLY");
	
			String query = querySelect.toString();

			if (_logger.isDebugEnabled()){_logger.debug("query = " + query);}

			// Prepara a statement.
			stmt = conn.prepareStatement(query);

			// Recupera o resultado da execução.
			initTime = System.currentTimeMillis();
			// The timing covers only executeQuery, not fetching the rows in the loop below.
			rset = stmt.executeQuery();
			endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()){
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}

			// Itera nos valores da consulta.
			TOPermissionProfile tOPermissionProfile = null;
			// A new object is built for each row, so the elements of the returned list are
			// independent of one another.
			while (rset.next()) {
				tOPermissionProfile = new TOPermissionProfile();
				
				String str = null;
			
							// getObject is checked first because JDBC getInt returns 0 for SQL
							// NULL; skipping the setter leaves the field unset, so a NULL column
							// is not read back as id 0.
							if (null != rset.getObject(1)) {
					tOPermissionProfile.setIdProfile(rset.getInt(1));
				}
										if (null != rset.getObject(2)) {
					tOPermissionProfile.setIdPermission(rset.getInt(2));
				}
										
				// There is no ORDER BY, so the list follows whatever order the database returns
				// the rows in.
				result.add(tOPermissionProfile);
			}
		} finally { // Libera os recursos.
			// Resources are released in reverse order of opening: result set, then statement, then
			// the connection goes back to the pool.
			if (rset != null) {
				rset.close();
			} 
			if (stmt != null) {
				stmt.close();
			}
			// getConnectionPool is evaluated again here, so it must resolve to the same pool that
			// supplied the connection, which means the data source id must not change during the
			// call.
			getConnectionPool().freeConnection(conn);
		}

		// Placed after the finally, so the count is logged only when the query succeeded.
		if (_logger.isDebugEnabled()) {_logger.debug(result.size() + " registros retornados.");}
		
		if (_logger.isDebugEnabled()) {_logger.debug("findAll() - Fim");}

		return result;
	}

	/**
	 * Looks up the single pair given by the two ids. For example, findByKey(3, 7) binds 3 and 7
	 * and returns an object holding both ids if such a row exists, otherwise null.
	 */
	public TOPermissionProfile findByKey(int idProfile, int idPermission) throws Exception {

		if (_logger.isDebugEnabled()) {_logger.debug("findByKey() - In?cio");}
		
		// Obtém uma conexão com o banco a partir do pool de conexões.
		Connection conn = getConnectionPool().getConnection();

		// Declaracoes de variáveis.
		PreparedStatement stmt = null;
		// Stays null unless a row is found; null is how callers learn the pair is absent.
		TOPermissionProfile tOPermissionProfile = null;
		ResultSet rset = null;
		long initTime;
		long endTime;

		try {
			StringBuffer querySelect = new StringBuffer("SELECT" 
					+ " perfilPermissao.IDE_PERFIL, perfilPermissao.IDE_PERMISSAO"
				+ " FROM T_SEC_PERFIL_PERMISSAO perfilPermissao"
				+ " WHERE perfilPermissao.IDE_PERFIL = ? AND perfilPermissao.IDE_PERMISSAO = ?");
	
			// Adicionar "FOR READ ONLY" para SELECTs simples.
			querySelect.append(" FOR READ ONLY");
	
			String query = querySelect.toString();

			if (_logger.isDebugEnabled()){_logger.debug("query = " + query);}
			
			
			// Prepara a statement.
			stmt = conn.prepareStatement(query);
			// Both keys are primitive ints, so unlike the write methods this method never binds
			// SQL NULL.
			stmt.setInt(1, idProfile);
			if (_logger.isDebugEnabled()){_logger.debug("Parametro 1 = '" + idProfile + "'");}
			stmt.setInt(2, idPermission);
			if (_logger.isDebugEnabled()){_logger.debug("Parametro 2 = '" + idPermission + "'");}
			
			// Recupera o resultado da execução.
			initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()){
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
			
			// An if, not a while: only the first matching row is mapped, and any further rows are
			// ignored.
			if (rset.next()) {
				tOPermissionProfile = new TOPermissionProfile();
				
				String str = null;

										// Uses the same NULL check as findAll, so a NULL column
										// leaves that field unset instead of setting it to 0.
										if (null != rset.getObject(1)) {
					tOPermissionProfile.setIdProfile(rset.getInt(1));
				}
										if (null != rset.getObject(2)) {
					tOPermissionProfile.setIdPermission(rset.getInt(2));
				}
							}
		} finally { // Libera os recursos.
			if (rset != null) {
				rset.close();
			} 
			if (stmt != null) {
				stmt.close();
			} 
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {_logger.debug("findByKey() - Fim");}

		return tOPermissionProfile;

	}

	/**
	 * Apaga o registro no banco de dados que corresponde ao TOPermissionProfile
	 * passado.
	 * 
	 * @throws Exception
	 */	
	public void delete(TOPermissionProfile transferObject) throws Exception {

		// Deletes the row whose two ids equal the object's; the object passed in is not changed.
		if (_logger.isDebugEnabled()) {_logger.debug("delete() - Inicio");}
		
		// Obtém uma conexão com o banco a partir do pool de conexões.
		Connection conn = getConnectionPool().getConnection();

		// Declaracoes de variáveis.
		PreparedStatement stmt = null;
		long initTime;
		long endTime;

		try {
			String statement = "DELETE FROM T_SEC_PERFIL_PERMISSAO perfilPermissao WHERE perfilPermissao.IDE_PERFIL = ? AND perfilPermissao.IDE_PERMISSAO = ?"; 

			if (_logger.isDebugEnabled()){_logger.debug("delete statement = " + statement);}
			
			// Prepara a statement.
			stmt = conn.prepareStatement(statement);
     		// When a key is null, setNull binds SQL NULL, and under SQL comparison rules "column =
     		// NULL" is never true, so such an object deletes no row. A null transferObject throws
     		// here, after the statement is prepared, and the finally still releases everything.
     		if (!transferObject.isIdProfileNull()) {
				stmt.setInt(1, transferObject.getIdProfile().intValue());
				if (_logger.isDebugEnabled()){_logger.debug("Parametro 1 = '" + transferObject.getIdProfile().intValue() + "'");}
			} else {
				stmt.setNull(1, Types.INTEGER);
				if (_logger.isDebugEnabled()){_logger.debug("Parametro 1 = 'NULL'");}
			}
     		if (!transferObject.isIdPermissionNull()) {
				stmt.setInt(2, transferObject.getIdPermission().intValue());
				if (_logger.isDebugEnabled()){_logger.debug("Parametro 2 = '" + transferObject.getIdPermission().intValue() + "'");}
			} else {
				stmt.setNull(2, Types.INTEGER);
				if (_logger.isDebugEnabled()){_logger.debug("Parametro 2 = 'NULL'");}
			}
			
			// Executa a statement para delete.
			initTime = System.currentTimeMillis();
			// The update count is discarded, so deleting a pair that does not exist completes
			// without any signal.
			stmt.executeUpdate();
			endTime = System.currentTimeMillis();


			if (_logger.isDebugEnabled()){
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
			
		} finally { // libera os recursos.
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {_logger.debug("delete() - Fim");}

	}

	/**
	 * Apaga todas as permissões associadas a um perfil.
	 * 
	 * @param profileId
	 *            objeto que identifica o perfil.
	 * @throws Exception
	 *             erro ao tentar apagar as permissões associadas ao perfil.
	 */
	public void deleteByProfile(Integer profileId) throws Exception {

		// Removes every row for one profile, whatever its permission. For example, if profile 5 is
		// linked to permissions 1, 2 and 9, all three rows go in a single statement.
		if (_logger.isDebugEnabled()) {_logger.debug("deleteByProfile() - Inicio");}
		
		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;
		long initTime;
		long endTime;

		try {
			String statement = "DELETE FROM " + "T_SEC_PERFIL_PERMISSAO perfilPermissao"
					+ " WHERE IDE_PERFIL = ?";
			if (_logger.isDebugEnabled()){_logger.debug("delete statement = " + statement);}
			// Prepara  statement.
			stmt = conn.prepareStatement(statement);
			// A null profileId binds SQL NULL, which the WHERE comparison never matches, so no row
			// is deleted.
			if (profileId != null) {
				stmt.setInt(1, profileId.intValue());
				if (_logger.isDebugEnabled()){_logger.debug("Parametro 1 = '" + profileId.intValue() + "'");}
			} else {
				stmt.setNull(1, Types.INTEGER);
				if (_logger.isDebugEnabled()){_logger.debug("Parametro 1 = 'NULL'");}
			}
			// Executa  statement para delete.
			initTime = System.currentTimeMillis();
			// The number of rows removed is not returned or logged.
			stmt.executeUpdate();
			endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()){_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");}
		} finally { // libera recursos pertinentes
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) {_logger.debug("deleteByProfile() - Fim");}
	}

	/**
	 * Apaga todas as associações de perfis associadas a uma permissão.
	 * 
	 * @param permissionId
	 *            objeto que identifica a permissão.
	 * @throws Exception
	 *             erro ao tentar apagar os perfis associadas a permissão.
	 */
	public void deleteByPermission(Integer permissionId) throws Exception {

		// Mirrors deleteByProfile but is keyed on IDE_PERMISSAO, so it detaches one permission
		// from every profile that holds it.
		if (_logger.isDebugEnabled()) {_logger.debug("deleteByPermission() - Inicio");}
		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;
		long initTime;
		long endTime;

		try {
			String statement = "DELETE FROM " + "T_SEC_PERFIL_PERMISSAO perfilPermissao"
					+ " WHERE IDE_PERMISSAO = ?";
			if (_logger.isDebugEnabled()){_logger.debug("delete statement = " + statement);}
			
			// Prepara  statement.
			stmt = conn.prepareStatement(statement);
			// As in deleteByProfile, a null id binds SQL NULL and deletes nothing.
			if (permissionId != null) {
				stmt.setInt(1, permissionId.intValue());
				if (_logger.isDebugEnabled()){_logger.debug("Parametro 1 = '" + permissionId.intValue() + "'");}
			} else {
				stmt.setNull(1, Types.INTEGER);
				if (_logger.isDebugEnabled()){_logger.debug("Parametro 1 = 'NULL'");}
			}

			// Executa  statement para delete.
			initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()){
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
		
		} finally { // libera os recursos.
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) {_logger.debug("deleteByPermission() - Fim");}
	}

	/**
	 * Apaga os registros no banco de dados que correspondem a uma lista de TOPermissionProfiles.
	 * 
	 * @throws Exception
	 */	
	public void delete(List transferObjectList) throws Exception {

		if (_logger.isDebugEnabled()) {_logger.debug("delete() - Inicio");}
		
		// Obtém uma conexão com o banco a partir do pool de conexões.
		Connection conn = getConnectionPool().getConnection();

		// Declaracoes de variáveis.
		PreparedStatement stmt = null;
		
		// Built outside the try and identical to the single-row delete; it is prepared once below
		// and run again for each element.
		String statement = "DELETE FROM T_SEC_PERFIL_PERMISSAO perfilPermissao WHERE perfilPermissao.IDE_PERFIL = ? AND perfilPermissao.IDE_PERMISSAO = ?"; 

		if (_logger.isDebugEnabled()){_logger.debug("delete statement = " + statement);}
		
		TOPermissionProfile transferObject = null;

		long initTime;
		long endTime;

		try {					
			// Prepara a statement.
			stmt = conn.prepareStatement(statement);
			// A null list throws here, after the statement is prepared, and the finally still
			// closes it. An empty list executes nothing.
			Iterator transferObjectIterator = transferObjectList.iterator();
			while(transferObjectIterator.hasNext()){
				// Each element must be a TOPermissionProfile, or a ClassCastException stops the
				// loop after the earlier elements have already been executed.
				transferObject = (TOPermissionProfile)transferObjectIterator.next();

			
				// Both parameter slots are rebound on every pass, so no value from the previous
				// element carries over to the next.
				if (!transferObject.isIdProfileNull()) {
					stmt.setInt(1, transferObject.getIdProfile().intValue());
					if (_logger.isDebugEnabled()){_logger.debug("Parametro 1 = '" + transferObject.getIdProfile().intValue() + "'");}
				} else {
					stmt.setNull(1, Types.INTEGER);
					if (_logger.isDebugEnabled()){_logger.debug("Parametro 1 = 'NULL'");}
				}
							
				if (!transferObject.isIdPermissionNull()) {
					stmt.setInt(2, transferObject.getIdPermission().intValue());
					if (_logger.isDebugEnabled()){_logger.debug("Parametro 2 = '" + transferObject.getIdPermission().intValue() + "'");}
				} else {
					stmt.setNull(2, Types.INTEGER);
					if (_logger.isDebugEnabled()){_logger.debug("Parametro 2 = 'NULL'");}
				}
							
				initTime = System.currentTimeMillis();
				// One database round trip per element; if one execution throws, the loop ends and
				// the remaining elements are not attempted.
				stmt.executeUpdate();
				endTime = System.currentTimeMillis();

				if (_logger.isDebugEnabled()){
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}
			}
			// Logs the list size, not the number of rows actually deleted, which can be smaller.
			if (_logger.isDebugEnabled()){_logger.debug(transferObjectList.size() + " registros apagados.");}
		
		} finally { // Libera os recursos.
		
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {_logger.debug("delete() - Fim");}

	}
	
	/**
	 * Atualiza o registro no banco de dados que corresponde ao TOPermissionProfile
	 * passado.
	 * 
	 * @throws Exception
	 */
	
	public void update(TOPermissionProfile transferObject) throws Exception {

		if (_logger.isDebugEnabled()) {_logger.debug("update() - Inicio");}
		
		// Obtém uma conexão com o banco a partir do pool de conexões.
		Connection conn = getConnectionPool().getConnection();

		// Declaracoes de variáveis.
		PreparedStatement stmt = null;
		long initTime;
		long endTime;

		try {
			// The SET clause assigns IDE_PERFIL to itself, so matched rows keep the same stored
			// values; the WHERE clause uses the object's two ids to pick the row.
			String statement = "UPDATE T_SEC_PERFIL_PERMISSAO perfilPermissao SET IDE_PERFIL = IDE_PERFIL WHERE perfilPermissao.IDE_PERFIL = ? AND perfilPermissao.IDE_PERMISSAO = ?"; 

			if (_logger.isDebugEnabled()){_logger.debug("update statement = " + statement);}
			
			// Prepara a statement.
			stmt = conn.prepareStatement(statement);
							
     		// A null key binds SQL NULL, which the WHERE clause never matches, so no row is
     		// touched.
     		if (!transferObject.isIdProfileNull()) {
				stmt.setInt(1, transferObject.getIdProfile().intValue());
				if (_logger.isDebugEnabled()){_logger.debug("Parametro 1 = '" + transferObject.getIdProfile().intValue() + "'");}
			} else {
				stmt.setNull(1, Types.INTEGER);
				if (_logger.isDebugEnabled()){_logger.debug("Parametro 1 = 'NULL'");}
			}
										
     		if (!transferObject.isIdPermissionNull()) {
				stmt.setInt(2, transferObject.getIdPermission().intValue());
				if (_logger.isDebugEnabled()){_logger.debug("Parametro 2 = '" + transferObject.getIdPermission().intValue() + "'");}
			} else {
				stmt.setNull(2, Types.INTEGER);
				if (_logger.isDebugEnabled()){_logger.debug("Parametro 2 = 'NULL'");}
			}
										
			// Executa a statement para update.
			initTime = System.currentTimeMillis();
			// The update count is discarded, so the caller cannot tell whether any row matched.
			stmt.executeUpdate();
			endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()){
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
			
		} finally { // Libera os recursos.
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {_logger.debug("update() - Fim");}

	}

	/**
	 * Atualiza os registros no banco de dados que corresponde a uma lista de TOPermissionProfiles
	 * passado.
	 * 
	 * @throws Exception
	 */
	
	public void update(List transferObjectList) throws Exception {

		if (_logger.isDebugEnabled()) {_logger.debug("update() - Inicio");}
		
		// Obtém uma conexão com o banco a partir do pool de conexões.
		Connection conn = getConnectionPool().getConnection();

		// Declaracoes de variáveis.
		PreparedStatement stmt = null;
		// Same SQL as the single-row update, prepared once and re-executed for each element.
		String statement = "UPDATE T_SEC_PERFIL_PERMISSAO perfilPermissao SET IDE_PERFIL = IDE_PERFIL WHERE perfilPermissao.IDE_PERFIL = ? AND perfilPermissao.IDE_PERMISSAO = ?"; 
		long initTime;
		long endTime;

		try {
			if (_logger.isDebugEnabled()){_logger.debug("update statement = " + statement);}
			
			// Prepara a statement.
			stmt = conn.prepareStatement(statement);
			Iterator transferObjectIterator = transferObjectList.iterator();
			while(transferObjectIterator.hasNext()){
				// The cast requires every element to be a TOPermissionProfile; any other type ends
				// the loop with a ClassCastException.
				TOPermissionProfile transferObject = (TOPermissionProfile)transferObjectIterator.next();
							
				// Both slots are rebound every pass, so each execution uses only the current
				// element's ids.
				if (!transferObject.isIdProfileNull()) {
					stmt.setInt(1, transferObject.getIdProfile().intValue());
					if (_logger.isDebugEnabled()){_logger.debug("Parametro 1 = '" + transferObject.getIdProfile().intValue() + "'");}
				} else {
					stmt.setNull(1, Types.INTEGER);
					if (_logger.isDebugEnabled()){_logger.debug("Parametro 1 = 'NULL'");}
				}
									
				if (!transferObject.isIdPermissionNull()) {
					stmt.setInt(2, transferObject.getIdPermission().intValue());
					if (_logger.isDebugEnabled()){_logger.debug("Parametro 2 = '" + transferObject.getIdPermission().intValue() + "'");}
				} else {
					stmt.setNull(2, Types.INTEGER);
					if (_logger.isDebugEnabled()){_logger.debug("Parametro 2 = 'NULL'");}
				}
									
				// Executa a statement para update.
				initTime = System.currentTimeMillis();
				// Each element is executed separately; a failure stops the loop, and later
				// elements are skipped.
				stmt.executeUpdate();
				endTime = System.currentTimeMillis();

				if (_logger.isDebugEnabled()){
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}
			}
			// Reports the list size, not the number of rows the statements matched.
			if (_logger.isDebugEnabled()){_logger.debug(transferObjectList.size() + " registros atualizados.");}
		
		} finally { // Libera os recursos.
		
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {_logger.debug("update() - Fim");}

	}

	/**
	 * Insere um objeto TOPermissionProfile no banco de dados.
	 * 
	 * @throws Exception
	 */
	
	public void create(TOPermissionProfile transferObject) throws Exception {

		if (_logger.isDebugEnabled()) {_logger.debug("create() - Inicio");}
		
		// Obtém uma conexão com o banco a partir do pool de conexões.
		Connection conn = getConnectionPool().getConnection();

		// Declaracoes de variáveis.
		PreparedStatement stmt = null;
		long initTime;
		long endTime;
		try {	

			// Writes exactly the two key columns; a null key is stored as SQL NULL, subject to
			// whatever constraints the table defines.
			StringBuffer statementCreate = new StringBuffer("INSERT INTO T_SEC_PERFIL_PERMISSAO(IDE_PERFIL, IDE_PERMISSAO) VALUES (?, ? )");

			String statement = statementCreate.toString();
			
			if (_logger.isDebugEnabled()){_logger.debug("statement = " + statement);}

			// Prepara a statement.
			stmt = conn.prepareStatement(statement);
										
     		// The null check goes through isIdProfileNull before intValue, so a missing id becomes
     		// SQL NULL instead of a NullPointerException.
     		if (!transferObject.isIdProfileNull()) {
				stmt.setInt(1, transferObject.getIdProfile().intValue());
				if (_logger.isDebugEnabled()){_logger.debug("Parametro 1 = '" + transferObject.getIdProfile().intValue() + "'");}
			} else {
				stmt.setNull(1, Types.INTEGER);
				if (_logger.isDebugEnabled()){_logger.debug("Parametro 1 = 'NULL'");}
			}
								
     		if (!transferObject.isIdPermissionNull()) {
				stmt.setInt(2, transferObject.getIdPermission().intValue());
				if (_logger.isDebugEnabled()){_logger.debug("Parametro 2 = '" + transferObject.getIdPermission().intValue() + "'");}
			} else {
				stmt.setNull(2, Types.INTEGER);
				if (_logger.isDebugEnabled()){_logger.debug("Parametro 2 = 'NULL'");}
			}
										
			// Executa a statement para insert.
			initTime = System.currentTimeMillis();
			// A duplicate pair or other constraint violation surfaces as an SQLException, which
			// propagates after the finally has released the statement and the connection.
			stmt.executeUpdate();
			endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()){
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}

		} finally { // libera os recursos.
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {_logger.debug("create() - Final");}
	}

	/**
	 * Insere os registros no banco de dados que correspondem a uma lista de TOPermissionProfile
	 * passados.
	 * 
	 * @throws Exception
	 */
	
	public void create(List transferObjectList) throws Exception {

		if (_logger.isDebugEnabled()) {_logger.debug("create() - Inicio");}
		
		// Obtém uma conexão com o banco a partir do pool de conexões.
		Connection conn = getConnectionPool().getConnection();

		// Declaracoes de variáveis.
		PreparedStatement stmt = null;
		// Prepared once below and run for each element, with a separate INSERT per object.
		String statement = "INSERT INTO T_SEC_PERFIL_PERMISSAO(IDE_PERFIL, IDE_PERMISSAO) VALUES (?, ? )"; 
		long initTime;
		long endTime;

		try {
			if (_logger.isDebugEnabled()){_logger.debug("statement = " + statement);}

			// Prepara a statement.
			stmt = conn.prepareStatement(statement);
			Iterator transferObjectIterator = transferObjectList.iterator();
			while(transferObjectIterator.hasNext()){
				// Elements must be TOPermissionProfile; any other type throws and stops the loop.
				TOPermissionProfile transferObject = (TOPermissionProfile)transferObjectIterator.next();
							
				// Both parameters are reset on every pass, so a null id in one element is not
				// filled in by the previous element's value.
				if (!transferObject.isIdProfileNull()) {
					stmt.setInt(1, transferObject.getIdProfile().intValue());
					if (_logger.isDebugEnabled()){_logger.debug("Parametro 1 = '" + transferObject.getIdProfile().intValue() + "'");}
				} else {
					stmt.setNull(1, Types.INTEGER);
					if (_logger.isDebugEnabled()){_logger.debug("Parametro 1 = 'NULL'");}
				}
									
				if (!transferObject.isIdPermissionNull()) {
					stmt.setInt(2, transferObject.getIdPermission().intValue());
					if (_logger.isDebugEnabled()){_logger.debug("Parametro 2 = '" + transferObject.getIdPermission().intValue() + "'");}
				} else {
					stmt.setNull(2, Types.INTEGER);
					if (_logger.isDebugEnabled()){_logger.debug("Parametro 2 = 'NULL'");}
				}
								
				// Executa a statement para insert.
				initTime = System.currentTimeMillis();
				// If one insert fails, the loop stops; the elements already executed are not
				// undone by this method.
				stmt.executeUpdate();
				endTime = System.currentTimeMillis();

				if (_logger.isDebugEnabled()){
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}
			}
			// Logs the list size, which matches the inserted count only when every execution
			// succeeded.
			if (_logger.isDebugEnabled()){_logger.debug(transferObjectList.size() + " registros criados.");}
		
		} finally { // limpeza dos recursos.
		
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {_logger.debug("create() - Final");}

	}

	/**
	 * Returns the pool registered under the data source id when one is set, and the default pool
	 * otherwise. Every method calls this twice, once to borrow the connection and once to free it.
	 */
	protected ConnectionPool getConnectionPool() {
		if (this.getDataSourceId() != null) {
			return ConnectionPool.getInstance(this.getDataSourceId());
		} else {
			ConnectionPool pool = ConnectionPool.getInstance();
			return pool;
		}
	}
	
	/**
	 * Returns the next value of the named DB2 sequence, or -1 if the query yields no row.
	 */
	protected int generateKey(String sequenceName) throws SQLException{
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		
		ResultSet rset = null;
		int result = -1;
		
		try {
			// SYSIBM.SYSDUMMY1 is DB2's one-row catalog table, so this SELECT produces a single
			// value. The sequence name is joined into the SQL text because JDBC parameters cannot
			// stand in for identifiers, so callers must pass an actual sequence name.
			stmt = conn.prepareStatement("SELECT nextval FOR " + sequenceName + " FROM SYSIBM.SYSDUMMY1"); 
			rset = stmt.executeQuery();
	
			if(rset.next()){
				// Read as an int, so the sequence's values are expected to fit in the int range.
				result =  rset.getInt(1);
			}
		}finally{
			// Fechar recursos e liberar conexão.
			if (rset != null) {
				rset.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}
		// The value is -1 only when the result set was empty; a failed query throws instead.
		return result;
	}


}
