/*
 * Stand-in for WebSphere's UserRegistry, which no package registry serves: only the members the
 * security module uses. It is not the host; see README.md.
 */
package com.ibm.websphere.security;

import java.rmi.RemoteException;
import java.util.List;

/** The host's user registry, as the login module calls it. */
public interface UserRegistry {

	String checkPassword(String userSecurityName, String password)
			throws PasswordCheckFailedException, CustomRegistryException, RemoteException;

	String getUniqueUserId(String userSecurityName)
			throws EntryNotFoundException, CustomRegistryException, RemoteException;

	List getUniqueGroupIds(String uniqueUserId)
			throws EntryNotFoundException, CustomRegistryException, RemoteException;
}
