/*
 * Reads and writes rows of T_SEC_USUARIO_DOMINIO, which pairs a login (COD_LOGIN) with a domain id
 * (COD_DOMINIO), as the PostgreSQL side of TOUserDomainDAO. Every data method takes the same path:
 * borrow a connection from the pool that getConnectionPool picks, prepare one statement, bind
 * parameters, execute, map rows into TOUserDomain objects, then close the result set and statement
 * and return the connection in a finally block. Only the static logger is shared between calls, so
 * each call stands alone. The list variants reuse one prepared statement and run one update per
 * element over one connection.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOUserDomain;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TOUserDomainDAOPostgreSQLImpl extends TOUserDomainDAO {

	private final static String CLASS_NAME = "TOUserDomainDAOPostgreSQLImpl";
	/**
	 * Every log call below is guarded by isDebugEnabled, so the string concatenation for queries,
	 * parameters and timings only happens when debug logging is on.
	 */
	private static Logger _logger = Logger.getLogger(TOUserDomainDAOPostgreSQLImpl.class.getName());
	
	/**
	 * Returns every pair in the table, with no filter or ordering, as a raw List of TOUserDomain;
	 * an empty table gives an empty list, not null.
	 */
	@Override
	public List findAll() throws Exception {
		final String METHOD_NAME = "findAll()";
		
		if(_logger.isDebugEnabled()) _logger.debug(METHOD_NAME + " - Inicio");
		
		// The connection is taken before the try, so a failing getConnection leaves nothing to
		// free; from here on the finally block must hand it back.
		Connection	conn = getConnectionPool().getConnection();
		PreparedStatement	stmt = null;
		List		result = new ArrayList();
		ResultSet rset = null;
		
		try	{
			String query = 
				"SELECT usuarioDominio.COD_LOGIN, usuarioDominio.COD_DOMINIO " + 
				"FROM T_SEC_USUARIO_DOMINIO usuarioDominio";
			
			if(_logger.isDebugEnabled()) _logger.debug("query = " + query);

			stmt = conn.prepareStatement(query);
			
			// The timing covers only executeQuery; fetching and mapping rows in the loop below is
			// not included in the logged milliseconds.
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			
			long endTime = System.currentTimeMillis();
			
			if(_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			
			TOUserDomain	tOUserDomain = null;
			while (rset.next()) {
				tOUserDomain = new TOUserDomain();

				String aux = null;
				tOUserDomain.setLogin(rset.getString(1));
				
				// getInt returns 0 for SQL NULL, so this getObject check keeps a NULL domain from
				// turning into id 0; such an object simply never has setIdDomain called.
				if(null != rset.getObject(2)){
					tOUserDomain.setIdDomain(rset.getInt(2));
				}

				result.add(tOUserDomain);
			}
		}
		finally	{
			// Result set closes before statement, and both close before the connection goes back,
			// so the pooled connection is returned with nothing left open on it.
			if (rset != null) rset.close();
			if (stmt != null) stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		
		if(_logger.isDebugEnabled()) _logger.debug(result.size() + " registros retornados.");
		if(_logger.isDebugEnabled()) _logger.debug(METHOD_NAME + " - Fim");
		
		return result;
	}
	
	/**
	 * Looks up the single pair matching both key columns and returns it, or null when no row
	 * matches.
	 */
	@Override
	public TOUserDomain findByKey(String login, int idDomain) throws Exception {
		final String METHOD_NAME = "findByKey()";
		
		if(_logger.isDebugEnabled()) _logger.debug(METHOD_NAME + " - In?cio");
		
		Connection	conn = getConnectionPool().getConnection();
		PreparedStatement	stmt = null;
		TOUserDomain	tOUserDomain = null;
		ResultSet rset = null;
		
		
		try	{
			String query = 
				"SELECT usuarioDominio.COD_LOGIN, usuarioDominio.COD_DOMINIO " + 
				"FROM T_SEC_USUARIO_DOMINIO usuarioDominio " + 
				"WHERE usuarioDominio.COD_LOGIN = ? " +
				"AND usuarioDominio.COD_DOMINIO = ?";
			
			if(_logger.isDebugEnabled()) _logger.debug("query = " + query);

			stmt = conn.prepareStatement(query);
				
  				// A null login is bound as a typed NULL; since SQL equality with NULL is never
  				// true, no row matches and the method returns null.
  				if (login != null)
  				{
  					stmt.setString(1, login);
					if(_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + login + "'");
				}
  				else
				{
  					stmt.setNull(1, java.sql.Types.VARCHAR);
					if(_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
				}

  				stmt.setInt(2, idDomain);
				if(_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + idDomain + "'");

			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			
			if(_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
						
			// Only the first row is read; the login and domain pair is used as the key, so any
			// further matching rows are ignored.
			if (rset.next())
			{
				tOUserDomain = new TOUserDomain();
				String aux = null;
				tOUserDomain.setLogin(rset.getString(1));
				if(null != rset.getObject(2)){
					tOUserDomain.setIdDomain(rset.getInt(2));
				}
			}
		}
		finally	{
			if (rset != null) rset.close();
			if (stmt != null) stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		
		if(_logger.isDebugEnabled()) _logger.debug(METHOD_NAME + " - Fim");
		
		
		return tOUserDomain;
	}
	
	/**
	 * Expects a comma-separated id list such as "3, 7", which becomes "WHERE COD_DOMINIO IN (3,
	 * 7)"; all pairs in those domains are returned.
	 */
	@Override
	public List findUsersByDomains(String listaIdsDomains) throws Exception {		
		final String METHOD_NAME = "findUsersByDomains()";
		
		if(_logger.isDebugEnabled()) _logger.debug(METHOD_NAME + " - Inicio");
		
		// the id list is inlined into the SQL, so only numeric lists are accepted
		if (listaIdsDomains != null && !listaIdsDomains.matches("[0-9,\\s-]*")) {
			throw new IllegalArgumentException("Invalid domain id list");
		}
		// A blank string such as "  " passes the pattern, because it allows zero characters and
		// whitespace; returning early avoids "IN (  )", which PostgreSQL rejects, and skips
		// borrowing a connection. A null list skips both checks and is concatenated as the text
		// "null", giving "IN (null)", which matches no row.
		if (listaIdsDomains != null && listaIdsDomains.trim().length() == 0) {
			return new ArrayList();
		}
		
		Connection	conn = getConnectionPool().getConnection();
		PreparedStatement	stmt = null;
		List		result = new ArrayList();
		ResultSet rset = null;
		
		try	{
			String query = 
				"SELECT usuarioDominio.COD_LOGIN, usuarioDominio.COD_DOMINIO " + 
				"FROM T_SEC_USUARIO_DOMINIO usuarioDominio " + 
				"WHERE COD_DOMINIO IN ("+listaIdsDomains+")";
			
			if(_logger.isDebugEnabled()) _logger.debug("query = " + query);

			// The statement is prepared with no parameters; the ids are already part of the SQL
			// text.
			stmt = conn.prepareStatement(query);
			
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			
			if(_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			
			TOUserDomain	tOUserDomain = null;
			while (rset.next()) {
				tOUserDomain = new TOUserDomain();

				String aux = null;
				tOUserDomain.setLogin(rset.getString(1));

				if(null != rset.getObject(2)){
					tOUserDomain.setIdDomain(rset.getInt(2));
				}

				result.add(tOUserDomain);
			}
		}
		finally	{
			if (rset != null) rset.close();
			if (stmt != null) stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		
		if(_logger.isDebugEnabled()) _logger.debug(result.size() + " registros retornados.");
		if(_logger.isDebugEnabled()) _logger.debug(METHOD_NAME + " - Fim");
		
		return result;
	}
	
	/**
	 * Deletes the row matching both the login and domain id of the given object; the affected row
	 * count is not checked, so deleting a pair that does not exist completes silently.
	 */
	@Override
	public void delete(TOUserDomain transferObject) throws Exception {
		final String METHOD_NAME = "delete()";

		if(_logger.isDebugEnabled()) _logger.debug(METHOD_NAME + " - Inicio");
		
		Connection	conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try	{
 			String statement = "DELETE FROM T_SEC_USUARIO_DOMINIO " +
					"WHERE COD_LOGIN = ? " +
					"AND COD_DOMINIO = ?";
			if(_logger.isDebugEnabled()) _logger.debug("delete statement = " + statement);
 			
			stmt = conn.prepareStatement(statement);

				// The is...Null flags decide between a real value and a typed NULL; a NULL key
				// never satisfies "=", so such an object deletes nothing.
				if (!transferObject.isLoginNull())
				{
 					stmt.setString(1, transferObject.getLogin());
					if(_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
				}
				else
				{
 					stmt.setNull(1, java.sql.Types.VARCHAR);
					if(_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
				}
 
				
				if (! transferObject.isIdDomainNull() )
				{
 					stmt.setInt(2, transferObject.getIdDomain());
					if(_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getIdDomain().intValue() + "'");
				}
				else
				{
 					stmt.setNull(2, java.sql.Types.INTEGER);
					if(_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
				}

			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if(_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
		}
		finally	{
			if (stmt != null) stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		if(_logger.isDebugEnabled()) _logger.debug(METHOD_NAME + " - Fim");
	}
	
	/**
	 * Removes every domain pairing of one login in a single statement; a null login binds NULL and
	 * therefore deletes nothing.
	 */
	@Override
	public void deleteByUser(String login) throws Exception {
		final String METHOD_NAME = "deleteByUser()";

		if(_logger.isDebugEnabled()) _logger.debug(METHOD_NAME + " - Inicio");
		
		Connection	conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try	{
 			String statement = "DELETE  FROM T_SEC_USUARIO_DOMINIO " +
					"WHERE COD_LOGIN = ?";
			
			if(_logger.isDebugEnabled()) _logger.debug("delete statement = " + statement);
 			
			stmt = conn.prepareStatement(statement);

  			if (login != null)
  			{
  				stmt.setString(1, login);
  				if(_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + login + "'");
  			}
  			else
  			{
  				stmt.setNull(1, java.sql.Types.VARCHAR);
  				if(_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
  			}

			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if(_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
		}
		finally	{
			if (stmt != null) stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		if(_logger.isDebugEnabled()) _logger.debug(METHOD_NAME + " - Fim");
	}
	
	/**
	 * Removes each user-domain row whose domain is not among that same login's rows in
	 * t_sec_usuario_perfil_dominio. For example, if login u1 has domains 1 and 2 here but profile
	 * rows only for domain 1, the pair (u1, 2) is deleted and (u1, 1) stays.
	 */
	@Override
	public void deleteAssociationWithOutProfiles() throws Exception {
		final String METHOD_NAME = "deleteAssociationWithOutProfiles()";

		if(_logger.isDebugEnabled()) _logger.debug(METHOD_NAME + " - Inicio");
		
		Connection	conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try	{
 			// The subquery is correlated on cod_login, so each row is checked only against its own
 			// user's profile domains. Under NOT IN, a NULL cod_dominio returned by the subquery
 			// makes the test unknown, and that user's rows are kept.
 			String statement = "DELETE  FROM T_SEC_USUARIO_DOMINIO " +
					"WHERE cod_dominio not in ( select pd.cod_dominio from t_sec_usuario_perfil_dominio pd where pd.cod_login = T_SEC_USUARIO_DOMINIO.cod_login )";
			
			if(_logger.isDebugEnabled()) _logger.debug("delete statement = " + statement);
 			
			stmt = conn.prepareStatement(statement);

			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if(_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
		}
		finally	{
			if (stmt != null) stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		if(_logger.isDebugEnabled()) _logger.debug(METHOD_NAME + " - Fim");
	}
	
	
	/**
	 * Deletes each listed pair with its own executeUpdate on one prepared statement and one
	 * connection; elements must be TOUserDomain or the cast throws ClassCastException.
	 */
	@Override
	public void delete(List transferObjectList) throws Exception {
		final String METHOD_NAME = "delete()";
		
		if(_logger.isDebugEnabled()) _logger.debug(METHOD_NAME + " - Inicio");
		
		Connection	conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		Iterator transferObjectIterator = null;
		
		String statement = "DELETE FROM T_SEC_USUARIO_DOMINIO usuarioDominio " +
							"WHERE usuarioDominio.COD_LOGIN = ? " +
							"AND usuarioDominio.COD_DOMINIO = ?";
		
		if(_logger.isDebugEnabled()) _logger.debug("delete statement = " + statement);

		try	{
 			stmt = conn.prepareStatement(statement);

			transferObjectIterator = transferObjectList.iterator();

			// Both parameters are set on every pass, either to a value or to NULL, so nothing
			// carries over from the previous element.
			while(transferObjectIterator.hasNext()) {
				TOUserDomain	transferObject = (TOUserDomain)transferObjectIterator.next();

				if (!transferObject.isLoginNull())
				{
 					stmt.setString(1, transferObject.getLogin());
					if(_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
				}
				else
				{
 					stmt.setNull(1, java.sql.Types.VARCHAR);
					if(_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
				} 

				if (! transferObject.isIdDomainNull() )
				{
 					stmt.setInt(2, transferObject.getIdDomain());
					if(_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getIdDomain().intValue() + "'");
				}
				else
				{
 					stmt.setNull(2, java.sql.Types.INTEGER);
					if(_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
				}

				long initTime = System.currentTimeMillis();
				// If an element fails, the loop stops there; elements before it have already been
				// executed, and whether they persist depends on the connection's commit mode,
				// which is not set here.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if(_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}

			// The logged count is the list size, not the number of rows the deletes actually
			// removed.
			if(_logger.isDebugEnabled()) _logger.debug(transferObjectList.size() + " registros apagados.");
		}
		finally	{
			if (stmt != null) stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		if(_logger.isDebugEnabled()) _logger.debug(METHOD_NAME + " - Fim");
	}
	
	/**
	 * Inserts one pair, binding a typed NULL for any field whose is...Null flag is set; any
	 * uniqueness or not-null rules are left to the table.
	 */
	@Override
	public void create(TOUserDomain transferObject) throws Exception {
		final	String METHOD_NAME = "create()";
		if(_logger.isDebugEnabled()) _logger.debug(METHOD_NAME + " - Inicio");
		
		Connection	conn = getConnectionPool().getConnection();
		PreparedStatement	stmt = null;
		
		try	{
			String statement =  "INSERT INTO " +
					"T_SEC_USUARIO_DOMINIO" +
					"(COD_LOGIN, " +
					"COD_DOMINIO) VALUES (?, ? )";
			
			if(_logger.isDebugEnabled()) _logger.debug("statement = " + statement);

			stmt = conn.prepareStatement(statement);
			
				if (!transferObject.isLoginNull())
				{
					stmt.setString(1, transferObject.getLogin());
					if(_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
				}
				else
				{
					stmt.setNull(1, java.sql.Types.VARCHAR);
					if(_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
				}

				if (!transferObject.isIdDomainNull())
				{
					stmt.setInt(2, transferObject.getIdDomain());
					if(_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getIdDomain().intValue() + "'");
				}
				else
				{
					stmt.setNull(2, java.sql.Types.INTEGER);
					if(_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
				}

			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();

			if(_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
		}
		finally	{
			if (stmt != null) stmt.close();
			getConnectionPool().freeConnection(conn);
		}
		
		if(_logger.isDebugEnabled()) _logger.debug(METHOD_NAME + " - Final");
	}
	
	/**
	 * Inserts each element of the list through one prepared statement, one executeUpdate per
	 * element; an empty list still prepares the statement but executes nothing.
	 */
	@Override
	public void create(List transferObjectList) throws Exception {
		final	String METHOD_NAME = "create()";
		if(_logger.isDebugEnabled()) _logger.debug(METHOD_NAME + " - Inicio");
		
		Connection	conn = getConnectionPool().getConnection();
		PreparedStatement	stmt = null;
		Iterator			transferObjectIterator = null;
		String statement =  "INSERT INTO " +
				"T_SEC_USUARIO_DOMINIO" +
				"(COD_LOGIN, " +
				"COD_DOMINIO) VALUES (?, ? )";
		
		try	{
			if(_logger.isDebugEnabled()) _logger.debug("statement = " + statement);

			stmt = conn.prepareStatement(statement);
			
			transferObjectIterator = transferObjectList.iterator();

			// A failure on one element ends the loop with the earlier inserts already executed;
			// the finally block still closes the statement and returns the connection.
			while(transferObjectIterator.hasNext()) {
				TOUserDomain transferObject = (TOUserDomain)transferObjectIterator.next();
				
				if (!transferObject.isLoginNull())
				{
					stmt.setString(1, transferObject.getLogin());
					if(_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
				}
				else
				{
					stmt.setNull(1, java.sql.Types.VARCHAR);
					if(_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
				}

				if (!transferObject.isIdDomainNull())
				{
					stmt.setInt(2, transferObject.getIdDomain());
					if(_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getIdDomain().intValue() + "'");
				}
				else
				{
					stmt.setNull(2, java.sql.Types.INTEGER);
					if(_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
				}

				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();

				if(_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}

			// The logged count is the list size, taken after the loop finishes without error.
			if(_logger.isDebugEnabled()) _logger.debug(transferObjectList.size()+" registros criados.");
		}
		finally	{
			if (stmt != null) stmt.close();

			getConnectionPool().freeConnection(conn);
		}
		
		if(_logger.isDebugEnabled()) _logger.debug(METHOD_NAME + " - Final");
	}
	
	/**
	 * Returns the named pool when a data source id is set and the default pool otherwise. Each
	 * method calls this both to borrow and to free, so getDataSourceId must keep returning the
	 * same value during a call for the connection to return to the pool it came from.
	 */
	protected ConnectionPool getConnectionPool() {
		if (getDataSourceId() != null) {
			return ConnectionPool.getInstance(getDataSourceId());
		} else {
			ConnectionPool pool = ConnectionPool.getInstance();
			return pool;
		}
	}
	
	/**
	 * Reads the next value of the named PostgreSQL sequence through nextval, using its own
	 * borrowed connection, and returns it as an int.
	 */
	protected int generateKey(String sequenceName) throws SQLException {
		Connection	conn = getConnectionPool().getConnection();
		PreparedStatement	stmt = null;
		ResultSet rset = null;
		int	result = -1;

		try	{
			stmt = conn.prepareStatement("SELECT nextval('" + sequenceName  +"');");
			rset = stmt.executeQuery();
			
			// When the query yields no row the result stays -1.
			if (rset.next())
			{
				result = rset.getInt(1);
  			}
	  	}
		finally	{
			if (rset != null) rset.close();
			if (stmt != null) stmt.close();
		
			getConnectionPool().freeConnection(conn);
		}

	  	return result;			
	}
}
