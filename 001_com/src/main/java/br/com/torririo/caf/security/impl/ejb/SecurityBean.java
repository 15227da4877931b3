package br.com.torririo.caf.security.impl.ejb;

import br.com.torririo.caf.security.DomainServices;
import br.com.torririo.caf.security.ParametersServices;
import br.com.torririo.caf.security.PermissionServices;
import br.com.torririo.caf.security.ProfileServices;
import br.com.torririo.caf.security.SystemServices;
import br.com.torririo.caf.security.UserServices;

import javax.ejb.EJBObject;

/**
 * Remote Interface para o Session Bean: SecuritySession.
 */
public interface SecurityBean extends EJBObject, UserServices, ProfileServices, PermissionServices, DomainServices, SystemServices, ParametersServices {
}
