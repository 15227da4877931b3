/*
 * Reads and writes rows of the T_SEC_PERFIL profile table over JDBC against DB2, mapping each row
 * to a TOProfile that holds an id, a parent id and a name. Each method that touches the database
 * follows the same steps. It borrows a connection from the pool picked by getConnectionPool,
 * prepares one statement and binds nullable arguments either as values or as typed SQL NULLs. In a
 * finally block it closes the result set and the statement, then hands the connection back. Every
 * finder selects the same three columns in the same order, so one positional mapping loop builds
 * the TOProfile objects. Single-row finders keep only the first row and return null when there is
 * none, and inserts take new keys from the SQ_PERFIL sequence through generateKey, which uses its
 * own pooled connection.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOProfile;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.naming.OperationNotSupportedException;

/**
 * Subclass of TOProfileDAO whose SQL is written for DB2. It uses the FOR READ ONLY cursor clause,
 * NEXTVAL FOR sequence syntax and the SYSIBM.SYSDUMMY1 table. The connection source comes from the
 * inherited data source id, resolved by getConnectionPool.
 */
public class TOProfileDAODB2Impl extends TOProfileDAO {
        private static final String CLASS_NAME = "TOProfileDAODB2Impl";

              /**
               * One static logger is shared by every instance. Each debug message below is wrapped
               * in isDebugEnabled, so the concatenated strings are only built when debug logging
               * is on.
               */
              private static Logger _logger = Logger.getLogger(TOProfileDAODB2Impl.class.getName());

    /**
     * Retrieves all or some objects from the database according to the defined
     * query.
     * 
     * @return objectList List of objects resulting from the defined query.
     */
    public List findAll() throws Exception {
	if (_logger.isDebugEnabled())
	    _logger.debug("findAll() - Inicio");
	// The connection is taken before the try block, so if getConnection throws there is nothing to
	// give back and the finally block is not entered. Once the try is entered, the finally block
	// returns the connection to the pool.
	Connection conn = this.getConnectionPool().getConnection();
	PreparedStatement stmt = null;
	// Starts empty, so a table with no rows yields an empty list, never null.
	List result = new ArrayList();
	ResultSet rset = null;
	try {			
	    // No WHERE clause, so every profile row is read, in whatever order the database returns
	    // them. FOR READ ONLY declares that the cursor will not be used for positioned updates.
	    String query = "SELECT perfil.IDE_PERFIL, perfil.IDE_PERFIL_PAI, perfil.NOM_PERFIL " + "FROM T_SEC_PERFIL perfil " + "FOR READ ONLY";
	    if (_logger.isDebugEnabled())
		_logger.debug("query = " + query);
	    stmt = conn.prepareStatement(query);
	    // The measured time covers only statement execution; fetching rows in the loop below is
	    // not included.
	    long initTime = System.currentTimeMillis();
	    rset = stmt.executeQuery();
	    long endTime = System.currentTimeMillis();
	    if (_logger.isDebugEnabled())
		_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
	    TOProfile profile = null;
	    // A fresh TOProfile is created per row, so list elements never share one object.
	    while (rset.next()) {
		profile = new TOProfile();
		// counter is pre-incremented before each read, giving column indexes 1, 2, 3. These match
		// IDE_PERFIL, IDE_PERFIL_PAI and NOM_PERFIL in the SELECT list, so reordering the SELECT
		// means reordering these reads.
		int counter = 0;
		String name = null;
		// getInt returns 0 for a SQL NULL, so the column is first read as an object and the setter
		// is called only when it is non-null. A row with no parent therefore leaves idParent unset
		// instead of storing 0.
		if (null != rset.getObject(++counter))
		    profile.setId(rset.getInt(counter));
		if (null != rset.getObject(++counter))
		    profile.setIdParent(rset.getInt(counter));
		// getString already returns null for SQL NULL, so the name needs no check.
		profile.setName(rset.getString(++counter));
		result.add(profile);
	    }			
	} finally {
	    // Resources are released in reverse order of creation: result set, statement, then the
	    // connection. The connection goes back to the pool rather than being closed.
	    if (rset != null)
		rset.close();
	    if (stmt != null)
		stmt.close();
	    this.getConnectionPool().freeConnection(conn);
	}
	// The row count is logged after the connection has already been released.
	if (_logger.isDebugEnabled())
	    _logger.debug(result.size() + " registros retornados.");
	if (_logger.isDebugEnabled())
	    _logger.debug("findAll() - Fim");
	return result;	
    }

