package br.com.torririo.caf.naming.impl;

/**
 * <p>Classe baseada no padrão de projeto Singleton. Use getInstance()
 * para obter uma instância.</p>
 * 
 *
 */
public class JBossNaming extends AbstractNaming {

	private static final String CTX_FACTORY = "org.jnp.interfaces.NamingContextFactory";
	/**
	 * Used as provider URL whenever the configured URL is blank or no default context exists.
	 */
	private static final String DEFAULT_URL = "jnp://localhost";
	private static JBossNaming _instance;
	
	/**
	 * Created on first call and the same instance returned afterwards.
	 */
	public static JBossNaming getInstance() {
		if(_instance == null) {
			_instance = new JBossNaming();
		}
		return _instance;
	}
	
	private JBossNaming() {}
	
	protected String getContextFactory() {
		return CTX_FACTORY;
	}

	protected String getDefaultUrl() {
		return DEFAULT_URL;
	}
}
