/*
 * EJB home whose create() yields an AuditBean remote for audit calls.
 */
package br.com.torririo.caf.security.audit.impl.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface AuditHome extends EJBHome
{
	AuditBean create() throws CreateException, RemoteException;
}
