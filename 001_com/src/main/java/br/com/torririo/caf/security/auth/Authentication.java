package br.com.torririo.caf.security.auth;

import java.rmi.RemoteException;

import javax.naming.AuthenticationException;
import javax.naming.NamingException;
import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;

/**
 * This interface allows the CAF framework
 * to authenticate domains, companies, users
 * and services.
 */
public interface Authentication {
	
	/**
	 * Autentica um usuario.
	 * @param username
	 * @param password
	 * @throws UserNotFoundException
	 * @throws InvalidPasswordException
	 * @throws LoginException
	 * @throws RemoteException
	 * @throws Exception
	 */
	public Subject login( String username, String password)
		throws UserNotFoundException, InvalidPasswordException, LoginException, RemoteException, Exception;

	/**
	 * Autentica um usuario.
	 * @param username
	 * @param password
	 * @param useEjb
	 * @throws UserNotFoundException
	 * @throws InvalidPasswordException
	 * @throws LoginException
	 * @throws RemoteException
	 * @throws Exception
	 */
	public Subject login( String username, String password, boolean useEjb )
		throws UserNotFoundException, InvalidPasswordException, LoginException, RemoteException, Exception;
	
	/**
	 * Efetua o login do usuario em determinado dominio, empresa e servidor.
	 * 
	 * @param username
	 * @param password
	 * @param domain
	 * @param company
	 * @param server
	 * @throws UserNotFoundException
	 * @throws InvalidPasswordException
	 * @throws LoginException
	 * @throws RemoteException
	 * @throws Exception
	 */
	public Subject login( String username, String password, String domain, String company, String server )
		throws UserNotFoundException, InvalidPasswordException, LoginException, RemoteException, Exception;	

	/**
	 * Efetua o login do usuario em determinado dominio, empresa e servidor.
	 * 
	 * @param username
	 * @param password
	 * @param domain
	 * @param company
	 * @param server
	 * @param useEjb
	 * @throws UserNotFoundException
	 * @throws InvalidPasswordException
	 * @throws LoginException
	 * @throws RemoteException
	 * @throws Exception
	 */
	public Subject login( String username, String password, String domain, String company, String server, boolean useEjb )
		throws UserNotFoundException, InvalidPasswordException, LoginException, RemoteException, Exception;	

	/**
	 * Efetua o login do usuario em determinado dominio, empresa e servidor.
	 * 
	 * @param username
	 * @param password
	 * @param domain
	 * @param company
	 * @param server
	 * @param useEjb
	 * @param contextId
	 * @throws UserNotFoundException
	 * @throws InvalidPasswordException
	 * @throws LoginException
	 * @throws RemoteException
	 * @throws AuthenticationException
	 * @throws NamingException
	 * @throws Exception
	 */
	public Subject login( String username, String password, String domain, String company, String server, boolean useEjb, String contextId )
		throws UserNotFoundException, InvalidPasswordException, LoginException, RemoteException, AuthenticationException, NamingException, Exception;	
	
	/**
	 * Realiza um logout.
	 * @param username
	 * @param password
	 * @throws RemoteException
	 * @throws Exception
	 */
	public void logout( String username, String password )
		throws RemoteException, Exception;

	/**
	 * Realiza um logout.
	 * @param subject
	 * @throws RemoteException
	 * @throws Exception
	 */
	public void logout( Subject subject )
		throws RemoteException, Exception;
		
}
