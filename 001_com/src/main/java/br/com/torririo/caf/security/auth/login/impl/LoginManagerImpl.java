package br.com.torririo.caf.security.auth.login.impl;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.CafConfig;
import br.com.torririo.caf.core.config.xml.CryptoType;
import br.com.torririo.caf.core.config.xml.SecurityType;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.auth.InvalidDataFormatException;
import br.com.torririo.caf.security.auth.login.LoginEntry;
import br.com.torririo.caf.security.auth.login.LoginManager;
import br.com.torririo.caf.security.auth.login.SubjectBuilder;
import br.com.torririo.caf.security.auth.login.impl.dao.TOLoginDAO;
import br.com.torririo.caf.security.impl.dao.TOUserDAO;
import br.com.torririo.caf.util.ByteUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.security.auth.Subject;

/**
 * Implementacao do gerenciador padrao de login capaz de realizar persistencia
 * na base de dados, provendo os servicos para a manutencao de logins.
 */
public class LoginManagerImpl implements LoginManager {

	/**
	 * Codificação pra converter o objeto para bytes
	 */
	private static final String ENCODED_FORMAT = "ISO-8859-1";

	private static Logger _logger = Logger
			.getLogger(LoginManagerImpl.class.getName());

	private static boolean _simultaneosAccess;

	private static boolean _bytesToHexa;

	private static boolean _isCipherPwd;

	private static String _database;

	private static String _datasourceId;

	private static boolean _savePassword;

	/**
	 * Bloco estático para inicializar a thread que irá limpar as LoginEntries
	 * que excedem o tempo limite de existência
	 */
	static {
		// Read once when the class loads; every instance shares these settings, and they stay
		// fixed for the life of the class.
		CafConfig cafConfig = Config.getInstance().getCafConfig();
		SecurityType type = (cafConfig != null) ? cafConfig.getSecurity() : null;
		
		int timeout = -1;
		
		if (type != null) 	
			timeout = cafConfig.getSecurity().getLoginTimeout();
		
		
		// With no security section the timeout stays -1. So the cleanup thread starts only when
		// the section exists, useLoginTimeoutThread is "true" (case and surrounding spaces
		// ignored) and the timeout is positive.
		if (((type == null) || 
			((type.getUseLoginTimeoutThread() != null) && type.getUseLoginTimeoutThread().trim().equalsIgnoreCase("true"))) &&
			(timeout > 0)) {
			LoginTimeoutThread loginTimeout = new LoginTimeoutThread(timeout);
			loginTimeout.start();
		}
		
		if (type != null) {
			
			// These flags are on unless the value is exactly "false". Null, "False" or any other
			// text turns them on.
			_simultaneosAccess = !"false".equals(type.getSimultaneosAccess());
			_bytesToHexa = !"false".equals(type.getBytesToHexa());
			_savePassword = !"false".equals(type.getSavePassword());

			CryptoType cType = type.getCrypto();
			
			// Passwords count as ciphered unless the algorithm is "" or "NO_CRYPTO". A null
			// algorithm counts as ciphered.
			if (cType != null)
				_isCipherPwd = (!"".equals(cType.getAlgorithm()))
						&& (!"NO_CRYPTO".equals(cType.getAlgorithm()));
			else
				_isCipherPwd = false;
			
			_database = type.getTargetDatabase();

			// An empty datasource id is stored as null, the same as when no id is configured.
			String strDatasourceId = type.getDatasourceId();
			if ("".equals(strDatasourceId)) {
				_datasourceId = null;
			} else {
				_datasourceId = strDatasourceId;
			}
		}
		else {

			// Defaults used when the configuration has no security section.
			_simultaneosAccess = true;

			_bytesToHexa = false;

			_savePassword = false;

			_isCipherPwd = false;

			_database = "oracle";

			_datasourceId = null;

		}
	}

