/*
 * Authorizes a Subject for a dotted permission by requiring every ancestor as well. For "a.b.c" it
 * first recursively authorizes "a.b", which in turn authorizes "a", before checking "a.b.c"
 * itself. Each level runs the same exact-name lookup over the Subject's PermissionPrincipals and
 * the same date and time window checks. A failing level notifies the registered AuthListeners and
 * throws AuthorizationException, so deeper levels are not checked after a parent fails.
 */
package br.com.torririo.caf.security.auth.impl;

import br.com.torririo.caf.security.auth.AuthListener;
import br.com.torririo.caf.security.auth.Authorization;
import br.com.torririo.caf.security.auth.AuthorizationException;
import br.com.torririo.caf.security.auth.ListenerManager;
import br.com.torririo.caf.security.auth.PermissionPrincipal;
import br.com.torririo.caf.security.auth.util.AuthUtil;
import br.com.torririo.caf.util.DateUtil;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

import javax.security.auth.Subject;

public class AuthorizationWebServicesImpl implements Authorization {
	private ListenerManager	_listenerManager;
	
	public AuthorizationWebServicesImpl() {
		_listenerManager = ListenerManager.getInstance();
	}
	
	public void authorize(Subject subject, String permission) throws AuthorizationException, RemoteException, Exception {
		String username = AuthUtil.getLogin(subject);
		
		// verificando permissoes recursivas
		String recursivePermission;
		// Parents are checked first, so the reported failure names the shortest failing prefix. A
		// leading dot such as ".x" makes the recursion check the empty name "" first.
		if(permission.indexOf(".") != -1){
			recursivePermission = permission.substring(0, permission.lastIndexOf("."));
			authorize(subject, recursivePermission);
		}
				
        // checando data/hora
		Date today = DateUtil.getDate(new Date());
        // Each recursion level reads the clock again, so different levels may compare against
        // slightly different moments.
        Date now = DateUtil.getHour(new Date());

        // obtendo as permissões do subject
        Set principalSet = subject.getPrincipals(PermissionPrincipal.class);
        Iterator iterator = principalSet.iterator();
        PermissionPrincipal p = null;

        while (iterator.hasNext()) {

            p = (PermissionPrincipal) iterator.next();

            // The first exact name match decides the result; any later principal with the same
            // name is never consulted.
            if ( permission.equals(p.getName())) {

                if ((p.getStartDate() != null) && (today.before(p.getStartDate()))) {
         			authorizationFailed(subject, permission, "Tentativa de acesso fora do período de data permitido."
         					+ "Usuario = " + username
         					+ " Permissao = " + permission);
				}
				if ((p.getEndDate() != null) && (today.after(p.getEndDate()))) {
					authorizationFailed(subject, permission, "Tentativa de acesso fora do período de data permitido."
							+ "Usuario = " + username
							+ " Permissao = " + permission);
				}
				if ((p.getStartTime() != null) && (now.before(DateUtil.getHour(p.getStartTime())))) {
					authorizationFailed(subject, permission, "Tentativa de acesso fora do período de hora permitido."
							+ "Usuario = " + username
							+ " Permissao = " + permission);
				}
				if ((p.getEndTime() != null) && (now.after(DateUtil.getHour(p.getEndTime())))) {
					authorizationFailed(subject, permission, "Tentativa de acesso fora do período de hora permitido. Usuario = " + username 
							+ " Permissao = " + permission);
				}

                // não precisa verificar as outras permissões
                return;
            }
        }

        // Não encontrou a permissão/allowed component id nas permissões do usuário
		authorizationFailed(subject, permission, "Usuário " + username + " não possui permissão " + permission);

	}
	
	/**
	 * Listeners are told which level failed, and that level may be a parent of the permission
	 * originally requested.
	 */
	private void authorizationFailed(Subject subject, String permission, String msg) throws AuthorizationException {
		String remoteAddress = AuthUtil.getRemoteAddress(subject);
		String username = AuthUtil.getLogin(subject);
		AuthListener[] aListeners = _listenerManager.getListeners();
		for (int i = 0; i < aListeners.length; i++) {
			aListeners[i].accessDenied(username, remoteAddress, permission);
		}
		throw new AuthorizationException(msg);
	}
}
