/*
 * Reads and writes rows of the DB2 audit table T_SEC_AUDITORIA, and maps each row's nine columns
 * to and from a TOAudit object. Every public method takes the same path: borrow a connection from
 * the pool chosen by getConnectionPool, prepare one statement, bind parameters, execute, then in a
 * finally block close the result set and statement and hand the connection back. The debug logging
 * along the way masks the password. Readers copy columns 1 to 9 into a TOAudit in the order the
 * SELECT lists them, so the column list and the getter indexes must change together. Inserts take
 * their key from a DB2 sequence through generateKey when the object has no id yet, and the list
 * variants reuse one prepared statement for every item.
 */
package br.com.torririo.caf.security.audit.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.audit.impl.TOAudit;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The SQL here is DB2-specific: FOR READ ONLY on queries, NEXTVAL FOR on sequences and the one-row
 * SYSIBM.SYSDUMMY1 table. No connection is kept between calls; each method borrows and frees its
 * own, and the class holds no instance state of its own.
 */
public class TOAuditDAODB2Impl extends TOAuditDAO {

	private static final String CLASS_NAME = "TOAuditDAODB2Impl";
	/**
	 * Static, so one logger serves every instance. Each debug call in this class is wrapped in
	 * isDebugEnabled, so the string concatenation that builds the message is skipped when debug
	 * output is off.
	 */
	private static Logger _logger = Logger.getLogger(TOAuditDAODB2Impl.class
		.getName());

	/* (non-Javadoc)
	 * @see br.com.torririo.caf.security.audit.impl.dao.TOAuditDAO#findAll()
	 */
	public List findAll() throws Exception {
	    // Returns every row of the table as a list of TOAudit, in whatever order DB2 delivers
	    // them, since the query has no ORDER BY. An empty table gives an empty list, not null.
	    if (_logger.isDebugEnabled())
			_logger.debug("findAll() - Inicio");

		// Borrowed before the try, so if getConnection itself throws there is nothing to free.
		// Once it succeeds, the finally block below hands it back to the pool on both the normal
		// and the exception path.
		Connection   conn      = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		List         result    = new ArrayList();
		ResultSet    rset      = null;
		
		TOAudit tOAudit = null;

		try {

			// The select order fixes the indexes read in the loop: 1 id, 2 login, 3 password, 4
			// remote address, 5 operation, 6 timestamp, 7 type, 8 domain, 9 system. FOR READ ONLY
			// declares the cursor as not used for positioned updates.
			String query = "SELECT auditoria.IDE_AUDITORIA, "
				+ "auditoria.COD_LOGIN, "
				+ "auditoria.COD_SENHA, "
				+ "auditoria.TXT_ENDERECO_REMOTO, "
				+ "auditoria.TXT_OPERACAO, "
				+ "auditoria.DTH_AUDITORIA, "
				+ "auditoria.IND_TIPO, "
				+ "auditoria.COD_DOMINIO, "
				+ "auditoria.COD_SISTEMA "
				+ "FROM T_SEC_AUDITORIA auditoria "
				+ "FOR READ ONLY";

			if (_logger.isDebugEnabled())
				_logger.debug("query = " + query);

			stmt = conn.prepareStatement(query);

			// The timing covers executeQuery only; fetching and mapping the rows in the loop below
			// is not included in the logged milliseconds.
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();

			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em "
					+ (endTime - initTime) + " ms");

			
    		while (rset.next()) {
    
    			tOAudit = new TOAudit();
    			
    			String str = null;
    			
    			// getLong returns 0 for SQL NULL, so the id is set only when the column is
    			// non-null. Otherwise the TOAudit keeps its unset id instead of a misleading 0.
    			if (null != rset.getObject(1)){
    				tOAudit.setId(rset.getLong(1));
    			}
    			
    			tOAudit.setLogin(rset.getString(2));			
    			tOAudit.setPassword(rset.getString(3));			
    			tOAudit.setRemoteAddress(rset.getString(4));			
    			tOAudit.setOperation(rset.getString(5));			
    			// Column 6 is read as a Timestamp, so the time of day is kept as well as the date.
    			tOAudit.setDate(rset.getTimestamp(6));			
    			tOAudit.setType(rset.getString(7));			
    			tOAudit.setDomain(rset.getString(8));			
    			tOAudit.setSystem(rset.getString(9));			
    				
    			result.add(tOAudit);
    		}

		} finally {
			// Closed in reverse order of opening. rset and stmt are still null if prepareStatement
			// or executeQuery threw, which is why each close is guarded.
			if (rset != null) {
				rset.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled())
			_logger.debug(result.size() + " registros retornados.");

		if (_logger.isDebugEnabled())
			_logger.debug("findAll() - Fim");
		return result;
	}

