package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.security.impl.TOUserKeysView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Factory for TOUserKeysView DAOs. It maps a database key to an implementation class name that is
 * loaded by reflection when an instance is requested.
 */
public abstract class TOUserKeysViewDAO{

	private static final String CLASS_NAME = "TOUserKeysViewDAO";

	/**
	 * Keys are looked up exactly as given, so "Oracle" does not find "oracle".
	 */
	private static Map _implMap = new HashMap();

	private static String _defaultImpl;

	private String _datasourceId;

	

	static {

		_implMap.put("oracle", "br.com.torririo.caf.security.impl.dao.TOUserKeysViewDAOOracleImpl");

		_implMap.put("db2", "br.com.torririo.caf.security.impl.dao.TOUserKeysViewDAODB2Impl");

		_implMap.put("sqlserver", "br.com.torririo.caf.security.impl.dao.TOUserKeysViewDAOSqlServerImpl");

		_implMap.put("postgresql", "br.com.torririo.caf.security.impl.dao.TOUserKeysViewDAOPostgreSQLImpl");

		_implMap.put("cache", "br.com.torririo.caf.security.impl.dao.TOUserKeysViewDAOCacheImpl");
		
		// Used by the getInstance overloads that take no key.
		_defaultImpl = "oracle";
	}

	

	/**

	 * Define a implementação padrão a ser utilizada.

	 *

	 * @param key chave da implementação padrão.

	 */

	public static void registerDefaultInstance(String key) {

		// Rejects keys with no class registered, so the default always names a registered key.
		if (_implMap.get(key) == null)

			throw new RuntimeException("Nao existe classe registrada com uma chave '"+key+"'");

		_defaultImpl = key;

	}

	

	/**

	 * Registra uma nova implementação.

	 *

	 * @param key chave da implementação.

	 * @param className nome da classe a ser utilizada na implementação.

	 */

	public static void registerNewImplementation(String key, String className) {

		// Nothing is checked here. A wrong class name, or a class not extending TOUserKeysViewDAO,
		// fails only at getInstance. Registering an existing key replaces its class.
		_implMap.put(key, className);

	}

	

	/**

	 * Retorna uma instância da implementação informada.

	 *

	 * @param key chave da implementação.

	 * @param datasourceId DataSource a ser utilizado.

	 * @return		DAO	objetos de acesso a dados.	 */

	public static TOUserKeysViewDAO getInstance(String key, String datasourceId) {

		TOUserKeysViewDAO instance = null;

		String className = (String) _implMap.get(key);

		if (className == null)

			throw new RuntimeException("Nao existe classe registrada com uma chave '"+key+"'");

		try {

			Class clazz = Class.forName(className);

			// A new instance is created on every call. newInstance needs a public no-argument
			// constructor.
			instance = (TOUserKeysViewDAO) clazz.newInstance();

			instance.setDataSourceId(datasourceId);

			return instance;

		} catch (ClassCastException exc) {

			// Must stay before the catch of Exception, or this more specific message would never
			// be reached.
			throw new RuntimeException("A classe "+className+" nao eh filha da classe br.com.torririo.caf.security.impl.dao.TOUserKeysViewDAO");

		} catch (ClassNotFoundException exc) {

			throw new RuntimeException("Nao foi possivel encontrar a classe "+className+" no seu CLASSPATH");

		} catch (Exception exc) {

			throw new RuntimeException("Erro ao tentar instanciar a classe "+className);

		}

	}

	

	/**

	 * Retorna uma instância padrão.

	 *

	 * @return		DAO	objetos de acesso a dados.	 */

	public static TOUserKeysViewDAO getInstance() {

		return getInstance(_defaultImpl, null);

	}

	

	/**

	 * Retorna uma instância padrão de acordo com o datasource solicitado.

	 *

	 * @param datasourceId DataSource a ser utilizado.

	 * @return		DAO	objetos de acesso a dados.	 */

	public static TOUserKeysViewDAO getInstance(String datasourceId) {

		TOUserKeysViewDAO dao = getInstance(_defaultImpl, datasourceId);

		return dao;

	}

	

	/**

	 * Retorna o datasource utilizado.

	 *

	 * @return datasourceId

	 */

	public String getDataSourceId() {

		return _datasourceId;

	}



	/**

	 * Seta o datasource a ser utilizado.

	 *

	 * @param datasourceId DataSource a ser utilizado.	 */

	public void setDataSourceId(String datasourceId) {

		_datasourceId = datasourceId;

	}



	/**

	 * Retorna o todos os objetos.

	 *

	 * @return		List lista de objetos.	 */

	public abstract List findAll() throws Exception;

	

	/**

	 * Retorna o objeto baseado na PK.

	 *

	 * @param computedUserId Campo da PK.

	 * @return		objeto.	 */

	public abstract TOUserKeysView findByKey(String computedUserId) throws Exception;

	

	/**

	 * Retorna uma lista de usuários existentes em um domínio e com a computedUserId que inicie com uma determinada string Ignore Case.

	 *

	 * @param computedUserId 

	 * @param name 

	 * @param idDomain 

	 * @return		lista de TOUserKeysView	 */

	public abstract List findIgnoreCaseByDomain(String computedUserId, String name, String idDomain) throws Exception;

	

	/**

	 * Retorna uma lista de usuários existentes em um domínio e com a computedUserId que inicie com uma determinada string Upper Case.

	 *

	 * @param computedUserId 

	 * @param idDomain 

	 * @return		lista de TOUserKeysView	 */

	public abstract List findUpperPrefix(String computedUserId, String idDomain) throws Exception;

	

	/**

	 * Retorna uma lista de usuários existentes em um domínio e com a computedUserId que inicie com uma determinada string.

	 *

	 * @param computedUserId 

	 * @param idDomain 

	 * @return		lista de TOUserKeysView	 */

	public abstract List findPrefix(String computedUserId, String idDomain) throws Exception;

	

	/**

	 * Retorna uma lista de usuários de um determinado perfil.

	 *

	 * @param profileId identificador do perfil.

	 * @return		lista de TOUserKeysView	 */

	public abstract List findByProfile(Integer profileId) throws Exception;

	

	/**

	 * Retorna uma lista de usuários de um determinado domínio.

	 *

	 * @param idDomain identificador do domínio.

	 * @return		lista de TOUserKeysView	 */

	public abstract List findByDomain(String idDomain) throws Exception;

	

	/**

	 * Método para remoção de um objeto.

	 *

	 * @param transferObject objeto a ser removido.	 */

	public abstract void delete(TOUserKeysView transferObject) throws Exception;

	

	/**

	 * Método para remoção de uma lista de objetos.

	 *

	 * @param transferObjectList lista de objetos.	 */

	public abstract void delete(List transferObjectList) throws Exception;



	/**

	 * Método para criação de um objeto.

	 *

	 * @param transferObject objeto a ser criado.	 */

	public abstract void create(TOUserKeysView transferObject) throws Exception;

	

	/**

	 * Método para criação de uma lista de objetos.

	 *

	 * @param transferObjectList lista de objetos.	 */

	public abstract void create(List transferObjectList) throws Exception;



	/**

	 * Método para atualização de um objeto.

	 *

	 * @param transferObject objeto a ser atualizado.	 */

	public abstract void update(TOUserKeysView transferObject) throws Exception;

	

	/**

	 * Método para atualização de uma lista de objetos.

	 *

	 * @param transferObjectList lista de objetos.	 */

	public abstract void update(List transferObjectList) throws Exception;



}
