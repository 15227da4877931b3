/*
 * An unchecked persistence error that only carries a message string.
 */
package br.com.torririo.caf.exception;

public class ConcurrenceException extends PersistenceException
{

   public ConcurrenceException(String message)
   {
      super(message);
   }

}
