/*
 * Wraps one nested CSV report object, accessed with CSVReport casing in the method names.
 */
package br.com.torririo.caf.core.config.xml;

public interface QuickReportType {

	public CsvReportType getCSVReport();

	public void setCSVReport(CsvReportType cSVReport);

}
