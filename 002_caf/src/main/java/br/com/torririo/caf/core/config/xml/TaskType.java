/*
 * Task entry with a class name and a task name, both Strings.
 */
package br.com.torririo.caf.core.config.xml;

public interface TaskType {

	public String getClassname();

	public void setClassname(String classname);

	public String getName();

	public void setName(String name);

}