	/**
	 * Performs a search returning objects using a primary key.
	 * @return object
	 */
	public TOProfile findByKey(int id)
			throws Exception {
		if (_logger.isDebugEnabled())
			_logger.debug("findByKey() - In?cio");
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// Stays null unless a row is found, and is the return value when nothing matches.
		TOProfile profile = null;
		ResultSet rset = null;
		try {			
			// Filters on the primary key, so at most one row is expected.
			String query = "SELECT perfil.IDE_PERFIL, perfil.IDE_PERFIL_PAI, perfil.NOM_PERFIL " + "FROM T_SEC_PERFIL perfil " + "WHERE perfil.IDE_PERFIL = ? " + "FOR READ ONLY";
			if (_logger.isDebugEnabled())
				_logger.debug("query = " + query);
			stmt = conn.prepareStatement(query);
			// id is a primitive int, so unlike the other finders there is no NULL branch. Any
			// value, including 0 or a negative number, is bound as given.
			stmt.setInt(1, id);
			if (_logger.isDebugEnabled())
                _logger.debug("Parametro 1 = '" + id + "'");
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
			// An if rather than a while, so only the first row is mapped. When no row matches,
			// profile stays null; for example, findByKey(42) with no profile 42 returns null.
			if (rset.next()) {
				profile = new TOProfile();
				int counter = 0;
				String name = null;
				if (null != rset.getObject(++counter))
					profile.setId(rset.getInt(counter));
				if (null != rset.getObject(++counter))
					profile.setIdParent(rset.getInt(counter));
				profile.setName(rset.getString(++counter));
			}
		} finally {
			if (rset != null)
				rset.close();
			if (stmt != null)
				stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled())
			_logger.debug("findByKey() - Fim");
		return profile;
	}

	/**
	 * Performs a search returning all profiles ordered by name.
	 * @return collection
	 */
	public List findAllOrderedByName()
			throws Exception {
		if (_logger.isDebugEnabled())
			_logger.debug("findAllOrderedByName() - Inicio");
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// Declared as ArrayList but returned as List; an empty table gives an empty list.
		ArrayList result = new ArrayList();
		ResultSet rset = null;
		try {			
			// WHERE (1 = 1) is always true and filters nothing. ORDER BY NOM_PERFIL makes the
			// database sort the profiles by name before they reach the loop.
			String query = "SELECT perfil.IDE_PERFIL, perfil.IDE_PERFIL_PAI, perfil.NOM_PERFIL " + "FROM T_SEC_PERFIL perfil " + "WHERE (1 = 1) " + "order by perfil.NOM_PERFIL " + "FOR READ ONLY";
			if (_logger.isDebugEnabled())
				_logger.debug("query = " + query);
			stmt = conn.prepareStatement(query);
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
			TOProfile profile = null;
			// Rows arrive already sorted, and appending them keeps that order in the returned
			// list.
			while (rset.next()) {
				profile = new TOProfile();
				int counter = 0;
				String name = null;
				if (null != rset.getObject(++counter))
					profile.setId(rset.getInt(counter));
				if (null != rset.getObject(++counter))
					profile.setIdParent(rset.getInt(counter));
				profile.setName(rset.getString(++counter));
				result.add(profile);
			}			
		} finally {
			if (rset != null)
				rset.close();
			if (stmt != null)
				stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled())
			_logger.debug(result.size() + " registros retornados.");
		if (_logger.isDebugEnabled())
			_logger.debug("findAllOrderedByName() - Fim");
		return result;
	}

	/**
	 * Performs a search returning objects. Searches for list of profiles based on username and domain.
	 * @return Lista de profiles encontrados.
	 */
	public List findByUserAndDomain(String loginName, String domainName)
			throws Exception {
		if (_logger.isDebugEnabled())
			_logger.debug("findByUserAndDomain() - Inicio");
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;
		try {			
			// Joins the user-profile-domain link table to the profile table. Only profiles linked
			// to both the given login and the given domain are returned, sorted by name. There is
			// no DISTINCT, so if the link table held the same login, domain and profile twice,
			// that profile would appear twice.
			String query = "SELECT perfil.IDE_PERFIL, perfil.IDE_PERFIL_PAI, perfil.NOM_PERFIL " + "FROM T_SEC_PERFIL perfil, T_SEC_USUARIO_PERFIL_DOMINIO upd " + "WHERE upd.COD_LOGIN = ? " + "AND upd.COD_DOMINIO = ? " + "AND upd.IDE_PERFIL = perfil.IDE_PERFIL " + "order by perfil.NOM_PERFIL " + "FOR READ ONLY";
			if (_logger.isDebugEnabled())
				_logger.debug("query = " + query);
			stmt = conn.prepareStatement(query);
			// A null login is bound as a typed VARCHAR NULL. Because COD_LOGIN = NULL is never
			// true in SQL, a null login gives an empty list rather than matching every user.
			if (null != loginName) {
				stmt.setString(1, loginName);
				if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = '" + loginName + "'");
			} else {
				stmt.setNull(1, Types.VARCHAR);
				if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = 'NULL'");
			}
			// The domain is handled the same way on the second placeholder; a null domain also
			// yields an empty list.
			if (null != domainName) {
				stmt.setString(2, domainName);
				if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 2 = '" + domainName + "'");
			} else {
				stmt.setNull(2, Types.VARCHAR);
				if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 2 = 'NULL'");
			}
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
			TOProfile profile = null;
			while (rset.next()) {
				profile = new TOProfile();
				int counter = 0;
				String name = null;
				if (null != rset.getObject(++counter))
					profile.setId(rset.getInt(counter));
				if (null != rset.getObject(++counter))
					profile.setIdParent(rset.getInt(counter));
				profile.setName(rset.getString(++counter));
				result.add(profile);
			}			
		} finally {
			if (rset != null)
				rset.close();
			if (stmt != null)
				stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled())
			_logger.debug(result.size() + " registros retornados.");
		if (_logger.isDebugEnabled())
			_logger.debug("findByUserAndDomain() - Fim");
		return result;
	}

