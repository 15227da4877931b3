/*
 * Reads and writes rows of the password history table T_SEC_HISTORICO_SENHA, where each row holds
 * a login, the timestamp the password was used and the password value. Every public method follows
 * the same path: borrow a connection from the pool chosen by getConnectionPool, prepare one SQL
 * statement, bind each parameter (or SQL NULL when the value is missing), execute it, then close
 * the result set and statement and hand the connection back in a finally block. Rows are
 * identified by the pair login plus timestamp. The list variants of delete, update and create
 * prepare the statement once and execute it once per element on a single connection. Passwords are
 * masked in the debug log, while logins and dates are logged as given.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOPasswordHistory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps no instance state of its own; the only per-instance input is the data source id inherited
 * from TOPasswordHistoryDAO. getConnectionPool reads that id on every call, so changing it between
 * calls sends later operations to a different pool.
 */
public class TOPasswordHistoryDAOCacheImpl extends TOPasswordHistoryDAO {
	
	private static final String CLASS_NAME = "TOPasswordHistoryDAOCacheImpl";
	
	/**
	 * Objeto para acesso ao log
	 */
	private static Logger _logger = Logger.getLogger(TOPasswordHistoryDAOCacheImpl.class.getName());


    /**
    *
    * Retorna todos as senhas para todos os usuarios cadastrados.
    *
    */
    @Override
    public List findAll() throws Exception {
           if(_logger.isDebugEnabled()) {
             _logger.debug("findAll() - Inicio");
           }
           // The connection is taken before the try, so a failure inside getConnection never
           // reaches the finally that frees it. Once the try is entered, every exit path returns
           // the connection. The finally calls getConnectionPool again, so the data source id must
           // not change between acquiring and freeing, or the connection would be handed to a
           // different pool.
           Connection conn    = this.getConnectionPool().getConnection();
           PreparedStatement stmt    = null;
           // Starts empty and is returned empty when the table has no rows. It is a raw List whose
           // elements are TOPasswordHistory objects.
           List result       = new ArrayList();
           ResultSet rset     = null;
           try {
                  // There is no WHERE and no ORDER BY, so rows for every login come back in
                  // whatever order the database produces.
                  String query = 
                       "SELECT pwdHistory.COD_LOGIN, pwdHistory.DTH_UTILIZACAO, pwdHistory.COD_SENHA" +
                        " FROM T_SEC_HISTORICO_SENHA pwdHistory";
                  if(_logger.isDebugEnabled()) {
                    _logger.debug("query = "+query);
                  }
                  stmt = conn.prepareStatement(query);
                  // The measured time covers only executeQuery. Fetching and mapping rows in the
                  // loop below is not included.
                  long initTime = System.currentTimeMillis();
                  rset = stmt.executeQuery();
                  long endTime = System.currentTimeMillis();
                  if(_logger.isDebugEnabled()) {
                    _logger.debug("Operacao executada em "+(endTime-initTime)+" ms");
                  }
                  TOPasswordHistory tOPasswordHistory = null;
                  // Columns are read by position, which must match the SELECT list: 1 is login, 2
                  // is timestamp, 3 is password. If the SELECT order changes, these indexes must
                  // change with it.
                  while (rset.next()) {
                         // A new transfer object is created for each row, so every list entry is a
                         // separate instance.
                         tOPasswordHistory = new TOPasswordHistory();
						 String str = null;
						 str = rset.getString(1);
						 tOPasswordHistory.setLogin(str);
						 Timestamp ts = null;
						 // getTimestamp returns null for a SQL NULL column, and that null is
						 // passed straight to setDate. Timestamp is a subclass of java.util.Date,
						 // so no conversion is needed.
						 ts = rset.getTimestamp(2);
						 tOPasswordHistory.setDate(ts);
						 str = rset.getString(3);
						 tOPasswordHistory.setPassword(str);
						 result.add(tOPasswordHistory);
                  } /* end while */
           } finally {
                  if (rset != null) {
                      rset.close();
                  }
                  if (stmt != null) {
                      stmt.close();
                  }
                  this.getConnectionPool().freeConnection(conn);
           }
           // The count logged here is the number of rows mapped into the list, which is also the
           // size of the returned list.
           if(_logger.isDebugEnabled()) {
             _logger.debug(result.size()+" registros retornados.");
           }
           if(_logger.isDebugEnabled()) {
             _logger.debug("findAll() - Fim");
           }
           return result;
     } /* end findAll() */

