package br.com.eldavo.framework.ctrlusu.integration.api;

import java.util.List;

/**
 * Each method receives a list of permission names and returns a list. The shown implementation
 * adds to and returns the same list it receives, so callers must pass a mutable list.
 */
public interface IRecuperaPermissoesOrganizacao {

	/**
	 * Mostra todas as permissoes relativas as Organizações Cadastrais ativadas pelo administrador do Dominio do Usuario logado
	 *
	 * @param pPermissoes
	 * @param pCodUsuario
	 * @param pCodDominio
	 * @param pUsuarioAdmOrg
	 * @return Permissoes de acordo com os filtros informados
	 */
	List<String> getPermissoesNegadasOrgCadastral(List<String> pPermissoes, String pCodUsuario, Long pCodDominio, boolean pUsuarioAdmOrg);

	/**
	 * Mostra todas as permissoes relativas a Regras de Negocio e Emails Corporativos desativadas
	 * apenas para o Admistrador do Dominio do usuario logado
	 *
	 * @param pPermissoes
	 * @param pCodUsuario
	 * @param pCodDominio
	 * @param pUsuarioAdmOrg
	 * @return Permissoes de acordo com os filtros informados
	 */
	List<String> getPermissoesNegadasRegrasOrgDesativadas(List<String> pPermissoes, String pCodUsuario, Long pCodDominio, boolean pUsuarioAdmOrg);

	/**
	 * Mostra as permissoes que não precisam ser desativadas mesmo para o Administrador do Dominio do Usuario Logado
	 *
	 * @param pPermissoes
	 * @param pCodUsuario
	 * @param pCodDominio
	 * @return Permissoes de acordo com os filtros informados
	 */
	List<String> getTodasPermissoesOrgResumo(List<String> pPermissoes, String pCodUsuario, Long pCodDominio);
}
