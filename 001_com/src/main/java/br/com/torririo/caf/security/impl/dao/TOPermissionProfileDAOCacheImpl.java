/*
 * Reads and writes rows of T_SEC_PERFIL_PERMISSAO, each a pair of profile id and permission id, as
 * TOPermissionProfile objects over JDBC. Each public method borrows a connection from the pool
 * chosen by getConnectionPool, prepares one statement, binds values from its arguments or transfer
 * objects, runs it, and then closes the statement and returns the connection in a finally block.
 * The list variants prepare their statement once and run it once per element. Debug logging
 * brackets each call and times only the execute step. generateKey reads a single number from a
 * database function through the same pool.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOPermissionProfile;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** 
 * Object Relational Bridge (OR) mapping code for table: T_SEC_PERFIL_PERMISSAO
 */
public class TOPermissionProfileDAOCacheImpl extends TOPermissionProfileDAO {
	private static final String CLASS_NAME = TOPermissionProfileDAOCacheImpl.class.getSimpleName();


	//Field to logging operation
	private static Logger _logger = Logger.getLogger(TOPermissionProfileDAOCacheImpl.class.getName());
	
	/**
	 * Loads every profile/permission pair in the table, with no filter and no ORDER BY, so list
	 * order is whatever the database returns. An empty table gives an empty list, never null.
	 */
	@Override
	public List findAll() throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("findAll() - Inicio");
		}

		// The connection is taken before the try, so a failure in getConnection leaves nothing to
		// release. Any failure after this point still reaches the finally block, which hands the
		// connection back.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		List result = new ArrayList();
		ResultSet rset = null;
		
		try {
			String query = "SELECT perfilPermissao.IDE_PERFIL, perfilPermissao.IDE_PERMISSAO FROM T_SEC_PERFIL_PERMISSAO perfilPermissao";
			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);
			// The timing window covers only executeQuery, not the row loop. For example, initTime
			// 1000 and endTime 1012 log "Operacao executada em 12 ms".
			long initTime = System.currentTimeMillis();
			
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
			
			TOPermissionProfile tOPermissionProfile = null;
			// A fresh transfer object is built for each row, so entries in the result never share
			// state.
			while (rset.next()) {
				tOPermissionProfile = new TOPermissionProfile();

				String str = null;

				// getInt returns 0 for SQL NULL, so getObject is checked first. A NULL column then
				// leaves the field unset on the object instead of storing 0.
				if (null != rset.getObject(1)){
					tOPermissionProfile.setIdProfile(rset.getInt(1));
				}
				if (null != rset.getObject(2)){
					tOPermissionProfile.setIdPermission(rset.getInt(2));
				}
				result.add(tOPermissionProfile);
			}
		} 
		finally {
			// Resources are released in reverse order of creation: result set, then statement,
			// then the connection back to the pool that getConnectionPool picks again here.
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
	 * Looks up one pair by its two key columns. It returns null when no row matches, so callers
	 * must check for null before use.
	 */
	@Override
	public TOPermissionProfile findByKey(int idProfile, int idPermission) throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("findByKey() - In?cio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		TOPermissionProfile tOPermissionProfile = null;
		ResultSet rset = null;
		
		try {
			String query = "SELECT perfilPermissao.IDE_PERFIL, perfilPermissao.IDE_PERMISSAO FROM T_SEC_PERFIL_PERMISSAO perfilPermissao WHERE perfilPermissao.IDE_PERFIL = ? AND perfilPermissao.IDE_PERMISSAO = ?";
			
			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);
			
			// Both keys are primitive ints, so unlike the write methods there is no NULL branch
			// and each bind always carries a value.
			stmt.setInt(1, idProfile);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 1 = '" + idProfile+ "'");
			}
			
			stmt.setInt(2, idPermission);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 2 = '" + idPermission+ "'");
			}
			
			long initTime = System.currentTimeMillis();
			
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
			
			// Only the first row is read. If the key pair appeared more than once, the extra rows
			// would be ignored.
			if (rset.next()) {
				tOPermissionProfile = new TOPermissionProfile();

				String str = null;

				if (null != rset.getObject(1))
					tOPermissionProfile.setIdProfile(rset.getInt(1));
				if (null != rset.getObject(2))
					tOPermissionProfile.setIdPermission(rset.getInt(2));
			}
		} 
		finally {
			if (rset != null)
				rset.close();
			if (stmt != null)
				stmt.close();
			
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("findByKey() - Fim");
		}
	
		return tOPermissionProfile;
	}
	
	/**
	 * @param transferObject
	 * @throws java.lang.Exception
	 */
	@Override
	public void delete(TOPermissionProfile transferObject) throws Exception {
		// Deletes the row whose two key columns equal the fields of the given object. A null
		// object fails with a NullPointerException at the first isIdProfileNull call.
		if (_logger.isDebugEnabled()){
			_logger.debug("delete() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		try {
			String statement = "DELETE FROM T_SEC_PERFIL_PERMISSAO perfilPermissao WHERE perfilPermissao.IDE_PERFIL = ? AND perfilPermissao.IDE_PERMISSAO = ?";
			
			if (_logger.isDebugEnabled()){
				_logger.debug("delete statement = " + statement);
			}
			
			stmt = conn.prepareStatement(statement);
			// A null field is bound as SQL NULL. Under standard SQL, "column = NULL" is never
			// true, so such a call deletes nothing rather than matching everything.
			if (!transferObject.isIdProfileNull()) {
				stmt.setInt(1, transferObject.getIdProfile().intValue());
				if (_logger.isDebugEnabled()){
					_logger.debug("Parametro 1 = '" + transferObject.getIdProfile().intValue() + "'");
				}
			}
			else {
				stmt.setNull(1, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()){
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}
			if (!transferObject.isIdPermissionNull()) {
				stmt.setInt(2, transferObject.getIdPermission().intValue());
				if (_logger.isDebugEnabled()){
					_logger.debug("Parametro 2 = '" + transferObject.getIdPermission().intValue() + "'");
				}
			}
			else {
				stmt.setNull(2, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()){
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}
			long initTime = System.currentTimeMillis();
			// The affected-row count from executeUpdate is not read, so deleting a pair that does
			// not exist completes without error.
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
	 * Deletes dos TOs através do id do Profile.
	 * 
	 * @param profileId
	 * @throws java.lang.Exception
	 */
	@Override
	public void deleteByProfile(Integer profileId) throws Exception {
		// Removes every pair for one profile. For example, profileId 7 deletes (7, 1), (7, 5) and
		// any other (7, x) row in a single statement.
		if (_logger.isDebugEnabled()){
			_logger.debug("deleteByProfile() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		try {
			String statement = "DELETE FROM T_SEC_PERFIL_PERMISSAO perfilPermissao WHERE IDE_PERFIL = ?";
			
			if (_logger.isDebugEnabled()){
				_logger.debug("delete statement = " + statement);
			}
			
			stmt = conn.prepareStatement(statement);
			// A null profileId is bound as SQL NULL, which matches no row, so the call then has no
			// effect.
			if (profileId != null) {
				stmt.setInt(1, profileId.intValue());
				if (_logger.isDebugEnabled()){
					_logger.debug("Parametro 1 = '" + profileId.intValue() + "'");
				}
			} else {
				stmt.setNull(1, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()){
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
			_logger.debug("deleteByProfile() - Fim");
		}
	}

	/**
	 * Deletes dos TOs através do id do Permission.
	 * 
	 * @param permissionId
	 * @throws java.lang.Exception
	 */
	@Override
	public void deleteByPermission(Integer permissionId) throws Exception {
		// Mirror of deleteByProfile keyed on the permission column. For example, permissionId 3
		// removes every (x, 3) pair.
		if (_logger.isDebugEnabled()){
			_logger.debug("deleteByPermission() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try {
			String statement = "DELETE FROM T_SEC_PERFIL_PERMISSAO perfilPermissao WHERE IDE_PERMISSAO = ?";
			
			if (_logger.isDebugEnabled()){
				_logger.debug("delete statement = " + statement);
			}
			
			stmt = conn.prepareStatement(statement);
			if (permissionId != null) {
				stmt.setInt(1, permissionId.intValue());
				if (_logger.isDebugEnabled()){
					_logger.debug("Parametro 1 = '" + permissionId.intValue() + "'");
				}
			} else {
				stmt.setNull(1, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()){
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
	 * Delete TOs of the specified TOList to the database.
	 * 
	 * @param transferObjectList Key of the TO to delete
	 * @throws java.lang.Exception
	 */
	@Override
	public void delete(List transferObjectList) throws Exception {

		// Deletes each listed pair using one prepared statement and one connection for the whole
		// list. An empty list still takes and returns a connection and logs zero records.
		if (_logger.isDebugEnabled()){
			_logger.debug("delete() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		String statement = "DELETE FROM T_SEC_PERFIL_PERMISSAO perfilPermissao WHERE perfilPermissao.IDE_PERFIL = ? AND perfilPermissao.IDE_PERMISSAO = ?";
		
		if (_logger.isDebugEnabled()){
			_logger.debug("delete statement = " + statement);
		}
		
		try {
			// The statement is prepared once and reused. Both parameters are set again on every
			// pass, through setInt or setNull, so no value from a previous element carries over.
			stmt = conn.prepareStatement(statement);
			TOPermissionProfile transferObject = null;
			Iterator transferObjectIterator = transferObjectList.iterator();

			while(transferObjectIterator.hasNext()) {
				// Each element is cast, so an element of any other type stops the loop with a
				// ClassCastException.
				transferObject = (TOPermissionProfile)transferObjectIterator.next();
				if (!transferObject.isIdProfileNull()) {
					stmt.setInt(1, transferObject.getIdProfile().intValue());
					if (_logger.isDebugEnabled()){
						_logger.debug("Parametro 1 = '" + transferObject.getIdProfile().intValue() + "'");
					}
				}
				else {
					stmt.setNull(1, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()){
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}
				if (!transferObject.isIdPermissionNull()) {
					stmt.setInt(2, transferObject.getIdPermission().intValue());
					if (_logger.isDebugEnabled()){
						_logger.debug("Parametro 2 = '" + transferObject.getIdPermission().intValue() + "'");
					}
				}
				else {
					stmt.setNull(2, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()){
						_logger.debug("Parametro 2 = 'NULL'");
					}
				}
				long initTime = System.currentTimeMillis();
				// Elements run one at a time. If one throws, the loop stops, and elements before
				// it have already been executed.
				stmt.executeUpdate();
				
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}
			}
			
			if (_logger.isDebugEnabled()){
				// The count logged is the list size, not the number of rows the statements
				// actually removed.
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
	 * Retrieves the data from the transfer object to the database.
	 * 
	 * @param transferObject Object to retrieve the data from
	 * @throws java.lang.Exception
	 */
	@Override
	public void update(TOPermissionProfile transferObject) throws Exception {

		// Runs an UPDATE matched on both key columns of the given object. Null fields are bound as
		// SQL NULL, which matches no row.
		if (_logger.isDebugEnabled()){
			_logger.debug("update() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		try {
			// The SET clause assigns IDE_PERFIL its own value, so a matched row keeps its
			// contents. The transfer object carries only the two key columns.
			String statement = "UPDATE T_SEC_PERFIL_PERMISSAO SET IDE_PERFIL = IDE_PERFIL WHERE IDE_PERFIL = ? AND IDE_PERMISSAO = ?";
			
			if (_logger.isDebugEnabled()){
				_logger.debug("update statement = " + statement);
			}
			
			stmt = conn.prepareStatement(statement);
			if (!transferObject.isIdProfileNull()) {
				stmt.setInt(1, transferObject.getIdProfile().intValue());
				if (_logger.isDebugEnabled()){
					_logger.debug("Parametro 1 = '" + transferObject.getIdProfile().intValue() + "'");
				}
			}
			else {
				stmt.setNull(1, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()){
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}
			if (!transferObject.isIdPermissionNull()) {
				stmt.setInt(2, transferObject.getIdPermission().intValue());
				if (_logger.isDebugEnabled()){
					_logger.debug("Parametro 2 = '" + transferObject.getIdPermission().intValue() + "'");
				}
			}
			else {
				stmt.setNull(2, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()){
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
	 * Update a List of TOs in the database.
	 * 
	 * @param transferObjectList List of TOs to retrieve the data from
	 * @throws java.lang.Exception
	 */
	@Override
	public void update(List transferObjectList) throws Exception {
		// Runs the same self-assigning UPDATE once per element, sharing one statement and one
		// connection. Elements must all be TOPermissionProfile instances.
		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// This text uses a table alias, unlike the single-object update, but binds the same two
		// parameters in the same order: profile first, then permission.
		String statement = "UPDATE T_SEC_PERFIL_PERMISSAO perfilPermissao SET IDE_PERFIL = IDE_PERFIL WHERE perfilPermissao.IDE_PERFIL = ? AND perfilPermissao.IDE_PERMISSAO = ?";
		
		try {
			if (_logger.isDebugEnabled()){
				_logger.debug("update statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);
			TOPermissionProfile transferObject = null;
			Iterator transferObjectIterator = transferObjectList.iterator();
			while(transferObjectIterator.hasNext()) {
				transferObject = (TOPermissionProfile)transferObjectIterator.next();
				if (!transferObject.isIdProfileNull()) {
					stmt.setInt(1, transferObject.getIdProfile().intValue());
					if (_logger.isDebugEnabled()){
						_logger.debug("Parametro 1 = '" + transferObject.getIdProfile().intValue() + "'");
					}
				}
				else {
					stmt.setNull(1, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()){
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}
				if (!transferObject.isIdPermissionNull()) {
					stmt.setInt(2, transferObject.getIdPermission().intValue());
					if (_logger.isDebugEnabled()){
						_logger.debug("Parametro 2 = '" + transferObject.getIdPermission().intValue() + "'");
					}
				}
				else {
					stmt.setNull(2, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()){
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
			
			if (_logger.isDebugEnabled()){
				// The logged figure is the list size, whatever executeUpdate reported for each
				// element.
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
	 * Retrieves the data from the transfer object to the database.
	 * 
	 * @param transferObject Object to create the data in the database
	 * @throws java.lang.Exception
	 */
	@Override
	public void create(TOPermissionProfile transferObject) throws Exception {

		// Inserts one pair. Parameter 1 is always the profile id and parameter 2 the permission
		// id, matching the column order in the INSERT. A null field is written as SQL NULL.
		if (_logger.isDebugEnabled()){
			_logger.debug("create() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try {
			// Whether a duplicate pair is rejected depends on the table's own constraints; nothing
			// here checks for an existing row first.
			String statement = "INSERT INTO T_SEC_PERFIL_PERMISSAO(IDE_PERFIL, IDE_PERMISSAO) VALUES (?, ? )";
			
			if (_logger.isDebugEnabled()){
				_logger.debug("statement = " + statement);
			}
			
			stmt = conn.prepareStatement(statement);
			if (!transferObject.isIdProfileNull()) {
				stmt.setInt(1, transferObject.getIdProfile().intValue());
				if (_logger.isDebugEnabled()){
					_logger.debug("Parametro 1 = '" + transferObject.getIdProfile().intValue() + "'");
				}
			}
			else {
				stmt.setNull(1, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()){
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}
			if (!transferObject.isIdPermissionNull()) {
				stmt.setInt(2, transferObject.getIdPermission().intValue());
				if (_logger.isDebugEnabled()){
					_logger.debug("Parametro 2 = '" + transferObject.getIdPermission().intValue() + "'");
				}
			}
			else {
				stmt.setNull(2, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()){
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
	 * Retrieves the data from the transfer object to the database.
	 * 
	 * @param transferObjectList List of TOs to retrieve the data from
	 * @throws java.lang.Exception
	 */
	@Override
	public void create(List transferObjectList) throws Exception {
		// Inserts each listed pair with one prepared statement. For example, a list of (1, 2) and
		// (1, 3) runs two inserts and logs "2 registros criados.".
		if (_logger.isDebugEnabled()){
			_logger.debug("create() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		String statement = "INSERT INTO T_SEC_PERFIL_PERMISSAO(IDE_PERFIL, IDE_PERMISSAO) VALUES (?, ? )";
		
		try {
			if (_logger.isDebugEnabled()) {
				_logger.debug("statement = " + statement);
			}
			
			stmt = conn.prepareStatement(statement);
			TOPermissionProfile transferObject = null;
			Iterator transferObjectIterator = transferObjectList.iterator();
			// If an insert fails part way, earlier pairs have already been sent, and the exception
			// propagates after the finally block releases the statement and connection.
			while(transferObjectIterator.hasNext()) {
				transferObject = (TOPermissionProfile)transferObjectIterator.next();
				if (!transferObject.isIdProfileNull()) {
					stmt.setInt(1, transferObject.getIdProfile().intValue());
					if (_logger.isDebugEnabled()){
						_logger.debug("Parametro 1 = '" + transferObject.getIdProfile().intValue() + "'");
					}
				}
				else {
					stmt.setNull(1, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled() ){
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}
				if (!transferObject.isIdPermissionNull()) {
					stmt.setInt(2, transferObject.getIdPermission().intValue());
					if (_logger.isDebugEnabled()){
						_logger.debug("Parametro 2 = '" + transferObject.getIdPermission().intValue() + "'");
					}
				}
				else {
					stmt.setNull(2, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()){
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
			if (_logger.isDebugEnabled()){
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
	 * Picks the named pool when a data source id is set, otherwise the default pool. Every method
	 * calls this twice, once to borrow and once to free, so the id must not change between those
	 * calls or the connection goes back to a different pool.
	 */
	protected ConnectionPool getConnectionPool(){
		if (getDataSourceId() != null) {
			return ConnectionPool.getInstance(getDataSourceId());
		} else {
			ConnectionPool pool = ConnectionPool.getInstance();
			return pool;
		}
	}
	
	/**
	 * Returns an int taken from the database function SeqID for the given name, using a connection
	 * from the same pool as the other methods.
	 */
	protected int generateKey(String sequenceName) throws SQLException {
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		PreparedStatement updStmt = null;
		ResultSet rset = null;
		int result = -1;
		try {
			// The query selects the function's result plus 10 from the single-row Dual table. For
			// example, a function result of 40 yields 50.
			stmt = conn.prepareStatement("SELECT SeqID(?)+10 FROM Dual");
			stmt.setString(1, sequenceName);
			rset = stmt.executeQuery();
			// When the query returns no row, result keeps its starting value of -1.
			if (rset.next()) {
				result = rset.getInt(1);
			}
			
		} finally {
			if (rset != null){
				rset.close();
			}
			if (stmt != null){
				stmt.close();
			}
			if (updStmt != null){
				updStmt.close();
			}
			// The connection is returned in the finally block, so it goes back to the pool whether
			// or not the query succeeded.
			getConnectionPool().freeConnection(conn);
		}
		return result;
	}
}
