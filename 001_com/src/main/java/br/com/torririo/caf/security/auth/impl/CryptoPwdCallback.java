/*
 * JAAS Callback holding a prompt fixed at construction and a boolean flag that a callback handler
 * sets; the flag reads false until setCryptoPassword is called.
 */
package br.com.torririo.caf.security.auth.impl;

import javax.security.auth.callback.Callback;

public class CryptoPwdCallback implements Callback {
	   
	  private boolean cryptoPassword;
	  
      private String _prompt;

      public CryptoPwdCallback(String prompt) {
          _prompt = prompt;                  
      }
            
      public boolean getCryptoPassword() {
          return cryptoPassword;
      }

      public void setCryptoPassword(boolean crypto) {
    	  this.cryptoPassword = crypto;
      }

      public String getPrompt() {
          return _prompt;
      }

}
