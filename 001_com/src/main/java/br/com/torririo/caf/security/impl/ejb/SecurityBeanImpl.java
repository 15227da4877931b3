package br.com.torririo.caf.security.impl.ejb;

import br.com.torririo.caf.security.Domain;
import br.com.torririo.caf.security.DomainProfilesMap;
import br.com.torririo.caf.security.DomainServices;
import br.com.torririo.caf.security.Permission;
import br.com.torririo.caf.security.PermissionServices;
import br.com.torririo.caf.security.Profile;
import br.com.torririo.caf.security.ProfileServices;
import br.com.torririo.caf.security.SecurityFactory;
import br.com.torririo.caf.security.SystemServices;
import br.com.torririo.caf.security.Systems;
import br.com.torririo.caf.security.User;
import br.com.torririo.caf.security.UserServices;
import br.com.torririo.caf.security.impl.TODomain;
import br.com.torririo.caf.security.impl.TOPasswordHistory;
import br.com.torririo.caf.security.impl.TOSystem;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Implementacao Ejb de segurança. Ao ser implementada permite mudar
 * a forma de acesso a base de dados. Pode-se utilizar hibernate (para
 * uso de mapeamento) ou mesmo fazer uso de Entity Beans.
 */
public class SecurityBeanImpl implements SessionBean {

	private SessionContext ctx;

	public void bindProfilesToUserAndDomain(Profile[] profile, String login, Domain domain) throws Exception {
		getProfileServices().bindProfilesToUserAndDomain(profile, login, domain);
	}

	public void bindProfileToPermission(Profile profile, Permission permission) throws Exception {
		getProfileServices().bindProfileToPermission(profile, permission);
	}

	public void bindUserToPermission(String login, Permission permission) throws Exception {
	}

	public void bindUserToProfile(String login, Profile profile) throws Exception {
	}

	public User blockUser(String login) throws Exception {
		return getUserServices().blockUser(login);
	}

	public User[] blockUser(String[] login) throws Exception {
		return getUserServices().blockUser(login);
	}

	public void blockUserBatch() throws Exception {
		getUserServices().blockUserBatch();
	}

	public User changePassword(String login, String oldPassword, String newPassword, String confirmPassword) throws Exception {
		return getUserServices().changePassword(login, oldPassword, newPassword, confirmPassword);
	}

	public User createUser(User user) throws Exception {
		return getUserServices().createUser(user);
	}

	public void deleteDomain(List domains) throws RemoteException, Exception {
		getDomainServices().deleteDomain(domains);
	}

	public void deleteSystem(List system) throws RemoteException, Exception {
		getSystemServices().deleteSystem(system);
	}

	/**
	 * Método definido de acordo com a especificação EJB. Nunca altere manualmente!
	 */
	public void ejbActivate() {
	}

	/**
	 * Método definido de acordo com a especificação EJB. Nunca altere manualmente!
	 */
	public SecurityBeanImpl() {
	}

	/**
	 * Método definido de acordo com a especificação EJB. Nunca altere manualmente!
	 */
	public void ejbCreate() {
	}

	/**
	 * Método definido de acordo com a especificação EJB. Nunca altere manualmente!
	 */
	public void ejbPassivate() {
	}

	/**
	 * Método definido de acordo com a especificação EJB. Nunca altere manualmente!
	 */
	public void ejbRemove() {
	}

	public User[] findAllUsers() throws Exception {
		return getUserServices().findAllUsers();
	}

	public TODomain findByKey(String domainId) throws RemoteException, Exception {
		return getDomainServices().findByKey(domainId);
	}

	public TODomain findDomainByName(String nome) throws RemoteException, Exception {
		return getDomainServices().findDomainByName(nome);
	}

	public Domain[] findDomains() throws Exception {
		return getDomainServices().findDomains();
	}

	public Domain[] findDomainsByUser(String login) throws Exception {
		return getDomainServices().findDomainsByUser(login);
	}

	public TOPasswordHistory findLastChangePassword(String login) throws Exception {
		return null;
	}

	public Permission findPermission(Integer id) throws Exception {
		return getPermissionServices().findPermission(id);
	}

	public Permission[] findPermissions() throws Exception {
		return getPermissionServices().findPermissions();
	}

