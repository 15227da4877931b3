/*
 * Maps rows of T_SEC_AUD_HABILITACAO, each pairing an IND_TIPO type with an IND_HABILITADO flag,
 * to and from TOAuditEnabling objects over JDBC on SQL Server. Each data-access method takes a
 * connection from the pool chosen by getConnectionPool, prepares one parameterized statement, runs
 * it, and in a finally block closes its JDBC objects before handing the connection back to a pool.
 * The list variants prepare the statement once and rebind and execute it for each element. Debug
 * logging, guarded by isDebugEnabled, records the SQL, bound values and elapsed milliseconds.
 * generateKey reads and increments a counter table under an update lock.
 */
package br.com.torririo.caf.security.audit.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.audit.impl.TOAuditEnabling;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementação da Classe de manipulação do Bean TOAuditEnabling em SqlServer.
 */
public class TOAuditEnablingDAOSqlServerImpl extends TOAuditEnablingDAO {

	/**
	 * Nome da classe para log.
	 */
	private static final String CLASS_NAME	= "TOAuditEnablingDAOSqlServerImpl";

    /**
     * Instancia o logger.
     */
    private static Logger _logger = Logger.getLogger(TOAuditEnablingDAOSqlServerImpl.class.getName());

    /**
     * Busca as habilitações de auditoria existentes.
     *
     * Retorna um <i>List</i> vazio caso não encontre nenhuma ocorrência.
     *
     * @throws Exception possível erro de alguma operação. 
     *
     * @return <i>List</i> contendo as habilitações encontrados na fonte de dados
     */
    public List findAll() throws Exception {
    
    	if (_logger.isDebugEnabled()){
    		_logger.debug("findAll() - Inicio"); 
    	}
	
		// The connection is taken before the try, so if getConnection throws there is nothing to
		// release; any later failure still reaches the finally block.
		Connection conn = getConnectionPool().getConnection();
	
		PreparedStatement stmt = null;
	
		// Starts empty and is returned as is when no row matches, so callers get an empty list
		// rather than null.
		List result = new ArrayList();
	
		ResultSet rset = null;
	
		try{
	
			// Columns are read back by position, 1 for IND_TIPO and 2 for IND_HABILITADO, so
			// reordering this select list would swap type and flag in every result.
			String query = "SELECT "
							+ "auditHab.IND_TIPO, "
							+ "auditHab.IND_HABILITADO "
					    	+ "FROM T_SEC_AUD_HABILITACAO auditHab";
	
	    	if (_logger.isDebugEnabled()){
	    		_logger.debug("query = " + query);
	    	}
	
			stmt = conn.prepareStatement(query);
	
	    	// The measured time covers only executeQuery, not the row fetching in the loop below.
	    	long initTime = System.currentTimeMillis();
	
			rset = stmt.executeQuery();
	
	    	long endTime = System.currentTimeMillis();
	
	    	if (_logger.isDebugEnabled()){
	    		_logger.debug("Operacao executada em " + (endTime - initTime) +" ms");
	    	}

			TOAuditEnabling tOAuditEnabling = null;

			// A new object is built for each row, so the returned elements share no state; a table
			// with three rows yields a list of three.
			while(rset.next()) {
		
				tOAuditEnabling = new TOAuditEnabling();
		
				String value = null;

				tOAuditEnabling.setType(rset.getString(1));
				tOAuditEnabling.setEnabled(rset.getString(2));

				result.add(tOAuditEnabling);
			}
		} 
	 
		finally {
	
			if (rset != null) {
				rset.close();
			}
			if(stmt != null) {
				stmt.close();
			}
			// The connection is released through a second getConnectionPool call, which picks its
			// pool from getDataSourceId at that moment.
			getConnectionPool().freeConnection(conn);
		}
	
     	if (_logger.isDebugEnabled()){
     		// Logged after the connection is released; the size is the number of rows read.
     		_logger.debug(result.size() + " registros retornados.");
     	}
    	if (_logger.isDebugEnabled()){
    		_logger.debug("findAll() - Fim"); 
    	}
		
		return result;

    }

