/*
 * Reads and writes rows of the T_SEC_ERRO_LOGIN table, mapping each row to a TOLoginError. Each
 * row holds a login (COD_LOGIN), a connection id (COD_CONEXAO) and an error indicator (IND_ERRO).
 * Each public operation borrows a JDBC connection from the pool chosen by getConnectionPool and
 * runs one prepared statement, or one statement reused for every element of a list. It then frees
 * the connection in a finally block, so the connection goes back to the pool even when the SQL
 * throws. Rows are identified by login plus connection id, and findByKey, delete and update use
 * that pair to locate them.
 */
package br.com.torririo.caf.security.auth.error.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.auth.error.impl.TOLoginError;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Declares no instance fields of its own, so calls share only the static logger and whatever data
 * source id the superclass reports through getDataSourceId.
 */
public class TOLoginErrorDAOCacheImpl extends TOLoginErrorDAO 
{
    //Nome da classe
    private static final String CLASS_NAME = "TOLoginErrorDAOCacheImpl";

    //Objeto responsavel pela geracao de logs
    private static Logger _logger = Logger.getLogger(TOLoginErrorDAOCacheImpl.class.getName());

    /**
     * Adds nothing to the superclass setup; the data source id later read by getConnectionPool is
     * inherited, not set here.
     */
    public TOLoginErrorDAOCacheImpl()
    {
        super();
    }

