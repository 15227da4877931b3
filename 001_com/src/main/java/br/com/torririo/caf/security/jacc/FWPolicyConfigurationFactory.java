package br.com.torririo.caf.security.jacc;

import br.com.torririo.caf.security.jacc.util.JACCUtil;

import java.util.HashMap;
import java.util.Map;

import javax.security.jacc.PolicyConfiguration;
import javax.security.jacc.PolicyConfigurationFactory;
import javax.security.jacc.PolicyContextException;

import org.apache.log4j.Logger;

/**
 * PolicyConfigurationFactory. Adaptado para que a solução leve em consideração o contextID
 */
public class FWPolicyConfigurationFactory extends PolicyConfigurationFactory {

	/** Logger. */
	private static final Logger _logger = Logger.getLogger(FWPolicyConfigurationFactory.class.getName());
	
	/** Map de configurations.
     * <contexID, PolicyConfiguration> */
	private Map _configurations;

	/** SecurityManager. */
	private SecurityManager _secMgr;

	/** FWPolicy. */
	private FWPolicy _policy;

	/**
	 * Construtor
	 */
	public FWPolicyConfigurationFactory() {
		_configurations = new HashMap();
		// The security manager is captured once here, so one installed later is not used by this
		// factory's checks. PolicyConfigurationGeneric, by contrast, reads it on every call.
		_secMgr = System.getSecurityManager();
		_policy = FWPolicy.getInstance();
		
		// Both messages, including the error one, are logged only when debug is enabled.
		if (_logger.isDebugEnabled()) {
			_logger.debug("Create FWPolicyConfigurationFactory");
			if (_policy != null) {
				_logger.debug("FWPolicy NOT NULL - OK");
			} else {
				_logger.error("NULL - ERROR");
			}
		}
	}

	/**
	 * Returns the policy configuration whose state is open for the specified
	 * contextId and controlled by this factory.
	 * 
	 * @param contextID String
	 * @param remove boolean
	 * @return PolicyConfiguration
	 * @throws PolicyContextException
	 * 
	 * 
	 */
	public synchronized PolicyConfiguration getPolicyConfiguration(String contextID,
			boolean remove) throws PolicyContextException {

		// The permission check runs before the map is read or changed.
		JACCUtil.checkPermissionSetPolicy(_secMgr);

		PolicyConfigurationOpenable configuration = (PolicyConfigurationOpenable) _configurations
				.get(contextID);

		// There is one configuration per contextID: the first request creates and caches it, and
		// later requests reuse the same object.
		if (configuration == null) {
			configuration = new FWPolicyConfiguration(contextID, _policy);
			_configurations.put(contextID, configuration);
		}

		// adjust its state appropriately
		configuration.open(remove);
		
		// Every call reopens the configuration, so one that was in service is back in the open
		// state here.
		_logger.debug("Get "+ (remove ? "CLEANED" : "") +" policy configuration " + contextID);

		return configuration;
	}

	/**
	 * Indicates if the specified policy context is in service.
	 * 
	 * @param contextId
	 *            the contextId
	 * @return boolean
	 * @throws PolicyContextException
	 */
	public synchronized boolean inService(String contextId) throws PolicyContextException {
		JACCUtil.checkPermissionSetPolicy(_secMgr);

		PolicyConfigurationOpenable configuration = (PolicyConfigurationOpenable) _configurations
				.get(contextId);

		_logger.debug("Policy configuration " + contextId + " put into service");
		return configuration != null && configuration.inService();
	}

}
