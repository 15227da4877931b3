/*
 * Mutable, serializable store of one context's policy statements: an excluded set, an unchecked
 * set and one permission set per role name. Single permissions are added directly, collections are
 * copied element by element, and the remove methods replace or drop whole sets rather than single
 * permissions.
 */
package br.com.torririo.caf.security.jacc;

import java.io.Serializable;
import java.security.Permission;
import java.security.PermissionCollection;
import java.security.Permissions;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * The policy statements of one context: excluded, unchecked and per-role permissions.
 */
public class ContextPolicy implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String _contextID;

	private Permissions _excludedPermissions = new Permissions();

	private Permissions _uncheckedPermissions = new Permissions();

	/** Map<roleName, Permissions>. */
	private final Map _rolePermissions = new HashMap();

	public ContextPolicy(String contextID) {
		_contextID = contextID;
	}

	public String getContextID() {
		return _contextID;
	}

	/**
	 * The getters return the live objects, so changes made through them alter this policy.
	 */
	public Permissions getExcludedPermissions() {
		return _excludedPermissions;
	}

	public Permissions getUncheckedPermissions() {
		return _uncheckedPermissions;
	}

	/**
	 * Keys are role names and values are Permissions; a role is present only after its first
	 * addToRole.
	 */
	public Map getRolePermissions() {
		return _rolePermissions;
	}

	public void addToExcludedPolicy(Permission permission) {
		_excludedPermissions.add(permission);
	}

	public void addToExcludedPolicy(PermissionCollection permissions) {
		add(_excludedPermissions, permissions);
	}

	public void addToUncheckedPolicy(Permission permission) {
		_uncheckedPermissions.add(permission);
	}

	public void addToUncheckedPolicy(PermissionCollection permissions) {
		add(_uncheckedPermissions, permissions);
	}

	public void addToRole(String roleName, Permission permission) {
		getRole(roleName).add(permission);
	}

	public void addToRole(String roleName, PermissionCollection permissions) {
		add(getRole(roleName), permissions);
	}

	/**
	 * Replaces the set with a new empty one; a reference taken earlier from getExcludedPermissions
	 * keeps the old contents.
	 */
	public void removeExcludedPolicy() {
		_excludedPermissions = new Permissions();
	}

	public void removeUncheckedPolicy() {
		_uncheckedPermissions = new Permissions();
	}

	public void removeRole(String roleName) {
		_rolePermissions.remove(roleName);
	}

	/** Permissions of the role, created empty on first use. */
	private Permissions getRole(String roleName) {
		Permissions permissions = (Permissions) _rolePermissions.get(roleName);
		if (permissions == null) {
			permissions = new Permissions();
			_rolePermissions.put(roleName, permissions);
		}
		return permissions;
	}

	/**
	 * Copies each permission of the collection into the target; Permissions.add throws
	 * SecurityException if the target has been made read-only.
	 */
	private static void add(Permissions to, PermissionCollection permissions) {
		Enumeration e = permissions.elements();
		while (e.hasMoreElements()) {
			to.add((Permission) e.nextElement());
		}
	}
}
