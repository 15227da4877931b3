/*
 * Describes the authorization data service to the ServiceLocator. It gives a JNDI name, a context
 * id and an EJB flag, the last two read from the security configuration, plus a local
 * AuthzDataImpl. A single instance is created lazily and shared.
 */
package br.com.torririo.caf.security.auth.data;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.CafConfig;
import br.com.torririo.caf.core.config.xml.ObjectFactory;
import br.com.torririo.caf.core.config.xml.SecurityType;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.auth.data.impl.AuthzDataImpl;
import br.com.torririo.caf.servicelocator.ServiceProvider;

import javax.xml.bind.JAXBException;

public class AuthzDataServiceProvider implements ServiceProvider {
	
	private static Logger _logger = Logger.getLogger(AuthzDataServiceProvider.class.getName());

	private static AuthzDataServiceProvider _instance;
	
	private static SecurityType _securityType;
	
	private AuthzData _authzData;
	
	static {
		// Read once when the class loads. If the configuration has no security section, an empty
		// SecurityType is created from the JAXB ObjectFactory so that the getters below have an
		// object to read.
		CafConfig config = Config.getInstance().getCafConfig();
		_securityType = (config != null) ? config.getSecurity() : null;
		if ( _securityType == null ) {
			ObjectFactory objFactory = new ObjectFactory();
			try {
				_securityType = objFactory.createSecurityType();
			} catch (JAXBException e) {
				_logger.error("Erro criando tipo de segurança", e);
			}
		}
	}
	
	private AuthzDataServiceProvider() {
		// The local implementation is created together with the singleton, so getService returns
		// this one object every time.
		_authzData = new AuthzDataImpl();
	}
	
	public static synchronized AuthzDataServiceProvider getInstance() {
		if ( _instance == null ) {
			_instance = new AuthzDataServiceProvider();
		}
		return _instance;
	}

	/**
	 * @see br.com.torririo.caf.servicelocator.ServiceProvider#getContextId()
	 */
	public String getContextId() {
		return _securityType.getContext();
	}
	
	/**
	 * @see br.com.torririo.caf.servicelocator.ServiceProvider#getJndiName()
	 */
	public String getJndiName() {
		// The fully qualified interface name, br.com.torririo.caf.security.auth.data.AuthzData,
		// serves as the JNDI name.
		return AuthzData.class.getName();
	}

	/**
	 * @see br.com.torririo.caf.servicelocator.ServiceProvider#getService()
	 */
	public Object getService() {
		return _authzData;
	}
	
	/**
	 * @see br.com.torririo.caf.servicelocator.ServiceProvider#useEjb()
	 */
	public boolean useEjb() {
		String isUse = _securityType.getUseEjb();
		// Only the exact string "true" enables EJB. "TRUE", "yes" and null all give false.
		if ( isUse != null && isUse.equals("true")) {
			return true;
		}
		return false;
	}
}
