/*
 * Contract for beginning and ending transactions and marking them for rollback.
 */
package br.com.torririo.caf.db.pool.impl;

public interface TransactionManager
{

   public void beginTransaction(int txType);

   public void endTransaction();

   public void doRollback(RuntimeException exc);
   
   public void doRollback();
   
}
