/*
 * Reads and writes rows of the T_SEC_SISTEMA table, mapping the COD_SISTEMA and NOM_SISTEMA
 * columns to the id and name of a TOSystem. Every public method borrows a connection from the pool
 * chosen by getConnectionPool and runs one prepared statement, either once or once per list
 * element. It returns the connection in a finally block, so the connection is released even when
 * the SQL fails. Null ids and names are bound as SQL NULL of type VARCHAR. Before inserting, the
 * create methods fill in missing ids from generateKey, which uses its own short-lived connection.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOSystem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the operations of TOSystemDAO with plain JDBC and declares no instance fields, so the
 * pool it uses depends only on the inherited data source id.
 */
public class TOSystemDAOCacheImpl extends TOSystemDAO {
	private static final String CLASS_NAME = "TOSystemDAOCacheImpl";
	
	/**
	 * Shared by all instances. Each debug message is built only after isDebugEnabled returns true,
	 * so the string concatenation costs nothing when debug logging is off.
	 */
	private static Logger _logger = Logger.getLogger(TOSystemDAOCacheImpl.class
			.getName());
	
	/**
	 * Returns every row of the table in whatever order the database yields; an empty table gives
	 * an empty list, not null.
	 */
	@Override
	public List findAll() throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("findAll() - Inicio");
		}
		// The connection is taken before the try, so if getConnection throws, the finally block is
		// never entered and there is nothing to release.
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		List result = new ArrayList();
		ResultSet rset = null;
		try {
			String query = "SELECT sistema.COD_SISTEMA, "
					+ "sistema.NOM_SISTEMA "
					+ "FROM T_SEC_SISTEMA sistema";
			if (_logger.isDebugEnabled())
				_logger.debug("query = " + query);
			stmt = conn.prepareStatement(query);
			// The two timestamps bracket only executeQuery; their difference is logged and used
			// for nothing else.
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
			TOSystem tOSystem = null;
			// Columns are read by position, so indexes 1 and 2 must stay in the same order as the
			// SELECT list.
			while (rset.next()) {
				tOSystem = new TOSystem();
				int index = 1;
				String text = null;
				tOSystem.setId(rset.getString(index++));
				tOSystem.setName(rset.getString(index++));
				result.add(tOSystem);
			}
		} finally {
			if (rset != null)
				rset.close();
			if (stmt != null)
				stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled())
			_logger.debug(result.size() + " registros retornados.");
		if (_logger.isDebugEnabled()) {
			_logger.debug("findAll() - Fim");
		}
		return result;
	}
	
	/**
	 * Returns the system whose COD_SISTEMA equals id, or null when no row matches.
	 */
	@Override
	public TOSystem findByKey(String id) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("findByKey() - In?cio");
		}
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		TOSystem tOSystem = null;
		ResultSet rset = null;
		try {
			String query = "SELECT sistema.COD_SISTEMA, "
					+ "sistema.NOM_SISTEMA "
					+ "FROM T_SEC_SISTEMA sistema "
					+ "WHERE sistema.COD_SISTEMA = ?";
			if (_logger.isDebugEnabled())
				_logger.debug("query = " + query);
			stmt = conn.prepareStatement(query);
			if (id != null) {
				stmt.setString(1, id);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = '" + id + "'");
			} else {
				// Under standard SQL comparison, COD_SISTEMA = NULL matches no row, so a null id
				// ends with a null result.
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = 'NULL'");
			}
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
			// Only the first row is read; any further rows returned by the query are ignored.
			if (rset.next()) {
				tOSystem = new TOSystem();
				int index = 1;
				String text = null;
				tOSystem.setId(rset.getString(index++));
				tOSystem.setName(rset.getString(index++));
			}
		} finally {
			if (rset != null)
				rset.close();
			if (stmt != null)
				stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) {
			_logger.debug("findByKey() - Fim");
		}
		return tOSystem;
	}
	
	/**
	 * Uses the same mapping as findAll but sorts by NOM_SISTEMA; the WHERE (1 = 1) clause filters
	 * nothing.
	 */
	@Override
	public List findAllOrderedByName() throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("findAllOrderedByName() - Inicio");
		}
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		List result = new ArrayList();
		ResultSet rset = null;
		try {
			String query = "SELECT sistema.COD_SISTEMA, "
					+ "sistema.NOM_SISTEMA "
					+ "FROM T_SEC_SISTEMA sistema "
					+ "WHERE (1 = 1) "
					+ "order by sistema.NOM_SISTEMA";
			if (_logger.isDebugEnabled())
				_logger.debug("query = " + query);
			stmt = conn.prepareStatement(query);
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
			TOSystem tOSystem = null;
			while (rset.next()) {
				tOSystem = new TOSystem();
				int index = 1;
				String text = null;
				tOSystem.setId(rset.getString(index++));
				tOSystem.setName(rset.getString(index++));
				result.add(tOSystem);
			}
		} finally {
			if (rset != null)
				rset.close();
			if (stmt != null)
				stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled())
			_logger.debug(result.size() + " registros retornados.");
		if (_logger.isDebugEnabled()) {
			_logger.debug("findAllOrderedByName() - Fim");
		}
		return result;
	}
	
	/**
	 * Looks a system up by name regardless of case: UPPER on both sides makes 'rh' match a stored
	 * 'RH'. Returns null when nothing matches, and only the first row when several stored names
	 * differ only in case.
	 */
	@Override
	public TOSystem findByName(java.lang.String nome) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("findByName() - Inicio");
		}
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		TOSystem tOSystem = null;
		ResultSet rset = null;
		try {
			String query = "SELECT sistema.COD_SISTEMA, "
					+ "sistema.NOM_SISTEMA "
					+ "FROM T_SEC_SISTEMA sistema "
					+ "WHERE UPPER(NOM_SISTEMA) = UPPER(?)";
			if (_logger.isDebugEnabled())
				_logger.debug("query = " + query);
			stmt = conn.prepareStatement(query);
			if (nome != null) {
				stmt.setString(1, nome);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = '" + nome + "'");
			} else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = 'NULL'");
			}
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
			if (rset.next()) {
				tOSystem = new TOSystem();
				int index = 1;
				String text = null;
				tOSystem.setId(rset.getString(index++));
				tOSystem.setName(rset.getString(index++));
			}
		} finally {
			if (rset != null)
				rset.close();
			if (stmt != null)
				stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) {
			_logger.debug("findByName() - Fim");
		}
		return tOSystem;
	}
	
	/**
	 * Deletes by id alone and ignores the name. A count of zero affected rows is not reported, so
	 * deleting an absent id completes without error.
	 */
	@Override
	public void delete(TOSystem transferObject) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Inicio");
		}
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try {
			String statement = "DELETE FROM T_SEC_SISTEMA sistema WHERE sistema.COD_SISTEMA = ?";
			if (_logger.isDebugEnabled())
				_logger.debug("delete statement = " + statement);
			stmt = conn.prepareStatement(statement);
			if (!transferObject.isIdNull()) {
				stmt.setString(1, transferObject.getId());
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = '" + transferObject.getId()
							+ "'");
			} else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = 'NULL'");
			}
			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
		} finally {
			if (stmt != null)
				stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Fim");
		}
	}
	
	/**
	 * Reuses one prepared statement for the whole list and rebinds parameter 1 on each pass.
	 * Elements must be TOSystem or the cast throws ClassCastException. No commit or rollback is
	 * issued here, so whether rows deleted before a failing element stay deleted depends on the
	 * connection's commit mode. An empty list still takes and frees a connection.
	 */
	@Override
	public void delete(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Inicio");
		}
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		TOSystem transferObject = null;
		String statement = "DELETE FROM T_SEC_SISTEMA sistema WHERE sistema.COD_SISTEMA = ?";
		if (_logger.isDebugEnabled())
			_logger.debug("delete statement = " + statement);
		try {
			stmt = conn.prepareStatement(statement);
			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				transferObject = (TOSystem) transferObjectIterator.next();
				if (!transferObject.isIdNull()) {
					stmt.setString(1, transferObject.getId());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 1 = '" + transferObject.getId()
								+ "'");
				} else {
					stmt.setNull(1, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 1 = 'NULL'");
				}
				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled())
					_logger.debug("Operacao executada em "
							+ (endTime - initTime) + " ms");
			}
			// Logs the list size, not the number of rows the database actually removed.
			if (_logger.isDebugEnabled())
				_logger.debug(transferObjectList.size() + " registros apagados.");
		} finally {
			if (stmt != null)
				stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Fim");
		}
	}
	
	/**
	 * Overwrites the name of the row whose code matches the object's id. Parameter 1 is the name
	 * and parameter 2 the id, following the order of the SET and WHERE placeholders. A null name
	 * writes NULL into NOM_SISTEMA.
	 */
	@Override
	public void update(TOSystem transferObject) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Inicio");
		}
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try {
			String statement = "UPDATE T_SEC_SISTEMA SET NOM_SISTEMA = ? WHERE COD_SISTEMA = ?";
			if (_logger.isDebugEnabled())
				_logger.debug("update statement = " + statement);
			stmt = conn.prepareStatement(statement);
			if (!transferObject.isNameNull()) {
				stmt.setString(1, transferObject.getName());
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = '" + transferObject.getName()
							+ "'");
			} else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = 'NULL'");
			}
			if (!transferObject.isIdNull()) {
				stmt.setString(2, transferObject.getId());
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 2 = '" + transferObject.getId()
							+ "'");
			} else {
				stmt.setNull(2, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 2 = 'NULL'");
			}
			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
		} finally {
			if (stmt != null)
				stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Fim");
		}
	}
	
	/**
	 * Updates each element in list order through one reused statement, binding both parameters
	 * again on every pass so nothing carries over from the previous element. As with the list
	 * delete, no commit or rollback is issued here.
	 */
	@Override
	public void update(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Inicio");
		}
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		TOSystem transferObject = null;
		String statement = "UPDATE T_SEC_SISTEMA sistema SET NOM_SISTEMA = ? WHERE sistema.COD_SISTEMA = ?";
		try {
			if (_logger.isDebugEnabled())
				_logger.debug("update statement = " + statement);
			stmt = conn.prepareStatement(statement);
			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				transferObject = (TOSystem) transferObjectIterator.next();
				if (!transferObject.isNameNull()) {
					stmt.setString(1, transferObject.getName());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 1 = '"
								+ transferObject.getName() + "'");
				} else {
					stmt.setNull(1, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 1 = 'NULL'");
				}
				if (!transferObject.isIdNull()) {
					stmt.setString(2, transferObject.getId());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 2 = '" + transferObject.getId()
								+ "'");
				} else {
					stmt.setNull(2, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 2 = 'NULL'");
				}
				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled())
					_logger.debug("Operacao executada em "
							+ (endTime - initTime) + " ms");
			}
			// Logs the list size, not the number of rows the database actually changed.
			if (_logger.isDebugEnabled())
				_logger.debug(transferObjectList.size()
						+ " registros atualizados.");
		} finally {
			if (stmt != null)
				stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Fim");
		}
	}
	
	/**
	 * Inserts one row with both columns bound from the object, generating the id first when it is
	 * missing.
	 */
	@Override
	public void create(TOSystem transferObject) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Inicio");
		}
		PreparedStatement stmt = null;
		// The key is fetched before the connection is taken. The generated id is written back into
		// the caller's object.
		if (transferObject.isIdNull()) {
			// If generateKey finds no row it returns -1, and String.valueOf turns that into the id
			// "-1", which is then inserted.
			transferObject.setId(String.valueOf(generateKey("SQ_SISTEMA")));
		}
		Connection conn = this.getConnectionPool().getConnection();
		try {
			String statement = "INSERT INTO T_SEC_SISTEMA(COD_SISTEMA, NOM_SISTEMA) VALUES (?, ? )";
			if (_logger.isDebugEnabled())
				_logger.debug("statement = " + statement);
			stmt = conn.prepareStatement(statement);
			if (!transferObject.isIdNull()) {
				stmt.setString(1, transferObject.getId());
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = '" + transferObject.getId()
							+ "'");
			} else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = 'NULL'");
			}
			if (!transferObject.isNameNull()) {
				stmt.setString(2, transferObject.getName());
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 2 = '" + transferObject.getName()
							+ "'");
			} else {
				stmt.setNull(2, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 2 = 'NULL'");
			}
			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
		} finally {
			if (stmt != null)
				stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Final");
		}
	}
	
	/**
	 * Inserts each element in list order through one reused statement. Ids are generated only for
	 * elements that arrive without one, and each generated id is written back into that element.
	 */
	@Override
	public void create(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Inicio");
		}
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		TOSystem transferObject = null;
		String statement = "INSERT INTO T_SEC_SISTEMA(COD_SISTEMA, NOM_SISTEMA) VALUES (?, ? )";
		try {
			if (_logger.isDebugEnabled())
				_logger.debug("statement = " + statement);
			stmt = conn.prepareStatement(statement);
			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				transferObject = (TOSystem) transferObjectIterator.next();
				// generateKey takes a second connection from the pool while conn is still held,
				// once for each element that lacks an id.
				if (transferObject.isIdNull()) {
					transferObject.setId(String
							.valueOf(generateKey("SQ_SISTEMA")));
				}
				if (!transferObject.isIdNull()) {
					stmt.setString(1, transferObject.getId());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 1 = '" + transferObject.getId()
								+ "'");
				} else {
					stmt.setNull(1, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 1 = 'NULL'");
				}
				if (!transferObject.isNameNull()) {
					stmt.setString(2, transferObject.getName());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 2 = '"
								+ transferObject.getName() + "'");
				} else {
					stmt.setNull(2, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 2 = 'NULL'");
				}
				long initTime = System.currentTimeMillis();
				// Each insert runs separately. A failure stops the loop, and later elements keep
				// whatever ids they had.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled())
					_logger.debug("Operacao executada em "
							+ (endTime - initTime) + " ms");
			}
			// Logs the list size, not a count returned by the database.
			if (_logger.isDebugEnabled())
				_logger.debug(transferObjectList.size()
						+ " registros criados.");
		} finally {
			if (stmt != null)
				stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Final");
		}
	}
	
	/**
	 * Returns the named pool when a data source id is set, otherwise the default instance. The
	 * methods call it again at freeConnection, so a connection goes back to whichever pool this
	 * selects at that moment.
	 */
	protected br.com.torririo.caf.db.pool.ConnectionPool getConnectionPool() {
		if (this.getDataSourceId() != null)
			return br.com.torririo.caf.db.pool.ConnectionPool.getInstance(this
					.getDataSourceId());
		else {
			ConnectionPool pool = br.com.torririo.caf.db.pool.ConnectionPool
					.getInstance();
			return pool;
		}
	}
	
	/**
	 * Returns the next value of the given database sequence, or -1 if none is returned.
	 */
	protected int generateKey(String sequenceName) throws SQLException {
		// The query embeds sequenceName in the SQL text and adds 10 to the SeqID value selected
		// from Dual; for example, a SeqID result of 5 yields a key of 15. Only the first column of
		// the first row is read.
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		PreparedStatement updStmt = null;
		ResultSet rset = null;
		// Stays -1 when the query returns no row, and that value is then passed back to the
		// caller.
		int result = -1;
		try {
			stmt = conn.prepareStatement("SELECT SeqID('" + sequenceName
					+ "')+10 FROM Dual");
			rset = stmt.executeQuery();
			if (rset.next()) {
				result = rset.getInt(1);
			}
		} finally {
			if (rset != null)
				rset.close();
			if (stmt != null)
				stmt.close();
			if (updStmt != null)
				updStmt.close();
			// The key connection is freed before returning, so a single create holds only one
			// connection at a time.
			this.getConnectionPool().freeConnection(conn);
		}
		return result;
	}
}
