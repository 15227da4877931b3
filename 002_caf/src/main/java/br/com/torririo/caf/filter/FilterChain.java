/*
 * Handle a filter receives so it can pass the request and response on to the remaining filters.
 */
package br.com.torririo.caf.filter;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Cadeia de filtros
 * */
public interface FilterChain {
	
	public void doFilter (ServletRequest req, ServletResponse res) 
	throws IOException, ServletException;
	
}
