/*
 * Reads, creates, updates and removes permissions through DAOs, and resolves the permissions a
 * user holds, wrapping each TOPermission row in a PermissionImpl. A static initializer reads the
 * security settings once per class load and builds the user, profile and permission DAOs that all
 * instances share. User lookups gather permissions from the user's profiles and, through
 * fetchAllPermissionsByProfile, from each profile's chain of parents. Writes check their input
 * first and throw InvalidDataFormatException before touching the database, and removal runs its
 * two deletes inside one pooled transaction.
 */
package br.com.torririo.caf.security.impl;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.CafConfig;
import br.com.torririo.caf.core.config.xml.SecurityType;
import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.InvalidDataFormatException;
import br.com.torririo.caf.security.Permission;
import br.com.torririo.caf.security.PermissionServices;
import br.com.torririo.caf.security.Profile;
import br.com.torririo.caf.security.User;
import br.com.torririo.caf.security.impl.dao.TOPermissionDAO;
import br.com.torririo.caf.security.impl.dao.TOPermissionProfileDAO;
import br.com.torririo.caf.security.impl.dao.TOProfileDAO;
import br.com.torririo.caf.security.impl.dao.TOUserDAO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PermissionServicesImpl implements PermissionServices {

	private static Logger _logger = Logger.getLogger( PermissionServicesImpl.class.getName() );

	private static final String PERMISSION_KEY = "permissions";

	/**
	 * Target database name and datasource id are handed to every DAO getInstance call; a null
	 * datasource id means the default connection pool.
	 */
	private static String _database = null;

	private static String _datasourceId = null;

	private static TOUserDAO _userDao;

	private static TOProfileDAO _profileDao;

	private static TOPermissionDAO _dao;

	/**
	 * When true, login names are upper-cased before every lookup by user.
	 */
	private static boolean _upperLogin = false;

	/*
	 * (non-Javadoc)
	 * @see br.com.torririo.caf.security.PermissionServices#aprovarAlteracaoPermissoes(java.util.List,
	 * br.com.torririo.caf.security.User)
	 */
	public void aprovarAlteracaoPermissoes( List<SolMudancaPerfilPermissao> pSolitacoes, User pResponsavel ) {

	}

	/*
	 * (non-Javadoc)
	 * @see br.com.torririo.caf.security.PermissionServices#reprovarAlteracaoPermissoes(java.util.List,
	 * br.com.torririo.caf.security.User)
	 */
	public void reprovarAlteracaoPermissoes( List<SolMudancaPerfilPermissao> pSolicitacoes, User pResponsavel ) {

	}

	/*
	 * (non-Javadoc)
	 * @see br.com.torririo.caf.security.PermissionServices#resolverPermissoesAtuais(br.com.torririo.caf.security
	 * .Profile)
	 */
	public Set<Permission> resolverPermissoesAtuais( Profile pPerfil ) {

		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see br.com.torririo.caf.security.PermissionServices#resolverPermissoesAtuais(br.com.torririo.caf.security
	 * .User, java.lang.String)
	 */
	public Set<Permission> resolverPermissoesAtuais( User pUsuario, String pDominioId ) {

		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see br.com.torririo.caf.security.PermissionServices#resolverPermissoesNaData(br.com.torririo.caf.security
	 * .Profile, java.util.Date)
	 */
	public Set<Permission> resolverPermissoesNaData( Profile pPerfil, Date pData ) {

		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see br.com.torririo.caf.security.PermissionServices#resolverPermissoesNaData(br.com.torririo.caf.security
	 * .User, java.lang.String, java.util.Date)
	 */
	public Set<Permission> resolverPermissoesNaData( User pUsuario, String pDominioId, Date pData ) {

		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see br.com.torririo.caf.security.PermissionServices#solicitarAlteracaoPermissoes(java.util.List,
	 * br.com.torririo.caf.security.Profile, br.com.torririo.caf.security.User)
	 */
	public void solicitarAlteracaoPermissoes( List<Permission> pPermissoes, Profile pPerfil, User pResponsavel ) {

	}

	/*
	 * (non-Javadoc)
	 * @see br.com.torririo.caf.security.PermissionServices#solicitarEAprovarPermissoesPerfilPermissao()
	 */
	public void solicitarEAprovarPermissoesPerfilPermissao( ) {

	}

	static {

		// Runs once when the class loads, so later changes to the settings are not seen by this
		// class. With no security section, the database defaults to oracle, with no datasource id
		// and no upper-casing.
		CafConfig cafConfig = Config.getInstance().getCafConfig();
		SecurityType type = null;
		if ( cafConfig != null ) {
			type = cafConfig.getSecurity();
		}
		if ( type != null ) {
			_database = type.getTargetDatabase();
			String strDatasourceId = type.getDatasourceId();
			// An empty datasource id is stored as null, so later code falls back to the default
			// pool.
			if ( "".equals( strDatasourceId ) ) {
				_datasourceId = null;
			} else {
				_datasourceId = strDatasourceId;
			}
			String aux = type.getUpperLogin();
			// Upper-casing is on for any value other than "false" in any case, and that includes a
			// missing value, since "false".equalsIgnoreCase(null) is false.
			_upperLogin = false;
			if ( !"false".equalsIgnoreCase( aux ) ) {
				_upperLogin = true;
			}
		} else {
			_database = "oracle";
			_datasourceId = null;
			_upperLogin = false;
		}

		// The DAOs are built after every setting is fixed, so each one gets the final database and
		// datasource values.
		_userDao = TOUserDAO.getInstance( _database, _datasourceId );
		_profileDao = TOProfileDAO.getInstance( _database, _datasourceId );
		_dao = TOPermissionDAO.getInstance( _database, _datasourceId );

	}

	/**
	 * Collects the permissions of a profile and, recursively, of its parent profiles.
	 *
	 * @param profileId
	 * @param parentId
	 * @return
	 * @throws Exception
	 */
	private Set fetchAllPermissionsByProfile( Integer profileId, Integer parentId ) throws Exception {

		// The set holds raw TOPermission objects, not PermissionImpl, and callers cast each
		// element back. Recursion loads the parent profile by key and repeats with that profile's
		// own parent id. It stops only when a profile has a null parent id, so the parent chain
		// must end. For profile 5 with parent 2, whose parent is null, the result merges the
		// permissions of 5 and 2.
		Set permSet = new HashSet();
		permSet.addAll( _dao.findByProfile( profileId ) );
		if ( parentId != null ) {
			TOProfile profile = _profileDao.findByKey( parentId );
			permSet.addAll( fetchAllPermissionsByProfile( profile.getId(), profile.getIdParent() ) );
		}
		return permSet;
	}

	/**
	 * @param id
	 * @return
	 * @throws Exception
	 */
	public Permission findPermission( Integer id ) throws Exception {

		// A null id returns at once without touching the DAO, and an unknown id also gives null
		// rather than an exception.
		if ( id == null ) {
			return null;
		}
		TOPermission to = _dao.findByKey( id );
		if ( to == null ) {
			return null;
		}
		return new PermissionImpl( to );
	}

	/**
	 * @return
	 * @throws Exception
	 */
	public Permission[] findPermissions( ) throws Exception {

		// Rows come back ordered by name, and the loop keeps that order in the returned array. An
		// empty table gives an empty array.
		TOPermissionDAO dao = TOPermissionDAO.getInstance( _database, _datasourceId );
		List permissionList = dao.findAllOrderedByName();
		List returnList = new ArrayList();
		TOPermission permission = null;
		for ( int i = 0; i < permissionList.size(); i++ ) {
			permission = ( TOPermission ) permissionList.get( i );
			returnList.add( new PermissionImpl( permission ) );
		}

		Permission[] aPerm = new Permission[ returnList.size() ];
		returnList.toArray( aPerm );

		return aPerm;
	}

	/**
	 * @param prefix
	 * @return
	 * @throws Exception
	 */
	public Permission[] findPermissionsByPrefix( String prefix ) throws Exception {

		// The prefix is passed to the DAO unchanged, and the array is typed PermissionImpl[] in
		// the DAO's order.
		List permList = _dao.findByPrefix( prefix );
		Permission[] aPerm = new PermissionImpl[permList.size()];
		TOPermission to = null;
		for ( int i = 0; i < permList.size(); i++ ) {
			to = ( TOPermission ) permList.get( i );
			aPerm[i] = new PermissionImpl( to );
		}
		return aPerm;
	}

	/*
	 * (non-Javadoc)
	 * @see br.com.torririo.caf.security.PermissionServices#findPermissionsByPrefix(java.lang.String,
	 * java.lang.String)
	 */
	public Permission[] findPermissionsByPrefix( String pPrefix, String pDomainId ) {

		return null;
	}

	/**
	 * @param profileId
	 * @return
	 * @throws Exception
	 */
	public Permission[] findPermissionsByProfile( Integer profileId ) throws Exception {

		// Only the profile's own permissions are read here; parent profiles are not followed,
		// unlike in fetchAllPermissionsByProfile.
		List permList = _dao.findByProfile( profileId );
		Permission[] aPerm = new PermissionImpl[permList.size()];
		TOPermission to = null;
		for ( int i = 0; i < permList.size(); i++ ) {
			to = ( TOPermission ) permList.get( i );
			aPerm[i] = new PermissionImpl( to );
		}
		return aPerm;
	}

	/**
	 * @param username
	 * @return
	 * @throws Exception
	 */
	public Permission[] findPermissionsByUser( String username ) throws Exception {

		// A null username gives null, not an empty array.
		if ( username == null ) {
			return null;
		}
		// Upper-casing happens before both the direct lookup and the profile lookup, so both query
		// the same login.
		if ( _upperLogin ) {
			username = username.toUpperCase();
		}
		// Permissions granted directly to the user go in first, and the set then takes in the
		// profile permissions. Since PermissionImpl equality is by name, a permission reached by
		// several paths appears once.
		Set permSet = new HashSet();
		TOPermission perm = null;
		List permList = _dao.findByUser( username );
		int permListSize = permList.size();
		for ( int i = 0; i < permListSize; i++ ) {
			perm = ( TOPermission ) permList.get( i );
			permSet.add( new PermissionImpl( perm ) );
		}
		TOProfile prof = null;
		Permission[] aPerm = null;
		Set auxSet = null;
		Iterator iterator = null;
		// Each profile adds its own permissions plus those of its ancestors.
		List profList = _profileDao.findByUser( username );
		for ( int i = 0; i < profList.size(); i++ ) {
			prof = ( TOProfile ) profList.get( i );
			auxSet = fetchAllPermissionsByProfile( prof.getId(), prof.getIdParent() );
			iterator = auxSet.iterator();
			while ( iterator.hasNext() ) {
				perm = ( TOPermission ) iterator.next();
				permSet.add( new PermissionImpl( perm ) );
			}
		}
		// The array order follows HashSet iteration, so callers should not rely on any ordering.
		aPerm = new Permission[permSet.size()];
		permSet.toArray( aPerm );
		return aPerm;
	}

	/*
	 * (non-Javadoc)
	 * @see br.com.torririo.caf.security.PermissionServices#findPermissionsByUserAndDomain(java.lang.
	 * String, java.lang.String)
	 */
	public Permission[] findPermissionsByUserAndDomain( String username, String domain ) throws Exception {

		// Unlike findPermissionsByUser, only permissions from profiles in the given domain are
		// gathered; direct grants to the user are not read.
		List<Permission> lstPerms = new ArrayList<Permission>();
		if ( username == null ) {
			return null;
		}
		if ( _upperLogin ) {
			username = username.toUpperCase();
		}
		TOPermission perm = null;
		TOProfile prof = null;
		Set auxSet = null;
		Iterator iterator = null;
		List profList = _profileDao.findByUserAndDomain( username, domain );
		for ( int i = 0; i < profList.size(); i++ ) {
			prof = ( TOProfile ) profList.get( i );
			auxSet = fetchAllPermissionsByProfile( prof.getId(), prof.getIdParent() );
			iterator = auxSet.iterator();
			while ( iterator.hasNext() ) {
				perm = ( TOPermission ) iterator.next();
				Permission permImpl = new PermissionImpl( perm );
				// List.contains uses PermissionImpl.equals, so a name already collected is skipped
				// and its first occurrence keeps its place. Each check scans the whole list.
				if ( !lstPerms.contains( permImpl ) ) {
					lstPerms.add( permImpl );
				}
			}
		}
		// An empty profile list gives an empty array, while a null username gave null above.
		return lstPerms.toArray( new Permission[0] );
	}

	/**
	 * @param permissionName
	 * @param description
	 * @return
	 * @throws Exception
	 */
	public Permission insertPermission( String permissionName, String description ) throws Exception {

		// The length limits are checked on the untrimmed name: "  x  " passes and is trimmed to
		// "x" before it is stored, while an all-blank name is rejected.
		if ( permissionName == null || permissionName.trim().length() <= 0 || permissionName.length() > 120 ) {
			throw new InvalidDataFormatException( "Campo nome da permissão inválido!" );
		}

		if ( description != null && description.length() > 120 ) {
			throw new InvalidDataFormatException( "Campo descrição da permissão inválido!" );
		}

		// New permissions must be single-segment names, so any name with a dot is rejected.
		if ( permissionName.indexOf( "." ) != -1 ) {
			throw new InvalidDataFormatException( "Campo nome da permissão não pode conter . " );
		}

		permissionName = permissionName.trim();
		// A stored row with the same trimmed name and a non-null id counts as a duplicate.
		TOPermission toPermission = _dao.findByName( permissionName.trim() );
		if ( toPermission != null && toPermission.getId() != null ) {
			throw new InvalidDataFormatException( " Já existe uma permissão cadastrada com este nome " );
		}

		TOPermission permission = new TOPermission();
		permission.setName( permissionName );

		// A description is trimmed when present, and null stays null.
		if ( description != null ) {
			permission.setDescription( description.trim() );
		} else {
			permission.setDescription( null );
		}

		_dao.create( permission );
		// Built from the same transfer object that was passed to create, so it carries whatever
		// create left on that object.
		return new PermissionImpl( permission );
	}

	/**
	 * @param id
	 * @throws Exception
	 */
	public void removePermission( Integer id ) throws Exception {

		// A null id, or one outside 0 to 99999, is rejected before any database work.
		if ( id == null || id.intValue() < 0 || id.intValue() > 99999 ) {
			throw new InvalidDataFormatException( "Campo id da permissão inválido!" );
		}

		ConnectionPool pool;
		// Uses the named pool when a datasource id is set, and the default pool otherwise,
		// matching how the DAOs were configured.
		if ( _datasourceId != null ) {
			pool = ConnectionPool.getInstance( _datasourceId );
		} else {
			pool = ConnectionPool.getInstance();
		}

		pool.beginTransaction( ConnectionPool.TX_REQUIRED );

		// Deleting needs only the id, so the transfer object carries nothing else.
		TOPermission permission = new TOPermission();
		permission.setId( id );

		TOPermissionProfileDAO permProfDao = TOPermissionProfileDAO.getInstance( _database, _datasourceId );
		try {
			// The profile links are deleted before the permission row, so when both succeed no
			// link is left pointing at a removed permission.
			permProfDao.deleteByPermission( id );
			_dao.delete( permission );
		} catch ( Exception exc ) {
			_logger.error( "Erro removendo permissão. Id = " + id, exc );
			// On failure the error is logged, the transaction is rolled back and the same
			// exception is rethrown. endTransaction runs in finally on both paths.
			pool.doRollback();
			throw exc;
		} finally {
			pool.endTransaction();
		}

	}

	/**
	 * @param permission
	 * @throws Exception
	 */
	public void updatePermission( Permission permission ) throws Exception {

		// A null permission is ignored without any error.
		if ( permission == null ) {
			return;
		}

		if ( permission.getId() == null || permission.getId().intValue() < 0 || permission.getId().intValue() > 99999 ) {
			throw new InvalidDataFormatException( "Campo id da permissão inválido!" );
		}

		// Unlike insertPermission, the name is not trimmed before the length check, and it may
		// contain dots.
		if ( permission.getName() == null || permission.getName().length() <= 0 || permission.getName().length() > 120 ) {
			throw new InvalidDataFormatException( "Campo nome da permissão inválido!" );
		}

		// Only the segment after the last dot is checked for dots, so "a.b" is accepted here even
		// though insertPermission refuses it.
		if ( permission.getLastName().indexOf( "." ) != -1 ) {
			throw new InvalidDataFormatException( "Campo nome da permissão não pode conter . " );
		}

		// A name whose parent and last segment match when case is ignored, such as "rel.REL", is
		// rejected.
		if ( permission.getParentName() != null && permission.getParentName().trim().length() != 0 ) {
			if ( permission.getParentName().trim().equalsIgnoreCase( permission.getLastName().trim() ) ) {
				throw new InvalidDataFormatException( " O campo nome da permissão não pode ser igual ao do parent " );
			}
		}
		Permission parentPermission = null;

		if ( permission.getParentName() != null ) {
			// Candidates come from a prefix search, and then only an exact name match counts; if
			// several match, the last one in the array is kept. A parent name with no matching
			// permission is not treated as an error.
			Permission[] permissions = findPermissionsByPrefix( permission.getParentName() );

			for ( int i = 0; i < permissions.length; i++ ) {
				if ( permission.getParentName().equals( permissions[i].getName() ) ) {
					parentPermission = permissions[i];
				}

			}

			// A permission may not be its own parent. This is checked by comparing the id of the
			// permission named as the parent with the id being updated.
			if ( parentPermission != null && parentPermission.getId() != null
			        && parentPermission.getId().intValue() == permission.getId().intValue() ) {
				throw new InvalidDataFormatException( " Campo pai inválido. Informe uma permissão pai válida. " );
			}
		}

		// The same name is allowed only if it belongs to this permission's own id; a match with
		// any other id is a clash.
		TOPermission toPermission = _dao.findByName( permission.getName().trim() );
		if ( toPermission != null && toPermission.getId() != null
		        && toPermission.getId().intValue() != permission.getId().intValue() ) {
			throw new InvalidDataFormatException( " Já existe uma permissão cadastrada com este nome " );
		}

		// Only the id, name and trimmed description are written, and the update is keyed by the
		// id.
		TOPermission to = new TOPermission();
		to.setId( permission.getId() );
		to.setName( permission.getName() );
		if ( permission.getDescription() != null ) {
			to.setDescription( permission.getDescription().trim() );
		} else {
			to.setDescription( null );
		}
		_dao.update( to );

	}
}
