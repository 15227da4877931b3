/*
 * Exercises DomainServices and SystemServices against the database. Each test inserts an entry
 * with a test prefix, finds it by key and by name in another case, renames it, and deletes it. The
 * domain test also binds a new user to the domain with an empty profile list, checks that the
 * domain moves from the user's unbound list to the user's domains, then unbinds it. Earlier rows
 * with the prefix are deleted first, so a failed run leaves no clashing names.
 */
package br.com.torririo.caf.security.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.torririo.caf.security.Domain;
import br.com.torririo.caf.security.DomainServices;
import br.com.torririo.caf.security.Profile;
import br.com.torririo.caf.security.SecTestDb;
import br.com.torririo.caf.security.SecurityFactory;
import br.com.torririo.caf.security.SystemServices;
import br.com.torririo.caf.security.Systems;

import java.util.Collections;

import org.junit.Test;

/**
 * DomainServices e SystemServices (SecurityFactory, PostgreSQL).
 */
public class DomainSystemServicesTest {

	private final SecurityFactory factory = SecurityFactory.getInstance();

	/**
	 * Compares names of Domain items, treating any other item as Systems, so an array of another
	 * type raises ClassCastException; an item whose name is null never matches.
	 */
	private static boolean contem(Object[] itens, String nome) {
		for (Object item : itens) {
			String n = item instanceof Domain ? ((Domain) item).getName() : ((Systems) item).getName();
			if (nome.equals(n)) {
				return true;
			}
		}
		return false;
	}

	/** Inclui, acha (chave, nome sem caixa, todos), liga a um usuário, altera e remove um domínio. */
	@Test
	public void dominios() throws Exception {
		SecTestDb.clean("domainsvc_");
		SecTestDb.value("DELETE FROM T_SEC_DOMINIO WHERE NOM_DOMINIO LIKE ?", "domainsvc%");
		DomainServices domains = factory.getDomainServices();
		TODomain to = new TODomain();
		to.setName("domainsvc_dominio");
		// The id is read from the same transfer object afterwards, so insertion must set it.
		domains.insertDomain(to);
		assertEquals("domainsvc_dominio", domains.findByKey(to.getId()).getName());
		// The upper-case lookup returning the same id shows that name search ignores case.
		assertEquals(to.getId(), domains.findDomainByName("DOMAINSVC_DOMINIO").getId());

		factory.getUserServices().createUser(factory.createUser("domainsvc_user", "domainsvc_senha", null, null, false, null));
		assertTrue(contem(domains.findUnboundedDomains("domainsvc_user"), "domainsvc_dominio"));
		// An empty profile array still creates the user's binding to the domain.
		factory.getProfileServices().bindProfilesToUserAndDomain(new Profile[0], "domainsvc_user",
				factory.createDomain(to.getId(), null));
		Domain[] doUsuario = domains.findDomainsByUser("domainsvc_user");
		assertEquals(1, doUsuario.length);
		assertEquals(to.getId(), doUsuario[0].getId());
		assertTrue(!contem(domains.findUnboundedDomains("domainsvc_user"), "domainsvc_dominio"));
		// Done before deleteDomain, so the domain has no binding to this user when it is deleted.
		factory.getProfileServices().unbindProfilesFromUserAndDomain("domainsvc_user", doUsuario[0]);

		to.setName("domainsvc_alterado");
		domains.updateDomain(to);
		assertTrue(contem(domains.findDomains(), "domainsvc_alterado"));
		domains.deleteDomain(Collections.singletonList(to));
		// After deletion findByKey returns null rather than throwing.
		assertNull(domains.findByKey(to.getId()));
		factory.getUserServices().removeUser("domainsvc_user");
	}

	/** Inclui, acha (chave, nome sem caixa, todos), altera e remove um sistema. */
	@Test
	public void sistemas() throws Exception {
		// Systems have no user binding here, so only their rows are cleared first.
		SecTestDb.value("DELETE FROM T_SEC_SISTEMA WHERE NOM_SISTEMA LIKE ?", "systemsvc%");
		SystemServices systems = factory.getSystemServices();
		TOSystem to = new TOSystem();
		to.setName("systemsvc_sistema");
		systems.insertSystem(to);
		assertEquals("systemsvc_sistema", systems.findSystemByKey(to.getId()).getName());
		assertEquals(to.getId(), systems.findSystemByName("SYSTEMSVC_SISTEMA").getId());

		to.setName("systemsvc_alterado");
		systems.updateSystem(to);
		assertTrue(contem(systems.findSystems(), "systemsvc_alterado"));
		systems.deleteSystem(Collections.singletonList(to));
		assertNull(systems.findSystemByKey(to.getId()));
	}
}