    /**
    *
    * Retorna um registro do historico de senhas de um usuario.
    *
    */
    @Override
    public TOPasswordHistory findByKey(String login, Date date) throws Exception {
           if(_logger.isDebugEnabled()) {
             _logger.debug("findByKey() - In?cio");
           }
           // Acquisition and release follow the same order and pool rule as in findAll.
           Connection conn    = this.getConnectionPool().getConnection();
           PreparedStatement stmt    = null;
           TOPasswordHistory tOPasswordHistory = null;
           ResultSet rset     = null;
           try {
                  // Both key columns are compared for equality, so a row is matched only when
                  // login and timestamp are both exactly equal to the arguments.
                  String query = 
                       "SELECT pwdHistory.COD_LOGIN, pwdHistory.DTH_UTILIZACAO, pwdHistory.COD_SENHA" +
                        " FROM T_SEC_HISTORICO_SENHA pwdHistory WHERE pwdHistory.COD_LOGIN = ? AND " +
                         "pwdHistory.DTH_UTILIZACAO = ?";
                  if(_logger.isDebugEnabled()) {
                    _logger.debug("query = "+query);
                  }
                  stmt = conn.prepareStatement(query);
                  // A null login is bound as a typed VARCHAR NULL. In standard SQL a comparison
                  // with NULL is never true, so a null login finds no row and the method returns
                  // null.
                  if (login != null) {
                     stmt.setString(1,login);
                     if(_logger.isDebugEnabled()) {
                       _logger.debug("Parametro 1 = '"+login+"'");
                     }
                  } else {
                     stmt.setNull(1,java.sql.Types.VARCHAR);
                     if(_logger.isDebugEnabled()) {
                       _logger.debug("Parametro 1 = 'NULL'");
                     }
                  }
                  if (date != null) {
                     // The Date is turned into a Timestamp through its epoch milliseconds, so
                     // millisecond precision is kept. If the stored DTH_UTILIZACAO holds less or
                     // more precision than the argument, the equality in the WHERE clause does not
                     // hold and nothing is found.
                     stmt.setTimestamp(2,new Timestamp(date.getTime()));
                     if(_logger.isDebugEnabled()) {
                       _logger.debug("Parametro 2 = '"+date+"'");
                     }
                  } else {
                     // A null date is bound as a TIMESTAMP NULL, so, as with a null login, no row
                     // can match.
                     stmt.setNull(2,java.sql.Types.TIMESTAMP);
                     if(_logger.isDebugEnabled()) {
                       _logger.debug("Parametro 2 = 'NULL'");
                     }
                  }
                  long initTime = System.currentTimeMillis();
                  rset = stmt.executeQuery();
                  long endTime = System.currentTimeMillis();
                  if(_logger.isDebugEnabled()) {
                    _logger.debug("Operacao executada em "+(endTime-initTime)+" ms");
                  }
                  // Only the first row is read. If more than one row shares the same login and
                  // timestamp, the others are ignored. If no row matches, tOPasswordHistory stays
                  // null.
                  if(rset.next()){
                         tOPasswordHistory = new TOPasswordHistory();
						 String str = null;
						 str = rset.getString(1);
						 tOPasswordHistory.setLogin(str);
						 Timestamp ts = null;
						 ts = rset.getTimestamp(2);
						 tOPasswordHistory.setDate(ts);
						 str = rset.getString(3);
						 tOPasswordHistory.setPassword(str);
                  }
           } finally {
                  if (rset != null) {
                      rset.close();
                  }
                  if (stmt != null) {
                      stmt.close();
                  }
                  this.getConnectionPool().freeConnection(conn);
           }
           if(_logger.isDebugEnabled()) {
             _logger.debug("findByKey() - Fim");
           }
           // Returns null when no row matches, rather than an empty object. Callers must check for
           // null.
           return tOPasswordHistory;
     } /* end findByKey() */

