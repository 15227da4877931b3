package br.com.eldavo.framework.gui.presentation.managedbean.page;

import java.io.Serializable;

import javax.faces.context.FacesContext;

/** Managed bean de uma página; a página corrente fica na requisição sob "paginaAtual". */
public abstract class AbstractPagina implements Serializable {

	private static final long serialVersionUID = 1L;

	public static AbstractPagina getCurrentInstance() {
		return (AbstractPagina) FacesContext.getCurrentInstance().getExternalContext().getRequestMap().get("paginaAtual");
	}
}
