/*
 * Session bean that forwards each audit call to an AuditServices object obtained from
 * AuditFactory. The calls cover recording logins and operations, filtering recorded entries, and
 * switching either kind of auditing on or off. Every business method mirrors an AuditServices
 * signature so the container can route calls that arrive through the AuditBean remote interface.
 * Each method looks the service up again through getAuditServices instead of keeping it in a
 * field. Exceptions from the service pass straight through to the caller, and the lifecycle
 * callbacks do nothing.
 */
package br.com.torririo.caf.security.audit.impl.ejb;

import br.com.torririo.caf.security.audit.AuditFactory;
import br.com.torririo.caf.security.audit.AuditServices;

import java.util.Date;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * The class does not implement AuditServices itself, so the compiler does not check that these
 * methods still match that interface; a signature change there must be repeated here by hand.
 */
public class AuditBeanImpl implements SessionBean 
{
	private SessionContext ctx;	

	/* (non-Javadoc)
	 * @see br.com.torririo.caf.security.audit.AuditServices#auditLogin(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public void auditLogin( String username, String password, String remoteAddress, String domain, String system )
		throws Exception
	{
		// Full form: domain and system go to the service unchanged.
		getAuditServices().auditLogin(username, password, remoteAddress, domain, system);
	}
    /* (non-Javadoc)
     * @see br.com.torririo.caf.security.audit.AuditServices#auditLogin(java.lang.String, java.lang.String, java.lang.String)
     */
    public void auditLogin( String username, String password, String remoteAddress )
            throws Exception
    {
        // Short form without domain and system, forwarded to the three-argument overload of the
        // service.
        getAuditServices().auditLogin(username, password, remoteAddress);
    }	
	/* (non-Javadoc)
	 * @see br.com.torririo.caf.security.audit.AuditServices#filterAuditLogins(java.lang.String, java.util.Date, java.util.Date, java.lang.String, java.lang.String, java.lang.String)
	 */
	public br.com.torririo.caf.security.audit.AuditBean[] filterAuditLogins( String usernamePrefix, Date initDate, Date endDate, String remoteAddressPrefix,
		String domain, String system )
		throws Exception
	{
		// The return type is the audit record type from the parent audit package, written fully
		// qualified because the name AuditBean in this package means the remote interface.
		return getAuditServices().filterAuditLogins( usernamePrefix, initDate, endDate, remoteAddressPrefix,
			domain, system);
	}
    /* (non-Javadoc)
     * @see br.com.torririo.caf.security.audit.AuditServices#filterAuditLogins(java.lang.String, java.util.Date, java.util.Date, java.lang.String)
     */
    public br.com.torririo.caf.security.audit.AuditBean[] filterAuditLogins( String usernamePrefix, Date initDate, Date endDate, String remoteAddressPrefix )
            throws Exception
    {
        // Same filter without the domain and system criteria, delegated to the four-argument
        // overload.
        return getAuditServices().filterAuditLogins( usernamePrefix, initDate, endDate, remoteAddressPrefix );
    }	
	/* (non-Javadoc)
	 * @see br.com.torririo.caf.security.audit.AuditServices#enableAuditLogin()
	 */
	public void enableAuditLogin() throws Exception
	{
		// Takes no arguments; any failure comes from the service and is rethrown unchanged.
		getAuditServices().enableAuditLogin();
	}

	/* (non-Javadoc)
	 * @see br.com.torririo.caf.security.audit.AuditServices#disableAuditLogin()
	 */
	public void disableAuditLogin() throws Exception
	{
		getAuditServices().disableAuditLogin();
	}

	/* (non-Javadoc)
	 * @see br.com.torririo.caf.security.audit.AuditServices#auditOperation(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public void auditOperation( String username, String password, String remoteAddress, String operation,
		String domain, String system )
		throws Exception
	{	
		// Six-argument form records the operation together with its domain and system.
		getAuditServices().auditOperation(username,
			password,
			remoteAddress,
			operation,
			domain,
			system);

	}
    /* (non-Javadoc)
     * @see br.com.torririo.caf.security.audit.AuditServices#auditOperation(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
     */
    public void auditOperation( String username, String password, String remoteAddress,
            String operation )
            throws Exception
    {   
        // Four-argument form leaves out domain and system and calls the matching service overload.
        getAuditServices().auditOperation(username,
            password,
            remoteAddress,
            operation);
    }	
	/* (non-Javadoc)
	 * @see br.com.torririo.caf.security.audit.AuditServices#filterAuditOperations(java.lang.String, java.util.Date, java.util.Date, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public br.com.torririo.caf.security.audit.AuditBean[] filterAuditOperations( String usernamePrefix, Date initDate, Date endDate,
		String remoteAddressPrefix, String operationPrefix, String domain, String system )
		throws Exception
	{
		// Seven-argument filter adds an operation prefix to the user, date and address criteria,
		// plus domain and system.
		return getAuditServices().filterAuditOperations( usernamePrefix, initDate, endDate, remoteAddressPrefix,
			operationPrefix, domain, system) ;
	}
    /* (non-Javadoc)
     * @see br.com.torririo.caf.security.audit.AuditServices#filterAuditOperations(java.lang.String, java.util.Date, java.util.Date, java.lang.String, java.lang.String)
     */
    public br.com.torririo.caf.security.audit.AuditBean[] filterAuditOperations( String usernamePrefix, Date initDate, Date endDate,
            String remoteAddressPrefix, String operationPrefix )
            throws Exception
    {
        return getAuditServices().filterAuditOperations( usernamePrefix, initDate, endDate, remoteAddressPrefix,
            operationPrefix ) ;
    }	
	/* (non-Javadoc)
	 * @see br.com.torririo.caf.security.audit.AuditServices#enableAuditOperation()
	 */
	public void enableAuditOperation( ) throws Exception
	{
		getAuditServices().enableAuditOperation();
	}

	/* (non-Javadoc)
	 * @see br.com.torririo.caf.security.audit.AuditServices#disableAuditOperation()
	 */
	public void disableAuditOperation( ) throws Exception
	{
		getAuditServices().disableAuditOperation();
	}

    /**
     * Single point where the bean reaches the audit implementation; every business method goes
     * through it, so changing the lookup here changes all of them at once.
     */
    private AuditServices getAuditServices()
    {
        // Passes false to the factory on every call; what that flag selects is decided inside
        // AuditFactory.
        return AuditFactory.getInstance().getAuditServices(false);
    }

    /* (non-Javadoc)
	 * @see javax.ejb.SessionBean#ejbActivate()
	 */
	public void ejbActivate()
	{
	}

	/* (non-Javadoc)
	 * @see javax.ejb.SessionBean#ejbPassivate()
	 */
	public void ejbPassivate()
	{
	}

	/* (non-Javadoc)
	 * @see javax.ejb.SessionBean#ejbRemove()
	 */
	public void ejbRemove()
	{
	}

	/**
	 * Called by the container when a client invokes AuditHome.create(); nothing needs preparing
	 * because the service is fetched on each call.
	 */
	public void ejbCreate()
	{
		
	}

	/**
	 * The container supplies the context before any business method runs.
	 */
	public void setSessionContext( SessionContext ctx )
	{
		this.ctx = ctx;
	}

}
