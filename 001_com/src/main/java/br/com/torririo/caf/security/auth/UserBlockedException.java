package br.com.torririo.caf.security.auth;

import javax.security.auth.login.FailedLoginException;

/**
 * Exceção de usuário bloqueado.
 */
public class UserBlockedException extends FailedLoginException {

	/**
	 * Construtor
	 * 
	 * @param 	login	Login
	 */
	public UserBlockedException(String login) {
		super("Usuário bloqueado: " + login);
	}
}
