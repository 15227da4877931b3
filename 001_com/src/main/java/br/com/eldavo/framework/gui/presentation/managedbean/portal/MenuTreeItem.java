package br.com.eldavo.framework.gui.presentation.managedbean.portal;

import java.io.Serializable;

/** Item do menu do portal (userObject de um nó da árvore): a página que abre. */
public class MenuTreeItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String pageId;
	private boolean selected;
	private boolean aberto;

	public String getPageId() {
		return pageId;
	}

	public void open() {
		aberto = true;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
