package br.com.torririo.caf.mail.impl;

import br.com.torririo.caf.mail.Attachment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

/**
 *
 * Uma classe <code>DataSource</code> que fornece um meio para que a API
 * JavaMail manipule dados de uma implementação de <code>Attachment</code> sem
 * sua conversão para outros formatos.
 *
 */
public class DataSourceAttachment implements DataSource {
    private Attachment _attach;

    /**
     * Construtor.
     *
     * @param attach
     *            O attach que serve como fonte para o Datasource
     */
    public DataSourceAttachment(final Attachment attach) {
        _attach = attach;
    }

    /**
     * Devolve o tipo de conteúdo do arquivo.
     *
     * @return O nome do tipo de conteúdo
     */
    public String getContentType() {
        // Passed through unchanged. This becomes the content type of the attachment part.
        return _attach.getContentType();
    }

    /**
     * Cria um InputStream cujos conteúdos representam o valor de
     * <code>_attach.getContent()</code>.
     *
     * @return Um InputStream com os bytes do arquivo
     * @exception java.io.IOException
     *                Um erro com o conteúdo
     */
    public InputStream getInputStream() throws IOException {
        // Returns a new stream on each call, so the content can be read more than once.
        return new ByteArrayInputStream(_attach.getContent());
    }

    /**
     * Retorna o nome do arquivo associado à origem de dados. Aplicativos podem
     * utilizar esse nome para definir o nome de um anexo de um conteúdo.
     *
     * @return .../ com o nome do arquivo
     */
    public String getName() {
        // MailerImpl also sets this name directly on the body part.
        return _attach.getFilename();
    }

    /**
     * Cria um OutputStream, onde seja possível gravar dados que representam a
     * versão modificada desta origem de dados.
     *
     * @return Por enquanto retorna um OutputStream dummy pois ele não é usado
     */
    public OutputStream getOutputStream() throws IOException {
        // Por enquanto o getOutPuStream está aqui apenas para
        // compatibilidade. Não há a necessidade de estar implementado.
        return new ByteArrayOutputStream();
    }
}
