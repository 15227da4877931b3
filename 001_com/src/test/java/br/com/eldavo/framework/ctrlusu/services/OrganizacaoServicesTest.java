/*
 * Tests the organization service: a full cycle with user and role links, history entries and mail;
 * the rules on insert, update, delete and unlinking, each checked by the bundle key of the first
 * error; acting by the stored maintainer; and that the link views give one row per link. Builder
 * helpers fill fixed origin and responsible fields, remover undoes the links an insert leaves and
 * then deletes, and chavesDaView reads view keys inside a transaction. All tests share one service
 * instance and one GreenMail server, and nanoTime suffixes keep the names of each run apart.
 */
package br.com.eldavo.framework.ctrlusu.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.mail.internet.MimeMessage;

import org.junit.ClassRule;
import org.junit.Test;

import com.icegreen.greenmail.junit.GreenMailRule;

import br.com.eldavo.framework.ctrlusu.dao.IHistoricoOrganizacaoPerfilDAO;
import br.com.eldavo.framework.ctrlusu.dao.IHistoricoOrganizacaoUsuarioDAO;
import br.com.eldavo.framework.ctrlusu.dao.IOrganizacaoPapelDAO;
import br.com.eldavo.framework.ctrlusu.dao.IOrganizacaoUsuarioDAO;
import br.com.eldavo.framework.ctrlusu.dao.IPerfilDAO;
import br.com.eldavo.framework.ctrlusu.dao.IUsuarioDAO;
import br.com.eldavo.framework.ctrlusu.dao.IUsuarioPerfilDominioDAO;
import br.com.eldavo.framework.ctrlusu.dao.bean.view.ViewAssociacaoPapeisOrgHBTO;
import br.com.eldavo.framework.ctrlusu.dao.bean.view.ViewAssociacaoUsuarioOrgHBTO;
import br.com.eldavo.framework.ctrlusu.dao.bean.view.ViewDesassociacaoUsuarioOrgHBTO;
import br.com.eldavo.framework.ctrlusu.exception.ValidacaoOrganizacaoException;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoPapelTO;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoTO;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoUsuarioTO;
import br.com.eldavo.framework.ctrlusu.to.PerfilTO;
import br.com.eldavo.framework.ctrlusu.to.UsuarioPerfilDominioTO;
import br.com.eldavo.framework.ctrlusu.to.UsuarioTO;
import br.com.eldavo.framework.ctrlusu.util.ControleRegrasOrganizacaoResumoCadastral;
import br.com.eldavo.framework.ctrlusu.util.TipoOrgEnum;
import br.com.eldavo.framework.dao.DAOFactory;
import br.com.eldavo.framework.dao.IHibernateTO;
import br.com.eldavo.framework.dao.util.HibernateUtil;
import br.com.eldavo.framework.mailer.bean.Mail;
import br.com.eldavo.framework.transaction.TransacaoUtil;
import br.com.torririo.caf.security.SecTestDb;

/**
 * IOrganizacaoServices pela AbstractOrganizacaoServicesFactory (useLocator OFF), no PostgreSQL:
 * organização com vínculos e histórico, e-mail aos usuários da organização (GreenMail) e as regras.
 */
public class OrganizacaoServicesTest {

	/**
	 * One SMTP server for the whole class, started before the first test and stopped after the
	 * last.
	 */
	@ClassRule
	public static final GreenMailRule smtp = new GreenMailRule(SecTestDb.smtp());

	/**
	 * Obtained once when the class loads and used by every test and helper.
	 */
	static final IOrganizacaoServices servico = AbstractOrganizacaoServicesFactory.getInstance().getService();

	static String unico(String prefixo) {
		return prefixo + System.nanoTime();
	}