	/* (non-Javadoc)
	 * @see br.com.torririo.caf.security.audit.impl.dao.TOAuditDAO#findByKey(long)
	 */
	public TOAudit findByKey(long id) throws Exception {
	    // Looks up one row by its IDE_AUDITORIA key. It returns null when no row matches, so
	    // callers must check the result; if several rows matched, only the first would be mapped.
	    if (_logger.isDebugEnabled())
			_logger.debug("findByKey() - In?cio");

		Connection   conn      = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		TOAudit      tOAudit   = null;
		ResultSet    rset      = null;

		try {

			String query = "SELECT auditoria.IDE_AUDITORIA, "
				+ "auditoria.COD_LOGIN, "
				+ "auditoria.COD_SENHA, "
				+ "auditoria.TXT_ENDERECO_REMOTO, "
				+ "auditoria.TXT_OPERACAO, "
				+ "auditoria.DTH_AUDITORIA, "
				+ "auditoria.IND_TIPO, "
				+ "auditoria.COD_DOMINIO, "
				+ "auditoria.COD_SISTEMA "
				+ "FROM T_SEC_AUDITORIA auditoria "
				+ "WHERE auditoria.IDE_AUDITORIA = ? "
				+ "FOR READ ONLY";

			if (_logger.isDebugEnabled())
				_logger.debug("query = " + query);

			stmt = conn.prepareStatement(query);
			// The key is bound to the single marker of the WHERE clause rather than joined into
			// the text, so the logged query is the same for every id.
			stmt.setLong(1, id);
			if (_logger.isDebugEnabled())
				_logger.debug("Parametro 1 = '" + id + "'");

			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();

			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em "
					+ (endTime - initTime) + " ms");

    		// if instead of while: at most one row is read, and tOAudit stays null when the result
    		// set is empty.
    		if (rset.next()) {
    			tOAudit = new TOAudit();
    			
    			String str = null;
    			
    			// Same null check as in findAll, for the same reason: getLong would report 0 for a
    			// NULL key.
    			if (null != rset.getObject(1)){
    				tOAudit.setId(rset.getLong(1));
    			}
    			
    			tOAudit.setLogin(rset.getString(2));			
    			tOAudit.setPassword(rset.getString(3));			
    			tOAudit.setRemoteAddress(rset.getString(4));			
    			tOAudit.setOperation(rset.getString(5));			
    			tOAudit.setDate(rset.getTimestamp(6));			
    			tOAudit.setType(rset.getString(7));			
    			tOAudit.setDomain(rset.getString(8));			
    			tOAudit.setSystem(rset.getString(9));			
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

		if (_logger.isDebugEnabled())
			_logger.debug("findByKey() - Fim");
		return tOAudit;
	}

	/* (non-Javadoc)
	 * @see br.com.torririo.caf.security.audit.impl.dao.TOAuditDAO#findByFilter(java.lang.String, java.lang.String, java.lang.String, java.util.Date, java.util.Date, java.lang.String, java.lang.String, java.lang.String)
	 */
	public List findByFilter(
		String usernamePrefix, 
		String remoteAddressPrefix, 
		String operationPrefix, 
		Date initDate,
		Date endDate,
		String type,
		String domain,
		String system) throws Exception {

	    // Each argument is an optional filter: null turns it off, a non-null string matches as a
	    // prefix, and the two dates are inclusive bounds. All filters are combined with AND.
	    // Example: usernamePrefix "adm", type "A" and everything else null returns the rows whose
	    // login starts with adm and whose type is exactly A.
	    if (_logger.isDebugEnabled())
			_logger.debug("findByFilter() - Inicio");

		Connection   conn      = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList    result    = new ArrayList();
		ResultSet    rset      = null;
		
		TOAudit tOAudit = null;

		try {

			// Each optional filter is written as (column LIKE ? || '%') OR (? IS NULL), so its
			// value is bound twice: once to match and once to test for null. The casts give each
			// marker a type, which DB2 needs where a marker stands alone in IS NULL or in a
			// concatenation.
			String query = "SELECT auditoria.IDE_AUDITORIA, "
				+ "auditoria.COD_LOGIN, "
				+ "auditoria.COD_SENHA, "
				+ "auditoria.TXT_ENDERECO_REMOTO, "
				+ "auditoria.TXT_OPERACAO, "
				+ "auditoria.DTH_AUDITORIA, "
				+ "auditoria.IND_TIPO, "
				+ "auditoria.COD_DOMINIO, "
				+ "auditoria.COD_SISTEMA "
				+ "FROM T_SEC_AUDITORIA auditoria "
				+ "WHERE "
				+ "((COD_LOGIN like (cast(? as VARCHAR(20)) || '%')) OR (cast(? as VARCHAR(20)) is null)) AND "
				+ "((TXT_ENDERECO_REMOTO like (cast(? as VARCHAR(15)) || '%')) OR (cast(? as VARCHAR(15)) is null)) AND "
				+ "((TXT_OPERACAO like (cast(? as VARCHAR(120)) || '%')) OR (cast(? as VARCHAR(120)) is null)) AND "
				+ "((DTH_AUDITORIA >= ?) OR (cast(? as TIMESTAMP) is null)) AND "
				+ "((DTH_AUDITORIA <= ?) OR (cast(? as TIMESTAMP) is null)) AND "
				+ "(IND_TIPO = ?) AND "
				+ "((COD_DOMINIO like (cast(? as VARCHAR(15)) || '%')) OR (cast(? as VARCHAR(15)) is null)) AND "
				+ "((COD_SISTEMA like (cast(? as VARCHAR(5)) || '%')) OR (cast(? as VARCHAR(5)) is null)) "
				+ "FOR READ ONLY";

			if (_logger.isDebugEnabled())
				_logger.debug("query = " + query);

			// The markers are numbered 1 to 15 in the order they appear in the query text. The
			// bindings below must follow that numbering, so adding or moving a filter means
			// renumbering every later pair.
			stmt = conn.prepareStatement(query);

			// The prefix goes into LIKE as given, so % or _ inside it act as wildcards rather than
			// literal characters.
			if (usernamePrefix != null) {
				stmt.setString(1, usernamePrefix);
				stmt.setString(2, usernamePrefix);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametros 1 e 2 = '" + usernamePrefix + "'");
			} else {
			    // With both markers NULL, the LIKE side is unknown but the IS NULL side is true.
			    // The OR then lets every row through, so the login filter drops out.
			    stmt.setNull(1, Types.VARCHAR);
			    stmt.setNull(2, Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametros 1 e 2 = 'NULL'");
			}

			if (remoteAddressPrefix != null) {
				stmt.setString(3, remoteAddressPrefix);
				stmt.setString(4, remoteAddressPrefix);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametros 3 e 4 = '" + remoteAddressPrefix + "'");
			} else {
			    stmt.setNull(3, Types.VARCHAR);
			    stmt.setNull(4, Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametros 3 e 4 = 'NULL'");
			}

			if (operationPrefix != null) {
				stmt.setString(5, operationPrefix);
				stmt.setString(6, operationPrefix);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametros 5 e 6 = '" + operationPrefix + "'");
			} else {
			    stmt.setNull(5, Types.VARCHAR);
			    stmt.setNull(6, Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametros 5 e 6 = 'NULL'");
			}

			// initDate fills markers 7 and 8: 7 for DTH_AUDITORIA >= ?, 8 for its null test. The
			// Date is turned into a Timestamp from its milliseconds, so time of day counts; a
			// start at midnight takes in that whole day onward.
			if (initDate != null) {
				stmt.setTimestamp(7, new Timestamp(initDate.getTime()));
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 7 = '" + initDate + "'");
			} else {
			    stmt.setNull(7, Types.TIMESTAMP);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 7 = 'NULL'");
			}

			if (initDate != null) {
				stmt.setTimestamp(8, new Timestamp(initDate.getTime()));
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 8 = '" + initDate + "'");
			} else {
			    stmt.setNull(8, Types.TIMESTAMP);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 8 = 'NULL'");
			}

			// endDate fills markers 9 and 10 the same way, and the bound is inclusive. Example: an
			// endDate at midnight of a day keeps a row stamped exactly at midnight but drops one
			// at 10:00 that same day.
			if (endDate != null) {
				stmt.setTimestamp(9, new Timestamp(endDate.getTime()));
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 9 = '" + endDate + "'");
			} else {
			    stmt.setNull(9, Types.TIMESTAMP);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 9 = 'NULL'");
			}

			if (endDate != null) {
				stmt.setTimestamp(10, new Timestamp(endDate.getTime()));
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 10 = '" + endDate + "'");
			} else {
			    stmt.setNull(10, Types.TIMESTAMP);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 10 = 'NULL'");
			}

			// Type has a single marker and a plain equality with no null test. A null type binds
			// NULL, and IND_TIPO = NULL is never true, so the result is empty whatever the other
			// filters are.
			if (type != null) {
				stmt.setString(11, type);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 11 = '" + type + "'");
			} else {
			    stmt.setNull(11, Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 11 = 'NULL'");
			}

			// Domain and system follow the login pattern, with markers 12 and 13 and markers 14
			// and 15.
			if (domain != null) {
				stmt.setString(12, domain);
				stmt.setString(13, domain);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametros 12 e 13 = '" + domain + "'");
			} else {
			    stmt.setNull(12, Types.VARCHAR);
			    stmt.setNull(13, Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametros 12 e 13 = 'NULL'");
			}

			if (system != null) {
				stmt.setString(14, system);
				stmt.setString(15, system);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametros 14 e 15 = '" + system + "'");
			} else {
			    stmt.setNull(14, Types.VARCHAR);
			    stmt.setNull(15, Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametros 14 e 15 = 'NULL'");
			}

			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();

			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em "
					+ (endTime - initTime) + " ms");

			
    		// Rows are mapped exactly as in findAll, including the null check on the key.
    		while (rset.next()) {
    
    			tOAudit = new TOAudit();
    			
    			String str = null;
    			
    			if (null != rset.getObject(1)){
    				tOAudit.setId(rset.getLong(1));
    			}
    			
    			tOAudit.setLogin(rset.getString(2));			
    			tOAudit.setPassword(rset.getString(3));			
    			tOAudit.setRemoteAddress(rset.getString(4));			
    			tOAudit.setOperation(rset.getString(5));			
    			tOAudit.setDate(rset.getTimestamp(6));			
    			tOAudit.setType(rset.getString(7));			
    			tOAudit.setDomain(rset.getString(8));			
    			tOAudit.setSystem(rset.getString(9));			
    				
    			result.add(tOAudit);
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

		if (_logger.isDebugEnabled())
			_logger.debug(result.size() + " registros retornados.");

		if (_logger.isDebugEnabled())
			_logger.debug("findByFilter() - Fim");
		return result;
	}

	/* (non-Javadoc)
	 * @see br.com.torririo.caf.security.audit.impl.dao.TOAuditDAO#delete(br.com.torririo.caf.security.audit.impl.TOAudit)
	 */
	public void delete(TOAudit transferObject) throws Exception {
	    // Deletes the row whose IDE_AUDITORIA equals the object's id; the other fields are
	    // ignored. The row count returned by executeUpdate is not checked, so deleting an id that
	    // does not exist finishes without error.
	    if (_logger.isDebugEnabled())
			_logger.debug("delete() - Inicio");

		Connection   conn      = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try {

			String statement = "DELETE FROM T_SEC_AUDITORIA "
				+ "auditoria "
				+ "WHERE auditoria.IDE_AUDITORIA = ?";

			if (_logger.isDebugEnabled())
				_logger.debug("delete statement = " + statement);

			stmt = conn.prepareStatement(statement);

			// A null id binds SQL NULL, and IDE_AUDITORIA = NULL matches no row, so nothing is
			// deleted and nothing is raised.
			if (!transferObject.isIdNull()) {
				stmt.setLong(1, transferObject.getId().longValue());
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = '"
						+ transferObject.getId().longValue() + "'");
			} else {
			    stmt.setNull(1, Types.DOUBLE);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = 'NULL'");
			}

			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();

			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em "
					+ (endTime - initTime) + " ms");

		} finally {
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled())
			_logger.debug("delete() - Fim");
	}

	/* (non-Javadoc)
	 * @see br.com.torririo.caf.security.audit.impl.dao.TOAuditDAO#delete(java.util.List)
	 */
	public void delete(List transferObjectList) throws Exception {
	    // Deletes each object of the list in iteration order, with one executeUpdate per item on a
	    // single prepared statement and the same id rule as the single delete. An empty list runs
	    // no statement but still borrows and frees a connection. If an item throws, the rest are
	    // not attempted, and this class does not set the connection's commit mode.
	    if (_logger.isDebugEnabled())
			_logger.debug("delete() - Inicio");

		Connection   conn      = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		String statement = "DELETE FROM T_SEC_AUDITORIA "
			+ "auditoria "
			+ "WHERE auditoria.IDE_AUDITORIA = ?";

		if (_logger.isDebugEnabled())
			_logger.debug("delete statement = " + statement);

		try {

			stmt = conn.prepareStatement(statement);
			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				// The cast throws ClassCastException if the list holds anything other than
				// TOAudit.
				TOAudit transferObject = (TOAudit) transferObjectIterator.next();
				if (!transferObject.isIdNull()) {
					// Each setLong or setNull replaces the previous item's binding on the reused
					// statement, so no value carries over from one item to the next.
					stmt.setLong(1, transferObject.getId().longValue());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 1 = '"
							+ transferObject.getId().longValue() + "'");
				} else {
				    stmt.setNull(1, Types.DOUBLE);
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
			// Logs the size of the list, not the total of the row counts that executeUpdate
			// reported.
			if (_logger.isDebugEnabled())
				_logger.debug(transferObjectList.size() + " registros apagados.");
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled())
			_logger.debug("delete() - Fim");
	}


	/* (non-Javadoc)
	 * @see br.com.torririo.caf.security.audit.impl.dao.TOAuditDAO#update(br.com.torririo.caf.security.audit.impl.TOAudit)
	 */
	public void update(TOAudit transferObject) throws Exception {
	    // Overwrites all eight data columns of the row keyed by the object's id. Fields that are
	    // null on the object become NULL in the table, so a partly filled object clears the other
	    // columns. A null id matches no row and changes nothing.
	    if (_logger.isDebugEnabled())
			_logger.debug("update() - Inicio");

		Connection   conn      = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try {

			String statement = "UPDATE T_SEC_AUDITORIA auditoria "
				+ "SET "
				+ "COD_LOGIN = ?, "
				+ "COD_SENHA = ?, "
				+ "TXT_ENDERECO_REMOTO = ?, "
				+ "TXT_OPERACAO = ?, "
				+ "DTH_AUDITORIA = ?, "
				+ "IND_TIPO = ?, "
				+ "COD_DOMINIO = ?, "
				+ "COD_SISTEMA = ? "
				+ "WHERE auditoria.IDE_AUDITORIA = ?";

			if (_logger.isDebugEnabled())
				_logger.debug("update statement = " + statement);

			stmt = conn.prepareStatement(statement);

			if (!transferObject.isLoginNull()) {
				stmt.setString(1, transferObject.getLogin());
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = '"
						+ transferObject.getLogin() + "'");
			} else {
			    stmt.setNull(1, Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = 'NULL'");
			}

			// The password is bound in full but written to the log only as '***'.
			if (!transferObject.isPasswordNull()) {
				stmt.setString(2, transferObject.getPassword());
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 2 = '***'");
			} else {
			    stmt.setNull(2, Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 2 = 'NULL'");
			}

			if (!transferObject.isRemoteAddressNull()) {
				stmt.setString(3, transferObject.getRemoteAddress());
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 3 = '"
						+ transferObject.getRemoteAddress() + "'");
			} else {
			    stmt.setNull(3, Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 3 = 'NULL'");
			}

			if (!transferObject.isOperationNull()) {
				stmt.setString(4, transferObject.getOperation());
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 4 = '"
						+ transferObject.getOperation() + "'");
			} else {
			    stmt.setNull(4, Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 4 = 'NULL'");
			}

			// The Date's milliseconds become a Timestamp, so the stored value keeps the time of
			// day.
			if (!transferObject.isDateNull()) {
				stmt.setTimestamp(5, new Timestamp(transferObject.getDate().getTime()));
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 5 = '"
						+ transferObject.getDate() + "'");
			} else {
			    stmt.setNull(5, Types.TIMESTAMP);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 5 = 'NULL'");
			}

			if (!transferObject.isTypeNull()) {
				stmt.setString(6, transferObject.getType());
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 6 = '"
						+ transferObject.getType() + "'");
			} else {
			    stmt.setNull(6, Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 6 = 'NULL'");
			}

			if (!transferObject.isDomainNull()) {
				stmt.setString(7, transferObject.getDomain());
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 7 = '"
						+ transferObject.getDomain() + "'");
			} else {
			    stmt.setNull(7, Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 7 = 'NULL'");
			}

			if (!transferObject.isSystemNull()) {
				stmt.setString(8, transferObject.getSystem());
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 8 = '"
						+ transferObject.getSystem() + "'");
			} else {
			    stmt.setNull(8, Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 8 = 'NULL'");
			}

			// The key is bound last because the marker in the WHERE clause comes after the eight
			// SET markers.
			if (!transferObject.isIdNull()) {
				stmt.setLong(9, transferObject.getId().longValue());
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 9 = '"
						+ transferObject.getId().longValue() + "'");
			} else {
			    stmt.setNull(9, Types.DOUBLE);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 9 = 'NULL'");
			}

			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();

			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em "
					+ (endTime - initTime) + " ms");

		} finally {
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled())
			_logger.debug("update() - Fim");
	}

	/* (non-Javadoc)
	 * @see br.com.torririo.caf.security.audit.impl.dao.TOAuditDAO#update(java.util.List)
	 */
	public void update(List transferObjectList) throws Exception {
	    // Applies the single-object update to each item in list order over one prepared statement.
	    // Null fields become NULL and a null id matches nothing, as before. An empty list executes
	    // nothing, and the first exception stops the remaining items.
	    if (_logger.isDebugEnabled())
			_logger.debug("update() - Inicio");

		Connection   conn      = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		String statement = "UPDATE T_SEC_AUDITORIA auditoria "
			+ "SET "
			+ "COD_LOGIN = ?, "
			+ "COD_SENHA = ?, "
			+ "TXT_ENDERECO_REMOTO = ?, "
			+ "TXT_OPERACAO = ?, "
			+ "DTH_AUDITORIA = ?, "
			+ "IND_TIPO = ?, "
			+ "COD_DOMINIO = ?, "
			+ "COD_SISTEMA = ? "
			+ "WHERE auditoria.IDE_AUDITORIA = ?";

		try {

			if (_logger.isDebugEnabled())
				_logger.debug("update statement = " + statement);

			stmt = conn.prepareStatement(statement);
			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				// A non-TOAudit element makes this cast throw before any binding for that item.
				TOAudit transferObject = (TOAudit) transferObjectIterator.next();
				if (!transferObject.isLoginNull()) {
					stmt.setString(1, transferObject.getLogin());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 1 = '"
							+ transferObject.getLogin() + "'");
				} else {
				    stmt.setNull(1, Types.VARCHAR);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 1 = 'NULL'");
				}

				if (!transferObject.isPasswordNull()) {
					// Masked in the log the same way as in the single update.
					stmt.setString(2, transferObject.getPassword());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 2 = '***'");
				} else {
				    stmt.setNull(2, Types.VARCHAR);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 2 = 'NULL'");
				}

				if (!transferObject.isRemoteAddressNull()) {
					stmt.setString(3, transferObject.getRemoteAddress());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 3 = '"
							+ transferObject.getRemoteAddress() + "'");
				} else {
				    stmt.setNull(3, Types.VARCHAR);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 3 = 'NULL'");
				}

				if (!transferObject.isOperationNull()) {
					stmt.setString(4, transferObject.getOperation());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 4 = '"
							+ transferObject.getOperation() + "'");
				} else {
				    stmt.setNull(4, Types.VARCHAR);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 4 = 'NULL'");
				}

				if (!transferObject.isDateNull()) {
					stmt.setTimestamp(5, new Timestamp(transferObject.getDate().getTime()));
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 5 = '"
							+ transferObject.getDate() + "'");
				} else {
				    stmt.setNull(5, Types.TIMESTAMP);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 5 = 'NULL'");
				}

				if (!transferObject.isTypeNull()) {
					stmt.setString(6, transferObject.getType());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 6 = '"
							+ transferObject.getType() + "'");
				} else {
				    stmt.setNull(6, Types.VARCHAR);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 6 = 'NULL'");
				}

				if (!transferObject.isDomainNull()) {
					stmt.setString(7, transferObject.getDomain());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 7 = '"
							+ transferObject.getDomain() + "'");
				} else {
				    stmt.setNull(7, Types.VARCHAR);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 7 = 'NULL'");
				}

