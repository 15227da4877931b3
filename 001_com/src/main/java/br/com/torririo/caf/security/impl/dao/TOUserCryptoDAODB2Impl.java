/*
 * Maps rows of the T_SEC_CHAVES table to and from TOUserCrypto objects over JDBC. Each row holds a
 * login, a private key, a public key, a last generation timestamp and a periodicity. Apart from
 * getConnectionPool, each method borrows a connection from the pool that getConnectionPool
 * resolves and prepares one statement. Where the SQL has placeholders, the method binds them by
 * position, sending an explicit typed SQL NULL for any absent field. A finally block then closes
 * the result set and statement and hands the connection back to the pool. The list variants reuse
 * a single prepared statement and run it once per element, while generateKey reads the next value
 * of a named DB2 sequence.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOUserCrypto;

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
 * DB2 implementation of the TOUserCryptoDAO operations; it keeps no per-call state in fields, so
 * each method works only on the connection it borrows for that call.
 */
public class TOUserCryptoDAODB2Impl extends TOUserCryptoDAO {

    private final static String CLASS_NAME = "TOUserCryptoDAODB2Impl";
    
    /**
     * One logger shared by all instances; every debug message below is built only inside an
     * isDebugEnabled guard, so the string concatenation costs nothing when debug logging is off.
     */
    private static Logger _logger = Logger.getLogger(TOUserCryptoDAODB2Impl.class.getName());

