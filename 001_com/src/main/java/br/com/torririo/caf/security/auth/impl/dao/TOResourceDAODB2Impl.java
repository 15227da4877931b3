/*
 * Maps rows of the DB2 table T_SEC_RESOURCE to TOResource transfer objects and back, under the
 * base TOResourceDAO type. Each public method borrows a connection from the pool chosen by
 * getConnectionPool, prepares one statement, binds parameters and runs it. A finally block then
 * closes the result set and statement and hands the connection back with freeConnection. Reads
 * copy six columns per row, in select-list order, into a new TOResource; writes bind the same
 * fields and use setNull when the object reports a field as null. Creation draws missing ids from
 * the SQ_RESOURCE sequence through generateKey, which borrows a connection of its own.
 */
package br.com.torririo.caf.security.auth.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.auth.impl.TOResource;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The SQL here relies on DB2 syntax: FOR READ ONLY on every query, and NEXTVAL FOR ... FROM
 * SYSIBM.SYSDUMMY1 for new keys.
 */
public class TOResourceDAODB2Impl extends TOResourceDAO {
    private static final String CLASS_NAME = "TOResourceDAODB2Impl";
    /**
     * Static, so every instance shares it; each debug call is wrapped in isDebugEnabled so the
     * string concatenation of queries and parameters is skipped when debug is off.
     */
    private static Logger _logger = Logger.getLogger(TOResourceDAODB2Impl.class.getName());
    
	/**
	 * Returns every row of T_SEC_RESOURCE as one new TOResource per row, in whatever order the
	 * database yields them, since the query has no ORDER BY.
	 */
	public List findAll() throws Exception {
		if(_logger.isDebugEnabled())
			_logger.debug("findAll() - Inicio");

        // Taken outside the try, so if the pool cannot supply a connection the exception
        // propagates and the finally block has nothing to release.
        java.sql.Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// Created before the query so that an empty table gives an empty list, not null.
		List result = new ArrayList();
        ResultSet rset = null;
        try {
                // FOR READ ONLY declares to DB2 that the cursor will not be used for positioned
                // updates; the alias equals the table name, so the qualified column names resolve
                // either way.
                String query =
                        "SELECT " +
                        "T_SEC_RESOURCE.IDE_RESOURCE, " +
                        "T_SEC_RESOURCE.IDE_CONTEXT, " +
                        "T_SEC_RESOURCE.TPO_IMPLIE, " +
                        "T_SEC_RESOURCE.TPO_PERMISSION, " +
                        "T_SEC_RESOURCE.NOM_URL_PATTERN, " +
                        "T_SEC_RESOURCE.NOM_ACTIONS " +
                        "FROM T_SEC_RESOURCE T_SEC_RESOURCE FOR READ ONLY";

				if(_logger.isDebugEnabled())
					_logger.debug("query = " + query);

                stmt = conn.prepareStatement(query);

                // Timing brackets only executeQuery and not the loop that fetches and copies rows;
                // with 1000 at the start and 1012 at the end, the log reads "Operacao executada em
                // 12 ms".
                long initTime = System.currentTimeMillis();
                rset = stmt.executeQuery();
                long endTime = System.currentTimeMillis();
                if(_logger.isDebugEnabled())
                        _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

                TOResource transferObject = null;
				while( rset.next() ) {
                        transferObject = new TOResource();

                                        String tempObject = null;
                                        // getObject is checked first because getInt returns 0 for
                                        // SQL NULL; without the check a NULL IDE_RESOURCE,
                                        // IDE_CONTEXT or TPO_IMPLIE would become 0, whereas
                                        // skipping the setter leaves that field in the
                                        // TOResource's initial state.
                                        if (null != rset.getObject(1))
                                                transferObject.setId(rset.getInt(1));
                                        if (null != rset.getObject(2))
                                                transferObject.setIdContext(rset.getInt(2));
                                        if (null != rset.getObject(3))
                                                transferObject.setTipoImplie(rset.getInt(3));
                                        // String columns need no guard, because getString already
                                        // yields null for SQL NULL and that null goes straight to
                                        // the setter; indexes 4 to 6 follow the select list:
                                        // TPO_PERMISSION, NOM_URL_PATTERN, NOM_ACTIONS.
                                        tempObject = rset.getString(4);
                                        transferObject.setTipoPermission(tempObject);
                                        tempObject = rset.getString(5);
                                        transferObject.setUrlPattern(tempObject);
                                        tempObject = rset.getString(6);
                                        transferObject.setActions(tempObject);

                        result.add(transferObject);
                }
        }
        finally {
			 // Release order is result set, then statement, then connection; the connection goes
			 // back to the pool even when the query or a setter threw.
			 if (rset != null) {
					rset.close();
			 }
			 if (stmt != null) {
					stmt.close();
			 }
			 getConnectionPool().freeConnection(conn);
        }
		if(_logger.isDebugEnabled())
			_logger.debug(result.size() + " registros retornados.");

		if(_logger.isDebugEnabled())
			_logger.debug("findAll() - Fim");
		return result;
	}

