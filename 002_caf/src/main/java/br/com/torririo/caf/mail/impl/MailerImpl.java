/*
 * Sends CAF messages through JavaMail, directly or by queuing a task. The send overloads put the
 * message, SMTP host and handler in a map and pass a new MailTask to a TaskManager; the task later
 * calls sendSynchronized on the mailer MailFactory returns. sendSynchronized checks the required
 * fields, builds a multipart message with one text part plus one part per attachment and sends it
 * with Transport; being synchronized on the shared instance, those sends run one at a time.
 * Sessions are cached per SMTP host.
 */
package br.com.torririo.caf.mail.impl;

import br.com.torririo.caf.mail.Attachment;
import br.com.torririo.caf.mail.MailHandler;
import br.com.torririo.caf.mail.Mailer;
import br.com.torririo.caf.mail.Message;
import br.com.torririo.caf.task.Task;
import br.com.torririo.caf.task.TaskManager;
import br.com.torririo.caf.task.TaskManagerFactory;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

/**
 *
 * Implementação de <code>Mailer</code> utilizando a API JavaMail.
 *
 */
public class MailerImpl implements Mailer {
    private static final long serialVersionUID = -1019073191222516172L;

    /**
     * Single shared instance handed out by getInstance and by MailFactory.getMailer.
     */
    private static MailerImpl _instance;

    /**
     * Maps an SMTP host string to its Session; entries are added and never removed. It is only
     * touched through getSession, which only sendSynchronized calls while holding this object's
     * lock.
     */
    private static Map _sessionCache = new HashMap();


    /**
     * Retorna a instância atual da classe.
     * @return .../ a instância atual desta classe

     */
    public static synchronized MailerImpl getInstance() {
        // The method is synchronized, so two threads asking at the same time still get one
        // instance.
        if (_instance == null) {
            _instance = new MailerImpl();
        }
        return _instance;
    }


    /**
     * Construtor.
     */
    private MailerImpl() {
        // Nada a se fazer. Classe Singleton!
    }


    /**
     * Cria uma sessão para o envio das mensagens ou, caso a mesma já tenha sido criada, reusa
     *  a sessão existente.
     *
     * @return Uma nova Session orientada a e-mail
     * @param smtpServer O endereço do servidor SMTP
     */
    private Session getSession(final String smtpServer) {
        Session session = (Session) _sessionCache.get(smtpServer);
        if (session == null) {
            // Cria o objeto de propriedades para a criação da sessão
            final Properties mailInfo = new Properties();
            mailInfo.put("mail.smtp.host", smtpServer);

            // getInstance builds a new Session rather than the JVM-wide default, so each host
            // keeps its own properties; the null authenticator means no SMTP login is configured.
            session = Session.getInstance(mailInfo, null);
            _sessionCache.put(smtpServer, session);
        }

        return session;
    }

    /**
     * @see br.com.torririo.caf.mail.Mailer#send(br.com.torririo.caf.mail.Message,
     *      java.lang.String)
     */
    public void send(final Message msg, final String smpt) {
        // Defaults: at most 5 simultaneous sends and a DefaultMailHandler, which only logs
        // failures.
        this.send(msg, smpt, 5, new DefaultMailHandler());
    }

    /**
     * @see br.com.torririo.caf.mail.Mailer#send(br.com.torririo.caf.mail.Message,
     *      java.lang.String, int)
     */
    public void send(final Message msg, final String smpt,
            final int numSimultaneos) {
        this.send(msg, smpt, numSimultaneos, new DefaultMailHandler());
    }

    /**
     * @see br.com.torririo.caf.mail.Mailer#send(br.com.torririo.caf.mail.Message,
     *      java.lang.String, int, br.com.torririo.caf.mail.MailHandler)
     */
    public void send(final Message msg, final String smpt,
            final int numSimultaneos, final MailHandler mailHandler) {
        // A fresh task per call; its constructor fetches the mailer from MailFactory, which the
        // default factory resolves to this singleton.
        final Task mailTask = new MailTask();
        final TaskManagerFactory tmf = TaskManagerFactory.getInstance();

        final TaskManager tm = tmf
                .getTaskManager(mailTask, numSimultaneos);
        // The keys must match the names MailTask.execute reads: message, smtpServer and
        // mailHandler.
        final Map params = new HashMap();
        params.put("message", msg);
        params.put("smtpServer", smpt);
        params.put("mailHandler", mailHandler);

        // Errors raised by sendSynchronized are caught inside MailTask.execute and passed to the
        // handler instead of being thrown to this method's caller.
        tm.executeTask(params);
    }

    /**
     * @see br.com.torririo.caf.mail.Mailer#send(br.com.torririo.caf.mail.Message,
     *      java.lang.String, br.com.torririo.caf.mail.MailHandler)
     */
    public void send(final Message msg, final String smpt,
            final MailHandler mailHandler) {
        // Uses the same default limit of 5 as the two-argument send.
        this.send(msg, smpt, 5, mailHandler);
    }

