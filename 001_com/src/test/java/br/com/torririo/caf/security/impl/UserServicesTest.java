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
 * UserServices (SecurityFactory, PostgreSQL), com o e-mail pelo caminho da aplicação web: a fábrica de
 * e-mail do Synchro (InicializadorParametrosFWSecurity) e o SMTP de fwsynchro.properties (GreenMail).
 */
public class UserServicesTest {

	private final SecurityFactory factory = SecurityFactory.getInstance();
	private final UserServices users = factory.getUserServices();

	@Before
	@After
	public void limpa() throws Exception {
		SecTestDb.clean("usersvc_");
	}

	/** Cria, acha, bloqueia/desbloqueia, último acesso, troca e lembra a senha (e-mail), altera sem trocar a senha, expiração, remove. */
	@Test
	public void usuarios() throws Exception {
		users.createUser(factory.createUser("usersvc_user", "usersvc_senha1", "Usuario dos servicos", "usersvc@localhost", false, null));
		User user = users.findUser("USERSVC_USER");
		assertEquals("Usuario dos servicos", user.getName());
		assertEquals("usersvc_senha1", user.getPassword());
		assertEquals("usersvc_senha1", users.validarInclusaoUsuario("usersvc_user", "usersvc_senha1"));
		assertTrue(users.isPrimeiroAcesso("usersvc_user"));

		assertTrue(users.blockUser("usersvc_user").isBlocked());
		assertTrue(users.isUserBlocked("usersvc_user"));
		assertFalse(users.unblockUser("usersvc_user").isBlocked());
		users.updateLastAccess("usersvc_user");
		assertFalse(users.isPrimeiroAcesso("usersvc_user"));

		users.changePassword("usersvc_user", "usersvc_senha1", "usersvc_senha2", "usersvc_senha2");
		assertEquals("usersvc_senha2", users.findUser("usersvc_user").getPassword());
		assertFalse(users.isPasswordExpired("usersvc_user"));
		// alterar o usuário sem trocar a senha mantém a senha gravada
		user = users.findUser("usersvc_user");
		user.setName("Outro nome");
		users.updateUser(user, false);
		assertEquals("Outro nome", users.findUser("usersvc_user").getName());
		assertEquals("usersvc_senha2", users.findUser("usersvc_user").getPassword());

		GreenMail greenMail = new GreenMail(SecTestDb.smtp());
		greenMail.start();
		// o que a StartupClass da aplicação web faz com o e-mail
		MailFactory.registerFactoryImpl("br.com.eldavo.framework.ctrlusu.integration.mail.SynchroMailFactory");
		String novaSenha;
		try {
			users.blockUser("usersvc_user");
			users.rememberPassword("usersvc_user");
			// o envio é síncrono: o e-mail (para o endereço do usuário) já chegou
			MimeMessage mail = null;
			for (MimeMessage recebido : greenMail.getReceivedMessages()) {
				mail = "usersvc@localhost".equals(recebido.getAllRecipients()[0].toString()) ? recebido : mail;
			}
			assertEquals("Senha de acesso", mail.getSubject());
			Matcher m = Pattern.compile("alterada para: (\\w+)").matcher(GreenMailUtil.getBody(mail));
			assertTrue(m.find());
			novaSenha = m.group(1);
		} finally {
			greenMail.stop();
		}
		user = users.findUser("usersvc_user");
		assertEquals(novaSenha, user.getPassword());
		assertFalse(user.isBlocked());
		assertTrue(users.isPrimeiroAcesso("usersvc_user"));
		assertTrue(users.isPasswordExpired("usersvc_user"));

		users.changePassword("usersvc_user", novaSenha, "usersvc_senha3", "usersvc_senha3");
		assertFalse(users.isPasswordExpired("usersvc_user"));

		users.removeUser("usersvc_user");
		assertNull(users.findUser("usersvc_user"));
	}

	/** Recusas: senha errada, o validador (senha igual ao login), a confirmação diferente, o histórico de senhas, o login longo. */
	@Test
	public void recusasDeSenha() throws Exception {
		users.createUser(factory.createUser("usersvc_hist", "usersvc_senha1", null, null, false, null));
		try {
			users.changePassword("usersvc_hist", "errada", "usersvc_senha2", "usersvc_senha2");
			fail();
		} catch (InvalidPasswordException e) {
		}
		try {
			users.changePassword("usersvc_hist", "usersvc_senha1", "USERSVC_HIST", "USERSVC_HIST");
			fail();
		} catch (SenhaNaoPermitidaException e) {
		}
		try {
			users.changePassword("usersvc_hist", "usersvc_senha1", "usersvc_senha2", "usersvc_senha3");
			fail();
		} catch (SenhaNaoPermitidaException e) {
		}
		assertEquals("usersvc_senha1", users.findUser("usersvc_hist").getPassword());
		users.changePassword("usersvc_hist", "usersvc_senha1", "usersvc_senha2", "usersvc_senha2");
		try {
			users.changePassword("usersvc_hist", "usersvc_senha2", "usersvc_senha1", "usersvc_senha1");
			fail();
		} catch (SenhaNaoPermitidaException e) {
		}
		assertEquals("usersvc_senha2", users.findUser("usersvc_hist").getPassword());

		// a recusa dentro da transação sai como o rollback do pool do CAF
		try {
			users.createUser(factory.createUser("usersvc_igual", "usersvc_igual", null, null, false, null));
			fail();
		} catch (RollbackException e) {
		}
		try {
			users.createUser(factory.createUser("usersvc_login_longo_demais", "usersvc_senha1", null, null, false, null));
			fail();
		} catch (InvalidDataFormatException e) {
		}
		assertNull(users.findUser("usersvc_igual"));
	}
}
