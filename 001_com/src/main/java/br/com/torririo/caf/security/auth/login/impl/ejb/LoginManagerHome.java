/*
 * Home interface through which EJB clients call create to obtain the remote LoginManagerBean.
 */
package br.com.torririo.caf.security.auth.login.impl.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Interface home do EJB do LoginManager<br>
 *
 */
public interface LoginManagerHome extends EJBHome
{
	public LoginManagerBean create() throws CreateException, RemoteException; 
}
