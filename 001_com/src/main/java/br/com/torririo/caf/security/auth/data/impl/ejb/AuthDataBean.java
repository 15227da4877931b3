/*
 * Remote EJB component interface that joins EJBObject with AuthData's business methods.
 */
package br.com.torririo.caf.security.auth.data.impl.ejb;

import br.com.torririo.caf.security.auth.data.AuthData;

import javax.ejb.EJBObject;

public interface AuthDataBean extends EJBObject, AuthData {}
