/*
 * Unchecked exception for infrastructure failures; the transaction and database validator code
 * wrap lower-level Hibernate and SQL failures in it.
 */
package br.com.eldavo.framework.exception;

/** Erro de infraestrutura (banco, rede, serviços externos). */
public class InfraEstruturaException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public InfraEstruturaException(String mensagem) {
		super(mensagem);
	}

	public InfraEstruturaException(Throwable causa) {
		super(causa);
	}

	public InfraEstruturaException(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
