package br.com.torririo.caf.security.impl.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home Interface para o Session Bean: CryptoSession.
 */
public interface CryptoHome extends EJBHome {
	// create method...
	CryptoBean create() throws CreateException,
			RemoteException;
}
