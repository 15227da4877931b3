/*
 * Reads and writes rows of the T_SEC_PERMISSAO table through plain JDBC, mapping each row's
 * IDE_PERMISSAO, NOM_PERMISSAO and DES_PERMISSAO columns to and from TOPermission objects. Every
 * method borrows a connection from the pool returned by getConnectionPool, prepares one statement,
 * binds its parameters, runs it, and then closes the result set and statement and frees the
 * connection in a finally block. The list variants of delete, update and create reuse one prepared
 * statement for every element, rebinding and executing it once per object. New ids for inserts
 * come from generateKey, which runs a SeqID query on a separate pooled connection.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOPermission;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Classe extendida de <code>TOPermissionDAO</code>.
 * 
 * @see TOPermissionDAO
 */
public class TOPermissionDAOCacheImpl extends TOPermissionDAO{

	/**
	 * Constante para descricao da classe
	 */
	private static final String CLASS_NAME = "TOPermissionDAOCacheImpl";
		
	/**
	 * Logger
	 */
	private static Logger _logger = Logger.getLogger(TOPermissionDAOCacheImpl.class.getName());

	/**
	 * @see br.com.torririo.caf.security.impl.dao.TOPermissionDAO#findAll()
	 */
	@Override
	public List findAll() throws Exception {

		// Each debug call is wrapped in isDebugEnabled so the message strings are only built when
		// debug output is on; this pattern repeats through every method.
		if (_logger.isDebugEnabled()) {
			_logger.debug("findAll() - Inicio");
		}

		// The connection is taken before the try block, so if getConnection throws there is
		// nothing to release and the finally block never runs.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// Starts empty and stays empty when the table has no rows; callers get an empty list,
		// never null.
		List result = new ArrayList();
		ResultSet rset = null;

		try {
			// The column order here fixes the indexes read below: 1 is the id, 2 the name, 3 the
			// description, and every method in the class relies on that same order.
			String query = "SELECT permissao.IDE_PERMISSAO, permissao.NOM_PERMISSAO, permissao.DES_PERMISSAO FROM T_SEC_PERMISSAO permissao";

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);
			// Only executeQuery is timed; the time spent fetching rows in the loop below is not
			// part of the logged figure.
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
			TOPermission tOPermission = null;
			// Each row becomes a new TOPermission, added in the order the database returns rows,
			// which is unspecified because this query has no ORDER BY.
			while (rset.next()) {
				tOPermission = new TOPermission();
				String value = null;
				// JDBC getInt returns 0 for an SQL NULL, so the object check keeps a NULL id from
				// being stored as 0; in that case setId is not called and the id stays unset.
				if (null != rset.getObject(1)) {
					tOPermission.setId(rset.getInt(1));
				}
				tOPermission.setName(rset.getString(2));
				tOPermission.setDescription(rset.getString(3));
				result.add(tOPermission);
			}
		} finally {
			// Closing runs in reverse order of opening: result set, statement, then the connection
			// goes back to the pool.
			if (rset != null) {
				rset.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			// The pool is looked up again here, so the data source id must not change between
			// borrowing and freeing or the connection would be returned to a different pool.
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug(result.size() + " registros retornados.");
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("findAll() - Fim");
		}

		// A new list is built on each call; nothing is kept between calls.
		return result;
	}

