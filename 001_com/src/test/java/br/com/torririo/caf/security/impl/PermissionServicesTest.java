/*
 * Runs PermissionServices against the database. One test inserts, finds, renames and removes a
 * permission; the other checks which inputs are refused with InvalidDataFormatException. Every row
 * with the permsvc_ prefix is cleared before and after each test.
 */
package br.com.torririo.caf.security.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import br.com.torririo.caf.security.InvalidDataFormatException;
import br.com.torririo.caf.security.Permission;
import br.com.torririo.caf.security.PermissionServices;
import br.com.torririo.caf.security.SecTestDb;
import br.com.torririo.caf.security.SecurityFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * PermissionServices (SecurityFactory, PostgreSQL).
 */
public class PermissionServicesTest {

	private final SecurityFactory factory = SecurityFactory.getInstance();
	private final PermissionServices permissions = factory.getPermissionServices();

	/**
	 * Both annotations run the cleanup around each test, so names inserted by one test never clash
	 * with the next.
	 */
	@Before
	@After
	public void limpa() throws Exception {
		SecTestDb.clean("permsvc_");
	}

	/** Inclui, acha (id, prefixo, todas), altera e remove uma permissão. */
	@Test
	public void permissoes() throws Exception {
		// Name and description are passed with surrounding spaces; the lookups below show they are
		// stored trimmed.
		Permission perm = permissions.insertPermission(" permsvc_perm ", " Permissao de teste ");
		assertEquals("permsvc_perm", permissions.findPermission(perm.getId()).getName());
		assertEquals("Permissao de teste", permissions.findPermission(perm.getId()).getDescription());
		assertEquals(perm.getId(), permissions.findPermissionsByPrefix("permsvc_")[0].getId());

		permissions.updatePermission(factory.createPermission(perm.getId(), "permsvc_nova", "Nova"));
		assertEquals("permsvc_nova", permissions.findPermission(perm.getId()).getName());
		// Counts every permission whose name starts with permsvc; after the rename only the
		// renamed row should match.
		int achadas = 0;
		for (Permission p : permissions.findPermissions()) {
			achadas += p.getName().startsWith("permsvc") ? 1 : 0;
		}
		assertEquals(1, achadas);

		permissions.removePermission(perm.getId());
		assertNull(permissions.findPermission(perm.getId()));
	}

	/** Recusas: ponto no nome, nome repetido (na inclusão e na alteração) e id fora de 0..99999. */
	@Test
	public void recusas() throws Exception {
		permissions.insertPermission("permsvc_um", null);
		Permission dois = permissions.insertPermission("permsvc_dois", null);
		for (String nome : new String[] {"permsvc.ponto", "permsvc_um"}) {
			try {
				permissions.insertPermission(nome, null);
				fail(nome);
			} catch (InvalidDataFormatException e) {
			}
		}
		try {
			permissions.updatePermission(factory.createPermission(dois.getId(), "permsvc_um"));
			fail();
		} catch (InvalidDataFormatException e) {
		}
		try {
			// -1 lies outside the accepted range 0..99999.
			permissions.removePermission(-1);
			fail();
		} catch (InvalidDataFormatException e) {
		}
		// The refused rename left the second permission's name unchanged.
		assertEquals("permsvc_dois", permissions.findPermission(dois.getId()).getName());
	}
}
