package br.com.torririo.caf.security.impl.ejb;

import br.com.torririo.caf.security.CryptoServices;

import javax.ejb.EJBObject;

/**
 * Remote Interface para o Session Bean: CryptoSession.
 */
public interface CryptoBean extends EJBObject, CryptoServices {
}
