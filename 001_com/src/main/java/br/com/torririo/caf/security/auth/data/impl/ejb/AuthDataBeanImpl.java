/*
 * Session bean implementation behind the AuthDataBean remote interface. Each business method
 * forwards its arguments unchanged to the AuthData returned by AuthDataFactory and hands back that
 * object's result or exception. The AuthData is fetched again on every call rather than kept in a
 * field, so the bean holds no per-client state. Lifecycle callbacks are empty. The class does not
 * implement AuthData itself; the container dispatches calls to it by matching the method
 * signatures of the remote interface.
 */
package br.com.torririo.caf.security.auth.data.impl.ejb;

import br.com.torririo.caf.security.auth.PermissionPrincipal;
import br.com.torririo.caf.security.auth.data.AuthData;
import br.com.torririo.caf.security.auth.data.AuthDataFactory;

import java.util.Date;
import java.util.List;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class AuthDataBeanImpl implements SessionBean {

	private SessionContext ctx;

	public AuthDataBeanImpl() {
	}

	/**
	 * Looks the delegate up afresh on every call, passing false to the factory as is; every
	 * business method below goes through here.
	 */
	private AuthData getAuthData() {
		return AuthDataFactory.getInstance().getAuthData(false);
	}

	public void blockUser(String username) throws Exception {
		getAuthData().blockUser(username);
	}

	/**
	 * There is nothing to restore on activation, since the delegate is not cached in the bean.
	 */
	public void ejbActivate() {
	}

	public void ejbCreate() {
	}

	public void ejbPassivate() {
	}

	/**
	 * No resources are held, so removal needs no cleanup.
	 */
	public void ejbRemove() {
	}

	public String getFWSecurityPrivateKey() throws Exception {
		return getAuthData().getFWSecurityPrivateKey();
	}

	public String getFWSecurityPublicKey() throws Exception {
		return getAuthData().getFWSecurityPublicKey();
	}

	public Date getLastAccess(String username) throws Exception {
		return getAuthData().getLastAccess(username);
	}

	public int getLoginAttempts(String username) throws Exception {
		return getAuthData().getLoginAttempts(username);
	}

	public String getPassword(String username) throws Exception {
		return getAuthData().getPassword(username);
	}

	public PermissionPrincipal[] getPermissionsByProfile(String profileName) throws Exception {
		return getAuthData().getPermissionsByProfile(profileName);
	}

	public PermissionPrincipal[] getPermissionsByUser(String username) throws Exception {
		return getAuthData().getPermissionsByUser(username);
	}

	public String getProfileDisplayName(String profileName) throws Exception {
		return getAuthData().getProfileDisplayName(profileName);
	}

	public List getProfiles(String pattern, int limit) throws Exception {
		return getAuthData().getProfiles(pattern, limit);
	}

	public String[] getProfilesByDomain(String username, String domainId) throws Exception {
		return getAuthData().getProfilesByDomain(username, domainId);
	}

	public String[] getProfilesByUser(String username) throws Exception {
		return getAuthData().getProfilesByUser(username);
	}

	public String getUniqueProfileId(String profileName) throws Exception {
		return getAuthData().getUniqueProfileId(profileName);
	}

	public String getUniqueUserId(String userName) throws Exception {
		return getAuthData().getUniqueUserId(userName);
	}

	public String getUserDisplayName(String username) throws Exception {
		return getAuthData().getUserDisplayName(username);
	}

	public List getUsers(String pattern, int limit) throws Exception {
		return getAuthData().getUsers(pattern, limit);
	}

	public boolean hasDomainAccess(String username, String domainId) throws Exception {
		return getAuthData().hasDomainAccess(username, domainId);
	}

	/**
	 * Returns whatever count the delegate reports after incrementing.
	 */
	public int incLoginAttempts(String username) throws Exception {
		return getAuthData().incLoginAttempts(username);
	}

	public boolean isUserBlocked(String username) throws Exception {
		return getAuthData().isUserBlocked(username);
	}

	public boolean isPrimeiroAcesso(String username) throws Exception {
		return getAuthData().isPrimeiroAcesso(username);
	}

	public void resetLoginAttempts(String username) throws Exception {
		getAuthData().resetLoginAttempts(username);
	}

	/**
	 * Both arguments are forwarded in the same order they were received.
	 */
	public void saveFWSecurityKeyPair(String strPuk, String strPrk) throws Exception {
		getAuthData().saveFWSecurityKeyPair(strPuk, strPrk);
	}

	/**
	 * The container calls this before ejbCreate, and the context is kept in ctx.
	 */
	public void setSessionContext(SessionContext ctx) {
		this.ctx = ctx;
	}

	public void unblockUser(String username) throws Exception {
		getAuthData().unblockUser(username);
	}

	public void updateLastAccess(String username) throws Exception {
		getAuthData().updateLastAccess(username);
	}

	public boolean userExists(String username) throws Exception {
		return getAuthData().userExists(username);
	}
}
