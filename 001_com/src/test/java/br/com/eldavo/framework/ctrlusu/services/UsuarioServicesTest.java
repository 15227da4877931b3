/*
 * Exercises the user service on the database, with a local GreenMail SMTP server catching the
 * initial-password e-mail. It covers a user's life, from inclusion, alteration and blocking
 * through requesting, approving, refusing, linking and unlinking profile 1 in organization 1, with
 * the resulting history actions. It also covers authorization by the stored maintaining
 * organization and the rejection rules with their bundle keys. novoUsuario and vinculo build the
 * standard user and link, and other tests reuse them. recusada checks the exact exception class
 * and the first error key. Each test deletes its user in a finally block.
 */
package br.com.eldavo.framework.ctrlusu.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.mail.internet.MimeMessage;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

import com.icegreen.greenmail.junit.GreenMailRule;

import br.com.eldavo.framework.ctrlusu.dao.IHistoricoPerfilUsuarioDAO;
import br.com.eldavo.framework.ctrlusu.dao.IUsuarioDAO;
import br.com.eldavo.framework.ctrlusu.dao.IUsuarioPerfilDominioDAO;
import br.com.eldavo.framework.ctrlusu.exception.EmailUsuarioInvalidoException;
import br.com.eldavo.framework.ctrlusu.exception.UsuarioJaDesbloqueadoException;
import br.com.eldavo.framework.ctrlusu.exception.UsuarioNaoAutorizadoException;
import br.com.eldavo.framework.ctrlusu.exception.UsuarioNaoExisteException;
import br.com.eldavo.framework.ctrlusu.exception.ValidacaoUsuarioException;
import br.com.eldavo.framework.ctrlusu.to.UsuarioPerfilDominioTO;
import br.com.eldavo.framework.ctrlusu.to.UsuarioTO;
import br.com.eldavo.framework.ctrlusu.util.InicializadorParametrosFWSecurity;
import br.com.eldavo.framework.dao.DAOFactory;
import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.torririo.caf.security.SecTestDb;

/**
 * IUsuarioServices pela AbstractUsuarioServicesFactory (useLocator OFF), no PostgreSQL, com a
 * senha inicial enviada pelo módulo de segurança ao SMTP local (GreenMail).
 */
public class UsuarioServicesTest {

	/**
	 * One SMTP server for the whole class, on SecTestDb.smtp() settings; regrasDoUsuario stops it
	 * and starts it again.
	 */
	@ClassRule
	public static final GreenMailRule smtp = new GreenMailRule(SecTestDb.smtp());

	/**
	 * Must run before any inclusion, so the security module has the framework's e-mail settings
	 * for sending the password.
	 */
	@BeforeClass
	public static void iniciar() {
		// o que o início da aplicação faz (StartupClass): registra o e-mail do framework no CAF
		InicializadorParametrosFWSecurity.inicializar();
	}

	static UsuarioTO novoUsuario(String login) {
		UsuarioTO u = new UsuarioTO();
		u.setCodLogin(login);
		u.setNomUsuario("Usuário " + login);
		u.setTxtEmail(login + "@example.com");
		u.setCodDominioMantenedor(1L);
		u.setUsuInclusao("admin");
		u.setIndBloqueado("N");
		u.setNumTentativaLogin(0);
		return u;
	}

	/**
	 * Links a login to profile 1 in organization 1. The lifecycle test shows an approved or direct
	 * link makes validarAdmOrganizacao(1, login) true.
	 */
	static UsuarioPerfilDominioTO vinculo(String login) {
		UsuarioPerfilDominioTO v = new UsuarioPerfilDominioTO();
		v.setCodLogin(login);
		v.setIdePerfil(1L);
		v.setCodDominio(1L);
		v.setResponsavel("admin");
		v.setOrigem("UsuarioServicesTest");
		return v;
	}

