package br.com.torririo.caf.messaging;

import java.io.Serializable;

/**
 * Interface que define um gerenciador de filas de mensagens
 */
public interface MessagingManager
{
   /**
    * Inicia listeners para utilização de mensagens assíncronas. 
    * Cada mensagem recebida será passada para um MessageHandler.
    * @param handler Tratador de mensagens a se utilizar
    */
   public void startReceivers(MessageHandler handler);
   
   /**
    * Interrompe qualquer listener de mensagens assíncronas iniciado por
    * {@link MessagingManager#startReceivers(MessageHandler)}.
    */
   public void stopReceivers();
   
   /**
    * Envia uma dada mensagem para a fila de envio
    * @param message Mensagem a ser enviada
    */
   public void sendMessage(Serializable message);
   
   /**
    * Recebe uma mensagem de forma síncrona.
    * @return A mensagem recebida
    */
   public Object receive();
}
