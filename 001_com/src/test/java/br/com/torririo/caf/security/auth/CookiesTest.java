/*
 * Runs a servlet in embedded Jetty. The servlet either logs a user in and sets the connection and
 * single sign-on cookies, or reads them back from a request. The test performs the login over HTTP
 * and keeps only the name=value part of each Set-Cookie header. It sends those cookies back and
 * compares the four values the servlet reports, both before and after the user's logout. The
 * server and the test user exist from the class setup until its teardown.
 */
package br.com.torririo.caf.security.auth;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import javax.security.auth.Subject;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import br.com.torririo.caf.security.SecTestDb;
import br.com.torririo.caf.security.SecurityFactory;

/**
 * ConnectionManager and SingleSignOnManager setting and reading their cookies in embedded
 * Jetty, around a login whose password LoginEncoder carries with the address and connection id.
 */
public class CookiesTest {

	/**
	 * Started on port 0 in jetty(), so the OS picks a free port; get() reads the bound port back.
	 */
	private static Server server;

	/** /login logs in and sets the cookies; any other path reads them back. */
	public static class CookieServlet extends HttpServlet {
		private static final long serialVersionUID = 1L;

		@Override
		protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			ConnectionManager cm = ConnectionManager.getInstance();
			String out;
			try {
				if (req.getPathInfo().equals("/login")) {
					// true creates a connection id for the login; the read branch passes false and
					// gets null when no cookie carries one.
					String connId = cm.getConnectionId(req, resp, true);
					cm.saveConnectionId(connId, req, resp);
					// The password reaches login encoded together with the client address and the
					// connection id, not in plain text.
					String senha = new LoginEncoder().encode("cookiepwd", req.getRemoteAddr(), connId, null, null);
					Subject subject = AuthFactory.getInstance().getAuthentication().login("cookielogin_user", senha);
					SingleSignOnManager.saveSSO("cookielogin_user", req, resp);
					SingleSignOnManager.saveSSOInfo("cookielogin_user", req, resp);
					// Replies with the connection id, then the ConnectionPrincipal's name; the
					// test expects both to be equal.
					out = connId + " " + subject.getPrincipals(ConnectionPrincipal.class).iterator().next().getName();
				} else {
					SingleSignOnManager sso = new SingleSignOnManager();
					// Four space-separated fields: connection id, isSSO, validateSSO, username;
					// absent values print as "null".
					out = cm.getConnectionId(req, resp, false) + " " + SingleSignOnManager.isSSO(req) + " "
							+ sso.validateSSO(req) + " " + sso.getUsername();
				}
			} catch (Exception e) {
				// Wrapped so it fits the doGet signature; the failed request then makes get()'s
				// 200 check fail.
				throw new IOException(e);
			}
			resp.getWriter().print(out);
		}
	}

	@BeforeClass
	public static void jetty() throws Exception {
		// clean lowercases the prefix for logins, so this matches cookielogin_user.
		SecTestDb.clean("CookieLogin_");
		SecurityFactory sf = SecurityFactory.getInstance();
		sf.getUserServices().createUser(sf.createUser("cookielogin_user", "cookiepwd", null, null, false, null));
		server = new Server(0);
		new ServletContextHandler(server, "/").addServlet(CookieServlet.class, "/*");
		server.start();
	}

	@AfterClass
	public static void para() throws Exception {
		server.stop();
		SecTestDb.clean("CookieLogin_");
	}

	private static HttpURLConnection get(String path, String cookies) throws Exception {
		// The port actually bound by the Server(0) started in jetty().
		int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
		if (cookies != null) {
			c.setRequestProperty("Cookie", cookies);
		}
		// Reading the status sends the request; any other status, such as a servlet failure, fails
		// here.
		assertEquals(200, c.getResponseCode());
		return c;
	}

	private static String body(HttpURLConnection c) throws Exception {
		// The \A delimiter makes the whole body a single token.
		return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
	}

	/** The login's cookies come back: its connection id and SSO user, valid while the user is logged in. */
	@Test
	public void cookiesDoLoginVoltam() throws Exception {
		HttpURLConnection login = get("/login", null);
		String[] ids = body(login).split(" ");
		assertEquals(ids[0], ids[1]);
		StringBuilder cookies = new StringBuilder();
		List<String> set = login.getHeaderFields().get("Set-Cookie");
		for (String c : set) {
			// Keeps the part before the first ';', so "a=1; Path=/" becomes "a=1", joined with ";
			// " as a Cookie header.
			cookies.append(cookies.length() == 0 ? "" : "; ").append(c.substring(0, c.indexOf(';')));
		}
		assertEquals(3, set.size());

		assertEquals(ids[0] + " cookielogin_user true cookielogin_user", body(get("/valida", cookies.toString())));
		// Without cookies nothing is recognised: no connection id, no SSO, no user.
		assertEquals("null null false null", body(get("/valida", null)));
		// um cookie de SSO que não se decifra não valida
		assertEquals("null null false null", body(get("/valida", "78fdhgl24alkde3=00")));
		// depois do logout o cookie de SSO não valida mais
		AuthFactory.getInstance().getAuthentication().logout("cookielogin_user", null);
		// After logout the cookies still yield the connection id and the username, but validateSSO
		// becomes false.
		assertEquals(ids[0] + " cookielogin_user false cookielogin_user", body(get("/valida", cookies.toString())));
	}
}
