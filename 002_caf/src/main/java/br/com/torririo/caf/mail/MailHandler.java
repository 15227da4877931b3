package br.com.torririo.caf.mail;

/**
 *
 * Define a interface para a implementação de classes que realizem tratamentos
 *  específicos conforme ocorre o envio do e-mail.
 *
 */
public interface MailHandler {
    /**
     * Método invocado quando ocorre uma falha no envio.
     * Dessa forma, é possível realizar tratamentos específicos como, por
     *  exemplo, marcar o e-mail como não enviado em um banco de dados.
     *
     * @param exc A exceção lançada no envio do e-mail
     */
    void onException(final Exception exc);

    /**
     * Método invocado quando a mensagem é enviada com
     *  sucesso. Dessa forma, é possível realizar tratamentos específicos como,
     *  por exemplo, marcar o e-mail como enviado em um banco de dados.
     */
    void onSuccess();
}
