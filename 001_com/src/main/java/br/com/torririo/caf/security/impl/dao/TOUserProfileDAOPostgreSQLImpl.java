/*
 * Reads and writes rows of T_SEC_USUARIO_PERFIL, which pairs a login (COD_LOGIN) with a profile id
 * (IDE_PERFIL), through JDBC against PostgreSQL. Each public method takes a connection from the
 * pool chosen by getConnectionPool. It prepares one statement, binds the login as parameter 1 and
 * the profile id as parameter 2, and executes. In its finally block it closes what it opened and
 * hands the connection back. Single-object and list variants share the same SQL; the list forms
 * prepare it once and rebind and execute it for every element. generateKey asks PostgreSQL for the
 * next value of a named sequence on its own pooled connection.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOUserProfile;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Supplies the PostgreSQL-specific SQL for the abstract TOUserProfileDAO contract. Every
 * overridden method is self-contained: it opens and releases its own connection, so callers need
 * no setup order between calls.
 */
public class TOUserProfileDAOPostgreSQLImpl extends TOUserProfileDAO {

	// Constant with the name of the class
	private static final String CLASS_NAME = "TOUserProfileDAOPostgreSQLImpl";

	/**
	 * Shared by all instances. Every debug message is wrapped in isDebugEnabled so the string
	 * concatenation is only paid when debug logging is on.
	 */
	private static Logger _logger = Logger.getLogger(
		TOUserProfileDAOPostgreSQLImpl.class.getName());


