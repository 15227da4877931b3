/*
 * Signals a rule violation on profile data; the four constructors pass a message, a cause or both
 * unchanged to AplicacaoException, and there is no MensagemBundle form.
 */
package br.com.eldavo.framework.ctrlusu.exception;

import br.com.eldavo.framework.exception.AplicacaoException;

public class ValidacaoPerfilException
    extends AplicacaoException
{
    /**
     * Fixed serialization identifier.
     */
    private static final long serialVersionUID = 522203215808313349L;

    public ValidacaoPerfilException()
    {
        super();
    }

    public ValidacaoPerfilException( String pMessage )
    {
        super( pMessage );
    }

    public ValidacaoPerfilException( String pMessage, Throwable pCause )
    {
        super( pMessage, pCause );
    }

    public ValidacaoPerfilException( Throwable pCause )
    {
        super( pCause );
    }

}
