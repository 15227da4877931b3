/*
 * Runs the JBoss login module configuration of caf-config-jboss.xml and checks what it puts into
 * the Subject, plus JBossUtility.flushCache against the platform MBean server. The login test
 * builds a user, a permission and a profile bound to that user in domain "1", logs in for that
 * domain and reads the member names of the Subject's named groups through membros. The flush test
 * depends on call order: the first flushCache must fail because no JaasSecurityManager MBean is
 * registered yet. The registration the test then makes stays in the JVM's platform server.
 */
package br.com.torririo.caf.security.auth.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.lang.management.ManagementFactory;
import java.security.Principal;
import java.security.acl.Group;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.security.auth.Subject;

import org.jboss.security.plugins.JaasSecurityManagerService;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.security.Permission;
import br.com.torririo.caf.security.Profile;
import br.com.torririo.caf.security.SecTestDb;
import br.com.torririo.caf.security.SecurityFactory;
import br.com.torririo.caf.security.auth.AuthFactory;
import br.com.torririo.caf.security.auth.JBossUtility;

/**
 * JBossLoginModule (picketbox) under the JDK's JAAS, configured after DatabaseLoginModule
 * (caf-config-jboss.xml, this class needs a JVM of its own); JBossUtility.flushCache on an MBean server.
 */
public class JBossLoginModuleTest {

	@BeforeClass
	public static void configura() throws Exception {
		Config.getInstance().init("caf-config-jboss.xml");
		// Removes rows left from an earlier run, so the creates below do not collide.
		SecTestDb.clean("JBossLogin_");
	}

	@AfterClass
	public static void limpa() throws Exception {
		SecTestDb.clean("JBossLogin_");
	}

	/** The Subject holds the JBoss caller and the "Roles" group with the user's permissions. */
	@Test
	public void loginDaOsPapeisDoUsuario() throws Exception {
		SecurityFactory sf = SecurityFactory.getInstance();
		sf.getUserServices().createUser(sf.createUser("jbosslogin_user", "jbossloginpwd", null, null, false, null));
		Permission perm = sf.getPermissionServices().insertPermission("JBossLogin_perm", null);
		Profile prof = sf.getProfileServices().insertProfile("JBossLogin_perfil", new Permission[] {perm});
		sf.getProfileServices().bindProfilesToUserAndDomain(new Profile[] {prof}, "jbosslogin_user", sf.createDomain("1", null));

		Subject subject = AuthFactory.getInstance().getAuthentication().login("jbosslogin_user", "jbossloginpwd", null, null, "1");

		// The Roles group holds the permission name reached through the profile, not the profile
		// name.
		assertEquals("[JBossLogin_perm]", membros(subject, "Roles"));
		assertEquals("[jbosslogin_user]", membros(subject, "CallerPrincipal"));
	}

	/**
	 * Collects the member names of every group in the Subject with the given name into a sorted
	 * set and returns its text, e.g. "[JBossLogin_perm]"; with no such group it returns "[]".
	 */
	private static String membros(Subject subject, String grupo) {
		Set<String> nomes = new TreeSet<String>();
		for (Group g : subject.getPrincipals(Group.class)) {
			if (g.getName().equals(grupo)) {
				for (Principal p : Collections.list(g.members())) {
					nomes.add(p.getName());
				}
			}
		}
		return nomes.toString();
	}

	/** flushCache invokes the JaasSecurityManager MBean of the one MBean server; without it, the server's refusal comes back as the message. */
	@Test
	public void flushCacheNoMBean() throws Exception {
		MBeanServer server = ManagementFactory.getPlatformMBeanServer();
		try {
			JBossUtility.flushCache();
			fail("sem o MBean");
		} catch (Exception e) {
			// The exact class is checked, so a subclass of Exception would fail the test; the
			// message is the MBean's object name.
			assertEquals(Exception.class, e.getClass());
			assertEquals("jboss.security:service=JaasSecurityManager", e.getMessage());
		}
		// Registering the service under that name lets the second call succeed.
		server.registerMBean(new JaasSecurityManagerService(), new ObjectName("jboss.security:service=JaasSecurityManager"));
		JBossUtility.flushCache();
	}
}
