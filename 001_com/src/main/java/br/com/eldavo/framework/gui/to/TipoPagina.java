package br.com.eldavo.framework.gui.to;

/** Tipo de página do portal. */
public enum TipoPagina {
	ASSOCIATION
}
