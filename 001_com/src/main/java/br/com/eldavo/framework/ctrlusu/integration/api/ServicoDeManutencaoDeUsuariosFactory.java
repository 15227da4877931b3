/*
 * Eager singleton factory whose getService returns a new ServicoDeManutencaoDeUsuarios on every
 * call, so no two callers share a service object.
 */
package br.com.eldavo.framework.ctrlusu.integration.api;

import br.com.eldavo.framework.ctrlusu.integration.api.impl.ServicoDeManutencaoDeUsuarios;

public class ServicoDeManutencaoDeUsuariosFactory {

	private static ServicoDeManutencaoDeUsuariosFactory instance = new ServicoDeManutencaoDeUsuariosFactory();
	public static ServicoDeManutencaoDeUsuariosFactory getInstance() {
		return instance;
	}

	/**
	 * Contrutor privado
	 */
	private ServicoDeManutencaoDeUsuariosFactory() {
	}

	public IServicoDeManutencaoDeUsuarios getService() {
		return new ServicoDeManutencaoDeUsuarios();
	}

}
