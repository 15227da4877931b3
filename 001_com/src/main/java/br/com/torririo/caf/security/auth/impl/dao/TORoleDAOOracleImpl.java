/*
 * Reads and writes rows of the T_SEC_ROLE table, each identified by the pair IDE_CONTEXT and
 * COD_ROLE, and maps them to and from TORole objects over JDBC. Every public method follows the
 * same pattern: borrow a connection from the pool chosen by getConnectionPool, prepare one
 * statement, bind parameters (binding SQL NULL when a value is absent), execute, then close the
 * result set and statement and return the connection in a finally block. The list variants reuse
 * one connection and one prepared statement for all elements and execute it once per element.
 * Debug messages for SQL, parameters and elapsed time are built only when debug is enabled.
 */
package br.com.torririo.caf.security.auth.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.auth.impl.TORole;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Classe TORole
 * Implementação de DAO para Oracle
 *  
 */
public class TORoleDAOOracleImpl extends TORoleDAO {
    
    private static final String CLASS_NAME = "TORoleDAOOracleImpl";
    /**
     * Shared by all instances. Every message below is guarded by isDebugEnabled, so the string
     * concatenation is skipped when debug is off.
     */
    private static Logger _logger = Logger.getLogger(TORoleDAOOracleImpl.class.getName());

    /**
     * Returns every row of T_SEC_ROLE, each as a new TORole, in whatever order the database
     * yields, because the query has no ORDER BY. An empty table gives an empty list, never null.
     */
    public List findAll() throws Exception{
        if (_logger.isDebugEnabled()) {
        	_logger.debug("findAll() - Inicio");
        }
        
        // The connection is taken before the try, so the finally block always has a non-null
        // connection to return. If getConnection itself throws, there is nothing to release.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        List result = new ArrayList();
        ResultSet rset = null;
        try {
            String query = "SELECT T_SEC_ROLE.IDE_CONTEXT, T_SEC_ROLE.COD_ROLE " +
                        "FROM T_SEC_ROLE T_SEC_ROLE";
                        
            if (_logger.isDebugEnabled()) {
            	_logger.debug("query = " + query);
            }
            
            stmt = conn.prepareStatement(query);
                        

            
            // Only the executeQuery call is timed. Fetching and mapping the rows in the loop below
            // is not included in the logged milliseconds.
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            
            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
            
            TORole tORole = null;
            // Each row gets a fresh TORole. The variable only holds the current row's object, so
            // no object is shared between list entries.
            while (rset.next()) {
                tORole = new TORole();
                String str = null;
                // JDBC getInt returns 0 for an SQL NULL, so the column is first checked with
                // getObject. A row whose IDE_CONTEXT is NULL leaves the TORole's context id unset
                // instead of setting it to 0.
                if (null != rset.getObject(1)) {
                    tORole.setIdContext(rset.getInt(1));
                }
                // getString already yields null for an SQL NULL, so COD_ROLE needs no getObject
                // check.
                tORole.setCodRole(rset.getString(2));
                result.add(tORole);
            }
        } finally {
            if (rset != null) {
                    rset.close();
            }
            if (stmt != null) {
                    stmt.close();
            }
            // getConnectionPool is called again here rather than reused. It resolves to the same
            // pool as when the connection was borrowed, as long as getDataSourceId returns the
            // same value in between.
            getConnectionPool().freeConnection(conn);
        }
        
        if (_logger.isDebugEnabled()) {
        	_logger.debug(result.size() + " registros retornados.");
        }
        if (_logger.isDebugEnabled()) {
        	_logger.debug("findAll() - Fim");
        }

        return result;
    }


