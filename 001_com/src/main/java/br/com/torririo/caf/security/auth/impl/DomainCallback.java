/*
 * JAAS Callback holding a prompt fixed at construction and a domain id that a callback handler
 * fills in; getDomainId returns null until setDomainId is called.
 */
package br.com.torririo.caf.security.auth.impl;

import javax.security.auth.callback.Callback;

public class DomainCallback implements Callback {

      private String _id;
      private String _prompt;

      public DomainCallback(String prompt) {
          _prompt = prompt;                  
      }
            
      public String getDomainId() {
          return _id;
      }

      public void setDomainId(String id) {
          _id = id;
      }

      public String getPrompt() {
          return _prompt;
      }

}
