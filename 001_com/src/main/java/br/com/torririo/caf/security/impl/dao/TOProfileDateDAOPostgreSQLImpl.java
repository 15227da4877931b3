/*
 * Reads and writes rows of T_SEC_PERIODO_DATA, each holding a period id, a profile id and start
 * and end timestamps, and maps them to and from TOProfileDate objects on PostgreSQL. Every public
 * method runs the same cycle: it borrows a connection from the pool chosen by getConnectionPool,
 * prepares one statement and binds its parameters. It then executes the statement while timing the
 * call, and in a finally block closes what it opened and hands the connection back. Single rows
 * are addressed by the pair of period id and profile id, and the list variants reuse one prepared
 * statement, executing it once per element. New ids come from a database sequence through
 * generateKey, which borrows its own connection.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOProfileDate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implementa a classe de acesso à tabela T_SEC_PERIODO_DATA
 */
public class TOProfileDateDAOPostgreSQLImpl extends TOProfileDateDAO {
	
	/**
	 * Nome da classe
	 */
	private static final String CLASS_NAME = "TOProfileDateDAOPostgreSQLImpl";
	
	/**
	 * Utilitário de logging
	 */
	private static Logger _logger = Logger.getLogger(TOProfileDateDAOPostgreSQLImpl.class.getName());
	
	/**
	 * Returns every row of the table as a new list of TOProfileDate objects, in the order the
	 * database yields them; with no rows the list is empty, never null.
	 */
	@Override
	public List findAll() throws Exception {
   		// Registra o início
   		if (_logger.isDebugEnabled()) { _logger.debug("findAll() - Inicio"); }
   		
   		// Obtém uma Conexão
   		Connection conn = getConnectionPool().getConnection();
   		// Stays null until prepareStatement succeeds, so the finally block closes only what was
   		// actually opened.
   		PreparedStatement stmt = null;
   		List result = new ArrayList();
   		ResultSet rset = null;
   		
   		// The try begins after the connection is obtained, so a failure inside getConnection
   		// leaves nothing to hand back to the pool.
   		try {
	   		// Prepara o statement
			String query = "SELECT "
						 + "periodoData.IDE_PERIODO_DATA, "
						 + "periodoData.IDE_PERFIL, "
						 + "periodoData.DAT_INICIO, "
						 + "periodoData.DAT_FINAL FROM T_SEC_PERIODO_DATA periodoData";
	
	   		// Guarding each debug call keeps the string concatenation from running when debug
	   		// logging is off.
	   		if (_logger.isDebugEnabled()) { _logger.debug("query = " + query); }
	   		stmt = conn.prepareStatement(query);
	   		
	   		// Executa o comando
		   	long initTime = System.currentTimeMillis();
			// Timing brackets only executeQuery; reading the rows below is not included. For
			// example, readings of 1000 and 1045 ms log "Operacao executada em 45 ms".
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled()) { _logger.debug("Operacao executada em " + (endTime - initTime) + " ms"); }
		
			// Obtém o resultado
			TOProfileDate tOProfileDate = null;
			while (rset.next()) {
				// A fresh object per row keeps each list element independent of the others.
				tOProfileDate = new TOProfileDate();
				String str = null;
	
				//Preenche o Objeto de Valor
				if (null != rset.getObject(1)) { tOProfileDate.setId(rset.getInt(1)); }
				// getInt returns 0 for an SQL NULL, so, as with the id on the line before, the
				// profile id is set only when getObject shows a value; otherwise the object keeps
				// whatever default TOProfileDate gives it.
				if (null != rset.getObject(2)) { tOProfileDate.setIdProfile(rset.getInt(2)); }
				// getTimestamp already yields null for an SQL NULL, so the dates are passed
				// through without a check.
				tOProfileDate.setStartDate( rset.getTimestamp(3) );
				tOProfileDate.setEndDate( rset.getTimestamp(4) );
				
				result.add(tOProfileDate);
			}
		} finally {
			// The result set is closed before its statement, and the connection is returned only
			// after both are released.
			if (rset != null) { rset.close(); }
			if (stmt != null) { stmt.close(); }
			
			// The connection goes back through a fresh getConnectionPool call, which picks the
			// pool by the same data source rule used when the connection was taken.
			getConnectionPool().freeConnection( conn );
		}
		
		// The logged count is the number of objects built, which equals the rows read.
		if (_logger.isDebugEnabled()) { _logger.debug(result.size() + " registros retornados."); }
		
		if (_logger.isDebugEnabled()) { _logger.debug("findAll() - Fim"); }
		