	/**
	 * Every new organization is maintained by 1 and starts as type RESUMO; tests change the type
	 * where a rule needs it.
	 */
	static OrganizacaoTO nova(String nome, Long pai, String usuario) {
		OrganizacaoTO org = new OrganizacaoTO();
		org.setNomDominio(nome);
		org.setCodDominioPai(pai);
		org.setCodDominioMantenedor(1L);
		org.setUsuInclusao(usuario);
		org.setOrigem("Serviços de organização");
		org.setTipoOrg(TipoOrgEnum.RESUMO);
		return org;
	}

	/**
	 * Builds an organization-user link with fixed responsible and origin, used both to link and to
	 * unlink.
	 */
	static OrganizacaoUsuarioTO orgUsuario(Long org, String login) {
		OrganizacaoUsuarioTO v = new OrganizacaoUsuarioTO();
		v.setCodDominio(org);
		v.setCodLogin(login);
		v.setResponsavel("admin");
		v.setOrigem("Serviços de organização");
		return v;
	}

	static OrganizacaoPapelTO orgPapel(Long org, Long papel) {
		OrganizacaoPapelTO v = new OrganizacaoPapelTO();
		v.setCodDominio(org);
		v.setIdePerfil(papel);
		v.setResponsavel("admin");
		v.setOrigem("Serviços de organização");
		return v;
	}

	/**
	 * Only the first error's key is compared.
	 */
	static String chaveDoErro(ValidacaoOrganizacaoException e) {
		return e.getMensagensErro().get(0).getChaveBundle();
	}

	/**
	 * Inclui, altera e exclui uma organização, com vínculos a usuário e papel, histórico e e-mail (o admin da
	 * carga inicial, sem e-mail, é um dos usuários: a mensagem chega aos outros).
	 */
	@Test
	public void cicloDaOrganizacao() throws Exception {
		IUsuarioDAO usuarioDao = DAOFactory.getDAO(IUsuarioDAO.class);
		UsuarioTO criador = UsuarioServicesTest.novoUsuario(unico("orgsvc_"));
		usuarioDao.create(criador);
		OrganizacaoTO org = nova(unico("Serviços Org "), 1L, criador.getCodLogin());
		try {
			// Insert links the creator as associated and administering user; the creator is new,
			// so this organization is at index 0 of both lists.
			servico.incluirOrganizacao(org);
			assertEquals(org.getCodDominio(), servico.buscarOrganizacaoPorNome(org.getNomDominio()).getCodDominio());
			assertEquals(org.getCodDominio(), servico.recuperaOrgsAssociadas(criador.getCodLogin()).get(0).getCodDominio());
			assertEquals(org.getCodDominio(), servico.recuperarOrgsAdministradoras(criador.getCodLogin()).get(0).getCodDominio());

			OrganizacaoTO alterada = servico.buscarOrganizacaoPorId(org.getCodDominio());
			alterada.setNomDominio(org.getNomDominio() + " alterada");
			alterada.setUsuUltAlteracao("admin");
			servico.alterarOrganizacao(alterada);
			assertEquals(alterada.getNomDominio(), servico.buscarOrganizacaoPorId(org.getCodDominio()).getNomDominio());

			OrganizacaoUsuarioTO orgAdmin = orgUsuario(org.getCodDominio(), "admin");
			servico.associarOrganizacaoUsuario(orgAdmin);
			// Two users after linking admin: the creator and admin.
			assertEquals(2, AbstractUsuarioServicesFactory.getInstance().getService().buscarUsuariosPorOrganizacao(Arrays.asList(org.getCodDominio())).size());
			Mail mail = new Mail();
			mail.setAssunto("Aviso aos usuários da organização");
			mail.setMensagem("Mensagem aos usuários da organização");
			// Sent on behalf of the creator to the users of this one organization.
			servico.enviarEmailUsuariosAssociados(mail, criador.getCodLogin(), Arrays.asList(org.getCodDominio()));
			MimeMessage[] recebidas = smtp.getReceivedMessages();
			assertEquals(1, recebidas.length);
			// The regex strips everything up to '<' and the '>', so "Name <a@b>" becomes "a@b",
			// which must be the creator's e-mail.
			assertEquals(criador.getTxtEmail(), recebidas[0].getFrom()[0].toString().replaceAll(".*<|>", ""));
			servico.desassociarOrganizacaoUsuario(orgAdmin);
			// After unlinking, the latest history entry for admin and this organization must carry
			// action AR.
			assertEquals("AR", DAOFactory.getDAO(IHistoricoOrganizacaoUsuarioDAO.class).recuperarSituacaoAtual("admin", org.getCodDominio()).getAcao());

			servico.desassociarOrganizacaoPapel(orgPapel(org.getCodDominio(), 1L));
			assertEquals("AR", DAOFactory.getDAO(IHistoricoOrganizacaoPerfilDAO.class).recuperarSituacaoAtual(1L, org.getCodDominio()).getAcao());
			// With role 1 unlinked the creator administers no organization, so the administering
			// came through that role link.
			assertTrue(servico.recuperarOrgsAdministradoras(criador.getCodLogin()).isEmpty());

			// The creator is unlinked before deleting, and the organization is read again so the
			// delete works on the stored state.
			servico.desassociarOrganizacaoUsuario(orgUsuario(org.getCodDominio(), criador.getCodLogin()));
			alterada = servico.buscarOrganizacaoPorId(org.getCodDominio());
			alterada.setUsuUltAlteracao("admin");
			servico.excluirOrganizacao(alterada);
			assertNull(servico.buscarOrganizacaoPorId(org.getCodDominio()));
		} finally {
			// The creator is read again by key so the delete gets the stored row.
			usuarioDao.delete((UsuarioTO) usuarioDao.findByKey(criador));
		}
	}

