/*
 * Serializable principal identified only by its name string; subclasses mark what kind of entity
 * the name belongs to.
 */
package br.com.torririo.caf.security.auth;

import java.io.Serializable;
import java.security.Principal;

public abstract class AbstractPrincipal implements Principal, Serializable {

    private String _principal;
    
    public AbstractPrincipal( String principal ) {
        _principal = principal;
    }
    public String getName() {
        return _principal;
    }    
    public boolean equals( Object o ) {
        Class clazz = getClass();
        // Equal only to instances of this object's runtime class with the same name, so a
        // CompanyPrincipal and a DomainPrincipal both named "x" differ; null never matches.
        if ( !clazz.isInstance( o ) ) {
            return false;
        }
        Principal p = (Principal)o;
        return p.getName().equals( getName() );
    }
    public int hashCode() {
        return _principal.hashCode();
    }    
}
