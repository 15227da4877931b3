/*
 * Reads and writes rows of the T_SEC_CHAVES table, which holds a login, private key text, public
 * key text, a last generation timestamp and a periodicity number, and maps each row to a
 * TOUserCrypto object. Every operation borrows a connection from the pool that getConnectionPool
 * resolves, prepares one parameterised statement, binds values by position, runs it, and in a
 * finally block closes the result set and statement before handing the connection back. Nullable
 * fields are checked through the transfer object's is...Null methods and bound with setNull of a
 * matching SQL type, so the column order in each SQL string must match the parameter indices. The
 * list variants reuse one connection and one prepared statement for all elements, executing them
 * one at a time. Private key values are never written to the debug log, where they appear as
 * '****'.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOUserCrypto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Classe de DAO de um TransferObject para PostgreSQL. Esta classe manipula
 * PreparedStatements.
 * 
 */
public class TOUserCryptoDAOPostgreSQLImpl extends TOUserCryptoDAO
{
	/** Nome da classe ****************************************************************** */
	private static final String CLASS_NAME = "TOUserCryptoDAOPostgreSQLImpl";

	/** _logger ************************************************************************* */
	private static Logger _logger = Logger.getLogger( TOUserCryptoDAOPostgreSQLImpl.class.getName( ) );


	/**
	 * Retorna uma lista de TransferObject's de TOUserCrypto
	 * contidos na base de dados.
	 * 
	 * @throws Exception
	 */
	public List findAll( ) throws Exception
	{
		// Loads every row of T_SEC_CHAVES with no filter or ordering, so the list order is
		// whatever the database returns; an empty table gives an empty list, never null. Log calls
		// are wrapped in isDebugEnabled so the message strings are only built when debug output is
		// on.
		if ( _logger.isDebugEnabled( ) )
		{
			_logger.debug( "findAll() - Inicio" );
		}
		// The connection is taken before the try block: if getConnection fails there is nothing to
		// release, and once it succeeds the finally block hands it back through freeConnection.
		Connection conn = getConnectionPool( ).getConnection( );
		PreparedStatement stmt = null;
		List result =  new ArrayList();
		ResultSet rset = null;
		try
		{
			// The five selected columns are read back by position below (1 login, 2 private key, 3
			// public key, 4 last generation time, 5 periodicity), so any change to this column
			// list must be mirrored in the getString, getTimestamp and getInt indices.
			String query = 	"SELECT " + 
								"T_SEC_CHAVES.COD_LOGIN" + ", " + 
								"T_SEC_CHAVES.TXT_CHAVE_PRIVADA" + ", " + 
								"T_SEC_CHAVES.TXT_CHAVE_PUBLICA" + ", " + 
								"T_SEC_CHAVES.DTH_ULTIMA_GERACAO" + ", " + 
								"T_SEC_CHAVES.NUM_PERIODICIDADE" + " " + 
								"FROM " + 
								"T_SEC_CHAVES T_SEC_CHAVES";
			if ( _logger.isDebugEnabled( ) )
			{
				_logger.debug( "query = " + query );
			}
			stmt = conn.prepareStatement( query );
			// Only the executeQuery call is timed, in wall-clock milliseconds; fetching and
			// mapping the rows afterwards is not part of the logged figure.
			long initTime = System.currentTimeMillis( );
			rset = stmt.executeQuery( );
			long endTime = System.currentTimeMillis( );
			if ( _logger.isDebugEnabled( ) )
			{
				_logger.debug( "Operacao executada em " + ( endTime - initTime ) + " ms" );
			}
			TOUserCrypto tOUserCrypto = null;
			while ( rset.next( ) )
			{
				// A new transfer object is built for each row and the variable only holds the
				// current one, so each list element is a distinct instance.
				tOUserCrypto = new TOUserCrypto( );
				String str = null;
				tOUserCrypto.setUsername( rset.getString( 1 ) );
				tOUserCrypto.setPrivateKey( rset.getString( 2 ) );
				tOUserCrypto.setPublicKey( rset.getString( 3 ) );
				tOUserCrypto.setLastDateGenerated( rset.getTimestamp( 4 ) );
				// getInt returns 0 for an SQL NULL, so the column is first checked with getObject;
				// a row with NULL periodicity leaves the setter uncalled instead of storing a 0
				// that would look like a real periodicity.
				if ( null != rset.getObject( 5 ) )
				{
					tOUserCrypto.setKeyPeriodicity( rset.getInt( 5 ) );
				}
				result.add( tOUserCrypto );
			}
		}
		finally
		{
			// Resources are closed in reverse order of opening: result set, then statement, then
			// the connection goes back to the pool; each null check covers a failure that happened
			// before that resource was created.
			if ( rset != null )
			{
				rset.close( );
			}
			if ( stmt != null )
			{
				stmt.close( );
			}
			getConnectionPool( ).freeConnection( conn );
		}
		// The count logged is the size of the built list, which is the number of rows read.
		if ( _logger.isDebugEnabled( ) )
		{
			_logger.debug( result.size( ) + " registros retornados." );
		}
		if ( _logger.isDebugEnabled( ) )
		{
			_logger.debug( "findAll() - Fim" );
		}
		return result;
	}


