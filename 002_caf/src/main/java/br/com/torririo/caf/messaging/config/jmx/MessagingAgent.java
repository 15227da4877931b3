/*
 * Registers JMX MBeans for the messaging configurations: one JmsManager for each JMS
 * configuration, named after its id, plus a single MessagingContainer. The method can be called
 * again at any time. Names already registered are skipped, so only configurations that have no
 * MBean yet get one; MessagingContainer relies on this to expose a configuration it has just
 * created. The MBean server builds each JmsManager from its class name, and that instance then
 * finds its configuration through the id key of the name it is registered under.
 */
package br.com.torririo.caf.messaging.config.jmx;

import br.com.torririo.caf.jmx.JmxServices;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.messaging.config.MessagingConfig;
import br.com.torririo.caf.messaging.config.MessagingConfigServices;
import br.com.torririo.caf.messaging.config.impl.JmsMessagingConfig;

import java.util.Iterator;
import java.util.List;

import javax.management.MBeanServer;
import javax.management.ObjectName;

/**
 * Classe agente para registro e manipulação de MBeans de mensageria.
 */

public class MessagingAgent
{
    private static Logger _logger = Logger.getLogger(MessagingAgent.class.getName());
    
    /**
     * Any failure, including a malformed name, is logged and rethrown, and MBeans already
     * registered earlier in the same call stay registered.
     */
    public static void registerMBeans() throws Exception
    {
        try
        {
            if (_logger.isDebugEnabled())
            {
                _logger.debug("Iniciando registro de MBeans de Messaging.");
            }
            JmxServices jmxServices = JmxServices.getInstance();
            MBeanServer server = jmxServices.getServer(); 
            
            //Obtem as configurações e registra um MBean para cada uma delas.
            MessagingConfigServices services = MessagingConfigServices.getInstance();
            List allConfigs = services.getAllMessagingConfigs();
            Iterator it = allConfigs.iterator();
            while(it.hasNext())
            {
                MessagingConfig element = (MessagingConfig) it.next();
                String id = element.getId();
                // JmsManager.preRegister reads this id key back to find its configuration. An id
                // with characters not allowed in an unquoted ObjectName value, such as a comma or
                // colon, throws here and stops the whole loop.
                ObjectName objectName = new ObjectName("Messaging:id=" + id);
                if (server.isRegistered( objectName ))
                {
                    if(_logger.isDebugEnabled())
                    {
                        _logger.debug("MBean já registrado para a configuração " + id + "; ignorando...");
                    }
                }
                else //Se não existir
                {
                    //Como a mensageria é específica para cada condição devemos criar MBeans
                    //para cada uma delas
                    if (element instanceof JmsMessagingConfig)
                    {
                        // Only JmsMessagingConfig entries reach this point; any other
                        // configuration type gets no MBean. The class is given by name, so
                        // renaming or moving JmsManager must also be done in this string.
                        server.createMBean("br.com.torririo.caf.messaging.config.jmx.JmsManager", 
                            objectName);
                        if (_logger.isDebugEnabled())
                        {
                            _logger.debug("Registrado MBean do tipo JMS para a " +
                                    "configuração de id " + id);
                        }
                    }
                }
                
            }
            //Registra o MBean que vai prover as operações cruciais de acesso a mensageria
            ObjectName containerName = new ObjectName("MessagingContainer:name=MyMessaging");
            // Checked in the same way as the per-configuration MBeans, because createMBean on a
            // name that is already registered throws InstanceAlreadyExistsException, and repeated
            // calls would then fail.
            if (!(server.isRegistered(containerName) ))
            {
                server.createMBean("br.com.torririo.caf.messaging.config.jmx.MessagingContainer", 
                                   containerName);
            }
        }
        catch (Exception e)
        {
            _logger.error("Exceção no registro dos MBeans", e);
            throw e;
        }
    }
}
