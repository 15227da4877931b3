package br.com.eldavo.framework.ctrlusu.integration.api.impl;

import br.com.eldavo.framework.ctrlusu.integration.api.IRecuperaPermissoesOrganizacao;

import java.util.List;

/**
 * Each method adds "tCtrlUsu" to the caller's list and returns that same list. A null list throws
 * NullPointerException, and repeated calls add duplicates.
 */
public class RecuperaPermissoesOrganizacaoImpl implements
		IRecuperaPermissoesOrganizacao {

	/**
	 * Permissoes de Org Cadastral negadas ao usuario logado
	 *
	 */
	@Override
	public List<String> getPermissoesNegadasOrgCadastral(List<String> pPermissoes, String pCodUsuario, Long pCodDominio, boolean pUsuarioAdmOrg) {
		pPermissoes.add("tCtrlUsu");
		return pPermissoes;
	}

	/**
	 * Permissoes de Regras de Negocio negadas ao usuario logado que nao e Administrador da Organizacao
	 */
	@Override
	public List<String> getPermissoesNegadasRegrasOrgDesativadas(List<String> pPermissoes, String pCodUsuario, Long pCodDominio, boolean pUsuarioAdmOrg) {
		// An organization administrator gets the list back unchanged.
		if(!pUsuarioAdmOrg) {
			pPermissoes.add("tCtrlUsu");
		}
		return pPermissoes;
	}

	/**
	 * Permissoes que nao precisam ser desativadas para o Administrador do Dominio do Usuario logado
	 */
	@Override
	public List<String> getTodasPermissoesOrgResumo(List<String> pPermissoes, String pCodUsuario, Long pCodDominio) {
		pPermissoes.add("tCtrlUsu");
		return pPermissoes;
	}
}
