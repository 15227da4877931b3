/*
 * Stand-in for the management interface of JBoss's JaasSecurityManager service (the MBean
 * jboss.security:service=JaasSecurityManager), which no package registry serves: only the operation
 * JBossUtility.flushCache invokes. It is not the host; see README.md.
 */
package org.jboss.security.plugins;

public interface JaasSecurityManagerServiceMBean {

	/** Drops the cached logins of a security domain. */
	void flushAuthenticationCache(String securityDomain);
}
