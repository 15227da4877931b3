/*
 * Reads and writes rows of the T_SEC_USUARIO table as TOUser objects through plain JDBC on a SQL
 * Server connection pool. Each method that touches the database borrows a connection from
 * getConnectionPool() and prepares one fixed statement. It binds each parameter to a value or to a
 * typed SQL NULL, executes, and in a finally block closes the statement and returns the
 * connection. The two finders map the ten selected columns by position into new TOUser instances,
 * and the list forms of create, update and delete reuse one prepared statement for all elements.
 * generateKey reads and increments a counter table inside one transaction, and with debug on every
 * method logs its SQL, bound values and execution time.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOUser;
import br.com.torririo.caf.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.naming.OperationNotSupportedException;

/**
 * Concrete TOUserDAO whose only state beyond the static logger comes from the inherited
 * getDataSourceId(); every connection is taken and given back within a single method call.
 */
public class TOUserDAOSqlServerImpl extends TOUserDAO {
	// ------------------------------------------------------------------------
	// Attributes
	// ------------------------------------------------------------------------
	private static final String CLASS_NAME = "TOUserDAOSqlServerImpl";

	/**
	 * One logger shared by all instances; each debug call below is guarded by isDebugEnabled(), so
	 * the concatenation of queries and parameter values is skipped when debug is off.
	 */
	private static Logger _logger = Logger.getLogger(TOUserDAOSqlServerImpl.class.getName());

	// ------------------------------------------------------------------------
	// Operations
	// ------------------------------------------------------------------------
	public List findAll() throws Exception {
		// Returns every row of T_SEC_USUARIO as a new list of TOUser, one element per row in the
		// order the driver yields them; an empty table gives an empty list, not null.
		if (_logger.isDebugEnabled()) {
			_logger.debug("findAll() - Inicio");
		}

		// The connection is taken before the try block, so a failure in getConnection() has
		// nothing to free; once taken, the finally block hands it back to the pool.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		List result = new ArrayList();
		ResultSet rset = null;
		try {
			// The ten columns are read back by position in the loop below, so their order here
			// must match indices 1 to 10; adding or reordering a column means renumbering every
			// getXxx call.
			String query = "SELECT usuario.COD_LOGIN, usuario.COD_SENHA, usuario.NOM_USUARIO, usuario.IND_BLOQUEADO, usuario.DT_EXP_SENHA, usuario.NUM_TENTATIVA_LOGIN, usuario.TXT_EMAIL, usuario.DT_ULTIMO_ACESSO, usuario.DT_INCLUSAO, usuario.COD_SISTEMA_ULTIMO_ACESSO FROM T_SEC_USUARIO usuario";
			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}
			stmt = conn.prepareStatement(query);
			// Only executeQuery is timed. For example, initTime 1000 and endTime 1012 logs
			// "Operacao executada em 12 ms"; the row mapping that follows is not counted.
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
			TOUser tOUser = null;
			// A fresh TOUser is built per row, so the list holds distinct objects; a field whose
			// setter is skipped keeps whatever default TOUser gives it.
			while (rset.next()) {
				tOUser = new TOUser();
				String str = null;
				tOUser.setLogin(rset.getString(1));
				tOUser.setPassword(rset.getString(2));
				tOUser.setName(rset.getString(3));
				// The blocked flag is trimmed so trailing padding from the column does not reach
				// the object; a NULL column leaves the setter uncalled instead of passing null.
				str = rset.getString(4);
				if (str != null) {
					tOUser.setIsBlocked(str.trim());
				}
				// getDate returns null for a NULL column, so the three date setters receive null
				// directly without a guard.
				tOUser.setExpireDate(rset.getDate(5));
				// getInt returns 0 for SQL NULL, so getObject is checked first; a NULL attempt
				// count leaves the field unset instead of recording 0 attempts.
				if (null != rset.getObject(6)) {
					tOUser.setLoginAttempts(rset.getInt(6));
				}
				tOUser.setEmail(rset.getString(7));
				tOUser.setLastAccess(rset.getDate(8));
				tOUser.setInsertDate(rset.getDate(9));
				// Same NULL guard as the attempt count, so a NULL last-system column does not
				// become system id 0.
				if (null != rset.getObject(10)) {
					tOUser.setLastSystemAccessId(rset.getInt(10));
				}
				result.add(tOUser);
			}
		} finally {
			// The result set and then the statement are closed before the connection goes back to
			// the pool, so the pooled connection is not handed on with this call's cursor open.
			if (rset != null) {
				rset.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}
		// The logged count is the list size, which equals the number of rows read.
		if (_logger.isDebugEnabled()) {
			_logger.debug(result.size() + " registros retornados.");
		}
		if (_logger.isDebugEnabled()) {
			_logger.debug("findAll() - Fim");
		}
		return result;
	}

