/*
 * Session bean that forwards each error lookup and update to an ErrorManager obtained from
 * ErrorManagerFactory. It keeps no error state of its own. Its lifecycle callbacks do nothing
 * beyond storing the session context.
 */
package br.com.torririo.caf.security.auth.error.impl.ejb;

import br.com.torririo.caf.security.auth.error.ErrorManager;
import br.com.torririo.caf.security.auth.error.ErrorManagerFactory;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class ErrorManagerBeanImpl implements SessionBean {
	private SessionContext ctx;

	public int getError(String username, String tokenId) throws Exception {
		return getErrorManager().getError(username, tokenId);
	}

	public void setError(String username, String tokenId, int errorCode) throws Exception {
		getErrorManager().setError(username, tokenId, errorCode);
	}

	/**
	 * The manager is fetched on every call rather than cached, so each request uses whatever
	 * instance the factory returns at that moment.
	 */
	private ErrorManager getErrorManager() {
		return ErrorManagerFactory.getInstance().getErrorManager(false);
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
		this.ctx = ctx;
	}

}
