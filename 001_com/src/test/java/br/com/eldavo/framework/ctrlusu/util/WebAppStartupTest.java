package br.com.eldavo.framework.ctrlusu.util;

import static org.junit.Assert.assertEquals;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.mail.MailFactory;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Test;

/**
 * A aplicação web (src/main/webapp) sobe no Jetty 9.4; o CafServlet lê o WEB-INF/caf-config.xml e executa
 * a StartupClass configurada, que roda InicializadorParametrosFWSecurity.inicializar().
 */
public class WebAppStartupTest {

	@Test
	public void iniciaAplicacaoWeb() throws Exception {
		Server server = new Server(0);
		WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
		webapp.setThrowUnavailableOnStartupException(true);
		server.setHandler(webapp);
		server.start();
		try {
			assertEquals("br.com.eldavo.framework.ctrlusu.util.CtrlUsuStartupClass", Config.getInstance().getCafConfig().getStartupClass());
			// última instrução de inicializar()
			assertEquals("br.com.eldavo.framework.ctrlusu.integration.mail.SynchroMailFactory",
					MailFactory.getInstance().getClass().getName());
		} finally {
			server.stop();
		}
	}
}
