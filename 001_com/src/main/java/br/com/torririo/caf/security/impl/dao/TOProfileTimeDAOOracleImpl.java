/*
 * Maps rows of table T_SEC_PERIODO_HORA to and from TOProfileTime objects using plain JDBC on
 * Oracle. Each row is identified by IDE_PERIODO_HORA together with IDE_PERFIL and carries the
 * timestamps DTH_INICIO and DTH_FINAL. Each public operation follows the same path: borrow a
 * connection from the pool that getConnectionPool resolves, prepare one statement, bind parameters
 * (using setNull when the object reports a field as null), execute, then close the result set and
 * statement and hand the connection back in a finally block. The list variants prepare their
 * statement once and then re-bind and execute it for each element. Both create methods fill a
 * missing primary id from sequence SQ_PERIODO_HORA through generateKey before inserting.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOProfileTime;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * DAO Oracle correspondente a tabela:  T_SEC_PERIODO_HORA
 * </p>
 */
public class TOProfileTimeDAOOracleImpl extends TOProfileTimeDAO {
    /** Constante que possui o nome da classe atual */
    private static final String CLASS_NAME = "TOProfileTimeDAOOracleImpl";
    
    /** Logger */
    private static Logger _logger = Logger.getLogger(TOProfileTimeDAOOracleImpl.class.getName());
    
