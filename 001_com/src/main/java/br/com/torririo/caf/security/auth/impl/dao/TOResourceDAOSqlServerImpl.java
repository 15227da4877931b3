/*
 * Reads and writes rows of the T_SEC_RESOURCE table as TOResource objects, using SQL Server forms
 * such as DELETE with a FROM alias and the updlock table hint. Each public method takes a
 * connection from the pool that getConnectionPool picks. It runs one prepared statement, either
 * once or once per list element, then closes the result set and statement and hands the connection
 * back through freeConnection in a finally block. The finders map the same six selected columns,
 * in the same order, onto TOResource setters. The writers bind those fields and send SQL NULL
 * wherever the object's isXxxNull check reports no value. The create methods fill in a missing id
 * through generateKey, which reads and then increments a counter table.
 */
package br.com.torririo.caf.security.auth.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.auth.impl.TOResource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * SQL Server implementation of TOResourceDAO; getDataSourceId comes from the superclass and
 * decides which pool every method here talks to.
 */
public class TOResourceDAOSqlServerImpl extends TOResourceDAO {

	private static final String CLASS_NAME = TOResourceDAOSqlServerImpl.class
			.getSimpleName();

	/**
	 * Every debug call below is wrapped in isDebugEnabled, so the query text, parameter strings
	 * and timings are only concatenated when debug logging is on.
	 */
	private static Logger _logger = Logger.getLogger(TOResourceDAOSqlServerImpl.class.getName());

	public TOResourceDAOSqlServerImpl() {
		super();

	}

