/*
 * Describes the data-provider facade as an EJB service for the service locator: it holds the
 * context id from construction, gives the facade's JNDI name, and reports EJB use.
 */
package br.com.torririo.caf.dataprovider.impl.ejb;

import br.com.torririo.caf.servicelocator.ServiceProvider;

public class DPServiceProvider implements ServiceProvider {

	private String _contextId;

	public DPServiceProvider(String contextId) {
		_contextId = contextId;
	}

	public String getContextId() {
		return _contextId;
	}

	public String getJndiName() {
		return "br.com.torririo.caf.dataprovider.impl.ejb.EjbDataProviderFacade";
	}

	public Object getService() {
		return null;
	}

	public boolean useEjb() {
		return true;
	}

}
