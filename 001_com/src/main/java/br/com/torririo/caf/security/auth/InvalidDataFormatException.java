package br.com.torririo.caf.security.auth;

/**
 * This exception represents errors
 * occured where user informs login information
 * in a invalid format.
 */
public class InvalidDataFormatException extends Exception {

	/**
	 * Form with no message; getMessage returns null.
	 */
	public InvalidDataFormatException() {
	}

	public InvalidDataFormatException(String s) {
		super(s);
	}
}
