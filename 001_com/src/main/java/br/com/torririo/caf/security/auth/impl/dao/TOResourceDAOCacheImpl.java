/*
 * Reads and writes rows of the T_SEC_RESOURCE table as TOResource objects through JDBC prepared
 * statements. Each public method borrows a connection from the pool chosen by getConnectionPool,
 * runs its statement (once, or once per element in the List variants), and in a finally block
 * closes the result set and statement before handing the connection back through freeConnection.
 * Reads copy the six columns into a new TOResource per row. Writes bind the object's fields by
 * position and send SQL NULL wherever the matching is...Null check reports true. The create
 * methods fill a missing id from generateKey, which runs on a pooled connection of its own, before
 * inserting.
 */
package br.com.torririo.caf.security.auth.impl.dao;

import br.com.torririo.caf.security.auth.impl.TOResource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Data access object for T_SEC_RESOURCE; it keeps no state besides the logger, so every call
 * borrows and returns its own pooled connection.
 */
public class TOResourceDAOCacheImpl extends TOResourceDAO {

	
		private static final String CLASS_NAME = "TOResourceDAOCacheImpl"; 
		/**
		 * Every debug call below is wrapped in isDebugEnabled, so the query text, parameter values
		 * and timings are only concatenated when debug logging is on.
		 */
		private static br.com.torririo.caf.log.Logger _logger = 
		br.com.torririo.caf.log.Logger.getLogger(TOResourceDAOCacheImpl.class
        		.getName());
		        
			/**
			 * Retorna lista de elementos com todos os registros na base.
			 * <pre>
			 * select
			 * 		ide_resource, 
			 * 		ide_context, 
			 * 		tpo_implie, 
			 * 		tpo_permission, 
			 * 		nom_url_pattern, 
			 * 		nom_actions 
			 * from 
			 * 		t_sec_resource 			
			 * </pre>
			 *
			 * @return lista de elementos
			 */
		public List findAll() throws Exception {
			// The result is a fresh list holding one TOResource per row of the table, in whatever
			// order the database returns them.
			if (_logger.isDebugEnabled()) {
				_logger.debug("findAll() - Inicio");
			}
			// The connection is borrowed before the try block, so if getConnection throws there is
			// nothing to give back; once borrowed, the finally block returns it to the pool on
			// both success and failure.
			Connection conn = getConnectionPool().getConnection();
			PreparedStatement stmt = null;
			List result = new ArrayList();
			ResultSet rset = null;
			try {		
				String query = "SELECT " +
					"T_SEC_RESOURCE.IDE_RESOURCE, " +
					"T_SEC_RESOURCE.IDE_CONTEXT, " +
					"T_SEC_RESOURCE.TPO_IMPLIE, " +
					"T_SEC_RESOURCE.TPO_PERMISSION, " +
					"T_SEC_RESOURCE.NOM_URL_PATTERN, " +
					"T_SEC_RESOURCE.NOM_ACTIONS " +
					"FROM " +
					"T_SEC_RESOURCE T_SEC_RESOURCE";
				if (_logger.isDebugEnabled()) {
					_logger.debug("query = " + query);
				}	
				stmt = conn.prepareStatement(query);
				// The timing brackets executeQuery only, so rows fetched later in the while loop
				// are not counted in the logged milliseconds.
				long initTime = System.currentTimeMillis();
				rset = stmt.executeQuery();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em "
							+ (endTime - initTime) + " ms");
				}

