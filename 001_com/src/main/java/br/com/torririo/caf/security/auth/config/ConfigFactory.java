/*
 * Keeps one ConfigFactory per class name, created by reflection on first request and reused
 * afterwards, so a subclass can be plugged in by name. getInstance() uses the name set through
 * registerFactoryImpl, which starts as ConfigFactory itself. Each factory lazily builds one
 * CafAuthConfig and keeps it.
 */
package br.com.torririo.caf.security.auth.config;

import br.com.torririo.caf.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Classe que gerenciará a geração dos objetos de configuração do módulo de 
 * autenticação e autorização do Cit Application Framework.
 * 
 */
public class ConfigFactory {

	private static Logger _logger = Logger.getLogger(ConfigFactory.class.getName());
	
	private static String DEFAULT_INSTANCE = "br.com.torririo.caf.security.auth.config.ConfigFactory";
	
	private static Map _cache = new HashMap();
	
	private AuthConfig _config;
	
	protected ConfigFactory() {
		
	}
	
	public static ConfigFactory getInstance() {
		return getInstance(DEFAULT_INSTANCE);
	}
	
	/**
	 * Synchronized so that concurrent first calls with the same name create and cache a single
	 * factory. The named class needs a no-arg constructor that newInstance can call.
	 */
	public static synchronized ConfigFactory getInstance(String className) {
		ConfigFactory factory = null;
		factory = (ConfigFactory) _cache.get(className);
		if (factory != null) {
			return factory;
		}
		
		try {
			Class clazz = Class.forName(className);
			factory = (ConfigFactory) clazz.newInstance();
			_cache.put(className, factory);
			return factory;
		}
		catch ( ClassNotFoundException exc ) {
			_logger.error("Erro criando ConfigFactory", exc);
			throw new RuntimeException("Não foi possível encontrar a "
					+ " classe " + className + " no seu CLASSPATH");
		}
		catch ( ClassCastException exc ) {
			// The cast runs after newInstance, so a class of the wrong type is still constructed
			// once before it is rejected, and it is not cached.
			_logger.error("Erro criando ConfigFactory", exc);
			throw new RuntimeException("A classe " + className + "não é " +
										"filha de " +
						"br.com.torririo.caf.security.auth.config.ConfigFactory");
		}
		catch ( Exception exc ) {
			_logger.error("Erro criando ConfigFactory", exc);
			throw new RuntimeException("Erro genérico ao tentar instanciar a "
					+ "classe " + className);
		}
	}
	
	/**
	 * Affects only later getInstance() calls. Factories already cached under other names stay in
	 * the cache.
	 */
	public static void registerFactoryImpl(String className) {
		DEFAULT_INSTANCE = className;
	}

	public AuthConfig getAuthConfig() {
		if (_config == null) {
			_config = new CafAuthConfig();
		}
		return _config;
	}
	
}
