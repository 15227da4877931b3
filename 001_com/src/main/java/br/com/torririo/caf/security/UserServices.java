/*
 * Declares the user-management operations that SecurityFactory returns as UserServices. They cover
 * password reminders, changes and expiry, login-attempt counting, blocking and unblocking, and
 * lookup by name, login, domain, profile or permission. They also cover creating, updating and
 * removing users. Most methods may throw RemoteException or Exception. The password encoding
 * methods, atribuirSenhaUsuario and isLoginUpperCase declare neither. Results come back mostly as
 * User or User[], except findUsersByDomains, which returns a List<User>.
 */
package br.com.torririo.caf.security;

import br.com.torririo.caf.security.auth.UserNotFoundException;

import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

public interface UserServices {
    public void rememberPassword(String login) throws RemoteException,Exception;
    /**
     * The boolean form adds a sendEmail flag; the one-argument form takes only the login.
     */
    public void rememberPassword(String login, boolean sendEmail) throws RemoteException, Exception;
    public int incLoginAttempts(String loginName) throws RemoteException,Exception;
    public void resetLoginAttempts(String loginName) throws RemoteException,Exception;
    public User blockUser(String login) throws RemoteException,Exception;
    /**
     * Array form of blockUser: takes several logins and returns a User[] instead of a single User.
     */
    public User[] blockUser(String[] logins) throws RemoteException,Exception;
    public User unblockUser(String loginName) throws RemoteException,Exception;
    public boolean isUserBlocked(String loginName)throws RemoteException, Exception;
    public User findUser(String login)throws RemoteException,Exception;
    public boolean isPasswordExpired(String loginName)throws RemoteException,Exception;
    /**
     * setPasswordExpireDate has three forms: login only, a day count as int, or an explicit Date;
     * each returns a User.
     */
    public User setPasswordExpireDate(String loginName)throws RemoteException,Exception;    
    public User setPasswordExpireDate(String loginName, int daysToExpire)throws RemoteException,Exception;    
    public User setPasswordExpireDate(String loginName, Date expirationDate)throws RemoteException,Exception;    
    public void updateLastAccess(String login) throws Exception;
    public User[]  findUsers(String name,String login)throws RemoteException,Exception;
    public User[]  findUsersIgnoreCase(String name,String login)throws RemoteException,Exception;
    public User createUser(User us)throws RemoteException,Exception;    
    public void updateUser(User us)throws RemoteException,Exception;
    /**
     * The boolean form adds a clearPswd flag; the one-argument updateUser takes only the User.
     */
    public void updateUser(User us, boolean clearPswd)throws RemoteException,Exception;
    public void removeUser(String loginName) throws RemoteException,Exception;
    /**
     * Declares UserNotFoundException explicitly alongside RemoteException and Exception, so
     * callers can catch it on its own.
     */
    public User changePassword(String loginName, String actualPassword, String newPassword, String newPasswordConfirm) throws RemoteException,UserNotFoundException,Exception;

    /**
     * Métodos para uso do recurso de domínios.
     */
    public User[] findUsersByDomain(Domain domain) throws RemoteException,Exception;
    /**
     * Takes the domain as a String and returns a List, unlike findUsersByDomain, which takes a
     * Domain and returns an array.
     */
    public List<User> findUsersByDomains(String domain) throws RemoteException,Exception;
    public User[] findUsersByProfile(Profile profile, Domain domain) throws RemoteException,Exception;
    public User[] findUsersByPermission(Permission permission, Domain domain) throws RemoteException,Exception;
    /**
     * Same name and first two parameters as findUsersIgnoreCase(name, login), with an added Domain
     * argument.
     */
    public User[] findUsersIgnoreCase(String name, String login, Domain domain) throws RemoteException,Exception;
    
    public boolean isPrimeiroAcesso(String login) throws RemoteException,Exception;
    public String criptografarSenha(String senha) throws UnsupportedEncodingException;
    public String descriptografarSenha(String senha) throws UnsupportedEncodingException;
    /**
     * Declares InvalidDataFormatException, UnsupportedEncodingException and RuntimeException
     * instead of RemoteException, and returns a String.
     */
    public String atribuirSenhaUsuario(String login,
    								 String senha, 
    								 String confirmacaoSenha) throws InvalidDataFormatException, UnsupportedEncodingException, RuntimeException;
    
    public boolean isLoginUpperCase() ;
    
    public String validarInclusaoUsuario(String login, String Senha) throws RemoteException,Exception;
    /**
     * Like validarInclusaoUsuario it returns a String, with an extra alterarSenha flag.
     */
    public String validarAlteracaoUsuario(String login, String senha, boolean alterarSenha) throws RemoteException,Exception;

    
    public User[] findAllUsers() throws RemoteException,Exception ;
	
    
/**
     * Bloqueia Usuarios em lote
     * @throws RemoteException
     * @throws Exception
  */  
   public void blockUserBatch() throws RemoteException,Exception ;
   
    
}
