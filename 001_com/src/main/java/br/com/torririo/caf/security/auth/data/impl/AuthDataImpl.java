package br.com.torririo.caf.security.auth.data.impl;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.CafConfig;
import br.com.torririo.caf.core.config.xml.SecurityType;
import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.auth.InvalidDataFormatException;
import br.com.torririo.caf.security.auth.PermissionPrincipal;
import br.com.torririo.caf.security.auth.config.AuthConfig;
import br.com.torririo.caf.security.auth.config.ConfigFactory;
import br.com.torririo.caf.security.auth.data.AuthData;
import br.com.torririo.caf.security.auth.impl.TOComponentCrypto;
import br.com.torririo.caf.security.auth.impl.dao.TOComponentCryptoDAO;
import br.com.torririo.caf.util.ByteUtil;
import br.com.torririo.caf.util.DateUtil;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads and updates authentication data through JDBC. Most view and column names come from
 * AuthConfig, and some statements use fixed view names. Each method borrows a pooled connection
 * and returns it in its finally block.
 */
public class AuthDataImpl implements AuthData {
	
	private static Logger _logger = Logger.getLogger(AuthDataImpl.class.getName());
	
	private static final String ENCODED_FORMAT = "ISO-8859-1";
	
	private static final String USER_PREFIX = "user_";
	private static final String PROFILE_PREFIX = "profile_";
	private static final String PERMISSION_PREFIX = "permission_";
	private static final String PRINCIPAL_PREFIX = "principal_";
	
	private static String _database;
	private static String _datasourceId;
	
	static {
		SecurityType config = null;
		CafConfig cafConfig = Config.getInstance().getCafConfig();
		
		if (cafConfig != null) config =	cafConfig.getSecurity();

		if (config != null) {
			_database = config.getTargetDatabase();
			String strDatasourceId = config.getDatasourceId();
			// An empty datasource id is treated as absent, so the DAO receives null rather than
			// "".
			if ("".equals(strDatasourceId)) {
				_datasourceId = null;
			} else {
				_datasourceId = strDatasourceId;
			}
		} else {
			// Without a security section, the oracle target and no datasource id are used.
			_database = "oracle";
			_datasourceId = null;
		}
	}
	
	private static boolean _bytesToHexa; // Indica se os bytes das chaves serão convertidas para
	                                     // hexadecimais na persistência.
	
	static {
		SecurityType config = null;
		CafConfig cafConfig = Config.getInstance().getCafConfig();
		
		if (cafConfig != null) config =	cafConfig.getSecurity();

		if (config != null) {
			// Only the exact text "false" turns hex encoding off. A null or any other value turns
			// it on. When there is no security section, it stays off.
			_bytesToHexa = ! "false".equals(config.getBytesToHexa());
		} else {
			_bytesToHexa = false;
		}
	}
	
	private final AuthConfig _config;
	private StringBuffer _userQuery;
	private StringBuffer _profilesQuery;
	private StringBuffer _passwordQuery;
	
	public AuthDataImpl(){
		_config = ConfigFactory.getInstance().getAuthConfig();
	}
		
	/**
	 * Bloqueia o usu&aacute;rio.
	 * 
	 * @param username login do usu&aacute;rio
	 * @exception Exception caso algo d&ecirc; errado
	 */
	public void blockUser(String username) throws Exception {
		// Sets the flag to 'S', the only value isUserBlocked treats as blocked.
		String stmt = "UPDATE " + _config.getUserView() + " SET " + _config.getBlockedField() +
						" = 'S' WHERE " + _config.getLoginField() + " = ?";
		ConnectionPool pool = _config.getConnectionPool();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		String strBlocked = null;
		
		try {

			conn = pool.getConnection();
			pstmt = conn.prepareStatement(stmt);
			pstmt.setString(1, username);
			
			if (_logger.isDebugEnabled()) {
				_logger.debug("Statement de bloqueio: " + stmt);
				_logger.debug("Parâmetro (nome do usuário): " + username);
			}

			pstmt.executeUpdate();
		} finally {
			// The result set is closed first, then the statement, and then the connection goes
			// back to the pool. freeConnection receives whatever conn holds, which is null if
			// getConnection threw.
			if (rset != null) rset.close();
			if (pstmt != null) pstmt.close();
			pool.freeConnection(conn);
		}
	}
	
	/**
	 * Recuperar a chave privada do FW para criptografia.
	 * 
	 * @return String
	 * @exception Exception caso algo dê errado
	 */
	public String getFWSecurityPrivateKey() throws Exception {
		TOComponentCryptoDAO ccd = TOComponentCryptoDAO.getInstance(_database, _datasourceId);
		
		List compCryptoList = ccd.findAll();
		TOComponentCrypto toCompCrypto = null;
		
		if (compCryptoList != null && compCryptoList.size() > 0) {
			// Only the first row is used. saveFWSecurityKeyPair deletes every row before
			// inserting, so normally there is just one.
			toCompCrypto = (TOComponentCrypto) compCryptoList.get(0);
			String strPrk;
			
			if (_bytesToHexa) {
				// The stored hex text goes back to bytes, and ISO-8859-1 maps each byte to one
				// char in 0..255. This reverses the encoding done in saveFWSecurityKeyPair.
				// Reading only works if _bytesToHexa has the same value it had when the key was
				// saved.
				strPrk = new String(ByteUtil.hexaStringToBytes(toCompCrypto.getPrivateKey()), ENCODED_FORMAT);
			} else {
				strPrk = toCompCrypto.getPrivateKey();
			}
			
			return strPrk;				
		} else {
			return null;
		}
	}
	
