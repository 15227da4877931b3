/*
 * Reads and writes rows of the VW_USUARIO_CHAVE view on SQL Server through JDBC, turning each
 * 13-column row into a TOUserKeysView and back. Every data method takes a connection from the pool
 * that getConnectionPool resolves, prepares one statement, binds its parameters and runs it. Where
 * the object reports a field as null, the parameter is bound as a typed SQL NULL. A finally block
 * then closes the statement and returns the connection. The six finders share one column list and
 * one row-mapping sequence, so the SELECT column order and the order of the get calls must change
 * together; generateKey separately reads and increments a counter table under an update lock.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOUserKeysView;
import br.com.torririo.caf.util.StringUtil;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Overrides the finders and writers of TOUserKeysViewDAO. The data source id that picks the pool
 * comes from getDataSourceId, which is inherited, since this class does not define it.
 */
public class TOUserKeysViewDAOSqlServerImpl extends TOUserKeysViewDAO {
	
	
	/**
	 * Holds the simple class name as a constant, while the logger below is keyed by the fully
	 * qualified name.
	 */
	private static final String CLASS_NAME = "TOUserKeysViewDAOSqlServerImpl";
	
	
    /**
     * One logger is shared by all instances. Every debug call in this class sits behind
     * isDebugEnabled, so the query text and parameter strings are only concatenated when debug
     * output is on.
     */
    private static Logger _logger = Logger.getLogger( TOUserKeysViewDAOSqlServerImpl.class.getName() );
	
	
	/**
	 * Returns every row of the view as a new list of TOUserKeysView. The query has no ORDER BY, so
	 * the order is whatever the server produces. An empty view gives an empty list, not null.
	 */
	@Override
	public List findAll() throws Exception  {
		
		if ( _logger.isDebugEnabled() ) {
			_logger.debug( "findAll() - Inicio" );
		}
			
		// The connection is taken before the try, so a failure inside the pool frees nothing. Once
		// the connection is obtained, the finally block always hands it back through
		// freeConnection, even when the query throws.
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// Created before the try, so a query that returns no rows still yields an empty list after
		// the finally block.
		List result = new ArrayList();
		
		ResultSet rset = null;
		
		try {
			
			// This column order fixes the JDBC indexes used by the mapping loop: 1 COD_LOGIN, 2
			// COD_SENHA, 3 NOM_USUARIO, 4 IND_BLOQUEADO, 5 DT_EXP_SENHA, 6 NUM_TENTATIVA_LOGIN, 7
			// DTH_ULTIMA_GERACAO, 8 NUM_PERIODICIDADE, 9 TXT_EMAIL, 10 DT_ULTIMO_ACESSO, 11
			// NOM_SISTEMA_ULTIMO_ACESSO, 12 COD_SISTEMA_ULTIMO_ACESSO, 13 DT_INCLUSAO.
			String query = "SELECT usuarioChave.COD_LOGIN, " +
				"usuarioChave.COD_SENHA, " +
				"usuarioChave.NOM_USUARIO, " +
				"usuarioChave.IND_BLOQUEADO, " +
				"usuarioChave.DT_EXP_SENHA, " +
				"usuarioChave.NUM_TENTATIVA_LOGIN, " +
				"usuarioChave.DTH_ULTIMA_GERACAO, " +
				"usuarioChave.NUM_PERIODICIDADE, " +
				"usuarioChave.TXT_EMAIL, " +
				"usuarioChave.DT_ULTIMO_ACESSO, " +
				"usuarioChave.NOM_SISTEMA_ULTIMO_ACESSO, " +
				"usuarioChave.COD_SISTEMA_ULTIMO_ACESSO, " +
				"usuarioChave.DT_INCLUSAO " +
				"FROM VW_USUARIO_CHAVE usuarioChave";
				
			if ( _logger.isDebugEnabled() ) {
				_logger.debug( "query = " + query );
			}			
			stmt = conn.prepareStatement( query );
			
			
			// The elapsed time covers only executeQuery, not the fetching and mapping of rows in
			// the loop below.
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if ( _logger.isDebugEnabled() ) {
				_logger.debug( "Operacao executada em " + (endTime - initTime) + " ms" );
			}
				
			// Declared once outside the loop but given a new object on every row. If a single
			// object were reused, every list entry would be the same instance holding the last
			// row.
			TOUserKeysView tOUserKeysView = null;
			
			while ( rset.next() ) {
				// The index restarts at 1 for each row and advances exactly once per column.
				// Reading a column out of turn, or dropping one increment, shifts every later
				// field onto the wrong column.
				int i = 1;	
				tOUserKeysView = new TOUserKeysView();
				
				String	isBlocked = null;
				
				tOUserKeysView.setLogin( rset.getString( i++ ) );
				tOUserKeysView.setPassword( rset.getString( i++ ) );
				tOUserKeysView.setName( rset.getString( i++ ) );
				// IND_BLOQUEADO is read as a string and trimmed, which strips any trailing padding
				// from a fixed-width value. When the column is SQL NULL the setter is not called
				// and the object keeps whatever default it has.
				isBlocked = rset.getString( i++ );
				if ( isBlocked != null ) {
					tOUserKeysView.setIsBlocked( isBlocked.trim() );
				}
				// getDate returns null for SQL NULL, so this column and the other date columns
				// need no getObject guard.
				tOUserKeysView.setExpireDate( rset.getDate( i++ ) );
				// getInt returns 0 for SQL NULL, so getObject is tested first. This leaves the
				// field unset instead of storing a zero, which keeps a stored 0 and a NULL
				// distinguishable.
				if ( null != rset.getObject( i ) ) {
					tOUserKeysView.setLoginAttempts( rset.getInt( i ) );
				}
				// The increment sits outside the if, so the index moves past column 6 whether or
				// not the value was null. For example, a NULL attempt count still leaves i at 7
				// for DTH_ULTIMA_GERACAO.
				i++;
				// DTH_ULTIMA_GERACAO is read as a Timestamp, which keeps the time of day. The
				// other three date columns go through getDate as java.sql.Date.
				tOUserKeysView.setLastDateGenerated( rset.getTimestamp( i++ ) );
				// Same null guard for NUM_PERIODICIDADE at index 8, followed by an unconditional
				// step to 9.
				if ( null != rset.getObject( i ) ) {
					tOUserKeysView.setKeyPeriodicity( rset.getInt( i ) );
				}
				i++;
				tOUserKeysView.setEmail( rset.getString( i++ ) );
				tOUserKeysView.setLastAccess( rset.getDate( i++ ) );
				tOUserKeysView.setLastSystemAccessDescription( rset.getString( i++ ) );
				// Same guard for COD_SISTEMA_ULTIMO_ACESSO at index 12. After the increment below,
				// i is 13 for DT_INCLUSAO, the last selected column.
				if ( null != rset.getObject( i ) ) {
					tOUserKeysView.setLastSystemAccessId( rset.getInt( i ) );
				}
				i++;
				tOUserKeysView.setInsertDate( rset.getDate( i++ ) );
				
				result.add( tOUserKeysView );
			}
		}
		finally {
			// Closes the result set before its statement, then returns the connection. The null
			// checks cover a failure in prepareStatement or executeQuery, where rset or stmt was
			// never assigned.
			if ( rset != null ) {
				rset.close();
			}
			if ( stmt != null ) {
				stmt.close();
			}
			this.getConnectionPool().freeConnection( conn );
		}
		
		// Reached only when no exception escaped the try, so the logged count is the size of the
		// finished list.
		if ( _logger.isDebugEnabled() ) {
			_logger.debug( result.size() + " registros retornados." );
			_logger.debug( "findAll() - Fim" );
		}
		
		return result;
	}
	
	
	/**
	 * Looks up one row by exact COD_LOGIN and returns it, or null when no row matches. If several
	 * rows matched, only the first one read is mapped.
	 */
	@Override
	public TOUserKeysView findByKey( java.lang.String login) throws Exception  {
		
		if ( _logger.isDebugEnabled() ) {
			_logger.debug( "findByKey() - In?cio" );
		}

		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		TOUserKeysView tOUserKeysView = null;
		
		ResultSet rset = null;
		
		try {
			
			
			// Same 13 columns and order as findAll, with an equality filter on the login as the
			// only parameter.
			String query = "SELECT usuarioChave.COD_LOGIN, " +
				"usuarioChave.COD_SENHA, " +
				"usuarioChave.NOM_USUARIO, " +
				"usuarioChave.IND_BLOQUEADO, " +
				"usuarioChave.DT_EXP_SENHA, " +
				"usuarioChave.NUM_TENTATIVA_LOGIN, " +
				"usuarioChave.DTH_ULTIMA_GERACAO, " +
				"usuarioChave.NUM_PERIODICIDADE, " +
				"usuarioChave.TXT_EMAIL, " +
				"usuarioChave.DT_ULTIMO_ACESSO, " +
				"usuarioChave.NOM_SISTEMA_ULTIMO_ACESSO, " +
				"usuarioChave.COD_SISTEMA_ULTIMO_ACESSO, " +
				"usuarioChave.DT_INCLUSAO " +
				"FROM VW_USUARIO_CHAVE usuarioChave " +
				"WHERE usuarioChave.COD_LOGIN = ?";
				
			if ( _logger.isDebugEnabled() ) {
				_logger.debug( "query = " + query );
			}
			
			stmt = conn.prepareStatement( query );
				
			// A null login is bound with setNull and an explicit VARCHAR type rather than through
			// setString, so the driver is told the parameter type.
			if ( login != null ) {

				stmt.setString( 1, login );
				
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 1 = '" + login + "'" );
				}
			}
			else {

				stmt.setNull( 1, Types.VARCHAR );

				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 1 = 'NULL'" );
				}
			}
			
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if ( _logger.isDebugEnabled() ) {
				_logger.debug( "Operacao executada em " + (endTime - initTime) + " ms" );
			}
				
