/*
 * Exposes the list of auth listener entries through a getter only.
 */
package br.com.torririo.caf.core.config.xml;

public interface AuthListenerListType {

    public java.util.List getAuthListener();

}
