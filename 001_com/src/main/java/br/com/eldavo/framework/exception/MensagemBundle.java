/*
 * Holder of a message to be translated: the bundle key, the fallback text, and zero to two format
 * parameters, each with a flag saying whether that parameter is itself a bundle key.
 * BundleResolver reads it and uses the default text when the key is missing from the bundle.
 */
package br.com.eldavo.framework.exception;

import java.io.Serializable;

/**
 * Mensagem a traduzir: a chave no bundle, o texto padrão quando a chave falta, e até dois
 * parâmetros ({0} e {1}); um parâmetro com traduz=true é ele mesmo uma chave do bundle.
 */
public class MensagemBundle implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String textoPadrao;
	private final String chaveBundle;
	private final String[] parametros;
	/**
	 * Parallel to parametros: index i says whether parametros[i] is looked up in the bundle before
	 * formatting.
	 */
	private final boolean[] traduzParametros;

	public MensagemBundle(String textoPadrao, String chaveBundle) {
		this(textoPadrao, chaveBundle, new String[0], new boolean[0]);
	}

	public MensagemBundle(String textoPadrao, String chaveBundle, String parametro) {
		this(textoPadrao, chaveBundle, parametro, false);
	}

	public MensagemBundle(String textoPadrao, String chaveBundle, String parametro, boolean traduz) {
		this(textoPadrao, chaveBundle, new String[] {parametro}, new boolean[] {traduz});
	}

	public MensagemBundle(String textoPadrao, String chaveBundle, String parametro1, boolean traduz1,
			String parametro2, boolean traduz2) {
		this(textoPadrao, chaveBundle, new String[] {parametro1, parametro2}, new boolean[] {traduz1, traduz2});
	}

	/**
	 * Every public constructor ends here with arrays of equal length, which BundleResolver relies
	 * on when it indexes both with the same i.
	 */
	private MensagemBundle(String textoPadrao, String chaveBundle, String[] parametros, boolean[] traduz) {
		this.textoPadrao = textoPadrao;
		this.chaveBundle = chaveBundle;
		this.parametros = parametros;
		this.traduzParametros = traduz;
	}

	public String getTextoPadrao() {
		return textoPadrao;
	}

	public String getChaveBundle() {
		return chaveBundle;
	}

	public String[] getParametros() {
		return parametros;
	}

	public boolean[] getTraduzParametros() {
		return traduzParametros;
	}
}
