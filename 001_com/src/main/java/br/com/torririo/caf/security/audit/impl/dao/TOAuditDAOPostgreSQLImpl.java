/*
 * Reads and writes rows of the T_SEC_AUDITORIA table, mapping each row's nine columns to and from
 * TOAudit objects. Each data method borrows a connection from the pool chosen by getConnectionPool
 * and prepares one statement. It binds the parameters by position, then in a finally block closes
 * what it opened and hands the connection back with freeConnection. The three readers map result
 * positions 1 to 9 onto the TOAudit setters in one fixed order, and the writers bind SQL NULL
 * wherever the matching is...Null check is true. The list variants reuse one prepared statement
 * and run it once per element, and inserts without an id first draw one from the sq_auditoria
 * sequence through generateKey, which borrows a connection of its own.
 */
package br.com.torririo.caf.security.audit.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.audit.impl.TOAudit;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Concrete TOAuditDAO whose SQL relies on PostgreSQL forms (nextval, the || concatenation
 * operator, CAST ... AS timestamp). It keeps no instance state of its own, so each call works only
 * on its own local connection, statement and result set.
 */
public class TOAuditDAOPostgreSQLImpl extends TOAuditDAO {
    
  private static final String CLASS_NAME = "TOAuditDAOPostgreSQLImpl";
  /**
   * Shared by all instances; every debug call below is wrapped in isDebugEnabled so the string
   * concatenation is skipped when debug logging is off.
   */
  private static Logger _logger = Logger.getLogger(TOAuditDAOPostgreSQLImpl.class.getName());

  /**
   * Returns a raw List of TOAudit, one per table row, or an empty list when the table has no rows.
   * The query has no ORDER BY, so the order is whatever the database returns.
   */
  public List findAll() throws Exception {
    if (_logger.isDebugEnabled())
	    {
	      _logger.debug("findAll() - Inicio");
	    }
	    // The connection is taken before the try block, so a failure here has nothing to release.
	    // stmt and rset stay null until assigned, and that lets the finally block skip them if
	    // preparing or executing fails.
	    Connection conn = getConnectionPool().getConnection();
	    PreparedStatement stmt = null;
	    List result = new ArrayList();     
	    ResultSet rset = null;
	    try
	    {
			// The column order of this SELECT is the contract for the positional getters in the
			// loop below: position 1 is the id and position 9 is the system code.
			String query = "SELECT auditoria.IDE_AUDITORIA, auditoria.COD_LOGIN, auditoria.COD_SENHA, auditoria.TXT_ENDERECO_REMOTO, auditoria.TXT_OPERACAO, auditoria.DTH_AUDITORIA, auditoria.IND_TIPO, auditoria.COD_DOMINIO, auditoria.COD_SISTEMA FROM T_SEC_AUDITORIA auditoria";
	      if (_logger.isDebugEnabled())
	      {
	        _logger.debug("query = " + query);
	      }
	      stmt = conn.prepareStatement(query);
	      
	      // Only executeQuery is timed; the time spent fetching and mapping rows in the loop is
	      // not included in the logged figure.
	      long initTime = System.currentTimeMillis();
	      rset = stmt.executeQuery();
	      long endTime = System.currentTimeMillis();
	      if (_logger.isDebugEnabled())
	      {
	        _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
	      }
	      TOAudit tOAudit = null;
	      while (rset.next()) 
	      {
	        tOAudit = new TOAudit();
	        String str = null;
	        // getLong returns 0 for an SQL NULL, so checking getObject first keeps a NULL id from
	        // being stored as 0; the id setter is simply not called.
	        if (null != rset.getObject(1))
	        {
	        	tOAudit.setId( rset.getLong(1) );
	        }
	        tOAudit.setLogin( rset.getString(2));
	        tOAudit.setPassword( rset.getString(3));
	        tOAudit.setRemoteAddress( rset.getString(4));
	        tOAudit.setOperation( rset.getString(5));
	        // getTimestamp yields a java.sql.Timestamp, which is a java.util.Date subclass, or
	        // null when the column is NULL.
	        tOAudit.setDate( rset.getTimestamp(6));
	        tOAudit.setType( rset.getString(7));
	        tOAudit.setDomain( rset.getString(8));
	        tOAudit.setSystem( rset.getString(9));
	        result.add(tOAudit);
	      }
	    }
	    finally
	    {
	    	// Resources are released in reverse order of acquisition: the result set first, then
	    	// the statement, then the connection goes back to the pool instead of being closed.
	    	if (rset != null)
	    	{
	    		rset.close();
	    	}
	    	if (stmt != null)
	    	{
	    		stmt.close();
	    	}	    	
	    	// getConnectionPool is resolved again here, so the connection returns to the same pool
	    	// only while the inherited data source id is unchanged since it was borrowed.
	    	getConnectionPool().freeConnection(conn);
	    }
	    if (_logger.isDebugEnabled())
	    {
	      // This log line sits after the finally block, so it is reached only when the query and
	      // the mapping succeeded.
	      _logger.debug(result.size() + " registros retornados.");
	    }
	    if (_logger.isDebugEnabled())
	    {
	      _logger.debug("findAll() - Fim");
	    }
	    return result;
	  }


