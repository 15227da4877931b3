/*
 * Declares the Hibernate data access for links between roles and permissions, with
 * TSecPerfilPermissaoHBTO as the persisted entity and TSecPerfilPermissaoHBTOId as its composite
 * key; it adds no queries, so every operation is inherited from AbstractHibernateDAO.
 */
package br.com.eldavo.framework.ctrlusu.dao.impl;

import br.com.eldavo.framework.ctrlusu.dao.IPerfilPermissaoDAO;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecPerfilPermissaoHBTO;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecPerfilPermissaoHBTOId;
import br.com.eldavo.framework.ctrlusu.to.PerfilPermissaoTO;
import br.com.eldavo.framework.dao.AbstractHibernateDAO;

public class PerfilPermissaoDAOHibernateImpl extends AbstractHibernateDAO<PerfilPermissaoTO, PerfilPermissaoTO> 
	implements IPerfilPermissaoDAO {

	public Class<?> getClasseChaveComposta() {
		return TSecPerfilPermissaoHBTOId.class;
	}

	public Class<?> getClassePersistida() {
		return TSecPerfilPermissaoHBTO.class;
	}
	
}