	public Permission[] findPermissionsByPrefix(String prefix) throws Exception {
		return getPermissionServices().findPermissionsByPrefix(prefix);
	}

	public Permission[] findPermissionsByProfile(Integer profileId) throws Exception {
		return getPermissionServices().findPermissionsByProfile(profileId);
	}

	public Permission[] findPermissionsByUser(String username) throws Exception {
		return getPermissionServices().findPermissionsByUser(username);
	}

	public Profile findProfile(Integer id) throws Exception {
		return getProfileServices().findProfileById(id);
	}

	public Profile findProfileByName(String profileName) throws Exception {
		return getProfileServices().findProfileByName(profileName);
	}

	public Profile[] findProfiles() throws Exception {
		return null;
	}

	public Profile[] findProfilesByPermission(Permission permission, boolean deepSearch) throws Exception {
		return getProfileServices().findProfilesByPermission(permission);
	}

	public Profile[] findProfilesByPrefix(String prefix) throws Exception {
		return getProfileServices().findProfilesByPrefix(prefix);
	}

	public Profile[] findProfilesByUser(String login) throws Exception {
		return getProfileServices().findProfilesByUser(login);
	}

	public Profile[] findProfilesByUser(String login, boolean deepSearch) throws Exception {
		return getProfileServices().findProfilesByUser(login);
	}

	public Profile[] findProfilesByUserAndDomain(String login, String domainId) throws Exception {
		return getProfileServices().findProfilesByUserAndDomain(login, domainId);
	}

	public TOSystem findSystemByKey(String systemsId) throws RemoteException, Exception {
		return getSystemServices().findSystemByKey(systemsId);
	}

	public TOSystem findSystemByName(String nome) throws RemoteException, Exception {
		return getSystemServices().findSystemByName(nome);
	}

	public Systems[] findSystems() throws Exception {
		return getSystemServices().findSystems();
	}

	public Domain[] findUnboundedDomains(String login) throws Exception {
		return getDomainServices().findUnboundedDomains(login);
	}

	public User findUser(String login) throws Exception {
		return getUserServices().findUser(login);
	}

	public User[] findUsers(String loginPrefix, String namePrefix) throws Exception {
		return getUserServices().findUsers(loginPrefix, namePrefix);
	}

	public User[] findUsersByDomain(Domain domain) throws Exception {
		return getUserServices().findUsersByDomain(domain);
	}
	
    public List findUsersByDomains(String listCodDomains) throws Exception
    {
    	return getUserServices().findUsersByDomains(listCodDomains);
    }

	public User[] findUsersByPermission(Permission permission, boolean deepSearch) throws Exception {
		return getUserServices().findUsersByPermission(permission, null);
	}

	public User[] findUsersByProfile(Profile profile) throws Exception {
		return null;
	}

	public User[] findUsersIgnoreCase(String loginPrefix, String namePrefix) throws Exception {
		return getUserServices().findUsersIgnoreCase(loginPrefix, namePrefix);
	}

	public User[] findUsersIgnoreCase(String loginPrefix, String namePrefix, Domain domain) throws Exception {
		return getUserServices().findUsersIgnoreCase(loginPrefix, namePrefix, domain);
	}

	private DomainServices getDomainServices() {
		return SecurityFactory.getInstance().getDomainServices(false);
	}

	private PermissionServices getPermissionServices() {
		return SecurityFactory.getInstance().getPermissionServices(false);
	}

	private ProfileServices getProfileServices() {
		return SecurityFactory.getInstance().getProfileServices(false);
	}

	private SystemServices getSystemServices() {
		return SecurityFactory.getInstance().getSystemServices(false);
	}

	private UserServices getUserServices() {
		return SecurityFactory.getInstance().getUserServices(false);
	}

	public int incLoginAttempts(String login) throws Exception {
		return getUserServices().incLoginAttempts(login);
	}

	public void insertDomain(TODomain domain) throws RemoteException, Exception {
		getDomainServices().insertDomain(domain);
	}

	public Permission insertPermission(String permissionName, String parent, String description) throws Exception {
		return getPermissionServices().insertPermission(permissionName, description);
	}

	public Profile insertProfile(String profileName, Profile parent, Permission[] permissions) throws Exception {
		return getProfileServices().insertProfile(profileName, permissions);
	}