	/**
	 * Recuperar a chave pública do FW para criptografia.
	 * 
	 * @return String
	 * @exception Exception caso algo dê errado
	 */	
	public String getFWSecurityPublicKey() throws Exception {
		TOComponentCryptoDAO ccd = TOComponentCryptoDAO.getInstance(_database, _datasourceId);
		
		List compCryptoList = ccd.findAll();
		TOComponentCrypto toCompCrypto = null;
		
		if (compCryptoList != null && compCryptoList.size() > 0) {
			toCompCrypto = (TOComponentCrypto) compCryptoList.get(0);
			String strPuk;
			
			if (_bytesToHexa) {
				// Same decoding as for the private key. It must match the _bytesToHexa setting in
				// force when the pair was saved.
				strPuk = new String(ByteUtil.hexaStringToBytes(toCompCrypto.getPublicKey()), ENCODED_FORMAT);
			} else {
				strPuk = toCompCrypto.getPublicKey();
			}
			
			return strPuk;
		} else {
			return null;
		}
	}
	
	/**
	 * Recupera a data do último acesso efetuado.
	 * 
	 * @param username login do usu&aacute;rio
	 * @return Date &uacute;ltimo acesso
	 * @exception Exception caso algo d&ecirc; errado
	 */
	public Date getLastAccess(String username) throws RemoteException, Exception
	{	
		
		ConnectionPool pool = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		Date lastAccess = null;	
		
		try {
			String query = "SELECT " + _config.getLastAccessField() + " FROM " +
						   _config.getUserView() + " WHERE " + _config.getLoginField() +
						   " = ?";
			
			pool = _config.getConnectionPool();
			conn = pool.getConnection();
			stmt = conn.prepareStatement(query);
			
			stmt.setString(1, username);
			
			if (_logger.isDebugEnabled()) {
				_logger.debug("Statement da query da data de acesso: " + query);
				_logger.debug("Parâmetro (nome do usuário): " + username);
			}
			
			rset = stmt.executeQuery();
			
			if (rset.next()) {
				// The column is read by name. getDate drops the time of day. Null is returned when
				// the user has no row or the column is null.
				lastAccess = rset.getDate(_config.getLastAccessField());
			}
		} finally {
			if (rset != null) rset.close();
			if (stmt != null) stmt.close();
			pool.freeConnection(conn);
		}
		
		return lastAccess;
	}

	/**
	 * Retorna o número de tentativas de login do usuário.
	 * 
	 * @param username login do usu&aacute;rio
	 * @exception Exception caso algo d&ecirc; errado
	 */
	public int getLoginAttempts(String username) throws Exception {
		String query = "SELECT " + _config.getLoginAttemptsField() + " FROM " +
						_config.getUserView() + " WHERE " + _config.getLoginField() +
						" = ?";
		ConnectionPool pool = _config.getConnectionPool();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		int numTries = 0;
		
		try {
			conn = pool.getConnection();
			pstmt = conn.prepareStatement(query);
			pstmt.setString(1, username);
			
			if (_logger.isDebugEnabled()) {
				_logger.debug("Query da checagem de no tentativas: " + query);
				_logger.debug("Parâmetro (nome do usuário): " + username);
			}
			
			rset = pstmt.executeQuery();
			if (rset.next()) {
				// JDBC getInt returns 0 for SQL NULL, so a null column and a missing user both
				// give 0.
				numTries = rset.getInt(1);
			}				
		} finally {
			if (rset != null) rset.close();
			if (pstmt != null) pstmt.close();
			pool.freeConnection(conn);
		}
		
		return numTries;
	}

	/**
	 * Retorna a senha do usu&aacute;rio.
	 * 
	 * @param username login do usu&aacute;rio
	 * @return String senha do usu&aacute;rio
	 * @exception Exception caso algo d&ecirc; errado
	 */
	public String getPassword(String username) throws Exception {
		String password = null;
		String query = getPasswordQuery();
		ConnectionPool pool = _config.getConnectionPool();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		
		try {
			conn = pool.getConnection();			
			pstmt = conn.prepareStatement(query);			
			pstmt.setString(1, username);
			
			if (_logger.isDebugEnabled()) {
				_logger.debug("Query da busca de senha: " + query);
				_logger.debug("Parâmetro (nome do usuário): " + username);
			}
			
			rset = pstmt.executeQuery();
			if (rset.next()) {
				password = rset.getString(1);
			}
		} finally {
			if (rset != null) rset.close();
			if (pstmt != null) pstmt.close();
			pool.freeConnection(conn);
		}
		
		return password;
	}
	
	/**
	 * Retorna o statement da busca da senha.
	 * 
	 * @return Statement
	 */
	protected String getPasswordQuery() {
		// The statement is cached on first use, and the null checks run only then. A missing view,
		// login or password field fails here with a RuntimeException before any connection is
		// taken.
		if (_passwordQuery == null) {
			String view = _config.getUserView();
			String loginField = _config.getLoginField();
			String pwdField = _config.getPasswordField();
			
			if (view == null) {
				throw new RuntimeException("Nome da view de usuário " +
										   "não pode ser nula");
			}
			
			if (loginField == null) {
				throw new RuntimeException("Nome do campo de login " +
										   "não pode ser nulo");
			}
			
			if (pwdField == null) {
				throw new RuntimeException("Nome do campo de senha " +
										   "não pode ser nulo");
			}
			
			_passwordQuery = new StringBuffer();
			_passwordQuery.append("SELECT ");
			_passwordQuery.append(pwdField);
			_passwordQuery.append(" FROM ");
			_passwordQuery.append(view);
			_passwordQuery.append(" WHERE ");
			_passwordQuery.append(loginField);
			_passwordQuery.append(" = ?");
		}
		
		return _passwordQuery.toString();
	}
	
