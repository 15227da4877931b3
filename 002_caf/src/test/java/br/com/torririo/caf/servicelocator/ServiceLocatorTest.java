package br.com.torririo.caf.servicelocator;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import br.com.torririo.caf.core.config.xml.JdbcType;
import br.com.torririo.caf.db.util.DatabaseUtil;
import br.com.torririo.caf.naming.NamingFactory;
import br.com.torririo.caf.naming.impl.GenericNaming;

import java.sql.Connection;

import javax.jms.QueueConnectionFactory;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.Test;
import org.postgresql.ds.PGSimpleDataSource;

/**
 * C2: ServiceLocator and NamingFactory find a DataSource, a queue factory and a local service in
 * the JNDI provider, and serve later calls from their cache.
 */
public class ServiceLocatorTest {

	@Test
	public void looksUpAndCaches() throws Exception {
		JdbcType jdbc = DatabaseUtil.getDatasourceType("caf").getJdbc();
		PGSimpleDataSource pg = new PGSimpleDataSource();
		pg.setURL(jdbc.getDburl());
		pg.setUser(jdbc.getUsername());
		Context ctx = new InitialContext();
		ctx.rebind("c2DataSource", pg);
		ctx.rebind("c2QueueFactory", new ActiveMQConnectionFactory("vm://c2"));

		assertTrue(NamingFactory.getInstance().getNaming() instanceof GenericNaming);
		ServiceLocator locator = ServiceLocator.getInstance();
		DataSource ds = locator.getDataSource("c2DataSource", null);
		Connection conn = ds.getConnection();
		assertTrue(conn.isValid(5));
		conn.close();
		QueueConnectionFactory qcf = locator.getQueueConnectionFactory("c2QueueFactory", "local");
		assertNotNull(qcf);

		ctx.unbind("c2DataSource");
		ctx.unbind("c2QueueFactory");
		assertSame(ds, locator.getDataSource("c2DataSource", null));
		assertSame(qcf, locator.getQueueConnectionFactory("c2QueueFactory", "local"));

		final Object service = new Object();
		assertSame(service, locator.getService(new ReflectionServiceProvider(new Servico()) {
			public Object getService() {
				return service;
			}
		}));
	}

	/** Bean whose properties tell ReflectionServiceProvider how to locate the service. */
	public static class Servico {
		public String getContext() {
			return "local";
		}

		public String getUseEjb() {
			return "false";
		}

		public String getJndiName() {
			return "c2Servico";
		}
	}
}
