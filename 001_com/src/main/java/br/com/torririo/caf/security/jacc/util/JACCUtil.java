package br.com.torririo.caf.security.jacc.util;

import java.security.Permission;
import java.security.SecurityPermission;

import javax.security.jacc.EJBMethodPermission;
import javax.security.jacc.EJBRoleRefPermission;
import javax.security.jacc.WebResourcePermission;
import javax.security.jacc.WebRoleRefPermission;
import javax.security.jacc.WebUserDataPermission;

/**
 * Classe utilitária com métodos/constantes para operar em conjunto com a especificação JACC
 *
 */
public class JACCUtil {
	
	/**
	 * Permissão para rodar o método setPolicy do policy
	 */
	public static final String SET_POLICY_ACCESS = "setPolicy";
	
	/**
	 * Verifica se o SecurityManager corrente tem acesso ao setPolicy()
	 * @param secMgr SecurityManager
	 */
	public static void checkPermissionSetPolicy(SecurityManager secMgr) {
		// Throws SecurityException when the calling context lacks SecurityPermission "setPolicy".
		// Otherwise it returns normally.
		checkPermission(secMgr, SET_POLICY_ACCESS);
	}
	
	/**
	 * Verifica se a permissão perm está presente no SecurityManager corrente
	 * @param secMgr SecurityManager
	 * @param perm String contendo o nome da permissão a ser verificada
	 */
	public static void checkPermission(SecurityManager secMgr, String perm) {
		// A null SecurityManager means none is installed, so the check is skipped and every caller
		// passes.
		if (secMgr != null)
			secMgr.checkPermission(new SecurityPermission(perm));
	}
	
	/**
	 * Verifica se uma determinada permissão se trata de uma permissão definida pela especificação JACC
	 * @param permission a ser verificada
	 * @return true se for permissão da JACC ou false se não for
	 */
	public static boolean isJACCPermission(Permission permission) {
		boolean ret = false;
		
		// Only these five JACC permission types count. Any other Permission, and null, gives
		// false, because instanceof is false for null.
		if (permission instanceof WebResourcePermission || permission instanceof WebUserDataPermission
			|| permission instanceof WebRoleRefPermission || permission instanceof EJBRoleRefPermission
			|| permission instanceof EJBMethodPermission) {
			ret = true;
		}
		
		return ret;
	}
	
}
