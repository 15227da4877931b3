/*
 * Reads and writes rows of T_SEC_USUARIO_PERFIL_DOMINIO, each mapped to a TOUserProfileDomain
 * holding a login, a profile id and a domain id that together identify a row. Each public method
 * takes a connection from the pool returned by getConnectionPool and prepares one SQL statement
 * with positional parameters. It then executes the statement and, in a finally block, closes the
 * statement and any result set and gives the connection back through getConnectionPool again. The
 * list variants prepare the statement once, then rebind and execute it for each element on that
 * same connection. Null transfer-object fields are bound as SQL NULL of the column's JDBC type,
 * and debug logging records each statement, each bound parameter and the execution time.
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
 * Objeto de acesso ao banco de dados (Cache) para o Objeto de Transferência TOUserProfileDomain
 */

public class TOUserProfileDomainDAOCacheImpl extends TOUserProfileDomainDAO {

	/** Nome da classe para usar no log */
	private static final String CLASS_NAME = "TOUserProfileDomainDAOCacheImpl";
	
	/** Componente de loggin */
    private static Logger _logger = Logger.getLogger(TOUserProfileDomainDAOCacheImpl.class.getName());
		
	/**
	 * Retorna uma lista com todos os registros na base de dados
	 * @return lista com todos os registros na base de dados
	 */
	@Override
	public List findAll()
		throws Exception
	{
		// Guarding with isDebugEnabled avoids building the concatenated message strings when debug
		// output is off; every log call in this class follows the same pattern.
		if (_logger.isDebugEnabled()) {
            _logger.debug("findAll() - Inicio");
        }

		// The connection is taken before the try block, so if getConnection throws there is
		// nothing to release; once it succeeds, the finally block below is what hands it back.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// Starts empty and is returned as is when the table has no rows, so a normal return always
		// gives a list, never null.
		List result = new ArrayList();
		ResultSet rset = null;
		try {
		
			// No WHERE clause, so every row of the table is read. The column order here fixes the
			// indexes 1 to 3 used by the getters below, so reordering the SELECT list means
			// renumbering them.
			String query = "SELECT usuarioPerfilDominio.COD_LOGIN, usuarioPerfilDominio.IDE_PERFIL, usuarioPerfilDominio.COD_DOMINIO "
                     + "FROM T_SEC_USUARIO_PERFIL_DOMINIO usuarioPerfilDominio";
			if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query);
            }

			stmt = conn.prepareStatement(query);

