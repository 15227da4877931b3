/*
 * Holds the single MailListenerType of the auditorship track section, with getter and setter.
 */
package br.com.torririo.caf.core.config.xml;

public interface AuditorshipTrackType {
    public br.com.torririo.caf.core.config.xml.MailListenerType getMailListener();

    public void setMailListener(
            br.com.torririo.caf.core.config.xml.MailListenerType newMailListener);

}
