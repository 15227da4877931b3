/*
 * Base class for filters: init keeps the given FilterConfig and destroy drops it, so subclasses
 * only write doFilter and read their settings through the protected helpers below.
 */
package br.com.torririo.caf.filter;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public abstract class AbstractFilter implements Filter {
	
	private FilterConfig _config;
	
	/*
	 * (non-Javadoc)
	 * @see br.com.torririo.caf.filter.Filter#destroy()
	 */
	public void destroy() {
		_config = null;
	}

	/*
	 * (non-Javadoc)
	 * @see br.com.torririo.caf.filter.Filter#doFilter(javax.servlet.ServletRequest, javax.servlet.ServletResponse, br.com.torririo.caf.filter.FilterChain)
	 */
	public abstract void doFilter(ServletRequest request, ServletResponse response, FilterChain filterChain) throws IOException, ServletException;

	/*
	 * (non-Javadoc)
	 * @see br.com.torririo.caf.filter.Filter#init(br.com.torririo.caf.filter.FilterConfig)
	 */
	public void init(FilterConfig filterConfig) {	
		_config = filterConfig;
		
		// Método de inicialização a ser implementado nas classes derivadas
	}

	/**
	 * Before init or after destroy no config is held, so this falls back to Object's identity
	 * string instead of the filter name.
	 */
	public String toString() {
		if (getFilterConfig() != null) {
			return getFilterConfig().getFilterName();
		} else {
			return super.toString();
		}
	}
	
	/* Métodos Convenientes */
	
	protected FilterConfig getFilterConfig() {
		return _config;
	}

	/**
	 * Only works between init and destroy, since it reads through the held config.
	 */
	protected String getParameter(String key) {
		return _config.getInitParameter(key);
	}
	
}
