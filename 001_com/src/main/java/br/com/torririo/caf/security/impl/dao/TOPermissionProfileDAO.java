package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.security.impl.TOPermissionProfile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Classe abstrata que provê acesso ao Armazenamento Persistente de <b>PermissionProfile</b>.<br>
 */
public abstract class TOPermissionProfileDAO
{
							  
	/**
	 * Nome da classe atual
	 */
	private static final String CLASS_NAME = "TOPermissionProfileDAO";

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
		// Only fully qualified names are recorded. No class is loaded here, so an absent
		// implementation goes unnoticed until its key is used.
		_implMap.put("oracle","br.com.torririo.caf.security.impl.dao.TOPermissionProfileDAOOracleImpl");
    	_implMap.put("db2","br.com.torririo.caf.security.impl.dao.TOPermissionProfileDAODB2Impl");
    	_implMap.put("sqlserver","br.com.torririo.caf.security.impl.dao.TOPermissionProfileDAOSqlServerImpl");
    	_implMap.put("postgresql","br.com.torririo.caf.security.impl.dao.TOPermissionProfileDAOPostgreSQLImpl");
    	_implMap.put("cache","br.com.torririo.caf.security.impl.dao.TOPermissionProfileDAOCacheImpl");
    	
    	// This must be one of the keys mapped above, or every getInstance call without a key
    	// throws.
    	_defaultImpl = "oracle";
    }

    
    /**
     * Registra uma implementação como sendo a default para a classe.
	 * 
	 * @param key - {java.lang.String} Chave default a ser mapeada
     */
    public static void registerDefaultInstance(String key)
    {
		// Only keys already mapped can become the default, so register a new implementation before
		// selecting it.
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
	    // Replaces any existing mapping, including the built-in keys. The name is not validated
	    // until getInstance.
	    _implMap.put(key, className);
    }

    
    /**
     * Cria uma nova instância de uma classe que implementa a classe atual
	 *   dado um nome e uma chave.
	 * 
     * @param key {java.lang.String} Chave da implementação
     * @param datasourceId   - {java.lang.String} Identificador do repositório persistente
     *
     * @return {TOPermissionProfileDAO} A instância desejada
     * 
     * @throws java.lang.RuntimeException se houve um erro ao procurar a classe correspondente
     */
    public static TOPermissionProfileDAO getInstance(String key, String datasourceId)
    {
		TOPermissionProfileDAO instance = null;
		String className = (String) _implMap.get(key);
	    
		// This is also thrown for a null key, unless one was registered, and for a key registered
		// with a null class name.
		if (className == null) 
		    throw new RuntimeException("Nao existe classe registrada com uma chave '"+key+"'");
	    
		// The ClassCastException catch has to precede the generic Exception catch, or it becomes
		// unreachable and the file does not compile.
		try
		{
		    // The class is loaded only here, and a new object is created per call with no caching.
		    Class clazz = Class.forName(className);		    
		    // This requires an accessible no-argument constructor; otherwise the generic catch
		    // reports the failure. A class outside this hierarchy fails the cast and goes to the
		    // ClassCastException branch.
		    instance = (TOPermissionProfileDAO)clazz.newInstance();
		    // The id is set after construction, so the implementation's constructor always sees a
		    // null data source id.
		    instance.setDataSourceId(datasourceId);
		    return instance;
		}
		catch (ClassCastException exc)
		{
	    	throw new RuntimeException("A classe " + className + " nao eh filha da classe "+"br.com.torririo.caf.security.impl.dao.TOPermissionProfileDAO");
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
    public static TOPermissionProfileDAO getInstance()
    {
		// The current default is read per call; later changes do not touch existing instances. The
		// data source id stays null.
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
    public static TOPermissionProfileDAO getInstance(String datasourceId)
    {
    	// This throws the same RuntimeExceptions as the two-argument form, using the default key
    	// current at call time.
    	TOPermissionProfileDAO dao = getInstance(_defaultImpl, datasourceId);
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
     * Retorna todos os Objetos Transporte (instâncias de <b>PermissionProfile</b>).<br>
     *
     * @return {java.util.List}
     * 
     * @throws java.lang.Exception 
     */
    public abstract List findAll() throws Exception;
    
    /**
     * Retorna um Objeto Transporte (instância de <b>PermissionProfile</b>) pela sua chave.<br>
     *
     * @return {TOPermissionProfile}
     * 
     * @throws java.lang.Exception 
     */
    public abstract TOPermissionProfile findByKey(int permissionId, int profileId) throws Exception;
    
    /**
     * Exclui dados da tabela PermissionProfile.
     *
     * @param vo - <b>PermissionProfile</b>
     * 
     * @throws java.lang.Exception 
     */
    public abstract void delete(TOPermissionProfile vo) throws Exception;
    
    /**
     * Exclui dados da tabela PermissionProfile.
     *
     * @param coll - {java.util.List}
     * 
     * @throws java.lang.Exception 
     */
    public abstract void delete(List coll) throws Exception;
    
    /**
     * Exclui dados da tabela PermissionProfile.
     *
     * @param profileId - {java.lang.Integer}
     * 
     * @throws java.lang.Exception 
     */
    public abstract void deleteByProfile(Integer profileId) throws Exception;
	
    /**
     * Exclui dados da tabela PermissionProfile.
     *
     * @param permId - {java.lang.Integer}
     * 
     * @throws java.lang.Exception 
     */
    public abstract void deleteByPermission(Integer permId) throws Exception;
	
    /**
     * Este método tem por objetivo inserir novos dados na tabela PermissionProfile..<br>
     *
     * @param vo - <b>PermissionProfile</b>
     * 
     * @throws java.lang.Exception 
     */
    public abstract void create(TOPermissionProfile vo) throws Exception;
    
    /**
     * Este método tem por objetivo inserir novos dados na tabela PermissionProfile..<br>
     *
     * @param coll - {java.util.List}
     * 
     * @throws java.lang.Exception 
     */
    public abstract void create(List coll) throws Exception;
    
    /**
     * Este método tem por objetivo atualizar dados na tabela PermissionProfile.<br>
     *
     * @param vo - <b>PermissionProfile</b>
     * 
     * @throws java.lang.Exception 
     */
    public abstract void update(TOPermissionProfile vo) throws Exception;
	
    /**
     * Este método tem por objetivo atualizar dados na tabela PermissionProfile.<br>
     *
     * @param coll - {java.util.List}
     * 
     * @throws java.lang.Exception 
     */
    public abstract void update(List coll) throws Exception;
	
}
