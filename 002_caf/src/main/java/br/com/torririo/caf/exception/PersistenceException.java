/*
 * An unchecked persistence-layer error whose constructors each pass their arguments unchanged to
 * the matching SystemException constructor. Message, parameters, nested cause and id therefore
 * behave exactly as in SystemException.
 */
package br.com.torririo.caf.exception;

public class PersistenceException extends SystemException
{

   public PersistenceException()
   {
      super();
   }

   public PersistenceException(String message)
   {
      super(message);
   }

   public PersistenceException(String message, Object[] params)
   {
      super(message, params);
   }

   public PersistenceException(Exception cause)
   {
      super(cause);
   }

   public PersistenceException(String message, Exception cause)
   {
      super(message, cause);
   }

   public PersistenceException(String message, Object[] params, Exception cause)
   {
      super(message, params, cause);
   }

}
