/*
 * One navigator: id, classname and formName strings, an AppearanceType, a getter-only pagingButton
 * list, and a primitive boolean default that, unlike the String default in ContextType, has no
 * null case.
 */
package br.com.torririo.caf.core.config.xml;

public interface NavigatorType {
    public java.lang.String getClassname();

    public void setClassname(java.lang.String newClassname);

    public java.lang.String getFormName();

    public void setFormName(java.lang.String newFormName);

    public br.com.torririo.caf.core.config.xml.AppearanceType getAppearance();

    public void setAppearance(
            br.com.torririo.caf.core.config.xml.AppearanceType newAppearance);

    public boolean isDefault();

    public void setDefault(boolean newDefault);

    public java.util.List getPagingButton();

    public java.lang.String getId();

    public void setId(java.lang.String newId);

}
