package br.com.torririo.caf.mail;

import java.io.Serializable;

/**
 *
 * Interface genérica com operações de envio de e-mails.
 *
 * @see br.com.torririo.caf.mail.MailFactory
 * @see br.com.torririo.caf.mail.Attachment
 * @see br.com.torririo.caf.mail.Message
 *
 */
public interface Mailer extends Serializable {
    /**
     * Envia para um endereço SMTP uma <code>Message</code> de forma síncrona.
     * Ou seja, o programa vai esperar até que a operação de envio do e-mail
     *  seja finalizada para continuar a execução. Um possível problema dessa
     *  forma de envio relaciona-se com a lentidão do recurso de envio de
     *  e-mails. Este é um recurso muito lento e que pode travar todo o
     *  programa se, por algum motivo, a conexão do servidor SMTP cair.
     *
     * Os erros ocorridos no envio são lançados como exceção para quem chamou
     *  este método, e podem ser tratados da seguinte forma:
     *
     * Exemplo de utilização:
     *
     * MailFactory mf = MailFactory.getInstance();
     * Mailer mailer = mf.getMailer();
     *
     * try {
     *     mailer.sendSynchronized(msg, "smtp.servidor.example");
     *     // Salva no banco de dados que
     *     // foi possível enviar o e-mail
     * } catch (Exception exc) {
     *     // Salva no banco de dados que
     *     // não foi possível o envio
     * }
     *
     * IMPORTANTE: Esta não é a forma ideal de enviar um e-mail dentro de um
     *  programa. Se tal recurso é necessário,  deve-se utilizar uma classe
     *  especializada que mantenha uma conexão com  o servidor de e-mails e,
     *  de forma assíncrona, vá enviando os e-mails sem travar o restante do
     *  sistema.
     *
     * @param msg A mensagem a ser enviada
     * @param smpt Endereço do servidor de SMTP (Utilizado pelo JavaMail)
     */
    void sendSynchronized(final Message msg, final String smpt) throws Exception;

    /**
     *
     * Se e somente se for necessário garantir que a mensagem foi entregue ao
     *  servidor de SMTP é que deve-se utilizar o comportamento síncrono de
     *  envio. Caso o e-mail não se enquadre dessa característica, deve-se
     *  utilizar o método:
     *
     *  send(Message msg, String smpt)
     *
     * Exemplo de utilização:
     *
     * MailFactory mf = MailFactory.getInstance();
     * Mailer mailer = mf.getMailer();
     *
     * mailer.send(msg, "smtp.servidor.example");
     *
     *
     * Por padrão, cinco e-mails são enviados ao mesmo tempo.
     *
     * @param msg A mensagem a ser enviada
     * @param smpt Endereço do servidor de SMTP (Utilizado pelo JavaMail)
     */
    void send(final Message msg, final String smpt);

    /**
     *
     * Se e somente se for necessário garantir que a mensagem foi entregue ao
     *  servidor de SMTP é que deve-se utilizar o comportamento síncrono de
     *  envio. Caso o e-mail não se enquadre dessa característica, deve-se
     *  utilizar o método:
     *
     *  send(Message msg, String smpt, int numSimultaneos)
     *
     * Exemplo de utilização:
     *
     * MailFactory mf = MailFactory.getInstance();
     * Mailer mailer = mf.getMailer();
     *
     * mailer.send(msg, "smtp.servidor.example", 7);
     *
     *
     * @param msg A mensagem a ser enviada
     * @param smpt Endereço do servidor de SMTP (Utilizado pelo JavaMail)
     * @param numSimultaneos Número de e-mails que podem ser enviados
     *  simultaneamente
     */
    void send(final Message msg, final String smpt, final int numSimultaneos);

    /**
     *
     * Se e somente se for necessário garantir que a mensagem foi entregue ao
     *  servidor de SMTP é que deve-se utilizar o comportamento síncrono de
     *  envio. Caso o e-mail não se enquadre dessa característica, deve-se
     *  utilizar o método:
     *
     *  send(Message msg, String smpt, MailHandler mailHandler)
     *
     * Exemplo de utilização:
     *
     * MailFactory mf = MailFactory.getInstance();
     * Mailer mailer = mf.getMailer();
     *
     * mailer.send(msg, "smtp.servidor.example",
     *     new MailHandler() {
     *         public void onException(Exception exc) {
     *             try {
     *                 // Salva no banco de dados que
     *                 // não foi possível o envio
     *             } catch (Exception exce) {
     *                 // Como o envio é executado em outra thread, ele não
     *                 // lança as exceções no contexto desta chamada. Dessa
     *                 // forma é importante tratar o erro, minimamente, com
     *                 // o envio para o log do sistema.
     *             }
     *         }
     *
     *         public void onSuccess() {
     *             try {
     *                 // Salva no banco de dados que
     *                 // foi possível enviar o e-mail
     *             } catch (Exception exce) {
     *                 // Como o envio é executado em outra thread, ele não
     *                 // lança as exceções no contexto desta chamada. Dessa
     *                 // forma é importante tratar o erro, minimamente, com
     *                 // o envio para o log do sistema.
     *             }
     *         }
     *     }
     * );
     *
     * Por padrão cinco e-mails são enviados ao mesmo tempo.
     *
     * @param msg A mensagem a ser enviada
     * @param smpt Endereço do servidor de SMTP (Utilizado pelo JavaMail)
     * @param mailHadler Manipulador dos casos de sucesso/erro do envio
     */
    void send(final Message msg, final String smpt,
            final MailHandler mailHadler);

    /**
     *
     * Se e somente se for necessário garantir que a mensagem foi entregue ao
     *  servidor de SMTP é que deve-se utilizar o comportamento síncrono de
     *  envio. Caso o e-mail não se enquadre dessa característica, deve-se
     *  utilizar o método:
     *
     *  send(Message msg, String smpt, int numSimultaneos, MailHandler
     *      mailHadler)
     *
     * Exemplo de utilização:
     *
     * MailFactory mf = MailFactory.getInstance();
     * Mailer mailer = mf.getMailer();
     *
     * mailer.send(msg, "smtp.servidor.example", 3,
     *     new MailHandler() {
     *         public void onException(Exception exc) {
     *             try {
     *                 // Salva no banco de dados que
     *                 // não foi possível o envio
     *             } catch (Exception exce) {
     *                 // Como o envio é executado em outra thread, ele não
     *                 // lança as exceções no contexto desta chamada. Dessa
     *                 // forma é importante tratar o erro, minimamente, com
     *                 // o envio para o log do sistema.
     *             }
     *         }
     *
     *         public void onSuccess() {
     *             try {
     *                 // Salva no banco de dados que
     *                 // foi possível enviar o e-mail
     *             } catch (Exception exce) {
     *                 // Como o envio é executado em outra thread, ele não
     *                 // lança as exceções no contexto desta chamada. Dessa
     *                 // forma é importante tratar o erro, minimamente, com
     *                 // o envio para o log do sistema.
     *             }
     *         }
     *     }
     * );
     *
     * @param msg A mensagem a ser enviada
     * @param smpt Endereço do servidor de SMTP (Utilizado pelo JavaMail)
     * @param numSimultaneos Número de e-mails que podem ser enviados
     *  simultaneamente
     * @param mailHadler Manipulador dos casos de sucesso/erro do envio
     */
    void send(final Message msg, final String smpt,
            final int numSimultaneos, final MailHandler mailHadler);
}
