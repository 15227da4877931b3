package br.com.torririo.caf.security.auth;

import javax.security.auth.login.FailedLoginException;

/**
 * Exceção de login com falha, causada por domínio sem acesso para o usuário.
 */
public class InvalidDomainException extends FailedLoginException {

	/**
	 * Construtor
	 * 
	 * @param 	username	Login
	 * @param 	domainId 	código do domÍnio informado erroneamente
	 */
	public InvalidDomainException(String username, String domainId) {
		super("O usuário " + username + " não possui acesso ao domínio " + domainId);
	}
}