	/**
	 * Adiciona uma nova entrada de login para uso de um usuário
	 * 
	 * @param username
	 *            Nome do usuário que está iniciando o login
	 * @param password
	 *            Senha do usuário que está iniciando o login
	 * @param ipAddress
	 *            Endereço IP de onde a aplicação chamadora está sendo
	 *            executada.
	 * @return Uma instância implementando a interface {@link LoginEntry}.
	 * @throws Exception
	 *             Caso algum erro aconteça durante a operação 
	 */
	public LoginEntry addLoginEntry(String username, String password,
			String ipAddress, String connectionId) throws Exception {
		// Delegates with no domain and no system, so no last system access is recorded.
		return this.addLoginEntry(username, password, ipAddress, connectionId, null, null);
	}
	
	
	/**
	 * Adiciona uma nova entrada de login para uso de um usuário
	 * 
	 * @param username
	 *            Nome do usuário que está iniciando o login.
	 * @param password
	 *            Senha do usuário que está iniciando o login.
	 * @param ipAddress
	 *            Endereço IP de onde a aplicação chamadora está sendo
	 *            executada.
	 * @param connectionId 
	 * 				ConnectionId
	 * @param domainId 
	 * 				Dominio do usuário.
	 * @param systemId 
	 * 				Id do sistema no qual o usuário está logado
	 * @return Uma instância implementando a interface {@link LoginEntry}.
	 * @throws InvalidDataFormatException
	 *             Caso algum dado informado incorretamente
	 * @throws Exception
	 *             Caso algum erro aconteça durante a operação
	 */
	public LoginEntry addLoginEntry(String username, String password,
			String ipAddress, String connectionId, String domainId, String systemId) throws Exception {

		if ((username == null) || (username.length() <= 0)
				|| (username.length() > 30))
			throw new InvalidDataFormatException("Campo username inválido!");

		if ((connectionId != null)
				&& ((connectionId.length() <= 0) || (connectionId.length() > 240)))
			throw new InvalidDataFormatException("Campo connectionId inválido!");
		
		if ((domainId != null)
				&& ((domainId.length() <= 0) || (domainId.length() > 120)))
			throw new InvalidDataFormatException("Campo domainId inválido!");			

		if ((password != null) && (password.length() < 0 || password.length() > 40))
			throw new InvalidDataFormatException("Campo senha inválido!");

		if ((ipAddress != null) && (ipAddress.length() < 0 || ipAddress.length() > 15))
			throw new InvalidDataFormatException("Campo ipAddress inválido!");

		if ((systemId != null) && (systemId.length() < 0 || systemId.length() > 5))
			throw new InvalidDataFormatException("Campo systemId inválido!");


		TOLoginDAO loginDao = TOLoginDAO.getInstance(_database, _datasourceId);
		TOLogin toLogin = new TOLogin();
		toLogin.setUsername(username);
		
		/* Caso a senha não tenha de ser armazenada, retirando-a da constante */
		if (!_savePassword)
			password = "Não registrado";
				
		// Runs after the placeholder swap, so with saving off it is the placeholder that gets
		// encoded. Hex is used only when both flags are on. ISO-8859-1 gives one byte per
		// character, and characters outside it become '?'.
		if (_bytesToHexa && _isCipherPwd)
			toLogin.setPassword(ByteUtil.bytesToHexaString(password.getBytes(ENCODED_FORMAT)));
		else
			toLogin.setPassword(password);
		
		toLogin.setLoginDate(new Date());
		toLogin.setIpAddress(ipAddress);
		toLogin.setDomainId(domainId);
		toLogin.setSystemId(systemId);
		
		
		if (connectionId != null)
			toLogin.setConnectionId(connectionId);
		
		LoginEntryImpl result = null;

		// For a known (username, connectionId) pair the existing entry is kept and only its login
		// date is refreshed. The new password, address, domain and system are not written. Without
		// a connectionId every call creates a new entry.
		if (toLogin.getConnectionId() != null) {
			TOLogin toLoginAux = loginDao.findByKey(username, connectionId);
			if (toLoginAux != null) {
				toLoginAux.setLoginDate(new Date());
				loginDao.update(toLoginAux);
				result = new LoginEntryImpl(toLoginAux);
			} else {
				loginDao.create(toLogin);
				result = new LoginEntryImpl(toLogin);
			}
		} else {
			loginDao.create(toLogin);
			result = new LoginEntryImpl(toLogin);
		}
		
		// Validation above used the untrimmed systemId. Here a blank one is skipped and the
		// trimmed value is stored.
		if (systemId != null && systemId.trim().length() != 0) {
			TOUserDAO userDao = TOUserDAO.getInstance(_database, _datasourceId);
			userDao.updateLastSystemAccessId(username, systemId.trim());			
		}

		return result;
	}

	/**
	 * Constroi um subject com seus relacionamentos obtidos a partir de um
	 * username a informadomain
	 * 
	 * @param username
	 *            Nome do usuário que terá seu subject construído
	 * @return Um subject com todos os relacionementos preenchidos.
	 * @throws Exception
	 *             Caso algum erro aconteça durante a operação
	 */
	public Subject buildSubject(String username, String connectionId)
			throws Exception {
		SubjectBuilder subjectBuilder = SubjectBuilder.getInstance();

		// A missing entry still yields a subject, built with a null address and domain.
		LoginEntry entry = this.getLoginEntry(username, connectionId);

		String remoteAddress = null;
		String domainId = null;
		if (entry != null) {
			remoteAddress = entry.getIPAddress();
			domainId = entry.getDomainId();
		}

		return subjectBuilder.buildSubject(username, remoteAddress, connectionId, domainId);
	}

