package br.com.torririo.caf.security;

import java.io.Serializable;
import java.util.Date;

/**
 * a <b>Profile</b> interface represents a system Profile. All Profiles must be
 * unique.
 *
 */
public interface Profile extends Serializable {
	/**
	 * Retorna o identificado(id) do perfil.
	 * @return : id do perfil.
	 */
	public Integer getId();

	/**
	 * Retorna o nome do perfil.
	 * @return : nome do perfil.
	 */
	public String getName();

	/**
	 * Retorna o perfil pai.
	 * @return : perfil pai
	 */
	public Profile getParent();

	/**
	 * Retorna a data de início de validade de um perfil.
	 * @return : data de início de validade de um perfil.
	 */
	public Date getStartDate();

	/**
	 * Retorna a data de fim de validade de um perfil.
	 * @return : data de fim de validade de um perfil
	 */
	public Date getEndDate();

	/**
	 * Retorna a hora de início de validade de um perfil.
	 * @return  : hora de início de validade de um perfil.
	 */
	public Date getStartTime();

	/**
	 * Retorna a hora de fim de validade de um perfil.
	 * @return : hora de fim de validade de um perfil.
	 */
	public Date getEndTime();
}
