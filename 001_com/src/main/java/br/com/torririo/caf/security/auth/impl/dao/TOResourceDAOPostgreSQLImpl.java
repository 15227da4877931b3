/*
 * Maps the T_SEC_RESOURCE table to TOResource objects on PostgreSQL: four finders read rows, and
 * delete, update and create write them, each writer in a single-object and a list form. Every
 * public method takes a connection from the pool chosen by getConnectionPool, runs one prepared
 * statement (once per item for the list forms) and releases the statement and connection in a
 * finally block. Every finder turns rows into objects with the same six-column mapping. Every
 * writer reads the object's fields through its isXxxNull checks and binds SQL NULL for unset ones.
 * New keys come from generateKey, which draws the next value of a PostgreSQL sequence on a pooled
 * connection of its own.
 */
package br.com.torririo.caf.security.auth.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.auth.impl.TOResource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds no per-call state apart from the static logger, so the pool is looked up afresh on each
 * call, and the value of getDataSourceId() at that moment decides which pool is used.
 */
public class TOResourceDAOPostgreSQLImpl extends TOResourceDAO{

	private static final String CLASS_NAME = "TOResourceDAOPostgreSQLImpl";

	/**
	 * Shared by all instances; every debug message is wrapped in isDebugEnabled so the string
	 * concatenation of queries and parameter values is skipped when debug is off.
	 */
	private static Logger _logger = Logger.getLogger(TOResourceDAOPostgreSQLImpl.class.getName());

