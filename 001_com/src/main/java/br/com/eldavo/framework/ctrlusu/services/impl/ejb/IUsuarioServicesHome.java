/*
 * Home interface whose create gives remote clients an IUsuarioServicesRemote.
 */
package br.com.eldavo.framework.ctrlusu.services.impl.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface IUsuarioServicesHome extends EJBHome {
    IUsuarioServicesRemote create() throws RemoteException, CreateException;
}
