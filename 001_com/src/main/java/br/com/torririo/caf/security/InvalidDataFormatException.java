package br.com.torririo.caf.security;

/**
 * Exceção lançada quando o formato de um dado está
 * em um formato incorreto.
 *
 */
public class InvalidDataFormatException extends Exception {

    /**
     * Cria uma exceção cuja referência à mensagem não está definida.
     */
    public InvalidDataFormatException() {
    }

    /**
     * Cria uma exceção de formato inválido dando
     * um descritivo do caso e passando uma mensagem de referência.
     *
     * Caso não exista uma mensagem referenciada, pode utilizar o construtor
     * anterior.
     *
     * @param refMessage Chave para o arquivo de mensagens referente a exceção.
     */
    public InvalidDataFormatException(String refMessage) {
        // The string is a key into the message file rather than display text. It becomes the value
        // of getMessage().
        super(refMessage);
    }
    
}
