/*
 * Counterpart of the already-blocked case, signalling that the user to be unblocked is already
 * unblocked; every constructor simply forwards its MensagemBundle, message or cause to
 * AplicacaoException.
 */
package br.com.eldavo.framework.ctrlusu.exception;

import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;

public class UsuarioJaDesbloqueadoException
    extends AplicacaoException
{
    /**
     * Fixed serialization identifier for this exception type, distinct from the one in the blocked
     * variant.
     */
    private static final long serialVersionUID = -4383260473414595296L;

    public UsuarioJaDesbloqueadoException()
    {
        super();
    }

    public UsuarioJaDesbloqueadoException( MensagemBundle pMensagemErro )
    {
        super( pMensagemErro );
    }

    public UsuarioJaDesbloqueadoException( String pMessage )
    {
        super( pMessage );
    }

    public UsuarioJaDesbloqueadoException( String pMessage, Throwable pCause )
    {
        super( pMessage, pCause );
    }

    public UsuarioJaDesbloqueadoException( Throwable pCause )
    {
        super( pCause );
    }

}
