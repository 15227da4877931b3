package br.com.torririo.caf.mail;

import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.mail.impl.AttachmentImpl;
import br.com.torririo.caf.mail.impl.MailerImpl;
import br.com.torririo.caf.mail.impl.MessageImpl;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * Implementação da fache de mensagens de e-mail do CAF que disponibiliza ao
 * usuário uma interface outras classes genéricas para a criação de mensagens e
 * o método de envio.
 *
 * Esta factory suporta o envio de mensagens com attachments e também o envio
 * assíncrono.
 *
 * Exemplo de utilização da classe:
 *
 * MailFactory mf = MailFactory.getInstance();
 *
 * Message msg = mf
 *  .createMessage(remetente, destinatario, "Assunto Teste",
 *   "Mensagem do corpo do e-mail");
 *
 * msg.addAttachment(mf.createAttachment(new File("C:/Temp/arq1.txt")));
 * msg.addAttachment(mf.createAttachment(new File("C:/Temp/arq2.pdf")));
 * msg.addAttachment(mf.createAttachment(new File("C:/Temp/arq3.html")));
 *
 *  Mailer mailer = mf.getMailer();
 *  mailer.send(msg, servidorSmtp);
 *
 * @see br.com.torririo.caf.mail.Mailer
 * @see br.com.torririo.caf.mail.Attachment
 * @see br.com.torririo.caf.mail.Message
 *
 */
public class MailFactory {

    private static Logger _logger = Logger.getLogger(MailFactory.class.getName());

    /**
     * The class that getInstance() returns. By default it is this class itself;
     * registerFactoryImpl replaces it.
     */
    private static String DEFAULT_INSTANCE = "br.com.torririo.caf.mail.MailFactory";
    /**
     * Holds one instance per class name, created on the first request and reused after that.
     */
    private static Map _cache = new HashMap();


    public static MailFactory getInstance() {
        return getInstance(DEFAULT_INSTANCE);
    }


    /**
     * The class must extend MailFactory and have a public no-argument constructor. Instances
     * already cached stay cached even after the default name changes.
     */
    public static synchronized MailFactory getInstance(final String className) {
        MailFactory factory = null;
        factory = (MailFactory) _cache.get(className);
        if (factory != null) {
            return factory;
        } else {
            try {
                final Class clazz = Class.forName(className);
                // The cast throws ClassCastException for a class that does not extend MailFactory.
                factory = (MailFactory)clazz.newInstance();
                _cache.put(className, factory);
            } catch (final ClassNotFoundException exc) {
                _logger.error("Erro criando MailFactory", exc);
                throw new RuntimeException(
                        "Não foi possível encontrar a  classe " + className + " no seu CLASSPATH");
            } catch (final ClassCastException exc) {
                _logger.error("Erro criando MailFactory", exc);
                throw new RuntimeException("A classe " + className
                        + "não é filha de br.com.torririo.caf.mail.MailFactory");
            } catch (final Exception exc) {
                // Covers instantiation failures such as a missing public constructor. The cause
                // goes only to the log.
                _logger.error("Erro criando MailFactory", exc);
                throw new RuntimeException(
                        "Erro genérico ao tentar instanciar a classe "
                                + className);
            }

            return factory;
        }
    }

    /**
     * Registra o nome da classe que será usada como implemenção da  factory do
     * caf.
     *
     * @param className
     *            Nome da classe a ser usada para a criação das instâncias de
     *            <code>MailFactory</code>
     */
    public static void registerFactoryImpl(final String className) {
        // Affects only later getInstance() calls. Factories obtained before keep working.
        DEFAULT_INSTANCE = className;
    }

    /**
     * Cria uma instância de <code>Attachment</code>
     *
     * @param content
     *            O conteúdo (byte a byte) do arquivo
     * @param filename
     *            O nome do arquivo
     * @param contentType
     *            O tipo de conteúdo (MIME-TYPE)
     * @return .../  uma nova instância de <code>Attachment</code>
     */
    public Attachment createAttachment(final byte[] content,
            final String filename, final String contentType) {
        // The content ID stays null, so no Content-ID header is sent.
        return new AttachmentImpl(content, filename, contentType);
    }

    /**
     * Cria uma instância de <code>Attachment</code> que possa ser utilizada em
     * e-mails do tipo "content-id".
     *
     * @param content
     *            O conteúdo (byte a byte) do arquivo
     * @param filename
     *            O nome do arquivo
     * @param contentType
     *            O tipo de conteúdo (MIME-TYPE)
     * @param contentId
     *            O id que identificará o conteúdo do e-mail
     * @return .../  uma nova instância de <code>Attachment</code>.
     */
    public Attachment createAttachment(final byte[] content,
            final String filename, final String contentType,
            final String contentId) {
        return new AttachmentImpl(content, filename, contentType, contentId);
    }

    /**
     * Cria um attachment com base em um arquivo.
     *
     * @param file
     *            O arquivo a ser utilizado
     * @return .../  o <code>Attachment</code> que representa o conteúdo do
     *         arquivo
     * @throws java.io.IOException caso ocorrra algum erro na leitura do disco
     */
    public Attachment createAttachment(final File file) throws IOException {
        // Reads the whole file into memory now. The name and content type are taken from the file.
        return new AttachmentImpl(file);
    }