	public Profile insertProfile(String profileName, Profile parent, Permission[] permissions, Date startDate, Date endDate, Date startTime, Date endTime) throws Exception {
		return getProfileServices().insertProfile(profileName, permissions, startDate, endDate, startTime, endTime);
	}

	public Profile insertProfile(String profileName, Profile parent, Permission[] permissions, Date startDate, Date endDate, Date startTime, Date endTime, boolean concatParent) throws Exception {
		return getProfileServices().insertProfile(profileName, permissions, startDate, endDate, startTime, endTime);
	}

	public void insertSystem(TOSystem system) throws RemoteException, Exception {
		getSystemServices().insertSystem(system);
	}

	public boolean isPasswordExpired(String login) throws Exception {
		return getUserServices().isPasswordExpired(login);
	}

	public boolean isUserBlocked(String login) throws Exception {
		return getUserServices().isUserBlocked(login);
	}

	public void remenberPassword(String login) throws Exception {
		getUserServices().rememberPassword(login);
	}

	public void remenberPassword(String login, boolean desbloqueiaUsuario) throws Exception {
		getUserServices().rememberPassword(login, desbloqueiaUsuario);
	}

	public void removePermission(Integer id) throws Exception {
		getPermissionServices().removePermission(id);
	}

	public void removeProfile(Integer id) throws Exception {
		getProfileServices().removeProfile(id);
	}

	public void removeUser(String login) throws Exception {
		getUserServices().removeUser(login);
	}

	public void resetLoginAttempts(String login) throws Exception {
		getUserServices().resetLoginAttempts(login);
	}

	public User setPasswordExpireDate(String login) throws Exception {
		return getUserServices().setPasswordExpireDate(login);
	}

	public User setPasswordExpireDate(String login, Date date) throws Exception {
		return getUserServices().setPasswordExpireDate(login, date);
	}

	public User setPasswordExpireDate(String login, int numDays) throws Exception {
		return getUserServices().setPasswordExpireDate(login, numDays);
	}

	/**
	 * Método definido de acordo com a especificação EJB. Nunca altere manualmente!
	 */
	public void setSessionContext(SessionContext ctx) {
		this.ctx = ctx;
	}

	public void unbindProfilesFromUserAndDomain(String login, Domain domain) throws Exception {
		getProfileServices().unbindProfilesFromUserAndDomain(login, domain);
	}

	public void unbindProfileToPermission(Profile profile, Permission permission) throws Exception {
		getProfileServices().unbindProfileToPermission(profile, permission);
	}

	public void unbindUserToPermission(String login, Permission permission) throws Exception {
	}

	public User unblockUser(String login) throws Exception {
		return getUserServices().unblockUser(login);
	}

	public void updateDomain(TODomain domain) throws RemoteException, Exception {
		getDomainServices().updateDomain(domain);
	}

	public void updatePermission(Permission permission) throws Exception {
		getPermissionServices().updatePermission(permission);
	}

	public void updateProfile(Profile profile, Profile parent, Permission[] permissions) throws Exception {
		getProfileServices().updateProfile(profile, permissions);
	}

	public void updateProfile(Profile profile, Profile parent, Permission[] permissions, Date startDate, Date endDate, Date startTime, Date endTime) throws Exception {
		getProfileServices().updateProfile(profile, permissions, startDate, endDate, startTime, endTime);
	}

	public void updateProfile(Profile profile, Profile parent, Permission[] permissions, Date startDate, Date endDate, Date startTime, Date endTime, boolean concatParent) throws Exception {
		getProfileServices().updateProfile(profile, permissions, startDate, endDate, startTime, endTime);
	}

	public void updateSystem(TOSystem system) throws RemoteException, Exception {
		getSystemServices().updateSystem(system);
	}

	public void updateUser(User user) throws Exception {
		getUserServices().updateUser(user);
	}

	public void updateUser(User user, Profile[] profiles, boolean updatePassword) throws Exception {
		getUserServices().updateUser(user, updatePassword);
	}

	public void updateUser(User user, Profile[] profiles, DomainProfilesMap domainProfilesMap) throws Exception {
		getUserServices().updateUser(user);
	}

	public void updateUser(User user, Profile[] profiles, DomainProfilesMap domainProfilesMap, boolean updatePassword) throws Exception {
		getUserServices().updateUser(user);
	}

}
