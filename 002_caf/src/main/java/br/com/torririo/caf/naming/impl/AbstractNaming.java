/*
 * Holds the naming logic for every supported server type; subclasses supply only a context factory
 * class name and a default URL. Public calls resolve a context entry from the CAF configuration,
 * either by its default flag or by its id. They turn that entry into a table of environment
 * properties and return an InitialContext. One static cache, shared by all subclasses, holds these
 * contexts keyed by the property table. Equal factory, URL, user and password therefore give back
 * the same context object. Naming errors in bind and lookup are logged rather than thrown.
 */
package br.com.torririo.caf.naming.impl;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.CafConfig;
import br.com.torririo.caf.core.config.xml.ContextType;
import br.com.torririo.caf.core.config.xml.NamingType;
import br.com.torririo.caf.core.config.xml.ProviderType;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.naming.Naming;

import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Utilizar esta implementação como classe base para suporte a novos 
 * domínios/Application Servers.
 * 
 * A implementação multi Application Server foi praticamente toda 
 * concentrada nesta classe, de forma que para dar suporte a novos 
 * Applications Servers basta criar uma nova classe derivada 
 * implementando apenas os métodos getContextFactory() e getDefaultUrl().
 */
abstract class AbstractNaming implements Naming {

	private static Logger _logger = Logger.getLogger(AbstractNaming.class.getName());
	
	private static final String DEFAULT_USER = "";
	private static final String DEFAULT_PWD  = "";
	
	// para garantir a mesma referencia entre chamadas ao metodo 
	// bind/lookup a um mesmo servidor de app
	private static Map _cache = Collections.synchronizedMap(new HashMap());
	
	/**
	 * Uses the first configured context flagged as default; with none, the null entry makes the
	 * private overload fall back to this class's default URL.
	 */
	public Context getContext() {
		ContextType ctx = getDefaultContextType();
		return getContext(ctx);
	}
	
	/**
	 * Prefira alterar os dados de acesso pelo caf-config
	 */
	public Context getContext(String url, String username, String password) {
		// Skips the configuration but still goes through the same cache.
		return getContext(getContextFactory(), url, username, password);
	}
	
	public Context getContext(String contextId) {
		// An unknown id throws, whereas lookup(String) returns null when no context is available.
		ContextType ctx = getContextType(contextId);
		if(ctx != null) {
			return getContext(ctx);
		} else {
			throw new RuntimeException("Id de contexto inválido: " + contextId);
		}
	}
	
	public void bind(String name, Object obj) {
		// When no context could be built, the bind is silently skipped.
		Context ctx = getContext();
		if(ctx != null) {
			bind(name, obj, ctx);
		}
	}

	public void bind(String name, Object obj, Context ctx) {
		try {
			ctx.bind(name, obj);
		} catch (NamingException e) {
			// Errors are logged and not rethrown, so the caller cannot tell that the bind failed.
			_logger.error("Erro ao fazer operação de bind(). Name = " + name + ", Object = " + obj, e);
		}
	}
	
	public Object lookup(String name) {
		Context ctx = getContext();
		if(ctx == null) {
			return null;
		}
		return lookup(name, ctx);
	}
	
	public Object lookup(String name, String contextId) {
		Object obj = null;
		ContextType contextType = getContextType(contextId);
		if(contextType == null) {
			throw new RuntimeException("Id de contexto inválido: " + contextId);
		}
		
		String strFact = getContextFactory();
		String strUser = null;
		String strPwd = null;
		String strUrl = null;
		Context context = null;
		
		ProviderType providerType = null;
		List   providerList = null;
		int index = 0;
		boolean hasNext = true;
		
		if(contextType != null) {
			providerList = contextType.getProvider();
		}
		
		// Tries providers in order until one yields a non-null object. For example, with providers
		// A, B and C, if A throws and B returns the object, C is never contacted.
		while(obj == null && hasNext) {
			if(contextType == null) {
				strUser = DEFAULT_USER;
				strPwd  = DEFAULT_PWD;
				strUrl  = getDefaultUrl();
				
				hasNext = false;
				
			} else {
				// With no provider list there is a single attempt, using the context entry's own
				// URL and credentials.
				if(providerList == null || providerList.size() == 0) {
					strUser = contextType.getUsername();
					strPwd  = contextType.getPassword();
					strUrl  = contextType.getUrl();
					
					hasNext = false;
					
				} else {
					providerType = (ProviderType)providerList.get(index++);
					// With two providers, the first pass leaves index at 1 and hasNext true. The
					// second leaves index at 2 and hasNext false, so the loop ends after that
					// attempt.
					hasNext = (index < providerList.size());
					
					strUser = providerType.getUsername();
					strPwd  = providerType.getPassword();
					strUrl  = providerType.getUrl();
				}
			}
		
			context = getContext(strFact, strUrl, strUser, strPwd);
			// A provider whose context could not be created is skipped, and the loop moves on to
			// the next one.
			if(context != null) {
				try {
					if(_logger.isDebugEnabled()) {
						_logger.debug("Lookup: Name = " + name + " - URL = " + strUrl);
					}
					obj = context.lookup(name);
				} catch (NamingException e) {
					_logger.error("Erro ao fazer operação de lookup(): Name = " + 
							         name + " - URL = " + strUrl, e);
				}
			}
		}
		// This is null when every attempt failed or found nothing.
		return obj;
	}
	
