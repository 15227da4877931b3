/*
 * Serializable transfer object for a service (action) offered by a page, identified by id and
 * code; PaginaTO keeps lists of them.
 */
package br.com.eldavo.framework.gui.to;

import java.io.Serializable;

/** Serviço (ação) oferecido por uma página. */
public class ServicoTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String codigo;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
}
