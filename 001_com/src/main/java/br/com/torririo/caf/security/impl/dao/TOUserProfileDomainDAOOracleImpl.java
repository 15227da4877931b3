/*
 * Reads and writes rows of T_SEC_USUARIO_PERFIL_DOMINIO on an Oracle database through JDBC, each
 * row keyed by a login, a profile id and a domain code. Every method follows the same path: it
 * takes a connection from the pool chosen by getConnectionPool and prepares one parameterized
 * statement. It then binds the key values from a TOUserProfileDomain or from plain arguments and
 * executes the statement. A finally block closes the result set and the statement and hands the
 * connection back. The list variants reuse one connection and one prepared statement, binding and
 * executing once per element, while the queries map each row into a new TOUserProfileDomain.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOUserProfileDomain;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Oracle-backed implementation of TOUserProfileDomainDAO; its only fields are static, so every
 * connection, statement and result set is a local of the calling method and is released before
 * that method returns.
 */
public class TOUserProfileDomainDAOOracleImpl extends
		TOUserProfileDomainDAO {

	private static final String CLASS_NAME = "TOUserProfileDomainDAOOracleImpl";

	/**
	 * Shared by all instances; every log call is guarded by isDebugEnabled so the concatenation of
	 * statements and bound values is skipped when debug output is off.
	 */
	private static Logger _logger = Logger
			.getLogger(TOUserProfileDomainDAOOracleImpl.class.getName());

	/**
	 * Inserts one row from the transfer object. Each column is bound to its value or to a typed
	 * SQL NULL, chosen by the object's is...Null flag rather than by testing the getter, so a
	 * field that was never set is written as NULL. Any SQLException from the insert, such as a
	 * duplicate key, propagates to the caller after the finally block has returned the connection.
	 */
	@Override
	public void create(TOUserProfileDomain transferObject) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Inicio");
		}

		// The connection is taken before the try so the finally block always has it to free; if
		// getConnection itself throws, nothing was taken and nothing is freed.
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try {
			String statement = "INSERT INTO T_SEC_USUARIO_PERFIL_DOMINIO(COD_LOGIN, IDE_PERFIL, COD_DOMINIO) VALUES (?, ?, ? )";
			if (_logger.isDebugEnabled()) {
				_logger.debug("statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);
			if (!transferObject.isLoginNull()) {
				stmt.setString(1, transferObject.getLogin());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + transferObject.getLogin()
							+ "'");
				}
			} else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}
			if (!transferObject.isIdProfileNull()) {
				stmt.setInt(2, transferObject.getIdProfile());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = '"
							+ transferObject.getIdProfile() + "'");
				}
			} else {
				// setNull needs the column's SQL type: INTEGER for IDE_PERFIL here, VARCHAR for
				// the two text columns.
				stmt.setNull(2, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}
			if (!transferObject.isIdDomainNull()) {
				stmt.setString(3, transferObject.getIdDomain());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = '"
							+ transferObject.getIdDomain() + "'");
				}
			} else {
				stmt.setNull(3, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = 'NULL'");
				}
			}
			// Only the executeUpdate call is timed, in wall-clock milliseconds, so statement
			// preparation and binding are left out of the logged figure.
			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
			}
		} finally {
			// The statement is closed before the connection goes back to the pool; the null check
			// covers a failure inside prepareStatement, when stmt was never assigned.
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
     * Inserts every list element with one prepared statement, rebinding all three parameters per
     * element so no value carries over from the previous one. Elements must be TOUserProfileDomain
     * or the cast throws ClassCastException. An empty list prepares the statement, executes
     * nothing and logs 0 records. If one insert fails, the loop stops there and the exception
     * propagates, while the elements before it have already been executed on this connection.
     */
    @Override
    public void create(List transferObjectList)
            throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Inicio");
        }
        
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        
        String statement = "INSERT INTO T_SEC_USUARIO_PERFIL_DOMINIO(COD_LOGIN, IDE_PERFIL, COD_DOMINIO) VALUES (?, ?, ? )";
        try {
            if (_logger.isDebugEnabled()) {
                _logger.debug("statement = " + statement);
            }
            stmt = conn.prepareStatement(
                    statement);
            Iterator transferObjectIterator = transferObjectList.iterator();
            while (transferObjectIterator.hasNext()) {
                TOUserProfileDomain transferObject = (TOUserProfileDomain) transferObjectIterator.next();
                if (!transferObject.isLoginNull()) {
                    stmt.setString(1, transferObject.getLogin());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
                    }
                } else {
					stmt.setNull(1, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}
				if (!transferObject.isIdProfileNull()) {
					stmt.setInt(2, transferObject.getIdProfile());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = '"
								+ transferObject.getIdProfile() + "'");
					}
				} else {
					stmt.setNull(2, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = 'NULL'");
					}
				}
				if (!transferObject.isIdDomainNull()) {
					stmt.setString(3, transferObject.getIdDomain());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = '"
								+ transferObject.getIdDomain() + "'");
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
					_logger.debug("Operacao executada em "
							+ (endTime - initTime) + " ms");
				}
			}
			// The logged count is the list size, not a sum of affected rows, because the
			// executeUpdate result is not read; this line is reached only when every element
			// executed without an exception.
			if (_logger.isDebugEnabled()) {
				_logger.debug(transferObjectList.size()
						+ " registros criados.");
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
	 * Deletes the row that matches all three key columns. Each predicate uses '=', and under SQL
	 * comparison rules a parameter bound to NULL matches no row, so an object with any null key
	 * field deletes nothing and raises no error. A key that matches no row is not reported either.
	 */
	@Override
	public void delete(TOUserProfileDomain transferObject)
			throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Inicio");
		}

		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try {
			String statement = "DELETE FROM T_SEC_USUARIO_PERFIL_DOMINIO usuarioPerfilDominio WHERE usuarioPerfilDominio.COD_LOGIN = ? AND usuarioPerfilDominio.IDE_PERFIL = ? AND usuarioPerfilDominio.COD_DOMINIO = ?";
			if (_logger.isDebugEnabled()) {
				_logger.debug("delete statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);
			if (!transferObject.isLoginNull()) {
				stmt.setString(1, transferObject.getLogin());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + transferObject.getLogin()
							+ "'");
				}
			} else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}
			if (!transferObject.isIdProfileNull()) {
				stmt.setInt(2, transferObject.getIdProfile());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = '"
							+ transferObject.getIdProfile() + "'");
				}
			} else {
				stmt.setNull(2, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}
			if (!transferObject.isIdDomainNull()) {
				stmt.setString(3, transferObject.getIdDomain());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = '"
							+ transferObject.getIdDomain() + "'");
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
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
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
     * Deletes each listed element by its full key on one prepared statement; the null-key rule of
     * the single delete applies per element. The statement text is logged once, before the try,
     * for the whole batch.
     */
    @Override
    public void delete(List transferObjectList)
            throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Inicio");
        }
        
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        
        String statement = "DELETE FROM T_SEC_USUARIO_PERFIL_DOMINIO usuarioPerfilDominio WHERE usuarioPerfilDominio.COD_LOGIN = ? AND usuarioPerfilDominio.IDE_PERFIL = ? AND usuarioPerfilDominio.COD_DOMINIO = ?";
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete statement = " + statement);
        }
        try {
            stmt = conn.prepareStatement(
                    statement);
            Iterator transferObjectIterator = transferObjectList.iterator();
            while (transferObjectIterator.hasNext()) {
                TOUserProfileDomain transferObject = (TOUserProfileDomain) transferObjectIterator.next();
                if (!transferObject.isLoginNull()) {
                    stmt.setString(1, transferObject.getLogin());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
                    }
                } else {
					stmt.setNull(1, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}
				if (!transferObject.isIdProfileNull()) {
					stmt.setInt(2, transferObject.getIdProfile());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = '"
								+ transferObject.getIdProfile() + "'");
					}
				} else {
					stmt.setNull(2, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = 'NULL'");
					}
				}
				if (!transferObject.isIdDomainNull()) {
					stmt.setString(3, transferObject.getIdDomain());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = '"
								+ transferObject.getIdDomain() + "'");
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
					_logger.debug("Operacao executada em "
							+ (endTime - initTime) + " ms");
				}
			}
			// As in the batch insert, this counts elements processed, so it also counts elements
			// whose key matched no row.
			if (_logger.isDebugEnabled()) {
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
	 * Returns every row of the table as a new ArrayList of TOUserProfileDomain, in whatever order
	 * the database yields, since the query has no ORDER BY; an empty table gives an empty list,
	 * never null.
	 */
	@Override
	public List findAll() throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("findAll() - Inicio");
		}

		
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		List result = new ArrayList();

		ResultSet rset = null;

		try {
			String query = "SELECT usuarioPerfilDominio.COD_LOGIN, usuarioPerfilDominio.IDE_PERFIL, usuarioPerfilDominio.COD_DOMINIO FROM T_SEC_USUARIO_PERFIL_DOMINIO usuarioPerfilDominio";
			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}
			stmt = conn.prepareStatement(query);
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
			}
			// Reassigned for each row, so every list entry is a distinct object.
			TOUserProfileDomain tOUserProfileDomain = null;
			while (rset.next()) {
				tOUserProfileDomain = new TOUserProfileDomain();
				Integer value = null;
				tOUserProfileDomain.setLogin(rset.getString(1));
				// getInt returns 0 for SQL NULL, so the column is first checked with getObject;
				// for a NULL profile id the setter is not called, and the object keeps the profile
				// state a fresh TOUserProfileDomain has instead of reporting 0.
				if (null != rset.getObject(2)) {
				tOUserProfileDomain.setIdProfile(rset.getInt(2));
				}
				tOUserProfileDomain.setIdDomain(rset.getString(3));
				result.add(tOUserProfileDomain);
			}
		} finally {
			// Resources are released in the order result set, statement, connection; each is
			// null-checked because an exception can end the try before it was assigned.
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
			_logger.debug("findAll() - Fim");
		}
		return result;
	}

	/**
	 * Looks up one row by its full key and returns it, or returns null when no row matches. A null
	 * login or domain is bound as SQL NULL, which matches no row, so the result is then null.
	 */
	@Override
	public TOUserProfileDomain findByKey(String login, int idProfile,
			String idDomain) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("findByKey() - In?cio");
		}

		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		TOUserProfileDomain tOUserProfileDomain = null;

		ResultSet rset = null;

		try {
			String query = "SELECT usuarioPerfilDominio.COD_LOGIN, usuarioPerfilDominio.IDE_PERFIL, usuarioPerfilDominio.COD_DOMINIO FROM T_SEC_USUARIO_PERFIL_DOMINIO usuarioPerfilDominio WHERE usuarioPerfilDominio.COD_LOGIN = ? AND usuarioPerfilDominio.IDE_PERFIL = ? AND usuarioPerfilDominio.COD_DOMINIO = ?";
			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}
			stmt = conn.prepareStatement(query);
			if (login != null) {
				stmt.setString(1, login);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + login + "'");
				}
			} else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}

			// Bound unconditionally because the int parameter cannot be null; a value of 0 is sent
			// as an ordinary value.
			stmt.setInt(2, idProfile);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 2 = '" + idProfile + "'");
			}

			if (idDomain != null) {
				stmt.setString(3, idDomain);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = '" + idDomain + "'");
				}
			} else {
				stmt.setNull(3, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = 'NULL'");
				}
			}
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
			}
			// The if, rather than a while, builds at most one object and reads only the first row;
			// tOUserProfileDomain stays null when the result set is empty.
			if (rset.next()) {
				tOUserProfileDomain = new TOUserProfileDomain();
				Integer value = null;
				tOUserProfileDomain.setLogin(rset.getString(1));
				if (null != rset.getObject(2)) {
				tOUserProfileDomain.setIdProfile(rset.getInt(2));
				}
				tOUserProfileDomain.setIdDomain(rset.getString(3));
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
		return tOUserProfileDomain;
	}

	/**
	 * Reads the next value of the named Oracle sequence with a SELECT from dual, on a connection
	 * of its own that is released before returning. It returns -1 when the query yields no row,
	 * and the value is read with getInt, so it must fit in an int.
	 */
	protected int generateKey(String sequenceName) throws SQLException {
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ResultSet rset = null;

		int result = -1;
		try {
			String query = "SELECT " + sequenceName + ".nextval FROM dual";
			stmt = conn.prepareStatement(query);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Obtendo-se sequence: " + query);
			}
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
			this.getConnectionPool().freeConnection(conn);
		}
		return result;
	}

	/**
	 * Recupera um objeto ConnectionPool
	 */
	protected ConnectionPool getConnectionPool() {

		// Se foi definido o datasource
		if (this.getDataSourceId() != null) {
			return ConnectionPool.getInstance(this.getDataSourceId());
		} else {
			// Every DAO method calls getConnectionPool once to take a connection and again to free
			// it, so the data source id must not change between those two calls for the connection
			// to go back to the pool it came from.
			ConnectionPool pool = ConnectionPool.getInstance();
			return pool;
		}

	}

	/**
	 * Runs an UPDATE on the row matched by all three key columns, binding them from the transfer
	 * object exactly as create does; a null key field binds SQL NULL and so matches no row.
	 */
	@Override
	public void update(TOUserProfileDomain transferObject)
			throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Inicio");
		}

		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try {
			String statement = "UPDATE T_SEC_USUARIO_PERFIL_DOMINIO usuarioPerfilDominio SET COD_LOGIN = COD_LOGIN WHERE usuarioPerfilDominio.COD_LOGIN = ? AND usuarioPerfilDominio.IDE_PERFIL = ? AND usuarioPerfilDominio.COD_DOMINIO = ?";
			if (_logger.isDebugEnabled()) {
				_logger.debug("update statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);
			if (!transferObject.isLoginNull()) {
				stmt.setString(1, transferObject.getLogin());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + transferObject.getLogin()
							+ "'");
				}
			} else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}
			if (!transferObject.isIdProfileNull()) {
				stmt.setInt(2, transferObject.getIdProfile());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = '"
							+ transferObject.getIdProfile() + "'");
				}
			} else {
				stmt.setNull(2, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}
			if (!transferObject.isIdDomainNull()) {
				stmt.setString(3, transferObject.getIdDomain());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = '"
							+ transferObject.getIdDomain() + "'");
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
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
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
     * Runs the same key-matched UPDATE for each list element on one prepared statement. Elements
     * must be TOUserProfileDomain, an empty list executes nothing, and the first failure stops the
     * loop and propagates after the finally block has freed the connection.
     */
    @Override
    public void update(List transferObjectList)
            throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Inicio");
        }
        
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        
        String statement = "UPDATE T_SEC_USUARIO_PERFIL_DOMINIO usuarioPerfilDominio SET COD_LOGIN = COD_LOGIN WHERE usuarioPerfilDominio.COD_LOGIN = ? AND usuarioPerfilDominio.IDE_PERFIL = ? AND usuarioPerfilDominio.COD_DOMINIO = ?";
        try {
            if (_logger.isDebugEnabled()) {
                _logger.debug("update statement = " + statement);
            }
            stmt = conn.prepareStatement(
                    statement);
            Iterator transferObjectIterator = transferObjectList.iterator();
            while (transferObjectIterator.hasNext()) {
                TOUserProfileDomain transferObject = (TOUserProfileDomain) transferObjectIterator.next();
                if (!transferObject.isLoginNull()) {
                    stmt.setString(1, transferObject.getLogin());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
                    }
                } else {
					stmt.setNull(1, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}
				if (!transferObject.isIdProfileNull()) {
					stmt.setInt(2, transferObject.getIdProfile());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = '"
								+ transferObject.getIdProfile() + "'");
					}
				} else {
					stmt.setNull(2, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = 'NULL'");
					}
				}
				if (!transferObject.isIdDomainNull()) {
					stmt.setString(3, transferObject.getIdDomain());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = '"
								+ transferObject.getIdDomain() + "'");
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
					_logger.debug("Operacao executada em "
							+ (endTime - initTime) + " ms");
				}
			}
			// Counts list elements, not updated rows, since the executeUpdate results are not
			// read.
			if (_logger.isDebugEnabled()) {
				_logger.debug(transferObjectList.size()
						+ " registros atualizados.");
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
	 * Removes every row for the given profile id, across all logins and domains. The Integer is
	 * unboxed into setInt only after the null check; a null id is bound as SQL NULL, matches no
	 * row, and so deletes nothing.
	 */
	@Override
	public void deleteByProfile(Integer profileId) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("deleteByProfile() - Inicio");
		}

		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try {
			String statement = "DELETE FROM T_SEC_USUARIO_PERFIL_DOMINIO usuarioPerfilDominio WHERE IDE_PERFIL = ?";
			if (_logger.isDebugEnabled()) {
				_logger.debug("delete statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);
			// Checking for null first avoids the NullPointerException that unboxing a null Integer
			// into setInt would throw.
			if (profileId != null) {
				stmt.setInt(1, profileId);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + profileId + "'");
				}
			} else {
				stmt.setNull(1, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}
			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) {
			_logger.debug("deleteByProfile() - Fim");
		}		
	}

	/**
	 * Removes every row for the given login, across all profiles and domains; a null login binds
	 * SQL NULL and matches nothing. The number of rows removed is neither returned nor logged.
	 */
	@Override
	public void deleteByUser(String login) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("deleteByUser() - Inicio");
		}

		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try {
			String statement = "DELETE FROM T_SEC_USUARIO_PERFIL_DOMINIO usuarioPerfilDominio WHERE COD_LOGIN = ?";
			if (_logger.isDebugEnabled()) {
				_logger.debug("delete statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);
			if (login != null) {
				stmt.setString(1, login);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + login + "'");
				}
			} else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}
			// As elsewhere, only the execution is timed; the logged milliseconds exclude preparing
			// the statement and binding the parameter.
			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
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

}
