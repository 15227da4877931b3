/*
 * Signals a rule violation on organization data; unlike several sibling exceptions it offers no
 * MensagemBundle constructor, only message, cause and message-with-cause forms passed unchanged to
 * AplicacaoException.
 */
package br.com.eldavo.framework.ctrlusu.exception;

import br.com.eldavo.framework.exception.AplicacaoException;

public class ValidacaoOrganizacaoException
    extends AplicacaoException
{
    public ValidacaoOrganizacaoException()
    {
        super();
    }

    public ValidacaoOrganizacaoException( String pMessage )
    {
        super( pMessage );
    }

    public ValidacaoOrganizacaoException( String pMessage, Throwable pCause )
    {
        super( pMessage, pCause );
    }

    public ValidacaoOrganizacaoException( Throwable pCause )
    {
        super( pCause );
    }

}
