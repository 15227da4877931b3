package br.com.torririo.caf.dataprovider;

import static org.junit.Assert.assertEquals;

import br.com.torririo.caf.dataprovider.impl.ejb.DPServiceProvider;
import br.com.torririo.caf.dataprovider.impl.ejb.EjbDataProviderFacade;
import br.com.torririo.caf.dataprovider.impl.ejb.EjbDataProviderFacadeBean;
import br.com.torririo.caf.dataprovider.impl.ejb.EjbDataProviderFacadeHome;
import br.com.torririo.caf.db.pool.ConnectionPool;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.naming.InitialContext;

import org.junit.Test;

/**
 * C8: DataProviderFactory builds the DB provider on PostgreSQL, the ExtraInfo provider over the
 * CSV provider on a small CSV file, and the Proxy provider, whose facade home is bound in JNDI.
 */
public class DataProviderFactoryTest {

	private static final String XML = "/dataprovider-c8.xml";

	@Test
	public void providersReturnData() throws Exception {
		String csv = new File(getClass().getResource("/dataprovider-c8.csv").toURI()).getPath();
		DataProviderFactory factory = DataProviderFactory.getInstance();

		Map params = params(ExtraInfoDataProvider.class);
		params.put("actual_data_provider", CSVDataProvider.class.getName());
		params.put("csv_file", csv);
		params.put("index_0", "3");
		params.put("text_0", "[@2]-[@1]");
		assertEquals(Arrays.asList(Arrays.asList("1", "um", "um-1"), Arrays.asList("2", "dois", "dois-2")),
				factory.createDataProvider(XML, params).getData());

		new InitialContext().rebind(new DPServiceProvider(null).getJndiName(), Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class[] {EjbDataProviderFacadeHome.class}, new Container()));
		params = params(ProxyDataProvider.class);
		params.put("remoteClass", CSVDataProvider.class.getName());
		params.put("contextId", "local");
		params.put("remoteParameters", "csv_file");
		params.put("csv_file", csv);
		assertEquals(Arrays.asList(Arrays.asList("1", "um"), Arrays.asList("2", "dois")),
				factory.createDataProvider(XML, params).getData());

		ConnectionPool pool = ConnectionPool.getInstance("caf");
		Connection conn = pool.getConnection();
		conn.createStatement().execute("drop table if exists t_caf_c8; create table t_caf_c8 (id int, nome varchar(10));"
				+ "insert into t_caf_c8 values (1, 'um'), (2, 'dois'), (3, 'tres')");
		pool.freeConnection(conn);
		try {
			params = params(DBDataProvider.class);
			params.put("dataSourceId", "caf");
			params.put("minimo", "1");
			assertEquals(Arrays.asList(Arrays.asList(2, "dois"), Arrays.asList(3, "tres")),
					factory.createDataProvider(XML, params).getData());
		} finally {
			conn = pool.getConnection();
			conn.createStatement().execute("drop table t_caf_c8");
			pool.freeConnection(conn);
		}
	}

	private static Map params(Class provider) {
		Map params = new HashMap();
		params.put("classe", provider.getName());
		return params;
	}

	/** Plays the EJB container: the home creates a facade whose calls go to a new bean. */
	private static class Container implements InvocationHandler {
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			if (method.getName().equals("create")) {
				return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {EjbDataProviderFacade.class}, this);
			}
			return EjbDataProviderFacadeBean.class.getMethod(method.getName(), method.getParameterTypes())
					.invoke(new EjbDataProviderFacadeBean(), args);
		}
	}
}