    /**
    *
    * Retorna todos as senhas pertencentes a um usuario.
    *
    */
    @Override
    public List findByLogin(String login) throws Exception {
           if(_logger.isDebugEnabled()) {
             _logger.debug("findByLogin() - Inicio");
           }
           Connection conn    = this.getConnectionPool().getConnection();
           PreparedStatement stmt    = null;
           List result       = new ArrayList();
           ResultSet rset     = null;
           try {
                  // The DESC ordering puts the newest entry first. For example, rows for one login
                  // used at 09:00 and 11:00 come back as 11:00 then 09:00, so index 0 is the most
                  // recent password.
                  String query = 
                       "SELECT pwdHistory.COD_LOGIN, pwdHistory.DTH_UTILIZACAO, pwdHistory.COD_SENHA" +
                        " FROM T_SEC_HISTORICO_SENHA pwdHistory WHERE COD_LOGIN = ? " +
						"ORDER BY DTH_UTILIZACAO DESC";
                  if(_logger.isDebugEnabled()) {
                    _logger.debug("query = "+query);
                  }
                  stmt = conn.prepareStatement(query);
                  // A null login is bound as SQL NULL. The equality never holds, so the result is
                  // an empty list rather than an exception.
                  if (login != null) {
                     stmt.setString(1,login);
                     if(_logger.isDebugEnabled()) {
                       _logger.debug("Parametro 1 = '"+login+"'");
                     }
                  } else {
                     stmt.setNull(1,java.sql.Types.VARCHAR);
                     if(_logger.isDebugEnabled()) {
                       _logger.debug("Parametro 1 = 'NULL'");
                     }
                  }
                  long initTime = System.currentTimeMillis();
                  rset = stmt.executeQuery();
                  long endTime = System.currentTimeMillis();
                  if(_logger.isDebugEnabled()) {
                    _logger.debug("Operacao executada em "+(endTime-initTime)+" ms");
                  }
                  TOPasswordHistory tOPasswordHistory = null;
                  // Each row becomes its own TOPasswordHistory in the list, in the order the query
                  // returned them.
                  while (rset.next()) {
                         tOPasswordHistory = new TOPasswordHistory();
						 String str = null;
						 str = rset.getString(1);
						 tOPasswordHistory.setLogin(str);
						 Timestamp ts = null;
						 ts = rset.getTimestamp(2);
						 tOPasswordHistory.setDate(ts);
						 str = rset.getString(3);
						 tOPasswordHistory.setPassword(str);
                         result.add(tOPasswordHistory);
                  } /* end while */
           } finally {
                  if (rset != null) {
                      rset.close();
                  }
                  if (stmt != null) {
                      stmt.close();
                  }
                  this.getConnectionPool().freeConnection(conn);
           }
           if(_logger.isDebugEnabled()) {
             _logger.debug(result.size()+" registros retornados.");
           }
           if(_logger.isDebugEnabled()) {
             _logger.debug("findByLogin() - Fim");
           }
           // An empty list, never null, means the login has no history rows.
           return result;
     } /* end findByLogin() */

    /**
    *
    * Retorna a ultima senha para um usuario
    *
    */
    @Override
    public List findLastChangeByLogin(String login) throws Exception {
           if(_logger.isDebugEnabled()) {
             _logger.debug("findLastChangeByLogin() - Inicio");
           }
           Connection conn    = this.getConnectionPool().getConnection();
           PreparedStatement stmt    = null;
           List result       = new ArrayList();
           ResultSet rset     = null;
           try {
                  // The subquery finds the latest DTH_UTILIZACAO for the login, and the outer
                  // query returns every row of that login with exactly that timestamp. For
                  // example, entries at 10:00 and 11:00 return only the 11:00 row. Two entries
                  // sharing the same latest timestamp would both be returned, and a login with no
                  // history returns an empty list.
                  String query = 
                       "SELECT pwdHistory.COD_LOGIN, pwdHistory.DTH_UTILIZACAO, pwdHistory.COD_SENHA" +
                        " FROM T_SEC_HISTORICO_SENHA pwdHistory WHERE COD_LOGIN = ? " +
						"AND DTH_UTILIZACAO = ( SELECT MAX(DTH_UTILIZACAO) " +
						"FROM T_SEC_HISTORICO_SENHA T WHERE T.COD_LOGIN = ?) " +
						"ORDER BY DTH_UTILIZACAO DESC";
                  if(_logger.isDebugEnabled()) {
                    _logger.debug("query = "+query);
                  }
                  stmt = conn.prepareStatement(query);
                  // Placeholder 1 is the outer query's COD_LOGIN.
                  if (login != null) {
                     stmt.setString(1,login);
                     if(_logger.isDebugEnabled()) {
                       _logger.debug("Parametro 1 = '"+login+"'");
                     }
                  } else {
                     stmt.setNull(1,java.sql.Types.VARCHAR);
                     if(_logger.isDebugEnabled()) {
                       _logger.debug("Parametro 1 = 'NULL'");
                     }
                  }
                  // The same login is bound again for placeholder 2, which sits inside the
                  // subquery. Both placeholders must be set, or executeQuery fails on the unset
                  // parameter.
                  if (login != null) {
                     stmt.setString(2,login);
                     if(_logger.isDebugEnabled()) {
                       _logger.debug("Parametro 2 = '"+login+"'");
                     }
                  } else {
                     stmt.setNull(2,java.sql.Types.VARCHAR);
                     if(_logger.isDebugEnabled()) {
                       _logger.debug("Parametro 2 = 'NULL'");
                     }
                  }
                  long initTime = System.currentTimeMillis();
                  rset = stmt.executeQuery();
                  long endTime = System.currentTimeMillis();
                  if(_logger.isDebugEnabled()) {
                    _logger.debug("Operacao executada em "+(endTime-initTime)+" ms");
                  }
                  TOPasswordHistory tOPasswordHistory = null;
                  // Normally yields at most one row per distinct latest timestamp. The loop still
                  // collects all rows, which is why the method returns a List.
                  while (rset.next()) {
                         tOPasswordHistory = new TOPasswordHistory();
						 String str = null;
						 str = rset.getString(1);
						 tOPasswordHistory.setLogin(str);
						 Timestamp ts = null;
						 ts = rset.getTimestamp(2);
						 tOPasswordHistory.setDate(ts);
						 str = rset.getString(3);
						 tOPasswordHistory.setPassword(str);
                         result.add(tOPasswordHistory);
                  } /* end while */
           } finally {
                  if (rset != null) {
                      rset.close();
                  }
                  if (stmt != null) {
                      stmt.close();
                  }
                  this.getConnectionPool().freeConnection(conn);
           }
           if(_logger.isDebugEnabled()) {
             _logger.debug(result.size()+" registros retornados.");
           }
           if(_logger.isDebugEnabled()) {
             _logger.debug("findLastChangeByLogin() - Fim");
           }
           // Callers after the most recent password read element 0. They must first check that the
           // list is not empty.
           return result;
     } /* end findLastChangeByLogin()*/

