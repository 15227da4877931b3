package br.com.eldavo.framework.mailer;

import br.com.eldavo.framework.mailer.bean.Mail;
import br.com.eldavo.framework.mailer.exception.MailerException;

/** Envio de e-mail do framework. */
public interface IMailer {

	void enviar(Mail mail) throws MailerException;
}