	/**
	 * Gera um identificador de conexão ({@link String} com máximo de 240
	 * caracteres) para ser consultado posteriormente usando 
	 * {@link #getLoginEntry(String, String)
	 * }
	 * ou outro método que necessite desse identificador.
	 * 
	 * @return O identificar de conexão gerado
	 * @throws Exception
	 *             Caso algum erro aconteça durante a operação
	 */
	public String generateConnectionId() throws Exception {
		return ConnectionIdGenerator.getInstance().newConnectionId();
	}

	/**
	 * Retorna todas as entradas de login existentes (independente de username e
	 * domainId).
	 * 
	 * @return Um array com todas as entradas existentes, ou um array vazio se
	 *         não houver entradas.
	 * @throws Exception
	 *             Caso algum erro aconteça durante a operação
	 */
	public LoginEntry[] getLoginEntries() throws Exception {

		TOLoginDAO loginDao = TOLoginDAO.getInstance(_database, _datasourceId);
		List loginList = loginDao.findAll();
		List returnList = new ArrayList();
		TOLogin toLogin = null;
		for (int i = 0; i < loginList.size(); i++) {
			toLogin = (TOLogin) loginList.get(i);
			returnList.add(new LoginEntryImpl(toLogin));
		}
		// No matches give a zero-length array, not null.
		LoginEntry[] aLogin = new LoginEntry[returnList.size()];
		returnList.toArray(aLogin);
		return aLogin;
	}

	/**
	 * Retorna todas as entradas de login de um username específico (independente
	 * de domainId).
	 * 
	 * @param username
	 *            Nome do usuário que terá suas entradas localizadas
	 * @return Um array com todas as entradas encontradas, ou um array vazio se
	 *         não houverem entradas para o username informado.
	 * @throws Exception
	 *             Caso algum erro aconteça durante a operação
	 */
	public LoginEntry[] getLoginEntries(String username) throws Exception {

		TOLoginDAO loginDao = TOLoginDAO.getInstance(_database, _datasourceId);
		List loginList = loginDao.findByUsername(username);
		List returnList = new ArrayList();
		TOLogin toLogin = null;
		for (int i = 0; i < loginList.size(); i++) {
			toLogin = (TOLogin) loginList.get(i);
			returnList.add(new LoginEntryImpl(toLogin));
		}
		LoginEntry[] aLogin = new LoginEntry[returnList.size()];
		returnList.toArray(aLogin);
		return aLogin;
	}

	/**
	 * Retorna todas as entradas de login que começem por um determinado username
	 * (independente domainId).
	 * 
	 * @param usernamePrefix
	 *            Prefixo do usuário que terá suas entradas localizadas
	 * @return Um array com todas as entradas encontradas, ou um array vazio se
	 *         não houverem entradas para o username informado.
	 * @throws Exception
	 *             Caso algum erro aconteça durante a operação
	 */
	public LoginEntry[] getLoginEntriesByPrefix(String usernamePrefix)
			throws Exception {

		TOLoginDAO loginDao = TOLoginDAO.getInstance(_database, _datasourceId);
		List loginList = loginDao.findByPrefix(usernamePrefix);
		List returnList = new ArrayList();
		TOLogin toLogin = null;
		for (int i = 0; i < loginList.size(); i++) {
			toLogin = (TOLogin) loginList.get(i);
			returnList.add(new LoginEntryImpl(toLogin));
		}
		LoginEntry[] aLogin = new LoginEntry[returnList.size()];
		returnList.toArray(aLogin);
		return aLogin;
	}

	/**
	 * Same as getLoginEntriesByPrefix, further restricted to the given domain.
	 */
	public LoginEntry[] getLoginEntriesByPrefixAndDomain(String usernamePrefix, String domain)
	throws Exception {
		TOLoginDAO loginDao = TOLoginDAO.getInstance(_database, _datasourceId);
		List loginList = loginDao.findByPrefixAndDomain(usernamePrefix, domain);
		List returnList = new ArrayList();
		TOLogin toLogin = null;
		
		for (int i = 0; i < loginList.size(); i++) {
			toLogin = (TOLogin) loginList.get(i);
			returnList.add(new LoginEntryImpl(toLogin));
		}
		
		LoginEntry[] aLogin = new LoginEntry[returnList.size()];
		returnList.toArray(aLogin);
		
		return aLogin;		
	}
	
