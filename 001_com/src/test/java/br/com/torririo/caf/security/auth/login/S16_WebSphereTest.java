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

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.websphere.security.EntryNotFoundException;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.security.Permission;
import br.com.torririo.caf.security.Profile;
import br.com.torririo.caf.security.SecTestDb;
import br.com.torririo.caf.security.SecurityFactory;
import br.com.torririo.caf.security.auth.AuthFactory;
import br.com.torririo.caf.security.auth.InvalidPasswordException;
import br.com.torririo.caf.security.auth.login.ur.FWSecurityUserRegistry;
import br.com.torririo.caf.security.jacc.cfg.FWConfigInitialize;

/**
 * S16: WebSphereLoginModule (caf-config-websphere.xml, this class needs a JVM of its own) checking
 * the password in FWSecurityUserRegistry, which the test binds as the host would, at "UserRegistry"
 * (Jetty's JNDI); the host's start of FWConfigInitialize.
 */
public class S16_WebSphereTest {

	private static FWSecurityUserRegistry registry = new FWSecurityUserRegistry();

	@BeforeClass
	public static void host() throws Exception {
		Config.getInstance().init("caf-config-websphere.xml");
		SecTestDb.clean("S16_");
		SecurityFactory sf = SecurityFactory.getInstance();
		sf.getUserServices().createUser(sf.createUser("s16_user", "s16pwd", null, null, false, null));
		sf.getUserServices().createUser(sf.createUser("s16_semperfil", "s16pwd", null, null, false, null));
		Profile prof = sf.getProfileServices().insertProfile("S16_perfil",
				new Permission[] {sf.getPermissionServices().insertPermission("S16_perm", null)});
		// the registry's groups are the profiles bound without a domain, rows no service writes
		SecTestDb.value("INSERT INTO T_SEC_USUARIO_PERFIL (COD_LOGIN, IDE_PERFIL) VALUES (?, ?)", "s16_user", prof.getId());

		assertEquals(0, new FWConfigInitialize().initialize(new Properties()));
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.eclipse.jetty.jndi.InitialContextFactory");
		registry.initialize(new Properties());
		new InitialContext().bind("UserRegistry", registry);
	}

	@AfterClass
	public static void limpa() throws Exception {
		SecTestDb.clean("S16_");
	}

	/** S16: the registry accepts the password and the Subject carries the WebSphere credentials; a wrong one is refused. */
	@Test
	public void loginPeloRegistroDoWebSphere() throws Exception {
		Subject subject = AuthFactory.getInstance().getAuthentication().login("s16_user", "s16pwd");
		Hashtable cred = (Hashtable) subject.getPublicCredentials(Hashtable.class).iterator().next();
		assertEquals("s16_user", cred.get("com.ibm.wsspi.security.cred.uniqueId"));
		assertEquals(Arrays.asList("S16_perfil"), cred.get("com.ibm.wsspi.security.cred.groups"));
		try {
			AuthFactory.getInstance().getAuthentication().login("s16_user", "errada");
			fail("senha errada aceita");
		} catch (InvalidPasswordException e) {
			// esperado
		}
	}

	/** The registry's finds by pattern and user, and its refusals: unknown user, user without group. */
	@Test
	public void registro() throws Exception {
		assertEquals(new TreeSet<Object>(Arrays.asList("s16_semperfil", "s16_user")), new TreeSet<Object>(registry.getUsers("s16*", 10).getList()));
		assertEquals(Arrays.asList("S16_perfil"), registry.getGroups("S16*", 10).getList());
		assertEquals(Arrays.asList("S16_perfil"), registry.getGroupsForUser("s16_user"));
		assertFalse(registry.isValidUser("s16_ninguem"));
		for (String user : new String[] {"s16_ninguem", "s16_semperfil"}) {
			try {
				registry.getGroupsForUser(user);
				fail(user);
			} catch (EntryNotFoundException e) {
				// esperado
			}
		}
	}
}