	/** Inclui (senha inicial por e-mail), altera, bloqueia/desbloqueia, vincula a papel e consulta. */
	@Test
	public void cicloDoUsuario() throws Exception {
		IUsuarioServices servico = AbstractUsuarioServicesFactory.getInstance().getService();
		IHistoricoPerfilUsuarioDAO historico = DAOFactory.getDAO(IHistoricoPerfilUsuarioDAO.class);
		String login = "ciclousuario_" + System.currentTimeMillis();
		UsuarioTO usuario = novoUsuario(login);
		servico.incluirUsuario(usuario);
		try {
			// Exactly one mail, to the user's address. Its body holds the generated password
			// stored on the record, whose expiry lies in the future.
			MimeMessage[] recebidas = smtp.getReceivedMessages();
			assertEquals(1, recebidas.length);
			assertEquals(login + "@example.com", recebidas[0].getAllRecipients()[0].toString());
			UsuarioTO gravado = servico.buscarUsuarioPorCodigo(login);
			assertTrue(((String) recebidas[0].getContent()).contains(gravado.getCodSenha()));
			assertTrue(gravado.getDtExpSenha().after(new Date()));

			gravado.setNomUsuario("Alterado");
			gravado.setUsuUltAlteracao("admin");
			servico.alterarUsuario(gravado);
			assertEquals("Alterado", servico.buscarUsuarioPorCodigo(login).getNomUsuario());

			servico.bloquearUsuario("admin", login);
			assertEquals("S", servico.buscarUsuarioPorCodigo(login).getIndBloqueado());
			servico.desbloquearUsuario("admin", login);
			assertEquals("N", servico.buscarUsuarioPorCodigo(login).getIndBloqueado());

			// A pending request grants nothing. Only after approval do both the organization check
			// and the instance-administrator check become true.
			assertFalse(servico.verificarUsuarioAdmInstancia(login));
			servico.solicitarAssociacaoPapel(vinculo(login));
			assertFalse(servico.validarAdmOrganizacao(1L, login));
			servico.aprovarSolicitacaoUsuarioPapel(vinculo(login));
			assertTrue(servico.validarAdmOrganizacao(1L, login));
			assertTrue(servico.verificarUsuarioAdmInstancia(login));
			servico.desassociarUsuarioPapel(vinculo(login));
			assertFalse(servico.validarAdmOrganizacao(1L, login));
			servico.solicitarAssociacaoPapel(vinculo(login));
			servico.reprovarSolicitacaoUsuarioPapel(vinculo(login));
			assertFalse(servico.validarAdmOrganizacao(1L, login));
			// After a refused request, the current history action for profile 1, this login and
			// organization 1 is "RI".
			assertEquals("RI", historico.recuperaSituacaoAtual(1L, login, 1L).getAcao());
			servico.associarUsuarioPapel(vinculo(login));
			assertTrue(servico.validarAdmOrganizacao(1L, login));
			UsuarioPerfilDominioTO doUsuario = new UsuarioPerfilDominioTO();
			doUsuario.setCodLogin(login);
			doUsuario.setResponsavel("admin");
			doUsuario.setOrigem("UsuarioServicesTest");
			// Given only the login, the exclusion removes the user's link to profile 1; the
			// current history action becomes "AR".
			servico.excluirUsuarioPapelDominio(doUsuario);
			assertFalse(servico.validarAdmOrganizacao(1L, login));
			assertEquals("AR", historico.recuperaSituacaoAtual(1L, login, 1L).getAcao());

			List<String> logins = new ArrayList<String>();
			for (UsuarioTO u : servico.buscarUsuariosPorOrganizacao(Arrays.asList(1L))) {
				logins.add(u.getCodLogin());
			}
			assertTrue(logins.contains("admin"));
			assertTrue(servico.buscarTodosUsuarios().size() > 1);
		} finally {
			// Deletion needs the user to still be found by code.
			DAOFactory.getDAO(IUsuarioDAO.class).delete(servico.buscarUsuarioPorCodigo(login));
		}
	}

