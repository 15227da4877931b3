/*
 * Runs a JTA UserTransaction with nesting counted per thread. The transaction comes from the
 * service locator by JTA name and context id. beginTransaction raises the thread's depth counter
 * and only the outermost call (depth 1) begins the real transaction. endTransaction lowers the
 * counter and, only when it reaches 0, commits or rolls back. The doRollback methods never roll
 * back directly: they mark the transaction rollback-only, and the outermost endTransaction sees
 * that status and rolls back. Each begin must be matched by one end on the same thread.
 */
package br.com.torririo.caf.db.pool.impl;

import br.com.torririo.caf.context.ContextManager;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.servicelocator.ServiceLocator;

import javax.transaction.Status;
import javax.transaction.UserTransaction;

public class JTATransactionManager implements TransactionManager
{

   private static Logger _logger = Logger.getLogger(JTATransactionManager.class.getName());

   private ServiceLocator _serviceLocator;

   private String _contextId;

   private String _jtaName;

   /**
    * Thread-based context, so the depth counter stored under TX_DEPTH_KEY belongs to the calling
    * thread.
    */
   private ContextManager _ctxMgr;

   private final String TX_DEPTH_KEY = "JTA_TRANSACTION_DEPTH";

   public JTATransactionManager(String jtaName, String contextId)
   {
      _serviceLocator = ServiceLocator.getInstance();
      _jtaName = jtaName;
      _contextId = contextId;
      _ctxMgr = ContextManager.getInstance(ContextManager.THREAD_BASED);
      
   }

   public void beginTransaction(int txType)
   {
      int depth = this.incDepth();
      // Only the outermost begin starts the JTA transaction; two nested begins give depth 1 and
      // then 2, and the second does nothing more.
      if (depth == 1)
      {
         // The UserTransaction is looked up again on every call by JTA name and context id rather
         // than kept in a field.
         UserTransaction userTx = _serviceLocator.getUserTransaction(this._jtaName, this
            ._contextId);
         try
         {
            userTx.begin();
         }
         catch (Exception exc)
         {
            _logger.error("Erro iniciando transação", exc);
            // Undoes the increment so a failed begin leaves the counter as it was, here 1 back to
            // 0 with the key removed.
            this.decDepth();
            throw new RuntimeException("Erro iniciando transação");
         }
      }
   }

   /**
    * Treats an absent counter as 0, stores count+1 for this thread and returns it.
    */
   private int incDepth()
   {
      Integer depth = (Integer) this._ctxMgr.get(TX_DEPTH_KEY);
      if (depth != null)
      {
         depth = new Integer(depth.intValue() + 1);
      }
      else
      {
         depth = new Integer(1);
      }
      this._ctxMgr.put(TX_DEPTH_KEY, depth);

      return depth.intValue();
   }

   /**
    * Expects a counter left by an earlier incDepth on this thread. Stores count-1, or removes the
    * key at 0 so the next begin starts again from 1.
    */
   private int decDepth()
   {
      Integer depth = (Integer) this._ctxMgr.get(TX_DEPTH_KEY);
      depth = new Integer(depth.intValue() - 1);
      if (depth.equals(new Integer(0)))
      {
         this._ctxMgr.remove(TX_DEPTH_KEY);
         return 0;
      }
      else
      {
         this._ctxMgr.put(TX_DEPTH_KEY, depth);
         return depth.intValue();
      }

   }

   /**
    * On failure both the marking error and the triggering exception are logged, and the thrown
    * exception carries the triggering one as its cause.
    */
   public void doRollback(RuntimeException exc)
   {
      UserTransaction userTx = _serviceLocator.getUserTransaction(this._jtaName, this
         ._contextId);
      try
      {
         userTx.setRollbackOnly();
      }
      catch (Exception e)
      {
         _logger.error("Erro fazendo rollback na transação", e);
         _logger.error("Exceção que originou o rollback", exc);
         throw new RuntimeException("Erro fazendo rollback na transação", exc);
      }
   }
   
   public void doRollback()
   {
      UserTransaction userTx = _serviceLocator.getUserTransaction(this._jtaName, this
         ._contextId);
      try
      {
         int status = userTx.getStatus();
         // Leaves a transaction that is already rollback-only as it is.
         if (status != Status.STATUS_MARKED_ROLLBACK)
         {
            userTx.setRollbackOnly();
         }
      }
      catch (Exception e)
      {
         _logger.error("Erro fazendo rollback na transação", e);
         throw new RuntimeException("Erro fazendo rollback na transação");
      }
   }

   public void endTransaction()
   {
      // The counter drops before any commit or rollback, so it is back to 0 even if the steps
      // below throw.
      int transactionDepth = this.decDepth();
      // Inner ends only unwind the counter; depth 2 going to 1 returns without touching the
      // transaction.
      if (transactionDepth == 0)
      {
         int status;
         UserTransaction userTx;
         try
         {
            userTx = _serviceLocator.getUserTransaction(this._jtaName, this._contextId);
            status = userTx.getStatus();
         }
         catch (Exception ex)
         {
            _logger.error("Erro ao obter status da transação", ex);
            throw new RuntimeException("Erro ao obter status da transação", ex);
         }

         if (status == Status.STATUS_MARKED_ROLLBACK)
         {
            try
            {
               userTx.rollback();
            }
            catch (Exception ex)
            {
               _logger.error("Erro ao realizar rollback na transação", ex);
               throw new RuntimeException("Erro finalizando a transação (erro no rollback)", ex);
            }
         }
         else
         {
            try
            {
               userTx.commit();
            }
            catch (Exception ex)
            {
               _logger
                  .error("Erro ao comitar a transação, será solicitado rollback", ex);
               // A rollback is attempted after a failed commit; its own failure is only logged, so
               // the exception thrown below keeps the commit error as its cause.
               try
               {
                  userTx.rollback();
               }
               catch (Exception ex1)
               {
                  _logger
                     .error(
                        "Erro ao realizar rollback na transação, decorrente de falha no commit",
                        ex1);
               }
               throw new RuntimeException("Erro finalizando a transação", ex);
            }

         }
      }
   }

}
