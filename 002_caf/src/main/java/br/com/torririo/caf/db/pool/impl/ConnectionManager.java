package br.com.torririo.caf.db.pool.impl;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Interface que é usada para obter e devolver conexões com um container ou
 * com um datasource
 *
 */
public interface ConnectionManager
{
    /**
     * Obtem uma conexão
     * 
     * @return
     * @throws SQLException
     */
    public Connection getConnection() throws SQLException;
    /**
     * Devolve uma conexão
     * 
     * @param conn
     * @throws SQLException
     */
    public void freeConnection(Connection conn) throws SQLException;
}
