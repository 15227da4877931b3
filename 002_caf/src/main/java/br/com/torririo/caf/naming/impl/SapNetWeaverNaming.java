/*
 * Plugs a fixed CORBA naming context factory into the shared context, bind and lookup logic,
 * exposed through a lazily created instance.
 */
package br.com.torririo.caf.naming.impl;

/**
 * <p>Classe baseada no padrão de projeto Singleton. Use getInstance()
 * para obter uma instância</p>
 *
 */
public class SapNetWeaverNaming extends AbstractNaming {
	
	private static final String CTX_FACTORY = "com.sun.jndi.cosnaming.CNCtxFactory";
	private static final String DEFAULT_URL = "";
	private static SapNetWeaverNaming _instance;

	/**
	 * Creates the instance on the first call and returns the stored one on later calls.
	 */
	public static SapNetWeaverNaming getInstance() {
		if(_instance == null) {
			_instance = new SapNetWeaverNaming();
		}
		return _instance;
	}
	
	private SapNetWeaverNaming() {}	
	
	@Override
	protected String getContextFactory() {
		return CTX_FACTORY;
	}

	@Override
	protected String getDefaultUrl() {
		return DEFAULT_URL;
	}
}
