package br.com.torririo.caf.naming.impl;

/**
 * <p>Classe baseada no padrão de projeto Singleton. Use getInstance()
 * para obter uma instância</p>
 *
 */
public class SunOneNaming extends AbstractNaming {
	private static final String CTX_FACTORY = "com.sun.jndi.cosnaming.CNCtxFactory";
	/**
	 * Used as provider URL whenever the configured URL is blank or no default context exists.
	 */
	private static final String DEFAULT_URL = "iiop://localhost:3700";
	
	private static SunOneNaming _instance;

	/**
	 * Created on first call and the same instance returned afterwards.
	 */
	public static SunOneNaming getInstance() {
		if(_instance == null) {
			_instance = new SunOneNaming();
		}
		return _instance;
	}
	
	private SunOneNaming() {}
	
	protected String getContextFactory() {
		return CTX_FACTORY;
	}

	protected String getDefaultUrl() {
		return DEFAULT_URL;
	}
}
