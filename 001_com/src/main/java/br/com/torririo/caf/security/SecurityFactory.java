/*
 * Hands out security service objects and builds plain security domain objects. getInstance creates
 * one instance per class name by reflection and keeps it in a static map. The no-argument
 * getInstance uses a class name that registerFactoryImpl can replace. Each get...Services method
 * takes the provider for one service kind from SecurityServiceProvider (or CryptoServiceProvider
 * for crypto) and passes it to the shared ServiceLocator. It calls the getService overload that
 * matches its own argument: none, a boolean, a String or a naming Context. The create methods just
 * construct the Profile, Permission, User, Domain and Systems implementation classes.
 */
package br.com.torririo.caf.security;

import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.DomainImpl;
import br.com.torririo.caf.security.impl.PermissionImpl;
import br.com.torririo.caf.security.impl.ProfileImpl;
import br.com.torririo.caf.security.impl.SystemsImpl;
import br.com.torririo.caf.security.impl.UserImpl;
import br.com.torririo.caf.security.impl.ejb.CryptoServiceProvider;
import br.com.torririo.caf.servicelocator.ServiceLocator;
import br.com.torririo.caf.servicelocator.ServiceProvider;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.naming.Context;

public class SecurityFactory {
	private static Logger _logger = Logger.getLogger(SecurityFactory.class.getName());
	/**
	 * Set once in the static block and shared by every instance; every service lookup in this
	 * class goes through it.
	 */
	private static ServiceLocator _serviceLocator;
	/**
	 * Maps a class name to the instance made for it; it is read and written only inside the
	 * synchronized getInstance(String).
	 */
	private static Map _cache = new HashMap();
	
	static {
		_serviceLocator = ServiceLocator.getInstance();
	}
	
	
	/**
	 * Class name used by getInstance(); it is not final, so registerFactoryImpl can point it at
	 * another class.
	 */
	private static String DEFAULT_INSTANCE = "br.com.torririo.caf.security.SecurityFactory";
	
	private SecurityFactory(){
	}
	
	/**
	 * Delegates with whatever DEFAULT_INSTANCE holds at the moment of the call.
	 */
	public static SecurityFactory getInstance(){
		return getInstance(DEFAULT_INSTANCE);
	}
	
	/**
	 * Returns the cached instance for className or creates one; because the method is
	 * synchronized, two threads asking for the same name get the same object.
	 */
	public static synchronized SecurityFactory getInstance(String className){
		SecurityFactory retorno = null;
		
		retorno = (SecurityFactory)_cache.get(className);
		
		if(retorno!=null){
			return retorno;
		}
		
		try {
			// Class.forName loads the class by its fully qualified name; if the class is not
			// found, the ClassNotFoundException branch runs.
			Class clazz = Class.forName(className);
			// The cast throws ClassCastException when the class does not extend SecurityFactory;
			// instantiation and access errors fall to the generic Exception branch.
			retorno = (SecurityFactory)clazz.newInstance();
			// Cached only after a successful creation, so a failed attempt leaves the map
			// unchanged and a later call tries again.
			_cache.put(className, retorno);
			return retorno;
		} catch (ClassNotFoundException exc) {
			// Each branch logs the original exception and then throws a RuntimeException that
			// carries only a message, not the cause.
			_logger.error("Erro criando SecurityFactory", exc);
			throw new RuntimeException("Não foi possível encontrar a  classe " + className + " no seu CLASSPATH");
		} catch (ClassCastException exc) {
			_logger.error("Erro criando SecurityFactory", exc);
			throw new RuntimeException("A classe " + className + "não é filha de br.com.torririo.caf.security.SecurityFactory");
			
		} catch (Exception exc) {
			_logger.error("Erro criando SecurityFactory", exc);
			throw new RuntimeException("Erro genérico ao tentar instanciar a classe " + className);
			
		}
	}
	
	/**
	 * Affects only the no-argument getInstance; this method is not synchronized, and an instance
	 * already cached under the old name stays in the map.
	 */
	public static void registerFactoryImpl(String className){
		DEFAULT_INSTANCE = className;
	}    
    
    /**
     * SecurityServiceProvider.getInstance returns the same provider object for a given service
     * code on every call, so repeated lookups reuse it.
     */
    public ProfileServices getProfileServices() {
		ServiceProvider sp = SecurityServiceProvider.getInstance(SecurityServiceProvider.PROFILE_SERVICES);
		return (ProfileServices) _serviceLocator.getService(sp);
	}

