package br.com.torririo.caf.security.auth;

/**
 * Exceção de senha não permitida.
 */
public class PasswordNotAllowedException extends Exception {

	/**
	 * Construtor.
	 * 
	 * @param msg	motivo pelo qual a senha não é permitida
	 */
	public PasswordNotAllowedException(String msg) {
		super(msg);
	}

}
