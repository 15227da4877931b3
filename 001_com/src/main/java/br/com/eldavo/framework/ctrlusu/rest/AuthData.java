/*
 * Response body of the login endpoints, serialized by JAXB under the root element auth and as JSON
 * through the mapped provider those endpoints use. Element names come from the getters'
 * annotations, so the password field is written as hash and userName as username. The flags are
 * Boolean wrappers, so a flag nobody set stays null and is left out of the output instead of
 * appearing as false. Principals are filled through addPrincipal.
 */
package br.com.eldavo.framework.ctrlusu.rest;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "auth")
public class AuthData {

   private String userName;
   
   private String password;
   
   private List<PrincipalJSON> principals;

   private String codigoLogin;
   
   private String email;
   
   private String message;
   
   private Boolean senhaExpirada;

private Boolean primeiroAcesso;

private Boolean possuiOrgCadastral;

private Boolean admin;

   /**
    * Creates the list on first use, so the principals element stays absent until at least one
    * principal is added; duplicates are kept.
    */
   public void addPrincipal(PrincipalJSON pPrincipal){
	   if(getPrincipals() == null){
		   setPrincipals(new ArrayList<PrincipalJSON>());
	   }
	   getPrincipals().add(pPrincipal);
	   
   }
   
	

   @XmlElement(name="admin")
	public Boolean getAdmin() {
		return admin;
	}

	@XmlElement(name="codigoLogin")
	public String getCodigoLogin() {
		return codigoLogin;
	}

	@XmlElement(name="email")
	public String getEmail() {
		return email;
	}

	@XmlElement(name="message")
	public String getMessage() {
		return message;
	}

	/**
	 * The auth endpoint fills this with the user's stored password after DES encryption.
	 */
	@XmlElement(name="hash")
	public String getPassword() {
		return password;
	}

	@XmlElement(name = "possuiOrgCadastral")
	public Boolean getPossuiOrgCadastral() {
		return possuiOrgCadastral;
	}

	@XmlElement(name="primeiroAcesso")
	public Boolean getPrimeiroAcesso() {
		return primeiroAcesso;
	}

	@XmlElement(name="principals")
	public List<PrincipalJSON> getPrincipals() {
		return principals;
	}

	@XmlElement(name="senhaExpirada")
	public Boolean getSenhaExpirada() {
		return senhaExpirada;
	}

	@XmlElement(name="username")
	public String getUserName() {
		return userName;
	}

	public void setAdmin(Boolean pAdmin) {
		admin = pAdmin;
	}

	public void setCodigoLogin(String pCodigoLogin) {
		codigoLogin = pCodigoLogin;
	}

	public void setEmail(String pEmail) {
		email = pEmail;
	}

	public void setMessage(String pMessage) {
		this.message = pMessage;
	}

	public void setPassword(String pPassword) {
		this.password = pPassword;
	}

	public void setPossuiOrgCadastral(Boolean pPossuiOrgCadastral) {
		possuiOrgCadastral = pPossuiOrgCadastral;
	}

	public void setPrimeiroAcesso(Boolean pPrimeiroAcesso) {
		primeiroAcesso = pPrimeiroAcesso;
	}

	public void setPrincipals(List<PrincipalJSON> pPrincipals) {
		principals = pPrincipals;
	}

	public void setSenhaExpirada(Boolean pSenhaExpirada) {
		senhaExpirada = pSenhaExpirada;
	}

	public void setUserName(String pUserName) {
		userName = pUserName;
	}


   
}
