/*
 * Declares the operations on registered systems: list them all as Systems, find one by name or key
 * as a TOSystem, and insert, update or delete them. Every method may throw RemoteException or
 * Exception.
 */
package br.com.torririo.caf.security;

import br.com.torririo.caf.security.impl.TOSystem;

import java.rmi.RemoteException;
import java.util.List;

public interface SystemServices {
	public Systems[] findSystems() throws RemoteException, Exception;
	public TOSystem findSystemByName(String systemsName) throws RemoteException, Exception;
	public void insertSystem(TOSystem systems) throws RemoteException, Exception;
	public void deleteSystem(List systems) throws RemoteException, Exception;
    public void updateSystem(TOSystem systems) throws RemoteException, Exception;
    public TOSystem findSystemByKey(String systemsId) throws RemoteException, Exception;

}