    /**
     * @see br.com.torririo.caf.mail.Mailer#sendSynchronized(br.com.torririo.caf.mail.Message,
     *      java.lang.String)
     */
    public synchronized void sendSynchronized(final Message msg,
            final String smpt) throws Exception {
        // Cria uma nova mensagem
        Multipart mp = null;

        // A null multipart type gives JavaMail's default subtype, mixed; a caller can pass another
        // subtype such as related.
        if (msg.getMultipartType() != null) {
            mp = new MimeMultipart(msg.getMultipartType());
        } else {
            mp = new MimeMultipart();
        }

        // One slot for the text part plus one per attachment: with 2 attachments the array has 3
        // slots, text at 0 and attachments at 1 and 2.
        MimeBodyPart[] mbp =
            new MimeBodyPart[msg.getAttachments().length + 1];
        int countBody = 0;

        final javax.mail.Message msgEmail = new MimeMessage(this
                .getSession(smpt));

        // Define manualmente a data de envio da mensagem
        msgEmail.setSentDate(new Date());

        // Required fields are checked in nested order sender, recipient, subject, text; the first
        // missing one raises a MessagingException naming it, e.g. a null recipient gives No To
        // address specified. CC and BCC are optional, and nothing is sent until every check
        // passes.
        if (msg.getSender() != null) {
            final InternetAddress senderAddr = new InternetAddress(msg.
                    getSender());
            msgEmail.setFrom(senderAddr);

            // The recipient string may hold several comma-separated addresses; parse turns each
            // into one InternetAddress.
            if (msg.getRecipient() != null) {
                InternetAddress[] toAddrs;

                // O parâmetro true ativa a validação estrita dos endereços
                toAddrs = InternetAddress.parse(msg.getRecipient(), true);
                msgEmail.setRecipients(javax.mail.Message.RecipientType.TO, toAddrs);

                if (msg.getCc() != null) {
                    InternetAddress[] ccAddrs;

                    ccAddrs = InternetAddress.parse(msg.getCc(), true);

                    msgEmail.setRecipients(javax.mail.Message.RecipientType.CC, ccAddrs);
                }

                if (msg.getBcc() != null) {
                    InternetAddress[] bccAddrs;

                    bccAddrs = InternetAddress.parse(msg.getBcc(), true);
                    msgEmail.setRecipients(javax.mail.Message.RecipientType.BCC, bccAddrs);
                }

                if (msg.getSubject() != null) {
                    // Non-ASCII subjects become an ISO-8859-1 encoded-word; the null encoding lets
                    // MimeUtility choose between B and Q.
                    final String strEncodedSubject =
                        MimeUtility.encodeText(msg.getSubject(), "ISO-8859-1", null);
                    msgEmail.setSubject(strEncodedSubject);

                    if (msg.getText() != null) {
                        mbp[countBody] = new MimeBodyPart();
                        mbp[countBody].setText(msg.getText());
                        if (msg.getHeaders() != null) {
                            final Map headers = msg.getHeaders();
                            // Custom headers go on the text body part, not on the top-level
                            // message, and each key and value is cast to String, so other types
                            // raise ClassCastException.
                            final Object[] key = headers.keySet().toArray();

                            // Adiciona os cabeçalhos customizados ao corpo do e-mail
                            for (int i = 0; i < key.length; i++) {
                                mbp[countBody].addHeader((String) key[i],
                                        (String) headers.get(key[i]));
                            }
                        }
                        mp.addBodyPart(mbp[countBody]);
                        countBody++;
                        if (msg.getAttachments().length > 0) {
                            final Attachment[] attach =
                                msg.getAttachments();

                            for (int i = 0; i < msg.getAttachments().length; i++) {
                                mbp[countBody] = new MimeBodyPart();
                                mbp[countBody].setFileName(attach[i].
                                        getFilename());

                                // The data handler reads bytes and content type straight from the
                                // attachment through DataSourceAttachment.
                                mbp[countBody].setDataHandler
                                    (new DataHandler(
                                            new DataSourceAttachment(attach[i])));
                                // The id is wrapped in angle brackets, so content id logo becomes
                                // <logo>, which an HTML part can reference as cid:logo.
                                if (attach[i].getContentId() != null) {
                                    mbp[countBody].setHeader("Content-ID",
                                            "<" + attach[i].getContentId() +
                                                    ">");
                                }
                                mp.addBodyPart(mbp[countBody]);
                                countBody++;
                            }
                        }
                        msgEmail.setContent(mp);
                        msgEmail.setHeader("X-Mailer", "MailCaf");
                        // Envia a mensagem
                        Transport.send(msgEmail);
                    } else {
                        throw new MessagingException(
                                "No Message specified");
                    }
                } else {
                    throw new MessagingException(
                            "No Subject specified");
                }
            } else {
                throw new MessagingException(
                        "No To address specified");
            }
        } else {
            throw new MessagingException(
                    "No From address specified");
        }
    }

}