    /**
     * Cria um attachment com base em um arquivo que possa ser visualizado em
     * e-mails com o Content-Id iniciando com cid://contentId
     *
     * @param file
     *            O arquivo a ser utilizado
     * @param contentId
     *            O id que identificará o conteúdo do e-mail
     * @return .../  o <code>Attachment</code> que representa o conteúdo do
     *  arquivo
     * @throws java.io.IOException caso ocorrra algum erro na leitura do disco
     */
    public Attachment createAttachment(final File file, final String contentId)
            throws IOException {
        return new AttachmentImpl(file, contentId);
    }

    /**
     * Cria uma instância de <code>Message</code> com os dados informados. O
     * e-mail destino e o e-mail remetente não podem ser nulos.
     *
     * @param contentsSender
     *            O remetente da mensagem
     * @param contentsRecipient
     *            O destinatário da mensagem
     * @param headers
     *            Cabeçalhos customizados que devem ser adicionados ao e-mail.
     *            Este parâmetro pode ser nulo (<code>null</code>)
     * @param subject
     *            O assunto da mensagem
     * @param message
     *            O conteúdo da mensagem
     * @return .../  uma nova instância de <code>Message</code>.
     */
    public Message createMessage(final String contentsSender,
            final String contentsRecipient, final Map headers,
            final String subject, final String message) {
        // Nothing is validated here. A missing sender, recipient, subject or text is reported only
        // when the message is sent. CC and BCC stay null.
        return new MessageImpl(contentsSender, contentsRecipient, headers,
                subject, message);
    }

    /**
     * Retorna uma instância de <code>Message</code> com os dados informados.
     *
     * @param contentsSender
     *            O remetente da mensagem
     * @param contentsRecipient
     *            O destinatário da mensagem
     * @param subject
     *            O assunto da mensagem
     * @param message
     *            O conteúdo da mensagem
     * @return .../  uma nova instância de <code>Message</code>.
     */
    public Message createMessage(final String contentsSender,
            final String contentsRecipient, final String subject,
            final String message) {
        // CC, BCC and headers stay null.
        return new MessageImpl(contentsSender, contentsRecipient, subject,
                message);
    }

    /**
     * Retorna uma instância de <code>Message</code> com os dados informados.
     *
     * @param contentsSender
     *            O remetente da mensagem
     * @param contentsRecipient
     *            O destinatário da mensagem
     * @param contentsCcient
     *            O destinatário da cópia (CC) da mensagem
     * @param contentsBccient
     *            O destinatário da cópia oculta (BCC) da mensagem
     * @param headers
     *            Cabeçalhos customizados que devem ser adicionados ao e-mail.
     *            Este parâmetro pode ser nulo (<code>null</code>)
     * @param subject
     *            O assunto da mensagem
     * @param message
     *            O conteúdo da mensagem
     * @return .../  uma nova instância de <code>Message</code>.
     */
    public Message createMessage(final String contentsSender,
            final String contentsRecipient, final String contentsCcient,
            final String contentsBccient, final Map headers,
            final String subject, final String message) {
        // The multipart type stays null, so MimeMultipart's default mixed subtype is used.
        return new MessageImpl(contentsSender, contentsRecipient,
                contentsCcient, contentsBccient, headers, subject, message);
    }

    /**
     * Retorna uma instância de <code>Message</code> com os dados informados
     * Este método utiliza um multipartType para criação da mensagem.
     *
     * @param contentsSender
     *            O remetente da mensagem
     * @param contentsRecipient
     *            O destinatário da mensagem
     * @param contentsCcient
     *            O destinatário da cópia (CC) da mensagem
     * @param contentsBccient
     *            O destinatário da cópia oculta (BCC) da mensagem
     * @param headers
     *            Cabeçalhos customizados que devem ser adicionados ao e-mail.
     *            Este parâmetro pode ser nulo (<code>null</code>)
     * @param subject
     *            O assunto da mensagem
     * @param message
     *            O conteúdo da mensagem
     * @param multipartType
     *            O subtipo multipart da mensagem
     * @return .../  uma nova instância de <code>Message</code>.
     */
    public Message createMessage(final String contentsSender,
            final String contentsRecipient, final String contentsCcient,
            final String contentsBccient, final Map headers,
            final String subject, final String message,
            final String multipartType) {
        // Only this overload sets the multipart subtype, for example "alternative" or "related".
        return new MessageImpl(contentsSender, contentsRecipient,
                contentsCcient, contentsBccient, headers, subject, message,
                multipartType);
    }

    /**
     * Retorna uma instância de <code>Message</code> com os dados informados.
     *
     * @param contentsSender
     *            O remetente da mensagem
     * @param contentsRecipient
     *            O destinatário da mensagem
     * @param contentsCcient
     *            O destinatário da cópia (CC) da mensagem
     * @param contentsBccient
     *            O destinatário da cópia oculta (BCC) da mensagem
     * @param subject
     *            O assunto da mensagem
     * @param message
     *            O conteúdo da mensagem
     * @return .../  uma nova instância de <code>Message</code>.
     */
    public Message createMessage(final String contentsSender,
            final String contentsRecipient, final String contentsCcient,
            final String contentsBccient, final String subject,
            final String message) {
        // Headers and multipart type stay null.
        return new MessageImpl(contentsSender, contentsRecipient,
                contentsCcient, contentsBccient, subject, message);
    }

    /**
     * Retorna a instância de <code>Mailer</code>.
     *
     * @return .../  a instância de <code>Mailer</code>.
     */
    public Mailer getMailer() {
        // Always the shared MailerImpl, whichever factory class is in use.
        return MailerImpl.getInstance();
    }
}
