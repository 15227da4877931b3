/*
 * Maps rows of the T_SEC_HISTORICO_SENHA table, one per login and usage instant holding a password
 * value, to and from TOPasswordHistory objects over plain JDBC. Each public method takes a
 * connection from the pool that getConnectionPool resolves, prepares one statement, binds
 * parameters in placeholder order and runs it. It then releases the statement and connection in a
 * finally block, so a pooled connection goes back to the pool even when the SQL throws. Reads
 * build a fresh TOPasswordHistory per row from columns 1 to 3. Writes treat login plus instant as
 * the row key, and the list variants reuse one prepared statement for every element. No state is
 * shared between calls apart from the static logger and whatever data source id the parent class
 * holds.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOPasswordHistory;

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
 * Implements the abstract operations of TOPasswordHistoryDAO for PostgreSQL. Every method is
 * self-contained: it opens and releases its own connection, so callers need no setup or call order
 * beyond choosing a data source id, if any, before calling.
 */
public class TOPasswordHistoryDAOPostgreSQLImpl extends TOPasswordHistoryDAO {

	// Mantenha esses campos para registrar logs
	private static final String CLASS_NAME = "TOPasswordHistoryDAOPostgreSQLImpl";

	/**
	 * Shared by all instances. Every call to it is wrapped in isDebugEnabled, so the concatenated
	 * query, parameter and timing strings are only built when debug logging is on.
	 */
	private static Logger _logger = Logger.getLogger(TOPasswordHistoryDAOPostgreSQLImpl.class.getName());

	public TOPasswordHistoryDAOPostgreSQLImpl() {
		super();
	}