	/**
	 * Performs a search returning objects. Searches for list of profiles based on username.
	 * @return Lista de profiles do usu?rio.
	 */
	public List findByUser(String loginName)
			throws Exception {
		if (_logger.isDebugEnabled())
			_logger.debug("findByUser() - Inicio");
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;
		try {			
			// Joins only the plain user-profile link table, with no domain involved. Profiles
			// linked to the login solely through T_SEC_USUARIO_PERFIL_DOMINIO are not returned
			// here.
			String query = "SELECT perfil.IDE_PERFIL, perfil.IDE_PERFIL_PAI, perfil.NOM_PERFIL " + "FROM T_SEC_PERFIL perfil, T_SEC_USUARIO_PERFIL usuPerf " + "WHERE usuPerf.COD_LOGIN=? " + "AND usuPerf.IDE_PERFIL = perfil.IDE_PERFIL " + "ORDER BY perfil.NOM_PERFIL " + "FOR READ ONLY";
			if (_logger.isDebugEnabled())
				_logger.debug("query = " + query);
			stmt = conn.prepareStatement(query);
			// A null login is bound as VARCHAR NULL, which matches no row, so the result is an
			// empty list.
			if (null != loginName) {
				stmt.setString(1, loginName);
				if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = '" + loginName + "'");
			} else {
				stmt.setNull(1, Types.VARCHAR);
				if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = 'NULL'");
			}
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
			TOProfile profile = null;
			while (rset.next()) {
				profile = new TOProfile();
				int counter = 0;
				String name = null;
				if (null != rset.getObject(++counter))
					profile.setId(rset.getInt(counter));
				if (null != rset.getObject(++counter))
					profile.setIdParent(rset.getInt(counter));
				profile.setName(rset.getString(++counter));
				result.add(profile);
			}			
		} finally {
			if (rset != null)
				rset.close();
			if (stmt != null)
				stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled())
			_logger.debug(result.size() + " registros retornados.");
		if (_logger.isDebugEnabled())
			_logger.debug("findByUser() - Fim");
		return result;
	}

	/**
	 * Not supported by this implementation; always throws OperationNotSupportedException.
	 */
	public List findByPermissionGlobal(Integer permissionId)
			throws Exception {
			// Thrown before any connection is taken, so this call never borrows from the pool.
			throw new OperationNotSupportedException();
	}

	/**
	 * Performs a search returning objects. Searches for list of local profiles based on a permission.
	 * @return Lista de profiles com a permissao.
	 */
	public List findByPermissionLocal(Integer permissionId)
			throws Exception {
		if (_logger.isDebugEnabled())
			_logger.debug("findByPermissionLocal() - Inicio");
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;
		try {			
			// Returns profiles granted the permission directly through T_SEC_PERFIL_PERMISSAO.
			// Parent or child profiles are not followed, and with no ORDER BY the list comes in
			// whatever order the database returns.
			String query = "SELECT perfil.IDE_PERFIL, perfil.IDE_PERFIL_PAI, perfil.NOM_PERFIL " + "FROM T_SEC_PERFIL perfil, T_SEC_PERFIL_PERMISSAO perfPerm " + "WHERE perfPerm.IDE_PERMISSAO = ? " + "AND perfPerm.IDE_PERFIL = perfil.IDE_PERFIL " + "FOR READ ONLY";
			if (_logger.isDebugEnabled())
				_logger.debug("query = " + query);
			stmt = conn.prepareStatement(query);
			// The Integer is unboxed only after the null test, since intValue on null would throw
			// NullPointerException. A null permission is bound as INTEGER NULL instead, which
			// matches no row.
			if (null != permissionId) {
				stmt.setInt(1, permissionId.intValue());
				if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = '" + permissionId + "'");
			} else {
				stmt.setNull(1, Types.INTEGER);
				if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = 'NULL'");
			}
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
			TOProfile profile = null;
			while (rset.next()) {
				profile = new TOProfile();
				int counter = 0;
				String name = null;
				if (null != rset.getObject(++counter))
					profile.setId(rset.getInt(counter));
				if (null != rset.getObject(++counter))
					profile.setIdParent(rset.getInt(counter));
				profile.setName(rset.getString(++counter));
				result.add(profile);
			}			
		} finally {
			if (rset != null)
				rset.close();
			if (stmt != null)
				stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled())
			_logger.debug(result.size() + " registros retornados.");
		if (_logger.isDebugEnabled())
			_logger.debug("findByPermissionLocal() - Fim");
		return result;
	}

