package br.com.torririo.caf.security.auth;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.CafConfig;
import br.com.torririo.caf.core.config.xml.ObjectFactory;
import br.com.torririo.caf.core.config.xml.SecurityType;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.auth.impl.CryptoAuthenticationImpl;
import br.com.torririo.caf.security.auth.impl.ejb.AuthenticationServiceProvider;
import br.com.torririo.caf.security.auth.impl.ejb.AuthorizationServiceProvider;
import br.com.torririo.caf.servicelocator.ServiceLocator;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.naming.Context;
import javax.xml.bind.JAXBException;

/**
 * Factory de autentica\u00e7\u00e3o e autoriza\u00e7\u00e3o.
 */
public class AuthFactory {


	private static Logger _logger = Logger.getLogger( AuthFactory.class.getName() );

	/** Nome da classe que implementa esse Factory */
	private static String DEFAULT_INSTANCE = "br.com.torririo.caf.security.auth.AuthFactory";

    /**
     * Factories already built, keyed by class name. Each name is instantiated once and reused on
     * later calls.
     */
    private static Map _cache = new HashMap();    
    
    // Service Objects
	private Authentication _authentication;
	private Authorization _authorization;

    // Security Objects
	private static SecurityType _securityType;

    // Service Locator. Singleton
	private static ServiceLocator _serviceLocator;

    // Service Providers
	private static AuthenticationServiceProvider _authenticationServiceProvider;
	private static AuthorizationServiceProvider _authorizationServiceProvider;

    // Indica se o login deve ser feito com senha encriptada.
	private static boolean _loginEncrypted;
	
	/**
	 * Runs once when the class loads. It resolves the security settings, the encrypted-login flag
	 * and the two service providers shared by every factory instance.
	 */
	static
	{
        CafConfig config = Config.getInstance().getCafConfig();
        _securityType = ( config != null ) ? config.getSecurity() : null;
        if ( _securityType == null ) {
            ObjectFactory objFactory = new ObjectFactory();        
            try {
                _securityType = objFactory.createSecurityType();            
            } catch (JAXBException e) {
                _logger.error( "Erro criando tipo de seguran\u00e7a", e );
            }
        }
        // Only the exact string "true" enables encrypted login. Null or any other value leaves it
        // off.
        if ( _securityType.getLoginEncrypted() != null && _securityType.getLoginEncrypted().equals("true") ) {
        	_loginEncrypted = true;
        } else {
        	_loginEncrypted = false;
        }
        
        if ( _authenticationServiceProvider == null ) {
			_authenticationServiceProvider = new AuthenticationServiceProvider(_securityType);
		}
		if ( _authorizationServiceProvider == null ) {
    		_authorizationServiceProvider = new AuthorizationServiceProvider(_securityType);
		}        
        
        _serviceLocator = ServiceLocator.getInstance();
    }

	/**
	 * Utilizar o m\u00e9todo getInstance().
	 */
	protected AuthFactory()
	{
	}

	/**
	 * Obt\u00e9m a inst\u00e2ncia default do Factory.
	 *
	 * @return Inst\u00e2ncia do Factory.
	 */
	public static AuthFactory getInstance()
	{
		return getInstance( DEFAULT_INSTANCE );
	}

	/**
	 * Obt\u00e9m uma inst\u00e2ncia customizada do Factory.
	 *
	 * @param className Nome da classe que deve ser instanciada pelo Factory
	 *
	 * @return Inst\u00e2ncia do Factory.
	 */
	public static synchronized AuthFactory getInstance( String className )
	{
        AuthFactory factory = null;
        
        // A cached name skips reflection entirely.
        factory = ( AuthFactory )_cache.get( className );
        
        if ( factory != null ) {
            return factory;
        }
		Class clazz;
		try
		{
			clazz = Class.forName( className );
			// Needs a no-argument constructor on the named class. A class that does not extend
			// AuthFactory fails the cast with ClassCastException.
			factory = ( AuthFactory )clazz.newInstance();
            
            _cache.put( className, factory );
            
			return factory;
		}
		catch( ClassNotFoundException exc )
		{
			// Every failure is logged and rethrown unchecked, so callers never handle a checked
			// exception from this method.
			_logger.error( "Erro criando AuthFactory", exc );
			throw new RuntimeException( "N\u00e3o foi poss\u00edvel encontrar a " + " classe " + className + " no seu CLASSPATH" );
		}
		catch( ClassCastException exc )
		{
			_logger.error( "Erro criando AuthFactory", exc );
			throw new RuntimeException(
				"A classe " + className + "n\u00e3o \u00e9 filha de br.com.torririo.caf.security.auth.AuthFactory" );
		}
		catch( Exception exc )
		{
			_logger.error( "Erro criando AuthFactory", exc );
			throw new RuntimeException( "Erro gen\u00e9rico ao tentar instanciar a classe " + className );
		}
	}

