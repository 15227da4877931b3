package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TODomain;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TODomainDAODB2Impl extends TODomainDAO {
	private static final String CLASS_NAME = "TODomainDAODB2Impl";
	/**
	 * Shared by all instances; each log call is wrapped in isDebugEnabled, so query and parameter
	 * strings are only concatenated when debug output is on.
	 */
	private static Logger _logger = Logger.getLogger(TODomainDAODB2Impl.class.getName());
	
	public List findAll() throws Exception {

		if (_logger.isDebugEnabled()) _logger.debug("findAll() - Inicio");
		
		// The connection is taken before the try, so the finally block only runs freeConnection
		// once a connection was obtained; both calls rely on getConnectionPool resolving the same
		// pool, which depends on getDataSourceId returning the same value each time.
		Connection conn = getConnectionPool().getConnection();		
		java.sql.PreparedStatement stmt = null;
		List result = new ArrayList();
		java.sql.ResultSet rset = null;

		try {

			String query = "SELECT dominio.COD_DOMINIO, dominio.NOM_DOMINIO FROM T_SEC_DOMINIO dominio FOR READ ONLY"; 
						
			if (_logger.isDebugEnabled()) _logger.debug("query = " + query);
			
			stmt = conn.prepareStatement(query);			
			// Only executeQuery is timed, so the logged figure leaves out the time spent fetching
			// rows in the loop below.
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();		
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em "+(endTime-initTime)+" ms");

			TODomain tODomain = null;
			while (rset.next() ) {
				tODomain = new TODomain();
				java.lang.String str = null;				
				tODomain.setId(rset.getString(1));
				tODomain.setName(rset.getString(2));
				result.add(tODomain);
			}

		}finally {
			// Resources close in reverse order of opening: result set, statement, then the
			// connection back to the pool; the null checks cover a failure that happened before
			// prepare or execute assigned them.
			if (rset != null) {
				rset.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}
		// The count is the size of the list built above and is logged only after cleanup has
		// succeeded.
		if (_logger.isDebugEnabled()) _logger.debug(result.size()+" registros retornados.");
		if (_logger.isDebugEnabled()) _logger.debug("findAll() - Fim");
		return result;
	}

	/**
	 * Returns the domain whose COD_DOMINIO equals id, or null when there is no match. A null id
	 * binds SQL NULL, and since a comparison with NULL is never true in SQL, that call always
	 * returns null.
	 */
	public TODomain findByKey(java.lang.String id) throws Exception {

		if (_logger.isDebugEnabled()) _logger.debug("findByKey() - In?cio");
		
		Connection conn = getConnectionPool().getConnection();		
		java.sql.PreparedStatement stmt = null;
		TODomain tODomain = null;
		java.sql.ResultSet rset = null;

		try {
			String query = "SELECT dominio.COD_DOMINIO, dominio.NOM_DOMINIO FROM T_SEC_DOMINIO dominio WHERE dominio.COD_DOMINIO = ? FOR READ ONLY";			

			if (_logger.isDebugEnabled()) _logger.debug("query = " + query);
			
			stmt = conn.prepareStatement(query);
			
			if(id != null) {
				stmt.setString(1, id);
			if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '"+id+"'");
			} else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
			if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
			}			
			
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();		
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em "+(endTime-initTime)+" ms");

			// Only the first row is read; the code column is matched by equality, so any further
			// rows would be ignored.
			if (rset.next()) {
				tODomain = new TODomain();
				java.lang.String str = null;
				tODomain.setId(rset.getString(1));
				tODomain.setName(rset.getString(2));
			}
		} finally {
			if (rset != null) {
				rset.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}	
		if (_logger.isDebugEnabled()) _logger.debug("findByKey() - Fim");
		return tODomain;
	}

	/**
	 * Returns the same columns as findAll with rows sorted by NOM_DOMINIO; the WHERE (1 = 1)
	 * clause is always true and filters nothing.
	 */
	public List findAllOrderedByName() throws Exception {

		if (_logger.isDebugEnabled()) _logger.debug("findAllOrderedByName() - Inicio");
		
		Connection conn = getConnectionPool().getConnection();		
		java.sql.PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		java.sql.ResultSet rset = null;

		try {

			String query = "SELECT dominio.COD_DOMINIO, dominio.NOM_DOMINIO FROM T_SEC_DOMINIO dominio WHERE (1 = 1) order by dominio.NOM_DOMINIO FOR READ ONLY"; 
						
			if (_logger.isDebugEnabled()) _logger.debug("query = " + query);
			
			stmt = conn.prepareStatement(query);			
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();		
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em "+(endTime-initTime)+" ms");

			TODomain tODomain = null;
			while (rset.next() ) {
				tODomain = new TODomain();
				java.lang.String str = null;				
				tODomain.setId(rset.getString(1));
				tODomain.setName(rset.getString(2));
				result.add(tODomain);
			}

		}finally {
			if (rset != null) {
				rset.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) _logger.debug(result.size()+" registros retornados.");
		if (_logger.isDebugEnabled()) _logger.debug("findAllOrderedByName() - Fim");
		return result;
	}

	/**
	 * Lists the domains linked to the login through the VW_USUARIO_DOMINIO view, sorted by name.
	 * The join to T_SEC_USUARIO means the login must also exist there. A null login binds NULL,
	 * matches no user and yields an empty list.
	 */
	public List findByUser(java.lang.String login) throws Exception {

		if (_logger.isDebugEnabled()) _logger.debug("findByUser() - Inicio");
		
		Connection conn = getConnectionPool().getConnection();		
		java.sql.PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		java.sql.ResultSet rset = null;

		try {

			String query = "SELECT dominio.COD_DOMINIO, dominio.NOM_DOMINIO FROM T_SEC_DOMINIO dominio, T_SEC_USUARIO usu, VW_USUARIO_DOMINIO usu_dominio WHERE usu.COD_LOGIN = usu_dominio.COD_LOGIN AND usu_dominio.COD_DOMINIO = dominio.COD_DOMINIO AND usu.COD_LOGIN = ? order by dominio.NOM_DOMINIO FOR READ ONLY";
						
			if (_logger.isDebugEnabled()) _logger.debug("query = " + query);
			
			stmt = conn.prepareStatement(query);			
			if(login != null) {
				stmt.setString(1, login);
			if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '"+login+"'");
			} else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
			if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
			}			
			
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();		
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em "+(endTime-initTime)+" ms");

			TODomain tODomain = null;
			while (rset.next() ) {
				tODomain = new TODomain();
				java.lang.String str = null;				
				tODomain.setId(rset.getString(1));
				tODomain.setName(rset.getString(2));
				result.add(tODomain);
			}

		}finally {
			if (rset != null) {
				rset.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) _logger.debug(result.size()+" registros retornados.");
		if (_logger.isDebugEnabled()) _logger.debug("findByUser() - Fim");
		return result;
	}

	/**
	 * Returns every domain whose code does not appear in VW_USUARIO_DOMINIO for the login, sorted
	 * by name, and does not consult T_SEC_USUARIO. For a login with no rows in the view, including
	 * null, the subquery is empty and all domains come back.
	 */
	public List findNotUser(java.lang.String login) throws Exception {

		if (_logger.isDebugEnabled()) _logger.debug("findNotUser() - Inicio");
		
		Connection conn = getConnectionPool().getConnection();		
		java.sql.PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		java.sql.ResultSet rset = null;

		try {

			String query = "SELECT dominio.COD_DOMINIO, dominio.NOM_DOMINIO FROM T_SEC_DOMINIO dominio WHERE dominio.COD_DOMINIO not in ( select usu_dominio.COD_DOMINIO from vw_usuario_dominio usu_dominio where usu_dominio.cod_login = ? ) order by dominio.NOM_DOMINIO FOR READ ONLY"; 
			
			if (_logger.isDebugEnabled()) _logger.debug("query = " + query);
			
			stmt = conn.prepareStatement(query);			
			if(login != null) {
				stmt.setString(1, login);
			if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '"+login+"'");
			} else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
			if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
			}			
			
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();		
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em "+(endTime-initTime)+" ms");

			TODomain tODomain = null;
			while (rset.next() ) {
				tODomain = new TODomain();
				java.lang.String str = null;				
				tODomain.setId(rset.getString(1));
				tODomain.setName(rset.getString(2));
				result.add(tODomain);
			}

		}finally {
			if (rset != null) {
				rset.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) _logger.debug(result.size()+" registros retornados.");
		if (_logger.isDebugEnabled()) _logger.debug("findNotUser() - Fim");
		return result;
	}

	/**
	 * Matches names case-insensitively because both sides are upper-cased, and any % or _
	 * wildcards come from the caller. For example "fin%" matches both "Financeiro" and "FINANCAS".
	 * Only the first matching row is returned, and with no ORDER BY which one is not fixed. A null
	 * name matches nothing and returns null.
	 */
	public TODomain findByName(java.lang.String nome) throws Exception {

		if (_logger.isDebugEnabled()) _logger.debug("findByName() - Inicio");
		
		Connection conn = getConnectionPool().getConnection();		
		java.sql.PreparedStatement stmt = null;
		TODomain tODomain = null;
		java.sql.ResultSet rset = null;

		try {

			String query = "SELECT dominio.COD_DOMINIO, dominio.NOM_DOMINIO FROM T_SEC_DOMINIO dominio WHERE UPPER(NOM_DOMINIO) LIKE UPPER(?) FOR READ ONLY"; 			
						
			if (_logger.isDebugEnabled()) _logger.debug("query = " + query);
			
			stmt = conn.prepareStatement(query);			
			if(nome != null) {
				stmt.setString(1, nome);
			if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '"+nome+"'");
			} else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
			if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
			}			
			
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();		
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em "+(endTime-initTime)+" ms");

			if (rset.next()) {
				tODomain = new TODomain();
				java.lang.String str = null;
				tODomain.setId(rset.getString(1));
				tODomain.setName(rset.getString(2));
			}
		} finally {
			if (rset != null) {
				rset.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}	
		if (_logger.isDebugEnabled()) _logger.debug("findByName() - Fim");
		return tODomain;
	}

	/**
	 * Removes the row whose code equals the object's id. The update count from executeUpdate is
	 * discarded, so deleting an id that does not exist completes without error. When isIdNull
	 * reports true, NULL is bound and no row can match.
	 */
	public void delete(TODomain transferObject) throws Exception {

		if (_logger.isDebugEnabled()) _logger.debug("delete() - Inicio");
		
		Connection conn = getConnectionPool().getConnection();		
		java.sql.PreparedStatement stmt = null;

		try {
			String statement = "DELETE FROM T_SEC_DOMINIO dominio WHERE dominio.COD_DOMINIO = ?";
			if (_logger.isDebugEnabled()) _logger.debug("delete statement = "+statement);
			
			stmt = conn.prepareStatement(statement);			
			
			if(!transferObject.isIdNull()) {
				stmt.setString(1, transferObject.getId());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '"+transferObject.getId()+"'");
			} else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
			}			
			
			long initTime = System.currentTimeMillis();			
			stmt.executeUpdate();		
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em "+(endTime-initTime)+" ms");
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) _logger.debug("delete() - Fim");
	}

	public void delete(List transferObjectList) throws Exception {

		if (_logger.isDebugEnabled()) _logger.debug("delete() - Inicio");
		
		Connection conn = getConnectionPool().getConnection();

		java.sql.PreparedStatement stmt = null;
		
		String statement = "DELETE FROM T_SEC_DOMINIO dominio WHERE dominio.COD_DOMINIO = ?";
		if (_logger.isDebugEnabled()) _logger.debug("delete statement = "+statement);

		try {
	  		stmt = conn.prepareStatement(statement);			
		
			TODomain transferObject = null;
			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				transferObject = (TODomain)transferObjectIterator.next();
			
				if(!transferObject.isIdNull()) {
					stmt.setString(1, transferObject.getId());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '"+transferObject.getId()+"'");
				} else {
					stmt.setNull(1, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
				}			
				
				long initTime = System.currentTimeMillis();			
				stmt.executeUpdate();		
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em "+(endTime-initTime)+" ms");
				
			}
			// The logged count is the list size, not the number of rows the database reported as
			// deleted.
			if (_logger.isDebugEnabled()) _logger.debug(transferObjectList.size() + " registros apagados.");
	
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) _logger.debug("delete() - Fim");
	}

	/**
	 * Sets NOM_DOMINIO on the row matching the id. Parameters follow placeholder order, name as 1
	 * and id as 2; swapping them would write the id into the name of whichever row has the name as
	 * its code.
	 */
	public void update(TODomain transferObject) throws Exception {

		if (_logger.isDebugEnabled()) _logger.debug("update() - Inicio");
		
		Connection conn = getConnectionPool().getConnection();		
		java.sql.PreparedStatement stmt = null;

		try {
			String statement = "UPDATE T_SEC_DOMINIO dominio SET NOM_DOMINIO = ? WHERE dominio.COD_DOMINIO = ?";
			if (_logger.isDebugEnabled()) _logger.debug("update statement = "+statement);
			
			stmt = conn.prepareStatement(statement);			

			if(!transferObject.isNameNull()) {
				stmt.setString(1, transferObject.getName());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '"+transferObject.getName()+"'");
			} else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
			}				
			
			if(!transferObject.isIdNull()) {
				stmt.setString(2, transferObject.getId());
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '"+transferObject.getId()+"'");
			} else {
				stmt.setNull(2, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
			}				
			
			long initTime = System.currentTimeMillis();			
			stmt.executeUpdate();		
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em "+(endTime-initTime)+" ms");
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) _logger.debug("update() - Fim");
	}

	/**
	 * Works like the single update but reuses one prepared statement across all elements. Both
	 * parameters are re-bound on every iteration, so no value carries over from the previous
	 * element.
	 */
	public void update(List transferObjectList) throws Exception {

		if (_logger.isDebugEnabled()) _logger.debug("update() - Inicio");
		
		Connection conn = getConnectionPool().getConnection();
 
		java.sql.PreparedStatement stmt = null;
		
		String statement = "UPDATE T_SEC_DOMINIO dominio SET NOM_DOMINIO = ? WHERE dominio.COD_DOMINIO = ?";
		
		try {
			if (_logger.isDebugEnabled()) _logger.debug("update statement = "+statement);
			stmt = conn.prepareStatement(statement);			
			
			TODomain transferObject = null;
			// Elements are processed in list order, so the UPDATE statements run in that order on
			// the shared connection.
			Iterator transferObjectIterator = transferObjectList.iterator();		
			while (transferObjectIterator.hasNext()) {
				transferObject = (TODomain)transferObjectIterator.next();
		
				if(!transferObject.isNameNull()) {
					stmt.setString(1, transferObject.getName());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '"+transferObject.getName()+"'");
				} else {
					stmt.setNull(1, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
				}				
	
			
				if(!transferObject.isIdNull()) {
					stmt.setString(2, transferObject.getId());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '"+transferObject.getId()+"'");
				} else {
					stmt.setNull(2, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
				}				
	
				long initTime = System.currentTimeMillis();			
				stmt.executeUpdate();		
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em "+(endTime-initTime)+" ms");			
			}
			if (_logger.isDebugEnabled()) _logger.debug(transferObjectList.size() + " registros atualizados.");
	 
 		} finally {
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) _logger.debug("update() - Fim");
	}

	/**
	 * Inserts one row. The id is assigned before this method borrows its own connection, so
	 * generateKey's connection has already been returned when the insert's connection is taken.
	 */
	public void create(TODomain transferObject) throws Exception {

 		if (_logger.isDebugEnabled()) _logger.debug("create() - Inicio");

 		java.sql.PreparedStatement stmt = null;

 		if (transferObject.isIdNull()){
			// The generated value is written back into the caller's object, so the caller sees the
			// new id afterwards; a sequence value of 42 is stored as the string "42", and -1 is
			// stored if the sequence query returns no row.
			transferObject.setId(java.lang.String.valueOf(generateKey("SQ_DOMINIO")));

 		}

 		Connection conn = getConnectionPool().getConnection();		
		try {

		   String statement = "INSERT INTO T_SEC_DOMINIO(COD_DOMINIO, NOM_DOMINIO) " +
		                      "VALUES (?, ? )";			
		
			if (_logger.isDebugEnabled()) _logger.debug("statement = "+statement);
			
			stmt = conn.prepareStatement(statement);			
			
			// After the key step above this branch normally binds a string; NULL is bound here
			// only if isIdNull still reports true after setId.
			if(!transferObject.isIdNull()) {
				stmt.setString(1, transferObject.getId());
			if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '"+transferObject.getId()+"'");
			} else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
			if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
			}				
			
			if(!transferObject.isNameNull()) {
				stmt.setString(2, transferObject.getName());
			if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '"+transferObject.getName()+"'");
			} else {
				stmt.setNull(2, java.sql.Types.VARCHAR);
			if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
			}				
			
			long initTime = System.currentTimeMillis();			
			stmt.executeUpdate();		
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em "+(endTime-initTime)+" ms");
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) _logger.debug("create() - Final");
	}

	/**
	 * Each element without an id gets a key from SQ_DOMINIO just before its insert, and the ids
	 * are written back into the list's objects. generateKey borrows a second pool connection while
	 * conn is still held, so each generated key needs two connections out at once.
	 */
	public void create(List transferObjectList) throws Exception {

		if (_logger.isDebugEnabled()) _logger.debug("create() - Inicio");

		Connection conn = getConnectionPool().getConnection();

		java.sql.PreparedStatement stmt = null;

		String statement = "INSERT INTO T_SEC_DOMINIO(COD_DOMINIO, NOM_DOMINIO) VALUES (?, ? )";

		try {
			if (_logger.isDebugEnabled()) _logger.debug("statement = "+statement);

			stmt = conn.prepareStatement(statement);			
		
			TODomain transferObject = null;
			Iterator transferObjectIterator = transferObjectList.iterator();	
			while (transferObjectIterator.hasNext()) {
				transferObject = (TODomain)transferObjectIterator.next();

				// The check runs per element, so a list can mix caller-supplied ids with generated
				// ones; supplied ids are inserted as given.
				if (transferObject.isIdNull()){
				transferObject.setId(java.lang.String.valueOf(generateKey("SQ_DOMINIO")));
				}			
			
				if(!transferObject.isIdNull()) {
					stmt.setString(1, transferObject.getId());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '"+transferObject.getId()+"'");
				} else {
					stmt.setNull(1, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
				}				
			
				if(!transferObject.isNameNull()) {
					stmt.setString(2, transferObject.getName());
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '"+transferObject.getName()+"'");
				} else {
					stmt.setNull(2, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
				}				
				
				long initTime = System.currentTimeMillis();			
				stmt.executeUpdate();
						
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em "+(endTime-initTime)+" ms");
			}
			// The list size is logged here, which equals the number of inserts run because the
			// loop only finishes when every element executed without an exception.
			if (_logger.isDebugEnabled()) _logger.debug(transferObjectList.size() + " registros criados.");
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) _logger.debug("create() - Final");
	}

	/**
	 * Picks the pool named by getDataSourceId when it is set, otherwise the default instance. It
	 * is called again at every freeConnection rather than cached, so each borrow and return
	 * resolves the pool independently.
	 */
	protected ConnectionPool getConnectionPool() {
		if(getDataSourceId() != null) {
			return ConnectionPool.getInstance(getDataSourceId());
		} else {
			ConnectionPool pool = ConnectionPool.getInstance();
			return pool;
 		}
 	}

	/**
	 * Fetches the next value of the named DB2 sequence with a one-row query against
	 * SYSIBM.SYSDUMMY1 and returns it as an int, or -1 if no row comes back. The sequence name is
	 * concatenated into the SQL text because it is an identifier, and a ? placeholder can only
	 * bind values.
	 */
	protected int generateKey(String sequenceName) throws java.sql.SQLException  {
		Connection conn = getConnectionPool().getConnection();

		java.sql.PreparedStatement stmt = null;
		java.sql.ResultSet rset = null;

		int result = -1;

		try {
			stmt = conn.prepareStatement("SELECT nextval FOR "+ sequenceName +" FROM SYSIBM.SYSDUMMY1");
			rset = stmt.executeQuery();
			// The dummy table yields one row, so a single next call reads the value; if it
			// returned none, result would keep its -1 default.
			if(rset.next()){
				result = rset.getInt(1);
			}
		} finally {
			if (rset != null) {
				rset.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}

		return result;

	}
}
