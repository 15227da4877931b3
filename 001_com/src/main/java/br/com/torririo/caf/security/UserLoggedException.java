/*
 * Checked exception with a fixed message: a logged-in user cannot be deleted.
 */
package br.com.torririo.caf.security;

public class UserLoggedException extends Exception {

    public UserLoggedException() {
        super("Não é possível apagar um usuário que está logado no sistema");
    }
}