	/**
	 * Passes when the service raises ValidacaoOrganizacaoException with the given key; other
	 * exceptions propagate, and the AssertionError from fail is not caught.
	 */
	static void recusada(OrganizacaoTO org, boolean inclusao, String chave) {
		try {
			if (inclusao) {
				servico.incluirOrganizacao(org);
			} else {
				servico.alterarOrganizacao(org);
			}
			fail("aceita: " + chave);
		} catch (ValidacaoOrganizacaoException e) {
			assertEquals(chave, chaveDoErro(e));
		}
	}

	/** Desfaz os vínculos que a inclusão cria (administrador e papel automático) e exclui. */
	static void remover(OrganizacaoTO org) throws Exception {
		// Unlinks role 1, then admin, and deletes last, reading the organization again and setting
		// admin as the last updater.
		servico.desassociarOrganizacaoPapel(orgPapel(org.getCodDominio(), 1L));
		servico.desassociarOrganizacaoUsuario(orgUsuario(org.getCodDominio(), "admin"));
		OrganizacaoTO atual = servico.buscarOrganizacaoPorId(org.getCodDominio());
		atual.setUsuUltAlteracao("admin");
		servico.excluirOrganizacao(atual);
	}

	/**
	 * Inclusão: nome único (sem caixa nem espaços), pai existente, sem pai só pelo administrador da
	 * instância; com RESUMO/CADASTRAL ON, Cadastral exige mãe e Resumo só aceita o papel administrador.
	 */
	@Test
	public void regrasDaInclusao() throws Exception {
		// Org 1's name, padded with spaces and upper-cased, must still count as taken.
		String nomeAdm = servico.buscarOrganizacaoPorId(1L).getNomDominio();
		recusada(nova(" " + nomeAdm.toUpperCase() + " ", 1L, "admin"), true, "nome_organizacao_ja_existe");
		// Parent -1 does not exist.
		recusada(nova(unico("Serviços "), -1L, "admin"), true, "organizacao_pai_inconsistente");
		// No parent is allowed only for the instance administrator, and this login is not one.
		recusada(nova(unico("Serviços "), null, "orgsvc_sem_acesso"), true, "organizacao_pai_inconsistente");
		// The rule switch is global, so its prior value is saved and put back in the finally
		// block.
		boolean antes = ControleRegrasOrganizacaoResumoCadastral.isRegrasAtivadas();
		new ControleRegrasOrganizacaoResumoCadastral().setRegrasAtivadas(true);
		try {
			OrganizacaoTO cadastral = nova(unico("Serviços "), null, "admin");
			cadastral.setTipoOrg(TipoOrgEnum.CADASTRAL);
			recusada(cadastral, true, "organizacao_cadastral_sem_org_pai");
			try {
				// Role -1 is not the administrator role, so the Resumo rule must reject linking it
				// to org 1.
				servico.associarOrganizacaoPapel(orgPapel(1L, -1L));
				fail("papel comum aceito em organização Resumo");
			} catch (ValidacaoOrganizacaoException e) {
				assertEquals("msg_erroAssociacaoPapelNaoAdminEmOrgResumo", chaveDoErro(e));
			}
		} finally {
			new ControleRegrasOrganizacaoResumoCadastral().setRegrasAtivadas(antes);
		}
	}

