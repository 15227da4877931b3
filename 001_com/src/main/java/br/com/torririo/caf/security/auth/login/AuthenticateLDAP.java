/*
 * Authenticates a login by binding to an LDAP server with the user's own password, except for the
 * user named admin (in any case), who is checked by the inherited database steps with attempt
 * counting and blocking. For other users, the server URL and domain are read from Config on every
 * login. When base DN, bind user, bind password and filter are all configured, a first search with
 * the service account finds the user's entry, and that full name becomes the bind principal;
 * otherwise the principal is user@domain. Every failure is logged, reported through
 * notifyLoginError where the code does so, and thrown as a LoginException with a fixed message.
 */
package br.com.torririo.caf.security.auth.login;

import br.com.torririo.caf.security.auth.AuthListener;
import br.com.torririo.caf.security.auth.InvalidPasswordException;
import br.com.torririo.caf.security.auth.UserBlockedException;
import br.com.torririo.caf.security.auth.UserNotFoundException;
import br.com.torririo.caf.security.auth.error.ErrorManager;
import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.logger.Logger;

import java.util.Hashtable;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.security.auth.login.LoginException;

public class AuthenticateLDAP extends FWLoginModule {
	private static Logger logger = Logger.getLogger(AuthenticateLDAP.class,	"# - CTRL_USU - #");
	/**
	 * ldapDominio, ldapUrl, baseDn, bindUser, bindPassword and filter are refilled by
	 * carregarParametros on every non-admin login; ldapUsuario and ldapSenha hold the credentials
	 * taken from the parent after super.login().
	 */
	private String ldapDominio;
	private String ldapUsuario;
	private String ldapSenha;
	private String ldapUrl;
	private String baseDn;
	private String bindUser;
	private String bindPassword;
	private String filter;

