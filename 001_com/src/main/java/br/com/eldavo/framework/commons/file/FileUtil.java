package br.com.eldavo.framework.commons.file;

import java.io.InputStream;

/** Utilitários de arquivo do framework. */
public class FileUtil {

	/** @return o recurso do classpath, ou null se não existir. */
	public static InputStream loadResourceStream(String nome) {
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		InputStream in = cl != null ? cl.getResourceAsStream(nome) : null;
		return in != null ? in : FileUtil.class.getClassLoader().getResourceAsStream(nome);
	}
}
