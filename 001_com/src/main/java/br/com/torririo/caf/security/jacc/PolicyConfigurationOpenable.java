package br.com.torririo.caf.security.jacc;

import javax.security.jacc.PolicyConfiguration;
import javax.security.jacc.PolicyContextException;

/**
 * Adds open to the JACC PolicyConfiguration so the factory can reopen a cached configuration. The
 * remove flag is forwarded to FWPolicy.initPolicyConfiguration.
 */
public interface PolicyConfigurationOpenable extends PolicyConfiguration {

	/**
     * Causes a policy configuration to enter the "open" state so that it is
     * prepared to receive updates to its policy context.
     * 
     * @param remove
     * @throws PolicyContextException
     */
	public void open(boolean remove) throws PolicyContextException;
}
