/*
 * Authenticates a user against the stored account data through the parent's checks, run in a fixed
 * order: password adjustment, login timeout, null values, block state, password, simultaneous
 * access, domain and expiration date. Each failure type is mapped to an error code and a listener
 * notification before it is rethrown. Wrong passwords raise the attempt counter and block the user
 * once it reaches getMaxTries(). An admin user with no failed attempts is exempt from the block
 * check and is unblocked by a successful login. After success, the last-access time is updated
 * unless this is the first access.
 */
package br.com.torririo.caf.security.auth.login;

import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.auth.AuthListener;
import br.com.torririo.caf.security.auth.InvalidDomainException;
import br.com.torririo.caf.security.auth.InvalidPasswordException;
import br.com.torririo.caf.security.auth.SimultaneosAccessException;
import br.com.torririo.caf.security.auth.UserBlockedException;
import br.com.torririo.caf.security.auth.UserDataExpiracaoException;
import br.com.torririo.caf.security.auth.UserNotFoundException;
import br.com.torririo.caf.security.auth.error.ErrorManager;

import javax.security.auth.login.LoginException;

public class DatabaseLoginModule extends FWLoginModule {
	private static Logger _logger = Logger.getLogger(DatabaseLoginModule.class.getName());

	public boolean login() throws LoginException {
		super.login();

		if (_logger.isDebugEnabled())
			_logger.debug("Iniciando checagem de autenticação. Username = " +
				getUsername());
		// O usuário administrador sem tentativas falhas não é barrado pelo bloqueio.
		// Esta validação não deve ser realizada para ouros usuários.
		boolean checkBlocked = true;
		boolean userBlocked = false;

		try {
			super.ajustarPassword();

			super.checkUseLoginTimeout();

			super.checkNull(getUsername(), getPassword());

			int qtdAttemps = getAuthData().getLoginAttempts(getUsername());
			// Example: an admin who is blocked with 0 attempts skips checkBlocked, and the block
			// is only recorded in userBlocked; any other user, or an admin with 1 or more
			// attempts, goes through the normal check.
			checkBlocked = (!isUserAdmin()) || (qtdAttemps != 0);

			if (checkBlocked) {
				super.checkBlocked(getUsername());
			} else {
				userBlocked = super.getAuthData().isUserBlocked(getUsername());
			}

			super.checkUserPassword(getUsername(), getPassword());

			super.checkSimultaneosAccess();

			super.checkDomain();

			super.checkDataExpiracao(getUsername());

			setLoginSucceeded(true);

			// checkBlocked is false only in the admin-with-zero-attempts case.
			if (!checkBlocked) {
				// Usuário admin deve ser desbloqueado porque o login deu sucesso.
				getAuthData().unblockUser(getUsername());
			}

		} catch (InvalidPasswordException exc) {
			// Set only in the admin case. The block is checked again and the counter incremented,
			// so the admin's next attempt has a nonzero count and takes the normal block check.
			if (userBlocked) {
				try {
					if (super.getAuthData().isUserBlocked(getUsername())) {
						super.getAuthData().incLoginAttempts(getUsername());
						setError(ErrorManager.USER_BLOCKED);
						setLoginSucceeded(false);

						notifyLoginError(-1, AuthListener.USER_BLOCKED);
					}
				} catch (Exception attemptExc) {
					_logger.error("Erro incrementando tentativas de login",attemptExc);
				}
				// Thrown from inside a catch, so the UserBlockedException handler below does not
				// run for it; when the user was no longer blocked, it leaves without setError or a
				// notification.
				throw new UserBlockedException(getUsername());

			} else {
				if (_logger.isDebugEnabled())
					_logger.debug("Password Inválido");

				setError(ErrorManager.INVALID_PASSWORD);
				setLoginSucceeded(false);

				int attempts = -1;

				try {
					attempts = super.getAuthData().incLoginAttempts(getUsername());

					// With getMaxTries() of 5, the fifth wrong password returns 5, blocks the user
					// and sets USER_BLOCKED, and exc carries 5 - 5 = 0.
					if (attempts >= super.getMaxTries()) {
						super.getAuthData().blockUser(getUsername());
						notifyBlocking();

						setError(ErrorManager.USER_BLOCKED);
					}
				} catch (Exception attemptExc) {
					_logger.error("Erro incrementando tentativas de login",	attemptExc);
				}

				notifyLoginError(attempts, AuthListener.INVALID_PASSWORD);

				exc.setValor(super.getMaxTries() - attempts);
				throw exc;
			}
		} catch (UserNotFoundException exc) {
			if (_logger.isDebugEnabled())
				_logger.debug("Usuário não encontrado");

			setError(ErrorManager.INVALID_USER);
			setLoginSucceeded(false);

			notifyLoginError(-1, AuthListener.INVALID_USER);

			throw exc;
		} catch (UserBlockedException exc) {
			if (_logger.isDebugEnabled())
				_logger.debug("Usuário bloqueado");

			setError(ErrorManager.USER_BLOCKED);
			setLoginSucceeded(false);

			notifyLoginError(-1, AuthListener.USER_BLOCKED);

			throw exc;
		} catch (InvalidDomainException exc) {
			if (_logger.isDebugEnabled())
				_logger.debug("Domínio Inválido");

			setError(ErrorManager.INVALID_DOMAIN);
			setLoginSucceeded(false);

			notifyLoginError(-1, AuthListener.INVALID_DOMAIN);

			throw exc;
		} catch (SimultaneosAccessException exc) {
			if (_logger.isDebugEnabled())
				_logger.debug("Erro de acesso simultâneo");

			setError(ErrorManager.SIMULTANEOS_ACCESS);
			setLoginSucceeded(false);

			notifyLoginError(-1, AuthListener.SIMULTANEOS_ACCESS);

			throw exc;
		}catch (UserDataExpiracaoException e) {
			// Expiration keeps loginSucceeded true but skips the last-access update below;
			// CafLoginContext keeps the Subject for this exception.
			setLoginSucceeded(true);
			throw e;

		} catch (LoginException exc) {
			setLoginSucceeded(false);
			_logger.error("Erro na autenticação", exc);

			throw exc;
		} catch (Exception exc) {
			// Any failure that is not a LoginException, from any of the checks, is wrapped so that
			// callers only see LoginException.
			setLoginSucceeded(false);
			_logger.error("Erro na verificacao da utilizacao checkUseLoginTimeout", exc);
			throw new LoginException(exc.getMessage());
		}

		//pegando primeiro acesso do usuarrio para depois alterar o horario do ultimo ecesso
		boolean isPrimeiroAcesso = Boolean.FALSE.booleanValue();
		try {
			// A failure here or in the update below turns passed checks into a LoginException
			// while loginSucceeded stays true.
			isPrimeiroAcesso = super.getAuthData().isPrimeiroAcesso(getUsername());
		} catch (Exception exc) {
			_logger.error("Erro na busca do primeiro acesso do usuário", exc);

			throw new LoginException(exc.getMessage());
		}
		//atualizando a data de login. Pegar a intenção do usuário, quer saber quando
		//o usuário realmente efetuou o login.
		try {
			if ( isPrimeiroAcesso == Boolean.FALSE.booleanValue() ) {
				super.getAuthData().updateLastAccess(getUsername());
			}
		} catch (Exception exc) {
			_logger.error("Erro atualizando horario de login", exc);
			throw new LoginException(exc.getMessage());
		}

		if (_logger.isDebugEnabled())
			_logger.debug("Retornando do método login(). Status = " + getLoginSucceeded());
		// Always true here, since every failing path above throws.
		return getLoginSucceeded();
	}
}
