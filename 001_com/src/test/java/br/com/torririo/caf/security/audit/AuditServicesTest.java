package br.com.torririo.caf.security.audit;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import br.com.torririo.caf.security.SecTestDb;

/**
 * S12: AuditServices from AuditFactory records logins and operations, filters them and honours
 * the enabling flags of T_SEC_AUD_HABILITACAO.
 */
public class AuditServicesTest {

	@BeforeClass
	@AfterClass
	public static void limpa() throws Exception {
		SecTestDb.clean("S12_");
	}

	/** S12: audit, filter by prefix, period, domain and system; nothing is recorded while disabled. */
	@Test
	public void auditaFiltraEHabilita() throws Exception {
		AuditServices audit = AuditFactory.getInstance().getAuditServices();
		Date inicio = new Date(System.currentTimeMillis() - 60000);
		audit.auditLogin("s12_user", "senha", "127.0.0.12");
		audit.auditOperation("s12_user", "senha", "127.0.0.12", "S12_cadastro", "1", "7");
		try {
			audit.disableAuditLogin();
			audit.disableAuditOperation();
			audit.auditLogin("s12_user", "senha", "127.0.0.12");
			audit.auditOperation("s12_user", "senha", "127.0.0.12", "S12_cadastro", "1", "7");
		} finally {
			audit.enableAuditLogin();
			audit.enableAuditOperation();
		}

		AuditBean[] logins = audit.filterAuditLogins("s12_", inicio, null, "127.0.0.12");
		assertEquals(1, logins.length);
		assertEquals("s12_user", logins[0].getUsername());
		assertEquals("Não registrado", logins[0].getPassword());
		assertEquals(AuditBean.LOGIN, logins[0].getEventType());
		assertEquals(1, audit.filterAuditOperations("s12_", inicio, new Date(), null, "S12_cad", "1", "7").length);
		assertEquals(0, audit.filterAuditOperations("s12_", null, inicio, null, null).length);
		assertEquals(0, audit.filterAuditOperations("s12_", null, null, null, null, "2", null).length);
	}
}
