package br.com.torririo.caf.security.impl.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home Interface para o Session Bean: SecuritySession.
 */
public interface SecurityHome extends EJBHome {
	// create method...
	SecurityBean create() throws CreateException,
			RemoteException;
}
