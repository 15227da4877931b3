package br.com.torririo.caf.security.auth.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.security.auth.Subject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.SecurityType;
import br.com.torririo.caf.security.SecTestDb;
import br.com.torririo.caf.security.SecurityFactory;
import br.com.torririo.caf.security.auth.AuthFactory;
import br.com.torririo.caf.security.auth.Authentication;
import br.com.torririo.caf.security.auth.login.impl.LoginTimeoutThread;

/**
 * S3: login entries of the LoginManager, kept by login and removed by logout, by the
 * LoginTimeoutThread and, without it, by the next login.
 */
public class LoginManagerTest {

	private static LoginManager lm = LoginManagerFactory.getInstance().getLoginManager();

	@BeforeClass
	public static void limpa() throws Exception {
		SecTestDb.clean("S3_");
		// read by FWLoginModule at its first login: loginTimeout in minutes, purged by the login
		SecurityType type = Config.getInstance().getCafConfig().getSecurity();
		type.setLoginTimeout(60);
		type.setUseLoginTimeoutThread("false");
		SecurityFactory sf = SecurityFactory.getInstance();
		sf.getUserServices().createUser(sf.createUser("s3_user", "s3pwd", null, null, false, null));
	}

	@AfterClass
	public static void limpaNoFim() throws Exception {
		SecTestDb.clean("S3_");
	}

	/** S3: each login adds an entry; logout of the Subject removes its own, logout by name the rest. */
	@Test
	public void logoutRemoveAEntrada() throws Exception {
		Authentication auth = AuthFactory.getInstance().getAuthentication();
		auth.logout("s3_user", null); // entries the other tests left
		Subject subject = auth.login("s3_user", "s3pwd", "127.0.0.3", "S3_a", null);
		auth.login("s3_user", "s3pwd", null, null, null);
		assertEquals(2, lm.getLoginEntries("s3_user").length);
		assertTrue(lm.isUserLogged("s3_user", "127.0.0.3"));
		assertTrue(lm.isLoginAllowed("s3_user", "S3_b", null));
		assertEquals("127.0.0.3", lm.getLoginEntry("s3_user", "S3_a").getIPAddress());
		assertNotEquals(lm.generateConnectionId(), lm.generateConnectionId());

		auth.logout(subject);
		assertNull(lm.getLoginEntry("s3_user", "S3_a"));
		assertFalse(lm.isUserLogged("s3_user", "127.0.0.3"));
		assertEquals(1, lm.getLoginEntries("s3_user").length);
		auth.logout("s3_user", null);
		assertEquals(0, lm.getLoginEntries("s3_user").length);
	}

	/** The LoginTimeoutThread removes the entries older than its timeout and keeps the others. */
	@Test
	public void loginTimeoutThreadRemoveEntradasVencidas() throws Exception {
		lm.addLoginEntry("s3_user", null, null, "S3_velha");
		lm.addLoginEntry("s3_user", null, null, "S3_nova");
		SecTestDb.value("UPDATE T_SEC_LOGIN SET DTH_LOGIN = DTH_LOGIN - interval '2 hours' WHERE COD_CONEXAO = 'S3_velha'");
		LoginTimeoutThread thread = new LoginTimeoutThread(60);
		thread.start();
		for (int i = 0; i < 50 && lm.getLoginEntry("s3_user", "S3_velha") != null; i++) {
			Thread.sleep(100);
		}
		thread.stopLoginTimeoutThread();
		thread.interrupt();
		assertNull(lm.getLoginEntry("s3_user", "S3_velha"));
		assertNotNull(lm.getLoginEntry("s3_user", "S3_nova"));
	}

	/** With useLoginTimeoutThread="false" a login removes the entries older than loginTimeout minutes and keeps the others. */
	@Test
	public void loginRemoveEntradasVencidas() throws Exception {
		lm.addLoginEntry("s3_user", null, null, "S3_vencida");
		lm.addLoginEntry("s3_user", null, null, "S3_recente");
		SecTestDb.value("UPDATE T_SEC_LOGIN SET DTH_LOGIN = DTH_LOGIN - interval '2 hours' WHERE COD_CONEXAO = 'S3_vencida'");
		// a minute old: kept, 60 is minutes and not milliseconds
		SecTestDb.value("UPDATE T_SEC_LOGIN SET DTH_LOGIN = DTH_LOGIN - interval '1 minute' WHERE COD_CONEXAO = 'S3_recente'");
		AuthFactory.getInstance().getAuthentication().login("s3_user", "s3pwd", null, null, null);
		assertNull(lm.getLoginEntry("s3_user", "S3_vencida"));
		assertNotNull(lm.getLoginEntry("s3_user", "S3_recente"));
	}
}
