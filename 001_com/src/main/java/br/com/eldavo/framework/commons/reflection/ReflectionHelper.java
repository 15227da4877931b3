package br.com.eldavo.framework.commons.reflection;

/** Utilitários de reflexão do framework. */
public class ReflectionHelper {

	/** Cria uma instância da classe pelo nome completo, com o construtor sem argumentos. */
	public static Object getClassInstance(String nomeClasse) throws Exception {
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		return Class.forName(nomeClasse, true, cl != null ? cl : ReflectionHelper.class.getClassLoader()).newInstance();
	}
}
