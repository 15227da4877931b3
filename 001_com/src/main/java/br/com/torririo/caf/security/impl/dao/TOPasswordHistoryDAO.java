package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.security.impl.TOPasswordHistory;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Classe abstrata que provê acesso ao Armazenamento Persistente de <b>PasswordHistory</b>.<br>
 */
public abstract class TOPasswordHistoryDAO 
{
							  
	/**
	 * Nome da classe atual
	 */
	private static final String CLASS_NAME = "TOPasswordHistoryDAO";

	/**
	 * Mapeamento entre uma chave indicativa da implementação do DAO e o
	 * nome da classe correspondente.
	 * 
	 */
	private static Map _implMap = new HashMap();

	/**
	 * Descritor da implementação default do DAO. Por default usa o driver Oracle
	 */
	private static String _defaultImpl = null;
    
	/**
	 * Identificador da ConnPool utilizada para acesso à base de dados.
	 */
	private String _datasourceId;


	// Bloco de inicializacao estatica que ira popular o Mapa implMap
    static
    {
		// Only class names are stored here. None of these classes is loaded until getInstance asks
		// for it, so a key can name an implementation that is absent from the classpath.
		_implMap.put("oracle","br.com.torririo.caf.security.impl.dao.TOPasswordHistoryDAOOracleImpl");
    	_implMap.put("db2","br.com.torririo.caf.security.impl.dao.TOPasswordHistoryDAODB2Impl");
    	_implMap.put("sqlserver","br.com.torririo.caf.security.impl.dao.TOPasswordHistoryDAOSqlServerImpl");
    	_implMap.put("postgresql","br.com.torririo.caf.security.impl.dao.TOPasswordHistoryDAOPostgreSQLImpl");
    	_implMap.put("cache","br.com.torririo.caf.security.impl.dao.TOPasswordHistoryDAOCacheImpl");
    	
    	// This must be a key put above. A default with no entry makes both getInstance overloads
    	// without a key throw.
    	_defaultImpl = "oracle";
    }

    
    /**
     * Registra uma implementação como sendo a default para a classe.
	 * 
	 * @param key - {java.lang.String} Chave default a ser mapeada
     */
    public static void registerDefaultInstance(String key)
    {
		// Only keys already in the map are accepted. Register a custom implementation before
		// making it the default.
		if (_implMap.get(key) == null) 
		    throw new RuntimeException("Nao existe classe registrada com uma chave '"+key+"'");	
	    else
			_defaultImpl = key;
    }

    
    /**
     * Registra uma nova implementação para a classe.
	 * 
	 * @param key - {java.lang.String} Chave a ser mapeada
	 * @param className - {java.lang.String} Nome da classe de implementação
     */
    public static void registerNewImplementation(String key, String className)
    {
	    // An existing key, including the built-in ones, is silently replaced. The class name is
	    // not checked here, so a bad name fails only when getInstance is called.
	    _implMap.put(key, className);
    }

    
    /**
     * Cria uma nova instância de uma classe que implementa a classe atual
	 *   dado um nome e uma chave.
	 * 
     * @param key {java.lang.String} Chave da implementação
     * @param datasourceId   - {java.lang.String} Identificador do repositório persistente
     *
     * @return {TOPasswordHistoryDAO} A instância desejada
     * 
     * @throws java.lang.RuntimeException se houve um erro ao procurar a classe correspondente
     */
    public static TOPasswordHistoryDAO getInstance(String key, String datasourceId)
    {
		TOPasswordHistoryDAO instance = null;
		String className = (String) _implMap.get(key);
	    
		// This is also reached for a null key, unless a null key was registered, and for a key
		// mapped to a null class name.
		if (className == null) 
		    throw new RuntimeException("Nao existe classe registrada com uma chave '"+key+"'");
	    
		// The ClassCastException catch must stay ahead of the generic Exception catch. Placed
		// after it, the branch would be unreachable and would not compile.
		try
		{
		    // The class is resolved only at this point. A registered key whose class cannot be
		    // found fails here, not at registration. Every call builds a new object, and none is
		    // cached.
		    Class clazz = Class.forName(className);		    
		    // The implementation needs an accessible no-argument constructor; if it lacks one, the
		    // failure falls into the generic catch below. A class that is not a subclass fails the
		    // cast and reaches the ClassCastException branch.
		    instance = (TOPasswordHistoryDAO)clazz.newInstance();
		    // The data source id is assigned after construction, so an implementation's
		    // constructor always sees it as null.
		    instance.setDataSourceId(datasourceId);
		    return instance;
		}
		catch (ClassCastException exc)
		{
	    	throw new RuntimeException("A classe " + className + " nao eh filha da classe "+"br.com.torririo.caf.security.impl.dao.TOPasswordHistoryDAO");
		}
		catch (ClassNotFoundException exc)
		{
		    throw new RuntimeException("Nao foi possivel encontrar a classe " + className + " no seu CLASSPATH");
		}
		catch (Exception exc)
		{
		    throw new RuntimeException("Erro ao tentar instanciar a classe " + className);
		}
    }

    
    /**
     * Cria uma nova instância de uma classe que implementa a classe atual
	 *   usando a chave default.
	 * 
     * @return A instância desejada
     * 
     * @throws java.lang.RuntimeException se houve um erro ao procurar a classe correspondente
     */
    public static TOPasswordHistoryDAO getInstance()
    {
		// The default key is read on every call, so registerDefaultInstance affects only instances
		// created afterwards. The data source id is left null.
		return getInstance(_defaultImpl, (String)null);
    }

    
    /**
     * Cria uma nova instância de uma classe que implementa a classe atual
	 *   usando a chave default.
	 * 
     * @param datasourceId   {java.lang.String} Identificador do repositório persistente
     *
     * @return A instância desejada
     * 
     * @throws java.lang.RuntimeException se houve um erro ao procurar a classe correspondente
     */
    public static TOPasswordHistoryDAO getInstance(String datasourceId)
    {
    	// The same failures apply as in the two-argument form, with the current default key.
    	TOPasswordHistoryDAO dao = getInstance(_defaultImpl, datasourceId);
		return dao;
    }

    
    /**
     * Retorna o identificador do repositório persistente
     * 
     * @return {java.lang.String}
     */
    public String getDataSourceId()
    {
		return _datasourceId;
    }
    

