/*
 * Reads and writes rows of T_SEC_USUARIO_DOMINIO, each linking a login to a domain id, through SQL
 * Server statements, and maps them to TOUserDomain objects. Each data method takes a connection
 * from the pool chosen by getConnectionPool, which picks the pool from getDataSourceId. It runs a
 * prepared statement (the list forms reuse one statement for each element) and gives the
 * connection back in a finally block. Reads map column 1 to the login and column 2 to the domain
 * id, leaving the domain id unset for SQL NULL. Writes bind a typed NULL when the transfer object
 * reports a null field. generateKey reads a counter table and advances it in one transaction.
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

 * DAO da classe TOUserDomain

 * para o banco de dados MS SQLServer.

		 */

public class TOUserDomainDAOSqlServerImpl extends TOUserDomainDAO {

	private static final String CLASS_NAME = "TOUserDomainDAOSqlServerImpl";

	/**
	 * Shared by all instances. Each message is built only inside an isDebugEnabled check, so no
	 * string concatenation happens when debug logging is off.
	 */
	private static Logger _logger = Logger.getLogger(TOUserDomainDAOSqlServerImpl.class.getName());

	/**

	 * Retorna todos os itens de TOUserDomain.

	 *

	 * @return lista de objetos encontrados.

	 * @exception Exception erro ocorrido.

	 */

	public List findAll() throws Exception {

		if (_logger.isDebugEnabled()) {_logger.debug("findAll() - Inicio");}

		// The connection is taken before the try, so if getConnection throws there is nothing to
		// release. Once obtained, it is handed back in the finally block below.
		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;

		// Starts empty, so a table with no rows yields an empty list, never null.
		List result = new ArrayList();

		ResultSet rset = null;

		try {

			// There is no WHERE or ORDER BY, so every association is returned in whatever order
			// SQL Server produces.
			String query ="SELECT usuarioDominio.COD_LOGIN, usuarioDominio.COD_DOMINIO FROM T_SEC_USUARIO_DOMINIO usuarioDominio"; 

			if (_logger.isDebugEnabled()) {_logger.debug("query = " + query);}

			stmt = conn.prepareStatement(query);

			// The measured span covers only executeQuery. The time spent fetching and mapping rows
			// in the loop below is not counted.
			long initTime = System.currentTimeMillis();

			rset = stmt.executeQuery();

			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {_logger.debug("Operacao executada em "+(endTime - initTime)+" ms");}

			TOUserDomain tOUserDomain = null;

			String str = null;

			while (rset.next()) {

				tOUserDomain = new TOUserDomain();

				tOUserDomain.setLogin(rset.getString(1));

				// getInt returns 0 for SQL NULL, so checking getObject first keeps a NULL domain
				// apart from domain 0. For NULL, the domain id is left as the new TOUserDomain has
				// it.
				if (null != rset.getObject(2)) {

					tOUserDomain.setIdDomain(rset.getInt(2));

				}

				// A new object is built for each row, so entries in the list share no state.
				result.add(tOUserDomain);

			}

		} finally {

			// Closing order is result set, then statement, then connection release. The connection
			// goes back to the pool even when the query or the mapping throws.
			if (rset != null)

				rset.close();

			if (stmt != null)

				stmt.close();

			getConnectionPool().freeConnection(conn);

		}

		if (_logger.isDebugEnabled()) {_logger.debug(result.size()+" registros retornados.");}

		if (_logger.isDebugEnabled()) {_logger.debug("findAll() - Fim");}

		return result;

	}

	

	/**

	 * Encontra o item de TOUserDomain no banco de dados, de acordo com sua chave prim?ria.

	 *

	 * @param login login do usuario.

	 * @param idDomain identificador do dominio.

	 * @return objeto encontrado ou null.

	 * @exception Exception erro ocorrido.

	 */

