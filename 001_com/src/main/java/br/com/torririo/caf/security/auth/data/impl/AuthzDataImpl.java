/*
 * Stores and reloads JACC policy per context ID through four DAOs: contexts, roles, resources (one
 * row per permission) and role-to-resource links. saveContextPolicy replaces any stored policy for
 * a context, then writes its unchecked, excluded and role-checked permissions as resource rows
 * tagged with a type code of 2, 1 or 3. The read methods query rows by context and code, or by
 * role, and rebuild each Permission by reflection from the class code, name and actions kept in
 * the row. The two static maps translate between permission classes and the three-letter codes
 * stored in the database.
 */
package br.com.torririo.caf.security.auth.data.impl;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.CafConfig;
import br.com.torririo.caf.core.config.xml.SecurityType;
import br.com.torririo.caf.security.auth.data.AuthzData;
import br.com.torririo.caf.security.auth.impl.TOContext;
import br.com.torririo.caf.security.auth.impl.TOResource;
import br.com.torririo.caf.security.auth.impl.TORole;
import br.com.torririo.caf.security.auth.impl.TORoleResource;
import br.com.torririo.caf.security.auth.impl.dao.TOContextDAO;
import br.com.torririo.caf.security.auth.impl.dao.TOResourceDAO;
import br.com.torririo.caf.security.auth.impl.dao.TORoleDAO;
import br.com.torririo.caf.security.auth.impl.dao.TORoleResourceDAO;
import br.com.torririo.caf.security.jacc.ContextPolicy;

import java.lang.reflect.Constructor;
import java.security.Permission;
import java.security.Permissions;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.security.jacc.EJBMethodPermission;
import javax.security.jacc.EJBRoleRefPermission;
import javax.security.jacc.WebResourcePermission;
import javax.security.jacc.WebRoleRefPermission;
import javax.security.jacc.WebUserDataPermission;

/**
 * Implementação de AuthzData. O acesso à base de dados é encapsulado
 * nos DAOs de contexto, papel e recurso.
 */
public class AuthzDataImpl implements AuthzData {
	
	/**
	 * Values stored in each resource row's tipoImplie to tell excluded (1), unchecked (2) and
	 * role-checked (3) permissions apart; getPermissions filters rows on them.
	 */
	public static final int EXCLUDED_PERMISSIONS = 1;
	public static final int UNCHECKED_PERMISSIONS = 2;
	public static final int CHECKED_PERMISSIONS = 3;

	/**
	 * Code-to-class lookup used when rebuilding permissions; it is the inverse of _tipoMap, so a
	 * code added to one must be added to the other.
	 */
	public static final Map _tipoPermissionMap = new HashMap();
	static {
		_tipoPermissionMap.put("WRP", WebResourcePermission.class);
		_tipoPermissionMap.put("WUD", WebUserDataPermission.class);
		_tipoPermissionMap.put("WRR", WebRoleRefPermission.class);
		_tipoPermissionMap.put("ERR", EJBRoleRefPermission.class);
		_tipoPermissionMap.put("EMP", EJBMethodPermission.class);
	}
	
	/**
	 * Class-to-code lookup used when saving; it is keyed by exact runtime class, so a Permission
	 * of any other class, subclasses included, gets a null code.
	 */
	public static final Map _tipoMap = new HashMap();
	static {
		_tipoMap.put(WebResourcePermission.class, "WRP");
		_tipoMap.put(WebUserDataPermission.class, "WUD");
		_tipoMap.put(WebRoleRefPermission.class, "WRR");
		_tipoMap.put(EJBRoleRefPermission.class, "ERR");
		_tipoMap.put(EJBMethodPermission.class, "EMP");
	}

    /**
     * Instance initializers run after the static block below has set _database, so each DAO gets
     * the configured target database even though that field is declared later.
     */
    private TOContextDAO _contextDAO = TOContextDAO.getInstance(_database, null);
    private TORoleDAO _roleDAO = TORoleDAO.getInstance(_database, null);
    private TOResourceDAO _resourceDAO = TOResourceDAO.getInstance(_database, null);
    private TORoleResourceDAO _roleResourceDAO = TORoleResourceDAO.getInstance(_database, null);

