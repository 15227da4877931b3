/*
 * Gives out AuthzData services through the ServiceLocator, using the AuthzDataServiceProvider
 * singleton to describe them, in the same way AuthDataFactory does for authentication data.
 * Factory objects are built by reflection from a class name, one per name, and kept in a static
 * cache. registerFactoryImpl changes which name getInstance() uses. Logging here goes to log4j
 * directly.
 */
package br.com.torririo.caf.security.auth.data;

import br.com.torririo.caf.servicelocator.ServiceLocator;
import br.com.torririo.caf.servicelocator.ServiceProvider;

import java.util.HashMap;
import java.util.Map;

import javax.naming.Context;

import org.apache.log4j.Logger;

public class AuthzDataFactory {
	
	private static Logger _logger = Logger.getLogger(AuthzDataFactory.class.getName());
	
	private static String DEFAULT_INSTANCE = "br.com.torririo.caf.security.auth.data.AuthzDataFactory";
	
	private static Map _cache = new HashMap();
	
	private static ServiceLocator _serviceLocator = ServiceLocator.getInstance();
	
	protected AuthzDataFactory() {
		
	}
	
	public static AuthzDataFactory getInstance() {
		return getInstance(DEFAULT_INSTANCE);
	}
	
	/**
	 * Returns the cached factory if there is one; otherwise it calls Class.forName and then
	 * newInstance, which needs a no-arg constructor. The cast comes after construction, so a class
	 * that is not an AuthzDataFactory is created, then rejected, and never cached.
	 */
	public static synchronized AuthzDataFactory getInstance(String className) {
		AuthzDataFactory factory = null;
		factory = (AuthzDataFactory) _cache.get(className);
		if (factory != null) {
			return factory;
		}
		
		try {
			Class clazz = Class.forName(className);
			factory = (AuthzDataFactory) clazz.newInstance();
			_cache.put(className, factory);
			return factory;
		}
		catch ( ClassNotFoundException exc ) {
			_logger.error("Erro criando AuthzDataFactory", exc);
			throw new RuntimeException("Não foi possível encontrar a "
					+ " classe " + className + " no seu CLASSPATH");
		}
		catch ( ClassCastException exc ) {
			_logger.error("Erro criando AuthzDataFactory", exc);
			throw new RuntimeException("A classe " + className + "não é " +
										"filha de " +
						"br.com.torririo.caf.security.auth.data.DataFactory");
		}
		catch ( Exception exc ) {
			_logger.error("Erro criando AuthzDataFactory", exc);
			throw new RuntimeException("Erro genérico ao tentar instanciar a "
					+ "classe " + className);
		}
	}
	
	public static void registerFactoryImpl(String className) {
		DEFAULT_INSTANCE = className;
	}

	/**
	 * The provider decides the default lookup. The boolean, context id and Context overloads below
	 * each add one argument to the locator call, and every result is cast to AuthzData.
	 */
	public AuthzData getAuthzData() {
		ServiceProvider provider = AuthzDataServiceProvider.getInstance(); 
		return (AuthzData) _serviceLocator.getService(provider);
	}

	public AuthzData getAuthzData(boolean useEjb) {
		ServiceProvider provider = AuthzDataServiceProvider.getInstance(); 
		return (AuthzData) _serviceLocator.getService(provider, useEjb);
	}
	
	public AuthzData getAuthzData(String contextId) {
		ServiceProvider provider = AuthzDataServiceProvider.getInstance(); 
		return (AuthzData) _serviceLocator.getService(provider, contextId);
	}

	public AuthzData getAuthzData(Context context) {
		ServiceProvider provider = AuthzDataServiceProvider.getInstance(); 
		return (AuthzData) _serviceLocator.getService(provider, context);
	}

}
