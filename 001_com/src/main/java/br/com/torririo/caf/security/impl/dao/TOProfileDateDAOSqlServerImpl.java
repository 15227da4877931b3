/*
 * Maps rows of the T_SEC_PERIODO_DATA table, each tying a period id and a profile id to a start
 * and an end timestamp, to and from TOProfileDate objects on SQL Server. Each public method takes
 * a connection from getConnectionPool, runs one prepared statement once or once per list element,
 * and hands the connection back in a finally block. Reads copy columns 1 to 4 into a new
 * TOProfileDate. Writes bind its fields, sending SQL NULL wherever the matching isXxxNull check is
 * true. Both create methods fill a missing id from generateKey, which advances a counter table
 * under an update lock before the insert runs.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOProfileDate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Adds no instance fields of its own; the only state its methods read is the data-source id
 * inherited from TOProfileDateDAO, through getConnectionPool.
 */
public class TOProfileDateDAOSqlServerImpl extends TOProfileDateDAO {
    private static final String CLASS_NAME = "TOProfileDateDAOSqlServerImpl";
    /**
     * Shared by all instances; every debug call below is wrapped in isDebugEnabled, so message
     * strings are only built when debug logging is on.
     */
    private static Logger _logger = Logger.getLogger(TOProfileDateDAOSqlServerImpl.class.getName());

	
	public TOProfileDateDAOSqlServerImpl(){

	}

