package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.security.impl.TOPermission;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Classe abstrata que provê acesso ao Armazenamento Persistente de <b>Permission</b>.<br>
 */
public abstract class TOPermissionDAO
{
							  
	/**
	 * Nome da classe atual
	 */
	private static final String CLASS_NAME = "TOPermissionDAO";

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
		// The map holds names, not classes. Nothing is loaded in this block, so listing a database
		// whose implementation is not deployed causes no error until that key is requested.
		_implMap.put("oracle","br.com.torririo.caf.security.impl.dao.TOPermissionDAOOracleImpl");
    	_implMap.put("db2","br.com.torririo.caf.security.impl.dao.TOPermissionDAODB2Impl");
    	_implMap.put("sqlserver","br.com.torririo.caf.security.impl.dao.TOPermissionDAOSqlServerImpl");
    	_implMap.put("postgresql","br.com.torririo.caf.security.impl.dao.TOPermissionDAOPostgreSQLImpl");
    	_implMap.put("cache","br.com.torririo.caf.security.impl.dao.TOPermissionDAOCacheImpl");
    	
    	// The default must match one of the keys above. Otherwise getInstance() and
    	// getInstance(String) throw the "no class registered" exception.
    	_defaultImpl = "oracle";
    }

    
    /**
     * Registra uma implementação como sendo a default para a classe.
	 * 
	 * @param key - {java.lang.String} Chave default a ser mapeada
     */
    public static void registerDefaultInstance(String key)
    {
		// A default can only be set to a key that already has an entry. Add custom implementations
		// with registerNewImplementation first.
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
	    // This overwrites any previous mapping for the key, built-in ones included. Nothing
	    // verifies the class name, so mistakes appear only in getInstance.
	    _implMap.put(key, className);
    }

    
    /**
     * Cria uma nova instância de uma classe que implementa a classe atual
	 *   dado um nome e uma chave.
	 * 
     * @param key {java.lang.String} Chave da implementação
     * @param datasourceId   - {java.lang.String} Identificador do repositório persistente
     *
     * @return {TOPermissionDAO} A instância desejada
     * 
     * @throws java.lang.RuntimeException se houve um erro ao procurar a classe correspondente
     */
    public static TOPermissionDAO getInstance(String key, String datasourceId)
    {
		TOPermissionDAO instance = null;
		String className = (String) _implMap.get(key);
	    
		// A null key lands here too, unless a null key was registered. So does a key whose
		// registered class name is null.
		if (className == null) 
		    throw new RuntimeException("Nao existe classe registrada com uma chave '"+key+"'");
	    
		// Catch order matters. ClassCastException is an Exception, so moving the generic catch
		// above it would make that branch unreachable and break compilation.
		try
		{
		    // Lookup happens only now, so a missing class surfaces on first use, not at startup. A
		    // fresh instance is returned on each call; callers do not share one.
		    Class clazz = Class.forName(className);		    
		    // newInstance calls the no-argument constructor, so the implementation must provide an
		    // accessible one. Failures there fall to the generic catch. A loaded class that does
		    // not extend TOPermissionDAO fails this cast and is reported by the ClassCastException
		    // branch.
		    instance = (TOPermissionDAO)clazz.newInstance();
		    // This runs after construction, so the data source id is still null inside the
		    // implementation's constructor.
		    instance.setDataSourceId(datasourceId);
		    return instance;
		}
		catch (ClassCastException exc)
		{
	    	throw new RuntimeException("A classe " + className + " nao eh filha da classe "+"br.com.torririo.caf.security.impl.dao.TOPermissionDAO");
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
    public static TOPermissionDAO getInstance()
    {
		// The default key is looked up on each call, so changing it later does not affect
		// instances already created. No data source id is set.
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
    public static TOPermissionDAO getInstance(String datasourceId)
    {
    	// This uses whichever default key is current at call time and throws the same
    	// RuntimeExceptions as the two-argument form.
    	TOPermissionDAO dao = getInstance(_defaultImpl, datasourceId);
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
     * Retorna todos os Objetos Transporte (instâncias de <b>Permission</b>).<br>
     *
     * @return {java.util.List} lista de objetos do tipo TOPermission
     * 
     * @throws java.lang.Exception
     */
    public abstract List findAll() throws Exception;
    
    /**
     * Retorna um Objeto Transporte (instância de <b>Permission</b>) pela sua chave.<br>
     *
     * @return {TOPermission}
     * 
     * @throws java.lang.Exception 
     */
    public abstract TOPermission findByKey(int id) throws Exception;
    
    /**
     * Retorna todos os Objetos Transporte (instâncias de <b>Permission</b>) ordenados por nome.<br>
     *
     * @return {java.util.List}
     * 
     * @throws java.lang.Exception 
     */
    public abstract List findAllOrderedByName() throws Exception;
	
    /**
     * Retorna uma Coleção de Objetos Transporte (instâncias de <b>Permission</b>) cujos valores dos atributos
     * obedecem a um determinado critério de seleção. Este critério é definido através
     * de operadores lógicos aplicados aos valores de uma instância <b>Permission</b>.<br>
     *
     * @return {java.util.List}
     * 
     * @throws java.lang.Exception 
     */
    public abstract List findByProfile(Integer profileId) throws Exception;
	
    /**
     * Retorna uma Coleção de Objetos Transporte (instâncias de <b>Permission</b>) cujos valores dos atributos
     * obedecem a um determinado critério de seleção. Este critério é definido através
     * de operadores lógicos aplicados aos valores de uma instância <b>Permission</b>.<br>
     *
     * @return {java.util.List}
     * 
     * @throws java.lang.Exception 
     */
    public abstract List findByUser(String user) throws Exception;
    
    /**
     * Retorna uma Coleção de Objetos Transporte (instâncias de <b>Permission</b>) cujos valores dos atributos
     * obedecem a um determinado critério de seleção. Este critério é definido através
     * de operadores lógicos aplicados aos valores de uma instância <b>Permission</b>.<br>
     *
     * @return {java.util.List}
     * 
     * @throws java.lang.Exception 
     */
    public abstract List findByPrefix(String prefix) throws Exception;
	
    /**
     * Retorna um Objeto Transporte (instância de <b>Permission</b>) pelo seu nome.<br>
     *
     * @return {TOPermission}
     * 
     * @throws java.lang.Exception 
     */
    public abstract TOPermission findByName(String name) throws Exception;
    
    /**
     * Exclui dados da tabela Permission.
     *
     * @param vo - <b>Permission</b>
     * 
     * @throws java.lang.Exception 
     */
    public abstract void delete(TOPermission vo) throws Exception;
    
    /**
     * Exclui dados da tabela Permission.
     *
     * @param coll - {java.util.List}
     * 
     * @throws java.lang.Exception 
     */
    public abstract void delete(List coll) throws Exception;
    
    /**
     * Este método tem por objetivo inserir novos dados na tabela Permission..<br>
     *
     * @param vo - <b>Permission</b>
     * 
     * @throws java.lang.Exception 
     */
    public abstract void create(TOPermission vo) throws Exception;
    
    /**
     * Este método tem por objetivo inserir novos dados na tabela Permission..<br>
     *
     * @param coll - {java.util.List}
     * 
     * @throws java.lang.Exception 
     */
    public abstract void create(List coll) throws Exception;
    
    /**
     * Este método tem por objetivo atualizar dados na tabela Permission.<br>
     *
     * @param vo - <b>Permission</b>
     * 
     * @throws java.lang.Exception 
     */
    public abstract void update(TOPermission vo) throws Exception;
	
    /**
     * Este método tem por objetivo atualizar dados na tabela Permission.<br>
     *
     * @param coll - {java.util.List}
     * 
     * @throws java.lang.Exception 
     */
    public abstract void update(List coll) throws Exception;
	
}
