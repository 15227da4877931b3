/*
 * Declares one login call that takes a user code and a password and returns a String.
 */
package br.com.eldavo.framework.ctrlusu.services;

public interface ILoginServices {
	
	public abstract String login(String pCodUsuario, 
							  String pSenha);
}
