/*
 * Stand-in for WebSphere's WSTokenHolderCallback, which no package registry serves: only the members the
 * security module uses. It is not the host; see README.md.
 */
package com.ibm.wsspi.security.auth.callback;

import javax.security.auth.callback.Callback;

/** Tells a login module whether the login still requires authentication. */
public class WSTokenHolderCallback implements Callback {

	public WSTokenHolderCallback(String prompt) {
	}

	/** This stand-in holds no tokens, so every login requires authentication. */
	public boolean getRequiresLogin() {
		return true;
	}
}
