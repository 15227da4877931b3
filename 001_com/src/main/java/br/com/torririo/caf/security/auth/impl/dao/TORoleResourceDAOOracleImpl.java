/*
 * Maps rows of T_SEC_ROLE_RESOURCE, whose key is the three columns IDE_CONTEXT, COD_ROLE and
 * IDE_RESOURCE, to TORoleResource objects and back through plain JDBC. Every method follows the
 * same sequence: borrow a connection from the pool chosen by getConnectionPool, prepare a
 * statement, bind parameters (SQL NULL where the transfer object reports a null field), execute,
 * and then, in a finally block, close the result set and statement and hand the connection back.
 * The finders build a new transfer object per row. The list variants of create, update and delete
 * prepare one statement and run it once per element. Apart from the static logger nothing is
 * shared between calls, so each call works on its own borrowed connection.
 */
package br.com.torririo.caf.security.auth.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.auth.impl.TORoleResource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Classe DAO para objeto de Transferencia {@link TORoleResource}
 * Tabela Relacionada: T_SEC_ROLE_RESOURCE
 */
public class TORoleResourceDAOOracleImpl extends TORoleResourceDAO {

	private static final String CLASS_NAME = "TORoleResourceDAOOracleImpl";
	 
	/** Retrieves a logger instance. */
	private static Logger _logger = Logger.getLogger(TORoleResourceDAOOracleImpl.class.getName());