	/**
	 * Returns every history row, in whatever order the database yields them, since the query has
	 * no ORDER BY. The result is an empty list, never null, when the table has no rows.
	 */
	@Override
	public List findAll() throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("findAll() - Inicio");
		}

		// The connection is taken before the try block. If getConnection itself throws, there is
		// nothing to release, and once it succeeds the finally block is responsible for returning
		// it.
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		List result = new ArrayList();
		ResultSet rset = null;

		try {

			// Inicio do bloco de consulta
			String query = "SELECT pwdHistory.COD_LOGIN, pwdHistory.DTH_UTILIZACAO, "
					+ "pwdHistory.COD_SENHA FROM T_SEC_HISTORICO_SENHA pwdHistory";

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);

			// The two timestamps bracket only executeQuery, not row reading. For example, 1000 and
			// 1012 log "Operacao executada em 12 ms".
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}

			TOPasswordHistory tOPasswordHistory = null;
			// A new object is created for each row so that list entries never share state. The
			// getter indexes 1, 2 and 3 must stay in step with the column order of the SELECT
			// above.
			while (rset.next()) {
				tOPasswordHistory = new TOPasswordHistory();
				String str = null;

				// Colocando dados em tOPasswordHistory
				tOPasswordHistory.setLogin(rset.getString(1));
				// getTimestamp yields a java.sql.Timestamp, which is a java.util.Date subclass, so
				// it fits setDate directly.
				tOPasswordHistory.setDate(rset.getTimestamp(2));
				tOPasswordHistory.setPassword(rset.getString(3));

				// Adicionando tOPasswordHistory a result
				result.add(tOPasswordHistory);
			}

		} finally {
			if (rset != null) {
				rset.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			// The pool is looked up again here through getConnectionPool, so the connection is
			// handed to the pool that the current data source id resolves to. The id must
			// therefore not change while a call is running.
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
	 * Looks up the single row with the given login and exact instant. It returns the mapped
	 * object, or null when no row matches.
	 */
	@Override
	public TOPasswordHistory findByKey(String login, Date date) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("findByKey() - In?cio");
		}

		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		TOPasswordHistory tOPasswordHistory = null;
		ResultSet rset = null;
		// Placeholders are bound with ++paramIndex starting from 0, so the first bind goes to
		// index 1, as JDBC requires, and the second to index 2.
		int paramIndex = 0;

		try {

			// Inicio do bloco da consulta
			String query = "SELECT pwdHistory.COD_LOGIN, pwdHistory.DTH_UTILIZACAO, "
					+ "pwdHistory.COD_SENHA FROM T_SEC_HISTORICO_SENHA pwdHistory WHERE pwdHistory.COD_LOGIN = ? " + "AND pwdHistory.DTH_UTILIZACAO = ?";
			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);

			// A null login is bound as SQL NULL rather than skipped, so the placeholder count
			// always matches. Because "COD_LOGIN = NULL" is never true in SQL, a null argument
			// finds no row.
			if (login != null) {
				stmt.setString(++paramIndex, login);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + login + "'");
				}
			} else {
				stmt.setNull(++paramIndex, Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}

			}
			if (date != null) {
				// The Date is converted through getTime, so the comparison uses its millisecond
				// instant. The stored value must equal that instant exactly for the row to match.
				stmt.setTimestamp(++paramIndex, new Timestamp(date.getTime()));
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = '" + date + "'");
				}
			} else {
				stmt.setNull(++paramIndex, Types.TIMESTAMP);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = 'NULL'");
				}

			}

			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}

			// Only the first row is read. If several rows share the key, the database's row order
			// decides which one is returned.
			if (rset.next()) {
				tOPasswordHistory = new TOPasswordHistory();
				String str = null;

				// Colocando dados em tOPasswordHistory
				tOPasswordHistory.setLogin(rset.getString(1));
				tOPasswordHistory.setDate(rset.getTimestamp(2));
				tOPasswordHistory.setPassword(rset.getString(3));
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

		return tOPasswordHistory;
	}

	/**
	 * Returns all history rows for one login, newest usage first because of ORDER BY
	 * DTH_UTILIZACAO DESC. The list is empty when the login has no history.
	 */
	@Override
	public List findByLogin(String login) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("findByLogin() - Inicio");
		}

		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;
		int paramIndex = 0;

		try {

			// Inicio do bloco de consulta
			String query = "SELECT pwdHistory.COD_LOGIN, pwdHistory.DTH_UTILIZACAO, "
					+ "pwdHistory.COD_SENHA FROM T_SEC_HISTORICO_SENHA pwdHistory "
					+ "WHERE COD_LOGIN = ? ORDER BY DTH_UTILIZACAO DESC";
			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);

			// Same null handling as findByKey. A null login binds SQL NULL and so yields an empty
			// list.
			if (login != null) {
				stmt.setString(++paramIndex, login);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + login + "'");
				}
			} else {
				stmt.setNull(++paramIndex, Types.VARCHAR);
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

			TOPasswordHistory tOPasswordHistory = null;
			// Rows arrive already sorted by the query, so the list keeps that newest-first order
			// without any sorting in Java.
			while (rset.next()) {
				tOPasswordHistory = new TOPasswordHistory();
				String str = null;

				// Colocando dados em tOPasswordHistory
				tOPasswordHistory.setLogin(rset.getString(1));
				tOPasswordHistory.setDate(rset.getTimestamp(2));
				tOPasswordHistory.setPassword(rset.getString(3));

				// Adicionando tOPasswordHistory a result
				result.add(tOPasswordHistory);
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
			_logger.debug(result.size() + " registros retornados.");
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("findByLogin() - Fim");
		}

		return result;
	}

	/**
	 * Returns the row or rows whose instant equals the latest DTH_UTILIZACAO recorded for the
	 * login. This is usually one row, but every row that ties on the maximum instant is included.
	 */
	@Override
	public List findLastChangeByLogin(String login) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("findLastChangeByLogin() - Inicio");
		}

		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;
		int paramIndex = 0;

		try {

			// Inicio do bloco de consulta
			String query = "SELECT pwdHistory.COD_LOGIN, pwdHistory.DTH_UTILIZACAO, "
					+ "pwdHistory.COD_SENHA FROM T_SEC_HISTORICO_SENHA pwdHistory "
					+ "WHERE COD_LOGIN = ? " + "AND DTH_UTILIZACAO = "
					+ "( SELECT MAX(DTH_UTILIZACAO) FROM T_SEC_HISTORICO_SENHA T "
					+ "WHERE T.COD_LOGIN = ?) " + "ORDER BY DTH_UTILIZACAO DESC";
			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);

			// The login appears twice in the SQL, once in the outer WHERE and once in the MAX
			// subquery, so it is bound to both index 1 and index 2.
			if (login != null) {
				stmt.setString(++paramIndex, login);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + login + "'");
				}
			} else {
				stmt.setNull(++paramIndex, Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}

			}
			
			// This second binding feeds the subquery. With login "abc" and rows at 10:00 and
			// 11:00, the subquery yields 11:00 and only the 11:00 row is returned.
			if (login != null) {
				stmt.setString(++paramIndex, login);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = '" + login + "'");
				}
			} else {
				stmt.setNull(++paramIndex, Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = 'NULL'");
				}

			}

			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}

			TOPasswordHistory tOPasswordHistory = null;
			// An empty list comes back when the login has no rows, because MAX over no rows is
			// NULL and the outer equality then matches nothing.
			while (rset.next()) {
				tOPasswordHistory = new TOPasswordHistory();
				String str = null;

				// Colocando dados em tOPasswordHistory
				tOPasswordHistory.setLogin(rset.getString(1));
				tOPasswordHistory.setDate(rset.getTimestamp(2));
				tOPasswordHistory.setPassword(rset.getString(3));

				// Adicionando tOPasswordHistory a result
				result.add(tOPasswordHistory);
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
			_logger.debug(result.size() + " registros retornados.");
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("findLastChangeByLogin() - Fim");
		}

		return result;
	}

	/**
	 * Deletes the row keyed by the object's login and instant. The object itself must be non-null,
	 * since its flags are read directly.
	 */
	@Override
	public void delete(TOPasswordHistory transferObject) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Inicio");
		}

		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		int paramIndex = 0;

		try {

			String statement = "DELETE FROM T_SEC_HISTORICO_SENHA WHERE COD_LOGIN = ? " + "AND DTH_UTILIZACAO = ?";

			if (_logger.isDebugEnabled()) {
				_logger.debug("delete statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

			// The choice between a value and SQL NULL follows the object's isLoginNull and
			// isDateNull flags, not a plain null test of the getter results.
			if (!transferObject.isLoginNull()) {
				stmt.setString(++paramIndex, transferObject.getLogin());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
				}
			} else {
				stmt.setNull(++paramIndex, Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}
			if (!transferObject.isDateNull()) {
				stmt.setTimestamp(++paramIndex, new Timestamp(transferObject.getDate().getTime()));
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = '" + transferObject.getDate() + "'");
				}
			} else {
				stmt.setNull(++paramIndex, Types.TIMESTAMP);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}

			long initTime = System.currentTimeMillis();
			// The affected-row count that executeUpdate returns is ignored, so deleting a key that
			// does not exist completes silently.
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
			_logger.debug("delete() - Fim");
		}
	}

	/**
	 * Removes every history row of one login in a single statement. A null login binds SQL NULL
	 * and therefore deletes nothing.
	 */
	@Override
	public void deleteByUser(String login) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("deleteByUser() - Inicio");
		}

		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		int paramIndex = 0;

		try {

			String statement = "DELETE  FROM T_SEC_HISTORICO_SENHA WHERE COD_LOGIN = ?";

			if (_logger.isDebugEnabled()) {
				_logger.debug("delete statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

			if (login != null) {
				stmt.setString(++paramIndex, login);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + login + "'");
				}
			} else {
				stmt.setNull(++paramIndex, Types.VARCHAR);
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
			this.getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("deleteByUser() - Fim");
		}
	}

	/**
	 * Deletes each listed object's row by login and instant, all over one connection. An empty
	 * list prepares the statement but runs nothing.
	 */
	@Override
	public void delete(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Inicio");
		}

		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		String statement = "DELETE FROM T_SEC_HISTORICO_SENHA pwdHistory WHERE pwdHistory.COD_LOGIN = ? "
				+ "AND pwdHistory.DTH_UTILIZACAO = ?";
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete statement = " + statement);
		}

		try {

			// The statement is prepared once and reused for every element. Only the bound values
			// change between iterations.
			stmt = conn.prepareStatement(statement);

			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				TOPasswordHistory transferObject = (TOPasswordHistory) transferObjectIterator.next();
				// paramIndex is reset for each element so that binding restarts at placeholder 1.
				// Without the reset, the second element would try to bind indexes 3 and 4.
				int paramIndex = 0;

				if (!transferObject.isLoginNull()) {
					stmt.setString(++paramIndex, transferObject.getLogin());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
					}
				} else {
					stmt.setNull(++paramIndex, Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}
				if (!transferObject.isDateNull()) {
					stmt.setTimestamp(++paramIndex, new Timestamp(transferObject.getDate().getTime()));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = '" + transferObject.getDate() + "'");
					}
				} else {
					stmt.setNull(++paramIndex, Types.TIMESTAMP);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = 'NULL'");
					}
				}

				long initTime = System.currentTimeMillis();
				// Each element runs its own executeUpdate. The code sets no transaction boundary,
				// so if a later element throws, the connection's own commit mode decides whether
				// earlier deletions remain.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}

			}

			if (_logger.isDebugEnabled()) {
				// This logs the size of the list, not the number of rows actually removed. For
				// example, three objects of which one matches still log "3 registros apagados".
				_logger.debug(transferObjectList.size() + " registros apagados.");
			}

		} finally {
			if (stmt != null) {
				stmt.close();
			}
			this.getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Fim");
		}
	}

	/**
	 * Rewrites only the password column of the row identified by login and instant. Those two key
	 * columns are never changed by this method.
	 */
	@Override
	public void update(TOPasswordHistory transferObject) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Inicio");
		}

		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		int paramIndex = 0;

		try {

			// The placeholders run password, then login, then instant. This differs from the
			// INSERT order, so the bindings below must follow this exact sequence.
			String statement = "UPDATE T_SEC_HISTORICO_SENHA SET COD_SENHA = ? WHERE COD_LOGIN = ? AND DTH_UTILIZACAO = ?";

			if (_logger.isDebugEnabled()) {
				_logger.debug("update statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

			// Binding goes password to 1, login to 2 and instant to 3, matching the SET clause
			// first and then the WHERE clause.
			if (!transferObject.isPasswordNull()) {
				stmt.setString(++paramIndex, transferObject.getPassword());
				if (_logger.isDebugEnabled()) {
					// The password value is masked in the debug log, while login and date are
					// logged as given.
					_logger.debug("Parametro 1 = '****'");
				}
			} else {
				stmt.setNull(++paramIndex, Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}
			if (!transferObject.isLoginNull()) {
				stmt.setString(++paramIndex, transferObject.getLogin());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = '" + transferObject.getLogin() + "'");
				}
			} else {
				stmt.setNull(++paramIndex, Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}
			if (!transferObject.isDateNull()) {
				stmt.setTimestamp(++paramIndex, new Timestamp(transferObject.getDate().getTime()));
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = '" + transferObject.getDate() + "'");
				}
			} else {
				stmt.setNull(++paramIndex, Types.TIMESTAMP);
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
	 * Applies the single-object update to each list element, reusing one prepared statement on one
	 * connection. An empty list runs no update.
	 */
	@Override
	public void update(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Inicio");
		}

		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		String statement = "UPDATE T_SEC_HISTORICO_SENHA pwdHistory SET COD_SENHA = ? WHERE pwdHistory.COD_LOGIN = ? "
				+ "AND pwdHistory.DTH_UTILIZACAO = ?";

		try {
			if (_logger.isDebugEnabled()) {
				_logger.debug("update statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

			Iterator transferObjectIterator = transferObjectList.iterator();
			// Each element is cast to TOPasswordHistory. A list holding any other type fails with
			// ClassCastException at that element, after earlier elements have already been
			// updated.
			while (transferObjectIterator.hasNext()) {
				TOPasswordHistory transferObject = (TOPasswordHistory) transferObjectIterator.next();
				// paramIndex is reset per element so that each element binds placeholders 1 to 3
				// afresh.
				int paramIndex = 0;

				if (!transferObject.isPasswordNull()) {
					stmt.setString(++paramIndex, transferObject.getPassword());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = '****'");
					}
				} else {
					stmt.setNull(++paramIndex, Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}
				if (!transferObject.isLoginNull()) {
					stmt.setString(++paramIndex, transferObject.getLogin());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = '" + transferObject.getLogin() + "'");
					}
				} else {
					stmt.setNull(++paramIndex, Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = 'NULL'");
					}
				}
				if (!transferObject.isDateNull()) {
					stmt.setTimestamp(++paramIndex, new Timestamp(transferObject.getDate().getTime()));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = '" + transferObject.getDate() + "'");
					}
				} else {
					stmt.setNull(++paramIndex, Types.TIMESTAMP);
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
				// This reports the list size, not the sum of the update counts, which are
				// discarded.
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
	 * Inserts one row. Null fields, as flagged by the object's is*Null methods, are stored as SQL
	 * NULL rather than rejected here.
	 */
	@Override
	public void create(TOPasswordHistory transferObject) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Inicio");
		}

		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		int paramIndex = 0;

		try {

			// The column order is login, instant, password. The three bindings below fill
			// placeholders 1, 2 and 3 in that same order.
			String statement = "INSERT INTO T_SEC_HISTORICO_SENHA" + "("
					+ "COD_LOGIN, DTH_UTILIZACAO, COD_SENHA" + ") VALUES (" + "?, ?, ? " + ")";

			if (_logger.isDebugEnabled()) {
				_logger.debug("statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

			if (!transferObject.isLoginNull()) {
				stmt.setString(++paramIndex, transferObject.getLogin());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
				}
			} else {
				stmt.setNull(++paramIndex, Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}
			// The instant is stored through a Timestamp built from Date.getTime, so it keeps
			// millisecond precision.
			if (!transferObject.isDateNull()) {
				stmt.setTimestamp(++paramIndex, new Timestamp(transferObject.getDate().getTime()));
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = '" + transferObject.getDate() + "'");
				}
			} else {
				stmt.setNull(++paramIndex, Types.TIMESTAMP);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}
			if (!transferObject.isPasswordNull()) {
				stmt.setString(++paramIndex, transferObject.getPassword());
				if (_logger.isDebugEnabled()) {
					// As in update, the password is written to the statement but masked in the log
					// output.
					_logger.debug("Parametro 3 = '****'");
				}
			} else {
				stmt.setNull(++paramIndex, Types.VARCHAR);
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

		} finally {
			if (stmt != null) {
				stmt.close();
			}
			this.getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Final");
		}
	}

	/**
	 * Inserts every element of the list through one prepared INSERT. Each element is a separate
	 * executeUpdate, so a failure on one element stops the loop with the earlier inserts already
	 * issued.
	 */
	@Override
	public void create(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Inicio");
		}

		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		String statement = "INSERT INTO T_SEC_HISTORICO_SENHA" + "("
				+ "COD_LOGIN, DTH_UTILIZACAO, COD_SENHA" + ") VALUES (" + "?, ?, ? " + ")";

		try {
			if (_logger.isDebugEnabled()) {
				_logger.debug("statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

			// Elements are inserted in iteration order, which matters when two of them share the
			// same login and instant.
			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				TOPasswordHistory transferObject = (TOPasswordHistory) transferObjectIterator.next();
				// The per-element reset keeps the binding at indexes 1 to 3 for every row.
				int paramIndex = 0;

				if (!transferObject.isLoginNull()) {
					stmt.setString(++paramIndex, transferObject.getLogin());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
					}
				} else {
					stmt.setNull(++paramIndex, Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}
				if (!transferObject.isDateNull()) {
					stmt.setTimestamp(++paramIndex, new Timestamp(transferObject.getDate().getTime()));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = '" + transferObject.getDate() + "'");
					}
				} else {
					stmt.setNull(++paramIndex, Types.TIMESTAMP);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = 'NULL'");
					}
				}
				if (!transferObject.isPasswordNull()) {
					stmt.setString(++paramIndex, transferObject.getPassword());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = '****'");
					}
				} else {
					stmt.setNull(++paramIndex, Types.VARCHAR);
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
				_logger.debug(transferObjectList.size() + " registros criados.");
			}

		} finally {
			if (stmt != null) {
				stmt.close();
			}
			this.getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Final");
		}
	}

	// **************************************************************************
	// Metodos Auxiliares
	// **************************************************************************

	/**
	 * Pega o Pool para o DataSource passado pelo usuario. Caso nenhum DataSource
	 * tenha sido indicado, o Pool default sera utilizado.
	 */
	protected ConnectionPool getConnectionPool() {
		ConnectionPool pool;
		// A non-null data source id selects a named pool. Otherwise the no-argument getInstance
		// supplies the default one. Each DAO method calls this both to acquire and to release its
		// connection.
		if (this.getDataSourceId() != null) {
			pool = ConnectionPool.getInstance(this.getDataSourceId());
		} else {
			pool = ConnectionPool.getInstance();
		}
		return pool;
	}

	/**
	 * Gera uma chave, obtendo o proximo valor de uma dada sequencia
	 *
	 * @param sequenceName
	 * @return novo valor da chave
	 */
	protected int generateKey(String sequenceName) throws SQLException {
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		// -1 is returned when the query yields no row, so callers can tell that no key was
		// obtained.
		int result = -1;

		try {
			// The sequence name is passed as a bound string to PostgreSQL's nextval. Each call
			// therefore advances that sequence by one step and returns the new value as an int.
			stmt = conn.prepareStatement("SELECT nextval(?);");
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
			// The connection is released in finally even when nextval fails, for example on an
			// unknown sequence name.
			this.getConnectionPool().freeConnection(conn);
		}
		return result;
	}
}
