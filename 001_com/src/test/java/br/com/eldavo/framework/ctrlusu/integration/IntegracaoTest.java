/*
 * Drives the user-maintenance integration API and the updater adapter against the test database,
 * with a GreenMail server on the SMTP setup from the test parameters. The first test creates,
 * blocks and unblocks a user, sends one mail through the framework mailer, runs the same
 * permission batch twice to insert and then update, and checks two proxies; the second checks the
 * exact exception class each misuse raises and that a batch with one bad record stores nothing.
 * After all tests, SecTestDb.clean runs once with the Api_ prefix.
 */
package br.com.eldavo.framework.ctrlusu.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;

import br.com.eldavo.framework.atualizador.to.AtualizacaoTO;
import br.com.eldavo.framework.atualizador.to.InformacaoProcessamentoTO;
import br.com.eldavo.framework.ctrlusu.exception.UsuarioJaBloqueadoException;
import br.com.eldavo.framework.ctrlusu.exception.UsuarioJaDesbloqueadoException;
import br.com.eldavo.framework.ctrlusu.exception.UsuarioNaoExisteException;
import br.com.eldavo.framework.ctrlusu.integration.adapter.AtualizadorAdapterCtrlUsuImpl;
import br.com.eldavo.framework.ctrlusu.integration.api.IServicoDeManutencaoDeUsuarios;
import br.com.eldavo.framework.ctrlusu.integration.api.ServicoDeManutencaoDeUsuariosFactory;
import br.com.eldavo.framework.ctrlusu.integration.dto.DominioDTO;
import br.com.eldavo.framework.ctrlusu.integration.dto.UsuarioAutenticacaoDTO;
import br.com.eldavo.framework.ctrlusu.integration.dto.UsuarioDTO;
import br.com.eldavo.framework.ctrlusu.integration.exception.OperacaoNaoAutorizadaException;
import br.com.eldavo.framework.ctrlusu.integration.exception.UsuarioJaExisteException;
import br.com.eldavo.framework.ctrlusu.integration.proxy.CarregaModulosDataProxy;
import br.com.eldavo.framework.ctrlusu.integration.proxy.RecuperaPermissoesOrganizacaoProxy;
import br.com.eldavo.framework.ctrlusu.services.AbstractPermissaoServicesFactory;
import br.com.eldavo.framework.ctrlusu.services.AbstractUsuarioServicesFactory;
import br.com.eldavo.framework.ctrlusu.services.IPermissaoServices;
import br.com.eldavo.framework.ctrlusu.services.IUsuarioServices;
import br.com.eldavo.framework.ctrlusu.to.PermissaoTO;
import br.com.torririo.caf.mail.MailFactory;
import br.com.torririo.caf.security.SecTestDb;
import br.com.torririo.caf.security.SecurityFactory;

/**
 * A API de integração. O admin cria, bloqueia e desbloqueia um usuário pelo
 * ServicoDeManutencaoDeUsuariosFactory; o atualizador inclui e depois altera uma permissão; os
 * proxies seguem os parâmetros; SynchroCtrlUsuMailer envia pelo mailer do framework ao GreenMail
 * no servidor SMTP dos parâmetros.
 */
public class IntegracaoTest {

	@AfterClass
	public static void limpa() throws Exception {
		// The permission created in apiDeIntegracao is named with this prefix.
		SecTestDb.clean("Api_");
	}

	@Test
	public void apiDeIntegracao() throws Exception {
		// Started before any step and stopped in the finally block, so a failed assertion does not
		// leave the port bound.
		GreenMail greenMail = new GreenMail(SecTestDb.smtp());
		greenMail.start();
		try {
			// The nanoTime suffix keeps the login new, so criarUsuario does not hit
			// UsuarioJaExisteException.
			String login = "api_" + System.nanoTime();
			UsuarioAutenticacaoDTO admin = new UsuarioAutenticacaoDTO("admin", "admin");
			DominioDTO org = new DominioDTO();
			org.setCodigo("1");
			IServicoDeManutencaoDeUsuarios servico = ServicoDeManutencaoDeUsuariosFactory.getInstance().getService();
			// Domain "1" is both the domain the admin acts in and the only domain the user is
			// associated with.
			servico.criarUsuario(admin, org, new UsuarioDTO(login, "Usuário da integração", login + "@example.com"), Collections.singletonList(org));
			IUsuarioServices usuarios = AbstractUsuarioServicesFactory.getInstance().getService();
			// The block flag is read back after each step: "N" after creation, "S" after blocking,
			// "N" again after unblocking.
			assertEquals("N", usuarios.buscarUsuarioPorCodigo(login).getIndBloqueado());
			servico.bloquearUsuario(admin, login);
			assertEquals("S", usuarios.buscarUsuarioPorCodigo(login).getIndBloqueado());
			servico.desbloquearUsuario(admin, login);
			assertEquals("N", usuarios.buscarUsuarioPorCodigo(login).getIndBloqueado());

			// The mail factory is loaded by class name.
			MailFactory fabrica = MailFactory.getInstance("br.com.eldavo.framework.ctrlusu.integration.mail.SynchroMailFactory");
			// The body has a newline between its two lines; the assertion below expects it turned
			// into an HTML break.
			fabrica.getMailer().sendSynchronized(fabrica.createMessage("integracao@example.com", login + "@example.com", "Assunto da integração", "linha 1\nlinha 2"), null);
			// Waits up to 10000 ms for at least one message.
			assertTrue(greenMail.waitForIncomingEmail(10000, 1));
			// Takes the last message received, in case the server already holds others.
			MimeMessage recebida = greenMail.getReceivedMessages()[greenMail.getReceivedMessages().length - 1];
			assertEquals("Assunto da integração", recebida.getSubject());
			assertTrue(((String) recebida.getContent()).contains("linha 1<br>linha 2"));
		} finally {
			greenMail.stop();
		}

		PermissaoTO permissao = new PermissaoTO();
		permissao.setNomPermissao("Api_tela" + System.nanoTime() + ".incluir");
		permissao.setDesPermissao("Funcionalidade da integração");
		// The same list and the same PermissaoTO go to both calls; only the description changes in
		// between, so the second call must update the row found by the permission name.
		List<Object> registros = new ArrayList<Object>(Arrays.asList(permissao));
		AtualizadorAdapterCtrlUsuImpl atualizador = new AtualizadorAdapterCtrlUsuImpl();
		IPermissaoServices servicoPermissao = AbstractPermissaoServicesFactory.getInstance().getService();
		// Each call returns one summary entry for the one-record batch.
		assertEquals(1, atualizador.processarAtualizacao(registros, new AtualizacaoTO()).size());
		assertEquals("Funcionalidade da integração", servicoPermissao.buscarPermissaoPorUK(permissao.getNomPermissao()).getDesPermissao());
		permissao.setDesPermissao("Funcionalidade alterada");
		assertEquals(1, atualizador.processarAtualizacao(registros, new AtualizacaoTO()).size());
		assertEquals("Funcionalidade alterada", servicoPermissao.buscarPermissaoPorUK(permissao.getNomPermissao()).getDesPermissao());

		List<String> permissoes = new ArrayList<String>(Arrays.asList("tela.incluir"));
		// The proxy must hand back the very list it was given, not a copy.
		assertSame(permissoes, RecuperaPermissoesOrganizacaoProxy.getInstance().getPermissoesNegadasOrgCadastral(permissoes, "admin", 1L, true));
		// The module name is expected to come from the test configuration.
		assertTrue(CarregaModulosDataProxy.getInstance().getModulosData().contains("Módulo da integração"));
	}

