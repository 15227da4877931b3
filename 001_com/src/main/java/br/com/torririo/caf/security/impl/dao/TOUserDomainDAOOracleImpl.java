/*
 * Reads and writes rows of T_SEC_USUARIO_DOMINIO, which pairs a login (COD_LOGIN) with a domain id
 * (COD_DOMINIO), mapping each row to a TOUserDomain and back. Every method follows the same
 * sequence: take a connection from the pool chosen by getConnectionPool, prepare one statement,
 * and bind parameters, using SQL NULL when a value is absent. It then times only the execute call
 * for debug output, and in a finally block closes the result set and statement and returns the
 * connection to the pool. None of the methods calls commit or rollback, so transaction boundaries
 * are whatever the pooled connection already does. generateKey reads the next value of an Oracle
 * sequence and is not used by the other methods shown here.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOUserDomain;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implementacao Oracle do padrao DAO. Esta classe contem todas as chamadas a banco de dados necessarios para manutencao da entidade Associacao Usuario Dominio.
 */

public class TOUserDomainDAOOracleImpl extends TOUserDomainDAO{
	

	private static final String CLASS_NAME = "TOUserDomainDAOOracleImpl";
	/**
	 * Every debug call in the class is wrapped in isDebugEnabled, so the concatenated messages are
	 * only built when debug logging is on.
	 */
	private static Logger _logger = Logger.getLogger ( TOUserDomainDAOOracleImpl.class.getName ( ) );

	public TOUserDomainDAOOracleImpl ( ) {
		super ( );
	}

	/**
	 * Loads every association in the table, with no filter and no ORDER BY, so rows come back in
	 * whatever order the database yields them.
	 */
	@Override
	public List findAll ( ) throws Exception {
		
		if (_logger.isDebugEnabled ()) {
			_logger.debug ( "findAll() - Inicio" );
			}
		
		// The connection is taken before the try, so if getConnection itself throws there is
		// nothing to release; any failure after this point still reaches the finally block that
		// frees it.
		Connection conn = getConnectionPool ( ).getConnection ( );
		PreparedStatement stmt = null;
		List result = new ArrayList ( );
		ResultSet rset = null;
		try {
			
			String query = "SELECT usuarioDominio.COD_LOGIN, usuarioDominio.COD_DOMINIO" +
			" FROM T_SEC_USUARIO_DOMINIO usuarioDominio";
			if (_logger.isDebugEnabled ()) {
				_logger.debug ( "query = " + query );
			}
			stmt = conn.prepareStatement ( query );
			
			// The measured interval covers executeQuery only; fetching and mapping rows in the
			// loop below is not included in the logged milliseconds.
			long initTime = 0L, endTime = 0L;
			initTime = System.currentTimeMillis ( );
			TOUserDomain tOUserDomain = null;
			rset = stmt.executeQuery ( );
			endTime = System.currentTimeMillis ( );
			if (_logger.isDebugEnabled ()) {
				_logger.debug ( "Operacao executada em " + (endTime - initTime) + " ms" );
			}

			while ( rset.next ( ) ) {
				tOUserDomain = new TOUserDomain ( );
				String str = null;
				tOUserDomain.setLogin ( rset.getString ( 1 ) );
				// getInt returns 0 for SQL NULL, so getObject is checked first; a NULL COD_DOMINIO
				// leaves idDomain unset instead of storing a misleading 0.
				if (null != rset.getObject ( 2 ) )
				tOUserDomain.setIdDomain ( rset.getInt ( 2 ) );
				result.add ( tOUserDomain );
			}

		} finally {
			if (rset != null)
				rset.close ( );
			if (stmt != null)
				stmt.close ( );
			getConnectionPool ( ).freeConnection ( conn );
		}
		
		if (_logger.isDebugEnabled ()) {
			_logger.debug ( result.size ( ) + " registros retornados." );
			}
		
		if (_logger.isDebugEnabled ()) {
			_logger.debug ( "findAll() - Fim" );
			}
			
		// The list is created before the query, so an empty table yields an empty list, never
		// null.
		return result;
	}

