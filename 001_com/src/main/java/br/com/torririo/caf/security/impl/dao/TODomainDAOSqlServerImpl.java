package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TODomain;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps no instance fields, and each method borrows and returns its own connection, so no
 * connection or statement outlives a call.
 */
public class TODomainDAOSqlServerImpl extends TODomainDAO {
	
	private static final String CLASS_NAME = "TODomainDAOSqlServerImpl";
	
	
	/**
	 * One logger shared by every instance. Each debug message is built only after an
	 * isDebugEnabled check, so the string concatenation costs nothing when debug is off.
	 */
	private static Logger _logger = Logger.getLogger(TODomainDAOSqlServerImpl.class.getName());

	/**
	 * Construtor
	 */
	public TODomainDAOSqlServerImpl() {
	}

	/**
	 * Retorna uma List constitu?da por DomainObject populado pelo resultado da consulta.
	 * @return List
	 */
	@Override
	public List findAll() throws Exception {
		if ( _logger.isDebugEnabled() ) { _logger.debug("findAll() - Inicio"); }
		// The connection is taken before the try block, so if getConnection throws, the finally
		// block never tries to return a connection that was never obtained.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		List result = new ArrayList();
		ResultSet rset = null;
		try {
			// There is no ORDER BY, so the database decides the row order. An empty table gives an
			// empty list, not null.
			String query = "SELECT dominio.COD_DOMINIO, dominio.NOM_DOMINIO FROM T_SEC_DOMINIO dominio";
			if ( _logger.isDebugEnabled() ) { _logger.debug("query = "+ query ); }							
			stmt = conn.prepareStatement(query);
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if ( _logger.isDebugEnabled() ) { _logger.debug("Operacao executada em " + (endTime-initTime) + " ms"); }
			TODomain tODomain = null;
			while( rset.next() ) {
				tODomain = new TODomain();
				String auxStr = null;
				tODomain.setId(rset.getString(1));
				tODomain.setName(rset.getString(2));
				result.add(tODomain);
			}
		} finally {
			// Resources are released in reverse order of opening. Because freeConnection is in the
			// finally block, the connection goes back to the pool even when the query throws.
			if (rset != null)
				rset.close();
			if (stmt != null)
				stmt.close();
			getConnectionPool().freeConnection(conn);
		}		
		// The count is logged after the connection has already been returned.
		if ( _logger.isDebugEnabled() ) { _logger.debug(result.size() + " registros retornados."); }
		if ( _logger.isDebugEnabled() ) { _logger.debug("findAll() - Fim"); }
		return result;
	}
	
