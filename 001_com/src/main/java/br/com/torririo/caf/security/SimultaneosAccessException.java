package br.com.torririo.caf.security;

import javax.security.auth.login.FailedLoginException;

/**
 * Exception lançada quando não é permitido acesso simultâneo 
 */
public class SimultaneosAccessException extends FailedLoginException {

	/**
	 * Being a FailedLoginException, it is caught wherever login failures are handled.
	 */
	public SimultaneosAccessException(String login) {
		super("Não é permitido acesso simultâneo: login = " + login);
	}

}
