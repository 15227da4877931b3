/*
 * Holds one record with an action string, a timestamp, an id, a permission id, a profile id and a
 * responsible name, exposed through plain getters and setters as an ITransferObject. Every field
 * starts null and stays null until its setter is called.
 */
package br.com.torririo.caf.security.impl;

import br.com.eldavo.framework.service.ITransferObject;

import java.sql.Timestamp;

public class SolMudancaPerfilPermissao implements ITransferObject
{

	private static final long serialVersionUID = -416834151476675087L;
	private String action;
	private Timestamp data;
	private Integer id;
	private Integer permissionId;
	private Integer profileId;
	private String responsible;

	// gets
	public String getAction()
	{
		return this.action;
	}

	public Timestamp getData()
	{
		return this.data;
	}

	public Integer getId()
	{
		return this.id;
	}

	/**
	 * No version is stored: this always returns null, whatever was passed to setObjVersion.
	 */
	public Integer getObjVersion()
	{
		return null;
	}

	public Integer getPermissionId()
	{
		return this.permissionId;
	}

	public Integer getProfileId()
	{
		return this.profileId;
	}

	public String getResponsible()
	{
		return this.responsible;
	}

	// sets
	public void setAction(String pAction)
	{
		this.action = pAction;
	}

	public void setData(Timestamp pData)
	{
		this.data = pData;
	}

	public void setId(Integer pId)
	{
		this.id = pId;
	}

	/**
	 * Discards its argument, so a version set here never reads back through getObjVersion.
	 */
	public void setObjVersion(Integer pObjVersion)
	{
	}

	public void setPermissionId(Integer pPermissionId)
	{
		this.permissionId = pPermissionId;
	}

	public void setProfileId(Integer pProfileId)
	{
		this.profileId = pProfileId;
	}

	public void setResponsible(String pResponsible)
	{
		this.responsible = pResponsible;
	}

}
