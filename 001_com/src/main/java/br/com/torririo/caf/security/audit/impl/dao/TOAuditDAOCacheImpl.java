/*
 * Reads and writes audit records in the T_SEC_AUDITORIA table through plain JDBC, mapping each
 * row's nine columns to and from a TOAudit object. Each query and write method follows the same
 * path: borrow a connection from the pool chosen by getConnectionPool, build the SQL text, bind
 * parameters by position, execute, and in a finally block close the statement (and result set) and
 * hand the connection back. The list variants of create, update and delete prepare one statement
 * and execute it once per element on a single connection. New ids come from generateKey, which
 * runs its own query on a separately borrowed connection. Debug logging records the SQL, each
 * bound value with passwords masked, and the execution time.
 */
package br.com.torririo.caf.security.audit.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.audit.impl.TOAudit;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * JDBC implementation of TOAuditDAO. It keeps no per-instance state of its own; the only inherited
 * value it reads is getDataSourceId, which decides which connection pool every call uses.
 */
public class TOAuditDAOCacheImpl extends TOAuditDAO {

	private static final String CLASS_NAME = "TOAuditDAOCacheImpl";
	
	/**
	 * One logger shared by all instances. Every debug call below is wrapped in isDebugEnabled so
	 * the string concatenation for queries and parameter values is skipped entirely when debug
	 * output is off.
	 */
	private static Logger _logger = Logger.getLogger(TOAuditDAOCacheImpl.class.getName());
	
	/**
	* Cria nova instância de DAO para CAFAudit.
	*/
	  public TOAuditDAOCacheImpl() {
	    // Não Implementado.
	  }


	/**
	* Recupera todas as objetos <code>TOAudit</code> da origem de dados.
	*
	* @return <code>List</code> contendo todos os <code>TOAudit</code> do sistema.
	*/
	  public List findAll() throws Exception {
		  
	  	if (_logger.isDebugEnabled()) {
		    _logger.debug("findAll() - Inicio");
		  }

	    // The connection is taken before the try block, so if getConnection throws there is
	    // nothing to release. stmt and rset start as null so the finally block can tell which of
	    // them were actually opened before a failure.
	    Connection conn = getConnectionPool().getConnection();
	    PreparedStatement stmt = null;
	    List result = new ArrayList();
	    ResultSet rset = null;

	    try {
			    // The numbers in the trailing comments are the JDBC column indexes; the getX(1) to
			    // getX(9) calls in the loop below depend on this exact column order, so adding or
			    // reordering a column here means renumbering every read.
			    StringBuffer strBufQuery = new StringBuffer();
			    strBufQuery.append("SELECT ");
			    strBufQuery.append("auditoria.IDE_AUDITORIA, ");		//1
			    strBufQuery.append("auditoria.COD_LOGIN, ");		//2
			    strBufQuery.append("auditoria.COD_SENHA, ");		//3
			    strBufQuery.append("auditoria.TXT_ENDERECO_REMOTO, ");		//4
			    strBufQuery.append("auditoria.TXT_OPERACAO, ");		//5
			    strBufQuery.append("auditoria.DTH_AUDITORIA, ");		//6
			    strBufQuery.append("auditoria.IND_TIPO, ");		//7
			    strBufQuery.append("auditoria.COD_DOMINIO, ");		//8
			    strBufQuery.append("auditoria.COD_SISTEMA ");		//9  

			    strBufQuery.append("FROM ");
			    strBufQuery.append("T_SEC_AUDITORIA auditoria");  

			    String query = strBufQuery.toString();

			    if (_logger.isDebugEnabled()) {
			    	_logger.debug("query = " + query);
			    }
			    
			    stmt = conn.prepareStatement(query);
			    // The timer brackets only executeQuery, so the logged milliseconds exclude the
			    // time spent walking the rows in the loop below.
			    long initTime = System.currentTimeMillis();
			    rset = stmt.executeQuery();
			    long endTime = System.currentTimeMillis();
			    if (_logger.isDebugEnabled()) {
			    	_logger.debug("Operacao executada em "+(endTime-initTime)+" ms");
			    }

			    TOAudit tOAudit = null;

		    
			    // One new TOAudit per row, appended in the order the database returns rows; no
			    // ORDER BY is given, so that order is not fixed. An empty table yields an empty
			    // list, never null.
			    while (rset.next()) {
			      
			    	tOAudit = new TOAudit();
			      
			    	String str = null;
			    	// getLong returns 0 for an SQL NULL, so the column is first checked with
			    	// getObject; a NULL id leaves the object's id untouched instead of storing a
			    	// false 0. The remaining columns are copied as returned, nulls included.
			    	if (null != rset.getObject(1)) {
			        
			    		tOAudit.setId(rset.getLong(1));
			      }
			    	tOAudit.setLogin(rset.getString(2));
			    	tOAudit.setPassword(rset.getString(3));
			    	tOAudit.setRemoteAddress(rset.getString(4));
			    	tOAudit.setOperation(rset.getString(5));
			    	// getTimestamp returns a java.sql.Timestamp, which is a java.util.Date
			    	// subclass, so it is passed to the date setter directly.
			    	tOAudit.setDate(rset.getTimestamp(6));
			    	tOAudit.setType(rset.getString(7));
			    	tOAudit.setDomain(rset.getString(8));
			    	tOAudit.setSystem(rset.getString(9));
			    	
			        
	  		  result.add(tOAudit);
			    }
	    } finally {
	      if (rset != null) {
	        rset.close();
	      }
	      if (stmt != null) {
	        stmt.close();
	      }
	      // getConnectionPool is evaluated again here, so the data source id must not change
	      // between borrowing and freeing, or the connection would be handed to a different pool.
	      getConnectionPool().freeConnection(conn);
	    }

	    
	  	if (_logger.isDebugEnabled()) {
		   	_logger.debug(result.size() + " registros retornados.");
		  }
	    
	  	if (_logger.isDebugEnabled()) {
		    _logger.debug("findAll() - Fim");
		  }

	    // The list is returned only after the connection has been released, so callers hold fully
	    // built objects and no open JDBC resources.
	    return result;
	  }