	/**
	 * Realiza a busca de permissões associadas a um perfil.
	 *
	 * @param profileName perfil do usu&aacute;rio
	 * @return PermissionPrincipal[] permissões do usu&aacute;rio
	 * @exception Exception caso algo d&ecirc; errado
	 */
	public PermissionPrincipal[] getPermissionsByProfile(String profileName) throws Exception {
		if (_logger.isDebugEnabled())
			_logger.debug("Buscando permissões para o perfil " + profileName);
		
		// A null profile returns an empty array without touching the database.
		if (profileName == null)
			return new PermissionPrincipal[0];
		
		Set permissions = new HashSet();
		ConnectionPool pool = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		// The ancestors come first and the profile itself is appended last, so the IN list always
		// has at least one placeholder. The list comes back new from getProfileHier, so adding to
		// it is local.
		java.util.List profileList = getProfileHier(profileName);
		profileList.add(profileName);
		
		try {
			pool = _config.getConnectionPool();
			conn = pool.getConnection();
			StringBuffer query = new StringBuffer("SELECT ");
			
			query.append(_config.getPermissionField());
			query.append(" ,");
			query.append(_config.getStartDateField());
			query.append(" ,");
			query.append(_config.getEndDateField());
			query.append(" ,");
			query.append(_config.getStartTimeField());
			query.append(" ,");
			query.append(_config.getEndTimeField());
			query.append(" FROM ");
			query.append(_config.getProfilePermissionView());
			query.append(" WHERE ");
			query.append(_config.getProfileField());
			query.append(" in ( ");
			
			for(int i=0; i< profileList.size(); i++) {
				query.append("?");
				if(i != (profileList.size()-1)){
					query.append(", ");
				}
			}
			query.append(") ");
			
			// A null start or end column leaves that side of the window open. The placeholders, in
			// order, are: date against start date, date against end date, time against start time,
			// time against end time.
			query.append("AND ( ? >= " + _config.getStartDateField() + " OR ");
			query.append(_config.getStartDateField() + " is null ) ");
			query.append("AND ( ? <= " + _config.getEndDateField() + " OR ");
			query.append(_config.getEndDateField() + " is null ) ");
			query.append("AND ( ? >= " + _config.getStartTimeField() + " OR ");
			query.append(_config.getStartTimeField() + " is null ) ");
			query.append("AND ( ? <= " + _config.getEndTimeField() + " OR ");
			query.append(_config.getEndTimeField() + " is null ) ");
			
			stmt = conn.prepareStatement(query.toString());
			java.sql.Date date = new java.sql.Date(System.currentTimeMillis());
			// The date parameters take today's date. The time parameters take the value from
			// DateUtil.getHour, which is compared against the start and end time columns.
			java.sql.Timestamp timestamp = new Timestamp(DateUtil.getHour(new java.util.Date()).getTime());
			int i = 0;
			
			if (_logger.isDebugEnabled()) _logger.debug("ProfileQuery = " + query.toString());
			
			for(i=0; i< profileList.size(); i++) {
				if (_logger.isDebugEnabled()) {
					_logger.debug("ProfileName("+(i+1)+"): " + profileList.get(i));
				}
				
				stmt.setString(i+1, profileList.get(i).toString());
			}
			
			// After the profile loop, i equals the number of profiles, so the date and time values
			// take the next four indices. With two profiles, the names go to 1 and 2, today's date
			// to 3 and 4, and the time to 5 and 6. The two dates must come before the two times to
			// match the AND clauses above.
			for(int j=0; j<4; j++) {
				if (j < 2){
					if (_logger.isDebugEnabled()) _logger.debug("Date("+(i+1)+"): " + date);
					stmt.setDate(i + 1, date);
				} else {
					if (_logger.isDebugEnabled()) _logger.debug("Time("+(i+1)+"): " + timestamp);
					stmt.setTimestamp(i + 1, timestamp);
				}
				i++;
			}
			
			rset = stmt.executeQuery();
			
			while (rset.next()) {
				// Rows whose permission column is null are skipped. The Set merges repeats, as far
				// as PermissionPrincipal equality allows, such as one permission granted to both a
				// profile and its ancestor.
				if(null != rset.getObject(1)){
					PermissionPrincipal permissionPrincipal = 
							 new PermissionPrincipal(rset.getString(1),
									 rset.getDate(2),
									 rset.getDate(3),
									 rset.getTime(4),
									 rset.getTime(5));
					permissions.add(permissionPrincipal);
					if (_logger.isDebugEnabled())
						_logger.debug("Permissões Associadas: " + permissionPrincipal.getName());
				}
			}
		} finally {
			if (rset != null) rset.close();
			if (stmt != null) stmt.close();
			pool.freeConnection(conn);
		}
		
		PermissionPrincipal[] retPermission =  new  PermissionPrincipal[permissions.size()];
		permissions.toArray(retPermission);
		
		return retPermission;
	}
	