	/**
	 * Performs a search returning objects. Searches for profiles whose parent is the specified profile.
	 * @return collection
	 */
	public List findByParent(Integer parentId)
			throws Exception {
		if (_logger.isDebugEnabled())
			_logger.debug("findByParent() - Inicio");
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;
		try {			
			// Returns only the direct children of one profile, not grandchildren. findByParentId
			// runs exactly the same query.
			String query = "SELECT perfil.IDE_PERFIL, perfil.IDE_PERFIL_PAI, perfil.NOM_PERFIL " + "FROM T_SEC_PERFIL perfil " + "WHERE IDE_PERFIL_PAI = ? " + "FOR READ ONLY";
			if (_logger.isDebugEnabled())
				_logger.debug("query = " + query);
			stmt = conn.prepareStatement(query);
			// A null parentId does not list the top-level profiles. IDE_PERFIL_PAI = NULL is never
			// true in SQL, so rows whose parent column is NULL cannot be reached this way and the
			// result is empty.
			if (null != parentId) {
				stmt.setInt(1, parentId.intValue());
				if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = '" + parentId + "'");
			} else {
				stmt.setNull(1, Types.INTEGER);
				if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = 'NULL'");
			}
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
			// Children come back in no defined order, since the query has no ORDER BY.
			TOProfile profile = null;
			while (rset.next()) {
				profile = new TOProfile();
				int counter = 0;
				String name = null;
				if (null != rset.getObject(++counter))
					profile.setId(rset.getInt(counter));
				if (null != rset.getObject(++counter))
					profile.setIdParent(rset.getInt(counter));
				profile.setName(rset.getString(++counter));
				result.add(profile);
			}			
		} finally {
			if (rset != null)
				rset.close();
			if (stmt != null)
				stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled())
			_logger.debug(result.size() + " registros retornados.");
		if (_logger.isDebugEnabled())
			_logger.debug("findByParent() - Fim");
		return result;
	}

	/**
	 * Performs a search returning objects. Searches for profile with specified name.
	 * @param profileName Nome do perfil a ser pesquisado.
	 * @return Info do perfil.
	 */
	public TOProfile findByName(String profileName)
			throws Exception {
		if (_logger.isDebugEnabled())
			_logger.debug("findByName() - Inicio");
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		TOProfile profile = null;
		ResultSet rset = null;
		try {			
			// Exact comparison of the stored name with the argument. findByNameIgnoreCase is the
			// variant that upper-cases both sides.
			String query = "SELECT perfil.IDE_PERFIL, perfil.IDE_PERFIL_PAI, perfil.NOM_PERFIL " + "FROM T_SEC_PERFIL perfil " + "WHERE NOM_PERFIL = ? " + "FOR READ ONLY";
			if (_logger.isDebugEnabled())
				_logger.debug("query = " + query);
			stmt = conn.prepareStatement(query);
			// A null name is bound as VARCHAR NULL, which matches no row, so null is returned.
			if (null != profileName) {
				stmt.setString(1, profileName);
				if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = '" + profileName + "'");
			} else {
				stmt.setNull(1, Types.VARCHAR);
				if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = 'NULL'");
			}
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
			// If several profiles share a name, whichever row the database returns first is used,
			// since there is no ORDER BY.
			if (rset.next()) {
				profile = new TOProfile();
				int counter = 0;
				String name = null;
				if (null != rset.getObject(++counter))
					profile.setId(rset.getInt(counter));
				if (null != rset.getObject(++counter))
					profile.setIdParent(rset.getInt(counter));
				profile.setName(rset.getString(++counter));
			}
		} finally {
			if (rset != null)
				rset.close();
			if (stmt != null)
				stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled())
			_logger.debug("findByName() - Fim");
		return profile;
	}

