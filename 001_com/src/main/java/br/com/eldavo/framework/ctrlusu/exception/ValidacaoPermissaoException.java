/*
 * Signals a rule violation on permission data; each constructor forwards its MensagemBundle,
 * message or cause unchanged to AplicacaoException, matching the forms offered by the user
 * validation exception.
 */
package br.com.eldavo.framework.ctrlusu.exception;

import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;

public class ValidacaoPermissaoException
    extends AplicacaoException
{
    public ValidacaoPermissaoException()
    {
        super();
    }

    public ValidacaoPermissaoException( MensagemBundle pMensagemErro )
    {
        super( pMensagemErro );
    }

    public ValidacaoPermissaoException( String pMessage )
    {
        super( pMessage );
    }

    public ValidacaoPermissaoException( String pMessage, Throwable pCause )
    {
        super( pMessage, pCause );
    }

    public ValidacaoPermissaoException( Throwable pCause )
    {
        super( pCause );
    }

}