	/**
	 * Retorna objeto DomainObject correspondente a chave passada como parametro.
	 * @param Object.
	 * @return DomainObject.
	 */
	@Override
	public TODomain findByKey(String id) throws Exception {
		if ( _logger.isDebugEnabled() ) { _logger.debug("findByKey() - In?cio"); }
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// Stays null when no row matches, and that null is what the caller receives.
		TODomain tODomain = null;
		ResultSet rset = null;
		try {
			String query = "SELECT dominio.COD_DOMINIO, dominio.NOM_DOMINIO FROM T_SEC_DOMINIO dominio WHERE dominio.COD_DOMINIO = ?";
			if ( _logger.isDebugEnabled() ) { _logger.debug("query = "+ query ); }							
			stmt = conn.prepareStatement(query);
			// A null id is bound as SQL NULL. Since "= NULL" is never true in SQL, the query then
			// matches nothing and the method returns null.
			if ( id != null) {
				stmt.setString(1, id);
				if ( _logger.isDebugEnabled() ) { _logger.debug("Parametro 1 = '"+ id +"'"); }
			}
			else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if ( _logger.isDebugEnabled() ) { _logger.debug("Parametro 1 = 'NULL'"); }				
			}
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if ( _logger.isDebugEnabled() ) { _logger.debug("Operacao executada em " + (endTime-initTime) + " ms"); }
			// Only the first row is read; any further rows with the same COD_DOMINIO are ignored.
			if( rset.next() ) {
				tODomain = new TODomain();
				String auxStr = null;
				tODomain.setId(rset.getString(1));
				tODomain.setName(rset.getString(2));
			}
		} finally {
			if (rset != null)
				rset.close();
			if (stmt != null)
				stmt.close();
			getConnectionPool().freeConnection(conn);
		}		
		if ( _logger.isDebugEnabled() ) { _logger.debug("findByKey() - Fim"); }
		return tODomain;
	}
	
	/**
	 * Retorna uma List constitu?da por DomainObject populado pelo resultado da consulta.
	 * @return List
	 */
	@Override
	public List findAllOrderedByName() throws Exception {
		if ( _logger.isDebugEnabled() ) { _logger.debug("findAllOrderedByName() - Inicio"); }
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;
		try {
			// (1 = 1) is always true, so this returns the same rows as findAll, sorted by
			// NOM_DOMINIO.
			String query = "SELECT dominio.COD_DOMINIO, dominio.NOM_DOMINIO FROM T_SEC_DOMINIO dominio WHERE (1 = 1) order by dominio.NOM_DOMINIO";
			if ( _logger.isDebugEnabled() ) { _logger.debug("query = "+ query ); }							
			stmt = conn.prepareStatement(query);
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if ( _logger.isDebugEnabled() ) { _logger.debug("Operacao executada em " + (endTime-initTime) + " ms"); }
			TODomain tODomain = null;
			while( rset.next() ) {
				tODomain = new TODomain();
				String auxStr = null;
				tODomain.setId(rset.getString(1));
				tODomain.setName(rset.getString(2));
				result.add(tODomain);
			}
		} finally {
			if (rset != null)
				rset.close();
			if (stmt != null)
				stmt.close();
			getConnectionPool().freeConnection(conn);
		}		
		if ( _logger.isDebugEnabled() ) { _logger.debug(result.size() + " registros retornados."); }
		if ( _logger.isDebugEnabled() ) { _logger.debug("findAllOrderedByName() - Fim"); }
		return result;	}


/**
	 *  Este metodo busca todos os dominios associados ao usuario recebido como parametro
	 */
	@Override
	public List findByUser(String login) throws Exception {
		if ( _logger.isDebugEnabled() ) { _logger.debug("findByUser() - Inicio"); }
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;
		try {
			// A domain is returned only when the view links it to the login and that login also
			// exists in T_SEC_USUARIO. A login with no user row gives an empty list even if the
			// view has entries for it.
			String query = "SELECT dominio.COD_DOMINIO, dominio.NOM_DOMINIO FROM T_SEC_DOMINIO dominio, T_SEC_USUARIO usu, VW_USUARIO_DOMINIO usu_dominio WHERE usu.COD_LOGIN = usu_dominio.COD_LOGIN AND usu_dominio.COD_DOMINIO = dominio.COD_DOMINIO AND usu.COD_LOGIN = ? order by dominio.NOM_DOMINIO";
			if ( _logger.isDebugEnabled() ) { _logger.debug("query = "+ query ); }							
			stmt = conn.prepareStatement(query);
			// A null login binds NULL, which equals nothing, so the result is an empty list.
			if ( login != null) {
				stmt.setString(1, login);
				if ( _logger.isDebugEnabled() ) { _logger.debug("Parametro 1 = '"+ login +"'"); }
			}
			else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if ( _logger.isDebugEnabled() ) { _logger.debug("Parametro 1 = 'NULL'"); }				
			}
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if ( _logger.isDebugEnabled() ) { _logger.debug("Operacao executada em " + (endTime-initTime) + " ms"); }
			TODomain tODomain = null;
			while( rset.next() ) {
				tODomain = new TODomain();
				String auxStr = null;
				tODomain.setId(rset.getString(1));
				tODomain.setName(rset.getString(2));
				result.add(tODomain);
			}
		} finally {
			if (rset != null)
				rset.close();
			if (stmt != null)
				stmt.close();
			getConnectionPool().freeConnection(conn);
		}		
		if ( _logger.isDebugEnabled() ) { _logger.debug(result.size() + " registros retornados."); }
		if ( _logger.isDebugEnabled() ) { _logger.debug("findByUser() - Fim"); }
		return result;	}