    /**
     * Busca a habilitação identificada pela chave.
     *
     * Retorna um <i>null</i> caso não encontre a habilitação para a chave informada.
     *
     * @param pType Tipo de habilitação a ser buscado.
     *
     * @throws Exception possível erro de alguma operação. 
     *
     * @return <i>TOAuditEnabling</i> contendo os valores da habilitação, ou <i>null</i>.
     */
    public TOAuditEnabling findByKey(String pType)    	throws Exception {
    
    	if (_logger.isDebugEnabled()){
    		_logger.debug("findByKey() - In?cio"); 
    	}

		Connection conn = getConnectionPool().getConnection();
	
		PreparedStatement stmt = null;
	
		TOAuditEnabling tOAuditEnabling = null;
	
		ResultSet rset = null;
	
		try{
	
			String query = "SELECT "
							+ "auditHab.IND_TIPO, "
							+ "auditHab.IND_HABILITADO "
							+ "FROM T_SEC_AUD_HABILITACAO auditHab"
							+ " WHERE auditHab.IND_TIPO = ?";


	    	if (_logger.isDebugEnabled()){
	    		_logger.debug("query = " + query);
	    	}
	
			stmt = conn.prepareStatement(query);
	
			// The type is bound as a parameter rather than concatenated into the query text.
			stmt.setString(1, pType);
	
	    	if (_logger.isDebugEnabled()){
	    		_logger.debug("Parametro 1 = '" + pType + "'");
	    	}
	
	    	long initTime = System.currentTimeMillis();
	
			rset = stmt.executeQuery();
	
	    	long endTime = System.currentTimeMillis();
	
	    	if (_logger.isDebugEnabled()){
	    		_logger.debug("Operacao executada em " + (endTime - initTime) +" ms");
	    	}
		
			// Only the first row is used: further rows with the same type are ignored, and no row
			// leaves the method returning null.
			if(rset.next()) {
		
				tOAuditEnabling = new TOAuditEnabling();
		
				String value = null;
	
				tOAuditEnabling.setType(rset.getString(1));
				tOAuditEnabling.setEnabled(rset.getString(2));
			}
		} 
	 
		finally {
	
			if (rset != null) {
				rset.close();
			}
			if(stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}

    	if (_logger.isDebugEnabled()){
    		_logger.debug("findByKey() - Fim"); 
    	}
		
        return tOAuditEnabling;
       
    }

    /**
     * Remove uma habilitação.
     *
     * @param transferObject uma habilitação a ser removido.
     *
     * @throws Exception possível erro de alguma operação. 
     */
    public void delete(TOAuditEnabling transferObject)    	throws Exception {
    
    	if (_logger.isDebugEnabled()){
    		_logger.debug("delete() - Inicio"); 
    	}
	
		Connection conn = getConnectionPool().getConnection();
	
		PreparedStatement stmt = null;
	
		try{
			// SQL Server DELETE ... FROM form with the alias auditHab; the bound type is the only
			// filter.
			String statement = "DELETE T_SEC_AUD_HABILITACAO FROM T_SEC_AUD_HABILITACAO auditHab WHERE auditHab.IND_TIPO = ?";
			
		 	if (_logger.isDebugEnabled()){
		  		_logger.debug("delete statement = " + statement);
		  	}
		
			stmt = conn.prepareStatement(statement);
			
			// A missing type is bound as a typed SQL NULL with setNull and VARCHAR rather than
			// through setString.
			if(!transferObject.isTypeNull()) {
			
				stmt.setString(1, transferObject.getType());
			
		    	if (_logger.isDebugEnabled()){
		    		_logger.debug("Parametro 1 = '" + transferObject.getType() + "'");
		    	}
			
			} else {
			
				stmt.setNull(1 , java.sql.Types.VARCHAR);
			
		    	if (_logger.isDebugEnabled()){
		    		_logger.debug("Parametro 1 = 'NULL'");
		    	}
			}

		    long initTime = System.currentTimeMillis();
	
			// The affected-row count is discarded, so deleting a type that has no row completes
			// without error.
			stmt.executeUpdate();
	 
		    long endTime = System.currentTimeMillis();
	
		    if (_logger.isDebugEnabled()){
		    	_logger.debug("Operacao executada em " + (endTime - initTime) +" ms");
		    }
		
		} 
	 
		finally {
	
			if(stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}

    	if (_logger.isDebugEnabled()){
    		_logger.debug("delete() - Fim"); 
    	}

   }

    /**
     * Remove habilitações.
     *
     * @param transferObjectList habilitações a ser removidos.
     *
     * @throws Exception possível erro de alguma operação. 
     */
    public void delete(List transferObjectList)    	throws Exception  {
    
    	if (_logger.isDebugEnabled()){
    		_logger.debug("delete() - Inicio"); 
    	}
	
		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;

		// Built once outside the try because the same text is prepared once and reused for every
		// element.
		String statement = "DELETE T_SEC_AUD_HABILITACAO FROM T_SEC_AUD_HABILITACAO auditHab WHERE auditHab.IND_TIPO = ?";
		
     	if (_logger.isDebugEnabled()){
      		_logger.debug("delete statement = " + statement);
      	}

		try{

			// One prepared statement serves the whole list; each pass overwrites parameter 1
			// before executing.
			stmt = conn.prepareStatement(statement);
		
			// An empty list runs no statement and logs zero; this method issues no commit or
			// rollback, so whether earlier deletions persist when a later one fails depends on the
			// connection's auto-commit setting.
			java.util.Iterator transferObjectIterator = transferObjectList.iterator();
		
			while (transferObjectIterator.hasNext()) {
		
				// Every element must be a TOAuditEnabling, or the cast throws ClassCastException
				// part way through the list.
				TOAuditEnabling transferObject = (TOAuditEnabling)transferObjectIterator.next();
			
				if(!transferObject.isTypeNull()) {
				
					stmt.setString(1, transferObject.getType());
				
			    	if (_logger.isDebugEnabled()){
			    		_logger.debug("Parametro 1 = '" + transferObject.getType() + "'");
			    	}
				
				} else {
				
					stmt.setNull(1 , java.sql.Types.VARCHAR);
				
			    	if (_logger.isDebugEnabled()){
			    		_logger.debug("Parametro 1 = 'NULL'");
			    	}
				}
			
			    long initTime = System.currentTimeMillis();
			
	 			stmt.executeUpdate();
		 
			    long endTime = System.currentTimeMillis();
		
			    if (_logger.isDebugEnabled()){
			    	_logger.debug("Operacao executada em " + (endTime - initTime) +" ms");
			    }
			
			}

	     	if (_logger.isDebugEnabled()){
	     		// Reports the list size, not the number of rows the database actually removed.
	     		_logger.debug(transferObjectList.size() + " registros apagados.");
	     	}

		} 
	 
		finally {
	
			if(stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}
	
    	if (_logger.isDebugEnabled()){
    		_logger.debug("delete() - Fim"); 
    	}

    }

    /**
     * Atualiza uma habilitação.
     *
     * @param transferObject habilitação a ser atualizado
     *
     * @throws Exception possível erro de alguma operação. 
     */
    public void update(TOAuditEnabling transferObject)    	throws Exception {

    	if (_logger.isDebugEnabled()){
    		_logger.debug("update() - Inicio"); 
    	}

		Connection conn = getConnectionPool().getConnection();
	
		PreparedStatement stmt = null;
	
		try{
	
			// Parameter 1 is the enabled flag and parameter 2 the type, the reverse of the insert
			// order used by create.
			String statement = "UPDATE T_SEC_AUD_HABILITACAO SET IND_HABILITADO = ? WHERE IND_TIPO = ?";
			
		 	if (_logger.isDebugEnabled()){
		  		_logger.debug("update statement = " + statement);
		  	}
			
		  	stmt = conn.prepareStatement(statement);
			
			// The flag and the type are each bound separately, so either may go to the database as
			// NULL independently of the other.
			if(!transferObject.isEnabledNull()) {
			
				stmt.setString(1, transferObject.getEnabled());
			
		    	if (_logger.isDebugEnabled()){
		    		_logger.debug("Parametro 1 = '" + transferObject.getEnabled() + "'");
		    	}
			
			} else {
			
				stmt.setNull(1 , java.sql.Types.VARCHAR);
			
		    	if (_logger.isDebugEnabled()){
		    		_logger.debug("Parametro 1 = 'NULL'");
		    	}
			}

			if(!transferObject.isTypeNull()) {
			
				stmt.setString(2, transferObject.getType());
			
		    	if (_logger.isDebugEnabled()){
		    		_logger.debug("Parametro 2 = '" + transferObject.getType() + "'");
		    	}
			
			} else {
			
				stmt.setNull(2 , java.sql.Types.VARCHAR);
			
		    	if (_logger.isDebugEnabled()){
		    		_logger.debug("Parametro 2 = 'NULL'");
		    	}
			}

		    long initTime = System.currentTimeMillis();
	
			// When no row has the given type this updates zero rows and no row is inserted.
			stmt.executeUpdate();
	 
		    long endTime = System.currentTimeMillis();
	
		    if (_logger.isDebugEnabled()){
		    	_logger.debug("Operacao executada em " + (endTime - initTime) +" ms");
		    }
		
		} 
	 
		finally {
	
			if(stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}
	
    	if (_logger.isDebugEnabled()){
    		_logger.debug("update() - Fim"); 
    	}

   }

    /**
     * Atualiza habilitações.
     *
     * @param transferObjectList habilitações a ser atualizados
     *
     * @throws Exception possível erro de alguma operação. 
     */
    public void update(List transferObjectList)    	throws Exception {

    	if (_logger.isDebugEnabled()){
    		_logger.debug("update() - Inicio"); 
    	}

		Connection conn = getConnectionPool().getConnection();

		PreparedStatement stmt = null;
	
	 	String statement = "UPDATE T_SEC_AUD_HABILITACAO SET IND_HABILITADO = ? WHERE IND_TIPO = ?";
		
		try{		
	  	
		 	if (_logger.isDebugEnabled()){
		  		_logger.debug("update statement = " + statement);
		  	}
	
	  		stmt = conn.prepareStatement(statement);

			// Each element is bound and executed in turn with the statement prepared above;
			// nothing is batched.
			java.util.Iterator transferObjectIterator = transferObjectList.iterator();

			while (transferObjectIterator.hasNext()) {

				TOAuditEnabling transferObject = (TOAuditEnabling)transferObjectIterator.next();

				if(!transferObject.isEnabledNull()) {
				
					stmt.setString(1, transferObject.getEnabled());
				
			    	if (_logger.isDebugEnabled()){
			    		_logger.debug("Parametro 1 = '" + transferObject.getEnabled() + "'");
			    	}
				
				} else {
				
					stmt.setNull(1 , java.sql.Types.VARCHAR);
				
			    	if (_logger.isDebugEnabled()){
			    		_logger.debug("Parametro 1 = 'NULL'");
			    	}
				}

				if(!transferObject.isTypeNull()) {
				
					stmt.setString(2, transferObject.getType());
				
			    	if (_logger.isDebugEnabled()){
			    		_logger.debug("Parametro 2 = '" + transferObject.getType() + "'");
			    	}
				
				} else {
				
					stmt.setNull(2 , java.sql.Types.VARCHAR);
				
			    	if (_logger.isDebugEnabled()){
			    		_logger.debug("Parametro 2 = 'NULL'");
			    	}
				}

			    long initTime = System.currentTimeMillis();
		
	 			stmt.executeUpdate();

			    long endTime = System.currentTimeMillis();

			    if (_logger.isDebugEnabled()){
			    	_logger.debug("Operacao executada em " + (endTime - initTime) +" ms");
			    }
			
			}

	     	if (_logger.isDebugEnabled()){
	     		// Reports the list size, not the number of rows that matched.
	     		_logger.debug(transferObjectList.size() + " registros atualizados.");
	     	}

         } 
	
		finally {
            if(stmt != null){
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }
	
    	if (_logger.isDebugEnabled()){
    		_logger.debug("update() - Fim"); 
    	}

    }

    /**
     * Cria uma habilitação.
     *
     * @param transferObject habilitação a ser criado.
     *
     * @throws Exception possível erro de alguma operação. 
     */
    public void create(TOAuditEnabling transferObject)    	throws Exception {
    	
    	if (_logger.isDebugEnabled()){
    		_logger.debug("create() - Inicio"); 
    	}

		Connection conn = getConnectionPool().getConnection();
	
		PreparedStatement stmt = null;
	
		try{
	   		// The type goes first and the flag second, matching the column list of this insert.
	   		String statement = "INSERT INTO T_SEC_AUD_HABILITACAO(IND_TIPO, IND_HABILITADO) VALUES (?, ? )";
	 
		 	if (_logger.isDebugEnabled()){
		  		_logger.debug("statement = " + statement);
		  	}
		  	
		  	stmt = conn.prepareStatement(statement);
	
			if(!transferObject.isTypeNull()) {
			
				stmt.setString(1, transferObject.getType());
			
		    	if (_logger.isDebugEnabled()){
		    		_logger.debug("Parametro 1 = '" + transferObject.getType() + "'");
		    	}
			
			} else {
			
				stmt.setNull(1 , java.sql.Types.VARCHAR);
			
		    	if (_logger.isDebugEnabled()){
		    		_logger.debug("Parametro 1 = 'NULL'");
		    	}
			}

			if(!transferObject.isEnabledNull()) {
			
				stmt.setString(2, transferObject.getEnabled());
			
		    	if (_logger.isDebugEnabled()){
		    		_logger.debug("Parametro 2 = '" + transferObject.getEnabled() + "'");
		    	}
			
			} else {
			
				stmt.setNull(2 , java.sql.Types.VARCHAR);
			
		    	if (_logger.isDebugEnabled()){
		    		_logger.debug("Parametro 2 = 'NULL'");
		    	}
			}
		
			long initTime = System.currentTimeMillis();
	
			// Any database error, such as a rejected row, propagates as an exception after the
			// finally block has closed the statement and released the connection.
			stmt.executeUpdate();

			long endTime = System.currentTimeMillis();

		    if (_logger.isDebugEnabled()){
		    	_logger.debug("Operacao executada em " + (endTime - initTime) +" ms");
		    }
	
	        }

        finally {
          if (stmt != null) {
              stmt.close();
          }
          getConnectionPool().freeConnection(conn);
        }

 		if (_logger.isDebugEnabled()){
 			_logger.debug("create() - Final");
 		}

    }

    /**
     * Cria habilitções.
     *
     * @param transferObjectList habilitações a ser criados.
     *
     * @throws Exception possível erro de alguma operação. 
     */
    public void create(List transferObjectList)    	throws Exception {

		if (_logger.isDebugEnabled()){
			_logger.debug("create() - Inicio");
		}

		Connection conn = getConnectionPool().getConnection();
		
		PreparedStatement stmt = null;

	   	String statement = "INSERT INTO T_SEC_AUD_HABILITACAO(IND_TIPO, IND_HABILITADO) VALUES (?, ? )";
     
		try{

		 	if (_logger.isDebugEnabled()){
		  		_logger.debug("statement = " + statement);
		  	}
		  	
		  	// Prepared once and reused; each element gets its own executeUpdate, so a failure
		  	// stops the loop and leaves the elements before it already sent.
		  	stmt = conn.prepareStatement(statement);

			java.util.Iterator transferObjectIterator = transferObjectList.iterator();

			while (transferObjectIterator.hasNext()) {

				TOAuditEnabling transferObject = (TOAuditEnabling)transferObjectIterator.next();

				if(!transferObject.isTypeNull()) {
				
					stmt.setString(1, transferObject.getType());
				
			    	if (_logger.isDebugEnabled()){
			    		_logger.debug("Parametro 1 = '" + transferObject.getType() + "'");
			    	}
				
				} else {
				
					stmt.setNull(1 , java.sql.Types.VARCHAR);
				
			    	if (_logger.isDebugEnabled()){
			    		_logger.debug("Parametro 1 = 'NULL'");
			    	}
				}

				if(!transferObject.isEnabledNull()) {
				
					stmt.setString(2, transferObject.getEnabled());
				
			    	if (_logger.isDebugEnabled()){
			    		_logger.debug("Parametro 2 = '" + transferObject.getEnabled() + "'");
			    	}
				
				} else {
				
					stmt.setNull(2 , java.sql.Types.VARCHAR);
				
			    	if (_logger.isDebugEnabled()){
			    		_logger.debug("Parametro 2 = 'NULL'");
			    	}
				}

			    long initTime = System.currentTimeMillis();
		
	 			stmt.executeUpdate();
		 
			    long endTime = System.currentTimeMillis();
		
			    if (_logger.isDebugEnabled()){
			    	_logger.debug("Operacao executada em " + (endTime - initTime) +" ms");
			    }
			
			}

			if (_logger.isDebugEnabled()){
		 		_logger.debug(transferObjectList.size() + " registros criados.");
			}

        } 
		
		finally {
		
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }

 		if (_logger.isDebugEnabled()){
 			_logger.debug("create() - Final");
 		}

     }

     /**
     * Obtem uma instancia de ConnectionPool, lida pelo 
     * DataSourceId.
     *
     * @return instancia de ConnectionPool, lido pelo DataSourceId
     */
    protected ConnectionPool getConnectionPool(){
    	// Uses the named pool when a data source id is set and the default pool otherwise; every
    	// method here calls this once to get its connection and again to free it.
    	if (getDataSourceId() != null) {
			return ConnectionPool.getInstance(getDataSourceId());
        }
		else {            
			ConnectionPool pool = ConnectionPool.getInstance();
			return pool;
        }
    }

    /**
     * Gera uma proxima chave para a tabela principal.
     *
     * @return nova chave da tabela principal
     *
     * @throws SQLException  possível erro de SQL
     */
    protected int generateKey(String sequenceName) throws SQLException
    {
        Connection conn = getConnectionPool().getConnection();
    
        PreparedStatement stmt = null;
        PreparedStatement updStmt = null;
        ResultSet rset = null;
        // Stays -1 when the counter table has no row, though the increment below still runs.
        int result = -1;
        // Starts false so the finally block restores nothing if getAutoCommit itself throws.
        boolean autoCommit = false;
    
        try{
        	// Returns the value stored before the increment: with nextval at 41 this returns 41
        	// and leaves 42 in the table. The updlock hint asks SQL Server for an update lock on
        	// the row read, held until the transaction ends, so on an autocommit connection the
        	// read and the following increment run in one transaction.
        	autoCommit = conn.getAutoCommit();
        	if (autoCommit)
        	    conn.setAutoCommit(false);
        	// sequenceName is concatenated into the SQL text, so it must be a plain table name
        	// holding a nextval column.
        	stmt = conn.prepareStatement("SELECT nextval from " + sequenceName + " (updlock)");

            rset = stmt.executeQuery();
 
            if (rset.next()) {
                result = rset.getInt(1);
            }

            // Has no WHERE clause, so every row of the table is incremented; the counter table is
            // expected to hold a single row.
            updStmt = conn.prepareStatement("UPDATE " + sequenceName + " SET nextval = nextval + 1");
            updStmt.executeUpdate();
            // Commits only when this method turned auto-commit off; on a connection already in
            // manual mode the caller's transaction decides when the increment becomes permanent.
            if (autoCommit)
                conn.commit();
        } 
        finally {
            if (rset != null) 
                rset.close();
            if (stmt != null)
                stmt.close();
            if (updStmt != null)
                updStmt.close();
            // The nested try makes sure the connection goes back to the pool even if restoring
            // auto-commit throws; under JDBC, switching auto-commit back on while a transaction is
            // open also commits that transaction.
            try {
                if (autoCommit)
                    conn.setAutoCommit(true);
            } finally {
                getConnectionPool().freeConnection(conn);
            }
        }
      
        return result;
    }

}
