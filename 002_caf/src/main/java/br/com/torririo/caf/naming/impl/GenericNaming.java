package br.com.torririo.caf.naming.impl;

/**
 * <p>Classe baseada no padrão de projeto Singleton. Use getInstance()
 * para obter uma instância</p>
 *
 */
public class GenericNaming extends AbstractNaming {

	private static GenericNaming _instance;
	
	/**
	 * Created on first call and the same instance returned afterwards.
	 */
	public static GenericNaming getInstance() {
		if(_instance == null) {
			_instance = new GenericNaming();
		}
		return _instance;
	}
	
	private GenericNaming() {}

	/**
	 * Utilizará o InitialContextFactory configurado no classPath.
	 */
	protected String getContextFactory() {
		// Null factory and URL keep both keys out of the environment, leaving the choice to
		// external JNDI settings.
		return null;
	}

	protected String getDefaultUrl() {
		return null;
	}
}
