/*
 * Reads and writes rows of the SQL Server table T_SEC_PERIODO_HORA, mapping each row's period id,
 * profile id, start timestamp and end timestamp to and from TOProfileTime objects. Each public
 * method follows the same path: borrow a connection from the pool chosen by getConnectionPool,
 * prepare one statement, bind any parameters by position, execute, and then in finally close the
 * result set and statement before handing the connection back. Where a value can be absent, it is
 * bound as SQL NULL of the matching type. The list variants reuse one prepared statement and
 * execute it once per element. New ids come from generateKey, which reads and advances a counter
 * table named SQ_PERIODO_HORA through its own pooled connection.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOProfileTime;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * SQL Server implementation of the abstract TOProfileTimeDAO; the data source id that selects the
 * connection pool comes from getDataSourceId, which is inherited rather than defined here.
 */
public class TOProfileTimeDAOSqlServerImpl extends TOProfileTimeDAO
{

   /**
    * Constante com o nome da classe.
    */
   private static final String CLASS_NAME = "TOProfileTimeDAOSqlServerImpl";

   /**
    * Logger instance
    */
   private static Logger _logger =
       Logger.getLogger(TOProfileTimeDAOSqlServerImpl.class.getName());

    /*
     * Implementa??o do M?todo definido na classe Abstrata 
     * @see br.com.torririo.caf.security.impl.dao.TOProfileTimeDAO#findAll()
     */
    public List findAll() throws Exception
    {
        // Each debug call in this class sits behind isDebugEnabled, so the message strings,
        // including query text and parameter values, are only built when debug logging is on.
        if(_logger.isDebugEnabled())
            _logger.debug("findAll() - Inicio");

        // The connection is borrowed before the try block, so if getConnection fails there is
        // nothing to release; once it succeeds, the finally block hands it back to the pool.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        // Starts empty, so a table with no rows yields an empty list rather than null.
        List result = new ArrayList();
        ResultSet rset = null;
        try
        {
            // There is no WHERE or ORDER BY clause, so every row is read and the list keeps
            // whatever order the database returns.
            String query = 
                "SELECT " +
                    "periodoHora.IDE_PERIODO_HORA, " +
                    "periodoHora.IDE_PERFIL, " +
                    "periodoHora.DTH_INICIO, " +
                    "periodoHora.DTH_FINAL " +
                    "FROM T_SEC_PERIODO_HORA periodoHora";

            if(_logger.isDebugEnabled())
                _logger.debug("query = " + query);

            stmt = conn.prepareStatement(query);
            //Inicia medicao do tempo de execucao da query
            long initTime = System.currentTimeMillis();
            // The timing brackets only executeQuery; reading and mapping rows in the loop below is
            // not part of the logged milliseconds.
            rset = stmt.executeQuery();
            
            //Encerra medicao do tempo de execucao da query
            long endTime = System.currentTimeMillis();
            if(_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

            TOProfileTime tOProfileTime = null;
            // A new TOProfileTime is built for each row, so each list element is a distinct
            // object.
            while(rset.next())
            {
                tOProfileTime= new TOProfileTime();
                String value = null;

                // getObject is checked first because getInt returns 0 for SQL NULL; a null id
                // column therefore leaves the id as the new object had it instead of storing 0.
                if(null != rset.getObject(1))
                    tOProfileTime.setId(rset.getInt(1));

                if(null != rset.getObject(2))
                    tOProfileTime.setIdProfile(rset.getInt(2));

                // getTimestamp returns null for SQL NULL, so null start and end times pass
                // straight through without a check.
                tOProfileTime.setStartTime(rset.getTimestamp(3));

                tOProfileTime.setEndTime(rset.getTimestamp(4));


                result.add(tOProfileTime);
            }
        }
        finally
        {
            // Result set, then statement, then connection: the reverse of the order in which they
            // were obtained.
            if(rset != null)
                rset.close();

            if(stmt != null)
                stmt.close();

            getConnectionPool().freeConnection(conn);
        }
        // Logged after the finally block, so this line is reached only when the query, the mapping
        // and the cleanup all completed without throwing.
        if(_logger.isDebugEnabled())
            _logger.debug(result.size() + " registros retornados.");
        
        if(_logger.isDebugEnabled())
            _logger.debug("findAll() - Fim");

        return result;
    }

    /*
     * Implementa??o do M?todo definido na classe Abstrata 
     * @see br.com.torririo.caf.security.impl.dao.TOProfileTimeDAO#findByKey()
     */
    public TOProfileTime findByKey(
        int id, int idProfile) throws Exception
    {
        // Both keys are primitive ints, so unlike findByProfile there is no NULL-binding path. The
        // pair is the same two-column filter that delete and update use to find one row.
        if(_logger.isDebugEnabled())
            _logger.debug("findByKey() - In?cio");

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        TOProfileTime tOProfileTime = null;
        ResultSet rset = null;
        try
        {
            // Filters on both columns; for id 5 and profile 2 the executed condition is
            // IDE_PERIODO_HORA = 5 AND IDE_PERFIL = 2.
            String query = 
                "SELECT " +
                    "periodoHora.IDE_PERIODO_HORA, " +
                    "periodoHora.IDE_PERFIL, " +
                    "periodoHora.DTH_INICIO, " +
                    "periodoHora.DTH_FINAL " +
                    "FROM T_SEC_PERIODO_HORA periodoHora " +
                    "WHERE periodoHora.IDE_PERIODO_HORA = ? " +
                      "AND periodoHora.IDE_PERFIL = ?";

            if(_logger.isDebugEnabled())
                _logger.debug("query = " + query);

            stmt = conn.prepareStatement(query);

            //setando Parametro Numero 1
            stmt.setInt(1, id);
            // Parameter values are logged separately because the prepared statement text keeps its
            // ? placeholders.
            if(_logger.isDebugEnabled())
            {
                _logger.debug(
                    "Parametro 1 = '" +
                    id + "'");
            }
            
            //setando Parametro Numero 2
            stmt.setInt(2, idProfile);
            if(_logger.isDebugEnabled())
            {
                _logger.debug(
                    "Parametro 2 = '" +
                    idProfile + "'");
            }        
            
            //Inicia medicao do tempo de execucao da query
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            
            //Encerra medicao do tempo de execucao da query
            long endTime = System.currentTimeMillis();
            if(_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

            // Only the first row is mapped; if no row matches, tOProfileTime stays null and null
            // is returned.
            if(rset.next())
            {
                tOProfileTime = new TOProfileTime();
                String value = null;
                
                if(null != rset.getObject(1))
                    tOProfileTime.setId(rset.getInt(1));
              
                if(null != rset.getObject(2))
                    tOProfileTime.setIdProfile(rset.getInt(2));
              
                tOProfileTime.setStartTime(rset.getTimestamp(3));
              
                tOProfileTime.setEndTime(rset.getTimestamp(4));
            }
        }
        finally
        {
            if(rset != null)
                rset.close();

            if(stmt != null)
                stmt.close();

            getConnectionPool().freeConnection(conn);
        }
       
        if(_logger.isDebugEnabled())
            _logger.debug("findByKey() - Fim");

        // A null result means no row has this id and profile pair.
        return tOProfileTime;
    }

    /*
     * Implementa??o do M?todo definido na classe Abstrata 
     * @see br.com.torririo.caf.security.impl.dao.TOProfileTimeDAO#findByProfile()
     */
    public TOProfileTime findByProfile(
        Integer profile) throws Exception
    {
        // Returns at most one period for the profile, even though the WHERE clause filters on
        // IDE_PERFIL alone.
        if(_logger.isDebugEnabled())
            _logger.debug("findByProfile() - Inicio");

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        TOProfileTime tOProfileTime = null;
        ResultSet rset = null;
        try
        {
            // Filters by profile only and has no ORDER BY, so when several rows share a profile,
            // the database decides which one comes back first.
            String query = 
                "SELECT " +
                    "periodoHora.IDE_PERIODO_HORA, " +
                    "periodoHora.IDE_PERFIL, " +
                    "periodoHora.DTH_INICIO, " +
                    "periodoHora.DTH_FINAL " +
                    "FROM T_SEC_PERIODO_HORA periodoHora " +
                    "WHERE IDE_PERFIL= ?";

            if(_logger.isDebugEnabled())
                _logger.debug("query = " + query);

            stmt = conn.prepareStatement(query);

            //setando Parametro Numero 1
            if(profile != null)
            {
                stmt.setInt(1, profile.intValue());
                
                if(_logger.isDebugEnabled())
                {
                    _logger.debug(
                        "Parametro 1 = '" +
                        profile.intValue() + "'");
                }
            }
            else
            {
                // A null profile is bound as SQL NULL of type INTEGER; calling intValue on it
                // would throw NullPointerException.
                stmt.setNull(1, Types.INTEGER);
                if(_logger.isDebugEnabled())
                {
                    _logger.debug(
                        "Parametro 1 = 'NULL'");
                }
            }
            
            //Inicia medicao do tempo de execucao da query
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            
            //Encerra medicao do tempo de execucao da query
            long endTime = System.currentTimeMillis();
            if(_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

            // As in findByKey, only the first row read becomes the result, and null means no row
            // was found for this profile.
            if(rset.next())
            {
                tOProfileTime = new TOProfileTime();
                String value = null;
                
                if(null != rset.getObject(1))
                    tOProfileTime.setId(rset.getInt(1));
              
                if(null != rset.getObject(2))
                    tOProfileTime.setIdProfile(rset.getInt(2));
              
                tOProfileTime.setStartTime(rset.getTimestamp(3));
              
                tOProfileTime.setEndTime(rset.getTimestamp(4));
            }
        }
        finally
        {
            if(rset != null)
                rset.close();

            if(stmt != null)
                stmt.close();

            getConnectionPool().freeConnection(conn);
        }
       
        if(_logger.isDebugEnabled())
            _logger.debug("findByProfile() - Fim");

        return tOProfileTime;
    }

    /*
     * Implementa??o do M?todo definido na classe Abstrata 
     * @see br.com.torririo.caf.security.impl.dao.TOProfileTimeDAO#delete(br.com.torririo.caf.security.impl.TOProfileTime)
     */
    public void delete(TOProfileTime transferObject) throws Exception
    {
       // Removes the single row identified by the object's id and profile id; the start and end
       // times play no part in the match.
       if(_logger.isDebugEnabled())
           _logger.debug("delete() - Inicio");
       
       Connection conn = getConnectionPool().getConnection();
       PreparedStatement stmt = null;
       
       try
       {
          // Uses SQL Server's DELETE ... FROM form so that the target table can be filtered
          // through the periodoHora alias.
          String statement =
              "DELETE T_SEC_PERIODO_HORA " +
                 "FROM T_SEC_PERIODO_HORA periodoHora " +
                 "WHERE periodoHora.IDE_PERIODO_HORA = ? " +
                   "AND periodoHora.IDE_PERFIL = ?";
          
          if(_logger.isDebugEnabled())
              _logger.debug("delete statement = " + statement);
                
          stmt = conn.prepareStatement(statement);
          
          //setando Parametro Numero 1
          if(!transferObject.isIdNull())
          {
              stmt.setInt
                  (1, transferObject.getId().intValue());
              
              if(_logger.isDebugEnabled())
              {
                  _logger.debug(
                      "Parametro 1 = '" +
                      transferObject.getId().intValue() + "'");
              }
          }
          else
          {
              // A missing id is still bound, as SQL NULL, so the statement receives both of its
              // parameters before it runs.
              stmt.setNull(1, Types.INTEGER);
              if(_logger.isDebugEnabled())
              {
                  _logger.debug(
                      "Parametro 1 = 'NULL'");
              }
          }
          
          //setando Parametro Numero 2
          if(!transferObject.isIdProfileNull())
          {
              stmt.setInt
                  (2, transferObject.getIdProfile().intValue());
              
              if(_logger.isDebugEnabled())
              {
                  _logger.debug(
                      "Parametro 2 = '" +
                      transferObject.getIdProfile().intValue() + "'");
              }
          }
          else
          {
              stmt.setNull(2, Types.INTEGER);
              if(_logger.isDebugEnabled())
              {
                  _logger.debug(
                      "Parametro 2 = 'NULL'");
              }
          }          
          
          //Inicia medicao do tempo de execucao da query
          long initTime = System.currentTimeMillis();

          //Executar Delete
          stmt.executeUpdate();
          
          //Encerra medicao do tempo de execucao da query
          long endTime = System.currentTimeMillis();
          // The count of removed rows is never read, so deleting a key that does not exist
          // completes without an error.
          if(_logger.isDebugEnabled())
              _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
       }
       finally
       {
          if(stmt != null)
              stmt.close();
          
          getConnectionPool().freeConnection(conn);
       }
       
       if(_logger.isDebugEnabled())
           _logger.debug("delete() - Fim");       
       
    }

    /*
     * Implementa??o do M?todo definido na classe Abstrata 
     * @see br.com.torririo.caf.security.impl.dao.TOProfileTimeDAO#deleteByProfile(java.lang.Integer)
     */
    public void deleteByProfile(Integer profile) throws Exception
    {
       // Removes every period row whose IDE_PERFIL equals the given profile in a single statement,
       // where delete matches one id and profile pair.
       if(_logger.isDebugEnabled())
           _logger.debug("deleteByProfile() - Inicio");
       
       Connection conn = getConnectionPool().getConnection();
       PreparedStatement stmt = null;
       
       try
       {
          // The WHERE column is unqualified here, unlike the alias used in delete; IDE_PERFIL
          // resolves to the only table in the FROM clause.
          String statement =
              "DELETE T_SEC_PERIODO_HORA " +
                 "FROM T_SEC_PERIODO_HORA periodoHora " +
                 "WHERE IDE_PERFIL= ?";
          
          if(_logger.isDebugEnabled())
              _logger.debug("delete statement = " + statement);
                
          stmt = conn.prepareStatement(statement);
          
          //setando Parametro Numero 1
          if(profile != null)
          {
              stmt.setInt(1, profile.intValue());
              
              if(_logger.isDebugEnabled())
              {
                  _logger.debug(
                      "Parametro 1 = '" +
                      profile.intValue() + "'");
              }
          }
          else
          {
              // A null profile is bound as SQL NULL of type INTEGER, as in findByProfile.
              stmt.setNull(1, Types.INTEGER);
              if(_logger.isDebugEnabled())
              {
                  _logger.debug(
                      "Parametro 1 = 'NULL'");
              }
          }          
          
          //Inicia medicao do tempo de execucao da query
          long initTime = System.currentTimeMillis();

          //Executar Delete
          stmt.executeUpdate();
          
          //Encerra medicao do tempo de execucao da query
          long endTime = System.currentTimeMillis();
          if(_logger.isDebugEnabled())
              _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
       }
       finally
       {
          if(stmt != null)
              stmt.close();
          
          getConnectionPool().freeConnection(conn);
       }
       
       if(_logger.isDebugEnabled())
           _logger.debug("deleteByProfile() - Fim");       
       
    }


    /*
     * Implementa??o do M?todo definido na classe Abstrata 
     * @see br.com.torririo.caf.security.impl.dao.TOProfileTimeDAO#delete(java.util.List)
     */
    public void delete(List transferObjectList) throws Exception
    {
        // Deletes each element's row in list order, with one executeUpdate per element on the same
        // connection and statement.
        if(_logger.isDebugEnabled())
            _logger.debug("delete() - Inicio");

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        // Built before the try block because the text is the same for every element; only the
        // bound values change.
        String statement =
            "DELETE T_SEC_PERIODO_HORA " +
            "FROM T_SEC_PERIODO_HORA periodoHora " +
            "WHERE periodoHora.IDE_PERIODO_HORA = ? " +
              "AND periodoHora.IDE_PERFIL = ?";
        if(_logger.isDebugEnabled())
            _logger.debug("delete statement = " + statement);
            
        try
        {
            // Prepared once and reused: each iteration overwrites both parameters before
            // executing, so no value carries over from the previous element.
            stmt = conn.prepareStatement(statement);
            TOProfileTime transferObject = null;
            
            // An empty list executes nothing but still borrows a connection and prepares the
            // statement; a null list throws at iterator() inside the try, so the cleanup still
            // runs.
            for(Iterator iter = transferObjectList.iterator(); iter.hasNext();)
            {
                // Every element must be a TOProfileTime, or the cast throws ClassCastException
                // after the earlier elements have been executed; this method issues no rollback.
                transferObject = (TOProfileTime) iter.next();
                
                //setando Parametro Numero 1
                if(!transferObject.isIdNull())
                {
                    stmt.setInt
                        (1, transferObject.getId().intValue());
                    
                    if(_logger.isDebugEnabled())
                    {
                        _logger.debug(
                            "Parametro 1 = '" +
                            transferObject.getId().intValue() + "'");
                    }
                }
                else
                {
                    stmt.setNull(1, Types.INTEGER);
                    if(_logger.isDebugEnabled())
                    {
                        _logger.debug(
                            "Parametro 1 = 'NULL'");
                    }
                }
                
                //setando Parametro Numero 2
                if(!transferObject.isIdProfileNull())
                {
                    stmt.setInt
                        (2, transferObject.getIdProfile().intValue());
                    
                    if(_logger.isDebugEnabled())
                    {
                        _logger.debug(
                            "Parametro 2 = '" +
                            transferObject.getIdProfile().intValue() + "'");
                    }
                }
                else
                {
                    stmt.setNull(2, Types.INTEGER);
                    if(_logger.isDebugEnabled())
                    {
                        _logger.debug(
                            "Parametro 2 = 'NULL'");
                    }
                }                
                
                //Inicia medicao do tempo de execucao da query
                long initTime = System.currentTimeMillis();

                //Executar Delete
                stmt.executeUpdate();
                
                //Encerra medicao do tempo de execucao da query
                long endTime = System.currentTimeMillis();
                if(_logger.isDebugEnabled())
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
            
            // The count logged is the list size, not the number of rows the database reported as
            // deleted.
            if(_logger.isDebugEnabled())
                _logger.debug(transferObjectList.size() + " registros apagados.");
        }
        finally
        {
            if(stmt != null)
                stmt.close();
            
            getConnectionPool().freeConnection(conn);
        }

        if(_logger.isDebugEnabled())
            _logger.debug("delete() - Fim");

    }

    /*
     * Implementa??o do M?todo definido na classe Abstrata 
     * @see br.com.torririo.caf.security.impl.dao.TOProfileTimeDAO#update(br.com.torririo.caf.security.impl.TOProfileTime)
     */
    public void update(TOProfileTime transferObject) throws Exception
    {
        // Rewrites only DTH_INICIO and DTH_FINAL of the row matched by id and profile id; the key
        // columns are never changed by this statement.
        if(_logger.isDebugEnabled())
            _logger.debug("update() - Inicio");

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try
        {
            // Parameter order follows the SQL text: the two SET values first (1 and 2), then the
            // two keys (3 and 4). This is the reverse of create, which binds the keys first.
            String statement = 
                "UPDATE T_SEC_PERIODO_HORA " +
                   "SET DTH_INICIO = ?, " +
                   "DTH_FINAL = ? " +
                   "WHERE IDE_PERIODO_HORA = ? " +
                   "AND IDE_PERFIL = ?";

            if(_logger.isDebugEnabled())
                _logger.debug("update statement = " + statement);

            stmt = conn.prepareStatement(statement);

            //setando Parametro Numero 1
            if(!transferObject.isStartTimeNull())
            {
                // The start time is copied into a new java.sql.Timestamp built from its getTime()
                // milliseconds, because setTimestamp takes that type.
                stmt.setTimestamp(1, 
                    new Timestamp(
                        transferObject.getStartTime().getTime()));
                
                if(_logger.isDebugEnabled())
                {
                    _logger.debug(
                        "Parametro 1 = '" +
                        transferObject.getStartTime() + "'");
                }
            }
            else
            {
                // A null start time clears the column by binding SQL NULL typed as TIMESTAMP.
                stmt.setNull(1, Types.TIMESTAMP);
                if(_logger.isDebugEnabled())
                {
                    _logger.debug(
                        "Parametro 1 = 'NULL'");
                }
            }
            //setando Parametro Numero 2
            if(!transferObject.isEndTimeNull())
            {
                // The end time follows the same conversion and the same null rule as the start
                // time.
                stmt.setTimestamp(2, 
                    new Timestamp(
                        transferObject.getEndTime().getTime()));
                
                if(_logger.isDebugEnabled())
                {
                    _logger.debug(
                        "Parametro 2 = '" +
                        transferObject.getEndTime() + "'");
                }
            }
            else
            {
                stmt.setNull(2, Types.TIMESTAMP);
                if(_logger.isDebugEnabled())
                {
                    _logger.debug(
                        "Parametro 2 = 'NULL'");
                }
            }

            //setando Parametro Numero 3
            if(!transferObject.isIdNull())
            {
                // Parameter 3 is the period id in the WHERE clause; getId is unwrapped with
                // intValue only after isIdNull has reported it present.
                stmt.setInt
                    (3, transferObject.getId().intValue());
                
                if(_logger.isDebugEnabled())
                {
                    _logger.debug(
                        "Parametro 3 = '" +
                        transferObject.getId().intValue() + "'");
                }
            }
            else
            {
                // Null key values are bound as SQL NULL rather than skipped, so all four
                // placeholders are set before executeUpdate.
                stmt.setNull(3, Types.INTEGER);
                if(_logger.isDebugEnabled())
                {
                    _logger.debug(
                        "Parametro 3 = 'NULL'");
                }
            }

            //setando Parametro Numero 4
            if(!transferObject.isIdProfileNull())
            {
                stmt.setInt
                    (4, transferObject.getIdProfile().intValue());
                
                if(_logger.isDebugEnabled())
                {
                    _logger.debug(
                        "Parametro 4 = '" +
                        transferObject.getIdProfile().intValue() + "'");
                }
            }
            else
            {
                stmt.setNull(4, Types.INTEGER);
                if(_logger.isDebugEnabled())
                {
                    _logger.debug(
                        "Parametro 4 = 'NULL'");
                }
            }

            //Inicia medicao do tempo de execucao da query
            long initTime = System.currentTimeMillis();

            //Executar Update
            stmt.executeUpdate();

            //Encerra medicao do tempo de execucao da query
            long endTime = System.currentTimeMillis();
            // As with delete, the affected row count is not read, so an update that matches no row
            // finishes without any signal to the caller.
            if(_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
        }
        finally
        {
            if(stmt != null)
                stmt.close();

            getConnectionPool().freeConnection(conn);
        }

        if(_logger.isDebugEnabled())
            _logger.debug("update() - Fim");
    }

    /*
     * Implementa??o do M?todo definido na classe Abstrata 
     * @see br.com.torririo.caf.security.impl.dao.TOProfileTimeDAO#update(java.util.List)
     */
    public void update(List transferObjectList) throws Exception
    {
        // Runs the single-object update statement for each element in list order, on one
        // connection and one prepared statement.
        if(_logger.isDebugEnabled())
            _logger.debug("update() - Inicio");

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        String statement =
                "UPDATE T_SEC_PERIODO_HORA " +
                    "SET DTH_INICIO = ?, " +
                        "DTH_FINAL = ? " +
                    "WHERE IDE_PERIODO_HORA = ? " +
                      "AND IDE_PERFIL = ?";
        try
        {
            if(_logger.isDebugEnabled())
                _logger.debug("update statement = " + statement);

            stmt = conn.prepareStatement(statement);
            TOProfileTime transferObject = null;

            // All four parameters are rebound on every iteration, so each element is written with
            // its own values only. An empty list updates nothing but still borrows a connection.
            for(Iterator iter = transferObjectList.iterator(); iter.hasNext();)
            {
                transferObject = (TOProfileTime) iter.next();

                //setando Parametro Numero 1
                if(!transferObject.isStartTimeNull())
                {
                    stmt.setTimestamp(1, 
                        new Timestamp(
                            transferObject.getStartTime().getTime()));
                    
                    if(_logger.isDebugEnabled())
                    {
                        _logger.debug(
                            "Parametro 1 = '" +
                            transferObject.getStartTime() + "'");
                    }
                }
                else
                {
                    stmt.setNull(1, Types.TIMESTAMP);
                    if(_logger.isDebugEnabled())
                    {
                        _logger.debug(
                            "Parametro 1 = 'NULL'");
                    }
                }
                //setando Parametro Numero 2
                if(!transferObject.isEndTimeNull())
                {
                    stmt.setTimestamp(2, 
                        new Timestamp(
                            transferObject.getEndTime().getTime()));
                    
                    if(_logger.isDebugEnabled())
                    {
                        _logger.debug(
                            "Parametro 2 = '" +
                            transferObject.getEndTime() + "'");
                    }
                }
                else
                {
                    stmt.setNull(2, Types.TIMESTAMP);
                    if(_logger.isDebugEnabled())
                    {
                        _logger.debug(
                            "Parametro 2 = 'NULL'");
                    }
                }

                //setando Parametro Numero 3
                if(!transferObject.isIdNull())
                {
                    stmt.setInt
                        (3, transferObject.getId().intValue());
                    
                    if(_logger.isDebugEnabled())
                    {
                        _logger.debug(
                            "Parametro 3 = '" +
                            transferObject.getId().intValue() + "'");
                    }
                }
                else
                {
                    stmt.setNull(3, Types.INTEGER);
                    if(_logger.isDebugEnabled())
                    {
                        _logger.debug(
                            "Parametro 3 = 'NULL'");
                    }
                }

                //setando Parametro Numero 4
                if(!transferObject.isIdProfileNull())
                {
                    stmt.setInt
                        (4, transferObject.getIdProfile().intValue());
                    
                    if(_logger.isDebugEnabled())
                    {
                        _logger.debug(
                            "Parametro 4 = '" +
                            transferObject.getIdProfile().intValue() + "'");
                    }
                }
                else
                {
                    stmt.setNull(4, Types.INTEGER);
                    if(_logger.isDebugEnabled())
                    {
                        _logger.debug(
                            "Parametro 4 = 'NULL'");
                    }
                }

                //Inicia medicao do tempo de execucao da query
                long initTime = System.currentTimeMillis();

                //Executar Update
                stmt.executeUpdate();
                
                //Encerra medicao do tempo de execucao da query
                long endTime = System.currentTimeMillis();
                if(_logger.isDebugEnabled())
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }

            // Logs the list size as the count, whatever the database reported for each row.
            if(_logger.isDebugEnabled())
                _logger.debug(transferObjectList.size() + " registros atualizados.");
        }
        finally
        {
            if(stmt != null)
                stmt.close();

            getConnectionPool().freeConnection(conn);
        }

        if(_logger.isDebugEnabled())
            _logger.debug("update() - Fim");
}

    /*
     * Implementa??o do M?todo definido na classe Abstrata 
     * @see br.com.torririo.caf.security.impl.dao.TOProfileTimeDAO#create(br.com.torririo.caf.security.impl.TOProfileTime)
     */
    public void create(TOProfileTime transferObject) throws Exception
    {
        // Inserts one row. When the object has no id, a generated key is stored back into the
        // object, so the caller can read the assigned id afterwards.
        if(_logger.isDebugEnabled())
            _logger.debug("create() - Inicio");
        
        PreparedStatement stmt = null;
        // The key is generated before this method borrows its own connection, so generateKey has
        // already returned its connection and only one is held at a time. Example: with the
        // counter at 41, the object gets id 41 and the counter is left at 42.
        if(transferObject.isIdNull())
        	transferObject.setId(
                generateKey("SQ_PERIODO_HORA"));
        Connection conn = getConnectionPool().getConnection();
        try
        {
            // The columns are listed explicitly, so the four parameters bind in this order: id,
            // profile id, start time, end time.
            String statement = 
                "INSERT INTO T_SEC_PERIODO_HORA(" +
                    "IDE_PERIODO_HORA, " +
                    "IDE_PERFIL, " +
                    "DTH_INICIO, " +
                    "DTH_FINAL) " +
                "VALUES (?, ?, ?, ? )";
    
            if(_logger.isDebugEnabled())
                _logger.debug("statement = " + statement);
            stmt = conn.prepareStatement(statement);
            
            //setando Parametro Numero 1
            if(!transferObject.isIdNull())
            {
                stmt.setInt
                    (1, transferObject.getId().intValue());
                if(_logger.isDebugEnabled())
                {
                    _logger.debug(
                            "Parametro 1 = '" +
                            transferObject.getId().intValue() + "'");
                }
            }
            else
            {
                stmt.setNull(1, Types.INTEGER);
                if(_logger.isDebugEnabled())
                {
                    _logger.debug(
                        "Parametro 1 = 'NULL'");
                }
            }
            
            //setando Parametro Numero 2
            if(!transferObject.isIdProfileNull())
            {
                stmt.setInt
                    (2, transferObject.getIdProfile().intValue());
                if(_logger.isDebugEnabled())
                {
                    _logger.debug(
                            "Parametro 2 = '" +
                            transferObject.getIdProfile().intValue() + "'");
                }
            }
            else
            {
                // A missing profile id is inserted as SQL NULL; whether the row is accepted is up
                // to the table's schema.
                stmt.setNull(2, Types.INTEGER);
                if(_logger.isDebugEnabled())
                {
                    _logger.debug(
                        "Parametro 2 = 'NULL'");
                }
            }
            
            //setando Parametro Numero 3
            if(!transferObject.isStartTimeNull())
            {
                // Converted to java.sql.Timestamp from milliseconds, while the log line uses the
                // original value's toString.
                stmt.setTimestamp(3, 
                    new Timestamp(
                        transferObject.getStartTime().getTime()));
                if(_logger.isDebugEnabled())
                {
                    _logger.debug(
                            "Parametro 3 = '" +
                            transferObject.getStartTime().toString() + "'");
                }
            }
            else
            {
                stmt.setNull(3, Types.TIMESTAMP);
                if(_logger.isDebugEnabled())
                {
                    _logger.debug(
                        "Parametro 3 = 'NULL'");
                }
            }
            
            //setando Parametro Numero 4
            if(!transferObject.isEndTimeNull())
            {
                stmt.setTimestamp(4, 
                    new Timestamp(
                        transferObject.getEndTime().getTime()));
                if(_logger.isDebugEnabled())
                {
                    _logger.debug(
                            "Parametro 4 = '" +
                            transferObject.getEndTime().toString() + "'");
                }
            }
            else
            {
                stmt.setNull(4, Types.TIMESTAMP);
                if(_logger.isDebugEnabled())
                {
                    _logger.debug(
                        "Parametro 4 = 'NULL'");
                }
            }
            
            //Inicia medicao do tempo de execucao da query
            long initTime = System.currentTimeMillis();
            //Executar Insercao
            stmt.executeUpdate();

            //Encerra medicao do tempo de execucao da query
            long endTime = System.currentTimeMillis();
            if(_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

        }
        finally
        {
            if(stmt != null)
                stmt.close();
            // The connection goes back to the pool only after the statement has been closed.
            getConnectionPool().freeConnection(conn);
        }

        if(_logger.isDebugEnabled())
            _logger.debug("create() - Final");
    }

    /*
     * Implementa??o do M?todo definido na classe Abstrata 
     * @see br.com.torririo.caf.security.impl.dao.TOProfileTimeDAO#create(java.util.List)
     */
    public void create(List transferObjectList) throws Exception
    {
        // Inserts each element in list order through one prepared statement, assigning a generated
        // id to any element that has none.
        if(_logger.isDebugEnabled())
            _logger.debug("create() - Inicio");

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        String statement = "INSERT INTO T_SEC_PERIODO_HORA(" +
                    "IDE_PERIODO_HORA, " +
                    "IDE_PERFIL, " +
                    "DTH_INICIO, " +
                    "DTH_FINAL) " +
                "VALUES (?, ?, ?, ? )";
        try
        {
            if(_logger.isDebugEnabled())
                _logger.debug("statement = " + statement);

            stmt = conn.prepareStatement(statement);
            TOProfileTime transferObject = null;

            // An empty list inserts nothing and generates no keys, but it still borrows and
            // returns a connection and prepares the statement.
            for(Iterator iter = transferObjectList.iterator(); iter.hasNext();)
            {
                transferObject = (TOProfileTime) iter.next();
                
                // Ids are assigned one element at a time, just before that element's insert. With
                // three id-less elements and the counter at 10, and nothing else advancing it
                // meanwhile, the rows get ids 10, 11 and 12 in list order. An element that already
                // has an id keeps it and consumes no counter value.
                if(transferObject.isIdNull())
                    transferObject.setId(
                        generateKey("SQ_PERIODO_HORA"));
                
                //setando Parametro Numero 1
                if(!transferObject.isIdNull())
                {
                    stmt.setInt
                        (1, transferObject.getId().intValue());
                    if(_logger.isDebugEnabled())
                    {
                        _logger.debug(
                                "Parametro 1 = '" +
                                transferObject.getId().intValue() + "'");
                    }
                }
                else
                {
                    stmt.setNull(1, Types.INTEGER);
                    if(_logger.isDebugEnabled())
                    {
                        _logger.debug(
                            "Parametro 1 = 'NULL'");
                    }
                }

                //setando Parametro Numero 2
                if(!transferObject.isIdProfileNull())
                {
                    stmt.setInt
                        (2, transferObject.getIdProfile().intValue());
                    if(_logger.isDebugEnabled())
                    {
                        _logger.debug(
                                "Parametro 2 = '" +
                                transferObject.getIdProfile().intValue() + "'");
                    }
                }
                else
                {
                    stmt.setNull(2, Types.INTEGER);
                    if(_logger.isDebugEnabled())
                    {
                        _logger.debug(
                            "Parametro 2 = 'NULL'");
                    }
                }

                //setando Parametro Numero 3
                if(!transferObject.isStartTimeNull())
                {
                    stmt.setTimestamp(3, 
                        new Timestamp(
                            transferObject.getStartTime().getTime()));
                    if(_logger.isDebugEnabled())
                    {
                        _logger.debug(
                                "Parametro 3 = '" +
                                transferObject.getStartTime().toString() + "'");
                    }
                }
                else
                {
                    stmt.setNull(3, Types.TIMESTAMP);
                    if(_logger.isDebugEnabled())
                    {
                        _logger.debug(
                            "Parametro 3 = 'NULL'");
                    }
                }

                //setando Parametro Numero 4
                if(!transferObject.isEndTimeNull())
                {
                    stmt.setTimestamp(4, 
                        new Timestamp(
                            transferObject.getEndTime().getTime()));
                    if(_logger.isDebugEnabled())
                    {
                        _logger.debug(
                                "Parametro 4 = '" +
                                transferObject.getEndTime().toString() + "'");
                    }
                }
                else
                {
                    stmt.setNull(4, Types.TIMESTAMP);
                    if(_logger.isDebugEnabled())
                    {
                        _logger.debug(
                            "Parametro 4 = 'NULL'");
                    }
                }

                //Inicia medicao do tempo de execucao da query
                long initTime = System.currentTimeMillis();
                //Executar Insercao
                stmt.executeUpdate();

                //Encerra medicao do tempo de execucao da query
                long endTime = System.currentTimeMillis();
                if(_logger.isDebugEnabled())
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }

            // The count is the list size. Rows inserted before a failing element stay as the
            // connection left them, because this method issues no rollback.
            if(_logger.isDebugEnabled())
                _logger.debug(transferObjectList.size() + " registros criados.");
        }
        finally
        {
            if(stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if(_logger.isDebugEnabled())
            _logger.debug("create() - Final");

    }

    /**
     * Chooses the pool on every call: the pool registered under the inherited data source id when
     * one is set, otherwise the default instance. Each method here calls this once to borrow a
     * connection and again to free it, so the data source id must not change while a call is
     * running, or the connection could be handed to a different pool.
     */
    protected ConnectionPool getConnectionPool()
    {
        // getDataSourceId is called twice, once to test it and once to look up the pool.
        if(getDataSourceId() != null)
        {
            return ConnectionPool.getInstance(getDataSourceId());
        }
        ConnectionPool pool = ConnectionPool.getInstance();
        return pool;
    }
    
    /*
     * Le o proximo valor da tabela de sequencia e a incrementa.
     */
    protected int generateKey(String sequenceName) throws SQLException
    {
        // This takes its own connection from the pool. The list create already holds one when it
        // calls it, so each key it generates needs two connections from the same pool at once.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        PreparedStatement updStmt = null;
        ResultSet rset = null;
        // Stays -1 if the counter table returns no row; the increment below still runs in that
        // case, and -1 is returned as the key.
        int result = -1;
        // Starts false so that, if getAutoCommit itself throws, the finally block does not try to
        // switch autocommit back on.
        boolean autoCommit = false;
        try
        {
            // In autocommit the read and the increment run in one transaction, so the update lock
            // is held until the counter has been advanced.
            autoCommit = conn.getAutoCommit();
            if(autoCommit)
                conn.setAutoCommit(false);
            // The (updlock) hint makes SQL Server hold an update lock on the row read, so another
            // caller taking the same lock waits until this transaction ends.
            stmt = conn.prepareStatement("SELECT nextval from " + sequenceName + " (updlock)");
            rset = stmt.executeQuery();
            // The value read is the key handed out, and the counter is then advanced past it.
            // Example: nextval 7 returns 7 and leaves 8 in the table.
            if(rset.next())
                result = rset.getInt(1);
            updStmt = conn.prepareStatement("UPDATE " + sequenceName + " SET nextval = nextval + 1");
            updStmt.executeUpdate();
            // Commits only when this method turned autocommit off. If the connection was already
            // in manual mode, neither the commit nor the restore happens here, and the read and
            // increment stay in that connection's open transaction.
            if(autoCommit)
                conn.commit();
                    
        }
        finally
        {
            if(rset != null)
                rset.close();
            
            if(stmt != null)
                stmt.close();
            
            if(updStmt != null)
                updStmt.close();

            // The nested try returns the connection to the pool even when restoring autocommit
            // throws.
            try
            {
                if(autoCommit)
                    conn.setAutoCommit(true);
            }
            finally
            {
                getConnectionPool().freeConnection(conn);
            }
        }
        // Returned after the connection has been freed; callers receive the value from before the
        // increment.
        return result;
    }
    
}
