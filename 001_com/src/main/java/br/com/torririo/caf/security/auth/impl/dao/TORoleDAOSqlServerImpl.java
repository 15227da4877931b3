/*
 * Reads and writes rows of the T_SEC_ROLE table, mapping its two columns IDE_CONTEXT and COD_ROLE
 * to and from TORole objects, and uses SQL Server syntax for the delete and for the sequence lock.
 * Every public method borrows a connection from the pool chosen by getConnectionPool, prepares one
 * statement, binds parameters in column order, runs it and returns the connection in a finally
 * block, so the connection goes back even when the statement throws. The finders build a new
 * TORole for each row. The create, update and delete overloads take either one object or a list,
 * and the list forms reuse one prepared statement across elements. Only generateKey commits, so
 * other writes follow the connection's own autocommit setting.
 */
package br.com.torririo.caf.security.auth.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.auth.impl.TORole;

/**
 * Extends TORoleDAO, from which it inherits getDataSourceId; the table-specific SQL lives here.
 */
public class TORoleDAOSqlServerImpl extends TORoleDAO {

	private static final String CLASS_NAME = "TORoleDAOSqlServerImpl";
	/** Logger */
	private static Logger _logger = Logger.getLogger(TORoleDAOSqlServerImpl.class.getName());

	/** To Role DAO constructor. */
	public TORoleDAOSqlServerImpl() {
	}

