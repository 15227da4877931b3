package br.com.torririo.caf.security;

import java.io.Serializable;

/**
 * a <b>Permission</b> class represents a system permission. All permissions
 * must be unique and there are just one type, the <b>Program</b> permission.
 * Although this class could have other methods that are useful for creating
 * permissions, only those methods required by the framework are specified in
 * the <code>Permission</code> interface.
 * 
 */
public interface Permission extends java.security.acl.Permission, Serializable {

	/**
	 * Return a Unique identification of a permission.<br>
	 * Uma identificação única da permissão.
	 *
	 * @return Integer para Id da permissão.
	 */
	public Integer getId();

	/**
	 * Return the name of a permission. Used to identify a permission and given
	 * it a nice name.<br>
	 * Retorna o nome da permissão. Utilizado para identificar a permissão
	 * e por um nome para ela.
	 *
	 * @return String para nome da permissão.
	 */
	public String getName();

	/**
	 * Return its hierarchical parent.<br>
	 * Retorna o seu pai hierarquico.
	 *
	 * @return String de seu pai hierarquico.
	 */
	public String getParent();

	/**
	 * Returns the name of its parent.<br>
	 * Retorna o nome de seu pai hierarquico.
	 *
	 * @return String para nome do pai da permissão.
	 */
	public String getParentName();

	/**
	 * Returns the last name of the permission.<br>
	 * Retorna o ultimo nome associado à permissão.
	 *
	 * @return String para último nome da permissão.
	 */
	public String getLastName();

	/**
	 * Return the description of its permission.<br>
	 * Retorna a descrição da permissão.
	 *
	 * @return String da descrição da permissão.
	 */
	public String getDescription();
}
