/*
 * JUnit 3 tests that take a Mailer from the MailFactory singleton, build messages, and call
 * sendSynchronized against named SMTP hosts. Each test expects failure for the host
 * "error.example" and for an unknown recipient, and expects success for "smtp.example". The
 * outcome therefore depends on how those hosts answer when the tests run. Expected failures are
 * checked by placing assertTrue(false) after the send, inside a try that catches Exception.
 */
package br.com.torririo.caf.mail.test;

import br.com.torririo.caf.mail.Attachment;
import br.com.torririo.caf.mail.MailFactory;
import br.com.torririo.caf.mail.Mailer;
import br.com.torririo.caf.mail.Message;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

public class MailTest extends TestCase
{
   /**
    * Set once in the constructor; JUnit 3 builds one instance per test method, so each test reads
    * the factory through getInstance.
    */
   private MailFactory _factory;

   public MailTest(String name)
   {
      super(name);
      _factory = MailFactory.getInstance();
   }

   /**
    * Tests basic synchronous sending, without attachments.
    */
   public void testSendSync() throws Exception
   {
      Mailer mailer = _factory.getMailer();
      assertNotNull("O mailer não pode ser null", mailer);
      
      Message message = _factory.createMessage("mailtest@mail.example", 
                                               "recipient@mail.example",
                                               "Teste do E-mail",
                                               "teste");
      assertNotNull("A mensagem não pode ser nula", message);
      
      // Tries to send to an unexisting host
      try
      {
         // If this send returns normally, the assertTrue(false) below throws AssertionFailedError,
         // an Error and not an Exception, so the catch block does not swallow it and the test
         // fails.
         mailer.sendSynchronized(message, "error.example");
         assertTrue("A mensagem não poderia ter sido enviada", false);
      }
      catch(Exception exc)
      {
         // Everything is fine
      }
      
      // Tries to send to the correct host.
      try
      {
         // Any Exception from this send becomes a plain assertion failure, so the exception's own
         // message and stack trace are not reported.
         mailer.sendSynchronized(message, "smtp.example");
      }
      catch(Exception exc)
      {
         assertTrue("Não poderia ter ocorrido erro no envio da mensagem", false);
      }
      
      // Tries to send to a non existing account.
      try
      {
         // The variable is reassigned, so the message sent above is not reused for the
         // unknown-recipient case.
         message = _factory.createMessage("mailtest@mail.example", 
                                               "unknown@mail.example",
                                               "Teste do E-mail",
                                               "teste");
         assertNotNull("A mensagem não pode ser nula", message);
         mailer.sendSynchronized(message, "smtp.example");
         assertTrue("Um erro deveria ter sido lançado", false);
      }
      catch(Exception exc)
      {
         // A exception is expected
      }      
   }

   /**
    * Sends an HTML body whose img tag points at cid:test@cit, the same content id given to
    * createAttachment below, so the image resolves to the attached file.
    */
   public void testSendSyncHTMLImgAttach() throws Exception
   {
      Mailer mailer = _factory.getMailer();
      assertNotNull("O mailer não pode ser null", mailer);

      
      String htmlMessage = 
         "<!DOCTYPE HTML PUBLIC '-//W3C//DTD HTML 4.0 Transitional//EN'>" +
         "<HTML><HEAD" +
         "><META http-equiv='Content-Type content='text/html; charset='iso-8859-1'><STYLE></STYLE></HEAD>" +
         "<BODY bgColor='#ffffff'><DIV>" +
         "<FONT face='Arial' size='2'>Voce ve uma imagem abaixo lado? <BR> " +
         "<IMG alt='' hspace='20' src='cid:test@cit' align='baseline=20' border='0'></FONT></DIV></BODY></HTML>" ;

      Map headers = new HashMap();
      headers.put("Content-type", "text/html; charset=\"iso-8859-1\"");
      
      // The eight-argument form adds the header map and an HTML body; "related" matches the MIME
      // multipart/related subtype, under which a cid: reference resolves to an attached part.
      Message message = _factory.createMessage("sender@mail.example", 
            "sender@mail.example",
            "",
            "",
            headers,
            "Mailer do CAF",
            htmlMessage,
            "related");
      // A relative path is resolved against the working directory, so the test must run from the
      // directory that contains src.
      File imagem = new File("src/br/com/torririo/caf/mail/test/test.gif");
      
      Attachment att = _factory.createAttachment(imagem, "test@cit");
      message.addAttachment(att);
      
      // Tries to send to an unexisting host
      try
      {
         mailer.sendSynchronized(message, "error.example");
         assertTrue("A mensagem não poderia ter sido enviada", false);
      }
      catch(Exception exc)
      {
         // Everything is fine
      }
      
      // Tries to send to the correct host.
      try
      {
         mailer.sendSynchronized(message, "smtp.example");
      }
      catch(Exception exc)
      {
         assertTrue("Não poderia ter ocorrido erro no envio da mensagem", false);
      }
      
      // Tries to send to a non existing account.
      try
      {
         // This third case builds a plain four-argument message, not the HTML one with the
         // attachment.
         message = _factory.createMessage("mailtest@mail.example", 
                                               "unknown@mail.example",
                                               "Teste do E-mail",
                                               "teste");
         assertNotNull("A mensagem não pode ser nula", message);
         mailer.sendSynchronized(message, "smtp.example");
         assertTrue("Um erro deveria ter sido lançado", false);
      }
      catch(Exception exc)
      {
         // A exception is expected
      }      
   }
   
}
