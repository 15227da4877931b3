/*
 * A checked exception that carries a user message, optional MessageFormat parameters, a nested
 * cause and an id taken from the clock. ExceptionHandler formats the message and parameters and
 * adds the nested cause's stack trace to the report.
 */
package br.com.torririo.caf.exception;

public class ApplicationException extends java.lang.Exception implements ExceptionContainer
{

   protected String _userMessage;

   protected Object[] _params;

   protected Exception _nestedException;

   private String _id;

   public ApplicationException()
   {
      super();
      generateId();
   }

   public ApplicationException(String message)
   {
      super(message);
      _userMessage = message;
      generateId();
   }

   public ApplicationException(String message, Object[] params)
   {
      super(message);
      _userMessage = message;
      _params = params;
      generateId();
   }

   public ApplicationException(Exception cause)
   {
      super(cause);
      _nestedException = cause;
      generateId();
   }

   public ApplicationException(String message, Exception cause)
   {
      super(message, cause);
      _userMessage = message;
      _nestedException = cause;
      generateId();
   }

   /**
    * Only the message goes to the superclass, so getCause() stays null here while
    * getNestedException returns the cause.
    */
   public ApplicationException(String message, Object[] params, Exception cause)
   {
      super(message);
      this._userMessage = message;
      this._params = params;
      this._nestedException = cause;
      generateId();
   }

   public java.lang.Exception getNestedException()
   {
      return _nestedException;
   }

   public Object[] getParams()
   {
      return _params;
   }

   public String getUserMessage()
   {
      return _userMessage;
   }

   /**
    * Changes only the value reported by getNestedException, not getCause().
    */
   public void setNestedException(java.lang.Exception e)
   {
      _nestedException = e;
   }

   public void setParams(Object[] params)
   {
      _params = params;
   }

   public void setUserMessage(String message)
   {
      _userMessage = message;
   }

   public String getId()
   {
      if (_id == null)
      {
         generateId();
      }
      return _id;
   }

   /**
    * Writes the current milliseconds in decimal and drops the first four digits: 1234567890123
    * becomes "567890123".
    */
   private void generateId()
   {
      _id = Long.toString(System.currentTimeMillis()).substring(4);
   }

}
