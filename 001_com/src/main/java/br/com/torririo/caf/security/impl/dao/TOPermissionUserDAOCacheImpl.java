/*
 * Reads and writes rows of T_SEC_USUARIO_PERMISSAO, which links a login (COD_LOGIN) to a
 * permission id (IDE_PERMISSAO) with optional start and end dates and timestamps, and maps each
 * row to a TOPermissionUser. Every public method follows the same path: borrow a connection from
 * the pool chosen by getConnectionPool, prepare one parameterised statement, and bind each value,
 * or a typed SQL NULL when the transfer object reports the field as null. It then executes the
 * statement and, in a finally block, closes whatever statement and result set it opened and
 * returns the connection to the pool. The pair (login, permission id) is the key for lookups and
 * for single and batch deletes and updates. The list variants reuse one prepared statement for all
 * elements.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOPermissionUser;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Concrete JDBC implementation of TOPermissionUserDAO that declares no instance fields of its own.
 * Each call therefore opens and releases its own pooled connection, and no result is kept between
 * calls.
 */
public class TOPermissionUserDAOCacheImpl extends TOPermissionUserDAO {

	private static final String CLASS_NAME = "TOPermissionUserDAOCacheImpl";
	/**
	 * Static logger shared by all instances. Every debug message is guarded by isDebugEnabled, so
	 * the string concatenation of queries, parameters and timings is skipped when debug is off.
	 */
	private static Logger _logger = br.com.torririo.caf.log.Logger.getLogger(TOPermissionUserDAOCacheImpl.class.getName());

	public TOPermissionUserDAOCacheImpl() {
		super();
	}

