/*
 * Produces shared LoginManagerFactory objects by class name and hands out LoginManager services.
 * getInstance loads the named class by reflection once, keeps it in a cache keyed by that name,
 * and returns the cached object on later calls. registerFactoryImpl changes the name that the
 * no-argument getInstance uses. Each getLoginManager overload asks the ServiceLocator for the
 * LoginManagerServiceProvider service, passing on the EJB flag, context id or naming context when
 * one is given.
 */
package br.com.torririo.caf.security.auth.login;

import br.com.torririo.caf.core.config.xml.SecurityType;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.auth.login.impl.ejb.LoginManagerServiceProvider;
import br.com.torririo.caf.servicelocator.ServiceLocator;
import br.com.torririo.caf.servicelocator.ServiceProvider;

import java.util.HashMap;
import java.util.Map;

import javax.naming.Context;

public class LoginManagerFactory {

	private static Logger _logger = Logger.getLogger(LoginManagerFactory.class.getName());

	private static String DEFAULT_INSTANCE = "br.com.torririo.caf.security.auth.login.LoginManagerFactory";

	/**
	 * Maps a class name to its single factory instance; it is read and written only inside the
	 * synchronized getInstance(String).
	 */
	private static Map _cache = new HashMap();

	private static SecurityType _securityType;

	private static ServiceLocator _serviceLocator = ServiceLocator.getInstance();

	/**
	 * Protege o construtor default
	 * 
	 */
	private LoginManagerFactory() {
		super();
	}

	/**
	 * getInstance
	 * 
	 * @return
	 */
	public static LoginManagerFactory getInstance() {
		// DEFAULT_INSTANCE is read at call time, so a name set earlier by registerFactoryImpl
		// takes effect here.
		return getInstance(DEFAULT_INSTANCE);
	}

	/**
	 * getInstance
	 * 
	 * @param className
	 * @return
	 */
	public static synchronized LoginManagerFactory getInstance(String className) {

		LoginManagerFactory factory = null;

		factory = (LoginManagerFactory) _cache.get(className);

		// On a cache hit the same object comes back every time, so each name maps to one instance.
		if (factory != null) {
			return factory;
		}

		try {
			Class clazz = Class.forName(className);
			factory = (LoginManagerFactory) clazz.newInstance();

			// The factory is cached only after construction succeeds; a failed load throws and
			// leaves no entry, so the next call tries again.
			_cache.put(className, factory);
			return factory;
		} catch (ClassNotFoundException exc) {
			_logger.error("Erro criando LoginManagerFactory", exc);
			throw new RuntimeException("Não foi possível encontrar a  classe " + className + " no seu CLASSPATH");
		} catch (ClassCastException exc) {
			_logger.error("Erro criando LoginManagerFactory", exc);
			throw new RuntimeException("A classe " + className + "não é filha de " + "br.com.torririo.caf.security.auth.login.LoginManagerFactory");
		} catch (Exception exc) {
			_logger.error("Erro criando LoginManagerFactory", exc);
			throw new RuntimeException("Erro genérico ao tentar instanciar a classe " + className);
		}
	}

	/**
	 * registerFactoryImpl
	 * 
	 * @param className
	 */
	public static void registerFactoryImpl(String className) {
		// The cache is not touched: factories already made under the old name stay there, and
		// later no-argument calls load the new class.
		DEFAULT_INSTANCE = className;
	}

	/**
	 * getLoginManager
	 * 
	 * @return
	 */
	public LoginManager getLoginManager() {
		ServiceProvider provider = LoginManagerServiceProvider.getInstance();
		// The cast assumes the located service implements LoginManager; the overloads below differ
		// only in the extra argument passed to getService.
		return (LoginManager) _serviceLocator.getService(provider);
	}

	/**
	 * getLoginManager
	 * 
	 * @param useEjb
	 * @return
	 */
	public LoginManager getLoginManager(boolean useEjb) {
		ServiceProvider provider = LoginManagerServiceProvider.getInstance();
		return (LoginManager) _serviceLocator.getService(provider, useEjb);
	}

	/**
	 * getLoginManager
	 * 
	 * @param contextId
	 * @return
	 */
	public LoginManager getLoginManager(String contextId) {
		ServiceProvider provider = LoginManagerServiceProvider.getInstance();
		return (LoginManager) _serviceLocator.getService(provider, contextId);
	}

	/**
	 * getLoginManager
	 * 
	 * @param context
	 * @return
	 */
	public LoginManager getLoginManager(Context context) {
		ServiceProvider provider = LoginManagerServiceProvider.getInstance();
		return (LoginManager) _serviceLocator.getService(provider, context);
	}

}