	/**
	 * Looks up one association by its login and domain pair; returns null when no row matches, and
	 * if several rows matched only the first would be mapped.
	 */
	@Override
	public TOUserDomain findByKey ( String login, int idDomain ) throws Exception {
		
		
		if (_logger.isDebugEnabled ()) {
			_logger.debug ( "findByKey() - In?cio" );
			}
		
		Connection conn = getConnectionPool ( ).getConnection ( );
		PreparedStatement stmt = null;
		TOUserDomain tOUserDomain = null;
		ResultSet rset = null;
		try {
			String query = "SELECT usuarioDominio.COD_LOGIN, usuarioDominio.COD_DOMINIO" +
			" FROM T_SEC_USUARIO_DOMINIO usuarioDominio WHERE usuarioDominio.COD_LOGIN = ? AND "
			+ "usuarioDominio.COD_DOMINIO = ?";
			if (_logger.isDebugEnabled ()) {
				_logger.debug ( "query = " + query );
			}
			stmt = conn.prepareStatement ( query );
			// A null login is bound as SQL NULL, and since COD_LOGIN = NULL is never true in SQL,
			// a null login always makes this method return null.
			if (login != null) {
			stmt.setString ( 1, login );
			if (_logger.isDebugEnabled ()) {
				_logger.debug ( "Parametro 1 = '" + login + "'" );
			}
			} else {
				stmt.setNull ( 1, Types.VARCHAR );
				if (_logger.isDebugEnabled ()) {
					_logger.debug ( "Parametro 1 = 'NULL'" );
				}
			}
			stmt.setInt ( 2, idDomain );
			if (_logger.isDebugEnabled ()) {
				_logger.debug ( "Parametro 2 = '" + idDomain + "'" );
			}
			
			long initTime = 0L, endTime = 0L;
			initTime = System.currentTimeMillis ( );
			rset = stmt.executeQuery ( );
			endTime = System.currentTimeMillis ( );
			if (_logger.isDebugEnabled ()) {
				_logger.debug ( "Operacao executada em " + (endTime - initTime) + " ms" );
			}

			// if rather than while: at most one row is read, because the caller expects a single
			// object for the key.
			if (rset.next ( ) ) {
				tOUserDomain = new TOUserDomain ( );
				String str = null;
				tOUserDomain.setLogin ( rset.getString ( 1 ) );
				if (null != rset.getObject ( 2 ) )
				tOUserDomain.setIdDomain ( rset.getInt ( 2 ) );
			}
		} finally {
			if (rset != null)
				rset.close ( );
			if (stmt != null)
				stmt.close ( );
			getConnectionPool ( ).freeConnection ( conn );
		}
		
		if (_logger.isDebugEnabled ()) {
			_logger.debug ( "findByKey() - Fim" );
			}
		
		return tOUserDomain;
	}


