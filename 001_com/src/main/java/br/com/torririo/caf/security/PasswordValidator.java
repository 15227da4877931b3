package br.com.torririo.caf.security;

import br.com.eldavo.framework.ctrlusu.exception.SenhaNaoPermitidaException;

/**
 * Definição da interface contendo a assinatura do método de validação da senha encaminhada
 * 
 */
public interface PasswordValidator {

	/**
	 * Shown implementations report failure either by returning false or by throwing.
	 */
	public boolean validate(String pPassword, String pLogin) throws SenhaNaoPermitidaException;
}
