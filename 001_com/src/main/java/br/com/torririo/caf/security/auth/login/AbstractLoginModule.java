/*
 * Base JAAS LoginModule that gathers login data through the CallbackHandler and holds the login
 * and commit flags that subclasses drive. login first reads the name and an encoded password
 * string, which LoginEncoder splits into password, IP, connection, domain and system values. The
 * later fetch steps ask the handler only for values that are still empty. Subclasses verify the
 * credentials, call setLoginSucceeded, and may call ajustarPassword to encrypt the password.
 * commit and abort then clear the held credentials, and the notify and setError helpers pass the
 * normalized username to the listener and error managers created once at class load.
 */
package br.com.torririo.caf.security.auth.login;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.CafConfig;
import br.com.torririo.caf.core.config.xml.SecurityType;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.SecurityFactory;
import br.com.torririo.caf.security.SystemServices;
import br.com.torririo.caf.security.auth.AuthListener;
import br.com.torririo.caf.security.auth.ListenerManager;
import br.com.torririo.caf.security.auth.LoginEncoder;
import br.com.torririo.caf.security.auth.error.ErrorManager;
import br.com.torririo.caf.security.auth.error.ErrorManagerFactory;
import br.com.torririo.caf.security.auth.impl.ConnectionIdCallback;
import br.com.torririo.caf.security.auth.impl.CryptoPwdCallback;
import br.com.torririo.caf.security.auth.impl.DomainCallback;
import br.com.torririo.caf.security.auth.impl.IPCallback;
import br.com.torririo.caf.security.auth.impl.SystemCallback;
import br.com.torririo.caf.security.crypto.Crypto;
import br.com.torririo.caf.security.crypto.CryptoFactory;
import br.com.torririo.caf.security.impl.TOSystem;
import br.com.eldavo.framework.ctrlusu.services.AbstractUsuarioServicesFactory;

import java.io.IOException;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

public abstract class AbstractLoginModule implements LoginModule {

	private static Logger _logger = Logger.getLogger(AbstractLoginModule.class.getName());

	private static ErrorManager _errorManager;

	private static LoginManager _loginManager;

	private static ListenerManager _listenerManager;

	private static boolean _upperLogin = false;

	static {
		// The three managers are fetched once when the class loads and are shared by every module
		// instance.
		_errorManager = ErrorManagerFactory.getInstance().getErrorManager();
		_loginManager = LoginManagerFactory.getInstance().getLoginManager();
		_listenerManager = ListenerManager.getInstance();

		CafConfig cafConfig = Config.getInstance().getCafConfig();
		SecurityType type = null;
		if (cafConfig != null){
			type = cafConfig.getSecurity();
		}
		if (type != null){
			// True unless upperLogin is "false" in any letter case, so a missing (null) setting
			// gives true and "False" gives false; with no security section at all it stays false.
			_upperLogin = !"false".equalsIgnoreCase(type.getUpperLogin());
		}else{
			_upperLogin = false;
		}
	}

	private Subject _subject;

	private CallbackHandler _cbkHandler;

	private Map _sharedState;

	private Map _options;

	private String _username;

	private String _password;

	private String _ip;

	private String _connectionId;
	
	private String _domainId;

	private String _systemId;

	private boolean _succeeded = false;

	/**
	 * Static and true by default, so the value ajustarPassword reads in one module also decides
	 * whether later modules clear the password callback.
	 */
	private static boolean _criptoPassword = true;
	
	private final boolean _primeiroAcesso = false;

	private boolean _commitSucceeded = false;

	/*
	 * (non-Javadoc)
	 * @see javax.security.auth.spi.LoginModule#abort
	 */
	public boolean abort() throws LoginException {
		// Three cases: a login never marked successful returns false, a successful but uncommitted
		// login resets the flag and wipes the credentials, and a committed login runs logout.
		if (!_succeeded) {
			return false;
		} else if (_succeeded == true && _commitSucceeded == false) {
			_succeeded = false;
			clean();
		} else {
			logout();
		}
		return true;
	}

