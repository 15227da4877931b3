/*
 * Fills a JAAS Subject with principals for an authenticated user. It adds the login, connection
 * and remote address first, then the profiles and permissions read from the configured AuthData
 * source, then the domains that DomainServices reports for the user. Two class-wide flags, read
 * once from the security section of the CAF config, steer each run: whether login names are
 * upper-cased, and whether a user's general profiles are loaded alongside domain-scoped ones.
 * buildSubject wraps populateSubject for a new Subject. Profiles must be gathered before
 * permissions, because the profile names drive the per-profile permission lookups.
 */
package br.com.torririo.caf.security.auth.login;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.AuthenticationType;
import br.com.torririo.caf.core.config.xml.CafConfig;
import br.com.torririo.caf.core.config.xml.SecurityType;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.Domain;
import br.com.torririo.caf.security.DomainServices;
import br.com.torririo.caf.security.SecurityFactory;
import br.com.torririo.caf.security.auth.ConnectionPrincipal;
import br.com.torririo.caf.security.auth.DomainPrincipal;
import br.com.torririo.caf.security.auth.LoginPrincipal;
import br.com.torririo.caf.security.auth.PermissionPrincipal;
import br.com.torririo.caf.security.auth.ProfilePrincipal;
import br.com.torririo.caf.security.auth.RemoteAddressPrincipal;
import br.com.torririo.caf.security.auth.data.AuthData;
import br.com.torririo.caf.security.auth.data.AuthDataFactory;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.security.auth.Subject;

public class SubjectBuilder {
	private static Logger _logger = Logger.getLogger(SubjectBuilder.class.getName());
	private static SubjectBuilder _builder;
	/**
	 * When true, the user's general profiles are loaded even when a domain is given; only the
	 * exact string "false" in useAllProfiles turns it off.
	 */
	private static boolean _useAllProfiles = true;
	/**
	 * Set true unless upperLogin is "false" in any letter case, so a security section with no
	 * upperLogin value means names are upper-cased.
	 */
	private static boolean _upperLogin;

	static {
		try {
			CafConfig cafConfig = Config.getInstance().getCafConfig();
			SecurityType securityType = null;
			if(cafConfig != null) {
				securityType = cafConfig.getSecurity();
			}

			if(securityType != null) {
				AuthenticationType authenticationType = securityType.getAuthentication();
				String strUseAllProfiles = authenticationType == null ? null : authenticationType.getUseAllProfiles();
				if("false".equals(strUseAllProfiles)) {
					_useAllProfiles = false;
				}

				_upperLogin = !"false".equalsIgnoreCase(securityType.getUpperLogin());
			} else {
				_upperLogin = false;
				_useAllProfiles = true;
			}
		} catch(Exception e) {
			if(_logger.isDebugEnabled()) {
				_logger.debug("Erro pegando objeto 'useAllProfiles' do caf-config...", e);
			}
			// A failure while reading the config gives the same defaults as a missing security
			// section: no upper-casing and all profiles.
			_upperLogin = false;
			_useAllProfiles = true;
		}
	}

	/**
	 * Lazily creates the one shared builder; it keeps no per-call state, so every caller can share
	 * it.
	 */
	public static SubjectBuilder getInstance() {
		if(_builder == null) {
			_builder = new SubjectBuilder();
		}
		return _builder;
	}

	private SubjectBuilder() {
	}

	/**
	 * Adds the user's direct permissions, then the permissions of each profile in aProfiles, to
	 * principalSet; a null array from AuthData adds nothing. A failure for one profile is logged
	 * and rethrown, then caught by the outer handler, which logs again and throws the per-user
	 * message, so callers only see a RuntimeException naming the user.
	 */
	private void addPermissionPrincipals(String username, String[] aProfiles, Set principalSet, AuthData data) {
		PermissionPrincipal[] permissions = null;

		try {
			permissions = data.getPermissionsByUser(username);
			if(permissions != null) {
				for(int j = 0; j < permissions.length; j++)
					principalSet.add(permissions[j]);
			}

			if(aProfiles != null) {
				for(int i = 0; i < aProfiles.length; i++) {
					try {
						permissions = data.getPermissionsByProfile(aProfiles[i]);
						if(permissions != null) {
							for(int j = 0; j < permissions.length; j++)
								principalSet.add(permissions[j]);
						}
					} catch(Exception exc) {
						_logger.error("Erro buscando as permissoes para o perfil " + aProfiles[i], exc);
						throw new RuntimeException("Erro buscando as permissões para o perfil " + aProfiles[i] + ". Verifique o log para mais detalhes.");
					}
				}
			}
		} catch(Exception exc) {
			_logger.error("Erro buscando as permissoes para o usuário " + username, exc);
			throw new RuntimeException("Erro buscando as permissões para o usuário " + username + ". Verifique o log para mais detalhes.");
		}
	}

