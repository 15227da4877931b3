package br.com.torririo.caf.security.auth.login.impl.ejb;

import br.com.torririo.caf.security.auth.login.LoginEntry;
import br.com.torririo.caf.security.auth.login.LoginManager;
import br.com.torririo.caf.security.auth.login.LoginManagerFactory;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.security.auth.Subject;

/**
 * Implementação do EJB do serviço de Login.<br>
 * Delega todas as chamadas ao LoginManager local.
 *
 */
public class LoginManagerBeanImpl implements SessionBean
{
	/**
	 * Construtor padrão 
	 */
	public LoginManagerBeanImpl()
	{
	}
	
	/**
	 * Adiciona uma nova entrada do usuario logado.
	 *
	 * @param username
	 * 	Nome do usuario
	 * @param password
	 * 	Senha do usuario
	 * @param ipAddress
	 * 	IP do usuario
	 * @param connectionId
	 * 	Id de conexão do usuario
	 * @return LoginEntry
	 */
	public LoginEntry addLoginEntry(String username, String password, String ipAddress, String connectionId) throws Exception
	{
		return getLoginManager().addLoginEntry(username, password, ipAddress, connectionId);
	}
	
	public LoginEntry addLoginEntry(String username, String password, String ipAddress, String connectionId, String domainId, String systemId) throws Exception
	{
		return getLoginManager().addLoginEntry(username, password, ipAddress, connectionId, domainId, systemId);
	}

	
	/**
	 * Retorna a listagem de usuarios logados
	 *
	 * @return LoginEntry[]
	 */
	public LoginEntry [] getLoginEntries() throws Exception
	{
		return getLoginManager().getLoginEntries();
	}
	
	/**
	 * Obtém a listagem de usuários logados para um username específico.
	 *
	 * @param username
	 * 	Nome do usuario
	 * @return LoginEntry[]
	 */
	public LoginEntry [] getLoginEntries(String username) throws Exception
	{
		return getLoginManager().getLoginEntries(username);
	}
	
	/**
	 * Obtém a listagem de usuários logados cujo username comece com um prefixo específico.
	 *
	 * @param usernamePrefix
	 * 	Prefixo dos usuários que se deseja procurar.
	 * @return LoginEntry[]
	 */
	public LoginEntry [] getLoginEntriesByPrefix(String usernamePrefix) throws Exception
	{
		return getLoginManager().getLoginEntriesByPrefix(usernamePrefix);
	}
	
	/**
	 * Obtém a listagem de usuários logados cujo username comece com um prefixo específico e 
	 * pertençam a um domínio específico.
	 *
	 * @param usernamePrefix
	 * 	Prefixo dos usuários que se deseja procurar.
	 * @param domain
	 * 	Domínio do usuário a procurar.
	 * @return LoginEntry[]
	 */	
	public LoginEntry[] getLoginEntriesByPrefixAndDomain( String usernamePrefix, String domain ) throws Exception
	{
		return getLoginManager().getLoginEntriesByPrefixAndDomain( usernamePrefix, domain );
	}

	/**
	 * Obtém uma entrada específica de usuario logado.
	 *
	 * @param username
	 * 	Nome do usuario
	 * @param connectionId
	 * 	Id de conexão do usuário
	 * @return LoginEntry
	 */
	public LoginEntry getLoginEntry(String username, String connectionId) throws Exception
	{
		return getLoginManager().getLoginEntry(username, connectionId);
	}

	/**
	 * Remove uma entrada de usuario logado para um usuario e id de conexão específicos.
	 *
	 * @param username
	 * 	Nome do usuario
	 * @param connectionId
	 * 	Id de conexão
	 */
	public void removeLoginEntry(String username, String connectionId) throws Exception
	{
		getLoginManager().removeLoginEntry(username, connectionId);
	}

	/**
	 * Remove todas as entradas de usuarios logados para um username específico
	 *
	 * @param username
	 * 	Nome do usuario
	 */
	public void removeLoginEntries(String username) throws Exception
	{
		getLoginManager().removeLoginEntries(username);
	}

	/**
	 * Verifica se o login de um usuário é permitido para uma conexão e um sistema.
	 *
	 * @param username
	 * 	Nome do usuario
	 * @param connectionId
	 * 	Id de conexão
	 * @param systemId
	 * 	Id do sistema
	 * @return boolean
	 */
	public boolean isLoginAllowed(String username, String connectionId, String systemId) throws Exception
	{
		return getLoginManager().isLoginAllowed(username, connectionId, systemId);
	}

	/**
	 * Verifica se um determinado usuário já está logado em algum computador.
	 *
	 * @param username
	 * 	Nome do usuario
	 * @param ipAddress
	 * 	IP de login do usuario
	 * @return boolean
	 */
	public boolean isUserLogged( String username, String ipAddress ) throws Exception
	{
		return getLoginManager().isUserLogged(username, ipAddress);
	}


	/**
	 * Monta um subject associado a um usuario e id de conexao
	 *
	 * @param username
	 * 	Nome do usuario
	 * @param connetionId
	 * 	Id de conexao utilizado para montar o Subject
	 * @return javax.security.auth.Subject
	 */
	public Subject buildSubject( String username, String connetionId ) throws Exception
	{
		return getLoginManager().buildSubject(username, connetionId);	
	}

	/**
	 * Cria um ID de conexão para ser utilizado em quaisquer das operações anteriores.
	 *
	 * @return String
	 */
	public String generateConnectionId() throws Exception
	{
		return getLoginManager().generateConnectionId();
	}


	public void ejbCreate() 
	{    
	}
	
	/**
	 * Recupera o gerenciador local de login.
	 * 
	 * @return LoginManager
	 */
	private LoginManager getLoginManager()
	{
		return LoginManagerFactory.getInstance().getLoginManager( false );
	}	

	/* (non-Javadoc)
	 * @see javax.ejb.SessionBean#ejbActivate()
	 */
	public void ejbActivate(){}

	/* (non-Javadoc)
	 * @see javax.ejb.SessionBean#ejbPassivate()
	 */
	public void ejbPassivate()
	{
	}

	/* (non-Javadoc)
	 * @see javax.ejb.SessionBean#ejbRemove()
	 */
	public void ejbRemove()
	{
	}

	/**
	 * Field ctx
	 */
	private SessionContext ctx;

	/**
	 * Método set para a variavel <code>ctx</code>
	 * @param pCtx
	 */
	public void setSessionContext( SessionContext pCtx )
	{
		this.ctx = pCtx;
	}
}
