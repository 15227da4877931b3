package br.com.eldavo.framework.ctrlusu.dao;

import br.com.eldavo.framework.ctrlusu.to.HistOrganizacaoPapelTO;
import br.com.eldavo.framework.dao.IBaseDAO;

/**
 * Interface para gerenciar a daos para acessar o historico
 * de organizacao x papel
 */
public interface IHistoricoOrganizacaoPerfilDAO extends IBaseDAO<HistOrganizacaoPapelTO, HistOrganizacaoPapelTO>{
	
	/**
	 * Recupera a situação atual da organizacao de acordo com
	 * seu codigo e codigo do papel
	 * 
	 * @param pCodOrganizacao Codigo da organizacao
	 * @param pCodPapel Codigo do papel
	 * @return HistOrganizacaoPapelTO
	 */
	public HistOrganizacaoPapelTO recuperarSituacaoAtual(Long pCodOrganizacao, Long pCodPapel);

}