	public TOUserDomain findByKey(String login, int idDomain) throws Exception {

		if (_logger.isDebugEnabled()) {_logger.debug("findByKey() - In?cio");}

		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;

		// Stays null when no row matches, which is the method's not-found result.
		TOUserDomain tOUserDomain = null;

		ResultSet rset = null;

		try {

			String query ="SELECT usuarioDominio.COD_LOGIN, usuarioDominio.COD_DOMINIO FROM T_SEC_USUARIO_DOMINIO usuarioDominio WHERE usuarioDominio.COD_LOGIN = ? AND usuarioDominio.COD_DOMINIO = ?"; 

			if (_logger.isDebugEnabled()) {_logger.debug("query = " + query);}

			stmt = conn.prepareStatement(query);

			// A null login is bound as a typed VARCHAR NULL. Under standard SQL null comparison,
			// COD_LOGIN = NULL matches no row, so the method then returns null.
			if (login != null) {

				stmt.setString(1, login);

				if (_logger.isDebugEnabled()) {_logger.debug("Parametro 1 = '"+login+"'");}

			} else {

				stmt.setNull(1, Types.VARCHAR);

				if (_logger.isDebugEnabled()) {_logger.debug("Parametro 1 = 'NULL'");}

			}

			// idDomain is a primitive int, so this parameter is never NULL.
			stmt.setInt(2, idDomain);

			if (_logger.isDebugEnabled()) {_logger.debug("Parametro 2 = '"+idDomain+"'");}

			long initTime = System.currentTimeMillis();

			rset = stmt.executeQuery();

			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {_logger.debug("Operacao executada em "+(endTime - initTime)+" ms");}

			String str = null;

			// Only the first row is read; any further rows are ignored.
			if (rset.next()) {

				tOUserDomain = new TOUserDomain();

				tOUserDomain.setLogin(rset.getString(1));

				if (null != rset.getObject(2)) {

					tOUserDomain.setIdDomain(rset.getInt(2));

				}

			}

		} finally {

			if (rset != null)

				rset.close();

			if (stmt != null)

				stmt.close();

			getConnectionPool().freeConnection(conn);

		}

		if (_logger.isDebugEnabled()) {_logger.debug("findByKey() - Fim");}

		return tOUserDomain;

	}

	

	/**

	 * Retorna os itens de TOUserDomain pertencentes aos dominios informados.

	 *

	 * @param listaIdsDomains identificadores dos dominios separados por virgula.

	 * @return lista de objetos encontrados.

	 * @exception Exception erro ocorrido.

	 */

	public List findUsersByDomains(String listaIdsDomains) throws Exception {

		if (_logger.isDebugEnabled()) {_logger.debug("findUsersByDomains() - Inicio");}

		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;

		ArrayList result = new ArrayList();

		ResultSet rset = null;

		try {

			// each id in the list is bound as its own parameter
			String[] idsDomains = listaIdsDomains != null ? listaIdsDomains.split(",") : new String[0];

			// Builds one placeholder per id. For "3, 7", split gives "3" and " 7", producing "?,
			// ?".
			StringBuffer placeholders = new StringBuffer();

			for (int i = 0; i < idsDomains.length; i++) {

				placeholders.append(i == 0 ? "?" : ", ?");

			}

			// With a null input there are no ids, and the list becomes IN (NULL). No row satisfies
			// it, so an empty list comes back instead of a syntax error from an empty IN ().
			String query ="SELECT usuarioDominio.COD_LOGIN, usuarioDominio.COD_DOMINIO FROM T_SEC_USUARIO_DOMINIO usuarioDominio WHERE COD_DOMINIO IN (" + (idsDomains.length > 0 ? placeholders.toString() : "NULL") + ")"; 

			if (_logger.isDebugEnabled()) {_logger.debug("query = " + query);}

			stmt = conn.prepareStatement(query);

			for (int i = 0; i < idsDomains.length; i++) {

				// JDBC parameters are 1-based. trim removes the space after each comma, so " 7"
				// binds 7. A non-numeric entry throws NumberFormatException before the query runs,
				// and the finally block still frees the connection.
				stmt.setInt(i + 1, Integer.parseInt(idsDomains[i].trim()));

			}

			long initTime = System.currentTimeMillis();

			rset = stmt.executeQuery();

			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {_logger.debug("Operacao executada em "+(endTime - initTime)+" ms");}

			TOUserDomain tOUserDomain = null;

			String str = null;

			// Rows are mapped exactly as in findAll, including the check for a NULL domain.
			while (rset.next()) {

				tOUserDomain = new TOUserDomain();

				tOUserDomain.setLogin(rset.getString(1));

				if (null != rset.getObject(2)) {

					tOUserDomain.setIdDomain(rset.getInt(2));

				}

				result.add(tOUserDomain);

			}

		} finally {

			if (rset != null)

				rset.close();

			if (stmt != null)

				stmt.close();

			getConnectionPool().freeConnection(conn);

		}

		if (_logger.isDebugEnabled()) {_logger.debug(result.size()+" registros retornados.");}

		if (_logger.isDebugEnabled()) {_logger.debug("findUsersByDomains() - Fim");}

		return result;

	}