				if (!transferObject.isSystemNull()) {
					stmt.setString(8, transferObject.getSystem());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 8 = '"
							+ transferObject.getSystem() + "'");
				} else {
				    stmt.setNull(8, Types.VARCHAR);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 8 = 'NULL'");
				}

				if (!transferObject.isIdNull()) {
					stmt.setLong(9, transferObject.getId().longValue());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 9 = '"
							+ transferObject.getId().longValue() + "'");
				} else {
				    stmt.setNull(9, Types.DOUBLE);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 9 = 'NULL'");
				}

				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();

				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled())
					_logger.debug("Operacao executada em "
						+ (endTime - initTime) + " ms");

			}
			// The logged figure is the list size, not the number of rows actually changed.
			if (_logger.isDebugEnabled())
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


	/* (non-Javadoc)
	 * @see br.com.torririo.caf.security.audit.impl.dao.TOAuditDAO#create(br.com.torririo.caf.security.audit.impl.TOAudit)
	 */
	public void create(TOAudit transferObject) throws Exception {
	    // Inserts one row with all nine columns. Null fields are stored as NULL; only the key is
	    // filled in beforehand when missing.
	    if (_logger.isDebugEnabled())
			_logger.debug("create() - Inicio");

		PreparedStatement stmt = null;
                
		// The key comes from the sequence before the insert runs. generateKey borrows its own
		// connection before conn is taken. The id is written back into the caller's object, so it
		// stays set even if the insert then fails.
		if (transferObject.isIdNull()) {
		 	transferObject.setId(generateKey("sq_auditoria"));
		}

		Connection   conn      = getConnectionPool().getConnection();
		try {

			// The column order sets the marker numbers: the id is marker 1, so every data column
			// sits one position later than in update.
			String statement = "INSERT INTO "
				+ "T_SEC_AUDITORIA("
				+ "IDE_AUDITORIA, "
				+ "COD_LOGIN, "
				+ "COD_SENHA, "
				+ "TXT_ENDERECO_REMOTO, "
				+ "TXT_OPERACAO, "
				+ "DTH_AUDITORIA, "
				+ "IND_TIPO, "
				+ "COD_DOMINIO, "
				+ "COD_SISTEMA"
				+ ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ? )";

			if (_logger.isDebugEnabled())
				_logger.debug("statement = " + statement);

			// Prepared only after the key step above, on the connection borrowed just before the
			// try.
			stmt = conn.prepareStatement(statement);

			if (!transferObject.isIdNull()) {
				stmt.setLong(1, transferObject.getId().longValue());
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = '"
						+ transferObject.getId().longValue() + "'");
			} else {
			    stmt.setNull(1, Types.DOUBLE);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 1 = 'NULL'");
			}

			if (!transferObject.isLoginNull()) {
				stmt.setString(2, transferObject.getLogin());
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 2 = '"
						+ transferObject.getLogin() + "'");
			} else {
			    stmt.setNull(2, Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 2 = 'NULL'");
			}

			if (!transferObject.isPasswordNull()) {
				// Bound in full, logged as '***'.
				stmt.setString(3, transferObject.getPassword());
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 3 = '***'");
			} else {
			    stmt.setNull(3, Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 3 = 'NULL'");
			}

			if (!transferObject.isRemoteAddressNull()) {
				stmt.setString(4, transferObject.getRemoteAddress());
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 4 = '"
						+ transferObject.getRemoteAddress() + "'");
			} else {
			    stmt.setNull(4, Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 4 = 'NULL'");
			}

			if (!transferObject.isOperationNull()) {
				stmt.setString(5, transferObject.getOperation());
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 5 = '"
						+ transferObject.getOperation() + "'");
			} else {
			    stmt.setNull(5, Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 5 = 'NULL'");
			}

			if (!transferObject.isDateNull()) {
				// Converted by milliseconds, so the stored DTH_AUDITORIA keeps the time of day.
				stmt.setTimestamp(6, new Timestamp(transferObject.getDate().getTime()));
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 6 = '"
						+ transferObject.getDate() + "'");
			} else {
			    stmt.setNull(6, Types.TIMESTAMP);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 6 = 'NULL'");
			}

			if (!transferObject.isTypeNull()) {
				stmt.setString(7, transferObject.getType());
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 7 = '"
						+ transferObject.getType() + "'");
			} else {
			    stmt.setNull(7, Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 7 = 'NULL'");
			}

			if (!transferObject.isDomainNull()) {
				stmt.setString(8, transferObject.getDomain());
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 8 = '"
						+ transferObject.getDomain() + "'");
			} else {
			    stmt.setNull(8, Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 8 = 'NULL'");
			}

			if (!transferObject.isSystemNull()) {
				stmt.setString(9, transferObject.getSystem());
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 9 = '"
						+ transferObject.getSystem() + "'");
			} else {
			    stmt.setNull(9, Types.VARCHAR);
				if (_logger.isDebugEnabled())
					_logger.debug("Parametro 9 = 'NULL'");
			}

			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();

			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em "
					+ (endTime - initTime) + " ms");

		} finally {
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}


		if (_logger.isDebugEnabled())
			_logger.debug("create() - Final");
	}

	/* (non-Javadoc)
	 * @see br.com.torririo.caf.security.audit.impl.dao.TOAuditDAO#create(java.util.List)
	 */
	public void create(List transferObjectList) throws Exception {
	    // Inserts each object in list order with one prepared statement. For each item without an
	    // id, generateKey borrows a second connection while conn is still held, so the pool must
	    // be able to lend two at once. Ids already written into earlier objects remain set if a
	    // later item fails.
	    if (_logger.isDebugEnabled())
			_logger.debug("create() - Inicio");

		Connection   conn      = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		   String statement = "INSERT INTO "
			+ "T_SEC_AUDITORIA("
			+ "IDE_AUDITORIA, "
			+ "COD_LOGIN, "
			+ "COD_SENHA, "
			+ "TXT_ENDERECO_REMOTO, "
			+ "TXT_OPERACAO, "
			+ "DTH_AUDITORIA, "
			+ "IND_TIPO, "
			+ "COD_DOMINIO, "
			+ "COD_SISTEMA"
			+ ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ? )";

		try {

			if (_logger.isDebugEnabled())
				_logger.debug("statement = " + statement);

			stmt = conn.prepareStatement(statement);
			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				TOAudit transferObject = (TOAudit) transferObjectIterator.next();
				
				// The key is drawn per item, just before that item is bound, so each item without
				// an id takes its own next value from sq_auditoria.
				if (transferObject.isIdNull()) {
					transferObject.setId(generateKey("sq_auditoria"));
				}
								
				if (!transferObject.isIdNull()) {
					stmt.setLong(1, transferObject.getId().longValue());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 1 = '"
							+ transferObject.getId().longValue() + "'");
				} else {
				    stmt.setNull(1, Types.DOUBLE);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 1 = 'NULL'");
				}

				if (!transferObject.isLoginNull()) {
					stmt.setString(2, transferObject.getLogin());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 2 = '"
							+ transferObject.getLogin() + "'");
				} else {
				    stmt.setNull(2, Types.VARCHAR);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 2 = 'NULL'");
				}

				if (!transferObject.isPasswordNull()) {
					// As in the single create, the value is bound in full and logged as '***'.
					stmt.setString(3, transferObject.getPassword());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 3 = '***'");
				} else {
				    stmt.setNull(3, Types.VARCHAR);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 3 = 'NULL'");
				}

				if (!transferObject.isRemoteAddressNull()) {
					stmt.setString(4, transferObject.getRemoteAddress());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 4 = '"
							+ transferObject.getRemoteAddress() + "'");
				} else {
				    stmt.setNull(4, Types.VARCHAR);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 4 = 'NULL'");
				}

				if (!transferObject.isOperationNull()) {
					stmt.setString(5, transferObject.getOperation());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 5 = '"
							+ transferObject.getOperation() + "'");
				} else {
				    stmt.setNull(5, Types.VARCHAR);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 5 = 'NULL'");
				}

				if (!transferObject.isDateNull()) {
					stmt.setTimestamp(6, new Timestamp(transferObject.getDate().getTime()));
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 6 = '"
							+ transferObject.getDate() + "'");
				} else {
				    stmt.setNull(6, Types.TIMESTAMP);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 6 = 'NULL'");
				}

				if (!transferObject.isTypeNull()) {
					stmt.setString(7, transferObject.getType());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 7 = '"
							+ transferObject.getType() + "'");
				} else {
				    stmt.setNull(7, Types.VARCHAR);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 7 = 'NULL'");
				}

				if (!transferObject.isDomainNull()) {
					stmt.setString(8, transferObject.getDomain());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 8 = '"
							+ transferObject.getDomain() + "'");
				} else {
				    stmt.setNull(8, Types.VARCHAR);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 8 = 'NULL'");
				}

				if (!transferObject.isSystemNull()) {
					stmt.setString(9, transferObject.getSystem());
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 9 = '"
							+ transferObject.getSystem() + "'");
				} else {
				    stmt.setNull(9, Types.VARCHAR);
					if (_logger.isDebugEnabled())
						_logger.debug("Parametro 9 = 'NULL'");
				}

				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();

				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled())
					_logger.debug("Operacao executada em "
						+ (endTime - initTime) + " ms");

			}
			// Logs the list size, counting items submitted rather than rows reported by
			// executeUpdate.
			if (_logger.isDebugEnabled())
				_logger.debug(transferObjectList.size() + " registros criados.");
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}


		if (_logger.isDebugEnabled())
			_logger.debug("create() - Final");
	}


	/**
	 * Resolved anew on every call. A non-null data source id, read through getDataSourceId,
	 * selects that named pool; otherwise the default instance is used. The methods above call this
	 * both to borrow and to free, so both calls reach the same pool as long as the id is not
	 * changed in between.
	 */
	protected ConnectionPool getConnectionPool() {
		if (getDataSourceId() != null)
			return ConnectionPool.getInstance(getDataSourceId());
		else {
			ConnectionPool connectionPool = ConnectionPool.getInstance();
			return connectionPool;
		}
	}

	/**
	 * Reads the next value of the named sequence with a one-row query against DB2's
	 * SYSIBM.SYSDUMMY1. The name is joined into the SQL text, since a sequence name cannot be a
	 * parameter marker; in this class it is called only with the literal sq_auditoria. The value
	 * is read with getInt.
	 */
	protected int generateKey(String sequenceName) throws SQLException {
		// Its own connection, borrowed and freed within this call, separate from any connection
		// the caller may be holding.
		Connection c              = getConnectionPool().getConnection();
		PreparedStatement stmt    = null;
		ResultSet rset            = null;
		// Stays -1 when the query returns no row, and that -1 is what the caller then receives as
		// the key.
		int result = -1;
		try {
			stmt = c.prepareStatement("SELECT nextval FOR " + sequenceName + " FROM SYSIBM.SYSDUMMY1");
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
			// Returned in the finally block, so the sequence connection goes back even when the
			// query fails.
			getConnectionPool().freeConnection(c);
		}
		return result;
	}
	
}
