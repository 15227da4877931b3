/*
 * Process-wide holder of messaging configurations. The first getInstance call, under the class
 * lock, always creates a MessagingConfigServicesImpl, and every later call returns that same
 * object. Lookups return data only after loadConfig or importConfig has filled the instance.
 */
package br.com.torririo.caf.messaging.config;

import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.messaging.config.impl.MessagingConfigServicesImpl;

import java.util.List;

public abstract class MessagingConfigServices
{
   private static Logger _logger;   
   private static MessagingConfigServices _theInstance;

   static
   {
      _logger = Logger.getLogger(MessagingConfigServices.class.getName());   
   }
   
   public static synchronized MessagingConfigServices getInstance() 
   {      
      if ( _theInstance == null ) 
      {
         _theInstance = new MessagingConfigServicesImpl();      
      }
      return _theInstance;
   }

   public abstract MessagingConfig getMessagingConfig();

   public abstract MessagingConfig getMessagingConfig( String id );
   
   public abstract List getAllMessagingConfigs();
   
   public abstract void importConfig( String fileName );

   public abstract void loadConfig();
   
   public abstract void persistConfig( String fileName );
      
   public abstract void exportConfig( String fileName );
}
