/*
 * Plugs the framework's user and profile data into the WebSphere security runtime as a custom
 * UserRegistry. initialize must run first: it fetches the AuthData from AuthDataFactory, and every
 * lookup then reads that object. Users map to AuthData users and groups to AuthData profiles. The
 * lookups wrap data-layer failures in CustomRegistryException and treat a null or empty answer as
 * a missing entry. Wildcard patterns are rewritten before being passed on, and certificate login
 * reuses the unique-id lookup to check the subject name.
 */
package br.com.torririo.caf.security.auth.login.ur;

import br.com.torririo.caf.security.auth.data.AuthData;
import br.com.torririo.caf.security.auth.data.AuthDataFactory;

import com.ibm.websphere.security.CertificateMapFailedException;
import com.ibm.websphere.security.CertificateMapNotSupportedException;
import com.ibm.websphere.security.CustomRegistryException;
import com.ibm.websphere.security.EntryNotFoundException;
import com.ibm.websphere.security.NotImplementedException;
import com.ibm.websphere.security.PasswordCheckFailedException;
import com.ibm.websphere.security.Result;
import com.ibm.websphere.security.UserRegistry;
import com.ibm.websphere.security.cred.WSCredential;

import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

public class FWSecurityUserRegistry implements UserRegistry {
	Logger _logger = Logger.getLogger(FWSecurityUserRegistry.class);
	
	/**
	 * Stays null until initialize succeeds.
	 */
	private AuthData _data;

	/**
	 * Default constructor
	 */
	public FWSecurityUserRegistry() {
	}

