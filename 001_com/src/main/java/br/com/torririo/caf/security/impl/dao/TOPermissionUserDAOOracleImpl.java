/*
 * Reads and writes rows of the T_SEC_USUARIO_PERMISSAO table, each row linking a login to a
 * permission id with an optional start and end date and a start and end timestamp, and maps them
 * to and from TOPermissionUser objects. Every public method follows one pattern: borrow a
 * connection from getConnectionPool(), prepare one SQL statement, bind each parameter either to a
 * value or to a typed SQL NULL according to the object's null checks, and execute it. A finally
 * block then closes the result set and statement and gives the connection back, so it returns to
 * the pool even when the statement throws. The pair COD_LOGIN plus IDE_PERMISSAO acts as the row
 * key for lookups, deletes and updates, while the list variants reuse one prepared statement and
 * run it once per element. Debug logging records the SQL, each bound parameter and the time the
 * execute call took.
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
 * This class implements the operations related to the database oracle for the tranfer objects
 * related to the association between the user and the permission	
 * 
 * @see TOPermissionUser.
 * 
 */
public class TOPermissionUserDAOOracleImpl extends TOPermissionUserDAO {

	private static final String CLASS_NAME = "TOPermissionUserDAOOracleImpl";

	/**
	 * One logger is shared by all instances; every debug call below is wrapped in isDebugEnabled,
	 * so the message strings are only concatenated when debug output is on.
	 */
	private static Logger _logger = Logger.getLogger(TOPermissionUserDAOOracleImpl.class.getName());

	/**
	 * Find all objects of this type.
	 * 
	 * @return List List of(s) selected Object(s).
	 * 
	 * @throws Exception
	 */
	public List findAll() throws Exception {
		 
		if (_logger.isDebugEnabled()) {
			_logger.debug("findAll() - Inicio");
		}
		// The connection is taken before the try, so if getConnection throws there is nothing to
		// free; once it succeeds, the finally block always hands it back.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// Starts empty and is returned empty, not null, when the table has no rows.
		List result = new ArrayList();
		ResultSet rset = null;
		try {

			// The column order here fixes the indexes 1 to 6 used when reading each row below;
			// adding or reordering columns means shifting those indexes too.
			String query = "SELECT usuarioPermissao.COD_LOGIN, usuarioPermissao.IDE_PERMISSAO, usuarioPermissao.DAT_FINAL, usuarioPermissao.DAT_INICIO, usuarioPermissao.DTH_FINAL, usuarioPermissao.DTH_INICIO FROM T_SEC_USUARIO_PERMISSAO usuarioPermissao";

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}
			stmt = conn.prepareStatement(query);
			// Only the executeQuery call is timed; the row mapping afterwards is not included in
			// the logged milliseconds.
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
			TOPermissionUser tOPermissionUser = null;

			// A new TOPermissionUser is built for each row, so the list holds no shared instances;
			// rows arrive in whatever order the database returns them, as the query has no ORDER
			// BY.
			while (rset.next()) {
				tOPermissionUser = new TOPermissionUser();
				String str = null;
				tOPermissionUser.setLogin(rset.getString(1));
				// getInt returns 0 for an SQL NULL, so the raw object is checked first; a NULL
				// IDE_PERMISSAO therefore leaves the id unset on the object instead of setting it
				// to 0.
				if (null != rset.getObject(2)) {
					tOPermissionUser.setIdPermission(rset.getInt(2));
				}
				// getDate and getTimestamp return null for an SQL NULL, so missing dates and times
				// reach the setters as null without extra checks.
				tOPermissionUser.setEndDate(rset.getDate(3));
				tOPermissionUser.setStartDate(rset.getDate(4));
				tOPermissionUser.setEndTime(rset.getTimestamp(5));
				tOPermissionUser.setStartTime(rset.getTimestamp(6));
				result.add(tOPermissionUser);
			}
		} finally {
			// The result set closes first, then the statement, then the connection goes back to
			// the pool; getConnectionPool() is called again here rather than reusing a saved
			// reference.
			if (rset != null)
				rset.close();
			if (stmt != null)
				stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		// The logged count is the number of objects mapped, which equals the number of rows read.
		if (_logger.isDebugEnabled()) {
			_logger.debug(result.size() + " registros retornados.");
		}
		if (_logger.isDebugEnabled()) {
			_logger.debug("findAll() - Fim");
		}
		return result;
	}

