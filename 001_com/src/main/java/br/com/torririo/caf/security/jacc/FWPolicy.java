package br.com.torririo.caf.security.jacc;

import br.com.torririo.caf.security.jacc.util.JACCUtil;

import java.security.Permission;
import java.security.PermissionCollection;
import java.security.Policy;
import java.security.Principal;
import java.security.ProtectionDomain;
import java.util.HashMap;
import java.util.Map;

import javax.security.jacc.PolicyContext;
import javax.security.jacc.PolicyContextException;

import org.apache.log4j.Logger;

/**
 * Policy JACC. As configurações abertas (PolicyConfiguration) alteram uma ContextPolicy por
 * contextID, lida da base (ContextPolicyLoader) ao abrir; o commit a grava (PermissionManager) e a
 * põe em serviço. As permissões que não são da JACC ficam com a policy que estava instalada.
 */
public class FWPolicy extends Policy {

	/** Logger. */
	private static final Logger _logger = Logger.getLogger(FWPolicy.class.getName());

	/** A instância usada pelas configurações. */
	private static FWPolicy _instance;

	/** Policy instalada antes desta. */
	private final Policy _defaultPolicy;

	/** Políticas em configuração: <contextID, ContextPolicy>. */
	private final Map _openPolicies = new HashMap();

	/** Políticas em serviço: <contextID, ContextPolicy>. */
	private final Map _policies = new HashMap();

	/**
	 * Construtor público para quem instala a policy pelo nome da classe; a primeira instância
	 * criada é a de getInstance.
	 */
	public FWPolicy() {
		Policy policy = Policy.getPolicy();
		_defaultPolicy = policy instanceof FWPolicy ? ((FWPolicy) policy)._defaultPolicy : policy;
		synchronized (FWPolicy.class) {
			if (_instance == null) {
				_instance = this;
			}
		}
	}

	public static synchronized FWPolicy getInstance() {
		if (_instance == null) {
			new FWPolicy();
		}
		return _instance;
	}

	/**
	 * Prepara a política do contexto para receber alterações: vazia se remove, senão a gravada.
	 */
	public synchronized void initPolicyConfiguration(String contextID, boolean remove)
			throws PolicyContextException {
		ContextPolicy contextPolicy;
		if (remove) {
			contextPolicy = new ContextPolicy(contextID);
		} else {
			try {
				contextPolicy = new ContextPolicyLoader(contextID).loader();
			} catch (Exception e) {
				throw new PolicyContextException(e);
			}
		}
		_openPolicies.put(contextID, contextPolicy);
	}

	public synchronized void addToExcludedPolicy(String contextID, Permission permission) {
		getOpen(contextID).addToExcludedPolicy(permission);
	}

	public synchronized void addToExcludedPolicy(String contextID, PermissionCollection permissions) {
		getOpen(contextID).addToExcludedPolicy(permissions);
	}

	public synchronized void addToUncheckedPolicy(String contextID, Permission permission) {
		getOpen(contextID).addToUncheckedPolicy(permission);
	}

	public synchronized void addToUncheckedPolicy(String contextID, PermissionCollection permissions) {
		getOpen(contextID).addToUncheckedPolicy(permissions);
	}

	public synchronized void addToRole(String contextID, String roleName, Permission permission) {
		getOpen(contextID).addToRole(roleName, permission);
	}

	public synchronized void addToRole(String contextID, String roleName, PermissionCollection permissions) {
		getOpen(contextID).addToRole(roleName, permissions);
	}

	public synchronized void removeExcludedPolicy(String contextID) {
		getOpen(contextID).removeExcludedPolicy();
	}

	public synchronized void removeUncheckedPolicy(String contextID) {
		getOpen(contextID).removeUncheckedPolicy();
	}

	public synchronized void removeRole(String contextID, String roleName) {
		getOpen(contextID).removeRole(roleName);
	}

	/**
	 * Grava a política do contexto e a põe em serviço.
	 */
	public synchronized void commit(String contextID) throws PolicyContextException {
		ContextPolicy contextPolicy = getOpen(contextID);
		try {
			PermissionManager.getInstance().saveContextPolicy(contextPolicy);
		} catch (Exception e) {
			throw new PolicyContextException(e);
		}
		_policies.put(contextID, contextPolicy);
		_logger.debug("Policy in service: " + contextID);
	}

	/**
	 * Tira de serviço a política do contexto.
	 */
	public synchronized void delete(String contextID) {
		_openPolicies.remove(contextID);
		_policies.remove(contextID);
	}

	/**
	 * Permissão JACC: negada se excluída, concedida se não verificada ou se for de um papel de um
	 * dos principals do domínio, na política em serviço do contexto corrente.
	 */
	public boolean implies(ProtectionDomain domain, Permission permission) {
		if (!JACCUtil.isJACCPermission(permission)) {
			return _defaultPolicy != null && _defaultPolicy.implies(domain, permission);
		}
		ContextPolicy contextPolicy;
		synchronized (this) {
			contextPolicy = (ContextPolicy) _policies.get(PolicyContext.getContextID());
		}
		if (contextPolicy == null || contextPolicy.getExcludedPermissions().implies(permission)) {
			return false;
		}
		if (contextPolicy.getUncheckedPermissions().implies(permission)) {
			return true;
		}
		Principal[] principals = domain.getPrincipals();
		for (int i = 0; i < principals.length; i++) {
			PermissionCollection role = (PermissionCollection) contextPolicy.getRolePermissions()
					.get(principals[i].getName());
			if (role != null && role.implies(permission)) {
				return true;
			}
		}
		return false;
	}

	/** A política aberta do contexto (initPolicyConfiguration a cria). */
	private ContextPolicy getOpen(String contextID) {
		return (ContextPolicy) _openPolicies.get(contextID);
	}
}
