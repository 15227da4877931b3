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
 * S6: ProfileServices (SecurityFactory, PostgreSQL).
 */
public class ProfileServicesTest {

	private final SecurityFactory factory = SecurityFactory.getInstance();
	private final ProfileServices profiles = factory.getProfileServices();
	private final PermissionServices permissions = factory.getPermissionServices();

	@Before
	@After
	public void limpa() throws Exception {
		SecTestDb.clean("S6_");
		SecTestDb.value("DELETE FROM T_SEC_DOMINIO WHERE NOM_DOMINIO LIKE ?", "S6%");
	}

	/** S6: perfil com permissões e janelas de data/hora, ligado ao par usuário/domínio, alterado e removido. */
	@Test
	public void perfis() throws Exception {
		Permission perm = permissions.insertPermission("S6_perm", null);
		Date inicio = DateUtil.getDate(2020, 0, 1), fim = DateUtil.getDate(2099, 11, 31);
		Date hInicio = DateUtil.getHour(8, 0), hFim = DateUtil.getHour(18, 30);
		Profile perfil = profiles.insertProfile("S6_perfil", new Permission[] {perm}, inicio, fim, hInicio, hFim);

		Profile lido = profiles.findProfileById(perfil.getId());
		assertEquals("S6_perfil", lido.getName());
		assertEquals(inicio, lido.getStartDate());
		assertEquals(fim, lido.getEndDate());
		assertEquals(hInicio, DateUtil.getHour(lido.getStartTime()));
		assertEquals(hFim, DateUtil.getHour(lido.getEndTime()));
		assertEquals("S6_perm", permissions.findPermissionsByProfile(perfil.getId())[0].getName());
		assertEquals(perfil.getId(), profiles.findProfilesByPermission(perm)[0].getId());

		TODomain to = new TODomain();
		to.setName("S6_dominio");
		factory.getDomainServices().insertDomain(to);
		Domain dominio = factory.createDomain(to.getId(), to.getName());
		profiles.bindProfilesToUserAndDomain(new Profile[] {perfil}, "s6_user", dominio);
		assertEquals("S6_perfil", profiles.findProfilesByUserAndDomain("s6_user", to.getId())[0].getName());
		assertEquals("S6_perm", permissions.findPermissionsByUserAndDomain("s6_user", to.getId())[0].getName());
		profiles.unbindProfilesFromUserAndDomain("s6_user", dominio);
		assertEquals(0, profiles.findProfilesByUserAndDomain("s6_user", to.getId()).length);

		profiles.updateProfile(factory.createProfile(perfil.getId(), "S6_renomeado"), null);
		lido = profiles.findProfileByName("S6_renomeado");
		assertNull(lido.getStartDate());
		assertEquals(0, permissions.findPermissionsByProfile(perfil.getId()).length);

		profiles.removeProfile(perfil.getId());
		assertNull(profiles.findProfileById(perfil.getId()));
	}

	/** Recusas: ponto no nome, nome repetido (sem caixa), período invertido e id fora de 0..99999. */
	@Test
	public void recusas() throws Exception {
		profiles.insertProfile("S6_unico", null);
		for (String nome : new String[] {"S6.ponto", "s6_UNICO"}) {
			try {
				profiles.insertProfile(nome, null);
				fail(nome);
			} catch (ProfileNotAllowedException e) {
			}
		}
		try {
			profiles.insertProfile("S6_invertido", null, DateUtil.getDate(2030, 0, 2), DateUtil.getDate(2030, 0, 1), null, null);
			fail();
		} catch (InvalidDataFormatException e) {
		}
		try {
			profiles.removeProfile(100000);
			fail();
		} catch (InvalidDataFormatException e) {
		}
		assertNull(profiles.findProfileByName("S6_invertido"));
	}
}
