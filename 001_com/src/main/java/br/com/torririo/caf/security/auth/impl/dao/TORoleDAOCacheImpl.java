/*
 * Maps rows of the T_SEC_ROLE table, each holding an IDE_CONTEXT and a COD_ROLE, to and from
 * TORole objects over JDBC. Every method takes a connection from the pool that getConnectionPool
 * picks and prepares one parameterized statement. It binds SQL NULL wherever the TORole reports a
 * null field, runs the statement, and in a finally block closes the result set and statement
 * before handing the connection back to the pool. Read methods build a new TORole for each row.
 * The list forms of create, update and delete run every element through one shared statement and
 * connection. Debug output of each query, its parameters and its elapsed time is built only when
 * isDebugEnabled is true.
 */
package br.com.torririo.caf.security.auth.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.auth.impl.TORole;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * JDBC implementation of TORoleDAO for the role table. It keeps no per-instance state of its own,
 * so the pool is looked up again on each call through getDataSourceId.
 */
public class TORoleDAOCacheImpl extends TORoleDAO {

	private static final String CLASS_NAME = "TORoleDAOCacheImpl";

	/**
	 * One logger is shared by all instances. Each debug call is wrapped in isDebugEnabled so the
	 * string concatenation is skipped when debug is off.
	 */
	private static Logger _logger = Logger.getLogger(TORoleDAOCacheImpl.class.getName());

	public TORoleDAOCacheImpl() {
	}

