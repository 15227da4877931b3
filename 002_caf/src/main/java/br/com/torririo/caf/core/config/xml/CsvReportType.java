/*
 * CSV output settings: a CsvSeparatorType and an EolCodeType, each a one-string wrapper with its
 * own getter and setter.
 */
package br.com.torririo.caf.core.config.xml;

public interface CsvReportType {
    public br.com.torririo.caf.core.config.xml.CsvSeparatorType getCSVSeparator();

    public void setCSVSeparator(
            br.com.torririo.caf.core.config.xml.CsvSeparatorType newCSVSeparator);

    public br.com.torririo.caf.core.config.xml.EolCodeType getEOLCode();

    public void setEOLCode(
            br.com.torririo.caf.core.config.xml.EolCodeType newEOLCode);

}
