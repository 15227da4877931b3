/*
 * Exception for a validity-period alert condition; the five constructors forward a MensagemBundle,
 * a message, a cause or a message with a cause unchanged to AplicacaoException.
 */
package br.com.eldavo.framework.ctrlusu.exception;

import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;

public class ValidacaoVigenciaAlertaException
    extends AplicacaoException
{
    /**
     * Fixed serialization identifier for this exception type, kept stable for serialized
     * instances.
     */
    private static final long serialVersionUID = 4201256253917943724L;

    public ValidacaoVigenciaAlertaException()
    {
        super();
    }

    public ValidacaoVigenciaAlertaException( MensagemBundle pMensagemErro )
    {
        super( pMensagemErro );
    }

    public ValidacaoVigenciaAlertaException( String pMessage )
    {
        super( pMessage );
    }

    public ValidacaoVigenciaAlertaException( String pMessage, Throwable pCause )
    {
        super( pMessage, pCause );
    }

    public ValidacaoVigenciaAlertaException( Throwable pCause )
    {
        super( pCause );
    }

}
