/*
 * String name and version accessors for the appserver element held by NamingType.
 */
package br.com.torririo.caf.core.config.xml;

public interface AppserverType {
    public java.lang.String getVersion();

    public void setVersion(java.lang.String newVersion);

    public java.lang.String getName();

    public void setName(java.lang.String newName);

}
