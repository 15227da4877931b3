package br.com.torririo.caf.persistence.callback;

import java.util.Map;

/**
 * Callback invocados antes / depois de atualizar uma entidade. 
 *
 */
public interface CallbackUpdate {

	/**
	 * Invocado antes de atualizar uma entidade
	 *
	 */
	void preUpdate(Map metaData, Object transferObject);

	/**
	 * Invocado depois de atualizar uma entidade
	 * 
	 */
	void posUpdate(Map metaData, Object transferObject);
	
	
	/**
	 * Invocado antes de atualizar uma entidade
	 *
	 */
	void preUpdateEspecific(Map metaData);

	/**
	 * Invocado depois de atualizar uma entidade
	 * 
	 */
	void posUpdateEspecific(Map metaData);
}
