package br.com.torririo.caf.db.pool.impl;

import br.com.torririo.caf.db.pool.RollbackException;

/**
 * Esta classe recebe os comandos de abertura, fecha e rollback de transação
 * mas não realiza nenhuma operação pois a CAF delega o gerenciamento da
 * transação para o container web ou para o EJB.
 *
 */
public class ContainerTransactionManager implements TransactionManager
{
	public ContainerTransactionManager()
    {
    }
	
	/**
	 * Begin and end are no-ops because the container owns the transaction.
	 */
	public void beginTransaction(int txType)
    {
    }

	public void endTransaction()
    {
    }
	
	/**
	 * Lança a exceção recebida. O container capturará esta exception e fará
	 * o rollback da transação.
	 */
	public void doRollback(RuntimeException exc)
    {
	    // Rethrowing is the only rollback signal, so the exception must reach the container
	    // uncaught.
	    throw exc;
    }
	
	/**
	 * @throw RollbackException no final da execução. O container capturará
	 * esta exception e fará o rollback da transação. Caso não seja lançada esta
	 * exception o container irá tentar dar o commit da transação
	 */
	public void doRollback()
    {
		doRollback(new RollbackException());
    }
}
