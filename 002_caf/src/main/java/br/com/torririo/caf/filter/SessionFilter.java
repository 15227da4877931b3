package br.com.torririo.caf.filter;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Filtro que certifica-se de que o usuário possui uma sessão válida;
 * caso contrário, registra o redirecionamento para a página configurada.
 */
public class SessionFilter extends RedirectingFilter {
	
	/**
	 * With a valid session the chain continues. Otherwise filterChain.doFilter is not called, so
	 * the remaining filters are skipped and only the redirect target is recorded.
	 */
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain filterChain)
		throws IOException, ServletException {
		
			if (!isSessionValid(request)) {
				String invalidSessionPage = getParameter("invalidSessionPage");
				// Na ausência de invalidSessionPage, usa o parâmetro page
				if (invalidSessionPage == null) {
					invalidSessionPage = getParameter("page");
				}
				// Missing both parameters is detected on the first request without a valid
				// session, not at init.
				if (invalidSessionPage == null) {
					throw new RuntimeException("Para utilizar o filtro de sessão é necessário especificar o parâmetro page (ou invalidSessionPage).");						
				}
				redirect(invalidSessionPage, request, response);	
			} else {
				filterChain.doFilter(request, response);
			}
	}
	
	public boolean isSessionValid(ServletRequest request) {
		
 		// Requires an HTTP request; any other ServletRequest fails this cast with
 		// ClassCastException.
 		HttpServletRequest httpRequest = (HttpServletRequest) request;
		// Passing false keeps this check from creating a session. With true, every request would
		// appear valid.
		HttpSession session = httpRequest.getSession(false);
									
		if (session == null) {
			return false;
		}
		try {
			// Caso a sessão tenha sido invalidada o próximo comando
			// irá lançar uma exceção IllegalStateException
			session.getAttribute("dummy");
		} catch (IllegalStateException exc) {
			return false;	
		}
		return true;		
	}

}
