/*
 * Base for user validation failures: UsuarioNaoAutorizadoException extends it, so catching this
 * type also catches that one, and every constructor passes its MensagemBundle, message or cause
 * unchanged to AplicacaoException.
 */
package br.com.eldavo.framework.ctrlusu.exception;

import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;

/**
 * Exceção gerada quando ocorrem violações nas regras de negócio na inclusão/alteração do usuário.
 */
public class ValidacaoUsuarioException
    extends AplicacaoException
{
    public ValidacaoUsuarioException()
    {
        super();
    }

    public ValidacaoUsuarioException( MensagemBundle pMensagemErro )
    {
        super( pMensagemErro );
    }

    public ValidacaoUsuarioException( String pMessage )
    {
        super( pMessage );
    }

    public ValidacaoUsuarioException( String pMessage, Throwable pCause )
    {
        super( pMessage, pCause );
    }

    public ValidacaoUsuarioException( Throwable pCause )
    {
        super( pCause );
    }

}
