/*
 * Stand-in for WebSphere's CustomRegistryException, which no package registry serves: only the members the
 * security module uses. It is not the host; see README.md.
 */
package com.ibm.websphere.security;

public class CustomRegistryException extends Exception {

	private static final long serialVersionUID = 1L;

	public CustomRegistryException(String message) {
		super(message);
	}
}
