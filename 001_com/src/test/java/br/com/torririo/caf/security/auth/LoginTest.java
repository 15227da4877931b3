/*
 * Drives JAAS login through AuthFactory against users created with the security services. The
 * first test checks that a successful login fills the Subject with one principal of each kind. The
 * second test follows a user through wrong passwords. The remaining-attempt count must fall from 2
 * to 0, be reset by a correct login, and end in a block that refuses even the right password.
 * ErrorManager is expected to record the matching error code for the login and connection.
 */
package br.com.torririo.caf.security.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.security.Principal;
import java.util.Set;
import java.util.TreeSet;

import javax.security.auth.Subject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import br.com.torririo.caf.security.Permission;
import br.com.torririo.caf.security.Profile;
import br.com.torririo.caf.security.SecTestDb;
import br.com.torririo.caf.security.SecurityFactory;
import br.com.torririo.caf.security.auth.data.AuthData;
import br.com.torririo.caf.security.auth.data.AuthDataFactory;
import br.com.torririo.caf.security.auth.error.ErrorManager;
import br.com.torririo.caf.security.auth.error.ErrorManagerFactory;

/**
 * JAAS login through AuthFactory with the configured DatabaseLoginModule and
 * SubjectBuilderLoginModule (loginAttempts="3").
 */
public class LoginTest {

	/**
	 * Shared factory used only to create users, profiles and permissions for the tests.
	 */
	private static SecurityFactory sf = SecurityFactory.getInstance();

	@BeforeClass
	@AfterClass
	public static void limpa() throws Exception {
		SecTestDb.clean("jaaslogin_");
	}

	/**
	 * Names are collected in a TreeSet, so toString gives a stable sorted form such as "[a, b]".
	 */
	private static Set<String> names(Subject subject, Class<? extends Principal> type) {
		Set<String> names = new TreeSet<String>();
		for (Principal p : subject.getPrincipals(type)) {
			names.add(p.getName());
		}
		return names;
	}

	/** The Subject of a created user holds its login, connection, profile, permission and domain. */
	@Test
	public void loginDaAoSubjectOsPrincipals() throws Exception {
		sf.getUserServices().createUser(sf.createUser("jaaslogin_user", "jaasloginpwd", "JAAS login user", null, false, null));
		Permission perm = sf.getPermissionServices().insertPermission("jaaslogin_perm", "JAAS login");
		Profile prof = sf.getProfileServices().insertProfile("jaaslogin_perfil", new Permission[] {perm});
		sf.getProfileServices().bindProfilesToUserAndDomain(new Profile[] {prof}, "jaaslogin_user", sf.createDomain("1", null));

		// The login is passed in mixed case, but the LoginPrincipal is expected in lower case; the
		// arguments are login, password, address, connection id and domain.
		Subject subject = AuthFactory.getInstance().getAuthentication().login("JaasLogin_User", "jaasloginpwd", "127.0.0.1", "jaaslogin_conn", "1");

		assertEquals("[jaaslogin_user]", names(subject, LoginPrincipal.class).toString());
		assertEquals("[jaaslogin_conn]", names(subject, ConnectionPrincipal.class).toString());
		assertEquals("[jaaslogin_perfil]", names(subject, ProfilePrincipal.class).toString());
		assertEquals("[jaaslogin_perm]", names(subject, PermissionPrincipal.class).toString());
		assertEquals("[1]", names(subject, DomainPrincipal.class).toString());
	}

	/**
	 * A restantes of -1 skips the count check; otherwise the cast requires the exception,
	 * LastTryException included, to be an InvalidPasswordException.
	 */
	private static void falha(String senha, Class<?> esperada, int restantes) throws Exception {
		try {
			AuthFactory.getInstance().getAuthentication().login("jaaslogin_block", senha, null, "jaaslogin_c", null);
			fail("login aceito");
		} catch (Exception e) {
			// The exact class is compared, so a subclass does not stand in for the class expected.
			assertEquals(esperada, e.getClass());
			if (restantes >= 0) {
				assertEquals(restantes, ((InvalidPasswordException) e).getRemainingLoginAttempts());
			}
		}
	}

	/** Wrong passwords are counted, the one before the last is flagged, a right one resets, the third blocks. */
	@Test
	public void senhaErradaContaTentativasEBloqueia() throws Exception {
		sf.getUserServices().createUser(sf.createUser("jaaslogin_block", "certa", null, null, false, null));
		AuthData data = AuthDataFactory.getInstance().getAuthData();
		try {
			// An unknown login raises UserNotFoundException rather than a password error.
			AuthFactory.getInstance().getAuthentication().login("jaaslogin_nobody", "x");
			fail("login aceito");
		} catch (UserNotFoundException e) {
			// esperado
		}

		// With loginAttempts="3", the first wrong password leaves 2 attempts.
		falha("errada", InvalidPasswordException.class, 2);
		assertEquals(ErrorManager.INVALID_PASSWORD, ErrorManagerFactory.getInstance().getErrorManager().getError("jaaslogin_block", "jaaslogin_c"));
		// The second wrong password leaves 1 and is signalled as the last try.
		falha("errada", LastTryException.class, 1);
		// A correct password before the block resets the counter to 0.
		AuthFactory.getInstance().getAuthentication().login("jaaslogin_block", "certa");
		assertEquals(0, data.getLoginAttempts("jaaslogin_block"));

		falha("errada", InvalidPasswordException.class, 2);
		falha("errada", LastTryException.class, 1);
		assertFalse(data.isUserBlocked("jaaslogin_block"));
		// Third consecutive failure: 0 attempts remain and the user is now blocked.
		falha("errada", InvalidPasswordException.class, 0);
		assertTrue(data.isUserBlocked("jaaslogin_block"));
		// Once blocked, even the right password is refused with UserBlockedException.
		falha("certa", UserBlockedException.class, -1);
		assertEquals(ErrorManager.USER_BLOCKED, ErrorManagerFactory.getInstance().getErrorManager().getError("jaaslogin_block", "jaaslogin_c"));
	}
}
