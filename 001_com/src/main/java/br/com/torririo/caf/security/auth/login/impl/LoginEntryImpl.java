/*
 * Read-only LoginEntry that copies every field from a TOLogin when it is built; equality and
 * hashing rest on the username alone.
 */
package br.com.torririo.caf.security.auth.login.impl;

import br.com.torririo.caf.security.auth.login.LoginEntry;

import java.util.Date;

public class LoginEntryImpl implements LoginEntry {
	private String _username;
	private String _password;
	private Date _date;
	private String _connectionId;
	private String _ipAddress;
	private String _domainId;
	private String _systemId;

	public LoginEntryImpl(TOLogin toLogin) {
		_username = toLogin.getUsername();
		_connectionId = toLogin.getConnectionId();
		_password = toLogin.getPassword();
		_date = toLogin.getLoginDate();
		_ipAddress = toLogin.getIpAddress();
		_domainId = toLogin.getDomainId();
		_systemId = toLogin.getSystemId();
	}

	public String getConnectionId() {
		return _connectionId;
	}

	public Date getLoginDate() {
		return _date;
	}

	public String getIPAddress() {
		return _ipAddress;
	}

	public String getPassword() {
		return _password;
	}

	public String getUsername() {
		return _username;
	}

	public String getDomainId() {
		return _domainId;
	}

	public String getSystemId() {
		return _systemId;
	}

	/**
	 * Any LoginEntry implementation with the same username counts as equal; an entry whose
	 * username is null equals nothing.
	 */
	public boolean equals(Object o) {
		if(o == null) {
			return false;
		}

		if(!(o instanceof LoginEntry)) {
			return false;
		}

		if(getUsername() == null) {
			return false;
		}

		LoginEntry le = (LoginEntry) o;
		return getUsername().equals(le.getUsername());
	}

	/**
	 * A null username falls back to identity hashing, consistent with such entries never comparing
	 * equal by username.
	 */
	public int hashCode() {
		if(getUsername() != null) {
			return getUsername().hashCode();
		} else {
			return super.hashCode();
		}

	}
}
