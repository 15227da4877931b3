package br.com.torririo.caf.filter;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Framework filter, separate from javax.servlet.Filter. FilterManager calls init once per
 * configured filter before registering it, then shares that instance across chains.
 */
public interface Filter {
	
	/**
	 * Determina a execução do Filter uma única vez para cada requisição na aplicação
	 */
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain filter)
		throws IOException, ServletException;


	/**
	 * Inicialização do filtro
	 * Cada filtro terá seu próprio contexto, acessado através do FilterConfig
	 * Executado uma vez durante o ciclo de vida do filtro
	 */
	public void init(FilterConfig filterConfig);
	
	/**
	 * Executado quando o serviço não é mais necessário; último método a ser executado antes
	 * do filtro entrar em estado de garbage collection
	 */
	public void destroy();
	
}
