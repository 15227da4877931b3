package br.com.torririo.caf.messaging.config.jmx;

import br.com.torririo.caf.messaging.config.MessagingConfigServices;
import br.com.torririo.caf.messaging.config.impl.JmsMessagingConfig;
import br.com.torririo.caf.util.ListUtil;

import java.util.List;

import javax.management.MBeanRegistration;
import javax.management.MBeanServer;
import javax.management.ObjectName;

/**
 * Gerenciador de sistemas de mensagerias do tipo JMS/PTP.
 */

public class JmsManager implements MBeanRegistration, JmsManagerMBean
{
    /**
     * Referência à configuração de mensageria gerenciada pelo MBean.
     */
    private JmsMessagingConfig _config;
    
	/**
	 * Metódo chamado antes do efetivo registro do MBean. Serve para qualquer
	 * pré processamento, e instância a execução.
	 * @see javax.management.MBeanRegistration#preRegister(MBeanServer server, ObjectName objectName)
	 */
	public ObjectName preRegister(MBeanServer server, ObjectName objectName)
			throws Exception 
	{
        //Obtém o identificador da configuração de mensageria
        String id = objectName.getKeyProperty("id");
        MessagingConfigServices services = MessagingConfigServices.getInstance();
        try
        {
			_config = (JmsMessagingConfig) services.getMessagingConfig(id);  
	        return objectName;
        }
        catch (ClassCastException cce)
        {
            throw new RuntimeException("Um SmptMBean foi designado para gerenciar uma configuração que não é SMTP");
        }  
	}

	/**
	 * Metodo executado logo após o efetivo registro do MBean
	 * @see javax.management.MBeanRegistration#postRegister(java.lang.Boolean)
	 */
	public void postRegister(Boolean registrationDone)
	{
	}

	/**
	 * Metodo executado logo antes do efetivo cancelamento do registro do MBean
	 * @see javax.management.MBeanRegistration#preDeregister()
	 */
	public void preDeregister() throws Exception
	{
	}

	/**
	 * Metodo executado logo após o efetivo cancelamento do registro do MBean
	 * @see javax.management.MBeanRegistration#postDeregister()
	 */
	public void postDeregister()
	{
	}
	
    public String getContext()
    {
        return _config.getContext();
    }

    public String getHoldTimes()
    {
        return ListUtil.listToString(_config.getHoldTimes());
    }

    public String getId()
    {
        return _config.getId();
    }

    public String getQueueFactory()
    {
        return _config.getQueueFactory();
    }

    public String getQueueName()
    {
        return _config.getQueueName();
    }

    public boolean isDefault()
    {
        return _config.isDefault();
    }

    public void setContext(String context)
    {
        _config.setContext(context);
    }

    public void setDefault(boolean isDefault)
    {
        _config.setDefault(isDefault);
    }

    public void setHoldTimes(String holdTimes)
    {
        List timesList = ListUtil.stringToLongList(holdTimes);
        _config.setHoldTimes(timesList);
    }

    public void setId(String id)
    {
        _config.setId(id);
    }

    public void setQueueFactory(String queueFactory)
    {
        _config.setQueueFactory(queueFactory);
    }

    public void setQueueName(String queueName)
    {
        _config.setQueueName(queueName);
    }
}
