/*
 * JAAS Callback holding a prompt fixed at construction and a system id that a callback handler
 * fills in; getSystemId returns null until setSystemId is called.
 */
package br.com.torririo.caf.security.auth.impl;

import javax.security.auth.callback.Callback;

public class SystemCallback implements Callback {

      private String _id;
      private String _prompt;

      public SystemCallback(String prompt) {
          _prompt = prompt;                  
      }
            
      public String getSystemId() {
          return _id;
      }

      public void setSystemId(String id) {
          _id = id;
      }

      public String getPrompt() {
          return _prompt;
      }

}
