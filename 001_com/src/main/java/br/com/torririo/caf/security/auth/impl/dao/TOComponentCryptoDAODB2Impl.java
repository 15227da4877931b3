/*
 * Maps rows of the T_SEC_CHAVE_COMPONENTE table to and from TOComponentCrypto objects on DB2. Each
 * row is keyed by the generation timestamp DTH_GERACAO and holds a private and a public key text.
 * Every public method takes one connection from the pool chosen by getConnectionPool, prepares a
 * single statement, binds parameters in placeholder order with setNull for absent values, and runs
 * it. A finally block then closes the result set and statement and hands the connection back. The
 * list variants reuse one connection and one prepared statement for all elements, and debug
 * logging shows the private key text only as '***'.
 */
package br.com.torririo.caf.security.auth.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.auth.impl.TOComponentCrypto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * DAO da classe TOComponentCrypto.
 */
public class TOComponentCryptoDAODB2Impl extends TOComponentCryptoDAO {

    // -------------------------------------------------------- Private Properties
    /**
     * Nome da classe
     */
    private static final String CLASS_NAME = "TOComponentCryptoDAODB2Impl";

    /**
     * Responsavel pela escrita de log
     */
    private static Logger _logger = Logger.getLogger(TOComponentCryptoDAODB2Impl.class.getName());

    // -------------------------------------------------------- Constructors
    /**
     * Default constructor.
     */
    public TOComponentCryptoDAODB2Impl() {
        // Holds no state of its own; the data source used for connections comes from the inherited
        // getDataSourceId.
        super();
    }

    // -------------------------------------------------------- Public Methods

    /**
     * Obtem todos os registros existentes.
     * @return List Registros existentes
     * @exception Exception
     */
    public List findAll() throws Exception {
    
        // Reads every row with no WHERE and no ORDER BY, so list order is whatever the database
        // returns; an empty table gives an empty list, not null.
        if (_logger.isDebugEnabled()) {
            _logger.debug("findAll() - Inicio");
        }
        
        // The connection is taken before the try, so a failing getConnection leaves nothing to
        // free; once obtained, the finally block below hands it back to the pool.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        List result = new ArrayList();
        ResultSet rset = null;
        
        try {
            // FOR READ ONLY marks the DB2 cursor as not updatable, and the table is aliased with
            // its own name so the qualified columns resolve. The select list order fixes the
            // column indexes 1 to 3 read in the loop.
            String query = "SELECT T_SEC_CHAVE_COMPONENTE.DTH_GERACAO, T_SEC_CHAVE_COMPONENTE.TXT_CHAVE_PRIVADA, T_SEC_CHAVE_COMPONENTE.TXT_CHAVE_PUBLICA FROM T_SEC_CHAVE_COMPONENTE T_SEC_CHAVE_COMPONENTE FOR READ ONLY";
            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query);
            }
            stmt = conn.prepareStatement(query);
            // The timing brackets only executeQuery, so the logged milliseconds exclude preparing
            // the statement and reading the rows.
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
            TOComponentCrypto tOComponentCrypto = null;

