/*
 * Supplies the service locator with what it needs to reach the error manager, either as a local
 * ErrorManagerImpl or through the EJB home class and JNDI name. A static block reads the security
 * section of the framework configuration once, at class load. If that section is missing, it falls
 * back to a freshly created security type; if the section declares web services, it sets
 * web-service mode. The lazily created singleton builds a local manager only outside web-service
 * mode, so getService returns null in that mode.
 */
package br.com.torririo.caf.security.auth.error.impl.ejb;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.CafConfig;
import br.com.torririo.caf.core.config.xml.ObjectFactory;
import br.com.torririo.caf.core.config.xml.SecurityType;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.auth.error.ErrorManager;
import br.com.torririo.caf.security.auth.error.impl.ErrorManagerImpl;
import br.com.torririo.caf.servicelocator.ExtendedServiceProvider;

import javax.xml.bind.JAXBException;

public class ErrorManagerServiceProvider implements ExtendedServiceProvider {

	private static Logger _logger = Logger.getLogger(ErrorManagerServiceProvider.class.getName());
	private static ErrorManagerServiceProvider _instance;
	private static SecurityType _securityType;
	/**
	 * The flag stays false whenever the configuration has no security section, because it is only
	 * set in the else branch.
	 */
	private static boolean _useWebServices;

	private ErrorManager _errorManager;

	static {
		CafConfig config = Config.getInstance().getCafConfig();
		_securityType = (config != null) ? config.getSecurity() : null;

		if (_securityType == null) {
			ObjectFactory objFactory = new ObjectFactory();
			try {
				_securityType = objFactory.createSecurityType();
			} catch (JAXBException e) {
				_logger.error("Erro criando tipo de segurança", e);
			}
		} else {
			if (_securityType.getWebServices() != null) {
				_useWebServices = true;
			}
		}

	}

	public static synchronized ErrorManagerServiceProvider getInstance() {
		if (_instance == null) {
			_instance = new ErrorManagerServiceProvider();
		}
		return _instance;
	}

	private ErrorManagerServiceProvider() {
		if (!_useWebServices) {
			_errorManager = new ErrorManagerImpl();
		}
	}

	public String getContextId() {
		return _securityType.getContext();
	}

	public Class getEJBHomeClass() {
		return ErrorManagerHome.class;
	}

	public String getJndiName() {
		return ErrorManager.class.getName();
	}

	public Object getService() {
		return _errorManager;
	}

	/**
	 * Only the exact lowercase string "true" enables EJB access; null, "TRUE" or any other value
	 * yields false.
	 */
	public boolean useEjb() {
		String isUse = _securityType.getUseEjb();
		if (isUse != null && isUse.equals("true")) {
			return true;
		} else {
			return false;
		}
	}

}
