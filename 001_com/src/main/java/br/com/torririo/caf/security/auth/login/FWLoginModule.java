package br.com.torririo.caf.security.auth.login;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.CafConfig;
import br.com.torririo.caf.core.config.xml.CryptoType;
import br.com.torririo.caf.core.config.xml.SecurityType;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.ParametersServices;
import br.com.torririo.caf.security.SecurityFactory;
import br.com.torririo.caf.security.User;
import br.com.torririo.caf.security.UserServices;
import br.com.torririo.caf.security.auth.InvalidDomainException;
import br.com.torririo.caf.security.auth.InvalidPasswordException;
import br.com.torririo.caf.security.auth.LastTryException;
import br.com.torririo.caf.security.auth.SimultaneosAccessException;
import br.com.torririo.caf.security.auth.UserBlockedException;
import br.com.torririo.caf.security.auth.UserDataExpiracaoException;
import br.com.torririo.caf.security.auth.UserNotFoundException;
import br.com.torririo.caf.security.auth.data.AuthData;
import br.com.torririo.caf.security.auth.data.AuthDataFactory;
import br.com.torririo.caf.security.auth.error.ErrorManager;
import br.com.torririo.caf.security.auth.impl.CryptoPwdCallback;
import br.com.torririo.caf.util.ByteUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Date;

import javax.security.auth.callback.Callback;
import javax.security.auth.login.LoginException;

/**
 * Defines the basic methods for the DatabaseLoginModule
 *
 */
public abstract class FWLoginModule extends AbstractLoginModule {

	private static final String ENCODED_FORMAT = "ISO-8859-1";

	private static Logger _logger = Logger.getLogger(DatabaseLoginModule.class.getName());

	private static AuthData _authData;
	private static int _maxTries;
	private static boolean _bytesToHexa;
	/**
	 * Besides the result of this attribute, the crypto password is considered true if
	 * it was informed by the user on the callback.
	 */
	private static boolean _isCipherPwd;
	private static int _maxInactiveDays;
	private static UserServices _userServices;
	/**
	 * Attribute _factory
	 */
	private static LoginManagerFactory _factory;

	/**
	 * Attribute _loginManager
	 */
	private static LoginManager _loginManager;

	private static SecurityType type;

	/**
	 * Compared against the elapsed milliseconds of login entries in checkUseLoginTimeout. Entries
	 * are purged only while this value is greater than zero.
	 */
	private static long _timeout = -1;

	static{
		_factory = LoginManagerFactory.getInstance();
		_loginManager = _factory.getLoginManager();
        AuthDataFactory factory = AuthDataFactory.getInstance();
        _authData = factory.getAuthData();

		CafConfig config = Config.getInstance().getCafConfig();
		type = (config != null) ? config.getSecurity() : null;

		if(type != null){
			if(type.getUseDatabaseForSecurityParameters().equals("true")){
				SecurityFactory securityFactory = 	SecurityFactory.getInstance();
				ParametersServices parametersServices = securityFactory.getParametersServices();
				// A failure here is only logged. The values below are then read from the
				// configuration as it stands.
				try {
					parametersServices.getParameters();
				} catch (Exception e) {
					_logger.error("Erro na atualizacao dos parametros lidos da base: "+e.getMessage()) ;
				}
			}
			_maxTries = type.getLoginAttempts();
			// Any value other than the exact string "false", including null, turns hex conversion
			// on.
			_bytesToHexa = ! "false".equals(type.getBytesToHexa());
			_maxInactiveDays = type.getMaxInactiveDays();
			_timeout = type.getLoginTimeout();

			// Converts minutes to milliseconds. For example, 30 becomes 1,800,000.
			_timeout = _timeout * 60 * 1000;

			CryptoType cType = type.getCrypto();
			if(cType != null){
				// An empty algorithm or NO_CRYPTO means the password is not treated as ciphered.
				_isCipherPwd = !"".equals(cType.getAlgorithm()) && !"NO_CRYPTO".equals(cType.getAlgorithm());
			} else {
				_isCipherPwd = false;
			}
		}else{
			_maxTries = 0;
			_isCipherPwd = false;
			_bytesToHexa = false;
		}

		_userServices = SecurityFactory.getInstance().getUserServices();
	}

