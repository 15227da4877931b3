/*
 * Mail listener settings reached through AuditorshipTrackType: smtpServer, sender, subject and
 * bodyTemplateFile, each a String with its own getter and setter.
 */
package br.com.torririo.caf.core.config.xml;

public interface MailListenerType {
    public java.lang.String getSmtpServer();

    public void setSmtpServer(java.lang.String newSmtpServer);

    public java.lang.String getSubject();

    public void setSubject(java.lang.String newSubject);

    public java.lang.String getSender();

    public void setSender(java.lang.String newSender);

    public java.lang.String getBodyTemplateFile();

    public void setBodyTemplateFile(java.lang.String newBodyTemplateFile);

}