    /**
    *
    * Remove historico de senhas.
    *
    */
    @Override
    public void delete (TOPasswordHistory transferObject) throws Exception {
           if(_logger.isDebugEnabled()) {
             _logger.debug("delete() - Inicio");
           }
           Connection conn    = this.getConnectionPool().getConnection();
           PreparedStatement stmt    = null;
           try {
                  // Deletes at most the rows matching both key columns. The password column plays
                  // no part in choosing which row goes.
                  String statement = 
                       "DELETE FROM T_SEC_HISTORICO_SENHA pwdHistory WHERE " +
                        "pwdHistory.COD_LOGIN = ? AND pwdHistory.DTH_UTILIZACAO = ?";
                  if(_logger.isDebugEnabled()) {
                    _logger.debug("delete statement = "+statement);
                  }
                  stmt = conn.prepareStatement(statement);
                  // The transfer object's own null flags decide between binding a value and
                  // binding SQL NULL. A null key part makes the WHERE clause match nothing, so
                  // nothing is deleted.
                  if (!transferObject.isLoginNull()) {
                      stmt.setString(1,transferObject.getLogin());
                      if(_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = '"+transferObject.getLogin()+"'");
                      }
                  } else {
                      stmt.setNull(1,java.sql.Types.VARCHAR);
                      if(_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = 'NULL'");
                      }
                  }
                  if (!transferObject.isDateNull()) {
                      Timestamp ts = null;
                      // The stored Date is converted through its millisecond value, so the delete
                      // only hits a row whose timestamp equals it exactly.
                      ts = new Timestamp(transferObject.getDate().getTime());
                      stmt.setTimestamp(2,ts);
                      if(_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = '"+transferObject.getDate()+"'");
                      }
                  } else {
                      stmt.setNull(2,java.sql.Types.TIMESTAMP);
                      if(_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = 'NULL'");
                      }
                  }
                  long initTime = System.currentTimeMillis();
                  // The affected row count is discarded, so deleting a row that does not exist
                  // finishes without error and without any signal to the caller.
                  stmt.executeUpdate();
                  long endTime = System.currentTimeMillis();
                  if(_logger.isDebugEnabled()) {
                    _logger.debug("Operacao executada em "+(endTime-initTime)+" ms");
                  }
           } finally {
                  if (stmt != null) {
                      stmt.close();
                  }
                  this.getConnectionPool().freeConnection(conn);
           }
           if(_logger.isDebugEnabled()) {
             _logger.debug("delete() - Fim");
           }
     } /* end delete() */

    /**
    *
    * Remove senhas de um usuario
    *
    */
    @Override
    public void deleteByUser(String login) throws Exception {
           if(_logger.isDebugEnabled()) {
             _logger.debug("deleteByUser() - Inicio");
           }
           Connection conn    = this.getConnectionPool().getConnection();
           PreparedStatement stmt    = null;
           try {
                  // Matches on login only, so every history row of that user is removed, whatever
                  // its date. A login with no rows deletes nothing, and a null login deletes
                  // nothing because the equality with NULL never holds.
                  String statement = 
                       "DELETE FROM T_SEC_HISTORICO_SENHA pwdHistory WHERE " +
                        "COD_LOGIN = ?";
                  if(_logger.isDebugEnabled()) {
                    _logger.debug("delete statement = "+statement);
                  }
                  stmt = conn.prepareStatement(statement);
                  if (login != null) {
                     stmt.setString(1,login);
                     if(_logger.isDebugEnabled()) {
                       _logger.debug("Parametro 1 = '"+login+"'");
                     }
                  } else {
                     stmt.setNull(1,java.sql.Types.VARCHAR);
                     if(_logger.isDebugEnabled()) {
                       _logger.debug("Parametro 1 = 'NULL'");
                     }
                  }
                  long initTime = System.currentTimeMillis();
                  // As in delete, the number of removed rows is not reported back.
                  stmt.executeUpdate();
                  long endTime = System.currentTimeMillis();
                  if(_logger.isDebugEnabled()) {
                    _logger.debug("Operacao executada em "+(endTime-initTime)+" ms");
                  }
           } finally {
                  if (stmt != null) {
                      stmt.close();
                  }
                  this.getConnectionPool().freeConnection(conn);
           }
           if(_logger.isDebugEnabled()) {
             _logger.debug("deleteByUser() - Fim");
           }
    } /* end deleteByUser()*/


