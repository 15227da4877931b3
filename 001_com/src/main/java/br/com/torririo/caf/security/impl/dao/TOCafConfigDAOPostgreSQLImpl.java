/*
 * Reads and writes rows of the T_SEC_CAF_CONFIG table over JDBC, mapping the ten columns of each
 * row to and from a TOCafConfig transfer object. Each public method takes a connection from the
 * pool returned by getConnectionPool and runs one prepared statement, or one statement per element
 * for the list update. It then closes the result set and statement and hands the connection back
 * in a finally block, so exceptions reach the caller only after cleanup. Reads copy integer
 * columns only when they are not SQL NULL, and writes bind SQL NULL whenever the object's matching
 * is...Null check is true. generateKey draws the next value from a PostgreSQL sequence.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOCafConfig;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * PostgreSQL implementation of the TOCafConfigDAO operations. The column lists and parameter
 * positions in the queries below must stay in step with the index numbers used when reading and
 * binding.
 */
public class TOCafConfigDAOPostgreSQLImpl extends TOCafConfigDAO {
	
	private static final String CLASS_NAME = "TOCafConfigDAOPostgreSQLImpl";
	
	/**
	 * Shared by all instances. Every debug call is guarded by isDebugEnabled, so the string
	 * concatenation in the messages is skipped when debug output is off.
	 */
	private static Logger _logger =
		Logger.getLogger(TOCafConfigDAOPostgreSQLImpl.class.getName());

	
	/**
	 * Returns one new TOCafConfig per table row as a raw List. An empty table gives an empty list,
	 * never null. The query has no ORDER BY, so the element order is whatever the database
	 * returns.
	 */
	public List findAll() throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("findAll() - Inicio");
		}
		// The connection is taken before the try block, so if getConnection throws there is
		// nothing to free and the finally block never runs.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		List result = new ArrayList();
		ResultSet rset = null;
		try {
			String query = "" + 
				"SELECT" +
				" cafconfig.ID_CAF_CONFIG," +
				" cafconfig.NUM_LOGIN_ATTEMPTS," +
				" cafconfig.NUM_LOGIN_TIMEOUT," +
				" cafconfig.NUM_MAX_INACTIVE_DAYS," +
				" cafconfig.NUM_PASSWORD_HISTORY," +
				" cafconfig.NUM_PASSWORD_PERIOD," +
				" cafconfig.TXT_EMAIL_SEND," +
				" cafconfig.TXT_EMAIL_SMTP," +
				" cafconfig.TXT_EMAIL_SUBJECT," +
				" cafconfig.TXT_SIMULTANEOS_ACCESS" +
				" FROM T_SEC_CAF_CONFIG cafconfig";
			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}
			stmt = conn.prepareStatement(query);

			// Only executeQuery is timed, so the logged milliseconds leave out the row mapping in
			// the loop below.
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()  ) {
				_logger.debug("Operacao executada em "+(endTime-initTime)+" ms"  );
			}

			TOCafConfig tOCafConfig = null;
			
			// Column indexes 1 to 10 follow the order of the SELECT list: id, the five integer
			// settings, then the four text settings.
			while (rset.next()) {
				tOCafConfig = new TOCafConfig();
				String str = null;
				// getInt returns 0 for SQL NULL, so the getObject check keeps a NULL column from
				// being stored as 0. For example, if NUM_LOGIN_TIMEOUT is NULL, setLoginTimeout is
				// never called, and the object keeps whatever null state it starts with.
				if (null != rset.getObject(1)) {
					tOCafConfig.setId(rset.getInt(1));
				}
				if (null != rset.getObject(2)) {
					tOCafConfig.setLoginAttempts(rset.getInt(2));
				}
				if (null != rset.getObject(3)) {
					tOCafConfig.setLoginTimeout(rset.getInt(3));
				}
				if (null != rset.getObject(4)) {
					tOCafConfig.setMaxInactiveDays(rset.getInt(4));
				}
				if (null != rset.getObject(5)) {
					tOCafConfig.setPasswordHistory(rset.getInt(5));
				}
				if (null != rset.getObject(6)) {
					tOCafConfig.setPasswordPeriod(rset.getInt(6));
				}
				// getString already returns null for SQL NULL, so the text columns are passed to
				// the setters without a check.
				tOCafConfig.setEmailSend(rset.getString(7));
				tOCafConfig.setEmailSmtp(rset.getString(8));
				tOCafConfig.setEmailSubject(rset.getString(9));
				tOCafConfig.setSimultaneosAccess(rset.getString(10));
				result.add(tOCafConfig);
			}
		} finally {
			if (rset != null) {
				rset.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			//Free database connection
			getConnectionPool().freeConnection(conn);
		}
		// Logged after the connection has been returned, so the count reflects rows mapped, not
		// rows still open.
		if (_logger.isDebugEnabled()) {
			_logger.debug(result.size() + " registros retornados.");
		}
		if (_logger.isDebugEnabled()) {
			_logger.debug("findAll() - Fim");
		}

		return result;
	}


	/**
	 * Returns null when no row has this id. If more than one row matched, only the first one would
	 * be read, because the cursor is advanced once with if rather than while.
	 */
	public TOCafConfig findByKey(int id)
	throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("findByKey() - In?cio");
		}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		TOCafConfig tOCafConfig = null;
		ResultSet rset = null;
		try {
			String query = "" + 
				"SELECT" +
				" cafconfig.ID_CAF_CONFIG," +
				" cafconfig.NUM_LOGIN_ATTEMPTS," +
				" cafconfig.NUM_LOGIN_TIMEOUT," +
				" cafconfig.NUM_MAX_INACTIVE_DAYS," +
				" cafconfig.NUM_PASSWORD_HISTORY," +
				" cafconfig.NUM_PASSWORD_PERIOD," +
				" cafconfig.TXT_EMAIL_SEND," +
				" cafconfig.TXT_EMAIL_SMTP," +
				" cafconfig.TXT_EMAIL_SUBJECT," +
				" cafconfig.TXT_SIMULTANEOS_ACCESS" +
				" FROM T_SEC_CAF_CONFIG cafconfig" +
				" WHERE cafconfig.ID_CAF_CONFIG = ?";
			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}
			stmt = conn.prepareStatement(query);
			// The id is bound as a parameter instead of being concatenated into the SQL text. The
			// log line below then records the value that was bound.
			stmt.setInt(1,id);
			if (_logger.isDebugEnabled()  ) {
				_logger.debug("Parametro 1 = '"+id+"'"  );
			}

			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()  ) {
				_logger.debug("Operacao executada em "+(endTime-initTime)+" ms"  );
			}

            // A single rset.next() call. The object is created only on a hit, which is what makes
            // null the not-found result.
            if (rset.next()) {
                tOCafConfig = new TOCafConfig();
				String str = null;
				if (null != rset.getObject(1)) {
					tOCafConfig.setId(rset.getInt(1));
				}
				if (null != rset.getObject(2)) {
					tOCafConfig.setLoginAttempts(rset.getInt(2));
				}
				if (null != rset.getObject(3)) {
					tOCafConfig.setLoginTimeout(rset.getInt(3));
				}
				if (null != rset.getObject(4)) {
					tOCafConfig.setMaxInactiveDays(rset.getInt(4));
				}
				if (null != rset.getObject(5)) {
					tOCafConfig.setPasswordHistory(rset.getInt(5));
				}
				if (null != rset.getObject(6)) {
					tOCafConfig.setPasswordPeriod(rset.getInt(6));
				}
				tOCafConfig.setEmailSend(rset.getString(7));
				tOCafConfig.setEmailSmtp(rset.getString(8));
				tOCafConfig.setEmailSubject(rset.getString(9));
				tOCafConfig.setSimultaneosAccess(rset.getString(10));
			}
		} finally {
			if (rset != null) {
				rset.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			//Free database connection
			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) {
			_logger.debug("findByKey() - Fim");
		}

	    return tOCafConfig;
	}


	/**
	 * Overwrites all nine setting columns of the row whose ID_CAF_CONFIG equals the object's id.
	 * Placeholders 1 to 9 are the SET values in statement order, and placeholder 10 is the WHERE
	 * id. The affected-row count is discarded, so an id that matches nothing completes without
	 * error.
	 */
	public void update(TOCafConfig transferObject)
	throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Inicio");
		}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try {
			String statement = "" +
				"UPDATE T_SEC_CAF_CONFIG" +
				" SET" +
				" NUM_LOGIN_ATTEMPTS = ?," +
				" NUM_LOGIN_TIMEOUT = ?," +
				" NUM_MAX_INACTIVE_DAYS = ?," +
				" NUM_PASSWORD_HISTORY = ?," +
				" NUM_PASSWORD_PERIOD = ?," +
				" TXT_EMAIL_SEND = ?," +
				" TXT_EMAIL_SMTP = ?," +
				" TXT_EMAIL_SUBJECT = ?," +
				" TXT_SIMULTANEOS_ACCESS = ?" +
				" WHERE ID_CAF_CONFIG = ?";
			if (_logger.isDebugEnabled()) {
				_logger.debug("update statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);


			// Every placeholder is bound either to a value or to SQL NULL, so each of the nine
			// columns is always written. A null field in the object clears the stored value; it
			// does not leave it unchanged.
			if (! transferObject.isLoginAttemptsNull()) {
				stmt.setInt(1,transferObject.getLoginAttempts());
				if (_logger.isDebugEnabled()  ) {
					_logger.debug("Parametro 1 = '"+transferObject.getLoginAttempts()+"'"  );
				}
			} else {
				// Integer columns get Types.INTEGER for their NULL binding, and the text columns
				// further down use Types.VARCHAR.
				stmt.setNull(1,Types.INTEGER);
				if (_logger.isDebugEnabled()  ) {
					_logger.debug("Parametro 1 = 'NULL'"  );
				}
			}





			if (! transferObject.isLoginTimeoutNull()) {
				stmt.setInt(2,transferObject.getLoginTimeout());
				if (_logger.isDebugEnabled()  ) {
					_logger.debug("Parametro 2 = '"+transferObject.getLoginTimeout()+"'"  );
				}
			} else {
				stmt.setNull(2,Types.INTEGER);
				if (_logger.isDebugEnabled()  ) {
					_logger.debug("Parametro 2 = 'NULL'"  );
				}
			}





			if (! transferObject.isMaxInactiveDaysNull()) {
				stmt.setInt(3,transferObject.getMaxInactiveDays());
				if (_logger.isDebugEnabled()  ) {
					_logger.debug("Parametro 3 = '"+transferObject.getMaxInactiveDays()+"'"  );
				}
			} else {
				stmt.setNull(3,Types.INTEGER);
				if (_logger.isDebugEnabled()  ) {
					_logger.debug("Parametro 3 = 'NULL'"  );
				}
			}





			if (! transferObject.isPasswordHistoryNull()) {
				stmt.setInt(4,transferObject.getPasswordHistory());
				if (_logger.isDebugEnabled()  ) {
					_logger.debug("Parametro 4 = '"+transferObject.getPasswordHistory()+"'"  );
				}
			} else {
				stmt.setNull(4,Types.INTEGER);
				if (_logger.isDebugEnabled()  ) {
					_logger.debug("Parametro 4 = 'NULL'"  );
				}
			}





			if (! transferObject.isPasswordPeriodNull()) {
				stmt.setInt(5,transferObject.getPasswordPeriod());
				if (_logger.isDebugEnabled()  ) {
					_logger.debug("Parametro 5 = '"+transferObject.getPasswordPeriod()+"'"  );
				}
			} else {
				stmt.setNull(5,Types.INTEGER);
				if (_logger.isDebugEnabled()  ) {
					_logger.debug("Parametro 5 = 'NULL'"  );
				}
			}





			if (! transferObject.isEmailSendNull()) {
				stmt.setString(6,transferObject.getEmailSend());
				if (_logger.isDebugEnabled()  ) {
					_logger.debug("Parametro 6 = '"+transferObject.getEmailSend()+"'"  );
				}
			} else {
				stmt.setNull(6,Types.VARCHAR);
				if (_logger.isDebugEnabled()  ) {
					_logger.debug("Parametro 6 = 'NULL'"  );
				}
			}





			if (! transferObject.isEmailSmtpNull()) {
				stmt.setString(7,transferObject.getEmailSmtp());
				if (_logger.isDebugEnabled()  ) {
					_logger.debug("Parametro 7 = '"+transferObject.getEmailSmtp()+"'"  );
				}
			} else {
				stmt.setNull(7,Types.VARCHAR);
				if (_logger.isDebugEnabled()  ) {
					_logger.debug("Parametro 7 = 'NULL'"  );
				}
			}





			if (! transferObject.isEmailSubjectNull()) {
				stmt.setString(8,transferObject.getEmailSubject());
				if (_logger.isDebugEnabled()  ) {
					_logger.debug("Parametro 8 = '"+transferObject.getEmailSubject()+"'"  );
				}
			} else {
				stmt.setNull(8,Types.VARCHAR);
				if (_logger.isDebugEnabled()  ) {
					_logger.debug("Parametro 8 = 'NULL'"  );
				}
			}





			if (! transferObject.isSimultaneosAccessNull()) {
				stmt.setString(9,transferObject.getSimultaneosAccess());
				if (_logger.isDebugEnabled()  ) {
					_logger.debug("Parametro 9 = '"+transferObject.getSimultaneosAccess()+"'"  );
				}
			} else {
				stmt.setNull(9,Types.VARCHAR);
				if (_logger.isDebugEnabled()  ) {
					_logger.debug("Parametro 9 = 'NULL'"  );
				}
			}





			// In SQL, ID_CAF_CONFIG = NULL is never true, so an object whose id is null updates no
			// row.
			if (! transferObject.isIdNull()) {
				stmt.setInt(10,transferObject.getId());
				if (_logger.isDebugEnabled()  ) {
					_logger.debug("Parametro 10 = '"+transferObject.getId()+"'"  );
				}
			} else {
				stmt.setNull(10,Types.INTEGER);
				if (_logger.isDebugEnabled()  ) {
					_logger.debug("Parametro 10 = 'NULL'"  );
				}
			}


            long initTime = System.currentTimeMillis();
            // executeUpdate's return value (rows changed) is not checked. Zero or several matching
            // rows look the same to the caller.
            stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()  ) {
				_logger.debug("Operacao executada em "+(endTime-initTime)+" ms"  );
			}

		} finally {
			if (stmt != null) {
				stmt.close();
			}
			//Free database connection
			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Fim");
		}
	}


	/**
	 * Applies each TOCafConfig in the list in order, re-binding the one prepared statement and
	 * running a separate executeUpdate per element rather than a JDBC batch. If an element throws,
	 * the updates already run for earlier elements are not undone by this method. An empty list
	 * prepares the statement and runs nothing.
	 */
	public void update(java.util.List transferObjectList)
	throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Inicio");
		}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// Same SET list and placeholder order as the single-object update, with the table aliased
		// as cafconfig in the WHERE clause.
		String statement = "" +
			"UPDATE T_SEC_CAF_CONFIG cafconfig" +
			" SET" +
			" NUM_LOGIN_ATTEMPTS = ?," +
			" NUM_LOGIN_TIMEOUT = ?," +
			" NUM_MAX_INACTIVE_DAYS = ?," +
			" NUM_PASSWORD_HISTORY = ?," +
			" NUM_PASSWORD_PERIOD = ?," +
			" TXT_EMAIL_SEND = ?," +
			" TXT_EMAIL_SMTP = ?," +
			" TXT_EMAIL_SUBJECT = ?," +
			" TXT_SIMULTANEOS_ACCESS = ?" +
			" WHERE cafconfig.ID_CAF_CONFIG = ?";
		try {
			if (_logger.isDebugEnabled()) {
				_logger.debug("update statement = "+statement);
			}
			stmt = conn.prepareStatement(statement);

			//transferObjectList is a list of TOCafConfig objects
			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext())  {
			    // The raw List is cast element by element, so an element of another type throws
			    // ClassCastException at this point, after earlier elements have been updated.
			    TOCafConfig transferObject = (TOCafConfig) transferObjectIterator.next();


				// Each branch binds either a value or NULL on every pass, so no parameter keeps
				// the previous element's value when the next element's field is null.
				if (! transferObject.isLoginAttemptsNull()) {
					stmt.setInt(1,transferObject.getLoginAttempts());
					if (_logger.isDebugEnabled()  ) {
						_logger.debug("Parametro 1 = '"+transferObject.getLoginAttempts()+"'"  );
					}
				} else {
					stmt.setNull(1,Types.INTEGER);
					if (_logger.isDebugEnabled()  ) {
						_logger.debug("Parametro 1 = 'NULL'"  );
					}
				}




				if (! transferObject.isLoginTimeoutNull()) {
					stmt.setInt(2,transferObject.getLoginTimeout());
					if (_logger.isDebugEnabled()  ) {
						_logger.debug("Parametro 2 = '"+transferObject.getLoginTimeout()+"'"  );
					}
				} else {
					stmt.setNull(2,Types.INTEGER);
					if (_logger.isDebugEnabled()  ) {
						_logger.debug("Parametro 2 = 'NULL'"  );
					}
				}




				if (! transferObject.isMaxInactiveDaysNull()) {
					stmt.setInt(3,transferObject.getMaxInactiveDays());
					if (_logger.isDebugEnabled()  ) {
						_logger.debug("Parametro 3 = '"+transferObject.getMaxInactiveDays()+"'"  );
					}
				} else {
					stmt.setNull(3,Types.INTEGER);
					if (_logger.isDebugEnabled()  ) {
						_logger.debug("Parametro 3 = 'NULL'"  );
					}
				}




				if (! transferObject.isPasswordHistoryNull()) {
					stmt.setInt(4,transferObject.getPasswordHistory());
					if (_logger.isDebugEnabled()  ) {
						_logger.debug("Parametro 4 = '"+transferObject.getPasswordHistory()+"'"  );
					}
				} else {
					stmt.setNull(4,Types.INTEGER);
					if (_logger.isDebugEnabled()  ) {
						_logger.debug("Parametro 4 = 'NULL'"  );
					}
				}




				if (! transferObject.isPasswordPeriodNull()) {
					stmt.setInt(5,transferObject.getPasswordPeriod());
					if (_logger.isDebugEnabled()  ) {
						_logger.debug("Parametro 5 = '"+transferObject.getPasswordPeriod()+"'"  );
					}
				} else {
					stmt.setNull(5,Types.INTEGER);
					if (_logger.isDebugEnabled()  ) {
						_logger.debug("Parametro 5 = 'NULL'"  );
					}
				}




				if (! transferObject.isEmailSendNull()) {
					stmt.setString(6,transferObject.getEmailSend());
					if (_logger.isDebugEnabled()  ) {
						_logger.debug("Parametro 6 = '"+transferObject.getEmailSend()+"'"  );
					}
				} else {
					stmt.setNull(6,Types.VARCHAR);
					if (_logger.isDebugEnabled()  ) {
						_logger.debug("Parametro 6 = 'NULL'"  );
					}
				}




				if (! transferObject.isEmailSmtpNull()) {
					stmt.setString(7,transferObject.getEmailSmtp());
					if (_logger.isDebugEnabled()  ) {
						_logger.debug("Parametro 7 = '"+transferObject.getEmailSmtp()+"'"  );
					}
				} else {
					stmt.setNull(7,Types.VARCHAR);
					if (_logger.isDebugEnabled()  ) {
						_logger.debug("Parametro 7 = 'NULL'"  );
					}
				}




				if (! transferObject.isEmailSubjectNull()) {
					stmt.setString(8,transferObject.getEmailSubject());
					if (_logger.isDebugEnabled()  ) {
						_logger.debug("Parametro 8 = '"+transferObject.getEmailSubject()+"'"  );
					}
				} else {
					stmt.setNull(8,Types.VARCHAR);
					if (_logger.isDebugEnabled()  ) {
						_logger.debug("Parametro 8 = 'NULL'"  );
					}
				}




				if (! transferObject.isSimultaneosAccessNull()) {
					stmt.setString(9,transferObject.getSimultaneosAccess());
					if (_logger.isDebugEnabled()  ) {
						_logger.debug("Parametro 9 = '"+transferObject.getSimultaneosAccess()+"'"  );
					}
				} else {
					stmt.setNull(9,Types.VARCHAR);
					if (_logger.isDebugEnabled()  ) {
						_logger.debug("Parametro 9 = 'NULL'"  );
					}
				}




				if (! transferObject.isIdNull()) {
					stmt.setInt(10,transferObject.getId());
					if (_logger.isDebugEnabled()  ) {
						_logger.debug("Parametro 10 = '"+transferObject.getId()+"'"  );
					}
				} else {
					stmt.setNull(10,Types.INTEGER);
					if (_logger.isDebugEnabled()  ) {
						_logger.debug("Parametro 10 = 'NULL'"  );
					}
				}

				// Timing and logging are per element, so a list of three produces three
				// elapsed-time lines.
				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()  ) {
					_logger.debug("Operacao executada em "+(endTime-initTime)+" ms"  );
				}

	        }
			if (_logger.isDebugEnabled()  ) {
				// Reports the list size, not the number of rows the database actually changed,
				// which is never read.
				_logger.debug(transferObjectList.size()+" registros atualizados."  );
			}

		} finally {
			if (stmt != null) {
				stmt.close();
			}
			//Free database connection
			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Fim");
		}
	}


	/**
	 * getDataSourceId comes from the superclass. When it is non-null, the pool registered under
	 * that id is used; otherwise the default instance is used. Every method calls this again in
	 * its finally block, so the pool is looked up anew when the connection is freed.
	 */
	protected ConnectionPool getConnectionPool() {
		if (getDataSourceId() != null) {
			return ConnectionPool.getInstance(getDataSourceId());
		} else {
			ConnectionPool pool = ConnectionPool.getInstance();
			return pool;
		}
	}

	/**
	 * Returns the next value of the named PostgreSQL sequence, or -1 if the query yields no row.
	 * It uses its own pooled connection, separate from any connection held by the caller.
	 */
	protected int generateKey(String sequenceName) throws SQLException {
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		int result = -1;

		try {
			// nextval advances the sequence immediately and is not rolled back, so a key fetched
			// but never stored leaves a gap in the numbering.
			stmt = conn.prepareStatement("SELECT nextval('" + sequenceName + "');");
			rset = stmt.executeQuery();
			if (rset.next()) {
				// Read with getInt, so the sequence value is returned as a Java int.
				result = rset.getInt(1);
			}
		} finally {
			if (rset != null) {
				rset.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			//Free database connection
			getConnectionPool().freeConnection(conn);
		}

		return result;
	}
}