			// if rather than while: at most one row is consumed, and any further rows are dropped
			// when the result set is closed in the finally block.
			if ( rset.next() ) {
				int i = 1;	
				tOUserKeysView = new TOUserKeysView();
				
				String isBlocked = null;	
				
				// Same index sequence as findAll; any change to this method's SELECT list must be
				// mirrored in these get calls.
				tOUserKeysView.setLogin( rset.getString( i++ ) );
				tOUserKeysView.setPassword( rset.getString( i++ ) );
				tOUserKeysView.setName( rset.getString( i++ ) );
				isBlocked = rset.getString( i++ );
				if ( isBlocked != null ) {
					tOUserKeysView.setIsBlocked( isBlocked.trim() );
				}
				tOUserKeysView.setExpireDate( rset.getDate( i++ ) );
				if ( null != rset.getObject( i ) ) {
					tOUserKeysView.setLoginAttempts( rset.getInt( i ) );
				}
				i++;
				tOUserKeysView.setLastDateGenerated( rset.getTimestamp( i++ ) );
				if ( null != rset.getObject( i ) ) {
					tOUserKeysView.setKeyPeriodicity( rset.getInt( i ) );
				}
				i++;
				tOUserKeysView.setEmail( rset.getString( i++ ) );
				tOUserKeysView.setLastAccess( rset.getDate( i++ ) );
				tOUserKeysView.setLastSystemAccessDescription( rset.getString( i++ ) );
				if ( null != rset.getObject( i ) ) {
					tOUserKeysView.setLastSystemAccessId( rset.getInt( i ) );
				}
				i++;
				tOUserKeysView.setInsertDate( rset.getDate( i++ ) );
			}
		}
		finally {
			if ( rset != null ) {
				rset.close();
			}
			if ( stmt != null ) {
				stmt.close();
			}
			this.getConnectionPool().freeConnection( conn );
		}
		
		if ( _logger.isDebugEnabled() ) {
			_logger.debug( "findByKey() - Fim" );
		}
		
		return tOUserKeysView;
	}
	
	
	/**
	 * Returns the users linked to a domain through VW_USUARIO_DOMINIO whose login and name begin
	 * with the given prefixes, sorted by login. Only the columns pass through UPPER; the two
	 * prefixes are bound exactly as the caller passes them, without any case conversion in Java.
	 */
	@Override
	public List findIgnoreCaseByDomain( java.lang.String domainId, java.lang.String loginPrefix, java.lang.String namePrefix)
			throws Exception {
		
		if ( _logger.isDebugEnabled() ) {
			_logger.debug( "findIgnoreCaseByDomain() - Inicio" );
		}
			
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		
		ResultSet rset = null;
		
		try {
	
			// The comma join with the COD_LOGIN equality acts as an inner join. A user with no row
			// for the domain in VW_USUARIO_DOMINIO never appears, and a user with two matching
			// rows there would appear twice.
			String query = "SELECT usuarioChave.COD_LOGIN, " +
				"usuarioChave.COD_SENHA, " +
				"usuarioChave.NOM_USUARIO, " +
				"usuarioChave.IND_BLOQUEADO, " +
				"usuarioChave.DT_EXP_SENHA, " +
				"usuarioChave.NUM_TENTATIVA_LOGIN, " +
				"usuarioChave.DTH_ULTIMA_GERACAO, " +
				"usuarioChave.NUM_PERIODICIDADE, " +
				"usuarioChave.TXT_EMAIL, " +
				"usuarioChave.DT_ULTIMO_ACESSO, " +
				"usuarioChave.NOM_SISTEMA_ULTIMO_ACESSO, " +
				"usuarioChave.COD_SISTEMA_ULTIMO_ACESSO, " +
				"usuarioChave.DT_INCLUSAO " +
				"FROM VW_USUARIO_CHAVE usuarioChave, VW_USUARIO_DOMINIO usuDomain " +
				"WHERE usuDomain.COD_DOMINIO = ? " +
				"AND usuarioChave.COD_LOGIN = usuDomain.COD_LOGIN " +
				"AND UPPER(usuarioChave.COD_LOGIN) like ? " +
				"AND UPPER(usuarioChave.NOM_USUARIO) like ? " +
				"ORDER BY usuarioChave.COD_LOGIN";
						
			if ( _logger.isDebugEnabled() ) {
				_logger.debug( "query = " + query );
			}			
			stmt = conn.prepareStatement( query );
			// The domain id is parameter 1. The login and name patterns follow as parameters 2 and
			// 3, in the order they appear in the WHERE clause.
			if ( domainId != null ) {
				stmt.setString( 1, domainId );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 1 = '" + domainId + "'" );
				}
			}
			else {
				// A null domain id is bound as a typed VARCHAR NULL; the two prefix parameters
				// below have no such null branch.
				stmt.setNull( 1, Types.VARCHAR);
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 1 = 'NULL'" );
				}
			}
			// prefixes are bound as parameters, the trailing '%' makes them prefix matches
			stmt.setString( 2, loginPrefix + "%" );
			// Example: loginPrefix 'AB' and namePrefix '' bind 'AB%' and '%', so any non-null name
			// qualifies and only logins whose upper-case form starts with AB pass. A null prefix
			// is concatenated as the text null and binds 'null%'. A % or _ inside a prefix acts as
			// a LIKE wildcard.
			stmt.setString( 3, namePrefix + "%" );
			
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if ( _logger.isDebugEnabled() ) {
				_logger.debug( "Operacao executada em " + (endTime - initTime) + " ms" );
			}
				
			TOUserKeysView tOUserKeysView = null;
			
			// Same mapping as findAll. Rows arrive already sorted by COD_LOGIN, and the list keeps
			// that order.
			while ( rset.next() ) {
				int i = 1;	
				tOUserKeysView = new TOUserKeysView();
				
				String isBlocked = null;	
				
				tOUserKeysView.setLogin( rset.getString( i++ ) );
				tOUserKeysView.setPassword( rset.getString( i++ ) );
				tOUserKeysView.setName( rset.getString( i++ ) );
				isBlocked = rset.getString( i++ );
				if ( isBlocked != null ) {
					tOUserKeysView.setIsBlocked( isBlocked.trim() );
				}
				tOUserKeysView.setExpireDate( rset.getDate( i++ ) );
				if ( null != rset.getObject( i ) ) {
					tOUserKeysView.setLoginAttempts( rset.getInt( i ) );
				}
				i++;
				tOUserKeysView.setLastDateGenerated( rset.getTimestamp( i++ ) );
				if ( null != rset.getObject( i ) ) {
					tOUserKeysView.setKeyPeriodicity( rset.getInt( i ) );
				}
				i++;
				tOUserKeysView.setEmail( rset.getString( i++ ) );
				tOUserKeysView.setLastAccess( rset.getDate( i++ ) );
				tOUserKeysView.setLastSystemAccessDescription( rset.getString( i++ ) );
				if ( null != rset.getObject( i ) ) {
					tOUserKeysView.setLastSystemAccessId( rset.getInt( i ) );
				}
				i++;
				tOUserKeysView.setInsertDate( rset.getDate( i++ ) );
				
				result.add( tOUserKeysView );
			}
		}
		finally {
			if ( rset != null ) {
				rset.close();
			}
			if ( stmt != null ) {
				stmt.close();
			}
			this.getConnectionPool().freeConnection( conn );
		}
		
		if ( _logger.isDebugEnabled() ) {
			_logger.debug( result.size() + " registros retornados." );
			_logger.debug( "findIgnoreCaseByDomain() - Fim" );
		}
		
		return result;
	}
	
	
	/**
	 * Same prefix filter as findIgnoreCaseByDomain without the domain join. Both columns go
	 * through UPPER, the patterns are the caller's prefixes plus '%', and results are ordered by
	 * login.
	 */
	@Override
	public java.util.List findUpperPrefix( java.lang.String loginPrefix, java.lang.String namePrefix) throws Exception {
		
		if ( _logger.isDebugEnabled() ) {
			_logger.debug( "findUpperPrefix() - Inicio" );
		}
			
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		
		ResultSet rset = null;
		
		try {
	
			String query = "SELECT usuarioChave.COD_LOGIN, " +
				"usuarioChave.COD_SENHA, " +
				"usuarioChave.NOM_USUARIO, " +
				"usuarioChave.IND_BLOQUEADO, " +
				"usuarioChave.DT_EXP_SENHA, " +
				"usuarioChave.NUM_TENTATIVA_LOGIN, " +
				"usuarioChave.DTH_ULTIMA_GERACAO, " +
				"usuarioChave.NUM_PERIODICIDADE, " +
				"usuarioChave.TXT_EMAIL, " +
				"usuarioChave.DT_ULTIMO_ACESSO, " +
				"usuarioChave.NOM_SISTEMA_ULTIMO_ACESSO, " +
				"usuarioChave.COD_SISTEMA_ULTIMO_ACESSO, " +
				"usuarioChave.DT_INCLUSAO " +
				"FROM VW_USUARIO_CHAVE usuarioChave " +
				"WHERE UPPER(usuarioChave.COD_LOGIN) like ? " +
				"AND UPPER(usuarioChave.NOM_USUARIO) like ? " +
				"order by usuarioChave.COD_LOGIN";
						
			if ( _logger.isDebugEnabled() ) {
				_logger.debug( "query = " + query );
			}			
			stmt = conn.prepareStatement( query );
			// Neither parameter has a null branch. setString always receives a non-null string,
			// because concatenating a null prefix in Java yields 'null%'.
			stmt.setString( 1, loginPrefix + "%" );
			stmt.setString( 2, namePrefix + "%" );
			
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if ( _logger.isDebugEnabled() ) {
				_logger.debug( "Operacao executada em " + (endTime - initTime) + " ms" );
			}
				
			TOUserKeysView tOUserKeysView = null;
			
			while ( rset.next() ) {
				int i = 1;	
				tOUserKeysView = new TOUserKeysView();
				
				String isBlocked = null;	
				
				tOUserKeysView.setLogin( rset.getString( i++ ) );
				tOUserKeysView.setPassword( rset.getString( i++ ) );
				tOUserKeysView.setName( rset.getString( i++ ) );
				isBlocked = rset.getString( i++ );
				if ( isBlocked != null ) {
					tOUserKeysView.setIsBlocked( isBlocked.trim() );
				}
				tOUserKeysView.setExpireDate( rset.getDate( i++ ) );
				if ( null != rset.getObject( i ) ) {
					tOUserKeysView.setLoginAttempts( rset.getInt( i ) );
				}
				i++;
				tOUserKeysView.setLastDateGenerated( rset.getTimestamp( i++ ) );
				if ( null != rset.getObject( i ) ) {
					tOUserKeysView.setKeyPeriodicity( rset.getInt( i ) );
				}
				i++;
				tOUserKeysView.setEmail( rset.getString( i++ ) );
				tOUserKeysView.setLastAccess( rset.getDate( i++ ) );
				tOUserKeysView.setLastSystemAccessDescription( rset.getString( i++ ) );
				if ( null != rset.getObject( i ) ) {
					tOUserKeysView.setLastSystemAccessId( rset.getInt( i ) );
				}
				i++;
				tOUserKeysView.setInsertDate( rset.getDate( i++ ) );
				
				result.add( tOUserKeysView );
			}
		}
		finally {
			if ( rset != null ) {
				rset.close();
			}
			if ( stmt != null ) {
				stmt.close();
			}
			this.getConnectionPool().freeConnection( conn );
		}
		
		if ( _logger.isDebugEnabled() ) {
			_logger.debug( result.size() + " registros retornados." );
			_logger.debug( "findUpperPrefix() - Fim" );
		}
		
		return result;
	}
	
	
	/**
	 * Like findUpperPrefix, but compares the raw columns without UPPER, so any case handling is
	 * left to the column collation on the server.
	 */
	@Override
	public List findPrefix( java.lang.String loginPrefix, java.lang.String namePrefix)
			throws Exception {
		
		if ( _logger.isDebugEnabled() ) {
			_logger.debug( "findPrefix() - Inicio" );
		}
			
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		
		ResultSet rset = null;
		
		try {
	
			String query = "SELECT usuarioChave.COD_LOGIN, " +
				"usuarioChave.COD_SENHA, " +
				"usuarioChave.NOM_USUARIO, " +
				"usuarioChave.IND_BLOQUEADO, " +
				"usuarioChave.DT_EXP_SENHA, " +
				"usuarioChave.NUM_TENTATIVA_LOGIN, " +
				"usuarioChave.DTH_ULTIMA_GERACAO, " +
				"usuarioChave.NUM_PERIODICIDADE, " +
				"usuarioChave.TXT_EMAIL, " +
				"usuarioChave.DT_ULTIMO_ACESSO, " +
				"usuarioChave.NOM_SISTEMA_ULTIMO_ACESSO, " +
				"usuarioChave.COD_SISTEMA_ULTIMO_ACESSO, " +
				"usuarioChave.DT_INCLUSAO " +
				"FROM VW_USUARIO_CHAVE usuarioChave " +
				"WHERE usuarioChave.COD_LOGIN like ? " +
				"AND usuarioChave.NOM_USUARIO like ? " +
				"order by usuarioChave.COD_LOGIN";
						
			if ( _logger.isDebugEnabled() ) {
				_logger.debug( "query = " + query );
			}			
			stmt = conn.prepareStatement( query );
			// Example: findPrefix("jo", "Jo") binds 'jo%' and 'Jo%'. Empty strings for both bind
			// '%' twice, which matches every row whose login and name are both non-null, since
			// LIKE never matches NULL.
			stmt.setString( 1, loginPrefix + "%" );
			stmt.setString( 2, namePrefix + "%" );
			
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if ( _logger.isDebugEnabled() ) {
				_logger.debug( "Operacao executada em " + (endTime - initTime) + " ms" );
			}
				
			TOUserKeysView tOUserKeysView = null;
			
			while ( rset.next() ) {
				int i = 1;	
				tOUserKeysView = new TOUserKeysView();
				
				String isBlocked = null;	
				
				tOUserKeysView.setLogin( rset.getString( i++ ) );
				tOUserKeysView.setPassword( rset.getString( i++ ) );
				tOUserKeysView.setName( rset.getString( i++ ) );
				isBlocked = rset.getString( i++ );
				if ( isBlocked != null ) {
					tOUserKeysView.setIsBlocked( isBlocked.trim() );
				}
				tOUserKeysView.setExpireDate( rset.getDate( i++ ) );
				if ( null != rset.getObject( i ) ) {
					tOUserKeysView.setLoginAttempts( rset.getInt( i ) );
				}
				i++;
				tOUserKeysView.setLastDateGenerated( rset.getTimestamp( i++ ) );
				if ( null != rset.getObject( i ) ) {
					tOUserKeysView.setKeyPeriodicity( rset.getInt( i ) );
				}
				i++;
				tOUserKeysView.setEmail( rset.getString( i++ ) );
				tOUserKeysView.setLastAccess( rset.getDate( i++ ) );
				tOUserKeysView.setLastSystemAccessDescription( rset.getString( i++ ) );
				if ( null != rset.getObject( i ) ) {
					tOUserKeysView.setLastSystemAccessId( rset.getInt( i ) );
				}
				i++;
				tOUserKeysView.setInsertDate( rset.getDate( i++ ) );
				
				result.add( tOUserKeysView );
			}
		}
		finally {
			if ( rset != null ) {
				rset.close();
			}
			if ( stmt != null ) {
				stmt.close();
			}
			this.getConnectionPool().freeConnection( conn );
		}
		
		if ( _logger.isDebugEnabled() ) {
			_logger.debug( result.size() + " registros retornados." );
			_logger.debug( "findPrefix() - Fim" );
		}
		
		return result;
	}
	
	
	/**
	 * Lists the users assigned to a profile by joining T_SEC_USUARIO_PERFIL on COD_LOGIN, ordered
	 * by login. Unlike the other finders, the key is an Integer and is bound with setInt.
	 */
	@Override
	public java.util.List findByProfile( Integer profileId)
			throws Exception {
		
		if ( _logger.isDebugEnabled() ) {
			_logger.debug( "findByProfile() - Inicio" );
		}
			
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		
		ResultSet rset = null;
		
		try {
			
			// The join target here is T_SEC_USUARIO_PERFIL rather than a VW_ view. Users with no
			// row for the profile are dropped, and a user is repeated once per matching row.
			String query = "SELECT usuarioChave.COD_LOGIN, " +
				"usuarioChave.COD_SENHA, " +
				"usuarioChave.NOM_USUARIO, " +
				"usuarioChave.IND_BLOQUEADO, " +
				"usuarioChave.DT_EXP_SENHA, " +
				"usuarioChave.NUM_TENTATIVA_LOGIN, " +
				"usuarioChave.DTH_ULTIMA_GERACAO, " +
				"usuarioChave.NUM_PERIODICIDADE, " +
				"usuarioChave.TXT_EMAIL, " +
				"usuarioChave.DT_ULTIMO_ACESSO, " +
				"usuarioChave.NOM_SISTEMA_ULTIMO_ACESSO, " +
				"usuarioChave.COD_SISTEMA_ULTIMO_ACESSO, " +
				"usuarioChave.DT_INCLUSAO " +
				"FROM VW_USUARIO_CHAVE usuarioChave, T_SEC_USUARIO_PERFIL usuPerfil " +
				"WHERE usuPerfil.IDE_PERFIL = ? " +
				"AND usuarioChave.COD_LOGIN = usuPerfil.COD_LOGIN " +
				"ORDER BY usuarioChave.COD_LOGIN";
						
			if ( _logger.isDebugEnabled() ) {
				_logger.debug( "query = " + query );
			}			
			stmt = conn.prepareStatement( query );
			// intValue unboxes only after the null check. A null profileId goes to setNull with
			// Types.INTEGER instead of throwing a NullPointerException.
			if ( profileId != null ) {
				stmt.setInt( 1, profileId.intValue() );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 1 = '" + profileId + "'" );
				}
			}
			else {
				stmt.setNull( 1, Types.INTEGER );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 1 = 'NULL'" );
				}
			}
			
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if ( _logger.isDebugEnabled() ) {
				_logger.debug( "Operacao executada em " + (endTime - initTime) + " ms" );
			}
				
			TOUserKeysView tOUserKeysView = null;
			
			while ( rset.next() ) {
				int i = 1;	
				tOUserKeysView = new TOUserKeysView();
				
				String isBlocked = null;	
				
				tOUserKeysView.setLogin( rset.getString( i++ ) );
				tOUserKeysView.setPassword( rset.getString( i++ ) );
				tOUserKeysView.setName( rset.getString( i++ ) );
				isBlocked = rset.getString( i++ );
				if ( isBlocked != null ) {
					tOUserKeysView.setIsBlocked( isBlocked.trim() );
				}
				tOUserKeysView.setExpireDate( rset.getDate( i++ ) );
				if ( null != rset.getObject( i ) ) {
					tOUserKeysView.setLoginAttempts( rset.getInt( i ) );
				}
				i++;
				tOUserKeysView.setLastDateGenerated( rset.getTimestamp( i++ ) );
				if ( null != rset.getObject( i ) ) {
					tOUserKeysView.setKeyPeriodicity( rset.getInt( i ) );
				}
				i++;
				tOUserKeysView.setEmail( rset.getString( i++ ) );
				tOUserKeysView.setLastAccess( rset.getDate( i++ ) );
				tOUserKeysView.setLastSystemAccessDescription( rset.getString( i++ ) );
				if ( null != rset.getObject( i ) ) {
					tOUserKeysView.setLastSystemAccessId( rset.getInt( i ) );
				}
				i++;
				tOUserKeysView.setInsertDate( rset.getDate( i++ ) );
				
				result.add( tOUserKeysView );
			}
		}
		finally {
			if ( rset != null ) {
				rset.close();
			}
			if ( stmt != null ) {
				stmt.close();
			}
			this.getConnectionPool().freeConnection( conn );
		}
		
		if ( _logger.isDebugEnabled() ) {
			_logger.debug( result.size() + " registros retornados." );
			_logger.debug( "findByProfile() - Fim" );
		}
		
		return result;
	}
	
	
	/**
	 * Same domain join as findIgnoreCaseByDomain with no login or name filter, returning every
	 * user of the domain sorted by login.
	 */
	@Override
	public java.util.List findByDomain( java.lang.String domainId)
			throws Exception {
		
		if ( _logger.isDebugEnabled() ) {
			_logger.debug( "findByDomain() - Inicio" );
		}
			
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		
		ResultSet rset = null;
		
		try {
			
			String query = "SELECT usuarioChave.COD_LOGIN, " +
				"usuarioChave.COD_SENHA, " +
				"usuarioChave.NOM_USUARIO, " +
				"usuarioChave.IND_BLOQUEADO, " +
				"usuarioChave.DT_EXP_SENHA, " +
				"usuarioChave.NUM_TENTATIVA_LOGIN, " +
				"usuarioChave.DTH_ULTIMA_GERACAO, " +
				"usuarioChave.NUM_PERIODICIDADE, " +
				"usuarioChave.TXT_EMAIL, " +
				"usuarioChave.DT_ULTIMO_ACESSO, " +
				"usuarioChave.NOM_SISTEMA_ULTIMO_ACESSO, " +
				"usuarioChave.COD_SISTEMA_ULTIMO_ACESSO, " +
				"usuarioChave.DT_INCLUSAO " +
				"FROM VW_USUARIO_CHAVE usuarioChave, VW_USUARIO_DOMINIO usuDomain " +
				"WHERE usuDomain.COD_DOMINIO = ? " +
				"AND usuarioChave.COD_LOGIN = usuDomain.COD_LOGIN " +
				"ORDER BY usuarioChave.COD_LOGIN";
						
			if ( _logger.isDebugEnabled() ) {
				_logger.debug( "query = " + query );
			}			
			stmt = conn.prepareStatement( query );
			// A null domain id is bound as a typed VARCHAR NULL, as in findIgnoreCaseByDomain.
			if ( domainId != null ) {
				stmt.setString( 1, domainId );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 1 = '" + domainId + "'" );
				}
			}
			else {
				stmt.setNull( 1, Types.VARCHAR);
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 1 = 'NULL'" );
				}
			}
			
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if ( _logger.isDebugEnabled() ) {
				_logger.debug( "Operacao executada em " + (endTime - initTime) + " ms" );
			}
				
			TOUserKeysView tOUserKeysView = null;
			
			while ( rset.next() ) {
				int i = 1;	
				tOUserKeysView = new TOUserKeysView();
				
				String isBlocked = null;
				
				tOUserKeysView.setLogin( rset.getString( i++ ) );
				tOUserKeysView.setPassword( rset.getString( i++ ) );
				tOUserKeysView.setName( rset.getString( i++ ) );
				isBlocked = rset.getString( i++ );
				if ( isBlocked != null ) {
					tOUserKeysView.setIsBlocked( isBlocked.trim() );
				}
				tOUserKeysView.setExpireDate( rset.getDate( i++ ) );
				if ( null != rset.getObject( i ) ) {
					tOUserKeysView.setLoginAttempts( rset.getInt( i ) );
				}
				i++;
				tOUserKeysView.setLastDateGenerated( rset.getTimestamp( i++ ) );
				if ( null != rset.getObject( i ) ) {
					tOUserKeysView.setKeyPeriodicity( rset.getInt( i ) );
				}
				i++;
				tOUserKeysView.setEmail( rset.getString( i++ ) );
				tOUserKeysView.setLastAccess( rset.getDate( i++ ) );
				tOUserKeysView.setLastSystemAccessDescription( rset.getString( i++ ) );
				if ( null != rset.getObject( i ) ) {
					tOUserKeysView.setLastSystemAccessId( rset.getInt( i ) );
				}
				i++;
				tOUserKeysView.setInsertDate( rset.getDate( i++ ) );
				
				result.add( tOUserKeysView );
			}
		}
		finally {
			if ( rset != null ) {
				rset.close();
			}
			if ( stmt != null ) {
				stmt.close();
			}
			this.getConnectionPool().freeConnection( conn );
		}
		
		if ( _logger.isDebugEnabled() ) {
			_logger.debug( result.size() + " registros retornados." );
			_logger.debug( "findByDomain() - Fim" );
		}
		
		return result;
	}
	
	
	/**
	 * Deletes the row whose COD_LOGIN equals the object's login. The row count from executeUpdate
	 * is not checked, so deleting a login that is not there completes without error. A null
	 * transferObject throws a NullPointerException at isLoginNull, before anything is executed.
	 */
	@Override
	public void delete( TOUserKeysView transferObject)
			throws Exception {
		
		if ( _logger.isDebugEnabled() ) {
			_logger.debug( "delete() - Inicio" );
		}
			
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		try {
			
			// Uses the T-SQL form DELETE target FROM target alias WHERE; the alias in the FROM
			// clause names the same view that is the delete target.
			String statement = "DELETE VW_USUARIO_CHAVE FROM VW_USUARIO_CHAVE " +
				"usuarioChave WHERE usuarioChave.COD_LOGIN = ?";
											
			if ( _logger.isDebugEnabled() ) {
				_logger.debug( "delete statement = " + statement );
			}
			
			stmt = conn.prepareStatement( statement );
			// Only the login is read from the object; every other field is ignored by delete.
			if ( !transferObject.isLoginNull() ) {
				stmt.setString( 1, transferObject.getLogin() );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 1 = '" + transferObject.getLogin() + "'" );
				}
			}
			else {
				stmt.setNull( 1, Types.VARCHAR);
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 1 = 'NULL'" );
				}
			}
					
			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if ( _logger.isDebugEnabled() ) {
				_logger.debug( "Operacao executada em " + (endTime - initTime) + " ms" );
			}
		}
		finally {
			if ( stmt != null ) {
				stmt.close();
			}
			this.getConnectionPool().freeConnection( conn );
		}
		
		if ( _logger.isDebugEnabled() ) {
			_logger.debug( "delete() - Fim" );
		}
	}
	
	
	/**
	 * Deletes one row per element, reusing a single prepared statement and rebinding parameter 1
	 * each time. An empty list prepares the statement but executes nothing. Auto-commit is not
	 * touched, so whether rows deleted before a failing element stay deleted depends on the state
	 * of the pooled connection.
	 */
	@Override
	public void delete( List transferObjectList) throws Exception {
		
		if ( _logger.isDebugEnabled() ) {
			_logger.debug( "delete() - Inicio" );
		}
		
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		String statement = "DELETE VW_USUARIO_CHAVE FROM VW_USUARIO_CHAVE usuarioChave WHERE usuarioChave.COD_LOGIN" +
			" = ?";

		if ( _logger.isDebugEnabled() ) {
			_logger.debug( "delete statement = " + statement );
		}
		
		try {
			stmt = conn.prepareStatement( statement );
			Iterator transferObjectIterator = transferObjectList.iterator();
			while ( transferObjectIterator.hasNext() ) {
				// An element of another type throws ClassCastException here, after the elements
				// before it have already been executed.
				TOUserKeysView transferObject = ( TOUserKeysView ) transferObjectIterator.next();
				if ( !transferObject.isLoginNull() ) {
					stmt.setString( 1, transferObject.getLogin() );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 1 = '" + transferObject.getLogin() + "'" );
					}
				}
				else {
					stmt.setNull( 1, Types.VARCHAR);
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 1 = 'NULL'" );
					}
				}
				
				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Operacao executada em " + (endTime - initTime) + " ms" );
				}
			}
			
			if ( _logger.isDebugEnabled() ) {
				// The logged count is the list size, not the number of rows the deletes actually
				// affected.
				_logger.debug( transferObjectList.size() + " registros apagados." );
			}
		}
		finally {
			if ( stmt != null ) {
				stmt.close();
			}
			this.getConnectionPool().freeConnection( conn );
		}
		
		if ( _logger.isDebugEnabled() ) {
			_logger.debug( "delete() - Fim" );
		}
	}
	
	
	/**
	 * Overwrites every non-key column of the row matched by COD_LOGIN with the object's values. A
	 * field the object reports as null is written as SQL NULL, so a partly filled object clears
	 * those columns rather than leaving them unchanged. The row count from executeUpdate is not
	 * checked.
	 */
	@Override
	public void update( TOUserKeysView transferObject) throws Exception {
		
		if ( _logger.isDebugEnabled() ) {
			_logger.debug( "update() - Inicio" );
		}
			
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		try {
			
			// COD_LOGIN is absent from the SET list, so update cannot change a login. Parameters 1
			// to 12 follow this SET order, and the login is parameter 13 in the WHERE clause.
			String statement = "UPDATE VW_USUARIO_CHAVE SET " +
				"COD_SENHA = ?, " +
				"NOM_USUARIO = ?, " +
				"IND_BLOQUEADO = ?, " +
				"DT_EXP_SENHA = ?, " +
				"NUM_TENTATIVA_LOGIN = ?, " +
				"DTH_ULTIMA_GERACAO = ?, " +
				"NUM_PERIODICIDADE = ?, " +
				"TXT_EMAIL = ?, " +
				"DT_ULTIMO_ACESSO = ?, " +
				"NOM_SISTEMA_ULTIMO_ACESSO = ?, " +
				"COD_SISTEMA_ULTIMO_ACESSO = ?, " +
				"DT_INCLUSAO = ? " +
				"WHERE COD_LOGIN = ?";
					
			if ( _logger.isDebugEnabled() ) {
				_logger.debug( "update statement = " + statement );
			}
				
			stmt = conn.prepareStatement( statement );
			// The password is logged only as '***', while the other parameter values are logged in
			// full.
			if ( !transferObject.isPasswordNull() ) {
				stmt.setString( 1, transferObject.getPassword() );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 1 = '***'" );
				}
			}
			else {
				stmt.setNull( 1, Types.VARCHAR );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 1 = 'NULL'" );
				}
			}
			if ( !transferObject.isNameNull() ) {
				stmt.setString( 2, transferObject.getName() );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 2 = '" + transferObject.getName() + "'" );
				}
			}
			else {
				stmt.setNull( 2, Types.VARCHAR );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 2 = 'NULL'" );
				}
			}
			if ( !transferObject.isIsBlockedNull() ) {
				// IND_BLOQUEADO is passed through StringUtil.rpad with width 1 and a space pad
				// before binding. This is the write-side counterpart of the trim applied when the
				// column is read.
				stmt.setString( 3, StringUtil.rpad( transferObject.getIsBlocked(), 1, ' ' ) );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 3 = '" + transferObject.getIsBlocked() + "'" );
				}
			}
			else {
				stmt.setNull( 3, Types.VARCHAR );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 3 = 'NULL'" );
				}
			}
			if ( !transferObject.isExpireDateNull() ) {
				// setDate takes a java.sql.Date, so the object's date is rebuilt from its
				// millisecond value. This conversion is reached only when isExpireDateNull reports
				// false.
				stmt.setDate( 4, new Date( transferObject.getExpireDate().getTime() ) );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 4 = '" + transferObject.getExpireDate() + "'" );
				}
			}
			else {
				stmt.setNull( 4, Types.DATE );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 4 = 'NULL'" );
				}
			}
			if ( !transferObject.isLoginAttemptsNull() ) {
				// Integer fields are unboxed with intValue, which is reached only when the
				// matching null check on the object reports false.
				stmt.setInt( 5, transferObject.getLoginAttempts().intValue() );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 5 = '" + transferObject.getLoginAttempts() + "'" );
				}
			}
			else {
				stmt.setNull( 5, Types.INTEGER );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 5 = 'NULL'" );
				}
			}
			if ( !transferObject.isLastDateGeneratedNull() ) {
				// DTH_ULTIMA_GERACAO is bound as a Timestamp, matching the getTimestamp used on
				// read, so its time of day is passed to the server.
				stmt.setTimestamp( 6, new Timestamp( transferObject.getLastDateGenerated().getTime() ) );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 6 = '" + transferObject.getLastDateGenerated() + "'" );
				}
			}
			else {
				stmt.setNull( 6, Types.TIMESTAMP );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 6 = 'NULL'" );
				}
			}
			if ( !transferObject.isKeyPeriodicityNull() ) {
				stmt.setInt( 7, transferObject.getKeyPeriodicity().intValue() );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 7 = '" + transferObject.getKeyPeriodicity() + "'" );
				}
			}
			else {
				stmt.setNull( 7, Types.INTEGER );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 7 = 'NULL'" );
				}
			}			if ( !transferObject.isEmailNull() ) {
				stmt.setString( 8, transferObject.getEmail() );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 8 = '" + transferObject.getEmail() + "'" );
				}
			}
			else {
				stmt.setNull( 8, Types.VARCHAR );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 8 = 'NULL'" );
				}
			}
			if ( !transferObject.isLastAccessNull() ) {
				// DT_ULTIMO_ACESSO, like DT_EXP_SENHA and DT_INCLUSAO, is converted to
				// java.sql.Date before binding.
				stmt.setDate( 9, new Date( transferObject.getLastAccess().getTime() ) );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 9 = '" + transferObject.getLastAccess() + "'" );
				}
			}
			else {
				stmt.setNull( 9, Types.DATE );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 9 = 'NULL'" );
				}
			}
			if ( !transferObject.isLastSystemAccessDescriptionNull() ) {
				stmt.setString( 10, transferObject.getLastSystemAccessDescription() );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 10 = '" + transferObject.getLastSystemAccessDescription() + "'" );
				}
			}
			else {
				stmt.setNull( 10, Types.VARCHAR );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 10 = 'NULL'" );
				}
			}
			if ( !transferObject.isLastSystemAccessIdNull() ) {
				stmt.setInt( 11, transferObject.getLastSystemAccessId().intValue() );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 11 = '" + transferObject.getLastSystemAccessId() + "'" );
				}
			}
			else {
				stmt.setNull( 11, Types.INTEGER );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 11 = 'NULL'" );
				}
			}
			if ( !transferObject.isInsertDateNull() ) {
				stmt.setDate( 12, new Date( transferObject.getInsertDate().getTime() ) );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 12 = '" + transferObject.getInsertDate() + "'" );
				}
			}
			else {
				stmt.setNull( 12, Types.DATE );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 12 = 'NULL'" );
				}
			}
			// Parameter 13 fills the WHERE clause, so this value selects which row is updated and
			// is never itself written.
			if ( !transferObject.isLoginNull() ) {
				stmt.setString( 13, transferObject.getLogin() );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 13 = '" + transferObject.getLogin() + "'" );
				}
			}
			else {
				stmt.setNull( 13, Types.VARCHAR );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 13 = 'NULL'" );
				}
			}
			
			long initTime = System.currentTimeMillis();
			// The affected-row count is ignored, so an update whose login matches no row finishes
			// silently.
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if ( _logger.isDebugEnabled() ) {
				_logger.debug( "Operacao executada em " + (endTime - initTime) + " ms" );
			}
		}
		finally {
			if ( stmt != null ) {
				stmt.close();
			}
			this.getConnectionPool().freeConnection( conn );
		}
		
		if ( _logger.isDebugEnabled() ) {
			_logger.debug( "update() - Fim" );
		}
	}
	
	
	/**
	 * Applies the same 13 bindings as the single-row update to each element in turn on one
	 * prepared statement. Every parameter is rebound on each pass, so no value carries over from
	 * the previous element even though JDBC keeps bindings until they are replaced. Auto-commit is
	 * left as the connection has it.
	 */
	@Override
	public void update( List transferObjectList) throws Exception {
		
		if ( _logger.isDebugEnabled() ) {
			_logger.debug( "update() - Inicio" );
		}
			
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		// Must stay identical to the single-row update statement; the binding loop assumes the
		// same 13 placeholders in the same order.
		String statement = "UPDATE VW_USUARIO_CHAVE SET " +
			"COD_SENHA = ?, " +
			"NOM_USUARIO = ?, " +
			"IND_BLOQUEADO = ?, " +
			"DT_EXP_SENHA = ?, " +
			"NUM_TENTATIVA_LOGIN = ?, " +
			"DTH_ULTIMA_GERACAO = ?, " +
			"NUM_PERIODICIDADE = ?, " +
			"TXT_EMAIL = ?, " +
			"DT_ULTIMO_ACESSO = ?, " +
			"NOM_SISTEMA_ULTIMO_ACESSO = ?, " +
			"COD_SISTEMA_ULTIMO_ACESSO = ?, " +
			"DT_INCLUSAO = ? " +
			"WHERE COD_LOGIN = ?";
		
		try {
			if ( _logger.isDebugEnabled() ) {
				_logger.debug( "update statement = " + statement );
			}
			stmt = conn.prepareStatement( statement );
			Iterator transferObjectIterator = transferObjectList.iterator();
			while ( transferObjectIterator.hasNext() ) {
				// A non-TOUserKeysView element throws ClassCastException here, after the earlier
				// elements were already updated.
				TOUserKeysView transferObject = ( TOUserKeysView ) transferObjectIterator.next();
				// Same slot order as update: parameters 1 to 12 are the SET columns and 13 is the
				// login key.
				if ( !transferObject.isPasswordNull() ) {
					stmt.setString( 1, transferObject.getPassword() );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 1 = '***'" );
					}
				}
				else {
					stmt.setNull( 1, Types.VARCHAR );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 1 = 'NULL'" );
					}
				}
				if ( !transferObject.isNameNull() ) {
					stmt.setString( 2, transferObject.getName() );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 2 = '" + transferObject.getName() + "'" );
					}
				}
				else {
					stmt.setNull( 2, Types.VARCHAR );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 2 = 'NULL'" );
					}
				}
				if ( !transferObject.isIsBlockedNull() ) {
					stmt.setString( 3, StringUtil.rpad( transferObject.getIsBlocked(), 1, ' ' ) );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 3 = '" + transferObject.getIsBlocked() + "'" );
					}
				}
				else {
					stmt.setNull( 3, Types.VARCHAR );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 3 = 'NULL'" );
					}
				}
				if ( !transferObject.isExpireDateNull() ) {
					stmt.setDate( 4, new Date( transferObject.getExpireDate().getTime() ) );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 4 = '" + transferObject.getExpireDate() + "'" );
					}
				}
				else {
					stmt.setNull( 4, Types.DATE );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 4 = 'NULL'" );
					}
				}
				if ( !transferObject.isLoginAttemptsNull() ) {
					stmt.setInt( 5, transferObject.getLoginAttempts().intValue() );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 5 = '" + transferObject.getLoginAttempts() + "'" );
					}
				}
				else {
					stmt.setNull( 5, Types.INTEGER );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 5 = 'NULL'" );
					}
				}
				if ( !transferObject.isLastDateGeneratedNull() ) {
					stmt.setTimestamp( 6, new Timestamp( transferObject.getLastDateGenerated().getTime() ) );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 6 = '" + transferObject.getLastDateGenerated() + "'" );
					}
				}
				else {
					stmt.setNull( 6, Types.TIMESTAMP );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 6 = 'NULL'" );
					}
				}
				if ( !transferObject.isKeyPeriodicityNull() ) {
					stmt.setInt( 7, transferObject.getKeyPeriodicity().intValue() );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 7 = '" + transferObject.getKeyPeriodicity() + "'" );
					}
				}
				else {
					stmt.setNull( 7, Types.INTEGER );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 7 = 'NULL'" );
					}
				}                                					
				if ( !transferObject.isEmailNull() ) {
					stmt.setString( 8, transferObject.getEmail() );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 8 = '" + transferObject.getEmail() + "'" );
					}
				}
				else {
					stmt.setNull( 8, Types.VARCHAR );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 8 = 'NULL'" );
					}
				}				
				if ( !transferObject.isLastAccessNull() ) {
					stmt.setDate( 9, new Date( transferObject.getLastAccess().getTime() ) );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 9 = '" + transferObject.getLastAccess() + "'" );
					}
				}
				else {
					stmt.setNull( 9, Types.DATE );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 9 = 'NULL'" );
					}
				}
				if ( !transferObject.isLastSystemAccessDescriptionNull() ) {
					stmt.setString( 10, transferObject.getLastSystemAccessDescription() );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 10 = '" + transferObject.getLastSystemAccessDescription() + "'" );
					}
				}
				else {
					stmt.setNull( 10, Types.VARCHAR );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 10 = 'NULL'" );
					}
				}
				if ( !transferObject.isLastSystemAccessIdNull() ) {
					stmt.setInt( 11, transferObject.getLastSystemAccessId().intValue() );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 11 = '" + transferObject.getLastSystemAccessId() + "'" );
					}
				}
				else {
					stmt.setNull( 11, Types.INTEGER );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 11 = 'NULL'" );
					}
				}
				if ( !transferObject.isInsertDateNull() ) {
					stmt.setDate( 12, new Date( transferObject.getInsertDate().getTime() ) );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 12 = '" + transferObject.getInsertDate() + "'" );
					}
				}
				else {
					stmt.setNull( 12, Types.DATE );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 12 = 'NULL'" );
					}
				}
				if ( !transferObject.isLoginNull() ) {
					stmt.setString( 13, transferObject.getLogin() );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 13 = '" + transferObject.getLogin() + "'" );
					}
				}
				else {
					stmt.setNull( 13, Types.VARCHAR );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 13 = 'NULL'" );
					}
				}
				
				long initTime = System.currentTimeMillis();
				// Each element runs its own executeUpdate; nothing is batched, so n elements mean
				// n round trips to the server.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Operacao executada em " + (endTime - initTime) + " ms" );
				}
			}
			
			if ( _logger.isDebugEnabled() ) {
				// Logs the list size rather than the number of rows matched.
				_logger.debug( transferObjectList.size() + " registros atualizados." );
			}
		}
		finally {
			if ( stmt != null ) {
				stmt.close();
			}
			this.getConnectionPool().freeConnection( conn );
		}
		
		if ( _logger.isDebugEnabled() ) {
			_logger.debug( "update() - Fim" );
		}
	}
	
	
	/**
	 * Inserts one row with all 13 columns in the SELECT order, login first. Null fields are
	 * inserted as explicit SQL NULL rather than being left out of the column list.
	 */
	@Override
	public void create( TOUserKeysView transferObject)
			throws Exception {
		
		if ( _logger.isDebugEnabled() ) {
			_logger.debug( "create() - Inicio" );
		}
			
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		try {
			
			// Thirteen placeholders, one per listed column. Adding a column needs a new name here,
			// a new placeholder and a new binding block with the next index.
			String statement = "INSERT INTO VW_USUARIO_CHAVE" +
				"" + "(COD_LOGIN, COD_SENHA, NOM_USUARIO, IND_BLOQUEADO, " +
				"DT_EXP_SENHA, NUM_TENTATIVA_LOGIN, DTH_ULTIMA_GERACAO, NUM_PERIODICIDADE, " +
				"TXT_EMAIL, DT_ULTIMO_ACESSO, NOM_SISTEMA_ULTIMO_ACESSO, COD_SISTEMA_ULTIMO_ACESSO, " +
				"DT_INCLUSAO)" +
				" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";
						
			if ( _logger.isDebugEnabled() ) {
				_logger.debug( "statement = " + statement );
			}
			stmt = conn.prepareStatement( statement );
			// The login is parameter 1 here because it comes first in the INSERT column list.
			if ( !transferObject.isLoginNull() ) {
				stmt.setString( 1, transferObject.getLogin() );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 1 = '" + transferObject.getLogin() + "'" );
				}
			}
			else {
				stmt.setNull( 1, Types.VARCHAR);
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 1 = 'NULL'" );
				}
			}
			if ( !transferObject.isPasswordNull() ) {
				stmt.setString( 2, transferObject.getPassword() );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 2 = '***'" );
				}
			}
			else {
				stmt.setNull( 2, Types.VARCHAR);
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 2 = 'NULL'" );
				}
			}
			if ( !transferObject.isNameNull() ) {
				stmt.setString( 3, transferObject.getName() );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 3 = '" + transferObject.getName() + "'" );
				}
			}
			else {
				stmt.setNull( 3, Types.VARCHAR);
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 3 = 'NULL'" );
				}
			}
			// IND_BLOQUEADO receives the same rpad to width 1 as in update.
			if ( !transferObject.isIsBlockedNull() ) {
				stmt.setString( 4, StringUtil.rpad( transferObject.getIsBlocked(), 1, ' ' ) );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 4 = '" + transferObject.getIsBlocked() + "'" );
				}
			}
			else {
				stmt.setNull( 4, Types.VARCHAR);
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 4 = 'NULL'" );
				}
			}
			// From this point, each index is one higher than in update, because the login took
			// slot 1. For example, the expiry date is parameter 4 in update but 5 here.
			if ( !transferObject.isExpireDateNull() ) {
				stmt.setDate( 5, new Date( transferObject.getExpireDate().getTime() ) );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 5 = '" + transferObject.getExpireDate() + "'" );
				}
			}
			else {
				stmt.setNull( 5, Types.DATE );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 5 = 'NULL'" );
				}
			}
			if ( !transferObject.isLoginAttemptsNull() ) {
				stmt.setInt( 6, transferObject.getLoginAttempts().intValue() );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 6 = '" + transferObject.getLoginAttempts() + "'" );
				}
			}
			else {
				stmt.setNull( 6, Types.INTEGER );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 6 = 'NULL'" );
				}
			}
			if ( !transferObject.isLastDateGeneratedNull() ) {
				stmt.setTimestamp( 7, new Timestamp( transferObject.getLastDateGenerated().getTime() ) );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 7 = '" + transferObject.getLastDateGenerated() + "'" );
				}
			}
			else {
				stmt.setNull( 7, Types.TIMESTAMP );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 7 = 'NULL'" );
				}
			}
			if ( !transferObject.isKeyPeriodicityNull() ) {
				stmt.setInt( 8, transferObject.getKeyPeriodicity().intValue() );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 8 = '" + transferObject.getKeyPeriodicity() + "'" );
				}
			}
			else {
				stmt.setNull( 8, Types.INTEGER );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 8 = 'NULL'" );
				}
			}			if ( !transferObject.isEmailNull() ) {
				stmt.setString( 9, transferObject.getEmail() );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 9 = '" + transferObject.getEmail() + "'" );
				}
			}
			else {
				stmt.setNull( 9, Types.VARCHAR );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 9 = 'NULL'" );
				}
			}			if ( !transferObject.isLastAccessNull() ) {
				stmt.setDate( 10, new Date( transferObject.getLastAccess().getTime() ) );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 10 = '" + transferObject.getLastAccess() + "'" );
				}
			}
			else {
				stmt.setNull( 10, Types.DATE );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 10 = 'NULL'" );
				}
			}
			if ( !transferObject.isLastSystemAccessDescriptionNull() ) {
				stmt.setString( 11, transferObject.getLastSystemAccessDescription() );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 11 = '" + transferObject.getLastSystemAccessDescription() + "'" );
				}
			}
			else {
				stmt.setNull( 11, Types.VARCHAR );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 11 = 'NULL'" );
				}
			}
			if ( !transferObject.isLastSystemAccessIdNull() ) {
				stmt.setInt( 12, transferObject.getLastSystemAccessId().intValue() );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 12 = '" + transferObject.getLastSystemAccessId() + "'" );
				}
			}
			else {
				stmt.setNull( 12, Types.INTEGER );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 12 = 'NULL'" );
				}
			}
			if ( !transferObject.isInsertDateNull() ) {
				stmt.setDate( 13, new Date( transferObject.getInsertDate().getTime() ) );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 13 = '" + transferObject.getInsertDate() + "'" );
				}
			}
			else {
				stmt.setNull( 13, Types.DATE );
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Parametro 13 = 'NULL'" );
				}
			}
			
			long initTime = System.currentTimeMillis();
			// Any SQLException the server raises for the insert, for example from a constraint,
			// propagates to the caller after the finally block frees the connection.
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if ( _logger.isDebugEnabled() ) {
				_logger.debug( "Operacao executada em " + (endTime - initTime) + " ms" );
			}
		}
		finally {
			if ( stmt != null ) {
				stmt.close();
			}
			this.getConnectionPool().freeConnection( conn );
		}
		
		if ( _logger.isDebugEnabled() ) {
			_logger.debug( "create() - Final" );
		}
	}
	
	
	/**
	 * Inserts each element with the bindings used by the single-row create, executing once per
	 * element on one prepared statement. The INSERT text must stay identical to the single-row
	 * version.
	 */
	@Override
	public void create( List transferObjectList) throws Exception {
		
		if ( _logger.isDebugEnabled() ) {
			_logger.debug( "create() - Inicio" );
		}
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
		String statement = "INSERT INTO VW_USUARIO_CHAVE" + "" + "(COD_LOGIN, COD_SENHA, NOM_USUARIO," +
			" IND_BLOQUEADO, DT_EXP_SENHA, NUM_TENTATIVA_LOGIN, DTH_ULTIMA_GERACAO, " +
			"NUM_PERIODICIDADE, TXT_EMAIL, DT_ULTIMO_ACESSO, NOM_SISTEMA_ULTIMO_ACESSO, " +
			"COD_SISTEMA_ULTIMO_ACESSO, DT_INCLUSAO)" + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";

		try {
			if ( _logger.isDebugEnabled() ) {
				_logger.debug( "statement = " + statement );
			}
			stmt = conn.prepareStatement( statement );
			Iterator transferObjectIterator = transferObjectList.iterator();
			while ( transferObjectIterator.hasNext() ) {
				// A null element throws a NullPointerException at isLoginNull, and a
				// non-TOUserKeysView element throws ClassCastException at the cast. In either case
				// the earlier elements have already been inserted.
				TOUserKeysView transferObject = ( TOUserKeysView ) transferObjectIterator.next();
				if ( !transferObject.isLoginNull() ) {
					stmt.setString( 1, transferObject.getLogin() );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 1 = '" + transferObject.getLogin() + "'" );
					}
				}
				else {
					stmt.setNull( 1, Types.VARCHAR);
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 1 = 'NULL'" );
					}
				}
				if ( !transferObject.isPasswordNull() ) {
					stmt.setString( 2, transferObject.getPassword() );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 2 = '***'" );
					}
				}
				else {
					stmt.setNull( 2, Types.VARCHAR);
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 2 = 'NULL'" );
					}
				}
				if ( !transferObject.isNameNull() ) {
					stmt.setString( 3, transferObject.getName() );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 3 = '" + transferObject.getName() + "'" );
					}
				}
				else {
					stmt.setNull( 3, Types.VARCHAR);
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 3 = 'NULL'" );
					}
				}
				if ( !transferObject.isIsBlockedNull() ) {
					stmt.setString( 4, StringUtil.rpad( transferObject.getIsBlocked(), 1, ' ' ) );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 4 = '" + transferObject.getIsBlocked() + "'" );
					}
				}
				else {
					stmt.setNull( 4, Types.VARCHAR);
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 4 = 'NULL'" );
					}
				}
				if ( !transferObject.isExpireDateNull() ) {
					stmt.setDate( 5, new Date( transferObject.getExpireDate().getTime() ) );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 5 = '" + transferObject.getExpireDate() + "'" );
					}
				}
				else {
					stmt.setNull( 5, Types.DATE );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 5 = 'NULL'" );
					}
				}
				if ( !transferObject.isLoginAttemptsNull() ) {
					stmt.setInt( 6, transferObject.getLoginAttempts().intValue() );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 6 = '" + transferObject.getLoginAttempts() + "'" );
					}
				}
				else {
					stmt.setNull( 6, Types.INTEGER );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 6 = 'NULL'" );
					}
				}
				if ( !transferObject.isLastDateGeneratedNull() ) {
					stmt.setTimestamp( 7, new Timestamp( transferObject.getLastDateGenerated().getTime() ) );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 7 = '" + transferObject.getLastDateGenerated() + "'" );
					}
				}
				else {
					stmt.setNull( 7, Types.TIMESTAMP );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 7 = 'NULL'" );
					}
				}
				if ( !transferObject.isKeyPeriodicityNull() ) {
					stmt.setInt( 8, transferObject.getKeyPeriodicity().intValue() );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 8 = '" + transferObject.getKeyPeriodicity() + "'" );
					}
				}
				else {
					stmt.setNull( 8, Types.INTEGER );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 8 = 'NULL'" );
					}
				}                           				
				if ( !transferObject.isEmailNull() ) {
					stmt.setString( 9, transferObject.getEmail() );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 9 = '" + transferObject.getEmail() + "'" );
					}
				}
				else {
					stmt.setNull( 9, Types.VARCHAR );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 9 = 'NULL'" );
					}
				}                           				
				if ( !transferObject.isLastAccessNull() ) {
					stmt.setDate( 10, new Date( transferObject.getLastAccess().getTime() ) );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 10 = '" + transferObject.getLastAccess() + "'" );
					}
				}
				else {
					stmt.setNull( 10, Types.DATE );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 10 = 'NULL'" );
					}
				}
				if ( !transferObject.isLastSystemAccessDescriptionNull() ) {
					stmt.setString( 11, transferObject.getLastSystemAccessDescription() );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 11 = '" + transferObject.getLastSystemAccessDescription() + "'" );
					}
				}
				else {
					stmt.setNull( 11, Types.VARCHAR );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 11 = 'NULL'" );
					}
				}
				if ( !transferObject.isLastSystemAccessIdNull() ) {
					stmt.setInt( 12, transferObject.getLastSystemAccessId().intValue() );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 12 = '" + transferObject.getLastSystemAccessId() + "'" );
					}
				}
				else {
					stmt.setNull( 12, Types.INTEGER );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 12 = 'NULL'" );
					}
				}
				if ( !transferObject.isInsertDateNull() ) {
					stmt.setDate( 13, new Date( transferObject.getInsertDate().getTime() ) );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 13 = '" + transferObject.getInsertDate() + "'" );
					}
				}
				else {
					stmt.setNull( 13, Types.DATE );
					if ( _logger.isDebugEnabled() ) {
						_logger.debug( "Parametro 13 = 'NULL'" );
					}
				}
				
				long initTime = System.currentTimeMillis();
				// Each element is a separate INSERT, so a failing element stops the loop with the
				// earlier inserts already sent.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if ( _logger.isDebugEnabled() ) {
					_logger.debug( "Operacao executada em " + (endTime - initTime) + " ms" );
				}
			}
			if ( _logger.isDebugEnabled() ) {
				// The list size is logged as the count created; the per-statement row counts are
				// not summed.
				_logger.debug( transferObjectList.size() + " registros criados." );
			}
		}
		finally {
			if ( stmt != null ) {
				stmt.close();
			}
			this.getConnectionPool().freeConnection( conn );
		}
		
		if ( _logger.isDebugEnabled() ) {
			_logger.debug( "create() - Final" );
		}
	}
	

	/**
	 * Chooses the pool named by getDataSourceId when it returns a value, and the default pool
	 * otherwise. Every method calls this once to get a connection and again in finally to free it.
	 * The data source id must therefore not change between the two calls, or the connection would
	 * go back to a different pool.
	 */
	protected ConnectionPool getConnectionPool() {
		if (getDataSourceId() != null) {
			return ConnectionPool.getInstance(getDataSourceId());
		} else {
			ConnectionPool pool = ConnectionPool.getInstance();
			return pool;
		}
	}
	
	
	// Reads the next value of the counter table under an update lock, then increments it.
	protected int generateKey(String sequenceName)
			throws SQLException {
		// The read and the increment are two statements on the same connection, run in one
		// transaction so the update lock is held until the commit. The value returned is the one
		// read before the increment.
		Connection conn = getConnectionPool().getConnection();
		// Starts as false so that, if getAutoCommit throws, the finally block neither re-enables
		// auto-commit nor commits anything.
		boolean autoCommit = false;
		PreparedStatement stmt = null;
		PreparedStatement updStmt = null;
		ResultSet rset = null;

		// -1 is returned when the counter table yields no row; the increment statement below still
		// runs in that case.
		int result = -1;
		
		try {
			autoCommit = conn.getAutoCommit();
			// Auto-commit is switched off only when it was on. If the caller already had it off,
			// the read and increment join the caller's transaction, and the commit below is
			// skipped, leaving the commit to the caller.
			if (autoCommit) {
				conn.setAutoCommit(false);
			}
			// sequenceName is concatenated into the SQL text because a table name cannot be a
			// bound parameter. The (updlock) table hint takes update locks on the rows read, so
			// another transaction running the same SELECT waits until this one ends.
			stmt = conn.prepareStatement("SELECT nextval from " + sequenceName + " (updlock)");
			
			rset = stmt.executeQuery();
			// Only the first row's nextval is taken. The UPDATE has no WHERE clause, so with
			// several rows all of them would be incremented.
			if (rset.next()) {
				result = rset.getInt(1);
			}
			
			// Example: reading 41 returns 41 and leaves the stored value at 42, so the next caller
			// receives 42.
			updStmt = conn.prepareStatement("UPDATE " + sequenceName + " SET nextval = nextval + 1");
			
			updStmt.executeUpdate();
			
			// Commits only the transaction this method opened by turning auto-commit off.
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
			// Restoring auto-commit sits in its own try, so the connection is returned to the pool
			// even if setAutoCommit throws.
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
