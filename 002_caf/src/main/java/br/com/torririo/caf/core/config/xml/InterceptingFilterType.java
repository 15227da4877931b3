/*
 * Intercepting filter section that pairs a FilterListType, a list of filters, with a
 * FilterChainListType, a list of chains, each replaceable through its setter.
 */
package br.com.torririo.caf.core.config.xml;

public interface InterceptingFilterType {
    public br.com.torririo.caf.core.config.xml.FilterListType getFilterList();

    public void setFilterList(
            br.com.torririo.caf.core.config.xml.FilterListType newFilterList);

    public br.com.torririo.caf.core.config.xml.FilterChainListType getFilterChainList();

    public void setFilterChainList(
            br.com.torririo.caf.core.config.xml.FilterChainListType newFilterChainList);

}
