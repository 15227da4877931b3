package br.com.torririo.caf.cache;

import br.com.torririo.caf.cache.impl.CacheImpl;
import br.com.torririo.caf.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one factory per class name and, inside each factory, one cache per id. Both are created on
 * first request and kept for the life of the class.
 */
public class CacheFactory  {
    
    private static Logger _logger = Logger.getLogger(CacheFactory.class.getName());
    
    public static final String DEFAULT_CACHE    = "caf3_default_cache";
    /**
     * getInstance() reads this on every call. registerFactoryImpl replaces it but does not discard
     * factories already built.
     */
    private static String DEFAULT_INSTANCE = "br.com.torririo.caf.cache.CacheFactory"; 
    
    private static Map _cacheFactory = new HashMap();
    
    private Map _cacheMap = new HashMap();
    
    /**
     * Construtor do Factory
     */
    private CacheFactory() {
        
    }

    
    /**
     * Este método deve ser utilizado para pegar uma instância do CacheFactory que é criado de 
     * acordo com a implementação padrão configurada
     * 
     * @return CacheFactory - Factory para criação dos objetos do cache.
     */ 
    public static CacheFactory getInstance() {
        return getInstance(DEFAULT_INSTANCE);
    }    
    
    /**
     * Este método deve ser utilizado para pegar uma instância do CacheFactory que é criado de 
     * acordo com a implementação que foi passada como parametro para este método
     * 
     * @return CacheFactory - Factory para criação dos objetos do cache.
     */     
    public static synchronized CacheFactory getInstance(String className) {        
        CacheFactory factory = null;        
        factory = (CacheFactory) _cacheFactory.get(className);
        if (factory != null) {
            return factory;
        } else {
            try {
                // The named class needs a no-argument constructor that newInstance can reach. A
                // class that is not a CacheFactory fails at the cast.
                Class clazz = Class.forName(className);
                factory = (CacheFactory) clazz.newInstance();           
                _cacheFactory.put(className, factory);
                return factory;                
            } catch (ClassNotFoundException exc) {
                // In every branch the cause goes only to the log. The RuntimeException that is
                // thrown carries just a message.
                _logger.error("Erro criando CacheFactory", exc);
                throw new RuntimeException("Não foi possível encontrar a  classe "+className+" no seu CLASSPATH");
            } catch (ClassCastException exc) {
                _logger.error("Erro criando CacheFactory", exc);
                throw new RuntimeException("A classe "+className+"não é filha de br.com.torririo.caf.cache.CacheFactory");
            } catch (Exception exc) {
                _logger.error("Erro criando CacheFactory", exc);
                throw new RuntimeException("Erro genérico ao tentar instanciar a classe "+className);
            }
        }
    }
    
    /**
     * Registar a implementação de CacheFactory.
     */
    public static void registerFactoryImpl(String className) {        
        // Only later calls of getInstance() see the new name. A factory returned earlier stays in
        // use by whoever holds it.
        DEFAULT_INSTANCE = className;
    }
    
    
    /**
     * Pega uma referência para um impl padrão do CacheFactory.
     */
    public Cache getCache() {
        return getCache(DEFAULT_CACHE);
    }
    
    /**
     * Pega um cache previamente configurado.
     * @param id O ID do objeto do cache.
     */
    public synchronized Cache getCache(String id) {
        // Every id gets a CacheImpl, whatever the factory class. The same id always returns the
        // same instance.
        Cache cache = (Cache) _cacheMap.get(id);  
        if (cache == null) {
            cache = new CacheImpl();
            _cacheMap.put(id, cache);       
        }
        return cache;
    }
}