	/**
	 * Takes the domain ids as one comma separated string and returns every association whose
	 * domain is in that set.
	 */
	@Override
	public List findUsersByDomains ( String listaIdsDomains ) throws Exception {

		if (_logger.isDebugEnabled ()) {
			_logger.debug ( "findUsersByDomains() - Inicio" );
			}
		
		Connection conn = getConnectionPool ( ).getConnection ( );
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList ( );
		ResultSet rset = null;
		try {
			
			// Parsing happens inside the try so that a bad token still releases the connection.
			// Example: " 3, 7,,12 " splits into "3", " 7", "", "12 ", which are trimmed, the empty
			// one skipped, giving [3, 7, 12]. A non-numeric token makes Integer.valueOf throw
			// NumberFormatException before any SQL runs.
			List idsDomains = new ArrayList ( );
			if (listaIdsDomains != null) {
				String[] tokens = listaIdsDomains.split ( "," );
				for ( int i = 0; i < tokens.length; i++ ) {
					String token = tokens[i].trim ( );
					if (token.length ( ) > 0) {
						idsDomains.add ( Integer.valueOf ( token ) );
					}
				}
			}
			// Builds one placeholder per id, so three ids produce "?, ?, ?" and the values
			// themselves are always bound, never pasted into the SQL text.
			StringBuilder placeholders = new StringBuilder ( );
			for ( int i = 0; i < idsDomains.size ( ); i++ ) {
				if (i > 0) {
					placeholders.append ( ", " );
				}
				placeholders.append ( "?" );
			}
			// With no ids (null, empty or only commas) the clause becomes IN (NULL), which matches
			// no row; the query still runs and an empty list is returned.
			if (placeholders.length ( ) == 0) {
				placeholders.append ( "NULL" );
			}
			String query = "SELECT usuarioDominio.COD_LOGIN, usuarioDominio.COD_DOMINIO" +
			" FROM T_SEC_USUARIO_DOMINIO usuarioDominio WHERE COD_DOMINIO IN ("+ placeholders + ")";
			if (_logger.isDebugEnabled ()) {
				_logger.debug ( "query = " + query );
			}
			stmt = conn.prepareStatement ( query );
			// JDBC parameter indexes are 1-based, so list position i binds to placeholder i + 1,
			// keeping the same order the placeholders were written in.
			for ( int i = 0; i < idsDomains.size ( ); i++ ) {
				stmt.setInt ( i + 1, ( ( Integer ) idsDomains.get ( i ) ).intValue ( ) );
				if (_logger.isDebugEnabled ()) {
					_logger.debug ( "Parametro " + ( i + 1 ) + " = '" + idsDomains.get ( i ) + "'" );
				}
			}
			
			long initTime = 0L, endTime = 0L;
			initTime = System.currentTimeMillis ( );
			TOUserDomain tOUserDomain = null;
			rset = stmt.executeQuery ( );
			endTime = System.currentTimeMillis ( );
			if (_logger.isDebugEnabled ()) {
				_logger.debug ( "Operacao executada em " + (endTime - initTime) + " ms" );
			}

			while ( rset.next ( ) ) {
				tOUserDomain = new TOUserDomain ( );
				String str = null;
				tOUserDomain.setLogin ( rset.getString ( 1 ) );
				if (null != rset.getObject ( 2 ) )
				tOUserDomain.setIdDomain ( rset.getInt ( 2 ) );
				result.add ( tOUserDomain );
			}

		} finally {
			if (rset != null)
				rset.close ( );
			if (stmt != null)
				stmt.close ( );
			getConnectionPool ( ).freeConnection ( conn );
		}
		
		if (_logger.isDebugEnabled ()) {
			_logger.debug ( result.size ( ) + " registros retornados." );
			}
		
		if (_logger.isDebugEnabled ()) {
			_logger.debug ( "findUsersByDomains() - Fim" );
			}
			
		return result;

	}	

