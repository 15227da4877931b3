package br.com.torririo.caf.security.auth.login.impl.dao;

import br.com.torririo.caf.security.auth.login.impl.TOLogin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Interface de DAO (Data Access Object) para entidade TOLogin.<br>
 * Cada SGBD possui sua classe de implementação, registrada no TOLoginDAO de acordo com
 * uma chave de ligação. A chave default pode ser alterada com registerDefaultInstance e
 * novas implementações podem ser registradas com registerNewImplementation.
 */
public abstract class TOLoginDAO 
{
	/** Nome da classe. */
	private static final String CLASS_NAME = "TOLoginDAO";

	/** Mapa de chaves para os nomes das classes de implementação registradas */
	private static Map _implMap = null;

	/** 
	 * Chave da implementação default.
	 */
	private static String _defaultImpl = null;

	/** Datasource id que se está utilizando. */
	private String _datasourceId;

	/**
	 * Inicia o mapa de instâncias das classes registradas.
	 */
	static
	{
		_implMap = new HashMap();

		// a chave default especificada pelo cliente deve ser uma 
		// aonde a classe é compatível para a base do cliente
		_implMap.put( "oracle", "br.com.torririo.caf.security.auth.login.impl.dao.TOLoginDAOOracleImpl" );

		_implMap.put( "db2", "br.com.torririo.caf.security.auth.login.impl.dao.TOLoginDAODB2Impl" );

		_implMap.put( "sqlserver", "br.com.torririo.caf.security.auth.login.impl.dao.TOLoginDAOSqlServerImpl" );

		_implMap.put( "postgresql", "br.com.torririo.caf.security.auth.login.impl.dao.TOLoginDAOPostgreSQLImpl" );

		_implMap.put( "cache", "br.com.torririo.caf.security.auth.login.impl.dao.TOLoginDAOCacheImpl" );

		_defaultImpl = "oracle";
	}

	/**
	 * Registra a chave informada como a implementação default a ser utilizada.
	 * @param key Key pela qual se deseja que seja retornada sua implementação.
	 */	  
	public static void registerDefaultInstance( String key )
	{
		if( _implMap.get( key )  == null )
		{
			throw new RuntimeException( "Nao existe classe registrada com uma chave '" + key + "'" );
		}

		_defaultImpl = key;		
	}  

	/**
	 * Registra uma nova implementação de TOLoginDAO para uma chave
	 * @param key Chave a ser registrada para uma dada implementação
	 * @param className Classe de implementação utilizada
	 */
	public static void registerNewImplementation( String key, String className )
	{
		_implMap.put( key, className );
	}

	/**
	 * Retorna uma instancia do TOLoginDAO para uma dada chave de registro.
	 * @param key Chave pelo qual o TOLoginDAO está registrado
	 * @param datasourceId Datasource id a ser utilizado pela instância
	 * @return TOLoginDAO
	 * @throws RuntimeException
	 */
	public static TOLoginDAO getInstance( String key, String datasourceId )
	{ 
		TOLoginDAO instance = null;
		Class clazz = null;
		String className = null;

		// obtem a implementacao do map de implementacoes
		className = (String)_implMap.get( key );

		if( className == null )
		{
			throw new RuntimeException( "Nao existe classe registrada com uma chave '" + key + "'" );
		}

		try
		{
			clazz = Class.forName( className );
			instance = (TOLoginDAO)clazz.newInstance();
			instance.setDataSourceId( datasourceId );
		}
		catch( ClassCastException exc ) 
		{
			throw new RuntimeException( "A classe " + className + " nao eh filha da classe br.com.torririo.caf.security.auth.login.impl.dao.TOLoginDAO" );	 
		} 
		catch( ClassNotFoundException exc )
		{
			throw new RuntimeException( "Nao foi possivel encontrar a classe " + className + " no seu CLASSPATH" );
		}
		catch( Exception exc )
		{
			throw new RuntimeException( "Erro ao tentar instanciar a classe " + className );
		}

		return instance;
	}	 

	/**
	 * Retorna uma instancia do TOLoginDAO que esteja para a chave default registrada para o objeto.
	 * @return TOLoginDAO
	 * @throws RuntimeException
	 */
	public static TOLoginDAO getInstance()
	{  		
		return getInstance( _defaultImpl, null );
	}

