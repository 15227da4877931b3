package br.com.eldavo.framework.exception;

/** Erro na configuração do framework ou da aplicação. */
public class ConfiguracaoException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ConfiguracaoException(String mensagem) {
		super(mensagem);
	}

	public ConfiguracaoException(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
