/*
 * FilterConfig backed by a Hashtable: addParam fills the parameters, and the getters then read
 * them.
 */
package br.com.torririo.caf.filter.impl;

import br.com.torririo.caf.filter.FilterConfig;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletContext;

public class FilterConfigImpl implements FilterConfig
{
	private String _filterName;
	private Hashtable _params;
	private ServletContext _servletCtx;
	
	public FilterConfigImpl(String filterName, ServletContext servletCtx) {
		_filterName = filterName;
		_servletCtx = servletCtx;
		_params = new Hashtable(); 
	}

	/**
	 * A repeated key replaces the earlier value; Hashtable throws NullPointerException for a null
	 * key or value.
	 */
	public void addParam(String key, String value) { 
		_params.put(key, value);
	}
	
	public String getFilterName() {
		return _filterName;
	}

	public String getInitParameter(String name)
	{
		// A name that was never added gives null.
		return (String)_params.get(name);
	}


	public Enumeration getInitParameterNames()
	{
		return _params.keys();
	}


	public ServletContext getServletContext()
	{
		return _servletCtx;
	}

}
