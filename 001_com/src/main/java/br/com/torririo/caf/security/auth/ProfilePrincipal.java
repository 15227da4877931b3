package br.com.torririo.caf.security.auth;

/**
 * Implementaç&atilde;o básica da interface {@link java.security.Principal Principal}.
 */
public class ProfilePrincipal extends AbstractPrincipal {
	
	/**
	 * Construtor.
	 * 
	 * @param profile	nome do perfil
	 */
	public ProfilePrincipal(String profile) {
		super(profile);
	}

}
