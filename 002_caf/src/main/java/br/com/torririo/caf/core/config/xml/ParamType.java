/*
 * A name and value pair, both kept as plain Strings.
 */
package br.com.torririo.caf.core.config.xml;

public interface ParamType {

	public String getValue();

	public void setValue(String value);

	public String getName();

	public void setName(String name);

}