	/**
	 * Realiza a busca de permissões associadas ao usuário.
	 * 
	 * @param username usuário
	 * @return PermissionPrincipal[] permissões
	 * @exception Exception caso algo d&ecirc; errado
	 */
	public PermissionPrincipal[] getPermissionsByUser(String username) throws Exception {
		if (_logger.isDebugEnabled())
			_logger.debug("Buscando permissões para o usuário " + username);
		
		if (username == null)
			return new PermissionPrincipal[0];
		
		Set permissions = new HashSet();
		ConnectionPool pool = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		
		try {
			pool = _config.getConnectionPool();
			conn = pool.getConnection();
			StringBuffer query = new StringBuffer("SELECT ");
			
			query.append(_config.getPermissionField());
			query.append(" ,");
			query.append(_config.getStartDateField());
			query.append(" ,");
			query.append(_config.getEndDateField());
			query.append(" ,");
			query.append(_config.getStartTimeField());
			query.append(" ,");
			query.append(_config.getEndTimeField());
			query.append(" FROM ");
			query.append(_config.getUserPermissionView());
			query.append(" WHERE ");
			query.append(_config.getLoginField());
			query.append(" = ? ");
			
			query.append("AND ( ? >= " + _config.getStartDateField() + " OR ");
			query.append(_config.getStartDateField() + " is null ) ");
			query.append("AND ( ? <= " + _config.getEndDateField() + " OR ");
			query.append(_config.getEndDateField() + " is null ) ");
			query.append("AND ( ? >= " + _config.getStartTimeField() + " OR ");
			query.append(_config.getStartTimeField() + " is null ) ");
			query.append("AND ( ? <= " + _config.getEndTimeField() + " OR ");
			query.append(_config.getEndTimeField() + " is null ) ");
			
			stmt = conn.prepareStatement(query.toString());
			java.sql.Date date = new java.sql.Date(System.currentTimeMillis());
			java.sql.Timestamp timestamp = new Timestamp(DateUtil.getHour(new java.util.Date()).getTime());
			// The login binds to index 1, today's date to 2 and 3, and the time to 4 and 5.
			int i = 1;
			
			if (_logger.isDebugEnabled()) _logger.debug("UserQuery = " + query.toString());
			
			if (_logger.isDebugEnabled()) _logger.debug("UserLogin: " + username);
			
			stmt.setString(i++, username);
			
			// The first two indices get the date and the next two get the time, matching the order
			// of the AND clauses.
			for(int j=0; j<4; j++) {
				if (j < 2){
					if (_logger.isDebugEnabled()) _logger.debug("Date("+i+"): " + date);
					stmt.setDate(i, date);
				} else {
					if (_logger.isDebugEnabled()) _logger.debug("Time("+i+"): " + timestamp);
					stmt.setTimestamp(i, timestamp);
				}
				i++;
			}
			
			rset = stmt.executeQuery();
			
			while (rset.next()) {
				// Rows with a null permission are skipped. Repeats are merged through the Set, so
				// the array order is unspecified.
				if(null != rset.getObject(1)){
					PermissionPrincipal permissionPrincipal = 
							 new PermissionPrincipal(rset.getString(1),
									 rset.getDate(2),
									 rset.getDate(3),
									 rset.getTime(4),
									 rset.getTime(5));
					permissions.add(permissionPrincipal);
					if (_logger.isDebugEnabled())
						_logger.debug("Permissões Associadas: " + permissionPrincipal.getName());
				}
			}
		} finally {
			if (rset != null) rset.close();
			if (stmt != null) stmt.close();
			pool.freeConnection(conn);
		}
		
		PermissionPrincipal[] retPermission =  new  PermissionPrincipal[permissions.size()];
		permissions.toArray(retPermission);
		
		return retPermission;
	}
	
	/**
	 * Retorna a descri&ccedil;&atilde;o do perfil.
	 * 
	 * @param login Perfil
	 * @return String descri&ccedil;&atilde;o do perfil
	 * @throws Exception
	 * @see br.com.torririo.caf.security.auth.data.AuthData#getProfileDisplayName(java.lang.String)
	 */
	public String getProfileDisplayName(String login) throws Exception {
		// Looks up the profile name column in the profile view, keyed by the profile field.
		String description = getUniqueValue(login, _config.getProfileNameField(), 
										      _config.getProfileView(),
										      _config.getProfileField());	
		return description;
	}
	
	/**
	 * Retorna, recursivamente, os perfis ancestrais do perfil informado.
	 * 
	 * @param profileName perfil
	 * @return List perfis ancestrais
	 * @exception Exception caso algo d&ecirc; errado
	 */
	protected java.util.List getProfileHier(String profileName) throws Exception {
		String stmt = "SELECT NOM_PERFIL_PAI FROM VW_HIER_PERFIL WHERE NOM_PERFIL=?";
		ConnectionPool pool = _config.getConnectionPool();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		String strBlocked = null;
		java.util.List list = new ArrayList();
		String parent = null;
		
		try {
			conn = pool.getConnection();
			pstmt = conn.prepareStatement("SELECT NOM_PERFIL_PAI FROM VW_HIER_PERFIL WHERE NOM_PERFIL=?");
			pstmt.setString(1, profileName);
			
			if (_logger.isDebugEnabled()) {
				_logger.debug("Statement de busca de hierarquia de perfis: " + "SELECT NOM_PERFIL_PAI FROM VW_HIER_PERFIL WHERE NOM_PERFIL=?");
				_logger.debug("Parâmetro (nome do perfil): " + profileName);
			}
			
			rset = pstmt.executeQuery();
			if(rset.next()) {
				parent = rset.getString(1);
				if(parent != null) list.add(parent);
				// Each level of recursion opens its own connection and keeps it until the deeper
				// call returns. A long ancestor chain therefore holds one pooled connection per
				// level at its deepest point. Ancestors are added nearest first.
				list.addAll(getProfileHier(parent)); 
			}
		} finally {
			if (rset != null) rset.close();
			if (pstmt != null) pstmt.close();
			pool.freeConnection(conn);
		}
		
		return list;
	}
	
	/**
	 * Retorna os perfis que contenham o parâmetro pattern e
	 * que possuam um limite de registros igual ao parâmetro limit.
	 * 
	 * @param pattern padrão de pesquisa
	 * @param limit numero máximo de registros
	 * @return List lista de perfis
	 * @exception Exception caso algo d&ecirc; errado
	 */
	public java.util.List getProfiles(String pattern, int limit) throws Exception 
	{	
		 
		ConnectionPool pool = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		java.util.List usersList = new ArrayList();
		
		try {
			StringBuffer _query = new StringBuffer("SELECT ");
			_query.append(_config.getProfileField());
			_query.append(" FROM ");
			_query.append(_config.getProfileView());
			_query.append(" WHERE ");			
			_query.append(_config.getProfileField() + " LIKE ?"); 
			
			pool = _config.getConnectionPool();
			conn = pool.getConnection();
			stmt = conn.prepareStatement(_query.toString());
			// The pattern is wrapped in % on both sides to match anywhere in the login. Any % or _
			// inside the pattern also acts as a LIKE wildcard.
			stmt.setString(1, "%" + pattern + "%");
			stmt.setFetchSize(limit);
			rset = stmt.executeQuery();
			int i=0;
			// rset.next() runs before the count check, so one row past the limit may be fetched
			// and discarded. With limit 3 at most 3 names are returned, and a limit of zero or
			// less gives an empty list.
			while(rset.next() && ++i <= limit) {
				String userName = rset.getString(1);				
				usersList.add(userName.trim());
			}					
		} finally {
			if (rset != null) rset.close();
			if (stmt != null) stmt.close();
			pool.freeConnection(conn);
		}
		
		return usersList;
	}
	
