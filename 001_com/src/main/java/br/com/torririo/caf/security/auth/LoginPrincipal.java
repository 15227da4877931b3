package br.com.torririo.caf.security.auth;

/**
 * Implementação básica da interface {@link java.security.Principal Principal}.
 */
public class LoginPrincipal extends AbstractPrincipal {

	/**
	 * Construtor.
	 * 
	 * @param login	login
	 */
	public LoginPrincipal(String login) {
		super(login);
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return "LoginPrincipal: " + this.getName();
	}

}
