package br.com.torririo.caf.security.auth.data;

import br.com.torririo.caf.security.auth.PermissionPrincipal;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

/**
 * Interface responsável por prover os valores necessários para a autenticação
 * dos usuários.
 *
 */
public interface AuthData {
	
	/**
	 * Verifica se determinado domínio corresponde ao domínio do usuário.
	 * @param username
	 * @param domain
	 * @return
	 * @throws Exception  
	 */
	public boolean hasDomainAccess(String username, String domain) 
													throws RemoteException, Exception;
	
	/**
	 * Traz todos os usuário para serem exibidos em determinado domínio, que
	 * podem ser tanto o domínio do usuário ou algum domínio com acesso 
	 * permitido.
	 * @param username
	 * @param type
	 * @return
	 * @throws Exception  
	 */
	public List getUsers(String username, int type) throws RemoteException, Exception;
	
	/**
	 * Traz todos os perfis que podem ser manipulados em determinado domínio, 
	 * que podem ser tanto o domínio do usuário ou algum domínio com acesso
	 * permitido.
	 * @param definedDomain
	 * @param type
	 * @return
	 * @throws Exception  
	 */
	public List getProfiles(String definedDomain, int type) 
															throws RemoteException, Exception;
	
	/**
	 * Obtém a lista de domínios que um usuário tem acesso.
	 * @param username
	 * @return
	 * @throws Exception  
	 */
	public String[] getProfilesByDomain(String username, String domain) 
															throws RemoteException, Exception;

	/**
	 * Obtém a lista de perfis de um usuário.
	 * @param username
	 * @return
	 * @throws Exception  
	 */
	public String[] getProfilesByUser(String username) throws RemoteException, Exception;
	
	/**
	 * Verifica se determinado usuário existe.
	 * @param username
	 * @return
	 * @throws Exception  
	 */
	public boolean userExists(String username) throws RemoteException, Exception;
	
	/**
	 * Verifica se determinado usuário esta bloqueado.
	 * @param username
	 * @return
	 * @throws Exception  
	 */
	public boolean isUserBlocked(String username) throws RemoteException, Exception;
	
	/**
	 * Bloqueia um usuário.
	 * @param username
	 * @throws Exception  
	 */
	public void blockUser(String username) throws RemoteException, Exception;
	
	/**
	 * Desbloqueia um usuário.
	 * @param username
	 * @throws Exception  
	 */
	public void unblockUser(String username) throws RemoteException, Exception;
	
	/**
	 * Obtém a quantidade de tentativas de login de um determinado usuário.
	 * @param username
	 * @throws Exception  
	 */
	public int getLoginAttempts(String username) throws RemoteException, Exception; 

	/**
	 * Incrementa a quantidade de tentativas de login de um determinado usuário.
	 * @param username
	 * @throws Exception  
	 */
	public int incLoginAttempts(String username) throws RemoteException, Exception;
	
	/**
	 * Zera a quantidade de tentativas de login de um determinado usuário.
	 * @param username
	 * @throws Exception  
	 */
	public void resetLoginAttempts(String username) throws RemoteException, Exception;
	
	/**
	 * Obtém a senha de um determinado usuário.
	 * @param username
	 * @return
	 * @throws Exception  
	 */
	public String getPassword(String username) throws RemoteException, Exception;
	
	/**
	 * Retorna todas as permissões relativas a um usuário.
	 * @param username Nome do usuário
	 * @return Um array com as permissões. Um array vazio caso não exista
	 * 	nenhuma permissão de retorno
	 * @throws Exception  
	 */
	public PermissionPrincipal[] getPermissionsByUser(String username) 
														throws RemoteException, Exception;
	
	/**
	 * Retorna todas as permissões relativas a um perfil.
	 * @param profile Nome do perfil
	 * @return Um array com as permissões. Um array vazio caso não exista
	 * 	nenhuma permissão de retorno
	 * @throws Exception  
	 */
	public PermissionPrincipal[] getPermissionsByProfile(String profile) 
														throws RemoteException, Exception;

	/**
	 * Retorna o nome de exibição de um usuário.
	 * @param username
	 * @return
	 * @throws Exception  
	 */
	public String getUserDisplayName(String username) throws RemoteException, Exception;
	
	/**
	 * Retorna o nome de exibição de um perfil
	 * @param profileName
	 * @return
	 * @throws Exception  
	 */
	public String getProfileDisplayName(String profileName) throws RemoteException, Exception;
	
	/**
	 * Verifica se determinado usuário é primeiro acesso.
	 * @param username
	 * @return
	 * @throws Exception  
	 */
	public boolean isPrimeiroAcesso(String username) throws RemoteException, Exception;
	
	/**
	 * Obtém a data/hora do último acesso de determinado usuário, se existir. 
	 * @param username
	 * @return
	 * @throws Exception  
	 */
	public Date getLastAccess(String username) throws RemoteException, Exception; 
	
	/**
	 * Atualiza a hora do último acesso de um determinado usuário.
	 * @param username
	 * @throws Exception  
	 */
	public void updateLastAccess(String username) throws RemoteException, Exception;
	
	/**
	 * Obtém a chave privada do framework.
	 * @return Chave privada. Caso não exista nenhum par de chaves, retornará nulo.
	 * @throws Exception
	 */
	public String getFWSecurityPrivateKey() throws RemoteException, Exception;
	
	/**
	 * Obtém a chave pública do framework.
	 * @return Chave pública. Caso não exista nenhum par de chaves, retornará nulo.
	 * @throws Exception
	 */
	public String getFWSecurityPublicKey() throws RemoteException, Exception;
	
	/**
	 * Salva o par de chaves no banco de dados.
	 * @param privateKey
	 * @param publicKey
	 * @throws Exception
	 */
	public void saveFWSecurityKeyPair(String privateKey, String publicKey) throws RemoteException, Exception;
	
	/**
	 * Retorna o id único do perfil.
	 * @param profileName
	 * @return
	 * @throws Exception
	 */
	public String getUniqueProfileId(String profileName) throws RemoteException, Exception;
	
	/**
	 * Retorna o id único do usuário.
	 * @param username
	 * @return
	 * @throws Exception
	 */
	public String getUniqueUserId(String username) throws RemoteException, Exception;

}
