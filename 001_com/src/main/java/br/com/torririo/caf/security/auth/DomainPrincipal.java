package br.com.torririo.caf.security.auth;

/**
 * Classe para identificar dominios
 * dentro do subject.
 */
public class DomainPrincipal extends AbstractPrincipal {
    
    /**
     * Descriptive name only; equality and hashing use the domain id alone. It is null when the
     * one-argument constructor is used.
     */
    private final String nome;
    
    public DomainPrincipal( String domainId ) {
        super( domainId );
    	this.nome = null;
    }
    
    public DomainPrincipal( String domainId, String pNome ) {
        super( domainId );
    	this.nome = pNome;
    }
    
    /**
     * Recupera a descri\u00e7\u00e3o do dom\u00ednio.
     */
    public String getNome() {
    	return nome;
    }
}
