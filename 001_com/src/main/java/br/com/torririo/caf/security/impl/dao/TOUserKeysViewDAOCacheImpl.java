/*
 * Reads and writes rows of the VW_USUARIO_CHAVE view as TOUserKeysView objects: there are finders
 * by key, by prefix, by domain and by profile, plus single and list variants of delete, update and
 * create. Every method follows the same path. It borrows a connection from getConnectionPool,
 * prepares one statement and binds each parameter, using setNull with a matching SQL type when a
 * value is absent. It then executes, times the call for the debug log, and in a finally block
 * closes the result set and statement and hands the connection back. The finders map the same 13
 * columns by position. The writers bind those columns in one fixed order, and the only
 * per-instance input they share is the inherited data source id.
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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implementacao do DAO para a entidade USUARIO_CHAVE.
 */
public class TOUserKeysViewDAOCacheImpl extends TOUserKeysViewDAO {

	/** Nome da classe. */
	private static final String CLASS_NAME = "TOUserKeysViewDAOCacheImpl";

	/** The <code>Logger</code> instance. */
	private static Logger _logger;

	static {
		// The logger is created once when the class loads and is shared by all instances. Every
		// method checks isDebugEnabled before building a message, so the string concatenation of
		// queries and parameters costs nothing when debug logging is off.
		_logger = Logger.getLogger(TOUserKeysViewDAOCacheImpl.class.getName());
	}