/**
	 *  Este metodo busca todos os dominios que nao estejam associados ao usuario recebido como parametro
	 */
	@Override
	public List findNotUser(String login) throws Exception {
		if ( _logger.isDebugEnabled() ) { _logger.debug("findNotUser() - Inicio"); }
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;
		try {
			// Gives the complement of findByUser, but checks only the view and not T_SEC_USUARIO.
			// For a null login the subquery is empty, and NOT IN over an empty set is true for
			// every row, so every domain is returned; an unknown login also gives every domain.
			String query = "SELECT dominio.COD_DOMINIO, dominio.NOM_DOMINIO FROM T_SEC_DOMINIO dominio WHERE dominio.COD_DOMINIO not in ( select usu_dominio.COD_DOMINIO from vw_usuario_dominio usu_dominio where usu_dominio.cod_login = ? ) order by dominio.NOM_DOMINIO";
			if ( _logger.isDebugEnabled() ) { _logger.debug("query = "+ query ); }							
			stmt = conn.prepareStatement(query);
			if ( login != null) {
				stmt.setString(1, login);
				if ( _logger.isDebugEnabled() ) { _logger.debug("Parametro 1 = '"+ login +"'"); }
			}
			else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if ( _logger.isDebugEnabled() ) { _logger.debug("Parametro 1 = 'NULL'"); }				
			}
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if ( _logger.isDebugEnabled() ) { _logger.debug("Operacao executada em " + (endTime-initTime) + " ms"); }
			TODomain tODomain = null;
			while( rset.next() ) {
				tODomain = new TODomain();
				String auxStr = null;
				tODomain.setId(rset.getString(1));
				tODomain.setName(rset.getString(2));
				result.add(tODomain);
			}
		} finally {
			if (rset != null)
				rset.close();
			if (stmt != null)
				stmt.close();
			getConnectionPool().freeConnection(conn);
		}		
		if ( _logger.isDebugEnabled() ) { _logger.debug(result.size() + " registros retornados."); }
		if ( _logger.isDebugEnabled() ) { _logger.debug("findNotUser() - Fim"); }
		return result;	}


