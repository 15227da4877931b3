/*
 * Application exception for an operation the current user is not authorized to perform. Its
 * constructors only forward a message, a message bundle, a cause or no argument to
 * AplicacaoException, which holds all of its behavior.
 */
package br.com.eldavo.framework.ctrlusu.integration.exception;

import br.com.eldavo.framework.exception.AplicacaoException;
import br.com.eldavo.framework.exception.MensagemBundle;

public class OperacaoNaoAutorizadaException extends AplicacaoException {

  private static final long serialVersionUID = -720997215111927833L;

  public OperacaoNaoAutorizadaException()
  {
    super();
  }

  public OperacaoNaoAutorizadaException(final MensagemBundle pMensagemErro)
  {
    super(pMensagemErro);
  }

  public OperacaoNaoAutorizadaException(final String pMessage)
  {
    super(pMessage);
  }

  public OperacaoNaoAutorizadaException(final String pMessage, final Throwable pCause)
  {
    super(pMessage, pCause);
  }

  public OperacaoNaoAutorizadaException(final Throwable pCause)
  {
    super(pCause);
  }

}
