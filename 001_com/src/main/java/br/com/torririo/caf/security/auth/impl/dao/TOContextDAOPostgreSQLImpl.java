/*
 * Maps rows of table T_SEC_CONTEXT to TOContext objects and back through plain JDBC on PostgreSQL.
 * Every public method borrows a connection from the pool chosen by getConnectionPool, prepares one
 * statement, binds parameters (SQL NULL where the TOContext reports a null field), times and logs
 * the execution at debug level, and frees the connection in a finally block. The list overloads
 * reuse one connection and one prepared statement, executing it once per element. Both create
 * methods fill a missing id from sequence SQ_CONTEXT through generateKey, which borrows its own
 * pooled connection.
 */
package br.com.torririo.caf.security.auth.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.auth.impl.TOContext;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
* This class executes the CRUD and various finders on the database table and also each method uses the dataSourceId to 
* obtain a database connection from the ConnectionPool. Each method provides tracker information using Logger. 
* 
*/
public class TOContextDAOPostgreSQLImpl extends TOContextDAO{
		private static final String CLASS_NAME = TOContextDAOPostgreSQLImpl.class.getSimpleName();
		/**
		 * Shared by all instances; every debug call below is wrapped in isDebugEnabled so the
		 * message strings are only built when debug output is on.
		 */
		private static Logger _logger = Logger.getLogger(TOContextDAOPostgreSQLImpl.class.getName());

		/**
		 * Retorna todos os elementos armazenados em T_SEC_CONTEXT
		 * @throws Exception
		 */
		public List findAll() throws Exception {
			if (_logger.isDebugEnabled()) {
				_logger.debug("findAll() - Inicio");
			}
			Connection conn = null;
			// The connection is taken before the try block, so if getConnection throws there is
			// nothing to free; any failure after this point still reaches the finally block that
			// returns it to the pool.
			conn = getConnectionPool().getConnection();
			PreparedStatement stmt = null;
			// Starts empty and is never replaced, so an empty table yields an empty list rather
			// than null.
			List result = new ArrayList();
			
			ResultSet rset = null;
			try {
				// There is no ORDER BY, so the order of the returned list is whatever order the
				// database returns rows in.
				String query = "SELECT "
		 		    + "T_SEC_CONTEXT.IDE_CONTEXT, "
		 		    + "T_SEC_CONTEXT.NOM_CONTEXT "
				    + "FROM "
		 		    + "T_SEC_CONTEXT T_SEC_CONTEXT";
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
				TOContext tOContext = null;
				// One new TOContext per row, so the list never shares an object between rows.
				while (rset.next()) {
					tOContext = new TOContext();
					String value = null;
					// getInt returns 0 for SQL NULL, so the id is only set when the column really
					// holds a value; a NULL key leaves the TOContext id unset instead of 0.
					if (null != rset.getObject(1)) {
						tOContext.setId(rset.getInt(1));
					}
					// getString already returns null for SQL NULL, so no null check is needed for
					// the name.
					tOContext.setNomContext(rset.getString(2));
					result.add(tOContext);
				}
			} finally {
				// Resources are released in reverse order of creation: result set, then statement,
				// then the connection goes back to the pool.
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
				_logger.debug("findAll() - Fim");
			}
			return result;
		}
		
