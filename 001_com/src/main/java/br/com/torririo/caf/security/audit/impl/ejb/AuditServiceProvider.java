/*
 * Service-locator provider for auditing: it reports the JNDI name, EJB home class, context id and
 * whether EJB should be used, and hands out one AuditServicesImpl through getService. Security
 * settings are read once from the CAF configuration when the class loads. Those settings are
 * shared by the single instance that getInstance creates on first use.
 */
package br.com.torririo.caf.security.audit.impl.ejb;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.CafConfig;
import br.com.torririo.caf.core.config.xml.ObjectFactory;
import br.com.torririo.caf.core.config.xml.SecurityType;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.audit.AuditServices;
import br.com.torririo.caf.security.audit.impl.AuditServicesImpl;
import br.com.torririo.caf.servicelocator.ExtendedServiceProvider;

import javax.xml.bind.JAXBException;

public class AuditServiceProvider implements ExtendedServiceProvider {

    private static Logger _logger = Logger.getLogger( AuditServiceProvider.class.getName() );
    
    private static AuditServiceProvider _instance;
    private static SecurityType _securityType;
    private AuditServices _auditServices;

    static {        
        CafConfig config = Config.getInstance().getCafConfig();
        // A missing configuration and one without a security section both lead to a default
        // SecurityType built by the JAXB ObjectFactory; if building it fails, the error is only
        // logged.
        _securityType = (config != null) ? config.getSecurity() : null;
        if ( _securityType == null ) {
            ObjectFactory objFactory = new ObjectFactory();        
            try {
                _securityType = objFactory.createSecurityType();            
            } catch (JAXBException e) {
                _logger.error( "Erro criando tipo de seguran\u00e7a", e );
            }
        }
    }
    
    private AuditServiceProvider() {
        _auditServices = new AuditServicesImpl();
    }
    
    /**
     * Synchronized so concurrent first calls cannot build two providers, and with them two
     * AuditServicesImpl objects.
     */
    public static synchronized AuditServiceProvider getInstance() {
        if ( _instance == null ) {
            _instance = new AuditServiceProvider();
        }
        return _instance;
    }
    
    public String getContextId() {
        return _securityType.getContext();
    }

    public String getJndiName() {
        // A fixed name, equal to the fully qualified name of the AuditServices interface.
        return "br.com.torririo.caf.security.audit.AuditServices";
    }    
    
    public Object getService() {        
        return _auditServices;
    }
    public boolean useEjb() {
        String isUse = _securityType.getUseEjb();
        // Only the exact lowercase string "true" enables EJB; "TRUE", " true" or null all give
        // false.
        if ( isUse != null && isUse.equals("true") ) {
            return true;
        }
        return false;
    }
    
	/* (non-Javadoc)
	 * @see br.com.torririo.caf.servicelocator.ExtendedServiceProvider#getEJBHomeClass()
	 */
	public Class getEJBHomeClass() {
		// Home interface whose create() gives the locator an AuditBean remote.
		return AuditHome.class;
	}

}
