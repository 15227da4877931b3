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
 * S13: AuthData (users, profiles, permissions), AuthzData (JACC policies) and ErrorManager on the
 * database, from their factories.
 */
public class AuthDataTest {

	@BeforeClass
	@AfterClass
	public static void limpa() throws Exception {
		SecTestDb.clean("S13_");
	}

	/** S13: AuthData reads and updates the user's rows; AuthzData saves and reads back a context policy. */
	@Test
	public void authDataEAuthzData() throws Exception {
		SecurityFactory sf = SecurityFactory.getInstance();
		sf.getUserServices().createUser(sf.createUser("s13_user", "s13pwd", null, null, false, null));
		Profile prof = sf.getProfileServices().insertProfile("S13_perfil",
				new Permission[] {sf.getPermissionServices().insertPermission("S13_perm", null)});
		sf.getProfileServices().bindProfilesToUserAndDomain(new Profile[] {prof}, "s13_user", sf.createDomain("1", null));

		AuthData data = AuthDataFactory.getInstance().getAuthData();
		assertTrue(data.userExists("s13_user"));
		assertFalse(data.userExists("s13_nobody"));
		assertEquals("s13pwd", data.getPassword("s13_user"));
		assertTrue(data.hasDomainAccess("s13_user", "1"));
		assertArrayEquals(new String[] {"S13_perfil"}, data.getProfilesByDomain("s13_user", "1"));
		assertEquals("S13_perm", data.getPermissionsByProfile("S13_perfil")[0].getName());
		data.blockUser("s13_user");
		assertTrue(data.isUserBlocked("s13_user"));
		data.unblockUser("s13_user");
		assertFalse(data.isUserBlocked("s13_user"));
		assertEquals(1, data.incLoginAttempts("s13_user"));
		data.resetLoginAttempts("s13_user");
		assertEquals(0, data.getLoginAttempts("s13_user"));
		data.updateLastAccess("s13_user");
		assertNotNull(data.getLastAccess("s13_user"));

		ContextPolicy policy = new ContextPolicy("S13_ctx");
		policy.addToUncheckedPolicy(new WebResourcePermission("/publico/*", "GET"));
		policy.addToExcludedPolicy(new WebResourcePermission("/fechado/*", (String) null));
		policy.addToRole("S13_papel", new WebResourcePermission("/admin/*", "GET,POST"));
		AuthzData authz = AuthzDataFactory.getInstance().getAuthzData();
		authz.saveContextPolicy(policy);
		authz.saveContextPolicy(policy);
		assertTrue(authz.getContextIDs().contains("S13_ctx"));
		assertEquals(Collections.singletonList("S13_papel"), authz.getRoles("S13_ctx"));
		assertTrue(authz.getPermissionsByRole("S13_ctx", "S13_papel").implies(new WebResourcePermission("/admin/x", "POST")));
		assertTrue(authz.getUncheckedPermissions("S13_ctx").implies(new WebResourcePermission("/publico/a", "GET")));
		assertTrue(authz.getExcludedPermissions("S13_ctx").implies(new WebResourcePermission("/fechado/a", "GET")));
		assertFalse(authz.getUncheckedPermissions("S13_ctx").implies(new WebResourcePermission("/admin/x", "GET")));
	}

	/** ErrorManager keeps one code per login and connection, -1 when none, and refuses unknown codes. */
	@Test
	public void errorManagerGuardaUmCodigoPorConexao() throws Exception {
		ErrorManager em = ErrorManagerFactory.getInstance().getErrorManager();
		em.setError("s13_user", "S13_c", 4);
		em.setError("s13_user", "S13_c", 6);
		assertEquals(6, em.getError("s13_user", "S13_c"));
		assertEquals(-1, em.getError("s13_user", "S13_outra"));
		try {
			em.setError("s13_user", "S13_c", 7);
			fail("codigo 7 aceito");
		} catch (RuntimeException e) {
			assertEquals(6, em.getError("s13_user", "S13_c"));
		}
	}
}