	/**
	 * Performs a search returning objects. Searches for profiles who is son of the specified profile.
	 * @param parentId Id do perfil pai a ser pesquisado.
	 * @return Lista de perfis encontrados.
	 */
	public List findByParentId(Integer parentId)
			throws Exception {
		if (_logger.isDebugEnabled())
			_logger.debug("findByParentId() - Inicio");
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;
		try {			
			// Same SQL, binding and mapping as findByParent, so both methods return the same
			// profiles for the same parent id.
			String query = "SELECT perfil.IDE_PERFIL, perfil.IDE_PERFIL_PAI, perfil.NOM_PERFIL " + "FROM T_SEC_PERFIL perfil " + "WHERE IDE_PERFIL_PAI = ? " + "FOR READ ONLY";
			if (_logger.isDebugEnabled())
				_logger.debug("query = " + query);
			stmt = conn.prepareStatement(query);
			// As in findByParent, a null id binds INTEGER NULL and gives an empty list.
			if (null != parentId) {
				stmt.setInt(1, parentId.intValue());
				if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = '" + parentId + "'");
			} else {
				stmt.setNull(1, Types.INTEGER);
				if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = 'NULL'");
			}
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
			TOProfile profile = null;
			while (rset.next()) {
				profile = new TOProfile();
				int counter = 0;
				String name = null;
				if (null != rset.getObject(++counter))
					profile.setId(rset.getInt(counter));
				if (null != rset.getObject(++counter))
					profile.setIdParent(rset.getInt(counter));
				profile.setName(rset.getString(++counter));
				result.add(profile);
			}			
		} finally {
			if (rset != null)
				rset.close();
			if (stmt != null)
				stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled())
			_logger.debug(result.size() + " registros retornados.");
		if (_logger.isDebugEnabled())
			_logger.debug("findByParentId() - Fim");
		return result;
	}

	/**
	 * Performs a search returning objects. Searches for profile with specified name. Is not case sensitive.
	 * @param profileName Nome do perfil a ser pesquisado.
	 * @return Info do perfil.
	 */
	public TOProfile findByNameIgnoreCase(String profileName)
			throws Exception {
		if (_logger.isDebugEnabled())
			_logger.debug("findByNameIgnoreCase() - Inicio");
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		TOProfile profile = null;
		ResultSet rset = null;
		try {			
			// Both the column and the bound value pass through upper(), so a stored 'admin' is
			// matched by 'Admin', 'ADMIN' or 'admin'.
			String query = "SELECT perfil.IDE_PERFIL, perfil.IDE_PERFIL_PAI, perfil.NOM_PERFIL " + "FROM T_SEC_PERFIL perfil " + "WHERE upper(NOM_PERFIL) = upper(?) " + "FOR READ ONLY";
			if (_logger.isDebugEnabled())
				_logger.debug("query = " + query);
			stmt = conn.prepareStatement(query);
			// A null name is bound as VARCHAR NULL; upper(NULL) is NULL, so nothing matches and
			// null is returned.
			if (null != profileName) {
				stmt.setString(1, profileName);
				if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = '" + profileName + "'");
			} else {
				stmt.setNull(1, Types.VARCHAR);
				if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = 'NULL'");
			}
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
			// Only the first match is mapped. Ignoring case allows several rows to match, for
			// example stored 'Admin' and 'ADMIN' for the argument 'admin'. Which one is returned
			// is then not fixed, since there is no ORDER BY.
			if (rset.next()) {
				profile = new TOProfile();
				int counter = 0;
				String name = null;
				if (null != rset.getObject(++counter))
					profile.setId(rset.getInt(counter));
				if (null != rset.getObject(++counter))
					profile.setIdParent(rset.getInt(counter));
				profile.setName(rset.getString(++counter));
			}
		} finally {
			if (rset != null)
				rset.close();
			if (stmt != null)
				stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled())
			_logger.debug("findByNameIgnoreCase() - Fim");
		return profile;
	}

		/**
	 * Performs a search returning objects. Searches for profile whose name begins with the 'prefix' passed as argument.
	 * @param prefix Prefixo do nome do perfil a ser pesquisado.
	 * @return Lista de perfis encontrados.
	 */
	public List findByPrefix(String prefix)
			throws Exception {
		if (_logger.isDebugEnabled())
			_logger.debug("findByPrefix() - Inicio");
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;
		try {			
			// LIKE with a pattern built from the argument, so rows are matched by how the name
			// starts.
			String query = "SELECT perfil.IDE_PERFIL, perfil.IDE_PERFIL_PAI, perfil.NOM_PERFIL " + "FROM T_SEC_PERFIL perfil " + "WHERE NOM_PERFIL like ? " + "FOR READ ONLY";
			if (_logger.isDebugEnabled())
				_logger.debug("query = " + query);
			stmt = conn.prepareStatement(query);
			// Appends the SQL wildcard: prefix 'adm' becomes the pattern 'adm%', which matches
			// 'adm' and 'admin'. Any % or _ inside the prefix also act as wildcards, and an empty
			// prefix gives '%', matching every non-null name. There is no null branch, so a null
			// prefix becomes the text 'null%' through Java string concatenation.
			stmt.setString(1, prefix + "%");
			if (_logger.isDebugEnabled())
                _logger.debug("Parametro 1 = '" + prefix + "%'");
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
			TOProfile profile = null;
			while (rset.next()) {
				profile = new TOProfile();
				int counter = 0;
				String name = null;
				if (null != rset.getObject(++counter))
					profile.setId(rset.getInt(counter));
				if (null != rset.getObject(++counter))
					profile.setIdParent(rset.getInt(counter));
				profile.setName(rset.getString(++counter));
				result.add(profile);
			}			
		} finally {
			if (rset != null)
				rset.close();
			if (stmt != null)
				stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) 
        _logger.debug(result.size() + " registros retornados.");
		if (_logger.isDebugEnabled()) 
        _logger.debug("findByPrefix() - Fim");
		return result;		
	}