	/**
	 * Loads every link row into a new TOUserProfile. The query has no ORDER BY, so list order is
	 * whatever the database returns. An empty table gives an empty list, not null.
	 */
	@Override
	public List findAll() throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("findAll() - Inicio");
		}

		// The connection is taken before the try, so if getConnection throws there is nothing to
		// release. The finally block calls getConnectionPool() again to free it; that resolves to
		// the same pool only while getDataSourceId returns the same value.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		List result = new ArrayList();
			ResultSet rset = null;

		try {

	    	// Statement SQL
			String query =
				"SELECT usuarioPerfil.COD_LOGIN, " +
					"usuarioPerfil.IDE_PERFIL" +
				" FROM T_SEC_USUARIO_PERFIL usuarioPerfil";

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);
			// The elapsed time covers statement execution only, not the row fetching in the loop
			// below.
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
			}

			TOUserProfile tOUserProfile = null;

			while(rset.next()) {
				tOUserProfile = new TOUserProfile();

				String value = null;

				// The login is copied as-is and may be null if the column holds NULL.
				tOUserProfile.setLogin(rset.getString(1));

				// getInt returns 0 for an SQL NULL, so the column is tested with getObject first.
				// For a row ('ana', NULL) the object gets login 'ana' and its profile id setter is
				// never called, leaving whatever default TOUserProfile has.
				if (null != rset.getObject(2))
					tOUserProfile.setIdProfile(rset.getInt(2));

				result.add(tOUserProfile);
			}

		} finally {

				// Resources are closed innermost first: result set, then statement, then the
				// connection goes back to the pool.
				if (rset != null)
					rset.close();

			if (stmt != null)
				stmt.close();

			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug(result.size() + " registros retornados.");
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("findAll() - Fim");
		}

		return result;
	}
	
	/**
	 * Looks up one link by its pair of key columns and returns it, or null when no row matches.
	 */
	@Override
	public TOUserProfile findByKey(String login, int idProfile)
		throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("findByKey() - In?cio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		TOUserProfile tOUserProfile = null;
			ResultSet rset = null;

		try {

	    	// Statement SQL
			String query =
				"SELECT usuarioPerfil.COD_LOGIN, " +
					"usuarioPerfil.IDE_PERFIL" +
				" FROM T_SEC_USUARIO_PERFIL usuarioPerfil" +
				" WHERE usuarioPerfil.COD_LOGIN = ? AND " +
					"usuarioPerfil.IDE_PERFIL = ?";

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);

		// A null login is bound as SQL NULL. In SQL, COD_LOGIN = NULL is never true, so a null
		// login makes the method return null rather than throw.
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

		// idProfile is a primitive int, so it is always bound as a value; there is no NULL branch
		// for it here.
		stmt.setInt(2, idProfile);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 2 = '" + idProfile + "'");
			}

			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
			}

			// Only the first row is read. With both key columns in the WHERE clause, at most one
			// match is expected, and any extra rows are ignored.
			if(rset.next()) {
				tOUserProfile = new TOUserProfile();

				String value = null;

							tOUserProfile.setLogin(rset.getString(1));

				if (null != rset.getObject(2))
								tOUserProfile.setIdProfile(rset.getInt(2));

			}

		} finally {

				if (rset != null)
					rset.close();

			if (stmt != null)
				stmt.close();

			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("findByKey() - Fim");
		}

		return tOUserProfile;
	}
	
	/**
	 * Removes the one row whose login and profile id both equal the transfer object's values.
	 */
	@Override
	public void delete(TOUserProfile  transferObject) throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try {

			String statement = "DELETE FROM T_SEC_USUARIO_PERFIL" +
									" WHERE COD_LOGIN = ? AND " +
												 "IDE_PERFIL = ?";

			if (_logger.isDebugEnabled()) {
				_logger.debug("delete statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

		// Nullness comes from the transfer object's own isLoginNull and isIdProfileNull flags
		// rather than from the getter values. A flagged field is bound as typed SQL NULL, which
		// matches no row.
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
			stmt.setInt(2, transferObject.getIdProfile());
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 2 = '" + transferObject.getIdProfile() + "'");
			}
		} else {
			stmt.setNull(2, Types.INTEGER);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 2 = 'NULL'");
			}
		}

			long initTime = System.currentTimeMillis();
			// The affected-row count is discarded, so deleting a link that does not exist
			// completes without error.
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
			}

		} finally {

			if (stmt != null)
				stmt.close();

			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Fim");
		}
	}

	/**
	 * Removes every user link for one profile, whatever the login.
	 */
	@Override
	public void deleteByProfile(Integer profileId) throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("deleteByProfile() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try {

			String statement = "DELETE " +
									" FROM T_SEC_USUARIO_PERFIL" +
									" WHERE IDE_PERFIL = ?";

			if (_logger.isDebugEnabled()) {
				_logger.debug("delete statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

		// The Integer is unboxed by setInt only after the null check. A null profileId therefore
		// binds SQL NULL, deleting nothing, instead of raising a NullPointerException.
		if (null != profileId) {
			stmt.setInt(1, profileId);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 1 = '" + profileId + "'");
			}
		} else {
			stmt.setNull(1, Types.INTEGER);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 1 = 'NULL'");
			}
		}

			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
			}

		} finally {

			if (stmt != null)
				stmt.close();

			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("deleteByProfile() - Fim");
		}
	}

	/**
	 * Removes every profile link for one login. A null login binds SQL NULL and so removes no
	 * rows.
	 */
	@Override
	public void deleteByUser(String login) throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("deleteByUser() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try {

			String statement = "DELETE " +
									" FROM T_SEC_USUARIO_PERFIL" +
									" WHERE COD_LOGIN = ?";

			if (_logger.isDebugEnabled()) {
				_logger.debug("delete statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

		if (null != login) {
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

			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
			}

		} finally {

			if (stmt != null)
				stmt.close();

			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("deleteByUser() - Fim");
		}
	}

	/**
	 * Deletes each listed link with one prepared statement that is rebound per element, in
	 * iterator order. Elements must be TOUserProfile instances or the cast throws
	 * ClassCastException. If an element fails, the loop stops and the rows already deleted stay
	 * deleted as far as this code is concerned.
	 */
	@Override
	public void delete(List transferObjectList) throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		String statement =
			"DELETE FROM T_SEC_USUARIO_PERFIL usuarioPerfil" +
			" WHERE usuarioPerfil.COD_LOGIN = ? AND " +
				"usuarioPerfil.IDE_PERFIL = ?";

		if (_logger.isDebugEnabled()) {
			_logger.debug("delete statement = " + statement);
		}

		try {

			stmt = conn.prepareStatement(statement);

			// A null list fails here with a NullPointerException; the finally block still releases
			// the connection. An empty list prepares the statement but executes nothing.
			Iterator transferObjectIterator = transferObjectList.iterator();

			while (transferObjectIterator.hasNext()) {

				TOUserProfile transferObject =
					(TOUserProfile) transferObjectIterator.next();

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
			stmt.setInt(2, transferObject.getIdProfile());
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 2 = '" + transferObject.getIdProfile() + "'");
			}
		} else {
			stmt.setNull(2, Types.INTEGER);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 2 = 'NULL'");
			}
		}

					long initTime = System.currentTimeMillis();
					stmt.executeUpdate();
					long endTime = System.currentTimeMillis();

					if (_logger.isDebugEnabled()) {
						_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
					}

			}

			// This count is the list size, not the number of rows actually removed; elements with
			// no matching row are included.
			if (_logger.isDebugEnabled()) {
				_logger.debug(transferObjectList.size() +
							" registros apagados.");
			}

		} finally {

			if (stmt != null)
				stmt.close();

			getConnectionPool().freeConnection(conn);

		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Fim");
		}
	}

	/**
	 * The SET clause assigns COD_LOGIN to itself, so no column value changes. The statement only
	 * touches the rows that match the login and profile id of the transfer object.
	 */
	@Override
	public void update(TOUserProfile transferObject) throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try {

			// Both key columns appear only in the WHERE clause, so this statement cannot move a
			// link to another login or profile.
			String statement = "UPDATE T_SEC_USUARIO_PERFIL" +
				" SET COD_LOGIN = COD_LOGIN" +
				" WHERE COD_LOGIN = ? AND IDE_PERFIL = ?";

			if (_logger.isDebugEnabled()) {
				_logger.debug("update statement = " + statement);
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
			stmt.setInt(2, transferObject.getIdProfile());
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 2 = '" + transferObject.getIdProfile() + "'");
			}
		} else {
			stmt.setNull(2, Types.INTEGER);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 2 = 'NULL'");
			}
		}

			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
			}

		} finally {

			if (stmt != null)
				stmt.close();

			getConnectionPool().freeConnection(conn);

		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Fim");
		}

	}

	/**
	 * List form of update. It runs the same self-assigning statement once per element on one
	 * prepared statement, with the same cast and ordering rules as the list delete.
	 */
	@Override
	public void update(List transferObjectList) throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;

		String statement =  "UPDATE T_SEC_USUARIO_PERFIL usuarioPerfil" +
			" SET COD_LOGIN = COD_LOGIN" +
			" WHERE usuarioPerfil.COD_LOGIN = ? AND " +
				"usuarioPerfil.IDE_PERFIL = ?";

		try {

			if (_logger.isDebugEnabled()) {
				_logger.debug("update statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

			Iterator transferObjectIterator = transferObjectList.iterator();

			while (transferObjectIterator.hasNext()) {

				TOUserProfile transferObject =
				(TOUserProfile) transferObjectIterator.next();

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
			stmt.setInt(2, transferObject.getIdProfile());
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 2 = '" + transferObject.getIdProfile() + "'");
			}
		} else {
			stmt.setNull(2, Types.INTEGER);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 2 = 'NULL'");
			}
		}

				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();

				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
				}

			}

			// Reports the list size, whether or not each element matched a row.
			if (_logger.isDebugEnabled()) {
				_logger.debug(transferObjectList.size() +
							" registros atualizados.");
			}

		} finally {

			if (stmt != null)
				stmt.close();

			getConnectionPool().freeConnection(conn);

		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Fim");
		}

	}

	/**
	 * Inserts one link row from the transfer object. Flagged-null fields are inserted as SQL NULL,
	 * and whether the table accepts that is up to its constraints. A driver exception propagates
	 * to the caller after the finally block has released the connection.
	 */
	@Override
	public void create(TOUserProfile transferObject) throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try {

			// The column order in the INSERT fixes the binding order used below: login is
			// parameter 1, profile id is parameter 2.
			String statement =
				"INSERT INTO T_SEC_USUARIO_PERFIL(COD_LOGIN, IDE_PERFIL) VALUES (?, ? )";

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
			stmt.setInt(2, transferObject.getIdProfile());
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 2 = '" + transferObject.getIdProfile() + "'");
			}
		} else {
			stmt.setNull(2, Types.INTEGER);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 2 = 'NULL'");
			}
		}

			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
			}

		} finally {

			if (stmt != null)
				stmt.close();

			getConnectionPool().freeConnection(conn);

		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Final");
		}
	}

	/**
	 * Inserts every listed link in iterator order, rebinding one prepared statement per element. A
	 * failure on one element stops the loop, and the rows inserted before it are not undone by
	 * this method.
	 */
	@Override
	public void create(List transferObjectList) throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;

		String statement = "INSERT INTO T_SEC_USUARIO_PERFIL(COD_LOGIN, IDE_PERFIL) VALUES (?, ? )";

		try {

			if (_logger.isDebugEnabled()) {
				_logger.debug("statement = " + statement);
			}

			stmt = conn.prepareStatement(statement);

			Iterator transferObjectIterator = transferObjectList.iterator();

			while (transferObjectIterator.hasNext()) {

				TOUserProfile transferObject =
				(TOUserProfile) transferObjectIterator.next();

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
			stmt.setInt(2, transferObject.getIdProfile());
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 2 = '" + transferObject.getIdProfile() + "'");
			}
		} else {
			stmt.setNull(2, Types.INTEGER);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 2 = 'NULL'");
			}
		}

				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();

				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
				}

			}

			// Logs the list size, which equals the number of rows inserted only when the loop
			// completes.
			if (_logger.isDebugEnabled()) {
				_logger.debug(transferObjectList.size() +
							" registros criados.");
			}

		} finally {

			if (stmt != null)
				stmt.close();

			getConnectionPool().freeConnection(conn);

		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Final");
		}
	}
	/**
	 * Picks the named pool when getDataSourceId returns non-null, otherwise the default pool.
	 * Every method calls this both to acquire and to release, so acquire and release land on the
	 * same pool only if the data source id stays the same between the two calls.
	 */
	protected ConnectionPool getConnectionPool(){
		ConnectionPool pool = null;

		// get Connection pool
		if (getDataSourceId() != null ){
			pool =	ConnectionPool.getInstance(getDataSourceId());
		} else {
			pool =	ConnectionPool.getInstance();
		}
		return pool;
	}

	/**
	 * Retorna o proximo valor de uma sequence.
	 * @param sequenceName nome da sequence
	 * @return proximo valor da sequence, ou -1 se nenhum for retornado
	 * @throws SQLException
	 */
	protected int generateKey (String sequenceName)
	    throws SQLException{
		// Uses the same pool resolution as the DAO methods and returns the connection in the
		// finally block.
		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;
		ResultSet rset = null;

		// Stays at -1 only when the query yields no row; otherwise it is overwritten with the
		// fetched value.
		int result = -1;
		try {
			// The CAST to regclass makes PostgreSQL resolve the bound text as a sequence name
			// using the session's search path, so schema-qualified names such as 'public.seq' also
			// work. nextval advances the sequence at once, and in PostgreSQL a rolled-back
			// transaction does not return the value.
			stmt = conn.prepareStatement("SELECT nextval(CAST(? AS regclass));");
			stmt.setString(1, sequenceName);

			rset = stmt.executeQuery();

			if (rset.next()){
				// nextval produces a bigint; it is read here through getInt into an int result.
				result = rset.getInt(1);
			}
		}finally {

				if (rset != null)
					rset.close();

			if (stmt != null)
				stmt.close();

			getConnectionPool().freeConnection(conn);

		}

		return result;
	}
}
