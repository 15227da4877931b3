/*
 * Maps rows of table T_SEC_USUARIO_PERFIL_DOMINIO, each keyed by login, profile id and domain
 * code, to and from TOUserProfileDomain objects using JDBC against DB2. Every data method follows
 * the same cycle: borrow a connection from getConnectionPool(), prepare a parameterized statement,
 * bind the three key values (setNull when a value is absent), execute, then close the result set
 * and statement and return the connection in a finally block. The list variants prepare the
 * statement once and re-bind and execute it for each element on the same connection. Apart from
 * the static logger, the only state the methods depend on is getDataSourceId() from the
 * superclass, which chooses the pool for every call.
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
 * Implementacao de Data Access Object para o DB2 da classe DAOUsuarioPerfilDominio.
 * Esta classe contem todos os metodos DAO para manipular dados do banco DB2. O mapeamento
 * geralmente feito um-para-um (com excecao do  caso de classes que herdam de outras)
 */
public class TOUserProfileDomainDAODB2Impl extends TOUserProfileDomainDAO {

// ********************************************************
//	Atributos
// ********************************************************
	/**
	 * Nome da classe para ser usado nos logs.
	 */
	private static final String CLASS_NAME = "TOUserProfileDomainDAODB2Impl";

	/**
	 * Objeto de logging para esta classe.
	 */
	private static Logger _logger = Logger.getLogger(TOUserProfileDomainDAODB2Impl.class.getName());

// ********************************************************
//	Services methods
// ********************************************************

	/**
	 * Este metodo retorna uma lista com todas os registros da tabela T_SEC_USUARIO_PERFIL_DOMINIO mapeados com transfer objects.
	 * @return List - Lista de TOUserProfileDomain.
	 * @see br.com.torririo.caf.security.impl.TOUserProfileDomain
	 */	
	public List findAll() throws Exception {
		// Each debug message is guarded by isDebugEnabled() so the string concatenation is skipped
		// when debug logging is off.
		if (_logger.isDebugEnabled()) 
			_logger.debug("findAll() - Inicio");
		
		// The connection is taken before the try block, so if getConnection() throws there is
		// nothing to release; once it succeeds, the finally block always hands it back.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		List result = new ArrayList();
		ResultSet rset = null;
		
		try {
			// FOR READ ONLY is the DB2 clause that declares the cursor read-only; there is no
			// WHERE clause, so every row of the table is returned, and an empty table gives an
			// empty list rather than null.
			String query = "SELECT usuarioPerfilDominio.COD_LOGIN, usuarioPerfilDominio.IDE_PERFIL, usuarioPerfilDominio.COD_DOMINIO " +
			    			"FROM T_SEC_USUARIO_PERFIL_DOMINIO usuarioPerfilDominio FOR READ ONLY";

			if (_logger.isDebugEnabled()) 
				_logger.debug("query = " + query);

		    stmt = conn.prepareStatement(query);
			
			// The elapsed time covers only executeQuery(); the row fetching in the loop below is
			// not included in the logged milliseconds.
			long initTime = System.currentTimeMillis();
			
		    rset =  stmt.executeQuery();
				
			long endTime = System.currentTimeMillis();
			
			if (_logger.isDebugEnabled()) 
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			
			TOUserProfileDomain tOUserProfileDomain = null;
			
		    // A new transfer object is built for each row, so the list holds one distinct instance
		    // per row, in the order the database returns them.
		    while (rset.next()) {
		        tOUserProfileDomain = new TOUserProfileDomain();

				String str = null;
				
				tOUserProfileDomain.setLogin(rset.getString(1));
				// JDBC getInt() returns 0 for SQL NULL, so the column is first checked with
				// getObject(); a NULL IDE_PERFIL then leaves the profile id unset on the object
				// instead of storing 0.
				if (null != rset.getObject(2)) {
					tOUserProfileDomain.setIdProfile(rset.getInt(2));
				}
				tOUserProfileDomain.setIdDomain(rset.getString(3));
		        result.add(tOUserProfileDomain);
		    }
		} finally {
			// Resources are released in reverse order of acquisition: result set, then statement,
			// then the connection goes back to the same pool lookup used to obtain it.
			if (rset != null) rset.close();
			if (stmt != null) stmt.close();
			// The pool is looked up again here, so getDataSourceId() must return the same value as
			// at the start of the method for the connection to return to the pool it came from.
			getConnectionPool().freeConnection(conn);
		}

		// The count logged is the number of objects built, which equals the number of rows read.
		if (_logger.isDebugEnabled()) _logger.debug(result.size() + " registros retornados.");
		if (_logger.isDebugEnabled()) _logger.debug("findAll() - Fim");
		return result;
	}

