/*
 * Works the data layer directly. A user bound to a profile and permission in domain 1 is read and
 * updated through AuthData. A JACC context policy is saved twice through AuthzData and read back.
 * ErrorManager's per-connection error code is set, replaced and checked against an invalid value.
 * The authdata_ prefix is cleaned before and after the class.
 */
package br.com.torririo.caf.security.auth.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Collections;

import javax.security.jacc.WebResourcePermission;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import br.com.torririo.caf.security.Permission;
import br.com.torririo.caf.security.Profile;
import br.com.torririo.caf.security.SecTestDb;
import br.com.torririo.caf.security.SecurityFactory;
import br.com.torririo.caf.security.auth.error.ErrorManager;
import br.com.torririo.caf.security.auth.error.ErrorManagerFactory;
import br.com.torririo.caf.security.jacc.ContextPolicy;

/**
 * AuthData (users, profiles, permissions), AuthzData (JACC policies) and ErrorManager on the
 * database, from their factories.
 */
public class AuthDataTest {

	/**
	 * Runs before and after the class, removing authdata_ users, profiles, permissions and JACC
	 * contexts.
	 */
	@BeforeClass
	@AfterClass
	public static void limpa() throws Exception {
		SecTestDb.clean("authdata_");
	}

	/** AuthData reads and updates the user's rows; AuthzData saves and reads back a context policy. */
	@Test
	public void authDataEAuthzData() throws Exception {
		SecurityFactory sf = SecurityFactory.getInstance();
		sf.getUserServices().createUser(sf.createUser("authdata_user", "authdatapwd", null, null, false, null));
		Profile prof = sf.getProfileServices().insertProfile("authdata_perfil",
				new Permission[] {sf.getPermissionServices().insertPermission("authdata_perm", null)});
		sf.getProfileServices().bindProfilesToUserAndDomain(new Profile[] {prof}, "authdata_user", sf.createDomain("1", null));

		AuthData data = AuthDataFactory.getInstance().getAuthData();
		assertTrue(data.userExists("authdata_user"));
		assertFalse(data.userExists("authdata_nobody"));
		// The password is expected back exactly as given at creation.
		assertEquals("authdatapwd", data.getPassword("authdata_user"));
		assertTrue(data.hasDomainAccess("authdata_user", "1"));
		assertArrayEquals(new String[] {"authdata_perfil"}, data.getProfilesByDomain("authdata_user", "1"));
		assertEquals("authdata_perm", data.getPermissionsByProfile("authdata_perfil")[0].getName());
		data.blockUser("authdata_user");
		assertTrue(data.isUserBlocked("authdata_user"));
		data.unblockUser("authdata_user");
		assertFalse(data.isUserBlocked("authdata_user"));
		// incLoginAttempts returns the new count: 1 for a user with no failed attempts.
		assertEquals(1, data.incLoginAttempts("authdata_user"));
		data.resetLoginAttempts("authdata_user");
		assertEquals(0, data.getLoginAttempts("authdata_user"));
		data.updateLastAccess("authdata_user");
		assertNotNull(data.getLastAccess("authdata_user"));

		ContextPolicy policy = new ContextPolicy("authdata_ctx");
		policy.addToUncheckedPolicy(new WebResourcePermission("/publico/*", "GET"));
		// Null actions make the permission cover every HTTP method, which is why GET on /fechado/a
		// is excluded below.
		policy.addToExcludedPolicy(new WebResourcePermission("/fechado/*", (String) null));
		policy.addToRole("authdata_papel", new WebResourcePermission("/admin/*", "GET,POST"));
		AuthzData authz = AuthzDataFactory.getInstance().getAuthzData();
		authz.saveContextPolicy(policy);
		// Saved a second time; the reads below still see a single role, so repeating a save does
		// not duplicate it.
		authz.saveContextPolicy(policy);
		assertTrue(authz.getContextIDs().contains("authdata_ctx"));
		assertEquals(Collections.singletonList("authdata_papel"), authz.getRoles("authdata_ctx"));
		assertTrue(authz.getPermissionsByRole("authdata_ctx", "authdata_papel").implies(new WebResourcePermission("/admin/x", "POST")));
		assertTrue(authz.getUncheckedPermissions("authdata_ctx").implies(new WebResourcePermission("/publico/a", "GET")));
		assertTrue(authz.getExcludedPermissions("authdata_ctx").implies(new WebResourcePermission("/fechado/a", "GET")));
		assertFalse(authz.getUncheckedPermissions("authdata_ctx").implies(new WebResourcePermission("/admin/x", "GET")));
	}

	/** ErrorManager keeps one code per login and connection, -1 when none, and refuses unknown codes. */
	@Test
	public void errorManagerGuardaUmCodigoPorConexao() throws Exception {
		ErrorManager em = ErrorManagerFactory.getInstance().getErrorManager();
		em.setError("authdata_user", "authdata_c", ErrorManager.SIMULTANEOS_ACCESS);
		// The second code replaces the first: one code per login and connection.
		em.setError("authdata_user", "authdata_c", ErrorManager.USER_INACTIVE);
		assertEquals(ErrorManager.USER_INACTIVE, em.getError("authdata_user", "authdata_c"));
		// A connection with no stored error yields -1.
		assertEquals(-1, em.getError("authdata_user", "authdata_outra"));
		try {
			// 7 is not one of the known codes, so setError must throw.
			em.setError("authdata_user", "authdata_c", 7);
			fail("codigo 7 aceito");
		} catch (RuntimeException e) {
			// The rejected call leaves the earlier code in place.
			assertEquals(ErrorManager.USER_INACTIVE, em.getError("authdata_user", "authdata_c"));
		}
	}
}
