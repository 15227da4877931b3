/*
 * Getter-only list of filter chain entries.
 */
package br.com.torririo.caf.core.config.xml;

public interface FilterChainListType {

    public java.util.List getFilterChain();

}
