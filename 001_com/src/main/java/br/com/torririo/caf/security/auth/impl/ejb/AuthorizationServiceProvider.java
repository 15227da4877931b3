/*
 * Describes the authorization service to the service locator from a SecurityType configuration:
 * its JNDI name, EJB home class, context id and whether EJB is used. getService creates its
 * implementation on first call and reuses it afterward. It builds a web-services client when the
 * configuration declared web services, and otherwise a local AuthorizationImpl.
 */
package br.com.torririo.caf.security.auth.impl.ejb;

import br.com.torririo.caf.core.config.xml.SecurityType;
import br.com.torririo.caf.security.auth.Authorization;
import br.com.torririo.caf.security.auth.impl.AuthorizationImpl;
import br.com.torririo.caf.security.auth.impl.AuthorizationWebServicesImpl;
import br.com.torririo.caf.servicelocator.ExtendedServiceProvider;

public class AuthorizationServiceProvider implements ExtendedServiceProvider {

	SecurityType _securityType;
	Authorization _authorization;
	/**
	 * Static, so it is shared with every provider instance: the last constructor to see a web
	 * services element sets it true, and only a null configuration resets it to false.
	 */
	private static boolean _useWebServices = false;
	
	
	public AuthorizationServiceProvider(SecurityType securityType) {
		_securityType = securityType;
		if (null == _securityType) {
			_useWebServices = false;
		} else {
			if (null != _securityType.getWebServices()) {
				_useWebServices = true;
			}
		}
	}

	public String getContextId() {
		return _securityType.getContext();
	}

	public String getJndiName() {
		return "br.com.torririo.caf.security.auth.Authorization";
	}

	public Object getService() {
		if (_authorization == null) {
			// The choice is read at the first getService call, so a later provider construction
			// that changes the static flag can affect which implementation an unused provider
			// builds.
			if (_useWebServices) {
				_authorization = new AuthorizationWebServicesImpl();
			} else {
				_authorization  = new AuthorizationImpl();
			}
		}
		return _authorization;
	}
	
	public boolean useEjb() {
		final String isUse = _securityType.getUseEjb();
		if ( (null != isUse)&&( isUse.equals("true")) ) {
			return true;
		} else {
			return false;
		}
	}


	public Class getEJBHomeClass() {
		return AuthorizationHome.class;
	}

}
