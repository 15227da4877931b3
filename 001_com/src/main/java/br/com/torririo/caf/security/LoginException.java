/*
 * Failed-login exception carrying a wrapped exception and a count of remaining login attempts,
 * both fixed when it is built.
 */
package br.com.torririo.caf.security;

import javax.security.auth.login.FailedLoginException;

/**
 * Login Exception customizada.
 * 
 */
public class LoginException extends FailedLoginException {

    private final Exception _nestedException;
    private final int _numTriesLeft;

    /**
     * The superclass gets no message, so getMessage returns null; the wrapped exception is
     * reachable only through getNestedException.
     */
    public LoginException(int numTriesLeft, Exception exception) {
        _nestedException = exception;
        _numTriesLeft = numTriesLeft;
    }

    public Exception getNestedException() {
        return _nestedException;
    }

    public int getRemainingLoginAttempts() {
        return _numTriesLeft;
    }
}
