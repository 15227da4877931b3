package br.com.torririo.caf.messaging.config.jmx;

/**
 * Interface JmsManagerMBean deve ser implementada por todos os MBeans que
 * desejam gerenciar configurações de mensagerias JMS/PTP.
 */

public interface JmsManagerMBean
{
    public String getContext();
    public String getHoldTimes();
    public String getId();
    public String getQueueFactory();
    public String getQueueName();
    public boolean isDefault();
    
    public void setContext(String context);
    public void setDefault(boolean isDefault);
    public void setHoldTimes(String holdTimes);
    public void setId(String id);
    public void setQueueFactory(String queueFactory);
    public void setQueueName(String queueName);
}