	/**
	 * Retorna um TransferObject de TOUserCrypto
	 * contidos na base de dados, buscando por chave primaria.
	 * 
	 * @param username
	 * 
	 * @throws Exception
	 */
	public TOUserCrypto findByKey( String username ) throws Exception
	{
		// Looks up a single row by COD_LOGIN and returns null when no row matches.
		if ( _logger.isDebugEnabled( ) )
		{
			_logger.debug( "findByKey() - In?cio" );
		}
		Connection conn = getConnectionPool( ).getConnection( );
		PreparedStatement stmt = null;
		TOUserCrypto tOUserCrypto = null;
		ResultSet rset = null;
		try
		{
			String query = 	"SELECT " + 
								"T_SEC_CHAVES.COD_LOGIN" + ", " + 
								"T_SEC_CHAVES.TXT_CHAVE_PRIVADA" + ", " + 
								"T_SEC_CHAVES.TXT_CHAVE_PUBLICA" + ", " + 
								"T_SEC_CHAVES.DTH_ULTIMA_GERACAO" + ", " + 
								"T_SEC_CHAVES.NUM_PERIODICIDADE" + " " + 
								"FROM " + 
								"T_SEC_CHAVES T_SEC_CHAVES " + 
								"WHERE " + 
								"T_SEC_CHAVES.COD_LOGIN" + " = "+ "?";
			if ( _logger.isDebugEnabled( ) )
			{
				_logger.debug( "query = " + query );
			}
			stmt = conn.prepareStatement( query );
			// A null username is bound as an SQL NULL of VARCHAR type; since COD_LOGIN = NULL is
			// never true in SQL, that case finds no row and the method returns null.
			if ( username != null )
			{
				stmt.setString( 1, username );
				if ( _logger.isDebugEnabled( ) )
				{
					_logger.debug( "Parametro 1 = '" + username + "'" );
				}
			}
			else
			{
				stmt.setNull( 1, Types.VARCHAR );
				if ( _logger.isDebugEnabled( ) )
				{
					_logger.debug( "Parametro 1 = 'NULL'" );
				}
			}
			long initTime = System.currentTimeMillis( );
			rset = stmt.executeQuery( );
			long endTime = System.currentTimeMillis( );
			if ( _logger.isDebugEnabled( ) )
			{
				_logger.debug( "Operacao executada em " + ( endTime - initTime ) + " ms" );
			}
			// Only the first row is read; if COD_LOGIN holds the same login more than once,
			// further matches are ignored.
			if ( rset.next( ) )
			{
				tOUserCrypto = new TOUserCrypto( );
				String str = null;
				tOUserCrypto.setUsername( rset.getString( 1 ) );
				tOUserCrypto.setPrivateKey( rset.getString( 2 ) );
				tOUserCrypto.setPublicKey( rset.getString( 3 ) );
				tOUserCrypto.setLastDateGenerated( rset.getTimestamp( 4 ) );
				// Same NULL guard as in findAll: without it a NULL periodicity would come back as
				// 0.
				if ( null != rset.getObject( 5 ) )
				{
					tOUserCrypto.setKeyPeriodicity( rset.getInt( 5 ) );
				}
			}
		}
		finally
		{
			if ( rset != null )
			{
				rset.close( );
			}
			if ( stmt != null )
			{
				stmt.close( );
			}
			getConnectionPool( ).freeConnection( conn );
		}
		if ( _logger.isDebugEnabled( ) )
		{
			_logger.debug( "findByKey() - Fim" );
		}
		return tOUserCrypto;
	}


