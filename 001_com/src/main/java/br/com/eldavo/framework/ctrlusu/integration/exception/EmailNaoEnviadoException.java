/*
 * Application exception for an e-mail that could not be sent; each constructor passes its message,
 * message bundle, cause or nothing unchanged to AplicacaoException, so handling and message
 * resolution come from that base class.
 */
package br.com.eldavo.framework.ctrlusu.integration.exception;

import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;


public class EmailNaoEnviadoException extends AplicacaoException {

	private static final long serialVersionUID = -4791921080905036382L;

	public EmailNaoEnviadoException()
	{
		super();
	}

	public EmailNaoEnviadoException(final MensagemBundle pMensagemErro)
	{
		super(pMensagemErro);
	}

	public EmailNaoEnviadoException(final String pMessage)
	{
		super(pMessage);
	}

	public EmailNaoEnviadoException(final String pMessage, final Throwable pCause)
	{
		super(pMessage, pCause);
	}

	public EmailNaoEnviadoException(final Throwable pCause)
	{
		super(pCause);
	}

}
