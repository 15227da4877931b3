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
 * S7: PermissionServices (SecurityFactory, PostgreSQL).
 */
public class PermissionServicesTest {

	private final SecurityFactory factory = SecurityFactory.getInstance();
	private final PermissionServices permissions = factory.getPermissionServices();

	@Before
	@After
	public void limpa() throws Exception {
		SecTestDb.clean("S7_");
	}

	/** S7: inclui, acha (id, prefixo, todas), altera e remove uma permissão. */
	@Test
	public void permissoes() throws Exception {
		Permission perm = permissions.insertPermission(" S7_perm ", " Permissao S7 ");
		assertEquals("S7_perm", permissions.findPermission(perm.getId()).getName());
		assertEquals("Permissao S7", permissions.findPermission(perm.getId()).getDescription());
		assertEquals(perm.getId(), permissions.findPermissionsByPrefix("S7_")[0].getId());

		permissions.updatePermission(factory.createPermission(perm.getId(), "S7_nova", "Nova"));
		assertEquals("S7_nova", permissions.findPermission(perm.getId()).getName());
		int achadas = 0;
		for (Permission p : permissions.findPermissions()) {
			achadas += p.getName().startsWith("S7") ? 1 : 0;
		}
		assertEquals(1, achadas);

		permissions.removePermission(perm.getId());
		assertNull(permissions.findPermission(perm.getId()));
	}

	/** Recusas: ponto no nome, nome repetido (na inclusão e na alteração) e id fora de 0..99999. */
	@Test
	public void recusas() throws Exception {
		permissions.insertPermission("S7_um", null);
		Permission dois = permissions.insertPermission("S7_dois", null);
		for (String nome : new String[] {"S7.ponto", "S7_um"}) {
			try {
				permissions.insertPermission(nome, null);
				fail(nome);
			} catch (InvalidDataFormatException e) {
			}
		}
		try {
			permissions.updatePermission(factory.createPermission(dois.getId(), "S7_um"));
			fail();
		} catch (InvalidDataFormatException e) {
		}
		try {
			permissions.removePermission(-1);
			fail();
		} catch (InvalidDataFormatException e) {
		}
		assertEquals("S7_dois", permissions.findPermission(dois.getId()).getName());
	}
}
