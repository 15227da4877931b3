/*
 * Triggers the configured e-mail listeners by a real login, a refused authorization and wrong
 * passwords. The wrong passwords continue until the user is blocked. The expected e-mail subjects
 * are built up along the way. GreenMail listens on the SMTP host and port from the settings, and
 * MailFactory is switched to the web application's implementation. Sending is asynchronous, so the
 * test polls the received messages for up to ten seconds. It keeps only the messages that name
 * this user, then compares the sorted subjects.
 */
package br.com.torririo.caf.security.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.torririo.caf.mail.MailFactory;
import br.com.torririo.caf.security.EmailFinderFactory;
import br.com.torririo.caf.security.Profile;
import br.com.torririo.caf.security.SecTestDb;
import br.com.torririo.caf.security.SecurityFactory;
import br.com.torririo.caf.security.UserServices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.mail.internet.MimeMessage;
import javax.security.auth.Subject;

import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;

/**
 * Os listeners de e-mail da configuração (ListenerManager) disparados pelo login e pela autorização,
 * com o e-mail da aplicação web (SynchroMailFactory, SMTP de fwsynchro.properties, GreenMail); EmailFinderFactory.
 */
public class MailListenersTest {

	/** Acesso negado, as senhas erradas e o bloqueio que elas causam chegam como e-mails. */
	@Test
	public void listenersDeEmail() throws Exception {
		// Cleans first, so leftovers from an aborted earlier run do not change the expected mails.
		SecTestDb.clean("maillistener_");
		SecurityFactory sf = SecurityFactory.getInstance();
		UserServices users = sf.getUserServices();
		users.createUser(sf.createUser("maillistener_user", "maillistener_senha", null, "maillistener_user@localhost", false, null));
		// Binds the user to domain 1 with no profiles, so it holds no permission and the authorize
		// call below is refused.
		sf.getProfileServices().bindProfilesToUserAndDomain(new Profile[0], "maillistener_user", sf.createDomain("1", null));
		// The finder returns the address given when the user was created.
		assertEquals("maillistener_user@localhost", EmailFinderFactory.getInstance().createEmailFinder(null).find("maillistener_user"));

		// Listens where the program sends its mail, so the listeners' messages arrive here.
		GreenMail greenMail = new GreenMail(SecTestDb.smtp());
		greenMail.start();
		MailFactory.registerFactoryImpl("br.com.eldavo.framework.ctrlusu.integration.mail.SynchroMailFactory");
		try {
			Authentication auth = AuthFactory.getInstance().getAuthentication();
			Subject subject = auth.login("maillistener_user", "maillistener_senha", "127.0.0.1", "maillistener_conn", "1");
			try {
				AuthFactory.getInstance().getAuthorization().authorize(subject, "maillistener_negada");
				fail();
			} catch (AuthorizationException e) {
			}
			auth.logout(subject);
			// senhas erradas até o bloqueio (loginAttempts da configuração)
			List<String> esperados = new ArrayList<String>(Arrays.asList("Acesso negado", "Usuario bloqueado"));
			// The cap of 12 entries stops the loop if the user never gets blocked; the assertion
			// that follows then fails.
			while (!users.isUserBlocked("maillistener_user") && esperados.size() < 12) {
				try {
					auth.login("maillistener_user", "errada", "127.0.0.1", "maillistener_conn", "1");
					fail();
				} catch (javax.security.auth.login.LoginException e) {
					esperados.add("Login falhou");
				}
			}
			assertTrue(users.isUserBlocked("maillistener_user"));
			// Both lists are sorted, because the asynchronous sends can arrive in any order.
			Collections.sort(esperados);

			// os envios são assíncronos (fila de tarefas do CAF); só contam os e-mails deste usuário
			List<String> assuntos = new ArrayList<String>();
			// Polls every 200 ms for up to 10 s, rebuilding the list on each pass until enough
			// mails have arrived.
			long fim = System.currentTimeMillis() + 10000;
			for (; assuntos.size() < esperados.size() && System.currentTimeMillis() < fim; Thread.sleep(200)) {
				assuntos.clear();
				for (MimeMessage m : greenMail.getReceivedMessages()) {
					// Only mails naming this user are counted, so mail from other tests on the
					// same server is ignored.
					if (GreenMailUtil.getBody(m).contains("Usuario: maillistener_user")) {
						assuntos.add(m.getSubject());
					}
				}
			}
			Collections.sort(assuntos);
			assertEquals(esperados, assuntos);
		} finally {
			greenMail.stop();
		}
		SecTestDb.clean("maillistener_");
	}
}
