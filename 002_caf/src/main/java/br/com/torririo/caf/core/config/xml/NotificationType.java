/*
 * Getter-only list of SMTP entries for the notification section.
 */
package br.com.torririo.caf.core.config.xml;

public interface NotificationType {

    public java.util.List getSmtp();

}