    /**
    *
    * Remove senhas citadas na lista.
    * @param transferObjectList - lista de TOPasswordHistory.
    *
    */
    @Override
    public void delete(List transferObjectList) throws Exception {
           if(_logger.isDebugEnabled()) {
             _logger.debug("delete() - Inicio");
           }
           Connection conn = this.getConnectionPool().getConnection();
           PreparedStatement stmt = null;
           // The statement text is built before the try, so building it cannot leave a borrowed
           // connection behind. It is prepared once below and reused for every element.
           String statement = 
                           "DELETE FROM T_SEC_HISTORICO_SENHA pwdHistory WHERE " +
                            "pwdHistory.COD_LOGIN = ? AND pwdHistory.DTH_UTILIZACAO = ?";
           if(_logger.isDebugEnabled()) {
             _logger.debug("delete statement = "+statement);
           }
           try {
                  // Preparing once and rebinding per element avoids a new prepare for each row. An
                  // empty list prepares the statement and executes nothing. A null list throws
                  // inside the try, so the connection is still freed.
                  stmt = conn.prepareStatement(statement);
                  TOPasswordHistory transferObject = null;
                  for(Iterator transferObjectIterator = transferObjectList.iterator(); transferObjectIterator.hasNext(); ) {
                         // Every element must be a TOPasswordHistory, or the cast throws
                         // ClassCastException. A null element fails at isLoginNull. In both cases
                         // the earlier elements have already been executed.
                         transferObject = (TOPasswordHistory) transferObjectIterator.next();
                         // Both parameters are overwritten on every pass, so no value from a
                         // previous element carries into the next execution.
                         if (!transferObject.isLoginNull()) {
                             stmt.setString(1,transferObject.getLogin());
                             if(_logger.isDebugEnabled()) {
                               _logger.debug("Parametro 1 = '"+transferObject.getLogin()+"'");
                             }
                         } else {
                             stmt.setNull(1,java.sql.Types.VARCHAR);
                             if(_logger.isDebugEnabled()) {
                               _logger.debug("Parametro 1 = 'NULL'");
                             }
                         }
                         if (!transferObject.isDateNull()) {
                             Timestamp ts = null;
                             ts = new Timestamp(transferObject.getDate().getTime());
                             stmt.setTimestamp(2,ts);
                             if(_logger.isDebugEnabled()) {
                               _logger.debug("Parametro 2 = '"+transferObject.getDate()+"'");
                             }
                         } else {
                             stmt.setNull(2,java.sql.Types.TIMESTAMP);
                             if(_logger.isDebugEnabled()) {
                               _logger.debug("Parametro 2 = 'NULL'");
                             }
                         }
                         long initTime = System.currentTimeMillis();
                         // Each element is a separate executeUpdate on the same connection. This
                         // code issues no commit or rollback, so whether earlier deletes stay
                         // after a later one fails depends on the connection's auto-commit
                         // setting.
                         stmt.executeUpdate();
                         long endTime = System.currentTimeMillis();
                         if(_logger.isDebugEnabled()) {
                           _logger.debug("Operacao executada em "+(endTime-initTime)+" ms");
                         }
                  } /* end - for */
                  if(_logger.isDebugEnabled()) {
                    // Logs the list size, not the number of rows actually deleted. Elements that
                    // matched nothing still count here.
                    _logger.debug(transferObjectList.size()+" registros apagados.");
                  }
           } finally {
                  if (stmt != null) {
                      stmt.close();
                  }
                  this.getConnectionPool().freeConnection(conn);
           }
           if(_logger.isDebugEnabled()) {
             _logger.debug("delete() - Fim");
           }
     } /* end delete() */

