/*
 * Stand-in for WebSphere's UserRegistry, which no package registry serves: only the members the
 * security module uses. It is not the host; see README.md.
 */
package com.ibm.websphere.security;

import com.ibm.websphere.security.cred.WSCredential;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Properties;

/** The host's user registry, as FWSecurityUserRegistry implements it and the login module calls it. */
public interface UserRegistry extends Remote {

	void initialize(Properties props) throws CustomRegistryException, RemoteException;

	String checkPassword(String userSecurityName, String password)
			throws PasswordCheckFailedException, CustomRegistryException, RemoteException;

	String mapCertificate(X509Certificate[] cert) throws CertificateMapNotSupportedException,
			CertificateMapFailedException, CustomRegistryException, RemoteException;

	String getRealm() throws CustomRegistryException, RemoteException;

	Result getUsers(String pattern, int limit) throws CustomRegistryException, RemoteException;

	String getUserDisplayName(String userSecurityName)
			throws EntryNotFoundException, CustomRegistryException, RemoteException;

	String getUniqueUserId(String userSecurityName)
			throws EntryNotFoundException, CustomRegistryException, RemoteException;

	String getUserSecurityName(String uniqueUserId)
			throws EntryNotFoundException, CustomRegistryException, RemoteException;

	boolean isValidUser(String userSecurityName) throws CustomRegistryException, RemoteException;

	Result getGroups(String pattern, int limit) throws CustomRegistryException, RemoteException;

	String getGroupDisplayName(String groupSecurityName)
			throws EntryNotFoundException, CustomRegistryException, RemoteException;

	String getUniqueGroupId(String groupSecurityName)
			throws EntryNotFoundException, CustomRegistryException, RemoteException;

	List getUniqueGroupIds(String uniqueUserId)
			throws EntryNotFoundException, CustomRegistryException, RemoteException;

	String getGroupSecurityName(String uniqueGroupId)
			throws EntryNotFoundException, CustomRegistryException, RemoteException;

	boolean isValidGroup(String groupSecurityName) throws CustomRegistryException, RemoteException;

	Result getUsersForGroup(String groupSecurityName, int limit) throws NotImplementedException,
			EntryNotFoundException, CustomRegistryException, RemoteException;

	List getGroupsForUser(String userSecurityName)
			throws EntryNotFoundException, CustomRegistryException, RemoteException;

	WSCredential createCredential(String userSecurityName) throws NotImplementedException,
			EntryNotFoundException, CustomRegistryException, RemoteException;
}
