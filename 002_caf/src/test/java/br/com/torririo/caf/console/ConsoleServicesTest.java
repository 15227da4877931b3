/*
 * Checks ConsoleServices against the sources that other code reads. The configuration text must
 * equal Config's. A component is looked up by its name-and-version key, with its release notes and
 * JAR entries. A temporary log4j file is written and then read back through tail.
 */
package br.com.torririo.caf.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.torririo.caf.core.config.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.junit.Test;

/**
 * ConsoleServices shows the configuration text, the components found on the classpath with
 * their JAR, and the end of a log4j log file.
 */
public class ConsoleServicesTest {

	@Test
	public void configComponentsAndLogTail() throws Exception {
		ConsoleServices console = ConsoleServices.getInstance();
		assertEquals(Config.getInstance().getCafConfigFileContent(), console.getCafConfigFileContent());
		assertTrue(console.getCafConfigFileContent().contains("<datasource"));

		ComponentInfo component = (ComponentInfo) console.getComponentInfoMap().get("console-1.0");
		assertEquals("Componente do console", component.getName());
		// Each release-note line comes back followed by <br> and a newline.
		assertEquals("Primeira versao<br>\n", component.getReleaseNotes());
		List entries = new ArrayList();
		for (Iterator it = component.getJarInfo().getJarEntryInfoList().iterator(); it.hasNext();) {
			entries.add(((JAREntryInfo) it.next()).getName());
		}
		assertTrue(entries.contains("ComponentInfo.properties"));

		File log = File.createTempFile("console-tail", ".log");
		log.deleteOnExit();
		Logger logger = Logger.getLogger("caf.console.tail");
		// The %m%n layout writes each message alone on its line, so tail returns the bare texts.
		FileAppender appender = new FileAppender(new PatternLayout("%m%n"), log.getPath());
		logger.addAppender(appender);
		for (int i = 1; i <= 5; i++) {
			logger.error("linha " + i);
		}
		try {
			assertTrue(console.getLog4jFileLoggers().contains(log.getPath()));
			assertEquals(Arrays.asList("linha 4", "linha 5"), console.tail(log.getPath(), 2));
		} finally {
			// The appender is removed and closed even on failure, so the shared logger stops
			// writing to the temp file.
			logger.removeAppender(appender);
			appender.close();
		}
	}
}
