/*
 * One filter: an id, an impl string and a getter-only param list.
 */
package br.com.torririo.caf.core.config.xml;

public interface FilterType {

    public java.util.List getParam();

    public java.lang.String getImpl();

    public void setImpl(java.lang.String newImpl);

    public java.lang.String getId();

    public void setId(java.lang.String newId);

}
