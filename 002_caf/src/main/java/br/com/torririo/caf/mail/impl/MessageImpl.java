package br.com.torririo.caf.mail.impl;

import br.com.torririo.caf.mail.Attachment;
import br.com.torririo.caf.mail.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *
 * Esta classe especializa <code>Message</code> para o CAF. Ela possui
 *  getters para todos os campos gerados quando da montagem de uma mensagem.
 *
 */
public class MessageImpl implements Message {

    /**
     * Recipient, CC and BCC may each hold several comma-separated addresses, which are parsed at
     * send time.
     */
    private String _sender;
    private String _recipient;
    private String _cc;
    private String _bcc;
    private Map _headers;
    private String _subject;
    private String _message;
    /**
     * Attachments kept in the order they were added. Never null.
     */
    private List _attach;
    /**
     * Set only by the eight-argument constructor. Otherwise it is null, and the default multipart
     * subtype is used.
     */
    private String _multipartType;

    /**
     * Construtor.
     *
     * @param sender O remetente da mensagem
     * @param recipient O destinatário da mensagem
     * @param subject O nome da mensagem
     * @param message O conteúdo da mensagem
     */
    public MessageImpl(final String sender, final String recipient,
            final String subject, final String message) {
        // CC, BCC and headers are null.
        this(sender, recipient, null, null, null, subject, message);
    }

    /**
     * Construtor.
     *
     * @param sender O remetente da mensagem
     * @param recipient O destinatário da mensagem
     * @param headers O cabeçalho a ser adicionado ao e-mail
     * @param subject O nome da mensagem
     * @param message O conteúdo da mensagem
     */
    public MessageImpl(final String sender, final String recipient,
            final Map headers,
            final String subject, final String message) {
        // CC and BCC are null.
        this(sender, recipient, null, null, headers, subject, message);
    }

    /**
     * Construtor.
     *
     * @param sender O remetente da mensagem
     * @param recipient O destinatário da mensagem
     * @param cc O destinatário cópia (CC) da mensagem
     * @param bcc O destinatário cópia (BCC) oculta da mensagem
     * @param subject O nome da mensagem
     * @param message O conteúdo da mensagem
     */
    public MessageImpl(final String sender, final String recipient,
            final String cc, final String bcc,
            final String subject, final String message) {
        // Headers are null.
        this(sender, recipient, cc, bcc, null, subject, message);
    }

    /**
     * Construtor.
     *
     * @param sender O remetente da mensagem
     * @param recipient O destinatário da mensagem
     * @param cc O destinatário cópia (CC) da mensagem
     * @param bcc O destinatário cópia (BCC) oculta da mensagem
     * @param headers O cabeçalho a ser adicionado ao e-mail
     * @param subject O nome da mensagem
     * @param message O conteúdo da mensagem
     */
    public MessageImpl(final String sender, final String recipient,
            final String cc, final String bcc, final Map headers,
            final String subject, final String message) {
        // Values are kept as given. Nothing is checked until the message is sent.
        this._sender = sender;
        this._recipient = recipient;
        this._cc = cc;
        this._bcc = bcc;
        // The map is kept by reference, so entries added later are sent too. MailerImpl casts keys
        // and values to String.
        this._headers = headers;
        this._subject = subject;
        this._message = message;
        _attach = new ArrayList();
    }

    /**
     * Construtor.
     *
     * @param sender O remetente da mensagem
     * @param recipient O destinatário da mensagem
     * @param cc O destinatário cópia (CC) da mensagem
     * @param bcc O destinatário cópia (BCC) oculta da mensagem
     * @param headers O cabeçalho a ser adicionado ao e-mail
     * @param subject O nome da mensagem
     * @param message O conteúdo da mensagem
     * @param multipartType O tipo do e-mail a ser enviado.
     *
     */
    public MessageImpl(final String sender, final String recipient,
            final String cc, final String bcc, final Map headers,
            final String subject, final String message,
            final String multipartType) {
        // Same as the seven-argument constructor, plus the multipart subtype.
        this._sender = sender;
        this._recipient = recipient;
        this._cc = cc;
        this._bcc = bcc;
        this._headers = headers;
        this._subject = subject;
        this._message = message;
        _attach = new ArrayList();
        _multipartType = multipartType;
    }

    /**
     *
     * Recupera o valor do campo <code>sender</code>.
     * @return O remetente da mensagem
     */
    public String getSender() {
        return this._sender;
    }

    /**
     * Recupera o valor do campo <code>recipient</code>.
     * @return O destinatário da mensagem
     */
    public String getRecipient() {
        return this._recipient;
    }

    /**
     * Recupera o valor do campo <code>cc</code>.
     * @return O destinatário da cópia (CC) da mensagem
     */
    public String getCc() {
        return this._cc;
    }

    /**
     * Recupera o valor do campo <code>bcc</code>.
     * @return O destinatário da cópia oculta (BCC) da mensagem
     */
    public String getBcc() {
        return this._bcc;
    }

    /**
     * Recupera o valor do campo <code>headers</code>.
     * @return Cabeçalhos a serem adicionados ao e-mail
     */
    public Map getHeaders() {
        return this._headers;
    }

    /**
     * Recupera o valor do campo <code>subject</code>.
     * @return O nome da mensagem
     */
    public String getSubject() {
        return this._subject;
    }

    /**
     * Recupera o valor do campo <code>message</code>.
     * @return O conteúdo da mensagem
     */
    public String getText() {
        return this._message;
    }

    /**
     * Retorna os attachments de um e-mail.
     *
     * @return Retorna o array de attachments
     */
    public Attachment[] getAttachments() {
        // Returns a new array on each call. Changing it does not change the message; only
        // addAttachment does.
        final Attachment[] attach = new Attachment[_attach.size()];
        _attach.toArray(attach);
        return attach;
    }

    /**
     * Adiciona um attach ao e-mail.
     * @param attach O arquivo a ser anexado ao e-mail
     */
    public void addAttachment(final Attachment attach) {
        // Duplicates are kept, and each copy is sent as its own part.
        _attach.add(attach);
    }

    /**
     * Retorna o tipo Mime do e-mail.
     *
     * @return Retorna o tipo Mime do e-mail
     */
    public String getMultipartType() { return this._multipartType; }

}
