/*
 * One JMS entry: id, default marker, context, queueName and queueFactory strings, and a
 * getter-only onError list.
 */
package br.com.torririo.caf.core.config.xml;

public interface JmsType {
    public java.lang.String getContext();

    public void setContext(java.lang.String newContext);

    public java.lang.String getQueueName();

    public void setQueueName(java.lang.String newQueueName);

    public java.lang.String getDefault();

    public void setDefault(java.lang.String newDefault);

    /**
     * OnError entries come as a raw List with no declared element type.
     */
    public java.util.List getOnError();

    public java.lang.String getQueueFactory();

    public void setQueueFactory(java.lang.String newQueueFactory);

    public java.lang.String getId();

    public void setId(java.lang.String newId);

}