	/**
	 * Select a object based on it's keys.
	 * 
	 * @param login
	 *            Login of the user, is part of the key of this object.
	 * 
	 * @param idPermission
	 *            Id of the permission, is part of the key of this object.
	 * 
	 * @return TOPermissionUser The desired transfer object or null(if it was't
	 *         found).
	 * 
	 * @throws Exception
	 */
	public TOPermissionUser findByKey(String login, int idPermission) throws Exception {
		 
		if (_logger.isDebugEnabled()) {
			_logger.debug("findByKey() - In?cio");
		}

		// The same borrow-and-free pattern as findAll: the connection is freed in the finally
		// block whether or not a row is found.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// Stays null unless a row is found, which is how the caller learns that no association
		// exists for the key.
		TOPermissionUser tOPermissionUser = null;
		ResultSet rset = null;
		try {
			String query = "SELECT usuarioPermissao.COD_LOGIN, usuarioPermissao.IDE_PERMISSAO, usuarioPermissao.DAT_FINAL, usuarioPermissao.DAT_INICIO, usuarioPermissao.DTH_FINAL, usuarioPermissao.DTH_INICIO FROM T_SEC_USUARIO_PERMISSAO usuarioPermissao WHERE usuarioPermissao.COD_LOGIN = ? AND usuarioPermissao.IDE_PERMISSAO = ?";
			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}
			stmt = conn.prepareStatement(query);
			// A null login is bound as a typed VARCHAR NULL; since COD_LOGIN = NULL is never true
			// in SQL, such a call finds no row and returns null.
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
			// idPermission is a primitive int here, so it can never be NULL, unlike in the
			// transfer-object methods below that read an Integer.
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
			// Only the first row is read; if the key matched several rows, the rest are left
			// unread.
			if (rset.next()) {
				// Uses the same column-by-index mapping as findAll; both must be kept in step when
				// the selected columns change.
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
			if (rset != null)
				rset.close();
			if (stmt != null)
				stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) {
			_logger.debug("findByKey() - Fim");
		}
		return tOPermissionUser;
	}

