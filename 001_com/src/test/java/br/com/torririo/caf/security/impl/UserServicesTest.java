package br.com.torririo.caf.security.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.eldavo.framework.ctrlusu.exception.SenhaNaoPermitidaException;
import br.com.torririo.caf.db.pool.RollbackException;
import br.com.torririo.caf.mail.MailFactory;
import br.com.torririo.caf.security.InvalidDataFormatException;
import br.com.torririo.caf.security.SecTestDb;
import br.com.torririo.caf.security.SecurityFactory;
import br.com.torririo.caf.security.User;
import br.com.torririo.caf.security.UserServices;
import br.com.torririo.caf.security.auth.InvalidPasswordException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;

/**
 * S5: UserServices (SecurityFactory, PostgreSQL), com o e-mail pelo caminho da aplicação web: a fábrica de
 * e-mail do Synchro (InicializadorParametrosFWSecurity) e o SMTP de fwsynchro.properties (GreenMail).
 */
public class UserServicesTest {

	private final SecurityFactory factory = SecurityFactory.getInstance();
	private final UserServices users = factory.getUserServices();

	@Before
	@After
	public void limpa() throws Exception {
		SecTestDb.clean("S5_");
	}

	/** S5: cria, acha, bloqueia/desbloqueia, último acesso, troca e lembra a senha (e-mail), expiração, remove. */
	@Test
	public void usuarios() throws Exception {
		users.createUser(factory.createUser("s5_user", "s5_senha1", "S5 Usuario", "s5@localhost", false, null));
		User user = users.findUser("S5_USER");
		assertEquals("S5 Usuario", user.getName());
		assertEquals("s5_senha1", user.getPassword());
		assertTrue(users.isPrimeiroAcesso("s5_user"));

		assertTrue(users.blockUser("s5_user").isBlocked());
		assertTrue(users.isUserBlocked("s5_user"));
		assertFalse(users.unblockUser("s5_user").isBlocked());
		users.updateLastAccess("s5_user");
		assertFalse(users.isPrimeiroAcesso("s5_user"));

		users.changePassword("s5_user", "s5_senha1", "s5_senha2", "s5_senha2");
		assertEquals("s5_senha2", users.findUser("s5_user").getPassword());
		assertFalse(users.isPasswordExpired("s5_user"));

		GreenMail greenMail = new GreenMail(SecTestDb.smtp());
		greenMail.start();
		// o que a StartupClass da aplicação web faz com o e-mail
		MailFactory.registerFactoryImpl("br.com.eldavo.framework.ctrlusu.integration.mail.SynchroMailFactory");
		String novaSenha;
		try {
			users.blockUser("s5_user");
			users.rememberPassword("s5_user");
			// o envio é síncrono: o e-mail (para o endereço do usuário) já chegou
			MimeMessage mail = null;
			for (MimeMessage recebido : greenMail.getReceivedMessages()) {
				mail = "s5@localhost".equals(recebido.getAllRecipients()[0].toString()) ? recebido : mail;
			}
			assertEquals("Senha de acesso", mail.getSubject());
			Matcher m = Pattern.compile("alterada para: (\\w+)").matcher(GreenMailUtil.getBody(mail));
			assertTrue(m.find());
			novaSenha = m.group(1);
		} finally {
			greenMail.stop();
		}
		user = users.findUser("s5_user");
		assertEquals(novaSenha, user.getPassword());
		assertFalse(user.isBlocked());
		assertTrue(users.isPrimeiroAcesso("s5_user"));
		assertTrue(users.isPasswordExpired("s5_user"));

		users.changePassword("s5_user", novaSenha, "s5_senha3", "s5_senha3");
		assertFalse(users.isPasswordExpired("s5_user"));

		users.removeUser("s5_user");
		assertNull(users.findUser("s5_user"));
	}

	/** Recusas: senha errada, o validador (senha igual ao login), o histórico de senhas, o login longo. */
	@Test
	public void recusasDeSenha() throws Exception {
		users.createUser(factory.createUser("s5_hist", "s5_senha1", null, null, false, null));
		try {
			users.changePassword("s5_hist", "errada", "s5_senha2", "s5_senha2");
			fail();
		} catch (InvalidPasswordException e) {
		}
		try {
			users.changePassword("s5_hist", "s5_senha1", "S5_HIST", "S5_HIST");
			fail();
		} catch (SenhaNaoPermitidaException e) {
		}
		users.changePassword("s5_hist", "s5_senha1", "s5_senha2", "s5_senha2");
		try {
			users.changePassword("s5_hist", "s5_senha2", "s5_senha1", "s5_senha1");
			fail();
		} catch (SenhaNaoPermitidaException e) {
		}
		assertEquals("s5_senha2", users.findUser("s5_hist").getPassword());

		// a recusa dentro da transação sai como o rollback do pool do CAF
		try {
			users.createUser(factory.createUser("s5_igual", "s5_igual", null, null, false, null));
			fail();
		} catch (RollbackException e) {
		}
		try {
			users.createUser(factory.createUser("s5_login_longo_demais", "s5_senha1", null, null, false, null));
			fail();
		} catch (InvalidDataFormatException e) {
		}
		assertNull(users.findUser("s5_igual"));
	}
}
