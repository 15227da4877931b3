/*
 * Reads and writes user key records in the DB2 view VW_USUARIO_CHAVE through plain JDBC, copying
 * each row into a TOUserKeysView and back. Every data method follows one pattern: borrow a
 * connection from the pool chosen by getConnectionPool, prepare one SQL text, bind parameters by
 * position, run it, and in a finally block close the result set and statement and hand the
 * connection back. Lookups return lists ordered by login, except findAll and findByKey. Some
 * lookups join the domain view VW_USUARIO_DOMINIO or the profile table T_SEC_USUARIO_PERFIL. The
 * list variants of create, update and delete reuse a single prepared statement and run it once per
 * element. No instance state is shared between calls apart from the static logger and whatever
 * getDataSourceId returns.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOUserKeysView;
import br.com.torririo.caf.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * DB2 implementation of the abstract user key DAO; the SQL uses DB2 forms such as the FOR READ
 * ONLY cursor clause and the SYSIBM.SYSDUMMY1 one-row table, so the text is not portable to other
 * databases as written.
 */
public class TOUserKeysViewDAODB2Impl extends TOUserKeysViewDAO {

	/**
	 * Nome da classe. Utilizado para logs.
	 */
	private static final String CLASS_NAME = "TOUserKeysViewDAODB2Impl";

	/**
	 * Logger da classe.
	 */
	private static Logger _logger = Logger.getLogger(TOUserKeysViewDAODB2Impl.class.getName());

	/**
	 * Retorna todos os usuários.
	 *
	 * @return Lista dos usuários.
	 * @throws Exception Caso ocorra alguma falha
	 */
	@Override
	public List findAll() throws Exception {
		// Each debug call is wrapped in isDebugEnabled so that the string concatenation for the
		// message is skipped entirely when debug logging is off; the same guard is repeated
		// throughout the class.
		if (_logger.isDebugEnabled()) {
			_logger.debug("findAll()" + " - Inicio");
		}

		// The connection is taken before the try block, so a failure in getConnection leaves
		// nothing to release; once it succeeds, the finally block below is responsible for handing
		// it back.
		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;
		// Starts empty and is returned as is when the view has no rows, so callers get an empty
		// list rather than null.
		List result = new ArrayList();

		ResultSet rset = null;

		// FOR READ ONLY declares the cursor non-updatable to DB2; the thirteen selected columns
		// are read below strictly by position, so adding, removing or reordering a column here
		// means renumbering every getter index in the mapping loop.
		try {
			// VIEW_DB2 (CURSOR)
			String query =
				"SELECT "
					+ "usuarioChave.COD_LOGIN, "
					+ "usuarioChave.COD_SENHA, "
					+ "usuarioChave.NOM_USUARIO, "
					+ "usuarioChave.IND_BLOQUEADO, "
					+ "usuarioChave.DT_EXP_SENHA, "
					+ "usuarioChave.NUM_TENTATIVA_LOGIN, "
					+ "usuarioChave.DTH_ULTIMA_GERACAO, "
					+ "usuarioChave.NUM_PERIODICIDADE, "
					+ "usuarioChave.TXT_EMAIL, "
					+ "usuarioChave.DT_ULTIMO_ACESSO, "
					+ "usuarioChave.NOM_SISTEMA_ULTIMO_ACESSO, "
					+ "usuarioChave.COD_SISTEMA_ULTIMO_ACESSO, "
					+ "usuarioChave.DT_INCLUSAO "
					+ "FROM VW_USUARIO_CHAVE usuarioChave FOR READ ONLY";
			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}
			// Nothing is bound because this query has no parameters; the statement is prepared
			// only to share the same open, execute and close pattern as the other methods.
			stmt = conn.prepareStatement(query);

			// The elapsed time logged below covers only executeQuery, not the fetching of rows in
			// the loop that follows, so a large result can take far longer in total than the
			// logged figure.
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}

