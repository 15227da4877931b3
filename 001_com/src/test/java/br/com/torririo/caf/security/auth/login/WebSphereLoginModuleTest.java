package br.com.torririo.caf.security.auth.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Properties;
import java.util.TreeSet;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.websphere.security.EntryNotFoundException;
import com.ibm.wsspi.security.auth.callback.WSTokenHolderCallback;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.security.Permission;
import br.com.torririo.caf.security.Profile;
import br.com.torririo.caf.security.SecTestDb;
import br.com.torririo.caf.security.SecurityFactory;
import br.com.torririo.caf.security.auth.InvalidPasswordException;
import br.com.torririo.caf.security.auth.impl.ConnectionIdCallback;
import br.com.torririo.caf.security.auth.impl.CryptoPwdCallback;
import br.com.torririo.caf.security.auth.login.ur.FWSecurityUserRegistry;
import br.com.torririo.caf.security.jacc.cfg.FWConfigInitialize;

/**
 * WebSphereLoginModule (caf-config-websphere.xml, this class needs a JVM of its own) checking
 * the password in FWSecurityUserRegistry, which the test binds as the host would, at "UserRegistry"
 * (Jetty's JNDI); the host's start of FWConfigInitialize and its login with a CallbackHandler.
 */
public class WebSphereLoginModuleTest {

	private static FWSecurityUserRegistry registry = new FWSecurityUserRegistry();

	@BeforeClass
	public static void host() throws Exception {
		Config.getInstance().init("caf-config-websphere.xml");
		SecTestDb.clean("WebSphere_");
		SecurityFactory sf = SecurityFactory.getInstance();
		sf.getUserServices().createUser(sf.createUser("websphere_user", "webspherepwd", null, null, false, null));
		sf.getUserServices().createUser(sf.createUser("websphere_semperfil", "webspherepwd", null, null, false, null));
		Profile prof = sf.getProfileServices().insertProfile("WebSphere_perfil",
				new Permission[] {sf.getPermissionServices().insertPermission("WebSphere_perm", null)});
		// the registry's groups are the profiles bound without a domain, rows no service writes
		SecTestDb.value("INSERT INTO T_SEC_USUARIO_PERFIL (COD_LOGIN, IDE_PERFIL) VALUES (?, ?)", "websphere_user", prof.getId());

		assertEquals(0, new FWConfigInitialize().initialize(new Properties()));
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.eclipse.jetty.jndi.InitialContextFactory");
		registry.initialize(new Properties());
		new InitialContext().bind("UserRegistry", registry);
	}

	@AfterClass
	public static void limpa() throws Exception {
		SecTestDb.clean("WebSphere_");
	}

	/**
	 * The host's login: a CallbackHandler that answers WebSphere's token holder (which holds no token here, so the
	 * login requires authentication), the user and password, and the CAF password flag and session id the modules ask for.
	 */
	private static Subject login(final String user, final String password) throws Exception {
		CallbackHandler host = new CallbackHandler() {
			public void handle(Callback[] callbacks) throws UnsupportedCallbackException {
				for (Callback c : callbacks) {
					if (c instanceof NameCallback) {
						((NameCallback) c).setName(user);
					} else if (c instanceof PasswordCallback) {
						((PasswordCallback) c).setPassword(password.toCharArray());
					} else if (c instanceof CryptoPwdCallback) {
						((CryptoPwdCallback) c).setCryptoPassword(true);
					} else if (c instanceof ConnectionIdCallback) {
						((ConnectionIdCallback) c).setConnectionId("websphere-session");
					} else if (!(c instanceof WSTokenHolderCallback)) {
						throw new UnsupportedCallbackException(c);
					}
				}
			}
		};
		LoginContext ctx = new LoginContext("Caf", null, host, new CafConfiguration());
		ctx.login();
		return ctx.getSubject();
	}

	/** The registry accepts the password and the Subject carries the WebSphere credentials; a wrong one is refused. */
	@Test
	public void loginPeloRegistroDoWebSphere() throws Exception {
		Subject subject = login("websphere_user", "webspherepwd");
		Hashtable cred = subject.getPublicCredentials(Hashtable.class).iterator().next();
		assertEquals("websphere_user", cred.get("com.ibm.wsspi.security.cred.uniqueId"));
		assertEquals(Arrays.asList("WebSphere_perfil"), cred.get("com.ibm.wsspi.security.cred.groups"));
		try {
			login("websphere_user", "errada");
			fail("senha errada aceita");
		} catch (InvalidPasswordException e) {
			// esperado
		}
	}

	/** The registry's finds by pattern and user, and its refusals: unknown user, user without group. */
	@Test
	public void registro() throws Exception {
		assertEquals(new TreeSet<Object>(Arrays.asList("websphere_semperfil", "websphere_user")), new TreeSet<Object>(registry.getUsers("websphere*", 10).getList()));
		assertEquals(Arrays.asList("WebSphere_perfil"), registry.getGroups("WebSphere*", 10).getList());
		assertEquals(Arrays.asList("WebSphere_perfil"), registry.getGroupsForUser("websphere_user"));
		assertFalse(registry.isValidUser("websphere_ninguem"));
		for (String user : new String[] {"websphere_ninguem", "websphere_semperfil"}) {
			try {
				registry.getGroupsForUser(user);
				fail(user);
			} catch (EntryNotFoundException e) {
				// esperado
			}
		}
	}
}
