package br.com.torririo.caf.security.auth.impl.ejb;

import br.com.torririo.caf.security.auth.AuthFactory;
import br.com.torririo.caf.security.auth.Authentication;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.security.auth.Subject;

/**
 * Session bean that forwards every call to the Authentication obtained from AuthFactory. It keeps
 * no login state of its own.
 */
public class AuthenticationBeanImpl implements SessionBean {
    private SessionContext ctx;
    
    /**
     * login
     * 
     * @param username String
     * @param password String
     * @param ipAddress String
     * @param connectionId String
     * @param domainId String
     * @return Subject
     * @throws Exception
     */
    public Subject login(final String username, 
        final String password, 
        final String ipAddress,
        final String connectionId,
        final String domainId) 
			throws Exception {

		return getAuthentication().login(username,
                                     password,
                                 ipAddress,
     							connectionId, domainId);
	}  
  
    /**
     * login usando criptografia de senha
     * 
     * @param username String
     * @param password String
     * @param ipAddress String
     * @param connectionId String
     * @param domainId String
     * @param encryptPassword boolean
     * @return Subject
     * @throws Exception
     */
    public Subject login(final String username, 
        final String password, 
        final String ipAddress, 
        final String connectionId,
        final String domainId,
        final boolean encryptPassword) 
            throws Exception {

        return getAuthentication().login(username,
                                         password,
                                     ipAddress, 
                                     connectionId, 
                                     domainId, 
                                     encryptPassword);
    }
     
    /**
      * @param username String
      * @param password String
      * @throws Exception
      * @return Subject
      */
    public Subject login(final String username, final String password) 
            throws Exception {

        return getAuthentication().login(username, password);
    } 

    public Subject login(final String username, final String password, final boolean encryptPassword)
            throws Exception {

        return getAuthentication().login(username, password, encryptPassword);
    }

	/**
	 * Variant that also takes systemName; all arguments are passed on unchanged.
	 */
	public Subject login(String username, String password, String ipAddress,
			 String connectionId, String domainId, boolean encryptPassword, String systemName) throws Exception {

		return getAuthentication().login(username, password, ipAddress, connectionId, domainId, encryptPassword,systemName);
	} 
    
    /**
     * logout
     * 
     * @param subject Subject
     * @throws Exception
     */
    public void logout(final Subject subject) throws Exception {
        getAuthentication().logout(subject);    
    } 
    
    /**
     * logout
     * 
     * @param username String
     * @param connectionId String
     * @throws Exception
     */
    public void logout(final String username, final String connectionId) throws Exception {
        getAuthentication().logout(username, connectionId);   
    } 
    
    /**
     * getAuthentication
     * 
     * @return Authentication
     */
    private Authentication getAuthentication() {
        AuthFactory authFactory;
        Authentication authentication;
    
        authFactory = AuthFactory.getInstance();
        // Resolved on every call and never cached in the bean, so each method sees whatever
        // AuthFactory returns at that moment.
        authentication = authFactory.getAuthentication(false);
        
        return authentication;
    } 
    
    /**
     * The lifecycle callbacks are empty because the bean holds nothing to set up, save or release.
     */
    public void ejbActivate() {     
    }
    
    public void ejbPassivate() {
    }
    
    public void ejbRemove() {
    }
    
    public AuthenticationBeanImpl() {
    }
    
    public void ejbCreate() {
    }
    
    public void setSessionContext(SessionContext ctx) {
        this.ctx = ctx;
    }    
}
