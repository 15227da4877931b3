/*
 * Checks a username and password against the WebSphere UserRegistry and, on success, attaches a
 * credential hashtable to the JAAS Subject for WebSphere to build its identity from. initialize
 * keeps the subject and callback handler that checkUserRegistryPassword needs. The handler is
 * asked for a token-holder flag, a name and a password, and the registry is consulted only when
 * that flag says a login is still required.
 */
package br.com.torririo.caf.security.auth.login;

import com.ibm.websphere.security.UserRegistry;
import com.ibm.wsspi.security.auth.callback.WSTokenHolderCallback;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.naming.InitialContext;
import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;

import org.apache.log4j.Logger;

public class WebSphereLoginModule extends DatabaseLoginModule {
	private static Logger _logger = Logger.getLogger(WebSphereLoginModule.class.getName());
	private Subject _subject;
	private CallbackHandler _cbkHandler;

	/*
	 * Call all initialize first
	 */
	public void initialize(Subject subject, CallbackHandler cbkHandler, Map sharedState, Map options) {
		super.initialize(subject, cbkHandler, sharedState, options);
		_subject = subject;
		_cbkHandler = cbkHandler;
	}

	/**
	 * Returns false if the callbacks or any registry step throws. It returns true both after a
	 * passed registry check and for a repeat login, where nothing is checked or added. The pair
	 * checked is the method's arguments, not the values the name and password callbacks received.
	 */
	protected boolean checkUserRegistryPassword(String username, String password) {

		_logger.debug("checkUserRegistryPassword: u=" + username);

		Callback[] callbacks = new Callback[3];
		try {

			// Pass prompts, empty string puts nothing on prompt.
			callbacks[0] = new WSTokenHolderCallback("");
			callbacks[1] = new NameCallback("User:");
			callbacks[2] = new PasswordCallback("Password:", false);
			_cbkHandler.handle(callbacks);
		} catch (Exception e) {
			_logger.error("Login Module Callback failed: " + e);
			e.printStackTrace(System.out);
			return false;
		}

		boolean requiresLogin = ((WSTokenHolderCallback) callbacks[0]).getRequiresLogin();

		// Only a login that still requires authentication is checked
		// against the WebSphere UserRegistry.
		if (requiresLogin) {
			Hashtable hashtable = new Hashtable();

			String uniqueid = null;
			List groups = new ArrayList();

			// Check the username password pair with the UserRegistry
			try {
				InitialContext ctx = new InitialContext();
				UserRegistry reg;
				try {
					reg = (UserRegistry) ctx.lookup("UserRegistry");
				} finally {
					ctx.close();
				}
				// checkPassword throws on a wrong pair, and the catch turns that into false before
				// any credential is added.
				uniqueid = reg.getUniqueUserId(username);
				reg.checkPassword(username, password);
				groups = reg.getUniqueGroupIds(username);
				_logger.debug("checkPassword OK! groups=" + groups);
			} catch (Exception e) {
				_logger.error("Login Module failed: " + e);
				e.printStackTrace(System.out);
				return false;
			}

			// Credentials handed to WebSphere through the subject.
			hashtable.put("com.ibm.wsspi.security.cred.uniqueId", uniqueid);
			hashtable.put("com.ibm.wsspi.security.cred.securityName", username);
			hashtable.put("com.ibm.wsspi.security.cred.groups", groups);
			hashtable.put("com.ibm.wsspi.security.cred.cacheKey", uniqueid + "ExampleBeforeLTPALoginModule");

			_subject.getPublicCredentials().add(hashtable);
			return true;
		}
		// Else this is a repeat login, nothing to do.
		else {
			_logger.debug("This is a repeat login, nothing to do.");
			return true;
		}
	}
}
