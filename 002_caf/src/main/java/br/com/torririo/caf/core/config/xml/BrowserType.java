/*
 * One browser entry: classname and id, contextId and ejbName, and two booleans, useEJB and
 * default, which as primitives cannot express an unset value.
 */
package br.com.torririo.caf.core.config.xml;

public interface BrowserType {
    public String getClassname();

    public void setClassname(java.lang.String newClassname);

    public boolean isUseEJB();

    public void setUseEJB(boolean newUseEjb);

    public String getContextId();

    public void setContextId(String newContextId);

    public String getEjbName();

    public void setEjbName(String newEjbName);

    public boolean isDefault();

    public void setDefault(boolean newDefault);

    public String getId();

    public void setId(String newId);

}
