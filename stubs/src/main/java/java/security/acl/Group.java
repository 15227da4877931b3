/*
 * Stand-in for java.security.acl.Group, removed from the JDK in Java 14.
 * Patched into java.base at run time (--patch-module); see README.md.
 */
package java.security.acl;

import java.security.Principal;
import java.util.Enumeration;

/** A principal that holds other principals (roles, groups of users). */
public interface Group extends Principal {

	boolean addMember(Principal user);

	boolean removeMember(Principal user);

	boolean isMember(Principal member);

	Enumeration<? extends Principal> members();
}