	/**
	 * A alteração vale pela organização mantenedora gravada: quem administra só a organização 2 não
	 * altera um usuário da organização 1, nem o enviando com a mantenedora 2.
	 */
	@Test
	public void alteracaoPelaMantenedoraGravada() throws Exception {
		IUsuarioServices servico = AbstractUsuarioServicesFactory.getInstance().getService();
		IUsuarioPerfilDominioDAO papeis = DAOFactory.getDAO(IUsuarioPerfilDominioDAO.class);
		IUsuarioDAO usuarios = DAOFactory.getDAO(IUsuarioDAO.class);
		String sufixo = Long.toString(System.currentTimeMillis());
		UsuarioPerfilDominioTO gestor = vinculo("gestor_" + sufixo);
		gestor.setCodDominio(2L);
		// The manager administers organization 2 only, through a link written straight by the DAO.
		papeis.create(gestor);
		UsuarioTO usuario = novoUsuario("mantusu_" + sufixo);
		usuarios.create(usuario);
		try {
			usuario = servico.buscarUsuarioPorCodigo(usuario.getCodLogin());
			// The request claims organization 2; the refusal with the maintaining-organization key
			// shows the stored organization 1 decides.
			usuario.setCodDominioMantenedor(2L);
			usuario.setUsuUltAlteracao(gestor.getCodLogin());
			servico.alterarUsuario(usuario);
			fail();
		} catch (UsuarioNaoAutorizadoException e) {
			recusada(e, UsuarioNaoAutorizadoException.class, "alteracao_usuario_org_mantenendora");
		} finally {
			papeis.delete(gestor);
			usuarios.delete(servico.buscarUsuarioPorCodigo(usuario.getCodLogin()));
		}
	}

	/**
	 * Compares the exact class, not a subclass, and the bundle key of the first error message.
	 */
	static void recusada(Exception e, Class<?> tipo, String chave) {
		assertEquals(tipo, e.getClass());
		assertEquals(chave, ((AplicacaoException) e).getMensagensErro().get(0).getChaveBundle());
	}

	/**
	 * Inclusão só por quem administra a organização mantenedora e com e-mail válido; bloqueio de
	 * inexistente e desbloqueio de desbloqueado recusados; o administrador não perde o papel da
	 * organização administradora; sem SMTP, o usuário é criado com o login por senha e o erro avisa.
	 */
	@Test
	public void regrasDoUsuario() throws Exception {
		IUsuarioServices servico = AbstractUsuarioServicesFactory.getInstance().getService();
		UsuarioTO semAcesso = novoUsuario("regrausuario_" + System.nanoTime());
		semAcesso.setUsuInclusao("usuario_sem_acesso");
		try {
			servico.incluirUsuario(semAcesso);
			fail();
		} catch (ValidacaoUsuarioException e) {
			// The catch takes the broader ValidacaoUsuarioException, while recusada then requires
			// exactly UsuarioNaoAutorizadoException.
			recusada(e, UsuarioNaoAutorizadoException.class, "alteracao_usuario_org_mantenendora");
		}
		UsuarioTO emailInvalido = novoUsuario("regrausuario_" + System.nanoTime());
		emailInvalido.setTxtEmail("sem-arroba");
		try {
			servico.incluirUsuario(emailInvalido);
			fail();
		} catch (ValidacaoUsuarioException e) {
			recusada(e, ValidacaoUsuarioException.class, "campo_email_invalido");
		}
		try {
			servico.bloquearUsuario("admin", "usuario_inexistente");
			fail();
		} catch (UsuarioNaoExisteException e) {
			recusada(e, UsuarioNaoExisteException.class, "msg_erroUserInexistente");
		}
		try {
			// "admin" is not blocked, so unblocking it is refused.
			servico.desbloquearUsuario("admin", "admin");
			fail();
		} catch (UsuarioJaDesbloqueadoException e) {
			recusada(e, UsuarioJaDesbloqueadoException.class, "msg_erroDesbloquearUserDesbloqueado");
		}
		// "admin" cannot lose its link to profile 1 in organization 1.
		UsuarioPerfilDominioTO admin = vinculo("admin");
		try {
			servico.desassociarUsuarioPapel(admin);
			fail();
		} catch (ValidacaoUsuarioException e) {
			recusada(e, ValidacaoUsuarioException.class, "desassociacao_org_usuario_adm_instancia");
		}

		UsuarioTO semEmail = novoUsuario("regrausuario_" + System.nanoTime());
		smtp.stop();
		try {
			servico.incluirUsuario(semEmail);
			fail();
		} catch (EmailUsuarioInvalidoException e) {
			recusada(e, EmailUsuarioInvalidoException.class, "erro_envio_senha_email");
			assertEquals(semEmail.getCodLogin(), servico.buscarUsuarioPorCodigo(semEmail.getCodLogin()).getCodSenha());
		} finally {
			// Restarting in finally gives later tests a working SMTP server before the user is
			// deleted.
			smtp.start();
			DAOFactory.getDAO(IUsuarioDAO.class).delete(servico.buscarUsuarioPorCodigo(semEmail.getCodLogin()));
		}
	}
}
