/*
 * Checked exception declared by Authorization.authorize for a refused operation.
 */
package br.com.torririo.caf.security.auth;

public class AuthorizationException extends Exception {

	public AuthorizationException() {
	}

	public AuthorizationException(String s) {
		super(s);
	}
}
