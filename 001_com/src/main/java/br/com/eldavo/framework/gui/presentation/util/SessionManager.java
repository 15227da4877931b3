/*
 * Reads and writes named objects in the web session map of the current JSF request; it keeps no
 * state of its own.
 */
package br.com.eldavo.framework.gui.presentation.util;

import java.util.Map;

import javax.faces.context.FacesContext;

/** Objetos da sessão web do usuário, pelo contexto JSF corrente. */
public class SessionManager {

	/**
	 * Returns a fresh, stateless instance on each call.
	 */
	public static SessionManager getCurrentInstance() {
		return new SessionManager();
	}

	public void setObject(String nome, Object valor) {
		sessao().put(nome, valor);
	}

	public static Object getObject(String nome) {
		return sessao().get(nome);
	}

	private static Map<String, Object> sessao() {
		return FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
	}
}
