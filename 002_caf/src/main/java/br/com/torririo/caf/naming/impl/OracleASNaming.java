package br.com.torririo.caf.naming.impl;

/**
 * <p>Classe baseada no padrão de projeto Singleton. Use getInstance()
 * para obter uma instância</p>
 *
 */
public class OracleASNaming extends AbstractNaming {
	
	private static final String CTX_FACTORY = "com.evermind.server.ApplicationInitialContextFactory";	
	/**
	 * Blank, so with a blank configured URL the environment gets no provider URL at all.
	 */
	private static final String DEFAULT_URL = "";

	private static OracleASNaming _instance;
	private OracleASNaming() {}

	/**
	 * Created on first call and the same instance returned afterwards.
	 */
	public static OracleASNaming getInstance() {
		if(_instance == null) {
			_instance = new OracleASNaming();
		}
		return _instance;
	}
	
	protected String getContextFactory() {
		return CTX_FACTORY;
	}
	
	protected String getDefaultUrl() {
		return DEFAULT_URL;
	}
}
