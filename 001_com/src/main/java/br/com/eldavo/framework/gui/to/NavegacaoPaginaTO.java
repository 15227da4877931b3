/*
 * Serializable transfer object for a navigation from a page to a subscreen, identified by id and
 * the subscreen code; PaginaTO keeps a list of them.
 */
package br.com.eldavo.framework.gui.to;

import java.io.Serializable;

/** Navegação de uma página para uma subtela. */
public class NavegacaoPaginaTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String subtelaCodigo;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getSubtelaCodigo() {
		return subtelaCodigo;
	}

	public void setSubtelaCodigo(String subtelaCodigo) {
		this.subtelaCodigo = subtelaCodigo;
	}
}
