package br.com.torririo.caf.security.auth;

import java.util.HashMap;
import java.util.Map;

/**
 * Listener de registro de tentativa de acesso malsucedida.
 */
public class LoginFailedMailListener extends AbstractMailListener {

	public void accessDenied(String username, String remoteAddress, String permission){
	}

	/**
	 * Realiza o envio de e-mail notificando o evento 
	 * @param	username	Login
	 * @param 	remoteAddress	Endereço da interface do usuário
	 * @param	numTries	Número de tentativas do usuário
	 * @param errorType		tipo do erro (não utilizado)
	 */
	public void loginFailed(String username, String remoteAddress, int numTries, int errorType) {

		Map params = new HashMap();
		params.put("username", username);
		if (remoteAddress != null)
			params.put("remoteAddress", remoteAddress);
		else
			params.put("remoteAddress", "");
		params.put("numTries", new Integer(numTries));

		sendMail(params);
	}

	/**
	 * Não implementado
	 */
	public void userBlocked(String username, String remoteAddress) {
	}

}
