/*
 * Gives CAF's mail framework a new SynchroCtrlUsuMailer on every getMailer call.
 */
package br.com.eldavo.framework.ctrlusu.integration.mail;

import br.com.torririo.caf.mail.MailFactory;
import br.com.torririo.caf.mail.Mailer;

public class SynchroMailFactory extends MailFactory {

	@Override
	public Mailer getMailer()
	{
		return new SynchroCtrlUsuMailer();
	}
}