	/**
	 * The boolean, String and Context overloads differ only in which ServiceLocator.getService
	 * variant receives the argument; the same pattern repeats for every service kind below.
	 */
	public ProfileServices getProfileServices(boolean choice)  {
		ServiceProvider sp = SecurityServiceProvider.getInstance(SecurityServiceProvider.PROFILE_SERVICES);
		return (ProfileServices) _serviceLocator.getService(sp, choice);
	}

	public ProfileServices getProfileServices(String choice) {
		ServiceProvider sp = SecurityServiceProvider.getInstance(SecurityServiceProvider.PROFILE_SERVICES);
		return (ProfileServices) _serviceLocator.getService(sp, choice);
	}

	public ProfileServices getProfileServices(Context ct) {
		ServiceProvider sp = SecurityServiceProvider.getInstance(SecurityServiceProvider.PROFILE_SERVICES);
		return (ProfileServices) _serviceLocator.getService(sp, ct);
	}

	public UserServices getUserServices() {
		ServiceProvider sp = SecurityServiceProvider.getInstance(SecurityServiceProvider.USER_SERVICES);
		return (UserServices) _serviceLocator.getService(sp);
	}

	public UserServices getUserServices(boolean choice) {
		ServiceProvider sp = SecurityServiceProvider.getInstance(SecurityServiceProvider.USER_SERVICES);
		return (UserServices) _serviceLocator.getService(sp, choice);
	}

	public UserServices getUserServices(String choice) {
		ServiceProvider sp = SecurityServiceProvider.getInstance(SecurityServiceProvider.USER_SERVICES);
		return (UserServices) _serviceLocator.getService(sp, choice);
	}

	public UserServices getUserServices(Context ct) {
		ServiceProvider sp = SecurityServiceProvider.getInstance(SecurityServiceProvider.USER_SERVICES);
		return (UserServices) _serviceLocator.getService(sp, ct);
	}

	public PermissionServices getPermissionServices()  {
		ServiceProvider sp = SecurityServiceProvider.getInstance(SecurityServiceProvider.PERMISSION_SERVICES);
		return (PermissionServices) _serviceLocator.getService(sp);
	}

	public PermissionServices getPermissionServices(boolean choice)  {
		ServiceProvider sp = SecurityServiceProvider.getInstance(SecurityServiceProvider.PERMISSION_SERVICES);
		return (PermissionServices) _serviceLocator.getService(sp, choice);
	}

	public PermissionServices getPermissionServices(String choice)  {
		ServiceProvider sp = SecurityServiceProvider.getInstance(SecurityServiceProvider.PERMISSION_SERVICES);
		return (PermissionServices) _serviceLocator.getService(sp, choice);
	}

	public PermissionServices getPermissionServices(Context ct)  {
		ServiceProvider sp = SecurityServiceProvider.getInstance(SecurityServiceProvider.PERMISSION_SERVICES);
		return (PermissionServices) _serviceLocator.getService(sp, ct);
	}

	public DomainServices getDomainServices()  {
		ServiceProvider sp = SecurityServiceProvider.getInstance(SecurityServiceProvider.DOMAIN_SERVICES);
		return (DomainServices) _serviceLocator.getService(sp);
	}

	public DomainServices getDomainServices(boolean choice)  {
		ServiceProvider sp = SecurityServiceProvider.getInstance(SecurityServiceProvider.DOMAIN_SERVICES);
		return (DomainServices) _serviceLocator.getService(sp, choice);
	}

	public DomainServices getDomainServices(String choice)  {
		ServiceProvider sp = SecurityServiceProvider.getInstance(SecurityServiceProvider.DOMAIN_SERVICES);
		return (DomainServices) _serviceLocator.getService(sp, choice);
	}

	public DomainServices getDomainServices(Context ct)  {
		ServiceProvider sp = SecurityServiceProvider.getInstance(SecurityServiceProvider.DOMAIN_SERVICES);
		return (DomainServices) _serviceLocator.getService(sp, ct);
	}

	/**
	 * Crypto lookups use the provider from the ejb package instead of a SecurityServiceProvider
	 * service code.
	 */
	public CryptoServices getCryptoServices()  {
		ServiceProvider sp = CryptoServiceProvider.getInstance();
		return (CryptoServices) _serviceLocator.getService(sp);
	}

	public CryptoServices getCryptoServices(boolean choice)  {
		ServiceProvider sp = CryptoServiceProvider.getInstance();
		return (CryptoServices) _serviceLocator.getService(sp, choice);
	}

