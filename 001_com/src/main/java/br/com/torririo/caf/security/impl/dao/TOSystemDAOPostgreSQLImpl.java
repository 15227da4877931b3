/*
 * Reads and writes rows of the T_SEC_SISTEMA table, mapping each row's COD_SISTEMA and NOM_SISTEMA
 * columns to the id and name of a TOSystem object. Every operation follows one pattern: take a
 * connection from the pool chosen by getConnectionPool, prepare a fixed SQL string, and bind
 * parameters through a 1-based counter, using SQL NULL when a value is absent. It then executes
 * the statement and, in a finally block, closes the result set and statement and hands the
 * connection back. Finders return a new list or a single object; the list forms of create, update
 * and delete reuse one prepared statement for every element. create fills in a missing id from the
 * SQ_SISTEMA sequence through generateKey before inserting, and debug logging records each
 * statement, its parameters and how long the execute call took.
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
 * PostgreSQL implementation of TOSystemDAO; which connection pool it uses depends on
 * getDataSourceId, inherited from the parent class.
 */
public class TOSystemDAOPostgreSQLImpl extends TOSystemDAO
{
    private static final String CLASS_NAME = "TOSystemDAOPostgreSQLImpl";
    
    /**
     * Shared by all instances; every debug message below is guarded by isDebugEnabled, so the
     * string concatenation is skipped when debug logging is off.
     */
    private static Logger _logger = Logger.getLogger(TOSystemDAOPostgreSQLImpl.class.getName());
    
    public TOSystemDAOPostgreSQLImpl()
    {
        super();
    }
    
    /**
     * Returns every row of T_SEC_SISTEMA as TOSystem objects, in whatever order the database
     * yields them because the query has no ORDER BY; an empty table gives an empty list, never
     * null.
     */
    public List findAll() throws Exception
    {
        if(_logger.isDebugEnabled())
            _logger.debug("findAll() - Inicio");  

        // The connection is taken before the try block, so if getConnection throws there is
        // nothing to free; once a connection is obtained, the finally block returns it to the pool
        // whether the query succeeds or throws.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        List result = new ArrayList();
        ResultSet rset = null;
        
        try
        {
        	String query = 
    			"SELECT sistema.COD_SISTEMA, " +
    				"sistema.NOM_SISTEMA " +
            	"FROM T_SEC_SISTEMA sistema"; 

            if (_logger.isDebugEnabled())
                _logger.debug("query = " + query);

            stmt = conn.prepareStatement(query);

            // The measured time covers only executeQuery, not the row-by-row fetch done in the
            // loop below.
            long initTime = System.currentTimeMillis();

            rset = stmt.executeQuery();

            long endTime = System.currentTimeMillis();

            if(_logger.isDebugEnabled())
            _logger.debug("Operacao executada em " + (endTime - initTime) + " ms"); 

            TOSystem tOSystem = null;
            while(rset.next())
            {
                // A new object is created for each row because every one is kept in the result
                // list.
                tOSystem = new TOSystem();

                // The counter starts at 0 and is pre-incremented, giving JDBC's 1-based column
                // indexes 1 and 2 in the same order as the SELECT list: COD_SISTEMA to id,
                // NOM_SISTEMA to name.
                int i = 0;
                tOSystem.setId(rset.getString(++i));
                tOSystem.setName(rset.getString(++i));
                result.add(tOSystem);
            }
        }
        finally
        {
            // Resources are released in reverse order of acquisition: result set, statement, then
            // the connection back to the pool through a fresh getConnectionPool call.
            if (rset != null)
                rset.close();
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }
        
        if(_logger.isDebugEnabled())
            _logger.debug(result.size() + " registros retornados.");

        if(_logger.isDebugEnabled())
            _logger.debug("findAll() - Fim");  

        return result;
    }
    
    
    
    /**
     * Looks up one system by its COD_SISTEMA and returns null when no row matches.
     */
    public TOSystem findByKey(String id) throws Exception
    {
        if(_logger.isDebugEnabled())
            _logger.debug("findByKey() - In?cio");  

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        TOSystem tOSystem = null;
        ResultSet rset = null;
        
        try
        {
        	String query = 
    			"SELECT sistema.COD_SISTEMA, " +
    			"sistema.NOM_SISTEMA " +
            "FROM T_SEC_SISTEMA sistema " +
            "WHERE " +
                "sistema.COD_SISTEMA = ?";

            if (_logger.isDebugEnabled())
                _logger.debug("query = " + query);

            stmt = conn.prepareStatement(query);
            
            int i = 0;
            // A null id is bound as SQL NULL of type VARCHAR instead of going through setString;
            // because COD_SISTEMA = NULL is never true in SQL, a null id always yields no row and
            // a null result.
            if(id != null)
            {
                stmt.setString(++i, id); 
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + i + " = '" + id + "'");
            }
            else
            {
                stmt.setNull(++i, Types.VARCHAR); 
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + i + " = 'NULL'");
            }
            
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();

