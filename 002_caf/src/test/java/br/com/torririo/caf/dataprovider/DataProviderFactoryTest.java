package br.com.torririo.caf.dataprovider;

import static org.junit.Assert.assertEquals;

import br.com.torririo.caf.db.pool.ConnectionPool;

import java.io.File;
import java.sql.Connection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * C8: DataProviderFactory builds the DB provider on PostgreSQL and the ExtraInfo provider over the
 * CSV provider on a small CSV file (the Proxy provider and its EJB facade run in OpenEJB: 001_com's
 * EjbFacadesTest).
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
}
