/*
 * Keeps one MessagingFactory per class name, created by reflection on first request and cached.
 * getInstance() uses a default name that registerFactoryImpl can replace. Each getMessagingManager
 * overload produces a JmsMessagingConfig and passes it to JmsMessagingManager.getInstance. The
 * config comes from the default entry, from an entry looked up by id in MessagingConfigServices,
 * or from the caller. The lookups find entries only after those services are loaded; otherwise
 * their RuntimeException is logged and rethrown.
 */
package br.com.torririo.caf.messaging;

import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.messaging.config.MessagingConfig;
import br.com.torririo.caf.messaging.config.MessagingConfigServices;
import br.com.torririo.caf.messaging.config.impl.JmsMessagingConfig;
import br.com.torririo.caf.messaging.impl.jms.JmsMessagingManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Cria Messaging Managers para utilização em qualquer classe que deseje receber
 * ou enviar mensagens assincronamente. 
 */
public class MessagingFactory 
{
   /**
    * Maps each class name to its single instance; it is touched only inside the synchronized
    * getInstance(String), and entries are never removed.
    */
   private static Map _instances;
   private static String _defaultInstance;
   private static Logger _logger;
   
   static
   {
      _instances = new HashMap();
      _defaultInstance = "br.com.torririo.caf.messaging.MessagingFactory";
      _logger = Logger.getLogger(MessagingFactory.class.getName());;
   }
   
   /**
    * Construtor default privado. É um Singleton, e deve ser
    * sempre obtida uma instância através do método {@link MessagingFactory#getInstance()}
    */
   private MessagingFactory()
   {
   }
   
   /**
    * Uses whatever default name is current, so a call after registerFactoryImpl may return a
    * different factory, while instances created earlier stay cached.
    */
   public static MessagingFactory getInstance()
   {
      return getInstance(_defaultInstance);
   }
   
   /**
    * Obtém uma fábrica de MessagingManager correspondente a uma dada classe.
    * @param className Nome da classe. Deve estender
    * {@link br.com.torririo.caf.messaging.MessagingFactory} para que não ocorra uma
    * exceção.
    * @return Uma instância da fábrica pelo nome especificado.
    */
   public static synchronized MessagingFactory getInstance(String className)
   {
      // Because the method is synchronized, two threads asking for the same new name cannot both
      // create an instance.
      MessagingFactory factory = (MessagingFactory) _instances.get(className);
      if(factory != null)
         return factory;
      
      try
      {
         Class instanceClass = Class.forName(className);
         // newInstance needs a no-argument constructor. A class that does not extend
         // MessagingFactory fails the cast with ClassCastException. Other reflection failures
         // reach the generic catch, the only one that keeps the original exception as cause.
         factory = (MessagingFactory) instanceClass.newInstance();
         _instances.put(className, factory);
         return factory;
      }
      catch(ClassNotFoundException exc)
      {
         throw new RuntimeException("Não foi possível encontrar a  classe " + className +
               " no seu CLASSPATH");
      }
      catch(ClassCastException exc)
      {
         throw new RuntimeException("A classe " + className +
            "não estende br.com.torririo.caf.messaging.MessagingFactory");
      }
      catch(Exception exc)
      {
         throw new RuntimeException("Erro genérico ao tentar instanciar a classe " +
               className, exc);
      }
   }
   
   public static void registerFactoryImpl(String className)
   {
      // Changes only the name used by later getInstance() calls; factories already cached are
      // unaffected.
      _defaultInstance = className;
   }
   
   public MessagingManager getMessagingManager()
   {
      MessagingConfigServices configServices = MessagingConfigServices.getInstance();
      JmsMessagingConfig jmsConfig = null;
      try
      {
         // A ClassCastException from a non-JMS config is also a RuntimeException, so it is logged
         // and rethrown by the same catch.
         jmsConfig = (JmsMessagingConfig) configServices.getMessagingConfig();
      }
      catch(RuntimeException exc)
      {
         _logger.error("MessagingFactory: Não foi possível encontrar configuração default " +
         "do Messaging. Verique definição da tag <messaging> no arquivo caf-config.xml", exc);
         throw exc;
      }
      return JmsMessagingManager.getInstance(jmsConfig);
   }
   
   public MessagingManager getMessagingManager(String id)
   {
      MessagingConfigServices configServices = MessagingConfigServices.getInstance();
      JmsMessagingConfig jmsConfig = null;
      try
      {
         // A null id, an unknown id, or a non-JMS entry all surface here as RuntimeException, are
         // logged with the id, and are rethrown unchanged.
         jmsConfig = (JmsMessagingConfig) configServices.getMessagingConfig(id);
      }
      catch(RuntimeException exc)
      {
         _logger.error("MessagingFactory: Não foi possível encontrar configuração com o id " + 
               id + ". Verifique se foi invocado o método para carregar as configurações: " +
               "MessagingConfigServices.getInstance().loadConfig() e a definição da " +
               "tag <messaging> no arquivo caf-config.xml", exc);
         throw exc;
      }
      return JmsMessagingManager.getInstance(jmsConfig);
   }
   
   public MessagingManager getMessagingManager(MessagingConfig conf)
   {
      // A null conf fails instanceof and takes the error branch.
      if(conf instanceof JmsMessagingConfig)
      {
         JmsMessagingConfig jmsConfig = (JmsMessagingConfig) conf;
         return JmsMessagingManager.getInstance(jmsConfig);
      }
      else
      {
         _logger.error("MessagingFactory: A configuração do MessagingManager utilizada deve ser uma subclasse de MessagingConfig.");
         throw new RuntimeException("MessagingFactory: A configuração do MessagingManager utilizada deve ser uma subclasse de MessagingConfig.");
      }
   }

}
