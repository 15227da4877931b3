package br.com.torririo.caf.db.pool;

import br.com.torririo.caf.core.config.xml.DatasourceType;
import br.com.torririo.caf.core.config.xml.ParamType;
import br.com.torririo.caf.db.util.DatabaseUtil;
import br.com.torririo.caf.log.Logger;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Esta classe representa um pool de conexões com o Banco de Dados. Os objetos
 * concretos de pool deverão especializar esta classe, implementando seus métodos
 * abstratos.
 */
public abstract class ConnectionPool {

	private static Logger _logger = Logger.getLogger(ConnectionPool.class
			.getName());

	// -----------------------------------------------
	// Constants definitions
	// -----------------------------------------------

	/**
	 * Flag para transações transparentes
	 */
	public final static int TX_REQUIRED = 1;

	// -----------------------------------------------
	// Cache de Pools
	// -----------------------------------------------

	/*
	 Lista de pools de conexoes para uma JVM, indexados pelo id do datasource
	 ou pelo nome da classe do pool.
	 */
	public static Map _poolMap = new HashMap();
	/**
	 * When set, getInstance() uses this class name and ignores the default datasource.
	 */
	public static String _strDefaultPool = null; // classe que um usuário pode
													// definir para usar como
													// pool default.
	/**
	 * Parametros do pool
	 */
	public Map _paramMap = new HashMap();
	/**
	 * Identificacao do pool
	 */
	public String _id;

	// -----------------------------------------------
	// Métodos estáticos
	// -----------------------------------------------
	
	/**
     * Obtém o ConnectionPool do Datasource especificado, criando-o se
     * ainda não existir
     * @param id - Id do Datasource
     * @return <b>ConnectionPool</b> - O pool obtido
     */
    public static synchronized ConnectionPool getInstance(String id) {
        // Synchronized so that only one pool is ever built and cached per datasource id. Ids and
        // pool class names share _poolMap as keys.
        ConnectionPool connPool = null;
        connPool = (ConnectionPool) _poolMap.get(id);
        if (connPool != null) {
            return connPool;
        }
        DatasourceType dsType = DatabaseUtil.getDatasourceType(id);
        if (dsType!=null) {
	        ConnectionPoolFactory factory = new ConnectionPoolFactory();
	        connPool = factory.createConnectionPool(dsType);
	        // Parameters are loaded before init() so the pool can read them during initialization.
	        connPool.loadParams(dsType);
	        connPool.init();
	        // The pool is cached only after init() returns. If init throws, nothing is stored and
	        // the next call retries.
	        _poolMap.put(id, connPool);
	        return connPool;
        }
        // Reached when DatabaseUtil knows no datasource with this id.
        throw new RuntimeException("Não foi possível construir um pool de conexões a partir do id: "+id);
    }

	/**
	 * Obtém o pool de conexões default. Se um pool default tiver sido definido
	 * por nome de classe, ele é usado; senão é usado o DataSource default.
	 * @return Uma instância do pool de conexões default
	 */
	public static ConnectionPool getInstance() {
		if (_strDefaultPool != null) {
			// Both branches go through the shared cache, so repeated calls return the same
			// instance.
			return getInstanceByName(_strDefaultPool);
		}else {
			DatasourceType defaultDs = DatabaseUtil.getDefaultDatasource();
			return getInstance(defaultDs.getId());
		}
	}