    /**
     * Ajusta o identificador do repositório persistente
     * 
     * @param datasourceId  do repositório persistente
     */
    public void setDataSourceId(String datasourceId)
    {
		this._datasourceId = datasourceId;
    }

    
    // Métodos abstratos
	
    /**
     * Retorna todos os Objetos Transporte (instâncias de <b>PasswordHistory</b>).<br>
     *
     * @return {java.util.List}
     * 
     * @throws java.lang.Exception 
     */
    public abstract List findAll() throws Exception;
    
    /**
     * Retorna um Objeto Transporte (instância de <b>PasswordHistory</b>).<br>
     *
     * @param login - {java.lang.String}
     * @param changeDate - {java.util.Date}
     * 
     * @return {TOPasswordHistory}
     * 
     * @throws java.lang.Exception
     */
    public abstract TOPasswordHistory findByKey(String login, Date changeDate) throws Exception;
    
    /**
     * Retorna uma Coleção de Objetos Transporte (instâncias de <b>PasswordHistory</b>).<br>
     *
     * @param login - {java.lang.String}
     * 
     * @return {java.util.List}
     * 
     * @throws java.lang.Exception
     */
    public abstract List findByLogin(String login) throws Exception;
    
    /**
     * Retorna uma Coleção de Objetos Transporte (instâncias de <b>PasswordHistory</b>).<br>
     *
     * @param login - {java.lang.String}
     * 
     * @return {java.util.List}
     * 
     * @throws java.lang.Exception
     */
    public abstract List findLastChangeByLogin(String login) throws Exception;
    
    /**
     * Exclui dados da tabela PasswordHistory.
     *
     * @param vo - <b>PasswordHistory</b>
     * 
     * @throws java.lang.Exception
     */
    public abstract void delete(TOPasswordHistory vo) throws Exception;
    
    /**
     * Exclui dados da tabela PasswordHistory.
     *
     * @param coll - {java.util.List}
     * 
     * @throws java.lang.Exception
     */
    public abstract void delete(List coll) throws Exception;
    
    /**
     * Exclui dados da tabela PasswordHistory.
     *
     * @param user - {java.lang.String} Login do usuário
     * 
     * @throws java.lang.Exception
     */
    public abstract void deleteByUser(String user) throws Exception;
    
    /**
     * Este método tem por objetivo inserir novos dados na tabela PasswordHistory..<br>
     *
     * @param vo - <b>PasswordHistory</b>
     * 
     * @throws java.lang.Exception
     */
    public abstract void create(TOPasswordHistory vo) throws Exception;
    
    /**
     * Este método tem por objetivo inserir novos dados na tabela PasswordHistory..<br>
     *
     * @param coll - {java.util.List}
     * 
     * @throws java.lang.Exception
     */
    public abstract void create(List coll) throws Exception;
    
    /**
     * Este método tem por objetivo atualizar dados na tabela PasswordHistory.<br>
     *
     * @param vo - <b>PasswordHistory</b>
     * 
     * @throws java.lang.Exception
     */
    public abstract void update(TOPasswordHistory vo) throws Exception;
	
    /**
     * Este método tem por objetivo atualizar dados na tabela PasswordHistory.<br>
     *
     * @param coll - {java.util.List}
     * 
     * @throws java.lang.Exception
     */
    public abstract void update(List coll) throws Exception;
}
