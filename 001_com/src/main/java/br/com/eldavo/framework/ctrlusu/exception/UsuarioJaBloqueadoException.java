/*
 * Signals an attempt to block a user who is already blocked; each constructor forwards its
 * MensagemBundle, message or cause unchanged to AplicacaoException, and the no-argument form
 * passes nothing.
 */
package br.com.eldavo.framework.ctrlusu.exception;

import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;

public class UsuarioJaBloqueadoException
    extends AplicacaoException
{
    /**
     * Fixed serialization identifier, kept stable for serialized instances.
     */
    private static final long serialVersionUID = -7739799186363164113L;

    public UsuarioJaBloqueadoException()
    {
        super();
    }

    public UsuarioJaBloqueadoException( MensagemBundle pMensagemErro )
    {
        super( pMensagemErro );
    }

    public UsuarioJaBloqueadoException( String pMessage )
    {
        super( pMessage );
    }

    public UsuarioJaBloqueadoException( String pMessage, Throwable pCause )
    {
        super( pMessage, pCause );
    }

    public UsuarioJaBloqueadoException( Throwable pCause )
    {
        super( pCause );
    }

}
