package br.com.torririo.caf.security.auth.login.impl;

import br.com.torririo.caf.db.pool.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Especialização de gerador de id de conexão para SQL Server através de um método SQL e UPDATE.
 */
public class SQLServerConnectionIdGenerator extends ConnectionIdGenerator {

	
	/**
	 * Gera os novos ids de conexão
	 * 
	 * @return Id de conexão.
	 * @throws Exception
	 * 			Exceção genérica explanando erros
	 */
	@Override
	public synchronized String newConnectionId() throws Exception {
		ConnectionPool pool;
		
		// A null datasource id uses the default pool.
		if (_datasourceId != null) {
			pool = ConnectionPool.getInstance(_datasourceId);
		} else {
			pool = ConnectionPool.getInstance();
		}

		Connection conn = pool.getConnection();
		PreparedStatement stmt = null;
		PreparedStatement updStmt = null;
		ResultSet rset = null;
		// If the table has no row, -1 is returned and the update changes nothing.
		int result = -1;
		boolean autoCommit = false;

		try {
			// synchronized serializes calls only within this JVM; the read and the increment are
			// separate statements run in one transaction, so the update lock holds until commit.
			autoCommit = conn.getAutoCommit();
			if (autoCommit) conn.setAutoCommit(false);
			stmt = conn.prepareStatement("SELECT nextval from sq_connection_id (updlock)");
			rset = stmt.executeQuery();
			if (rset.next()) {
				result = rset.getInt(1);
			}
			updStmt = conn.prepareStatement("UPDATE sq_connection_id SET nextval = nextval + 1");
			updStmt.executeUpdate();
			if (autoCommit) conn.commit();
		} finally {
			try {
				if (rset != null) rset.close();
				if (stmt != null) stmt.close();
				if (updStmt != null) updStmt.close();
				if (autoCommit) {
					conn.rollback();
					conn.setAutoCommit(true);
				}
			} finally {
				pool.freeConnection(conn);
			}
		}
		return String.valueOf(result);
	}

}