	/* (non-Javadoc)
	 * @see com.ibm.websphere.security.UserRegistry#initialize(java.util.Properties)
	 */
	public void initialize(Properties props) throws CustomRegistryException, RemoteException {
		try{
			if (_logger.isDebugEnabled())
			{
				_logger.debug("FWSecurityUserRegistry initialize");
			}
			AuthDataFactory factory = AuthDataFactory.getInstance();
			_data = factory.getAuthData();
		}catch(Exception e) {
			// Catches unchecked failures too and passes on only the message, so the original
			// exception is not chained as a cause.
			throw new CustomRegistryException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.websphere.security.UserRegistry#checkPassword(java.lang.String, java.lang.String)
	 */
	public String checkPassword(String userSecurityName, String password) throws PasswordCheckFailedException, CustomRegistryException, RemoteException {
		String rsPassword = "";
		try{
			rsPassword = getAuthData().getPassword(userSecurityName);
		} catch(Exception e) {
			throw new CustomRegistryException(e.getMessage());
		}
		// Only the stored value is trimmed: a stored "abc  " matches a given "abc", but a given
		// "abc " does not match a stored "abc". On a match the same security name comes back.
		if(passwordMatches(password, rsPassword.trim())) {
			return userSecurityName;
		} else {
			throw new PasswordCheckFailedException();
		}
	}

	/**
	 * Compara a senha informada com a senha armazenada em tempo constante.
	 */
	private static boolean passwordMatches(String given, String stored) {
		try {
			// MessageDigest.isEqual compares the UTF-8 bytes; different lengths, as with "abc"
			// against "abcd", give false.
			return MessageDigest.isEqual(given.getBytes("UTF-8"), stored.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this plain equals runs only if that
			// requirement is broken.
			return given.equals(stored);
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.websphere.security.UserRegistry#mapCertificate(java.security.cert.X509Certificate[])
	 */
	public String mapCertificate(X509Certificate[] cert)
		throws CertificateMapNotSupportedException, CertificateMapFailedException, CustomRegistryException, RemoteException {
		// A null chain yields no name instead of an error, while an empty chain is treated as a
		// failed mapping.
		if(cert==null) return null;
		String name = null;
		X509Certificate cert1 = null;
		if(cert.length > 0) {
			cert1 = cert[0];
			try{
				// Only the first certificate counts; the string form of its subject DN becomes the
				// user security name.
				name = cert1.getSubjectDN().getName();
			}catch (Exception e) {
				throw new CertificateMapNotSupportedException(e.getMessage());
			}		
			try{			
				// The returned id is ignored: the call only proves the DN names a known user. Its
				// not-found error is turned into a certificate map failure, while a
				// CustomRegistryException passes out unchanged.
				getUniqueUserId(name);
			}catch (EntryNotFoundException e) {
				throw new CertificateMapFailedException(e.getMessage());	
			}
		} else {
			throw new CertificateMapFailedException("Certificate not found");
		}
		return name;
	}

	/* (non-Javadoc)
	 * @see com.ibm.websphere.security.UserRegistry#getRealm()
	 */
	public String getRealm() throws CustomRegistryException, RemoteException {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.websphere.security.UserRegistry#getUsers(java.lang.String, int)
	 */
	public Result getUsers(String pattern, int limit) throws CustomRegistryException, RemoteException {
		Result result = new Result();
		// Runtime wildcards become the '%' form the data layer receives, e.g. "ad*" is passed on
		// as "ad%".
		pattern = pattern.replace('*','%');
		List allUsers;
		try{		 
			allUsers = getAuthData().getUsers(pattern,limit);
		}catch(Exception e) {
			throw new CustomRegistryException(e.getMessage());
		}
		// hasMore is set once the data layer returns at least limit entries: with limit 10, ten
		// rows set it even if no eleventh exists; a limit of 0 or less never sets it.
		if (limit > 0 && allUsers.size() >= limit)
			result.setHasMore();
		result.setList(allUsers);			
		return result;		
	}

	/* (non-Javadoc)
	 * @see com.ibm.websphere.security.UserRegistry#getUserDisplayName(java.lang.String)
	 */
	public String getUserDisplayName(String userSecurityName) throws EntryNotFoundException, CustomRegistryException, RemoteException {
		String result = "";
		try{		 
			result = getAuthData().getUserDisplayName(userSecurityName);
		}catch(Exception e) {
			throw new CustomRegistryException(e.getMessage());
		}
		// A null or empty display name means the user is unknown; otherwise surrounding whitespace
		// is trimmed off.
		if(result == null || result.equals(""))
			throw new EntryNotFoundException(userSecurityName);
		return result.trim();
	}

	/* (non-Javadoc)
	 * @see com.ibm.websphere.security.UserRegistry#getUniqueUserId(java.lang.String)
	 */
	public String getUniqueUserId(String userSecurityName) throws EntryNotFoundException, CustomRegistryException, RemoteException {
		String result = "";
		try{
			result = getAuthData().getUniqueUserId(userSecurityName);
		}catch(Exception e) {
			throw new CustomRegistryException(e.getMessage());
		}
		// This check runs outside the try, so EntryNotFoundException reaches the caller unwrapped
		// rather than as a CustomRegistryException.
		if(result == null || result.equals(""))
			throw new EntryNotFoundException(userSecurityName);
		return result.trim();
	}

	/* (non-Javadoc)
	 * @see com.ibm.websphere.security.UserRegistry#getUserSecurityName(java.lang.String)
	 */
	public String getUserSecurityName(String uniqueUserId) throws EntryNotFoundException, CustomRegistryException, RemoteException {
		String result = "";
		try{
			// Resolves through the same AuthData.getUniqueUserId call as getUniqueUserId, with the
			// unique id passed in as the key.
			result = getAuthData().getUniqueUserId(uniqueUserId);
		}catch(Exception e) {
			throw new CustomRegistryException(e.getMessage());
		}
		if(result == null || result.equals(""))
			throw new EntryNotFoundException(uniqueUserId);
		return result.trim();
	}

	/* (non-Javadoc)
	 * @see com.ibm.websphere.security.UserRegistry#isValidUser(java.lang.String)
	 */
	public boolean isValidUser(String userSecurityName) throws CustomRegistryException, RemoteException {
		String result = "";		
		try{
			result = getAuthData().getUniqueUserId(userSecurityName);
		}catch(Exception e) {
			throw new CustomRegistryException(e.getMessage());
		}
		// An unknown user gives false, but a data-layer failure is thrown rather than reported as
		// false.
		if(result == null || result.equals(""))
			return false;
		return true;			
	}

	/* (non-Javadoc)
	 * @see com.ibm.websphere.security.UserRegistry#getGroups(java.lang.String, int)
	 */
	public Result getGroups(String pattern, int limit) throws CustomRegistryException, RemoteException {
		Result result = new Result();
		// Groups are AuthData profiles, with the same wildcard rewrite and hasMore rule as
		// getUsers.
		pattern = pattern.replace('*','%');
		List allUsers;
		try{
			allUsers = getAuthData().getProfiles(pattern,limit); 
		}catch(Exception e) {
			throw new CustomRegistryException(e.getMessage());
		}
		if (limit > 0 && allUsers.size() >= limit)
			result.setHasMore();
		result.setList(allUsers);			
		return result;		
	}

	/* (non-Javadoc)
	 * @see com.ibm.websphere.security.UserRegistry#getGroupDisplayName(java.lang.String)
	 */
	public String getGroupDisplayName(String groupSecurityName) throws EntryNotFoundException, CustomRegistryException, RemoteException {
		String result = "";
		try{
			result = getAuthData().getProfileDisplayName(groupSecurityName);
		} catch(Exception e) {
			throw new CustomRegistryException(e.getMessage());
		}
		if(result == null || result.equals(""))
			throw new EntryNotFoundException(groupSecurityName);			
		return result.trim();
	}

	/* (non-Javadoc)
	 * @see com.ibm.websphere.security.UserRegistry#getUniqueGroupId(java.lang.String)
	 */
	public String getUniqueGroupId(String groupSecurityName) throws EntryNotFoundException, CustomRegistryException, RemoteException {
		String result = "";
		try{
			result = getAuthData().getUniqueProfileId(groupSecurityName);
		}catch(Exception e) {
			throw new CustomRegistryException(e.getMessage());
		}
		if(result == null || result.equals(""))
			throw new EntryNotFoundException(groupSecurityName);			
		return result.trim();
	}

	/* (non-Javadoc)
	 * @see com.ibm.websphere.security.UserRegistry#getUniqueGroupIds(java.lang.String)
	 */
	public java.util.List getUniqueGroupIds(String uniqueUserId) throws EntryNotFoundException, CustomRegistryException, RemoteException
	{
		List allGroups = new ArrayList();
		try
		{
			String [] profilesByUser = getAuthData().getProfilesByUser(uniqueUserId);
			allGroups.addAll(Arrays.asList(profilesByUser));
		}
		catch(Exception e)
		{
			throw new CustomRegistryException(e.getMessage());
		}
		
		// An empty profile array is reported as an unknown user instead of an empty list, so a
		// returned list always has at least one entry.
		if (allGroups.size() == 0)
		{
			throw new EntryNotFoundException(uniqueUserId);
		}
		return allGroups;
	}

	/* (non-Javadoc)
	 * @see com.ibm.websphere.security.UserRegistry#getGroupSecurityName(java.lang.String)
	 */
	public String getGroupSecurityName(String uniqueGroupId) throws EntryNotFoundException, CustomRegistryException, RemoteException {
		String result = "";
		try{
			// Uses the same getUniqueProfileId call as getUniqueGroupId, passing the unique group
			// id as the key.
			result = getAuthData().getUniqueProfileId(uniqueGroupId);
		}catch(Exception e) {
			throw new CustomRegistryException(e.getMessage());
		}
		if(result == null || result.equals(""))
			throw new EntryNotFoundException(uniqueGroupId);			
		return result.trim();
	}

	/* (non-Javadoc)
	 * @see com.ibm.websphere.security.UserRegistry#isValidGroup(java.lang.String)
	 */
	public boolean isValidGroup(String groupSecurityName) throws CustomRegistryException, RemoteException {
		String result = "";			
		try{
			result = getAuthData().getUniqueProfileId(groupSecurityName);
		}catch(Exception e) {
			throw new CustomRegistryException(e.getMessage());
		}
		// As in isValidUser, a missing profile id gives false while a lookup failure is thrown.
		if(result == null || result.equals(""))
			return false;		
		return true;
	}

	/* (non-Javadoc)
	 * @see com.ibm.websphere.security.UserRegistry#getUsersForGroup(java.lang.String, int)
	 */
	public Result getUsersForGroup(String groupSecurityName, int limit)
		throws NotImplementedException, EntryNotFoundException, CustomRegistryException, RemoteException {
		// Listing the members of a group is not supported, so the runtime always gets
		// NotImplementedException here.
		throw new NotImplementedException();
	}

	/* (non-Javadoc)
	 * @see com.ibm.websphere.security.UserRegistry#getGroupsForUser(java.lang.String)
	 */
	public java.util.List getGroupsForUser(String userSecurityName) throws EntryNotFoundException, CustomRegistryException, RemoteException
	{
		List allGroups = new ArrayList();
		try
		{
			// Same profile lookup and empty-list rule as getUniqueGroupIds, keyed here by the
			// security name.
			String [] profilesByUser = getAuthData().getProfilesByUser(userSecurityName);
			allGroups.addAll(Arrays.asList(profilesByUser));
		}
		catch(Exception e)
		{
			throw new CustomRegistryException(e.getMessage());
		}
		
		if (allGroups.size() == 0)
		{
			throw new EntryNotFoundException(userSecurityName);
		}
		return allGroups;
	}

	/* (non-Javadoc)
	 * @see com.ibm.websphere.security.UserRegistry#createCredential(java.lang.String)
	 */
	public WSCredential createCredential(String userSecurityName)
		throws NotImplementedException, EntryNotFoundException, CustomRegistryException, RemoteException {
		// Credential creation is not supported; the call always throws NotImplementedException.
		throw new NotImplementedException();
	}

	/**
	 * Recupera o AuthData.
	 * 
	 * @return AuthData.
	 */
	private AuthData getAuthData()
	{
		// Returns the AuthData cached by initialize; it is null if initialize has not run or
		// failed.
		return _data;
	}
}
