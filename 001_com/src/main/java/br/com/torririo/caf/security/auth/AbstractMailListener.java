/*
 * Base for auth listeners that react by sending e-mail. They are driven entirely by the listener
 * parameters recipient, sender, subject, smtpServer and filename. sendMail reads the template file
 * named by filename and replaces ${key} tags with values from the map a subclass supplies. It then
 * sends one message per recipient through a mailer shared by all listeners.
 */
package br.com.torririo.caf.security.auth;

import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.mail.MailFactory;
import br.com.torririo.caf.mail.Mailer;
import br.com.torririo.caf.mail.Message;
import br.com.torririo.caf.util.FileUtil;
import br.com.torririo.caf.util.StringUtil;

import java.io.File;
import java.util.Map;
import java.util.StringTokenizer;

public abstract class AbstractMailListener extends AuthListener
{
    private static Logger _logger = Logger.getLogger( AbstractMailListener.class.getName() );
    
	private static MailFactory _mailFactory = MailFactory.getInstance();
	private static Mailer _mailer = _mailFactory.getMailer();
    
	public void sendMail( Map params )
	{
		if ( _logger.isDebugEnabled() ) _logger.debug( "Iniciando envio de e-mails" );
		String[] aRecipient = getRecipients();
		// Without a recipient parameter nothing is sent; because this check comes first, the
		// template file is not even read.
		if ( aRecipient == null ) return;
		String sender = getSender();
		String subject = getSubject();
		// A missing template file throws here, so no recipient gets a message.
		String content = getContent();
		String smtpServer = getSmtpServer();
		Message message = null;
		String recipient = null;		
		String processedContent = null;
		if ( _logger.isDebugEnabled() ) _logger.debug( "Sender = " + sender + ", Subject = " + subject + ", SMTP Server = " + smtpServer );
		for( int i = 0; i < aRecipient.length; i++ )
		{
			recipient = aRecipient[ i ];
			if ( _logger.isDebugEnabled() ) _logger.debug( "Enviando e-mail para " + recipient );
			// Tags use the ${name} form: with params holding username=u1, "${username}" in the
			// template becomes "u1".
			processedContent = StringUtil.replaceTags( params, content, "${", "}" );		
			message = _mailFactory.createMessage( sender, recipient, subject, processedContent );
			_mailer.send( message, smtpServer, 3 );
		}
	}
	
	public String getSmtpServer()
	{
		return getParameter( "smtpServer" );
	}

	public String getSubject()
	{
		return getParameter( "subject" );
	}

	public String getSender()
	{
		return getParameter( "sender" );
	}

	public String[] getRecipients()
	{
		String recipients = getParameter( "recipient" );
		StringTokenizer strToken;
		String[] aStr = null;
		int count;
		if ( recipients != null )
		{
			// Addresses are split on ';' and trimmed; StringTokenizer skips empty tokens, so "a@x
			// ;;b@x" yields the two entries "a@x" and "b@x".
			strToken = new StringTokenizer( recipients, ";" );
			aStr = new String[ strToken.countTokens() ];
			count = 0;
			while ( strToken.hasMoreTokens() )
			{
				aStr[ count ] = strToken.nextToken().trim();
				count++;
			}	
		}		
		return aStr;
	}

	public String getContent()
	{
		String filename = getParameter( "filename" );
		File file = new File( filename );
		String content = null;
		byte[] bContent = null;
		// A file that does not exist is treated as a configuration error and raises a
		// RuntimeException naming it.
		if ( file.exists() )
		{
			try
			{
				bContent = FileUtil.read( file );
				// Bytes are decoded as ISO-8859-1, one character per byte; if reading fails, the
				// error is logged and null is returned as the content.
				content = new String( bContent, "ISO-8859-1" );
			}
			catch( Exception exc )
			{
				_logger.error( "Erro lendo arquivo com conte\u00fado do e-mail", exc );
			}

			return content;			
		}
		throw new RuntimeException( "Arquivo inv\u00e1lido: " + getParameter( "filename" ) );
	}
}
