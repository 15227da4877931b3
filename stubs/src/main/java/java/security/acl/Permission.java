/*
 * Stand-in for java.security.acl.Permission, removed from the JDK in Java 14.
 * Patched into java.base at run time (--patch-module); see README.md.
 */
package java.security.acl;

/** A permission of an access control list: it only names itself. */
public interface Permission {

	boolean equals(Object another);

	String toString();
}
