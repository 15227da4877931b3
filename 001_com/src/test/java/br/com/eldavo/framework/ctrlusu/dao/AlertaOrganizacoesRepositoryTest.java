/*
 * Exercises the alert repository through the Registry: one test takes an alert through insert,
 * update, lookup by organization and delete, checking that an organization's lookup returns an
 * alert only once its validity has begun and only for the organizations it is linked to; the other
 * checks that bad validity dates raise ValidacaoVigenciaAlertaException. The first test creates
 * its own organization through the DAO factory and deletes it at the end.
 */
package br.com.eldavo.framework.ctrlusu.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import br.com.eldavo.framework.ctrlusu.dao.bean.AlertaOrganizacoes;
import br.com.eldavo.framework.ctrlusu.dao.bean.AlertaXOrganizacao;
import br.com.eldavo.framework.ctrlusu.exception.ValidacaoVigenciaAlertaException;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoTO;
import br.com.eldavo.framework.ctrlusu.util.TipoOrgEnum;
import br.com.eldavo.framework.dao.DAOFactory;
import br.com.eldavo.framework.ddd.Registry;

/**
 * IAlertaOrganizacoesRepository obtido pelo Registry, no PostgreSQL: inclui um alerta futuro
 * para a organização 1, passa-o para uma organização nova já vigente, busca os alertas vigentes
 * por organização e exclui.
 */
public class AlertaOrganizacoesRepositoryTest {

	@Test
	public void incluiAlteraBuscaExclui() throws Exception {
		IAlertaOrganizacoesRepository repositorio = (IAlertaOrganizacoesRepository) new Registry()
				.getRepository(IAlertaOrganizacoesRepository.class);
		OrganizacaoTO org = new OrganizacaoTO();
		// The nanoTime suffix gives each run a distinct organization name.
		org.setNomDominio("Alerta_org_" + System.nanoTime());
		org.setTipoOrg(TipoOrgEnum.CADASTRAL);
		org.setUsuInclusao("admin");
		// create is expected to fill the organization code that getCodDominio returns later.
		DAOFactory.getDAO(IOrganizacaoDAO.class).create(org);
		long agora = System.currentTimeMillis();
		AlertaOrganizacoes alerta = new AlertaOrganizacoes();
		alerta.setAssunto("Alerta " + agora);
		alerta.setMensagem("alerta do repositório");
		alerta.setResponsavel("admin");
		alerta.setIndEmail("N");
		// Validity opens one hour (3600000 ms) after now and closes two hours (7200000 ms) after
		// now, so the start is not in the past on insert but the alert is not yet current.
		alerta.setDtInicioVigencia(new Timestamp(agora + 3600000L));
		alerta.setDtFimVigencia(new Timestamp(agora + 7200000L));
		alerta.setCodigosOrgs("1");
		repositorio.incluir(alerta);
		assertEquals(1, repositorio.buscarPorId(alerta.getId()).getAlertaXOrganizacoes().size());
		// Org 1 is linked, but the start is still an hour ahead, so the alert must be missing from
		// org 1's lookup.
		assertFalse(contem(repositorio.buscarAlertasPorOrganizacao(Arrays.asList(1L)), alerta));

		AlertaOrganizacoes alteracao = repositorio.buscarPorId(alerta.getId());
		// Moving the start one hour back makes the alert current, with the end still two hours
		// ahead.
		alteracao.setDtInicioVigencia(new Timestamp(agora - 3600000L));
		// The code is sent padded and followed by a bar; the read-back below expects exactly one
		// link, to the new organization, so the link to 1 is replaced.
		alteracao.setCodigosOrgs(" " + org.getCodDominio() + " |");
		repositorio.alterar(alteracao);
		AlertaOrganizacoes lido = repositorio.buscarPorId(alerta.getId());
		assertEquals(1, lido.getAlertaXOrganizacoes().size());
		for (AlertaXOrganizacao alertaXOrg : lido.getAlertaXOrganizacoes()) {
			assertEquals(org.getCodDominio(), alertaXOrg.getCodOrganizacao());
		}
		assertTrue(contem(repositorio.buscarAlertasPorOrganizacao(Arrays.asList(org.getCodDominio())), alerta));
		// Org 1's lookup must no longer return the alert, since its link was replaced.
		assertFalse(contem(repositorio.buscarAlertasPorOrganizacao(Arrays.asList(1L)), alerta));

		repositorio.excluir(lido);
		assertNull(repositorio.buscarPorId(alerta.getId()));
		// The organization is deleted only after the alert is gone.
		DAOFactory.getDAO(IOrganizacaoDAO.class).delete(org);
	}

	/**
	 * Matches by id rather than by object, since the list holds instances read back from the
	 * repository.
	 */
	private static boolean contem(List<AlertaOrganizacoes> alertas, AlertaOrganizacoes alerta) {
		for (AlertaOrganizacoes a : alertas) {
			if (a.getId().equals(alerta.getId())) {
				return true;
			}
		}
		return false;
	}

	/** Vigência: na inclusão o início não pode ter passado; o fim não pode vir antes do início. */
	@Test
	public void vigenciaInvalida() throws Exception {
		IAlertaOrganizacoesRepository repositorio = (IAlertaOrganizacoesRepository) new Registry()
				.getRepository(IAlertaOrganizacoesRepository.class);
		long agora = System.currentTimeMillis();
		AlertaOrganizacoes alerta = new AlertaOrganizacoes();
		alerta.setCodigosOrgs("1");
		// Start one minute (60000 ms) in the past, end one minute ahead: insert must reject the
		// past start.
		alerta.setDtInicioVigencia(new Timestamp(agora - 60000L));
		alerta.setDtFimVigencia(new Timestamp(agora + 60000L));
		try {
			repositorio.incluir(alerta);
			fail("início passado aceito na inclusão");
		} catch (ValidacaoVigenciaAlertaException e) {
			// esperado
		}
		// End now two minutes back, 60000 ms before the start, so alterar must reject it on the
		// end-before-start rule.
		alerta.setDtFimVigencia(new Timestamp(agora - 120000L));
		try {
			repositorio.alterar(alerta);
			fail("fim antes do início aceito");
		} catch (ValidacaoVigenciaAlertaException e) {
			// esperado
		}
	}
}
