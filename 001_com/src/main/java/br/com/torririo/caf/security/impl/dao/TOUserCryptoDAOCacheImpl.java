/*
 * Reads and writes rows of the T_SEC_CHAVES table, where each row holds a login, a private key, a
 * public key, the time the keys were last generated and a periodicity, and maps each row to or
 * from a TOUserCrypto. Every operation follows the same path. It takes a connection from
 * getConnectionPool and prepares one parameterized statement. It binds each field either as its
 * value or as a typed SQL NULL, chosen by the transfer object's is...Null checks, and then
 * executes the statement. A finally block closes the statement and returns the connection through
 * the same pool lookup. The list variants prepare one statement and execute it once per element.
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
 * Extends TOUserCryptoDAO, which supplies getDataSourceId. The id returned there decides which
 * connection pool every method below uses.
 */
public class TOUserCryptoDAOCacheImpl extends TOUserCryptoDAO {
	
	private static final String CLASS_NAME = "TOUserCryptoDAOCacheImpl";
	/** O logger para classe */
	private static Logger _logger = Logger
			.getLogger(TOUserCryptoDAOCacheImpl.class.getName());
	
	/**
	 * Returns a new list with one TOUserCrypto per table row, in the order the database yields
	 * them, because the query has no ORDER BY. An empty table gives an empty list, not null.
	 */
	public List findAll() throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("findAll() - Inicio");
		}
		// The connection is taken before the try. If getConnection throws, there is nothing to
		// free and the finally block is never entered.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		final List result = new ArrayList();
		ResultSet rset = null;
		try {
			final String query = "SELECT T_SEC_CHAVES.COD_LOGIN, T_SEC_CHAVES.TXT_CHAVE_PRIVADA, T_SEC_CHAVES.TXT_CHAVE_PUBLICA, T_SEC_CHAVES.DTH_ULTIMA_GERACAO, T_SEC_CHAVES.NUM_PERIODICIDADE FROM T_SEC_CHAVES T_SEC_CHAVES";
			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}
			stmt = conn.prepareStatement(query);
			// The measured interval covers only executeQuery. Fetching the rows in the loop below
			// is not included in the logged time.
			final long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			final long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
			}
			TOUserCrypto tOUserCrypto = null;
			while (rset.next()) {
				// A new object is created per row, so the list entries never share state.
				tOUserCrypto = new TOUserCrypto();
				String str = null;
				tOUserCrypto.setUsername(rset.getString(1));
				tOUserCrypto.setPrivateKey(rset.getString(2));
				tOUserCrypto.setPublicKey(rset.getString(3));
				tOUserCrypto.setLastDateGenerated(rset.getTimestamp(4));
				// ResultSet.getInt returns 0 for SQL NULL, so getObject is checked first to keep a
				// NULL periodicity unset rather than turning it into 0. For example, a NULL in
				// NUM_PERIODICIDADE leaves the field at its TOUserCrypto default, while a stored
				// 30 leads to setKeyPeriodicity(30).
				if (null != rset.getObject(5)) {
					tOUserCrypto.setKeyPeriodicity(rset.getInt(5));
				}
				result.add(tOUserCrypto);
			}
		} finally {
			// This runs on success and on failure. The result set is closed before its statement,
			// and then the connection goes back to the pool.
			if (rset != null) {
				rset.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}
		// The count is logged only after the connection has been released, and it is the size of
		// the returned list.
		if (_logger.isDebugEnabled()) {
			_logger.debug(result.size() + " registros retornados.");
		}
		if (_logger.isDebugEnabled()) {
			_logger.debug("findAll() - Fim");
		}
		return result;
	}

	/**
	 * Returns the row whose COD_LOGIN equals username, or null when no row matches.
	 */
	public TOUserCrypto findByKey(String username) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("findByKey() - In?cio");
		}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		TOUserCrypto tOUserCrypto = null;
		ResultSet rset = null;
		try {
			final String query = "SELECT T_SEC_CHAVES.COD_LOGIN, T_SEC_CHAVES.TXT_CHAVE_PRIVADA, T_SEC_CHAVES.TXT_CHAVE_PUBLICA, T_SEC_CHAVES.DTH_ULTIMA_GERACAO, T_SEC_CHAVES.NUM_PERIODICIDADE FROM T_SEC_CHAVES T_SEC_CHAVES WHERE T_SEC_CHAVES.COD_LOGIN = ?";
			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}
			stmt = conn.prepareStatement(query);
			if (username != null) {
				stmt.setString(1, username);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + username + "'");
				}
			} else {
				// With a NULL parameter, "COD_LOGIN = ?" matches no
				// row under SQL comparison rules, so a null username always yields null.
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}
			final long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			final long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
			}
			// Uses if rather than while, so only the first row is read; if several rows share the
			// login, the others are ignored.
			if (rset.next()) {
				tOUserCrypto = new TOUserCrypto();
				String str = null;
				tOUserCrypto.setUsername(rset.getString(1));
				tOUserCrypto.setPrivateKey(rset.getString(2));
				tOUserCrypto.setPublicKey(rset.getString(3));
				tOUserCrypto.setLastDateGenerated(rset.getTimestamp(4));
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
	 * Deletes the rows whose COD_LOGIN equals the object's username. The key and date fields of
	 * the object are not read. A login with no row is not an error, because the count returned by
	 * executeUpdate is discarded.
	 */
	public void delete(TOUserCrypto transferObject) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Inicio");
		}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try {
			final String statement = "DELETE FROM T_SEC_CHAVES T_SEC_CHAVES WHERE T_SEC_CHAVES.COD_LOGIN = ?";
			if (_logger.isDebugEnabled()) {
				_logger.debug("delete statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);
			// A null username is bound as SQL NULL. As in findByKey, that comparison matches no
			// row, so nothing is deleted.
			if (!transferObject.isUsernameNull()) {
				stmt.setString(1, transferObject.getUsername());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '"
							+ transferObject.getUsername() + "'");
				}
			} else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}
			final long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			final long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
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
	 * Has the same effect as delete(TOUserCrypto) but takes the login directly. The WHERE clause
	 * uses the unqualified column name here.
	 */
	public void deleteByUser(String username) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("deleteByUser() - Inicio");
		}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try {
			final String statement = "DELETE FROM T_SEC_CHAVES T_SEC_CHAVES WHERE COD_LOGIN = ?";
			if (_logger.isDebugEnabled()) {
				_logger.debug("delete statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);
			// A null login is bound as NULL and deletes no row.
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
			final long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			final long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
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
	 * Prepares the statement once, before the loop, then rebinds parameter 1 and executes once for
	 * each element. Each element must be a TOUserCrypto, otherwise the cast throws
	 * ClassCastException.
	 */
	public void delete(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Inicio");
		}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		final String statement = "DELETE FROM T_SEC_CHAVES T_SEC_CHAVES WHERE T_SEC_CHAVES.COD_LOGIN = ?";
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete statement = " + statement);
		}
		try {
			stmt = conn.prepareStatement(statement);
			TOUserCrypto transferObject;
			final Iterator transferObjectIterator = transferObjectList
					.iterator();
			// An empty list executes nothing, but a connection is still taken and freed. If one
			// element's delete throws, the loop stops there, and the elements before it have
			// already been executed.
			while (transferObjectIterator.hasNext()) {
				transferObject = (TOUserCrypto) transferObjectIterator.next();
				if (!transferObject.isUsernameNull()) {
					stmt.setString(1, transferObject.getUsername());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = '"
								+ transferObject.getUsername() + "'");
					}
				} else {
					stmt.setNull(1, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}
				final long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				final long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em "
							+ (endTime - initTime) + " ms");
				}
			}

			if (_logger.isDebugEnabled()) {
				// Logs the list size, not the number of rows the database actually removed.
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
	 * Overwrites all four non-key columns of the row keyed by the username. A field that is null
	 * in the object therefore becomes NULL in the table rather than being left unchanged.
	 */
	public void update(TOUserCrypto transferObject) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Inicio");
		}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try {
			// The four SET values take parameters 1 to 4 and the login takes parameter 5. The
			// binding indices below must follow this order.
			final String statement = "UPDATE T_SEC_CHAVES SET TXT_CHAVE_PRIVADA = ?, TXT_CHAVE_PUBLICA = ?, DTH_ULTIMA_GERACAO = ?, NUM_PERIODICIDADE = ? WHERE COD_LOGIN = ?";
			if (_logger.isDebugEnabled()) {
				_logger.debug("update statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);
			// Each field is bound either as its value or explicitly as NULL, so all five
			// parameters are set before executeUpdate runs.
			if (!transferObject.isPrivateKeyNull()) {
				stmt.setString(1, transferObject.getPrivateKey());
				if (_logger.isDebugEnabled()) {
					// the private key itself is never written to the log
					_logger.debug("Parametro 1 = '***'");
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
					_logger.debug("Parametro 2 = '"
							+ transferObject.getPublicKey() + "'");
				}
			} else {
				stmt.setNull(2, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}
			if (!transferObject.isLastDateGeneratedNull()) {
				// Converts to java.sql.Timestamp through epoch milliseconds. For example, a
				// getTime() of 1500 gives a timestamp 1.5 seconds after the epoch, so millisecond
				// precision is kept.
				stmt.setTimestamp(3, new Timestamp(transferObject
						.getLastDateGenerated().getTime()));
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = '"
							+ transferObject.getLastDateGenerated() + "'");
				}
			} else {
				stmt.setNull(3, java.sql.Types.TIMESTAMP);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = 'NULL'");
				}
			}
			if (!transferObject.isKeyPeriodicityNull()) {
				// intValue is only reached after isKeyPeriodicityNull returned false.
				stmt.setInt(4, transferObject.getKeyPeriodicity().intValue());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 4 = '"
							+ transferObject.getKeyPeriodicity() + "'");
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
					_logger.debug("Parametro 5 = '"
							+ transferObject.getUsername() + "'");
				}
			} else {
				stmt.setNull(5, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 5 = 'NULL'");
				}
			}
			final long initTime = System.currentTimeMillis();
			// If no row has this login, zero rows change and nothing is inserted. A new login
			// needs create instead.
			stmt.executeUpdate();
			final long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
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
	 * Applies the single-object update to each element in turn, reusing one prepared statement.
	 */
	public void update(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Inicio");
		}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		final String statement = "UPDATE T_SEC_CHAVES T_SEC_CHAVES SET TXT_CHAVE_PRIVADA = ?, TXT_CHAVE_PUBLICA = ?, DTH_ULTIMA_GERACAO = ?, NUM_PERIODICIDADE = ? WHERE T_SEC_CHAVES.COD_LOGIN = ?";
		try {
			if (_logger.isDebugEnabled()) {
				_logger.debug("update statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);
			TOUserCrypto transferObject;
			final Iterator transferObjectIterator = transferObjectList
					.iterator();
			while (transferObjectIterator.hasNext()) {
				transferObject = (TOUserCrypto) transferObjectIterator.next();
				// Every pass rebinds all five indices, each branch setting a value or NULL.
				// Otherwise a parameter could keep the value bound for the previous element.
				if (!transferObject.isPrivateKeyNull()) {
					stmt.setString(1, transferObject.getPrivateKey());
					if (_logger.isDebugEnabled()) {
						// the private key itself is never written to the log
						_logger.debug("Parametro 1 = '***'");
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
						_logger.debug("Parametro 2 = '"
								+ transferObject.getPublicKey() + "'");
					}
				} else {
					stmt.setNull(2, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = 'NULL'");
					}
				}

				if (!transferObject.isLastDateGeneratedNull()) {
					stmt.setTimestamp(3, new Timestamp(transferObject
							.getLastDateGenerated().getTime()));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = '"
								+ transferObject.getLastDateGenerated() + "'");
					}
				} else {
					stmt.setNull(3, java.sql.Types.TIMESTAMP);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = 'NULL'");
					}
				}

				// Parameter 4 is bound as an INTEGER NULL when periodicity is absent. That writes
				// NULL, which findAll and findByKey then leave unset when reading.
				if (!transferObject.isKeyPeriodicityNull()) {
					stmt.setInt(4, transferObject.getKeyPeriodicity()
							.intValue());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 4 = '"
								+ transferObject.getKeyPeriodicity() + "'");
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
						_logger.debug("Parametro 5 = '"
								+ transferObject.getUsername() + "'");
					}
				} else {
					stmt.setNull(5, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 5 = 'NULL'");
					}
				}
				final long initTime = System.currentTimeMillis();
				// Each element is sent as its own statement. A failure stops the loop, and the
				// elements already processed have already been executed.
				stmt.executeUpdate();
				final long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em "
							+ (endTime - initTime) + " ms");
				}
			}

			if (_logger.isDebugEnabled()) {
				// The logged figure is the list size, not the sum of the update counts.
				_logger.debug(transferObjectList.size()
						+ " registros atualizados.");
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
	 * Inserts one row. The login is the first column here, so every index is shifted by one
	 * compared with update, where the login is parameter 5.
	 */
	public void create(TOUserCrypto transferObject) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Inicio");
		}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try {
			final String statement = "INSERT INTO T_SEC_CHAVES(COD_LOGIN, TXT_CHAVE_PRIVADA, TXT_CHAVE_PUBLICA, DTH_ULTIMA_GERACAO, NUM_PERIODICIDADE) VALUES (?, ?, ?, ?, ? )";
			if (_logger.isDebugEnabled()) {
				_logger.debug("statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);
			// A null username is inserted as NULL. Whether that row is accepted is up to the table
			// definition.
			if (!transferObject.isUsernameNull()) {
				stmt.setString(1, transferObject.getUsername());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '"
							+ transferObject.getUsername() + "'");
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
					// the private key itself is never written to the log
					_logger.debug("Parametro 2 = '***'");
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
					_logger.debug("Parametro 3 = '"
							+ transferObject.getPublicKey() + "'");
				}
			} else {
				stmt.setNull(3, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = 'NULL'");
				}
			}

			// Uses the same epoch-millisecond conversion as in update, but here the timestamp goes
			// to parameter 4.
			if (!transferObject.isLastDateGeneratedNull()) {
				stmt.setTimestamp(4, new Timestamp(transferObject
						.getLastDateGenerated().getTime()));
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 4 = '"
							+ transferObject.getLastDateGenerated() + "'");
				}
			} else {
				stmt.setNull(4, java.sql.Types.TIMESTAMP);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 4 = 'NULL'");
				}
			}

			if (!transferObject.isKeyPeriodicityNull()) {
				stmt.setInt(5, transferObject.getKeyPeriodicity().intValue());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 5 = '"
							+ transferObject.getKeyPeriodicity() + "'");
				}
			} else {
				stmt.setNull(5, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 5 = 'NULL'");
				}
			}
			final long initTime = System.currentTimeMillis();
			// Any SQLException from the insert propagates to the caller after the finally block
			// has closed the statement and released the connection.
			stmt.executeUpdate();
			final long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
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
	 * Inserts every element with one prepared statement, one executeUpdate per element and all
	 * five indices rebound each pass. The elements must be TOUserCrypto.
	 */
	public void create(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Inicio");
		}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		final String statement = "INSERT INTO T_SEC_CHAVES(COD_LOGIN, TXT_CHAVE_PRIVADA, TXT_CHAVE_PUBLICA, DTH_ULTIMA_GERACAO, NUM_PERIODICIDADE) VALUES (?, ?, ?, ?, ? )";
		try {
			if (_logger.isDebugEnabled()) {
				_logger.debug("statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);
			TOUserCrypto transferObject;
			final Iterator transferObjectIterator = transferObjectList
					.iterator();
			while (transferObjectIterator.hasNext()) {
				transferObject = (TOUserCrypto) transferObjectIterator.next();
				// Login is bound first, then private key, public key, time and periodicity,
				// matching the column list of the INSERT.
				if (!transferObject.isUsernameNull()) {
					stmt.setString(1, transferObject.getUsername());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = '"
								+ transferObject.getUsername() + "'");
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
						// the private key itself is never written to the log
						_logger.debug("Parametro 2 = '***'");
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
						_logger.debug("Parametro 3 = '"
								+ transferObject.getPublicKey() + "'");
					}
				} else {
					stmt.setNull(3, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = 'NULL'");
					}
				}

				if (!transferObject.isLastDateGeneratedNull()) {
					stmt.setTimestamp(4, new Timestamp(transferObject
							.getLastDateGenerated().getTime()));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 4 = '"
								+ transferObject.getLastDateGenerated() + "'");
					}
				} else {
					stmt.setNull(4, java.sql.Types.TIMESTAMP);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 4 = 'NULL'");
					}
				}

				if (!transferObject.isKeyPeriodicityNull()) {
					stmt.setInt(5, transferObject.getKeyPeriodicity()
							.intValue());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 5 = '"
								+ transferObject.getKeyPeriodicity() + "'");
					}
				} else {
					stmt.setNull(5, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 5 = 'NULL'");
					}
				}
				final long initTime = System.currentTimeMillis();
				// Rows are inserted one at a time. If an element fails, the rows inserted before
				// it are not undone here.
				stmt.executeUpdate();
				final long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em "
							+ (endTime - initTime) + " ms");
				}
			}

			if (_logger.isDebugEnabled()) {
				// The count is the list size; it is only reached when every insert succeeded.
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
	 * Returns the pool for getDataSourceId when that id is not null, and the default instance
	 * otherwise. Each method calls this once to get its connection and again to free it, so both
	 * calls must resolve to the same pool.
	 */
	protected ConnectionPool getConnectionPool() {

		if (this.getDataSourceId() != null){
			return ConnectionPool.getInstance(this.getDataSourceId());
		}
		
		final ConnectionPool pool = ConnectionPool.getInstance();
		return pool;
	}
	
	/**
	 * Runs a single-row SELECT on Dual with sequenceName bound as the only parameter and returns
	 * the first column as an int. It returns -1 when the query yields no row.
	 */
	protected int generateKey(String sequenceName) throws SQLException {
		final Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		PreparedStatement updStmt = null;
		ResultSet rset = null;
		int result = -1;
		try {
			
			// The sequence name is passed as a bound parameter rather than concatenated into the
			// SQL text.
			stmt = conn.prepareStatement("SELECT SeqID(?)+10 FROM Dual");
			stmt.setString(1, sequenceName);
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
			if (updStmt != null) {
				updStmt.close();
			}
			// As in the other methods, the connection is released last, after the result set and
			// statement are closed.
			getConnectionPool().freeConnection(conn);
		}
		return result;
	}
	
}