	/**
	 * Retorna os perfis pertencentes ao domínio especificado para o usuário passado.
	 * 
	 * @param username usuário
	 * @param domainId código do domínio
	 * @return String[] perfis pertencentes ao domínio
	 * @exception Exception caso algo d&ecirc; errado
	 */
	public String[] getProfilesByDomain(String username, String domainId) throws Exception {		
		String stmt = "SELECT NOM_PERFIL FROM VW_USUARIO_PERFIL WHERE COD_LOGIN=? AND " +
		              "COD_DOMINIO=?";
		
		ConnectionPool pool = _config.getConnectionPool();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		String strBlocked = null;
		java.util.Set set = new HashSet();
		String profile = null;
		
		try {
			conn = pool.getConnection();
			pstmt = conn.prepareStatement("SELECT NOM_PERFIL FROM VW_USUARIO_PERFIL WHERE " +
										  "COD_LOGIN=? AND COD_DOMINIO=?");
			
			pstmt.setString(1, username);
			pstmt.setString(2, domainId);
			
			java.util.List parentList = null;
			
			if (_logger.isDebugEnabled()) {
				_logger.debug("Statement de busca de perfis por domínio: " + "SELECT NOM_PERFIL FROM VW_USUARIO_PERFIL WHERE " +
				  		      "COD_LOGIN=? AND COD_DOMINIO=?");
				_logger.debug("Parâmetro (nome do usuário): " + username);
				_logger.debug("Parâmetro (id do domínio): " + domainId);
			}
			
			rset = pstmt.executeQuery();
			// A HashSet merges repeated profile names, so the returned array has no duplicates and
			// no fixed order.
			while (rset.next()) {
				profile = rset.getString(1);
				set.add(profile);
			}
		} finally {
			if (rset != null) rset.close();
			if (pstmt != null) pstmt.close();
			pool.freeConnection(conn);
		}
				
		String[] aStr = new String[set.size()];
		set.toArray(aStr);
		
		if (_logger.isDebugEnabled()) {
			_logger.debug("Retornando " + aStr.length + " perfil(s)");
		}		
		
		return aStr;
	}
	
	/**
	 * Realiza a busca de perfis associados ao usuário.
	 * 
	 * @param username usuário
	 * @return String[] perfis
	 * @exception Exception caso algo d&ecirc; errado
	 */
	public String[] getProfilesByUser(String username) throws Exception {
		String aProfiles[] = null;
		String query = getProfilesQuery();
		ConnectionPool pool = _config.getConnectionPool();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		java.util.Set set = new HashSet();
		java.util.List parentList = null;
		String profile = null;
		
		try {
			conn = pool.getConnection();			
			pstmt = conn.prepareStatement(query);			
			pstmt.setString(1, username);
			
			if (_logger.isDebugEnabled()) {
				_logger.debug("Query da busca de perfis: " + query);
				_logger.debug("Parâmetro (nome do usuário): " + username);
			}
			
			rset = pstmt.executeQuery();
			// A HashSet merges repeated profile names, so the returned array has no duplicates and
			// no fixed order.
			while (rset.next()) {
				profile = rset.getString(1);
				set.add(profile);
			}			
		} finally {
			if (rset != null) rset.close();
			if (pstmt != null) pstmt.close();
			pool.freeConnection(conn);
		}
		
		aProfiles = new String[set.size()];
		set.toArray(aProfiles);
		return aProfiles;
	}
	
	/**
	 * Retorna o statement da busca dos perfis associados ao usuário.
	 * 
	 * @return String statement
	 */
	protected String getProfilesQuery() {
		// The statement is built once per instance from the config. Config values changed after
		// the first call are not seen.
		if (_profilesQuery == null) {
			String view = _config.getUserProfileView();
			String loginField = _config.getLoginField();
			String profileField = _config.getProfileField();
			
			if (view == null) {
				throw new RuntimeException("Nome da view de usuário/perfil " +
										   "não pode ser nula");
			}
			
			if (loginField == null) {
				throw new RuntimeException("Nome do campo de login " +
										   "não pode ser nulo");
			}
			
			_profilesQuery = new StringBuffer();
			_profilesQuery.append("SELECT ");
			_profilesQuery.append(profileField);
			_profilesQuery.append(" FROM ");
			_profilesQuery.append(view);
			_profilesQuery.append(" WHERE ");
			_profilesQuery.append(loginField);
			// Only profiles not tied to any domain are selected. Domain-bound profiles are fetched
			// by getProfilesByDomain.
			_profilesQuery.append(" = ? AND COD_DOMINIO IS NULL");
		}
		
		return _profilesQuery.toString();
	}
	
	/**
	 * Retorna o identificador único do perfil.
	 * 
	 * @param login Perfil
	 * @return String identificador do perfil
	 * @throws Exception
	 * @see br.com.torririo.caf.security.auth.data.AuthData#getUniqueProfileId(java.lang.String)
	 */
	public String getUniqueProfileId(String login) throws Exception {
		// The profile field is both returned and matched. The result is the stored spelling of the
		// value, or null when there is no such profile.
		String uniqueId = getUniqueValue(login, _config.getProfileField(), 
										  _config.getProfileView(),
										  _config.getProfileField());	
		return uniqueId;
	}
	
	/**
	 * Retorna o identificador único do usuário.
	 * 
	 * @param login Usuario
	 * @return String identificador do Usuario
	 * @throws Exception
	 * @see br.com.torririo.caf.security.auth.data.AuthData#getUniqueUserId(java.lang.String)
	 */
	public String getUniqueUserId(String login) throws Exception {
		// The login field is both returned and matched. The result is the stored login, or null
		// when the user does not exist.
		String uniqueId = getUniqueValue(login, _config.getLoginField(), 
				  								 _config.getUserView(),
				  								 _config.getLoginField());	
		return uniqueId;
	}
	
