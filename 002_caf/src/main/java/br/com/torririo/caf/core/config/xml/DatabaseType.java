/*
 * Getter-only list of datasource entries for the database section.
 */
package br.com.torririo.caf.core.config.xml;

public interface DatabaseType {

    public java.util.List getDatasource();

}
