/*
 * EJB session bean that delegates authorization checks to the Authorization returned by
 * AuthFactory and lets any exception propagate to the caller; its lifecycle callbacks do nothing.
 */
package br.com.torririo.caf.security.auth.impl.ejb;

import br.com.torririo.caf.security.auth.AuthFactory;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.security.auth.Subject;

/**
 * Session bean that forwards every call to the local Authorization obtained from AuthFactory.
 */
public class AuthorizationBeanImpl implements SessionBean {

    /**
     * Looks up the Authorization on every call instead of caching it.
     */
    public void authorize(final Subject subject, final String operation) throws Exception {
        AuthFactory.getInstance().getAuthorization(false).authorize(subject, operation);
    }

    public void ejbActivate() {
    }

    public void ejbPassivate() {
    }

    public void ejbRemove() {
    }

    public void ejbCreate() {
    }

    public void setSessionContext(SessionContext ctx) {
    }
}
