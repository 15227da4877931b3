package br.com.torririo.caf.servicelocator;

import br.com.torririo.caf.cache.Cache;
import br.com.torririo.caf.cache.CacheFactory;
import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.CafConfig;
import br.com.torririo.caf.core.config.xml.ContextType;
import br.com.torririo.caf.core.config.xml.NamingType;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.naming.Naming;
import br.com.torririo.caf.naming.NamingFactory;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.List;

import javax.jms.Queue;
import javax.jms.QueueConnectionFactory;
import javax.jms.Topic;
import javax.jms.TopicConnectionFactory;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.sql.DataSource;
import javax.transaction.UserTransaction;

/**
 * Classe para a localização de serviços, utilizada também para
 * a busca de Objetos locais ou remotos que utilizam EJB. A busca é realizada
 * com a utilização de Cache, com a classe Home para localização de Serviço EJB,
 * etc...
 * 
 * Por ser utilizado para facilitar a utilização de serviços tanto remotos (através
 * de EJB) ou locais (utilizando objetos dentro da ear), ele utiliza
 * a classe ServiceProvider que deve obter o lookup do objeto desejado. 
 */
public class ServiceLocator {
	/**
	 * Created on first call; later calls return the same instance.
	 */
	public static ServiceLocator getInstance() {
		if(_serviceLocator == null) {
			_serviceLocator = new ServiceLocator();
		}
		
		return _serviceLocator;
	}
	private static Logger _logger = Logger.getLogger(ServiceLocator.class.getName());
	
	private static ServiceLocator _serviceLocator;
	
	private static final Class[] EMPTY_ARRAY_CLASS = new Class[0];
	private static final Object[] EMPTY_ARRAY_OBJECT = new Object[0];

	/**
	 * 1000*60*60*24 = 86,400,000, one day in milliseconds, for cached EJB homes.
	 */
	private static final long EJB_TIMEOUT 				= 1000L*60L*60L*24L;
	/**
	 * 1000*60*15 = 900,000, fifteen minutes in milliseconds; the JMS and UserTransaction entries
	 * below use the same value.
	 */
	private static final long DS_TIMEOUT 				= 1000L*60L*15L;
	private static final long JMS_TIMEOUT 				= 1000L*60L*15L;
	private static final long USER_TRANSACTION_TIMEOUT 	= 1000L*60L*15L;

	private static final String CACHE_ID = "ServiceLocatorCache";

	/**
	 * Retries after the first failed create(). With retries starting at 0, create() is tried at
	 * most twice.
	 */
	private static final int DEFAULT_RETRIES = 1;
	
	/**
	 * Static, so every ServiceLocator instance shares this cache.
	 */
	private static Cache _cache = CacheFactory.getInstance().getCache(CACHE_ID);

	/**
	 * Per instance, obtained when the instance is built.
	 */
	private Naming _naming = NamingFactory.getInstance().getNaming();
	
	/**
	 * Static initializers run in text order, so this "= null" runs before the static block below.
	 * If the block were moved above this line, this assignment would erase the default it found.
	 */
	private static String _defaultContext = null;
	
	/**
	 * <p>Inicialização estática que obtém do Caf Config o contexto marcado
	 * como default.</p>
	 */
	static {
	    //Na inicialização da classe, obtem as informações definidas no Caf Config
	    //referente ao Naming como um todo.
	    CafConfig config = Config.getInstance().getCafConfig();
	    // Without a naming section, or without a context marked default, _defaultContext stays
	    // null.
	    NamingType nmType  = config.getNaming();
	    if (nmType != null){
	        List l = nmType.getContext();
	        ContextType ctxType = null;
	        // The first context whose default attribute is exactly "true" wins; any later ones are
	        // ignored.
	        for (int i = 0; i < l.size(); i++) {
	            ctxType = (ContextType)l.get(i);
	            if ("true".equals(ctxType.getDefault())){
	                //Adiciona como contexto padrão o contexto definido neste ponto.
	                _defaultContext = ctxType.getId();
	                break;
	            }
	        }
	    }
	}
	