	public Object lookup(String name, Context ctx) {
		Object obj = null;
		try {
			obj = ctx.lookup(name);
		} catch (NamingException e) {
			_logger.error("Erro ao fazer operação de lookup(). Name = " + name, e);
		}
		return obj;		
	}
	
	protected abstract String getContextFactory();
	protected abstract String getDefaultUrl();	
	
	protected ContextType getDefaultContextType() {
		CafConfig cafConfig = Config.getInstance().getCafConfig();
		NamingType nam = cafConfig.getNaming();
		if(nam == null) {
			return null;
		}
		
		List list = nam.getContext();
		ContextType ctx = null;
		if(list != null) {
			for(int i=0; i<list.size();i++) {
				ctx = (ContextType)list.get(i);
				// The comparison is exact and case-sensitive, and the first match in list order
				// wins.
				if("true".equals(ctx.getDefault())) {
					return ctx;
				}
			}
		}
		return null;
	}

	protected ContextType getContextType(String id) {
		CafConfig cafConfig = Config.getInstance().getCafConfig();
		NamingType nam = cafConfig.getNaming();
		if(nam == null) {
			return null;
		}
		
		List list = nam.getContext();
		ContextType ctx = null;
		if(list != null) {
			for(int i=0; i<list.size();i++) {
				ctx = (ContextType)list.get(i);
				// id must not be null, since equals is called on it.
				if(id.equals(ctx.getId())) {
					return ctx;
				}
			}
		}
		return null;
	}
	
	private Context getContext(ContextType ctx) {
		String strUser = null;
		String strPwd  = null;
		String strUrl  = null;	
		String strFact = null;
		
		if(ctx != null) {
			strUser = ctx.getUsername();
			strPwd  = ctx.getPassword();
			strUrl  = ctx.getUrl();			
		} else {
			strUser = DEFAULT_USER;
			strPwd  = DEFAULT_PWD;
			strUrl  = getDefaultUrl();
		}
		strFact = getContextFactory();
		return getContext(strFact, strUrl, strUser, strPwd);		
	}
	
	
	private Context getContext(String strContextFactory, 
			                   String strUrl, String strUser, String strPassword) {
		Hashtable h = new Hashtable();
		
		// Without a factory entry, JNDI takes the factory from system properties or application
		// resource files.
		if (strContextFactory != null && !strContextFactory.trim().equals("")) {
			h.put(Context.INITIAL_CONTEXT_FACTORY, strContextFactory);
        }
        
        // A blank URL falls back to the subclass default; if that is blank too, no provider URL is
        // set.
        if ((strUrl != null) && !strUrl.trim().equalsIgnoreCase("")) {
            h.put(Context.PROVIDER_URL, strUrl);
        } else {
        	if (getDefaultUrl() != null && !getDefaultUrl().trim().equalsIgnoreCase("")) {
        		h.put(Context.PROVIDER_URL, getDefaultUrl());
            }
        }
        
        // A null password is replaced so that credentials always accompany a principal.
        if (strUser != null) {
            h.put(Context.SECURITY_PRINCIPAL, strUser);
            if (strPassword == null) {
                strPassword = "";
            }
            h.put(Context.SECURITY_CREDENTIALS, strPassword);
        }
        
		InitialContext initCtx = null;
		
		// Hashtable equality compares entries, so identical settings return the cached context
		// without creating a new one.
		initCtx = (InitialContext)_cache.get(h);
		if(initCtx != null) {
			return initCtx;
		}
		
		try {			
			if(!h.isEmpty()) {
				initCtx = new InitialContext(h);
			} else {
				initCtx = new InitialContext();
			}
			// Only successful contexts are cached; a failure returns null, so a later call tries
			// again.
			_cache.put(h, initCtx);
			
        } catch (Exception exc) {			
            _logger.error("Erro ao criar contexto (Context)", exc);
        }
		return initCtx;        
	}	
}
