/*
 * Stand-in for WebSphere's WSCredential, which no package registry serves: only the members the
 * security module uses. It is not the host; see README.md.
 */
package com.ibm.websphere.security.cred;

/** The host's credential of a user. */
public interface WSCredential {
}
