/*
 * Describes one messaging configuration entry: id, context, queue factory and queue name strings,
 * a list of hold times, and a default flag. MessagingConfigServicesImpl converts these entries to
 * and from the XML config.
 */
package br.com.torririo.caf.messaging.config;

import java.util.List;

public interface MessagingConfig
{
   public boolean isDefault();
   public void setDefault(boolean isDefault);
   public String getContext();
   public List getHoldTimes();
   public String getId();
   public String getQueueFactory();
   public String getQueueName();
   public void setContext(String context);
   public void setHoldTimes(List holdTimes);
   public void setId(String id);
   public void setQueueFactory(String queueFactory);
   public void setQueueName(String queueName);
}
