/*
 * Runs the update adapter on three fixed permissions. A helper builds the PermissaoTO objects, and
 * the test copies them into an untyped list. It then passes that list, with an empty
 * AtualizacaoTO, to processarAtualizacao. The test passes whenever that call returns without
 * throwing.
 */
package br.com.eldavo.framework.ctrlusu.integration.adapter.test;

import br.com.eldavo.framework.atualizador.to.AtualizacaoTO;
import br.com.eldavo.framework.ctrlusu.integration.adapter.AtualizadorAdapterCtrlUsuImpl;
import br.com.eldavo.framework.ctrlusu.to.PermissaoTO;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class AtualizadorAdapterCtrlUsuImplTest {

	/**
	 * Metodo para montar uma lista fixa de permissões para testes
	 * @return lista de permissoes
	 */
	private List<PermissaoTO> criarPermissoes() {
		// Each entry pairs a dotted name such as tAppRefCores.Alterar with a short description,
		// and the adapter gets them in insertion order.
		List<PermissaoTO> permissoes = new ArrayList<PermissaoTO>();
		PermissaoTO permissao = new PermissaoTO();
		permissao.setNomPermissao("tAppRefClientes.Acessar");
		permissao.setDesPermissao("Clientes");
		
		PermissaoTO permissao1 = new PermissaoTO();
		permissao1.setNomPermissao("tAppRefCores.Alterar");
		permissao1.setDesPermissao("Cores");
		
		PermissaoTO permissao2 = new PermissaoTO();
		permissao2.setNomPermissao("tAppRefExemplo.Testar");
		permissao2.setDesPermissao("Teste");
		
		permissoes.add(permissao);
		permissoes.add(permissao1);
		permissoes.add(permissao2);
		return permissoes;
	}
	
	@Test
	public void testProcessarAtualizacao() {
		AtualizacaoTO atualizacao = new AtualizacaoTO();
		// The permissions are copied one by one into a List<Object>, the list type passed to
		// processarAtualizacao.
		List<Object> pPermissoes = new ArrayList<Object>();
		List<PermissaoTO> permissoes = criarPermissoes();
		for (PermissaoTO permissao : permissoes) {
			pPermissoes.add(permissao);
		}
		AtualizadorAdapterCtrlUsuImpl atualizador = new AtualizadorAdapterCtrlUsuImpl();
		atualizador.processarAtualizacao(pPermissoes, atualizacao);
	}
}