	/**
	 * Apaga a instancia correspondente da base de dados.
	 * 
	 * @param transferObject
	 * 
	 * @throws Exception
	 */
	public void delete( TOUserCrypto transferObject ) throws Exception
	{
		// Removes every row whose COD_LOGIN equals the object's username; the other fields of the
		// transfer object play no part. A null transferObject fails with a NullPointerException at
		// isUsernameNull after the statement is prepared, and the finally block still closes it
		// and returns the connection.
		if ( _logger.isDebugEnabled( ) )
		{
			_logger.debug( "delete() - Inicio" );
		}
		Connection conn = getConnectionPool( ).getConnection( );
		PreparedStatement stmt = null;
		try
		{
			String statement = 	"DELETE " + 
								"FROM " + 
								"T_SEC_CHAVES " + 
								"WHERE " + 
								"COD_LOGIN" + " = "+ "?";
			if ( _logger.isDebugEnabled( ) )
			{
				_logger.debug( "delete statement = " + statement );
			}
			stmt = conn.prepareStatement( statement );
			// Binding NULL when the username is unset makes the WHERE clause match nothing, so no
			// row is deleted and no error is raised.
			if ( !transferObject.isUsernameNull( ) )
			{
				stmt.setString( 1, transferObject.getUsername( ) );
				if ( _logger.isDebugEnabled( ) )
				{
					_logger.debug( "Parametro 1 = '" + transferObject.getUsername( ) + "'" );
				}
			}
			else
			{
				stmt.setNull( 1, Types.VARCHAR );
				if ( _logger.isDebugEnabled( ) )
				{
					_logger.debug( "Parametro 1 = 'NULL'" );
				}
			}
			long initTime = System.currentTimeMillis( );
			// The affected-row count from executeUpdate is discarded, so deleting a username that
			// has no row completes without any signal.
			stmt.executeUpdate( );
			long endTime = System.currentTimeMillis( );
			if ( _logger.isDebugEnabled( ) )
			{
				_logger.debug( "Operacao executada em " + ( endTime - initTime ) + " ms" );
			}
		}
		finally
		{
			if ( stmt != null )
			{
				stmt.close( );
			}
			getConnectionPool( ).freeConnection( conn );
		}
		if ( _logger.isDebugEnabled( ) )
		{
			_logger.debug( "delete() - Fim" );
		}
	}


	/**
	 * Apaga as chaves de um determinado usuario na base de dados.
	 * 
	 * @param username
	 * 
	 * @throws Exception
	 */
	public void deleteByUser( String username ) throws Exception
	{
		// Same DELETE as delete(TOUserCrypto) but keyed directly by a username string, so callers
		// need no transfer object; a null username deletes nothing.
		if ( _logger.isDebugEnabled( ) )
		{
			_logger.debug( "deleteByUser() - Inicio" );
		}
		Connection conn = getConnectionPool( ).getConnection( );
		PreparedStatement stmt = null;
		try
		{
			// The extra blank between DELETE and FROM is only whitespace and does not change the
			// statement.
			String statement = 	"DELETE " + 
								" " + 
								"FROM " + 
								"T_SEC_CHAVES " + 
								"WHERE " + 
								"COD_LOGIN" + " = "+ "?";
			if ( _logger.isDebugEnabled( ) )
			{
				_logger.debug( "delete statement = " + statement );
			}
			stmt = conn.prepareStatement( statement );
			if ( username != null )
			{
				stmt.setString( 1, username );
				if ( _logger.isDebugEnabled( ) )
				{
					_logger.debug( "Parametro 1 = '" + username + "'" );
				}
			}
			else
			{
				stmt.setNull( 1, Types.VARCHAR );
				if ( _logger.isDebugEnabled( ) )
				{
					_logger.debug( "Parametro 1 = 'NULL'" );
				}
			}
			long initTime = System.currentTimeMillis( );
			stmt.executeUpdate( );
			long endTime = System.currentTimeMillis( );
			if ( _logger.isDebugEnabled( ) )
			{
				_logger.debug( "Operacao executada em " + ( endTime - initTime ) + " ms" );
			}
		}
		finally
		{
			if ( stmt != null )
			{
				stmt.close( );
			}
			getConnectionPool( ).freeConnection( conn );
		}
		if ( _logger.isDebugEnabled( ) )
		{
			_logger.debug( "deleteByUser() - Fim" );
		}
	}


