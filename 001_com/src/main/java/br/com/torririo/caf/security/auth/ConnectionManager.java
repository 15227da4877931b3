/*
 * Keeps a per-browser connection id in a cookie. getConnectionId reads the id back from the
 * request or, when forced, asks the LoginManager for a new one. saveConnectionId writes an id to
 * the response. Reading and writing are separate steps, so a caller that forces a new id must call
 * saveConnectionId itself, or later requests arrive without it.
 */
package br.com.torririo.caf.security.auth;

import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.auth.login.LoginManager;
import br.com.torririo.caf.security.auth.login.LoginManagerFactory;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class manages client connections
 */
public class ConnectionManager {
    
	private static Logger _logger = Logger.getLogger( ConnectionManager.class
			.getName() );
    
    /**
     * Name of the cookie that carries the id; reading and writing both depend on this same value.
     */
    private static final String COOKIE_KEY = "1qazxcv12";
    
    private static ConnectionManager _manager;
    
    private static LoginManager _loginManager;
    
    static {        
        // The login manager is fetched once when the class loads and then used by every call.
        LoginManagerFactory factory = 
                LoginManagerFactory.getInstance();
        
        _loginManager = factory.getLoginManager();
    }
    
    private ConnectionManager() {
    }
    public static ConnectionManager getInstance() {
        if ( _manager == null ) {
            _manager = new ConnectionManager();
        }
        return _manager;
    }
    public String getConnectionId( HttpServletRequest request, HttpServletResponse response, boolean force ) {
        Cookie[] cookies = request.getCookies();
        // getCookies() returns null when the request carries no cookies
        if ( cookies != null ) {
            for( int i = 0; i < cookies.length; i++ ) {
                if ( cookies[i].getName().equals( COOKIE_KEY ) ) {
                    return cookies[i].getValue();
                }
            }
        }
        String id = null;
        // With no matching cookie and force false, the result is null; with force true, a fresh id
        // is generated but not stored anywhere.
        if ( force ) {
            try {
                id = _loginManager.generateConnectionId();
            } catch ( Exception exc ) {
                _logger.error( "Erro gerando id de conex\u00e3o", exc );
                // The cause is only logged; callers see a generic RuntimeException.
                throw new RuntimeException( "Erro gerando id de conex\u00e3o. Veja o log para mais detalhes" );
            }
        }
        return id;

    }
    public void saveConnectionId( String connectionId, HttpServletRequest request, HttpServletResponse response ) {
        Cookie newCookie = new Cookie( COOKIE_KEY, connectionId );
        newCookie.setMaxAge( 86400 ); // 24hs
        response.setContentType( "text/html" );
        // Cookies and other headers take effect only if added before the response is committed.
        response.addCookie( newCookie );        
    }
}
