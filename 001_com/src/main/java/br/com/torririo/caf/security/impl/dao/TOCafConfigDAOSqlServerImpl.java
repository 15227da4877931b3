/*
 * Reads and writes rows of T_SEC_CAF_CONFIG on SQL Server through plain JDBC, mapping each row to
 * a TOCafConfig object. Every data method borrows a connection from the pool chosen by
 * getConnectionPool, runs one prepared statement, and hands the connection back in a finally
 * block, so a failing statement still releases it. The two finders read the same ten columns in
 * the same order. Both update forms bind the same ten parameters: the nine SET columns first, then
 * the key last. generateKey reads and advances a counter table for callers that need new keys.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOCafConfig;

import java.sql.SQLException;
import java.util.List;

/**
 * SQL Server implementation of TOCafConfigDAO; the data source id that selects the pool comes from
 * the inherited getDataSourceId.
 */
public class TOCafConfigDAOSqlServerImpl
	
	extends TOCafConfigDAO
	
{

	private static final String CLASS_NAME = "TOCafConfigDAOSqlServerImpl";
	/**
	 * Shared by all instances; every debug call is guarded by isDebugEnabled, so query text and
	 * parameter strings are only built when debug output is on.
	 */
	private static Logger _logger = Logger.getLogger(TOCafConfigDAOSqlServerImpl.class.getName());

    /**
     * Returns one TOCafConfig per table row, in whatever order the database yields them, since the
     * query has no ORDER BY. An empty table gives an empty list, not null, and JDBC exceptions
     * reach the caller after cleanup has run.
     */
    public List findAll()
    	throws Exception
    {
        if (_logger.isDebugEnabled()) {
			_logger.debug("findAll() - Inicio");
		}

        // Taken before the try block, so if getConnection throws there is nothing to free; once a
        // connection is obtained, the finally below returns it.
        java.sql.Connection conn = this.getConnectionPool().getConnection();
        java.sql.PreparedStatement stmt = null;
        java.sql.ResultSet rset = null;
        java.util.List result = new java.util.ArrayList();
        try {
            StringBuffer query = new StringBuffer();
            query.append("SELECT cafconfig.ID_CAF_CONFIG, ")
                .append("cafconfig.NUM_LOGIN_ATTEMPTS, ")
                .append("cafconfig.NUM_LOGIN_TIMEOUT, ")
                .append("cafconfig.NUM_MAX_INACTIVE_DAYS, ")
                .append("cafconfig.NUM_PASSWORD_HISTORY, ")
                .append("cafconfig.NUM_PASSWORD_PERIOD, ")
                .append("cafconfig.TXT_EMAIL_SEND, ")
                .append("cafconfig.TXT_EMAIL_SMTP, ")
                .append("cafconfig.TXT_EMAIL_SUBJECT, ")
                .append("cafconfig.TXT_SIMULTANEOS_ACCESS ")
                .append("FROM T_SEC_CAF_CONFIG cafconfig");

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query.toString());
			}
			stmt = conn.prepareStatement(query.toString());
			
			// The measured time covers only executeQuery; fetching and mapping the rows in the
			// loop below is not included.
			long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");	
			}

            TOCafConfig tOCafConfig = null;
            while (rset.next()) {
                // A new object per row, so entries in the list never share state.
                tOCafConfig = new TOCafConfig();
				String text = null;                
                
                // getInt yields 0 for SQL NULL, so each numeric column is first tested with
                // getObject. A NULL leaves the setter uncalled, and the object keeps whatever
                // value it started with instead of a misleading 0.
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

                // Text columns need no guard, because getString already returns null for SQL NULL
                // and that null is passed straight to the setter.
                tOCafConfig.setEmailSend(rset.getString(7));
                
                tOCafConfig.setEmailSmtp(rset.getString(8));
                
                tOCafConfig.setEmailSubject(rset.getString(9));
                
                tOCafConfig.setSimultaneosAccess(rset.getString(10));
                
                result.add(tOCafConfig);
            }
    
        } finally {
            // Closed in reverse order of creation, result set before statement, before the
            // connection goes back to the pool.
            if (rset != null) {
                rset.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            // The pool is looked up again through getConnectionPool, using the same data source id
            // that served getConnection above.
            this.getConnectionPool().freeConnection(conn);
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
     * Looks up a single configuration by ID_CAF_CONFIG and returns null when no row matches. If
     * several rows matched, only the first would be mapped.
     */
    public TOCafConfig findByKey(final int id)
    	throws Exception 
    {
        if (_logger.isDebugEnabled()) {
			_logger.debug("findByKey() - In?cio");
		}

        java.sql.Connection conn = this.getConnectionPool().getConnection();
        java.sql.PreparedStatement stmt = null;
        java.sql.ResultSet rset = null;
        TOCafConfig tOCafConfig = null;
        
        try {

            StringBuffer query = new StringBuffer();
            query.append("SELECT cafconfig.ID_CAF_CONFIG, ")
                .append("cafconfig.NUM_LOGIN_ATTEMPTS, ")
                .append("cafconfig.NUM_LOGIN_TIMEOUT, ")
                .append("cafconfig.NUM_MAX_INACTIVE_DAYS, ")
                .append("cafconfig.NUM_PASSWORD_HISTORY, ")
                .append("cafconfig.NUM_PASSWORD_PERIOD, ")
                .append("cafconfig.TXT_EMAIL_SEND, ")
                .append("cafconfig.TXT_EMAIL_SMTP, ")
                .append("cafconfig.TXT_EMAIL_SUBJECT, ")
                .append("cafconfig.TXT_SIMULTANEOS_ACCESS ")
                .append("FROM T_SEC_CAF_CONFIG cafconfig ")
                .append("WHERE cafconfig.ID_CAF_CONFIG = ?");

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query.toString());
			}
			stmt = conn.prepareStatement(query.toString());
			// The id is bound as a parameter rather than concatenated, so the query text is
			// identical for every key.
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

            // An if, not a while: at most one row is mapped. For example, id 7 with no matching
            // row leaves tOCafConfig null, and that null is returned.
            if (rset.next()) {
                tOCafConfig = new TOCafConfig();
                
                String text = null;
                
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
            this.getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled()) {
			_logger.debug("findByKey() - Fim");
		}
        return tOCafConfig;
    }

    /**
     * Writes every field of one object over the row whose ID_CAF_CONFIG equals its id. A field
     * whose isXNull check is true is written as SQL NULL rather than skipped, so this is a full
     * overwrite, not a partial patch. An id that matches no row changes nothing and raises no
     * exception, because the count returned by executeUpdate is not examined.
     */
    public void update(final TOCafConfig transferObject)
    	throws Exception 
    {
        if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Inicio");
		}

        java.sql.Connection conn = this.getConnectionPool().getConnection();
        java.sql.PreparedStatement stmt = null;
        try {
			StringBuffer statement = new StringBuffer();
            statement.append("UPDATE T_SEC_CAF_CONFIG SET ")
                .append("NUM_LOGIN_ATTEMPTS = ?, NUM_LOGIN_TIMEOUT = ?, NUM_MAX_INACTIVE_DAYS = ?, NUM_PASSWORD_HISTORY = ?, NUM_PASSWORD_PERIOD = ?, TXT_EMAIL_SEND = ?, TXT_EMAIL_SMTP = ?, TXT_EMAIL_SUBJECT = ?, TXT_SIMULTANEOS_ACCESS = ? ")
                .append("WHERE ID_CAF_CONFIG = ?");

			if (_logger.isDebugEnabled()) {
				_logger.debug("update statement = " + statement.toString());
			}
	        stmt = conn.prepareStatement(statement.toString());
            // Parameter indexes follow the placeholder order in the statement above: 1 to 5 are
            // the integer columns, 6 to 9 the text columns and 10 the WHERE key. Moving a column
            // in the SQL without renumbering here would write values into the wrong columns.
            if (! transferObject.isLoginAttemptsNull()) {
                // getLoginAttempts returns a wrapper object, unwrapped here with intValue only on
                // the branch where isLoginAttemptsNull is false.
                stmt.setInt(1, transferObject.getLoginAttempts().intValue());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + transferObject.getLoginAttempts().intValue() + "'");
				}
            } else {
                // setNull needs the SQL type of the parameter: INTEGER for the numeric columns
                // here, VARCHAR for the text parameters 6 to 9 below.
                stmt.setNull(1, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
            }

            if (! transferObject.isLoginTimeoutNull()) {
                stmt.setInt(2, transferObject.getLoginTimeout().intValue());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = '" + transferObject.getLoginTimeout().intValue() + "'");
				}
            } else {
                stmt.setNull(2, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = 'NULL'");
				}
            }

            if (! transferObject.isMaxInactiveDaysNull()) {
                stmt.setInt(3, transferObject.getMaxInactiveDays().intValue());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = '" + transferObject.getMaxInactiveDays().intValue() + "'");
				}
            } else {
                stmt.setNull(3, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = 'NULL'");
				}
            }

            if (! transferObject.isPasswordHistoryNull()) {
                stmt.setInt(4, transferObject.getPasswordHistory().intValue());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 4 = '" + transferObject.getPasswordHistory().intValue() + "'");
				}
            } else {
                stmt.setNull(4, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 4 = 'NULL'");
				}
            }

            if (! transferObject.isPasswordPeriodNull()) {
                stmt.setInt(5, transferObject.getPasswordPeriod().intValue());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 5 = '" + transferObject.getPasswordPeriod().intValue() + "'");
				}
            } else {
                stmt.setNull(5, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 5 = 'NULL'");
				}
            }

            if (! transferObject.isEmailSendNull()) {
                stmt.setString(6, transferObject.getEmailSend());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 6 = '" + transferObject.getEmailSend() + "'");
				}
            } else {
                stmt.setNull(6, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 6 = 'NULL'");
				}
            }

            if (! transferObject.isEmailSmtpNull()) {
                stmt.setString(7, transferObject.getEmailSmtp());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 7 = '" + transferObject.getEmailSmtp() + "'");
				}
            } else {
                stmt.setNull(7, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 7 = 'NULL'");
				}
            }

            if (! transferObject.isEmailSubjectNull()) {
                stmt.setString(8, transferObject.getEmailSubject());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 8 = '" + transferObject.getEmailSubject() + "'");
				}
            } else {
                stmt.setNull(8, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 8 = 'NULL'");
				}
            }

            if (! transferObject.isSimultaneosAccessNull()) {
                stmt.setString(9, transferObject.getSimultaneosAccess());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 9 = '" + transferObject.getSimultaneosAccess() + "'");
				}
            } else {
                stmt.setNull(9, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 9 = 'NULL'");
				}
            }

            // If the id tests null, the key is bound as NULL. Under standard SQL semantics
            // ID_CAF_CONFIG = NULL matches no row, so nothing is updated.
            if (! transferObject.isIdNull()) {
                stmt.setInt(10, transferObject.getId().intValue());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 10 = '" + transferObject.getId().intValue() + "'");
				}
            } else {
                stmt.setNull(10, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 10 = 'NULL'");
				}
            }
            
			long initTime = System.currentTimeMillis();
            // Only the statement execution is timed; building and binding the parameters above is
            // excluded.
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");	
			}			
            
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            this.getConnectionPool().freeConnection(conn);
        }
		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Fim");
		}
    }

    /**
     * Applies the same full-overwrite update to each list element in iteration order, reusing one
     * connection and one prepared statement for all of them. Each element runs its own
     * executeUpdate rather than a batch, so if element n fails, the first n-1 updates have already
     * run, and this method does not roll them back. Every element must be a TOCafConfig or the
     * cast throws ClassCastException. An empty list prepares the statement and runs nothing.
     */
    public void update(final List transferObjectList)
        throws Exception 
    {
        if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Inicio");
		}

        java.sql.Connection conn = this.getConnectionPool().getConnection();
        java.sql.PreparedStatement stmt = null;
        StringBuffer statement = new StringBuffer();
        java.util.Iterator transferObjectIterator = null;
        TOCafConfig transferObject = null;
        
        // Unlike the single-object update, this uses SQL Server's UPDATE alias SET ... FROM table
        // alias form. It targets the same table and binds the same ten parameters in the same
        // order.
        statement.append("UPDATE cafconfig SET ")
            .append("NUM_LOGIN_ATTEMPTS = ?, NUM_LOGIN_TIMEOUT = ?, NUM_MAX_INACTIVE_DAYS = ?, NUM_PASSWORD_HISTORY = ?, NUM_PASSWORD_PERIOD = ?, TXT_EMAIL_SEND = ?, TXT_EMAIL_SMTP = ?, TXT_EMAIL_SUBJECT = ?, TXT_SIMULTANEOS_ACCESS = ? ")
            .append("FROM T_SEC_CAF_CONFIG cafconfig ")
            .append("WHERE cafconfig.ID_CAF_CONFIG = ?");
        
        try {
            if (_logger.isDebugEnabled()) {
				_logger.debug("update statement = " + statement.toString());
			}
			stmt = conn.prepareStatement(statement.toString());
            // Parameters on a PreparedStatement keep their values until overwritten. Every branch
            // below sets either a value or NULL on all ten indexes, so nothing from the previous
            // element carries over.
            transferObjectIterator = transferObjectList.iterator();
			
            while(transferObjectIterator.hasNext()) {
                transferObject = (TOCafConfig) transferObjectIterator.next();
            
                if (! transferObject.isLoginAttemptsNull()) {
                    stmt.setInt(1, transferObject.getLoginAttempts().intValue());
    				if (_logger.isDebugEnabled()) {
    					_logger.debug("Parametro 1 = '" + transferObject.getLoginAttempts().intValue() + "'");
    				}
                } else {
                    stmt.setNull(1, java.sql.Types.INTEGER);
    				if (_logger.isDebugEnabled()) {
    					_logger.debug("Parametro 1 = 'NULL'");
    				}
                }

                if (! transferObject.isLoginTimeoutNull()) {
                    stmt.setInt(2, transferObject.getLoginTimeout().intValue());
    				if (_logger.isDebugEnabled()) {
    					_logger.debug("Parametro 2 = '" + transferObject.getLoginTimeout().intValue() + "'");
    				}
                } else {
                    stmt.setNull(2, java.sql.Types.INTEGER);
    				if (_logger.isDebugEnabled()) {
    					_logger.debug("Parametro 2 = 'NULL'");
    				}
                }

                if (! transferObject.isMaxInactiveDaysNull()) {
                    stmt.setInt(3, transferObject.getMaxInactiveDays().intValue());
    				if (_logger.isDebugEnabled()) {
    					_logger.debug("Parametro 3 = '" + transferObject.getMaxInactiveDays().intValue() + "'");
    				}
                } else {
                    stmt.setNull(3, java.sql.Types.INTEGER);
    				if (_logger.isDebugEnabled()) {
    					_logger.debug("Parametro 3 = 'NULL'");
    				}
                }

                if (! transferObject.isPasswordHistoryNull()) {
                    stmt.setInt(4, transferObject.getPasswordHistory().intValue());
    				if (_logger.isDebugEnabled()) {
    					_logger.debug("Parametro 4 = '" + transferObject.getPasswordHistory().intValue() + "'");
    				}
                } else {
                    stmt.setNull(4, java.sql.Types.INTEGER);
    				if (_logger.isDebugEnabled()) {
    					_logger.debug("Parametro 4 = 'NULL'");
    				}
                }

                if (! transferObject.isPasswordPeriodNull()) {
                    stmt.setInt(5, transferObject.getPasswordPeriod().intValue());
    				if (_logger.isDebugEnabled()) {
    					_logger.debug("Parametro 5 = '" + transferObject.getPasswordPeriod().intValue() + "'");
    				}
                } else {
                    stmt.setNull(5, java.sql.Types.INTEGER);
    				if (_logger.isDebugEnabled()) {
    					_logger.debug("Parametro 5 = 'NULL'");
    				}
                }

                if (! transferObject.isEmailSendNull()) {
                    stmt.setString(6, transferObject.getEmailSend());
    				if (_logger.isDebugEnabled()) {
    					_logger.debug("Parametro 6 = '" + transferObject.getEmailSend() + "'");
    				}
                } else {
                    stmt.setNull(6, java.sql.Types.VARCHAR);
    				if (_logger.isDebugEnabled()) {
    					_logger.debug("Parametro 6 = 'NULL'");
    				}
                }

                if (! transferObject.isEmailSmtpNull()) {
                    stmt.setString(7, transferObject.getEmailSmtp());
    				if (_logger.isDebugEnabled()) {
    					_logger.debug("Parametro 7 = '" + transferObject.getEmailSmtp() + "'");
    				}
                } else {
                    stmt.setNull(7, java.sql.Types.VARCHAR);
    				if (_logger.isDebugEnabled()) {
    					_logger.debug("Parametro 7 = 'NULL'");
    				}
                }

                if (! transferObject.isEmailSubjectNull()) {
                    stmt.setString(8, transferObject.getEmailSubject());
    				if (_logger.isDebugEnabled()) {
    					_logger.debug("Parametro 8 = '" + transferObject.getEmailSubject() + "'");
    				}
                } else {
                    stmt.setNull(8, java.sql.Types.VARCHAR);
    				if (_logger.isDebugEnabled()) {
    					_logger.debug("Parametro 8 = 'NULL'");
    				}
                }

                if (! transferObject.isSimultaneosAccessNull()) {
                    stmt.setString(9, transferObject.getSimultaneosAccess());
    				if (_logger.isDebugEnabled()) {
    					_logger.debug("Parametro 9 = '" + transferObject.getSimultaneosAccess() + "'");
    				}
                } else {
                    stmt.setNull(9, java.sql.Types.VARCHAR);
    				if (_logger.isDebugEnabled()) {
    					_logger.debug("Parametro 9 = 'NULL'");
    				}
                }

                if (! transferObject.isIdNull()) {
                    stmt.setInt(10, transferObject.getId().intValue());
    				if (_logger.isDebugEnabled()) {
    					_logger.debug("Parametro 10 = '" + transferObject.getId().intValue() + "'");
    				}
                } else {
                    stmt.setNull(10, java.sql.Types.INTEGER);
    				if (_logger.isDebugEnabled()) {
    					_logger.debug("Parametro 10 = 'NULL'");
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
				// Logs the list size, not the number of rows actually changed. For example, three
				// objects where one id has no row still log 3.
				_logger.debug(transferObjectList.size() + " registros atualizados.");
			}
            
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            this.getConnectionPool().freeConnection(conn);
        }
		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Fim");
		}
    }

    /**
     * Resolved on each call: a non-null data source id selects that named pool, otherwise the
     * default pool is used. Each data method calls it once to borrow a connection and again to
     * free it.
     */
    protected ConnectionPool getConnectionPool() {

        ConnectionPool pool = null;
		if (this.getDataSourceId() != null) {
			pool = ConnectionPool.getInstance(this.getDataSourceId());
		} else {
			pool = ConnectionPool.getInstance();
		}
		return pool;
    }

    /**
     * Returns the counter's current value and advances the stored value by one, so two consecutive
     * calls give, for example, 41 and then 42. If the table has no row, the result stays -1, yet
     * the UPDATE still runs.
     */
    protected int generateKey(String sequenceName)
        throws SQLException 
    {
        java.sql.Connection conn = this.getConnectionPool().getConnection();
        java.sql.PreparedStatement stmt = null;
        java.sql.PreparedStatement updStmt = null;
        java.sql.ResultSet rset = null;
        int result = -1;
        boolean autoCommit = false;
        try {
            // The original mode is remembered so the finally can restore it. When the caller
            // already has auto-commit off, this method neither commits nor changes the mode, and
            // both statements join the caller's transaction.
            autoCommit = conn.getAutoCommit();
            if (autoCommit) {
                conn.setAutoCommit(false);
            }
            // sequenceName is placed into the SQL text because a table name cannot be bound as a
            // statement parameter.
            stmt = conn.prepareStatement("SELECT nextval from " + sequenceName + " (updlock)");
            rset = stmt.executeQuery();
            // Only the first row's value is read.
            if (rset.next()) {
                result = rset.getInt(1);
            }
            // The read and the increment are separate statements. The updlock hint holds the read
            // row only for as long as the surrounding transaction lasts, so a connection in
            // auto-commit runs both in one transaction.
            updStmt = conn.prepareStatement("UPDATE " + sequenceName + " SET nextval = nextval + 1");
            updStmt.executeUpdate();
            // Commits only when this method itself switched auto-commit off.
            if (autoCommit) {
                conn.commit();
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
            // Nested try, so the connection is returned to the pool even if restoring auto-commit
            // throws.
            try {
                if (autoCommit) {
                    conn.setAutoCommit(true);
                }
            } finally {
                this.getConnectionPool().freeConnection(conn);
            }
        }
        return result;
    }    
    
}
