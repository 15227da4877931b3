package br.com.torririo.caf.db.pool;

import br.com.torririo.caf.core.config.xml.DatasourceType;
import br.com.torririo.caf.core.config.xml.JdbcType;
import br.com.torririo.caf.db.pool.impl.CafConnectionPool;
import br.com.torririo.caf.db.pool.impl.ConnectionManager;
import br.com.torririo.caf.db.pool.impl.ContainerTransactionManager;
import br.com.torririo.caf.db.pool.impl.DataSourceConnectionManager;
import br.com.torririo.caf.db.pool.impl.GenericConnectionPool;
import br.com.torririo.caf.db.pool.impl.JTATransactionManager;
import br.com.torririo.caf.db.pool.impl.TransactionManager;
import br.com.torririo.caf.log.Logger;

/**
 * Factory para criação de ConnectionPool.
 * Este Factory encontra o pool especifico a ser criado através dos parametros do <i>DatasourceType</i>.
 */
class ConnectionPoolFactory {
	
	private static Logger _logger = Logger.getLogger(ConnectionPoolFactory.class.getName());
	
	/**
	 * Cria um objeto de pool de acordo com os parametros contidos no objeto de configuracao
	 * Nota: Se a implementacao especifica de um pool for fornecida o metodo tenta criar a instancia de acordo
	 * com o nome passado.
	 * @param datasource Dados de configuração do datasource
	 * @return O pool de conexões criado
	 */
	public ConnectionPool createConnectionPool(DatasourceType datasource) {

		ConnectionPool connPool = null;
		ConnectionManager connMgr = null;
		TransactionManager txMgr = null;
		
	    String id = datasource.getId();
		String impl = datasource.getImpl();
		// O usuário especificou uma classe específica de connection pool.
		if (impl != null && impl.length() > 0) {
			// The returned instance is the one cached under the class name. Setting the id here
			// changes the id seen through that entry as well.
			connPool = ConnectionPool.getInstanceByName(impl);
			connPool.setId(id);
			return connPool;
		}
		// Cria o pool de conexoes atraves de parametros do cafconnection pool
		JdbcType jdbc = datasource.getJdbc();
		if (jdbc != null) {
			ConnectionPool cafPool = createJdbcPool(jdbc);
			cafPool.setId(id);
			// These two parameters are added before init() so the JDBC pool can read them when it
			// starts.
			cafPool.addParameter("refreshQuery", datasource.getRefreshQuery());
			cafPool.addParameter("refreshSleepTime", datasource.getRefreshSleepTime().toString()); 
			// The <param> entries (pool_monitor, monitor_transaction, ...) are read by this pool's init().
			cafPool.loadParams(datasource);
			cafPool.init();
			// CafConnectionPool serves as both the connection manager and the transaction manager.
			connMgr = (CafConnectionPool)cafPool;
			txMgr = (CafConnectionPool)cafPool;
		}
		String jndiName = datasource.getJndiName();
		// Obtém as conexoes de um datasource via JNDI
		if (jndiName!=null && jndiName.length()>0) {
			connMgr = new DataSourceConnectionManager(jndiName, datasource.getContext());
		}
		// Se JTA estiver habilitado, as transacoes sao gerenciadas via JTA
		boolean jtaEnabled = "true".equals(datasource.getJtaEnabled());   
		if(jtaEnabled){
			txMgr = new JTATransactionManager(datasource.getJtaName(), datasource.getContext());
		}
		if (connMgr == null) {
			// Reached when neither jdbc nor a non-empty jndiName is configured.
			throw new RuntimeException("Parâmetros insuficientes para criar o pool de conexões");
		}
		/* Se o Transaction manager (txMgr ) não está especificado então não se usa JTA 
		 * e a transacao fica a cargo do container*/
		if (txMgr == null) {
			// With no jdbc pool and no JTA, transactions are left to the container.
			txMgr = new ContainerTransactionManager();
		}
		return new GenericConnectionPool(connMgr, txMgr);
	}
	
	private CafConnectionPool createJdbcPool(JdbcType jdbc) {
		CafConnectionPool connPool = new CafConnectionPool();

		connPool.addParameter("hostname", jdbc.getHostname());
		connPool.addParameter("username", jdbc.getUsername());
        connPool.addParameter("password", jdbc.getPassword());
        connPool.addParameter("isPasswordCryptoUse", jdbc.getIsPasswordCryptoUse());
        connPool.addParameter("driver", jdbc.getDriver());
        connPool.addParameter("dburl", jdbc.getDburl());
        connPool.addParameter("port", jdbc.getPort());
        connPool.addParameter("database", jdbc.getDatabase());
        connPool.addParameter("charset", jdbc.getCharset());
        connPool.addParameter("maxconn", String.valueOf(jdbc.getMaxconn()));

		return connPool;
	}
}
