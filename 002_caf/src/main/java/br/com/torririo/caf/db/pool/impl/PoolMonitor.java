/*
 * Runs as a background thread that, every checkInterval milliseconds, walks
 * CafConnectionPool._monitorMap, which maps each connection to its MonitorEntry. An entry older
 * than the timeout is printed to standard error and the debug log. It then beeps five times if the
 * pool parameter beep_on_error is "true", and the connection is handed to the pool's
 * fixTransaction. The loop never ends; an interrupt only cuts the current sleep short.
 */
package br.com.torririo.caf.db.pool.impl;

import br.com.torririo.caf.log.Logger;

import java.awt.Toolkit;
import java.sql.Connection;
import java.util.Iterator;
import java.util.List;

class PoolMonitor extends Thread
{

   private static Logger _logger = Logger.getLogger(PoolMonitor.class.getName());

   private final static String CLASS_NAME = "PoolMonitor";

   private static PoolMonitor _poolMonitor;

   private long _checkInterval;

   private long _timeout;

   private CafConnectionPool _connPool;

   private boolean _beepOnError;

   /**
    * Only the first call creates the monitor, so the pool, interval and timeout given in later
    * calls are ignored.
    */
   public static PoolMonitor getInstance(CafConnectionPool pool, long checkInterval, long timeout)
   {
      if (_poolMonitor == null)
      {
         _poolMonitor = new PoolMonitor(pool, checkInterval, timeout);
      }
      return _poolMonitor;
   }

   private PoolMonitor(CafConnectionPool pool, long checkInterval, long timeout)
   {
      _checkInterval = checkInterval;
      _timeout = timeout;
      _connPool = pool;
      // Only the exact string "true" turns beeping on; a missing parameter or any other value
      // leaves it off.
      _beepOnError = "true".equals(pool.getParameter("beep_on_error"));
   }

   private void beep()
   {
      Toolkit.getDefaultToolkit().beep();
   }

   private String getMessage(MonitorEntry entry)
   {
      StringBuffer sb = new StringBuffer();
      sb.append("*************** Pool Monitor ****************\n");
      sb.append("***          Timeout de conexao           ***\n");
      sb.append(entry.toString());
      sb.append("*********************************************\n");
      return sb.toString();
   }

   public void run()
   {
      Iterator iterator = null;
      Connection conn = null;
      List list = null;
      long connTime = 0;
      MonitorEntry entry = null;
      while (true)
      {

         iterator = CafConnectionPool._monitorMap.keySet().iterator();
         _logger.debug("Monitor Thread: Iniciando verificacao de conexoes");
         while (iterator.hasNext())
         {
            conn = (Connection) iterator.next();
            entry = (MonitorEntry) CafConnectionPool._monitorMap.get(conn);
            connTime = entry.getDate().getTime();
            // An entry counts as expired only when its age is strictly greater than the timeout:
            // with a 60000 ms timeout, an entry 61000 ms old is reported and one exactly 60000 ms
            // old is not.
            if (System.currentTimeMillis() - connTime > this._timeout)
            {
               System.err.println(getMessage(entry));
               _logger.debug("\n" + getMessage(entry));
               if (_beepOnError)
               {
                  this.beep();
                  this.beep();
                  this.beep();
                  this.beep();
                  this.beep();
               }
               _connPool.fixTransaction(conn);
            }
         }

         try
         {
            // Pauses between passes, so a connection can go up to about timeout plus checkInterval
            // before it is reported.
            sleep(this._checkInterval);
         }
         catch (InterruptedException exc)
         {
         }
      }
   }

}
