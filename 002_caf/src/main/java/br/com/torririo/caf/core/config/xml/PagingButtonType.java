/*
 * Button entry holding two String properties, id and nls.
 */
package br.com.torririo.caf.core.config.xml;

public interface PagingButtonType {

	public String getNls();

	public void setNls(String nls);

	public String getId();

	public void setId(String id);

}
