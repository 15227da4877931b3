/*
 * Server entry holding only a name, kept as a String.
 */
package br.com.torririo.caf.core.config.xml;

public interface ServerType {

	public String getName();

	public void setName(String name);

}
