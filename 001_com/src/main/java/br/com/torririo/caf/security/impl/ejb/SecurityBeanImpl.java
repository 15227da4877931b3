/*
 * Acts as the bean class of the SecuritySession session bean: the container routes calls made on
 * the SecurityBean remote interface to the public methods here. Each method forwards its arguments
 * to one of six service objects (user, profile, permission, domain, system or parameters) fetched
 * fresh from SecurityFactory, and results and exceptions pass back unchanged. No business state is
 * kept between calls. The class implements only SessionBean, so the compiler does not check these
 * methods against SecurityBean's interfaces; a signature changed here must be matched there by
 * hand.
 */
package br.com.torririo.caf.security.impl.ejb;

import br.com.torririo.caf.security.Domain;
import br.com.torririo.caf.security.DomainProfilesMap;
import br.com.torririo.caf.security.DomainServices;
import br.com.torririo.caf.security.InvalidDataFormatException;
import br.com.torririo.caf.security.ParametersServices;
import br.com.torririo.caf.security.Permission;
import br.com.torririo.caf.security.PermissionServices;
import br.com.torririo.caf.security.Profile;
import br.com.torririo.caf.security.ProfileServices;
import br.com.torririo.caf.security.SecurityFactory;
import br.com.torririo.caf.security.SystemServices;
import br.com.torririo.caf.security.Systems;
import br.com.torririo.caf.security.User;
import br.com.torririo.caf.security.UserServices;
import br.com.torririo.caf.security.impl.SolMudancaPerfilPermissao;
import br.com.torririo.caf.security.impl.SolMudancaUsuarioPerfil;
import br.com.torririo.caf.security.impl.TOCafConfig;
import br.com.torririo.caf.security.impl.TODomain;
import br.com.torririo.caf.security.impl.TOPasswordHistory;
import br.com.torririo.caf.security.impl.TOSystem;

import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Implementacao Ejb de segurança. Ao ser implementada permite mudar
 * a forma de acesso a base de dados. Pode-se utilizar hibernate (para
 * uso de mapeamento) ou mesmo fazer uso de Entity Beans.
 */
public class SecurityBeanImpl implements SessionBean {

	/**
	 * Set by the container through setSessionContext before any business method is called.
	 */
	private SessionContext ctx;

	/**
	 * The whole array and the domain go to the profile services in one call; this bean makes no
	 * null or empty checks of its own.
	 */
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

	/**
	 * The single-login form returns the User that the user services give back after blocking.
	 */
	public User blockUser(String login) throws Exception {
		return getUserServices().blockUser(login);
	}

	/**
	 * The array is forwarded as one call, so handling of each login and the order of the returned
	 * User[] are decided by the user services.
	 */
	public User[] blockUser(String[] login) throws Exception {
		return getUserServices().blockUser(login);
	}

	/**
	 * Takes no arguments: which users get blocked is decided entirely inside the user services.
	 */
	public void blockUserBatch() throws Exception {
		getUserServices().blockUserBatch();
	}

	/**
	 * All three strings go through unchanged; checking oldPassword and comparing newPassword with
	 * confirmPassword are left to the user services.
	 */
	public User changePassword(String login, String oldPassword, String newPassword, String confirmPassword) throws Exception {
		return getUserServices().changePassword(login, oldPassword, newPassword, confirmPassword);
	}

	public User createUser(User user) throws Exception {
		return getUserServices().createUser(user);
	}

	/**
	 * RemoteException is declared alongside Exception to match the remote interface; the list is
	 * forwarded as given.
	 */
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

	/**
	 * Domains are looked up by login string, not by a User object.
	 */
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

	public Profile findProfileById(Integer id) throws Exception {
		return getProfileServices().findProfileById(id);
	}

	public Profile findProfileByName(String profileName) throws Exception {
		return getProfileServices().findProfileByName(profileName);
	}

	public Profile[] findProfiles() throws Exception {
		return null;
	}

	/**
	 * The deepSearch flag is not passed on, so this makes the same service call as
	 * findProfilesByPermission(permission) further down.
	 */
	public Profile[] findProfilesByPermission(Permission permission, boolean deepSearch) throws Exception {
		return getProfileServices().findProfilesByPermission(permission);
	}

	public Profile[] findProfilesByPrefix(String prefix) throws Exception {
		return getProfileServices().findProfilesByPrefix(prefix);
	}

	public Profile[] findProfilesByUser(String login) throws Exception {
		return getProfileServices().findProfilesByUser(login);
	}

	/**
	 * deepSearch is not passed on; the call equals the one-argument findProfilesByUser above.
	 */
	public Profile[] findProfilesByUser(String login, boolean deepSearch) throws Exception {
		return getProfileServices().findProfilesByUser(login);
	}