	protected void ajustarPassword() throws LoginException {
		try {
			// Unlike the fetch methods, any failure here, including an unsupported callback, ends
			// the login with LoginException.
			Callback[] callbackPwd = new Callback[1];
			callbackPwd[0] = new CryptoPwdCallback("CryptoPwdCallback: ");
			_cbkHandler.handle(callbackPwd);
			_criptoPassword = ((CryptoPwdCallback) callbackPwd[0]).getCryptoPassword();
		} catch (Exception ioe) {
			_logger.error(ioe);
			throw new LoginException("Erro ao utilizar a CallbackHandler. Verifique o log para mais detalhes");
		}

		// The password is replaced in place, so this must run after login has filled _password.
		if (_criptoPassword) {
			final Crypto crypto = CryptoFactory.getInstance().getCrypto();
			_password = crypto.encrypt(_password);
		}
	}

	/**
	 * Resets only username, password, IP and connection id; the domain and system ids keep their
	 * values.
	 */
	protected void clean() {
		_username = null;
		_password = null;
		_ip = null;
		_connectionId = null;
	}

	/*
	 * (non-Javadoc)
	 * @see javax.security.auth.spi.LoginModule#commit
	 */
	public boolean commit() throws LoginException {
		if (_succeeded == false) {
			// Caso o commit ocorra sem
			// um login anterior
			return false;
		}

		// destroi o estado compartilhado
		clean();

		_commitSucceeded = true;
		return true;
	}

	private void fetchConnectionId() throws LoginException {
		// A connection id already supplied by the encoded password string skips the callback, so
		// that value takes priority over the handler's.
		if (_connectionId != null && _connectionId.length() > 0) {
			return;
		}

		final Callback[] callbacks = new Callback[1];
		callbacks[0] = new ConnectionIdCallback("Connection Id: ");
		// Only IOException aborts; an unsupported callback leaves the field as it was.
		try {
			_cbkHandler.handle(callbacks);
			_connectionId = ((ConnectionIdCallback) callbacks[0]).getConnectionId();
		} catch (IOException ioe) {
			_logger.error(ioe);
			throw new LoginException("Erro ao utilizar a CallbackHandler. Verifique o log para mais detalhes");
		} catch (UnsupportedCallbackException uce) {
			// Callback nao suportado: segue sem o connectionId
		}
	}
	
	// obtem o system id do sistema
	private void fetchSystemId() throws LoginException {
		if (_systemId != null && _systemId.length() > 0) {
			return;
		}

		final Callback[] callbacks = new Callback[1];
		callbacks[0] = new SystemCallback("System Id: ");
		try {
			_cbkHandler.handle(callbacks);
			final String systemId = ((SystemCallback) callbacks[0]).getSystemId();
			// The handler returns a system name, which is turned into the security server's id, so
			// an unknown name makes the whole login fail.
			_systemId = getIdFromSystem(systemId);	
		} catch (IOException ioe) {
			_logger.error(ioe);
			throw new LoginException("Erro ao utilizar a CallbackHandler. Verifique o log para mais detalhes");
		} catch (UnsupportedCallbackException uce) {
			// Callback nao suportado: segue sem o systemId
		}
		
	}

	private void fetchDomainId() throws LoginException {
		
		// As with the connection id, a domain id taken from the encoded password string suppresses
		// this callback.
		if (_domainId != null && _domainId.length() > 0) {
			return;
		}

		final Callback[] callbacks = new Callback[1];
		callbacks[0] = new DomainCallback("Domain Id: ");
		try {
			_cbkHandler.handle(callbacks);
			_domainId = ((DomainCallback) callbacks[0]).getDomainId();
		} catch (IOException ioe) {
			_logger.error(ioe);
			throw new LoginException("Erro ao utilizar a CallbackHandler. Verifique o log para mais detalhes");
		} catch (UnsupportedCallbackException uce) {
			// Callback nao suportado: segue sem o domainId
		}
	}
	
