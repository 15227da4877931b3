/*
 * Tests the JACC flow: FWPolicy is installed as the JVM policy, and FWPolicyConfigurationFactory
 * is chosen through the standard provider property. A policy context is built, committed, saved to
 * the context, resource and role tables, and reopened. FWPolicy then decides implies() for
 * principals and URLs in that context. The rows are checked with count, and the decisions with
 * implies.
 */
package br.com.torririo.caf.security.jacc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.security.CodeSource;
import java.security.Policy;
import java.security.Principal;
import java.security.ProtectionDomain;
import java.security.cert.Certificate;

import javax.security.jacc.PolicyConfiguration;
import javax.security.jacc.PolicyConfigurationFactory;
import javax.security.jacc.PolicyContext;
import javax.security.jacc.WebResourcePermission;

import org.junit.Test;

import br.com.torririo.caf.security.SecTestDb;
import br.com.torririo.caf.security.auth.PermissionPrincipal;

/**
 * JACC with FWPolicyConfigurationFactory chosen by its system property, saved through
 * PermissionManager to T_SEC_CONTEXT/RESOURCE/ROLE/ROLE_RESOURCE, and FWPolicy deciding implies().
 */
public class JaccTest {

	private static final String CTX = "JaccPolicy_ctx";

	/**
	 * Builds a protection domain with no code location or certificates whose only principal is a
	 * PermissionPrincipal. It then asks the policy whether that domain implies a web permission
	 * for the URL and HTTP method.
	 */
	private static boolean implies(Policy policy, String principal, String url, String method) {
		ProtectionDomain domain = new ProtectionDomain(new CodeSource(null, (Certificate[]) null), null, null,
				new Principal[] {new PermissionPrincipal(principal)});
		return policy.implies(domain, new WebResourcePermission(url, method));
	}

	private static long count(String table) throws Exception {
		// Counts the rows of the given table that belong to the CTX context, found by name through
		// a subquery. The table name is concatenated into the SQL, so only fixed names are passed.
		// The Number cast accepts whatever numeric type the driver returns.
		return ((Number) SecTestDb.value("SELECT COUNT(*) FROM " + table
				+ " WHERE IDE_CONTEXT = (SELECT IDE_CONTEXT FROM T_SEC_CONTEXT WHERE NOM_CONTEXT = ?)", CTX)).longValue();
	}

	/** A committed context is saved to the four tables, read back on reopen, and FWPolicy grants and refuses by it. */
	@Test
	public void politicaGravadaEDecidida() throws Exception {
		// como o container: instala a policy e escolhe a fábrica pela propriedade
		Policy.setPolicy(new FWPolicy());
		// The property has to be set before getPolicyConfigurationFactory is first called in this
		// JVM, or the default provider is used.
		System.setProperty("javax.security.jacc.PolicyConfigurationFactory.provider", FWPolicyConfigurationFactory.class.getName());
		PolicyConfigurationFactory factory = PolicyConfigurationFactory.getPolicyConfigurationFactory();
		assertEquals(FWPolicyConfigurationFactory.class, factory.getClass());

		// Passing true opens the context empty, discarding any statements already held for it.
		PolicyConfiguration pc = factory.getPolicyConfiguration(CTX, true);
		pc.addToRole("JaccPolicy_role", new WebResourcePermission("/jacc/*", "GET"));
		pc.addToExcludedPolicy(new WebResourcePermission("/jacc/fechado", (String) null));
		pc.addToUncheckedPolicy(new WebResourcePermission("/jacc/aberto", (String) null));
		pc.commit();
		assertTrue(factory.inService(CTX));
		assertEquals(3, count("T_SEC_RESOURCE"));
		assertEquals(1, count("T_SEC_ROLE"));
		assertEquals(1, count("T_SEC_ROLE_RESOURCE"));

		// reaberta sem remover, a política vem da base
		factory.getPolicyConfiguration(CTX, false).commit();
		// Reopening with false and committing again still leaves one role-resource link, so the
		// links were read back rather than duplicated.
		assertEquals(1, count("T_SEC_ROLE_RESOURCE"));

		Policy policy = Policy.getPolicy();
		// implies is evaluated for the context id set here.
		PolicyContext.setContextID(CTX);
		assertTrue(implies(policy, "JaccPolicy_role", "/jacc/a", "GET"));
		assertFalse(implies(policy, "JaccPolicy_role", "/jacc/a", "POST"));
		assertFalse(implies(policy, "JaccPolicy_outro", "/jacc/a", "GET"));
		assertFalse(implies(policy, "JaccPolicy_role", "/jacc/fechado", "GET"));
		assertTrue(implies(policy, "JaccPolicy_outro", "/jacc/aberto", "GET"));
		SecTestDb.clean("JaccPolicy_");
	}
}
