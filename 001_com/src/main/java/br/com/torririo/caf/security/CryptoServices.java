/*
 * Declares key-pair management keyed by a domain name, plus three encrypt and three decrypt
 * overloads on byte arrays: by domain name, by servlet request, or by data alone. Every method
 * declares RemoteException and Exception.
 */
package br.com.torririo.caf.security;

import java.rmi.RemoteException;

import javax.servlet.http.HttpServletRequest;

public interface CryptoServices
{
	public void generateKeyPair(String domainName) throws RemoteException, Exception;
	/**
	 * Same as the overload above, but with an explicit keyLength.
	 */
	public void generateKeyPair(String domainName, int keyLength) throws RemoteException, Exception;
	public void removeKeyPair(String domainName) throws RemoteException, Exception;
	public void setKeyPeriodicity(String domainName, int keyPeriodicity) throws RemoteException, Exception;
	public byte[] encrypt(String domainName, byte[] data) throws KeysNotFoundException, RemoteException, Exception;
	/**
	 * Only the request-taking overloads declare UserNotLoggedException; the domain-name overloads
	 * share KeysNotFoundException.
	 */
	public byte[] encrypt(byte[] data, HttpServletRequest req) throws UserNotLoggedException, KeysNotFoundException, RemoteException, Exception;
	public byte[] encrypt(byte[] data) throws RemoteException, Exception;
	public byte[] decrypt(String domainName, byte[] data) throws KeysNotFoundException, RemoteException, Exception;
	public byte[] decrypt(byte[] data, HttpServletRequest req) throws UserNotLoggedException, KeysNotFoundException, RemoteException, Exception;
	public byte[] decrypt(byte[] data) throws RemoteException, Exception;
	public boolean hasUserKeyPair(String domainName) throws RemoteException, Exception;
}