    private static String _database;
    static {

        // The target database comes from the security section of the CAF config; with no config or
        // no security section it falls back to "oracle".
        CafConfig cafConfig = Config.getInstance().getCafConfig();
        SecurityType secType = null;
        if (cafConfig != null) {
            secType = cafConfig.getSecurity();
        }
        
        if (secType != null) {
            _database = secType.getTargetDatabase();
        }
        else {
            _database = "oracle";
        }

    }

    public AuthzDataImpl() {
    }

    public List getContextIDs() throws java.rmi.RemoteException, java.lang.Exception {
        List result = new ArrayList();

        // Returns the stored context names in the order the DAO lists them; the list is empty if
        // no context has been saved.
        List contexts = _contextDAO.findAll();
        for (int i = 0; i < contexts.size(); i++) {
        	TOContext context = (TOContext) contexts.get(i);
            result.add(context.getNomContext());
        }

        return result;
    }

    public Permissions getExcludedPermissions(String contextID) throws java.rmi.RemoteException, java.lang.Exception {
        return getPermissions(contextID, EXCLUDED_PERMISSIONS);
    }

    public Permissions getUncheckedPermissions(String contextID) throws java.rmi.RemoteException, java.lang.Exception {
        return getPermissions(contextID, UNCHECKED_PERMISSIONS);
    }

    public List getRoles(String contextID) throws java.rmi.RemoteException, java.lang.Exception {
        List result = new ArrayList();

        // Role codes are the ones written by createRolePermissions for this context.
        List roles = _roleDAO.findByContext(contextID);
        for (int i = 0; i < roles.size(); i++) {
        	TORole role = (TORole) roles.get(i);
            result.add(role.getCodRole());
        }

        return result;
    }

    public Permissions getPermissionsByRole(String contextID, String role) throws java.rmi.RemoteException, java.lang.Exception {
        Permissions permissions = new Permissions();

        // Each link row holds only the resource id, so the resource is fetched by key and then
        // rebuilt; a role with no links yields an empty Permissions.
        List resources = _roleResourceDAO.findByContextAndRole(contextID, role);
        for (int i = 0; i < resources.size(); i++) {
        	TORoleResource roleResource = (TORoleResource) resources.get(i);
        	TOResource resource = _resourceDAO.findByKey(roleResource.getIdResourceAsPrimitive());
            permissions.add(createPermissions(resource));
        }

        return permissions;
    }

    public TOContext saveContextPolicy(ContextPolicy contextPolicy) throws java.rmi.RemoteException, java.lang.Exception {
    	// An existing policy for the same context ID is deleted first, so saving replaces the
    	// stored policy rather than merging into it.
    	TOContext context = _contextDAO.findByContext(contextPolicy.getContextID());
        if (context != null) {
            clearContextPolicy(context);
        }

        // The new context must exist before the permission rows are built, since each row copies
        // its id.
        TOContext tocontext = createTOContext(contextPolicy);

        createUncheckedPermissions(tocontext, contextPolicy);
        createExcludedPermissions(tocontext, contextPolicy);
        // Role permissions go last because each role's resource rows must exist before the links
        // that point at their ids.
        createRolePermissions(tocontext, contextPolicy);
        
        return tocontext;
    }

    private void clearContextPolicy(TOContext context) throws Exception {
        int idContext = context.getId();

		// Links go first because they refer to resources by id and to roles by code; the context
		// row goes last, after every row that carries its id.
		List roleResource = _roleResourceDAO.findByIdContext(idContext);
        for (int i = 0; i < roleResource.size(); i++) {
        	_roleResourceDAO.delete((TORoleResource) roleResource.get(i));
        }
        
        List resources = _resourceDAO.findByIdContext(idContext);
        for (int i = 0; i < resources.size(); i++) {
        	_resourceDAO.delete((TOResource) resources.get(i));
        }

        List roles = _roleDAO.findByIdContext(idContext);
        for (int i = 0; i < roles.size(); i++) {
        	_roleDAO.delete((TORole) roles.get(i));
        }

        _contextDAO.delete(context);
    }


