/*
 * Configures the framework for log4j through StartupClass.init, using a LogType built in code that
 * names the property file to read. It then attaches a StringWriter appender to the log4j logger
 * with the same category, so the test can read what the framework's Logger sent through log4j. The
 * level checks depend on that property file enabling info and disabling debug for the category.
 * The implementation is switched to NONE and put back to LOG4J in finally, because registerLogImpl
 * is static and would otherwise silence every later test.
 */
package br.com.torririo.caf.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.torririo.caf.core.config.xml.CafConfig;
import br.com.torririo.caf.core.config.xml.LogType;
import br.com.torririo.caf.core.config.xml.ObjectFactory;
import br.com.torririo.caf.startup.StartupClass;

import java.io.StringWriter;

import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

/**
 * After StartupClass.init with a log4j &lt;log&gt; section (log4j set up from the property file,
 * then Logger.registerLogImpl(LOG4J)), Logger writes through log4j at the file's levels; with
 * registerLogImpl(NONE) it writes nothing.
 */
public class LoggerLog4jTest {

	@Test
	public void escreveViaLog4j() throws Exception {
		ObjectFactory factory = new ObjectFactory();
		LogType log = factory.createLogType();
		log.setFramework("log4j");
		log.setInit("true");
		log.setReadClassLoader("true");
		log.setPropertyFile("log4j-logger.properties");
		CafConfig config = factory.createCafConfig();
		config.setLog(log);
		new StartupClass() {
			public void onStartup() {
			}
		}.init(config);

		StringWriter saida = new StringWriter();
		// The layout "%p %m;" writes each event as "LEVEL message;", so the order of the accepted
		// events can be read straight from the buffer.
		org.apache.log4j.Logger.getLogger("caf.logger.log4j").addAppender(new WriterAppender(new PatternLayout("%p %m;"), saida));
		Logger logger = Logger.getLogger("caf.logger.log4j");
		assertTrue(logger.isInfoEnabled());
		assertFalse(logger.isDebugEnabled());
		logger.debug("oculta");
		logger.info("info");
		logger.error("erro", new RuntimeException());
		// The check uses startsWith because PatternLayout leaves the throwable to the appender,
		// which writes the RuntimeException's stack trace after "ERROR erro;". The absence of
		// "DEBUG oculta;" shows that debug was filtered out.
		assertTrue(saida.toString(), saida.toString().startsWith("INFO info;ERROR erro;"));

		// From here on every Logger must discard output, even at error level, until LOG4J is
		// registered again in finally.
		Logger.registerLogImpl(Logger.NONE);
		try {
			Logger.getLogger("caf.logger.log4j").error("nada");
			assertFalse(saida.toString().contains("nada"));
		} finally {
			Logger.registerLogImpl(Logger.LOG4J);
		}
	}
}
