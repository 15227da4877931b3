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
 * S14: os listeners de e-mail da configuração (ListenerManager) disparados pelo login e pela autorização,
 * com o e-mail da aplicação web (SynchroMailFactory, SMTP de fwsynchro.properties, GreenMail); EmailFinderFactory.
 */
public class MailListenersTest {

	/** S14: acesso negado, as senhas erradas e o bloqueio que elas causam chegam como e-mails. */
	@Test
	public void listenersDeEmail() throws Exception {
		SecTestDb.clean("S14_");
		SecurityFactory sf = SecurityFactory.getInstance();
		UserServices users = sf.getUserServices();
		users.createUser(sf.createUser("s14_user", "s14_senha", null, "s14_user@localhost", false, null));
		sf.getProfileServices().bindProfilesToUserAndDomain(new Profile[0], "s14_user", sf.createDomain("1", null));
		assertEquals("s14_user@localhost", EmailFinderFactory.getInstance().createEmailFinder(null).find("s14_user"));

		GreenMail greenMail = new GreenMail(SecTestDb.smtp());
		greenMail.start();
		MailFactory.registerFactoryImpl("br.com.eldavo.framework.ctrlusu.integration.mail.SynchroMailFactory");
		try {
			Authentication auth = AuthFactory.getInstance().getAuthentication();
			Subject subject = auth.login("s14_user", "s14_senha", "127.0.0.1", "S14_conn", "1");
			try {
				AuthFactory.getInstance().getAuthorization().authorize(subject, "S14_negada");
				fail();
			} catch (AuthorizationException e) {
			}
			auth.logout(subject);
			// senhas erradas até o bloqueio (loginAttempts da configuração)
			List<String> esperados = new ArrayList<String>(Arrays.asList("S14 acesso negado", "S14 usuario bloqueado"));
			while (!users.isUserBlocked("s14_user") && esperados.size() < 12) {
				try {
					auth.login("s14_user", "errada", "127.0.0.1", "S14_conn", "1");
					fail();
				} catch (javax.security.auth.login.LoginException e) {
					esperados.add("S14 login falhou");
				}
			}
			assertTrue(users.isUserBlocked("s14_user"));
			Collections.sort(esperados);

			// os envios são assíncronos (fila de tarefas do CAF); só contam os e-mails deste usuário
			List<String> assuntos = new ArrayList<String>();
			long fim = System.currentTimeMillis() + 10000;
			for (; assuntos.size() < esperados.size() && System.currentTimeMillis() < fim; Thread.sleep(200)) {
				assuntos.clear();
				for (MimeMessage m : greenMail.getReceivedMessages()) {
					if (GreenMailUtil.getBody(m).contains("Usuario: s14_user")) {
						assuntos.add(m.getSubject());
					}
				}
			}
			Collections.sort(assuntos);
			assertEquals(esperados, assuntos);
		} finally {
			greenMail.stop();
		}
		SecTestDb.clean("S14_");
	}
}