	/**
	 * Alteração e exclusão: acesso à mantenedora, nome único, sem ciclo na hierarquia; a organização
	 * e o papel do administrador da instância não se desvinculam.
	 */
	@Test
	public void regrasDaAlteracao() throws Exception {
		OrganizacaoTO mae = nova(unico("Serviços Mae "), 1L, "admin");
		servico.incluirOrganizacao(mae);
		OrganizacaoTO filha = nova(unico("Serviços Filha "), mae.getCodDominio(), "admin");
		// The daughter hangs under the mother, which the cycle checks below need.
		servico.incluirOrganizacao(filha);
		try {
			OrganizacaoTO m = servico.buscarOrganizacaoPorId(mae.getCodDominio());
			m.setUsuUltAlteracao("orgsvc_sem_acesso");
			// A user without access to the maintainer may neither change nor delete the mother.
			recusada(m, false, "alteracao_organizacao_org_mantenedora");
			try {
				servico.excluirOrganizacao(m);
				fail("exclusão sem acesso");
			} catch (ValidacaoOrganizacaoException e) {
				assertEquals("exclusao_organizacao_org_mantenedora", chaveDoErro(e));
			}
			m.setUsuUltAlteracao("admin");
			// Making the daughter the mother's parent closes a cycle; making the mother its own
			// parent is the one-step case.
			m.setCodDominioPai(filha.getCodDominio());
			recusada(m, false, "org_referencia_circular");
			m.setCodDominioPai(m.getCodDominio());
			recusada(m, false, "org_referencia_circular");
			OrganizacaoTO f = servico.buscarOrganizacaoPorId(filha.getCodDominio());
			// The mother's name in lower case must still clash, so name checks ignore case.
			f.setNomDominio(mae.getNomDominio().toLowerCase());
			f.setUsuUltAlteracao("admin");
			recusada(f, false, "nome_organizacao_ja_existe");

			try {
				// Role 1 and admin cannot be unlinked from org 1, and both refusals carry the same
				// key.
				servico.desassociarOrganizacaoPapel(orgPapel(1L, 1L));
				fail("papel administrador desvinculado da organização administradora");
			} catch (ValidacaoOrganizacaoException e) {
				assertEquals("desassociacao_org_usuario_adm_instancia", chaveDoErro(e));
			}
			try {
				servico.desassociarOrganizacaoUsuario(orgUsuario(1L, "admin"));
				fail("administrador desvinculado da organização administradora");
			} catch (ValidacaoOrganizacaoException e) {
				assertEquals("desassociacao_org_usuario_adm_instancia", chaveDoErro(e));
			}
		} finally {
			// The daughter is removed before the mother.
			remover(filha);
			remover(mae);
		}
	}

