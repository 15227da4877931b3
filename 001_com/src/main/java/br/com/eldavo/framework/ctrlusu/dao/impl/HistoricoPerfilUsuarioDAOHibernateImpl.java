/*
 * Returns the most recent history entry for a given login, profile and organization (domain), or
 * null when none matches. The three equality filters, the descending data order and the limit of
 * one run in a TransacaoUtil transaction, and rows are turned into TOs by popularListaRetornoTO.
 * Any exception is logged, wrapped in InfraEstruturaException and rethrown, with a rollback.
 */
package br.com.eldavo.framework.ctrlusu.dao.impl;

import br.com.eldavo.framework.ctrlusu.dao.IHistoricoPerfilUsuarioDAO;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecHistUsuarioPerfilHBTO;
import br.com.eldavo.framework.ctrlusu.to.HistUsuarioPerfilDominioTO;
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
 * Classe que implementa o DAO para a tabela de historico de usuario e perfil
 *
 */
public class HistoricoPerfilUsuarioDAOHibernateImpl extends AbstractHibernateDAO<HistUsuarioPerfilDominioTO, HistUsuarioPerfilDominioTO> implements IHistoricoPerfilUsuarioDAO {
	private static final Logger logger = Logger.getLogger(HistoricoPerfilUsuarioDAOHibernateImpl.class,"# - CTRL_USU - #");

	@Override
	public Class<?> getClasseChaveComposta() {
		// Returns null, which declares no composite-key class for this entity.
		return null;
	}

	@Override
	public Class<?> getClassePersistida() {
		return TSecHistUsuarioPerfilHBTO.class;
	}

	@SuppressWarnings("unchecked")
	@Override
	public HistUsuarioPerfilDominioTO recuperaSituacaoAtual(Long pIdPerfil, String pCodLogin, Long pCodDominio) {
		HistUsuarioPerfilDominioTO resultado = null;
		boolean commitTransaction = false;
		try{
			TransacaoUtil.begin();
			Criteria c = HibernateUtil.getSession().createCriteria(this.getClassePersistida());
			c.add(Restrictions.eq("codLogin", pCodLogin));
			c.add(Restrictions.eq("idePerfil", pIdPerfil));
			c.add(Restrictions.eq("codDominio", pCodDominio));
			c.addOrder(Order.desc("data"));
			// With descending order on data, the limit keeps only the newest row. Ties on data are
			// resolved by the database.
			c.setMaxResults(1);
			//Popular a lista de retorno
			List<HistUsuarioPerfilDominioTO> resultadoPesquisa = this.popularListaRetornoTO(c.list());
			// A null or empty list leaves the result null.
			if(resultadoPesquisa != null && !resultadoPesquisa.isEmpty()){
				resultado = new HistUsuarioPerfilDominioTO();
				resultado = resultadoPesquisa.get(0);
			}
			commitTransaction = true;
		}
		catch (Exception e) {
			// Em caso de erro registrar no log
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Erro durante a execução da query para localizar o última solicitação na tabela de histórico.");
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
		return resultado;
		
	}

}
