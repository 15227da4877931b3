package br.com.torririo.caf.security.auth;

import javax.security.auth.login.FailedLoginException;

/**
 * Exceção de acesso simultâneo.
 */
public class SimultaneosAccessException extends FailedLoginException {

	/**
	 * Construtor.
	 * 
	 * @param 	login	Login
	 */
	public SimultaneosAccessException(String login) {
		super("Não é permitido acesso simultâneo: login = " + login);
	}
}
