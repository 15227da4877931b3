package br.com.eldavo.framework.ctrlusu.integration.dto;

import java.io.Serializable;

/** Organização (domínio) informada pelos sistemas integrados, pelo código. */
public class DominioDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String codigo;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
}
