/*
 * Remote EJB interface that combines the container's EJBObject contract with the ErrorManager
 * operations.
 */
package br.com.torririo.caf.security.auth.error.impl.ejb;

import br.com.torririo.caf.security.auth.error.ErrorManager;

import javax.ejb.EJBObject;

public interface ErrorManagerBean extends EJBObject, ErrorManager {
}
