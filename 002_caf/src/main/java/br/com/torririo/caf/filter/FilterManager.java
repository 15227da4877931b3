package br.com.torririo.caf.filter;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.CafConfig;
import br.com.torririo.caf.core.config.xml.FilterChainListType;
import br.com.torririo.caf.core.config.xml.FilterChainType;
import br.com.torririo.caf.core.config.xml.FilterListType;
import br.com.torririo.caf.core.config.xml.FilterType;
import br.com.torririo.caf.core.config.xml.InterceptingFilterType;
import br.com.torririo.caf.core.config.xml.ParamType;
import br.com.torririo.caf.filter.impl.FilterChainImpl;
import br.com.torririo.caf.filter.impl.FilterConfigImpl;
import br.com.torririo.caf.log.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;

/**
 * Singleton responsável pelo gerenciamento dos filtros e cadeias de filtros da aplicação.
 * */
public final class FilterManager {

	private static Logger _logger = Logger.getLogger(FilterManager.class.getName());
	
	private static FilterManager _instance;
	
	private Map _filterMap;
	private Map _filterChainMap;
	private FilterChainImpl _filterChainDefault;
	private ServletContext _servletCtx;
	
	/**
	 * Filters must be processed before chains, because chain specs look filters up by id in
	 * _filterMap and throw on unknown ids.
	 */
	private FilterManager(ServletContext servletCtx) {
		_filterMap = new HashMap();
		_filterChainMap = new HashMap();
		_servletCtx = servletCtx;
		processFilters();
		processFilterChains();
	}
	
	/**
	 * The context is used only on the first call. Later calls return the existing instance
	 * whatever context they pass.
	 */
	public static FilterManager getInstance(ServletContext servletCtx) {
		if (_instance == null) {
			_instance = new FilterManager(servletCtx);
		}
		return _instance;
	}
	
	/**
	 * Registra um novo tipo de filtro na aplicação. Deve ser informado um
	 * identificador e o nome de uma classe que implemente a interface
	 * br.com.torririo.caf.filter.Filter.
	 *  
	 * @param id
	 * @param strClassName
	 */
	public void registerFilter(String id, String strClassName) {
		if (_logger.isDebugEnabled()) {
			_logger.debug("Registrando novo filtro: id = " + id + ", className = " + strClassName);
		}
		Filter filter = createFilter(strClassName);
		_filterMap.put(id, filter);
	}

	/**
	 * Registra um novo tipo de filtro na aplicação. Deve ser informado um
	 * identificador e uma instância de uma classe que implemente 
	 * a interface br.com.torririo.caf.filter.Filter.
	 *  
	 * @param id
	 * @param filter
	 */
	public void registerFilter(String id, Filter filter) {
		if (_logger.isDebugEnabled()) {
			_logger.debug("Registrando novo filtro: id = " + id + ", filter = " + filter);
		}
		_filterMap.put(id, filter);
	}

	/**
	 * Retorna a cadeia de filtros associada ao identificador informado
	 * Se não houver nenhum filtro previamente definido com o identificador informado,
	 * uma exceção será lançada.
	 * @param id
	 * @return
	 */
	public FilterChain getFilterChain(String id) {
		if (id == null) {
			if (_filterChainDefault == null) {
				return null;
			} else {
				return (FilterChainImpl) _filterChainDefault.clone();
			}
		}
		FilterChainImpl chain = (FilterChainImpl) _filterChainMap.get(id);
		if (chain == null) {
			throw new RuntimeException ("Não foi possível encontrar a FilterChain para o id = " + id);
		}
		return (FilterChainImpl) chain.clone();
	}
	
	/* Métodos de processamento */
	
	private void processFilters() {

		if (_logger.isDebugEnabled()) {
			_logger.debug("Iniciando processamento dos filtros...");
		}
		
		// Obtém o nó InterceptingFilter do Cit Application Framework
		CafConfig cafConfig = Config.getInstance().getCafConfig();
		InterceptingFilterType intFilter = cafConfig.getInterceptingFilter();

		// Verifica se existe o nó InterceptingFilter para evitar problemas NPE
		if (intFilter == null) {
			if (_logger.isDebugEnabled()) {
				_logger.debug("Nenhum processamento a ser feito...");
			}
			return;
		}
		
		FilterListType filterList = intFilter.getFilterList();
		if (filterList != null) {

			// Carga da lista de filtros
			List l = filterList.getFilter();
			FilterType filterType = null;
			Filter filter = null;
			FilterConfig config = null;

			// Filters are created in configuration order, and init runs before registration so
			// chains only receive initialized filters. With a duplicate id, the later entry wins.
			for (int i=0; i<l.size(); i++) {
				filterType = (FilterType)l.get(i);
				
				// Instância o filtro
				filter = createFilter(filterType.getImpl());

				// Cria e inicia a FilterConfig para este filtro a partir dos parâmetros
				config = createFilterConfig(filterType);
				filter.init(config);

				registerFilter(filterType.getId(), filter);
			}
		}
	}
	
