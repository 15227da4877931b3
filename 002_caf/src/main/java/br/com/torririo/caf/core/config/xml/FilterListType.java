/*
 * Getter-only list of filter entries for the intercepting filter.
 */
package br.com.torririo.caf.core.config.xml;

public interface FilterListType {

    public java.util.List getFilter();

}
