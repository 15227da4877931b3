/*
 * An unchecked counterpart of ApplicationException, with the same fields: a user message,
 * MessageFormat parameters, a nested cause and an id taken from the clock. ExceptionHandler builds
 * the display message from the first two and adds the nested trace to its report.
 */
package br.com.torririo.caf.exception;

public class SystemException extends java.lang.RuntimeException implements ExceptionContainer
{

   protected String _userMessage;

   protected Object[] _params;

   protected Exception _nestedException;

   private String _id;

   public SystemException()
   {
      super();
      generateId();
   }

   public SystemException(String message)
   {
      super(message);
      _userMessage = message;
      generateId();
   }

   public SystemException(String message, Object[] params)
   {
      super(message);
      _userMessage = message;
      _params = params;
      generateId();
   }

   public SystemException(Exception cause)
   {
      super(cause);
      _nestedException = cause;
      generateId();
   }

   public SystemException(String message, Exception cause)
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
   public SystemException(String message, Object[] params, Exception cause)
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
    * Changes only the value returned by getNestedException, which getStackTrace follows, not
    * getCause().
    */
   public void setNestedException(java.lang.Exception exc)
   {
      _nestedException = exc;
   }

   public void setParams(Object[] params)
   {
      _params = params;
   }

   public void setUserMessage(String userMessage)
   {
      _userMessage = userMessage;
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
