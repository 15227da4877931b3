/*
 * Getter-only list of navigator entries.
 */
package br.com.torririo.caf.core.config.xml;

public interface NavigatorListType {

    public java.util.List getNavigator();

}
