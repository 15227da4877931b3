/*
 * Declares the Hibernate data access for links between roles and organizations, with
 * SynPerfilDominioHBTO as the persisted entity and SynPerfilDominioHBTOId as its composite key; it
 * adds no queries, so every operation is inherited from AbstractHibernateDAO.
 */
package br.com.eldavo.framework.ctrlusu.dao.impl;

import br.com.eldavo.framework.ctrlusu.dao.IOrganizacaoPapelDAO;
import br.com.eldavo.framework.ctrlusu.dao.bean.SynPerfilDominioHBTO;
import br.com.eldavo.framework.ctrlusu.dao.bean.SynPerfilDominioHBTOId;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoPapelTO;
import br.com.eldavo.framework.dao.AbstractHibernateDAO;

public class OrganizacaoPapelDAOHibernateImpl extends AbstractHibernateDAO<OrganizacaoPapelTO, OrganizacaoPapelTO> 
	implements IOrganizacaoPapelDAO {

	public Class<?> getClasseChaveComposta() {
		return SynPerfilDominioHBTOId.class;
	}

	public Class<?> getClassePersistida() {
		return SynPerfilDominioHBTO.class;
	}
	
}