				TOResource tOResource = null;
				while (rset.next()) {
					tOResource = new TOResource();
					String value;
					// The three integer columns are copied only when non-null, because JDBC getInt
					// returns 0 for SQL NULL; for a row with IDE_CONTEXT NULL, setIdContext is
					// never called and the object keeps whatever default TOResource gives it
					// instead of 0.
					if (null != rset.getObject(1)) {
						tOResource.setId(rset.getInt(1));
					}
					if (null != rset.getObject(2)) {
						tOResource.setIdContext(rset.getInt(2));
					}
					if (null != rset.getObject(3)) {
						tOResource.setTipoImplie(rset.getInt(3));
					}
					// String columns are passed straight through, since JDBC getString already
					// returns null for SQL NULL.
					tOResource.setTipoPermission(
						rset.getString(4));
					tOResource.setUrlPattern(
						rset.getString(5));
					tOResource.setActions(
						rset.getString(6));
					result.add(tOResource);
				}
			} finally {
				// Cleanup runs in the order result set, statement, connection, so the statement is
				// closed before its connection is returned to the pool.
				if (rset != null) {
					rset.close();
				}	
				if (stmt != null) {
					stmt.close();
				}
				getConnectionPool().freeConnection(conn);
			}
			// An empty table gives an empty list, never null.
			if (_logger.isDebugEnabled()) {
				_logger.debug(result.size() + " registros retornados.");
			}
			if (_logger.isDebugEnabled()) {
				_logger.debug("findAll() - Fim");
			}
			return result;		
		}
		/*	
			 * Find por Id (PK)
			*/			
		
		public TOResource findByKey(int id) throws Exception {
			// Looks a resource up by its IDE_RESOURCE value and returns null when no row matches.
			if (_logger.isDebugEnabled()) {
				_logger.debug("findByKey() - Início");
			}
			Connection conn = getConnectionPool().getConnection();
			PreparedStatement stmt = null;
			TOResource tOResource = null;
			ResultSet rset = null;			
			try {
				String query = "SELECT " +
					"T_SEC_RESOURCE.IDE_RESOURCE, " +
					"T_SEC_RESOURCE.IDE_CONTEXT, " +
					"T_SEC_RESOURCE.TPO_IMPLIE, " +
					"T_SEC_RESOURCE.TPO_PERMISSION, " +
					"T_SEC_RESOURCE.NOM_URL_PATTERN, " +
					"T_SEC_RESOURCE.NOM_ACTIONS " +
					"FROM " +
					"T_SEC_RESOURCE T_SEC_RESOURCE " +
					"WHERE " +
					"T_SEC_RESOURCE.IDE_RESOURCE = ?";
				if (_logger.isDebugEnabled()) {
					_logger.debug("query = " + query);			
				}
				stmt = conn.prepareStatement(query);	
				// The id is bound as a parameter rather than inlined, so the same query text is
				// prepared for every id.
				stmt.setInt(1, id);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + id + "'");
				}

				long initTime = System.currentTimeMillis();
				rset = stmt.executeQuery();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em "
							+ (endTime - initTime) + " ms");
				}

				// Only the first row is read. With id 42 and no matching row, rset.next() is false
				// and the method returns the initial null.
				if (rset.next()) {
					tOResource = new TOResource();
					String value;
					if (null != rset.getObject(1)) {
						tOResource.setId(rset.getInt(1));
					}
					if (null != rset.getObject(2)) {
						tOResource.setIdContext(rset.getInt(2));
					}
					if (null != rset.getObject(3)) {
						tOResource.setTipoImplie(rset.getInt(3));
					}
					tOResource.setTipoPermission(
						rset.getString(4));
					tOResource.setUrlPattern(
						rset.getString(5));
					tOResource.setActions(
						rset.getString(6));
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

		/*
		 * Find por nome do contexto e tipo de implie
		 */
		
		public List findByContextAndImplie(String contextID, 
				int tipoImplie) throws Exception {
			// Returns the resources whose context, joined through IDE_CONTEXT, has the given
			// NOM_CONTEXT and whose TPO_IMPLIE equals tipoImplie.
			if (_logger.isDebugEnabled()) {
				_logger.debug("findByContextAndImplie() - Inicio");
			}
			Connection conn = getConnectionPool().getConnection();
			PreparedStatement stmt = null;
			ArrayList result = new ArrayList();
			ResultSet rset = null;
			try {
				// The join is written in the FROM/WHERE form: T_SEC_CONTEXT supplies the name
				// filter, and only T_SEC_RESOURCE columns are selected, so the row mapping matches
				// findAll.
				String query = "SELECT " +
					"T_SEC_RESOURCE.IDE_RESOURCE, " +
					"T_SEC_RESOURCE.IDE_CONTEXT, " +
					"T_SEC_RESOURCE.TPO_IMPLIE, " +
					"T_SEC_RESOURCE.TPO_PERMISSION, " +
					"T_SEC_RESOURCE.NOM_URL_PATTERN, " +
					"T_SEC_RESOURCE.NOM_ACTIONS " +
					"FROM " +
					"T_SEC_RESOURCE T_SEC_RESOURCE, " +
					"T_SEC_CONTEXT T_SEC_CONTEXT " +
					"WHERE " +
					"T_SEC_CONTEXT.IDE_CONTEXT = T_SEC_RESOURCE.IDE_CONTEXT AND " +
					"T_SEC_CONTEXT.NOM_CONTEXT = ? AND " +
					"T_SEC_RESOURCE.TPO_IMPLIE = ?";
				if (_logger.isDebugEnabled()) {
					_logger.debug("query = " + query);
				}
				stmt = conn.prepareStatement(query);
				// A null contextID is bound as SQL NULL. Under SQL comparison rules, NOM_CONTEXT =
				// NULL is never true, so that call returns an empty list.
				if (null != contextID) {
					stmt.setString(1, contextID);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = '" + contextID + "'");
					}
				} 
				else {
					stmt.setNull(1, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}
				
				// tipoImplie is a primitive int, so it is always bound as a value and never as
				// NULL.
				stmt.setInt(2, tipoImplie);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = '" + tipoImplie + "'");
				}

				long initTime = System.currentTimeMillis();
				rset = stmt.executeQuery();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em "
							+ (endTime - initTime) + " ms");
				}

				TOResource tOResource = null;
				while (rset.next()) {
					tOResource = new TOResource();
					String value;
					if (null != rset.getObject(1)) {
						tOResource.setId(rset.getInt(1));
					}
					if (null != rset.getObject(2)) {
						tOResource.setIdContext(rset.getInt(2));
					}
					if (null != rset.getObject(3)) {
						tOResource.setTipoImplie(rset.getInt(3));
					}
					tOResource.setTipoPermission(
						rset.getString(4));
					tOResource.setUrlPattern(
						rset.getString(5));
					tOResource.setActions(
						rset.getString(6));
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
			 * Este método busca informações na tabela T_SEC_RESOURCE
			 * <pre>
			 * select
			 * 		ide_resource, 
			 * 		ide_context, 
			 * 		tpo_implie, 
			 * 		tpo_permission, 
			 * 		nom_url_pattern, 
			 * 		nom_actions 
			 * from 
			 * 		t_sec_resource T_SEC_RESOURCE 
			 * where 
			 * 		t_sec_resource.ide_context = ? 
				</pre>
			*/
		public List findByIdContext(int idContext) throws Exception {
			// Returns every resource whose IDE_CONTEXT equals idContext; the result is an empty
			// list, not null, when none match.
			if (_logger.isDebugEnabled()) {
				_logger.debug("findByIdContext() - Inicio");
			}
			Connection conn = getConnectionPool().getConnection();
			PreparedStatement stmt = null;
			ArrayList result = new ArrayList();
			ResultSet rset = null;
			try {
				String query = "SELECT " +
					"T_SEC_RESOURCE.IDE_RESOURCE, " +
					"T_SEC_RESOURCE.IDE_CONTEXT, " +
					"T_SEC_RESOURCE.TPO_IMPLIE, " +
					"T_SEC_RESOURCE.TPO_PERMISSION, " +
					"T_SEC_RESOURCE.NOM_URL_PATTERN, " +
					"T_SEC_RESOURCE.NOM_ACTIONS " +
					"FROM " +
					"T_SEC_RESOURCE T_SEC_RESOURCE " +
					"WHERE " +
					"T_SEC_RESOURCE.IDE_CONTEXT = ?";
				if (_logger.isDebugEnabled()) {
					_logger.debug("query = " + query);
				}
				stmt = conn.prepareStatement(query);
				
				// idContext is a primitive, so this lookup cannot ask for rows whose IDE_CONTEXT
				// is NULL.
				stmt.setInt(1, idContext);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + idContext + "'");
				}

				long initTime = System.currentTimeMillis();
				rset = stmt.executeQuery();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em "
							+ (endTime - initTime) + " ms");
				}

				TOResource tOResource = null;
				while (rset.next()) {
					tOResource = new TOResource();
					String value;
					if (null != rset.getObject(1)) {
						tOResource.setId(rset.getInt(1));
					}
					if (null != rset.getObject(2)) {
						tOResource.setIdContext(rset.getInt(2));
					}
					if (null != rset.getObject(3)) {
						tOResource.setTipoImplie(rset.getInt(3));
					}
					tOResource.setTipoPermission(
						rset.getString(4));
					tOResource.setUrlPattern(
						rset.getString(5));
					tOResource.setActions(
						rset.getString(6));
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
		
			
			/*
			 * Delete por Id (PK)
			 */
		
		public void delete(TOResource transferObject) throws Exception {
			// Deletes the single row whose IDE_RESOURCE equals the object's id; the other fields
			// of the object are ignored.
			if (_logger.isDebugEnabled()) {
				_logger.debug("delete() - Inicio");
			}
			Connection conn = getConnectionPool().getConnection();
			PreparedStatement stmt = null;

			try {
				String statement = "DELETE FROM " +
					"T_SEC_RESOURCE " +
					"T_SEC_RESOURCE WHERE " +
					"T_SEC_RESOURCE.IDE_RESOURCE = ?";
				if (_logger.isDebugEnabled()) {
					_logger.debug("delete statement = " + statement);
				}
				
				stmt = conn.prepareStatement(statement);
								// With a null id the parameter is bound as SQL NULL, which matches
								// no row under SQL comparison rules, so nothing is deleted and no
								// error is raised.
								if (!transferObject.isIdNull()) {
					stmt.setInt(1, transferObject.getId().intValue());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = '" + transferObject.getId()
								.intValue() + "'");
					}
				} else {
					stmt.setNull(1, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}
				 
				long initTime = System.currentTimeMillis();
				// The affected-row count is discarded, so deleting an id that does not exist
				// completes silently.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em "
							+ (endTime - initTime) + " ms");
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
		
		/*
			 * Delete por uma lista de id's (PK)
			 */
		
		public void delete(List transferObjectList) throws Exception {
			// Deletes each listed resource by id with one prepared statement; an empty list
			// prepares the statement, runs nothing and returns.
			if (_logger.isDebugEnabled()) {
				_logger.debug("delete() - Inicio");
			}
			Connection conn = getConnectionPool().getConnection();
			PreparedStatement stmt = null;
			String statement = "DELETE FROM " +
				"T_SEC_RESOURCE " +
				"T_SEC_RESOURCE WHERE " +
				"T_SEC_RESOURCE.IDE_RESOURCE = ?";
			if (_logger.isDebugEnabled()) {
				_logger.debug("delete statement = " + statement);
			}
			
			try {
				// The statement is prepared once and reused; only parameter 1 is rebound for each
				// element.
				stmt	= conn.prepareStatement(statement);
			
				Iterator transferObjectIterator = transferObjectList.iterator();
				while (transferObjectIterator.hasNext()) {
					// Every element must be a TOResource; any other type stops the loop with a
					// ClassCastException.
					TOResource transferObject = 
						(TOResource) transferObjectIterator.next();
					 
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
					// Each delete is sent on its own. If one throws, the loop stops, the finally
					// block still frees the connection, and the deletes sent before it have
					// already been issued on that connection.
					stmt.executeUpdate();
					long endTime = System.currentTimeMillis();
					if (_logger.isDebugEnabled()) {
						_logger.debug("Operacao executada em "
								+ (endTime - initTime) + " ms");
					}
				}

				if (_logger.isDebugEnabled()) {
					// The logged count is the list size, not the number of rows the database
					// actually removed.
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

		
		/*
		 * Update por Id (PK)
		 */
		
		public void update(TOResource transferObject) throws Exception {
			// Overwrites all five non-key columns of the row whose IDE_RESOURCE equals the
			// object's id; a field whose is...Null check is true is written as SQL NULL, not left
			// unchanged.
			if (_logger.isDebugEnabled()) {
				_logger.debug("update() - Inicio");
			}
			Connection conn = getConnectionPool().getConnection();
			PreparedStatement stmt = null;
			try {
				// Positions 1 to 5 follow the SET list and position 6 is the key. For an object
				// with id 7, idContext 3 and the rest null, the row with IDE_RESOURCE 7 gets
				// IDE_CONTEXT 3 and NULL in the other four columns.
				String statement = "UPDATE " +
					"T_SEC_RESOURCE " +
					"SET " +
					"IDE_CONTEXT = ?, " +
					"TPO_IMPLIE = ?, " +
					"TPO_PERMISSION = ?, " +
					"NOM_URL_PATTERN = ?, " +
					"NOM_ACTIONS = ? " +
					"WHERE " +
					"IDE_RESOURCE = ?";
				if (_logger.isDebugEnabled()) {
					_logger.debug("update statement = " + statement);
				}
				stmt = conn.prepareStatement(statement);
				// Each field is checked through its is...Null method before unwrapping, so
				// getIdContext().intValue() is only reached when a value exists.
				if (!transferObject.isIdContextNull()) {
					stmt.setInt(1, transferObject.getIdContext().intValue());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = '" + transferObject
								.getIdContext().intValue() + "'");
					}
				} else {
					stmt.setNull(1, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}
				if (!transferObject.isTipoImplieNull()) {
					stmt.setInt(2, transferObject.getTipoImplie().intValue());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = '" + transferObject
								.getTipoImplie().intValue() + "'");
					}
				} else {
					stmt.setNull(2, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = 'NULL'");
					}
				}
				if (!transferObject.isTipoPermissionNull()) {
					stmt.setString(3, transferObject.getTipoPermission());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = '" + transferObject.getTipoPermission() + "'");
					}
				} else {
					stmt.setNull(3, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = 'NULL'");
					}
				}
				if (!transferObject.isUrlPatternNull()) {
					stmt.setString(4, transferObject.getUrlPattern());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 4 = '" + transferObject.getUrlPattern() + "'");
					}
				} else {
					stmt.setNull(4, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 4 = 'NULL'");
					}
				}
				if (!transferObject.isActionsNull()) {
					stmt.setString(5, transferObject.getActions());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 5 = '" + transferObject.getActions() + "'");
					}
				} else {
					stmt.setNull(5, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 5 = 'NULL'");
					}
				}
				// A null id binds WHERE IDE_RESOURCE = NULL, which matches no row, so the update
				// changes nothing.
				if (!transferObject.isIdNull()) {
					stmt.setInt(6, transferObject.getId().intValue());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 6 = '" + transferObject.getId()
								.intValue() + "'");
					}
				} else {
					stmt.setNull(6, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 6 = 'NULL'");
					}
				}

				long initTime = System.currentTimeMillis();
				// The affected-row count is discarded, so an id with no row is not reported.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em "
							+ (endTime - initTime) + " ms");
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
		 * Applies the single-object update to each element in list order with one prepared
		 * statement; the table alias in this text does not change which columns are set.
		 */
		public void update(List transferObjectList) throws Exception {
			if (_logger.isDebugEnabled()) {
				_logger.debug("update() - Inicio");
			}
			Connection conn = getConnectionPool().getConnection();
			PreparedStatement stmt = null;	
			String statement = "UPDATE " +
				"T_SEC_RESOURCE " +
				"T_SEC_RESOURCE SET " +
				"IDE_CONTEXT = ?, " +
				"TPO_IMPLIE = ?, " +
				"TPO_PERMISSION = ?, " +
				"NOM_URL_PATTERN = ?, " +
				"NOM_ACTIONS = ? " +
				"WHERE " +
				"T_SEC_RESOURCE.IDE_RESOURCE = ?";		
			try {
				if (_logger.isDebugEnabled()) {
					_logger.debug("update statement = " + statement);
				}
				stmt = conn.prepareStatement(statement);
				
				Iterator transferObjectIterator = transferObjectList.iterator();
				// Every element must be a TOResource. All six parameters are rebound for each
				// element, so no value carries over from the previous one.
				while (transferObjectIterator.hasNext()) {
					TOResource transferObject = 
						(TOResource) transferObjectIterator.next();

					if (!transferObject.isIdContextNull()) {
						stmt.setInt(1, transferObject.getIdContext().intValue());
						if (_logger.isDebugEnabled()) {
							_logger.debug("Parametro 1 = '" + transferObject
									.getIdContext().intValue() + "'");
						}
					} else {
						stmt.setNull(1, java.sql.Types.INTEGER);
						if (_logger.isDebugEnabled()) {
							_logger.debug("Parametro 1 = 'NULL'");
						}
					} 
					if (!transferObject.isTipoImplieNull()) {
						stmt.setInt(2, transferObject.getTipoImplie().intValue());
						if (_logger.isDebugEnabled()) {
							_logger.debug("Parametro 2 = '" + transferObject
									.getTipoImplie().intValue() + "'");
						}
					} else {
						stmt.setNull(2, java.sql.Types.INTEGER);
						if (_logger.isDebugEnabled()) {
							_logger.debug("Parametro 2 = 'NULL'");
						}
					} 
					if (!transferObject.isTipoPermissionNull()) {
						stmt.setString(3, transferObject.getTipoPermission());
						if (_logger.isDebugEnabled()) {
							_logger.debug("Parametro 3 = '" + transferObject.getTipoPermission() + "'");
						}
					} else {
						stmt.setNull(3, java.sql.Types.VARCHAR);
						if (_logger.isDebugEnabled()) {
							_logger.debug("Parametro 3 = 'NULL'");
						}
					}
					if (!transferObject.isUrlPatternNull()) {
						stmt.setString(4, transferObject.getUrlPattern());
						if (_logger.isDebugEnabled()) {
							_logger.debug("Parametro 4 = '" + transferObject.getUrlPattern() + "'");
						}
					} else {
						stmt.setNull(4, java.sql.Types.VARCHAR);
						if (_logger.isDebugEnabled()) {
							_logger.debug("Parametro 4 = 'NULL'");
						}
					}
					if (!transferObject.isActionsNull()) {
						stmt.setString(5, transferObject.getActions());
						if (_logger.isDebugEnabled()) {
							_logger.debug("Parametro 5 = '" + transferObject.getActions() + "'");
						}
					} else {
						stmt.setNull(5, java.sql.Types.VARCHAR);
						if (_logger.isDebugEnabled()) {
							_logger.debug("Parametro 5 = 'NULL'");
						}
					}
					if (!transferObject.isIdNull()) {
						stmt.setInt(6, transferObject.getId().intValue());
						if (_logger.isDebugEnabled()) {
							_logger.debug("Parametro 6 = '" + transferObject.getId()
									.intValue() + "'");
						}
					} else {
						stmt.setNull(6, java.sql.Types.INTEGER);
						if (_logger.isDebugEnabled()) {
							_logger.debug("Parametro 6 = 'NULL'");
						}
					} 
					
					
					// Each update runs on its own. A failure stops the loop, leaving the earlier
					// updates already sent on this connection.
					long initTime = System.currentTimeMillis();
					stmt.executeUpdate();
					long endTime = System.currentTimeMillis();
					if (_logger.isDebugEnabled()) {
						_logger.debug("Operacao executada em "
								+ (endTime - initTime) + " ms");
					}
				}

				// The logged count is the list size, not the rows actually changed.
				if (_logger.isDebugEnabled()) {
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
		
		
		public void create(TOResource transferObject) throws Exception {
			// Inserts one row built from the object, first giving it an id from the SQ_RESOURCE
			// sequence through generateKey when it has none.
			if (_logger.isDebugEnabled()) {
				_logger.debug("create() - Inicio");
			}
			PreparedStatement stmt = null;
			
			
			// generateKey borrows its own connection from the pool before conn is taken. The key
			// is written into the caller's object, which carries the new id after the call returns.
			if (transferObject.isIdNull()) {
				transferObject.setId(this.generateKey("SQ_RESOURCE"));
			}
			
			Connection conn = getConnectionPool().getConnection();
			try {
				String statement = "INSERT INTO " +
					"T_SEC_RESOURCE" +
					"(IDE_RESOURCE, IDE_CONTEXT, TPO_IMPLIE, TPO_PERMISSION, NOM_URL_PATTERN, NOM_ACTIONS) " +
					"VALUES " +
					"(?, ?, ?, ?, ?, ?" +
					" )";
				if (_logger.isDebugEnabled()) {
					_logger.debug("statement = " + statement);
				}	
				stmt = conn.prepareStatement(statement);
								// The else branch is only reached if the object still reports a
								// null id after the generateKey step above.
								if (!transferObject.isIdNull()) {
					stmt.setInt(1, transferObject.getId().intValue());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = '" + transferObject.getId()
								.intValue() + "'");
					}
				} else {
					stmt.setNull(1, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}
				
				// The bind order 1 to 6 must match the column list in the INSERT text:
				// IDE_RESOURCE, IDE_CONTEXT, TPO_IMPLIE, TPO_PERMISSION, NOM_URL_PATTERN,
				// NOM_ACTIONS.
				if (!transferObject.isIdContextNull()) {
					stmt.setInt(2, transferObject.getIdContext().intValue());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = '" + transferObject
								.getIdContext().intValue() + "'");
					}
				} else {
					stmt.setNull(2, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = 'NULL'");
					}
				}
				
				if (!transferObject.isTipoImplieNull()) {
					stmt.setInt(3, transferObject.getTipoImplie().intValue());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = '" + transferObject
								.getTipoImplie().intValue() + "'");
					}
				} else {
					stmt.setNull(3, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = 'NULL'");
					}
				}
				
				if (!transferObject.isTipoPermissionNull()) {
					stmt.setString(4, transferObject.getTipoPermission());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 4 = '" + transferObject.getTipoPermission() + "'");
					}
				} else {
					stmt.setNull(4, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 4 = 'NULL'");
					}
				}
				if (!transferObject.isUrlPatternNull()) {
					stmt.setString(5, transferObject.getUrlPattern());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 5 = '" + transferObject.getUrlPattern() + "'");
					}
				} else {
					stmt.setNull(5, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 5 = 'NULL'");
					}
				}
				if (!transferObject.isActionsNull()) {
					stmt.setString(6, transferObject.getActions());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 6 = '" + transferObject.getActions() + "'");
					}
				} else {
					stmt.setNull(6, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 6 = 'NULL'");
					}
				}

				long initTime = System.currentTimeMillis();
				// Any exception from the insert, such as a duplicate key, propagates after the
				// finally block has freed the connection; the id already written into the object
				// stays there.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em "
							+ (endTime - initTime) + " ms");
				}	
			} finally {
				if (stmt != null) {
					stmt.close();
				}
				getConnectionPool().freeConnection(conn);
			}
			if (_logger	.isDebugEnabled()) {
			    _logger.debug("create() - Final");
			} 
		}
		
		/**
		 * Inserts each element in list order with one prepared statement, giving each element
		 * without an id a new key first; the caller's objects keep the ids assigned here.
		 */
		public void create(List transferObjectList) throws Exception {
			if (_logger.isDebugEnabled()) {
				_logger.debug("create() - Inicio");
			}
			// This connection is held for the whole loop, while generateKey below borrows and
			// frees a second one for each element that needs a key.
			Connection conn = getConnectionPool().getConnection();
			PreparedStatement stmt = null;
			String statement = "INSERT INTO " +
				"T_SEC_RESOURCE" +
				"(IDE_RESOURCE, IDE_CONTEXT, TPO_IMPLIE, TPO_PERMISSION, NOM_URL_PATTERN, NOM_ACTIONS) " +
				"VALUES (?, ?, ?, ?, ?, ?" +
					" )";
			try {
				if (_logger.isDebugEnabled()) {
					_logger.debug("statement = " + statement);
				}	
				stmt = conn.prepareStatement(statement);
				
				Iterator transferObjectIterator = transferObjectList.iterator();
				while (transferObjectIterator.hasNext()) {
					TOResource transferObject = 
						(TOResource) transferObjectIterator.next();
					// Keys are taken one element at a time inside the loop, so with three id-less
					// elements generateKey runs three times, each time just before that element's
					// insert.
					if (transferObject.isIdNull()) {
						transferObject.setId(this.generateKey("SQ_RESOURCE"));
					}

					if (!transferObject.isIdNull()) {
						stmt.setInt(1, transferObject.getId().intValue());
						if (_logger.isDebugEnabled()) {
							_logger.debug("Parametro 1 = '" + transferObject.getId()
									.intValue() + "'");
						}
					} else {
						stmt.setNull(1, java.sql.Types.INTEGER);
						if (_logger.isDebugEnabled()) {
							_logger.debug("Parametro 1 = 'NULL'");
						}
					} 
					if (!transferObject.isIdContextNull()) {
						stmt.setInt(2, transferObject.getIdContext().intValue());
						if (_logger.isDebugEnabled()) {
							_logger.debug("Parametro 2 = '" + transferObject
									.getIdContext().intValue() + "'");
						}
					} else {
						stmt.setNull(2, java.sql.Types.INTEGER);
						if (_logger.isDebugEnabled()) {
							_logger.debug("Parametro 2 = 'NULL'");
						}
					} 
					if (!transferObject.isTipoImplieNull()) {
						stmt.setInt(3, transferObject.getTipoImplie().intValue());
						if (_logger.isDebugEnabled()) {
							_logger.debug("Parametro 3 = '" + transferObject
									.getTipoImplie().intValue() + "'");
						}
					} else {
						stmt.setNull(3, java.sql.Types.INTEGER);
						if (_logger.isDebugEnabled()) {
							_logger.debug("Parametro 3 = 'NULL'");
						}
					}
					if (!transferObject.isTipoPermissionNull()) {
						stmt.setString(4, transferObject.getTipoPermission());
						if (_logger.isDebugEnabled()) {
							_logger.debug("Parametro 4 = '" + transferObject.getTipoPermission() + "'");
						}
					} else {
						stmt.setNull(4, java.sql.Types.VARCHAR);
						if (_logger.isDebugEnabled()) {
							_logger.debug("Parametro 4 = 'NULL'");
						}
					}
					if (!transferObject.isUrlPatternNull()) {
						stmt.setString(5, transferObject.getUrlPattern());
						if (_logger.isDebugEnabled()) {
							_logger.debug("Parametro 5 = '" + transferObject.getUrlPattern() + "'");
						}
					} else {
						stmt.setNull(5, java.sql.Types.VARCHAR);
						if (_logger.isDebugEnabled()) {
							_logger.debug("Parametro 5 = 'NULL'");
						}
					}
					if (!transferObject.isActionsNull()) {
						stmt.setString(6, transferObject.getActions());
						if (_logger.isDebugEnabled()) {
							_logger.debug("Parametro 6 = '" + transferObject.getActions() + "'");
						}
					} else {
						stmt.setNull(6, java.sql.Types.VARCHAR);
						if (_logger.isDebugEnabled()) {
							_logger.debug("Parametro 6 = 'NULL'");
						}
					}
					

					long initTime = System.currentTimeMillis();
					// A failing insert stops the loop. Earlier rows were already sent, and
					// elements after it may still have no id.
					stmt.executeUpdate();
					long endTime = System.currentTimeMillis();
					if (_logger.isDebugEnabled()) {
						_logger.debug("Operacao executada em "
								+ (endTime - initTime) + " ms");
					}
				}

				if (_logger.isDebugEnabled()) {
					_logger.debug(transferObjectList.size() + " registros criados.");
				}
				
			} finally {
				if (stmt != null) {
					stmt.close();
				}
				getConnectionPool().freeConnection(conn);
			}
			if (_logger	.isDebugEnabled()) {
			    _logger.debug("create() - Final");
			} 
		}
		
		
	/**
	* Método implementado para captura do ConnectionPool.
	*
	* @return ConnectionPool
	*/
	protected br.com.torririo.caf.db.pool.ConnectionPool getConnectionPool() {
		// The pool is chosen on every call: the one registered under getDataSourceId when that is
		// non-null, otherwise the default instance. Borrow and freeConnection each call this
		// method, so the data source id must not change between them, or the connection would go
		// back to a different pool.
		if (getDataSourceId() != null) {
			return br.com.torririo.caf.db.pool.ConnectionPool.getInstance(getDataSourceId());
			
		} else {
			br.com.torririo.caf.db.pool.ConnectionPool 
			pool = br.com.torririo.caf.db.pool.ConnectionPool.getInstance();
		 	return pool;			
		}
	}
	
	/**
	* Método para captura da próxima chave.
	*
	* @param sequenceName nome da sequence
	* @return identificador da próxima chave a ser utilizada.
	* @throws java.sql.SQLException
	*/
	protected int generateKey(String sequenceName) 
		throws 
			java.sql.SQLException {
		
		// Reads the next key through a SELECT from Dual on a pooled connection of its own, which
		// is freed before returning, so the caller's connection is not used.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		PreparedStatement updStmt = null;
		
		ResultSet rset = null;
		// Stays -1 if the query returns no row, and that -1 is then returned to the caller as the
		// key.
		int result = -1;
		try {
			
			// The sequence name is placed inside quotes in the SQL text, and the returned key is
			// the query's first column, which adds 10 to the SeqID value.
			stmt = conn.prepareStatement("SELECT SeqID('" + 
					sequenceName + "')+10 FROM Dual");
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
			if (updStmt != null) {
				updStmt.close();
			}
			// The connection goes back to the pool even when the query throws, and the
			// SQLException then reaches the create method that asked for the key.
			getConnectionPool().freeConnection(conn);
		}
		return result;		
	}	
}