    /**
    *
    * Atualiza historico de senha.
    *
    */
    @Override
    public void update (TOPasswordHistory transferObject) throws Exception {
           if(_logger.isDebugEnabled()) {
             _logger.debug("update() - Inicio");
           }
           Connection conn    = this.getConnectionPool().getConnection();
           PreparedStatement stmt    = null;
           try {
                  // Only COD_SENHA is changed. Login and timestamp serve purely as the row key, so
                  // this method cannot move an entry to another login or date; that takes a delete
                  // followed by a create.
                  String statement = 
					"UPDATE T_SEC_HISTORICO_SENHA SET COD_SENHA = ? WHERE COD_LOGIN = ? AND DTH_UTILIZACAO = ?";
                  if(_logger.isDebugEnabled()) {
                    _logger.debug("update statement = "+statement);
                  }
                  stmt = conn.prepareStatement(statement);
                  // The placeholders are ordered password, login, date, which differs from
                  // create's login, date, password. The bind indexes below must follow the SQL
                  // text, not the column order of the table.
                  if (!transferObject.isPasswordNull()) {
                      stmt.setString(1,transferObject.getPassword());
                      if(_logger.isDebugEnabled()) {
                        // The password is written to the debug log only as a mask, while login and
                        // date are logged in full.
                        _logger.debug("Parametro 1 = '****'");
                      }
                  } else {
                      stmt.setNull(1,java.sql.Types.VARCHAR);
                      if(_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = 'NULL'");
                      }
                  }
                  if (!transferObject.isLoginNull()) {
                      stmt.setString(2,transferObject.getLogin());
                      if(_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = '"+transferObject.getLogin()+"'");
                      }
                  } else {
                      stmt.setNull(2,java.sql.Types.VARCHAR);
                      if(_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = 'NULL'");
                      }
                  }
                  // A null date binds TIMESTAMP NULL. The WHERE clause then matches nothing, and
                  // the update silently changes no rows.
                  if (!transferObject.isDateNull()) {
                      Timestamp ts = null;
                      ts = new Timestamp(transferObject.getDate().getTime());
                      stmt.setTimestamp(3,ts);
                      if(_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 3 = '"+transferObject.getDate()+"'");
                      }
                  } else {
                      stmt.setNull(3,java.sql.Types.TIMESTAMP);
                      if(_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 3 = 'NULL'");
                      }
                  }
                  long initTime = System.currentTimeMillis();
                  // The update count is ignored, so updating a key that does not exist completes
                  // without error.
                  stmt.executeUpdate();
                  long endTime = System.currentTimeMillis();
                  if(_logger.isDebugEnabled()) {
                    _logger.debug("Operacao executada em "+(endTime-initTime)+" ms");
                  }
           } finally {
                  if (stmt != null) {
                      stmt.close();
                  }
                  this.getConnectionPool().freeConnection(conn);
           }
           if(_logger.isDebugEnabled()) {
             _logger.debug("update() - Fim");
           }
     } /* end update() */

    /**
    *
    * Atualiza senhas citadas na lista.
    * @param transferObjectList - lista de TOPasswordHistory
    *
    */
    @Override
    public void update(List transferObjectList) throws Exception {
           if(_logger.isDebugEnabled()) {
             _logger.debug("update() - Inicio");
           }
           Connection conn    = this.getConnectionPool().getConnection();
           PreparedStatement stmt    = null;
           // This text uses a table alias, unlike the single-row update, but it binds the same
           // three placeholders in the same order: password, login, date.
           String statement = 
                           "UPDATE T_SEC_HISTORICO_SENHA pwdHistory SET COD_SENHA = ? " +
                            "WHERE pwdHistory.COD_LOGIN = ? AND pwdHistory.DTH_UTILIZACAO = ?";
           try {
                  if(_logger.isDebugEnabled()) {
                    _logger.debug("update statement = "+statement);
                  }
                  // Prepared once for the whole list. An empty list runs no update, and a null
                  // list fails inside the try with the connection still freed.
                  stmt = conn.prepareStatement(statement);
                  TOPasswordHistory transferObject = null;
                  for(Iterator transferObjectIterator = transferObjectList.iterator(); transferObjectIterator.hasNext(); ) {
                         // Each element must be a non-null TOPasswordHistory. A bad element stops
                         // the loop after the preceding elements have already been executed.
                         transferObject = (TOPasswordHistory) transferObjectIterator.next();
                         // All three parameters are rebound on every iteration, so no element
                         // reuses a value left from the previous one.
                         if (!transferObject.isPasswordNull()) {
                             stmt.setString(1,transferObject.getPassword());
                             if(_logger.isDebugEnabled()) {
                               _logger.debug("Parametro 1 = '****'");
                             }
                         } else {
                             stmt.setNull(1,java.sql.Types.VARCHAR);
                             if(_logger.isDebugEnabled()) {
                               _logger.debug("Parametro 1 = 'NULL'");
                             }
                         }
                         if (!transferObject.isLoginNull()) {
                             stmt.setString(2,transferObject.getLogin());
                             if(_logger.isDebugEnabled()) {
                               _logger.debug("Parametro 2 = '"+transferObject.getLogin()+"'");
                             }
                         } else {
                             stmt.setNull(2,java.sql.Types.VARCHAR);
                             if(_logger.isDebugEnabled()) {
                               _logger.debug("Parametro 2 = 'NULL'");
                             }
                         }
                         if (!transferObject.isDateNull()) {
                             Timestamp ts = null;
                             ts = new Timestamp(transferObject.getDate().getTime());
                             stmt.setTimestamp(3,ts);
                             if(_logger.isDebugEnabled()) {
                               _logger.debug("Parametro 3 = '"+transferObject.getDate()+"'");
                             }
                         } else {
                             stmt.setNull(3,java.sql.Types.TIMESTAMP);
                             if(_logger.isDebugEnabled()) {
                               _logger.debug("Parametro 3 = 'NULL'");
                             }
                         }
                         long initTime = System.currentTimeMillis();
                         // One executeUpdate per element. The code contains no commit or rollback,
                         // so on a mid-list failure the persistence of earlier updates depends on
                         // the connection's auto-commit mode.
                         stmt.executeUpdate();
                         long endTime = System.currentTimeMillis();
                         if(_logger.isDebugEnabled()) {
                           _logger.debug("Operacao executada em "+(endTime-initTime)+" ms");
                         }
                  } /* end for */
                  if(_logger.isDebugEnabled()) {
                    // Reports the number of elements processed, not the number of rows the
                    // database actually changed.
                    _logger.debug(transferObjectList.size()+" registros atualizados.");
                  }
           } finally {
                  if (stmt != null) {
                      stmt.close();
                  }
                  this.getConnectionPool().freeConnection(conn);
           }
           if(_logger.isDebugEnabled()) {
             _logger.debug("update() - Fim");
           }
     } /* end update() */

