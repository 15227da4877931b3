package br.com.torririo.caf.security.auth.login.impl;

public class CacheConnectionIdGenerator extends ConnectionIdGenerator {
	// Requer a sequence sq_connection_id criada no banco.

	protected String getQuery() {
		// This uses Caché's SeqID syntax. The sequence value is raised by 10 here, unlike in the
		// other generators.
		return "SELECT SeqID('sq_connection_id')+10 FROM " + getSystemTable();
	}

	protected String getSystemTable() {
		return "DUAL";
	}

}
