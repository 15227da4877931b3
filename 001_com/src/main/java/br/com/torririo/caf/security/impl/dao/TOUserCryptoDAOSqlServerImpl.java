/*
 * Reads and writes rows of the T_SEC_CHAVES table for SQL Server, mapping each row's login,
 * private key, public key, last generation timestamp and periodicity to and from TOUserCrypto
 * objects. Each operation borrows a connection from the pool chosen by getConnectionPool and
 * prepares a parameterized statement. It binds each field, or a typed SQL NULL when the object
 * reports that field as null, runs the statement, and gives the connection back in a finally
 * block. The list variants reuse one prepared statement and execute it once per element, and
 * generateKey reads and then increments a counter held in a named sequence table.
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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * SQL Server implementation of the TOUserCryptoDAO operations; which connection pool it uses
 * depends on the value returned by getDataSourceId.
 */
public class TOUserCryptoDAOSqlServerImpl extends TOUserCryptoDAO {
    private static final String CLASS_NAME = "TOUserCryptoDAOSqlServerImpl";

    /**
     * One logger is shared by all instances; every debug message below is guarded by
     * isDebugEnabled, so the string concatenation only happens when debug output is on.
     */
    private static Logger _logger = Logger.getLogger(TOUserCryptoDAOSqlServerImpl.class.getName());

