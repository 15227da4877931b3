package br.com.torririo.caf.security;

import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.servicelocator.ServiceLocator;

import java.util.HashMap;
import java.util.Map;

/**
 * Fabrica de objetos que implementam a interface EmailFinder. É possível
 * registrar uma classe para ser chamada utilizando o método estático
 * registerFactoryImpl.
 * 
 * @see EmailFinderCallback
 *  
 */
public class EmailFinderFactory {

	
	private static Logger _logger = Logger
			.getLogger(EmailFinderFactory.class.getName());
	
	/**
	 * Not final. registerFactoryImpl replaces it, which changes what later getInstance() calls
	 * create.
	 */
	private static String DEFAULT_INSTANCE = "br.com.torririo.caf.security.EmailFinderFactory";
	
	private static ServiceLocator _serviceLocator;
    
	static {
        _serviceLocator = ServiceLocator.getInstance();
    }

	// cache de fabricas de EmailFinder instanciadas de acordo com o 
	// caminho da classe
	private static Map _cache = new HashMap(); // Map<className,EmailFinderFactory>

	/**
	 * Obtem uma instancia da fabrica de EmailFinder.
	 * @return Instancia da fabrica de EmailFinderFactory.
	 */
	public static EmailFinderFactory getInstance() {
		return getInstance(DEFAULT_INSTANCE);
	}
	
	/**
	 * Pega uma instancia da fabrica de EmailFinder a partir do caminho
	 * da classe.
	 * @param className Caminho da classe.
	 * @return Instancia da fabrica de EmailFinderFactory.
	 */
	public static synchronized EmailFinderFactory getInstance(String className) {
		// Instances are cached by class name, so each name is created once and later calls return
		// that same object.
		EmailFinderFactory factory = null;

		// pesquisa a instancia no cache
		factory = (EmailFinderFactory) _cache.get(className);
		if (factory != null)
			return factory;
		else {
			try {
				Class clazz = Class.forName(className);
				// The class needs an accessible no-argument constructor. A class that is not an
				// EmailFinderFactory fails at this cast with ClassCastException.
				factory = (EmailFinderFactory) clazz.newInstance();
				_cache.put(className, factory);
			} catch (ClassNotFoundException exc) {
				_logger.error("Erro criando EmailFinderFactory", exc);
				throw new RuntimeException(
						"Não foi possível encontrar a  classe " + className
								+ " no seu CLASSPATH");
			} catch (ClassCastException exc) {
				_logger.error("Erro criando EmailFinderFactory", exc);
				throw new RuntimeException(
						"A classe "
								+ className
								+ "não é filha de br.com.torririo.caf.security.EmailFinderFactory");
			} catch (Exception exc) {
				// The original exception only goes to the log. The thrown RuntimeException carries
				// no cause.
				_logger.error("Erro criando EmailFinderFactory", exc);
				throw new RuntimeException(
						"Erro genérico ao tentar instanciar a classe "
								+ className);
			}
			return factory;
		}
	}

	/**
	 * Registra qual implementação será utilizada pela fabrica.
	 * @param className Caminho da implementação 
	 */
	public static void registerFactoryImpl(String className) {
		// Instances already cached under the old name stay in the cache and are still returned for
		// that name.
		DEFAULT_INSTANCE = className;
	}
	
	/**
	 * Cria uma implementação de EmailFinderCallback a partir de um caminho da classe.
	 * @param className Caminho da classe.
	 * @return Implementação de EmailFinderCallback.
	 */
    public EmailFinderCallback createEmailFinder(String className) {

    	EmailFinderCallback emailFinderCallback = null;
        String _className;
        
        // A null name falls back to DefaultEmailFinder, whose static block looks up the user
        // services when the class first loads.
        if (className == null) {
            _className = "br.com.torririo.caf.security.DefaultEmailFinder";
        } else {
            _className = className;
        }
        
		try {
			// Unlike getInstance, this does not cache, so every call creates a new instance.
			Class clazz = Class.forName(_className);
			emailFinderCallback = (EmailFinderCallback) clazz.newInstance();
		} catch (ClassNotFoundException exc) {
			_logger.error("Erro criando EmailFinderFactory", exc);
			throw new RuntimeException(
					"Não foi possível encontrar a  classe " + className
							+ " no seu CLASSPATH");
		} catch (ClassCastException exc) {
			_logger.error("Erro criando EmailFinderFactory", exc);
			throw new RuntimeException(
					"A classe "
							+ className
							+ "não é filha de br.com.torririo.caf.security.EmailFinderCallback");
		} catch (Exception exc) {
			_logger.error("Erro criando EmailFinderCallback", exc);
			throw new RuntimeException(
					"Erro genérico ao tentar instanciar a classe "
							+ className);
		}

		return emailFinderCallback;

    }

}