	/**
	* Recupera <code>TOAudit</code> com <code>id</code> como chave.
	*
	* @param id Chave primária para busca de <code>TOAudit</code>.
	* @return Instância de <code>TOAudit</code> recuperada.
	*/
	  public TOAudit findByKey( long id ) throws Exception{

	  	if (_logger.isDebugEnabled()) {
		    _logger.debug("findByKey() - In?cio");
		  }

	  	// Same acquire, query, release sequence as findAll, with a single bound parameter.
	  	Connection conn = getConnectionPool().getConnection();
	    PreparedStatement stmt = null;
	    TOAudit tOAudit = null;

	    ResultSet rset = null;

	    try {
	      StringBuffer strBufQuery = new StringBuffer();
		    strBufQuery.append("SELECT ");
		    strBufQuery.append("auditoria.IDE_AUDITORIA, ");
		    strBufQuery.append("auditoria.COD_LOGIN, ");
		    strBufQuery.append("auditoria.COD_SENHA, ");
		    strBufQuery.append("auditoria.TXT_ENDERECO_REMOTO, ");
		    strBufQuery.append("auditoria.TXT_OPERACAO, ");
		    strBufQuery.append("auditoria.DTH_AUDITORIA, ");
		    strBufQuery.append("auditoria.IND_TIPO, ");
		    strBufQuery.append("auditoria.COD_DOMINIO, ");
		    strBufQuery.append("auditoria.COD_SISTEMA ");  
		    strBufQuery.append("FROM ");
		    strBufQuery.append("T_SEC_AUDITORIA auditoria ");
		    // The key is passed as a placeholder rather than concatenated into the SQL, so the
		    // statement text stays the same for every id.
		    strBufQuery.append("WHERE auditoria.IDE_AUDITORIA = ?");

	      String query = strBufQuery.toString();

	      if (_logger.isDebugEnabled()) {
	      	_logger.debug("query = " + query);
	      }
	      
	      stmt = conn.prepareStatement(query);
	      // Parameter index 1 is the only placeholder in this query, the id in the WHERE clause.
	      stmt.setLong(1, id);

	      if (_logger.isDebugEnabled()) {
	      	_logger.debug("Parametro 1 = '" + id + "'");
	      }
	      
	      long initTime = System.currentTimeMillis();
	      rset = stmt.executeQuery();
	      long endTime = System.currentTimeMillis();
		    if (_logger.isDebugEnabled()) {
		    	_logger.debug("Operacao executada em "+(endTime-initTime)+" ms");
		    }


	      // Only the first row is read. When no row matches, tOAudit stays null and the method
	      // returns null, so callers must check for it; for example findByKey(42) on a table
	      // without id 42 returns null.
	      if (rset.next()) {

	      	tOAudit= new TOAudit();
	      	String str = null;
	      	if (null != rset.getObject(1)) {
	      		tOAudit.setId(rset.getLong(1));
	      	}
	    	tOAudit.setLogin(rset.getString(2));
	    	tOAudit.setPassword(rset.getString(3));
	    	tOAudit.setRemoteAddress(rset.getString(4));
	    	tOAudit.setOperation(rset.getString(5));
	    	tOAudit.setDate(rset.getTimestamp(6));
	    	tOAudit.setType(rset.getString(7));
	    	tOAudit.setDomain(rset.getString(8));
	    	tOAudit.setSystem(rset.getString(9));
	      	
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

	    // Returns either the mapped object or null; the connection has already been released at
	    // this point.
	    return tOAudit;
	  }
	  
	  /**
	   * Recupera <code>TOAudit</code> de acordo com os parâmetros de busca informados.
	   *
	   * @param usernamePrefix Prefixo de login à ser utilizado para busca.
	   * @param remoteAddressPrefix Prefixo de endereço remoto à ser utilizado para busca.
	   * @param operationPrefix Prefixo de operação à ser utilizado para busca.
	   * @param initDate Data inicial do período à ser utilizado para busca.
	   * @param endDate Data final do período à ser utilizado para busca.
	   * @param type Tipo de ação à ser utilizado para busca.
	   * @param domain Nome do domínio à ser utilizado para busca.
	   * @param system Nome do sistema de dados à ser utilizado para busca.
	   * @return Lista de <code>TOAudit</code> contendo registros de auditoria recuperados.
	   */
	    public List findByFilter( String usernamePrefix, String remoteAddressPrefix,
	                              String operationPrefix, java.util.Date initDate, java.util.Date endDate,
	                              String type, String domain, String system) throws Exception{

			if (_logger.isDebugEnabled()) {
				_logger.debug("findByFilter() - Inicio");
			}

			// Builds one fixed SQL text for every combination of filters; each optional filter is
			// switched off by binding NULL rather than by leaving its clause out, so the
			// placeholder numbering never changes.
			Connection conn = getConnectionPool().getConnection();
			PreparedStatement stmt = null;
			ArrayList result = new ArrayList();
			ResultSet rset = null;

			try {
	      	StringBuffer strBufQuery = new StringBuffer();
	      	strBufQuery.append("SELECT ");
	      	strBufQuery.append("auditoria.IDE_AUDITORIA, ");
	      	strBufQuery.append("auditoria.COD_LOGIN, ");
	      	strBufQuery.append("auditoria.COD_SENHA, ");
	      	strBufQuery.append("auditoria.TXT_ENDERECO_REMOTO, ");
	      	strBufQuery.append("auditoria.TXT_OPERACAO, ");
	      	strBufQuery.append("auditoria.DTH_AUDITORIA, ");
	      	strBufQuery.append("auditoria.IND_TIPO, ");
	      	strBufQuery.append("auditoria.COD_DOMINIO, ");
	      	strBufQuery.append("auditoria.COD_SISTEMA ");

	      	strBufQuery.append("FROM T_SEC_AUDITORIA auditoria WHERE ");
	      	// Each optional text filter uses two placeholders: the first receives the prefix with
	      	// a trailing "%" for LIKE, the second receives the raw value for the IS NULL test.
	      	// When the value is non-null the IS NULL side is false and LIKE decides; when it is
	      	// null both are NULL and the IS NULL side lets every row pass.
	      	strBufQuery.append("((COD_LOGIN like ?) OR (? is null)) AND ");
	      	strBufQuery.append("((TXT_ENDERECO_REMOTO like ?) OR (? is null)) AND ");
	      	strBufQuery.append("((TXT_OPERACAO like ?) OR (? is null)) AND ");
	      	// The date clauses put the IS NULL test first, so the placeholder order here is
	      	// null-check then comparison, the reverse of the text filters above. Both bounds are
	      	// inclusive, using >= and <=.
	      	strBufQuery.append("((? is null) OR (DTH_AUDITORIA >= ?)) AND ");
	      	strBufQuery.append("((? is null) OR (DTH_AUDITORIA <= ?)) AND ");
	      	// Unlike the other filters, type has no IS NULL escape and is compared with equality,
	      	// not LIKE. Under standard SQL, comparing a column with NULL is never true, so a null
	      	// type makes the query return no rows.
	      	strBufQuery.append("(IND_TIPO = ?) AND ");
	      	strBufQuery.append("((COD_DOMINIO like ?) OR (? is null)) AND ");
	      	strBufQuery.append("((COD_SISTEMA like ?) OR (? is null))");

	    	  String query = strBufQuery.toString();

	    	  if (_logger.isDebugEnabled()) {
	    	  	_logger.debug("query = " + query);
	    	  }

	    
	    	  // The statement is prepared once and then bound parameter by parameter; indexes 1 to
	    	  // 15 must stay in step with the order of the placeholders in the text above.
	    	  stmt = conn.prepareStatement(query);

			// Example: usernamePrefix "adm" binds "adm%" at index 1 and "adm" at index 2, so
			// COD_LOGIN values such as "admin" and "adm" match but "sysadm" does not. Any "%" or
			// "_" inside the prefix itself also acts as a LIKE wildcard.
			if (usernamePrefix != null) {
				stmt.setString(1, usernamePrefix + "%");
				stmt.setString(2, usernamePrefix);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '" + usernamePrefix + "%'");
					_logger.debug("Parametro 2 = '" + usernamePrefix + "'");
				}
			} else {
				// Both placeholders get a typed NULL so the IS NULL test is true and the login
				// clause accepts every row.
				stmt.setNull(1, Types.VARCHAR);
				stmt.setNull(2, Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}
	    
			if (remoteAddressPrefix != null) {
				stmt.setString(3, remoteAddressPrefix + "%");
				stmt.setString(4, remoteAddressPrefix);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = '" + remoteAddressPrefix+ "%'");
					_logger.debug("Parametro 4 = '" + remoteAddressPrefix+ "'");
				}
			} else {
				stmt.setNull(3, Types.VARCHAR);
				stmt.setNull(4, Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 3 = 'NULL'");
					_logger.debug("Parametro 4 = 'NULL'");
				}
			}
	    
			if (operationPrefix != null) {
				stmt.setString(5, operationPrefix + "%");
				stmt.setString(6, operationPrefix);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 5 = '" + operationPrefix+ "%'");
					_logger.debug("Parametro 6 = '" + operationPrefix+ "'");
				}
			} else {
				stmt.setNull(5, Types.VARCHAR);
				stmt.setNull(6, Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 5 = 'NULL'");
					_logger.debug("Parametro 6 = 'NULL'");
				}
			}
	    
			// initDate is bound twice: index 7 feeds the IS NULL test and index 8 the >=
			// comparison. Both must receive the same value or the clause would test one value and
			// compare another.
			if (initDate != null) {            
				// java.util.Date is converted through its millisecond value because setTimestamp
				// requires a java.sql.Timestamp.
				stmt.setTimestamp(7, new java.sql.Timestamp(initDate.getTime()));
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 7 = '" + initDate + "'");
				}
			} else {
				stmt.setNull(7, Types.TIMESTAMP);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 7 = 'NULL'");
				}
			}    
			
