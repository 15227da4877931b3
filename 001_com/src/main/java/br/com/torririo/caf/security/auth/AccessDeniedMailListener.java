/*
 * Mail listener that sends e-mail only on denied access; login failures and blocked users are
 * ignored.
 */
package br.com.torririo.caf.security.auth;

import java.util.HashMap;
import java.util.Map;

public class AccessDeniedMailListener extends AbstractMailListener
{

	public void loginFailed(String username, String remoteAddress, int numTries, int errorType)
	{
	}

	public void userBlocked( String username, String remoteAddress )
	{
	}

	public void accessDenied( String username, String remoteAddress, String permission )
	{
        Map params = new HashMap();
        params.put( "username", username );
        
        // A null address or permission becomes an empty string, so the ${remoteAddress} and
        // ${permission} tags resolve to nothing; username is stored exactly as given.
        if ( remoteAddress != null ) {
            params.put( "remoteAddress", remoteAddress );
        } else {
            params.put( "remoteAddress", "" );
        }
        
        if ( permission != null ) {
            params.put( "permission", permission );
        } else {
            params.put( "permission", "" );
        }
        sendMail( params );
	}
}
