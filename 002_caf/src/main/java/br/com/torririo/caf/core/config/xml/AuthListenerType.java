/*
 * One auth listener: an impl string and a getter-only param list.
 */
package br.com.torririo.caf.core.config.xml;

public interface AuthListenerType {

    public java.util.List getParam();

    public java.lang.String getImpl();

    public void setImpl(java.lang.String newImpl);

}
