package br.com.torririo.caf.mail;

import java.io.Serializable;
import java.util.Map;

/**
 *
 * Definição genérica do que deve ser a mensagem de um e-mail.
 *
 * Caso algum dos campos opcionais não seja utilizado, deve-se repassar como
 *  parâmetro, aos métodos <code>createMessage</code> de
 *  <code>MailFactory</code>, o valor <b>null</b>.
 *
 * IMPORTANTE: Se a mensagem possuir múltiplos destinatários, o caractere ',' deve
 *  ser utilizado como separador.
 *
 * @see br.com.torririo.caf.mail.impl.MailerImpl
 * @see br.com.torririo.caf.mail.MailFactory
 * @see br.com.torririo.caf.mail.Attachment
 *
 */
public interface Message extends Serializable {

    /**
     * Recupera o valor do campo <code>sender</code>.
     * @return O remetente da mensagem
     */
    String getSender();

    /**
     * Recupera o valor do campo <code>recipient</code>.
     * @return O destinatário da mensagem
     */
    String getRecipient();

    /**
     * Recupera o valor do campo <code>cc</code>.
     * @return O destinatário da cópia (CC) da mensagem
     */
    String getCc();

    /**
     * Recupera o valor do campo <code>bcc</code>.
     * @return O destinatário da cópia oculta (BCC) da mensagem
     */
    String getBcc();

    /**
     * Recupera o valor do campo <code>headers</code>.
     * @return Cabeçalhos customizados que devem ser adicionados ao e-mail
     */
    Map getHeaders();


    /**
     * Recupera o valor do campo <code>subject</code>.
     * @return O nome da mensagem
     */
    String getSubject();


    /**
     * Recupera o valor do campo <code>text</code>.
     * @return O conteúdo da mensagem
     */
    String getText();

    /**
     * Recupera os anexos da mensagem.
     * @return Retorna os arquivos a serem anexados
     */
    Attachment[] getAttachments();

    /**
     * Adiciona um anexo à mensagem.
     * @param attach O arquivo a ser anexado
     */
    void addAttachment(Attachment attach);

    /**
     * Recupera o valor do campo <code>multipartType</code>.
     * @return Retorna o tipo-Mime da mensagem
     */
    String getMultipartType();
}
