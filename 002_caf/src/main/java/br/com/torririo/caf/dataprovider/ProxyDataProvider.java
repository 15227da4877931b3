package br.com.torririo.caf.dataprovider;

import br.com.torririo.caf.dataprovider.impl.ejb.DPServiceProvider;
import br.com.torririo.caf.dataprovider.impl.ejb.EjbDataProviderFacade;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.servicelocator.ServiceLocator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * <p>
 * DataProvider utilizado para realizar a chamada a um EJB. Deve receber como
 * parametro a variavel "remoteClass" contendo o nome do DataProvider a ser
 * executado no EJB remoto.
 * </p>
 * 
 */
public class ProxyDataProvider extends AbstractDataProvider {

	/** Logger da classe. */
	private static Logger _logger = Logger.getLogger(ProxyDataProvider.class.getName());

	/** ServiceLocator para obtencao da EjbDataProviderFacade. */
	private static ServiceLocator _serviceLocator = ServiceLocator.getInstance();

	/** DPServiceProviders por ContextId para obtencao da EjbDataProviderFacade. */
	private static Map _dpServiceProviders = new HashMap();

	/**
	 * Obtem o DPServiceProvider associado ao ContextId informado.
	 */
	private static synchronized DPServiceProvider getDPServiceProvider(String contextId) {
		DPServiceProvider provider = (DPServiceProvider)_dpServiceProviders.get(contextId);
		if (provider == null) {
			provider = new DPServiceProvider(contextId);
			_dpServiceProviders.put(contextId, provider);
		}
		return provider;
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see br.com.torririo.caf.dataprovider.DataProvider#getData()
	 */
	public List getData() throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("ProxyDataProvider: getData() - Inicio");
		}

		// obtem o nome da classe que terá seu dataprovider executado no EJB
		String remoteClass = (String)getValue("remoteClass");
		if ((remoteClass == null) || ("".equals(remoteClass))) {
			throw new RuntimeException("É preciso definir um atributo 'remoteClass' que contenha o nome da classe do DataProvider a ser utilizado.");
		}

		// obtem a fachada do EJB
		DPServiceProvider dpServiceProvider = getDPServiceProvider(getContextId());
		EjbDataProviderFacade facade = (EjbDataProviderFacade)_serviceLocator.getService(dpServiceProvider);

		// prepara o os parametros que irah enviar ao EJB
		Map mapParam = getParametersMap();

		// chama o metodo getData da fachada do EJB com o nome da classe e os parametros
		if (_logger.isDebugEnabled()) {
			_logger.debug("ProxyDataProvider: getData() - Fazendo chamada ao EJB");
		}
		List result = facade.getData(remoteClass, mapParam);
		if (_logger.isDebugEnabled()) {
			_logger.debug("ProxyDataProvider: getData() - Chamada concluida!");
		}

		if (_logger.isDebugEnabled()) {
			_logger.debug("ProxyDataProvider: getData() - Inicio");
		}

		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.com.torririo.caf.dataprovider.DataProvider#getDataPortion(java.lang.Integer,
	 *      java.lang.Integer, java.lang.Integer, java.lang.Object, java.lang.Object)
	 */
	public List getDataPortion(
		Integer operation, 
		Integer desiredPage, 
		Integer pageSize, 
		Object pivot1, 
		Object pivot2) throws Exception {

		// obtem o nome da classe que terá seu dataprovider executado no EJB
		String remoteClass = (String)getValue("remoteClass");
		if ((remoteClass == null) || ("".equals(remoteClass))) {
			throw new RuntimeException("É preciso definir um atributo 'remoteClass' que contenha o nome da classe do DataProvider a ser utilizado.");
		}

		// obtem a fachada do EJB
		DPServiceProvider dpServiceProvider = getDPServiceProvider(getContextId());
		EjbDataProviderFacade facade = (EjbDataProviderFacade)_serviceLocator.getService(dpServiceProvider);

		// prepara o os parametros que irah enviar ao EJB
		Map mapParam = getParametersMap();

		// chama o metodo getDataPortion da fachada do EJB com o nome da classe e os parametros
		List result = facade.getDataPortion(
			remoteClass, 
			mapParam, 
			operation, 
			desiredPage, 
			pageSize, 
			pivot1, 
			pivot2
		);

		return result;
	}

	/**
	 * Obtem o atributo contendo o nome do ContextId a ser utilizado para JNDI
	 * 
	 * @return
	 */
	protected String getContextId() {
		String contextId = (String)getValue("contextId");
		if ((contextId == null) || ("".equals(contextId))) {
			throw new RuntimeException("É preciso definir um atributo 'contextId' que contenha o identificador do contexto para a utilização dos serviços via EJB.");
		}

		return contextId;
	}

	/**
	 * Prepara o Map de parametros a serem enviados para o EJB. Tais parametros
	 * estao definidos na lista "remoteParameters"
	 * 
	 * @return Map de parametros
	 */
	private Map getParametersMap() {
		// obtem os parametros que deverao ser lidos do xml e enviados ao EJB
		String remoteParameters = (String)getValue("remoteParameters");
		if (remoteParameters == null) {
			throw new RuntimeException("É preciso definir um atributo 'remoteParameters' que contenha as chaves dos parâmetros que devem ser enviados para o EJB.");
		}

		// monta um mapa com os parametros a serem enviados
		Map mapParam = new HashMap();

		StringTokenizer strToken = new StringTokenizer(remoteParameters, ",");
		String param = null;
		Object value = null;
		while (strToken.hasMoreTokens()) {
			param = strToken.nextToken().trim();
			value = getValue(param);
			if (value != null) {
				mapParam.put(param, value);
			}
		}

		return mapParam;
	}
}
