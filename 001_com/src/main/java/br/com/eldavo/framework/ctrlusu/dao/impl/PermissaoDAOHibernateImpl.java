/*
 * Declares the Hibernate data access for permissions in TSecPermissaoHBTO, which has no
 * composite-key class, and relies on AbstractHibernateDAO for every operation.
 */
package br.com.eldavo.framework.ctrlusu.dao.impl;

import br.com.eldavo.framework.ctrlusu.dao.IPermissaoDAO;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecPermissaoHBTO;
import br.com.eldavo.framework.ctrlusu.to.PermissaoTO;
import br.com.eldavo.framework.dao.AbstractHibernateDAO;

public class PermissaoDAOHibernateImpl extends
		AbstractHibernateDAO<PermissaoTO, PermissaoTO> implements IPermissaoDAO {
	
	public Class<?> getClasseChaveComposta() {
		return null;
	}

	public Class<?> getClassePersistida() {
		return TSecPermissaoHBTO.class;
	}

}
