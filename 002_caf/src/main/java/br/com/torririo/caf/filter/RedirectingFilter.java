package br.com.torririo.caf.filter;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Classe base que filtros com algum tipo de redirecionamento devem estender.
 * Principal objetivo é registrar no request o destino final de redirecionamento ao final do
 * processo de filtragem.
 */
public abstract class RedirectingFilter extends AbstractFilter {

	/**
	 * Request attribute under which redirect stores the target URI. A later redirect in the same
	 * request overwrites it.
	 */
	public static final String REDIRECT_KEY = "cafRedirectKey";

	/**
	 * Registra no request o destino para o qual este filtro deverá fazer o redirecionamento.
	 * Utiliza sempre a chave definida em REDIRECT_KEY para armazenar este valor.
	 */
	protected void redirect(String uri, ServletRequest request, ServletResponse response) {
		request.setAttribute(REDIRECT_KEY, uri);
	}

}
