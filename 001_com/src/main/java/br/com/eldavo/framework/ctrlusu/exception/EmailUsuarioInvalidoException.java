package br.com.eldavo.framework.ctrlusu.exception;

import br.com.eldavo.framework.exception.AplicacaoException;

/**
 * Exceção gerada quando ocorrem violações nas regras de negócio que validam as informações de email da pessoa
 * na inclusão/alteração do usuário.
 */
public class EmailUsuarioInvalidoException
    extends AplicacaoException
{
    /**
     * All constructors pass their arguments unchanged to AplicacaoException. The message-and-cause
     * form lets a lower-level failure be wrapped.
     */
    public EmailUsuarioInvalidoException()
    {
        super();
    }

    public EmailUsuarioInvalidoException( String pMessage )
    {
        super( pMessage );
    }

    public EmailUsuarioInvalidoException( String pMessage, Throwable pCause )
    {
        super( pMessage, pCause );
    }

    public EmailUsuarioInvalidoException( Throwable pCause )
    {
        super( pCause );
    }

}
