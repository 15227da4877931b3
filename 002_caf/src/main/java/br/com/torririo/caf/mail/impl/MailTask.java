package br.com.torririo.caf.mail.impl;

import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.mail.MailFactory;
import br.com.torririo.caf.mail.MailHandler;
import br.com.torririo.caf.mail.Mailer;
import br.com.torririo.caf.mail.Message;
import br.com.torririo.caf.task.Task;

import java.util.Map;

/**
 *
 * Implementação de <code>Task</code> utilizada pela implementação sobre
 * JavaMail do CAF para envio de mensagens. Com essa implementação é possível
 * controlar o número de mensagens que são enviadas simultaneamente.
 *
 */
public class MailTask implements Task {
    private static Logger _logger = Logger.getLogger(MailTask.class
            .getName());

    private Mailer _mailer;

    /**
     * Construtor.
     */
    public MailTask() {
        // Uses the default factory, so a factory registered with registerFactoryImpl supplies the
        // mailer.
        MailFactory mf = MailFactory.getInstance();
        _mailer = mf.getMailer();
    }

    /**
     *
     * @param params Deve conter a mensagem ("message"), o servidor SMTP
     *  ("smtpServer") e, opcionalmente, o manipulador ("mailHandler")
     * @see br.com.torririo.caf.task.Task#execute(java.util.Map)
     */
    public void execute(final Map params) {
        // Optional. With no handler, errors are only logged.
        final MailHandler mailHandler = (MailHandler) params
                .get("mailHandler");
        try {
            _mailer.sendSynchronized(
                    (Message) params.get("message"),
                    (String) params.get("smtpServer"));

            // If onSuccess throws, the catch below passes that exception to onException, so a
            // handler can receive both calls.
            if (mailHandler != null) {
                mailHandler.onSuccess();
            }
        } catch (final Exception e) {
            _logger.error("Erro no envio de email: ", e);
            if (mailHandler != null) {
                // An exception thrown by onException itself is not caught and leaves execute.
                mailHandler.onException(e);
            }
        }
    }

    /**
     * Não realiza nenhum tratamento; os erros de envio já são tratados em
     * <code>execute</code>.
     *
     * @see br.com.torririo.caf.task.Task#onException(java.lang.Exception,
     *      java.util.Map)
     */
    public void onException(final Exception obj, final Map params) {
        // Nada a fazer aqui!
    }

}
