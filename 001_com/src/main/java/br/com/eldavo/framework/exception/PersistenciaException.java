package br.com.eldavo.framework.exception;

/** Erro de acesso ao banco de dados. */
public class PersistenciaException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public PersistenciaException(Throwable causa) {
		super(causa);
	}
}
