/*
 * Remote EJB interface that exposes the Authorization operations.
 */
package br.com.torririo.caf.security.auth.impl.ejb;

import br.com.torririo.caf.security.auth.Authorization;

import javax.ejb.EJBObject;

public interface AuthorizationBean extends EJBObject, Authorization  {

}
