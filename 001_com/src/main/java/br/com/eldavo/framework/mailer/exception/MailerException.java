package br.com.eldavo.framework.mailer.exception;

/** Falha no envio de e-mail. */
public class MailerException extends Exception {

	private static final long serialVersionUID = 1L;

	public MailerException(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}
}