	/* 
	 * Retorna todos os registros da tabela T_SEC_RESOURCE
	 */
	@Override
	public List findAll() throws Exception {

		// Reads the whole table with no WHERE or ORDER BY clause, so the list holds one TOResource
		// per row in whatever order PostgreSQL returns them, and is empty, never null, when the
		// table has no rows.
		if(_logger.isDebugEnabled()) _logger.debug("findAll() - Inicio");

		// Obtém uma conexão do pool de conexões
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		List result = new ArrayList();
		ResultSet rset = null;
		// The connection is taken before the try block, so if the pool throws there is nothing to
		// release; from here on the finally block is what returns it.
		try {

			// Gera a instrução SQL para realizar a consulta
			String query = "SELECT " +
				"T_SEC_RESOURCE.IDE_RESOURCE, " +
				"T_SEC_RESOURCE.IDE_CONTEXT, " +
				"T_SEC_RESOURCE.TPO_IMPLIE, " +
				"T_SEC_RESOURCE.TPO_PERMISSION, " +
				"T_SEC_RESOURCE.NOM_URL_PATTERN, " +
				"T_SEC_RESOURCE.NOM_ACTIONS " +
				"FROM " +
				"T_SEC_RESOURCE T_SEC_RESOURCE";
			
			if(_logger.isDebugEnabled()) _logger.debug("query = " + query);

			stmt = conn.prepareStatement(query);
			
			//Mede o tempo que levou para executar a consulta
			long initTime = System.currentTimeMillis();
			// Only the query execution is timed; fetching and mapping the rows in the loop below
			// are not counted in the logged milliseconds.
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			// The figure is a difference of wall-clock milliseconds, so a very fast query can be
			// logged as 0 ms.
			if(_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			
			// Obtém o resultado da consulta
			TOResource tOResource = null;
			// Each next() advances one row and the loop stops when the result set is exhausted, so
			// every returned row is mapped.
			while (rset.next()) {
				tOResource = new TOResource();
				String str = null;
				// getObject is checked first because getInt returns 0 for SQL NULL; leaving the
				// setter uncalled keeps a NULL IDE_RESOURCE, IDE_CONTEXT or TPO_IMPLIE from being
				// recorded as 0 in the object.
				if(null != rset.getObject(1))
					 tOResource.setId(rset.getInt(1));
				if(null != rset.getObject(2))
					 tOResource.setIdContext(rset.getInt(2));
				if(null != rset.getObject(3))
					 tOResource.setTipoImplie(rset.getInt(3));
				// The three text columns need no check: getString already returns null for SQL
				// NULL, and that null is passed straight to the setter.
				tOResource.setTipoPermission(rset.getString(4));
				tOResource.setUrlPattern(rset.getString(5));
				tOResource.setActions(rset.getString(6));
				// A new TOResource is built for each row before being added, so list entries never
				// share one object.
				result.add(tOResource);
			}

		} finally {
			// Libera os recursos
			if (rset != null) {
				rset.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			// The connection is handed back through getConnectionPool(), so it goes to the pool
			// selected by the current getDataSourceId() value.
			getConnectionPool().freeConnection(conn);
		}
		
		if(_logger.isDebugEnabled()) _logger.debug(result.size() + " registros retornados.");
		
		if(_logger.isDebugEnabled()) _logger.debug("findAll() - Fim");
		
		return result;
	}

	/* 
	 * Retorna um registro da tabela T_SEC_RESOURCE a partir de sua chave primária
	 */
	@Override
	public TOResource findByKey(int id) throws Exception {

		// Returns the mapped row for the given IDE_RESOURCE, or null when no row matches, since
		// tOResource is only created inside the if below.
		if(_logger.isDebugEnabled()) _logger.debug("findByKey() - In?cio");

		// Obtém uma conexão do pool de conexões
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		TOResource tOResource = null;
		ResultSet rset = null;
		try {

			// Gera a instrução SQL para realizar a consulta
			String query = "SELECT " +
			"T_SEC_RESOURCE.IDE_RESOURCE, " +
			"T_SEC_RESOURCE.IDE_CONTEXT, " +
			"T_SEC_RESOURCE.TPO_IMPLIE, " +
			"T_SEC_RESOURCE.TPO_PERMISSION, " +
			"T_SEC_RESOURCE.NOM_URL_PATTERN, " +
			"T_SEC_RESOURCE.NOM_ACTIONS " +
			"FROM " +
			"T_SEC_RESOURCE T_SEC_RESOURCE " +
			"WHERE " +
			"T_SEC_RESOURCE.IDE_RESOURCE = ?";

			if(_logger.isDebugEnabled()) _logger.debug("query = " + query);

			stmt = conn.prepareStatement(query);
            // The key is bound as a parameter instead of being concatenated into the SQL, so the
            // logged statement text is the same for every id.
            stmt.setInt(1, id);
            if(_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + id + "'");

			//Mede o tempo que levou para executar a consulta
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if(_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
                 
			// Obtém o resultado da consulta
			if (rset.next()) {
				// Only the first row is read; any further rows would be left unread and discarded
				// when the result set closes.
				tOResource = new TOResource();
				String str=null;
                
 				if(null != rset.getObject(1))
 					 tOResource.setId(rset.getInt(1));
 				if(null != rset.getObject(2))
 					 tOResource.setIdContext(rset.getInt(2));
 				if(null != rset.getObject(3))
 					 tOResource.setTipoImplie(rset.getInt(3));
 				tOResource.setTipoPermission(rset.getString(4));
 				tOResource.setUrlPattern(rset.getString(5));
 				tOResource.setActions(rset.getString(6));
			}

		} finally {
			// Libera os recursos
			if (rset != null) {
				rset.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}

		if(_logger.isDebugEnabled()) _logger.debug("findByKey() - Fim");

		return tOResource;
	}

	
	/**
	 * Finds the resources of one context by its name: T_SEC_RESOURCE is joined to T_SEC_CONTEXT on
	 * IDE_CONTEXT, the string is compared with NOM_CONTEXT and the int with TPO_IMPLIE. For
	 * example, a name matching one context and the value 2 return every resource of that context
	 * whose TPO_IMPLIE is 2.
	 */
	@Override
	public List findByContextAndImplie(String contextID, int tipoImplie)
			throws Exception {
		if(_logger.isDebugEnabled()) _logger.debug("findByContextAndImplie() - Inicio");

		// Obtém uma conexão do pool de conexões
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;
		try {

			// Gera a instrução SQL para realizar a consulta
			String query = "SELECT T_SEC_RESOURCE.IDE_RESOURCE, " +
					"T_SEC_RESOURCE.IDE_CONTEXT, " +
					"T_SEC_RESOURCE.TPO_IMPLIE, " +
					"T_SEC_RESOURCE.TPO_PERMISSION, " +
					"T_SEC_RESOURCE.NOM_URL_PATTERN, " +
					"T_SEC_RESOURCE.NOM_ACTIONS " +
					"FROM T_SEC_RESOURCE T_SEC_RESOURCE, T_SEC_CONTEXT T_SEC_CONTEXT " +
					"WHERE T_SEC_CONTEXT.IDE_CONTEXT = T_SEC_RESOURCE.IDE_CONTEXT " +
					"AND T_SEC_CONTEXT.NOM_CONTEXT = ? " +
					"AND T_SEC_RESOURCE.TPO_IMPLIE = ?";
			
			if(_logger.isDebugEnabled()) _logger.debug("query = " + query);

			stmt = conn.prepareStatement(query);
			
			// A null name is bound as SQL NULL, and since NOM_CONTEXT = NULL is never true in SQL,
			// such a call returns an empty list instead of failing.
			if (contextID != null) {
				stmt.setString(1, contextID);
				if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + contextID + "'");
		    } else {
		    	stmt.setNull(1, java.sql.Types.VARCHAR);
		        if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
		    }
			// tipoImplie is a primitive int, so it is always bound as a value and never as NULL.
			stmt.setInt(2, tipoImplie);
            if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + tipoImplie+ "'");
			
			//Mede o tempo que levou para executar a consulta
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if(_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			
			// Obtém o resultado da consulta
			TOResource tOResource = null;
			while (rset.next()) {
				tOResource = new TOResource();
				String str = null;
				
				// Column positions follow the SELECT list: 1 key, 2 context id, 3 TPO_IMPLIE, then
				// the three strings; changing the SELECT order means changing these indexes too.
				if(null != rset.getObject(1))
					tOResource.setId(rset.getInt(1));
				if(null != rset.getObject(2))
					tOResource.setIdContext(rset.getInt(2));
				if(null != rset.getObject(3))
					tOResource.setTipoImplie(rset.getInt(3));
				tOResource.setTipoPermission(rset.getString(4));
				tOResource.setUrlPattern(rset.getString(5));
				tOResource.setActions(rset.getString(6));
				result.add(tOResource);
			}

		} finally {
			// Libera os recursos
			if (rset != null) {
				rset.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}
		
		if(_logger.isDebugEnabled()) _logger.debug(result.size() + " registros retornados.");
		
		if(_logger.isDebugEnabled()) _logger.debug("findByContextAndImplie() - Fim");
		
		return result;
	}

	/**
	 * Same mapping as findAll, restricted to rows whose IDE_CONTEXT equals the given id; no join
	 * is needed because the id is stored in T_SEC_RESOURCE itself, and resources with a NULL
	 * IDE_CONTEXT are never returned.
	 */
	@Override
	public List findByIdContext(int idContext) throws Exception {
		if(_logger.isDebugEnabled()) _logger.debug("findByIdContext() - Inicio");

		// Obtém uma conexão do pool de conexões
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ArrayList result = new ArrayList();
		ResultSet rset = null;
		try {

			// Gera a instrução SQL para realizar a consulta
			String query = "SELECT T_SEC_RESOURCE.IDE_RESOURCE, " +
					"T_SEC_RESOURCE.IDE_CONTEXT, " +
					"T_SEC_RESOURCE.TPO_IMPLIE, " +
					"T_SEC_RESOURCE.TPO_PERMISSION, " +
					"T_SEC_RESOURCE.NOM_URL_PATTERN, " +
					"T_SEC_RESOURCE.NOM_ACTIONS " +
					"FROM T_SEC_RESOURCE T_SEC_RESOURCE " +
					"WHERE T_SEC_RESOURCE.IDE_CONTEXT = ?";
			
			if(_logger.isDebugEnabled()) _logger.debug("query = " + query);

			stmt = conn.prepareStatement(query);
			
			// Zero or a negative id is bound as given; it matches no rows unless such an id is
			// stored.
			stmt.setInt(1, idContext);
            if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + idContext+ "'");
			
			//Mede o tempo que levou para executar a consulta
			long initTime = System.currentTimeMillis();
			rset = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			if(_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			
			// Obtém o resultado da consulta
			TOResource tOResource = null;
			while (rset.next()) {
				tOResource = new TOResource();
				String str = null;
				
				if(null != rset.getObject(1))
					tOResource.setId(rset.getInt(1));
				if(null != rset.getObject(2))
					tOResource.setIdContext(rset.getInt(2));
				if(null != rset.getObject(3))
					tOResource.setTipoImplie(rset.getInt(3));
				tOResource.setTipoPermission(rset.getString(4));
				tOResource.setUrlPattern(rset.getString(5));
				tOResource.setActions(rset.getString(6));
				result.add(tOResource);
			}

		} finally {
			// Libera os recursos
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


	/* 
	 * Apaga um registro na tabela T_SEC_RESOURCE a partir de sua chave primária
	 * (@param TOResource transferObject).
	 */
	@Override
	public void delete(TOResource transferObject) throws Exception {

		// Deletes by key only: the other fields of the TOResource play no part.
		if(_logger.isDebugEnabled()) _logger.debug("delete() - Inicio");

		// Obtém uma conexão do pool de conexões
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		try {

			// Gera a instrução SQL para realizar o apagar um registro
			String statement = "DELETE FROM T_SEC_RESOURCE WHERE IDE_RESOURCE = ?";
			
					
			if(_logger.isDebugEnabled()) _logger.debug("delete statement = " + statement);

			stmt = conn.prepareStatement(statement);
			// With no id the key is bound as NULL, and IDE_RESOURCE = NULL matches no row, so the
			// call completes without deleting anything rather than throwing.
			if (!transferObject.isIdNull()) {
				stmt.setInt(1, transferObject.getId().intValue());
				if(_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");
			} else {
				stmt.setNull(1, java.sql.Types.INTEGER);
				if(_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
			}
		    
			//Mede o tempo que levou para executar a consulta
			long initTime = System.currentTimeMillis();
			// The affected-row count returned by executeUpdate is discarded, so deleting an id
			// that does not exist is not reported to the caller.
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if(_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

		} finally {
			// Libera os recursos
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}

		if(_logger.isDebugEnabled()) _logger.debug("delete() - Fim");
	}

	/* 
	 * Apaga uma lista de registro da tabela T_SEC_RESOURCE 
	 * Importante: todos os registro da lista devem ter valor para a chave primária!
	 * 
	 * (@param List transferObjectList)
	 */
	@Override
	public void delete(List transferObjectList) throws Exception {

		// Prepares the DELETE once and re-executes it for each item on the same connection and
		// statement, rebinding parameter 1 each time.
		if(_logger.isDebugEnabled()) _logger.debug("delete() - Inicio");

		// Obtém uma conexão do pool de conexões
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		// Gera a instrução SQL para realizar o Apagar um registro
		String statement = "DELETE FROM T_SEC_RESOURCE T_SEC_RESOURCE " +
			"WHERE T_SEC_RESOURCE.IDE_RESOURCE = ?";
			// The statement text depends on no input, so it is built and logged before the try
			// block; only preparing and executing it need the finally cleanup.
			if(_logger.isDebugEnabled()) _logger.debug("delete statement = " + statement);
		try {

			stmt = conn.prepareStatement(statement);

			TOResource transferObject = null;

			// Items are cast to TOResource, so another element type raises ClassCastException
			// after the earlier items have already run on this connection; this method issues no
			// commit or rollback of its own.
			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				transferObject = (TOResource) transferObjectIterator.next();
	
				// An item without an id binds NULL and deletes nothing, which is why every item is
				// expected to carry its key.
				if (!transferObject.isIdNull()) {
					stmt.setInt(1, transferObject.getId().intValue());
					if(_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");
				} else {
					stmt.setNull(1, java.sql.Types.INTEGER);
					if(_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
				}
				
				//Mede o tempo que levou para executar a consulta
				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if(_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			}
			// The logged count is the list size, not the number of rows removed; items whose key
			// matches no row are still counted.
			if(_logger.isDebugEnabled()) _logger.debug(transferObjectList.size() + " registros apagados.");

		} finally {
			// Libera os recursos
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}

		if(_logger.isDebugEnabled()) _logger.debug("delete() - Fim");
	}

	/* 
	 * Atualiza um registro na tabela T_SEC_RESOURCE
	 * 
	 * (TOResource transferObject)
	 */
	@Override
	public void update(TOResource transferObject) throws Exception {

		// Overwrites every non-key column with the object's current values, writing NULL for unset
		// fields, so this is not a partial update. For example, an object holding only id 7 and a
		// URL pattern leaves row 7 with IDE_CONTEXT, TPO_IMPLIE, TPO_PERMISSION and NOM_ACTIONS
		// all NULL.
		if(_logger.isDebugEnabled()) _logger.debug("update() - Inicio");

		// Obtém uma conexão do pool de conexões
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		try {

			// Gera a instrução SQL para realizar a atualização
			String statement = "UPDATE T_SEC_RESOURCE SET IDE_CONTEXT = ?, TPO_IMPLIE = ?, " +
					"TPO_PERMISSION = ?, NOM_URL_PATTERN = ?, NOM_ACTIONS = ? WHERE IDE_RESOURCE = ?";
			
							
			if(_logger.isDebugEnabled()) _logger.debug("update statement = " + statement);

			stmt = conn.prepareStatement(statement);
			
           
			// Parameters 1 to 5 follow the SET list in order and parameter 6 is the WHERE key;
			// reordering the SQL columns requires renumbering these bindings.
			if (!transferObject.isIdContextNull()) {
				stmt.setInt(1, transferObject.getIdContext().intValue());
				if(_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getIdContext().intValue() + "'");
			} else {
				stmt.setNull(1, java.sql.Types.INTEGER);
				if(_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
			}
			if (!transferObject.isTipoImplieNull()) {
				stmt.setInt(2, transferObject.getTipoImplie().intValue());
				if(_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getTipoImplie().intValue() + "'");
			} else {
				stmt.setNull(2, java.sql.Types.INTEGER);
				if(_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
			}
			if (!transferObject.isTipoPermissionNull()) {
				stmt.setString(3, transferObject.getTipoPermission());
				if(_logger.isDebugEnabled()) _logger.debug("Parametro 3 = '" + transferObject.getTipoPermission() + "'");
			} else {
				stmt.setNull(3, java.sql.Types.VARCHAR);
				if(_logger.isDebugEnabled()) _logger.debug("Parametro 3 = 'NULL'");
			}
			if (!transferObject.isUrlPatternNull()) {
	            stmt.setString(4, transferObject.getUrlPattern());
	            if(_logger.isDebugEnabled()) _logger.debug("Parametro 4 = '" + transferObject.getUrlPattern() + "'");
			} else {
				stmt.setNull(4, java.sql.Types.VARCHAR);
				if(_logger.isDebugEnabled()) _logger.debug("Parametro 4 = 'NULL'");
			}
			if (!transferObject.isActionsNull()) {
				stmt.setString(5, transferObject.getActions());
				if(_logger.isDebugEnabled()) _logger.debug("Parametro 5 = '" + transferObject.getActions() + "'");
			} else {
				stmt.setNull(5, java.sql.Types.VARCHAR);
				if(_logger.isDebugEnabled()) _logger.debug("Parametro 5 = 'NULL'");
			}
			// A missing id binds NULL in the WHERE clause, which matches no row, so nothing is
			// updated.
			if (!transferObject.isIdNull()) {
				stmt.setInt(6, transferObject.getId().intValue());
				if(_logger.isDebugEnabled()) _logger.debug("Parametro 6 = '" + transferObject.getId().intValue() + "'");
			} else {
				stmt.setNull(6, java.sql.Types.INTEGER);
				if(_logger.isDebugEnabled()) _logger.debug("Parametro 6 = 'NULL'");
			}
			//Mede o tempo que levou para executar a consulta
			long initTime = System.currentTimeMillis();
			// As in delete, the affected-row count is ignored, so updating a key that has no row
			// passes silently.
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if(_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

		} finally {
			// Libera os recursos
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}

		if(_logger.isDebugEnabled()) _logger.debug("update() - Fim");
	}

	/* 
	 * Atualiza uma lista de registro da tabela T_SEC_RESOURCE 
	 * Importante: todos os registro da lista devem ter valor para a chave primária!
	 * 
	 * (List transferObjectList)
	 */
	@Override
	public void update(List transferObjectList) throws Exception {

		// Applies the single-object bindings to each item in turn through one prepared statement;
		// every pass rebinds all six parameters, so no value carries over from the previous item.
		if(_logger.isDebugEnabled()) _logger.debug("update() - Inicio");

		// Obtém uma conexão do pool de conexões
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		// Gera a expressão SQL para realizar a atualização
		String statement = "UPDATE T_SEC_RESOURCE T_SEC_RESOURCE SET IDE_CONTEXT = ?, " +
				"TPO_IMPLIE = ?, TPO_PERMISSION = ?, NOM_URL_PATTERN = ?, NOM_ACTIONS = ? " +
				"WHERE T_SEC_RESOURCE.IDE_RESOURCE = ?";
		
		try {
			if(_logger.isDebugEnabled()) _logger.debug("update statement = " + statement);

			stmt = conn.prepareStatement(statement);

			TOResource transferObject = null;

			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				transferObject = (TOResource) transferObjectIterator.next();
	           
				if (!transferObject.isIdContextNull()) {
					stmt.setInt(1, transferObject.getIdContext().intValue());
					if(_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getIdContext().intValue() + "'");
				} else {
					stmt.setNull(1, java.sql.Types.INTEGER);
					if(_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
				}
				if (!transferObject.isTipoImplieNull()) {
					stmt.setInt(2, transferObject.getTipoImplie().intValue());
					if(_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getTipoImplie().intValue() + "'");
				} else {
					stmt.setNull(2, java.sql.Types.INTEGER);
					if(_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
				}
				if (!transferObject.isTipoPermissionNull()) {
					stmt.setString(3, transferObject.getTipoPermission());
					if(_logger.isDebugEnabled()) _logger.debug("Parametro 3 = '" + transferObject.getTipoPermission() + "'");
				} else {
					stmt.setNull(3, java.sql.Types.VARCHAR);
					if(_logger.isDebugEnabled()) _logger.debug("Parametro 3 = 'NULL'");
				}
				if (!transferObject.isUrlPatternNull()) {
					stmt.setString(4, transferObject.getUrlPattern());
		            if(_logger.isDebugEnabled()) _logger.debug("Parametro 4 = '" + transferObject.getUrlPattern() + "'");
				} else {
					stmt.setNull(4, java.sql.Types.VARCHAR);
					if(_logger.isDebugEnabled()) _logger.debug("Parametro 4 = 'NULL'");
				}
				if (!transferObject.isActionsNull()) {
					stmt.setString(5, transferObject.getActions());
					if(_logger.isDebugEnabled()) _logger.debug("Parametro 5 = '" + transferObject.getActions() + "'");
				} else {
					stmt.setNull(5, java.sql.Types.VARCHAR);
					if(_logger.isDebugEnabled()) _logger.debug("Parametro 5 = 'NULL'");
				}
				// An item with no id matches no row, so in effect it is skipped while still
				// counted in the logged total.
				if (!transferObject.isIdNull()) {
					stmt.setInt(6, transferObject.getId().intValue());
					if(_logger.isDebugEnabled()) _logger.debug("Parametro 6 = '" + transferObject.getId().intValue() + "'");
				} else {
					stmt.setNull(6, java.sql.Types.INTEGER);
					if(_logger.isDebugEnabled()) _logger.debug("Parametro 6 = 'NULL'");
				}
			
				//Mede o tempo que levou para executar a consulta
				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if(_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			
			}
			if(_logger.isDebugEnabled()) _logger.debug(transferObjectList.size() + " registros atualizados.");

		} finally {
			// Libera os recursos
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}

		if(_logger.isDebugEnabled()) _logger.debug("update() - Fim");
	}

	/* 
	 * Insere um registro na tabela T_SEC_RESOURCE
	 * 
	 * (TOResource transferObject)
	 */
	@Override
	public void create(TOResource transferObject) throws Exception {

		// Inserts one row with an explicit key; unlike update, the key is parameter 1 and the five
		// data columns follow as 2 to 6, matching the INSERT column list.
		if(_logger.isDebugEnabled()) _logger.debug("create() - Inicio");

		PreparedStatement stmt = null;
		
		// The key is drawn before the insert and written back into the caller's object, so the
		// caller sees the new id after create returns.
		if (transferObject.isIdNull()) {
			transferObject.setId(generateKey("SQ_RESOURCE"));
		}

		// Obtém uma conexão do pool de conexões
		Connection conn = getConnectionPool().getConnection();
		try {

			// Gera a instrução SQL para realizar a inserção
			String statement = "INSERT INTO T_SEC_RESOURCE(IDE_RESOURCE, IDE_CONTEXT, TPO_IMPLIE, " +
					"TPO_PERMISSION, NOM_URL_PATTERN, NOM_ACTIONS) " +
					"VALUES (?, ?, ?, ?, ?, ? )";
			
			if(_logger.isDebugEnabled()) _logger.debug("statement = " + statement);

			stmt = conn.prepareStatement(statement);

            // When generateKey found no row it returned -1, and that is the value bound here as
            // the key.
            if (!transferObject.isIdNull()) {
				stmt.setInt(1, transferObject.getId().intValue());
				if(_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");
			} else {
				stmt.setNull(1, java.sql.Types.INTEGER);
				if(_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
			}
           
			if (!transferObject.isIdContextNull()) {
				stmt.setInt(2, transferObject.getIdContext().intValue());
				if(_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getIdContext().intValue() + "'");
			} else {
				stmt.setNull(2, java.sql.Types.INTEGER);
				if(_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
			}
			if (!transferObject.isTipoImplieNull()) {
				stmt.setInt(3, transferObject.getTipoImplie().intValue());
				if(_logger.isDebugEnabled()) _logger.debug("Parametro 3 = '" + transferObject.getTipoImplie().intValue() + "'");
			} else {
				stmt.setNull(3, java.sql.Types.INTEGER);
				if(_logger.isDebugEnabled()) _logger.debug("Parametro 3 = 'NULL'");
			}
			if (!transferObject.isTipoPermissionNull()) {
				stmt.setString(4, transferObject.getTipoPermission());
				if(_logger.isDebugEnabled()) _logger.debug("Parametro 4 = '" + transferObject.getTipoPermission() + "'");
			} else {
				stmt.setNull(4, java.sql.Types.VARCHAR);
				if(_logger.isDebugEnabled()) _logger.debug("Parametro 4 = 'NULL'");
			}
			if (!transferObject.isUrlPatternNull()) {
	            stmt.setString(5, transferObject.getUrlPattern());
	            if(_logger.isDebugEnabled()) _logger.debug("Parametro 5 = '" + transferObject.getUrlPattern() + "'");
			} else {
				stmt.setNull(5, java.sql.Types.VARCHAR);
				if(_logger.isDebugEnabled()) _logger.debug("Parametro 5 = 'NULL'");
			}
			if (!transferObject.isActionsNull()) {
				stmt.setString(6, transferObject.getActions());
				if(_logger.isDebugEnabled()) _logger.debug("Parametro 6 = '" + transferObject.getActions() + "'");
			} else {
				stmt.setNull(6, java.sql.Types.VARCHAR);
				if(_logger.isDebugEnabled()) _logger.debug("Parametro 6 = 'NULL'");
			}
			
			//Mede o tempo que levou para executar a consulta
			long initTime = System.currentTimeMillis();
			// If the insert fails, the id already stored in the caller's object stays set and the
			// sequence value drawn for it is not given back.
			stmt.executeUpdate();
			long endTime = System.currentTimeMillis();
			if(_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

		} finally {
			// Libera os recursos
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}

		if(_logger.isDebugEnabled()) _logger.debug("create() - Final");
	}

	/* 
	 * Insere uma lista de registro da tabela T_SEC_RESOURCE 
	 * 
	 * (List transferObjectList)
	 */
	@Override
	public void create(List transferObjectList) throws Exception {

		// Inserts each item in list order through one prepared statement; since ids are assigned
		// as items are reached, a failure part-way leaves earlier items with new ids and later
		// items untouched.
		if(_logger.isDebugEnabled()) _logger.debug("create() - Inicio");

		// Obtém uma conexão do pool de conexões
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;

		// Gera a expressão SQL para realizar a inserção
		String statement = "INSERT INTO T_SEC_RESOURCE(IDE_RESOURCE, IDE_CONTEXT, TPO_IMPLIE, " +
				"TPO_PERMISSION, NOM_URL_PATTERN, NOM_ACTIONS) " +
				"VALUES (?, ?, ?, ?, ?, ? )";
	
		try {
			if(_logger.isDebugEnabled()) _logger.debug("statement = " + statement);

			stmt = conn.prepareStatement(statement);

			TOResource transferObject = null;

			Iterator transferObjectIterator = transferObjectList.iterator();
			while (transferObjectIterator.hasNext()) {
				transferObject = (TOResource) transferObjectIterator.next();
	           
				// Each list item without an id draws its own sequence value, through a
				// separate connection while the batch connection stays open.
				if (transferObject.isIdNull()) {
					transferObject.setId(generateKey("SQ_RESOURCE"));
				}
				
				if (!transferObject.isIdNull()) {
					stmt.setInt(1, transferObject.getId().intValue());
					if(_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");
				} else {
					stmt.setNull(1, java.sql.Types.INTEGER);
					if(_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
				}
		           
				if (!transferObject.isIdContextNull()) {
					stmt.setInt(2, transferObject.getIdContext().intValue());
					if(_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + transferObject.getIdContext().intValue() + "'");
				} else {
					stmt.setNull(2, java.sql.Types.INTEGER);
					if(_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
				}
				if (!transferObject.isTipoImplieNull()) {
					stmt.setInt(3, transferObject.getTipoImplie().intValue());
					if(_logger.isDebugEnabled()) _logger.debug("Parametro 3 = '" + transferObject.getTipoImplie().intValue() + "'");
				} else {
					stmt.setNull(3, java.sql.Types.INTEGER);
					if(_logger.isDebugEnabled()) _logger.debug("Parametro 3 = 'NULL'");
				}
				if (!transferObject.isTipoPermissionNull()) {
					stmt.setString(4, transferObject.getTipoPermission());
					if(_logger.isDebugEnabled()) _logger.debug("Parametro 4 = '" + transferObject.getTipoPermission() + "'");
				} else {
					stmt.setNull(4, java.sql.Types.VARCHAR);
					if(_logger.isDebugEnabled()) _logger.debug("Parametro 4 = 'NULL'");
				}
				if (!transferObject.isUrlPatternNull()) {
					stmt.setString(5, transferObject.getUrlPattern());
		            if(_logger.isDebugEnabled()) _logger.debug("Parametro 5 = '" + transferObject.getUrlPattern() + "'");
				} else {
					stmt.setNull(5, java.sql.Types.VARCHAR);
					if(_logger.isDebugEnabled()) _logger.debug("Parametro 5 = 'NULL'");
				}
				if (!transferObject.isActionsNull()) {
					stmt.setString(6, transferObject.getActions());
					if(_logger.isDebugEnabled()) _logger.debug("Parametro 6 = '" + transferObject.getActions() + "'");
				} else {
					stmt.setNull(6, java.sql.Types.VARCHAR);
					if(_logger.isDebugEnabled()) _logger.debug("Parametro 6 = 'NULL'");
				}
			
				//Mede o tempo que levou para executar a consulta
				long initTime = System.currentTimeMillis();
				stmt.executeUpdate();
				long endTime = System.currentTimeMillis();
				if(_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
			
			}
			// Logs the list size; with an empty list the loop never runs and no key is drawn.
			if(_logger.isDebugEnabled()) _logger.debug(transferObjectList.size() + " registros criados.");

		} finally {
			// Libera os recursos
			if (stmt != null) {
				stmt.close();
			}
			getConnectionPool().freeConnection(conn);
		}

		if(_logger.isDebugEnabled()) _logger.debug("create() - Final");
	}

	/**
	 * Chooses the pool on every call: the named pool when getDataSourceId() returns a value,
	 * otherwise the default ConnectionPool instance. Every method here calls it both to get and to
	 * free a connection.
	 */
	protected ConnectionPool getConnectionPool() {
        if (getDataSourceId() != null) {
            return ConnectionPool.getInstance(getDataSourceId());
        } else {
        	ConnectionPool pool = ConnectionPool.getInstance();
        	return pool;
        }
    }

    /**
     * Returns the next value of the named PostgreSQL sequence, or -1 if the query yields no row.
     * It takes and frees its own pooled connection, so the value is drawn apart from any work the
     * caller is doing on its connection.
     */
    protected int generateKey(String sequenceName) throws SQLException {

		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
		ResultSet rset = null;

		int result = -1;
		try {
			// The sequence name is placed inside the quoted literal passed to nextval, making it
			// part of the SQL text rather than a bound parameter; the callers in this class pass
			// only the constant SQ_RESOURCE.
			stmt = conn.prepareStatement("SELECT nextval('" + sequenceName +"');");
			rset = stmt.executeQuery();
			// nextval advances the sequence as a side effect, so each call consumes a value even
			// if the caller's insert later fails.
			if (rset.next()) {
				result = rset.getInt(1);
			}

		} finally {
			// Libera os recursos
			if (rset != null) {
				rset.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			// Freed in finally, so the connection returns to the pool even when nextval fails, for
			// example when the sequence does not exist.
			getConnectionPool().freeConnection(conn);
		}

		return result;
	}



}
