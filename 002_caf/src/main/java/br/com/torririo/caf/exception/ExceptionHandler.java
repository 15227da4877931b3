/*
 * Turns ApplicationException and SystemException objects into display text: the user message
 * filled in with its parameters, or a stack-trace report that includes nested causes.
 */
package br.com.torririo.caf.exception;

import br.com.torririo.caf.log.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;

public class ExceptionHandler
{

   private static Logger _logger = Logger.getLogger(ExceptionHandler.class.getName());

   public String getMessage(ApplicationException e)
   {
      if (e.getUserMessage() == null)
         return null;
      // With no parameters, the raw message is returned without passing through MessageFormat, so
      // braces and apostrophes stay literal. With parameters, "Valor {0} invalido" and ["x"] give
      // "Valor x invalido".
      if (e.getParams() == null || e.getParams().length < 1)
         return e.getUserMessage();
      String result = MessageFormat.format(e.getUserMessage(), e.getParams());
      return result;
   }

   public String getMessage(SystemException e)
   {
      if (e.getUserMessage() == null)
         return null;
      if (e.getParams() == null || e.getParams().length < 1)
         return e.getUserMessage();
      String result = MessageFormat.format(e.getUserMessage(), e.getParams());
      return result;
   }

   /**
    * Writes the id line (only for containers) and the message line straight into the StringWriter,
    * then the trace through the PrintWriter into the same buffer.
    */
   public String getStackTrace(Throwable t)
   {
      StringWriter stringWriter = new StringWriter();
      PrintWriter printWriter = new PrintWriter(stringWriter);
      if (t instanceof ExceptionContainer)
      {
         ExceptionContainer exception = (ExceptionContainer) t;
         stringWriter.write("Exception id: " + exception.getId() + "\n");
      }
      stringWriter.write("Exception message: " + t.getMessage() + "\n");
      t.printStackTrace(printWriter);
      StringBuffer result = stringWriter.getBuffer();
      if (t instanceof ExceptionContainer)
      {
         ExceptionContainer ec = (ExceptionContainer) t;
         if (ec.getNestedException() != null)
         {
            // Recurses into the nested exception, so each container in the chain appends its own
            // id, message and trace after its parent's.
            String nestedStackTrace = getStackTrace(ec.getNestedException());
            result.append("\nNested exception stack trace:\n");
            result.append(nestedStackTrace);
         }
      }
      return result.toString();
   }

}
