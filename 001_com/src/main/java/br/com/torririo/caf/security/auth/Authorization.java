package br.com.torririo.caf.security.auth;

import java.rmi.RemoteException;

import javax.security.auth.Subject;

/**
 * This interface allows the CAF framework
 * to authorize operations for users and services.
 */
public interface Authorization {
	
	/**
	 *
	 * @param subject
	 * @param operation
	 * @throws AuthorizationException
	 * @throws RemoteException
	 * @throws Exception
	 */
	public void authorize(Subject subject, String operation ) throws AuthorizationException, RemoteException, Exception;
	
}