			if (initDate != null) {            
				stmt.setTimestamp(8, new java.sql.Timestamp(initDate.getTime()));
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 8 = '" + initDate + "'");
				}
			} else {
				stmt.setNull(8, Types.TIMESTAMP);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 8 = 'NULL'");
				}
			}    
			
			// endDate follows the same two-placeholder scheme as initDate, with index 9 for the IS
			// NULL test and index 10 for the <= comparison.
			if (endDate != null) {            
				stmt.setTimestamp(9, new java.sql.Timestamp(endDate.getTime()));
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 9 = '" + endDate + "'");
				}
			} else {
				stmt.setNull(9, Types.TIMESTAMP);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 9 = 'NULL'");
				}
			}

			// Because the comparison is inclusive against a full timestamp, an endDate whose time
			// part is midnight keeps only rows stamped exactly at that instant on that day.
			if (endDate != null) {            
				stmt.setTimestamp(10, new java.sql.Timestamp(endDate.getTime()));
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 10 = '" + endDate + "'");
				}
			} else {
				stmt.setNull(10, Types.TIMESTAMP);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 10 = 'NULL'");
				}
			}	    
	    
			// Index 11 is the single placeholder of the equality test on IND_TIPO; no wildcard is
			// appended here, so the type must match exactly.
			if (type != null) {
				stmt.setString(11, type);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 11 = '" + type+ "'");
				}
			} else {
				stmt.setNull(11, Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 11 = 'NULL'");
				}
			}		
			
			// Domain uses the same prefix scheme as login: "fin" binds "fin%" at index 12 and
			// "fin" at index 13.
			if (domain != null) {
				stmt.setString(12, domain + "%");
				stmt.setString(13, domain);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 12 = '" + domain+ "%'");
					_logger.debug("Parametro 13 = '" + domain+ "'");
				}
			} else {
				stmt.setNull(12, Types.VARCHAR);
				stmt.setNull(13, Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 12 = 'NULL'");
					_logger.debug("Parametro 13 = 'NULL'");
				}
			}		
			
			// The system filter fills the last two placeholders, 14 with the prefix plus "%" and
			// 15 with the raw value.
			if (system != null) {
				stmt.setString(14, system + "%");
				stmt.setString(15, system);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 14 = '" + system+ "%'");
					_logger.debug("Parametro 15 = '" + system+ "'");
				}
			} else {
				stmt.setNull(14, Types.VARCHAR);
				stmt.setNull(15, Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 14 = 'NULL'");
					_logger.debug("Parametro 15 = 'NULL'");
				}
			}	    
			
			// As elsewhere, the logged time covers execution only, not reading the rows.
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) {
				_logger.debug("Operacao executada em "+(endTime-initTime)+" ms");
			}

			TOAudit tOAudit= null;

			// Rows are mapped exactly as in findAll, with the same column indexes and the same
			// NULL-id check.
			while (rset.next()) {

				tOAudit = new TOAudit();
				String str = null;
				if (null != rset.getObject(1)) {
				
					tOAudit.setId(rset.getLong(1));
				}
				tOAudit.setLogin(rset.getString(2));
				tOAudit.setPassword(rset.getString(3));
				tOAudit.setRemoteAddress(rset.getString(4));
				tOAudit.setOperation(rset.getString(5));
				tOAudit.setDate(rset.getTimestamp(6));
				tOAudit.setType(rset.getString(7));
				tOAudit.setDomain(rset.getString(8));
				tOAudit.setSystem(rset.getString(9));  
				
				
				result.add(tOAudit);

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
			_logger.debug("findByFilter() - Fim");
		}

		// An ArrayList is always returned; with no matches it is empty.
		return result;
	}

		
	/**
	* Apaga o registro de auditoria definido por <code>TOAudit</code>.
	*
	* @param transferObject Objeto <code>TOAudit</code> definindo o
	* registro de auditoria à ser apagado da origem de dados.
	*/
  public void delete( TOAudit transferObject ) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("delete() - Inicio");
		}
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		
    	// The alias in the DELETE statement is only used by the WHERE clause; the id is the sole
    	// condition.
    	try {
	      	StringBuffer strBufStatement = new StringBuffer();
	      	strBufStatement.append("DELETE FROM T_SEC_AUDITORIA auditoria ");
	      	strBufStatement.append("WHERE auditoria.IDE_AUDITORIA = ?");
	      	String statement = strBufStatement.toString();
	    
	      	if (_logger.isDebugEnabled()) {
	      		_logger.debug("delete statement = " + statement);
	      	} 
	    
	      	stmt = conn.prepareStatement(statement);	

	    
			// A null id binds SQL NULL, and since equality with NULL is never true under standard
			// SQL, that delete removes no rows.
			if (!transferObject.isIdNull()) {
				stmt.setLong(1, transferObject.getId());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = '"+ transferObject.getId() + "'");
				}
			} else {
				stmt.setNull(1, Types.DOUBLE);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}
	    
	      	long initTime = System.currentTimeMillis();
	      	// The affected-row count from executeUpdate is not read, so deleting an id that does
	      	// not exist completes without any signal.
	      	stmt.executeUpdate();
	      	long endTime = System.currentTimeMillis();
	      	if (_logger.isDebugEnabled()) {
	      		_logger.debug("Operacao executada em "+(endTime-initTime)+" ms");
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
  	* Apaga todos os objetos <code>TOAudit</code> contidos em <code>List</code> da 
	* origem de dados.
	*
	* @param transferObjectList <code>List</code> contendo objetos de transferência 
	* <code>TOAudit</code> indentificando os registros à serem 
	* removidos da origem de dados.
	*/
  	public void delete(List transferObjectList) throws Exception {
  		if (_logger.isDebugEnabled()) {
  			_logger.debug("delete() - Inicio");
  		}
  		Connection conn = getConnectionPool().getConnection();
  		PreparedStatement stmt = null;
    
    	// The statement text is built once, outside the try, and prepared once below; only
    	// parameter 1 is rebound for each element.
    	StringBuffer strBufStatement = new StringBuffer();
    	strBufStatement.append("DELETE FROM T_SEC_AUDITORIA auditoria ");
    	strBufStatement.append("WHERE ");
      
    	strBufStatement.append("auditoria.IDE_AUDITORIA = ?");
    
    	String statement = strBufStatement.toString();
    
    	if (_logger.isDebugEnabled()) {
    		_logger.debug("delete statement = " + statement);
    	} 
    
    	try {
			stmt = conn.prepareStatement(statement);
		    
			// Every element must be a TOAudit, since each is cast directly; a different type
			// raises ClassCastException partway through, after earlier deletes have already been
			// sent.
			Iterator transferObjectIterator = transferObjectList.iterator();

        	// Each element issues its own executeUpdate on the same connection. This code sets no
        	// commit mode, so whether earlier deletes survive a later failure depends on how the
        	// pool configures the connection.
        	while (transferObjectIterator.hasNext()) {
        		TOAudit transferObject = (TOAudit)
		        transferObjectIterator.next();
		        if (!transferObject.isIdNull()) {
			        stmt.setLong(1, transferObject.getId());
			        if (_logger.isDebugEnabled()) {
			        	_logger.debug("Parametro 1 = '"+ transferObject.getId() + "'");
			        }
		        } else {
		        	stmt.setNull(1, Types.DOUBLE);
		        	if (_logger.isDebugEnabled()) {
		        		_logger.debug("Parametro 1 = 'NULL'");
		        	}
		        }
		      
        	long initTime = System.currentTimeMillis();
        	// Each execute runs with the parameter bound in this iteration; parameters are not
        	// cleared between iterations, but every pass sets index 1 again before executing.
        	stmt.executeUpdate();
        	long endTime = System.currentTimeMillis();
        	if (_logger.isDebugEnabled()) {
        		_logger.debug("Operacao executada em "+(endTime-initTime)+" ms");
        	}
        }
        if (_logger.isDebugEnabled()) {
        	// This logs the list size, not the number of rows the database actually removed.
        	_logger.debug(transferObjectList.size() + " registros apagados.");
        }
    } finally {
    	if (stmt != null) {
    		stmt.close();
    	}
    	// The connection is returned to the pool once, after all elements, whether the loop
    	// finished or threw.
    	getConnectionPool().freeConnection(conn);
    }

    if (_logger.isDebugEnabled()) {
    	_logger.debug("delete() - Fim");
    }
  }

   /**
   * Atualiza o registro de auditoria definido por <code>TOAudit</code>.
   *
   * @param transferObject Objeto <code>TOAudit</code> definindo o
   * registro de auditoria à ser atualizado na origem de dados.
   */
  public void update(TOAudit transferObject) throws Exception {
	  
    if (_logger.isDebugEnabled()) {
      _logger.debug("update() - Inicio");
    }
          
    Connection conn = getConnectionPool().getConnection();
    PreparedStatement stmt = null;

    try {
		StringBuffer strBufStatement = new StringBuffer();
		// Placeholders 1 to 8 set the eight data columns and placeholder 9 is the id in the WHERE
		// clause, so the binding order below ends with the id.
		strBufStatement.append("UPDATE T_SEC_AUDITORIA SET ");
		strBufStatement.append("COD_LOGIN = ?, ");
		strBufStatement.append("COD_SENHA = ?, ");
		strBufStatement.append("TXT_ENDERECO_REMOTO = ?, ");
		strBufStatement.append("TXT_OPERACAO = ?, ");
		strBufStatement.append("DTH_AUDITORIA = ?, ");
		strBufStatement.append("IND_TIPO = ?, ");
		strBufStatement.append("COD_DOMINIO = ?, ");
		strBufStatement.append("COD_SISTEMA = ? ");
		strBufStatement.append("WHERE IDE_AUDITORIA = ?");
		String statement = strBufStatement.toString();

		if (_logger.isDebugEnabled()) {
			_logger.debug("update statement = " + statement);
		} 

		stmt = conn.prepareStatement(statement);	

		
		// Each field is bound through its own null flag: when the flag is set the column is
		// explicitly written as SQL NULL, so an update overwrites every column, including ones the
		// caller left empty.
		if (!transferObject.isLoginNull()) { 
			stmt.setString(1, transferObject.getLogin());
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 1 = '"+ transferObject.getLogin() + "'");
			}
		} else {
			stmt.setNull(1, Types.VARCHAR);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 1 = 'NULL'");
			}
		}

		// The password value is bound normally but logged only as asterisks, so it never appears
		// in the debug output.
		if (!transferObject.isPasswordNull()) { 
			stmt.setString(2, transferObject.getPassword());
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 2 = '****'");
			}
		} else {
			stmt.setNull(2, Types.VARCHAR);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 2 = 'NULL'");
			}
		}

		if (!transferObject.isRemoteAddressNull()) { 
			stmt.setString(3, transferObject.getRemoteAddress());
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 3 = '"+ transferObject.getRemoteAddress() + "'");
			}
		} else {
			stmt.setNull(3, Types.VARCHAR);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 3 = 'NULL'");
			}
		}
		    
		if (!transferObject.isOperationNull()) {
			stmt.setString(4, transferObject.getOperation());
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 4 = '"+ transferObject.getOperation() + "'");
			}
		} else {
			stmt.setNull(4, Types.VARCHAR);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 4 = 'NULL'");
			}
		}

	    if (!transferObject.isDateNull()) { 
	    	// The stored date is converted through getTime into a java.sql.Timestamp with the same
	    	// millisecond value.
	    	stmt.setTimestamp(5, new java.sql.Timestamp(transferObject.getDate().getTime()));
	    	if (_logger.isDebugEnabled()) {
	    		_logger.debug("Parametro 5 = '"+ transferObject.getDate() + "'");
	    	}
	    } else {
	    	stmt.setNull(5, Types.TIMESTAMP);
	    	if (_logger.isDebugEnabled()) {
	    		_logger.debug("Parametro 5 = 'NULL'");
	    	}
	    }	    
    
	    if (!transferObject.isTypeNull()) { 
	    	stmt.setString(6, transferObject.getType());
	    	if (_logger.isDebugEnabled()) {
	    		_logger.debug("Parametro 6 = '"+ transferObject.getType() + "'");
	    	}
	    } else {
	    	stmt.setNull(6, Types.VARCHAR);
	    	if (_logger.isDebugEnabled()) {
	    		_logger.debug("Parametro 6 = 'NULL'");
	    	}
	    }	    
	    
	    if (!transferObject.isDomainNull()) { 
	    	stmt.setString(7, transferObject.getDomain());
	    	if (_logger.isDebugEnabled()) {
	    		_logger.debug("Parametro 7 = '"+ transferObject.getDomain() + "'");
	    	}
	    } else {
	    	stmt.setNull(7, Types.VARCHAR);
	    	if (_logger.isDebugEnabled()) {
	    		_logger.debug("Parametro 7 = 'NULL'");
	    	}
	    }	    
	    
	    if (!transferObject.isSystemNull()) { 
	    	stmt.setString(8, transferObject.getSystem());
	    	if (_logger.isDebugEnabled()) {
	    		_logger.debug("Parametro 8 = '"+ transferObject.getSystem() + "'");
	    	}
	    } else {
	    	stmt.setNull(8, Types.VARCHAR);
	    	if (_logger.isDebugEnabled()) {
	    		_logger.debug("Parametro 8 = 'NULL'");
	    	}
	    }	    
	    
	    // The id is bound last because it belongs to the WHERE clause; a null id binds SQL NULL,
	    // which matches no row, so nothing is updated.
	    if (!transferObject.isIdNull()) {
	    	stmt.setLong(9, transferObject.getId());
	    	if (_logger.isDebugEnabled()) {
	    		_logger.debug("Parametro 9 = '"+ transferObject.getId() + "'");
	    	}
	    } else {
	    	stmt.setNull(9, Types.DOUBLE);
	    	if (_logger.isDebugEnabled()) {
	    		_logger.debug("Parametro 9 = 'NULL'");
	    	}
	    }
	    
		long initTime = System.currentTimeMillis();
		// The affected-row count is ignored, so updating a record that does not exist finishes
		// without error.
		stmt.executeUpdate();
		long endTime = System.currentTimeMillis();
		if (_logger.isDebugEnabled()) {
			_logger.debug("Operacao executada em "+(endTime-initTime)+" ms");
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
   * Atualiza todos os objetos <code>TOAudit</code> contidos em <code>List</code>
   * na origem de dados.
   *
   * @param transferObjectList <code>List</code> contendo os objetos 
   *   <code>TOAudit</code> que deverão ser atualizados 
   *   na origem de dados.
   */
  public void update(List transferObjectList) throws Exception {
	  
    if (_logger.isDebugEnabled()) {
    	_logger.debug("update() - Inicio");
    }
    
    Connection conn = getConnectionPool().getConnection();
    PreparedStatement stmt = null;
    
    // The statement is built before the try and prepared once; every element rebinds all nine
    // parameters before its own executeUpdate.
    StringBuffer strBufStatement = new StringBuffer();
    strBufStatement.append("UPDATE T_SEC_AUDITORIA auditoria SET ");
    strBufStatement.append("COD_LOGIN = ?, ");
    strBufStatement.append("COD_SENHA = ?, ");
    strBufStatement.append("TXT_ENDERECO_REMOTO = ?, ");
    strBufStatement.append("TXT_OPERACAO = ?, ");
    strBufStatement.append("DTH_AUDITORIA = ?, ");
    strBufStatement.append("IND_TIPO = ?, ");
    strBufStatement.append("COD_DOMINIO = ?, ");
    strBufStatement.append("COD_SISTEMA = ? ");
    strBufStatement.append("WHERE auditoria.IDE_AUDITORIA = ?");
    String statement = strBufStatement.toString();

    
    try {
    	if (_logger.isDebugEnabled()) {
    		_logger.debug("update statement = " + statement);
    	}

    	stmt = conn.prepareStatement(statement);

    	Iterator transferObjectIterator = transferObjectList.iterator();

        // Elements are processed in list order, one UPDATE each. A failing element stops the loop,
        // and the finally block still closes the statement and frees the connection.
        while (transferObjectIterator.hasNext()) {
        	TOAudit transferObject =
        	(TOAudit)
        	transferObjectIterator.next();
        	
	    	// Binding follows the same per-field null-flag rules as the single-object update, so
	    	// each element overwrites all eight columns.
	    	if (!transferObject.isLoginNull()) { 
	        	stmt.setString(1, transferObject.getLogin());
	        	if (_logger.isDebugEnabled()) {
	        		_logger.debug("Parametro 1 = '"+ transferObject.getLogin() + "'");
	        	}
	    	} else {
	        	stmt.setNull(1, Types.VARCHAR);
	        	if (_logger.isDebugEnabled()) {
	        		_logger.debug("Parametro 1 = 'NULL'");
	        	}
	    	}

	    	// Same password masking as the single update: the real value is bound, only asterisks
	    	// are logged.
	    	if (!transferObject.isPasswordNull()) { 
	        	stmt.setString(2, transferObject.getPassword());
	        	if (_logger.isDebugEnabled()) {
	        		_logger.debug("Parametro 2 = '****'");
	        	}
	    	} else {
	        	stmt.setNull(2, Types.VARCHAR);
	        	if (_logger.isDebugEnabled()) {
	        		_logger.debug("Parametro 2 = 'NULL'");
	        	}
	    	}
	    	
	    	if (!transferObject.isRemoteAddressNull()) { 
	        	stmt.setString(3, transferObject.getRemoteAddress());
	        	if (_logger.isDebugEnabled()) {
	        		_logger.debug("Parametro 3 = '"+ transferObject.getRemoteAddress() + "'");
	        	}
	    	} else {
	        	stmt.setNull(3, Types.VARCHAR);
	        	if (_logger.isDebugEnabled()) {
	        		_logger.debug("Parametro 3 = 'NULL'");
	        	}
	    	}
	    	
	    	if (!transferObject.isOperationNull()) {
	        	stmt.setString(4, transferObject.getOperation());
	        	if (_logger.isDebugEnabled()) {
	        		_logger.debug("Parametro 4 = '"+ transferObject.getOperation() + "'");
	        	}
	    	} else {
	        	stmt.setNull(4, Types.VARCHAR);
	        	if (_logger.isDebugEnabled()) {
	        		_logger.debug("Parametro 4 = 'NULL'");
	        	}
	    	}

		    if (!transferObject.isDateNull()) { 
		    	stmt.setTimestamp(5, new java.sql.Timestamp(transferObject.getDate().getTime()));
		    	if (_logger.isDebugEnabled()) {
		    		_logger.debug("Parametro 5 = '"+ transferObject.getDate() + "'");
		    	}
		    } else {
		    	stmt.setNull(5, Types.TIMESTAMP);
		    	if (_logger.isDebugEnabled()) {
		    		_logger.debug("Parametro 5 = 'NULL'");
		    	}
		    }	    
	    
		    if (!transferObject.isTypeNull()) { 
		    	stmt.setString(6, transferObject.getType());
		    	if (_logger.isDebugEnabled()) {
		    		_logger.debug("Parametro 6 = '"+ transferObject.getType() + "'");
		    	}
		    } else {
		    	stmt.setNull(6, Types.VARCHAR);
		    	if (_logger.isDebugEnabled()) {
		    		_logger.debug("Parametro 6 = 'NULL'");
		    	}
		    }	    
		    
		    if (!transferObject.isDomainNull()) { 
		    	stmt.setString(7, transferObject.getDomain());
		    	if (_logger.isDebugEnabled()) {
		    		_logger.debug("Parametro 7 = '"+ transferObject.getDomain() + "'");
		    	}
		    } else {
		    	stmt.setNull(7, Types.VARCHAR);
		    	if (_logger.isDebugEnabled()) {
		    		_logger.debug("Parametro 7 = 'NULL'");
		    	}
		    }	    
		    
		    if (!transferObject.isSystemNull()) { 
		    	stmt.setString(8, transferObject.getSystem());
		    	if (_logger.isDebugEnabled()) {
		    		_logger.debug("Parametro 8 = '"+ transferObject.getSystem() + "'");
		    	}
		    } else {
		    	stmt.setNull(8, Types.VARCHAR);
		    	if (_logger.isDebugEnabled()) {
		    		_logger.debug("Parametro 8 = 'NULL'");
		    	}
		    }	    
	    	
	    	// As in the single update, the id goes to placeholder 9 in the WHERE clause; an
	    	// element with a null id changes no rows.
	    	if (!transferObject.isIdNull()) {
	    		stmt.setLong(9, transferObject.getId());
	    		if (_logger.isDebugEnabled()) {
	    			_logger.debug("Parametro 9 = '"+ transferObject.getId() + "'");
	    		}
	    	} else {
	    		stmt.setNull(9, Types.DOUBLE);
	    		if (_logger.isDebugEnabled()) {
	    			_logger.debug("Parametro 9 = 'NULL'");
	    		}
	    	}
	      
        	long initTime = System.currentTimeMillis();
        	stmt.executeUpdate();
        	long endTime = System.currentTimeMillis();
        	if (_logger.isDebugEnabled()) {
        		_logger.debug("Operacao executada em "+(endTime-initTime)+" ms");
        	}
    	}
    	if (_logger.isDebugEnabled()) {
    		// Logs how many elements were submitted, not how many rows the database reported as
    		// changed.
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
  	* Cria o registro de auditoria definido por um objeto <code>TOAudit</code>.
  	*
  	* @param transferObject Objeto <code>TOAudit</code> definindo o registro à ser criado
  	* na origem de dados.
  	*/
    
  	public void create(TOAudit transferObject) throws Exception {

  		if (_logger.isDebugEnabled()) {
  		_logger.debug("create() - Inicio");
  		}
	    
  		// stmt is declared before the key is generated so the finally block below can test it, but
  		// the connection is borrowed only after key generation.
  		PreparedStatement stmt = null;
  		
  		// A missing id is filled in from generateKey before the insert, and the caller's object is
  		// modified in place, so after create returns it carries the new id. An id already set by
  		// the caller is inserted unchanged.
  		if (transferObject.isIdNull()) {
  			transferObject.setId(generateKey("sq_auditoria"));
  		}
  		
  		// The connection is taken after generateKey has already freed its own, so this method
  		// holds at most one pooled connection at a time.
  		Connection conn = getConnectionPool().getConnection();
  		try {
  			StringBuffer strBufStatement = new StringBuffer();
  			strBufStatement.append("INSERT INTO T_SEC_AUDITORIA(");
  			strBufStatement.append("IDE_AUDITORIA, ");
  			strBufStatement.append("COD_LOGIN, ");
  			strBufStatement.append("COD_SENHA, ");
  			strBufStatement.append("TXT_ENDERECO_REMOTO, ");
  			strBufStatement.append("TXT_OPERACAO, ");
  			strBufStatement.append("DTH_AUDITORIA, ");
  			strBufStatement.append("IND_TIPO, ");
  			strBufStatement.append("COD_DOMINIO, ");
  			strBufStatement.append("COD_SISTEMA) ");
  			// Nine placeholders in the same order as the column list: id, login, password, remote
  			// address, operation, date, type, domain, system.
  			strBufStatement.append("VALUES (?, ?, ?, ?, ?, ?, ?, ?, ? )");
  			String statement = strBufStatement.toString();
  			if (_logger.isDebugEnabled()) {
  				_logger.debug("statement = " + statement);
  			} 
	    	
  			stmt = conn.prepareStatement(statement);

	    	// After the generation step the id is normally set; the else branch only binds SQL
	    	// NULL if the object still reports a null id.
	    	if (!transferObject.isIdNull()) {
	    		stmt.setLong(1, transferObject.getId());
	    		if (_logger.isDebugEnabled()) {
	    			_logger.debug("Parametro 1 = '"+ transferObject.getId() + "'");
	    		}
	    	} else {
	    		stmt.setNull(1, Types.DOUBLE);
	    		if (_logger.isDebugEnabled()) {
	    			_logger.debug("Parametro 1 = 'NULL'");
	    		}
	    	}
	    	
	    	if (!transferObject.isLoginNull()) {
	    		stmt.setString(2, transferObject.getLogin());
	    		if (_logger.isDebugEnabled()) {
	    			_logger.debug("Parametro 2 = '"+ transferObject.getLogin() + "'");
	    		}
	    	} else {
	    		stmt.setNull(2, Types.VARCHAR);
	    		if (_logger.isDebugEnabled()) {
	    			_logger.debug("Parametro 2 = 'NULL'");
	    		}
	    	}

	    	// The password is bound as given but shown only as asterisks in the log.
	    	if (!transferObject.isPasswordNull()) {
	    		stmt.setString(3, transferObject.getPassword());
	    		if (_logger.isDebugEnabled()) {
	    			_logger.debug("Parametro 3 = '****'");
	    		}
	    	} else {
	    		stmt.setNull(3, Types.VARCHAR);
	    		if (_logger.isDebugEnabled()) {
	    			_logger.debug("Parametro 3 = 'NULL'");
	    		}
	    	}
	    	
	    	if (!transferObject.isRemoteAddressNull()) {
	    		stmt.setString(4, transferObject.getRemoteAddress());
	    		if (_logger.isDebugEnabled()) {
	    			_logger.debug("Parametro 4 = '"+ transferObject.getRemoteAddress() + "'");
	    		}
	    	} else {
	    		stmt.setNull(4, Types.VARCHAR);
	    		if (_logger.isDebugEnabled()) {
	    			_logger.debug("Parametro 4 = 'NULL'");
	    		}
	    	}
	    
			if (!transferObject.isOperationNull()) { 
				stmt.setString(5, transferObject.getOperation());
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 5 = '"+ transferObject.getOperation() + "'");
				}
			} else {
				stmt.setNull(5, Types.VARCHAR);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 5 = 'NULL'");
				}
			}

		    	// The date is written with its full millisecond value as a timestamp; a null date
		    	// stores SQL NULL.
		    	if (!transferObject.isDateNull()) { 
		    		stmt.setTimestamp(6, new java.sql.Timestamp(transferObject.getDate().getTime()));
		    	if (_logger.isDebugEnabled()) {
		    		_logger.debug("Parametro 6 = '"+ transferObject.getDate() + "'");
		    	}
		    } else {
		    	stmt.setNull(6, Types.TIMESTAMP);
		    	if (_logger.isDebugEnabled()) {
		    		_logger.debug("Parametro 6 = 'NULL'");
		    	}
		    }	    
	    
		    if (!transferObject.isTypeNull()) { 
		    	stmt.setString(7, transferObject.getType());
		    	if (_logger.isDebugEnabled()) {
		    		_logger.debug("Parametro 7 = '"+ transferObject.getType() + "'");
		    	}
		    } else {
		    	stmt.setNull(7, Types.VARCHAR);
		    	if (_logger.isDebugEnabled()) {
		    		_logger.debug("Parametro 7 = 'NULL'");
		    	}
		    }	    
		    
		    if (!transferObject.isDomainNull()) { 
		    	stmt.setString(8, transferObject.getDomain());
		    	if (_logger.isDebugEnabled()) {
		    		_logger.debug("Parametro 8 = '"+ transferObject.getDomain() + "'");
		    	}
		    } else {
		    	stmt.setNull(8, Types.VARCHAR);
		    	if (_logger.isDebugEnabled()) {
		    		_logger.debug("Parametro 8 = 'NULL'");
		    	}
		    }	    
		    
		    if (!transferObject.isSystemNull()) { 
		    	stmt.setString(9, transferObject.getSystem());
		    	if (_logger.isDebugEnabled()) {
		    		_logger.debug("Parametro 9 = '"+ transferObject.getSystem() + "'");
		    	}
		    } else {
		    	stmt.setNull(9, Types.VARCHAR);
		    	if (_logger.isDebugEnabled()) {
		    		_logger.debug("Parametro 9 = 'NULL'");
		    	}
		    }	    
	      
	    	long initTime = System.currentTimeMillis();
	    	// No generated keys are requested from the driver; the id used is the one already
	    	// stored on the object.
	    	stmt.executeUpdate();

	    	long endTime = System.currentTimeMillis();
	    	if (_logger.isDebugEnabled()) {
	    		_logger.debug("Operacao executada em "+(endTime-initTime)+" ms");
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
  	* Cria todos os recistros de auditoria na origem de dados a partir do objetos em 
  	* <code>List</code>.
  	*
  	* @param transferObjectList <code>List</code> contendo os objetos 
  	* <code>TOAudit</code> que devem ser inseridos.
  	*/
  	public void create(List transferObjectList) throws Exception {
	  
  		if (_logger.isDebugEnabled()) {
  			_logger.debug("create() - Inicio");
  		}
	    
  		Connection conn = getConnectionPool().getConnection();
  		PreparedStatement stmt = null;
    
  		// The INSERT text is built once and prepared once, then executed once per element with
  		// freshly bound values.
  		StringBuffer strBufStatement = new StringBuffer();
  		strBufStatement.append("INSERT INTO T_SEC_AUDITORIA(");
  		strBufStatement.append("IDE_AUDITORIA, ");
  		strBufStatement.append("COD_LOGIN, ");
  		strBufStatement.append("COD_SENHA, ");
  		strBufStatement.append("TXT_ENDERECO_REMOTO, ");
  		strBufStatement.append("TXT_OPERACAO, ");
  		strBufStatement.append("DTH_AUDITORIA, ");
  		strBufStatement.append("IND_TIPO, ");
  		strBufStatement.append("COD_DOMINIO, ");
  		strBufStatement.append("COD_SISTEMA) ");
  		strBufStatement.append("VALUES (?, ?, ?, ?, ?, ?, ?, ?, ? )");
  		String statement = strBufStatement.toString();
    
	    try {
	    	if (_logger.isDebugEnabled()) {
	    		_logger.debug("statement = " + statement);
	    	}
		    
	    	stmt = conn.prepareStatement(statement);
		    
	    	Iterator transferObjectIterator = transferObjectList.iterator();

	        // Every element must be a TOAudit; each is cast directly and inserted in list order
	        // with its own executeUpdate.
	        while (transferObjectIterator.hasNext()) {
	        	TOAudit transferObject = (TOAudit)
	        	transferObjectIterator.next();

	    		// generateKey borrows and frees its own connection, and here it runs while this
	    		// method still holds conn, so the pool must be able to supply a second connection
	    		// during the loop. Each element with a null id gets a separate key query.
	    		if (transferObject.isIdNull()) {
	    			transferObject.setId(generateKey("sq_auditoria"));
	    		}
	    		
		    	// Same nine-parameter binding as the single create; passwords are masked in the
		    	// log and null flags produce typed SQL NULLs.
		    	if (!transferObject.isIdNull()) {
		        stmt.setLong(1, transferObject.getId());
		        if (_logger.isDebugEnabled()) {
		        	_logger.debug("Parametro 1 = '"+ transferObject.getId() + "'");
		        }
		    	} else {
		        stmt.setNull(1, Types.DOUBLE);
		        if (_logger.isDebugEnabled()) {
		        	_logger.debug("Parametro 1 = 'NULL'");
		        }
		    	}
		    	
		    	if (!transferObject.isLoginNull()) {
		    		stmt.setString(2, transferObject.getLogin());
		    		if (_logger.isDebugEnabled()) {
		    			_logger.debug("Parametro 2 = '"+ transferObject.getLogin() + "'");
		    		}
		    	} else {
		    		stmt.setNull(2, Types.VARCHAR);
		    		if (_logger.isDebugEnabled()) {
		    			_logger.debug("Parametro 2 = 'NULL'");
		    		}
		    	}

		    	if (!transferObject.isPasswordNull()) {
		    		stmt.setString(3, transferObject.getPassword());
		    		if (_logger.isDebugEnabled()) {
		    			_logger.debug("Parametro 3 = '****'");
		    		}
		    	} else {
		    		stmt.setNull(3, Types.VARCHAR);
		    		if (_logger.isDebugEnabled()) {
		    			_logger.debug("Parametro 3 = 'NULL'");
		    		}
		    	}
		    	
		    	if (!transferObject.isRemoteAddressNull()) {
		    		stmt.setString(4, transferObject.getRemoteAddress());
		    		if (_logger.isDebugEnabled()) {
		    			_logger.debug("Parametro 4 = '"+ transferObject.getRemoteAddress() + "'");
		    		}
		    	} else {
		    		stmt.setNull(4, Types.VARCHAR);
		    		if (_logger.isDebugEnabled()) {
		    			_logger.debug("Parametro 4 = 'NULL'");
		    		}
		    	}
		    
				if (!transferObject.isOperationNull()) { 
					stmt.setString(5, transferObject.getOperation());
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 5 = '"+ transferObject.getOperation() + "'");
					}
				} else {
					stmt.setNull(5, Types.VARCHAR);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 5 = 'NULL'");
					}
				}

			    	if (!transferObject.isDateNull()) { 
			    		stmt.setTimestamp(6, new java.sql.Timestamp(transferObject.getDate().getTime()));
			    	if (_logger.isDebugEnabled()) {
			    		_logger.debug("Parametro 6 = '"+ transferObject.getDate() + "'");
			    	}
			    } else {
			    	stmt.setNull(6, Types.TIMESTAMP);
			    	if (_logger.isDebugEnabled()) {
			    		_logger.debug("Parametro 6 = 'NULL'");
			    	}
			    }	    
		    
			    if (!transferObject.isTypeNull()) { 
			    	stmt.setString(7, transferObject.getType());
			    	if (_logger.isDebugEnabled()) {
			    		_logger.debug("Parametro 7 = '"+ transferObject.getType() + "'");
			    	}
			    } else {
			    	stmt.setNull(7, Types.VARCHAR);
			    	if (_logger.isDebugEnabled()) {
			    		_logger.debug("Parametro 7 = 'NULL'");
			    	}
			    }	    
			    
			    if (!transferObject.isDomainNull()) { 
			    	stmt.setString(8, transferObject.getDomain());
			    	if (_logger.isDebugEnabled()) {
			    		_logger.debug("Parametro 8 = '"+ transferObject.getDomain() + "'");
			    	}
			    } else {
			    	stmt.setNull(8, Types.VARCHAR);
			    	if (_logger.isDebugEnabled()) {
			    		_logger.debug("Parametro 8 = 'NULL'");
			    	}
			    }	    
			    
			    if (!transferObject.isSystemNull()) { 
			    	stmt.setString(9, transferObject.getSystem());
			    	if (_logger.isDebugEnabled()) {
			    		_logger.debug("Parametro 9 = '"+ transferObject.getSystem() + "'");
			    	}
			    } else {
			    	stmt.setNull(9, Types.VARCHAR);
			    	if (_logger.isDebugEnabled()) {
			    		_logger.debug("Parametro 9 = 'NULL'");
			    	}
			    }	    
		      
	        	long initTime = System.currentTimeMillis();
	        	stmt.executeUpdate();
	        	long endTime = System.currentTimeMillis();
	        	if (_logger.isDebugEnabled()) {
	        	_logger.debug("Operacao executada em "+(endTime-initTime)+" ms");
	        	}
	        }
	        if (_logger.isDebugEnabled()) {
	        // Logs the size of the input list, not a count confirmed by the database.
	        _logger.debug(transferObjectList.size() + " registros criados.");
	        }
	    } finally {
	    	if (stmt != null) {
	    		stmt.close();
	    	}
	    // The single shared connection goes back to the pool only once, after the loop ends or
	    // fails.
	    getConnectionPool().freeConnection(conn);
	    }
	    if (_logger.isDebugEnabled()) {
	    _logger.debug("create() - Final");
	    }
	  }


  /**
   * Recupera uma instância do pool de conexões.
   *
   * @return <code>ConnectionPool</code> desejada.
   */
  protected ConnectionPool getConnectionPool() {
    
	
	  // A non-null data source id selects the pool registered under that id; otherwise the default
	  // pool is used. This method is called separately to borrow and to free, so both calls must
	  // resolve to the same pool.
	  if (getDataSourceId() != null) {
    	return ConnectionPool.getInstance(getDataSourceId());
    }
    ConnectionPool pool = ConnectionPool.getInstance();
    return pool;
  }

  /**
  * Gera Primary key para objetos.
  *
  * @param sequenceName Nome da sequence a ser utilizada para
  * geração da primary key.
  * @return Chave primária gerada na origem de dados.
  */

  protected int  generateKey (String sequenceName) throws SQLException{
    // Uses its own connection, separate from any connection the calling method holds, and releases
    // it before returning.
    Connection conn = getConnectionPool().getConnection();
    PreparedStatement stmt = null;
    PreparedStatement updStmt = null;
    ResultSet rset = null;
    // Starts at -1, which is what the method returns when the query produces no row.
    int result = -1;

    try {
    	// The sequence name is placed inside the SQL text, and the database result has 10 added to
    	// it; for example, if SeqID returns 41 the generated key is 51.
    	stmt = conn.prepareStatement("SELECT SeqID('" + sequenceName + "')+10 FROM Dual" );
    	rset = stmt.executeQuery();
    	// Only the first column of the first row is read, as an int.
    	if(rset.next())
    		result = rset.getInt(1);
    } finally {
    	if (rset != null) {
    		rset.close();
    	}
    	if (stmt != null) {
    		stmt.close();
    	}
  		// updStmt is never assigned in this method, so this check always finds it null.
  		if (updStmt != null) {
  			updStmt.close();
  		}
  		getConnectionPool().freeConnection(conn);
    }

    // The key is returned as an int; a caller that stores it in a long field receives the same
    // value widened.
    return result;
	}

}
