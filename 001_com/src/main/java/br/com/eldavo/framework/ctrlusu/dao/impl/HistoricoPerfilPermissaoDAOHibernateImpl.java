/*
 * Reads the profile-permission history in two ways. One method lists every entry for a profile and
 * permission whose acao begins with "A", newest first. The other returns only the single newest
 * entry of any action, or null when there is none. Both run their Criteria query inside a
 * TransacaoUtil transaction and convert rows with popularListaRetornoTO. On any exception they
 * log, wrap it in InfraEstruturaException and roll back.
 */
package br.com.eldavo.framework.ctrlusu.dao.impl;

import br.com.eldavo.framework.ctrlusu.dao.IHistoricoPerfilPermissaoDAO;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecHistPerfilPermissaoHBTO;
import br.com.eldavo.framework.ctrlusu.to.HistPerfilPermissaoTO;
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
 * Implementa os métodos que consultam a tabela de histórico de perfil e permissão
 *
 */
public class HistoricoPerfilPermissaoDAOHibernateImpl extends AbstractHibernateDAO<HistPerfilPermissaoTO, HistPerfilPermissaoTO> implements IHistoricoPerfilPermissaoDAO {
	
	/**
	 * This logger is shared by both queries, which log the same message text.
	 */
	private static final Logger logger = Logger.getLogger(HistoricoPerfilPermissaoDAOHibernateImpl.class,"# - CTRL_USU - #");

	@Override
	public List<HistPerfilPermissaoTO> buscarHistoricosPorPermissao(Long pIdePerfil, Long pIdePermissao) {
		List<HistPerfilPermissaoTO> resultado = null;
		boolean commitTransaction = false;
		try{
			TransacaoUtil.begin();
			Criteria c = HibernateUtil.getSession().createCriteria(this.getClassePersistida());
			c.add(Restrictions.eq("idePerfil", pIdePerfil));
			c.add(Restrictions.eq("idePermissao", pIdePermissao));
			// The pattern "A%" keeps only rows whose acao begins with the letter A. The match is
			// made by the database, so case sensitivity follows its collation.
			c.add(Restrictions.like("acao","A%"));
			// This query has no limit, so every matching row is returned, newest first.
			c.addOrder(Order.desc("data"));
			// The result is whatever popularListaRetornoTO returns for the rows, and may be empty.
			resultado = this.popularListaRetornoTO(c.list());
			commitTransaction = true;
		}
		catch (Exception e) {
			// Em caso de erro registrar no log
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Erro durante a execução da query para localizar o última solicitação na tabela de histórico de perfil e permissão.");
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

	@Override
	public Class<?> getClasseChaveComposta() {
		// Returns null, which declares no composite-key class for this entity.
		return null;
	}

	@Override
	public Class<TSecHistPerfilPermissaoHBTO> getClassePersistida() {
		return TSecHistPerfilPermissaoHBTO.class;
	}

	@Override
	public HistPerfilPermissaoTO recuperarSituacaoAtual(Long pIdePerfil, Long pIdePermissao) {
		HistPerfilPermissaoTO retornoBusca = null;
		boolean commitTransaction = false;
		try{
			TransacaoUtil.begin();
			Criteria c = HibernateUtil.getSession().createCriteria(this.getClassePersistida());
			c.add(Restrictions.eq("idePerfil", pIdePerfil));
			c.add(Restrictions.eq("idePermissao", pIdePermissao));
			// Unlike buscarHistoricosPorPermissao, this query does not filter on acao. The newest
			// row by data is kept, whatever its action.
			c.setMaxResults(1);
			c.addOrder(Order.desc("data"));
			List<HistPerfilPermissaoTO> resultado = this.popularListaRetornoTO(c.list());
			// No matching row leaves the result null.
			if(resultado!=null && !resultado.isEmpty()){
				retornoBusca = new HistPerfilPermissaoTO();
				retornoBusca = resultado.get(0);
			}	
			commitTransaction = true;
		}
		catch (Exception e) {
			// Em caso de erro registrar no log
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Erro durante a execução da query para localizar o última solicitação na tabela de histórico de perfil e permissão.");
			logger.error(logMsg, e);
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
