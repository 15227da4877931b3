/*
 * Mutable bean holding one raw List of transient entries; the setter keeps the given reference and
 * the getter returns it.
 */
package br.com.torririo.caf.persistence.callback.bean;

import java.util.List;

public class transientes {
	@SuppressWarnings("unchecked")
	private List transientes;

	@SuppressWarnings("unchecked")
	public List getTransientes() {
		return transientes;
	}

	@SuppressWarnings("unchecked")
	public void setTransientes(List transientes) {
		this.transientes = transientes;
	}

}
