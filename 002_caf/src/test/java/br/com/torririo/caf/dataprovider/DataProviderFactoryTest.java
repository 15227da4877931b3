/*
 * Drives DataProviderFactory with one XML descriptor and a parameter map whose classe entry picks
 * the provider. It runs an ExtraInfo provider over a CSV file, then a DB provider over a table the
 * test creates and drops, and finally a missing descriptor. Each run compares the getData rows as
 * nested lists.
 */
package br.com.torririo.caf.dataprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import br.com.torririo.caf.db.pool.ConnectionPool;

import java.io.File;
import java.sql.Connection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * DataProviderFactory builds the DB provider on PostgreSQL and the ExtraInfo provider over the
 * CSV provider on a small CSV file, and fails with its own message on a missing XML file (the Proxy
 * provider and its EJB facade run in OpenEJB: 001_com's EjbFacadesTest).
 */
public class DataProviderFactoryTest {

	private static final String XML = "/dataprovider-factory.xml";

	@Test
	public void providersReturnData() throws Exception {
		// The resource is resolved to a file-system path, since the CSV provider receives it as a
		// plain string parameter.
		String csv = new File(getClass().getResource("/dataprovider-factory.csv").toURI()).getPath();
		DataProviderFactory factory = DataProviderFactory.getInstance();

		Map params = params(ExtraInfoDataProvider.class);
		params.put("actual_data_provider", CSVDataProvider.class.getName());
		params.put("csv_file", csv);
		params.put("index_0", "3");
		// The added column's text takes the second and first columns, so the row 1, um yields
		// um-1.
		params.put("text_0", "[@2]-[@1]");
		assertEquals(Arrays.asList(Arrays.asList("1", "um", "um-1"), Arrays.asList("2", "dois", "dois-2")),
				factory.createDataProvider(XML, params).getData());
		// Creating the provider writes a titulo entry back into the caller's map.
		assertEquals("Rela\u00e7\u00e3o", params.get("titulo"));

		ConnectionPool pool = ConnectionPool.getInstance("caf");
		Connection conn = pool.getConnection();
		conn.createStatement().execute("drop table if exists t_caf_dataprovider;"
				+ "create table t_caf_dataprovider (id int, nome varchar(10));"
				+ "insert into t_caf_dataprovider values (1, 'um'), (2, 'dois'), (3, 'tres')");
		pool.freeConnection(conn);
		try {
			params = params(DBDataProvider.class);
			params.put("dataSourceId", "caf");
			params.put("minimo", "1");
			// With minimo 1, only rows 2 and 3 come back, with id as an Integer.
			assertEquals(Arrays.asList(Arrays.asList(2, "dois"), Arrays.asList(3, "tres")),
					factory.createDataProvider(XML, params).getData());

			params = params(DBDataProvider.class);
			params.put("dataSourceId", "caf");
			params.put("query", "select id, nome from t_caf_dataprovider where 1 = 1 {and id between [@de] and [@ate]} and nome <> [@fora] order by id");
			params.put("fora", "dois");
			// No de or ate parameter is given, so the braced range is left out and only nome <>
			// 'dois' filters, leaving rows 1 and 3.
			assertEquals(Arrays.asList(Arrays.asList(1, "um"), Arrays.asList(3, "tres")),
					factory.createDataProvider(XML, params).getData());
		} finally {
			conn = pool.getConnection();
			conn.createStatement().execute("drop table t_caf_dataprovider");
			pool.freeConnection(conn);
		}

		try {
			// Reuses the last map; only the descriptor path matters here.
			factory.createDataProvider("/dataprovider-ausente.xml", params);
			fail();
		} catch (RuntimeException e) {
			assertEquals("Arquivo: /dataprovider-ausente.xml não encontrado!", e.getMessage());
		}
	}

	private static Map params(Class provider) {
		Map params = new HashMap();
		params.put("classe", provider.getName());
		return params;
	}
}