    //Consulta todos os erros de Login.
    public List findAll() throws Exception
    {
        if(_logger.isDebugEnabled())
        {
            _logger.debug("findAll() - Inicio");
        }
        
        // The connection is taken before the try, so if getConnection itself throws there is
        // nothing to free; once it is obtained, the finally block hands it back on every path.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        List result = new ArrayList();
        TOLoginError tOLoginError = null;
        ResultSet rset = null;
        long initTime, endTime;
        String str = null;
        
        try
        {
            // No WHERE clause, so the whole table is loaded into a single in-memory list.
            String query = "SELECT " + 
                           "erro.COD_LOGIN, " +
                           "erro.COD_CONEXAO, " +
                           "erro.IND_ERRO " +
                           "FROM T_SEC_ERRO_LOGIN erro";
            if(_logger.isDebugEnabled())
            {
            	_logger.debug("query = " + query);
            }
            stmt = conn.prepareStatement(query);
            
            //Calcula tempo de execucao
            initTime = System.currentTimeMillis();
            // Only executeQuery is timed. Reading and mapping the rows in the loop below happens
            // after endTime, so it is not part of the logged figure.
            rset = stmt.executeQuery();
            endTime = System.currentTimeMillis();
            if(_logger.isDebugEnabled())
            {
            	_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }

            while(rset.next())
            {
                tOLoginError = new TOLoginError();
                tOLoginError.setUsername(rset.getString(1));
                tOLoginError.setConnectionId(rset.getString(2));
                // getInt returns 0 for an SQL NULL, so the column is checked with getObject first,
                // and a NULL IND_ERRO leaves the error code unset. Example: a row (u1, c1, NULL)
                // yields an object whose error code was never set, while (u1, c1, 0) yields one
                // with code 0.
                if(null != rset.getObject(3))
                {
                    tOLoginError.setErrorCode(rset.getInt(3));
                }
                result.add(tOLoginError);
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
            // The pool is looked up again here rather than kept from the start of the method, so
            // the connection goes to whichever pool getConnectionPool selects at this point.
            getConnectionPool().freeConnection(conn);
        }
        
        if(_logger.isDebugEnabled())
        {
        	// Equals the number of rows mapped in the loop, which is the size of the returned
        	// list.
        	_logger.debug(result.size() + " registros retornados.");
        }
        
        if(_logger.isDebugEnabled())
        {
        	_logger.debug("findAll() - Fim");
        }
        
        return result;       
    }

    //Retorna o erro de Login associado a chave primaria. 
    public TOLoginError findByKey(String username, String connectionId) throws Exception
    {
        if(_logger.isDebugEnabled())
        {
        	_logger.debug("findByKey() - In?cio");
        }
        
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        TOLoginError tOLoginError = null;
        String str = null;
        long initTime, endTime;
        ResultSet rset = null;
        
        try
        {
            String query = "SELECT " + 
                           "erro.COD_LOGIN, " +
                           "erro.COD_CONEXAO, " +
                           "erro.IND_ERRO " +
                           "FROM T_SEC_ERRO_LOGIN erro " +
                           "WHERE erro.COD_LOGIN = ? AND " +
                           "erro.COD_CONEXAO = ?";
            if(_logger.isDebugEnabled())
            {
            	_logger.debug("query = " + query);
            }
            stmt = conn.prepareStatement(query);
            
            // A null argument is bound with setNull as VARCHAR instead of being passed to
            // setString. Under standard SQL comparison, COD_LOGIN = NULL is never true, so a null
            // username or connection id makes the method return null.
            if(username != null)
            {
                stmt.setString(1, username);
                if(_logger.isDebugEnabled())
                {
                	_logger.debug("Parametro 1 = '" + username + "'");
                }
            }
            else{
                stmt.setNull(1, java.sql.Types.VARCHAR);
                if(_logger.isDebugEnabled())
                {
                	_logger.debug("Parametro 1 = 'NULL'");
                }
            }
            if(connectionId != null)
            {
                stmt.setString(2, connectionId);
                if(_logger.isDebugEnabled())
                {
                	_logger.debug("Parametro 2 = '" + connectionId + "'");
                }
            }
            else{
                stmt.setNull(2, java.sql.Types.VARCHAR);
                if(_logger.isDebugEnabled())
                {
                	_logger.debug("Parametro 2 = 'NULL'");
                }
            }
            
            //Calcula tempo de execucao
            initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            endTime = System.currentTimeMillis();
            if(_logger.isDebugEnabled())
            {
            	_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }

            // An if rather than a while: at most one row is read, and tOLoginError stays null when
            // the result set is empty.
            if(rset.next())
            {
                tOLoginError = new TOLoginError();
                tOLoginError.setUsername(rset.getString(1));
                tOLoginError.setConnectionId(rset.getString(2));
                // Same guard as in findAll, so a stored NULL indicator is not read back as 0.
                if(null != rset.getObject(3))
                {
                    tOLoginError.setErrorCode(rset.getInt(3));
                }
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
        	                
        return tOLoginError;   
    }

    /**
     * Removes the row whose login and connection id equal those of the given object; its error
     * code plays no part. A null argument fails with a NullPointerException at the first field
     * check.
     */
    public void delete(TOLoginError transferObject) throws Exception
    {
        if(_logger.isDebugEnabled())
        {
            _logger.debug("delete() - Inicio");
        }
        
        long initTime, endTime;
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        
        try
        {
            String statement = "DELETE FROM T_SEC_ERRO_LOGIN erro " + 
                               "WHERE erro.COD_LOGIN = ? AND " +
                               "erro.COD_CONEXAO = ?";
             
            if(_logger.isDebugEnabled())
            {
            	_logger.debug("delete statement = " + statement);
            }
            
            stmt = conn.prepareStatement(statement);
            
            // Nullness is taken from the transfer object's own isUsernameNull and
            // isConnectionIdNull flags. When a flag is set, the parameter is bound as SQL NULL,
            // which the = in the WHERE clause does not match under standard SQL.
            if(!transferObject.isUsernameNull())
            {
                stmt.setString(1, transferObject.getUsername());
                if(_logger.isDebugEnabled())
                {
                	_logger.debug("Parametro 1 = '" + transferObject.getUsername() + "'");
                }
            }
            else
            {
                stmt.setNull(1, java.sql.Types.VARCHAR);
                if(_logger.isDebugEnabled())
                {
                	_logger.debug("Parametro 1 = 'NULL'");
                }
            }
            
            if(!transferObject.isConnectionIdNull())
            {
                stmt.setString(2, transferObject.getConnectionId());
                if(_logger.isDebugEnabled())
                {
                	_logger.debug("Parametro 2 = '" + transferObject.getConnectionId() + "'");
                }
            }
            else
            {
                stmt.setNull(2, java.sql.Types.VARCHAR);
                if(_logger.isDebugEnabled())
                {
                	_logger.debug("Parametro 2 = 'NULL'");
                }
            }
            
            //Calcula tempo de execucao
            initTime = System.currentTimeMillis();
            // The affected-row count is discarded. A key that matches nothing returns normally,
            // and the caller cannot tell from this method whether a row was removed.
            stmt.executeUpdate();
            
            endTime = System.currentTimeMillis();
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
    }

    /**
     * Removes every row for the given login whatever its connection id. For username u1, rows (u1,
     * c1) and (u1, c2) are both deleted. A null username is bound as SQL NULL and, with standard =
     * comparison, deletes nothing.
     */
    public void deleteByUsername(String username) throws Exception
    {
        if(_logger.isDebugEnabled())
        {
            _logger.debug("deleteByUsername() - Inicio");
        }
        
        long initTime, endTime;
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        
        try
        {
            String statement = "DELETE FROM T_SEC_ERRO_LOGIN erro " + 
                               "WHERE COD_LOGIN = ?";
             
            if(_logger.isDebugEnabled())
            {
            	_logger.debug("delete statement = " + statement);
            }
            
            stmt = conn.prepareStatement(statement);
            
            if(username != null)
            {
                stmt.setString(1, username);
                if(_logger.isDebugEnabled())
                {
                	_logger.debug("Parametro 1 = '" + username + "'");
                }
            }
            else
            {
                stmt.setNull(1, java.sql.Types.VARCHAR);
                if(_logger.isDebugEnabled())
                {
                	_logger.debug("Parametro 1 = 'NULL'");
                }
            }
            
            //Calcula tempo de execucao
            initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            
            endTime = System.currentTimeMillis();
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
            _logger.debug("deleteByUsername() - Fim");
        }
    }

    /**
     * Deletes each element's row in iteration order with one prepared statement reused across the
     * loop. The two parameters are overwritten for each element, and each element is executed on
     * its own, not as a JDBC batch. Elements must be TOLoginError or the cast throws
     * ClassCastException. An empty list prepares the statement, executes nothing and logs 0.
     */
    public void delete(List transferObjectList) throws Exception
    {
        TOLoginError transferObject = null;
        if(_logger.isDebugEnabled())
        {
            _logger.debug("delete() - Inicio");
        }
        
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        long initTime, endTime;
        // Built before the try because it is only a string; the prepared statement is created
        // inside the try so that the finally block closes it.
        String statement = "DELETE FROM T_SEC_ERRO_LOGIN erro " +
                           "WHERE erro.COD_LOGIN = ? AND " +
                           "erro.COD_CONEXAO = ?";
        
        if(_logger.isDebugEnabled())
        {
        	_logger.debug("delete statement = " + statement);
        }
        
        try
        {
            stmt = conn.prepareStatement(statement);
            Iterator transferObjectIterator = transferObjectList.iterator();
            while(transferObjectIterator.hasNext())
            {
                // If binding or executing an element throws, the exception leaves the loop with
                // the earlier elements already executed; this method does not undo them.
                transferObject = (TOLoginError) transferObjectIterator.next();
                if(!transferObject.isUsernameNull())
                {
                    stmt.setString(1, transferObject.getUsername());
                    if(_logger.isDebugEnabled())
                    {
                    	_logger.debug("Parametro 1 = '" + transferObject.getUsername() + "'");
                    }
                }
                else
                {
                    stmt.setNull(1, java.sql.Types.VARCHAR);
                    if(_logger.isDebugEnabled())
                    {
                    	_logger.debug("Parametro 1 = 'NULL'");
                    }
                }
                if(!transferObject.isConnectionIdNull())
                {
                    stmt.setString(2, transferObject.getConnectionId());
                    if(_logger.isDebugEnabled())
                    {
                    	_logger.debug("Parametro 2 = '" + transferObject.getConnectionId() + "'");
                    }
                }
                else
                {
                    stmt.setNull(2, java.sql.Types.VARCHAR);
                    if(_logger.isDebugEnabled())
                    {
                    	_logger.debug("Parametro 2 = 'NULL'");
                    }
                }
                
                //Calcula tempo de execucao
                initTime = System.currentTimeMillis();
                stmt.executeUpdate();
				endTime = System.currentTimeMillis();
                if(_logger.isDebugEnabled())
                {
                	_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
                }
            }
            
            if(_logger.isDebugEnabled())
            {
            	// Logs the list size, not the number of rows the database reported deleted, so
            	// keys that matched no row are still counted.
            	_logger.debug(transferObjectList.size() + " registros apagados.");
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
        
    }

    /**
     * Sets IND_ERRO on the row identified by login and connection id. The new value is parameter 1
     * and the key fields are 2 and 3, unlike create. Example: error code 3, login u1 and
     * connection c1 bind (3, u1, c1), giving SET IND_ERRO = 3 WHERE COD_LOGIN = 'u1' AND
     * COD_CONEXAO = 'c1'.
     */
    public void update(TOLoginError transferObject) throws Exception
    {
        if(_logger.isDebugEnabled())
        {
            _logger.debug("update() - Inicio");
        }
        
        long initTime, endTime;
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        
        try
        {
        	String statement = "UPDATE T_SEC_ERRO_LOGIN " + 
                "SET IND_ERRO = ? " +
                "WHERE " +
                "COD_LOGIN = ? AND " +
                "COD_CONEXAO = ?";
            if(_logger.isDebugEnabled())
            {
            	_logger.debug("update statement = " + statement);
            }
            
            stmt = conn.prepareStatement(statement);
            
            // getErrorCode yields an Integer (intValue is called on it for the log), which setInt
            // unboxes. Checking isErrorCodeNull first means a missing code is written as SQL NULL
            // rather than unboxed.
            if(!transferObject.isErrorCodeNull())
            {
                stmt.setInt(1, transferObject.getErrorCode());
                if(_logger.isDebugEnabled())
                {
                	_logger.debug("Parametro 1 = '" + transferObject.getErrorCode().intValue() + "'");
                }
            }
            else 
            {
                stmt.setNull(1, java.sql.Types.INTEGER);
                if(_logger.isDebugEnabled())
                {
                	_logger.debug("Parametro 1 = 'NULL'");
                }
            }
            
            if(!transferObject.isUsernameNull())
            {
                stmt.setString(2, transferObject.getUsername());
                if(_logger.isDebugEnabled())
                {
                	_logger.debug("Parametro 2 = '" + transferObject.getUsername() + "'");
                }
            }
            else
            {
                stmt.setNull(2, java.sql.Types.VARCHAR);
                if(_logger.isDebugEnabled())
                {
                	_logger.debug("Parametro 2 = 'NULL'");
                }
            }        
            if(!transferObject.isConnectionIdNull())
            {
                stmt.setString(3, transferObject.getConnectionId());
                if(_logger.isDebugEnabled())
                {
                	_logger.debug("Parametro 3 = '" + transferObject.getConnectionId() + "'");
                }
            }
            else
            {
                stmt.setNull(3, java.sql.Types.VARCHAR);
                if(_logger.isDebugEnabled())
                {
                	_logger.debug("Parametro 3 = 'NULL'");
                }
            }                
            //Calcula tempo de execucao
            initTime = System.currentTimeMillis();
            // When no row has this key, nothing is inserted: the statement affects zero rows and
            // that count is not checked.
            stmt.executeUpdate();
            
            endTime = System.currentTimeMillis();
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
     * Applies the single-row update to each element in list order with one reused statement. As in
     * delete(List), each element is executed separately, earlier updates stay in place if a later
     * element throws, and the logged count is the list size rather than rows changed.
     */
    public void update(List transferObjectList) throws Exception
    {
        TOLoginError transferObject = null;
        if(_logger.isDebugEnabled())
        {
        	_logger.debug("update() - Inicio");
        }
        
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        long initTime, endTime;
        // Same effect as the single-object update; only the table alias differs. Parameter
        // positions are identical: indicator, then login, then connection id.
        String statement = "UPDATE T_SEC_ERRO_LOGIN erro SET " + 
                           "IND_ERRO = ? " + 
                           "WHERE " +
                           "erro.COD_LOGIN = ? AND " +
                           "erro.COD_CONEXAO = ?";
        
        try
        {
            if(_logger.isDebugEnabled())
            {
            	_logger.debug("update statement = " + statement);
            }
                
            stmt = conn.prepareStatement(statement);
            Iterator transferObjectIterator = transferObjectList.iterator();
            while(transferObjectIterator.hasNext())
            {
                transferObject = (TOLoginError) transferObjectIterator.next();
                if(!transferObject.isErrorCodeNull())
                {
                    stmt.setInt(1, transferObject.getErrorCode());
                    if(_logger.isDebugEnabled())
                    {
                    	_logger.debug("Parametro 1 = '" + transferObject.getErrorCode().intValue() + "'");
                    }
                }
                else
                {
                    stmt.setNull(1, java.sql.Types.INTEGER);
                    if(_logger.isDebugEnabled())
                    {
                    	_logger.debug("Parametro 1 = 'NULL'");
                    }
                }
                if(!transferObject.isUsernameNull())
                {
                    stmt.setString(2, transferObject.getUsername());
                    if(_logger.isDebugEnabled())
                    {
                    	_logger.debug("Parametro 2 = '" + transferObject.getUsername() + "'");
                    }
                }
                else
                {
                    stmt.setNull(2, java.sql.Types.VARCHAR);
                    if(_logger.isDebugEnabled())
                    {
                    	_logger.debug("Parametro 2 = 'NULL'");
                    }
                }
                if(!transferObject.isConnectionIdNull())
                {
                    stmt.setString(3, transferObject.getConnectionId());
                    if(_logger.isDebugEnabled())
                    {
                    	_logger.debug("Parametro 3 = '" + transferObject.getConnectionId() + "'");
                    }
                }
                else
                {
                    stmt.setNull(3, java.sql.Types.VARCHAR);
                    if(_logger.isDebugEnabled())
                    {
                    	_logger.debug("Parametro 3 = 'NULL'");
                    }
                }
                
                //Calcula tempo de execucao
                initTime = System.currentTimeMillis();
                stmt.executeUpdate();
                endTime = System.currentTimeMillis();
                if(_logger.isDebugEnabled())
                {
                	_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
                }
                
            }
            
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
     * Inserts one row with parameters in the column-list order: login, connection id, indicator.
     * Any field the object reports as null is inserted as SQL NULL. Example: an object with only
     * u1 and c1 set inserts (u1, c1, NULL).
     */
    public void create(TOLoginError transferObject) throws Exception
    {
        if(_logger.isDebugEnabled())
        {
        	_logger.debug("create() - Inicio");
        }
        
        long initTime, endTime;
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        
        try
        {        
        	String statement = "INSERT INTO T_SEC_ERRO_LOGIN(" + 
                "COD_LOGIN, " + 
                "COD_CONEXAO, " + 
                "IND_ERRO)" + 
                " VALUES (?" +  	  
            	", ?" +  	  
            	", ? )";
                    
            if(_logger.isDebugEnabled())
            {
            	_logger.debug("statement = " + statement);
            }
            
            stmt = conn.prepareStatement(statement);        
            if(!transferObject.isUsernameNull())
            {
                stmt.setString(1, transferObject.getUsername());
                if(_logger.isDebugEnabled())
                {
                	_logger.debug("Parametro 1 = '" + transferObject.getUsername() + "'");
                }
            }
            else
            {
                stmt.setNull(1, java.sql.Types.VARCHAR);
                if(_logger.isDebugEnabled())
                {
                	_logger.debug("Parametro 1 = 'NULL'");
                }
            }             
            if(!transferObject.isConnectionIdNull())
            {
                stmt.setString(2, transferObject.getConnectionId());
                if(_logger.isDebugEnabled())
                {
                	_logger.debug("Parametro 2 = '" + transferObject.getConnectionId() + "'");
                }
            }
            else
            {
                stmt.setNull(2, java.sql.Types.VARCHAR);
                if(_logger.isDebugEnabled())
                {
                	_logger.debug("Parametro 2 = 'NULL'");
                }
            }             
            if(!transferObject.isErrorCodeNull())
            {
                stmt.setInt(3, transferObject.getErrorCode());
                if(_logger.isDebugEnabled())
                {
                	_logger.debug("Parametro 3 = '" + transferObject.getErrorCode().intValue() + "'");
                }
            }
            else
            {
                stmt.setNull(3, java.sql.Types.INTEGER);
                if(_logger.isDebugEnabled())
                {
                	_logger.debug("Parametro 3 = 'NULL'");
                }
            }          
            //Calcula tempo de execucao
            initTime = System.currentTimeMillis();
            // Whether a repeated login and connection pair is rejected depends on constraints
            // defined in the database. Any SQLException raised here propagates after the finally
            // block frees the connection.
            stmt.executeUpdate();
            
            endTime = System.currentTimeMillis();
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
        	_logger.debug("create() - Final");
        }
       
    }

    /**
     * Inserts every element in iteration order through one reused prepared statement, one
     * executeUpdate per element. If the third insert throws, the first two have already been
     * executed when the exception leaves the method.
     */
    public void create(List transferObjectList) throws Exception
    {
        TOLoginError transferObject = null;
        if(_logger.isDebugEnabled())
        {
        	_logger.debug("create() - Inicio");
        }
        
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        long initTime, endTime;
        String statement = "INSERT INTO T_SEC_ERRO_LOGIN(" +
                           "COD_LOGIN, " +
                           "COD_CONEXAO, " +
                           "IND_ERRO)" +
                           " VALUES (?" +  	  
                           ", ?" +  	  
                           ", ? )";
        
        try
        {
            if(_logger.isDebugEnabled())
            {
            	_logger.debug("statement = " + statement);
            }
                
            stmt = conn.prepareStatement(statement);
            Iterator transferObjectIterator = transferObjectList.iterator();
            while(transferObjectIterator.hasNext())
            {
                transferObject = (TOLoginError) transferObjectIterator.next();
                if(!transferObject.isUsernameNull())
                {
                    stmt.setString(1, transferObject.getUsername());
                    if(_logger.isDebugEnabled())
                    {
                    	_logger.debug("Parametro 1 = '" + transferObject.getUsername() + "'");
                    }
                }
                else
                {
                    stmt.setNull(1, java.sql.Types.VARCHAR);
                    if(_logger.isDebugEnabled())
                    {
                    	_logger.debug("Parametro 1 = 'NULL'");
                    }
                }
                if(!transferObject.isConnectionIdNull())
                {
                    stmt.setString(2, transferObject.getConnectionId());
                    if(_logger.isDebugEnabled())
                    {
                    	_logger.debug("Parametro 2 = '" + transferObject.getConnectionId() + "'");
                    }
                }
                else
                {
                    stmt.setNull(2, java.sql.Types.VARCHAR);
                    if(_logger.isDebugEnabled())
                    {
                    	_logger.debug("Parametro 2 = 'NULL'");
                    }
                }
                if(!transferObject.isErrorCodeNull())
                {
                    stmt.setInt(3, transferObject.getErrorCode());
                    if(_logger.isDebugEnabled())
                    {
                    	_logger.debug("Parametro 3 = '" + transferObject.getErrorCode().intValue() + "'");
                    }
                }
                else
                {
                    stmt.setNull(3, java.sql.Types.INTEGER);
                    if(_logger.isDebugEnabled())
                    {
                    	_logger.debug("Parametro 3 = 'NULL'");
                    }
                }
                
                //Calcula tempo de execucao
                initTime = System.currentTimeMillis();
                stmt.executeUpdate();
                endTime = System.currentTimeMillis();
                if(_logger.isDebugEnabled())
                {
                	_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
                }
                
            }
            
            if(_logger.isDebugEnabled())
            {
            	// Reached only when every insert in the loop succeeded, so the list size matches
            	// the number of rows inserted.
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
     * Chooses the pool on each call. With a data source id, it asks ConnectionPool for the
     * instance tied to that id; otherwise it uses the default instance. Every method here calls it
     * both to borrow and to free a connection, so the two calls must agree.
     */
    protected ConnectionPool getConnectionPool()
      {
      	if(getDataSourceId() != null)
    	{
    		return ConnectionPool.getInstance(getDataSourceId());
    	}
    	else
    	{
    		ConnectionPool _connectionPool = ConnectionPool.getInstance();
    		return _connectionPool;
    	}
      }
    
    /**
     * Evaluates the database function SeqID for the named sequence and returns that value plus 10,
     * with the addition done in the query itself. Returns -1 when the query yields no row. It
     * borrows and frees its own connection like the public methods, but declares SQLException
     * rather than Exception.
     */
    protected int generateKey(String sequenceName) throws SQLException
    {
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        PreparedStatement updStmt = null;
        ResultSet rset = null;
        int result = -1;
        
        try
        {
            //Obtem sequence
            stmt = conn.prepareStatement("SELECT SeqID(?)+10 FROM Dual");
            stmt.setString(1, sequenceName);
            
            //Executa sequence
            rset = stmt.executeQuery();
            // Only the first row is read; if the result set is empty, result keeps its initial -1.
            if(rset.next())
            {
                result = rset.getInt(1);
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
            if(updStmt != null)
            {
                updStmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }
        return result;
    }
    
 }
