/*
 * One context entry: id, url, username and password strings, a getter-only provider list, and a
 * default marker kept as text, unlike the boolean isDefault of BrowserType.
 */
package br.com.torririo.caf.core.config.xml;

public interface ContextType {
    public java.lang.String getPassword();

    public void setPassword(java.lang.String newPassword);

    public java.util.List getProvider();

    public java.lang.String getUrl();

    public void setUrl(java.lang.String newUrl);

    public java.lang.String getDefault();

    public void setDefault(java.lang.String newDefault);

    public java.lang.String getId();

    public void setId(java.lang.String newId);

    public java.lang.String getUsername();

    public void setUsername(java.lang.String newUsername);

}
