/*
 * Singleton ExtendedServiceProvider that tells a service locator how to reach AuthData: locally as
 * an AuthDataImpl, or remotely through the AuthDataHome EJB home and a fixed JNDI name. A static
 * block loads the security settings once per class load, and getContextId and useEjb read them.
 */
package br.com.torririo.caf.security.auth.data.impl.ejb;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.CafConfig;
import br.com.torririo.caf.core.config.xml.ObjectFactory;
import br.com.torririo.caf.core.config.xml.SecurityType;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.auth.data.AuthData;
import br.com.torririo.caf.security.auth.data.impl.AuthDataImpl;
import br.com.torririo.caf.servicelocator.ExtendedServiceProvider;

import javax.xml.bind.JAXBException;

public class AuthDataServiceProvider implements ExtendedServiceProvider {

	private static Logger _logger = Logger.getLogger(AuthDataServiceProvider.class.getName());
	private static AuthDataServiceProvider _instance;
	private static SecurityType _securityType;
	private final AuthData _authData;

	static {
		// Without a security section, a default SecurityType from the JAXB ObjectFactory is used;
		// if creating it fails, the error is logged and _securityType stays null.
		CafConfig config = Config.getInstance().getCafConfig();
		_securityType = (config != null) ? config.getSecurity() : null;
		if (_securityType == null) {
			ObjectFactory objFactory = new ObjectFactory();
			try {
				_securityType = objFactory.createSecurityType();
			} catch (JAXBException e) {
				_logger.error("Erro criando tipo de segurança", e);
			}
		}
	}

	public static synchronized AuthDataServiceProvider getInstance() {
		if (_instance == null) {
			_instance = new AuthDataServiceProvider();
		}

		return _instance;
	}

	private AuthDataServiceProvider() {
		_authData = new AuthDataImpl();
	}

	public String getContextId() {
		return _securityType.getContext();
	}

	public Class getEJBHomeClass() {
		return AuthDataHome.class;
	}

	public String getJndiName() {
		return "br.com.torririo.caf.security.auth.data.AuthData";
	}

	public Object getService() {
		return _authData;
	}

	public boolean useEjb() {
		String isUse = _securityType.getUseEjb();
		// Only the exact, case-sensitive string "true" enables EJB access; null or any other value
		// means local access.
		if (isUse != null && isUse.equals("true")) {
			return true;
		}

		return false;
	}
}
