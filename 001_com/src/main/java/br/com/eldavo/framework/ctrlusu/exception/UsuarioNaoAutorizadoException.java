/*
 * Signals an unauthorized user; because it extends ValidacaoUsuarioException, any handler catching
 * that class also catches this one, and each constructor forwards its arguments unchanged up that
 * chain.
 */
package br.com.eldavo.framework.ctrlusu.exception;

import br.com.eldavo.framework.exception.MensagemBundle;

public class UsuarioNaoAutorizadoException
    extends ValidacaoUsuarioException
{
    /**
     * Fixed serialization identifier for this subclass.
     */
    private static final long serialVersionUID = -2064996502532479708L;

    public UsuarioNaoAutorizadoException()
    {
        super();
    }

    public UsuarioNaoAutorizadoException( MensagemBundle pMensagemErro )
    {
        super( pMensagemErro );
    }

    public UsuarioNaoAutorizadoException( String pMessage )
    {
        super( pMessage );
    }

    public UsuarioNaoAutorizadoException( String pMessage, Throwable pCause )
    {
        super( pMessage, pCause );
    }

    public UsuarioNaoAutorizadoException( Throwable pCause )
    {
        super( pCause );
    }

}
