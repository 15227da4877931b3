/*
 * A single path property, stored as a String.
 */
package br.com.torririo.caf.core.config.xml;

public interface ResourceType {

	public String getPath();

	public void setPath(String path);

}