	/**
	 * Retorna o valor do campo returnField da view cujo campo whereField
	 * seja igual a whereValue.
	 */
	private String getUniqueValue(String whereValue, String returnField, String view, String whereField) throws Exception {
		ConnectionPool pool = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		String description = null;
		
		try {
			StringBuffer _query = new StringBuffer("SELECT ");
			_query.append(returnField);
			_query.append(" FROM ");
			_query.append(view);
			_query.append(" WHERE ");			
			_query.append(whereField);
			_query.append(" = ? ");
			
			pool = _config.getConnectionPool();
			conn = pool.getConnection();
			stmt = conn.prepareStatement(_query.toString());
			stmt.setString(1, whereValue);
			
			rset = stmt.executeQuery();
			
			if(rset.next()) {				
				description = rset.getString(1);				
			}
		} finally {
			if (rset != null) rset.close();
			if (stmt != null) stmt.close();
			pool.freeConnection(conn);
		}
		
		return description;
	}
	
	/**
	 * Retorna a descri&ccedil;&atilde;o do usuário.
	 * 
	 * @param login Usuario
	 * @return String descri&ccedil;&atilde;o do Usuario
	 * @throws Exception
	 * @see br.com.torririo.caf.security.auth.data.AuthData#getUserDisplayName(java.lang.String)
	 */
	public String getUserDisplayName(String login) throws Exception {
		String description = getUniqueUserId(login);
		return description;
	}
	
	/**
	 * Retorna o statement da busca do usuário.
	 * 
	 * @return String statement
	 */
	protected String getUserQuery() {
		// Cached on first use like the other statements. The query selects the constant 1, so only
		// row presence matters.
		if (_userQuery == null) {
			String view = _config.getUserView();
			String loginField = _config.getLoginField();
			
			if (view == null) {
				throw new RuntimeException("Nome da view de usuário " +
										   "não pode ser nulo");
			}
			
			if (loginField == null) {
				throw new RuntimeException("Nome do campo de login " +
										   "não pode ser nulo");
			}
			
			_userQuery = new StringBuffer();
			_userQuery.append("SELECT 1 FROM ");
			_userQuery.append(view);
			_userQuery.append(" WHERE ");
			_userQuery.append(loginField);
			_userQuery.append(" = ?");
		}
		
		return _userQuery.toString();
	}
	
	/**
	 * Retorna os usuários que contenham o parâmetro pattern e
	 * que possuam um limite de registros igual ao parâmetro limit.
	 * 
	 * @param pattern padrão de pesquisa
	 * @param limit numero máximo de registros
	 * @return List lista de usuários
	 * @exception Exception caso algo d&ecirc; errado
	 */
	public java.util.List getUsers(String pattern, int limit) throws Exception 
	{	
		 
		ConnectionPool pool = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		java.util.List usersList = new ArrayList();
		
		try {
			StringBuffer _query = new StringBuffer("SELECT ");
			_query.append(_config.getLoginField());
			_query.append(" FROM ");
			_query.append(_config.getUserView());
			_query.append(" WHERE ");			
			_query.append(_config.getLoginField() + " LIKE ?"); 
			
			pool = _config.getConnectionPool();
			conn = pool.getConnection();
			stmt = conn.prepareStatement(_query.toString());
			// The pattern is wrapped in % on both sides to match anywhere in the profile name. Any
			// % or _ inside the pattern also acts as a LIKE wildcard.
			stmt.setString(1, "%" + pattern + "%");
			stmt.setFetchSize(limit);
			rset = stmt.executeQuery();
			int i=0;
			// rset.next() runs before the count check, so one row past the limit may be fetched
			// and discarded. A limit of zero or less gives an empty list.
			while(rset.next() && ++i <= limit) {
				String userName = rset.getString(1);				
				usersList.add(userName.trim());
			}					
		} finally {
			if (rset != null) rset.close();
			if (stmt != null) stmt.close();
			pool.freeConnection(conn);
		}
		
		return usersList;
	}
	
	/**
	 * Verifica se um usuário tem acesso a um dado domínio.
	 * 
	 * @param username usuário.
	 * @param domainId código do domínio.
	 * @return boolean
	 * @exception Exception caso algo d&ecirc; errado.
	 */
	public boolean hasDomainAccess(String username, String domainId) throws Exception {		
		String stmt = "SELECT COD_DOMINIO FROM VW_USUARIO_DOMINIO " +
		              "WHERE COD_LOGIN=? AND COD_DOMINIO=?";
		ConnectionPool pool = _config.getConnectionPool();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		String strBlocked = null;
		boolean hasAccess = false;
		
		try {
			conn = pool.getConnection();
			pstmt = conn.prepareStatement("SELECT COD_DOMINIO FROM VW_USUARIO_DOMINIO WHERE " +
										  "COD_LOGIN=? AND COD_DOMINIO=?");
			pstmt.setString(1, username);
			pstmt.setString(2, domainId);
			
			if (_logger.isDebugEnabled()) {
				_logger.debug("Statement de checagem do domínio: " + "SELECT COD_DOMINIO FROM VW_USUARIO_DOMINIO WHERE " +
				  		      "COD_LOGIN=? AND COD_DOMINIO=?");
				_logger.debug("Parâmetro (nome do usuário): " + username);
				_logger.debug("Parâmetro (id do domínio): " + domainId);
			}
			
			rset = pstmt.executeQuery();
			// Access is granted when at least one row matches both the login and the domain.
			hasAccess = rset.next();	
		} finally {
			if (rset != null) rset.close();
			if (pstmt != null) pstmt.close();
			pool.freeConnection(conn);
		}
		
		return hasAccess;
	}
	
