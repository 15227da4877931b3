/*
 * Forwards every connection call to a ConnectionManager and every transaction call to a
 * TransactionManager, so that, for example, a DataSourceConnectionManager can be paired with a
 * ContainerTransactionManager. It keeps no state beyond the two delegates, and init does nothing.
 */
package br.com.torririo.caf.db.pool.impl;

import br.com.torririo.caf.db.pool.ConnectionPool;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * POOL que delega a obtenção de conexões a um ConnectionManager e o controle
 * de transações a um TransactionManager
 * 
 */
public class GenericConnectionPool extends ConnectionPool
{
    private ConnectionManager _connMgr;
    private TransactionManager _txMgr;

    /**
     * Neither argument is checked, so a null delegate shows up as a NullPointerException on first
     * use.
     */
    public GenericConnectionPool(ConnectionManager connMgr, TransactionManager txMgr)
    {
	_connMgr = connMgr;
	_txMgr = txMgr;
    }
    
    @Override
    public void init()
    {
    }

    @Override
    public Connection getConnection() throws SQLException
    {
	return _connMgr.getConnection();
    }

    @Override
    public void freeConnection(Connection conn) throws SQLException
    {
	_connMgr.freeConnection(conn);
    }

    @Override
    public void beginTransaction(int transactionType)
    {
	_txMgr.beginTransaction(transactionType);
    }

    @Override
    public void endTransaction()
    {
	_txMgr.endTransaction();
    }

    @Override
    public void doRollback(RuntimeException exc)
    {
	_txMgr.doRollback(exc);
    }
    
    @Override
    public void doRollback()
    {
	_txMgr.doRollback();
    }
}
