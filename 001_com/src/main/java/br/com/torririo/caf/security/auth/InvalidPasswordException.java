package br.com.torririo.caf.security.auth;

import javax.security.auth.login.FailedLoginException;

/**
 * Exceção de senha inválida
 */
public class InvalidPasswordException extends FailedLoginException {

	/**
	 * Construtor
	 */
	public InvalidPasswordException() {
		super("Senha inválida");
	}

	/**
	 * @param numTries
	 */
	public InvalidPasswordException(int numTries) {
		super("Senha inválida");
		_numTries = numTries;
	}

	public int getRemainingLoginAttempts() {
		return _numTries;
	}

	/**
	 * @param valor The valor to set.
	 */
	public void setValor(int valor) {
		this._numTries = valor;
	}

	private int _numTries;
}
