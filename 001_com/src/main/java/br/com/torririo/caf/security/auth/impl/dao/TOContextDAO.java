package br.com.torririo.caf.security.auth.impl.dao;

import br.com.torririo.caf.security.auth.impl.TOContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Classe responsavel pelas acoes sobre dados de contexto.
 */
public abstract class TOContextDAO {
	
    private static final String CLASS_NAME = "TOContextDAO";
    /**
     * Maps a database key to the fully qualified implementation class name. Classes are loaded by
     * name only in getInstance, so a wrong name fails there, not here.
     */
    private static Map _implMap = new HashMap();
    private static String _defaultImpl;
    private String _datasourceId;

	static {
		_implMap.put("oracle", "br.com.torririo.caf.security.auth.impl.dao.TOContextDAOOracleImpl");
		_implMap.put("db2", "br.com.torririo.caf.security.auth.impl.dao.TOContextDAODB2Impl");
		_implMap.put("sqlserver", "br.com.torririo.caf.security.auth.impl.dao.TOContextDAOSqlServerImpl");
		_implMap.put("postgresql", "br.com.torririo.caf.security.auth.impl.dao.TOContextDAOPostgreSQLImpl");
		_implMap.put("cache", "br.com.torririo.caf.security.auth.impl.dao.TOContextDAOCacheImpl");
		// "oracle" is the default until registerDefaultInstance picks another registered key.
		_defaultImpl = "oracle";
	}

	public static void registerDefaultInstance(String key) {
		// Only an already registered key can become the default. An unknown key throws and leaves
		// the current default unchanged.
		if(_implMap.get(key) == null) {
			throw new RuntimeException("Nao existe classe registrada com uma chave '" + key + "'");
		} else {
			_defaultImpl = key;
			return;
		}
	}

	public static void registerNewImplementation(String key, String className) {
		// Replaces any class already registered under the same key. The class is not loaded or
		// checked until getInstance.
		_implMap.put(key, className);
	}

	public static TOContextDAO getInstance(String key, String datasourceId) {
		TOContextDAO instance = null;
		String className = (String)_implMap.get(key);
		if(className == null) {
			throw new RuntimeException("Nao existe classe registrada com uma chave '" + key + "'");
		}
		try
		{
			// Builds a new instance on every call. The class needs an accessible no-argument
			// constructor, and every failure surfaces as a RuntimeException.
			Class clazz = Class.forName(className);
			instance = (TOContextDAO)clazz.newInstance();
			instance.setDataSourceId(datasourceId);
		}
		catch(ClassCastException exc)
		{
			// Raised when the registered class is not a subclass of TOContextDAO.
			throw new RuntimeException((new StringBuilder()).append("A classe ").append(className).append(" nao eh filha da classe ").append("br.com.torririo.caf.security.auth.impl.dao.TOContextDAO").toString());
		}
		catch(ClassNotFoundException exc)
		{
			throw new RuntimeException((new StringBuilder()).append("Nao foi possivel encontrar a classe ").append(className).append(" no seu CLASSPATH").toString());
		}
		catch(Exception exc)
		{
			throw new RuntimeException((new StringBuilder()).append("Erro ao tentar instanciar a classe ").append(className).toString());
		}
		return instance;
	}

    public static TOContextDAO getInstance() {
        // Uses the current default key with a null data source id.
        return getInstance(_defaultImpl, null);
    }

    /**
     * Retorna Dao baseado no dataSourceId
     *
     * @param dataSourceId.
     * @return TOContextDAO.
     */
    public static TOContextDAO getInstance(String dataSourceId) {
        // Uses the current default key, so registerDefaultInstance also changes which class is
        // built here.
        TOContextDAO dao = getInstance(_defaultImpl, dataSourceId);
        return dao;
    }

    public String getDataSourceId() {
        return _datasourceId;
    }

    public void setDataSourceId(String datasourceId) {
        _datasourceId = datasourceId;
    }

    /**
     * Retorna todos os contextos.
     *
     * @return Lista de TOContext.
     * @exception java.lang.Exception
     */
    public abstract List findAll() throws Exception;

    /**
     * Encontra um determinado contexto pelo codigo.
     *
     * @param codContext Codigo do contexto.
     * @return Um TOContext preenchido.
     * @exception java.lang.Exception
     */
    public abstract TOContext findByKey(int codContext) throws Exception;

    /**
     * Encontra um determinado contexto pelo nome.
     *
     * @param context Nome do contexto.
     * @return Um TOContext preenchido.
     * @exception java.lang.Exception
     */
    public abstract TOContext findByContext(String context) throws Exception;

    /**
     * Apaga um contexto utilizando seu correspondente valor de chave primaria recebido no TO.
     *
     * @param transferObject um TOContext.
     * @exception java.lang.Exception
     */
    public abstract void delete(TOContext transferObject) throws Exception;

    /**
     * Apagar uma lista de contextos utilizando seus correspondentes valores de chave primaria recebidos no TO.
     *
     * @param transferObjectList uma lista de TOContext.
     * @exception java.lang.Exception
     */
    public abstract void delete(List transferObjectList) throws Exception;

    /**
     * Cria um contexto com os valores da TO.
     *
     * @param transferObject um TOContext.
     * @exception java.lang.Exception
     */
    public abstract void create(TOContext transferObject) throws Exception;

    /**
     * Cria uma lista de contextos com os valores da lista de TOs.
     *
     * @param transferObjectList uma lista de TOContext.
     * @exception java.lang.Exception
     */
    public abstract void create(List transferObjectList) throws Exception;

    /**
     * Atualiza um contexto utilizando seu valore de chave primaria recebido no TO.
     *
     * @param transferObject um TOContext.
     * @exception java.lang.Exception
     */
    public abstract void update(TOContext transferObject) throws Exception;

    /**
     * Atualiza uma lista de contextos utilizando seus correspondentes valores de chave primaria recebidos no TO.
     *
     * @param transferObjectList uma lista de TOContext.
     * @exception java.lang.Exception
     */
    public abstract void update(List transferObjectList) throws Exception;
}