    /**
    *
    * Insere um novo historico de senha no banco.
    *
    */
    @Override
    public void create(TOPasswordHistory transferObject) throws Exception {
           if(_logger.isDebugEnabled()) {
             _logger.debug("create() - Inicio");
           }
           Connection conn    = this.getConnectionPool().getConnection();
           PreparedStatement stmt    = null;
           try {
                  // Columns and placeholders are ordered login, timestamp, password, and the binds
                  // below follow that order. Each call inserts exactly one row.
                  String statement = 
                       "INSERT INTO T_SEC_HISTORICO_SENHA(COD_LOGIN, DTH_UTILIZACAO, COD_SENHA) " +
                        "VALUES (?, ?, ? )";
                  if(_logger.isDebugEnabled()) {
                    _logger.debug("statement = "+statement);
                  }
                  stmt = conn.prepareStatement(statement);

                  // A missing login or date is inserted as SQL NULL. Whether the table accepts
                  // that depends on its column constraints.
                  if (!transferObject.isLoginNull()) {
                      stmt.setString(1,transferObject.getLogin());
                      if(_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = '"+transferObject.getLogin()+"'");
                      }
                  } else {
                      stmt.setNull(1,java.sql.Types.VARCHAR);
                      if(_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = 'NULL'");
                      }
                  }
                  if (!transferObject.isDateNull()) {
                      Timestamp ts = null;
                      // The timestamp stored is the Date's exact millisecond value. Later lookups
                      // through findByKey, delete or update must supply the same value to find the
                      // row again.
                      ts = new Timestamp(transferObject.getDate().getTime());
                      stmt.setTimestamp(2,ts);
                      if(_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = '"+transferObject.getDate()+"'");
                      }
                  } else {
                      stmt.setNull(2,java.sql.Types.TIMESTAMP);
                      if(_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = 'NULL'");
                      }
                  }
                  if (!transferObject.isPasswordNull()) {
                      stmt.setString(3,transferObject.getPassword());
                      if(_logger.isDebugEnabled()) {
                        // As elsewhere, the password value never reaches the log, only a mask.
                        _logger.debug("Parametro 3 = '****'");
                      }
                  } else {
                      stmt.setNull(3,java.sql.Types.VARCHAR);
                      if(_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 3 = 'NULL'");
                      }
                  }
                  long initTime = System.currentTimeMillis();
                  stmt.executeUpdate();
                  long endTime = System.currentTimeMillis();
                  if(_logger.isDebugEnabled()) {
                    _logger.debug("Operacao executada em "+(endTime-initTime)+" ms");
                  }
           } finally {
                  if (stmt != null) {
                      stmt.close();
                  }
                  this.getConnectionPool().freeConnection(conn);
           }
           if(_logger.isDebugEnabled()) {
             _logger.debug("create() - Final");
           }
     } /* end create()*/

