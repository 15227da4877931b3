/*
 * Hands out ErrorManager instances in two steps. First, a synchronized static getInstance loads a
 * factory class by name through reflection and caches one instance per class name. Then each
 * getErrorManager overload asks the shared ServiceLocator for the service described by
 * ErrorManagerServiceProvider, passing along nothing, an EJB flag, a context id or a JNDI Context.
 * The default class name, the cache and the locator are static, so they are shared across the
 * class loader.
 */
package br.com.torririo.caf.security.auth.error;

import br.com.torririo.caf.core.config.xml.SecurityType;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.auth.error.impl.ejb.ErrorManagerServiceProvider;
import br.com.torririo.caf.servicelocator.ServiceLocator;
import br.com.torririo.caf.servicelocator.ServiceProvider;

import java.util.HashMap;
import java.util.Map;

import javax.naming.Context;

public class ErrorManagerFactory
{
    private static Logger _logger = Logger.getLogger(ErrorManagerFactory.class.getName());
    /**
     * Starts as this factory's own class name; registerFactoryImpl replaces it, and getInstance()
     * reads it on every call, so a later call looks up the new name.
     */
    private static String DEFAULT_INSTANCE = "br.com.torririo.caf.security.auth.error.ErrorManagerFactory";
    /**
     * Maps a class name to its factory instance; it is read and written only inside the
     * synchronized getInstance(String), and entries are never removed.
     */
    private static Map _cache = new HashMap();
	private static SecurityType _securityType;
	private static ServiceLocator _serviceLocator = ServiceLocator.getInstance();

    private ErrorManagerFactory()
    {
    }

    public static ErrorManagerFactory getInstance()
    {
        return getInstance(DEFAULT_INSTANCE);
    }

    /**
     * The lookup and the put both happen under the class lock, so two threads asking for the same
     * name get the same cached instance.
     */
    public static synchronized ErrorManagerFactory getInstance(String className)
    {
        ErrorManagerFactory factory = null;

        //Procura primeiro no cache
        factory = (ErrorManagerFactory) _cache.get(className);
        if (factory != null)
        {
            return factory;
        }

        //Nao estava cacheado. Instancia na mao na primeira pesquisa e...
        try
        {
            Class clazz = Class.forName(className);
            // A class that is not an ErrorManagerFactory fails the cast and lands in the
            // ClassCastException branch. Other reflective failures, such as no accessible no-arg
            // constructor, fall into the generic catch.
            factory = (ErrorManagerFactory) clazz.newInstance();

            //... coloca na proxima pesquisa no cache
            _cache.put(className, factory);

            return factory;
        }
        catch (ClassNotFoundException exc)
        {
            _logger.error("Erro criando ErrorManagerFactory", exc);

            throw new RuntimeException("Não foi possível encontrar a  classe " + className +
                                       " no seu CLASSPATH");
        }
        catch (ClassCastException exc)
        {
            _logger.error("Erro criando ErrorManagerFactory", exc);

            throw new RuntimeException("A classe " + className +
                                       "não é filha de br.com.torririo.caf.security.auth.error.ErrorManagerFactory");
        }
        catch (Exception exc)
        {
            _logger.error("Erro criando ErrorManagerFactory", exc);

            throw new RuntimeException("Erro genérico ao tentar instanciar a classe " +
                                       className);
        }
    }

    /**
     * Changes only the name used by the no-argument getInstance and leaves the cache as it is, so
     * a factory cached under the old name stays there.
     */
    public static void registerFactoryImpl(String className)
    {
        DEFAULT_INSTANCE = className;
    }

    /**
     * The service returned by the locator is cast to ErrorManager, so whatever the provider
     * resolves to must implement that interface.
     */
    public ErrorManager getErrorManager()
    {
		ServiceProvider provider = ErrorManagerServiceProvider.getInstance();
		
		return (ErrorManager)_serviceLocator.getService(provider);
    }

    public ErrorManager getErrorManager(boolean useEjb)
    {
		ServiceProvider provider = ErrorManagerServiceProvider.getInstance();
		
		return (ErrorManager)_serviceLocator.getService(provider, useEjb);
    }


    public ErrorManager getErrorManager(String contextId)
    {
		ServiceProvider provider = ErrorManagerServiceProvider.getInstance();
		
		return (ErrorManager)_serviceLocator.getService(provider, contextId);
    }


    public ErrorManager getErrorManager(Context context)
    {
		ServiceProvider provider = ErrorManagerServiceProvider.getInstance();
		
		return (ErrorManager)_serviceLocator.getService(provider, context);
    }
}
