/*
 * Groups a browser list and a navigator list, both nested content objects that ObjectFactory can
 * create.
 */
package br.com.torririo.caf.core.config.xml;

public interface PagingType {

	public BrowserListType getBrowserList();

	public void setBrowserList(BrowserListType browserList);

	public NavigatorListType getNavigatorList();

	public void setNavigatorList(NavigatorListType navigatorList);

}
