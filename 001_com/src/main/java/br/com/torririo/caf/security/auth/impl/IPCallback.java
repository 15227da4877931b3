/*
 * JAAS Callback holding a prompt fixed at construction and an IP address that a callback handler
 * fills in; getIPAddress returns null until setIPAddress is called.
 */
package br.com.torririo.caf.security.auth.impl;

import javax.security.auth.callback.Callback;

public class IPCallback implements Callback {

      private String _ipAddress;
      private String _prompt;

      public IPCallback(String prompt) {
          _prompt = prompt;                  
      }
            
      public String getIPAddress() {
          return _ipAddress;
      }

      public void setIPAddress(String ip) {
          _ipAddress = ip;
      }

      public String getPrompt() {
          return _prompt;
      }

}