    /**
     * Este m?todo retorna todos os registros correspondentes ao "DAO" no banco de dados.
     * 
     * @return java.util.List uma lista de registros que correspondem ao "DAO".
     *         Um objeto "TOProfileTime" inclu?do na lista corresponde a toda linha
     *         retornada de um comando de consulta no banco de dados. 
     * @throws Exception
     */
    @Override
    public List findAll() throws Exception {
		// Every debug call is guarded by isDebugEnabled, so the query text and concatenated values
		// are only built when debug logging is on.
		if (_logger.isDebugEnabled()) _logger.debug("findAll() - Inicio");
        
        // The connection is taken before the try, so if the pool cannot supply one there is
        // nothing for the finally block to release; once obtained, it is the finally block that
        // gives it back.
        Connection conn = getConnectionPool().getConnection();
        
        PreparedStatement stmt = null;
		// Starts empty, so a table with no rows yields an empty list rather than null.
		List result = new ArrayList();
        ResultSet rset = null;
		
        try {
            // There is no WHERE or ORDER BY clause, so every row of the table is read, in whatever
            // order the database returns them. Select-list positions 1 to 4 are the indexes the
            // mapping loop below reads.
            String query = "SELECT periodoHora.IDE_PERIODO_HORA, " +
                "periodoHora.IDE_PERFIL, periodoHora.DTH_INICIO, " +
                "periodoHora.DTH_FINAL " + "FROM T_SEC_PERIODO_HORA periodoHora";
            if (_logger.isDebugEnabled()) _logger.debug("query = " + query);
				
            stmt = conn.prepareStatement(query);
            
            // The timing brackets only executeQuery; the time spent iterating and mapping rows is
            // not part of the logged figure.
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
            
            TOProfileTime tOProfileTime = null;
            
            // A new TOProfileTime is created per row, so the list holds distinct objects in row
            // order.
            while (rset.next()) {
                tOProfileTime = new TOProfileTime();
				
                String value = null;
                
                
                // getInt returns 0 for an SQL NULL, so getObject is checked first; a NULL id
                // therefore leaves the setter uncalled instead of storing 0.
                if (null != rset.getObject(1)) {
                    tOProfileTime.setId(rset.getInt(1));
                }
                
                if (null != rset.getObject(2)) {
                    tOProfileTime.setIdProfile(rset.getInt(2));
                }
                
                // getTimestamp already returns null for an SQL NULL, so the timestamp columns need
                // no such guard and are set directly.
                tOProfileTime.setStartTime(rset.getTimestamp(3));
                
                tOProfileTime.setEndTime(rset.getTimestamp(4));
                
                result.add(tOProfileTime);
            }
        } finally {
            // Resources are released in reverse order of creation: result set, then statement,
            // then the connection goes back to the pool through freeConnection instead of being
            // closed.
            if (rset != null) rset.close();
            if (stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }
        
		// The count is the number of rows mapped, logged after resources are released.
		if (_logger.isDebugEnabled()) _logger.debug(result.size() + " registros retornados.");
		
		if (_logger.isDebugEnabled()) _logger.debug("findAll() - Fim");
		return result;
    }
    
    /**
     * Este m?todo retorna todos os registros correspondentes ao "DAO" no banco de
     * dados que possuam uma chave primaria igual ao automatico do
     * objeto para o caso da chave primaria composta por um ?nico campo ou   a combina??o
     * dos objeto para o caso da chave primaria composta de m?ltiplos campos.
     * @param id 
     * @param idProfile 
     * @return TOProfileTime o registro retornado pelo comando de
     *           consulta no banco de dados que correspondam a chave primaria
     *           definida.
	 * @throws Exception
     */
    @Override
    public TOProfileTime findByKey(int id, int idProfile) throws Exception {
        if (_logger.isDebugEnabled()) _logger.debug("findByKey() - In?cio");
        
        Connection conn = getConnectionPool().getConnection();
        
        PreparedStatement stmt = null;
		TOProfileTime tOProfileTime = null;
        ResultSet rset = null;
		
        try {
            // Both key columns must match. For example, findByKey(7, 3) binds 7 to
            // IDE_PERIODO_HORA and 3 to IDE_PERFIL, so only rows with exactly that pair are
            // selected.
            String query = "SELECT periodoHora.IDE_PERIODO_HORA, " +
                "periodoHora.IDE_PERFIL, periodoHora.DTH_INICIO, " +
                "periodoHora.DTH_FINAL FROM T_SEC_PERIODO_HORA periodoHora " +
                "WHERE periodoHora.IDE_PERIODO_HORA = ? AND " +
                "periodoHora.IDE_PERFIL = ?";
            if (_logger.isDebugEnabled()) _logger.debug("query = " + query);
            stmt = conn.prepareStatement(query);
            
            // The parameters are primitive ints and cannot be null, so unlike the Integer-based
            // methods there is no setNull branch here.
            stmt.setInt(1, id);
            if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + id + "'");
            
            stmt.setInt(2, idProfile);
            if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + idProfile + "'");
            
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
            
			// An if rather than a while: only the first row read is mapped. When nothing matches,
			// tOProfileTime stays null and null is returned.
			if (rset.next()) {
                tOProfileTime = new TOProfileTime();
				
                String value = null;
                
                
                if (null != rset.getObject(1)) {
                    tOProfileTime.setId(rset.getInt(1));
                }
                
                if (null != rset.getObject(2)) {
                    tOProfileTime.setIdProfile(rset.getInt(2));
                }
                
                tOProfileTime.setStartTime(rset.getTimestamp(3));
                
                tOProfileTime.setEndTime(rset.getTimestamp(4));
            }
        } finally {
            if (rset != null) rset.close();
            if (stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }
        
		if (_logger.isDebugEnabled()) _logger.debug("findByKey() - Fim");
		return tOProfileTime;
    }
    
