package br.com.torririo.caf.security.auth.login;

import br.com.torririo.caf.security.auth.LoginPrincipal;
import br.com.torririo.caf.security.auth.PermissionPrincipal;

import java.security.Principal;
import java.security.acl.Group;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginException;

import org.jboss.security.SimpleGroup;
import org.jboss.security.SimplePrincipal;
import org.jboss.security.auth.spi.AbstractServerLoginModule;

/**
 * Adapts SubjectBuilderLoginModule to the JBoss server module. The delegate authenticates and
 * fills the subject. This class turns those principals into the JBoss identity and the "Roles"
 * group.
 */
public class JBossLoginModule extends AbstractServerLoginModule {

	/**
	 * Attribute _factory
	 */
	private static LoginManagerFactory _factory;

	/**
	 * Attribute _loginManager
	 */
	private static LoginManager _loginManager;

	/**
	 * The SubjectBuilderLoginModule that we will delegate to for determining the
	 * subject roles.
	 */
	private SubjectBuilderLoginModule module;

	/* (non-Javadoc)
	 * @see org.jboss.security.auth.spi.AbstractServerLoginModule#initialize(javax.security.auth.Subject, javax.security.auth.callback.CallbackHandler, java.util.Map, java.util.Map)
	 */
	@Override
	public void initialize(Subject subject, CallbackHandler cbkHandler, Map sharedState, Map options) {
		super.initialize(subject, cbkHandler, sharedState, options);
		// The delegate gets the same subject and shared state, so its principals land where
		// getIdentity and getRoleSets read them.
		this.module = new SubjectBuilderLoginModule();
		module.initialize(subject, cbkHandler, sharedState, options);
	}

	/* (non-Javadoc)
	 * @see org.jboss.security.auth.spi.AbstractServerLoginModule#login()
	 */
	@Override
	public boolean login() throws LoginException {
		super.login();
		// Let the delegate module authenticate
		loginOk = module.login();
		return loginOk;
	}

	/* (non-Javadoc)
	 * @see org.jboss.security.auth.spi.AbstractServerLoginModule#commit()
	 */
	@Override
	public boolean commit() throws LoginException {
		// Let the delegate module add its principals
		boolean moduleCommit = module.commit();
		// The delegate commits first, so its principals are already in the subject when the base
		// commit reads the identity and roles. Both commits must succeed.
		boolean commit = super.commit();
		return commit && moduleCommit;
	}

	/* (non-Javadoc)
	 * @see org.jboss.security.auth.spi.AbstractServerLoginModule#abort()
	 */
	@Override
	public boolean abort() throws LoginException {
		// Let the delegate module discard its state
		boolean moduleAbort = module.abort();
		boolean abort = super.abort();
		return abort && moduleAbort;
	}

	/* (non-Javadoc)
	 * @see org.jboss.security.auth.spi.AbstractServerLoginModule#logout()
	 */
	@Override
	public boolean logout() throws LoginException {
		// Let the delegate module remove its principals
		boolean moduleLogout = module.logout();
		boolean logout = super.logout();
		return logout && moduleLogout;
	}

	/* (non-Javadoc)
	 * @see org.jboss.security.auth.spi.AbstractServerLoginModule#getIdentity()
	 */
	protected Principal getIdentity() {
		// Get the principal that was added to the subject by the delegate login module
		Set principalSet = subject.getPrincipals(LoginPrincipal.class);
		// Throws NoSuchElementException if the delegate added no LoginPrincipal. With several, the
		// set's iteration order decides which one is used.
		LoginPrincipal p = (LoginPrincipal)principalSet.iterator().next();
		return new SimplePrincipal(p.getName());
	}

	/* (non-Javadoc)
	 * @see org.jboss.security.auth.spi.AbstractServerLoginModule#getRoleSets()
	 */
	protected Group[] getRoleSets() throws LoginException {
		// Each PermissionPrincipal becomes a role of the same name. With none, the group is empty.
		Group g = new SimpleGroup("Roles");
		Set principalSet = subject.getPrincipals(PermissionPrincipal.class);
		Iterator i = principalSet.iterator();
		Principal p = null;
		// Add the principals to the group
		while (i.hasNext()) {
			p = (Principal) i.next();
			g.addMember(new SimplePrincipal(p.getName()));
		}
		return new Group[]{g};
	}

}
