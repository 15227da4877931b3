/*
 * Serializable read-only view of a system: a string id and a name.
 */
package br.com.torririo.caf.security;

import java.io.Serializable;

public interface Systems extends Serializable{

    
	String getId();
	String getName();
}