	/**
	 * Retrieves a collection with all records stored within the
	 * target table.
  	 * @return Collection with the table rows. Each row is represented
  	 * by an TORoleResource object.
  	 * @throws Exception.
	 */
	public List findAll() throws Exception {
		// Each debug message sits behind isDebugEnabled, so the strings are only concatenated when
		// debug output is switched on; this pattern repeats in every method.
		if (_logger.isDebugEnabled()) {
			_logger.debug("findAll() - Inicio");
		}

		// The connection is borrowed before the try block, so a failure inside getConnection
		// leaves nothing to release; once it is obtained, the finally block below always reaches
		// freeConnection unless a close call before it throws.
		Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
 		// The list starts empty, so an empty table yields an empty list rather than null.
 		List result = new ArrayList();
 		ResultSet rset = null;

		try {
			// Step 1 - Query statement
 			String query  = "SELECT rr.IDE_CONTEXT, rr.COD_ROLE, rr.IDE_RESOURCE " +
                         "FROM T_SEC_ROLE_RESOURCE rr";

  			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

            // Step 2 - Executing the query
            stmt = conn.prepareStatement(query);
            // The measured interval covers only executeQuery; the time spent fetching rows in the
            // loop below is not included.
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime)+ " ms");
			}

			// Step 3 - Retrieving the query result
            TORoleResource tORoleResource = null;
		  	// Each row becomes a fresh TORoleResource, so the objects in the returned list share
		  	// no state.
		  	while (rset.next()) {
                tORoleResource = new TORoleResource();

                String str = null;
                // getInt returns 0 for an SQL NULL, so getObject is checked first and the setter
                // is skipped for NULL; a row (NULL, 'ADMIN', 7) gives codRole "ADMIN" and
                // idResource 7, while setIdContext is never called.
                if(null != (rset.getObject(1))){
		  	    	tORoleResource.setIdContext(rset.getInt(1));
                }
                // getString already returns null for an SQL NULL, so this column needs no
                // getObject check.
                tORoleResource.setCodRole(rset.getString(2));
                if(null != (rset.getObject(3))){
		  	    	tORoleResource.setIdResource(rset.getInt(3));
                }

                result.add(tORoleResource);
		  	} // ...end of while ()
        } finally {
			// Resources are closed in the reverse order of their creation; the null checks cover a
			// failure that happened before the result set or statement existed, such as
			// prepareStatement throwing.
			if (rset != null) {
        	    rset.close();
            }
			if (stmt != null) {
				stmt.close();
            }
			// The pool is looked up again through getConnectionPool, so the connection goes back
			// to the same pool it came from as long as getDataSourceId returns the same value.
			getConnectionPool().freeConnection(conn);
		}
  		if (_logger.isDebugEnabled()) {
			_logger.debug(result.size() + " registros retornados.");
		}
		if (_logger.isDebugEnabled()) {
			_logger.debug("findAll() - Fim");
		}
		// The list holds one object per row, in whatever order the database returned them, since
		// the query has no ORDER BY.
		return result;
    } // end findAll ()

	/**
	 * Retrieves the record stored within the target table that matches the
	 * primary key fields provided as input parameters.
  	 * @return The matching row as a TORoleResource object, or null if none
  	 * was found.
  	 * @throws Exception.
	 */
	public TORoleResource findByKey(int idContext, String codRole, int idResource)	throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("findByKey() - In?cio");
		}

		// The lookup matches on all three key columns at once, so a caller must supply the
		// complete key.
		Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
 		TORoleResource tORoleResource = null;
 		ResultSet rset = null;

		try {
			// Step 1 - Query statement
 			String query  = "SELECT rr.IDE_CONTEXT, rr.COD_ROLE, rr.IDE_RESOURCE " +
                         "FROM T_SEC_ROLE_RESOURCE rr " +
                         "WHERE rr.IDE_CONTEXT = ? AND rr.COD_ROLE = ? AND rr.IDE_RESOURCE = ?";

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

            // Step 2 - Executing the query
            stmt = conn.prepareStatement(query);

            // idContext is a primitive int and cannot be null, so it is bound directly without a
            // setNull branch.
            stmt.setInt(1,idContext);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 1 = '" + idContext + "'");
			}

            // A null codRole is bound as SQL NULL; in SQL, "= NULL" never evaluates to true, so
            // the query then matches no row and the method returns null.
            if (codRole!= null) {
               stmt.setString(2,codRole);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = '" + codRole + "'");
				}
            } else {
               stmt.setNull(2,Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = 'NULL'");
				}
            }

            // Like idContext, idResource is a primitive and is always bound as a number.
            stmt.setInt(3,idResource);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 3 = '" + idResource + "'");
			}

            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime)+ " ms");
			}

			// Step 3 - Retrieving the query result
		  	if (rset.next()) {
                tORoleResource = new TORoleResource();

                String str = null;
                if(null != (rset.getObject(1))){
		  	    	tORoleResource.setIdContext(rset.getInt(1));
                }
                tORoleResource.setCodRole(rset.getString(2));
                if(null != (rset.getObject(3))){
		  	    	tORoleResource.setIdResource(rset.getInt(3));
                }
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
		// Returns null when no row matched; callers must test for null before using the result.
		return tORoleResource;
	} // end findByKey ()

	/**
	 * Retrieves a collection with all records stored within the
	 * target table, according to the secondary key fields provided as input
	 * parameters.
  	 * @return Collection with the table rows. Each row is represented
  	 * by an TORoleResource object.
  	 * @throws Exception.
	 */
	public List findByContextAndRole(String contextID, String role) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("findByContextAndRole() - Inicio");
		}

		// The same pool lookup and try/finally release pattern as in findAll applies here.
		Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
 		ArrayList result = new ArrayList();
 		ResultSet rset = null;

		// The query joins T_SEC_CONTEXT on IDE_CONTEXT and filters by its NOM_CONTEXT column, so
		// the first argument is compared as text against the context name, not against the numeric
		// IDE_CONTEXT; only the role-resource columns are selected.
		try {
			// Step 1 - Query statement
 			String query  = "SELECT rr.IDE_CONTEXT, rr.COD_ROLE, rr.IDE_RESOURCE " +
                         "FROM T_SEC_ROLE_RESOURCE rr, T_SEC_CONTEXT T_SEC_CONTEXT " +
                         "WHERE " +
                            "T_SEC_CONTEXT.IDE_CONTEXT = rr.IDE_CONTEXT AND " +
                            "T_SEC_CONTEXT.NOM_CONTEXT = ? AND " +
                            "rr.COD_ROLE = ?";

  			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

            // Step 2 - Executing the query
            stmt = conn.prepareStatement(query);

            // A null contextID or role is bound as a VARCHAR NULL, which no equality test matches,
            // so the result is then an empty list.
            if (contextID != null) {
               stmt.setString(1,contextID);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + contextID + "'");
				}
            } else {
               stmt.setNull(1,Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
            }
            if (role != null) {
               stmt.setString(2,role);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = '" + role + "'");
				}
            } else {
               stmt.setNull(2,Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = 'NULL'");
				}
            }

            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();

            long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime)+ " ms");
			}

			// Step 3 - Retrieving the query result
            TORoleResource tORoleResource = null;
		  	// The row mapping is the same as in findAll, including the getObject checks that keep
		  	// SQL NULL from turning into 0.
		  	while (rset.next()) {
                tORoleResource = new TORoleResource();

                String str = null;
                if(null != (rset.getObject(1))){
		  	    	tORoleResource.setIdContext(rset.getInt(1));
                }
                tORoleResource.setCodRole(rset.getString(2));
                if(null != (rset.getObject(3))){
		  	    	tORoleResource.setIdResource(rset.getInt(3));
                }

                result.add(tORoleResource);
		  	} // ...end of while ()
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
			_logger.debug("findByContextAndRole() - Fim");
		}
		// Returns an empty list, never null, when nothing matched.
		return result;
    } // end findByContextAndRole ()

	/**
	 * Retrieves a collection with all records stored within the
	 * target table, according to the secondary key fields provided as input
	 * parameters.
  	 * @return Collection with the table rows. Each row is represented
  	 * by an TORoleResource object.
  	 * @throws Exception.
	 */
	public List findByIdContext(int idContext)	throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("findByIdContext() - Inicio");
		}

		// The connection is borrowed here and released in the finally block, even if binding or
		// execution fails.
		Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
 		ArrayList result = new ArrayList();
 		ResultSet rset = null;

		try {
			// Step 1 - Query statement
 			String query  = "SELECT rr.IDE_CONTEXT, rr.COD_ROLE, rr.IDE_RESOURCE " +
                         "FROM T_SEC_ROLE_RESOURCE rr " +
                         "WHERE rr.IDE_CONTEXT = ?";

	 		if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

            // Step 2 - Executing the query
            stmt = conn.prepareStatement(query);

            // The single primitive parameter is always bound as a number; a context id with no
            // rows yields an empty list.
            stmt.setInt(1,idContext);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 1 = '" + idContext + "'");
			}

            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime)+ " ms");
			}

			// Step 3 - Retrieving the query result
            TORoleResource tORoleResource = null;
		  	while (rset.next()) {
                tORoleResource = new TORoleResource();

                String str = null;
                if(null != (rset.getObject(1))){
		  	    	tORoleResource.setIdContext(rset.getInt(1));
                }
                tORoleResource.setCodRole(rset.getString(2));
                if(null != (rset.getObject(3))){
		  	    	tORoleResource.setIdResource(rset.getInt(3));
                }

                result.add(tORoleResource);
		  	} // ...end of while ()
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
		// The caller receives an ArrayList typed as List, with one object per row whose
		// IDE_CONTEXT equals the argument.
		return result;
	} // end findByIdContext ()

	/**
	 * Deletes a record within the target table, according to the primary key
	 * fields provided as input parameters.
  	 * @return void
  	 * @throws Exception.
	 */
	public void delete(TORoleResource transferObject) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Inicio");
		}

		// transferObject must not be null; a null argument fails at the first isIdContextNull call
		// inside the try, so the borrowed connection is still freed.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try {
			// Step 1 - Deletion statement
			String statement = "DELETE FROM T_SEC_ROLE_RESOURCE rr " +
			                 "WHERE rr.IDE_CONTEXT = ? AND rr.COD_ROLE = ? AND rr.IDE_RESOURCE = ?";

	 		if (_logger.isDebugEnabled()) {
				_logger.debug("delete statement = " + statement);
			}

			// Step 2 - Executing the deletion
		    stmt = conn.prepareStatement(statement);

		    // Each key field is bound from the transfer object's getter, or as SQL NULL of the
		    // column's type when the object flags it as null; a NULL key value makes its equality
		    // test fail, so no row is deleted.
		    if (!(transferObject.isIdContextNull())) {
		    	// getIdContext returns an object whose intValue is bound; the null flag is checked
		    	// first so intValue is only called on a present value.
		    	stmt.setInt(1, transferObject.getIdContext().intValue());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + transferObject.getIdContext().intValue() + "'");
				}
        	} else {
            	stmt.setNull(1, Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
            }
		    if (!(transferObject.isCodRoleNull())) {
		    	stmt.setString(2, transferObject.getCodRole());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = '" + transferObject.getCodRole() + "'");
				}
        	} else {
            	stmt.setNull(2, Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = 'NULL'");
				}
            }
		    if (!(transferObject.isIdResourceNull())) {
		    	stmt.setInt(3, transferObject.getIdResource().intValue());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = '" + transferObject.getIdResource().intValue() + "'");
				}
        	} else {
            	stmt.setNull(3, Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = 'NULL'");
				}
            }
            long initTime = System.currentTimeMillis();
            // The row count returned by executeUpdate is not examined, so deleting a key that does
            // not exist completes without an error.
            stmt.executeUpdate();
	   		long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime)+ " ms");
			}
	  	} finally {
			if (stmt != null) {
		      	stmt.close();
		   	}
			// The statement is closed before the connection goes back to the pool, in the same
			// order as in the finders.
			getConnectionPool().freeConnection(conn);
		}
  		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Fim");
		}
	} // end delete ()

	/**
	 * Removes a list of transfer objects from the persistence support.
	 * @return void
	 * @throws Exception -
	 */
	public void delete(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Inicio");
		}

		// One connection serves the whole list, so every delete in the loop runs on the same
		// session.
		Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
		// The statement text is built before the try block because it does not depend on the
		// elements and is prepared only once.
		String statement = "DELETE FROM T_SEC_ROLE_RESOURCE rr " +
			               "WHERE rr.IDE_CONTEXT = ? AND rr.COD_ROLE = ? AND rr.IDE_RESOURCE = ?";

		if (_logger.isDebugEnabled()) {
			_logger.debug("delete statement = " + statement);
		}

		try {
			// Preparing once and rebinding per element avoids re-parsing the same DELETE for each
			// element of the list.
			stmt = conn.prepareStatement(statement);
            TORoleResource transferObject = null;
        	// An empty list skips the loop, so no statement is executed; each element must be a
        	// TORoleResource or the cast throws ClassCastException.
        	for (Iterator transferObjectIterator = transferObjectList.iterator(); transferObjectIterator.hasNext(); ) {
        		transferObject = (TORoleResource)transferObjectIterator.next();

        	    // Step 2 - Montando o comando de delete
        	    if (!(transferObject.isIdContextNull())) {
        	       // All three parameters are set on every pass, either to a value or to NULL, so
        	       // no binding from the previous element carries over into the next delete.
        	       stmt.setInt(1, transferObject.getIdContext().intValue());
			       if (_logger.isDebugEnabled()) {
					   _logger.debug("Parametro 1 = '" + transferObject.getIdContext().intValue() + "'");
			       }
        	    } else {
        	       stmt.setNull(1, Types.INTEGER);
			       if (_logger.isDebugEnabled()) {
					   _logger.debug("Parametro 1 = 'NULL'");
			       }
                }
        	    if (!(transferObject.isCodRoleNull())) {
        	       stmt.setString(2, transferObject.getCodRole());
			       if (_logger.isDebugEnabled()) {
					   _logger.debug("Parametro 2 = '" + transferObject.getCodRole() + "'");
			       }
        	    } else {
        	       stmt.setNull(2, Types.VARCHAR);
			       if (_logger.isDebugEnabled()) {
					   _logger.debug("Parametro 2 = 'NULL'");
			       }
                }
        	    if (!(transferObject.isIdResourceNull())) {
        	       stmt.setInt(3, transferObject.getIdResource().intValue());
			       if (_logger.isDebugEnabled()) {
					   _logger.debug("Parametro 3 = '" + transferObject.getIdResource().intValue() + "'");
			       }
        	    } else {
        	       stmt.setNull(3, Types.INTEGER);
			       if (_logger.isDebugEnabled()) {
					   _logger.debug("Parametro 3 = 'NULL'");
			       }
                }

                long initTime = System.currentTimeMillis();

				// Each element is deleted by its own executeUpdate; if one throws, the loop stops,
				// the remaining elements are not processed, and the earlier deletes have already
				// been executed on the connection.
				stmt.executeUpdate();

				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em " + (endTime - initTime)+ " ms");
				}
             } // end for

			if (_logger.isDebugEnabled()) {
				// The logged count is the size of the list, not the number of rows actually
				// deleted.
				_logger.debug(transferObjectList.size() + " registros apagados.");
			}
         } finally {
            if (stmt != null) {
                stmt.close();
            }
           	// The connection is released whether the loop finished or stopped on an exception.
           	getConnectionPool().freeConnection(conn);
	    }
 		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Fim");
		}
	} // end delete ()

	/**
	 * Updates a single transfer object into the persistence support.
	 * @return void
	 * @throws Exception -
	 */
	public void update(TORoleResource transferObject) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Inicio");
		}

		// The connection is borrowed before the try block and freed in its finally block.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		// The WHERE clause identifies the row by all three key columns, bound below with the same
		// null handling as delete.
		try {
			// Step 1 - Update statement
    		String statement = "UPDATE T_SEC_ROLE_RESOURCE rr SET " +
                             "IDE_CONTEXT = IDE_CONTEXT " +
                  			 "WHERE rr.IDE_CONTEXT = ? AND rr.COD_ROLE = ? AND rr.IDE_RESOURCE = ?";

	 		if (_logger.isDebugEnabled()) {
				_logger.debug("update statement = " + statement);
			}

			// Step 2 - Executing the update
			stmt = conn.prepareStatement(statement);
        	// Criando o if para identificar se o valor foi null
	        if (!transferObject.isIdContextNull()) {
	          // The value from getIdContext is unboxed only after isIdContextNull has ruled out a
	          // null.
	          stmt.setInt(1, transferObject.getIdContext().intValue());
			  if (_logger.isDebugEnabled()) {
				  _logger.debug("Parametro 1 = '" + transferObject.getIdContext().intValue() + "'");
			  }
            } else {
              stmt.setNull(1, Types.INTEGER);
			  if (_logger.isDebugEnabled()) {
				  _logger.debug("Parametro 1 = 'NULL'");
			  }
            }

            // Criando o if para identificar se o valor foi null
	        if (!transferObject.isCodRoleNull()) {
	          stmt.setString(2, transferObject.getCodRole());
			  if (_logger.isDebugEnabled()) {
				  _logger.debug("Parametro 2 = '" + transferObject.getCodRole() + "'");
			  }
            } else {
              stmt.setNull(2, Types.VARCHAR);
			  if (_logger.isDebugEnabled()) {
				  _logger.debug("Parametro 2 = 'NULL'");
			  }
            }

            // Criando o if para identificar se o valor foi null
	        if (!transferObject.isIdResourceNull()) {
	          stmt.setInt(3, transferObject.getIdResource().intValue());
			  if (_logger.isDebugEnabled()) {
				  _logger.debug("Parametro 3 = '" + transferObject.getIdResource().intValue() + "'");
			  }
            } else {
              stmt.setNull(3, Types.INTEGER);
			  if (_logger.isDebugEnabled()) {
				  _logger.debug("Parametro 3 = 'NULL'");
			  }
            }

            long initTime = System.currentTimeMillis();
            // The affected-row count is not checked, so an object whose key matches no row updates
            // nothing and raises no error.
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime)+ " ms");
			}
        } finally {
			if (stmt != null) {
				stmt.close();
            }
            // The pool is resolved again through getConnectionPool to return the connection.
            getConnectionPool().freeConnection(conn);
		}
  		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Fim");
		}
	} // end update ()

	/**
	 * Updates a collection of transfer objects into the persistence support.
	 * @return void
	 * @throws Exception -
	 */
	public void update(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Inicio");
		}

		// As in the list delete, a single connection and a single prepared statement serve every
		// element.
		Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
		String statement = "UPDATE T_SEC_ROLE_RESOURCE rr SET " +
                             "IDE_CONTEXT = IDE_CONTEXT " +
                  			 "WHERE rr.IDE_CONTEXT = ? AND rr.COD_ROLE = ? AND rr.IDE_RESOURCE = ?";

		try {
  			if (_logger.isDebugEnabled()) {
				_logger.debug("update statement = " + statement);
			}

			// Prepared once before the loop; each pass rebinds all three parameters before
			// executing.
			stmt = conn.prepareStatement(statement);
            TORoleResource transferObject = null;
        	// An empty list executes nothing and only logs a count of 0; a null list throws
        	// NullPointerException here, inside the try, so the connection is still freed.
        	for (Iterator transferObjectIterator = transferObjectList. iterator(); transferObjectIterator.hasNext(); ) {
        		transferObject = (TORoleResource)transferObjectIterator.next();

	            // Criando o comando para update, tratando valores nulos
	            if (!transferObject.isIdContextNull()) {
                   // Every parameter is assigned on every pass, either a value or NULL, so values
                   // from the previous element never leak into this update.
                   stmt.setInt(1, transferObject.getIdContext().intValue());
			       if (_logger.isDebugEnabled()) {
					   _logger.debug("Parametro 1 = '" + transferObject.getIdContext().intValue() + "'");
			       }
        	    } else {
           		    stmt.setNull(1, Types.INTEGER);
			        if (_logger.isDebugEnabled()) {
					    _logger.debug("Parametro 1 = 'NULL'");
			        }
                }

	            // Criando o comando para update, tratando valores nulos
	            if (!transferObject.isCodRoleNull()) {
                   stmt.setString(2, transferObject.getCodRole());
			       if (_logger.isDebugEnabled()) {
					   _logger.debug("Parametro 2 = '" + transferObject.getCodRole() + "'");
			       }
        	    } else {
           		    stmt.setNull(2, Types.VARCHAR);
			        if (_logger.isDebugEnabled()) {
					    _logger.debug("Parametro 2 = 'NULL'");
			        }
                }

	            // Criando o comando para update, tratando valores nulos
	            if (!transferObject.isIdResourceNull()) {
                   stmt.setInt(3, transferObject.getIdResource().intValue());
			       if (_logger.isDebugEnabled()) {
					   _logger.debug("Parametro 3 = '" + transferObject.getIdResource().intValue() + "'");
			       }
        	    } else {
           		    stmt.setNull(3, Types.INTEGER);
			        if (_logger.isDebugEnabled()) {
					    _logger.debug("Parametro 3 = 'NULL'");
			        }
                }

			    long initTime = System.currentTimeMillis();
				// Each element runs as its own statement; an exception ends the loop and leaves
				// the elements after it unprocessed.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();

				if (_logger.isDebugEnabled()) {
                	_logger.debug("Operacao executada em " + (endTime - initTime)+ " ms");
            	}
        	} // ...end of for()

			if (_logger.isDebugEnabled()) {
            	// Reports the list size, which can differ from the number of rows actually
            	// matched.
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
	} // end update ()

	/**
	 * Inserts a single transfer object into the persistence support.
  	 * @return void
  	 * @throws Exception -.
	 */
	public void create(TORoleResource transferObject) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Inicio");
		}

		// Borrowed before the try and released in the finally block below, so no path after this
		// point keeps the connection.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		// The INSERT names the three columns explicitly, so the statement binds exactly three
		// parameters in that order.
		try {
			// Step 1 - Query statement
			String statement  = "INSERT INTO T_SEC_ROLE_RESOURCE(IDE_CONTEXT, COD_ROLE, IDE_RESOURCE) " +
                                "VALUES (?, ?, ? )";

			if (_logger.isDebugEnabled()) {
				_logger.debug("statement = " + statement);
			}
            // Step 2 - Criando o comando de insert
			stmt = conn.prepareStatement(statement);

            // Montando comando para execucao, tratando valores nulos
			if (!transferObject.isIdContextNull()) {
				// A present field is bound with its int value; a field flagged as null is inserted
				// as SQL NULL, and whether the table accepts that depends on its column
				// constraints.
				stmt.setInt(1, transferObject.getIdContext().intValue());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + transferObject.getIdContext().intValue() + "'");
				}
            } else {
            	stmt.setNull(1, Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
            }

            // Montando comando para execucao, tratando valores nulos
			if (!transferObject.isCodRoleNull()) {
				stmt.setString(2, transferObject.getCodRole());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = '" + transferObject.getCodRole() + "'");
				}
            } else {
            	stmt.setNull(2, Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = 'NULL'");
				}
            }

            // Montando comando para execucao, tratando valores nulos
			if (!transferObject.isIdResourceNull()) {
				stmt.setInt(3, transferObject.getIdResource().intValue());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = '" + transferObject.getIdResource().intValue() + "'");
				}
            } else {
            	stmt.setNull(3, Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = 'NULL'");
				}
            }

            // Step 3 - Performing the creation
            long initTime = System.currentTimeMillis();
			// Any error from the insert, such as a constraint violation, propagates to the caller
			// as an SQLException after the finally block has released the statement and
			// connection.
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime)+ " ms");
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
	} // end create ()

	/**
	 * Inserts a collection of transfer objects within the persistence support.
	 * @return void
	 * @throws Exception -
	 */
	public void create(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Inicio");
		}

		// The whole list is inserted on one connection with a single prepared statement.
		Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
		String statement  = "INSERT INTO T_SEC_ROLE_RESOURCE(IDE_CONTEXT, COD_ROLE, IDE_RESOURCE) " +
                                "VALUES (?, ?, ? )";

		try {
			if (_logger.isDebugEnabled()) {
				_logger.debug("statement = " + statement);
			}

			// The statement is prepared once; the loop only rebinds and executes it for each
			// element.
			stmt = conn.prepareStatement(statement);
            TORoleResource transferObject = null;
            // Loop utilizado para adicionar uma lista no statement
        	for (Iterator transferObjectIterator = transferObjectList.iterator(); transferObjectIterator.hasNext(); ) {
            	// Obtendo o transferobject
            	transferObject = (TORoleResource)transferObjectIterator.next();

        	    // Montando comando para adicionar no insert
        	    if (!transferObject.isIdContextNull()) {
		  	      // All three parameters are assigned on each pass so every insert uses only the
		  	      // current element's values.
		  	      stmt.setInt(1, transferObject.getIdContext().intValue());
				  if (_logger.isDebugEnabled()) {
					  _logger.debug("Parametro 1 = '" + transferObject.getIdContext().intValue() + "'");
				  }
        	    } else {
		  	      stmt.setNull(1, Types.INTEGER);
				  if (_logger.isDebugEnabled()) {
					  _logger.debug("Parametro 1 = 'NULL'");
				  }
                }

        	    // Montando comando para adicionar no insert
        	    if (!transferObject.isCodRoleNull()) {
		  	      stmt.setString(2, transferObject.getCodRole());
				  if (_logger.isDebugEnabled()) {
					  _logger.debug("Parametro 2 = '" + transferObject.getCodRole() + "'");
				  }
        	    } else {
		  	      stmt.setNull(2, Types.VARCHAR);
				  if (_logger.isDebugEnabled()) {
					  _logger.debug("Parametro 2 = 'NULL'");
				  }
                }

        	    // Montando comando para adicionar no insert
        	    if (!transferObject.isIdResourceNull()) {
		  	      stmt.setInt(3, transferObject.getIdResource().intValue());
				  if (_logger.isDebugEnabled()) {
					  _logger.debug("Parametro 3 = '" + transferObject.getIdResource().intValue() + "'");
				  }
        	    } else {
		  	      stmt.setNull(3, Types.INTEGER);
				  if (_logger.isDebugEnabled()) {
					  _logger.debug("Parametro 3 = 'NULL'");
				  }
                }

                // Each element is inserted by its own executeUpdate; a failure on one element
                // stops the loop, and the inserts already executed for earlier elements are not
                // undone here.
                long initTime = System.currentTimeMillis();

				// Executando o insert
				stmt.executeUpdate();

				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em " + (endTime - initTime)+ " ms");
				}
             } // ...end of for

  	 		if (_logger.isDebugEnabled()) {
				// Logs the number of list elements, which equals the number of inserts only when
				// the loop completes.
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
	} // end create ()

	/**
	 * Chooses the named pool when getDataSourceId returns a value and the default pool otherwise;
	 * it is called both to borrow and to free a connection in every method, so both calls reach
	 * the same pool while the id stays unchanged.
	 */
	protected ConnectionPool getConnectionPool() {
		ConnectionPool pool = null;
		if (getDataSourceId() != null){
			pool = ConnectionPool.getInstance(getDataSourceId());
		}else{
			pool = ConnectionPool.getInstance();
		}
		return pool;
    }

	/**
	 * Reads the next value of the named Oracle sequence on a connection of its own; every call
	 * advances the sequence, even if the caller never uses the number.
	 */
	protected int generateKey(String sequenceName) throws SQLException{
		Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
 		ResultSet rset = null;
		// -1 is the result whenever the query returns no row.
		int result = -1;

		try {
        	// The sequence name is concatenated into the SQL text because JDBC parameters can only
        	// stand for values, not identifiers; "SEQ_A" gives "SELECT SEQ_A.nextval FROM dual".
        	String query = "SELECT "+sequenceName+".nextval FROM dual";

			stmt = conn.prepareStatement(query);

			if (_logger.isDebugEnabled()) {
            	_logger.debug("Obtendo-se sequence: " + query);
        	}

			rset = stmt.executeQuery();

			// The single row holds the new sequence value, read as an int.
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

		// Returns the sequence value, or -1 if no row came back; failures are thrown as
		// SQLException after cleanup.
		return result;
	}
} // end class TORoleResourceDAOOracleImpl