	private void fetchIPAddress() throws LoginException {
		// An IP already decoded from the password string is kept and the handler is not asked.
		if (_ip != null && _ip.length() > 0) {
			return;
		}

		final Callback[] callbacks = new Callback[1];
		callbacks[0] = new IPCallback("Ip: ");
		try {
			_cbkHandler.handle(callbacks);
			_ip = ((IPCallback) callbacks[0]).getIPAddress();
		} catch (IOException ioe) {
			_logger.error(ioe);
			throw new LoginException("Erro ao utilizar a CallbackHandler. Verifique o log para mais detalhes");
		} catch (UnsupportedCallbackException uce) {
			// Callback nao suportado: segue sem o ip
		}
	}

	/**
	 * fetchUsernameAndPassword
	 * 
	 * @throws LoginException
	 */
	private void fetchUsernameAndPassword() throws LoginException {
		// prompt for a username and password
		final Callback[] callbacks = new Callback[2];
		callbacks[0] = new NameCallback("Username: ");
		// The password callback carries an encoded string that holds more than the password;
		// LoginEncoder below unpacks it.
		callbacks[1] = new PasswordCallback("Password: ", false);

		String encodedString = null;
		try {
			_cbkHandler.handle(callbacks);
			// The name's case is normalized here, e.g. "JSilva" becomes "jsilva", or "JSILVA" when
			// _upperLogin is on.
			if (_upperLogin){
				_username = ((NameCallback) callbacks[0]).getName().toUpperCase();
			}else{
				_username = ((NameCallback) callbacks[0]).getName().toLowerCase();
			}
			encodedString = new String(((PasswordCallback) callbacks[1]).getPassword());
		} catch (IOException ioe) {
			_logger.error(ioe);
			throw new LoginException("Erro ao utilizar a CallbackHandler. Verifique o log para mais detalhes");
		} catch (UnsupportedCallbackException uce) {
			_logger.error(uce);
			throw new LoginException("Erro ao utilizar a CallbackHandler. Verifique o log para mais detalhes");
		}

		// Empty strings stand in for null so the encoder and later string calls have a value to
		// work on.
		if (encodedString == null)
			encodedString = "";

		if (_username == null)
			_username = "";

		// The decoded IP, connection and domain values overwrite the fields unconditionally, while
		// the system id changes only when the decoded name is non-blank.
		final LoginEncoder encoder = new LoginEncoder(encodedString);
		_password = encoder.getPassword();
		_ip = encoder.getRemoteAddress();
		_connectionId = encoder.getConnectionId();
		_domainId = encoder.getDomainId();
		final String systemId = encoder.getSystemId();
		if(null != systemId && systemId.trim().length()!=0){
			_systemId = getIdFromSystem(systemId);	
		}
		// The static flag decides this, and it is true unless an earlier ajustarPassword call read
		// false.
		if (_criptoPassword) {
			// assim que utilizada a senha eh limpa
			((PasswordCallback) callbacks[1]).clearPassword();
		}
	}

	protected CallbackHandler getCallbackHandler() {
		return _cbkHandler;
	}

	protected boolean getCommitSucceeded() {
		return _commitSucceeded;
	}

	protected String getConnectionId() {
		return _connectionId;
	}

	protected String getDomainId() {
		return _domainId;
	}
	
	// resgata o id da aplicacao no servidor de segurança, através de seu nome
	private String getIdFromSystem(final String system) throws LoginException{
		String id = system;
		
		// A null or blank name is returned unchanged without any lookup.
		if(null == id || id.trim().length()==0 ){
			return system;
		}
				
		final SystemServices service = SecurityFactory.getInstance().getSystemServices();
		TOSystem systemTO = null;
		try{
			// The search uses the trimmed name, e.g. " Portal " is looked up as "Portal"; lookup
			// errors become LoginException carrying the message.
			systemTO = service.findSystemByName(system.trim()) ;
		}catch(Exception ex){
			throw new LoginException("Erro ao obter o id do Sistema. Detalhes: "+ex.getMessage() );
		}
		
		if(null != systemTO){
			id = systemTO.getId();
		}else{
			// A name with no registered system is a login failure rather than an empty id.
			throw new LoginException("Sistema informado no Login: "+system+" não cadastrado");
		}
		return id; 
	}
	
