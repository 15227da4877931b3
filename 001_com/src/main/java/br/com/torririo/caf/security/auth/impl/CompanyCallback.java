/*
 * JAAS callback that carries a prompt fixed at construction and a company id, which stays null
 * until setCompanyId is called.
 */
package br.com.torririo.caf.security.auth.impl;

import javax.security.auth.callback.Callback;

public class CompanyCallback implements Callback {
    
    private String _id;
    private String _prompt;
    public CompanyCallback(String prompt) {
        _prompt = prompt;
    }
    public String getCompanyId() {
        return _id;
    }

    public void setCompanyId(String id) {
        this._id = id;
    }
    public String getPrompt() {
        return this._prompt;
    }
}
