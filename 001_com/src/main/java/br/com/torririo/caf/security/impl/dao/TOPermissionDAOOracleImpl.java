/*
 * Reads and writes permission rows in the T_SEC_PERMISSAO table through JDBC, mapping the id, name
 * and description columns to and from TOPermission objects. Every method repeats one cycle: take a
 * connection from the pool chosen by getConnectionPool, prepare a single statement, and bind
 * parameters in placeholder order, using an explicit SQL NULL for absent values. It then runs the
 * statement and, in a finally block, closes the result set and statement before handing the
 * connection back. The finders build a new object per row and return either a list, empty when
 * nothing matches, or one object that stays null when there is no match. The list forms of create,
 * update and delete reuse one prepared statement for all items, and both create methods fill in a
 * missing id from a database sequence through generateKey before inserting.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOPermission;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Oracle implementation of TOPermissionDAO; the nextval-from-dual query in generateKey uses that
 * database's sequence syntax.
 */
public class TOPermissionDAOOracleImpl extends TOPermissionDAO
{
        /**
   * Constante com o nome desta classe.
   */
   private static final String CLASS_NAME = "TOPermissionDAOOracleImpl";
   
   /**
    * Atributo referente a uma instancia de Logger.
    */
   private static Logger _logger = Logger.getLogger(TOPermissionDAOOracleImpl.class.getName());

    
    /**
     *  Metodo que retorna uma lista de todos os Objetos de Transferencia
     *  da tabela T_SEC_PERMISSAO.
     *  @return List - Lista de objetos 
     *  @throws Exception 
     */
    @Override
    public List findAll() throws Exception
    {
       // Loads every permission row as a new TOPermission. The query has no ORDER BY, so rows come
       // back in whatever order the database returns them. An empty table gives an empty list, not
       // null.
       if(_logger.isDebugEnabled())
             _logger.debug("findAll() - Inicio");
       
       // The connection is taken before the try, so if getConnection throws there is nothing to
       // free; after this point the finally block releases it.
       Connection conn = getConnectionPool().getConnection();

       PreparedStatement stmt = null;
       
       List result = new ArrayList();
       
       ResultSet rset = null;

       try 
       {
          // The column order here fixes the indices read below: 1 is the id, 2 the name, 3 the
          // description. Every finder in this class selects the same three columns in this order,
          // so the row mapping code is identical in all of them.
          String query = "" +
          "SELECT permissao.IDE_PERMISSAO, permissao.NOM_PERMISSAO, permissao.DES_PERMISSAO " +
          "FROM T_SEC_PERMISSAO permissao";
          
          if(_logger.isDebugEnabled())
                _logger.debug("query = " + query);
          
          stmt = conn.prepareStatement(query);

          // Timing brackets only executeQuery, not the row loop. With initTime 1000 and endTime
          // 1012 the log reads 12 ms.
          long initTime = System.currentTimeMillis();

          rset = stmt.executeQuery();
         
          long endTime = System.currentTimeMillis();
         
            if(_logger.isDebugEnabled()){
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
         
           TOPermission tOPermission = null;
          
          // Each row gets a fresh object, so list entries never share state.
          while (rset.next())
          {
            tOPermission = new TOPermission();

            Object value = null;
            
            
            // getInt returns 0 for SQL NULL. The id is therefore set only when the column really
            // holds a value; otherwise the object's id is left unset instead of becoming 0.
            if(null != rset.getObject(1)){
                tOPermission.setId(rset.getInt(1));
            }
            // Name and description are copied as they are; getString yields null for SQL NULL.
            tOPermission.setName(rset.getString(2));
            tOPermission.setDescription(rset.getString(3));

            result.add(tOPermission);
          }
       } 
       finally 
       {
            // Cleanup runs in this order: result set, then statement, then the connection goes
            // back to the pool. An exception from the query still reaches the caller after this
            // block runs.
            if (rset != null) {
                rset.close();
            }
          
            if (stmt != null) {
                stmt.close();
            }
            // Runs even when the query throws, so a failed call does not keep a pooled connection.
            getConnectionPool().freeConnection(conn);
       }
       
       if(_logger.isDebugEnabled())
             _logger.debug(result.size() + " registros retornados.");
       
       if(_logger.isDebugEnabled())
             _logger.debug("findAll() - Fim");
       
       return result;
    }

    
    /**
     *  Metodo que retorna um Objeto de Transferencia
     *  da tabela T_SEC_PERMISSAO, utilizando a chave primaria como argumento.
     *  @return TOPermission - Objeto de Transferencia, ou null se nao encontrado
     *  @throws Exception
     */
    @Override
    public TOPermission findByKey(int id) throws Exception
    {  
       // Looks up one permission by primary key. It returns null when no row matches and reads
       // only the first row if more than one matches.
       if(_logger.isDebugEnabled())
             _logger.debug("findByKey() - In?cio");
       
       Connection conn = getConnectionPool().getConnection();  

       PreparedStatement stmt = null;
       
       TOPermission tOPermission = null;
       
       ResultSet rset = null;

       try 
       {
          String query = "" +
          "SELECT permissao.IDE_PERMISSAO, permissao.NOM_PERMISSAO, permissao.DES_PERMISSAO " +
          "FROM T_SEC_PERMISSAO permissao " +
          "WHERE permissao.IDE_PERMISSAO = ?";
          
          if(_logger.isDebugEnabled())
            _logger.debug("query = " + query);
          
          stmt = conn.prepareStatement(query);
          int paramCount = 1;

          // paramCount++ binds position 1 and leaves paramCount at 2, which is why the log
          // subtracts one to print the bound index.
          stmt.setInt(paramCount++, id);
          
          if(_logger.isDebugEnabled())
              _logger.debug("Parametro " + (paramCount -1 ) + " = '" + id + "'");
          
          long initTime = System.currentTimeMillis();

          rset = stmt.executeQuery();
         
          long endTime = System.currentTimeMillis();
         
         
          if(_logger.isDebugEnabled()){
              _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
          }
          
          // Uses if rather than while, so at most one object is built; tOPermission keeps its
          // initial null when the result is empty.
          if (rset.next())
          {
            tOPermission = new TOPermission();

            Object value = null;
            
            
            if(null != rset.getObject(1)){
                tOPermission.setId(rset.getInt(1));
            }
            tOPermission.setName(rset.getString(2));
            tOPermission.setDescription(rset.getString(3));

          }
       } 
       finally 
       {
            if (rset != null) {
                rset.close();
            }
          
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
       }
       
       if(_logger.isDebugEnabled())
             _logger.debug("findByKey() - Fim");
       
       return tOPermission;
    }

    
    /**
     *  Metodo que retorna uma lista de Objetos de Transferencia
     *  da tabela T_SEC_PERMISSAO, ordenados por nome.
     *   
     *  @return List - Lista de Objetos de Transferencia
     *  @throws Exception
     */
    @Override
    public List findAllOrderedByName() throws Exception
    {  
       // Same rows and mapping as findAll, but sorted by NOM_PERMISSAO; the (1=1) predicate
       // matches every row.
       if(_logger.isDebugEnabled())
             _logger.debug("findAllOrderedByName() - Inicio");
       
       Connection conn = getConnectionPool().getConnection();  

       PreparedStatement stmt = null;
       
       List result = new ArrayList();
       
       ResultSet rset = null;

       try 
       {
          String query = "" +
          "SELECT permissao.IDE_PERMISSAO, permissao.NOM_PERMISSAO, permissao.DES_PERMISSAO " +
          "FROM T_SEC_PERMISSAO permissao " +
          "WHERE (1=1) order by permissao.NOM_PERMISSAO";
          
          if(_logger.isDebugEnabled())
            _logger.debug("query = " + query);
          
          stmt = conn.prepareStatement(query);

          long initTime = System.currentTimeMillis();

          rset = stmt.executeQuery();
         
          long endTime = System.currentTimeMillis();
         
         
          if(_logger.isDebugEnabled()){
              _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
          }
          
          TOPermission tOPermission = null;
          
          // Here the ORDER BY fixes the row order, so callers can rely on the list being sorted by
          // name.
          while (rset.next())
          {
            tOPermission = new TOPermission();

            Object value = null;
            
            
            if(null != rset.getObject(1)){
                tOPermission.setId(rset.getInt(1));
            }
            tOPermission.setName(rset.getString(2));
            tOPermission.setDescription(rset.getString(3));

            
            result.add(tOPermission);
          }
       } 
       finally 
       {
            if (rset != null) {
                rset.close();
            }
          
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
       }
       
       if(_logger.isDebugEnabled())
             _logger.debug(result.size() + " registros retornados.");
       
       if(_logger.isDebugEnabled())
             _logger.debug("findAllOrderedByName() - Fim");
       
       return result;
    }

    
    /**
     *  Metodo que retorna uma lista de Objetos de Transferencia
     *  da tabela T_SEC_PERMISSAO com as permissões de um determinado perfil.
     *   
     *  @return List - Lista de Objetos de Transferencia
     *  @throws Exception
     */
    @Override
    public List findByProfile(Integer perfilId) throws Exception
    {  
       // Returns the permissions linked to a profile through the T_SEC_PERFIL_PERMISSAO join
       // table, sorted by name.
       if(_logger.isDebugEnabled())
             _logger.debug("findByProfile() - Inicio");
       
       Connection conn = getConnectionPool().getConnection();  

       PreparedStatement stmt = null;
       
       List result = new ArrayList();
       
       ResultSet rset = null;

       try 
       {
          // The comma join has no DISTINCT and yields one row per matching link, so a permission
          // linked twice to the same profile appears twice in the list.
          String query = "" +
          "SELECT permissao.IDE_PERMISSAO, permissao.NOM_PERMISSAO, permissao.DES_PERMISSAO " +
          "FROM T_SEC_PERMISSAO permissao, T_SEC_PERFIL_PERMISSAO perfPerm " +
          "WHERE perfPerm.IDE_PERFIL=? AND perfPerm.IDE_PERMISSAO = permissao.IDE_PERMISSAO " +
          "order by permissao.NOM_PERMISSAO";
          
          if(_logger.isDebugEnabled())
            _logger.debug("query = " + query);
          
          stmt = conn.prepareStatement(query);

          int paramCount = 1;

          // A null perfilId is bound as a typed INTEGER NULL. In SQL, IDE_PERFIL = NULL is never
          // true, so this case returns an empty list rather than failing.
          if (null != perfilId)
          {
            stmt.setInt(paramCount++, perfilId);

            if(_logger.isDebugEnabled())
                _logger.debug("Parametro " + (paramCount -1 ) + " = '" + perfilId.intValue() + "'");
            
          }
          else
          {
            stmt.setNull(paramCount++,Types.INTEGER);

            if(_logger.isDebugEnabled())
                _logger.debug("Parametro " + (paramCount -1 ) + " = 'NULL'");
            
          }
          
          long initTime = System.currentTimeMillis();

          rset = stmt.executeQuery();
         
          long endTime = System.currentTimeMillis();
         
         
          if(_logger.isDebugEnabled()){
              _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
          }
          
          TOPermission tOPermission = null;
          
          while (rset.next())
          {
            tOPermission = new TOPermission();

            Object value = null;
            
            
            if(null != rset.getObject(1)){
                tOPermission.setId(rset.getInt(1));
            }
            tOPermission.setName(rset.getString(2));
            tOPermission.setDescription(rset.getString(3));

            
            result.add(tOPermission);
          }
       } 
       finally 
       {
            if (rset != null) {
                rset.close();
            }
          
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
       }
       
       if(_logger.isDebugEnabled())
             _logger.debug(result.size() + " registros retornados.");
       
       if(_logger.isDebugEnabled())
             _logger.debug("findByProfile() - Fim");
       
       return result;
    }

    
    /**
     *  Metodo que retorna uma lista de Objetos de Transferencia
     *  da tabela T_SEC_PERMISSAO com as permissões de um determinado usuário.
     *   
     *  @return List - Lista de Objetos de Transferencia
     *  @throws Exception
     */
    @Override
    public List findByUser(String login) throws Exception
    {  
       // Like findByProfile, but follows T_SEC_USUARIO_PERMISSAO by login. Only permissions listed
       // for the user in that table are returned.
       if(_logger.isDebugEnabled())
             _logger.debug("findByUser() - Inicio");
       
       Connection conn = getConnectionPool().getConnection();  

       PreparedStatement stmt = null;
       
       List result = new ArrayList();
       
       ResultSet rset = null;

       try 
       {
          String query = "" +
          "SELECT permissao.IDE_PERMISSAO, permissao.NOM_PERMISSAO, permissao.DES_PERMISSAO " +
          "FROM T_SEC_PERMISSAO permissao, T_SEC_USUARIO_PERMISSAO userPerm " +
          "WHERE userPerm.COD_LOGIN=? AND userPerm.IDE_PERMISSAO = permissao.IDE_PERMISSAO " +
          "order by permissao.NOM_PERMISSAO";
          
          if(_logger.isDebugEnabled())
            _logger.debug("query = " + query);
          
          stmt = conn.prepareStatement(query);

          int paramCount = 1;

          // A null login is bound as a VARCHAR NULL, which matches no row, so the result is empty.
          if (null != login)
          {
            stmt.setString(paramCount++, login);

            if(_logger.isDebugEnabled())
                _logger.debug("Parametro " + (paramCount -1 ) + " = '" + login + "'");
            
          }
          else
          {
            stmt.setNull(paramCount++,Types.VARCHAR);

            if(_logger.isDebugEnabled())
                _logger.debug("Parametro " + (paramCount -1 ) + " = 'NULL'");
            
          }

          long initTime = System.currentTimeMillis();

          rset = stmt.executeQuery();
         
          long endTime = System.currentTimeMillis();
         
         
          if(_logger.isDebugEnabled()){
              _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
          }
          
          TOPermission tOPermission = null;
          
          while (rset.next())
          {
            tOPermission = new TOPermission();

            Object value = null;
            
            
            if(null != rset.getObject(1)){
                tOPermission.setId(rset.getInt(1));
            }
            tOPermission.setName(rset.getString(2));
            tOPermission.setDescription(rset.getString(3));

            
            result.add(tOPermission);
          }
       } 
       finally 
       {
            if (rset != null) {
                rset.close();
            }
          
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
       }
       
       if(_logger.isDebugEnabled())
             _logger.debug(result.size() + " registros retornados.");
       
       if(_logger.isDebugEnabled())
             _logger.debug("findByUser() - Fim");
       
       return result;
    }

    
    /**
     *  Metodo que retorna uma lista de todas as permissões que o nome
     *  inicie com o prefixo informado.
     *   
     *  @return List - Lista de objetos do tipo TOPermission.
     */
    @Override
    public List findByPrefix(String prefix) throws Exception
    {  
       // Returns the permissions whose name starts with prefix, sorted by name.
       if(_logger.isDebugEnabled())
             _logger.debug("findByPrefix() - Inicio");
       
       Connection conn = getConnectionPool().getConnection();  

       PreparedStatement stmt = null;
       
       List result = new ArrayList();
       
       ResultSet rset = null;

       try 
       {
          // NOM_PERMISSAO is left unqualified and resolves to the only table in FROM. No upper()
          // is applied here, unlike findByName, so matching follows the database's own string
          // comparison.
          String query = "" +
          "SELECT permissao.IDE_PERMISSAO, permissao.NOM_PERMISSAO, permissao.DES_PERMISSAO " +
          "FROM T_SEC_PERMISSAO permissao " +
          "WHERE " 
          + "NOM_PERMISSAO"
          + " like ? "
          + "ORDER BY NOM_PERMISSAO";
          
          if(_logger.isDebugEnabled())
            _logger.debug("query = " + query);
          
          // With prefix "ADM" the bound pattern is "ADM%", which matches names such as "ADMIN" or
          // "ADM" itself. A % or _ inside prefix also acts as a LIKE wildcard.
          stmt = conn.prepareStatement(query);
          // o prefixo e passado como parametro, seguido do curinga
          stmt.setString(1, prefix + "%");
          long initTime = System.currentTimeMillis();

          rset = stmt.executeQuery();
         
          long endTime = System.currentTimeMillis();
         
         
          if(_logger.isDebugEnabled()){
              _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
          }
          
          TOPermission tOPermission = null;
          
          while (rset.next())
          {
            tOPermission = new TOPermission();

            Object value = null;
            
            
            if(null != rset.getObject(1)){
                tOPermission.setId(rset.getInt(1));
            }
            tOPermission.setName(rset.getString(2));
            tOPermission.setDescription(rset.getString(3));

            
            result.add(tOPermission);
          }
       } 
       finally 
       {
            if (rset != null) {
                rset.close();
            }
          
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
       }
       
       if(_logger.isDebugEnabled())
             _logger.debug(result.size() + " registros retornados.");
       
       if(_logger.isDebugEnabled())
             _logger.debug("findByPrefix() - Fim");
       
       return result;
    }

    /**
     *  Metodo que retorna uma permissão através do nome.
     *   
     *  @return TOPermission - Permissao encontrada, ou null se nao encontrada.
     */
    @Override
    public TOPermission findByName(String nome) throws Exception
    {  
       // Case-insensitive lookup: both the column and the bound name pass through upper(), so
       // "admin" finds "ADMIN". Returns null when nothing matches. If names differing only in case
       // exist, only the first row returned is used.
       if(_logger.isDebugEnabled())
             _logger.debug("findByName() - Inicio");
       
       Connection conn = getConnectionPool().getConnection();  

       PreparedStatement stmt = null;
       
       TOPermission tOPermission = null;
       
       ResultSet rset = null;

       try 
       {
          String query = "" +
          "SELECT permissao.IDE_PERMISSAO, permissao.NOM_PERMISSAO, permissao.DES_PERMISSAO " +
          "FROM T_SEC_PERMISSAO permissao " +
          "WHERE upper(NOM_PERMISSAO) = upper(?)";
          
          if(_logger.isDebugEnabled())
            _logger.debug("query = " + query);
          
          stmt = conn.prepareStatement(query);

          int paramCount = 1;

          // A null name is bound as VARCHAR NULL. upper(NULL) is NULL and the comparison is never
          // true, so the method returns null.
          if (null != nome)
          {
            stmt.setString(paramCount++,nome);

            if(_logger.isDebugEnabled())
                _logger.debug("Parametro " + (paramCount -1 ) + " = '" + nome + "'");
            
          }
          else
          {
            stmt.setNull(paramCount++,Types.VARCHAR);

            if(_logger.isDebugEnabled())
                _logger.debug("Parametro " + (paramCount -1 ) + " = 'NULL'");
            
          }

          long initTime = System.currentTimeMillis();

          rset = stmt.executeQuery();
         
          long endTime = System.currentTimeMillis();
         
         
          if(_logger.isDebugEnabled()){
              _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
          }
          
          if (rset.next())
          {
            tOPermission = new TOPermission();

            Object value = null;
            
            
            if(null != rset.getObject(1)){
                tOPermission.setId(rset.getInt(1));
            }
            tOPermission.setName(rset.getString(2));
            tOPermission.setDescription(rset.getString(3));

            
          }
       } 
       finally 
       {
            if (rset != null) {
                rset.close();
            }
          
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
       }
       
       if(_logger.isDebugEnabled())
             _logger.debug("findByName() - Fim");
       
       return tOPermission;
    }
    

  
  /**
   *  Metodo que apaga um objeto de transferencia da tabela T_SEC_PERMISSAO.
   */
  @Override
  public void delete(TOPermission transferObject) throws Exception
  {
    // Deletes the row whose IDE_PERMISSAO equals the object's id; only the id is read from
    // transferObject. The update count is not checked, so an id with no row passes silently.
    if(_logger.isDebugEnabled())
          _logger.debug("delete() - Inicio");
    
    Connection conn = getConnectionPool().getConnection();

    PreparedStatement stmt = null;

    try
    {
      String statement = "DELETE FROM T_SEC_PERMISSAO permissao "
          + "WHERE permissao.IDE_PERMISSAO = ?";
      
      if(_logger.isDebugEnabled())
            _logger.debug("delete statement = " + statement);
      
      stmt = conn.prepareStatement(statement);

      int paramCount = 1;

      // With no id the placeholder is bound to SQL NULL. IDE_PERMISSAO = NULL matches nothing, so
      // no row is deleted and no error is raised.
      if (!transferObject.isIdNull())
      {
        // getId() is unboxed through intValue() only after isIdNull() has reported false.
        stmt.setInt(paramCount++, transferObject.getId().intValue());

        if(_logger.isDebugEnabled())
          _logger.debug("Parametro " + (paramCount -1 ) + " = '" + transferObject.getId().intValue() + "'");
      }
      else
      {
        stmt.setNull(paramCount++,Types.INTEGER);

        if(_logger.isDebugEnabled())
          _logger.debug("Parametro " + (paramCount -1 ) + " = 'NULL'");
      }

      long initTime = System.currentTimeMillis();

      stmt.executeUpdate();
      
      long endTime = System.currentTimeMillis();
      
      if(_logger.isDebugEnabled()){
          _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
      }

    }
    finally
    {
       // Delete produces no result set, so only the statement is closed before the connection is
       // released.
       if (stmt != null)
        stmt.close();

      getConnectionPool().freeConnection(conn);
    }
    
    if(_logger.isDebugEnabled())
          _logger.debug("delete() - Fim");
  }

  
  /**
   *  Metodo que apaga um conjunto de objetos de transferencia da tabela T_SEC_PERMISSAO
   */
  @Override
  public void delete(List transferObjectList) throws Exception
  {
    // Deletes each listed permission by id. An empty list prepares the statement and runs nothing.
    if(_logger.isDebugEnabled())
          _logger.debug("delete() - Inicio");
    
    Connection conn = getConnectionPool().getConnection();

    PreparedStatement stmt = null;
    
      String statement = "DELETE FROM T_SEC_PERMISSAO permissao "
          + "WHERE permissao.IDE_PERMISSAO = ?";
      
      if(_logger.isDebugEnabled())
            _logger.debug("delete statement = " + statement);

    try
    {
        // Prepared once before the loop and rebound for each item, so the DELETE text is not
        // prepared again per element.
        stmt = conn.prepareStatement(statement);

      TOPermission transferObject = null;
      // Items are processed in list order, and each must be a TOPermission or the cast throws
      // ClassCastException. Deletes already executed for earlier items are not undone by this
      // loop.
      for (Iterator transferObjectIterator = transferObjectList.iterator(); transferObjectIterator.hasNext();)
      {
        transferObject = (TOPermission)transferObjectIterator.next();

        // paramCount restarts at 1 for each item, so the single placeholder is rebound every time,
        // replacing the previous item's id.
        int paramCount = 1;

      if (!transferObject.isIdNull())
      {
        stmt.setInt(paramCount++, transferObject.getId().intValue());

        if(_logger.isDebugEnabled())
          _logger.debug("Parametro " + (paramCount -1 ) + " = '" + transferObject.getId().intValue() + "'");
      }
      else
      {
        stmt.setNull(paramCount++,Types.INTEGER);

        if(_logger.isDebugEnabled())
          _logger.debug("Parametro " + (paramCount -1 ) + " = 'NULL'");
      }

        long initTime = System.currentTimeMillis();
        
        stmt.executeUpdate();
        
        long endTime = System.currentTimeMillis();
        
        if(_logger.isDebugEnabled()){
            _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
        }
      }
      
      // Logs the list size, not the number of rows actually removed, because executeUpdate's
      // return value is ignored.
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
   *  Metodo que atualiza um objeto de transferencia da tabela T_SEC_PERMISSAO.
   */
  @Override
  public void update(TOPermission transferObject) throws Exception
  {
    // Overwrites the name and description of the row matching the object's id. A null name or
    // description is written as SQL NULL rather than skipped, so every call sets both columns.
    if(_logger.isDebugEnabled())
          _logger.debug("update() - Inicio");
    
    Connection conn = getConnectionPool().getConnection();

    PreparedStatement stmt = null;

    try
    {
      String statement = "UPDATE T_SEC_PERMISSAO permissao " +
          "SET NOM_PERMISSAO = ?, " +
          "DES_PERMISSAO = ? "
          + "WHERE permissao.IDE_PERMISSAO = ?";
      
      if(_logger.isDebugEnabled())
            _logger.debug("update statement = " + statement);
      
      stmt = conn.prepareStatement(statement);

      // Binding order must match the placeholders: name at 1, description at 2, id at 3. For an
      // object with all three set, paramCount runs 1, 2, 3 and ends at 4.
      int paramCount = 1;
      
      if (!transferObject.isNameNull())
      {
        stmt.setString(paramCount++, transferObject.getName());

        if(_logger.isDebugEnabled())
          _logger.debug("Parametro " + (paramCount -1 ) + " = '" + transferObject.getName() + "'");
      }
      else
      {
        stmt.setNull(paramCount++, Types.VARCHAR);

        if(_logger.isDebugEnabled())
          _logger.debug("Parametro " + (paramCount -1 ) + " = 'NULL'");
      }

      if (!transferObject.isDescriptionNull())
      {
        stmt.setString(paramCount++, transferObject.getDescription());

        if(_logger.isDebugEnabled())
          _logger.debug("Parametro " + (paramCount -1 ) + " = '" + transferObject.getDescription() + "'");
      }
      else
      {
        stmt.setNull(paramCount++, Types.VARCHAR);

        if(_logger.isDebugEnabled())
          _logger.debug("Parametro " + (paramCount -1 ) + " = 'NULL'");
      }

      // A missing id binds NULL in the WHERE clause, so the update touches no row.
      if (!transferObject.isIdNull())
      {
        stmt.setInt(paramCount++, transferObject.getId().intValue());

        if(_logger.isDebugEnabled())
          _logger.debug("Parametro " + (paramCount -1 ) + " = '" + transferObject.getId().intValue() + "'");
      }
      else
      {
        stmt.setNull(paramCount++,Types.INTEGER);

        if(_logger.isDebugEnabled())
          _logger.debug("Parametro " + (paramCount -1 ) + " = 'NULL'");
      }


      long initTime = System.currentTimeMillis();
      
      stmt.executeUpdate();
      
      long endTime = System.currentTimeMillis();
      
      if(_logger.isDebugEnabled()){
          _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
      }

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
   *  Metodo que atualiza um conjunto de objetos de transferencia da tabela T_SEC_PERMISSAO.
   */
  @Override
  public void update(List transferObjectList) throws Exception
  {
    // Applies the same three-column update to each listed object with one reused statement. All
    // three placeholders are rebound in every iteration, so no value carries over from the
    // previous item.
    if(_logger.isDebugEnabled())
          _logger.debug("update() - Inicio");
    
    Connection conn = getConnectionPool().getConnection();

    PreparedStatement stmt = null;
    
      String statement = "UPDATE T_SEC_PERMISSAO permissao " +
          "SET NOM_PERMISSAO = ?, " +
          "DES_PERMISSAO = ? "
          + "WHERE permissao.IDE_PERMISSAO = ?";

    try
    {
      if(_logger.isDebugEnabled())
            _logger.debug("update statement = " + statement);
      
      stmt = conn.prepareStatement(statement);

      TOPermission transferObject = null;
      // A null list fails on iterator() inside the try, so the statement and connection are still
      // released by the finally block.
      for (Iterator transferObjectIterator = transferObjectList.iterator(); transferObjectIterator.hasNext();)
      {
        transferObject = (TOPermission)transferObjectIterator.next();

        int paramCount = 1;

      if (!transferObject.isNameNull())
      {
        stmt.setString(paramCount++, transferObject.getName());

        if(_logger.isDebugEnabled())
          _logger.debug("Parametro " + (paramCount -1 ) + " = '" + transferObject.getName() + "'");
      }
      else
      {
        stmt.setNull(paramCount++, Types.VARCHAR);

        if(_logger.isDebugEnabled())
          _logger.debug("Parametro " + (paramCount -1 ) + " = 'NULL'");
      }

      if (!transferObject.isDescriptionNull())
      {
        stmt.setString(paramCount++, transferObject.getDescription());

        if(_logger.isDebugEnabled())
          _logger.debug("Parametro " + (paramCount -1 ) + " = '" + transferObject.getDescription() + "'");
      }
      else
      {
        stmt.setNull(paramCount++, Types.VARCHAR);

        if(_logger.isDebugEnabled())
          _logger.debug("Parametro " + (paramCount -1 ) + " = 'NULL'");
      }

      if (!transferObject.isIdNull())
      {
        stmt.setInt(paramCount++, transferObject.getId().intValue());

        if(_logger.isDebugEnabled())
          _logger.debug("Parametro " + (paramCount -1 ) + " = '" + transferObject.getId().intValue() + "'");
      }
      else
      {
        stmt.setNull(paramCount++,Types.INTEGER);

        if(_logger.isDebugEnabled())
          _logger.debug("Parametro " + (paramCount -1 ) + " = 'NULL'");
      }

        long initTime = System.currentTimeMillis();
        
        stmt.executeUpdate();
        
        long endTime = System.currentTimeMillis();
        
        if(_logger.isDebugEnabled()){
            _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
        }
      }
      
      // As in the list delete, this is the list size, not the number of rows changed.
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
   *  Metodo que insere um objeto de transferencia na tabela T_SEC_PERMISSAO.
   */
  @Override
  public void create(TOPermission transferObject) throws Exception
  {
    // Inserts one row. When the object has no id, one is drawn from the SQ_PERMISSAO sequence and
    // stored back on the caller's object, so the caller can read the new key afterwards.
    if(_logger.isDebugEnabled())
          _logger.debug("create() - Inicio");
    
    PreparedStatement stmt = null;

    // The key is fetched before this method takes its own connection, so generateKey's connection
    // is already back in the pool when the insert's connection is taken.
    if (transferObject.isIdNull())
    {
      transferObject.setId( this.generateKey( "SQ_PERMISSAO" ));
    }

    Connection conn = getConnectionPool().getConnection();

    try
    {
        // All three columns are named explicitly, so the placeholder order (id, name, description)
        // does not depend on the table's column order.
        String statement = "INSERT INTO T_SEC_PERMISSAO(IDE_PERMISSAO, NOM_PERMISSAO, DES_PERMISSAO) " +
          "VALUES (?, ?, ? )";
        
        if(_logger.isDebugEnabled())
            _logger.debug("statement = " + statement);
        
      stmt = conn.prepareStatement(statement);

      // Parameters bind in INSERT column order: id at 1, name at 2, description at 3.
      int paramCount = 1;
      
      if (!transferObject.isIdNull())
      {
        stmt.setInt(paramCount++, transferObject.getId().intValue());

        if(_logger.isDebugEnabled())
          _logger.debug("Parametro " + (paramCount -1 ) + " = '" + transferObject.getId().intValue() + "'");
      }
      else
      {
        stmt.setNull(paramCount++,Types.INTEGER);

        if(_logger.isDebugEnabled())
          _logger.debug("Parametro " + (paramCount -1 ) + " = 'NULL'");
      }

      if (!transferObject.isNameNull())
      {
        stmt.setString(paramCount++, transferObject.getName());

        if(_logger.isDebugEnabled())
          _logger.debug("Parametro " + (paramCount -1 ) + " = '" + transferObject.getName() + "'");
      }
      else
      {
        stmt.setNull(paramCount++, Types.VARCHAR);

        if(_logger.isDebugEnabled())
          _logger.debug("Parametro " + (paramCount -1 ) + " = 'NULL'");
      }

      if (!transferObject.isDescriptionNull())
      {
        stmt.setString(paramCount++, transferObject.getDescription());

        if(_logger.isDebugEnabled())
          _logger.debug("Parametro " + (paramCount -1 ) + " = '" + transferObject.getDescription() + "'");
      }
      else
      {
        stmt.setNull(paramCount++, Types.VARCHAR);

        if(_logger.isDebugEnabled())
          _logger.debug("Parametro " + (paramCount -1 ) + " = 'NULL'");
      }

      long initTime = System.currentTimeMillis();
      
      stmt.executeUpdate();
      
      long endTime = System.currentTimeMillis();
      
      if(_logger.isDebugEnabled()){
          _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
      }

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
   *  Metodo que insere um conjunto de transfer objects na tabela T_SEC_PERMISSAO.
   */
  @Override
  public void create(List transferObjectList) throws Exception
  {
    // Inserts each listed object in order through one reused statement, assigning sequence keys to
    // those without an id as it goes. Each generated key is written back onto its list element.
    if(_logger.isDebugEnabled())
          _logger.debug("create() - Inicio");
    
    Connection conn = getConnectionPool().getConnection();

    PreparedStatement stmt = null;
    
        String statement = "INSERT INTO T_SEC_PERMISSAO(IDE_PERMISSAO, NOM_PERMISSAO, DES_PERMISSAO) " +
          "VALUES (?, ?, ? )";

    try
    {
      if(_logger.isDebugEnabled())
          _logger.debug("statement = " + statement);
      
      stmt = conn.prepareStatement(statement);

      TOPermission transferObject = null;
      for (Iterator transferObjectIterator = transferObjectList.iterator(); transferObjectIterator.hasNext();)
      {
        transferObject = (TOPermission)transferObjectIterator.next();

        // Keys are drawn one item at a time, and each draw advances the sequence whether or not
        // the insert that follows succeeds. Three id-less objects consume three sequence values.
        if (transferObject.isIdNull())
        {
          transferObject.setId( this.generateKey( "SQ_PERMISSAO" ));
        }

        int paramCount = 1;
      
      if (!transferObject.isIdNull())
      {
        stmt.setInt(paramCount++, transferObject.getId().intValue());

        if(_logger.isDebugEnabled())
          _logger.debug("Parametro " + (paramCount -1 ) + " = '" + transferObject.getId().intValue() + "'");
      }
      else
      {
        stmt.setNull(paramCount++,Types.INTEGER);

        if(_logger.isDebugEnabled())
          _logger.debug("Parametro " + (paramCount -1 ) + " = 'NULL'");
      }

      if (!transferObject.isNameNull())
      {
        stmt.setString(paramCount++, transferObject.getName());

        if(_logger.isDebugEnabled())
          _logger.debug("Parametro " + (paramCount -1 ) + " = '" + transferObject.getName() + "'");
      }
      else
      {
        stmt.setNull(paramCount++, Types.VARCHAR);

        if(_logger.isDebugEnabled())
          _logger.debug("Parametro " + (paramCount -1 ) + " = 'NULL'");
      }

      if (!transferObject.isDescriptionNull())
      {
        stmt.setString(paramCount++, transferObject.getDescription());

        if(_logger.isDebugEnabled())
          _logger.debug("Parametro " + (paramCount -1 ) + " = '" + transferObject.getDescription() + "'");
      }
      else
      {
        stmt.setNull(paramCount++, Types.VARCHAR);

        if(_logger.isDebugEnabled())
          _logger.debug("Parametro " + (paramCount -1 ) + " = 'NULL'");
      }

        long initTime = System.currentTimeMillis();
        
        stmt.executeUpdate();
        
        long endTime = System.currentTimeMillis();
        
        if(_logger.isDebugEnabled()){
            _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
        }
      }
      
      // Logs the list size as the number of rows created.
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
     * Returns the pool for the configured data source id, or the default pool when none is set.
     * Each method calls this once to take a connection and again to free it, so the data source id
     * must not change during a call.
     */
    protected ConnectionPool getConnectionPool() {
        if(getDataSourceId() != null){
            return ConnectionPool.getInstance(getDataSourceId());
        }
        ConnectionPool pool = ConnectionPool.getInstance();
        return pool;
    }

    /**
     * Returns the next value of the named sequence by selecting nextval from dual. Each call
     * advances the sequence, so values drawn but never inserted leave gaps in the keys.
     */
    protected int generateKey(String sequenceName) throws SQLException {
      // This takes its own connection from the pool. When called from the list create, the
      // caller's connection is already held, so two connections from the same pool are in use at
      // once.
      Connection conn = getConnectionPool().getConnection();
      PreparedStatement stmt = null;
      ResultSet rset = null;
      // Stays -1 if the query yields no row; callers store whatever comes back as the id.
      int result = -1;
      try {
         // The sequence name is concatenated into the SQL because a bind parameter cannot stand
         // for an identifier. Both callers in this class pass the constant "SQ_PERMISSAO".
         String query = "SELECT " + sequenceName + ".nextval FROM dual";
         stmt = conn.prepareStatement(query);

         if( _logger.isDebugEnabled() )
			_logger.debug( "Obtendo-se sequence: " + query );

         // A sequence query returns a single row, which is read once below.
         rset = stmt.executeQuery();
         if (rset.next()) {
    	    result = rset.getInt(1);
         }
      }
      finally {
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
