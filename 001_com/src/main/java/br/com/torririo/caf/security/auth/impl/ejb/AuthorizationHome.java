/*
 * EJB home whose create() returns an AuthorizationBean remote reference.
 */
package br.com.torririo.caf.security.auth.impl.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface AuthorizationHome extends EJBHome {
    public AuthorizationBean create() throws CreateException, RemoteException;        

}
