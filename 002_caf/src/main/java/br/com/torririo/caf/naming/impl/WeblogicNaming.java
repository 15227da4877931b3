package br.com.torririo.caf.naming.impl;

/**
 * <p>Classe baseada no padrão de projeto Singleton. Use getInstance()
 * para obter uma instância</p>
 * 
 *
 */
public class WeblogicNaming extends AbstractNaming {

	private static final String CTX_FACTORY = "weblogic.jndi.WLInitialContextFactory";
	/**
	 * Used as provider URL whenever the configured URL is blank or no default context exists.
	 */
	private static final String DEFAULT_URL = "t3://localhost:7001";
	private static WeblogicNaming _instance;
	
	private WeblogicNaming() {}
	
	/**
	 * Created on first call and the same instance returned afterwards.
	 */
	public static WeblogicNaming getInstance() {
		if(_instance == null) {
			_instance = new WeblogicNaming();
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