	/**
	 * Este metodo retorna um objeto TOUserProfileDomain que esta listada
	 * pelas PK's da tabela T_SEC_USUARIO_PERFIL_DOMINIO.
	*	@param login - Codigo do Login do Usuario. (PK)
	*	@param idProfile - Identificador do Perfil do Usuario - int. (PK)
	*	@param idDomain - Codigo do Dominio do Perfil do Usuario. (PK)
	 * @return TOUserProfileDomain - Objeto solicitado.
	 * @see br.com.torririo.caf.security.impl.TOUserProfileDomain
	 */	
	public TOUserProfileDomain findByKey(String login,int idProfile,String idDomain) throws Exception {
		if (_logger.isDebugEnabled()) _logger.debug("findByKey() - In?cio");
		
		// Same acquire-in-front, release-in-finally pattern as findAll().
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		TOUserProfileDomain tOUserProfileDomain = null;
		ResultSet rset = null;
		
		try {
			// All three key columns are compared with equality, so at most the rows matching the
			// full composite key are returned; the method reads only the first one.
			String query  = "SELECT usuarioPerfilDominio.COD_LOGIN, usuarioPerfilDominio.IDE_PERFIL, usuarioPerfilDominio.COD_DOMINIO " +
			    			"FROM T_SEC_USUARIO_PERFIL_DOMINIO usuarioPerfilDominio " +
							"WHERE " +
							"usuarioPerfilDominio.COD_LOGIN = ? " +
							"AND usuarioPerfilDominio.IDE_PERFIL = ? " +
							"AND usuarioPerfilDominio.COD_DOMINIO = ? " +
			    			"FOR READ ONLY";

			if (_logger.isDebugEnabled()) 
				_logger.debug("query = " + query);

		    stmt = conn.prepareStatement(query);

			// A null login is bound as SQL NULL; since COD_LOGIN = NULL is never true in SQL, the
			// query then matches no row and the method returns null.
			if (login!= null) {
				stmt.setString(1,login);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" +  login + "'");
			} else {
				stmt.setNull(1,Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
			}
			
			// idProfile is a primitive int, so it can never be NULL and is always bound directly.
			stmt.setInt(2,idProfile);
			if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" +  idProfile + "'");
			
			// Same null handling as the login: a null domain makes the WHERE clause unsatisfiable
			// and the result null.
			if (idDomain!= null) {
				stmt.setString(3,idDomain);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = '" +  idDomain + "'");
			} else {
				stmt.setNull(3,Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = 'NULL'");
			}
			
			long initTime = System.currentTimeMillis();
			
		    rset =  stmt.executeQuery();
				
			long endTime = System.currentTimeMillis();
			
			if (_logger.isDebugEnabled()) 
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			
		    // When no row matches, the object stays null and null is returned; callers must check
		    // for it.
		    if (rset.next()) {
		        tOUserProfileDomain = new TOUserProfileDomain();

				String str = null;
				
				tOUserProfileDomain.setLogin(rset.getString(1));
				// As in findAll(), getObject() guards against getInt() turning a NULL column into
				// 0.
				if (null != rset.getObject(2)) {
					tOUserProfileDomain.setIdProfile(rset.getInt(2));
				}
				tOUserProfileDomain.setIdDomain(rset.getString(3));
		    }
		} finally {
			if (rset != null) rset.close();
			if (stmt != null) stmt.close();
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) _logger.debug("findByKey() - Fim");
		// Returns null when the key was not found, otherwise a freshly built object with the
		// stored values.
		return tOUserProfileDomain;
	}

	/**
	 * Este metodo remove por exclusao um registro da tabela T_SEC_USUARIO_PERFIL_DOMINIO baseado no transfer object.
	 * As PK's do banco sao usadas para encontrar e deletar a instancia correta, entao elas precisam estar presentes no
	 * objeto. Outros atributos nao sao considerados pela acao.
	 * @param transferObject - O objeto que sera deletado da lista.
 	 * @see br.com.torririo.caf.security.impl.TOUserProfileDomain
	 */	
	public void delete(TOUserProfileDomain transferObject) throws Exception {
		if (_logger.isDebugEnabled()) _logger.debug("delete() - Inicio");
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try {
			// The DELETE matches on the full composite key, so it removes at most the rows equal
			// on all three columns; non-key attributes of the object are never read.
			String statement  = "DELETE FROM T_SEC_USUARIO_PERFIL_DOMINIO usuarioPerfilDominio WHERE " +
				"usuarioPerfilDominio.COD_LOGIN = ? " +
				"AND usuarioPerfilDominio.IDE_PERFIL = ? " +
				"AND usuarioPerfilDominio.COD_DOMINIO = ?";
			
			if (_logger.isDebugEnabled()) _logger.debug("delete statement = " + statement);

		    stmt = conn.prepareStatement(statement);

			// The isXxxNull() checks pick between a typed value and setNull; a null key part makes
			// its equality false, so nothing is deleted.
			if (!transferObject.isLoginNull()) {
				stmt.setString(1, transferObject.getLogin());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
			} else {
				stmt.setNull(1, Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
			}
		
			// The profile id is a wrapper object here, unlike in findByKey(); its int value is
			// bound only after the null check, so intValue() is never called on a missing id.
			if (!transferObject.isIdProfileNull()) {
				stmt.setInt(2, transferObject.getIdProfile().intValue());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getIdProfile().intValue() + "'");
			} else {
				stmt.setNull(2, Types.INTEGER);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
			}
		
			if (!transferObject.isIdDomainNull()) {
				stmt.setString(3, transferObject.getIdDomain());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = '" + transferObject.getIdDomain() + "'");
			} else {
				stmt.setNull(3, Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = 'NULL'");
			}
		
			long initTime = System.currentTimeMillis();
			
		    // The affected row count returned by executeUpdate() is ignored; deleting a key that
		    // does not exist completes without error.
		    stmt.executeUpdate();
				
			long endTime = System.currentTimeMillis();
			
			if (_logger.isDebugEnabled()) 
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			
		} finally {
			// No result set is opened by an update, so only the statement is closed before the
			// connection is released.
			if (stmt != null) stmt.close();
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) _logger.debug("delete() - Fim");
	}

	/**
	 * Este metodo remove todos os registros de perfis de um determinado usu?rio.
	 * @param login - Usu?rio cujos registros de perfis devem ser removidos.
 	 * @see br.com.torririo.caf.security.impl.TOUserProfileDomain
	 */	
	public void deleteByUser(String login) throws Exception {
		if (_logger.isDebugEnabled()) _logger.debug("deleteByUser() - Inicio");
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try {
			// Only COD_LOGIN is filtered, so every profile and domain row for that login is
			// removed in one statement.
			String statement  = "DELETE FROM T_SEC_USUARIO_PERFIL_DOMINIO usuarioPerfilDominio WHERE " +
				"COD_LOGIN = ?";
			
			if (_logger.isDebugEnabled()) _logger.debug("delete statement = " + statement);

		    stmt = conn.prepareStatement(statement);

			// A null login binds SQL NULL, which matches no row, so the call then deletes nothing.
			if (login!= null) {
				stmt.setString(1,login);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" +  login + "'");
			} else {
				stmt.setNull(1,Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
			}
		
			long initTime = System.currentTimeMillis();
			
		    stmt.executeUpdate();
				
			long endTime = System.currentTimeMillis();
			
			if (_logger.isDebugEnabled()) 
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			
		} finally {
			if (stmt != null) stmt.close();
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) _logger.debug("deleteByUser() - Fim");
	}


	/**
	 * Este metodo remove todos os registros de usuarios de um determinado perfil.
	 * @param profileId - Profile cujos registros cadastrados devem ser removidos.
 	 * @see br.com.torririo.caf.security.impl.TOUserProfileDomain
	 */	
	public void deleteByProfile(Integer profileId) throws Exception {
		if (_logger.isDebugEnabled()) _logger.debug("deleteByProfile() - Inicio");
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try {
			// Filters on IDE_PERFIL alone, removing that profile's rows for every login and
			// domain.
			String statement  = "DELETE FROM T_SEC_USUARIO_PERFIL_DOMINIO usuarioPerfilDominio WHERE " +
				"IDE_PERFIL = ?";
			
			if (_logger.isDebugEnabled()) _logger.debug("delete statement = " + statement);

		    stmt = conn.prepareStatement(statement);

			// A null profileId binds SQL NULL and deletes no rows.
			if (profileId!= null) {
				stmt.setInt(1,profileId.intValue());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" +  profileId.intValue() + "'");
			} else {
				stmt.setNull(1,Types.INTEGER);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
			}
		
			long initTime = System.currentTimeMillis();
			
		    // As in the other deletes, the number of removed rows is not reported to the caller.
		    stmt.executeUpdate();
				
			long endTime = System.currentTimeMillis();
			
			if (_logger.isDebugEnabled()) 
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			
		} finally {
			if (stmt != null) stmt.close();
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) _logger.debug("deleteByProfile() - Fim");
	}


	/**
	 * Este metodo apaga por exclusao todos os registros na List de objetos
	 * na tabela T_SEC_USUARIO_PERFIL_DOMINIO usando as PK's dos objetos da lista.
	 * @param transferObjectList - Lista de TOUserProfileDomain a ser apagada.
	 * @see br.com.torririo.caf.security.impl.TOUserProfileDomain
	 */	
	public void delete(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) _logger.debug("delete() - Inicio");
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		// The SQL text is built outside the try because it cannot fail; the statement is prepared
		// once and reused for every element.
		String statement  ="DELETE FROM T_SEC_USUARIO_PERFIL_DOMINIO usuarioPerfilDominio WHERE " +
						"usuarioPerfilDominio.COD_LOGIN = ? " +
						"AND usuarioPerfilDominio.IDE_PERFIL = ? " +
						"AND usuarioPerfilDominio.COD_DOMINIO = ?";
			
		if (_logger.isDebugEnabled()) _logger.debug("delete statement = " + statement);

		// The connection and statement are shared by every iteration; whether rows deleted before
		// a failing element remain deleted depends on the connection's commit mode, which this
		// class does not set.
		try {
			stmt = conn.prepareStatement(statement);
			// Elements are cast to TOUserProfileDomain, so any other element type raises
			// ClassCastException part-way through the list. An empty list executes nothing.
			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				TOUserProfileDomain transferObject = (TOUserProfileDomain) transferObjectIterator.next();
			
				if (!transferObject.isLoginNull()) {
					stmt.setString(1, transferObject.getLogin());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
				} else {
					stmt.setNull(1, Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
				}
			
				if (!transferObject.isIdProfileNull()) {
					stmt.setInt(2, transferObject.getIdProfile().intValue());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getIdProfile().intValue() + "'");
				} else {
					stmt.setNull(2, Types.INTEGER);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
				}
			
				if (!transferObject.isIdDomainNull()) {
					stmt.setString(3, transferObject.getIdDomain());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = '" + transferObject.getIdDomain() + "'");
				} else {
					stmt.setNull(3, Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = 'NULL'");
				}
			
				long initTime = System.currentTimeMillis();
				
			    stmt.executeUpdate();
					
				long endTime = System.currentTimeMillis();
				
				if (_logger.isDebugEnabled()) 
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				
			}

			// Logs the list size, not the rows actually removed: a list of 3 objects where one key
			// is absent still logs 3.
			if (_logger.isDebugEnabled()) _logger.debug(transferObjectList.size() + " registros apagados.");
		} finally {
			if (stmt != null) stmt.close();
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) _logger.debug("delete() - Fim");
	}

	/**
	 * Este metodo altera os dados da tabela T_SEC_USUARIO_PERFIL_DOMINIO baseado no transfer object.
	 * Ele usa as PK's como chaves para encontrar e atualizar o atributo correto
	 * @param transferObject - TOUserProfileDomain a ser atualizado.
	 * @see br.com.torririo.caf.security.impl.TOUserProfileDomain
	 */	
	public void update(TOUserProfileDomain transferObject) throws Exception {
		if (_logger.isDebugEnabled()) _logger.debug("update() - Inicio");
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		try {
			// The SET clause assigns COD_LOGIN to itself, so matching rows keep their column
			// values; the WHERE clause on the three key columns selects them.
			String statement  = "UPDATE T_SEC_USUARIO_PERFIL_DOMINIO usuarioPerfilDominio SET COD_LOGIN = COD_LOGIN WHERE " +
								"usuarioPerfilDominio.COD_LOGIN = ? " +
								"AND usuarioPerfilDominio.IDE_PERFIL = ? " +
								"AND usuarioPerfilDominio.COD_DOMINIO = ?";
			
			if (_logger.isDebugEnabled()) _logger.debug("update statement = " + statement);

		    stmt = conn.prepareStatement(statement);

			// Key binding is identical to delete(), with setNull for absent parts, which leaves
			// nothing to match.
			if (!transferObject.isLoginNull()) {
				stmt.setString(1, transferObject.getLogin());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
			} else {
				stmt.setNull(1, Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
			}
		
			if (!transferObject.isIdProfileNull()) {
				stmt.setInt(2, transferObject.getIdProfile().intValue());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getIdProfile().intValue() + "'");
			} else {
				stmt.setNull(2, Types.INTEGER);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
			}
		
			if (!transferObject.isIdDomainNull()) {
				stmt.setString(3, transferObject.getIdDomain());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = '" + transferObject.getIdDomain() + "'");
			} else {
				stmt.setNull(3, Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = 'NULL'");
			}
		
			long initTime = System.currentTimeMillis();
			
		    // The update count is discarded, so an object whose key is not in the table produces
		    // no error.
		    stmt.executeUpdate();
				
			long endTime = System.currentTimeMillis();
			
			if (_logger.isDebugEnabled()) 
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			
		} finally {
			if (stmt != null) stmt.close();
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) _logger.debug("update() - Fim");
	}

	/**
	 * Este metodo altera do banco os dados que constam no List de TOUserProfileDomain
	 * @param transferObjectList - A lista de TOUserProfileDomain a ser atualizada.
	 * @see br.com.torririo.caf.security.impl.TOUserProfileDomain
	 */	
	public void update(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) _logger.debug("update() - Inicio");
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		// Same statement as the single-object update(), prepared once for the whole list.
		String statement  = "UPDATE T_SEC_USUARIO_PERFIL_DOMINIO usuarioPerfilDominio SET COD_LOGIN = COD_LOGIN WHERE " +
							"usuarioPerfilDominio.COD_LOGIN = ? " +
							"AND usuarioPerfilDominio.IDE_PERFIL = ? " +
							"AND usuarioPerfilDominio.COD_DOMINIO = ?";
		
		try {
			if (_logger.isDebugEnabled()) _logger.debug("update statement = " + statement);
			stmt = conn.prepareStatement(statement);
			// Each element is bound and executed in turn on the shared statement; a failure stops
			// the loop and the finally block still releases the statement and connection.
			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				TOUserProfileDomain transferObject = (TOUserProfileDomain) transferObjectIterator.next();
			
				if (!transferObject.isLoginNull()) {
					stmt.setString(1, transferObject.getLogin());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
				} else {
					stmt.setNull(1, Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
				}
			
				if (!transferObject.isIdProfileNull()) {
					stmt.setInt(2, transferObject.getIdProfile().intValue());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getIdProfile().intValue() + "'");
				} else {
					stmt.setNull(2, Types.INTEGER);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
				}
			
				if (!transferObject.isIdDomainNull()) {
					stmt.setString(3, transferObject.getIdDomain());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = '" + transferObject.getIdDomain() + "'");
				} else {
					stmt.setNull(3, Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = 'NULL'");
				}
			
				long initTime = System.currentTimeMillis();
				
			    stmt.executeUpdate();
					
				long endTime = System.currentTimeMillis();
				
				if (_logger.isDebugEnabled()) 
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				
			}

			// The count logged is the list size, regardless of how many rows each execution
			// matched.
			if (_logger.isDebugEnabled()) _logger.debug(transferObjectList.size() + " registros atualizados.");
		} finally {
			if (stmt != null) stmt.close();
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) _logger.debug("update() - Fim");
	}

	/**
	 * Este metodo cria um novo registro na tabela T_SEC_USUARIO_PERFIL_DOMINIO com base no transfer object.
	 * @param transferObject - TOUserProfileDomain a ser criado.
	 * @see br.com.torririo.caf.security.impl.TOUserProfileDomain
	 */		
	public void create(TOUserProfileDomain transferObject) throws Exception {
		if (_logger.isDebugEnabled()) _logger.debug("create() - Inicio");
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		try {
			// All three columns are inserted from the object; absent values are bound as SQL NULL,
			// and any constraint on the table decides whether that or a duplicate key is accepted.
			String statement  = "INSERT INTO T_SEC_USUARIO_PERFIL_DOMINIO(COD_LOGIN, IDE_PERFIL, COD_DOMINIO) " +
					"VALUES (?, " +
					"?, " +
					"? " +
	    			")";
			
			if (_logger.isDebugEnabled()) _logger.debug("statement = " + statement);
			
			stmt = conn.prepareStatement(statement);

			// Binding order 1, 2, 3 follows the column order COD_LOGIN, IDE_PERFIL, COD_DOMINIO in
			// the INSERT.
			if (!transferObject.isLoginNull()) {
				stmt.setString(1, transferObject.getLogin());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
			} else {
				stmt.setNull(1, Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
			}
		
			if (!transferObject.isIdProfileNull()) {
				stmt.setInt(2, transferObject.getIdProfile().intValue());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getIdProfile().intValue() + "'");
			} else {
				stmt.setNull(2, Types.INTEGER);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
			}
		
			if (!transferObject.isIdDomainNull()) {
				stmt.setString(3, transferObject.getIdDomain());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = '" + transferObject.getIdDomain() + "'");
			} else {
				stmt.setNull(3, Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = 'NULL'");
			}
		
			long initTime = System.currentTimeMillis();
			
		    // A database error such as a duplicate key propagates as an exception after the
		    // finally block releases resources.
		    stmt.executeUpdate();
				
			long endTime = System.currentTimeMillis();
			
			if (_logger.isDebugEnabled()) 
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			
		} finally {
			if (stmt != null) stmt.close();
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) _logger.debug("create() - Final");
		return;
	}


	/**
	 * Este metodo cria os registros que constam no List de TOUserProfileDomain
	 * @param transferObjectList - Lista de TOUserProfileDomain a ser criada.
	 * @see br.com.torririo.caf.security.impl.TOUserProfileDomain
	 */	
	public void create(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) _logger.debug("create() - Inicio");
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		// One INSERT is prepared and executed once per element, so a list of n objects sends n
		// separate inserts on one connection.
		String statement  = "INSERT INTO T_SEC_USUARIO_PERFIL_DOMINIO(COD_LOGIN, IDE_PERFIL, COD_DOMINIO) " +
							"VALUES (?, " +
							"?, " +
							"? " +
			    			")";
		try {
			if (_logger.isDebugEnabled()) _logger.debug("statement = " + statement);
			stmt = conn.prepareStatement(statement);
			// If an element fails, the earlier elements have already been inserted on this
			// connection; the commit mode of the connection decides whether they are kept.
			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				TOUserProfileDomain transferObject = (TOUserProfileDomain) transferObjectIterator.next();
				
				if (!transferObject.isLoginNull()) {
					stmt.setString(1, transferObject.getLogin());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
				} else {
					stmt.setNull(1, Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
				}
			
				if (!transferObject.isIdProfileNull()) {
					stmt.setInt(2, transferObject.getIdProfile().intValue());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getIdProfile().intValue() + "'");
				} else {
					stmt.setNull(2, Types.INTEGER);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
				}
			
				if (!transferObject.isIdDomainNull()) {
					stmt.setString(3, transferObject.getIdDomain());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = '" + transferObject.getIdDomain() + "'");
				} else {
					stmt.setNull(3, Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = 'NULL'");
				}
			
				long initTime = System.currentTimeMillis();
				
			    stmt.executeUpdate();
					
				long endTime = System.currentTimeMillis();
				
				if (_logger.isDebugEnabled()) 
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				
			}
			// Logs the list size, which equals the rows inserted only when every execution
			// succeeded, since a failure leaves the loop before this line.
			if (_logger.isDebugEnabled()) _logger.debug(transferObjectList.size() + " registros criados.");
			
		} finally {
			if (stmt != null) stmt.close();
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) _logger.debug("create() - Final");
		return;
	}

// ********************************************************
//	Internal support methods
// ********************************************************


	/**
     * Retorna objeto connection pool que esta DAO usa. Ha a possibilidade de usar diferentes
     * pools quando ele e selecionado por <code>dataSourceId</code>, entao todas as operacoes de
     * acesso a banco usam este metodo.
     * @return ConnectionPool - retorna objeto do pool
     */
    protected ConnectionPool getConnectionPool() {
    	// A non-null data source id selects a named pool; otherwise the default pool instance is
    	// used. Every data method calls this both to obtain and to free its connection.
    	if (getDataSourceId() != null){
    		return ConnectionPool.getInstance(getDataSourceId());
    	}else{
    		ConnectionPool pool = ConnectionPool.getInstance(); 
    		return pool;
    	}
    }
    
	/**
	 * Reads the next value of the named DB2 sequence through its own pooled connection, separate
	 * from any statement of the data methods.
	 */
	protected int generateKey(String sequenceName) throws SQLException {
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		
		// -1 is returned if the query yields no row, so callers can distinguish that case from a
		// real sequence value.
		int result = -1;

		try {
			// SYSIBM.SYSDUMMY1 is the DB2 one-row catalog table, so the SELECT evaluates NEXTVAL
			// exactly once; the sequence name is concatenated into the SQL text rather than bound
			// as a parameter.
			stmt = conn.prepareStatement("SELECT nextval FOR " + sequenceName + 
										 " FROM SYSIBM.SYSDUMMY1");
			rset = stmt.executeQuery();
			// Only the first row is read; with the one-row table it is the single generated value.
			if (rset.next()) {
				result = rset.getInt(1);
			}			
		} finally {
			// Same release order as the other reads: result set, statement, then connection back
			// to the pool.
			if (rset != null) rset.close();
			if (stmt != null) stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		// Returns the generated value, or -1 when no row came back; an SQL error propagates as
		// SQLException instead.
		return result;
	}}
