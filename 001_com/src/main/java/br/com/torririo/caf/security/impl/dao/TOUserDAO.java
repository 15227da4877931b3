package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.security.impl.TOUser;

import java.util.Date;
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
public abstract class TOUserDAO {

	private static final String CLASS_NAME = "TOUserDAO";
	
	/**
	 * Maps an implementation key to the fully qualified class name of a concrete subclass. The
	 * class is loaded only when an instance is requested.
	 */
	private static Map _implMap = new HashMap();
	private static String _defaultImpl;

	private String _datasourceId;

	static {
		// Keys are matched exactly and case-sensitively, so getInstance("Oracle", ...) finds
		// nothing. "oracle" is the default key, set below.
		_implMap.put("oracle", "br.com.torririo.caf.security.impl.dao.TOUserDAOOracleImpl");
		_implMap.put("db2", "br.com.torririo.caf.security.impl.dao.TOUserDAODB2Impl");
		_implMap.put("sqlserver", "br.com.torririo.caf.security.impl.dao.TOUserDAOSqlServerImpl");
		_implMap.put("postgresql", "br.com.torririo.caf.security.impl.dao.TOUserDAOPostgreSQLImpl");
		_implMap.put("cache", "br.com.torririo.caf.security.impl.dao.TOUserDAOCacheImpl");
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
		// Only keys already in the map are accepted, so a new implementation must be registered
		// before it can become the default.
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
		// Replaces any class already mapped to the key. The name is not checked here, so a bad
		// name fails only later, in getInstance.
		_implMap.put(implKey, fullClassName);
	}
	
	/**
	 * Obtem uma instancia do DAO para a implementacao indicada
	 */
	public static TOUserDAO getInstance(String implKey, String datasourceId) {
		TOUserDAO instance = null;
		String className = (String) _implMap.get(implKey);

		if (className == null)
			throw new RuntimeException("Nao existe classe registrada com uma chave '" + implKey + "'");

		// Every call builds a new object by reflection, which needs a public no-argument
		// constructor. The specific catches must stay ahead of the Exception catch or the class
		// will not compile.
		try {
			Class clazz = Class.forName(className);
			instance = (TOUserDAO)clazz.newInstance();
			instance.setDataSourceId(datasourceId);

		} catch (ClassCastException exc) {
			throw new RuntimeException("A classe " + className + " nao eh filha da classe br.com.torririo.caf.security.impl.dao.TOUserDAO");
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
	public static TOUserDAO getInstance() {
		// The instance gets a null datasource id.
		return TOUserDAO.getInstance(_defaultImpl, null);
	}

	/**
	 * Obtem a instancia default do DAO para o datasource informado
	 * Use este metodo quando a sua aplicacao usa mais de uma fonte de dados 
	 */
	public static TOUserDAO getInstance(String datasourceId) {
		TOUserDAO dao = TOUserDAO.getInstance(_defaultImpl, datasourceId);
		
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

	public abstract List findByPermissionGlobal(Integer permissionId)
	throws Exception;
	
	/**
	 * @param permissionId Indica o identificador da permissao
	 */
	public abstract List findByPermissionLocal(Integer permissionId) throws Exception;
	
	public abstract void delete(TOUser user)
		throws Exception;

	public abstract void delete(List users)	throws Exception;

	public abstract void create(TOUser user)
		throws Exception;

	public abstract void create(List users)	throws Exception;

	public abstract void update(TOUser user)
		throws Exception;

	public abstract void update(List users)	throws Exception;

	public abstract void updateBlock(String userId, String blockFlag)
		throws Exception;
	
	/**
	 * @param userId					login do usuario
	 * @param accountExpirationDate		data de expiracao
	 * 
	 * @throws Exception
	 */
	public abstract void updateExpireDate(String userId, Date accountExpirationDate)
		throws Exception;
	
	/**
	 * @param userId					login do usuario
	 * @param lastSystemAccessId		id do ultimo sistema acessado
	 * 
	 * @throws Exception
	 */
	public abstract void updateLastSystemAccessId(String userId, String lastSystemAccessId)
		throws Exception;
}
