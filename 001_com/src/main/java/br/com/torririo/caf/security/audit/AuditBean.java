/*
 * Read-only view of one audit record, either a login or an operation event, with the kind held in
 * the event type as L or O.
 */
package br.com.torririo.caf.security.audit;

public interface AuditBean extends java.io.Serializable {
	
	public static final String LOGIN = "L";
	public static final String OPERATION = "O";
	
	String getUsername();

	String getPassword();

	String getRemoteAddress();

	String getOperation();

	java.util.Date getEventDate();

	String getEventType();

	String getDomain();

	String getSystem();

}