	/**
	 * Unlike most domain-scoped methods here, the domain is given by its id string rather than a
	 * Domain object.
	 */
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
	
    /**
     * The code string is passed unchanged to the user services, and their raw List is returned
     * without conversion to an array.
     */
    public List findUsersByDomains(String listCodDomains) throws Exception
    {
    	return getUserServices().findUsersByDomains(listCodDomains);
    }

	/**
	 * deepSearch is dropped and a null Domain is passed, so this is the same service call as
	 * findUsersByPermission(permission, domain) further down with domain set to null.
	 */
	public User[] findUsersByPermission(Permission permission, boolean deepSearch) throws Exception {
		return getUserServices().findUsersByPermission(permission, null);
	}

	public User[] findUsersByProfile(Profile profile) throws Exception {
		return null;
	}

	/**
	 * Both prefixes are forwarded as given; matching without regard to case happens in the user
	 * services.
	 */
	public User[] findUsersIgnoreCase(String loginPrefix, String namePrefix) throws Exception {
		return getUserServices().findUsersIgnoreCase(loginPrefix, namePrefix);
	}

	public User[] findUsersIgnoreCase(String loginPrefix, String namePrefix, Domain domain) throws Exception {
		return getUserServices().findUsersIgnoreCase(loginPrefix, namePrefix, domain);
	}

	/**
	 * Each helper asks SecurityFactory on every call instead of caching in a field, so the bean
	 * keeps nothing that passivation must save and always uses whatever the factory returns at
	 * call time; all six pass false, as CryptoBeanImpl does for its crypto services.
	 */
	private DomainServices getDomainServices() {
		return SecurityFactory.getInstance().getDomainServices(false);
	}