		return result;
	}
	
	/**
	 * Looks up the row matching both the period id and the profile id; it returns null when none
	 * matches, and if several matched only the first would be used.
	 */
	@Override
	public TOProfileDate findByKey(int id, int idProfile) throws Exception{
   		// Registra o início
   		if (_logger.isDebugEnabled()) { _logger.debug("findByKey() - Início"); }
   		
   		// Obtém uma Conexão
   		Connection conn = getConnectionPool().getConnection();
   		PreparedStatement stmt = null;
   		// Remains null unless a row is found, which is what the caller receives for a miss.
   		TOProfileDate tOProfileDate = null;
   		ResultSet rset = null;
   		
   		// Everything that can fail after the connection is taken sits in this try, so the
   		// connection is returned even when preparing or executing throws.
   		try{
	   		// Prepara o statement
			String query = "SELECT "
				         + "periodoData.IDE_PERIODO_DATA, "
						 + "periodoData.IDE_PERFIL, "
						 + "periodoData.DAT_INICIO, "
						 + "periodoData.DAT_FINAL "
   						 + "FROM T_SEC_PERIODO_DATA periodoData "
				      	 + "WHERE periodoData.IDE_PERIODO_DATA = ? AND periodoData.IDE_PERFIL = ?";
	
	   		if (_logger.isDebugEnabled())
	   			_logger.debug("query = " + query);
	   		
	   		stmt = conn.prepareStatement(query);
	   		// Parameter positions follow the placeholders in the WHERE clause: period id first,
	   		// profile id second.
	   		stmt.setInt(1, id);
	   		if (_logger.isDebugEnabled())
	   			_logger.debug("Parametro 1 = '" + id + "'");			
						
	   		stmt.setInt(2, idProfile);
	   		if (_logger.isDebugEnabled())
	   			_logger.debug("Parametro 2 = '" + idProfile + "'");			

	   		// Executa o comando
		   	long initTime = System.currentTimeMillis();
			// Only the query execution is timed, as in findAll.
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
		
			// Obtém o resultado
			if (rset.next()) {
				// The result set is advanced at most once, so only the first matching row is read.
				tOProfileDate = new TOProfileDate();
				String str = null;
				
				//Preenche o Objeto de Valor
				if (null != rset.getObject(1)) {tOProfileDate.setId(rset.getInt(1));}
				if (null != rset.getObject(2)) {tOProfileDate.setIdProfile(rset.getInt(2));}
  		  		  		  		  		  
				tOProfileDate.setStartDate(rset.getTimestamp (3));
				tOProfileDate.setEndDate(rset.getTimestamp (4));
			}
   		} finally {
   			// Libera recursos
   			if (rset != null) {rset.close();}
			if (stmt != null) {stmt.close();}
	
			// Retorna a conexão para o pool
			getConnectionPool().freeConnection( conn );
   		}
		
		if (_logger.isDebugEnabled())
			_logger.debug("findByKey() - Fim");
		
		return tOProfileDate;
	}
		
	/**
	 * Returns the first row whose profile id equals profile, or null when there is none; later
	 * matches are ignored because the result set is advanced at most once.
	 */
	@Override
	public TOProfileDate findByProfile(Integer profile) throws Exception {
   		// Registra o início
   		if (_logger.isDebugEnabled()) { _logger.debug("findByProfile() - Inicio"); }
   		
   		// Obtém uma Conexão
   		Connection conn = getConnectionPool().getConnection();
   		PreparedStatement stmt = null;
   		TOProfileDate tOProfileDate = null;
   		ResultSet rset = null;
   		
   		try{
	   		// Prepara o statement
			String query = "SELECT "
				         + "periodoData.IDE_PERIODO_DATA, "
						 + "periodoData.IDE_PERFIL, "
						 + "periodoData.DAT_INICIO, "
						 + "periodoData.DAT_FINAL FROM T_SEC_PERIODO_DATA periodoData WHERE IDE_PERFIL= ?";
	
	   		if (_logger.isDebugEnabled()) { _logger.debug("query = " + query); }
	   		stmt = conn.prepareStatement(query);
	   		
	   		// A null profile is bound as SQL NULL; since IDE_PERFIL = NULL is never true in SQL,
	   		// the query then finds nothing and the method returns null.
	   		if (profile != null) {
		   		stmt.setInt(1, profile.intValue());
		   		if (_logger.isDebugEnabled()) {
		   			_logger.debug("Parametro 1 = '" + profile.intValue() + "'");
		   		}
			} else {
		   		stmt.setNull(1, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}
					
	
	   		// Executa o comando
		   	long initTime = System.currentTimeMillis();
			// Elapsed time covers executeQuery alone.
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if (_logger.isDebugEnabled())
				_logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
		
			// Obtém o resultado
			if (rset.next()) {
				// Built only on a hit, so a missing profile leaves the return value null.
				tOProfileDate = new TOProfileDate();
				String str = null;

				//Preenche o Objeto de Valor
				
				if (null != rset.getObject(1)) {tOProfileDate.setId(rset.getInt(1));}
				if (null != rset.getObject(2)) {tOProfileDate.setIdProfile(rset.getInt(2));}
  		  		  		  		  		  
				tOProfileDate.setStartDate( rset.getTimestamp(3) );
				tOProfileDate.setEndDate( rset.getTimestamp(4) );
			}
   		} finally {
   			// Libera recursos
   			if (rset != null) {rset.close();}
			if (stmt != null) {stmt.close();}
	
			// Retorna a conexão para o pool
			getConnectionPool().freeConnection( conn );
   		}
		
		if (_logger.isDebugEnabled()) { _logger.debug("findByProfile() - Fim"); }
		
		// Null here means no row matched the profile.
		return tOProfileDate;
	}
		
	/**
	 * Removes the row whose period id and profile id match the transfer object; when nothing
	 * matches, nothing is deleted and no error is raised here.
	 */
	@Override
	public void delete(TOProfileDate transferObject) throws Exception {
   		// Registra o início
   		if (_logger.isDebugEnabled()) { _logger.debug("delete() - Inicio"); }
    	
       	// Obtém uma Conexão
       	Connection conn = getConnectionPool().getConnection();
   		PreparedStatement stmt = null;

   		// The delete has no result set, so only the statement needs closing in the finally block.
   		try {
   			// Prepara o statement
   			String statement = "DELETE FROM T_SEC_PERIODO_DATA WHERE IDE_PERIODO_DATA = ? AND IDE_PERFIL = ?";
   			if (_logger.isDebugEnabled()) { _logger.debug("delete statement = " + statement); }	
   	    	
	  		stmt = conn.prepareStatement(statement);
	  		
	  		// Preenche os parametros
	  		
			if ( !transferObject.isIdNull() ) {
		   		stmt.setInt(1, transferObject.getId().intValue());
		   		if (_logger.isDebugEnabled()) {
		   			_logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");
		   		}
			} else {
		   		// A null id is bound as SQL NULL, which the WHERE comparison never matches, so
		   		// nothing is deleted.
		   		stmt.setNull(1, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			} 
			
			// The profile id is bound the same way, into the second placeholder.
			if ( !transferObject.isIdProfileNull() ) {
		   		stmt.setInt(2, transferObject.getIdProfile().intValue());
		   		if (_logger.isDebugEnabled()) {
		   			_logger.debug("Parametro 2 = '" + transferObject.getIdProfile().intValue() + "'");
		   		}
			} else {
		   		stmt.setNull(2, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 2 = 'NULL'");
				}
			} 
			
	    	
           	// Executa o SQL
           	long initTime = System.currentTimeMillis();
           	// The affected-row count from executeUpdate is discarded, so a caller cannot tell from
           	// this method whether a row was removed.
           	stmt.executeUpdate();
           	long endTime = System.currentTimeMillis();
           	if (_logger.isDebugEnabled()) { _logger.debug("Operacao executada em " + (endTime - initTime) + " ms"); }
    	
   		} finally {
		// Libera recursos
           if (stmt != null) {stmt.close();}

           // Retorna a conexão para o pool
           getConnectionPool().freeConnection( conn );
   		}

   		if (_logger.isDebugEnabled()) { _logger.debug("delete() - Fim"); }
	}

	/**
	 * Deletes every period row belonging to the given profile, however many there are; a null
	 * profile binds SQL NULL and removes nothing.
	 */
	@Override
	public void deleteByProfile(Integer profile) throws Exception {
   		// Registra o início
   		if (_logger.isDebugEnabled()) { _logger.debug("deleteByProfile() - Inicio"); }
    	
       	// Obtém uma Conexão
       	Connection conn = getConnectionPool().getConnection();
   		PreparedStatement stmt = null;

   		try {
   			// Prepara o statement
			String statement = "DELETE  FROM T_SEC_PERIODO_DATA WHERE IDE_PERFIL= ?";

   			if (_logger.isDebugEnabled()) { _logger.debug("delete statement = " + statement); }	
   	    	
	  		stmt = conn.prepareStatement(statement);
			// Same null handling as findByProfile: null becomes an INTEGER-typed SQL NULL.
			if (profile != null) {
		   		stmt.setInt(1, profile.intValue());
		   		if (_logger.isDebugEnabled()) {
		   			_logger.debug("Parametro 1 = '" + profile.intValue() + "'");
		   		}
			} else {
		   		stmt.setNull(1, java.sql.Types.INTEGER);
				if (_logger.isDebugEnabled()) {
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}
	    	
           	// Executa o SQL
           	long initTime = System.currentTimeMillis();
           	// Success does not depend on any row existing; deleting zero rows completes normally.
           	stmt.executeUpdate();
           	long endTime = System.currentTimeMillis();
           	if (_logger.isDebugEnabled()) { _logger.debug("Operacao executada em " + (endTime - initTime) + " ms"); }
    	
   		} finally {
		// Libera recursos
           if (stmt != null) {stmt.close();}

           // Retorna a conexão para o pool
           getConnectionPool().freeConnection( conn );
   		}

   		if (_logger.isDebugEnabled()) { _logger.debug("deleteByProfile() - Fim"); }
	}

	
	/**
	 * Deletes each listed row by its id pair, reusing one prepared statement and executing it once
	 * per element on the same connection.
	 */
	@Override
	public void delete(List transferObjectList) throws Exception {
   		// Registra o início
   		if (_logger.isDebugEnabled()) { _logger.debug("delete() - Inicio"); }
    	
       	// Obtém uma Conexão
       	Connection conn = getConnectionPool().getConnection();
   		PreparedStatement stmt = null;
		
   		// Prepara o statement
   		String statement = "DELETE FROM T_SEC_PERIODO_DATA periodoData WHERE periodoData.IDE_PERIODO_DATA = ? AND periodoData.IDE_PERFIL = ?";
		// The statement text is logged once, before the loop, while the parameters are logged for
		// every element.
		if (_logger.isDebugEnabled()) { 
			_logger.debug("delete statement = " + statement); 
		}
    	
		try {
        	// Preparing once outside the loop means each element only rebinds its two parameters.
        	stmt = conn.prepareStatement(statement);
			
			// A null list fails here with a NullPointerException, after the connection is taken
			// but inside the try, so the connection is still returned.
			Iterator transferObjectIterator = transferObjectList.iterator();
			TOProfileDate transferObject = null;
			
			while (transferObjectIterator.hasNext()) {
				// Each element is cast to TOProfileDate, so any other type in the list throws
				// ClassCastException and stops the loop; rows already deleted for earlier elements
				// are not restored by this method.
				transferObject = (TOProfileDate)transferObjectIterator.next();

				// Preenche os parametros
								
				if ( !transferObject.isIdNull() ) {
			   		// Both parameters are set on every pass, either to a value or to NULL, so no
			   		// value carries over from the previous element.
			   		stmt.setInt(1, transferObject.getId().intValue());
			   		if (_logger.isDebugEnabled()) {
			   			_logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");
			   		}
				} else {
			   		stmt.setNull(1, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 1 = 'NULL'");
					}
				} 
				
				if ( !transferObject.isIdProfileNull() ) {
			   		stmt.setInt(2, transferObject.getIdProfile().intValue());
			   		if (_logger.isDebugEnabled()) {
			   			_logger.debug("Parametro 2 = '" + transferObject.getIdProfile().intValue() + "'");
			   		}
				} else {
			   		stmt.setNull(2, java.sql.Types.INTEGER);
					if (_logger.isDebugEnabled()) {
						_logger.debug("Parametro 2 = 'NULL'");
					}
				} 
				

				// Executa o SQL
				long initTime = System.currentTimeMillis();
				// Each element is executed on its own as soon as it is bound, not gathered into a
				// batch.
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if (_logger.isDebugEnabled()) { 
					_logger.debug("Operacao executada em " + (endTime - initTime) + " ms"); 
				}
				
			}
			
			// The logged figure is the list size, not the number of rows the database actually
			// removed; an empty list executes nothing and logs 0.
			if (_logger.isDebugEnabled()) { 
				_logger.debug(transferObjectList.size() + " registros apagados."); 
			}
			
		} finally {
		// Libera recursos
           if (stmt != null) {stmt.close();}
           // Retorna a conexão para o pool
           getConnectionPool().freeConnection( conn );
		}

   		if (_logger.isDebugEnabled()) { _logger.debug("delete() - Fim"); }
	}

	
	/**
	 * Overwrites the start and end timestamps of the row identified by the object's id and profile
	 * id; the key columns themselves are never changed.
	 */
	@Override
	public void update(TOProfileDate transferObject) throws Exception {
    // Registra o início
    if (_logger.isDebugEnabled()) { _logger.debug("update() - Inicio"); }
    
	// Obtém uma Conexão
    Connection conn = getConnectionPool().getConnection();
	PreparedStatement stmt = null;
	
	// The connection is returned in the finally block even if binding or execution throws.
	try {
		// Prepara o statement
        String statement = "UPDATE T_SEC_PERIODO_DATA SET DAT_INICIO = ?, DAT_FINAL = ? WHERE IDE_PERIODO_DATA = ? AND IDE_PERFIL = ?";
        
		if (_logger.isDebugEnabled()) { 
			_logger.debug("update statement = " + statement); 
		}
 
        stmt = conn.prepareStatement(statement);
        
        // Preenche os parametros
        
		if ( !transferObject.isStartDateNull() ) {
	   		// The date is rebuilt as a java.sql.Timestamp from its millisecond value; for instance
	   		// getTime() of 86400000 becomes a Timestamp one day after the epoch.
	   		stmt.setTimestamp (1, new java.sql.Timestamp(transferObject.getStartDate().getTime()));
	   		if (_logger.isDebugEnabled()) {
	   			_logger.debug("Parametro 1 = '" + transferObject.getStartDate() + "'");
	   		}
		} else {
	   		// A null date clears the column by binding SQL NULL with the TIMESTAMP type.
	   		stmt.setNull(1, java.sql.Types.TIMESTAMP);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 1 = 'NULL'");
			}
		} 
		if ( !transferObject.isEndDateNull() ) {
	   		stmt.setTimestamp (2, new java.sql.Timestamp(transferObject.getEndDate().getTime()));
	   		if (_logger.isDebugEnabled()) {
	   			_logger.debug("Parametro 2 = '" + transferObject.getEndDate() + "'");
	   		}
		} else {
	   		stmt.setNull(2, java.sql.Types.TIMESTAMP);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 2 = 'NULL'");
			}
		} 		
		// Parameters 3 and 4 feed the WHERE clause; a null key binds NULL, and the update then
		// touches no row.
		if ( !transferObject.isIdNull() ) {
	   		stmt.setInt (3, transferObject.getId().intValue());
	   		if (_logger.isDebugEnabled()) {
	   			_logger.debug("Parametro 3 = '" + transferObject.getId().intValue() + "'");
	   		}
		} else {
	   		stmt.setNull(3, java.sql.Types.INTEGER);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 3 = 'NULL'");
			}
		} 
		if ( !transferObject.isIdProfileNull() ) {
	   		stmt.setInt (4, transferObject.getIdProfile().intValue());
	   		if (_logger.isDebugEnabled()) {
	   			_logger.debug("Parametro 4 = '" + transferObject.getIdProfile().intValue() + "'");
	   		}
		} else {
	   		stmt.setNull(4, java.sql.Types.INTEGER);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 4 = 'NULL'");
			}
		} 
		                        
        long initTime = System.currentTimeMillis();
        // The number of rows updated is discarded, so an object whose key matches nothing passes
        // silently.
        stmt.executeUpdate();
        long endTime = System.currentTimeMillis();
        if (_logger.isDebugEnabled()) { 
        	_logger.debug("Operacao executada em " + (endTime - initTime) + " ms"); 
        }
	} finally {
		// Libera recursos
        if (stmt != null) {stmt.close();}

        // Retorna a conexão para o pool
        getConnectionPool().freeConnection( conn );
    }

    if (_logger.isDebugEnabled()) { _logger.debug("update() - Fim"); }
}
		
	/**
	 * Applies the single-object update to each element in turn, with the same parameter mapping
	 * and one shared prepared statement on one connection.
	 */
	@Override
	public void update(List transferObjectList) throws Exception {
    // Registra o início
    if (_logger.isDebugEnabled()) { _logger.debug("update() - Inicio"); }
    
	// Obtém uma Conexão
    Connection conn = getConnectionPool().getConnection();
	PreparedStatement stmt = null;
	
	// Prepara o statement
    String statement = "UPDATE T_SEC_PERIODO_DATA periodoData SET DAT_INICIO = ?, DAT_FINAL = ? WHERE periodoData.IDE_PERIODO_DATA = ? AND periodoData.IDE_PERFIL = ?";
	// The statement text is built outside the try; the connection is already held at this point
	// and is returned in the finally block.
	try {
	    
		if (_logger.isDebugEnabled()) { 
			_logger.debug("update statement = " + statement); 
		}
 
        // Prepared once, then rebound and executed for every element.
        stmt = conn.prepareStatement(statement);
        
        Iterator transferObjectIterator = transferObjectList.iterator();
		TOProfileDate transferObject = null;
		
		while (transferObjectIterator.hasNext()) {
			// A non-TOProfileDate element throws ClassCastException here and ends the loop;
			// elements already updated stay updated as far as this method is concerned.
			transferObject = (TOProfileDate)transferObjectIterator.next();
        // Preenche os parametros
        
		if ( !transferObject.isStartDateNull() ) {
	   		// All four parameters are rebound on each pass, so the previous element's dates or
	   		// keys never leak into the next update.
	   		stmt.setTimestamp (1, new java.sql.Timestamp(transferObject.getStartDate().getTime()));
	   		if (_logger.isDebugEnabled()) {
	   			_logger.debug("Parametro 1 = '" + transferObject.getStartDate() + "'");
	   		}
		} else {
	   		stmt.setNull(1, java.sql.Types.TIMESTAMP);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 1 = 'NULL'");
			}
		} 
		if ( !transferObject.isEndDateNull() ) {
	   		stmt.setTimestamp (2, new java.sql.Timestamp(transferObject.getEndDate().getTime()));
	   		if (_logger.isDebugEnabled()) {
	   			_logger.debug("Parametro 2 = '" + transferObject.getEndDate() + "'");
	   		}
		} else {
	   		stmt.setNull(2, java.sql.Types.TIMESTAMP);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 2 = 'NULL'");
			}
		} 		
		if ( !transferObject.isIdNull() ) {
	   		stmt.setInt (3, transferObject.getId().intValue());
	   		if (_logger.isDebugEnabled()) {
	   			_logger.debug("Parametro 3 = '" + transferObject.getId().intValue() + "'");
	   		}
		} else {
	   		stmt.setNull(3, java.sql.Types.INTEGER);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 3 = 'NULL'");
			}
		} 
		if ( !transferObject.isIdProfileNull() ) {
	   		stmt.setInt (4, transferObject.getIdProfile().intValue());
	   		if (_logger.isDebugEnabled()) {
	   			_logger.debug("Parametro 4 = '" + transferObject.getIdProfile().intValue() + "'");
	   		}
		} else {
	   		stmt.setNull(4, java.sql.Types.INTEGER);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 4 = 'NULL'");
			}
		} 
		                        
        long initTime = System.currentTimeMillis();
        // One executeUpdate per element; no batching and no row-count check.
        stmt.executeUpdate();
        long endTime = System.currentTimeMillis();
        if (_logger.isDebugEnabled()) { 
        	_logger.debug("Operacao executada em " + (endTime - initTime) + " ms"); 
        }
		}
		
		// Reports the list size, which counts the elements attempted rather than the rows changed.
		if (_logger.isDebugEnabled()) { 
			_logger.debug(transferObjectList.size() + " registros atualizados."); 
		}
			
	} finally {
		// Libera recursos
        if (stmt != null) {stmt.close();}

        // Retorna a conexão para o pool
        getConnectionPool().freeConnection( conn );
    }

    if (_logger.isDebugEnabled()) { _logger.debug("update() - Fim"); }
}
		
	/**
	 * Inserts one row built from the object's four fields, filling a missing id from the
	 * SQ_PERIODO_DATA sequence first.
	 */
	@Override
	public void create(TOProfileDate transferObject) throws Exception {
    // Registra o início
    if (_logger.isDebugEnabled()) { _logger.debug("create() - Inicio"); }
    
	// The connection is taken only after the key step, so generateKey and this insert never hold
	// two connections at once.
	PreparedStatement stmt = null;
	
	// The key is drawn before the insert, through generateKey. The new id is written into the
	// caller's object, so it stays set even if the insert then fails.
	if (transferObject.isIdNull()) {
		// Cria a chave
		 transferObject.setId( generateKey("SQ_PERIODO_DATA") );
	}
	
	// Obtém uma Conexão
    Connection conn = getConnectionPool().getConnection();
	try {
		// Prepara o statement
		String statement = "INSERT INTO T_SEC_PERIODO_DATA("
			             + "IDE_PERIODO_DATA, "
			             + "IDE_PERFIL, "
			             + "DAT_INICIO, "
			             + "DAT_FINAL) VALUES (?, ?, ?, ? )";
			             
	
		// The INSERT lists its columns explicitly, so placeholder order is id, profile id, start
		// date, end date.
		if (_logger.isDebugEnabled()) { _logger.debug("statement = " + statement); }
	
		stmt = conn.prepareStatement(statement);
		
		// Preenche os parametros
		
		if ( !transferObject.isIdNull() ) {
	   		stmt.setInt (1, transferObject.getId().intValue());
	   		if (_logger.isDebugEnabled()) {
	   			_logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");
	   		}
		} else {
	   		stmt.setNull(1, java.sql.Types.INTEGER);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 1 = 'NULL'");
			}
		} 
		// A null profile id or date is inserted as SQL NULL rather than skipped; whether the table
		// accepts it depends on its column constraints.
		if ( !transferObject.isIdProfileNull() ) {
	   		stmt.setInt (2, transferObject.getIdProfile().intValue());
	   		if (_logger.isDebugEnabled()) {
	   			_logger.debug("Parametro 2 = '" + transferObject.getIdProfile().intValue() + "'");
	   		}
		} else {
	   		stmt.setNull(2, java.sql.Types.INTEGER);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 2 = 'NULL'");
			}
		} 
		
		if ( !transferObject.isStartDateNull() ) {
	   		// Dates go through getTime() into a new Timestamp, keeping their millisecond value.
	   		stmt.setTimestamp (3, new java.sql.Timestamp(transferObject.getStartDate().getTime()) );
	   		if (_logger.isDebugEnabled()) {
	   			_logger.debug("Parametro 3 = '" + transferObject.getStartDate() + "'");
	   		}
		} else {
	   		stmt.setNull(3, java.sql.Types.TIMESTAMP);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 3 = 'NULL'");
			}
		} 
		if ( !transferObject.isEndDateNull() ) {
	   		stmt.setTimestamp (4, new java.sql.Timestamp(transferObject.getEndDate().getTime()) );
	   		if (_logger.isDebugEnabled()) {
	   			_logger.debug("Parametro 4 = '" + transferObject.getEndDate() + "'");
	   		}
		} else {
	   		stmt.setNull(4, java.sql.Types.TIMESTAMP);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 4 = 'NULL'");
			}
		} 		
		
		
		// Executa o comando
        long initTime = System.currentTimeMillis();
        // The insert runs once; the row count it returns is not checked.
        stmt.executeUpdate();
        long endTime = System.currentTimeMillis();
        if (_logger.isDebugEnabled()) { 
        	_logger.debug("Operacao executada em " + (endTime - initTime) + " ms"); 
        }
	} finally {
		// Libera recursos
	    if (stmt != null) {stmt.close();}
	
	    // Retorna a conexão para o pool
	    getConnectionPool().freeConnection( conn );
    }

    if (_logger.isDebugEnabled()) { _logger.debug("create() - Final"); }
}
	
	/**
	 * Inserts each listed object as its own row through one prepared statement, generating an id
	 * for every element that lacks one.
	 */
	@Override
	public void create(List transferObjectList) throws Exception {
    // Registra o início
    if (_logger.isDebugEnabled()) { _logger.debug("create() - Inicio"); }
    
	// Obtém uma Conexão
    Connection conn = getConnectionPool().getConnection();
	PreparedStatement stmt = null;
	
	// Prepara o statement
	String statement = "INSERT INTO T_SEC_PERIODO_DATA("
			             + "IDE_PERIODO_DATA, "
			             + "IDE_PERFIL, "
			             + "DAT_INICIO, "
			             + "DAT_FINAL) VALUES (?, ?, ?, ? )";;
	// The connection is taken before the try and returned in its finally block.
	try {
		if (_logger.isDebugEnabled()) { 
			_logger.debug("statement = " + statement); 
		}
	
		// One prepared INSERT serves every element of the list.
		stmt = conn.prepareStatement(statement);
		
		Iterator transferObjectIterator = transferObjectList.iterator();
		TOProfileDate transferObject = null;
		
		// An empty list runs no insert and logs 0 created rows.
		while (transferObjectIterator.hasNext()) {
			transferObject = (TOProfileDate)transferObjectIterator.next();
		
 			// generateKey borrows a second pool connection while conn is still held, and the new
 			// id is written into the list element itself, so callers see the generated keys after
 			// the call.
 			if (transferObject.isIdNull()) {
				// Cria a chave
				 transferObject.setId(generateKey("SQ_PERIODO_DATA"));
			}
		// Preenche os parametros
		
		if ( !transferObject.isIdNull() ) {
	   		// All four placeholders are bound on every pass, so each row gets only its own
	   		// element's values.
	   		stmt.setInt (1, transferObject.getId().intValue());
	   		if (_logger.isDebugEnabled()) {
	   			_logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");
	   		}
		} else {
	   		stmt.setNull(1, java.sql.Types.INTEGER);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 1 = 'NULL'");
			}
		} 
		if ( !transferObject.isIdProfileNull() ) {
	   		stmt.setInt (2, transferObject.getIdProfile().intValue());
	   		if (_logger.isDebugEnabled()) {
	   			_logger.debug("Parametro 2 = '" + transferObject.getIdProfile().intValue() + "'");
	   		}
		} else {
	   		stmt.setNull(2, java.sql.Types.INTEGER);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 2 = 'NULL'");
			}
		} 
		
		if ( !transferObject.isStartDateNull() ) {
	   		stmt.setTimestamp (3, new java.sql.Timestamp(transferObject.getStartDate().getTime()) );
	   		if (_logger.isDebugEnabled()) {
	   			_logger.debug("Parametro 3 = '" + transferObject.getStartDate() + "'");
	   		}
		} else {
	   		stmt.setNull(3, java.sql.Types.TIMESTAMP);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 3 = 'NULL'");
			}
		} 
		if ( !transferObject.isEndDateNull() ) {
	   		stmt.setTimestamp (4, new java.sql.Timestamp(transferObject.getEndDate().getTime()) );
	   		if (_logger.isDebugEnabled()) {
	   			_logger.debug("Parametro 4 = '" + transferObject.getEndDate() + "'");
	   		}
		} else {
	   		stmt.setNull(4, java.sql.Types.TIMESTAMP);
			if (_logger.isDebugEnabled()) {
				_logger.debug("Parametro 4 = 'NULL'");
			}
		} 		
        
		// Executa o comando
        long initTime = System.currentTimeMillis();
        // Each row is inserted as soon as its parameters are bound; if a later element fails, rows
        // already inserted for earlier elements are not removed by this method.
        stmt.executeUpdate();
        long endTime = System.currentTimeMillis();
        if (_logger.isDebugEnabled()) { _logger.debug("Operacao executada em " + (endTime - initTime) + " ms"); }
        
		} 
		
		// The count logged is the list size, equal to the inserts executed when the loop finishes
		// without an exception.
		if (_logger.isDebugEnabled()) { 
			_logger.debug(transferObjectList.size() + " registros criados."); 
		}
		
	} finally {
		// Libera recursos
	    if (stmt != null) {stmt.close();}

	    // Retorna a conexão para o pool
	    getConnectionPool().freeConnection( conn );
    }

    if (_logger.isDebugEnabled()) { _logger.debug("create() - Final"); }
}

    /**
     * Chooses the pool: a named one when getDataSourceId returns a value, otherwise the default
     * instance. Every method calls it both to take and to return a connection, so both calls
     * resolve through the same rule.
     */
    protected ConnectionPool getConnectionPool() {
        ConnectionPool pool= null;
        if ( getDataSourceId() != null ) {
            pool = ConnectionPool.getInstance( getDataSourceId() );
        } else {
            pool = ConnectionPool.getInstance();
        }
        return pool;
    }
		
    /**
     * Obtêm a próxima chave a partir de uma sequência. 
     * Para uso exclusivo do PostgreSQL!
     * 
     * @param sequenceName Nome da sequência usada para gerar
     * 	a chave
     */
    protected int generateKey(String sequenceName) throws SQLException {
    	Connection conn = getConnectionPool().getConnection();
    	PreparedStatement stmt = null;
    	ResultSet rset = null;
    	// Stays -1 when the query returns no row, and that -1 is then what callers store as the
    	// id.
    	int result = -1;
    	
    	try {
	        // The sequence name is written between single quotes into the query text, so
	        // SQ_PERIODO_DATA produces SELECT nextval('SQ_PERIODO_DATA'); and each call advances
	        // the sequence.
	        stmt = conn.prepareStatement("SELECT nextval('" + sequenceName + "');");
	
	        rset = stmt.executeQuery();
	        // nextval returns one row with one column, read here as an int.
	        if (rset.next()) {
	            result = rset.getInt(1);
	        }
    	} finally {
   			if (rset != null) {rset.close();}
			if (stmt != null) {stmt.close();}
			// The connection is returned before the caller continues, so generateKey holds it only
			// for the length of one query.
			getConnectionPool().freeConnection(conn);
    	}
    	
    	return result;
    }

	
}
