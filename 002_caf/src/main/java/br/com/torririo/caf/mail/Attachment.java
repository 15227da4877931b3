package br.com.torririo.caf.mail;

import java.io.Serializable;

/**
 *
 * Interface genérica para arquivos a serem enviados em e-mails do CAF.
 *
 */
public interface Attachment extends Serializable {
    byte[] getContent();

    String getFilename();

    String getContentType();

    /**
     * When this is null, the part is sent without a Content-ID header.
     */
    String getContentId();
}
