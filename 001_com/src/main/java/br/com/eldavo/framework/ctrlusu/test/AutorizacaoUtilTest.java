/*
 * Exercises AutorizacaoUtil.autorizaPagina in three cumulative phases. A test page with ten
 * services and ten navigations is rebuilt for each phase, while a single Subject gains permission
 * principals step by step: first create and delete rights, then four services, then four
 * navigations. Each phase checks which page flags turn to "S" and which services and navigations
 * survive the filter, matched by id. Because the Subject is shared, later phases still expect the
 * results of the permissions added earlier.
 */
package br.com.eldavo.framework.ctrlusu.test;

import br.com.torririo.caf.security.auth.LoginPrincipal;
import br.com.torririo.caf.security.auth.PermissionPrincipal;
import br.com.eldavo.framework.ctrlusu.util.AutorizacaoUtil;
import br.com.eldavo.framework.gui.to.NavegacaoPaginaTO;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.ServicoTO;

import java.security.Principal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.security.auth.Subject;

import junit.framework.Assert;

import org.junit.Test;

/**
 * Teste unitário da classe utilitária responsável por autorizar servicos e navegações pagina
 * de acordo com os privilégios do usuário.
 */
public class AutorizacaoUtilTest {
	
	/**
	 * Adds include and delete rights for the page code "PaginaJunit", so the test expects
	 * IndInclusao and IndExclusao to become "S" while IndAlteracao, which has no matching
	 * permission, stays "N".
	 */
	private Subject adicionaCrudSubject(Subject pSubject){
		// Subject.getPrincipals returns the Subject's own mutable set, so adding to it changes the
		// Subject passed in, and the method returns that same object.
		Set<Principal> principalSet = pSubject.getPrincipals();
		principalSet.add(new PermissionPrincipal("PaginaJunit.incluir"));
		principalSet.add(new PermissionPrincipal("PaginaJunit.excluir"));
		return pSubject;
	}
	
	private Subject adicionaNavegacoesSubject(Subject pSubject){
		Set<Principal> principalSet = pSubject.getPrincipals();
		// Grants the odd subscreens 1, 3, 5 and 7, each named "<page>-<n>.acessar" to match the
		// subtelaCodigo values built in recuperaPaginaTeste.
		principalSet.add(new PermissionPrincipal("PaginaJunit-1.acessar"));
		principalSet.add(new PermissionPrincipal("PaginaJunit-3.acessar"));
		principalSet.add(new PermissionPrincipal("PaginaJunit-5.acessar"));
		principalSet.add(new PermissionPrincipal("PaginaJunit-7.acessar"));
		return pSubject;
	}
	
	private Subject adicionaServicoSubject(Subject pSubject){
		Set<Principal> principalSet = pSubject.getPrincipals();
		// Grants the even services 2, 4, 6 and 8, each named "<page code>.<service code>".
		principalSet.add(new PermissionPrincipal("PaginaJunit.Servico2"));
		principalSet.add(new PermissionPrincipal("PaginaJunit.Servico4"));
		principalSet.add(new PermissionPrincipal("PaginaJunit.Servico6"));
		principalSet.add(new PermissionPrincipal("PaginaJunit.Servico8"));
		return pSubject;
	}
	
	private Subject montaSubjectVazio(){
		Subject subject = new Subject();
		Set<Principal> principalSet = subject.getPrincipals();
		// Holds only a login principal and no permissions; the first phase expects autorizaPagina
		// to return null for such a Subject.
		principalSet.add(new LoginPrincipal("JUNIT"));
		return subject;
	}
	
	private PaginaTO recuperaPaginaTeste(){
		PaginaTO paginaTO = new PaginaTO();
		paginaTO.setCodigo("PaginaJunit");
		paginaTO.setIndAlteracao("N");
		paginaTO.setIndInclusao("N");
		paginaTO.setIndExclusao("N");
		List<ServicoTO> servicos = new ArrayList<ServicoTO>();
		// Service i gets id i and code "Servico"+i, so the id checks below stand in for the codes;
		// for example, Servico4 has id 4.
		for (int i = 0; i < 10; i++){
			ServicoTO servicoPagina = new ServicoTO();
			servicoPagina.setId(new Long(i));
			servicoPagina.setCodigo("Servico" + i);
			servicos.add(servicoPagina);
		}
		paginaTO.setServicos(servicos);
		List<NavegacaoPaginaTO> navegacoes = new ArrayList<NavegacaoPaginaTO>();
		// Navigation i gets id i and subscreen code "PaginaJunit-"+i, so the permission
		// "PaginaJunit-3.acessar" matches id 3.
		for (int i = 0; i < 10; i++){
			NavegacaoPaginaTO navegacaoPagina = new NavegacaoPaginaTO();
			navegacaoPagina.setId(new Long(i));
			navegacaoPagina.setSubtelaCodigo("PaginaJunit-" + i);
			navegacoes.add(navegacaoPagina);
		}
		paginaTO.setNavegacoes(navegacoes);
		return paginaTO;
	}
	
