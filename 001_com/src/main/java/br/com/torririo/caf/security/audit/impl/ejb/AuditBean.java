/*
 * Remote EJB interface exposing the AuditServices operations to clients.
 */
package br.com.torririo.caf.security.audit.impl.ejb;

import br.com.torririo.caf.security.audit.AuditServices;

import javax.ejb.EJBObject;

public interface AuditBean extends EJBObject, AuditServices 
{
}
