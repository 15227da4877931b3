/*
 * Checks that login under caf-config-ldap.xml authenticates against an LDAP directory rather than
 * the database. Setup creates a database user whose password differs from the directory's. It then
 * starts an UnboundID in-memory directory on the host and port of the ldap.url parameter,
 * rewriting each simple bind DN of the form user@domain into a uid entry under
 * dc=security,dc=local. The single test logs in with both passwords and expects only the
 * directory's to succeed. Teardown stops the directory and removes the rows again.
 */
package br.com.torririo.caf.security.auth.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.InetAddress;
import java.net.URI;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSimpleBindRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.SimpleBindRequest;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.security.SecTestDb;
import br.com.torririo.caf.security.SecurityFactory;
import br.com.torririo.caf.security.auth.AuthFactory;
import br.com.torririo.caf.security.auth.LoginPrincipal;

/**
 * AuthenticateLDAP (caf-config-ldap.xml, this class needs a JVM of its own) binding against an
 * UnboundID in-memory directory started where the shipped ldap.url names, taking login@ldap.dominio
 * as a directory server of that domain does.
 */
public class AuthenticateLDAPTest {

	/**
	 * Shared by setup and teardown, so the listener started in diretorio is the one shut down in
	 * para.
	 */
	private static InMemoryDirectoryServer directory;

	@BeforeClass
	public static void diretorio() throws Exception {
		Config.getInstance().init("caf-config-ldap.xml");
		// Removes rows left by an earlier run before the user is created again.
		SecTestDb.clean("LdapLogin_");
		SecurityFactory sf = SecurityFactory.getInstance();
		// The database password ldapbanco differs from the directory's ldapsenha, so the test can
		// tell which store accepted a login.
		sf.getUserServices().createUser(sf.createUser("ldaplogin_user", "ldapbanco", null, null, false, null));

		br.com.eldavo.framework.config.Config settings = br.com.eldavo.framework.config.Config.getInstance();
		final String domain = "@" + settings.buscarParametro("ldap.dominio");
		URI url = new URI(settings.buscarParametro("ldap.url"));
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=security,dc=local");
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName(url.getHost()), url.getPort(), null));
		config.addInMemoryOperationInterceptor(new InMemoryOperationInterceptor() {
			@Override
			public void processSimpleBindRequest(InMemoryInterceptedSimpleBindRequest request) {
				String dn = request.getRequest().getBindDN();
				// Only DNs carrying the configured domain suffix are rewritten; any other bind
				// passes through unchanged. For example, with the suffix "@" plus domain D,
				// "ldaplogin_user@D" becomes "uid=ldaplogin_user,dc=security,dc=local" with the
				// same password.
				if (dn.endsWith(domain)) {
					request.setRequest(new SimpleBindRequest("uid=" + dn.substring(0, dn.length() - domain.length())
							+ ",dc=security,dc=local", request.getRequest().getPassword().getValue()));
				}
			}
		});
		directory = new InMemoryDirectoryServer(config);
		// The base entry must exist before the user entry below it can be added.
		directory.add("dn: dc=security,dc=local", "objectClass: domain", "dc: security");
		directory.add("dn: uid=ldaplogin_user,dc=security,dc=local", "objectClass: inetOrgPerson", "uid: ldaplogin_user", "cn: LDAP",
				"sn: LDAP", "userPassword: ldapsenha");
		directory.startListening();
	}

	@AfterClass
	public static void para() throws Exception {
		// Passing true also closes connections still open to the listener.
		directory.shutDown(true);
		SecTestDb.clean("LdapLogin_");
	}

	/** The directory's password logs the user in; the database's one is refused. */
	@Test
	public void loginPeloDiretorio() throws Exception {
		Subject subject = AuthFactory.getInstance().getAuthentication().login("LdapLogin_User", "ldapsenha");
		// The login was made as LdapLogin_User, yet the principal comes back in lower case.
		assertEquals("ldaplogin_user", subject.getPrincipals(LoginPrincipal.class).iterator().next().getName());
		try {
			AuthFactory.getInstance().getAuthentication().login("ldaplogin_user", "ldapbanco");
			fail("senha do banco aceita");
		} catch (LoginException e) {
			// A refusal is recognised by the message prefix, and the message itself is the
			// assertion text, so a mismatch shows what was actually thrown.
			assertTrue(e.getMessage(), e.getMessage().startsWith("Autenticação no servidor LDAP NÃO"));
		}
	}
}
