/*
 * Decorates the Authentication returned by AuthFactory. Every login overload turns the username
 * and the password into bytes with ISO-8859-1 and encrypts each with
 * CryptoServicesAuthentication.encryptFWSecurity, using this instance's public key file. It
 * rebuilds strings from the ciphertext with the same charset and passes them, with the other
 * arguments unchanged, to the matching login of the delegate. Both logout methods forward their
 * arguments untouched. The delegate and the crypto service are static fields filled once when the
 * class loads, so all instances share them and differ only in the key file.
 */
package br.com.torririo.caf.security.auth.impl;

import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.auth.AuthFactory;
import br.com.torririo.caf.security.auth.Authentication;
import br.com.torririo.caf.security.auth.CryptoServicesAuthentication;
import br.com.torririo.caf.security.auth.InvalidPasswordException;
import br.com.torririo.caf.security.auth.UserNotFoundException;

import java.io.File;
import java.rmi.RemoteException;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;

/**
 * Autenticacao que encripta usuario e senha com a chave publica antes de
 * delegar para a autenticacao configurada.
 */
public class CryptoAuthenticationImpl implements Authentication {

	/**
	 * ISO-8859-1 maps every byte value 0-255 to exactly one char and back, so the ciphertext bytes
	 * survive the trip through a String; a charset such as UTF-8 would replace invalid byte
	 * sequences and corrupt the ciphertext.
	 */
	private static final String ENCODED_FORMAT = "ISO-8859-1";
	/** Logger */
	private static Logger _logger = Logger
			.getLogger(CryptoAuthenticationImpl.class.getName());

	/**
	 * Arquivo da chave publica
	 */
	private File _publicKeyFile;

	/**
	 * Shared by every instance and every thread, and set only in the static block below.
	 */
	private static Authentication _authentication;

	private static CryptoServicesAuthentication _cryptoServicesAuthentication;

	static {
		// Runs once when the class is initialized, before any constructor; an unchecked exception
		// here makes class initialization fail, so no instance can be created.
		AuthFactory authFactory = AuthFactory.getInstance();
		_authentication = authFactory.getAuthentication();
		_cryptoServicesAuthentication = CryptoServicesAuthentication
				.getInstance();
	}


	/**
	 * Constructor
	 * 
	 * @param publicKeyFile
	 */
	public CryptoAuthenticationImpl(File publicKeyFile) {
		// Stored as given, without a null check, and handed to encryptFWSecurity on each login
		// call.
		this._publicKeyFile = publicKeyFile;
	}	
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see br.com.torririo.caf.security.auth.Authentication#login(String,
	 *      String)
	 */
	public Subject login(final String pUsername, final  String pPassword)
			throws Exception {
		
		// A null username or password throws NullPointerException at getBytes below, before the
		// delegate is reached.
		String user = pUsername;
		String password = pPassword;
		//encripta o usuário
		user = new String(_cryptoServicesAuthentication.encryptFWSecurity(user.getBytes(ENCODED_FORMAT),
				this._publicKeyFile),ENCODED_FORMAT);
		//encripta a senha
		password = new String(_cryptoServicesAuthentication.encryptFWSecurity(password.getBytes(ENCODED_FORMAT),
				this._publicKeyFile),ENCODED_FORMAT);

		return _authentication.login(user, password);
	}

	/* (non-Javadoc)
	 * @see br.com.torririo.caf.security.auth.Authentication#login(java.lang.String, java.lang.String, boolean)
	 */
	public Subject login(final String pUsername, final  String pPassword, final boolean pEncryptPassword)
			throws UserNotFoundException, InvalidPasswordException,
			LoginException, RemoteException, Exception {
		
		String username = pUsername;
		String password = pPassword;
		//encripta o usuário
		username = new String(_cryptoServicesAuthentication.encryptFWSecurity(username.getBytes(ENCODED_FORMAT),
				this._publicKeyFile),ENCODED_FORMAT);
		//encripta a senha
		password = new String(_cryptoServicesAuthentication.encryptFWSecurity(password.getBytes(ENCODED_FORMAT),
				this._publicKeyFile),ENCODED_FORMAT);		
		
		// The delegate receives null for ipAddress, connectionId and domainId; only
		// pEncryptPassword is taken from the caller.
		return _authentication.login(username, password, null, null, null, pEncryptPassword);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.com.torririo.caf.security.auth.Authentication#login(String,
	 *      String, String, String, String)
	 */

	public Subject login(String username, String password,
			String ipAddress, String connectionId, String domainId)
			throws Exception {
		// Routes through this class's six-argument overload with encryptPassword set to true, so
		// the credentials are encrypted once, there, and not here.
		return login(username, password, ipAddress, connectionId, domainId, true);
	}

	/* (non-Javadoc)
	 * @see br.com.torririo.caf.security.auth.Authentication#login(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, boolean)
	 */
	public Subject login(final String pUsername, final  String pPassword, String ipAddress, String connectionId,
			String domainId, boolean encryptPassword) throws Exception {
		
		String username = pUsername;
		String password = pPassword;
		//encripta o usuário
		username = new String(_cryptoServicesAuthentication.encryptFWSecurity(username.getBytes(ENCODED_FORMAT),
				this._publicKeyFile),ENCODED_FORMAT);
		//encripta a senha
		password = new String(_cryptoServicesAuthentication.encryptFWSecurity(password.getBytes(ENCODED_FORMAT),
				this._publicKeyFile),ENCODED_FORMAT);		
		
		return _authentication.login(username, password, ipAddress, connectionId, domainId, encryptPassword);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.com.torririo.caf.security.auth.Authentication#login(String,
	 *      String, String, String, String, boolean, String)
	 */
	public Subject login(final String pUsername, final  String pPassword,
			String ipAddress, String connectionId, String domainId,
			boolean encryptPassword, String systemId) throws Exception {
		//encripta o usuário
		String username = new String(_cryptoServicesAuthentication.encryptFWSecurity(pUsername.getBytes(ENCODED_FORMAT),
				this._publicKeyFile),ENCODED_FORMAT);
		//encripta a senha
		String password = new String(_cryptoServicesAuthentication.encryptFWSecurity(pPassword.getBytes(ENCODED_FORMAT),
				this._publicKeyFile),ENCODED_FORMAT);
		// systemId and the other context arguments are forwarded as given; only username and
		// password are encrypted.
		return _authentication.login(username, password, ipAddress, connectionId, domainId, encryptPassword, systemId);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.com.torririo.caf.security.auth.Authentication#logout(String,
	 *      String)
	 */
	public void logout(String username, String connectionId) throws Exception {		
		// The username reaches the delegate exactly as passed, without the encryption that the
		// login methods apply.
		_authentication.logout(username, connectionId);		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.com.torririo.caf.security.auth.Authentication#logout(Subject)
	 */
	public void logout(Subject subject) throws Exception {
		_authentication.logout(subject);
	}

}