	/**
	 * Looks up one resource by IDE_RESOURCE; returns null when no row matches.
	 */
	public TOResource findByKey(int id) throws Exception {
		if(_logger.isDebugEnabled())
			_logger.debug("findByKey() - In?cio");

		java.sql.Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		TOResource result = null;
        ResultSet rset = null;
        try {
				String query =
						"SELECT " +
						"T_SEC_RESOURCE.IDE_RESOURCE, " +
						"T_SEC_RESOURCE.IDE_CONTEXT, " +
						"T_SEC_RESOURCE.TPO_IMPLIE, " +
						"T_SEC_RESOURCE.TPO_PERMISSION, " +
						"T_SEC_RESOURCE.NOM_URL_PATTERN, " +
						"T_SEC_RESOURCE.NOM_ACTIONS " +
						"FROM T_SEC_RESOURCE T_SEC_RESOURCE " +
						"WHERE T_SEC_RESOURCE.IDE_RESOURCE = ? FOR READ ONLY";

				if(_logger.isDebugEnabled())
					_logger.debug("query = " + query);

				stmt = conn.prepareStatement(query);
				// The key is bound as a parameter rather than concatenated into the SQL, so the
				// statement text is the same for every id.
				stmt.setInt(1,id);
				if(_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = '" + id + "'" );

				long initTime = System.currentTimeMillis();
				rset = stmt.executeQuery();
				long endTime = System.currentTimeMillis();
				if(_logger.isDebugEnabled())
						_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

				// An if rather than a while, so at most one object is built from the first row,
				// and result stays null when the cursor is empty.
				if( rset.next() ) {
						result = new TOResource();

										String tempObject = null;
										if (null != rset.getObject(1))
												result.setId(rset.getInt(1));
										if (null != rset.getObject(2))
												result.setIdContext(rset.getInt(2));
										if (null != rset.getObject(3))
												result.setTipoImplie(rset.getInt(3));
										tempObject = rset.getString(4);
										result.setTipoPermission(tempObject);
										tempObject = rset.getString(5);
										result.setUrlPattern(tempObject);
										tempObject = rset.getString(6);
										result.setActions(tempObject);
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
        if(_logger.isDebugEnabled())
           _logger.debug("findByKey() - Fim");

		return result;
	}
	/**
	 * The contextID argument is matched against T_SEC_CONTEXT.NOM_CONTEXT, the context's name
	 * column, through a join on IDE_CONTEXT; only resources of that context whose TPO_IMPLIE
	 * equals tipoImplie are returned.
	 */
	public List findByContextAndImplie(String contextID, int tipoImplie) throws Exception {
		if(_logger.isDebugEnabled())
			_logger.debug("findByContextAndImplie() - Inicio");

        java.sql.Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		List result = new ArrayList();
        ResultSet rset = null;
        try {
                // The comma join with the WHERE equality acts as an inner join, so a resource
                // whose IDE_CONTEXT has no row in T_SEC_CONTEXT never appears.
                String query =
                        "SELECT " +
                        "T_SEC_RESOURCE.IDE_RESOURCE, " +
                        "T_SEC_RESOURCE.IDE_CONTEXT, " +
                        "T_SEC_RESOURCE.TPO_IMPLIE, " +
                        "T_SEC_RESOURCE.TPO_PERMISSION, " +
                        "T_SEC_RESOURCE.NOM_URL_PATTERN, " +
                        "T_SEC_RESOURCE.NOM_ACTIONS " +
                        "FROM T_SEC_RESOURCE T_SEC_RESOURCE, T_SEC_CONTEXT T_SEC_CONTEXT " +
                        "WHERE T_SEC_CONTEXT.IDE_CONTEXT = T_SEC_RESOURCE.IDE_CONTEXT " +
                        "AND T_SEC_CONTEXT.NOM_CONTEXT = ? " +
                        "AND T_SEC_RESOURCE.TPO_IMPLIE = ? FOR READ ONLY";
				if(_logger.isDebugEnabled())
					_logger.debug("query = " + query);

                stmt = conn.prepareStatement(query);
                // A null name is bound as SQL NULL; since NOM_CONTEXT = NULL is never true in SQL,
                // that call returns an empty list rather than failing.
                if (contextID != null) {
					stmt.setString(1, contextID);
					if(_logger.isDebugEnabled())
						_logger.debug("Parametro 1 = '" + contextID + "'" );
                } else {
					stmt.setNull(1, Types.VARCHAR);
					if (_logger.isDebugEnabled()) 
						_logger.debug("Parametro 1 = 'NULL'");
                }
                stmt.setInt(2,tipoImplie);
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 2 = '" + tipoImplie + "'" );

                long initTime = System.currentTimeMillis();
				rset = stmt.executeQuery();
                long endTime = System.currentTimeMillis();
				if(_logger.isDebugEnabled())
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

					// The row mapping below is the same as in the other finders; a column added to
					// the select list has to be read in each of them at the same index.
					TOResource transferObject = null;
				while( rset.next() ) {
						transferObject = new TOResource();

										String tempObject = null;
										if (null != rset.getObject(1))
												transferObject.setId(rset.getInt(1));
										if (null != rset.getObject(2))
												transferObject.setIdContext(rset.getInt(2));
										if (null != rset.getObject(3))
												transferObject.setTipoImplie(rset.getInt(3));
										tempObject = rset.getString(4);
										transferObject.setTipoPermission(tempObject);
										tempObject = rset.getString(5);
										transferObject.setUrlPattern(tempObject);
										tempObject = rset.getString(6);
										transferObject.setActions(tempObject);
						result.add(transferObject);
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
		if(_logger.isDebugEnabled())
			_logger.debug(result.size() + " registros retornados.");
		if(_logger.isDebugEnabled())
			_logger.debug("findByContextAndImplie() - Fim");
		return result;
	}
	/**
	 * Filters on T_SEC_RESOURCE.IDE_CONTEXT alone, without joining T_SEC_CONTEXT, so rows are
	 * found even for a context id that has no row there; no match gives an empty list.
	 */
	public List findByIdContext(int idContext) throws Exception {
		if(_logger.isDebugEnabled())
			_logger.debug("findByIdContext() - Inicio");

        java.sql.Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		List result = new ArrayList();
        ResultSet rset = null;
        try {
                String query =
                        "SELECT " +
                        "T_SEC_RESOURCE.IDE_RESOURCE, " +
                        "T_SEC_RESOURCE.IDE_CONTEXT, " +
                        "T_SEC_RESOURCE.TPO_IMPLIE, " +
                        "T_SEC_RESOURCE.TPO_PERMISSION, " +
                        "T_SEC_RESOURCE.NOM_URL_PATTERN, " +
                        "T_SEC_RESOURCE.NOM_ACTIONS " +
                        "FROM T_SEC_RESOURCE T_SEC_RESOURCE " +
                        "WHERE T_SEC_RESOURCE.IDE_CONTEXT = ? FOR READ ONLY";
				if(_logger.isDebugEnabled())
					_logger.debug("query = " + query);

                stmt = conn.prepareStatement(query);
                stmt.setInt(1,idContext);
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = '" + idContext + "'" );

                long initTime = System.currentTimeMillis();
				rset = stmt.executeQuery();
                long endTime = System.currentTimeMillis();
				if(_logger.isDebugEnabled())
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

					TOResource transferObject = null;
				while( rset.next() ) {
						transferObject = new TOResource();

										String tempObject = null;
										if (null != rset.getObject(1))
												transferObject.setId(rset.getInt(1));
										if (null != rset.getObject(2))
												transferObject.setIdContext(rset.getInt(2));
										if (null != rset.getObject(3))
												transferObject.setTipoImplie(rset.getInt(3));
										tempObject = rset.getString(4);
										transferObject.setTipoPermission(tempObject);
										tempObject = rset.getString(5);
										transferObject.setUrlPattern(tempObject);
										tempObject = rset.getString(6);
										transferObject.setActions(tempObject);
						result.add(transferObject);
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
		if(_logger.isDebugEnabled())
			_logger.debug(result.size() + " registros retornados.");
		if(_logger.isDebugEnabled())
			_logger.debug("findByIdContext() - Fim");
		return result;
	}
	/**
	 * Deletes the row whose IDE_RESOURCE equals the object's id; only the id is read from the
	 * object, and the other fields play no part.
	 */
	public void delete(TOResource transferObject) throws Exception {
		if(_logger.isDebugEnabled())
			_logger.debug("delete() - Inicio");

		java.sql.Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

        try {
                String statement = 
                		"DELETE FROM T_SEC_RESOURCE T_SEC_RESOURCE WHERE T_SEC_RESOURCE.IDE_RESOURCE = ?";

                if(_logger.isDebugEnabled())
                        _logger.debug("delete statement = " + statement);

                stmt = conn.prepareStatement(statement);

				// With a null id the parameter becomes SQL NULL, the WHERE clause is never true,
				// and executeUpdate removes nothing; the affected-row count is not read, so a
				// missing row raises no error.
				if (!transferObject.isIdNull()) {
					stmt.setInt(1,transferObject.getId().intValue());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");

				} else {
					stmt.setNull(1, Types.INTEGER);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 1 = 'NULL'");
				}

				long initTime = System.currentTimeMillis();
                stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if(_logger.isDebugEnabled())
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

        } finally {
                if (stmt != null) {
                        stmt.close();
                }
				getConnectionPool().freeConnection(conn);
        }
		if(_logger.isDebugEnabled())
			_logger.debug("delete() - Fim");
	}
	/**
	 * Deletes the row of each listed object with one prepared statement, rebinding and executing
	 * it separately for every element in list order.
	 */
	public void delete(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled())
            _logger.debug("delete() - Inicio");

		java.sql.Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

        String statement = 
        	"DELETE FROM T_SEC_RESOURCE T_SEC_RESOURCE WHERE T_SEC_RESOURCE.IDE_RESOURCE = ?";

		if (_logger.isDebugEnabled())
			_logger.debug("delete statement = " + statement);
		try {
			stmt = conn.prepareStatement(statement);

			// Every element must be a TOResource or the cast throws ClassCastException, by which
			// point the deletes for earlier elements have already been executed; an empty list
			// executes nothing.
			Iterator transferObjectIterator = transferObjectList.iterator();
			while( transferObjectIterator.hasNext()) {
				TOResource transferObject = (TOResource) transferObjectIterator.next();

				if (!transferObject.isIdNull()) {
					stmt.setInt(1,transferObject.getId().intValue());
					if(_logger.isDebugEnabled())
						_logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");
				} else {
					stmt.setNull(1, Types.INTEGER);
					if(_logger.isDebugEnabled())
						_logger.debug("Parametro 1 = 'NULL'");
				}

				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if(_logger.isDebugEnabled())
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
			// The logged count is the list size, not the number of rows the database deleted, so
			// ids with no matching row still count.
			if(_logger.isDebugEnabled())
				_logger.debug(transferObjectList.size() + " registros apagados.");
		} finally {
			 if (stmt != null) {
					stmt.close();
			 }
			 getConnectionPool().freeConnection(conn);
		}
        if(_logger.isDebugEnabled())
           _logger.debug("delete() - Fim");
	}
	/**
	 * Overwrites all five non-key columns of the row identified by the object's id; a null field
	 * is written as SQL NULL, so a partly filled object clears the columns it lacks.
	 */
	public void update(TOResource transferObject) throws Exception {
        if (_logger.isDebugEnabled())
            _logger.debug("update() - Inicio");

		java.sql.Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try {
			String statement = 
				"UPDATE T_SEC_RESOURCE T_SEC_RESOURCE SET IDE_CONTEXT = ?, TPO_IMPLIE = ?, TPO_PERMISSION = ?, NOM_URL_PATTERN = ?, NOM_ACTIONS = ? WHERE T_SEC_RESOURCE.IDE_RESOURCE = ?";

			if(_logger.isDebugEnabled())
				_logger.debug("update statement = " + statement);

			stmt = conn.prepareStatement(statement);

			// Parameters 1 to 5 follow the SET list order IDE_CONTEXT, TPO_IMPLIE, TPO_PERMISSION,
			// NOM_URL_PATTERN, NOM_ACTIONS; integer columns use Types.INTEGER and text columns
			// Types.VARCHAR for their nulls.
			if (!transferObject.isIdContextNull()) {
				stmt.setInt(1,transferObject.getIdContext().intValue());
				if(_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = '" + transferObject.getIdContext().intValue() + "'");
			} else {
				stmt.setNull(1, Types.INTEGER);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = 'NULL'");
			}

			if (!transferObject.isTipoImplieNull()) {
				stmt.setInt(2,transferObject.getTipoImplie().intValue());
				if(_logger.isDebugEnabled())
					_logger.debug("Parametro 2 = '" + transferObject.getTipoImplie().intValue() + "'");
			} else {
				stmt.setNull(2, Types.INTEGER);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 2 = 'NULL'");
			}

			if (!transferObject.isTipoPermissionNull()) {
				stmt.setString(3,transferObject.getTipoPermission());
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 3 = '" + transferObject.getTipoPermission() + "'");
			} else {
				stmt.setNull(3, Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 3 = 'NULL'");
			}

			if (!transferObject.isUrlPatternNull()) {
				stmt.setString(4,transferObject.getUrlPattern());
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 4 = '" + transferObject.getUrlPattern() + "'");
			} else {
				stmt.setNull(4, Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 4 = 'NULL'");
			}

			if (!transferObject.isActionsNull()) {
				stmt.setString(5,transferObject.getActions());
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 5 = '" + transferObject.getActions() + "'");
			} else {
				stmt.setNull(5, Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 5 = 'NULL'");
			}

			// The key is placeholder 6 because the WHERE clause comes after the SET list; a null
			// id matches no row, so nothing is updated.
			if (!transferObject.isIdNull()) {
				stmt.setInt(6,transferObject.getId().intValue());
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 6 = '" + transferObject.getId().intValue() + "'");
			} else {
				stmt.setNull(6, Types.INTEGER);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 6 = 'NULL'");
			}

			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
		} finally {
			 if (stmt != null) {
					stmt.close();
			 }
			 getConnectionPool().freeConnection(conn);
		}
        if (_logger.isDebugEnabled())
            _logger.debug("update() - Fim");
	}
	/**
	 * Applies the single-object update rules to each element in list order with one reused
	 * statement; a failure part-way leaves the earlier updates already executed.
	 */
	public void update(List transferObjectList) throws Exception {
        if (_logger.isDebugEnabled())
           _logger.debug("update() - Inicio");

		java.sql.Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

        String statement = 
	   		"UPDATE T_SEC_RESOURCE T_SEC_RESOURCE SET IDE_CONTEXT = ?, TPO_IMPLIE = ?, TPO_PERMISSION = ?, NOM_URL_PATTERN = ?, NOM_ACTIONS = ? WHERE T_SEC_RESOURCE.IDE_RESOURCE = ?";
		try {
			if(_logger.isDebugEnabled())
				_logger.debug("update statement = " + statement);

			stmt = conn.prepareStatement(statement);

			Iterator transferObjectIterator = transferObjectList.iterator();
			while( transferObjectIterator.hasNext()) {
				// All six parameters are rebound for each element, so no value from the previous
				// element carries over into the next execution.
				TOResource transferObject = (TOResource) transferObjectIterator.next();

				if (!transferObject.isIdContextNull()) {
					stmt.setInt(1,transferObject.getIdContext().intValue());
					if(_logger.isDebugEnabled())
						_logger.debug("Parametro 1 = '" + transferObject.getIdContext().intValue() + "'");
				} else {
					stmt.setNull(1, Types.INTEGER);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 1 = 'NULL'");
				}

				if (!transferObject.isTipoImplieNull()) {
					stmt.setInt(2,transferObject.getTipoImplie().intValue());
					if(_logger.isDebugEnabled())
						_logger.debug("Parametro 2 = '" + transferObject.getTipoImplie().intValue() + "'");
				} else {
					stmt.setNull(2, Types.INTEGER);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 2 = 'NULL'");
				}

				if (!transferObject.isTipoPermissionNull()) {
					stmt.setString(3,transferObject.getTipoPermission());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 3 = '" + transferObject.getTipoPermission() + "'");
				} else {
					stmt.setNull(3, Types.VARCHAR);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 3 = 'NULL'");
				}

				if (!transferObject.isUrlPatternNull()) {
					stmt.setString(4,transferObject.getUrlPattern());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 4 = '" + transferObject.getUrlPattern() + "'");
				} else {
					stmt.setNull(4, Types.VARCHAR);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 4 = 'NULL'");
				}

				if (!transferObject.isActionsNull()) {
					stmt.setString(5,transferObject.getActions());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 5 = '" + transferObject.getActions() + "'");
				} else {
					stmt.setNull(5, Types.VARCHAR);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 5 = 'NULL'");
				}

				if (!transferObject.isIdNull()) {
					stmt.setInt(6,transferObject.getId().intValue());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 6 = '" + transferObject.getId().intValue() + "'");
				} else {
					stmt.setNull(6, Types.INTEGER);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 6 = 'NULL'");
				}

				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if(_logger.isDebugEnabled())
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
			// As in the list delete, the logged count is the list size, not the number of rows
			// actually changed.
			if(_logger.isDebugEnabled())
				_logger.debug(transferObjectList.size() + " registros atualizados.");
		} finally {
			 if (stmt != null) {
					stmt.close();
			 }
			 getConnectionPool().freeConnection(conn);
		}
        if (_logger.isDebugEnabled())
            _logger.debug("update() - Fim");
	}
	/**
	 * Inserts one row; an object without an id first receives the next SQ_RESOURCE value, so after
	 * the call the caller can read the assigned key from the same object.
	 */
	public void create(TOResource transferObject) throws Exception {
		if(_logger.isDebugEnabled())
			_logger.debug("create() - Inicio");

		PreparedStatement stmt = null;
		// The sequence value is consumed even if the insert below fails, and the TO keeps that id.
		if ( transferObject.isIdNull() )
				transferObject.setId(generateKey("SQ_RESOURCE"));
		// Taken only after generateKey has returned and freed its own connection, so this method
		// holds at most one pooled connection at a time.
		java.sql.Connection conn = getConnectionPool().getConnection();
		try {
		String statement =  
			"INSERT INTO T_SEC_RESOURCE(IDE_RESOURCE, IDE_CONTEXT, TPO_IMPLIE, TPO_PERMISSION, NOM_URL_PATTERN, NOM_ACTIONS) VALUES (?, ?, ?, ?, ?, ? )";

		if (_logger.isDebugEnabled())
			_logger.debug("statement = " + statement);

		stmt = conn.prepareStatement(statement);

		// Here the key is placeholder 1, matching the INSERT column list, followed by the five
		// data columns in table order; generateKey returns -1 when the sequence query yields no
		// row, and that -1 is what setId received.
		if(!transferObject.isIdNull()) {
			stmt.setInt(1,transferObject.getId().intValue());
			if (_logger.isDebugEnabled())
				_logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");
		} else {
			stmt.setNull(1, Types.INTEGER);
			if (_logger.isDebugEnabled())
				_logger.debug("Parametro 1 = 'NULL'");
		}

		if (!transferObject.isIdContextNull()) {
			stmt.setInt(2,transferObject.getIdContext().intValue());
			if (_logger.isDebugEnabled())
				_logger.debug("Parametro 2 = '" + transferObject.getIdContext().intValue() + "'");
		} else {
			stmt.setNull(2, Types.INTEGER);
			if (_logger.isDebugEnabled())
				_logger.debug("Parametro 2 = 'NULL'");
		}

		if (!transferObject.isTipoImplieNull()) {
			stmt.setInt(3,transferObject.getTipoImplie().intValue());
			if (_logger.isDebugEnabled())
				_logger.debug("Parametro 3 = '" + transferObject.getTipoImplie().intValue() + "'");
		} else {
			stmt.setNull(3, Types.INTEGER);
			if (_logger.isDebugEnabled())
				_logger.debug("Parametro 3 = 'NULL'");
		}

		if (!transferObject.isTipoPermissionNull()) {
			stmt.setString(4,transferObject.getTipoPermission());
			if (_logger.isDebugEnabled())
				_logger.debug("Parametro 4 = '" + transferObject.getTipoPermission() + "'");
		} else {
			stmt.setNull(4, Types.VARCHAR);
			if (_logger.isDebugEnabled())
				_logger.debug("Parametro 4 = 'NULL'");
		}

		if (!transferObject.isUrlPatternNull()) {
			stmt.setString(5,transferObject.getUrlPattern());
			if (_logger.isDebugEnabled())
				_logger.debug("Parametro 5 = '" + transferObject.getUrlPattern() + "'");
		} else {
			stmt.setNull(5, Types.VARCHAR);
			if (_logger.isDebugEnabled())
				_logger.debug("Parametro 5 = 'NULL'");
		}

		if (!transferObject.isActionsNull()) {
			stmt.setString(6,transferObject.getActions());
			if (_logger.isDebugEnabled())
				_logger.debug("Parametro 6 = '" + transferObject.getActions() + "'");
		} else {
			stmt.setNull(6, Types.VARCHAR);
			if (_logger.isDebugEnabled())
				_logger.debug("Parametro 6 = 'NULL'");
		}

		long initTime = System.currentTimeMillis();
		stmt.executeUpdate();
		long endTime = System.currentTimeMillis();
		 if (_logger.isDebugEnabled())
			 _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

		} finally {
			 if (stmt != null) {
					stmt.close();
			 }
			 getConnectionPool().freeConnection(conn);
		}
        if(_logger.isDebugEnabled())
           _logger.debug("create() - Final");
	}
	/**
	 * Inserts each element in list order with one reused statement, assigning a sequence key to
	 * each element that lacks one just before its own insert.
	 */
	public void create(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled())
			_logger.debug("create() - Inicio");

		java.sql.Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		String statement =
			"INSERT INTO T_SEC_RESOURCE(IDE_RESOURCE, IDE_CONTEXT, TPO_IMPLIE, TPO_PERMISSION, NOM_URL_PATTERN, NOM_ACTIONS) VALUES (?, ?, ?, ?, ?, ? )";

		try {
			if (_logger.isDebugEnabled())
				_logger.debug("statement = " + statement);

			stmt = conn.prepareStatement(statement);

			Iterator transferObjectIterator = transferObjectList.iterator();
			while( transferObjectIterator.hasNext()) {
				TOResource transferObject = (TOResource) transferObjectIterator.next();

				// generateKey runs while conn is still held, so two pooled connections are in use
				// at once inside this loop; the key is written into the caller's object before its
				// insert runs.
				if ( transferObject.isIdNull() )
						transferObject.setId(generateKey("SQ_RESOURCE"));

				if (!transferObject.isIdNull()) {
					stmt.setInt(1, transferObject.getId().intValue());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");
				} else {
					stmt.setNull(1, Types.INTEGER);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 1 = 'NULL'");
				}

				if (!transferObject.isIdContextNull()) {
					stmt.setInt(2,transferObject.getIdContext().intValue());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 2 = '" + transferObject.getIdContext().intValue() + "'");
				} else {
					stmt.setNull(2, Types.INTEGER);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 2 = 'NULL'");
				}

				if (!transferObject.isTipoImplieNull()) {
					stmt.setInt(3,transferObject.getTipoImplie().intValue());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 3 = '" + transferObject.getTipoImplie().intValue() + "'");
				} else {
					stmt.setNull(3, Types.INTEGER);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 3 = 'NULL'");
				}

				if (!transferObject.isTipoPermissionNull()) {
					stmt.setString(4,transferObject.getTipoPermission());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 4 = '" + transferObject.getTipoPermission() + "'");
				} else {
					stmt.setNull(4, Types.VARCHAR);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 4 = 'NULL'");
				}

				if (!transferObject.isUrlPatternNull()) {
					stmt.setString(5,transferObject.getUrlPattern());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 5 = '" + transferObject.getUrlPattern() + "'");
				} else {
					stmt.setNull(5, Types.VARCHAR);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 5 = 'NULL'");
				}

				if (!transferObject.isActionsNull()) {
					stmt.setString(6,transferObject.getActions());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 6 = '" + transferObject.getActions() + "'");
				} else {
					stmt.setNull(6, Types.VARCHAR);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 6 = 'NULL'");
				}

				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				 if (_logger.isDebugEnabled())
					 _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
			// The logged count is the list size, which equals the number of inserts only when the
			// loop completed.
			if(_logger.isDebugEnabled())
				_logger.debug(transferObjectList.size() + " registros criados.");
		} finally {
			 if (stmt != null) {
					stmt.close();
			 }
			 getConnectionPool().freeConnection(conn);
		}
        if(_logger.isDebugEnabled())
           _logger.debug("create() - Final");
	}
    /**
     * Selects the named pool when getDataSourceId returns non-null and otherwise the default
     * instance; each method calls it both to borrow and to free, so both calls reach the same pool
     * while the data source id stays unchanged.
     */
    protected ConnectionPool getConnectionPool() {
            if (getDataSourceId() != null)
                return ConnectionPool.getInstance(getDataSourceId());
            else {
				ConnectionPool pool = ConnectionPool.getInstance();
                return pool;
            }
    }
    /**
     * Fetches the next value of the named DB2 sequence through a one-row query against
     * SYSIBM.SYSDUMMY1, on its own connection, which is freed before the value is returned.
     */
    protected int generateKey(String sequenceName) throws SQLException {
        java.sql.Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ResultSet rset = null;
        // Stays -1 if the query returns no row, and that -1 is passed back to the caller
        // unchanged.
        int result = -1;
        try {
                // The sequence name is concatenated into the SQL text because an identifier cannot
                // be a bind parameter; the callers in this class pass only the literal
                // SQ_RESOURCE.
                stmt = conn.prepareStatement("SELECT nextval FOR " + sequenceName + " FROM SYSIBM.SYSDUMMY1");
                rset = stmt.executeQuery();
                if( rset.next() ) {
                    result = rset.getInt(1);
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
        return result;
    }
}
