/*
 * Holds one login record as seven plain fields: user, connection id, password, login date, IP,
 * domain and system. Setters fill it, and the login manager passes it to its DAO. The isXxxNull
 * checks drive toString and equals. equals and hashCode cover the same seven fields, so two
 * records are equal only when every field matches or is null on both sides.
 */
package br.com.torririo.caf.security.auth.login.impl;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;

public class TOLogin implements Serializable {

	/**
	 * Used only as the heading line of toString.
	 */
	private static final String CLASS_NAME = "TOLogin";
	private String _username;
	private String _connectionId;
	private String _password;
	private Date _loginDate;
	private String _ipAddress;
	private String _domainId;
	private String _systemId;

	/**
	 * Leaves every field null; callers set the fields one by one, and any that stay unset remain
	 * null for equals and toString.
	 */
	public TOLogin() {
	}

	public String getUsername() {
		return _username;
	}

	public String getConnectionId() {
		return _connectionId;
	}

	public String getPassword() {
		return _password;
	}

	public Date getLoginDate() {
		return _loginDate;
	}

	public String getIpAddress() {
		return _ipAddress;
	}
	
	public String getDomainId() {
		return _domainId;
	}
	
	public String getSystemId() {
		return _systemId;
	}

	public void setUsername(String param) {
		_username = param;
	}

	public void setConnectionId(String param) {
		_connectionId = param;
	}

	public void setPassword(String param) {
		_password = param;
	}

	public void setLoginDate(Date param) {
		_loginDate = param;
	}

	public void setIpAddress(String param) {
		_ipAddress = param;
	}
	
	public void setDomainId(String param) {
		_domainId = param;
	}
	
	public void setSystemId(String param) {
		_systemId = param;
	}
	
	/**
	 * Each isXxxNull method reports whether a field is unset; equals and toString use them instead
	 * of testing the fields directly.
	 */
	public boolean isUsernameNull() {
		return _username == null;
	}

	public boolean isConnectionIdNull() {
		return _connectionId == null;
	}

	public boolean isPasswordNull() {
		return _password == null;
	}

	public boolean isLoginDateNull() {
		return _loginDate == null;
	}

	public boolean isIpAddressNull() {
		return _ipAddress == null;
	}
	
	public boolean isDomainIdNull() {
		return _domainId == null;
	}
	
	public boolean isSystemIdNull() {
		return _systemId == null;
	}

	@Override
	public String toString() {
		// Multi-line dump with one field per line; the password value is masked.
		StringBuffer sb = new StringBuffer();
		// Each field is printed as its name followed by "= null" or "= value", so an empty string
		// and null stay distinguishable.
		sb.append("[ " + CLASS_NAME + "\n");
		sb.append("\tusername" + (isUsernameNull() ? "= null" : "= " + getUsername()) + "\n");
		sb.append("\tconnectionId" + (isConnectionIdNull() ? "= null" : "= " + getConnectionId()) + "\n");
		sb.append("\tpassword" + (isPasswordNull() ? "= null" : "= ****") + "\n");
		sb.append("\tloginDate" + (isLoginDateNull() ? "= null" : "= " + getLoginDate()) + "\n");
		sb.append("\tipAddress" + (isIpAddressNull() ? "= null" : "= " + getIpAddress()) + "\n");
		sb.append("\tdomainId" + (isDomainIdNull() ? "= null" : "= " +getDomainId()) + "\n");
		sb.append("\tsystemId" + (isSystemIdNull() ? "= null" : "= " +getSystemId()) + "\n");
		sb.append("]\n");
		return sb.toString();
	}

	@Override
	public boolean equals(Object param) {
		// A null argument fails instanceof, so equals(null) returns false before any cast.
		if (!(param instanceof TOLogin))
			return false;

		TOLogin convertedParam = (TOLogin) param;
		if (this == convertedParam)
			return true;

		// Every field follows one pattern: if both are non-null they are compared with equals, if
		// both are null the empty branch counts as a match, and if only one is null the result is
		// false. For example, username "user1" against null returns false here.
		if (!(isUsernameNull() || convertedParam.isUsernameNull())) {
			if (!getUsername().equals(convertedParam.getUsername()))
				return false;
		} else if (isUsernameNull() && convertedParam.isUsernameNull()) {
		} else {
			return false;
		}
		if (!(isConnectionIdNull() || convertedParam.isConnectionIdNull())) {
			if (!getConnectionId().equals(convertedParam.getConnectionId()))
				return false;
		} else if (isConnectionIdNull() && convertedParam.isConnectionIdNull()) {
		} else {
			return false;
		}
		if (!(isPasswordNull() || convertedParam.isPasswordNull())) {
			if (!getPassword().equals(convertedParam.getPassword()))
				return false;
		} else if (isPasswordNull() && convertedParam.isPasswordNull()) {
		} else {
			return false;
		}
		// Date.equals compares the millisecond time, so two logins a millisecond apart are
		// unequal.
		if (!(isLoginDateNull() || convertedParam.isLoginDateNull())) {
			if (!getLoginDate().equals(convertedParam.getLoginDate()))
				return false;
		} else if (isLoginDateNull() && convertedParam.isLoginDateNull()) {
		} else {
			return false;
		}
		if (!(isIpAddressNull() || convertedParam.isIpAddressNull())) {
			if (!getIpAddress().equals(convertedParam.getIpAddress()))
				return false;
		} else if (isIpAddressNull() && convertedParam.isIpAddressNull()) {
		} else {
			return false;
		}
		if (!(isDomainIdNull() || convertedParam.isDomainIdNull())) {
			if (!getDomainId().equals(convertedParam.getDomainId()))
				return false;
		} else if (isDomainIdNull() && convertedParam.isDomainIdNull()) {
		} else {
			return false;
		}
		if (!(isSystemIdNull() || convertedParam.isSystemIdNull())) {
			if (!getSystemId().equals(convertedParam.getSystemId()))
				return false;
		} else if (isSystemIdNull() && convertedParam.isSystemIdNull()) {
		} else {
			return false;
		}		
		
		// Reached only when all seven fields matched.
		return true;
	}

	@Override
	public int hashCode() {
		// Hashes the same seven fields that equals compares, and Arrays.hashCode accepts null
		// elements, so equal records get equal hashes. Every field is settable, so changing one
		// after the object is stored in a hash set or used as a map key changes its hash.
		return Arrays.hashCode(new Object[] { _username, _connectionId, _password, _loginDate, _ipAddress, _domainId, _systemId });
	}
}
