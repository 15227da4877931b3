/*
 * Describes the authentication service to the service locator, using a SecurityType configuration:
 * its JNDI name, EJB home class, context id and whether EJB is used. getService lazily creates one
 * local AuthenticationImpl and returns the same object on later calls.
 */
package br.com.torririo.caf.security.auth.impl.ejb;

import br.com.torririo.caf.core.config.xml.SecurityType;
import br.com.torririo.caf.security.auth.Authentication;
import br.com.torririo.caf.security.auth.impl.AuthenticationImpl;
import br.com.torririo.caf.servicelocator.ExtendedServiceProvider;

public class AuthenticationServiceProvider implements ExtendedServiceProvider {

	private final SecurityType _securityType;
	private Authentication _authentication;
	/**
	 * Static, so each constructor writes it for every provider; a configuration with a web
	 * services element sets it true, and a non-null configuration without one leaves it unchanged.
	 */
	private static boolean _useWebServices = false;
	
	public AuthenticationServiceProvider(SecurityType securityType) {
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

	public Class getEJBHomeClass() {
		return AuthenticationHome.class;
	}

	public String getJndiName() {
		return "br.com.torririo.caf.security.auth.Authentication";
	}

		
	public Object getService() {
		// When web services are in use no instance is built, so the method returns whatever
		// _authentication holds, null unless set earlier.
		if( (null == _authentication)&&( !_useWebServices ) ) {
			_authentication = new AuthenticationImpl();
		}
		
			
		return _authentication;
	}
	
	public boolean useEjb() {
		final String isUse = _securityType.getUseEjb();
		// Only the exact string "true" enables EJB; null, "TRUE" or any other value give false.
		if ( (null != isUse)&&( isUse.equals("true") ) ) {
			return true;
		} else {
			return false;
		}
	}
}
