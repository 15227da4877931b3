/*
 * Checked exception with an optional list of bundle messages; the constructors start that list as
 * null, as one message, as a given list, or taken from a wrapped AplicacaoException.
 */
package br.com.eldavo.framework.exception;

import java.util.ArrayList;
import java.util.List;

/**
 * Erro de negócio, com as mensagens (chaves de bundle) que o explicam ao usuário.
 */
public class AplicacaoException extends Exception {

	private static final long serialVersionUID = 1L;

	private List<MensagemBundle> mensagensErro;

	public AplicacaoException() {
		super();
	}

	public AplicacaoException(String mensagem) {
		super(mensagem);
	}

	public AplicacaoException(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	/** Uma AplicacaoException embrulhada passa adiante as suas mensagens. */
	public AplicacaoException(Throwable causa) {
		super(causa);
		if (causa instanceof AplicacaoException) {
			// The wrapped exception's list object is reused, so changes to it show in both
			// exceptions.
			mensagensErro = ((AplicacaoException) causa).getMensagensErro();
		}
	}

	public AplicacaoException(MensagemBundle mensagem) {
		// The default text becomes the exception message, so getMessage reads without a bundle.
		super(mensagem.getTextoPadrao());
		mensagensErro = new ArrayList<MensagemBundle>();
		mensagensErro.add(mensagem);
	}

	public AplicacaoException(List<MensagemBundle> mensagens) {
		super();
		mensagensErro = mensagens;
	}

	public List<MensagemBundle> getMensagensErro() {
		return mensagensErro;
	}

	public void setMensagensErro(List<MensagemBundle> mensagensErro) {
		this.mensagensErro = mensagensErro;
	}
}
