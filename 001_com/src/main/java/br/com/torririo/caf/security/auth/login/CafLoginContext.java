/*
 * Runs the configured login modules directly rather than through the JAAS LoginContext, sharing
 * one Subject and one shared-state map among them. The module list is read once when the class
 * loads. Each constructor call instantiates every listed class by name and initializes it. login()
 * calls the modules in order, stops early by the REQUISITE and SUFFICIENT rules, and then commits
 * or aborts the modules it reached. A failed login clears the Subject, after which getSubject
 * returns null and logout does nothing.
 */
package br.com.torririo.caf.security.auth.login;

import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.auth.config.AuthConfig;
import br.com.torririo.caf.security.auth.config.ConfigFactory;
import br.com.torririo.caf.security.auth.config.LoginModuleData;
import br.com.eldavo.framework.config.Config;

import java.util.HashMap;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

/**
* Classe responsável pela autenticação do usuário. Os LoginModules
* configurados são executados na ordem da configuração; conforme o parâmetro
* <b>ldap.ativado</b>, é ignorado o AuthenticateLDAP ou o DatabaseLoginModule.
*/
public class CafLoginContext {
	private static Logger _logger = Logger.getLogger(CafLoginContext.class.getName());

	/**
	 * Static and loaded once, so configuration changes after class loading are not seen here,
	 * unlike CafConfiguration, which rereads on each call.
	 */
	private static LoginModuleData[] _confModules;
	private final LoginModule[] _loginModules;

	private Subject _subject;
	private final boolean[] _lmResults;
	/**
	 * Number of modules reached by the last login(); logout only visits these.
	 */
	private int _numLoginModules = 0;

	static {
		AuthConfig config = ConfigFactory.getInstance().getAuthConfig();
		_confModules = config.getLoginModules();
	}

	public CafLoginContext(CallbackHandler callbackHandler)
		throws LoginException {
			if(_confModules == null) {
				_logger.error("Nenhum LoginModule especificado.");
				throw new LoginException("Nenhum LoginModule especificado.");
			}
		// list of LoginModules
		_loginModules = new LoginModule[_confModules.length];

		// map of LoginModule success/failure results
		_lmResults = new boolean[_confModules.length];

		// instantiate the configured LoginModules
		String moduleName = null;
		// One map serves all modules, so data one module puts in shared state is visible to the
		// modules after it.
		Map sharedState = new HashMap();
		Map options = null;
		_subject = new Subject();

		for (int i = 0; i < _confModules.length;
			i++) {
			moduleName = _confModules[i].getName();

			if (moduleName == null) {
				throw new LoginException(
				"Nome do LoginModule nulo ou vazio");
			}

			try {
				// The class needs a public no-argument constructor; a class that is not a
				// LoginModule fails at the cast with ClassCastException.
				Class clazz = Class.forName(moduleName);
				_loginModules[i] = (LoginModule) clazz.newInstance();

			} catch (ClassNotFoundException exc) {
				_logger.error("Erro criando LoginModule",exc);

				throw new LoginException(
				"Não foi possível encontrar a  classe " + moduleName +
				" no seu CLASSPATH");
			} catch (ClassCastException exc) {
				_logger.error("Erro criando LoginModule",exc);

				throw new LoginException("A classe " +
				moduleName +
				"não é filha de javax.security.auth.spi.LoginModule");
			} catch (Exception exc) {
				_logger.error("Erro criando LoginModule",exc);

				throw new LoginException("Erro genérico ao tentar instanciar a classe " +
				moduleName);
			}

			// initialize the LoginModule
			options = _confModules[i].getParameters();
			options = (options != null) ? options : new HashMap();
			_loginModules[i].initialize(_subject, callbackHandler, sharedState,	options);
		}
	}

	public Subject getSubject() {
		return _subject;
	}

	public void login() throws LoginException {
		boolean finalResult = true;
		String usaLdap;
		// By default AuthenticateLDAP is skipped; when ldap.ativado is sim in any case,
		// DatabaseLoginModule is skipped instead. Matching uses the exact class name.
		String loginModuleNaoExecuta = "br.com.torririo.caf.security.auth.login.AuthenticateLDAP";

		usaLdap = Config.getInstance().buscarParametro("ldap.ativado");

		if ("sim".equalsIgnoreCase(usaLdap))
			loginModuleNaoExecuta = "br.com.torririo.caf.security.auth.login.DatabaseLoginModule";
		try {
			int i;
			for (i = 0; i < _confModules.length; i++) {
				if(_confModules[i].getName().equals(loginModuleNaoExecuta))
					continue;

				// attempt the authentication
				_lmResults[i] = _loginModules[i].login();

				// determine if we can ignore the rest of the LoginModules
				// (2 = REQUISITE, 3 = SUFFICIENT)
				if (((_confModules[i].getFlag() == LoginModuleData.REQUISITE) && !_lmResults[i]) || ((_confModules[i].getFlag() == LoginModuleData.SUFFICIENT) && _lmResults[i])) {
					// A SUFFICIENT success keeps any earlier REQUIRED failure, while a REQUISITE
					// failure makes the result false.
					finalResult = finalResult && _lmResults[i];
					// i is advanced before breaking so that the module that decided the outcome is
					// counted; if a SUFFICIENT module at index 0 succeeds, _numLoginModules is 1
					// and only that module is committed.
					i++;
					break;
				}

				// 1 = REQUIRED
				if ((_confModules[i].getFlag() == LoginModuleData.REQUIRED) && !_lmResults[i]) {
					finalResult = false;
				}
			}
			_numLoginModules = i;

			for (i = 0; i < _numLoginModules; i++) {
				if (finalResult) // all REQUIRED modules succeeded
				{
					_loginModules[i].commit();					
				} else {
					_loginModules[i].abort();
				}
			}
		} catch(LoginException e) {
			// Quando ocorre UserDataExpiracaoException, não podemos apagar o subject
			if(!e.getClass().getName().equals("br.com.torririo.caf.security.auth.UserDataExpiracaoException")) {
				// Não devem existir entidades em memória
				_subject = null;
			}
			// An exception from any module's login, commit or abort ends here, so no commit or
			// abort runs for the modules after it; the exact class-name test keeps the Subject for
			// that one class only, not for its subclasses.
			throw e;
		}

		if (!finalResult) {
			_subject = null;
			throw new LoginException("Falha no processo geral de autenticação.");
		}
	}

	public void logout() throws LoginException {
		// After a failed login the Subject is null, so no module's logout is called.
		if (_subject != null) {
			for (int i = 0; i < _numLoginModules; i++) {
				_loginModules[i].logout();
			}
		}
	}
}
