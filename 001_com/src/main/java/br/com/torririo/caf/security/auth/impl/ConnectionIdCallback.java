/*
 * JAAS callback through which a login module asks for the connection id. CallbackHandlerImpl fills
 * it with setConnectionId; until then the id stays null. The prompt is fixed at construction.
 */
package br.com.torririo.caf.security.auth.impl;

import javax.security.auth.callback.Callback;

public class ConnectionIdCallback implements Callback {
    private String _connId;
    private String _prompt;
    public ConnectionIdCallback(String prompt) {
        this._prompt = prompt;
    }
    public String getConnectionId() {
        return _connId;
    }

    public void setConnectionId(String connectionId) {
        this._connId = connectionId;
    }
    public String getPrompt() {
        return this._prompt;
    }



}
