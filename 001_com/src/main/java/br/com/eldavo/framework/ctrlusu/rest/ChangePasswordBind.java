/*
 * JAXB bean for a password element holding two strings, hash and mensagem, each written under its
 * own name through plain getters and setters.
 */
package br.com.eldavo.framework.ctrlusu.rest;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "password")
public class ChangePasswordBind {

   private String hash;
   
   private String mensagem;

   @XmlElement(name="hash")
   public String getHash() {
   	return hash;
   }

   @XmlElement(name="mensagem")
   public String getMensagem() {
   	return mensagem;
   }

   public void setHash(String pHash) {
   	this.hash = pHash;
   }

   public void setMensagem(String pMensagem) {
   	this.mensagem = pMensagem;
   }
}
