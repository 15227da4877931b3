/*
 * Wraps the CSV separator as a single String value.
 */
package br.com.torririo.caf.core.config.xml;

public interface CsvSeparatorType {
    public java.lang.String getValue();

    public void setValue(java.lang.String newValue);

}