  /**
   * Looks up one row by IDE_AUDITORIA and returns null when no row has that id.
   */
  public TOAudit findByKey(long id) throws Exception {
    if (_logger.isDebugEnabled())
	    {
	      _logger.debug("findByKey() - In?cio");
	    }
	    
	    Connection conn = getConnectionPool().getConnection();
	    PreparedStatement stmt = null;
	    TOAudit tOAudit = null;
	    ResultSet rset = null;
	    try
	    {
			String query = "SELECT auditoria.IDE_AUDITORIA, auditoria.COD_LOGIN, auditoria.COD_SENHA, auditoria.TXT_ENDERECO_REMOTO, auditoria.TXT_OPERACAO, auditoria.DTH_AUDITORIA, auditoria.IND_TIPO, auditoria.COD_DOMINIO, auditoria.COD_SISTEMA FROM T_SEC_AUDITORIA auditoria WHERE auditoria.IDE_AUDITORIA = ?";
	      if (_logger.isDebugEnabled())
	      {
	        _logger.debug("query = " + query);
	      }
	      stmt = conn.prepareStatement(query);
	      // The id is bound as a parameter, never spliced into the SQL text.
	      stmt.setLong(1, id);
	      if (_logger.isDebugEnabled())
	      {
	        _logger.debug("Parametro 1 = '" + id + "'");
	      }
	      long initTime = System.currentTimeMillis();
	      rset = stmt.executeQuery();
	      long endTime = System.currentTimeMillis();
	      if (_logger.isDebugEnabled())
	      {
	        _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
	      }
	      // An if rather than a while: at most one row is mapped, and any further rows with the
	      // same id are ignored.
	      if (rset.next())
	      {
	        tOAudit = new TOAudit();
	        String str = null;
	        if (null != rset.getObject(1))
	        {
	        	tOAudit.setId( rset.getLong(1));
	        }
	        tOAudit.setLogin( rset.getString(2));
	        tOAudit.setPassword( rset.getString(3));
	        tOAudit.setRemoteAddress( rset.getString(4));
	        tOAudit.setOperation( rset.getString(5));
	        tOAudit.setDate( rset.getTimestamp(6));
	        tOAudit.setType( rset.getString(7));
	        tOAudit.setDomain( rset.getString(8));
	        tOAudit.setSystem( rset.getString(9));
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
	    	getConnectionPool().freeConnection(conn);
	    }
	    if (_logger.isDebugEnabled())
	    {
	      _logger.debug("findByKey() - Fim");
	    }
	    return tOAudit;
	   }
  
  /**
   * Builds a combined filter in which every condition must hold. The login, remote address,
   * operation, domain and system arguments act as prefixes, and the dates give an inclusive range.
   * type must match exactly. The result is a list of TOAudit, or an empty list when nothing
   * matches.
   */
  public List findByFilter(
			String usernamePrefix, 
			String remoteAddressPrefix, 
			String operationPrefix,
			Date initDate, 
			Date endDate, 
			String type, 
			String domain, 
			String system) throws Exception
	{
	    if (_logger.isDebugEnabled())
	    {
	      _logger.debug("findByFilter() - Inicio");
	    }

	    // Obtem a conexão
	    Connection conn = getConnectionPool().getConnection();		    
	    PreparedStatement stmt = null;
	    // Declared as ArrayList here, unlike findAll, but it is returned through the same raw List
	    // type.
	    ArrayList result = new ArrayList();
	    ResultSet rset = null;
	    try
	    {
			// Prefixos nulos casam com qualquer valor
			String query = "SELECT auditoria.IDE_AUDITORIA, auditoria.COD_LOGIN, auditoria.COD_SENHA, auditoria.TXT_ENDERECO_REMOTO, auditoria.TXT_OPERACAO, auditoria.DTH_AUDITORIA, auditoria.IND_TIPO, auditoria.COD_DOMINIO, auditoria.COD_SISTEMA FROM T_SEC_AUDITORIA auditoria WHERE (COALESCE(COD_LOGIN, '') like (COALESCE(?, '') || '%')) AND (COALESCE(TXT_ENDERECO_REMOTO, '') like (COALESCE(?, '') || '%')) AND (COALESCE(TXT_OPERACAO, '') like (COALESCE(?, '') || '%')) AND ((CAST(? AS timestamp) is null) OR (DTH_AUDITORIA >= ?)) AND ((CAST(? AS timestamp) is null) OR (DTH_AUDITORIA <= ?)) AND (IND_TIPO = ?) AND (COALESCE(COD_DOMINIO, '') like (COALESCE(?, '') || '%')) AND (COALESCE(COD_SISTEMA, '') like (COALESCE(?, '') || '%'))";
	    

	      if (_logger.isDebugEnabled())
	      {
	        _logger.debug("query = " + query);
	      }
	      
	      // Popula os dados do PreparedStatement
	      stmt = conn.prepareStatement(query);
	      // The prefix is compared through LIKE with '%' appended, so usernamePrefix "adm" becomes
	      // the pattern "adm%". That pattern matches "admin" but not "sysadm". PostgreSQL LIKE is
	      // case-sensitive, and a '%' or '_' inside the prefix itself acts as a wildcard.
	      if( usernamePrefix != null )
	      {
	          stmt.setString(1, usernamePrefix);
		      if (_logger.isDebugEnabled())
		      {
		        _logger.debug("Parametro 1 = '" + usernamePrefix + "'");
		      }    	  
	      }
	      else
	      {
	    	  stmt.setNull(1, Types.VARCHAR);
		      if (_logger.isDebugEnabled())
		      {
		        _logger.debug("Parametro 1 = 'NULL'");
		      }
	      }
	      // The remote address filter works the same way, so a prefix such as "10.0." matches
	      // every address starting with those characters. A stored NULL address is treated as ''
	      // by COALESCE and matches only an empty or null prefix.
	      if( remoteAddressPrefix != null )
	      {
	          stmt.setString(2, remoteAddressPrefix);
		      if (_logger.isDebugEnabled())
		      {
		        _logger.debug("Parametro 2 = '" + remoteAddressPrefix + "'");
		      }    	  
	      }
	      else
	      {
	    	  stmt.setNull(2, Types.VARCHAR);
		      if (_logger.isDebugEnabled())
		      {
		        _logger.debug("Parametro 2 = 'NULL'");
		      }
	      }
	      // The operation filter uses the same prefix rule; an empty string and null both reduce
	      // to the pattern '%'.
	      if( operationPrefix != null )
	      {
	          stmt.setString(3, operationPrefix);
		      if (_logger.isDebugEnabled())
		      {
		        _logger.debug("Parametro 3 = '" + operationPrefix + "'");
		      }    	  
	      }
	      else
	      {
	    	  stmt.setNull(3, Types.VARCHAR);
		      if (_logger.isDebugEnabled())
		      {
		        _logger.debug("Parametro 3 = 'NULL'");
		      }
	      }	      
	      // initDate fills two placeholders: once for the "? is null" test and once for the ">="
	      // comparison. Both must get the same value, or the null test and the comparison will
	      // disagree. The "? is null" placeholder is cast to timestamp in the query: PostgreSQL
	      // can't infer its type from setNull alone.
	      if( initDate != null )
	      {
	          // new Timestamp(getTime()) copies the instant to the millisecond, so a plain
	          // java.util.Date argument is bound as an SQL timestamp.
	          stmt.setTimestamp(4, new java.sql.Timestamp(initDate.getTime()));
		      if (_logger.isDebugEnabled())
		      {
		        _logger.debug("Parametro 4 = '" + initDate + "'");
		      }    	  
	      }
	      else
	      {
	    	  stmt.setNull(4, Types.TIMESTAMP);
		      if (_logger.isDebugEnabled())
		      {
		        _logger.debug("Parametro 4 = 'NULL'");
		      }
	      }
	      if( initDate != null )
	      {
	          stmt.setTimestamp(5, new java.sql.Timestamp(initDate.getTime()));
		      if (_logger.isDebugEnabled())
		      {
		        _logger.debug("Parametro 5 = '" + initDate + "'");
		      }    	  
	      }
	      else
	      {
	    	  stmt.setNull(5, Types.TIMESTAMP);
		      if (_logger.isDebugEnabled())
		      {
		        _logger.debug("Parametro 5 = 'NULL'");
		      }
	      }
	      // endDate fills placeholders 6 and 7 in the same paired way. The test is <=, so the
	      // bound is inclusive: an endDate at midnight excludes records from later that same day.
	      if( endDate != null )
	      {
	          stmt.setTimestamp(6, new java.sql.Timestamp(endDate.getTime()));
		      if (_logger.isDebugEnabled())
		      {
		        _logger.debug("Parametro 6 = '" + endDate + "'");
		      }    	  
	      }
	      else
	      {
	    	  stmt.setNull(6, Types.TIMESTAMP);
		      if (_logger.isDebugEnabled())
		      {
		        _logger.debug("Parametro 6 = 'NULL'");
		      }
	      }
	      if( endDate != null )
	      {
	          stmt.setTimestamp(7, new java.sql.Timestamp(endDate.getTime()));
		      if (_logger.isDebugEnabled())
		      {
		        _logger.debug("Parametro 7 = '" + endDate + "'");
		      }    	  
	      }
	      else
	      {
	    	  stmt.setNull(7, Types.TIMESTAMP);
		      if (_logger.isDebugEnabled())
		      {
		        _logger.debug("Parametro 7 = 'NULL'");
		      }
	      }
	      // Unlike the other string filters, IND_TIPO is compared with '=' and has no COALESCE. A
	      // null type binds NULL, the comparison is then unknown for every row, and the query
	      // returns no rows.
	      if( type != null )
	      {
	          stmt.setString(8, type);
		      if (_logger.isDebugEnabled())
		      {
		        _logger.debug("Parametro 8 = '" + type + "'");
		      }    	  
	      }
	      else
	      {
	    	  stmt.setNull(8, Types.VARCHAR);
		      if (_logger.isDebugEnabled())
		      {
		        _logger.debug("Parametro 8 = 'NULL'");
		      }
	      }
	      // Placeholder 9 is the domain prefix; the placeholder numbers must follow the order of
	      // the conditions in the query text.
	      if( domain != null )
	      {
	          stmt.setString(9, domain);
		      if (_logger.isDebugEnabled())
		      {
		        _logger.debug("Parametro 9 = '" + domain + "'");
		      }    	  
	      }
	      else
	      {
	    	  stmt.setNull(9, Types.VARCHAR);
		      if (_logger.isDebugEnabled())
		      {
		        _logger.debug("Parametro 9 = 'NULL'");
		      }
	      }
	      // Placeholder 10, the system prefix, is the last of the ten placeholders in the query.
	      if( system != null )
	      {
	          stmt.setString(10, system);
		      if (_logger.isDebugEnabled())
		      {
		        _logger.debug("Parametro 10 = '" + system + "'");
		      }    	  
	      }
	      else
	      {
	    	  stmt.setNull(10, Types.VARCHAR);
		      if (_logger.isDebugEnabled())
		      {
		        _logger.debug("Parametro 10 = 'NULL'");
		      }
	      }

	      // Execute a query
	      long initTime = System.currentTimeMillis();
	      rset = stmt.executeQuery();
	      long endTime = System.currentTimeMillis();
	      if (_logger.isDebugEnabled())
	      {
	        _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
	      }
	      
	      // Executa a busca
	      TOAudit tOAudit = null;
	      // Mapping here is identical to findAll, so a change to the column list has to be
	      // repeated in all three readers.
	      while (rset.next()) 
	      {
	        tOAudit = new TOAudit();
	        String str = null;
	        if (null != rset.getObject(1))
	        {
	        	tOAudit.setId( rset.getLong(1) );
	        }
	        tOAudit.setLogin( rset.getString(2));
	        tOAudit.setPassword( rset.getString(3));
	        tOAudit.setRemoteAddress( rset.getString(4));
	        tOAudit.setOperation( rset.getString(5));
	        tOAudit.setDate( rset.getTimestamp(6));
	        tOAudit.setType( rset.getString(7));
	        tOAudit.setDomain( rset.getString(8));
	        tOAudit.setSystem( rset.getString(9));
	        result.add(tOAudit);
	      }
	    }
	    finally
	    {
	    	// Fecha o ResultSet
	    	if (rset != null)
	    	{
	    		rset.close();
	    	}

	    	// Fecha o PreparedStatement
	    	if (stmt != null)
	    	{
	    		stmt.close();
	    	}
	    	
	    	// Libera a conexão
	    	getConnectionPool().freeConnection(conn);
	    }
	    if (_logger.isDebugEnabled())
	    {
	      _logger.debug(result.size() + " registros retornados.");
	    }
	    
	    if (_logger.isDebugEnabled())
	    {
	      _logger.debug("findByFilter() - Fim");
	    }
	    
	    // Retorna resultados
	    return result;
	}
  



  /**
   * Deletes the single row whose IDE_AUDITORIA equals the object's id. No other field of the
   * object is used.
   */
  public void delete(TOAudit transferObject) throws Exception {
    if (_logger.isDebugEnabled())
    {
      _logger.debug("delete() - Inicio");
    }
    Connection conn = getConnectionPool().getConnection();
    PreparedStatement stmt = null;
    try
    {
		String statement = "DELETE FROM T_SEC_AUDITORIA WHERE IDE_AUDITORIA = ?";
    	if (_logger.isDebugEnabled())
    	{
    		_logger.debug("delete statement = " + statement);
    	}
    	// The statement's only parameter is the id in the WHERE clause.
    	stmt = conn.prepareStatement(statement);
    	// IDE_AUDITORIA
    	    	if (!transferObject.isIdNull())
    	{
    		stmt.setLong(1, transferObject.getId());
    		if (_logger.isDebugEnabled())
    		{
    			_logger.debug("Parametro 1 = '" + transferObject.getId().longValue() + "'");
    		}
    	}
    	else 
    	{
    		// If the object has no id, binding NULL makes the WHERE test unknown, so no row is
    		// deleted and no error is raised.
    		stmt.setNull(1, Types.DOUBLE);
    		if (_logger.isDebugEnabled())
    		{
    			_logger.debug("Parametro 1 = 'NULL'");
    		}
    	}
		// Execute the update
		long initTime = System.currentTimeMillis();
		// The affected-row count is discarded, so deleting an id that does not exist passes
		// silently.
		stmt.executeUpdate();
		long endTime = System.currentTimeMillis();
		if (_logger.isDebugEnabled())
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
    if (_logger.isDebugEnabled())
    {
      _logger.debug("delete() - Fim");
    }
  }

  /**
   * Deletes each element of the list by id, reusing one prepared statement and rebinding parameter
   * 1 per element. Each element is a separate executeUpdate, and this method does not change the
   * connection's commit mode. If one element fails, the exception ends the loop, and the deletes
   * already executed have been sent.
   */
  public void delete(List transferObjectList) throws Exception {
    if (_logger.isDebugEnabled())
    {
      _logger.debug("delete() - Inicio");
    }
    Connection conn = getConnectionPool().getConnection();
    PreparedStatement stmt = null;
            // Unlike the single-row delete, this form uses the alias auditoria; both target the
            // same rows.
            String statement = "DELETE FROM T_SEC_AUDITORIA auditoria WHERE auditoria.IDE_AUDITORIA = ?";
        if (_logger.isDebugEnabled())
        {
        	_logger.debug("delete statement = " + statement);
        }
        try
        {
		stmt = conn.prepareStatement(statement);        
        Iterator transferObjectIterator = transferObjectList.iterator();
        while (transferObjectIterator.hasNext())
        {
        	// Every element must be a TOAudit, or the cast throws ClassCastException partway
        	// through the list.
        	TOAudit transferObject = (TOAudit) transferObjectIterator.next();
    			//IDE_AUDITORIA
    			    			        	if (!transferObject.isIdNull())
        	{
        		stmt.setLong(1, transferObject.getId());
        		if (_logger.isDebugEnabled())
        		{
        			_logger.debug("Parametro 1 = '" + transferObject.getId().longValue() + "'");
        		}
        	}
        	else
        	{
        		stmt.setNull(1, Types.DOUBLE);
        		if (_logger.isDebugEnabled())
        		{
        			_logger.debug("Parametro 1 = 'NULL'");
        		}
        	}
        	
        // Execute the update
        long initTime = System.currentTimeMillis();
        stmt.executeUpdate();
        long endTime = System.currentTimeMillis();
        if (_logger.isDebugEnabled())
        {
          _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
        }
        	
      }
      if (_logger.isDebugEnabled())
      {
        // This logs the number of list elements, not the number of rows the database actually
        // deleted.
        _logger.debug(transferObjectList.size() + " registros apagados.");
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
    if (_logger.isDebugEnabled())
    {
      _logger.debug("delete() - Fim");
    }
  }



  /**
   * Overwrites all eight non-key columns of the row chosen by id. A field whose is...Null check is
   * true is written as NULL, so an object with only some fields filled clears the other columns in
   * that row.
   */
  public void update(TOAudit transferObject) throws Exception {
    if (_logger.isDebugEnabled())
	    {
	      _logger.debug("update() - Inicio");
	    }
	    Connection conn = getConnectionPool().getConnection();
	    PreparedStatement stmt = null;
	    try
	    {
		    String statement = "UPDATE T_SEC_AUDITORIA SET COD_LOGIN = ?, COD_SENHA = ?, TXT_ENDERECO_REMOTO = ?, TXT_OPERACAO = ?, DTH_AUDITORIA = ?, IND_TIPO = ?, COD_DOMINIO = ?, COD_SISTEMA = ? WHERE IDE_AUDITORIA = ?";
	      if (_logger.isDebugEnabled())
	      {  
			  _logger.debug("update statement = " +  statement);
	      }
	      // Parameters 1 to 8 follow the SET list order and parameter 9 is the WHERE id; the
	      // binding blocks below must keep that order.
	      stmt = conn.prepareStatement(statement);
	      		      if(!transferObject.isLoginNull()) { //COD_LOGIN NOTNULL
		        stmt.setString(1, transferObject.getLogin());  	
	        if (_logger.isDebugEnabled())
	        {
	          _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
	        }
	      }
	      else
	      {
	        stmt.setNull(1, Types.VARCHAR);
	        if (_logger.isDebugEnabled())
	        {
	          _logger.debug("Parametro 1 = 'NULL'");
	        }
	      }
	      		      if(!transferObject.isPasswordNull()) { //COD_SENHA NOTNULL
		        stmt.setString(2, transferObject.getPassword());  	
	        if (_logger.isDebugEnabled())
	        {
	          // The password value is never written to the log; only a fixed mask appears, even at
	          // debug level.
	          _logger.debug("Parametro 2 = '******'");
	        }
	      }
	      else
	      {
	        stmt.setNull(2, Types.VARCHAR);
	        if (_logger.isDebugEnabled())
	        {
	          _logger.debug("Parametro 2 = 'NULL'");
	        }
	      }
	      		      if(!transferObject.isRemoteAddressNull()) { //TXT_ENDERECO_REMOTO NOTNULL
		        stmt.setString(3, transferObject.getRemoteAddress());  	
	        if (_logger.isDebugEnabled())
	        {
	          _logger.debug("Parametro 3 = '" + transferObject.getRemoteAddress() + "'");
	        }
	      }
	      else
	      {
	        stmt.setNull(3, Types.VARCHAR);
	        if (_logger.isDebugEnabled())
	        {
	          _logger.debug("Parametro 3 = 'NULL'");
	        }
	      }
	      		      if(!transferObject.isOperationNull()) { //TXT_OPERACAO NOTNULL
		        stmt.setString(4, transferObject.getOperation());  	
	        if (_logger.isDebugEnabled())
	        {
	          _logger.debug("Parametro 4 = '" + transferObject.getOperation() + "'");
	        }
	      }
	      else
	      {
	        stmt.setNull(4, Types.VARCHAR);
	        if (_logger.isDebugEnabled())
	        {
	          _logger.debug("Parametro 4 = 'NULL'");
	        }
	      }
	      		      if(!transferObject.isDateNull()) { //DTH_AUDITORIA NOTNULL
		        // The Date is converted to a Timestamp with millisecond precision before binding.
		        stmt.setTimestamp(5, new java.sql.Timestamp(transferObject.getDate().getTime()));  	
	        if (_logger.isDebugEnabled())
	        {
	          _logger.debug("Parametro 5 = '" + transferObject.getDate() + "'");
	        }
	      }
	      else
	      {
	        stmt.setNull(5, Types.TIMESTAMP);
	        if (_logger.isDebugEnabled())
	        {
	          _logger.debug("Parametro 5 = 'NULL'");
	        }
	      }
	      		      if(!transferObject.isTypeNull()) { //IND_TIPO NOTNULL
		        stmt.setString(6, transferObject.getType());  	
	        if (_logger.isDebugEnabled())
	        {
	          _logger.debug("Parametro 6 = '" + transferObject.getType() + "'");
	        }
	      }
	      else
	      {
	        stmt.setNull(6, Types.VARCHAR);
	        if (_logger.isDebugEnabled())
	        {
	          _logger.debug("Parametro 6 = 'NULL'");
	        }
	      }
	      		      if(!transferObject.isDomainNull()) { //COD_DOMINIO NOTNULL
		        stmt.setString(7, transferObject.getDomain());  	
	        if (_logger.isDebugEnabled())
	        {
	          _logger.debug("Parametro 7 = '" + transferObject.getDomain() + "'");
	        }
	      }
	      else
	      {
	        stmt.setNull(7, Types.VARCHAR);
	        if (_logger.isDebugEnabled())
	        {
	          _logger.debug("Parametro 7 = 'NULL'");
	        }
	      }
	      		      if(!transferObject.isSystemNull()) { //COD_SISTEMA NOTNULL
		        stmt.setString(8, transferObject.getSystem());  	
	        if (_logger.isDebugEnabled())
	        {
	          _logger.debug("Parametro 8 = '" + transferObject.getSystem() + "'");
	        }
	      }
	      else
	      {
	        stmt.setNull(8, Types.VARCHAR);
	        if (_logger.isDebugEnabled())
	        {
	          _logger.debug("Parametro 8 = 'NULL'");
	        }
	      }
	      // IDE_AUDITORIA 
	            int index = 9;
                        // When the id is null, the bound NULL matches no row, so nothing is
                        // updated and no error is raised.
                        if(!transferObject.isIdNull()) { // Not null    
	            stmt.setLong(index, transferObject.getId() );
	            if (_logger.isDebugEnabled())
	            {
	                _logger.debug("Parametro " + index + " = '" + transferObject.getId().longValue() + "'");
	            }
	        }
	        else
	        {
	            stmt.setNull(index, Types.DOUBLE);
	            if (_logger.isDebugEnabled())
	            {
	                _logger.debug("Parametro " + index + " = 'NULL'");
	            }
	        }
	      
	      // Execute the update
	      long initTime = System.currentTimeMillis();
	      // As with delete, the count of updated rows is not checked, so an unknown id is not
	      // reported.
	      stmt.executeUpdate();
	      long endTime = System.currentTimeMillis();
	      if (_logger.isDebugEnabled())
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
	    if (_logger.isDebugEnabled())
	    {
	      _logger.debug("update() - Fim");
	    }
	  }

  /**
   * Applies update to every element using one prepared statement. All nine parameters are bound on
   * every iteration, so no value carries over from the previous element. Elements are executed one
   * at a time, and a failure stops at that element.
   */
  public void update(List transferObjectList) throws Exception {
    if (_logger.isDebugEnabled())
	    {
	      _logger.debug("update() - Inicio");
	    }
	    Connection conn = getConnectionPool().getConnection();
	    PreparedStatement stmt = null;
    		    // The statement text is built before the try block and is used only through stmt
    		    // inside it.
    		    String statement = "UPDATE T_SEC_AUDITORIA auditoria SET COD_LOGIN = ?, COD_SENHA = ?, TXT_ENDERECO_REMOTO = ?, TXT_OPERACAO = ?, DTH_AUDITORIA = ?, IND_TIPO = ?, COD_DOMINIO = ?, COD_SISTEMA = ? WHERE auditoria.IDE_AUDITORIA = ?";
	    try
	    {      
	      if (_logger.isDebugEnabled())
	      {
	        _logger.debug("update statement = " + statement);
	      }
	      stmt = conn.prepareStatement(statement);	      
	      Iterator transferObjectIterator = transferObjectList.iterator();
	      while (transferObjectIterator.hasNext())
	      {
	    	  // Every element must be a TOAudit; any other type throws ClassCastException here.
	    	  TOAudit transferObject = (TOAudit) transferObjectIterator.next(); 
	      	      	      		      if(!transferObject.isLoginNull()) { //COD_LOGIN NOTNULL
		        stmt.setString(1, transferObject.getLogin());  	
	        if (_logger.isDebugEnabled())
	        {
	          _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
	        }
	      }
	      else
	      {
	        stmt.setNull(1, Types.VARCHAR);
	        if (_logger.isDebugEnabled())
	        {
	          _logger.debug("Parametro 1 = 'NULL'");
	        }
	      }
	      	      		      if(!transferObject.isPasswordNull()) { //COD_SENHA NOTNULL
		        stmt.setString(2, transferObject.getPassword());  	
	        if (_logger.isDebugEnabled())
	        {
	          _logger.debug("Parametro 2 = '******'");
	        }
	      }
	      else
	      {
	        stmt.setNull(2, Types.VARCHAR);
	        if (_logger.isDebugEnabled())
	        {
	          _logger.debug("Parametro 2 = 'NULL'");
	        }
	      }
	      	      		      if(!transferObject.isRemoteAddressNull()) { //TXT_ENDERECO_REMOTO NOTNULL
		        stmt.setString(3, transferObject.getRemoteAddress());  	
	        if (_logger.isDebugEnabled())
	        {
	          _logger.debug("Parametro 3 = '" + transferObject.getRemoteAddress() + "'");
	        }
	      }
	      else
	      {
	        stmt.setNull(3, Types.VARCHAR);
	        if (_logger.isDebugEnabled())
	        {
	          _logger.debug("Parametro 3 = 'NULL'");
	        }
	      }
	      	      		      if(!transferObject.isOperationNull()) { //TXT_OPERACAO NOTNULL
		        stmt.setString(4, transferObject.getOperation());  	
	        if (_logger.isDebugEnabled())
	        {
	          _logger.debug("Parametro 4 = '" + transferObject.getOperation() + "'");
	        }
	      }
	      else
	      {
	        stmt.setNull(4, Types.VARCHAR);
	        if (_logger.isDebugEnabled())
	        {
	          _logger.debug("Parametro 4 = 'NULL'");
	        }
	      }
	      	      		      if(!transferObject.isDateNull()) { //DTH_AUDITORIA NOTNULL
		        stmt.setTimestamp(5, new java.sql.Timestamp(transferObject.getDate().getTime()));  	
	        if (_logger.isDebugEnabled())
	        {
	          _logger.debug("Parametro 5 = '" + transferObject.getDate() + "'");
	        }
	      }
	      else
	      {
	        stmt.setNull(5, Types.TIMESTAMP);
	        if (_logger.isDebugEnabled())
	        {
	          _logger.debug("Parametro 5 = 'NULL'");
	        }
	      }
	      	      		      if(!transferObject.isTypeNull()) { //IND_TIPO NOTNULL
		        stmt.setString(6, transferObject.getType());  	
	        if (_logger.isDebugEnabled())
	        {
	          _logger.debug("Parametro 6 = '" + transferObject.getType() + "'");
	        }
	      }
	      else
	      {
	        stmt.setNull(6, Types.VARCHAR);
	        if (_logger.isDebugEnabled())
	        {
	          _logger.debug("Parametro 6 = 'NULL'");
	        }
	      }
	      	      		      if(!transferObject.isDomainNull()) { //COD_DOMINIO NOTNULL
		        stmt.setString(7, transferObject.getDomain());  	
	        if (_logger.isDebugEnabled())
	        {
	          _logger.debug("Parametro 7 = '" + transferObject.getDomain() + "'");
	        }
	      }
	      else
	      {
	        stmt.setNull(7, Types.VARCHAR);
	        if (_logger.isDebugEnabled())
	        {
	          _logger.debug("Parametro 7 = 'NULL'");
	        }
	      }
	      	      		      if(!transferObject.isSystemNull()) { //COD_SISTEMA NOTNULL
		        stmt.setString(8, transferObject.getSystem());  	
	        if (_logger.isDebugEnabled())
	        {
	          _logger.debug("Parametro 8 = '" + transferObject.getSystem() + "'");
	        }
	      }
	      else
	      {
	        stmt.setNull(8, Types.VARCHAR);
	        if (_logger.isDebugEnabled())
	        {
	          _logger.debug("Parametro 8 = 'NULL'");
	        }
	      }
	      	      
	      // IDE_AUDITORIA
	      	      	      int index = 9;
	      if(!transferObject.isIdNull()) { // Not null    
                  stmt.setLong(index, transferObject.getId() );
                  if (_logger.isDebugEnabled())
                  {
                    _logger.debug("Parametro " + index + " = '" + transferObject.getId().longValue() + "'");
                  }
              }
              else
              {
                  stmt.setNull(index, Types.DOUBLE);
                  if (_logger.isDebugEnabled())
                  {
                    _logger.debug("Parametro " + index + " = 'NULL'");
                  }
              }
	          
	      // Execute the update
	      long initTime = System.currentTimeMillis();
	      stmt.executeUpdate();
	      long endTime = System.currentTimeMillis();
	      if (_logger.isDebugEnabled())
	      {
	        _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
	      }
	      	      
	    }
	    if (_logger.isDebugEnabled())
	    {
	      // This logs the list size, not the number of rows the database reports as changed.
	      _logger.debug(transferObjectList.size() + " registros atualizados.");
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
    if (_logger.isDebugEnabled())
    {
      _logger.debug("update() - Fim");
    }
  }

  /**
   * Inserts one row, first filling a missing id from the sq_auditoria sequence. The generated id
   * is stored in the caller's object before the INSERT runs, so the object keeps it even if the
   * insert then fails.
   */
  public void create(TOAudit transferObject) throws Exception {
    if (_logger.isDebugEnabled())
	    {
	      _logger.debug("create() - Inicio");
	    }
            PreparedStatement stmt = null;

                // generateKey runs before this method borrows its own connection, so only one
                // pooled connection is held at a time on this path.
                if (transferObject.isIdNull())
        {
            transferObject.setId( generateKey("sq_auditoria") );
        }
            
	    Connection conn = getConnectionPool().getConnection();
	    try
	    {
			// The column list and the nine placeholders must stay in the same order as the binding
			// blocks: id first, then login through system.
			String statement = "INSERT INTO T_SEC_AUDITORIA(IDE_AUDITORIA, COD_LOGIN, COD_SENHA, TXT_ENDERECO_REMOTO, TXT_OPERACAO, DTH_AUDITORIA, IND_TIPO, COD_DOMINIO, COD_SISTEMA) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ? )";
	      if (_logger.isDebugEnabled())
	      {
	        _logger.debug("statement = " + statement);
	      }
	      stmt = conn.prepareStatement(statement);
	      
	      
	      // IDE_AUDITORIA 
    	  if (!transferObject.isIdNull()) //if generated 
	      {
                      stmt.setLong(1, transferObject.getId() );  	
	          if (_logger.isDebugEnabled())
	          {
	            _logger.debug("Parametro 1 = '" + transferObject.getId().longValue() + "'");
	          }
	      }
	      else
	      {
	          stmt.setNull(1, Types.DOUBLE);
	          if (_logger.isDebugEnabled())
	          {
	            _logger.debug("Parametro 1 = 'NULL'");
	          }
	      }
	      
	      
	      
	      		      if (!transferObject.isLoginNull()) //if not null 
	      {
	        stmt.setString(2, transferObject.getLogin() );  	
	        if (_logger.isDebugEnabled())
	        {
	          _logger.debug("Parametro 2 = '" + transferObject.getLogin() + "'");
	        }
	      }
	      else
	      {
	        stmt.setNull(2, Types.VARCHAR);
	        if (_logger.isDebugEnabled())
	        {
	          _logger.debug("Parametro 2 = 'NULL'");
	        }
	      }
	      		      if (!transferObject.isPasswordNull()) //if not null 
	      {
	        stmt.setString(3, transferObject.getPassword() );  	
	        if (_logger.isDebugEnabled())
	        {
	          // As in update, the password is bound but logged only as a mask.
	          _logger.debug("Parametro 3 = '******'");
	        }
	      }
	      else
	      {
	        stmt.setNull(3, Types.VARCHAR);
	        if (_logger.isDebugEnabled())
	        {
	          _logger.debug("Parametro 3 = 'NULL'");
	        }
	      }
	      		      if (!transferObject.isRemoteAddressNull()) //if not null 
	      {
	        stmt.setString(4, transferObject.getRemoteAddress() );  	
	        if (_logger.isDebugEnabled())
	        {
	          _logger.debug("Parametro 4 = '" + transferObject.getRemoteAddress() + "'");
	        }
	      }
	      else
	      {
	        stmt.setNull(4, Types.VARCHAR);
	        if (_logger.isDebugEnabled())
	        {
	          _logger.debug("Parametro 4 = 'NULL'");
	        }
	      }
	      		      if (!transferObject.isOperationNull()) //if not null 
	      {
	        stmt.setString(5, transferObject.getOperation() );  	
	        if (_logger.isDebugEnabled())
	        {
	          _logger.debug("Parametro 5 = '" + transferObject.getOperation() + "'");
	        }
	      }
	      else
	      {
	        stmt.setNull(5, Types.VARCHAR);
	        if (_logger.isDebugEnabled())
	        {
	          _logger.debug("Parametro 5 = 'NULL'");
	        }
	      }
	      		      if (!transferObject.isDateNull()) //if not null 
	      {
	        // The Date is bound as a Timestamp built from its millisecond value.
	        stmt.setTimestamp(6, new java.sql.Timestamp(transferObject.getDate().getTime()) );  	
	        if (_logger.isDebugEnabled())
	        {
	          _logger.debug("Parametro 6 = '" + transferObject.getDate() + "'");
	        }
	      }
	      else
	      {
	        stmt.setNull(6, Types.TIMESTAMP);
	        if (_logger.isDebugEnabled())
	        {
	          _logger.debug("Parametro 6 = 'NULL'");
	        }
	      }
	      		      if (!transferObject.isTypeNull()) //if not null 
	      {
	        stmt.setString(7, transferObject.getType() );  	
	        if (_logger.isDebugEnabled())
	        {
	          _logger.debug("Parametro 7 = '" + transferObject.getType() + "'");
	        }
	      }
	      else
	      {
	        stmt.setNull(7, Types.VARCHAR);
	        if (_logger.isDebugEnabled())
	        {
	          _logger.debug("Parametro 7 = 'NULL'");
	        }
	      }
	      		      if (!transferObject.isDomainNull()) //if not null 
	      {
	        stmt.setString(8, transferObject.getDomain() );  	
	        if (_logger.isDebugEnabled())
	        {
	          _logger.debug("Parametro 8 = '" + transferObject.getDomain() + "'");
	        }
	      }
	      else
	      {
	        stmt.setNull(8, Types.VARCHAR);
	        if (_logger.isDebugEnabled())
	        {
	          _logger.debug("Parametro 8 = 'NULL'");
	        }
	      }
	      		      if (!transferObject.isSystemNull()) //if not null 
	      {
	        stmt.setString(9, transferObject.getSystem() );  	
	        if (_logger.isDebugEnabled())
	        {
	          _logger.debug("Parametro 9 = '" + transferObject.getSystem() + "'");
	        }
	      }
	      else
	      {
	        stmt.setNull(9, Types.VARCHAR);
	        if (_logger.isDebugEnabled())
	        {
	          _logger.debug("Parametro 9 = 'NULL'");
	        }
	      }
	      
	      // Execute the update
	      long initTime = System.currentTimeMillis();
	      // A constraint violation, such as a duplicate id, surfaces as an exception from here.
	      // The finally block still closes the statement and returns the connection.
	      stmt.executeUpdate();
	      long endTime = System.currentTimeMillis();
	      if (_logger.isDebugEnabled())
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
	    if (_logger.isDebugEnabled())
	    {
	      _logger.debug("create() - Final");
	    }
  }

  /**
   * Inserts every element of the list with one reused prepared statement, giving each element
   * without an id its own sequence value first. Each element is a separate executeUpdate, so a
   * failure leaves earlier elements already sent.
   */
  public void create(List transferObjectList) throws Exception {
    if (_logger.isDebugEnabled())
	    {
	      _logger.debug("create() - Inicio");
	    }
	    // This connection is held for the whole loop.
	    Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
                String statement = "INSERT INTO T_SEC_AUDITORIA(IDE_AUDITORIA, COD_LOGIN, COD_SENHA, TXT_ENDERECO_REMOTO, TXT_OPERACAO, DTH_AUDITORIA, IND_TIPO, COD_DOMINIO, COD_SISTEMA) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ? )";
	    try
	    {
	      if (_logger.isDebugEnabled())
	      {
	        _logger.debug("statement = " + statement);
	      }
	      stmt = conn.prepareStatement(statement);
	      		      
		      Iterator transferObjectIterator = transferObjectList.iterator();
		      while (transferObjectIterator.hasNext()) 
		      { 
		    	  // Every element must be a TOAudit, or the cast throws partway through the list.
		    	  TOAudit transferObject = (TOAudit) transferObjectIterator.next();
		    	  		    if (transferObject.isIdNull()) //generated 
		    {
		        // generateKey borrows a second connection from the same pool while conn is still
		        // held, so each iteration that needs an id briefly uses two pooled connections at
		        // once.
		        transferObject.setId( generateKey("sq_auditoria") );
		    }
		    		    
		    // IDE_AUDITORIA 
		    if (!transferObject.isIdNull()) //if generated 
		    {
                                stmt.setLong(1, transferObject.getId() );  	
		        if (_logger.isDebugEnabled())
		        {
		          _logger.debug("Parametro 1 = '" + transferObject.getId().longValue() + "'");
		        }
		    }
		    else
		    {
		        stmt.setNull(1, Types.DOUBLE);
		        if (_logger.isDebugEnabled())
		        {
		          _logger.debug("Parametro 1 = 'NULL'");
		        }
		    }
		    
		    
		    		        if (!transferObject.isLoginNull()) //if not null 
		    {
		      stmt.setString(2, transferObject.getLogin() );  	
		      if (_logger.isDebugEnabled())
		      {
		        _logger.debug("Parametro 2 = '" + transferObject.getLogin() + "'");
		      }
		    }
		    else
		    {
		      stmt.setNull(2, Types.VARCHAR);
		      if (_logger.isDebugEnabled())
		      {
		        _logger.debug("Parametro 2 = 'NULL'");
		      }
		    }
		    		    		        if (!transferObject.isPasswordNull()) //if not null 
		    {
		      stmt.setString(3, transferObject.getPassword() );  	
		      if (_logger.isDebugEnabled())
		      {
		        _logger.debug("Parametro 3 = '******'");
		      }
		    }
		    else
		    {
		      stmt.setNull(3, Types.VARCHAR);
		      if (_logger.isDebugEnabled())
		      {
		        _logger.debug("Parametro 3 = 'NULL'");
		      }
		    }
		    		    		        if (!transferObject.isRemoteAddressNull()) //if not null 
		    {
		      stmt.setString(4, transferObject.getRemoteAddress() );  	
		      if (_logger.isDebugEnabled())
		      {
		        _logger.debug("Parametro 4 = '" + transferObject.getRemoteAddress() + "'");
		      }
		    }
		    else
		    {
		      stmt.setNull(4, Types.VARCHAR);
		      if (_logger.isDebugEnabled())
		      {
		        _logger.debug("Parametro 4 = 'NULL'");
		      }
		    }
		    		    		        if (!transferObject.isOperationNull()) //if not null 
		    {
		      stmt.setString(5, transferObject.getOperation() );  	
		      if (_logger.isDebugEnabled())
		      {
		        _logger.debug("Parametro 5 = '" + transferObject.getOperation() + "'");
		      }
		    }
		    else
		    {
		      stmt.setNull(5, Types.VARCHAR);
		      if (_logger.isDebugEnabled())
		      {
		        _logger.debug("Parametro 5 = 'NULL'");
		      }
		    }
		    		    		        if (!transferObject.isDateNull()) //if not null 
		    {
		      stmt.setTimestamp(6, new java.sql.Timestamp(transferObject.getDate().getTime()) );  	
		      if (_logger.isDebugEnabled())
		      {
		        _logger.debug("Parametro 6 = '" + transferObject.getDate() + "'");
		      }
		    }
		    else
		    {
		      stmt.setNull(6, Types.TIMESTAMP);
		      if (_logger.isDebugEnabled())
		      {
		        _logger.debug("Parametro 6 = 'NULL'");
		      }
		    }
		    		    		        if (!transferObject.isTypeNull()) //if not null 
		    {
		      stmt.setString(7, transferObject.getType() );  	
		      if (_logger.isDebugEnabled())
		      {
		        _logger.debug("Parametro 7 = '" + transferObject.getType() + "'");
		      }
		    }
		    else
		    {
		      stmt.setNull(7, Types.VARCHAR);
		      if (_logger.isDebugEnabled())
		      {
		        _logger.debug("Parametro 7 = 'NULL'");
		      }
		    }
		    		    		        if (!transferObject.isDomainNull()) //if not null 
		    {
		      stmt.setString(8, transferObject.getDomain() );  	
		      if (_logger.isDebugEnabled())
		      {
		        _logger.debug("Parametro 8 = '" + transferObject.getDomain() + "'");
		      }
		    }
		    else
		    {
		      stmt.setNull(8, Types.VARCHAR);
		      if (_logger.isDebugEnabled())
		      {
		        _logger.debug("Parametro 8 = 'NULL'");
		      }
		    }
		    		    		        if (!transferObject.isSystemNull()) //if not null 
		    {
		      stmt.setString(9, transferObject.getSystem() );  	
		      if (_logger.isDebugEnabled())
		      {
		        _logger.debug("Parametro 9 = '" + transferObject.getSystem() + "'");
		      }
		    }
		    else
		    {
		      stmt.setNull(9, Types.VARCHAR);
		      if (_logger.isDebugEnabled())
		      {
		        _logger.debug("Parametro 9 = 'NULL'");
		      }
		    }
		    		    
		    // Execute the update
		    long initTime = System.currentTimeMillis();
		    stmt.executeUpdate();
		    long endTime = System.currentTimeMillis();
		    if (_logger.isDebugEnabled())
		    {
		      _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
		    }
	      }
	      if (_logger.isDebugEnabled())
	      {
	        // This logs the number of list elements processed, not a count reported by the
	        // database.
	        _logger.debug(transferObjectList.size() + " registros criados.");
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
	    if (_logger.isDebugEnabled())
	    {
	      _logger.debug("create() - Final");
	    }
  }
  
  /**
   * Picks the pool for every call: the named pool when the inherited getDataSourceId returns a
   * value, otherwise the default pool instance. Acquire and release both go through this method.
   */
  protected br.com.torririo.caf.db.pool.ConnectionPool getConnectionPool()
  {
      if (getDataSourceId() != null)
      {
          return ConnectionPool.getInstance(getDataSourceId());
      }
      
	  ConnectionPool pool = ConnectionPool.getInstance();
	  return(pool);
  }

  /**
   * Returns the next value of the named sequence, or -1 if the query returns no row. The value is
   * read with getInt, so ids are limited to the int range on this path. The sequence name is
   * concatenated into the SQL text rather than bound, so callers pass a literal identifier such as
   * sq_auditoria.
   */
  protected int generateKey(String sequenceName) throws SQLException  
  {
    Connection conn = getConnectionPool().getConnection(); 
    PreparedStatement stmt = null;
    ResultSet rset = null;
    // -1 is what the caller gets if the result set is empty.
    int result = -1;
    try
    {
      // Obtain the next value of the sequence
      stmt = conn.prepareStatement("SELECT nextval('" + sequenceName + "');");
      rset = stmt.executeQuery();
      // nextval returns one row with one column, so a single next() call is enough.
      if (rset.next())
      {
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
      // The connection used for the key is returned to the pool before the caller binds the id, so
      // a create(TOAudit) call never holds two connections at once.
      getConnectionPool().freeConnection(conn);
    }
    return result;
  }
}