	/**
	 * Testa a autorizacao de página
	 *
	 */
	@Test
	public void testAutorizaPagina(){
		//Sem autorizacao nenhuma
		PaginaTO paginaTeste = recuperaPaginaTeste();
		Subject subjectTeste = montaSubjectVazio();
		Assert.assertNull(AutorizacaoUtil.autorizaPagina(paginaTeste, subjectTeste));
		//Testa os privilegios crud
		paginaTeste = recuperaPaginaTeste();
		adicionaCrudSubject(subjectTeste);
		PaginaTO paginaCrud = AutorizacaoUtil.autorizaPagina(paginaTeste, subjectTeste);
		Assert.assertEquals("N", paginaCrud.getIndAlteracao());
		Assert.assertEquals("S", paginaCrud.getIndInclusao());
		Assert.assertEquals("S", paginaCrud.getIndExclusao());
		// With only the create and delete rights granted, every service and navigation is expected
		// to be filtered out.
		Assert.assertEquals(0, paginaCrud.getServicos().size());
		Assert.assertEquals(0, paginaCrud.getNavegacoes().size());
		//Testa os privilegios servico
		paginaTeste = recuperaPaginaTeste();
		adicionaServicoSubject(subjectTeste);
		PaginaTO paginaServicos = AutorizacaoUtil.autorizaPagina(paginaTeste, subjectTeste);
		Assert.assertEquals("N", paginaServicos.getIndAlteracao());
		Assert.assertEquals("S", paginaServicos.getIndInclusao());
		Assert.assertEquals("S", paginaServicos.getIndExclusao());
		Assert.assertEquals(4, paginaServicos.getServicos().size());
		Assert.assertEquals(0, paginaServicos.getNavegacoes().size());
		for (ServicoTO servicoPagina : paginaServicos.getServicos()){
			// assertFalse(..., true) always fails, so any surviving id outside 2, 4, 6 and 8 fails
			// the test.
			if ((servicoPagina.getId().longValue() != 2) && (servicoPagina.getId().longValue() != 4) 
					&& (servicoPagina.getId().longValue() != 6) && (servicoPagina.getId().longValue() != 8)){
				Assert.assertFalse("Servico inválido encontrado na lista da página", true);
			}
		}
		//Testa os privilegios navegacao
		paginaTeste = recuperaPaginaTeste();
		adicionaNavegacoesSubject(subjectTeste);
		PaginaTO paginaNavegacao = AutorizacaoUtil.autorizaPagina(paginaTeste, subjectTeste);
		// The create and delete permissions from the first phase and the service permissions from
		// the second are still on the shared Subject, so these values repeat the earlier ones.
		Assert.assertEquals("N", paginaNavegacao.getIndAlteracao());
		Assert.assertEquals("S", paginaNavegacao.getIndInclusao());
		Assert.assertEquals("S", paginaNavegacao.getIndExclusao());
		Assert.assertEquals(4, paginaNavegacao.getServicos().size());
		Assert.assertEquals(4, paginaNavegacao.getNavegacoes().size());
		for (ServicoTO servicoPagina : paginaNavegacao.getServicos()){
			if ((servicoPagina.getId().longValue() != 2) && (servicoPagina.getId().longValue() != 4) 
					&& (servicoPagina.getId().longValue() != 6) && (servicoPagina.getId().longValue() != 8)){
				Assert.assertFalse("Servico inválido encontrado na lista da página", true);
			}
		}
		for (NavegacaoPaginaTO navegacaoPagina : paginaNavegacao.getNavegacoes()){
			if ((navegacaoPagina.getId().longValue() != 1) && (navegacaoPagina.getId().longValue() != 3) 
					&& (navegacaoPagina.getId().longValue() != 5) && (navegacaoPagina.getId().longValue() != 7)){
				Assert.assertFalse("Navegacao inválida encontrada na lista da página", true);
			}
		}
	}
}
