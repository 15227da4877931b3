package br.com.torririo.caf.security.auth.login.impl.ejb;

import br.com.torririo.caf.security.auth.login.LoginManager;

import javax.ejb.EJBObject;

/**
 * Equivalente a versão local do LoginManager<br>
 *
 */
public interface LoginManagerBean extends EJBObject, LoginManager
{
}
