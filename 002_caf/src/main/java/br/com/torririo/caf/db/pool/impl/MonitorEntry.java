/*
 * Keeps the history of one connection: the time its entry was created, plus the caller strings
 * passed to each get and free request. It renders all of this as a text report. PoolMonitor
 * measures a connection's age from getDate.
 */
package br.com.torririo.caf.db.pool.impl;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class MonitorEntry
{
   
   private final static String CLASS_NAME = "MonitorEntry";
   
   private List _reqList;

   private List _devList;

   private Date _firstReq;

   private Connection _conn;

   private SimpleDateFormat _dateFormat;

   public MonitorEntry(Connection conn)
   {
      _reqList = new ArrayList();
      _devList = new ArrayList();
      _firstReq = new Date();
      _conn = conn;
      // Milliseconds are printed with pattern SSSS, so they are zero-padded to four digits, e.g.
      // 45 ms prints as 0045.
      _dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss SSSS");
   }

   public void addGetRequester(String req)
   {
      if (_firstReq == null) {
          _firstReq = new Date(System.currentTimeMillis());
      }
      // Requesters are appended in call order and duplicates are kept, so the report shows every
      // request.
      _reqList.add(req);
   }

   public void addFreeRequester(String req)
   {
      _devList.add(req);
   }

   public Date getDate()
   {
      return _firstReq;
   }

   public String toString()
   {
      StringBuffer sb = new StringBuffer(1024);
      sb.append("Conexao: " + _conn + "\n");
      sb.append("Data da primeira requisicao: " + _dateFormat.format(_firstReq) + "\n");
      sb.append("getConnection() feito por:\n");
      for (int i = 0; i < _reqList.size(); i++)
      {
         sb.append("\t" + _reqList.get(i) + "\n");
      }
      sb.append("freeConnection() feito por:\n");
      for (int i = 0; i < _devList.size(); i++)
      {
         sb.append("\t" + _devList.get(i) + "\n");
      }
      return sb.toString();
   }

}
