/*
 * Adapts CAF's Mailer contract to the framework's own mail service. The four send overloads hand
 * the message unchanged to CAF's MailerImpl singleton for asynchronous delivery. sendSynchronized
 * instead builds a framework Mail from the CAF Message and sends it at once through the IMailer
 * obtained from MailerFactory.
 */
package br.com.eldavo.framework.ctrlusu.integration.mail;

import br.com.torririo.caf.mail.MailHandler;
import br.com.torririo.caf.mail.Mailer;
import br.com.torririo.caf.mail.Message;
import br.com.torririo.caf.mail.impl.MailerImpl;
import br.com.eldavo.framework.mailer.IMailer;
import br.com.eldavo.framework.mailer.MailerFactory;
import br.com.eldavo.framework.mailer.bean.Mail;
import br.com.eldavo.framework.mailer.exception.MailerException;

import java.util.ArrayList;
import java.util.List;

public class SynchroCtrlUsuMailer implements Mailer {

	private static final long serialVersionUID = 6906981224335725548L;

	@Override
	public void send(final Message pMessage, final String pLabel)
	{
		// Asynchronous sends go through the CAF task queue, whose MailTask sends with the mailer of
		// the registered MailFactory (this class, through sendSynchronized).
		MailerImpl.getInstance().send(pMessage, pLabel);
	}

	@Override
	public void send(final Message pMessage, final String pLabel, final int pNumber)
	{
		MailerImpl.getInstance().send(pMessage, pLabel, pNumber);
	}

	@Override
	public void send(final Message pMessage, final String pLabel, final int pNumber, final MailHandler pHandler)
	{
		MailerImpl.getInstance().send(pMessage, pLabel, pNumber, pHandler);
	}

	@Override
	public void send(final Message pMessage, final String pLabel, final MailHandler pHandler)
	{
		MailerImpl.getInstance().send(pMessage, pLabel, pHandler);
	}

	@Override
	public void sendSynchronized(final Message pMessage, final String pLabel) throws Exception
	{
		final IMailer mailerServices = MailerFactory.getInstance().getService();

		final Mail mail = new Mail();
		// The regex "\\n" matches a newline character, so text "a\nb" becomes "a<br>b" and line
		// breaks show in an HTML body.
		mail.setMensagem(pMessage.getText().replaceAll("\\n", "<br>"));
		mail.setAssunto(pMessage.getSubject());
		mail.setRemetente(pMessage.getSender());

		final List<String> destinatarios = new ArrayList<String>();
		// A Message has one recipient, so this list holds exactly one address.
		destinatarios.add(pMessage.getRecipient());

		mail.setDestinatarios(destinatarios);
		try
		{
			mailerServices.enviar(mail);
		}
		catch (final MailerException e)
		{
			final StringBuilder errMsg = new StringBuilder();
			errMsg.append("ERRO ao enviar notificação VIA E-MAIL. Detalhes da notificação:");
			errMsg.append("\nUSUARIO=");
			errMsg.append(pMessage.getRecipient());
			// The MailerException propagates unchanged to the caller, so a failed send is not
			// swallowed.
			throw e;
		}
	}
}
