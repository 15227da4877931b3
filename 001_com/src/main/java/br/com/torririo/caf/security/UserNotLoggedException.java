/*
 * Checked exception whose message is just the login it is given.
 */
package br.com.torririo.caf.security;

public class UserNotLoggedException extends Exception {

    public UserNotLoggedException(final String login) {
        super(login);
    }
}
