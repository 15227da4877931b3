package br.com.torririo.caf.messaging.config.impl;

import br.com.torririo.caf.messaging.config.MessagingConfig;

import java.util.List;

/**
 * Representa uma configuração para mensageria do tipo JMS
 */
public class JmsMessagingConfig implements MessagingConfig
{      
   /**
    * Identificador desta configuração de mensageria.
    * A configuração pode ser obtida por
    * {@link br.com.torririo.caf.messaging.config.MessagingConfigServices#getMessagingConfig(String)} 
    * passando o identificador necessário.
    */
   private String _id;
   
   /**
    * Nome do contexto
    */
   private String _context;
   
   /**
    * Fábrica de filas
    */
   private String _queueFactory;
   
   /**
    * Nome da fila que será enviada/receberá
    */
   private String _queueName;
   
   /**
    * Tempos de espera para as repetições de reenvio quando ocorre alguma
    * falha no processo de consumo da mensagem.
    */
   private List _holdTimes;
   
   /**
    * Indica se esta configuração deve ser utilizada como padrão por default.
    */
   private boolean _isDefault;
   
   /**
    * Retorna o valor de context.
    * @return o valor de context.
    */
   public String getContext()
   {
      // May be null if the loaded XML element had no context.
      return _context;
   }
   
   /**
    * Retorna o valor de holdTimes.
    * @return o valor de holdTimes.
    */
   public List getHoldTimes()
   {
      // Returns the stored list itself, so changes made by the caller alter this config.
      return _holdTimes;
   }
   
   /**
    * Retorna o valor de id.
    * @return o valor de id.
    */
   public String getId()
   {
      return _id;
   }
   
   /**
    * Retorna o valor de queueFactory.
    * @return o valor de queueFactory.
    */
   public String getQueueFactory()
   {
      return _queueFactory;
   }
   
   /**
    * Retorna o valor de queueName.
    * @return o valor de queueName.
    */
   public String getQueueName()
   {
      return _queueName;
   }
   
   /**
    * Define o valor de context.
    * @param context novo valor de context.
    */
   public void setContext( String context )
   {
      _context = context;
   }
   
   /**
    * Define o valor de holdTimes.
    * @param holdTimes novo valor de holdTimes.
    */
   public void setHoldTimes( List holdTimes )
   {
      // The list is kept without copying. saveToXML iterates it and casts each element to Long, so
      // it must be non-null and hold only non-null Longs before persisting or exporting.
      _holdTimes = holdTimes;
   }
   
   /**
    * Define o valor de id.
    * @param id novo valor de id.
    */
   public void setId( String id )
   {
      // Lookup by id uses equals on the requested id, so a config with a null id is never found by
      // id.
      _id = id;
   }
   
   /**
    * Define o valor de queueFactory.
    * @param queueFactory novo valor de queueFactory.
    */
   public void setQueueFactory( String queueFactory )
   {
      _queueFactory = queueFactory;
   }
   
   /**
    * Define o valor de queueName.
    * @param queueName novo valor de queueName.
    */
   public void setQueueName( String queueName )
   {
      _queueName = queueName;
   }
   
   /**
    * Several configs may be marked default. getMessagingConfig() returns the first one in load
    * order.
    */
   public boolean isDefault()
   {
      return _isDefault;
   }
   
   public void setDefault( boolean isDefault )
   {
      _isDefault = isDefault;
   }
}
