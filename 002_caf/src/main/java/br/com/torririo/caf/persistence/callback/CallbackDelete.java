package br.com.torririo.caf.persistence.callback;

import java.util.Map;

/**
 * Callback invocados antes / depois de deletar uma entidade. 
 *
 */
public interface CallbackDelete {

	/**
	 * Invocado antes de deletar uma entidade
	 *
	 */
	void preDelete(Map metaData, Object transferObject);

	/**
	 * Invocado depois de deletar uma entidade
	 * 
	 */
	void posDelete(Map metaData, Object transferObject);
	
	
	/**
	 * Invocado antes de deletar uma entidade
	 *
	 */
	void preDeleteEspecific(Map metaData);

	/**
	 * Invocado depois de deletar uma entidade
	 * 
	 */
	void posDeleteEspecific(Map metaData);
}