			// Only executeQuery is timed; fetching rows in the loop below is not. For example,
			// initTime 1000 and endTime 1012 log "Operacao executada em 12 ms".
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }

			TOUserProfileDomain tOUserProfileDomain = null;
			// Each row gets a fresh TOUserProfileDomain, so the list holds one distinct object per
			// row, in the order the driver returns the rows.
			while (rset.next()) {
				tOUserProfileDomain = new TOUserProfileDomain();
				String str = null;
				// Preencher atributo login
				tOUserProfileDomain.setLogin(rset.getString(1));
				// Preencher atributo idProfile
                if (null != rset.getObject(2)) {
    				// Guarded because getInt reports SQL NULL as 0; leaving the setter uncalled
    				// keeps a NULL profile from turning into profile 0.
    				tOUserProfileDomain.setIdProfile(rset.getInt(2));
                }
				// Preencher atributo idDomain
				tOUserProfileDomain.setIdDomain(rset.getString(3));
				result.add(tOUserProfileDomain);
			}
		}
		finally {
			// The result set is closed before its statement, and both before the connection goes
			// back to the pool; the null checks cover an exception thrown before they were
			// assigned.
			if (rset != null) {
                rset.close();
            }
			if (stmt != null) {
                stmt.close();
            }
			// getConnectionPool is evaluated again here, so the connection is returned to the pool
			// chosen by the data source id at this moment.
			getConnectionPool().freeConnection(conn);
		}
		
		// Equals the number of rows read, since exactly one object is added per row.
		if (_logger.isDebugEnabled()) {
            _logger.debug(result.size() + " registros retornados.");
        }
		if (_logger.isDebugEnabled()) {
            _logger.debug("findAll() - Fim");
        }
		
		return result;	
	}

	/**
	 * Recupera o objeto de acordo com a chave informada
	 * @param login
	 * @return TOUserProfileDomain
	 */
	@Override
	public TOUserProfileDomain findByKey(String login, int idProfile, String idDomain)
		throws Exception
	{
		if (_logger.isDebugEnabled()) {
            _logger.debug("findByKey() - In?cio");
        }

		// Looks up a single row by the full three-part key. idProfile is a primitive int, so
		// unlike login and idDomain it can never be passed as NULL.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// Stays null when no row matches, and that null is what the method then returns.
		TOUserProfileDomain tOUserProfileDomain = null;
		ResultSet rset = null;
		try {
			// All three key columns are compared with "=", so under standard SQL a key part bound
			// as NULL below matches no row, and the method returns null.
			String query = "SELECT usuarioPerfilDominio.COD_LOGIN, usuarioPerfilDominio.IDE_PERFIL, usuarioPerfilDominio.COD_DOMINIO "
					 + "FROM T_SEC_USUARIO_PERFIL_DOMINIO usuarioPerfilDominio "
					 + "WHERE usuarioPerfilDominio.COD_LOGIN = ? "
					 + "AND usuarioPerfilDominio.IDE_PERFIL = ? "
					 + "AND usuarioPerfilDominio.COD_DOMINIO = ?";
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
				stmt.setNull(1, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
			}
			// Bound directly with setInt, so 0 is sent as the value 0 and never as NULL.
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
				stmt.setNull(3, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 3 = 'NULL'");
                }
			}

			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }

			// Only the first row is read; if the table holds more than one match for the key, the
			// rest are ignored.
			if (rset.next()) {
				tOUserProfileDomain = new TOUserProfileDomain();
				String str = null;
				// Preencher atributo login
				tOUserProfileDomain.setLogin(rset.getString(1));
				// Preencher atributo idProfile
				if (null != rset.getObject(2)) {
					// Same NULL guard as in findAll, so a NULL IDE_PERFIL is not read as 0.
					tOUserProfileDomain.setIdProfile(rset.getInt(2));
				}
				// Preencher atributo idDomain
				tOUserProfileDomain.setIdDomain(rset.getString(3));
			}
		}
		finally {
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

		return tOUserProfileDomain;
	}

	/**
	 * Remove registro da base de acordo com a chave informada
	 * @param transferObject
	 * @throws Exception
	 */
	@Override
	public void delete(TOUserProfileDomain transferObject)
		throws Exception
	{
		if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Inicio");
        }

		// Deletes the row whose three key columns equal the fields of transferObject. The object
		// itself must not be null, since its null-check methods are called on it directly.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try {
			String statement = "DELETE FROM T_SEC_USUARIO_PERFIL_DOMINIO usuarioPerfilDominio "
							 + "WHERE usuarioPerfilDominio.COD_LOGIN = ? "
							 + "AND usuarioPerfilDominio.IDE_PERFIL = ? "
							 + "AND usuarioPerfilDominio.COD_DOMINIO = ?";
			if (_logger.isDebugEnabled()) {
                _logger.debug("delete statement = " + statement);
            }

			stmt = conn.prepareStatement(statement);
			// Null fields, as reported by isLoginNull and its siblings, are bound with setNull
			// typed to the column (VARCHAR or INTEGER) instead of being skipped, so positions 1 to
			// 3 always line up with the placeholders.
			if (!transferObject.isLoginNull()) {
				stmt.setString(1, transferObject.getLogin());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
                }
			} else {
				stmt.setNull(1, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
			}
			// getIdProfile yields an Integer that is unwrapped with intValue only on the branch
			// where isIdProfileNull is false.
			if (!transferObject.isIdProfileNull()) {
				stmt.setInt(2, transferObject.getIdProfile().intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = '" + transferObject.getIdProfile().intValue() + "'");
                }
			} else {
				stmt.setNull(2, Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = 'NULL'");
                }
			}
			if (!transferObject.isIdDomainNull()) {
				stmt.setString(3, transferObject.getIdDomain());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 3 = '" + transferObject.getIdDomain() + "'");
                }
			} else {
				stmt.setNull(3, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 3 = 'NULL'");
                }
			}
			
			long initTime = System.currentTimeMillis();
			// The affected-row count from executeUpdate is discarded, so a key that matches
			// nothing completes without any error.
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
		}
		finally {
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
	 * Remove registro da base de acordo com o relacionamento informado
	 * @param login
	 * @throws Exception
	 */
	@Override
	public void deleteByUser(String login)
		throws Exception
	{
		if (_logger.isDebugEnabled()) {
            _logger.debug("deleteByUser() - Inicio");
        }

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try {
			// Filters on COD_LOGIN alone, so every profile-domain association of that login is
			// removed by one statement, whatever its profile or domain.
			String statement = "DELETE FROM T_SEC_USUARIO_PERFIL_DOMINIO usuarioPerfilDominio "
							 + "WHERE COD_LOGIN = ?";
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
				// A null login is bound as SQL NULL, which the "=" comparison never matches, so
				// nothing is deleted.
				stmt.setNull(1, Types.VARCHAR);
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
		finally {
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
	 * Remove registro da base de acordo com o relacionamento informado
	 * @param profileId
	 * @throws Exception
	 */
	@Override
	public void deleteByProfile(Integer profileId)
		throws Exception
	{
		if (_logger.isDebugEnabled()) {
            _logger.debug("deleteByProfile() - Inicio");
        }

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try {
			// Filters on IDE_PERFIL alone, removing that profile's association with every login
			// and domain.
			String statement = "DELETE FROM T_SEC_USUARIO_PERFIL_DOMINIO usuarioPerfilDominio "
							 + "WHERE IDE_PERFIL = ?";
			if (_logger.isDebugEnabled()) {
                _logger.debug("delete statement = " + statement);
            }

			stmt = conn.prepareStatement(statement);
			if (profileId != null) {
				// profileId is auto-unboxed to int here; the null check above keeps the unboxing
				// from throwing NullPointerException.
				stmt.setInt(1, profileId);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + profileId.intValue() + "'");
                }
			} else {
				// As in deleteByUser, a NULL profile id matches no row, so the call deletes
				// nothing.
				stmt.setNull(1, Types.INTEGER);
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
		finally {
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
	 * Apaga a lista de objetos de transferência
	 * @param transferObjectList lista de objetos a serem apagados
	 * @throws Exception
	 */
	@Override
	public void delete(List transferObjectList)
		throws Exception
	{
		if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Inicio");
        }

		// One connection and one prepared statement serve the whole list. Each element rebinds all
		// three parameters before its own executeUpdate, so no value carries over from one element
		// to the next.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		String statement = "DELETE FROM T_SEC_USUARIO_PERFIL_DOMINIO usuarioPerfilDominio "
						 + "WHERE usuarioPerfilDominio.COD_LOGIN = ? "
						 + "AND usuarioPerfilDominio.IDE_PERFIL = ? "
						 + "AND usuarioPerfilDominio.COD_DOMINIO = ?";
		if (_logger.isDebugEnabled()) {
            _logger.debug("delete statement = " + statement);
        }

		try {
			stmt = conn.prepareStatement(statement);
			// A null list throws NullPointerException here, inside the try, so the statement is
			// still closed and the connection freed. An empty list executes nothing but still
			// prepares the statement and logs 0. Elements must be TOUserProfileDomain, or the cast
			// below throws ClassCastException.
			Iterator transferObjectIterator = transferObjectList.iterator();
			
			while (transferObjectIterator.hasNext()) {
				TOUserProfileDomain transferObject = (TOUserProfileDomain) transferObjectIterator.next();
				if (!transferObject.isLoginNull()) {
					stmt.setString(1, transferObject.getLogin());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
                    }
				} else {
					stmt.setNull(1, Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = 'NULL'");
                    }
				}
				if (!transferObject.isIdProfileNull()) {
					stmt.setInt(2, transferObject.getIdProfile().intValue());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = '" + transferObject.getIdProfile().intValue() + "'");
                    }
				} else {
					stmt.setNull(2, Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = 'NULL'");
                    }
				}
				if (!transferObject.isIdDomainNull()) {
					stmt.setString(3, transferObject.getIdDomain());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 3 = '" + transferObject.getIdDomain() + "'");
                    }
				} else {
					stmt.setNull(3, Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 3 = 'NULL'");
                    }
				}
				
				long initTime = System.currentTimeMillis();
				// Each element is executed on its own. If one throws, the elements before it have
				// already run on this connection, and the exception leaves the loop with the
				// remaining elements untouched.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) {
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
                }
			}

			// The logged count is the number of list elements processed, not the number of rows
			// actually deleted.
			if (_logger.isDebugEnabled()) {
                _logger.debug(transferObjectList.size() + " registros apagados.");
            }
		}
		finally {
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
	 * Atualiza o registro na base de acordo com o objeto de transferência
	 * @param transferObject Objeto de transferência
	 * @throws Exception
	 */
	@Override
	public void update(TOUserProfileDomain transferObject)
		throws Exception
	{
		if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Inicio");
        }

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try {
			String statement = "UPDATE T_SEC_USUARIO_PERFIL_DOMINIO SET COD_LOGIN = COD_LOGIN" 
							 + " WHERE COD_LOGIN = ? AND IDE_PERFIL = ? AND COD_DOMINIO = ?";
			if (_logger.isDebugEnabled()) {
                _logger.debug("update statement = " + statement);
            }

			// Parameters 1 to 3 fill only the WHERE clause, and the SET clause takes no parameter,
			// so the transfer object's fields serve only to select the row by login, profile and
			// domain.
			stmt = conn.prepareStatement(statement);
			if (!transferObject.isLoginNull()) {
				stmt.setString(1, transferObject.getLogin());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
                }
			} else {
				stmt.setNull(1, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
			}
			if (!transferObject.isIdProfileNull()) {
				stmt.setInt(2, transferObject.getIdProfile().intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = '" + transferObject.getIdProfile().intValue() + "'");
                }
			} else {
				stmt.setNull(2, Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = 'NULL'");
                }
			}
			if (!transferObject.isIdDomainNull()) {
				stmt.setString(3, transferObject.getIdDomain());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 3 = '" + transferObject.getIdDomain() + "'");
                }
			} else {
				stmt.setNull(3, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 3 = 'NULL'");
                }
			}
			
			long initTime = System.currentTimeMillis();
			// As in delete, the returned row count is not checked, so a key that matches no row
			// raises no error.
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
		}
		finally {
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
	 * Atualiza a lista de objetos de transferencia
	 * @param transferObjectList lista de objetos a serem atualizados
	 * @throws Exception
	 */
	@Override
	public void update(List transferObjectList)
		throws Exception
	{
		if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Inicio");
        }

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;	
		String statement = "UPDATE T_SEC_USUARIO_PERFIL_DOMINIO usuarioPerfilDominio SET COD_LOGIN = COD_LOGIN" 
						 + " WHERE usuarioPerfilDominio.COD_LOGIN = ? "
						 + "AND usuarioPerfilDominio.IDE_PERFIL = ? "
						 + "AND usuarioPerfilDominio.COD_DOMINIO = ?";
		
		try
		{
			if (_logger.isDebugEnabled()) {
                _logger.debug("update statement = " + statement);
            }

			stmt = conn.prepareStatement(statement);
			Iterator transferObjectIterator = transferObjectList.iterator();
			
			// Same rebind-and-execute pattern as delete(List): one shared statement, all three
			// positions reset for each element, and the elements before a failing one already
			// executed.
			while (transferObjectIterator.hasNext()) {
				TOUserProfileDomain transferObject = (TOUserProfileDomain) transferObjectIterator.next();
				if (!transferObject.isLoginNull()) {
					stmt.setString(1, transferObject.getLogin());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
                    }
				} else {
					stmt.setNull(1, Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = 'NULL'");
                    }
				}
				if (!transferObject.isIdProfileNull()) {
					stmt.setInt(2, transferObject.getIdProfile().intValue());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = '" + transferObject.getIdProfile().intValue() + "'");
                    }
				} else {
					stmt.setNull(2, Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = 'NULL'");
                    }
				}
				if (!transferObject.isIdDomainNull()) {
					stmt.setString(3, transferObject.getIdDomain());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 3 = '" + transferObject.getIdDomain() + "'");
                    }
				} else {
					stmt.setNull(3, Types.VARCHAR);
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

			// Counts the list elements processed, not the rows matched by the WHERE clause.
			if (_logger.isDebugEnabled()) {
                _logger.debug(transferObjectList.size() + " registros atualizados.");
            }
		}
		finally {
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
	 * Cria um novo registro na base de acordo com o objeto de transferência
	 * @param transferObject Objeto de Transferência
	 * @throws Exception
	 */
	@Override
	public void create(TOUserProfileDomain transferObject)
		throws Exception
	{
		if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Inicio");
        }
	
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try
		{
			// Inserts one row with the three key values in column order. Null fields are inserted
			// as SQL NULL, and any rejection by the database, such as a key constraint, reaches
			// the caller as the exception thrown by executeUpdate.
			String statement = "INSERT INTO T_SEC_USUARIO_PERFIL_DOMINIO("
                             + "COD_LOGIN, IDE_PERFIL, COD_DOMINIO)"
                             + " VALUES (?, ?, ? )";
			if (_logger.isDebugEnabled()) {
                _logger.debug("statement = " + statement);
            }

			stmt = conn.prepareStatement(statement);
			if (!transferObject.isLoginNull()) {
				stmt.setString(1, transferObject.getLogin());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
                }
			} else {
				stmt.setNull(1, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
			}
			if (!transferObject.isIdProfileNull()) {
				stmt.setInt(2, transferObject.getIdProfile().intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = '" + transferObject.getIdProfile().intValue() + "'");
                }
			} else {
				stmt.setNull(2, Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = 'NULL'");
                }
			}
			if (!transferObject.isIdDomainNull()) {
				stmt.setString(3, transferObject.getIdDomain());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 3 = '" + transferObject.getIdDomain() + "'");
                }
			} else {
				stmt.setNull(3, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 3 = 'NULL'");
                }
			}
			
			long initTime = System.currentTimeMillis();
			// The insert count is not checked; success is signalled only by the absence of an
			// exception.
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
		}
		finally {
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
	 * Cria a lista de objetos como um registro na base de dados
	 * @param transferObjectList lista de objetos para criar como registro na base
	 * @throws Exception
	 */
	@Override
	public void create(List transferObjectList)
		throws Exception
	{
		if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Inicio");
        }
	
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		// Prepared once for the whole list, and each element becomes one INSERT executed in list
		// order. If one insert is rejected, the elements before it have already been executed on
		// this connection.
		String statement = "INSERT INTO T_SEC_USUARIO_PERFIL_DOMINIO("
                         + "COD_LOGIN, IDE_PERFIL, COD_DOMINIO)"
                         + " VALUES (?, ?, ? )";

		try
		{
			if (_logger.isDebugEnabled()) {
                _logger.debug("statement = " + statement);
            }

			stmt = conn.prepareStatement(statement);
			// A null list throws NullPointerException here, after which the finally block still
			// runs. An empty list inserts nothing and logs 0 records created.
			Iterator transferObjectIterator = transferObjectList.iterator();
			
			while (transferObjectIterator.hasNext())
			{
				TOUserProfileDomain transferObject = (TOUserProfileDomain) transferObjectIterator.next();
				if (!transferObject.isLoginNull()) {
					stmt.setString(1, transferObject.getLogin());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
                    }
				} else {
					stmt.setNull(1, Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = 'NULL'");
                    }
				}
				if (!transferObject.isIdProfileNull()) {
					stmt.setInt(2, transferObject.getIdProfile().intValue());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = '" + transferObject.getIdProfile().intValue() + "'");
                    }
				} else {
					stmt.setNull(2, Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = 'NULL'");
                    }
				}
				if (!transferObject.isIdDomainNull()) {
					stmt.setString(3, transferObject.getIdDomain());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 3 = '" + transferObject.getIdDomain() + "'");
                    }
				} else {
					stmt.setNull(3, Types.VARCHAR);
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
		}
		finally {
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
	 * Retorna um ConnectionPool para conexões com o banco de dados
	 * @return connectionPool
	 */
	protected ConnectionPool getConnectionPool()
	{
        // Uses the named pool when getDataSourceId returns a non-null id, otherwise the default
        // instance. Every method calls this both to take and to free a connection, so the data
        // source id must stay the same for the duration of a call, or the connection would be
        // handed to a different pool.
        if (getDataSourceId() != null) {
            return ConnectionPool.getInstance(getDataSourceId());
        } else {
	        ConnectionPool pool = ConnectionPool.getInstance();
	        return pool;
        }
	}
	
	/**
	 * Gera uma chave a partir da sequence informada
	 * @return chave gerada ou -1 se nenhuma for retornada
	 */
	protected int generateKey(String sequenceName) throws SQLException {
		// Runs a single-row query on Dual that passes sequenceName to the database function SeqID
		// and adds 10 to its result; that sum is returned as the key.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		PreparedStatement updStmt = null;
		
		ResultSet rset = null;
		// Stays -1 when the query returns no row, which is the value the method documents for no
		// key.
		int result = -1;
		
		try {
			stmt = conn.prepareStatement("SELECT SeqID(?)+10 FROM Dual");
			// The sequence name is bound as a parameter, so it travels as a string value and is
			// never spliced into the SQL text.
			stmt.setString(1, sequenceName);
			rset = stmt.executeQuery();
			
			// Only the first row is read; the query on Dual is expected to produce at most one.
			if (rset.next())
			{
				result = rset.getInt(1);
			}
		}
		finally {
			if (rset != null) {
                rset.close();
            }
            
			if (stmt != null) {
                stmt.close();
            }

            if (updStmt != null) {
                updStmt.close();
            }
            
			getConnectionPool().freeConnection(conn);
		}
		
		return result;
	}	
}
