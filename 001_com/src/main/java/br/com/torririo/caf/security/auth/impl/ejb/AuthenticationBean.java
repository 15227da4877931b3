/*
 * Remote EJB interface that exposes the Authentication operations.
 */
package br.com.torririo.caf.security.auth.impl.ejb;

import br.com.torririo.caf.security.auth.Authentication;

import javax.ejb.EJBObject;

public interface AuthenticationBean extends EJBObject, Authentication {
        
    
}
