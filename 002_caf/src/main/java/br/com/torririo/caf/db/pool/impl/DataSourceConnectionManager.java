package br.com.torririo.caf.db.pool.impl;

import br.com.torririo.caf.servicelocator.ServiceLocator;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * Gerenciador de conexões que obtem uma conexão através de um DataSource. É
 * necessário informar o nome JNDI usado para ligar o DataSource.
 * 
 */
public class DataSourceConnectionManager implements ConnectionManager
{
    private String _contextId;
    private String _jndiName;
    private ServiceLocator _serviceLocator = ServiceLocator.getInstance();

    public DataSourceConnectionManager(String dsName, String contextId)
    {
	_jndiName = dsName;
	_contextId = contextId;
    }

    /**
     * @see br.com.torririo.caf.db.pool.impl.ConnectionManager#getConnection()
     */
    public Connection getConnection() throws SQLException
    {
	// The DataSource is looked up on every call by JNDI name and context id. A null result is
	// reported as a RuntimeException.
	DataSource datasource = _serviceLocator.getDataSource(_jndiName, _contextId);

	if (datasource == null)
	{
	    throw new RuntimeException("Não foi possível encontrar um DataSource para o nome JNDI " + _jndiName);
	}

	return datasource.getConnection();
    }

    /**
     * @see br.com.torririo.caf.db.pool.impl.ConnectionManager#freeConnection(java.sql.Connection)
     */
    public void freeConnection(Connection conn) throws SQLException
    {
	// Closing hands the connection back to the DataSource, so conn must not be null and must not
	// be used afterwards.
	conn.close();
    }
}