	/**
	 * Obtém uma entrada de login a partir de um username e connectionId (caso
	 * exista).
	 * 
	 * @param username
	 *            Nome do usuário que será procurado
	 * @param connectionId
	 *            O identificador de conexão opcional para refinar a busca
	 * @return Uma instância implementando a interface {@link LoginEntry}, com
	 *         todos os dados preenchidos referentes a o usuário em questão. 
	 *         Retorna null caso não encontre a entrada de login.
	 * @throws Exception
	 *             Caso algum erro aconteça durante a operação
	 */
	public LoginEntry getLoginEntry(String username, String connectionId)
			throws Exception {

		TOLoginDAO loginDao = TOLoginDAO.getInstance(_database, _datasourceId);
		TOLogin toLogin = loginDao.findByKey(username, connectionId);
		if (toLogin == null)
			return null;
		else
			return new LoginEntryImpl(toLogin);
	}

	/**
	 * Verifica se o usuário pode prosseguir com a operação de login
	 * @param username 
	 * 			Username
	 * @param connectionId
	 * 		  	Identificação da conexão
	 * @param systemId
	 * 			Sistema atual de acesso
	 * @return boolean
	 * @throws Exception
	 * 			Exceção genérica caso ocorra erros
	 */
	public boolean isLoginAllowed(String username, String connectionId, String systemId) throws Exception {
		
		// The first matching check decides. Simultaneous access on, or no entries for the user,
		// allows. A blank connectionId refuses. An entry with the same connectionId (trimmed, case
		// ignored) allows, since it is the same connection. A blank systemId refuses. An entry
		// already on the same system refuses. Otherwise the login is allowed.
		if (_simultaneosAccess) {
			return true;
		}
		
		TOLoginDAO loginDao = TOLoginDAO.getInstance(_database, _datasourceId);		
		List listLogin = loginDao.findByUsername(username);
		
		if ((listLogin == null) || (listLogin.size() < 1))
			return true;
		
		if ((connectionId == null) || (connectionId.trim().length() == 0))
			return false;			
		
		for (int i = 0; i < listLogin.size(); i++) {
			TOLogin toLogin = (TOLogin) listLogin.get(i);
			if ((toLogin.getConnectionId() != null)
					&& toLogin.getConnectionId().trim().equalsIgnoreCase(
							connectionId.trim())) {
				return true;
			}
		}
		
		
		if ((systemId == null) || (systemId.trim().length() == 0))
			return false;
		
		for (int i = 0; i < listLogin.size(); i++) {
			TOLogin toLogin = (TOLogin) listLogin.get(i);
			if ((toLogin.getSystemId() != null)
					&& toLogin.getSystemId().trim().equalsIgnoreCase(
							systemId.trim())) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Verifica se o usuário já possui uma conexão no sistema.
	 * @param username 
	 * 				String
	 * @param ipAddress
	 * 			   String
	 * @return boolean
	 * @throws Exception
	 * 			Exceção genérica em caso de falhas
	 */
	public boolean isUserLogged(String username, String ipAddress) throws Exception {
		
		boolean ret = false;
		TOLoginDAO loginDao = TOLoginDAO.getInstance(_database, _datasourceId);
		List listLogin = loginDao.findByUsername(username);
		TOLogin toLogin = null;
		Iterator iter  = listLogin.iterator();
		while (iter.hasNext()) {
			toLogin = (TOLogin) iter.next();
			// Compares the address exactly, without trimming or ignoring case; ipAddress must not
			// be null.
			if (ipAddress.equals(toLogin.getIpAddress())) {
				ret = true;
				break;
			}
		}
		
		return ret;
	}
	
	/**
	 * Remove todas as entradas encontradas para um determinado username.
	 * @param username 
	 * 			String
	 * @throws Exception
	 * 			Exceção genérica quando houver erros
	 */
	public void removeLoginEntries(String username) throws Exception {

		// Accepts only usernames of 1 to 30 characters.
		if ((username == null) || (username.length() <= 0)
				|| (username.length() > 30))
			throw new InvalidDataFormatException("Campo username inválido!");

		TOLoginDAO loginDao = TOLoginDAO.getInstance(_database, _datasourceId);
		loginDao.deleteByUsername(username);
	}

	/**
	 * Remove uma entrada de login específica através do username e connectionId.
	 * @param username 
	 * 			  String
	 * @param connectionId 
	 * 			String
	 * @throws Exception
	 * 			Exceção genérica caso ocorra falhas 
	 */
	public void removeLoginEntry(String username, String connectionId)
			throws Exception {
		TOLoginDAO loginDao = TOLoginDAO.getInstance(_database, _datasourceId);
		TOLogin toLogin = loginDao.findByKey(username, connectionId);

		// Removing an entry that does not exist does nothing.
		if (toLogin != null) {
			loginDao.delete(toLogin);
		}
	}

}