	/**
	    * Checks if the user is active/inactive
	    */
	protected void checkActive(String username) throws UserBlockedException, LoginException {

		// A value of zero or less turns the inactivity check off.
		if(_maxInactiveDays > 0){
			try {
				Date lastAccess = _authData.getLastAccess(username);
				if(_logger.isDebugEnabled()){
					_logger.debug("maxInactiveDays = " + _maxInactiveDays);
					_logger.debug("LastAccess = " + lastAccess);
				}

				// A user with no recorded last access is never blocked here.
				if(lastAccess != null){
					Calendar lastAccessCalendar = Calendar.getInstance();
					lastAccessCalendar.setTime(lastAccess);
					// Example: a last access on the 1st with 30 days allowed gives a deadline on
					// the 31st at the same time of day. Any login after that instant counts as
					// inactive.
					lastAccessCalendar.add(Calendar.DATE, _maxInactiveDays);
					if(_logger.isDebugEnabled()) {
						_logger.debug("lastAccessCalendar = " + lastAccessCalendar.getTime());
					}

					Calendar nowDateCalendar = Calendar.getInstance();
					nowDateCalendar.setTime(new Date());
					if(_logger.isDebugEnabled()){
						_logger.debug("nowDateCalendar = " + nowDateCalendar.getTime());
					}

					if(nowDateCalendar.after(lastAccessCalendar)){
						// Admins are exempt. For other users the account is blocked and error 6 is
						// set, but nothing is thrown here. The block is reported by checkBlocked.
						if(! isUserAdmin()){
							_authData.blockUser(getUsername());
							notifyBlocking();
							setError(ErrorManager.USER_INACTIVE);
						}
					}
				}
			} catch (Exception exc) {
				_logger.error("Erro checando se usuário está ativo",exc);
				throw new LoginException(exc.getMessage());
			}
		}
	}

	 /**
	    * Checks if the user login is blocked
	    */
	protected void checkBlocked(String username) throws UserBlockedException,LoginException {
		boolean isBlocked = false;

		// This must run before the block lookup. That way an account blocked for inactivity just
		// now is reported as blocked in the same attempt.
		checkActive(getUsername());	//define o tipo de erro quando o usuário estiver inativo

		try {
			isBlocked = _authData.isUserBlocked(username);
		} catch (Exception exc) {
			_logger.error("Erro checando se usuário está bloquado",exc);
			throw new LoginException(exc.getMessage());
		}

		if(isBlocked){
			throw new UserBlockedException(username);
		}
	}

	/**
	 * Verifica se a senha do usuário ainda é válida perante ao período de expiração
	 * de senha
	 *
	 * @return true se a senha pode ser utilizada e false caso contrário
	 */
	protected boolean checkDataExpiracao(String pUserName) throws UserDataExpiracaoException{
		boolean flag = false ;

		// só faz a verificação do periodo de expiração de senha se periodo for maior que zero
	    if(type != null && type.getPasswordPeriod() > 0){
		    try {
		    	flag = _userServices.isPasswordExpired(pUserName);
		    } catch (Exception exc) {
				_logger.error("Erro buscando senha do usuário no banco de dados",exc);
			}
		    if(flag){
		    	UserDataExpiracaoException e = new UserDataExpiracaoException(pUserName);
	    		_logger.error("Erro buscando senha do usuário no banco de dados",e);
	    		throw e ;
	    	}
	    }
		// Execution reaches this line only when the password has not expired, so the method
		// returns true or throws.
		return !flag;
	}

	/**
	    * Checks if this user has access to this domain
	    */
	protected void checkDomain() throws InvalidDomainException,LoginException {
		// Nao precisa checar o dominio de acesso uma vez que ele é opcional
		// e quando nao eh informado, nao eh checado
		if((getDomainId() != null) && (getDomainId().trim().length() != 0) ){
			boolean hasAccess = false;

			try {
				hasAccess = _authData.hasDomainAccess(getUsername(),getDomainId());
			} catch (Exception exc) {
				_logger.error("Erro checando se usuário " + getUsername() + " possui acesso ao domínio " + getDomainId());
				throw new LoginException(exc.getMessage());
			}

			if(!hasAccess){
				throw new InvalidDomainException(getUsername(),getDomainId());
			}
		}
	}

	/**
	    * Checks if the userName or password is null or != ""
	    */
	protected void checkNull(String username,String password) throws InvalidPasswordException, LoginException{
		// An empty username gives a plain LoginException and an empty password gives an
		// InvalidPasswordException, so callers can tell the two cases apart.
		if ((username == null) || ("".equalsIgnoreCase(username))){
			throw new LoginException("Campo login do usuário não pode ser null!!!");
		}else if((password == null) || ("".equalsIgnoreCase(password))){
			throw new InvalidPasswordException();
		}
	}

	/**
	    * Checks simultaneous access
	    */
	protected void checkSimultaneosAccess() throws LoginException {
		boolean check = false;

		try{
			check = _loginManager.isLoginAllowed(getUsername(),getConnectionId(),getSystemId());
		}catch (Exception exc) {
			_logger.error("Erro na checagem de acesso simultâneo", exc);
			throw new LoginException(exc.getMessage());
		}

		if (!check) {
			// Error 4 is recorded before throwing so the caller can read the reason.
			setError(ErrorManager.SIMULTANEOS_ACCESS);
			throw new SimultaneosAccessException(getUsername());
		}
	}