	/**
	 * @see br.com.torririo.caf.security.impl.dao.TOPermissionDAO#findByKey(int)
	 */
	@Override
	public TOPermission findByKey(int id) throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("findByKey() - In?cio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		TOPermission tOPermission = null;
		ResultSet rset = null;

		try {
			String query = "SELECT permissao.IDE_PERMISSAO, permissao.NOM_PERMISSAO, permissao.DES_PERMISSAO FROM T_SEC_PERMISSAO permissao WHERE permissao.IDE_PERMISSAO = ?";

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);

			// The id is a primitive int, so there is no null case here, unlike the wrapper-typed
			// lookups further down.
			stmt.setInt(1, id);

			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 1 = '" + id + "'");
			}

			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}

			// Only the first row is read; if no row matches, tOPermission stays null and null is
			// returned.
			if (rset.next()) {
				tOPermission = new TOPermission();
				String value = null;
				
				if (null != rset.getObject(1)) {
					tOPermission.setId(rset.getInt(1));
				}
				
				tOPermission.setName(rset.getString(2));
				tOPermission.setDescription(rset.getString(3));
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

		// Null means no permission has this id.
		return tOPermission;
	}

	/**
	 * @see br.com.torririo.caf.security.impl.dao.TOPermissionDAO#findAllOrderedByName()
	 */
	@Override
	public List findAllOrderedByName() throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("findAllOrderedByName() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;

		try {
			// The (1=1) condition is always true, so all rows are returned, sorted by name under
			// the database's own collation.
			String query = "SELECT permissao.IDE_PERMISSAO, permissao.NOM_PERMISSAO, permissao.DES_PERMISSAO FROM T_SEC_PERMISSAO permissao WHERE (1=1) order by permissao.NOM_PERMISSAO";

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);

			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
			TOPermission tOPermission = null;
			while (rset.next()) {
				tOPermission = new TOPermission();
				String value = null;
				
				if (null != rset.getObject(1)) {
					tOPermission.setId(rset.getInt(1));
				}
				
				tOPermission.setName(rset.getString(2));
				tOPermission.setDescription(rset.getString(3));
				result.add(tOPermission);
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
			_logger.debug(result.size() + " registros retornados.");
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("findAllOrderedByName() - Fim");
		}

		return result;
	}

	/**
	 * @see br.com.torririo.caf.security.impl.dao.TOPermissionDAO#findByProfile(java.lang.Integer)
	 */
	@Override
	public List findByProfile(Integer perfilId) throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("findByProfile() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;

		try {
			// Joins the profile link table to the permission table, so only permissions linked to
			// the given profile are returned, sorted by name; a permission linked twice to the
			// same profile would appear twice.
			String query = "SELECT permissao.IDE_PERMISSAO, permissao.NOM_PERMISSAO, permissao.DES_PERMISSAO FROM T_SEC_PERMISSAO permissao, T_SEC_PERFIL_PERMISSAO perfPerm WHERE perfPerm.IDE_PERFIL=? AND perfPerm.IDE_PERMISSAO = permissao.IDE_PERMISSAO order by permissao.NOM_PERMISSAO";

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);

			// A null profile id is bound as SQL NULL; under standard SQL, perfPerm.IDE_PERFIL =
			// NULL matches no row, so the result is an empty list.
			if (perfilId != null) {
				stmt.setInt(1, perfilId.intValue());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + perfilId.intValue() + "'");
				}
			} else {
				stmt.setNull(1, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}

			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
			TOPermission tOPermission = null;
			while (rset.next()) {
				tOPermission = new TOPermission();
				String value = null;
				
				if (null != rset.getObject(1)) {
					tOPermission.setId(rset.getInt(1));
				}
				
				tOPermission.setName(rset.getString(2));
				tOPermission.setDescription(rset.getString(3));
				result.add(tOPermission);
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
			_logger.debug(result.size() + " registros retornados.");
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("findByProfile() - Fim");
		}

		return result;
	}

	/**
	 * @see br.com.torririo.caf.security.impl.dao.TOPermissionDAO#findByUser(java.lang.String)
	 */
	@Override
	public List findByUser(String login) throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("findByUser() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;

		try {
			// Same shape as findByProfile but joins the user link table on the login code instead
			// of a profile id.
			String query = "SELECT permissao.IDE_PERMISSAO, permissao.NOM_PERMISSAO, permissao.DES_PERMISSAO FROM T_SEC_PERMISSAO permissao, T_SEC_USUARIO_PERMISSAO userPerm WHERE userPerm.COD_LOGIN=? AND userPerm.IDE_PERMISSAO = permissao.IDE_PERMISSAO order by permissao.NOM_PERMISSAO";

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);

			// A null login is bound as SQL NULL and, as with the profile lookup, the equality then
			// matches no row and an empty list comes back.
			if (login != null) {
				stmt.setString(1, login);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + login + "'");
				}
			} else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}

			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
			TOPermission tOPermission = null;
			while (rset.next()) {
				tOPermission = new TOPermission();
				String value = null;
				
				if (null != rset.getObject(1)) {
					tOPermission.setId(rset.getInt(1));
				}
				
				tOPermission.setName(rset.getString(2));
				tOPermission.setDescription(rset.getString(3));
				result.add(tOPermission);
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
			_logger.debug(result.size() + " registros retornados.");
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("findByUser() - Fim");
		}

		return result;
	}

	/**
	 * @see br.com.torririo.caf.security.impl.dao.TOPermissionDAO#findByPrefix(java.lang.String)
	 */
	@Override
	public List findByPrefix(String prefix) throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("findByPrefix() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;

		try {
			// LIKE with a trailing wildcard matches names that start with the prefix; for example
			// a prefix of ADM is bound as ADM% and would match ADMIN and ADM_USERS.
			String query = "SELECT permissao.IDE_PERMISSAO, permissao.NOM_PERMISSAO, permissao.DES_PERMISSAO FROM T_SEC_PERMISSAO permissao WHERE NOM_PERMISSAO like ? ORDER BY NOM_PERMISSAO";

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);
			// The prefix is bound as given, so any % or _ inside it also acts as a LIKE wildcard;
			// a null prefix becomes the text null% through Java string concatenation.
			stmt.setString(1, prefix + "%");

			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
			TOPermission tOPermission = null;
			while (rset.next()) {
				tOPermission = new TOPermission();
				String value = null;
				
				if (null != rset.getObject(1)) {
					tOPermission.setId(rset.getInt(1));
				}
				
				tOPermission.setName(rset.getString(2));
				tOPermission.setDescription(rset.getString(3));
				result.add(tOPermission);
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
			_logger.debug(result.size() + " registros retornados.");
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("findByPrefix() - Fim");
		}

		return result;
	}
	
	/**
	 * @see br.com.torririo.caf.security.impl.dao.TOPermissionDAO#findByName(java.lang.String)
	 */
	@Override
	public TOPermission findByName(String nome) throws Exception {
		
		if (_logger.isDebugEnabled()) {
			_logger.debug("findByName() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		TOPermission tOPermission = null;
		ResultSet rset = null;

		try {
			// Both sides are upper-cased, so the match ignores case: a name of admin finds a row
			// stored as ADMIN.
			String query = "SELECT permissao.IDE_PERMISSAO, permissao.NOM_PERMISSAO, permissao.DES_PERMISSAO FROM T_SEC_PERMISSAO permissao WHERE upper(NOM_PERMISSAO) = upper(?)";

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);

			if (nome != null) {
				stmt.setString(1, nome);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + nome + "'");
				}
			} else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}

			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}

			// Only the first matching row is used; if several names differ only in case, which one
			// is returned depends on the database's row order.
			if (rset.next()) {
				tOPermission = new TOPermission();
				String value = null;
				
				if (null != rset.getObject(1)) {
					tOPermission.setId(rset.getInt(1));
				}
				
				tOPermission.setName(rset.getString(2));
				tOPermission.setDescription(rset.getString(3));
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
			_logger.debug("findByName() - Fim");
		}

		return tOPermission;
	}	

	/**
	 * @see br.com.torririo.caf.security.impl.dao.TOPermissionDAO#delete(TOPermission)
	 */
	@Override
	public void delete(TOPermission transferObject) throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try {
			// Deletes at most the one row whose id matches; the transfer object's name and
			// description are not used.
			String statement = "DELETE FROM T_SEC_PERMISSAO permissao WHERE permissao.IDE_PERMISSAO = ?";

			if (_logger.isDebugEnabled()) {
				_logger.debug("delete statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

			// A null id is bound as SQL NULL, and the comparison with NULL deletes nothing.
			if (!transferObject.isIdNull()) {
				stmt.setInt(1, transferObject.getId().intValue());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");
				}
			} else {
				stmt.setNull(1, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}

			long initTime = System.currentTimeMillis();
			// The affected row count is not read, so deleting an id that does not exist finishes
			// quietly without an error.
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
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
	 * @see br.com.torririo.caf.security.impl.dao.TOPermissionDAO#delete(List)
	 */
	@Override
	public void delete(List transferObjectList) throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		String statement = "DELETE FROM T_SEC_PERMISSAO permissao WHERE permissao.IDE_PERMISSAO = ?";

		if (_logger.isDebugEnabled()) {
			_logger.debug("delete statement = " + statement);
		}

		try {
			// One statement is prepared once and reused for every element, with only the id
			// parameter rebound each time.
			stmt = conn.prepareStatement(statement);
			TOPermission transferObject = null;

			// Each element must be a TOPermission or the cast throws ClassCastException; an empty
			// list runs no statement at all.
			for (Iterator transferObjectIterator = transferObjectList.iterator(); transferObjectIterator.hasNext();) {
				transferObject = (TOPermission) (transferObjectIterator.next());

				// Elements with a null id are sent as SQL NULL and delete nothing, but the loop
				// goes on to the next element.
				if (!transferObject.isIdNull()) {
					stmt.setInt(1, transferObject.getId().intValue());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");
					}
				} else {
					stmt.setNull(1, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}

				long initTime = System.currentTimeMillis();
				// Each element is executed on its own; if one throws, the loop stops there and
				// elements before it have already been sent to the database.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}
			}

			if (_logger.isDebugEnabled()) {
				// The logged count is the list size, not the number of rows actually removed.
				_logger.debug(transferObjectList.size() + " registros apagados.");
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
	 * @see br.com.torririo.caf.security.impl.dao.TOPermissionDAO#update(TOPermission)
	 */
	@Override
	public void update(TOPermission transferObject) throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try {
			// Overwrites both the name and description of the row matched by id; a null name or
			// description writes SQL NULL into that column.
			String statement = "UPDATE T_SEC_PERMISSAO SET NOM_PERMISSAO = ?, DES_PERMISSAO = ? WHERE IDE_PERMISSAO = ?";

			if (_logger.isDebugEnabled()) {
				_logger.debug("update statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

			if (!transferObject.isNameNull()) {
				stmt.setString(1, transferObject.getName());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + transferObject.getName() + "'");
				}
			} else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}

			if (!transferObject.isDescriptionNull()) {
				stmt.setString(2, transferObject.getDescription());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = '" + transferObject.getDescription() + "'");
				}
			} else {
				stmt.setNull(2, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}

			// The id goes last because it is the third placeholder, in the WHERE clause; a null id
			// matches no row, so nothing is updated.
			if (!transferObject.isIdNull()) {
				stmt.setInt(3, transferObject.getId().intValue());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = '" + transferObject.getId().intValue() + "'");
				}
			} else {
				stmt.setNull(3, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = 'NULL'");
				}
			}

			long initTime = System.currentTimeMillis();
			// As with delete, the returned row count is ignored, so an id with no row produces no
			// error.
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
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
	 * @see br.com.torririo.caf.security.impl.dao.TOPermissionDAO#update(List)
	 */
	@Override
	public void update(List transferObjectList) throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// This form adds a table alias but sets the same columns, in the same parameter order, as
		// the single-object update.
		String statement = "UPDATE T_SEC_PERMISSAO permissao SET NOM_PERMISSAO = ?, DES_PERMISSAO = ? WHERE permissao.IDE_PERMISSAO = ?";

		try {
			if (_logger.isDebugEnabled()) {
				_logger.debug("update statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);
			TOPermission transferObject = null;

			// Each element is rebound in full on every pass, so no value carries over from the
			// previous element.
			for (Iterator transferObjectIterator = transferObjectList.iterator(); transferObjectIterator.hasNext();) {
				transferObject = (TOPermission) (transferObjectIterator.next());

				if (!transferObject.isNameNull()) {
					stmt.setString(1, transferObject.getName());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = '" + transferObject.getName() + "'");
					}
				} else {
					stmt.setNull(1, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}

				if (!transferObject.isDescriptionNull()) {
					stmt.setString(2, transferObject.getDescription());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = '" + transferObject.getDescription() + "'");
					}
				} else {
					stmt.setNull(2, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = 'NULL'");
					}
				}

				if (!transferObject.isIdNull()) {
					stmt.setInt(3, transferObject.getId().intValue());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = '" + transferObject.getId().intValue() + "'");
					}
				} else {
					stmt.setNull(3, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = 'NULL'");
					}
				}

				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}
			}

			if (_logger.isDebugEnabled()) {
				// The count logged is the list size; elements whose id matched no row are still
				// counted.
				_logger.debug(transferObjectList.size() + " registros atualizados.");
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
	 * @see br.com.torririo.caf.security.impl.dao.TOPermissionDAO#create(TOPermission)
	 */
	@Override
	public void create(TOPermission transferObject) throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Inicio");
		}

		PreparedStatement stmt = null;
		// An id is generated only when the object has none, and it is written back into the
		// transfer object, so the caller can read the new id after create returns; an id set
		// beforehand is inserted unchanged.
		if (transferObject.isIdNull()) {
			transferObject.setId(new Integer(generateKey("SQ_PERMISSAO")));
		}

		// The key is generated before this connection is borrowed, so the single-object create
		// holds at most one pool connection at a time.
		Connection conn = getConnectionPool().getConnection();
		try {
			String statement = "INSERT INTO T_SEC_PERMISSAO(IDE_PERMISSAO, NOM_PERMISSAO, DES_PERMISSAO) VALUES (?, ?, ? )";

			if (_logger.isDebugEnabled()) {
				_logger.debug("statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

			// The bind order follows the INSERT column list: id, name, description.
			if (!transferObject.isIdNull()) {
				stmt.setInt(1, transferObject.getId().intValue());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");
				}
			} else {
				stmt.setNull(1, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}

			if (!transferObject.isNameNull()) {
				stmt.setString(2, transferObject.getName());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = '" + transferObject.getName() + "'");
				}
			} else {
				stmt.setNull(2, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}

			if (!transferObject.isDescriptionNull()) {
				stmt.setString(3, transferObject.getDescription());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = '" + transferObject.getDescription() + "'");
				}
			} else {
				stmt.setNull(3, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = 'NULL'");
				}
			}

			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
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
	 * @see br.com.torririo.caf.security.impl.dao.TOPermissionDAO#create(List)
	 */
	@Override
	public void create(List transferObjectList) throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		String statement = "INSERT INTO T_SEC_PERMISSAO(IDE_PERMISSAO, NOM_PERMISSAO, DES_PERMISSAO) VALUES (?, ?, ? )";

		try {
			if (_logger.isDebugEnabled()) {
				_logger.debug("statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);
			TOPermission transferObject = null;

			for (Iterator transferObjectIterator = transferObjectList.iterator(); transferObjectIterator.hasNext();) {
				transferObject = (TOPermission) (transferObjectIterator.next());
				// Keys are generated one element at a time inside the loop, each through its own
				// generateKey call, and every id is written back into its list element.
				if (transferObject.isIdNull()) {
					transferObject.setId(new Integer(generateKey("SQ_PERMISSAO")));
				}

				if (!transferObject.isIdNull()) {
					stmt.setInt(1, transferObject.getId().intValue());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");
					}
				} else {
					stmt.setNull(1, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}

				if (!transferObject.isNameNull()) {
					stmt.setString(2, transferObject.getName());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = '" + transferObject.getName() + "'");
					}
				} else {
					stmt.setNull(2, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = 'NULL'");
					}
				}

				if (!transferObject.isDescriptionNull()) {
					stmt.setString(3, transferObject.getDescription());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = '" + transferObject.getDescription() + "'");
					}
				} else {
					stmt.setNull(3, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = 'NULL'");
					}
				}

				long initTime = System.currentTimeMillis();
				// Each element is inserted by its own execute; if one fails, the loop stops and
				// earlier elements have already been sent, with their generated ids left set on
				// the objects.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}
			}

			if (_logger.isDebugEnabled()) {
				// The count logged is the list size, taken after every insert has run.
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
	 * Obtem o acesso ao ConnectionPool.
	 */
	protected ConnectionPool getConnectionPool() {
		// When a data source id is set, the pool registered for that id is used; otherwise the
		// default pool instance is returned.
		if (this.getDataSourceId() != null)
			return ConnectionPool.getInstance(this.getDataSourceId());
		ConnectionPool pool = ConnectionPool.getInstance();
		return pool;
	}

	/**
	 * Gera uma nova chave atraves da funcao SeqID no banco de dados.
	 * @param sequenceName nome da sequencia
	 */
	protected int generateKey(String sequenceName) throws SQLException {
		// This borrows its own connection from the pool, separate from any connection the caller
		// holds. During the list create the caller's connection is already checked out, so two pool
		// connections are in use at once.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		PreparedStatement updStmt = null;
		ResultSet rset = null;

		// Stays -1 if the query returns no row, and that -1 is what the caller then receives as
		// the new key.
		int result = -1;

		try {
			// The sequence name is placed inside single quotes in the SQL text itself, not bound
			// as a parameter, and 10 is added to whatever SeqID returns.
			stmt = conn.prepareStatement("SELECT SeqID('" + sequenceName +"')+10 FROM Dual");
			rset = stmt.executeQuery();
			// Only the first row is read; for example, if SeqID returned 41, the method would
			// return 51.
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
			// The key connection is freed here, before the method returns, so it is back in the
			// pool before the caller's insert runs.
			getConnectionPool().freeConnection(conn);
		}

		return result;
	}
}
