/*
 * Tests the profile service against the database through its factory. It covers creating a
 * profile, linking a permission with a history row, copying the profile with its permissions, and
 * unlinking. It also covers the rules that refuse duplicate or dotted names, edits to a security
 * profile, and edits by users with no right on the recorded maintaining organization. The static
 * papel builder gives a complete profile for organization 1, and AutorizacaoUtilTest reuses it. A
 * nanoTime suffix keeps every name unique, so repeated runs never collide on the name rules.
 */
package br.com.eldavo.framework.ctrlusu.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.List;

import org.junit.Test;

import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.ctrlusu.dao.IPerfilDAO;
import br.com.eldavo.framework.ctrlusu.dao.IUsuarioPerfilDominioDAO;
import br.com.eldavo.framework.ctrlusu.exception.ValidacaoPerfilException;
import br.com.eldavo.framework.ctrlusu.to.HistPerfilPermissaoTO;
import br.com.eldavo.framework.ctrlusu.to.PerfilPermissaoTO;
import br.com.eldavo.framework.ctrlusu.to.PerfilTO;
import br.com.eldavo.framework.ctrlusu.to.PermissaoTO;
import br.com.eldavo.framework.ctrlusu.to.UsuarioPerfilDominioTO;
import br.com.eldavo.framework.dao.DAOFactory;
import br.com.eldavo.framework.transaction.TransacaoUtil;
import br.com.torririo.caf.security.SecTestDb;

/**
 * IPerfilServices pela AbstractPerfilServicesFactory (perfilService.factory.useLocator OFF), no
 * PostgreSQL: o admin inclui um papel na organização 1, associa uma permissão (com histórico),
 * copia o papel com as permissões e desassocia a permissão.
 */
public class PerfilServicesTest {

	/**
	 * JUnit builds a new instance for each test method, so each test takes the service from the
	 * factory again.
	 */
	private final IPerfilServices servico = AbstractPerfilServicesFactory.getInstance().getService();

	/**
	 * Fills every field the inclusion needs: type "E", active "S", maintained by organization 1,
	 * included by "admin". "admin" is the user the rule tests treat as allowed to change it.
	 */
	public static PerfilTO papel(String nome) {
		PerfilTO perfil = new PerfilTO();
		perfil.setNomPerfil(nome);
		perfil.setDescricao("papel de teste");
		perfil.setTipo("E");
		perfil.setIndAtivo("S");
		perfil.setCodDominioMantenedor(1L);
		perfil.setOrigem("PerfilServicesTest");
		perfil.setDtInclusao(new FormatedTimestamp());
		perfil.setUsuInclusao("admin");
		return perfil;
	}

	@Test
	public void papelPermissaoECopia() throws Exception {
		// Pins the abstract factory to the local implementation factory, so the service calls
		// below run in this JVM.
		assertSame(PerfilServicesImplFactory.getInstance(), AbstractPerfilServicesFactory.getInstance());
		// The suffix keeps the profile, screen and permission names distinct between runs. The
		// shared "PapelPermissao_" prefix is what the cleanup at the end matches.
		String sufixo = Long.toString(System.nanoTime());
		PerfilTO perfil = papel("PapelPermissao_" + sufixo);
		servico.incluirPerfil(perfil);

		PermissaoTO permissao = new PermissaoTO();
		permissao.setNomPermissao("PapelPermissao_tela" + sufixo + ".incluir");
		permissao.setDesPermissao("permissão do papel");
		AbstractPermissaoServicesFactory.getInstance().getService().incluirPermissao(permissao);

		PerfilPermissaoTO link = new PerfilPermissaoTO();
		// Reads the keys that incluirPerfil and incluirPermissao filled into the objects passed to
		// them.
		link.setIdePerfil(perfil.getIdePerfil());
		link.setIdePermissao(permissao.getIdePermissao());
		link.setResponsavel("admin");
		link.setOrigem("PerfilServicesTest");
		servico.associarPerfilPermissao(link);

		List<PermissaoTO> permissoes = servico.recuperarPermissoesPorPapel(perfil);
		assertEquals(1, permissoes.size());
		assertEquals(permissao.getNomPermissao(), permissoes.get(0).getNomPermissao());
		assertEquals(1, servico.recuperarPermissoesPorTela("PapelPermissao_tela" + sufixo).size());
		// Exactly one history row exists for this profile and permission pair, and its action is
		// "AI".
		List<HistPerfilPermissaoTO> historico = servico.recuperarHistoricosPorPermissao(perfil.getIdePerfil(), permissao.getIdePermissao());
		assertEquals(1, historico.size());
		assertEquals("AI", historico.get(0).getAcao());

		// Copies into organization 1 as "admin" under a new name. The copy is then found by name
		// through the DAO and must carry the one permission.
		servico.copiarPapel("PerfilServicesTest", perfil.getIdePerfil(), "PapelPermissao_copia_" + sufixo, "cópia do papel", 1L, "admin");
		PerfilTO exemplo = new PerfilTO();
		exemplo.setNomPerfil("PapelPermissao_copia_" + sufixo);
		List<PerfilTO> copias = DAOFactory.getDAO(IPerfilDAO.class).findByExample(exemplo);
		assertEquals(1, copias.size());
		assertEquals(1, servico.recuperarPermissoesPorPapel(copias.get(0)).size());

		servico.desassociarPerfilPermissao(link);
		// Once the only permission is unlinked, recuperarPermissoesPorPapel gives null, not an
		// empty list.
		assertNull(servico.recuperarPermissoesPorPapel(perfil));
		// Reached only when every assertion passed; a failure leaves the suffixed rows in the
		// database.
		SecTestDb.clean("PapelPermissao_");
	}

