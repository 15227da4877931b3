/*
 * Signals a password that is not allowed; its five constructors hand their arguments unchanged to
 * AplicacaoException, letting the caller supply a MensagemBundle, a text message, a cause or a
 * message with a cause.
 */
package br.com.eldavo.framework.ctrlusu.exception;

import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;

public class SenhaNaoPermitidaException extends AplicacaoException
{
    /**
     * Fixed serialization identifier for this exception type.
     */
    private static final long serialVersionUID = 7036755703373658433L;

    public SenhaNaoPermitidaException() {
        super();
    }

    public SenhaNaoPermitidaException(final MensagemBundle pMensagemBundle) {
        super(pMensagemBundle);
    }

    public SenhaNaoPermitidaException(final String pMessage) {
        super(pMessage);
    }

    public SenhaNaoPermitidaException(final String pMessage, final Throwable pCause) {
        super(pMessage, pCause);
    }

    public SenhaNaoPermitidaException(final Throwable pCause) {
        super(pCause);
    }
}