	public CryptoServices getCryptoServices(String choice)  {
		ServiceProvider sp = CryptoServiceProvider.getInstance();
		return (CryptoServices) _serviceLocator.getService(sp, choice);
	}

	public CryptoServices getCryptoServices(Context ct)  {
		ServiceProvider sp = CryptoServiceProvider.getInstance();
		return (CryptoServices) _serviceLocator.getService(sp, ct);
	}

	public Profile createProfile(Integer scpId, String scpName){
		return new ProfileImpl(scpId, scpName);
	}
	
	/**
	 * Builds the parent profile from the parent id and name first, then wraps it in the child;
	 * this overload can give only one level of ancestry.
	 */
	public Profile createProfile(Integer scpId, String scpName, Integer scpParentId, String scpParentName){
		Profile perfil = new ProfileImpl(scpParentId, scpParentName);
		return new ProfileImpl(scpId, scpName, perfil);
	}

	public Permission createPermission(Integer schId, String schName){
		return new PermissionImpl(schId, schName);
	}
	
	public Permission createPermission(Integer schId, String schName, String schDescription){
		return new PermissionImpl(schId, schName, schDescription);
	}
	
	public Permission createPermission(Integer schId, String schName, String schDescription, String schDomainId){
		return new PermissionImpl(schId, schName, schDescription, schDomainId);
	}

	/**
	 * Passes all six values straight to UserImpl; no check is made here on any of them.
	 */
	public User createUser(String suCod, String suPassword, String suFullName, String suEmail, boolean suIsBlocked, Date suExpiredPasswordDate){
		return new UserImpl(suCod, suPassword, suFullName, suEmail, suIsBlocked, suExpiredPasswordDate);
	}
	
	public Domain createDomain(String domainId, String domainDescription) {
		return new DomainImpl(domainId, domainDescription);
	}
	
	public SystemServices getSystemServices() {
		ServiceProvider sp = SecurityServiceProvider.getInstance(SecurityServiceProvider.SYSTEM_SERVICES);
		return (SystemServices) _serviceLocator.getService(sp);
	}

	public SystemServices getSystemServices(boolean choice) {
		ServiceProvider sp = SecurityServiceProvider.getInstance(SecurityServiceProvider.SYSTEM_SERVICES);
		return (SystemServices) _serviceLocator.getService(sp, choice);
	}
	
	/**
	 * String overload of the system-services lookup, named geSystemServices; callers must use that
	 * exact name.
	 */
	public SystemServices geSystemServices(String choice) {
		ServiceProvider sp = SecurityServiceProvider.getInstance(SecurityServiceProvider.SYSTEM_SERVICES);
		return (SystemServices) _serviceLocator.getService(sp, choice);
	}

	public SystemServices getSystemServices(Context ct) {
		ServiceProvider sp = SecurityServiceProvider.getInstance(SecurityServiceProvider.SYSTEM_SERVICES);
		return (SystemServices) _serviceLocator.getService(sp, ct);
	}

	public Systems createSystem(String systemId, String systemName){
		return new SystemsImpl(systemId, systemName);
	}
	
	/**
	 * 
	 * @return Parameters Services.
	 */
	public ParametersServices getParametersServices() {
		ServiceProvider sp = SecurityServiceProvider.getInstance(SecurityServiceProvider.PARAMETERS_SERVICES);
		return (ParametersServices) _serviceLocator.getService(sp);
	}

	/**
	 * 
	 * @param choice
	 * @return Parameters Services.
	 */
	public ParametersServices getParametersServices(boolean choice) {
		ServiceProvider sp = SecurityServiceProvider.getInstance(SecurityServiceProvider.PARAMETERS_SERVICES);
		return (ParametersServices) _serviceLocator.getService(sp, choice);
	}
	
	/**
	 * 
	 * @param choice
	 * @return Parameters Services.
	 */
	public ParametersServices geParametersServices(String choice) {
		// String overload of the parameters lookup, named geParametersServices; it forwards the
		// choice to ServiceLocator like the other String overloads.
		ServiceProvider sp = SecurityServiceProvider.getInstance(SecurityServiceProvider.PARAMETERS_SERVICES);
		return (ParametersServices) _serviceLocator.getService(sp, choice);
	}

	/**
	 * 
	 * @param ct
	 * @return Parameters Services.
	 */
	public ParametersServices getParametersServices(Context ct) {
		ServiceProvider sp = SecurityServiceProvider.getInstance(SecurityServiceProvider.PARAMETERS_SERVICES);
		return (ParametersServices) _serviceLocator.getService(sp, ct);
	}	

}