	//
	// Finders
	//
	public List findByPermissionGlobal(Integer permissao) throws Exception {
		// Throws OperationNotSupportedException for any argument, null included, without taking a
		// connection or touching the database.
		throw new OperationNotSupportedException();
	}

	/**
	 * Returns the users linked to one permission id through T_SEC_USUARIO_PERMISSAO, with the same
	 * column list and row mapping as findAll.
	 */
	public List findByPermissionLocal(Integer permissao) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("findByPermissionLocal() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;
		try {
			// The implicit join yields one row per matching pair, so a login appears in the result
			// once for each of its T_SEC_USUARIO_PERMISSAO rows carrying this permission id.
			String query = "SELECT usuario.COD_LOGIN, usuario.COD_SENHA, usuario.NOM_USUARIO, usuario.IND_BLOQUEADO, usuario.DT_EXP_SENHA, usuario.NUM_TENTATIVA_LOGIN, usuario.TXT_EMAIL, usuario.DT_ULTIMO_ACESSO, usuario.DT_INCLUSAO, usuario.COD_SISTEMA_ULTIMO_ACESSO FROM T_SEC_USUARIO usuario, T_SEC_USUARIO_PERMISSAO usuPerm WHERE usuPerm.IDE_PERMISSAO = ? AND usuPerm.COD_LOGIN = usuario.COD_LOGIN";
			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}
			stmt = conn.prepareStatement(query);
			// A null permission is bound as a typed INTEGER NULL; since IDE_PERMISSAO = NULL is
			// not true for any row under standard SQL comparison, that case returns an empty list.
			if (permissao != null) {
				stmt.setInt(1, permissao.intValue());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + permissao.intValue() + "'");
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
			TOUser tOUser = null;
			// The mapping repeats findAll field by field, including the trim and the getObject
			// guards, so a column change has to be made in both loops.
			while (rset.next()) {
				tOUser = new TOUser();
				String str = null;
				tOUser.setLogin(rset.getString(1));
				tOUser.setPassword(rset.getString(2));
				tOUser.setName(rset.getString(3));
				str = rset.getString(4);
				if (str != null) {
					tOUser.setIsBlocked(str.trim());
				}
				tOUser.setExpireDate(rset.getDate(5));
				if (null != rset.getObject(6)) {
					tOUser.setLoginAttempts(rset.getInt(6));
				}
				tOUser.setEmail(rset.getString(7));
				tOUser.setLastAccess(rset.getDate(8));
				tOUser.setInsertDate(rset.getDate(9));
				if (null != rset.getObject(10)) {
					tOUser.setLastSystemAccessId(rset.getInt(10));
				}
				result.add(tOUser);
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
			_logger.debug("findByPermissionLocal() - Fim");
		}
		return result;
	}

