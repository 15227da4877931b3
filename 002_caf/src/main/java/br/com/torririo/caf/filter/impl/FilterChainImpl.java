/*
 * Ordered list of filters that is used up as it runs: each doFilter call removes the first filter
 * and runs it with this same chain.
 */
package br.com.torririo.caf.filter.impl;

import br.com.torririo.caf.filter.Filter;
import br.com.torririo.caf.filter.FilterChain;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class FilterChainImpl implements FilterChain, Cloneable
{
	private ArrayList _filterList;
	
	public FilterChainImpl() {
		_filterList = new ArrayList();
	}
	
	public void addFilter(Filter filter) {
		_filterList.add(filter);
	}

	/**
	 * The list copy is shallow, so filters are shared, but running the copy empties only the
	 * copy's list.
	 */
	public Object clone() {
		FilterChainImpl chain = new FilterChainImpl();
		chain._filterList = (ArrayList) _filterList.clone();
		return chain;
	}
	
	public void doFilter(ServletRequest req, ServletResponse res) throws IOException,  ServletException  {
		
		// Cada chamada consome o próximo filtro da lista; um filtro intermediário
		// pode interromper a cadeia simplesmente não chamando doFilter.
		
		if (_filterList.size() > 0) {
			// With filters A and B, the first call runs A; if A calls back, B runs; the next call
			// finds the list empty and returns.
			Filter filter = (Filter)_filterList.remove(0);				
			filter.doFilter(req, res, this);
		}
	}
	
}
