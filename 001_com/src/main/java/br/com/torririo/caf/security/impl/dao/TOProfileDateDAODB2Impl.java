/*
 * Reads and writes rows of the DB2 table T_SEC_PERIODO_DATA, whose rows tie a profile id to a
 * start and end timestamp, and maps them to and from TOProfileDate objects. Every public method
 * borrows one connection from the pool chosen by getConnectionPool, prepares one statement, and
 * frees the statement and the connection in a finally block, so the connection goes back to the
 * pool on error too. The list variants bind and run a single prepared statement once per element.
 * create and create(List) fill a missing id from the SQ_PERIODO_DATA sequence through generateKey
 * before inserting. No method here commits or rolls back.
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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * <h1>Classe DAO</h1>
 * DB2 DAO for the TOProfileDate transfer object
 * </p>
 */
public class TOProfileDateDAODB2Impl extends TOProfileDateDAO {

	private final static String CLASS_NAME = "TOProfileDateDAODB2Impl";

	/**
	 * One static logger is shared by all instances. Every debug call below is guarded by
	 * isDebugEnabled, so the string building for query text, parameters and timings only runs when
	 * debug logging is on.
	 */
	private static Logger _logger = Logger.getLogger(TOProfileDateDAODB2Impl.class.getName());


	/**
	 * Returns all instances of this bean.
	 *
	 * 
	 * @return The List of TOProfileDate instances
	 * @exception Exception
	 */
	public List findAll() throws Exception {
		String methodName = "findAll()";
		if (_logger.isDebugEnabled() ) {
			_logger.debug(methodName + " - Inicio");
		}

		// The connection is taken before the try block. If getConnection throws, nothing has been
		// borrowed, so the finally block has nothing to free.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		List result = new ArrayList();
		ResultSet rset = null;

		try {

			// The four selected columns are read by position 1 to 4 below. Reordering this list
			// means changing the getInt and getTimestamp indices to match. FOR READ ONLY tells DB2
			// the cursor will not be used for updates.
			String query = 
				"SELECT periodoData.IDE_PERIODO_DATA, periodoData.IDE_PERFIL, periodoData.DAT_INICIO, periodoData.DAT_FINAL FROM T_SEC_PERIODO_DATA periodoData FOR READ ONLY";

			if (_logger.isDebugEnabled() ) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);

			// Only the executeQuery call is timed. Time spent fetching rows in the loop below is
			// not part of the logged figure.
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled() ) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}

			TOProfileDate tOProfileDate = null;
			// Each row gets a fresh TOProfileDate. If the table is empty, the method returns an
			// empty list, never null.
			while(rset.next()) {
				tOProfileDate = new TOProfileDate();

				String value = null;

				// getInt returns 0 for SQL NULL, so the column is tested with getObject first. A
				// NULL id leaves the setter uncalled instead of storing 0.
				if (null != rset.getObject(1)) {
					tOProfileDate.setId(rset.getInt(1));
				}

				if (null != rset.getObject(2)) {
					tOProfileDate.setIdProfile(rset.getInt(2));
				}

				// getTimestamp already returns null for SQL NULL, so the dates need no separate
				// check.
				tOProfileDate.setStartDate(rset.getTimestamp(3));

				tOProfileDate.setEndDate(rset.getTimestamp(4));

				result.add(tOProfileDate);
			}


		} finally{
			// Resources are closed in reverse order of creation: result set, statement, then the
			// connection is returned to the pool. Both closes are null-guarded, because an
			// exception in prepareStatement or executeQuery leaves the later ones unassigned.
			if (rset != null) {
				rset.close();
			}

			if (stmt != null) {
				stmt.close();
			}

			getConnectionPool().freeConnection(conn);
		}


		// This sits after the finally block, so it only logs when the query finished without an
		// exception.
		if (_logger.isDebugEnabled() ) {
			_logger.debug(result.size() + " registros retornados.");
		}

		if (_logger.isDebugEnabled() ) {
			_logger.debug(methodName + " - Fim");
		}

		return result;
	}


	/**
	 * Returns a TOProfileDate instance by its pk from the database.
	 *
	 * @param id OID of the required element
	 * @param idProfile OID of the required element
	 *
	 * @return The resultant TOProfileDate instance
	 * @exception Exception
	 */
	public TOProfileDate findByKey(int id, int idProfile) throws Exception {
		String methodName = "findByKey()";
		if (_logger.isDebugEnabled() ) {
			_logger.debug(methodName + " - In?cio");
		}

		// Same borrow, prepare, and free-in-finally sequence as findAll, but with the two key
		// columns bound as parameters.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		TOProfileDate tOProfileDate = null;
		ResultSet rset = null;

		try {

			String query = 
				"SELECT periodoData.IDE_PERIODO_DATA, periodoData.IDE_PERFIL, periodoData.DAT_INICIO, periodoData.DAT_FINAL FROM T_SEC_PERIODO_DATA periodoData WHERE periodoData.IDE_PERIODO_DATA = ? AND periodoData.IDE_PERFIL = ? FOR READ ONLY";

			if (_logger.isDebugEnabled() ) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);

			// Parameter indices follow the order of the placeholders in the WHERE clause: 1 is
			// IDE_PERIODO_DATA and 2 is IDE_PERFIL.
			stmt.setInt(1, id);
			if (_logger.isDebugEnabled() ) {
				_logger.debug("Parametro 1 = '" + id + "'");
			}

			stmt.setInt(2, idProfile);
			if (_logger.isDebugEnabled() ) {
				_logger.debug("Parametro 2 = '" + idProfile + "'");
			}

			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled() ) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}

			// Only the first row is read. When no row matches the pair, the method returns null
			// rather than an empty object.
			if (rset.next()) {
				tOProfileDate = new TOProfileDate();

				String value = null;

				if (null != rset.getObject(1)) {
					tOProfileDate.setId(rset.getInt(1));
				}

				if (null != rset.getObject(2)) {
					tOProfileDate.setIdProfile(rset.getInt(2));
				}

				tOProfileDate.setStartDate(rset.getTimestamp(3));

				tOProfileDate.setEndDate(rset.getTimestamp(4));

			}


		} finally{
			if (rset != null) {
				rset.close();
			}

			if (stmt != null) {
				stmt.close();
			}

			getConnectionPool().freeConnection(conn);
		}


		if (_logger.isDebugEnabled() ) {
			_logger.debug(methodName + " - Fim");
		}

		return tOProfileDate;
	}


	/**
	 * Returns the first TOProfileDate instance of a profile from the database.
	 *
	 * @param profile OID of the profile
	 *
	 * @return The resultant TOProfileDate instance
	 * @exception Exception
	 */
	public TOProfileDate findByProfile(Integer profile) throws Exception {
		String methodName = "findByProfile()";
		if (_logger.isDebugEnabled() ) {
			_logger.debug(methodName + " - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		TOProfileDate tOProfileDate = null;
		ResultSet rset = null;

		try {

			// Filters on the profile column only. Since a profile may have several rows, this
			// query can return more than one.
			String query = 
				"SELECT periodoData.IDE_PERIODO_DATA, periodoData.IDE_PERFIL, periodoData.DAT_INICIO, periodoData.DAT_FINAL FROM T_SEC_PERIODO_DATA periodoData WHERE IDE_PERFIL= ? FOR READ ONLY";

			if (_logger.isDebugEnabled() ) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);

			// A null profile is bound as SQL NULL. Under SQL rules, IDE_PERFIL = NULL is never
			// true, so a null argument matches no row and the method returns null.
			if (profile != null) {
				stmt.setInt(1, profile.intValue());
				if (_logger.isDebugEnabled() ) {
					_logger.debug("Parametro 1 = '" + profile.intValue() + "'");
				}

			}
			else {
				stmt.setNull(1, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled() ) {
					_logger.debug("Parametro 1 = 'NULL'");
				}

			}


			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled() ) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}

			// Only the first row is turned into an object; any further rows for the same profile
			// are ignored. The query has no ORDER BY, so which row comes first is up to the
			// database.
			if (rset.next()) {
				tOProfileDate = new TOProfileDate();

				String value = null;

				if (null != rset.getObject(1)) {
					tOProfileDate.setId(rset.getInt(1));
				}

				if (null != rset.getObject(2)) {
					tOProfileDate.setIdProfile(rset.getInt(2));
				}

				tOProfileDate.setStartDate(rset.getTimestamp(3));

				tOProfileDate.setEndDate(rset.getTimestamp(4));

			}


		} finally{
			if (rset != null) {
				rset.close();
			}

			if (stmt != null) {
				stmt.close();
			}

			getConnectionPool().freeConnection(conn);
		}


		if (_logger.isDebugEnabled() ) {
			_logger.debug(methodName + " - Fim");
		}

		return tOProfileDate;
	}


	/**
	 * Method for deleting a TOProfileDate.
	 *
	 * @param transferObject The valueObject to delete
	 * @exception Exception
	 */
	public void delete(TOProfileDate transferObject) throws Exception {
		String methodName = "delete()";
		if (_logger.isDebugEnabled() ) {
			_logger.debug(methodName + " - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		try {
			// The row is identified by both id and profile id. Both must match the stored values
			// for a row to be removed.
			String statement = "DELETE FROM T_SEC_PERIODO_DATA periodoData WHERE periodoData.IDE_PERIODO_DATA = ? AND periodoData.IDE_PERFIL = ?";

			if (_logger.isDebugEnabled() ) {
				_logger.debug("delete statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

			// A null id is bound as SQL NULL. Because equality with NULL is never true, this
			// leaves the statement matching no row.
			if (!transferObject.isIdNull()) {
				stmt.setInt(1, transferObject.getId().intValue());
			if (_logger.isDebugEnabled() ) {
				_logger.debug("Parametro 1 = '" + transferObject.getId() + "'");
			}
			}
			else {
				stmt.setNull(1, java.sql.Types.INTEGER);
			if (_logger.isDebugEnabled() ) {
				_logger.debug("Parametro 1 = 'NULL'");
			}
			}

			if (!transferObject.isIdProfileNull()) {
				stmt.setInt(2, transferObject.getIdProfile().intValue());
			if (_logger.isDebugEnabled() ) {
				_logger.debug("Parametro 2 = '" + transferObject.getIdProfile() + "'");
			}
			}
			else {
				stmt.setNull(2, java.sql.Types.INTEGER);
			if (_logger.isDebugEnabled() ) {
				_logger.debug("Parametro 2 = 'NULL'");
			}
			}

			long initTime = System.currentTimeMillis();
			// The row count returned by executeUpdate is discarded. Deleting a row that does not
			// exist completes without an error.
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled() ) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}

			getConnectionPool().freeConnection(conn);
		}

		
		if (_logger.isDebugEnabled() ) {
			_logger.debug(methodName + " - Fim");
		}

	}


	/**
	 * Method for deleting the TOProfileDate records of a profile.
	 *
	 * @param profile OID of the profile
	 * @exception Exception
	 */
	public void deleteByProfile(Integer profile) throws Exception {
		String methodName = "deleteByProfile()";
		if (_logger.isDebugEnabled() ) {
			_logger.debug(methodName + " - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		try {
			// Removes every row of the given profile at once. A null profile binds SQL NULL and
			// removes nothing, for the same reason as in findByProfile.
			String statement = "DELETE FROM T_SEC_PERIODO_DATA periodoData WHERE IDE_PERFIL= ?";

			if (_logger.isDebugEnabled() ) {
				_logger.debug("delete statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

			if (profile != null) {
				stmt.setInt(1, profile.intValue());
				if (_logger.isDebugEnabled() ) {
					_logger.debug("Parametro 1 = '" + profile.intValue() + "'");
				}

			}
			else {
				stmt.setNull(1, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled() ) {
					_logger.debug("Parametro 1 = 'NULL'");
				}

			}

			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled() ) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}

			getConnectionPool().freeConnection(conn);
		}

		
		if (_logger.isDebugEnabled() ) {
			_logger.debug(methodName + " - Fim");
		}

	}


	/**
	 * Method for deleting a TOProfileDate.
	 *
	 * @param transferObjectList The List of valueObject to delete
	 * @exception Exception
	 */
	public void delete(List transferObjectList) throws Exception {
		String methodName = "delete()";
		if (_logger.isDebugEnabled() ) {
			_logger.debug(methodName + " - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		// The statement text is built once outside the loop, and the one PreparedStatement is
		// reused for every element. It runs as one executeUpdate per element, not as a JDBC batch.
		String statement = "DELETE FROM T_SEC_PERIODO_DATA periodoData WHERE periodoData.IDE_PERIODO_DATA = ? AND periodoData.IDE_PERFIL = ?";

		if (_logger.isDebugEnabled() ) {
			_logger.debug("delete statement = " + statement);
		}

		try {
			stmt = conn.prepareStatement(statement);

			Iterator transferObjectIterator = transferObjectList.iterator();
			TOProfileDate transferObject;

			// Every iteration rebinds both parameters, so no value from the previous element
			// carries over. An empty list prepares and closes the statement without running it.
			while (transferObjectIterator.hasNext()) {
				// Each element must be a TOProfileDate; any other type stops the loop with a
				// ClassCastException. Rows deleted before that point are not rolled back here.
				transferObject = (TOProfileDate)transferObjectIterator.next();

				if (!transferObject.isIdNull()) {
					stmt.setInt(1, transferObject.getId().intValue());
				if (_logger.isDebugEnabled() ) {
					_logger.debug("Parametro 1 = '" + transferObject.getId() + "'");
				}
				}
				
				else {
					stmt.setNull(1, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled() ) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
				}

				if (!transferObject.isIdProfileNull()) {
					stmt.setInt(2, transferObject.getIdProfile().intValue());
				if (_logger.isDebugEnabled() ) {
					_logger.debug("Parametro 2 = '" + transferObject.getIdProfile() + "'");
				}
				}
				
				else {
					stmt.setNull(2, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled() ) {
					_logger.debug("Parametro 2 = 'NULL'");
				}
				}

				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled() ) {
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}
			}
	
			if (_logger.isDebugEnabled() ) {
				// Logs the list size, which counts elements processed, not rows the database
				// reported as deleted.
				_logger.debug(transferObjectList.size() + " registros apagados.");
			}
	
		} finally {
			if (stmt != null) {
				stmt.close();
			}

			getConnectionPool().freeConnection(conn);
		}


		if (_logger.isDebugEnabled() ) {
			_logger.debug(methodName + " - Fim");
		}


	}


	/**
	 * Method for updating a TOProfileDate.
	 *
	 * @param transferObject The valueObject of the persistent object
	 * @exception Exception
	 */
	public void update(TOProfileDate transferObject) throws Exception {
		String methodName = "update()";
		if (_logger.isDebugEnabled() ) {
			_logger.debug(methodName + " - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		try {
			// Only the two date columns are changed. The id and profile id are used in the WHERE
			// clause to locate the row and cannot be changed through this method.
			String statement = "UPDATE T_SEC_PERIODO_DATA periodoData SET DAT_INICIO = ?, DAT_FINAL = ? WHERE periodoData.IDE_PERIODO_DATA = ? AND periodoData.IDE_PERFIL = ?";

			if (_logger.isDebugEnabled() ) {
				_logger.debug("update statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

			// A Timestamp is built from the millisecond value of the start date. A null start date
			// writes SQL NULL into DAT_INICIO.
			if (!transferObject.isStartDateNull()) {
				stmt.setTimestamp(1, new Timestamp(transferObject.getStartDate().getTime()));
				if (_logger.isDebugEnabled() ) {
					_logger.debug("Parametro 1 = '" + transferObject.getStartDate() + "'");
				}
			}
			else {
				stmt.setNull(1, java.sql.Types.TIMESTAMP);
				if (_logger.isDebugEnabled() ) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}

			if (!transferObject.isEndDateNull()) {
				stmt.setTimestamp(2, new Timestamp(transferObject.getEndDate().getTime()));
				if (_logger.isDebugEnabled() ) {
					_logger.debug("Parametro 2 = '" + transferObject.getEndDate() + "'");
				}
			}
			else {
				stmt.setNull(2, java.sql.Types.TIMESTAMP);
				if (_logger.isDebugEnabled() ) {
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}

			// Parameters 3 and 4 are the key. A null id or profile id binds SQL NULL, which
			// matches no row, so nothing is updated.
			if (!transferObject.isIdNull()) {
				stmt.setInt(3, transferObject.getId().intValue());
			if (_logger.isDebugEnabled() ) {
				_logger.debug("Parametro 3 = '" + transferObject.getId() + "'");
			}
			}
			else {
				stmt.setNull(3, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled() ) {
					_logger.debug("Parametro 3 = 'NULL'");
				}
			}

			if (!transferObject.isIdProfileNull()) {
				stmt.setInt(4, transferObject.getIdProfile().intValue());
			if (_logger.isDebugEnabled() ) {
				_logger.debug("Parametro 4 = '" + transferObject.getIdProfile() + "'");
			}
			}
			else {
				stmt.setNull(4, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled() ) {
					_logger.debug("Parametro 4 = 'NULL'");
				}
			}

			long initTime = System.currentTimeMillis();
			// As in delete, the update count is not checked. Updating a key that does not exist
			// leaves the table unchanged without signalling.
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled() ) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}

			getConnectionPool().freeConnection(conn);
		}

		
		if (_logger.isDebugEnabled() ) {
			_logger.debug(methodName + " - Fim");
		}

	}


	/**
	 * Method for updating a TOProfileDate.
	 *
	 * @param transferObjectList The List of valueObject of the persistent objects to update
	 * @exception Exception
	 */
	public void update(List transferObjectList) throws Exception {
		String methodName = "update()";
		if (_logger.isDebugEnabled() ) {
			_logger.debug(methodName + " - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		
		// Same row-by-row scheme as delete(List). Parameters 1 to 4 are rebound for each element
		// before its executeUpdate runs.
		String statement = "UPDATE T_SEC_PERIODO_DATA periodoData SET DAT_INICIO = ?, DAT_FINAL = ? WHERE periodoData.IDE_PERIODO_DATA = ? AND periodoData.IDE_PERFIL = ?";
		
		try {
			if (_logger.isDebugEnabled() ) {
				_logger.debug("update statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

			Iterator transferObjectIterator = transferObjectList.iterator();
			TOProfileDate transferObject;

			while (transferObjectIterator.hasNext()) {
				transferObject = (TOProfileDate)transferObjectIterator.next();

				// Each element is converted the same way as in update(TOProfileDate): dates become
				// Timestamps from their millisecond value, and nulls become typed SQL NULLs.
				if (!transferObject.isStartDateNull()) {
					stmt.setTimestamp(1, new Timestamp(transferObject.getStartDate().getTime()));
				if (_logger.isDebugEnabled() ) {
					_logger.debug("Parametro 1 = '" + transferObject.getStartDate() + "'");
				}
				}
				
				else {
					stmt.setNull(1, java.sql.Types.TIMESTAMP);
				if (_logger.isDebugEnabled() ) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
				}

				if (!transferObject.isEndDateNull()) {
					stmt.setTimestamp(2, new Timestamp(transferObject.getEndDate().getTime()));
				if (_logger.isDebugEnabled() ) {
					_logger.debug("Parametro 2 = '" + transferObject.getEndDate() + "'");
				}
				}
				
				else {
					stmt.setNull(2, java.sql.Types.TIMESTAMP);
				if (_logger.isDebugEnabled() ) {
					_logger.debug("Parametro 2 = 'NULL'");
				}
				}

				if (!transferObject.isIdNull()) {
					stmt.setInt(3, transferObject.getId().intValue());
				if (_logger.isDebugEnabled() ) {
					_logger.debug("Parametro 3 = '" + transferObject.getId() + "'");
				}
				}
				
				else {
					stmt.setNull(3, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled() ) {
					_logger.debug("Parametro 3 = 'NULL'");
				}
				}

				if (!transferObject.isIdProfileNull()) {
					stmt.setInt(4, transferObject.getIdProfile().intValue());
				if (_logger.isDebugEnabled() ) {
					_logger.debug("Parametro 4 = '" + transferObject.getIdProfile() + "'");
				}
				}
				
				else {
					stmt.setNull(4, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled() ) {
					_logger.debug("Parametro 4 = 'NULL'");
				}
				}

				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled() ) {
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}
			}
	
			if (_logger.isDebugEnabled() ) {
				// Logs the number of elements processed, not the number of rows the database
				// reported as changed.
				_logger.debug(transferObjectList.size() + " registros atualizados.");
			}
	
		} finally {
			if (stmt != null) {
				stmt.close();
			}

			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled() ) {
			_logger.debug(methodName + " - Fim");
		}

	}


	/**
	 * Method for creating a new TOProfileDate.
	 *
	 * @param transferObject The valueObject to insert
	 * @exception Exception
	 */
	public void create(TOProfileDate transferObject) throws Exception {
		String methodName = "create()";
		if (_logger.isDebugEnabled() ) {
			_logger.debug(methodName + " - Inicio");
		}

		PreparedStatement stmt = null;

		// When the object has no id, the next SQ_PERIODO_DATA value is written into the caller's
		// object, so the caller sees the generated id after the insert. generateKey borrows and
		// frees its own connection, and this runs before conn is taken, so the method never holds
		// two pooled connections at once.
		if (transferObject.isIdNull()) {
	transferObject.setId(new Integer(this.generateKey("SQ_PERIODO_DATA")));
		}
		
		Connection conn = getConnectionPool().getConnection();
		try {
			
			// The column order here fixes parameter positions: 1 id, 2 profile id, 3 start date, 4
			// end date.
			String statement = "INSERT INTO T_SEC_PERIODO_DATA(IDE_PERIODO_DATA, IDE_PERFIL, DAT_INICIO, DAT_FINAL) VALUES (?, ?, ?, ? )";
			
			if (_logger.isDebugEnabled() ) {
				_logger.debug("statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

			if (!transferObject.isIdNull()) {
				stmt.setInt(1, transferObject.getId().intValue());
			if (_logger.isDebugEnabled() ) {
				_logger.debug("Parametro 1 = '" + transferObject.getId() + "'");
			}
			}
			else {
				stmt.setNull(1, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled() ) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}

			// A null profile id or null dates are inserted as typed SQL NULLs. Whether the table
			// accepts them is decided by its column constraints.
			if (!transferObject.isIdProfileNull()) {
				stmt.setInt(2, transferObject.getIdProfile().intValue());
			if (_logger.isDebugEnabled() ) {
				_logger.debug("Parametro 2 = '" + transferObject.getIdProfile() + "'");
			}
			}
			else {
				stmt.setNull(2, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled() ) {
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}

			if (!transferObject.isStartDateNull()) {
				stmt.setTimestamp(3, new Timestamp(transferObject.getStartDate().getTime()));
				if (_logger.isDebugEnabled() ) {
					_logger.debug("Parametro 3 = '" + transferObject.getStartDate() + "'");
				}
			}
			else {
				stmt.setNull(3, java.sql.Types.TIMESTAMP);
				if (_logger.isDebugEnabled() ) {
					_logger.debug("Parametro 3 = 'NULL'");
				}
			}

			if (!transferObject.isEndDateNull()) {
				stmt.setTimestamp(4, new Timestamp(transferObject.getEndDate().getTime()));
				if (_logger.isDebugEnabled() ) {
					_logger.debug("Parametro 4 = '" + transferObject.getEndDate() + "'");
				}
			}
			else {
				stmt.setNull(4, java.sql.Types.TIMESTAMP);
				if (_logger.isDebugEnabled() ) {
					_logger.debug("Parametro 4 = 'NULL'");
				}
			}

			long initTime = System.currentTimeMillis();
			// If the insert fails, the id already written into transferObject by the sequence step
			// stays set on the caller's object.
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled() ) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}

			getConnectionPool().freeConnection(conn);
		}


		if (_logger.isDebugEnabled() ) {
			_logger.debug(methodName + " - Final");
		}

	}


	/**
	 * Method for creating a new TOProfileDate.
	 *
	 * @param transferObjectList The valueObjects to insert
	 * @exception Exception
	 */
	public void create(List transferObjectList) throws Exception {
		String methodName = "create()";
		if (_logger.isDebugEnabled() ) {
			_logger.debug(methodName + " - Inicio");
		}

		// Unlike create(TOProfileDate), conn is borrowed before the loop. Each generateKey call
		// inside the loop therefore borrows a second pooled connection while this one is held.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		String statement = "INSERT INTO T_SEC_PERIODO_DATA(IDE_PERIODO_DATA, IDE_PERFIL, DAT_INICIO, DAT_FINAL) VALUES (?, ?, ?, ? )";

		try {
			if (_logger.isDebugEnabled() ) {
				_logger.debug("statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

			Iterator transferObjectIterator = transferObjectList.iterator();
			TOProfileDate transferObject;

			while (transferObjectIterator.hasNext()) {
				transferObject = (TOProfileDate)transferObjectIterator.next();

				// Ids are generated one element at a time, right before each insert. Elements that
				// already carry an id keep it. For example, with a list of three objects and only
				// the second missing an id, a single sequence value is drawn.
				if (transferObject.isIdNull()) {
					transferObject.setId(new Integer(this.generateKey("SQ_PERIODO_DATA")));
				}

				if (!transferObject.isIdNull()) {
					stmt.setInt(1, transferObject.getId().intValue());
				if (_logger.isDebugEnabled() ) {
					_logger.debug("Parametro 1 = '" + transferObject.getId() + "'");
				}
				}
				
				else {
					stmt.setNull(1, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled() ) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
				}

				if (!transferObject.isIdProfileNull()) {
					stmt.setInt(2, transferObject.getIdProfile().intValue());
				if (_logger.isDebugEnabled() ) {
					_logger.debug("Parametro 2 = '" + transferObject.getIdProfile() + "'");
				}
				}
				
				else {
					stmt.setNull(2, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled() ) {
					_logger.debug("Parametro 2 = 'NULL'");
				}
				}

				if (!transferObject.isStartDateNull()) {
					stmt.setTimestamp(3, new Timestamp(transferObject.getStartDate().getTime()));
				if (_logger.isDebugEnabled() ) {
					_logger.debug("Parametro 3 = '" + transferObject.getStartDate() + "'");
				}
				}
				
				else {
					stmt.setNull(3, java.sql.Types.TIMESTAMP);
				if (_logger.isDebugEnabled() ) {
					_logger.debug("Parametro 3 = 'NULL'");
				}
				}

				if (!transferObject.isEndDateNull()) {
					stmt.setTimestamp(4, new Timestamp(transferObject.getEndDate().getTime()));
				if (_logger.isDebugEnabled() ) {
					_logger.debug("Parametro 4 = '" + transferObject.getEndDate() + "'");
				}
				}
				
				else {
					stmt.setNull(4, java.sql.Types.TIMESTAMP);
				if (_logger.isDebugEnabled() ) {
					_logger.debug("Parametro 4 = 'NULL'");
				}
				}

				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled() ) {
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}
			}
	
			if (_logger.isDebugEnabled() ) {
				// Logs the list size as the count of created rows. It is only reached when every
				// insert ran without an exception.
				_logger.debug(transferObjectList.size() + " registros criados.");
			}
	
		} finally {
			if (stmt != null) {
				stmt.close();
			}

			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled() ) {
			_logger.debug(methodName + " - Final");
		}
	}

	/**
	 * Uses the pool registered under this DAO's data source id when one is set, and the default
	 * pool otherwise. The finally blocks call this again to free their connection, so the data
	 * source id must not change while a call is running, or the connection would be handed to a
	 * different pool.
	 */
	protected ConnectionPool getConnectionPool() {
		if (this.getDataSourceId() != null) {
		   return ConnectionPool.getInstance(this.getDataSourceId());
		}
		else {
			ConnectionPool pool = ConnectionPool.getInstance();
			return pool;
		}
	}

	/**
	 * Returns the next value of the named DB2 sequence. It borrows and frees its own pooled
	 * connection, independent of any connection the caller holds.
	 */
	protected int generateKey(String sequenceName) throws SQLException {
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ResultSet rset = null;

		// Stays -1 if the query returns no row. Callers wrap the result in an Integer and use it
		// as the id unchanged.
		int result = -1;

		try {
			// SYSIBM.SYSDUMMY1 is DB2's one-row catalog table, so this select yields exactly one
			// NEXTVAL. The sequence name is concatenated into the SQL text rather than bound as a
			// parameter, because JDBC placeholders cannot stand for object names; only the
			// constant SQ_PERIODO_DATA is passed in this class.
			stmt = conn.prepareStatement("SELECT nextval FOR " + sequenceName + " FROM SYSIBM.SYSDUMMY1");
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
