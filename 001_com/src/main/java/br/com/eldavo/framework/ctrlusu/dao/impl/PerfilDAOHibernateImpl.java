/*
 * Reads roles stored in TSecPerfilHBTO and the permissions granted to a role, read through the
 * ViewPermissaoPerfilHBTO view entity. buscarPermissoesPorPapel runs a query-by-example inside its
 * own transaction and copies each view row into a PermissaoTO. It commits on success and rolls
 * back after any exception, wrapping Hibernate failures in PersistenciaException.
 */
package br.com.eldavo.framework.ctrlusu.dao.impl;

import br.com.eldavo.framework.ctrlusu.dao.IPerfilDAO;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecPerfilHBTO;
import br.com.eldavo.framework.ctrlusu.dao.bean.view.ViewPermissaoPerfilHBTO;
import br.com.eldavo.framework.ctrlusu.to.PerfilTO;
import br.com.eldavo.framework.ctrlusu.to.PermissaoTO;
import br.com.eldavo.framework.dao.AbstractHibernateDAO;
import br.com.eldavo.framework.exception.PersistenciaException;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.transaction.TransacaoUtil;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.criterion.Example;

public class PerfilDAOHibernateImpl extends AbstractHibernateDAO<PerfilTO, PerfilTO> implements IPerfilDAO {

	private static Logger logger = Logger.getLogger(PerfilDAOHibernateImpl.class, "# - CTRL_USU - #");

	/**
	 * Recupera as permissoes associadas ao papel.
	 * 
	 * @param pPerfilTO
	 * 
	 * @return List(PermissaoTO)
	 */
	@SuppressWarnings("unchecked")
	public List<PermissaoTO> buscarPermissoesPorPapel(PerfilTO pPerfilTO) {
		List<ViewPermissaoPerfilHBTO> results = null;
		List<PermissaoTO> retorno = null;
		Session s = getSession();
		TransacaoUtil.begin();
		boolean commitTransaction = false;
		try {
			ViewPermissaoPerfilHBTO viewPermissaoPerfilPesquisa = new ViewPermissaoPerfilHBTO();
			// Without an idePerfil no query runs, and the method returns null.
			if (pPerfilTO.getIdePerfil() != null) {
				viewPermissaoPerfilPesquisa.setIdePerfil(pPerfilTO.getIdePerfil());
				results = s.createCriteria(ViewPermissaoPerfilHBTO.class)
					.add(Example.create(viewPermissaoPerfilPesquisa).excludeZeroes())
					.setResultTransformer( Criteria.DISTINCT_ROOT_ENTITY )
					.list();

				// An empty result also leaves retorno null, so callers get null and never an empty
				// list.
				if (results != null && !results.isEmpty()) {			
					retorno = new ArrayList<PermissaoTO>();
					PermissaoTO permissao;
					for(ViewPermissaoPerfilHBTO perfilPermissao: results){
						permissao = new PermissaoTO();
						permissao.setDesPermissao(perfilPermissao.getDesPermissao());
						permissao.setIdePermissao(perfilPermissao.getIdePermissao());
						permissao.setNomPermissao(perfilPermissao.getNomPermissao());
						permissao.setObjVersion(perfilPermissao.getObjVersion());						
						retorno.add(permissao);
					}	
				}
			}
			// Reached only when no exception was thrown, so the finally block commits; a
			// HibernateException leaves the flag false and leads to a rollback.
			commitTransaction = true;
		} catch (HibernateException e) {

			logger.error("Erro no metodo findByExample dos objetos - " + e );
			throw new PersistenciaException(e);
		} finally {

			if(commitTransaction){				
				TransacaoUtil.commit();
			}else{
				TransacaoUtil.rollback();
			}
		}

		return retorno;
	}
	
	public Class<?> getClasseChaveComposta() {
		return null;
	}

	public Class<?> getClassePersistida() {
		return TSecPerfilHBTO.class;
	}
}
