/*
 * Home interface whose create gives remote clients an IPerfilServicesRemote.
 */
package br.com.eldavo.framework.ctrlusu.services.impl.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface IPerfilServicesHome extends EJBHome {
    IPerfilServicesRemote create() throws RemoteException, CreateException;
}