	/**
	 * Lets lambdas throw checked exceptions, which Runnable does not allow.
	 */
	private interface Chamada {
		void executar() throws Exception;
	}

	/**
	 * Passes only when the call throws exactly the expected class; a subclass fails assertEquals.
	 * The AssertionError from fail is an Error, not an Exception, so the catch does not swallow
	 * it.
	 */
	private static void falha(Class<? extends Exception> esperada, Chamada chamada) throws Exception {
		try {
			chamada.executar();
			fail("sem " + esperada.getSimpleName());
		} catch (Exception e) {
			assertEquals(esperada, e.getClass());
		}
	}

	/** Erros da API (usuário já bloqueado/desbloqueado/inexistente/existente, integrador não autenticado); um lote do atualizador com erro é todo desfeito. */
	@Test
	public void errosDaApiEDoAtualizador() throws Exception {
		final String login = "api_" + System.nanoTime();
		SecurityFactory sf = SecurityFactory.getInstance();
		// The user is created through the security factory rather than the API, so criarUsuario
		// below finds it existing.
		sf.getUserServices().createUser(sf.createUser(login, "integracaosenha", "Usuário da integração", null, false, null));
		final IServicoDeManutencaoDeUsuarios servico = ServicoDeManutencaoDeUsuariosFactory.getInstance().getService();
		final UsuarioAutenticacaoDTO admin = new UsuarioAutenticacaoDTO("admin", "admin");
		servico.bloquearUsuario(admin, login);
		falha(UsuarioJaBloqueadoException.class, () -> servico.bloquearUsuario(admin, login));
		servico.desbloquearUsuario(admin, login);
		falha(UsuarioJaDesbloqueadoException.class, () -> servico.desbloquearUsuario(admin, login));
		// Appending "x" names a login that was never created.
		falha(UsuarioNaoExisteException.class, () -> servico.bloquearUsuario(admin, login + "x"));
		// The integrator authenticates as a login that was never created, so the call must be
		// refused before anything is blocked.
		falha(OperacaoNaoAutorizadaException.class, () -> servico.bloquearUsuario(new UsuarioAutenticacaoDTO(login + "x", "x"), login));
		final DominioDTO org = new DominioDTO();
		org.setCodigo("1");
		falha(UsuarioJaExisteException.class, () -> servico.criarUsuario(admin, org, new UsuarioDTO(login, "Usuário da integração", login + "@example.com"),
				Collections.singletonList(org)));

		PermissaoTO valida = new PermissaoTO();
		valida.setNomPermissao("ApiLote" + login + ".incluir");
		PermissaoTO longa = new PermissaoTO();
		// Formatting 0 with %0120d gives 120 zeros, so the name is 7 + 120 + 8 = 135 characters;
		// this record is the one meant to fail.
		longa.setNomPermissao(String.format("ApiLote%0120d.incluir", 0));
		List<InformacaoProcessamentoTO> resumo = new AtualizadorAdapterCtrlUsuImpl()
				.processarAtualizacao(new ArrayList<Object>(Arrays.asList(valida, longa)), new AtualizacaoTO());
		// One summary entry for the two-record batch.
		assertEquals(1, resumo.size());
		// The valid record is absent as well, so the batch is undone as a whole.
		assertNull(AbstractPermissaoServicesFactory.getInstance().getService().buscarPermissaoPorUK(valida.getNomPermissao()));
	}
}
