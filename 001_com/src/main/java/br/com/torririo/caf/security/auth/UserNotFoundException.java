package br.com.torririo.caf.security.auth;

import javax.security.auth.login.FailedLoginException;

/**
 * Essa exceção deve ser lançada quando um usuário não estiver na base de 
 * autenticação.
 *
 */
public class UserNotFoundException extends FailedLoginException {

	/**
	 * A null username shows up as "null" in the message.
	 */
	public UserNotFoundException(String username) {
		super("Não foi possível encontrar o usuário " + username 
				+ " na fonte de dados");
	}
	
}
