package br.com.eldavo.framework.gui.presentation.managedbean;

import org.apache.commons.lang.StringUtils;

import br.com.eldavo.framework.gui.presentation.util.SessionManager;

/** Managed beans de sessão: uma instância por sessão web, sob o nome simples da classe. */
public class BeanDeSessao {

	@SuppressWarnings("unchecked")
	public static <T> T getInstancia(Class<T> classe) {
		String nome = StringUtils.uncapitalize(classe.getSimpleName());
		Object bean = SessionManager.getObject(nome);
		if (bean == null) {
			try {
				bean = classe.newInstance();
			} catch (Exception e) {
				throw new IllegalStateException(classe.getName(), e);
			}
			SessionManager.getCurrentInstance().setObject(nome, bean);
		}
		return (T) bean;
	}
}