	private void processFilterChains() {

		if (_logger.isDebugEnabled()) {
			_logger.debug("Iniciando processamento das cadeias de filtros...");
		}
		
		// Obtém o nó InterceptingFilter do Cit Application Framework
		CafConfig cafConfig = Config.getInstance().getCafConfig();
		InterceptingFilterType intFilter = cafConfig.getInterceptingFilter();

		// Verifica se existe o nó InterceptingFilter para evitar problemas NPE
		if (intFilter == null) {
			if (_logger.isDebugEnabled()) {
				_logger.debug("Nenhum processamento a ser feito...");
			}
			return;
		}
		
		FilterChainListType filterChainList = intFilter.getFilterChainList();
		if (filterChainList != null) {

			// Carga da lista de FilterChains
			List l = filterChainList.getFilterChain();
			FilterChainType filterChainType = null;
			FilterChainImpl filterChain = null;

			// If several chains have default "true", the last one wins. A repeated chain id
			// replaces the earlier chain in the map.
			for (int i=0; i<l.size(); i++) {
				filterChainType = (FilterChainType)l.get(i);

				// Cria a instância da FilterChain a partir da especificação
				filterChain = createFilterChain(filterChainType.getValue());
				_filterChainMap.put(filterChainType.getId(), filterChain);
				
				// Verifica se esta é a cadeia default
				if ("true".equals(filterChainType.getDefault())) {
					_filterChainDefault = filterChain;
				}
			}
		}
	}
	
	/**
	 * For a repeated parameter name, the last value wins.
	 */
	private FilterConfig createFilterConfig(FilterType filterType) {
		FilterConfigImpl config = new FilterConfigImpl(filterType.getId(), _servletCtx);
		ParamType param = null;
		List l = filterType.getParam();
		for(int i=0; i<l.size(); i++) {
			param = (ParamType)l.get(i);
			config.addParam(param.getName(), param.getValue());
		}
		return config;
	}

	/**
	 * The spec is a semicolon-separated list of filter ids, run in order. For example, "auth;
	 * session" gives auth then session, because tokens are trimmed.
	 */
	private FilterChainImpl createFilterChain(String strFilterList) {
		if (_logger.isDebugEnabled()) {
			_logger.debug("Criando cadeia de filtros: " + strFilterList);
		}
		// Uma cadeia sem nenhum filtro não é aceita e gera um erro.
		if (strFilterList == null || strFilterList.length() == 0) {
			throw new RuntimeException ("Não é possível definir uma cadeia de filtros vazia");
		}
		
		StringTokenizer strToken = new StringTokenizer(strFilterList, ";");
		String token = null;
		Filter filter = null;
		FilterChainImpl chain = new FilterChainImpl();
		
		while (strToken.hasMoreTokens()) {
			token = strToken.nextToken().trim();
			// An id listed twice puts the same filter instance in the chain twice.
			filter = (Filter)_filterMap.get(token);
			if (filter == null) {
				if (_logger.isDebugEnabled()) {
					_logger.debug("Filtro inválido ou não registrado: " + token);
				}
				throw new RuntimeException ("Filtro inválido ou não registrado: " + token);
			}
			chain.addFilter(filter);
		}
		return chain;
	}

	/**
	 * The class needs an accessible no-argument constructor. Every failure is logged and rethrown
	 * as RuntimeException, which aborts FilterManager construction.
	 */
	private Filter createFilter(String strClassName) {
		Filter filter = null;
		try {
			// Class.forName resolves the name with the class loader that loaded FilterManager.
			Class clazz = Class.forName(strClassName);
			filter = (Filter) clazz.newInstance();
		} catch (ClassNotFoundException exc) {
			_logger.error("Erro registrando novo filtro", exc);
			throw new RuntimeException("Não foi possível encontrar a classe " + strClassName + " no seu CLASSPATH");
		} catch (ClassCastException exc) {
			_logger.error("Erro registrando novo filtro", exc);
			throw new RuntimeException("A classe " + strClassName + " não implementa a interface br.com.torririo.caf.filter.Filter");
		} catch (Exception exc) {
			_logger.error("Erro registrando novo filtro", exc);
			throw new RuntimeException("Erro genérico ao tentar criar uma nova instância de " + strClassName + ". Verifique se esta" +
					" classe possui um construtor default");
		}
		return filter;
	}
	
}