			TOUserKeysView tOUserKeysView = null;
			// A fresh TOUserKeysView is built for every row and appended, so the list holds one
			// object per row in the order the database returns them; this query has no ORDER BY,
			// so that order is not fixed.
			while (rset.next()) {
				tOUserKeysView = new TOUserKeysView();
				String isBlocked = null;
				tOUserKeysView.setLogin(rset.getString(1));
				tOUserKeysView.setPassword(rset.getString(2));
				tOUserKeysView.setName(rset.getString(3));
				// The blocked indicator is trimmed before it is stored, so a value read back with
				// trailing blanks, for example "S " padded to the column width, becomes "S"; a SQL
				// NULL skips the setter and leaves the object's own default.
				isBlocked = rset.getString(4);
				if (isBlocked != null) {
					tOUserKeysView.setIsBlocked(isBlocked.trim());
				}
				tOUserKeysView.setExpireDate(rset.getDate(5));
				// getInt returns 0 for a SQL NULL, so getObject is checked first; without this
				// test a missing attempt count would be stored as 0 instead of being left unset.
				if (null != rset.getObject(6)) {
					tOUserKeysView.setLoginAttempts(rset.getInt(6));
				}
				// The last generation column is read with getTimestamp and so keeps the time of
				// day, while the expiry, last access and insert columns use getDate, which carries
				// only the calendar date.
				tOUserKeysView.setLastDateGenerated(rset.getTimestamp(7));
				if (null != rset.getObject(8)) {
					tOUserKeysView.setKeyPeriodicity(rset.getInt(8));
				}
				tOUserKeysView.setEmail(rset.getString(9));
				tOUserKeysView.setLastAccess(rset.getDate(10));
				tOUserKeysView.setLastSystemAccessDescription(rset.getString(11));
				// Same null guard as the attempt count: the last system id setter runs only when
				// the column holds a value, so an absent id is not turned into 0.
				if (null != rset.getObject(12)) {
					tOUserKeysView.setLastSystemAccessId(rset.getInt(12));
				}
				tOUserKeysView.setInsertDate(rset.getDate(13));
				result.add(tOUserKeysView);
			}
		} finally {
			// Resources are released in reverse order of creation, result set then statement, and
			// the connection goes back to the pool last, whether the loop finished or an exception
			// is on its way out.
			if (rset != null) {
				rset.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			// getConnectionPool is resolved again here rather than reusing the earlier pool
			// reference, so getDataSourceId must return the same value for the whole call for the
			// connection to return to the pool it came from.
			getConnectionPool().freeConnection(conn);
		}

		// The logged count equals the number of rows mapped, since exactly one object is added per
		// fetched row.
		if (_logger.isDebugEnabled()) {
			_logger.debug(result.size() + " registros retornados.");
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("findAll()" + " - Fim");
		}

		return result;
	}
	/**
	 * Retorna o usuário pela chave primária
	 * @param login Chave primária
	 * @return Dados do usuário.
	 * @throws Exception Caso ocorra alguma falha
	 */
	@Override
	public TOUserKeysView findByKey(String login) throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("findByKey()" + " - In?cio");
		}

		// Same acquire and release pattern as findAll; only the WHERE clause and the single-row
		// handling differ.
		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;
		TOUserKeysView tOUserKeysView = null;
		ResultSet rset = null;
		try {

			// VIEW_DB2 (FIND BY PK)

			String query =
				"SELECT "
					+ "usuarioChave.COD_LOGIN, "
					+ "usuarioChave.COD_SENHA, "
					+ "usuarioChave.NOM_USUARIO, "
					+ "usuarioChave.IND_BLOQUEADO, "
					+ "usuarioChave.DT_EXP_SENHA, "
					+ "usuarioChave.NUM_TENTATIVA_LOGIN, "
					+ "usuarioChave.DTH_ULTIMA_GERACAO, "
					+ "usuarioChave.NUM_PERIODICIDADE, "
					+ "usuarioChave.TXT_EMAIL, "
					+ "usuarioChave.DT_ULTIMO_ACESSO, "
					+ "usuarioChave.NOM_SISTEMA_ULTIMO_ACESSO, "
					+ "usuarioChave.COD_SISTEMA_ULTIMO_ACESSO, "
					+ "usuarioChave.DT_INCLUSAO "
					+ "FROM VW_USUARIO_CHAVE usuarioChave "
					+ "WHERE "
					+ "usuarioChave.COD_LOGIN = ? FOR READ ONLY";
			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);

			// A null login is bound as a typed SQL NULL; because COD_LOGIN = NULL is never true in
			// SQL, that call matches no row and the method returns null.
			if (login != null) {
				stmt.setString(1, login);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + login + "'");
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
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}

			// Only the first row is read with if rather than while; should several rows share the
			// login, the rest are ignored and which one comes first is up to the database.
			if (rset.next()) {
				tOUserKeysView = new TOUserKeysView();
				String isBlocked = null;
				tOUserKeysView.setLogin(rset.getString(1));
				tOUserKeysView.setPassword(rset.getString(2));
				tOUserKeysView.setName(rset.getString(3));
				isBlocked = rset.getString(4);
				if (isBlocked != null) {
					tOUserKeysView.setIsBlocked(isBlocked.trim());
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
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("findByKey()" + " - Fim");
		}
		// Null when no row matched, including the null login case above, so callers must test the
		// result before using it.
		return tOUserKeysView;
	}
	/**
	 * Retorna os usuários pertencentes ao domínio. A busca é pelos prefixos sem considerar
	 * letras maíusculas ou minuscúlas.
	 * @param domainId id do domínio
	 * @param loginPrefix o prefixo  do login
	 * @param namePrefix o prefixo do nome
	 * @return Lista de usuários.
	 * @throws Exception Caso ocorra alguma falha
	 */
	@Override
	public List findIgnoreCaseByDomain(
		String domainId,
		String loginPrefix,
		String namePrefix)
		throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("findIgnoreCaseByDomain()" + " - Inicio");
		}

		// Same acquire and release pattern; this query joins the key view to the domain view on
		// COD_LOGIN and filters by domain and by two LIKE prefixes.
		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;
		try {
			// VIEW_DB2 (CURSOR)
			String query =
				"SELECT "
					+ "usuarioChave.COD_LOGIN, "
					+ "usuarioChave.COD_SENHA, "
					+ "usuarioChave.NOM_USUARIO, "
					+ "usuarioChave.IND_BLOQUEADO, "
					+ "usuarioChave.DT_EXP_SENHA, "
					+ "usuarioChave.NUM_TENTATIVA_LOGIN, "
					+ "usuarioChave.DTH_ULTIMA_GERACAO, "
					+ "usuarioChave.NUM_PERIODICIDADE, "
					+ "usuarioChave.TXT_EMAIL, "
					+ "usuarioChave.DT_ULTIMO_ACESSO, "
					+ "usuarioChave.NOM_SISTEMA_ULTIMO_ACESSO, "
					+ "usuarioChave.COD_SISTEMA_ULTIMO_ACESSO, "
					+ "usuarioChave.DT_INCLUSAO "
					+ "FROM VW_USUARIO_CHAVE usuarioChave, "
					+ "VW_USUARIO_DOMINIO usuDomain "
					+ "WHERE usuDomain.COD_DOMINIO = ? "
					+ "AND usuarioChave.COD_LOGIN = usuDomain.COD_LOGIN "
					+ "AND UPPER(usuarioChave.COD_LOGIN) like ? "
					+ "AND UPPER(usuarioChave.NOM_USUARIO) like ? "
					+ "ORDER BY "
					+ "usuarioChave.COD_LOGIN FOR READ ONLY";
			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			// Only the column side of each LIKE is passed through UPPER; the prefixes are bound as
			// given, so callers must pass them already in upper case: "AB" matches a login "abc"
			// because UPPER gives "ABC", but "ab" matches nothing that contains letters.
			stmt = conn.prepareStatement(query);
			// A null domain is bound as SQL NULL, and COD_DOMINIO = NULL is never true, so the
			// result is an empty list.
			if (domainId != null) {
				stmt.setString(1, domainId);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + domainId + "'");
				}
			} else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}
			// prefixos passados como parametros
			stmt.setString(2, loginPrefix + "%");
			// Each prefix gets a trailing % so LIKE matches by start: "JO" becomes "JO%" and
			// matches "JOAO" and "JOSE"; an empty prefix becomes "%" and drops that filter. Any %
			// or _ inside the prefix also act as LIKE wildcards.
			stmt.setString(3, namePrefix + "%");

			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}

			TOUserKeysView tOUserKeysView = null;
			// Rows arrive ordered by COD_LOGIN, so the list is sorted by login; a user linked to
			// the same domain more than once by the join would appear once per link.
			while (rset.next()) {
				tOUserKeysView = new TOUserKeysView();
				String isBlocked = null;
				tOUserKeysView.setLogin(rset.getString(1));
				tOUserKeysView.setPassword(rset.getString(2));
				tOUserKeysView.setName(rset.getString(3));
				isBlocked = rset.getString(4);
				if (isBlocked != null) {
					tOUserKeysView.setIsBlocked(isBlocked.trim());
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
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug(result.size() + " registros retornados.");
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("findIgnoreCaseByDomain()" + " - Fim");
		}

		return result;
	}
	/**
	 * Retorna os usuários correspondentes a(s) letras com caixa altas
	 * pelos parâmetros informados
	 * @param loginPrefix parte do login
	 * @param namePrefix parte do nome do usuário
	 * @return Lista de usuários.
	 * @throws Exception Caso ocorra alguma falha
	 */
	@Override
	public List findUpperPrefix(String loginPrefix, String namePrefix)
		throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("findUpperPrefix()" + " - Inicio");
		}

		// Same pattern as findIgnoreCaseByDomain but without the domain join, so it searches every
		// user in the key view.
		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;
		try {
			// VIEW_DB2 (CURSOR)
			String query =
				"SELECT "
					+ "usuarioChave.COD_LOGIN, "
					+ "usuarioChave.COD_SENHA, "
					+ "usuarioChave.NOM_USUARIO, "
					+ "usuarioChave.IND_BLOQUEADO, "
					+ "usuarioChave.DT_EXP_SENHA, "
					+ "usuarioChave.NUM_TENTATIVA_LOGIN, "
					+ "usuarioChave.DTH_ULTIMA_GERACAO, "
					+ "usuarioChave.NUM_PERIODICIDADE, "
					+ "usuarioChave.TXT_EMAIL, "
					+ "usuarioChave.DT_ULTIMO_ACESSO, "
					+ "usuarioChave.NOM_SISTEMA_ULTIMO_ACESSO, "
					+ "usuarioChave.COD_SISTEMA_ULTIMO_ACESSO, "
					+ "usuarioChave.DT_INCLUSAO "
					+ "FROM VW_USUARIO_CHAVE usuarioChave "
					+ "WHERE UPPER(usuarioChave.COD_LOGIN) like ? "
					+ "AND UPPER(usuarioChave.NOM_USUARIO) like ? "
					+ "order by usuarioChave.COD_LOGIN FOR READ ONLY";
			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}
			// The same upper-case rule applies: UPPER is applied only to the columns, so the
			// prefixes must already be upper case for letters to match.
			stmt = conn.prepareStatement(query);
			// prefixos passados como parametros
			stmt.setString(1, loginPrefix + "%");
			// Parameter one is the login prefix and two the name prefix, both with a trailing %;
			// for example "M" and "" give "M%" and "%", which select every login starting with M
			// whatever the name.
			stmt.setString(2, namePrefix + "%");

			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}

			TOUserKeysView tOUserKeysView = null;
			// The mapping below repeats the findAll loop column for column, so any change to the
			// SELECT list must be mirrored in each of these copies.
			while (rset.next()) {
				tOUserKeysView = new TOUserKeysView();
				String isBlocked = null;
				tOUserKeysView.setLogin(rset.getString(1));
				tOUserKeysView.setPassword(rset.getString(2));
				tOUserKeysView.setName(rset.getString(3));
				isBlocked = rset.getString(4);
				if (isBlocked != null) {
					tOUserKeysView.setIsBlocked(isBlocked.trim());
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
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug(result.size() + " registros retornados.");
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("findUpperPrefix()" + " - Fim");
		}

		return result;
	}
	/**
	 * Retorna os usuários correspondentes ao(s) prefixo(s) informados
	 * @param loginPrefix prefixo do login do usuário
	 * @param namePrefix prefixo do nome do usuário
	 * @return Lista de usuários.
	 * @throws Exception Caso ocorra alguma falha
	 */
	@Override
	public List findPrefix(String loginPrefix, String namePrefix) throws Exception {

		if (_logger.isDebugEnabled()) {
			_logger.debug("findPrefix()" + " - Inicio");
		}

		// Case-sensitive twin of findUpperPrefix: no UPPER is applied, so the prefixes are
		// compared against the stored text exactly as it is.
		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;
		try {
			// VIEW_DB2 (CURSOR)
			String query =
				"SELECT "
					+ "usuarioChave.COD_LOGIN, "
					+ "usuarioChave.COD_SENHA, "
					+ "usuarioChave.NOM_USUARIO, "
					+ "usuarioChave.IND_BLOQUEADO, "
					+ "usuarioChave.DT_EXP_SENHA, "
					+ "usuarioChave.NUM_TENTATIVA_LOGIN, "
					+ "usuarioChave.DTH_ULTIMA_GERACAO, "
					+ "usuarioChave.NUM_PERIODICIDADE, "
					+ "usuarioChave.TXT_EMAIL, "
					+ "usuarioChave.DT_ULTIMO_ACESSO, "
					+ "usuarioChave.NOM_SISTEMA_ULTIMO_ACESSO, "
					+ "usuarioChave.COD_SISTEMA_ULTIMO_ACESSO, "
					+ "usuarioChave.DT_INCLUSAO "
					+ "FROM VW_USUARIO_CHAVE usuarioChave "
					+ "WHERE usuarioChave.COD_LOGIN like ? "
					+ "AND usuarioChave.NOM_USUARIO like ? "
					+ "order by usuarioChave.COD_LOGIN FOR READ ONLY";
			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}
			stmt = conn.prepareStatement(query);
			// prefixos passados como parametros
			stmt.setString(1, loginPrefix + "%");
			// Without UPPER a prefix "ab" matches only logins that start with lower-case "ab";
			// "AB" and "ab" give different results here.
			stmt.setString(2, namePrefix + "%");

			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}

			TOUserKeysView tOUserKeysView = null;
			// Results come ordered by COD_LOGIN through the ORDER BY in the query.
			while (rset.next()) {
				tOUserKeysView = new TOUserKeysView();
				String isBlocked = null;
				tOUserKeysView.setLogin(rset.getString(1));
				tOUserKeysView.setPassword(rset.getString(2));
				tOUserKeysView.setName(rset.getString(3));
				isBlocked = rset.getString(4);
				if (isBlocked != null) {
					tOUserKeysView.setIsBlocked(isBlocked.trim());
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
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug(result.size() + " registros retornados.");
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("findPrefix()" + " - Fim");
		}

		return result;
	}
	/**
	 * Retorna os usuários pertencentes ao Perfil com id igual ao informado.
	 * @param profileId id do perfil
	 * @return Lista de usuários.
	 * @throws Exception Caso ocorra alguma falha
	 */
	@Override
	public List findByProfile(Integer profileId) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("findByProfile()" + " - Inicio");
		}

		// Same acquire and release pattern; the query joins T_SEC_USUARIO_PERFIL on COD_LOGIN and
		// keeps only the rows for the given profile id.
		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;
		try {
			// VIEW_DB2 (CURSOR)
			String query =
				"SELECT "
					+ "usuarioChave.COD_LOGIN, "
					+ "usuarioChave.COD_SENHA, "
					+ "usuarioChave.NOM_USUARIO, "
					+ "usuarioChave.IND_BLOQUEADO, "
					+ "usuarioChave.DT_EXP_SENHA, "
					+ "usuarioChave.NUM_TENTATIVA_LOGIN, "
					+ "usuarioChave.DTH_ULTIMA_GERACAO, "
					+ "usuarioChave.NUM_PERIODICIDADE, "
					+ "usuarioChave.TXT_EMAIL, "
					+ "usuarioChave.DT_ULTIMO_ACESSO, "
					+ "usuarioChave.NOM_SISTEMA_ULTIMO_ACESSO, "
					+ "usuarioChave.COD_SISTEMA_ULTIMO_ACESSO, "
					+ "usuarioChave.DT_INCLUSAO "
					+ "FROM VW_USUARIO_CHAVE usuarioChave, "
					+ "T_SEC_USUARIO_PERFIL usuPerfil "
					+ "WHERE "
					+ "usuPerfil.IDE_PERFIL = ? "
					+ "AND usuarioChave.COD_LOGIN = usuPerfil.COD_LOGIN "
					+ "ORDER BY "
					+ "usuarioChave.COD_LOGIN FOR READ ONLY";
			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}

			stmt = conn.prepareStatement(query);

			// The Integer is unboxed for setInt; a null profile id is bound as a SQL INTEGER NULL,
			// which matches no row, so the list comes back empty.
			if (profileId != null) {
				stmt.setInt(1, profileId.intValue());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + profileId.intValue() + "'");
				}
			} else {
				stmt.setNull(1, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}

			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}

			TOUserKeysView tOUserKeysView = null;
			// A login linked to the profile more than once in the link table would appear once per
			// link, since the join does not remove duplicates.
			while (rset.next()) {
				tOUserKeysView = new TOUserKeysView();
				String isBlocked = null;
				tOUserKeysView.setLogin(rset.getString(1));
				tOUserKeysView.setPassword(rset.getString(2));
				tOUserKeysView.setName(rset.getString(3));
				isBlocked = rset.getString(4);
				if (isBlocked != null) {
					tOUserKeysView.setIsBlocked(isBlocked.trim());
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
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug(result.size() + " registros retornados.");
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("findByProfile()" + " - Fim");
		}

		return result;
	}
	/**
	 * Retorna os usuários pertencentes ao domínio com id igual ao informado.
	 * @param domainId id do domínio
	 * @return Lista de usuários.
	 * @throws Exception Caso ocorra alguma falha
	 */
	@Override
	public List findByDomain(String domainId) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("findByDomain()" + " - Inicio");
		}

		// Same as the domain branch of findIgnoreCaseByDomain with the prefix filters removed, so
		// every user joined to the domain is returned, ordered by login.
		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;
		try {
			// VIEW_DB2 (CURSOR)
			String query =
				"SELECT "
					+ "usuarioChave.COD_LOGIN, "
					+ "usuarioChave.COD_SENHA, "
					+ "usuarioChave.NOM_USUARIO, "
					+ "usuarioChave.IND_BLOQUEADO, "
					+ "usuarioChave.DT_EXP_SENHA, "
					+ "usuarioChave.NUM_TENTATIVA_LOGIN, "
					+ "usuarioChave.DTH_ULTIMA_GERACAO, "
					+ "usuarioChave.NUM_PERIODICIDADE, "
					+ "usuarioChave.TXT_EMAIL, "
					+ "usuarioChave.DT_ULTIMO_ACESSO, "
					+ "usuarioChave.NOM_SISTEMA_ULTIMO_ACESSO, "
					+ "usuarioChave.COD_SISTEMA_ULTIMO_ACESSO, "
					+ "usuarioChave.DT_INCLUSAO "
					+ "FROM VW_USUARIO_CHAVE usuarioChave, "
					+ "VW_USUARIO_DOMINIO usuDomain "
					+ "WHERE usuDomain.COD_DOMINIO = ? "
					+ "AND usuarioChave.COD_LOGIN = usuDomain.COD_LOGIN "
					+ "ORDER BY "
					+ "usuarioChave.COD_LOGIN FOR READ ONLY";
			if (_logger.isDebugEnabled()) {
				_logger.debug("query = " + query);
			}
			stmt = conn.prepareStatement(query);
			// A null domain id is bound as SQL NULL, so the equality never holds and the list is
			// empty.
			if (domainId != null) {
				stmt.setString(1, domainId);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + domainId + "'");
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
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
			TOUserKeysView tOUserKeysView = null;
			while (rset.next()) {
				tOUserKeysView = new TOUserKeysView();
				String isBlocked = null;
				tOUserKeysView.setLogin(rset.getString(1));
				tOUserKeysView.setPassword(rset.getString(2));
				tOUserKeysView.setName(rset.getString(3));
				isBlocked = rset.getString(4);
				if (isBlocked != null) {
					tOUserKeysView.setIsBlocked(isBlocked.trim());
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
			getConnectionPool().freeConnection(conn);
		}
		if (_logger.isDebugEnabled()) {
			_logger.debug(result.size() + " registros retornados.");
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("findByDomain()" + " - Fim");
		}
		return result;
	}
	/**
	 * Apaga o usuário correspondente ao objeto de transferência informado.
	 * @param transferObject objeto de transferencia
	 * @throws Exception Caso ocorra alguma falha
	 */
	@Override
	public void delete(TOUserKeysView transferObject) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete()" + " - Inicio");
		}

		// Deletes through the view by login; the statement is prepared and bound like the lookups,
		// then run with executeUpdate.
		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;
		try {
			// VIEW_DB2 (DELETE)
			String statement = "DELETE FROM VW_USUARIO_CHAVE usuarioChave "
				+ "WHERE "
				+ "usuarioChave.COD_LOGIN = ?" ;
			if (_logger.isDebugEnabled()) {
				_logger.debug("delete statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);

			// Whether the login counts as null is decided by the transfer object's isLoginNull; in
			// that case SQL NULL is bound and, since COD_LOGIN = NULL never holds, no row is
			// deleted.
			if (!transferObject.isLoginNull()) {
				stmt.setString(1, transferObject.getLogin());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
				}
			} else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}

			long initTime = System.currentTimeMillis();
			// The affected row count returned by executeUpdate is not read, so a login that
			// matches nothing completes silently.
			stmt.executeUpdate();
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
			_logger.debug("delete()" + " - Fim");
		}
	}
	/**
	 * Apaga os usuários correspondentes aos objetos de transferência presentes
	 * na lista informada.
	 * @param transferObjectList Lista de objetos de transferencia
	 * @throws Exception Caso ocorra alguma falha
	 */
	@Override
	public void delete(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete()" + " - Inicio");
		}

		// One connection and one prepared statement serve the whole list; each element is bound
		// and executed in turn.
		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;
		String statement = "DELETE FROM VW_USUARIO_CHAVE usuarioChave WHERE "
			+ "usuarioChave.COD_LOGIN = ?" ;
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete statement = " + statement);
		}
		try {
			stmt = conn.prepareStatement(statement);
			// Elements are cast to TOUserKeysView one by one, so an element of another type raises
			// ClassCastException only when reached, after the earlier elements' deletes have
			// already run.
			Iterator transferObjectIterator = transferObjectList.iterator();

			// Each pass overwrites parameter one with either the login or a typed NULL, so no
			// value carries over from the previous element.
			while (transferObjectIterator.hasNext()) {
				TOUserKeysView transferObject =
					(TOUserKeysView) transferObjectIterator.next();

				if (!transferObject.isLoginNull()) {
					stmt.setString(1, transferObject.getLogin());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
					}
				} else {
					stmt.setNull(1, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
				}

				long initTime = System.currentTimeMillis();
				// Each element runs its own executeUpdate; no commit or rollback is issued in this
				// method, so whether earlier deletes stay when a later one fails depends on the
				// connection's commit mode set elsewhere.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}
			}
			if (_logger.isDebugEnabled()) {
				// The logged figure is the list size, not the number of rows actually deleted,
				// because the executeUpdate counts are discarded.
				_logger.debug(transferObjectList.size() + " registros apagados.");
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("delete()" + " - Fim");
		}
	}
	/**
	 * Atualiza os dados do usuário correspondente ao objeto de transferência presente
	 * no objeto de transferência informado.
	 * @param transferObject Objeto de transferencia
	 * @throws Exception - Caso ocorra alguma falha
	 */
	@Override
	public void update(TOUserKeysView transferObject) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("update()" + " - Inicio");
		}

		// Rewrites every column of the row whose login matches; fields the object reports as null
		// are written as SQL NULL, so this is a full overwrite, not a partial update.
		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;
		try {
			// VIEW_DB2 (UPDATE)
			String statement = "UPDATE VW_USUARIO_CHAVE usuarioChave "
				+ "SET "
				+ "COD_SENHA = ?, "
				+ "NOM_USUARIO = ?, "
				+ "IND_BLOQUEADO = ?, "
				+ "DT_EXP_SENHA = ?, "
				+ "NUM_TENTATIVA_LOGIN = ?, "
				+ "DTH_ULTIMA_GERACAO = ?, "
				+ "NUM_PERIODICIDADE = ?, "
				+ "TXT_EMAIL = ?, "
				+ "DT_ULTIMO_ACESSO = ?, "
				+ "NOM_SISTEMA_ULTIMO_ACESSO = ?, "
				+ "COD_SISTEMA_ULTIMO_ACESSO = ?, "
				+ "DT_INCLUSAO = ? "
				+ "WHERE "
				+ "usuarioChave.COD_LOGIN = ?" ;
			if (_logger.isDebugEnabled()) {
				_logger.debug("update statement = " + statement);
			}
			// Parameters one to twelve fill the SET list in the order written above, and parameter
			// thirteen is the login in the WHERE clause; the numbers below must stay in step with
			// that text.
			stmt = conn.prepareStatement(statement);

			// The password is bound as given, but the log shows a fixed mask instead of the value.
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
					_logger.debug("Parametro 2 = '" + transferObject.getName() + "'");
				}
			} else {
				stmt.setNull(2, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}

			// The blocked flag is passed through StringUtil.rpad with length 1 and a space as
			// filler before it is bound.
			if (!transferObject.isIsBlockedNull()) {
				stmt.setString(
					3,
					StringUtil.rpad(transferObject.getIsBlocked(), 1, ' '));
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = '" + transferObject.getIsBlocked() + "'");
				}
			} else {
				stmt.setNull(3, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = 'NULL'");
				}
			}

			if (!transferObject.isExpireDateNull()) {
				// getTime yields epoch milliseconds, which are wrapped in a java.sql.Date so that
				// setDate receives the JDBC date type the driver expects.
				stmt.setDate(4, new java.sql.Date(transferObject.getExpireDate().getTime()));
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 4 = '" + transferObject.getExpireDate() + "'");
				}
			} else {
				stmt.setNull(4, java.sql.Types.DATE);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 4 = 'NULL'");
				}
			}

			if (!transferObject.isLoginAttemptsNull()) {
				// The attempt count is a wrapper whose intValue is read only after
				// isLoginAttemptsNull has said it is set; otherwise an INTEGER NULL is bound.
				stmt.setInt(5, transferObject.getLoginAttempts().intValue());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 5 = '" + transferObject.getLoginAttempts().intValue() + "'");
				}
			} else {
				stmt.setNull(5, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 5 = 'NULL'");
				}
			}

			if (!transferObject.isLastDateGeneratedNull()) {
				// Wrapped in java.sql.Timestamp rather than java.sql.Date so the time of day of
				// the last generation reaches the DTH_ULTIMA_GERACAO column.
				stmt.setTimestamp(
					6,
					new java.sql.Timestamp(
						transferObject.getLastDateGenerated().getTime()));
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 6 = '" + transferObject.getLastDateGenerated() + "'");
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
					_logger.debug("Parametro 7 = '" + transferObject.getKeyPeriodicity().intValue() + "'");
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
					_logger.debug("Parametro 8 = '" + transferObject.getEmail() + "'");
				}
			} else {
				stmt.setNull(8, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 8 = 'NULL'");
				}
			}

			if (!transferObject.isLastAccessNull()) {
				stmt.setDate(
					9,
					new java.sql.Date(transferObject.getLastAccess().getTime()));
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 9 = '" + transferObject.getLastAccess() + "'");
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
					_logger.debug("Parametro 10 = '" + transferObject.getLastSystemAccessDescription() + "'");
				}
			} else {
				stmt.setNull(10, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 10 = 'NULL'");
				}
			}

			// Same pattern as the attempt count, for the id of the last system accessed.
			if (!transferObject.isLastSystemAccessIdNull()) {
				stmt.setInt(11, transferObject.getLastSystemAccessId().intValue());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 11 = '" + transferObject.getLastSystemAccessId().intValue() + "'");
				}
			} else {
				stmt.setNull(11, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 11 = 'NULL'");
				}
			}

			if (!transferObject.isInsertDateNull()) {
				stmt.setDate(
					12,
					new java.sql.Date(transferObject.getInsertDate().getTime()));
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 12 = '" + transferObject.getInsertDate() + "'");
				}
			} else {
				stmt.setNull(12, java.sql.Types.DATE);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 12 = 'NULL'");
				}
			}

			// The login selects the row and is not itself changed; with a null login SQL NULL is
			// bound, COD_LOGIN = NULL never holds, and no row is updated.
			if (!transferObject.isLoginNull()) {
				stmt.setString(13, transferObject.getLogin());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 13 = '" + transferObject.getLogin() + "'");
				}
			} else {
				stmt.setNull(13, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 13 = 'NULL'");
				}
			}

			long initTime = System.currentTimeMillis();
			// The affected row count is not read, so an update whose login matches no row finishes
			// without any error.
			stmt.executeUpdate();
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
			_logger.debug("update()" + " - Fim");
		}
	}
	/**
	 * Atualiza o usuário para cada um dos objetos de transferência presentes na 
	 * lista informada.
	 * @param transferObjectList lista de objetos de transferencia
	 * @throws Exception - Caso ocorra alguma falha
	 */
	@Override
	public void update(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("update()" + " - Inicio");
		}

		// List form of update: the same thirteen-parameter statement is prepared once and rerun
		// for each element.
		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;
		String statement = "UPDATE VW_USUARIO_CHAVE usuarioChave "
			+ "SET "
			+ "COD_SENHA = ?, "
			+ "NOM_USUARIO = ?, "
			+ "IND_BLOQUEADO = ?, "
			+ "DT_EXP_SENHA = ?, "
			+ "NUM_TENTATIVA_LOGIN = ?, "
			+ "DTH_ULTIMA_GERACAO = ?, "
			+ "NUM_PERIODICIDADE = ?, "
			+ "TXT_EMAIL = ?, "
			+ "DT_ULTIMO_ACESSO = ?, "
			+ "NOM_SISTEMA_ULTIMO_ACESSO = ?, "
			+ "COD_SISTEMA_ULTIMO_ACESSO = ?, "
			+ "DT_INCLUSAO = ? "
			+ "WHERE "
			+ "usuarioChave.COD_LOGIN = ?" ;

		try {
			if (_logger.isDebugEnabled()) {
				_logger.debug("update statement = " + statement);
			}
			stmt = conn.prepareStatement(statement);
			// As in the list delete, each element is cast when reached; a wrong element type fails
			// after the earlier updates have already run.
			Iterator transferObjectIterator = transferObjectList.iterator();

			while (transferObjectIterator.hasNext()) {
				TOUserKeysView transferObject =
					(TOUserKeysView) transferObjectIterator.next();

				// All thirteen parameters are set on every pass, each with a value or a typed
				// NULL, so nothing from the previous element leaks into the next.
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
						_logger.debug("Parametro 2 = '" + transferObject.getName() + "'");
					}
				} else {
					stmt.setNull(2, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = 'NULL'");
					}
				}

				// The same StringUtil.rpad call as in the single update is applied to each
				// element's blocked flag.
				if (!transferObject.isIsBlockedNull()) {
					stmt.setString(
						3,
						StringUtil.rpad(transferObject.getIsBlocked(), 1, ' '));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = '" + transferObject.getIsBlocked() + "'");
					}
				} else {
					stmt.setNull(3, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = 'NULL'");
					}
				}

				if (!transferObject.isExpireDateNull()) {
					stmt.setDate(
						4,
						new java.sql.Date(transferObject.getExpireDate().getTime()));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 4 = '" + transferObject.getExpireDate() + "'");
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
						_logger.debug("Parametro 5 = '" + transferObject.getLoginAttempts().intValue() + "'");
					}
				} else {
					stmt.setNull(5, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 5 = 'NULL'");
					}
				}

				// Timestamp again keeps the time of day for the last generation column.
				if (!transferObject.isLastDateGeneratedNull()) {
					stmt.setTimestamp(
						6,
						new java.sql.Timestamp(
							transferObject.getLastDateGenerated().getTime()));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 6 = '" + transferObject.getLastDateGenerated() + "'");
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
						_logger.debug("Parametro 7 = '" + transferObject.getKeyPeriodicity().intValue() + "'");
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
						_logger.debug("Parametro 8 = '" + transferObject.getEmail() + "'");
					}
				} else {
					stmt.setNull(8, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 8 = 'NULL'");
					}
				}

				if (!transferObject.isLastAccessNull()) {
					stmt.setDate(
						9,
						new java.sql.Date(transferObject.getLastAccess().getTime()));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 9 = '" + transferObject.getLastAccess() + "'");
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
						_logger.debug("Parametro 10 = '" + transferObject.getLastSystemAccessDescription() + "'");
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
						_logger.debug("Parametro 11 = '" + transferObject.getLastSystemAccessId().intValue() + "'");
					}
				} else {
					stmt.setNull(11, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 11 = 'NULL'");
					}
				}

				if (!transferObject.isInsertDateNull()) {
					stmt.setDate(
						12,
						new java.sql.Date(transferObject.getInsertDate().getTime()));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 12 = '" + transferObject.getInsertDate() + "'");
					}
				} else {
					stmt.setNull(12, java.sql.Types.DATE);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 12 = 'NULL'");
					}
				}

				// The login fills the WHERE parameter; elements whose login is null update no row.
				if (!transferObject.isLoginNull()) {
					stmt.setString(13, transferObject.getLogin());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 13 = '" + transferObject.getLogin() + "'");
					}
				} else {
					stmt.setNull(13, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 13 = 'NULL'");
					}
				}

				long initTime = System.currentTimeMillis();
				// One round trip per element; updates are not batched, so a list of n elements
				// sends n statements.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}
			}
			if (_logger.isDebugEnabled()) {
				// Reports the list size, not the sum of rows actually updated.
				_logger.debug(transferObjectList.size() + " registros atualizados.");
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("update()" + " - Fim");
		}
	}
	/**
	 * Cria um usuário com base nas informações presentes no objeto de transferência
	 * informado.
	 * @param transferObject Objeto de transferencia
	 * @throws Exception - Caso ocorra alguma falha
	 */
	@Override
	public void create(TOUserKeysView transferObject) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("create()" + " - Inicio");
		}

		// Inserts one row into the view from the transfer object, with every null field written as
		// SQL NULL.
		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;
		try {
			// VIEW_DB2 (INSERT)
			String statement = "INSERT INTO VW_USUARIO_CHAVE"
				+ "(COD_LOGIN, COD_SENHA, NOM_USUARIO, "
				+ "IND_BLOQUEADO, DT_EXP_SENHA, NUM_TENTATIVA_LOGIN, "
				+ "DTH_ULTIMA_GERACAO, NUM_PERIODICIDADE, TXT_EMAIL, "
				+ "DT_ULTIMO_ACESSO, NOM_SISTEMA_ULTIMO_ACESSO, COD_SISTEMA_ULTIMO_ACESSO, "
				+ "DT_INCLUSAO) "
				+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";
			if (_logger.isDebugEnabled()) {
				_logger.debug("statement = " + statement);
			}

			// In the INSERT the login is parameter one and the other columns follow from two to
			// thirteen, one position later than in the UPDATE, where the login comes last; the two
			// numberings must not be mixed up.
			stmt = conn.prepareStatement(statement);

			// A null login is bound as SQL NULL; whether the insert accepts that is decided by the
			// database, not checked here.
			if (!transferObject.isLoginNull()) {
				stmt.setString(1, transferObject.getLogin());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
				}
			} else {
				stmt.setNull(1, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}

			// The password is masked in the log just as in update.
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
					_logger.debug("Parametro 3 = '" + transferObject.getName() + "'");
				}
			} else {
				stmt.setNull(3, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = 'NULL'");
				}
			}

			// The blocked flag is passed through StringUtil.rpad with length 1 and a space, as in
			// update.
			if (!transferObject.isIsBlockedNull()) {
				stmt.setString(
					4,
					StringUtil.rpad(transferObject.getIsBlocked(), 1, ' '));
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 4 = '" + transferObject.getIsBlocked() + "'");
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
					_logger.debug("Parametro 5 = '" + transferObject.getExpireDate() + "'");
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
					_logger.debug("Parametro 6 = '" + transferObject.getLoginAttempts().intValue() + "'");
				}
			} else {
				stmt.setNull(6, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 6 = 'NULL'");
				}
			}

			// Timestamp keeps the time of day for the last generation column; the three date
			// columns receive java.sql.Date values.
			if (!transferObject.isLastDateGeneratedNull()) {
				stmt.setTimestamp(
					7,
					new java.sql.Timestamp(
						transferObject.getLastDateGenerated().getTime()));
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 7 = '" + transferObject.getLastDateGenerated() + "'");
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
					_logger.debug("Parametro 8 = '" + transferObject.getKeyPeriodicity().intValue() + "'");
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
					_logger.debug("Parametro 9 = '" + transferObject.getEmail() + "'");
				}
			} else {
				stmt.setNull(9, java.sql.Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 9 = 'NULL'");
				}
			}

			if (!transferObject.isLastAccessNull()) {
				stmt.setDate(
					10,
					new java.sql.Date(transferObject.getLastAccess().getTime()));
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 10 = '" + transferObject.getLastAccess() + "'");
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
					_logger.debug("Parametro 11 = '" + transferObject.getLastSystemAccessDescription() + "'");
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
					_logger.debug("Parametro 12 = '" + transferObject.getLastSystemAccessId().intValue() + "'");
				}
			} else {
				stmt.setNull(12, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 12 = 'NULL'");
				}
			}

			if (!transferObject.isInsertDateNull()) {
				stmt.setDate(
					13,
					new java.sql.Date(transferObject.getInsertDate().getTime()));
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 13 = '" + transferObject.getInsertDate() + "'");
				}
			} else {
				stmt.setNull(13, java.sql.Types.DATE);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 13 = 'NULL'");
				}
			}

			long initTime = System.currentTimeMillis();
			// The count returned by executeUpdate is not used; any database error, such as a
			// duplicate login if the view rejects one, surfaces as a SQLException after the
			// finally block has released the resources.
			stmt.executeUpdate();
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
			_logger.debug("create() - Final");
		}
	}
	/**
	 * Cria um usuário para cada objeto de transferência presente na lista informada.
	 * @param transferObjectList lista de objetos de transferencia
	 * @throws Exception - Caso ocorra alguma falha 
	 */
	@Override
	public void create(List transferObjectList) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("create()" + " - Inicio");
		}

		// List form of create: one prepared INSERT, bound and run once per element in list order.
		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;
		String statement =
			"INSERT INTO VW_USUARIO_CHAVE"
				+ "(COD_LOGIN, COD_SENHA, NOM_USUARIO, "
				+ "IND_BLOQUEADO, DT_EXP_SENHA, NUM_TENTATIVA_LOGIN, "
				+ "DTH_ULTIMA_GERACAO, NUM_PERIODICIDADE, TXT_EMAIL, "
				+ "DT_ULTIMO_ACESSO, NOM_SISTEMA_ULTIMO_ACESSO, COD_SISTEMA_ULTIMO_ACESSO, "
				+ "DT_INCLUSAO) "
				+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";
		try {
			if (_logger.isDebugEnabled()) {
				_logger.debug("statement = " + statement);
			}

			// Elements are cast as they are reached; an element of another type or a failed insert
			// stops the loop with the earlier rows already sent.
			stmt = conn.prepareStatement(statement);
			Iterator transferObjectIterator = transferObjectList.iterator();

			while (transferObjectIterator.hasNext()) {
				TOUserKeysView transferObject =
					(TOUserKeysView) transferObjectIterator.next();

				// Every pass binds all thirteen positions, value or typed NULL, so no parameter is
				// left over from the previous element.
				if (!transferObject.isLoginNull()) {
					stmt.setString(1, transferObject.getLogin());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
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
						_logger.debug("Parametro 3 = '" + transferObject.getName() + "'");
					}
				} else {
					stmt.setNull(3, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 3 = 'NULL'");
					}
				}

				if (!transferObject.isIsBlockedNull()) {
					stmt.setString(
						4,
						StringUtil.rpad(transferObject.getIsBlocked(), 1, ' '));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 4 = '" + transferObject.getIsBlocked() + "'");
					}
				} else {
					stmt.setNull(4, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 4 = 'NULL'");
					}
				}

				if (!transferObject.isExpireDateNull()) {
					stmt.setDate(
						5,
						new java.sql.Date(transferObject.getExpireDate().getTime()));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 5 = '" + transferObject.getExpireDate() + "'");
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
						_logger.debug("Parametro 6 = '" + transferObject.getLoginAttempts().intValue() + "'");
					}
				} else {
					stmt.setNull(6, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 6 = 'NULL'");
					}
				}

				if (!transferObject.isLastDateGeneratedNull()) {
					stmt.setTimestamp(
						7,
						new java.sql.Timestamp(
							transferObject.getLastDateGenerated().getTime()));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 7 = '" + transferObject.getLastDateGenerated() + "'");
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
						_logger.debug("Parametro 8 = '" + transferObject.getKeyPeriodicity().intValue() + "'");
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
						_logger.debug("Parametro 9 = '" + transferObject.getEmail() + "'");
					}
				} else {
					stmt.setNull(9, java.sql.Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 9 = 'NULL'");
					}
				}

				if (!transferObject.isLastAccessNull()) {
					stmt.setDate(
						10,
						new java.sql.Date(transferObject.getLastAccess().getTime()));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 10 = '" + transferObject.getLastAccess() + "'");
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
						_logger.debug("Parametro 11 = '" + transferObject.getLastSystemAccessDescription() + "'");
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
						_logger.debug("Parametro 12 = '" + transferObject.getLastSystemAccessId().intValue() + "'");
					}
				} else {
					stmt.setNull(12, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 12 = 'NULL'");
					}
				}

				if (!transferObject.isInsertDateNull()) {
					stmt.setDate(
						13,
						new java.sql.Date(transferObject.getInsertDate().getTime()));
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 13 = '" + transferObject.getInsertDate() + "'");
					}
				} else {
					stmt.setNull(13, java.sql.Types.DATE);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 13 = 'NULL'");
					}
				}

				long initTime = System.currentTimeMillis();
				// Each element is a separate executeUpdate rather than a JDBC batch.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) {
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
				}

			}
			if (_logger.isDebugEnabled()) {
				// The message counts list elements, which equals rows inserted only when every
				// executeUpdate inserted exactly one row.
				_logger.debug(transferObjectList.size() + " registros criados.");
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("create() - Final");
		}
	}
	/**
	 * Retorna o ConnectionPool correspondente a este DAO. Caso o datasource id tenha sido
	 * definida na classe este método consulta o ConnectionPool para este identificador.
	 * Caso contrário, retorna o ConnectionPool default.
	 * @return ConnectionPool da aplicação
	 */
	protected ConnectionPool getConnectionPool() {
		// Every data method calls this both to borrow and to free a connection; a non-null data
		// source id selects the named pool, otherwise the default pool from
		// ConnectionPool.getInstance() is used.
		if (getDataSourceId() != null) {
			return ConnectionPool.getInstance(getDataSourceId());
		} else {
			ConnectionPool pool = ConnectionPool.getInstance();
			return pool;
		}
	}

	/**
	 * Fetches the next value of a DB2 sequence with NEXTVAL FOR, reading it from SYSIBM.SYSDUMMY1,
	 * a one-row catalog table, so the query yields exactly one value.
	 */
	protected int generateKey(String sequenceName) throws SQLException {
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		// Stays -1 if the query returns no row, so callers can tell that case apart from a real
		// key.
		int result = -1;
		try {
			// The sequence name is joined into the SQL text rather than bound, because JDBC
			// parameters can carry only values, not identifiers such as a sequence name.
			stmt = conn.prepareStatement("SELECT nextval FOR " + sequenceName + " FROM SYSIBM.SYSDUMMY1");
			rset = stmt.executeQuery();

			// Only the first column of the first row is read, which is the single NEXTVAL value.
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
			// Released in the same order as in the other methods, result set, statement, then
			// connection, with the pool resolved again through getConnectionPool.
			getConnectionPool().freeConnection(conn);
		}
		return result;
	}
}
