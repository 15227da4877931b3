/*
 * Console section settings: username and password strings and a nested ResourceListType, each with
 * a getter and a setter.
 */
package br.com.torririo.caf.core.config.xml;

public interface ConsoleType {
    public java.lang.String getPassword();

    public void setPassword(java.lang.String newPassword);

    public br.com.torririo.caf.core.config.xml.ResourceListType getResourceList();

    public void setResourceList(
            br.com.torririo.caf.core.config.xml.ResourceListType newResourceList);

    public java.lang.String getUsername();

    public void setUsername(java.lang.String newUsername);

}
