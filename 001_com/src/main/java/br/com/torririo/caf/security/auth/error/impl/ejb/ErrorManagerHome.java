/*
 * EJB home interface through which clients create the ErrorManagerBean remote session object.
 */
package br.com.torririo.caf.security.auth.error.impl.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface ErrorManagerHome extends EJBHome {
	ErrorManagerBean create() throws CreateException, RemoteException;
}
