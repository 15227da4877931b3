/*
 * Authenticates users into a JAAS Subject and removes their login entries on logout. Static
 * initialization reads the security configuration and decides three things: whether incoming
 * credentials arrive RSA-encrypted, whether the domains flag is set, and whether login runs
 * through a JAAS LoginContext named "Caf" or through CafLoginContext. Every login overload funnels
 * into the seven-argument version. That version decrypts credentials if needed, fills in a
 * connection id, and hands all values to the chosen login context through a CallbackHandlerImpl.
 * Logout delegates to the LoginManager, removing either one connection's entry or all of a user's
 * entries.
 */
package br.com.torririo.caf.security.auth.impl;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.AuthenticationType;
import br.com.torririo.caf.core.config.xml.CafConfig;
import br.com.torririo.caf.core.config.xml.SecurityType;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.auth.Authentication;
import br.com.torririo.caf.security.auth.ConnectionPrincipal;
import br.com.torririo.caf.security.auth.InvalidPasswordException;
import br.com.torririo.caf.security.auth.LoginPrincipal;
import br.com.torririo.caf.security.auth.UserBlockedException;
import br.com.torririo.caf.security.auth.UserDataExpiracaoException;
import br.com.torririo.caf.security.auth.UserNotFoundException;
import br.com.torririo.caf.security.auth.data.AuthData;
import br.com.torririo.caf.security.auth.data.AuthDataFactory;
import br.com.torririo.caf.security.auth.login.CafConfiguration;
import br.com.torririo.caf.security.auth.login.CafLoginContext;
import br.com.torririo.caf.security.auth.login.LoginManager;
import br.com.torririo.caf.security.auth.login.LoginManagerFactory;
import br.com.torririo.caf.security.crypto.AsymmetricCrypto;
import br.com.torririo.caf.security.crypto.CryptoFactory;

import java.rmi.RemoteException;
import java.security.PrivateKey;
import java.util.Set;

import javax.naming.AuthenticationException;
import javax.naming.NamingException;
import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

public class AuthenticationImpl implements Authentication {

	/**
	 * ISO-8859-1 maps each char from 0 to 255 to exactly one byte, so converting ciphertext
	 * between String and byte[] keeps every byte value intact.
	 */
	private final static String ENCODED_FORMAT = "ISO-8859-1";
	private static Logger _logger = Logger.getLogger(AuthenticationImpl.class.getName());
	private static boolean _isLoginEncrypted;
	/**
	 * Defaults to true; only an explicit "false" in the authentication section switches login to
	 * CafLoginContext.
	 */
	private static boolean _useJaas = true;
	private static boolean _useDomains;

	private final LoginManager _loginManager;
	private final AuthData _authData;

	static {

		// configurando a instância de Configuration na inicialização, se a opção useCafConfiguration estiver habilitada
		// com o JAAS ativo, ou se não houver configuração de autenticação
		CafConfig cafConfig = Config.getInstance().getCafConfig();
		SecurityType secType = (cafConfig != null) ? cafConfig.getSecurity() : null;
		if (secType != null) {
			if (secType.getLoginEncrypted() != null && secType.getLoginEncrypted().equals("true")) {
				_isLoginEncrypted = true;
			} else {
				_isLoginEncrypted = false;
			}

			AuthenticationType authType = secType.getAuthentication();

			if (secType.getUseDomains() != null && secType.getUseDomains().equals("true")) {
				_useDomains = true;
			} else {
				_useDomains = false;
			}

			if (authType != null) {
				// JAAS is turned off only by the exact string "false"; a missing or any other
				// value keeps it on.
				if ("false".equals(authType.getUseJaas())) {
					_useJaas = false;
				}
				if ("true".equals(authType.getUseCafConfiguration())) {
					// With JAAS disabled, the global Configuration is left untouched even when
					// useCafConfiguration is "true".
					if (_useJaas) {
						Configuration.setConfiguration(new CafConfiguration());
					}
				}
			} else {
				// A security section without an authentication section still installs
				// CafConfiguration as the global JAAS Configuration, with JAAS left on.
				Configuration.setConfiguration(new CafConfiguration());
			}
		} else {
			// With no security section at all, JAAS stays on through the field default and
			// credentials are treated as plain text.
			Configuration.setConfiguration(new CafConfiguration());
			_isLoginEncrypted = false;
		}

	}

	/**
	 * Both collaborators are taken from their factories once per instance. The login manager
	 * generates connection ids and removes login entries; the auth data supplies the private key
	 * used by decrypt.
	 */
	public AuthenticationImpl() {
		_loginManager = LoginManagerFactory.getInstance().getLoginManager();
		_authData = AuthDataFactory.getInstance().getAuthData();
	}

	/**
	 * Rebuilds the RSA private key from the string held by AuthData, converting it to bytes with
	 * ISO-8859-1, and decrypts the message with it. The key is rebuilt on every call. A missing
	 * key raises a RuntimeException before any decryption is attempted.
	 */
	private byte[] decrypt(byte[] message) throws Exception {
		CryptoFactory factoryCrypto = CryptoFactory.getInstance();
		AsymmetricCrypto aCrypto = factoryCrypto.getAsymmetricCrypto(CryptoFactory.RSA_ASYMMETRIC_CRYPTO);
		String strPrk = _authData.getFWSecurityPrivateKey();

		if (strPrk == null)
			throw new RuntimeException("O componente de segurança não possue uma chave privada.");

		PrivateKey prk = aCrypto.generatePrivateKey(strPrk.getBytes(ENCODED_FORMAT));

		return aCrypto.decrypt(message, prk);
	}

