/*
 * Maps rows of the T_SEC_SISTEMA table, each a code and a name, to and from TOSystem objects on
 * SQL Server through plain JDBC. Every data method borrows a connection from the pool picked by
 * getConnectionPool and runs one prepared statement, either once or once per list element in the
 * list variants. A finally block then closes the JDBC objects and hands the connection back. Reads
 * build a fresh TOSystem per row from columns 1 and 2, and writes bind each field, sending a typed
 * VARCHAR null when the object reports that field as null. Inserts without an id first take one
 * from generateKey, which reads and advances the SQ_SISTEMA counter table on its own pooled
 * connection.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOSystem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * SQL Server variant of TOSystemDAO; every query names the two columns COD_SISTEMA and NOM_SISTEMA
 * in that order, and the readers rely on that order when they call getString(1) and getString(2).
 */
public class TOSystemDAOSqlServerImpl extends TOSystemDAO {
    private static final String CLASS_NAME = "TOSystemDAOSqlServerImpl";
    
    
    /**
     * Shared by all instances; each debug call below is wrapped in isDebugEnabled, so the
     * concatenated query, parameter and timing strings are only built when debug output is on.
     */
    private static Logger _logger =Logger.getLogger(TOSystemDAOSqlServerImpl.class.getName());
    /**
     * Returns every row of the table in whatever order the database yields, as a list of new
     * TOSystem objects; an empty table gives an empty list, never null.
     */
    public List findAll() throws Exception 
    {
        if(_logger.isDebugEnabled())
        {
            _logger.debug("findAll() - Inicio");
        }
        
        // The connection is taken before the try, so if getConnection throws there is nothing to
        // release and the finally block is never entered.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        List result = new ArrayList();
        ResultSet rset = null;
        
        try
        {
            // No WHERE or ORDER BY clause, so callers must not depend on row order;
            // findAllOrderedByName is the sorted variant.
            String query = "SELECT sistema.COD_SISTEMA, sistema.NOM_SISTEMA FROM T_SEC_SISTEMA sistema";
            
            if(_logger.isDebugEnabled())
            {
                _logger.debug("query = " + query);
            }
            
            stmt = conn.prepareStatement(query);
            // Only executeQuery is timed; fetching and mapping the rows in the loop below falls
            // outside the logged milliseconds.
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            
            if(_logger.isDebugEnabled())
            {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
            
            TOSystem tOSystem = null;
            
            // Each row gets its own TOSystem instance, so the list never holds the same object
            // twice.
            while(rset.next())
            {
                tOSystem = new TOSystem();
                String value = null;
                tOSystem.setId(rset.getString(1));
                tOSystem.setName(rset.getString(2));
                result.add(tOSystem);
            }
        }
        finally
        {
            // The result set is closed before its statement and both before the connection goes
            // back to the pool; the null checks cover a failure that happened before they were
            // assigned.
            if(rset != null)
            {
                rset.close();
            }
            
            if(stmt != null)
            {
                stmt.close();
            }
            
            // The pool is resolved afresh here by the same rule as at acquisition, so the
            // connection is returned to whichever pool getConnectionPool picks at this moment.
            getConnectionPool().freeConnection(conn);
        }
        
        // The count is logged only after the connection has been released, and only on success,
        // since an exception leaves through the finally block first.
        if(_logger.isDebugEnabled())
        {
            _logger.debug(result.size() + " registros retornados.");
        }
        
        if(_logger.isDebugEnabled())
        {
            _logger.debug("findAll() - Fim");
        }
        
        return result;
    }
    /**
     * Looks up one system by its code; returns null when no row matches, and if several rows share
     * the code only the first one the database returns is used.
     */
    public TOSystem findByKey(String id) throws Exception
    {
        if(_logger.isDebugEnabled())
        {
            _logger.debug("findByKey() - In?cio");
        }
        
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        TOSystem tOSystem = null;
        ResultSet rset = null;
        
        try
        {
            // The code is passed as a bound parameter rather than concatenated, so the id text
            // never becomes part of the SQL.
            String query = "SELECT sistema.COD_SISTEMA, sistema.NOM_SISTEMA FROM T_SEC_SISTEMA sistema WHERE sistema.COD_SISTEMA = ?";
            
            if(_logger.isDebugEnabled())
            {
                _logger.debug("query = " + query);
            }
            stmt = conn.prepareStatement(query);

            // A null id is bound as a typed VARCHAR null; under standard SQL null comparison
            // "COD_SISTEMA = NULL" matches no row, so the method then returns null.
            if(id!=null)
            {
                stmt.setString(1,id);
            
                if(_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 1 = '" + id + "'");
                }
            }
            else
            {
                stmt.setNull(1, Types.VARCHAR);
                
                if(_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
            
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            
            if(_logger.isDebugEnabled())
            {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
            
            // An if rather than a loop: at most one row is read, which leaves tOSystem null when
            // the result set is empty.
            if(rset.next())
            {
                tOSystem = new TOSystem();
                String value = null;
                tOSystem.setId(rset.getString(1));
                tOSystem.setName(rset.getString(2));
            }
            
        }
        finally
        {
            if(rset != null)
            {
                rset.close();
            }
            
            if(stmt != null)
            {
                stmt.close();
            }
            
            getConnectionPool().freeConnection(conn);
        }
        
        if(_logger.isDebugEnabled())
        {
            _logger.debug("findByKey() - Fim");
        }
        
        return tOSystem;
    }
    /**
     * Same mapping as findAll, but sorted by name; an empty table yields an empty list.
     */
    public List findAllOrderedByName() throws Exception
    {
        if(_logger.isDebugEnabled())
        {
            _logger.debug("findAllOrderedByName() - Inicio");
        }
        
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ArrayList result = new ArrayList();
        ResultSet rset = null;
        
        try
        {
            // The (1 = 1) condition is always true, so every row is returned; ordering is by
            // NOM_SISTEMA using the database collation.
            String query = "SELECT sistema.COD_SISTEMA, sistema.NOM_SISTEMA FROM T_SEC_SISTEMA sistema WHERE (1 = 1) order by sistema.NOM_SISTEMA";
            
            if(_logger.isDebugEnabled())
            {
                _logger.debug("query = " + query);
            }
            
            stmt = conn.prepareStatement(query);
            long initTime = System.currentTimeMillis() ;
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            
            if(_logger.isDebugEnabled())
            {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
            
            TOSystem tOSystem = null;
            
            while(rset.next())
            {
                tOSystem = new TOSystem();
                String value = null;
                tOSystem.setId(rset.getString(1));
                tOSystem.setName(rset.getString(2));
                result.add(tOSystem);
            }
        }
        finally
        {
            if(rset != null)
            {
                rset.close();
            }
            
            if(stmt != null)
            {
                stmt.close();
            }
            
            getConnectionPool().freeConnection(conn);
        }
        
        if(_logger.isDebugEnabled())
        {
            _logger.debug(result.size() + " registros retornados.");
        }
        
        if(_logger.isDebugEnabled())
        {
            _logger.debug("findAllOrderedByName() - Fim");
        }
            
        return result;
    }
    /**
     * Finds a system by name ignoring letter case; returns null when nothing matches and only the
     * first row when several names collide.
     */
    public TOSystem findByName(String nome) throws Exception
    {
        if(_logger.isDebugEnabled())
        {
            _logger.debug("findByName() - Inicio");
        }
        
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        TOSystem tOSystem = null;
        ResultSet rset = null;
        
        try
        {
            // Both sides go through UPPER, so for example the argument "caf" matches a stored
            // "CAF" or "Caf".
            String query = "SELECT sistema.COD_SISTEMA, sistema.NOM_SISTEMA FROM T_SEC_SISTEMA sistema WHERE UPPER(NOM_SISTEMA) = UPPER(?)";
            
            if(_logger.isDebugEnabled())
            {
                _logger.debug("query = " + query);
            }
            
            stmt = conn.prepareStatement(query);
            
            // A null name is bound as a typed VARCHAR null; UPPER(NULL) is null, so under standard
            // null comparison no row matches and null is returned.
            if(nome!=null)
            {
                stmt.setString(1,nome);
                
                if(_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 1 = '" + nome + "'");
                }
            }
            else
            {
                stmt.setNull(1, Types.VARCHAR);
                
                if(_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
            
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            
            if(_logger.isDebugEnabled())
            {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
            
            // Only the first matching row is mapped; any further case-insensitive duplicates are
            // ignored.
            if(rset.next())
            {
                tOSystem = new TOSystem();
                String value = null;
                tOSystem.setId(rset.getString(1));
                tOSystem.setName(rset.getString(2));
            }
        }
        finally
        {
            if(rset != null)
            {
                rset.close();
            }
            
            if(stmt != null)
            {
                stmt.close();
            }
            
            getConnectionPool().freeConnection(conn);
        }
        
        if(_logger.isDebugEnabled())
        {
            _logger.debug("findByName() - Fim");
        }
            
        return tOSystem; 
    }
    /**
     * Removes the row whose COD_SISTEMA equals the object's id; the name is not consulted, and a
     * code with no row deletes nothing without raising an error.
     */
    public void delete(TOSystem transferObject) throws Exception
    {
        if( _logger.isDebugEnabled() )
        {
            _logger.debug("delete() - Inicio");
        }
        
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        
        try
        {
            // Uses the T-SQL form DELETE table FROM table alias WHERE, with the key bound as the
            // only parameter.
            String statement = "DELETE T_SEC_SISTEMA FROM T_SEC_SISTEMA sistema WHERE sistema.COD_SISTEMA = ?";
            
            if(_logger.isDebugEnabled())
            {
                _logger.debug("delete statement = " + statement);
            }
            
            stmt = conn.prepareStatement(statement);
            
            // isIdNull decides the binding: a null id is sent as a typed VARCHAR null rather than
            // passed to setString.
            if(!transferObject.isIdNull())
            {
                stmt.setString(1,transferObject.getId());
                
                if(_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 1 = '" + transferObject.getId() + "'");
                }
            }
            else
            {
                stmt.setNull(1, Types.VARCHAR);
                
                if(_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
            
            long initTime = System.currentTimeMillis();
            // The affected-row count from executeUpdate is discarded, so callers cannot tell from
            // this method whether a row was removed.
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            
            if(_logger.isDebugEnabled())
            {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
        }
        finally
        {
            if(stmt != null)
            {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }
        
        if(_logger.isDebugEnabled())
        {
            _logger.debug("delete() - Fim");
        }
        
        return ;
    }
    /**
     * Deletes each listed system by id with a single prepared statement and a single connection,
     * in the list's iteration order; an empty list runs no delete.
     */
    public void delete(List transferObjectList) throws Exception
    {
        if( _logger.isDebugEnabled() )
        {
            _logger.debug("delete() - Inicio");
        }
        
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        // The statement text is built before the try, so it is logged even if preparing it later
        // fails.
        String statement = "DELETE T_SEC_SISTEMA FROM T_SEC_SISTEMA sistema WHERE sistema.COD_SISTEMA = ?";
        
        if(_logger.isDebugEnabled())
        {
            _logger.debug("delete statement = " + statement);
        }
        
        try
        {
            // The statement is prepared once and re-executed per element, which avoids a prepare
            // per row.
            stmt = conn.prepareStatement(statement);
            // Every element must be a TOSystem; any other type fails the cast with
            // ClassCastException, and rows deleted before that point have already been executed.
            Iterator transferObjectIterator = transferObjectList.iterator();
            while( transferObjectIterator.hasNext() )
            {
                TOSystem transferObject = (TOSystem) transferObjectIterator.next();
                // Parameter 1 is rebound on every pass, so no value from the previous element
                // carries over to the next execution.
                if(!transferObject.isIdNull())
                {
                    stmt.setString(1,transferObject.getId());
                    
                    if(_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 1 = '" + transferObject.getId() + "'");
                    }
                }
                else
                {
                    stmt.setNull(1, Types.VARCHAR);
                    
                    if(_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 1 = 'NULL'");
                    }
                }
                long initTime = System.currentTimeMillis();
                stmt.executeUpdate(); 
                long endTime = System.currentTimeMillis();

        
                if(_logger.isDebugEnabled())
                {
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
                }
            }
            // Reports the list size, not the number of rows the deletes actually affected; a list
            // of three where one id is missing still logs 3.
            if(_logger.isDebugEnabled())
            {
                _logger.debug(transferObjectList.size() + " registros apagados.");
            }
        }
        finally
        {
            if( stmt != null )
            {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }
        
        if(_logger.isDebugEnabled())
        {
            _logger.debug("delete() - Fim");
        }
        
        return ;
    }
    /**
     * Overwrites the name of the row whose code equals the object's id; only NOM_SISTEMA changes,
     * and an id with no row updates nothing.
     */
    public void update(TOSystem transferObject) throws Exception
    {
        if(_logger.isDebugEnabled())
        {
            _logger.debug("update() - Inicio");
        }
        
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        
        try
        {
            // Parameter order differs from the INSERT: the new name is parameter 1 and the key is
            // parameter 2 in the WHERE clause.
            String statement = "UPDATE T_SEC_SISTEMA SET NOM_SISTEMA = ? WHERE COD_SISTEMA = ?";
            
            if (_logger.isDebugEnabled())
            {
                _logger.debug("update statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);
            // A null name is written as a VARCHAR null, which clears the stored name instead of
            // leaving it unchanged.
            if(!transferObject.isNameNull())
            {
                stmt.setString(1,transferObject.getName());
                
                if(_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 1 = '" + transferObject.getName() + "'");
                }
            }
            else
            {
                stmt.setNull(1, Types.VARCHAR);
                
                if(_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
            
            // With a null id the WHERE clause compares against NULL, which under standard null
            // comparison matches no row.
            if(!transferObject.isIdNull())
            {
                stmt.setString(2,transferObject.getId());
                
                if(_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 2 = '" + transferObject.getId() + "'");
                }
            }
            else
            {
                stmt.setNull(2, Types.VARCHAR);
                
                if(_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 2 = 'NULL'");
                }
            }
            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            
            if(_logger.isDebugEnabled())
            {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
        }   
        finally
        {
            if(stmt != null)
            {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }
        
        if(_logger.isDebugEnabled())
        {
            _logger.debug("update() - Fim");
        } 
    }
    /**
     * Applies the same name update to each listed object in iteration order, using one connection
     * and one statement prepared once.
     */
    public void update(List transferObjectList) throws Exception
    {
        if(_logger.isDebugEnabled())
        {
            _logger.debug("update() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        String statement = "UPDATE T_SEC_SISTEMA SET NOM_SISTEMA = ? WHERE COD_SISTEMA = ?";

        try
        {
            if(_logger.isDebugEnabled())
            {
                _logger.debug("update statement = " + statement);
            }
        
            // Preparing outside the loop means a failure here aborts before any element is
            // processed.
            stmt = conn.prepareStatement(statement);
            Iterator transferObjectIterator = transferObjectList.iterator();
    
            
            // Both parameters are rebound every iteration, so each execution uses only the current
            // element's name and id.
            while( transferObjectIterator.hasNext() )
            {
                TOSystem transferObject = (TOSystem) transferObjectIterator.next();

                if( !transferObject.isNameNull() )
                {
                    stmt.setString(1,transferObject.getName());
                    
                    if(_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 1 = '" + transferObject.getName() + "'");
                    }
                }
                else
                {
                    stmt.setNull(1, Types.VARCHAR);
                    
                    if(_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 1 = 'NULL'");
                    }
                }
                
                if( !transferObject.isIdNull() )
                {
                    stmt.setString(2,transferObject.getId());
                    
                    if(_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 2 = '" + transferObject.getId() + "'");
                    }
                }
                else
                {
                    stmt.setNull(2, Types.VARCHAR);
                    
                    if(_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 2 = 'NULL'");
                    }
                }
                
                long initTime = System.currentTimeMillis();
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                
                if(_logger.isDebugEnabled())
                {
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
                }
            }
            // Logs the list length rather than the summed update counts, so elements whose id
            // matched no row are still counted.
            if(_logger.isDebugEnabled())
            {
                _logger.debug(transferObjectList.size() + " registros atualizados.");
            }
                
        }
        finally
        {
            if(stmt != null)
            {
                stmt.close();
            }
            
            getConnectionPool().freeConnection(conn);
        }

        if(_logger.isDebugEnabled())
        {
            _logger.debug("update() - Fim");
        }
    }
    /**
     * Inserts one system; when the object has no id, one is generated and written back into the
     * passed object before the insert, so the caller can read the new key afterwards.
     */
    public void create(TOSystem transferObject) throws Exception
    {
        if(_logger.isDebugEnabled())
        {
            _logger.debug("create() - Inicio");
        }
        
        PreparedStatement stmt = null;

        // generateKey borrows and frees its own connection, and calling it before the connection
        // below is taken means this method never holds two pooled connections at once.
        if(transferObject.isIdNull())
        {
          transferObject.setId( String.valueOf(generateKey( "SQ_SISTEMA" ) ) );
        }
        
        // A key has already been consumed from SQ_SISTEMA at this point, so if the insert then
        // fails, that number is not reused. For example, a counter at 41 yields id "41" and stays
        // at 42.
        Connection conn = getConnectionPool().getConnection();
        try
        {
            String statement = "INSERT INTO T_SEC_SISTEMA(COD_SISTEMA, NOM_SISTEMA) VALUES (?, ? )";
            
            if (_logger.isDebugEnabled())
            {
                _logger.debug("statement = " + statement);
            }
            
            stmt = conn.prepareStatement(statement);
            // After the key step the id is normally set, so the null branch is only reached when
            // isIdNull still reports null.
            if(!transferObject.isIdNull())
            {
                stmt.setString(1,transferObject.getId());
                
                if(_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 1 = '" + transferObject.getId() + "'");
                }
            }
            else
            {
                stmt.setNull(1, Types.VARCHAR);
                
                if(_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
            
            if(!transferObject.isNameNull())
            {
                stmt.setString(2,transferObject.getName());
                
                if(_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 2 = '" + transferObject.getName() + "'");
                }
            }
            else
            {
                stmt.setNull(2, Types.VARCHAR);
                
                if(_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 2 = 'NULL'");
                }
            }
            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            
            if(_logger.isDebugEnabled())
            {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
        }
        finally
        {
            if (stmt != null)
            {
                stmt.close();
            }
            
            getConnectionPool().freeConnection(conn);
        }
        if(_logger.isDebugEnabled())
        {
            _logger.debug("create() - Final");
        }
        
    } 
    /**
     * Inserts each listed system in iteration order with one statement; objects lacking an id get
     * a generated key written back into them as they are processed.
     */
    public void create(List transferObjectList) throws Exception
    {
        if(_logger.isDebugEnabled())
        {
            _logger.debug("create() - Inicio");
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        String statement = "INSERT INTO T_SEC_SISTEMA(COD_SISTEMA, NOM_SISTEMA) VALUES (?, ? )";
        try
        {
            if( _logger.isDebugEnabled() )
            {
                _logger.debug("statement = " + statement);
            }
            
            stmt = conn.prepareStatement(statement);
            Iterator transferObjectIterator = transferObjectList.iterator();

            while(transferObjectIterator.hasNext())
            {
                TOSystem transferObject = (TOSystem) transferObjectIterator.next();

                // Here generateKey runs inside the loop while this method already holds a pooled
                // connection, so each generated key briefly needs a second connection from the
                // same pool.
                if(transferObject.isIdNull())
                {
                    transferObject.setId( String.valueOf(generateKey( "SQ_SISTEMA" ) ) );
                }
                // Checked again after the key step for the same reason as in the single-object
                // create.
                if( !transferObject.isIdNull() )
                {
                    stmt.setString(1,transferObject.getId());
                    
                    if(_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 1 = '" + transferObject.getId() + "'");
                    }
                }
                else
                {
                    stmt.setNull(1, Types.VARCHAR);
                    
                    if(_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 1 = 'NULL'");
                    }
                }
                
                if( !transferObject.isNameNull() )
                {
                    stmt.setString(2,transferObject.getName());
                    
                    if(_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 2 = '" + transferObject.getName() + "'");
                    }
                }
                else
                {
                    stmt.setNull(2, Types.VARCHAR);
                    
                    if(_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 2 = 'NULL'");
                    }
                }

                long initTime = System.currentTimeMillis();
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();

                
                if(_logger.isDebugEnabled())
                {
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
                }
            }
            // The count is the list length; reaching this line means every element's executeUpdate
            // returned without an exception.
            if(_logger.isDebugEnabled())
            {
                _logger.debug(transferObjectList.size() + " registros criados.");
            }
           
        }
        finally
        {
            if(stmt != null)
            {
                stmt.close();
            }
            
            getConnectionPool().freeConnection(conn);
        }
        
        if(_logger.isDebugEnabled())
        {
            _logger.debug("create() - Final");
        }
    }
    /**
   * Retorna o pool de conexoes: se esta classe foi instanciada com um
   * datasourceId especifico, sera usado este pool e, se nao, usa o pool de conexoes
   * padrao.
   * 
   * @return o pool de conexoes
   */
  protected ConnectionPool getConnectionPool()
  {
    // A non-null data source id selects the named pool; a null id falls through to the default
    // pool below.
    if (getDataSourceId() != null)
    {
      return ConnectionPool.getInstance(getDataSourceId());
    }

    // The default instance is returned whenever no data source id was set on this DAO.
    ConnectionPool pool = ConnectionPool.getInstance();
    return pool;
  }
  
  /**
   *   generates a unique key from the given <code>sequenceName</code>
   *   @param  sequenceName name of the sequence table for key
   *   @return unique id for key column
   */
  protected int generateKey( String sequenceName ) throws SQLException
  {
    // Runs on a connection separate from the caller's, which keeps the counter read and increment
    // out of any statement the caller is running.
    Connection conn = getConnectionPool().getConnection( );
    PreparedStatement stmt    = null;
    PreparedStatement updStmt = null;
    ResultSet rset   = null;
    // Stays -1 when the sequence table has no row. The UPDATE below still runs in that case, and
    // the caller receives -1, so create would store the id "-1".
    int  result = -1;
    boolean autoCommit = false;

    try
    {
      // In autocommit the read and the increment run in one transaction, so the update lock is
      // held until the counter has been advanced.
      autoCommit = conn.getAutoCommit();
      // Turning autocommit off is needed for the transaction described above; if the connection
      // was already in manual mode, the read and increment join the caller's pending transaction
      // and are not committed here.
      if( autoCommit )
      {
        conn.setAutoCommit( false );
      }
      // sequenceName is concatenated directly into the SQL, so it must be a plain table name. The
      // (updlock) hint locks the read row against other updaters until the transaction ends, so
      // two callers cannot read the same value.
      stmt = conn.prepareStatement( "SELECT nextval from " + sequenceName + " (updlock)" );
      rset  = stmt.executeQuery();

      // Only the first row is read, so the sequence table is expected to hold one counter row. For
      // example, nextval 41 makes this call return 41.
      if( rset.next() )
      {
        result = rset.getInt( 1 );
      }

      // Advances the counter after reading it, so the value returned is the pre-increment one. For
      // example, 41 is returned and 42 is left in the table for the next caller.
      updStmt = conn.prepareStatement( "UPDATE " + sequenceName + " SET nextval = nextval + 1" );
      updStmt.executeUpdate();
      // The commit is issued only when autocommit was switched off here, so it ends the lock on
      // the counter row; in manual mode the commit is left to whoever owns the transaction.
      if( autoCommit )
      {
        conn.commit();
      }

      return result;
    }
    finally
    { 
      // release JDBC resources
      if( rset != null )
      {
        rset.close();
      }

      if( stmt != null )
      {
        stmt.close();
      }

      if( updStmt != null )
      {
        updStmt.close();
      }

      // Nested try so that the connection still reaches freeConnection even if restoring
      // autocommit throws.
      try
      {
        // Restores the original mode only when this method changed it. autoCommit starts false, so
        // a failure in getAutoCommit itself skips the restore.
        if( autoCommit )
        {
          conn.setAutoCommit( true );
        }
      }
      finally
      {
        // return connection to pool
        getConnectionPool().freeConnection(conn);
      }
     }
  }


}
