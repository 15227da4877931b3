/*
 * Singleton factory whose getValidadorImpl returns a new ValidadorBancoImpl on each call, so
 * callers never share a validator instance.
 */
package br.com.eldavo.framework.validador;

import br.com.eldavo.framework.validador.impl.ValidadorBancoImpl;

/** Fábrica do validador de registros. */
public class ValidadorFactory {

	private static final ValidadorFactory instance = new ValidadorFactory();

	public static ValidadorFactory getInstance() {
		return instance;
	}

	public IValidador getValidadorImpl() {
		return new ValidadorBancoImpl();
	}
}
