/*
 * Getter-only list of browser entries for the configuration.
 */
package br.com.torririo.caf.core.config.xml;

public interface BrowserListType {

    public java.util.List getBrowser();

}
