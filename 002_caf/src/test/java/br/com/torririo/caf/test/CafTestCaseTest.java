package br.com.torririo.caf.test;

import br.com.torririo.caf.db.pool.ConnectionPool;

import java.sql.Connection;
import java.sql.ResultSet;

/**
 * A test built on CAFTestCase gets the pools of the configuration, queries inside their
 * transaction, and that transaction is rolled back at its end.
 */
public class CafTestCaseTest extends CAFTestCase {

	public CafTestCaseTest(String name) {
		super(name);
	}

	public void testQueryInsideRolledBackTransaction() throws Exception {
		ConnectionPool pool = ConnectionPool.getInstance();
		beginTransaction(CAF_POOL_SP);
		try {
			Connection conn = pool.getConnection();
			conn.createStatement().execute("create table t_caf_testcase_rollback (id int)");
			pool.freeConnection(conn);
			assertEquals(1, count(pool));
		} finally {
			endTransaction(CAF_POOL_SP);
		}
		assertEquals(0, count(pool));
	}

	private static int count(ConnectionPool pool) throws Exception {
		Connection conn = pool.getConnection();
		ResultSet rs = conn.createStatement().executeQuery("select count(*) from pg_tables where tablename = 't_caf_testcase_rollback'");
		rs.next();
		int count = rs.getInt(1);
		pool.freeConnection(conn);
		return count;
	}
}
