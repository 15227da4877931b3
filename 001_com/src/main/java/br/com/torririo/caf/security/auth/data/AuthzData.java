/*
 * Reads and stores authorization policy: the known context ids and, for a given context path, its
 * excluded permissions, its unchecked permissions and the permissions granted to each role.
 */
package br.com.torririo.caf.security.auth.data;

import br.com.torririo.caf.security.auth.impl.TOContext;
import br.com.torririo.caf.security.jacc.ContextPolicy;

import java.rmi.RemoteException;
import java.security.Permissions;
import java.util.List;

public interface AuthzData {
	
	public List getContextIDs() throws RemoteException, Exception;

	public Permissions getExcludedPermissions(String contextPath) throws RemoteException, Exception;

	public Permissions getUncheckedPermissions(String contextPath) throws RemoteException, Exception;

	public List getRoles(String roleRefId) throws RemoteException, Exception;

	public Permissions getPermissionsByRole(String contextPath, String roleName) throws RemoteException, Exception;

	/**
	 * Persists a whole ContextPolicy and returns a TOContext for it.
	 */
	public TOContext saveContextPolicy(ContextPolicy contextPolicy)	throws RemoteException, Exception;

}
