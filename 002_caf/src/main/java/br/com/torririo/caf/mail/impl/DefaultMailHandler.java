package br.com.torririo.caf.mail.impl;

import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.mail.MailHandler;

/**
 *
 * Classe lida de forma genérica com sucesso ou falha no envio de mensagens
 *  utilizando de forma assíncrona o método <code>send</code>.
 *
 *
 */
public class DefaultMailHandler implements MailHandler {
    private static Logger _logger = Logger.getLogger(DefaultMailHandler.class.getName());

    /**
     * Used when send is called without a handler. Failures are logged and success is ignored.
     */
    public void onException(final Exception exc) {
        _logger.error("Erro no envio de e-mail", exc);
    }

    public void onSuccess() {

    }
}
