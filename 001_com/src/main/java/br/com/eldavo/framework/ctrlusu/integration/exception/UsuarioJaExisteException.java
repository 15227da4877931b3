/*
 * Application exception for a user that already exists. Constructors forward to
 * AplicacaoException; besides a single bundle, text or cause, one takes a list of message bundles
 * so that several errors can be reported in one throw.
 */
package br.com.eldavo.framework.ctrlusu.integration.exception;

import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;

import java.util.List;


public class UsuarioJaExisteException extends AplicacaoException {

	private static final long serialVersionUID = -1045681025071232972L;

	public UsuarioJaExisteException()
	{
		super();
	}

	public UsuarioJaExisteException(final List<MensagemBundle> pMensagensErro)
	{
		super(pMensagensErro);
	}

	public UsuarioJaExisteException(final MensagemBundle pMensagemErro)
	{
		super(pMensagemErro);
	}

	public UsuarioJaExisteException(final String pMsgErro)
	{
		super(pMsgErro);
	}

	public UsuarioJaExisteException(final String pMessage, final Throwable pCause)
	{
		super(pMessage, pCause);
	}

	public UsuarioJaExisteException(final Throwable pCause)
	{
		super(pCause);
	}

}
