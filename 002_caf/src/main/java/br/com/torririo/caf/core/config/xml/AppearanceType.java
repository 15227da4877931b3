/*
 * Accessors for the appearance reached from NavigatorType: separator, nlsCurrentPage and
 * maxGotoPage, each held as a String, even maxGotoPage.
 */
package br.com.torririo.caf.core.config.xml;

public interface AppearanceType {
    public java.lang.String getSeparator();

    public void setSeparator(java.lang.String newSeparator);

    public java.lang.String getNlsCurrentPage();

    public void setNlsCurrentPage(java.lang.String newNlsCurrentPage);

    public java.lang.String getMaxGotoPage();

    public void setMaxGotoPage(java.lang.String newMaxGotoPage);

}
