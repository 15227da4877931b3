package br.com.torririo.caf.security.auth;

/**
 * Classe para identificar os ids de conex\u00e3o dentro
 * do subject.
 */
public class ConnectionPrincipal extends AbstractPrincipal {
    
    public ConnectionPrincipal( String connId ) {
        super( connId );
    }
    /**
     * Equality still uses only the name, never this text.
     */
    public String toString() {
        return "ConnectionPrincipal: " + getName();
    }
}