	/**
	 * Incrementa o número de tentativas de login do usuário.
	 * 
	 * @param username login do usuário
	 * @return int número de tentativas incrementado
	 * @exception Exception caso algo d&ecirc; errado
	 */
	public int incLoginAttempts(String username) throws Exception {
		// A user with no row reads as 0 attempts, so this returns 1 while the update below changes
		// no rows.
		int numTries = getLoginAttempts(username) + 1;
		
		//Verifica se o campo de tentativas suporta o valor gerado (de 0 a 99).
		if(numTries < 0 || numTries > 99){
			// With 99 stored, the next value is 100 and is rejected here before anything is
			// written.
			throw new InvalidDataFormatException("Não é possível incrementar o número de tentativas de login " +
												 "devido ao tamanho do campo!");
		}
		
		// This update runs on a different connection from the read above. The increment is done
		// by the database, so concurrent updates are not lost, and the count is read again after.
		String stmt = "UPDATE " + _config.getUserView() + " SET " + _config.getLoginAttemptsField() + " = COALESCE("
						+ _config.getLoginAttemptsField() + ", 0) + 1"
						+ " WHERE " + _config.getLoginField() + " = ?"
						+ " AND COALESCE(" + _config.getLoginAttemptsField() + ", 0) < 99";
		ConnectionPool pool = _config.getConnectionPool();
		boolean atualizado = false;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		String strBlocked = null;
		
		try {
			conn = pool.getConnection();
			pstmt = conn.prepareStatement(stmt);
			
			pstmt.setString(1, username);
			
			if (_logger.isDebugEnabled()) {
				_logger.debug("Statement de desbloqueio: " + stmt);
				_logger.debug("Parâmetro (nome do usuário): " + username);
			}
			
			atualizado = pstmt.executeUpdate() > 0;
		} finally {
			if (rset != null) rset.close();
			if (pstmt != null) pstmt.close();
			pool.freeConnection(conn);
		}
		
		return atualizado ? getLoginAttempts(username) : numTries;
	}
	
	/**
	 * Verifica se é o primeiro acesso do usuário.
	 * 
	 * @param username usuário
	 * @return boolean indica se é primeiro acesso
	 * @exception Exception caso algo d&ecirc; errado
	 */
	public boolean isPrimeiroAcesso(String username) throws RemoteException, Exception
	{
		String stmt = "SELECT " + _config.getLastAccessField() 
		+ " FROM " + _config.getUserView()
		+ " WHERE " + _config.getLoginField() + " = ? ";
		
		
		ConnectionPool pool = _config.getConnectionPool();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		// Starts as true, so a user with no row also counts as a first access. It becomes false
		// only when a row has a non-null last access.
		boolean retorno = Boolean.TRUE;
		
		try {
			
			conn = pool.getConnection();
			pstmt = conn.prepareStatement(stmt);
			
			pstmt.setString(1, username);			
			
			if (_logger.isDebugEnabled()) {
				_logger.debug("Statement de verificação de primeiro acesso: " + stmt);
				_logger.debug("Parâmetro 1: " + username);
			}
			
			rset = pstmt.executeQuery();
			
			if(rset.next()) {
				String dataUltimoAcesso = rset.getString(1);
				if(dataUltimoAcesso != null) {	
					retorno = Boolean.FALSE;					
				}
			}			
		} finally {
			if (rset != null) rset.close();
			if (pstmt != null) pstmt.close();
			pool.freeConnection(conn);
		}
		
		return retorno;
	}
	
	/**
	 * Indica se um usuário está bloqueado ou não.
	 * 
	 * @param username usuário
	 * @return boolean indica se usuário está bloqueado ou não
	 * @exception Exception caso algo d&ecirc; errado
	 */
	public boolean isUserBlocked(String username) throws Exception {
		String query = "SELECT " + _config.getBlockedField() + " FROM " +
						_config.getUserView() + " WHERE " + _config.getLoginField() +
						" = ?";
		ConnectionPool pool = _config.getConnectionPool();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		String strBlocked = null;
		
		try {
			conn = pool.getConnection();
			pstmt = conn.prepareStatement(query);
			pstmt.setString(1, username);
			
			if (_logger.isDebugEnabled()) {
				_logger.debug("Query da checagem de bloqueio: " + query);
				_logger.debug("Parâmetro (nome do usuário): " + username);
			}	
			
			rset = pstmt.executeQuery();
			if (rset.next()) {
				strBlocked = rset.getString(1);
			}
		} finally {
			if (rset != null) rset.close();
			if (pstmt != null) pstmt.close();
			pool.freeConnection(conn);
		}
		
		// Only the exact value "S" counts as blocked. 'N', null, any other value or an unknown
		// user all give false. blockUser and unblockUser write 'S' and 'N'.
		return "S".equals(strBlocked)? true: false;
	}
	
	/**
	 * Zera o número de tentativas de login do usuário.
	 * 
	 * @param username login do usu&aacute;rio
	 * @exception Exception caso algo d&ecirc; errado
	 */
	public void resetLoginAttempts(String username) throws Exception {
		// The count is written as a literal 0. A login with no row changes nothing and raises no
		// error.
		String stmt = "UPDATE " + _config.getUserView() + " SET " + _config.getLoginAttemptsField() + " = 0"
						+ " WHERE " + _config.getLoginField() + " = ?";
		ConnectionPool pool = _config.getConnectionPool();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		String strBlocked = null;
		
		try {
			conn = pool.getConnection();
			pstmt = conn.prepareStatement(stmt);
			
			pstmt.setString(1, username);
			
			if (_logger.isDebugEnabled()) {
				_logger.debug("Statement de zerar no. tentativas: " + stmt);
				_logger.debug("Parâmetro (nome do usuário): " + username);
			}
			
			pstmt.executeUpdate();
		} finally {
			if (rset != null) rset.close();
			if (pstmt != null) pstmt.close();
			pool.freeConnection(conn);
		}
	}
	