	/**
	 * Returns a raw List of TOProfileDate, one per table row, or an empty list when the table has
	 * no rows; it never returns null.
	 */
	public List findAll()throws Exception{
		
		if (_logger.isDebugEnabled()){
			_logger.debug("findAll() - Inicio");
		}
		
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		List result = new ArrayList();
		ResultSet rset = null;
		try{
			// No WHERE and no ORDER BY, so every row is loaded and the list order is whatever
			// order the server returns.
			String query="SELECT periodoData.IDE_PERIODO_DATA, periodoData.IDE_PERFIL, periodoData.DAT_INICIO, periodoData.DAT_FINAL FROM T_SEC_PERIODO_DATA periodoData";
			if (_logger.isDebugEnabled()){
				_logger.debug("query = " + query);
			}
			stmt = conn.prepareStatement(query);			
			// Only the query execution is timed, not the row loop; a start of 1500 ms and an end
			// of 1512 ms logs "12 ms".
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()){
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}	
			TOProfileDate tOProfileDate = null;
			while(rset.next()){
				tOProfileDate = new TOProfileDate();
				String str = null;
				// getInt returns 0 for SQL NULL, so the getObject check leaves the id unset rather
				// than storing a 0 that could not be told apart from a real key.
				if (null!=rset.getObject(1))tOProfileDate.setId(rset.getInt(1));
				if (null!=rset.getObject(2))tOProfileDate.setIdProfile(rset.getInt(2));
				// getTimestamp already returns null for a NULL column, so the dates need no extra
				// check.
				tOProfileDate.setStartDate(rset.getTimestamp(3));
				tOProfileDate.setEndDate(rset.getTimestamp(4));
				result.add(tOProfileDate);
			}
		}
		finally{
			// Result set, then statement, then the connection go back, and this runs whether the
			// loop finished or threw.
			if (rset != null) rset.close();
			if(stmt!=null) stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()){
			_logger.debug(result.size() + " registros retornados.");
		}
		if (_logger.isDebugEnabled()){
			_logger.debug("findAll() - Fim");
		}
		return result;
	}

	/**
	 * Looks up by the composite key of period id and profile id; returns null when no row matches
	 * both.
	 */
	public TOProfileDate findByKey(int id, int idProfile)throws Exception{
		
		if (_logger.isDebugEnabled()){
			_logger.debug("findByKey() - In?cio");
		}
		
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		TOProfileDate tOProfileDate = null;
		ResultSet rset = null;
		try{
			String query="SELECT periodoData.IDE_PERIODO_DATA, periodoData.IDE_PERFIL, periodoData.DAT_INICIO, periodoData.DAT_FINAL FROM T_SEC_PERIODO_DATA periodoData WHERE periodoData.IDE_PERIODO_DATA = ? AND periodoData.IDE_PERFIL = ?";
			if (_logger.isDebugEnabled()){
				_logger.debug("query = " + query);
			}
			
			stmt = conn.prepareStatement(query);
			stmt.setInt(1, id);
			if (_logger.isDebugEnabled()){
				_logger.debug("Parametro 1 = '" + id + "'");
				}
			stmt.setInt(2, idProfile);
			if (_logger.isDebugEnabled()){
				_logger.debug("Parametro 2 = '" + idProfile + "'");
				}			
			
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()){
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}

			// Only the first row is read; with both key columns in the WHERE clause at most one
			// row is expected.
			if(rset.next()){
				tOProfileDate = new TOProfileDate();
				String str = null;
				if (null!=rset.getObject(1))tOProfileDate.setId(rset.getInt(1));
				if (null!=rset.getObject(2))tOProfileDate.setIdProfile(rset.getInt(2));
				tOProfileDate.setStartDate(rset.getTimestamp(3));
				tOProfileDate.setEndDate(rset.getTimestamp(4));
			}
		}
		finally{
			// Same release order as findAll, so the connection returns to the pool even when the
			// query fails.
			if (rset != null) rset.close();
			if(stmt!=null) stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()){
			_logger.debug("findByKey() - Fim");
		}
		return tOProfileDate;
	}

	/**
	 * A profile can have several period rows, but only the first one the server returns is mapped;
	 * null means no row for that profile.
	 */
	public TOProfileDate findByProfile(Integer profile)throws Exception{
		
		if (_logger.isDebugEnabled()){
			_logger.debug("findByProfile() - Inicio");
		}
		
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		TOProfileDate tOProfileDate = null;
		ResultSet rset = null;
		try{
			String query="SELECT periodoData.IDE_PERIODO_DATA, periodoData.IDE_PERFIL, periodoData.DAT_INICIO, periodoData.DAT_FINAL FROM T_SEC_PERIODO_DATA periodoData WHERE IDE_PERFIL= ?";
			if (_logger.isDebugEnabled()){
				_logger.debug("query = " + query);
			}
			
			stmt = conn.prepareStatement(query);
				if (profile != null){
					stmt.setInt(1, profile.intValue());
					if (_logger.isDebugEnabled()){
						_logger.debug("Parametro 1 = '" + profile + "'");
					}
				}else{
					// A null profile is bound as SQL NULL; under standard SQL comparison
					// "IDE_PERFIL = NULL" is never true, so no row matches and the method returns
					// null.
					stmt.setNull(1, Types.INTEGER);
					if (_logger.isDebugEnabled()){
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}
			
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()){
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}

			if(rset.next()){
				tOProfileDate = new TOProfileDate();
				String str = null;
				if (null!=rset.getObject(1))tOProfileDate.setId(rset.getInt(1));
				if (null!=rset.getObject(2))tOProfileDate.setIdProfile(rset.getInt(2));
				tOProfileDate.setStartDate(rset.getTimestamp(3));
				tOProfileDate.setEndDate(rset.getTimestamp(4));
			}
		}
		finally{
			if (rset != null) rset.close();
			if(stmt!=null) stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()){
			_logger.debug("findByProfile() - Fim");
		}
		return tOProfileDate;
	}

	/**
	 * Removes the row whose period id and profile id both match the object; the count from
	 * executeUpdate is not read, so a missing row passes silently.
	 */
	public void delete(TOProfileDate transferObject)throws Exception{
			
		if (_logger.isDebugEnabled()){
			_logger.debug("delete() - Inicio");
		}
		
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		try{
			// Uses the SQL Server "DELETE table FROM table alias" form, so the WHERE clause can
			// name the alias.
			String statement="DELETE T_SEC_PERIODO_DATA FROM T_SEC_PERIODO_DATA periodoData WHERE periodoData.IDE_PERIODO_DATA = ? AND periodoData.IDE_PERFIL = ?";
			if (_logger.isDebugEnabled()){
				_logger.debug("delete statement = " + statement);
			}
			
			stmt = conn.prepareStatement(statement);
				// Parameter 1 is the period id and parameter 2 the profile id, matching the
				// placeholder order in the statement.
				if (!transferObject.isIdNull()){
					stmt.setInt(1, transferObject.getId());
					if (_logger.isDebugEnabled()){
						_logger.debug("Parametro 1 = '" + transferObject.getId() + "'");
					}
				}else{
					stmt.setNull(1, Types.INTEGER);
					if (_logger.isDebugEnabled()){
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}
				if (!transferObject.isIdProfileNull()){
					stmt.setInt(2, transferObject.getIdProfile());
					if (_logger.isDebugEnabled()){
						_logger.debug("Parametro 2 = '" + transferObject.getIdProfile() + "'");
					}
				}else{
					stmt.setNull(2, Types.INTEGER);
					if (_logger.isDebugEnabled()){
						_logger.debug("Parametro 2 = 'NULL'");
					}
				}
			
			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()){
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
		}
		finally{
			if(stmt!=null) stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		
		if (_logger.isDebugEnabled()){
			_logger.debug("delete() - Fim");
		}
	}

	/**
	 * Removes every period row of the given profile in one statement, whether there are none, one
	 * or several.
	 */
	public void deleteByProfile(Integer profile)throws Exception{
		
		if (_logger.isDebugEnabled()){
			_logger.debug("deleteByProfile() - Inicio");
		}
		
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		try{
			// The column is written without the alias; it resolves the same because only one table
			// is in the FROM clause.
			String statement="DELETE T_SEC_PERIODO_DATA FROM T_SEC_PERIODO_DATA periodoData WHERE IDE_PERFIL= ?";
			if (_logger.isDebugEnabled()){
				_logger.debug("delete statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);			
				if (profile != null){
					stmt.setInt(1, profile.intValue());
					if (_logger.isDebugEnabled()){
						_logger.debug("Parametro 1 = '" + profile + "'");
					}
				}else{
					stmt.setNull(1, Types.INTEGER);
					if (_logger.isDebugEnabled()){
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}
			
			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()){
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
		}
		finally{
			if(stmt!=null) stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		
		if (_logger.isDebugEnabled()){
			_logger.debug("deleteByProfile() - Fim");
		}
	}

	/**
	 * Prepares the statement once and reuses it, rebinding both parameters for each element before
	 * its own executeUpdate.
	 */
	public void delete(List transferObjectList)throws Exception{
		
		if (_logger.isDebugEnabled()){
			_logger.debug("delete() - Inicio");
		}
		
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		String statement = "DELETE T_SEC_PERIODO_DATA FROM T_SEC_PERIODO_DATA periodoData WHERE periodoData.IDE_PERIODO_DATA = ? AND periodoData.IDE_PERFIL = ?";
		if (_logger.isDebugEnabled()){
			_logger.debug("delete statement = " + statement);
		}			
			
		try{
			stmt = conn.prepareStatement(statement);
			
			// An empty list prepares the statement but executes nothing, and the log then reports
			// 0.
			Iterator transferObjectIterator = transferObjectList.iterator();
			while(transferObjectIterator.hasNext()){
				// Every element must be a TOProfileDate; any other type throws ClassCastException
				// here, after the earlier elements have already been executed on this connection.
				TOProfileDate transferObject = (TOProfileDate) transferObjectIterator.next();
				
				if (!transferObject.isIdNull()){
					stmt.setInt(1, transferObject.getId());
					if (_logger.isDebugEnabled()){
						_logger.debug("Parametro 1 = '" + transferObject.getId() + "'");
					}
				}else{
					stmt.setNull(1, Types.INTEGER);
					if (_logger.isDebugEnabled()){
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}
				if (!transferObject.isIdProfileNull()){
					stmt.setInt(2, transferObject.getIdProfile());
					if (_logger.isDebugEnabled()){
						_logger.debug("Parametro 2 = '" + transferObject.getIdProfile() + "'");
					}
				}else{
					stmt.setNull(2, Types.INTEGER);
					if (_logger.isDebugEnabled()){
						_logger.debug("Parametro 2 = 'NULL'");
					}
				}
				long initTime = System.currentTimeMillis();	
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()){
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}
			}
			if (_logger.isDebugEnabled()){
				// This logs the list size, not the number of rows actually deleted.
				_logger.debug(transferObjectList.size() + " registros apagados.");
			}	
		}
		finally{
			if(stmt!=null) stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		
		if (_logger.isDebugEnabled()){
			_logger.debug("delete() - Fim");
		}
	}

	/**
	 * Only the two dates are changed; the period id and profile id serve purely to find the row
	 * and are never rewritten.
	 */
	public void update(TOProfileDate transferObject)throws Exception{
		
		if (_logger.isDebugEnabled()){
			_logger.debug("update() - Inicio");
		}
		
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		try{
			// Dates take parameters 1 and 2 and keys take 3 and 4, so the binding below follows
			// that order rather than the column order used in create.
			String statement="UPDATE T_SEC_PERIODO_DATA SET DAT_INICIO = ?, DAT_FINAL = ? WHERE IDE_PERIODO_DATA = ? AND IDE_PERFIL = ?";
			if (_logger.isDebugEnabled()){
				_logger.debug("update statement = " + statement);
			}			
			
			stmt = conn.prepareStatement(statement);
			if (!transferObject.isStartDateNull()){
				// The date's millisecond value is copied into a new java.sql.Timestamp; a getTime
				// of 1000 binds a Timestamp one second after the epoch.
				stmt.setTimestamp(1, new Timestamp(transferObject.getStartDate().getTime()));
				if (_logger.isDebugEnabled()){
					_logger.debug("Parametro 1 = '" + transferObject.getStartDate() + "'");
				}
			}
			else{
				// A null start date clears DAT_INICIO in the row rather than leaving the stored
				// value in place.
				stmt.setNull(1, Types.TIMESTAMP);
				if (_logger.isDebugEnabled()){
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}
			if (!transferObject.isEndDateNull()){
				stmt.setTimestamp(2, new Timestamp(transferObject.getEndDate().getTime()));
				if (_logger.isDebugEnabled()){
					_logger.debug("Parametro 2 = '" + transferObject.getEndDate() + "'");
				}
			}
			else{
				stmt.setNull(2, Types.TIMESTAMP);
				if (_logger.isDebugEnabled()){
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}
										
			// Parameters 3 and 4 must identify an existing row; when neither matches,
			// executeUpdate changes nothing and no error is raised.
			if (!transferObject.isIdNull()){
				stmt.setInt(3, transferObject.getId());
				if (_logger.isDebugEnabled()){
					_logger.debug("Parametro 3 = '" + transferObject.getId() + "'");
				}
			}else{
				stmt.setNull(3, Types.INTEGER);
				if (_logger.isDebugEnabled()){
					_logger.debug("Parametro 3 = 'NULL'");
				}
			}
			if (!transferObject.isIdProfileNull()){
				stmt.setInt(4, transferObject.getIdProfile());
				if (_logger.isDebugEnabled()){
					_logger.debug("Parametro 4 = '" + transferObject.getIdProfile() + "'");
				}
			}else{
				stmt.setNull(4, Types.INTEGER);
				if (_logger.isDebugEnabled()){
					_logger.debug("Parametro 4 = 'NULL'");
				}
			}
			
			long initTime = System.currentTimeMillis();	
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()){
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
		}
		finally{
			if(stmt!=null) stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		
		if (_logger.isDebugEnabled()){
			_logger.debug("update() - Fim");
		}
	}

	/**
	 * Same statement and binding as the single-object update, prepared once and executed once per
	 * element on one connection.
	 */
	public void update(List transferObjectList)throws Exception{
		
		if (_logger.isDebugEnabled()){
			_logger.debug("update() - Inicio");
		}
		
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		String statement = "UPDATE T_SEC_PERIODO_DATA SET DAT_INICIO = ?, DAT_FINAL = ? WHERE IDE_PERIODO_DATA = ? AND IDE_PERFIL = ?";
		
		try{	
			if (_logger.isDebugEnabled()){
				_logger.debug("update statement = " + statement);
			}
			// Parameters keep their values between executions, so each element rebinds all four
			// before its executeUpdate.
			stmt = conn.prepareStatement(statement);	
			
			Iterator transferObjectIterator = transferObjectList.iterator();
			while(transferObjectIterator.hasNext()){
				TOProfileDate transferObject = (TOProfileDate) transferObjectIterator.next();
				
				if (!transferObject.isStartDateNull()){
					stmt.setTimestamp(1, new Timestamp(transferObject.getStartDate().getTime()));
					if (_logger.isDebugEnabled()){
						_logger.debug("Parametro 1 = '" + transferObject.getStartDate() + "'");
					}
				}
				else{
					stmt.setNull(1, Types.TIMESTAMP);
					if (_logger.isDebugEnabled()){
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}
				if (!transferObject.isEndDateNull()){
					stmt.setTimestamp(2, new Timestamp(transferObject.getEndDate().getTime()));
					if (_logger.isDebugEnabled()){
						_logger.debug("Parametro 2 = '" + transferObject.getEndDate() + "'");
					}
				}
				else{
					stmt.setNull(2, Types.TIMESTAMP);
					if (_logger.isDebugEnabled()){
						_logger.debug("Parametro 2 = 'NULL'");
					}
				}
										
				if (!transferObject.isIdNull()){
					stmt.setInt(3, transferObject.getId());
					if (_logger.isDebugEnabled()){
						_logger.debug("Parametro 3 = '" + transferObject.getId() + "'");
					}
				}else{
					stmt.setNull(3, Types.INTEGER);
					if (_logger.isDebugEnabled()){
						_logger.debug("Parametro 3 = 'NULL'");
					}
				}
				if (!transferObject.isIdProfileNull()){
					stmt.setInt(4, transferObject.getIdProfile());
					if (_logger.isDebugEnabled()){
						_logger.debug("Parametro 4 = '" + transferObject.getIdProfile() + "'");
					}
				}else{
					stmt.setNull(4, Types.INTEGER);
					if (_logger.isDebugEnabled()){
						_logger.debug("Parametro 4 = 'NULL'");
					}
				}
				
				long initTime = System.currentTimeMillis();	
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()){
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}
			}
			if (_logger.isDebugEnabled()){
				// Reports the list size, not the number of rows the updates matched.
				_logger.debug(transferObjectList.size() + " registros atualizados.");
			}
		}
		finally{
			if(stmt!=null) stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		
		if (_logger.isDebugEnabled()){
			_logger.debug("update() - Fim");
		}
	}

	/**
	 * Inserts one row, taking its period id from generateKey when the object has none; an id the
	 * caller already set is inserted as given.
	 */
	public void create(TOProfileDate transferObject)throws Exception{
		
		if (_logger.isDebugEnabled()){
			_logger.debug("create() - Inicio");
		}
		
		PreparedStatement stmt = null;
				
		// The generated key is written back onto the caller's object, so it can be read after
		// create returns.
		if (transferObject.isIdNull()) transferObject.setId(generateKey("SQ_PERIODO_DATA"));
		// The connection is taken only after generateKey has returned its own, so this method
		// holds one pooled connection at a time.
		Connection conn = getConnectionPool().getConnection();
		try{
			String statement = "INSERT INTO T_SEC_PERIODO_DATA(IDE_PERIODO_DATA, IDE_PERFIL, DAT_INICIO, DAT_FINAL) VALUES (?, ?, ?, ? )";
			if (_logger.isDebugEnabled()){
				_logger.debug("statement = " + statement);
			}					
					
			stmt = conn.prepareStatement(statement);
			
			// After the key step this branch takes the set id; the NULL branch is reached only if
			// the object still reports its id as null.
			if (!transferObject.isIdNull()){
				stmt.setInt(1, transferObject.getId());
				if (_logger.isDebugEnabled()){
					_logger.debug("Parametro 1 = '" + transferObject.getId() + "'");
				}
			}else{
				stmt.setNull(1, Types.INTEGER);
				if (_logger.isDebugEnabled()){
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}
			if (!transferObject.isIdProfileNull()){
				stmt.setInt(2, transferObject.getIdProfile());
				if (_logger.isDebugEnabled()){
					_logger.debug("Parametro 2 = '" + transferObject.getIdProfile() + "'");
				}
			}else{
				stmt.setNull(2, Types.INTEGER);
				if (_logger.isDebugEnabled()){
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}
			// Insert column order is id, profile, start date, end date, so the dates are
			// parameters 3 and 4 here.
			if (!transferObject.isStartDateNull()){
				stmt.setTimestamp(3, new Timestamp(transferObject.getStartDate().getTime()));
				if (_logger.isDebugEnabled()){
					_logger.debug("Parametro 3 = '" + transferObject.getStartDate() + "'");
				}
			}
			else{
				stmt.setNull(3, Types.TIMESTAMP);
				if (_logger.isDebugEnabled()){
					_logger.debug("Parametro 3 = 'NULL'");
				}
			}
			if (!transferObject.isEndDateNull()){
				stmt.setTimestamp(4, new Timestamp(transferObject.getEndDate().getTime()));
				if (_logger.isDebugEnabled()){
					_logger.debug("Parametro 4 = '" + transferObject.getEndDate() + "'");
				}
			}
			else{
				stmt.setNull(4, Types.TIMESTAMP);
				if (_logger.isDebugEnabled()){
					_logger.debug("Parametro 4 = 'NULL'");
				}
			}
			
			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()){
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}	
		}
		finally{
			if(stmt!=null) stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()){
			_logger.debug("create() - Final");
		}
	}

	/**
	 * Inserts each element with one reused statement on one connection, giving each element
	 * without an id a fresh key first.
	 */
	public void create(List transferObjectList)throws Exception{
		
		if (_logger.isDebugEnabled()){
			_logger.debug("create() - Inicio");
		}
		
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		String statement = "INSERT INTO T_SEC_PERIODO_DATA(IDE_PERIODO_DATA, IDE_PERFIL, DAT_INICIO, DAT_FINAL) VALUES (?, ?, ?, ? )";
			
		try{
			if (_logger.isDebugEnabled()){
				_logger.debug("statement = " + statement);
			}					
					
			stmt = conn.prepareStatement(statement);
			
			Iterator transferObjectIterator = transferObjectList.iterator();
			while(transferObjectIterator.hasNext()){
				TOProfileDate transferObject = (TOProfileDate) transferObjectIterator.next();
				// generateKey is called while this method's connection is still held, so each new
				// key needs a second pooled connection at the same time.
				if (transferObject.isIdNull()) transferObject.setId(generateKey("SQ_PERIODO_DATA"));
				
				// The id written by generateKey stays on the caller's element, so the list shows
				// the assigned keys after the call.
				if (!transferObject.isIdNull()){
					stmt.setInt(1, transferObject.getId());
					if (_logger.isDebugEnabled()){
						_logger.debug("Parametro 1 = '" + transferObject.getId() + "'");
					}
				}else{
					stmt.setNull(1, Types.INTEGER);
					if (_logger.isDebugEnabled()){
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}
				if (!transferObject.isIdProfileNull()){
					stmt.setInt(2, transferObject.getIdProfile());
					if (_logger.isDebugEnabled()){
						_logger.debug("Parametro 2 = '" + transferObject.getIdProfile() + "'");
					}
				}else{
					stmt.setNull(2, Types.INTEGER);
					if (_logger.isDebugEnabled()){
						_logger.debug("Parametro 2 = 'NULL'");
					}
				}
				if (!transferObject.isStartDateNull()){
					stmt.setTimestamp(3, new Timestamp(transferObject.getStartDate().getTime()));
					if (_logger.isDebugEnabled()){
						_logger.debug("Parametro 3 = '" + transferObject.getStartDate() + "'");
					}
				}
				else{
					stmt.setNull(3, Types.TIMESTAMP);
					if (_logger.isDebugEnabled()){
						_logger.debug("Parametro 3 = 'NULL'");
					}
				}
				if (!transferObject.isEndDateNull()){
					stmt.setTimestamp(4, new Timestamp(transferObject.getEndDate().getTime()));
					if (_logger.isDebugEnabled()){
						_logger.debug("Parametro 4 = '" + transferObject.getEndDate() + "'");
					}
				}
				else{
					stmt.setNull(4, Types.TIMESTAMP);
					if (_logger.isDebugEnabled()){
						_logger.debug("Parametro 4 = 'NULL'");
					}
				}
				
				long initTime = System.currentTimeMillis();
				// When the pool's connections run in auto-commit mode, the key counter has already
				// been committed by generateKey, so a failed insert does not give that number
				// back.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()){
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}
			}
			if (_logger.isDebugEnabled()){
				// Logs the list size, whether or not every element needed a generated key.
				_logger.debug(transferObjectList.size() + " registros criados.");
			}	
		}
		finally{
			if(stmt!=null) stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		
		if (_logger.isDebugEnabled()){
			_logger.debug("create() - Final");
		}
	}
	
	/**
	 * Picks the named pool when the inherited data-source id is set, and the default pool
	 * otherwise.
	 */
	protected ConnectionPool getConnectionPool() {
		// Every getConnection and freeConnection call goes through here again, so a connection is
		// returned to the pool chosen by the id at release time.
		if (this.getDataSourceId() != null) {
			return ConnectionPool.getInstance(this.getDataSourceId());
		}
		ConnectionPool pool = ConnectionPool.getInstance();
		return pool;
	}

	// Reads the current value of the sequence table under an update lock, then increments it
	protected int generateKey(String sequenceName) throws SQLException {
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null, updStmt = null;
		ResultSet rset = null;
		// Stays -1 when the sequence table has no row; the increment still runs and -1 is returned
		// as the key.
		int result = -1;
		boolean autoCommit = false;
		try{
			// In autocommit the read and the increment run in one transaction, so the update
			// lock is held until the counter has been advanced.
			autoCommit = conn.getAutoCommit();
			if (autoCommit)conn.setAutoCommit(false);
			// sequenceName is used as a table with a nextval column, and the SQL Server updlock
			// hint keeps other sessions from taking the same value before the update below.
			stmt = conn.prepareStatement("SELECT nextval from " + sequenceName + " (updlock)");
			
			rset = stmt.executeQuery();
			if (rset.next()){
				// The value read is the one handed out; the stored counter is left one higher, so
				// a table holding 41 returns 41 and then holds 42.
				result = rset.getInt(1);
			}
						
			// The UPDATE has no WHERE clause, so it advances every row of the sequence table; the
			// read above uses only the first row.
			updStmt = conn.prepareStatement("UPDATE " + sequenceName + " SET nextval = nextval + 1");
			updStmt.executeUpdate();
			// Commits only when this method switched auto-commit off itself; otherwise both
			// statements stay in the caller's open transaction.
			if (autoCommit)conn.commit();
		}
		finally{
			if (rset != null)rset.close();
			if (stmt != null)stmt.close();
			if (updStmt != null)updStmt.close();
			// Auto-commit is restored inside its own try so the connection goes back to the pool
			// even if restoring it throws.
			try{
				if (autoCommit)conn.setAutoCommit(true);
			}
			finally{
				getConnectionPool().freeConnection(conn);
			}
		}
		return result;
	}
}
