package br.com.torririo.caf.security.auth;

/**
 * Exceção de última tentativa de acesso.
 */
public class LastTryException extends InvalidPasswordException {

	/**
	 * Construtor.
	 */
	public LastTryException() {
		super(1);
	}

}
