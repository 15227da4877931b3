package br.com.torririo.caf.test;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.DatabaseType;
import br.com.torririo.caf.core.config.xml.DatasourceType;
import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.db.pool.RollbackException;
import br.com.torririo.caf.log.Logger;

import java.util.List;

import junit.framework.TestCase;

/**
 * Classe abstrata utilizada quando o sistema fornece apenas dados definidos em um objeto caf-config.xml
 *
 */
public abstract class BusinessObjectTester extends TestCase {
	private static Logger _logger = null;
    /**
     * Field initializers run before the constructor body. Without an override, this call returns
     * the field itself, still null. Either way, the constructor body replaces the value below.
     */
    private String[] _poolList = getPoolIdentifiers();

    public BusinessObjectTester(String strName) {
        super(strName);

		Config config = Config.getInstance();

		// The configuration is initialized once. If it is already initialized, getCafConfigPath()
		// is not consulted.
		if (!config.isInitialized()) {
			config.init(getCafConfigPath());
		}

		// This logger is shared by all instances and created only after the configuration is
		// loaded.
		if (_logger == null) {
	        _logger = Logger.getLogger(BusinessObjectTester.class.getName());
		}

        // Without a database section or datasource list, the array stays empty and
        // begin/endTransaction touch no pool.
        _poolList = new String[0];

		DatabaseType dbType = config.getCafConfig().getDatabase();
		if ( dbType != null) {
			List l = dbType.getDatasource();
			if ( l != null) {
				DatasourceType dataType = null;
		        _poolList = new String[l.size()];

				for(int i=0; i<l.size(); i++) {
					dataType = (DatasourceType)l.get(i);
		            // Ids follow the order of the datasources in the configuration.
		            _poolList[i] = dataType.getId();
				}
			}
		}
	}

	/**
	 * Inicia uma transa&ccedil;&atilde;o antes da execu&ccedil;&atilde;o de cada teste. Esta transa&ccedil;&atilde;o &eacute; feita utilizando o pool de conex&otilde;es do CAF. Para alterar as caractrerísticas da conex&atilde;o o objeto deve ser sobreescrito.
     *
     */
    protected void beginTransaction() {
		ConnectionPool pool = null;

		// A null list falls back to the default pool.
		if (_poolList == null) {
	        if (_logger.isDebugEnabled()) {
		        _logger.debug("getPoolIdentifiers() retornou null. Obtendo pool de conexões padrão");
			}

			pool = ConnectionPool.getInstance();
			doBeginTransaction(pool);
		} else {
            beginTransaction(_poolList);
		}
	}

	/**
	 * Inicia uma transa&ccedil;&atilde;o antes da execu&ccedil;&atilde;o de cada teste. Esta transa&ccedil;&atilde;o &eacute; feita ultilizando os pool de conex&otilde;es informados. Para alterar as caractrerísticas da conex&atilde;o o objeto deve ser sobreescrito.
	 *
	 * @param aPoolId Array com os Id's dos pools de conex&otilde;es a serem ultilizados.
     *
     */
    protected void beginTransaction(String[] aPoolId) {
		ConnectionPool pool = null;

		// Pools are opened in array order. A null pool throws a RuntimeException, and pools
		// earlier in the array keep their open transactions.
		for(int i=0; i<aPoolId.length; i++) {
			pool = null;
			try {
		        if (_logger.isDebugEnabled()) {
					_logger.debug("Obtendo pool de conexões com id = " + aPoolId[i]);
				}

				pool = ConnectionPool.getInstance(aPoolId[i]);
			} catch (Exception exc) {
				_logger.error("Erro ao tentar obter o pool com id = " + aPoolId[i], exc);
			}

			if (pool == null) {
				throw new RuntimeException("Erro ao tentar obter o pool com id = " + aPoolId[i]);
			}

			doBeginTransaction(pool);
		}
	}

	/**
	 * A failure to begin is only logged, so the test still runs.
	 */
	private void doBeginTransaction(ConnectionPool pool) {
		try {
			pool.beginTransaction(ConnectionPool.TX_REQUIRED);
		} catch (Exception exc) {
			_logger.error("Erro iniciando transação na base de dados", exc);
		}
	}

	/**
	 * The transaction is always rolled back. A RollbackException is logged at debug level only.
	 * endTransaction() runs in finally even when the rollback throws.
	 */
	private void doEndTransaction(ConnectionPool pool) {
		try {
			pool.doRollback();
		} catch(RollbackException exc) {
			if (_logger.isDebugEnabled()) {
				_logger.debug(getClass().getName() + ": rollback executado");
			}
		} catch (Exception exc) {
			_logger.error("Erro finalizando a transação no pool", exc);
		} finally {
			pool.endTransaction();
		}
	}

	/**
	 * Finaliza a transa&ccedil;&atilde;o iniciada no m&eacute;todo beginTransaction, fazendo o rollback da transa&ccedil;&atilde;o.
	 *
     */
    protected void endTransaction() {
		ConnectionPool pool = null;

		if (_poolList == null) {
	        if (_logger.isDebugEnabled()) {
		        _logger.debug("getPoolIdentifiers() retornou null. Obtendo pool de conexões padrão");
			}

			pool = ConnectionPool.getInstance();
			doEndTransaction(pool);
		} else {
            endTransaction(_poolList);
		}
	}

	/**
	 * Finaliza a transa&ccedil;&atilde;o iniciada no m&eacute;todo beginTransaction(Array).
	 *
	 * @param aPoolId Array com os Id's dos pools de conex&otilde;es a serem ultilizados.
     *
     */
    protected void endTransaction(String[] aPoolId) {
		ConnectionPool pool = null;

		for(int i=0; i<aPoolId.length; i++) {
			pool = null;
			try {
		        if (_logger.isDebugEnabled()) {
					_logger.debug("Obtendo pool de conexões com id = " + aPoolId[i]);
				}

				pool = ConnectionPool.getInstance(aPoolId[i]);
			} catch (Exception exc) {
				_logger.error("Erro ao tentar obter o pool com id = " + aPoolId[i], exc);
			}

			if (pool == null) {
				throw new RuntimeException("Erro ao tentar obter o pool com id = " + aPoolId[i]);
			}

			doEndTransaction(pool);
		}
	}

	/**
     * Obt&eacute;m o caminho para o pool de arquivo de configura&ccedil;&atilde;o
	 *
     * @return O caminho para o arquivo de configura&ccedil;&atilde;o
	 */
	protected String getCafConfigPath() {
		return "caf-config.xml";
	}

	/**
	 * Obt&eacute;m os Id's dos pools que ser&atilde;o utilizados na classe de testes.
	 *
	 * @return Os Id's dos pools
	 */
    protected String[] getPoolIdentifiers() {
	    // This returns the current field. When called from the field initializer, that field is
	    // still null.
	    return _poolList;
	}
}
