/*
 * Hands out AuthData implementations through the framework's ServiceLocator, using the
 * AuthDataServiceProvider singleton to describe the service. The factories themselves are created
 * by reflection, one per class name, and cached in a static map, so a subclass registered with
 * registerFactoryImpl can replace the default. The getAuthData overloads differ only in the extra
 * argument they pass to the locator with the provider: none, an EJB flag, a context id or a JNDI
 * Context.
 */
package br.com.torririo.caf.security.auth.data;

import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.auth.data.impl.ejb.AuthDataServiceProvider;
import br.com.torririo.caf.servicelocator.ServiceLocator;
import br.com.torririo.caf.servicelocator.ServiceProvider;

import java.util.HashMap;
import java.util.Map;

import javax.naming.Context;

/**
 * Fabrica de objetos, a única classe que irá acessar diretamente o pacote 
 * de dados.
 *
 */
public class AuthDataFactory {
	
	private static Logger _logger = Logger.getLogger(AuthDataFactory.class.getName());
	
	private static String DEFAULT_INSTANCE = "br.com.torririo.caf.security.auth.data.AuthDataFactory";
	
	private static Map _cache = new HashMap();
	
	private AuthData _authData;
	
	/**
	 * Obtained once when the class loads and shared by every factory instance.
	 */
	private static ServiceLocator _serviceLocator = ServiceLocator.getInstance();
	
	protected AuthDataFactory() {
		
	}
	
	public static AuthDataFactory getInstance() {
		return getInstance(DEFAULT_INSTANCE);
	}
	
	/**
	 * Synchronized on the class so that concurrent first calls with the same name create and cache
	 * a single factory. A failed creation caches nothing: it is logged and rethrown as
	 * RuntimeException.
	 */
	public static synchronized AuthDataFactory getInstance(String className) {
		AuthDataFactory factory = null;
		factory = (AuthDataFactory) _cache.get(className);
		if (factory != null) {
			return factory;
		}
		
		try {
			Class clazz = Class.forName(className);
			factory = (AuthDataFactory) clazz.newInstance();
			_cache.put(className, factory);
			return factory;
		}
		catch ( ClassNotFoundException exc ) {
			_logger.error("Erro criando AuthDataFactory", exc);
			throw new RuntimeException("Não foi possível encontrar a "
					+ " classe " + className + " no seu CLASSPATH");
		}
		catch ( ClassCastException exc ) {
			_logger.error("Erro criando AuthDataFactory", exc);
			throw new RuntimeException("A classe " + className + "não é " +
										"filha de " +
						"br.com.torririo.caf.security.auth.data.DataFactory");
		}
		catch ( Exception exc ) {
			_logger.error("Erro criando AuthDataFactory", exc);
			throw new RuntimeException("Erro genérico ao tentar instanciar a "
					+ "classe " + className);
		}
	}
	
	/**
	 * Changes only the name used by later getInstance() calls. A factory created earlier stays
	 * cached under its own name.
	 */
	public static void registerFactoryImpl(String className) {
		DEFAULT_INSTANCE = className;
	}

	/**
	 * Asks the locator on every call, and the provider decides the lookup. The result is cast to
	 * AuthData, so a service of another type fails with ClassCastException.
	 */
	public AuthData getAuthData() {
		ServiceProvider provider = AuthDataServiceProvider.getInstance(); 
		return (AuthData) _serviceLocator.getService(provider);
	}

	public AuthData getAuthData(boolean useEjb) {
		ServiceProvider provider = AuthDataServiceProvider.getInstance(); 
		return (AuthData) _serviceLocator.getService(provider, useEjb);
	}
	
	public AuthData getAuthData(String contextId) {
		ServiceProvider provider = AuthDataServiceProvider.getInstance(); 
		return (AuthData) _serviceLocator.getService(provider, contextId);
	}

	public AuthData getAuthData(Context context) {
		ServiceProvider provider = AuthDataServiceProvider.getInstance(); 
		return (AuthData) _serviceLocator.getService(provider, context);
	}

}
