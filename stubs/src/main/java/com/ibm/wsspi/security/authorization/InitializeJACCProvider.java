/*
 * Stand-in for WebSphere's InitializeJACCProvider, which no package registry serves: only the members the
 * security module uses. It is not the host; see README.md.
 */
package com.ibm.wsspi.security.authorization;

import java.util.Properties;

/** Called by the host when it starts and stops a JACC provider. */
public interface InitializeJACCProvider {

	int initialize(Properties properties) throws Exception;

	void cleanup();
}