	/**
	 * Apaga as instancias correspondentes da base de dados.
	 * 
	 * @param transferObjectList
	 * 
	 * @throws Exception
	 */
	public void delete( List transferObjectList ) throws Exception
	{
		// Deletes the rows for each transfer object in the list, one executeUpdate per element,
		// over a single connection and a single prepared statement.
		if ( _logger.isDebugEnabled( ) )
		{
			_logger.debug( "delete() - Inicio" );
		}
		Connection conn = getConnectionPool( ).getConnection( );
		PreparedStatement stmt = null;
		// The table alias lets the WHERE clause qualify COD_LOGIN; PostgreSQL accepts an alias on
		// the target table of a DELETE.
		String statement = 	"DELETE " + 
							"FROM " + 
							"T_SEC_CHAVES T_SEC_CHAVES " + 
							"WHERE " + 
							"T_SEC_CHAVES.COD_LOGIN" + " = "+ "?";
		if ( _logger.isDebugEnabled( ) )
		{
			_logger.debug( "delete statement = " + statement );
		}
		try
		{
			// Parameter 1 is overwritten on every pass, so the prepared statement is reused for
			// each element without clearing it. An empty list prepares the statement but runs
			// nothing; a null list throws a NullPointerException here, with cleanup still done in
			// finally.
			stmt = conn.prepareStatement( statement );
			Iterator transferObjectIterator = transferObjectList.iterator( );
			TOUserCrypto transferObject = null;
			while ( transferObjectIterator.hasNext( ) )
			{
				// Elements must be TOUserCrypto; any other type throws ClassCastException, and
				// rows already deleted for earlier elements are not restored by this code.
				transferObject = (TOUserCrypto) transferObjectIterator.next( );
				if ( !transferObject.isUsernameNull( ) )
				{
					stmt.setString( 1, transferObject.getUsername( ) );
					if ( _logger.isDebugEnabled( ) )
					{
						_logger.debug( "Parametro 1 = '" + transferObject.getUsername( ) + "'" );
					}
				}
				else
				{
					stmt.setNull( 1, Types.VARCHAR );
					if ( _logger.isDebugEnabled( ) )
					{
						_logger.debug( "Parametro 1 = 'NULL'" );
					}
				}
				long initTime = System.currentTimeMillis( );
				// If one delete fails, the exception ends the loop and propagates; later elements
				// are not processed.
				stmt.executeUpdate( );
				long endTime = System.currentTimeMillis( );
				if ( _logger.isDebugEnabled( ) )
				{
					_logger.debug( "Operacao executada em " + ( endTime - initTime ) + " ms" );
				}
			}
			if ( _logger.isDebugEnabled( ) )
			{
				// The logged count is the list size, not the number of rows actually deleted.
				_logger.debug( transferObjectList.size( ) + " registros apagados." );
			}
		}
		finally
		{
			if ( stmt != null )
			{
				stmt.close( );
			}
			getConnectionPool( ).freeConnection( conn );
		}
		if ( _logger.isDebugEnabled( ) )
		{
			_logger.debug( "delete() - Fim" );
		}
	}


	/**
	 * Atualiza a instancia correspondente da base de dados.
	 * 
	 * @param transferObject
	 * 
	 * @throws Exception
	 */
	public void update( TOUserCrypto transferObject ) throws Exception
	{
		// Overwrites the four data columns of the row identified by the username; every column is
		// written, so a field that is null on the object becomes NULL in the row rather than being
		// left unchanged.
		if ( _logger.isDebugEnabled( ) )
		{
			_logger.debug( "update() - Inicio" );
		}
		Connection conn = getConnectionPool( ).getConnection( );
		PreparedStatement stmt = null;
		try
		{
			// Placeholders 1 to 4 are the SET values and 5 is the WHERE key, which is why the
			// username is bound last here but first in create.
			String statement = 	"UPDATE " + 
								"T_SEC_CHAVES " + 
								"SET " + 
								"TXT_CHAVE_PRIVADA" + " = "+ "?, " + 
								"TXT_CHAVE_PUBLICA" + " = "+ "?, " + 
								"DTH_ULTIMA_GERACAO" + " = "+ "?, " + 
								"NUM_PERIODICIDADE" + " = "+ "? " + 
								"WHERE " + 
								"COD_LOGIN" + " = "+ "?";
			if ( _logger.isDebugEnabled( ) )
			{
				_logger.debug( "update statement = " + statement );
			}
			stmt = conn.prepareStatement( statement );
			// The private key is bound as text but only '****' goes to the debug log, unlike the
			// public key and the other values, which are logged as they are.
			if ( !transferObject.isPrivateKeyNull( ) )
			{
				stmt.setString( 1, transferObject.getPrivateKey( ) );
				if ( _logger.isDebugEnabled( ) )
				{
					_logger.debug( "Parametro 1 = '****'" );
				}
			}
			else
			{
				stmt.setNull( 1, Types.VARCHAR );
				if ( _logger.isDebugEnabled( ) )
				{
					_logger.debug( "Parametro 1 = 'NULL'" );
				}
			}
			if ( !transferObject.isPublicKeyNull( ) )
			{
				stmt.setString( 2, transferObject.getPublicKey( ) );
				if ( _logger.isDebugEnabled( ) )
				{
					_logger.debug( "Parametro 2 = '" + transferObject.getPublicKey( ) + "'" );
				}
			}
			else
			{
				stmt.setNull( 2, Types.VARCHAR );
				if ( _logger.isDebugEnabled( ) )
				{
					_logger.debug( "Parametro 2 = 'NULL'" );
				}
			}
			if ( !transferObject.isLastDateGeneratedNull( ) )
			{
				// The date is converted to java.sql.Timestamp through its millisecond value; for
				// example a date whose getTime() is 1000 becomes a Timestamp one second after the
				// epoch, keeping the same instant.
				stmt.setTimestamp( 3, new java.sql.Timestamp( transferObject.getLastDateGenerated( ).getTime( ) ) );
				if ( _logger.isDebugEnabled( ) )
				{
					_logger.debug( "Parametro 3 = '" + transferObject.getLastDateGenerated( ) + "'" );
				}
			}
			else
			{
				stmt.setNull( 3, Types.TIMESTAMP );
				if ( _logger.isDebugEnabled( ) )
				{
					_logger.debug( "Parametro 3 = 'NULL'" );
				}
			}
			if ( !transferObject.isKeyPeriodicityNull( ) )
			{
				// The periodicity is unboxed with intValue; the isKeyPeriodicityNull check above
				// keeps this from running on a missing value.
				stmt.setInt( 4, transferObject.getKeyPeriodicity( ).intValue( ) );
				if ( _logger.isDebugEnabled( ) )
				{
					_logger.debug( "Parametro 4 = '" + transferObject.getKeyPeriodicity( ) + "'" );
				}
			}
			else
			{
				stmt.setNull( 4, Types.INTEGER );
				if ( _logger.isDebugEnabled( ) )
				{
					_logger.debug( "Parametro 4 = 'NULL'" );
				}
			}
			// With no username the WHERE key is NULL, which matches no row, so the update changes
			// nothing and reports no error.
			if ( !transferObject.isUsernameNull( ) )
			{
				stmt.setString( 5, transferObject.getUsername( ) );
				if ( _logger.isDebugEnabled( ) )
				{
					_logger.debug( "Parametro 5 = '" + transferObject.getUsername( ) + "'" );
				}
			}
			else
			{
				stmt.setNull( 5, Types.VARCHAR );
				if ( _logger.isDebugEnabled( ) )
				{
					_logger.debug( "Parametro 5 = 'NULL'" );
				}
			}
			long initTime = System.currentTimeMillis( );
			// The number of rows updated is ignored; updating a username with no row neither
			// inserts one nor raises an error.
			stmt.executeUpdate( );
			long endTime = System.currentTimeMillis( );
			if ( _logger.isDebugEnabled( ) )
			{
				_logger.debug( "Operacao executada em " + ( endTime - initTime ) + " ms" );
			}
		}
		finally
		{
			if ( stmt != null )
			{
				stmt.close( );
			}
			getConnectionPool( ).freeConnection( conn );
		}
		if ( _logger.isDebugEnabled( ) )
		{
			_logger.debug( "update() - Fim" );
		}
	}


