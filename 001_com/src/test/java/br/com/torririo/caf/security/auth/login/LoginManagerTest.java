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
 * Login entries of the LoginManager, kept by login and removed by logout, by the
 * LoginTimeoutThread and, without it, by the next login.
 */
public class LoginManagerTest {

	private static LoginManager lm = LoginManagerFactory.getInstance().getLoginManager();

	@BeforeClass
	public static void limpa() throws Exception {
		SecTestDb.clean("loginmgr_");
		// read by FWLoginModule at its first login: loginTimeout in minutes, purged by the login
		SecurityType type = Config.getInstance().getCafConfig().getSecurity();
		type.setLoginTimeout(60);
		type.setUseLoginTimeoutThread("false");
		SecurityFactory sf = SecurityFactory.getInstance();
		sf.getUserServices().createUser(sf.createUser("loginmgr_user", "loginmgrpwd", null, null, false, null));
	}

	@AfterClass
	public static void limpaNoFim() throws Exception {
		SecTestDb.clean("loginmgr_");
	}

	/** Each login adds an entry; logout of the Subject removes its own, logout by name the rest. */
	@Test
	public void logoutRemoveAEntrada() throws Exception {
		Authentication auth = AuthFactory.getInstance().getAuthentication();
		auth.logout("loginmgr_user", null); // entries the other tests left
		Subject subject = auth.login("loginmgr_user", "loginmgrpwd", "127.0.0.3", "loginmgr_a", null);
		auth.login("loginmgr_user", "loginmgrpwd", null, null, null);
		assertEquals(2, lm.getLoginEntries("loginmgr_user").length);
		assertTrue(lm.isUserLogged("loginmgr_user", "127.0.0.3"));
		assertTrue(lm.isLoginAllowed("loginmgr_user", "loginmgr_b", null));
		assertEquals("127.0.0.3", lm.getLoginEntry("loginmgr_user", "loginmgr_a").getIPAddress());
		assertNotEquals(lm.generateConnectionId(), lm.generateConnectionId());

		auth.logout(subject);
		assertNull(lm.getLoginEntry("loginmgr_user", "loginmgr_a"));
		assertFalse(lm.isUserLogged("loginmgr_user", "127.0.0.3"));
		assertEquals(1, lm.getLoginEntries("loginmgr_user").length);
		auth.logout("loginmgr_user", null);
		assertEquals(0, lm.getLoginEntries("loginmgr_user").length);
	}

	/** The LoginTimeoutThread removes the entries older than its timeout and keeps the others. */
	@Test
	public void loginTimeoutThreadRemoveEntradasVencidas() throws Exception {
		lm.addLoginEntry("loginmgr_user", null, null, "loginmgr_velha");
		lm.addLoginEntry("loginmgr_user", null, null, "loginmgr_nova");
		SecTestDb.value("UPDATE T_SEC_LOGIN SET DTH_LOGIN = DTH_LOGIN - interval '2 hours' WHERE COD_CONEXAO = ?", "loginmgr_velha");
		LoginTimeoutThread thread = new LoginTimeoutThread(60);
		thread.start();
		for (int i = 0; i < 50 && lm.getLoginEntry("loginmgr_user", "loginmgr_velha") != null; i++) {
			Thread.sleep(100);
		}
		thread.stopLoginTimeoutThread();
		thread.interrupt();
		assertNull(lm.getLoginEntry("loginmgr_user", "loginmgr_velha"));
		assertNotNull(lm.getLoginEntry("loginmgr_user", "loginmgr_nova"));
	}

	/** With useLoginTimeoutThread="false" a login removes the entries older than loginTimeout minutes and keeps the others. */
	@Test
	public void loginRemoveEntradasVencidas() throws Exception {
		lm.addLoginEntry("loginmgr_user", null, null, "loginmgr_vencida");
		lm.addLoginEntry("loginmgr_user", null, null, "loginmgr_recente");
		SecTestDb.value("UPDATE T_SEC_LOGIN SET DTH_LOGIN = DTH_LOGIN - interval '2 hours' WHERE COD_CONEXAO = ?", "loginmgr_vencida");
		// a minute old: kept, 60 is minutes and not milliseconds
		SecTestDb.value("UPDATE T_SEC_LOGIN SET DTH_LOGIN = DTH_LOGIN - interval '1 minute' WHERE COD_CONEXAO = ?", "loginmgr_recente");
		AuthFactory.getInstance().getAuthentication().login("loginmgr_user", "loginmgrpwd", null, null, null);
		assertNull(lm.getLoginEntry("loginmgr_user", "loginmgr_vencida"));
		assertNotNull(lm.getLoginEntry("loginmgr_user", "loginmgr_recente"));
	}
}