		/**
		 * Retorna o elemento com id igual ao id passado como argumento, caso exista
		 * @param id
		 * @throws Exception
		 */
		public TOContext findByKey(int id) throws Exception {
			if (_logger.isDebugEnabled()) {
				_logger.debug("findByKey() - In?cio");
			}
			Connection conn = null;
			conn = getConnectionPool().getConnection();
			PreparedStatement stmt = null;
			// Stays null unless a row is found, and that null is what the caller receives for a
			// missing id.
			TOContext tOContext = null;
			ResultSet rset = null;
			try {
				String query = "SELECT "
		 		    + "T_SEC_CONTEXT.IDE_CONTEXT, "
		 		    + "T_SEC_CONTEXT.NOM_CONTEXT "
				    + "FROM "
		 		    + "T_SEC_CONTEXT T_SEC_CONTEXT "
				    + "WHERE "
		 		    + "T_SEC_CONTEXT.IDE_CONTEXT = ?";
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
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}
				// Only the first row is mapped; if several rows matched, the rest are ignored.
				if (rset.next()) {
					tOContext = new TOContext();
					String value = null;
					if (null != rset.getObject(1)) {
						tOContext.setId(rset.getInt(1));
					}
					tOContext.setNomContext(rset.getString(2));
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
			return tOContext;
		}

		/**
		 * Retorna o elemento com NomContext igual ao NomContext (quando passado como argumento e 
		 * deve(m) ser) definido, caso exista
		 * @param contextID
		 * @throws Exception
		 */
		public TOContext findByContext(String contextID) throws Exception {
			if (_logger.isDebugEnabled()) {
				_logger.debug("findByContext() - Inicio");
			}
			Connection conn = null;
			conn = getConnectionPool().getConnection();
			PreparedStatement stmt = null;
			TOContext tOContext = null;
			ResultSet rset = null;
			try {
				String query = "SELECT "
		 		    + "T_SEC_CONTEXT.IDE_CONTEXT, "
		 		    + "T_SEC_CONTEXT.NOM_CONTEXT "
				    + "FROM "
		 		    + "T_SEC_CONTEXT T_SEC_CONTEXT "
				    + "WHERE "
		 		    + "T_SEC_CONTEXT.NOM_CONTEXT = ?";
				if (_logger.isDebugEnabled()) {
					_logger.debug("query = " + query);
				}
				stmt = conn.prepareStatement(query);
				// A null argument is bound as SQL NULL; under SQL rules a comparison with NULL
				// matches no row, so a null contextID always ends with a null result.
				if (contextID != null) {
					stmt.setString(1, contextID);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = '" + contextID + "'");
					}
				} else {
					stmt.setNull(1, Types.VARCHAR);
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
				// As in findByKey, only the first matching row is read, and null is returned when
				// NOM_CONTEXT matches nothing.
				if (rset.next()) {
					tOContext = new TOContext();
					String value = null;
					if (null != rset.getObject(1)) {
						tOContext.setId(rset.getInt(1));
					}
					tOContext.setNomContext(rset.getString(2));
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
				_logger.debug("findByContext() - Fim");
			}
			return tOContext;
		}

		/**
		 * Apaga o elemento (TransferObject) de T_SEC_CONTEXT que tenha chave id igual (quando passado como argumento e deve ser) definido
		 * @param transferObject
		 * @throws Exception
		 */
		public void delete(TOContext transferObject) throws Exception {
			if (_logger.isDebugEnabled()) {
				_logger.debug("delete() - Inicio");
			}
			Connection conn = null;
			conn = getConnectionPool().getConnection();
			PreparedStatement stmt = null;
			try {
				String statement = "DELETE "
				    + "FROM T_SEC_CONTEXT "
				    + "WHERE IDE_CONTEXT = ?";
				if (_logger.isDebugEnabled()) {
					_logger.debug("delete statement = " + statement);
				}
				stmt = conn.prepareStatement(statement);
				// transferObject must not be null or this call throws, after the connection was
				// taken; the finally block still frees it. A null id binds SQL NULL, which matches
				// no row, so nothing is deleted.
				if (!transferObject.isIdNull()) {
					stmt.setInt(1, transferObject.getId());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = '" + transferObject.getId() + "'");
					}
				} else {
					stmt.setNull(1, Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}
				long initTime = System.currentTimeMillis();
				// The affected-row count is ignored, so deleting an id that does not exist
				// completes without error.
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
		 * Apaga os elementos (TransferObjects) de T_SEC_CONTEXT se as chaves forem da lista 
		 * @param transferObjectList
		 * @throws Exception
		 */
		public void delete(List transferObjectList) throws Exception {
			if (_logger.isDebugEnabled()) {
				_logger.debug("delete() - Inicio");
			}
			Connection conn = null;
			conn = getConnectionPool().getConnection();
			PreparedStatement stmt = null;
			String statement = "DELETE "
		    + "FROM T_SEC_CONTEXT T_SEC_CONTEXT "
		    + "WHERE T_SEC_CONTEXT.IDE_CONTEXT = ?";
			if (_logger.isDebugEnabled()) {
				_logger.debug("delete statement = " + statement);
			}
			try {
				// The statement is prepared once and rebound for each element, so a list of n
				// objects costs one prepare and n executions on the same connection.
				stmt = conn.prepareStatement(statement);
				Iterator transferObjectIterator = transferObjectList.iterator();
				while (transferObjectIterator.hasNext()) {
					TOContext transferObject = (TOContext) transferObjectIterator.next();
					// Both branches bind parameter 1 on every pass, so no value from the previous
					// element carries over into the next execution.
					if (!transferObject.isIdNull()) {
						stmt.setInt(1, transferObject.getId());
						if (_logger.isDebugEnabled()) {
							_logger.debug("Parametro 1 = '" + transferObject.getId() + "'");
						}
					} else {
						stmt.setNull(1, Types.INTEGER);
						if (_logger.isDebugEnabled()) {
							_logger.debug("Parametro 1 = 'NULL'");
						}
					}
					long initTime = System.currentTimeMillis();
					// Each element runs as its own execution; if one throws, the loop stops and
					// the remaining elements are not processed.
					stmt.executeUpdate();
					long endTime = System.currentTimeMillis();
					if (_logger.isDebugEnabled()) {
						_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
					}
				}
				if (_logger.isDebugEnabled()) {
					// Logs the list size, not rows actually removed: a list of 3 where one id is
					// absent still logs 3.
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
		 * Update com um novo TransferObject.
		 */
		public void update(TOContext transferObject) throws Exception {
			if (_logger.isDebugEnabled()) {
				_logger.debug("update() - Inicio");
			}
			Connection conn = null;
			conn = getConnectionPool().getConnection();
			PreparedStatement stmt = null;
			try {
				String statement = "UPDATE T_SEC_CONTEXT "
				  + "SET NOM_CONTEXT = ? "
				  + "WHERE IDE_CONTEXT = ?";
				if (_logger.isDebugEnabled()) {
					_logger.debug("update statement = " + statement);
				}
				stmt = conn.prepareStatement(statement);
				// Parameter 1 is the SET value and parameter 2 the WHERE key, matching their order
				// in the statement; a null name writes NULL into NOM_CONTEXT.
				if (!transferObject.isNomContextNull()) {
					stmt.setString(1, transferObject.getNomContext());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = '" + transferObject.getNomContext() + "'");
					}
				} else {
					stmt.setNull(1, Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}
				// A null id binds SQL NULL in the WHERE clause, so no row is updated and no error
				// is raised.
				if (!transferObject.isIdNull()) {
					stmt.setInt(2, transferObject.getId());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = '" + transferObject.getId() + "'");
					}
				} else {
					stmt.setNull(2, Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = 'NULL'");
					}
				}
				long initTime = System.currentTimeMillis();
				// As with delete, the update count is not checked, so an id with no row is
				// silently ignored.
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
		 * Update com uma lista de novos TransferObjects.
		 */
		public void update(List transferObjectList) throws Exception {
			if (_logger.isDebugEnabled()) {
				_logger.debug("update() - Inicio");
			}
			Connection conn = null;
			conn = getConnectionPool().getConnection();
			PreparedStatement stmt = null;
			String statement = "UPDATE T_SEC_CONTEXT T_SEC_CONTEXT "
			    + "SET NOM_CONTEXT = ? "
			    + "WHERE T_SEC_CONTEXT.IDE_CONTEXT = ?";
			try {
				if (_logger.isDebugEnabled()) {
					_logger.debug("update statement = " + statement);
				}
				stmt = conn.prepareStatement(statement);
				// Same pattern as delete(List): one prepared statement, both parameters rebound
				// per element, one execution each.
				Iterator transferObjectIterator = transferObjectList.iterator();
				while (transferObjectIterator.hasNext()) {
					TOContext transferObject = (TOContext) transferObjectIterator.next();
					if (!transferObject.isNomContextNull()) {
						stmt.setString(1, transferObject.getNomContext());
						if (_logger.isDebugEnabled()) {
							_logger.debug("Parametro 1 = '" + transferObject.getNomContext() + "'");
						}
					} else {
						stmt.setNull(1, Types.VARCHAR);
						if (_logger.isDebugEnabled()) {
							_logger.debug("Parametro 1 = 'NULL'");
						}
					}
					// Every element rebinds parameter 2 as well, so an element with a null id
					// never reuses the previous element's key.
					if (!transferObject.isIdNull()) {
						stmt.setInt(2, transferObject.getId());
						if (_logger.isDebugEnabled()) {
							_logger.debug("Parametro 2 = '" + transferObject.getId() + "'");
						}
					} else {
						stmt.setNull(2, Types.INTEGER);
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
				if (_logger.isDebugEnabled()) {
					// Counts list elements, not rows changed in the table.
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
		 * Insere o TransferObject no banco como um novo elemento da tabela. Se o id não estiver 
		 * definido, ele é obtido da sequence SQ_CONTEXT.
		 * @param transferObject
		 * @throws Exception
		 */
		public void create(TOContext transferObject) throws Exception {
			if (_logger.isDebugEnabled()) {
				_logger.debug("create() - Inicio");
			}
			Connection conn = null;
			PreparedStatement stmt = null;
			// The key is drawn on a separate pooled connection before conn is taken. A PostgreSQL
			// sequence value is consumed even if the insert later fails. The generated id is
			// stored on the caller's object.
			if (transferObject.isIdNull()) {
				transferObject.setId(generateKey("SQ_CONTEXT"));
			}
			conn = getConnectionPool().getConnection();
			try {
				// Column order in the INSERT fixes the binding order: parameter 1 is IDE_CONTEXT
				// and parameter 2 is NOM_CONTEXT.
				String statement = "INSERT INTO T_SEC_CONTEXT(IDE_CONTEXT, NOM_CONTEXT) VALUES (?, ? )";
				if (_logger.isDebugEnabled()) {
					_logger.debug("statement = " + statement);
				}
				stmt = conn.prepareStatement(statement);
				if (!transferObject.isIdNull()) {
					stmt.setInt(1, transferObject.getId());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = '" + transferObject.getId() + "'");
					}
				} else {
					stmt.setNull(1, Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}
				if (!transferObject.isNomContextNull()) {
					stmt.setString(2, transferObject.getNomContext());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = '" + transferObject.getNomContext() + "'");
					}
				} else {
					stmt.setNull(2, Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = 'NULL'");
					}
				}
				long initTime = System.currentTimeMillis();
				// Any constraint error from the database propagates to the caller, after the id
				// drawn above has already been written into transferObject.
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
		 * Insere a lista do TransferObjects no banco como novos elementos da tabela. Os ids não 
		 * definidos são obtidos da sequence SQ_CONTEXT.
		 * @param transferObjectList
		 * @throws Exception
		 */
		public void create(List transferObjectList) throws Exception {
			if (_logger.isDebugEnabled()) {
				_logger.debug("create() - Inicio");
			}
			Connection conn = null;
			// This connection is held for the whole loop, and generateKey borrows a second one for
			// each element without an id, so two pool connections can be in use at once.
			conn = getConnectionPool().getConnection();
			PreparedStatement stmt = null;
			String statement = "INSERT INTO T_SEC_CONTEXT(IDE_CONTEXT, NOM_CONTEXT) VALUES (?, ? )";
			try {
				if (_logger.isDebugEnabled()) {
					_logger.debug("statement = " + statement);
				}
				stmt = conn.prepareStatement(statement);
				Iterator transferObjectIterator = transferObjectList.iterator();
				while (transferObjectIterator.hasNext()) {
					TOContext transferObject = (TOContext) transferObjectIterator.next();
					// The id is set on the caller's object as each element is reached; if a later
					// element fails, earlier elements keep their new ids and their inserts have
					// already been executed.
					if (transferObject.isIdNull()) {
						transferObject.setId(generateKey("SQ_CONTEXT"));
					}
					if (!transferObject.isIdNull()) {
						stmt.setInt(1, transferObject.getId());
						if (_logger.isDebugEnabled()) {
							_logger.debug("Parametro 1 = '" + transferObject.getId() + "'");
						}
					} else {
						stmt.setNull(1, Types.INTEGER);
						if (_logger.isDebugEnabled()) {
							_logger.debug("Parametro 1 = 'NULL'");
						}
					}
					if (!transferObject.isNomContextNull()) {
						stmt.setString(2, transferObject.getNomContext());
						if (_logger.isDebugEnabled()) {
							_logger.debug("Parametro 2 = '" + transferObject.getNomContext() + "'");
						}
					} else {
						stmt.setNull(2, Types.VARCHAR);
						if (_logger.isDebugEnabled()) {
							_logger.debug("Parametro 2 = 'NULL'");
						}
					}
					long initTime = System.currentTimeMillis();
					// Executed per element, in list order; for a list of 2 with the first id
					// unset, the sequence is drawn once, then two inserts run.
					stmt.executeUpdate();
					long endTime = System.currentTimeMillis();
					if (_logger.isDebugEnabled()) {
						_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
					}
				}
				if (_logger.isDebugEnabled()) {
					// Reports list size; it is only reached when every insert in the loop
					// succeeded.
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
		 * Provides connection resources to this class.
		 */
		protected ConnectionPool getConnectionPool() {
			// The data source id comes from the superclass; when it is null the default pool
			// instance is used. The pool is resolved again on each call, including in the finally
			// blocks that free connections.
			if (this.getDataSourceId() != null) {
				return ConnectionPool.getInstance(this.getDataSourceId());
			} else {
				ConnectionPool pool = ConnectionPool.getInstance();
				return pool;
			}
		}
	
		/**
		 * Returns the next value of the given PostgreSQL sequence, or -1 if none is returned.
		 * @param sequenceName
		 * @throws SQLException
		 */
	    protected int generateKey(String sequenceName) throws SQLException {
	        Connection conn = null;
	        conn = getConnectionPool().getConnection();
	        PreparedStatement stmt = null;
	        ResultSet rset = null;
	        // Stays -1 when the query returns no row, and that -1 is then stored as the id by the
	        // create methods.
	        int result = -1;
	        try {
	            // A sequence name cannot be a bind parameter directly, so the text is cast to
	            // regclass, which PostgreSQL resolves to the sequence at execution. Unquoted names
	            // are folded to lower case by that cast, so SQ_CONTEXT resolves to sq_context.
	            stmt = conn.prepareStatement("SELECT nextval(CAST(? AS regclass));");
	            stmt.setString(1, sequenceName);
		        rset = stmt.executeQuery();
		        if (rset.next()) {
		            // nextval yields a bigint, read here with getInt; each call consumes one value
		            // even if the caller never uses it.
		            result = rset.getInt(1);
		        }
	        } finally {
	            // Same release order as the finders, on this method's own borrowed connection,
	            // which is returned before the key reaches the caller.
	            if (rset != null) rset.close();
	            if (stmt != null) stmt.close();
	            getConnectionPool().freeConnection(conn);
	        }
	        return result;
	    }
		
	
	}