	protected boolean getLoginSucceeded() {
		return _succeeded;
	}

	protected Map getOptionsMap() {
		return _options;
	}

	protected String getPassword() {
		return _password;
	}

	protected String getRemoteAddress() {
		return _ip;
	}

	protected Map getSharedStateMap() {
		return _sharedState;
	}

	protected Subject getSubject() {
		return _subject;
	}

	protected String getSystemId() {
		return _systemId;
	}

	protected String getUsername() {
		// The stored name is normalized in place on each call, lower case by default and upper
		// case when _upperLogin is on, so "JSilva" comes back as "jsilva" or "JSILVA".
		_username = _username.toLowerCase();
		if (_upperLogin){
			_username = _username.toUpperCase();
		}
		return _username;
	}

	public void initialize(Subject subject, CallbackHandler cbkHandler, Map sharedState, Map options) {
		_subject = subject;
		_cbkHandler = cbkHandler;
		_sharedState = sharedState;
		_options = options;
	}

	protected Boolean isUserAdmin() {
		// Uses the stored _username directly instead of going through getUsername.
		return AbstractUsuarioServicesFactory.getInstance().getService().verificarUsuarioAdmInstancia(_username);
	}
	
	public boolean login() throws LoginException {
		//
		// verify the username/password
		//
		if (_cbkHandler == null)
			throw new LoginException("É necessário fornecer um CallbackHandler para utilizar o LoginModule do CAF");

		// Username and password come first because their encoded string fills the IP, connection,
		// domain and system values that the following fetches then leave alone.
		fetchUsernameAndPassword();

		fetchIPAddress();
		
		fetchConnectionId();
		
		fetchDomainId();
		
		fetchSystemId();
		
		// Returns true whenever none of the fetches throws; deciding whether the credentials are
		// valid is left to subclasses through setLoginSucceeded.
		return true;
		
	}

	public boolean logout() throws LoginException {
		//
		// destroi as informacoes de autenticacao
		//
		_succeeded = false;
		_succeeded = _commitSucceeded;
		// Wipes the held credentials the same way commit does.
		clean();
		return true;
	}

	protected void notifyBlocking() {
		final AuthListener[] aListeners = _listenerManager.getListeners();
		for (int i = 0; i < aListeners.length; i++) {
			// Each registered listener gets the normalized username and the IP from the encoded
			// password or from the IPCallback.
			aListeners[i].userBlocked(getUsername(), getRemoteAddress());
		}
	}

	protected void notifyLoginError(int numTries, int errorType) {
		final AuthListener[] aListeners = _listenerManager.getListeners();
		for (int i = 0; i < aListeners.length; i++) {
			aListeners[i].loginFailed(getUsername(), getRemoteAddress(), numTries, errorType);
		}
	}

	protected void setCommitSucceeded(boolean b) {
		_commitSucceeded = b;
	}

	protected void setConnectionId(String connectionId) {
		_connectionId = connectionId;
	}

	protected void setError(int errorCode) {
		try {
			// Failures from the error manager are logged and rethrown unchecked, so callers do not
			// need to handle LoginException here.
			_errorManager.setError(getUsername(), getConnectionId(), errorCode);
		} catch (Exception exc) {
			_logger.error("Erro definindo erro de autenticação", exc);
			throw new RuntimeException("Erro definindo erro de autenticação. Verifique o log para mais detalhes");
		}
	}

	protected void setLoginSucceeded(boolean b) {
		_succeeded = b;
	}

}
