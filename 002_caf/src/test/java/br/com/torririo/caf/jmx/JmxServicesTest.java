/*
 * Starts the HTML adaptor on JmxServices' MBean server and polls its HTTP port until the page is
 * served. It checks that the page lists the adaptor itself, then stops and unregisters it.
 */
package br.com.torririo.caf.jmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.Scanner;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.Test;

/**
 * JmxServices publishes the HTML adaptor of its MBean server, which then serves the agent's
 * page on the adaptor's port (8082).
 */
public class JmxServicesTest {

	@Test
	public void htmlAdaptorServes() throws Exception {
		MBeanServer server = JmxServices.getInstance().getServer();
		JmxServices.getInstance().publishHtmlAdaptor(server);
		ObjectName adaptor = new ObjectName("Adaptor:name=AdaptadorHTML");
		try {
			URL url = new URL("http", InetAddress.getLoopbackAddress().getHostAddress(), 8082, "/");
			String page = null;
			// Retries up to 50 times, 100 ms apart, because the adaptor may not be listening yet
			// and so refuses the connection.
			for (int i = 0; page == null && i < 50; i++) {
				try {
					HttpURLConnection http = (HttpURLConnection) url.openConnection();
					assertEquals(200, http.getResponseCode());
					InputStream in = http.getInputStream();
					// The \A delimiter makes next return the whole body.
					page = new Scanner(in, "ISO-8859-1").useDelimiter("\\A").next();
					in.close();
				} catch (java.net.ConnectException exc) {
					Thread.sleep(100);
				}
			}
			assertTrue(page.contains(">name=AdaptadorHTML</A>"));
		} finally {
			// The adaptor is stopped before it is unregistered, so the port is released for later
			// runs.
			server.invoke(adaptor, "stop", null, null);
			server.unregisterMBean(adaptor);
		}
	}
}