	/**

	 * Realiza a remo??o de item de TOUserDomain.

	 *

	 * @param transferObject objeto a ser removido do banco de dados.

	 * @exception Exception erro ocorrido.

	 */

	public void delete(TOUserDomain transferObject) throws Exception {

		if (_logger.isDebugEnabled()) {_logger.debug("delete() - Inicio");}

		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;

		try {

			String statement = "DELETE T_SEC_USUARIO_DOMINIO FROM T_SEC_USUARIO_DOMINIO usuarioDominio WHERE usuarioDominio.COD_LOGIN = ? AND usuarioDominio.COD_DOMINIO = ?";

			if (_logger.isDebugEnabled()) {_logger.debug("delete statement = " + statement);}

			stmt = conn.prepareStatement(statement);

			// The null flags choose between binding a value and binding a typed NULL. Only the
			// value branch calls getLogin or intValue on getIdDomain's result.
			if (!transferObject.isLoginNull()) {

				stmt.setString(1, transferObject.getLogin());

				if (_logger.isDebugEnabled()) {_logger.debug("Parametro 1 = '"+transferObject.getLogin()+"'");}

			} else {

				stmt.setNull(1, Types.VARCHAR);

				if (_logger.isDebugEnabled()) {_logger.debug("Parametro 1 = 'NULL'");}

			}

			if (!transferObject.isIdDomainNull()) {

				stmt.setInt(2, (transferObject.getIdDomain()).intValue());

				if (_logger.isDebugEnabled()) {_logger.debug("Parametro 2 = '"+(transferObject.getIdDomain()).intValue()+"'");}

			} else {

				stmt.setNull(2, Types.INTEGER);

				if (_logger.isDebugEnabled()) {_logger.debug("Parametro 2 = 'NULL'");}

			}

			long initTime = System.currentTimeMillis();

			// Removes every row matching both values. Zero matching rows is not an error.
			int executeUpdate = stmt.executeUpdate();

			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {_logger.debug("Operacao executada em "+(endTime - initTime)+" ms");}

		} finally {

			if (stmt != null)

				stmt.close();

			getConnectionPool().freeConnection(conn);

		}

		if (_logger.isDebugEnabled()) {_logger.debug("delete() - Fim");}

	}



	/**

	 * Realiza a remo??o dos itens de TOUserDomain de um usuario.

	 *

	 * @param login login do usuario.

	 * @exception Exception erro ocorrido.

	 */

	public void deleteByUser(String login) throws Exception {

		if (_logger.isDebugEnabled()) {_logger.debug("deleteByUser() - Inicio");}

		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;

		try {

			// Removes all domain links of one login in a single statement. The unqualified
			// COD_LOGIN resolves to the only table in the FROM clause.
			String statement = "DELETE T_SEC_USUARIO_DOMINIO FROM T_SEC_USUARIO_DOMINIO usuarioDominio WHERE COD_LOGIN = ?";

			if (_logger.isDebugEnabled()) {_logger.debug("delete statement = " + statement);}

			stmt = conn.prepareStatement(statement);

			if (login != null) {

				stmt.setString(1, login);

				if (_logger.isDebugEnabled()) {_logger.debug("Parametro 1 = '"+login+"'");}

			} else {

				stmt.setNull(1, Types.VARCHAR);

				if (_logger.isDebugEnabled()) {_logger.debug("Parametro 1 = 'NULL'");}

			}

			long initTime = System.currentTimeMillis();

			int executeUpdate = stmt.executeUpdate();

			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {_logger.debug("Operacao executada em "+(endTime - initTime)+" ms");}

		} finally {

			if (stmt != null)

				stmt.close();

			getConnectionPool().freeConnection(conn);

		}

		if (_logger.isDebugEnabled()) {_logger.debug("deleteByUser() - Fim");}

	}

	
	