	/**
	 * Deletes the single association identified by the transfer object's login and domain. The
	 * null flags on the object decide between binding a value and binding SQL NULL; a NULL
	 * parameter makes the equality false, so nothing is deleted in that case.
	 */
	@Override
	public void delete ( TOUserDomain transferObject ) throws Exception {
		
		if (_logger.isDebugEnabled ()) {
			_logger.debug ( "delete() - Inicio" );
			}
		
		Connection conn = getConnectionPool ( ).getConnection ( );
		PreparedStatement stmt = null;
		try {
			String statement = "DELETE FROM T_SEC_USUARIO_DOMINIO usuarioDominio WHERE usuarioDominio.COD_LOGIN = ? AND "
			+ "usuarioDominio.COD_DOMINIO = ?";
			if (_logger.isDebugEnabled ()) {
				_logger.debug ( "delete statement = " + statement );
			}
			stmt = conn.prepareStatement ( statement );
			if (!transferObject.isLoginNull ( ) ) {
				stmt.setString ( 1, transferObject.getLogin ( ) );
				if (_logger.isDebugEnabled ()) {
					_logger.debug ( "Parametro 1 = '" + transferObject.getLogin ( ) + "'" );
				}
			} else {
				stmt.setNull ( 1, Types.VARCHAR );
				if (_logger.isDebugEnabled ()) {
					_logger.debug ( "Parametro 1 = 'NULL'" );
				}
			}
			if (!transferObject.isIdDomainNull ( ) ) {
				// getIdDomain returns an Integer (intValue is called on it below), which is
				// auto-unboxed for setInt; the isIdDomainNull check above guards this.
				stmt.setInt ( 2, transferObject.getIdDomain ( ) );
				if (_logger.isDebugEnabled ()) {
					_logger.debug ( "Parametro 2 = '" + transferObject.getIdDomain ( ).intValue ( )
					+ "'" );
				}
			} else {
				stmt.setNull ( 2, Types.INTEGER );
				if (_logger.isDebugEnabled ()) {
					_logger.debug ( "Parametro 2 = 'NULL'" );
				}
			}

			long initTime = 0L, endTime = 0L;
			initTime = System.currentTimeMillis ( );
			// The affected row count is discarded, so deleting a pair that does not exist
			// completes without error.
			stmt.executeUpdate ( );
			endTime = System.currentTimeMillis ( );
			if (_logger.isDebugEnabled ()) {
				_logger.debug ( "Operacao executada em " + (endTime - initTime) +
				" ms" );
			}
		} finally {
			if (stmt != null)
				stmt.close ( );
			getConnectionPool ( ).freeConnection ( conn );
		}
		
		if (_logger.isDebugEnabled ()) {
			_logger.debug ( "delete() - Fim" );
			}
		
		}


	/**
	 * Removes every domain association of one login in a single statement; a null login is bound
	 * as NULL and therefore matches no row.
	 */
	@Override
	public void deleteByUser ( String login ) throws Exception {
		
		if (_logger.isDebugEnabled ()) {
			_logger.debug ( "deleteByUser() - Inicio" );
			}
		
		Connection conn = getConnectionPool ( ).getConnection ( );
		PreparedStatement stmt = null;
		try {
			String statement = "DELETE FROM T_SEC_USUARIO_DOMINIO usuarioDominio WHERE COD_LOGIN = ?";
			if (_logger.isDebugEnabled ()) {
				_logger.debug ( "delete statement = " + statement );
			}
			stmt = conn.prepareStatement ( statement );
			if (login != null) {
			stmt.setString ( 1, login );
			if (_logger.isDebugEnabled ()) {
				_logger.debug ( "Parametro 1 = '" + login + "'" );
			}
			} else {
				stmt.setNull ( 1, Types.VARCHAR );
				if (_logger.isDebugEnabled ()) {
					_logger.debug ( "Parametro 1 = 'NULL'" );
				}
			}

			long initTime = 0L, endTime = 0L;
			initTime = System.currentTimeMillis ( );
			stmt.executeUpdate ( );
			endTime = System.currentTimeMillis ( );
			if (_logger.isDebugEnabled ()) {
				_logger.debug ( "Operacao executada em " + (endTime - initTime) +
				" ms" );
			}
		} finally {
			if (stmt != null)
				stmt.close ( );
			getConnectionPool ( ).freeConnection ( conn );
		}
		
		if (_logger.isDebugEnabled ()) {
			_logger.debug ( "deleteByUser() - Fim" );
			}
		}