    /**
     * Looks up a single role by its full two-column key and returns null when no row matches. If
     * the query yields more than one row, only the first is mapped and the rest are ignored.
     */
    public TORole findByKey(int idContext, String codRole) throws Exception{

        if (_logger.isDebugEnabled()) {
        	_logger.debug("findByKey() - Início");
        }
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        TORole tORole = null;
        ResultSet rset = null;
        try {
            String query = "SELECT T_SEC_ROLE.IDE_CONTEXT, T_SEC_ROLE.COD_ROLE " +
                                "FROM T_SEC_ROLE T_SEC_ROLE " +
                                "WHERE T_SEC_ROLE.IDE_CONTEXT = ? AND T_SEC_ROLE.COD_ROLE = ?";
            if (_logger.isDebugEnabled()) {
            	_logger.debug("query = " + query);
            }
            stmt = conn.prepareStatement(query);

            stmt.setInt(1, idContext);
            if (_logger.isDebugEnabled()) {
            	_logger.debug("Parametro 1 = '" + idContext + "'");
            }
            // A null codRole binds SQL NULL. An equality comparison with NULL is never true in
            // SQL, so such a call matches no rows and returns null.
            if (codRole != null) {
                stmt.setString(2, codRole);
                if (_logger.isDebugEnabled()) {
                	_logger.debug("Parametro 2 = '" + codRole + "'");
                }
            } else {
                stmt.setNull(2, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                	_logger.debug("Parametro 2 = 'NULL'");
                }
            }

            
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            
            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
            
            // Uses if rather than while, so at most one TORole is built, and tORole stays null
            // when the result set is empty.
            if (rset.next()) {
                tORole = new TORole();
                String str = null;
                if (null != rset.getObject(1)) {
                    tORole.setIdContext(rset.getInt(1));
                }
                tORole.setCodRole(rset.getString(2));
            }
        } finally {
            if (rset != null) {
                    rset.close();
            }
            if (stmt != null) {
                    stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }
        
        if (_logger.isDebugEnabled()) {
        	_logger.debug("findByKey() - Fim");
        }

        // The caller receives null, not an empty object, for a missing key, so a null check is
        // needed before use.
        return tORole;
    }
    
    
    /**
     * The String parameter is compared with NOM_CONTEXT, the context's name column, not with its
     * numeric id. The join to T_SEC_CONTEXT turns that name into the IDE_CONTEXT values used to
     * pick the roles.
     */
    public List findByContext(String contextID) throws Exception{
        if (_logger.isDebugEnabled()) {
        	_logger.debug("findByContext() - Inicio");
        }        

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ArrayList result = new ArrayList();
        ResultSet rset = null;
        try {
            // This is an implicit inner join, so a role whose IDE_CONTEXT has no matching
            // T_SEC_CONTEXT row never appears. For example, if the context named 'ADMIN' has
            // IDE_CONTEXT 7, the result is every T_SEC_ROLE row with IDE_CONTEXT 7.
            String query = "SELECT T_SEC_ROLE.IDE_CONTEXT, T_SEC_ROLE.COD_ROLE " +
                        "FROM T_SEC_ROLE T_SEC_ROLE, T_SEC_CONTEXT T_SEC_CONTEXT " +
                        "WHERE T_SEC_CONTEXT.IDE_CONTEXT = T_SEC_ROLE.IDE_CONTEXT AND T_SEC_CONTEXT.NOM_CONTEXT = ?";

            if (_logger.isDebugEnabled()) {
            	_logger.debug("query = " + query);
            }
            stmt = conn.prepareStatement(query);
                        

            // A null name binds SQL NULL, which the = comparison never matches, so the result is
            // an empty list.
            if (contextID != null) {
                stmt.setString(1, contextID);
                if (_logger.isDebugEnabled()) {
                	_logger.debug("Parametro 1 = '" + contextID + "'");
                }
            } else {
                stmt.setNull(1, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                	_logger.debug("Parametro 1 = 'NULL'");
                }
            }
            
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            
            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
            
            TORole tORole = null;
            while (rset.next()) {
                tORole = new TORole();
                String str = null;
                if (null != rset.getObject(1)) {
                    tORole.setIdContext(rset.getInt(1));
                }
                tORole.setCodRole(rset.getString(2));
                result.add(tORole);
             }
        } finally {
             if (rset != null) {
                    rset.close();
             }
             if (stmt != null) {
                    stmt.close();
             }
             getConnectionPool().freeConnection(conn);
        }
        
        if (_logger.isDebugEnabled()) {
                _logger.debug(result.size() + " registros retornados.");
        }
        if (_logger.isDebugEnabled()) {
                _logger.debug("findByContext() - Fim");
        }
        
        return result;
    }
 
    
    /**
     * Uses the same row mapping as findByContext but filters directly on the numeric IDE_CONTEXT
     * without the join. Roles whose context row is absent from T_SEC_CONTEXT are therefore still
     * returned.
     */
    public List findByIdContext(int idContext) throws Exception{
       if (_logger.isDebugEnabled()) {
        	_logger.debug("findByIdContext() - Inicio");
        }        

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ArrayList result = new ArrayList();
        ResultSet rset = null;
        try {
            String query = "SELECT T_SEC_ROLE.IDE_CONTEXT, T_SEC_ROLE.COD_ROLE " +
                        "FROM T_SEC_ROLE T_SEC_ROLE " +
                        "WHERE T_SEC_ROLE.IDE_CONTEXT = ?";
                        
            if (_logger.isDebugEnabled()) {
            	_logger.debug("query = " + query);
            }
            stmt = conn.prepareStatement(query);
            stmt.setInt(1, idContext);
            if (_logger.isDebugEnabled()) {
            	_logger.debug("Parametro 1 = '" + idContext + "'");
            }
                 
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            
            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
  
            TORole tORole = null;
            while (rset.next()) {
                tORole = new TORole();
                String str = null;
                if (null != rset.getObject(1)) {
                    tORole.setIdContext(rset.getInt(1));
                }
                tORole.setCodRole(rset.getString(2));
                result.add(tORole);
             }
        } finally {
             if (rset != null) {
                    rset.close();
             }
             if (stmt != null) {
                    stmt.close();
             }
             getConnectionPool().freeConnection(conn);
        }
        
        if (_logger.isDebugEnabled()) {
                _logger.debug(result.size() + " registros retornados.");
        }
        if (_logger.isDebugEnabled()) {
                _logger.debug("findByIdContext() - Fim");
        }
        
        return result;
    }
   

    
    /**
     * Deletes the rows whose IDE_CONTEXT and COD_ROLE both equal the transfer object's values. The
     * row count returned by executeUpdate is discarded, so deleting a key that does not exist
     * completes without error.
     */
    public void delete(TORole transferObject) throws Exception{
        if (_logger.isDebugEnabled()) {
        	_logger.debug("delete() - Inicio");
        }
        
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {
            String statement = "DELETE FROM T_SEC_ROLE T_SEC_ROLE WHERE T_SEC_ROLE.IDE_CONTEXT = ? AND T_SEC_ROLE.COD_ROLE = ?";
            
            if (_logger.isDebugEnabled()) {
            	_logger.debug("delete statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);

                
            
            // When the id is reported null, SQL NULL of type INTEGER is bound. Because = NULL
            // never holds, the statement then deletes nothing. The same applies to the COD_ROLE
            // parameter below.
            if (!transferObject.isIdContextNull()) {
                stmt.setInt(1, transferObject.getIdContext());
                if (_logger.isDebugEnabled()) {
                	_logger.debug("Parametro 1 = '" + transferObject.getIdContext().intValue() + "'");
                }
            } else {
                stmt.setNull(1, Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                	_logger.debug("Parametro 1 = 'NULL'");
                }
            }
            

            
                 
            if (!transferObject.isCodRoleNull()) {
                stmt.setString(2, transferObject.getCodRole());
                if (_logger.isDebugEnabled()) {
                	_logger.debug("Parametro 2 = '" + transferObject.getCodRole() + "'");
                }
            } else {
                stmt.setNull(2, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                	_logger.debug("Parametro 2 = 'NULL'");
                }
            }
            
            

            
            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            
            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
            
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }
        
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Fim");
        }
    }
  
    /**
     * Deletes each listed role in turn, using one connection and one prepared statement whose
     * parameters are overwritten for every element. Every element must be a TORole, or the cast
     * throws ClassCastException. A null list throws NullPointerException at iterator(), which is
     * inside the try, so the connection is still released.
     */
    public void delete(List transferObjectList) throws Exception{
        if (_logger.isDebugEnabled()) {
        	_logger.debug("delete() - Inicio");
        }
        
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        
        // The SQL is built once, outside the loop, so one prepared statement serves every element.
        String statement = "DELETE FROM T_SEC_ROLE T_SEC_ROLE WHERE T_SEC_ROLE.IDE_CONTEXT = ? AND T_SEC_ROLE.COD_ROLE = ?";
        
        if (_logger.isDebugEnabled()) {
        	_logger.debug("delete statement = " + statement);
        }
        try {
            stmt = conn.prepareStatement(statement);
            

            
            TORole transferObject;
            for (Iterator transferObjectIterator = transferObjectList.iterator ();
                        transferObjectIterator.hasNext (); ) {

                // If an element fails, through a bad cast or an SQL error, the exception ends the
                // loop, and the executions already done for earlier elements are not undone here.
                // Whether they persist depends on the connection's commit mode, which this class
                // never sets.
                transferObject = (TORole) transferObjectIterator.next ();
                

                
                if (!transferObject.isIdContextNull()) {
                    stmt.setInt(1, transferObject.getIdContext());
                    if (_logger.isDebugEnabled()) {
                    	_logger.debug("Parametro 1 = '" + transferObject.getIdContext().intValue() + "'");
                    }
                } else {
                    stmt.setNull(1, Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                    	_logger.debug("Parametro 1 = 'NULL'");
                    }
                }
                
                

                
                
                     
                if (!transferObject.isCodRoleNull()) {
                    stmt.setString(2, transferObject.getCodRole());
                    if (_logger.isDebugEnabled()) {
                    	_logger.debug("Parametro 2 = '" + transferObject.getCodRole() + "'");
                    }
                } else {
                    stmt.setNull(2, Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                    	_logger.debug("Parametro 2 = 'NULL'");
                    }
                }
                
                


                
                long initTime = System.currentTimeMillis();
                // Each element is executed immediately rather than batched, so n elements mean n
                // separate executions. An empty list still prepares the statement but executes
                // nothing.
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
                }
                
            }
            
            if (_logger.isDebugEnabled()) {
                // Logs the list size, not the number of rows actually deleted. With two elements,
                // one of which matches no row, it still reports 2.
                _logger.debug(transferObjectList.size() + " registros apagados.");
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }
        
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Fim");
        }
    }
   

    
    
    
    
    
    /**
     * Runs an UPDATE matched on both key columns. The SET clause assigns IDE_CONTEXT its own
     * current value, so matched rows keep the same column values. Only the two key parts of the
     * TORole are read.
     */
    public void update(TORole transferObject) throws Exception{
        if (_logger.isDebugEnabled()) {
        	_logger.debug("update() - Inicio");
        }
        
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {
            // In the WHERE clause, parameter 1 is IDE_CONTEXT and parameter 2 is COD_ROLE. The SET
            // side takes no parameters.
            String statement = "UPDATE T_SEC_ROLE T_SEC_ROLE SET IDE_CONTEXT = IDE_CONTEXT WHERE T_SEC_ROLE.IDE_CONTEXT = ? AND T_SEC_ROLE.COD_ROLE = ?";
            
            if (_logger.isDebugEnabled()) {
            	_logger.debug("update statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);
            

                
                
            // Key parts are bound exactly as in delete, so a null part binds SQL NULL and matches
            // no row.
            if (!transferObject.isIdContextNull()) {
                stmt.setInt(1, transferObject.getIdContext());
                if (_logger.isDebugEnabled()) {
                	_logger.debug("Parametro 1 = '" + transferObject.getIdContext().intValue() + "'");
                }
            } else {
                stmt.setNull(1, Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                	_logger.debug("Parametro 1 = 'NULL'");
                }
            }
            
            

                
                
            if (!transferObject.isCodRoleNull()) {
                stmt.setString(2, transferObject.getCodRole());
                if (_logger.isDebugEnabled()) {
                	_logger.debug("Parametro 2 = '" + transferObject.getCodRole() + "'");
                }
            } else {
                stmt.setNull(2, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                	_logger.debug("Parametro 2 = 'NULL'");
                }
            }
            
            



            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            
            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
            
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }
        
        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Fim");
        }
    }
    
    /**
     * Applies the same UPDATE to each listed role over one connection and one statement, with one
     * execution per element. The logged count is the list size, not the number of rows matched. A
     * failing element stops the loop, and earlier executions have already been sent.
     */
    public void update(List transferObjectList) throws Exception{
        if (_logger.isDebugEnabled()) {
        	_logger.debug("update() - Inicio");
        }
        
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        
        String statement = "UPDATE T_SEC_ROLE T_SEC_ROLE SET IDE_CONTEXT = IDE_CONTEXT WHERE T_SEC_ROLE.IDE_CONTEXT = ? AND T_SEC_ROLE.COD_ROLE = ?";
        try {
            if (_logger.isDebugEnabled()) {
            	_logger.debug("update statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);
            
            TORole transferObject;
            for (Iterator transferObjectIterator = transferObjectList.iterator ();
                        transferObjectIterator.hasNext (); ) {

                transferObject = (TORole) transferObjectIterator.next ();
                

                

                if (!transferObject.isIdContextNull()) {
                    stmt.setInt(1, transferObject.getIdContext());
                    if (_logger.isDebugEnabled()) {
                    	_logger.debug("Parametro 1 = '" + transferObject.getIdContext().intValue() + "'");
                    }
                } else {
                    stmt.setNull(1, Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                    	_logger.debug("Parametro 1 = 'NULL'");
                    }
                }
                
                

                
                
     
                if (!transferObject.isCodRoleNull()) {
                    stmt.setString(2, transferObject.getCodRole());
                    if (_logger.isDebugEnabled()) {
                    	_logger.debug("Parametro 2 = '" + transferObject.getCodRole() + "'");
                    }
                } else {
                    stmt.setNull(2, Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                    	_logger.debug("Parametro 2 = 'NULL'");
                    }
                }
                
                

                
                long initTime = System.currentTimeMillis();
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
                }
            }
            
            if (_logger.isDebugEnabled()) {
                _logger.debug(transferObjectList.size() + " registros atualizados.");
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }
        
        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Fim");
        }
    }
   

   
    /**
     * Inserts one row built from the transfer object's two fields. A null field inserts SQL NULL
     * into that column, unlike delete and update, where a null key part only produces no match.
     * Whether the row is accepted is up to the table's constraints.
     */
    public void create(TORole transferObject) throws Exception{        
        
        if (_logger.isDebugEnabled()) {
        	_logger.debug("create() - Inicio" );
        }
        
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {
            // The column order in the INSERT fixes the parameter indexes: 1 is IDE_CONTEXT and 2
            // is COD_ROLE. The binding code below relies on that order.
            String statement = "INSERT INTO T_SEC_ROLE(IDE_CONTEXT, COD_ROLE) VALUES (?, ? )";
            
            
            if (_logger.isDebugEnabled()) {
            	_logger.debug("statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);
            

            
            if (!transferObject.isIdContextNull()) {
                stmt.setInt(1, transferObject.getIdContext());
                if (_logger.isDebugEnabled()) {
                	_logger.debug("Parametro 1 = '" + transferObject.getIdContext().intValue() + "'");
                }
            } else {
                stmt.setNull(1, Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                	_logger.debug("Parametro 1 = 'NULL'");
                }
            }
            

            
            if (!transferObject.isCodRoleNull()) {
                stmt.setString(2, transferObject.getCodRole());
                if (_logger.isDebugEnabled()) {
                	_logger.debug("Parametro 2 = '" + transferObject.getCodRole() + "'");
                }
            } else {
                stmt.setNull(2, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                	_logger.debug("Parametro 2 = 'NULL'");
                }
            }
            


            
            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            
            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }
        
        if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Final");
            
        }
        
    }

    /**
     * Inserts each listed role with its own execution on a shared statement. An exception from one
     * element, such as the database rejecting a row, ends the loop, and rows inserted for earlier
     * elements are not removed here.
     */
    public void create(List transferObjectList) throws Exception{        
        
        if (_logger.isDebugEnabled()) {
        	_logger.debug("create() - Inicio" );
        }
        
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        
        String statement = "INSERT INTO T_SEC_ROLE(IDE_CONTEXT, COD_ROLE) VALUES (?, ? )";
        try {
            if (_logger.isDebugEnabled()) {
            	_logger.debug("statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);
            
            TORole transferObject;
            for (Iterator transferObjectIterator = transferObjectList.iterator ();
                        transferObjectIterator.hasNext (); ) {

                 // Each element must be a TORole. Any other type throws ClassCastException, and
                 // elements before it have already been executed.
                 transferObject = (TORole) transferObjectIterator.next ();
                

                
                if (!transferObject.isIdContextNull()) {
                    stmt.setInt(1, transferObject.getIdContext());
                    if (_logger.isDebugEnabled()) {
                    	_logger.debug("Parametro 1 = '" + transferObject.getIdContext().intValue() + "'");
                    }
                } else {
                    stmt.setNull(1, Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                    	_logger.debug("Parametro 1 = 'NULL'");
                    }
                }
                

                
                if (!transferObject.isCodRoleNull()) {
                    stmt.setString(2, transferObject.getCodRole());
                    if (_logger.isDebugEnabled()) {
                    	_logger.debug("Parametro 2 = '" + transferObject.getCodRole() + "'");
                    }
                } else {
                    stmt.setNull(2, Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                    	_logger.debug("Parametro 2 = 'NULL'");
                    }
                }
                


                
                long initTime = System.currentTimeMillis();
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
                }
            }
        
            if (_logger.isDebugEnabled()) {
                // Reports the list size as the number created. That is only accurate because any
                // failing element throws before this line is reached.
                _logger.debug(transferObjectList.size() + " registros criados.");
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }
        
        if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Final");
            
        }
        
    }
    
    

    /**
     * Returns the pool named by getDataSourceId when one is set, and otherwise the default pool.
     * The choice is made on every call, and each method calls this both to borrow and to free its
     * connection.
     */
    protected ConnectionPool getConnectionPool() {
        if (getDataSourceId() != null) {
            return ConnectionPool.getInstance(getDataSourceId());
        }
        ConnectionPool pool = ConnectionPool.getInstance();
        return pool;
    }

    /**
     * Reads the next value of the named Oracle sequence on its own pooled connection and releases
     * that connection before returning. The key generated here is independent of any other
     * method's connection.
     */
    protected int generateKey(String sequenceName) throws SQLException {
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ResultSet rset = null;
        // Stays -1 if the query returns no row. Otherwise it is replaced by the first column of
        // that row.
        int result = -1;
        try {
            // For sequenceName SEQ_X, this builds SELECT SEQ_X.nextval FROM dual. Each call
            // advances the sequence, even if the caller never uses the value returned.
            String query = new StringBuilder().append("SELECT ").append(sequenceName).append(".nextval").append(" FROM dual").toString();
            stmt = conn.prepareStatement(query);

            if (_logger.isDebugEnabled()) {
            	_logger.debug("Obtendo-se sequence: " + query);
            }

            rset = stmt.executeQuery();
            // A query on dual returns a single row, so one call to next is enough to read the
            // value.
            if (rset.next()) {
                result = rset.getInt(1);
            }
        } finally {
            if (rset != null) {
                rset.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            // Releases the connection the same way as the DAO methods, whether the query succeeded
            // or threw an SQLException.
            getConnectionPool().freeConnection(conn);
        }
        return result;
    }

	
}