            // Each row gets a fresh TOComponentCrypto; getTimestamp yields a java.sql.Timestamp,
            // which is a java.util.Date, and SQL NULL columns come back as Java null.
            while (rset.next()) {
                tOComponentCrypto = new TOComponentCrypto();
                String value = null;
                // dthGeracao
                tOComponentCrypto.setLastDateGenerated(rset.getTimestamp(1));
                // txtChavePrivada
                tOComponentCrypto.setPrivateKey(rset.getString(2));
                // txtChavePublica
                tOComponentCrypto.setPublicKey(rset.getString(3));
                result.add(tOComponentCrypto);
            }
        } finally {
            // Resources are released in reverse order of creation: result set, then statement,
            // then the connection back to the pool.
            if (rset != null) {
                rset.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            // The pool is looked up again here, so getDataSourceId must return the same id as when
            // the connection was taken, or the connection would be freed into a different pool.
            getConnectionPool().freeConnection(conn);
        }
        // The count logged is the list size, which equals the number of rows read.
        if (_logger.isDebugEnabled()) {
            _logger.debug(result.size() + " registros retornados.");
        }
        if (_logger.isDebugEnabled()) {
            _logger.debug("findAll() - Fim");
        }
        return result;
    }

    /**
     * Obtem o registro a partir da chave.
     * @param lastDateGenerated Chave primaria
     * @return TOComponentCrypto Registro existente
     * @exception Exception
     */
    public TOComponentCrypto findByKey(java.util.Date lastDateGenerated)
    throws Exception {
    
        // Looks up a row by exact DTH_GERACAO match and returns null when none matches.
        if (_logger.isDebugEnabled()) {
            _logger.debug("findByKey() - In?cio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        TOComponentCrypto tOComponentCrypto = null;
        ResultSet rset = null;

        try {
            String query = "SELECT T_SEC_CHAVE_COMPONENTE.DTH_GERACAO, T_SEC_CHAVE_COMPONENTE.TXT_CHAVE_PRIVADA, T_SEC_CHAVE_COMPONENTE.TXT_CHAVE_PUBLICA FROM T_SEC_CHAVE_COMPONENTE T_SEC_CHAVE_COMPONENTE WHERE T_SEC_CHAVE_COMPONENTE.DTH_GERACAO = ? FOR READ ONLY";
            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query);
            }
            stmt = conn.prepareStatement(query);

            // The Date goes in through its millisecond value, so a Date 1500 ms after the epoch
            // binds as a Timestamp 1500 ms after the epoch, keeping milliseconds. A null date
            // binds SQL NULL, and since DTH_GERACAO = NULL is unknown under SQL rules, no row is
            // selected and null is returned.
            if (lastDateGenerated != null) {
                stmt.setTimestamp(1,
                        new java.sql.Timestamp(lastDateGenerated.getTime()));
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + lastDateGenerated + "'");
                }
            } else {
                stmt.setNull(1, java.sql.Types.TIMESTAMP);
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
            // Only the first row is read; if several rows share the timestamp the rest are
            // ignored.
            if (rset.next()) {
                tOComponentCrypto = new TOComponentCrypto();
                String value = null;
                // dthGeracao
                tOComponentCrypto.setLastDateGenerated(rset.getTimestamp(1));
                // txtChavePrivada
                tOComponentCrypto.setPrivateKey(rset.getString(2));
                // txtChavePublica
                tOComponentCrypto.setPublicKey(rset.getString(3));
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
        
        return tOComponentCrypto;
    }

    /**
     * Apaga um registro existente.
     * @param transferObject Registro a ser apagado
     * @exception Exception
     */
    public void delete(TOComponentCrypto transferObject) throws Exception {
        // Removes rows whose DTH_GERACAO equals the object's date; the key texts in the object
        // play no part.
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        try {
			// Matching is on the timestamp alone, so every row with that exact generation time is
			// removed.
			String statement = "DELETE FROM T_SEC_CHAVE_COMPONENTE T_SEC_CHAVE_COMPONENTE WHERE T_SEC_CHAVE_COMPONENTE.DTH_GERACAO = ?";
			if (_logger.isDebugEnabled()) {
			  _logger.debug("delete statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);
			// DTH_GERACAO
			if(!transferObject.isLastDateGeneratedNull()) {
			  stmt.setTimestamp(1, new java.sql.Timestamp(
										transferObject.getLastDateGenerated().getTime()));
			  if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 1 = '" + transferObject.getLastDateGenerated() + "'");
			  }
			} else {
			  stmt.setNull(1, java.sql.Types.TIMESTAMP);
			  if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 1 = 'NULL'");
			  }
			}
			long initTime = System.currentTimeMillis();
			// The affected-row count is discarded, so deleting a timestamp that is not stored
			// finishes without error.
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
        return;
    }

    /**
     * Apaga uma lista de registros existentes.
     * @param transferObjectList Registros a serem apagados
     * @exception Exception
     */
    public void delete(List transferObjectList) throws Exception {
        // Deletes each element in list order over one connection. An empty list still prepares the
        // statement but executes nothing. A null list fails at iterator() inside the try, so the
        // connection is still freed.
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        // The statement is built and prepared once, outside the loop, so each element only rebinds
        // parameter 1.
        String statement = "DELETE FROM T_SEC_CHAVE_COMPONENTE T_SEC_CHAVE_COMPONENTE WHERE T_SEC_CHAVE_COMPONENTE.DTH_GERACAO = ?";
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete statement = " + statement);
        }
        try {
            stmt = conn.prepareStatement(statement);
            TOComponentCrypto transferObject = null;
            Iterator transferObjectIterator = transferObjectList.iterator();

            while (transferObjectIterator.hasNext()) {
                // Every element must be a TOComponentCrypto; any other type throws
                // ClassCastException after deletes for earlier elements have already run.
                transferObject = (TOComponentCrypto) transferObjectIterator.next();
                if(!transferObject.isLastDateGeneratedNull()) {
                  stmt.setTimestamp(1, new java.sql.Timestamp(transferObject.getLastDateGenerated().getTime()));
                  if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + transferObject.getLastDateGenerated() + "'");
                  }
                } else {
                  stmt.setNull(1, java.sql.Types.TIMESTAMP);
                  if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'");
                  }
                }
                long initTime = System.currentTimeMillis();
                // Elements are executed one by one rather than batched, so an exception stops the
                // loop at the failing element.
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled()) {
                  _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
                }
            }
            if (_logger.isDebugEnabled()) {
                // Logs the list size, not the number of rows the database reported deleted.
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
        return;
    }

    /**
     * Atualiza um registro existente.
     * @param transferObject Registro a ser atualizado
     * @exception Exception
     */
    public void update(TOComponentCrypto transferObject) throws Exception {
        // Rewrites both key texts of the row identified by DTH_GERACAO; the timestamp is only the
        // match column and is never changed here.
        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        try {
			// Placeholders run private key, public key, then the WHERE timestamp, which is why the
			// date binds at index 3 here but at index 1 in create.
			String statement = "UPDATE T_SEC_CHAVE_COMPONENTE T_SEC_CHAVE_COMPONENTE SET TXT_CHAVE_PRIVADA = ?, TXT_CHAVE_PUBLICA = ? WHERE T_SEC_CHAVE_COMPONENTE.DTH_GERACAO = ?";
			if (_logger.isDebugEnabled()) {
			  _logger.debug("update statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);
			// TXT_CHAVE_PRIVADA
			if(!transferObject.isPrivateKeyNull()) {
			  // Only '***' is logged for the private key, while the public key below is logged in
			  // full.
			  stmt.setString(1, transferObject.getPrivateKey());
			  if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 1 = '***'");
			  }
			} else {
			  stmt.setNull(1, java.sql.Types.VARCHAR);
			  if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 1 = 'NULL'");
			  }
			}
			// TXT_CHAVE_PUBLICA
			if(!transferObject.isPublicKeyNull()) {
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
			// DTH_GERACAO
			if(!transferObject.isLastDateGeneratedNull()) {
			  stmt.setTimestamp(3, new java.sql.Timestamp(
										transferObject.getLastDateGenerated().getTime()));
			  if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 3 = '" + transferObject.getLastDateGenerated() + "'");
			  }
			} else {
			  // With a null date no row matches, so the statement runs without changing any row.
			  stmt.setNull(3, java.sql.Types.TIMESTAMP);
			  if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 3 = 'NULL'");
			  }
			}
			long initTime = System.currentTimeMillis();
			// The updated-row count is not checked, so an object whose timestamp is not stored
			// raises no error.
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
        return;
    }

    /**
     * Atualiza uma lista de registros existentes.
     * @param transferObjectList Registros a serem atualizados
     * @exception Exception
     */
    public void update(List transferObjectList) throws Exception {
        // Updates elements one at a time in list order on one statement. All three parameters are
        // rebound for every element, so no value carries over from the previous one.
        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        String statement = "UPDATE T_SEC_CHAVE_COMPONENTE T_SEC_CHAVE_COMPONENTE SET TXT_CHAVE_PRIVADA = ?, TXT_CHAVE_PUBLICA = ? WHERE T_SEC_CHAVE_COMPONENTE.DTH_GERACAO = ?";

        try {
			if (_logger.isDebugEnabled()) {
			  _logger.debug("update statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);
			TOComponentCrypto transferObject = null;
			Iterator transferObjectIterator = transferObjectList.iterator();

			while (transferObjectIterator.hasNext()) {
			  // As in the list delete, an element of another type throws ClassCastException after
			  // earlier updates have run.
			  transferObject = (TOComponentCrypto) transferObjectIterator.next();
			  // TXT_CHAVE_PRIVADA
			  if(!transferObject.isPrivateKeyNull()) {
				stmt.setString(1, transferObject.getPrivateKey());
				if (_logger.isDebugEnabled()) {
				  _logger.debug("Parametro 1 = '***'");
				}
			  } else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
				  _logger.debug("Parametro 1 = 'NULL'");
				}
			  }
			  // TXT_CHAVE_PUBLICA
			  if(!transferObject.isPublicKeyNull()) {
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
			  // DTH_GERACAO
			  if(!transferObject.isLastDateGeneratedNull()) {
				stmt.setTimestamp(3, new java.sql.Timestamp(transferObject.getLastDateGenerated().getTime()));
				if (_logger.isDebugEnabled()) {
				  _logger.debug("Parametro 3 = '" + transferObject.getLastDateGenerated() + "'");
				}
			  } else {
				stmt.setNull(3, java.sql.Types.TIMESTAMP);
				if (_logger.isDebugEnabled()) {
				  _logger.debug("Parametro 3 = 'NULL'");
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
                // Logs the list size, not the number of rows actually updated.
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
        return;
    }

    /**
     * Cria um novo registro.
     * @param transferObject Registro a ser criado
     * @exception Exception
     */
    public void create(TOComponentCrypto transferObject) throws Exception {
        // Inserts one row with all three columns; a field the object reports as null is stored as
        // SQL NULL. A database rejection such as a constraint violation surfaces as SQLException
        // after the statement is closed and the connection returned.
        if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Inicio");
        }
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        try {
			// The column list fixes placeholder order: timestamp 1, private key 2, public key 3.
			String statement = "INSERT INTO T_SEC_CHAVE_COMPONENTE(DTH_GERACAO, TXT_CHAVE_PRIVADA, TXT_CHAVE_PUBLICA) VALUES (?, ?, ? )";
			if (_logger.isDebugEnabled()) {
			  _logger.debug("statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);
			// DTH_GERACAO
			if(!transferObject.isLastDateGeneratedNull()) {
			  // Converts through the millisecond value, so the stored timestamp keeps the Date's
			  // millisecond precision.
			  stmt.setTimestamp(1, new java.sql.Timestamp(transferObject.getLastDateGenerated().getTime()));
			  if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 1 = '" + transferObject.getLastDateGenerated() + "'");
			  }
			} else {
			  stmt.setNull(1, java.sql.Types.TIMESTAMP);
			  if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 1 = 'NULL'");
			  }
			}
			// TXT_CHAVE_PRIVADA
			if(!transferObject.isPrivateKeyNull()) {
			  // The private key text is logged only as '***'.
			  stmt.setString(2, transferObject.getPrivateKey());
			  if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 2 = '***'");
			  }
			} else {
			  stmt.setNull(2, java.sql.Types.VARCHAR);
			  if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 2 = 'NULL'");
			  }
			}
			// TXT_CHAVE_PUBLICA
			if(!transferObject.isPublicKeyNull()) {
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
			long initTime = System.currentTimeMillis();
			// The row count returned by executeUpdate is ignored; failure shows up only as an
			// exception.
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
        return;
    }

    /**
     * Cria uma lista de novos registros.
     * @param transferObjectList Registros a serem criados
     * @exception Exception
     */
    public void create(List transferObjectList) throws Exception {
        // Inserts each element in list order; an element that fails stops the loop, and rows for
        // earlier elements have already been executed.
        if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        String statement = "INSERT INTO T_SEC_CHAVE_COMPONENTE(DTH_GERACAO, TXT_CHAVE_PRIVADA, TXT_CHAVE_PUBLICA) VALUES (?, ?, ? )";

        try {
			if (_logger.isDebugEnabled()) {
			  _logger.debug("statement = " + statement);
			}
			// Prepared once before the loop, so only the three parameters change per element.
			stmt = conn.prepareStatement(statement);
			TOComponentCrypto transferObject = null;
			Iterator transferObjectIterator = transferObjectList.iterator();

			while (transferObjectIterator.hasNext()) {
			  transferObject = (TOComponentCrypto) transferObjectIterator.next();
			  // DTH_GERACAO
			  if(!transferObject.isLastDateGeneratedNull()) {
				stmt.setTimestamp(1, new java.sql.Timestamp(transferObject.getLastDateGenerated().getTime()));
				if (_logger.isDebugEnabled()) {
				  _logger.debug("Parametro 1 = '" + transferObject.getLastDateGenerated() + "'");
				}
			  } else {
				stmt.setNull(1, java.sql.Types.TIMESTAMP);
				if (_logger.isDebugEnabled()) {
				  _logger.debug("Parametro 1 = 'NULL'");
				}
			  }
			  // TXT_CHAVE_PRIVADA
			  if(!transferObject.isPrivateKeyNull()) {
				stmt.setString(2, transferObject.getPrivateKey());
				if (_logger.isDebugEnabled()) {
				  _logger.debug("Parametro 2 = '***'");
				}
			  } else {
				stmt.setNull(2, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
				  _logger.debug("Parametro 2 = 'NULL'");
				}
			  }
			  // TXT_CHAVE_PUBLICA
			  if(!transferObject.isPublicKeyNull()) {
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
			  long initTime = System.currentTimeMillis();
			  stmt.executeUpdate();
			  long endTime = System.currentTimeMillis();
			  if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			  }
			}
            if (_logger.isDebugEnabled()) {
                // Logs the list size, not a count reported by the database.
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
        return;
    }

    /**
     * Obtem o pool de conexoes do data source configurado, ou o padrao.
     * @return ConnectionPool Pool de conexoes
     */
    protected ConnectionPool getConnectionPool() {
        // Uses the named pool when the inherited data source id is set, otherwise the default
        // pool. Every method here calls this both to take and to free a connection.
        if (getDataSourceId() != null) {
            return ConnectionPool.getInstance(getDataSourceId());
        } else {
            ConnectionPool pool = ConnectionPool.getInstance();
            return pool;
        }
    }

    /**
     * Obtem o proximo valor de uma sequence do DB2.
     * @param sequenceName Nome da sequence
     * @return int Proximo valor, ou -1 se nenhum for retornado
     */
    protected int generateKey(String sequenceName) throws SQLException {
        // Draws from the same pool as the other methods, on a connection of its own.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ResultSet rset = null;
        int result = -1;

        try {
            // NEXTVAL FOR over SYSIBM.SYSDUMMY1, the DB2 one-row catalog table, yields one
            // sequence value per call. sequenceName is placed into the SQL text as given, so it
            // must be a valid sequence identifier.
            stmt = conn.prepareStatement("SELECT nextval FOR " + sequenceName + " FROM SYSIBM.SYSDUMMY1");
            rset = stmt.executeQuery();
            // If no row comes back, result stays -1; callers can tell this from a real value only
            // while the sequence never produces -1.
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