	@Override
	public void deleteAssociationWithOutProfiles ( ) throws Exception {
		
		if (_logger.isDebugEnabled ()) {
			_logger.debug ( "deleteAssociationWithOutProfiles() - Inicio" );
			}
		
		Connection conn = getConnectionPool ( ).getConnection ( );
		PreparedStatement stmt = null;
		try {
			// Removes every user-domain row whose login has no row for that domain in
			// t_sec_usuario_perfil_dominio. If that subquery yields any NULL
			// cod_dominio, NOT IN is never true and nothing is deleted.
			String statement = 
				"DELETE FROM T_SEC_USUARIO_DOMINIO usuarioDominio WHERE cod_dominio not in ( select pd.cod_dominio from t_sec_usuario_perfil_dominio pd where pd.cod_login = usuarioDominio.cod_login )";
				
			if (_logger.isDebugEnabled ()) {
				_logger.debug ( "delete statement = " + statement );
			}
			// The statement has no parameters; the subquery is correlated per row through
			// usuarioDominio.cod_login.
			stmt = conn.prepareStatement ( statement );
			
			long initTime = 0L, endTime = 0L;
			initTime = System.currentTimeMillis ( );
			stmt.executeUpdate ( );
			endTime = System.currentTimeMillis ( );
			if (_logger.isDebugEnabled ()) {
				_logger.debug ( "Operacao executada em " + (endTime - initTime) +
				" ms" );
			}
		} finally {
			if (stmt != null)
				stmt.close ( );
			getConnectionPool ( ).freeConnection ( conn );
		}
		
		if (_logger.isDebugEnabled ()) {
			_logger.debug ( "deleteAssociationWithOutProfiles() - Fim" );
			}
		
	}



	/**
	 * Deletes each pair in the list on one connection, reusing one prepared statement and
	 * rebinding both parameters per item. Items are executed one by one, not batched, so an
	 * exception on one item stops the loop and leaves earlier deletions as they are, since no
	 * rollback happens here.
	 */
	@Override
	public void delete ( List transferObjectList ) throws Exception {
		
		if (_logger.isDebugEnabled ()) {
			_logger.debug ( "delete() - Inicio" );
			}
		
		Connection conn = getConnectionPool ( ).getConnection ( );
		PreparedStatement stmt = null;
		String statement = "DELETE FROM T_SEC_USUARIO_DOMINIO usuarioDominio WHERE usuarioDominio.COD_LOGIN = ? AND "
		+ "usuarioDominio.COD_DOMINIO = ?";
		if (_logger.isDebugEnabled ()) {
			_logger.debug ( "delete statement = " + statement );
		}
		try {
			stmt = conn.prepareStatement ( statement );
			TOUserDomain transferObject = null;
			// Each element must be a TOUserDomain; any other type fails the cast with
			// ClassCastException partway through the list.
			Iterator transferObjectIterator = transferObjectList.iterator ( );
			while ( transferObjectIterator.hasNext ( ) ) {
				transferObject = ( TOUserDomain ) transferObjectIterator.next ( );

				if (!transferObject.isLoginNull ( ) ) {
					stmt.setString ( 1, transferObject.getLogin ( ) );
					if (_logger.isDebugEnabled ()) {
						_logger.debug ( "Parametro 1 = '" + transferObject.getLogin ( )
						+ "'" );
					}
				} else {
					stmt.setNull ( 1, Types.VARCHAR );
					if (_logger.isDebugEnabled ()) {
						_logger.debug ( "Parametro 1 = 'NULL'" );
					}
				}
				if (!transferObject.isIdDomainNull ( ) ) {
					stmt.setInt ( 2, transferObject.getIdDomain ( ) );
					if (_logger.isDebugEnabled ()) {
						_logger.debug ( "Parametro 2 = '" + transferObject.getIdDomain ( ).intValue ( )
						+ "'" );
					}
				} else {
					stmt.setNull ( 2, Types.INTEGER );
					if (_logger.isDebugEnabled ()) {
						_logger.debug ( "Parametro 2 = 'NULL'" );
					}
				}
				long initTime = 0L, endTime = 0L;
				initTime = System.currentTimeMillis ( );
				stmt.executeUpdate ( );
				endTime = System.currentTimeMillis ( );
				if (_logger.isDebugEnabled ()) {
					_logger.debug ( "Operacao executada em " + (endTime - initTime) +
					" ms" );
				}
			}
			
			// Reports the size of the input list, not the number of rows the database actually
			// removed.
			if (_logger.isDebugEnabled ()) {
				_logger.debug ( transferObjectList.size ( ) + " registros apagados." );
			}
		} finally {
			if (stmt != null)
				stmt.close ( );
			getConnectionPool ( ).freeConnection ( conn );
		}
		
		if (_logger.isDebugEnabled ()) {
			_logger.debug ( "delete() - Fim" );
			}

	}