    /**
     * Este m?todo retorna todos os registros correspondentes ao "DAO" no banco de
     * dados que possuam um(a)  igual ao automatico do
     * objeto para o caso do(a) ser composto por um ?nico campo ou a combina??o
     * dos objeto para o caso do(a) ser composto de m?ltiplos campos.
     * @param idProfile valorda coluna idProfile para ser usado na consulta.
     * @return TOProfileTime o registro retornado pelo comando de
     *           consulta no banco de dados que correspondam ao(a) 
     *           definido(a).
	 * @throws Exception
     */
    @Override
    public TOProfileTime findByProfile(Integer idProfile) throws Exception {
        if (_logger.isDebugEnabled()) _logger.debug("findByProfile() - Inicio");
        
        Connection conn = getConnectionPool().getConnection();
        
        PreparedStatement stmt = null;
		TOProfileTime tOProfileTime = null;
        ResultSet rset = null;
		
        try {
            // Filters on IDE_PERFIL alone, so several periods of one profile can match this query.
            String query = "SELECT periodoHora.IDE_PERIODO_HORA, " +
                    "periodoHora.IDE_PERFIL, periodoHora.DTH_INICIO, " +
                    "periodoHora.DTH_FINAL FROM T_SEC_PERIODO_HORA periodoHora " +
                    "WHERE IDE_PERFIL= ?";
            if (_logger.isDebugEnabled()) _logger.debug("query = " + query);
				
            stmt = conn.prepareStatement(query);
            
            // A null idProfile is bound as an SQL NULL of INTEGER type; calling intValue() on it
            // would throw NullPointerException.
            if (null != idProfile) {
                stmt.setInt(1, idProfile.intValue());
                if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + idProfile + "'");
            } else {
                stmt.setNull(1, Types.INTEGER);
                if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
            }
            
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
            
			// Only the first row read is mapped. With no ORDER BY, which row that is when a
			// profile has several periods is up to the database. When no row matches, null is
			// returned.
			if (rset.next()) {
                tOProfileTime = new TOProfileTime();
				
                String value = null;
                
                
                if (null != rset.getObject(1)) {
                    tOProfileTime.setId(rset.getInt(1));
                }
                
                if (null != rset.getObject(2)) {
                    tOProfileTime.setIdProfile(rset.getInt(2));
                }
                
                tOProfileTime.setStartTime(rset.getTimestamp(3));
                
                tOProfileTime.setEndTime(rset.getTimestamp(4));
            }
        } finally {
            if (rset != null) rset.close();
            if (stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }
        
		if (_logger.isDebugEnabled()) _logger.debug("findByProfile() - Fim");
		return tOProfileTime;
    }
    
    /**
     * Este m?todo deleta um objeto do banco de dados baseado na chave do objeto
     * igual a chave do objeto do objeto especificado.
     * @param tOProfileTime o objeto com a esta preenchida
     *           para ser usada na dele??o na Tabela.
	 * @throws Exception 
     */
    @Override
    public void delete(TOProfileTime tOProfileTime) throws Exception {
		if (_logger.isDebugEnabled()) _logger.debug("delete() - Inicio");
        
        Connection conn = getConnectionPool().getConnection();
        
        PreparedStatement stmt = null;
        try {
            // Deletes by the composite key. The parameters are bound from the object in
            // placeholder order: id as 1, profile as 2.
            String statement = "DELETE FROM T_SEC_PERIODO_HORA periodoHora " +
                "WHERE periodoHora.IDE_PERIODO_HORA = ? AND " +
                "periodoHora.IDE_PERFIL = ?";
            if (_logger.isDebugEnabled()) _logger.debug("delete statement = " + statement);
        
            stmt = conn.prepareStatement(statement);
        
            // isIdNull chooses between binding the value and binding SQL NULL. tOProfileTime
            // itself must be non-null, or a NullPointerException is thrown here before the delete
            // runs; the finally block still closes the statement and frees the connection.
            if (!tOProfileTime.isIdNull()) {
                stmt.setInt(1, tOProfileTime.getId());
                if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + tOProfileTime.getId() + "'");
            } else {
                stmt.setNull(1, Types.INTEGER);
                if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
            }
        
            if (!tOProfileTime.isIdProfileNull()) {
                stmt.setInt(2, tOProfileTime.getIdProfile());
                if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + tOProfileTime.getIdProfile() + "'");
            } else {
                stmt.setNull(2, Types.INTEGER);
                if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
            }
        