	/**
	 * Returns every role row in the order the database yields it. The returned list is new on each
	 * call and is empty, not null, when the table has no rows.
	 */
	public List findAll() throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("findAll() - Inicio");
		}

		// The connection is taken before the try block. If getConnection throws, nothing is held,
		// and the finally block that releases it is never reached.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		List result = new java.util.ArrayList();
		ResultSet rset = null;
		TORole tORole = null;
		try {
			// Constroi a query de acordo com os atributos da classe
			String query = "SELECT T_SEC_ROLE.IDE_CONTEXT, T_SEC_ROLE.COD_ROLE FROM T_SEC_ROLE T_SEC_ROLE";
			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);

			// The timing brackets only executeQuery, so the logged milliseconds exclude statement
			// preparation and the reading of rows.
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}

			// recupera resultado
			tORole = null;
			// Each row gets its own TORole instance, so the list entries do not share state.
			while (rset.next()) {
				tORole = new TORole();
				String str = null;
				// getInt returns 0 for an SQL NULL, so this test leaves idContext unset for a NULL
				// column instead of recording 0.
				if (null != rset.getObject(1)) {
					tORole.setIdContext(rset.getInt(1));
				}

				// getString returns null for an SQL NULL, so codRole may be null on the resulting
				// object.
				tORole.setCodRole(rset.getString(2));
				result.add(tORole);
			} // fim do while

		} finally {
			// Resources are released in reverse order of acquisition: result set, then statement,
			// then the connection back to the pool. This runs whether the query succeeded or
			// threw.
			if (rset != null)
				rset.close();
			if (stmt != null)
				stmt.close();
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
	 * Looks up the single role with the given context id and role code. Only the first row is
	 * read, and null is returned when no row matches.
	 */
	public TORole findByKey(int idContext, String codRole) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("findByKey()" + " - " + "" + "In?cio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		TORole tORole = null;
		ResultSet rset = null;
		try {
			// Constroi a query de acordo com os atributos da classe
			String query = "SELECT T_SEC_ROLE.IDE_CONTEXT, T_SEC_ROLE.COD_ROLE FROM T_SEC_ROLE T_SEC_ROLE WHERE " + "T_SEC_ROLE.IDE_CONTEXT = ? AND T_SEC_ROLE.COD_ROLE = ?";

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);

			stmt.setInt(1, idContext);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 1 = " + "'" + idContext + "'");
			}

			// A null codRole is bound as a VARCHAR NULL. In standard SQL, COD_ROLE = NULL matches
			// no row, so findByKey(5, null) returns null.
			if (codRole != null) {
				stmt.setString(2, codRole);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = " + "'" + codRole + "'");
				}
			} else {
				stmt.setNull(2, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}

			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}

			// recupera resultado
			if (rset.next()) {
				// Filled the same way as in findAll: idContext is set only when the column is not
				// NULL.
				tORole = new TORole();
				String str = null;
				if (null != rset.getObject(1)) {
					tORole.setIdContext(rset.getInt(1));
				}

				tORole.setCodRole(rset.getString(2));
			} // fim do if

		} finally {
			if (rset != null)
				rset.close();
			if (stmt != null)
				stmt.close();
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("findByKey()" + " - " + "" + "Fim");
		}

		return tORole;
	}

	/**
	 * Returns the roles whose context row in T_SEC_CONTEXT has NOM_CONTEXT equal to the argument,
	 * joining the two tables on IDE_CONTEXT. An empty list is returned when nothing matches.
	 */
	public List findByContext(String contextID) throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("findByContext() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;
		TORole tORole = null;
		try {
			// Constroi a query de acordo com os atributos da classe
			String query = "SELECT T_SEC_ROLE.IDE_CONTEXT, T_SEC_ROLE.COD_ROLE FROM T_SEC_ROLE T_SEC_ROLE, T_SEC_CONTEXT T_SEC_CONTEXT WHERE T_SEC_CONTEXT.IDE_CONTEXT = T_SEC_ROLE.IDE_CONTEXT AND T_SEC_CONTEXT.NOM_CONTEXT = ?";

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);

			// With a null argument the comparison is against SQL NULL, which matches no row under
			// standard SQL, so the result is an empty list.
			if (contextID != null) {
				stmt.setString(1, contextID);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = " + "'" + contextID + "'");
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

			// recupera resultado
			tORole = null;
			while (rset.next()) {
				tORole = new TORole();
				String str = null;
				if (null != rset.getObject(1)) {
					tORole.setIdContext(rset.getInt(1));
				}

				tORole.setCodRole(rset.getString(2));
				result.add(tORole);
			} // fim do while

		} finally {
			if (rset != null)
				rset.close();
			if (stmt != null)
				stmt.close();
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug(result.size() + " registros retornados.");
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("findByContext() - Fim");
		}

		return result;
	}

	/**
	 * Returns all roles for a numeric context id. The id is always bound with setInt, so this
	 * method has no null case.
	 */
	public List findByIdContext(int idContext) throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("findByIdContext() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;
		TORole tORole = null;
		try {
			// Constroi a query de acordo com os atributos da classe
			String query = "SELECT T_SEC_ROLE.IDE_CONTEXT, T_SEC_ROLE.COD_ROLE FROM T_SEC_ROLE T_SEC_ROLE WHERE T_SEC_ROLE.IDE_CONTEXT = ?";

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);

			stmt.setInt(1, idContext);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 1 = " + "'" + idContext + "'");
			}

			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}

			// recupera resultado
			tORole = null;
			while (rset.next()) {
				tORole = new TORole();
				String str = null;
				if (null != rset.getObject(1)) {
					tORole.setIdContext(rset.getInt(1));
				}

				tORole.setCodRole(rset.getString(2));
				result.add(tORole);
			} // fim do while

		} finally {
			if (rset != null)
				rset.close();
			if (stmt != null)
				stmt.close();
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug(result.size() + " registros retornados.");
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("findByIdContext() - Fim");
		}

		return result;
	}

	/**
	 * Deletes the row whose IDE_CONTEXT and COD_ROLE match the object's fields. A null field is
	 * bound as SQL NULL, which under standard SQL matches nothing, so no row is removed.
	 */
	public void delete(TORole transferObject) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try {
			// Constroi a query de acordo com os atributos da classe
			String statement = "DELETE FROM T_SEC_ROLE T_SEC_ROLE WHERE T_SEC_ROLE.IDE_CONTEXT = ? AND T_SEC_ROLE.COD_ROLE = ?";
			if (_logger.isDebugEnabled()) {
				_logger.debug("delete statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);
			// The object's null flags are checked before getIdContext().intValue() is called, so a
			// null Integer is never unboxed.
			if (!transferObject.isIdContextNull()) {
				stmt.setInt(1, transferObject.getIdContext().intValue());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = " + "'" + transferObject.getIdContext().intValue() + "'");
				}
			} else {
				stmt.setNull(1, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}

			if (!transferObject.isCodRoleNull()) {
				stmt.setString(2, transferObject.getCodRole());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = " + "'" + transferObject.getCodRole() + "'");
				}
			} else {
				stmt.setNull(2, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}

			long initTime = System.currentTimeMillis();
			// The affected row count returned by executeUpdate is not read, so deleting a row that
			// does not exist completes without error.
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
	 * Deletes each listed role through one connection and one prepared statement, rebinding both
	 * parameters for each element. A null list throws at iterator(), and the finally block still
	 * returns the connection.
	 */
	public void delete(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		String statement = "DELETE FROM T_SEC_ROLE T_SEC_ROLE WHERE T_SEC_ROLE.IDE_CONTEXT = ? AND T_SEC_ROLE.COD_ROLE = ?";
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete statement = " + statement);
		}

		try {
			stmt = conn.prepareStatement(statement);
			Iterator transferObjectIterator = transferObjectList.iterator();

			while (transferObjectIterator.hasNext()) {
				// Every element must be a TORole, or the cast throws ClassCastException. A null
				// element throws NullPointerException at isIdContextNull.
				TORole transferObject = (TORole) transferObjectIterator.next();

				if (!transferObject.isIdContextNull()) {
					stmt.setInt(1, transferObject.getIdContext().intValue());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = " + "'" + transferObject.getIdContext().intValue() + "'");
					}
				} else {
					stmt.setNull(1, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}

				if (!transferObject.isCodRoleNull()) {
					stmt.setString(2, transferObject.getCodRole());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = " + "'" + transferObject.getCodRole() + "'");
					}
				} else {
					stmt.setNull(2, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = 'NULL'");
					}
				}

				long initTime = System.currentTimeMillis();
				// Each element runs as its own statement. If one throws, the elements after it are
				// not processed, while the earlier executions have already run on this connection.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}

			}

			// The logged count is the size of the list, not the number of rows actually removed.
			// An empty list executes nothing and logs 0.
			if (_logger.isDebugEnabled()) {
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
	 * Runs an UPDATE that assigns IDE_CONTEXT to its own value on the row matched by the object's
	 * IDE_CONTEXT and COD_ROLE. The stored values therefore stay as they were, and the parameters
	 * only select the row.
	 */
	public void update(TORole transferObject) throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try {
			// Constroi a query de acordo com os atributos da classe
			String statement = "UPDATE T_SEC_ROLE SET IDE_CONTEXT = IDE_CONTEXT" + " WHERE IDE_CONTEXT = ? AND COD_ROLE = ?";

			if (_logger.isDebugEnabled()) {
				_logger.debug("update statement = " + statement);
			}

			// Parameters are bound in the same order as the WHERE clause: 1 is IDE_CONTEXT and 2
			// is COD_ROLE, with SQL NULL used when the object reports the field as null.
			stmt = conn.prepareStatement(statement);

			if (!transferObject.isIdContextNull()) {
				stmt.setInt(1, transferObject.getIdContext().intValue());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = " + "'" + transferObject.getIdContext().intValue() + "'");
				}
			} else {
				stmt.setNull(1, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}
			if (!transferObject.isCodRoleNull()) {
				stmt.setString(2, transferObject.getCodRole());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = " + "'" + transferObject.getCodRole() + "'");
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
			if (stmt != null)
				stmt.close();
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Fim");
		}
	}

	/**
	 * List form of update. It uses the same self-assignment of IDE_CONTEXT with a table alias, and
	 * one statement is rebound and executed for each element, as in the list delete.
	 */
	public void update(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		String statement = "UPDATE T_SEC_ROLE T_SEC_ROLE SET IDE_CONTEXT = IDE_CONTEXT" + " WHERE T_SEC_ROLE.IDE_CONTEXT = ? AND T_SEC_ROLE.COD_ROLE = ?";

		try {
			if (_logger.isDebugEnabled()) {
				_logger.debug("update statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);

			Iterator transferObjectIterator = transferObjectList.iterator();

			while (transferObjectIterator.hasNext()) {
				TORole transferObject = (TORole) transferObjectIterator.next();

				if (!transferObject.isIdContextNull()) {
					stmt.setInt(1, transferObject.getIdContext().intValue());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = " + "'" + transferObject.getIdContext().intValue() + "'");
					}
				} else {
					stmt.setNull(1, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}
				if (!transferObject.isCodRoleNull()) {
					stmt.setString(2, transferObject.getCodRole());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = " + "'" + transferObject.getCodRole() + "'");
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

			}

			// The size of the list is logged as the updated count, independent of how many rows
			// each executeUpdate touched.
			if (_logger.isDebugEnabled()) {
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
	 * Inserts one row with both columns taken from the object, writing SQL NULL for a field the
	 * object reports as null. Whether NULL or a duplicate key is accepted is decided by the table,
	 * and any rejection surfaces as the thrown exception.
	 */
	public void create(TORole transferObject) throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try {
			String statement = "INSERT INTO T_SEC_ROLE(IDE_CONTEXT, COD_ROLE) VALUES (?, ? )";
			if (_logger.isDebugEnabled()) {
				_logger.debug("statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

			// isIdContextNull guards the unboxing call. Without it, a missing id would throw
			// NullPointerException instead of inserting NULL.
			if (!transferObject.isIdContextNull()) {

				stmt.setInt(1, transferObject.getIdContext().intValue());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = " + "'" + transferObject.getIdContext().intValue() + "'");
				}
			} else {
				stmt.setNull(1, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}
			if (!transferObject.isCodRoleNull()) {

				stmt.setString(2, transferObject.getCodRole());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = " + "'" + transferObject.getCodRole() + "'");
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
			if (stmt != null)
				stmt.close();
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Final");
		}
	}

	/**
	 * Inserts each element of the list in turn through one statement. A failure on, for example,
	 * the third of five elements stops the loop, leaving the first two already executed and the
	 * last two never sent.
	 */
	public void create(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		String statement = "INSERT INTO T_SEC_ROLE(IDE_CONTEXT, COD_ROLE) VALUES (?, ? )";

		try {
			if (_logger.isDebugEnabled()) {
				_logger.debug("statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);
			Iterator transferObjectIterator = transferObjectList.iterator();

			while (transferObjectIterator.hasNext()) {
				TORole transferObject = (TORole) transferObjectIterator.next();

				if (!transferObject.isIdContextNull()) {
					stmt.setInt(1, transferObject.getIdContext().intValue());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = " + "'" + transferObject.getIdContext().intValue() + "'");
					}
				} else {
					stmt.setNull(1, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}
				if (!transferObject.isCodRoleNull()) {
					stmt.setString(2, transferObject.getCodRole());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = " + "'" + transferObject.getCodRole() + "'");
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

			}

			// This is the list size, so it equals the number of executeUpdate calls only when the
			// loop finished without an exception.
			if (_logger.isDebugEnabled()) {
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
	 * Chooses a named pool when getDataSourceId returns a value and the default pool otherwise.
	 * Every method calls this once to acquire a connection and again to free it, so the id should
	 * not change between the two calls.
	 */
	protected ConnectionPool getConnectionPool() {
		ConnectionPool pool;

		if (getDataSourceId() != null) {
			pool = ConnectionPool.getInstance(getDataSourceId());
		} else {
			pool = ConnectionPool.getInstance();
		}

		return pool;
	}

	/**
	 * Runs a one-row query built on the database function SeqID for the given sequence name and
	 * returns the first column as an int. The result is -1 when the query yields no row.
	 */
	protected int generateKey(String sequenceName) throws SQLException {
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		PreparedStatement updStmt = null;
		ResultSet rset = null;
		int result = -1;

		try {
			// The returned value is whatever SeqID yields plus 10, computed in SQL. The sequence
			// name is bound as a parameter and not concatenated into the query text.
			stmt = conn.prepareStatement("SELECT SeqID(?)+10 FROM Dual");
			stmt.setString(1, sequenceName);

			rset = stmt.executeQuery();

			// Only the first row is read. If the column is SQL NULL, getInt gives 0, not -1.
			if (rset.next()) {
				result = rset.getInt(1);
			}

		} finally {
			// Cleanup closes each statement and result set that is non-null and then frees the
			// connection, so the pool gets it back even when the query throws SQLException.
			if (rset != null)
				rset.close();
			if (stmt != null)
				stmt.close();
			if (updStmt != null)
				updStmt.close();
			getConnectionPool().freeConnection(conn);
		}

		return result;
	}
}
