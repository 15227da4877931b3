package br.com.torririo.caf.naming.impl;

/**
 * <p>Classe baseada no padrão de projeto Singleton. Use getInstance()
 * para obter uma instância</p>
 *
 */
public class WebsphereNaming extends AbstractNaming {

	private static final String CTX_FACTORY = "com.ibm.websphere.naming.WsnInitialContextFactory";
	/**
	 * Used as provider URL whenever the configured URL is blank or no default context exists.
	 */
	private static final String DEFAULT_URL = "iiop://localhost:900";
	private static WebsphereNaming _instance;
	
	private WebsphereNaming() {}
	
	/**
	 * Created on first call and the same instance returned afterwards.
	 */
	public static WebsphereNaming getInstance() {
		if(_instance == null) {
			_instance = new WebsphereNaming();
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
