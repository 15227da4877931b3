package br.com.eldavo.framework.ctrlusu.dao;

import br.com.eldavo.framework.ctrlusu.to.HistOrganizacaoUsuarioTO;
import br.com.eldavo.framework.dao.IBaseDAO;

/**
 * Interface para gerenciar a daos para acessar o historico
 * de organizacao x usuario
 */
public interface IHistoricoOrganizacaoUsuarioDAO extends IBaseDAO<HistOrganizacaoUsuarioTO, HistOrganizacaoUsuarioTO>{
	
	/**
	 * Recupera a última situação do usuário na organização. 
	 * @param pCodUsuario
	 * @param pCodOrganizacao
	 */
	public HistOrganizacaoUsuarioTO recuperarSituacaoAtual(String pCodUsuario, Long pCodOrganizacao);

}