	/**
	 * Deletes the desired row.
	 * 
	 * @param transferObject
	 *            TransferObject that has the key attributes filled, it will be
	 *            the filter used in the delete operation.
	 * 
	 * @throws Exception
	 */
	public void delete(TOPermissionUser transferObject) throws Exception {
		 
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Inicio");
		}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try {

			// Deletes only the rows whose login and permission id both equal the object's key; the
			// row count from executeUpdate is not checked, so a key that matches nothing ends
			// quietly.
			String statement = "DELETE FROM T_SEC_USUARIO_PERMISSAO usuarioPermissao WHERE usuarioPermissao.COD_LOGIN = ? AND usuarioPermissao.IDE_PERMISSAO = ?";

			if (_logger.isDebugEnabled()) {
				_logger.debug("delete statement = " + statement);
			}
			// The placeholders follow the WHERE clause: 1 is the login and 2 is the permission id.
			stmt = conn.prepareStatement(statement);
			// The transfer object must not be null, as isLoginNull is called on it directly. A
			// null login or id is bound as SQL NULL, which makes the WHERE clause match no row, so
			// nothing is deleted.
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
				// getIdPermission returns an Integer; intValue is only reached after
				// isIdPermissionNull has confirmed that it is set.
				stmt.setInt(2, transferObject.getIdPermission().intValue());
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
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
		} finally {
			if (stmt != null)
				stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Fim");
		}
	}
	
	/**
	 * Deletes the associations for the perssions of a user.
	 * 
	 * @param username. The username you want to remove all the dependancies for the permissions related.
	 * 
	 * @throws Exception
	 */
	public void deleteByUser(String username) throws Exception {
		 
		if (_logger.isDebugEnabled()) {
			_logger.debug("deleteByUser() - Inicio");
		}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try {

			// Removes every permission link of one login in a single statement, whatever the
			// permission ids; a login linked to three permissions loses all three rows.
			String statement = "DELETE FROM T_SEC_USUARIO_PERMISSAO usuarioPermissao WHERE COD_LOGIN = ?";

			if (_logger.isDebugEnabled()) {
				_logger.debug("delete statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);
			// A null username binds a VARCHAR NULL, and COD_LOGIN = NULL matches nothing, so the
			// call deletes no rows.
			if (null!=username) {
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
			if (stmt != null)
				stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) {
			_logger.debug("deleteByUser() - Fim");
		}
	}

	/**
	 * Deletes the associations between users and a permission.
	 * 
	 * @param permissionId. The id of the permission you want to remove all the user associations for.
	 * 
	 * @throws Exception
	 */
	public void deleteByPermission(Integer permissionId) throws Exception {
		 
		if (_logger.isDebugEnabled()) {
			_logger.debug("deleteByPermission() - Inicio");
		}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try {

			// Works like deleteByUser but on the other half of the key: every user linked to the
			// given permission id loses that link.
			String statement = "DELETE FROM T_SEC_USUARIO_PERMISSAO usuarioPermissao WHERE IDE_PERMISSAO = ?";

			if (_logger.isDebugEnabled()) {
				_logger.debug("delete statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);
			if (null!=permissionId) {
				// setInt takes an int, so the Integer is auto-unboxed here; the null test above is
				// what keeps that unboxing from throwing a NullPointerException.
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
			if (stmt != null)
				stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) {
			_logger.debug("deleteByPermission() - Fim");
		}
	}

	/**
	 * Deletes a bunch of rows.
	 * 
	 * @param transferObjectList
	 *            List containing the key attributes filled, it will be the
	 *            filters used in the delete operation.
	 * 
	 * @throws Exception
	 */
	public void delete(List transferObjectList) throws Exception {
		 
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Inicio");
		}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// The statement text is built outside the try since it cannot fail; the prepared statement
		// is created once and reused for every element.
		String statement = "DELETE FROM T_SEC_USUARIO_PERMISSAO usuarioPermissao WHERE usuarioPermissao.COD_LOGIN = ? AND usuarioPermissao.IDE_PERMISSAO = ?";
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete statement = " + statement);
		}
		try {
			stmt = conn.prepareStatement(statement);
			TOPermissionUser transferObject = null;
			// Elements must be TOPermissionUser: anything else throws ClassCastException at the
			// cast, and a null element throws NullPointerException at isLoginNull. An empty list
			// prepares the statement but runs nothing.
			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				transferObject = (TOPermissionUser) transferObjectIterator.next();
				// Both parameters are rebound on every pass, so no value from the previous element
				// carries over to the next.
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
					stmt.setInt(2, transferObject.getIdPermission().intValue());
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
				// Each element gets its own executeUpdate. If one throws, the loop stops and the
				// finally block still runs, but the deletes already executed are not undone by
				// this method.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}
			}
			if (_logger.isDebugEnabled()) {
				// This logs the list size, not the number of rows the database actually removed;
				// elements whose key matched nothing are still counted.
				_logger.debug(transferObjectList.size() + " registros apagados.");
			}
		} finally {
			if (stmt != null)
				stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Fim");
		}
	}

	/**
	 * Update the desired fields in the table that match the query.
	 * 
	 * @param transferObject
	 *            Keep in the object the fields that one will be updated and the
	 *            conditions for the update operation (update * from table
	 *            set(non key attributes) where key=key ).
	 * 
	 * @throws Exception
	 */
	public void update(TOPermissionUser transferObject) throws Exception {
		 
		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Inicio");
		}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try {

			// Only the four date and time columns are written; login and permission id appear only
			// in the WHERE clause, so this method can never change an association's key. Every SET
			// column is overwritten, so a null field on the object clears that column rather than
			// leaving it as it was.
			String statement = "UPDATE T_SEC_USUARIO_PERMISSAO usuarioPermissao SET DAT_FINAL = ?, DAT_INICIO = ?, DTH_FINAL = ?, DTH_INICIO = ? WHERE usuarioPermissao.COD_LOGIN = ? AND usuarioPermissao.IDE_PERMISSAO = ?";

			if (_logger.isDebugEnabled()) {
				_logger.debug("update statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

			// The JDBC date is built from the millisecond value of the object's end date, so only
			// getTime() is needed from the object's date.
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
			// Timestamps are rebuilt the same way, from the getTime() milliseconds of the object's
			// value, before binding.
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
			// Parameters 5 and 6 form the key. If either is null, the WHERE clause matches no row
			// and the update changes nothing, without raising an error.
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
				stmt.setInt(6, transferObject.getIdPermission().intValue());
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
			// The affected-row count is discarded, so updating a key that does not exist is
			// silent.
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
		} finally {
			if (stmt != null)
				stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Fim");
		}
	}

	
	
	/**
	 * Update the desired fields in the table that match the query.
	 * 
	 * @param List of TransferObjects
	 *            Keep in the object the fields that one will be updated and the
	 *            conditions for the update operation (update * from table
	 *            set(non key attributes) where key=key ).
	 * 
	 * @throws Exception
	 */
	public void update(List transferObjectList) throws Exception {
		 
		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Inicio");
		}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		// Uses the same SQL and parameter order as the single-object update; the statement is
		// prepared once and rebound for each element.
		String statement = "UPDATE T_SEC_USUARIO_PERMISSAO usuarioPermissao SET DAT_FINAL = ?, DAT_INICIO = ?, DTH_FINAL = ?, DTH_INICIO = ? WHERE usuarioPermissao.COD_LOGIN = ? AND usuarioPermissao.IDE_PERMISSAO = ?";
		try {
			if (_logger.isDebugEnabled()) {
				_logger.debug("update statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);
			TOPermissionUser transferObject = null;
			Iterator transferObjectIterator = transferObjectList.iterator();
			// Elements are updated in list order, each with its own executeUpdate. A failure stops
			// the loop, and the earlier updates are not undone here; null or non-TOPermissionUser
			// elements throw just as in delete(List).
			while (transferObjectIterator.hasNext()) {
				transferObject = (TOPermissionUser) transferObjectIterator.next();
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
					stmt.setInt(6, transferObject.getIdPermission().intValue());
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
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}
			}
			if (_logger.isDebugEnabled()) {
				// The logged count is the list size, not the number of rows actually changed,
				// since keys that matched nothing still count.
				_logger.debug(transferObjectList.size() + " registros atualizados.");
			}
		} finally {
			if (stmt != null)
				stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Fim");
		}
	}
	
	
	/**
	 * Inserts the desired object into database.
	 * 
	 * @param TOPermissionUser
	 *            Transfer Object containing all the data to be inserted.
	 * 
	 * @throws Exception
	 */
	public void create(TOPermissionUser transferObject) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Inicio");
		}
			
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		try {
			// The INSERT column order differs from the UPDATE: here the key comes first as
			// parameters 1 and 2 and the dates follow as 3 to 6, so the end date, for example, is
			// index 3 here but index 1 in update.
			String statement = 
				"INSERT INTO T_SEC_USUARIO_PERMISSAO(COD_LOGIN, IDE_PERMISSAO, DAT_FINAL, DAT_INICIO, DTH_FINAL, DTH_INICIO) VALUES (?, ?, ?, ?, ?, ? )";
			if (_logger.isDebugEnabled()) {
				_logger.debug("statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);
			// Null key fields are bound as SQL NULL and sent as they are; this method does no
			// validation of its own before the insert.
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
				stmt.setInt(2, transferObject.getIdPermission().intValue());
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
			// Any SQLException from the insert reaches the caller only after the finally block has
			// closed the statement and freed the connection.
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}

		} finally {
			if (stmt != null)
				stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Final");
		}
	}

	
	
	/**
	 * Inserts a bunch of objects into the database,
	 * it assumes that the primary keys were filled.
	 * 
	 * @param List of TransferObjects.
	 *            Transfer Objects that wil be inserted into the database.
	 * 
	 * @throws Exception
	 */
	public void create(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Inicio");
		}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		// Prepared once and run once per element, so a list of n objects produces n single-row
		// inserts over one connection.
		String statement = 
			"INSERT INTO T_SEC_USUARIO_PERMISSAO(COD_LOGIN, IDE_PERMISSAO, DAT_FINAL, DAT_INICIO, DTH_FINAL, DTH_INICIO) VALUES (?, ?, ?, ?, ?, ? )";
		
		try {

			if (_logger.isDebugEnabled()) {
				_logger.debug("statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);
			TOPermissionUser transferObject = null;
			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				// As in the other list methods, each element must be a non-null TOPermissionUser,
				// or the cast or the first null check throws.
				transferObject = (TOPermissionUser) transferObjectIterator.next();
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
					stmt.setInt(2, transferObject.getIdPermission().intValue());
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
				// If one insert fails, the loop stops at that element; rows inserted before it are
				// not removed by this method.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}
			}
			if (_logger.isDebugEnabled()) {
				// This line is reached only when every insert succeeded, and each inserts one row,
				// so here the list size equals the rows created.
				_logger.debug(transferObjectList.size() + " registros criados.");
			}
		} finally {
			if (stmt != null)
				stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Final");
		}
	}

	/**
	 * Chooses the pool from the data source id supplied by the parent class: a non-null id selects
	 * the pool registered under that id, and null falls back to the default instance. Every method
	 * calls this both to borrow and to free a connection, so both calls resolve the pool from the
	 * id current at that moment.
	 */
	protected ConnectionPool getConnectionPool() {
		if (getDataSourceId() != null) {
			return ConnectionPool.getInstance(getDataSourceId());
		} else {
			ConnectionPool pool = ConnectionPool.getInstance();
			return pool;
		}
	}

	/**
	 * Reads the next value of the named Oracle sequence through the single-row dual table and
	 * returns it. Each call advances the sequence, so a value is consumed even when the caller
	 * discards it.
	 */
	protected int generateKey(String sequenceName) throws SQLException {
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		// -1 is the value returned when the query yields no row.
		int result = -1;
		
		try {
			// Identifiers cannot be JDBC bind parameters, so the sequence name is joined into the
			// SQL text; for a sequence S the query reads SELECT S.nextval FROM dual.
			final String query = "SELECT " + sequenceName + ".nextval FROM dual";
			stmt = conn.prepareStatement(query);


			if (_logger.isDebugEnabled()) {
				_logger.debug("Obtendo-se sequence: " + query);
			}

			rset = stmt.executeQuery();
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
			getConnectionPool().freeConnection(conn);
		}
		return result;
	}
}
