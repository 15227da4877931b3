package br.com.torririo.caf.persistence.callback;

import java.util.Map;

/**
 * Callback invocados antes / depois de salvar uma entidade. 
 *
 */
public interface CallbackCreate {
	/**
	 * Invocado antes de persistir uma entidade
	 * 
	 */
	public void preSave(Map metaData, Object transferObject);

	/**
	 * Invocado depois de persistir uma entidade
	 * 
	 */
	public void posSave(Map metaData, Object transferObject);
}
