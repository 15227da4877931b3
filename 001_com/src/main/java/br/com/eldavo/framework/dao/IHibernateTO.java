package br.com.eldavo.framework.dao;

import java.io.Serializable;

/** Entidade Hibernate do framework: chave e versão genéricas. */
public interface IHibernateTO extends Serializable {

	Object getId();

	void setId(Object id);

	Integer getObjVersion();

	void setObjVersion(Integer objVersion);
}