	/**
	 * O acesso vale pela mantenedora gravada: quem administra só a organização 2 não altera nem exclui
	 * uma organização da 1, nem a enviando com a mantenedora 2.
	 */
	@Test
	public void acessoPelaMantenedoraGravada() throws Exception {
		OrganizacaoTO org = nova(unico("Serviços Gravada "), 1L, "admin");
		servico.incluirOrganizacao(org);
		UsuarioPerfilDominioTO gestor = UsuarioServicesTest.vinculo(unico("orggestor_"));
		// The manager is linked only to organization 2.
		gestor.setCodDominio(2L);
		DAOFactory.getDAO(IUsuarioPerfilDominioDAO.class).create(gestor);
		try {
			OrganizacaoTO o = servico.buscarOrganizacaoPorId(org.getCodDominio());
			// The object claims maintainer 2 while the stored maintainer is 1; access must be
			// judged by the stored value, so both update and delete are refused.
			o.setCodDominioMantenedor(2L);
			o.setUsuUltAlteracao(gestor.getCodLogin());
			recusada(o, false, "alteracao_organizacao_org_mantenedora");
			try {
				servico.excluirOrganizacao(o);
				fail("exclusão pela mantenedora informada");
			} catch (ValidacaoOrganizacaoException e) {
				assertEquals("exclusao_organizacao_org_mantenedora", chaveDoErro(e));
			}
		} finally {
			// The manager's rows are cleaned before the organization is removed.
			SecTestDb.clean(gestor.getCodLogin());
			remover(org);
		}
	}

	/** As chaves (getId) das linhas da view para a organização, lidas numa só sessão. */
	static List<Object> chavesDaView(Class<?> view, Long org) {
		List<Object> chaves = new ArrayList<Object>();
		// The query runs inside begin and commit so a session is open; the commit sits in the
		// finally block so the transaction ends even if the query fails.
		TransacaoUtil.begin();
		try {
			for (Object linha : HibernateUtil.getSession().createQuery("from " + view.getName() + " where codDominio = :org")
					.setParameter("org", org).list()) {
				// Keys have the form "<login or role>-<organization>", e.g. "admin-1" or "1-1".
				chaves.add(((IHibernateTO) linha).getId());
			}
		} finally {
			TransacaoUtil.commit();
		}
		return chaves;
	}

	/** As views de vínculo trazem uma linha por vínculo, ainda que vários sejam da mesma organização. */
	@Test
	public void viewsDeVinculoComOrganizacaoRepetida() throws Exception {
		String prefixo = unico("orgview_");
		IUsuarioDAO usuarioDao = DAOFactory.getDAO(IUsuarioDAO.class);
		usuarioDao.create(UsuarioServicesTest.novoUsuario(prefixo + "a"));
		usuarioDao.create(UsuarioServicesTest.novoUsuario(prefixo + "b"));
		PerfilTO papel = PerfilServicesTest.papel(prefixo);
		DAOFactory.getDAO(IPerfilDAO.class).create(papel);
		try {
			// Before any link, both new users appear in this view for org 1, each under its own
			// key.
			assertTrue(chavesDaView(ViewDesassociacaoUsuarioOrgHBTO.class, 1L).containsAll(Arrays.asList(prefixo + "a-1", prefixo + "b-1")));
			DAOFactory.getDAO(IOrganizacaoUsuarioDAO.class).create(orgUsuario(1L, prefixo + "a"));
			// The user link and role link are made straight through the DAOs.
			DAOFactory.getDAO(IOrganizacaoPapelDAO.class).create(orgPapel(1L, papel.getIdePerfil()));
			assertTrue(chavesDaView(ViewAssociacaoUsuarioOrgHBTO.class, 1L).containsAll(Arrays.asList("admin-1", prefixo + "a-1")));
			// Role 1 and the new role each give their own row for the same organization 1.
			assertTrue(chavesDaView(ViewAssociacaoPapeisOrgHBTO.class, 1L).containsAll(Arrays.asList("1-1", papel.getIdePerfil() + "-1")));
		} finally {
			// Removes every row named with this run's prefix.
			SecTestDb.clean(prefixo);
		}
	}
}
