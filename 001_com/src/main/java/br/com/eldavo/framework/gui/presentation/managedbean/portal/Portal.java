package br.com.eldavo.framework.gui.presentation.managedbean.portal;

import java.io.Serializable;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import br.com.eldavo.framework.gui.presentation.managedbean.BeanDeSessao;

/** Portal do usuário (managed bean de sessão), com a árvore do menu. */
public class Portal implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Árvore do menu; os nós, a raiz também, levam MenuTreeItem. */
	public static class MenuTree implements Serializable {

		private static final long serialVersionUID = 1L;

		private final DefaultTreeModel model = new DefaultTreeModel(new DefaultMutableTreeNode(new MenuTreeItem()));

		public DefaultTreeModel getModel() {
			return model;
		}
	}

	private final MenuTree menuTree = new MenuTree();

	public static Portal getCurrentInstance() {
		return BeanDeSessao.getInstancia(Portal.class);
	}

	public MenuTree getMenuTree() {
		return menuTree;
	}
}
