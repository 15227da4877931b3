/*
 * Exposes through JMX the operations that act on the messaging configuration as a whole.
 * createNewMessagingConfig builds a JMS configuration from plain string and boolean arguments,
 * appends it to the list held by MessagingConfigServices, and then reruns
 * MessagingAgent.registerMBeans so that the new entry gets its own JmsManager MBean. The export,
 * import, load and persist operations pass straight through to MessagingConfigServices.
 */
package br.com.torririo.caf.messaging.config.jmx;

import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.messaging.config.MessagingConfigServices;
import br.com.torririo.caf.messaging.config.impl.JmsMessagingConfig;
import br.com.torririo.caf.util.ListUtil;

/**
 * Implementação do MBean MessagingContainer. Permite realizar manipulações
 * globais com a configuração de mensageria.
 */

public class MessagingContainer implements MessagingContainerMBean
{
    /**
     * Logger de serviços para esta classe.
     */
    private static Logger _logger = Logger.getLogger(MessagingContainer.class.getName());
    
    /**
     * 
     * @see br.com.torririo.caf.messaging.config.jmx.MessagingContainerMBean#createNewMessagingConfig(java.lang.String, boolean, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
     */
    public void createNewMessagingConfig(String id, 
                                         boolean isDefault, 
                                         String holdTimes, 
                                         String queueFactory, 
                                         String queueName, 
                                         String context)
    {
        // Any failure, from parsing holdTimes to MBean registration, is logged with its stack
        // trace and rethrown as a RuntimeException that carries only the message text.
        try
        {
            JmsMessagingConfig newItem = new JmsMessagingConfig();
            newItem.setId(id);
            newItem.setDefault(isDefault);
            newItem.setContext(context);
            // holdTimes arrives as a single string and ListUtil parses it into Long values, which
            // JmsReceiverThread later treats as seconds by multiplying them by 1000.
            newItem.setHoldTimes(ListUtil.stringToLongList(holdTimes));
            newItem.setQueueFactory(queueFactory);
            newItem.setQueueName(queueName);
            //Persiste informação em memória
            MessagingConfigServices services = MessagingConfigServices.getInstance();
            // The entry is added before registration because registerMBeans only creates MBeans
            // for configurations it finds in this list. If an MBean with this id already exists,
            // none is created, and the entry is not removed if registration fails.
            services.getAllMessagingConfigs().add(newItem);
            //Gera um novo MBean para a configurar inserida
            MessagingAgent.registerMBeans();
        }
        catch (Exception e)
        {
            _logger.error("Exceção ao registrar novo MBean", e);
            throw new RuntimeException(e.getMessage());
        }
    }
    
    /**
     * 
     * @see br.com.torririo.caf.messaging.config.jmx.MessagingContainerMBean#exportConfig(java.lang.String)
     */
    public void exportConfig(String filename)
    {
        // These four operations add no checks of their own; file handling and errors come entirely
        // from MessagingConfigServices.
        MessagingConfigServices services = MessagingConfigServices.getInstance();
        services.exportConfig(filename);
    }
    
	/**
	 *
	 * @see br.com.torririo.caf.messaging.config.jmx.MessagingContainerMBean#importConfig(java.lang.String)
	 */
	public void importConfig(String filename)
	{
		MessagingConfigServices services = MessagingConfigServices.getInstance();
		services.importConfig(filename);
	}

	/**
	 * @see br.com.torririo.caf.messaging.config.jmx.MessagingContainerMBean#loadConfig()
	 */
	public void loadConfig()
	{
		MessagingConfigServices services = MessagingConfigServices.getInstance();
		services.loadConfig();
	}

	/**
	 * @see br.com.torririo.caf.messaging.config.jmx.MessagingContainerMBean#persistConfig(java.lang.String)
	 */
	public void persistConfig(String filename)
	{
		MessagingConfigServices services = MessagingConfigServices.getInstance();
		services.persistConfig(filename);
	}
}
