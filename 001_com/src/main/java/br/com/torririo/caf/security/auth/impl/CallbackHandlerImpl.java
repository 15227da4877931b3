/*
 * Answers the callbacks that login modules issue, using values fixed at construction: user name,
 * password, IP address, connection id, domain id, system id and the password-encryption flag.
 * TextOutputCallback messages go to the logger rather than to any user. Any other unknown callback
 * type aborts the request with UnsupportedCallbackException. AuthenticationImpl builds one handler
 * per login attempt and passes it to either the JAAS login context or the framework's own.
 */
package br.com.torririo.caf.security.auth.impl;

import br.com.torririo.caf.log.Logger;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextOutputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

public class CallbackHandlerImpl implements CallbackHandler {
    private static Logger _logger = Logger.getLogger(CallbackHandlerImpl.class.getName());

    private String _username;
    private String _password;
    private String _ipAddress;
    private String _connectionId;
    private String _domainId;
    private String _systemId;
    /**
     * Holds the cryptoPassword constructor argument, which is reported to modules through
     * CryptoPwdCallback.
     */
    private boolean _criptoPassword;
    
    public CallbackHandlerImpl(String username, String password, String ipAddress, String connectionId, String domainId, boolean cryptoPassword, String systemId) {
        _username = username;
        _password = password;
        _ipAddress = ipAddress;
        _connectionId = connectionId;
        _domainId = domainId;
        _criptoPassword = cryptoPassword;
        _systemId = systemId;
    }

    /**
     * Callbacks are filled in array order. An unsupported callback throws partway through, after
     * earlier callbacks have already been set.
     */
    public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
        for (int i=0; i<callbacks.length; i++){
            if (callbacks[i] instanceof TextOutputCallback) {
                TextOutputCallback toc = (TextOutputCallback)callbacks[i];
                switch (toc.getMessageType()) {
                    // Informational and unrecognized message types are logged at debug level,
                    // while both ERROR and WARNING are logged as errors.
                    case TextOutputCallback.INFORMATION: _logger.debug(toc.getMessage());
                        break;
                    case TextOutputCallback.ERROR: _logger.error(toc.getMessage());
                        break;
                    case TextOutputCallback.WARNING: _logger.error(toc.getMessage());
                        break;
                    default: _logger.debug(toc.getMessage());
                }

            } else if (callbacks[i] instanceof NameCallback) {
                NameCallback nc = (NameCallback)callbacks[i];
                // Null values are passed through as they are.
                nc.setName(_username);
            } else if (callbacks[i] instanceof PasswordCallback) {
                PasswordCallback pc = (PasswordCallback)callbacks[i];
                // A new char array is built on each call; a null password throws
                // NullPointerException here.
                pc.setPassword(_password.toCharArray());
            } else if (callbacks[i] instanceof IPCallback) {
                IPCallback ipc = (IPCallback)callbacks[i];
                ipc.setIPAddress(_ipAddress);
            } else if (callbacks[i] instanceof ConnectionIdCallback) {
                ConnectionIdCallback cid = (ConnectionIdCallback) callbacks[i];
                cid.setConnectionId(_connectionId);
            } else if (callbacks[i] instanceof DomainCallback) {
                DomainCallback d = (DomainCallback) callbacks[i];
                d.setDomainId(_domainId);
            } else if (callbacks[i] instanceof SystemCallback) {
                SystemCallback d = (SystemCallback) callbacks[i];
                d.setSystemId(_systemId);
            } else if (callbacks[i] instanceof CryptoPwdCallback) {
                CryptoPwdCallback p = (CryptoPwdCallback)callbacks[i];
                p.setCryptoPassword(_criptoPassword);
            } else {
                // CompanyCallback also ends up here, since no branch handles it.
                throw new UnsupportedCallbackException(callbacks[i], "Callback não suportada pelo módulo de autenticação do CAF");
            }
        }
    }

}
