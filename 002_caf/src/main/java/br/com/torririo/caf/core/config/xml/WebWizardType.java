/*
 * Wizard settings: an id, a description, an XML file name, and wizard, success and error pages.
 * Every value is a String.
 */
package br.com.torririo.caf.core.config.xml;

public interface WebWizardType {

	public String getDescription();

	public void setDescription(String description);

	public String getSuccessPage();

	public void setSuccessPage(String successPage);

	public String getErrorPage();

	public void setErrorPage(String errorPage);

	public String getXmlFileName();

	public void setXmlFileName(String xmlFileName);

	public String getWizardPage();

	public void setWizardPage(String wizardPage);

	public String getId();

	public void setId(String id);

}
