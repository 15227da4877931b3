/*
 * Contract for getting naming contexts (default, by explicit URL and credentials, or by configured
 * id) and for binding and looking up objects in them.
 */
package br.com.torririo.caf.naming;

import javax.naming.Context;

public interface Naming {
	public Context getContext();
	
	public Context getContext(String url, String username, String password);
	
	public Context getContext(String contextId);
	
	public void bind(String name, Object obj);
	
	public void bind(String name, Object obj, Context ctx);
	
	public Object lookup(String name);	

	public Object lookup(String name, String contextId);	
	
	public Object lookup(String name, Context ctx);
}
