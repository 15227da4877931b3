/*
 * Starts a GreenMail SMTP server on port 25 of the first server of the first SMTP entry in the
 * configuration. It then sends one message with a text attachment twice through the MailFactory's
 * Mailer: once with sendSynchronized and once with send, which reports to a MailHandler. The test
 * waits for the asynchronous success callback and for two delivered messages, then checks the
 * subject, a two-part multipart body and the attachment name on each one. The server is stopped in
 * finally so the port is released even when an assertion fails.
 */
package br.com.torririo.caf.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.ServerType;
import br.com.torririo.caf.core.config.xml.SmtpType;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * MailFactory builds a message with an attachment; the Mailer sends it synchronously and
 * asynchronously to GreenMail on the SMTP server of the configuration (JavaMail's port 25).
 */
public class MailFactoryTest {

	@Test
	public void sendsWithAttachment() throws Exception {
		// The configuration lists are raw, hence the casts. Index 0 assumes at least one SMTP
		// entry with at least one server.
		SmtpType smtp = (SmtpType) Config.getInstance().getCafConfig().getNotification().getSmtp().get(0);
		String host = ((ServerType) smtp.getServer().get(0)).getName();
		GreenMail greenMail = new GreenMail(new ServerSetup(25, host, ServerSetup.PROTOCOL_SMTP));
		greenMail.start();
		try {
			MailFactory factory = MailFactory.getInstance();
			Message msg = factory.createMessage("caf@caf.test", "destino@caf.test", "Assunto do MailFactory", "Corpo");
			// The attachment bytes are encoded explicitly as UTF-8, so the content does not depend
			// on the platform's default charset.
			msg.addAttachment(factory.createAttachment("conteúdo".getBytes("UTF-8"), "anexo.txt", "text/plain"));
			factory.getMailer().sendSynchronized(msg, host);

			final CountDownLatch sent = new CountDownLatch(1);
			// onException is left empty, so a failed asynchronous send leaves the latch at 1 and
			// the await below fails after 10 seconds.
			factory.getMailer().send(msg, host, new MailHandler() {
				public void onException(Exception exc) {
				}

				public void onSuccess() {
					sent.countDown();
				}
			});
			assertTrue(sent.await(10, TimeUnit.SECONDS));
			// Two messages are expected: one from the synchronous send and one from the
			// asynchronous send.
			assertTrue(greenMail.waitForIncomingEmail(10000, 2));

			for (MimeMessage received : greenMail.getReceivedMessages()) {
				assertEquals("Assunto do MailFactory", received.getSubject());
				MimeMultipart parts = (MimeMultipart) received.getContent();
				assertEquals(2, parts.getCount());
				// The attachment is body part 1, after the message body in part 0.
				assertEquals("anexo.txt", parts.getBodyPart(1).getFileName());
			}
		} finally {
			greenMail.stop();
		}
	}
}
