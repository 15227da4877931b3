/*
 * Manages access profiles stored in a database: it creates, renames and removes them, links them
 * to permissions, to user/domain pairs and to optional date and time windows, and looks them up. A
 * static initializer reads the security configuration once and fixes the target database, the
 * datasource id and whether logins are upper-cased. Every DAO and connection pool used here is
 * obtained with those values. Methods that write several tables open a TX_REQUIRED transaction on
 * the pool, roll back on a general failure and end the transaction in finally. The private period
 * helpers and bindProfileToPermission open none of their own and run inside whatever transaction
 * the caller holds.
 */
package br.com.torririo.caf.security.impl;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.CafConfig;
import br.com.torririo.caf.core.config.xml.SecurityType;
import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.Domain;
import br.com.torririo.caf.security.InvalidDataFormatException;
import br.com.torririo.caf.security.Permission;
import br.com.torririo.caf.security.Profile;
import br.com.torririo.caf.security.ProfileNotAllowedException;
import br.com.torririo.caf.security.ProfileRemoveException;
import br.com.torririo.caf.security.ProfileServices;
import br.com.torririo.caf.security.User;
import br.com.torririo.caf.security.impl.dao.TOPermissionProfileDAO;
import br.com.torririo.caf.security.impl.dao.TOProfileDAO;
import br.com.torririo.caf.security.impl.dao.TOProfileDateDAO;
import br.com.torririo.caf.security.impl.dao.TOProfileTimeDAO;
import br.com.torririo.caf.security.impl.dao.TOUserDomainDAO;
import br.com.torririo.caf.security.impl.dao.TOUserProfileDAO;
import br.com.torririo.caf.security.impl.dao.TOUserProfileDomainDAO;
import br.com.torririo.caf.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class ProfileServicesImpl implements ProfileServices {
	private static Logger _logger = Logger.getLogger(ProfileServicesImpl.class.getName());

	/**
	 * Database name handed to every DAO factory call, so all DAOs here target the same kind of
	 * database.
	 */
	private static String _database;
	/**
	 * Null means the default connection pool; otherwise it names the pool and the DAO datasource.
	 */
	private static String _datasourceId;

	/**
	 * Shared profile DAO, built once in the static block from the database and datasource chosen
	 * there.
	 */
	private static TOProfileDAO _profileDao;

	/**
	 * When true, logins are upper-cased before they are stored or searched, so binds and lookups
	 * match on the same case.
	 */
	private static boolean _upperLogin;

	static {
		// The configuration is read once, when the class loads; a later change to it has no effect
		// on these static fields.
		CafConfig cafConfig = Config.getInstance().getCafConfig();
		SecurityType type = null;
		if (cafConfig != null){
			type = cafConfig.getSecurity();
		}
		if (type != null) {
			_database = type.getTargetDatabase();
			String strDatasourceId = type.getDatasourceId();
			// An empty datasource id is treated like a missing one, so the code below falls back
			// to the default pool.
			if ("".equals(strDatasourceId)) {
				_datasourceId = null;
			} else {
				_datasourceId = strDatasourceId;
			}
			// Upper-casing is on unless the setting is exactly "false" in any case; for example an
			// unset (null) value gives true, and "FALSE" gives false.
			_upperLogin = !"false".equalsIgnoreCase(type.getUpperLogin());
		} else {
			// With no security section, the class assumes Oracle, uses the default pool and keeps
			// logins as given.
			_database = "oracle"; // default para o oracle
			_datasourceId = null;
			_upperLogin = false;
		}
		_profileDao = TOProfileDAO.getInstance(_database, _datasourceId);
	}
	@Override
	public void aprovarAlteracaoPerfis(List<SolMudancaUsuarioPerfil> pSolicitacoes, User pResponsavel) {
	}

	/**
	 * Null profiles or domain are a silent no-op. Any failure after the transaction starts is
	 * logged, rolled back and rethrown.
	 */
	public void bindProfilesToUserAndDomain(Profile[] profile, String login, Domain domain) throws Exception {
		if ((profile == null) || (domain == null)) {
			return;
		}

		// Login must be 1 to 30 characters; this check runs before upper-casing and before any
		// transaction is opened.
		if ((login == null) || (login.length() <= 0) || (login.length() > 30)) {
			throw new InvalidDataFormatException("Campo login do usu\u00e1rio inv\u00e1lido!");
		}
		if ((domain.getId() == null) || (domain.getId().length() <= 0)) {
			throw new InvalidDataFormatException("Campo id do dom\u00ednio inv\u00e1lido!");
		}

		// Upper-casing here matches what findProfilesByUser and findProfilesByUserAndDomain do, so
		// rows written now are found by those lookups.
		if (_upperLogin) {
			login = login.toUpperCase();
		}

		ConnectionPool pool;
		if (_datasourceId != null) {
			pool = ConnectionPool.getInstance(_datasourceId);
		} else {
			pool = ConnectionPool.getInstance();
		}
		pool.beginTransaction(ConnectionPool.TX_REQUIRED);
		try {
			// One transfer object is reused for every insert; its three fields are overwritten on
			// each pass before create.
			TOUserProfileDomain userDomainProfile = new TOUserProfileDomain();
			TOUserProfileDomainDAO daoUserProfileDomain = TOUserProfileDomainDAO.getInstance(_database, _datasourceId);
			for (int i = 0; i < profile.length; i++) {
				// Each profile id must be 0 to 99999; it is checked inside the loop, so a bad id
				// halfway through throws after earlier links were inserted, and the catch below
				// rolls them back.
				if ((profile[i].getId() == null) || (profile[i].getId().intValue() < 0) || (profile[i].getId().intValue() > 99999)) {
					throw new InvalidDataFormatException("Campo id do perfil inv\u00e1lido!");
				}
				userDomainProfile.setLogin(login);
				userDomainProfile.setIdDomain(domain.getId());
				userDomainProfile.setIdProfile(profile[i].getId());
				daoUserProfileDomain.create(userDomainProfile);
			}
			TOUserDomain userDomain = new TOUserDomain();
			final TOUserDomainDAO daoUserDomain = TOUserDomainDAO.getInstance(_database, _datasourceId);
			// The domain id is a String parsed as an int; a non-numeric id throws
			// NumberFormatException, which the catch turns into a rollback.
			userDomain = daoUserDomain.findByKey(login,Integer.parseInt(domain.getId()));
			// The user/domain row is created only when missing, so binding more profiles to an
			// existing pair adds no second row.
			if(userDomain == null)
			{
				userDomain = new TOUserDomain();
				userDomain.setIdDomain(new Integer(domain.getId()));
				userDomain.setLogin(login);
				daoUserDomain.create(userDomain);
			}
		} catch (Exception exc) {
			_logger.error("Erro ao associar o conjunto de perfis ao par usuário/domínio", exc);
			pool.doRollback();
			throw exc;
		} finally {
			pool.endTransaction();
		}
	}

	/**
	 * Stores the profile's date window as at most one row per profile: both dates null removes the
	 * row, otherwise the row is created or updated. It opens no transaction, so it runs inside the
	 * caller's.
	 */
	private void bindProfileToDatePeriod(Integer profileId, Date startDate, Date endDate) throws Exception {
		if ((profileId == null) || (profileId.intValue() < 0) || (profileId.intValue() > 99999)) {
			throw new InvalidDataFormatException("Campo id do perfil inv\u00e1lido!");
		}

		// Equal dates pass, since after() is false for equal instants; only a start strictly later
		// than the end is rejected.
		if (startDate != null && endDate != null) {
			if (startDate.after(endDate)) {
				throw new InvalidDataFormatException("Erro: Data inicial maior que a data final!");
			}
		}

		TOProfileDateDAO dao = TOProfileDateDAO.getInstance(_database, _datasourceId);
		TOProfileDate profileDate = dao.findByProfile(profileId);
		boolean isAppend = (profileDate == null);

		// Example: start and end both null with an existing row deletes it; with no row nothing
		// happens.
		if (startDate == null && endDate == null) {
			if (!isAppend) {
				dao.delete(profileDate);
			}
		} else {
			if (isAppend) {
				profileDate = new TOProfileDate();
				profileDate.setIdProfile(profileId);
			}
			// A one-sided window is allowed: start given and end null stores the start and clears
			// any earlier end.
			if (startDate != null) {
				profileDate.setStartDate(DateUtil.getDate(startDate));
			} else {
				profileDate.setStartDate(null);
			}
			if (endDate != null) {
				profileDate.setEndDate(DateUtil.getDate(endDate));
			} else {
				profileDate.setEndDate(null);
			}

			if (isAppend) {
				dao.create(profileDate);
			} else {
				dao.update(profileDate);
			}
		}
	}

	/**
	 * Null profile or permission is a silent no-op; both ids must be 0 to 99999. Adds one
	 * permission link with no duplicate check and no transaction of its own.
	 */
	public void bindProfileToPermission(Profile profile, Permission permission) throws Exception {
		if ((profile == null) || (permission == null)) {
			return;
		}

		if ((profile.getId() == null) || (profile.getId().intValue() < 0) || (profile.getId().intValue() > 99999)) {
			throw new InvalidDataFormatException("Campo id do perfil inv\u00e1lido!");
		}

		if ((permission.getId() == null) || (permission.getId().intValue() < 0) || (permission.getId().intValue() > 99999)) {
			throw new InvalidDataFormatException("Campo id da permiss\u00e3o inv\u00e1lido!");
		}

		TOPermissionProfileDAO ppd = TOPermissionProfileDAO.getInstance(_database, _datasourceId);
		TOPermissionProfile permissionProfile = new TOPermissionProfile();
		permissionProfile.setIdProfile(profile.getId());
		permissionProfile.setIdPermission(permission.getId());

		ppd.create(permissionProfile);
	}

	/**
	 * Same upsert/delete rule as bindProfileToDatePeriod, applied to the time-of-day window and
	 * passed through DateUtil.getHour instead of getDate.
	 */
	private void bindProfileToTimePeriod(Integer profileId, Date startTime, Date endTime) throws Exception {
		if ((profileId == null) || (profileId.intValue() < 0) || (profileId.intValue() > 99999)) {
			throw new InvalidDataFormatException("Campo id do perfil inv\u00e1lido!");
		}

		if (startTime != null && endTime != null) {
			if (startTime.after(endTime)) {
				throw new InvalidDataFormatException("Erro: Hora inicial maior que a hora final!");
			}
		}

		TOProfileTimeDAO dao = TOProfileTimeDAO.getInstance(_database, _datasourceId);
		TOProfileTime profileTime = dao.findByProfile(profileId);
		boolean isAppend = (profileTime == null);

		if (startTime == null && endTime == null) {
			if (!isAppend) {
				dao.delete(profileTime);
			}
		} else {
			if (isAppend) {
				profileTime = new TOProfileTime();
				profileTime.setIdProfile(profileId);
			}
			if (startTime != null) {
				profileTime.setStartTime(DateUtil.getHour(startTime));
			} else {
				profileTime.setStartTime(null);
			}
			if (endTime != null) {
				profileTime.setEndTime(DateUtil.getHour(endTime));
			} else {
				profileTime.setEndTime(null);
			}

			if (isAppend) {
				dao.create(profileTime);
			} else {
				dao.update(profileTime);
			}
		}
	}

	@Override
	public Profile[] buscarPerfilPorPrefixo(String pPrefix, String pDominioId) {
		return null;
	}

	@Override
	public Profile[] buscarPerfisPorNome(String pNomePerfil, String pDominioId) {
		return null;
	}

	@Override
	public Profile[] buscarPerfisPorPermissaoNoDominio(Permission pPermissao, String pDominioId) {
		return null;
	}

	@Override
	public Profile[] findAllProfiles() throws Exception {
		// The result keeps the order returned by the DAO; each row is wrapped with the
		// one-argument ProfileImpl constructor, without date or time data.
		List profileList = _profileDao.findAllOrderedByName();
		List returnList = new ArrayList();
		TOProfile profile = null;
		for (int i = 0; i < profileList.size(); i++) {
			profile = (TOProfile) profileList.get(i);
			returnList.add(new ProfileImpl(profile));
		}
		Profile[] aProf = new Profile[returnList.size()];
		returnList.toArray(aProf);
		return aProf;
	}

	private Profile findHierarchicalProfile(Integer id) throws Exception {
		ProfileImpl profile = (ProfileImpl) findProfileById(id);
		if (profile != null && profile.getParent() != null) {
			profile.setParent(findHierarchicalProfile(profile.getParent().getId()));
		}
		return profile;
	}

	public Profile findProfileById(Integer id) throws Exception {
		// Unlike the list lookups, this loads the profile's date and time rows as well and passes
		// them to ProfileImpl.
		TOProfile toProfile = _profileDao.findByKey(id);
		if (toProfile == null) {
			return null;
		}
		TOProfileDateDAO profileDateDAO = TOProfileDateDAO.getInstance(_database, _datasourceId);
		TOProfileDate profileDate = profileDateDAO.findByProfile(id);

		TOProfileTimeDAO profileTimeDAO = TOProfileTimeDAO.getInstance(_database, _datasourceId);
		TOProfileTime profileTime = profileTimeDAO.findByProfile(id);

		ProfileImpl profile = new ProfileImpl(toProfile, profileDate, profileTime);

		// The parent is only a placeholder built from the parent id, not a profile loaded from the
		// database.
		if (toProfile.getIdParent() != null) {
			Profile parent = new ProfileImpl(toProfile.getIdParent(), null);
			profile.setParent(parent);
		}

		return profile;
	}

	/**
	 * Same result shape as findProfileById, but the placeholder parent goes in through the
	 * constructor instead of setParent.
	 */
	public Profile findProfileByName(String profileName) throws Exception {
		TOProfile profile = _profileDao.findByName(profileName);
		if (profile == null) {
			return null;
		}
		Profile parent = null;
		if (profile.getIdParent() != null) {
			parent = new ProfileImpl(profile.getIdParent(), null);
		}

		TOProfileDateDAO profileDateDAO = TOProfileDateDAO.getInstance(_database, _datasourceId);
		TOProfileDate profileDate = profileDateDAO.findByProfile(profile.getId());

		TOProfileTimeDAO profileTimeDAO = TOProfileTimeDAO.getInstance(_database, _datasourceId);
		TOProfileTime profileTime = profileTimeDAO.findByProfile(profile.getId());

		return new ProfileImpl(profile, parent, profileDate, profileTime);
	}

	public Profile[] findProfilesByPermission(Permission permission) throws Exception {
		// A null permission or permission id yields null, not an empty array, so callers must
		// check for null.
		if (permission == null || permission.getId() == null) {
			return null;
		}

		List profilesList = null;

		profilesList = _profileDao.findByPermissionLocal(permission.getId());

		int profilesSize = profilesList.size();
		Profile[] profiles = new Profile[profilesSize];
		TOProfile toProfile = null;
		for (int i = 0; i < profilesSize; i++) {
			toProfile = (TOProfile) profilesList.get(i);
			profiles[i] = new ProfileImpl(toProfile);
		}
		return profiles;
	}

	/**
	 * Retorna array de Profiles com o profile name like "prefix%"
	 */
	public Profile[] findProfilesByPrefix(String prefix) throws Exception {
		List profileList = _profileDao.findByPrefix(prefix);
		List returnList = new ArrayList();
		TOProfile profile = null;
		for (int i = 0; i < profileList.size(); i++) {
			profile = (TOProfile) profileList.get(i);
			returnList.add(new ProfileImpl(profile));
		}
		Profile[] aProf = null;
		aProf = new Profile[returnList.size()];
		returnList.toArray(aProf);
		return aProf;
	}

	public Profile[] findProfilesByUser(String login) throws Exception {
		// A null login returns null; an unknown login gives an empty array.
		if (login == null)
			return null;

		// Upper-cased the same way as in the bind methods, so the search matches logins as they
		// were stored.
		login = (_upperLogin ? login.toUpperCase() : login);
		List profileList = _profileDao.findByUser(login);
		Profile[] aProf = new ProfileImpl[profileList.size()];
		TOProfile to = null;

		for (int i = 0; i < profileList.size(); i++) {
			to = (TOProfile) profileList.get(i);
			aProf[i] = new ProfileImpl(to);
		}
		return aProf;
	}

	public Profile[] findProfilesByUserAndDomain(String login, String domainId) throws Exception {
		// Same null handling and case rule as findProfilesByUser, narrowed to one domain; the
		// domain id is passed on as given.
		if (login == null)
			return null;

		login = (_upperLogin ? login.toUpperCase() : login);
		List profileList = _profileDao.findByUserAndDomain(login, domainId);
		Profile[] aProfile = new ProfileImpl[profileList.size()];
		TOProfile to = null;

		for (int i = 0; i < profileList.size(); i++) {
			to = (TOProfile) profileList.get(i);
			aProfile[i] = new ProfileImpl(to);
		}
		return aProfile;
	}

	public Profile insertProfile(String profileName, Permission[] permissions) throws Exception {
		// Null periods mean no date or time row is created for the new profile.
		return insertProfile(profileName, permissions, null, null, null, null);
	}

	public Profile insertProfile(String profileName, Permission[] permissions, Date startDate, Date endDate, Date startTime, Date endTime) throws Exception {
		// Name length 1 to 120 is checked before trimming, so a name of only spaces passes here
		// and is stored trimmed.
		if ((profileName == null) || (profileName.length() <= 0) || (profileName.length() > 120)) {
			throw new InvalidDataFormatException("Campo nome do perfil inv\u00e1lido!");
		}

		// Equal dates pass because only a negative compareTo is rejected; this check runs before
		// any transaction is opened.
		if ((endDate != null) && (startDate != null)) {
			int date = endDate.compareTo(startDate);

			if (date < 0) {
				throw new InvalidDataFormatException("O campo data inicial nao pode ser maior que o campos data final");
			}
		}
		if ((endTime != null) && (startTime != null)) {
			int hours = endTime.compareTo(startTime);
			if (hours < 0) {
				throw new InvalidDataFormatException("O campo hora inicial nao pode ser maior que o campos hora final");
			}
		}

		ConnectionPool pool;
		if (_datasourceId != null) {
			pool = ConnectionPool.getInstance(_datasourceId);
		} else {
			pool = ConnectionPool.getInstance();
		}
		pool.beginTransaction(ConnectionPool.TX_REQUIRED);

		TOProfile profile = new TOProfile();
		ProfileImpl profileImpl = null;
		try {
			// The dot check and the duplicate-name check both throw before anything is written, so
			// that catch branch logs and rethrows without a rollback.
			if (profileName.indexOf(".") != -1)
				throw new ProfileNotAllowedException("O caracter . n\u00e3o pode ser utilizado como parte do nome de perfil");

			// The duplicate check ignores case and uses the trimmed name, so "Admin " is refused
			// when "admin" exists.
			TOProfile findProfile = _profileDao.findByNameIgnoreCase(profileName.trim());

			if (findProfile != null && findProfile.getId() != null) {
				throw new ProfileNotAllowedException("J\u00e1 existe um profile cadastrado com este nome");
			}
			

			profile.setName(profileName.trim());

			// The id read from profile after create is the one the permission and period binds
			// below use.
			_profileDao.create(profile);

			profileImpl = new ProfileImpl(profile);
			// A null permissions array skips the loop; each entry goes through
			// bindProfileToPermission, so a null entry is skipped and a bad id throws and rolls
			// back the new profile.
			for (int i = 0; permissions != null && i < permissions.length; i++) {
				bindProfileToPermission(profileImpl, permissions[i]);
			}

			bindProfileToDatePeriod(profile.getId(), startDate, endDate);
			bindProfileToTimePeriod(profile.getId(), startTime, endTime);
		} catch (ProfileNotAllowedException pnae) {
			_logger.error("Erro inserindo perfil", pnae);
			throw pnae;
		} catch (Exception exc) {
			_logger.error("Erro inserindo perfil", exc);
			pool.doRollback();
			throw exc;
		} finally {
			pool.endTransaction();
		}
		return profileImpl;
	}

	public void removeProfile(Integer id) throws Exception {
		// Id must be 0 to 99999; checked before the transaction is opened.
		if ((id == null) || (id.intValue() < 0) || (id.intValue() > 99999)) {
			throw new InvalidDataFormatException("Campo id do perfil inv\u00e1lido!");
		}

		ConnectionPool pool;
		if (_datasourceId != null) {
			pool = ConnectionPool.getInstance(_datasourceId);
		} else {
			pool = ConnectionPool.getInstance();
		}
		pool.beginTransaction(ConnectionPool.TX_REQUIRED);
		TOProfile p = new TOProfile();
		p.setId(id);

		TOPermissionProfileDAO permProfDao = TOPermissionProfileDAO.getInstance(_database, _datasourceId);
		TOUserProfileDAO userProfDao = TOUserProfileDAO.getInstance(_database, _datasourceId);
		TOUserProfileDomainDAO userProfDomainDao = TOUserProfileDomainDAO.getInstance(_database, _datasourceId);
		TOProfileDateDAO profileDateDao = TOProfileDateDAO.getInstance(_database, _datasourceId);
		TOProfileTimeDAO profileTimeDao = TOProfileTimeDAO.getInstance(_database, _datasourceId);
		TOUserDomainDAO userDomainDAO = TOUserDomainDAO.getInstance(_database, _datasourceId);

        // Profiles that name this one as parent block removal.
        List profiles = _profileDao.findByParent(id);

        if (profiles != null && profiles.size() != 0) {
        	// The transaction opened above is ended here by hand, because the try/finally that
        	// normally ends it has not started yet.
        	pool.endTransaction();
        	throw new ProfileRemoveException("O profile n\u00e3o pode ser removido porque existem outros profiles ligados a ele");
        }

		try {
			// Rows that refer to the profile are deleted first and the profile row last, all in
			// one transaction, so a failure at any step rolls back every delete.
			userProfDao.deleteByProfile(id);
			userProfDomainDao.deleteByProfile(id);
			permProfDao.deleteByProfile(id);
			profileDateDao.deleteByProfile(id);
			profileTimeDao.deleteByProfile(id);
			// Runs after the user/profile/domain links are gone, so that removal is already in
			// place when user/domain associations are cleaned up.
			userDomainDAO.deleteAssociationWithOutProfiles();
			_profileDao.delete(p);
		} catch (Exception exc) {
			_logger.error("Erro removendo perfil. Id = " + id, exc);
			pool.doRollback();
			throw exc;
		} finally {
			pool.endTransaction();
		}
	}

	@Override
	public void reprovarAlteracaoPerfis(List<SolMudancaUsuarioPerfil> pSolicitacoes, User pResponsavel) {
	}

	@Override
	public Set<Profile> resolverPerfisAtuais(User pUsuario) {
		return null;
	}

	@Override
	public Set<Profile> resolverPerfisNaData(User pUsuario, Date pData) {
		return null;
	}

	@Override
	public void solicitarAlteracaoPerfis(List<Profile> pPerfis, User pAlterado, User pResponsavel) {
	}

	@Override
	public void solicitarEAprovarAlteracaoPerfis() {
	}

	public void unbindProfilesFromUserAndDomain(String login, Domain domain) throws Exception {
		// A null domain is a silent no-op, but a null or out-of-range login throws.
		if (domain == null) {
			return;
		}

		if ((login == null) || (login.length() <= 0) || (login.length() > 30)) {
			throw new InvalidDataFormatException("Campo login do usu\u00e1rio inv\u00e1lido!");
		}
		if ((domain.getId() == null) || (domain.getId().length() <= 0)) {
			throw new InvalidDataFormatException("Campo id do dom\u00ednio inv\u00e1lido!");
		}

		if (_upperLogin) {
			login = login.toUpperCase();
		}

		ConnectionPool pool;
		if (_datasourceId != null) {
			pool = ConnectionPool.getInstance(_datasourceId);
		} else {
			pool = ConnectionPool.getInstance();
		}
		pool.beginTransaction(ConnectionPool.TX_REQUIRED);
		try {
			TOUserDomain userDomain = new TOUserDomain();
			TOUserProfileDomain userDomainProfile = new TOUserProfileDomain();
			TOUserDomainDAO  daoUserDomain = TOUserDomainDAO.getInstance(_database, _datasourceId);
			TOUserProfileDomainDAO daoUserProfileDomain = TOUserProfileDomainDAO.getInstance(_database, _datasourceId);
			// The login is already upper-cased when configured; upper-casing it again inside the
			// lookup gives the same value.
			Profile[] profile = findProfilesByUserAndDomain(login, domain.getId());
			for (int i = 0; i < profile.length; i++) {
				userDomainProfile.setLogin(login);
				userDomainProfile.setIdDomain(domain.getId());
				userDomainProfile.setIdProfile(profile[i].getId());
				// Each link found is deleted with one reused transfer object whose fields are
				// overwritten on every pass.
				daoUserProfileDomain.delete(userDomainProfile);
			}
			userDomain.setLogin(login);
			// A non-numeric domain id throws NumberFormatException here, after the links were
			// deleted; the catch rolls those deletes back.
			userDomain.setIdDomain(new Integer(domain.getId()));
			daoUserDomain.delete(userDomain);
		} catch (Exception exc) {
			_logger.error("Erro o usu\u00e1rio associado a um dominio.", exc);
			pool.doRollback();
			throw exc;
		} finally {
			pool.endTransaction();
		}
	}

	/**
	 * Same checks as bindProfileToPermission; deletes the single profile/permission pair and opens
	 * no transaction of its own.
	 */
	public void unbindProfileToPermission(Profile profile, Permission permission) throws Exception {
		if ((profile == null) || (permission == null)) {
			return;
		}

		if ((profile.getId() == null) || (profile.getId().intValue() < 0) || (profile.getId().intValue() > 99999)) {
			throw new InvalidDataFormatException("Campo id do perfil inv\u00e1lido!");
		}

		if ((permission.getId() == null) || (permission.getId().intValue() < 0) || (permission.getId().intValue() > 99999)) {
			throw new InvalidDataFormatException("Campo id da permiss\u00e3o inv\u00e1lido!");
		}

		TOPermissionProfileDAO ppd = TOPermissionProfileDAO.getInstance(_database, _datasourceId);
		TOPermissionProfile permissionProfile = new TOPermissionProfile();
		permissionProfile.setIdProfile(profile.getId());
		permissionProfile.setIdPermission(permission.getId());
		ppd.delete(permissionProfile);
	}

	public void updateProfile(Profile profile, Permission[] permissions) throws Exception {
		// Passing null periods means both windows are cleared: bindProfileToDatePeriod and
		// bindProfileToTimePeriod delete any existing rows when both bounds are null.
		updateProfile(profile, permissions, null, null, null, null);
	}

	public void updateProfile(Profile profile, Permission[] permissions, Date startDate, Date endDate, Date startTime, Date endTime) throws Exception {
		if (profile == null) {
			return;
		}

		if ((profile.getId() == null) || (profile.getId().intValue() < 0) || (profile.getId().intValue() > 99999)) {
			throw new InvalidDataFormatException("Campo id do perfil inv\u00e1lido!");
		}

		// Unlike insertProfile, date and time order is not checked up front; a start after an end
		// is caught in the period helpers and rolls back the name and permission changes.
		if ((profile.getName() == null) || (profile.getName().length() <= 0) || (profile.getName().length() > 120)) {
			throw new InvalidDataFormatException("Campo nome do perfil inv\u00e1lido!");
		}

		ConnectionPool pool;
		if (_datasourceId != null) {
			pool = ConnectionPool.getInstance(_datasourceId);
		} else {
			pool = ConnectionPool.getInstance();
		}
		pool.beginTransaction(ConnectionPool.TX_REQUIRED);
		try {
			String profileName = profile.getName();
			
			if (profileName.indexOf(".") != -1)
				throw new ProfileNotAllowedException("O caracter . n\u00e3o pode ser utilizado como parte do nome de perfil");

			TOProfile findProfile = _profileDao.findByNameIgnoreCase(profileName.trim());

			// A name match is allowed when it belongs to this same profile, so saving an unchanged
			// name, or only changing its case, passes.
			if (findProfile != null && findProfile.getId() != null && findProfile.getId().intValue() != profile.getId().intValue()) {
				throw new ProfileNotAllowedException("J\u00e1 existe um profile cadastrado com este nome");
			}
			
			TOProfile to = new TOProfile();
			to.setId(profile.getId());
			to.setName(profileName.trim());
			_profileDao.update(to);

			TOPermissionProfileDAO permProfDao = TOPermissionProfileDAO.getInstance(_database, _datasourceId);
			// Permissions are replaced as a whole: all links are deleted, then the given ones are
			// created; a null array leaves the profile with none.
			permProfDao.deleteByProfile(profile.getId());
			if (permissions != null) {
				TOPermissionProfile toPermProf = null;
				for (int i = 0; i < permissions.length; i++) {
					// An invalid id here throws after the old links were deleted; the general
					// catch rolls back so the earlier links return.
					if ((permissions[i].getId() == null) || (permissions[i].getId().intValue() < 0) || (permissions[i].getId().intValue() > 99999)) {
						throw new InvalidDataFormatException("Campo id da permiss\u00e3o inv\u00e1lido!");
					}

					toPermProf = new TOPermissionProfile();
					toPermProf.setIdPermission(permissions[i].getId());
					toPermProf.setIdProfile(profile.getId());
					permProfDao.create(toPermProf);
				}
			}
			bindProfileToDatePeriod(profile.getId(), startDate, endDate);
			bindProfileToTimePeriod(profile.getId(), startTime, endTime);
		} catch (ProfileNotAllowedException pnae) {
			_logger.error("Erro inserindo perfil", pnae);
			throw pnae;
		} catch (Exception exc) {
			_logger.error("Erro atualizando perfil", exc);
			pool.doRollback();
			throw exc;
		} finally {
			pool.endTransaction();
		}
	}

}
