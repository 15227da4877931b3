/*
 * EJB home whose create() returns an AuthenticationBean remote reference.
 */
package br.com.torririo.caf.security.auth.impl.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface AuthenticationHome extends EJBHome {
    
    public AuthenticationBean create() throws CreateException, RemoteException;        
}
