package br.com.torririo.caf.messaging.config.jmx;

/**
 * Interface MessagingContainerMBean
 */

public interface MessagingContainerMBean
{
    /**
     * Criar uma nova configuração de mensageria.
     * @param id Identificador da configuração
     * @param isDefault Indica se a configuração é padão ou não
     * @param holdTimes Listas de intervalos de tempo para a tentativa de envio de mensagens
     * @param queueFactory
     * @param queueName
     * @param context
     */
    void createNewMessagingConfig(String id, 
                                  boolean isDefault, 
                                  String holdTimes, 
                                  String queueFactory, 
                                  String queueName, 
                                  String context);

    /**
     * Realiza uma exportação das configurações de mensageria para o nome
     * de arquivo informado.
     * @param filename
     */
    void exportConfig(String filename);

    /**
     * Realiza uma importação das configurações de mensageria a partir do nome
     * de arquivo informado.
     * @param filename
     */    
	void importConfig(String filename);
	
	/**
     * Recarrega as configurações de mensageria a partir do seu local original.
	 */
	void loadConfig();
    
    /**
     * Persiste (salva) as configuração de mensageria em um arquivo informado.
     * @param filename
     */
    void persistConfig(String filename);
}
