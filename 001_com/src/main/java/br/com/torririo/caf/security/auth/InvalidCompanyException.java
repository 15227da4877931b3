/*
 * Login failure for a user without access to a company; LoginException handlers also catch it.
 */
package br.com.torririo.caf.security.auth;

import javax.security.auth.login.FailedLoginException;

public class InvalidCompanyException extends FailedLoginException {

	public InvalidCompanyException( String username, String companyId )
    {
		super( "O usu\u00e1rio " + username + " n\u00e3o possui acesso \u00e0 empresa " + companyId );
	}
}
