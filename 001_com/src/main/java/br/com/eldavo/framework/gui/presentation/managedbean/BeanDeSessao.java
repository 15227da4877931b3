package br.com.eldavo.framework.gui.presentation.managedbean;

import java.util.Map;

import javax.faces.context.FacesContext;

/** Managed beans de sessão: uma instância por sessão web, sob o nome simples da classe. */
public class BeanDeSessao {

	@SuppressWarnings("unchecked")
	public static <T> T getInstancia(Class<T> classe) {
		Map<String, Object> sessao = FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
		String nome = Character.toLowerCase(classe.getSimpleName().charAt(0)) + classe.getSimpleName().substring(1);
		Object bean = sessao.get(nome);
		if (bean == null) {
			try {
				bean = classe.newInstance();
			} catch (Exception e) {
				throw new IllegalStateException(classe.getName(), e);
			}
			sessao.put(nome, bean);
		}
		return (T) bean;
	}
}
