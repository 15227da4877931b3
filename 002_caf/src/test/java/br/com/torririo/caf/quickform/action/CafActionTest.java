/*
 * Starts Jetty on the loopback address with the test webapp directory mounted at /caf. It then
 * sends three GET requests, each of which must answer 302; redirects are not followed so the
 * Location header can be checked. Without a session, protegida.do is redirected to the login page.
 * entrar.do runs Entrar, which creates the session and forwards to "ok". Sending the session
 * cookie back, protegida.do then gets past the filter chain and also reaches "ok". Finally the
 * server is stopped and Config is initialised again.
 */
package br.com.torririo.caf.quickform.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.torririo.caf.core.config.Config;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Test;

/**
 * In Jetty, CafServlet maps a request to a CafAction; perform runs the &lt;interceptingFilter&gt;
 * chain (SessionFilter redirects while there is no session) and then execute.
 */
public class CafActionTest {

	/** The application's action: opens the session and forwards to "ok". */
	public static class Entrar extends CafAction {
		/**
		 * entrar.do must get past the filters with no session, because the session it needs is
		 * created only here.
		 */
		public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
				HttpServletResponse response) throws Exception {
			request.getSession(true);
			return mapping.findForward("ok");
		}
	}

	@Test
	public void filterChainThenExecute() throws Exception {
		Server server = new Server();
		ServerConnector connector = new ServerConnector(server);
		// No port is set, so the connector binds a free port at start, and getLocalPort reads it
		// back.
		connector.setHost(InetAddress.getLoopbackAddress().getHostAddress());
		server.addConnector(connector);
		WebAppContext webapp = new WebAppContext(new File(getClass().getResource("/webapp").toURI()).getPath(), "/caf");
		// Classes are loaded parent-first, so the webapp uses the test classpath's Entrar and the
		// same Config singleton that finally resets.
		webapp.setParentLoaderPriority(true);
		// A failure while deploying the webapp is thrown from server.start instead of leaving a
		// context that answers every request as unavailable.
		webapp.setThrowUnavailableOnStartupException(true);
		server.setHandler(webapp);
		server.start();
		try {
			String base = "http://" + connector.getHost() + ":" + connector.getLocalPort() + "/caf";
			HttpURLConnection http = get(base + "/protegida.do", null);
			assertTrue(http.getHeaderField("Location").contains("/caf/login.html"));

			http = get(base + "/entrar.do", null);
			assertTrue(http.getHeaderField("Location").contains("/caf/ok.html"));
			// Only the "name=value" part before the first ';' is kept, which drops attributes such
			// as Path when the cookie is sent back.
			String session = http.getHeaderField("Set-Cookie").split(";")[0];

			http = get(base + "/protegida.do", session);
			assertTrue(http.getHeaderField("Location").contains("/caf/ok.html"));
		} finally {
			server.stop();
			// CafServlet loaded the web application's configuration: the other tests use the model one.
			Config.getInstance().init();
		}
	}

	private static HttpURLConnection get(String url, String cookie) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
		// Without this the connection would follow the 302, and the status and Location of the
		// redirect itself would be lost.
		http.setInstanceFollowRedirects(false);
		if (cookie != null) {
			http.setRequestProperty("Cookie", cookie);
		}
		assertEquals(302, http.getResponseCode());
		return http;
	}
}
