/*
 * Signals a user that does not exist; the five constructors forward a MensagemBundle, a message, a
 * cause or a message with a cause unchanged to AplicacaoException.
 */
package br.com.eldavo.framework.ctrlusu.exception;

import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;

public class UsuarioNaoExisteException
    extends AplicacaoException
{
    /**
     * Fixed serialization identifier for this exception type, kept stable for serialized
     * instances.
     */
    private static final long serialVersionUID = 2500470811126821661L;

    public UsuarioNaoExisteException()
    {
        super();
    }

    public UsuarioNaoExisteException( MensagemBundle pMensagemErro )
    {
        super( pMensagemErro );
    }

    public UsuarioNaoExisteException( String pMessage )
    {
        super( pMessage );
    }

    public UsuarioNaoExisteException( String pMessage, Throwable pCause )
    {
        super( pMessage, pCause );
    }

    public UsuarioNaoExisteException( Throwable pCause )
    {
        super( pCause );
    }

}
