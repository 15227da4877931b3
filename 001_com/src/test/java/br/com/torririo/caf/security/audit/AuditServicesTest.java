/*
 * Exercises the audit services against the database. One login and one operation are recorded
 * while auditing is enabled. A second identical pair is sent while both flags are off. The filters
 * must then find only the first pair. Every row under the auditsvc_ prefix is wiped before and
 * after the class, so each run starts from the same state.
 */
package br.com.torririo.caf.security.audit;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import br.com.torririo.caf.security.SecTestDb;

/**
 * AuditServices from AuditFactory records logins and operations, filters them and honours
 * the enabling flags of T_SEC_AUD_HABILITACAO.
 */
public class AuditServicesTest {

	/**
	 * Runs both before and after the class, so audit rows left by an aborted earlier run cannot
	 * change the counts asserted below.
	 */
	@BeforeClass
	@AfterClass
	public static void limpa() throws Exception {
		SecTestDb.clean("auditsvc_");
	}

	/** Audit, filter by prefix, period, domain and system; nothing is recorded while disabled. */
	@Test
	public void auditaFiltraEHabilita() throws Exception {
		AuditServices audit = AuditFactory.getInstance().getAuditServices();
		// Start of the filter window, one minute back, so the records made just below fall inside
		// it.
		Date inicio = new Date(System.currentTimeMillis() - 60000);
		audit.auditLogin("auditsvc_user", "senha", "127.0.0.12");
		audit.auditOperation("auditsvc_user", "senha", "127.0.0.12", "auditsvc_cadastro", "1", "7");
		try {
			audit.disableAuditLogin();
			audit.disableAuditOperation();
			audit.auditLogin("auditsvc_user", "senha", "127.0.0.12");
			audit.auditOperation("auditsvc_user", "senha", "127.0.0.12", "auditsvc_cadastro", "1", "7");
		} finally {
			audit.enableAuditLogin();
			audit.enableAuditOperation();
		}

		// Exactly one login must match, because the second call ran while auditing was disabled;
		// the stored password is a fixed text rather than the one passed in.
		AuditBean[] logins = audit.filterAuditLogins("auditsvc_", inicio, null, "127.0.0.12");
		assertEquals(1, logins.length);
		assertEquals("auditsvc_user", logins[0].getUsername());
		assertEquals("Não registrado", logins[0].getPassword());
		assertEquals(AuditBean.LOGIN, logins[0].getEventType());
		assertEquals(1, audit.filterAuditOperations("auditsvc_", inicio, new Date(), null, "auditsvc_cad", "1", "7").length);
		// With inicio passed as the end bound, the operation recorded after it is excluded.
		assertEquals(0, audit.filterAuditOperations("auditsvc_", null, inicio, null, null).length);
		// Recorded with 1 in this position, so asking for 2 matches nothing.
		assertEquals(0, audit.filterAuditOperations("auditsvc_", null, null, null, null, "2", null).length);
	}
}
