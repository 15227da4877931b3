package br.com.eldavo.framework.ddd;

import br.com.eldavo.framework.dao.DAOFactory;

/** Localiza repositórios: para pacote.IXxx, a implementação é pacote.impl.XxxImpl. */
public class Registry {

	public Object getRepository(Class<?> interfaceRepositorio) {
		return DAOFactory.instanciar(interfaceRepositorio, "Impl");
	}
}
