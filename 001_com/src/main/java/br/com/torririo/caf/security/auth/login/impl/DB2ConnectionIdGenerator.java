/*
 * Supplies the DB2 form of the connection-id sequence query.
 */
package br.com.torririo.caf.security.auth.login.impl;

public class DB2ConnectionIdGenerator extends ConnectionIdGenerator {
	protected String getQuery() {
		return "SELECT nextval FOR sq_connection_id FROM SYSIBM.SYSDUMMY1";
	}
}
