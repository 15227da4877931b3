package br.com.eldavo.framework.dao.exception;

/** O registro foi alterado ou excluído por outra transação (versão desatualizada). */
public class ConcorrenciaException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConcorrenciaException(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
