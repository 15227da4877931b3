/*
 * Unchecked exception for unexpected system errors, carrying a message, a cause, or both; as a
 * RuntimeException it needs no throws clause.
 */
package br.com.eldavo.framework.exception;

/** Erro inesperado do sistema. */
public class SistemaException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public SistemaException(String mensagem) {
		super(mensagem);
	}

	public SistemaException(Throwable causa) {
		super(causa);
	}

	public SistemaException(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