	//
	// Commands
	//
	public void delete(TOUser transferObject) throws Exception {
		// Deletes the row whose COD_LOGIN equals the object's login; no other field of the object
		// is read, and the deleted-row count is discarded, so a login with no row finishes without
		// error.
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try {
			// Uses the T-SQL form DELETE table FROM table alias, which SQL Server accepts and
			// which removes the T_SEC_USUARIO rows matched through the alias.
			String statement = "DELETE T_SEC_USUARIO FROM T_SEC_USUARIO usuario WHERE usuario.COD_LOGIN = ?";
			if (_logger.isDebugEnabled()) {
				_logger.debug("delete statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);
			// A null login is bound as VARCHAR NULL, and COD_LOGIN = NULL matches no row, so
			// nothing is deleted; a null transferObject throws NullPointerException here, after
			// which the finally block still frees the connection.
			if (!transferObject.isLoginNull()) {
				stmt.setString(1, transferObject.getLogin());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
				}
			} else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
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
	 * Deletes each listed user by login, reusing one prepared statement for all elements and
	 * running one DELETE per element in list order.
	 */
	public void delete(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// The SQL text is built outside the try, but preparation happens inside it, so a failure
		// while preparing still reaches the finally block that frees the connection.
		String statement = "DELETE FROM T_SEC_USUARIO WHERE COD_LOGIN = ?";
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete statement = " + statement);
		}
		try {
			stmt = conn.prepareStatement(statement);
			TOUser transferObject = null;
			// Each element must be a TOUser or the cast throws ClassCastException; a null list
			// throws before any DELETE runs, and an empty list runs none and logs 0.
			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				transferObject = (TOUser) transferObjectIterator.next();
				// Parameter 1 is overwritten on every pass, so no value from the previous element
				// carries over.
				if (!transferObject.isLoginNull()) {
					stmt.setString(1, transferObject.getLogin());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
					}
				} else {
					stmt.setNull(1, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}
				long initTime = System.currentTimeMillis();
				// Each executeUpdate runs on its own; whether deletions done before a later
				// failure persist depends on the connection's auto-commit setting, which this
				// method leaves unchanged.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}
			}
			if (_logger.isDebugEnabled()) {
				// Logs the list size, not the number of rows actually removed; elements whose
				// login matched nothing are still counted.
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
	 * Overwrites every non-key column of the row whose login equals the object's login; a field
	 * reported null by its isXxxNull() check writes SQL NULL, so unset fields are cleared, not
	 * kept.
	 */
	public void update(TOUser transferObject) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try {
			// Parameters 1 to 9 follow the SET list and parameter 10 is the WHERE key; the binding
			// blocks below must keep that order.
			String statement = "UPDATE T_SEC_USUARIO SET COD_SENHA = ?, NOM_USUARIO = ?, IND_BLOQUEADO = ?, DT_EXP_SENHA = ?, NUM_TENTATIVA_LOGIN = ?, TXT_EMAIL = ?, DT_ULTIMO_ACESSO = ?, DT_INCLUSAO = ?, COD_SISTEMA_ULTIMO_ACESSO = ? WHERE COD_LOGIN = ?";
			if (_logger.isDebugEnabled()) {
				_logger.debug("update statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);
			// The password is bound as given, while the debug log prints '****' in place of its
			// value.
			if (!transferObject.isPasswordNull()) {
				stmt.setString(1, transferObject.getPassword());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '****'");
				}
			} else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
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
			if (!transferObject.isIsBlockedNull()) {
				// The blocked flag passes through StringUtil.rpad with length 1 and a space fill
				// before binding, while the log shows the value as stored in the object.
				stmt.setString(3, StringUtil.rpad(transferObject.getIsBlocked(), 1, ' '));
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = '" + transferObject.getIsBlocked() + "'");
				}
			} else {
				stmt.setNull(3, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = 'NULL'");
				}
			}
			if (!transferObject.isExpireDateNull()) {
				// java.util.Date values are carried over by their millisecond time into
				// java.sql.Date so they can be bound with setDate; parameters 7 and 8 use the same
				// conversion.
				stmt.setDate(4, new java.sql.Date(transferObject.getExpireDate().getTime()));
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 4 = '" + transferObject.getExpireDate() + "'");
				}
			} else {
				stmt.setNull(4, java.sql.Types.DATE);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 4 = 'NULL'");
				}
			}
			// The null check runs before getLoginAttempts().intValue(), so a missing count selects
			// setNull instead of unboxing.
			if (!transferObject.isLoginAttemptsNull()) {
				stmt.setInt(5, transferObject.getLoginAttempts().intValue());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 5 = '" + transferObject.getLoginAttempts().intValue() + "'");
				}
			} else {
				stmt.setNull(5, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 5 = 'NULL'");
				}
			}
			if (!transferObject.isEmailNull()) {
				stmt.setString(6, transferObject.getEmail());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 6 = '" + transferObject.getEmail() + "'");
				}
			} else {
				stmt.setNull(6, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 6 = 'NULL'");
				}
			}
			if (!transferObject.isLastAccessNull()) {
				stmt.setDate(7, new java.sql.Date(transferObject.getLastAccess().getTime()));
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 7 = '" + transferObject.getLastAccess() + "'");
				}
			} else {
				stmt.setNull(7, java.sql.Types.DATE);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 7 = 'NULL'");
				}
			}
			if (!transferObject.isInsertDateNull()) {
				stmt.setDate(8, new java.sql.Date(transferObject.getInsertDate().getTime()));
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 8 = '" + transferObject.getInsertDate() + "'");
				}
			} else {
				stmt.setNull(8, java.sql.Types.DATE);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 8 = 'NULL'");
				}
			}
			if (!transferObject.isLastSystemAccessIdNull()) {
				stmt.setInt(9, transferObject.getLastSystemAccessId().intValue());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 9 = '" + transferObject.getLastSystemAccessId().intValue() + "'");
				}
			} else {
				stmt.setNull(9, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 9 = 'NULL'");
				}
			}
			// The key is bound last; a null login binds VARCHAR NULL, and the UPDATE then changes
			// no row.
			if (!transferObject.isLoginNull()) {
				stmt.setString(10, transferObject.getLogin());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 10 = '" + transferObject.getLogin() + "'");
				}
			} else {
				stmt.setNull(10, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 10 = 'NULL'");
				}
			}
			long initTime = System.currentTimeMillis();
			// The affected-row count from executeUpdate is discarded, so updating a login that has
			// no row completes without error.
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
	 * Sets only IND_BLOQUEADO for one login to sn exactly as passed; unlike update and create, no
	 * rpad is applied, and a null sn writes NULL.
	 */
	public void updateBlock(String login, String sn) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("updateBlock() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try {
			String statement = "update T_SEC_USUARIO set IND_BLOQUEADO=? where COD_LOGIN=?";
			if (_logger.isDebugEnabled()) {
				_logger.debug("statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);
			if (sn != null) {
				stmt.setString(1, sn);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + sn + "'");
				}
			} else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}
			// A null login binds NULL in the WHERE clause, which matches no row, so the call then
			// changes nothing.
			if (login != null) {
				stmt.setString(2, login);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = '" + login + "'");
				}
			} else {
				stmt.setNull(2, java.sql.Types.VARCHAR);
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
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) {
			_logger.debug("updateBlock() - Fim");
		}
	}

	/**
	 * Sets only DT_EXP_SENHA for one login and leaves the other columns untouched; a null date
	 * clears the column to NULL.
	 */
	public void updateExpireDate(String login, java.util.Date data) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("updateExpireDate() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try {
			String statement = "update T_SEC_USUARIO set DT_EXP_SENHA=? where COD_LOGIN=?";
			if (_logger.isDebugEnabled()) {
				_logger.debug("statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);
			if (data != null) {
				// The date keeps its millisecond value through getTime() and is wrapped as
				// java.sql.Date so the driver binds it as a DATE.
				stmt.setDate(1, new java.sql.Date(data.getTime()));
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + data + "'");
				}
			} else {
				stmt.setNull(1, java.sql.Types.DATE);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}
			if (login != null) {
				stmt.setString(2, login);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = '" + login + "'");
				}
			} else {
				stmt.setNull(2, java.sql.Types.VARCHAR);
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
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) {
			_logger.debug("updateExpireDate() - Fim");
		}
	}

	/**
	 * Sets only COD_SISTEMA_ULTIMO_ACESSO for one login; systemId is a String bound with
	 * setString, whereas update and create bind this column with setInt.
	 */
	public void updateLastSystemAccessId(String login, String systemId) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("updateLastSystemAccessId() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try {
			String statement = "update T_SEC_USUARIO set COD_SISTEMA_ULTIMO_ACESSO=? where COD_LOGIN=?";
			if (_logger.isDebugEnabled()) {
				_logger.debug("statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);
			if (systemId != null) {
				stmt.setString(1, systemId);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + systemId + "'");
				}
			} else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}
			if (login != null) {
				stmt.setString(2, login);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = '" + login + "'");
				}
			} else {
				stmt.setNull(2, java.sql.Types.VARCHAR);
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
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) {
			_logger.debug("updateLastSystemAccessId() - Fim");
		}
	}
	
	/**
	 * List form of update: one prepared statement, the same ten-parameter binding as
	 * update(TOUser) repeated for each element, and one executeUpdate per element in list order.
	 */
	public void update(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// This text must stay identical to the one in update(TOUser) so both forms write the same
		// columns in the same parameter order.
		String statement = "UPDATE T_SEC_USUARIO SET COD_SENHA = ?, NOM_USUARIO = ?, IND_BLOQUEADO = ?, DT_EXP_SENHA = ?, NUM_TENTATIVA_LOGIN = ?, TXT_EMAIL = ?, DT_ULTIMO_ACESSO = ?, DT_INCLUSAO = ?, COD_SISTEMA_ULTIMO_ACESSO = ? WHERE COD_LOGIN = ?";
		try {
			if (_logger.isDebugEnabled()) {
				_logger.debug("update statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);
			TOUser transferObject = null;
			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				// All ten parameters are set on every pass, to a value or to NULL, so nothing
				// bound for the previous element carries over.
				transferObject = (TOUser) transferObjectIterator.next();
				if (!transferObject.isPasswordNull()) {
					stmt.setString(1, transferObject.getPassword());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = '****'");
					}
				} else {
					stmt.setNull(1, java.sql.Types.VARCHAR);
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
				if (!transferObject.isIsBlockedNull()) {
					stmt.setString(3, StringUtil.rpad(transferObject.getIsBlocked(), 1, ' '));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = '" + transferObject.getIsBlocked() + "'");
					}
				} else {
					stmt.setNull(3, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = 'NULL'");
					}
				}
				if (!transferObject.isExpireDateNull()) {
					stmt.setDate(4, new java.sql.Date(transferObject.getExpireDate().getTime()));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 4 = '" + transferObject.getExpireDate() + "'");
					}
				} else {
					stmt.setNull(4, java.sql.Types.DATE);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 4 = 'NULL'");
					}
				}
				if (!transferObject.isLoginAttemptsNull()) {
					stmt.setInt(5, transferObject.getLoginAttempts().intValue());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 5 = '" + transferObject.getLoginAttempts().intValue() + "'");
					}
				} else {
					stmt.setNull(5, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 5 = 'NULL'");
					}
				}
				if (!transferObject.isEmailNull()) {
					stmt.setString(6, transferObject.getEmail());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 6 = '" + transferObject.getEmail() + "'");
					}
				} else {
					stmt.setNull(6, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 6 = 'NULL'");
					}
				}
				if (!transferObject.isLastAccessNull()) {
					stmt.setDate(7, new java.sql.Date(transferObject.getLastAccess().getTime()));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 7 = '" + transferObject.getLastAccess() + "'");
					}
				} else {
					stmt.setNull(7, java.sql.Types.DATE);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 7 = 'NULL'");
					}
				}
				if (!transferObject.isInsertDateNull()) {
					stmt.setDate(8, new java.sql.Date(transferObject.getInsertDate().getTime()));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 8 = '" + transferObject.getInsertDate() + "'");
					}
				} else {
					stmt.setNull(8, java.sql.Types.DATE);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 8 = 'NULL'");
					}
				}
				if (!transferObject.isLastSystemAccessIdNull()) {
					stmt.setInt(9, transferObject.getLastSystemAccessId().intValue());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 9 = '" + transferObject.getLastSystemAccessId().intValue() + "'");
					}
				} else {
					stmt.setNull(9, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 9 = 'NULL'");
					}
				}
				if (!transferObject.isLoginNull()) {
					stmt.setString(10, transferObject.getLogin());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 10 = '" + transferObject.getLogin() + "'");
					}
				} else {
					stmt.setNull(10, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 10 = 'NULL'");
					}
				}
				long initTime = System.currentTimeMillis();
				// Each element is its own UPDATE; if element n fails, the elements before it have
				// already run on this connection, and their commit follows the connection's
				// auto-commit state.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}
			}
			if (_logger.isDebugEnabled()) {
				// The logged count is the list size, not the sum of rows changed.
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
	 * Inserts one row with all ten columns taken from the object, login included as parameter 1;
	 * the database decides what happens on a duplicate login, and any SQLException propagates
	 * after cleanup.
	 */
	public void create(TOUser transferObject) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try {
			// Column order in the INSERT defines parameters 1 to 10; here the login comes first,
			// while in update it is the last parameter.
			String statement = "INSERT INTO T_SEC_USUARIO(COD_LOGIN, COD_SENHA, NOM_USUARIO, IND_BLOQUEADO, DT_EXP_SENHA, NUM_TENTATIVA_LOGIN, TXT_EMAIL, DT_ULTIMO_ACESSO, DT_INCLUSAO, COD_SISTEMA_ULTIMO_ACESSO) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";
			if (_logger.isDebugEnabled()) {
				_logger.debug("statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);
			if (!transferObject.isLoginNull()) {
				stmt.setString(1, transferObject.getLogin());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
				}
			} else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}
			if (!transferObject.isPasswordNull()) {
				// As in update, the password is bound but logged as '****'.
				stmt.setString(2, transferObject.getPassword());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = '****'");
				}
			} else {
				stmt.setNull(2, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}
			if (!transferObject.isNameNull()) {
				stmt.setString(3, transferObject.getName());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = '" + transferObject.getName() + "'");
				}
			} else {
				stmt.setNull(3, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = 'NULL'");
				}
			}
			if (!transferObject.isIsBlockedNull()) {
				stmt.setString(4, StringUtil.rpad(transferObject.getIsBlocked(), 1, ' '));
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 4 = '" + transferObject.getIsBlocked() + "'");
				}
			} else {
				stmt.setNull(4, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 4 = 'NULL'");
				}
			}
			if (!transferObject.isExpireDateNull()) {
				stmt.setDate(5, new java.sql.Date(transferObject.getExpireDate().getTime()));
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 5 = '" + transferObject.getExpireDate() + "'");
				}
			} else {
				stmt.setNull(5, java.sql.Types.DATE);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 5 = 'NULL'");
				}
			}
			if (!transferObject.isLoginAttemptsNull()) {
				stmt.setInt(6, transferObject.getLoginAttempts().intValue());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 6 = '" + transferObject.getLoginAttempts().intValue() + "'");
				}
			} else {
				stmt.setNull(6, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 6 = 'NULL'");
				}
			}
			if (!transferObject.isEmailNull()) {
				stmt.setString(7, transferObject.getEmail());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 7 = '" + transferObject.getEmail() + "'");
				}
			} else {
				stmt.setNull(7, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 7 = 'NULL'");
				}
			}
			if (!transferObject.isLastAccessNull()) {
				stmt.setDate(8, new java.sql.Date(transferObject.getLastAccess().getTime()));
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 8 = '" + transferObject.getLastAccess() + "'");
				}
			} else {
				stmt.setNull(8, java.sql.Types.DATE);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 8 = 'NULL'");
				}
			}
			if (!transferObject.isInsertDateNull()) {
				stmt.setDate(9, new java.sql.Date(transferObject.getInsertDate().getTime()));
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 9 = '" + transferObject.getInsertDate() + "'");
				}
			} else {
				stmt.setNull(9, java.sql.Types.DATE);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 9 = 'NULL'");
				}
			}
			if (!transferObject.isLastSystemAccessIdNull()) {
				stmt.setInt(10, transferObject.getLastSystemAccessId().intValue());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 10 = '" + transferObject.getLastSystemAccessId().intValue() + "'");
				}
			} else {
				stmt.setNull(10, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 10 = 'NULL'");
				}
			}
			long initTime = System.currentTimeMillis();
			// No generated key is requested or read; the row's key is the login supplied by the
			// caller.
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
	 * List form of create: one prepared INSERT reused for all elements, parameters rebound for
	 * each, and one executeUpdate per element in list order.
	 */
	public void create(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		String statement = "INSERT INTO T_SEC_USUARIO(COD_LOGIN, COD_SENHA, NOM_USUARIO, IND_BLOQUEADO, DT_EXP_SENHA, NUM_TENTATIVA_LOGIN, TXT_EMAIL, DT_ULTIMO_ACESSO, DT_INCLUSAO, COD_SISTEMA_ULTIMO_ACESSO) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";
		try {
			if (_logger.isDebugEnabled()) {
				_logger.debug("statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);
			TOUser transferObject = null;
			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				// A non-TOUser element throws ClassCastException at this cast, and INSERTs already
				// run for earlier elements are not undone by this method.
				transferObject = (TOUser) transferObjectIterator.next();
				if (!transferObject.isLoginNull()) {
					stmt.setString(1, transferObject.getLogin());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
					}
				} else {
					stmt.setNull(1, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}
				if (!transferObject.isPasswordNull()) {
					stmt.setString(2, transferObject.getPassword());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = '****'");
					}
				} else {
					stmt.setNull(2, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = 'NULL'");
					}
				}
				if (!transferObject.isNameNull()) {
					stmt.setString(3, transferObject.getName());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = '" + transferObject.getName() + "'");
					}
				} else {
					stmt.setNull(3, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = 'NULL'");
					}
				}
				if (!transferObject.isIsBlockedNull()) {
					stmt.setString(4, StringUtil.rpad(transferObject.getIsBlocked(), 1, ' '));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 4 = '" + transferObject.getIsBlocked() + "'");
					}
				} else {
					stmt.setNull(4, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 4 = 'NULL'");
					}
				}
				if (!transferObject.isExpireDateNull()) {
					stmt.setDate(5, new java.sql.Date(transferObject.getExpireDate().getTime()));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 5 = '" + transferObject.getExpireDate() + "'");
					}
				} else {
					stmt.setNull(5, java.sql.Types.DATE);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 5 = 'NULL'");
					}
				}
				if (!transferObject.isLoginAttemptsNull()) {
					stmt.setInt(6, transferObject.getLoginAttempts().intValue());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 6 = '" + transferObject.getLoginAttempts().intValue() + "'");
					}
				} else {
					stmt.setNull(6, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 6 = 'NULL'");
					}
				}
				if (!transferObject.isEmailNull()) {
					stmt.setString(7, transferObject.getEmail());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 7 = '" + transferObject.getEmail() + "'");
					}
				} else {
					stmt.setNull(7, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 7 = 'NULL'");
					}
				}
				if (!transferObject.isLastAccessNull()) {
					stmt.setDate(8, new java.sql.Date(transferObject.getLastAccess().getTime()));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 8 = '" + transferObject.getLastAccess() + "'");
					}
				} else {
					stmt.setNull(8, java.sql.Types.DATE);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 8 = 'NULL'");
					}
				}
				if (!transferObject.isInsertDateNull()) {
					stmt.setDate(9, new java.sql.Date(transferObject.getInsertDate().getTime()));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 9 = '" + transferObject.getInsertDate() + "'");
					}
				} else {
					stmt.setNull(9, java.sql.Types.DATE);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 9 = 'NULL'");
					}
				}
				if (!transferObject.isLastSystemAccessIdNull()) {
					stmt.setInt(10, transferObject.getLastSystemAccessId().intValue());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 10 = '" + transferObject.getLastSystemAccessId().intValue() + "'");
					}
				} else {
					stmt.setNull(10, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 10 = 'NULL'");
					}
				}
				long initTime = System.currentTimeMillis();
				// A duplicate login or constraint failure stops the loop at that element, and the
				// exception leaves through the finally block that closes the statement and frees
				// the connection.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}
			}
			if (_logger.isDebugEnabled()) {
				// Logs the list size; reaching this line means each element's INSERT ran without
				// an exception.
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

	// ------------------------------------------------------------------------
	// Private Operations
	// ------------------------------------------------------------------------
	protected ConnectionPool getConnectionPool() {
		// The pool is looked up again on every call: the one registered under getDataSourceId()
		// when that is non-null, otherwise the default ConnectionPool.getInstance().
		ConnectionPool pool;
		if (getDataSourceId() != null) {
			pool = ConnectionPool.getInstance(getDataSourceId());
		} else {
			pool = ConnectionPool.getInstance();
		}
		return pool;
	}

	/**
	 * Returns the current nextval from the table named by sequenceName and then increments it, so
	 * successive calls hand out consecutive integers; returns -1 when the table has no row.
	 */
	protected int generateKey(String sequenceName) throws SQLException {
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		PreparedStatement updStmt = null;
		ResultSet rset = null;
		int result = -1;
		// Records whether auto-commit was on, so that only in that case this method turns it off,
		// commits and restores it; a caller already inside a transaction keeps control of the
		// commit.
		boolean autoCommit = false;

		try {
			autoCommit = conn.getAutoCommit();
			if (autoCommit) {
				conn.setAutoCommit(false);
			}
			// sequenceName is joined into the SQL text and must name a table with a nextval
			// column. The SQL Server updlock hint holds an update lock on the row read until the
			// transaction ends, so a concurrent caller cannot read the same value before this one
			// increments it.
			stmt = conn.prepareStatement("SELECT nextval from " + sequenceName + " (updlock)");
			rset = stmt.executeQuery();

			// Only the first row is read; with no row, result stays -1.
			if (rset.next()) {
				result = rset.getInt(1);
			}

			// The increment runs after the read in the same transaction; for example, a stored 41
			// is returned and 42 is left for the next call.
			updStmt = conn.prepareStatement("UPDATE " + sequenceName + " SET nextval = nextval + 1");
			updStmt.executeUpdate();
			// Commit is issued only when this method switched auto-commit off; otherwise the read
			// and increment join the caller's transaction and become visible when the caller
			// commits.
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
			// The nested try returns the connection to the pool even if restoring auto-commit
			// throws.
			try {
				if (autoCommit) {
					conn.setAutoCommit(true);
				}
			} finally {
				getConnectionPool().freeConnection(conn);
			}
		}

		return result;
	}
}
