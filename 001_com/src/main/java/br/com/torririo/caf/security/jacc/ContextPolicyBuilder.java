/*
 * Collects the excluded, unchecked and per-role permission collections for one context ID through
 * setters, then build() creates a ContextPolicy and feeds each collection into it.
 * ContextPolicyLoader fills all three setters from PermissionManager before calling build.
 */
package br.com.torririo.caf.security.jacc;

import java.security.PermissionCollection;
import java.util.Iterator;
import java.util.Map;

import javax.security.jacc.PolicyContextException;

public class ContextPolicyBuilder {

	private PermissionCollection _excludedPermissions;
	private PermissionCollection _uncheckedPermissions;
	private Map _roleMapPermissions;
	private final String _contextID;

	public ContextPolicyBuilder(String contextID) {
		_contextID = contextID;
	}

	/**
	 * setRoleMapPermissions must have been called before this, since its map is iterated directly.
	 */
	public ContextPolicy build() throws PolicyContextException {

		ContextPolicy contextPolicy = new ContextPolicy(_contextID);
		PermissionCollection rolePermissions = null;
		String roleName = null;

		// ExcludedPermissions
		// UncheckedPermissions
		// RoleMapPermissions

		contextPolicy.addToExcludedPolicy(_excludedPermissions);

		contextPolicy.addToUncheckedPolicy(_uncheckedPermissions);

		// Each key is taken as a role name and its value as that role's PermissionCollection, so a
		// map holding two roles gives two addToRole calls.
		Iterator rolesIt = _roleMapPermissions.keySet().iterator();
		while (rolesIt.hasNext()) {
			roleName = (String) rolesIt.next();
			rolePermissions = (PermissionCollection) _roleMapPermissions
					.get(roleName);
			contextPolicy.addToRole(roleName, rolePermissions);
		}

		return contextPolicy;
	}

	public void setExcludedPermissions(PermissionCollection excludedPermissions) {
		this._excludedPermissions = excludedPermissions;
	}

	public void setRoleMapPermissions(Map roleMapPermissions) {
		this._roleMapPermissions = roleMapPermissions;
	}

	public void setUncheckedPermissions(
			PermissionCollection uncheckedPermissions) {
		this._uncheckedPermissions = uncheckedPermissions;
	}

}