            long initTime = System.currentTimeMillis();
            // The affected-row count from executeUpdate is not read, so a key that matches no row
            // completes without error.
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
        } finally {
            // There is no result set here, so only the statement is closed before the connection
            // goes back to the pool.
            if (stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }
        
		if (_logger.isDebugEnabled()) _logger.debug("delete() - Fim");
	}
    
    /**
     * Este m?todo deleta um objeto do banco de dados baseado na chave do objeto
     * igual ao do objeto especificado.
     * @param idProfile valorda coluna idProfile para ser usado na consulta.
	 * @throws Exception 
     */
    @Override
    public void deleteByProfile(Integer idProfile) throws Exception {
        if (_logger.isDebugEnabled()) _logger.debug("deleteByProfile() - Inicio");
        
        Connection conn = getConnectionPool().getConnection();
        
        PreparedStatement stmt = null;
        try {
            // Removes every period of the given profile in a single statement, whatever their
            // IDE_PERIODO_HORA values.
            String statement = "DELETE FROM T_SEC_PERIODO_HORA " +
                "periodoHora WHERE IDE_PERFIL= ?";
            if (_logger.isDebugEnabled()) _logger.debug("delete statement = " + statement);
        
            stmt = conn.prepareStatement(statement);
            	
            // Null handling matches findByProfile: a null Integer is bound as an SQL INTEGER NULL
            // instead of being unboxed.
            if (null != idProfile) {
            	stmt.setInt(1, idProfile.intValue());
            	if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + idProfile + "'");
            } else {
            	stmt.setNull(1, Types.INTEGER);
            	if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
            }
        
            // Only the executeUpdate call is timed; preparing and binding are outside the measured
            // interval.
            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
        } finally {
            if (stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }
        
        if (_logger.isDebugEnabled()) _logger.debug("deleteByProfile() - Fim");
    }

    /**
     * Este m?todo deleta uma LISTA de entidades do Banco de Dados.
     * @param tOProfileTimeList java.util.List que cont?m um conjunto de objetos
     *           TOProfileTime usados para a dele??o.
	 * @throws Exception
     */
    @Override
    public void delete(List tOProfileTimeList) throws Exception {
		if (_logger.isDebugEnabled()) _logger.debug("delete() - Inicio");
        
        Connection conn = getConnectionPool().getConnection();
        
        PreparedStatement stmt = null;
        // The statement text is built outside the try because it is a plain string and needs no
        // cleanup.
        String statement = "DELETE FROM T_SEC_PERIODO_HORA periodoHora " +
            "WHERE periodoHora.IDE_PERIODO_HORA = ? AND " +
            "periodoHora.IDE_PERFIL = ?";
        if (_logger.isDebugEnabled()) _logger.debug("delete statement = " + statement);
		
        try {
            // Prepared once and reused for every element. Each iteration overwrites both
            // parameters before executing, so no value carries over from the previous element.
            stmt = conn.prepareStatement(statement);
            
            // Each element gets its own executeUpdate, in iteration order. An empty list prepares
            // the statement, runs nothing and logs 0. A null list throws NullPointerException here
            // after the statement is prepared, and the finally block still cleans up.
            for (Iterator transferObjectIterator = tOProfileTimeList.iterator(); 
                transferObjectIterator.hasNext();) {
                // Every element must be a TOProfileTime, or this cast throws ClassCastException
                // partway through the list.
                TOProfileTime tOProfileTime = (TOProfileTime) transferObjectIterator.next();
            
                if (!tOProfileTime.isIdNull()) {
            	stmt.setInt(1, tOProfileTime.getId().intValue());
            	if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + tOProfileTime.getId() + "'");
                } else {
                    stmt.setNull(1, Types.INTEGER);
                    if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
                }
            
                if (!tOProfileTime.isIdProfileNull()) {
            	stmt.setInt(2, tOProfileTime.getIdProfile().intValue());
            	if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + tOProfileTime.getIdProfile() + "'");
                } else {
                    stmt.setNull(2, Types.INTEGER);
                    if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
                }
            
                long initTime = System.currentTimeMillis();
                // If this throws partway through, deletes already executed for earlier elements
                // are not undone by this method.
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
            }
            
            // Logs the list size, not the number of rows actually removed.
            if (_logger.isDebugEnabled()) _logger.debug(tOProfileTimeList.size() + " registros apagados.");
        } finally {
            if (stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }
        
		if (_logger.isDebugEnabled()) _logger.debug("delete() - Fim");
	}
    
    /**
     * Este m?todo atualiza um objeto no banco de dados baseado na chave deste
     * objeto correspondente a chave do objeto TOProfileTime especificado.
     * @param tOProfileTime o objeto com a chave correspondente
     *           preenchida para ser usada para atualizar o registro. O resto
     *           dos campos devem ser preenchido com os valores correspondentes
     *           que devam ser atualizados.
	 * @throws Exception
     */
    @Override
    public void update(TOProfileTime tOProfileTime) throws Exception {
		if (_logger.isDebugEnabled()) _logger.debug("update() - Inicio");
        
        Connection conn = getConnectionPool().getConnection();
        
        PreparedStatement stmt = null;
        try {
            // Only DTH_INICIO and DTH_FINAL are written. The two key columns appear only in WHERE,
            // so an object's id and profile select the row but cannot themselves be changed
            // through update.
            String statement = "UPDATE T_SEC_PERIODO_HORA periodoHora SET " + 
                "DTH_INICIO = ?, " + 
                "DTH_FINAL = ? " + 
                "WHERE periodoHora.IDE_PERIODO_HORA = ? AND " +
	            "periodoHora.IDE_PERFIL = ?";
            if (_logger.isDebugEnabled()) _logger.debug("update statement = " + statement);
        
            stmt = conn.prepareStatement(statement);
        
            // The start time is passed to the driver as a new java.sql.Timestamp built from its
            // getTime() millisecond value; a null start time clears the column through setNull.
            if (!tOProfileTime.isStartTimeNull()) {
            	stmt.setTimestamp(1, new java.sql.Timestamp(tOProfileTime.getStartTime().getTime()));
            	if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + tOProfileTime.getStartTime() + "'");
            } else {
            	stmt.setNull(1, Types.TIMESTAMP);
            	if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
            }
        
            if (!tOProfileTime.isEndTimeNull()) {
            	stmt.setTimestamp(2, new java.sql.Timestamp(tOProfileTime.getEndTime().getTime()));
            	if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + tOProfileTime.getEndTime() + "'");
            } else {
            	stmt.setNull(2, Types.TIMESTAMP);
            	if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
            }
        
            // Parameters 3 and 4 are the key, and their order must stay aligned with the WHERE
            // clause. With id 3 and profile 7 swapped, the statement would target the pair (7, 3)
            // instead.
            if (!tOProfileTime.isIdNull()) {
                stmt.setInt(3, tOProfileTime.getId());
                if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = '" + tOProfileTime.getId() + "'");
            } else {
                stmt.setNull(3, Types.INTEGER);
                if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = 'NULL'");
            }
            
            if (!tOProfileTime.isIdProfileNull()) {
                stmt.setInt(4, tOProfileTime.getIdProfile());
                if (_logger.isDebugEnabled()) _logger.debug("Parametro 4 = '" + tOProfileTime.getIdProfile() + "'");
            } else {
                stmt.setNull(4, Types.INTEGER);
                if (_logger.isDebugEnabled()) _logger.debug("Parametro 4 = 'NULL'");
            }
            
            long initTime = System.currentTimeMillis();
            // The update count is not checked, so an object whose key matches no row leaves the
            // table unchanged without error.
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
        } finally {
            if (stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }
        
		if (_logger.isDebugEnabled()) _logger.debug("update() - Fim");
	}
    
    /**
     * Este m?todo atualiza a lista (java.util.List) de
     * entidades do banco de dados baseada na chave do objeto
     * correspondente a chave de cada um dos objetos da lista (TOProfileTime)
     * @param tOProfileTimeList java.util.List que cont?m um conjunto de objetos
     *           TOProfileTime usados para atualiza??o dos registros no Banco de Dados.
	 * @throws Exception
     */
    @Override
    public void update(List tOProfileTimeList) throws Exception {
		if (_logger.isDebugEnabled()) _logger.debug("update() - Inicio");
        
        Connection conn = getConnectionPool().getConnection();
        
        PreparedStatement stmt = null;
        // This is the same text as the single update, so parameter indexes 1 to 4 have the same
        // meaning for every element.
        String statement = "UPDATE T_SEC_PERIODO_HORA periodoHora SET " + 
            "DTH_INICIO = ?, " + 
            "DTH_FINAL = ? " + 
            "WHERE periodoHora.IDE_PERIODO_HORA = ? AND " +
            "periodoHora.IDE_PERFIL = ?";
        try {
            if (_logger.isDebugEnabled()) _logger.debug("update statement = " + statement);
        
            stmt = conn.prepareStatement(statement);
            
            // Each element runs its own executeUpdate with no JDBC batching, so a list of N
            // elements executes N statements. An empty list runs none and logs 0.
            for (Iterator transferObjectIterator = tOProfileTimeList.iterator(); 
                transferObjectIterator.hasNext();) {
                // Every element must be a TOProfileTime; any other type fails this cast and stops
                // the loop.
                TOProfileTime tOProfileTime = (TOProfileTime) transferObjectIterator.next();
            
                if (!tOProfileTime.isStartTimeNull()) {
            	stmt.setTimestamp(1, new java.sql.Timestamp(tOProfileTime.getStartTime().getTime()));
            	if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + tOProfileTime.getStartTime() + "'");
                } else {
                    stmt.setNull(1, Types.TIMESTAMP);
                    if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
                }
            
                if (!tOProfileTime.isEndTimeNull()) {
            	stmt.setTimestamp(2, new java.sql.Timestamp(tOProfileTime.getEndTime().getTime()));
            	if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + tOProfileTime.getEndTime() + "'");
                } else {
                    stmt.setNull(2, Types.TIMESTAMP);
                    if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
                }
            
                if (!tOProfileTime.isIdNull()) {
                    stmt.setInt(3, tOProfileTime.getId());
                    if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = '" + tOProfileTime.getId() + "'");
                } else {
                    stmt.setNull(3, Types.INTEGER);
                    if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = 'NULL'");
                }
            
                if (!tOProfileTime.isIdProfileNull()) {
                    stmt.setInt(4, tOProfileTime.getIdProfile());
                    if (_logger.isDebugEnabled()) _logger.debug("Parametro 4 = '" + tOProfileTime.getIdProfile() + "'");
                } else {
                    stmt.setNull(4, Types.INTEGER);
                    if (_logger.isDebugEnabled()) _logger.debug("Parametro 4 = 'NULL'");
                }
            
                long initTime = System.currentTimeMillis();
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                // The logged time is per element; there is no total for the whole list.
                if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
            }
            
            // Reports the number of elements processed, which equals the number of statements run
            // but not necessarily the number of rows changed.
            if (_logger.isDebugEnabled()) _logger.debug(tOProfileTimeList.size() + " registros atualizados.");
        } finally {
            if (stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }
        
		if (_logger.isDebugEnabled()) _logger.debug("update() - Fim");
	}
    
    /**
     * Este m?todo cria um novo objeto no banco de dados.
     * @param tOProfileTime o objeto que possui as informa??es que ser?o inseridas
     *           no banco de dados.
	 * @throws Exception
     */
    @Override
    public void create(TOProfileTime tOProfileTime) throws Exception {
		if (_logger.isDebugEnabled()) _logger.debug("create() - Inicio");
        
        PreparedStatement stmt = null;
        // The id is filled from the sequence only when absent. This happens before the insert
        // connection is borrowed, so generateKey's own connection is already back in the pool. The
        // generated value is stored on the caller's object, which therefore carries the new key
        // after the call.
        if (tOProfileTime.isIdNull()) {
            tOProfileTime.setId(generateKey("SQ_PERIODO_HORA"));
        }
        
        Connection conn = getConnectionPool().getConnection();
        try {
            // The column order IDE_PERIODO_HORA, IDE_PERFIL, DTH_INICIO, DTH_FINAL fixes the
            // meaning of parameter indexes 1 to 4 below.
            String statement = "INSERT INTO T_SEC_PERIODO_HORA(IDE_PERIODO_HORA, IDE_PERFIL, DTH_INICIO," +
                " DTH_FINAL) VALUES (?, ?, ?, ?" + " )";
            if (_logger.isDebugEnabled()) _logger.debug("statement = " + statement);
        
            stmt = conn.prepareStatement(statement);
        
            if (!tOProfileTime.isIdNull()) {
            	stmt.setInt(1, tOProfileTime.getId().intValue());
            	if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + tOProfileTime.getId() + "'");
            } else {
                stmt.setNull(1, Types.INTEGER);
                if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
            }
        
            if (!tOProfileTime.isIdProfileNull()) {
            	stmt.setInt(2, tOProfileTime.getIdProfile().intValue());
            	if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + tOProfileTime.getIdProfile() + "'");
            } else {
                stmt.setNull(2, Types.INTEGER);
                if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
            }
        
            // As in update, each timestamp is rebuilt from its millisecond value, and a missing
            // one becomes an SQL TIMESTAMP NULL.
            if (!tOProfileTime.isStartTimeNull()) {
            	stmt.setTimestamp(3, new java.sql.Timestamp(tOProfileTime.getStartTime().getTime()));
            	if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = '" + tOProfileTime.getStartTime() + "'");
            } else {
                stmt.setNull(3, Types.TIMESTAMP);
                if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = 'NULL'");
            }
        
            if (!tOProfileTime.isEndTimeNull()) {
            	stmt.setTimestamp(4, new java.sql.Timestamp(tOProfileTime.getEndTime().getTime()));
            	if (_logger.isDebugEnabled()) _logger.debug("Parametro 4 = '" + tOProfileTime.getEndTime() + "'");
            } else {
                stmt.setNull(4, Types.TIMESTAMP);
                if (_logger.isDebugEnabled()) _logger.debug("Parametro 4 = 'NULL'");
            }
        
            long initTime = System.currentTimeMillis();
            // If executeUpdate throws, the object keeps any id assigned above, so calling create
            // again with the same object reuses that id rather than drawing a new sequence value.
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
        } finally {
            if (stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }
        
		if (_logger.isDebugEnabled()) _logger.debug("create() - Final");
	}
    
    /**
     * Este m?todo cria uma LISTA de objetos no Banco de Dados.
     * @param tOProfileTimeList java.util.List que cont?m um conjunto de objetos
     *           TOProfileTime usados para a inser??o.
	 * @throws Exception
     */
    @Override
    public void create(List tOProfileTimeList) throws Exception {
		if (_logger.isDebugEnabled()) _logger.debug("create() - Inicio");
        
        Connection conn = getConnectionPool().getConnection();
        
        PreparedStatement stmt = null;
        // The insert text is identical to the single-object create, so parameters 1 to 4 line up
        // with the same columns.
        String statement = "INSERT INTO T_SEC_PERIODO_HORA(IDE_PERIODO_HORA, IDE_PERFIL, DTH_INICIO," +
            " DTH_FINAL) VALUES (?, ?, ?, ?" + " )";
        try {
            if (_logger.isDebugEnabled()) _logger.debug("statement = " + statement);
        
            stmt = conn.prepareStatement(statement);
            
            for (Iterator transferObjectIterator = tOProfileTimeList.iterator(); 
                transferObjectIterator.hasNext();) {
                TOProfileTime tOProfileTime = (TOProfileTime) transferObjectIterator.next();
                // Elements that already have an id keep it; one generateKey call is made per
                // element whose id is null. For example, a list whose ids are null, 10, null draws
                // two sequence values and inserts three rows.
                if (tOProfileTime.isIdNull()) {
                    tOProfileTime.setId(generateKey("SQ_PERIODO_HORA"));
                }
                
                if (!tOProfileTime.isIdNull()) {
                    stmt.setInt(1, tOProfileTime.getId());
                    if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = '" + tOProfileTime.getId() + "'");
                } else {
                    stmt.setNull(1, Types.INTEGER);
                    if (_logger.isDebugEnabled()) _logger.debug("Parametro 1 = 'NULL'");
                }
            
                if (!tOProfileTime.isIdProfileNull()) {
                    stmt.setInt(2, tOProfileTime.getIdProfile());
                    if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = '" + tOProfileTime.getIdProfile() + "'");
                } else {
                    stmt.setNull(2, Types.INTEGER);
                    if (_logger.isDebugEnabled()) _logger.debug("Parametro 2 = 'NULL'");
                }
            
                if (!tOProfileTime.isStartTimeNull()) {
            	stmt.setTimestamp(3, new java.sql.Timestamp(tOProfileTime.getStartTime().getTime()));
            	if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = '" + tOProfileTime.getStartTime() + "'");
                } else {
                    stmt.setNull(3, Types.TIMESTAMP);
                    if (_logger.isDebugEnabled()) _logger.debug("Parametro 3 = 'NULL'");
                }
            
                if (!tOProfileTime.isEndTimeNull()) {
            	stmt.setTimestamp(4, new java.sql.Timestamp(tOProfileTime.getEndTime().getTime()));
            	if (_logger.isDebugEnabled()) _logger.debug("Parametro 4 = '" + tOProfileTime.getEndTime() + "'");
                } else {
                    stmt.setNull(4, Types.TIMESTAMP);
                    if (_logger.isDebugEnabled()) _logger.debug("Parametro 4 = 'NULL'");
                }
            
                long initTime = System.currentTimeMillis();
                // If this throws, the loop stops. Elements before the failing one have already
                // been inserted by their own executeUpdate, and this method does not undo them;
                // the failing element keeps the id it was given.
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled()) _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
            }
            
            // Logs the list size, which counts elements processed rather than rows confirmed by
            // the database.
            if (_logger.isDebugEnabled()) _logger.debug(tOProfileTimeList.size() + " registros criados.");
        } finally {
            if (stmt != null) stmt.close();        
            getConnectionPool().freeConnection(conn);
        }
        
		if (_logger.isDebugEnabled()) _logger.debug("create() - Final");
	}
    
    /**
     * Retorna a inst?ncia do Pool de Conex?es que dever? ser utilizado 
     * pelas opera??es do DAO para conseguirem a Conex?o JDBC.
     * 
     * @return ConnectionPool
     *
     */
    protected ConnectionPool getConnectionPool() {
        // A non-null data source id selects a named pool; otherwise the default instance is used.
        // Each operation calls this method twice, once to borrow a connection and once to free it,
        // so the id must not change in between or the connection would go back to a different
        // pool.
        ConnectionPool result = null;
    	if (getDataSourceId()!=null){
	    	result = ConnectionPool.getInstance(getDataSourceId());
    	}
    	else{
	    	result = ConnectionPool.getInstance();
    	}
        return result;
    }

    /**
     * gera o pr?ximo valor de uma seq??ncia no banco de dados
     * @param sequenceName
     * @return Retorna o numero gerado
     * @throws SQLException
     */
	protected int generateKey(String sequenceName) throws SQLException
	{
		// Each call takes its own pool connection and frees it before returning. The list create
		// calls this while it already holds a connection, so it needs two pooled connections at the
		// same time.
		Connection conn = getConnectionPool().getConnection();
		PreparedStatement stmt = null;
 		ResultSet rset = null;
		// Stays -1 if the query returns no row, and create would then store -1 as the object's id.
		int result = -1;
		try
		{
			// The sequence name is concatenated into the SQL text rather than bound, because an
			// identifier cannot be a bind parameter. The only callers here pass the literal
			// SQ_PERIODO_HORA. Selecting from dual, Oracle's one-row table, draws exactly one
			// nextval per call.
			String query = "SELECT " + sequenceName + ".nextval FROM dual";
			stmt = conn.prepareStatement(query);
			if (_logger.isDebugEnabled())	
				_logger.debug("Obtendo-se sequence: " + query);
			rset = stmt.executeQuery();
			// Only the first column of the single returned row is read.
			if(rset.next())
				result = rset.getInt(1);
		}
		finally
		{
			if (rset != null)
				rset.close();
			if (stmt != null)
				stmt.close();
			// The connection is returned before the value is handed back, so the sequence value is
			// drawn on a separate connection from the caller's insert.
			getConnectionPool().freeConnection(conn);
		}
		return result;
	}
	
}
