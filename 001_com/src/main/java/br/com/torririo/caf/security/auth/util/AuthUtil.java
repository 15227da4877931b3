/*
 * Answers questions about a JAAS Subject by scanning its principal set. It can tell whether a
 * principal of a given class carries a given name, and it can return the name of the first login,
 * remote-address or profile principal it finds. Each method reads the subject's principals afresh
 * and no state is shared, so calls can come in any order. A method returns false or null when
 * nothing matches.
 */
package br.com.torririo.caf.security.auth.util;

import br.com.torririo.caf.security.auth.LoginPrincipal;
import br.com.torririo.caf.security.auth.ProfilePrincipal;
import br.com.torririo.caf.security.auth.RemoteAddressPrincipal;

import java.security.Principal;
import java.util.Iterator;
import java.util.Set;

import javax.security.auth.Subject;

public final class AuthUtil {
	/**
	 * True only when the subject holds a ProfilePrincipal whose name equals profileName; the match
	 * itself is done by hasPrincipal.
	 */
	public static boolean hasProfilePrincipal(Subject subject, String profileName) { 
		return (hasPrincipal(subject, profileName, ProfilePrincipal.class));		
	}
	
	public static boolean hasLoginPrincipal(Subject subject, String login) { 
		return (hasPrincipal(subject, login, LoginPrincipal.class));		
	}
	
	/**
	 * Both the name and the class must match, and isInstance lets subclasses of principalClass
	 * match too. The equals call is made on the name argument, so a null name throws
	 * NullPointerException as soon as the set has any principal. An empty set returns false.
	 */
	public static boolean hasPrincipal(Subject subject, String name, Class principalClass) {
		Set principalSet  = subject.getPrincipals();
	    Iterator iterator = principalSet.iterator();
	    Principal principal = null;
	    
	    while (iterator.hasNext()) {
	    	principal = (Principal)iterator.next();
	    	if (name.equals(principal.getName()) &&
	    		principalClass.isInstance(principal)) {
	    		return true;
	    	}
	    }
	    
	    return false;		
	}
	
	/**
	 * Asks the subject only for LoginPrincipal instances and returns the name of the first one in
	 * the set's iteration order. If several exist, which one wins depends on that order; returns
	 * null when there are none.
	 */
	public static String getLogin(Subject subject) {
		Set setLogin  = subject.getPrincipals(LoginPrincipal.class);
	    Iterator iterator = setLogin.iterator();
	    Principal principal = null;
	    
	    if (iterator.hasNext()) {
	    	principal = (Principal)iterator.next();
	    	return principal.getName();
	    }
	    
	    return null;			
	}
	
	/**
	 * Same lookup as getLogin, but returns the first LoginPrincipal object itself rather than its
	 * name, or null.
	 */
	public static java.security.Principal getPrincipal(Subject subject) {
		Set setLogin  = subject.getPrincipals(LoginPrincipal.class);
	    Iterator iterator = setLogin.iterator();
	    Principal principal = null;
	    
	    if (iterator.hasNext()) {
	    	principal = (Principal)iterator.next();
	    	return principal;
	    }
	    
	    return null;			

	}
	public static String getRemoteAddress(Subject subject) {
		Set setRemoteAddress  = subject.getPrincipals(RemoteAddressPrincipal.class);
	    Iterator iterator = setRemoteAddress.iterator();
	    Principal principal = null;
	    
	    if (iterator.hasNext()) {
	    	principal = (Principal)iterator.next();
	    	return principal.getName();
	    }
	    
	    return null;			
	}	
	
	/**
	 * Unlike getLogin, walks the full principal set and tests each entry with instanceof,
	 * returning the first ProfilePrincipal's name or null.
	 */
	public static String getProfile(Subject subject) {
		Set principalSet  = subject.getPrincipals();
	    Iterator iterator = principalSet.iterator();
	    Principal principal = null;
	    
    	while (iterator.hasNext()) {
	    	principal = (Principal)iterator.next();
	    	if (principal instanceof ProfilePrincipal) {
	    		return principal.getName();
	    	}
	    }

	    return null;			
	}
}