	/**
	 * Inserts one association. There is no check for an existing pair first; whatever error the
	 * database raises for the row propagates from executeUpdate to the caller.
	 */
	@Override
	public void create ( TOUserDomain transferObject ) throws Exception {
		
		if (_logger.isDebugEnabled ()) {
			_logger.debug ( "create() - Inicio" );
			}
		
		Connection conn = getConnectionPool ( ).getConnection ( );
		PreparedStatement stmt = null;
		try {
			String statement = "INSERT INTO T_SEC_USUARIO_DOMINIO(COD_LOGIN, COD_DOMINIO) VALUES (?, ? )";
			if (_logger.isDebugEnabled ()) {
				_logger.debug ( "statement = " + statement );
			}
			stmt = conn.prepareStatement ( statement );

			if (!transferObject.isLoginNull ( ) ) {
				stmt.setString ( 1, transferObject.getLogin ( ) );
				if (_logger.isDebugEnabled ()) {
					_logger.debug ( "Parametro 1 = '" + transferObject.getLogin ( ) + "'" );
				}
			} else {
				stmt.setNull ( 1, Types.VARCHAR );
				if (_logger.isDebugEnabled ()) {
					_logger.debug ( "Parametro 1 = 'NULL'" );
				}
			}
			if (!transferObject.isIdDomainNull ( ) ) {
				stmt.setInt ( 2, transferObject.getIdDomain ( ) );
				if (_logger.isDebugEnabled ()) {
					_logger.debug ( "Parametro 2 = '" + transferObject.getIdDomain ( ).intValue ( ) + "'" );
				}
			} else {
				stmt.setNull ( 2, Types.INTEGER );
				if (_logger.isDebugEnabled ()) {
					_logger.debug ( "Parametro 2 = 'NULL'" );
				}
			}
			
			
			long initTime = 0L, endTime = 0L;
			initTime = System.currentTimeMillis ( );
			stmt.executeUpdate ( );
			endTime = System.currentTimeMillis ( );
			if (_logger.isDebugEnabled ()) {
				_logger.debug ( "Operacao executada em " + (endTime - initTime) +
				" ms" );
			}
		} finally {
			if (stmt != null)
				stmt.close ( );
			getConnectionPool ( ).freeConnection ( conn );
		}
		
		if (_logger.isDebugEnabled ()) {
			_logger.debug ( "create() - Final" );
			}
		
		}