	   /**
	    * Runs one delete over the whole table with no parameters. Each row's subquery uses that
	    * row's own login, so a login keeps only the domains it also has in
	    * t_sec_usuario_perfil_dominio.
	    */
	   public void deleteAssociationWithOutProfiles() throws Exception {

	      if (_logger.isDebugEnabled()) {
	         _logger.debug("deleteAssociationWithOutProfiles() - Inicio");
	      }

	      Connection conn = getConnectionPool().getConnection();
	      PreparedStatement stmt = null;

	      try {
	         // Deletes associations whose login has no row for that domain in
	         // t_sec_usuario_perfil_dominio. If that table holds a NULL cod_dominio, NOT IN is
	         // unknown for every row and nothing is deleted.
	         String statement = "DELETE T_SEC_USUARIO_DOMINIO FROM T_SEC_USUARIO_DOMINIO usuarioDominio WHERE cod_dominio not in ( select pd.cod_dominio from t_sec_usuario_perfil_dominio pd where pd.cod_login = usuarioDominio.cod_login )";

	         if (_logger.isDebugEnabled()) {
	            _logger.debug("delete statement = " + statement);
	         }

	         stmt = conn.prepareStatement(statement);

	         long initTime = System.currentTimeMillis();
	         int executeUpdate = stmt.executeUpdate();
	         long endTime = System.currentTimeMillis();

	         if (_logger.isDebugEnabled()) {
	            _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
	         }

	      } finally {
	         if (stmt != null) {
	            stmt.close();
	         }
	         getConnectionPool().freeConnection(conn);
	      }

	      if (_logger.isDebugEnabled()) {
	         _logger.debug("deleteAssociationWithOutProfiles() - Fim");
	      }
	   }

	   
	/**

	 * Realiza a remo??o de m?ltiplos itens de TOUserDomain.

	 *

	 * @param transferObjectList lista de objetos a serem removidos do banco de dados.

	 * @exception Exception erro ocorrido.

	 */

	public void delete(List transferObjectList) throws Exception {

		if (_logger.isDebugEnabled()) {_logger.debug("delete() - Inicio");}

		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;

		// The statement is prepared once and reused for every element. Each iteration overwrites
		// both parameters before executing.
		String statement = "DELETE T_SEC_USUARIO_DOMINIO FROM T_SEC_USUARIO_DOMINIO usuarioDominio WHERE usuarioDominio.COD_LOGIN = ? AND usuarioDominio.COD_DOMINIO = ?";

		if (_logger.isDebugEnabled()) {_logger.debug("delete statement = " + statement);}

		Iterator transferObjectIterator;

		TOUserDomain transferObject;

		try {

			stmt = conn.prepareStatement(statement);

			// Elements must be TOUserDomain or the cast throws ClassCastException. An exception on
			// one element ends the loop, so later elements are not sent, and the finally block
			// still closes the statement and releases the connection. A null list throws
			// NullPointerException before any delete runs.
			for(transferObjectIterator = transferObjectList.iterator();transferObjectIterator.hasNext();){

				transferObject = (TOUserDomain) transferObjectIterator.next();

				if (!transferObject.isLoginNull()) {

					stmt.setString(1, transferObject.getLogin());

					if (_logger.isDebugEnabled()) {_logger.debug("Parametro 1 = '"+transferObject.getLogin()+"'");}

				} else {

					stmt.setNull(1, Types.VARCHAR);

					if (_logger.isDebugEnabled()) {_logger.debug("Parametro 1 = 'NULL'");}

				}

				if (!transferObject.isIdDomainNull()) {

					stmt.setInt(2, (transferObject.getIdDomain()).intValue());

					if (_logger.isDebugEnabled()) {_logger.debug("Parametro 2 = '"+(transferObject.getIdDomain()).intValue()+"'");}

				} else {

					stmt.setNull(2, Types.INTEGER);

					if (_logger.isDebugEnabled()) {_logger.debug("Parametro 2 = 'NULL'");}

				}

				long initTime = System.currentTimeMillis();

				// Each element is a separate execution. Whether they commit together depends on
				// the connection's commit mode, which this method does not change.
				int executeUpdate = stmt.executeUpdate();

				long endTime = System.currentTimeMillis();

				if (_logger.isDebugEnabled()) {_logger.debug("Operacao executada em "+(endTime - initTime)+" ms");}

			}

			// Logs the list size, which counts the elements processed, not the rows actually
			// deleted.
			if (_logger.isDebugEnabled()) {_logger.debug(transferObjectList.size()+" registros apagados.");}

		} finally {

			if (stmt != null)

				stmt.close();

			getConnectionPool().freeConnection(conn);

		}

		if (_logger.isDebugEnabled()) {_logger.debug("delete() - Fim");}

	}

	