	/**
	 * Gathers profile names in a set, so a profile returned by both lookups counts once, and
	 * returns those names for the permission step. Example: with _useAllProfiles false and
	 * domainId "D1", only getProfilesByDomain runs; with domainId null or empty, only
	 * getProfilesByUser runs, whatever the flag says.
	 */
	private String[] addProfilePrincipals(String username, Set principalSet, String domainId, AuthData data) {
		String[] aProfiles = null;

		Set profSet = new HashSet();

		try {
			if(_useAllProfiles || domainId == null || domainId.length() <= 0) {
				aProfiles = data.getProfilesByUser(username);
				for(int i = 0; i < aProfiles.length; i++) {
					profSet.add(aProfiles[i]);
				}
			}

			if((domainId != null && domainId.length() > 0)) {
				String[] aProfFromDomains = data.getProfilesByDomain(username, domainId);
				for(int i = 0; i < aProfFromDomains.length; i++) {
					profSet.add(aProfFromDomains[i]);
				}
			}

		} catch(Exception exc) {
			_logger.error("Erro buscando os perfis do usuário " + username, exc);
			throw new RuntimeException("Erro buscando os perfis do usuário " + username + ". Verifique o log para mais detalhes.");
		}

		// Profile principals are added only after both lookups succeed, so a lookup failure leaves
		// none of them in the subject.
		for(Iterator iterator = profSet.iterator(); iterator.hasNext();) {
			principalSet.add(new ProfilePrincipal(String.valueOf(iterator.next())));
		}

		String[] result = new String[profSet.size()];
		profSet.toArray(result);

		return result;
	}

	public Subject buildSubject(String username, String remoteAddress, String connectionId, String domainId) {
		Subject subj = new Subject();
		populateSubject(username, remoteAddress, connectionId, domainId, subj);
		return subj;
	}

	/**
	 * Adds to the Subject's own principal set, so the caller's Subject changes in place; a null
	 * connection id or remote address just produces no principal of that kind.
	 */
	public void populateSubject(String username, String remoteAddress, String connectionId, String domainId, Subject subject) {
		Set principalSet = subject.getPrincipals();

		String user = null;
		// The possibly upper-cased name is used for every later lookup, not only for the
		// LoginPrincipal.
		if(_upperLogin) {
			user = username.toUpperCase();
		} else {
			user = username;
		}

		if(user != null) {
			principalSet.add(new LoginPrincipal(user));
		}
		if(connectionId != null) {
			principalSet.add(new ConnectionPrincipal(connectionId));
		}
		if(remoteAddress != null) {
			principalSet.add(new RemoteAddressPrincipal(remoteAddress));
		}

		AuthDataFactory dataFactory = AuthDataFactory.getInstance();
		AuthData data = dataFactory.getAuthData();

		String[] aProfiles = addProfilePrincipals(user, principalSet, domainId, data);
		addPermissionPrincipals(user, aProfiles, principalSet, data);

		SecurityFactory factory = SecurityFactory.getInstance();
		DomainServices domain = factory.getDomainServices();
		// Unlike profile and permission errors, a domain lookup failure is only logged, and the
		// subject keeps the principals already added.
		try {
			Domain[] aComp = domain.findDomainsByUser(user);
			for(int i = 0; i < aComp.length; i++) {
				principalSet.add(new DomainPrincipal(aComp[i].getId(), aComp[i].getName()));
			}
		} catch(Exception e) {
			_logger.error(e.getMessage() + " Erro ao tentar localizar os dominios.", e);
		}
	}
}