	private ParametersServices getParametersServices() {
		return SecurityFactory.getInstance().getParametersServices(false);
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

	/**
	 * The int produced by the user services is returned unchanged.
	 */
	public int incLoginAttempts(String login) throws Exception {
		return getUserServices().incLoginAttempts(login);
	}

	public void insertDomain(TODomain domain) throws RemoteException, Exception {
		getDomainServices().insertDomain(domain);
	}

	/**
	 * parent is not forwarded, so this ends in the same call as the two-argument insertPermission
	 * near the end of the class.
	 */
	public Permission insertPermission(String permissionName, String parent, String description) throws Exception {
		return getPermissionServices().insertPermission(permissionName, description);
	}

	/**
	 * parent is not forwarded; the service call is the one made by insertProfile(name,
	 * permissions).
	 */
	public Profile insertProfile(String profileName, Profile parent, Permission[] permissions) throws Exception {
		return getProfileServices().insertProfile(profileName, permissions);
	}

	public Profile insertProfile(String profileName, Profile parent, Permission[] permissions, Date startDate, Date endDate, Date startTime, Date endTime) throws Exception {
		return getProfileServices().insertProfile(profileName, permissions, startDate, endDate, startTime, endTime);
	}

	/**
	 * parent and concatParent are both dropped, so this overload makes the same service call as
	 * the seven-argument one above.
	 */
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

	public void rememberPassword(String login) throws Exception {
		getUserServices().rememberPassword(login);
	}

	/**
	 * The desbloqueiaUsuario flag goes to the user services unchanged; the one-argument form above
	 * leaves the choice to them.
	 */
	public void rememberPassword(String login, boolean desbloqueiaUsuario) throws Exception {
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

	/**
	 * Three overloads follow: login only, an explicit Date, or a number of days; working out the
	 * actual expiry date is done in the user services.
	 */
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
		// The container calls this once per instance, before any business method.
		this.ctx = ctx;
	}

	/**
	 * Removes the bindings for the login in the given domain; the profiles to drop are chosen by
	 * the profile services.
	 */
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

	/**
	 * parent is not forwarded; the call equals updateProfile(profile, permissions) further down.
	 */
	public void updateProfile(Profile profile, Profile parent, Permission[] permissions) throws Exception {
		getProfileServices().updateProfile(profile, permissions);
	}

	public void updateProfile(Profile profile, Profile parent, Permission[] permissions, Date startDate, Date endDate, Date startTime, Date endTime) throws Exception {
		getProfileServices().updateProfile(profile, permissions, startDate, endDate, startTime, endTime);
	}

	/**
	 * parent and concatParent are dropped, matching the seven-argument overload above.
	 */
	public void updateProfile(Profile profile, Profile parent, Permission[] permissions, Date startDate, Date endDate, Date startTime, Date endTime, boolean concatParent) throws Exception {
		getProfileServices().updateProfile(profile, permissions, startDate, endDate, startTime, endTime);
	}

	public void updateSystem(TOSystem system) throws RemoteException, Exception {
		getSystemServices().updateSystem(system);
	}

	public void updateUser(User user) throws Exception {
		getUserServices().updateUser(user);
	}

	/**
	 * profiles is not forwarded; only user and updatePassword reach the user services.
	 */
	public void updateUser(User user, Profile[] profiles, boolean updatePassword) throws Exception {
		getUserServices().updateUser(user, updatePassword);
	}

	/**
	 * profiles and domainProfilesMap are not forwarded, so this ends in the same call as
	 * updateUser(user).
	 */
	public void updateUser(User user, Profile[] profiles, DomainProfilesMap domainProfilesMap) throws Exception {
		getUserServices().updateUser(user);
	}

	/**
	 * Only user and updatePassword are forwarded, as in the three-argument overload with a
	 * boolean.
	 */
	public void updateUser(User user, Profile[] profiles, DomainProfilesMap domainProfilesMap, boolean updatePassword) throws Exception {
		getUserServices().updateUser(user, updatePassword);
	}


	/**
	 * clearPswd fills the same boolean slot that updatePassword fills in the overloads above,
	 * since both end in updateUser(User, boolean).
	 */
	public void updateUser(User user, boolean clearPswd) throws Exception {
		getUserServices().updateUser(user, clearPswd);
	}

	public void updateLastAccess(String login) throws Exception {
		getUserServices().updateLastAccess(login);
	}

	/**
	 * Domain-scoped lookup; findUsersByPermission(permission, deepSearch) above also arrives at
	 * the permission form of this pair, with a null domain.
	 */
	public User[] findUsersByProfile(Profile profile, Domain domain) throws Exception {
		return getUserServices().findUsersByProfile(profile, domain);
	}

	public User[] findUsersByPermission(Permission permission, Domain domain) throws Exception {
		return getUserServices().findUsersByPermission(permission, domain);
	}

	public boolean isPrimeiroAcesso(String login) throws Exception {
		return getUserServices().isPrimeiroAcesso(login);
	}

	/**
	 * Only UnsupportedEncodingException is declared, so any other failure from the user services
	 * must be unchecked to get through.
	 */
	public String criptografarSenha(String senha) throws UnsupportedEncodingException {
		return getUserServices().criptografarSenha(senha);
	}

	public String descriptografarSenha(String senha) throws UnsupportedEncodingException {
		return getUserServices().descriptografarSenha(senha);
	}

	/**
	 * The returned String comes straight from the user services; what it holds is decided there.
	 */
	public String atribuirSenhaUsuario(String login, String senha, String confirmacaoSenha) throws InvalidDataFormatException, UnsupportedEncodingException {
		return getUserServices().atribuirSenhaUsuario(login, senha, confirmacaoSenha);
	}

	/**
	 * Declares no exception, so only unchecked ones can reach the caller.
	 */
	public boolean isLoginUpperCase() {
		return getUserServices().isLoginUpperCase();
	}

	/**
	 * Inclusion and alteration checks both return a String produced by the user services;
	 * alterarSenha is forwarded unchanged.
	 */
	public String validarInclusaoUsuario(String login, String senha) throws Exception {
		return getUserServices().validarInclusaoUsuario(login, senha);
	}

	public String validarAlteracaoUsuario(String login, String senha, boolean alterarSenha) throws Exception {
		return getUserServices().validarAlteracaoUsuario(login, senha, alterarSenha);
	}

	/**
	 * These three profile searches take the domain as an id string and declare no checked
	 * exceptions.
	 */
	public Profile[] buscarPerfilPorPrefixo(String prefix, String domainId) {
		return getProfileServices().buscarPerfilPorPrefixo(prefix, domainId);
	}

	public Profile[] buscarPerfisPorNome(String name, String domainId) {
		return getProfileServices().buscarPerfisPorNome(name, domainId);
	}

	public Profile[] buscarPerfisPorPermissaoNoDominio(Permission permission, String domainId) {
		return getProfileServices().buscarPerfisPorPermissaoNoDominio(permission, domainId);
	}

	public Profile[] findAllProfiles() throws Exception {
		return getProfileServices().findAllProfiles();
	}

	public Profile[] findProfilesByPermission(Permission permission) throws Exception {
		return getProfileServices().findProfilesByPermission(permission);
	}

	public Profile insertProfile(String name, Permission[] permissions) throws Exception {
		return getProfileServices().insertProfile(name, permissions);
	}

	public Profile insertProfile(String name, Permission[] permissions, Date startDate, Date endDate, Date startTime, Date endTime) throws Exception {
		return getProfileServices().insertProfile(name, permissions, startDate, endDate, startTime, endTime);
	}

	public void updateProfile(Profile profile, Permission[] permissions) throws Exception {
		getProfileServices().updateProfile(profile, permissions);
	}

	public void updateProfile(Profile profile, Permission[] permissions, Date startDate, Date endDate, Date startTime, Date endTime) throws Exception {
		getProfileServices().updateProfile(profile, permissions, startDate, endDate, startTime, endTime);
	}

	/**
	 * Approval and rejection both pass the request list and the acting user through; state changes
	 * on the requests happen in the profile services.
	 */
	public void aprovarAlteracaoPerfis(List<SolMudancaUsuarioPerfil> solicitacoes, User user) {
		getProfileServices().aprovarAlteracaoPerfis(solicitacoes, user);
	}

	public void reprovarAlteracaoPerfis(List<SolMudancaUsuarioPerfil> solicitacoes, User user) {
		getProfileServices().reprovarAlteracaoPerfis(solicitacoes, user);
	}

	/**
	 * The current form resolves profiles with no date argument, while resolverPerfisNaData takes
	 * the reference date explicitly.
	 */
	public Set<Profile> resolverPerfisAtuais(User user) {
		return getProfileServices().resolverPerfisAtuais(user);
	}

	public Set<Profile> resolverPerfisNaData(User user, Date data) {
		return getProfileServices().resolverPerfisNaData(user, data);
	}

	/**
	 * user and approver are both forwarded; the approval step itself runs later through
	 * aprovarAlteracaoPerfis or reprovarAlteracaoPerfis.
	 */
	public void solicitarAlteracaoPerfis(List<Profile> profiles, User user, User approver) {
		getProfileServices().solicitarAlteracaoPerfis(profiles, user, approver);
	}

	/**
	 * Takes no arguments; the requests it handles are chosen inside the profile services.
	 */
	public void solicitarEAprovarAlteracaoPerfis() {
		getProfileServices().solicitarEAprovarAlteracaoPerfis();
	}

	public Permission[] findPermissionsByPrefix(String prefix, String domainId) {
		return getPermissionServices().findPermissionsByPrefix(prefix, domainId);
	}

	/**
	 * Throws Exception, unlike the prefix search above, which declares no checked exceptions.
	 */
	public Permission[] findPermissionsByUserAndDomain(String login, String domainId) throws Exception {
		return getPermissionServices().findPermissionsByUserAndDomain(login, domainId);
	}

	public Permission insertPermission(String name, String description) throws Exception {
		return getPermissionServices().insertPermission(name, description);
	}

	public void aprovarAlteracaoPermissoes(List<SolMudancaPerfilPermissao> solicitacoes, User user) {
		getPermissionServices().aprovarAlteracaoPermissoes(solicitacoes, user);
	}

	public void reprovarAlteracaoPermissoes(List<SolMudancaPerfilPermissao> solicitacoes, User user) {
		getPermissionServices().reprovarAlteracaoPermissoes(solicitacoes, user);
	}

	/**
	 * Permissions are resolved either for a user within a domain id or for a single profile; each
	 * has a current form and a form with a reference date.
	 */
	public Set<Permission> resolverPermissoesAtuais(User user, String domainId) {
		return getPermissionServices().resolverPermissoesAtuais(user, domainId);
	}

	public Set<Permission> resolverPermissoesNaData(User user, String domainId, Date dataReferencia) {
		return getPermissionServices().resolverPermissoesNaData(user, domainId, dataReferencia);
	}

	public Set<Permission> resolverPermissoesAtuais(Profile profile) {
		return getPermissionServices().resolverPermissoesAtuais(profile);
	}

	public Set<Permission> resolverPermissoesNaData(Profile profile, Date dataReferencia) {
		return getPermissionServices().resolverPermissoesNaData(profile, dataReferencia);
	}

	/**
	 * Raises a request for the profile; approval goes through aprovarAlteracaoPermissoes or
	 * reprovarAlteracaoPermissoes.
	 */
	public void solicitarAlteracaoPermissoes(List<Permission> permissions, Profile profile, User user) {
		getPermissionServices().solicitarAlteracaoPermissoes(permissions, profile, user);
	}

	public void solicitarEAprovarPermissoesPerfilPermissao() {
		getPermissionServices().solicitarEAprovarPermissoesPerfilPermissao();
	}

	/**
	 * Returns the TOCafConfig held by the parameters services.
	 */
	public TOCafConfig findParameters() throws Exception {
		return getParametersServices().findParameters();
	}

	/**
	 * Despite its name it returns nothing; the call is made only for whatever the parameters
	 * services do inside getParameters.
	 */
	public void getParameters() throws Exception {
		getParametersServices().getParameters();
	}

	/**
	 * The whole TOCafConfig is passed as the new parameter set.
	 */
	public void updateParameters(TOCafConfig newParameters) throws Exception {
		getParametersServices().updateParameters(newParameters);
	}
}