/**
	 *  Este metodo retorna um TODomain que corresponde a busca por nome.
	 */
	@Override
	public TODomain findByName(String nome) throws Exception {
		if ( _logger.isDebugEnabled() ) { _logger.debug("findByName() - Inicio"); }
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		TODomain tODomain = null;
		ResultSet rset = null;
		try {
			// The match is a LIKE on both sides upper-cased, so it ignores case and honours the
			// caller's wildcards. For example, "adm%" matches both "Admin" and "ADMINISTRACAO".
			// Without % the value acts as a case-insensitive equality, except that characters such
			// as _ still act as LIKE wildcards.
			String query = "SELECT dominio.COD_DOMINIO, dominio.NOM_DOMINIO FROM T_SEC_DOMINIO dominio WHERE UPPER(NOM_DOMINIO) LIKE UPPER(?)";
			if ( _logger.isDebugEnabled() ) { _logger.debug("query = "+ query ); }							
			stmt = conn.prepareStatement(query);
			if ( nome != null) {
				stmt.setString(1, nome);
				if ( _logger.isDebugEnabled() ) { _logger.debug("Parametro 1 = '"+ nome +"'"); }
			}
			else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if ( _logger.isDebugEnabled() ) { _logger.debug("Parametro 1 = 'NULL'"); }				
			}
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if ( _logger.isDebugEnabled() ) { _logger.debug("Operacao executada em " + (endTime-initTime) + " ms"); }
			// Only the first match is returned. With no ORDER BY, which of several matching names
			// comes back is up to the database.
			if( rset.next() ) {
				tODomain = new TODomain();
				String auxStr = null;
				tODomain.setId(rset.getString(1));
				tODomain.setName(rset.getString(2));
			}
		} finally {
			if (rset != null)
				rset.close();
			if (stmt != null)
				stmt.close();
			getConnectionPool().freeConnection(conn);
		}		
		if ( _logger.isDebugEnabled() ) { _logger.debug("findByName() - Fim"); }
		return tODomain;	}


	/**
	 * Deleta dom?nio do banco de dados.
	 * @param DomainObject.
	 */
	@Override
	public void delete(TODomain transferObject) throws Exception {
		if ( _logger.isDebugEnabled() ) { _logger.debug("delete() - Inicio"); }
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try {
			String statement = "DELETE T_SEC_DOMINIO FROM T_SEC_DOMINIO dominio WHERE dominio.COD_DOMINIO = ?";
			if ( _logger.isDebugEnabled() ) { _logger.debug("delete statement = "+ statement ); }
			stmt = conn.prepareStatement(statement);
			// The id comes from the object's isIdNull/getId pair. A null id binds NULL and so
			// deletes nothing.
			if ( !transferObject.isIdNull()) {
				stmt.setString(1, transferObject.getId());
				if ( _logger.isDebugEnabled() ) { _logger.debug("Parametro 1 = '"+ transferObject.getId() +"'"); }
			}
			else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if ( _logger.isDebugEnabled() ) { _logger.debug("Parametro 1 = 'NULL'"); }				
			}
			long initTime = System.currentTimeMillis();
			// The affected-row count is discarded, so deleting an id that does not exist finishes
			// without any signal.
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if ( _logger.isDebugEnabled() ) { _logger.debug("Operacao executada em " + (endTime-initTime) + " ms"); }
		}
		finally {
			if (stmt != null)
				stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		if ( _logger.isDebugEnabled() ) { _logger.debug("delete() - Fim"); }
	}
	
	/**
	 * Deleta dom?nio do banco de dados.
	 * @param List.
	 */
	@Override
	public void delete(List transferObjectList) throws Exception {
		if ( _logger.isDebugEnabled() ) { _logger.debug("delete() - Inicio"); }
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		String statement = "DELETE T_SEC_DOMINIO FROM T_SEC_DOMINIO dominio WHERE dominio.COD_DOMINIO = ?";
		if ( _logger.isDebugEnabled() ) { _logger.debug("delete statement = "+ statement ); }
		try {
			// One statement is prepared once and rebound for each element. An empty list still
			// borrows a connection and prepares the statement, but runs nothing.
			stmt = conn.prepareStatement(statement);
			Iterator transferObjectIterator = transferObjectList.iterator();
			// Each element runs its own executeUpdate. An exception ends the loop, and this method
			// does not undo the rows already deleted.
			while (transferObjectIterator.hasNext()) {
				TODomain transferObject = (TODomain) transferObjectIterator.next();
				if ( !transferObject.isIdNull()) {
					stmt.setString(1, transferObject.getId());
					if ( _logger.isDebugEnabled() ) { _logger.debug("Parametro 1 = '"+ transferObject.getId() +"'"); }
				}
				else {
					stmt.setNull(1, java.sql.Types.VARCHAR);
					if ( _logger.isDebugEnabled() ) { _logger.debug("Parametro 1 = 'NULL'"); }				
				}
				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if ( _logger.isDebugEnabled() ) { _logger.debug("Operacao executada em " + (endTime-initTime) + " ms"); }
			}
			// Logs the list size, not the number of rows the database actually removed.
			if ( _logger.isDebugEnabled() ) { _logger.debug(transferObjectList.size() + " registros apagados."); }			
		}
		finally {
			if (stmt != null)
				stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		if ( _logger.isDebugEnabled() ) { _logger.debug("delete() - Fim"); }
	}

	/**
	 * Altera dom?nio por DomainObject.
	 * @param DomainObject.
	 */
	@Override
	public void update(TODomain transferObject) throws Exception {
		if ( _logger.isDebugEnabled() ) { _logger.debug("update() - Inicio"); }
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try {
			// The name is parameter 1 and the id is parameter 2, matching their positions in the
			// SQL.
			String statement = "UPDATE T_SEC_DOMINIO SET NOM_DOMINIO = ? WHERE COD_DOMINIO = ?";
			if ( _logger.isDebugEnabled() ) { _logger.debug("update statement = "+ statement ); }
			stmt = conn.prepareStatement(statement);
			// A null name is written as NULL into NOM_DOMINIO rather than leaving the column
			// unchanged.
			if ( !transferObject.isNameNull()) {
				stmt.setString(1, transferObject.getName());
				if ( _logger.isDebugEnabled() ) { _logger.debug("Parametro 1 = '"+ transferObject.getName() +"'"); }
			}
			else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if ( _logger.isDebugEnabled() ) { _logger.debug("Parametro 1 = 'NULL'"); }				
			}
			// A null id matches no row, so nothing is updated.
			if ( !transferObject.isIdNull()) {
				stmt.setString(2, transferObject.getId());
				if ( _logger.isDebugEnabled() ) { _logger.debug("Parametro 2 = '"+ transferObject.getId() +"'"); }
			}
			else {
				stmt.setNull(2, java.sql.Types.VARCHAR);
				if ( _logger.isDebugEnabled() ) { _logger.debug("Parametro 2 = 'NULL'"); }				
			}
			long initTime = System.currentTimeMillis();
			// The update count is ignored, so an unknown id is a silent no-op.
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if ( _logger.isDebugEnabled() ) { _logger.debug("Operacao executada em " + (endTime-initTime) + " ms"); }
		}
		finally {
			if (stmt != null)
				stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		if ( _logger.isDebugEnabled() ) { _logger.debug("update() - Fim"); }
	}
	
	/**
	 * Altera dom?nio por DomainObject.
	 * @param List.
	 */
	@Override
	public void update(List transferObjectList) throws Exception {
		if ( _logger.isDebugEnabled() ) { _logger.debug("update() - Inicio"); }
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		String statement = "UPDATE T_SEC_DOMINIO SET NOM_DOMINIO = ? WHERE COD_DOMINIO = ?";
		try {
			if ( _logger.isDebugEnabled() ) { _logger.debug("update statement = "+ statement ); }
			stmt = conn.prepareStatement(statement);
			// Each element runs its own update. A failure stops the loop, and earlier updates stay
			// as they are as far as this method is concerned.
			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				TODomain transferObject = (TODomain) transferObjectIterator.next();
				if ( !transferObject.isNameNull()) {
					stmt.setString(1, transferObject.getName());
					if ( _logger.isDebugEnabled() ) { _logger.debug("Parametro 1 = '"+ transferObject.getName() +"'"); }
				}
				else {
					stmt.setNull(1, java.sql.Types.VARCHAR);
					if ( _logger.isDebugEnabled() ) { _logger.debug("Parametro 1 = 'NULL'"); }				
				}
				if ( !transferObject.isIdNull()) {
					stmt.setString(2, transferObject.getId());
					if ( _logger.isDebugEnabled() ) { _logger.debug("Parametro 2 = '"+ transferObject.getId() +"'"); }
				}
				else {
					stmt.setNull(2, java.sql.Types.VARCHAR);
					if ( _logger.isDebugEnabled() ) { _logger.debug("Parametro 2 = 'NULL'"); }				
				}
				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if ( _logger.isDebugEnabled() ) { _logger.debug("Operacao executada em " + (endTime-initTime) + " ms"); }
			}
			// Reports the list size, not the number of rows changed.
			if ( _logger.isDebugEnabled() ) { _logger.debug(transferObjectList.size() + " registros atualizados."); }
		}
		finally {
			if (stmt != null)
				stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		if ( _logger.isDebugEnabled() ) { _logger.debug("update() - Fim"); }		
	}

	/**
	 * Cria dom?nio.
	 * @param DomainObject.
	 */
	@Override
	public void create(TODomain transferObject) throws Exception {
		if ( _logger.isDebugEnabled() ) { _logger.debug("create() - Inicio"); }
		PreparedStatement stmt = null;
		// The generated key is written back into the caller's object, so the caller can read the
		// new id after create returns. If the sequence table has no row, the id becomes "-1".
		if ( transferObject.isIdNull() )
			transferObject.setId(String.valueOf(generateKey("SQ_DOMINIO")));
		// This connection is borrowed only after generateKey has returned its own, so create never
		// holds two pool connections at once.
		Connection conn = getConnectionPool().getConnection();
		try {
			String statement = "INSERT INTO T_SEC_DOMINIO("
					+ "COD_DOMINIO, NOM_DOMINIO"
					+ ") VALUES (?, ? )";
			
			if ( _logger.isDebugEnabled() ) { _logger.debug("statement = "+ statement); }
			stmt = conn.prepareStatement(statement);

			if ( !transferObject.isIdNull() ) {
				stmt.setString(1, transferObject.getId());
				if ( _logger.isDebugEnabled() ) { _logger.debug("Parametro 1 = '"+ transferObject.getId() +"'"); }
			}
			else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if ( _logger.isDebugEnabled() ) { _logger.debug("Parametro 1 = 'NULL'"); }				
			}

			if ( !transferObject.isNameNull() ) {
				stmt.setString(2, transferObject.getName());
				if ( _logger.isDebugEnabled() ) { _logger.debug("Parametro 2 = '"+ transferObject.getName() +"'"); }
			}
			else {
				stmt.setNull(2, java.sql.Types.VARCHAR);
				if ( _logger.isDebugEnabled() ) { _logger.debug("Parametro 2 = 'NULL'"); }				
			}
			long initTime = System.currentTimeMillis();
			// No generated key is read back from the database; the stored id is exactly the one
			// already held in transferObject.
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if ( _logger.isDebugEnabled() ) { _logger.debug("Operacao executada em " + (endTime-initTime) + " ms"); }
		}
		finally {
			if (stmt != null)
				stmt.close();
			getConnectionPool().freeConnection(conn);
		}				
		if ( _logger.isDebugEnabled() ) { _logger.debug("create() - Final"); }
	}
	
	/**
	 * Cria dom?nio com chave gerada e atribu?da automaticamente a DomainObject.
	 * @param List.
	 */
	@Override
	public void create(List transferObjectList) throws Exception {
		if ( _logger.isDebugEnabled() ) { _logger.debug("create() - Inicio"); }
		// This connection is held for the whole loop, while each call to generateKey inside the
		// loop borrows a second connection from the same pool.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		String statement = "INSERT INTO T_SEC_DOMINIO("
				+ "COD_DOMINIO, NOM_DOMINIO"
				+ ") VALUES (?, ? )";
		
		try {
			if ( _logger.isDebugEnabled() ) { _logger.debug("statement = "+ statement); }
			stmt = conn.prepareStatement(statement);
			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				TODomain transferObject = (TODomain) transferObjectIterator.next();

				// Ids are assigned in list order. For example, if the counter holds 10 and three
				// elements lack ids, they get "10", "11" and "12", and the counter ends at 13.
				// Keys committed by generateKey stay consumed even if a later insert fails.
				if ( transferObject.isIdNull() )
					transferObject.setId(String.valueOf(generateKey("SQ_DOMINIO")));
					
				if ( !transferObject.isIdNull() ) {
					stmt.setString(1, transferObject.getId());
					if ( _logger.isDebugEnabled() ) { _logger.debug("Parametro 1 = '"+ transferObject.getId() +"'"); }
				}
				else {
					stmt.setNull(1, java.sql.Types.VARCHAR);
					if ( _logger.isDebugEnabled() ) { _logger.debug("Parametro 1 = 'NULL'"); }				
				}

				if ( !transferObject.isNameNull() ) {
					stmt.setString(2, transferObject.getName());
					if ( _logger.isDebugEnabled() ) { _logger.debug("Parametro 2 = '"+ transferObject.getName() +"'"); }
				}
				else {
					stmt.setNull(2, java.sql.Types.VARCHAR);
					if ( _logger.isDebugEnabled() ) { _logger.debug("Parametro 2 = 'NULL'"); }				
				}
				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if ( _logger.isDebugEnabled() ) { _logger.debug("Operacao executada em " + (endTime-initTime) + " ms"); }
			}
			// Logs the list size as the created count.
			if ( _logger.isDebugEnabled() ) { _logger.debug(transferObjectList.size() + " registros criados."); }					
		}
		finally {
			if (stmt != null)
				stmt.close();
			getConnectionPool().freeConnection(conn);
		}				
		if ( _logger.isDebugEnabled() ) { _logger.debug("create() - Final"); }
	}
	
	/**
	 * Retorna pool de conex?es a ser usada.
	 */
	protected ConnectionPool getConnectionPool() {
		// Uses the pool named by the data source id when one is set, and the default pool
		// otherwise. Every method calls this both to borrow and to free, so the same rule chooses
		// both pools.
		if ( getDataSourceId() != null )
			return ConnectionPool.getInstance(getDataSourceId());
		else {
			ConnectionPool pool = ConnectionPool.getInstance();
			return pool;
		}
	}	
	
	// Simula um servi?o de gera??o de chaves a partir de uma tabela com campo auto-increment.
	// As respectivas tabelas devem contar com a coluna abaixo, n?o nula, preenchida com 1.
	//	NEXTVAL NUMERIC(38,0) DEFAULT 1 NOT NULL
	protected int generateKey(String sequenceName) throws SQLException {
		// Borrows a separate connection, so the counter update is not tied to the caller's
		// connection.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		PreparedStatement updStmt = null;
		ResultSet rset = null;			
		int result = -1;
		boolean autoCommit = false;
		try {
			// In auto-commit the update lock would end with the SELECT, so both run in one transaction.
			autoCommit = conn.getAutoCommit();
			if (autoCommit)
				conn.setAutoCommit(false);
			// SELECT nextval FROM 
			stmt = conn.prepareStatement("SELECT nextval from " + sequenceName + " (updlock)");
			rset = stmt.executeQuery();
			// Only the first row is read. For example, if NEXTVAL holds 7, the method returns 7
			// and the update below leaves 8.
			if (rset.next()) {
				result = rset.getInt(1);
			}			
			// UPDATE 
			updStmt = conn.prepareStatement("UPDATE " + sequenceName + " SET nextval = nextval + 1");
			updStmt.executeUpdate();
			// The commit happens only when this method itself turned auto-commit off. A connection
			// that arrived with auto-commit already off gets no commit here, so the read and the
			// increment stay in that connection's open transaction.
			if (autoCommit)
				conn.commit();
		}
		finally {
			// The result set and both statements are closed before auto-commit is restored and the
			// connection is returned.
			if (rset != null)
				rset.close();			
			if (stmt != null)
				stmt.close();			
			if (updStmt != null)
				updStmt.close();
			// The nested try makes sure the connection goes back to the pool even if restoring
			// auto-commit throws.
			try {
				if (autoCommit)
					conn.setAutoCommit(true);
			} finally {
				getConnectionPool().freeConnection(conn);
			}
		}
		// The value read before the increment is returned, so each successful call hands out the
		// counter value it found.
		return result;
	}	
}