	/**
	 * Returns a new raw List holding one TOUserCrypto per table row, in whatever order the
	 * database yields since the query has no ORDER BY; an empty table gives an empty list, never
	 * null.
	 */
	public List findAll() throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("findAll() - Inicio");
		}
    	
     	// The connection is taken before the try, so if getConnection throws there is nothing to
     	// free; once it succeeds, the finally block below always returns it.
     	Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        List result = new ArrayList();
        ResultSet rset = null;
        try {
            // The select-list order fixes the column indexes read below: 1 login, 2 private key, 3
            // public key, 4 generation timestamp, 5 periodicity. FOR READ ONLY is the DB2 clause
            // declaring the cursor non-updatable.
            final String query = "SELECT T_SEC_CHAVES.COD_LOGIN, " +
                                                           "T_SEC_CHAVES.TXT_CHAVE_PRIVADA, " +
                                                           "T_SEC_CHAVES.TXT_CHAVE_PUBLICA, " +
                                                           "T_SEC_CHAVES.DTH_ULTIMA_GERACAO, " +
                                                           "T_SEC_CHAVES.NUM_PERIODICIDADE " +
                              "FROM T_SEC_CHAVES T_SEC_CHAVES FOR READ ONLY";
            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query);
            }
            
            stmt = conn.prepareStatement(query);
            
            // Only the executeQuery call is timed; row mapping and logging fall outside the
            // measured interval.
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms"); 
            }
            // A fresh TOUserCrypto is created per row, so each list element is a distinct object
            // even when column values repeat.
            TOUserCrypto tOUserCrypto = null;
            while (rset.next()) {
                tOUserCrypto = new TOUserCrypto();

            	tOUserCrypto.setUsername(rset.getString(1));

            	tOUserCrypto.setPrivateKey(rset.getString(2));

            	tOUserCrypto.setPublicKey(rset.getString(3));

            	tOUserCrypto.setLastDateGenerated(rset.getTimestamp(4));
                
                // getInt returns 0 for an SQL NULL, so the column is tested with getObject first;
                // a NULL periodicity leaves the object's periodicity unset rather than storing 0.
                // A row with NUM_PERIODICIDADE = 12 gives periodicity 12, while a row with NULL
                // skips the setter entirely.
                if (null != rset.getObject(5)) {
                	tOUserCrypto.setKeyPeriodicity(rset.getInt(5));
                }
                result.add(tOUserCrypto);
            }                            
        } finally {
            if (rset != null) {
                rset.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            // Freeing goes through getConnectionPool again, so the data source id must resolve to
            // the same pool as when the connection was taken; otherwise the connection would go to
            // a different pool.
            getConnectionPool().freeConnection(conn);
        }
        // The count logged here is the list size, which equals the number of rows the cursor
        // returned.
        if (_logger.isDebugEnabled()) {
            _logger.debug(result.size() + " registros retornados."); 
        }
        if (_logger.isDebugEnabled()) {
            _logger.debug("findAll() - Fim");
        }
    
		return result;
	}
	
    /**
     * Looks up a single row by login and returns it as a TOUserCrypto, or null when no row
     * matches. Only the first row of the cursor is read, so if several rows shared a login the
     * rest would be ignored.
     */
    public TOUserCrypto findByKey(final String username) throws Exception {
        if (_logger.isDebugEnabled()) {
        	_logger.debug("findByKey() - In?cio");
        }
        
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        TOUserCrypto tOUserCrypto = null;
        ResultSet rset = null;
    
        try {
            final String query = "SELECT T_SEC_CHAVES.COD_LOGIN, " +
                                                           "T_SEC_CHAVES.TXT_CHAVE_PRIVADA, " +
                                                           "T_SEC_CHAVES.TXT_CHAVE_PUBLICA, " +
                                                           "T_SEC_CHAVES.DTH_ULTIMA_GERACAO, " +
                                                           "T_SEC_CHAVES.NUM_PERIODICIDADE " +
                              "FROM T_SEC_CHAVES T_SEC_CHAVES " +
                              "WHERE T_SEC_CHAVES.COD_LOGIN = ? " +
                              "FOR READ ONLY";
            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query);
            }
            
            // The statement has one placeholder, so bindIndex goes from 1 to 2 and the log line
            // prints bindIndex - 1, the index just bound.
            stmt = conn.prepareStatement(query);
            int bindIndex = 1;
            
            // A null username is bound as a typed VARCHAR NULL; under standard SQL, COD_LOGIN =
            // NULL is never true, so that path matches no row and the method returns null.
            if (username != null) {
           		stmt.setString(bindIndex++, username);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + (bindIndex - 1) + " = '" + username + "'");
                }
            } else {
            	stmt.setNull(bindIndex++, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + (bindIndex - 1) + " = 'NULL'");
                }
            }
            
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms"); 
            }
            
            // if rather than while: at most one TOUserCrypto is built, and tOUserCrypto stays null
            // when the cursor is empty.
            if (rset.next()) {
            	tOUserCrypto = new TOUserCrypto();
                
            	tOUserCrypto.setUsername(rset.getString(1));

            	tOUserCrypto.setPrivateKey(rset.getString(2));

            	tOUserCrypto.setPublicKey(rset.getString(3));

            	tOUserCrypto.setLastDateGenerated(rset.getTimestamp(4));

                // Same NULL test as in findAll, keeping a missing periodicity distinct from 0.
                if (null != rset.getObject(5)) {
                	tOUserCrypto.setKeyPeriodicity(rset.getInt(5));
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
        
        return tOUserCrypto;
    }

    /**
     * Deletes the row or rows whose login equals the transfer object's username; no other field of
     * the object is used. The update count from executeUpdate is not read, so deleting a login
     * that does not exist completes without error.
     */
    public void delete(final TOUserCrypto transferObject) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Inicio");
        }
        
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        try {
            final String statement = "DELETE FROM T_SEC_CHAVES T_SEC_CHAVES " +
                                     "WHERE T_SEC_CHAVES.COD_LOGIN = ?";
            if (_logger.isDebugEnabled()) {
                _logger.debug("delete statement = " + statement);
            }

            // Both the statement and the log line name the table alias T_SEC_CHAVES; the WHERE
            // clause qualifies COD_LOGIN with that alias.
            stmt = conn.prepareStatement(statement);
            int bindIndex = 1;
            
            // The null test uses the object's isUsernameNull flag rather than comparing
            // getUsername to null. When the flag is set, a VARCHAR NULL is bound, which under SQL
            // equality removes nothing.
            if (!transferObject.isUsernameNull()) {
           		stmt.setString(bindIndex++, transferObject.getUsername());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + (bindIndex - 1) + " = '" + transferObject.getUsername() + "'");
                }
            } else {
            	stmt.setNull(bindIndex++, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + (bindIndex - 1) + " = 'NULL'");
                }
            }
            
            long initTime = System.currentTimeMillis();
            // executeUpdate runs the DELETE once. The row count it returns is discarded, and any
            // commit behaviour depends on how the pool configures the connection.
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
     * Same DELETE as delete(TOUserCrypto), but keyed by a plain username string, so callers need
     * not build a transfer object just to remove a login's keys.
     */
    public void deleteByUser(final String username) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("deleteByUser() - Inicio");
        }
        
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        try {
            // COD_LOGIN is left unqualified here; with a single table in the statement it refers
            // to the same column as the alias-qualified form used elsewhere.
            final String statement = "DELETE FROM T_SEC_CHAVES T_SEC_CHAVES WHERE COD_LOGIN = ?";
            if (_logger.isDebugEnabled()) {
                _logger.debug("delete statement = " + statement);
            }

            stmt = conn.prepareStatement(statement);
            int bindIndex = 1;
            
            // A null username binds a VARCHAR NULL, which matches no row, so the call becomes a
            // no-op delete.
            if (username != null) {
           		stmt.setString(bindIndex++, username);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + (bindIndex - 1) + " = '" + username + "'");
                }
            } else {
            	stmt.setNull(bindIndex++, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + (bindIndex - 1) + " = 'NULL'");
                }
            }
            
            long initTime = System.currentTimeMillis();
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
            _logger.debug("deleteByUser() - Fim");
        }
    }

    /**
     * Deletes one login per list element using a single prepared statement, executed once per
     * element. An empty list prepares the statement, executes nothing and logs a count of 0.
     */
    public void delete(final List transferObjectList) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Inicio");
        }
        
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        
        // The SQL text is built before the try because, unlike the single-item methods, it is
        // logged once for the whole batch rather than per execution.
        final String statement = "DELETE FROM T_SEC_CHAVES T_SEC_CHAVES " +
                                 "WHERE T_SEC_CHAVES.COD_LOGIN = ?";
        
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete statement = " + statement);
        }
        
        try {
            // Preparing once and rebinding per element avoids re-parsing the DELETE for every item
            // in the list.
            stmt = conn.prepareStatement(statement);
            
            Iterator transferObjectIterator = transferObjectList.iterator();
            while (transferObjectIterator.hasNext()) {
                // Elements are cast to TOUserCrypto, so a list holding any other type fails with
                // ClassCastException at that element. Items already executed stay executed, and
                // the finally block still frees the connection.
                TOUserCrypto transferObject = (TOUserCrypto)transferObjectIterator.next();             
                // bindIndex restarts at 1 for each element, because every execution rebinds the
                // single placeholder from scratch.
                int bindIndex = 1;
                
                if (!transferObject.isUsernameNull()) {
               		stmt.setString(bindIndex++, transferObject.getUsername());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro " + (bindIndex - 1) + " = '" + transferObject.getUsername() + "'");
                    }
                } else {
                	stmt.setNull(bindIndex++, Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro " + (bindIndex - 1) + " = 'NULL'");
                    }
                }
                
                long initTime = System.currentTimeMillis();
                // Each element gets its own executeUpdate; an exception here stops the loop,
                // leaving later elements unprocessed.
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms"); 
                }
                
            }
            if (_logger.isDebugEnabled()) {
                // The logged figure is the number of list elements processed, not the number of
                // rows actually removed, since the update counts are ignored.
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
     * Overwrites the private key, public key, generation timestamp and periodicity of the row
     * matching the object's username. A field flagged as null is written as SQL NULL rather than
     * left unchanged, so every update replaces all four columns.
     */
    public void update(final TOUserCrypto transferObject) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Inicio");
        }
        
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {
            final String statement = "UPDATE T_SEC_CHAVES T_SEC_CHAVES " +
                                     "SET TXT_CHAVE_PRIVADA = ?, " +
                                     "TXT_CHAVE_PUBLICA = ?, " +
                                     "DTH_ULTIMA_GERACAO = ?, " +
                                     "NUM_PERIODICIDADE = ? " +
                                     "WHERE T_SEC_CHAVES.COD_LOGIN = ?";
            if (_logger.isDebugEnabled()) {
                _logger.debug("update statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);
            // Bind order must follow the placeholder order in the SQL: 1 private key, 2 public
            // key, 3 timestamp, 4 periodicity, and 5 the login in the WHERE clause. Reordering
            // these blocks would write values into the wrong columns.
            int bindIndex = 1;
            
            // Each field is tested through its isXxxNull flag on the transfer object, and the null
            // branch binds a NULL of the column's JDBC type: VARCHAR for the keys, TIMESTAMP for
            // the date and INTEGER for the periodicity.
            if (!transferObject.isPrivateKeyNull()) {
           		stmt.setString(bindIndex++, transferObject.getPrivateKey());
                if (_logger.isDebugEnabled()) {
                    // the private key is never written to the log
                    _logger.debug("Parametro " + (bindIndex - 1) + " = '****'");
                }
            } else {
            	stmt.setNull(bindIndex++, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + (bindIndex - 1) + " = 'NULL'");
                }
            }
            
            if (!transferObject.isPublicKeyNull()) {
           		stmt.setString(bindIndex++, transferObject.getPublicKey());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + (bindIndex - 1) + " = '" + transferObject.getPublicKey() + "'");
                }
            } else {
            	stmt.setNull(bindIndex++, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + (bindIndex - 1) + " = 'NULL'");
                }
            }
            
            if (!transferObject.isLastDateGeneratedNull()) {
           		// The stored date is converted by copying its millisecond value into a
           		// java.sql.Timestamp, which is the type setTimestamp requires.
           		stmt.setTimestamp(bindIndex++, new Timestamp(transferObject.getLastDateGenerated().getTime()));
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + (bindIndex - 1) + " = '" + transferObject.getLastDateGenerated() + "'");
                }
            } else {
            	stmt.setNull(bindIndex++, Types.TIMESTAMP);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + (bindIndex - 1) + " = 'NULL'");
                }
            }
            
            if (!transferObject.isKeyPeriodicityNull()) {
           		// getKeyPeriodicity yields an Integer, which is unboxed with intValue; that is why
           		// the null flag must be checked first.
           		stmt.setInt(bindIndex++, transferObject.getKeyPeriodicity().intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + (bindIndex - 1) + " = '" + transferObject.getKeyPeriodicity() + "'");
                }
            } else {
            	stmt.setNull(bindIndex++, Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + (bindIndex - 1) + " = 'NULL'");
                }
            }
            
            // The login is bound last because it fills the WHERE placeholder. A null login binds
            // NULL there and updates no row.
            if (!transferObject.isUsernameNull()) {
           		stmt.setString(bindIndex++, transferObject.getUsername());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + (bindIndex - 1) + " = '" + transferObject.getUsername() + "'");
                }
            } else {
            	stmt.setNull(bindIndex++, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + (bindIndex - 1) + " = 'NULL'");
                }
            }
            
            long initTime = System.currentTimeMillis();
            // The affected-row count is not checked, so updating a login with no row completes
            // silently instead of inserting one.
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
     * Batch form of update: one prepared UPDATE is rebound and executed once per list element,
     * using the same bind order as the single-object version.
     */
    public void update(final List transferObjectList) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Inicio");
        }
        
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        
        final String statement = "UPDATE T_SEC_CHAVES T_SEC_CHAVES " +
                                 "SET TXT_CHAVE_PRIVADA = ?, " +
                                 "TXT_CHAVE_PUBLICA = ?, " +
                                 "DTH_ULTIMA_GERACAO = ?, " +
                                 "NUM_PERIODICIDADE = ? " +
                                 "WHERE T_SEC_CHAVES.COD_LOGIN = ?";
        
        try {
            if (_logger.isDebugEnabled()) {
                _logger.debug("update statement = " + statement);
            }
            // The statement is prepared once outside the loop; only the parameter values change
            // between executions.
            stmt = conn.prepareStatement(statement);
            Iterator transferObjectIterator = transferObjectList.iterator();
            while (transferObjectIterator.hasNext()) {
                TOUserCrypto transferObject = (TOUserCrypto)transferObjectIterator.next();
                // bindIndex is reset to 1 for each element, so the five placeholders are rebound
                // fresh for every object.
                int bindIndex = 1;
                
                if (!transferObject.isPrivateKeyNull()) {
               		stmt.setString(bindIndex++, transferObject.getPrivateKey());
                    if (_logger.isDebugEnabled()) {
                        // the private key is never written to the log
                        _logger.debug("Parametro " + (bindIndex - 1) + " = '****'");
                    }
                } else {
                	stmt.setNull(bindIndex++, Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro " + (bindIndex - 1) + " = 'NULL'");
                    }
                }
                
                if (!transferObject.isPublicKeyNull()) {
               		stmt.setString(bindIndex++, transferObject.getPublicKey());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro " + (bindIndex - 1) + " = '" + transferObject.getPublicKey() + "'");
                    }
                } else {
                	stmt.setNull(bindIndex++, Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro " + (bindIndex - 1) + " = 'NULL'");
                    }
                }
                
                // The same millisecond copy into java.sql.Timestamp is used here as in the
                // single-object update.
                if (!transferObject.isLastDateGeneratedNull()) {
               		stmt.setTimestamp(bindIndex++, new Timestamp(transferObject.getLastDateGenerated().getTime()));
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro " + (bindIndex - 1) + " = '" + transferObject.getLastDateGenerated() + "'");
                    }
                } else {
                	stmt.setNull(bindIndex++, Types.TIMESTAMP);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro " + (bindIndex - 1) + " = 'NULL'");
                    }
                }
                
                if (!transferObject.isKeyPeriodicityNull()) {
               		stmt.setInt(bindIndex++, transferObject.getKeyPeriodicity().intValue());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro " + (bindIndex - 1) + " = '" + transferObject.getKeyPeriodicity() + "'");
                    }
                } else {
                	stmt.setNull(bindIndex++, Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro " + (bindIndex - 1) + " = 'NULL'");
                    }
                }
                
                // The username, bound at index 5, selects the row; a null username makes that
                // element's execution match nothing.
                if (!transferObject.isUsernameNull()) {
               		stmt.setString(bindIndex++, transferObject.getUsername());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro " + (bindIndex - 1) + " = '" + transferObject.getUsername() + "'");
                    }
                } else {
                	stmt.setNull(bindIndex++, Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro " + (bindIndex - 1) + " = 'NULL'");
                    }
                }
                
                long initTime = System.currentTimeMillis();
                // Each element runs its own executeUpdate; an exception here aborts the remaining
                // elements, and the finally block still releases the statement and connection.
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms"); 
                }
            }
            if (_logger.isDebugEnabled()) {
                // The count is the list size, not the sum of rows actually updated.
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
     * Inserts one row built from the transfer object. Fields flagged as null are inserted as SQL
     * NULL, and whether a null login or a duplicate login is accepted is decided by the table's
     * constraints in the database.
     */
    public void create(final TOUserCrypto transferObject) throws Exception {
        if (_logger.isDebugEnabled()) {
        	_logger.debug("create() - Inicio");
        }
        
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {
            // Column order in the INSERT, COD_LOGIN first, sets the bind order below, which
            // differs from update, where the login comes last.
            final String statement = "INSERT INTO T_SEC_CHAVES(COD_LOGIN, " +
                                                                      "TXT_CHAVE_PRIVADA, " +
                                                                      "TXT_CHAVE_PUBLICA, " +
                                                                      "DTH_ULTIMA_GERACAO, " +
                                                                      "NUM_PERIODICIDADE) " +
                                                  "VALUES (?, ?, ?, ?, ? )";
            if (_logger.isDebugEnabled()) {
                _logger.debug("statement = " + statement);
            }
            
            stmt = conn.prepareStatement(statement);
            // Indexes run 1 login, 2 private key, 3 public key, 4 timestamp, 5 periodicity;
            // bindIndex ends at 6 after the last bind.
            int bindIndex = 1;
            
            // A username flagged null is bound as a VARCHAR NULL rather than skipped, so all five
            // placeholders are always filled.
            if (!transferObject.isUsernameNull()) {
           		stmt.setString(bindIndex++, transferObject.getUsername());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + (bindIndex-1) + " = '" + transferObject.getUsername() + "'");
                }
            } else {
            	stmt.setNull(bindIndex++, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + (bindIndex - 1) + " = 'NULL'");
                }
            }
            
            if (!transferObject.isPrivateKeyNull()) {
           		stmt.setString(bindIndex++, transferObject.getPrivateKey());
                if (_logger.isDebugEnabled()) {
                    // the private key is never written to the log
                    _logger.debug("Parametro " + (bindIndex-1) + " = '****'");
                }
            } else {
            	stmt.setNull(bindIndex++, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + (bindIndex - 1) + " = 'NULL'");
                }
            }
            
            if (!transferObject.isPublicKeyNull()) {
           		stmt.setString(bindIndex++, transferObject.getPublicKey());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + (bindIndex-1) + " = '" + transferObject.getPublicKey() + "'");
                }
            } else {
            	stmt.setNull(bindIndex++, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + (bindIndex - 1) + " = 'NULL'");
                }
            }
            
            // When present, the generation date is passed as a java.sql.Timestamp carrying the
            // same milliseconds; otherwise a TIMESTAMP NULL is bound.
            if (!transferObject.isLastDateGeneratedNull()) {
           		stmt.setTimestamp(bindIndex++, new Timestamp(transferObject.getLastDateGenerated().getTime()));
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + (bindIndex-1) + " = '" + transferObject.getLastDateGenerated() + "'");
                }
            } else {
            	stmt.setNull(bindIndex++, Types.TIMESTAMP);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + (bindIndex - 1) + " = 'NULL'");
                }
            }
            
            // The periodicity goes in as a primitive int via intValue; an absent value becomes an
            // INTEGER NULL, not 0.
            if (!transferObject.isKeyPeriodicityNull()) {
           		stmt.setInt(bindIndex++, transferObject.getKeyPeriodicity().intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + (bindIndex-1) + " = '" + transferObject.getKeyPeriodicity() + "'");
                }
            } else {
            	stmt.setNull(bindIndex++, Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + (bindIndex - 1) + " = 'NULL'");
                }
            }
            
            long initTime = System.currentTimeMillis();
            // The single INSERT is executed here, and its row count is not examined.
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
     * Batch insert: one prepared INSERT is rebound and executed per list element in list order. A
     * failure on one element, such as a rejected row, stops the loop with earlier elements already
     * executed.
     */
    public void create(final List transferObjectList) throws Exception {
        if (_logger.isDebugEnabled()) {
        	_logger.debug("create() - Inicio");
        }
    
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        
        final String statement = "INSERT INTO T_SEC_CHAVES(COD_LOGIN, " +
                                                                  "TXT_CHAVE_PRIVADA, " +
                                                                  "TXT_CHAVE_PUBLICA, " +
                                                                  "DTH_ULTIMA_GERACAO, " +
                                                                  "NUM_PERIODICIDADE) " +
                                              "VALUES (?, ?, ?, ?, ? )";
        try {
            if (_logger.isDebugEnabled()) {
                _logger.debug("statement = " + statement);
            }
            
            // One prepared statement serves the whole list, and the SQL was logged once just
            // above.
            stmt = conn.prepareStatement(statement);
            Iterator transferObjectIterator = transferObjectList.iterator();
            while (transferObjectIterator.hasNext()) {
                TOUserCrypto transferObject = (TOUserCrypto)transferObjectIterator.next();
                // bindIndex starts again at 1 for each element, matching the five placeholders of
                // the INSERT in column order.
                int bindIndex = 1;
                
                if (!transferObject.isUsernameNull()) {
               		stmt.setString(bindIndex++, transferObject.getUsername());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro " + (bindIndex-1) + " = '" + transferObject.getUsername() + "'");
                    }
                } else {
                	stmt.setNull(bindIndex++, Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro " + (bindIndex - 1) + " = 'NULL'");
                    }
                }
                
                if (!transferObject.isPrivateKeyNull()) {
               		stmt.setString(bindIndex++, transferObject.getPrivateKey());
                    if (_logger.isDebugEnabled()) {
                        // the private key is never written to the log
                        _logger.debug("Parametro " + (bindIndex-1) + " = '****'");
                    }
                } else {
                	stmt.setNull(bindIndex++, Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro " + (bindIndex - 1) + " = 'NULL'");
                    }
                }
                
                if (!transferObject.isPublicKeyNull()) {
               		stmt.setString(bindIndex++, transferObject.getPublicKey());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro " + (bindIndex-1) + " = '" + transferObject.getPublicKey() + "'");
                    }
                } else {
                	stmt.setNull(bindIndex++, Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro " + (bindIndex - 1) + " = 'NULL'");
                    }
                }
                
                if (!transferObject.isLastDateGeneratedNull()) {
               		stmt.setTimestamp(bindIndex++, new Timestamp(transferObject.getLastDateGenerated().getTime()));
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro " + (bindIndex-1) + " = '" + transferObject.getLastDateGenerated() + "'");
                    }
                } else {
                	stmt.setNull(bindIndex++, Types.TIMESTAMP);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro " + (bindIndex - 1) + " = 'NULL'");
                    }
                }
                
                if (!transferObject.isKeyPeriodicityNull()) {
               		stmt.setInt(bindIndex++, transferObject.getKeyPeriodicity().intValue());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro " + (bindIndex-1) + " = '" + transferObject.getKeyPeriodicity() + "'");
                    }
                } else {
                	stmt.setNull(bindIndex++, Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro " + (bindIndex - 1) + " = 'NULL'");
                    }
                }
                
                long initTime = System.currentTimeMillis();
                // Each element is inserted by its own executeUpdate call rather than a JDBC batch.
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms"); 
                }
            }
            if (_logger.isDebugEnabled()) {
                // The count reported is the number of list elements, which equals the number of
                // inserts issued only when the loop completed.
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
     * Resolves the pool on every call: the pool registered under the inherited data source id when
     * one is set, otherwise the default instance. Each data method calls this twice, once to
     * borrow and once to free, so both calls must resolve the same pool.
     */
    protected ConnectionPool getConnectionPool() {
        if (getDataSourceId() != null) {
        	return ConnectionPool.getInstance(getDataSourceId());
        }

        final ConnectionPool pool = ConnectionPool.getInstance();
        return  pool;
    }
    
    /**
     * Returns the next value of the named DB2 sequence, or -1 if the query yields no row. The
     * value is read with getInt, so the sequence is expected to fit in an int.
     */
    protected int generateKey(final String sequenceName) throws SQLException {
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ResultSet rset = null;
        // The default of -1 is returned only when the cursor is empty; a database error propagates
        // as SQLException instead.
        int result = -1;
        try {
           // The sequence name is appended directly into the SQL text, not bound, because DB2
           // sequence references cannot be parameters. SYSIBM.SYSDUMMY1 is DB2's one-row table, so
           // the select evaluates NEXTVAL exactly once.
           stmt = conn.prepareStatement("SELECT nextval FOR " + sequenceName + " FROM SYSIBM.SYSDUMMY1");
            rset = stmt.executeQuery();
            // At most one row is expected from the one-row dummy table, so only the first row is
            // read.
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
            // The connection is freed through getConnectionPool, as in the data methods, so the
            // data source id must not change during the call.
            getConnectionPool().freeConnection(conn);
        }

        return result;
    }
	
}
