/*
 * Checks that AutorizacaoUtil.autorizaPagina cuts a page down to a Subject's permission
 * principals. The first test builds real data: a profile with four permissions, a user bound to it
 * in domain 1 through the security module, and a Subject from that user's login. The page offers
 * two services, two general services and two navigations, and only the permitted one of each pair
 * survives. The second test builds the Subject in memory, showing that general-service include and
 * exclude permissions never set the page's own flags.
 */
package br.com.eldavo.framework.ctrlusu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import javax.security.auth.Subject;

import org.junit.Test;

import br.com.eldavo.framework.ctrlusu.services.AbstractPerfilServicesFactory;
import br.com.eldavo.framework.ctrlusu.services.AbstractPermissaoServicesFactory;
import br.com.eldavo.framework.ctrlusu.services.IPerfilServices;
import br.com.eldavo.framework.ctrlusu.services.PerfilServicesTest;
import br.com.eldavo.framework.ctrlusu.to.PerfilPermissaoTO;
import br.com.eldavo.framework.ctrlusu.to.PerfilTO;
import br.com.eldavo.framework.ctrlusu.to.PermissaoTO;
import br.com.eldavo.framework.gui.to.NavegacaoPaginaTO;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.ServicoTO;
import br.com.torririo.caf.security.Profile;
import br.com.torririo.caf.security.SecTestDb;
import br.com.torririo.caf.security.SecurityFactory;
import br.com.torririo.caf.security.auth.AuthFactory;
import br.com.torririo.caf.security.auth.PermissionPrincipal;

/**
 * AutorizacaoUtil com o Subject do login do módulo de segurança, para um usuário com um papel
 * do ctrlusu (permissões da página, de um serviço, de um serviço geral e de uma subtela): ficam só
 * os indicadores, serviços e navegações permitidos; uma página sem permissão dá null.
 */
public class AutorizacaoUtilTest {

	/**
	 * Builds services holding only a code; with no arguments it returns an empty list.
	 */
	private static List<ServicoTO> servicos(String... codigos) {
		List<ServicoTO> lista = new ArrayList<ServicoTO>();
		for (String codigo : codigos) {
			ServicoTO servico = new ServicoTO();
			servico.setCodigo(codigo);
			lista.add(servico);
		}
		return lista;
	}

	@Test
	public void paginaFiltradaPelasPermissoes() throws Exception {
		String sufixo = Long.toString(System.currentTimeMillis());
		String tela = "Filtro_pag" + sufixo, subtela = "Filtro_sub" + sufixo, geral = "FiltroGeral" + sufixo, login = "filtro_" + sufixo;
		// Each name has the form "<code>.<action or item>". "<page>.incluir" sets the include
		// flag, "<page>.Servico1" keeps that service, "<subscreen>.acessar" keeps the navigation,
		// and "servicosGerais.<code>" keeps that general service.
		String[] nomes = {tela + ".incluir", tela + ".Servico1", subtela + ".acessar", "servicosGerais." + geral};
		IPerfilServices perfis = AbstractPerfilServicesFactory.getInstance().getService();
		PerfilTO perfil = PerfilServicesTest.papel("Filtro_perfil_" + sufixo);
		perfis.incluirPerfil(perfil);
		for (String nome : nomes) {
			PermissaoTO permissao = new PermissaoTO();
			permissao.setNomPermissao(nome);
			AbstractPermissaoServicesFactory.getInstance().getService().incluirPermissao(permissao);
			PerfilPermissaoTO link = new PerfilPermissaoTO();
			link.setIdePerfil(perfil.getIdePerfil());
			link.setIdePermissao(permissao.getIdePermissao());
			link.setResponsavel("admin");
			perfis.associarPerfilPermissao(link);
		}
		SecurityFactory sf = SecurityFactory.getInstance();
		// The user is made through the security module's own services and bound in domain "1" to
		// the profile found by name. The login that follows yields the Subject whose principals
		// drive the filter.
		sf.getUserServices().createUser(sf.createUser(login, "filtrosenha", "Filtro de página", null, false, null));
		sf.getProfileServices().bindProfilesToUserAndDomain(new Profile[] {sf.getProfileServices().findProfileByName(perfil.getNomPerfil())}, login, sf.createDomain("1", null));
		Subject subject = AuthFactory.getInstance().getAuthentication().login(login, "filtrosenha", null, "Filtro_" + sufixo, "1");

		PaginaTO pagina = new PaginaTO();
		pagina.setCodigo(tela);
		// indAlteracao starts as "S", but no ".alterar" permission exists, so it comes back "N".
		pagina.setIndAlteracao("S");
		pagina.setServicos(servicos("Servico1", "Servico2"));
		pagina.setServicosGerais(servicos(geral, "outro"));
		List<NavegacaoPaginaTO> navegacoes = new ArrayList<NavegacaoPaginaTO>();
		for (String codigo : new String[] {subtela, "FiltroOutra" + sufixo}) {
			NavegacaoPaginaTO navegacao = new NavegacaoPaginaTO();
			navegacao.setSubtelaCodigo(codigo);
			navegacoes.add(navegacao);
		}
		pagina.setNavegacoes(navegacoes);

		// Returns the same page object, changed in place.
		assertEquals(pagina, AutorizacaoUtil.autorizaPagina(pagina, subject));
		assertEquals("S", pagina.getIndInclusao());
		assertEquals("N", pagina.getIndAlteracao());
		assertEquals("N", pagina.getIndExclusao());
		assertEquals(1, pagina.getServicos().size());
		assertEquals("Servico1", pagina.getServicos().get(0).getCodigo());
		assertEquals(1, pagina.getServicosGerais().size());
		assertEquals(geral, pagina.getServicosGerais().get(0).getCodigo());
		assertEquals(1, pagina.getNavegacoes().size());
		assertEquals(subtela, pagina.getNavegacoes().get(0).getSubtelaCodigo());

		PaginaTO outra = new PaginaTO();
		outra.setCodigo("FiltroOutra" + sufixo);
		// A page whose code has no permission returns null.
		assertNull(AutorizacaoUtil.autorizaPagina(outra, subject));
		SecTestDb.clean("Filtro_");
	}

	/** Inclusão e exclusão de serviços gerais não valem como as da página. */
	@Test
	public void servicosGeraisNaoLiberamCrudDaPagina() {
		// No database here; the principals are added by hand.
		Subject subject = new Subject();
		// "Pagina.acessar" grants the page, while "servicosGerais.incluir" and
		// "servicosGerais.Excluir" must not turn on the page's include and exclude flags.
		for (String nome : new String[] {"Pagina.acessar", "Pagina.sExclusaoViaPlanilha", "servicosGerais.incluir", "servicosGerais.Excluir"}) {
			subject.getPrincipals().add(new PermissionPrincipal(nome));
		}
		PaginaTO pagina = new PaginaTO();
		pagina.setCodigo("Pagina");
		pagina.setIndExclusaoViaPlanilha("S");
		pagina.setServicos(servicos());
		pagina.setNavegacoes(new ArrayList<NavegacaoPaginaTO>());
		assertEquals(pagina, AutorizacaoUtil.autorizaPagina(pagina, subject));
		assertEquals("N", pagina.getIndInclusao());
		assertEquals("N", pagina.getIndExclusao());
		// The flag set to "S" comes back "N" under these principals.
		assertEquals("N", pagina.getIndExclusaoViaPlanilha());
	}
}