	/**
	 * Runs an inclusion or an alteration and fails the test unless ValidacaoPerfilException is
	 * thrown; any other exception errors the test.
	 */
	private void recusa(PerfilTO perfil, boolean inclusao) {
		try {
			if (inclusao) {
				servico.incluirPerfil(perfil);
			} else {
				servico.alterarPerfil(perfil);
			}
			fail("aceito: " + perfil.getNomPerfil());
		} catch (ValidacaoPerfilException e) {
			// esperado
		}
	}

	/**
	 * Nome repetido ou com ponto, alteração fora da organização mantenedora ou de papel de segurança;
	 * a inclusão na transação do chamador é desfeita pelo rollback dele.
	 */
	@Test
	public void regrasDeInclusaoAlteracaoECopia() throws Exception {
		String nome = "RegrasPapel_" + System.nanoTime();
		PerfilTO perfil = papel(nome);
		servico.incluirPerfil(perfil);
		// The same name again is refused, and so is a name containing a dot.
		recusa(papel(nome), true);
		recusa(papel(nome + ".x"), true);
		PerfilTO desfeito = papel(nome + "_desfeito");
		// The inclusion joins the caller's transaction. The rollback undoes it, so a lookup by the
		// key filled during inclusion finds nothing.
		TransacaoUtil.begin();
		servico.incluirPerfil(desfeito);
		TransacaoUtil.rollback();
		assertNull(DAOFactory.getDAO(IPerfilDAO.class).findByKey(desfeito));

		PerfilTO lido = (PerfilTO) DAOFactory.getDAO(IPerfilDAO.class).findByKey(perfil);
		lido.setNomPerfil(nome + "_alterado");
		// A user with no profile in the maintaining organization cannot rename the profile.
		lido.setUsuUltAlteracao("usuario_sem_papel");
		recusa(lido, false);
		// Profile 1 is refused even for "admin", which sets it apart from an ordinary profile.
		PerfilTO seguranca = new PerfilTO();
		seguranca.setIdePerfil(1L);
		seguranca = (PerfilTO) DAOFactory.getDAO(IPerfilDAO.class).findByKey(seguranca);
		seguranca.setUsuUltAlteracao("admin");
		recusa(seguranca, false);
		// The same renamed profile goes through once "admin" is the altering user.
		lido.setUsuUltAlteracao("admin");
		servico.alterarPerfil(lido);
		assertEquals(nome + "_alterado", ((PerfilTO) DAOFactory.getDAO(IPerfilDAO.class).findByKey(perfil)).getNomPerfil());

		try {
			// The renamed profile now owns this name, so copying to it is refused.
			servico.copiarPapel("PerfilServicesTest", lido.getIdePerfil(), nome + "_alterado", "cópia", 1L, "admin");
			fail("cópia com nome existente");
		} catch (ValidacaoPerfilException e) {
			// esperado
		}
		// Exclusion is the only cleanup in this test; the refused inclusions left no rows.
		servico.excluirPerfil(lido);
		assertNull(DAOFactory.getDAO(IPerfilDAO.class).findByKey(perfil));
	}

	/**
	 * A alteração vale pela organização mantenedora gravada: quem administra só a organização 2 não
	 * altera um papel da organização 1, nem o enviando com a mantenedora 2.
	 */
	@Test
	public void alteracaoPelaMantenedoraGravada() throws Exception {
		String nome = "GravPapel_" + System.nanoTime();
		PerfilTO perfil = papel(nome);
		servico.incluirPerfil(perfil);
		// A login, the lowercased profile name, is linked to profile 1 in organization 2 only. The
		// link is written straight through the DAO.
		UsuarioPerfilDominioTO gestor = UsuarioServicesTest.vinculo(nome.toLowerCase());
		gestor.setCodDominio(2L);
		DAOFactory.getDAO(IUsuarioPerfilDominioDAO.class).create(gestor);
		try {
			PerfilTO lido = (PerfilTO) DAOFactory.getDAO(IPerfilDAO.class).findByKey(perfil);
			// The request claims organization 2, yet the refusal shows the check uses the stored
			// organization 1.
			lido.setCodDominioMantenedor(2L);
			lido.setUsuUltAlteracao(gestor.getCodLogin());
			recusa(lido, false);
		} finally {
			// Removes the profile and the link even when the refusal assertion fails.
			SecTestDb.clean(nome);
		}
	}
}
