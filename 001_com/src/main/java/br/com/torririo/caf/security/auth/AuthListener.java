package br.com.torririo.caf.security.auth;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives authentication events. Subclasses read their configuration through getParameter.
 */
public abstract class AuthListener
{

	/** Tipo de erro: Usu\u00e1rio Inv\u00e1lido. */
	public static final int INVALID_USER = 1;

	/** Tipo de erro: Senha Inv\u00e1lida. */
	public static final int INVALID_PASSWORD = 2;

	/** Tipo de erro: Usu\u00e1rio Bloqueado. */
	public static final int USER_BLOCKED = 3;

	/** Tipo de erro: Acessos Simult\u00e2neos. */
	public static final int SIMULTANEOS_ACCESS = 4;
	
	/** Tipo de erro: Dom\u00ednio Inv\u00e1lido. */
	public static final int INVALID_DOMAIN = 5;

	/** Par\u00e2metros do listener. */
	private Map _paramMap = new HashMap();

	public abstract void loginFailed( String username, String remoteAddress, int numTries, int errorType);

	public abstract void userBlocked( String username, String remoteAddress);

	public abstract void accessDenied( String username, String remoteAddress, String permission );

	protected String getParameter( String key )
	{
		// Returns null for a key that was never added.
		return (String)_paramMap.get( key );
	}

	/**
	 * Package-private, so only code in this package can configure a listener. A repeated key
	 * overwrites the earlier value.
	 */
	void addParameter( String key, String value )
	{
		_paramMap.put( key, value );
	}
}