	/**
	 * Atualiza as instancias correspondentes da base de dados.
	 * 
	 * @param transferObjectList
	 * 
	 * @throws Exception
	 */
	public void update( List transferObjectList ) throws Exception
	{
		// Applies the single-object update to each element in turn, reusing one connection and one
		// prepared statement and rebinding all five parameters per element.
		if ( _logger.isDebugEnabled( ) )
		{
			_logger.debug( "update() - Inicio" );
		}
		Connection conn = getConnectionPool( ).getConnection( );
		PreparedStatement stmt = null;
		// The alias on the table lets the WHERE clause qualify COD_LOGIN; PostgreSQL accepts an
		// alias on the target table of an UPDATE.
		String statement = 	"UPDATE " + 
							"T_SEC_CHAVES T_SEC_CHAVES " + 
							"SET " + 
							"TXT_CHAVE_PRIVADA" + " = "+ "?, " + 
							"TXT_CHAVE_PUBLICA" + " = "+ "?, " + 
							"DTH_ULTIMA_GERACAO" + " = "+ "?, " + 
							"NUM_PERIODICIDADE" + " = "+ "? " + 
							"WHERE " + 
							"T_SEC_CHAVES.COD_LOGIN" + " = "+ "?";
		try
		{
			if ( _logger.isDebugEnabled( ) )
			{
				_logger.debug( "update statement = " + statement );
			}
			stmt = conn.prepareStatement( statement );
			Iterator transferObjectIterator = transferObjectList.iterator( );
			TOUserCrypto transferObject = null;
			// All five parameters are set on every pass, so no value carries over from one element
			// to the next. An exception from executeUpdate ends the loop, and elements handled
			// before it stay updated as far as this code is concerned.
			while ( transferObjectIterator.hasNext( ) )
			{
				transferObject = (TOUserCrypto) transferObjectIterator.next( );
				if ( !transferObject.isPrivateKeyNull( ) )
				{
					stmt.setString( 1, transferObject.getPrivateKey( ) );
					if ( _logger.isDebugEnabled( ) )
					{
						_logger.debug( "Parametro 1 = '****'" );
					}
				}
				else
				{
					stmt.setNull( 1, Types.VARCHAR );
					if ( _logger.isDebugEnabled( ) )
					{
						_logger.debug( "Parametro 1 = 'NULL'" );
					}
				}
				if ( !transferObject.isPublicKeyNull( ) )
				{
					stmt.setString( 2, transferObject.getPublicKey( ) );
					if ( _logger.isDebugEnabled( ) )
					{
						_logger.debug( "Parametro 2 = '" + transferObject.getPublicKey( ) + "'" );
					}
				}
				else
				{
					stmt.setNull( 2, Types.VARCHAR );
					if ( _logger.isDebugEnabled( ) )
					{
						_logger.debug( "Parametro 2 = 'NULL'" );
					}
				}
				if ( !transferObject.isLastDateGeneratedNull( ) )
				{
					stmt.setTimestamp( 3, new java.sql.Timestamp( transferObject.getLastDateGenerated( ).getTime( ) ) );
					if ( _logger.isDebugEnabled( ) )
					{
						_logger.debug( "Parametro 3 = '" + transferObject.getLastDateGenerated( ) + "'" );
					}
				}
				else
				{
					stmt.setNull( 3, Types.TIMESTAMP );
					if ( _logger.isDebugEnabled( ) )
					{
						_logger.debug( "Parametro 3 = 'NULL'" );
					}
				}
				if ( !transferObject.isKeyPeriodicityNull( ) )
				{
					stmt.setInt( 4, transferObject.getKeyPeriodicity( ).intValue( ) );
					if ( _logger.isDebugEnabled( ) )
					{
						_logger.debug( "Parametro 4 = '" + transferObject.getKeyPeriodicity( ) + "'" );
					}
				}
				else
				{
					stmt.setNull( 4, Types.INTEGER );
					if ( _logger.isDebugEnabled( ) )
					{
						_logger.debug( "Parametro 4 = 'NULL'" );
					}
				}
				if ( !transferObject.isUsernameNull( ) )
				{
					stmt.setString( 5, transferObject.getUsername( ) );
					if ( _logger.isDebugEnabled( ) )
					{
						_logger.debug( "Parametro 5 = '" + transferObject.getUsername( ) + "'" );
					}
				}
				else
				{
					stmt.setNull( 5, Types.VARCHAR );
					if ( _logger.isDebugEnabled( ) )
					{
						_logger.debug( "Parametro 5 = 'NULL'" );
					}
				}
				long initTime = System.currentTimeMillis( );
				stmt.executeUpdate( );
				long endTime = System.currentTimeMillis( );
				if ( _logger.isDebugEnabled( ) )
				{
					_logger.debug( "Operacao executada em " + ( endTime - initTime ) + " ms" );
				}
			}
			if ( _logger.isDebugEnabled( ) )
			{
				// Logs the list size, which can differ from the rows really updated when some
				// usernames have no row.
				_logger.debug( transferObjectList.size( ) + " registros atualizados." );
			}
		}
		finally
		{
			if ( stmt != null )
			{
				stmt.close( );
			}
			getConnectionPool( ).freeConnection( conn );
		}
		if ( _logger.isDebugEnabled( ) )
		{
			_logger.debug( "update() - Fim" );
		}
	}