	/**
	 * Returns one TOResource per row of T_SEC_RESOURCE in a raw List. The list is empty, never
	 * null, when the table has no rows, and the query has no ORDER BY, so element order is
	 * whatever the database returns.
	 */
	public List findAll() throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("findAll() - Inicio");
		}

		// The connection is taken before the try, so if getConnection throws there is nothing to
		// release and the finally block is never entered.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		List result = new ArrayList();
		ResultSet rset = null;
		try {
			String query = "SELECT T_SEC_RESOURCE.IDE_RESOURCE, T_SEC_RESOURCE.IDE_CONTEXT, T_SEC_RESOURCE.TPO_IMPLIE, T_SEC_RESOURCE.TPO_PERMISSION, T_SEC_RESOURCE.NOM_URL_PATTERN, T_SEC_RESOURCE.NOM_ACTIONS "
					+ "FROM T_SEC_RESOURCE T_SEC_RESOURCE";

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);

			// The timing brackets only executeQuery; fetching and mapping the rows in the loop
			// below are not counted in the logged milliseconds.
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
			}

			TOResource tOResource = null;
			while (rset.next()) {
				tOResource = new TOResource();

				String str = null;
				// getInt returns 0 for a SQL NULL, so getObject is checked first; a NULL column
				// leaves the setter uncalled and the object keeps its own default instead of a
				// false zero.
				if (null != rset.getObject(1)) {
					tOResource.setId(rset.getInt(1));
				}

				if (null != rset.getObject(2)) {
					tOResource.setIdContext(rset.getInt(2));
				}

				if (null != rset.getObject(3)) {
					tOResource.setTipoImplie(rset.getInt(3));
				}

				// getString already yields null for a SQL NULL, so the three text columns are
				// passed straight to their setters without a check.
				tOResource.setTipoPermission(rset.getString(4));

				tOResource.setUrlPattern(rset.getString(5));

				tOResource.setActions(rset.getString(6));

				// A fresh TOResource is created per row, so list elements never share state with
				// each other.
				result.add(tOResource);
			}

		} finally {
			if (rset != null) {
				rset.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			// Releasing in finally returns the connection to the pool even when the query or the
			// row mapping throws; the exception still propagates to the caller.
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
	 * Looks up one resource by IDE_RESOURCE and returns null when no row matches, so callers must
	 * check for null.
	 */
	public TOResource findByKey(int id) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("findByKey() - In?cio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		TOResource tOResource = null;
		ResultSet rset = null;
		try {
			String query = "SELECT T_SEC_RESOURCE.IDE_RESOURCE, T_SEC_RESOURCE.IDE_CONTEXT, T_SEC_RESOURCE.TPO_IMPLIE, T_SEC_RESOURCE.TPO_PERMISSION, T_SEC_RESOURCE.NOM_URL_PATTERN, T_SEC_RESOURCE.NOM_ACTIONS "
					+ "FROM T_SEC_RESOURCE T_SEC_RESOURCE "
					+ "WHERE T_SEC_RESOURCE.IDE_RESOURCE = ?";

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);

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

			// Only the first row is mapped; any further rows with the same IDE_RESOURCE are
			// ignored.
			if (rset.next()) {
				tOResource = new TOResource();

				String str = null;
				if (null != rset.getObject(1)) {
					tOResource.setId(rset.getInt(1));
				}

				if (null != rset.getObject(2)) {
					tOResource.setIdContext(rset.getInt(2));
				}

				if (null != rset.getObject(3)) {
					tOResource.setTipoImplie(rset.getInt(3));
				}

				tOResource.setTipoPermission(rset.getString(4));

				tOResource.setUrlPattern(rset.getString(5));

				tOResource.setActions(rset.getString(6));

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
		return tOResource;
	}

	/**
	 * Returns resources whose context has the given name and whose TPO_IMPLIE equals tipoImplie.
	 * contextID is compared with T_SEC_CONTEXT.NOM_CONTEXT through the join, not with the numeric
	 * IDE_CONTEXT; findByIdContext handles the numeric key.
	 */
	public List findByContextAndImplie(String contextID, int tipoImplie)
			throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("findByContextAndImplie() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;
		try {
			// The comma join plus the IDE_CONTEXT equality condition acts as an inner join, so
			// resources with no matching context row are never returned.
			String query = "SELECT T_SEC_RESOURCE.IDE_RESOURCE, T_SEC_RESOURCE.IDE_CONTEXT, T_SEC_RESOURCE.TPO_IMPLIE, T_SEC_RESOURCE.TPO_PERMISSION, T_SEC_RESOURCE.NOM_URL_PATTERN, T_SEC_RESOURCE.NOM_ACTIONS "
					+ "FROM T_SEC_RESOURCE T_SEC_RESOURCE, T_SEC_CONTEXT T_SEC_CONTEXT "
					+ "WHERE T_SEC_CONTEXT.IDE_CONTEXT = T_SEC_RESOURCE.IDE_CONTEXT AND T_SEC_CONTEXT.NOM_CONTEXT = ? AND T_SEC_RESOURCE.TPO_IMPLIE = ?";

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);
			if (contextID != null) {
				stmt.setString(1, contextID);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + contextID + "'");
				}
			} else {
				// A null contextID is bound as a VARCHAR NULL; under standard SQL null comparison,
				// NOM_CONTEXT = NULL is not true for any row, so the result is an empty list
				// rather than an error.
				stmt.setNull(1, Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}

			stmt.setInt(2, tipoImplie);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 2 = '" + tipoImplie + "'");
			}

			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
			}

			TOResource tOResource = null;
			while (rset.next()) {
				tOResource = new TOResource();

				String str = null;
				if (null != rset.getObject(1)) {
					tOResource.setId(rset.getInt(1));
				}

				if (null != rset.getObject(2)) {
					tOResource.setIdContext(rset.getInt(2));
				}

				if (null != rset.getObject(3)) {
					tOResource.setTipoImplie(rset.getInt(3));
				}

				tOResource.setTipoPermission(rset.getString(4));

				tOResource.setUrlPattern(rset.getString(5));

				tOResource.setActions(rset.getString(6));

				result.add(tOResource);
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
			_logger.debug("findByContextAndImplie() - Fim");
		}
		return result;
	}

	/**
	 * Returns every resource with the given IDE_CONTEXT, or an empty list when none match. Its
	 * mapping is identical to the other finders.
	 */
	public List findByIdContext(int idContext) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("findByIdContext() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;
		try {
			String query = "SELECT T_SEC_RESOURCE.IDE_RESOURCE, T_SEC_RESOURCE.IDE_CONTEXT, T_SEC_RESOURCE.TPO_IMPLIE, T_SEC_RESOURCE.TPO_PERMISSION, T_SEC_RESOURCE.NOM_URL_PATTERN, T_SEC_RESOURCE.NOM_ACTIONS "
					+ "FROM T_SEC_RESOURCE T_SEC_RESOURCE "
					+ "WHERE T_SEC_RESOURCE.IDE_CONTEXT = ?";

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);

			stmt.setInt(1, idContext);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 1 = '" + idContext + "'");
			}

			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
			}

			TOResource tOResource = null;
			while (rset.next()) {
				tOResource = new TOResource();

				String str = null;
				if (null != rset.getObject(1)) {
					tOResource.setId(rset.getInt(1));
				}

				if (null != rset.getObject(2)) {
					tOResource.setIdContext(rset.getInt(2));
				}

				if (null != rset.getObject(3)) {
					tOResource.setTipoImplie(rset.getInt(3));
				}

				tOResource.setTipoPermission(rset.getString(4));

				tOResource.setUrlPattern(rset.getString(5));

				tOResource.setActions(rset.getString(6));

				result.add(tOResource);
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
			_logger.debug("findByIdContext() - Fim");
		}
		return result;
	}

	/**
	 * Deletes the row whose IDE_RESOURCE equals the object's id. No commit is issued here, so
	 * whether the change is persisted depends on the transaction mode of the pooled connection.
	 */
	public void delete(TOResource transferObject) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try {
			// SQL Server accepts DELETE target FROM table alias; the alias only qualifies the
			// WHERE column here.
			String statement = "DELETE T_SEC_RESOURCE "
					+ "FROM T_SEC_RESOURCE T_SEC_RESOURCE "
					+ "WHERE T_SEC_RESOURCE.IDE_RESOURCE = ?";

			if (_logger.isDebugEnabled()) {
				_logger.debug("delete statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

			if (!transferObject.isIdNull()) {
				stmt.setInt(1, transferObject.getId().intValue());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '"
							+ transferObject.getId().intValue() + "'");
				}
			} else {
				// A null id binds NULL, and IDE_RESOURCE = NULL matches no row, so the call
				// completes without deleting anything and without an exception.
				stmt.setNull(1, Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}

			long initTime = System.currentTimeMillis();
			// The affected-row count is discarded, so deleting an id that does not exist is
			// silently a no-op.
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
	 * Deletes each element by id with one statement that is prepared once and rebound per element.
	 * The statements are not batched, so each element costs one round trip. Elements must be
	 * TOResource or the cast throws ClassCastException. An exception stops the loop, and the
	 * deletes already executed for earlier elements are not undone here.
	 */
	public void delete(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		String statement = "DELETE T_SEC_RESOURCE "
				+ "FROM T_SEC_RESOURCE T_SEC_RESOURCE "
				+ "WHERE T_SEC_RESOURCE.IDE_RESOURCE = ?";

		if (_logger.isDebugEnabled()) {
			_logger.debug("delete statement = " + statement);
		}

		try {
			// Preparing outside the loop lets every element reuse the same parsed statement; only
			// parameter 1 changes between executions.
			stmt = conn.prepareStatement(statement);
			TOResource transferObject = null;
			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				transferObject = (TOResource) transferObjectIterator.next();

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
			if (_logger.isDebugEnabled()) {
				// The logged count is the list size, not the number of rows actually removed;
				// elements whose ids are missing or null still count.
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
	 * Overwrites all five non-key columns from the object, matched by id. A field the object
	 * reports as null is written as SQL NULL, so an object whose url pattern is null clears
	 * NOM_URL_PATTERN for that row. A partially filled object therefore wipes the columns it
	 * lacks.
	 */
	public void update(TOResource transferObject) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try {
			String statement = "UPDATE T_SEC_RESOURCE SET IDE_CONTEXT = ?, TPO_IMPLIE = ?, TPO_PERMISSION = ?, NOM_URL_PATTERN = ?, NOM_ACTIONS = ? "
					+ "WHERE IDE_RESOURCE = ?";

			if (_logger.isDebugEnabled()) {
				_logger.debug("update statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);
			if (!transferObject.isIdContextNull()) {
				stmt.setInt(1, transferObject.getIdContext().intValue());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '"
							+ transferObject.getIdContext().intValue() + "'");
				}
			} else {
				stmt.setNull(1, Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}

			if (!transferObject.isTipoImplieNull()) {
				stmt.setInt(2, transferObject.getTipoImplie().intValue());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = '"
							+ transferObject.getTipoImplie().intValue() + "'");
				}
			} else {
				stmt.setNull(2, Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}

			if (!transferObject.isTipoPermissionNull()) {
				stmt.setString(3, transferObject.getTipoPermission());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = '"
							+ transferObject.getTipoPermission() + "'");
				}
			} else {
				stmt.setNull(3, Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = 'NULL'");
				}
			}

			if (!transferObject.isUrlPatternNull()) {
				stmt.setString(4, transferObject.getUrlPattern());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 4 = '"
							+ transferObject.getUrlPattern() + "'");
				}
			} else {
				stmt.setNull(4, Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 4 = 'NULL'");
				}
			}

			if (!transferObject.isActionsNull()) {
				stmt.setString(5, transferObject.getActions());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 5 = '"
							+ transferObject.getActions() + "'");
				}
			} else {
				stmt.setNull(5, Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 5 = 'NULL'");
				}
			}

			// The key is bound last as parameter 6 because the WHERE clause comes after the five
			// SET placeholders; with a null id, nothing is updated.
			if (!transferObject.isIdNull()) {
				stmt.setInt(6, transferObject.getId().intValue());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 6 = '"
							+ transferObject.getId().intValue() + "'");
				}
			} else {
				stmt.setNull(6, Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 6 = 'NULL'");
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
	 * Applies update(TOResource) semantics to each element in turn through one reused prepared
	 * statement, with one executeUpdate per element. A failure mid-list leaves the earlier updates
	 * executed.
	 */
	public void update(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		String statement = "UPDATE T_SEC_RESOURCE SET IDE_CONTEXT = ?, TPO_IMPLIE = ?, TPO_PERMISSION = ?, NOM_URL_PATTERN = ?, NOM_ACTIONS = ? "
				+ "WHERE IDE_RESOURCE = ?";
		try {
			if (_logger.isDebugEnabled()) {
				_logger.debug("update statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);
			TOResource transferObject = null;
			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				transferObject = (TOResource) transferObjectIterator.next();

				// All six parameters are rebound for every element, in one branch or the other, so
				// no value from the previous element can carry over into the next execution.
				if (!transferObject.isIdContextNull()) {
					stmt.setInt(1, transferObject.getIdContext().intValue());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = '"
								+ transferObject.getIdContext().intValue()
								+ "'");
					}
				} else {
					stmt.setNull(1, Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}

				if (!transferObject.isTipoImplieNull()) {
					stmt
							.setInt(2, transferObject.getTipoImplie()
									.intValue());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = '"
								+ transferObject.getTipoImplie().intValue()
								+ "'");
					}
				} else {
					stmt.setNull(2, Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = 'NULL'");
					}
				}

				if (!transferObject.isTipoPermissionNull()) {
					stmt.setString(3, transferObject.getTipoPermission());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = '"
								+ transferObject.getTipoPermission() + "'");
					}
				} else {
					stmt.setNull(3, Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = 'NULL'");
					}
				}

				if (!transferObject.isUrlPatternNull()) {
					stmt.setString(4, transferObject.getUrlPattern());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 4 = '"
								+ transferObject.getUrlPattern() + "'");
					}
				} else {
					stmt.setNull(4, Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 4 = 'NULL'");
					}
				}

				if (!transferObject.isActionsNull()) {
					stmt.setString(5, transferObject.getActions());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 5 = '"
								+ transferObject.getActions() + "'");
					}
				} else {
					stmt.setNull(5, Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 5 = 'NULL'");
					}
				}

				if (!transferObject.isIdNull()) {
					stmt.setInt(6, transferObject.getId().intValue());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 6 = '"
								+ transferObject.getId().intValue() + "'");
					}
				} else {
					stmt.setNull(6, Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 6 = 'NULL'");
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
			if (_logger.isDebugEnabled()) {
				// As with delete, this logs the list size rather than the rows actually changed;
				// an element whose id matches no row still counts.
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
	 * Inserts one row. When the object has no id, the key from generateKey is written back into it
	 * first, so the caller's object carries the new id afterwards.
	 */
	public void create(TOResource transferObject) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Inicio");
		}

		PreparedStatement stmt = null;

		// The key is generated before this method takes its own connection, so generateKey's
		// pooled connection is already freed and at most one connection is held at a time.
		if (transferObject.isIdNull()) {
			transferObject.setId(generateKey("SQ_RESOURCE"));
		}

		Connection conn = getConnectionPool().getConnection();
		try {

			// Column order in the INSERT list fixes the parameter numbers below: 1 id, 2 context,
			// 3 implie type, 4 permission, 5 url pattern, 6 actions.
			String statement = "INSERT INTO T_SEC_RESOURCE("
					+ "IDE_RESOURCE, IDE_CONTEXT, TPO_IMPLIE, TPO_PERMISSION, NOM_URL_PATTERN, NOM_ACTIONS) "
					+ "VALUES (?, ?, ?, ?, ?, ? )";

			if (_logger.isDebugEnabled()) {
				_logger.debug("statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);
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

			if (!transferObject.isIdContextNull()) {
				stmt.setInt(2, transferObject.getIdContext().intValue());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = '"
							+ transferObject.getIdContext().intValue() + "'");
				}
			} else {
				stmt.setNull(2, Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}

			if (!transferObject.isTipoImplieNull()) {
				stmt.setInt(3, transferObject.getTipoImplie().intValue());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = '"
							+ transferObject.getTipoImplie().intValue() + "'");
				}
			} else {
				stmt.setNull(3, Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = 'NULL'");
				}
			}

			if (!transferObject.isTipoPermissionNull()) {
				stmt.setString(4, transferObject.getTipoPermission());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 4 = '"
							+ transferObject.getTipoPermission() + "'");
				}
			} else {
				stmt.setNull(4, Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 4 = 'NULL'");
				}
			}

			if (!transferObject.isUrlPatternNull()) {
				stmt.setString(5, transferObject.getUrlPattern());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 5 = '"
							+ transferObject.getUrlPattern() + "'");
				}
			} else {
				stmt.setNull(5, Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 5 = 'NULL'");
				}
			}

			if (!transferObject.isActionsNull()) {
				stmt.setString(6, transferObject.getActions());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 6 = '"
							+ transferObject.getActions() + "'");
				}
			} else {
				stmt.setNull(6, Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 6 = 'NULL'");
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
			_logger.debug("create() - Final");
		}
	}

	/**
	 * Inserts every element through one prepared statement that is reused per element, assigning
	 * keys to elements that lack them. Each element is mutated in place with its new id. A failure
	 * partway leaves earlier inserts executed and earlier ids assigned.
	 */
	public void create(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		String statement = "INSERT INTO T_SEC_RESOURCE("
				+ "IDE_RESOURCE, IDE_CONTEXT, TPO_IMPLIE, TPO_PERMISSION, NOM_URL_PATTERN, NOM_ACTIONS) "
				+ "VALUES (?, ?, ?, ?, ?, ? )";
		try {
			if (_logger.isDebugEnabled()) {
				_logger.debug("statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);
			TOResource transferObject = null;
			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				transferObject = (TOResource) transferObjectIterator.next();

				// Here generateKey runs while this method still holds conn, so for each keyless
				// element two pooled connections are held at once until generateKey frees its own.
				if (transferObject.isIdNull()) {
					transferObject.setId(generateKey("SQ_RESOURCE"));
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

				if (!transferObject.isIdContextNull()) {
					stmt
							.setInt(2, transferObject.getIdContext()
									.intValue());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = '"
								+ transferObject.getIdContext().intValue()
								+ "'");
					}
				} else {
					stmt.setNull(2, Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = 'NULL'");
					}
				}

				if (!transferObject.isTipoImplieNull()) {
					stmt
							.setInt(3, transferObject.getTipoImplie()
									.intValue());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = '"
								+ transferObject.getTipoImplie().intValue()
								+ "'");
					}
				} else {
					stmt.setNull(3, Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = 'NULL'");
					}
				}

				if (!transferObject.isTipoPermissionNull()) {
					stmt.setString(4, transferObject.getTipoPermission());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 4 = '"
								+ transferObject.getTipoPermission() + "'");
					}
				} else {
					stmt.setNull(4, Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 4 = 'NULL'");
					}
				}

				if (!transferObject.isUrlPatternNull()) {
					stmt.setString(5, transferObject.getUrlPattern());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 5 = '"
								+ transferObject.getUrlPattern() + "'");
					}
				} else {
					stmt.setNull(5, Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 5 = 'NULL'");
					}
				}

				if (!transferObject.isActionsNull()) {
					stmt.setString(6, transferObject.getActions());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 6 = '"
								+ transferObject.getActions() + "'");
					}
				} else {
					stmt.setNull(6, Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 6 = 'NULL'");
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
			if (_logger.isDebugEnabled()) {
				// The count logged is the list size; because each executeUpdate either succeeds or
				// throws and ends the loop, reaching this line means every element was executed.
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
	 * Returns the named pool when the superclass reports a data source id and the default pool
	 * otherwise. It is called again at release time, so getConnection and freeConnection reach the
	 * same pool only while getDataSourceId returns the same value.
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
	 * Returns the current nextval stored in the table named sequenceName and then increments the
	 * stored value. For example, with nextval 41 it returns 41 and leaves 42 for the next caller.
	 * sequenceName is placed directly into the SQL as a table name, so it must name a table with a
	 * nextval column.
	 */
	protected int generateKey(String sequenceName) throws SQLException {
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		PreparedStatement updStmt = null;
		ResultSet rset = null;
		// Stays -1 when the counter table has no row. The UPDATE then changes nothing, and the
		// caller receives -1 as its key.
		int result = -1;
		boolean autoCommit = false;
		try {
			// The SQL Server updlock hint holds an update lock on the counter row from the read
			// until the increment, so two callers in the same transaction scope cannot read the
			// same value. The lock lasts only as long as the transaction this pooled connection
			// runs in, so on an autocommit connection both statements run in one transaction.
			autoCommit = conn.getAutoCommit();
			if (autoCommit) {
				conn.setAutoCommit(false);
			}
			// The value read here is the one handed out; the row holds the next value only after
			// the UPDATE below runs.
			stmt = conn.prepareStatement("SELECT nextval from " + sequenceName
					+ " (updlock)");
			rset = stmt.executeQuery();
			if (rset.next()) {
				result = rset.getInt(1);
			}
			// sequence ++
			updStmt = conn.prepareStatement("UPDATE " + sequenceName
					+ " SET nextval = nextval + 1");
			updStmt.executeUpdate();
			// Commits only when this method switched autocommit off itself. When the connection
			// was already in manual mode, the increment and the lock stay part of that open
			// transaction until it ends elsewhere.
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
			// The nested try makes freeConnection run even if restoring autocommit throws, and
			// restoring the mode first returns the connection to the pool in the state it was
			// taken in.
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
