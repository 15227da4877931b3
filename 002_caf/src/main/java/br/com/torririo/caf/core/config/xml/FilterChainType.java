/*
 * One filter chain: an id, a default marker and a text value, each a String with getter and
 * setter.
 */
package br.com.torririo.caf.core.config.xml;

public interface FilterChainType {
    public java.lang.String getValue();

    public void setValue(java.lang.String newValue);

    public java.lang.String getDefault();

    public void setDefault(java.lang.String newDefault);

    public java.lang.String getId();

    public void setId(java.lang.String newId);

}