	/**
	 * Marcado como protected para que a instância seja obtida por getInstance().
	 */
	protected ServiceLocator() {
	    
    }
	
	/*
	 * Métodos privados.
	 */
	
	/**
	 * Retorna o contexto do Naming correspondente ao identificador informado.
	 * @param contextId Identificador do contexto; se null, é utilizado o contexto default.
	 * @return O contexto obtido.
	 */
	private Context getContext(String contextId){
	    //Obtem a partir do Naming o contexto correspondente.
	    Context ctx = null;
	    if (contextId != null){
	        //Caso o contexto seja informado, pega o indicado
	        ctx =  _naming.getContext(contextId);
	    } else {
	        //Caso o contexto seja desconhecido, pega o default.
	        ctx =  _naming.getContext(); 
	    }
	    return ctx;
	}
	
	/*
	 * Métodos públicos.
	 */
	
	/**
	 * Retorna um DataSource para o contexto informado que possui o nome JNDI
	 * definido. 
	 * 
	 * Este método utiliza o Cache; se não encontrar o objeto no cache,
	 * efetua a busca no naming service. 
	 * 
	 * @param jndiName Nome JNDI do objeto.
	 * @param contextId Nome do contexto que contém o pool de conexões.
	 * @return O objeto associado, obtido do contexto definido.
	 */
	public DataSource getDataSource(String jndiName, String contextId) {
		return getDataSource(jndiName, contextId, true);
	}

	/**
	 * Retorna um DataSource para o contexto informado que possui o nome JNDI
	 * definido. 
	 * 
	 * @param jndiName Nome JNDI do objeto.
	 * @param contextId Nome do contexto que contém o pool de conexões.
	 * @param useCache Se true, procura os objetos no cache, e caso não
	 * 						  			encontre, efetua a busca do objeto no naming service.
	 * 										Se false, efetua sempre a busca em naming service.
	 * @return O objeto associado, obtido do contexto definido.
	 */
	public DataSource getDataSource(String jndiName, String contextId, boolean useCache) {
		DataSource dataSource = null;
		// Built from contextId as passed, before the default is substituted. A null context gives
		// a key such as "jdbc/x|null".
		String key = jndiName + "|" + contextId;
		
		if (useCache){
			dataSource = (DataSource)_cache.get(key);
		}
		
		//Se o contexto informado é null, então utiliza o default.
		if (contextId == null){
		    contextId = _defaultContext;
		}
        
		// When useCache is false the lookup still runs and its result overwrites the cache entry,
		// so later cached calls see the fresh object.
		if (null == dataSource) {
			dataSource = (DataSource)_naming.lookup(jndiName, contextId);
			_cache.put(key, dataSource, DS_TIMEOUT);
		}
		return dataSource;
	}

	/**
	 * Retorna o Objeto referente ao JNDI Name informado, 
	 * no contexto informado.
	 * 
	 * <p>Este objeto retornado pode ser tanto um EJB Local ou Remoto
	 * como um Local Object inserido na Ear.</p>
	 * @param jndiName Nome JNDI do objeto.
	 * @param ctx Contexto onde o objeto deve ser buscado.
	 * @return O objeto associado, obtido do contexto definido.
	 */
	public Object getEjb(String jndiName, Context ctx) {
		// Starts with retries 0, so create() is retried once on failure.
		return getEjb(jndiName, ctx, 0, null);
	}
	
	/**
	 * Retorna o Objeto referente ao JNDI Name informado, 
	 * no contexto informado.
	 * 
	 * <p>Quando a classe EJBHome é informada, a Home é convertida com
	 * PortableRemoteObject.narrow antes da chamada ao método create().</p>
	 * 
	 * <p>A Home é obtida utilizando o recurso de cache.</p>
	 * 
	 * @param jndiName Nome JNDI do objeto.
	 * @param ctx Contexto onde o objeto deve ser buscado.
	 * @param ejbHomeClass Class EJB home utilizada para efetuar o lookup.
	 * @return O objeto associado, obtido do contexto definido.
	 */
    public Object getEjb(String jndiName, Context ctx, Class ejbHomeClass) {
        return getEjb(jndiName, ctx, 0, ejbHomeClass);
    }
	
