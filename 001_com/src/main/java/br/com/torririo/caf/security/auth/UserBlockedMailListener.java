package br.com.torririo.caf.security.auth;

import java.util.HashMap;
import java.util.Map;

/**
 * Envia um email quando um usuário ficar bloqueado.
 * 
 */
public class UserBlockedMailListener extends AbstractMailListener {

	public void loginFailed(String username, String remoteAddress, int numTries, int errorType) {
		//nao faz nada
	}

	public void userBlocked(String username, String remoteAddress) {
		
		Map params = new HashMap();
		params.put("username", username);
		// A null address is stored as an empty string, so the mail parameters always carry both
		// keys.
		if (remoteAddress != null) {
			params.put("remoteAddress", remoteAddress);
		}
		else {
			params.put("remoteAddress", "");
		}
		this.sendMail(params);
	}

	public void accessDenied(String username, String remoteAddress, String permission) {
		//nao faz nada
	}

}
