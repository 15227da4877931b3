package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.security.impl.TOUserDomain;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * De acordo com a fonte de dados vc deve instacia-la via um dos <br>
 * metodos getInstance abaixo.<br>
 * <br>
 * Se nao possuir a referencia (nome) para o datasource use o metodo <br>
 * getInstance() para obtelo a instancia padrão.<br>
 * <br> 
 */
public abstract class TOUserDomainDAO {

	private static final String CLASS_NAME = "TOUserDomainDAO";

	/**
	 * Same registry scheme as TOUserDAO, but with its own map and default, so changing the default
	 * here does not affect TOUserDAO.
	 */
	private static Map _implMap = new HashMap();
	private static String _defaultImpl;

	private String _datasourceId;

	static {
		_implMap.put("oracle", "br.com.torririo.caf.security.impl.dao.TOUserDomainDAOOracleImpl");
		_implMap.put("db2", "br.com.torririo.caf.security.impl.dao.TOUserDomainDAODB2Impl");
		_implMap.put("sqlserver", "br.com.torririo.caf.security.impl.dao.TOUserDomainDAOSqlServerImpl");
		_implMap.put("postgresql", "br.com.torririo.caf.security.impl.dao.TOUserDomainDAOPostgreSQLImpl");
		_implMap.put("cache", "br.com.torririo.caf.security.impl.dao.TOUserDomainDAOCacheImpl");
		// ---
		// Implementar o mapeamento aqui de outras implementacoes de DAO se
		// necessario... 
		// ---

		_defaultImpl = "oracle";
	}

	/**
	 * Permite trocar a implementacao default para o DAO 
	 */
	public static void registerDefaultInstance(String implKey) {
		// Rejects keys that are not in the map and leaves the current default unchanged.
		if (_implMap.get(implKey) == null) {
			throw new RuntimeException("Nao existe classe registrada com uma chave '" + implKey + "'");
		}

		_defaultImpl = implKey;
	}

	/**
	 * Permite registrar uma nova implementacao de um dao diferente
	 * das existentes no momento
	 */
	public static void registerNewImplementation(String implKey, String fullClassName) {
		// Silently overwrites an existing key, including the built-in ones. The class name is
		// resolved only on the next getInstance call.
		_implMap.put(implKey, fullClassName);
	}

	/**
	 * Obtem uma instancia do DAO para a implementacao indicada
	 */
	public static TOUserDomainDAO getInstance(String implKey, String datasourceId) {
		TOUserDomainDAO instance = null;
		String className = (String) _implMap.get(implKey);

		if (className == null)
			throw new RuntimeException("Nao existe classe registrada com uma chave '" + implKey + "'");

		// The data source id is set before the instance is returned. A mapped class that is not a
		// subclass of TOUserDomainDAO surfaces as ClassCastException at the cast. One lacking an
		// accessible no-argument constructor falls into the generic catch.
		try {
			Class clazz = Class.forName(className);
			instance = (TOUserDomainDAO)clazz.newInstance();
			instance.setDataSourceId(datasourceId);

		} catch (ClassCastException exc) {
			throw new RuntimeException("A classe " + className + " nao eh filha da classe br.com.torririo.caf.security.impl.dao.TOUserDomainDAO");
		} catch (ClassNotFoundException exc) {
			throw new RuntimeException("Nao foi possivel encontrar a classe " + className + " no seu CLASSPATH");
		} catch (Exception exc) {
			throw new RuntimeException("Erro ao tentar instanciar a classe " + className);
		}

		return instance;
	}
	
	/**
	 * Obtem a instancia default do DAO sem informar o datasource
	 * Use este metodo quando a sua aplicacao soh usa uma fonte de dados 
	 */
	public static TOUserDomainDAO getInstance() {
		// Uses whatever default is registered at call time, with a null datasource id.
		return TOUserDomainDAO.getInstance(_defaultImpl, null);
	}

	/**
	 * Obtem a instancia default do DAO para o datasource informado
	 * Use este metodo quando a sua aplicacao usa mais de uma fonte de dados 
	 */
	public static TOUserDomainDAO getInstance(String datasourceId) {
		TOUserDomainDAO dao = TOUserDomainDAO.getInstance(_defaultImpl, datasourceId);

		return dao;
	}

	/**
	 * Obtem o valor do identificador da fonte de dados 
	 */
	public String getDataSourceId() {
		return _datasourceId;
	}

	/**
	 * Inidica o valor do identificador da fonte de dados 
	 */
	public void setDataSourceId(String datasourceId) {
		this._datasourceId = datasourceId;
	}

	@SuppressWarnings({"unchecked"})
	public abstract List findAll()
		throws Exception;

	public abstract TOUserDomain findByKey(String userId, int domainId)
		throws Exception;
	
	public abstract List findUsersByDomains(String domainId)
		throws Exception;

	public abstract void delete(TOUserDomain userDomain)
		throws Exception;

	public abstract void delete(List userDomains)
		throws Exception;

	public abstract void deleteByUser(String userId)
		throws Exception;

	public abstract void deleteAssociationWithOutProfiles()
		throws Exception;

	public abstract void create(TOUserDomain userDomain)
		throws Exception;

	public abstract void create(List userDomains)
		throws Exception;
}