	/**
	 * Inserts each pair in the list through one prepared statement on one connection, executed row
	 * by row rather than as a batch; a failure stops at that item, and rows already inserted are
	 * not rolled back by this method.
	 */
	@Override
	public void create ( List transferObjectList ) throws Exception {

		
		if (_logger.isDebugEnabled ()) {
			_logger.debug ( "create() - Inicio" );
			}
		
		Connection conn = getConnectionPool ( ).getConnection ( );
		PreparedStatement stmt = null;
		String statement = "INSERT INTO T_SEC_USUARIO_DOMINIO(COD_LOGIN, COD_DOMINIO) VALUES (?, ? )";
		try {
			if (_logger.isDebugEnabled ()) {
				_logger.debug ( "statement = " + statement );
			}
			stmt = conn.prepareStatement ( statement );
			
			TOUserDomain transferObject = null;
			Iterator transferObjectIterator = transferObjectList.iterator ( );
			while ( transferObjectIterator.hasNext ( ) ) {
				transferObject = ( TOUserDomain ) transferObjectIterator.next ( );
				
				if (!transferObject.isLoginNull ( ) ) {
					stmt.setString ( 1, transferObject.getLogin ( ) );
					if (_logger.isDebugEnabled ()) {
						_logger.debug ( "Parametro 1 = '" + transferObject.getLogin ( )
						+ "'" );
					}
				} else {
					stmt.setNull ( 1, Types.VARCHAR );
					if (_logger.isDebugEnabled ()) {
						_logger.debug ( "Parametro 1 = 'NULL'" );
					}
				}
				if (!transferObject.isIdDomainNull ( ) ) {
					stmt.setInt ( 2, transferObject.getIdDomain ( ) );
					if (_logger.isDebugEnabled ()) {
						_logger.debug ( "Parametro 2 = '" + transferObject.getIdDomain ( ).intValue ( )
						+ "'" );
					}
				} else {
					stmt.setNull ( 2, Types.INTEGER );
					if (_logger.isDebugEnabled ()) {
						_logger.debug ( "Parametro 2 = 'NULL'" );
					}
				}
				long initTime = 0L, endTime = 0L;
				initTime = System.currentTimeMillis ( );
				stmt.executeUpdate ( );
				endTime = System.currentTimeMillis ( );
				if (_logger.isDebugEnabled ()) {
					_logger.debug ( "Operacao executada em " + (endTime - initTime) +
					" ms" );
				}
			}
			
			if (_logger.isDebugEnabled ()) {
				// As with the list delete, this logs the input size, not a count returned by the
				// database.
				_logger.debug ( transferObjectList.size ( ) + " registros criados." );
			}
		} finally {
			if (stmt != null)
				stmt.close ( );
			getConnectionPool ( ).freeConnection ( conn );
		}

		
		if (_logger.isDebugEnabled ()) {
			_logger.debug ( "create() - Final" );
			}

	}


   /**
    * Chooses the pool for the configured data source id, falling back to the default pool when
    * none is set. Each method calls this once to get a connection and again in finally to free it,
    * so the data source id must not change in between or the connection would be returned to a
    * different pool.
    */
   protected ConnectionPool getConnectionPool ( ) {
     if (getDataSourceId ( ) != null) {
       return ConnectionPool.getInstance ( getDataSourceId ( ) );
     }
     else {
       ConnectionPool pool = ConnectionPool.getInstance ( );
       return pool;
        }
   }
   
   /**
    * Obtém a próxima sequência no Oracle.
    * @param sequenceName o nome da sequência.
    * @return o valor da próxima sequência.
    * @throws SQLException Ocorre uma exceção ao acessar o Banco de Dados ou na 
				execução do comando SQL.
    */
	protected int generateKey ( String sequenceName ) throws SQLException{
	
		
		Connection conn = getConnectionPool ( ).getConnection ( );
		PreparedStatement stmt = null;
		ResultSet rset = null;
		// Stays -1 if the query returns no row.
		int result = -1;
		try {
			// The sequence name is concatenated into the SQL text because an identifier cannot be
			// a bind parameter, so the argument must be the exact name of an existing sequence.
			String query = "SELECT " + sequenceName + ".nextval FROM dual";
			
			stmt = conn.prepareStatement ( query );
			if (_logger.isDebugEnabled ()) {
				_logger.debug ( "Obtendo-se sequence: " + query );
			}
			rset = stmt.executeQuery ( );

			// A SELECT from dual returns one row, so only the first row is read.
			if (rset.next ( ) ) {
				result = rset.getInt ( 1 );
			}
		} finally {
			if (rset != null)
				rset.close ( );
			if (stmt != null)
				stmt.close ( );
			getConnectionPool ( ).freeConnection ( conn );
		}
		return result;
		
	}

}
