/*
 * EJB home interface whose create() returns the AuthDataBean remote component to clients.
 */
package br.com.torririo.caf.security.auth.data.impl.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface AuthDataHome extends EJBHome {
	public AuthDataBean create() throws CreateException, RemoteException;
}
