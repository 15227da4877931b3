/*
 * Maps rows of table T_SEC_USUARIO_PERFIL_DOMINIO, keyed by COD_LOGIN, IDE_PERFIL and COD_DOMINIO,
 * to TOUserProfileDomain objects and back, using SQL Server syntax for its deletes and key reads.
 * Each public method takes a connection from getConnectionPool and prepares one statement. It
 * binds parameters in placeholder order with a running paramCounter and executes the statement. A
 * finally block then closes the result set and statement before the connection goes back through
 * freeConnection. Reads copy the three columns by position into new transfer objects. Writes bind
 * the object's fields, or a typed SQL NULL when its is...Null check says a field is absent. List
 * variants reuse one prepared statement and execute it once per element on the same connection.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOUserProfileDomain;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * DAOImpl for tabela T_SEC_USUARIO_PERFIL_DOMINIO.
 */
public class TOUserProfileDomainDAOSqlServerImpl extends TOUserProfileDomainDAO {

	/** Nome da classe */
	private static final String CLASS_NAME = "TOUserProfileDomainDAOSqlServerImpl";

	/** Logger */
	private static Logger _logger = Logger.getLogger(TOUserProfileDomainDAOSqlServerImpl.class .getName());

	/**
	 * Construtor padrao
	 */
	public TOUserProfileDomainDAOSqlServerImpl() {
		super();
	}

