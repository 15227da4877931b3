/*
 * Same-package subtype of the auth UserBlockedException; it forwards the login to the parent
 * constructor.
 */
package br.com.torririo.caf.security;

public class UserBlockedException extends br.com.torririo.caf.security.auth.UserBlockedException {

    public UserBlockedException(final String login) {
        super(login);
    }
}
