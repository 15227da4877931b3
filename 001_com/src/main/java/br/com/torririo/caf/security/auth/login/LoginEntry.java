package br.com.torririo.caf.security.auth.login;

import java.io.Serializable;
import java.util.Date;

/**
 * Defines the LoginEntry methods.
 */
public interface LoginEntry extends Serializable {
	/**
	 * Returns the username value
	 */
	public String getUsername();

	/**
	 * Returns the password value
	 */
	public String getPassword();

	/**
	 * Returns the login date
	 */
	public Date getLoginDate();

	/**
	 * Returns the connectionId
	 */
	public String getConnectionId();

	/**
	 * Returns the ipAddress
	 */
	public String getIPAddress();

	/**
	 * Returns the domainId
	 */
	public String getDomainId();

	/**
	 * Returns the systemId
	 */
	public String getSystemId();

}
