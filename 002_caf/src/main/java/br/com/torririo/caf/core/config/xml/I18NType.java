/*
 * Locale settings: country and language strings plus a boolean locale switch, primitive and so
 * never absent.
 */
package br.com.torririo.caf.core.config.xml;

public interface I18NType {
    public boolean isLocale();

    public void setLocale(boolean newLocale);

    public java.lang.String getCountry();

    public void setCountry(java.lang.String newCountry);

    public java.lang.String getLanguage();

    public void setLanguage(java.lang.String newLanguage);

}