	/**

	 * Realiza a inclus?o de um item de TOUserDomain.

	 *

	 * @param transferObject objeto a ser inserido no banco de dados.

	 * @exception Exception erro ocorrido.

	 */

	public void create(TOUserDomain transferObject) throws Exception {

		if (_logger.isDebugEnabled()) {_logger.debug("create() - Inicio");}

		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;

		try {

			// Both columns come from the transfer object. No key is generated here, and
			// generateKey is not called.
			String statement = "INSERT INTO T_SEC_USUARIO_DOMINIO(COD_LOGIN, COD_DOMINIO) VALUES (?, ? )";

			if (_logger.isDebugEnabled()) {_logger.debug("statement = " + statement);}

			stmt = conn.prepareStatement(statement);

			if (!transferObject.isLoginNull()) {

				stmt.setString(1, transferObject.getLogin());

				if (_logger.isDebugEnabled()) {_logger.debug("Parametro 1 = '"+transferObject.getLogin()+"'");}

			} else {

				stmt.setNull(1, Types.VARCHAR);

				if (_logger.isDebugEnabled()) {_logger.debug("Parametro 1 = 'NULL'");}

			}

			if (!transferObject.isIdDomainNull()) {

				stmt.setInt(2, (transferObject.getIdDomain()).intValue());

				if (_logger.isDebugEnabled()) {_logger.debug("Parametro 2 = '"+(transferObject.getIdDomain()).intValue()+"'");}

			} else {

				stmt.setNull(2, Types.INTEGER);

				if (_logger.isDebugEnabled()) {_logger.debug("Parametro 2 = 'NULL'");}

			}

			long initTime = System.currentTimeMillis();

			int executeUpdate = stmt.executeUpdate();

			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {_logger.debug("Operacao executada em "+(endTime - initTime)+" ms");}

		} finally {

			if (stmt != null)

				stmt.close();

			getConnectionPool().freeConnection(conn);

		}

		if (_logger.isDebugEnabled()) {_logger.debug("create() - Final");}

	}



	/**

	 * Realiza a inclus?o de m?ltiplos itens de TOUserDomain.

	 *

	 * @param transferObjectList lista de objetos a serem inseridos no banco de dados.

	 * @exception Exception erro ocorrido.

	 */