	/**
	 * Cria a instancia correspondente da base de dados.
	 * 
	 * @param transferObject
	 * 
	 * @throws Exception
	 */
	public void create( TOUserCrypto transferObject ) throws Exception
	{
		// Inserts one row from the transfer object; all five columns are supplied, with unset
		// fields inserted as NULL.
		if ( _logger.isDebugEnabled( ) )
		{
			_logger.debug( "create() - Inicio" );
		}
		Connection conn = getConnectionPool( ).getConnection( );
		PreparedStatement stmt = null;
		try
		{
			// Column order in the INSERT is login, private key, public key, last generation time,
			// periodicity, and the parameter indices 1 to 5 below follow exactly that order.
			String statement = 	"INSERT INTO " + 
								"T_SEC_CHAVES" + 
								"(COD_LOGIN" + ", " + 
								"TXT_CHAVE_PRIVADA" + ", " + 
								"TXT_CHAVE_PUBLICA" + ", " + 
								"DTH_ULTIMA_GERACAO" + ", " + 
								"NUM_PERIODICIDADE" + ") " + 
								"VALUES " + 
								"(" + "?" + ", " + 
								"?" + ", " + 
								"?" + ", " + 
								"?" + ", " + 
								"?" + " )";
			if ( _logger.isDebugEnabled( ) )
			{
				_logger.debug( "statement = " + statement );
			}
			stmt = conn.prepareStatement( statement );
			// A missing username is inserted as NULL; whether the table accepts that depends on
			// its definition.
			if ( !transferObject.isUsernameNull( ) )
			{
				stmt.setString( 1, transferObject.getUsername( ) );
				if ( _logger.isDebugEnabled( ) )
				{
					_logger.debug( "Parametro 1 = '" + transferObject.getUsername( ) + "'" );
				}
			}
			else
			{
				stmt.setNull( 1, Types.VARCHAR );
				if ( _logger.isDebugEnabled( ) )
				{
					_logger.debug( "Parametro 1 = 'NULL'" );
				}
			}
			// As in update, the private key is masked in the log while its real value is bound.
			if ( !transferObject.isPrivateKeyNull( ) )
			{
				stmt.setString( 2, transferObject.getPrivateKey( ) );
				if ( _logger.isDebugEnabled( ) )
				{
					_logger.debug( "Parametro 2 = '****'" );
				}
			}
			else
			{
				stmt.setNull( 2, Types.VARCHAR );
				if ( _logger.isDebugEnabled( ) )
				{
					_logger.debug( "Parametro 2 = 'NULL'" );
				}
			}
			if ( !transferObject.isPublicKeyNull( ) )
			{
				stmt.setString( 3, transferObject.getPublicKey( ) );
				if ( _logger.isDebugEnabled( ) )
				{
					_logger.debug( "Parametro 3 = '" + transferObject.getPublicKey( ) + "'" );
				}
			}
			else
			{
				stmt.setNull( 3, Types.VARCHAR );
				if ( _logger.isDebugEnabled( ) )
				{
					_logger.debug( "Parametro 3 = 'NULL'" );
				}
			}
			if ( !transferObject.isLastDateGeneratedNull( ) )
			{
				// Same millisecond conversion to java.sql.Timestamp as in update.
				stmt.setTimestamp( 4, new java.sql.Timestamp( transferObject.getLastDateGenerated( ).getTime( ) ) );
				if ( _logger.isDebugEnabled( ) )
				{
					_logger.debug( "Parametro 4 = '" + transferObject.getLastDateGenerated( ) + "'" );
				}
			}
			else
			{
				stmt.setNull( 4, Types.TIMESTAMP );
				if ( _logger.isDebugEnabled( ) )
				{
					_logger.debug( "Parametro 4 = 'NULL'" );
				}
			}
			if ( !transferObject.isKeyPeriodicityNull( ) )
			{
				stmt.setInt( 5, transferObject.getKeyPeriodicity( ).intValue( ) );
				if ( _logger.isDebugEnabled( ) )
				{
					_logger.debug( "Parametro 5 = '" + transferObject.getKeyPeriodicity( ) + "'" );
				}
			}
			else
			{
				stmt.setNull( 5, Types.INTEGER );
				if ( _logger.isDebugEnabled( ) )
				{
					_logger.debug( "Parametro 5 = 'NULL'" );
				}
			}
			long initTime = System.currentTimeMillis( );
			// Any constraint violation raised by the database surfaces as an SQLException here;
			// the finally block still closes the statement and returns the connection.
			stmt.executeUpdate( );
			long endTime = System.currentTimeMillis( );
			if ( _logger.isDebugEnabled( ) )
			{
				_logger.debug( "Operacao executada em " + ( endTime - initTime ) + " ms" );
			}
		}
		finally
		{
			if ( stmt != null )
			{
				stmt.close( );
			}
			getConnectionPool( ).freeConnection( conn );
		}
		if ( _logger.isDebugEnabled( ) )
		{
			_logger.debug( "create() - Final" );
		}
	}