    /**
    *
    * Insere todas as senhas da lista.
    * @param transferObjectList - lista de TOPasswordHistory
    */
    @Override
    public void create(List transferObjectList) throws Exception {
           if(_logger.isDebugEnabled()) {
             _logger.debug("create() - Inicio");
           }
           Connection conn    = this.getConnectionPool().getConnection();
           PreparedStatement stmt    = null;
           // The same insert text as the single-row create, built once outside the try and
           // prepared once for the whole list.
           String statement = 
               "INSERT INTO T_SEC_HISTORICO_SENHA(COD_LOGIN, DTH_UTILIZACAO, COD_SENHA) VALUES (?, ?, ? )";

           try {
                  if(_logger.isDebugEnabled()) {
                    _logger.debug("statement = "+statement);
                  } 
                  // An empty list prepares the statement but inserts nothing. A null list throws
                  // inside the try, and the finally still frees the connection.
                  stmt = conn.prepareStatement(statement); 
                  TOPasswordHistory transferObject = null;
                  for(Iterator transferObjectIterator = transferObjectList.iterator(); transferObjectIterator.hasNext(); ) {
                         // Elements are cast to TOPasswordHistory. A wrong type or a null element
                         // ends the loop with an exception after the previous inserts have already
                         // run.
                         transferObject = (TOPasswordHistory) transferObjectIterator.next();
                         // The login, date and password parameters are all rebound per element, so
                         // each insert uses only that element's values.
                         if (!transferObject.isLoginNull()) {
                             stmt.setString(1,transferObject.getLogin());
                             if(_logger.isDebugEnabled()) {
                               _logger.debug("Parametro 1 = '"+transferObject.getLogin()+"'");
                             }
                         } else {
                             stmt.setNull(1,java.sql.Types.VARCHAR);
                             if(_logger.isDebugEnabled()) {
                               _logger.debug("Parametro 1 = 'NULL'");
                             }
                         }
                         if (!transferObject.isDateNull()) {
                             Timestamp ts = null;
                             ts = new Timestamp(transferObject.getDate().getTime());
                             stmt.setTimestamp(2,ts);
                             if(_logger.isDebugEnabled()) {
                               _logger.debug("Parametro 2 = '"+transferObject.getDate()+"'");
                             }
                         } else {
                             stmt.setNull(2,java.sql.Types.TIMESTAMP);
                             if(_logger.isDebugEnabled()) {
                               _logger.debug("Parametro 2 = 'NULL'");
                             }
                         }
                         if (!transferObject.isPasswordNull()) {
                             stmt.setString(3,transferObject.getPassword());
                             if(_logger.isDebugEnabled()) {
                               _logger.debug("Parametro 3 = '****'");
                             }
                         } else {
                             stmt.setNull(3,java.sql.Types.VARCHAR);
                             if(_logger.isDebugEnabled()) {
                               _logger.debug("Parametro 3 = 'NULL'");
                             }
                         }
                         long initTime = System.currentTimeMillis();
                         // Inserts run one by one on the same connection. No commit or rollback
                         // appears here, so a failure part-way leaves earlier inserts subject to
                         // the connection's auto-commit setting.
                         stmt.executeUpdate();
                         long endTime = System.currentTimeMillis();
                         if(_logger.isDebugEnabled()) {
                           _logger.debug("Operacao executada em "+(endTime-initTime)+" ms");
                         }
                  } /* end for */
                  if(_logger.isDebugEnabled()) {
                    // The logged count is the list size, which equals the number of inserts only
                    // when every element succeeded.
                    _logger.debug(transferObjectList.size()+" registros criados.");
                  }
           } finally {
                  if (stmt != null) {
                      stmt.close();
                  }
                  this.getConnectionPool().freeConnection(conn);
           }
           if(_logger.isDebugEnabled()) {
             _logger.debug("create() - Final");
           }
     } /* end create() */
    
    /**
     * Resolves the pool on each call. A non-null inherited data source id selects the pool
     * registered under that id; otherwise the default pool instance is used. Every method calls
     * this once to borrow and again to free, so both calls must resolve to the same pool.
     */
    protected ConnectionPool getConnectionPool() {
        if(this.getDataSourceId() != null) {
           return ConnectionPool.getInstance(this.getDataSourceId());
        } else {
           ConnectionPool pool;
           pool = ConnectionPool.getInstance();
           return pool;
        }
    }
    
    /**
     * Runs a single-row query against Dual with the sequence name bound as a parameter, and
     * returns the first column as an int. It uses the same borrow and free pattern as the other
     * methods, and is not called by any method in this class.
     */
    protected int generateKey(String sequenceName) throws SQLException {
           Connection conn    = this.getConnectionPool().getConnection();
           PreparedStatement stmt    = null;
           PreparedStatement updStmt = null;
           ResultSet rset     = null;
           // Stays -1 when the query returns no row, so callers can tell that case apart from a
           // real value.
           int result = -1;
           try {
                // The sequence name is passed as a bind parameter rather than concatenated into
                // the SQL text.
                stmt = conn.prepareStatement("SELECT SeqID(?)+10"+ " FROM Dual");
                stmt.setString(1, sequenceName);
                rset = stmt.executeQuery();        
                if(rset.next()) {
                    result = rset.getInt(1);
                }
           } finally {
                  if (rset != null) {
                      rset.close();
                  }
                  if (stmt != null) {
                      stmt.close();
                  }
                  if (updStmt != null) {
                      updStmt.close();
                  }
                  // As in the other methods, the connection goes back to the pool resolved at call
                  // time, in the finally block, whether the query succeeded or threw.
                  this.getConnectionPool().freeConnection(conn);
           }
           return result;
    }

}
