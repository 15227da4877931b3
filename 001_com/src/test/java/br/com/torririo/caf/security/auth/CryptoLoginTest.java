package br.com.torririo.caf.security.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import javax.security.auth.Subject;

import org.junit.BeforeClass;
import org.junit.Test;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.security.SecTestDb;
import br.com.torririo.caf.security.SecurityFactory;
import br.com.torririo.caf.security.auth.data.AuthDataFactory;
import br.com.torririo.caf.security.auth.impl.CryptoAuthenticationImpl;
import br.com.torririo.caf.util.FileUtil;

/**
 * Encrypted login (security loginEncrypted="true", caf-config-crypto.xml, loaded before any
 * other class reads the config: this class needs a JVM of its own).
 */
public class CryptoLoginTest {

	@BeforeClass
	public static void configura() throws Exception {
		Config.getInstance().init("caf-config-crypto.xml");
		SecTestDb.clean("cryptologin_");
	}

	/** The client encrypts login and password with the component's public key; the server decrypts them. */
	@Test
	public void loginCifradoComAChaveDoComponente() throws Exception {
		SecurityFactory sf = SecurityFactory.getInstance();
		sf.getUserServices().createUser(sf.createUser("cryptologin_user", "cryptologinpwd", null, null, false, null));
		CryptoServicesAuthentication.getInstance().genKeyPairFWSecurity();
		File chave = File.createTempFile("cryptologin_", ".key");
		chave.deleteOnExit();
		FileUtil.store(chave, AuthDataFactory.getInstance().getAuthData().getFWSecurityPublicKey().getBytes("ISO-8859-1"));

		Authentication auth = AuthFactory.getInstance().getAuthentication(chave);
		assertTrue(auth instanceof CryptoAuthenticationImpl);
		Subject subject = auth.login("cryptologin_user", "cryptologinpwd");
		assertEquals("cryptologin_user", subject.getPrincipals(LoginPrincipal.class).iterator().next().getName());
		try {
			AuthFactory.getInstance().getAuthentication().login("cryptologin_user", "cryptologinpwd");
			fail("login em claro aceito");
		} catch (RuntimeException e) {
			// esperado: os dados de login devem chegar cifrados
		}
		SecTestDb.clean("cryptologin_");
	}
}
