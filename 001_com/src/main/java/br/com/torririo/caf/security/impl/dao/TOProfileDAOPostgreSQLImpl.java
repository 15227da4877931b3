/*
 * Reads and writes profile rows of the PostgreSQL table T_SEC_PERFIL, mapping the IDE_PERFIL,
 * IDE_PERFIL_PAI and NOM_PERFIL columns onto TOProfile objects. Each query and write method
 * follows one pattern: borrow a Connection from getConnectionPool(), prepare a statement, bind
 * parameters with typed SQL NULLs for absent values, run it, copy rows into new TOProfile
 * instances, and in a finally block close the result set and statement and hand the connection
 * back. Lookups by login, domain or permission join the link tables T_SEC_USUARIO_PERFIL,
 * T_SEC_USUARIO_PERFIL_DOMINIO or T_SEC_PERFIL_PERMISSAO on IDE_PERFIL. Inserts fill a missing id
 * from the sequence SQ_PERFIL through generateKey, which uses a connection of its own. Debug
 * logging records each statement, its parameter values and the execution time in milliseconds.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOProfile;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.naming.OperationNotSupportedException;

/**
 * Esta classe prove o mecanismo de persistencia para o objeto
 * <code>TOProfile</code> em uma base de dados PostgreSQL.
 * 
 */
public class TOProfileDAOPostgreSQLImpl extends TOProfileDAO
{

    /**
     * Nome da classe.
     */
    private static final String CLASS_NAME = "TOProfileDAOPostgreSQLImpl";

    /**
     * Logger.
     */
    private static Logger _logger = Logger.getLogger(TOProfileDAOPostgreSQLImpl.class.getName());
 

    /**
     * Retorna todos os <code>TOProfile</code> existentes.
     * 
     * @return <code>List</code> de <code>TOProfile</code>.
     * @throws Exception Caso ocorra algum erro de persist?ncia.
     */
    @Override
    public List findAll() throws Exception
    {      
        // Each debug call is wrapped in isDebugEnabled() so that the log strings, which
        // concatenate queries and parameter values, are only built when debug output is switched
        // on.
        if (_logger.isDebugEnabled())
        {    
            _logger.debug("findAll() - Inicio");
        }                            
        
        // The connection is taken before the try block, so if getConnection() throws there is
        // nothing to free; once it succeeds, the finally block hands it back on both the normal
        // and the exception path.
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;          
        // An empty table yields this empty list, never null.
        List result = new ArrayList();         
        ResultSet rset = null;

        try
        {         
            // There is no WHERE or ORDER BY clause, so every profile row comes back in whatever
            // order the database produces; findAllOrderedByName gives a stable order by name.
            String query =  "SELECT " +
                "perfil.IDE_PERFIL, " +
                "perfil.IDE_PERFIL_PAI, " +
                "perfil.NOM_PERFIL " +
                "FROM T_SEC_PERFIL perfil"; 
   

            if (_logger.isDebugEnabled())
            {
                _logger.debug("query = "  + query);
            } 
             
            stmt = conn.prepareStatement(query);          
            // The timing spans only executeQuery, so the logged milliseconds cover running the
            // statement but not fetching and mapping the rows in the loop below.
            long initTime = System.currentTimeMillis(); 
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
			if(_logger.isDebugEnabled()){_logger.debug("Operacao executada em "  + (endTime - initTime) + " ms");}        
            TOProfile tOProfile = null;
                        
            // A new TOProfile is built for each row because the list keeps references; reusing one
            // instance would leave every entry holding the values of the last row.
            while(rset.next())
            {         
                tOProfile = new TOProfile();
                
                String str = null;
                
                // ResultSet.getInt returns 0 for an SQL NULL, so the column is first probed with
                // getObject; a NULL id leaves the field as constructed instead of storing 0.
                if(null != (rset.getObject(1)))
                {
                    tOProfile.setId(rset.getInt(1));
                }                
                
                // IDE_PERFIL_PAI is NULL for a profile without a parent; the same probe keeps such
                // a profile parentless rather than pointing it at a parent with id 0.
                if(null != (rset.getObject(2)))
                {
                    tOProfile.setIdParent(rset.getInt(2));
                }                
                
                // getString already returns null for an SQL NULL, so the name needs no probe.
                tOProfile.setName(rset.getString(3));
                
                result.add(tOProfile);
            }            
            
        }
        finally 
        {  
            // Resources are released in reverse order of creation: result set, then statement,
            // then the connection. The null checks cover an exception thrown by prepareStatement
            // or executeQuery before these variables were assigned.
            if (rset != null)
            {
                rset.close();
            }

            if (stmt != null)
            {
                stmt.close();
            }                   
           
            // The pool is looked up again here rather than kept from the start, so the connection
            // goes back to the same pool only while getDataSourceId() returns the same value it
            // had when the connection was taken.
            this.getConnectionPool().freeConnection(conn); 
        }

        if (_logger.isDebugEnabled())
        {    
            _logger.debug(result.size() + " registros retornados.");
        }            

        if (_logger.isDebugEnabled())
        {    
            _logger.debug("findAll() - Fim");
        }                            

        // The logging after the finally block runs only on success; any exception from the query
        // skips it and propagates to the caller unchanged.
        return result;
    }

    /**
     * Retorna um <code>TOProfile</code> a partir de sua chave prim?ria.
     * 
     * @param id
     * @return <code>TOProfile</code> cuja chave prim?ria foi especificada.
     * @throws Exception Caso ocorra algum erro de persist?ncia.
     */
    @Override
    public TOProfile findByKey(int id) throws Exception
    {      
        if (_logger.isDebugEnabled())
        {    
            _logger.debug("findByKey() - In?cio");
        }                            
        
        // Same acquisition pattern as findAll: the connection is borrowed outside the try, so
        // finally only frees a connection that was actually obtained.
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;          
        // Stays null when no row has the given id, so a missing profile is reported to the caller
        // as a null return, not as an exception.
        TOProfile tOProfile = null;               
        ResultSet rset = null;

        try
        {         
            // Matches rows whose IDE_PERFIL equals the bound id; because the parameter is a
            // primitive int there is no SQL NULL branch here, unlike the Integer-based lookups
            // further down.
            String query =  "SELECT " +
                "perfil.IDE_PERFIL, " +
                "perfil.IDE_PERFIL_PAI, " +
                "perfil.NOM_PERFIL " +
                "FROM T_SEC_PERFIL perfil " +
                "WHERE perfil.IDE_PERFIL = ?"; 
                
                
            if (_logger.isDebugEnabled())
            {
                _logger.debug("query = "  + query);
            } 
             
            stmt = conn.prepareStatement(query);
            
            // setando os par?metros
            
            stmt.setInt(1, id);
            if (_logger.isDebugEnabled())
            {
               _logger.debug("Parametro 1 = '" + id + "'"); 
            }
            
            
            long initTime = System.currentTimeMillis(); 
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
			if(_logger.isDebugEnabled()){_logger.debug("Operacao executada em "  + (endTime - initTime) + " ms");}        
            
                        
            // Only the first row is read, using if instead of while; any further rows with the
            // same id are ignored.
            if (rset.next())
            {         
                tOProfile = new TOProfile();
                
                String str = null;
                
                if(null != (rset.getObject(1)))
                {
                    tOProfile.setId(rset.getInt(1));
                }                
                
                if(null != (rset.getObject(2)))
                {
                    tOProfile.setIdParent(rset.getInt(2));
                }                
                
                tOProfile.setName(rset.getString(3));
            }            
            
        }
        finally 
        {  
            if (rset != null)
            {
                rset.close();
            }

            if (stmt != null)
            {
                stmt.close();
            }                   
           
            this.getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled())
        {    
            _logger.debug("findByKey() - Fim");
        }                            

        return tOProfile;
    }

