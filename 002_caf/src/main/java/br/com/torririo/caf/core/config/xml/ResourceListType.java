/*
 * Exposes resource entries as a raw List and offers no setter.
 */
package br.com.torririo.caf.core.config.xml;

import java.util.List;

public interface ResourceListType {

	public List getResource();

}
