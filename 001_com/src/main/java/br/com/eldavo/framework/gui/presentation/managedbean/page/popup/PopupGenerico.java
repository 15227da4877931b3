/*
 * Session-scoped state of the portal popup window. Callers get the one instance per session
 * through getCurrentInstance, may set size, position and the close button, then call abrirPopup to
 * record the URL, title and origin page and mark the popup visible.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.popup;

import java.io.Serializable;

import br.com.eldavo.framework.gui.presentation.managedbean.BeanDeSessao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;

/** Popup do portal (managed bean de sessão): abre uma URL numa janela sobre a página de origem. */
public class PopupGenerico implements Serializable {

	private static final long serialVersionUID = 1L;

	private int width;
	private int height;
	private int left;
	private int top;
	private boolean exibeBotaoFechar;
	private String url;
	private String titulo;
	private AbstractPagina origem;
	private boolean visivel;

	public static PopupGenerico getCurrentInstance() {
		return BeanDeSessao.getInstancia(PopupGenerico.class);
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public void setExibeBotaoFechar(boolean exibeBotaoFechar) {
		this.exibeBotaoFechar = exibeBotaoFechar;
	}

	/**
	 * Size and position are not reset here, so values set earlier in the same session carry over
	 * to this popup.
	 */
	public void abrirPopup(String url, String titulo, AbstractPagina origem) {
		this.url = url;
		this.titulo = titulo;
		this.origem = origem;
		this.visivel = true;
	}
}