            if(_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms"); 

            // Only the first row is read; any further matching rows are ignored.
            if(rset.next())
            {
                tOSystem = new TOSystem();

                // The counter was advanced by the parameter binding above and must be reset to 0
                // so the column indexes start again at 1.
                i = 0;
                tOSystem.setId(rset.getString(++i));
                tOSystem.setName(rset.getString(++i));
            }
        }
        finally
        {
            if (rset != null)
                rset.close();
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }
        
        if(_logger.isDebugEnabled())
            _logger.debug("findByKey() - Fim");  
        
        return tOSystem;
    }
    
    
    
    /**
     * Same mapping as findAll, but the rows come back sorted by NOM_SISTEMA; an empty table gives
     * an empty list.
     */
    public List findAllOrderedByName() throws Exception
    {
        if(_logger.isDebugEnabled())
            _logger.debug("findAllOrderedByName() - Inicio");  

    	Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        List result = new ArrayList();
        ResultSet rset = null;
        
        try
        {
            // WHERE (1 = 1) is always true and filters nothing, so the ORDER BY on NOM_SISTEMA is
            // the only difference from the findAll query.
            String query = 
    			"SELECT sistema.COD_SISTEMA, " +
    				"sistema.NOM_SISTEMA " +
            	"FROM T_SEC_SISTEMA sistema " +
            	"WHERE (1 = 1) order by sistema.NOM_SISTEMA"; 

            if (_logger.isDebugEnabled())
                _logger.debug("query = " + query);

            stmt = conn.prepareStatement(query);

            long initTime = System.currentTimeMillis();

            rset = stmt.executeQuery();

            long endTime = System.currentTimeMillis();

            if(_logger.isDebugEnabled())
            _logger.debug("Operacao executada em " + (endTime - initTime) + " ms"); 

            TOSystem tOSystem = null;
            while(rset.next())
            {
                tOSystem = new TOSystem();

                int i = 0;
                tOSystem.setId(rset.getString(++i));
                tOSystem.setName(rset.getString(++i));
                result.add(tOSystem);
            }
        }
        finally
        {
            if (rset != null)
                rset.close();
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }
        
        if(_logger.isDebugEnabled())
            _logger.debug(result.size() + " registros retornados.");

        if(_logger.isDebugEnabled())
            _logger.debug("findAllOrderedByName() - Fim");  

        return result;
    }
    
    
    
    /**
     * Case-insensitive lookup by name: both the column and the parameter pass through UPPER, so a
     * search for "abc" matches a row stored as "ABC" or "Abc".
     */
    public TOSystem findByName(String nome) throws Exception
    {
        if(_logger.isDebugEnabled())
            _logger.debug("findByName() - Inicio");  

    	Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        TOSystem tOSystem = null;
        ResultSet rset = null;
        
        try
        {
        	String query = 
    			"SELECT sistema.COD_SISTEMA, " +
    			"sistema.NOM_SISTEMA " +
            "FROM T_SEC_SISTEMA sistema " +
            "WHERE " +
                "UPPER(NOM_SISTEMA) = UPPER(?)";

            if (_logger.isDebugEnabled())
                _logger.debug("query = " + query);

            stmt = conn.prepareStatement(query);
            
            int i = 0;
            // A null name is bound as SQL NULL; UPPER(NULL) is NULL and the comparison is never
            // true, so the method returns null.
            if(nome != null)
            {
                stmt.setString(++i, nome); 
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + i + " = '" + nome + "'");
            }
            else
            {
                stmt.setNull(++i, Types.VARCHAR); 
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + i + " = 'NULL'");
            }
            
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();

            if(_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms"); 

            // When several rows share a name ignoring case, only the first returned is mapped, and
            // with no ORDER BY the database decides which one that is.
            if(rset.next())
            {
                tOSystem = new TOSystem();

                i = 0;
                tOSystem.setId(rset.getString(++i));
                tOSystem.setName(rset.getString(++i));
            }
        }
        finally
        {
            if (rset != null)
                rset.close();
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }
        
        if(_logger.isDebugEnabled())
            _logger.debug("findByName() - Fim");  
        
        return tOSystem;
    }
    
    
    
    /**
     * Deletes the row whose COD_SISTEMA equals the object's id; the object passed in is not
     * modified.
     */
    public void delete(TOSystem transferObject) throws Exception
    {
        if(_logger.isDebugEnabled())
            _logger.debug("delete() - Inicio");  

    	Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        
        try
        {
            String statement = 
                "DELETE FROM T_SEC_SISTEMA " +
                "WHERE " +
                    "COD_SISTEMA = ?";

		    if (_logger.isDebugEnabled())
		        _logger.debug("delete statement = " + statement);

		    stmt = conn.prepareStatement(statement);
		    
		    int i = 0;
            // A null id is bound as SQL NULL, which matches no row, so the delete then removes
            // nothing and raises no error.
            if(!transferObject.isIdNull())
            {
                stmt.setString(++i, transferObject.getId()); 
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + i + " = '" + transferObject.getId() + "'");
            }
            else
            {
                stmt.setNull(++i, Types.VARCHAR); 
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + i + " = 'NULL'");
            }
            
            long initTime = System.currentTimeMillis();
            // The affected-row count returned by executeUpdate is discarded, so deleting an id
            // that does not exist completes silently.
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();

            if(_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms"); 
        }
        finally
        {
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }
        
        if(_logger.isDebugEnabled())
            _logger.debug("delete() - Fim");  
    }
    
    
    
    /**
     * Deletes each listed system with one prepared statement on one connection; every element must
     * be a TOSystem, otherwise the cast in the loop throws ClassCastException.
     */
    public void delete(List transferObjectList) throws Exception
    {
        if(_logger.isDebugEnabled())
            _logger.debug("delete() - Inicio");  

    	Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        
        // Unlike the single-object delete, this statement gives the table the alias sistema, which
        // PostgreSQL accepts in DELETE FROM.
        String statement = "DELETE FROM T_SEC_SISTEMA sistema WHERE sistema.COD_SISTEMA = ?";
        
        if (_logger.isDebugEnabled())
            _logger.debug("delete statement = " + statement);
        
        try
        {
        	stmt = conn.prepareStatement(statement);
        
        	int i;
        	Iterator transferObjectIterator = transferObjectList.iterator();
            // Each element runs its own executeUpdate; an exception from any element leaves the
            // loop there, after the earlier elements' deletes have already been executed on this
            // connection.
            while(transferObjectIterator.hasNext())
            {
                TOSystem transferObject = (TOSystem)transferObjectIterator.next();
                // The counter is reset for each element so the id always binds at index 1,
                // overwriting the value bound for the previous element.
                i = 0;
                if(!transferObject.isIdNull())
                {
                    stmt.setString(++i, transferObject.getId()); 
                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + i + " = '" + transferObject.getId() + "'");
                }
                else
                {
                    stmt.setNull(++i, Types.VARCHAR); 
                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + i + " = 'NULL'");
                }
                
                long initTime = System.currentTimeMillis();
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();

                if(_logger.isDebugEnabled())
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms"); 
            }

            // The count logged is the size of the input list, not the number of rows the database
            // actually removed.
            if(_logger.isDebugEnabled())
	       	 _logger.debug(transferObjectList.size() + " registros apagados.");
        }
        finally
        {
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }
        
        if(_logger.isDebugEnabled())
            _logger.debug("delete() - Fim");  
    }
    
    
    
    /**
     * Sets NOM_SISTEMA for the row identified by the object's id; the id itself is only used in
     * the WHERE clause, so it cannot be changed through this method.
     */
    public void update(TOSystem transferObject) throws Exception
    {
        if(_logger.isDebugEnabled())
            _logger.debug("update() - Inicio");  

    	Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        
        try
        {
            String statement = 
                "UPDATE T_SEC_SISTEMA " +
                "SET " +
                    "NOM_SISTEMA = ? " +
                "WHERE " +
                    "COD_SISTEMA = ?";

		    if (_logger.isDebugEnabled())
		        _logger.debug("update statement = " + statement);

		    stmt = conn.prepareStatement(statement);
		    
		    // Bind order follows the placeholders in the SQL: index 1 is the new name in SET,
		    // index 2 is the id in WHERE.
		    int i = 0;
            if(!transferObject.isNameNull())
            {
                stmt.setString(++i, transferObject.getName()); 
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + i + " = '" + transferObject.getName() + "'");
            }
            else
            {
                // An absent name writes SQL NULL into NOM_SISTEMA rather than leaving the stored
                // name unchanged.
                stmt.setNull(++i, Types.VARCHAR); 
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + i + " = 'NULL'");
            }
            // A null id binds as SQL NULL in the WHERE clause, so no row is updated.
            if(!transferObject.isIdNull())
            {
                stmt.setString(++i, transferObject.getId()); 
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + i + " = '" + transferObject.getId() + "'");
            }
            else
            {
                stmt.setNull(++i, Types.VARCHAR); 
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + i + " = 'NULL'");
            }
            
            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();

            if(_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms"); 
        }
        finally
        {
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }
        
        if(_logger.isDebugEnabled())
            _logger.debug("update() - Fim");  
    }
    
    
    
    /**
     * List form of update: one statement is prepared once and rebound for every element, each
     * executed separately on the same connection.
     */
    public void update(List transferObjectList) throws Exception
    {
        if(_logger.isDebugEnabled())
            _logger.debug("update() - Inicio");  

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        String statement = "UPDATE T_SEC_SISTEMA sistema SET NOM_SISTEMA = ? WHERE sistema.COD_SISTEMA = ?";
		
		try
        {
			if(_logger.isDebugEnabled())
				_logger.debug("update statement = " + statement);

            stmt = conn.prepareStatement(statement);
            Iterator transferObjectIterator = transferObjectList.iterator();
            while(transferObjectIterator.hasNext())
            {
                TOSystem transferObject = (TOSystem)transferObjectIterator.next();
				// Resetting to 0 per element makes the name bind at 1 and the id at 2 on every
				// pass.
				int i = 0;
				
				if(!transferObject.isNameNull())
				{
				    stmt.setString(++i, transferObject.getName()); 
					if (_logger.isDebugEnabled())
					    _logger.debug("Parametro " + i + " = '" + transferObject.getName() + "'");
				}
				else
				{
				    stmt.setNull(++i, Types.VARCHAR); 
					if (_logger.isDebugEnabled())
					    _logger.debug("Parametro " + i + " = 'NULL'");
				}
				if(!transferObject.isIdNull())
				{
				    stmt.setString(++i, transferObject.getId()); 
					if (_logger.isDebugEnabled())
					    _logger.debug("Parametro " + i + " = '" + transferObject.getId() + "'");
				}
				else
				{
				    stmt.setNull(++i, Types.VARCHAR); 
					if (_logger.isDebugEnabled())
					    _logger.debug("Parametro " + i + " = 'NULL'");
				}
				
				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
	            
				if(_logger.isDebugEnabled())
	            _logger.debug("Operacao executada em " + (endTime - initTime) + " ms"); 
            }

            // As in the list delete, the figure logged is the list size rather than the number of
            // rows changed.
            if(_logger.isDebugEnabled())
       	 		_logger.debug(transferObjectList.size() + " registros atualizados.");
        }
        finally
        {
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }
        
        if(_logger.isDebugEnabled())
            _logger.debug("update() - Fim");  
    }
    
    
    
    /**
     * Inserts one system; when the object has no id, a value is first drawn from the SQ_SISTEMA
     * sequence and written back into the object, so the caller can read the assigned id
     * afterwards.
     */
    public void create(TOSystem transferObject) throws Exception
    {
        if(_logger.isDebugEnabled())
            _logger.debug("create() - Inicio");

        PreparedStatement stmt = null;
        
        // Key generation runs before this method takes its own connection, and generateKey borrows
        // and frees a separate one; a sequence value of 42 is stored as the id "42", and a result
        // of -1 from generateKey would be stored as "-1".
        if(transferObject.isIdNull())
            transferObject.setId(String.valueOf(generateKey("SQ_SISTEMA")));

    	//Abre uma conexão com o banco de dados
    	Connection conn = getConnectionPool().getConnection();
		try
        {
            String statement = 
                "INSERT INTO T_SEC_SISTEMA(COD_SISTEMA, NOM_SISTEMA) VALUES (?, ? )";

	    	if(_logger.isDebugEnabled())
	    		_logger.debug("statement = " + statement);
		    
	    	stmt = conn.prepareStatement(statement);
		    
	    	int i = 0;
            // Parameter 1 is COD_SISTEMA and parameter 2 is NOM_SISTEMA, matching the column list
            // of the INSERT.
            if(!transferObject.isIdNull())
            {
                stmt.setString(++i, transferObject.getId()); 
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + i + " = '" + transferObject.getId() + "'");
            }
            else
            {
                stmt.setNull(++i, Types.VARCHAR); 
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + i + " = 'NULL'");
            }
            // A missing name is inserted as SQL NULL in NOM_SISTEMA.
            if(!transferObject.isNameNull())
            {
                stmt.setString(++i, transferObject.getName()); 
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + i + " = '" + transferObject.getName() + "'");
            }
            else
            {
                stmt.setNull(++i, Types.VARCHAR); 
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + i + " = 'NULL'");
            }
            
            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();

            if(_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms"); 
        }
        finally
        {
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }
        
        if(_logger.isDebugEnabled())
            _logger.debug("create() - Final");
    }
    
    
    
    /**
     * Inserts every listed system with one prepared statement on one connection, assigning
     * sequence ids to elements that lack one; ids assigned before a failure stay set on those
     * objects.
     */
    public void create(List transferObjectList) throws Exception
    {
    	if(_logger.isDebugEnabled())
    		_logger.debug("create() - Inicio");

    	Connection conn = getConnectionPool().getConnection();
    	PreparedStatement stmt = null;
        String statement = "INSERT INTO T_SEC_SISTEMA(COD_SISTEMA, NOM_SISTEMA) VALUES (?, ? )";

	    try
        {
    	    if(_logger.isDebugEnabled())
    	    	_logger.debug("statement = " + statement);
		    
    	    stmt = conn.prepareStatement(statement);
            Iterator transferObjectIterator = transferObjectList.iterator();
            while(transferObjectIterator.hasNext())
            {
            	TOSystem transferObject = (TOSystem)transferObjectIterator.next();
		        
            	// generateKey is called inside the loop while this method's connection is still
            	// held, so each missing id briefly needs a second connection from the pool.
            	if(transferObject.isIdNull())
            		transferObject.setId(String.valueOf(generateKey("SQ_SISTEMA")));
		        
		        // The counter is reset per element so the id binds at 1 and the name at 2 each
		        // time.
		        int i = 0;
		        if(!transferObject.isIdNull())
		        {
		            stmt.setString(++i, transferObject.getId()); 
					if (_logger.isDebugEnabled())
					    _logger.debug("Parametro " + i + " = '" + transferObject.getId() + "'");
				}
				else
				{
				    stmt.setNull(++i, Types.VARCHAR); 
					if (_logger.isDebugEnabled())
					    _logger.debug("Parametro " + i + " = 'NULL'");
				}
				if(!transferObject.isNameNull())
				{
				    stmt.setString(++i, transferObject.getName()); 
					if (_logger.isDebugEnabled())
					    _logger.debug("Parametro " + i + " = '" + transferObject.getName() + "'");
				}
				else
				{
				    stmt.setNull(++i, Types.VARCHAR); 
					if (_logger.isDebugEnabled())
					    _logger.debug("Parametro " + i + " = 'NULL'");
				}
				
				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
	            
				if(_logger.isDebugEnabled())
	            _logger.debug("Operacao executada em " + (endTime - initTime) + " ms"); 
            }

            // Reached only after every element's insert has run, so the list size here equals the
            // number of executed inserts.
            if(_logger.isDebugEnabled())
       	 		_logger.debug(transferObjectList.size() + " registros criados.");
        }
        finally
        {
        	if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }
    
        if(_logger.isDebugEnabled())
            _logger.debug("create() - Final");
    }
    
    
	/**
	 * Picks the pool: the instance named by the parent's data source id when that id is set,
	 * otherwise the default instance; every method calls it both to get and to free a connection,
	 * so both calls resolve through the same id.
	 */
	protected ConnectionPool getConnectionPool()
	{
		if(getDataSourceId()!=null)
        {
        	return ConnectionPool.getInstance(getDataSourceId());
        }
        else
        {
        	ConnectionPool pool = ConnectionPool.getInstance();
		    
        	return pool;
        }
	}
	
	/**
	 * Método para pegar o novo Id para inserção de um objeto;
	 * 
	 */
	protected int generateKey(String sequenceName) throws SQLException{
		
		//abre uma conexão
		Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ResultSet rset = null;
        
        // Stays -1 when the sequence query returns no row, and that value is then passed back to
        // the caller unchanged.
        int result = -1;
        
        try{
        	// nextval advances the named PostgreSQL sequence on every call, even if the insert
        	// that uses the value later fails, so assigned ids can have gaps.
        	stmt = conn.prepareStatement("SELECT nextval('" + sequenceName + "');");
            rset = stmt.executeQuery();
            
            if(rset.next()){
            	result = rset.getInt(1);
            }
        
        }
        finally
        {
            // Like the DAO methods, the result set, statement and connection are released here
            // whether or not the query throws; only SQLException is declared.
            if (rset != null)
                rset.close();
            
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }
        
        return result;
	}
}
