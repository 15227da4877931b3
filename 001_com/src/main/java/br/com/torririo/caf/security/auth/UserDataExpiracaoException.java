package br.com.torririo.caf.security.auth;

import javax.security.auth.login.FailedLoginException;

/**
 * Essa exceção deve ser lançada quando o tempo de expiração de senha
 * de determinado usuário estiver expirada e, portanto, 
 * ele deve alterar a senha antes de se logar novamente.
 *
 */
public class UserDataExpiracaoException extends FailedLoginException {
	
	private static final long serialVersionUID = 4066751705827083644L;

	/**
	 * Being a FailedLoginException, it is caught by handlers for failed logins. The username is
	 * embedded in the message.
	 */
	public UserDataExpiracaoException(String username) {
		super("Senha do usuário " + username + " deve ser alterada, data expirada. ");
	}
	
}
