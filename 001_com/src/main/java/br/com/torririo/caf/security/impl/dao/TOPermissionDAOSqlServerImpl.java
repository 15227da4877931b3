/*
 * Reads and writes permission rows of T_SEC_PERMISSAO on SQL Server through plain JDBC, mapping
 * the id, name and description columns to and from TOPermission objects. Every public method takes
 * a connection from the pool chosen by getConnectionPool, prepares one statement, binds its
 * parameters, runs it, and in a finally block closes the result set and statement before handing
 * the connection back. The finders build either a list or a single object from the same three
 * selected columns. The list forms of delete, update and create rebind one prepared statement per
 * element. Both create methods fill missing ids from generateKey, which reads and advances a
 * counter table on a connection of its own.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOPermission;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Classe que representa a camada DAO da tabela T_SEC_PERMISSAO.
 */
public class TOPermissionDAOSqlServerImpl extends TOPermissionDAO {

	private static final String CLASS_NAME = "TOPermissionDAOSqlServerImpl"; 

	/**
	 * Shared by all instances; every debug message is guarded by isDebugEnabled so the string
	 * concatenation is skipped when debug output is off.
	 */
	private static Logger _logger = 
		Logger.getLogger(TOPermissionDAOSqlServerImpl.class.getName());

	/*
	 *  (non-Javadoc)
	 * @see br.com.torririo.caf.security.impl.dao.TOPermissionDAO#findAll()
	 */
	public List findAll() throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("findAll() - Inicio");
		}
				
		// The connection is taken before the try, so a failing getConnection leaves nothing to
		// release; from here on, the finally block is where it goes back, after the result set and
		// statement are closed.
		final Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// Created up front so that a table with no rows yields an empty list rather than null.
		List result = new ArrayList();
		ResultSet rset = null;

		try {
			// There is no ORDER BY, so the list order is whatever the database returns;
			// findAllOrderedByName gives a sorted list.
			String query = "SELECT "
				+ "permissao.IDE_PERMISSAO, permissao.NOM_PERMISSAO, " 
				+ "permissao.DES_PERMISSAO "
				+ "FROM T_SEC_PERMISSAO permissao";

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);
			// The measured time covers only executeQuery; fetching the rows in the loop below is
			// not included.
			final long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			final long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug(
						"Operacao executada em " + 
						(endTime - initTime) + " ms");
			}

			TOPermission tOPermission = null;
			String clobStr = null;

			while (rset.next()) {
				tOPermission = new TOPermission();

				// getInt returns 0 for a SQL NULL, so the id is checked through getObject first; a
				// NULL IDE_PERMISSAO leaves the TOPermission id unset instead of making it 0. Name
				// and description need no check because getString already returns null for NULL.
				if (null != rset.getObject(1)) {
					tOPermission.setId(
							rset.getInt(1));
				}

				tOPermission.setName(
						rset.getString(2));

				tOPermission.setDescription(
						rset.getString(3));

				result.add(tOPermission);
			}
		} finally {
			if (rset != null) {
				rset.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			this.getConnectionPool().freeConnection(conn);
		}
		
		if (_logger.isDebugEnabled()) {
			_logger.debug(result.size() + " registros retornados.");
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("findAll() - Fim");
		}

		return result;
	}

	/*
	 *  (non-Javadoc)
	 * @see br.com.torririo.caf.security.impl.dao.TOPermissionDAO#findByKey(int)
	 */
	public TOPermission findByKey(int id) throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("findByKey() - Início");
		}
				
		final Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// Stays null when no row matches, and that null is what the caller receives.
		TOPermission tOPermission = null;
		ResultSet rset = null;

		try {
			String query = "SELECT "
				+ "permissao.IDE_PERMISSAO, permissao.NOM_PERMISSAO, " 
				+ "permissao.DES_PERMISSAO "
				+ "FROM T_SEC_PERMISSAO permissao "
				+ "WHERE permissao.IDE_PERMISSAO = ?";

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);
			stmt.setInt(1, id);
				
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 1 = '" + 
						id + "'");
			}

			final long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			final long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug(
						"Operacao executada em " + 
						(endTime - initTime) + " ms");
			}

			String clobStr = null;

			// Only the first row is mapped; any further rows with the same IDE_PERMISSAO are
			// ignored.
			if (rset.next()) {
				tOPermission = new TOPermission();

				if (null != rset.getObject(1)) {
					tOPermission.setId(
							rset.getInt(1));
				}

				tOPermission.setName(
						rset.getString(2));

				tOPermission.setDescription(
						rset.getString(3));
			}
		} finally {
			if (rset != null) {
				rset.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			this.getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("findByKey() - Fim");
		}

		return tOPermission;
	}
	
	/*
	 *  (non-Javadoc)
	 * @see br.com.torririo.caf.security.impl.dao.TOPermissionDAO
	 * #findAllOrderedByName()
	 */
	public List findAllOrderedByName() throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("findAllOrderedByName() - Inicio");
		}
				
		final Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		List result = new ArrayList();
		ResultSet rset = null;

		try {
			// (1=1) is always true, so every row is returned, sorted ascending by NOM_PERMISSAO.
			String query = "SELECT "
				+ "permissao.IDE_PERMISSAO, permissao.NOM_PERMISSAO, " 
				+ "permissao.DES_PERMISSAO "
				+ "FROM T_SEC_PERMISSAO permissao "
				+ "WHERE (1=1) order by permissao.NOM_PERMISSAO";

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}
			
			stmt = conn.prepareStatement(query);
			final long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			final long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug(
						"Operacao executada em " + 
						(endTime - initTime) + " ms");
			}

			TOPermission tOPermission = null;
			String clobStr = null;

			while (rset.next()) {
				tOPermission = new TOPermission();

				if (null != rset.getObject(1)) {
					tOPermission.setId(
						rset.getInt(1));
				}

				tOPermission.setName(
						rset.getString(2));

				tOPermission.setDescription(
						rset.getString(3));

				result.add(tOPermission);
			}
		} finally {
			if (rset != null) {
				rset.close();
			}			
			if (stmt != null) {
				stmt.close();
			}
			this.getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug(result.size() + " registros retornados.");
		}
		
		if (_logger.isDebugEnabled()) {
			_logger.debug("findAllOrderedByName() - Fim");
		}

		return result;
	}
	
	/*
	 *  (non-Javadoc)
	 * @see br.com.torririo.caf.security.impl.dao.TOPermissionDAO
	 * #findByProfile(java.lang.Integer)
	 */
	public List findByProfile(Integer perfilId) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("findByProfile() - Inicio");
		}

		final Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		List result = new ArrayList();
		ResultSet rset = null;
		
		try {
			// The join through T_SEC_PERFIL_PERMISSAO yields one element per link row of the
			// profile, sorted by name, so a permission linked to the same profile twice would
			// appear twice.
			String query = "SELECT "
				+ "permissao.IDE_PERMISSAO, permissao.NOM_PERMISSAO, " 
				+ "permissao.DES_PERMISSAO "
				
				+ "FROM T_SEC_PERMISSAO permissao, T_SEC_PERFIL_PERMISSAO perfPerm "

				+ "WHERE perfPerm.IDE_PERFIL=? "
				+ "AND perfPerm.IDE_PERMISSAO = permissao.IDE_PERMISSAO "
				+ "order by permissao.NOM_PERMISSAO";

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);

			// A null profile id is bound as SQL NULL; under ANSI null comparison, IDE_PERFIL =
			// NULL matches no row, so the list comes back empty.
			if (perfilId != null) {
				stmt.setInt(1, perfilId.intValue());
				
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + perfilId + "'");
				}
			} else {
				stmt.setNull(1, Types.INTEGER);
				
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}
				
			final long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			final long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug(
						"Operacao executada em " + 
						(endTime - initTime) + " ms");
			}

			TOPermission tOPermission = null;
			String clobStr = null;

			while (rset.next()) {
				tOPermission = new TOPermission();

				if (null != rset.getObject(1)) {
					tOPermission.setId(
							rset.getInt(1));
				}

				tOPermission.setName(
						rset.getString(2));

				tOPermission.setDescription(
						rset.getString(3));

				result.add(tOPermission);
			}
		} finally {
			if (rset != null) {
				rset.close();
			}			
			if (stmt != null) {
				stmt.close();
			}
			this.getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug(result.size() + " registros retornados.");
		}
		
		if (_logger.isDebugEnabled()) {
			_logger.debug("findByProfile() - Fim");
		}

		return result;
	}

	/*
	 *  (non-Javadoc)
	 * @see br.com.torririo.caf.security.impl.dao.TOPermissionDAO
	 * #findByUser(java.lang.String)
	 */
	public List findByUser(String login) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("findByUser() - Inicio");
		}

		final Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		List result = new ArrayList();
		ResultSet rset = null;
		
		try {
			// Same shape as findByProfile, but the link table is T_SEC_USUARIO_PERMISSAO keyed by
			// COD_LOGIN, so the list holds the permissions granted to the login directly, one
			// element per link row, sorted by name.
			String query = "SELECT "
				+ "permissao.IDE_PERMISSAO, permissao.NOM_PERMISSAO, " 
				+ "permissao.DES_PERMISSAO "
				
				+ "FROM T_SEC_PERMISSAO permissao, T_SEC_USUARIO_PERMISSAO userPerm "

				+ "WHERE userPerm.COD_LOGIN=? "
				+ "AND userPerm.IDE_PERMISSAO = permissao.IDE_PERMISSAO "
				+ "order by permissao.NOM_PERMISSAO";

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);

			// A null login is bound as SQL NULL, which under ANSI comparison matches no COD_LOGIN
			// and gives an empty list.
			if (login != null) {
				stmt.setString(1, login);
				
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + login + "'");
				}
			} else {
				stmt.setNull(1, Types.VARCHAR);
				
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}
				
			final long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			final long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug(
						"Operacao executada em " + 
						(endTime - initTime) + " ms");
			}

			TOPermission tOPermission = null;
			String clobStr = null;

			while (rset.next()) {
				tOPermission = new TOPermission();

				if (null != rset.getObject(1)) {
					tOPermission.setId(
							rset.getInt(1));
				}

				tOPermission.setName(
						rset.getString(2));

				tOPermission.setDescription(
						rset.getString(3));

				result.add(tOPermission);
			}
		} finally {
			if (rset != null) {
				rset.close();
			}			
			if (stmt != null) {
				stmt.close();
			}
			this.getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug(result.size() + " registros retornados.");
		}
		
		if (_logger.isDebugEnabled()) {
			_logger.debug("findByUser() - Fim");
		}

		return result;
	}	

	/*
	 *  (non-Javadoc)
	 * @see br.com.torririo.caf.security.impl.dao.TOPermissionDAO#findByPrefix
	 * (String)
	 */
	public List findByPrefix(String prefix) throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("findByPrefix() - Inicio");
		}
				
		final Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		List result = new ArrayList();
		ResultSet rset = null;

		try {
			String query = "SELECT "
				+ "permissao.IDE_PERMISSAO, permissao.NOM_PERMISSAO, " 
				+ "permissao.DES_PERMISSAO "
				+ "FROM T_SEC_PERMISSAO permissao "
				+ "WHERE NOM_PERMISSAO like ? ORDER BY NOM_PERMISSAO";

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);
			// The prefix becomes a LIKE pattern by appending %: prefix "ADM" binds "ADM%" and
			// matches "ADMIN" and "ADM_USER". An empty prefix binds "%" and matches every non-null
			// name. Any % or _ inside the prefix still acts as a wildcard. A null prefix turns
			// into the literal text "null%" through string concatenation.
			stmt.setString(1, prefix + "%");

			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 1 = '" + prefix + "%'");
			}
		
			final long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			final long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug(
						"Operacao executada em " + 
						(endTime - initTime) + " ms");
			}

			TOPermission tOPermission = null;
			String clobStr = null;

			while (rset.next()) {
				tOPermission = new TOPermission();

				if (null != rset.getObject(1)) {
					tOPermission.setId(
							rset.getInt(1));
				}

				tOPermission.setName(
						rset.getString(2));

				tOPermission.setDescription(
						rset.getString(3));

				result.add(tOPermission);
			}
		} finally {
			if (rset != null) {
				rset.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			this.getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug(result.size() + " registros retornados.");
		}
		
		if (_logger.isDebugEnabled()) {
			_logger.debug("findByPrefix() - Fim");
		}

		return result;
	}

	/*
	 *  (non-Javadoc)
	 * @see br.com.torririo.caf.security.impl.dao.TOPermissionDAO
	 * #findByName(java.lang.String)
	 */
	public TOPermission findByName(String nome) throws Exception {
		
		if (_logger.isDebugEnabled()) {
			_logger.debug("findByName() - Inicio");
		}
				
		final Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		TOPermission tOPermission = null;
		ResultSet rset = null;
		try {
			// Applying upper to both sides makes the match case-insensitive, so "admin" finds a
			// row named "Admin".
			String query = "SELECT "
				+ "permissao.IDE_PERMISSAO, permissao.NOM_PERMISSAO, " 
				+ "permissao.DES_PERMISSAO "
				+ "FROM T_SEC_PERMISSAO permissao "
				+ "WHERE upper(NOM_PERMISSAO) = upper(?)";

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}
			
			stmt = conn.prepareStatement(query);

			// A null name is bound as SQL NULL; upper(NULL) is NULL, which matches no row, so the
			// method returns null.
			if (nome != null) {
				stmt.setString(1, nome);

				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + nome + "'");
				}
			} else {
				stmt.setNull(1, Types.VARCHAR);

				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}

			final long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			final long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug(
						"Operacao executada em " + 
						(endTime - initTime) + " ms");
			}

			String clobStr = null;

			// If several names differ only in case, only the first row the database returns is
			// mapped.
			if (rset.next()) {
				tOPermission = new TOPermission();

				if (null != rset.getObject(1)) {
					tOPermission.setId(
							rset.getInt(1));
				}

				tOPermission.setName(
						rset.getString(2));

				tOPermission.setDescription(
						rset.getString(3));
			}
		} finally {
			if (rset != null) {
				rset.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			this.getConnectionPool().freeConnection(conn);
		}
		
		if (_logger.isDebugEnabled()) {
			_logger.debug("findByName() - Fim");
		}
		
		return tOPermission;
	}

	/*
	 *  (non-Javadoc)
	 * @see br.com.torririo.caf.security.impl.dao.TOPermissionDAO
	 * #delete(br.com.torririo.caf.security.impl.TOPermission)
	 */
	public void delete(TOPermission transferObject) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Inicio");
		}
				
		final Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try {
			// Only IDE_PERMISSAO is used to pick the rows; the name and description held by
			// transferObject are ignored.
			String statement = 
				"DELETE T_SEC_PERMISSAO "
				+	"FROM T_SEC_PERMISSAO permissao "
				+	"WHERE permissao.IDE_PERMISSAO = ?";

			if (_logger.isDebugEnabled()) {
				_logger.debug("delete statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);
					
			// transferObject must not be null, since isIdNull is called on it. A null id is bound
			// as SQL NULL, which under ANSI comparison deletes nothing.
			if (!transferObject.isIdNull()){
				stmt.setInt(1, transferObject.getId().intValue());

				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + transferObject.getId() + "'");
				}
			} else {
				stmt.setNull(1, Types.INTEGER);

				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}

			final long initTime = System.currentTimeMillis();
			// The affected-row count is discarded, so deleting an id that does not exist completes
			// without error.
			stmt.executeUpdate();
			final long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug(
						"Operacao executada em " + 
						(endTime - initTime) + " ms");
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			this.getConnectionPool().freeConnection(conn);
		}
		
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Fim");
		}
	}

	/*
	 *  (non-Javadoc)
	 * @see br.com.torririo.caf.security.impl.dao.TOPermissionDAO
	 * #delete(java.util.List)
	 */
	public void delete(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Inicio");
		}
				
		final Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// Prepared once outside the loop and rebound for each element, so only the parameter value
		// changes between executions.
		String statement = "DELETE permissao FROM T_SEC_PERMISSAO permissao "
			+	"WHERE permissao.IDE_PERMISSAO = ?";

		if (_logger.isDebugEnabled()) {
			_logger.debug("delete statement = " + statement);
		}

		try {
			stmt = conn.prepareStatement(statement);

			// Each element is deleted by its own executeUpdate on this one connection. This method
			// never changes auto-commit, so if an element fails part-way, whether the earlier
			// deletions persist depends on the connection's commit mode. An empty list runs no
			// statement. An element that is not a TOPermission makes the cast throw
			// ClassCastException.
			Iterator transferObjectIterator = transferObjectList.iterator();

			while (transferObjectIterator.hasNext()) {
				TOPermission transferObject = 
        	 	(TOPermission) transferObjectIterator.next();

				if (!transferObject.isIdNull()){
					stmt.setInt(1, transferObject.getId().intValue());
					
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = '" + transferObject.getId() + "'");
					}
				} else {
					stmt.setNull(1, Types.INTEGER );

					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}

				final long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				final long endTime = System.currentTimeMillis();

				if (_logger.isDebugEnabled()) {
					_logger.debug(
							"Operacao executada em " + 
							(endTime - initTime) + " ms");
				}
			}
			// The logged count is the size of the list, not the number of rows actually deleted.
			if (_logger.isDebugEnabled()) {
				_logger.debug(transferObjectList.size() + " registros apagados.");
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			this.getConnectionPool().freeConnection(conn);
		}
		
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Fim");
		}
	}

	/*
	 *  (non-Javadoc)
	 * @see br.com.torririo.caf.security.impl.dao.TOPermissionDAO
	 * #update(br.com.torririo.caf.security.impl.TOPermission)
	 */
	public void update(TOPermission transferObject) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Inicio");
		}
				
		final Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try {
			// Both NOM_PERMISSAO and DES_PERMISSAO are always written, so a null name or
			// description on transferObject sets that column to NULL rather than leaving it
			// unchanged.
			String statement=
				"UPDATE T_SEC_PERMISSAO SET NOM_PERMISSAO = ?, DES_PERMISSAO = ? "
				+ "WHERE IDE_PERMISSAO = ?";
			
			if (_logger.isDebugEnabled()) {
				_logger.debug("update statement = " + statement);
			}
			
			stmt = conn.prepareStatement(statement);
					
			if (!transferObject.isNameNull()){
				stmt.setString(1, transferObject.getName());
				
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + transferObject.getName() + "'");
				}
			} else {
				stmt.setNull(1, Types.VARCHAR);

				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}
			
			if (!transferObject.isDescriptionNull()){
				stmt.setString(2, transferObject.getDescription());
				
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = '" + transferObject.getDescription() + "'");
				}
			} else {
				stmt.setNull(2, Types.VARCHAR);

				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}
			
			// Parameter 3 is the key. A null id matches no row under ANSI comparison. As in
			// delete, the update count is not checked, so a row that does not exist goes
			// unnoticed.
			if (!transferObject.isIdNull()){
				stmt.setInt(3, transferObject.getId().intValue());
				
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = '" + transferObject.getId() + "'");
				}
			} else {
				stmt.setNull(3, Types.INTEGER);

				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = 'NULL'");
				}
			}

			final long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			final long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug(
						"Operacao executada em " + 
						(endTime - initTime) + " ms");
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			this.getConnectionPool().freeConnection(conn);
		}
		
		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Fim");
		}
	}

	/*
	 *  (non-Javadoc)
	 * @see br.com.torririo.caf.security.impl.dao.TOPermissionDAO
	 * #update(java.util.List)
	 */
	public void update(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Inicio");
		}
				
		final Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// Uses SQL Server's UPDATE ... FROM form with a table alias. Parameters are bound in the
		// same order as the single-object update: name, description, id.
		String statement = "UPDATE permissao "
			+ "SET NOM_PERMISSAO = ?, DES_PERMISSAO = ? "
			+ "FROM T_SEC_PERMISSAO permissao "
			+ "WHERE permissao.IDE_PERMISSAO = ?";

		try {

			if (_logger.isDebugEnabled()) {
				_logger.debug("update statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

			// Each element gets one executeUpdate on the shared statement. As in the list delete,
			// commit behaviour is left to the connection's mode, and the logged count is the size
			// of the list.
			Iterator transferObjectIterator = transferObjectList.iterator();

			while (transferObjectIterator.hasNext()) {
				TOPermission transferObject = 
        	 	(TOPermission) transferObjectIterator.next();

				if (!transferObject.isNameNull()){
					stmt.setString(1, transferObject.getName());
					
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = '" + transferObject.getName() + "'");
					}
				} else {
					stmt.setNull(1, Types.VARCHAR);
					
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}

				if (!transferObject.isDescriptionNull()){
					stmt.setString(2, transferObject.getDescription());
					
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = '" + transferObject.getDescription() + "'");
					}
				} else {
					stmt.setNull(2, Types.VARCHAR);
					
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = 'NULL'");
					}
				}
				
				if (!transferObject.isIdNull()){
					stmt.setInt(3, transferObject.getId().intValue());
					
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = '" + transferObject.getId() + "'");
					}
				} else {
					stmt.setNull(3, Types.INTEGER);
					
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = 'NULL'");
					}
				}

				final long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				final long endTime = System.currentTimeMillis();

				if (_logger.isDebugEnabled()) {
					_logger.debug(
							"Operacao executada em " + 
							(endTime - initTime) + " ms");
				}
			}
			if (_logger.isDebugEnabled()) {
				_logger.debug(transferObjectList.size() + " registros atualizados.");
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			this.getConnectionPool().freeConnection(conn);
		}
		
		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Fim");
		}
	}

	/*
	 *  (non-Javadoc)
	 * @see br.com.torririo.caf.security.impl.dao.TOPermissionDAO
	 * #create(br.com.torririo.caf.security.impl.TOPermission)
	 */
	public void create(TOPermission transferObject) throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Inicio");
		}

		PreparedStatement stmt = null;

		// The generated id is written back into transferObject and stays there even if the INSERT
		// fails, and that sequence value is consumed either way. If the sequence table has no row,
		// generateKey returns -1 and that is inserted as the id.
		if (transferObject.isIdNull()) {
			transferObject.setId(
				new Integer(generateKey("SQ_PERMISSAO")));
		}

		// This connection is taken only after the key is generated, and generateKey uses its own
		// connection. The key read and the increment therefore run apart from this INSERT.
		final Connection conn = this.getConnectionPool().getConnection();
		try {
			String statement = "INSERT INTO T_SEC_PERMISSAO"
				+ "(IDE_PERMISSAO, NOM_PERMISSAO, DES_PERMISSAO)"
				+ " VALUES (?, ?, ? )";

			if (_logger.isDebugEnabled()) {
				_logger.debug("statement = " + statement);
			}
				
			stmt = conn.prepareStatement(statement);
					
			// A caller-supplied id is inserted exactly as given, and generateKey is not advanced
			// for it.
			if (!transferObject.isIdNull()){
				stmt.setInt(1, transferObject.getId().intValue());
				
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + transferObject.getId() + "'");
				}
			} else {
				stmt.setNull(1, Types.INTEGER);
				
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}

			// A null name or description is inserted as SQL NULL, matching how update writes those
			// columns.
			if (!transferObject.isNameNull()){
				stmt.setString(2, transferObject.getName());
				
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = '" + transferObject.getName() + "'");
				}
			} else {
				stmt.setNull(2, Types.VARCHAR);
				
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}

			if (!transferObject.isDescriptionNull()){
				stmt.setString(3, transferObject.getDescription());
				
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = '" + transferObject.getDescription() + "'");
				}
			} else {
				stmt.setNull(3, Types.VARCHAR);
				
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = 'NULL'");
				}
			}

			final long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			final long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug(
						"Operacao executada em " + 
						(endTime - initTime) + " ms");
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			this.getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Final");
		}
	}

	/*
	 *  (non-Javadoc)
	 * @see br.com.torririo.caf.security.impl.dao.TOPermissionDAO
	 * #create(java.util.List)
	 */
	public void create(List transferObjectList) throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Inicio");
		}

		// This connection is held for the whole loop. Each element with a null id calls
		// generateKey, which takes a second connection from the same pool, so two connections are
		// in use at once during key generation.
		final Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		String statement = "INSERT INTO T_SEC_PERMISSAO"
			+ "(IDE_PERMISSAO, NOM_PERMISSAO, DES_PERMISSAO)"
			+ " VALUES (?, ?, ? )";

		try {

			if (_logger.isDebugEnabled()) {
				_logger.debug("statement = " + statement);
			}
				
			stmt = conn.prepareStatement(statement);
			Iterator transferObjectIterator = transferObjectList.iterator();

			while (transferObjectIterator.hasNext()) {
				TOPermission transferObject = 
        	 	(TOPermission) transferObjectIterator.next();

				// Keys are drawn one element at a time in list order. With nextval at 10, three
				// elements lacking ids and no other session drawing keys, the elements get 10, 11
				// and 12. Each key is set on its element before that element's INSERT runs, so
				// when an INSERT fails, every element reached so far, including the failing one,
				// already carries its generated id.
				if (transferObject.isIdNull()) {
					transferObject.setId(
						new Integer(generateKey("SQ_PERMISSAO")));
				}
					
				if (!transferObject.isIdNull()){
					stmt.setInt(1, transferObject.getId().intValue());
					
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = '" + transferObject.getId() + "'");
					}
				} else {
					stmt.setNull(1, Types.INTEGER);
					
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}

				if (!transferObject.isNameNull()){
					stmt.setString(2, transferObject.getName());
					
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = '" + transferObject.getName() + "'");
					}
				} else {
					stmt.setNull(2, Types.VARCHAR);
					
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = 'NULL'");
					}
				}

				if (!transferObject.isDescriptionNull()){
					stmt.setString(3, transferObject.getDescription());
					
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = '" + transferObject.getDescription() + "'");
					}
				} else {
					stmt.setNull(3, Types.VARCHAR);
					
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = 'NULL'");
					}
				}

				final long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				final long endTime = System.currentTimeMillis();

				if (_logger.isDebugEnabled()) {
					_logger.debug(
							"Operacao executada em " + 
							(endTime - initTime) + " ms");
				}
			}
			// As in the other list methods, this logs the size of the list, not a count returned
			// by the database.
			if (_logger.isDebugEnabled()) {
				_logger.debug(transferObjectList.size() + " registros criados.");
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			this.getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Final");
		}
	}

	/**
	 * Resolves the pool on every call: the named pool when getDataSourceId is set, otherwise the
	 * default one. Each method calls this once to get a connection and again to free it, so the
	 * data source id must not change between those calls, or the connection would be freed to a
	 * different pool.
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
	 * Returns the current value of the counter table named by sequenceName and advances it by one:
	 * with nextval at 10 it returns 10 and leaves 11. The name is spliced into the SQL text
	 * because table names cannot be bound as parameters; in this class the argument is always the
	 * constant SQ_PERMISSAO.
	 */
	protected int generateKey(String sequenceName) throws SQLException {
		final Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		PreparedStatement updStmt = null;
		ResultSet rset = null;
		// When no row is read, the UPDATE below still runs and changes no row.
		int result = -1;
		// Starts false so that, if getAutoCommit throws, the finally block does not switch
		// auto-commit on.
		boolean autoCommit = false;
		try {
			// (updlock) is a SQL Server table hint that takes an update lock on the row read, so a
			// second session doing the same read waits instead of reading the same value. That
			// lock lasts only as long as the statement or transaction, so a connection in
			// auto-commit runs the read and the UPDATE below in one transaction.
			autoCommit = conn.getAutoCommit();
			if (autoCommit) {
				conn.setAutoCommit(false);
			}
			stmt = conn.prepareStatement("SELECT nextval "
			+ "from " + sequenceName + " (updlock)");
			rset = stmt.executeQuery();

			// Only the first row's value is returned, but the UPDATE has no WHERE clause, so it
			// advances every row in the table.
			if (rset.next()) {
				result = rset.getInt(1);
			}
			updStmt = conn.prepareStatement(
					"UPDATE " + sequenceName + " SET nextval = nextval + 1");
			updStmt.executeUpdate();
			// When the connection was already outside auto-commit, nothing is committed here. The
			// read, the increment and the lock stay part of that connection's open transaction
			// until someone commits it.
			if (autoCommit) {
				conn.commit();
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
			// The nested try ensures freeConnection runs even when restoring auto-commit throws.
			try {
				if (autoCommit) {
					conn.setAutoCommit(true);
				}
			} finally {
				this.getConnectionPool().freeConnection(conn);
			}
		}
		return result;
	}
}
