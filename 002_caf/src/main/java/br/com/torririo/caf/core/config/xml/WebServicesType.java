/*
 * Web service settings: key and trust file paths with their passwords, a WSDL address, and a
 * useSSH switch. Every value is held as a String.
 */
package br.com.torririo.caf.core.config.xml;

public interface WebServicesType {

	public String getKeyFilePath();

	public void setKeyFilePath(String keyFilePath);

	public String getTrustFilePath();

	public void setTrustFilePath(String trustFilePath);

	public String getPasswordtrustFile();

	public void setPasswordtrustFile(String passwordtrustFile);

	public String getPasswordkeyFile();

	public void setPasswordkeyFile(String passwordkeyFile);

	public String getUseSSH();

	public void setUseSSH(String useSSH);

	public String getWsdlAddress();

	public void setWsdlAddress(String wsdlAddress);

}