    /**
     * Retorna todos os <code>TOProfile</code>s ordenados pelo nome.
     * 
     * @return <code>List</code> de <code>TOProfile</code>s ordenado pelo nome do 
     *  <code>TOProfile</code>.
     * @throws Exception Caso ocorra algum erro de persist?ncia.
     */
    @Override
    public List findAllOrderedByName()throws Exception
    {      
        // Same flow as findAll; the only difference is the ORDER BY clause in the query.
        if (_logger.isDebugEnabled())
        {    
            _logger.debug("findAllOrderedByName() - Inicio");
        }                            
        
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;          
        ArrayList result = new ArrayList();
        ResultSet rset = null;

        try
        {         
            // WHERE (1 = 1) is always true, so every profile is returned; ORDER BY NOM_PERFIL
            // sorts by name with the database collation, and PostgreSQL places NULL names last in
            // ascending order.
            String query =  "SELECT " +
                "perfil.IDE_PERFIL, " +
                "perfil.IDE_PERFIL_PAI, " +
                "perfil.NOM_PERFIL " +
                "FROM T_SEC_PERFIL perfil " +
                "WHERE (1 = 1) " + 
                "order by perfil.NOM_PERFIL";
                
               
   

            if (_logger.isDebugEnabled())
            {
                _logger.debug("query = " + query);
            } 
             
            stmt = conn.prepareStatement(query);          
            long initTime = System.currentTimeMillis(); 
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
			if(_logger.isDebugEnabled()){_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");}        
            TOProfile tOProfile = null;
                        
            // Rows arrive already sorted, and add preserves that order, so the list index follows
            // the alphabetical position of the name.
            while(rset.next())
            {         
                tOProfile = new TOProfile();
                
                String str = null;
                
                if(null != (rset.getObject(1)))
                {
                    tOProfile.setId(rset.getInt(1));
                }                
                
                if(null != (rset.getObject(2)))
                {
                    tOProfile.setIdParent(rset.getInt(2));
                }                
                
                tOProfile.setName(rset.getString(3));
                
                result.add(tOProfile);
            }            
            
        }
        finally 
        {  
            if (rset != null)
            {
                rset.close();
            }

            if (stmt != null)
            {
                stmt.close();
            }                   
           
            this.getConnectionPool().freeConnection(conn); 
        }

        if (_logger.isDebugEnabled())
        {    
            _logger.debug(result.size() + " registros retornados.");
        }            

        if (_logger.isDebugEnabled())
        {    
            _logger.debug("findAllOrderedByName() - Fim");
        }                            

        return result;
    }

    /**
     * Retorna os <code>TOProfile</code>s disponiveis para um login e dominio.
     * 
     * @return <code>TOProfile</code>s ordenado pelo nome do 
     * <code>TOProfile</code>.
     * @throws Exception Caso ocorra algum erro de persist?ncia.
     */
    @Override
    public List findByUserAndDomain(String login, String domainId) throws Exception
    {      
        if (_logger.isDebugEnabled())
        {    
            _logger.debug("findByUserAndDomain() - Inicio");
        }                            
        
        // The result list is created before the query so that an empty match returns an empty list
        // rather than null.
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;          
        ArrayList result = new ArrayList();
        ResultSet rset = null;

        try
        {         
            // Profiles are found through the link table T_SEC_USUARIO_PERFIL_DOMINIO: rows with
            // the given COD_LOGIN and COD_DOMINIO are joined to T_SEC_PERFIL on IDE_PERFIL and
            // sorted by profile name. Without DISTINCT, a profile linked more than once for the
            // same login and domain appears once per link.
            String query =  "SELECT " +
                "perfil.IDE_PERFIL, " +
                "perfil.IDE_PERFIL_PAI, " +
                "perfil.NOM_PERFIL " +
                "FROM T_SEC_PERFIL perfil, T_SEC_USUARIO_PERFIL_DOMINIO upd " +
                "WHERE upd.COD_LOGIN = ? " +
                "AND upd.COD_DOMINIO = ? " +
                "AND upd.IDE_PERFIL = perfil.IDE_PERFIL " +
                "order by perfil.NOM_PERFIL";
                
   

            if (_logger.isDebugEnabled())
            {
                _logger.debug("query = " + query);
            } 
             
            stmt = conn.prepareStatement(query);
            
            // setando os par?metros
            
            if(login != null)
            {
                // Parameter 1 is the login and parameter 2 the domain, in the order of the
                // placeholders in the WHERE clause.
                stmt.setString(1, login);
                if(_logger.isDebugEnabled()){_logger.debug("Parametro 1 = '"  + login + "'");}
            }
            else
            {
                // A null login is bound as a typed VARCHAR NULL; in SQL, COD_LOGIN = NULL is never
                // true, so a null login yields an empty list rather than an error.
                stmt.setNull(1, Types.VARCHAR);
                if(_logger.isDebugEnabled()){_logger.debug("Parametro 1 = 'NULL'");}
            }
            
            if(domainId != null)
            {
                stmt.setString(2, domainId);
                if(_logger.isDebugEnabled()){_logger.debug("Parametro 2 = '"  + domainId + "'");}
            }
            else
            {
                // The domain gets the same treatment: a null domainId binds SQL NULL, the
                // comparison never matches, and findByUserAndDomain("u1", null) returns an empty
                // list.
                stmt.setNull(2, Types.VARCHAR);
                if(_logger.isDebugEnabled()){_logger.debug("Parametro 2 = 'NULL'");}
            }
            
            
            long initTime = System.currentTimeMillis(); 
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
			if(_logger.isDebugEnabled()){_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");}  
             
                        
            TOProfile tOProfile = null;
                        
            // The join can produce several rows; each becomes its own TOProfile in the sorted
            // order of NOM_PERFIL.
            while(rset.next())
            {         
                tOProfile = new TOProfile();
                
                String str = null;
                
                if(null != (rset.getObject(1)))
                {
                    tOProfile.setId(rset.getInt(1));
                }                
                
                if(null != (rset.getObject(2)))
                {
                    tOProfile.setIdParent(rset.getInt(2));
                }                
                
                tOProfile.setName(rset.getString(3));
                
                result.add(tOProfile);
            }            
            
        }
        finally 
        {  
            if (rset != null)
            {
                rset.close();
            }

            if (stmt != null)
            {
                stmt.close();
            }                   
           
            this.getConnectionPool().freeConnection(conn); 
        }

        if (_logger.isDebugEnabled())
        {    
            _logger.debug(result.size() + " registros retornados.");
        }            

        if (_logger.isDebugEnabled())
        {    
            _logger.debug("findByUserAndDomain() - Fim");
        }                            

        return result;
    }

    /**
     * Retorna os <code>TOProfile</code>s disponiveis para um login.
     * 
     * @return <code>TOProfile</code>s ordenado pelo nome do 
     * <code>TOProfile</code>.
     * @throws Exception Caso ocorra algum erro de persist?ncia.
     */
    @Override
    public List findByUser(String login)throws Exception
    {      
        if (_logger.isDebugEnabled())
        {    
            _logger.debug("findByUser() - Inicio");
        }                            
        
        // Same acquisition and release pattern as the other list lookups; the list stays empty if
        // the login has no linked profiles.
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;          
        ArrayList result = new ArrayList();
        ResultSet rset = null;

        try
        {         
            // Joins T_SEC_USUARIO_PERFIL, filtered by login alone, so this returns every profile
            // tied to the login regardless of domain, sorted by name; duplicate links would
            // produce duplicate entries since there is no DISTINCT.
            String query =  "SELECT " +
                "perfil.IDE_PERFIL, " +
                "perfil.IDE_PERFIL_PAI, " +
                "perfil.NOM_PERFIL " +
                "FROM T_SEC_PERFIL perfil, T_SEC_USUARIO_PERFIL usuPerf " +
                "WHERE usuPerf.COD_LOGIN=? " +
                "AND usuPerf.IDE_PERFIL = perfil.IDE_PERFIL " +
                "ORDER BY perfil.NOM_PERFIL";
   

            if (_logger.isDebugEnabled())
            {
                _logger.debug("query = "  + query);
            } 
             
            stmt = conn.prepareStatement(query);
           
            // setando os par?metros
            
            if(login != null)
            {
                stmt.setString(1, login);
                if(_logger.isDebugEnabled()){_logger.debug("Parametro 1 = '"  + login + "'");}
            }
            else
            {
                // A null login binds SQL NULL, which the equality in the WHERE clause never
                // matches, so the method returns an empty list.
                stmt.setNull(1, Types.VARCHAR);
                if(_logger.isDebugEnabled()){_logger.debug("Parametro 1 = 'NULL'");}
            }
                   
            long initTime = System.currentTimeMillis(); 
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
			if(_logger.isDebugEnabled()){_logger.debug("Operacao executada em "  + (endTime - initTime) + " ms");}        
            TOProfile tOProfile = null;
                        
            // Mapping is identical to the other lookups: id and parent id are probed for NULL, the
            // name is copied directly.
            while(rset.next())
            {         
                tOProfile = new TOProfile();
                
                String str = null;
                
                if(null != (rset.getObject(1)))
                {
                    tOProfile.setId(rset.getInt(1));
                }                
                
                if(null != (rset.getObject(2)))
                {
                    tOProfile.setIdParent(rset.getInt(2));
                }                
                
                tOProfile.setName(rset.getString(3));
                
                result.add(tOProfile);
            }            
            
        }
        finally 
        {  
            if (rset != null)
            {
                rset.close();
            }

            if (stmt != null)
            {
                stmt.close();
            }                   
           
            this.getConnectionPool().freeConnection(conn); 
        }

        if (_logger.isDebugEnabled())
        {    
            _logger.debug(result.size() + " registros retornados.");
        }            

        if (_logger.isDebugEnabled())
        {    
            _logger.debug("findByUser() - Fim");
        }                            

        return result;
    }

    /**
     * Busca dos <code>TOProfile</code>s que possuem o relacionamento
     * global com a permissao especificada. Operacao nao suportada.
     * 
     * @throws OperationNotSupportedException Sempre.
     */
    @Override
    public List findByPermissionGlobal(Integer permissao)throws Exception
    {                  
       // Throws javax.naming.OperationNotSupportedException on every call without touching the
       // database or the pool, so callers cannot obtain a global permission lookup from this
       // implementation.
       throw new OperationNotSupportedException();
       
    }

    /**
     * Retorna os <code>TOProfile</code>s que possuem o relacionamento
     * local com a permissao especificada.
     * 
     * @return <code>List</code> de <code>TOProfile</code>s.
     * @throws Exception Caso ocorra algum erro de persist?ncia.
     */
    @Override
    public List findByPermissionLocal(Integer permissao)throws Exception
    {      
        if (_logger.isDebugEnabled())
        {    
            _logger.debug("findByPermissionLocal() - Inicio");
        }                            
        
        // The same borrow, query and free sequence as the other list lookups.
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;          
        ArrayList result = new ArrayList();
        ResultSet rset = null;

        try
        {         
            // Profiles linked to the permission through T_SEC_PERFIL_PERMISSAO, joined on
            // IDE_PERFIL; with no ORDER BY the list order is not defined, and a profile linked
            // twice to the same permission would appear twice.
            String query =  "SELECT " +
                "perfil.IDE_PERFIL, " +
                "perfil.IDE_PERFIL_PAI, " +
                "perfil.NOM_PERFIL " +
                "FROM T_SEC_PERFIL perfil, T_SEC_PERFIL_PERMISSAO perfPerm " +
                "WHERE perfPerm.IDE_PERMISSAO = ? " + 
                "AND perfPerm.IDE_PERFIL = perfil.IDE_PERFIL";
               
   

            if (_logger.isDebugEnabled())
            {
                _logger.debug("query = " + query);
            } 
             
            stmt = conn.prepareStatement(query);
            
            // setando os par?metros
            
            if(permissao != null)
            {
                // intValue() unboxes the Integer only after the null check, which avoids a
                // NullPointerException; the else branch binds a typed INTEGER NULL that matches no
                // rows.
                stmt.setInt(1, permissao.intValue());
                if(_logger.isDebugEnabled()){_logger.debug("Parametro 1 = '"  + permissao.intValue() + "'");}
            }
            else
            {
                stmt.setNull(1, Types.INTEGER);
                if(_logger.isDebugEnabled()){_logger.debug("Parametro 1 = 'NULL'");}
            }
            
            long initTime = System.currentTimeMillis(); 
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
			if(_logger.isDebugEnabled()){_logger.debug("Operacao executada em "  + (endTime - initTime) + " ms");}        
            TOProfile tOProfile = null;
                        
            // Each joined row is mapped from the three T_SEC_PERFIL columns; columns of the link
            // table are not read.
            while(rset.next())
            {         
                tOProfile = new TOProfile();
                
                String str = null;
                
                if(null != (rset.getObject(1)))
                {
                    tOProfile.setId(rset.getInt(1));
                }                
                
                if(null != (rset.getObject(2)))
                {
                    tOProfile.setIdParent(rset.getInt(2));
                }                
                
                tOProfile.setName(rset.getString(3));
                
                result.add(tOProfile);
            }            
            
        }
        finally 
        {  
            if (rset != null)
            {
                rset.close();
            }

            if (stmt != null)
            {
                stmt.close();
            }                   
           
            this.getConnectionPool().freeConnection(conn); 
        }

        if (_logger.isDebugEnabled())
        {    
            _logger.debug(result.size() + " registros retornados.");
        }            

        if (_logger.isDebugEnabled())
        {    
            _logger.debug("findByPermissionLocal() - Fim");
        }                            

        return result;
    }

    /**
     *  Retorna todos os <code>TOProfile</code> cujo pai tenha o id
     * passado no parametro.
     * 
     * @param profileId
     * @return <code>List</code> de <code>TOProfile</code>.
     * @throws Exception Caso ocorra algum erro de persist?ncia.
     */
    @Override
    public List findByParent(Integer profileId) throws Exception 
    {      
        if (_logger.isDebugEnabled())
        {    
            _logger.debug("findByParent() - Inicio");
        }                            
        
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;          
        ArrayList result = new ArrayList();
        ResultSet rset = null;

        try
        {         
            // Selects the children of a profile by IDE_PERFIL_PAI; the query text is identical to
            // the one in findByParentId, so both methods return the same rows for the same id. The
            // unqualified column is unambiguous because only T_SEC_PERFIL is in the FROM clause.
            String query =  "SELECT " +
                "perfil.IDE_PERFIL, " +
                "perfil.IDE_PERFIL_PAI, " +
                "perfil.NOM_PERFIL " +
                "FROM T_SEC_PERFIL perfil " +
                "WHERE IDE_PERFIL_PAI = ?";
                
   

            if (_logger.isDebugEnabled())
            {
                _logger.debug("query = "  + query);
            } 
             
            stmt = conn.prepareStatement(query);
            
            // setando os par?metros
            
            if(profileId != null)
            {
                // A non-null profileId is unboxed and bound as the parent id to compare against.
                stmt.setInt(1, profileId.intValue());
                if(_logger.isDebugEnabled()){_logger.debug("Parametro 1 = '"  + profileId.intValue() + "'");}
            }
            else {
                // Top-level profiles have a NULL parent, but binding NULL here does not find them:
                // IDE_PERFIL_PAI = NULL is never true in SQL, so a null profileId yields an empty
                // list.
                stmt.setNull(1, Types.INTEGER);
                if(_logger.isDebugEnabled()){_logger.debug("Parametro 1 = 'NULL'");}
            }
            
            long initTime = System.currentTimeMillis(); 
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
			if(_logger.isDebugEnabled()){_logger.debug("Operacao executada em "  + (endTime - initTime) + " ms");}        
            TOProfile tOProfile = null;
                        
            // No ORDER BY, so the children come back in database order.
            while(rset.next())
            {         
                tOProfile = new TOProfile();
                
                String str = null;
                
                if(null != (rset.getObject(1)))
                {
                    tOProfile.setId(rset.getInt(1));
                }                
                
                if(null != (rset.getObject(2)))
                {
                    tOProfile.setIdParent(rset.getInt(2));
                }                
                
                tOProfile.setName(rset.getString(3));
                
                result.add(tOProfile);
            }            
            
        }
        finally 
        {  
            if (rset != null)
            {
                rset.close();
            }

            if (stmt != null)
            {
                stmt.close();
            }                   
           
            this.getConnectionPool().freeConnection(conn); 
        }

        if (_logger.isDebugEnabled())
        {    
            _logger.debug(result.size() + " registros retornados.");
        }            

        if (_logger.isDebugEnabled())
        {    
            _logger.debug("findByParent() - Fim");
        }                            

        return result;
    }

    /**
     *  Retorna o <code>TOProfile</code> cujo nome seja igual ao repassado
     * por parametro.
     * 
     * @param profileName
     * @return TOProfile
     * @throws Exception Caso ocorra algum erro de persist?ncia.
     */
    @Override
    public TOProfile findByName(String profileName) throws Exception 
    {      
        if (_logger.isDebugEnabled())
        {    
            _logger.debug("findByName() - Inicio");
        }                            
        
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;          
        TOProfile tOProfile = null;               
        ResultSet rset = null;

        try
        {         
            // Exact, case-sensitive comparison on NOM_PERFIL; findByNameIgnoreCase performs the
            // comparison without regard to letter case.
            String query =  "SELECT " +
                "perfil.IDE_PERFIL, " +
                "perfil.IDE_PERFIL_PAI, " +
                "perfil.NOM_PERFIL " +
                "FROM T_SEC_PERFIL perfil " +
                "WHERE NOM_PERFIL = ?";
                
   

            if (_logger.isDebugEnabled())
            {
                _logger.debug("query = "  + query);
            } 
             
            stmt = conn.prepareStatement(query);
            
            // setando os par?metros
            
            if(profileName != null)
            {
                stmt.setString(1, profileName);
                if(_logger.isDebugEnabled()){_logger.debug("Parametro 1 = '"  + profileName + "'");}
            }
            else {
                // A null name binds SQL NULL, so no profile is found, not even one whose name
                // column is NULL, and the method returns null.
                stmt.setNull(1, Types.VARCHAR);
                if(_logger.isDebugEnabled()){_logger.debug("Parametro 1 = 'NULL'");}
            }
            
            
            long initTime = System.currentTimeMillis(); 
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
			if(_logger.isDebugEnabled()){_logger.debug("Operacao executada em "  + (endTime - initTime) + " ms");}        
            // Only the first matching row is mapped; if several profiles share the name, which one
            // is returned is not defined because the query has no ORDER BY. No match leaves the
            // result null.
            if (rset.next())
            {         
                tOProfile = new TOProfile();
                
                String str = null;
                
                if(null != (rset.getObject(1)))
                {
                    tOProfile.setId(rset.getInt(1));
                }                
                
                if(null != (rset.getObject(2)))
                {
                    tOProfile.setIdParent(rset.getInt(2));
                }                
                
                tOProfile.setName(rset.getString(3));
            }            
            
        }
        finally 
        {  
            if (rset != null)
            {
                rset.close();
            }

            if (stmt != null)
            {
                stmt.close();
            }                   
           
            this.getConnectionPool().freeConnection(conn); 
        }

        if (_logger.isDebugEnabled())
        {    
            _logger.debug("findByName() - Fim");
        }                            

        return tOProfile;
    }

    /**
     *  Retorna todos os <code>TOProfile</code>s cujo pai tenha o id
     * passado no parametro.
     * 
     * @param parentId
     * @return <code>List</code> de <code>TOProfile</code>s.
     * @throws Exception Caso ocorra algum erro de persist?ncia.
     */
    @Override
    public List findByParentId(Integer parentId)throws Exception
    {      
        if (_logger.isDebugEnabled())
        {    
            _logger.debug("findByParentId() - Inicio");
        }                            
        
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;          
        ArrayList result = new ArrayList();
        ResultSet rset = null;

        try
        {         
            // Same query as findByParent; a null parentId binds SQL NULL and returns an empty list
            // rather than the profiles that have no parent.
            String query =  "SELECT " +
                "perfil.IDE_PERFIL, " +
                "perfil.IDE_PERFIL_PAI, " +
                "perfil.NOM_PERFIL " +
                "FROM T_SEC_PERFIL perfil " +
                "WHERE IDE_PERFIL_PAI = ?";
                    
   

            if (_logger.isDebugEnabled())
            {
                _logger.debug("query = "  + query);
            } 
             
            stmt = conn.prepareStatement(query);
            
            // setando os par?metros
            
            if(parentId != null)
            {
                stmt.setInt(1, parentId.intValue());
                if(_logger.isDebugEnabled()){_logger.debug("Parametro 1 = '"  + parentId.intValue() + "'");}
            }
            else {
                stmt.setNull(1, Types.INTEGER);
                if(_logger.isDebugEnabled()){_logger.debug("Parametro 1 = 'NULL'");}
            }
            
            
            long initTime = System.currentTimeMillis(); 
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
			if(_logger.isDebugEnabled()){_logger.debug("Operacao executada em "  + (endTime - initTime) + " ms");}        
            TOProfile tOProfile = null;
                        
            // Each child row is mapped into its own TOProfile and appended, so the list size
            // equals the number of matching rows.
            while(rset.next())
            {         
                tOProfile = new TOProfile();
                
                String str = null;
                
                if(null != (rset.getObject(1)))
                {
                    tOProfile.setId(rset.getInt(1));
                }                
                
                if(null != (rset.getObject(2)))
                {
                    tOProfile.setIdParent(rset.getInt(2));
                }                
                
                tOProfile.setName(rset.getString(3));
                
                result.add(tOProfile);
            }            
            
        }
        finally 
        {  
            if (rset != null)
            {
                rset.close();
            }

            if (stmt != null)
            {
                stmt.close();
            }                   
           
            this.getConnectionPool().freeConnection(conn); 
        }

        if (_logger.isDebugEnabled())
        {    
            _logger.debug(result.size() + " registros retornados.");
        }            

        if (_logger.isDebugEnabled())
        {    
            _logger.debug("findByParentId() - Fim");
        }                            

        return result;
    }

    /**
     *  Retorna o <code>TOProfile</code> cujo nome (ignorando as letras
     * mai?sculas) seja igual ao repassado por parametro.
     * 
     * @param profileName
     * @return TOProfile
     * @throws Exception Caso ocorra algum erro de persist?ncia.
     */
    @Override
    public TOProfile findByNameIgnoreCase(String profileName) throws Exception    
    {      
        if (_logger.isDebugEnabled())
        {    
            _logger.debug("findByNameIgnoreCase() - Inicio");
        }                            
        
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;          
        TOProfile tOProfile = null;               
        ResultSet rset = null;

        try
        {         
            // upper() is applied to both the column and the bound value, so "admin", "ADMIN" and
            // "Admin" all match a row named Admin.
            String query =  "SELECT " +
                "perfil.IDE_PERFIL, " +
                "perfil.IDE_PERFIL_PAI, " +
                "perfil.NOM_PERFIL " +
                "FROM T_SEC_PERFIL perfil " +
                "WHERE upper(NOM_PERFIL) = upper(?)";
                    
   

            if (_logger.isDebugEnabled())
            {
                _logger.debug("query = "  + query);
            } 
             
            stmt = conn.prepareStatement(query);
            
            // setando os par?metros
            
            if(profileName != null)
            {
                stmt.setString(1, profileName);
                if(_logger.isDebugEnabled()){_logger.debug("Parametro 1 = '"  + profileName + "'");}
            }
            else {
                // A null name binds SQL NULL; upper(NULL) is NULL, the comparison is never true,
                // and the method returns null.
                stmt.setNull(1, Types.VARCHAR);
                if(_logger.isDebugEnabled()){_logger.debug("Parametro 1 = 'NULL'");}
            }
            
            
            long initTime = System.currentTimeMillis(); 
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
			if(_logger.isDebugEnabled()){_logger.debug("Operacao executada em "  + (endTime - initTime) + " ms");}        
            // As in findByName only the first row is kept; names that differ only in letter case
            // all match, and one of them is returned.
            if (rset.next())
            {         
                tOProfile = new TOProfile();
                
                String str = null;
                
                if(null != (rset.getObject(1)))
                {
                    tOProfile.setId(rset.getInt(1));
                }                
                
                if(null != (rset.getObject(2)))
                {
                    tOProfile.setIdParent(rset.getInt(2));
                }                
                
                tOProfile.setName(rset.getString(3));
            }            
            
        }
        finally 
        {  
            if (rset != null)
            {
                rset.close();
            }

            if (stmt != null)
            {
                stmt.close();
            }                   
           
            this.getConnectionPool().freeConnection(conn); 
        }

        if (_logger.isDebugEnabled())
        {    
            _logger.debug("findByNameIgnoreCase() - Fim");
        }                            

        return tOProfile;
    }

    /**
     *  Retorna todos os <code>TOProfile</code>s cujo nome inicie com o
     * prefixo especificado.
     * 
     * @param prefix
     * @return <code>List</code> de <code>TOProfile</code>s.
     * @throws Exception Caso ocorra algum erro de persist?ncia.
     */
    @Override
    public List findByPrefix(String prefix) throws Exception
    {      
        if (_logger.isDebugEnabled())
        {    
            _logger.debug("findByPrefix() - Inicio");
        }                            
        
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;          
        ArrayList result = new ArrayList();
        ResultSet rset = null;

        try
        {         
            // LIKE with a trailing % matches names that begin with the bound text; in PostgreSQL,
            // LIKE compares case-sensitively.
            String query =  "SELECT " +
                "perfil.IDE_PERFIL, " +
                "perfil.IDE_PERFIL_PAI, " +
                "perfil.NOM_PERFIL " +
                "FROM T_SEC_PERFIL perfil WHERE " +
                "NOM_PERFIL like ?"; 
                
   

            if (_logger.isDebugEnabled())
            {
                _logger.debug("query = "  + query);
            } 
             
            stmt = conn.prepareStatement(query);
            
            // setando os par?metros
            
            stmt.setString(1, prefix + "%");
            // The bound value is prefix + "%", so findByPrefix("Adm") binds "Adm%" and matches
            // "Admin" and "Administrador" but not "SubAdm" or "admin". Any % or _ inside the
            // prefix also acts as a LIKE wildcard, and a null prefix becomes the text "null%"
            // through string concatenation.
            if(_logger.isDebugEnabled()){_logger.debug("Parametro 1 = '"  + prefix + "%'");}
            
            long initTime = System.currentTimeMillis(); 
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
			if(_logger.isDebugEnabled()){_logger.debug("Operacao executada em "  + (endTime - initTime) + " ms");}        
            TOProfile tOProfile = null;
                        
            // No ORDER BY, so matching profiles come back in database order rather than sorted by
            // name.
            while(rset.next())
            {         
                tOProfile = new TOProfile();
                
                String str = null;
                
                if(null != (rset.getObject(1)))
                {
                    tOProfile.setId(rset.getInt(1));
                }                
                
                if(null != (rset.getObject(2)))
                {
                    tOProfile.setIdParent(rset.getInt(2));
                }                
                
                tOProfile.setName(rset.getString(3));
                
                result.add(tOProfile);
            }            
            
        }
        finally 
        {  
            if (rset != null)
            {
                rset.close();
            }

            if (stmt != null)
            {
                stmt.close();
            }                   
           
            this.getConnectionPool().freeConnection(conn); 
        }

        if (_logger.isDebugEnabled())
        {    
            _logger.debug(result.size() + " registros retornados.");
        }            

        if (_logger.isDebugEnabled())
        {    
            _logger.debug("findByPrefix() - Fim");
        }                            

        return result;
    }

    /**
     * Remove o <code>TOProfile</code> da base de dados.
     * @param transferObject O objeto que se deseja remover.
     * @throws Exception Caso ocorra algum erro de persist?ncia.
     */
    @Override
    public void delete(TOProfile transferObject) throws Exception {
        if (_logger.isDebugEnabled())
        {    
            _logger.debug("delete() - Inicio");
        }                            
        
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null; 

        try
        {         
            // Deletes by id alone; the parent id and name of the passed object are not consulted.
            String statement =  "DELETE FROM T_SEC_PERFIL WHERE IDE_PERFIL = ?";
            

            if (_logger.isDebugEnabled())
            {
                _logger.debug("delete statement = "  + statement);
            } 
             
            stmt = conn.prepareStatement(statement);
            
            // setando os par?metros
                    
            if(!transferObject.isIdNull())
            {        
                    // getId() yields an Integer that is unboxed into setInt; the isIdNull() check
                    // above guarantees it is not null at this point.
                    stmt.setInt(1, transferObject.getId());
                    if(_logger.isDebugEnabled()){_logger.debug("Parametro 1 = '"  + transferObject.getId().intValue() + "'");}
            }
            else
            {
                // With a null id the statement compares IDE_PERFIL with NULL, which matches no
                // row, so nothing is deleted and no error is raised.
                stmt.setNull(1, Types.INTEGER);
                if(_logger.isDebugEnabled()){_logger.debug("Parametro 1 = 'NULL'");}
            }
            

            long initTime = System.currentTimeMillis(); 
            // The affected-row count returned by executeUpdate is discarded, so deleting an id
            // that is not in the table completes silently.
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
			if(_logger.isDebugEnabled()){_logger.debug("Operacao executada em "  + (endTime - initTime) + " ms");}        
        }
        finally 
        {  
            if (stmt != null)
            {
                stmt.close();
            }     
              
            this.getConnectionPool().freeConnection(conn); 
        }

        if (_logger.isDebugEnabled())
        {    
            _logger.debug("delete() - Fim");
        }                            
    	
    }

    /**
     * Remove uma lista de <code>TOProfile</code> da base de dados.
     * @param transferObjectList A lista de objetos que se deseja remover.
     * @throws Exception Caso ocorra algum erro de persist?ncia.
     */
    @Override
    public void delete(List transferObjectList) throws Exception 
    {
        if (_logger.isDebugEnabled())
        {    
            _logger.debug("delete() - Inicio");
        }                            
        
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null; 
        // The statement is prepared once and reused for every element; only parameter 1 is rebound
        // per iteration. PostgreSQL accepts the alias perfil in a DELETE.
        String statement =  "DELETE FROM T_SEC_PERFIL perfil WHERE perfil.IDE_PERFIL = ?";
            

        if (_logger.isDebugEnabled())
        {
            _logger.debug("delete statement = "  + statement);
        }
        
        try
        {
            stmt = conn.prepareStatement(statement);
            
            TOProfile transferObject = null;
            // An empty list prepares the statement, executes nothing and logs 0 records.
            Iterator transferObjectIterator = transferObjectList.iterator();
            
            while (transferObjectIterator.hasNext())
            {
                // The cast requires every element to be a TOProfile; any other type throws
                // ClassCastException mid-loop, after earlier elements have already been deleted.
                transferObject = (TOProfile)transferObjectIterator.next();  
                
                // setando os par?metros
                
                if(!transferObject.isIdNull())
                {        
                        stmt.setInt(1, transferObject.getId());
                        if(_logger.isDebugEnabled()){_logger.debug("Parametro 1 = '"  + transferObject.getId().intValue() + "'");}
                }
                else
                {
                    stmt.setNull(1, Types.INTEGER);
                    if(_logger.isDebugEnabled()){_logger.debug("Parametro 1 = 'NULL'");}
                }   
                      
                
                long initTime = System.currentTimeMillis(); 
                // Each element is its own executeUpdate on the same connection rather than a JDBC
                // batch; this code sets no commit mode, so whether rows deleted before a failure
                // stay deleted depends on how the connection is configured by the pool.
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
			    if(_logger.isDebugEnabled()){_logger.debug("Operacao executada em "  + (endTime - initTime) + " ms");}   
                
            }      
            
            if (_logger.isDebugEnabled())
            {
                // The logged count is the list size, not the number of rows actually removed.
                _logger.debug(transferObjectList.size() + " registros apagados.");
            }            
            
        }
        finally 
        {  
            if (stmt != null)
            {
                stmt.close();
            }     
              
            this.getConnectionPool().freeConnection(conn); 
        }

        if (_logger.isDebugEnabled())
        {    
            _logger.debug("delete() - Fim");
        }                            
    }

    /**
     * Atualiza o <code>TOProfile</code> passado por par?metro.
     * @param transferObject O <code>TOProfile</code> atualizado.
     * @throws Exception Caso ocorra algum erro de persist?ncia.
     */
    @Override
    public void update(TOProfile transferObject) throws Exception {
        if (_logger.isDebugEnabled())
        {    
            _logger.debug("update() - Inicio");
        }                            
        
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null; 

        try
        {         
            // Every non-key column is overwritten: a null parent or null name in the object sets
            // that column to NULL instead of leaving it unchanged.
            String statement =  "UPDATE T_SEC_PERFIL SET IDE_PERFIL_PAI = ?, "  +
                "NOM_PERFIL = ? WHERE IDE_PERFIL = ?";

            if (_logger.isDebugEnabled())
            {
                _logger.debug("update statement = "  + statement);
            } 
             
            // Parameter positions follow the placeholders: 1 is IDE_PERFIL_PAI, 2 is NOM_PERFIL
            // and 3 is the IDE_PERFIL in the WHERE clause.
            stmt = conn.prepareStatement(statement);
            // setando os par?metros
                    
            if(!transferObject.isIdParentNull())
            {       
                    stmt.setInt(1, transferObject.getIdParent());
                    if(_logger.isDebugEnabled()){_logger.debug("Parametro 1 = '"  + transferObject.getIdParent().intValue() + "'");}      
            }
            else
            {
                stmt.setNull(1, Types.INTEGER);
                if(_logger.isDebugEnabled()){_logger.debug("Parametro 1 = 'NULL'");}
            }
            
                    
            if(!transferObject.isNameNull())
            {        
                    stmt.setString(2, transferObject.getName());
                    if(_logger.isDebugEnabled()){_logger.debug("Parametro 2 = '"  + transferObject.getName() + "'");}
            }
            else
            {
                stmt.setNull(2, Types.VARCHAR);
                if(_logger.isDebugEnabled()){_logger.debug("Parametro 2 = 'NULL'");}
            }
            
                    
            if(!transferObject.isIdNull())
            {        
                    stmt.setInt(3, transferObject.getId());
                    if(_logger.isDebugEnabled()){_logger.debug("Parametro 3 = '"  + transferObject.getId().intValue() + "'");}
            }
            else
            {
                // A null id binds NULL in the WHERE clause, which matches no row, so the update
                // changes nothing.
                stmt.setNull(3, Types.INTEGER);
                if(_logger.isDebugEnabled()){_logger.debug("Parametro 3 = 'NULL'");}
            }
            
                      
            
            long initTime = System.currentTimeMillis(); 
            // The affected-row count is ignored; updating a profile whose id is not in the table
            // finishes without error.
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
			if(_logger.isDebugEnabled()){_logger.debug("Operacao executada em "  + (endTime - initTime) + " ms");}        
        }
        finally 
        {  
            if (stmt != null)
            {
                stmt.close();
            }     
              
            this.getConnectionPool().freeConnection(conn); 
        }

        if (_logger.isDebugEnabled())
        {    
            _logger.debug("update() - Fim");
        }                            
    			
    }

    /**
     * Atualiza uma lista de <code>TOProfile</code>s.
     * @param transferObjectList A lista de objetos atualizados.
     * @throws Exception Caso ocorra algum erro de persist?ncia.
     */
    @Override
    public void update(List transferObjectList) throws Exception 
    {
        if (_logger.isDebugEnabled())
        {    
            _logger.debug("update() - Inicio");
        }                            
        
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null; 
        // Built once outside the loop and prepared once; each element rebinds all three
        // parameters, so no value carries over from the previous element.
        String statement =  "UPDATE T_SEC_PERFIL perfil SET IDE_PERFIL_PAI = ?, "  +
                "NOM_PERFIL = ? WHERE perfil.IDE_PERFIL = ?";
            

        try
        {
            if (_logger.isDebugEnabled())
            {
                _logger.debug("update statement = "  + statement);
            }  
                  
            stmt = conn.prepareStatement(statement);
            
            TOProfile transferObject = null;
            Iterator transferObjectIterator = transferObjectList.iterator();
            
            while (transferObjectIterator.hasNext())
            {
                // The cast requires TOProfile elements; a wrong type stops the loop after earlier
                // elements were already updated.
                transferObject = (TOProfile)transferObjectIterator.next();
                
                // setando os par?metros
                        
                if(!transferObject.isIdParentNull())
                {       
                        stmt.setInt(1, transferObject.getIdParent());
                        if(_logger.isDebugEnabled()){_logger.debug("Parametro 1 = '"  + transferObject.getIdParent().intValue() + "'");}      
                }
                else
                {
                    stmt.setNull(1, Types.INTEGER);
                    if(_logger.isDebugEnabled()){_logger.debug("Parametro 1 = 'NULL'");}
                }
                
                        
                if(!transferObject.isNameNull())
                {        
                        stmt.setString(2, transferObject.getName());
                        if(_logger.isDebugEnabled()){_logger.debug("Parametro 2 = '"  + transferObject.getName() + "'");}
                }
                else
                {
                    stmt.setNull(2, Types.VARCHAR);
                    if(_logger.isDebugEnabled()){_logger.debug("Parametro 2 = 'NULL'");}
                }
                
                        
                if(!transferObject.isIdNull())
                {        
                        stmt.setInt(3, transferObject.getId());
                        if(_logger.isDebugEnabled()){_logger.debug("Parametro 3 = '"  + transferObject.getId().intValue() + "'");}
                }
                else
                {
                    stmt.setNull(3, Types.INTEGER);
                    if(_logger.isDebugEnabled()){_logger.debug("Parametro 3 = 'NULL'");}
                }
                
                          
                
                long initTime = System.currentTimeMillis(); 
                // Elements are updated one statement at a time in list order; an exception on any
                // element ends the loop and propagates, with earlier updates already sent.
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
			    if(_logger.isDebugEnabled()){_logger.debug("Operacao executada em "  + (endTime - initTime) + " ms");}   
                
            } 
            
            if (_logger.isDebugEnabled())
            {
                // As in the list delete, the logged count is the list size, not a sum of affected
                // rows.
                _logger.debug(transferObjectList.size() + " registros atualizados.");
            }      
        }
        finally 
        {  
            if (stmt != null)
            {
                stmt.close();
            }     
              
            this.getConnectionPool().freeConnection(conn); 
        }

        if (_logger.isDebugEnabled())
        {    
            _logger.debug("update() - Fim");
        }                            
    	
    }

    /**
     * Adiciona um <code>TOProfile</code> ? base de dados
     * @param transferObject O objeto que ser? inserido.
     * @throws Exception Caso ocorra algum erro de persist?ncia.
     */
    @Override
    public void create(TOProfile transferObject) throws Exception {
        if (_logger.isDebugEnabled())
        {    
            _logger.debug("create() - Inicio");
        }                            
        
        PreparedStatement stmt = null; 
        
        if(transferObject.isIdNull())
        {
            // A missing id is filled from the PostgreSQL sequence SQ_PERFIL before the insert. The
            // new id is written back onto the caller's object, so the caller can read the new key
            // afterwards. The sequence value is used up even if the insert below fails.
            transferObject.setId(this.generateKey("SQ_PERFIL"));
        }

        // The connection is borrowed only after generateKey has released its own, so this method
        // holds at most one pooled connection at any time.
        Connection conn = this.getConnectionPool().getConnection();
        try
        {         
            // IDE_PERFIL is supplied explicitly, taken either from the caller's object or from the
            // sequence step above, so the insert does not rely on a column default.
            String statement = 
            "INSERT INTO T_SEC_PERFIL(IDE_PERFIL, IDE_PERFIL_PAI, NOM_PERFIL) " +
                "VALUES (?, ?, ? )";            
            
            if (_logger.isDebugEnabled())
            {
                _logger.debug("statement = " + statement);
            } 
             
            stmt = conn.prepareStatement(statement);
            // setando os par?metros
                    
            if(!transferObject.isIdNull())
            {        
                    stmt.setInt(1, transferObject.getId());
                    if(_logger.isDebugEnabled()){_logger.debug("Parametro 1 = '"  + transferObject.getId().intValue() + "'");}
            }
            
            else
            {
                stmt.setNull(1, Types.INTEGER);
                if(_logger.isDebugEnabled()){_logger.debug("Parametro 1 = 'NULL'");}
            }
            
                    
            // A null parent inserts a top-level profile with IDE_PERFIL_PAI set to NULL.
            if(!transferObject.isIdParentNull())
            {        
                    stmt.setInt(2, transferObject.getIdParent());
                    if(_logger.isDebugEnabled()){_logger.debug("Parametro 2 = '"  + transferObject.getIdParent().intValue() + "'");}
            }
            
            else
            {
                stmt.setNull(2, Types.INTEGER);
                if(_logger.isDebugEnabled()){_logger.debug("Parametro 2 = 'NULL'");}
            }
            
                    
            if(!transferObject.isNameNull())
            {        
                    stmt.setString(3, transferObject.getName());
                    if(_logger.isDebugEnabled()){_logger.debug("Parametro 3 = '"  + transferObject.getName() + "'");}
            }
            
            else
            {
                stmt.setNull(3, Types.VARCHAR);
                if(_logger.isDebugEnabled()){_logger.debug("Parametro 3 = 'NULL'");}
            }
            
                      
            
            long initTime = System.currentTimeMillis(); 
            // No generated keys are read back; the id placed on the object before the insert is
            // the one stored.
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
			if(_logger.isDebugEnabled()){_logger.debug("Operacao executada em "  + (endTime - initTime) + " ms");}  
           
        }
        finally 
        {  
            if (stmt != null)
            {
                stmt.close();
            }     
              
            this.getConnectionPool().freeConnection(conn); 
        }

        if (_logger.isDebugEnabled())
        {    
            _logger.debug("create() - Final");
        }                            
    	
    }

    /**
     * Adiciona uma lista de <code>TOProfile</code> a base de dados.
     * @param transferObjectList Uma lista de objetos a serem inseridos.
     * @throws Exception Caso ocorra algum erro de persist?ncia.
     */
    @Override
    public void create(List transferObjectList) throws Exception
    {
        if (_logger.isDebugEnabled())
        {    
            _logger.debug("create() - Inicio");
        }                            
        
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null; 
        // Prepared once for the whole list; each element rebinds all three parameters before its
        // own executeUpdate.
        String statement = 
        	"INSERT INTO T_SEC_PERFIL(IDE_PERFIL, IDE_PERFIL_PAI, NOM_PERFIL) " +
                "VALUES (?, ?, ? )";
            


        try
        {
            if (_logger.isDebugEnabled())
            {
                _logger.debug("statement = " + statement);
            }
          
            stmt = conn.prepareStatement(statement);
            
            
            TOProfile transferObject = null;
            Iterator transferObjectIterator = transferObjectList.iterator();
            
            while (transferObjectIterator.hasNext())
            {
                // Elements must be TOProfile instances; the cast fails on any other type after
                // earlier elements were inserted.
                transferObject = (TOProfile)transferObjectIterator.next();
                
                //Seta o proximo elemento da sequencia como valor da chave primaria
                if(transferObject.isIdNull())
                {
                    // generateKey borrows a second connection while conn is still held, so each
                    // element without an id briefly needs two connections. For a list with ids
                    // null, 7 and null, the sequence advances twice and those two values are
                    // written onto the first and third objects.
                    transferObject.setId(this.generateKey("SQ_PERFIL"));
                }
                
                // setando os par?metros

                if(!transferObject.isIdNull())
                {        
                        stmt.setInt(1, transferObject.getId());
                        if(_logger.isDebugEnabled()){_logger.debug("Parametro 1 = '"  + transferObject.getId().intValue() + "'");}
                }
                
                else
                {
                    stmt.setNull(1, Types.INTEGER);
                    if(_logger.isDebugEnabled()){_logger.debug("Parametro 1 = 'NULL'");}
                }
                
                        
                if(!transferObject.isIdParentNull())
                {        
                        stmt.setInt(2, transferObject.getIdParent());
                        if(_logger.isDebugEnabled()){_logger.debug("Parametro 2 = '"  + transferObject.getIdParent().intValue() + "'");}
                }
                
                else
                {
                    stmt.setNull(2, Types.INTEGER);
                    if(_logger.isDebugEnabled()){_logger.debug("Parametro 2 = 'NULL'");}
                }
                
                        
                if(!transferObject.isNameNull())
                {        
                        stmt.setString(3, transferObject.getName());
                        if(_logger.isDebugEnabled()){_logger.debug("Parametro 3 = '"  + transferObject.getName() + "'");}
                }
                
                else
                {
                    stmt.setNull(3, Types.VARCHAR);
                    if(_logger.isDebugEnabled()){_logger.debug("Parametro 3 = 'NULL'");}
                }
                
                          
                
                long initTime = System.currentTimeMillis(); 
                // Rows are inserted one by one in list order; on failure, ids drawn from the
                // sequence for earlier elements and for the failing one remain set on those
                // objects.
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
			    if(_logger.isDebugEnabled()){_logger.debug("Operacao executada em "  + (endTime - initTime) + " ms");}      
                
            } 
            
            if (_logger.isDebugEnabled())
            {
                _logger.debug(transferObjectList.size() + " registros criados.");
            }       
        }
        finally 
        {  
            if (stmt != null)
            {
                stmt.close();
            }     
              
            this.getConnectionPool().freeConnection(conn); 
        }

        if (_logger.isDebugEnabled())
        {    
            _logger.debug("create() - Final");
        }                            
    }

    /**
     * Retorna o ConnectionPool gerenciado pela classe.
     * @return O connection pool.
     */
    protected ConnectionPool getConnectionPool()
    {
        // A non-null getDataSourceId() selects the pool registered under that id, otherwise the
        // default instance is used. Every method calls this both to borrow and to free a
        // connection.
        if(this.getDataSourceId() != null)
        {
            return ConnectionPool.getInstance(this.getDataSourceId());
        }
        else
        {
            ConnectionPool pool = ConnectionPool.getInstance();
            return pool;
        }
    }

    /**
     * Gera um identificador ?nico a partir da sequ?ncia repassada por
     * par?metro.
     * @param sequenceName O nome da sequ?ncia.
     * @return O id gerado.
     * @throws SQLException Caso ocorra algum erro de persist?ncia.
     */
    protected int generateKey(String sequenceName) throws SQLException
    {
        // Uses its own connection and releases it in finally, independently of any connection the
        // caller holds.
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ResultSet rset = null;
        // Stays -1 if the query produces no row.
        int result = -1;

        try
        {
            // The sequence name is concatenated into the SQL text, not bound as a parameter; for
            // "SQ_PERFIL" the statement reads SELECT nextval('SQ_PERFIL');.
            stmt = conn.prepareStatement("SELECT nextval('" +
                sequenceName + "');");
            
            rset = stmt.executeQuery();
            if(rset.next())
            {
                // nextval returns a bigint and getInt reads it as an int, which holds while the
                // sequence value stays within int range.
                result = rset.getInt(1);
            }  
        }
        finally
        {
            if (rset != null)
	        {
	            rset.close();
	        }
            
            if (stmt != null)
	        {
	            stmt.close();
	        }
            
            this.getConnectionPool().freeConnection(conn); 
        }
        
        return result;
    }

}