	/**
	 * Cria as instancias correspondentes na base de dados.
	 * 
	 * @param transferObjectList
	 * 
	 * @throws Exception
	 */
	public void create( List transferObjectList ) throws Exception
	{
		// Inserts one row per list element, in list order, with one connection and one reused
		// prepared statement.
		if ( _logger.isDebugEnabled( ) )
		{
			_logger.debug( "create() - Inicio" );
		}
		Connection conn = getConnectionPool( ).getConnection( );
		PreparedStatement stmt = null;
		String statement = 	"INSERT INTO " + 
							"T_SEC_CHAVES" + 
							"(COD_LOGIN" + ", " + 
							"TXT_CHAVE_PRIVADA" + ", " + 
							"TXT_CHAVE_PUBLICA" + ", " + 
							"DTH_ULTIMA_GERACAO" + ", " + 
							"NUM_PERIODICIDADE" + ") " + 
							"VALUES " + 
							"(" + "?" + ", " + 
							"?" + ", " + 
							"?" + ", " + 
							"?" + ", " + 
							"?" + " )";
		try
		{
			if ( _logger.isDebugEnabled( ) )
			{
				_logger.debug( "statement = " + statement );
			}
			stmt = conn.prepareStatement( statement );
			Iterator transferObjectIterator = transferObjectList.iterator( );
			TOUserCrypto transferObject = null;
			// Each pass rebinds parameters 1 to 5 before executing, so the statement carries no
			// values over between elements; the first failing insert ends the loop, and inserts
			// already executed for earlier elements are not removed by this code.
			while ( transferObjectIterator.hasNext( ) )
			{
				transferObject = (TOUserCrypto) transferObjectIterator.next( );
				if ( !transferObject.isUsernameNull( ) )
				{
					stmt.setString( 1, transferObject.getUsername( ) );
					if ( _logger.isDebugEnabled( ) )
					{
						_logger.debug( "Parametro 1 = '" + transferObject.getUsername( ) + "'" );
					}
				}
				else
				{
					stmt.setNull( 1, Types.VARCHAR );
					if ( _logger.isDebugEnabled( ) )
					{
						_logger.debug( "Parametro 1 = 'NULL'" );
					}
				}
				if ( !transferObject.isPrivateKeyNull( ) )
				{
					stmt.setString( 2, transferObject.getPrivateKey( ) );
					if ( _logger.isDebugEnabled( ) )
					{
						_logger.debug( "Parametro 2 = '****'" );
					}
				}
				else
				{
					stmt.setNull( 2, Types.VARCHAR );
					if ( _logger.isDebugEnabled( ) )
					{
						_logger.debug( "Parametro 2 = 'NULL'" );
					}
				}
				if ( !transferObject.isPublicKeyNull( ) )
				{
					stmt.setString( 3, transferObject.getPublicKey( ) );
					if ( _logger.isDebugEnabled( ) )
					{
						_logger.debug( "Parametro 3 = '" + transferObject.getPublicKey( ) + "'" );
					}
				}
				else
				{
					stmt.setNull( 3, Types.VARCHAR );
					if ( _logger.isDebugEnabled( ) )
					{
						_logger.debug( "Parametro 3 = 'NULL'" );
					}
				}
				if ( !transferObject.isLastDateGeneratedNull( ) )
				{
					stmt.setTimestamp( 4, new java.sql.Timestamp( transferObject.getLastDateGenerated( ).getTime( ) ) );
					if ( _logger.isDebugEnabled( ) )
					{
						_logger.debug( "Parametro 4 = '" + transferObject.getLastDateGenerated( ) + "'" );
					}
				}
				else
				{
					stmt.setNull( 4, Types.TIMESTAMP );
					if ( _logger.isDebugEnabled( ) )
					{
						_logger.debug( "Parametro 4 = 'NULL'" );
					}
				}
				if ( !transferObject.isKeyPeriodicityNull( ) )
				{
					stmt.setInt( 5, transferObject.getKeyPeriodicity( ).intValue( ) );
					if ( _logger.isDebugEnabled( ) )
					{
						_logger.debug( "Parametro 5 = '" + transferObject.getKeyPeriodicity( ) + "'" );
					}
				}
				else
				{
					stmt.setNull( 5, Types.INTEGER );
					if ( _logger.isDebugEnabled( ) )
					{
						_logger.debug( "Parametro 5 = 'NULL'" );
					}
				}
				long initTime = System.currentTimeMillis( );
				stmt.executeUpdate( );
				long endTime = System.currentTimeMillis( );
				if ( _logger.isDebugEnabled( ) )
				{
					_logger.debug( "Operacao executada em " + ( endTime - initTime ) + " ms" );
				}
			}
			if ( _logger.isDebugEnabled( ) )
			{
				// The count logged is the list size, and it is logged only after every insert has
				// run without an exception.
				_logger.debug( transferObjectList.size( ) + " registros criados." );
			}
		}
		finally
		{
			if ( stmt != null )
			{
				stmt.close( );
			}
			getConnectionPool( ).freeConnection( conn );
		}
		if ( _logger.isDebugEnabled( ) )
		{
			_logger.debug( "create() - Final" );
		}
	}


