/*
 * Returns the most recent history entry for one profile and one organization (domain), or null
 * when none exists. The query and a TO conversion run inside a TransacaoUtil transaction. Any
 * failure is logged and rethrown as InfraEstruturaException, and the transaction is rolled back.
 */
package br.com.eldavo.framework.ctrlusu.dao.impl;

import br.com.eldavo.framework.ctrlusu.dao.IHistoricoOrganizacaoPerfilDAO;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecHistDominioPapelHBTO;
import br.com.eldavo.framework.ctrlusu.to.HistOrganizacaoPapelTO;
import br.com.eldavo.framework.dao.AbstractHibernateDAO;
import br.com.eldavo.framework.dao.util.HibernateUtil;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.transaction.TransacaoUtil;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * Implementacao da classe DAO para o historico de organização que relaciona o perfil a organizacao
 *
 */
public class HistoricoOrganizacaoPerfilDAOHibernateImpl extends AbstractHibernateDAO<HistOrganizacaoPapelTO, HistOrganizacaoPapelTO> implements IHistoricoOrganizacaoPerfilDAO {
	
	private static final Logger logger = Logger.getLogger(HistoricoOrganizacaoPerfilDAOHibernateImpl.class,"# - CTRL_USU - #");

	@Override
	public Class<?> getClasseChaveComposta() {
		// Returns null, which declares no composite-key class for this entity.
		return null;
	}

	@Override
	public Class<TSecHistDominioPapelHBTO> getClassePersistida() {
		return TSecHistDominioPapelHBTO.class;
	}

	@Override
	public HistOrganizacaoPapelTO recuperarSituacaoAtual(Long pIdePerfil, Long pCodDominio) {
		HistOrganizacaoPapelTO retornoBusca = null;
		boolean commitTransaction = false;
		try{
			TransacaoUtil.begin();
			Criteria c = HibernateUtil.getSession().createCriteria(this.getClassePersistida());
			c.add(Restrictions.eq("idePerfil", pIdePerfil));
			c.add(Restrictions.eq("codDominio", pCodDominio));
			// Descending order on data with one result keeps only the newest row. If two rows
			// share the newest data, the database decides which one is returned.
			c.setMaxResults(1);
			c.addOrder(Order.desc("data"));
			List<HistOrganizacaoPapelTO> resultado = this.popularListaRetornoTO(c.list());
			// No matching row leaves the result null.
			if(resultado!=null && !resultado.isEmpty()){
				retornoBusca = new HistOrganizacaoPapelTO();
				retornoBusca = resultado.get(0);
			}	
			commitTransaction = true;
		}
		catch (Exception e) {
			// Em caso de erro registrar no log
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Erro durante a execução da query para localizar o última solicitação na tabela de histórico de organização e perfil.");
			logger.error(logMsg, e);
			// The flag is still false here, so the finally block rolls back after the rethrow.
			throw new InfraEstruturaException(logMsg.toString(), e);
		}
		finally{
			if (commitTransaction) {
				TransacaoUtil.commit();
			} else {
				TransacaoUtil.rollback();
			}
		}
		return retornoBusca;
	}

}
