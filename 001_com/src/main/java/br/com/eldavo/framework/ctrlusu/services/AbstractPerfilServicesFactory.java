/*
 * Chooses the factory that supplies IPerfilServices. getInstance returns the implementation
 * factory unless a Config flag selects the proxy factory, and the caller then asks the chosen
 * factory for its service.
 */
package br.com.eldavo.framework.ctrlusu.services;

import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.logger.Logger;

public abstract class AbstractPerfilServicesFactory {

	private static final Logger logger = Logger.getLogger(AbstractPerfilServicesFactory.class, "# - CTRL_USU - #");

	/**
	 * This is the Config parameter consulted on each getInstance call.
	 */
	private static final String USE_LOCATOR_PROPERTY = "perfilService.factory.useLocator";
	
	protected AbstractPerfilServicesFactory() {
	}
	
	public abstract IPerfilServices getService();

	
	public static AbstractPerfilServicesFactory getInstance() {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método getInstance()");
			logger.debug(logMsg);
		}
		
		AbstractPerfilServicesFactory retorno = PerfilServicesImplFactory.getInstance();
		
		// "ON" in any letter case switches to the proxy. A null, empty or other value leaves the
		// implementation factory, which has already been fetched.
		if ("ON".equalsIgnoreCase(Config.getInstance().buscarParametro(USE_LOCATOR_PROPERTY))) {
			retorno = PerfilServicesProxyFactory.getInstance();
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
