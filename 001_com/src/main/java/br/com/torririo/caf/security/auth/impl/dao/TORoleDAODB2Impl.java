/*
 * Reads and writes rows of the T_SEC_ROLE table, where each row is an IDE_CONTEXT integer plus a
 * COD_ROLE string carried in a TORole object, using DB2-flavoured SQL. Every public method takes
 * the same path: it borrows a connection from the pool chosen by getConnectionPool and prepares
 * one statement. It then binds any parameters, turning null arguments or null-flagged TO fields
 * into typed SQL NULLs, and executes. It maps or discards the results, then closes the result set
 * (when there is one) and the statement and hands the connection back in a finally block. The list
 * variants reuse one prepared statement, rebinding and executing it once per element. Apart from
 * the static logger, the only input beyond method arguments is getDataSourceId, which picks the
 * pool.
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

public class TORoleDAODB2Impl extends TORoleDAO {
	private static final String CLASS_NAME = "TORoleDAODB2Impl";
	
    /**
     * Shared by all instances; every debug call below is wrapped in isDebugEnabled so the message
     * strings are only concatenated when debug output is on.
     */
    private static Logger _logger = Logger.getLogger(TORoleDAODB2Impl.class.getName());

    /**
     * Retorna uma lista de DTOs que representam todos os registros da entidade t_sec_role
     *
     * @return uma lista de DTOs que representam todos os registros da entidade t_sec_role
     * @exception Exception caso encontre um erro ao recuperar os registros da entidade t_sec_role
     */
    public List findAll() throws Exception {
    	if(_logger.isDebugEnabled()) _logger.debug("findAll() - Inicio");
    	
        // The connection is taken before the try block, so if getConnection itself throws there is
        // nothing to free; once it is obtained, the finally block hands it back.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        List result = new ArrayList();
        ResultSet rset = null;

        try {
            // FOR READ ONLY tells DB2 the cursor will not be used for positioned updates; with no
            // WHERE clause, every row of T_SEC_ROLE comes back, in whatever order the database
            // yields.
            String query = "SELECT T_SEC_ROLE.IDE_CONTEXT, T_SEC_ROLE.COD_ROLE FROM T_SEC_ROLE T_SEC_ROLE FOR READ ONLY";
            
            if(_logger.isDebugEnabled()) _logger.debug("query = " + query);

            stmt = conn.prepareStatement(query);
                        
            // Only the executeQuery call is timed, not the row mapping below; the two timestamps
            // are taken even when debug is off, and only the log line is skipped.
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            
            if(_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

            TORole tORole = null;
            // A fresh TORole is built for each row, in cursor order.
            while (rset.next()) {
                tORole = new TORole();
                String value = null;
                // getInt returns 0 for SQL NULL, so getObject is checked first; a NULL IDE_CONTEXT
                // leaves the TO's id unset instead of recording context 0.
                if (null != rset.getObject(1))
                    tORole.setIdContext(rset.getInt(1));
                // getString already yields null for SQL NULL, so COD_ROLE needs no such check.
                tORole.setCodRole(rset.getString(2));
                result.add(tORole);
            }

        } finally {
            // Libera os recursos, inclusive em caso de excecao.
            if (rset != null) {
                // Resources are released in reverse order of creation: result set, statement, then
                // the connection goes back through a fresh getConnectionPool call.
                rset.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }

        if(_logger.isDebugEnabled()) _logger.debug(result.size() + " registros retornados.");
        if(_logger.isDebugEnabled()) _logger.debug("findAll() - Fim");
        
		// result is never null; an empty table gives the caller an empty list.
		return result;
    }
    /**
     * Retorna o registro da entidade t_sec_role com a PK informada
     *
     * @param idContext - o contexto da PK
     * @param codRole - o codigo do papel da PK
     * @return o DTO que representa o registro da entidade t_sec_role, ou null se nao existir
     * @exception Exception caso encontre um erro ao recuperar o registro na t_sec_role
     */
    public TORole findByKey(int idContext, String codRole) throws Exception 
    {
    	if(_logger.isDebugEnabled()) _logger.debug("findByKey() - In?cio");
    	
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        TORole tORole = null;
        ResultSet rset = null;

        try 
        {
            // Both key columns are filtered, so at most one row is expected and only the first row
            // is read below.
            String query = "SELECT T_SEC_ROLE.IDE_CONTEXT, T_SEC_ROLE.COD_ROLE FROM T_SEC_ROLE T_SEC_ROLE WHERE T_SEC_ROLE.IDE_CONTEXT = ? AND T_SEC_ROLE.COD_ROLE = ? FOR READ ONLY";
            
            if(_logger.isDebugEnabled()) _logger.debug("query = " + query);

            stmt = conn.prepareStatement(query);

            //Seta os parametros das restrições
                        
            stmt.setInt(1, idContext);
            
            if(_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + idContext + "'");
            
            // A null codRole is bound as VARCHAR NULL rather than through setString; since
            // COD_ROLE = NULL is never true in SQL, that case finds no row and the method returns
            // null.
            if(codRole != null)
            {
                stmt.setString(2, codRole);
                
                if(_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + codRole + "'");
            }
            else
            {
            	stmt.setNull(2, Types.VARCHAR);
                
                if(_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
            }

            
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            
            if(_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            //Se existir primeiro registro
            if (rset.next()) {
                // tORole stays null unless a row came back, which is how callers tell "not found"
                // from a match; any further rows are ignored.
                tORole = new TORole();
                String value = null;
                if (null != rset.getObject(1))
                    tORole.setIdContext(rset.getInt(1));
                tORole.setCodRole(rset.getString(2));
            }

        } finally {
            // Libera os recursos, inclusive em caso de excecao.
            if (rset != null) {
                rset.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }
        if(_logger.isDebugEnabled()) _logger.debug("findByKey() - Fim");
        
        return tORole;
    }
    
    /**
     * Looks up roles by the context's name: the argument is matched against
     * T_SEC_CONTEXT.NOM_CONTEXT, not the numeric IDE_CONTEXT, and the join on IDE_CONTEXT brings
     * back the roles of every context with that name. It returns an empty list when nothing
     * matches.
     */
    public List findByContext(String contextID) throws Exception 
    {
    	if(_logger.isDebugEnabled()) _logger.debug("findByContext() - Inicio");
    	
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        List result = new ArrayList();
        ResultSet rset = null;

        try 
        {
            String query = "SELECT T_SEC_ROLE.IDE_CONTEXT, T_SEC_ROLE.COD_ROLE FROM T_SEC_ROLE T_SEC_ROLE, T_SEC_CONTEXT T_SEC_CONTEXT WHERE T_SEC_CONTEXT.IDE_CONTEXT = T_SEC_ROLE.IDE_CONTEXT AND T_SEC_CONTEXT.NOM_CONTEXT = ? FOR READ ONLY";
            
            if(_logger.isDebugEnabled()) _logger.debug("query = " + query);

            stmt = conn.prepareStatement(query);

            //Seta os parametros das restrições
                        
            if(contextID != null)
            {
                stmt.setString(1, contextID );
                
                if(_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + contextID + "'");
            }
            else
            {
            	// A null name is bound as SQL NULL, which the equality test never matches, so the
            	// result is an empty list.
            	stmt.setNull(1, Types.VARCHAR);
                
                if(_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
            }

            
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            
            if(_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

        	 TORole tORole = null;
             // Rows are mapped exactly as in findAll; only the role table's two columns are read
             // even though the context table is joined.
             while (rset.next()) {
                 tORole = new TORole();
                 String value = null;
                 if (null != rset.getObject(1))
                     tORole.setIdContext(rset.getInt(1));
                 tORole.setCodRole(rset.getString(2));
                 result.add(tORole);
             }
        } finally {
            // Libera os recursos, inclusive em caso de excecao.
            if (rset != null) {
                rset.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }
        if(_logger.isDebugEnabled()) _logger.debug(result.size() + " registros retornados.");
        if(_logger.isDebugEnabled()) _logger.debug("findByContext() - Fim");
        
        return result;
    }
    
    /**
     * Works like findByContext but filters directly on T_SEC_ROLE.IDE_CONTEXT, so no join is
     * needed; an id with no roles yields an empty list.
     */
    public List findByIdContext(int idContext) throws Exception 
    {
    	if(_logger.isDebugEnabled()) _logger.debug("findByIdContext() - Inicio");
    	
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        List result = new ArrayList();
        ResultSet rset = null;

        try 
        {
            String query = "SELECT T_SEC_ROLE.IDE_CONTEXT, T_SEC_ROLE.COD_ROLE FROM T_SEC_ROLE T_SEC_ROLE WHERE T_SEC_ROLE.IDE_CONTEXT = ? FOR READ ONLY";
            
            if(_logger.isDebugEnabled()) _logger.debug("query = " + query);
            stmt = conn.prepareStatement(query);

            //Seta os parametros das restrições
                        
            stmt.setInt(1, idContext);
            
            if(_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + idContext + "'");

            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            
            if(_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

        	 TORole tORole = null;
             while (rset.next()) {
                 tORole = new TORole();
                 String value = null;
                 if (null != rset.getObject(1))
                     tORole.setIdContext(rset.getInt(1));
                 tORole.setCodRole(rset.getString(2));
                 result.add(tORole);
             }
        } finally {
            // Libera os recursos, inclusive em caso de excecao.
            if (rset != null) {
                rset.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }
        if(_logger.isDebugEnabled()) _logger.debug(result.size() + " registros retornados.");
        if(_logger.isDebugEnabled()) _logger.debug("findByIdContext() - Fim");
        
        return result;
    }
    /**
     * Remove o registro de t_sec_role no banco de dados representado por TORole
     *
     * @param transferObject - o TO de TORole que está sendo removido
     * @exception Exception caso encontre um erro ao remover o registro em t_sec_role
     */
    public void delete(TORole transferObject) throws Exception {
    	if(_logger.isDebugEnabled()) _logger.debug("delete() - Inicio");

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        try {
            // Both key columns identify the row; the count returned by executeUpdate is not
            // checked, so deleting a key that does not exist completes silently.
            String statement = "DELETE FROM T_SEC_ROLE T_SEC_ROLE WHERE T_SEC_ROLE.IDE_CONTEXT = ? AND T_SEC_ROLE.COD_ROLE = ?";
            
            if(_logger.isDebugEnabled()) _logger.debug("delete statement = " + statement);
            
            stmt = conn.prepareStatement(statement);
            
            if(!transferObject.isIdContextNull())
            {
            	// getIdContext is only unwrapped with intValue when isIdContextNull reports a
            	// value; otherwise a typed INTEGER NULL is bound instead.
            	stmt.setInt(1, transferObject.getIdContext().intValue());
                if(_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getIdContext().intValue() + "'");
            }
            else
            {
            	// A NULL key part cannot match under "=", so a TO with either null flag set
            	// deletes nothing.
            	stmt.setNull(1, Types.INTEGER);
                if(_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
            }
            
            if(!transferObject.isCodRoleNull())
            {
            	stmt.setString(2, transferObject.getCodRole());
                if(_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getCodRole() + "'");
            }
            else
            {
            	stmt.setNull(2, Types.VARCHAR);
                if(_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
            }
            
            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            
            if(_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
        } finally {
            // Libera os recursos, inclusive em caso de excecao.

            if (stmt != null) {
                // No result set exists here, so only the statement is closed before the connection
                // is returned.
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }
        
        if(_logger.isDebugEnabled()) _logger.debug("delete() - Fim");
    }
    
    /**
     * @param transferObjectList - lista dos TOs que contem as informações das linhas a serem excluídas
     * @exception Exception caso encontre um erro ao remover o registro na t_sec_role
     */
    public void delete(List transferObjectList) throws Exception 
    {
    	if(_logger.isDebugEnabled()) _logger.debug("delete() - Inicio");
    	
        // One connection and one prepared statement serve the whole list; a null list fails at
        // iterator() inside the try block, so the connection is still returned.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
    
        String statement = "DELETE FROM T_SEC_ROLE T_SEC_ROLE WHERE T_SEC_ROLE.IDE_CONTEXT = ? AND T_SEC_ROLE.COD_ROLE = ?";
        
        if(_logger.isDebugEnabled()) _logger.debug("delete statement = " + statement);

        try 
        {
            stmt = conn.prepareStatement(statement);
        	
        	// An empty list prepares the statement but executes nothing, and the log then reports
        	// 0.
        	for(Iterator transferObjectIterator = transferObjectList.iterator(); transferObjectIterator.hasNext();)
            {
            	// Each element must be a TORole or the cast throws ClassCastException; rows for
            	// earlier elements have already been sent on this connection by then.
            	TORole transferObject = (TORole)transferObjectIterator.next();           
                                
                // Parameters are rebound for every element because the statement is reused; each
                // executeUpdate is a separate round trip, not a batch.
                if(!transferObject.isIdContextNull())
                {
                	stmt.setInt(1, transferObject.getIdContext().intValue());
                    if(_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getIdContext().intValue() + "'");
                }
                else
                {
                	stmt.setNull(1, Types.INTEGER);
                    if(_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
                }
                
                if(!transferObject.isCodRoleNull())
                {
                	stmt.setString(2, transferObject.getCodRole());
                    if(_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getCodRole() + "'");
                }
                else
                {
                	stmt.setNull(2, Types.VARCHAR);
                    if(_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
                }
                
                
                long initTime = System.currentTimeMillis();
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                
                if(_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");               
            }
            
            // The count logged is the list size, not the number of rows actually deleted, since
            // the executeUpdate results are not summed.
            if(_logger.isDebugEnabled()) _logger.debug(transferObjectList.size() + " registros apagados.");
           
        } finally {
            // Libera os recursos, inclusive em caso de excecao.
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }   
       
        if(_logger.isDebugEnabled()) _logger.debug("delete() - Fim");
    }
    
    /**
     * Atualiza o registro em t_sec_role no banco de dados
     *
     * @param transferObject - o TO de TORole contendo as informações do registro que está sendo atualizado
     * @exception Exception caso encontre um erro enquanto atualiza o registro na t_sec_role
     */
    public void update(TORole transferObject) throws Exception {

    	if(_logger.isDebugEnabled()) _logger.debug("update() - Inicio");
    	
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        try {
            // The SET clause writes IDE_CONTEXT back to its own value, so no column changes; the
            // TO's two fields are used only in the WHERE clause to pick the row.
            String statement = "UPDATE T_SEC_ROLE T_SEC_ROLE SET IDE_CONTEXT = IDE_CONTEXT WHERE T_SEC_ROLE.IDE_CONTEXT = ? AND T_SEC_ROLE.COD_ROLE = ?";
            
            if(_logger.isDebugEnabled()) _logger.debug("update statement = " + statement);

            stmt = conn.prepareStatement(statement);

            if(!transferObject.isIdContextNull())
            {
                // Nulls are bound as in delete, and a NULL in either key part selects no row.
                stmt.setInt(1, transferObject.getIdContext().intValue());
                if(_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getIdContext().intValue() + "'");
            }
            else
            {
            	stmt.setNull(1, Types.INTEGER);
                if(_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
            }
            if(!transferObject.isCodRoleNull())
            {
                stmt.setString(2, transferObject.getCodRole());
                if(_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getCodRole() + "'");
            }
            else
            {
            	stmt.setNull(2, Types.VARCHAR);
                if(_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
            }

            
            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            
            if(_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
                        
        } finally {
            // Libera os recursos, inclusive em caso de excecao.
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }
        if(_logger.isDebugEnabled()) _logger.debug("update() - Fim");
    }
    /**
     * Atualiza os registros em t_sec_role no banco de dados
     *
     * @param transferObjectList - a lista de TOs de TORole contendo as informações dos registros que estão sendo atualizados
     * @exception Exception caso encontre um erro enquanto atualiza o registro na t_sec_role
     */
    public void update(List transferObjectList) throws Exception 
    {
    	if(_logger.isDebugEnabled()) _logger.debug("update() - Inicio");
    	
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
                
        // The per-element flow is the same as delete(List): one statement, parameters rebound and
        // one executeUpdate per TO, with the list size logged as the count.
        String statement = "UPDATE T_SEC_ROLE T_SEC_ROLE SET IDE_CONTEXT = IDE_CONTEXT WHERE T_SEC_ROLE.IDE_CONTEXT = ? AND T_SEC_ROLE.COD_ROLE = ?";
        
        try 
        {
        	if(_logger.isDebugEnabled()) _logger.debug("update statement = " + statement);
        	
            stmt = conn.prepareStatement(statement);

            // An empty list runs no update; a null list throws at iterator() and the finally block
            // still frees the connection.
            for(Iterator transferObjectIterator = transferObjectList.iterator(); transferObjectIterator.hasNext();)
            {
                TORole transferObject = (TORole)transferObjectIterator.next();
                
                if(!transferObject.isIdContextNull())
                {
                    stmt.setInt(1, transferObject.getIdContext().intValue());
                    if(_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getIdContext().intValue() + "'");
                }
                else
                {
                	stmt.setNull(1, Types.INTEGER);
                    if(_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
                }
                if(!transferObject.isCodRoleNull())
                {
                    stmt.setString(2, transferObject.getCodRole());
                    if(_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getCodRole() + "'");
                }
                else
                {
                	stmt.setNull(2, Types.VARCHAR);
                    if(_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
                }
                
                
                long initTime = System.currentTimeMillis();
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                
                if(_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");          
            }
            
            if(_logger.isDebugEnabled()) _logger.debug(transferObjectList.size() + " registros atualizados.");            
        } finally {
            // Libera os recursos, inclusive em caso de excecao.
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }
        
        if(_logger.isDebugEnabled()) _logger.debug("update() - Fim");
    }

    /**
     * Insere um registro no banco de dados t_sec_role usando o DTO TORole que representa
     * os dados a serem inseridos
     *
     * @param transferObject - contem os dados a serem inseridos
     * @exception Exception em caso de erro
     */
    public void create(TORole transferObject) throws Exception 
    {
    	if(_logger.isDebugEnabled()) _logger.debug("create() - Inicio");

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        try {
        	// Both column values come from the caller; no key is generated here, so the TO must
        	// already carry the IDE_CONTEXT and COD_ROLE to store.
        	String statement = "INSERT INTO T_SEC_ROLE(IDE_CONTEXT, COD_ROLE) VALUES (?, ? )";
        
        	if(_logger.isDebugEnabled()) _logger.debug("statement = " + statement);

            stmt = conn.prepareStatement(statement);

            //Seta os parametros
                        
            if(!transferObject.isIdContextNull())
            {
                stmt.setInt(1, transferObject.getIdContext().intValue());
                if(_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getIdContext().intValue() + "'");
            }
            else
            {
            	// Unlike the WHERE-based methods, here a null flag writes SQL NULL into the new
            	// row, provided the table accepts it.
            	stmt.setNull(1, Types.INTEGER);
                if(_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
            }
            
            if(!transferObject.isCodRoleNull())
            {
                stmt.setString(2, transferObject.getCodRole());
                if(_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getCodRole() + "'");
            }
            else
            {
            	stmt.setNull(2, Types.VARCHAR);
                if(_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
            }
            

            
            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            
            if(_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

        } finally {

            // Libera os recursos, inclusive em caso de excecao.
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }
        
        if(_logger.isDebugEnabled()) _logger.debug("create() - Final");
    }
    
    /**
     * Insere uma lista de registros no banco de dados t_sec_role usando o DTO TORole que representa
     * os dados a serem inseridos
     *
     * @param transferObjectList - a lista de TOs de TORole contendo os dados a serem inseridos
     * @exception Exception em caso de erro
     */
    public void create(List transferObjectList) throws Exception 
    {
    	if(_logger.isDebugEnabled()) _logger.debug("create() - Inicio");
    	
        // Inserts element by element on one reused statement; if an insert throws partway, the
        // exception propagates after the earlier elements have already been executed on this
        // connection.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        
        String statement = "INSERT INTO T_SEC_ROLE(IDE_CONTEXT, COD_ROLE) VALUES (?, ? )";
        
        try 
        {
        	if(_logger.isDebugEnabled()) _logger.debug("statement = " + statement);
        	
            stmt = conn.prepareStatement(statement);
            
            // Elements are cast to TORole as they are reached; null and empty lists behave as in
            // delete(List).
            for(Iterator transferObjectIterator = transferObjectList.iterator(); transferObjectIterator.hasNext();)
            {
            	TORole transferObject = (TORole)transferObjectIterator.next();
                                                      
                if(!transferObject.isIdContextNull())
                {
                    stmt.setInt(1, transferObject.getIdContext().intValue());
                    if(_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getIdContext().intValue() + "'");
                }
                else
                {
                	stmt.setNull(1, Types.INTEGER);
                    if(_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
                }
                
                if(!transferObject.isCodRoleNull())
                {
                    stmt.setString(2, transferObject.getCodRole());
                    if(_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getCodRole() + "'");
                }
                else
                {
                	stmt.setNull(2, Types.VARCHAR);
                    if(_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
                }
                
                
                long initTime = System.currentTimeMillis();
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                
                if(_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");                
            }
            
            if(_logger.isDebugEnabled()) _logger.debug(transferObjectList.size() + " registros criados.");
        } finally {
            // Libera os recursos, inclusive em caso de excecao.

            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }
        
        if(_logger.isDebugEnabled()) _logger.debug("create() - Final");
    }
	
	/**
	 * Resolves the pool on every call rather than caching it: a non-null data source id selects
	 * that named pool, otherwise the default instance is used. The finally blocks above call this
	 * again to free connections, going through the same selection.
	 */
	protected ConnectionPool getConnectionPool() 
	{
		if (getDataSourceId() != null) {
			return ConnectionPool.getInstance(getDataSourceId());
		} else {
			ConnectionPool  pool = ConnectionPool.getInstance();
			return pool;
		}

	}
	
	/**
	 * Draws the next value from the named DB2 sequence by selecting it from the one-row catalog
	 * table SYSIBM.SYSDUMMY1, and declares SQLException rather than Exception.
	 */
	protected int generateKey(String sequenceName) throws SQLException 
	{
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		int result = -1;
		try {
			// The sequence name is concatenated into the SQL text because JDBC parameters can
			// stand only for values, not identifiers, so the caller must pass a valid sequence
			// name.
			stmt = conn.prepareStatement("SELECT nextval FOR " + sequenceName + " FROM SYSIBM.SYSDUMMY1");
			rset = stmt.executeQuery();
			// For example, if the sequence yields 42, result becomes 42; when no row comes back,
			// the initial -1 is returned.
			if (rset.next()) {
				result = rset.getInt(1);
			}
		} finally {
			// Libera os recursos, inclusive em caso de excecao.
			if (rset != null) {
				rset.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}
		return result;
	}	
}
