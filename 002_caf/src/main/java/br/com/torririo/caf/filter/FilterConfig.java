/*
 * Per-filter settings handed to a filter's init: its name, named string parameters and the servlet
 * context.
 */
package br.com.torririo.caf.filter;

import java.util.Enumeration;

import javax.servlet.ServletContext;

public interface FilterConfig {

	/**
	 * Identificador do filtro
	 * */
	public String getFilterName();

	public String getInitParameter(String name);
	
	public Enumeration getInitParameterNames();
	
	public ServletContext getServletContext();
	
}