	/**
	 * Retorna a instancia de ConnectionPool correspondente, se houver definido.
	 * 
	 * @return connectionPool
	 */
	protected ConnectionPool getConnectionPool( )
	{
		// Chooses the named pool when a data source id is set on this DAO, otherwise the default
		// pool. Every method calls this both to borrow and to free a connection, and the id is
		// read again on each call, so it must not change while an operation is running for the
		// connection to go back to the pool it came from.
		if ( this.getDataSourceId( ) != null )
		{
			return ConnectionPool.getInstance( this.getDataSourceId( ) );
		}
		else
		{
			ConnectionPool pool = ConnectionPool.getInstance( );
			return pool;
		}
	}


	/**
	 * Obtem o proximo valor da sequence informada.
	 * 
	 * @return int
	 */
	protected int generateKey( String sequenceName ) throws SQLException
	{
		// Asks PostgreSQL for the next value of the named sequence with nextval, passing the
		// sequence name as a bound parameter rather than joining it into the SQL text.
		Connection conn = getConnectionPool( ).getConnection( );
		PreparedStatement stmt = null;
		ResultSet rset = null;
		// -1 remains the result only if the query returns no row.
		int result = -1;
		try
		{
			stmt = conn.prepareStatement( "SELECT nextval(?);" );
			stmt.setString( 1, sequenceName );
			rset = stmt.executeQuery( );
			if ( rset.next( ) )
			{
				// The sequence value is read as a Java int from the first column.
				result = rset.getInt( 1 );
			}
		}
		finally
		{
			if ( rset != null )
			{
				rset.close( );
			}
			if ( stmt != null )
			{
				stmt.close( );
			}
			getConnectionPool( ).freeConnection( conn );
		}
		return result;
	}
}
