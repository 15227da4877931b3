/*
 * Holds a raw List of web wizards plus one task list object.
 */
package br.com.torririo.caf.core.config.xml;

import java.util.List;

public interface WizardType {

	public List getWebWizard();

	public TaskListType getTaskList();

	public void setTaskList(TaskListType taskList);

}
