/*
 * Integration tests that run the profile services from SecurityFactory against the database and
 * check results through the permission services and direct SQL from SecTestDb. Every test starts
 * and ends in limpa, which deletes rows whose names carry the profilesvc prefix. perfis follows
 * one profile through its whole life: insert with a permission and date and time windows, read
 * back, bind to and unbind from a user and domain, update, and remove. The other two tests check
 * that removing a profile unbinds users left without one, and that invalid input is rejected.
 */
package br.com.torririo.caf.security.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import br.com.torririo.caf.security.Domain;
import br.com.torririo.caf.security.InvalidDataFormatException;
import br.com.torririo.caf.security.Permission;
import br.com.torririo.caf.security.PermissionServices;
import br.com.torririo.caf.security.Profile;
import br.com.torririo.caf.security.ProfileNotAllowedException;
import br.com.torririo.caf.security.ProfileServices;
import br.com.torririo.caf.security.SecTestDb;
import br.com.torririo.caf.security.SecurityFactory;
import br.com.torririo.caf.util.DateUtil;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * ProfileServices (SecurityFactory, PostgreSQL).
 */
public class ProfileServicesTest {

	private final SecurityFactory factory = SecurityFactory.getInstance();
	private final ProfileServices profiles = factory.getProfileServices();
	private final PermissionServices permissions = factory.getPermissionServices();

	/**
	 * Running before and after each test removes rows left by an earlier failed run as well as by
	 * this one.
	 */
	@Before
	@After
	public void limpa() throws Exception {
		SecTestDb.clean("profilesvc_");
		// Domains are deleted by their own statement, and the pattern profilesvc% matches both
		// domain names the tests insert.
		SecTestDb.value("DELETE FROM T_SEC_DOMINIO WHERE NOM_DOMINIO LIKE ?", "profilesvc%");
	}

	/** Perfil com permissões e janelas de data/hora, ligado ao par usuário/domínio, alterado e removido. */
	@Test
	public void perfis() throws Exception {
		Permission perm = permissions.insertPermission("profilesvc_perm", null);
		Date inicio = DateUtil.getDate(2020, 0, 1), fim = DateUtil.getDate(2099, 11, 31);
		Date hInicio = DateUtil.getHour(8, 0), hFim = DateUtil.getHour(18, 30);
		Profile perfil = profiles.insertProfile("profilesvc_perfil", new Permission[] {perm}, inicio, fim, hInicio, hFim);

		Profile lido = profiles.findProfileById(perfil.getId());
		assertEquals("profilesvc_perfil", lido.getName());
		assertEquals(inicio, lido.getStartDate());
		assertEquals(fim, lido.getEndDate());
		// Both sides of the comparison go through DateUtil.getHour, so the stored time is checked
		// the same way the input was built.
		assertEquals(hInicio, DateUtil.getHour(lido.getStartTime()));
		assertEquals(hFim, DateUtil.getHour(lido.getEndTime()));
		assertEquals("profilesvc_perm", permissions.findPermissionsByProfile(perfil.getId())[0].getName());
		assertEquals(perfil.getId(), profiles.findProfilesByPermission(perm)[0].getId());

		TODomain to = new TODomain();
		to.setName("profilesvc_dominio");
		factory.getDomainServices().insertDomain(to);
		// insertDomain fills the transfer object's id, so the Domain built here refers to the row
		// just inserted.
		Domain dominio = factory.createDomain(to.getId(), to.getName());
		profiles.bindProfilesToUserAndDomain(new Profile[] {perfil}, "profilesvc_user", dominio);
		// After binding, the profile is visible by user and domain, and so is its permission,
		// through the permission services.
		assertEquals("profilesvc_perfil", profiles.findProfilesByUserAndDomain("profilesvc_user", to.getId())[0].getName());
		assertEquals("profilesvc_perm", permissions.findPermissionsByUserAndDomain("profilesvc_user", to.getId())[0].getName());
		profiles.unbindProfilesFromUserAndDomain("profilesvc_user", dominio);
		assertEquals(0, profiles.findProfilesByUserAndDomain("profilesvc_user", to.getId()).length);

		// The replacement profile carries only the id and a new name, and null is passed for
		// permissions. The assertions that follow expect the dates to be cleared and the
		// permission link removed, not kept from the old row.
		profiles.updateProfile(factory.createProfile(perfil.getId(), "profilesvc_renomeado"), null);
		lido = profiles.findProfileByName("profilesvc_renomeado");
		assertNull(lido.getStartDate());
		assertEquals(0, permissions.findPermissionsByProfile(perfil.getId()).length);

		profiles.removeProfile(perfil.getId());
		assertNull(profiles.findProfileById(perfil.getId()));
	}

	/** Perfil removido: sai do domínio o usuário que ficou sem perfil nele, ainda que outro usuário tenha perfil ali. */
	@Test
	public void removeProfileDesligaUsuarioSemPerfilNoDominio() throws Exception {
		// The two-argument insert takes null for no permissions.
		Profile p1 = profiles.insertProfile("profilesvc_sai", null);
		Profile p2 = profiles.insertProfile("profilesvc_fica", null);
		TODomain to = new TODomain();
		to.setName("profilesvc_dominio2");
		factory.getDomainServices().insertDomain(to);
		Domain dominio = factory.createDomain(to.getId(), to.getName());
		profiles.bindProfilesToUserAndDomain(new Profile[] {p1}, "profilesvc_sai", dominio);
		profiles.bindProfilesToUserAndDomain(new Profile[] {p2}, "profilesvc_fica", dominio);
		// Only the profilesvc_sai user loses its last profile in this domain, so only that user's
		// T_SEC_USUARIO_DOMINIO row should go. COUNT(*) comes back as a Long, which is why the
		// expected values are 0L and 1L.
		profiles.removeProfile(p1.getId());
		String sql = "SELECT COUNT(*) FROM T_SEC_USUARIO_DOMINIO WHERE COD_LOGIN = ?";
		assertEquals(0L, SecTestDb.value(sql, "profilesvc_sai"));
		assertEquals(1L, SecTestDb.value(sql, "profilesvc_fica"));
	}

	/** Recusas: ponto no nome, nome repetido (sem caixa), período invertido e id fora de 0..99999. */
	@Test
	public void recusas() throws Exception {
		// This first insert must succeed so that the upper-case name in the loop collides with it.
		profiles.insertProfile("profilesvc_unico", null);
		for (String nome : new String[] {"profilesvc.ponto", "PROFILESVC_UNICO"}) {
			try {
				profiles.insertProfile(nome, null);
				// fail is given the name that was accepted, so a failure shows which rejection did
				// not happen.
				fail(nome);
			} catch (ProfileNotAllowedException e) {
			}
		}
		try {
			// The end date is one day before the start date.
			profiles.insertProfile("profilesvc_invertido", null, DateUtil.getDate(2030, 0, 2), DateUtil.getDate(2030, 0, 1), null, null);
			fail();
		} catch (InvalidDataFormatException e) {
		}
		try {
			// 100000 is one above the 0..99999 range that the test expects the service to accept.
			profiles.removeProfile(100000);
			fail();
		} catch (InvalidDataFormatException e) {
		}
		// The rejected inverted profile must not have been saved.
		assertNull(profiles.findProfileByName("profilesvc_invertido"));
	}
}
