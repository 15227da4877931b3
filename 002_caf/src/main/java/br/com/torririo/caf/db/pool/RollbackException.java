package br.com.torririo.caf.db.pool;

/**
 * Usada para informar a aplicacao que houve um rollback.
 * Ela será lançada caso um rollback seja solicitado na transação corrente.
 */
public class RollbackException extends RuntimeException{
	private final static String CLASS_NAME = "RollbackException";
	/**
	 * Constructor
	 */
	public RollbackException() {
		super("Um rollback foi solicitado na transacao corrente");
	}

}
