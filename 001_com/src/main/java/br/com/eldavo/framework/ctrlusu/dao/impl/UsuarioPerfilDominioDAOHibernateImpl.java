/*
 * Declares the Hibernate data access for the link between a user, a role and a domain, stored in
 * TSecUsuarioPerfilDominioHBTO with composite key TSecUsuarioPerfilDominioHBTOId; it adds no
 * queries, so every operation is inherited from AbstractHibernateDAO.
 */
package br.com.eldavo.framework.ctrlusu.dao.impl;

import br.com.eldavo.framework.ctrlusu.dao.IUsuarioPerfilDominioDAO;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecUsuarioPerfilDominioHBTO;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecUsuarioPerfilDominioHBTOId;
import br.com.eldavo.framework.ctrlusu.to.UsuarioPerfilDominioTO;
import br.com.eldavo.framework.dao.AbstractHibernateDAO;

public class UsuarioPerfilDominioDAOHibernateImpl extends AbstractHibernateDAO<UsuarioPerfilDominioTO, UsuarioPerfilDominioTO> 
	implements IUsuarioPerfilDominioDAO {

	public Class<?> getClasseChaveComposta() {
		return TSecUsuarioPerfilDominioHBTOId.class;
	}

	public Class<?> getClassePersistida() {
		return TSecUsuarioPerfilDominioHBTO.class;
	}
	
}