	/**
	 * Registra uma nova implementa\u00e7\u00e3o do Factory. Essa implementa\u00e7\u00e3o vai ser utilizada pelo factory sempre que o mesmo for requisitado atrav\u00e9s do m\u00e9todo AuthFactory.getInstance().
	 *
	 * @param className Nova implementa\u00e7\u00e3o.
	 */
	public static void registerFactoryImpl( String className )
	{
		// Changes only which name the no-argument getInstance resolves. Factories already cached
		// under other names remain in the cache.
		DEFAULT_INSTANCE = className;
	}

	/**
	 * Obt\u00e9m um objeto de autentica\u00e7\u00e3o.
	 *
	 * @param publicKeyFile Arquivo com a chave p\u00fablica usada quando o login \u00e9 encriptado.
	 *
	 * @return Objeto de autentica\u00e7\u00e3o que deve ser utilizado.
	 */
	public Authentication getAuthentication( File publicKeyFile )
	{
	    // Crypto authentication requires both encrypted login in the configuration and a key file.
	    // If either is missing, for example a null file, the located service is returned instead.
	    if ( _loginEncrypted && publicKeyFile != null )
	    {
	        // Builds a new instance on every call.
	        return new CryptoAuthenticationImpl( publicKeyFile );
	    }

		return getAuthentication();
	}
    /**
     * Obt\u00e9m um objeto de autentica\u00e7\u00e3o.
     * 
     * @return Objeto de autentica\u00e7\u00e3o que deve ser utilizado.
     */
    public Authentication getAuthentication()
    {
        return (Authentication)_serviceLocator.getService( _authenticationServiceProvider );
    }
	/**
	 * Obtem um objeto de autenticacao.
	 * @param useEjb Indica se o servi\u00e7o deve ser obtido via EJB.
	 * @return Objeto de autentica\u00e7\u00e3o que deve ser utilizado.
	 */
	public Authentication getAuthentication( boolean useEjb )
	{
		return (Authentication)_serviceLocator.getService( _authenticationServiceProvider, useEjb );
	}
    /**
     * Obt\u00e9m um objeto de autentica\u00e7\u00e3o.
     * 
     * @param contextId Id do contexto e/ou servidor que deve ser utilizado para
     *        obter o objeto de autentica\u00e7\u00e3o.
     *        
     * @return Objeto de autentica\u00e7\u00e3o que deve ser utilizado.
     */
    public Authentication getAuthentication( String contextId )
    {
        return (Authentication)_serviceLocator.getService( _authenticationServiceProvider, contextId );
    }
    /**
     * Obt\u00e9m um objeto de autentica\u00e7\u00e3o.
     * 
     * @param context Objeto de contexto e/ou servidor que deve ser utilizado para
     *        obter o objeto de autentica\u00e7\u00e3o.
     *        
     * @return Objeto de autentica\u00e7\u00e3o que deve ser utilizado.
     */
    public Authentication getAuthentication( Context context )
    {
        return (Authentication)_serviceLocator.getService( _authenticationServiceProvider, context );
    }	
	/**
	 * Obt\u00e9m um objeto para a autoriza\u00e7\u00e3o.
	 *
	 * @return Objeto de autoriza\u00e7\u00e3o que deve ser utilizado.
	 */
	public Authorization getAuthorization()
	{
		// Defaults to a lookup that does not go through EJB.
		return getAuthorization( false );
	}
    /**
     * Obtem um objeto de autoriza\u00e7\u00e3o.
     * 
     * @param useEjb Indica se o servi\u00e7o deve ser obtido via EJB.
     * @return Objeto de autorizacao que deve ser utilizado.
     */
    public Authorization getAuthorization( boolean useEjb )
    {
        return (Authorization)_serviceLocator.getService( _authorizationServiceProvider, useEjb );
    }        
    /**
     * Obt\u00e9m um objeto para autoriza\u00e7\u00e3o.
     * 
     * @param contextId Id do contexto e/ou servidor que deve ser utilizado para
     *        obter o objeto de autoriza\u00e7\u00e3o.
     *        
     * @return Objeto de autoriza\u00e7\u00e3o que deve ser utilizado.
     */
    public Authorization getAuthorization( String contextId )
    {
        return (Authorization)_serviceLocator.getService( _authorizationServiceProvider, contextId );
    }
    /**
     * Obt\u00e9m um objeto para autoriza\u00e7\u00e3o.
     * 
     * @param context Objeto de contexto e/ou servidor que deve ser utilizado para
     *        obter o objeto de autoriza\u00e7\u00e3o.
     *        
     * @return Objeto de autoriza\u00e7\u00e3o que deve ser utilizado.
     */
    public Authorization getAuthorization( Context context )
    {
        return (Authorization)_serviceLocator.getService( _authorizationServiceProvider, context );
    }        
}