	/**
	 * Opens a context at url, searches base and its whole subtree with filter, and returns the
	 * name of the first entry found; JNDI gives that name relative to base, so the caller must
	 * append base to get a full DN.
	 */
	private static String search(String url, String base, String login,	String password, String filter, String[] fields) throws NamingException {
		Hashtable env = new Hashtable();
		env.put(Context.INITIAL_CONTEXT_FACTORY,"com.sun.jndi.ldap.LdapCtxFactory");
		env.put(Context.PROVIDER_URL, url);
		env.put(Context.SECURITY_AUTHENTICATION, "simple");
		// Principal and credentials are set only when both are non-blank; otherwise the context is
		// opened with simple authentication but no identity.
		if (!Validator.isBlankOrNull(login) && !Validator.isBlankOrNull(password)) {
			env.put(Context.SECURITY_PRINCIPAL, login);
			env.put(Context.SECURITY_CREDENTIALS, password);
		}
		
		DirContext ctx = new InitialDirContext(env);
		try {
			SearchControls constraints = new SearchControls();
			constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);
			// Only one entry is wanted, so the server is asked for at most one result.
			constraints.setCountLimit(1L);
			NamingEnumeration results = ctx.search(base, filter, fields, constraints);
			if (results == null)
				return null;
			try {
				// No match is reported as AuthenticationException, so login treats an unknown user
				// the same way as rejected credentials.
				if (!results.hasMoreElements())
					throw new AuthenticationException("Usuário não encontrado");
				SearchResult aResult = (SearchResult)results.nextElement();
				return aResult.getName();
			} finally {
				// Both the enumeration and the context are closed in finally blocks, so the
				// connection is released on the return path and on any exception.
				results.close();
			}
		} finally {
			ctx.close();
		}
	}

	/**
	 * Checks the admin user against the stored password through the parent's steps in this order:
	 * password adjustment, login timeout, null check, password comparison; on success it marks the
	 * login as succeeded and then records the access.
	 */
	private void autenticaSuperUsuarioSenha() throws LoginException {
		if (logger.isDebugEnabled())
			logger.debug("Iniciando checagem de autenticação. Username = "
					+ getUsername());
		try {
			super.ajustarPassword();

			super.checkUseLoginTimeout();

			super.checkNull(getUsername(), getPassword());

			super.checkUserPassword(getUsername(), getPassword());

			setLoginSucceeded(true);

		} catch (InvalidPasswordException exc) {
			if (logger.isDebugEnabled())
				logger.debug("Password Inválido");

			setError(ErrorManager.INVALID_PASSWORD);
			setLoginSucceeded(false);

			// Stays -1 when incrementing the counter fails, and that -1 is what listeners receive.
			int attempts = -1;
			try {
				attempts = super.getAuthData().incLoginAttempts(getUsername());

				// With getMaxTries() of 3, the failure that brings the counter to 3 blocks the
				// user and switches the error to USER_BLOCKED; exc then carries 3 - 3 = 0
				// remaining attempts.
				if (attempts >= super.getMaxTries()) {
					super.getAuthData().blockUser(getUsername());
					notifyBlocking();

					setError(ErrorManager.USER_BLOCKED);
				}

			} catch (Exception attemptExc) {
				logger.error("Erro incrementando tentativas de login",
						attemptExc);
			}

			notifyLoginError(attempts, AuthListener.INVALID_PASSWORD);

			exc.setValor(super.getMaxTries() - attempts);
			throw exc;

		} catch (UserNotFoundException exc) {
			if (logger.isDebugEnabled())
				logger.debug("Usuário não encontrado");

			setError(ErrorManager.INVALID_USER);
			setLoginSucceeded(false);

			notifyLoginError(-1, AuthListener.INVALID_USER);
			throw exc;

		} catch (UserBlockedException exc) {
			if (logger.isDebugEnabled())
				logger.debug("Usuário bloqueado");

			setError(ErrorManager.USER_BLOCKED);
			setLoginSucceeded(false);

			notifyLoginError(-1, AuthListener.USER_BLOCKED);
			throw exc;

		} catch (LoginException exc) {
			// Any other LoginException from the parent checks is only logged and rethrown, while
			// failures of other types are wrapped below, so callers only ever see LoginException.
			setLoginSucceeded(false);
			logger.error("Erro na autenticação", exc);
			throw exc;
		} catch (Exception exc) {
			setLoginSucceeded(false);
			logger.error("Erro na verificacao da utilizacao checkUseLoginTimeout", exc);
			throw new LoginException(exc.getMessage());
		}
		// pegando primeiro acesso do usuarrio para depois alterar o horario do
		// ultimo ecesso
		boolean isPrimeiroAcesso = Boolean.FALSE.booleanValue();
		try {
			// A failure here or in the update below turns an accepted password into a
			// LoginException, although loginSucceeded is already true.
			isPrimeiroAcesso = super.getAuthData().isPrimeiroAcesso(getUsername());
		} catch (Exception exc) {
			logger.error("Erro na busca do primeiro acesso do usuário", exc);
			throw new LoginException(exc.getMessage());
		}

		// atualizando a data de login. Pegar a intenção do usuário, quer
		// saber quando o usuário realmente efetuou o login.
		try {
			// The last-access time is written only when this is not the user's first access.
			if (isPrimeiroAcesso == Boolean.FALSE.booleanValue()) {
				super.getAuthData().updateLastAccess(getUsername());
			}
		} catch (Exception exc) {
			logger.error("Erro atualizando horario de login", exc);
			throw new LoginException(exc.getMessage());
		}

		if (logger.isDebugEnabled())
			logger.debug("Retornando do método login(). Status = "
					+ getLoginSucceeded());
	}

	/**
	 * Reads the LDAP settings and returns false only when domain or URL is blank; the other four
	 * are optional and together decide whether the DN search is used.
	 */
	private boolean carregarParametros() {
		this.ldapDominio = Config.getInstance().buscarParametro("ldap.dominio");
		this.ldapUrl = Config.getInstance().buscarParametro("ldap.url");
		this.baseDn = Config.getInstance().buscarParametro("ldap.baseDn");
		this.bindUser = Config.getInstance().buscarParametro("ldap.bindUser");
		this.bindPassword = Config.getInstance().buscarParametro("ldap.bindPassword");
		this.filter = Config.getInstance().buscarParametro("ldap.userFilter");

		if (Validator.isBlankOrNull(ldapDominio) || Validator.isBlankOrNull(ldapUrl)) {
			return false;
		}

		return true;
	}

	@Override
	public boolean login() throws LoginException {
		if (logger.isDebugEnabled())
			logger.debug("**** Inicialização das variáveis do ldap ****");

		super.login();

		ldapUsuario = super.getUsername();
		ldapSenha = super.getPassword();

		// The admin account never reaches the LDAP server; any failure from its check, including a
		// blocked user or a wrong password, is replaced by one generic message, so the specific
		// exception type does not reach the caller.
		if ("admin".equalsIgnoreCase(ldapUsuario)) {
			try {
				autenticaSuperUsuarioSenha();
			} catch (LoginException e) {
				StringBuilder errMsg = new StringBuilder();
				errMsg.append("Autenticação do usuário NÃO foi realizada com sucesso, possivelmente usuário ou senha não conferem.");

				logger.error(errMsg, e);

				setLoginSucceeded(false);
				throw new LoginException(errMsg.toString());
			}
		} else {

			if (!carregarParametros()) {
				StringBuilder errMsg = new StringBuilder();
				errMsg.append("Não foi possível conectar servidor LDAP. Informações não encontradas no arquivo ldap.properties.");

				logger.error(errMsg);

				setLoginSucceeded(false);
				throw new LoginException(errMsg.toString());
			} else try {
				// Rejected before any connection is made, because an LDAP server may accept a
				// simple bind with an empty password as an unauthenticated bind.
				if (ldapSenha == null || ldapSenha.length() == 0) {
					throw new AuthenticationException("Senha não informada");
				}

				// For user u1 and domain dom, the principal is u1@dom.
				String principal = (ldapDominio == null && ldapDominio.equals("")) ? ldapUsuario :
						ldapUsuario + "@" + ldapDominio;
				
				// The principal is replaced only when all four search settings are present: with
				// base dc=dom and a found name cn=u1,ou=users, the bind uses
				// cn=u1,ou=users,dc=dom.
				if (!Validator.isBlankOrNull(baseDn) && !Validator.isBlankOrNull(bindUser) && !Validator.isBlankOrNull(bindPassword) && !Validator.isBlankOrNull(filter)) {
					principal = search(ldapUrl, baseDn, bindUser, bindPassword, filter, new String[] { ldapUsuario });
					principal = principal + "," + baseDn;
				}
				
				Hashtable authEnv = new Hashtable(11);
				authEnv.put("java.naming.factory.initial","com.sun.jndi.ldap.LdapCtxFactory");
				authEnv.put("java.naming.provider.url", ldapUrl);
				authEnv.put("java.naming.security.authentication", "simple");
				authEnv.put("java.naming.security.principal", principal);
				authEnv.put("java.naming.security.credentials", ldapSenha);

				if (logger.isDebugEnabled())
					logger.debug("Tentativa de conexão com ldap (url: "
							+ ldapUrl + "; dominio: " + ldapDominio
							+ "; usuario: " + ldapUsuario);

				// Creating the context performs the bind with the user's password; it is closed at
				// once because only the success of the bind matters.
				DirContext authCtx = new InitialDirContext(authEnv);
				authCtx.close();

				if (logger.isInfoEnabled())
					logger.info("Autenticação no servidor LDAP realizada com sucesso");

				setLoginSucceeded(true);

			} catch (AuthenticationException authEx) {
				// This handler must come before the NamingException one, since
				// AuthenticationException extends it; it covers rejected credentials and a search
				// that found no entry and reports INVALID_USER, while any other naming failure,
				// such as an unreachable server, reports INVALID_DOMAIN.
				StringBuilder errMsg = new StringBuilder();
				errMsg.append("Autenticação no servidor LDAP NÃO foi realizada com sucesso, possivelmente usuário ou senha não conferem.");

				logger.error(errMsg, authEx);

				setLoginSucceeded(false);
				notifyLoginError(-1, AuthListener.INVALID_USER);
				throw new LoginException(errMsg.toString());

			} catch (NamingException namEx) {
				StringBuilder errMsg = new StringBuilder();
				errMsg.append("Não foi possível conectar servidor LDAP. Verifique a url de conexão no arquivo de configuração ldap.properties.");

				logger.error(errMsg, namEx);

				setLoginSucceeded(false);
				notifyLoginError(-1, AuthListener.INVALID_DOMAIN);
				throw new LoginException(errMsg.toString());
			}
		}
		// Whenever this line is reached, the flag has just been set true, because every failure
		// path above throws.
		return getLoginSucceeded();
	}
}