	/**
	 * Recupera todos os registros da tabela correspondente a entidade.<br>
	 * 
	 * @return <code>List</code> de <code>TOUserKeysView</code>.
	 * @throws Exception
	 */
	@Override
	public List findAll() throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("findAll() - Inicio");
		}

		// The connection is taken before the try block. If getConnection throws, there is nothing
		// to release. Once it succeeds, the finally block below always reaches freeConnection
		// unless an earlier close in that block throws.
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// The list is created before the query runs, so a view with no rows yields an empty list,
		// never null.
		List result = new ArrayList();
		ResultSet rset = null;

		try {
			// The order of columns in this select list fixes the positional indexes 1 to 13 read
			// below. All six finders use the same list and the same index-to-setter mapping, so
			// adding or reordering a column means changing every finder's getter indexes together.
			String query = "SELECT usuarioChave.COD_LOGIN, usuarioChave.COD_SENHA, usuarioChave.NOM_USUARIO, usuarioChave.IND_BLOQUEADO, usuarioChave.DT_EXP_SENHA, usuarioChave.NUM_TENTATIVA_LOGIN, usuarioChave.DTH_ULTIMA_GERACAO, usuarioChave.NUM_PERIODICIDADE, usuarioChave.TXT_EMAIL, usuarioChave.DT_ULTIMO_ACESSO, usuarioChave.NOM_SISTEMA_ULTIMO_ACESSO, usuarioChave.COD_SISTEMA_ULTIMO_ACESSO, usuarioChave.DT_INCLUSAO FROM VW_USUARIO_CHAVE usuarioChave";
			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}
			// The query has no placeholders, so the statement is executed with no parameters
			// bound.
			stmt = conn.prepareStatement(query);
			// Only executeQuery is timed; the row mapping that follows is not included in the
			// logged milliseconds.
			long initTime = System.currentTimeMillis();

			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em "
						+ (endTime - initTime) + " ms");
			}

			TOUserKeysView tOUserKeysView = null;
			// One new TOUserKeysView is built per row. There is no ORDER BY here, so the list
			// order is whatever the database returns.
			while (rset.next()) {
				tOUserKeysView = new TOUserKeysView();

				// Holds the raw IND_BLOQUEADO text so it can be checked for null before trimming.
				String blocked = null;											
				
				// Login, password and name are copied as strings. getString returns null for a SQL
				// NULL, so those attributes may be null.
				tOUserKeysView.setLogin(rset.getString(1));

				tOUserKeysView.setPassword(rset.getString(2));

				tOUserKeysView.setName(rset.getString(3));

  				// A NULL flag skips the setter and leaves the object's default. A non-null flag is
  				// trimmed, so a space-padded value such as 'A ' is stored as 'A'. This matches the
  				// writers, which pad the flag back with rpad.
  				blocked = rset.getString(4);
				if (blocked != null) {
					tOUserKeysView.setIsBlocked(blocked.trim());
				}
				
				// Columns 5, 10 and 13 are read with getDate, which returns null for SQL NULL and
				// keeps only the date part.
				tOUserKeysView.setExpireDate(rset.getDate(5));

  				// getInt returns 0 for a SQL NULL, so getObject is checked first to tell NULL
  				// apart from zero. A NULL leaves the attempts attribute unset instead of recording
  				// 0 attempts.
  				if (null != rset.getObject(6)) {
					tOUserKeysView.setLoginAttempts(rset.getInt(6));
				}
				
				// This column is read with getTimestamp, so unlike the three date columns it keeps
				// the time of day.
				tOUserKeysView.setLastDateGenerated(rset.getTimestamp(7));

  				// Same NULL-versus-zero check as column 6: a NULL periodicity leaves the attribute
  				// unset rather than setting 0.
  				if (null != rset.getObject(8)) {
					tOUserKeysView.setKeyPeriodicity(rset.getInt(8));
				}
				
				tOUserKeysView.setEmail(rset.getString(9));

				tOUserKeysView.setLastAccess(rset.getDate(10));

				tOUserKeysView.setLastSystemAccessDescription(rset.getString(11));

  				// Same NULL-versus-zero check as column 6 and column 8, applied to the
  				// last-system-access id.
  				if (null != rset.getObject(12)) {
					tOUserKeysView.setLastSystemAccessId(rset.getInt(12));
				}
				
				tOUserKeysView.setInsertDate(rset.getDate(13));

				// The object is only added after all 13 columns are mapped, so an exception during
				// mapping leaves no partial object in the list.
				result.add(tOUserKeysView);
			}
		} finally {
			// Resources are released in reverse order of acquisition: result set, then statement,
			// then connection.
			if (rset != null) {
				rset.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			// getConnectionPool is resolved again here from getDataSourceId. The id must stay the
			// same between acquiring and freeing, or the connection would be handed to a different
			// pool instance.
			this.getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug(result.size() + " registros retornados.");
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("findAll() - Fim");
		}
		// The caller owns the returned list. It holds one new object per row, and none of them is
		// kept by the DAO.
		return result;
	}
		
	/**
	 * Recupera, a partir da chave primaria, o registro correspondente a
	 * entidade.
	 * 
	 * @param login
	 *            login do usuario.
	 * @return <code>TOUserKeysView</code> - Objeto de transferencia
	 *         preenchido com o registro retornado.
	 * @throws Exception
	 */
	@Override
	public TOUserKeysView findByKey(String login) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("findByKey() - In?cio");
		}

		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// Remains null when no row matches, which is how callers learn that the login does not
		// exist.
		TOUserKeysView tOUserKeysView = null;
		ResultSet rset = null;
		try {

			// Same 13-column list as findAll, filtered by exact equality on COD_LOGIN.
			String query = "SELECT usuarioChave.COD_LOGIN, usuarioChave.COD_SENHA, usuarioChave.NOM_USUARIO, usuarioChave.IND_BLOQUEADO, usuarioChave.DT_EXP_SENHA, usuarioChave.NUM_TENTATIVA_LOGIN, usuarioChave.DTH_ULTIMA_GERACAO, usuarioChave.NUM_PERIODICIDADE, usuarioChave.TXT_EMAIL, usuarioChave.DT_ULTIMO_ACESSO, usuarioChave.NOM_SISTEMA_ULTIMO_ACESSO, usuarioChave.COD_SISTEMA_ULTIMO_ACESSO, usuarioChave.DT_INCLUSAO FROM VW_USUARIO_CHAVE usuarioChave WHERE usuarioChave.COD_LOGIN = ?";

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);
			// A null login is bound as a typed SQL NULL. COD_LOGIN = NULL is never true in SQL, so
			// a null login always returns null from this method.
			if (login != null) {
				stmt.setString(1, login);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = " + "'" + login + "'");
				}
			} else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}
			long initTime = System.currentTimeMillis();

			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em "
						+ (endTime - initTime) + " ms");
			}

			// Only the first row is read. If the view ever returned several rows for one login,
			// the others would be ignored.
			if (rset.next()) {
				tOUserKeysView = new TOUserKeysView();

				String blocked = null;											
				
				// Same positional mapping and NULL handling as in findAll, applied to a single
				// row.
				tOUserKeysView.setLogin(rset.getString(1));

				tOUserKeysView.setPassword(rset.getString(2));

				tOUserKeysView.setName(rset.getString(3));

  				blocked = rset.getString(4);
				if (blocked != null) {
					tOUserKeysView.setIsBlocked(blocked.trim());
				}
				
				tOUserKeysView.setExpireDate(rset.getDate(5));

  				if (null != rset.getObject(6)) {
					tOUserKeysView.setLoginAttempts(rset.getInt(6));
				}
				
				tOUserKeysView.setLastDateGenerated(rset.getTimestamp(7));

  				if (null != rset.getObject(8)) {
					tOUserKeysView.setKeyPeriodicity(rset.getInt(8));
				}
				
				tOUserKeysView.setEmail(rset.getString(9));

				tOUserKeysView.setLastAccess(rset.getDate(10));

				tOUserKeysView.setLastSystemAccessDescription(rset.getString(11));

  				if (null != rset.getObject(12)) {
					tOUserKeysView.setLastSystemAccessId(rset.getInt(12));
				}
				
				tOUserKeysView.setInsertDate(rset.getDate(13));

			}
		} finally {
			if (rset != null) {
				rset.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			this.getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("findByKey() - Fim");
		}
		// Returns the mapped object, or null when the cursor had no row.
		return tOUserKeysView;
	}
	
	/**
	 * Recupera os registros correspondentes a entidade pertencentes ao
	 * dominio, pesquisando por prefixos de login e nome (comparados em caixa alta).<br>
	 * 
	 * @param domainId
	 *            identificador do dominio.
	 * @param loginPrefix
	 *            prefixo do login.
	 * @param namePrefix
	 *            prefixo do nome.
	 * @return <code>List</code> de <code>TOUserKeysView</code>.
	 * @throws Exception
	 */
	@Override
	public List findIgnoreCaseByDomain(String domainId, String loginPrefix, String namePrefix) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("findIgnoreCaseByDomain() - Inicio");
		}

		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// Declared as ArrayList, but returned through the List signature. As in findAll, no rows
		// gives an empty list.
		ArrayList result = new ArrayList();
		ResultSet rset = null;

		try {
			// An inner join with VW_USUARIO_DOMINIO keeps only logins linked to the given domain.
			// UPPER is applied to the columns but not to the bound values, so a prefix only
			// matches when the caller passes it in upper case. For example, 'AB' can match 'abc',
			// while 'ab' never matches because UPPER output has no lower-case letters.
			String query = "SELECT usuarioChave.COD_LOGIN, usuarioChave.COD_SENHA, usuarioChave.NOM_USUARIO, usuarioChave.IND_BLOQUEADO, usuarioChave.DT_EXP_SENHA, usuarioChave.NUM_TENTATIVA_LOGIN, usuarioChave.DTH_ULTIMA_GERACAO, usuarioChave.NUM_PERIODICIDADE, usuarioChave.TXT_EMAIL, usuarioChave.DT_ULTIMO_ACESSO, usuarioChave.NOM_SISTEMA_ULTIMO_ACESSO, usuarioChave.COD_SISTEMA_ULTIMO_ACESSO, usuarioChave.DT_INCLUSAO FROM VW_USUARIO_CHAVE usuarioChave, VW_USUARIO_DOMINIO usuDomain" 
				+ " WHERE usuDomain.COD_DOMINIO = ? AND usuarioChave.COD_LOGIN = usuDomain.COD_LOGIN" 
				+ " AND UPPER(usuarioChave.COD_LOGIN) like ?" 
				+ " AND UPPER(usuarioChave.NOM_USUARIO) like ?"
				+ " ORDER BY usuarioChave.COD_LOGIN";

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);
			// A null domainId is bound as SQL NULL. The equality then matches no row and the
			// result is an empty list.
			if (domainId != null) {
				stmt.setString(1, domainId);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = " + "'" + domainId + "'");
				}
			} else {
				// The SQL type is VARCHAR here because COD_DOMINIO is bound with setString in the
				// non-null branch.
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}
			// The prefix is concatenated with a percent sign and no escaping. A '%' or '_' inside
			// the prefix therefore acts as a LIKE wildcard. A null prefix becomes the text "null%"
			// by Java string concatenation, not a match-all pattern.
			stmt.setString(2, loginPrefix + "%");
			// The name pattern is built the same way as the login pattern. Both LIKE conditions
			// must hold, so a row must match both prefixes.
			stmt.setString(3, namePrefix + "%");
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 2 = " + "'" + loginPrefix + "%'");
				_logger.debug("Parametro 3 = " + "'" + namePrefix + "%'");
			}
			long initTime = System.currentTimeMillis();

			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em "
						+ (endTime - initTime) + " ms");
			}

			TOUserKeysView tOUserKeysView = null;
			// Rows arrive ordered by COD_LOGIN because of the ORDER BY, so the returned list is
			// sorted by login.
			while (rset.next()) {
				tOUserKeysView = new TOUserKeysView();

				String blocked = null;											
				
				tOUserKeysView.setLogin(rset.getString(1));

				tOUserKeysView.setPassword(rset.getString(2));

				tOUserKeysView.setName(rset.getString(3));

  				blocked = rset.getString(4);
				if (blocked != null) {
					tOUserKeysView.setIsBlocked(blocked.trim());
				}
				
				tOUserKeysView.setExpireDate(rset.getDate(5));

  				if (null != rset.getObject(6)) {
					tOUserKeysView.setLoginAttempts(rset.getInt(6));
				}
				
				tOUserKeysView.setLastDateGenerated(rset.getTimestamp(7));

  				if (null != rset.getObject(8)) {
					tOUserKeysView.setKeyPeriodicity(rset.getInt(8));
				}
				
				tOUserKeysView.setEmail(rset.getString(9));

				tOUserKeysView.setLastAccess(rset.getDate(10));

				tOUserKeysView.setLastSystemAccessDescription(rset.getString(11));

  				if (null != rset.getObject(12)) {
					tOUserKeysView.setLastSystemAccessId(rset.getInt(12));
				}
				
				tOUserKeysView.setInsertDate(rset.getDate(13));

				result.add(tOUserKeysView);
			}
		} finally {
			if (rset != null) {
				rset.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			this.getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug(result.size() + " registros retornados.");
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("findIgnoreCaseByDomain() - Fim");
		}
		// The list holds matching users in login order, and it is empty when the domain has no
		// users or no prefix match.
		return result;
	}

    /** 
     * Recupera os registro correspondente a entidade pesquisando por login 
     * e nome (prefixos em caixa alta).<br>
     * 
     * @param  loginPrefix prefixo do login.
     * @param  namePrefix prefixo do nome.
     * @return <code>List</code> de <code>TOUserKeysView</code>.
     * @throws Exception
     */
    @Override
    public List findUpperPrefix(String loginPrefix, String namePrefix) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("findUpperPrefix() - Inicio");
		}

		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;

		try {
			// Same filter as findIgnoreCaseByDomain without the domain join. The columns are
			// upper-cased and the parameters are not, so callers must pass upper-case prefixes to
			// get matches.
			String query = "SELECT usuarioChave.COD_LOGIN, usuarioChave.COD_SENHA, usuarioChave.NOM_USUARIO, usuarioChave.IND_BLOQUEADO, usuarioChave.DT_EXP_SENHA, usuarioChave.NUM_TENTATIVA_LOGIN, usuarioChave.DTH_ULTIMA_GERACAO, usuarioChave.NUM_PERIODICIDADE, usuarioChave.TXT_EMAIL, usuarioChave.DT_ULTIMO_ACESSO, usuarioChave.NOM_SISTEMA_ULTIMO_ACESSO, usuarioChave.COD_SISTEMA_ULTIMO_ACESSO, usuarioChave.DT_INCLUSAO FROM VW_USUARIO_CHAVE usuarioChave"
				+ " WHERE UPPER(usuarioChave.COD_LOGIN) like ?"
				+ " AND UPPER(usuarioChave.NOM_USUARIO) like ?"
				+ " order by usuarioChave.COD_LOGIN";

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);
			// Both parameters are always bound with setString, even when a prefix is null. That
			// yields the pattern "null%" rather than a SQL NULL.
			stmt.setString(1, loginPrefix + "%");
			stmt.setString(2, namePrefix + "%");
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 1 = " + "'" + loginPrefix + "%'");
				_logger.debug("Parametro 2 = " + "'" + namePrefix + "%'");
			}
			long initTime = System.currentTimeMillis();

			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em "
						+ (endTime - initTime) + " ms");
			}

			TOUserKeysView tOUserKeysView = null;
			// Results come back sorted by COD_LOGIN; the mapping is identical to findAll.
			while (rset.next()) {
				tOUserKeysView = new TOUserKeysView();

				String blocked = null;											
				
				tOUserKeysView.setLogin(rset.getString(1));

				tOUserKeysView.setPassword(rset.getString(2));

				tOUserKeysView.setName(rset.getString(3));

  				blocked = rset.getString(4);
				if (blocked != null) {
					tOUserKeysView.setIsBlocked(blocked.trim());
				}
				
				tOUserKeysView.setExpireDate(rset.getDate(5));

  				if (null != rset.getObject(6)) {
					tOUserKeysView.setLoginAttempts(rset.getInt(6));
				}
				
				tOUserKeysView.setLastDateGenerated(rset.getTimestamp(7));

  				if (null != rset.getObject(8)) {
					tOUserKeysView.setKeyPeriodicity(rset.getInt(8));
				}
				
				tOUserKeysView.setEmail(rset.getString(9));

				tOUserKeysView.setLastAccess(rset.getDate(10));

				tOUserKeysView.setLastSystemAccessDescription(rset.getString(11));

  				if (null != rset.getObject(12)) {
					tOUserKeysView.setLastSystemAccessId(rset.getInt(12));
				}
				
				tOUserKeysView.setInsertDate(rset.getDate(13));

				result.add(tOUserKeysView);
			}
		} finally {
			if (rset != null) {
				rset.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			this.getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug(result.size() + " registros retornados.");
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("findUpperPrefix() - Fim");
		}
		return result;
    }

    /** 
     * Recupera os registros correspondente a entidade pesquisando por login 
     * e nome (prefixos).<br>
     * 
     * @param  loginPrefix prefixo do login.
     * @param  namePrefix prefixo do nome.
     * @return <code>List</code> de <code>TOUserKeysView</code>.
     * @throws Exception
     */
    @Override
    public List findPrefix(String loginPrefix, String namePrefix) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("findPrefix() - Inicio");
		}

		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;

		try {
			// Unlike findUpperPrefix, no UPPER is applied, so the comparison is made against the
			// column values exactly as stored.
			String query = "SELECT usuarioChave.COD_LOGIN, usuarioChave.COD_SENHA, usuarioChave.NOM_USUARIO, usuarioChave.IND_BLOQUEADO, usuarioChave.DT_EXP_SENHA, usuarioChave.NUM_TENTATIVA_LOGIN, usuarioChave.DTH_ULTIMA_GERACAO, usuarioChave.NUM_PERIODICIDADE, usuarioChave.TXT_EMAIL, usuarioChave.DT_ULTIMO_ACESSO, usuarioChave.NOM_SISTEMA_ULTIMO_ACESSO, usuarioChave.COD_SISTEMA_ULTIMO_ACESSO, usuarioChave.DT_INCLUSAO FROM VW_USUARIO_CHAVE usuarioChave"
				+ " WHERE usuarioChave.COD_LOGIN like ?"
				+ " AND usuarioChave.NOM_USUARIO like ?"
				+ " order by usuarioChave.COD_LOGIN";

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);
			// The patterns are built as in the other prefix finders: the prefix plus '%',
			// unescaped, with both conditions required.
			stmt.setString(1, loginPrefix + "%");
			stmt.setString(2, namePrefix + "%");
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 1 = " + "'" + loginPrefix + "%'");
				_logger.debug("Parametro 2 = " + "'" + namePrefix + "%'");
			}
			long initTime = System.currentTimeMillis();

			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em "
						+ (endTime - initTime) + " ms");
			}

			TOUserKeysView tOUserKeysView = null;
			while (rset.next()) {
				tOUserKeysView = new TOUserKeysView();

				String blocked = null;											
				
				tOUserKeysView.setLogin(rset.getString(1));

				tOUserKeysView.setPassword(rset.getString(2));

				tOUserKeysView.setName(rset.getString(3));

  				blocked = rset.getString(4);
				if (blocked != null) {
					tOUserKeysView.setIsBlocked(blocked.trim());
				}
				
				tOUserKeysView.setExpireDate(rset.getDate(5));

  				if (null != rset.getObject(6)) {
					tOUserKeysView.setLoginAttempts(rset.getInt(6));
				}
				
				tOUserKeysView.setLastDateGenerated(rset.getTimestamp(7));

  				if (null != rset.getObject(8)) {
					tOUserKeysView.setKeyPeriodicity(rset.getInt(8));
				}
				
				tOUserKeysView.setEmail(rset.getString(9));

				tOUserKeysView.setLastAccess(rset.getDate(10));

				tOUserKeysView.setLastSystemAccessDescription(rset.getString(11));

  				if (null != rset.getObject(12)) {
					tOUserKeysView.setLastSystemAccessId(rset.getInt(12));
				}
				
				tOUserKeysView.setInsertDate(rset.getDate(13));

				result.add(tOUserKeysView);
			}
		} finally {
			if (rset != null) {
				rset.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			this.getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug(result.size() + " registros retornados.");
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("findPrefix() - Fim");
		}
		return result;
    }

    /** 
     * Recupera os registros por PerfilID correspondente a entidade.<br>
     * 
     * @param  profileId identificador do perfil.
     * @return <code>List</code> de <code>TOUserKeysView</code>.
     * @throws Exception
     */
    @Override
    public List findByProfile(Integer profileId) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("findByProfile() - Inicio");
		}

		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;

		try {
			// This query joins the T_SEC_USUARIO_PERFIL table on COD_LOGIN and filters by
			// IDE_PERFIL. A user appears once per matching profile link row, sorted by login.
			String query = "SELECT usuarioChave.COD_LOGIN, usuarioChave.COD_SENHA, usuarioChave.NOM_USUARIO, usuarioChave.IND_BLOQUEADO, usuarioChave.DT_EXP_SENHA, usuarioChave.NUM_TENTATIVA_LOGIN, usuarioChave.DTH_ULTIMA_GERACAO, usuarioChave.NUM_PERIODICIDADE, usuarioChave.TXT_EMAIL, usuarioChave.DT_ULTIMO_ACESSO, usuarioChave.NOM_SISTEMA_ULTIMO_ACESSO, usuarioChave.COD_SISTEMA_ULTIMO_ACESSO, usuarioChave.DT_INCLUSAO FROM VW_USUARIO_CHAVE usuarioChave, T_SEC_USUARIO_PERFIL usuPerfil" 
				+ " WHERE usuPerfil.IDE_PERFIL = ? AND usuarioChave.COD_LOGIN = usuPerfil.COD_LOGIN ORDER BY usuarioChave.COD_LOGIN";

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);
			// The Integer is unboxed with intValue only after the null check. A null profileId is
			// bound as an INTEGER NULL instead, which matches no rows.
			if (profileId != null) {
				stmt.setInt(1, profileId.intValue());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = " + "'" + profileId.intValue() + "'");
				}
			} else {
				// The SQL type INTEGER matches the setInt used in the non-null branch.
				stmt.setNull(1, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}
			long initTime = System.currentTimeMillis();

			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em "
						+ (endTime - initTime) + " ms");
			}

			TOUserKeysView tOUserKeysView = null;
			while (rset.next()) {
				tOUserKeysView = new TOUserKeysView();

				String blocked = null;											
				
				tOUserKeysView.setLogin(rset.getString(1));

				tOUserKeysView.setPassword(rset.getString(2));

				tOUserKeysView.setName(rset.getString(3));

  				blocked = rset.getString(4);
				if (blocked != null) {
					tOUserKeysView.setIsBlocked(blocked.trim());
				}
				
				tOUserKeysView.setExpireDate(rset.getDate(5));

  				if (null != rset.getObject(6)) {
					tOUserKeysView.setLoginAttempts(rset.getInt(6));
				}
				
				tOUserKeysView.setLastDateGenerated(rset.getTimestamp(7));

  				if (null != rset.getObject(8)) {
					tOUserKeysView.setKeyPeriodicity(rset.getInt(8));
				}
				
				tOUserKeysView.setEmail(rset.getString(9));

				tOUserKeysView.setLastAccess(rset.getDate(10));

				tOUserKeysView.setLastSystemAccessDescription(rset.getString(11));

  				if (null != rset.getObject(12)) {
					tOUserKeysView.setLastSystemAccessId(rset.getInt(12));
				}
				
				tOUserKeysView.setInsertDate(rset.getDate(13));

				result.add(tOUserKeysView);
			}
		} finally {
			if (rset != null) {
				rset.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			this.getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug(result.size() + " registros retornados.");
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("findByProfile() - Fim");
		}
		return result;
    }

    /** 
     * Recupera os registros por DominioID correspondente a entidade.<br>
     * 
     * @param  domainId identificador do dominio.
     * @return <code>List</code> de <code>TOUserKeysView</code>.
     * @throws Exception
     */
    @Override
    public List findByDomain(String domainId) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("findByDomain() - Inicio");
		}

		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;

		try {
			// The join is the same as in findIgnoreCaseByDomain without the prefix filters, so it
			// returns every user linked to the domain, in login order.
			String query = "SELECT usuarioChave.COD_LOGIN, usuarioChave.COD_SENHA, usuarioChave.NOM_USUARIO, usuarioChave.IND_BLOQUEADO, usuarioChave.DT_EXP_SENHA, usuarioChave.NUM_TENTATIVA_LOGIN, usuarioChave.DTH_ULTIMA_GERACAO, usuarioChave.NUM_PERIODICIDADE, usuarioChave.TXT_EMAIL, usuarioChave.DT_ULTIMO_ACESSO, usuarioChave.NOM_SISTEMA_ULTIMO_ACESSO, usuarioChave.COD_SISTEMA_ULTIMO_ACESSO, usuarioChave.DT_INCLUSAO FROM VW_USUARIO_CHAVE usuarioChave, VW_USUARIO_DOMINIO usuDomain"
				+ " WHERE usuDomain.COD_DOMINIO = ? AND usuarioChave.COD_LOGIN = usuDomain.COD_LOGIN ORDER BY usuarioChave.COD_LOGIN";

			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);
			// A null domain is bound as a VARCHAR NULL, and the equality then returns no rows.
			if (domainId != null) {
				stmt.setString(1, domainId);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = " + "'" + domainId + "'");
				}
			} else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}
			long initTime = System.currentTimeMillis();

			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em "
						+ (endTime - initTime) + " ms");
			}

			TOUserKeysView tOUserKeysView = null;
			while (rset.next()) {
				tOUserKeysView = new TOUserKeysView();

				String blocked = null;											
				
				tOUserKeysView.setLogin(rset.getString(1));

				tOUserKeysView.setPassword(rset.getString(2));

				tOUserKeysView.setName(rset.getString(3));

  				blocked = rset.getString(4);
				if (blocked != null) {
					tOUserKeysView.setIsBlocked(blocked.trim());
				}
				
				tOUserKeysView.setExpireDate(rset.getDate(5));

  				if (null != rset.getObject(6)) {
					tOUserKeysView.setLoginAttempts(rset.getInt(6));
				}
				
				tOUserKeysView.setLastDateGenerated(rset.getTimestamp(7));

  				if (null != rset.getObject(8)) {
					tOUserKeysView.setKeyPeriodicity(rset.getInt(8));
				}
				
				tOUserKeysView.setEmail(rset.getString(9));

				tOUserKeysView.setLastAccess(rset.getDate(10));

				tOUserKeysView.setLastSystemAccessDescription(rset.getString(11));

  				if (null != rset.getObject(12)) {
					tOUserKeysView.setLastSystemAccessId(rset.getInt(12));
				}
				
				tOUserKeysView.setInsertDate(rset.getDate(13));

				result.add(tOUserKeysView);
			}
		} finally {
			if (rset != null) {
				rset.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			this.getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug(result.size() + " registros retornados.");
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("findByDomain() - Fim");
		}
		return result;
    }

	/**
	 * Apaga o registro correspondente a entidade, a partir da chave
	 * primaria.<br>
	 * 
	 * @param transferObject
	 *            <code>TOUserKeysView</code>.
	 * @throws Exception
	 */
	@Override
	public void delete(TOUserKeysView transferObject) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Inicio");
		}

		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try {

			// Deletes by COD_LOGIN only; every other attribute of the passed object is ignored.
			String statement = "DELETE FROM VW_USUARIO_CHAVE usuarioChave WHERE usuarioChave.COD_LOGIN = ?";
			if (_logger.isDebugEnabled()) {
				_logger.debug("delete statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);
			// isLoginNull is called on the object, so transferObject itself must be non-null. When
			// the login is flagged null, the bound SQL NULL matches no row and nothing is deleted.
			if (!transferObject.isLoginNull()) {
				stmt.setString(1, transferObject.getLogin());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = " + "'" + transferObject.getLogin() + "'");
				}
			} else {
				// The typed NULL keeps the parameter index bound, so executeUpdate can run even
				// without a login.
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}
			long initTime = System.currentTimeMillis();

			// The affected-row count from executeUpdate is discarded. Deleting a login that does
			// not exist completes without error or signal.
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em "
						+ (endTime - initTime) + " ms");
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			this.getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Fim");
		}
	}

	/**
	 * Apaga os registros correspondentes a entidade, a partir da chave
	 * primaria de cada objeto da lista.<br>
	 * 
	 * @param transferObjectList
	 *            <code>List</code> de <code>TOUserKeysView</code>.
	 * @throws Exception
	 */
	@Override
	public void delete(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Inicio");
		}

		// One connection serves the whole list, so every delete runs on the same connection.
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// The SQL text is built once, outside the loop, and reused for every element.
		String statement = "DELETE FROM VW_USUARIO_CHAVE usuarioChave WHERE usuarioChave.COD_LOGIN = ?";
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete statement = " + statement);
		}
		try {
			// The statement is prepared once, and only parameter 1 is rebound per element. The
			// deletes are executed one by one, not as a JDBC batch.
			stmt = conn.prepareStatement(statement);

			TOUserKeysView transferObject = null;
			// Every element must be a TOUserKeysView: the cast below throws ClassCastException
			// otherwise. An empty list runs no deletes and still logs 0.
			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				transferObject = (TOUserKeysView) transferObjectIterator.next();
				// A null login on an element binds SQL NULL, so that element deletes nothing while
				// the loop continues with the next one.
				if (!transferObject.isLoginNull()) {
					stmt.setString(1, transferObject.getLogin());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = " + "'" + transferObject.getLogin() + "'");
					}
				} else {
					stmt.setNull(1, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}
				long initTime = System.currentTimeMillis();

				// Each element runs its own executeUpdate. If one throws, later elements are
				// skipped and the exception propagates after the finally releases resources. No
				// rollback is issued here.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();

				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em "
							+ (endTime - initTime) + " ms");
				}
			}
			if (_logger.isDebugEnabled()) {
				// The logged count is the list size, not the number of rows the database actually
				// deleted.
				_logger.debug(transferObjectList.size() + " registros apagados.");
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			this.getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Fim");
		}
	}

	/**
	 * Atualiza o registro correspondente a entidade, a partir dos dados
	 * contidos no objeto de transferencia.<br>
	 * A chave primaria e' usada para localizar o registro a atualizar.
	 * 
	 * @param transferObject
	 *            <code>TOUserKeysView</code>.
	 * @throws Exception
	 */
	@Override
	public void update(TOUserKeysView transferObject) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Inicio");

		}

		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try {

			// Parameters 1 to 12 set every non-key column, and parameter 13 is the COD_LOGIN used
			// in the WHERE clause. An attribute flagged null therefore writes SQL NULL, so an
			// object with unset fields clears those columns.
			String statement = "UPDATE VW_USUARIO_CHAVE SET COD_SENHA = ?, NOM_USUARIO = ?, IND_BLOQUEADO = ?, DT_EXP_SENHA = ?, NUM_TENTATIVA_LOGIN = ?, DTH_ULTIMA_GERACAO = ?, NUM_PERIODICIDADE = ?, TXT_EMAIL = ?, DT_ULTIMO_ACESSO = ?, NOM_SISTEMA_ULTIMO_ACESSO = ?, COD_SISTEMA_ULTIMO_ACESSO = ?, DT_INCLUSAO = ? WHERE COD_LOGIN = ?";

			if (_logger.isDebugEnabled()) {
				_logger.debug("update statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);

			// The password is bound in full, but the debug log below prints asterisks, so its text
			// never reaches the log.
			if (!transferObject.isPasswordNull()) {
					stmt.setString(1, transferObject.getPassword());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = '*****'");
					}
			} else {
					stmt.setNull(1, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
			}

			// Each of the following blocks has the same shape: if the attribute is present, bind
			// it with the setter for its column type; otherwise bind setNull with the matching
			// java.sql.Types constant.
			if (!transferObject.isNameNull()) {
					stmt.setString(2, transferObject.getName());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = " + "'" + transferObject.getName() + "'");
					}
			} else {
					stmt.setNull(2, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = 'NULL'");
					}
			}

  			if (!transferObject.isIsBlockedNull()) {
					// The flag is passed through StringUtil.rpad with width 1 and a space as the
					// fill character before binding. The finders trim this column when reading, so
					// the two steps go together.
					stmt.setString(3, StringUtil.rpad(transferObject.getIsBlocked(), 1,' '));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = " + "'" + transferObject.getIsBlocked() + "'");
					}
			} else {
					stmt.setNull(3, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = 'NULL'");
					}
			}

  			if (!transferObject.isExpireDateNull()) {
					// The attribute's millisecond time from getTime is wrapped in a new
					// java.sql.Date for binding, because setDate takes java.sql.Date.
					stmt.setDate(4, new java.sql.Date(transferObject.getExpireDate().getTime()));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 4 = " + "'" + transferObject.getExpireDate() + "'");
					}
			} else {
					stmt.setNull(4, java.sql.Types.DATE);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 4 = 'NULL'");
					}
			}

  			if (!transferObject.isLoginAttemptsNull()) {
					// The Integer is unboxed with intValue only when isLoginAttemptsNull is false,
					// so a null count is never unboxed.
					stmt.setInt(5, transferObject.getLoginAttempts().intValue());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 5 = " + "'" + transferObject.getLoginAttempts() + "'");
					}
			} else {
					stmt.setNull(5, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 5 = 'NULL'");
					}
			}

  			if (!transferObject.isLastDateGeneratedNull()) {
					// This column is wrapped in a java.sql.Timestamp rather than a Date, so the
					// time of day is sent as well. This mirrors getTimestamp in the finders.
					stmt.setTimestamp(6, new java.sql.Timestamp(transferObject.getLastDateGenerated().getTime()));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 6 = " + "'" + transferObject.getLastDateGenerated() + "'");
					}
			} else {
					stmt.setNull(6, java.sql.Types.TIMESTAMP);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 6 = 'NULL'");
					}
			}

  			if (!transferObject.isKeyPeriodicityNull()) {
					stmt.setInt(7, transferObject.getKeyPeriodicity().intValue());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 7 = " + "'" + transferObject.getKeyPeriodicity() + "'");
					}
			} else {
					stmt.setNull(7, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 7 = 'NULL'");
					}
			}

  			if (!transferObject.isEmailNull()) {
					stmt.setString(8, transferObject.getEmail());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 8 = " + "'" + transferObject.getEmail() + "'");
					}
			} else {
					stmt.setNull(8, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 8 = 'NULL'");
					}
			}

  			if (!transferObject.isLastAccessNull()) {
					stmt.setDate(9, new java.sql.Date(transferObject.getLastAccess().getTime()));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 9 = " + "'" + transferObject.getLastAccess() + "'");
					}
			} else {
					stmt.setNull(9, java.sql.Types.DATE);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 9 = 'NULL'");
					}
			}

  			if (!transferObject.isLastSystemAccessDescriptionNull()) {
					stmt.setString(10, transferObject.getLastSystemAccessDescription());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 10 = " + "'" + transferObject.getLastSystemAccessDescription() + "'");
					}
			} else {
					stmt.setNull(10, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 10 = 'NULL'");
					}
			}

  			if (!transferObject.isLastSystemAccessIdNull()) {
					stmt.setInt(11, transferObject.getLastSystemAccessId().intValue());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 11 = " + "'" + transferObject.getLastSystemAccessId() + "'");
					}
			} else {
					stmt.setNull(11, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 11 = 'NULL'");
					}
			}

  			if (!transferObject.isInsertDateNull()) {
					stmt.setDate(12, new java.sql.Date(transferObject.getInsertDate().getTime()));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 12 = " + "'" + transferObject.getInsertDate() + "'");
					}
			} else {
					stmt.setNull(12, java.sql.Types.DATE);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 12 = 'NULL'");
					}
			}

			// The key is bound last because it fills the WHERE placeholder. A null login binds SQL
			// NULL, which matches no row, so nothing is updated.
			if (!transferObject.isLoginNull()) {
				stmt.setString(13, transferObject.getLogin());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 13 = " + "'" + transferObject.getLogin() + "'");
				}
			} else {
				stmt.setNull(13, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 13 = 'NULL'");
				}
			}
			long initTime = System.currentTimeMillis();

			// The affected-row count is ignored, so updating a login that is not in the view
			// completes silently.
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em "
						+ (endTime - initTime) + " ms");
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			this.getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Fim");
		}
	}

	/**
	 * Atualiza os registros correspondentes a entidade, a partir dos dados
	 * contidos nos objetos de transferencia.<br>
	 * A chave primaria e' usada para localizar cada registro a atualizar.
	 * 
	 * @param transferObjectList
	 *            <code>List</code> de <code>TOUserKeysView</code>.
	 * @throws Exception
	 */
	@Override
	public void update(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Inicio");
		}

		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// This is the same 13-parameter layout as the single-object update. Here the view carries
		// the alias usuarioChave, which the WHERE clause uses.
		String statement = "UPDATE VW_USUARIO_CHAVE usuarioChave SET COD_SENHA = ?, NOM_USUARIO = ?, IND_BLOQUEADO = ?, DT_EXP_SENHA = ?, NUM_TENTATIVA_LOGIN = ?, DTH_ULTIMA_GERACAO = ?, NUM_PERIODICIDADE = ?, TXT_EMAIL = ?, DT_ULTIMO_ACESSO = ?, NOM_SISTEMA_ULTIMO_ACESSO = ?, COD_SISTEMA_ULTIMO_ACESSO = ?, DT_INCLUSAO = ? WHERE usuarioChave.COD_LOGIN = ?";
		
		try {

			if (_logger.isDebugEnabled()) {
				_logger.debug("update statement = " + statement);
			}
			// The statement is prepared once, and all 13 parameters are rebound for each element
			// before its executeUpdate.
			stmt = conn.prepareStatement(statement);

			TOUserKeysView transferObject = null;
			Iterator transferObjectIterator = transferObjectList.iterator();
			// Each element is cast to TOUserKeysView, so a foreign type throws ClassCastException.
			// An empty list performs no updates.
			while (transferObjectIterator.hasNext()) {
				transferObject = (TOUserKeysView) transferObjectIterator.next();

				// Every parameter is rebound on each pass, including with setNull. This prevents a
				// value from the previous element from leaking into the next one.
				if (!transferObject.isPasswordNull()) {
					stmt.setString(1, transferObject.getPassword());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = '*****'");
					}
				} else {
					stmt.setNull(1, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}

  				if (!transferObject.isNameNull()) {
					stmt.setString(2, transferObject.getName());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = " + "'" + transferObject.getName() + "'");
					}
				} else {
					stmt.setNull(2, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = 'NULL'");
					}
				}

  				if (!transferObject.isIsBlockedNull()) {
					stmt.setString(3, StringUtil.rpad(transferObject.getIsBlocked(), 1,' '));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = " + "'" + transferObject.getIsBlocked() + "'");
					}
				} else {
					stmt.setNull(3, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = 'NULL'");
					}
				}

  				if (!transferObject.isExpireDateNull()) {
					stmt.setDate(4, new java.sql.Date(transferObject.getExpireDate().getTime()));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 4 = " + "'" + transferObject.getExpireDate() + "'");
					}
				} else {
					stmt.setNull(4, java.sql.Types.DATE);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 4 = 'NULL'");
					}
				}

  				if (!transferObject.isLoginAttemptsNull()) {
					stmt.setInt(5, transferObject.getLoginAttempts().intValue());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 5 = " + "'" + transferObject.getLoginAttempts() + "'");
					}
				} else {
					stmt.setNull(5, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 5 = 'NULL'");
					}
				}

  				if (!transferObject.isLastDateGeneratedNull()) {
					stmt.setTimestamp(6, new java.sql.Timestamp(transferObject.getLastDateGenerated().getTime()));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 6 = " + "'" + transferObject.getLastDateGenerated() + "'");
					}
				} else {
					stmt.setNull(6, java.sql.Types.TIMESTAMP);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 6 = 'NULL'");
					}
				}

  				if (!transferObject.isKeyPeriodicityNull()) {
					stmt.setInt(7, transferObject.getKeyPeriodicity().intValue());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 7 = " + "'" + transferObject.getKeyPeriodicity() + "'");
					}
				} else {
					stmt.setNull(7, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 7 = 'NULL'");
					}
				}

  				if (!transferObject.isEmailNull()) {
					stmt.setString(8, transferObject.getEmail());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 8 = " + "'" + transferObject.getEmail() + "'");
					}
				} else {
					stmt.setNull(8, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 8 = 'NULL'");
					}
				}

  				if (!transferObject.isLastAccessNull()) {
					stmt.setDate(9, new java.sql.Date(transferObject.getLastAccess().getTime()));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 9 = " + "'" + transferObject.getLastAccess() + "'");
					}
				} else {
					stmt.setNull(9, java.sql.Types.DATE);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 9 = 'NULL'");
					}
				}

  				if (!transferObject.isLastSystemAccessDescriptionNull()) {
					stmt.setString(10, transferObject.getLastSystemAccessDescription());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 10 = " + "'" + transferObject.getLastSystemAccessDescription() + "'");
					}
				} else {
					stmt.setNull(10, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 10 = 'NULL'");
					}
				}

  				if (!transferObject.isLastSystemAccessIdNull()) {
					stmt.setInt(11, transferObject.getLastSystemAccessId().intValue());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 11 = " + "'" + transferObject.getLastSystemAccessId() + "'");
					}
				} else {
					stmt.setNull(11, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 11 = 'NULL'");
					}
				}

  				if (!transferObject.isInsertDateNull()) {
					stmt.setDate(12, new java.sql.Date(transferObject.getInsertDate().getTime()));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 12 = " + "'" + transferObject.getInsertDate() + "'");
					}
				} else {
					stmt.setNull(12, java.sql.Types.DATE);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 12 = 'NULL'");
					}
				}

				if (!transferObject.isLoginNull()) {
					stmt.setString(13, transferObject.getLogin());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 13 = " + "'" + transferObject.getLogin() + "'");
					}
				} else {
					stmt.setNull(13, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 13 = 'NULL'");
					}
				}
				long initTime = System.currentTimeMillis();

				// Each element is updated in its own executeUpdate, and a failure stops the loop
				// with earlier updates already executed.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();

				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em "
							+ (endTime - initTime) + " ms");
				}
			}
			if (_logger.isDebugEnabled()) {
				// The logged count is the list size, not the number of rows matched.
				_logger.debug(transferObjectList.size() + " registros atualizados.");
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			this.getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("update() - Fim");
		}
	}

	/**
	 * Insere um registro na tabela correspondente a entidade, a partir dos
	 * dados contidos no objeto de transferencia.<br>
	 * 
	 * @param transferObject
	 *            <code>TOUserKeysView</code>.
	 * @throws Exception
	 */
	@Override
	public void create(TOUserKeysView transferObject) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Inicio");
		}

		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try {

			// The column order here puts COD_LOGIN first, so the parameter indexes are shifted by
			// one compared with update: the password is 2 and the insert date is 13.
			String statement = "INSERT INTO VW_USUARIO_CHAVE(COD_LOGIN, COD_SENHA, NOM_USUARIO, IND_BLOQUEADO, DT_EXP_SENHA, NUM_TENTATIVA_LOGIN, DTH_ULTIMA_GERACAO, NUM_PERIODICIDADE, TXT_EMAIL, DT_ULTIMO_ACESSO, NOM_SISTEMA_ULTIMO_ACESSO, COD_SISTEMA_ULTIMO_ACESSO, DT_INCLUSAO) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";

			if (_logger.isDebugEnabled()) {
				_logger.debug("statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);
			// A missing login is still bound as SQL NULL; whether the insert is accepted is left
			// to the database.
			if (!transferObject.isLoginNull()) {
				stmt.setString(1, transferObject.getLogin());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = " + "'" + transferObject.getLogin() + "'");
				}
			} else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}

  			if (!transferObject.isPasswordNull()) {
					stmt.setString(2, transferObject.getPassword());
					if (_logger.isDebugEnabled()) {
						// As in update, the password is bound in full but logged only as
						// asterisks.
						_logger.debug("Parametro 2 = '*****'");
					}
			} else {
					stmt.setNull(2, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = 'NULL'");
					}
			}

  			if (!transferObject.isNameNull()) {
					stmt.setString(3, transferObject.getName());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = " + "'" + transferObject.getName() + "'");
					}
			} else {
					stmt.setNull(3, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = 'NULL'");
					}
			}

  			if (!transferObject.isIsBlockedNull()) {
					// The blocked flag gets the same rpad to width 1 with a space as in update, at
					// index 4 here.
					stmt.setString(4, StringUtil.rpad(transferObject.getIsBlocked(), 1,' '));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 4 = " + "'" + transferObject.getIsBlocked() + "'");
					}
			} else {
					stmt.setNull(4, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 4 = 'NULL'");
					}
			}

  			if (!transferObject.isExpireDateNull()) {
					stmt.setDate(5, new java.sql.Date(transferObject.getExpireDate().getTime()));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 5 = " + "'" + transferObject.getExpireDate() + "'");
					}
			} else {
					stmt.setNull(5, java.sql.Types.DATE);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 5 = 'NULL'");
					}
			}

  			if (!transferObject.isLoginAttemptsNull()) {
					stmt.setInt(6, transferObject.getLoginAttempts().intValue());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 6 = " + "'" + transferObject.getLoginAttempts() + "'");
					}
			} else {
					stmt.setNull(6, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 6 = 'NULL'");
					}
			}

  			if (!transferObject.isLastDateGeneratedNull()) {
					stmt.setTimestamp(7, new java.sql.Timestamp(transferObject.getLastDateGenerated().getTime()));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 7 = " + "'" + transferObject.getLastDateGenerated() + "'");
					}
			} else {
					stmt.setNull(7, java.sql.Types.TIMESTAMP);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 7 = 'NULL'");
					}
			}

  			if (!transferObject.isKeyPeriodicityNull()) {
					stmt.setInt(8, transferObject.getKeyPeriodicity().intValue());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 8 = " + "'" + transferObject.getKeyPeriodicity() + "'");
					}
			} else {
					stmt.setNull(8, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 8 = 'NULL'");
					}
			}

  			if (!transferObject.isEmailNull()) {
					stmt.setString(9, transferObject.getEmail());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 9 = " + "'" + transferObject.getEmail() + "'");
					}
			} else {
					stmt.setNull(9, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 9 = 'NULL'");
					}
			}

  			if (!transferObject.isLastAccessNull()) {
					stmt.setDate(10, new java.sql.Date(transferObject.getLastAccess().getTime()));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 10 = " + "'" + transferObject.getLastAccess() + "'");
					}
			} else {
					stmt.setNull(10, java.sql.Types.DATE);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 10 = 'NULL'");
					}
			}

  			if (!transferObject.isLastSystemAccessDescriptionNull()) {
					stmt.setString(11, transferObject.getLastSystemAccessDescription());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 11 = " + "'" + transferObject.getLastSystemAccessDescription() + "'");
					}
			} else {
					stmt.setNull(11, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 11 = 'NULL'");
					}
			}

  			if (!transferObject.isLastSystemAccessIdNull()) {
					stmt.setInt(12, transferObject.getLastSystemAccessId().intValue());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 12 = " + "'" + transferObject.getLastSystemAccessId() + "'");
					}
			} else {
					stmt.setNull(12, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 12 = 'NULL'");
					}
			}

  			if (!transferObject.isInsertDateNull()) {
					stmt.setDate(13, new java.sql.Date(transferObject.getInsertDate().getTime()));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 13 = " + "'" + transferObject.getInsertDate() + "'");
					}
			} else {
					stmt.setNull(13, java.sql.Types.DATE);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 13 = 'NULL'");
					}
			}

			long initTime = System.currentTimeMillis();

			// The insert count is not checked; any constraint violation surfaces as the
			// SQLException thrown by executeUpdate.
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();

			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em "
						+ (endTime - initTime) + " ms");
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			this.getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Final");
		}
	}

	/**
	 * Insere registros na tabela correspondente a entidade, a partir dos
	 * dados contidos nos objetos de transferencia.<br>
	 * 
	 * @param transferObjectList
	 *            <code>List</code> de <code>TOUserKeysView</code>.
	 * @throws Exception
	 */
	@Override
	public void create(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Inicio");
		}

		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		// This is the same INSERT text as the single create, prepared once for the whole list.
		String statement = "INSERT INTO VW_USUARIO_CHAVE(COD_LOGIN, COD_SENHA, NOM_USUARIO, IND_BLOQUEADO, DT_EXP_SENHA, NUM_TENTATIVA_LOGIN, DTH_ULTIMA_GERACAO, NUM_PERIODICIDADE, TXT_EMAIL, DT_ULTIMO_ACESSO, NOM_SISTEMA_ULTIMO_ACESSO, COD_SISTEMA_ULTIMO_ACESSO, DT_INCLUSAO) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";
		try {

			if (_logger.isDebugEnabled()) {
				_logger.debug("statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);

			TOUserKeysView transferObject = null;
			Iterator transferObjectIterator = transferObjectList.iterator();
			// Elements are inserted in iteration order, one executeUpdate each. A failing element
			// stops the loop, and the earlier inserts are left as executed.
			while (transferObjectIterator.hasNext()) {
				transferObject = (TOUserKeysView) transferObjectIterator.next();

				// All 13 parameters are rebound per element, so values never carry over between
				// rows.
				if (!transferObject.isLoginNull()) {
					stmt.setString(1, transferObject.getLogin());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = " + "'" + transferObject.getLogin() + "'");
					}
				} else {
					stmt.setNull(1, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}

  				if (!transferObject.isPasswordNull()) {
					stmt.setString(2, transferObject.getPassword());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = '*****'");
					}
				} else {
					stmt.setNull(2, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = 'NULL'");
					}
				}

  				if (!transferObject.isNameNull()) {
					stmt.setString(3, transferObject.getName());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = " + "'" + transferObject.getName() + "'");
					}
				} else {
					stmt.setNull(3, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = 'NULL'");
					}
				}

  				if (!transferObject.isIsBlockedNull()) {
					stmt.setString(4, StringUtil.rpad(transferObject.getIsBlocked(), 1,' '));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 4 = " + "'" + transferObject.getIsBlocked() + "'");
					}
				} else {
					stmt.setNull(4, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 4 = 'NULL'");
					}
				}

  				if (!transferObject.isExpireDateNull()) {
					stmt.setDate(5, new java.sql.Date(transferObject.getExpireDate().getTime()));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 5 = " + "'" + transferObject.getExpireDate() + "'");
					}
				} else {
					stmt.setNull(5, java.sql.Types.DATE);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 5 = 'NULL'");
					}
				}

  				if (!transferObject.isLoginAttemptsNull()) {
					stmt.setInt(6, transferObject.getLoginAttempts().intValue());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 6 = " + "'" + transferObject.getLoginAttempts() + "'");
					}
				} else {
					stmt.setNull(6, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 6 = 'NULL'");
					}
				}

  				if (!transferObject.isLastDateGeneratedNull()) {
					stmt.setTimestamp(7, new java.sql.Timestamp(transferObject.getLastDateGenerated().getTime()));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 7 = " + "'" + transferObject.getLastDateGenerated() + "'");
					}
				} else {
					stmt.setNull(7, java.sql.Types.TIMESTAMP);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 7 = 'NULL'");
					}
				}

  				if (!transferObject.isKeyPeriodicityNull()) {
					stmt.setInt(8, transferObject.getKeyPeriodicity().intValue());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 8 = " + "'" + transferObject.getKeyPeriodicity() + "'");
					}
				} else {
					stmt.setNull(8, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 8 = 'NULL'");
					}
				}

  				if (!transferObject.isEmailNull()) {
					stmt.setString(9, transferObject.getEmail());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 9 = " + "'" + transferObject.getEmail() + "'");
					}
				} else {
					stmt.setNull(9, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 9 = 'NULL'");
					}
				}

  				if (!transferObject.isLastAccessNull()) {
					stmt.setDate(10, new java.sql.Date(transferObject.getLastAccess().getTime()));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 10 = " + "'" + transferObject.getLastAccess() + "'");
					}
				} else {
					stmt.setNull(10, java.sql.Types.DATE);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 10 = 'NULL'");
					}
				}

  				if (!transferObject.isLastSystemAccessDescriptionNull()) {
					stmt.setString(11, transferObject.getLastSystemAccessDescription());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 11 = " + "'" + transferObject.getLastSystemAccessDescription() + "'");
					}
				} else {
					stmt.setNull(11, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 11 = 'NULL'");
					}
				}

  				if (!transferObject.isLastSystemAccessIdNull()) {
					stmt.setInt(12, transferObject.getLastSystemAccessId().intValue());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 12 = " + "'" + transferObject.getLastSystemAccessId() + "'");
					}
				} else {
					stmt.setNull(12, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 12 = 'NULL'");
					}
				}

  				if (!transferObject.isInsertDateNull()) {
					stmt.setDate(13, new java.sql.Date(transferObject.getInsertDate().getTime()));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 13 = " + "'" + transferObject.getInsertDate() + "'");
					}
				} else {
					stmt.setNull(13, java.sql.Types.DATE);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 13 = 'NULL'");
					}
				}

				long initTime = System.currentTimeMillis();
				// Timing covers only this element's insert.
				stmt.executeUpdate();

				long endTime = System.currentTimeMillis();

				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em "
							+ (endTime - initTime) + " ms");
				}
			}
			if (_logger.isDebugEnabled()) {
				// Logs the list size as the number of rows created.
				_logger.debug(transferObjectList.size() + " registros criados.");
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			this.getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Final");
		}
	}

	/**
	 * Recupera a instancia do <code>ConnectionPool</code>, usando o
	 * <code>DataSourceID</code> do DAO quando definido.
	 * 
	 * @return <code>ConnectionPool</code>.
	 */
	protected ConnectionPool getConnectionPool() {
		// A DAO with a data source id uses the pool registered under that id. Otherwise it falls
		// back to the default pool. Both acquire and free call this method, so they resolve to the
		// same pool as long as the id is unchanged.
		if (this.getDataSourceId() != null) {
			return ConnectionPool.getInstance(this.getDataSourceId());
		} else {
			// ConnectionPool.getInstance with no argument returns the default pool used when no
			// data source id is set.
			ConnectionPool pool = ConnectionPool.getInstance();
			return pool;
		}
	}

	/**
	 * Runs a single-value SELECT that calls SeqID with the given name and adds 10, then returns
	 * that number as an int.
	 */
	protected int generateKey(String sequenceName) throws SQLException {
		Connection conn = this.getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		PreparedStatement updStmt = null;
		ResultSet rset = null;
		// Starts at -1, which is what the method returns when the query yields no row.
		int result = -1;
		try {
			// The sequence name is placed between single quotes directly in the SQL text; no
			// parameter is bound.
			stmt = conn.prepareStatement("SELECT SeqID('"+ sequenceName + "')+10 FROM Dual");
			rset = stmt.executeQuery();

			// Only the first column of the first row is read; getInt returns 0 if that value is
			// SQL NULL.
			if (rset.next()) {
				result = rset.getInt(1);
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
			// The connection is freed through the same pool lookup used to obtain it, as in the
			// other methods.
			this.getConnectionPool().freeConnection(conn);
		}
		// Returns the computed value, or -1 if no row came back.
		return result;
	}
}
