/*
 * Supplies the login manager to the service locator, either as a local LoginManagerImpl or through
 * the EJB home class and JNDI name it reports. A static block reads the security section of the
 * framework configuration once, when the class loads, builds a default one when it is absent, and
 * sets the web-services flag from it. The private constructor reads that flag to decide whether a
 * local manager exists. getInstance creates the single provider lazily under the class lock.
 */
package br.com.torririo.caf.security.auth.login.impl.ejb;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.CafConfig;
import br.com.torririo.caf.core.config.xml.ObjectFactory;
import br.com.torririo.caf.core.config.xml.SecurityType;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.auth.login.LoginManager;
import br.com.torririo.caf.security.auth.login.impl.LoginManagerImpl;
import br.com.torririo.caf.servicelocator.ExtendedServiceProvider;

import javax.xml.bind.JAXBException;

/**
 * Service Provider para acessar o LoginManager via EJB.
 */
public class LoginManagerServiceProvider
implements ExtendedServiceProvider
{
    private static Logger _logger = Logger.getLogger( LoginManagerServiceProvider.class.getName() );
    
    private static LoginManagerServiceProvider _instance = null;
    private static SecurityType _securityType;
    private static boolean _useWebServices;
    
    private LoginManager _loginManager = null;
    
    static
    {
        CafConfig config = Config.getInstance().getCafConfig();
        // A missing framework configuration leaves the security type null, which sends the code
        // into the default-building branch below.
        _securityType = (config != null) ? config.getSecurity() : null;
        
        if (_securityType == null)
        {
            ObjectFactory objFactory = new ObjectFactory();
            
            try
            {
                _securityType = objFactory.createSecurityType();
            }
            catch (JAXBException e)
            {
                _logger.error("Erro criando tipo de segurança", e);
            }
            
            // With no security section configured, web services are off, so the constructor will
            // build a local manager.
            _useWebServices = false;
        }
        else
        if (_securityType.getWebServices() != null)
        {
            _useWebServices = true;
        }
    }
    
    /**
     * Retorna a instância única do provider.
     */
    public static synchronized LoginManagerServiceProvider getInstance()
    {
        if (_instance == null)
        {
            _instance = new LoginManagerServiceProvider();
        }
        
        return _instance;
    }
    
    /**
    * Construtor default
    */
    private LoginManagerServiceProvider()
    {
        // With web services on, no local manager is built and getService returns null.
        if (!_useWebServices)
            _loginManager = new LoginManagerImpl();
    }
    
    /**
     * 
     * 
     * @return O contexto configurado para a segurança
     */
    public String getContextId()
    {
        return _securityType.getContext();
    }
    
    public Class getEJBHomeClass()
    {
        return LoginManagerHome.class;
    }

    /* (non-Javadoc)
     * @see ServiceProvider#getJndiName()
     */
    public String getJndiName()
    {
        return LoginManager.class.getName(); 
    }

    /* (non-Javadoc)
     * @see ServiceProvider#getService()
     */
    public Object getService()
    {
        return _loginManager;
    }

    /* (non-Javadoc)
     * @see ExtendedServiceProvider#useEjb()
     */
    public boolean useEjb()
    {
        String isUse = _securityType.getUseEjb();
        // Only the exact string "true" enables EJB use; null, "TRUE" or any other value gives
        // false.
        if (isUse != null && isUse.equals("true"))
            return true;
        else
            return false;
    }

}
