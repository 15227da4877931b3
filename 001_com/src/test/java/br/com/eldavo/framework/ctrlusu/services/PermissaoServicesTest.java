/*
 * Runs one permission through its life on the database: include it, read it back by unique name
 * and by example, then alter it. A stale copy is refused without touching the stored row, and
 * after deletion the unique-name lookup returns null.
 */
package br.com.eldavo.framework.ctrlusu.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

import br.com.eldavo.framework.ctrlusu.exception.ValidacaoPermissaoException;
import br.com.eldavo.framework.ctrlusu.to.PermissaoTO;

/**
 * IPermissaoServices pela AbstractPermissaoServicesFactory, no PostgreSQL: inclui, busca pelo
 * nome (UK) e por exemplo, altera (uma versão antiga é recusada) e exclui.
 */
public class PermissaoServicesTest {

	@Test
	public void incluiBuscaAlteraExclui() throws Exception {
		assertSame(PermissaoServicesImplFactory.getInstance(), AbstractPermissaoServicesFactory.getInstance());
		IPermissaoServices servico = AbstractPermissaoServicesFactory.getInstance().getService();
		// nanoTime keeps the unique name free between runs, since buscarPermissaoPorUK looks the
		// permission up by that name alone.
		String nome = "CicloPermissao_tela" + System.nanoTime() + ".alterar";
		PermissaoTO permissao = new PermissaoTO();
		permissao.setNomPermissao(nome);
		permissao.setDesPermissao("permissão do ciclo");
		servico.incluirPermissao(permissao);

		PermissaoTO lida = servico.buscarPermissaoPorUK(nome);
		assertEquals(permissao.getIdePermissao(), lida.getIdePermissao());
		lida.setDesPermissao("permissão do ciclo alterada");
		servico.alterarPermissao(lida);
		PermissaoTO exemplo = new PermissaoTO();
		exemplo.setNomPermissao(nome);
		assertEquals("permissão do ciclo alterada", servico.buscarPermissao(exemplo).get(0).getDesPermissao());
		try {
			// permissao is the copy from before lida was altered, so the service treats it as an
			// old version. The catch checks the stored description is still the altered one.
			servico.alterarPermissao(permissao);
			fail("versão antiga aceita");
		} catch (ValidacaoPermissaoException e) {
			assertEquals("permissão do ciclo alterada", servico.buscarPermissaoPorUK(nome).getDesPermissao());
		}

		servico.excluirPermissao(lida);
		assertNull(servico.buscarPermissaoPorUK(nome));
	}
}
