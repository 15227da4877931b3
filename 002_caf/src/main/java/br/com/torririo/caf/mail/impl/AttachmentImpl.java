/*
 * Holds an e-mail attachment's bytes, file name, content type and optional content id. The File
 * constructors read the whole file and take name and type through FileUtil, then delegate to the
 * byte-array constructors; the content id stays null unless given, and MailerImpl adds a
 * Content-ID header only when it is set.
 */
package br.com.torririo.caf.mail.impl;

import br.com.torririo.caf.mail.Attachment;
import br.com.torririo.caf.util.FileUtil;

import java.io.File;
import java.io.IOException;

/**
 *
 * Implementação de <code>Attachment</code> para a utilização dentro do CAF.
 *
 */
public class AttachmentImpl implements Attachment {
    private byte[] _content;
    private String _filename;
    private String _contentType;
    private String _contentId;

    public AttachmentImpl(final File file) throws IOException {
        // The file is read before the object exists, so an IOException leaves no partial
        // attachment.
        this(FileUtil.read(file),
                file.getName(),
                FileUtil.getContentType(file));
    }

    public AttachmentImpl(final File file, final String contentId) throws IOException {
        this(FileUtil.read(file),
                file.getName(), FileUtil.getContentType(file), contentId);
    }

    public AttachmentImpl(final byte[] content, final String filename, final String contentType) {
        // The array reference is stored as given, so later changes by the caller show in the
        // attachment.
        this._content = content;
        this._filename = filename;
        this._contentType = contentType;
    }

    public AttachmentImpl(final byte[] content, final String filename, final String contentType,
            final String contentId) {
        this._content = content;
        this._filename = filename;
        this._contentType = contentType;
        _contentId = contentId;
    }

    public byte[] getContent() {
        return this._content;
    }

    public String getFilename() {
        return this._filename;
    }

    public String getContentType() {
        return this._contentType;
    }

    public String getContentId() {
        return _contentId;
    }
}
