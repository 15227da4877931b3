/*
 * Returns the most recent history entry linking one login to one organization (domain), or null
 * when there is none. The Criteria query and the conversion through popularListaRetornoTO run
 * inside a TransacaoUtil transaction. Any exception is logged under the CTRL_USU tag, wrapped in
 * InfraEstruturaException and rethrown, and the transaction is rolled back.
 */
package br.com.eldavo.framework.ctrlusu.dao.impl;

import br.com.eldavo.framework.ctrlusu.dao.IHistoricoOrganizacaoUsuarioDAO;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecHistDominioUsuarioHBTO;
import br.com.eldavo.framework.ctrlusu.to.HistOrganizacaoUsuarioTO;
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
 * Implementacao da classe DAO para o historico de organização que relaciona o usuario a organizacao
 *
 */
public class HistoricoOrganizacaoUsuarioDAOHibernateImpl extends AbstractHibernateDAO<HistOrganizacaoUsuarioTO, HistOrganizacaoUsuarioTO> implements IHistoricoOrganizacaoUsuarioDAO {
	
	private static final Logger logger = Logger.getLogger(HistoricoOrganizacaoUsuarioDAOHibernateImpl.class,"# - CTRL_USU - #");

	@Override
	public Class<?> getClasseChaveComposta() {
		// Returns null, which declares no composite-key class for this entity.
		return null;
	}

	@Override
	public Class<TSecHistDominioUsuarioHBTO> getClassePersistida() {
		return TSecHistDominioUsuarioHBTO.class;
	}

	@Override
	public HistOrganizacaoUsuarioTO recuperarSituacaoAtual(String pCodLogin, Long pCodDominio) {
		boolean commitTransaction = false;
		HistOrganizacaoUsuarioTO retornoBusca = null;
		try{
			TransacaoUtil.begin();
			Criteria c = HibernateUtil.getSession().createCriteria(this.getClassePersistida());
			c.add(Restrictions.eq("codLogin", pCodLogin));
			c.add(Restrictions.eq("codDominio", pCodDominio));
			// Descending order on data with a limit of one keeps only the newest row. Ties on data
			// are resolved by the database.
			c.setMaxResults(1);
			c.addOrder(Order.desc("data"));
			List<HistOrganizacaoUsuarioTO> resultado = this.popularListaRetornoTO(c.list());
			// An empty or null list leaves the return value null.
			if(resultado!=null && !resultado.isEmpty()){
				retornoBusca = new HistOrganizacaoUsuarioTO();
				retornoBusca = resultado.get(0);
			}	
			commitTransaction = true;
		}
		catch (Exception e) {
			// Em caso de erro registrar no log
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Erro durante a execução da query para localizar o última solicitação na tabela de histórico de organização e usuário.");
			logger.error(logMsg, e);
			// The commit flag is still false, so the finally block rolls back after the rethrow.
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
