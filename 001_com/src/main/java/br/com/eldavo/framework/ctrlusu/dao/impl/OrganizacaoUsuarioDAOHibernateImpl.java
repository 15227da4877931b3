/*
 * Gives access to the links between users and organizations stored in TSecUsuarioDominioHBTO,
 * filtered either by a list of domain codes or by one login. Both finders follow one pattern:
 * begin a transaction, run a criteria query on getClassePersistida, and convert the results with
 * popularListaRetornoTO. They commit only when all of that finished and roll back otherwise,
 * because the flag is set only as the last step inside the try.
 */
package br.com.eldavo.framework.ctrlusu.dao.impl;

import br.com.eldavo.framework.ctrlusu.dao.IOrganizacaoUsuarioDAO;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecUsuarioDominioHBTO;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecUsuarioDominioHBTOId;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoUsuarioTO;
import br.com.eldavo.framework.dao.AbstractHibernateDAO;
import br.com.eldavo.framework.transaction.TransacaoUtil;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class OrganizacaoUsuarioDAOHibernateImpl extends AbstractHibernateDAO<OrganizacaoUsuarioTO, OrganizacaoUsuarioTO> 
	implements IOrganizacaoUsuarioDAO {	
	
	@SuppressWarnings("unchecked")
	public List<OrganizacaoUsuarioTO> buscarPorDominio(List<Long> pCodigoDominio) {
		List<OrganizacaoUsuarioTO> retorno = null;
		boolean commitTransaction = false;
		try {
			TransacaoUtil.begin();
			Criteria criteria = getSession().createCriteria(getClassePersistida());
			// Returns the links whose codDominio is in the list; for example, [10, 20] yields
			// every user link to domain 10 or domain 20.
			criteria.add(Restrictions.in("codDominio", pCodigoDominio));
			retorno = popularListaRetornoTO(criteria.list());
			commitTransaction = true;
		} finally {
			if(commitTransaction){
				TransacaoUtil.commit();
			}else{
				TransacaoUtil.rollback();
			}
		}
		return retorno;
	}

	@SuppressWarnings("unchecked")
	public List<OrganizacaoUsuarioTO> buscarPorUsuario(String pCodigoUsuario) {
		List<OrganizacaoUsuarioTO> retorno = null;
		boolean commitTransaction = false;
		try {
			TransacaoUtil.begin();
			Criteria criteria = getSession().createCriteria(getClassePersistida());
			// Equality on codLogin returns all the domain links of one user.
			criteria.add(Restrictions.eq("codLogin", pCodigoUsuario));
			retorno = popularListaRetornoTO(criteria.list());
			commitTransaction = true;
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
		return TSecUsuarioDominioHBTOId.class;
	}

	public Class<?> getClassePersistida() {
		return TSecUsuarioDominioHBTO.class;
	}
	
}
