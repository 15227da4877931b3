/*
 * JAAS login module that accepts every login that gets past the base login step. On commit it
 * registers the login with the shared LoginManager and then fills the Subject through
 * SubjectBuilder.
 */
package br.com.torririo.caf.security.auth.login;

import br.com.torririo.caf.log.Logger;

import javax.security.auth.login.LoginException;

public class SubjectBuilderLoginModule extends AbstractLoginModule {
	private static Logger _logger = Logger.getLogger(SubjectBuilderLoginModule.class.getName());

	private static LoginManagerFactory _factory = LoginManagerFactory.getInstance();
	private static LoginManager _loginManager = _factory.getLoginManager();

	public boolean login() throws LoginException {
		super.login();

		setLoginSucceeded(true);

		return getLoginSucceeded();
	}

	public boolean commit() throws LoginException {
		if(getLoginSucceeded()) {
			LoginEntry entry = null;
			try {
				// The registered entry's connection id is copied in only when none was supplied,
				// so populateSubject below sees it. A registration failure returns false before
				// the subject is touched.
				entry = _loginManager.addLoginEntry(getUsername(), getPassword(), getRemoteAddress(), getConnectionId(), getDomainId(), getSystemId());
				if(getConnectionId() == null) {
					setConnectionId(entry.getConnectionId());
				}
			} catch(Exception exc) {
				_logger.error("Erro registrando usuário", exc);
				setCommitSucceeded(false);
				return false;
			}

			SubjectBuilder builder = SubjectBuilder.getInstance();
			builder.populateSubject(getUsername(), getRemoteAddress(), getConnectionId(), getDomainId(), getSubject());
		}

		return super.commit();
	}
}
