package br.com.torririo.caf.security.jacc;

import br.com.torririo.caf.security.auth.data.AuthzData;
import br.com.torririo.caf.security.auth.data.AuthzDataFactory;

import java.rmi.RemoteException;
import java.security.PermissionCollection;
import java.security.Permissions;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Singleton front for the AuthzData store returned by AuthzDataFactory. It adds debug logging but
 * does not cache any results.
 */
public final class PermissionManager {

	/** Logger. */
	private static final Logger _logger = Logger.getLogger(PermissionManager.class.getName());
	
	/** The single instance of this class. */
	private static PermissionManager _instance;

	/** AuthzData */
	private AuthzData _authzData;
	
	/**
	 * Read once in the constructor, so a later change of log level does not turn tracing on or
	 * off.
	 */
	boolean _trace;
	
	/**
	 * Construtor
	 */
	PermissionManager() {
		AuthzDataFactory factory = AuthzDataFactory.getInstance();
		_authzData = factory.getAuthzData();
		_trace = _logger.isDebugEnabled();
	}

	/**
	 * Returns the singleton instance of the PermissionManager
	 * 
	 * @return PermissionManager
	 */
	public synchronized static PermissionManager getInstance() {
		// getInstance is synchronized, so concurrent first calls still create only one instance.
		if (_instance == null) {
			_instance = new PermissionManager();
		}
		return _instance;
	}

	/**
	 * Get a list of all the contextIDs.
	 * 
	 * @return List A list of context IDs.
	 * @throws RemoteException
	 * @throws Exception
	 */
	public List getcontextIDs() throws RemoteException, Exception {
		
		if(_trace) {
			_logger.debug("Get contextIDs");
		}
		
		List contextIDs = _authzData.getContextIDs();

		return contextIDs;
	}
	
	/**
	 * Get the unchecked permissions stored for the context.
	 * 
	 * @param contextID
	 *            The policy context whose policy statements are being
	 *            retrieved.
	 * @return PermissionCollection
	 * @throws RemoteException
	 * @throws Exception
	 */
	public PermissionCollection getUncheckedPermissions(String contextID)
			throws RemoteException, Exception {
		
		if(_trace) {
			_logger.debug("Get UncheckedPermissions, contextID=" + contextID);
		}
		
		PermissionCollection permissions = _authzData.getUncheckedPermissions(contextID);
		
		return permissions;
	}

	/**
	 * Get the excluded permissions stored for the context.
	 * 
	 * @param contextID
	 *            The policy context whose policy statements are being
	 *            retrieved.
	 * @return PermissionCollection
	 * @throws RemoteException
	 * @throws Exception
	 */
	public PermissionCollection getExcludedPermissions(String contextID)
			throws RemoteException, Exception {
		
		if(_trace) {
			_logger.debug("Get ExcludedPermissions, contextID=" + contextID);
		}
		
		PermissionCollection permissions = _authzData.getExcludedPermissions(contextID);
		
		return permissions;
	}

	/**
	 * Get all the permissions (map) indexed by roleName contained in the context
	 * 
	 * @param contextID
	 *            The policy context whose policy statements are being
	 *            retrieved.
	 * @return Map
	 * @throws RemoteException
	 * @throws Exception
	 */
	public Map getPermissionsByRole(String contextID) throws RemoteException,
			Exception {
		// Keys are role names. An empty role list gives an empty map, and a role listed twice is
		// looked up twice, with the later result kept.
		Map map = new HashMap();

		List roles = _authzData.getRoles(contextID);
		if(_trace) {
			_logger.debug("Get PermissionsByRole, contextID=" + contextID);
			// Roles are logged before any per-role lookup, so a failing lookup still leaves the
			// full list in the log.
			_logger.debug("Roles: " + roles);
		}
		
		for (int i = 0; i < roles.size(); i++) {
			String role = (String) roles.get(i);

			Permissions permissions = _authzData.getPermissionsByRole(contextID,
					role);
			map.put(role, permissions);
		}

		return map;
	}
	
	/**
	 * Save all the ContextPolicy (WebResourcePermissions)
	 * @param contextPolicy The context policy to be saved.
	 * @throws RemoteException
	 * @throws Exception
	 */
	public void saveContextPolicy(ContextPolicy contextPolicy) throws RemoteException, Exception {
		
		if(_trace) {
			_logger.debug("saveContextPolicy="+contextPolicy.getContextID());
		}
		_authzData.saveContextPolicy(contextPolicy);
	}
}