	/**
	 * Salva o par de chaves do componente para criptografia.
	 * 
	 * @param strPuk chave pública
	 * @param strPrk chave privada
	 * @throws Exception
	 */
	public void saveFWSecurityKeyPair(String strPuk, String strPrk) throws Exception {
		// The 1..512 limit counts characters before any hex encoding. At two hex digits per byte,
		// the stored text can be up to twice as long.
		if (strPuk == null || strPuk.length() <=0 || strPuk.length() > 512)
			throw new InvalidDataFormatException("Campo chave pública inválido!");
			
		if (strPrk == null || strPrk.length() <=0 || strPrk.length() > 512)
			throw new InvalidDataFormatException("Campo chave privada inválido!");
			
		TOComponentCryptoDAO ccd = TOComponentCryptoDAO.getInstance(_database, _datasourceId);
		
		// Primeiro vamos apagar todos os registros de componentes existentes.
		
		List compCryptoList = ccd.findAll();
		TOComponentCrypto toCompCrypto = null;
		
		// All existing rows are removed first, so the getters' get(0) finds the pair created
		// below.
		for (int i = 0;
		     compCryptoList != null && i < compCryptoList.size(); i++) {
			toCompCrypto = (TOComponentCrypto) compCryptoList.get(i);
			ccd.delete(toCompCrypto); 		  	
		}

		// Caso seja necessário, vamos transformar a chave em um string
		// composto de valores em hexadecimal para melhor armazenamento na base de dados.

		if (_bytesToHexa) {
			// ISO-8859-1 holds one byte per char, so a 512-char key becomes 512 bytes. Characters
			// above U+00FF are written as '?' and are not restored on read.
			strPuk = ByteUtil.bytesToHexaString(strPuk.getBytes(ENCODED_FORMAT));
			strPrk = ByteUtil.bytesToHexaString(strPrk.getBytes(ENCODED_FORMAT));
		}
		
		 // Cria o objeto transacional para inserir um registro contendo as chaves.

		toCompCrypto = new TOComponentCrypto();
		// The generation date is set here. The row holds whichever key text the _bytesToHexa
		// branch produced.
		toCompCrypto.setLastDateGenerated(new Date());
		toCompCrypto.setPrivateKey(strPrk);
		toCompCrypto.setPublicKey(strPuk);
			
		// The new row is inserted only after every old one has been deleted.
		ccd.create(toCompCrypto);

	}
	
	/**
	 * Desbloqueia o usuário.
	 * 
	 * @param username login do usu&aacute;rio
	 * @exception Exception caso algo d&ecirc; errado
	 */
	public void unblockUser(String username) throws Exception {
		// Writes 'N'. isUserBlocked treats any value other than "S" as unblocked.
		String stmt = "UPDATE " + _config.getUserView() + " SET " + _config.getBlockedField() +
						" = 'N' WHERE " + _config.getLoginField() + " = ?";
		ConnectionPool pool = _config.getConnectionPool();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		String strBlocked = null;
		
		try {

			conn = pool.getConnection();
			pstmt = conn.prepareStatement(stmt);
			pstmt.setString(1, username);
			
			if (_logger.isDebugEnabled()) {
				_logger.debug("Statement de desbloqueio: " + stmt);
				_logger.debug("Parâmetro (nome do usuário): " + username);
			}

			pstmt.executeUpdate();
		} finally {
			if (rset != null) rset.close();
			if (pstmt != null) pstmt.close();
			pool.freeConnection(conn);
		}
	}
	
	/**
	 * Atualiza a data do último acesso efetuado.
	 * 
	 * @param username login do usu&aacute;rio
	 * @exception Exception caso algo d&ecirc; errado
	 */
	public void updateLastAccess(String username) throws RemoteException, Exception
	{
		// Only the date part is sent. A login with no row changes nothing.
		String stmt = "UPDATE " + _config.getUserView() + " SET " + _config.getLastAccessField() 
						+ " = ? WHERE " + _config.getLoginField() + " = ?";
		
		ConnectionPool pool = _config.getConnectionPool();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		String strBlocked = null;
		
		try {
			
			conn = pool.getConnection();
			pstmt = conn.prepareStatement(stmt);
			
			// Only today's day, month and year are copied onto this date, so the stored value
			// carries no time of day. Both objects use years since 1900 and zero-based months, so
			// the fields copy across unchanged.
			Date utilDate = new Date();
			java.sql.Date sqlDate= new java.sql.Date(utilDate.getYear(), utilDate.getMonth(), utilDate.getDate());
			sqlDate.setDate(utilDate.getDate());
			sqlDate.setMonth(utilDate.getMonth());
			sqlDate.setYear(utilDate.getYear());   
			pstmt.setDate(1, sqlDate);
			pstmt.setString(2, username);			
			
			if (_logger.isDebugEnabled()) {
				_logger.debug("Statement de atualização da data de acesso: " + stmt);
				_logger.debug("Parâmetro 1: " + sqlDate);
				_logger.debug("Parâmetro 2: " + username);
			}
			
			pstmt.executeUpdate();
		} finally {
			if (rset != null) rset.close();
			if (pstmt != null) pstmt.close();
			pool.freeConnection(conn);
		}
		
		
	}
	
	/**
	 * Verifica a existência de um determinado usuário.
	 * 
	 * @param username login do usu&aacute;rio
	 * @return boolean indica se o usuário foi encontrado ou não
	 * @exception Exception caso algo d&ecirc; errado
	 */
	public boolean userExists(String username) throws Exception {
		String query = getUserQuery();
		ConnectionPool pool = _config.getConnectionPool();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		boolean result = false;
		
		try {
			conn = pool.getConnection();
			pstmt = conn.prepareStatement(query);
			pstmt.setString(1, username);
			
			if (_logger.isDebugEnabled()) {
				_logger.debug("Query da busca de usuário: " + query);
				_logger.debug("Parâmetro (nome do usuário): " + username);
			}
			
			rset = pstmt.executeQuery();			
			// The user exists when at least one row matches the login.
			result = rset.next();
		} finally {
			if (rset != null) rset.close();
			if (pstmt != null) pstmt.close();
			pool.freeConnection(conn);
		}
		
		return result;
	}
}