	/**
    * Checks if the timeout thread must be removed
    *
	* Verifica se a entrada sera removida ou nao. A entrada sera
	* removida se essa configuracao esta configurada, ou seja, o
	* valor eh maior que zero (o temporizador) e a configuracao
	* de nao utilizar o temporizador seja false. Dessa forma, se
	* o valor lido for nulo, um erro ocorre ou o valor nao for
	* informado, a entrada nao sera removida
    */
	protected void checkUseLoginTimeout() throws Exception{
		_logger.debug(" inicio checkUseLoginTimeout ");

		boolean userExists = false;

		try{
			  userExists = _authData.userExists(getUsername());
		  }catch(Exception exc){
			_logger.error("Erro verificando se usuário existe na base de dados",exc);
			throw new LoginException("Erro durante a autenticação");
		  }

		  if(!userExists){
			 throw new UserNotFoundException(getUsername());
		  }

		_logger.debug(" timeout: "+_timeout);

		// Purges only when the timeout is positive and the timeout thread is explicitly set to
		// "false". A null or any other setting leaves the entries alone.
		if(_timeout > 0 && type.getUseLoginTimeoutThread() != null && type.getUseLoginTimeoutThread().trim().equalsIgnoreCase("false")){
			long actualTime = new Date().getTime();
			LoginEntry[] aLoginEntries = _loginManager.getLoginEntries();

			for(int i =0;i<aLoginEntries.length;i++){
				long initialTime = aLoginEntries[i].getLoginDate().getTime();


				// Example: with 1,800,000 ms, any entry older than 30 minutes is removed, whatever
				// user it belongs to.
				if(actualTime - initialTime > _timeout ){
					_logger.debug(" removendo entrada, connectionId: "+aLoginEntries[i].getConnectionId());
					_loginManager.removeLoginEntry(aLoginEntries[i].getUsername(),aLoginEntries[i].getConnectionId());
				}
			}

		}

		_logger.debug(" fim checkUseLoginTimeout ");
	}

	/**
	 * Checks if user and password are valids
	 */
	protected void checkUserPassword(String username,String pPassword) throws InvalidPasswordException,UserNotFoundException, LoginException  {
		String password = pPassword;
	    boolean userExists = false;
	    boolean isLastTry = false;
	    User user = null;

	    try{
	      userExists = _authData.userExists(username);
	    }catch(Exception exc){
	      _logger.error("Erro verificando se usuário existe na base de dados",exc);
	      throw new LoginException("Erro durante a autenticação");
	    }

	    if(!userExists){
	      throw new UserNotFoundException(username);
	    }
	    
	    //the callbackhandler is always executed
   		Callback[] callbacks = new Callback[1];
		CryptoPwdCallback call = new CryptoPwdCallback("CryptoPwdCallback: ");
   		callbacks[0] = call;
   		
   		try {
   			getCallbackHandler().handle(callbacks);
   		} catch (Exception ioe) {
   			_logger.error(ioe);
   			throw new LoginException("Erro ao utilizar a CallbackHandler. Verifique o log para mais detalhes" );
   		}
	    
	    //Quando estiver configurado para utilizar criptografia
	    if (_bytesToHexa && _isCipherPwd && call.getCryptoPassword()){
	    	try {
	    		password = ByteUtil.bytesToHexaString (password.getBytes(ENCODED_FORMAT));
	    	}catch (UnsupportedEncodingException e) {
			    _logger.error(e);
			    throw new RuntimeException("Erro ao tentar transformar a senha numa string de hexadecimais. Para mais detalhes verifique o arquivo de logs." );
	    	}
	    }

	    if(!checkUserRegistryPassword(username,password)){
	    	try{
				user = _userServices.findUser(username);
	    	}catch(Exception exc){
	    		_logger.error("Erro checando bloqueio de usuário",exc);
	    		throw new RuntimeException(exc.getMessage());
	    	}
	      	Integer numTries = user.getLoginAttempts();
	      	if (numTries != null) {
			    int iNumTries = numTries.intValue();
			    int diff = (_maxTries - iNumTries);
			    // A LastTryException is thrown only when the stored count is exactly two below the
			    // maximum. For example, with a maximum of 5, that is 3 recorded attempts.
			    isLastTry = (diff == 2);
			}
	      	if (isLastTry) {
			    throw new LastTryException();
			}
	      	throw new InvalidPasswordException();
	    }

	    try{
	    	// Reached only when the password matched.
	    	_authData.resetLoginAttempts(getUsername());
	    }catch (Exception exc) {
	    	_logger.error("Erro zerando número de tentativas",exc);
	    	throw new LoginException(exc.getMessage());
	    }
	}

	/**
	 * Checks if user and password are valids
	 */
	protected boolean checkUserRegistryPassword(String username,String password)  {
		String userPwd = null;
		boolean flag = false;

	    try{
	    	userPwd = _authData.getPassword(username);
	    	// MessageDigest.isEqual compares the UTF-8 bytes without stopping at the first
	    	// difference. A null on either side means no match.
	    	flag = (userPwd != null) && (password != null)
	    			&& MessageDigest.isEqual(userPwd.getBytes("UTF-8"), password.getBytes("UTF-8"));
	    }catch (Exception exc) {
	    	// Any lookup failure counts as a mismatch.
	    	_logger.error("Erro buscando senha do usuário no banco de dados",exc);
		}

	    return flag;
	}

	/**
	 * Returns the _authData value.
	 * @return authData
	 */
	 protected AuthData getAuthData(){
	 	return _authData;
	 }

	/**
	 * Retorna o numero maximo de tentativas de login
	 *
	 * @return maxTries
	 */
	 protected int getMaxTries(){
	 	return _maxTries;
	 }

}
