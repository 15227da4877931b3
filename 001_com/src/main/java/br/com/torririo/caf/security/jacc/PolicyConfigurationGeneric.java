package br.com.torririo.caf.security.jacc;

import br.com.torririo.caf.security.jacc.util.JACCUtil;

import java.security.Permission;
import java.security.PermissionCollection;

import javax.security.jacc.PolicyConfiguration;
import javax.security.jacc.PolicyContextException;

import org.apache.log4j.Logger;

/**
 * PolicyConfiguration. Adaptado para que a solução leve em consideração o
 * context id para operação na politica.
 */
public class PolicyConfigurationGeneric implements
		PolicyConfigurationOpenable {

	/** Número de estados da PolicyConfiguration. */
	private static final int NB_STATES = 3;

	/** Aberta. */
	private static final int OPEN = 0;

	/** Em serviço. */
	private static final int IN_SERVICE = 1;

	/** Excluida. */
	private static final int DELETED = 2;

	/** Estado atual da PolicyConfiguration. */
	private int state;

	/** Nomes dos estados. */
	private static String[] states = null;

	/** Context ID da politica. */
	private final String _contextID;

	/** Policy. */
	private final FWPolicy _policy;
	
	/** Flag para trace*/
	private boolean _trace;
	

	/** Logger. */
	private static final Logger _logger = Logger.getLogger(PolicyConfigurationGeneric.class.getName());
	
	/**
	 * Construtor
	 * 
	 * @param contextID
	 */
	protected PolicyConfigurationGeneric(String contextID, FWPolicy policy) {
		// A new instance starts in OPEN because the int state defaults to 0. Add and remove calls
		// are therefore accepted even before open is called.
		_contextID = contextID;

		_policy = policy;

		// cache the names array
		if (states == null) {
			// The state names are shared by all instances and filled in on the first construction.
			// The array indexes match the state constants 0 to 2.
			states = new String[NB_STATES];
			states[OPEN] = "open";
			states[IN_SERVICE] = "inService";
			states[DELETED] = "deleted";
		}
		
		// The trace flag is read once per instance; later log level changes do not affect it.
		_trace = _logger.isDebugEnabled();
	}

	/**
	 * Add permission statements to the policy context identified by this policy
	 * configuration to exclude all access to the indicated permission.
	 * 
	 * @param permission
	 *            The permission to be added to the excluded policy statements.
	 * @throws PolicyContextException
	 * @throws SecurityException
	 * @throws UnsupportedOperationException
	 *             - If state is not open on entry.
	 */
	public void addToExcludedPolicy(Permission permission)
			throws PolicyContextException, SecurityException,
			UnsupportedOperationException {
		
		if(_trace) {
			_logger.debug("addToExcludedPolicy, p=" + permission);
		}
		
		// Every operation checks the permission first, so a caller without it gets a
		// SecurityException before any state error.
		checkSetPolicy();

		// Additions and removals are accepted only in OPEN. After commit or delete, open must be
		// called again.
		checkCurrentStateIsInState(OPEN);

		_policy.addToExcludedPolicy(_contextID, permission);

	}

	/**
	 * Add a set of permission statements that exclude access to the indicated
	 * permissions in the policy context associated with this policy
	 * configuration.
	 * 
	 * @param permissions
	 *            The collection of excluded permissions.
	 * @throws PolicyContextException
	 * @throws SecurityException
	 * @throws UnsupportedOperationException
	 *             - If state is not open on entry.
	 */
	public void addToExcludedPolicy(PermissionCollection permissions)
			throws PolicyContextException, SecurityException,
			UnsupportedOperationException {
		
		if(_trace) {
			_logger.debug("addToExcludedPolicy, pc=" + permissions);
		}
		
		checkSetPolicy();

		checkCurrentStateIsInState(OPEN);

		_policy.addToExcludedPolicy(_contextID, permissions);

	}

	/**
	 * Add a permission statement that grants access to the indicated permission
	 * granted to the indicated role.
	 * 
	 * @param roleName
	 * @param permission
	 * @throws PolicyContextException
	 * @throws SecurityException
	 * @throws UnsupportedOperationException
	 *             - If state is not open on entry.
	 */
	public void addToRole(String roleName, Permission permission)
			throws PolicyContextException, SecurityException,
			UnsupportedOperationException {
		
		if(_trace) {
			_logger.debug("addToRole, roleName=" + roleName + ", p=" + permission);
		}
		
		checkSetPolicy();

		checkCurrentStateIsInState(OPEN);

		_policy.addToRole(_contextID, roleName, permission);

	}

	/**
	 * Add a set of permission statements granting, to the indicated role, the
	 * access represented by the indicated permissions.
	 * 
	 * @param roleName
	 * @param permissions
	 * @throws PolicyContextException
	 * @throws SecurityException
	 * @throws UnsupportedOperationException
	 *             - If state is not open on entry.
	 */
	public void addToRole(String roleName, PermissionCollection permissions)
			throws PolicyContextException, SecurityException,
			UnsupportedOperationException {
		
		if(_trace) {
			_logger.debug("addToRole, roleName=" + roleName + ", pc=" + permissions);
		}
		
		checkSetPolicy();

		checkCurrentStateIsInState(OPEN);

		_policy.addToRole(_contextID, roleName, permissions);

	}

	/**
	 * Add permission statements to the policy context identified by this policy
	 * configuration to unchecked access to the indicated permission.
	 * 
	 * @param permission
	 * @throws PolicyContextException
	 * @throws SecurityException
	 * @throws UnsupportedOperationException
	 *             - If state is not open on entry.
	 */
	public void addToUncheckedPolicy(Permission permission)
			throws PolicyContextException, SecurityException,
			UnsupportedOperationException {
		
		if(_trace) {
			_logger.debug("addToUncheckedPolicy, p=" + permission);
		}
		
		checkSetPolicy();

		checkCurrentStateIsInState(OPEN);

		_policy.addToUncheckedPolicy(_contextID, permission);

	}

	/**
	 * Add a set of permission statements to the policy context associated with
	 * this policy configuration granting unchecked access to the indicated
	 * permissions.
	 * 
	 * @param permissions
	 * @throws PolicyContextException
	 * @throws SecurityException
	 * @throws UnsupportedOperationException
	 *             - If state is not open on entry.
	 */
	public void addToUncheckedPolicy(PermissionCollection permissions)
			throws PolicyContextException, SecurityException,
			UnsupportedOperationException {
		
		if(_trace) {
			_logger.debug("addToUncheckedPolicy, pc=" + permissions);
		}
		
		checkSetPolicy();

		checkCurrentStateIsInState(OPEN);

		_policy.addToUncheckedPolicy(_contextID, permissions);

	}

	/**
	 * Sets the state of this policy configuration to "in service" and commits
	 * the collected policy statements through the policy.
	 * 
	 * @throws PolicyContextException
	 * @throws SecurityException
	 * @throws UnsupportedOperationException
	 *             - If state is deleted on entry.
	 */
	public void commit() throws PolicyContextException, SecurityException,
			UnsupportedOperationException {
		
		if(_trace) {
			_logger.debug("commit");
		}
		
		checkSetPolicy();

		// Commit is refused only in DELETED, so it is accepted from OPEN and also repeated from
		// IN_SERVICE.
		checkCurrentStateNotInState(DELETED);

		// The state changes before the policy commits the context.
		state = IN_SERVICE;
		
		_policy.commit(_contextID);
	}

	/**
	 * Sets the state to deleted and removes the policy statements of this
	 * policy context through the policy.
	 * 
	 * @throws PolicyContextException
	 * @throws SecurityException
	 */
	public void delete() throws PolicyContextException, SecurityException {
		
		if(_trace) {
			_logger.debug("delete");
		}
		
		checkSetPolicy();
		
		// Delete has no state check, so it works from any state, including DELETED. Only open
		// leaves DELETED again.
		state = DELETED;

		_policy.delete(_contextID);

	}

	/**
	 * Returns the policy contextId to which this policy configuration applies.
	 * 
	 * @return String - the contextId
	 * @throws PolicyContextException
	 * @throws SecurityException
	 */
	public String getContextID() throws PolicyContextException,
			SecurityException {

		checkSetPolicy();

		return _contextID;
	}

	/**
	 * Returns info indicating if this policy contextId is in the "in service"
	 * state.
	 * 
	 * @return boolean
	 * @throws PolicyContextException
	 * @throws SecurityException
	 */
	public boolean inService() throws PolicyContextException, SecurityException {
		
		if(_trace) {
			_logger.debug("inService");
		}
		
		checkSetPolicy();

		if (state == IN_SERVICE) {
			return true;
		}
		return false;
	}

	/**
	 * Only checks the permission and the state; no policy statements are
	 * linked.
	 * 
	 * @param link
	 * @throws PolicyContextException
	 * @throws IllegalArgumentException
	 * @throws SecurityException
	 * @throws UnsupportedOperationException
	 *             - If state is not open on entry.
	 */
	public void linkConfiguration(PolicyConfiguration link)
			throws IllegalArgumentException, PolicyContextException,
			SecurityException, UnsupportedOperationException {
		
		if(_trace) {
			_logger.debug("linkConfiguration");
		}
		
		checkSetPolicy();

		checkCurrentStateIsInState(OPEN);

	}

	/**
	 * Removes from the policy context associated with this policy configuration
	 * the statements that exclude permission.
	 * 
	 * @throws PolicyContextException
	 * @throws SecurityException
	 * @throws UnsupportedOperationException
	 *             - If state is not open on entry.
	 */
	public void removeExcludedPolicy() throws PolicyContextException,
			SecurityException, UnsupportedOperationException {
		
		if(_trace) {
			_logger.debug("removeExcludedPolicy");
		}
		
		checkSetPolicy();

		checkCurrentStateIsInState(OPEN);

		_policy.removeExcludedPolicy(_contextID);

	}

	/**
	 * Removes from the policy context associated with this policy configuration
	 * all policy statements that define permissions for the indicated role.
	 * 
	 * @param roleName
	 * @throws PolicyContextException
	 * @throws SecurityException
	 * @throws UnsupportedOperationException
	 *             - If state is not open on entry.
	 */
	public void removeRole(String roleName) throws PolicyContextException,
			SecurityException, UnsupportedOperationException {
		
		if(_trace) {
			_logger.debug("removeRole");
		}
		
		checkSetPolicy();

		checkCurrentStateIsInState(OPEN);

		_policy.removeRole(_contextID, roleName);

	}

	/**
	 * Removes from the policy context associated with this policy configuration
	 * the statements that grant unchecked permission.
	 * 
	 * @throws PolicyContextException
	 * @throws SecurityException
	 * @throws UnsupportedOperationException
	 *             - If state is not open on entry.
	 */
	public void removeUncheckedPolicy() throws PolicyContextException,
			SecurityException, UnsupportedOperationException {
		
		if(_trace) {
			_logger.debug("removeUncheckedPolicy");
		}
		
		checkSetPolicy();

		checkCurrentStateIsInState(OPEN);

		_policy.removeUncheckedPolicy(_contextID);

	}

	/**
	 * Causes a policy configuration to enter the "open" state so that it is
	 * prepared to receive updates to its policy context.
	 * 
	 * @param remove
	 * @throws PolicyContextException
	 */
	public void open(boolean remove) throws PolicyContextException {
		
		if(_trace) {
			_logger.debug("open, flag=" + remove);
		}
		
		// The policy is prepared before the state changes, so if initPolicyConfiguration throws,
		// the previous state is kept.
		_policy.initPolicyConfiguration(_contextID, remove);

		this.resetState();

		return;
	}

	/**
	 * Reset the state of the policy configuration to OPEN.
	 * 
	 * 
	 */
	protected void resetState() {
		// Called only from open here; it is the only path out of IN_SERVICE or DELETED.
		state = OPEN;
	}

	/**
	 * @param s
	 * @throws UnsupportedOperationException
	 * 
	 */
	private void checkCurrentStateNotInState(int s)
			throws UnsupportedOperationException {

		// Fails when the current state equals the forbidden one. Since s equals state here, both
		// names in the message are the same.
		if (state == s) {
			String err = getMessage(
					"JPolicyConfiguration.checkCurrentStateNotInState.notValidState",
					states[s], states[state]);
			throw new UnsupportedOperationException(err);
		}
	}

	/**
	 * @param msg
	 * @param state1
	 * @param state2
	 * @return
	 */
	private String getMessage(String msg, String state1, String state2) {
		// Example: requiring OPEN while in service gives
		// "JPolicyConfiguration.checkCurrentStateNotInState.notValidState - inService - open".
		return msg + " - " + state1 + " - " + state2;
	}

	/**
	 * @param s
	 * @throws UnsupportedOperationException
	 * 
	 */
	private void checkCurrentStateIsInState(int s)
			throws UnsupportedOperationException {

		// The message lists the current state first and the required state second.
		if (state != s) {
			String err = getMessage(
					"JPolicyConfiguration.checkCurrentStateNotInState.notValidState",
					states[state], states[s]);
			throw new UnsupportedOperationException(err);
		}
	}

	/**
	 * @throws SecurityException
	 */
	private void checkSetPolicy() throws SecurityException {
		// The security manager is read on every call, so one installed after construction is
		// honoured.
		SecurityManager securityManager = System.getSecurityManager();

		JACCUtil.checkPermissionSetPolicy(securityManager);
	}
}
