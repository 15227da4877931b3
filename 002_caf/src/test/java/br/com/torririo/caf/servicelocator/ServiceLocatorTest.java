package br.com.torririo.caf.servicelocator;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import br.com.torririo.caf.core.config.xml.JdbcType;
import br.com.torririo.caf.dataprovider.impl.ejb.EjbDataProviderFacade;
import br.com.torririo.caf.dataprovider.impl.ejb.EjbDataProviderFacadeHome;
import br.com.torririo.caf.db.util.DatabaseUtil;
import br.com.torririo.caf.naming.NamingFactory;
import br.com.torririo.caf.naming.impl.GenericNaming;

import java.sql.Connection;
import java.util.Properties;

import javax.jms.QueueConnectionFactory;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.Test;
import org.postgresql.ds.PGSimpleDataSource;

/**
 * ServiceLocator and NamingFactory find a DataSource and a queue factory in the JNDI provider and
 * serve later calls from their cache; the service of an ExtendedServiceProvider is created from its
 * narrowed EJB home.
 */
public class ServiceLocatorTest {

	@Test
	public void looksUpAndCaches() throws Exception {
		JdbcType jdbc = DatabaseUtil.getDatasourceType("caf").getJdbc();
		PGSimpleDataSource pg = new PGSimpleDataSource();
		pg.setURL(jdbc.getDburl());
		pg.setUser(jdbc.getUsername());
		Context ctx = new InitialContext();
		ctx.rebind("locatorDataSource", pg);
		ctx.rebind("locatorQueueFactory", new ActiveMQConnectionFactory("vm://locator"));

		assertTrue(NamingFactory.getInstance().getNaming() instanceof GenericNaming);
		ServiceLocator locator = ServiceLocator.getInstance();
		DataSource ds = locator.getDataSource("locatorDataSource", null);
		Connection conn = ds.getConnection();
		assertTrue(conn.isValid(5));
		conn.close();
		QueueConnectionFactory qcf = locator.getQueueConnectionFactory("locatorQueueFactory", "local");
		assertNotNull(qcf);

		ctx.unbind("locatorDataSource");
		ctx.unbind("locatorQueueFactory");
		assertSame(ds, locator.getDataSource("locatorDataSource", null));
		assertSame(qcf, locator.getQueueConnectionFactory("locatorQueueFactory", "local"));
	}

	@Test
	public void createsTheEjbOfAnExtendedServiceProvider() throws Exception {
		// The home of the data provider facade (META-INF/ejb-jar.xml) in OpenEJB's embedded container,
		// published under its JNDI name in the naming context of caf-config.xml.
		Properties openejb = new Properties();
		openejb.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.client.LocalInitialContextFactory");
		openejb.put("openejb.jndiname.format", "{ejbName}");
		String jndiName = new Servico().getJndiName();
		new InitialContext().rebind(jndiName, new InitialContext(openejb).lookup(jndiName));

		assertTrue(ServiceLocator.getInstance().getService(new FachadaProvider()) instanceof EjbDataProviderFacade);
	}

	/** Locates the data provider facade from the properties of a Servico, narrowing its EJB home. */
	public static class FachadaProvider extends ReflectionServiceProvider implements ExtendedServiceProvider {
		public FachadaProvider() {
			super(new Servico());
		}

		public Class getEJBHomeClass() {
			return EjbDataProviderFacadeHome.class;
		}

		public Object getService() {
			return null;
		}
	}

	/** Bean whose properties tell ReflectionServiceProvider how to locate the service. */
	public static class Servico {
		public String getContext() {
			return "local";
		}

		public String getUseEjb() {
			return "true";
		}

		public String getJndiName() {
			return EjbDataProviderFacade.class.getName();
		}
	}
}
