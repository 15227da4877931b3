/*
 * Tracks which logins are currently logged in, storing a connection id per login in a shared cache
 * with a 24-hour lifetime. All access goes through one instance, and the public methods are
 * synchronized on it.
 */
package br.com.torririo.caf.security.impl;

import br.com.torririo.caf.cache.Cache;
import br.com.torririo.caf.cache.CacheFactory;

class LoginData {
	/**
	 * 86,400,000 ms = 24 × 60 × 60 × 1000.
	 */
	private final static long TIMEOUT = 86400000;	// 24 horas;
	private static final String CACHE_KEY = "LoginDataCacheKey";
	private static LoginData _loginData;
	private static Cache _cache;

	static {
		CacheFactory factory = CacheFactory.getInstance();
		_cache = factory.getCache("LoginData");
	}
	private LoginData() {
	}

	public static LoginData getInstance() {
		if (_loginData == null) {
			_loginData = new LoginData();
		}
		return _loginData;
	}

	public synchronized void putUser(String login, Object connectionId){
		Cache cache = getCache();
		// A null id is replaced by a fresh Object that equals only itself, so isLoginAllowed then
		// refuses every other connection id for that login.
		if(connectionId == null)
			connectionId = new Object();
		cache.put(login, connectionId, TIMEOUT);
	}

	public synchronized boolean isUserLogged(String login) {
		Cache cache = getCache();
		Object userConnectionId = cache.get(login);
		if(userConnectionId != null)
			return true;
		else
			return false;
	}

	/**
	 * Allowed when the login has no entry, or when the same connection id asks again.
	 */
	public synchronized boolean isLoginAllowed(String login, Object connectionId) {
		Cache cache = getCache();
		Object userConnectionId = cache.get(login);
		if (userConnectionId == null)
			return true;
		
		return userConnectionId.equals(connectionId);
	}

	public synchronized void removeUser(String login){
		Cache cache = getCache();
		cache.remove(login);
	}

	private static Cache getCache() {
		return _cache;
	}

}
