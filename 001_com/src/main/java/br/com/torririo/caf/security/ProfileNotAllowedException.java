package br.com.torririo.caf.security;

/**
 * Este tipo de exceção é lançada quando um perfil não poder ser removido ou
 * atualizado.
 *  deve-se setar uma mensagem no construtor.
 * 
 */
public class ProfileNotAllowedException extends Exception {
	/** 
	 * Cria a exceção com a mensagem informada.
	 * 
	 * @param message
	 */
    public ProfileNotAllowedException(String message) {
        // The message is required and is the only detail carried, with no cause chained.
        super(message);
    }
}