	public void create(List transferObjectList) throws Exception {

		if (_logger.isDebugEnabled()) {_logger.debug("create() - Inicio");}

		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;

		// Same pattern as the list delete: one INSERT statement, executed once for each element.
		String statement = "INSERT INTO T_SEC_USUARIO_DOMINIO(COD_LOGIN, COD_DOMINIO) VALUES (?, ? )";

		try {

			if (_logger.isDebugEnabled()) {_logger.debug("statement = " + statement);}

			stmt = conn.prepareStatement(statement);

			Iterator transferObjectIterator = transferObjectList.iterator();

			while( transferObjectIterator.hasNext() ){	

				TOUserDomain transferObject = (TOUserDomain) transferObjectIterator.next();

				if (!transferObject.isLoginNull()) {

					stmt.setString(1, transferObject.getLogin());

					if (_logger.isDebugEnabled()) {_logger.debug("Parametro 1 = '"+transferObject.getLogin()+"'");}

				} else {

					stmt.setNull(1, Types.VARCHAR);

					if (_logger.isDebugEnabled()) {_logger.debug("Parametro 1 = 'NULL'");}

				}

				if (!transferObject.isIdDomainNull()) {

					stmt.setInt(2, (transferObject.getIdDomain()).intValue());

					if (_logger.isDebugEnabled()) {_logger.debug("Parametro 2 = '"+(transferObject.getIdDomain()).intValue()+"'");}

				} else {

					stmt.setNull(2, Types.INTEGER);

					if (_logger.isDebugEnabled()) {_logger.debug("Parametro 2 = 'NULL'");}

				}

				long initTime = System.currentTimeMillis();

				// If an insert fails part-way, the elements before it have already been executed
				// and the rest are skipped.
				int executeUpdate = stmt.executeUpdate();

				long endTime = System.currentTimeMillis();

				if (_logger.isDebugEnabled()) {_logger.debug("Operacao executada em "+(endTime - initTime)+" ms");}

			}

			if (_logger.isDebugEnabled()) {_logger.debug(transferObjectList.size()+" registros criados.");}

		} finally {

			if (stmt != null)

				stmt.close();

			getConnectionPool().freeConnection(conn);

		}

		if (_logger.isDebugEnabled()) {_logger.debug("create() - Final");}

	}



	/**

	 * Retorna o pool de conex?es de uma instancia de TOUserDomain de acordo com o datasource configurado.

	 *

	 * @return		ConnectionPool	pool de conex?es.

	 */

	protected ConnectionPool getConnectionPool(){

		// A null data source id selects the default pool. getConnection and freeConnection each
		// call this method again, so the pool is looked up by the id current at that moment.
		if (getDataSourceId() != null) {

			return ConnectionPool.getInstance(getDataSourceId()); 

		} else {

			ConnectionPool pool = ConnectionPool.getInstance();

			return pool;

		}

	}

	

	/**

	 * Gera uma chave ?nica que dever? ser utilizada como chave prim?ria na inclus?o de itens.

	 *

	 * @param labelSequencia	       nome da sequencia que ser? utilizada para chave.

	 * @exception SQLException erro ocorrido.

	 */

	protected int generateKey(String labelSequencia) throws SQLException{

		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;

		PreparedStatement updStmt = null;

		ResultSet rset = null;

		// Stays -1 when the counter table has no row. The UPDATE below still runs and then changes
		// nothing.
		int result = -1;

		boolean autoCommit = false;

		try{

			// In autocommit the read and the increment run in one transaction, so the update
			// lock is held until the counter has been advanced.
			autoCommit = conn.getAutoCommit();

			if (autoCommit)

				conn.setAutoCommit(false);

			// The UPDLOCK hint locks the row that is read, so a second caller running this at the
			// same time blocks until the first commits and cannot read the same value. For
			// example, a stored nextval of 41 returns 41 and leaves 42 in the table.
			stmt = conn.prepareStatement("SELECT nextval from "+labelSequencia +" (updlock)");

			rset = stmt.executeQuery();

			if (rset.next()){

				result = rset.getInt(1);

			}

			updStmt = conn.prepareStatement("UPDATE " + labelSequencia +" SET nextval = nextval + 1");

			updStmt.executeUpdate();

			// Commits only when this method switched autocommit off. Otherwise the read and the
			// increment belong to the caller's transaction, and the caller must commit them.
			if (autoCommit)

				conn.commit();

		}finally{

			// The result set and both statements are closed before autocommit is restored and the
			// connection is released.
			if (rset != null)

				rset.close();

			if (stmt != null)

				stmt.close();

			if (updStmt != null)

				updStmt.close();

			// The nested try makes sure the connection goes back to the pool even if restoring
			// autocommit throws.
			try{

				if (autoCommit)

					conn.setAutoCommit(true);

			}finally{

				getConnectionPool().freeConnection(conn);

			}

		}

		return result;

	}



}
