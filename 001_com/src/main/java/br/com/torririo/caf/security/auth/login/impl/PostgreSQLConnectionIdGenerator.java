package br.com.torririo.caf.security.auth.login.impl;

/**
 * Especialização de gerador de id de conexão para PostgreSQL através de um método SQL.
 */
public class PostgreSQLConnectionIdGenerator extends ConnectionIdGenerator {

	@Override
	protected String getQuery() {
		// Ids come from the database sequence sq_connection_id, so they stay distinct across
		// processes.
		return "SELECT nextval('sq_connection_id')";
	}
	
}
