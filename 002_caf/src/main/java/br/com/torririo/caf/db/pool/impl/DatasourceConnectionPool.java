/*
 * Hands out connections from a DataSource looked up by JNDI name and context id, and closes each
 * one on free instead of keeping it. When JTA is enabled, beginTransaction starts a
 * UserTransaction, doRollback only marks it rollback-only, and endTransaction later rolls back or
 * commits based on its status, so begin must come before end on the same transaction. With JTA
 * disabled, begin and end do nothing.
 */
package br.com.torririo.caf.db.pool.impl;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.servicelocator.ServiceLocator;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;
import javax.transaction.Status;
import javax.transaction.UserTransaction;

/**
 * POOL que utiliza um DataSource para obter uma conexão
 * 
 */
public class DatasourceConnectionPool extends ConnectionPool
{
	private static Logger _logger = Logger.getLogger(DatasourceConnectionPool.class.getName());
	private String _contextId;
	private String _jndiName;

	private boolean _jtaEnabled;
	private String _jtaName;

	private ServiceLocator _serviceLocator;

	public DatasourceConnectionPool(String jndiName, String contextId, boolean jtaEnabled, String jtaName)
    {
		_contextId = contextId;
		_jndiName = jndiName;
		_jtaEnabled = jtaEnabled;
		_jtaName = jtaName;

		_serviceLocator = ServiceLocator.getInstance();
    }

	@Override
	public void init()
    {
    }

	@Override
    public Connection getConnection() throws SQLException
    {
		// The DataSource is looked up again on every call rather than cached, and a null result
		// becomes a RuntimeException that names the JNDI name.
		DataSource datasource = _serviceLocator.getDataSource(_jndiName, _contextId);

		if (datasource == null)
		{
			throw new RuntimeException("Não foi possível encontrar um DataSource para o nome JNDI " + _jndiName);
		}

		return datasource.getConnection();
    }

	@Override
    public void freeConnection(Connection conn) throws SQLException
    {
	    conn.close();
    }


	/**
	 * Inicia uma transação JTA, caso o JTA esteja habilitado.
	 */
	@Override
    public void beginTransaction(int txType)
    {
		if (_jtaEnabled)
		{
			// The UserTransaction is looked up anew by _jtaName and _contextId on each call. A
			// failure to begin is logged and rethrown as a RuntimeException without the cause.
			UserTransaction userTx = _serviceLocator.getUserTransaction(_jtaName, _contextId);
			try
			{
				userTx.begin();
			}
			catch (Exception exc)
			{
				_logger.error("Erro iniciando transação", exc);
				throw new RuntimeException("Erro iniciando transação");
			}
		}
    }

	@Override
	public void doRollback(RuntimeException exc)
    {
		if (_jtaEnabled)
		{
			UserTransaction userTx = _serviceLocator.getUserTransaction(_jtaName, _contextId);
			try
			{
				// This only marks the transaction; the real rollback happens in endTransaction,
				// which sees STATUS_MARKED_ROLLBACK. If marking fails, exc is attached as the
				// cause of the new exception and super is not reached.
				userTx.setRollbackOnly();
			}
			catch (Exception e)
			{
				_logger.error("Erro fazendo rollback na transação", e);
				_logger.error("Exceção que originou o rollback", exc);
				throw new RuntimeException("Erro fazendo rollback na transação", exc);
			}
		}
		super.doRollback(exc);
    }

	@Override
	public void doRollback()
    {
		if (_jtaEnabled)
		{
			UserTransaction userTx = _serviceLocator.getUserTransaction(_jtaName, _contextId);
			try
			{
				userTx.setRollbackOnly();
			}
			catch (Exception e)
			{
				_logger.error("Erro fazendo rollback na transação", e);
				throw new RuntimeException("Erro fazendo rollback na transação");
			}
		}
		super.doRollback();
    }

	@Override
    public void endTransaction()
	{
		if (_jtaEnabled)
		{
			UserTransaction userTx = _serviceLocator.getUserTransaction(_jtaName, _contextId);
			try
			{
				int status = userTx.getStatus();
				// Any status other than marked-rollback leads to a commit attempt.
				if (status == Status.STATUS_MARKED_ROLLBACK)
				{
					userTx.rollback();
				}
				else
				{
					userTx.commit();
				}
			}
			catch (Exception e)
			{
				_logger.error("Erro finalizando a transação", e);
				throw new RuntimeException("Erro finalizando a transação");
			}
		}
	}
}
