/*
 * Chooses the factory that supplies IPermissaoServices. getInstance takes the implementation
 * factory by default and replaces it with the proxy factory when a Config flag is on, and
 * getService on the result yields the service.
 */
package br.com.eldavo.framework.ctrlusu.services;

import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.logger.Logger;

public abstract class AbstractPermissaoServicesFactory {

	private static final Logger logger = Logger.getLogger(AbstractPermissaoServicesFactory.class, "# - CTRL_USU - #");

	/**
	 * This is the Config parameter read by each getInstance call to pick the factory.
	 */
	private static final String USE_LOCATOR_PROPERTY = "permissaoService.factory.useLocator";
	
	protected AbstractPermissaoServicesFactory() {
	}
	
	public abstract IPermissaoServices getService();
	
	public static AbstractPermissaoServicesFactory getInstance() {
		
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método getInstance()");
			logger.debug(logMsg);
		}
		
		AbstractPermissaoServicesFactory retorno = PermissaoServicesImplFactory.getInstance();
		
		// Only "ON", compared ignoring case, selects the proxy. A null or any other value returns
		// the implementation factory, which is obtained first either way.
		if ("ON".equalsIgnoreCase(Config.getInstance().buscarParametro(USE_LOCATOR_PROPERTY))) {
			retorno = PermissaoServicesProxyFactory.getInstance();
		}
		
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método getInstance() e retornando a fábrica: ");
			logMsg.append(retorno);
			logger.debug(logMsg);
		}

		return retorno;
	}
}
