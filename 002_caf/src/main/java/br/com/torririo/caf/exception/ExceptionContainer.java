/*
 * Gives ExceptionHandler access to an exception's nested cause and its id.
 */
package br.com.torririo.caf.exception;

public interface ExceptionContainer
{
   public Exception getNestedException();
   
   public String getId();
}
