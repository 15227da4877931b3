/*
 * Singleton factory whose service sends HTML e-mail over SMTP with JavaMail. Each send reads host
 * and port from Config, builds a MimeMessage from the Mail bean with sender, optional reply-to, TO
 * and BCC recipients and a UTF-8 subject and body, and hands it to Transport. Any failure reaches
 * the caller as MailerException.
 */
package br.com.eldavo.framework.mailer;

import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.mailer.bean.Mail;
import br.com.eldavo.framework.mailer.exception.MailerException;

/**
 * Fábrica do serviço de e-mail: envia por SMTP (javax.mail) com o servidor dos parâmetros
 * mail.smtp.host e mail.smtp.port.
 */
public class MailerFactory {

	private static final MailerFactory instance = new MailerFactory();

	public static MailerFactory getInstance() {
		return instance;
	}

	/**
	 * Returns a new stateless IMailer on each call; parameters are read at send time, so a changed
	 * value applies to the next e-mail.
	 */
	public IMailer getService() {
		return new IMailer() {
			public void enviar(Mail mail) throws MailerException {
				Config config = Config.getInstance();
				Properties props = new Properties();
				for (String chave : new String[] {"mail.smtp.host", "mail.smtp.port"}) {
					// Parameters with no value are skipped, which leaves JavaMail to its own
					// defaults for them.
					if (config.buscarParametro(chave) != null) {
						props.setProperty(chave, config.buscarParametro(chave));
					}
				}
				try {
					MimeMessage msg = new MimeMessage(Session.getInstance(props));
					msg.setFrom(new InternetAddress(mail.getRemetente(), mail.getNomeDoRemetente(), "UTF-8"));
					if (mail.getEnderecoDeRetorno() != null) {
						msg.setReplyTo(InternetAddress.parse(mail.getEnderecoDeRetorno()));
					}
					adicionar(msg, Message.RecipientType.TO, mail.getDestinatarios());
					adicionar(msg, Message.RecipientType.BCC, mail.getCopiadosOcultos());
					msg.setSubject(mail.getAssunto(), "UTF-8");
					msg.setContent(mail.getMensagem(), "text/html; charset=UTF-8");
					Transport.send(msg);
				} catch (Exception e) {
					throw new MailerException("Erro ao enviar e-mail: " + mail.getAssunto(), e);
				}
			}
		};
	}

	private static void adicionar(MimeMessage msg, Message.RecipientType tipo, List<String> enderecos)
			throws MessagingException {
		// A null list adds no recipients and blank addresses are skipped, so a Mail with none set
		// is still handed to Transport.
		if (enderecos != null) {
			for (String endereco : enderecos) {
				if (!Validator.isBlankOrNull(endereco)) {
					msg.addRecipient(tipo, new InternetAddress(endereco));
				}
			}
		}
	}
}
