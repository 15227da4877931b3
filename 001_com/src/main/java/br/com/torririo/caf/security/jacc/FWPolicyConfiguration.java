/*
 * PolicyConfiguration for one context ID whose state checks and FWPolicy delegation all come from
 * PolicyConfigurationGeneric.
 */
package br.com.torririo.caf.security.jacc;

/**
 * PolicyConfiguration
 * 
 */
public class FWPolicyConfiguration extends PolicyConfigurationGeneric {

	/**
	 * Construtor
	 * @param contextID
	 * 
	 */
	FWPolicyConfiguration(String contextID, FWPolicy policy) {
		super(contextID, policy);
	}
}
