package br.com.torririo.caf.security.auth.login;

import java.rmi.RemoteException;

import javax.security.auth.Subject;

/**
 * Defines the LoginManager methods.
 */
public interface LoginManager {

	
	/**
	 * Adds a login entry built from the given user data.
	 */
	public  LoginEntry addLoginEntry(String userName,String password,String connectionId,String ipAddress,String domainId,String systemId) throws RemoteException,Exception;
	
	
	/**
	 * Adds a login entry built from the given user data.
	 */
	public  LoginEntry addLoginEntry(String userName,String password,String connectionId,String ipAddress) throws RemoteException,Exception;
	
	/**
	 * Returns all the LoginEntry value.
	 * @return loginEntryAttribute
	 */
	public  LoginEntry[] getLoginEntries() throws RemoteException,Exception;
	
	/**
	 * Returns the LoginEntries for userName
	 * @param userName
	 * @return
	 */
	public  LoginEntry[] getLoginEntries(String userName) throws RemoteException,Exception;
	
	/**
	 * Returns the LoginEntries for the string prefix 
	 * @param prefix
	 * @return
	 */
	public  LoginEntry[] getLoginEntriesByPrefix(String prefix) throws RemoteException,Exception;
	
	/**
	 * Returns the LoginEntries for prefix and domainId
	 * @param prefix
	 * @param domainId
	 * @return
	 */
	public  LoginEntry[] getLoginEntriesByPrefixAndDomain(String prefix, String domainId) throws RemoteException,Exception;
	
	/**
	 * Returns the LoginEntry for userName and connectionId
	 * @param userName
	 * @param connectionId
	 * @return
	 */
	public  LoginEntry getLoginEntry(String userName, String connectionId) throws RemoteException,Exception;
		
	/**
	 * Removes the LoginEntry for userName and connectionId
	 * @param userName
	 * @param connectionId
	 */
	public  void removeLoginEntry(String userName, String connectionId) throws RemoteException,Exception;
	
	/**
	 * Removes de LoginEntries for userName
	 * @param userName userName whose entries must be removed
	 */
	public  void removeLoginEntries(String userName) throws RemoteException,Exception;
	
	/**
	 * Check if the value oh the login map is null
	 * This method should be used to garantee that a user will not access concurrently at any subsystem
	 * @param userName
	 * @param connectionId
	 * @param systemId
	 * @return <code>true</code> if the value of the map is null or
	 *         if the user already login with the same connectionId
	 */
	public boolean isLoginAllowed(String userName,String connectionId,String systemId) throws RemoteException,Exception;

	/**
	 * Testa se este usuário já efetuou o login para este connectId,ou seja,
	 * o mesmo usuário tenta efetuar o login usando a mesma seção
	 * @param userName
	 * @param connectionId
	 * @return boolean
	 */
	public boolean isUserLogged(String userName, String connectionId) throws RemoteException,Exception;
 
	/**
	 * Creates a new subject with the user info.
	 */
	public Subject buildSubject(String userName, String domainId) throws RemoteException,Exception;

	/**
	 * Generates a connection Id.
	 * @return
	 */
	public String generateConnectionId() throws RemoteException,Exception;

}
