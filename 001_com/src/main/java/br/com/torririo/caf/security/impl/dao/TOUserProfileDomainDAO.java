package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.security.impl.TOUserProfileDomain;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Objeto de acesso a dados do objeto usuário perfil domínio
 */
public abstract class TOUserProfileDomainDAO {

	/** Nome da classe */
	@SuppressWarnings("unused")
	private static final String CLASS_NAME = "TOUserProfileDomainDAO";


	//***************************************************************************
	//****************** FACTORY ************************************************
	//***************************************************************************
	private static Map _implMap = new HashMap();

	private static String _defaultImpl;

	static {
		_implMap.put("oracle", "br.com.torririo.caf.security.impl.dao.TOUserProfileDomainDAOOracleImpl");
		_implMap.put("db2", "br.com.torririo.caf.security.impl.dao.TOUserProfileDomainDAODB2Impl");
		_implMap.put("sqlserver", "br.com.torririo.caf.security.impl.dao.TOUserProfileDomainDAOSqlServerImpl");
		_implMap.put("postgresql", "br.com.torririo.caf.security.impl.dao.TOUserProfileDomainDAOPostgreSQLImpl");
		_implMap.put("cache", "br.com.torririo.caf.security.impl.dao.TOUserProfileDomainDAOCacheImpl");
		_defaultImpl = "oracle";
	}

	public static void registerDefaultInstance(String key) {
		if (_implMap.get(key) == null)
		    throw new RuntimeException("Nao existe classe registrada com uma chave '" + key + "'");
		_defaultImpl = key;
	}

	public static void registerNewImplementation(String key, String className) {
		_implMap.put(key, className);
	}

	public static TOUserProfileDomainDAO getInstance(String key, String datasourceId) {
		TOUserProfileDomainDAO instance = null;
		String className = (String) _implMap.get(key);
		if (className == null)
			throw new RuntimeException("Nao existe classe registrada com uma chave '" + key + "'");

		try {
			Class clazz = Class.forName(className);
			instance = (TOUserProfileDomainDAO) clazz.newInstance();
			instance.setDataSourceId(datasourceId);
			return instance;

		} catch (ClassCastException exc) {
			throw new RuntimeException("A classe " + className + " nao eh filha da classe br.com.torririo.caf.security.impl.dao.TOUserProfileDomainDAO");
		} catch (ClassNotFoundException exc) {
			throw new RuntimeException("Nao foi possivel encontrar a classe " + className + " no seu CLASSPATH");
		} catch (Exception exc) {
			throw new RuntimeException("Erro ao tentar instanciar a classe " + className);
		}
	}

	public static TOUserProfileDomainDAO getInstance() {
		return getInstance(_defaultImpl, null);
	}

	public static TOUserProfileDomainDAO getInstance(String datasourceId) {
		TOUserProfileDomainDAO dao = getInstance(_defaultImpl, datasourceId);
		return dao;
	}


	//***************************************************************************
	//****************** DATASOURCE *********************************************
	//***************************************************************************
	private String _datasourceId;

	public String getDataSourceId() {
		return _datasourceId;
	}

	public void setDataSourceId(String datasourceId) {
		_datasourceId = datasourceId;
	}

	//***************************************************************************
	//****************** MÉTODOS DE BUSCA ***************************************
	//***************************************************************************

	/**
	 * Obtem todos os objetos
	 * @return List
	 * @throws Exception
	 */
	public abstract List findAll() throws Exception;

	//By Key

	/**
	 * Obtem um TOUserProfileDomain atraves da chave.
	 * @param login login do usuário
	 * @param profileId identificador do perfil
	 * @param domainId identificador do domínio
	 * @return TOUserProfileDomain
	 * @throws Exception
	 */
	public abstract TOUserProfileDomain findByKey( String login, int profileId, String domainId) throws Exception;

	//Delete

	/**
	 * Exclui um TOUserProfileDomain.
	 * @throws Exception
	 */
	public abstract void delete(TOUserProfileDomain userProfileDomain) throws Exception;

	/**
	 * Exclui uma lista de TOUserProfileDomain.
	 * @throws Exception
	 */
	public abstract void delete(List userProfileDomains) throws Exception;

	/**
	 * Exclui os TOUserProfileDomain de um usuário.
	 * @param login login do usuário
	 * @throws Exception
	 */
	public abstract void deleteByUser(String login) throws Exception;

	/**
	 * Exclui os TOUserProfileDomain de um perfil.
	 * @param profileId identificador do perfil
	 * @throws Exception
	 */
	public abstract void deleteByProfile(Integer profileId) throws Exception;

	//Create

	/**
	 * Grava um TOUserProfileDomain.
	 * @throws Exception
	 */
	public abstract void create(TOUserProfileDomain userProfileDomain) throws Exception;

	/**
	 * Grava uma lista de TOUserProfileDomain.
	 * @throws Exception
	 */
	public abstract void create(List userProfileDomains) throws Exception;

	//Update

	/**
	 * Atualiza um TOUserProfileDomain.
	 * @throws Exception
	 */
	public abstract void update(TOUserProfileDomain userProfileDomain) throws Exception;

	/**
	 * Atualiza um conjunto de TOUserProfileDomain.
	 * @throws Exception
	 */
	public abstract void update(List userProfileDomains) throws Exception;
}
