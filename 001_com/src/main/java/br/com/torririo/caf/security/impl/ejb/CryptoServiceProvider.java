/*
 * Supplies the crypto service to the service locator as a lazily created singleton that wraps one
 * CryptoServicesImpl. The security section of the configuration is read once, when the class
 * loads, and getContextId and useEjb answer from that copy. The locator gets a fixed JNDI name and
 * CryptoHome as the home interface for the remote route.
 */
package br.com.torririo.caf.security.impl.ejb;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.CafConfig;
import br.com.torririo.caf.core.config.xml.ObjectFactory;
import br.com.torririo.caf.core.config.xml.SecurityType;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.CryptoServices;
import br.com.torririo.caf.security.impl.CryptoServicesImpl;
import br.com.torririo.caf.servicelocator.ExtendedServiceProvider;

import javax.xml.bind.JAXBException;

/**
 * Provider do correspondente de persistencia de crypto
 */
public class CryptoServiceProvider implements ExtendedServiceProvider {

	private static Logger _logger = Logger.getLogger(CryptoServiceProvider.class.getName());

	private static CryptoServiceProvider _instance;

	private static SecurityType _securityType;

	static {
		// A missing CafConfig leaves _securityType null here, and the block below then builds an
		// empty SecurityType through the JAXB ObjectFactory; if that creation fails, the error is
		// only logged and the field stays null.
		CafConfig config = Config.getInstance().getCafConfig();
		_securityType = (config != null) ? config.getSecurity() : null;

		if (_securityType == null) {
			ObjectFactory objFactory = new ObjectFactory();
			try {
				_securityType = objFactory.createSecurityType();
			} catch (JAXBException e) {
				_logger.error("Erro criando tipo de segurança",e);
			}
		}
	}

	private CryptoServices _cryptoServices;

	/**
	 * Construtor privado
	 */
	private CryptoServiceProvider() {
		// There is only one provider, so this single CryptoServicesImpl is the object that every
		// getService call hands out.
		_cryptoServices = new CryptoServicesImpl();
	}

	/**
	 * Retorna uma instancia do CryptoService
	 * 
	 * @return CryptoServiceProvider
	 */
	public static synchronized CryptoServiceProvider getInstance() {
		// The method is synchronized, so concurrent first calls still create only one provider.
		if (_instance == null) {
			_instance = new CryptoServiceProvider();
		}
		return _instance;
	}

	/* (non-Javadoc)
	 * @see br.com.torririo.caf.servicelocator.ExtendedServiceProvider#getContextId()
	 */
	public String getContextId() {
		return _securityType.getContext();
	}

	/* (non-Javadoc)
	 * @see br.com.torririo.caf.servicelocator.ExtendedServiceProvider#getJndiName()
	 */
	public String getJndiName() {
		// Fixed name, not read from the configuration.
		return "br.com.torririo.caf.security.CryptoServices";
	}

	/* (non-Javadoc)
	 * @see br.com.torririo.caf.servicelocator.ExtendedServiceProvider#getService()
	 */
	public Object getService() {
		return _cryptoServices;
	}

	/* (non-Javadoc)
	 * @see br.com.torririo.caf.servicelocator.ExtendedServiceProvider#useEjb()
	 */
	public boolean useEjb() {
		String isUse = _securityType.getUseEjb();

		// Only the exact lowercase string "true" turns the EJB route on; null, "TRUE" or "yes" all
		// give false.
		if ((isUse != null) && isUse.equals("true")) {
			return true;
		} else {
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see br.com.torririo.caf.servicelocator.ExtendedServiceProvider#getEJBHomeClass()
	 */
	public Class getEJBHomeClass() {
		// CryptoHome.create() yields a CryptoBean, whose remote interface exposes CryptoServices.
		return CryptoHome.class;
	}

}