	/**
	 * Retorna o EJB Remoto associado ao Home criado.
	 * @param jndiName Nome JNDI do objeto.
	 * @param ctx Contexto onde o objeto deve ser buscado.
	 * @param retries Número de tentativas já efetuadas para obter o objeto.
	 * @return O objeto associado, obtido do contexto definido.
	 */
	public Object getEjb(String jndiName, Context ctx, int retries) {
	    return getEjb(jndiName, ctx, retries, null);
	}
	
    /**
     * Retorna o EJB Remoto associado ao Home criado.
     * 
     * <p>Se ejbHomeClass for informada, a Home é convertida para esta classe
     * e o método create() declarado nela é invocado. Caso contrário, o método
     * create() é buscado na classe do próprio objeto obtido.</p>
     * <p>Em caso de erro, a Home é removida do cache e uma nova tentativa é feita.</p> 
     * @param jndiName Nome JNDI do objeto.
     * @param ctx Contexto onde o objeto deve ser buscado.
     * @param retries Número de tentativas já efetuadas para obter o objeto.
     * @param ejbHomeClass Class EJB home utilizada para efetuar o lookup, ou null.
     * @return O objeto associado, obtido do contexto definido.
     */
    public Object getEjb(String jndiName, Context ctx, int retries, Class ejbHomeClass) {
        Object serviceHome = null;
        Object service = null;

        // Rejects a null name before any cache or naming access.
        if (null == jndiName) {
            throw new RuntimeException("O nome JNDI do serviço não pode ser NULL");
        }

        // Obtem o Ejb Home (ou o Local Object, neste ponto não sabemos o que
        // será retornado.
        serviceHome = getEjbHome(jndiName, ctx);

        try {
            if (ejbHomeClass != null){
                //Faz o cast no objeto informado utilizando o método narrow.
                Object home;
                // narrow turns a remote stub into the home type; a plain cast may fail for
                // RMI-IIOP references.
                home = PortableRemoteObject.narrow(serviceHome, ejbHomeClass);
                Method createMethod = 
                    ejbHomeClass.getDeclaredMethod("create");
                service = createMethod.invoke(home);
            } else {
                Class clazz = serviceHome.getClass();
                Method createMethod =
                    clazz.getDeclaredMethod("create", EMPTY_ARRAY_CLASS);
                service = createMethod.invoke(serviceHome);
            }
            return service;
        } catch (Exception exc) {
            // caso ocorra erro tenta novamente até DEFAULT_RETRIES vezes.
            if (retries < DEFAULT_RETRIES) {
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Erro ao criar EJB a partir da sua Home, tentando mais uma vez");
                }
                // Dropping the cached home makes the recursive call look it up again instead of
                // reusing the same reference.
                _cache.remove(getKey(jndiName, ctx));
                return getEjb(jndiName, ctx, retries + 1, ejbHomeClass);
            }
            _logger.error("Erro ao criar EJB a partir da sua Home", exc);
            // The cause is only logged above; it is not attached to this exception.
            throw new RuntimeException("Erro ao criar EJB a partir da sua Home. Verifique o log para mais detalhes");
        }
    }
	
	/**
	 * Retorna um EJB para o contexto informado que possui o JNDI name definido.
	 * 
	 * Caso contextId seja null, será utilizado o contexto default.
	 * 
	 * Por padrão, este método utiliza o recurso do Cache para obter a Home.
	 *
	 * @param jndi Nome JNDI do objeto.
	 * @param contextId Identificador do contexto.
	 * @return O objeto associado, obtido do contexto definido ou do contexto default. 
	 */
	public Object getEjb(String jndi, String contextId) {
		return getEjb(jndi, contextId, null);
	}

	/**
	 * Retorna um EJB para o contexto informado que possui o  
	 * JNDI Name definido.
	 * 
	 * Caso contextId seja null, será utilizado o contexto default. 
	 * 
	 * Para obter o EJBHome deste EJB, o método getEjbHome pode ser utilizado.
	 * 
	 * A referência Home será armazenada no cache com o TimeOut de EJB_TIMEOUT.
	 * 
	 * @param jndi Nome JNDI do objeto.
	 * @param contextId Identificador do contexto.
	 * @param ejbHomeClass Class EJB home utilizada para efetuar o lookup, ou null.
	 * @return O objeto associado, obtido do contexto definido ou do contexto default. 
	 */
	public Object getEjb(String jndi, String contextId, Class ejbHomeClass) {
		Context ctx = null;
	    // A null contextId is passed to Naming's no-arg getContext(), not resolved through
	    // _defaultContext.
	    if (contextId != null){
	        ctx =  _naming.getContext(contextId);
	    } else {
	        ctx =  _naming.getContext();
	    }
		return getEjb(jndi, ctx, ejbHomeClass);
	}

	/**
	 * Retorna o Ejb Home, caso seja criado como Ejb, 
	 * ou o Local Naming reference caso seja definido como Local Object.
	 * 
	 * Se o objeto não for encontrado, uma RuntimeException é lançada.
	 * 
	 * @param jndiName Nome JNDI do objeto.
	 * @param ctx Contexto onde o objeto deve ser buscado.
	 * @return O objeto associado, obtido do contexto definido.
	 */
	public Object getEjbHome(String jndiName, Context ctx) {
		Object home = null;

		if (null == jndiName) {
			throw new RuntimeException("O nome JNDI do serviço não pode ser NULL");
		}
		// The key depends on the context's provider URL, not on a context id. Two ids that point
		// to the same URL share one cached home.
		Object key = getKey(jndiName, ctx);
		home = _cache.get(key);
		if(home == null) {
			home = _naming.lookup(jndiName, ctx);
			// A null lookup result is never cached; it raises immediately.
			if(home == null){
				throw new RuntimeException("Não foi possível encontrar o EJBHome para o nome JNDI: "+jndiName);
			}
			_cache.put(key, home, EJB_TIMEOUT);
		}
		return home;
	}

	/**
	 * Retorna o Ejb Home, caso seja criado como Ejb, 
	 * ou o Local Naming reference caso seja definido como Local Object.
	 * 
	 * Este método obtem o contexto diretamente; caso contextId seja null,
	 * o contexto default será utilizado.
	 * 
	 * As referências Home serão armazenadas no cache com o TimeOut de EJB_TIMEOUT.
	 * 
	 * @param jndi Nome JNDI do objeto.
	 * @param contextId Identificador do contexto.
	 * @return O objeto associado, obtido do contexto definido. 
	 */
	public Object getEjbHome(String jndi, String contextId) {
	    Context ctx = null;
        if (contextId != null){
            ctx =  _naming.getContext(contextId);
        } else {
            ctx =  _naming.getContext();
        }
        // The cache is checked here and again inside getEjbHome(jndi, ctx). Both use the same key,
        // so the result is the same.
        Object key = getKey(jndi, ctx);
        Object home = _cache.get(key);
        if(home == null) {
            home = getEjbHome(jndi, ctx);
        }
        return home;
	}

	/**
	 * Obtem uma chave para o cache baseada no JNDI name e na URL do provedor do contexto.
	 * @param jndiName Nome JNDI do objeto.
	 * @param ctx Contexto de onde é obtida a URL do provedor.
	 * @return A chave do cache, ou null se o environment do contexto não puder ser obtido.
	 */
	private Object getKey(String jndiName, Context ctx) {
		// Example: name "ejb/Foo" with PROVIDER_URL u gives "ejb/Foo|" + u. With no PROVIDER_URL
		// in the environment the key is "ejb/Foo|null".
		try {
			Hashtable env = ctx.getEnvironment();
			String url = (String) env.get(Context.PROVIDER_URL);
			return jndiName+"|"+url;
		} catch (NamingException e) {
			_logger.error("erro ao obter environment do contexto",e);
			// Callers then use a null cache key.
			return null;
		}
	}

	/**
	 * Retorna um Queue para o contexto informado que possui o nome JNDI
	 * definido. 
	 * 
	 * Este método utiliza o Cache.
	 * @param jndiName Nome JNDI do objeto.
	 * @param contextId Nome do contexto que contém o elemento que deve ser utilizado.
	 * @return O objeto associado, obtido do contexto definido.
	 */
	public Queue getQueue(String jndiName, String contextId) {
		return getQueue(jndiName, contextId, true);
	}

	/**
	 * Retorna um Queue para o contexto informado que possui o nome JNDI
	 * definido. 
	 * @param jndiName Nome JNDI do objeto.
	 * @param contextId Nome do contexto que contém o elemento que deve ser utilizado.
	 * @param useCache Se true, procura os objetos no cache, e caso não
	 * 						  			encontre, efetua a busca do objeto no naming service.
	 * 										Se false, efetua sempre a busca em naming service.
	 * @return O objeto associado, obtido do contexto definido.
	 */
	public Queue getQueue(String jndiName, String contextId, boolean useCache) {
		Queue queue = null;

		//Se o contexto informado é null, então utiliza o default.
		if (contextId == null){
		    contextId = _defaultContext;
		}		
		if (useCache){
			// Key is name and context joined with no separator: "jms/Q" + "main" gives
			// "jms/Qmain".
			queue = (Queue) _cache.get(jndiName + contextId);
		}
		if (null == queue) {
			queue = (Queue) _naming.lookup(jndiName, contextId);
			// Stored even when useCache is false, refreshing the entry for later cached calls.
			_cache.put(jndiName + contextId, queue, JMS_TIMEOUT);
		}
		return queue;
	}

	/**
	 * Retorna um QueueConnectionFactory para o contexto informado que possui o nome JNDI
	 * definido. 
	 * 
	 * Este método utiliza o Cache.
	 * @param jndiName Nome JNDI do objeto.
	 * @param contextId Nome do contexto que contém o elemento que deve ser utilizado.
	 * @return O objeto associado, obtido do contexto definido ou do contexto default.
	 */
	public QueueConnectionFactory getQueueConnectionFactory(String jndiName, String contextId) {
		return getQueueConnectionFactory(jndiName, contextId, true);
	}
    
	/**
	 * Retorna um QueueConnectionFactory para o contexto informado que possui o nome JNDI
	 * definido. 
	 * @param jndiName Nome JNDI do objeto.
	 * @param contextId Nome do contexto que contém o elemento que deve ser utilizado.
	 * @param useCache Se true, procura os objetos no cache, e caso não
	 * 						  			encontre, efetua a busca do objeto no naming service.
	 * 										Se false, efetua sempre a busca em naming service.
	 * @return O objeto associado, obtido do contexto definido ou do contexto default.
	 */
	public QueueConnectionFactory getQueueConnectionFactory(String jndiName, String contextId, boolean useCache) {
		QueueConnectionFactory factory = null;

		//Se o contexto informado é null, então utiliza o default.
		if (contextId == null){
		    contextId = _defaultContext;
		}
		
		if (useCache){
			factory = (QueueConnectionFactory) _cache.get(jndiName + contextId);
		}
		if (null == factory) {
			factory = (QueueConnectionFactory) _naming.lookup(jndiName, contextId);
			_cache.put(jndiName + contextId, factory, JMS_TIMEOUT);
		}
		return factory;
	}
	
	/**
	 * Obtem o serviço referente ao Service Provider informado.
	 * 
     * <p>Este método utiliza o método useEjb() definido no serviço informado para informar
     * se deve utilizar Ejb Lookup ou Local Object.</p>
	 *
     * @param serviceProvider Service Provider que envelopa o serviço desejado.
     * @return O objeto com o serviço desejado.
	 */
	public Object getService (ServiceProvider serviceProvider){
	    // Reads the EJB/local choice from the provider on every call.
	    if (serviceProvider.useEjb()) {
            return getService(serviceProvider, true);
        } else {
            return getService(serviceProvider, false);
        }
	}
	
    /**
     * Obtem o serviço referente ao Service Provider informado.
     * 
     * <p>Este método verifica se deve utilizar Ejb Lookup ou Local Object de 
     * acordo com o parâmetro informado. No caso de Ejb, é utilizado o contexto
     * retornado por getContextId() do Service Provider.</p>
     *
	 * @param serviceProvider Service Provider que envelopa o serviço desejado.
     * @param useEjb Define se deve utilizar Ejb Lookup ou Local Jar Object.
     * @return O objeto com o serviço desejado.
     */
    public Object getService (ServiceProvider serviceProvider, boolean useEjb){
        if (useEjb) {
            // A null getContextId() leads to Naming's no-arg default context.
            return getService(serviceProvider, serviceProvider.getContextId());
        } else {
            //Se for local, apenas efetua a chamada ao método getService, pois 
            //os lookups no caso de local devem ser feitos internamente.
            return serviceProvider.getService(); 
        }
    }
    
    /**
     * Obtem o serviço referente ao Service Provider informado e 
     * no contexto informado, por Ejb Lookup.
     * 
     * <p>Se o Service Provider for um ExtendedServiceProvider, a classe EJBHome
     * informada por ele é utilizada no lookup.</p>
     * @param serviceProvider Service Provider que envelopa o serviço desejado.
     * @param context contexto onde este serviço deve ser buscado.
     * @return O objeto com o serviço desejado.
     */
    public Object getService (ServiceProvider serviceProvider, Context context){
        String jndiName = serviceProvider.getJndiName();
        Object service = null;
        // If the extended provider returns a null home class, this behaves like the plain branch:
        // create() is looked up on the home's runtime class.
        if (serviceProvider instanceof ExtendedServiceProvider){
            ExtendedServiceProvider ext = 
                (ExtendedServiceProvider)serviceProvider;
            Class clazz = ext.getEJBHomeClass();
            service = this.getEjb(jndiName, context, clazz);
        } else {
            service = this.getEjb(jndiName, context);
        }
        return service;
    }
    
    /**
     * Obtem o serviço referente ao Service Provider informado e 
     * no contexto informado, por Ejb Lookup.
     * 
     * <p>Se o Service Provider for um ExtendedServiceProvider, a classe EJBHome
     * informada por ele é utilizada no lookup.</p>
     * @param serviceProvider Service Provider que envelopa o serviço desejado.
     * @param contextId contextId associado ao contexto onde este serviço deve ser buscado.
     * @return O objeto com o serviço desejado.
     */
    public Object getService (ServiceProvider serviceProvider, String contextId){
        String jndiName = serviceProvider.getJndiName();
        Object service = null;
        // Same dispatch as the Context overload, but the context is resolved from contextId.
        if (serviceProvider instanceof ExtendedServiceProvider){
            ExtendedServiceProvider ext = 
                (ExtendedServiceProvider)serviceProvider;
            Class clazz = ext.getEJBHomeClass();
            service = this.getEjb(jndiName, contextId, clazz);
        } else {
            service = this.getEjb(jndiName, contextId);
        }
        return service;
    }
	
	/**
	 * Retorna um Topic para o contexto informado que possui o nome JNDI
	 * definido. 
	 * 
	 * Este método utiliza o Cache.
	 * @param jndiName Nome JNDI do objeto.
	 * @param contextId Nome do contexto que contém o elemento que deve ser utilizado.
	 * @return O objeto associado, obtido do contexto definido ou do contexto default.
	 */
	public Topic getTopic(String jndiName, String contextId) {
		return getTopic(jndiName, contextId, true);
	}
	
	/**
	 * Retorna um Topic para o contexto informado que possui o nome JNDI
	 * definido. 
	 * @param jndiName Nome JNDI do objeto.
	 * @param contextId Nome do contexto que contém o elemento que deve ser utilizado.
	 * @param useCache Se true, procura os objetos no cache, e caso não
	 * 						  			encontre, efetua a busca do objeto no naming service.
	 * 										Se false, efetua sempre a busca em naming service.
	 * @return O objeto associado, obtido do contexto definido ou do contexto default.
	 */
	public Topic getTopic(String jndiName, String contextId, boolean useCache) {
		Topic topic = null;
		if (useCache){
			// Unlike getQueue, the key uses contextId before the default is substituted. A null
			// context gives "jms/Tnull", separate from the entry under the explicit default id.
			topic = (Topic) _cache.get(jndiName+contextId);
		}
		//Se o contexto informado é null, então utiliza o default.
		if (contextId == null){
		    contextId = _defaultContext;
		}
        
		if (null == topic) {
			topic = (Topic) _naming.lookup(jndiName, contextId);
			_cache.put(jndiName+contextId, topic, JMS_TIMEOUT);
		}
		return topic;
	}
	
	/**
	 * Retorna um TopicConnectionFactory para o contexto informado que possui o nome JNDI
	 * definido. 
	 * 
	 * Este método utiliza o Cache.
	 * @param jndiName Nome JNDI do objeto.
	 * @param contextId Nome do contexto que contém o elemento que deve ser utilizado.
	 * @return O objeto associado, obtido do contexto definido ou do contexto default.
	 */
	public TopicConnectionFactory getTopicConnectionFactory(String jndiName, String contextId) {
		return getTopicConnectionFactory(jndiName, contextId,true);
	}
	
	/**
	 * Retorna um TopicConnectionFactory para o contexto informado que possui o nome JNDI
	 * definido. 
	 * @param jndiName Nome JNDI do objeto.
	 * @param contextId Nome do contexto que contém o elemento que deve ser utilizado.
	 * @param useCache Se true, procura os objetos no cache, e caso não
	 * 						  			encontre, efetua a busca do objeto no naming service.
	 * 										Se false, efetua sempre a busca em naming service.
	 * @return O objeto associado, obtido do contexto definido ou do contexto default.
	 */
	public TopicConnectionFactory getTopicConnectionFactory(String jndiName, String contextId, boolean useCache) {
		TopicConnectionFactory factory = null;
		// Same key rule as getTopic: built from contextId before the default is applied.
		if (useCache){
			factory = (TopicConnectionFactory) _cache.get(jndiName+contextId);
		}
		//Se o contexto informado é null, então utiliza o default.
		if (contextId == null){
		    contextId = _defaultContext;
		}
        
		if (null == factory) {
			factory = (TopicConnectionFactory) _naming.lookup(jndiName, contextId);
			_cache.put(jndiName+contextId, factory, JMS_TIMEOUT);
		}
		return factory;
	}	
	
	/**
	 * Retorna um UserTransaction para o contexto informado que possui o nome JNDI
	 * definido. 
	 * 
	 * Este método utiliza o Cache.
	 * @param jndiName Nome JNDI do objeto.
	 * @param contextId Nome do contexto que contém o elemento que deve ser utilizado.
	 * @return O objeto associado, obtido do contexto definido ou do contexto default.
	 */
	public UserTransaction getUserTransaction(String jndiName, String contextId) {
		return getUserTransaction(jndiName, contextId, true);
	}

	/**
	 * Retorna um UserTransaction para o contexto informado que possui o nome JNDI
	 * definido. 
	 * @param jndiName Nome JNDI do objeto.
	 * @param contextId Nome do contexto que contém o elemento que deve ser utilizado.
	 * @param useCache Se true, procura os objetos no cache, e caso não
	 * 						  			encontre, efetua a busca do objeto no naming service.
	 * 										Se false, efetua sempre a busca em naming service.
	 * @return O objeto associado, obtido do contexto definido ou do contexto default.
	 */
	public UserTransaction getUserTransaction(String jndiName, String contextId, boolean useCache) {
	    // Key uses contextId as passed; the default applies only to the lookup below.
	    String key = jndiName + "|" + contextId;
		UserTransaction userTransaction = null;
		if (useCache){
			userTransaction = (UserTransaction)_cache.get(key);
		}
        //Se o contexto informado é null, então utiliza o default.
        if (contextId == null){
            contextId = _defaultContext;
        }
		// Stored under the key built before default substitution, with USER_TRANSACTION_TIMEOUT.
		if (null == userTransaction) {
			userTransaction = (UserTransaction)_naming.lookup(jndiName, contextId);
			_cache.put(key, userTransaction, USER_TRANSACTION_TIMEOUT);
		}
		return userTransaction;
	}

}