    /**
     * Returns every row as a new TOUserCrypto, in whatever order the database yields because the
     * query has no ORDER BY; an empty table gives an empty list, never null, and the raw List
     * holds only TOUserCrypto elements.
     */
    @Override
    public List findAll() throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("findAll() - Inicio");
        }

        // The connection is taken before the try, so if getConnection itself throws there is
        // nothing to release; from the try onward the finally block hands it back to the same
        // pool.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        List result = new ArrayList();
        ResultSet rset = null;

        try {
            // The column order in this SELECT fixes the 1-based indexes read below: 1 login, 2
            // private key, 3 public key, 4 last generation, 5 periodicity. Change both together.
            String query = "SELECT "
                           +  "T_SEC_CHAVES.COD_LOGIN, "
                           + "T_SEC_CHAVES.TXT_CHAVE_PRIVADA, "
                           + "T_SEC_CHAVES.TXT_CHAVE_PUBLICA, "
                           + "T_SEC_CHAVES.DTH_ULTIMA_GERACAO, "
                           + "T_SEC_CHAVES.NUM_PERIODICIDADE "
                           +  "FROM T_SEC_CHAVES T_SEC_CHAVES";
    
            // Log de query
            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query);
            }
    
            stmt = conn.prepareStatement(query);
            // Only executeQuery is timed, not the row loop; the difference is wall-clock
            // milliseconds, so 0 just means the call finished within the clock's granularity.
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
    
            TOUserCrypto tOUserCrypto = null;
            while (rset.next()) {
                tOUserCrypto = new TOUserCrypto();
                String value = null;
                tOUserCrypto.setUsername(rset.getString(1));
                tOUserCrypto.setPrivateKey(rset.getString(2));
                tOUserCrypto.setPublicKey(rset.getString(3));
                // getTimestamp returns null for a NULL column, and that null is passed to the
                // setter unchanged.
                tOUserCrypto.setLastDateGenerated(rset.getTimestamp(4));
                // getInt yields 0 for SQL NULL, so the column is first tested with getObject; for
                // a NULL periodicity the setter is skipped and the object keeps its own default,
                // which keeps a stored NULL apart from a stored 0.
                if (null != rset.getObject(5)) {
                    tOUserCrypto.setKeyPeriodicity(rset.getInt(5));
                }
                result.add(tOUserCrypto);
            }
        } finally {
            // Cleanup runs in reverse order of acquisition: result set, then statement, then the
            // connection goes back to the pool last, so it is not handed out while this statement
            // is still open.
            if (rset != null) {
                rset.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }
        
        // The count logged is the number of rows mapped into the list.
        if (_logger.isDebugEnabled()) {
            _logger.debug(result.size() + " registros retornados.");
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("findAll() - Fim");
        }
        return result;
    }

    @Override
    public TOUserCrypto findByKey(
        String username) throws Exception {

        // Looks up the row whose COD_LOGIN equals username and returns null when the query yields
        // no row; if several rows share the login, only the first is read, and which one comes
        // first is up to the database.
        if (_logger.isDebugEnabled()) {
            _logger.debug("findByKey() - In?cio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        TOUserCrypto tOUserCrypto = null;
        ResultSet rset = null;

        try {
            String query = "SELECT "
                           + "T_SEC_CHAVES.COD_LOGIN, "
                           + "T_SEC_CHAVES.TXT_CHAVE_PRIVADA, "
                           + "T_SEC_CHAVES.TXT_CHAVE_PUBLICA, "
                           + "T_SEC_CHAVES.DTH_ULTIMA_GERACAO, "
                           + "T_SEC_CHAVES.NUM_PERIODICIDADE "
                           + "FROM T_SEC_CHAVES T_SEC_CHAVES "
                           + "WHERE T_SEC_CHAVES.COD_LOGIN = ?";

            // Log de query
            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query);
            }
    
            stmt = conn.prepareStatement(query);
            // A null username is bound as an explicit VARCHAR NULL rather than through setString,
            // so the parameter still carries a SQL type.
            if (username != null) {
                stmt.setString(1, username);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + username + "'");
                }
            } else {
                stmt.setNull(1, java.sql.Types.VARCHAR);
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
    
            // Only the first row is consumed; when there is none, tOUserCrypto stays null and that
            // null is what the method returns.
            if (rset.next()) {
                tOUserCrypto = new TOUserCrypto();
                String value = null;
                tOUserCrypto.setUsername(rset.getString(1));
                tOUserCrypto.setPrivateKey(rset.getString(2));
                tOUserCrypto.setPublicKey(rset.getString(3));
                tOUserCrypto.setLastDateGenerated(rset.getTimestamp(4));
                // Same NULL check as in findAll: getInt alone would turn a NULL periodicity into
                // 0.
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
     * Executa a operacao de exclusao em uma linha
     */
    @Override
    public void delete(
        TOUserCrypto transferObject)
        throws Exception {
    
        // Removes the row whose COD_LOGIN equals the object's username; every other field of
        // transferObject is ignored. A null transferObject fails at isUsernameNull inside the try,
        // after the connection is taken, so the finally still returns it.
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        try {
            // T-SQL DELETE with a FROM clause and alias; the row count from executeUpdate is
            // discarded, so deleting a login that has no row finishes without error.
            String statement = "DELETE T_SEC_CHAVES "
                               + "FROM T_SEC_CHAVES T_SEC_CHAVES "
                               + "WHERE T_SEC_CHAVES.COD_LOGIN = ?";

            if (_logger.isDebugEnabled()) {
                _logger.debug("delete statement = " + statement);
            }
    
            stmt = conn.prepareStatement(statement);
            // Nullness is decided by the object's own isUsernameNull flag, not by comparing
            // getUsername with null.
            if (!transferObject.isUsernameNull()) {
                stmt.setString(1, transferObject.getUsername());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + transferObject.getUsername() + "'");
                }
            } else {
                stmt.setNull(1, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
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
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Fim");
        }
    }

    @Override
    public void deleteByUser(String username) throws Exception {
        // Same effect as delete(TOUserCrypto) but takes the login string directly, so callers need
        // no transfer object; the WHERE uses the unqualified COD_LOGIN, which resolves to the only
        // table in the FROM.
        if (_logger.isDebugEnabled()) {
            _logger.debug("deleteByUser() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {
            String statement = "DELETE T_SEC_CHAVES "
                               + "FROM T_SEC_CHAVES T_SEC_CHAVES "
                               + "WHERE COD_LOGIN = ?";
    
            if (_logger.isDebugEnabled()) {
                _logger.debug("delete statement = " + statement);
            }
    
            stmt = conn.prepareStatement(statement);
            // A null username is bound as VARCHAR NULL, as in findByKey.
            if (username != null) {
                stmt.setString(1, username);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + username + "'");
                }
            } else {
                stmt.setNull(1, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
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
     * Executa a operacao de exclusao em uma ou varias linhas
     */
    @Override
    public void delete(
        List transferObjectList)
        throws Exception {
    
        // Deletes by each element's login using one prepared statement, executed once per element
        // with separate executeUpdate calls rather than a JDBC batch. This method neither changes
        // autocommit nor commits, so if an element fails partway, whether earlier deletes persist
        // depends on the transaction mode of the pooled connection. An empty list runs no
        // statement, and any element that is not a TOUserCrypto stops the loop with a
        // ClassCastException.
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        // The SQL text is built before the try because string building acquires no resource; only
        // the statement and connection need the finally.
        String statement = "DELETE T_SEC_CHAVES "
                           + "FROM T_SEC_CHAVES T_SEC_CHAVES "
                           + "WHERE T_SEC_CHAVES.COD_LOGIN = ?";
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete statement = " + statement);
        }

        try {
            stmt = conn.prepareStatement(statement);
    
            Iterator transferObjectIterator = transferObjectList.iterator();
            TOUserCrypto transferObject;
            while (transferObjectIterator.hasNext()) {
                transferObject = (TOUserCrypto) transferObjectIterator.next();
                // Parameter 1 is rebound on every pass, so no value carries over from the previous
                // element.
                if (!transferObject.isUsernameNull()) {
                    stmt.setString(1, transferObject.getUsername());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = '" + transferObject.getUsername() + "'");
                    }
                } else {
                    stmt.setNull(1, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = 'NULL'");
                    }
                }
    
            long initTime = System.currentTimeMillis();
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
                }
            }

            // The logged count is the list size, not the number of rows actually removed, since
            // the executeUpdate results are discarded.
            if (_logger.isDebugEnabled()) {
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
     * Executa a operacao de atualizacao em uma linha
     */
    @Override
    public void update(
        TOUserCrypto transferObject)
        throws Exception {
    
        // Overwrites all four non-key columns of the row matched by username. Every column is
        // written, so a field the object reports as null becomes SQL NULL instead of keeping the
        // stored value; when no row matches, nothing changes and no error is raised.
        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {
            // Parameter numbering differs from create: here the login is parameter 5 because it
            // sits in the WHERE, and the SET columns take 1 through 4.
            String statement = "UPDATE T_SEC_CHAVES "
                               + "SET TXT_CHAVE_PRIVADA = ?"
                               + ", TXT_CHAVE_PUBLICA = ?"
                               + ", DTH_ULTIMA_GERACAO = ?"
                               + ", NUM_PERIODICIDADE = ?"
                               + " WHERE COD_LOGIN = ?";

            if (_logger.isDebugEnabled()) {
                _logger.debug("update statement = " + statement);
            }

            stmt = conn.prepareStatement(statement);
            // The private key value is never written to the log; only a fixed placeholder is
            // printed in its place.
            if (!transferObject.isPrivateKeyNull()) {
                stmt.setString(1, transferObject.getPrivateKey());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '****'");
                }
            } else {
                stmt.setNull(1, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
            if (!transferObject.isPublicKeyNull()) {
                stmt.setString(2, transferObject.getPublicKey());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = '" + transferObject.getPublicKey() + "'");
                }
            } else {
                stmt.setNull(2, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = 'NULL'");
                }
            }
            if (!transferObject.isLastDateGeneratedNull()) {
                // The JDBC Timestamp is built from the getter's getTime() milliseconds; for
                // example, a value of 1500 ms since the epoch is sent as a Timestamp of 1500 ms,
                // keeping millisecond precision.
                stmt.setTimestamp(3, new Timestamp(transferObject.getLastDateGenerated().getTime()));
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 3 = '" + transferObject.getLastDateGenerated() + "'");
                }
            } else {
                stmt.setNull(3, java.sql.Types.TIMESTAMP);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 3 = 'NULL'");
                }
            }
            // The isKeyPeriodicityNull check decides between an int value and INTEGER NULL, so a
            // stored 0 and a stored NULL stay distinct on write as on read.
            if (!transferObject.isKeyPeriodicityNull()) {
                stmt.setInt(4, transferObject.getKeyPeriodicity());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 4 = '" + transferObject.getKeyPeriodicity() + "'");
                }
            } else {
                stmt.setNull(4, java.sql.Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 4 = 'NULL'");
                }
            }
            // The login binds to the WHERE placeholder, selecting which row the four SET values
            // replace.
            if (!transferObject.isUsernameNull()) {
                stmt.setString(5, transferObject.getUsername());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 5 = '" + transferObject.getUsername() + "'");
                }
            } else {
                stmt.setNull(5, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 5 = 'NULL'");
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
            _logger.debug("update() - Fim");
        }
    }

    /**
     * Executa a operacao de atualizacao em uma ou varias linhas
     */
    @Override
    public void update(
        List transferObjectList)
        throws Exception {
    
        // Applies the single-row update to each element in list order with one prepared statement.
        // As with delete(List), there is no commit here, and a failure stops the loop with the
        // later elements untouched. The elements must all be TOUserCrypto.
        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        // The UPDATE text is the same as in update(TOUserCrypto), so its placeholders follow the
        // same numbering, with the login last.
        String statement = "UPDATE T_SEC_CHAVES "
                           + "SET TXT_CHAVE_PRIVADA = ?"
                           + ", TXT_CHAVE_PUBLICA = ?"
                           + ", DTH_ULTIMA_GERACAO = ?"
                           + ", NUM_PERIODICIDADE = ?"
                           + " WHERE COD_LOGIN = ?";

        try {
            if (_logger.isDebugEnabled()) {
                _logger.debug("update statement = " + statement);
            }

            // Prepared once outside the loop; every pass below rebinds all five parameters before
            // executing.
            stmt = conn.prepareStatement(statement);
    
            Iterator transferObjectIterator = transferObjectList.iterator();
            TOUserCrypto transferObject;
            while (transferObjectIterator.hasNext()) {
                transferObject = (TOUserCrypto) transferObjectIterator.next();
                // The private key is masked in the log here as well, on each iteration.
                if (!transferObject.isPrivateKeyNull()) {
                    stmt.setString(1, transferObject.getPrivateKey());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = '****'");
                    }
                } else {
                    stmt.setNull(1, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = 'NULL'");
                    }
                }
                if (!transferObject.isPublicKeyNull()) {
                    stmt.setString(2, transferObject.getPublicKey());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = '" + transferObject.getPublicKey() + "'");
                    }
                } else {
                    stmt.setNull(2, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = 'NULL'");
                    }
                }
                if (!transferObject.isLastDateGeneratedNull()) {
                    // Same millisecond conversion as in the single-row update.
                    stmt.setTimestamp(3, new Timestamp(transferObject.getLastDateGenerated().getTime()));
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 3 = '" + transferObject.getLastDateGenerated() + "'");
                    }
                } else {
                    stmt.setNull(3, java.sql.Types.TIMESTAMP);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 3 = 'NULL'");
                    }
                }
                if (!transferObject.isKeyPeriodicityNull()) {
                    stmt.setInt(4, transferObject.getKeyPeriodicity());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 4 = '" + transferObject.getKeyPeriodicity() + "'");
                    }
                } else {
                    stmt.setNull(4, java.sql.Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 4 = 'NULL'");
                    }
                }
                if (!transferObject.isUsernameNull()) {
                    stmt.setString(5, transferObject.getUsername());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 5 = '" + transferObject.getUsername() + "'");
                    }
                } else {
                    stmt.setNull(5, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 5 = 'NULL'");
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
                // Logs the list size, not the affected-row counts returned by executeUpdate.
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

    @Override
    public void create(
        TOUserCrypto transferObject)
        throws Exception {
        
        // Inserts one row holding all five columns, with the login as parameter 1 this time. Any
        // SQLException from executeUpdate propagates to the caller after the finally has closed
        // the statement and returned the connection.
        if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        try {
            // The placeholders in VALUES follow the column list in order: login, private key,
            // public key, last generation, periodicity.
            String statement = "INSERT INTO T_SEC_CHAVES("
                               + "COD_LOGIN, "
                               + "TXT_CHAVE_PRIVADA, "
                               + "TXT_CHAVE_PUBLICA, "
                               + "DTH_ULTIMA_GERACAO, "
                               + "NUM_PERIODICIDADE) VALUES "
                               + "(?, ?, ?, ?, ? )";

            if (_logger.isDebugEnabled()) {
                _logger.debug("statement = " + statement);
            }

            stmt = conn.prepareStatement(statement);
            if (!transferObject.isUsernameNull()) {
                stmt.setString(1, transferObject.getUsername());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + transferObject.getUsername() + "'");
                }
            } else {
                stmt.setNull(1, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
            // The private key is masked in the log, as in update.
            if (!transferObject.isPrivateKeyNull()) {
                stmt.setString(2, transferObject.getPrivateKey());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = '****'");
                }
            } else {
                stmt.setNull(2, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = 'NULL'");
                }
            }
            if (!transferObject.isPublicKeyNull()) {
                stmt.setString(3, transferObject.getPublicKey());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 3 = '" + transferObject.getPublicKey() + "'");
                }
            } else {
                stmt.setNull(3, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 3 = 'NULL'");
                }
            }
            if (!transferObject.isLastDateGeneratedNull()) {
                // The timestamp is converted from getTime() milliseconds, the same way as in
                // update.
                stmt.setTimestamp(4, new Timestamp(transferObject.getLastDateGenerated().getTime()));
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 4 = '" + transferObject.getLastDateGenerated() + "'");
                }
            } else {
                stmt.setNull(4, java.sql.Types.TIMESTAMP);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 4 = 'NULL'");
                }
            }
            // A periodicity the object reports as null is stored as INTEGER NULL, not as 0.
            if (!transferObject.isKeyPeriodicityNull()) {
                stmt.setInt(5, transferObject.getKeyPeriodicity());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 5 = '" + transferObject.getKeyPeriodicity() + "'");
                }
            } else {
                stmt.setNull(5, java.sql.Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 5 = 'NULL'");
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
            _logger.debug("create() - Final");
        }
    }

    @Override
    public void create(
        List transferObjectList)
        throws Exception {
    
        // Inserts each element with one reused prepared statement, one executeUpdate per element
        // in list order. An exception on any element stops the loop, so later elements are not
        // inserted, while earlier ones have already been executed under the connection's current
        // transaction mode.
        if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        String statement =   "INSERT INTO T_SEC_CHAVES("
                           + "COD_LOGIN, "
                           + "TXT_CHAVE_PRIVADA, "
                           + "TXT_CHAVE_PUBLICA, "
                           + "DTH_ULTIMA_GERACAO, "
                           + "NUM_PERIODICIDADE) VALUES "
                           + "(?, ?, ?, ?, ? )";
        try {
            if (_logger.isDebugEnabled()) {
                _logger.debug("statement = " + statement);
            }

            // Prepared once; the loop rebinds all five parameters for each element.
            stmt = conn.prepareStatement(statement);
    
            Iterator transferObjectIterator = transferObjectList.iterator();
            TOUserCrypto transferObject;
            while (transferObjectIterator.hasNext()) {
                transferObject = (TOUserCrypto) transferObjectIterator.next();
                if (!transferObject.isUsernameNull()) {
                    stmt.setString(1, transferObject.getUsername());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = '" + transferObject.getUsername() + "'");
                    }
                } else {
                    stmt.setNull(1, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = 'NULL'");
                    }
                }
                if (!transferObject.isPrivateKeyNull()) {
                    stmt.setString(2, transferObject.getPrivateKey());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = '****'");
                    }
                } else {
                    stmt.setNull(2, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = 'NULL'");
                    }
                }
                if (!transferObject.isPublicKeyNull()) {
                    stmt.setString(3, transferObject.getPublicKey());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 3 = '" + transferObject.getPublicKey() + "'");
                    }
                } else {
                    stmt.setNull(3, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 3 = 'NULL'");
                    }
                }
                if (!transferObject.isLastDateGeneratedNull()) {
                    stmt.setTimestamp(4, new Timestamp(transferObject.getLastDateGenerated().getTime()));
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 4 = '" + transferObject.getLastDateGenerated() + "'");
                    }
                } else {
                    stmt.setNull(4, java.sql.Types.TIMESTAMP);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 4 = 'NULL'");
                    }
                }
                if (!transferObject.isKeyPeriodicityNull()) {
                    stmt.setInt(5, transferObject.getKeyPeriodicity());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 5 = '" + transferObject.getKeyPeriodicity() + "'");
                    }
                } else {
                    stmt.setNull(5, java.sql.Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 5 = 'NULL'");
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
                // The count logged is the list size, which equals the number of inserts run only
                // when the loop completes.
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
     * Resolves the pool on every call, and each method calls it twice: once to borrow a connection
     * and once in finally to return it. getDataSourceId must therefore give the same value for the
     * length of a call, or the connection goes back to a different pool than the one it came from.
     * A null id selects the default instance.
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
     * Le o proximo valor da tabela de sequencia informada e o incrementa.
     */
    protected int generateKey(String sequenceName) throws SQLException {
        // Returns the value read before the increment: a stored nextval of 41 returns 41 and
        // leaves 42. When the table has no row, result stays at -1 and the UPDATE changes nothing.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        PreparedStatement updStmt = null;
        ResultSet rset = null;
        int result = -1;
        // autoCommit starts false so that, if getAutoCommit throws, the finally does not switch
        // autocommit on for a connection it never changed.
        boolean autoCommit = false;

        try {
            // The UPDLOCK hint holds an update lock on the row read until the enclosing
            // transaction ends. In autocommit both statements run in one transaction here, so
            // the read and the increment below stay together.
            autoCommit = conn.getAutoCommit();
            // Only a connection that arrived in autocommit mode gets its transaction managed here.
            // Otherwise the read and the increment join the caller's open transaction, the lock
            // lasts until the caller ends it, and committing is the caller's job.
            if (autoCommit) {
                conn.setAutoCommit(false);
            }
            // Table names cannot be bound as JDBC parameters, so sequenceName is placed directly
            // in the SQL text; it must name a table that has a nextval column.
            stmt = conn.prepareStatement("SELECT nextval from " + sequenceName + " (updlock)");
    
            rset = stmt.executeQuery();
            if (rset.next()) {
                result = rset.getInt(1);
            }
            // The UPDATE has no WHERE clause, so it increments nextval on every row of the table;
            // the value returned comes only from the first row read.
            updStmt = conn.prepareStatement("UPDATE " + sequenceName + " SET nextval = nextval + 1");
            updStmt.executeUpdate();
            // Commits only the transaction this method opened, which releases the update lock
            // taken by the SELECT.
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
            // The nested try makes freeConnection run even if restoring autocommit throws;
            // autocommit is switched back on before the connection returns to the pool, so the
            // next borrower gets it in the mode it had before.
            try {
                if (autoCommit) {
                    conn.setAutoCommit(true);
                }
            } finally {
                getConnectionPool().freeConnection(conn);
            }
        }
        return result;
    }
}
