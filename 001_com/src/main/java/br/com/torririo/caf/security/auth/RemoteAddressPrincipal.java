package br.com.torririo.caf.security.auth;

/**
 * Implementação básica da interface {@link java.security.Principal Principal}.
 */
public class RemoteAddressPrincipal extends AbstractPrincipal {
	
	/**
	 * Construtor.
	 * 
	 * @param remoteAddress	endereço de IP
	 */
	public RemoteAddressPrincipal(String remoteAddress) {
		super(remoteAddress);
	}

}