	/**
	 * Obtém o pool de conexao pelo nome da classe
	 * @param strPoolName - Nome da classe do pool
	 * @return <b>ConnectionPool</b> - o pool obtido
	 */
	public static synchronized ConnectionPool getInstanceByName(String strPoolName) {
		ConnectionPool pool = null;
		// This path shares the class lock with getInstance(id). A pool made here gets no datasource parameters, and
		// init() is not called here.
		pool = (ConnectionPool) _poolMap.get(strPoolName);
		if (pool == null) {
			try {
				Class clazz = Class.forName(strPoolName);
				pool = (ConnectionPool) clazz.newInstance();
				// The cast on the line above runs first, so a class that does not extend
				// ConnectionPool is never cached.
				_poolMap.put(strPoolName, pool);
				pool.setId(strPoolName);

			} catch (ClassCastException exc) {
				_logger.error("Erro criando pool de conexões", exc);
				throw new RuntimeException("A classe "+ strPoolName +
						"não estende a classe br.com.torririo.caf.db.pool.ConnectionPool");
				
			} catch (ClassNotFoundException exc) {
				_logger.error("Erro criando pool de conexões", exc);
				throw new RuntimeException("Não foi possível encontrar a classe "+ strPoolName +
						" no seu CLASSPATH");
				
			} catch (Exception exc) {
				_logger.error("Erro criando pool de conexões", exc);
				throw new RuntimeException("Erro ao tentar criar o pool de conexões a partir da classe "+ strPoolName);
			}
		}
		return pool;
	}
	
	
	/**
	 * Define uma classe/datasource de nome específico default.
	 * @param strDefaultPool - Nome do pool de conexões
	 */
	public static void setDefaultPool(String strDefaultPool) {
		_strDefaultPool = strDefaultPool;
	}
	
	// -----------------------------------------------
	// Métodos de propriedades
	// -----------------------------------------------

	/**
	 * Chave de acesso aos parametros
	 * @param key - Chave do parâmetro
	 * @return <i>String</i>, o parâmetro buscado
	 */
	public String getParameter(String key) {
		return (String) _paramMap.get(key);
	}

	/**
	 * Adiciona um parâmetro specífico
	 * @param key - Chave de acesso
	 * @param value - Valor do parâmetro
	 */
	public void addParameter(String key, String value) {
		_paramMap.put(key, value);
	}

	// -----------------------------------------------
	// Métodos a serem implementados pelo pool
	// -----------------------------------------------

	/**
	 * Inicializa variáveis e cria o pool de conexões como necessário
	 */
	public abstract void init();
	
	/**
	 * Obtém uma conexão SQL do pool.
	 * @return Uma conexão JDBC válida
	 * @throws SQLException - Em caso de erro de conexão com o DB 
	 */
	public abstract Connection getConnection() throws SQLException;

	/**
	 * Devolve uma conexão ao pool.
	 * @param conn - A conexão a ser devolvida
	 * @throws SQLException - Em caso de erro de conexão com o DB 
	 */
	public abstract void freeConnection(Connection conn) throws SQLException;

	// -----------------------------------------------
	// Métodos de Transações SQL
	// -----------------------------------------------

	/**
	 * Inicia uma nova transação no pool.
	 * @param txType - Tipo de transação
	 */
	public abstract void beginTransaction(int txType);
	
	/**
	 * Finaliza uma transação no pool.
	 */
	public abstract void endTransaction();

	
	/**
	 * Lança a exceção dada dando o efeito de se fazer rollback em uma transação.
	 * @param exc - A exceção a ser lançada
	 */
	public void doRollback(RuntimeException exc) {
		// The given exception is rethrown unchanged. No return path exists, so callers stop at
		// this call.
		throw exc;
	}

	/**
	 * Lança uma exceção de rollback no pool.
	 */
	public void doRollback() {
		RuntimeException runtimeExc = new RollbackException();
		doRollback(runtimeExc);
	}

	// -----------------------------------------------
	// Getter e Setter
	// -----------------------------------------------
	
	/** Obtém o id do pool
     * @return id
     */
    public final String getId() {
        return _id;
    }

    /**
     * Atribui o id do pool
     * @param id
     */
    void setId(String id) {
        this._id = id;
    }
    
    
    /**
     * Carrega os paramêtros do Datasource para o pool de conexões
     */
    void loadParams(DatasourceType dsType){
    	// A null parameter list leaves the map unchanged. For repeated names, the last value wins.
    	List paramList = dsType.getParam();
    	ParamType param = null;
    	if (paramList != null) {
    		for (int i=0; i<paramList.size(); i++) {
    			param =  (ParamType) paramList.get(i);
    			_paramMap.put(param.getName(), param.getValue());
    		}
    	}
    }
    
}
