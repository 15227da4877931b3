package br.com.eldavo.framework.exception;

/** Erro de acesso ao banco de dados. */
public class PersistenciaException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public PersistenciaException(String mensagem) {
		super(mensagem);
	}

	public PersistenciaException(Throwable causa) {
		super(causa);
	}

	public PersistenciaException(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