	/**
	 * Find all entries in the T_SEC_ROLE.
	 * 
	 * @return java.util.List
	 * 
	 * @exception Exception
	 */
	public java.util.List findAll() throws Exception {
		// Each debug call is guarded by isDebugEnabled, so the message strings are only built when
		// debug logging is on.
		if(_logger.isDebugEnabled()) {
			_logger.debug("findAll() - Inicio");
		}
		// The connection is taken before the try, so if getConnection throws there is nothing to
		// free; once it is held, the finally block below returns it.
		java.sql.Connection conn = getConnectionPool().getConnection();
		java.sql.PreparedStatement stmt = null; 
		java.util.List result = new java.util.ArrayList();
		java.sql.ResultSet rset = null;
		try {
			// Reads the whole table with no WHERE or ORDER BY, so row order is whatever the
			// database returns.
			String query = "SELECT T_SEC_ROLE.IDE_CONTEXT, T_SEC_ROLE.COD_ROLE FROM T_SEC_ROLE T_SEC_ROLE";
			if(_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}
			stmt = conn.prepareStatement(query);
			// Only the executeQuery call is timed; reading the rows afterwards is not part of the
			// logged milliseconds.
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if(_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
			TORole tORole = null;
			while(rset.next()) {
				int position = 1;
				tORole = new br.com.torririo.caf.security.auth.impl.TORole( );
				String contextValue = null;
				// getInt returns 0 for SQL NULL, so the column is tested with getObject first; for
				// a NULL IDE_CONTEXT the setter is never called and the TORole keeps whatever its
				// constructor left.
				if(null != rset.getObject(position)) {
					tORole.setIdContext(rset.getInt(position));
				}
				position += 1;
				// getString gives null for a NULL COD_ROLE, so this column needs no separate test.
				tORole.setCodRole(rset.getString(position));
				result.add(tORole);
			} 
		} finally {
			// The result set, then the statement, then the connection are released, in the reverse
			// order of opening.
			if (rset != null)
				rset.close();
			if (stmt != null)
				stmt.close();
			// The pool is looked up again through getConnectionPool, so the connection goes back
			// to the pool for the current getDataSourceId; that id has to stay the same between
			// borrowing and freeing.
			getConnectionPool().freeConnection(conn);
		}
		if(_logger.isDebugEnabled()) {
			_logger.debug(result.size() + " registros retornados.");
		}
		if(_logger.isDebugEnabled()) {
			_logger.debug("findAll() - Fim");
		}
		// An empty table yields an empty list, never null.
		return result;
	}

	/**
	 * Find the entry on T_SEC_ROLE by primary key.
	 * 
	 * @param idContext int
	 * @param codRole java.lang.String
	 * 
	 * @return br.com.torririo.caf.security.auth.impl.TORole
	 * 
	 * @exception Exception
	 */
	public TORole findByKey(int idContext,java.lang.String codRole) throws Exception {
		if(_logger.isDebugEnabled()) {
			_logger.debug("findByKey() - In?cio");
		}
		java.sql.Connection conn = getConnectionPool().getConnection();
		java.sql.PreparedStatement stmt = null; 
		// Stays null unless a row matches, and null is what the caller receives when nothing
		// matches.
		TORole tORole = null;
		java.sql.ResultSet rset = null;
		try {
			String query = "SELECT T_SEC_ROLE.IDE_CONTEXT, T_SEC_ROLE.COD_ROLE FROM T_SEC_ROLE T_SEC_ROLE WHERE T_SEC_ROLE.IDE_CONTEXT = ? AND T_SEC_ROLE.COD_ROLE = ?";
			if(_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}
			stmt = conn.prepareStatement(query);
			// Bind positions follow the two question marks: idContext at 1, then codRole at 2 in
			// either branch below.
			int parameterPosition = 1;
			stmt.setInt(parameterPosition, idContext);
			if(_logger.isDebugEnabled()) {
				_logger.debug("Parametro " + parameterPosition + " = '" + idContext +"'");
			}
			if(codRole != null) {
				parameterPosition += 1;
				stmt.setString(parameterPosition, codRole);
				if(_logger.isDebugEnabled()) {
					_logger.debug("Parametro " + parameterPosition + " = '" + codRole +"'");
				}
			} else {
				parameterPosition += 1;
				// A null codRole is bound as SQL NULL; under standard null comparison COD_ROLE =
				// NULL is never true, so this path finds no row and the method returns null.
				stmt.setNull(parameterPosition, java.sql.Types.VARCHAR);
				if(_logger.isDebugEnabled()) {
					_logger.debug("Parametro " + parameterPosition + " = 'NULL'");
				}
			}
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if(_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
			// Only the first row is read, even if the query returns more than one.
			if(rset.next()) {
				int position = 1;
				tORole = new br.com.torririo.caf.security.auth.impl.TORole( );
				String contextValue = null;
				if(null != rset.getObject(position)) {
					tORole.setIdContext(rset.getInt(position));
				}
				position += 1;
				tORole.setCodRole(rset.getString(position));
			} 
		}
		finally {
			if (rset != null)
				rset.close();
			if (stmt != null)
				stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		if(_logger.isDebugEnabled()) {
			_logger.debug("findByKey() - Fim");
		}
		return tORole;
	}

	/**
	 * Find by context name
	 * 
	 * @param contextID java.lang.String
	 * 
	 * @return java.util.List
	 * 
	 * @exception Exception
	 */
	public java.util.List findByContext(java.lang.String contextID) throws Exception {
		if(_logger.isDebugEnabled()) {
			_logger.debug("findByContext() - Inicio");
		}
		java.sql.Connection conn = getConnectionPool().getConnection();
		java.sql.PreparedStatement stmt = null; 
		java.util.List result = new java.util.ArrayList();
		java.sql.ResultSet rset = null;
		try {
			// Joins T_SEC_CONTEXT on IDE_CONTEXT and filters on its NOM_CONTEXT column, so the
			// argument is compared with the context's name, not its numeric id; only T_SEC_ROLE
			// columns are selected.
			String query = "SELECT T_SEC_ROLE.IDE_CONTEXT, T_SEC_ROLE.COD_ROLE FROM T_SEC_ROLE T_SEC_ROLE, T_SEC_CONTEXT T_SEC_CONTEXT WHERE T_SEC_CONTEXT.IDE_CONTEXT = T_SEC_ROLE.IDE_CONTEXT AND T_SEC_CONTEXT.NOM_CONTEXT = ?";
			if(_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}
			stmt = conn.prepareStatement(query);
			int parameterPosition = 1;
			if(contextID != null) {
				stmt.setString(parameterPosition, contextID);
				if(_logger.isDebugEnabled()) {
					_logger.debug("Parametro " + parameterPosition + " = '" + contextID +"'");
				}
			} else {
				// A null argument is bound as SQL NULL, which matches no name under standard null
				// comparison, so the result is an empty list.
				stmt.setNull(parameterPosition, java.sql.Types.VARCHAR);
				if(_logger.isDebugEnabled()) {
					_logger.debug("Parametro " + parameterPosition + " = 'NULL'");
				}
			}
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if(_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
			TORole tORole = null;
			while(rset.next()) {
				int position = 1;
				tORole = new br.com.torririo.caf.security.auth.impl.TORole( );
				String contextValue = null;
				if(null != rset.getObject(position)) {
					tORole.setIdContext(rset.getInt(position));
				}
				position += 1;
				tORole.setCodRole(rset.getString(position));
				result.add(tORole);
			} 
		} finally {
			if (rset != null)
				rset.close();
			if (stmt != null)
				stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		if(_logger.isDebugEnabled()) {
			_logger.debug(result.size() + " registros retornados.");
		}
		if(_logger.isDebugEnabled()) {
			_logger.debug("findByContext() - Fim");
		}
		return result;
	}

	/**
	 * Find all entries in the T_SEC_ROLE by IDE_CONTEXT.
	 * 
	 * @param idContext int
	 * 
	 * @return java.util.List
	 * 
	 * @exception Exception
	 */
	public java.util.List findByIdContext(int idContext) throws Exception {
		if(_logger.isDebugEnabled()) {
			_logger.debug("findByIdContext() - Inicio");
		}
		java.sql.Connection conn = getConnectionPool().getConnection();
		java.sql.PreparedStatement stmt = null; 
		java.util.List result = new java.util.ArrayList();
		java.sql.ResultSet rset = null;
		try {
			String query = "SELECT T_SEC_ROLE.IDE_CONTEXT, T_SEC_ROLE.COD_ROLE FROM T_SEC_ROLE T_SEC_ROLE WHERE T_SEC_ROLE.IDE_CONTEXT = ?";
			if(_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}
			stmt = conn.prepareStatement(query);
			int parameterPosition = 1;
			// idContext is a primitive int, so unlike the string-keyed finders there is no null
			// branch; 0 is bound as the value 0.
			stmt.setInt(parameterPosition, idContext);
			if(_logger.isDebugEnabled()) {
				_logger.debug("Parametro " + parameterPosition + " = '" + idContext +"'");
			}
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if(_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
			TORole tORole = null;
			// Same column list as findAll, so the row mapping is identical: column 1 is
			// IDE_CONTEXT and column 2 is COD_ROLE.
			while(rset.next()) {
				int position = 1;
				tORole = new br.com.torririo.caf.security.auth.impl.TORole( );
				String contextValue = null;
				if(null != rset.getObject(position)) {
					tORole.setIdContext(rset.getInt(position));
				}
				position += 1;
				tORole.setCodRole(rset.getString(position));
				result.add(tORole);
			} 
		} finally {
			if (rset != null)
				rset.close();
			if (stmt != null)
				stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		if(_logger.isDebugEnabled()) {
			_logger.debug(result.size() + " registros retornados.");
		}
		if(_logger.isDebugEnabled()) {
			_logger.debug("findByIdContext() - Fim");
		}
		return result;
	}

	/**
	 * Delete an entry on T_SEC_ROLE
	 * 
	 * @param transferObject br.com.torririo.caf.security.auth.impl.TORole
	 * 
	 * @exception Exception
	 */
	public void delete(TORole transferObject) throws Exception {
		if(_logger.isDebugEnabled()) {
			_logger.debug("delete() - Inicio");
		}
		java.sql.Connection conn = getConnectionPool().getConnection();
		java.sql.PreparedStatement stmt = null; 
		try {
			// The DELETE alias FROM table alias form is SQL Server syntax; it removes every row
			// whose IDE_CONTEXT and COD_ROLE both equal the bound values.
			String statement = "DELETE T_SEC_ROLE FROM T_SEC_ROLE T_SEC_ROLE WHERE T_SEC_ROLE.IDE_CONTEXT = ? AND T_SEC_ROLE.COD_ROLE = ?";
			if(_logger.isDebugEnabled()) {
			_logger.debug("delete statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);
			int parameterPosition = 1;
			// A field that the TORole reports as null is bound with setNull and the matching SQL
			// type; under standard null comparison that matches no row, so nothing is deleted.
			if(!transferObject.isIdContextNull()) {
				stmt.setInt(parameterPosition, transferObject.getIdContext().intValue());
				if(_logger.isDebugEnabled()) {
					_logger.debug("Parametro " + parameterPosition + " = '" + transferObject.getIdContext().intValue() +"'");
				}
			} else {
				stmt.setNull(parameterPosition, java.sql.Types.INTEGER);
				if(_logger.isDebugEnabled()) {
					_logger.debug("Parametro " + parameterPosition + " = 'NULL'");
				}
			}
			if(!transferObject.isCodRoleNull()) {
				parameterPosition += 1;
				stmt.setString(parameterPosition, transferObject.getCodRole());
				if(_logger.isDebugEnabled()) {
					_logger.debug("Parametro " + parameterPosition + " = '" + transferObject.getCodRole() +"'");
				}
			} else {
				parameterPosition += 1;
				stmt.setNull(parameterPosition, java.sql.Types.VARCHAR);
				if(_logger.isDebugEnabled()) {
					_logger.debug("Parametro " + parameterPosition + " = 'NULL'");
				}
			}
			long initTime = System.currentTimeMillis();
			// The affected-row count from executeUpdate is discarded, so deleting a row that does
			// not exist completes without any signal.
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if(_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
		} finally {
			if (stmt != null)
				stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		if(_logger.isDebugEnabled()) {
			_logger.debug("delete() - Fim");
		}
	}

	/**
	 * Delete a list of entries on T_SEC_ROLE
	 * 
	 * @param transferObjectList java.util.List
	 * 
	 * @exception Exception
	 */
	public void delete(java.util.List transferObjectList) throws Exception {
		if(_logger.isDebugEnabled()) {
			_logger.debug("delete() - Inicio");
		}
		java.sql.Connection conn = getConnectionPool().getConnection();
		java.sql.PreparedStatement stmt = null; 
		// The statement text is built once, outside the loop, and prepared once; each element only
		// rebinds both parameters before its own executeUpdate.
		String statement = "DELETE T_SEC_ROLE FROM T_SEC_ROLE T_SEC_ROLE WHERE T_SEC_ROLE.IDE_CONTEXT = ? AND T_SEC_ROLE.COD_ROLE = ?";
		if(_logger.isDebugEnabled()) {
			_logger.debug("delete statement = " + statement);
		}
		try {
			stmt = conn.prepareStatement(statement);
			java.util.Iterator transferObjectIterator = transferObjectList.iterator();
			while(transferObjectIterator.hasNext()){
				// Each element must be a non-null TORole: another type throws ClassCastException
				// at this cast, and a null element throws NullPointerException at the next check.
				TORole transferObject = (TORole)transferObjectIterator.next();
				// Reset to 1 for every element, so each pass binds positions 1 and 2 again; a list
				// of three roles gives three executions and six binds.
				int parameterPosition = 1;
				if(!transferObject.isIdContextNull()) {
					stmt.setInt(parameterPosition, transferObject.getIdContext().intValue());
					if(_logger.isDebugEnabled()) {
						_logger.debug("Parametro " + parameterPosition + " = '" + transferObject.getIdContext().intValue() +"'");
					}
				} else {
					stmt.setNull(parameterPosition, java.sql.Types.INTEGER);
					if(_logger.isDebugEnabled()) {
						_logger.debug("Parametro " + parameterPosition + " = 'NULL'");
					}
				}
				if(!transferObject.isCodRoleNull()) {
					parameterPosition += 1;
					stmt.setString(parameterPosition, transferObject.getCodRole());
					if(_logger.isDebugEnabled()) {
						_logger.debug("Parametro " + parameterPosition + " = '" + transferObject.getCodRole() +"'");
					}
				} else {
					parameterPosition += 1;
					stmt.setNull(parameterPosition, java.sql.Types.VARCHAR);
					if(_logger.isDebugEnabled()) {
						_logger.debug("Parametro " + parameterPosition + " = 'NULL'");
					}
				}
				long initTime = System.currentTimeMillis();
				// Each row is deleted by its own execution, not by a JDBC batch; if one fails, the
				// exception leaves the loop, rows handled before it have already been sent, and
				// whether they persist depends on the connection's autocommit state.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if(_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}
			}
			if(_logger.isDebugEnabled()) {
				// Logs the list size, not the rows actually removed; an empty list prepares the
				// statement, runs nothing and logs 0.
				_logger.debug(transferObjectList.size() + " registros apagados.");
			}
		}
		finally {
			if (stmt != null)
				stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		if(_logger.isDebugEnabled()) {
			_logger.debug("delete() - Fim");
		}
	}

	/**
	 * Update an entry on T_SEC_ROLE
	 * 
	 * @param transferObject br.com.torririo.caf.security.auth.impl.TORole
	 * 
	 * @exception Exception
	 */
	public void update(TORole transferObject) throws Exception {

		if(_logger.isDebugEnabled()) {
			_logger.debug("update() - Inicio");
		}
		java.sql.Connection conn = getConnectionPool().getConnection();
		java.sql.PreparedStatement stmt = null; 
		try {
			// The SET clause writes IDE_CONTEXT back to itself, so a matched row keeps both of its
			// column values; the WHERE binds the same key fields as delete.
			String statement = "UPDATE T_SEC_ROLE SET IDE_CONTEXT = IDE_CONTEXT WHERE IDE_CONTEXT = ? AND COD_ROLE = ?";
			if(_logger.isDebugEnabled()) {
				_logger.debug("update statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);
			int parameterPosition = 1;
			if(!transferObject.isIdContextNull()) {
				stmt.setInt(parameterPosition, transferObject.getIdContext().intValue());
				if(_logger.isDebugEnabled()) {
					_logger.debug("Parametro " + parameterPosition + " = '" + transferObject.getIdContext().intValue() +"'");
				}
			} else {
				stmt.setNull(parameterPosition, java.sql.Types.INTEGER);
				if(_logger.isDebugEnabled()) {
					_logger.debug("Parametro " + parameterPosition + " = 'NULL'");
				}
			}
			if(!transferObject.isCodRoleNull()) {
				parameterPosition += 1;
				stmt.setString(parameterPosition, transferObject.getCodRole());
				if(_logger.isDebugEnabled()) {
					_logger.debug("Parametro " + parameterPosition + " = '" + transferObject.getCodRole() +"'");
				}
			} else {
				parameterPosition += 1;
				stmt.setNull(parameterPosition, java.sql.Types.VARCHAR);
				if(_logger.isDebugEnabled()) {
					_logger.debug("Parametro " + parameterPosition + " = 'NULL'");
				}
			}
			long initTime = System.currentTimeMillis();
			// As in delete, the update count is ignored, so the caller cannot tell whether any row
			// matched.
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if(_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
		} finally {
			if (stmt != null)
				stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		if(_logger.isDebugEnabled()) {
			_logger.debug("update() - Fim");
		}
	}

	/**
	 * Update a list of entries on T_SEC_ROLE
	 * 
	 * @param transferObjectList java.util.List
	 * 
	 * @exception Exception
	 */

	public void update(java.util.List transferObjectList)
		throws Exception {

		if(_logger.isDebugEnabled()) {
			_logger.debug("update() - Inicio");
		}
		java.sql.Connection conn = getConnectionPool().getConnection();
		java.sql.PreparedStatement stmt = null; 
		// Same statement as the single-object update, here with table-qualified WHERE columns; it
		// is prepared once and re-executed for each element.
		String statement = "UPDATE T_SEC_ROLE SET IDE_CONTEXT = IDE_CONTEXT WHERE T_SEC_ROLE.IDE_CONTEXT = ? AND T_SEC_ROLE.COD_ROLE = ?";
		try {
			if(_logger.isDebugEnabled()) {
				_logger.debug("update statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);
			java.util.Iterator transferObjectIterator = transferObjectList.iterator();
			while(transferObjectIterator.hasNext()){
				TORole transferObject = (TORole)transferObjectIterator.next();
				int parameterPosition = 1;
				if(!transferObject.isIdContextNull()) {
					stmt.setInt(parameterPosition, transferObject.getIdContext().intValue());
					if(_logger.isDebugEnabled()) {
						_logger.debug("Parametro " + parameterPosition + " = '" + transferObject.getIdContext().intValue() +"'");
					}
				} else {
					stmt.setNull(parameterPosition, java.sql.Types.INTEGER);
					if(_logger.isDebugEnabled()) {
						_logger.debug("Parametro " + parameterPosition + " = 'NULL'");
					}
				}
				if(!transferObject.isCodRoleNull()) {
					parameterPosition += 1;
					stmt.setString(parameterPosition, transferObject.getCodRole());
					if(_logger.isDebugEnabled()) {
						_logger.debug("Parametro " + parameterPosition + " = '" + transferObject.getCodRole() +"'");
					}
				} else {
					parameterPosition += 1;
					stmt.setNull(parameterPosition, java.sql.Types.VARCHAR);
					if(_logger.isDebugEnabled()) {
						_logger.debug("Parametro " + parameterPosition + " = 'NULL'");
					}
				}
				long initTime = System.currentTimeMillis();
				// One execution per element, so a failure midway leaves the earlier updates
				// already sent, as in the list delete.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if(_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}
			}
			if(_logger.isDebugEnabled()) {
				_logger.debug(transferObjectList.size() + " registros atualizados.");
			}
		}
		finally {
			if (stmt != null)
				stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		if(_logger.isDebugEnabled()) {
			_logger.debug("update() - Fim");
		}
	}

	/**
	 * Create an entry on T_SEC_ROLE
	 * 
	 * @param transferObject br.com.torririo.caf.security.auth.impl.TORole
	 * 
	 * @exception Exception
	 */
	public void create(TORole transferObject)
		throws Exception {

		if(_logger.isDebugEnabled()) {
			_logger.debug("create() - Inicio");
		}
		java.sql.Connection conn = getConnectionPool().getConnection();
		java.sql.PreparedStatement stmt = null; 
		try {
			// Both columns come from the caller's TORole; no key is generated here, neither by
			// generateKey nor by the database.
			String statement = "INSERT INTO T_SEC_ROLE(IDE_CONTEXT, COD_ROLE) VALUES (?, ? )";
			if(_logger.isDebugEnabled()) {
			_logger.debug("statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);
			int parameterPosition = 1;
			if(!transferObject.isIdContextNull()) {
				stmt.setInt(parameterPosition, transferObject.getIdContext().intValue());
				if(_logger.isDebugEnabled()) {
					_logger.debug("Parametro " + parameterPosition + " = '" + transferObject.getIdContext().intValue() +"'");
				}
			} else {
				// A null IDE_CONTEXT is inserted as SQL NULL of type INTEGER; whether the table
				// accepts it depends on its column definition.
				stmt.setNull(parameterPosition, java.sql.Types.INTEGER);
				if(_logger.isDebugEnabled()) {
					_logger.debug("Parametro " + parameterPosition + " = 'NULL'");
				}
			}
			if(!transferObject.isCodRoleNull()) {
				parameterPosition += 1;
				stmt.setString(parameterPosition, transferObject.getCodRole());
				if(_logger.isDebugEnabled()) {
					_logger.debug("Parametro " + parameterPosition + " = '" + transferObject.getCodRole() +"'");
				}
			} else {
				parameterPosition += 1;
				stmt.setNull(parameterPosition, java.sql.Types.VARCHAR);
				if(_logger.isDebugEnabled()) {
					_logger.debug("Parametro " + parameterPosition + " = 'NULL'");
				}
			}
			long initTime = System.currentTimeMillis();
			// A duplicate or rejected row surfaces as an SQLException from executeUpdate, which
			// propagates after the finally block frees the connection.
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if(_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
		} finally {
			if (stmt != null)
				stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		if(_logger.isDebugEnabled()) {
			_logger.debug("create() - Final");
		}
	}
	
	/**
	 * Create a list of entries on T_SEC_ROLE
	 * 
	 * @param transferObjectList list of br.com.torririo.caf.security.auth.impl.TORole
	 * 
	 * @exception Exception
	 */

	public void create(java.util.List transferObjectList) throws Exception {
		if(_logger.isDebugEnabled()) {
			_logger.debug("create() - Inicio");
		}
		java.sql.Connection conn = getConnectionPool().getConnection();
		java.sql.PreparedStatement stmt = null; 
		// Declared before the try, as in the other list methods; the prepared statement is reused
		// for every row inserted.
		String statement = "INSERT INTO T_SEC_ROLE(IDE_CONTEXT, COD_ROLE) VALUES (?, ? )";
		try {
			if(_logger.isDebugEnabled()) {
				_logger.debug("statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);
			java.util.Iterator transferObjectIterator = transferObjectList.iterator();
			while(transferObjectIterator.hasNext()){
				TORole transferObject = (TORole)transferObjectIterator.next();
				int parameterPosition = 1;
				if(!transferObject.isIdContextNull()) {
					stmt.setInt(parameterPosition, transferObject.getIdContext().intValue());
					if(_logger.isDebugEnabled()) {
						_logger.debug("Parametro " + parameterPosition + " = '" + transferObject.getIdContext().intValue() +"'");
					}
				} else {
					stmt.setNull(parameterPosition, java.sql.Types.INTEGER);
					if(_logger.isDebugEnabled()) {
						_logger.debug("Parametro " + parameterPosition + " = 'NULL'");
					}
				}
				if(!transferObject.isCodRoleNull()) {
					parameterPosition += 1;
					stmt.setString(parameterPosition, transferObject.getCodRole());
					if(_logger.isDebugEnabled()) {
						_logger.debug("Parametro " + parameterPosition + " = '" + transferObject.getCodRole() +"'");
					}
				} else {
					parameterPosition += 1;
					stmt.setNull(parameterPosition, java.sql.Types.VARCHAR);
					if(_logger.isDebugEnabled()) {
						_logger.debug("Parametro " + parameterPosition + " = 'NULL'");
					}
				}
				long initTime = System.currentTimeMillis();
				// Rows are inserted one at a time; if the third of five fails, the first two have
				// already been executed and the last two are never attempted.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if(_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}
			}
			if(_logger.isDebugEnabled()) {
				// Counts list elements, which equals the rows inserted only when the loop
				// completes, since an exception skips this line.
				_logger.debug(transferObjectList.size() + " registros criados.");
			}
		}
		finally {
			if (stmt != null)
				stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		if(_logger.isDebugEnabled()) {
			_logger.debug("create() - Final");
		}
	}	
	/**
	 * Return the current connection pool. Returns
	 * ConnectionPool
	 */
	 protected ConnectionPool getConnectionPool() {
		// A non-null data source id selects the named pool through getInstance(id), and a null id
		// falls back to the default pool from getInstance(). Each DAO method calls this twice,
		// once to borrow and once to free.
		return (getDataSourceId() != null ? ConnectionPool.getInstance(getDataSourceId()) : ConnectionPool.getInstance());
	 }
	 
	 /**
	  * Reads the next value from the given sequence table and increments it.
	  * Returns -1 when the table has no row.
	  */
	 protected int generateKey(String sequenceName) throws java.sql.SQLException {
		java.sql.Connection conn = getConnectionPool().getConnection();
		java.sql.PreparedStatement stmt = null;
		java.sql.PreparedStatement updStmt = null; 
		java.sql.ResultSet rset = null;
		
		int result = -1;
		// Starts false so that the finally block leaves autocommit alone if getAutoCommit itself
		// throws.
		boolean autoCommit = false;

		try {
			// The sequence name is pasted into the SQL text as a table name, not bound as a
			// parameter, so it must name an existing table with a nextval column. The updlock hint
			// takes an update lock on the row, and that lock is held to the end of the
			// transaction, so two callers using this hint cannot both read the same value before
			// one increments it. On an autocommit connection both statements run in one transaction.
			autoCommit = conn.getAutoCommit();
			if (autoCommit)
				conn.setAutoCommit(false);
			stmt = conn.prepareStatement("SELECT nextval from " + sequenceName + " (updlock)");
			rset = stmt.executeQuery();
			if (rset.next()) {
				// Keeps the value read before the increment, so a nextval of 7 returns 7 and
				// leaves 8 in the table.
				result = rset.getInt(1);
			}

			// Runs even when the SELECT found no row; it then updates nothing and -1 is returned.
			updStmt = conn.prepareStatement("UPDATE " + sequenceName + " SET nextval = nextval + 1");
			updStmt.executeUpdate();
			// The commit happens only when this method switched autocommit off. On a connection
			// already in manual mode, the read and the increment stay in the caller's transaction,
			// and the lock lasts until the caller commits.
			if (autoCommit)
				conn.commit();

		} finally {
			if (rset != null)
				rset.close();
			if (stmt != null)
				stmt.close();
			if (updStmt != null)
				updStmt.close();

			try {
				// Autocommit is restored inside a nested try so that freeConnection still runs if
				// setAutoCommit throws.
				if (autoCommit)
					conn.setAutoCommit(true);
			} finally {
				getConnectionPool().freeConnection(conn);
			}
		}

		return result;
	}
}
