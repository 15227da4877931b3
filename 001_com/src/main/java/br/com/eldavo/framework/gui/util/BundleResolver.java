package br.com.eldavo.framework.gui.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import br.com.eldavo.framework.exception.MensagemBundle;

/** Traduz mensagens pelos bundles da aplicação (por padrão, SynCtrl-UsuMessagesResources). */
public class BundleResolver {

	public static final String BUNDLE_PADRAO = "SynCtrl-UsuMessagesResources";

	public static String traduzBundle(MensagemBundle mensagem) {
		return traduzBundle(mensagem, BUNDLE_PADRAO);
	}

	/**
	 * @return o texto da chave no bundle (o texto padrão da mensagem se a chave falta), com os
	 *         parâmetros em {0}, {1}; parâmetros marcados para tradução são chaves do bundle.
	 */
	public static String traduzBundle(MensagemBundle mensagem, String bundle) {
		ResourceBundle rb = ResourceBundle.getBundle(bundle);
		String texto = rb.containsKey(mensagem.getChaveBundle()) ? rb.getString(mensagem.getChaveBundle())
				: mensagem.getTextoPadrao();
		Object[] parametros = new Object[mensagem.getParametros().length];
		for (int i = 0; i < parametros.length; i++) {
			String p = mensagem.getParametros()[i];
			parametros[i] = mensagem.getTraduzParametros()[i] && p != null && rb.containsKey(p) ? rb.getString(p) : p;
		}
		return parametros.length == 0 ? texto : MessageFormat.format(texto, parametros);
	}

	/** @return o texto da chave no bundle, ou a própria chave se ela falta. */
	public static String traduzBundle(String chave, String bundle) {
		ResourceBundle rb = ResourceBundle.getBundle(bundle);
		return rb.containsKey(chave) ? rb.getString(chave) : chave;
	}
}
