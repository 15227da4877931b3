/*
 * Loads caf-config.xml once through Config and walks its bound object tree, asserting values from
 * each section. Many assertions join several attributes with '|', so one failure message shows
 * them all.
 */
package br.com.torririo.caf.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import br.com.torririo.caf.core.config.xml.CafConfig;
import br.com.torririo.caf.core.config.xml.ContextType;
import br.com.torririo.caf.core.config.xml.DatasourceType;
import br.com.torririo.caf.core.config.xml.FilterChainType;
import br.com.torririo.caf.core.config.xml.FilterType;
import br.com.torririo.caf.core.config.xml.JmsType;
import br.com.torririo.caf.core.config.xml.LoginModuleType;
import br.com.torririo.caf.core.config.xml.OnErrorType;
import br.com.torririo.caf.core.config.xml.ParamType;
import br.com.torririo.caf.core.config.xml.ResourceType;
import br.com.torririo.caf.core.config.xml.SecurityType;
import br.com.torririo.caf.core.config.xml.ServerType;
import br.com.torririo.caf.core.config.xml.SmtpType;

import org.junit.Test;

/**
 * Config.getInstance().getCafConfig() loads caf-config.xml from the classpath through the
 * JAXB 1.0 binding.
 */
public class ConfigTest {

	@Test
	public void carregaCafConfigDoClasspath() {
		CafConfig cfg = Config.getInstance().getCafConfig();
		assertNull(cfg.getStartupClass());
		assertEquals("log4j", cfg.getLog().getFramework());
		// Boolean-like attributes such as init come back as strings, so they are compared with
		// "false" and "true".
		assertEquals("false", cfg.getLog().getInit());
		assertEquals("pt", cfg.getI18N().getLanguage());

		assertEquals("br.com.torririo.caf.naming.NamingFactory", cfg.getNaming().getFactory());
		assertEquals("Generic", cfg.getNaming().getAppserver().getName());
		ContextType ctx = (ContextType) cfg.getNaming().getContext().get(0);
		// The context id local is the one that the JNDI datasource and the JMS entry below refer
		// to.
		assertEquals("local|true", ctx.getId() + "|" + ctx.getDefault());

		DatasourceType ds = (DatasourceType) cfg.getDatabase().getDatasource().get(0);
		assertEquals("caf|true", ds.getId() + "|" + ds.getDefault());
		assertEquals("jdbc:postgresql://127.0.0.1:5432/security", ds.getJdbc().getDburl());
		// Joins driver, username, the password-crypto flag and maxconn, which is 5.
		assertEquals("org.postgresql.Driver|postgres|true|5", ds.getJdbc().getDriver() + "|" + ds.getJdbc().getUsername() + "|"
				+ ds.getJdbc().getIsPasswordCryptoUse() + "|" + ds.getJdbc().getMaxconn());
		// pool_monitor is the param that ConnectionPoolTest expects to reach CafConnectionPool.
		assertEquals("pool_monitor", ((ParamType) ds.getParam().get(0)).getName());
		ds = (DatasourceType) cfg.getDatabase().getDatasource().get(1);
		// Only the JNDI name and the context local are checked for the second datasource.
		assertEquals("cafJndi|cafDS|local", ds.getId() + "|" + ds.getJndiName() + "|" + ds.getContext());

		JmsType jms = (JmsType) cfg.getMessaging().getJms().get(0);
		assertEquals("cafJms|true|local|cafQueueFactory|cafQueue", jms.getId() + "|" + jms.getDefault() + "|" + jms.getContext()
				+ "|" + jms.getQueueFactory() + "|" + jms.getQueueName());
		// holdTime is a boxed number, so its longValue is compared with the long 1.
		assertEquals(1L, ((OnErrorType) jms.getOnError().get(0)).getHoldTime().longValue());

		SmtpType smtp = (SmtpType) cfg.getNotification().getSmtp().get(0);
		// Checks the id, the default flag and the first server name of the first SMTP entry.
		assertEquals("caf|true|127.0.0.1", smtp.getId() + "|" + smtp.getDefault() + "|" + ((ServerType) smtp.getServer().get(0)).getName());

		// Each list is read by index and cast, since the binding returns untyped lists.
		FilterType filter = (FilterType) cfg.getInterceptingFilter().getFilterList().getFilter().get(0);
		ParamType param = (ParamType) filter.getParam().get(0);
		assertEquals("session|br.com.torririo.caf.filter.SessionFilter|invalidSessionPage=/index.jsp",
				filter.getId() + "|" + filter.getImpl() + "|" + param.getName() + "=" + param.getValue());
		FilterChainType chain = (FilterChainType) cfg.getInterceptingFilter().getFilterChainList().getFilterChain().get(0);
		// The chain's value, session, is the id of the filter checked above.
		assertEquals("default|true|session", chain.getId() + "|" + chain.getDefault() + "|" + chain.getValue());
		// The console's first resource is the configuration file itself.
		assertEquals("caf-config.xml", ((ResourceType) cfg.getConsole().getResourceList().getResource().get(0)).getPath());

		SecurityType sec = cfg.getSecurity();
		// Joins seven security attributes in getter order.
		assertEquals("postgresql|true|caf|1|false|false|127.0.0.1", sec.getTargetDatabase() + "|" + sec.getBytesToHexa() + "|"
				+ sec.getDatasourceId() + "|" + sec.getSystemId() + "|" + sec.getUseEjb() + "|" + sec.getEmailSend() + "|" + sec.getEmailSmtp());
		assertEquals("true", sec.getAuthentication().getUseCafConfiguration());
		// Index 1 is the second login module; the first one is not checked.
		LoginModuleType lm = (LoginModuleType) sec.getAuthentication().getLoginModule().get(1);
		assertEquals("br.com.torririo.caf.security.auth.login.SubjectBuilderLoginModule|required", lm.getImpl() + "|" + lm.getFlag());
		assertEquals("MD5", sec.getCrypto().getAlgorithm());
	}
}