	/**
	 * Passes no IP address, connection id or domain, and the chain below sets the password
	 * encryption flag to true.
	 */
	public Subject login(String username, String password)
			throws UserNotFoundException, InvalidPasswordException, UserBlockedException, UserDataExpiracaoException, LoginException, Exception {
		return login(username, password, null, null, null);
	}

	/**
	 * Like the two-argument form, but the caller chooses the encryption flag that the login
	 * modules receive through CryptoPwdCallback.
	 */
	public Subject login(String pUsername, String pPassword, boolean pEncryptPassword)
			throws UserNotFoundException, InvalidPasswordException, LoginException, RemoteException, Exception {
		return this.login(pUsername, pPassword, null, null, null, pEncryptPassword);
	}

	/**
	 * Sets encryptPassword to true; the next overload adds a null systemId.
	 */
	public Subject login(String username, String password, String ipAddress, String connectionId, String domainId)
			throws UserNotFoundException, InvalidPasswordException, UserBlockedException, UserDataExpiracaoException, LoginException, Exception {
		return this.login(username, password, ipAddress, connectionId, domainId, true);
	}

	public Subject login(String username, String password, String ipAddress, String connectionId, String domainId, boolean encryptPassword)
			throws UserNotFoundException, InvalidPasswordException, UserBlockedException, UserDataExpiracaoException, LoginException, Exception {
		return this.login(username, password, ipAddress, connectionId, domainId, encryptPassword, null);
	}

	public Subject login(String pUsername, String pPassword, String ipAddress, String pConnectionId, String domainId, boolean encryptPassword, String systemId)
			throws UserNotFoundException, InvalidPasswordException, UserBlockedException, UserDataExpiracaoException, LoginException, AuthenticationException,
			NamingException, Exception {

		String username = pUsername;
		String password = pPassword;
		String connectionId = pConnectionId;

		// When encrypted login is configured, both username and password must be RSA ciphertext
		// carried in ISO-8859-1 strings. Any failure here, including a null argument, is rethrown
		// as a RuntimeException that does not chain the original exception.
		if (_isLoginEncrypted) {
			try {
				username = new String(decrypt(username.getBytes(ENCODED_FORMAT)), ENCODED_FORMAT);
				password = new String(decrypt(password.getBytes(ENCODED_FORMAT)), ENCODED_FORMAT);
			} catch (Exception exp) {
				throw new RuntimeException("Os dados de login do usuário (Atenticação) devem estar cifrados...");
			}
		}

		// gera um connectionId se não existir um definido
		if (connectionId == null) {
			// A caller-supplied connection id is kept as is; otherwise the login manager generates
			// one, so the modules always receive a non-null id.
			connectionId = _loginManager.generateConnectionId();
		}

		Subject subject = null;
		// Checa a senha no repositório
		CallbackHandler callbackHdl = new CallbackHandlerImpl(username, password, ipAddress, connectionId, domainId, encryptPassword, systemId);

		if (_useJaas) {
			// The active JAAS Configuration must define an entry named "Caf". login() throws
			// LoginException on rejection, so a Subject is returned only after a successful login.
			LoginContext loginCtx = new LoginContext("Caf", callbackHdl);
			loginCtx.login();
			subject = loginCtx.getSubject();
		} else {
			// CafLoginContext receives the same handler, so login modules get the same callback
			// values on either path.
			CafLoginContext cafLoginContext = new CafLoginContext(callbackHdl);
			cafLoginContext.login();
			subject = cafLoginContext.getSubject();
		}

		return subject;
	}

	/**
	 * A null connectionId removes every login entry of the user; a non-null one removes only that
	 * connection's entry.
	 */
	public void logout(String username, String connectionId) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("Executando logout de " + username + " com connection id = " + connectionId);
		}
		if (connectionId != null) {
			_loginManager.removeLoginEntry(username, connectionId);
		} else {
			_loginManager.removeLoginEntries(username);
		}
	}

	/**
	 * Takes the user name and connection id from the Subject's principals. A LoginPrincipal is
	 * required, and its absence raises a RuntimeException; a ConnectionPrincipal is optional. When
	 * several principals of one type exist, the first one the set's iterator returns is used.
	 */
	public void logout(Subject subject) throws Exception {
		LoginPrincipal loginPrincipal = null;
		ConnectionPrincipal connPrincipal = null;
		Set set = null;
		set = subject.getPrincipals(LoginPrincipal.class);
		if (set.size() == 0) {
			throw new RuntimeException("LoginPrincipal esperado dentro do Subject");
		}
		loginPrincipal = (LoginPrincipal) set.iterator().next();
		set = subject.getPrincipals(ConnectionPrincipal.class);
		if (set.size() > 0) {
			connPrincipal = (ConnectionPrincipal) set.iterator().next();
		}
		if (_logger.isDebugEnabled()) {
			_logger.debug("Executando logout de " + loginPrincipal + " com connection id = " + connPrincipal);
		}
		if (connPrincipal != null) {
			_loginManager.removeLoginEntry(loginPrincipal.getName(), connPrincipal.getName());
		} else {
			_loginManager.removeLoginEntries(loginPrincipal.getName());
		}
	}

}
