/*
 * Home interface whose create gives remote clients an IPermissaoServicesRemote.
 */
package br.com.eldavo.framework.ctrlusu.services.impl.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface IPermissaoServicesHome extends EJBHome {
    IPermissaoServicesRemote create() throws RemoteException, CreateException;
}
