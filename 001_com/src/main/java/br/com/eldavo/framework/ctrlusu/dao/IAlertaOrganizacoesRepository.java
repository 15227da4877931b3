package br.com.eldavo.framework.ctrlusu.dao;

import br.com.eldavo.framework.ctrlusu.dao.bean.AlertaOrganizacoes;
import br.com.eldavo.framework.ctrlusu.exception.ValidacaoVigenciaAlertaException;
import br.com.eldavo.framework.ddd.IRepository;
import br.com.eldavo.framework.exception.AplicacaoException;

import java.util.List;

/**
 *  Repository responsavel por fornecer os metodos para alterar, excluir, incluir e buscar 
 *  alertas das organizacoes
 */
public interface IAlertaOrganizacoesRepository extends IRepository {

	/** 
	 * Permite atualizar um alerta de uma organizacao
	 * 
	 * @param pValorSerAlterado O valor que sera alterado
	 * @throws AplicacaoException Caso haja algum erro na hora de atualizar
	 */
	void alterar(AlertaOrganizacoes pValorSerAlterado) throws AplicacaoException;
	
	/**
	 * Busca todos alertas de acordo com os codigos das organizacoes enviados
	 * 
	 * @param pIdsOrganizacao Ids das organizacoes cadastradas
	 * @return Lista de dos alertas de organizacao 
	 */
	List<AlertaOrganizacoes> buscarAlertasPorOrganizacao(List<Long> pIdsOrganizacao);

	/** 
	 * Busca um alerta de organizacao pelo seu identificador
	 * 
	 * @param pId Identificador do alerta
	 * @return O alerta encontrado
	 */
	AlertaOrganizacoes buscarPorId(Long pId);

	/**
	 * Permite remover um alerta de organizacao
	 * 
	 * @param pValorSerExcluido Valor que sera excluido
	 */
	void excluir(AlertaOrganizacoes pValorSerExcluido);
	
	/**
	 * Permite incluir um alerta de uma organizacao
	 * 
	 * @param pAlertaOrganizacoes Valor que sera incluido
	 * @throws ValidacaoVigenciaAlertaException
	 */
	void incluir(AlertaOrganizacoes pAlertaOrganizacoes)
			throws ValidacaoVigenciaAlertaException;
}
