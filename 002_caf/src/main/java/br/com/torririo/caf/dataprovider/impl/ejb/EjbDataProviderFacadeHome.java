/*
 * Home interface whose create() gives clients a remote EjbDataProviderFacade.
 */
package br.com.torririo.caf.dataprovider.impl.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface EjbDataProviderFacadeHome extends EJBHome {
	public EjbDataProviderFacade create() throws CreateException, RemoteException;
}
