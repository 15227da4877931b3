/*
 * Home interface through which remote clients obtain an IOrganizacaoServicesRemote by calling
 * create.
 */
package br.com.eldavo.framework.ctrlusu.services.impl.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface IOrganizacaoServicesHome extends EJBHome {
    public IOrganizacaoServicesRemote create() throws RemoteException, CreateException;
}