	/**
	 * Busca todos os items da tabela.
	 * 
	 * @return Lista contendo todos os registros encontrados.
	 */
    @Override
    public List findAll() throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("findAll() - Inicio");
		}

		// The connection is taken before the try block, so a failure here leaves nothing to
		// release; from this point on the finally block must hand it back.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// Stays empty rather than null when the table has no rows, so callers can iterate the
		// result without a null check.
		List result = new ArrayList();
		ResultSet rset = null;

		try {
	        // Columns are selected in the order login, profile, domain; the loop below reads them
	        // by position 1, 2 and 3, so that order must be kept if the column list changes.
	        String query = "SELECT usuarioPerfilDominio.COD_LOGIN, usuarioPerfilDominio.IDE_PERFIL, "
	            + "usuarioPerfilDominio.COD_DOMINIO FROM T_SEC_USUARIO_PERFIL_DOMINIO usuarioPerfilDominio";

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}
			stmt = conn.prepareStatement(query);

			// Only the executeQuery call is timed; preparing the statement and reading the rows
			// are not counted in the logged milliseconds.
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
			}

			TOUserProfileDomain tOUserProfileDomain = null;

			// Builds a new transfer object for every row, so each element of the result is a
			// separate instance even when two rows hold equal values.
			while (rset.next()) {
			    tOUserProfileDomain = new TOUserProfileDomain();
                String text = null;
				tOUserProfileDomain.setLogin(rset.getString(1));
                // getInt returns 0 for an SQL NULL, so the column is first checked with getObject;
                // when IDE_PERFIL is NULL the setter is skipped and the object keeps its own
                // default instead of a profile of 0.
                if (null != rset.getObject(2)) {
                    tOUserProfileDomain.setIdProfile(rset.getInt(2));
                }
				tOUserProfileDomain.setIdDomain(rset.getString(3));
				result.add(tOUserProfileDomain);
			}
		} finally {
			if (rset != null) {
				rset.close();
			}

			if (stmt != null) {
				stmt.close();
			}

			// Runs even when the query or row reading throws, so the pooled connection is returned
			// on both the normal and the failing path.
			getConnectionPool().freeConnection(conn);
		}
		
		// The count is the number of rows read, e.g. 3 matching rows give "3 registros
		// retornados.".
		if (_logger.isDebugEnabled()) {
			_logger.debug(result.size() + " registros retornados.");
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("findAll() - Fim");
		}

		return result;
	}

	/**
	 * Busca um item pela chave.
	 * 
	 * @param login Valor a ser comparado.
	 * @param idProfile Valor a ser comparado.
	 * @param idDomain Valor a ser comparado.
	 * 
	 * @return TOUserProfileDomain buscado ou null, caso o valor nao seja encontrado.
	 */
    @Override
    public TOUserProfileDomain findByKey(String login, int idProfile, String idDomain) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("findByKey() - In?cio");
		}

		// Same ownership rule as findAll: taken outside the try, always returned through
		// freeConnection in the finally block.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		TOUserProfileDomain tOUserProfileDomain = null;
		ResultSet rset = null;

		try {
            // All three key columns must match, so at most one row is expected; the three
            // placeholders are bound below in the order login, profile, domain.
            String query = "SELECT usuarioPerfilDominio.COD_LOGIN, usuarioPerfilDominio.IDE_PERFIL, "
                + "usuarioPerfilDominio.COD_DOMINIO FROM T_SEC_USUARIO_PERFIL_DOMINIO usuarioPerfilDominio "
                + "WHERE usuarioPerfilDominio.COD_LOGIN = ? AND usuarioPerfilDominio.IDE_PERFIL = ? AND "
                + "usuarioPerfilDominio.COD_DOMINIO = ?";

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}
			stmt = conn.prepareStatement(query);

			// paramCounter tracks the next placeholder index; each branch advances it by one so
			// the three values land on placeholders 1, 2 and 3.
			int paramCounter = 1;

            // A null login is bound as an SQL NULL of type VARCHAR; under standard NULL comparison
            // rules "COD_LOGIN = NULL" matches no row, so the method then returns null.
            if(login != null) {
                stmt.setString(paramCounter, login);
    			if (_logger.isDebugEnabled()) {
    				_logger.debug("Parametro " + paramCounter + " = '" + login + "'");
    			}
                paramCounter++;
            } else {
                stmt.setNull(paramCounter, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + paramCounter + " = 'NULL'");
                }
                paramCounter++;
            }
			
			// idProfile is a primitive int, so it has no null branch and is always bound as an
			// integer value.
			stmt.setInt(paramCounter, idProfile);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro " + paramCounter + " = '" + idProfile
						+ "'");
			}
            paramCounter++;
			
            // Same handling as login: a null domain becomes a VARCHAR NULL at placeholder 3.
            if(idDomain != null) {
                stmt.setString(paramCounter, idDomain);
    			if (_logger.isDebugEnabled()) {
    				_logger.debug("Parametro " + paramCounter + " = '" + idDomain
    						+ "'");
    			}
                paramCounter++;
            } else {
                stmt.setNull(paramCounter, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + paramCounter + " = 'NULL'");
                }
                paramCounter++;
            }

			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
			}

			// Only the first row is read; if the query yields none, the variable keeps its initial
			// null and that is what the method returns.
			if (rset.next()) {
			    tOUserProfileDomain = new TOUserProfileDomain();
                String text = null;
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

			// The result set and statement are closed before the connection is released, so no
			// open cursor stays on a connection that the pool may hand to another caller.
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("findByKey() - Fim");
		}

		// Returns null when no row matched, otherwise a new object filled from the first matching
		// row.
		return tOUserProfileDomain;
	}

	/**
	 * Apaga um item.
	 * 
	 * @param transferObject item a ser apagado baseado em sua chave
	 */
	@Override
	public void delete(TOUserProfileDomain transferObject)
			throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try {
			// Uses the SQL Server "DELETE table FROM table alias WHERE ..." form, removing only
			// rows whose three key columns equal the bound values.
			String statement = "DELETE T_SEC_USUARIO_PERFIL_DOMINIO "
				+ "FROM T_SEC_USUARIO_PERFIL_DOMINIO usuarioPerfilDominio "
				+ "WHERE usuarioPerfilDominio.COD_LOGIN = ? AND usuarioPerfilDominio.IDE_PERFIL = ? AND "
                + "usuarioPerfilDominio.COD_DOMINIO = ?";

			if (_logger.isDebugEnabled()) {
				_logger.debug("delete statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

			int paramCounter = 1;

			// Each key field is checked through the transfer object's is...Null method rather than
			// by testing the getter, and an absent field is bound as a NULL of that column's JDBC
			// type.
			if (!transferObject.isLoginNull()) {
				stmt.setString(paramCounter, transferObject.getLogin());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro " + paramCounter + " = '"
							+ transferObject.getLogin() + "'");
				}
			} else {
				stmt.setNull(paramCounter, Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro " + paramCounter + " = 'NULL'");
				}
			}
			paramCounter++;

			// The profile is bound with setInt when present, or as an INTEGER NULL, keeping the
			// type that matches IDE_PERFIL.
			if (!transferObject.isIdProfileNull()) {
				stmt.setInt(paramCounter, transferObject.getIdProfile());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro " + paramCounter + " = '"
							+ transferObject.getIdProfile() + "'");
				}
			} else {
				stmt.setNull(paramCounter, Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro " + paramCounter + " = 'NULL'");
				}
			}
			paramCounter++;

			if (!transferObject.isIdDomainNull()) {
				stmt.setString(paramCounter, transferObject.getIdDomain());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro " + paramCounter + " = '"
							+ transferObject.getIdDomain()
							+ "'");
				}
			} else {
				stmt.setNull(paramCounter, Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro " + paramCounter + " = 'NULL'");
				}
			}
			paramCounter++;

			long initTime = System.currentTimeMillis();
			// The affected row count returned by executeUpdate is not read, so deleting a key that
			// does not exist completes without any error.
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

			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Fim");
		}
	}

    /**
     * Apaga os itens de um usuario.
     * 
     * @param login login do usuario cujos itens serao apagados
     */
    @Override
    public void deleteByUser(String login)
        throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("deleteByUser() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        try {
            // Removes every row for one login, whatever its profile and domain, e.g. all three
            // domain links of a user in one statement.
            String statement = "DELETE T_SEC_USUARIO_PERFIL_DOMINIO "
                            + "FROM T_SEC_USUARIO_PERFIL_DOMINIO usuarioPerfilDominio "
                            + "WHERE COD_LOGIN = ?";

            if (_logger.isDebugEnabled()) {
                _logger.debug("delete statement = " + statement);
            }

            stmt = conn.prepareStatement(statement);

            int paramCounter = 1;

            // A null login is bound as a VARCHAR NULL rather than skipped, so the single
            // placeholder is always set before execution.
            if (login != null) {
                stmt.setString(paramCounter, login);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + paramCounter + " = '"
                                    + login + "'");
                }
            } else {
                stmt.setNull(paramCounter, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + paramCounter + " = 'NULL'");
                }
            }
            paramCounter++;

            long initTime = System.currentTimeMillis();
            // Runs on the connection as handed out by the pool; this method neither starts nor
            // commits a transaction itself.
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

            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("deleteByUser() - Fim");
        }
    }

    /**
     * Apaga os itens de um perfil.
     * 
     * @param profileId identificador do perfil cujos itens serao apagados
     */
    @Override
    public void deleteByProfile(Integer profileId)
        throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("deleteByProfile() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        try {
            // Removes every row that references one profile, across all logins and domains.
            String statement = "DELETE T_SEC_USUARIO_PERFIL_DOMINIO "
                            + "FROM T_SEC_USUARIO_PERFIL_DOMINIO usuarioPerfilDominio "
                            + "WHERE IDE_PERFIL = ?";

            if (_logger.isDebugEnabled()) {
                _logger.debug("delete statement = " + statement);
            }

            stmt = conn.prepareStatement(statement);

            int paramCounter = 1;

            if (profileId != null) {
                // The Integer is unboxed here; the null check above keeps a null profileId from
                // reaching this line and sends it to setNull instead.
                stmt.setInt(paramCounter, profileId);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + paramCounter + " = '"
                                    + profileId + "'");
                }
            } else {
                // INTEGER is used so the NULL carries the same JDBC type as a non-null IDE_PERFIL
                // value.
                stmt.setNull(paramCounter, Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + paramCounter + " = 'NULL'");
                }
            }
            paramCounter++;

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

            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("deleteByProfile() - Fim");
        }
    }

    /**
	 * Apaga uma lista de itens do repositorio de dados.
	 * 
	 * @param transferObjectList Lista de itens a serem apagados.
	 */
	@Override
	public void delete(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		// The statement text is built once, before the loop, because the same prepared statement
		// serves every element of the list.
		String statement = "DELETE T_SEC_USUARIO_PERFIL_DOMINIO FROM T_SEC_USUARIO_PERFIL_DOMINIO "
			+ "usuarioPerfilDominio WHERE usuarioPerfilDominio.COD_LOGIN = ? AND "
            + "usuarioPerfilDominio.IDE_PERFIL = ? AND usuarioPerfilDominio.COD_DOMINIO = ?";

		if (_logger.isDebugEnabled()) {
			_logger.debug("delete statement = " + statement);
		}

		try {
			// Prepared once and reused: each loop pass overwrites all three parameters before
			// executing, so no value from the previous element is carried over.
			stmt = conn.prepareStatement(statement);

			Iterator transferObjectIterator = transferObjectList.iterator();

			// An empty list runs no DELETE at all, although the statement is still prepared and
			// then closed.
			while (transferObjectIterator.hasNext()) {
				// Reset to 1 for every element, because the placeholders restart at the first
				// position on each execution.
				int paramCounter = 1;
				// Every element must be a TOUserProfileDomain; any other type fails at this cast
				// with a ClassCastException, after the earlier elements have already been deleted.
				TOUserProfileDomain transferObject = (TOUserProfileDomain) transferObjectIterator
						.next();

				if (!transferObject.isLoginNull()) {
					stmt.setString(paramCounter, transferObject.getLogin());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro " + paramCounter + " = '"
								+ transferObject.getLogin() + "'");
					}
				} else {
					stmt.setNull(paramCounter, Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro " + paramCounter
								+ " = 'NULL'");
					}
				}
			    paramCounter++;

				if (!transferObject.isIdProfileNull()) {
					stmt.setInt(paramCounter, transferObject.getIdProfile());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro " + paramCounter + " = '"
								+ transferObject.getIdProfile() + "'");
					}
				} else {
					stmt.setNull(paramCounter, Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro " + paramCounter
								+ " = 'NULL'");
					}
				}
			    paramCounter++;

				if (!transferObject.isIdDomainNull()) {
					stmt.setString(paramCounter, transferObject.getIdDomain());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro " + paramCounter + " = '"
								+ transferObject.getIdDomain()
								+ "'");
					}
				} else {
					stmt.setNull(paramCounter, Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro " + paramCounter
								+ " = 'NULL'");
					}
				}
			    paramCounter++;

				long initTime = System.currentTimeMillis();
				// Each element is sent as its own executeUpdate call, so a failure partway leaves
				// the earlier deletes applied unless the connection's transaction is rolled back
				// elsewhere.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();

				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em "
							+ (endTime - initTime) + " ms");
				}

			}

			if (_logger.isDebugEnabled()) {
				// Logs the list size, not the number of rows the database actually removed; e.g. a
				// list of 5 whose keys match only 2 rows still logs "5 registros apagados.".
				_logger.debug(transferObjectList.size() + " registros apagados.");
			}
		} finally {
			// Reached on success and on failure alike, so the shared statement is closed once and
			// the connection is returned even when one element's delete throws.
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
	 * Atualiza um item.
	 * 
	 * @param transferObject item a ser atualizado baseado
	 *        em sua chave
	 */
    @Override
    public void update(TOUserProfileDomain transferObject) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try {
            // The SET clause assigns COD_LOGIN its own value, so the matched row keeps the same
            // column values; only the row matching all three key columns is addressed.
            String statement = "UPDATE T_SEC_USUARIO_PERFIL_DOMINIO SET COD_LOGIN = COD_LOGIN "
                + " WHERE COD_LOGIN = ? AND IDE_PERFIL = ? AND COD_DOMINIO = ?";
			if (_logger.isDebugEnabled()) {
				_logger.debug("update statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

			int paramCounter = 1;

			// Binding follows the same pattern as delete: login, profile and domain at
			// placeholders 1 to 3, with typed NULLs for absent fields.
			if (!transferObject.isLoginNull()) {
				stmt.setString(paramCounter, transferObject.getLogin());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro " + paramCounter + " = '"
							+ transferObject.getLogin() + "'");
				}
			} else {
				stmt.setNull(paramCounter, Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro " + paramCounter + " = 'NULL'");
				}
			}
		    paramCounter++;

			if (!transferObject.isIdProfileNull()) {
				stmt.setInt(paramCounter, transferObject.getIdProfile());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro " + paramCounter + " = '"
							+ transferObject.getIdProfile() + "'");
				}
			} else {
				stmt.setNull(paramCounter, Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro " + paramCounter + " = 'NULL'");
				}
			}
		    paramCounter++;

			if (!transferObject.isIdDomainNull()) {
				stmt.setString(paramCounter, transferObject.getIdDomain());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro " + paramCounter + " = '"
							+ transferObject.getIdDomain() + "'");
				}
			} else {
				stmt.setNull(paramCounter, Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro " + paramCounter + " = 'NULL'");
				}
			}
		    paramCounter++;

			long initTime = System.currentTimeMillis();
			// The updated row count is not checked, so a key with no matching row passes without
			// error.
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

			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Fim");
		}
	}

	/**
	 * Atualiza uma lista de itens do repositorio de dados.
	 * 
	 * @param transferObjectList
	 *            Lista de itens a serem atualizados.
	 */
    @Override
    public void update(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
        // Built once outside the loop for the same reason as in the list delete: one prepared
        // statement is reused for all elements.
        String statement = "UPDATE T_SEC_USUARIO_PERFIL_DOMINIO "
            + "SET COD_LOGIN = COD_LOGIN WHERE COD_LOGIN = ? AND "
            + "IDE_PERFIL = ? AND COD_DOMINIO = ?";

		try {         

			if (_logger.isDebugEnabled()) {
				_logger.debug("update statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

			// Each element needs its own iteration because every key must be bound and executed
			// separately.
			Iterator transferObjectIterator = transferObjectList.iterator();

			while (transferObjectIterator.hasNext()) {
				// Restarts placeholder numbering for each element so that login always goes to 1,
				// profile to 2 and domain to 3.
				int paramCounter = 1;
				TOUserProfileDomain transferObject = (TOUserProfileDomain) transferObjectIterator
						.next();

				if (!transferObject.isLoginNull()) {
					stmt.setString(paramCounter, transferObject.getLogin());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro " + paramCounter + " = '"
								+ transferObject.getLogin() + "'");
					}
				} else {
					stmt.setNull(paramCounter, Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro " + paramCounter
								+ " = 'NULL'");
					}
				}
			    paramCounter++;

				if (!transferObject.isIdProfileNull()) {
					stmt.setInt(paramCounter, transferObject.getIdProfile());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro " + paramCounter + " = '"
								+ transferObject.getIdProfile() + "'");
					}
				} else {
					stmt.setNull(paramCounter, Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro " + paramCounter
								+ " = 'NULL'");
					}
				}
			    paramCounter++;

				if (!transferObject.isIdDomainNull()) {
					stmt.setString(paramCounter, transferObject.getIdDomain());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro " + paramCounter + " = '"
								+ transferObject.getIdDomain() + "'");
					}
				} else {
					stmt.setNull(paramCounter, Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro " + paramCounter
								+ " = 'NULL'");
					}
				}
			    paramCounter++;

				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();

				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em "
							+ (endTime - initTime) + " ms");
				}

			}

			if (_logger.isDebugEnabled()) {
				// Reports the list size, not the sum of rows touched by the individual updates.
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
	 * Cria um registro no repositorio de dados.
	 * 
	 * @param transferObject item a ser criado.
	 */
	@Override
	public void create(TOUserProfileDomain transferObject) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
          
        try {
            // Inserts all three columns explicitly, in the same login, profile, domain order used
            // for the bindings below.
            String statement = "INSERT INTO T_SEC_USUARIO_PERFIL_DOMINIO(COD_LOGIN, IDE_PERFIL, COD_DOMINIO) "
                + "VALUES (?, ?, ? )";

			if (_logger.isDebugEnabled()) {
				_logger.debug("statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

            int paramCounter = 1;
        
            // An absent login is inserted as a VARCHAR NULL; whether the table accepts it depends
            // on its own column constraints.
            if (!transferObject.isLoginNull()) {
                stmt.setString(paramCounter, transferObject.getLogin());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + paramCounter + " = '"
                            + transferObject.getLogin() + "'");
                }
            } else {
                stmt.setNull(paramCounter, Types.VARCHAR);

                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + paramCounter + " = 'NULL'");
                }
            }
            paramCounter++;
            
            // The profile is taken from getIdProfile only when isIdProfileNull is false; otherwise
            // an INTEGER NULL is inserted.
            if (!transferObject.isIdProfileNull()) {
                stmt.setInt(paramCounter, transferObject.getIdProfile());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + paramCounter + " = '"
                            + transferObject.getIdProfile() + "'");
                }
            } else {
                stmt.setNull(paramCounter, Types.INTEGER);

                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + paramCounter + " = 'NULL'");
                }
            }
            paramCounter++;
            
            if (!transferObject.isIdDomainNull()) {
                stmt.setString(paramCounter, transferObject.getIdDomain());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + paramCounter + " = '"
                            + transferObject.getIdDomain() + "'");
                }
            } else {
                stmt.setNull(paramCounter, Types.VARCHAR);

                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro " + paramCounter + " = 'NULL'");
                }
            }
            paramCounter++;
            
			long initTime = System.currentTimeMillis();
			// A constraint violation, such as a duplicate key, surfaces here as an exception; the
			// finally block still closes the statement and returns the connection.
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

			getConnectionPool().freeConnection(conn);
		}
		
		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Final");
		}

	}

	/**
	 * Cria uma lista de registros no repositorio de dados.
	 * 
	 * @param transferObjectList Lista dos itens a serem criados
	 */
	@Override
	public void create(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		// One INSERT statement text shared by all elements of the list, prepared once inside the
		// try block.
		String statement = "INSERT INTO T_SEC_USUARIO_PERFIL_DOMINIO(COD_LOGIN, "
            + "IDE_PERFIL, COD_DOMINIO) VALUES (?, ?, ? )";

		try {

			if (_logger.isDebugEnabled()) {
				_logger.debug("statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

			// Elements are inserted in the order the list's iterator returns them.
			Iterator transferObjectIterator = transferObjectList.iterator();

			while (transferObjectIterator.hasNext()) {
				// Reset per element so that each insert binds its own three values from
				// placeholder 1.
				int paramCounter = 1;
				TOUserProfileDomain transferObject = (TOUserProfileDomain) transferObjectIterator
						.next();

				if (!transferObject.isLoginNull()) {
					stmt.setString(paramCounter, transferObject.getLogin());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro " + paramCounter + " = '"
								+ transferObject.getLogin() + "'");
					}
				} else {
					stmt.setNull(paramCounter, Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro " + paramCounter
								+ " = 'NULL'");
					}
				}
			    paramCounter++;

				if (!transferObject.isIdProfileNull()) {
					stmt.setInt(paramCounter, transferObject.getIdProfile());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro " + paramCounter + " = '"
								+ transferObject.getIdProfile() + "'");
					}
				} else {
					stmt.setNull(paramCounter, Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro " + paramCounter
								+ " = 'NULL'");
					}
				}
			    paramCounter++;

				if (!transferObject.isIdDomainNull()) {
					stmt.setString(paramCounter, transferObject.getIdDomain());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro " + paramCounter + " = '"
								+ transferObject.getIdDomain() + "'");
					}
				} else {
					stmt.setNull(paramCounter, Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro " + paramCounter
								+ " = 'NULL'");
					}
				}
			    paramCounter++;

				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();

				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em "
							+ (endTime - initTime) + " ms");
				}
			}

			if (_logger.isDebugEnabled()) {
				// Logs the list size; if an insert throws, this line is not reached and the
				// exception leaves the method after the finally block runs.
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
	 * Gera proxima chave para o item da tabela
	 */
	protected int generateKey(String sequenceName) throws SQLException {
		// Reads and advances a one-value counter table whose name is passed in and concatenated
		// into the SQL text, so sequenceName must be a plain table name.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
        PreparedStatement updStmt = null;
		ResultSet rset = null;
	    // Stays -1 when the counter table has no row, and that value is returned to the caller.
	    int result = -1;
	    boolean autoCommit = false;

		try {
		    // The original auto-commit mode is remembered so that it can be restored in the
		    // finally block.
		    autoCommit = conn.getAutoCommit();
		    // When auto-commit was on, it is switched off so the read and the increment below run
		    // in one transaction that this method commits itself; when it was already off, the
		    // caller's transaction covers both statements.
		    if (autoCommit) {
		        conn.setAutoCommit(false);
		    }
		    // The (updlock) table hint makes SQL Server hold an update lock on the read row until
		    // the transaction ends, so two callers cannot read the same value before either has
		    // incremented it.
		    stmt = conn.prepareStatement("SELECT nextval from " + sequenceName + " (updlock)");
            rset = stmt.executeQuery();
            
            // Takes the current counter value; e.g. a stored nextval of 42 makes this call return
            // 42.
            if (rset.next()) {
                result = rset.getInt(1);
            }
            
            // Advances the stored value by one after the read, so in the example the table holds
            // 43 and the next call receives 43.
            updStmt = conn.prepareStatement(
                "UPDATE " + sequenceName + " SET nextval = nextval + 1");
            updStmt.executeUpdate();
            // Commits only the transaction this method opened; when auto-commit was already off,
            // committing is left to the caller.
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

			// The nested try ensures that the connection is still returned to the pool even if
			// restoring auto-commit throws.
			try {
				if (autoCommit) {
					conn.setAutoCommit(true);
				}
			} finally {
				getConnectionPool().freeConnection(conn);
			}
		}
		// The value read before the increment is returned, or -1 if the counter table was empty.
		return result;
	}

	/**
	 * Metodo utilizado para recuperar o ConnectionPool.
	 */
	protected ConnectionPool getConnectionPool() {
    // Looked up again on every call; when getDataSourceId returns a value, the pool registered
    // under that id is used, otherwise the default ConnectionPool instance.
    if (getDataSourceId() != null) {
      return ConnectionPool.getInstance(getDataSourceId());
    } else {
      ConnectionPool pool = ConnectionPool.getInstance();
      return pool;
    }
    
  }
}
