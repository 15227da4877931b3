/*
 * Reads the stored excluded, unchecked and role-keyed permissions for one context ID through the
 * PermissionManager singleton, passes them to a ContextPolicyBuilder and returns the built
 * ContextPolicy.
 */
package br.com.torririo.caf.security.jacc;

import java.rmi.RemoteException;
import java.security.PermissionCollection;
import java.util.Map;

/**
 * Loads the excluded, unchecked and role-based permissions stored for a
 * context and builds the corresponding ContextPolicy.
 */

public class ContextPolicyLoader {

	private final String _contextId;

	public ContextPolicyLoader(String contextId) {
		_contextId = contextId;
	}
	
	public ContextPolicy loader() throws RemoteException, Exception {
		return translateSecurityConstraintElements();
	}

	protected ContextPolicy translateSecurityConstraintElements()
			throws RemoteException, Exception {
		PermissionManager pm = PermissionManager.getInstance();

		ContextPolicyBuilder builder = new ContextPolicyBuilder(_contextId);

		// Any exception from these reads propagates, and then no policy is built.
		PermissionCollection excludedPermissions = pm
				.getExcludedPermissions(_contextId);

		PermissionCollection uncheckedPermissions = pm
				.getUncheckedPermissions(_contextId);

		// Keys are role names; values are each role's Permissions.
		Map roleMapPermissions = pm.getPermissionsByRole(_contextId);

		builder.setExcludedPermissions(excludedPermissions);
		builder.setUncheckedPermissions(uncheckedPermissions);
		builder.setRoleMapPermissions(roleMapPermissions);

		return builder.build();
	}

}
