/*
 * Security settings made of on/off switches, mail options, counters and limits, plus nested
 * authorization, authentication, auth listener, crypto and web services objects. Most switches are
 * Strings rather than booleans, so callers must read and compare the text themselves. Counters
 * such as login attempts and password history are primitive ints.
 */
package br.com.torririo.caf.core.config.xml;

public interface SecurityType {

	public String getUseCompanies();

	public void setUseCompanies(String useCompanies);

	public String getSavePassword();

	public void setSavePassword(String savePassword);

	/**
	 * Nested settings such as this one are set as whole objects, which can be built with
	 * ObjectFactory's create methods.
	 */
	public AuthorizationType getAuthorization();

	public void setAuthorization(AuthorizationType authorization);

	public String getEmailUserCallBack();

	public void setEmailUserCallBack(String emailUserCallBack);

	public String getUpperLogin();

	public void setUpperLogin(String upperLogin);

	public String getEmailSend();

	public void setEmailSend(String emailSend);

	public String getUseDomains();

	public void setUseDomains(String useDomains);

	/**
	 * Like the other int properties here, this value is a primitive int and cannot be null. An
	 * absent value therefore cannot be told apart from a stored number through this interface.
	 */
	public int getPasswordPeriod();

	public void setPasswordPeriod(int passwordPeriod);

	public String getJndiName();

	public void setJndiName(String jndiName);

	public AuthListenerListType getAuthListenerList();

	public void setAuthListenerList(AuthListenerListType authListenerList);

	public String getFactory();

	public void setFactory(String factory);

	public String getUseLoginTimeoutThread();

	public void setUseLoginTimeoutThread(String useLoginTimeoutThread);

	public String getUseDatabaseForSecurityParameters();

	public void setUseDatabaseForSecurityParameters(
			String useDatabaseForSecurityParameters);

	public AuthenticationType getAuthentication();

	public void setAuthentication(AuthenticationType authentication);

	public String getLoginEncrypted();

	public void setLoginEncrypted(String loginEncrypted);

	public String getUseEjb();

	public void setUseEjb(String useEjb);

	public String getEmailSmtp();

	public void setEmailSmtp(String emailSmtp);

	public CryptoType getCrypto();

	public void setCrypto(CryptoType crypto);

	public String getTargetDatabase();

	public void setTargetDatabase(String targetDatabase);

	public String getEmailSubject();

	public void setEmailSubject(String emailSubject);

	public int getMaxInactiveDays();

	public void setMaxInactiveDays(int maxInactiveDays);

	public String getContext();

	public void setContext(String context);

	public int getLoginAttempts();

	public void setLoginAttempts(int loginAttempts);

	public String getBytesToHexa();

	public void setBytesToHexa(String bytesToHexa);

	public String getSimultaneosAccess();

	public void setSimultaneosAccess(String simultaneosAccess);

	public int getLoginTimeout();

	public void setLoginTimeout(int loginTimeout);

	public String getPasswordValidator();

	public void setPasswordValidator(String passwordValidator);

	public WebServicesType getWebServices();

	public void setWebServices(WebServicesType webServices);

	public String getUsePeriodicityKeyPairThread();

	public void setUsePeriodicityKeyPairThread(
			String usePeriodicityKeyPairThread);

	/**
	 * The datasource is referenced by a String id rather than by a nested datasource object.
	 */
	public String getDatasourceId();

	public void setDatasourceId(String datasourceId);

	public int getPasswordHistory();

	public void setPasswordHistory(int passwordHistory);

	public String getSystemId();

	public void setSystemId(String systemId);

}
