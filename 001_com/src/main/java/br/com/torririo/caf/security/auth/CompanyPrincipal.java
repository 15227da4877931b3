package br.com.torririo.caf.security.auth;

/**
 * Classe para identificar empresas
 * dentro do subject.
 */
public class CompanyPrincipal extends AbstractPrincipal {
    
    /**
     * The company id is the name used for equality and hashing.
     */
    public CompanyPrincipal( String companyId ) {
        super( companyId );
    }
}
