/*
 * Stand-in for JBoss's JaasSecurityManager service, which no package registry serves: registered by
 * whoever plays the host under jboss.security:service=JaasSecurityManager, for JBossUtility.flushCache.
 * It is not the host; see README.md.
 */
package org.jboss.security.plugins;

public class JaasSecurityManagerService implements JaasSecurityManagerServiceMBean {

	/** The stand-in keeps no login cache, so there is nothing to drop. */
	public void flushAuthenticationCache(String securityDomain) {
	}
}
