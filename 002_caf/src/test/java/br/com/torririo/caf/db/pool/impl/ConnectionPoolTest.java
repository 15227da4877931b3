/*
 * Exercises the caf pool from caf-config.xml against a live PostgreSQL. It covers nested
 * transactions, generated keys, savepoints and the driver's error for a missing database. It also
 * tests a pool over a DataSource bound under cafJndi's JNDI name. The tests create and drop their
 * own tables, and every borrowed connection goes back through freeConnection.
 */
package br.com.torririo.caf.db.pool.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.torririo.caf.core.config.xml.JdbcType;
import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.db.pool.RollbackException;
import br.com.torririo.caf.db.util.DatabaseUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Statement;

import javax.naming.InitialContext;

import org.junit.Test;
import org.postgresql.ds.PGSimpleDataSource;

/**
 * ConnectionPool on PostgreSQL through &lt;jdbc&gt; (CafConnectionPool with its &lt;param&gt;s and an
 * encrypted password) and through a jndiName DataSource.
 */
public class ConnectionPoolTest {

	@Test
	public void jdbcPoolNestsTransactionsAndRollsBack() throws Exception {
		ConnectionPool pool = ConnectionPool.getInstance("caf");
		Connection conn = pool.getConnection();
		// pool_monitor, a <param> of the datasource, reached the CafConnectionPool
		assertTrue(CafConnectionPool._monitorMap.containsKey(conn));
		conn.createStatement().execute("drop table if exists t_caf_pool_transacao; create table t_caf_pool_transacao (id int)");
		pool.freeConnection(conn);
		try {
			pool.beginTransaction(ConnectionPool.TX_REQUIRED);
			// Each insert borrows and frees its own connection, yet the rows join the open
			// transaction, which the counts below rely on.
			insert(pool);
			pool.beginTransaction(ConnectionPool.TX_REQUIRED);
			insert(pool);
			// Ends only the inner TX_REQUIRED level; the outer one stays open.
			pool.endTransaction();
			try {
				pool.doRollback();
				fail();
			} catch (RollbackException exc) {
				pool.endTransaction();
			}
			// Zero rows means the rollback undid both inserts, the inner one included.
			assertEquals(0, count(pool));
			pool.beginTransaction(ConnectionPool.TX_REQUIRED);
			insert(pool);
			pool.endTransaction();
			// A single committed transaction leaves exactly one row.
			assertEquals(1, count(pool));
		} finally {
			conn = pool.getConnection();
			conn.createStatement().execute("drop table t_caf_pool_transacao");
			pool.freeConnection(conn);
		}
	}

	@Test
	public void jdbcPoolReturnsGeneratedKeys() throws Exception {
		ConnectionPool pool = ConnectionPool.getInstance("caf");
		Connection conn = pool.getConnection();
		try {
			// ON COMMIT DROP keeps the table only until the transaction ends, so the next insert
			// relies on the pool's connection not committing each statement.
			conn.createStatement().execute("create temp table t_caf_pool_chave (id serial, nome varchar(10)) on commit drop");
			PreparedStatement stmt = conn.prepareStatement("insert into t_caf_pool_chave (nome) values ('a')",
					Statement.RETURN_GENERATED_KEYS);
			stmt.executeUpdate();
			ResultSet keys = stmt.getGeneratedKeys();
			assertTrue(keys.next());
			// A fresh serial column starts at 1.
			assertEquals(1, keys.getInt("id"));
		} finally {
			pool.freeConnection(conn);
		}
	}

	@Test
	public void jdbcPoolRollsBackToASavepoint() throws Exception {
		ConnectionPool pool = ConnectionPool.getInstance("caf");
		Connection conn = pool.getConnection();
		try {
			conn.createStatement().execute("create temp table t_caf_pool_savepoint (id int) on commit drop; insert into t_caf_pool_savepoint values (1)");
			Savepoint savepoint = conn.setSavepoint();
			conn.createStatement().execute("insert into t_caf_pool_savepoint values (2)");
			// Rolling back to the savepoint undoes only the second insert.
			conn.rollback(savepoint);
			ResultSet rs = conn.createStatement().executeQuery("select id from t_caf_pool_savepoint");
			assertTrue(rs.next());
			assertEquals(1, rs.getInt(1));
			assertFalse(rs.next());
		} finally {
			// Ends the transaction, which also drops the temporary table, before the connection
			// returns to the pool.
			conn.rollback();
			pool.freeConnection(conn);
		}
	}

	@Test
	public void jdbcPoolReportsTheDriversErrorForAMissingDatabase() throws Exception {
		CafConnectionPool pool = new CafConnectionPool();
		pool.addParameter("driver", "org.postgresql.Driver");
		pool.addParameter("dburl", "jdbc:postgresql://127.0.0.1:5432/t_caf_pool_sem_base");
		pool.addParameter("username", "postgres");
		pool.addParameter("maxconn", "1");
		// The test expects init to succeed and the driver's error to surface on getConnection.
		pool.init();
		try {
			pool.getConnection();
			fail();
		} catch (SQLException exc) {
			// invalid_catalog_name: the database does not exist
			assertEquals("3D000", exc.getSQLState());
		}
	}

	@Test
	public void jndiDataSourcePool() throws Exception {
		JdbcType jdbc = DatabaseUtil.getDatasourceType("caf").getJdbc();
		PGSimpleDataSource ds = new PGSimpleDataSource();
		ds.setURL(jdbc.getDburl());
		ds.setUser(jdbc.getUsername());
		// Binds a PostgreSQL DataSource, built from the caf datasource's URL and user, under the
		// JNDI name that cafJndi declares.
		new InitialContext().rebind(DatabaseUtil.getDatasourceType("cafJndi").getJndiName(), ds);

		ConnectionPool pool = ConnectionPool.getInstance("cafJndi");
		Connection conn = pool.getConnection();
		ResultSet rs = conn.createStatement().executeQuery("select 1");
		assertTrue(rs.next());
		pool.freeConnection(conn);
		// For a DataSource pool, freeConnection closes the connection rather than keeping it.
		assertTrue(conn.isClosed());
	}

	private static void insert(ConnectionPool pool) throws Exception {
		Connection conn = pool.getConnection();
		conn.createStatement().execute("insert into t_caf_pool_transacao values (1)");
		pool.freeConnection(conn);
	}

	private static int count(ConnectionPool pool) throws Exception {
		Connection conn = pool.getConnection();
		ResultSet rs = conn.createStatement().executeQuery("select count(*) from t_caf_pool_transacao");
		rs.next();
		int count = rs.getInt(1);
		pool.freeConnection(conn);
		return count;
	}
}
