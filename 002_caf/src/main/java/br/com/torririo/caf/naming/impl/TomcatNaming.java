package br.com.torririo.caf.naming.impl;

/**
 * <p>Classe baseada no padrão de projeto Singleton. Use getInstance()
 * para obter uma instância</p>
 *
 */
public class TomcatNaming extends AbstractNaming {
	
	private static final String CTX_FACTORY = "org.apache.naming.java.javaURLContextFactory";
	/**
	 * Used as provider URL whenever the configured URL is blank or no default context exists.
	 */
	private static final String DEFAULT_URL = "http://localhost:8080";

	private static TomcatNaming _instance;

	private TomcatNaming() {}
	
	/**
	 * Created on first call and the same instance returned afterwards.
	 */
	public static TomcatNaming getInstance() {
		if(_instance == null) {
			_instance = new TomcatNaming();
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
