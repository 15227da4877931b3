package br.com.torririo.caf.messaging;

/**
 * Interface que define um tratador de mensagens. Deve ser utilizada por
 * classes que manipulem mensagens enviadas via {@link MessagingManager}.
 */
public interface MessageHandler
{
   /**
    * Método para efetivamente tratar de uma mensagem.
    * @param payload Mensagem a ser tratada.
    * @param redeliveryFlag indica se é uma mensagem sendo reenviada para ser posteriormente
    * processada.
    * @throws Exception Essa exceção indica que um erro impediu o processamento desta
    * mensagem.
    */
   void execute(Object payload, boolean redeliveryFlag) throws Exception;
}
