/*
 * Stores alerts with their links to organizations, which arrive as one string of organization
 * codes separated by "|". Inclusion and alteration both check the validity dates first. Alteration
 * loads the stored alert, compares its linked codes with the submitted ones, removes links for
 * codes no longer listed, copies the fields and adds links only for the new codes. The
 * organization lookup returns each distinct alert in force now that is linked to any given code.
 * Each method that opens a transaction through TransacaoUtil commits only when its body finished;
 * otherwise the finally block rolls back.
 */
package br.com.eldavo.framework.ctrlusu.dao.impl;

import br.com.eldavo.framework.commons.bean.BeanUtil;
import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.ctrlusu.dao.IAlertaOrganizacoesRepository;
import br.com.eldavo.framework.ctrlusu.dao.bean.AlertaOrganizacoes;
import br.com.eldavo.framework.ctrlusu.dao.bean.AlertaXOrganizacao;
import br.com.eldavo.framework.ctrlusu.exception.ValidacaoVigenciaAlertaException;
import br.com.eldavo.framework.db.DAOGenerico;
import br.com.eldavo.framework.db.util.HibernateDbUtil;
import br.com.eldavo.framework.db.util.Transacao;
import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.service.Alterar;
import br.com.eldavo.framework.service.Excluir;
import br.com.eldavo.framework.service.Incluir;
import br.com.eldavo.framework.transaction.TransacaoUtil;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class AlertaOrganizacoesRepositoryImpl implements IAlertaOrganizacoesRepository {

	@Override
	@Alterar(entidade="br.com.eldavo.framework.ctrlusu.dao.bean.AlertaOrganizacoes")
	public void alterar(AlertaOrganizacoes pAlertaOrg) throws AplicacaoException {
		// Validation runs before the transaction opens, so bad dates throw without a begin or
		// rollback. Passing false lets an edited alert keep a start date in the past.
		validaVigencia(pAlertaOrg, false);
		boolean commitTransaction = false;
		try{
			TransacaoUtil.begin();
			
			//Obtendo o registro existente do banco de dados
			AlertaOrganizacoes pAlertaDB = (AlertaOrganizacoes)this.getHibernateDbUtil().getSession().get(AlertaOrganizacoes.class,pAlertaOrg.getId());
			
			//Identificando as organizações que foram vinculadas e desvinculadas nesta edicao
			Set<AlertaXOrganizacao> alertaXOrgTela = popularAlertaXOrg(pAlertaOrg);
			Set<AlertaXOrganizacao> alertaXOrgBD = pAlertaDB.getAlertaXOrganizacoes();
			Set<Long> orgsTela = new HashSet<Long>();
			Set<Long> orgsBD = new HashSet<Long>();
			for (AlertaXOrganizacao tela : alertaXOrgTela) {
				orgsTela.add(tela.getCodOrganizacao());
			}
			for (AlertaXOrganizacao banco : alertaXOrgBD) {
				orgsBD.add(banco.getCodOrganizacao());
			}
			
			// CollectionUtils.subtract returns a List, hence the cast. Example: submitted codes
			// {1,2,3} and stored codes {2,4} give incluir [1,3] and excluir [4].
			@SuppressWarnings("unchecked")
			List<Long> incluir = (List<Long>)CollectionUtils.subtract(orgsTela, orgsBD);
			@SuppressWarnings("unchecked")
			List<Long> excluir = (List<Long>)CollectionUtils.subtract(orgsBD, orgsTela);
			
			//organizacoes que deverão ser excluidas da coleção
			Iterator<AlertaXOrganizacao> iterator = alertaXOrgBD.iterator();
			// Removing through the iterator avoids the ConcurrentModificationException that
			// removing from the set inside a for-each loop would cause.
			while (iterator.hasNext()) {
				AlertaXOrganizacao alertaXOrganizacao = iterator.next();
				if(excluir.contains(alertaXOrganizacao.getCodOrganizacao())){
					iterator.remove();
				}
			}
			BeanUtil.copyPropertiesByFields(pAlertaOrg, pAlertaDB, true);
			// Setting the pruned set back after the field copy keeps the stored links as the
			// collection, whatever the copy wrote to that field.
			pAlertaDB.setAlertaXOrganizacoes(alertaXOrgBD);
			pAlertaOrg.setCodigosOrgs(StringUtils.join(incluir, "|"));
			pAlertaDB.getAlertaXOrganizacoes().addAll(popularAlertaXOrg(pAlertaOrg));
			this.getDAOGenerico().alterar(pAlertaDB);	
			// The flag is set last, so any exception above leaves it false and the finally block
			// rolls back.
			commitTransaction = true;
		}
		finally{
			if (commitTransaction) {
				TransacaoUtil.commit();
			} else {
				TransacaoUtil.rollback();
			}
		}
	}

	@Override
	public List<AlertaOrganizacoes> buscarAlertasPorOrganizacao(List<Long> orgsId) {
		boolean commitTransaction = false;
		List<AlertaOrganizacoes> retorno = null;
		try{
			TransacaoUtil.begin();
			Criteria crt = getHibernateDbUtil().getSession().createCriteria(AlertaXOrganizacao.class);
			crt.createAlias("alerta", "alrt");
			crt.add(Restrictions.in("codOrganizacao", orgsId));
			// The two bounds make the alert's period contain the current moment, with both ends
			// inclusive. An alert that ends exactly now still matches.
			crt.add(Restrictions.ge("alrt.dtFimVigencia", Calendar.getInstance().getTime()));
			crt.add(Restrictions.le("alrt.dtInicioVigencia", Calendar.getInstance().getTime()));
			// The distinct projection on alerta makes an alert linked to several of the listed
			// organizations appear once.
			retorno = crt.setProjection(Projections.distinct(Projections.property("alerta"))).list();
			commitTransaction = true;
		}
		finally{
			if (commitTransaction) {
				TransacaoUtil.commit();
			} else {
				TransacaoUtil.rollback();
			}
		}
		return retorno;
	}

	@Override
	public AlertaOrganizacoes buscarPorId(Long pId) {
		// Unlike the other operations, this method opens no transaction itself.
		return this.getDAOGenerico().buscarPorId(pId);
	}

	@Override
	@Excluir(entidade="br.com.eldavo.framework.ctrlusu.dao.bean.AlertaOrganizacoes")
	public void excluir(AlertaOrganizacoes pAlertaOrg) {
		boolean commitTransaction = false;
		try{
			TransacaoUtil.begin();
			// The entity is reloaded by id so the delete acts on the instance held by the session
			// rather than on the caller's object.
			AlertaOrganizacoes pAlertaDB = (AlertaOrganizacoes)this.getHibernateDbUtil().getSession().get(AlertaOrganizacoes.class,pAlertaOrg.getId());
			this.getDAOGenerico().excluir(pAlertaDB);
			commitTransaction = true;
		}
		finally{
			if (commitTransaction) {
				TransacaoUtil.commit();
			} else {
				TransacaoUtil.rollback();
			}
		}
	}
	
	/**
	 * Cria o DAO generico para AlertaOrganizacoes
	 * @return DAO generico do alerta
	 */
	private DAOGenerico<AlertaOrganizacoes, Long> getDAOGenerico(){
		// Each call builds a new DAO with its own new Transacao and HibernateDbUtil.
		return new DAOGenerico<AlertaOrganizacoes, Long>(this.getTransacao(), this.getHibernateDbUtil(), AlertaOrganizacoes.class);
	}
	
	@Override
	public HibernateDbUtil getHibernateDbUtil() {
		return new HibernateDbUtil();
	}
	
	@Override
	public Transacao getTransacao() {
		return new Transacao();
	}
	
	@Override
	@Incluir(entidade="br.com.eldavo.framework.ctrlusu.dao.bean.AlertaOrganizacoes")
	public void incluir(AlertaOrganizacoes pAlertaOrg) throws ValidacaoVigenciaAlertaException {
		// With true, a start date earlier than the current time is rejected, in addition to the
		// end-before-start check.
		validaVigencia(pAlertaOrg, true);
		Set<AlertaXOrganizacao> relacionamento = popularAlertaXOrg(pAlertaOrg);
		pAlertaOrg.setAlertaXOrganizacoes(relacionamento);
		this.getDAOGenerico().incluir(pAlertaOrg);
	}
	/**
	 * Popula o objeto de associação entre a organização e o alerta 
	 * @param pAlertaOrg alerta com os codigos das organizacoes separados por "|"
	 * @return associacoes entre o alerta e cada organizacao
	 */
	private Set<AlertaXOrganizacao> popularAlertaXOrg(AlertaOrganizacoes pAlertaOrg) {
		String codOrgs = pAlertaOrg.getCodigosOrgs();
		// The pipe is escaped because split takes a regex. "1| 2||" splits into "1" and " 2",
		// since trailing empty parts are dropped. A null code string throws a NullPointerException
		// here.
		String[] codOrgsSpltd = codOrgs.split("\\|");
		Set<AlertaXOrganizacao> relacionamento = new HashSet<>();
		for (String codOrg : codOrgsSpltd) {
			codOrg = codOrg.trim();
			// Parts are trimmed and blank ones skipped. A part that is not numeric makes new Long
			// throw a NumberFormatException.
			if(!Validator.isBlankOrNull(codOrg)){
				relacionamento.add(new AlertaXOrganizacao(pAlertaOrg, new Long(codOrg)));
			}
		}
		return relacionamento;
	}

	/**
	 * Faz a validacao das datas do alerta
	 * @param pAlertaOrg alerta que teve as datas de vigencia preenchidas
	 * @param pInclusao informa se a operacao eh uma inclusao
	 * @throws ValidacaoVigenciaAlertaException
	 */
	private void validaVigencia(AlertaOrganizacoes pAlertaOrg, boolean pInclusao) throws ValidacaoVigenciaAlertaException{
		// A negative result means the end comes before the start. An end equal to the start is
		// accepted.
		int vig = pAlertaOrg.getDtFimVigencia().compareTo(pAlertaOrg.getDtInicioVigencia());
		if(vig>=0){
			// The start is compared with the current time to the millisecond. A start at midnight
			// today fails when the inclusion happens at 09:00 the same day.
			if(pInclusao && pAlertaOrg.getDtInicioVigencia().compareTo(Calendar.getInstance().getTime())<0){
				throw new ValidacaoVigenciaAlertaException(new MensagemBundle("","ctrl_usu_msg_alerta_vig_inicio_erro"));
			}
		}
		else{
			throw new ValidacaoVigenciaAlertaException(new MensagemBundle("","ctrl_usu_msg_alerta_vig_fim_erro"));
		}
	}
}