		/**
	 * Deletes one object into the database.
	 * @param transferObject The object that will be deleted.
	 */
	public void delete(TOProfile transferObject)
			throws Exception {
		if (_logger.isDebugEnabled())
			_logger.debug("delete() - Inicio");
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try {			
			// Deletes by primary key only; the parent id and name of the object are ignored. The
			// count from executeUpdate is not read, so deleting an id that does not exist finishes
			// without error.
			String statement = "DELETE FROM T_SEC_PERFIL perfil WHERE perfil.IDE_PERFIL = ?";
			if (_logger.isDebugEnabled())
				_logger.debug("delete statement = " + statement);
			stmt = conn.prepareStatement(statement);
			// A null id is bound as INTEGER NULL, which matches no row, so the call deletes
			// nothing.
			if (!transferObject.isIdNull()) {
				stmt.setInt(1, transferObject.getId().intValue());
				if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = '"
                            + transferObject.getId() + "'");
			} else {
				stmt.setNull(1, Types.INTEGER);
				if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = 'NULL'");
			}
			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
		} finally {
			// The delete has no result set, so only the statement is closed before the connection
			// goes back to the pool.
			if (stmt != null)
				stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled())
			_logger.debug("delete() - Fim");
		return;
	}

	/**
	 * Deletes a list of objects from database
	 * @param transferObjectList A list of objects to be deleted from database
	 */
	public void delete(List transferObjectList)
			throws Exception {
		if (_logger.isDebugEnabled())
			_logger.debug("delete() - Inicio");
		// One connection is held for the whole list and released once in the finally block, after
		// every element has been processed.
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// The SQL is built once outside the loop. One PreparedStatement is prepared and
		// re-executed for each element, rebinding its single parameter each time.
		String statement = "DELETE FROM T_SEC_PERFIL perfil WHERE perfil.IDE_PERFIL = ?";
		if (_logger.isDebugEnabled())
			_logger.debug("delete statement = " + statement);
		try {
			stmt = conn.prepareStatement(statement);
			// Each element is cast to TOProfile. An element of another type throws
			// ClassCastException when it is reached, after the DELETEs for earlier elements have
			// already run.
			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				TOProfile transferObject = (TOProfile) transferObjectIterator
						.next();
				if (!transferObject.isIdNull()) {
					stmt.setInt(1, transferObject.getId().intValue());
					if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 1 = '"
                                + transferObject.getId() + "'");
				} else {
					stmt.setNull(1, Types.INTEGER);
					if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 1 = 'NULL'");
				}
				long initTime = System.currentTimeMillis();
				// Elements are executed one at a time, not batched. An exception from one DELETE
				// stops the loop, leaves later elements unprocessed and propagates after the
				// finally block has run.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled())
					_logger.debug("Operacao executada em "
							+ (endTime - initTime) + " ms");
			}
			// Logs the size of the list, not the number of rows actually removed.
			if (_logger.isDebugEnabled())
				_logger.debug(transferObjectList.size()
						+ " registros apagados.");
		} finally {
			if (stmt != null)
				stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled())
			_logger.debug("delete() - Fim");
		return;
	}

	/**
	 * Updates one object into the database.
	 * @param transferObject The object that will be updated.
	 */
	public void update(TOProfile transferObject)
			throws Exception {
		if (_logger.isDebugEnabled())
			_logger.debug("update() - Inicio");
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try {			
			// Placeholders in order are 1 the new parent id, 2 the new name and 3 the id that
			// selects the row, so the id itself is never changed. Both nullable fields are always
			// written, so a null parent or name in the object sets that column to NULL.
			String statement = "UPDATE T_SEC_PERFIL perfil SET IDE_PERFIL_PAI = ?, NOM_PERFIL = ? WHERE perfil.IDE_PERFIL = ?";
			if (_logger.isDebugEnabled())
				_logger.debug("update statement = " + statement);
			stmt = conn.prepareStatement(statement);
			if (!transferObject.isIdParentNull()) {
				stmt.setInt(1, transferObject.getIdParent().intValue());
				if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = '"
                            + transferObject.getIdParent() + "'");
			} else {
				stmt.setNull(1, Types.INTEGER);
				if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = 'NULL'");
			}
			if (!transferObject.isNameNull()) {
				stmt.setString(2, transferObject.getName());
				if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 2 = '"
                            + transferObject.getName() + "'");
			} else {
				stmt.setNull(2, Types.VARCHAR);
				if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 2 = 'NULL'");
			}
			// A null id binds NULL in the WHERE clause, which matches no row, so nothing is
			// updated and no error is raised.
			if (!transferObject.isIdNull()) {
				stmt.setInt(3, transferObject.getId().intValue());
				if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 3 = '"
                            + transferObject.getId() + "'");
			} else {
				stmt.setNull(3, Types.INTEGER);
				if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 3 = 'NULL'");
			}
			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
		} finally {
			if (stmt != null)
				stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled())
			_logger.debug("update() - Fim");
		return;
	}

	/**
	 * Updates a list of objects from database
	 * @param transferObjectList A list of objects to be updated in database
	 */
	public void update(List transferObjectList)
			throws Exception {
		if (_logger.isDebugEnabled())
			_logger.debug("update() - Inicio");
		// One connection and one prepared statement serve the whole list, which is processed in
		// iteration order.
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// Same statement and placeholder order as the single-object update.
		String statement = "UPDATE T_SEC_PERFIL perfil SET IDE_PERFIL_PAI = ?, NOM_PERFIL = ? WHERE perfil.IDE_PERFIL = ?";
		try {
			if (_logger.isDebugEnabled())
				_logger.debug("update statement = " + statement);
			stmt = conn.prepareStatement(statement);
			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				TOProfile transferObject = (TOProfile) transferObjectIterator
						.next();
				// All three parameters are rebound on every iteration, so no value carries over
				// from the previous element.
				if (!transferObject.isIdParentNull()) {
					stmt.setInt(1, transferObject.getIdParent().intValue());
					if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 1 = '"
                                + transferObject.getIdParent() + "'");
				} else {
					stmt.setNull(1, Types.INTEGER);
					if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 1 = 'NULL'");
				}
				if (!transferObject.isNameNull()) {
					stmt.setString(2, transferObject.getName());
					if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 2 = '"
                                + transferObject.getName() + "'");
				} else {
					stmt.setNull(2, Types.VARCHAR);
					if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 2 = 'NULL'");
				}
				if (!transferObject.isIdNull()) {
					stmt.setInt(3, transferObject.getId().intValue());
					if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 3 = '"
                                + transferObject.getId() + "'");
				} else {
					stmt.setNull(3, Types.INTEGER);
					if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 3 = 'NULL'");
				}
				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled())
					_logger.debug("Operacao executada em "
							+ (endTime - initTime) + " ms");
			}
			// As in the list delete, this is the list size, not a count of rows changed.
			if (_logger.isDebugEnabled())
				_logger.debug(transferObjectList.size()
						+ " registros atualizados.");
		} finally {
			if (stmt != null)
				stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled())
			_logger.debug("update() - Fim");
		return;
	}

	/**
	 * Inserts the object into the database. A key is generated from the
	 * sequence when the object has no id.
	 * @param transferObject The object that will be inserted.
	 */
	public void create(TOProfile transferObject)
			throws Exception {
		if (_logger.isDebugEnabled())
			_logger.debug("create() - Inicio");
		PreparedStatement stmt = null;
		// Only a null id triggers key generation; an id supplied by the caller is inserted as
		// given. The generated key is written back into the caller's object, so after create the
		// caller can read the new id. If the sequence query yields no row, the id becomes -1.
		if (transferObject.isIdNull()) {
			transferObject.setId(this.generateKey("SQ_PERFIL"));
		}
		// The connection is borrowed only after generateKey has returned its own. This
		// single-object create therefore holds at most one pooled connection at a time.
		Connection conn = this.getConnectionPool().getConnection();
		try {			
			// Placeholders follow the column list IDE_PERFIL, IDE_PERFIL_PAI, NOM_PERFIL.
			String statement = "INSERT INTO T_SEC_PERFIL(IDE_PERFIL, IDE_PERFIL_PAI, NOM_PERFIL) VALUES (?, ?, ? )";
			if (_logger.isDebugEnabled())
				_logger.debug("statement = " + statement);
			stmt = conn.prepareStatement(statement);
			if (!transferObject.isIdNull()) {
				stmt.setInt(1, transferObject.getId().intValue());
				if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = '"
                            + transferObject.getId() + "'");
			} else {
				stmt.setNull(1, Types.INTEGER);
				if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = 'NULL'");
			}
			// A null parent inserts IDE_PERFIL_PAI as NULL, which is how a top-level profile is
			// stored.
			if (!transferObject.isIdParentNull()) {
				stmt.setInt(2, transferObject.getIdParent().intValue());
				if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 2 = '"
                            + transferObject.getIdParent() + "'");
			} else {
				stmt.setNull(2, Types.INTEGER);
				if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 2 = 'NULL'");
			}
			// A null name is inserted as VARCHAR NULL rather than as an empty string.
			if (!transferObject.isNameNull()) {
				stmt.setString(3, transferObject.getName());
				if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 3 = '"
                            + transferObject.getName() + "'");
			} else {
				stmt.setNull(3, Types.VARCHAR);
				if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 3 = 'NULL'");
			}
			long initTime = System.currentTimeMillis();
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime - initTime)
						+ " ms");
		} finally {
			if (stmt != null)
				stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled())
			_logger.debug("create() - Final");
		return;
	}

		/**
	 * Inserts a list of objects into database
	 * @param transferObjectList List of objects to be inserted
	 */
	public void create(List transferObjectList)
			throws Exception {
		if (_logger.isDebugEnabled())
			_logger.debug("create() - Inicio");
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// Same INSERT and column order as the single-object create, prepared once for the whole
		// list.
		String statement = "INSERT INTO T_SEC_PERFIL(IDE_PERFIL, IDE_PERFIL_PAI, NOM_PERFIL) VALUES (?, ?, ? )";
		try {
			if (_logger.isDebugEnabled())
				_logger.debug("statement = " + statement);
			stmt = conn.prepareStatement(statement);
			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				TOProfile transferObject = (TOProfile) transferObjectIterator
						.next();
				// Keys are drawn per element inside the loop, so each id-less profile gets its own
				// sequence value; three id-less profiles receive three distinct values. As with
				// the single create, each generated id is written back into its list element.
				if (transferObject.isIdNull()) {
					transferObject.setId(this.generateKey("SQ_PERFIL"));
				}
				if (!transferObject.isIdNull()) {
					stmt.setInt(1, transferObject.getId().intValue());
					if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 1 = '"
                                + transferObject.getId() + "'");
				} else {
					stmt.setNull(1, Types.INTEGER);
					if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 1 = 'NULL'");
				}
				if (!transferObject.isIdParentNull()) {
					stmt.setInt(2, transferObject.getIdParent().intValue());
					if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 2 = '"
                                + transferObject.getIdParent() + "'");
				} else {
					stmt.setNull(2, Types.INTEGER);
					if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 2 = 'NULL'");
				}
				if (!transferObject.isNameNull()) {
					stmt.setString(3, transferObject.getName());
					if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 3 = '"
                                + transferObject.getName() + "'");
				} else {
					stmt.setNull(3, Types.VARCHAR);
					if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 3 = 'NULL'");
				}
				long initTime = System.currentTimeMillis();
				// A failure on one element stops the loop. Earlier elements have already been
				// executed and carry their ids, while later ones are neither inserted nor given
				// keys.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled())
					_logger.debug("Operacao executada em "
							+ (endTime - initTime) + " ms");
			}
			// Logs the list size rather than counts returned by executeUpdate.
			if (_logger.isDebugEnabled())
				_logger.debug(transferObjectList.size()
						+ " registros criados.");
		} finally {
			if (stmt != null)
				stmt.close();
			this.getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled())
			_logger.debug("create() - Final");
		return;
	}

		protected ConnectionPool getConnectionPool() {
		// Re-resolved on every call. A non-null data source id from the superclass selects a named
		// ConnectionPool instance, otherwise the default instance is used. Each method calls this
		// once to borrow and again in finally to free, so both calls need to resolve to the same
		// pool.
		if (getDataSourceId() != null) {
		    return ConnectionPool.getInstance(getDataSourceId());
		} else {
		    ConnectionPool pool = ConnectionPool.getInstance();
		    return pool;
		}
	}

		/**
		 * Fetches the next value of a DB2 sequence on its own pooled connection, apart from any
		 * connection the caller holds. It returns -1 when the query yields no row. In the list
		 * create, the caller's connection is still open during this call, so two connections are
		 * borrowed at once.
		 */
		protected int generateKey(String sequenceName) throws SQLException {
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		int result = -1;
		try {
		    // The sequence name is concatenated into the SQL, not bound, because SQL identifiers
		    // cannot be bound as parameters; the shown callers pass only the fixed name SQ_PERFIL.
		    // SYSIBM.SYSDUMMY1 is DB2's one-row table, so the query returns a single next value.
		    stmt = conn.prepareStatement("SELECT nextval FOR " + sequenceName+" "
			    + "FROM SYSIBM.SYSDUMMY1");
		    rset = stmt.executeQuery();
		    // Each call consumes a sequence value even if the insert that follows fails, so a
		    // failed create leaves a gap in the keys.
		    if (rset.next()) {
			result = rset.getInt(1);
		    }
		} finally {
		    if (rset!=null) rset.close();
		    if (stmt!=null) stmt.close();
		    // The connection is freed before returning, so it is not held while the caller goes on
		    // to run its INSERT.
		    this.getConnectionPool().freeConnection(conn);
		}
		return result;
	}

	

}//TOProfileDAODB2Impl
