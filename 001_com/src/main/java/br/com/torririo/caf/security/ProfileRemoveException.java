package br.com.torririo.caf.security;

/**
 * Esta exceção é lançada quando um perfil não pode ser removido
 * 
 *  
 */
public class ProfileRemoveException extends Exception {

    public ProfileRemoveException(String message) {
        // Carries only the message, with no cause attached.
        super(message);
    }
}
