/*
 * Serializable transfer object for the logged-in user, holding code, name and e-mail; it exposes
 * only setters.
 */
package br.com.eldavo.framework.gui.to;

import java.io.Serializable;

/** Usuário logado, guardado na sessão web. */
public class UsuarioTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String codigo;
	private String nome;
	private String email;

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
