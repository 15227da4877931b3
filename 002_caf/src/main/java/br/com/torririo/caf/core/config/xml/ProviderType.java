/*
 * Connection settings holding a URL, a username and a password, all kept as plain Strings.
 */
package br.com.torririo.caf.core.config.xml;

public interface ProviderType {

	public String getPassword();

	public void setPassword(String password);

	public String getUrl();

	public void setUrl(String url);

	public String getUsername();

	public void setUsername(String username);

}
