/*
 * Naming section: a factory string, a nested AppserverType and a getter-only context list, reached
 * from CafConfig.getNaming.
 */
package br.com.torririo.caf.core.config.xml;

public interface NamingType {

    public java.util.List getContext();

    public java.lang.String getFactory();

    public void setFactory(java.lang.String newFactory);

    public br.com.torririo.caf.core.config.xml.AppserverType getAppserver();

    public void setAppserver(
            br.com.torririo.caf.core.config.xml.AppserverType newAppserver);

}
