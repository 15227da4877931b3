/*
 * Checks that a Subject holds a named permission and that the current date and time fall within
 * that permission's validity window. authorize scans the Subject's PermissionPrincipal set for an
 * exact name match, applies up to four bound checks, and returns without a value on success. Every
 * failure goes through authorizationFailed, which notifies each registered AuthListener and then
 * throws AuthorizationException. Matching is exact, so a grant on "a" does not cover "a.b" here.
 */
package br.com.torririo.caf.security.auth.impl;

import br.com.torririo.caf.security.auth.AuthListener;
import br.com.torririo.caf.security.auth.Authorization;
import br.com.torririo.caf.security.auth.AuthorizationException;
import br.com.torririo.caf.security.auth.ListenerManager;
import br.com.torririo.caf.security.auth.PermissionPrincipal;
import br.com.torririo.caf.security.auth.data.AuthData;
import br.com.torririo.caf.security.auth.data.AuthDataFactory;
import br.com.torririo.caf.security.auth.util.AuthUtil;
import br.com.torririo.caf.util.DateUtil;

import java.text.ParseException;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.security.auth.Subject;

public class AuthorizationImpl implements Authorization {

	private final AuthData _authData;
	private final ListenerManager _listenerManager;

	
	public AuthorizationImpl() {
		AuthDataFactory df = AuthDataFactory.getInstance();
		_authData = df.getAuthData();
		_listenerManager = ListenerManager.getInstance();
	}

	/**
	 * Listeners are notified before the exception is thrown, so they see every denial, including
	 * those caused by the date or time window.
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

	/**
	 * today and now come from DateUtil.getDate and getHour. The time bounds also pass through
	 * getHour, so both sides of each time comparison are treated the same way.
	 */
	public void authorize(Subject subject, String permission) throws AuthorizationException, ParseException {

        String username = AuthUtil.getLogin(subject);

        // checando data/hora
		Date today = DateUtil.getDate(new Date());
        Date now = DateUtil.getHour(new Date());

        // obtendo as permissões do subject
        Set principalSet = subject.getPrincipals(PermissionPrincipal.class);
        Iterator iterator = principalSet.iterator();
        PermissionPrincipal p = null;

        while (iterator.hasNext()) {

            p = (PermissionPrincipal) iterator.next();

            // Only the first principal with an exactly equal name is examined. If its window check
            // fails, the exception ends the scan, so a later principal with the same name and a
            // valid window is never tried.
            if ( permission.equals(p.getName())) {

                // Only a strict before or after fails, so a date equal to the start or end date
                // passes. For example, a permission whose end date is today still passes today.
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
				// With a start time of 08:00 and an end time of 18:00, a call at 07:59 fails here,
				// while a call at exactly 18:00 passes the next check.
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
	 * Builds the permission plus every dot-separated prefix. For "a.b.c" the set holds "a.b.c",
	 * "a.b" and "a", returned in HashSet order. A dot at index 0 ends the loop, so ".x" yields
	 * only ".x".
	 */
	private String[] permissionParse(String permission) {
        Set set = new HashSet();
        while (permission != null){
            set.add(permission);
            String strPermission = permission.toString();
            int i = strPermission.lastIndexOf(".");
            if (i > 0) {
                permission = strPermission.substring(0, i);
            } else {
                permission = null;
            }
        }
        String[] retPermission = new String[set.size()];
        set.toArray(retPermission);
        return retPermission;
    }

}