	/**
	 * Retorna todos os relacionamentos de usuários com permissões
	 * 
	 * @return Lista de objetos TOPermissionUser. Se não encontrar registros
	 *         retorna uma lista vazia.
	 */
	public List findAll() throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("findAll() - Inicio");
		}
		// The connection is taken before the try so that the finally block can always hand it
		// back. If getConnection itself throws, there is nothing to free. If prepareStatement or
		// executeQuery throws, stmt or rset stay null and are skipped, but freeConnection still
		// runs.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// The list starts empty, so a table with no rows yields an empty list, never null.
		List result = new ArrayList();
		ResultSet rset = null;
		try {
			String query = "SELECT usuarioPermissao.COD_LOGIN, usuarioPermissao.IDE_PERMISSAO, usuarioPermissao.DAT_FINAL, usuarioPermissao.DAT_INICIO, usuarioPermissao.DTH_FINAL, usuarioPermissao.DTH_INICIO FROM T_SEC_USUARIO_PERMISSAO usuarioPermissao";
			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}
			stmt = conn.prepareStatement(query);

			// The elapsed time covers only executeQuery, not the row mapping below, and is used
			// only for the debug log.
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}

			TOPermissionUser tOPermissionUser = null;

			// Columns are read by position in SELECT order: 1 login, 2 permission id, 3 end date,
			// 4 start date, 5 end timestamp, 6 start timestamp. Reordering the SELECT list
			// requires changing these indexes here and in findByKey.
			while (rset.next()) {
				tOPermissionUser = new TOPermissionUser();
				String str = null;
				tOPermissionUser.setLogin(rset.getString(1));

				// getInt returns 0 for SQL NULL, so getObject is checked first. When the column is
				// NULL, setIdPermission is skipped and the object keeps whatever value it was
				// constructed with.
				if (null != rset.getObject(2)) {
					tOPermissionUser.setIdPermission(rset.getInt(2));
				}

				// getDate and getTimestamp return null for NULL columns, so a missing date reaches
				// the setter as null without a separate check.
				tOPermissionUser.setEndDate(rset.getDate(3));
				tOPermissionUser.setStartDate(rset.getDate(4));
				tOPermissionUser.setEndTime(rset.getTimestamp(5));
				tOPermissionUser.setStartTime(rset.getTimestamp(6));

				result.add(tOPermissionUser);

			}
		} finally {
			if (rset != null) {
				rset.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			// Runs even when the query or the mapping throws; the exception still reaches the
			// caller after the resources are released.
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
	 * Retorna um usuário relacionado a uma permissão
	 * 
	 * @return TOPermissionUser representação do usuário relacionado a uma
	 *         permissão, ou null se não encontrado.
	 */
	public TOPermissionUser findByKey(String login, int idPermission) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("findByKey() - In?cio");
		}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		TOPermissionUser tOPermissionUser = null;
		ResultSet rset = null;
		try {
			String query = "SELECT usuarioPermissao.COD_LOGIN, usuarioPermissao.IDE_PERMISSAO, usuarioPermissao.DAT_FINAL, usuarioPermissao.DAT_INICIO, usuarioPermissao.DTH_FINAL, usuarioPermissao.DTH_INICIO FROM T_SEC_USUARIO_PERMISSAO usuarioPermissao WHERE usuarioPermissao.COD_LOGIN = ? AND usuarioPermissao.IDE_PERMISSAO = ?";
			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}
			stmt = conn.prepareStatement(query);

			// A null login is bound as a VARCHAR NULL. Because COD_LOGIN = NULL is never true in
			// SQL, no row matches and the method returns null.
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

			// idPermission is a primitive int, so it is always bound as a value and never as NULL.
			stmt.setInt(2, idPermission);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 2 = '" + idPermission + "'");
			}

			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}

			// Only the first matching row is mapped and any further rows are ignored. With no
			// match, tOPermissionUser stays null and null is returned.
			if (rset.next()) {

				tOPermissionUser = new TOPermissionUser();
				String str = null;
				tOPermissionUser.setLogin(rset.getString(1));

				if (null != rset.getObject(2)) {
					tOPermissionUser.setIdPermission(rset.getInt(2));
				}

				tOPermissionUser.setEndDate(rset.getDate(3));
				tOPermissionUser.setStartDate(rset.getDate(4));
				tOPermissionUser.setEndTime(rset.getTimestamp(5));
				tOPermissionUser.setStartTime(rset.getTimestamp(6));
			}
		} finally {
			if (rset != null) {
				rset.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			// The connection goes back to the pool returned by a second getConnectionPool call,
			// which resolves to the same pool as long as the data source id has not changed.
			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) {
			_logger.debug("findByKey() - Fim");
		}
		return tOPermissionUser;

	}

	/**
	 * Remove um usuário de uma permissão
	 * 
	 * @param transferObject
	 *            : representa UserPermission a ser apagado.
	 */
	public void delete(TOPermissionUser transferObject) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Inicio");
		}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try {

			final String statement = "DELETE FROM T_SEC_USUARIO_PERMISSAO usuarioPermissao WHERE usuarioPermissao.COD_LOGIN = ? AND usuarioPermissao.IDE_PERMISSAO = ?";
			if (_logger.isDebugEnabled()) {
				_logger.debug("delete statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);

			// isLoginNull and isIdPermissionNull decide between binding the value and binding a
			// typed NULL. A NULL key part matches no row, so the delete then removes nothing. A
			// null transferObject throws NullPointerException here, after the connection was
			// taken; the finally block still frees it.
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

			if (!transferObject.isIdPermissionNull()) {
				stmt.setInt(2, transferObject.getIdPermission());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = '" + transferObject.getIdPermission() + "'");
				}
			} else {
				stmt.setNull(2, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}

			long initTime = System.currentTimeMillis();
			// The affected-row count returned by executeUpdate is ignored, so deleting a pair that
			// does not exist completes without error.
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
	 * Remove um relacionamento de usuário com todas as permissões.
	 * 
	 * @param username
	 *            : representa o login do usuário.
	 */
	public void deleteByUser(String username) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("deleteByUser() - Inicio");
		}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try {

			// Removes every row for the login, whatever its permission. A null username binds NULL
			// and removes nothing.
			final String statement = "DELETE FROM T_SEC_USUARIO_PERMISSAO usuarioPermissao WHERE COD_LOGIN = ?";
			if (_logger.isDebugEnabled()) {
				_logger.debug("delete statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);

			if (username != null) {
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
			_logger.debug("deleteByUser() - Fim");
		}
	}

	/**
	 * Remove todos os usuários de uma permissão.
	 * 
	 * @param permissionId
	 *            : representa a permissão a ser removida.
	 */
	public void deleteByPermission(Integer permissionId) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("deleteByPermission() - Inicio");
		}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try {

			final String statement = "DELETE FROM T_SEC_USUARIO_PERMISSAO usuarioPermissao WHERE IDE_PERMISSAO = ?";
			if (_logger.isDebugEnabled()) {
				_logger.debug("delete statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);

			// The Integer is unboxed by setInt only after the null check. A null permissionId
			// therefore binds INTEGER NULL and deletes nothing, instead of throwing
			// NullPointerException.
			if (permissionId != null) {
				stmt.setInt(1, permissionId);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + permissionId + "'");
				}
			} else {
				stmt.setNull(1, java.sql.Types.INTEGER);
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
			_logger.debug("deleteByPermission() - Fim");
		}
	}

	/**
	 * Remove usuários de permissões
	 * 
	 * @param transferObjectList
	 *            : lista de TOPermissionUser a serem apagados.
	 */
	public void delete(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Inicio");
		}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		final String statement = "DELETE FROM T_SEC_USUARIO_PERMISSAO usuarioPermissao WHERE usuarioPermissao.COD_LOGIN = ? AND usuarioPermissao.IDE_PERMISSAO = ?";
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete statement = " + statement);
		}
		try {
			// One statement is prepared and reused for every element. Both parameters are rebound
			// on each pass, so no value carries over from the previous element.
			stmt = conn.prepareStatement(statement);
			// A null list throws NullPointerException here inside the try, so the connection is
			// still returned to the pool.
			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				// Each element must be a TOPermissionUser, or the cast throws ClassCastException.
				// Elements before it have already been executed by then.
				TOPermissionUser transferObject = (TOPermissionUser) transferObjectIterator.next();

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

				if (!transferObject.isIdPermissionNull()) {
					stmt.setInt(2, transferObject.getIdPermission());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = '" + transferObject.getIdPermission() + "'");
					}
				} else {
					stmt.setNull(2, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = 'NULL'");
					}
				}

				long initTime = System.currentTimeMillis();
				// Each element runs its own executeUpdate and no commit or rollback is issued
				// here. After a failure midway, the earlier deletes are kept or discarded
				// according to the connection's commit settings.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}

			}
			if (_logger.isDebugEnabled()) {
				// Logs the list size, not the rows actually deleted. For example, a list of 3
				// where only 2 pairs exist still logs "3 registros apagados."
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
	 * Atualizar uma permissão de usuário
	 * 
	 * @param transferObject
	 *            : representação de UserPermission a ser alterado no banco.
	 */
	public void update(TOPermissionUser transferObject) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Inicio");
		}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try {
			// Only the four date columns are set. COD_LOGIN and IDE_PERMISSAO appear only in the
			// WHERE clause, so this method cannot change a row's key.
			final String statement = "UPDATE T_SEC_USUARIO_PERMISSAO SET DAT_FINAL = ?, DAT_INICIO = ?, DTH_FINAL = ?, DTH_INICIO = ? WHERE COD_LOGIN = ? AND IDE_PERMISSAO = ?";
			if (_logger.isDebugEnabled()) {
				_logger.debug("update statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);
			// The date is rebuilt from its millisecond value as a java.sql.Date so the driver
			// receives a SQL date. A null field binds NULL, which clears the column instead of
			// leaving it unchanged.
			if (!transferObject.isEndDateNull()) {
				stmt.setDate(1, new java.sql.Date(transferObject.getEndDate().getTime()));
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + transferObject.getEndDate() + "'");
				}
			} else {
				stmt.setNull(1, java.sql.Types.DATE);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}
			if (!transferObject.isStartDateNull()) {
				stmt.setDate(2, new java.sql.Date(transferObject.getStartDate().getTime()));
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = '" + transferObject.getStartDate() + "'");
				}
			} else {
				stmt.setNull(2, java.sql.Types.DATE);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}
			if (!transferObject.isEndTimeNull()) {
				// Timestamps are rebuilt the same way as java.sql.Timestamp, which keeps the
				// millisecond part of the value.
				stmt.setTimestamp(3, new java.sql.Timestamp(transferObject.getEndTime().getTime()));
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = '" + transferObject.getEndTime() + "'");
				}
			} else {
				stmt.setNull(3, java.sql.Types.DATE);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = 'NULL'");
				}
			}
			if (!transferObject.isStartTimeNull()) {
				stmt.setTimestamp(4, new java.sql.Timestamp(transferObject.getStartTime().getTime()));
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 4 = '" + transferObject.getStartTime() + "'");
				}
			} else {
				stmt.setNull(4, java.sql.Types.DATE);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 4 = 'NULL'");
				}
			}
			// Parameters 5 and 6 fill the WHERE key. If either is null, no row matches and nothing
			// is updated, without an error.
			if (!transferObject.isLoginNull()) {
				stmt.setString(5, transferObject.getLogin());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 5 = '" + transferObject.getLogin() + "'");
				}
			} else {
				stmt.setNull(5, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 5 = 'NULL'");
				}
			}
			if (!transferObject.isIdPermissionNull()) {
				stmt.setInt(6, transferObject.getIdPermission());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 6 = '" + transferObject.getIdPermission() + "'");
				}
			} else {
				stmt.setNull(6, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 6 = 'NULL'");
				}
			}

			long initTime = System.currentTimeMillis();
			// The update count is ignored, so updating a pair that does not exist silently changes
			// nothing.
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
	 * Atualizar permissões de usuário
	 * 
	 * @param transferObjectList
	 *            : lista de TOPermissionUser a serem alterados no banco.
	 */
	public void update(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Inicio");
		}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// The same statement as the single update, with a table alias. The placeholder order is
		// identical, so bindings 1 to 4 are the dates and 5 to 6 the key.
		final String statement = "UPDATE T_SEC_USUARIO_PERMISSAO usuarioPermissao SET DAT_FINAL = ?, DAT_INICIO = ?, DTH_FINAL = ?, DTH_INICIO = ? WHERE usuarioPermissao.COD_LOGIN = ? AND usuarioPermissao.IDE_PERMISSAO = ?";
		try {
			if (_logger.isDebugEnabled()) {
				_logger.debug("update statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);

			Iterator transferObjectIterator = transferObjectList.iterator();
			// Every one of the six parameters is rebound for each element before executing, so the
			// reused statement never sends a value left from the previous element.
			while (transferObjectIterator.hasNext()) {
				TOPermissionUser transferObject = (TOPermissionUser) transferObjectIterator.next();

				if (!transferObject.isEndDateNull()) {
					stmt.setDate(1, new java.sql.Date(transferObject.getEndDate().getTime()));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = '" + transferObject.getEndDate() + "'");
					}
				} else {
					stmt.setNull(1, java.sql.Types.DATE);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}
				if (!transferObject.isStartDateNull()) {
					stmt.setDate(2, new java.sql.Date(transferObject.getStartDate().getTime()));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = '" + transferObject.getStartDate() + "'");
					}
				} else {
					stmt.setNull(2, java.sql.Types.DATE);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = 'NULL'");
					}
				}
				if (!transferObject.isEndTimeNull()) {
					stmt.setTimestamp(3, new java.sql.Timestamp(transferObject.getEndTime().getTime()));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = '" + transferObject.getEndTime() + "'");
					}
				} else {
					stmt.setNull(3, java.sql.Types.DATE);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = 'NULL'");
					}
				}
				if (!transferObject.isStartTimeNull()) {
					stmt.setTimestamp(4, new java.sql.Timestamp(transferObject.getStartTime().getTime()));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 4 = '" + transferObject.getStartTime() + "'");
					}
				} else {
					stmt.setNull(4, java.sql.Types.DATE);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 4 = 'NULL'");
					}
				}
				if (!transferObject.isLoginNull()) {
					stmt.setString(5, transferObject.getLogin());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 5 = '" + transferObject.getLogin() + "'");
					}
				} else {
					stmt.setNull(5, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 5 = 'NULL'");
					}
				}
				if (!transferObject.isIdPermissionNull()) {
					stmt.setInt(6, transferObject.getIdPermission());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 6 = '" + transferObject.getIdPermission() + "'");
					}
				} else {
					stmt.setNull(6, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 6 = 'NULL'");
					}
				}

				long initTime = System.currentTimeMillis();
				// One round trip per element. A failure stops the loop, leaves later elements
				// unprocessed, and lets the finally block close the statement and free the
				// connection.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}

			}

			if (_logger.isDebugEnabled()) {
				// Reports the number of list elements processed, not the rows matched. Elements
				// whose key matches nothing are still counted.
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
	 * Inclui uma permissão de usuário
	 * 
	 * @param transferObject
	 *            : representação do UserPermission.
	 */
	public void create(TOPermissionUser transferObject) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Inicio");
		}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try {

			// In the insert, the key comes first (1 login, 2 permission id), followed by end date,
			// start date, end timestamp and start timestamp (3 to 6). This differs from update,
			// where the key is last.
			final String statement = "INSERT INTO T_SEC_USUARIO_PERMISSAO(COD_LOGIN, IDE_PERMISSAO, DAT_FINAL, DAT_INICIO, DTH_FINAL, DTH_INICIO) VALUES (?, ?, ?, ?, ?, ? )";
			if (_logger.isDebugEnabled()) {
				_logger.debug("statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);
			// verificação do login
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
			// verificação do id da permissão
			if (!transferObject.isIdPermissionNull()) {
				stmt.setInt(2, transferObject.getIdPermission());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = '" + transferObject.getIdPermission() + "'");
				}
			} else {
				stmt.setNull(2, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}

			// Null date and timestamp fields are inserted as NULL columns. Only the key parts are
			// expected by the table's own rules, which surface here as a SQLException from
			// executeUpdate.
			if (!transferObject.isEndDateNull()) {
				stmt.setDate(3, new java.sql.Date(transferObject.getEndDate().getTime()));
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = '" + transferObject.getEndDate() + "'");
				}
			} else {
				stmt.setNull(3, java.sql.Types.DATE);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = 'NULL'");
				}
			}
			if (!transferObject.isStartDateNull()) {
				stmt.setDate(4, new java.sql.Date(transferObject.getStartDate().getTime()));
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 4 = '" + transferObject.getStartDate() + "'");
				}
			} else {
				stmt.setNull(4, java.sql.Types.DATE);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 4 = 'NULL'");
				}
			}
			if (!transferObject.isEndTimeNull()) {
				stmt.setTimestamp(5, new java.sql.Timestamp(transferObject.getEndTime().getTime()));
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 5 = '" + transferObject.getEndTime() + "'");
				}
			} else {
				stmt.setNull(5, java.sql.Types.DATE);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 5 = 'NULL'");
				}
			}
			if (!transferObject.isStartTimeNull()) {
				stmt.setTimestamp(6, new java.sql.Timestamp(transferObject.getStartTime().getTime()));
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 6 = '" + transferObject.getStartTime() + "'");
				}
			} else {
				stmt.setNull(6, java.sql.Types.DATE);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 6 = 'NULL'");
				}
			}

			long initTime = System.currentTimeMillis();
			// Any constraint violation raised by the database surfaces as the SQLException from
			// this call. The finally block then releases the statement and the connection before
			// the exception propagates.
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
	 * Inserts each element of the list as one row, binding the same columns in the same order as
	 * create(TOPermissionUser) and reusing one prepared statement. An empty list prepares the
	 * statement, inserts nothing and logs 0.
	 */
	public void create(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Inicio");
		}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		final String statement = "INSERT INTO T_SEC_USUARIO_PERMISSAO(COD_LOGIN, IDE_PERMISSAO, DAT_FINAL, DAT_INICIO, DTH_FINAL, DTH_INICIO) VALUES (?, ?, ?, ?, ?, ? )";
		try {
			if (_logger.isDebugEnabled()) {
				_logger.debug("statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);
			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				// Elements that are not TOPermissionUser fail this cast. Rows inserted for earlier
				// elements are not undone here.
				TOPermissionUser transferObject = (TOPermissionUser) transferObjectIterator.next();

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
				if (!transferObject.isIdPermissionNull()) {
					stmt.setInt(2, transferObject.getIdPermission());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = '" + transferObject.getIdPermission() + "'");
					}
				} else {
					stmt.setNull(2, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = 'NULL'");
					}
				}
				if (!transferObject.isEndDateNull()) {
					stmt.setDate(3, new java.sql.Date(transferObject.getEndDate().getTime()));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = '" + transferObject.getEndDate() + "'");
					}
				} else {
					stmt.setNull(3, java.sql.Types.DATE);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = 'NULL'");
					}
				}
				if (!transferObject.isStartDateNull()) {
					stmt.setDate(4, new java.sql.Date(transferObject.getStartDate().getTime()));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 4 = '" + transferObject.getStartDate() + "'");
					}
				} else {
					stmt.setNull(4, java.sql.Types.DATE);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 4 = 'NULL'");
					}
				}
				if (!transferObject.isEndTimeNull()) {
					stmt.setTimestamp(5, new java.sql.Timestamp(transferObject.getEndTime().getTime()));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 5 = '" + transferObject.getEndTime() + "'");
					}
				} else {
					stmt.setNull(5, java.sql.Types.DATE);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 5 = 'NULL'");
					}
				}
				if (!transferObject.isStartTimeNull()) {
					stmt.setTimestamp(6, new java.sql.Timestamp(transferObject.getStartTime().getTime()));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 6 = '" + transferObject.getStartTime() + "'");
					}
				} else {
					stmt.setNull(6, java.sql.Types.DATE);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 6 = 'NULL'");
					}
				}

				long initTime = System.currentTimeMillis();
				// Each element is inserted with its own executeUpdate, so duplicates within the
				// list are sent one by one and rejected only if the database enforces it.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}

			}

			if (_logger.isDebugEnabled()) {
				// Logs the list size, which equals the rows inserted only when every executeUpdate
				// above completed.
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
	 * Picks the named pool when the inherited getDataSourceId is set, and the default pool
	 * otherwise. Each method calls this once to get a connection and again to free it. If the data
	 * source id changed between those calls, the connection would be handed back to a different
	 * pool.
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
	 * Runs a one-row query that calls the database function SeqID with the given sequence name and
	 * adds 10 to its result, then returns that int. If the query returns no row, the result stays
	 * -1.
	 */
	protected int generateKey(String sequenceName) throws SQLException {
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		PreparedStatement updStmt = null;
		ResultSet rset = null;
		int result = -1;
		try{
			stmt = conn.prepareStatement("SELECT SeqID(?)+10 FROM Dual");
			// The sequence name is bound as a parameter, not concatenated into the SQL text.
			stmt.setString(1, sequenceName);
			rset = stmt.executeQuery();
			if(rset.next()) result = rset.getInt(1);
		} finally{
			if (rset != null) rset.close();
			if (stmt != null) stmt.close();
			if (updStmt != null) updStmt.close();
			// The connection is freed through a fresh getConnectionPool call, like the other
			// methods, even when the query throws.
			getConnectionPool().freeConnection(conn);
		}
		return result;
	}	
}
