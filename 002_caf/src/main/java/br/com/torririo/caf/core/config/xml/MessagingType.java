/*
 * Getter-only list of JMS entries for the messaging section.
 */
package br.com.torririo.caf.core.config.xml;

public interface MessagingType {

    public java.util.List getJms();

}
