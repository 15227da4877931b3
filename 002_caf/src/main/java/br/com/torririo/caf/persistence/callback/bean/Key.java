/*
 * Mutable bean holding one list of keys, stored and returned as given.
 */
package br.com.torririo.caf.persistence.callback.bean;

import java.util.List;

public class Key {

	private List keys;

	public List getKeys() {
		return keys;
	}

	public void setKeys(List list) {
		keys = list;
	}
}