    private TOContext createTOContext(ContextPolicy contextPolicy) throws Exception {
    	TOContext context = new TOContext();

        context.setNomContext(contextPolicy.getContextID());

        // Later steps read the id from this same object via getId() and copy it into every role,
        // resource and link row.
        _contextDAO.create(context);

        return context;
    }

    private void createUncheckedPermissions(TOContext toContext, ContextPolicy contextPolicy) throws Exception {
        createPermissions(toContext, contextPolicy.getUncheckedPermissions(), UNCHECKED_PERMISSIONS);
    }

    private void createExcludedPermissions(TOContext toContext, ContextPolicy contextPolicy) throws Exception {
        createPermissions(toContext, contextPolicy.getExcludedPermissions(), EXCLUDED_PERMISSIONS);
    }

    private void createRolePermissions(TOContext toContext, ContextPolicy contextPolicy) throws Exception {
        // Map<RoleName, Permissions>
        Map _rolePermissions = contextPolicy.getRolePermissions();
        Integer idContext = toContext.getId();

        Set roles = _rolePermissions.keySet();
        Iterator iter = roles.iterator();
        while (iter.hasNext()) {
            String roleName = (String) iter.next();

            TORole toRole = new TORole();
            toRole.setIdContext(idContext);
            toRole.setCodRole(roleName);
            _roleDAO.create(toRole);

            Permissions permissions = (Permissions) _rolePermissions.get(roleName);
            // Role permissions are stored as checked (3) resource rows; the returned list holds
            // the same objects that were written, so their ids can be linked below.
            List resourcesList = createPermissions(toContext, permissions, CHECKED_PERMISSIONS);
            
            for (int i = 0; i < resourcesList.size(); i++) {
            	TOResource toResource = (TOResource) resourcesList.get(i);
            	TORoleResource toRoleResource = new TORoleResource();
            	toRoleResource.setIdContext(idContext);
            	// Links name the role by its code, not by a role id, together with the context id
            	// and the resource id.
            	toRoleResource.setCodRole(toRole.getCodRole());
            	toRoleResource.setIdResource(toResource.getId());

                _roleResourceDAO.create(toRoleResource);
            }
        }
    }

	private List createPermissions(TOContext toContext, Permissions uncheckedPermissions, int tipo) throws Exception {
		List rows = new ArrayList();
		Integer idContext = toContext.getId();

		Enumeration eter = uncheckedPermissions.elements();
		while (eter.hasMoreElements()) {
			Permission p = (Permission) eter.nextElement();

			TOResource resource = new TOResource(); 
			resource.setTipoImplie(tipo);
			resource.setIdContext(idContext);
			resource.setTipoPermission(getTipoPermission(p));
			resource.setUrlPattern(p.getName());
			resource.setActions(p.getActions());
			rows.add(resource);
		}
		
		_resourceDAO.create(rows);
		return rows;
	}

	private String getTipoPermission(Permission p) {
		String tipoPermission = (String)_tipoMap.get(p.getClass());
		return tipoPermission;
	}

    private Permissions getPermissions(String contextID, int tipoImplies) throws java.rmi.RemoteException, java.lang.Exception {
        Permissions permissions = new Permissions();

        // tipoImplies selects which of the three stored kinds to load; getExcludedPermissions
        // passes 1 and getUncheckedPermissions passes 2.
        List resources = _resourceDAO.findByContextAndImplie(contextID, tipoImplies);
        for (int i = 0; i < resources.size(); i++) {
        	TOResource resource = (TOResource) resources.get(i);
            permissions.add(createPermissions(resource));
        }

        return permissions;
    }

    private Permission createPermissions(TOResource resource) throws Exception {
        String tipoPermission = resource.getTipoPermission();
        String urlPattern = resource.getUrlPattern();
        String actions = resource.getActions();

        return createPermissions(tipoPermission, urlPattern, actions);
    }

    private Permission createPermissions(String tipoPermission, String urlPattern, String actions) throws Exception {
        Permission permission = null;

        Class permissionClass = (Class) _tipoPermissionMap.get(tipoPermission);
        Class[] ctorSig = {String.class, String.class};
        Constructor ctor = permissionClass.getConstructor(ctorSig);
        Object[] ctorArgs = {urlPattern, actions };
        permission = (Permission) ctor.newInstance(ctorArgs);
        
        return permission;
    }

}
