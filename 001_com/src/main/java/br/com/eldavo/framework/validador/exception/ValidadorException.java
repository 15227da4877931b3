package br.com.eldavo.framework.validador.exception;

/** Violação de restrição da tabela encontrada pelo validador. */
public class ValidadorException extends Exception {

	private static final long serialVersionUID = 1L;

	public ValidadorException(String mensagem) {
		super(mensagem);
	}
}
