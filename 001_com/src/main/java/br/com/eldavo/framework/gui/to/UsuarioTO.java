package br.com.eldavo.framework.gui.to;

import java.io.Serializable;

/** Usuário logado, guardado na sessão web. */
public class UsuarioTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String codigo;
	private String nome;
	private String email;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