	/**
	 * Retorna uma instancia do TOLoginDAO que esteja para a chave default registrada para o objeto.
	 * @param datasourceId Datasource id a ser utilizado pela instância
	 * @return TOLoginDAO
	 * @throws RuntimeException
	 */
	public static TOLoginDAO getInstance( String datasourceId )
	{  
		TOLoginDAO dao = getInstance( _defaultImpl, datasourceId );		
		return dao;
	}	

	/**
	 * Recupera o datasource id que se está utilizando.
	 * @return
	 */
	public String getDataSourceId() 
	{
		return _datasourceId;
	}

	/**
	 * Informa o nome do datasource que se deseja obter a conexao.
	 * @param datasourceId
	 */
	public void setDataSourceId( String datasourceId )
	{
		_datasourceId = datasourceId;
	}

	/**
	 * Obtém a listagem de todos os TOLogin.
	 *
	 * @return List
	 */
	public abstract List findAll() throws Exception;

	/**
	 * Obtém o TOLogin para a chave informada.
	 *
	 * @param username
	 * 	O nome que o usuario logou.
	 * @param domain
	 * 	O dominio que ele logou.
	 * @return TOLogin
	 */
	public abstract TOLogin findByKey( String username, String domain ) throws Exception;


	/**
	 * Obtém todos os TOLogin para determinado username
	 *
	 * @param username
	 * 	Identificação do username para qual se deseja procurar
	 * @return List
	 */
	public abstract List findByUsername( String username ) throws Exception;

	/**
	 * Obtém todos os TOLogin cujo username comece com um determinado prenfixo.
	 *
	 * @param usernamePrefix
	 * 	Prefixo de identificação de username para qual se deseja procurar
	 * @return List
	 */
	public abstract List findByPrefix( String usernamePrefix ) throws Exception;

	/**
	 * Obtém todos os TOLogin cujo username comece com um determinado prefixo
	 * e que pertençam a um domínio.
	 *
	 * @param usernamePrefix
	 * @param sectorName
	 * 
	 * @return List
	 * @throws Exception
	 */
	public abstract List findByPrefixAndDomain( String usernamePrefix, String sectorName ) throws Exception;


	/**
	 * Remove um TOLogin específico
	 *
	 * @param entry
	 * 	Instância do TOLogin que será removida
	 */
	public abstract void delete( TOLogin entry ) throws Exception;

	/**
	 * Remove todos as TOLogins da lista informada
	 *
	 * @param logins
	 * 	Listagem de TOLogins a serem excluídas
	 */
	public abstract void delete( List logins ) throws Exception;

	/**
	 * Remove todas as TOLogins referente a um mesmo Usuário
	 *
	 * @param username Nome do usuário
	 */
	public abstract void deleteByUsername( String username ) throws Exception;

	/**
	 * Inclui um TOLogin.<br>
	 * Cria um TOLogin a partir da classe implementação e persiste na base utilizando o dialeto 
	 * específico do banco corrente.
	 *
	 * @param entry
	 * 	Instância do TOLogin a ser persistida.
	 */
	public abstract void create( TOLogin entry ) throws Exception;

	/**
	 * Inclui todas as TOLogins da listagem.<br>
	 * Cria todos os registros de TOLogin a partir da listagem informada.
	 *
	 * @param logins
	 * 	Lista das TOLogins a serem incluídas.
	 */
	public abstract void create( List logins ) throws Exception;

	/**
	 * Atualiza um TOLogin.<br>
	 * Atualiza o TOLogin a partir da classe implementação e persiste na base utilizando o dialeto 
	 * específico do banco corrente.
	 *
	 * @param entry
	 * 	Instância do TOLogin a ser persistida.
	 */
	public abstract void update( TOLogin entry ) throws Exception;

	/**
	 * Atualiza todas as TOLogins da listagem.<br>
	 * Atualiza todos os registros de TOLogin a partir da listagem informada.
	 *
	 * @param logins
	 * 	Lista das TOLogins a serem atualizadas.
	 */
	public abstract void update( List logins ) throws Exception;
}
